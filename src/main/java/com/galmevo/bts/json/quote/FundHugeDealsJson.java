/*
 * Holds one deal record: an int type, a long time and three float amounts, parsed by fastjson and
 * carried in a Parcel. The time field is declared second but travels last in the parcel.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FundHugeDealsJson implements Parcelable {
    @JSONField(name = "type")
    public int type;

    @JSONField(name = "time")
    public long time;

    @JSONField(name = "usd_price")
    public float usd_price;

    @JSONField(name = "usd_count")
    public float usd_count;

    @JSONField(name = "btc_count")
    public float btc_count;

    public FundHugeDealsJson() {
    }

    /**
     * The order here is type, usd_price, usd_count, btc_count, time, matching writeToParcel;
     * moving the long read earlier would misread both it and the floats after it.
     */
    protected FundHugeDealsJson(Parcel in) {
        type = in.readInt();
        usd_price = in.readFloat();
        usd_count = in.readFloat();
        btc_count = in.readFloat();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeFloat(usd_price);
        dest.writeFloat(usd_count);
        dest.writeFloat(btc_count);
        dest.writeLong(time);
    }

    public static final Creator<FundHugeDealsJson> CREATOR = new Creator<FundHugeDealsJson>() {
        @Override
        public FundHugeDealsJson createFromParcel(Parcel in) {
            return new FundHugeDealsJson(in);
        }

        @Override
        public FundHugeDealsJson[] newArray(int size) {
            return new FundHugeDealsJson[size];
        }
    };
}
