package com.zentaria.iportal.utils;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.net.Ipv4FirstDns;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Blocking HTTP calls to the portal server and to file hosts, over OkHttp 3 (IPv4 first, 20 s per
 * phase, like the Retrofit client in net). Call them off the main thread. A URL without a scheme
 * is taken relative to UrlConfig.BASE_URL. Failed calls and non-2xx answers give null (false for
 * downloadToDir, "" for postJson) and are logged.
 */
public class HttpUtil {

    private static final String TAG = "HttpUtil";

    private static final MediaType JSON = MediaType.parse("application/json;charset=UTF-8");

    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(20, TimeUnit.SECONDS)
            .readTimeout(20, TimeUnit.SECONDS)
            .writeTimeout(20, TimeUnit.SECONDS)
            .dns(new Ipv4FirstDns())
            .build();

    private static final ExecutorService DOWNLOADS = Executors.newCachedThreadPool();

    /**
     * GET; the body as text.
     */
    public String fetchString(String url) {
        return execute(CLIENT, build(url, null));
    }

    public String fetchStringWithTimeout(String url, int timeoutMillis) {
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
                .build();
        return execute(client, build(url, null));
    }

    public String request(String url) {
        return fetchString(url);
    }

    /**
     * POST of the map as an url-encoded form (null values sent as ""); the body as text.
     */
    public String postForm(String url, Map<String, ?> params) {
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                form.add(entry.getKey(), entry.getValue() == null ? "" : String.valueOf(entry.getValue()));
            }
        }
        return execute(CLIENT, build(url, form.build()));
    }

    /**
     * POST of json as an application/json body; the answer as text, "" when there is none.
     */
    public static String postJson(String url, String json) {
        RequestBody body = RequestBody.create(JSON, json == null ? "" : json);
        String result = execute(CLIENT, build(url, body));
        return result == null ? "" : result;
    }

    /**
     * GET of a picture, decoded.
     */
    public Bitmap loadBitmap(String url) {
        if (url == null || url.length() == 0) {
            return null;
        }
        Response response = null;
        try {
            response = CLIENT.newCall(new Request.Builder().url(resolve(url)).get().build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger2.error(TAG, "loadBitmap " + url + ": HTTP " + response.code());
                return null;
            }
            return BitmapFactory.decodeStream(body.byteStream());
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error(TAG, "loadBitmap " + url + ": " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * Downloads url into dir/fileName (dir is created; an existing file is replaced). The file
     * appears only once it is complete.
     */
    public boolean downloadToDir(String url, String dir, String fileName) {
        if (url == null || dir == null || fileName == null) {
            return false;
        }
        File folder = new File(dir);
        if (!folder.exists() && !folder.mkdirs()) {
            return false;
        }
        return download(url, new File(folder, fileName), null) != null;
    }

    /**
     * Downloads an attachment into AppContants.AppDirs.FILE_DIR under its name, on a worker
     * thread, and waits for it. The dialog (may be null) shows the progress in KB against
     * sizeKb, the size the server announced.
     *
     * @param url    where the file is
     * @param name   the file name to store it under
     * @param sizeKb its size in KB, the progress maximum
     * @return the file, or null when the download failed
     */
    public File downloadFile(final String url, final String name, int sizeKb, final ProgressDialog dialog)
            throws InterruptedException, ExecutionException {
        if (dialog != null) {
            final int max = Math.max(sizeKb, 1);
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    dialog.setMax(max);
                }
            });
        }
        Future<File> future = DOWNLOADS.submit(new Callable<File>() {
            @Override
            public File call() {
                File folder = new File(AppContants.AppDirs.FILE_DIR);
                if (!folder.exists()) {
                    folder.mkdirs();
                }
                return download(url, new File(folder, name), dialog);
            }
        });
        return future.get();
    }

    private static File download(String url, File target, final ProgressDialog dialog) {
        Response response = null;
        File partial = new File(target.getPath() + ".part");
        try {
            response = CLIENT.newCall(new Request.Builder().url(resolve(url)).get().build()).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                Logger2.error(TAG, "download " + url + ": HTTP " + response.code());
                return null;
            }
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(partial);
            try {
                byte[] buffer = new byte[8192];
                long total = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    total += read;
                    if (dialog != null) {
                        final int kb = (int) (total / 1024);
                        runOnMain(new Runnable() {
                            @Override
                            public void run() {
                                dialog.setProgress(kb);
                            }
                        });
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            if (target.exists() && !target.delete()) {
                return null;
            }
            return partial.renameTo(target) ? target : null;
        } catch (IOException | IllegalArgumentException e) {
            Logger2.error(TAG, "download " + url + ": " + e);
            partial.delete();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    /**
     * A GET (body null) or POST request, or null when the URL is not usable.
     */
    private static Request build(String url, RequestBody body) {
        try {
            Request.Builder builder = new Request.Builder().url(resolve(url));
            return body == null ? builder.get().build() : builder.post(body).build();
        } catch (IllegalArgumentException e) {
            Logger2.error(TAG, "bad url " + url + ": " + e.getMessage());
            return null;
        }
    }

    private static String execute(OkHttpClient client, Request request) {
        if (request == null) {
            return null;
        }
        Response response = null;
        try {
            response = client.newCall(request).execute();
            ResponseBody body = response.body();
            if (!response.isSuccessful()) {
                Logger2.error(TAG, request.method() + " " + request.url() + ": HTTP " + response.code());
                return null;
            }
            return body == null ? null : body.string();
        } catch (IOException e) {
            Logger2.error(TAG, request.method() + " " + request.url() + ": " + e);
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    static String resolve(String url) {
        if (url == null) {
            throw new IllegalArgumentException("url == null");
        }
        String trimmed = url.trim();
        if (trimmed.startsWith("http://") || trimmed.startsWith("https://")) {
            return trimmed;
        }
        String base = UrlConfig.BASE_URL;
        if (trimmed.startsWith("/") && base.endsWith("/")) {
            trimmed = trimmed.substring(1);
        }
        return base + trimmed;
    }

    private static void runOnMain(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
