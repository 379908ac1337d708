/*
 * Describes one hobby with a name, an optional dictionary id and a selected state, plus flags for
 * custom and add entries. The Parcel form carries name, dictionaryid, value and custom, but not
 * add.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HobbyBean implements Parcelable {
    /**
     * value is meant to hold one of these two states; nothing here stops other ints from being
     * stored.
     */
    public static final int UNSELECT = 0;
    public static final int SELECTED = 1;
    public String name;
    public String dictionaryid;
    public int value;
    public boolean custom; // true自定义
    public boolean add; // 是否是添加爱好

    protected HobbyBean(Parcel in) {
        name = in.readString();
        dictionaryid = in.readString();
        value = in.readInt();
        // The boolean travels as one byte, and any nonzero byte reads back as true. add is not
        // read, so it comes back false.
        custom = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(dictionaryid);
        dest.writeInt(value);
        dest.writeByte((byte) (custom ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<HobbyBean> CREATOR = new Creator<HobbyBean>() {
        @Override
        public HobbyBean createFromParcel(Parcel in) {
            return new HobbyBean(in);
        }

        @Override
        public HobbyBean[] newArray(int size) {
            return new HobbyBean[size];
        }
    };

    @Override
    public String toString() {
        return "HobbyBean{" +
                "name='" + name + '\'' +
                ", dictionaryid='" + dictionaryid + '\'' +
                ", value='" + value + '\'' +
                ", custom=" + custom +
                '}';
    }


    /**
     * Marks the entry as an added hobby with add set to true, and leaves dictionaryid null.
     */
    public HobbyBean(String name, int state, boolean custom) {
        this.name = name;
        this.value = state;
        this.custom = custom;
        this.add = true;
    }

    /**
     * A dictionary-backed entry: add stays false and the id is kept.
     */
    public HobbyBean(String name, String dictionaryid, int state, boolean custom) {
        this.name = name;
        this.dictionaryid = dictionaryid;
        this.value = state;
        this.custom = custom;
    }
}
