/*
 * Runs work on a shared thread pool and delivers results on the main thread through a single
 * static Handler bound to the main looper. loadData fetches a URL off the main thread and parses
 * the response with Gson into the requested class. It then calls the callback on the main thread:
 * onFailure for an empty response or a parse error, onSuccess otherwise.
 */
package com.zentaria.iportal.utils;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.zentaria.iportal.utils.callback.Callback;
import com.zentaria.iportal.utils.callback.ThreadPoolManager;
import com.google.gson.Gson;

public class DataLoader {

    /**
     * Because the handler is built on the main looper, anything posted here runs on the UI thread,
     * whichever thread posts it.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());

    public static void execute(Runnable runnable) {
        ThreadPoolManager.getInstance().getExecutor().execute(runnable);
    }

    public static void post(Runnable runnable) {
        handler.post(runnable);
    }

    public static <T> void loadData(final String url, final Class<T> clazz,final Callback<T> callback) {
        ThreadPoolManager.getInstance().getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                OkHttpUtils okHttpUtils = new OkHttpUtils(url);
                final String result = okHttpUtils.getWithCallback(callback);
                Log.e("aaa","run: 1");
                // A null or empty body counts as a failure, and returning here keeps the parse
                // step from running.
                if (TextUtils.isEmpty(result)) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure("数据异常！");
                        }
                    });
                    return;
                }

                Gson gson = new Gson();
                Log.e("aaa","run: 2");

                // Only the parsing and the posting of the result sit inside the try. A malformed
                // body becomes onFailure instead of throwing out of the pool thread.
                try {

                    final T o = gson.fromJson(result, clazz);
                    post(new Runnable() {
                                @Override
                                public void run() {
                                    Log.e("aaa","run: 3");
                                    callback.onSuccess(o);
                                }
                            });
                        } catch (Exception e) {
                            post(new Runnable() {
                                @Override
                                public void run() {
                                    callback.onFailure("数据异常！");
                                }
                            });
                            Log.e("aaa","run: 4");
                            Log.e("YUAN",e.getMessage());
                        }
            }
        });
    }
}
