/*
 * Shows a paged list of the user's followers fetched with Func Ltrt-GetMyFollowers. A pull to
 * refresh or a return to the screen resets index to 0 and replaces the list. Load more advances
 * index and appends the next page. Each request first sets index and isLoadmore, and the callbacks
 * read both. stopRefresh and the empty-page branch roll index back so the next request asks for
 * the right page.
 */
package com.zentaria.iportal.literatureclub.aty;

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

public class AtyLiteratureClubMyFans extends AtyBase {
    @BindView(R.id.lv_data)
    MyNoticeListView lvData;
    @BindView(skin.support.R.id.title)
    TextView title;

    /**
     * Shared by reference with the adapter; it is cleared and refilled in place, and
     * notifyDataSetChanged then redraws the list.
     */
    private List<FollowListResult.FollowBean> followBeans = new ArrayList<>();
    private FollowListAdapter followListAdapter = null;
    /**
     * Zero-based page number sent as PageIndex.
     */
    private int index = 0;
    /**
     * Tells the success callback whether the reply replaces the list or is appended to it.
     */
    private Boolean isLoadmore = false;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_my_fans);
        ButterKnife.bind(this);
        title.setText("粉丝");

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
                // The page is advanced before the request; if that page fails or comes back empty,
                // index is stepped back again.
                isLoadmore = true;
                index++;
                loadArticleList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each return to the screen reloads from page 0, even if more pages had been loaded
        // before.
        index = 0;
        isLoadmore = false;
        loadArticleList();
    }

    private void loadArticleList() {
        RestClient.builder()
                .param("AccountId", AppPrefs.uid(AtyLiteratureClubMyFans.this))
                .param("PageIndex", index + "")
                .param("Func", "Ltrt-GetMyFollowers")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        FollowListResult result = JSON.parseObject(AppUtil.getResultField(response), com.zentaria.iportal.literatureclub.bean.FollowListResult.class);
                        // Shown again first, because an earlier empty result may have hidden it.
                        lvData.setVisibility(View.VISIBLE);
                        if (result.getIsOk().equals("1")) {
                            if (result.getList() != null && result.getList().size() > 0) {
                                if (isLoadmore) {
                                    followBeans.addAll(result.getList());
                                    lvData.onLoadMoreComplete();
                                } else {
                                    followBeans.clear();
                                    followBeans.addAll(result.getList());
                                    lvData.onRefreshComplete();
                                }

                                // The adapter is created on the first non-empty page and only
                                // notified after that.
                                if (followListAdapter == null) {
                                    followListAdapter = new FollowListAdapter(followBeans, AtyLiteratureClubMyFans.this);
                                    lvData.setAdapter(followListAdapter);
                                } else {
                                    followListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty page past the first means the end of the list: e.g.
                                // index 3 empty goes back to 2, so the next load more asks for
                                // page 3 again.
                                if (index > 0) {
                                    lvData.onLoadMoreComplete();
                                    index--;
                                    ToastUtils.showToast(AtyLiteratureClubMyFans.this, "已全部加载完毕");
                                } else {
                                    // An empty page 0 hides the list even when followBeans still
                                    // holds earlier items, since they are not cleared here.
                                    stopRefresh();
                                    lvData.setVisibility(View.GONE);
                                }
                            }
                        } else if (result.getIsOk().equals("0")) {
                            // The server reported an error: stopRefresh ends the header or footer
                            // before the message is shown.
                            stopRefresh();
                            ToastUtils.showToast(AtyLiteratureClubMyFans.this, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        stopRefresh();
                        ToastUtils.showToast(AtyLiteratureClubMyFans.this, R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        stopRefresh();
                        ToastUtils.showToast(AtyLiteratureClubMyFans.this, R.string.server_error);
                    }
                })
                .build().post();
    }

    /**
     * Undoes the page advance after a failed or empty load. A failed load more of page 2 leaves
     * index at 1 and ends the footer. A failed page 0 refresh stays at 0, ends the header and
     * hides the list only when nothing is loaded.
     */
    private void stopRefresh() {
        if (isLoadmore) {
            index--;
            lvData.onLoadMoreComplete();
        } else {
            index = 0;
            lvData.onRefreshComplete();
            if (followBeans.isEmpty()) {
                lvData.setVisibility(View.GONE);
            }
        }
    }
}
