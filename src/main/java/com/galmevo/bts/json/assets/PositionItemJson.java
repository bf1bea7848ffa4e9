/*
 * Stores one item inside a position: a place tag with its id, a balance and a value. It is
 * readable from JSON and parcelable between Android components. The nested BaseTagJson goes
 * through writeParcelable and readParcelable, so it must itself be Parcelable.
 */
package com.galmevo.bts.json.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

public class PositionItemJson implements Parcelable {
    @JSONField(name = "place_tid")
    public String place_tid;
    @JSONField(name = "place")
    public BaseTagJson place;
    @JSONField(name = "balance")
    public double balance;
    @JSONField(name = "value")
    public double value;

    public PositionItemJson() {
    }

    /**
     * Read order must match writeToParcel: string, tag, then two doubles. BaseTagJson's class
     * loader lets readParcelable find its CREATOR, and a null place is written and read back as
     * null.
     */
    protected PositionItemJson(Parcel in) {
        place_tid = in.readString();
        place = in.readParcelable(BaseTagJson.class.getClassLoader());
        balance = in.readDouble();
        value = in.readDouble();
    }

    public static final Creator<PositionItemJson> CREATOR = new Creator<PositionItemJson>() {
        @Override
        public PositionItemJson createFromParcel(Parcel in) {
            return new PositionItemJson(in);
        }

        @Override
        public PositionItemJson[] newArray(int size) {
            return new PositionItemJson[size];
        }
    };

    /**
     * Returns zero because no field carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(place_tid);
        dest.writeParcelable(place, flags);
        dest.writeDouble(balance);
        dest.writeDouble(value);
    }
}
