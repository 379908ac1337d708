/*
 * Holder for the two heartbeat lists. data carries the paging numbers, the viewer's VIP state and
 * a like count beside lists, whose entries mix public verification flags with private profile
 * fields read through getters. Every value comes from the response; nothing here computes one.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the heartbeat lists (who I like / who likes me). limit and total drive paging.
 */
public class HeartEntity {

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

        /**
         * Example: limit 20 and total 45 mean three pages, holding 20, 20 and 5 entries.
         */
        private int limit;
        private int total;
        /**
         * is_vip is an int flag for the viewing user, separate from each entry's string is_member.
         */
        private int is_vip;
        private int loveNum;
        private List<ListsBean> lists;

        public int getLimit() {
            return limit;
        }

        public int getTotal() {
            return total;
        }

        public int getIs_vip() {
            return is_vip;
        }

        public int getLoveNum() {
            return loveNum;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One liked user. is_member "2" is a member; the is_* flags are "2" when verified
         * (is_video also "3").
         */
        public static class ListsBean {

            /**
             * The verification flags are public strings read directly; an absent flag stays null
             * and matches neither "2" nor "3".
             */
            public String is_video;
            public String is_auth;
            public String is_house;
            public String is_cart;
            private long userid;
            private String im_name;
            private String username;
            private String face;
            /**
             * marryTime, income and addtime are kept as the text sent; nothing here parses them as
             * dates or numbers.
             */
            private String marryTime;
            private String income;
            private String address;
            private String is_member;
            private String addtime;
            private int age;
            private int height;
            /**
             * hot is a plain int, and an absent value reads as 0.
             */
            private int hot;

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

            public String getMarryTime() {
                return marryTime;
            }

            public String getIncome() {
                return income;
            }

            public String getAddress() {
                return address;
            }

            public String getIs_member() {
                return is_member;
            }

            public String getAddtime() {
                return addtime;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getHot() {
                return hot;
            }
        }
    }
}
