/*
 * Holds one pay order's details as string fields that fastjson fills from JSON keys, and lets
 * Android pass the object between components as a Parcelable. writeToParcel and the Parcel
 * constructor move the five strings in the same fixed order, and the platform calls CREATOR to
 * rebuild an instance from a parcel.
 */
package com.galmevo.bts.json.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PayOrderDetailJson implements Parcelable {

    @JSONField(name = "tp_order_id")
    public String tp_order_id;
    @JSONField(name = "cname")
    public String cname;
    @JSONField(name = "amount")
    public String amount;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "tp_name")
    public String tp_name;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor; reordering either
        // side shifts every later field into the wrong slot.
        dest.writeString(this.tp_order_id);
        dest.writeString(this.cname);
        dest.writeString(this.amount);
        dest.writeString(this.desc);
        dest.writeString(this.tp_name);
    }

    public PayOrderDetailJson() {
    }

    protected PayOrderDetailJson(Parcel in) {
        this.tp_order_id = in.readString();
        this.cname = in.readString();
        this.amount = in.readString();
        this.desc = in.readString();
        this.tp_name = in.readString();
    }

    public static final Creator<PayOrderDetailJson> CREATOR = new Creator<PayOrderDetailJson>() {
        @Override
        public PayOrderDetailJson createFromParcel(Parcel source) {
            return new PayOrderDetailJson(source);
        }

        @Override
        public PayOrderDetailJson[] newArray(int size) {
            return new PayOrderDetailJson[size];
        }
    };
}
