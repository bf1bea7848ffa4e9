/*
 * Builds the app's Retrofit clients and unwraps the server's reply envelope. The constructor wraps
 * the given OkHttp client with an interceptor that passes every request through the RequestFilter.
 * It also installs a converter that reads ret, msg and data. A ret other than 1 becomes the
 * ErrorHandler's exception; otherwise data is parsed to the method's declared type. initialize
 * must run before getInstance or createAPI, which read the static instance it sets.
 */
package cn.galbelor.appbase.network;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import rx.schedulers.Schedulers;

/**
 * The app's API client: Retrofit over the given OkHttp client. Bodies go out as JSON; every reply
 * is {"ret":1,"msg":"","data":...} and the subscriber gets data as the method's type, or the error
 * handler's exception when ret is not 1. Calls run on the io scheduler.
 */
public class HttpEngine {

    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=utf-8");
    private static HttpEngine instance;
    private final Retrofit retrofit;

    HttpEngine(String baseUrl, OkHttpClient client, final RequestFilter filter, ErrorHandler errorHandler) {
        // The interceptor goes on a client derived with newBuilder, so the client passed in is not
        // changed.
        OkHttpClient filtered = client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                // Every request, whatever its API method, is rewritten by the filter just before
                // it is sent.
                return chain.proceed(filter.filter(chain.request()));
            }
        }).build();
        retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(filtered)
                .addConverterFactory(new EnvelopeConverterFactory(errorHandler))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io()))
                .build();
    }

    public static void initialize(String baseUrl, OkHttpClient client, RequestFilter filter, ErrorHandler errorHandler) {
        instance = new HttpEngine(baseUrl, client, filter, errorHandler);
    }

    public static HttpEngine getInstance() {
        return instance;
    }

    /**
     * Throws NullPointerException if initialize has not been called, since instance is still null.
     */
    public static <T> T createAPI(Class<T> service) {
        return instance.create(service);
    }

    public <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    static final class EnvelopeConverterFactory extends Converter.Factory {
        private final ErrorHandler errorHandler;

        EnvelopeConverterFactory(ErrorHandler errorHandler) {
            this.errorHandler = errorHandler;
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    JSONObject reply = JSON.parseObject(value.string());
                    // getIntValue gives 0 when ret is missing, so a reply without ret is treated
                    // as an error.
                    int ret = reply.getIntValue("ret");
                    if (ret != 1) {
                        // The returned exception is thrown from the converter, so the subscriber
                        // receives it through onError.
                        throw errorHandler.onError(ret, reply.getString("msg"));
                    }
                    Object data = reply.get("data");
                    // For String methods, string data passes through unchanged; any other data
                    // comes back as its JSON text, e.g. {"a":1} as that text.
                    if (type == String.class) {
                        return data instanceof String ? data : JSON.toJSONString(data);
                    }
                    // Null or missing data is parsed from "{}"; other data is written back to JSON
                    // text and then parsed into the declared type.
                    return JSON.parseObject(data == null ? "{}" : JSON.toJSONString(data), type);
                }
            };
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
            return new Converter<Object, RequestBody>() {
                @Override
                public RequestBody convert(Object value) {
                    // A String value is sent unchanged as the JSON body; any other object is
                    // serialized with fastjson first.
                    return RequestBody.create(JSON_TYPE, value instanceof String ? (String) value : JSON.toJSONString(value));
                }
            };
        }
    }
}
