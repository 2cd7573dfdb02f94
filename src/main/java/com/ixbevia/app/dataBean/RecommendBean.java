/*
 * List of recommended courses, each with id, cover image and name. Getters only, and a missing
 * list stays null.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// RECOMMEND reply (recommended courses)
public class RecommendBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private int id;
        private String image;
        private String courseName;

        public int getId() { return id; }
        public String getImage() { return image; }
        public String getCourseName() { return courseName; }
    }
}
