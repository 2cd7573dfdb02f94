/*
 * Status code and message of the reply, exposed by getters only.
 */
package com.ixbevia.app.dataBean;

// MODIFICATION reply (edit address)
public class ModificationBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
