/*
 * Models a response whose code is a string rather than an int, with a DataBean that wraps a list
 * of ListsBean records. Each record describes one user entry. Unlike VideoListBean, the nested
 * classes here are static and none of the types are Serializable.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

public class VideoRecordDataBean {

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

    @Override
    public String toString() {
        return "RoseBillDataBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * Static nested class, so it can be created without an enclosing VideoRecordDataBean.
     */
    public static class DataBean {
        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "lists=" + lists +
                    '}';
        }
    }

    /**
     * All fields are public with no accessors. The ids are longs; age, height, is_member and del
     * are ints; the remaining fields, income included, are kept as text.
     */
    public static class ListsBean {
        public long touserid;
        public String addtime;
        public String face;
        public String im_name;
        public String income;
        public int age;
        public String username;
        public String address;
        public String province;
        public long user_id;
        public int height;
        public int is_member;
        public int del;
    }
}
