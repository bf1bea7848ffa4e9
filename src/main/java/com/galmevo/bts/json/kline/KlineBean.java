package com.galmevo.bts.json.kline;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * One candle. Every field is a primitive, so an indicator missing from the JSON reads as 0, not
 * null. Per the notes below, weekly candles carry no KDJ or RSI and show 0 there.
 */
public class KlineBean {
    //开盘
    @JSONField(name = "open")
    public double open;
    //收盘
    @JSONField(name = "close")
    public double close;
    //最高
    @JSONField(name = "high")
    public double high;
    //最低
    @JSONField(name = "low")
    public double low;
    //买方金额
    @JSONField(name = "outflow")
    public double outflow;
    //卖方金额
    @JSONField(name = "inflow")
    public double inflow;
    //日线分钟使用 布林线上标
    @JSONField(name = "boll_up")
    public double boll_up;
    //日线分钟使用 布林线中标
    @JSONField(name = "boll_mb")
    public double boll_mb;
    //日线分钟使用 布林线下标
    @JSONField(name = "boll_dn")
    public double boll_dn;
    //日线分钟使用 均线5
    @JSONField(name = "ma5")
    public double ma5;
    //日线分钟使用 均线10
    @JSONField(name = "ma10")
    public double ma10;
    //日线分钟使用 均线30
    @JSONField(name = "ma30")
    public double ma30;
    //日线分钟使用 均线60
    @JSONField(name = "ma60")
    public double ma60;
    //成交量to
    @JSONField(name = "volumeto")
    public double volumeto;
    //成交量from
    @JSONField(name = "volumefrom")
    public double volumefrom;
    //日线分钟使用 MACD
    @JSONField(name = "macd_dea")
    public double macd_dea;
    //日线分钟使用 MACD
    @JSONField(name = "macd_diff")
    public double macd_diff;
    //日线分钟使用 MACD
    @JSONField(name = "macd_bar")
    public double macd_bar;
    //日线分钟使用 KDJ (周线没有KDJ)
    @JSONField(name = "kdj_k")
    public double kdj_k;
    //日线分钟使用 KDJ (周线没有KDJ)
    @JSONField(name = "kdj_d")
    public double kdj_d;
    //日线分钟使用 KDJ (周线没有KDJ)
    @JSONField(name = "kdj_j")
    public double kdj_j;
    //日线分钟使用 RSI (周线没有RSI)
    @JSONField(name = "rsi")
    public double rsi;
    //开盘时间
    @JSONField(name = "time")
    public long time;
}
