/*
 * The data object carries two lists: categories with id and name, and free trial lessons with
 * image, chapter, teacher, views, video and the id of their course. Field names keep the reply's
 * snake_case keys, such as category_list, so they line up with the JSON keys.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// MIANFEI reply (free trial)
public class FreeBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<CategoryListDTO> category_list;
        private List<FreeTrialDTO> free_trial;

        public List<CategoryListDTO> getCategory_list() { return category_list; }
        public List<FreeTrialDTO> getFree_trial() { return free_trial; }

        public static class CategoryListDTO {
            private int id;
            private String categoryName;

            public int getId() { return id; }
            public String getCategoryName() { return categoryName; }
        }

        /**
         * Same fields as HomePageBean's trial entry but a separate class, so the two types are not
         * interchangeable.
         */
        public static class FreeTrialDTO {
            private String image;
            private String chapterName;
            private String teacherName;
            private int views;
            private String video;
            /**
             * Links a trial lesson back to its course; it is 0 when the reply omits it.
             */
            private int courseId;

            public String getImage() { return image; }
            public String getChapterName() { return chapterName; }
            public String getTeacherName() { return teacherName; }
            public int getViews() { return views; }
            public String getVideo() { return video; }
            public int getCourseId() { return courseId; }
        }
    }
}
