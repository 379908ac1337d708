/*
 * Maps a response whose data is a list of HobbyBean and passes it between components as a
 * Parcelable, writing code, msg and then the list.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class HobbyListBean implements Parcelable {

    public String code;
    public String msg;
    public List<HobbyBean> data;

    protected HobbyListBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        // Uses HobbyBean.CREATOR for each element, so each hobby comes back without its add flag,
        // and a null list comes back as null.
        data = in.createTypedArrayList(HobbyBean.CREATOR);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
        dest.writeTypedList(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HobbyListBean> CREATOR = new Creator<HobbyListBean>() {
        @Override
        public HobbyListBean createFromParcel(Parcel in) {
            return new HobbyListBean(in);
        }

        @Override
        public HobbyListBean[] newArray(int size) {
            return new HobbyListBean[size];
        }
    };
}
