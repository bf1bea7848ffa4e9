package cn.galbelor.appbase.network;

import okhttp3.Request;

/**
 * Adds what every request of the app carries (its header set) before the request goes out.
 */
public interface RequestFilter {
    Request filter(Request request);
}
