package com.zentaria.iportal.utils;

import java.io.File;
import java.io.IOException;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Uploads one file as multipart/form-data: the file in the part "file" under its own name, each
 * entry of params as a text part. Blocking: call it off the main thread.
 */
public class FileUploader {

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .writeTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * @return the server's answer, or null when the file is missing or the upload failed
     */
    public static String uploadFile(String url, File file, Map<String, ?> params) {
        if (file == null || !file.isFile()) {
            Logger2.error("FileUploader", "no file to upload: " + file);
            return null;
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                builder.addFormDataPart(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        String type = URLConnection.guessContentTypeFromName(file.getName());
        builder.addFormDataPart("file", file.getName(),
                RequestBody.create(MediaType.parse(type == null ? "application/octet-stream" : type), file));
        Response response = null;
        try {
            Request request = new Request.Builder().url(HttpUtil.resolve(url)).post(builder.build()).build();
            response = CLIENT.newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger2.error("FileUploader", url + ": HTTP " + response.code());
                return null;
            }
            return body.string();
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error("FileUploader", url + ": " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }
}
