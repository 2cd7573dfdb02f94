/*
 * List of saved addresses, each with id, city text, street address, contact name, mobile number
 * and a default flag. Getters only; a missing list stays null.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// GETLOCATION reply (address list)
public class GetLocationBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    // isdefault 1 = default address
    public static class DataDTO {
        private int id;
        private String pcity;
        private String address;
        private String username;
        private String mobile;
        /**
         * An int rather than a boolean, so a missing key reads as 0, meaning not default.
         */
        private int isdefault;

        public int getId() { return id; }
        public String getPcity() { return pcity; }
        public String getAddress() { return address; }
        public String getUsername() { return username; }
        public String getMobile() { return mobile; }
        public int getIsdefault() { return isdefault; }
    }
}
