/*
 * Builds, on first use, the one Retrofit Request service every call goes through, and turns
 * parameter maps into JSON bodies. The OkHttp client runs an interceptor on each request, Gson
 * decodes replies, and callbacks are posted to the main looper.
 */
package com.example.jhuishou.net;

import android.os.Handler;
import android.os.Looper;

import com.example.jhuishou.tools.SpManager;
import com.google.gson.Gson;

import java.util.Map;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The one Retrofit client of the app. Every call carries the stored Apptoken header, and its
 * callbacks run on the main thread. The system property jhuishou.host (for example
 * http://127.0.0.1:8080/), when set, sends every request, absolute addresses included, to that
 * scheme, host and port.
 */
public class NetWorkManager {
    private static NetWorkManager sInstance;
    /**
     * Created by the first getRequest() call and then reused, so header and host rules are fixed
     * at that moment, though the interceptor reads its values anew for each request.
     */
    private static Request request;

    public static NetWorkManager getInstance() {
        if (sInstance == null) {
            sInstance = new NetWorkManager();
        }
        return sInstance;
    }

    public static Request getRequest() {
        if (request == null) {
            OkHttpClient client = new OkHttpClient.Builder().addInterceptor(chain -> {
                okhttp3.Request.Builder builder = chain.request().newBuilder();
                // Read per request, so a token saved after login applies without rebuilding the
                // client; with none stored the header is left off.
                String token = SpManager.getInstance().get("Apptoken");
                if (token != null) {
                    builder.header("Apptoken", token);
                }
                // When the property is missing or not a valid URL, HttpUrl.parse returns null and
                // the address is left alone.
                HttpUrl host = HttpUrl.parse(System.getProperty("jhuishou.host", ""));
                if (host != null) {
                    builder.url(chain.request().url().newBuilder()
                            .scheme(host.scheme()).host(host.host()).port(host.port()).build());
                }
                return chain.proceed(builder.build());
            }).build();
            // Retrofit runs callbacks through this executor, so onResponse and onFailure run on
            // the main thread and may touch views.
            Handler main = new Handler(Looper.getMainLooper());
            request = new Retrofit.Builder()
                    .baseUrl(Request.HOST)
                    .client(client)
                    .callbackExecutor(main::post)
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
                    .create(Request.class);
        }
        return request;
    }

    /**
     * The parameters of one call as a JSON body.
     */
    public RequestBody getRequestBody(Map<String, String> map) {
        // Serializes the whole map with Gson and sends it as UTF-8 JSON.
        return RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(map));
    }
}
