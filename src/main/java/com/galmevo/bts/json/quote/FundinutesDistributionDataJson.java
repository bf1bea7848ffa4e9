/*
 * Holds a list of FundinutesDistributionJson entries from the minutes_15 key and a usd_cny_rate,
 * and copies both through a Parcel as a typed list followed by a float.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FundinutesDistributionDataJson implements Parcelable {

    @JSONField(name = "minutes_15")
    public List<FundinutesDistributionJson> minutes_15;

    @JSONField(name = "usd_cny_rate")
    public float usd_cny_rate;

    public FundinutesDistributionDataJson() {
    }

    /**
     * The list must be read before the float because writeToParcel writes it first;
     * createTypedArrayList builds each element through FundinutesDistributionJson.CREATOR.
     */
    protected FundinutesDistributionDataJson(Parcel in) {
        minutes_15 = in.createTypedArrayList(FundinutesDistributionJson.CREATOR);
        usd_cny_rate = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeTypedList records the element count ahead of the elements, and createTypedArrayList
        // uses that count to know how many to read.
        dest.writeTypedList(minutes_15);
        dest.writeFloat(usd_cny_rate);
    }

    public static final Creator<FundinutesDistributionDataJson> CREATOR = new Creator<FundinutesDistributionDataJson>() {
        @Override
        public FundinutesDistributionDataJson createFromParcel(Parcel in) {
            return new FundinutesDistributionDataJson(in);
        }

        @Override
        public FundinutesDistributionDataJson[] newArray(int size) {
            return new FundinutesDistributionDataJson[size];
        }
    };
}
