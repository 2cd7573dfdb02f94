// Stand-in for com.easefun.polyvsdk.video.PolyvVideoViewListenerEvent (Polyv video SDK): the player view's layer that
// holds the playback listeners. PolyvVideoView extends it.
package com.easefun.polyvsdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.easefun.polyvsdk.video.listener.IPolyvOnCompletionListener2;
import com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2;

public abstract class PolyvVideoViewListenerEvent extends FrameLayout {
    protected IPolyvOnPreparedListener2 onPreparedListener;
    protected IPolyvOnCompletionListener2 onCompletionListener;

    public PolyvVideoViewListenerEvent(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnPreparedListener(IPolyvOnPreparedListener2 listener) {
        onPreparedListener = listener;
    }

    // Kept for the caller; this stand-in's playback has no length, so it never completes.
    public void setOnCompletionListener(IPolyvOnCompletionListener2 listener) {
        onCompletionListener = listener;
    }
}
