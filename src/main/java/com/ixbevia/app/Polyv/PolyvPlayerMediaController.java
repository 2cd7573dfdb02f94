package com.ixbevia.app.Polyv;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.easefun.polyvsdk.video.PolyvVideoView;
import com.ixbevia.app.R;

/**
 * The player's control bar (layout polyv_controller_media), hidden until the video is prepared. A shown bar hides
 * itself after 3 s. It switches the player between portrait (16:9 of the screen width) and full-screen landscape,
 * and, while attached, lets PolyvSensorHelper follow the device's rotation once playback has been prepared.
 */
public class PolyvPlayerMediaController extends FrameLayout {
    private final Activity activity;
    private final PolyvSensorHelper sensorHelper;
    private final ImageView iv_play;
    private final View iv_land;
    private final View iv_port;
    private final View iv_finish;
    private PolyvVideoView videoView;
    private ViewGroup parentLayout;
    private PolyvNetworkDetection networkDetection;
    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    public PolyvPlayerMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
        activity = (Activity) context;
        sensorHelper = new PolyvSensorHelper(activity);
        LayoutInflater.from(context).inflate(R.layout.polyv_controller_media, this);
        iv_play = findViewById(R.id.iv_play);
        iv_land = findViewById(R.id.iv_land);
        iv_port = findViewById(R.id.iv_port);
        iv_finish = findViewById(R.id.iv_finish);
        iv_play.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                playOrPause();
                show();
            }
        });
        setVisibility(GONE);
    }

    public void setMediaPlayer(PolyvVideoView videoView) {
        this.videoView = videoView;
    }

    // parentLayout is the player's container, resized on each orientation change.
    public void initConfig(ViewGroup parentLayout) {
        this.parentLayout = parentLayout;
        applyOrientation(!PolyvScreenUtils.isPortrait(activity));
    }

    // The play button of the flow layout plays over mobile data from now on; its cancel button only closes it.
    // fileType (video or audio) makes no difference here.
    public void setPolyvNetworkDetetion(final PolyvNetworkDetection networkDetection, final LinearLayout flowPlayLayout,
                                        TextView flowPlayButton, TextView cancelFlowPlayButton, int fileType) {
        this.networkDetection = networkDetection;
        flowPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                networkDetection.allowMobile();
                flowPlayLayout.setVisibility(GONE);
                videoView.start();
            }
        });
        cancelFlowPlayButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                flowPlayLayout.setVisibility(GONE);
            }
        });
    }

    // This bar has no lock control.
    public boolean isLocked() {
        return false;
    }

    public void preparedView() {
        sensorHelper.toggle(true, !PolyvScreenUtils.isPortrait(activity));
        show();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        showPlayState();
        setVisibility(VISIBLE);
        removeCallbacks(hideRunnable);
        postDelayed(hideRunnable, 3000);
    }

    public void hide() {
        removeCallbacks(hideRunnable);
        setVisibility(GONE);
    }

    public void playOrPause() {
        if (videoView.isPlaying()) {
            videoView.pause(false);
        } else {
            videoView.start();
        }
        showPlayState();
    }

    private void showPlayState() {
        iv_play.setImageResource(videoView.isPlaying() ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    public void changeToLandscape() {
        PolyvScreenUtils.setLandscape(activity);
        sensorHelper.toggle(true, true);
        applyOrientation(true);
    }

    public void changeToPortrait() {
        PolyvScreenUtils.setPortrait(activity);
        sensorHelper.toggle(true, false);
        applyOrientation(false);
    }

    // The activity handles its own rotation (manifest configChanges), so rotations by the sensor or by
    // PolyvScreenUtils arrive here.
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        applyOrientation(newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE);
    }

    // Landscape: full screen without status bar, the player as high as the screen's short side.
    private void applyOrientation(boolean landscape) {
        if (landscape) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = parentLayout.getLayoutParams();
        lp.height = landscape ? Math.min(dm.widthPixels, dm.heightPixels) : PolyvScreenUtils.generateHeight16_9(activity);
        parentLayout.setLayoutParams(lp);
        iv_land.setVisibility(landscape ? GONE : VISIBLE);
        iv_port.setVisibility(landscape ? VISIBLE : GONE);
        iv_finish.setVisibility(landscape ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        sensorHelper.enable();
    }

    // The screen is closing: stop the rotation sensor and the network watch.
    @Override
    protected void onDetachedFromWindow() {
        sensorHelper.disable();
        networkDetection.destroy();
        super.onDetachedFromWindow();
    }
}
