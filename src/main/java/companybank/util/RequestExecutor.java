/*
 * Turns a request entity into a flat name-to-string map through Gson, builds an OkHttp GET, form
 * POST or multipart request from it, and runs it asynchronously through execute. Every public
 * method first stores the encoded parameters in Constants.REQUEST_PARAMS. Results go to the xUtils
 * RequestCallBack on the main thread: 2xx bodies to onSuccess, everything else to onFailure.
 */
package companybank.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import companybank.common.Constants;
import companybank.config.HttpConstants;
import companybank.entity.BaseReq;
import companybank.entity.SecurityReqBody;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.client.CookieStore;
import org.apache.http.cookie.Cookie;

/**
 * 发送请求：请求实体的各字段作为参数（参数名即字段名），结果以字符串交给回调（在主线程）。
 */
public class RequestExecutor {
    /**
     * Created lazily on the first getInstance call; every caller then shares the one client,
     * handler and Gson.
     */
    private static RequestExecutor mInstance;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Bound to the main looper, so callbacks posted here run on the UI thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Gson gson = new Gson();

    public static RequestExecutor getInstance() {
        if (mInstance == null) {
            mInstance = new RequestExecutor();
        }
        return mInstance;
    }

    /**
     * GET 请求，参数拼在地址后
     */
    public void send(Context context, String url, BaseReq reqEntity, RequestCallBack<String> callBack) {
        String query = toQuery(toParams(reqEntity));
        Constants.REQUEST_PARAMS = query;
        // An empty query leaves the URL untouched. Otherwise PARAM_SEPARATOR is used when the URL
        // already contains QUERY_START, and QUERY_START when it does not, so existing query
        // parameters are kept.
        String fullUrl = query.length() == 0 ? url : url + (url.contains(HttpConstants.QUERY_START)
                ? HttpConstants.PARAM_SEPARATOR : HttpConstants.QUERY_START) + query;
        execute(new Request.Builder().url(fullUrl).get().build(), callBack);
    }

    /**
     * POST 表单请求
     */
    public void sendPost(Context context, String url, BaseReq reqEntity, RequestCallBack<String> callBack) {
        Map<String, String> params = toParams(reqEntity);
        Constants.REQUEST_PARAMS = toQuery(params);
        execute(new Request.Builder().url(url).post(toForm(params)).build(), callBack);
    }

    /**
     * POST 表单请求：公共参数与请求体的字段一起发送
     */
    public void sendSecure(Context context, String url, BaseReq baseReq, SecurityReqBody securityReqBody,
                           RequestCallBack<String> callBack) {
        Map<String, String> params = toParams(baseReq);
        // Body fields overwrite common fields of the same name; the LinkedHashMap keeps an
        // overwritten key at its first position.
        params.putAll(toParams(securityReqBody));
        Constants.REQUEST_PARAMS = toQuery(params);
        execute(new Request.Builder().url(url).post(toForm(params)).build(), callBack);
    }

    /**
     * 上传文件（multipart），带上网页会话的 cookie
     */
    public void upload(CookieStore cookieStore, String url, File file, BaseReq reqEntity,
                       RequestCallBack<String> callBack) {
        Map<String, String> params = toParams(reqEntity);
        Constants.REQUEST_PARAMS = toQuery(params);
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addFormDataPart(entry.getKey(), entry.getValue());
        }
        // The file goes last, under part name "file" with its own file name and type image/jpeg.
        body.addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
        Request.Builder request = new Request.Builder().url(url).post(body.build());
        String cookies = toCookieHeader(cookieStore);
        // With no cookies the header is left out rather than sent empty.
        if (cookies.length() > 0) {
            request.header("Cookie", cookies);
        }
        execute(request.build(), callBack);
    }

    private void execute(Request request, final RequestCallBack<String> callBack) {
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // e.getMessage() can be null, so the callback's message may be null for
                        // network failures.
                        callBack.onFailure(new HttpException(e), e.getMessage());
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) {
                final int code = response.code();
                String text;
                try {
                    // The body is read fully on the OkHttp thread, before posting, because the
                    // response is closed in finally right after.
                    text = response.body() == null ? "" : response.body().string();
                } catch (IOException e) {
                    // A read failure is reported like a network failure and also reaches the
                    // callback on the main thread.
                    onFailure(call, e);
                    return;
                } finally {
                    response.close();
                }
                final String result = text;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Only 2xx counts as success; e.g. a 404 yields HttpException("HTTP 404")
                        // with the body text as the message.
                        if (code >= 200 && code < 300) {
                            callBack.onSuccess(new ResponseInfo<String>(result));
                        } else {
                            callBack.onFailure(new HttpException("HTTP " + code), result);
                        }
                    }
                });
            }
        });
    }

    /**
     * Returns an empty map for a null entity; fields whose value is null never become parameters,
     * while empty strings are sent as empty values.
     */
    private Map<String, String> toParams(Object entity) {
        Map<String, String> params = new LinkedHashMap<String, String>();
        if (entity == null) {
            return params;
        }
        // The entity must serialize to a JSON object; a value that serializes to anything else
        // makes getAsJsonObject throw.
        JsonObject tree = gson.toJsonTree(entity).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : tree.entrySet()) {
            JsonElement value = entry.getValue();
            if (value != null && !value.isJsonNull()) {
                // Primitives are sent as their plain text, e.g. 5 as "5"; nested objects or arrays
                // are sent as their JSON text.
                params.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
            }
        }
        return params;
    }

    private String toQuery(Map<String, String> params) {
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            if (query.length() > 0) {
                query.append(HttpConstants.PARAM_SEPARATOR);
            }
            // Both name and value are URL-encoded, e.g. a space becomes "+".
            query.append(encode(entry.getKey())).append(HttpConstants.KEY_VALUE_SEPARATOR)
                    .append(encode(entry.getValue()));
        }
        return query.toString();
    }

    private FormBody toForm(Map<String, String> params) {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue());
        }
        return form.build();
    }

    private String toCookieHeader(CookieStore cookieStore) {
        StringBuilder header = new StringBuilder();
        if (cookieStore != null) {
            for (Cookie cookie : cookieStore.getCookies()) {
                if (header.length() > 0) {
                    header.append("; ");
                }
                // Only name and value are sent, joined as name=value pairs separated by "; ", e.g.
                // "a=1; b=2".
                header.append(cookie.getName()).append('=').append(cookie.getValue());
            }
        }
        return header.toString();
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(value == null ? HttpConstants.EMPTY : value, HttpConstants.CHARSET_UTF8);
        } catch (UnsupportedEncodingException e) {
            // If the charset is unsupported the value goes out unencoded, and a null stays null.
            return value;
        }
    }
}
