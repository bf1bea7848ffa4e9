/*
 * Holds two integer pdo counts from the keys "pdo" and "total_pdo", which stay zero when the keys
 * are absent.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class PdoJson {
    /**
     * 本次获得pdo
     */
    @JSONField(name = "pdo")
    public int pdo;
    /**
     * 累计获得pdo
     */
    @JSONField(name = "total_pdo")
    public int total_pdo;
}
