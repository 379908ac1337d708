/*
 * Parcelable response holding a code, a message and a list of WeiXinItemData entries. Each entry
 * has a user id, a time string and a nested BasicBean. For each class, the order of fields in
 * writeToParcel must match the order in its reading constructor.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class WeiXinDataBean implements Parcelable {

    public String code;
    public String msg;
    public List<WeiXinItemData> data;

    protected WeiXinDataBean(Parcel in) {
        code = in.readString();
        msg = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(msg);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Entries are written as addtime, touserid, then basic, and read back the same way.
     */
    public static class WeiXinItemData implements Parcelable {

        public String touserid;
        public String addtime;
        public BasicBean basic;

        protected WeiXinItemData(Parcel in) {
            // addtime is read before touserid, mirroring writeToParcel. The order in which the
            // fields are declared plays no part.
            addtime = in.readString();
            touserid = in.readString();
            // readParcelable needs a class loader that can find BasicBean's CREATOR, so it is
            // given the loader that loaded BasicBean itself.
            basic = in.readParcelable(BasicBean.class.getClassLoader());
        }

        public static final Creator<WeiXinItemData> CREATOR = new Creator<WeiXinItemData>() {
            @Override
            public WeiXinItemData createFromParcel(Parcel in) {
                return new WeiXinItemData(in);
            }

            @Override
            public WeiXinItemData[] newArray(int size) {
                return new WeiXinItemData[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel parcel, int i) {
            parcel.writeString(addtime);
            parcel.writeString(touserid);
            // writeParcelable stores the class name of basic before its contents, which lets
            // readParcelable pick the matching CREATOR. A null basic is written as a null marker
            // and comes back as null.
            parcel.writeParcelable(basic, i);
        }
    }

    /**
     * Android looks this field up by name to rebuild WeiXinDataBean from a parcel.
     */
    public static final Creator<WeiXinDataBean> CREATOR = new Creator<WeiXinDataBean>() {
        @Override
        public WeiXinDataBean createFromParcel(Parcel in) {
            return new WeiXinDataBean(in);
        }

        @Override
        public WeiXinDataBean[] newArray(int size) {
            return new WeiXinDataBean[size];
        }
    };

}
