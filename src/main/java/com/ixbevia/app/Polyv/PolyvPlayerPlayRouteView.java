/*
 * Builds its two route buttons in code, with no layout file, inside a translucent horizontal
 * strip. The strip starts hidden until a caller makes it visible, and it hides itself again on any
 * choice.
 */
package com.ixbevia.app.Polyv;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

// The line (route) choice over the player: "线路1" and "线路2"; a choice hides it and reports route 1 or 2.
public class PolyvPlayerPlayRouteView extends LinearLayout {
    private IChangeRouteListener listener;

    public interface IChangeRouteListener {
        void onChange(int route);
    }

    public PolyvPlayerPlayRouteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 12 dp converted to pixels; at a density of 3 this gives 36 px of padding on each side.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 1; i <= 2; i++) {
            // The loop variable is copied into a final, so the first button reports 1 and the
            // second reports 2.
            final int route = i;
            TextView tv = new TextView(context);
            tv.setText("线路" + i);
            tv.setTextColor(Color.WHITE);
            tv.setPadding(pad, pad, pad, pad);
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // It hides before reporting, so the listener may show the strip again.
                    setVisibility(GONE);
                    if (listener != null) {
                        listener.onChange(route);
                    }
                }
            });
            addView(tv);
        }
        // The alpha byte 0x99 over black gives a see-through dark backing for the white text.
        setBackgroundColor(0x99000000);
        setVisibility(GONE);
    }

    public void setChangeRouteListener(IChangeRouteListener listener) {
        this.listener = listener;
    }
}
