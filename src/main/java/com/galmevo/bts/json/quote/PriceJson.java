/*
 * Holds one time and price point, a long and a float, parsed by fastjson and passed through a
 * Parcel with the long first.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PriceJson implements Parcelable {
    @JSONField(name = "time")
    public long time;
    @JSONField(name = "price")
    public float price;

    public PriceJson() {
    }

    /**
     * Reads the long before the float to match writeToParcel; the Parcel has no field names, so
     * order is the only link.
     */
    protected PriceJson(Parcel in) {
        time = in.readLong();
        price = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(time);
        dest.writeFloat(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<PriceJson> CREATOR = new Creator<PriceJson>() {
        @Override
        public PriceJson createFromParcel(Parcel in) {
            return new PriceJson(in);
        }

        @Override
        public PriceJson[] newArray(int size) {
            return new PriceJson[size];
        }
    };
}
