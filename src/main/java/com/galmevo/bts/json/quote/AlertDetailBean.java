/*
 * Carries four thresholds, for price and for 24-hour change, each as a float plus a boolean flag.
 * fastjson fills them from JSON, and the class passes between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor form a pair: the constructor must read fields in
 * exactly the order they are written, so adding or moving a field means editing both together.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class AlertDetailBean implements Parcelable {
    @JSONField(name = "price_above_set")
    public boolean price_above_set;

    @JSONField(name = "price_above")
    public float price_above;

    @JSONField(name = "price_under_set")
    public boolean price_under_set;

    @JSONField(name = "price_under")
    public float price_under;

    @JSONField(name = "change24_above_set")
    public boolean change24_above_set;

    @JSONField(name = "change24_above")
    public float change24_above;

    @JSONField(name = "change24_under_set")
    public boolean change24_under_set;

    @JSONField(name = "change24_under")
    public float change24_under;

    public AlertDetailBean() {
    }

    /**
     * Rebuilds from a Parcel by reading each float before its flag, matching writeToParcel; a
     * mismatch would shift every later read.
     */
    protected AlertDetailBean(Parcel in) {
        price_above = in.readFloat();
        // Flags travel as a byte, so any nonzero byte reads back as true.
        price_above_set = in.readByte() != 0;
        price_under = in.readFloat();
        price_under_set = in.readByte() != 0;
        change24_above = in.readFloat();
        change24_above_set = in.readByte() != 0;
        change24_under = in.readFloat();
        change24_under_set = in.readByte() != 0;
    }
    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(price_above);
        dest.writeByte((byte) (price_above_set ? 1 : 0));
        dest.writeFloat(price_under);
        dest.writeByte((byte) (price_under_set ? 1 : 0));
        dest.writeFloat(change24_above);
        dest.writeByte((byte) (change24_above_set ? 1 : 0));
        dest.writeFloat(change24_under);
        dest.writeByte((byte) (change24_under_set ? 1 : 0));
    }

    public static final Creator<AlertDetailBean> CREATOR = new Creator<AlertDetailBean>() {
        @Override
        public AlertDetailBean createFromParcel(Parcel in) {
            return new AlertDetailBean(in);
        }

        @Override
        public AlertDetailBean[] newArray(int size) {
            return new AlertDetailBean[size];
        }
    };
}
