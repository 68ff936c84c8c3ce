/*
 * Searches news by the text in the search bar and shows the hits in a list; tapping a hit reports
 * the click to the server and opens the article in a web view. A tap on tv_search runs search(),
 * which stops any unfinished NewsSearchTask, builds the request URL from the uid and the typed
 * text, and starts a new task. The task shows a progress dialog and starts a countdown before the
 * request, then refills the shared newsArrayList and refreshes the adapter. Item clicks send a
 * report with a RawFetchTask and then start AtyWebView with a GridViewItemInfo.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetNewsList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyNewsSearch extends AtyBase {
    private Context context;
    @BindView(R.id.et_search_bar)
    EditText et_search_bar;
    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.tv_no_more)
    TextView tv_no_more;
    @BindView(R.id.listView)
    ListView listView;
    /**
     * Shared with each NewsAdapter made in search(); showResult clears and refills this same
     * instance, so the adapter sees the new items without getting a new list.
     */
    private List<GetNewsList.News> newsArrayList = new ArrayList<>();

    private ProgressDialog progressDialog;
    /**
     * The most recent search task; search() checks its status so that an unfinished one is stopped
     * before another starts.
     */
    private NewsSearchTask newsSearch;
    /**
     * Replaced on every search() call; showResult calls notifyDataSetChanged on whichever adapter
     * is current when the result arrives.
     */
    private NewsAdapter reportAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news_search);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    private void initData() {
    }

    private void initView() {
    }

    @OnClick({R.id.tv_search})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_search:
                search();
                break;
        }
    }

    private void search() {
        if (getNetworkstate()) {
            // A pending or running task is stopped first: its timer and dialog are closed, and
            // cancel(true) makes AsyncTask skip onPostExecute, so an older result cannot overwrite
            // the new one.
            if (this.newsSearch != null && (newsSearch.getStatus().equals(AsyncTask.Status.PENDING) || newsSearch.getStatus().equals(AsyncTask.Status.RUNNING))) {
                if (newsSearch.timer != null) {
                    newsSearch.timer.cancel();
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                newsSearch.cancel(true);
            }
            // The text from the search bar goes into the format URL-encoded, in the position after
            // the uid.
            String requestUrl = String.format(new ApiEndpoints().newsSearchUrl, App.getUid(),URLEncoder.encode(et_search_bar.getText().toString()));
            newsSearch = new NewsSearchTask();
            newsSearch.execute(new String[]{requestUrl});
        } else {
            // Without a network no task starts, and the adapter below still binds to whatever the
            // list already holds.
            new NetworkErrorDialog(context).show();
        }
        // Runs on both branches, so every tap attaches a fresh adapter over the same newsArrayList
        // before the result arrives.
        reportAdapter = new NewsAdapter(context, newsArrayList);
        listView.setAdapter(reportAdapter);
    }



    /**
     * Raw AsyncTask: execute receives the String[] as its varargs array, so the casts to String[]
     * in doInBackground and to GetNewsList in onPostExecute line up.
     */
    private class NewsSearchTask extends AsyncTask {
        /**
         * Created in onPreExecute; showResult, search() and nothing else cancel it before it runs
         * out.
         */
        SearchTimer timer;
        @Override
        protected Object doInBackground(Object[] urls) {
            return fetchNewsList((String[]) urls);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((GetNewsList) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, ten minutes, ticking every 1000 ms; if the request is
            // still running when it ends, onFinish cancels the task.
            timer = new SearchTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("加载中...");
            // Back dismisses only the dialog; the task itself keeps running.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected GetNewsList fetchNewsList(String... urls) {
            // Runs on the background thread and reads only the first URL.
            return new ResultParser().parseNewsListAgain(urls[0]);
        }

        protected void showResult(GetNewsList result) {
            // Runs on the main thread from onPostExecute, so touching the views and the dialog
            // here is allowed.
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            // A null result shows the server_error text; a non-null result with any code other
            // than "10000" shows a no-data toast and leaves the list unchanged.
            if (result != null) {
                if (TextUtils.equals("10000", result.getCode())) {
                    // The list is replaced with the new items and notifyDataSetChanged redraws them. An empty page
                    // leaves the list hidden and shows tv_no_more.
                    newsArrayList.clear();
                    // The items sit two result levels deep in the parsed response.
                    newsArrayList.addAll(result.getResult().getResult().getList());
                    if (newsArrayList.size() > 0){
                        listView.setVisibility(View.VISIBLE);
                        tv_no_more.setVisibility(View.GONE);
                    }else {
                        listView.setVisibility(View.GONE);
                        tv_no_more.setVisibility(View.VISIBLE);
                    }
                    // Disabling transcript mode keeps the list from scrolling to the bottom when
                    // the data changes.
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    reportAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, "暂无数据");
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }
        }


        /**
         * Cancels the search task once the countdown runs out.
         */
        private class SearchTimer extends CountDownTimer {

            public SearchTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds, e.g. 599500 ms gives 599.
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(true) interrupts the background work; AsyncTask then calls onCancelled
                // instead of onPostExecute, so showResult does not run.
                NewsSearchTask.this.cancel(true);
            }
        }
    }

    /**
     * Reads the list passed in directly, so clears and additions made elsewhere appear after
     * notifyDataSetChanged.
     */
    private class NewsAdapter extends BaseAdapter {
        private List<GetNewsList.News> newsList;
        private Context context;

        public NewsAdapter(Context context, List<GetNewsList.News> newsList) {
            this.context = context;
            this.newsList = newsList;
        }

        @Override
        public int getCount() {
            return newsList.size();
        }

        @Override
        public Object getItem(int position) {
            return newsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Inflated only when there is no recycled row; later binds reuse convertView and
                // only reset its contents.
                convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
            }

            TextView tv_news_title = (TextView) ViewCache.findViewCached(convertView, R.id.tv_news_title);
            ImageView iv_news_pic = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_news_pic);
            TextView tv_label = (TextView) ViewCache.findViewCached(convertView, R.id.tv_label);
            TextView tv_news_from = (TextView) ViewCache.findViewCached(convertView, R.id.tv_news_from);
            GetNewsList.News news = newsList.get(position);
            // Any non-empty isTop value shows the label, whatever it holds.
            if (!TextUtils.isEmpty(news.getIsTop())) {
                tv_label.setVisibility(View.VISIBLE);
            } else {
                tv_label.setVisibility(View.GONE);
            }
            tv_news_title.setText(news.getTitle());
            if (!TextUtils.isEmpty(news.getPic())) {
                iv_news_pic.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getPic()).into(iv_news_pic);
            } else {
                iv_news_pic.setVisibility(View.GONE);
            }
            // The time is split at fixed positions: a value shaped "yyyy-MM-dd HH:mm:ss" gives
            // "yyyy-MM-dd" and "HH:mm:ss", dropping the character at index 10.
            tv_news_from.setText(news.getSrc() + "  " + news.getTime().substring(0, 10) + "  " + news.getTime().substring(11));
            final String title = news.getTitle();
            // A new listener on each bind carries the current position and title, so a recycled
            // row opens the item it now shows.
            convertView.setOnClickListener(new ItemClickListener(position, title));
            return convertView;
        }

        /**
         * Reports the opened article to the server, then shows it in the web view.
         */
        private class ItemClickListener implements View.OnClickListener {
            private final int position;
            private final String title;

            public ItemClickListener(int position, String title) {
                this.position = position;
                this.title = title;
            }

            @Override
            public void onClick(View v) {
                // Stays null when the list or item is null; the article URL then carries "null" as
                // ArticleId.
                String id = null;
                if (newsList != null) {
                    GetNewsList.News nn = newsList.get(position);
                    if (nn != null) {
                        id = nn.getNews_id();
                        String requestUrl = null;
                        try {
                            // Each value except id is passed through ParamEncoder and then
                            // URL-encoded; any exception leaves requestUrl null.
                            requestUrl = String.format(new ApiEndpoints().newsClickUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(ParamEncoder.encode(App.getUid())), id, URLEncoder.encode(ParamEncoder.encode(title)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only one click report runs at a time: an unfinished earlier one is
                        // cancelled before a new one starts.
                        if (loadTask != null && !AsyncTask.Status.FINISHED.equals(loadTask.getStatus())) {
                            loadTask.cancel(true);
                            loadTask = null;
                        }
                        // Without a connection no report is sent, but the article still opens
                        // below.
                        if (NetworkUtils.isConnected(context)) {
                            loadTask = new RawFetchTask();
                            loadTask.execute(new String[]{requestUrl});
                        }
                    }
                }
                Intent newsIntent = new Intent(context, AtyWebView.class);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                if (newsList != null) {
                    // The AccountId (uid) and ArticleId query parameters are appended to the
                    // article URL after "?".
                    itemInfo.setWebURL(newsList.get(position).getUrl() + String.format("?AccountId=%s&ArticleId=%s", App.getUid(), id));
                }
                itemInfo.setFlag(1);
                itemInfo.setMenuName("新闻详情");
                // The web view receives the item info under the "itemInfo" extra key.
                newsIntent.putExtra("itemInfo", itemInfo);
                context.startActivity(newsIntent);
            }
        }

        /**
         * One field for the whole adapter, so the latest report is tracked across all rows.
         */
        private RawFetchTask loadTask;

        class RawFetchTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object... params) {

                return fetchRaw((String[]) params);
            }

            protected String fetchRaw(String... uri) {
                // Runs on the background thread and requests only the first URL; the returned
                // string is the task's result.
                return new ResultParser().requestServer(uri[0]);
            }
        }
    }
}
