/*
 * Declares Retrofit POST calls to /api/platform endpoints, each sending a JSONObject request body
 * and returning an RxJava Observable.
 */
package com.galmevo.bts.api.pay;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.pay.PayOrderDetailJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PayService {

    @POST("/api/platform/app_init_user")
    Observable<String> payUserInit(final @Body JSONObject param);

    @POST("/api/platform/sdk_prepare_order")
    Observable<String> payPre(final @Body JSONObject param);

    @POST("/api/platform/app_pay_order")
    Observable<String> pay(final @Body JSONObject param);

    /**
     * This is the only call here parsed into a model class; the other three yield the response as
     * a String.
     */
    @POST("/api/platform/app_query_order_detail")
    Observable<PayOrderDetailJson> payOrderDetail(final @Body JSONObject param);


}
