/*
 * Holds a profile response made of a code, a message and a data object whose fields are all
 * strings, except for one video entry and a list of photos. DynamicBean and PhotoBean both
 * implement PhotoInterface. A caller can therefore treat the video and each photo as one list of
 * displayable items, asking each for its image address and whether it is a video.
 */
package com.hyphenate.easeui.model;

import java.util.List;

/**
 * user/im-name 的返回: 聊天对方的资料 (Gson 解析)
 */
public class Listbean {

    private String code;
    private String msg;
    private DataBean data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        public String face;
        public String username;
        public String userid;
        public String is_member;
        public String score;
        public String is_auth;
        public String is_chated;
        public String is_sms;
        public String sex;
        public String age;
        public String height;
        public String address;
        public String job;
        public String description;
        public DynamicBean dynamic;
        public List<PhotoBean> photo;
    }

    /**
     * 资料卡上的一张图片或一个视频
     */
    public interface PhotoInterface {
        /**
         * The address an image loader should display for this item.
         */
        String imageUrl();

        boolean isVideo();
    }

    /**
     * 视频动态: cover 为封面, url 为视频地址
     */
    public static class DynamicBean implements PhotoInterface {
        public String url;
        public String cover;
        public String dynaid;

        @Override
        public String imageUrl() {
            // Returns the cover, not url, so an image view given this item shows the cover picture
            // while url stays available for playing the video.
            return cover;
        }

        @Override
        public boolean isVideo() {
            return true;
        }
    }

    public static class PhotoBean implements PhotoInterface {
        public String thumb;

        /**
         * Stores the given address as thumb, which imageUrl returns unchanged.
         */
        public PhotoBean(String url) {
            this.thumb = url;
        }

        @Override
        public String imageUrl() {
            return thumb;
        }

        @Override
        public boolean isVideo() {
            return false;
        }
    }
}
