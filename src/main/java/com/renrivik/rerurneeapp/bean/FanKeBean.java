/*
 * Holder for the paged visitor and unlocked lists. data carries the counts and the cursor beside
 * lists, which holds one entry per user. Entry fields are public and read directly, while the
 * envelope and data fields are private and read through getters.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the visitor record and of the unlocked-users list. sortId is the paging cursor.
 */
public class FanKeBean {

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
         * The cursor is kept as a string, so pass it on as text rather than parse it.
         */
        private String sortId;
        private int today_num;
        private int total;
        /**
         * rose_num is a string, while today_num and total are ints.
         */
        private String rose_num;
        private List<ListsBean> lists;

        public String getSortId() {
            return sortId;
        }

        public int getToday_num() {
            return today_num;
        }

        public int getTotal() {
            return total;
        }

        public String getRose_num() {
            return rose_num;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One visitor. is_member "2" is a member; visit_num counts the visits.
         */
        public static class ListsBean {
            public String userid;
            public String im_name;
            public String face;
            public String username;
            public String income;
            public String province;
            public String address;
            public String is_member;
            /**
             * The numeric fields read as 0 when absent, and the string fields stay null.
             */
            public int age;
            public int height;
            public int visit_num;
        }
    }
}
