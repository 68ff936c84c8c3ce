/*
 * Lists the user's drafts in a pull-to-refresh list with paging. Refresh resets pageIndex to 0 and
 * load-more increments it. Both then call loadDraftList, which posts the account id, a status and
 * the page index. The reply either replaces draftItems (refresh) or is appended to it (load-more),
 * depending on isLoadingMore. Empty first pages, error replies and request failures go through
 * onLoadFailed, which steps pageIndex back, stops the running indicator and hides the list when
 * nothing is loaded. The inner adapter reads draftItems and opens a web view with the tapped
 * draft's title and link.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.bean.DraftsEamineResult;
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

public class DraftsEamineDelegate extends BaseDelegate {
    @BindView(R.id.lv_article)
    MyNoticeListView lvArticle;
    /**
     * Shared by the request callbacks and the adapter; a refresh clears it and a load-more appends
     * to it.
     */
    private List<DraftsEamineResult.DraftsEamineItem> draftItems = new ArrayList<>();
    private EamineAdapter adapter = null;
    /**
     * Zero-based page sent as PageIndex; it is advanced before a load-more request and stepped
     * back if that page brings nothing.
     */
    private int pageIndex = 0;
    /**
     * Tells the response handler whether to append or replace, and which indicator to stop; each
     * listener sets it before calling loadDraftList.
     */
    private Boolean isLoadingMore = false;

    @Override
    public Object getLayout() {
        return R.layout.drafts_common_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        lvArticle.setEnablePullRefresh(true);
        lvArticle.setEnableLoadMore(true);
        lvArticle.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                isLoadingMore = false;
                pageIndex = 0;
                loadDraftList();
            }


            @Override
            public void onLoadMore() {
                isLoadingMore = true;
                // The page is advanced before the request, so a load-more from page 1 asks for
                // page 2, and an empty or failed reply takes it back to 1.
                pageIndex++;
                loadDraftList();
            }
        });
        // The first page loads as soon as the view is built, with isLoadingMore still false, so it
        // is handled like a refresh.
        loadDraftList();
    }

    // 获取草稿稿件
    private void loadDraftList() {
        RestClient.builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("Status", "0")
                .params("PageIndex", "" + pageIndex)
                .params("Func", "Ltrt-GetChackProgress")
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        DraftsEamineResult result = JSON.parseObject(AppUtil.getResultField(response), DraftsEamineResult.class);
                        // The list is shown before the reply is checked, so a list hidden by an
                        // earlier empty load comes back; the failure paths below may hide it
                        // again.
                        lvArticle.setVisibility(View.VISIBLE);
                        if (result.getIsOk().equals("1")) {
                            // A null or empty list means the requested page holds no drafts.
                            if (result.getList() != null && result.getList().size() > 0) {
                                if (isLoadingMore) {
                                    draftItems.addAll(result.getList());
                                    lvArticle.stopLoadMore();
                                } else {
                                    draftItems.clear();
                                    draftItems.addAll(result.getList());
                                    lvArticle.stopRefresh();
                                }
                                if (adapter == null) {
                                    adapter = new EamineAdapter();
                                    lvArticle.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty load-more page means the end was reached: pageIndex
                                // returns to the last page that had data (for example 3 back to
                                // 2), and the loaded rows stay.
                                if (pageIndex > 0) {
                                    lvArticle.stopLoadMore();
                                    pageIndex--;
                                    ToastUtils.showToast(getContext(), "已全部加载完毕");
                                } else {
                                    // An empty first page clears any old rows; onLoadFailed then
                                    // resets pageIndex to 0 and hides the now empty list.
                                    draftItems.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    onLoadFailed();
                                }
                            }
                        } else if (result.getIsOk().equals("0")) {
                            // With isOk "0" the page is stepped back before the server's message
                            // is shown; isOk values other than "1" and "0" change nothing.
                            onLoadFailed();
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {

                    @Override
                    public void onError(int code, String msg) {
                        // Errors and failures share the step-back path, so a failed load-more
                        // requests the same page again on the next try instead of skipping it.
                        onLoadFailed();
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {

                    @Override
                    public void onFailure() {
                        onLoadFailed();
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .build()
                .post();
    }

    /**
     * Steps pageIndex back after a failed or empty request and stops the running indicator. A
     * failed load-more of page 3 returns pageIndex to 2. A failed refresh (0 becomes -1) or a
     * failed load-more of page 1 ends at 0, and the list is hidden only when no drafts are loaded.
     */
    private void onLoadFailed() {
        pageIndex--;
        if (isLoadingMore) {
            lvArticle.stopLoadMore();
        } else {
            lvArticle.stopRefresh();
        }
        if (pageIndex <= 0) {
            pageIndex = 0;
            if (draftItems.isEmpty()) {
                lvArticle.setVisibility(View.GONE);
            }
        }
    }

    protected class EamineAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return draftItems.size();
        }

        @Override
        public Object getItem(int position) {
            return draftItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder tag = null;
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.drafts_emine_delegate_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            tag = (ViewHolder) convertView.getTag();
            bindItem(getItem(position), tag);
            // A new listener is set on every bind and replaces the one a recycled row had, so a
            // click always opens the draft at this row's current position.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setMenuName(draftItems.get(position).getTitle());
                    itemInfo.setWebURL(draftItems.get(position).getLinkUrl());
                    // The web view screen receives the title and link bundled in a
                    // GridViewItemInfo extra.
                    startActivity(new Intent(getContext(), AtyWebView02.class).putExtra("itemInfo", itemInfo));
                }
            });
            return convertView;
        }

        private void bindItem(Object item, ViewHolder holder) {
            DraftsEamineResult.DraftsEamineItem content = (DraftsEamineResult.DraftsEamineItem) item;
            holder.tvTitle.setText(content.getTitle());
            holder.tvDate.setText(content.getSubmitDt());
            holder.tvContent.setText(content.getTheme());
        }

        class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_content)
            TextView tvContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
