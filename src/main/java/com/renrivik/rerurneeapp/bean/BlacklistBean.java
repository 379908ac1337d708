/*
 * Maps a paged list response holding a code, a message and a data block as private fields with
 * getters only, so values are set from outside the class, for example by reflection. DataBean
 * holds the page number, a count and the list of entries, and each ListsBean describes one listed
 * user with a face URL, a name, a type, content text and an add time. The toString methods nest,
 * so printing the outer bean also prints the data block and every list entry.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

public class BlacklistBean {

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

    /**
     * Holds paging values next to the entries; nothing here checks that num matches the size of
     * lists.
     */
    public static class DataBean {

        private int page;
        private int num;
        private List<ListsBean> lists;

        public int getPage() {
            return page;
        }

        public int getNum() {
            return num;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "page=" + page +
                    ", num=" + num +
                    ", lists=" + lists +
                    '}';
        }

        /**
         * Plain holder for one entry; every getter returns the stored value unchanged, including
         * null strings.
         */
        public static class ListsBean {

            /**
             * Held as a long, unlike the string userid in BasicBean, so it has to be converted
             * before it can be compared with that field.
             */
            private long userid;
            private int is_face;
            private String face;
            private String username;
            private int type;
            private String content;
            private String addtime;

            public String getAddtime() {
                return addtime;
            }

            @Override
            public String toString() {
                return "ListsBean{" +
                        "userid=" + userid +
                        ", is_face=" + is_face +
                        ", face='" + face + '\'' +
                        ", username='" + username + '\'' +
                        ", type=" + type +
                        ", content='" + content + '\'' +
                        ", addtime='" + addtime + '\'' +
                        '}';
            }

            public long getUserid() {
                return userid;
            }

            public int getIs_face() {
                return is_face;
            }

            public String getFace() {
                return face;
            }

            public String getUsername() {
                return username;
            }

            public int getType() {
                return type;
            }

            public String getContent() {
                return content;
            }
        }
    }

    /**
     * Calls data.toString, which in turn calls toString on the list and on each ListsBean, so a
     * long list makes one long log line; a null data prints as null.
     */
    @Override
    public String toString() {
        return "BlacklistBean{" +
                "code='" + code + '\'' +
                ", msg='" + msg + '\'' +
                ", data=" + data +
                '}';
    }
}
