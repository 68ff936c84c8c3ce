/*
 * Shows a paged list of the orders the user has sent, fetched in the background. LoadMoreData
 * builds the request and InitiatedOrdersTask runs it. The task's showResult creates the adapter,
 * appends a page or replaces the list, depending on isLoadmore. The pull-to-refresh callbacks set
 * page, isLoadmore and isShowLoading before each request, and showResult reads them when the reply
 * arrives. A ten-minute timer started with each request cancels it, but the result still reaches
 * showResult.
 */
package com.zentaria.iportal.food.aty;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.zentaria.iportal.adapter.OrderAdapter2;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.food.bean.OrderListResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 所有已发单页面
 */

public class AtyAllInitiatedOrders extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private TextView title;
    private TextView textview_show_over;
    private ProgressDialog progressDialog;
    private OrderAdapter2 orderAdapter;
    private MyNoticeListView lv_orders;
    /**
     * Default only: initView overwrites it with the launching intent's flags before the first
     * load, and it is the key into statusCodeMap.
     */
    private String flag_tablebar = "17";
    private String status = "";
    private Map<String, String> statusCodeMap;
    private Boolean isLoadmore = false;
    /**
     * Starts true, so the first load shows a progress dialog. Either list gesture sets it false
     * and nothing sets it back, so later loads, including those from onRestart, run without the
     * dialog.
     */
    private Boolean isShowLoading = true;
    /**
     * Page number sent to the server, starting at 1. Refresh resets it to 1 and each load-more
     * adds one, so two load-mores after a refresh request page 3.
     */
    private int page = 1;
    private List<Order> list = new ArrayList<Order>();
    private InitiatedOrdersTask loadAllowNoticeTask;
    UrlConfig urlUtil = new UrlConfig();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_all_initiated_oders);
        app = App.getInstance();
        app.addActivity(this);
        // initView must run first, because it reads the flag from the intent and builds
        // statusCodeMap, and LoadMoreData needs both.
        initView();
        initData(flag_tablebar);

    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        textview_show_over = (TextView) findViewById(R.id.textview_show_over);
        lv_orders = (MyNoticeListView) findViewById(R.id.lv_orders);
        title.setText("");

        /**获取启动此界面时传递过来的flag_tablebar**/
        flag_tablebar = String.valueOf(getIntent().getFlags());
        /**得到状态表和相对应的接口传递参数***/
        statusCodeMap = AppContants.getOrderStatusSteps();
        btn_back.setOnClickListener(this);
        lv_orders.setEnablePullRefresh(true);
        lv_orders.setEnableLoadMore(true);
        // Pull-to-refresh restarts from page 1 and replaces the list. Load-more requests the next
        // page and appends it.
        lv_orders.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isShowLoading = false;
                isLoadmore = false;
                page = 1;
                LoadMoreData(flag_tablebar, page);
            }

            @Override
            public void onLoadMore() {
                isShowLoading = false;
                isLoadmore = true;
                page++;
                LoadMoreData(flag_tablebar, page);

            }
        });
    }

    private void initData(String flag_tablebar) {
        // Resets paging so that a reload from onRestart or from an order action always fetches
        // page 1 and replaces the list.
        isLoadmore = false;
        page = 1;
        LoadMoreData(flag_tablebar, page);
    }

    //加载加单数据
    private void LoadMoreData(String flag, int page) {
        status = statusCodeMap.get(flag_tablebar);
        try {
            // Fills the six placeholders of orderListUrl in order: encrypted device id, user id,
            // place, an encrypted empty string, status and page. Each value is URL-encoded for the
            // query string.
            String requestData = String.format(urlUtil.orderListUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                    URLEncoder.encode(AppUtil.encrypt(AppPrefs.place(this))),
                    URLEncoder.encode(AppUtil.encrypt("")),
                    URLEncoder.encode(AppUtil.encrypt(status)),
                    URLEncoder.encode(AppUtil.encrypt(String.valueOf(page))));
            // When offline, it stops both list indicators and shows a network error dialog, so the
            // gesture that started the load does not keep spinning.
            if (getNetworkstate()) {
                loadAllowNoticeTask = new InitiatedOrdersTask();
                loadAllowNoticeTask.execute(requestData);
            } else {
                lv_orders.stopRefresh();
                lv_orders.stopLoadMore();
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.btn_back:

                onBackPressed();
                finish();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page 1 each time the user comes back to this screen.
        initData(flag_tablebar);
    }


    class InitiatedOrdersTask extends AsyncTask<String, Integer, OrderListResult> {
        InitiatedOrdersTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms with 1000 ms ticks gives ten minutes, logging the seconds left each second
            // (599, 598, ...) before cancelling this task.
            timer = new InitiatedOrdersTimer(600000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(AtyAllInitiatedOrders.this, AlertDialog.THEME_HOLO_LIGHT);

            progressDialog.setMessage("");
            progressDialog.setCancelable(true);
            // The dialog is always created so that showResult can call isShowing on it, but it is
            // shown only while isShowLoading is true.
            if (isShowLoading) {
                progressDialog.show();
            }


        }

        @Override
        protected OrderListResult doInBackground(String... params) {
            String strUrl = params[0];
            if (TextUtils.isEmpty(strUrl))
                return null;

            // The fetch and parsing run here, off the UI thread. An empty URL above returns null
            // instead, which showResult reports as a server error.
            OrderListResult res = new ResultParser().getOrderList(strUrl, "1");
            return res;
        }

        @Override
        protected void onPostExecute(OrderListResult result) {
            showResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(OrderListResult result) {
            // Once cancel has been called, AsyncTask hands the finished result here instead of to
            // onPostExecute. Routing it through showResult still displays data that arrives after
            // the timeout.
            handleCancelled(result);
        }

        protected void handleCancelled(OrderListResult result) {
            showResult(result);

        }

        /**
         * Common end point for normal and cancelled completion. It stops the timer and the dialog,
         * stops both list indicators whatever the outcome, then branches on the isOk code.
         */
        protected void showResult(OrderListResult result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            lv_orders.stopRefresh();
            lv_orders.stopLoadMore();

            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    textview_show_over.setText("");

                    if (result.getOrders() != null && result.getOrders().size() > 0) {
                        // The first non-empty page creates the adapter. Its success callback
                        // reloads page 1, so the list reflects an order action.
                        if (orderAdapter == null) {
                            list = result.getOrders();
                            orderAdapter = new OrderAdapter2(AtyAllInitiatedOrders.this, list, true);
                            orderAdapter.setListener(new OrderAdapter2.OrderActionListener() {
                                @Override
                                public void onSuccess() {
                                    initData(flag_tablebar);
                                }
                            });
                            lv_orders.setAdapter(orderAdapter);
                        } else if (isLoadmore) {
                            list = result.getOrders();
                            orderAdapter.appendOrders(list);
                        } else {
                            list.clear();
                            list = result.getOrders();
                            orderAdapter.replaceOrders(list);
                        }
                        orderAdapter.notifyDataSetChanged();
                    } else if (!isLoadmore) {
                        list.clear();
                        if (orderAdapter != null) {
                            orderAdapter.replaceOrders(list);
                            orderAdapter.notifyDataSetChanged();
                        }
                        textview_show_over.setText("你暂时没有发单");
                    }
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    /**显示接口返回的错误信息**/
                    ToastUtils.showToast(AtyAllInitiatedOrders.this, result.getMsg());

                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Code "5" shows a logout dialog with the server's message. Confirming
                    // finishes every activity through App; cancelling does nothing.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyAllInitiatedOrders.this, result.getMsg());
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
                }
            } else {
                ToastUtils.showToast(AtyAllInitiatedOrders.this, getString(R.string.server_error));
            }
        }

        class InitiatedOrdersTimer extends CountDownTimer {
            public InitiatedOrdersTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            // time is up: cancel the request still running
            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the thread: doInBackground runs on, and its
                // result then arrives through onCancelled.
                InitiatedOrdersTask.this.cancel(false);
            }
        }
    }

}
