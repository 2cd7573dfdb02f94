/*
 * Flat list of collected courses. Each entry gives an id, cover image, name, end time and class
 * hour. Fields are exposed only through getters.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// COLLECTUP reply (my collected courses)
public class CollectUpBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private int id;
        private String image;
        private String courseName;
        /**
         * endTime and classHour stay strings as received; no date or number parsing happens here.
         */
        private String endTime;
        private String classHour;

        public int getId() { return id; }
        public String getImage() { return image; }
        public String getCourseName() { return courseName; }
        public String getEndTime() { return endTime; }
        public String getClassHour() { return classHour; }
    }
}
