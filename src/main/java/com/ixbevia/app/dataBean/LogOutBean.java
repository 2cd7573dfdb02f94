/*
 * Status code and message of the reply, read through getters only.
 */
package com.ixbevia.app.dataBean;

// LOGOUT reply (account cancellation)
public class LogOutBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
