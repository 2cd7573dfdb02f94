/*
 * Status code plus a data object holding one string, serviceCode; the class does nothing with the
 * value itself.
 */
package com.ixbevia.app.dataBean;

// SHARE reply (share image)
public class ShareBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private String serviceCode;

        public String getServiceCode() { return serviceCode; }
    }
}
