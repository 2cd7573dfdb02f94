package com.ixbevia.app.Polyv;

import android.content.Context;
import android.util.AttributeSet;

// Shows the brightness (0..100) while the left-side swipe changes it.
public class PolyvPlayerLightView extends PolyvPlayerTipView {

    public PolyvPlayerLightView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewLightValue(int brightness, boolean isVerticalDirection) {
        showTip("亮度 " + brightness + "%");
    }
}
