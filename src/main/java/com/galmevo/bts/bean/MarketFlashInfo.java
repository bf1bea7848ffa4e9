/*
 * Holds a price, a post list and three long times.
 */
package com.galmevo.bts.bean;

import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class MarketFlashInfo {

    public float price;
    public List<PostJson> list;
    /**
     * Defaults to -1, which lies outside any valid list position.
     */
    public int index = -1;
    public long time;
    public long startTime;
    public long endTime;

}
