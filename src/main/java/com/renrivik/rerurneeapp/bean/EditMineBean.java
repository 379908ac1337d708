/*
 * Groups the profile edit screen's data: a completion percent, a self-description, basic and
 * selection info, photos and two int flags. As a Parcelable it carries only percent and
 * description, each through its own nested Parcelable with a CREATOR. The other fields are not
 * written, so they come back null or 0 after a Parcel round trip.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EditMineBean implements Parcelable {

    /**
     * Reads the two nested objects in the same order writeToParcel writes them. Passing each
     * class's own class loader lets readParcelable find that class's CREATOR.
     */
    protected EditMineBean(Parcel in) {
        percent = in.readParcelable(PercentBean.class.getClassLoader());
        description = in.readParcelable(DescriptionBean.class.getClassLoader());
    }

    public static final Creator<EditMineBean> CREATOR = new Creator<EditMineBean>() {
        @Override
        public EditMineBean createFromParcel(Parcel in) {
            return new EditMineBean(in);
        }

        @Override
        public EditMineBean[] newArray(int size) {
            return new EditMineBean[size];
        }
    };

    public static class PercentBean implements Parcelable {

        public String finish_level;
        public int finish_percent;

        /**
         * Reads the int before the string, matching writeToParcel below; swapping either side
         * breaks decoding.
         */
        protected PercentBean(Parcel in) {
            finish_percent = in.readInt();
            finish_level = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(finish_percent);
            dest.writeString(finish_level);
        }

        public static final Creator<PercentBean> CREATOR = new Creator<PercentBean>() {
            @Override
            public PercentBean createFromParcel(Parcel in) {
                return new PercentBean(in);
            }

            @Override
            public PercentBean[] newArray(int size) {
                return new PercentBean[size];
            }
        };
    }

    public static class DescriptionBean implements Parcelable {
        public int status;
        public String content;

        /**
         * Reads content first and status second, the same order DescriptionBean's writeToParcel
         * uses.
         */
        protected DescriptionBean(Parcel in) {
            content = in.readString();
            status = in.readInt();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(content);
            dest.writeInt(status);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DescriptionBean> CREATOR = new Creator<DescriptionBean>() {
            @Override
            public DescriptionBean createFromParcel(Parcel in) {
                return new DescriptionBean(in);
            }

            @Override
            public DescriptionBean[] newArray(int size) {
                return new DescriptionBean[size];
            }
        };
    }

    public PercentBean percent;
    public DescriptionBean description;
    /**
     * These fields and the int flags below are never written to the Parcel.
     */
    public BasicBean basic;
    public SelectionBean selection;
    public List<RecommendDetailsBean.DataBean.PhotoBean> photo;
    public int is_selection;
    public int is_baisc;

    /**
     * Passes flags on to the nested writes. A null percent or description is written as a null
     * marker and reads back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(percent, flags);
        dest.writeParcelable(description, flags);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
