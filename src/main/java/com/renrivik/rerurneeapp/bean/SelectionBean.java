/*
 * Holds nineteen string criteria such as age, location, education and habits, moves them through
 * Android Parcels, and offers a helper that joins province and address into one label. Parcel
 * order is set by writeToParcel and mirrored by the Parcel constructor, and it differs from
 * declaration order: weight and marry_time follow income, is_drink comes before is_smoke, and
 * zodiac is last.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class SelectionBean implements Parcelable {

    /**
     * Every criterion, including the is_ fields, is a String, and null passes through the Parcel
     * unchanged.
     */
    public String age;
    public String province;
    public String address;
    public String education;
    public String height;
    public String income;
    public String marital;
    public String is_child;
    public String is_retire;
    public String health;
    public String security;
    public String is_agree;
    public String zodiac;
    public String faith;
    public String is_smoke;
    public String is_drink;
    /**
     * 体重
     */
    public String weight;
    /**
     * 准备结婚时间
     */
    public String marry_time;
    /**
     * 职业
     */
    public String job;

    /**
     * The only declared constructor; reads follow writeToParcel one for one.
     */
    protected SelectionBean(Parcel in) {
        age = in.readString();
        province = in.readString();
        address = in.readString();
        education = in.readString();
        height = in.readString();
        income = in.readString();
        weight = in.readString();
        marry_time = in.readString();
        marital = in.readString();
        is_child = in.readString();
        is_retire = in.readString();
        health = in.readString();
        security = in.readString();
        is_agree = in.readString();
        faith = in.readString();
        is_drink = in.readString();
        is_smoke = in.readString();
        job = in.readString();
        zodiac = in.readString();
    }

    public static final Creator<SelectionBean> CREATOR = new Creator<SelectionBean>() {
        @Override
        public SelectionBean createFromParcel(Parcel in) {
            return new SelectionBean(in);
        }

        @Override
        public SelectionBean[] newArray(int size) {
            return new SelectionBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A field added here must be read at the same position in the Parcel constructor, or every
     * later string lands in the wrong field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(age);
        dest.writeString(province);
        dest.writeString(address);
        dest.writeString(education);
        dest.writeString(height);
        dest.writeString(income);
        dest.writeString(weight);
        dest.writeString(marry_time);
        dest.writeString(marital);
        dest.writeString(is_child);
        dest.writeString(is_retire);
        dest.writeString(health);
        dest.writeString(security);
        dest.writeString(is_agree);
        dest.writeString(faith);
        dest.writeString(is_drink);
        dest.writeString(is_smoke);
        dest.writeString(job);
        dest.writeString(zodiac);
    }

    /**
     * Builds a location label: province "X" with address "Y" gives "X-Y", province alone gives
     * "X", and an empty or null province gives "" even when address is set. TextUtils.isEmpty
     * treats null and "" alike, so no separate null check is needed.
     */
    public String getCity() {
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(address)) {
            return province + "-" + address;
        } else if (!TextUtils.isEmpty(province)) {
            return province;
        } else {
            return "";
        }
    }
}
