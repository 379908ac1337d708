/*
 * Holds the zone card response: a code and a message, then a list of user cards. Callers check
 * code before reading data, since the non-200 codes describe the viewer's verification state.
 * Cards are read through getters, and is_love alone has a setter, so a card can be marked as liked
 * in place.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the zone user cards. Besides "200", codes "20401", "20403" and "20404" describe the
 * viewer's verification state.
 */
public class ZhunquBean {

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

        private List<User> lists;

        public List<User> getLists() {
            return lists;
        }
    }

    /**
     * One card. is_love "1" means already liked, is_auth "2" verified.
     */
    public static class User {

        private String userid;
        private String im_name;
        private String face;
        private String username;
        private String education;
        private String address;
        private String income;
        /**
         * These flags are Strings, so tests compare text such as "1" or "2". A value never set
         * reads null, so comparing from the literal, as in "1".equals(...), avoids a null
         * dereference.
         */
        private String is_love;
        private String is_auth;
        private int age;
        private int height;

        public String getUserid() {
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

        public String getEducation() {
            return education;
        }

        public String getAddress() {
            return address;
        }

        public String getIncome() {
            return income;
        }

        public String getIs_love() {
            return is_love;
        }

        /**
         * This is the only setter in the file, so is_love is the one card field that can change
         * after the object is built.
         */
        public void setIs_love(String is_love) {
            this.is_love = is_love;
        }

        public String getIs_auth() {
            return is_auth;
        }

        public int getAge() {
            return age;
        }

        public int getHeight() {
            return height;
        }
    }
}
