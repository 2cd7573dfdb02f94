// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureLeftDownListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureLeftDownListener {
    void callback(boolean isDoubleClick, boolean isVerticalDirection);
}
