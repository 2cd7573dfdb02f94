/*
 * Two-level reply: the top list holds chapters, and each chapter's child list holds its lessons
 * with id, video, teacher, image, view count and trial flag. Fields are private with getters only.
 * A key missing from the reply leaves an int at 0 and a list or string at null, so a reader of
 * child must expect null.
 */
package com.ixbevia.app.dataBean;

import java.util.List;

// CHAPTER and HAVEBOUGHT reply: chapters with their lessons
public class ChapterListBean {
    private int code;
    private List<DataDTO> data;

    public int getCode() { return code; }
    public List<DataDTO> getData() { return data; }

    public static class DataDTO {
        private String chapterName;
        private String updatedAt;
        private List<ChildDTO> child;

        public String getChapterName() { return chapterName; }
        public String getUpdatedAt() { return updatedAt; }
        public List<ChildDTO> getChild() { return child; }

        // isTry 1 = trial lesson, 0 = locked
        public static class ChildDTO {
            private int id;
            private String chapterName;
            private String video;
            private String teacherName;
            private String image;
            private int views;
            /**
             * An absent key leaves this at 0, which is the locked value.
             */
            private int isTry;

            public int getId() { return id; }
            public String getChapterName() { return chapterName; }
            public String getVideo() { return video; }
            public String getTeacherName() { return teacherName; }
            public String getImage() { return image; }
            public int getViews() { return views; }
            public int getIsTry() { return isTry; }
        }
    }
}
