/*
 * Holds the process-wide ApiService and the static parameter map that RequestBuilder and
 * RestClient share. Each of these lives in its own static nested holder, so the JVM creates it
 * lazily and once, on the first getService or getCache call. The service's OkHttp client has
 * 20-second connect, read and write timeouts and resolves hosts with Ipv4FirstDns. The scalars
 * converter lets the String calls carry plain text.
 */
package com.zentaria.iportal.net;

import com.zentaria.iportal.utils.UrlConfig;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 默认的 Retrofit 服务与公用参数表
 */
public final class Retrofits {

    private static class CacheHolder {
        private static final WeakHashMap<String, Object> cache = new WeakHashMap<>();
    }

    public static WeakHashMap<String, Object> getCache() {
        return CacheHolder.cache;
    }

    private static class OkHttpHolder {
        /**
         * Seconds here, unlike RetrofitFactory's milliseconds.
         */
        private static final int timeoutSeconds = 20;
        private static final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        private static final OkHttpClient client = clientBuilder.connectTimeout(timeoutSeconds, TimeUnit
                .SECONDS).readTimeout(timeoutSeconds, TimeUnit.SECONDS).writeTimeout(timeoutSeconds, TimeUnit.SECONDS)// 客户端超时设置
                .dns(new Ipv4FirstDns())// 优先使用 IPv4 地址
                .build();
    }

    private static class RetrofitHolder {
        private static final String baseUrl = UrlConfig.BASE_URL;
        private static final Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(OkHttpHolder.client)// OK 客户端
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())// 数据转换
                .build();
    }

    private static class ServiceHolder {
        private static final ApiService service = RetrofitHolder.retrofit.create(ApiService.class);
    }

    public static ApiService getService() {
        return ServiceHolder.service;
    }

}
