/*
 * Holds today's recommendation response as nested read-only objects: data carries the refresh
 * countdown and a list of sections, each with a title and its user cards. All fields are private
 * with getters only, so callers can read but not change the values.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of today's recommendations: titled sections of users and the seconds until the next
 * refresh.
 */
public class RecommendTodayResponse {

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

        /**
         * Kept as a long; a field never set reads 0.
         */
        private long next_refresh;
        private List<Lists> lists;

        public long getNext_refresh() {
            return next_refresh;
        }

        public List<Lists> getLists() {
            return lists;
        }

        /**
         * One section: its title and its users.
         */
        public static class Lists {

            private String title;
            /**
             * Named lists like the outer field, so data.getLists() gives the sections and each
             * section's getLists() gives that section's users.
             */
            private List<UserInfo> lists;

            public String getTitle() {
                return title;
            }

            public List<UserInfo> getLists() {
                return lists;
            }
        }

        /**
         * One recommended user card. is_member 2 is a member.
         */
        public static class UserInfo {

            /**
             * A long here, where RecommendEntity rows use an int and SmsBean a String.
             */
            private long userid;
            private String im_name;
            private String face;
            private String username;
            private String address;
            private String education;
            private int age;
            private int height;
            private int is_member;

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
        }
    }
}
