/*
 * Status, message and a data object with the login token and the password-state flag.
 */
package com.ixbevia.app.dataBean;

// PHONELOGIN reply; repair_password 2 = no password set yet, 1 = password set
public class PhoneBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String token;
        /**
         * An absent key reads as 0, which matches neither 1 nor 2.
         */
        private int repair_password;

        public String getToken() { return token; }
        public int getRepair_password() { return repair_password; }
    }
}
