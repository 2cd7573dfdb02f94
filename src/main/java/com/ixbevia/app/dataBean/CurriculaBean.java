/*
 * Categories, each with a child list of courses carrying id, name, end time and price. Read
 * through getters only; an absent child list stays null.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// XUANKE reply (categories with their courses)
public class CurriculaBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private String categoryName;
        private List<ChildDTO> child;

        public String getCategoryName() { return categoryName; }
        public List<ChildDTO> getChild() { return child; }

        /**
         * One course inside a category; price and endTime are unparsed strings.
         */
        public static class ChildDTO {
            private int id;
            private String courseName;
            private String endTime;
            private String price;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getEndTime() { return endTime; }
            public String getPrice() { return price; }
        }
    }
}
