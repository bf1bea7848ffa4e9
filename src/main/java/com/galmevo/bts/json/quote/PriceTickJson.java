/*
 * Holds a series of price ticks that fastjson reads, and is Parcelable so it can be passed between
 * Android components. Each tick arrives as a JSON array string, and getPriceList parses these
 * strings into PriceJson objects on its first call and then caches them. The parcel constructor
 * reads the four JSON fields in the same order that writeToParcel writes them. The cached list is
 * not parcelled, so a copy rebuilds it from price_ticks.
 */
package com.galmevo.bts.json.quote;

import android.os.Parcel;
import android.os.Parcelable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class PriceTickJson implements Parcelable {
    /**
     * Each entry must be a JSON array string with a long time at index 0 and a float price at
     * index 1.
     */
    @JSONField(name = "price_ticks")
    public List<String> price_ticks;
    /**
     * The JSON key "tick_interval" fills the field named time_interval.
     */
    @JSONField(name = "tick_interval")
    public long time_interval;
    @JSONField(name = "from_ts")
    public long from_ts;
    @JSONField(name = "to_ts")
    public long to_ts;

    private List<PriceJson> priceList;

    public PriceTickJson(){}

    /**
     * The reads must match writeToParcel's order of ticks, interval, from_ts and to_ts, or every
     * later value is shifted.
     */
    protected PriceTickJson(Parcel in) {
        price_ticks = in.createStringArrayList();
        time_interval = in.readLong();
        from_ts = in.readLong();
        to_ts = in.readLong();
    }

    public static final Creator<PriceTickJson> CREATOR = new Creator<PriceTickJson>() {
        @Override
        public PriceTickJson createFromParcel(Parcel in) {
            return new PriceTickJson(in);
        }

        @Override
        public PriceTickJson[] newArray(int size) {
            return new PriceTickJson[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(price_ticks);
        dest.writeLong(time_interval);
        dest.writeLong(from_ts);
        dest.writeLong(to_ts);
    }

    /**
     * Returns null, without caching, while price_ticks is null. After a list has been built,
     * changes to price_ticks no longer affect the result. For example, the entry "[1500000000,
     * 6.5]" gives time 1500000000 and price 6.5f.
     */
    public List<PriceJson> getPriceList(){
        if (priceList != null){
            return priceList;
        }

        if (price_ticks != null){
            List<PriceJson> list = new ArrayList<>();
            for (int i = 0; i < price_ticks.size(); i++){
                String s = price_ticks.get(i);
                JSONArray ja = JSONArray.parseArray(s);
                PriceJson priceJson = new PriceJson();
                priceJson.time = ja.getLong(0);
                priceJson.price = ja.getFloat(1);
                list.add(priceJson);
            }
            // An empty price_ticks produces an empty list, and that empty list is cached as well.
            priceList = list;
            return list;
        }

        return null;
    }


}
