package com.ixbevia.app.dataBean;

// INTELLIGENT reply (SMS code request, login dialog); data is only shown in the error toast
public class PopSmsBean {
    private int code;
    private String msg;
    private Object data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public Object getData() { return data; }
}
