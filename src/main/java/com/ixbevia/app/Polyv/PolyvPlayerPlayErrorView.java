/*
 * A plain frame over the player for playback errors; hide() takes it out of layout by setting it
 * to GONE.
 */
package com.ixbevia.app.Polyv;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

// The playback error page over the player.
public class PolyvPlayerPlayErrorView extends FrameLayout {

    public PolyvPlayerPlayErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
