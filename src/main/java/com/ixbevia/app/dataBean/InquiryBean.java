/*
 * List of orders, each with an id, an order number, a status string and a nested course giving
 * name, price and image. Status is text, so any check on it has to match the exact string.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// INQUIRY reply (order list)
public class InquiryBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    // status: 待支付, 已完成, 已取消 or 已退款
    public static class DataDTO {
        private int id;
        private String orderNo;
        private String status;
        private CourseDTO course;

        public int getId() { return id; }
        public String getOrderNo() { return orderNo; }
        public String getStatus() { return status; }
        public CourseDTO getCourse() { return course; }

        /**
         * Price is a string as received; no arithmetic is done on it here.
         */
        public static class CourseDTO {
            private String courseName;
            private String price;
            private String image;

            public String getCourseName() { return courseName; }
            public String getPrice() { return price; }
            public String getImage() { return image; }
        }
    }
}
