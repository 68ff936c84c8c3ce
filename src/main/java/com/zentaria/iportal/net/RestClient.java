/*
 * Holds one prepared request and sends it through an ApiService. Each public verb chooses an
 * HttpMethod route; send builds the matching Retrofit call, queues it with a callback that wraps
 * the listeners, then clears the static parameter map shared with RequestBuilder and Retrofits.
 * Because that map is static, one builder's parameters are visible to any other until a send
 * clears it, so each request needs to be built and sent before another builder adds parameters.
 * post() and put() choose between form and body routes from whether a body exists and whether the
 * shared map is empty.
 */
package com.zentaria.iportal.net;

import android.content.Context;
import android.util.Log;

import com.zentaria.iportal.net.callback.BodyCallback;
import com.zentaria.iportal.net.callback.BodyRetrofitCallback;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.RequestCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.callback.StringRetrofitCallback;
import com.zentaria.iportal.utils.Logger2;

import java.io.File;
import java.util.Map;
import java.util.WeakHashMap;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * Retrofit实现
 */
public final class RestClient {

    private final String url;

    private final String baseUrl;

    /**
     * Carries the builder's timeout in milliseconds; 0 selects the shared service in send.
     */
    private final int retryCount;

    private final String token;

    private final String moduleName;

    private final String apiId;

    private final String moduleValue;

    private final String apiIdValue;

    /**
     * This is the same static map RequestBuilder fills. Each send clears it once its call is
     * queued. Being a WeakHashMap, an entry may vanish once its
     * key is otherwise unreachable.
     */
    private static final WeakHashMap<String, Object> params = Retrofits.getCache();

    private final RequestCallback startListener;

    private final StringCallback callback;

    private final BodyCallback responseListener;

    private final FailureCallback errorHandler;

    private final ErrorCallback progressListener;

    private final RequestBody body;

    private final File file;

    private final Context context;

    /**
     * RequestBuilder passes the shared map itself as stringObjectMap, so the putAll adds nothing
     * then; any other map would be merged into the shared one.
     */
    RestClient(String url, Map<String, Object> stringObjectMap, String token, String moduleName, String apiId, RequestCallback startListener, StringCallback callback, BodyCallback responseListener, FailureCallback errorHandler, ErrorCallback progressListener, RequestBody body, File file, Context context, String baseUrl, String moduleValue, String apiIdValue, int retryCount) {
        this.url = url;
        RestClient.params.putAll(stringObjectMap);
        this.baseUrl = baseUrl;
        this.moduleValue = moduleValue;
        this.apiIdValue = apiIdValue;
        this.startListener = startListener;
        this.callback = callback;
        this.responseListener = responseListener;
        this.errorHandler = errorHandler;
        this.progressListener = progressListener;
        this.body = body;
        this.file = file;
        this.context = context;
        this.token = token;
        this.moduleName = moduleName;
        this.apiId = apiId;
        this.retryCount = retryCount;
        Log.d("7676", "RestClient:" + params.toString());
    }

    public static RequestBuilder builder() {
        return new RequestBuilder();
    }

    // create, newInstance and getInstance are the screens' names for builder.
    public static RequestBuilder create() {
        return builder();
    }

    public static RequestBuilder newInstance() {
        return builder();
    }

    public static RequestBuilder getInstance() {
        return builder();
    }

    private void send(HttpMethod method) {
        Call<String> call1 = null;
        Call<ResponseBody> call2 = null;

        ApiService service = null;
        // Each send with a nonzero value creates a new RetrofitFactory and OkHttp client, and that
        // client has neither IPv4-first DNS nor retry on connection failure.
        if (retryCount == 0) {
            service = Retrofits.getService();
        } else {
            RetrofitFactory factory = new RetrofitFactory();
            service = factory.createService(retryCount);
        }

        if (startListener != null) {
            // Runs synchronously on the calling thread, before the call object exists.
            startListener.onSucceed();
        }
        switch (method) {
            case GET:
                call1 = service.getForm(url, params);
                break;
            case POST:
                call1 = service.postForm(url, params);
                break;
            case POST_APIID:
                // moduleName goes in the apiID header and apiId in the userKey header; a null
                // apiId falls back to the fixed value in the code. post() picks this route only
                // with a non-null moduleName.
                if (apiId == null) {
                    call1 = service.postSignedForm(moduleName, "YOUR_USER_KEY", url, params);
                } else {
                    call1 = service.postSignedForm(moduleName, apiId, url, params);
                }
                break;
            case POST_RAW:
                call1 = service.postBody(url, body);
                break;
            case POST_TOKEN:
                call1 = service.postAuthBody(token, url, body);
                break;
            case POST_MODULE:
                if (apiId == null) {
                    call1 = service.postSignedBody(moduleName, "YOUR_USER_KEY", url, body);
                } else {
                    call1 = service.postSignedBody(moduleName, apiId, url, body);
                }
                break;
            case PUT:
                call1 = service.putForm(url, params);
                break;
            case PUT_RAW:
                call1 = service.putBody(url, body);
                break;
            case DELETE:
                call1 = service.deleteForm(url, params);
                break;
            case UPLOAD:
                // Needs a non-null file, sent as the single multipart part named "file" with its
                // own name as filename.
                final RequestBody requestBody =
                        RequestBody.create(MediaType.parse(MultipartBody.FORM.toString()),
                                file);
                final MultipartBody.Part body = MultipartBody.Part.createFormData("file", file.getName
                        (), requestBody);
                call1 = service.uploadFile(url, body);
                break;
            case GETBYTE:
                // Both headers fall back to fixed values in the code when null, and the binary
                // reply goes to responseListener through byteCallback.
                call2 = service.postSignedBytes(moduleName == null ? "YOUR_API_ID" : moduleName,
                        apiId == null ? "YOUR_USER_KEY" : apiId, url, params);
                break;
            case DOWNLOAD:
                call2 = service.downloadBytes(url, params);
                break;
            default:
                break;
        }

        // call1 is set by the String routes and call2 by the ResponseBody ones; if neither is set,
        // nothing is sent but the map is still cleared.
        if (call1 != null) {
            call1.enqueue(stringCallback());
        } else if (call2 != null) {
            call2.enqueue(byteCallback());
        }
        // The clear comes after enqueue so the call is created while the parameters are still in
        // the map.
        params.clear();
    }

    private Callback<String> stringCallback() {
        return new StringRetrofitCallback(startListener, callback, errorHandler, progressListener);
    }

    private Callback byteCallback() {
        return new BodyRetrofitCallback(startListener, responseListener, errorHandler, progressListener);
    }

    public final void get() {
        send(HttpMethod.GET);
    }

    /**
     * url 相同，但是 body 有区别，使用该方法区分
     */
    public final void post() {
        // Route table: with no body, POST, or POST_APIID with a module name; with a body and an
        // empty shared map, POST_TOKEN for a non-empty token, else POST_RAW, or POST_MODULE with a
        // module name. For example, a body, an empty map, token "" and moduleName "m" give
        // POST_MODULE. A body next to leftover parameters throws before send, so the map is not
        // cleared.
        if (body == null) {
            if (moduleName == null) {
                send(HttpMethod.POST);
            } else {
                send(HttpMethod.POST_APIID);
            }
        } else {
            if (params.isEmpty()) {
                if (token != null && !token.isEmpty()) {
                    if (token != null && !token.isEmpty()) {
                        send(HttpMethod.POST_TOKEN);
                    }
                } else {
                    if (moduleName == null) {
                        send(HttpMethod.POST_RAW);
                    } else {
                        send(HttpMethod.POST_MODULE);
                    }
                }
            } else {
                Logger2.log("homeWorkPlace: ", params.toString());
                throw new RuntimeException("params must be null!");
            }
        }
    }

    /**
     * execute, request and send are the screens' names for post.
     */
    public final void execute() {
        post();
    }

    public final void request() {
        post();
    }

    public final void send() {
        post();
    }

    /**
     * Posts the shared map as form fields with apiID and userKey headers, and the raw reply goes
     * to responseListener.
     */
    public final void getBytes() {
        send(HttpMethod.GETBYTE);
    }

    public final void put() {
        // Follows the rule in post(): a body needs an empty shared map, or the throw comes before
        // send and the map keeps its entries.
        if (body == null) {
            send(HttpMethod.PUT);
        } else {
            if (params.isEmpty()) {
                send(HttpMethod.PUT_RAW);
            } else {
                throw new RuntimeException("params must be null!");
            }
        }
    }

    public final void delete() {
        send(HttpMethod.DELETE);
    }

    public final void upload() {
        send(HttpMethod.UPLOAD);
    }

    public final void download() {
        // The route is marked streaming, so Retrofit hands the body over without buffering it
        // whole.
        send(HttpMethod.DOWNLOAD);
    }

}
