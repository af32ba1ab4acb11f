/*
 * Home header payload holding a list of teachers and a list of carousel images; either list is
 * null if never filled. Each teacher pairs a picture and a name with an integer video_id, and each
 * image holds one picture address.
 */
package com.evvinix.mobile.module.home.bean;

import java.util.List;

/**
 * 首页头部：国学老师和轮播图
 */
public class HomeGXBean {
    private List<TeacherBean> teacher;
    private List<ImageBean> image;

    public List<TeacherBean> getTeacher() {
        return teacher;
    }

    public List<ImageBean> getImage() {
        return image;
    }

    public static class TeacherBean {
        private String imgpath;
        private int video_id;
        private String name;

        public String getImgpath() {
            return imgpath;
        }

        public int getVideo_id() {
            return video_id;
        }

        public String getName() {
            return name;
        }
    }

    public static class ImageBean {
        private String img;

        public String getImg() {
            return img;
        }
    }
}
