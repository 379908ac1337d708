/*
 * Holds a user's own profile, flags and counters as public fields and moves them through Android
 * Parcels. writeToParcel sets one fixed field sequence, and both the Parcel constructor (reached
 * through CREATOR) and readFromParcel read it back in exactly that sequence, so all three must
 * change together. The sequence is not declaration order: rose_num sits between chat_num and
 * chat_num_e, and progress and score are placed among the popul and promo fields. The photo list
 * is carried as typed Parcelables rebuilt by the PhotoBean CREATOR.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class MineBean implements Parcelable {

    public int chat_downnum;
    public int chat_downnum_e;
    public int chat_num;
    public int chat_num_e;
    public String edit_time;
    public String face;
    public int faceverify;
    public int is_auth;
    public int is_cart;
    public int is_face;
    public int is_house;
    public int is_member;
    public int is_video;
    public String mobile;
    public int popul_grade;
    public String popul_msg;
    public int popul_num;
    public String promo_code;
    public int rose_num;
    public String userid;
    public String username;
    public int is_baisc;
    public int is_selection;
    public int is_dynamaic;
    public String percent;
    public int readauth;
    public int progress;
    public int score;
    public String video_url;
    /**
     * Carried with writeTypedList, so a null list travels as a null marker and reads back as null,
     * while an empty list reads back as a new empty ArrayList.
     */
    public List<RecommendDetailsBean.DataBean.PhotoBean> photo;
    public int im_status;
    public int coin_interface;

    /**
     * Android uses this to rebuild instances from a Parcel; createFromParcel hands the Parcel to
     * the protected constructor, which consumes it field by field.
     */
    public static final Creator<MineBean> CREATOR = new Creator<MineBean>() {
        @Override
        public MineBean createFromParcel(Parcel in) {
            return new MineBean(in);
        }

        @Override
        public MineBean[] newArray(int size) {
            // Only allocates the array; every slot starts out null.
            return new MineBean[size];
        }
    };

    /**
     * Returns 0, declaring no special contents such as file descriptors for this object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Ints and strings are appended by position with no field names, so a reader that skips or
     * reorders one read shifts every later field; swapping the chat_num and rose_num writes, for
     * example, would silently load each value into the other field.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.chat_downnum);
        dest.writeInt(this.chat_downnum_e);
        dest.writeInt(this.chat_num);
        // rose_num is written fourth, ahead of chat_num_e, and both readers expect it in that
        // slot.
        dest.writeInt(this.rose_num);
        dest.writeInt(this.chat_num_e);
        dest.writeString(this.edit_time);
        dest.writeString(this.face);
        dest.writeInt(this.faceverify);
        dest.writeInt(this.is_auth);
        dest.writeInt(this.is_cart);
        dest.writeInt(this.is_face);
        dest.writeInt(this.is_house);
        dest.writeInt(this.is_member);
        dest.writeInt(this.is_video);
        dest.writeString(this.mobile);
        dest.writeInt(this.popul_grade);
        dest.writeString(this.popul_msg);
        dest.writeInt(this.popul_num);
        dest.writeInt(this.progress);
        dest.writeString(this.promo_code);
        dest.writeInt(this.score);
        dest.writeString(this.userid);
        dest.writeString(this.percent);
        dest.writeInt(this.readauth);
        dest.writeInt(this.is_baisc);
        dest.writeInt(this.is_selection);
        dest.writeInt(this.is_dynamaic);
        dest.writeString(this.username);
        dest.writeString(this.video_url);
        // Writes a size header, then each PhotoBean through its own writeToParcel.
        dest.writeTypedList(this.photo);
        dest.writeInt(this.im_status);
        dest.writeInt(this.coin_interface);
    }

    /**
     * Leaves every int at 0 and every reference null, for code that fills the fields directly.
     */
    public MineBean() {
    }

    /**
     * Each read mirrors one write in writeToParcel, and createTypedArrayList needs the same
     * element type's CREATOR that matches what writeTypedList wrote.
     */
    protected MineBean(Parcel in) {
        this.chat_downnum = in.readInt();
        this.chat_downnum_e = in.readInt();
        this.chat_num = in.readInt();
        this.rose_num = in.readInt();
        this.chat_num_e = in.readInt();
        this.edit_time = in.readString();
        this.face = in.readString();
        this.faceverify = in.readInt();
        this.is_auth = in.readInt();
        this.is_cart = in.readInt();
        this.is_face = in.readInt();
        this.is_house = in.readInt();
        this.is_member = in.readInt();
        this.is_video = in.readInt();
        this.mobile = in.readString();
        this.popul_grade = in.readInt();
        this.popul_msg = in.readString();
        this.popul_num = in.readInt();
        this.progress = in.readInt();
        this.promo_code = in.readString();
        this.score = in.readInt();
        this.userid = in.readString();
        this.percent = in.readString();
        this.readauth = in.readInt();
        this.is_baisc = in.readInt();
        this.is_selection = in.readInt();
        this.is_dynamaic = in.readInt();
        this.username = in.readString();
        this.video_url = in.readString();
        this.photo = in.createTypedArrayList(RecommendDetailsBean.DataBean.PhotoBean.CREATOR);
        this.im_status = in.readInt();
        this.coin_interface = in.readInt();
    }

    /**
     * Refills an existing instance with the same read sequence as the Parcel constructor; it is
     * not part of the Parcelable interface, so callers invoke it themselves, and any change to the
     * field sequence must be copied here too.
     */
    public void readFromParcel(Parcel source) {
        this.chat_downnum = source.readInt();
        this.chat_downnum_e = source.readInt();
        this.chat_num = source.readInt();
        this.rose_num = source.readInt();
        this.chat_num_e = source.readInt();
        this.edit_time = source.readString();
        this.face = source.readString();
        this.faceverify = source.readInt();
        this.is_auth = source.readInt();
        this.is_cart = source.readInt();
        this.is_face = source.readInt();
        this.is_house = source.readInt();
        this.is_member = source.readInt();
        this.is_video = source.readInt();
        this.mobile = source.readString();
        this.popul_grade = source.readInt();
        this.popul_msg = source.readString();
        this.popul_num = source.readInt();
        this.progress = source.readInt();
        this.promo_code = source.readString();
        this.score = source.readInt();
        this.userid = source.readString();
        this.percent = source.readString();
        this.readauth = source.readInt();
        this.is_baisc = source.readInt();
        this.is_selection = source.readInt();
        this.is_dynamaic = source.readInt();
        this.username = source.readString();
        this.video_url = source.readString();
        this.photo = source.createTypedArrayList(RecommendDetailsBean.DataBean.PhotoBean.CREATOR);
        this.im_status = source.readInt();
        this.coin_interface = source.readInt();
    }

}
