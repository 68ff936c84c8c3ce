/*
 * Shows the user's credit summary for one year and lets them step to earlier or later years.
 * onCreate sets showYear to the current calendar year and calls initData, which puts the screen
 * into its loading state and starts QueryCreditTask with the user id, year and device id. The
 * task's result handler hides the progress bar and then shows a message, fills the scroll view
 * with the year's total and two lists, or opens a logout dialog. A CreditTimeoutTimer lives
 * alongside each task. It is cancelled when a result or cancellation arrives; otherwise it shows
 * the server error and cancels the task.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CreditQuery;
import com.zentaria.iportal.bean.CreditQueryList;
import com.zentaria.iportal.bean.CreditTargetList;
import com.zentaria.iportal.bean.CreditTtlTime;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.CreditQueryListItem;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MicroCreditItem;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

public class AtyMicroMyCredit extends AtyBase {
    /**
     * Kept so LogoutDialog can be built from inside the inner task class.
     */
    private Context context;
    private TextView title;
    private ImageView img_close;
    private Button btn_back;

    private TextView micro_credit_tx;
    private ScrollView micro_credit_scrollview;
    private ProgressBar micro_credit_progressbar;
    private LinearLayout credit_linearlayout;
    private LinearLayout credit_linearlayout_item;
    private Button credit_btn_left;
    private Button credit_btn_right;
    private TextView credit_now_time;

    private TextView credit_tv_time;
    private TextView credit_result_count;
    /**
     * currentYear only seeds showYear. showYear is the year sent to the server, and the arrow
     * buttons move it with no lower or upper bound.
     */
    private int currentYear;
    private int showYear;
    /**
     * Holds the dw format template that initData fills in.
     */
    UrlConfig UrlUtil=new UrlConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_my_credit);
        context = this;
         app=App.getInstance();
        app.addActivity(this);
        currentYear = Calendar.getInstance().get(Calendar.YEAR);
        showYear = currentYear;
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(R.id.title);
        img_close = (ImageView) findViewById(R.id.img_close);
        micro_credit_tx = (TextView) findViewById(R.id.micro_credit_tx);
        micro_credit_scrollview = (ScrollView) findViewById(R.id.micro_credit_scrollview);
        micro_credit_progressbar = (ProgressBar) findViewById(R.id.micro_credit_progressbar);
        credit_linearlayout = (LinearLayout) findViewById(R.id.credit_linearlayout);
        credit_linearlayout_item = (LinearLayout) findViewById(R.id.credit_linearlayout_item);
        credit_tv_time = (TextView) findViewById(R.id.credit_tv_time);
        credit_result_count = (TextView) findViewById(R.id.credit_result_count);
        credit_now_time = (TextView) findViewById(R.id.credit_now_time);
        credit_btn_left = (Button) findViewById(R.id.credit_btn_left);
        credit_btn_right = (Button) findViewById(R.id.credit_btn_right);

        title.setText("我的学分");
        btn_back.setOnClickListener(this);
        credit_btn_left.setOnClickListener(this);
        credit_btn_right.setOnClickListener(this);
        img_close.setOnClickListener(this);
    }

    /**
     * Resets to the loading state on every call: message and scroll view hidden, progress bar
     * shown, and the year label updated before the request is sent. The dw arguments are the user
     * id, showYear as text and the device id; the first two pass through ParamEncoder and then URL
     * encoding.
     */
    private void initData() {
        micro_credit_tx.setVisibility(View.GONE);
        micro_credit_scrollview.setVisibility(View.GONE);
        micro_credit_progressbar.setVisibility(View.VISIBLE);
        credit_now_time.setText(Integer.toString(showYear));
        try {
            if (getNetworkstate()) {
                String queryStr = String.format(UrlUtil.dw,
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                        URLEncoder.encode(ParamEncoder.encode(Integer.toString(showYear))),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)));
                new QueryCreditTask().execute(queryStr);
            } else {
                // When offline, the progress bar is hidden and both content views stay hidden, so
                // only the dialog explains the empty screen.
                micro_credit_progressbar.setVisibility(View.GONE);
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
                networkErrorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces every row in credit_linearlayout with one CreditQueryListItem per bean; an empty
     * list leaves the container empty.
     */
    private void addList(List<CreditTargetList> list) {
        credit_linearlayout.removeAllViews();
        for (CreditTargetList bean : list) {
            CreditQueryListItem item = new CreditQueryListItem(this, bean);
            credit_linearlayout.addView(item);
        }
    }

    /**
     * Same rebuild for credit_linearlayout_item, with one MicroCreditItem per CreditQueryList
     * bean.
     */
    private void addListItem(List<CreditQueryList> list) {
        credit_linearlayout_item.removeAllViews();
        for (CreditQueryList bean : list) {
            MicroCreditItem item = new MicroCreditItem(this, bean);
            credit_linearlayout_item.addView(item);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_close:
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
            case R.id.credit_btn_left:
                // Example: while year N is shown, one left click requests N-1, and two right
                // clicks after that request N+1; each click reloads through initData.
                showYear--;
                initData();
                break;
            case R.id.credit_btn_right:
                showYear++;
                initData();
                break;
        }
    }

    /**
     * Runs ResultParser's credit query off the main thread. The timer is created in onPreExecute,
     * so it exists before handleResult or either cancel callback calls cancel on it.
     */
    class QueryCreditTask extends AsyncTask<String, Integer, CreditQuery> {

        CreditTimeoutTimer timeoutTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // shows the server error and cancels the query if it has not finished within ten minutes
            timeoutTimer = new CreditTimeoutTimer(600 * 1000, 1000);
            timeoutTimer.start();
        }

        @Override
        protected CreditQuery doInBackground(String... params) {
            return requestCredit(params);
        }

        protected CreditQuery requestCredit(String... params) {
            // An empty query string returns null, which handleResult shows as a server error.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            return new ResultParser().queryCredit(params[0]);
        }

        @Override
        protected void onPostExecute(CreditQuery result) {
            handleResult(result);
        }

        /**
         * isOk "0" and "2" show the server message. "1" shows the scroll view, takes the year
         * label and total score from the first ctt entry (so ctt must hold at least one entry) and
         * rebuilds both lists. "5" opens LogoutDialog. Any other value only hides the progress
         * bar, leaving both content views hidden.
         */
        protected void handleResult(CreditQuery result) {
            super.onPostExecute(result);
            timeoutTimer.cancel();
            micro_credit_progressbar.setVisibility(View.GONE);
            if (result != null) {
                if ("0".equals(result.getIsOk())) {
                    micro_credit_tx.setVisibility(View.VISIBLE);
                    micro_credit_tx.setText(result.getMsg());
                } else if ("1".equals(result.getIsOk())) {
                    micro_credit_scrollview.setVisibility(View.VISIBLE);
                    credit_tv_time.setText(result.getCtt().get(0).getYearDefine());
                    credit_result_count.setText(result.getCtt().get(0).getTtlScore());
                    addList(result.getList1());
                    addListItem(result.getList());
                } else if ("2".equals(result.getIsOk())) {
                    micro_credit_tx.setVisibility(View.VISIBLE);
                    micro_credit_tx.setText(result.getMsg());
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming finishes every activity App tracks; cancelling leaves
                            // this screen as it is.
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                }
            } else {
                // A null result shows the server_error resource text in the message view.
                micro_credit_tx.setVisibility(View.VISIBLE);
                micro_credit_tx.setText(getResources().getString(R.string.server_error));
            }
        }

        @Override
        protected void onCancelled(CreditQuery result) {
            handleCancel(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            timeoutTimer.cancel();
        }

        /**
         * Hides the progress bar so the screen leaves its loading state. The message view is not
         * touched here, so after a timeout it keeps the text set in onFinish.
         */
        protected void handleCancel(CreditQuery result) {
            timeoutTimer.cancel();
            micro_credit_progressbar.setVisibility(View.GONE);
        }

        /**
         * onTick is empty. In onFinish, cancel(true) may interrupt the background thread, and the
         * task then ends through onCancelled(CreditQuery).
         */
        class CreditTimeoutTimer extends CountDownTimer {

            public CreditTimeoutTimer(long millisInFuture,
                                      long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                micro_credit_tx.setVisibility(View.VISIBLE);
                micro_credit_tx.setText(getResources().getString(R.string.server_error));
                micro_credit_progressbar.setVisibility(View.GONE);
                QueryCreditTask.this.cancel(true);
            }

        }
    }
}
