/*
 * Detail of one course: a single data object with id, name, price, image, the encoded attrs string
 * and a list of teachers with photo and name. Price is held as a string.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// COURSEDETAILS reply; attrs is a URL-encoded JSON array of {key, value}
public class CourseDetailsBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private int id;
        private String courseName;
        private String price;
        private String image;
        /**
         * Kept raw. Removing the URL encoding and then parsing the JSON array is left to whoever
         * reads this field.
         */
        private String attrs;
        private List<TeacherInfoDTO> teacherInfo;

        public int getId() { return id; }
        public String getCourseName() { return courseName; }
        public String getPrice() { return price; }
        public String getImage() { return image; }
        public String getAttrs() { return attrs; }
        public List<TeacherInfoDTO> getTeacherInfo() { return teacherInfo; }

        public static class TeacherInfoDTO {
            private String photo;
            private String teacherName;

            public String getPhoto() { return photo; }
            public String getTeacherName() { return teacherName; }
        }
    }
}
