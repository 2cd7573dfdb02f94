package com.ixbevia.app.Polyv;

import android.content.Context;
import android.util.AttributeSet;

// Shows the volume (0..100) while the right-side swipe changes it.
public class PolyvPlayerVolumeView extends PolyvPlayerTipView {

    public PolyvPlayerVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewVolumeValue(int volume, boolean isVerticalDirection) {
        showTip("音量 " + volume + "%");
    }
}
