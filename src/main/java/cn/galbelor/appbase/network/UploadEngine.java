package cn.galbelor.appbase.network;

import okhttp3.OkHttpClient;

/**
 * A second client like HttpEngine, kept apart for uploads.
 */
public class UploadEngine {

    private static HttpEngine instance;

    public static void initialize(String baseUrl, OkHttpClient client, RequestFilter filter, ErrorHandler errorHandler) {
        instance = new HttpEngine(baseUrl, client, filter, errorHandler);
    }

    public static HttpEngine getInstance() {
        return instance;
    }
}
