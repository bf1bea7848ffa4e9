/*
 * Holds CNY, USD and BTC amounts as floats, parsed from upper-case JSON keys and carried through a
 * Parcel in that same order.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class MoneyJson implements Parcelable {
    @JSONField(name = "CNY")
    public float CNY;
    @JSONField(name = "USD")
    public float USD;
    @JSONField(name = "BTC")
    public float BTC;

    /**
     * The no-argument constructor is protected, so code outside this package that is not a
     * subclass cannot call it directly.
     */
    protected MoneyJson() {
    }

    /**
     * Reads CNY, USD, BTC in the order writeToParcel writes them.
     */
    protected MoneyJson(Parcel in) {
        CNY = in.readFloat();
        USD = in.readFloat();
        BTC = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(CNY);
        dest.writeFloat(USD);
        dest.writeFloat(BTC);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MoneyJson> CREATOR = new Creator<MoneyJson>() {
        @Override
        public MoneyJson createFromParcel(Parcel in) {
            return new MoneyJson(in);
        }

        @Override
        public MoneyJson[] newArray(int size) {
            return new MoneyJson[size];
        }
    };
}
