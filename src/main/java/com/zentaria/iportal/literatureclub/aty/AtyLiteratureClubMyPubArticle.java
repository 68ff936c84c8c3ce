/*
 * Shows the signed-in account's published articles as a paged list with pull-to-refresh and
 * load-more. Resume, refresh and load-more each set the shared page counter index and the
 * isLoadmore flag, then call loadArticleList. Its callbacks read both values to decide whether to
 * replace or extend myPubArticleItems and which list indicator to finish. The adapter reads that
 * same list directly. Tapping a row opens the article's link in a web view and posts a praise
 * request for it.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.literatureclub.bean.MyPubArticleResult;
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

public class AtyLiteratureClubMyPubArticle extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.lv_data)
    MyNoticeListView lvData;

    /**
     * Backing list for the adapter. A refresh replaces its contents, a load-more appends to it,
     * and row clicks read it by position.
     */
    private List<MyPubArticleResult.MyPubArticleItem> myPubArticleItems = new ArrayList<>();
    private PubArticleAdapter pubArticleAdapter = null;

    /**
     * Zero-based page number sent as PageIndex. It is raised before a load-more request and
     * lowered again when that page comes back empty or fails.
     */
    private  int index = 0;
    private Boolean isLoadmore = false;

    @OnClick(R.id.btn_back)
    void onBackClick() {
        onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_literature_club_my_pub_article);
        ButterKnife.bind(this);

        title.setText("已发布");

        lvData.setEnablePullRefresh(true);
        lvData.setEnableLoadMore(true);

        // Refresh restarts at page 0. Load-more raises index before the request, so the request
        // asks for the next page.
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
                index += 1;
                loadArticleList();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Each time the screen resumes, including right after onCreate, the list reloads from page
        // 0 in replace mode.
        isLoadmore = false;
        index = 0;
        loadArticleList();
    }
    /**
     * 加载数据
     */

    private void loadArticleList() {
        RestClient
                .builder()
                .params("AccountId", AppPrefs.uid(this))
                .params("PageIndex", "" + index)
                .params("Func", "Ltrt-GetMyPubArticle")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Every successful response makes the list visible again, which undoes an
                        // earlier hide caused by an empty result.
                        MyPubArticleResult myPubArticleResult = JSON.parseObject(AppUtil.getResultField(response),
                                MyPubArticleResult.class);
                        lvData.setVisibility(View.VISIBLE);

                        // Only the values "1" and "0" are handled; any other isOk value leaves the
                        // list and its indicators as they are.
                        if (myPubArticleResult.getIsOk().equals("1")){
                            if (myPubArticleResult.getList() != null && myPubArticleResult.getList().size() > 0) {
                                // Worked example: pages 0 and 1 have loaded 10 rows each. A
                                // refresh clears the list and keeps only the fresh page-0 rows. A
                                // load-more of page 2 that returns 5 rows grows the list to 25.
                                if (!isLoadmore) {
                                    myPubArticleItems.clear();
                                    myPubArticleItems.addAll(myPubArticleResult.getList());
                                    lvData.finishRefresh();
                                } else {
                                    myPubArticleItems.addAll(myPubArticleResult.getList());
                                    lvData.finishLoadMore();
                                }
                            // The adapter is created only when the first non-empty page arrives,
                            // so an empty first result leaves the list with no adapter.
                            if (pubArticleAdapter == null){
                                pubArticleAdapter = new PubArticleAdapter();
                                lvData.setAdapter(pubArticleAdapter);
                            }else {
                                pubArticleAdapter.notifyDataSetChanged();
                            }
                            }else if(index > 0){
                                lvData.finishLoadMore();
                                index--;
                                ToastUtils.show(AtyLiteratureClubMyPubArticle.this, "已全部加载完毕");
                            }else{
                                // An empty first page: stopRefresh keeps index at 0, and the
                                // list is hidden.
                                stopRefresh();
                                lvData.setVisibility(View.GONE);
                            }

                        }else if (myPubArticleResult.getIsOk().equals("0")){
                            // When the server refuses the request, the page counter rolls back the
                            // same way it does after a network error.
                            stopRefresh();
                            ToastUtils.show(AtyLiteratureClubMyPubArticle.this, myPubArticleResult.getMsg());
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // On both errors and failures, stopRefresh restores index and finishes the active
                // indicator before the user is told.
                stopRefresh();
                ToastUtils.show(AtyLiteratureClubMyPubArticle.this, R.string.server_error);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                stopRefresh();
                ToastUtils.show(AtyLiteratureClubMyPubArticle.this, R.string.server_error);
            }
        }).build().post();
    }

    /**
     * 当无数据得时候需要从传值减一
     */
    private void stopRefresh(){
        // Worked example: a failed load-more of page 2 leaves index 1 and finishes the footer.
        // A refresh at page 0 keeps index 0, finishes the header and hides the list only when
        // nothing is loaded.
        if (isLoadmore){
            index--;
            lvData.finishLoadMore();
        }else {
            index = 0;
            lvData.finishRefresh();
            if (myPubArticleItems.isEmpty()) {
                lvData.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Row adapter over myPubArticleItems; each row's ID is simply its position.
     */
    protected class PubArticleAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            return myPubArticleItems.size();
        }

        @Override
        public Object getItem(int position) {
            return getArticleItem(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // A new row is inflated against the parent without being attached to it. Its
            // ViewHolder is stored in the tag, so a recycled row skips the view lookups.
            if (view == null) {
                view = LayoutInflater.from(AtyLiteratureClubMyPubArticle.this).inflate(R.layout.aty_literature_club_my_plub_article_item, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }

            bindArticle(getArticleItem(position), (ViewHolder) view.getTag());
            // The listener is replaced on every bind because it captures position. It reads the
            // item from the list at click time.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GridViewItemInfo gItemInfo = new GridViewItemInfo();
                    gItemInfo.setMenuName(myPubArticleItems.get(position).getTitle());
                    gItemInfo.setWebURL(myPubArticleItems.get(position).getLinkURL());
                    // The web view receives the article's title and link through a
                    // GridViewItemInfo extra under the key itemInfo.
                    startActivity(new Intent(AtyLiteratureClubMyPubArticle.this, AtyWebView02.class).putExtra("itemInfo", gItemInfo));

                    // This request has no callbacks. It posts the article ID with ActionType 2,
                    // and its outcome is never checked.
                    RestClient
                            .builder()
                            .params("AccountId", AppPrefs.uid(AtyLiteratureClubMyPubArticle.this))
                            .params
                                    ("ArticleId", myPubArticleItems.get(position).getId())
                            .params("ActionType", "2")
                            .params("Func", "Ltrt-ArticlePraise")
                            .build()
                            .post();
                }
            });

            return view;
        }

        /**
         * Fills one row from one item: title, publish date, theme text and count.
         */
        private void bindArticle(MyPubArticleResult.MyPubArticleItem myPubArticleItem, ViewHolder holder) {
            holder.tvTitle.setText(myPubArticleItem.getTitle());
            holder.tvDate.setText(myPubArticleItem.getPublishDt());
            holder.tvContent.setText(myPubArticleItem.getTheme());
            holder.tvCounts.setText(myPubArticleItem.getCounts());
        }


        public MyPubArticleResult.MyPubArticleItem getArticleItem(int position) {
            return myPubArticleItems.get(position);
        }

        /**
         * Holds one row's views; ButterKnife.bind fills the four fields from the row view.
         */
        class ViewHolder {
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_date)
            TextView tvDate;
            @BindView(R.id.tv_content)
            TextView tvContent;
            @BindView(R.id.tv_counts)
            TextView tvCounts;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }
}
