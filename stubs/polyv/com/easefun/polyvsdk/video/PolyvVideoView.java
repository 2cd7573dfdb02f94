// Stand-in for com.easefun.polyvsdk.video.PolyvVideoView (Polyv video SDK, a video renderer; not served by any
// registry). It renders nothing: setVid with a non-empty vid "prepares" (the prepared listener runs on the main
// thread) and then counts as playing. Brightness and volume are kept as values (brightness also set on the window).
// Touches give the SDK's gestures: tap, double tap, and vertical swipes on the left (up/down) or right half.
package com.easefun.polyvsdk.video;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener;
import com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener;

public class PolyvVideoView extends PolyvVideoViewListenerEvent {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String currentVid = "";
    private boolean prepared;
    private boolean playing;
    private int brightness = -1;
    private int volume = 100;
    private IPolyvOnGestureClickListener clickListener;
    private IPolyvOnGestureDoubleClickListener doubleClickListener;
    private IPolyvOnGestureLeftUpListener leftUpListener;
    private IPolyvOnGestureLeftDownListener leftDownListener;
    private IPolyvOnGestureRightUpListener rightUpListener;
    private IPolyvOnGestureRightDownListener rightDownListener;
    private final GestureDetector detector;

    public PolyvVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        final float step = 24 * getResources().getDisplayMetrics().density;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            private float downX;
            private float slid;

            @Override
            public boolean onDown(MotionEvent e) {
                downX = e.getX();
                slid = 0;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (clickListener != null) {
                    clickListener.callback(false, false);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) {
                    doubleClickListener.callback();
                }
                return true;
            }

            // One callback per step of finger travel; distanceY > 0 means the finger moves up.
            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (Math.abs(distanceY) < Math.abs(distanceX)) {
                    return false;
                }
                slid += distanceY;
                if (Math.abs(slid) < step) {
                    return true;
                }
                boolean left = downX < getWidth() / 2f;
                boolean up = slid > 0;
                slid = 0;
                if (left && up && leftUpListener != null) {
                    leftUpListener.callback(false, true);
                } else if (left && !up && leftDownListener != null) {
                    leftDownListener.callback(false, true);
                } else if (!left && up && rightUpListener != null) {
                    rightUpListener.callback(false, true);
                } else if (!left && !up && rightDownListener != null) {
                    rightDownListener.callback(false, true);
                }
                return true;
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return detector.onTouchEvent(event);
    }

    public void setVid(String vid) {
        release();
        currentVid = vid;
        if (TextUtils.isEmpty(vid)) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                prepared = true;
                playing = true;
                if (onPreparedListener != null) {
                    onPreparedListener.onPrepared();
                }
            }
        });
    }

    public String getCurrentVid() {
        return currentVid;
    }

    public void start() {
        if (prepared) {
            playing = true;
        }
    }

    public void pause(boolean isAbandonAudioFocus) {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }

    public boolean isInPlaybackState() {
        return prepared;
    }

    // No playback error can happen here.
    public boolean isExceptionCompleted() {
        return false;
    }

    // Every vid is played from the network.
    public boolean isLocalPlay() {
        return false;
    }

    // In milliseconds; no media, so no length.
    public int getDuration() {
        return 0;
    }

    // 0..100; starts from the system brightness.
    public int getBrightness(Activity activity) {
        if (brightness < 0) {
            brightness = Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 127) * 100 / 255;
        }
        return brightness;
    }

    public void setBrightness(Activity activity, int brightness) {
        this.brightness = brightness;
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.screenBrightness = brightness / 100f;
        activity.getWindow().setAttributes(lp);
    }

    // 0..100
    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    // The controller drives this view itself; nothing to bind here.
    public void setMediaController(View mediaController) {
    }

    // No picture, so scaling, buffering timeouts and resuming from the last position have no effect.
    public void setAspectRatio(int aspectRatio) {
    }

    public void setBufferTimeoutSecond(boolean isOpen, int seconds) {
    }

    public void setAutoContinue(boolean autoContinue) {
    }

    // Prepares the current vid again, as if over another line.
    public void changeRoute(int route) {
        setVid(currentVid);
    }

    // Stops playback; listeners and the vid stay.
    public void release() {
        handler.removeCallbacksAndMessages(null);
        prepared = false;
        playing = false;
    }

    public void destroy() {
        release();
    }

    public void setOnGestureClickListener(IPolyvOnGestureClickListener listener) {
        clickListener = listener;
    }

    public void setOnGestureDoubleClickListener(IPolyvOnGestureDoubleClickListener listener) {
        doubleClickListener = listener;
    }

    public void setOnGestureLeftUpListener(IPolyvOnGestureLeftUpListener listener) {
        leftUpListener = listener;
    }

    public void setOnGestureLeftDownListener(IPolyvOnGestureLeftDownListener listener) {
        leftDownListener = listener;
    }

    public void setOnGestureRightUpListener(IPolyvOnGestureRightUpListener listener) {
        rightUpListener = listener;
    }

    public void setOnGestureRightDownListener(IPolyvOnGestureRightDownListener listener) {
        rightDownListener = listener;
    }
}
