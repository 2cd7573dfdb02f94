// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftUpListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftUpListener {
    void callback(boolean isDoubleClick, boolean isVerticalDirection);
}
