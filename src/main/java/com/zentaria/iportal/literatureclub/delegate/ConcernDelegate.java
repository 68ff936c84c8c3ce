/*
 * Shows a strip of followed authors and a paged, pull-to-refresh list of their articles, both
 * loaded by one server call. Each request sends the account id, the current pageIndex and a fixed
 * function name. The reply fills the avatar strip, a temporary update banner and the article list.
 * pageIndex and loadingMore are shared by the list listener, onShow, the response handlers and
 * finishLoading: loadingMore decides whether new articles replace or extend the list and which
 * spinner to stop. The page is stepped back when a page comes back empty or the call fails.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubAutherInfo;
import com.zentaria.iportal.literatureclub.bean.ConcernBeanResult;
import com.zentaria.iportal.literatureclub.bean.ConcernUserBean;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ConcernDelegate extends BaseDelegate {

    @BindView(R.id.hs)
    HorizontalScrollView hs;
    @BindView(R.id.ly_user)
    LinearLayout lyUser;
    @BindView(R.id.lv_article)
    MyNoticeListView lvArticle;
    @BindView(R.id.tv_update_content)
    TextView tvUpdateContent;

    /**
     * Backs the adapter: a refresh replaces its contents and a load-more appends to them.
     */
    private List<HomeBeanSecondItem>  articles=new ArrayList<>();
    private HomeArticleAdapter articleAdapter=null;

    /**
     * Zero-based page sent to the server; it is moved before a request and moved back when that
     * request yields nothing.
     */
    private int pageIndex=0;
    /**
     * True when the latest request is a load-more, and false for a refresh or the reload in
     * onShow.
     */
    private Boolean loadingMore = false;

    @Override
    public Object getLayout() {
        return R.layout.concern_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {

        lvArticle.setEnablePullRefresh(true);
        lvArticle.setEnableLoadMore(true);
        lvArticle.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                // A pull to refresh restarts from page 0 and replaces the list.
                loadingMore =false;
                pageIndex =0;
                requestConcernList();
            }

            @Override
            public void onLoadMore() {
                loadingMore =true;
                // The page is advanced before the call; an empty or failed answer steps it back.
                pageIndex=pageIndex+1;
                requestConcernList();

            }
        });

    }

    @Override
    public void onShow() {
        super.onShow();
        // Each time the page becomes visible it reloads page 0, which replaces any further pages
        // on success.
        pageIndex=0;
        loadingMore =false;
        requestConcernList();
    }

    @Override
    public void onHide() {
        super.onHide();
        // Hides the update banner so it is not still showing when the page comes back.
        tvUpdateContent.setVisibility(View.GONE);
    }

    private void requestConcernList(){
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(getContext()))
                .addParam("PageIndex", pageIndex +"")
                .addParam("Func", "Ltrt-FollowList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Only the result field of the reply is parsed into the result bean.
                        ConcernBeanResult result = JSON.parseObject(AppUtil.getResultField(response),ConcernBeanResult.class);
                        // IsOk "1" means success; "0" comes with a message that is shown to the
                        // user.
                        if (result.getIsOk().equals("1")){

                            // A non-empty update count goes into the banner, which slides 100
                            // pixels down into place over one second; an empty count hides the
                            // banner.
                            if (!result.getUpdateCnt().isEmpty()){
                                tvUpdateContent.setVisibility(View.VISIBLE);
                                tvUpdateContent.setText(result.getUpdateCnt());
                                TranslateAnimation animation = new TranslateAnimation(0.0f,0.0f,-100.0f,0.0f);

                                animation.setDuration(1000);
                                tvUpdateContent.setAnimation(animation);
                                animation.startNow();

                            }else {
                                tvUpdateContent.setVisibility(View.GONE);
                            }

                            // The author strip is rebuilt from list on every successful reply,
                            // load-more pages included.
                            if (result.getList() != null && result.getList().size()>0){
                                hs.setVisibility(View.VISIBLE);
                                showConcernUsers(result.getList());
                            }else {
                                hs.setVisibility(View.GONE);
                            }

                            // list2 holds this page's articles.
                            if (result.getList2() != null && result.getList2().size()>0){
                                lvArticle.setVisibility(View.VISIBLE);
                                showArticles(result.getList2());

                            }else {
                                // An empty later page marks the end: the spinner stops and the
                                // page steps back, so the next load-more asks for the same page
                                // again. For example, an empty page 3 leaves pageIndex at 2.
                                if (pageIndex >0){
                                    lvArticle.stopLoadMore();
                                    pageIndex=pageIndex-1;
                                    ToastUtils.show(getContext(),"已全部加载完毕");
                                }else {
                                    // An empty first page goes through finishLoading, which resets
                                    // the page to 0; the list is then hidden whether or not it
                                    // held articles.
                                    finishLoading();
                                    lvArticle.setVisibility(View.GONE);
                                }
                            }

                        }else if (result.getIsOk().equals("0")){
                            // A refused request stops the spinner and steps the page back, the
                            // same as a failure.
                            finishLoading();
                            ToastUtils.show(getContext(),result.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Server errors and network failures are handled the same way.
                finishLoading();
                ToastUtils.show(getContext(),R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                finishLoading();
                ToastUtils.show(getContext(),R.string.server_error);
            }
        }).build().post();
    }

    /**
     * Steps the page back after an unusable response and stops the spinner for the current mode.
     * If the page drops to 0 or below it resets to 0, and the list is hidden only when it holds no
     * articles. For example, page 3 failing leaves page 2, while page 0 or 1 failing leaves page 0.
     */
    private void finishLoading(){

        pageIndex=pageIndex -1;
        if (loadingMore) {
            lvArticle.stopLoadMore();
        } else {
            lvArticle.stopRefresh();
        }
        if (pageIndex <=0){
            pageIndex = 0;
            if (articles.isEmpty()) {
                lvArticle.setVisibility(View.GONE);
            }
        }

    }

    private void showConcernUsers(List<ConcernUserBean> list){
        // The strip height scales the first value of App's index list by 152/750; with 1080 that
        // gives 1080 / 750 * 152 = 218.88, truncated to 218.
        lyUser.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,((int) (App.getInstance().getIndexList().get(0).intValue() / 750.0 * 152.0))));

        int waidth =0;
        waidth=list.size();

        // Old avatars are removed first so repeated loads do not pile up duplicates.
        lyUser.removeAllViews();
        for (final ConcernUserBean user : list){
            LinearLayout layout =new LinearLayout(getContext());
            CircleImageView circleImageView =new CircleImageView(getContext());
            // Each avatar cell is that same value divided by 6.7 wide; with 1080 this is 161
            // pixels.
            LinearLayout.LayoutParams params =new LinearLayout.LayoutParams((int) (App.getInstance().getIndexList().get(0).intValue()/6.7), ViewGroup.LayoutParams.MATCH_PARENT);
            layout.setGravity(Gravity.CENTER);
            layout.setLayoutParams(params);
            Glide.with(getContext()).load(user.getIcon()).into(circleImageView);
            // 添加位置和大小属性
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // 5 dp on the sides and 10 dp above and below, converted to pixels.
            lp.setMargins(AppUtil.dpToPx(getContext(),5),AppUtil.dpToPx(getContext(),10),AppUtil.dpToPx(getContext(),5),AppUtil.dpToPx(getContext(),10));
            circleImageView.setLayoutParams(lp);
            layout.addView(circleImageView);
            lyUser.addView(layout);
            layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the author page with the followed account as AUTHER_ID; each listener
                    // captures its own user from the loop.
                    startActivity(new Intent(getContext(), AtyLiteratureClubAutherInfo.class).putExtra("AUTHER_ID",user.getFollowing()));
                }
            });
        }

    }

    private void showArticles(List<HomeBeanSecondItem> list){


        // A load-more page is appended, and any other reply replaces the list, so a refresh after
        // paging drops the earlier pages.
        if (loadingMore) {
            articles.addAll(list);
            lvArticle.stopLoadMore();

        } else {
            articles.clear();
            articles.addAll(list);
            lvArticle.stopRefresh();
        }

        // The adapter is created once over the articles list, and later calls only notify it, so
        // this relies on the adapter reading that same list.
        if (null == articleAdapter) {
            articleAdapter = new HomeArticleAdapter(articles,getContext());
            lvArticle.setAdapter(articleAdapter);
        } else {
            articleAdapter.notifyDataSetChanged();
        }
        hs.requestFocus();
    }
}
