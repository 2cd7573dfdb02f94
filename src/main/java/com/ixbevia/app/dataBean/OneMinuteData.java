package com.ixbevia.app.dataBean;

// ONEMINUTE reply (watch heartbeat); code 400 = login no longer valid
public class OneMinuteData {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
