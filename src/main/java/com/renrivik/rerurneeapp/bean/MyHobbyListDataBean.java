/*
 * Wraps a response code, a message and a nested MyHobbyList of hobby and label entries, and makes
 * both levels Parcelable. The outer object writes code, msg, then data, and its reader follows
 * that order, loading data through MyHobbyList's class loader. The inner class writes its two
 * typed lists back to back, hobby before label.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MyHobbyListDataBean implements Parcelable {

    public String code;
    public MyHobbyList data;
    public String msg;

    /**
     * The only declared constructor; readParcelable reads the class name that writeParcelable
     * stored and returns null when data was null at write time.
     */
    protected MyHobbyListDataBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        data = in.readParcelable(MyHobbyList.class.getClassLoader());
    }

    public static final Creator<MyHobbyListDataBean> CREATOR = new Creator<MyHobbyListDataBean>() {
        @Override
        public MyHobbyListDataBean createFromParcel(Parcel in) {
            return new MyHobbyListDataBean(in);
        }

        @Override
        public MyHobbyListDataBean[] newArray(int size) {
            return new MyHobbyListDataBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        // writeParcelable records the concrete class name ahead of the content, which is what lets
        // readParcelable find MyHobbyList.CREATOR.
        dest.writeParcelable(data, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static class MyHobbyList implements Parcelable{

        public List<HobbyBean> hobby;
        public List<LabelBean> label;

        /**
         * hobby must be read before label to match writeToParcel; a list written as null comes
         * back null.
         */
        protected MyHobbyList(Parcel in) {
            hobby = in.createTypedArrayList(HobbyBean.CREATOR);
            label = in.createTypedArrayList(LabelBean.CREATOR);
        }

        public static final Creator<MyHobbyList> CREATOR = new Creator<MyHobbyList>() {
            @Override
            public MyHobbyList createFromParcel(Parcel in) {
                return new MyHobbyList(in);
            }

            @Override
            public MyHobbyList[] newArray(int size) {
                return new MyHobbyList[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeTypedList(hobby);
            dest.writeTypedList(label);
        }
    }
}
