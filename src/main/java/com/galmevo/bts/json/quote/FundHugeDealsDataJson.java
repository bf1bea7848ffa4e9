/*
 * Holds a list of FundHugeDealsJson parsed from the deals key, together with a cursor string, a
 * has_more flag and a rate, and can be written to a Parcel. The parcel order puts deals first and
 * the flag last, which differs from the declaration order and must match in both directions.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FundHugeDealsDataJson implements Parcelable {

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "has_more")
    public boolean has_more;

    @JSONField(name = "deals")
    public List<FundHugeDealsJson> deals;

    @JSONField(name = "usd_cny_rate")
    public float usd_cny_rate;

    public FundHugeDealsDataJson() {
    }

    /**
     * Reads deals, rate, cursor, then the flag, as writeToParcel writes them; a null deals list
     * reads back as null.
     */
    protected FundHugeDealsDataJson(Parcel in) {
        deals = in.createTypedArrayList(FundHugeDealsJson.CREATOR);
        usd_cny_rate = in.readFloat();
        cursor = in.readString();
        has_more = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(deals);
        dest.writeFloat(usd_cny_rate);
        dest.writeString(cursor);
        dest.writeByte((byte) (has_more ? 1 : 0));
    }

    public static final Creator<FundHugeDealsDataJson> CREATOR = new Creator<FundHugeDealsDataJson>() {
        @Override
        public FundHugeDealsDataJson createFromParcel(Parcel in) {
            return new FundHugeDealsDataJson(in);
        }

        @Override
        public FundHugeDealsDataJson[] newArray(int size) {
            return new FundHugeDealsDataJson[size];
        }
    };
}
