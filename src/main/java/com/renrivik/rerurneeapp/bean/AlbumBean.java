package com.renrivik.rerurneeapp.bean;

import java.util.List;

/**
 * Response of the photo album. Each photo carries its audit status.
 */
public class AlbumBean {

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

        private List<ListsBean> lists;

        public List<ListsBean> getLists() {
            return lists;
        }

        /**
         * One photo. Also used as a local holder for a picked or freshly uploaded image, which
         * has no photoid.
         */
        public static class ListsBean {

            private String photoid;
            private String thumb;
            private int status;

            public String getPhotoid() {
                return photoid;
            }

            public String getThumb() {
                return thumb;
            }

            public void setThumb(String thumb) {
                this.thumb = thumb;
            }

            public int getStatus() {
                return status;
            }

            public void setStatus(int status) {
                this.status = status;
            }
        }
    }
}
