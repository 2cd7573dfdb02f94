/*
 * Holds the reply's status code and message; getters only.
 */
package com.ixbevia.app.dataBean;

// PASSWORD reply (set password)
public class PasswordBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
