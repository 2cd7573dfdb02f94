package com.ixbevia.app.Polyv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

// The seek bar of a progress gesture, sized to the video's length. Hidden: no gesture seeks on this screen.
public class PolyvPlayerProgressView extends ProgressBar {

    public PolyvPlayerProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.progressBarStyleHorizontal);
        setVisibility(GONE);
    }

    public void setViewMaxValue(int max) {
        setMax(max);
    }
}
