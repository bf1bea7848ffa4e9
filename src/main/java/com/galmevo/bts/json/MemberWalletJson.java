/*
 * Holds one wallet entry from JSON: a name, an amount kept as text, and a has_badge int. It
 * parcels the three fields in the order cname, num, has_badge, and the Parcel constructor reads
 * them back in that same order.
 */
package com.galmevo.bts.json;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * 鲸钱包
 */

public class MemberWalletJson implements Parcelable{

    @JSONField(name = "cname")
    public String cname;

    /**
     * The amount is a String, so it is carried as sent rather than parsed into a number.
     */
    @JSONField(name = "num")
    public String num;

    @JSONField(name = "has_badge")
    public int has_badge;

    public MemberWalletJson() {

    }

    protected MemberWalletJson(Parcel in) {
        cname = in.readString();
        num = in.readString();
        has_badge = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cname);
        dest.writeString(num);
        dest.writeInt(has_badge);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MemberWalletJson> CREATOR = new Creator<MemberWalletJson>() {
        @Override
        public MemberWalletJson createFromParcel(Parcel in) {
            return new MemberWalletJson(in);
        }

        @Override
        public MemberWalletJson[] newArray(int size) {
            return new MemberWalletJson[size];
        }
    };
}
