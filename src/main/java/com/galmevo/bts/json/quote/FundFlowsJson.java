/*
 * Holds inflow and outflow amounts split into big, middle and small tiers, plus a net inflow, a
 * percentage for each tier and direction, and a usd_cny_rate. All are floats parsed by fastjson.
 * The class passes between Android components as a Parcelable, with the Parcel constructor reading
 * the fourteen floats in the order writeToParcel writes them.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FundFlowsJson implements Parcelable {

    /**
     * The code computes nothing from these fields; net_inflow and the percentages are stored as
     * received, not derived from the tier amounts.
     */
    @JSONField(name = "big_inflow")
    public float big_inflow;
    @JSONField(name = "middle_inflow")
    public float middle_inflow;
    @JSONField(name = "small_inflow")
    public float small_inflow;

    @JSONField(name = "big_outflow")
    public float big_outflow;
    @JSONField(name = "middle_outflow")
    public float middle_outflow;
    @JSONField(name = "small_outflow")
    public float small_outflow;

    @JSONField(name = "net_inflow")
    public float net_inflow;

    /**
     * Percentages arrive from JSON and are not checked against each other, so their sum is
     * whatever the JSON holds.
     */
    @JSONField(name = "big_inflow_percentage")
    public float big_inflow_percentage;
    @JSONField(name = "middle_inflow_percentage")
    public float middle_inflow_percentage;
    @JSONField(name = "small_inflow_percentage")
    public float small_inflow_percentage;

    @JSONField(name = "big_outflow_percentage")
    public float big_outflow_percentage;
    @JSONField(name = "middle_outflow_percentage")
    public float middle_outflow_percentage;
    @JSONField(name = "small_outflow_percentage")
    public float small_outflow_percentage;

    /**
     * The rate travels with the amounts; if its key is absent from the JSON it stays at the float
     * default of 0.
     */
    @JSONField(name = "usd_cny_rate")
    public float usd_cny_rate;

    public FundFlowsJson() {
    }

    /**
     * All fields are floats, so only the order ties each read to its write; swapping two lines
     * would silently exchange values rather than fail.
     */
    protected FundFlowsJson(Parcel in) {
        big_inflow = in.readFloat();
        middle_inflow = in.readFloat();
        small_inflow = in.readFloat();
        big_outflow = in.readFloat();
        middle_outflow = in.readFloat();
        small_outflow = in.readFloat();
        net_inflow = in.readFloat();
        big_inflow_percentage = in.readFloat();
        middle_inflow_percentage = in.readFloat();
        small_inflow_percentage = in.readFloat();
        big_outflow_percentage = in.readFloat();
        middle_outflow_percentage = in.readFloat();
        small_outflow_percentage = in.readFloat();
        usd_cny_rate = in.readFloat();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order; a new field must be added at the same position here and in the
     * Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeFloat(big_inflow);
        dest.writeFloat(middle_inflow);
        dest.writeFloat(small_inflow);
        dest.writeFloat(big_outflow);
        dest.writeFloat(middle_outflow);
        dest.writeFloat(small_outflow);
        dest.writeFloat(net_inflow);
        dest.writeFloat(big_inflow_percentage);
        dest.writeFloat(middle_inflow_percentage);
        dest.writeFloat(small_inflow_percentage);
        dest.writeFloat(big_outflow_percentage);
        dest.writeFloat(middle_outflow_percentage);
        dest.writeFloat(small_outflow_percentage);
        dest.writeFloat(usd_cny_rate);

    }

    public static final Creator<FundFlowsJson> CREATOR = new Creator<FundFlowsJson>() {
        @Override
        public FundFlowsJson createFromParcel(Parcel in) {
            return new FundFlowsJson(in);
        }

        @Override
        public FundFlowsJson[] newArray(int size) {
            return new FundFlowsJson[size];
        }
    };
}
