/*
 * Carries one market quote as fastjson reads it: the last price, 24-hour change, volumes, market
 * cap, rank, 24-hour high and low, and two nested MoneyJson values. It is Parcelable so quotes can
 * be passed between Android components. The parcel constructor and writeToParcel must walk the
 * fields in one fixed order, and the nested values go through their own Parcelable code. Numeric
 * fields stay zero when their key is missing from the JSON.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;

public class QuoteJson implements Parcelable {
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "fromsymbol")
    public String fromsymbol;
    @JSONField(name = "price")
    public float price;
    @JSONField(name = "lastupdate")
    public long lastupdate;
    @JSONField(name = "change24hour")
    public float change24hour;
    @JSONField(name = "changepct24hour")
    public float changepct24hour;
    /**
     * As a float, this value keeps only about seven significant digits.
     */
    @JSONField(name = "mktcap")
    public float mktcap;
    @JSONField(name = "totalvolume24h")
    public float totalvolume24h;
    @JSONField(name = "totalvolume24hto")
    public float totalvolume24hto;
    @JSONField(name = "volume24hour")
    public float volume24hour;
    /**
     * These nested Parcelables may be null, since writeParcelable writes a null marker and
     * readParcelable returns null for it.
     */
    @JSONField(name = "prices")
    public MoneyJson prices;
    @JSONField(name = "volume24hourtos")
    public MoneyJson volume24hourtos;

    @JSONField(name = "rank")
    public int rank;//排名
    @JSONField(name = "high24hour")
    public float high24hour;//24h最高
    @JSONField(name = "low24hour")
    public float low24hour;//24h最低
    @JSONField(name = "volume24hourto")
    public float volume24hourto;//24h成交额
    @JSONField(name = "turnoverpct24hour")
    public float turnoverpct24hour;

    public QuoteJson() {
    }

    /**
     * Reads the two strings, the price block, the two MoneyJson values, and then rank with the
     * remaining 24-hour figures. This must be exactly the order writeToParcel uses.
     */
    protected QuoteJson(Parcel in) {
        tid = in.readString();
        fromsymbol = in.readString();
        price = in.readFloat();
        lastupdate = in.readLong();
        change24hour = in.readFloat();
        changepct24hour = in.readFloat();
        mktcap = in.readFloat();
        totalvolume24h = in.readFloat();
        totalvolume24hto = in.readFloat();
        volume24hour = in.readFloat();
        // Passing MoneyJson's class loader lets the nested Parcelable class be found while
        // unparcelling.
        prices = in.readParcelable(MoneyJson.class.getClassLoader());
        volume24hourtos = in.readParcelable(MoneyJson.class.getClassLoader());

        // These fields come after the nested objects. A new field must take the same position here
        // and in writeToParcel.
        rank = in.readInt();
        high24hour = in.readFloat();
        low24hour = in.readFloat();
        volume24hourto = in.readFloat();
        turnoverpct24hour = in.readFloat();
    }

    /**
     * Android calls this to rebuild QuoteJson instances and arrays from a Parcel.
     */
    public static final Creator<QuoteJson> CREATOR = new Creator<QuoteJson>() {
        @Override
        public QuoteJson createFromParcel(Parcel in) {
            return new QuoteJson(in);
        }

        @Override
        public QuoteJson[] newArray(int size) {
            return new QuoteJson[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tid);
        dest.writeString(fromsymbol);
        dest.writeFloat(price);
        dest.writeLong(lastupdate);
        dest.writeFloat(change24hour);
        dest.writeFloat(changepct24hour);
        dest.writeFloat(mktcap);
        dest.writeFloat(totalvolume24h);
        dest.writeFloat(totalvolume24hto);
        dest.writeFloat(volume24hour);
        // The flags are passed on so the nested objects are written in the same context.
        dest.writeParcelable(prices, flags);
        dest.writeParcelable(volume24hourtos, flags);

        dest.writeInt(rank);
        dest.writeFloat(high24hour);
        dest.writeFloat(low24hour);
        dest.writeFloat(volume24hourto);
        dest.writeFloat(turnoverpct24hour);
    }
}
