/*
 * Shows a feedback form for a chat robot answer and sends the rating to the server. Picking like
 * or dislike sets checkResult and shows the reason checkboxes only for dislike. On confirm,
 * submitData builds an encoded GET URL and hands it to SubmitTask. SubmitTask shows a blocking
 * progress dialog and requests and parses the reply off the UI thread. It then reports the server
 * message and closes the screen on success, while a ten-minute timer cancels the task if no reply
 * arrives.
 */
package com.zentaria.iportal.custom.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.custom.bean.ServiceInfoBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyCustomServiceIdea extends AtyBase implements View.OnClickListener {
    private TextView title;
    private Button btn_back;
    private RadioGroup radio_group;      //评价
    private RadioButton radio_button_01; //点赞
    private RadioButton radio_button_02; //踩
    private EditText edittext;
    private CheckBox checkbox_01;        //回答不正确
    private CheckBox checkbox_02;        //答非所问
    private CheckBox checkbox_03;        //机器人骂人
    private Button btn_confirm;
    /**
     * The rating is sent as level: "1" for like and "0" for dislike. The default matches
     * radio_button_01, which is checked before the change listener is attached and so never
     * reaches the listener.
     */
    private String checkResult = "1";
    private Toast mToast;

    private ExecutorService executorService = Executors.newFixedThreadPool(4);


    private LinearLayout ly_reason;

    /**
     * submitData fills the eight placeholders in order. sub gets the reason list, level the
     * rating, content the typed text, sourceId and sysNum empty strings, chatUserId the stored
     * uid, emp_no the encoded employee number and v the app version name.
     */
    private String history_message = AtyCustomServiceAnswer.BASE_SERVER_ADDRESS
            + "api/chat_robot/evaluation?sub=%s&level=%s&content=%s&sourceId=%s&sysNum=%s&chatUserId=%s&emp_no=%s&v=%s";
    private String content = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_custom_service_idea);
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        initView();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        radio_group = (RadioGroup) findViewById(R.id.radio_group);
        radio_button_01 = (RadioButton) findViewById(R.id.radio_button_01);
        radio_button_02 = (RadioButton) findViewById(R.id.radio_button_02);
        edittext = (EditText) findViewById(R.id.edittext);
        checkbox_01 = (CheckBox) findViewById(R.id.checkbox_01);
        checkbox_02 = (CheckBox) findViewById(R.id.checkbox_02);
        checkbox_03 = (CheckBox) findViewById(R.id.checkbox_03);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        ly_reason = (LinearLayout) findViewById(R.id.ly_reason);
        radio_button_01.setChecked(true);
        title.setText("意见反馈");
        btn_back.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if (checkedId == R.id.radio_button_01) {
                    checkResult = "1";
                    ly_reason.setVisibility(View.GONE);
                } else if (checkedId == R.id.radio_button_02) {
                    checkResult = "0";
                    ly_reason.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Each reason is appended with a trailing comma, so ticking the first two gives "回答不准确,答非所问,".
     * For a like, the reasons are discarded even if ticked. The typed text is required and is
     * trimmed both before the check and before sending; a blank one only shows a toast. Any
     * exception while building the URL is printed and nothing is sent.
     */
    private void submitData() {
        content = "";
        if (checkbox_01.isChecked()) {
            content += "回答不准确,";
        }
        if (checkbox_02.isChecked()) {
            content += "答非所问,";
        }
        if (checkbox_03.isChecked()) {
            content += "机器人骂人,";
        }
        // 点赞时不提交原因
        if (TextUtils.equals(checkResult, "1")) {
            content = "";
        }
        if (TextUtils.isEmpty(edittext.getText().toString().trim())) {
            ToastUtils.showText(this, "请输入您的反馈意见");
        } else {
            try {
                String message = String.format(history_message, URLEncoder.encode(content),
                        URLEncoder.encode(checkResult), URLEncoder.encode(edittext.getText().toString().trim()),
                        URLEncoder.encode(""), URLEncoder.encode(""),
                        URLEncoder.encode(AppPrefs.uid(this)),
                        URLEncoder.encode(ParamEncoder.encode(app.getEmpNo())),
                        URLEncoder.encode(AppUtil.getAppVersionName(this)));
                // Without a network, only the error dialog is shown and the form stays as filled.
                if (getNetworkstate()) {
                    new SubmitTask().execute(new String[]{message});
                } else {
                    new NetworkErrorDialog(this).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_confirm:
                submitData();
                break;
            default:
                break;
        }
    }


    /**
     * Raw AsyncTask: the URL goes in as its only parameter, and a ServiceInfoBean or null comes
     * back to onPostExecute.
     */
    class SubmitTask extends AsyncTask {
        TimeoutTimer timeoutTimer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 异步加载数据取消控制
            timeoutTimer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timeoutTimer.start();
            progressDialog = new ProgressDialog(AtyCustomServiceIdea.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在提交，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected ServiceInfoBean doInBackground(Object[] objects) {
            // execute receives the String[] as the varargs array itself, so this cast holds.
            return doRequest((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object object) {
            showResult((ServiceInfoBean) object);
        }

        protected ServiceInfoBean doRequest(String... urls) {
            ResultParser p = new ResultParser();
            String info = p.requestServer(urls[0]);
            return parseResponse(info);
        }

        /**
         * Maps the reply's result object onto a ServiceInfoBean: message into value, data into
         * unit, status into name and time into remark. A null reply returns null, and so does any
         * missing key or invalid JSON, so showResult treats all of these as a server error.
         */
        private ServiceInfoBean parseResponse(String info) {
            ServiceInfoBean result = null;
            if ((info != null)) {
                try {
                    result = new ServiceInfoBean();
                    JSONObject jInfo = new JSONObject(info);
                    JSONObject singleServiceInfo = jInfo.getJSONObject("result");
                    result.setValue(singleServiceInfo.getString("message"));
                    result.setUnit(singleServiceInfo.getString("data"));
                    result.setName(singleServiceInfo.getString("status"));
                    result.setRemark(singleServiceInfo.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return result;
        }

        /**
         * Runs on the UI thread after a reply and stops the timer and dismisses the dialog first.
         * A status of "0" then shows the server message and leaves the screen. Any other status
         * shows the message and keeps the form for another try.
         */
        protected void showResult(ServiceInfoBean result) {
            super.onPostExecute(result);
            timeoutTimer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (result != null) {
                if (TextUtils.equals(result.getName(), "0")) {
                    ToastUtils.show(AtyCustomServiceIdea.this, result.getValue(), Toast.LENGTH_SHORT);
                    onBackPressed();
                } else {
                    ToastUtils.show(AtyCustomServiceIdea.this, result.getValue(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyCustomServiceIdea.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        // timer
        class TimeoutTimer extends CountDownTimer {
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds on every tick.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt a request in progress, but once cancelled the
                // task skips onPostExecute, so a late reply is not shown. Dismissing here releases
                // the non-cancelable dialog.
                SubmitTask.this.cancel(false);
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }
}
