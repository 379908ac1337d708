/*
 * Models a response carrying a code, a message and a DataBean whose list holds one ListsBean per
 * received entry. All fields are private and exposed only through getters, so instances can't be
 * changed through this API. Each level's toString calls the next level's, so printing the outer
 * object prints every entry in the list.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * @ClassName ReceiveRoseBean
 */

public class ReceiveRoseBean {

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
        return "ReceiveRoseBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }

    public static class DataBean {

        /**
         * getLists hands back this same list object, not a copy, so callers share and can modify
         * it.
         */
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

        /**
         * One entry of the list; it keeps userid and user_id as two separate long values, each
         * with its own getter.
         */
        public static class ListsBean {

            private long userid;
            private String addtime;
            private String content;
            private String face;
            private long user_id;
            private String username;
            private String province;
            private String address;
            /**
             * age and height are ints and read as 0 when not set, while the text fields read as
             * null.
             */
            private int age;
            private int height;
            private String income;

            public long getUserid() {
                return userid;
            }

            public String getAddtime() {
                return addtime;
            }

            public String getContent() {
                return content;
            }

            public String getFace() {
                return face;
            }

            public long getUser_id() {
                return user_id;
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

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public String getIncome() {
                return income;
            }

            /**
             * Joins all eleven fields; a null string prints as the word null inside its quotes.
             */
            @Override
            public String toString() {
                return "ListsBean{" +
                        "userid=" + userid +
                        ", addtime='" + addtime + '\'' +
                        ", content='" + content + '\'' +
                        ", face='" + face + '\'' +
                        ", user_id=" + user_id +
                        ", username='" + username + '\'' +
                        ", province='" + province + '\'' +
                        ", address='" + address + '\'' +
                        ", age=" + age +
                        ", height=" + height +
                        ", income='" + income + '\'' +
                        '}';
            }
        }
    }
}
