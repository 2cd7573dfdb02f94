// Stand-in for com.easefun.polyvsdk.PolyvBitRate (Polyv video SDK): the playback bitrate; only automatic is used.
package com.easefun.polyvsdk;

public enum PolyvBitRate {
    ziDong(0);

    private final int num;

    PolyvBitRate(int num) {
        this.num = num;
    }

    public int getNum() {
        return num;
    }
}
