/*
 * Builds and caches one Retrofit instance for the current server address and creates API services
 * from it. host reads the lnapp.server system property, with Api.HOST as the fallback. When the
 * host differs from the cached base URL, the client is rebuilt. With a non-default host, requests
 * to api.weixin.qq.com are rewritten to that server.
 */
package com.galraLor.LNApp.rx_retrofit.http;

import com.galraLor.LNApp.rx_retrofit.Api;
import com.galraLor.LNApp.rx_retrofit.interceptor.HttpLoggingInterceptor;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class HttpManager {

    /**
     * Computed once when the class loads, so a later change of lnapp.server does not update this
     * URL.
     */
    public static String appHomeUrl = host() + "app/index.html";

    public static boolean istest = false;

    private static Retrofit retrofit;

    /**
     * 服务器地址：Api.HOST，系统属性 lnapp.server 可指向另一台服务器（它同时接管微信接口）
     */
    private static String host() {
        return System.getProperty("lnapp.server", Api.HOST);
    }

    public static <T> T apiService(Class<T> service) {
        final String host = host();
        // Rebuilt on the first call and whenever the configured host differs from the string form
        // of the cached base URL.
        if (retrofit == null || !retrofit.baseUrl().toString().equals(host)) {
            OkHttpClient.Builder client = new OkHttpClient.Builder().addInterceptor(new HttpLoggingInterceptor());
            // Added only for a non-default host, so with Api.HOST the WeChat calls go out
            // unchanged.
            if (!host.equals(Api.HOST)) client.addInterceptor(new Interceptor() {
                private final HttpUrl server = HttpUrl.get(host);

                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request request = chain.request();
                    // Any other host passes through untouched; only the scheme, host and port are
                    // swapped, so the path and query are kept.
                    if (!"api.weixin.qq.com".equals(request.url().host())) return chain.proceed(request);
                    HttpUrl url = request.url().newBuilder().scheme(server.scheme()).host(server.host()).port(server.port()).build();
                    return chain.proceed(request.newBuilder().url(url).build());
                }
            });
            retrofit = new Retrofit.Builder()
                    .baseUrl(host)
                    .client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return retrofit.create(service);
    }
}
