/*
 * Carries a code, a message and a list of VipPriceBean price options through Android's Parcel
 * mechanism. On each level, the reading constructor and writeToParcel must handle the fields in
 * exactly the same order. The outer object's list is written and rebuilt through
 * VipPriceBean.CREATOR.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VipPriceDataBean implements Parcelable {

    /**
     * Reads code, msg, then the list, matching writeToParcel. createTypedArrayList gives back null
     * when a null list was written, because writeTypedList then stores only a size of -1.
     */
    protected VipPriceDataBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
        data = in.createTypedArrayList(VipPriceDataBean.VipPriceBean.CREATOR);
    }

    public String code;
    public String msg;
    public List<VipPriceBean> data;

    public static class VipPriceBean implements Parcelable {

        public String product_id;
        public String actual_sum;
        public String actual_aver;
        public String duration;
        public String discount;

        /**
         * The five strings are read in the order writeToParcel writes them. Reordering either side
         * would shift every value into the wrong field.
         */
        protected VipPriceBean(Parcel in) {
            product_id = in.readString();
            actual_sum = in.readString();
            actual_aver = in.readString();
            duration = in.readString();
            discount = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(product_id);
            dest.writeString(actual_sum);
            dest.writeString(actual_aver);
            dest.writeString(duration);
            dest.writeString(discount);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Android finds this static field by name to rebuild instances, and the outer constructor
         * passes it to createTypedArrayList.
         */
        public static final Creator<VipPriceBean> CREATOR = new Creator<VipPriceBean>() {
            @Override
            public VipPriceBean createFromParcel(Parcel in) {
                return new VipPriceBean(in);
            }

            @Override
            public VipPriceBean[] newArray(int size) {
                return new VipPriceBean[size];
            }
        };
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(code);
        parcel.writeString(msg);
        // writeTypedList stores the list size first, then calls each element's writeToParcel in
        // turn.
        parcel.writeTypedList(data);
    }

    public static final Creator<VipPriceDataBean> CREATOR = new Creator<VipPriceDataBean>() {
        @Override
        public VipPriceDataBean createFromParcel(Parcel in) {
            return new VipPriceDataBean(in);
        }

        @Override
        public VipPriceDataBean[] newArray(int size) {
            return new VipPriceDataBean[size];
        }
    };
}
