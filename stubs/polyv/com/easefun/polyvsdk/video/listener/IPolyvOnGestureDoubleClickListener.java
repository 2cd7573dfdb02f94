// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnGestureDoubleClickListener (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnGestureDoubleClickListener {
    void callback();
}
