/*
 * Gson fills this shape from the purchase reply. The payment fields sit two levels down, under the
 * outer data and then the inner data.
 */
package com.ixbevia.app.bean;

// BUY and ORDERBUY reply: the WeChat prepay fields in data.data
public class BuyAddressBean {
    private int code;
    private String msg;
    private DataBean data;

    public int getCode() { return code; }
    public String getMsg() { return msg; }
    public DataBean getData() { return data; }

    public static class DataBean {
        /**
         * The nested object is also named "data"; the prepay fields are reached through
         * getData().getData(), and either level is null when its key is missing from the reply.
         */
        private PayBean data;

        public PayBean getData() { return data; }

        public static class PayBean {
            private String appid;
            private String partnerId;
            private String prepayId;
            private String nonceStr;
            /**
             * The timestamp is kept as a string, exactly as sent, with no numeric parsing.
             */
            private String timestamp;
            private String sign;

            public String getAppid() { return appid; }
            public String getPartnerId() { return partnerId; }
            public String getPrepayId() { return prepayId; }
            public String getNonceStr() { return nonceStr; }
            public String getTimestamp() { return timestamp; }
            public String getSign() { return sign; }
        }
    }
}
