package com.galmevo.bts.json.my;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.ImageJson;

/**
 * type has no JSONField and stays 0 unless set in code. status and predict_type default to 0 when
 * absent, which reads the same as pending and mna.
 */
public class NotifyJson {


    /**
     * nid : noticeID
     * ntype : 通知类型
     * text : 内容
     * uid : 关联uid
     * image : {"url":"url"}
     * scheme : scheme
     * ct : 通知时间
     */

    @JSONField(name = "nid")
    public String nid;
    @JSONField(name = "ntype")
    public int ntype;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "uid")
    public String uid;

    @JSONField(name = "title")
    public String title;
    @JSONField(name = "image")
    public ImageJson image;
    @JSONField(name = "scheme")
    public String scheme;
    @JSONField(name = "ct")
    public long ct;
    //业务类型
    public int type = 0;
    //0 为待支付通知；1为已支付通知
    @JSONField(name = "status")
    public int status;
    //predict 预测类型 0=mna,1=hhad,2==hilo,3=fbk,4=mnz。
    @JSONField(name = "predict_type")
    public int predict_type;
}
