/*
 * One read-only user card holding identity, avatar, place, two verification flags, age and height,
 * exposed through getters with no setters.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * One user card of the SMS activity list. is_auth "2" means verified, is_video "3" a video check.
 */
public class SmsBean {

    private String userid;
    private String im_name;
    private String face;
    private String username;
    private String province;
    private String address;
    /**
     * Both flags are Strings, so checks compare text such as "2" rather than numbers, unlike the
     * int flags in ToEncounterBean.
     */
    private String is_auth;
    private String is_video;
    private int age;
    private int height;

    public String getUserid() {
        return userid;
    }

    public String getIm_name() {
        return im_name;
    }

    public String getFace() {
        return face;
    }

    public String getUsername() {
        return username;
    }

    public String getProvince() {
        return province;
    }

    public String getAddress() {
        return address;
    }

    public String getIs_auth() {
        return is_auth;
    }

    public String getIs_video() {
        return is_video;
    }

    public int getAge() {
        return age;
    }

    public int getHeight() {
        return height;
    }
}
