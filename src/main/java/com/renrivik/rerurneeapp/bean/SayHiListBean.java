/*
 * Holds the greeting template response: a total and a list of template rows, each with its text
 * and a checked flag the screen flips through setChecked.
 */
package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the greeting templates. checked is the screen's own selection state, not part of
 * the response.
 */
public class SayHiListBean {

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
         * total is a separate field from lists, and nothing here ties it to lists.size().
         */
        private int total;
        private List<ListsBean> lists;

        public int getTotal() {
            return total;
        }

        public List<ListsBean> getLists() {
            return lists;
        }

        public static class ListsBean {

            private String content;
            /**
             * transient keeps the flag out of Java serialization, and it starts false on every new
             * row.
             */
            private transient boolean checked;

            public String getContent() {
                return content;
            }

            public boolean isChecked() {
                return checked;
            }

            public void setChecked(boolean checked) {
                this.checked = checked;
            }
        }
    }
}
