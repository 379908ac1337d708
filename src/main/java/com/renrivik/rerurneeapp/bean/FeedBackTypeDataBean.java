/*
 * Maps a response with a code, a message and a string-to-string data map. As a Parcelable it
 * carries only code and msg, and data comes back null after a round trip. FeedBackTypeBean is a
 * separate Parcelable that pairs a type with content and writes type first, then content.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class FeedBackTypeDataBean implements Parcelable {
    public String code;
    public String msg;
    public HashMap<String, String> data;

    protected FeedBackTypeDataBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FeedBackTypeDataBean> CREATOR = new Creator<FeedBackTypeDataBean>() {
        @Override
        public FeedBackTypeDataBean createFromParcel(Parcel in) {
            return new FeedBackTypeDataBean(in);
        }

        @Override
        public FeedBackTypeDataBean[] newArray(int size) {
            return new FeedBackTypeDataBean[size];
        }
    };

    public static class FeedBackTypeBean implements Parcelable {
        public String type;
        public String content;

        public FeedBackTypeBean(String type, String content) {
            this.type = type;
            this.content = content;
        }

        /**
         * Leaves type null; writeString still writes that null, and it reads back as null.
         */
        public FeedBackTypeBean(String content) {
            this.content = content;
        }

        /**
         * Reads type then content, the same order FeedBackTypeBean's writeToParcel uses.
         */
        protected FeedBackTypeBean(Parcel in) {
            type = in.readString();
            content = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(type);
            dest.writeString(content);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<FeedBackTypeBean> CREATOR = new Creator<FeedBackTypeBean>() {
            @Override
            public FeedBackTypeBean createFromParcel(Parcel in) {
                return new FeedBackTypeBean(in);
            }

            @Override
            public FeedBackTypeBean[] newArray(int size) {
                return new FeedBackTypeBean[size];
            }
        };
    }
}
