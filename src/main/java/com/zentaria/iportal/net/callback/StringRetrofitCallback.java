/*
 * Turns Retrofit's Callback<String> into the app's optional listeners, skipping any that are null.
 * A 2xx response goes to the StringCallback, and any other status goes to the ErrorCallback as
 * code and message. A call with no response goes to the FailureCallback and then to
 * onRequestFailed. Both onResponse and onFailure end by clearing the shared Retrofits cache.
 */
package com.zentaria.iportal.net.callback;

import com.zentaria.iportal.net.Retrofits;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class StringRetrofitCallback implements Callback<String>
{
    private final RequestCallback requestCallback;
    private final StringCallback stringCallback;

    private final FailureCallback failureCallback;
    private final ErrorCallback errorCallback;

    public StringRetrofitCallback(
            RequestCallback requestCallback,
            StringCallback stringCallback,
            FailureCallback failureCallback,
            ErrorCallback errorCallback)
    {
        this.requestCallback = requestCallback;
        this.stringCallback = stringCallback;
        this.failureCallback = failureCallback;
        this.errorCallback = errorCallback;
    }

    @Override
    public void onResponse(Call<String> call, Response<String> response)
    {
        if (response.isSuccessful())
        {
            // Success is delivered only when call.isExecuted() also returns true. Otherwise no listener is
            // called for this response.
            if (call.isExecuted() && stringCallback != null)
                stringCallback.onSuccess(response.body());
        }
        else
        {
            // A 500 response, for example, becomes onError(500, message); nothing is logged on
            // this path.
            if (errorCallback != null)
                errorCallback.onError(response.code(), response.message());
        }

        clearRequests();
    }

    @Override
    public void onFailure(Call<String> call, Throwable t)
    {
        if (failureCallback != null)
            failureCallback.onFailure();
        // The failure listener always runs before the request listener, and the Throwable goes to
        // neither.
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
