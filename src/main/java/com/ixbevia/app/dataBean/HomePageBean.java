/*
 * Home page data in one object with four lists: categories, free trial lessons, hot courses and
 * banners. Each list element is a small getter-only class, and none of the element classes refer
 * to one another. The category id, hot course id and trial courseId are plain ints that default to
 * 0 when absent. Keys follow the reply's snake_case names, such as banner_list.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// SHOUYE reply (home page)
public class HomePageBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        /**
         * Each of the four lists stays null if its key is missing, independently of the others.
         */
        private List<CategoryListDTO> category_list;
        private List<FreeTrialDTO> free_trial;
        private List<HotCourseDTO> hot_course;
        private List<BannerListDTO> banner_list;

        public List<CategoryListDTO> getCategory_list() { return category_list; }
        public List<FreeTrialDTO> getFree_trial() { return free_trial; }
        public List<HotCourseDTO> getHot_course() { return hot_course; }
        public List<BannerListDTO> getBanner_list() { return banner_list; }

        public static class CategoryListDTO {
            private int id;
            private String categoryName;

            public int getId() { return id; }
            public String getCategoryName() { return categoryName; }
        }

        /**
         * Same shape as FreeBean's free-trial entry but a distinct class, so one cannot be passed
         * where the other is expected.
         */
        public static class FreeTrialDTO {
            private String image;
            private String chapterName;
            private String teacherName;
            private int views;
            private String video;
            private int courseId;

            public String getImage() { return image; }
            public String getChapterName() { return chapterName; }
            public String getTeacherName() { return teacherName; }
            public int getViews() { return views; }
            public String getVideo() { return video; }
            public int getCourseId() { return courseId; }
        }

        /**
         * Same fields as LearnDataBean's hot course entry, declared separately.
         */
        public static class HotCourseDTO {
            private int id;
            private String image;
            private String courseName;

            public int getId() { return id; }
            public String getImage() { return image; }
            public String getCourseName() { return courseName; }
        }

        /**
         * A banner carries only its image; there is no id or target here.
         */
        public static class BannerListDTO {
            private String image;

            public String getImage() { return image; }
        }
    }
}
