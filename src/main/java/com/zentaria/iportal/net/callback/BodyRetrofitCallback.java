/*
 * Turns Retrofit's Callback<ResponseBody> into the app's separate listeners. Any of them may be
 * null, and a null one is skipped. A 2xx response hands the body to the BodyCallback. Any other
 * status sends its code and message to the ErrorCallback. A call that ends with no response tells
 * the FailureCallback and then the RequestCallback's onRequestFailed. Every path ends by clearing
 * the shared Retrofits cache, so it is cleared once per finished call, whatever the outcome.
 */
package com.zentaria.iportal.net.callback;

import com.zentaria.iportal.net.Retrofits;
import com.zentaria.iportal.utils.Logger2;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 请求成功后，body返回。
 */
public final class BodyRetrofitCallback implements Callback<ResponseBody>
{
    private final BodyCallback bodyCallback;

    public BodyRetrofitCallback(RequestCallback requestCallback,
                                BodyCallback bodyCallback, FailureCallback failureCallback,
                                ErrorCallback errorCallback)
    {
        this.requestCallback = requestCallback;
        this.bodyCallback = bodyCallback;
        this.failureCallback = failureCallback;
        this.errorCallback = errorCallback;
    }

    private final RequestCallback requestCallback;

    private final FailureCallback failureCallback;
    private final ErrorCallback errorCallback;

    @Override
    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response)
    {
        if (response.isSuccessful())
        {
            // The body is delivered only when call.isExecuted() also returns true. Otherwise it is not
            // handed to anyone.
            if (call.isExecuted() && bodyCallback != null)
                bodyCallback.onSuccess(response.body());

        }
        else
        {
            // The log line sits inside this check, so a 404 with no ErrorCallback set is neither
            // reported nor logged.
            if (errorCallback != null)
            {
                errorCallback.onError(response.code(), response.message());
                Logger2.d("ERROR", "response.code--" + response.code() + "  response.message()" + response.message());
            }
        }

        clearRequests();
    }

    @Override
    public void onFailure(Call<ResponseBody> call, Throwable t)
    {
        Logger2.d("FAILURE", "  Throwable.message() " + t.getMessage());
        if (failureCallback != null)
            failureCallback.onFailure();
        // This class only reports failures to RequestCallback. It never calls onSucceed.
        if (requestCallback != null)
            requestCallback.onRequestFailed();

        clearRequests();
    }

    //请求结束后清空缓存
    private void clearRequests()
    {
        Retrofits.getCache().clear();
    }
}
