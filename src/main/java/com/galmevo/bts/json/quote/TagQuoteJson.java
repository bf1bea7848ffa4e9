/*
 * A tag with its names, a cover string and a QuoteJson. Its price tick strings are parsed and
 * cached as PriceJson objects by getPriceList, the same way PriceTickJson does it.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class TagQuoteJson {
    @JSONField(name = "tid")
    public String tid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "en_name")
    public String en_name;
    @JSONField(name = "ch_name")
    public String ch_name;
    @JSONField(name = "cover")
    public String cover;
    @JSONField(name = "quote")
    public QuoteJson quote;

    public int type;
    /**
     * Each string must be a JSON array with a long time at index 0 and a float price at index 1.
     */
    public List<String> price_ticks;

    private List<PriceJson> priceList;


    /**
     * Returns null, without caching, while price_ticks is null. Once a list has been built,
     * assigning new ticks does not change the result.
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
            priceList = list;
            return list;
        }

        return null;
    }
}
