/*
 * Two sibling objects with the same two int fields: action_num holds totals and my_action holds
 * the current user's own like and collect values.
 */
package com.ixbevia.app.dataBean;

// COLLECTLINK reply: like/collect counts and the user's own flags
public class ProductLikesBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private ActionNumDTO action_num;
        private MyActionDTO my_action;

        public ActionNumDTO getAction_num() { return action_num; }
        public MyActionDTO getMy_action() { return my_action; }

        public static class ActionNumDTO {
            private int like;
            private int collect;

            public int getLike() { return like; }
            public int getCollect() { return collect; }
        }

        /**
         * Same field names as ActionNumDTO, but these are this user's own values, not totals; both
         * default to 0.
         */
        public static class MyActionDTO {
            private int like;
            private int collect;

            public int getLike() { return like; }
            public int getCollect() { return collect; }
        }
    }
}
