/*
 * Carries one member's profile as mostly string-typed fields and can be passed between Android
 * components as a Parcelable. The Parcel constructor and writeToParcel must read and write the
 * same fields in the same order. Only the fields they handle survive a round trip; any other field
 * comes back as null, or as 0 for sex. The boolean helpers turn coded string flags into answers
 * with TextUtils.equals, so a null flag gives false rather than throwing.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.util.List;

public class BasicBean implements Parcelable {

    public String im_name;
    public String userid;
    public String username;
    public String is_member;
    public String is_video;//是否视频认证 1-未申请，2-已认证，3-不确定状态认证
    public String is_auth;
    public String is_cart;
    public String is_house;
    public String is_face;
    public String zodiac;

    public String job;    // 职业
    public String birthday;
    public String is_child; // 是否有孩子
    public String age;
    public String income;   // 收入
    public String face;
    /**
     * Private with its own getter and setter; it is read back near the end of the Parcel sequence,
     * after lovenum.
     */
    private String constell;
    public String address;
    public String description;
    public String height;
    public String province; // 所在地
    private String iplocation; // ip定位
    private String show_iplocation; // 是否显示ip定位 （1-显示，0-不显示）
    public String household; //是否有房'	字符串	type为1返回：1-未填写、2-是、3-否
    public String is_chacode; // 查看微信，0-不可查看，1-可查看
    public List<HobbyBean> hobby;    // id-爱好id，name-爱好，value:1-选中，0-未选中
    public List<LabelBean> label;
    /**
     * Nested object holding the number and its status; it is exposed through getWxNumber and is
     * not written to the Parcel.
     */
    public WxNumber wx_number;

    public String weight;
    public String marital;
    public String faith;
    public String is_drink;
    public String is_smoke;
    public String famous;
    public String marry_time;
    public String mateage;
    public String education;
    public String is_retire;
    public String health;
    public String security;
    public String is_agree;
    public String video_url;
    public int sex;
    public int lovenum;
    public String is_sms;

    public WxNumber getWxNumber() {
        return wx_number;
    }

    /**
     * Fields are package-private with getters only, so code outside the package can read them but
     * never set them.
     */
    public static class WxNumber{
        String wx_number;
        int status;

        public String getWx_number() {
            return wx_number;
        }

        public int getStatus() {
            return status;
        }
    }

    /**
     * Reads values back in exactly the order writeToParcel wrote them. Adding a field means
     * inserting a matching read here and a write there at the same position, or every later value
     * shifts onto the wrong field.
     */
    protected BasicBean(Parcel in) {
        im_name = in.readString();
        userid = in.readString();
        username = in.readString();
        is_member = in.readString();
        is_video = in.readString();
        is_auth = in.readString();
        is_cart = in.readString();
        is_house = in.readString();
        is_face = in.readString();
        job = in.readString();
        birthday = in.readString();
        is_child = in.readString();
        age = in.readString();
        income = in.readString();
        face = in.readString();
        address = in.readString();
        description = in.readString();
        height = in.readString();
        province = in.readString();
        // createTypedArrayList uses each element type's CREATOR; if the list was written as null,
        // it reads back as null rather than as an empty list.
        hobby = in.createTypedArrayList(HobbyBean.CREATOR);
        label = in.createTypedArrayList(LabelBean.CREATOR);
        weight = in.readString();
        marital = in.readString();
        faith = in.readString();
        is_drink = in.readString();
        is_smoke = in.readString();
        famous = in.readString();
        marry_time = in.readString();
        mateage = in.readString();
        education = in.readString();
        is_retire = in.readString();
        health = in.readString();
        security = in.readString();
        is_agree = in.readString();
        is_chacode = in.readString();
        video_url = in.readString();
        // The single int in the sequence: readInt must line up with the writeInt in writeToParcel,
        // or every string after it is misread.
        lovenum = in.readInt();
        constell = in.readString();
        household = in.readString();
        is_sms = in.readString();
    }

    /**
     * Writes strings, the hobby and label typed lists, then lovenum as an int, and finally
     * constell, household and is_sms. The constructor depends on this exact order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(im_name);
        dest.writeString(userid);
        dest.writeString(username);
        dest.writeString(is_member);
        dest.writeString(is_video);
        dest.writeString(is_auth);
        dest.writeString(is_cart);
        dest.writeString(is_house);
        dest.writeString(is_face);
        dest.writeString(job);
        dest.writeString(birthday);
        dest.writeString(is_child);
        dest.writeString(age);
        dest.writeString(income);
        dest.writeString(face);
        dest.writeString(address);
        dest.writeString(description);
        dest.writeString(height);
        dest.writeString(province);
        dest.writeTypedList(hobby);
        dest.writeTypedList(label);
        dest.writeString(weight);
        dest.writeString(marital);
        dest.writeString(faith);
        dest.writeString(is_drink);
        dest.writeString(is_smoke);
        dest.writeString(famous);
        dest.writeString(marry_time);
        dest.writeString(mateage);
        dest.writeString(education);
        dest.writeString(is_retire);
        dest.writeString(health);
        dest.writeString(security);
        dest.writeString(is_agree);
        dest.writeString(is_chacode);
        dest.writeString(video_url);
        dest.writeInt(lovenum);
        dest.writeString(constell);
        dest.writeString(household);
        dest.writeString(is_sms);
    }

    public String getShow_iplocation() {
        return show_iplocation;
    }

    public void setShow_iplocation(String show_iplocation) {
        this.show_iplocation = show_iplocation;
    }

    public String getIplocation() {
        return iplocation;
    }

    public void setIplocation(String iplocation) {
        this.iplocation = iplocation;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays when a BasicBean is read from a Parcel or
     * Bundle.
     */
    public static final Creator<BasicBean> CREATOR = new Creator<BasicBean>() {
        @Override
        public BasicBean createFromParcel(Parcel in) {
            return new BasicBean(in);
        }

        @Override
        public BasicBean[] newArray(int size) {
            return new BasicBean[size];
        }
    };

    // 是否为会员
    public boolean isVip() {
        // Only the exact string "2" counts as a member; "1", an empty string or null all give
        // false.
        return TextUtils.equals("2", is_member);
    }

    public String getIs_video() {
        return is_video;
    }

    public void setIs_video(String is_video) {
        this.is_video = is_video;
    }

    // 获取所在地
    public String getAddress() {
        return address;
    }

    /**
     * Joins province and address with a dash, for example "A" and "B" give "A-B". If either one is
     * null or empty, the result is an empty string rather than a partial value.
     */
    public String getCity() {
        String c = "";
        if (!TextUtils.isEmpty(province) && !TextUtils.isEmpty(address)) {
            c = province + "-" + address;
        }
        return c;
    }

    public String getHousehold() {
        return household;
    }

    public void setHousehold(String household) {
        this.household = household;
    }

    public String getConstell() {
        return constell;
    }

    public void setConstell(String constell) {
        this.constell = constell;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    // 获取生肖
    public String getZodiac() {
        return zodiac;
    }

    // 获取是否有孩子
    public String getIs_child() {
        return is_child;
    }

    // 获取是否微信可见
    public boolean isChatCode() {
        // True only when is_chacode is exactly "1"; "0" or null give false.
        return TextUtils.equals("1", is_chacode);
    }

    public String getIs_member() {
        return is_member;
    }

    public void setIs_member(String is_member) {
        this.is_member = is_member;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public String getJob() {
        return job;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFace() {
        return face;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getDescription() {
        return description;
    }

    public String getWeight() {
        return weight;
    }

    public String getMarital() {
        return marital;
    }

    public String getIs_sms() {
        return is_sms;
    }

    public void setIs_sms(String is_sms) {
        this.is_sms = is_sms;
    }

    public String getFaith() {
        return faith;
    }

    public String getIs_drink() {
        return is_drink;
    }

    public String getIs_smoke() {
        return is_smoke;
    }

    public String getMarry_time() {
        return marry_time;
    }

    public String getBirthday() {
        return birthday;
    }

    /**
     * True only for the exact string "2"; TextUtils.equals returns false when is_auth is null.
     */
    public boolean isIdCardAuth() {
        return TextUtils.equals(is_auth, "2");
    }

    public boolean isVideoAuth() {
        // Counts both "2" and "3" as authenticated, so "1" or null give false, while "3" gives
        // true even though its state is marked uncertain.
        return TextUtils.equals(is_video, "2") || TextUtils.equals(is_video, "3");
    }

    /**
     * The house and car checks follow the same rule as the ID check: only the exact value "2"
     * passes.
     */
    public boolean isHouseAuth() {
        return TextUtils.equals(is_house, "2");
    }

    public boolean isCarAuth() {
        return TextUtils.equals(is_cart, "2");
    }

}
