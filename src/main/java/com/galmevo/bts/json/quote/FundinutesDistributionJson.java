/*
 * Holds one inflow and outflow pair with a long time value. fastjson fills it, and it passes
 * through a Parcel as two floats and then a long, with the reader and the writer keeping that same
 * order.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FundinutesDistributionJson implements Parcelable {
    @JSONField(name = "inflow")
    public float inflow;

    @JSONField(name = "outflow")
    public float outflow;

    @JSONField(name = "time")
    public long time;

    public FundinutesDistributionJson() {
    }

    /**
     * Reading the long before the floats would misalign all three values, since a Parcel stores
     * them as a raw sequence without names.
     */
    protected FundinutesDistributionJson(Parcel in) {
        inflow = in.readFloat();
        outflow = in.readFloat();
        time = in.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(inflow);
        dest.writeFloat(outflow);
        dest.writeLong(time);
    }

    public static final Creator<FundinutesDistributionJson> CREATOR = new Creator<FundinutesDistributionJson>() {
        @Override
        public FundinutesDistributionJson createFromParcel(Parcel in) {
            return new FundinutesDistributionJson(in);
        }

        @Override
        public FundinutesDistributionJson[] newArray(int size) {
            return new FundinutesDistributionJson[size];
        }
    };
}
