/*
 * Models a Serializable response holding an int code, a message and a Data object, where Data
 * carries a sortId and a list of Video entries. Video and Data are inner, non-static classes, so
 * each instance holds a hidden reference to an enclosing VideoBean, and Java serialization writes
 * that outer object along with it. Most Video fields are read-only through getters; url, cover and
 * is_love also have setters and can change after the object is built.
 */
package com.renrivik.rerurneeapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * @ClassName VideoBean
 * @Description 视频通讯录bean
 */
public class VideoBean implements Serializable {

    /**
     * An int, so it reads as 0 when not set.
     */
    private int code;
    private String msg;
    private Data data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    @Override
    public String toString() {
        return "VideoBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Constructing one needs an enclosing VideoBean instance, since the class is not static.
     */
    public class Video implements Serializable {
        /**
         * Separate from the sortId on Data; each has its own getter.
         */
        private long sortId;
        private long dynaid;
        private long userid;
        private int sex;
        private int age;
        private String url;
        private int video_height;
        /**
         * Both dimensions read as 0 when not set.
         */
        private int video_width;
        private String username;
        private int height;
        private String job;
        private String description;
        private String face;

        private String address;
        private String province;
        private String im_name;
        private long love_num;
        private int is_love;
        private String cover;

        /**
         * setUrl and setCover change only url and cover, leaving url_origin and cover_origin as
         * they were.
         */
        private String url_origin;
        private String cover_origin;
        private int hot;

        public int getHot() {
            return hot;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setCover(String cover) {
            this.cover = cover;
        }

        public long getSortId() {
            return sortId;
        }

        public long getDynaid() {
            return dynaid;
        }

        public long getUserid() {
            return userid;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getUrl() {
            return url;
        }

        public int getVideo_height() {
            return video_height;
        }

        public int getVideo_width() {
            return video_width;
        }

        public String getUsername() {
            return username;
        }

        public int getHeight() {
            return height;
        }

        public String getJob() {
            return job;
        }

        public String getDescription() {
            return description;
        }

        public String getFace() {
            return face;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince() {
            return province;
        }

        public String getIm_name() {
            return im_name;
        }

        public long getLove_num() {
            return love_num;
        }

        public int getIs_love() {
            return is_love;
        }

        /**
         * Changes only is_love; love_num stays as it was.
         */
        public void setIs_love(int is_love) {
            this.is_love = is_love;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl_origin() {
            return url_origin;
        }

        public String getCover_origin() {
            return cover_origin;
        }

        @Override
        public String toString() {
            return "Video{" +
                    "sortId=" + sortId +
                    ", dynaid=" + dynaid +
                    ", userid=" + userid +
                    ", sex=" + sex +
                    ", age=" + age +
                    ", url='" + url + '\'' +
                    ", video_height=" + video_height +
                    ", video_width=" + video_width +
                    ", username='" + username + '\'' +
                    ", height=" + height +
                    ", job='" + job + '\'' +
                    ", description='" + description + '\'' +
                    ", face='" + face + '\'' +
                    ", address='" + address + '\'' +
                    ", province='" + province + '\'' +
                    ", im_name='" + im_name + '\'' +
                    ", love_num=" + love_num +
                    ", is_love=" + is_love +
                    ", cover='" + cover + '\'' +
                    ", url_origin='" + url_origin + '\'' +
                    ", cover_origin='" + cover_origin + '\'' +
                    '}';
        }
    }

    /**
     * Inner class like Video; getList returns the lists field itself, not a copy.
     */
    public class Data implements Serializable {

        private long sortId;
        private List<Video> lists;

        public long getSortId() {
            return sortId;
        }

        public List<Video> getList() {
            return lists;
        }

        /**
         * Prints the entry list, each entry through Video.toString.
         */
        @Override
        public String toString() {
            return "Data{" +
                    "list=" + lists +
                    '}';
        }
    }
}
