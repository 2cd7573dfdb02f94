package com.ixbevia.app.Polyv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

// A small label over the player that shows a value while a gesture sets it, then hides again after a second.
class PolyvPlayerTipView extends TextView {
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(GONE);
        }
    };

    PolyvPlayerTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        setPadding(2 * pad, pad, 2 * pad, pad);
        setGravity(Gravity.CENTER);
        setBackgroundColor(0x99000000);
        setTextColor(Color.WHITE);
        setVisibility(GONE);
    }

    void showTip(String text) {
        setText(text);
        setVisibility(VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, 1000);
    }
}
