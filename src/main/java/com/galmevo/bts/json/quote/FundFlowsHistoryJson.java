/*
 * Holds one history row: a day count, avg_usd, pure_inflow_usd, inflow_usd and outflow_usd, a long
 * time value and an increase rate. fastjson parses it, and it is sent through a Parcel. The parcel
 * order differs from the declaration order, so the reader and the writer must be kept in step by
 * hand.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FundFlowsHistoryJson implements Parcelable {
    @JSONField(name = "day_count")
    public int day_count;

    @JSONField(name = "avg_usd")
    public float avg_usd;

    @JSONField(name = "pure_inflow_usd")
    public float pure_inflow_usd;

    @JSONField(name = "inflow_usd")
    public float inflow_usd;

    @JSONField(name = "outflow_usd")
    public float outflow_usd;

    @JSONField(name = "time")
    public long time;

    @JSONField(name = "increase_rate")
    public float increase_rate;

    public FundFlowsHistoryJson() {
    }

    /**
     * Reads outflow, inflow, pure inflow, average, time, increase rate, then day_count, mirroring
     * writeToParcel; reading the long at a float's position would misalign every later field.
     */
    protected FundFlowsHistoryJson(Parcel in) {
        outflow_usd = in.readFloat();
        inflow_usd = in.readFloat();
        pure_inflow_usd = in.readFloat();
        avg_usd = in.readFloat();
        time = in.readLong();
        increase_rate = in.readFloat();
        day_count = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(outflow_usd);
        dest.writeFloat(inflow_usd);
        dest.writeFloat(pure_inflow_usd);
        dest.writeFloat(avg_usd);
        dest.writeLong(time);
        dest.writeFloat(increase_rate);
        dest.writeInt(day_count);
    }

    public static final Creator<FundFlowsHistoryJson> CREATOR = new Creator<FundFlowsHistoryJson>() {
        @Override
        public FundFlowsHistoryJson createFromParcel(Parcel in) {
            return new FundFlowsHistoryJson(in);
        }

        @Override
        public FundFlowsHistoryJson[] newArray(int size) {
            return new FundFlowsHistoryJson[size];
        }
    };
}
