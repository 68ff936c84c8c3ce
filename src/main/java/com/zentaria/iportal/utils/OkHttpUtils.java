/*
 * Wraps one shared OkHttpClient, built once with 60-second timeouts. Through it the class sends
 * GET and form POST requests to a base URL, and multipart uploads of image lists, pending files or
 * a zip to a given URL. baseUrl is static: each constructor call overwrites it for every instance
 * and for postAsync, so a request uses whichever URL was set last. doGet and getWithCallback block
 * the calling thread. The other methods enqueue and call their listeners on OkHttp's background
 * threads. Except in postAsync and uploadZip, HTTP 520 posts a TextHolder on the default EventBus
 * instead of handing over the body.
 */
package com.zentaria.iportal.utils;

import android.util.Log;

import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportal.event.FileBean;
import com.zentaria.iportal.event.TextHolder;
import com.zentaria.iportal.utils.callback.Callback;
import com.zentaria.iportal.utils.callback.ResultListener;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * OkHttp 公共类 快速GET POST 请求
 *
 */

public class OkHttpUtils {

    /**
     * Shared by every method, so all requests use the same timeouts, interceptors and connection
     * pool.
     */
    private static OkHttpClient client;

    //服务器地址
    private static String baseUrl;


    /**
     * Sets the static URL, so creating a second instance redirects calls made through the first.
     */
    public OkHttpUtils(String url) {
        baseUrl = url;
    }

    static {
        OkHttpClient.Builder okhttpBuilder = new OkHttpClient.Builder();
        okhttpBuilder.connectTimeout(60, TimeUnit.SECONDS);
        okhttpBuilder.readTimeout(60, TimeUnit.SECONDS);
        okhttpBuilder.writeTimeout(60, TimeUnit.SECONDS);

        okhttpBuilder.addInterceptor(new LoggingInterceptor());
        okhttpBuilder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();
                request = request.newBuilder()
                        .build();

                return chain.proceed(request);
            }
        });

        client = okhttpBuilder.build();
    }


    /**
     * get方法获取数据
     */
    public String doGet() {

        Request request = new Request.Builder()
                .url(baseUrl)
                .build();
        try {

            Response response = client.newCall(request).execute();
            // Status 520 returns "" after posting the event, while other failures return null, so
            // callers can tell the two apart.
            if (response.code() == 520) {
                response.body().close();
                EventBus.getDefault().post(new TextHolder());
                return "";
            }

            if (response.isSuccessful()) {
                // string() reads and closes the body. Any 2xx status returns it.
                return response.body().string();
            }
            // The body of a non-2xx, non-520 reply is closed to free the connection before null is
            // returned.
            response.body().close();

        } catch (IOException e) {
            e.printStackTrace();

            Log.e("YUAN", e.toString());

        }

        return null;
    }

    /**
     * @param callback 需要实现请求成功和请求失败实现方法
     * @return 返回结果
     */
    public String getWithCallback(final Callback callback) {

        Request request = new Request.Builder()
                .url(baseUrl)
                .build();
        try {
            Response response = client.newCall(request).execute();
            if (response.code() == 520) {
                response.body().close();
                EventBus.getDefault().post(new TextHolder());
                return "";
            }
            if (response.isSuccessful()) {
                return response.body().string();
            }
            response.body().close();
            // The callback is reached only through DataLoader.post and only on failure. A
            // successful body is returned directly, and the callback is never called.
            DataLoader.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure("联网失败");
                }
            });
        } catch (final IOException e) {
            DataLoader.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(e.toString());
                }
            });
            Log.e("YUAN", e.toString());

        }

        return null;
    }


    /**
     * 异步提交表单数据
     *
     * @param callback 需要实现请求成功和请求失败实现方法
     */
    public static void postAsync(Map<String, String> params, final Callback callback) {
        // Built from the map at call time. Null params yield an empty form.
        RequestBody formBuilder = buildFormBody(params);
        Request request = new Request.Builder()
                .post(formBuilder)
                .url(baseUrl)
                .build();
        // Any completed response, whatever its status, reaches onSuccess with the body text. Only
        // transport errors or a failed body read reach onFailure.
        client.newCall(request).enqueue(new okhttp3.Callback() {

            @Override
            public void onFailure(Call call, IOException e) {
                callback.onFailure(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String result = response.body().string();
                    callback.onSuccess(result);
                } catch (IOException e) {
                    e.printStackTrace();
                    callback.onFailure(e.toString());
                }
            }
        });
    }

    /**
     * 构建FormBody
     *
     * @param params
     * @return
     */
    public static RequestBody buildFormBody(Map<String, String> params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            // Fields are added in the map's iteration order, so a HashMap gives no fixed order.
            for (Object obj : params.keySet()) {
                String key = obj.toString();
                String value = params.get(key);
                builder.add(key, value);
                Log.d("post http", "post_Params===" + key + "====" + params.get(key));
            }
        }
        return builder.build();
    }


    public static void uploadImagesWithFields(String prefix, String url, List<ImageInfo> list,
                                              List<String> fields, List<String> values, final ResultListener callback) {
        // Part names are prefix plus a 1-based index: prefix "img" with two images gives img1 and
        // img2. Every file is typed image/png.
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) { // 遍历路径
                ImageInfo imageInfo = list.get(i);
                File file = new File(imageInfo.getFilePath());
                requestBody.addFormDataPart(prefix + (i + 1), file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }
        // Fields and values are paired by index, so fields must be non-null and values at least as
        // long as fields.
        for (int j = 0; j < fields.size(); j++) {
            requestBody.addFormDataPart(fields.get(j), values.get(j));
        }

        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 520) {
                    response.body().close();
                    EventBus.getDefault().post(new TextHolder());
                } else
                    callback.onFailure(response.body().string());
            }
        });
    }


    public static void uploadPendingImages(String prefix, String url, List<FileBean> list,
                                           List<String> fields, List<String> values, final ResultListener callback) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (list != null) {


            for (int i = 0; i < list.size(); i++) { // 遍历路径
                FileBean fileBean = list.get(i);
                // Entries with an empty path are skipped, but the index still advances: paths [a,
                // "", c] give parts prefix1 and prefix3.
                if (!StringUtils.isEmpty(fileBean.path)) {
                    File file = new File(fileBean.path);
                    // Files are sent with the multipart/form-data type rather than an image type.
                    requestBody.addFormDataPart(prefix + (i + 1), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                }
            }
        }

        for (int j = 0; j < fields.size(); j++) {
            requestBody.addFormDataPart(fields.get(j), values.get(j));
        }

        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 520) {
                    response.body().close();
                    EventBus.getDefault().post(new TextHolder());
                } else
                    callback.onFailure(response.body().string());
            }
        });
    }


    /**
     * Builds the same request as uploadPendingImages, with the same empty-path skipping, field
     * pairing and response handling.
     */
    public static void uploadPendingImagesAlt(String prefix, String url, List<FileBean> list,
                                              List<String> fields, List<String> values, final ResultListener callback) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (list != null) {


            for (int i = 0; i < list.size(); i++) { // 遍历路径
                FileBean fileBean = list.get(i);
                if (!StringUtils.isEmpty(fileBean.path)) {
                    File file = new File(fileBean.path);


                    requestBody.addFormDataPart(prefix + (i + 1), file.getName(), RequestBody.create(MediaType.parse("multipart/form-data"), file));
                }
            }
        }

        for (int j = 0; j < fields.size(); j++) {
            requestBody.addFormDataPart(fields.get(j), values.get(j));
        }

        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                callback.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 520) {
                    response.body().close();
                    EventBus.getDefault().post(new TextHolder());
                } else
                    callback.onFailure(response.body().string());
            }
        });
    }



    public static void uploadImages(String prefix, String url, List<ImageInfo> list, final ResultListener callback) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (list != null) {
            for (int i = 0; i < list.size(); i++) { // 遍历路径
                ImageInfo imageInfo = list.get(i);
                File file = new File(imageInfo.getFilePath());
                // Here the url argument is the part-name stem and prefix is the request URL, the
                // reverse of the other upload methods.
                requestBody.addFormDataPart(url + (i + 1), file.getName(), RequestBody.create(MediaType.parse("image/png"), file));
            }
        }

        RequestBody body = requestBody.build();
        Request request = new Request.Builder()
                .url(prefix)
                .post(body)
                .build();
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {

                callback.onSuccess(e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() == 520) {
                    response.body().close();
                    EventBus.getDefault().post(new TextHolder());
                } else
                    callback.onFailure(response.body().string());
            }
        });
    }

    /**
     * A null file sends nothing and never calls the listener. The part is named prefix plus i+1,
     * so i 0 gives prefix1.
     */
    public static void uploadZip(String prefix, String url, File file, int i, final ResultListener callback) {
        MultipartBody.Builder requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (file != null) {
            requestBody.addFormDataPart(prefix + (i + 1), file.getName(), RequestBody.create(MediaType.parse("application/zip"), file));
            RequestBody body = requestBody.build();
            Request request = new Request.Builder()
                    .url(url)
                    .post(body)
                    .build();
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    callback.onSuccess(e.getMessage());
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    if (response.code() == 200) {
                        callback.onFailure(response.body().string());
                    } else {
                        callback.onSuccess(response.body().string());
                    }
                }
            });
        }
    }
}
