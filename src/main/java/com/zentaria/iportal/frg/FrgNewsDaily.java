/*
 * Shows a paged list of top news in a pull-to-refresh list, loaded from a URL that the hosting
 * activity supplies in its bundle. Creating the view restores the last saved list from the
 * serializable cache, binds it to the adapter and starts a refresh. Pull-to-refresh, load-more and
 * taps on the empty-state views all start a DailyLoadTask through refreshData or loadMore. The
 * task waits for the URL, fetches one page in the background and merges it into newsList in
 * showResult, while a ten-minute timer cancels it if it runs too long. onStop writes the list back
 * to the cache.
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

import com.zentaria.iportal.adapter.TopNewsAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyNewsFocus;
import com.zentaria.iportal.bean.TopNewsResult;
import com.zentaria.iportal.bean.TopNewsResultDetail;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.SerializableCache;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FrgNewsDaily extends FrgBase {

    private MyNoticeListView listView;
    private TextView emptyText;
    private ImageView emptyImage;
    private TopNewsAdapter adapter;
    private ProgressBar progressBar;
    /**
     * This is the same list instance the adapter renders. After initViews builds the adapter, the
     * list is only cleared and appended to, never replaced, so the adapter keeps seeing its
     * changes.
     */
    private List<TopNewsResultDetail> newsList = new ArrayList();
    private View rootView;
    private Context context;
    private DailyLoadTask loadTask;
    /**
     * Gate for load-more requests. loadMore sets it to false when it starts a task, and showResult
     * or the timeout sets it back to true, so a second load-more during a request is ignored;
     * refreshData does not check it.
     */
    private boolean canRequest = true;
    /**
     * Counts the pages merged so far, which is also the page number of the next request. While it
     * is 0, the next successful result replaces the list instead of adding to it.
     */
    private int pageIndex = 0;
    /**
     * Stays empty when the app has no user id, so requests then send an empty userid parameter.
     */
    private String userId="";
    private static final String cacheKey="NewsDetails";
    private AtyNewsFocus newsActivity;
    private String dailyUrl;
    private App app;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AtyNewsFocus, because every load reads its network state and its
        // bundle.
        newsActivity=(AtyNewsFocus) activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView=inflater.inflate(R.layout.aty_today_tops, container,false);
        app=App.getInstance();
        context=getActivity();
        initViews();
        pageIndex=0;
        refreshData(0);
        return rootView;
    }

    private void initViews()
    {
        // The cache is read before the adapter is built below, so restored items appear at once.
        // If there is no cached list, the empty list is kept.
        List<TopNewsResultDetail> lists=(List<TopNewsResultDetail>) SerializableCache.readObject(cacheKey);
        if(lists!=null){
            newsList=lists;
        }
        emptyText= (TextView)rootView.findViewById(R.id.tv_exception_show);
        emptyImage=(ImageView)rootView.findViewById(R.id.no_data_img_show);
        listView= (MyNoticeListView)rootView.findViewById(R.id.tops_listView);
        progressBar=(ProgressBar)rootView.findViewById(R.id.progress_bar_spinner);
        emptyText.setText(context.getResources().getString(R.string.no_data_show));
        emptyText.setOnClickListener(this);
        emptyImage.setOnClickListener(this);
        listView.setEnablePullRefresh(true);
        listView.setEnableLoadMore(true);
        listView.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                pageIndex=0;
                refreshData(pageIndex);
            }

            @Override
            public void onLoadMore() {
                loadMore(pageIndex);
            }
        });
        if(!TextUtils.isEmpty(app.getUserId())){
            userId=app.getUserId();
        }
        adapter=new TopNewsAdapter(context,newsList);
        listView.setAdapter(adapter);
    }

    /**
     * The parameter carries the field's value, which is the next page to load. The size check runs
     * before the request: with 3 items, load-more is switched off for later pulls, but this call
     * still requests the page.
     */
    private void loadMore(int pageIndex) {
        if(newsList.size() < 4) {
            listView.setEnableLoadMore(false);
        } else
            listView.setEnableLoadMore(true);
        if(newsActivity.getNetworkstate()){
            if(canRequest){
                loadTask=new DailyLoadTask();
                loadTask.execute(new String[]{String.valueOf(pageIndex),userId});
                canRequest=false;
            }
        }else{
            listView.stopLoadMore();
            new NetworkErrorDialog(context).show();
        }
    }

    private void refreshData(int pageIndex){
        if(newsActivity.getNetworkstate()){
            // A refresh takes priority over any load in flight. The older task is cancelled with
            // its thread interrupted, so its result never reaches showResult.
            if(loadTask!=null && (loadTask.getStatus().equals(AsyncTask.Status.PENDING)||loadTask.getStatus().equals(AsyncTask.Status.RUNNING) )){
                loadTask.cancel(true);
            }
            loadTask=new DailyLoadTask();
            loadTask.execute(new String[]{String.valueOf(pageIndex),userId});
        }else{
            listView.stopRefresh();
            new NetworkErrorDialog(context).show();
        }
    }

    @Override
    public void onClick(View v) {
        // Retries from the empty-state views using the current pageIndex, which is 0 unless a page
        // has already been merged.
        refreshData(pageIndex);
    }

    @Override
    public void onStop() {
        // Only a non-empty list that differs from the stored one is written, so an empty list
        // never overwrites the cache.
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

    /**
     * Runs one page request; its params are the page number and the user id as strings. The result
     * is applied on the UI thread in showResult, or dropped if the task is cancelled.
     */
    class DailyLoadTask extends AsyncTask<String, Integer, TopNewsResult>{

        DailyTimeoutTimer timer;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Sets a timeout of 1000*60*10 = 600000 ms, which is ten minutes, with one-second
            // ticks; only onFinish does any work.
            timer=new DailyTimeoutTimer(1000*60*10, 1000);
            timer.start();
            // When items are already shown, the list stays visible; the spinner replaces the list
            // only when it is empty.
            if(newsList.size()==0){
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.GONE);
                emptyImage.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected TopNewsResult doInBackground(String... params) {
            // Waits on this background thread, checking every 100 ms, until the activity's bundle
            // exists and carries a non-empty dailyUrl, or the task is cancelled (a newer load, the
            // timeout or onDestroy), which ends it with no request. Once read, the field stays set
            // for later tasks.
            while((newsActivity.getBundle()==null || TextUtils.isEmpty(dailyUrl)) && !isCancelled()){
                if (newsActivity.getBundle()!=null) {
                    dailyUrl=newsActivity.getBundle().getString("dailyUrl");
                }
                try { Thread.sleep(100); } catch (InterruptedException e) { }
            }
            if(isCancelled()) return null;
            // The page and user id are appended with no separator added, so page 2 for user u7
            // requests dailyUrl followed directly by pn=2&userid=u7.
            StringBuilder builder=new StringBuilder(dailyUrl);
            builder.append("pn=").append(params[0])
                    .append("&userid=").append(params[1]);
            ResultParser parser=new ResultParser();
            return parser.parseTopNews(builder.toString());
        }

        @SuppressLint("NewApi")
        protected void onCancelled(TopNewsResult result) {
            // Where the platform calls onCancelled(Result) instead of onCancelled(), this passes
            // to the base version, which forwards to onCancelled() below and stops the timer.
            handleCancelled(result);
        }

        @Override
        protected void onPostExecute(TopNewsResult result) {
            showResult(result);
        }

        protected void showResult(TopNewsResult result) {
            // Cancelling the timer first keeps onFinish from resetting the views after this result
            // has been applied.
            timer.cancel();
            listView.stopRefresh();
            listView.stopLoadMore();
            progressBar.setVisibility(View.GONE);
            if(result!=null){
                if(TextUtils.equals("1", result.getIsOk())){

                    // Page 0 replaces the list. For example, after a pull-to-refresh the first
                    // success clears and refills the list and sets pageIndex to 1; the next
                    // load-more then asks for pn=1 and appends.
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
                    // With transcript mode disabled, the list does not scroll to the end when
                    // items are appended.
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
            // Every path through this method reaches this line, so the load-more gate reopens
            // after each result.
            canRequest=true;
        }

        class DailyTimeoutTimer extends CountDownTimer{

            public DailyTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // Once cancelled, onPostExecute never runs, so the spinner, empty state, pull
                // indicators and the load-more gate are reset here instead.
                DailyLoadTask.this.cancel(true);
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
            super.onCancelled();
            timer.cancel();
        }

        @SuppressLint("NewApi")
        protected void handleCancelled(TopNewsResult result) {
            // The base onCancelled(Result) forwards to onCancelled().
            super.onCancelled(result);
        }
    }
}
