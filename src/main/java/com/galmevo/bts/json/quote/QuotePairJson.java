/*
 * Describes one trading pair: its id, the exchange tag, the from and to coins, the latest
 * QuoteJson, and per-user flags such as portfolio membership and alerts. It is Parcelable; each
 * nested object goes through its own Parcelable code and each boolean is stored as one byte. The
 * unannotated type field is written last.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

public class QuotePairJson implements Parcelable {
    @JSONField(name = "xch_pair_id")
    public String xch_pair_id;
    @JSONField(name = "exchange")
    public BaseTagJson exchange;
    @JSONField(name = "from_coin")
    public PairJson from_coin;
    @JSONField(name = "to_coin")
    public PairJson to_coin;
    @JSONField(name = "quote")
    public QuoteJson quote;
    @JSONField(name = "in_portfolio")
    public boolean in_portfolio;
    @JSONField(name = "is_top")
    public boolean is_top;//是否推荐
    /**
     * This is an int, not a boolean, so it is parcelled with writeInt rather than as a byte.
     */
    @JSONField(name = "has_kline")
    public int has_kline;
    @JSONField(name = "has_alert")
    public boolean has_alert;//是否有价格设置预警

    public int type;

    public QuotePairJson() {
    }

    /**
     * Must mirror writeToParcel's order. Booleans are read back as byte != 0, so any non-zero byte
     * becomes true.
     */
    protected QuotePairJson(Parcel in) {
        xch_pair_id = in.readString();
        exchange = in.readParcelable(BaseTagJson.class.getClassLoader());
        from_coin = in.readParcelable(PairJson.class.getClassLoader());
        to_coin = in.readParcelable(PairJson.class.getClassLoader());
        quote = in.readParcelable(QuoteJson.class.getClassLoader());
        in_portfolio = in.readByte() != 0;
        is_top = in.readByte() != 0;
        has_kline = in.readInt();
        has_alert = in.readByte() != 0;

        type = in.readInt();
    }

    public static final Creator<QuotePairJson> CREATOR = new Creator<QuotePairJson>() {
        @Override
        public QuotePairJson createFromParcel(Parcel in) {
            return new QuotePairJson(in);
        }

        @Override
        public QuotePairJson[] newArray(int size) {
            return new QuotePairJson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(xch_pair_id);
        dest.writeParcelable(exchange, flags);
        dest.writeParcelable(from_coin, flags);
        dest.writeParcelable(to_coin, flags);
        dest.writeParcelable(quote, flags);
        // Each boolean is written as one byte, 1 for true and 0 for false, to match the != 0
        // checks on read.
        dest.writeByte((byte) (in_portfolio ? 1 : 0));
        dest.writeByte((byte) (is_top ? 1 : 0));
        dest.writeInt(has_kline);
        dest.writeByte((byte) (has_alert ? 1 : 0));

        // Written after all JSON fields, so it must stay last in the constructor too.
        dest.writeInt(type);
    }
}
