/*
 * Times each request through the rest of the OkHttp chain, logs its path, HTTP status and elapsed
 * milliseconds under the tag "http", and passes the response on unchanged.
 */
package com.galmevo.bts.network.interceptor;

import com.galmevo.bts.utils.LogUtils;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each API call with its status and time taken.
 */
public class ResponseInterceptor implements Interceptor {

    private static final String TAG = "http";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.currentTimeMillis();
        Response response = chain.proceed(request);
        // Only the encoded path is logged, not the host or the query string.
        LogUtils.d(TAG, request.url().encodedPath() + " " + response.code() + " " + (System.currentTimeMillis() - start) + "ms");
        return response;
    }
}
