/*
 * Holder for one user's profile response. data groups photos, basic info and partner conditions
 * behind getters, and exposes the chat flags, the latest video and the verification records as
 * public fields. Only PhotoBean is Parcelable, so the photos can go into a Bundle or Intent while
 * the rest stays in this object.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Response of a user's profile page: photos, basic info, partner conditions, verification
 * records and the latest video.
 */
public class RecommendDetailsBean {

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
     * The user's latest video. is_dynamic 1 means there is one to play.
     */
    public static class Dynamic {
        /**
         * is_dynamic is an int, so compare it with 1 as a number; url and dynaid are strings as
         * sent.
         */
        public int is_dynamic;
        public String url;
        public String dynaid;
    }

    /**
     * is_coin "1" means chat is unlocked with roses; is_friend 1 means the two already chat.
     */
    public static class DataBean {

        /**
         * is_coin is a string and is_friend an int, so the two flags are compared differently: "1"
         * with equals, 1 with ==.
         */
        public String is_coin;
        public int is_friend;
        public int rose_unlock_num;
        /**
         * An absent object such as dynamic, auth, house or cart stays null, so callers check it
         * before reading its fields.
         */
        public Dynamic dynamic;
        public AuthBean auth;
        public HouseBean house;
        public CarBean cart;
        private List<PhotoBean> photo;
        private BasicBean basic;
        private SelectionBean selection;
        /**
         * Its getter is isLoved(), the usual form for a boolean.
         */
        private boolean isLoved;
        private int hot;

        public List<PhotoBean> getPhoto() {
            return photo;
        }

        public BasicBean getBasic() {
            return basic;
        }

        public SelectionBean getSelection() {
            return selection;
        }

        public boolean isLoved() {
            return isLoved;
        }

        public int getHot() {
            return hot;
        }

        /**
         * Each record pairs its text with edittime, which is kept as a string.
         */
        public static class AuthBean {
            public String auth_num;
            public String edittime;
        }

        public static class HouseBean {
            public String house_info;
            public String edittime;
        }

        public static class CarBean {
            public String cart_info;
            public String edittime;
        }

        /**
         * One album photo.
         */
        public static class PhotoBean implements Parcelable {

            private String thumb;

            /**
             * Lets a photo be built without a parcel; thumb then stays null.
             */
            public PhotoBean() {
            }

            /**
             * Reads thumb as the single field that writeToParcel writes.
             */
            protected PhotoBean(Parcel in) {
                thumb = in.readString();
            }

            public String getThumb() {
                return thumb;
            }

            @Override
            public void writeToParcel(Parcel dest, int flags) {
                dest.writeString(thumb);
            }

            @Override
            public int describeContents() {
                return 0;
            }

            /**
             * Parcelable needs this to rebuild photos, and arrays of them, from a parcel.
             */
            public static final Creator<PhotoBean> CREATOR = new Creator<PhotoBean>() {
                @Override
                public PhotoBean createFromParcel(Parcel in) {
                    return new PhotoBean(in);
                }

                @Override
                public PhotoBean[] newArray(int size) {
                    return new PhotoBean[size];
                }
            };
        }
    }
}
