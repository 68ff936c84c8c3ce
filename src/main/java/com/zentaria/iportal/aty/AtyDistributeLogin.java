/*
 * Looks up a user's distribution data by the ID typed into a single field, which is pre-filled
 * from the app's stored user id. A button press runs two background requests in turn:
 * ShoeQueryTask fetches shoe-box data, and when it completes it starts DistributeQueryTask, whose
 * successful reply opens AtyDistribute carrying both results. The two tasks share the shoebean
 * field: the first sets it and the second reads and clears it. Each of these two tasks starts a
 * ten-minute CountDownTimer that cancels it if no reply has arrived. A separate guide link fetches
 * a guide URL, then opens it in AtyWebView or shows a logout dialog or a toast, depending on the
 * reply.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.DistributeBean;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ShoeQueryResult;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyDistributeLogin extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private Button distribute_login_bt;
    private EditText distribute_login_et;
    private App app;
    /**
     * Holds the first shoe entry from the latest shoe query. It is null when that query returned
     * nothing usable, and it is reset to null once AtyDistribute has been started with it.
     */
    private ShoeQueryResultDetail shoebean = null;
    private TextView title;
    private TextView tv_guide;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_distribute_login);
        app = App.getInstance();
        initView();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        distribute_login_bt = (Button) findViewById(R.id.distribute_login_bt);
        distribute_login_et = (EditText) findViewById(R.id.distribute_login_et);
        if (!TextUtils.isEmpty(app.getUserId())) {
            distribute_login_et.setText(app.getUserId());
        }
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_guide = (TextView) findViewById(R.id.tv_guide);
        title.setText("新人分发");
        tv_guide.setText(getResources().getString(R.string.guide_pic));
        btn_back.setOnClickListener(this);
        tv_guide.setOnClickListener(this);
        distribute_login_bt.setOnClickListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Each return to this screen, for instance after AtyDistribute closes, empties the field,
        // so the stored user id is pre-filled only on first creation.
        distribute_login_et.setText("");
    }

    /**
     * Builds the distribute URL from the trimmed field text (ParamEncoder-encoded, then
     * URL-encoded), the fixed value "1" and the URL-encoded encrypted IMEI, then runs
     * DistributeQueryTask. If building the URL throws, the exception is only printed and no
     * request starts. Called from ShoeQueryTask.onPostExecute, not from the click handler.
     */
    private void initData() {
        String etstring = distribute_login_et.getText().toString().trim();
        try {
            UrlConfig urlConfig = new UrlConfig();
            String url = String.format(urlConfig.distributeQueryUrl, URLEncoder.encode(ParamEncoder.encode(etstring)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            if (getNetworkstate()){
                new DistributeQueryTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same URL scheme as initData but against shoeQueryUrl; this is the first step of the
     * lookup and is what the submit button triggers.
     */
    private void initDataBox() {
        String etstring = distribute_login_et.getText().toString().trim();
        try {
            UrlConfig urlConfig = new UrlConfig();
            String url = String.format(urlConfig.shoeQueryUrl, URLEncoder.encode(ParamEncoder.encode(etstring)), "1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
            if (getNetworkstate()){
                new ShoeQueryTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        switch (view.getId()) {
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            case R.id.distribute_login_bt:
                // Because the text is trimmed, input made only of spaces gets the prompt toast
                // instead of being sent.
                if (!distribute_login_et.getText().toString().trim().equals("")) {
                    // the shoe query runs first and starts the distribute query when it returns
                    initDataBox();
                } else {
                    ToastUtils.show(this, "请输入工号", Toast.LENGTH_SHORT);
                }
                break;
            case R.id.tv_guide:
                // Stays disabled until GuidePicTask reports back in showGuidePic, so repeated taps
                // cannot start parallel guide requests.
                tv_guide.setClickable(false);
                // The guide URL takes only the fixed value "1"; it does not depend on the typed
                // ID.
                String url = String.format(new UrlConfig().guidePicUrl, "1");
                new GuidePicTask().execute(url);
                break;
        }
    }

    class DistributeQueryTask extends AsyncTask<String, Void, DistributeBean> {

        DistributeTimeoutTimer distributeTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is ten minutes, ticking every 1000 ms; each tick only logs the remaining
            // seconds.
            distributeTimer = new DistributeTimeoutTimer(600000L,
                                                         1000);
            distributeTimer.start();
        }

        @Override
        protected DistributeBean doInBackground(String... params) {
            return queryDistribute(params);
        }

        protected DistributeBean queryDistribute(String... params) {
            DistributeBean bean = null;
            String url = params[0];
            // An empty URL skips the request and yields null, which onPostExecute reports as a
            // server error.
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                bean = parser.parseDistributeInfo(url);
            }
            return bean;
        }

        @Override
        protected void onPostExecute(DistributeBean bean) {
            super.onPostExecute(bean);
            // Stops the timer so it cannot later cancel a task that has already delivered its
            // result.
            distributeTimer.cancel();
            if (null != bean) {
                // Only isOk "1" counts as success; any other value shows the server's message as a
                // toast.
                if (TextUtils.equals(bean.getIsOk(), "1")) {
                    DistributeBean distributeBean = new DistributeBean();
                    Intent intent = new Intent(AtyDistributeLogin.this, AtyDistribute.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("distribute", bean);
                    // shoebean may be null here when the shoe query found nothing; it is passed as
                    // is.
                    bundle.putSerializable("shoe", shoebean);
                    intent.putExtras(bundle);
                    startActivity(intent);
                    // Cleared so a later lookup for another ID cannot carry this shoe entry into
                    // AtyDistribute.
                    shoebean = null;
                } else {
                    ToastUtils.show(AtyDistributeLogin.this, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyDistributeLogin.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled(DistributeBean bean) {
            // Runs instead of onPostExecute after a timeout cancel; the hook is empty, so the user
            // gets no message.
            onDistributeQueryCancelled(bean);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onDistributeQueryCancelled(DistributeBean bean) {
        }


        class DistributeTimeoutTimer extends CountDownTimer {

            public DistributeTimeoutTimer(long millisInFuture,
                                long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division truncates the value: for example, 599999 ms left logs 599.
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request; it only makes AsyncTask
                // deliver the result to onCancelled instead of onPostExecute.
                DistributeQueryTask.this.cancel(false);
            }
        }
    }

    class ShoeQueryTask extends AsyncTask<String, Void, ShoeQueryResult> {

        ShoeTimeoutTimer shoeTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            shoeTimer = new ShoeTimeoutTimer(600000L,
                    1000);
            shoeTimer.start();
        }

        @Override
        protected ShoeQueryResult doInBackground(String... params) {
            return queryShoe(params);
        }

        protected ShoeQueryResult queryShoe(String... params) {
            ShoeQueryResult result = null;
            String url = params[0];
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                result = parser.parseShoeBoxInfo(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(ShoeQueryResult result) {
            super.onPostExecute(result);
            // The distribute query starts before shoebean is assigned below, yet its onPostExecute
            // reads shoebean. Both callbacks run on the main thread, so this method finishes
            // before that one can run, and the field is set in time.
            initData();
            shoeTimer.cancel();
            // Only the first entry of a non-empty list from an isOk "1" reply is kept. On any
            // other reply, shoebean is cleared.
            shoebean = null;
            if (null != result && TextUtils.equals(result.getIsOk(), "1") && result.getShoeQueryResultList() != null && result.getShoeQueryResultList().size() > 0) {
                shoebean = result.getShoeQueryResultList().get(0);
            }
        }

        @Override
        protected void onCancelled(ShoeQueryResult result) {
            // After a timeout the shoe query ends here and onPostExecute never runs, so the
            // distribute query is not started at all.
            onShoeQueryCancelled(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onShoeQueryCancelled(ShoeQueryResult result) {
        }


        class ShoeTimeoutTimer extends CountDownTimer {

            public ShoeTimeoutTimer(long millisInFuture,
                                          long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                ShoeQueryTask.this.cancel(false);
            }
        }
    }

    /**
     * Fetches the guide page URL. It has no timeout timer, and the guide link stays disabled until
     * this task's onPostExecute runs.
     */
    class GuidePicTask extends AsyncTask<String, Void, GetGuidePicResult> {

        @Override
        protected GetGuidePicResult doInBackground(String... params) {
            return requestGuidePic(params);
        }

        protected GetGuidePicResult requestGuidePic(String... params) {
            GetGuidePicResult result = null;
            String url = params[0];
            if (!TextUtils.isEmpty(url)) {
                ResultParser parser = new ResultParser();
                result = parser.parseGuidePic(url);
            }
            return result;
        }

        @Override
        protected void onPostExecute(GetGuidePicResult result) {
            showGuidePic(result);
        }

        /**
         * Re-enables the guide link first, so any reply, including null, allows another tap. A "1"
         * reply wraps the returned URL in a GridViewItemInfo named after the guide string, with
         * flag 1, and opens AtyWebView. A "5" reply shows a logout dialog whose confirm button
         * finishes all activities through App. Any other value toasts the message, and null shows
         * the server error toast.
         */
        protected void showGuidePic(GetGuidePicResult result) {
            super.onPostExecute(result);
            tv_guide.setClickable(true);
            if (null != result) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    Intent intent = new Intent(AtyDistributeLogin.this, AtyWebView.class);
                    GridViewItemInfo menuInfo = new GridViewItemInfo();
                    menuInfo.setMenuName(getResources().getString(R.string.guide_pic));
                    menuInfo.setWebURL(result.getUrl());
                    menuInfo.setFlag(1);
                    intent.putExtra("itemInfo", menuInfo);
                    startActivity(intent);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyDistributeLogin.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyDistributeLogin.this, result.getMsg(), Toast.LENGTH_SHORT);
                }else {
                    ToastUtils.show(AtyDistributeLogin.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            }  else {
                ToastUtils.show(AtyDistributeLogin.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }
    }
}
