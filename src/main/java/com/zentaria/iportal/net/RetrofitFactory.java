/*
 * Builds a fresh ApiService whose OkHttp client uses one timeout, in milliseconds, for connect,
 * read and write, does not retry failed connections, and shares the base URL and scalars converter
 * of the default service. createService stores the timeout before creating ServiceHolder, which
 * creates RetrofitHolder and that in turn OkHttpHolder. These inner classes read the outer timeout
 * field as they are constructed, so the order matters.
 */
package com.zentaria.iportal.net;

import com.zentaria.iportal.utils.UrlConfig;

import java.util.WeakHashMap;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * 按指定超时时间（毫秒）创建 ApiService
 */
public final class RetrofitFactory {
    private int timeout = 500;

    public static WeakHashMap<String, Object> getCache() {
        return CacheHolder.cache;
    }

    private class OkHttpHolder {
        private final OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();
        private OkHttpClient client = clientBuilder.connectTimeout(timeout, TimeUnit
                .MILLISECONDS).readTimeout(timeout , TimeUnit.MILLISECONDS).writeTimeout(timeout , TimeUnit
                .MILLISECONDS)// 客户端超时设置
                .retryOnConnectionFailure(false)
                .build();
    }

    private class RetrofitHolder {
        private final String baseUrl = UrlConfig.BASE_URL;
        private Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(new OkHttpHolder().client)// OK 客户端
                .addConverterFactory(retrofit2.converter.scalars.ScalarsConverterFactory.create())// 数据转换
                .build();
    }

    private class ServiceHolder {
        private ApiService service = new RetrofitHolder().retrofit.create(ApiService.class);
    }

    private static class CacheHolder {
        private static final WeakHashMap<String, Object> cache = new WeakHashMap<>();
    }

    /**
     * Each call builds a new client and Retrofit instance, and nothing is cached between calls.
     */
    public ApiService createService(int timeout) {
        this.timeout = timeout;
        return new ServiceHolder().service;
    }

}
