package com.ixbevia.app.dataBean;

// INTELLIGENT (change-password screen) and CHANGEPASSWORD reply
public class PasswordChangeBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
