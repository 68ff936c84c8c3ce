/*
 * Shows a paged list of weekly news in a pull-to-refresh list, loaded from a URL taken from the
 * hosting activity's bundle. Creating the view restores the cached list and starts a refresh.
 * Pull-to-refresh, load-more and taps on the empty-state views start a WeeklyLoadTask through
 * resetAndLoad, refreshData or loadMore. The task waits for the URL, fetches one page in the
 * background and merges it into newsList in showResult, with a ten-minute timer that cancels it.
 * The adapter is built only on the first successful result, once the bundle's weeklyDetailUrl is
 * read, and onStop writes the list back to the cache.
 */
package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.adapter.WeekNewsAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyNewsFocus;
import com.zentaria.iportal.bean.WeekNewsResult;
import com.zentaria.iportal.bean.WeekNewsResultDetail;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.SerializableCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FrgNewsWeekly extends FrgBase{

    /**
     * Stays null until the first successful result, so the list view has no adapter before then
     * and cached items are not displayed until that point.
     */
    private WeekNewsAdapter adapter=null;
    private MyNoticeListView listView;
    private TextView emptyText;
    private ImageView emptyImage;
    private ProgressBar progressBar;
    private String userId="";
    /**
     * Counts the pages merged so far and gives the page number of the next request; while it is 0,
     * the next success replaces the list.
     */
    private int pageIndex=0;
    private WeekNewsResult lastResult=null;
    /**
     * Holds the most recent task. refreshData cancels it if it is still pending or running, and
     * onDestroy cancels it.
     */
    private WeeklyLoadTask loadTask=null;
    private List<WeekNewsResultDetail> newsList=new ArrayList<WeekNewsResultDetail>();
    private View rootView;
    private Context context;
    /**
     * Set to false when loadMore starts a task and back to true by showResult or the timeout, so
     * overlapping load-more requests are ignored; refreshData bypasses it.
     */
    private boolean canRequest=true;
    private static final String cacheKey="WeeklyNews";
    private AtyNewsFocus newsActivity;
    /**
     * Filled lazily by the background wait loop from the activity bundle and kept for later tasks.
     */
    private String weeklyUrl;
    private App app;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AtyNewsFocus, because loads read its network state and bundle and
        // showResult reads weeklyDetailUrl from it.
        newsActivity=(AtyNewsFocus) activity;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.aty_week_news,container,false);
        app=App.getInstance();
        context=getActivity();
        initViews();
        pageIndex=0;
        refreshData(0);
        return rootView;
    }

    private void initViews(){
        // The restored list becomes newsList and is later passed to the adapter built in
        // showResult.
        List<WeekNewsResultDetail> lists=(List<WeekNewsResultDetail>) SerializableCache.readObject(cacheKey);
        if(lists!=null){
            newsList=lists;
        }
        listView=(MyNoticeListView)rootView.findViewById(R.id.news_listView);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar_spinner);
        emptyText=(TextView)rootView.findViewById(R.id.tv_exception_show);
        emptyImage=(ImageView)rootView.findViewById(R.id.no_data_img_show);
        emptyText.setText(context.getResources().getString(R.string.no_data_show));
        listView.setEnablePullRefresh(true);

        emptyText.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
        listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                resetAndLoad();
            }

            @Override
            public void onLoadMore() {
                loadMore(pageIndex);
            }
        });
        // If the app has no user id, userId stays empty and requests send an empty userid
        // parameter.
        if(!TextUtils.isEmpty(app.getUserId())){
            userId=app.getUserId();
        }
    }

    /**
     * Pull-to-refresh restarts from page 0, so the next success replaces the whole list.
     */
    private void resetAndLoad() {
        pageIndex=0;
        refreshData(pageIndex);
    }

    private void loadMore(int pageIndex) {
        // With fewer than 5 items, load-more is switched off for later pulls, but this call still
        // requests the page. The pageIndex parameter holds the field's value.
        if(newsList.size() < 5) {
            listView.setEnableLoadMore(false);
        } else
            listView.setEnableLoadMore(true);
        if(newsActivity.getNetworkstate()){
            if(canRequest){
                loadTask=new WeeklyLoadTask();
                loadTask.execute(new String[]{String.valueOf(pageIndex),userId});
                canRequest=false;
            }
        }else{
            // Without a network, the load-more footer is stopped and an error dialog is shown
            // instead of a request.
            listView.stopLoadMore();
            new NetworkErrorDialog(context).show();
        }
    }

    private void refreshData(int pageIndex){
        if(newsActivity.getNetworkstate()){
            // Cancels any older task, interrupting its thread, so only the newest result reaches
            // showResult.
            if(loadTask!=null && (loadTask.getStatus()==AsyncTask.Status.PENDING||loadTask.getStatus()==AsyncTask.Status.RUNNING) ){
                loadTask.cancel(true);
            }
            loadTask=new WeeklyLoadTask();
            loadTask.execute(new String[]{String.valueOf(pageIndex),userId});
        }else{
            listView.stopRefresh();
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Retries from the empty-state views using the current pageIndex, which is 0 unless a page
        // has been merged.
        refreshData(pageIndex);
    }

    @Override
    public void onStop() {
        // Only a non-empty list that differs from the stored copy is written, so an empty list
        // never replaces the cache.
        if(newsList!=null && newsList.size()>0){
            if(!SerializableCache.isSameAsCached(cacheKey, (Serializable) newsList)){
                SerializableCache.saveObject(context,(Serializable)newsList,cacheKey);
            }
        }
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(loadTask!=null)
            loadTask.cancel(true);
    }

    class WeeklyLoadTask extends AsyncTask<String, Integer, WeekNewsResult>{

        WeeklyTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Sets a timeout of 1000*60*10 = 600000 ms, which is ten minutes, with one-second
            // ticks that do nothing.
            timer=new WeeklyTimeoutTimer(1000*60*10, 1000);
            timer.start();
            // A list that already has items stays visible during the load; only an empty list is
            // swapped for the spinner.
            if(newsList.size()==0){
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected WeekNewsResult doInBackground(String... params) {
            // Waits on this background thread, checking every 100 ms, until the activity's bundle
            // exists and carries a non-empty weeklyUrl, or the task is cancelled (a newer load, the
            // timeout or onDestroy), which ends it with no request. Once read, the field stays set
            // for later tasks.
            while((newsActivity.getBundle()==null || TextUtils.isEmpty(weeklyUrl)) && !isCancelled()){
                if (newsActivity.getBundle() != null) {
                    weeklyUrl=newsActivity.getBundle().getString("weeklyUrl");
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { }
            }
            if(isCancelled()) return null;
            // The page and user id are appended with no separator added, so page 1 for user u7
            // requests weeklyUrl followed directly by pn=1&userid=u7.
            StringBuilder builder=new StringBuilder(weeklyUrl);
            builder.append("pn=").append(params[0])
                    .append("&userid=").append(params[1]);
            ResultParser parser=new ResultParser();
            lastResult=parser.parseWeekNews(builder.toString());
            return lastResult;
        }

        @SuppressLint("NewApi")
        protected void onCancelled(WeekNewsResult result) {
            // Where the platform calls onCancelled(Result), this passes to the base version, which
            // forwards to onCancelled() below and stops the timer.
            handleCancelled(result);
        }
        @Override
        protected void onPostExecute(WeekNewsResult result) {
            showResult(result);
        }

        protected void showResult(WeekNewsResult result) {
            // Cancelling the timer first keeps onFinish from resetting the views after this result
            // has been applied.
            timer.cancel();
            listView.stopRefresh();
            listView.stopLoadMore();
            progressBar.setVisibility(View.GONE);
            if(result!=null){
                if(TextUtils.equals("1", result.getIsOk())){
                    // The bundle is non-null here, because doInBackground only sends a request
                    // once the bundle exists. If weeklyDetailUrl is empty, a server-error toast is
                    // shown and the method returns, so this page is not merged and pageIndex stays
                    // unchanged.
                    if(adapter==null){
                        String detailUrl=newsActivity.getBundle().getString("weeklyDetailUrl");
                        if(TextUtils.isEmpty(detailUrl)){
                            ToastUtils.showToast(context,getString(R.string.server_error));
                            return;
                        }
                        adapter=new WeekNewsAdapter(context,newsList,detailUrl);
                        listView.setAdapter(adapter);
                    }
                    // Page 0 replaces the list. For example, a refresh that succeeds clears and
                    // refills the list and sets pageIndex to 1, and the next load-more asks for
                    // pn=1 and appends.
                    if(pageIndex==0){
                        newsList.clear();
                    }
                    pageIndex++;
                    newsList.addAll(result.getDetails());
                    if(newsList.size()>0){
                        emptyText.setVisibility(View.GONE);
                        emptyImage.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                    }
                    // With transcript mode disabled, the list does not jump to the end when items
                    // are appended.
                    listView.setTranscriptMode(ListView.TRANSCRIPT_MODE_DISABLED);
                    adapter.notifyDataSetChanged();
                }
                else if(TextUtils.equals("0", result.getIsOk()) && newsList.size()==0){
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
            }
            else if(newsList.size()==0){
                emptyText.setVisibility(View.VISIBLE);
                emptyImage.setVisibility(View.VISIBLE);
            }
            canRequest=true;
        }

        class WeeklyTimeoutTimer extends CountDownTimer{
            public WeeklyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }
            @Override
            public void onTick(long millisUntilFinished) {
            }
            @Override
            public void onFinish() {
                // Once cancelled, onPostExecute never runs, so the spinner, empty state, pull
                // indicators and the load-more gate are reset here instead.
                WeeklyLoadTask.this.cancel(true);
                progressBar.setVisibility(View.GONE);
                if(newsList.size()==0){
                    emptyText.setVisibility(View.VISIBLE);
                    emptyImage.setVisibility(View.VISIBLE);
                }
                listView.stopLoadMore();
                listView.stopRefresh();
                canRequest=true;
            }
        }
        @Override
        protected void onCancelled() {
            // The timer is stopped before the base handling runs, whether this is called directly
            // or forwarded from onCancelled(Result).
            timer.cancel();
            super.onCancelled();
        }
        @SuppressLint("NewApi")
        protected void handleCancelled(WeekNewsResult result) {
            // The base onCancelled(Result) forwards to onCancelled() above.
            super.onCancelled(result);
        }
    }
}
