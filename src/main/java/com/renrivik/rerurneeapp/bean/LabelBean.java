/*
 * A label that can travel in a Parcel: writeToParcel and the protected constructor must write and
 * read content and then auditid in the same order, or the two values swap.
 */
package com.renrivik.rerurneeapp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One profile label. auditid is the id of the label's audit record.
 */
public class LabelBean implements Parcelable {
    public String content;
    public String auditid;

    /**
     * As the only constructor declared, it keeps code outside the package and subclasses from
     * creating a label with new; CREATOR uses it to rebuild labels.
     */
    protected LabelBean(Parcel in) {
        content = in.readString();
        auditid = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(content);
        dest.writeString(auditid);
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<LabelBean> CREATOR = new Creator<LabelBean>() {
        @Override
        public LabelBean createFromParcel(Parcel in) {
            return new LabelBean(in);
        }

        @Override
        public LabelBean[] newArray(int size) {
            return new LabelBean[size];
        }
    };

    @Override
    public String toString() {
        // A readable form for logs; equality does not use it.
        return "LabelBean{" +
                "content='" + content + '\'' +
                ", auditid='" + auditid + '\'' +
                '}';
    }
}
