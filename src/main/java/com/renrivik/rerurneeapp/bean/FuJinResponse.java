/*
 * Holder for the nearby-users response. The envelope code decides between showing data.lists and
 * asking for a membership, and data.page tells which page the list belongs to. Lists sits directly
 * in the outer class, not inside Data, so callers refer to FuJinResponse.Lists.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the nearby list. Besides "200", code "109" and "110" ask the user to buy a
 * membership.
 */
public class FuJinResponse {

    /**
     * code is a string, so compare "200", "109" and "110" with equals, not ==.
     */
    private String code;
    private String msg;
    private Data data;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public Data getData() {
        return data;
    }

    public static class Data {

        private int page;
        private List<Lists> lists;

        public int getPage() {
            return page;
        }

        public List<Lists> getLists() {
            return lists;
        }
    }

    /**
     * One nearby user. is_member 2 is a member; like is 1 when already liked.
     */
    public static class Lists {

        /**
         * userid is a long here but a string in the FanKeBean entries.
         */
        private long userid;
        private String im_name;
        private String face;
        private String username;
        private String address;
        private String education;
        private int age;
        private int height;
        /**
         * is_member and like are ints here, unlike the string is_member of the other list
         * responses, so compare them with 2 and 1 as numbers.
         */
        private int is_member;
        private int like;

        public long getUserid() {
            return userid;
        }

        public String getIm_name() {
            return im_name;
        }

        public String getFace() {
            return face;
        }

        public String getUsername() {
            return username;
        }

        public String getAddress() {
            return address;
        }

        public String getEducation() {
            return education;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }

        public int getIs_member() {
            return is_member;
        }

        public int getLike() {
            return like;
        }
    }
}
