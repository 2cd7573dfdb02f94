/*
 * Carries an int status code and a message, exposed through getters only.
 */
package com.ixbevia.app.dataBean;

// LOCATION reply (add address)
public class AddressBean {
    private int code;
    private String msg;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
}
