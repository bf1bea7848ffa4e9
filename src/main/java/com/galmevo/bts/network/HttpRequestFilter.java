package com.galmevo.bts.network;

import com.galmevo.bts.api.ServerHelper;

import org.json.JSONObject;

import java.util.Iterator;

import cn.galbelor.appbase.network.RequestFilter;
import okhttp3.Request;

/**
 * Sends ServerHelper's header set (device, app, account session and signature) as the request's
 * HTTP headers.
 */
public class HttpRequestFilter implements RequestFilter {

    @Override
    public Request filter(Request request) {
        JSONObject header = new JSONObject();
        ServerHelper.fillHeaderInfo(header);
        Request.Builder builder = request.newBuilder();
        Iterator<String> keys = header.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            builder.header(key, asciiOnly(header.opt(key)));
        }
        return builder.build();
    }

    /**
     * HTTP header values are ASCII; other characters (a device name, a zone name) become '?'.
     */
    private static String asciiOnly(Object value) {
        StringBuilder sb = new StringBuilder(String.valueOf(value));
        for (int i = 0; i < sb.length(); i++) {
            char c = sb.charAt(i);
            if (c < 0x20 || c > 0x7e) {
                sb.setCharAt(i, '?');
            }
        }
        return sb.toString();
    }
}
