/*
 * Describes one entry with an identifier, two float amounts, a name and a cover string. fastjson
 * fills it, and it is carried across Android components as a Parcelable. writeToParcel and the
 * Parcel constructor share one field order, so both must change together.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class ExchangeDailyTopsJson implements Parcelable {
    @JSONField(name = "tid")
    public String tid;

    @JSONField(name = "usd")
    public float usd;

    @JSONField(name = "cny")
    public float cny;

    @JSONField(name = "name")
    public String name;

    @JSONField(name = "cover")
    public String cover;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // String fields may be null; Parcel.writeString records null and readString returns it, so
        // absent JSON keys survive the round trip.
        dest.writeString(this.tid);
        dest.writeFloat(this.usd);
        dest.writeFloat(this.cny);
        dest.writeString(this.name);
        dest.writeString(this.cover);
    }

    public ExchangeDailyTopsJson() {
    }

    /**
     * Reads fields in the same order writeToParcel writes them: tid, usd, cny, name, cover.
     */
    protected ExchangeDailyTopsJson(Parcel in) {
        this.tid = in.readString();
        this.usd = in.readFloat();
        this.cny = in.readFloat();
        this.name = in.readString();
        this.cover = in.readString();
    }

    public static final Parcelable.Creator<ExchangeDailyTopsJson> CREATOR = new Parcelable.Creator<ExchangeDailyTopsJson>() {
        @Override
        public ExchangeDailyTopsJson createFromParcel(Parcel source) {
            return new ExchangeDailyTopsJson(source);
        }

        @Override
        public ExchangeDailyTopsJson[] newArray(int size) {
            return new ExchangeDailyTopsJson[size];
        }
    };
}
