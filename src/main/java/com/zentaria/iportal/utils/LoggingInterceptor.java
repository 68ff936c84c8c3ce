/*
 * OkHttp interceptor that logs each request's URL and headers, and its body when the body looks
 * like text. It then passes the request on and logs up to 1 MiB of the response body before
 * returning the response unchanged.
 */
package com.zentaria.iportal.utils;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;

public class LoggingInterceptor implements Interceptor {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();

        Log.i("NET", String.format("发送请求 %s %n 请求头 %s", request.url(), request.headers()));

        RequestBody requestBody = request.body();
        if (!(requestBody != null)) {
            Log.i("NET", "无参数 ");
        } else {
            // The body is written into a local buffer so it can be inspected and decoded for the
            // log.
            Buffer buffer = new Buffer();
            requestBody.writeTo(buffer);

            Charset charset = UTF_8;
            MediaType contentType = requestBody.contentType();
            // Uses the charset declared in Content-Type and falls back to UTF-8 when none is
            // declared.
            if (contentType != null) {
                charset = contentType.charset(UTF_8);
            }

            // Bodies that look binary are skipped, so only text parameters are logged.
            if (isPlainText(buffer)) {
                Log.i("NET", String.format("携带参数： %s ", buffer.readString(charset)));
            }
        }

        Response response = chain.proceed(request);

        // peekBody copies at most 1024 * 1024 bytes without consuming the response, so the caller
        // can still read the full body.
        ResponseBody responseBody = response.peekBody(1024 * 1024);
        Log.i("NET", String.format("返回json:%s", responseBody.string()));

        return response;
    }

    /** checks up to 16 code points of the first 64 bytes for control characters */
    static boolean isPlainText(Buffer buffer) {
        // Tab, newline and other whitespace control characters count as text, and an empty buffer
        // returns true. A multi-byte character cut off at the 64-byte limit throws EOFException,
        // which yields false.
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false;
        }
    }
}
