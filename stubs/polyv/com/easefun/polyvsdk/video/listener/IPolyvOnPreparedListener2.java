// Stand-in for com.easefun.polyvsdk.video.listener.IPolyvOnPreparedListener2 (Polyv video SDK).
package com.easefun.polyvsdk.video.listener;

public interface IPolyvOnPreparedListener2 {
    void onPrepared();
}
