/*
 * Holds the "klines" array; because of erasure, the parse call must name T.
 */
package com.galmevo.bts.json.kline;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class KlineListBean<T> {
    @JSONField(name = "klines")
    public List<T> list;

}
