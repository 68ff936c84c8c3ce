/*
 * Routes requests from a single shared instance to RequestExecutor. The send, secure-send and post
 * variants first show LoadingDialog for the caller's context, then target whatever
 * ServerConfig.serviceUrl holds at that moment, so callers must set that field before each call.
 * Uploads take a cookie store instead of a context, show no dialog, and build their URL from
 * baseUrl plus the entity's ACTION.
 */
package companybank.request;

import android.content.Context;

import com.lidroid.xutils.http.callback.RequestCallBack;

import companybank.config.ServerConfig;
import companybank.entity.BaseReq;
import companybank.entity.FileUploadEntity;
import companybank.entity.SecurityReqBody;
import companybank.util.LoadingDialog;
import companybank.util.RequestExecutor;

import java.io.File;

import org.apache.http.client.CookieStore;

public class RequestManager {
    private static RequestManager mInstance;

    /**
     * Lazily creates one shared instance on the first call, without locking.
     */
    public static RequestManager getInstance() {
        if (mInstance == null) {
            mInstance = new RequestManager();
        }
        return mInstance;
    }

    public void sendRequest(Context context, BaseReq reqEntity, RequestCallBack callBack) {
        // The dialog is shown for the given context before dispatch; nothing in this class hides
        // it again.
        LoadingDialog.getInstance().show(context);
        // serviceUrl is read at call time, so a value left over from an earlier request would be
        // reused.
        RequestExecutor.getInstance().send(context, ServerConfig.serviceUrl, reqEntity, callBack);
    }

    /**
     * 含有加密请求体的请求
     */
    public void sendSecureRequest(Context context, BaseReq baseReq,SecurityReqBody securityReqBody, RequestCallBack callBack) {
        LoadingDialog.getInstance().show(context);
        RequestExecutor.getInstance().sendSecure(context, ServerConfig.serviceUrl, baseReq, securityReqBody,callBack);
    }
    public void sendPostRequest(Context context, BaseReq reqEntity, RequestCallBack callBack) {
        LoadingDialog.getInstance().show(context);
        RequestExecutor.getInstance().sendPost(context, ServerConfig.serviceUrl, reqEntity, callBack);
    }


    public void uploadFile(CookieStore cookieStore, File file, BaseReq reqEntity, RequestCallBack callBack) {
        // reqEntity must be a FileUploadEntity or the cast throws ClassCastException; ACTION is
        // appended directly to baseUrl, which already ends with a slash.
        String url = ServerConfig.baseUrl + ((FileUploadEntity) reqEntity).ACTION;
        RequestExecutor.getInstance().upload(cookieStore, url, file, reqEntity, callBack);
    }

}
