/*
 * Holds search filter values as nullable strings, where a null field means no value was set. All
 * eleven fields are written and read back in the same order. clear resets the filter so that it
 * can be reused.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class FilterBean implements Parcelable {

    public String uid;
    public String age;
    public String height;
    public String province;
    public String address;
    public String is_auth;
    public String is_video;
    public String is_cart;
    public String is_house;
    public String is_child;
    public String income;

    /**
     * Creates an empty filter with every field null, the same state clear returns to.
     */
    public FilterBean() {
    }

    /**
     * The field order here must stay the same as in writeToParcel; the two lists now match one to
     * one.
     */
    protected FilterBean(Parcel in) {
        uid = in.readString();
        age = in.readString();
        height = in.readString();
        province = in.readString();
        address = in.readString();
        is_auth = in.readString();
        is_video = in.readString();
        is_cart = in.readString();
        is_house = in.readString();
        is_child = in.readString();
        income = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uid);
        dest.writeString(age);
        dest.writeString(height);
        dest.writeString(province);
        dest.writeString(address);
        dest.writeString(is_auth);
        dest.writeString(is_video);
        dest.writeString(is_cart);
        dest.writeString(is_house);
        dest.writeString(is_child);
        dest.writeString(income);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<FilterBean> CREATOR = new Creator<FilterBean>() {
        @Override
        public FilterBean createFromParcel(Parcel in) {
            return new FilterBean(in);
        }

        @Override
        public FilterBean[] newArray(int size) {
            return new FilterBean[size];
        }
    };

    /**
     * Sets each of the eleven fields back to null. The order differs from the Parcel order but
     * makes no difference here; a new field must be added here as well, or it survives a reset.
     */
    public void clear() {
        uid = null;
        age = null;
        height = null;
        province = null;
        address = null;
        is_auth = null;
        is_video = null;
        is_cart = null;
        income = null;
        is_house = null;
        is_child = null;
    }
}
