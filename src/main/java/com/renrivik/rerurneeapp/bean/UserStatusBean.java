/*
 * Pairs a status value with its display text and an active marker, all strings, and passes the
 * three through a Parcel in the order value, display, active. The two-argument constructor sets
 * active to "2", so only the three-argument form or a Parcel gives it another value.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UserStatusBean implements Parcelable {

    /**
     * value : 2
     * display : 热恋中
     */

    public String value;
    public String display;

    /**
     * 是否处于活跃
     */
    public String active;

    public UserStatusBean(String value, String display, String active) {
        this.value = value;
        this.display = display;
        this.active = active;
    }

    /**
     * Sets active to "2"; callers needing any other marker use the three-argument constructor.
     */
    public UserStatusBean(String value, String display) {
        this.value = value;
        this.display = display;
        this.active = "2";
    }

    /**
     * Reads the strings in the order writeToParcel writes them; a field written as null reads back
     * as null.
     */
    protected UserStatusBean(Parcel in) {
        value = in.readString();
        display = in.readString();
        active = in.readString();
    }

    public static final Creator<UserStatusBean> CREATOR = new Creator<UserStatusBean>() {
        @Override
        public UserStatusBean createFromParcel(Parcel in) {
            return new UserStatusBean(in);
        }

        @Override
        public UserStatusBean[] newArray(int size) {
            return new UserStatusBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(value);
        parcel.writeString(display);
        parcel.writeString(active);
    }
}
