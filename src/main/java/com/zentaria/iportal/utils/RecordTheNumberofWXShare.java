/*
 * Reports the start and end of a share action to the server with asynchronous RestClient POSTs.
 * Each request names the server function in "Func" and sends the current account id from AppPrefs.
 * Replies are read from their result field with fastjson: "1" in IsOk means success, and other
 * codes show the server's message or, for "5" on a start report, a logout dialog. The start
 * reply's user share id is saved through AppPrefs.setRecord, and only after the reply arrives, not
 * when reportShareStart returns.
 */
package com.zentaria.iportal.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.RecordTheNumberOfWXShareBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

public class RecordTheNumberofWXShare {

    private static final String TAG = RecordTheNumberofWXShare.class.getSimpleName();
    protected App app = App.getInstance();
    private Context context;

    public RecordTheNumberofWXShare(Context context) {
        this.context = context;
    }

    /**
     * Registers the start of a share with its id, title and type; the server's reply supplies the
     * user share id that the end reports send as UserShareId.
     */
    public void reportShareStart(String shareId, String shareTitle, String shareType) {
        RestClient
                .builder()
                .param("Func", "Activity-UpdShareStatusStart")
                .param("AccountId", AppPrefs.uid(context))
                .param("ShareId", shareId)
                .param("ShareTitle", shareTitle)
                .param("ShareType", shareType)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        RecordTheNumberOfWXShareBean grantBean = JSON.parseObject(AppUtil.getResultField(json), RecordTheNumberOfWXShareBean.class);
                        // TextUtils.equals accepts null, so a reply with no IsOk value falls
                        // through to the message toast.
                        if (TextUtils.equals(grantBean.getIsOk(), "1")) {
                            // Saves the server-issued user share id so a later end report can
                            // refer to this share.
                            AppPrefs.setRecord(context, grantBean.getUserShareId());
                        } else if (TextUtils.equals(grantBean.getIsOk(), "5")) {
                            // Code "5" asks the user to confirm before every activity is closed;
                            // cancelling leaves the app as it is.
                            LogoutDialog logoutDialog = new LogoutDialog(App.getAppContext(), grantBean.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(App.getAppContext(), grantBean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Both the error and failure callbacks show the same generic server error
                        // string, so the user cannot tell them apart.
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Reports how a share ended for a given user share id; codes "1" and "5" are silent and any
     * other code shows the server message.
     */
    public void reportShareEnd(String userShareId, String status) {
        RestClient
                .builder()
                .param("Func", "Activity-UpdShareStatusEnd")
                .param("AccountId", AppPrefs.uid(context))
                .param("UserShareId", userShareId)
                .param("ShareStatus", status)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        RecordTheNumberOfWXShareBean grantBean = JSON.parseObject(AppUtil.getResultField(json), RecordTheNumberOfWXShareBean.class);
                        if (TextUtils.equals(grantBean.getIsOk(), "1")) {
                        } else if (TextUtils.equals(grantBean.getIsOk(), "5")) {

                        } else {
                            ToastUtils.show(App.getAppContext(), grantBean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);

                    }
                })
                .builder()
                .post();
    }

    /**
     * Sends the same request and handles the reply the same way as reportShareEnd, so calling both
     * posts two end reports.
     */
    public void reportShareEndDuplicate(String userShareId, String status) {
        RestClient
                .builder()
                .param("Func", "Activity-UpdShareStatusEnd")
                .param("AccountId", AppPrefs.uid(context))
                .param("UserShareId", userShareId)
                .param("ShareStatus", status)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String json) {
                        RecordTheNumberOfWXShareBean grantBean = JSON.parseObject(AppUtil.getResultField(json), RecordTheNumberOfWXShareBean.class);
                        if (TextUtils.equals(grantBean.getIsOk(), "1")) {
                        } else if (TextUtils.equals(grantBean.getIsOk(), "5")) {

                        } else {
                            ToastUtils.show(App.getAppContext(), grantBean.getMsg(), Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);

                    }
                })
                .builder()
                .post();
    }


}
