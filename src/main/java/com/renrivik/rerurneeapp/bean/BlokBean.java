/*
 * Read-only holder for the blocked-users response. It has no setters or constructors, so every
 * value comes from the parsed response, and an absent value stays null or 0. data.lists holds one
 * entry per blocked user.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the blocked-users list. blackid is the id of the block record, used to unblock.
 */
public class BlokBean {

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

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            /**
             * userid, not blackid, identifies the blocked user; keep the two apart when unblocking
             * or opening a profile.
             */
            private long blackid;
            private long userid;
            private String im_name;
            private String username;
            private String face;
            private String income;
            private String province;
            private String address;
            /**
             * is_member is text here, while FuJinResponse.Lists reads it as an int, so compare it
             * as a string.
             */
            private String is_member;
            /**
             * age and height are plain ints, and an absent value reads as 0.
             */
            private int age;
            private int height;

            public long getBlackid() {
                return blackid;
            }

            public long getUserid() {
                return userid;
            }

            public String getIm_name() {
                return im_name;
            }

            public String getUsername() {
                return username;
            }

            public String getFace() {
                return face;
            }

            public String getIncome() {
                return income;
            }

            public String getProvince() {
                return province;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_member() {
                return is_member;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }
        }
    }
}
