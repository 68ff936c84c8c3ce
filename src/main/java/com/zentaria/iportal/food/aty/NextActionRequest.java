/*
 * Sends one order action to the server as soon as it is constructed: the constructor checks the
 * network and either starts SubmitTask or shows a network error dialog. SubmitTask shows a
 * non-cancelable progress dialog, builds the request URL from encrypted device, user, order and
 * action values, and passes the parsed CommonResult to handleResult on the UI thread. A ten-minute
 * CountDownTimer cancels the task if it runs too long, and the cancelled path reaches the same
 * handleResult. The listener receives the server's next action only on success with an empty
 * action type.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class NextActionRequest {

    private String actionType;
    private Context context;
    private NextActionListener listener;
    UrlConfig urls = new UrlConfig();

    public interface NextActionListener {
        void onNextAction(String action);
    }

    /**
     * The task starts in the constructor, but handleResult runs later on the UI thread, so a
     * listener set right after construction is still in place when the reply arrives.
     */
    public void setListener(NextActionListener listener) {
        this.listener = listener;
    }

    /**
     * context must be able to host dialogs, such as an Activity, since both the progress dialog
     * and the error dialogs use it.
     */
    public NextActionRequest(Context context, String orderId, String actionType) {

        this.context = context;
        this.actionType = actionType;

        if (NetworkUtils.isNetworkAvailable(context)) {
            new SubmitTask().execute(orderId, actionType);
        } else {
            new NetworkErrorDialog(context).show();
        }
    }

    class SubmitTask extends AsyncTask<String, Integer, CommonResult> {

        ProgressDialog progressDialog;
        SubmitTimeoutTimer timer;
        String param;

        @Override
        protected CommonResult doInBackground(String... params) {
            CommonResult result = fetchResult(params);
            return result;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, a ten-minute limit ticking once a second; onFinish
            // cancels this task.
            timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("");
            // Neither back nor an outside touch closes the dialog, so only handleResult dismisses
            // it, whether the task completed or was cancelled.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(CommonResult result) {
            // A timeout cancel still carries the finished request's result, so the reply is
            // handled exactly like a normal completion.
            handleCancelled(result);
        }

        protected CommonResult fetchResult(String... params) {
            param = params[0];
            // The format takes four values in order: encrypted IMEI, encrypted user ID, encrypted
            // order ID and encrypted action type, each URL-encoded.
            String url = String.format(urls.nextActionUrl, URLEncoder
                    .encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(AppUtil.encrypt(App.getInstance()
                    .getUserId())), URLEncoder.encode(AppUtil.encrypt(params[0])), URLEncoder.encode(AppUtil
                    .encrypt(params[1])));
            ResultParser parser = new ResultParser();
            return parser.preAddCost(url);
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // The listener gets the server's next action only when a listener is set and
                    // the constructor's action type is an empty string.
                    if (listener != null && actionType.equals("")) {
                        listener.onNextAction(result.getNextAction());
                    }
                } else if (TextUtils.equals(result.getIsOk(), "0")) {

                    // isOk "0" and "2" both show the server message in an error dialog.
                    AppUtil.showErrorDialog(context, result.getMsg(), "");

                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    AppUtil.showErrorDialog(context, result.getMsg(), "");
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                }
            } else {
                // A null result shows the generic server error string; the progress dialog is
                // already dismissed above.
                ToastUtils.showToast(context, context.getString(R.string.server_error));
            }
        }

        protected void handleCancelled(CommonResult result) {
            handleResult(result);
        }

        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                SubmitTask.this.cancel(false);
            }
        }
    }
}
