package com.zentaria.iportal.customservice.base;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.TokenBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.UrlConfig;

/**
 * Hands the customer-service screens the portal token. A stored token (AppPrefs.getToken) is used
 * as it is while the refresh time has not passed; otherwise a new one is asked for with the same
 * Core-GenToken request AtyBase uses, stored, and passed on. A failed request reports
 * onTokenError with the stored token and a status (-1 refused, the HTTP code on an error, 0 when
 * no reply came).
 */
public class TokenManager {

    public interface TokenCallback {
        void onToken(String token);

        void onTokenError(String token, int status);
    }

    private TokenCallback callback;

    public TokenManager setCallback(TokenCallback callback) {
        this.callback = callback;
        return this;
    }

    public void fetchTokenIfNeeded(final Context context) {
        final String stored = AppPrefs.getToken(context);
        if (!TextUtils.isEmpty(stored) && !AppPrefs.isTokenRefreshDue(context)) {
            if (callback != null) {
                callback.onToken(stored);
            }
            return;
        }
        RestClient.builder()
                .params("Func", "Core-GenToken")
                .params("AccountId", AppPrefs.uid(context))
                .params("Method", "AKD-GenToken")
                .url(UrlConfig.SERVICE_URL)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        TokenBean item = JSON.parseObject(AppUtil.getResultField(response), TokenBean.class);
                        if (item != null && "1".equals(item.getIsOk()) && !TextUtils.isEmpty(item.getToken())) {
                            AppPrefs.setGetToken(context.getApplicationContext(), item.getToken());
                            AppPrefs.setTokenRefreshTime(context.getApplicationContext(), System.currentTimeMillis());
                            if (callback != null) {
                                callback.onToken(item.getToken());
                            }
                        } else if (callback != null) {
                            callback.onTokenError(stored, -1);
                        }
                    }
                }).error(new ErrorCallback() {
                    @Override
                    public void onError(int errorCode, String msg) {
                        if (callback != null) {
                            callback.onTokenError(stored, errorCode);
                        }
                    }
                }).failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (callback != null) {
                            callback.onTokenError(stored, 0);
                        }
                    }
                }).builder().post();
    }
}
