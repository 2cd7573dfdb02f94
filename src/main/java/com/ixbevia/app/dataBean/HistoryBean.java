/*
 * The data object splits watch entries into three lists by day. Each entry holds a chapter name, a
 * video and a nested course info with id, name and image. YesterdayDTO adds nothing to TodayDTO,
 * and BeforeDTO adds a status string and an open flag. Code written against TodayDTO can therefore
 * read an element of any of the three lists.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// HISTORY reply: watch entries of today, yesterday and before
public class HistoryBean {
    private int code;
    private DataDTO data;

    public int getCode() { return code; }
    public DataDTO getData() { return data; }

    public static class DataDTO {
        private List<TodayDTO> today;
        private List<YesterdayDTO> yesterday;
        private List<BeforeDTO> before;

        public List<TodayDTO> getToday() { return today; }
        public List<YesterdayDTO> getYesterday() { return yesterday; }
        public List<BeforeDTO> getBefore() { return before; }

        public static class TodayDTO {
            private String chapterName;
            private String video;
            private CourseInfoDTO courseInfo;

            public String getChapterName() { return chapterName; }
            public String getVideo() { return video; }
            public CourseInfoDTO getCourseInfo() { return courseInfo; }
        }

        /**
         * Adds no members, so an element of this list has exactly TodayDTO's getters.
         */
        public static class YesterdayDTO extends TodayDTO {}

        // open: the course can still be watched
        public static class BeforeDTO extends TodayDTO {
            private String status;
            /**
             * Defaults to false when the key is absent.
             */
            private boolean open;

            public String getStatus() { return status; }
            public boolean isOpen() { return open; }
        }

        /**
         * Reached from all three entry types through the inherited courseInfo field.
         */
        public static class CourseInfoDTO {
            private int id;
            private String courseName;
            private String image;

            public int getId() { return id; }
            public String getCourseName() { return courseName; }
            public String getImage() { return image; }
        }
    }
}
