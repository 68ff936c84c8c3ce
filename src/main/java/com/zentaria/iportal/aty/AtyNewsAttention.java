/*
 * Shows a news list split into channels, with pull-to-refresh and load-more paging. onCreate binds
 * the views and calls initData, which starts ChannelListTask; its showChannels fills channels,
 * lays out the channel strip and calls fresh1stNews for the first channel. fresh1stNews and
 * loadmoreNews start a NewsListTask with the START offset, and showNews appends each page to
 * newsArrayList, which NewsAdapter reads directly. The activity and its inner classes share START,
 * flag, progressDialog and newsAsync on the main thread. Tapping a news item fires a
 * fire-and-forget ArticleTask and opens AtyWebView.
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
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetNewsChannel;
import com.zentaria.iportal.bean.GetNewsList;
import com.zentaria.iportal.bean.GetNewsList.News;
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
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyNewsAttention extends AtyBase {

    @BindView(value = R.id.btn_back)
    Button btn_back;
    @BindView(value = skin.support.R.id.title)
    TextView title;
    @BindView(value = R.id.img_suspend)
    ImageView img_suspend;
    @BindView(value = R.id.menu_GridView)
    GridView menu_GridView;
    @BindView(value = R.id.menu_ScrollView)
    HorizontalScrollView menu_ScrollView;
    @BindView(value = R.id.report_listView)
    MyNoticeListView report_listView;
    @BindView(value = R.id.textview_show_over)
    TextView textview_show_over;

    private NewsAdapter reportAdapter;
    private Context context;
    private ProgressDialog progressDialog;
    private ChannelAdapter adapter;
    private ArrayList<String> channels = new ArrayList<String>();
    /**
     * Page size sent as the count parameter of each news list request.
     */
    private int NUM = 10;
    /**
     * Offset of the page being requested: 0 for the first page, then raised by TEN on each
     * load-more, giving 0, 10, 20 and so on.
     */
    private int START = 0;
    private NewsListTask newsAsync;
    /**
     * Step added to START on load-more; it equals NUM, so pages neither overlap nor skip items.
     */
    private int TEN = 10;
    private ArrayList<News> newsArrayList = new ArrayList<News>();
    private boolean isLoadmore = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_news_attention);
        ButterKnife.bind(this);
        context = this;
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (newsAsync != null) {
            newsAsync.cancel(true);
        }
        super.onDestroy();
    }

    private void initView() {
        title.setText("新闻关注");
        report_listView.setEnablePullRefresh(true);
        report_listView.setEnableLoadMore(true);
        img_suspend.setBackgroundResource(R.drawable.search);
    }

    /**
     * True when no load-more request is outstanding. loadmoreNews clears it and showNews, or
     * onCancelled of the current task, sets it again.
     */
    private boolean flag = true;

    private void initData() {
        // Channels load only when getNetworkstate reports a connection; otherwise adapter stays
        // null and both list gestures return at once.
        if (getNetworkstate()) {
            String channelListUrl = String.format(new ApiEndpoints().newsChannelUrl, App.getUid());
            new ChannelListTask().execute(new String[]{channelListUrl});
        }

        report_listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {

            @Override
            public void onRefresh() {
                // adapter stays null until channels have arrived, and fresh1stNews would fail on
                // adapter.getSelectedIndex() without this check.
                if (adapter == null) {
                    report_listView.stopRefresh();
                    return;
                }
                // The list is emptied and START reset so the reload replaces the list rather than
                // appending, and showNews treats the result as the first page.
                newsArrayList.clear();
                START = 0;
                isLoadmore = false;
                fresh1stNews();
            }

            @Override
            public void onLoadMore() {
                if (adapter == null) {
                    report_listView.stopLoadMore();
                    return;
                }
                isLoadmore = true;
                loadmoreNews();
            }
        });
    }

    @OnClick(value = {R.id.btn_back, skin.support.R.id.title, R.id.img_suspend})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.img_suspend:
                startActivity(new Intent(this, AtyNewsSearch.class));
                break;
            default:
                break;
        }
    }

    private void fresh1stNews() {
        if (getNetworkstate()) {
            // A pending or running request is cancelled so its page is not appended after the new
            // one. Its dialog is dismissed here because the new task's onPreExecute replaces
            // progressDialog.
            if (newsAsync != null && (newsAsync.getStatus().equals(AsyncTask.Status.PENDING) || newsAsync.getStatus().equals(AsyncTask.Status.RUNNING))) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                newsAsync.cancel(true);
            }
            // Arguments, in order: uid, name of the selected channel, page size NUM and offset
            // START.
            String url = String.format(new ApiEndpoints().newsListUrl, App.getUid(), channels.get(adapter.getSelectedIndex()), NUM + "", START + "");
            newsAsync = new NewsListTask();
            newsAsync.execute(new String[]{url});
        } else {
            report_listView.stopRefresh();
            report_listView.stopLoadMore();
            NetworkErrorDialog dialog = new NetworkErrorDialog(context);
            dialog.show();
        }
        // A fresh adapter is bound even when offline, so the cleared list shows as empty; it must
        // exist before showNews calls notifyDataSetChanged, which runs later on the main thread.
        reportAdapter = new NewsAdapter(context, newsArrayList);
        report_listView.setAdapter(reportAdapter);
    }

    private void loadmoreNews() {
        if (getNetworkstate()) {
            // flag blocks a second load-more while one is in flight, so START cannot be raised
            // twice for the same page.
            if (flag == true) {
                START += TEN;
                String url = String.format(new ApiEndpoints().newsListUrl, App.getUid(), channels.get(adapter.getSelectedIndex()), NUM + "", START + "");
                newsAsync = new NewsListTask();
                newsAsync.execute(new String[]{url});
                flag = false;
            }
        } else {

            report_listView.stopLoadMore();
            NetworkErrorDialog dialog = new NetworkErrorDialog(context);
            dialog.show();
        }
    }

    /**
     * Loads one page of news on a worker thread. onPostExecute and onCancelled both stop the
     * timer, and either showNews or onCancelled reopens flag.
     */
    private class NewsListTask extends AsyncTask {

        NewsTimeoutTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchNews((String[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            // Stopping the timer first keeps onFinish from cancelling a task that has already
            // finished.
            timer.cancel();
            showNews((GetNewsList) obj);
        }

        @Override
        protected void onCancelled() {
            timer.cancel();
            // A task cancelled by a refresh leaves the dialog and the gate to the task that
            // replaced it.
            if (newsAsync == this) {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                report_listView.stopRefresh();
                report_listView.stopLoadMore();
                flag = true;
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600 * 1000 ms is a 10-minute limit, ticking once a second, after which the task is
            // cancelled. The timer is stopped when the task ends or is cancelled.
            timer = new NewsTimeoutTimer(600 * 1000, 1000);
            timer.start();

            progressDialog = new ProgressDialog(context, 3);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        /**
         * Runs on the worker thread; params[0] is the formatted list URL.
         */
        protected GetNewsList fetchNews(String... params) {
            return new ResultParser().parseNewsList(params[0]);
        }

        protected void showNews(GetNewsList getNewsList) {
            super.onPostExecute(getNewsList);

            // Both list indicators are stopped whatever the outcome, because this one task serves
            // refresh and load-more.
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            report_listView.stopRefresh();
            report_listView.stopLoadMore();
            if (getNewsList != null) {
                // Only code "10000" counts as success. Any other code shows a toast and leaves
                // newsArrayList unchanged.
                if (TextUtils.equals("10000", getNewsList.getCode())) {
                    if (START == 0) {
                        // the first three items of the first page are marked as top news
                        List<News> newsList = getNewsList.getResult().getResult().getList();
                        int len = newsList.size();
                        // Marks at most three items: a first page of 7 gets items 0 to 2 marked,
                        // and a first page of 2 gets both marked.
                        for (int i = 0; i < (len > 3 ? 3 : len); i++) {
                            newsList.get(i).setIsTop("1");
                        }
                        newsArrayList.addAll(newsList);
                    } else {
                        newsArrayList.addAll(getNewsList.getResult().getResult().getList());
                    }
                    if (newsArrayList.size() > 0) {
                        report_listView.setVisibility(View.VISIBLE);
                    }
                    // Transcript mode is disabled so appending a page does not scroll the list to
                    // its bottom.
                    report_listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    reportAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.showToast(context, "暂无数据");
                }
            } else {
                ToastUtils.showToast(context, getString(R.string.server_error));
            }
            // Reopened on every outcome, including errors, so a failed page does not block later
            // load-more.
            flag = true;
        }

        private class NewsTimeoutTimer extends CountDownTimer {

            public NewsTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // After 600 seconds the task is cancelled with interruption, and onCancelled then
                // tidies the UI if it is still the current task.
                NewsListTask.this.cancel(true);
            }
        }
    }

    /**
     * Renders newsArrayList itself rather than a copy, so pages appended by showNews appear after
     * notifyDataSetChanged.
     */
    private class NewsAdapter extends BaseAdapter {

        private Context context;
        private ArrayList<News> newsList;
        private ArticleTask newsTask;
        private boolean enabled = true;

        public NewsAdapter(Context context, ArrayList<News> newsList) {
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


            // Rows are recycled: an existing convertView is reused, and every field below is reset
            // so no value is left over from another item.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.news_item, null);
            }

            TextView titleTextView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_news_title);
            ImageView picImageView = (ImageView) ViewCache.findViewCached(convertView, R.id.iv_news_pic);
            TextView labelTextView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_label);
            TextView srcNameTextView = (TextView) ViewCache.findViewCached(convertView, R.id.tv_news_from);

            News news = newsList.get(position);

            // Any non-empty isTop shows the label, whether set by showNews for the first three
            // items or already present in the data.
            if (!TextUtils.isEmpty(news.getIsTop())) {
                labelTextView.setVisibility(View.VISIBLE);
            } else {
                labelTextView.setVisibility(View.GONE);
            }

            titleTextView.setText(news.getTitle());
            if (!TextUtils.isEmpty(news.getPic())) {
                picImageView.setVisibility(View.VISIBLE);
                Glide.with(context).load(news.getPic()).into(picImageView);

            } else {
                picImageView.setVisibility(View.GONE);
            }
            // Drops the character at index 10 of the time, between the first ten characters and
            // the rest. A time shorter than 11 characters throws StringIndexOutOfBoundsException.
            srcNameTextView.setText(news.getSrc() + "  " + news.getTime().substring(0, 10) + "  " + news.getTime().substring(11));

            String title = news.getTitle();
            // A new listener is bound on each call, so a recycled row always opens the item it
            // currently shows.
            convertView.setOnClickListener(new NewsClickListener(position, title));
            return convertView;
        }

        private class NewsClickListener implements View.OnClickListener {

            private final int position;
            private final String title;

            public NewsClickListener(int position, String title) {
                this.position = position;
                this.title = title;
            }

            @Override
            public void onClick(View v) {

                String newsId = null;

                if (newsList != null) {

                    News news = newsList.get(position);
                    if (null != news) {
                        newsId = news.getNews_id();

                        String url = null;

                        try {
                            // User id, uid and title pass through ParamEncoder.encode and then URL
                            // encoding, and newsId is inserted as is. If any step throws, url
                            // stays null and that null is still passed to ArticleTask.
                            url = String.format(new ApiEndpoints().newsDetailUrl,

                                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                    URLEncoder.encode(AppUtil.getEncryptedImei(NewsAdapter.this.context)),
                                    URLEncoder.encode(ParamEncoder.encode(App.getUid())),
                                    newsId,
                                    URLEncoder.encode(ParamEncoder.encode(title)));

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Only one article request runs per adapter: an unfinished earlier one is
                        // cancelled before the new one starts.
                        if (newsTask != null && !AsyncTask.Status.FINISHED.equals(newsTask.getStatus())) {
                            newsTask.cancel(true);

                            newsTask = null;
                        }
                        // The request is sent only when connected, and its result is not used; the
                        // detail page below opens whether or not it is sent.
                        if (NetworkUtils.isConnected(context)) {
                            newsTask = new ArticleTask();
                            newsTask.execute(new String[]{url});
                        }
                    }
                }
                Intent intent = new Intent(context, AtyWebView.class);
                GridViewItemInfo itemInfo = new GridViewItemInfo();
                if (newsList != null) {
                    // The article URL is passed as a format argument, so a '%' in it is kept as
                    // is. A null newsId is written as "null".
                    String webUrl = String
                            .format("%s?AccountId=%s&ArticleId=%s", newsList.get(position).getUrl(),
                                    App.getUid(), newsId);
                    itemInfo.setWebURL(webUrl);
                }
                itemInfo.setFlag(1);
                itemInfo.setMenuName("新闻详情");
                intent.putExtra("itemInfo", itemInfo);
                context.startActivity(intent);
            }
        }

        /**
         * Calls the server with the detail URL on a worker thread and has no onPostExecute, so its
         * response is discarded.
         */
        class ArticleTask extends AsyncTask {

            @Override
            protected Object doInBackground(Object[] params) {
                return request((String[]) params);
            }

            protected String request(String... params) {
                return new ResultParser().requestServer(params[0]);
            }
        }

    }

    /**
     * Fetches the channel names and then starts the first news load. Its timeout cancels without
     * interruption, unlike NewsListTask.
     */
    private class ChannelListTask extends AsyncTask {

        ChannelTimeoutTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchChannels((String[]) params);
        }

        @Override
        protected void onPostExecute(Object obj) {
            showChannels((GetNewsChannel) obj);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new ChannelTimeoutTimer(600 * 1000, 1000);
            timer.start();

            // Shares the progressDialog field with NewsListTask; showChannels dismisses this
            // dialog before fresh1stNews creates the next one.
            progressDialog = new ProgressDialog(AtyNewsAttention.this, 3);
            progressDialog.setMessage("加载中...");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        protected GetNewsChannel fetchChannels(String... params) {
            return new ResultParser().parseNewsChannel(params[0]);
        }

        protected void showChannels(GetNewsChannel getNewsChannel) {
            super.onPostExecute(getNewsChannel);
            // Dismissed before the null check, so the dialog also closes when the request fails.
            progressDialog.dismiss();
            List<String> list = null;
            if (getNewsChannel != null) {
                list = getNewsChannel.getResult().getResult();
            }
            if (list != null && list.size() > 0) {
                channels.clear();
                channels.addAll(list);
                // Strip width is the first index-list value × channel count / 5. With a value of
                // 1080 and 8 channels it is 1728, wider than 1080, so menu_ScrollView scrolls.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        App.getInstance().getIndexList().get(0).intValue() * channels.size()
                                / 5, LinearLayout.LayoutParams.FILL_PARENT);
                menu_GridView.setLayoutParams(params);
                // Column width is that value / 5.5, truncated: 1080 / 5.5 = 196.36 gives 196, so
                // about five and a half channels are visible at once.
                menu_GridView.setColumnWidth((int) (App.getInstance().getIndexList().get(0)
                        .intValue() / 5.5));
                menu_GridView.setStretchMode(GridView.NO_STRETCH);
                // One column per channel keeps all channels in a single row.
                menu_GridView.setNumColumns(channels.size());

                adapter = new ChannelAdapter(context, channels);
                menu_GridView.setAdapter(adapter);
                menu_GridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Selecting a channel repaints the strip, then resets the paging state and
                        // reloads from offset 0 for that channel.
                        adapter.setSelectedIndex(position);
                        adapter.notifyDataSetChanged();
                        newsArrayList.clear();
                        START = 0;
                        isLoadmore = false;
                        fresh1stNews();
                    }
                });


                // Loads the first channel, since selectedIndex starts at 0.
                fresh1stNews();
            } else {
                // With no channels, adapter stays null, so later refresh and load-more gestures
                // only stop their indicators.
                ToastUtils.showToast(context, getResources().getString(R.string.internet_error));
            }
        }

        class ChannelTimeoutTimer extends CountDownTimer {

            public ChannelTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                ChannelListTask.this.cancel(false);
            }
        }
    }

    /**
     * Shows channel names in the strip; the item at selectedIndex is red at size 20 and the others
     * are gray at size 16.
     */
    private class ChannelAdapter extends BaseAdapter {

        private Context context;
        private List<String> channelNames;
        /**
         * Index into channels that fresh1stNews and loadmoreNews use to pick the channel name for
         * the request URL.
         */
        private int selectedIndex = 0;

        public ChannelAdapter(Context context, List<String> channelNames) {
            this.context = context;
            this.channelNames = channelNames;
        }

        @Override
        public int getCount() {
            return channelNames.size();
        }

        @Override
        public Object getItem(int position) {
            return channelNames.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.title_item, null);
            }

            TextView menuItemName = (TextView) ViewCache.findViewCached(convertView, skin.support.R.id.title);
            menuItemName.setText(channelNames.get(position));
            if (selectedIndex == position) {

                menuItemName.setTextColor(context.getResources().getColor(R.color.red));
                menuItemName.setTextSize(20);
            } else {
                menuItemName.setTextColor(context.getResources().getColor(R.color.gray));
                menuItemName.setTextSize(16);
            }
            return convertView;
        }

        public int getSelectedIndex() {
            return selectedIndex;
        }

        public void setSelectedIndex(int i) {
            selectedIndex = i;
        }
    }
}
