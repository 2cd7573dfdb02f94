// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureClickListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureClickListener {
    void callback(boolean isDoubleClick, boolean isVerticalDirection);
}
