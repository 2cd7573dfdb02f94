/*
 * Tracks the active network type by registering a connectivity receiver in the constructor. It
 * holds it on the application context, so the receiver does not keep an activity alive. netType is
 * the last type seen and backs isMobileType and isWifiType. Callers read allowMobile to decide
 * whether to play over mobile data. destroy() unregisters the receiver and drops the listener.
 */
package com.ixbevia.app.Polyv;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

// Watches the connection type (ConnectivityManager.TYPE_WIFI, TYPE_MOBILE, or -1 for none) for the mobile-data prompt
// of the player. The listener hears each change of type, on the main thread.
public class PolyvNetworkDetection {
    private final Context context;
    private final BroadcastReceiver receiver;
    /**
     * It starts from the type at construction, so the sticky connectivity broadcast delivered on
     * registration reports nothing when the type is unchanged.
     */
    private int netType;
    /**
     * Once set it is never reset, so consent lasts for the life of this instance.
     */
    private boolean allowMobile;
    private IOnNetworkChangedListener listener;

    public interface IOnNetworkChangedListener {
        void onChanged(int netWorkType);
    }

    public PolyvNetworkDetection(Context context) {
        this.context = context.getApplicationContext();
        netType = currentType();
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int type = currentType();
                // Only a change of type is reported: wifi reconnecting to wifi stays silent, while
                // wifi to no network calls onChanged(-1).
                if (type != netType) {
                    netType = type;
                    if (listener != null) {
                        listener.onChanged(type);
                    }
                }
            }
        };
        this.context.registerReceiver(receiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
    }

    private int currentType() {
        NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        // A network that is still connecting, not yet connected, counts as none (-1).
        return info != null && info.isConnected() ? info.getType() : -1;
    }

    public void setOnNetworkChangedListener(IOnNetworkChangedListener listener) {
        this.listener = listener;
    }

    public boolean isMobileType() {
        return netType == ConnectivityManager.TYPE_MOBILE;
    }

    public boolean isWifiType() {
        return netType == ConnectivityManager.TYPE_WIFI;
    }

    // Whether the user agreed to play over mobile data (the prompt's play button).
    public boolean isAllowMobile() {
        return allowMobile;
    }

    public void allowMobile() {
        allowMobile = true;
    }

    public void destroy() {
        // This must run once only; unregistering a receiver that is no longer registered throws
        // IllegalArgumentException.
        context.unregisterReceiver(receiver);
        listener = null;
    }
}
