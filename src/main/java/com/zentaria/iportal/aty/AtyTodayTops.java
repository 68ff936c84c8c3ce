/*
 * Shows a paged list of daily news items fetched from the daily_news list endpoint, with
 * pull-to-refresh and load-more. Each fetch runs in a LoadTopsTask that parses the page off the
 * main thread. On success the task appends the items to the shared details list, which the
 * TopNewsAdapter reads, and advances page. Refresh clears details, resets page to 0 and cancels
 * any task still pending or running before starting a new one. Load-more uses the flag field so
 * that a second load-more task does not start until the current one finishes or is cancelled.
 * Every task carries a ten-minute timer that cancels it when it runs out.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.adapter.TopNewsAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.TopNewsResult;
import com.zentaria.iportal.bean.TopNewsResultDetail;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：头条
 */
public class AtyTodayTops extends AtyBase implements View.OnClickListener{

    private MyNoticeListView listView;
    private TopNewsAdapter mAdapter;
    private Button btn_back;
    private ProgressBar progress_bar_spinner;
    /**
     * Most recently started task: initData cancels it if it is still pending or running,
     * handleCancel compares itself against it, and onDestroy cancels it and its timer.
     */
    private LoadTopsTask getTopsAsync;
    /**
     * Set in initData, which onCreate calls before any load-more can run, so loadMore's error
     * dialog always gets a non-null context.
     */
    private Context mContext;
    /**
     * Number of the next page to request; it starts at 0, grows by one after each successful
     * result and goes back to 0 on refresh.
     */
    private int page = 0;
    private String url = "";
    /**
     * Items shown by the adapter: tasks append to it, refresh empties it, and the same list object
     * is handed to every adapter that initData creates.
     */
    private List<TopNewsResultDetail> details = new ArrayList<TopNewsResultDetail>();

    private TextView title;
    /**
     * Guards load-more so only one such task starts at a time; it is set true again in
     * handleResult or handleCancel.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_today_tops);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData(0);
    }

    // 初始化View
    private void initView() {
        listView = (MyNoticeListView) findViewById(R.id.tops_listView);
        progress_bar_spinner = (ProgressBar)findViewById(R.id.progress_bar_spinner);
        btn_back = (Button)findViewById(R.id.btn_back);
        title = (TextView)findViewById(skin.support.R.id.title);

        listView.setEnablePullRefresh(true);
        listView.setEnableLoadMore(true);
        listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing before the fetch makes onPreExecute see an empty list, so it shows the
                // spinner in place of the list.
                details.clear();
                page = 0;
                initData(page);
            }

            @Override
            public void onLoadMore() {
                loadMore(page);
            }
        });
        btn_back.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    /*
     * 加载更多
     */
    private void loadMore(int page) {
        // With fewer than 4 items loaded, for example 3 from a short first page, load-more is
        // switched off; 4 or more switch it back on.
        if (details.size() < 4) {
            listView.setEnableLoadMore(false);
        } else {
            listView.setEnableLoadMore(true);
        }

        // page counts successful loads, so once the first page (pn=0) has succeeded this asks for
        // pn=1.
        url = ApiEndpoints.baseUrl + "api/daily_news/list?pn="+ page;

        if (getNetworkstate()) {
            // 获取数据
            if(flag){
                getTopsAsync = new LoadTopsTask();
                getTopsAsync.execute(url);
                flag = false;
            }
        } else {
            // 无网络 弹窗提示
            listView.stopLoadMore();
            new NetworkErrorDialog(mContext).show();
        }
    }

    private void initData(int page) {
        mContext = this;

        title.setText("每日头条");

        url = ApiEndpoints.baseUrl + "api/daily_news/list?pn="+ page;
        if (getNetworkstate()) {
            // 获取数据
            if (getTopsAsync != null
                    && (getTopsAsync.getStatus().equals(AsyncTask.Status.PENDING) || getTopsAsync
                    .getStatus().equals(AsyncTask.Status.RUNNING))) {
                // An old task still pending or running is cancelled so that its items cannot be
                // appended after details was cleared; AsyncTask then sends it to handleCancel, not
                // handleResult.
                getTopsAsync.cancel(true);
            }

            getTopsAsync = new LoadTopsTask();
            getTopsAsync.execute(url);
        } else {
            // 无网络 弹窗提示
            new NetworkErrorDialog(mContext).show();
        }

        // A new adapter is built on each call, but it reads the same details list, so tasks update
        // it through notifyDataSetChanged.
        mAdapter = new TopNewsAdapter(mContext, details);
        listView.setAdapter(mAdapter);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // timer is created in onPreExecute, which execute runs at once on the main thread, so any
        // task stored here already has one.
        if (getTopsAsync != null) {
            getTopsAsync.cancel(true);
            getTopsAsync.timer.cancel();
        }
        super.onDestroy();
    }

    class LoadTopsTask extends AsyncTask<String, Integer, TopNewsResult> {
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 100 * 60 * 100 ms is 600,000 ms, or ten minutes, ticking once a second; when it
            // finishes, the timer cancels this task.
            timer = new TimeoutTimer(100 * 60 * 100, 1000);
            timer.start();
            // Only a load into an empty list, that is the first load or one after a refresh, swaps
            // the list for the spinner.
            if(details.size() == 0){
                listView.setVisibility(View.GONE);
                progress_bar_spinner.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected TopNewsResult doInBackground(String... params) {
            return request(params);
        }

        @Override
        protected void onPostExecute(TopNewsResult result) {
            handleResult(result);
        }

        @Override
        @SuppressLint("NewApi")
        protected void onCancelled(TopNewsResult result) {
            handleCancel(result);
        }

        protected TopNewsResult request(String... params) {
            String url = params[0];
            ResultParser jsonAccount = new ResultParser();
            // Runs on the background thread; a null result is reported as a server error in
            // handleResult.
            TopNewsResult result = jsonAccount.parseTopNews(url);
            return result;
        }

        protected void handleResult(TopNewsResult result) {
            // Stopping the timer first keeps it from cancelling a task that has already delivered
            // its result.
            timer.cancel();
            listView.stopRefresh();
            listView.stopLoadMore();
            progress_bar_spinner.setVisibility(View.GONE);

            if (result != null) {
                // Only isOk "1" appends data and advances page; any other value stops the
                // indicators but leaves details and page unchanged.
                if (TextUtils.equals("1", result.getIsOk())) {
                    page++;
                    details.addAll(result.getDetails());
                    if(details.size() > 0){
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Disabled transcript mode keeps the list from scrolling itself to the newly
                    // appended rows.
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    mAdapter.notifyDataSetChanged();
                }
            }else{
                ToastUtils.show(mContext,getString(R.string.server_error));
            }

            // Reset even after a null or failed result, so a later load-more can start a new task.
            flag = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @SuppressLint("NewApi")
        protected void handleCancel(TopNewsResult result) {
            // Calls AsyncTask's onCancelled(result), whose default implementation passes on to
            // onCancelled().
            super.onCancelled(result);
            timer.cancel();
            listView.stopLoadMore();
            listView.stopRefresh();
            // A task cancelled by a refresh leaves the spinner and the gate to the task that
            // replaced it.
            if (getTopsAsync == this) {
                progress_bar_spinner.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                flag = true;
            }
        }

        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds; for example 599000 ms left prints 599.
                Logger2.debug(getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the request; AsyncTask then delivers the result
                // to onCancelled and handleCancel in place of onPostExecute.
                LoadTopsTask.this.cancel(false);
            }
        }
    }
}
