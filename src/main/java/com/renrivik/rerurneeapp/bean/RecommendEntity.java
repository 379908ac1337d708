/*
 * Holds one parsed user feed response: a code and a message, then a data block with the paging
 * cursor, a recommend flag, the user rows and the profile fields to ask for. ListsBean serves both
 * as a plain user row and, through its int constructor, as a strip row that carries nested user
 * rows in localList or vipList, so one list can mix rows of both kinds. Mean turns its int type
 * into an InfoType on each call. Most fields are private with getters only, while sortId, url and
 * the two nested lists are public and can be set directly by callers.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Response of the user feed lists (indexv2/lists, indexv2/active-list, index/browse,
 * search/get-search-user, ...). data.sortId or the last row's sortId is the paging cursor.
 */
public class RecommendEntity {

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
         * Public and without a getter, unlike the other fields of this class, so callers read the
         * cursor straight from the field.
         */
        public String sortId;
        private int is_recommend;
        private List<ListsBean> lists;
        private List<Mean> means;

        public int getIs_recommend() {
            return is_recommend;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public List<Mean> getMeans() {
            return means;
        }

        /**
         * A profile field the server asks the user to fill in. type is the InfoType value.
         */
        public static class Mean {

            private int type;
            private String title;
            private String desc;

            /**
             * Maps the type code to its InfoType, UNKNOWN when no value matches.
             */
            public InfoType getType() {
                // Scans every InfoType on each call, so if two constants share a value the first
                // declared one wins. A type never set stays at the int default 0, which maps to
                // whichever constant has value 0, or to UNKNOWN if none has.
                for (InfoType infoType : InfoType.values()) {
                    if (infoType.getValue() == type) {
                        return infoType;
                    }
                }
                return InfoType.UNKNOWN;
            }

            public String getTitle() {
                return title;
            }

            public String getDesc() {
                return desc;
            }
        }

        /**
         * One user row. A row built with ListsBean(int) is a strip marker (2 = local strip,
         * 1 = VIP strip) whose users are kept in localList or vipList.
         */
        public static class ListsBean {

            public String sortId;
            public String url;
            /**
             * Both lists stay null on rows made with the no-arg constructor unless assigned, while
             * ListsBean(int) starts them empty so users can be appended at once.
             */
            public List<ListsBean> localList;
            public List<ListsBean> vipList;
            /**
             * userid is an int here, while other beans in this package carry it as a long or a
             * String, so callers convert when passing it between them.
             */
            private int userid;
            private String im_name;
            private String face;
            private String username;
            private String address;
            private String province;
            private String education;
            private String income;
            private int age;
            private int height;
            private int marry_time;
            private int sex;
            private int is_member;
            private int hot;
            private int faceverify;
            private int is_video;
            private int is_auth;
            private int is_house;
            private int is_cart;
            private int is_dynamic;
            private int like;
            /**
             * Set by ListsBean(int) to mark a strip row; a row made another way keeps the int
             * default 0 unless something sets it.
             */
            private int type;

            public ListsBean() {
            }

            public ListsBean(int type) {
                this.type = type;
                this.localList = new ArrayList<>();
                this.vipList = new ArrayList<>();
            }

            public int getUserid() {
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

            public String getProvince() {
                return province;
            }

            public String getEducation() {
                return education;
            }

            public String getIncome() {
                return income;
            }

            public int getAge() {
                return age;
            }

            public int getHeight() {
                return height;
            }

            public int getMarry_time() {
                return marry_time;
            }

            public int getSex() {
                return sex;
            }

            public int getIs_member() {
                return is_member;
            }

            public int getHot() {
                return hot;
            }

            public int getFaceverify() {
                return faceverify;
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

            public int getIs_dynamic() {
                return is_dynamic;
            }

            public int getLike() {
                return like;
            }
        }
    }
}
