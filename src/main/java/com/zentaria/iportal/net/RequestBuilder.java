/*
 * Collects the parts of one request through chained setters and turns them into a RestClient with
 * build. The encrypt switch, on by default, decides where parameters go. When it is on, they
 * collect in a per-builder form map that buildBody encrypts into a JSON body with device and user
 * fields, so the shared map stays empty and RestClient.post takes a body route. When it is off,
 * they go straight into the static map shared with RestClient and Retrofits, and only a body given
 * to setJsonBody or setBody is sent. resolveUrl picks the address, and most other public methods
 * are aliases for one setter.
 */
package com.zentaria.iportal.net;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Base64;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.net.callback.BodyCallback;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.RequestCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.GzipUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.UrlConfig;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestBuilder {

    /**
     * Shared with RestClient.params and Retrofits; RestClient clears it once its call is queued.
     */
    private static final WeakHashMap<String, Object> params = Retrofits.getCache();

    /**
     * Passed to RestClient in its baseUrl slot; when null, build substitutes
     * App.getInstance().getPendingUrl().
     */
    private String userId;

    /**
     * Passed to RestClient as moduleValue, just as tag2 goes in as apiIdValue.
     */
    private String tag1;

    private String tag2;

    /**
     * Milliseconds, passed to RestClient as retryCount: 0 keeps the shared 20-second service, and
     * any other value makes send build a RetrofitFactory service with this timeout.
     */
    private int timeout;

    /**
     * Used only while encrypt is on; the first param setter creates it, and buildBody serialises
     * it to JSON for the encrypted "s" field.
     */
    private WeakHashMap<String, Object> formParams;

    // Holds the formParams keys strongly until build, so no entry is dropped.
    private final Set<String> formParamKeys = new HashSet<>();

    /**
     * 是否加密
     */
    private boolean encrypt;

    /**
     * Ignored whenever keyUrl is set; see resolveUrl.
     */
    private String baseUrl;

    /**
     * Encrypted into "s" when formParams is null or empty; if formParams is also null and this is
     * null, buildBody returns no body at all.
     */
    private String rawData;

    private RequestCallback startListener;

    private StringCallback callback;

    private BodyCallback responseListener;

    private FailureCallback errorHandler;

    private ErrorCallback progressListener;

    /**
     * Overwrites whatever bitmap, stringData or plainData put in "d".
     */
    private String jsonData;// json 参数

    private Bitmap bitmap;// 位图

    /**
     * Gzipped and Base64-encoded into "d"; an empty string is skipped and plainData is tried
     * instead.
     */
    private String stringData;//字符串参数

    private String plainData;//文本参数

    /**
     * When null, buildBody encrypts with the type from keyUrl, or type 0 without one; otherwise
     * the "s", "o" and "u" fields all use this key.
     */
    private String key;// 加密使用的 key

    /**
     * Sent only when encrypt is off; with encrypt on, build passes buildBody's result instead.
     */
    private RequestBody body;

    private Context context;

    private File file;

    private String moduleName;

    private String apiId;

    /**
     * Supplies both the address, through getPostUrl, and the encryption type, through getKey.
     */
    private KeyUrl keyUrl;

    /**
     * Package-private; screens obtain builders through RestClient.builder and its aliases. Since
     * encrypt starts true, setParams and putParam fill formParams unless setEncrypt(false) is
     * called first.
     */
    RequestBuilder() {

        body = null;
        encrypt = true;
        userId = null;
        tag1 = null;
        tag2 = null;
        formParams = null;
        baseUrl = null;
        rawData = null;
        startListener = null;
        callback = null;
        responseListener = null;
        errorHandler = null;
        progressListener = null;
        context = null;
        file = null;
        moduleName = null;
        apiId = null;
        bitmap = null;
        stringData = null;
        plainData = null;
        key = null;
        keyUrl = null;
        timeout = 0;
    }

    /**
     * The bitmap goes out as a JPEG Base64 "d" field, ahead of string and plain data but below
     * jsonData.
     */
    public final RequestBuilder setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public final RequestBuilder setJsonData(String jsonData) {
        this.jsonData = jsonData;
        return this;
    }

    public final RequestBuilder setStringData(String str) {
        this.stringData = str;
        return this;
    }

    public final RequestBuilder setPlainData(String str) {
        this.plainData = str;
        return this;
    }

    public final RequestBuilder setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
        return this;
    }

    /**
     * The branch is fixed by encrypt at call time. The encrypted branch replaces earlier form
     * entries, unlike putParam; the plain branch merges into the shared map, which still holds
     * whatever other builders put there if no send has cleared it since.
     */
    public final RequestBuilder setParams(Map<String, ?> map) {
        if (encrypt) {
            if (formParams == null) {
                formParams = new WeakHashMap<>();
            }
            formParams.clear();
            formParamKeys.clear();
            formParams.putAll(map);
            formParamKeys.addAll(map.keySet());
        } else {
            params.putAll(map);
        }
        return this;
    }

    /**
     * Adds or overwrites one key, routed as in setParams; with encrypt on, a later setParams
     * clears what was put here.
     */
    public final RequestBuilder putParam(String key, Object value) {
        if (encrypt) {
            if (formParams == null) {
                formParams = new WeakHashMap<>();
            }
            formParams.put(key, value);
            formParamKeys.add(key);
        } else {
            params.put(key, value);
        }
        return this;
    }

    public final RequestBuilder setRawData(String rawData) {
        this.rawData = rawData;
        return this;
    }

    public final RequestBuilder setFile(File file) {
        this.file = file;
        return this;
    }

    /**
     * Only the path is stored; the file is read when upload() builds its part.
     */
    public final RequestBuilder setFilePath(String file) {
        this.file = new File(file);
        return this;
    }

    public final RequestBuilder setApiId(String apiId) {
        this.apiId = apiId;
        return this;
    }

    public final RequestBuilder setToken(String token) {
        this.token = token;
        return this;
    }

    /**
     * Sent as the Authorization header; when a body is present and the shared map is empty, a
     * non-empty token makes post() take the token route.
     */
    private String token;


    public final RequestBuilder setModuleName(String moduleName) {
        this.moduleName = moduleName;
        return this;
    }

    /**
     * Takes effect only with encrypt off, because build otherwise sends buildBody's result.
     */
    public final RequestBuilder setJsonBody(String json) {
        this.body = RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);
        return this;
    }

    /**
     * MediaType.parse returns null for an unparseable type, and the body then goes without a
     * content type.
     */
    public final RequestBuilder setBody(String mediaType, String body) {
        this.body = RequestBody.create(MediaType.parse(mediaType), body);
        return this;
    }

    public final RequestBuilder setKeyUrl(KeyUrl keyUrl) {
        this.keyUrl = keyUrl;
        return this;
    }

    public final RequestBuilder setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    public final RequestBuilder setTag1(String tag1) {
        this.tag1 = tag1;
        return this;
    }

    public final RequestBuilder setTag2(String tag2) {
        this.tag2 = tag2;
        return this;
    }

    /**
     * Changes only where later param calls write; entries already in formParams stay there and are
     * not sent if encrypt ends up off.
     */
    public final RequestBuilder setEncrypt(boolean encrypt) {
        this.encrypt = encrypt;
        return this;
    }

    public final RequestBuilder setStartListener(RequestCallback startListener) {
        this.startListener = startListener;
        return this;
    }

    public final RequestBuilder setCallback(StringCallback callback) {
        this.callback = callback;
        return this;
    }

    public final RequestBuilder setResponseListener(BodyCallback responseListener) {
        this.responseListener = responseListener;
        return this;
    }

    public final RequestBuilder setErrorHandler(FailureCallback errorHandler) {
        this.errorHandler = errorHandler;
        return this;
    }

    public final RequestBuilder setProgressListener(ErrorCallback progressListener) {
        this.progressListener = progressListener;
        return this;
    }

    // The call forms the screens use. Each one does what the setter it hands on to does.

    public final RequestBuilder url(Object url) {
        // Screens pass either an address or a KeyUrl (and some pass null, which keeps the default
        // address).
        return url instanceof KeyUrl ? setKeyUrl((KeyUrl) url) : setBaseUrl((String) url);
    }

    public final RequestBuilder setUrl(String url) {
        return setBaseUrl(url);
    }

    public final RequestBuilder setUrl(KeyUrl keyUrl) {
        return setKeyUrl(keyUrl);
    }

    public final RequestBuilder baseUrl(String url) {
        return setBaseUrl(url);
    }

    public final RequestBuilder keyUrl(KeyUrl keyUrl) {
        return setKeyUrl(keyUrl);
    }

    public final RequestBuilder withKeyUrl(KeyUrl keyUrl) {
        return setKeyUrl(keyUrl);
    }

    public final RequestBuilder send(KeyUrl keyUrl) {
        return setKeyUrl(keyUrl);
    }

    public final RequestBuilder params(String key, Object value) {
        return putParam(key, value);
    }

    public final RequestBuilder param(String key, Object value) {
        return putParam(key, value);
    }

    public final RequestBuilder addParam(String key, Object value) {
        return putParam(key, value);
    }

    public final RequestBuilder put(String key, Object value) {
        return putParam(key, value);
    }

    public final RequestBuilder params(Map<String, ?> map) {
        return setParams(map);
    }

    public final RequestBuilder success(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder setStringCallback(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder stringCallback(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder setSuccessCallback(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder onSuccess(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder responseListener(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder send(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder callback(StringCallback callback) {
        return setCallback(callback);
    }

    public final RequestBuilder addCallback(StringCallback callback) {
        return setCallback(callback);
    }

    /**
     * Overloads resolve by argument type, so a FailureCallback always lands in errorHandler and an
     * ErrorCallback in progressListener, whichever alias is called.
     */
    public final RequestBuilder setCallback(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder failure(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder setFailureCallback(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder failureCallback(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder failureListener(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder failureHandler(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder setFailureHandler(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder callback(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder addCallback(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder onFailure(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    // A few screens hand the no-argument failure listener to error/onError; it is still the
    // failure listener.
    public final RequestBuilder error(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder onError(FailureCallback failure) {
        return setErrorHandler(failure);
    }

    public final RequestBuilder setCallback(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder error(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder setErrorCallback(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder errorCallback(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder errorHandler(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder setErrorHandler(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder callback(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder addCallback(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder onError(ErrorCallback error) {
        return setProgressListener(error);
    }

    // The status-code listener handed to failure/onFailure is still the error listener.
    public final RequestBuilder failure(ErrorCallback error) {
        return setProgressListener(error);
    }

    public final RequestBuilder onFailure(ErrorCallback error) {
        return setProgressListener(error);
    }

    /**
     * Milliseconds, as in setTimeout.
     */
    public final RequestBuilder timeout(int timeoutMills) {
        return setTimeout(timeoutMills);
    }

    /**
     * The context is handed to RestClient and held there.
     */
    public final RequestBuilder loader(Context context) {
        this.context = context;
        return this;
    }

    /**
     * loading, progress, setShowLoading and flag carry the encrypt switch; like setEncrypt they
     * must come before the params.
     */
    public final RequestBuilder loading(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public final RequestBuilder progress(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public final RequestBuilder setShowLoading(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public final RequestBuilder flag(boolean encrypt) {
        return setEncrypt(encrypt);
    }

    public final RequestBuilder bitmap(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public final RequestBuilder image(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public final RequestBuilder addBitmap(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public final RequestBuilder bytes(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public final RequestBuilder file(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    public final RequestBuilder body(Bitmap bitmap) {
        return setBitmap(bitmap);
    }

    /**
     * file, body, setBody, setContent and raw with a string send it as the "d" data, as it is (the
     * callers pass Base64 images joined by '|', or JSON).
     */
    public final RequestBuilder file(String data) {
        return setPlainData(data);
    }

    public final RequestBuilder body(String data) {
        return setPlainData(data);
    }

    public final RequestBuilder setBody(String data) {
        return setPlainData(data);
    }

    public final RequestBuilder setContent(String data) {
        return setPlainData(data);
    }

    public final RequestBuilder raw(String data) {
        return setPlainData(data);
    }

    /**
     * The API id (see RestClient.send for the headers); screens name it apiId, requestId, apiCode,
     * serviceId, funcId, appId or namespace.
     */
    public final RequestBuilder apiId(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder requestId(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder apiCode(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder serviceId(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder funcId(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder appId(String apiId) {
        return setApiId(apiId);
    }

    public final RequestBuilder namespace(String apiId) {
        return setApiId(apiId);
    }

    /**
     * The user key, sent as the Authorization header of a body post; screens name it token,
     * appKey, appSecret or method.
     */
    public final RequestBuilder token(String token) {
        return setToken(token);
    }

    public final RequestBuilder appKey(String token) {
        return setToken(token);
    }

    public final RequestBuilder appSecret(String token) {
        return setToken(token);
    }

    /**
     * Sets the token; the HTTP verb is chosen by the RestClient method called after build.
     */
    public final RequestBuilder method(String token) {
        return setToken(token);
    }

    public final RequestBuilder moduleName(String moduleName) {
        return setModuleName(moduleName);
    }

    /**
     * A non-null module name moves post() onto the routes that send it as the apiID header.
     */
    public final RequestBuilder action(String moduleName) {
        return setModuleName(moduleName);
    }

    /**
     * The encryption key; named key, secretKey or requestKey.
     */
    public final RequestBuilder key(String key) {
        return setKey(key);
    }

    public final RequestBuilder secretKey(String key) {
        return setKey(key);
    }

    public final RequestBuilder requestKey(String key) {
        return setKey(key);
    }

    /**
     * 设置加密 key
     *
     * @param key key
     * @return RequestBuilder
     */
    public final RequestBuilder setKey(String key) {
        this.key = key;
        return this;
    }

    /**
     * <p>
     * 设置请求的超时时间
     * </p>
     *
     * @param timeoutMills 请求待超时时间
     */
    public final RequestBuilder setTimeout(int timeoutMills) {
        this.timeout = timeoutMills;
        return this;
    }

    /**
     * Joins the entries as key=value pairs separated by '&', escaping '=' and '&' inside values
     * but not keys, and stores the result under "inputString" in the shared map whatever encrypt
     * is. Example: {a="x=1", b="y"} gives "a=x%3D1&b=y", though ConcurrentHashMap may iterate in
     * another order. An empty map throws StringIndexOutOfBoundsException, since the trailing-'&'
     * trim becomes substring(0, -1).
     */
    public final RequestBuilder encodeParams(ConcurrentHashMap<String, String> params) {
        StringBuffer stringBuffer = new StringBuffer("");

        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> entry : entrySet) {
            String value = entry.getValue();
            value = value.replaceAll("=", "%3D");
            value = value.replaceAll("&", "%26");
            stringBuffer.append(entry.getKey()).append("=")
                    .append(value).append("&");
        }

        // this.params reaches the static shared map, which the parameter of the same name hides.
        this.params.put("inputString", stringBuffer.toString().substring(0, stringBuffer.length() -
                1));
        return this;
    }


    /**
     * Builds the encrypted JSON. "s" holds the encrypted form JSON, or rawData when the form map
     * is null or empty; "o" holds encrypted device info and "u" the encrypted user id. Returns
     * null when neither formParams nor rawData was set, so bitmap, string, plain or JSON data
     * alone produce no body.
     */
    private RequestBody buildBody() {
        if (formParams == null && rawData == null) {
            return null;
        }
        Logger2.log("PAMARS:", String.valueOf(formParams));
        JSONObject newJson = new JSONObject();
        int encryptType = 0;
        if (keyUrl != null) {
            encryptType = keyUrl.getKey();
        }
        try {
            JSONObject object = null;
            if (formParams != null && formParams.size() > 0) {
                object = new JSONObject(formParams);
            }
            //KEY为空，则采用默认密钥
            if (key == null) {
                newJson.put("s",
                        object != null ? AppUtil.encryptWithType(object.toString(),
                                encryptType) : AppUtil.encryptWithType(rawData,
                                encryptType));
                newJson.put("o", AppUtil.getEncryptedDeviceInfo
                        (encryptType));
                newJson.put("u", AppUtil.encryptWithType(App
                        .getUid(), encryptType));
            } else {
                newJson.put("s",
                        object != null ? AppUtil.encryptWithKey(object.toString(), key) :
                                AppUtil.encryptWithKey(rawData, key));
                newJson.put("o", AppUtil
                        .getEncryptedDeviceInfoWithKey(key));
                newJson.put("u", AppUtil.encryptWithKey(App
                        .getUid(), key));
            }

            // Only one "d" source wins: bitmap, then non-empty stringData, then plainData, and
            // jsonData below overwrites any of them.
            if (bitmap != null) {
                newJson.put("d", AppUtil.bitmapToJpegBase64
                        (bitmap));
            } else if (stringData != null && !stringData.equals("")) {
                newJson.put("d", Base64.encodeToString(GzipUtils.gzipCompressUtf8(stringData), Base64.DEFAULT));
            } else if (plainData != null) {
                newJson.put("d", plainData);
            }

            if (jsonData != null) {
                newJson.put("d", jsonData);
            }
        } catch (JSONException e) {
            // On a JSON or gzip failure the trace is printed and the body is still built from the
            // fields added before it.
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"),
                newJson.toString());
    }

    // Gets full url.
    private String resolveUrl() {
        String url;
        // Precedence is keyUrl's post URL, then baseUrl, then UrlConfig.BASE_URL; with both set,
        // the keyUrl address is used.
        if (baseUrl == null && keyUrl == null) {
            url = UrlConfig.BASE_URL;
        } else {
            if (keyUrl != null) {
                url = keyUrl.getPostUrl();
            } else {
                if (baseUrl != null) {
                    url = baseUrl;
                } else {
                    url = UrlConfig.BASE_URL;
                }
            }
        }
        return url;
    }

    public final RestClient builder() {
        return build();
    }

    /**
     * Each call creates a new RestClient from the builder's current state, and with encrypt on it
     * runs buildBody and its encryption again. Both branches pass the shared params map. They pass
     * userId, or the pending URL, in RestClient's baseUrl slot, tag1 and tag2 as moduleValue and
     * apiIdValue, and timeout as retryCount.
     */
    public final RestClient build() {

        // If buildBody returns null here, RestClient gets no body, and post() then takes a form
        // route over the shared map.
        if (encrypt) {
            return new RestClient(resolveUrl(),
                    params,
                    token,
                    moduleName,
                    apiId,
                    startListener,
                    callback,
                    responseListener,
                    errorHandler,
                    progressListener,
                    buildBody(),
                    file,
                    context,
                    (userId == null ? App.getInstance().getPendingUrl() : userId),
                    tag1,
                    tag2,
                    timeout//超时时间
            );
        } else {
            return new RestClient(
                    resolveUrl(),
                    params,
                    token,
                    moduleName,
                    apiId,
                    startListener,
                    callback,
                    responseListener,
                    errorHandler,
                    progressListener,
                    body,
                    file,
                    context,
                    (userId == null ? App.getInstance().getPendingUrl() : userId),
                    tag1,
                    tag2,
                    timeout//超时时间
            );
        }


    }

}
