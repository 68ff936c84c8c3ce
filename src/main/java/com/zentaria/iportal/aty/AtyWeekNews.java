/*
 * Shows a paged list of weekly news issues fetched from the weekly_news list endpoint, with
 * pull-to-refresh and load-more. Both paths build a URL from a page number and run a
 * LoadWeekNewsTask, whose showResult appends the returned details to detailList and advances page.
 * The adapter reads detailList directly. The field page is the next page to request, flag keeps
 * load-more requests from overlapping, and getNews holds the newest task. That lets a refresh
 * cancel an older task, and lets a cancelled task tell whether it was replaced.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.adapter.WeekNewsAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.WeekNewsResult;
import com.zentaria.iportal.bean.WeekNewsResultDetail;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

public class AtyWeekNews extends AtyBase implements View.OnClickListener {

    private WeekNewsAdapter adapter = null;
    private MyNoticeListView listView;
    private ProgressBar progress_bar_spinner;
    private Button btn_back;
    private TextView title;
    /**
     * Index of the next page to request: it starts at 0, refresh resets it, and only a successful
     * result advances it.
     */
    private int page = 0;
    private WeekNewsResult newResult = null;
    private String url = "";
    private LoadWeekNewsTask getNews = null;
    /**
     * Handed to the adapter by reference, so it is cleared and appended to in place rather than
     * reassigned.
     */
    private List<WeekNewsResultDetail> detailList = new ArrayList<WeekNewsResultDetail>();
    /**
     * Gate for load-more. It is cleared when a load-more task starts and set back in showResult
     * or when a task is cancelled, so at most one load-more request runs at a time.
     */
    private boolean flag = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.aty_week_news);
        app = App.getInstance();
        app.addActivity(this);
        initView();
        // The first load requests pn=0.
        initData(page);
    }

    private void initView() {
        listView = (MyNoticeListView) findViewById(R.id.news_listView);
        progress_bar_spinner = (ProgressBar) findViewById(R.id.progress_bar_spinner);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        listView.setEnablePullRefresh(Boolean.TRUE);
        // A row opens its issue at the detail address the opener hands over, as the news focus
        // screen hands its weekly tab.
        adapter = new WeekNewsAdapter(this, detailList, getIntent().getStringExtra("weeklyDetailUrl"));
        listView.setAdapter(adapter);
        btn_back.setOnClickListener(this);
        listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                loadMore(page);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.btn_back:
            this.onBackPressed();
            break;
        default:
            break;
        }
    }

    /** 下拉刷新和上拉加载更多操作 **/
    private void refresh() {

        // Clearing first makes onPreExecute see an empty list and show the full-screen spinner,
        // and keeps old items from mixing with the new page 0.
        detailList.clear();
        page = 0;
        initData(page);

    }

    private void loadMore(int page) {
        // Fewer than five loaded items turns load-more off. For example, a first page of 3 items
        // leaves no footer, while 5 or more keep it on.
        if (detailList.size() < 5) {
            listView.setEnableLoadMore(false);
        } else {
            listView.setEnableLoadMore(true);
        }
        // Uses the page passed from onLoadMore. After pages 0 and 1 succeeded, page is 2, so this
        // requests pn=2.
        url = UrlConfig.baseUrl + "api/weekly_news/list?pn=" + page;
        if (getNetworkstate()) {
            // While a load-more task is still out, the call starts nothing, and the footer keeps
            // spinning until that task's showResult stops it.
            if (flag) {
                getNews = new LoadWeekNewsTask();
                getNews.execute(url);
                flag = false;
            }
        } else {
            listView.stopLoadMore();
            new NetworkErrorDialog(this).show();
        }

    }

    private void initData(int page) {
        title.setText("一周视野");
        url = UrlConfig.baseUrl + "api/weekly_news/list?pn=" + page;
        if (getNetworkstate()) {
            // A refresh during a pending or running load cancels it with interruption, so only the
            // newest task appends to detailList and advances page.
            if (getNews != null) {
                if ((getNews.getStatus() == AsyncTask.Status.PENDING)
                        || getNews.getStatus() == AsyncTask.Status.RUNNING) {
                    getNews.cancel(true);
                }
            }
            getNews = new LoadWeekNewsTask();
            getNews.execute(url);
        } else {
            // With no network nothing is requested and page is unchanged; only the refresh
            // indicator stops and a dialog opens.
            listView.stopRefresh();
            new NetworkErrorDialog(this).show();
        }

    }

    class LoadWeekNewsTask extends AsyncTask<String, Void, WeekNewsResult> {
        LoadWeekNewsTask.TimeoutTimer timer;

        @Override
        protected WeekNewsResult doInBackground(String... params) {
            return fetchNews(params);
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(WeekNewsResult result) {
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(WeekNewsResult result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ten-minute watchdog (600000 ms) that ticks every second. If it runs out, onFinish
            // cancels without interrupting, so onCancelled runs instead of onPostExecute once
            // doInBackground returns.
            timer = new TimeoutTimer(600000L, 1000);
            timer.start();
            // The spinner replaces the list only when nothing is loaded yet; a load-more keeps the
            // existing rows on screen.
            if (detailList.size() == 0) {

                listView.setVisibility(View.GONE);
                progress_bar_spinner.setVisibility(View.VISIBLE);
            }
        }

        protected WeekNewsResult fetchNews(String... params) {
            ResultParser parser = new ResultParser();
            // Runs on the worker thread and passes the request URL to the parser.
            newResult = parser.parseWeekNews(params[0]);
            return newResult;
        }

        protected void showResult(WeekNewsResult result) {
            // Stopping the watchdog first keeps it from cancelling a task that has already
            // delivered.
            timer.cancel();
            listView.stopRefresh();
            listView.stopLoadMore();
            progress_bar_spinner.setVisibility(View.GONE);
            if (result != null) {
                // Only isOk "1" counts as success. Any other value leaves the list and page
                // unchanged with no message, while a null result shows the server-error toast.
                if (TextUtils.equals("1", result.getIsOk())) {
                    // One step per success: after page 0 loads, page becomes 1, which the next
                    // load-more requests.
                    page = page + 1;
                    detailList.addAll(result.getDetails());
                    if (detailList.size() > 0) {
                        listView.setVisibility(View.VISIBLE);
                    }
                    // Keeps the list from jumping to the bottom when new rows are appended.
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    adapter.notifyDataSetChanged();
                }

            } else {
                ToastUtils.show(AtyWeekNews.this, getString(R.string.server_error));

            }
            // The gate reopens whatever the outcome, so a failed load-more can be tried again.
            flag = true;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @SuppressLint("NewApi")
        protected void handleCancelled(WeekNewsResult result) {
            super.onCancelled(result);
            timer.cancel();
            listView.stopLoadMore();
            listView.stopRefresh();
            // A task cancelled by a refresh leaves the spinner and the gate to the task that
            // replaced it.
            if (getNews == this) {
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

                // Logs the remaining whole seconds on each tick.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);

            }


            @Override
            public void onFinish() {

                // Passing false lets a blocked network call finish; only the callback changes to
                // onCancelled.
                LoadWeekNewsTask.this.cancel(false);

            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The activity leaves the app's list after the back handling has run.
        app.removeActivity(this);
    }

}
