/*
 * Lists, page by page, the accounts the signed-in user follows, with pull-to-refresh and
 * load-more, and links to a screen for adding follows. index is the page sent to the server, and
 * isLoadmore decides whether a reply is appended to followBeans or replaces it. onResume and
 * pull-to-refresh reset both fields, while load-more advances index before it requests. Every
 * error path goes through stopRefresh, which rolls that advance back. The title count starts from
 * the loaded rows and is then adjusted by the adapter through followStatus.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.literatureclub.adapter.FollowListAdapter;
import com.zentaria.iportal.literatureclub.bean.FollowListResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.MyNoticeListView;

import java.util.ArrayList;
import java.util.List;

import skin.support.content.res.SkinCompatResources;

/**
 * 文会-关注列表页面
 */
public class AtyLiteratureClubMyFollow extends AtyBase implements FollowListAdapter.FollowStatusListener {
    @BindView(R.id.tv_name_suspend)
    TextView tvNameSuspend;
    @BindView(R.id.lv_data)
    MyNoticeListView lvData;
    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * The same list is passed to the adapter when it is created; later pages are added to it in
     * place.
     */
    private List<FollowListResult.FollowBean> followBeans = new ArrayList<>();
    private FollowListAdapter followListAdapter = null;
    /**
     * Zero-based page number; load-more raises it before the request, and an empty page or a
     * failed load lowers it again.
     */
    private int index = 0;
    private Boolean isLoadmore = false;
    /**
     * The count shown in the title; it is reset from followBeans after each non-empty page and
     * otherwise changed only by followStatus.
     */
    private int followCount;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @OnClick(R.id.tv_name_suspend)
    void onAddFollow() {
        startActivity(new Intent(this,AtyLiteratureClubFollowList.class));
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the aty_literature_club_my_fans layout; the title text and tv_name_suspend below
        // give it its follow-list look.
        setContentView(R.layout.aty_literature_club_my_fans);
        ButterKnife.bind(this);
        title.setText("关注");
        // tv_name_suspend becomes an "添加关注" link; tapping it opens AtyLiteratureClubFollowList
        // through onAddFollow.
        tvNameSuspend.setVisibility(View.VISIBLE);
        tvNameSuspend.setTextColor(SkinCompatResources.getInstance().getColor(R.color.watermelon));
        tvNameSuspend.setText("添加关注");
        lvData.setEnablePullRefresh(true);
        lvData.setEnableLoadMore(true);
        lvData.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                index = 0;
                loadArticleList();
            }

            @Override
            public void onLoadMore() {
                isLoadmore = true;
                // The page moves forward before the load; the reply's empty-page branch or
                // stopRefresh moves it back.
                ++index;
                loadArticleList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume starts over at page 0 and replaces the list, so changes made on the
        // add-follow screen show up on return.
        index = 0;
        isLoadmore = false;
        loadArticleList();
    }

    //加载我关注的列表
    private void loadArticleList() {
        RestClient.builder().addParam("AccountId", AppPrefs.uid(this))
                .addParam("PageIndex", index + "")
                .addParam("Func","Ltrt-GetMyfollowed")
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String data) {
                        FollowListResult followListResult = JSON.parseObject(AppUtil.getResultField(data), FollowListResult.class);
                        // Shown on every successful reply, which undoes any GONE set earlier by
                        // stopRefresh.
                        lvData.setVisibility(View.VISIBLE);
                        if (followListResult.getIsOk().equals("1")) {
                            if (followListResult.getList() != null && followListResult.getList().size() > 0) {
                                if (isLoadmore) {
                                    followBeans.addAll(followListResult.getList());
                                    lvData.stopLoadMore();
                                } else {
                                    followBeans.clear();
                                    followBeans.addAll(followListResult.getList());
                                    lvData.stopRefresh();
                                }
                                // The count covers only the rows loaded so far: after two pages of
                                // 10, the title reads "关注(20)".
                                followCount = followBeans.size();
                                title.setText("关注(" + followCount + ")");
                                if (followListAdapter == null) {
                                    followListAdapter = new FollowListAdapter(followBeans, AtyLiteratureClubMyFollow.this);
                                    lvData.setAdapter(followListAdapter);
                                    followListAdapter.setStatusListener(AtyLiteratureClubMyFollow.this);
                                } else {
                                    followListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page during load-more means the end has been reached;
                                // index goes back, for example from 3 to 2, so the next load-more
                                // asks for page 3 again.
                                if (index > 0) {
                                    lvData.stopLoadMore();
                                    --index;
                                    ToastUtils.showToast(AtyLiteratureClubMyFollow.this, "已全部加载完毕");
                                } else {
                                    // On page 0 there are no follows: the list is emptied, and
                                    // stopRefresh ends the spinner and hides it.
                                    followBeans.clear();
                                    if (followListAdapter != null) {
                                        followListAdapter.notifyDataSetChanged();
                                    }
                                    stopRefresh();
                                }
                            }
                        } else if (followListResult.getIsOk().equals("0")) {
                            // IsOk "0" rolls back the page and stops the spinner before showing
                            // the server's message; other values leave the spinners running.
                            stopRefresh();
                            ToastUtils.showToast(AtyLiteratureClubMyFollow.this, followListResult.getMsg());
                        }
                    }
                }).errorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Errors and failures are handled alike: roll back, stop the spinner, and show the
                // server-error toast.
                stopRefresh();
                ToastUtils.showToast(AtyLiteratureClubMyFollow.this, R.string.server_error);

            }
        }).failureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                stopRefresh();
                ToastUtils.showToast(AtyLiteratureClubMyFollow.this, R.string.server_error);
            }
        }).builder().post();
    }

    /**
     * Undoes the page advance made by load-more and stops the matching spinner. Example: index 2
     * drops to 1. The list is hidden only when no entries are loaded.
     */
    private void stopRefresh() {
        if (isLoadmore) {
            --index;
            lvData.stopLoadMore();
        } else {
            lvData.stopRefresh();
        }
        // With nothing loaded, the page is also forced to 0, so the next load-more asks for page
        // 1.
        if (followBeans.isEmpty()) {
            index = 0;
            lvData.setVisibility(View.GONE);
        }
    }

    @Override
    public void followStatus(int status) {
        followCount += status;
        title.setText("关注(" + followCount + ")");
    }
}
