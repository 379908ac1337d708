/*
 * Models a response whose data is a flat list of bill entries, each with content, an int type, a
 * time string and a type name; the outer fields are private behind getters while the entry fields
 * are public.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * @ClassName RoseBillDataBean
 */

public class RoseBillDataBean {

    private String code;
    private String msg;
    private List<ListsBean> data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the list itself, not a copy.
     */
    public List<ListsBean> getData() {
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
     * toString prints all four entry fields, with type as a number and type_name as quoted text.
     */
    public static class ListsBean {

        public String content;
        public int type;
        public String addtime;
        public String type_name;

        @Override
        public String toString() {
            return "ListsBean{" +
                    "content='" + content + '\'' +
                    ", type=" + type +
                    ", addtime='" + addtime + '\'' +
                    ", type_name='" + type_name + '\'' +
                    '}';
        }
    }
}
