/*
 * Wraps a single FundFlowsJson object found under the flows key and passes it through a Parcel by
 * nesting it with writeParcelable and readParcelable.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class FundFlowsDataJson implements Parcelable {

    @JSONField(name = "flows")
    public FundFlowsJson flows;

    public FundFlowsDataJson() {
    }

    protected FundFlowsDataJson(Parcel in) {
        // The FundFlowsJson class loader lets the Parcel locate that class's CREATOR; a null flows
        // is written as null and read back as null.
        flows = in.readParcelable(FundFlowsJson.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(flows, flags);
    }

    public static final Creator<FundFlowsDataJson> CREATOR = new Creator<FundFlowsDataJson>() {
        @Override
        public FundFlowsDataJson createFromParcel(Parcel in) {
            return new FundFlowsDataJson(in);
        }

        @Override
        public FundFlowsDataJson[] newArray(int size) {
            return new FundFlowsDataJson[size];
        }
    };
}
