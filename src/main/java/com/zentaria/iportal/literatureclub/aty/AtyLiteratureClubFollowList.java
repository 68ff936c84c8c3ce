/*
 * Shows the follow list for the account id from AppPrefs in a pull-to-refresh list, optionally
 * filtered by a search word typed in the search bar or passed in the SEARCH_KEY extra. Every load
 * goes through loadUser(), which posts the account id, searchKey and zero-based page index.
 * Depending on isLoadmore it then either replaces or appends followBeans. The adapter wraps that
 * same list, so the list is changed in place and refreshed with notifyDataSetChanged. Refresh, a
 * new search, clearing the search and each onResume restart at page 0; load-more moves to the next
 * page, and stopRefresh steps the page back when a request yields nothing.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnEditorAction;
import butterknife.OnTextChanged;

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

/**
 * 查看关注列表
 */
public class AtyLiteratureClubFollowList extends AtyBase {
    @BindView(skin.support.R.id.title)
    TextView title;

    @BindView(R.id.lv_user)
    MyNoticeListView lvUser;
    @BindView(R.id.rl_search)
    RelativeLayout rlSearch;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.img_clear)
    ImageView img_clear;
    /**
     * Handed to the adapter once, so it must be cleared and refilled, never replaced, or the
     * adapter would keep showing the old list.
     */
    private List<FollowListResult.FollowBean> followBeans = new ArrayList<>();
    private FollowListAdapter followListAdapter = null;

    /**
     * Zero-based page sent as PageIndex. It is incremented before a load-more request and stepped
     * back when that page comes back empty or fails.
     */
    private int index = 0;
    /**
     * True only for a load-more request. A successful page is then appended instead of replacing
     * the list, and finishLoadMore rather than finishRefresh ends the indicator.
     */
    private Boolean isLoadmore = false;

    /**
     * Sent as SearchWord on every request. It is updated only when a search starts or the box is
     * emptied, not on each keystroke.
     */
    private String searchKey = "";//搜索关键字


    /**
     *输入框状态变化
     */
    @OnTextChanged(value = R.id.et_search, callback = OnTextChanged.Callback.TEXT_CHANGED)
    void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        // Typing text only shows the clear icon; a filtered load waits for the keyboard's search
        // action. Emptying the box, by hand or through the clear icon, drops the filter and
        // reloads page 0.
        if(etSearch.getText().toString().length()>0){
            img_clear.setVisibility(View.VISIBLE);
        }else{
            searchKey = etSearch.getText().toString();
            isLoadmore = false;
            index = 0;
            loadUser();
            img_clear.setVisibility(View.GONE);
        }
    }

    /**
     * 开始搜索
     */
    @OnEditorAction(R.id.et_search)
    boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
        // Returning true consumes every editor action, not just search.
        if(actionId==EditorInfo.IME_ACTION_SEARCH){
            // Takes the box text as the new filter and starts over from page 0, replacing the
            // list.
            searchKey = etSearch.getText().toString();
            isLoadmore = false;
            index = 0;
            loadUser();
        }
        return true;
    }

    /**
     * 清除输入框
     *
     */
    @OnClick(R.id.img_clear)
    void onClearSearKey(){
        // Setting empty text fires onTextChanged, which does the reload, so this handler needs
        // nothing more.
        etSearch.setText("");
    }

    /**
     * 取消搜索
     *
     */
    @OnClick(R.id.tv_cancel)
    void onCancel(){
        onBackPressed();
    }

    /**
     * 返回上一级
     */
    @OnClick(R.id.btn_back)
    void onBtnBack() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_follow_list);
        // Read before the title and search bar below are set, since both depend on it. A missing
        // extra becomes an empty string, so the isEmpty checks never see null. With a key passed
        // in, the search bar is hidden and that key filters every load.
        searchKey = getIntent().getStringExtra("SEARCH_KEY")==null?"":getIntent().getStringExtra("SEARCH_KEY");
        ButterKnife.bind(this);
        title.setText(searchKey.isEmpty() ? "关注" : "文学社或用户");
        rlSearch.setVisibility(searchKey.isEmpty() ? View.VISIBLE : View.GONE);
        lvUser.setEnablePullRefresh(true);
        lvUser.setEnableLoadMore(true);
        // Example: after pages 0 and 1 are shown, load-more sends PageIndex 2 and appends the
        // result, while a pull-down sends 0 and replaces the list.
        lvUser.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isLoadmore = false;
                index = 0;
                loadUser();
            }

            @Override
            public void onLoadMore() {
                isLoadmore = true;
                index++;
                loadUser();
            }
        });
    }

    @Override
    protected void onResume() {
        // onCreate starts no request, so this is the first load, and every return to the page
        // reloads page 0.
        super.onResume();
        isLoadmore = false;
        index = 0;
        loadUser();
    }

    private void loadUser() {
        RestClient.builder()
                .addParam("AccountId", AppPrefs.uid(this))
                .addParam("SearchWord", searchKey)
                .addParam("PageIndex", "" + index)
                .addParam("Func", "Ltrt-GetFollowlist")
                .addCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        FollowListResult result = JSON.parseObject(AppUtil.getResultField(response), FollowListResult.class);
                        // The list is made visible again before the result is checked, undoing a
                        // hide left by an earlier empty first page.
                        lvUser.setVisibility(View.VISIBLE);
                        if(result.getIsOk().equals("1")){
                            if (result.getList() != null && result.getList().size() > 0) {
                                if (isLoadmore) {
                                    followBeans.addAll(result.getList());
                                    lvUser.finishLoadMore();
                                } else {
                                    followBeans.clear();
                                    followBeans.addAll(result.getList());
                                    lvUser.finishRefresh();
                                }
                                // The adapter is created on the first non-empty page and bound to
                                // followBeans itself; later pages only notify it.
                                if (followListAdapter == null) {
                                    followListAdapter = new FollowListAdapter(followBeans, AtyLiteratureClubFollowList.this);
                                    lvUser.setAdapter(followListAdapter);
                                } else {
                                    followListAdapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty later page means the end was reached. The index goes
                                // back by one so the next load-more asks for the same page again;
                                // for example, an empty page 3 leaves index at 2.
                                if (index > 0) {
                                    lvUser.finishLoadMore();
                                    index--;
                                    ToastUtils.show(AtyLiteratureClubFollowList.this, "已全部加载完毕");
                                } else {
                                    // An empty first page goes through stopRefresh, which with
                                    // index 0 ends at 0 and hides the list.
                                    stopRefresh();
                                }
                            }
                        }else if(result.getIsOk().equals("0")){
                            stopRefresh();
                            ToastUtils.show(AtyLiteratureClubFollowList.this, result.getMsg());
                        }
                    }
                })
                .addCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // The error and failure callbacks both undo the page step through
                        // stopRefresh and show the same server_error text.
                        stopRefresh();
                        ToastUtils.show(AtyLiteratureClubFollowList.this, R.string.server_error);
                    }
                })
                .addCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        stopRefresh();
                        ToastUtils.show(AtyLiteratureClubFollowList.this, R.string.server_error);
                    }
                })
                .build()
                .post();
    }

    /**
     * 停止下拉刷新
     */
    private void stopRefresh() {
        // Steps index back after an empty or failed request and finishes the loading indicator.
        // For example, index 2 becomes 1. Index 1 or 0 drops to 0 or below, so index is reset to 0
        // and, unless loading more, the list is hidden.
        --index;
        if (isLoadmore)
            lvUser.finishLoadMore();
        else
            lvUser.finishRefresh();
        // Clamping keeps PageIndex from going negative on the next request.
        if (index <= 0) {
            index = 0;
            if (!isLoadmore)
                lvUser.setVisibility(View.GONE);
        }
    }
}
