package com.zentaria.iportal.utils;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads a whole file (a GIF, a picture) into memory. Blocking: call it off the main thread.
 */
public class ByteDownloader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * The bytes at url (relative URLs are taken from UrlConfig.BASE_URL), or null when the
     * download fails.
     */
    public static byte[] download(String url) {
        Response response = null;
        try {
            response = CLIENT.newCall(new Request.Builder().url(HttpUtil.resolve(url)).build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger2.error("ByteDownloader", url + ": HTTP " + response.code());
                return null;
            }
            return body.bytes();
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error("ByteDownloader", url + ": " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
