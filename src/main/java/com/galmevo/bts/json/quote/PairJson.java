/*
 * Holds five strings, symbol, tid, ch_name, en_name and cover, filled by fastjson and sent through
 * a Parcel in that order.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class PairJson implements Parcelable {
    @JSONField(name = "symbol")
    public String symbol;

    @JSONField(name = "tid")
    public String tid;

    @JSONField(name = "ch_name")
    public String ch_name;

    @JSONField(name = "en_name")
    public String en_name;

    @JSONField(name = "cover")
    public String cover;

    public PairJson() {
    }

    /**
     * All five fields are strings, so a change in read order would not fail but would put values
     * in the wrong fields; writeString keeps nulls, so missing keys read back as null.
     */
    protected PairJson(Parcel in) {
        symbol = in.readString();
        tid = in.readString();
        ch_name = in.readString();
        en_name = in.readString();
        cover = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order, which the Parcel constructor mirrors.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(symbol);
        dest.writeString(tid);
        dest.writeString(ch_name);
        dest.writeString(en_name);
        dest.writeString(cover);
    }

    public static final Creator<PairJson> CREATOR = new Creator<PairJson>() {
        @Override
        public PairJson createFromParcel(Parcel in) {
            return new PairJson(in);
        }

        @Override
        public PairJson[] newArray(int size) {
            return new PairJson[size];
        }
    };
}
