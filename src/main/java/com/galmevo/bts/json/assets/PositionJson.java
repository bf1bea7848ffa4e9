/*
 * Stores one position: a tag with its id, a balance, a value and a list of PositionItemJson
 * entries. It is filled from JSON by fastjson and passed between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor must keep the same five-step order.
 */
package com.galmevo.bts.json.assets;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

import java.util.List;

public class PositionJson implements Parcelable {
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "tag")
    public BaseTagJson tag;
    @JSONField(name = "balance")
    public double balance;
    @JSONField(name = "value")
    public double value;
    @JSONField(name = "items")
    public List<PositionItemJson> items;

    public PositionJson() {
    }

    /**
     * The items list is rebuilt with PositionItemJson.CREATOR to match writeTypedList; a null list
     * is written as a negative count and read back as null, not as an empty list.
     */
    protected PositionJson(Parcel in) {
        tid = in.readString();
        tag = in.readParcelable(BaseTagJson.class.getClassLoader());
        balance = in.readDouble();
        value = in.readDouble();
        items = in.createTypedArrayList(PositionItemJson.CREATOR);
    }

    /**
     * newArray only allocates; each slot starts as null.
     */
    public static final Creator<PositionJson> CREATOR = new Creator<PositionJson>() {
        @Override
        public PositionJson createFromParcel(Parcel in) {
            return new PositionJson(in);
        }

        @Override
        public PositionJson[] newArray(int size) {
            return new PositionJson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeParcelable(tag, flags);
        dest.writeDouble(balance);
        dest.writeDouble(value);
        dest.writeTypedList(items);
    }
}
