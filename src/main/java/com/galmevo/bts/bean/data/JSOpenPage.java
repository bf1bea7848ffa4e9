/*
 * Payload naming an android_page with an args string and two flags; it also implements Parcelable,
 * so it can be placed in an Android Bundle.
 */
package com.galmevo.bts.bean.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPage implements JSData,Parcelable {

    @JSONField(name = "android_page")
    public String android_page;

    @JSONField(name = "args")
    public String args;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
    @JSONField(name = "need_login")
    public boolean need_login;

    /**
     * Public, so outside code such as fastjson can create an empty instance; the Parcel
     * constructor is protected.
     */
    public JSOpenPage() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in JSOpenPage(Parcel): two strings, then
        // closeCurrent, then need_login; swapping any pair silently mixes up the values.
        dest.writeString(this.android_page);
        dest.writeString(this.args);
        // Each boolean is written as one byte, 1 or 0; on reading, any nonzero byte becomes true.
        dest.writeByte(this.closeCurrent ? (byte) 1 : (byte) 0);
        dest.writeByte(this.need_login ? (byte) 1 :(byte) 0);
    }

    protected JSOpenPage(Parcel in) {
        this.android_page = in.readString();
        this.args = in.readString();
        this.closeCurrent = in.readByte() != 0;
        this.need_login = in.readByte() != 0;
    }

    /**
     * Android finds this static field by its name to rebuild instances; newArray returns an array
     * of nulls of the given size.
     */
    public static final Parcelable.Creator<JSOpenPage> CREATOR = new Parcelable.Creator<JSOpenPage>() {
        @Override
        public JSOpenPage createFromParcel(Parcel source) {
            return new JSOpenPage(source);
        }

        @Override
        public JSOpenPage[] newArray(int size) {
            return new JSOpenPage[size];
        }
    };

}
