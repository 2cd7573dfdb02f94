/*
 * User profile with nickname, avatar and phone in a nested data object, next to the int status
 * code. Exposed by getters only.
 */
package com.ixbevia.app.dataBean;

// USERAUTHOR reply (user info)
public class UserInForBean {
    private int code;
    private DataBean data;

    public int getCode() { return code; }
    public DataBean getData() { return data; }

    public static class DataBean {
        private String nickname;
        private String avatar;
        private String phone;

        public String getNickname() { return nickname; }
        public String getAvatar() { return avatar; }
        public String getPhone() { return phone; }
    }
}
