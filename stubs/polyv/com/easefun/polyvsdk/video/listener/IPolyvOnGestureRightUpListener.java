// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightUpListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightUpListener {
    void callback(boolean isDoubleClick, boolean isVerticalDirection);
}
