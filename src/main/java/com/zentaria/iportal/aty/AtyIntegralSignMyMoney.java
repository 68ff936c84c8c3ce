/*
 * Shows the user's coin records as a list loaded from the server. onCreate binds the views, then
 * initData builds a request URL from the encoded user id, page 1 and the encrypted IMEI, and
 * starts SignInfoTask when the network is up. The task shows the progress bar, parses the server
 * result off the main thread and passes it to showResult, which fills the ListView or shows a
 * message chosen by the result code. A ten-minute RefreshTimer cancels a task that runs too long,
 * and the cancel path ends in showResult as well.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.IntegralSignMoneyInfo;
import com.zentaria.iportal.bean.IntegralSignMoneyResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyIntegralSignMyMoney extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;
    private ListView lv_integral_sign_list;
    private ProgressBar refresh_integral_sign_list_progressbar;
    private TextView tv_integral_sign_list_show_nomessage;

    private ResultParser jsonAccount;
    private IntegralSignMoneyResult integralSignMoneyResult;
    private String url;
    SignInfoTask getIntegralSignInfoTask;
    ArrayList<HashMap<String, Object>> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_integral_sign_list);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
    }

    private void initData() {
        tv_integral_sign_list_show_nomessage.setVisibility(View.GONE);
        getIntegralSignInfoTask = new SignInfoTask();
        try {
            // The user id is encoded with ParamEncoder and then URL-encoded, and so is the
            // encrypted IMEI, so both can sit in the query string; the 1 fills the format's page
            // slot.
            String sysUserid = ParamEncoder.encode(getSysUserID());
            url = String.format(new UrlConfig().integralSignUrlFormat,
                    URLEncoder.encode(sysUserid), 1, URLEncoder.encode(AppUtil.getEncryptedImei(this)));
        } catch (Exception e) {
            // If encoding or formatting throws, no request is sent: the progress bar is hidden and
            // the task never starts.
            e.printStackTrace();
            refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
            return;
        }
        // Without a network the task is not executed and a NetworkErrorDialog is shown instead.
        if (getNetworkstate()) {
            getIntegralSignInfoTask.execute(url);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("叮当币");

        lv_integral_sign_list = (ListView) findViewById(R.id.lv_integral_sign_list);
        refresh_integral_sign_list_progressbar = (ProgressBar) findViewById(R.id.refresh_integral_sign_list_progressbar);
        tv_integral_sign_list_show_nomessage = (TextView) findViewById(R.id.tv_integral_sign_list_show_nomessage);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default handling finishes the activity, it is also taken out of App's activity
        // list.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onmygc() {

    }

    /**
     * onPreExecute hides the list and shows the progress bar, doInBackground parses on a worker
     * thread, and either onPostExecute or onCancelled passes the result to showResult on the main
     * thread.
     */
    private class SignInfoTask extends AsyncTask<String, Integer, IntegralSignMoneyResult> {
        RefreshTimer timer;

        @Override
        protected IntegralSignMoneyResult doInBackground(String... params) {
            return fetchSignInfo(params);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(IntegralSignMoneyResult result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(IntegralSignMoneyResult result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            lv_integral_sign_list.setVisibility(View.GONE);
            refresh_integral_sign_list_progressbar.setVisibility(View.VISIBLE);
            // 600 * 1000 ms is a ten-minute limit with a tick every 1000 ms; each tick only logs
            // the seconds left, and onFinish cancels the task.
            timer = new RefreshTimer(600 * 1000, 1000);
            timer.start();
        }

        protected IntegralSignMoneyResult fetchSignInfo(String... params) {
            jsonAccount = new ResultParser();
            // The URL goes to ResultParser, and the result is also kept in the activity field; a
            // null return is shown as a server error in showResult.
            integralSignMoneyResult = jsonAccount.parseIntegralSignMoneyResult(params[0]);
            return integralSignMoneyResult;
        }

        protected void showResult(IntegralSignMoneyResult result) {
            super.onPostExecute(result);
            // The countdown is stopped first so it no longer logs and cannot cancel a task that
            // has already delivered its result.
            timer.cancel();
            if (result != null) {
                // Code 1 is success: each IntegralSignMoneyInfo becomes a map whose type_name,
                // date and money keys SimpleAdapter binds to the row's three TextViews, so 3
                // entries give 3 rows. A null or empty list shows the no-records text.
                if (result.getIsOk().equals("1")) {//成功
                    mData = new ArrayList<HashMap<String, Object>>();
                    List<IntegralSignMoneyInfo> mlist = result.getIntegralSignMoneyInfoList();
                    if (mlist != null && mlist.size() > 0) {
                        int sizs = mlist.size();
                        for (int i = 0; i < sizs; i++) {
                            HashMap<String, Object> item = new HashMap<>();
                            item.put("type_name", result.getIntegralSignMoneyInfoList().get(i).getTypeName());
                            item.put("date", result.getIntegralSignMoneyInfoList().get(i).getDate());
                            item.put("money", result.getIntegralSignMoneyInfoList().get(i).getMoney());
                            mData.add(item);
                        }
                        SimpleAdapter customAdapter = new SimpleAdapter(AtyIntegralSignMyMoney.this, mData, R.layout.aty_integral_sign_list_item, new String[] { "type_name", "date",
                                "money" }, new int[] { R.id.tv_integral_daly_sign, R.id.tv_integral_time,
                                R.id.tv_integral_daly_money });
                        lv_integral_sign_list.setAdapter(customAdapter);
                        refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                        lv_integral_sign_list.setVisibility(View.VISIBLE);
                    } else {
                        refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                        tv_integral_sign_list_show_nomessage.setVisibility(View.VISIBLE);
                        tv_integral_sign_list_show_nomessage.setText(getString(R.string.no_integral_sign_list_message));
                        lv_integral_sign_list.setVisibility(View.GONE);
                    }
                } else if (result.getIsOk().equals("5")) {
                    refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                    final LogoutDialog loginoutDailog = new LogoutDialog(
                            AtyIntegralSignMyMoney.this, result.getMsg());
                    loginoutDailog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    loginoutDailog.show();
                } else if (result.getIsOk().equals("2")) {
                    refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                    tv_integral_sign_list_show_nomessage.setVisibility(View.VISIBLE);
                    tv_integral_sign_list_show_nomessage.setText(getString(R.string.no_integral_sign_list_message));
                    lv_integral_sign_list.setVisibility(View.GONE);
                } else {   //失败
                    refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                    lv_integral_sign_list.setVisibility(View.GONE);
                    tv_integral_sign_list_show_nomessage.setText(result.getMsg());
                    tv_integral_sign_list_show_nomessage.setVisibility(View.VISIBLE);
                }
            } else {
                refresh_integral_sign_list_progressbar.setVisibility(View.GONE);
                tv_integral_sign_list_show_nomessage.setVisibility(View.VISIBLE);
                tv_integral_sign_list_show_nomessage.setText(getString(R.string.server_error));
                lv_integral_sign_list.setVisibility(View.GONE);
            }
        }

        @SuppressLint("NewApi")
        protected void handleCancelled(IntegralSignMoneyResult result) {
            // Reached when the RefreshTimer cancels the task; cancel(false) lets doInBackground
            // run to its end, so result holds whatever it returned and is shown like a normal
            // result.
            super.onCancelled(result);
            showResult(result);
        }

        class RefreshTimer extends CountDownTimer {
            public RefreshTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) marks the task cancelled without interrupting the worker thread,
                // so AsyncTask then calls onCancelled instead of onPostExecute.
                SignInfoTask.this.cancel(false);
            }
        }
    }
}
