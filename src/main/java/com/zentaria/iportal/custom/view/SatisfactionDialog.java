/*
 * Collects a one-to-five satisfaction rating in a dialog and sends it to the satisfaction
 * endpoint. show2 builds the views and resets the score. Save with a rating formats the request
 * URL and runs SubmitTask when the network is available, otherwise it shows NetworkErrorDialog.
 * The task fetches on a background thread and parses result.IsOK and Msg; only an IsOK of "1"
 * shows the message, reports true and dismisses, while Cancel reports false and dismisses. The
 * score field is shared by the radio listener, the Save check and the URL.
 */
package com.zentaria.iportal.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class SatisfactionDialog implements View.OnClickListener {
    private Context context;

    private Button cancelButton;

    private Button saveButton;

    private Dialog dialog;

    private RadioGroup ratingGroup;

    private RadioButton ratingButton1;
    private RadioButton ratingButton2;
    private RadioButton ratingButton3;
    private RadioButton ratingButton4;
    private RadioButton ratingButton5;

    /**
     * Empty means no rating has been chosen; the Save handler will not submit while it stays
     * empty.
     */
    private String score = "";

    private String empNo = "";

    /**
     * submit fills the four placeholders in order: encoded user id, empNo, score and app version
     * code.
     */
    private String url = AtyCustomServiceAnswer.BASE_SERVER_ADDRESS + "api/satisfaction?emp_no=%s&servicename=%s&evalution=%s&v=%s";

    /**
     * 构造函数
     *
     * @param context 要构造在的context
     */
    public SatisfactionDialog(Context context, String empNo) {
        this.context = context;
        this.empNo = empNo;
        // The Dialog is created once and reused; show2 replaces its content each time it runs.
        dialog = new Dialog(context, R.style.Customdialog);
    }

    public void show2() {
        View view = LayoutInflater.from(context).inflate(R.layout.aty_custom_dialog, null);
        // Reset so that a rating from an earlier showing cannot be sent without a new choice.
        score = "";
        dialog.setContentView(view);
        dialog.setTitle("提示信息");
        cancelButton = (Button) view.findViewById(R.id.btn_canel);
        saveButton = (Button) view.findViewById(R.id.btn_save);
        ratingGroup = (RadioGroup) view.findViewById(R.id.radio_group);

        ratingButton1 = (RadioButton) view.findViewById(R.id.radio_button_01);
        ratingButton2 = (RadioButton) view.findViewById(R.id.radio_button_02);
        ratingButton3 = (RadioButton) view.findViewById(R.id.radio_button_03);
        ratingButton4 = (RadioButton) view.findViewById(R.id.radio_button_04);
        ratingButton5 = (RadioButton) view.findViewById(R.id.radio_button_05);
        ratingGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Maps each radio id to its score string; any other id leaves the previous score
                // in place.
                switch (checkedId) {
                    case R.id.radio_button_01:
                        score = "1";
                        break;
                    case R.id.radio_button_02:
                        score = "2";
                        break;
                    case R.id.radio_button_03:
                        score = "3";
                        break;
                    case R.id.radio_button_04:
                        score = "4";
                        break;
                    case R.id.radio_button_05:
                        score = "5";
                        break;

                    default:
                        break;
                }
            }
        });

        cancelButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);

        dialog.show();
    }

    private void submit() {
        try {
            // The user id passes through ParamEncoder and then URL encoding, and the version code
            // becomes a string by appending "". For example, choosing the third button sends "3"
            // as evalution.
            String u = String.format(url, URLEncoder.encode(ParamEncoder.encode(AppPrefs.userId(context))),
                    empNo, score, AppUtil.getAppVersionCode(context) + "");
            if (NetworkUtils.isNetworkAvailable(context))
                new SubmitTask().execute(u);
            else {
                NetworkErrorDialog dialog = new NetworkErrorDialog(context);
                dialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 结果回调
     */
    public interface OnSubmitListener {
        /**
         * 提交答案的结果回调
         *
         * @param isSuccess 是否提交成功
         */
        public void onResult(boolean isSuccess);
    }

    /**
     * Optional; every call site checks it for null.
     */
    private OnSubmitListener listener;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_canel:
                if (listener != null)
                    listener.onResult(false);
                dialog.dismiss();
                break;
            case R.id.btn_save:
                // With no rating, a toast asks for one and the dialog stays open.
                if (TextUtils.isEmpty(score)) {
                    ToastUtils.showToast(context, "请评价!");
                } else {
                    submit();
                }
                break;
            default:
                break;
        }
    }

    public OnSubmitListener getListener() {
        return listener;
    }

    public void setListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    class SubmitTask extends AsyncTask<String, Void, CommonResult> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetch(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        /**
         * Runs on the worker thread; params[0] is the fully formatted URL from submit.
         */
        protected CommonResult fetch(String... params) {
            CommonResult ret = null;

            String respStr = new ResultParser().requestServer(params[0]);
            ret = parseResult(respStr);

            return ret;
        }

        private CommonResult parseResult(String respStr) {

            CommonResult result = null;

            // A null response, or JSON lacking result, IsOK or Msg, yields null, which
            // handleResult treats as failure.
            if (respStr != null) {
                try {
                    JSONObject json = new JSONObject(respStr);
                    CommonResult parsed = new CommonResult();
                    JSONObject jsonResult = json.getJSONObject("result");
                    parsed.setIsOk(jsonResult.getString("IsOK"));
                    parsed.setMsg(jsonResult.getString("Msg"));
                    result = parsed;

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread through onPostExecute. Any result other than an IsOK of "1" does
         * nothing: no toast, no callback, and the dialog stays open for another try.
         */
        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);

            if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
                ToastUtils.showToast(context, result.getMsg());
                if (listener != null) {
                    listener.onResult(true);
                }
                dialog.dismiss();
            }
        }

        /**
         * Countdown that logs the whole seconds left on each tick and cancels the enclosing task
         * when time runs out.
         */
        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division drops the remainder: 4500 ms left logs 4.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt a request already running; it marks the task
                // cancelled, so onPostExecute, and with it handleResult, does not run.
                SubmitTask.this.cancel(false);
            }
        }
    }
}
