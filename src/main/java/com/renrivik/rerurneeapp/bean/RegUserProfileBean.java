/*
 * Collects profile details gathered during registration, all as strings, and carries them through
 * Android Parcels. writeToParcel and the Parcel constructor share one field order that differs
 * from declaration order: sex follows mobile, username comes fifth, and the reg_ location fields
 * close the sequence. toString prints 22 of the 26 fields; work, reg_city, reg_province and
 * reg_district don't appear in it.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @ClassName RegUserProfileBean
 * @Description 注册获取详细资料
 */

public class RegUserProfileBean implements Parcelable {

    /**
     * Shared constant with the value "user", available to other code as a key for this object.
     */
    public final static String KEY = "user";

    public String mobile;
    public String username;
    public String birthday;
    public String height;
    public String income;
    public String marry_time;
    public String sex;
    public String face;
    public String province;// 地址 省 市
    public String address;

    public String marital;// 婚姻状况
    public String education;//学历

    public String job;//职业
    public String work;// 公司
    public String hobby;
    public String label;
    public String mateage;
    public String wechat;
    public String promo_code;
    public String token;


    /**
     * Location values are held as strings, so no numeric conversion of longitude or latitude
     * happens in this class.
     */
    public String reg_lon;
    public String reg_lat;
    public String reg_address;
    public String reg_city;
    public String reg_province;
    public String reg_district;

    /**
     * Leaves every field null; writeString and readString carry null through a Parcel as null.
     */
    public RegUserProfileBean() {
    }

    /**
     * Reads 26 strings in the writer's order, position for position, so a new field must be
     * inserted at the same spot here and in writeToParcel.
     */
    protected RegUserProfileBean(Parcel in) {
        mobile = in.readString();
        sex = in.readString();
        birthday = in.readString();
        height = in.readString();
        username = in.readString();
        province = in.readString();
        address = in.readString();
        income = in.readString();
        marital = in.readString();
        marry_time = in.readString();
        education = in.readString();
        job = in.readString();
        work = in.readString();
        hobby = in.readString();
        label = in.readString();
        mateage = in.readString();
        face = in.readString();
        promo_code = in.readString();
        token = in.readString();
        wechat = in.readString();
        reg_lon = in.readString();
        reg_lat = in.readString();
        reg_address = in.readString();
        reg_city = in.readString();
        reg_province = in.readString();
        reg_district = in.readString();
    }

    /**
     * Writes strings by position with no tags; a missing or extra write shifts every later field
     * on the reading side, so dropping sex, for example, would put birthday into sex.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(mobile);
        dest.writeString(sex);
        dest.writeString(birthday);
        dest.writeString(height);
        dest.writeString(username);
        dest.writeString(province);
        dest.writeString(address);
        dest.writeString(income);
        dest.writeString(marital);
        dest.writeString(marry_time);
        dest.writeString(education);
        dest.writeString(job);
        dest.writeString(work);
        dest.writeString(hobby);
        dest.writeString(label);
        dest.writeString(mateage);
        dest.writeString(face);
        dest.writeString(promo_code);
        dest.writeString(token);
        dest.writeString(wechat);
        dest.writeString(reg_lon);
        dest.writeString(reg_lat);
        dest.writeString(reg_address);
        dest.writeString(reg_city);
        dest.writeString(reg_province);
        dest.writeString(reg_district);
    }

    @Override
    public int describeContents() {
        return 0;
    }


    public static final Creator<RegUserProfileBean> CREATOR = new Creator<RegUserProfileBean>() {
        @Override
        public RegUserProfileBean createFromParcel(Parcel in) {
            return new RegUserProfileBean(in);
        }

        @Override
        public RegUserProfileBean[] newArray(int size) {
            return new RegUserProfileBean[size];
        }
    };

    /**
     * Lists fields in parcel order up to job, then hobby, wechat, label, mateage, face, three reg_
     * fields, promo_code and token.
     */
    @Override
    public String toString() {
        return "RegUserProfileBean{" +
                "mobile='" + mobile + '\'' +
                ", sex='" + sex + '\'' +
                ", birthday='" + birthday + '\'' +
                ", height='" + height + '\'' +
                ", username='" + username + '\'' +
                ", province='" + province + '\'' +
                ", address='" + address + '\'' +
                ", income='" + income + '\'' +
                ", marital='" + marital + '\'' +
                ", marry_time='" + marry_time + '\'' +
                ", education='" + education + '\'' +
                ", job='" + job + '\'' +
                ", hobby='" + hobby + '\'' +
                ", wechat='" + wechat + '\'' +
                ", label='" + label + '\'' +
                ", mateage='" + mateage + '\'' +
                ", face='" + face + '\'' +
                ", reg_lon='" + reg_lon + '\'' +
                ", reg_lat='" + reg_lat + '\'' +
                ", reg_address='" + reg_address + '\'' +
                ", promo_code='" + promo_code + '\'' +
                ", token='" + token + '\'' +
                '}';
    }
}
