/*
 * Holds the encounter card response: a code and a message, then data with the run-out message and
 * the card list. Each card holds identity, avatar, place, income, age, height and five int flags,
 * all read through getters only, so callers cannot change the values.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the encounter cards. pageType is a message shown when the cards run out.
 */
public class ToEncounterBean {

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

        private String pageType;
        private List<ListsBean> lists;

        public String getPageType() {
            return pageType;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One card. The is_* flags are 2 when set (is_video also 3).
         */
        public static class ListsBean {

            /**
             * A long here, while ZhunquBean and SmsBean carry userid as a String.
             */
            private long userid;
            private String im_name;
            private String username;
            private String province;
            private String address;
            private String income;
            private String face;
            private int age;
            private int height;
            private int is_member;
            /**
             * These flags are ints, unlike the String flags of SmsBean and ZhunquBean, so tests
             * compare numbers. A flag never set reads 0, which is neither 2 nor 3, so it counts as
             * unset.
             */
            private int is_video;
            private int is_auth;
            private int is_house;
            private int is_cart;

            public long getUserid() {
                return userid;
            }

            public String getIm_name() {
                return im_name;
            }

            public String getUsername() {
                return username;
            }

            public String getProvince() {
                return province;
            }

            public String getAddress() {
                return address;
            }

            public String getIncome() {
                return income;
            }

            public String getFace() {
                return face;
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

            public int getIs_video() {
                return is_video;
            }

            public int getIs_auth() {
                return is_auth;
            }

            public int getIs_house() {
                return is_house;
            }

            public int getIs_cart() {
                return is_cart;
            }
        }
    }
}
