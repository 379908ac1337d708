/*
 * Holds one banner entry as plain public fields filled in from outside, with no validation or
 * conversion. toString writes every field by name for logging, putting string fields in single
 * quotes and leaving numeric fields bare.
 */
package com.renrivik.rerurneeapp.bean;

/**
 * {banner图}
 */

public class BannerBean {

    public String title;
    public int img_type;
    public int active_type;
    public String url;
    public String thumb;
    public String start_time;
    public String end_time;
    public int command;
    public String type;
    public int is_banner;

    @Override
    public String toString() {
        // A null string field prints as the text null inside its quotes, because Java string
        // concatenation turns a null reference into "null".
        return "BannerBean{" +
                "title='" + title + '\'' +
                ", img_type=" + img_type +
                ", active_type=" + active_type +
                ", url='" + url + '\'' +
                ", thumb='" + thumb + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", command=" + command +
                ", type='" + type + '\'' +
                ", is_banner=" + is_banner +
                '}';
    }
}
