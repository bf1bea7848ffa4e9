/*
 * Groups two lists of FundFlowsHistoryJson, parsed from the days and sums keys, with a rate, a
 * cursor string and a has_more flag. It crosses Android components as a Parcelable. The Parcel
 * constructor reads fields in the exact order writeToParcel writes them: flows, sums, rate,
 * cursor, flag.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FundFlowsHistoryDataJson implements Parcelable {
    /**
     * The JSON key is days, though the field is named flows.
     */
    @JSONField(name = "days")
    public List<FundFlowsHistoryJson> flows;

    @JSONField(name = "sums")
    public List<FundFlowsHistoryJson> sums;

    @JSONField(name = "usd_cny_rate")
    public float usd_cny_rate;

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "has_more")
    public boolean has_more;

    public FundFlowsHistoryDataJson() {
    }

    protected FundFlowsHistoryDataJson(Parcel in) {
        // createTypedArrayList builds each element through its CREATOR; a list written as null by
        // writeTypedList comes back as null rather than empty.
        flows = in.createTypedArrayList(FundFlowsHistoryJson.CREATOR);
        sums = in.createTypedArrayList(FundFlowsHistoryJson.CREATOR);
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
        dest.writeTypedList(flows);
        dest.writeTypedList(sums);
        dest.writeFloat(usd_cny_rate);
        dest.writeString(cursor);
        dest.writeByte((byte) (has_more ? 1 : 0));
    }

    public static final Creator<FundFlowsHistoryDataJson> CREATOR = new Creator<FundFlowsHistoryDataJson>() {
        @Override
        public FundFlowsHistoryDataJson createFromParcel(Parcel in) {
            return new FundFlowsHistoryDataJson(in);
        }

        @Override
        public FundFlowsHistoryDataJson[] newArray(int size) {
            return new FundFlowsHistoryDataJson[size];
        }
    };
}
