/*
 * Shows the current account's published drafts as a paged pull-to-refresh list. Pull-to-refresh
 * and load-more set loadingMore and pageIndex and then call loadData. That method posts the
 * request with Status "1" and, on success, either replaces or extends items. Error, failure and an
 * isOk of "0" route through finishLoad, which steps the page back and stops the spinner.
 * PublishAdapter renders items in place, and tapping a row opens its link in a web view activity.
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
import com.zentaria.iportal.literatureclub.bean.DraftsPublishResult;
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

public class DraftsPublishDelegate extends BaseDelegate {

    @BindView(value = R.id.lv_article)
    MyNoticeListView lvArticle;

    /**
     * Backing list shared with PublishAdapter. Only a non-empty refresh clears it, and load-more
     * appends to it.
     */
    private List<DraftsPublishResult.DraftsPublishItem> items = new ArrayList<>();
    /**
     * Null until the first response with rows. Later responses only notify it.
     */
    private PublishAdapter adapter = null;

    /**
     * Page to request. onLoadMore raises it in advance, and unsuccessful or empty loads lower it,
     * so it tracks the last page that arrived.
     */
    private int pageIndex = 0;
    /**
     * Chooses append or replace on success, and decides which spinner finishLoad stops. The
     * listener sets it before every request.
     */
    private Boolean loadingMore = false;

    @Override
    public Object getLayout() {
        return R.layout.drafts_common_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View view) {
        lvArticle.setEnablePullRefresh(true);
        lvArticle.setEnableLoadMore(true);
        lvArticle.setMyListViewListener(new MyNoticeListView.RefreshListener() {
            @Override
            public void onRefresh() {
                loadingMore = false;
                pageIndex = 0;
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadingMore = true;
                pageIndex++;
                loadData();
            }
        });

        // Runs as a refresh, because pageIndex starts at 0 and loadingMore at false.
        loadData();
    }

    private void loadData() {
        // Same function as the failed tab, told apart only by Status "1".
        RestClient.builder().params("AccountId", AppPrefs.uid(getContext()))
                .params("Status", "1")
                .params("PageIndex", "" + pageIndex)
                .params("Func", "Ltrt-GetChackProgress")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        DraftsPublishResult result = JSON.parseObject(AppUtil.getResultField(response), DraftsPublishResult.class);
                        // Makes the list visible again in case an earlier empty result hid it. The
                        // empty branches below may hide it once more.
                        lvArticle.setVisibility(View.VISIBLE);
                        if (result.getIsOk().equals("1")) {
                            if (result.getList() != null && result.getList().size() > 0) {
                                // Example: with 20 rows loaded, a load-more bringing 10 rows gives
                                // 30, while a refresh bringing 10 rows gives 10.
                                if (loadingMore) {
                                    items.addAll(result.getList());
                                    lvArticle.stopLoadMore();
                                } else {
                                    items.clear();
                                    items.addAll(result.getList());
                                    lvArticle.stopRefresh();
                                }
                                if (adapter == null) {
                                    adapter = new PublishAdapter();
                                    lvArticle.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                            } else {
                                // An empty later page marks the end. Stepping back means the next
                                // load-more requests the same page again, and the shown rows are
                                // kept.
                                if (pageIndex > 0) {
                                    lvArticle.stopLoadMore();
                                    pageIndex--;
                                    ToastUtils.showToast(getContext(), "已全部加载完毕");
                                } else {
                                    // An empty first page: finishLoad moves the index to -1 and
                                    // clamps it to 0, and the list is hidden.
                                    finishLoad();
                                    lvArticle.setVisibility(View.GONE);
                                }
                            }
                        } else if (result.getIsOk().equals("0")) {
                            // An isOk of "0" undoes the page step like a network error, but the
                            // toast shows the response's message text.
                            finishLoad();
                            ToastUtils.showToast(getContext(), result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        finishLoad();
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        finishLoad();
                        ToastUtils.showToast(getContext(), R.string.server_error);
                    }
                })
                .build().post();
    }

    // Steps the page index back after an unsuccessful load; hides the list when nothing is left.
    private void finishLoad() {
        pageIndex--;
        // The spinner always stops. If page 1 fails, the index goes to 0 and the rows already in
        // items stay shown.
        if (loadingMore)
            lvArticle.stopLoadMore();
        else lvArticle.stopRefresh();
        // A refresh that fails at 0 drops to -1 and is reset here. This keeps PageIndex from ever
        // being sent as a negative number.
        if (pageIndex < 0) {
            pageIndex = 0;
        }
        if (items.isEmpty()) {
            lvArticle.setVisibility(View.GONE);
        }
    }

    /**
     * Adapter reading the delegate's items list directly, with no copy, so its count and rows
     * follow items.
     */
    protected class PublishAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids equal positions and change when the list is refreshed.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled view is offered. The tagged holder avoids repeating
            // the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.drafts_publish_delegate_item, null);
                convertView.setTag(new ViewHolder(convertView));
            }
            bindItem(getItem(position), (ViewHolder) convertView.getTag());

            // The listener is replaced on every bind because recycled views change position. The
            // item is looked up in items when tapped.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The title and link reach the web view activity inside the itemInfo extra.
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setMenuName(items.get(position).getTitle());
                    info.setWebURL(items.get(position).getLinkUrl());
                    startActivity(new Intent(getContext(), AtyWebView02.class)
                            .putExtra("itemInfo", info));
                }
            });
            return convertView;
        }

        private void bindItem(Object object, ViewHolder holder) {
            // Safe only because items holds DraftsPublishResult.DraftsPublishItem entries alone.
            DraftsPublishResult.DraftsPublishItem item = (DraftsPublishResult.DraftsPublishItem) object;

            holder.tvTitle.setText(item.getTitle());
            holder.tvDate.setText(item.getSignDt());
            holder.tvContent.setText(item.getTheme());
            // The count field takes the item's Afc value, so getAfc must return text that setText
            // accepts.
            holder.tvCount.setText(item.getAfc());

        }

        class ViewHolder {

            @BindView(value = R.id.tv_title)
            TextView tvTitle;
            @BindView(value = R.id.tv_date)
            TextView tvDate;
            @BindView(value = R.id.tv_content)
            TextView tvContent;
            @BindView(value = R.id.tv_count)
            TextView tvCount;


            ViewHolder(View view) {
                // Looks up the four text views in the row. A missing id throws on the first
                // inflate.
                ButterKnife.bind(this, view);
            }

        }
    }
}
