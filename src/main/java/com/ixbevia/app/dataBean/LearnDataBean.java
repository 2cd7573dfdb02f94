/*
 * Two lists in one data object: courses the user has (myCourse) and hot courses. myCourse entries
 * carry id, image, name, end time and class hour, while hot entries carry only id, image and name.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// LERNING reply (my courses and hot courses)
public class LearnDataBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<MyCourseDTO> myCourse;
        private List<HotCourseDTO> hot_course;

        public List<MyCourseDTO> getMyCourse() { return myCourse; }
        public List<HotCourseDTO> getHot_course() { return hot_course; }

        /**
         * Same fields as CollectUpBean's entry but a distinct class.
         */
        public static class MyCourseDTO {
            private int id;
            private String image;
            private String courseName;
            private String endTime;
            private String classHour;

            public int getId() { return id; }
            public String getImage() { return image; }
            public String getCourseName() { return courseName; }
            public String getEndTime() { return endTime; }
            public String getClassHour() { return classHour; }
        }

        /**
         * Same fields as HomePageBean's hot course entry, declared separately.
         */
        public static class HotCourseDTO {
            private int id;
            private String image;
            private String courseName;

            public int getId() { return id; }
            public String getImage() { return image; }
            public String getCourseName() { return courseName; }
        }
    }
}
