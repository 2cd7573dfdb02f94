package com.ixbevia.app.dataBean;

// COLLECT reply (toggle like / collect)
public class LikeDataBean {
    private int code;

    public int getCode() { return code; }
}
