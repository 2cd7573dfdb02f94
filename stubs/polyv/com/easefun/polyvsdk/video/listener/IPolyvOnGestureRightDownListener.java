// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureRightDownListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureRightDownListener {
    void callback(boolean isDoubleClick, boolean isVerticalDirection);
}
