package com.ixbevia.app.bean;

// REMOVE reply (delete an order)
public class DeleteBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
