/*
 * Models a list response made of an int status code, a message and a Data wrapper that holds Video
 * entries. Each Video carries an id string, a numeric user id, a media url, a time string, a cover
 * and an int del value. Every type here implements Serializable, so the whole tree can be put into
 * a Bundle or Intent. Data and Video are inner (non-static) classes, so each instance keeps a
 * reference to a VideoListBean, and serializing one also serializes that enclosing object.
 */
package com.renrivik.rerurneeapp.bean;

import java.io.Serializable;
import java.util.List;

public class VideoListBean implements Serializable {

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
        return "VideoListBean{" +
                "code=" + code +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public class Data implements Serializable {
        /**
         * Public and also exposed through getLists; it is null until something assigns it.
         */
        public List<Video> lists;

        public List<Video> getLists() {
            return lists;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "lists=" + lists +
                    '}';
        }
    }

    /**
     * Inner class, so a Video can only be created through an enclosing VideoListBean instance.
     */
    public class Video implements Serializable {
        private String dynaid;
        private long userid;
        private String url;
        private String addtime;
        private String cover;
        private int del;

        public String getCover() {
            return cover;
        }

        public int getDel() {
            return del;
        }

        /**
         * setDel is the only mutator in the file, which lets a caller change the del value of an
         * entry already held in a list.
         */
        public void setDel(int del) {
            this.del = del;
        }

        public String getDynaid() {
            return dynaid;
        }

        public long getUserid() {
            return userid;
        }

        public String getUrl() {
            return url;
        }

        public String getAddtime() {
            return addtime;
        }

        /**
         * The text form leaves out cover and del.
         */
        @Override
        public String toString() {
            return "Video{" +
                    "dynaid=" + dynaid +
                    ", userid=" + userid +
                    ", url='" + url + '\'' +
                    ", addtime='" + addtime + '\'' +
                    '}';
        }
    }
}
