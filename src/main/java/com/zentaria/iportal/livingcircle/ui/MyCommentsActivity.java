/*
 * Shows the comments of the account from App.getUid() as a paged list. onCreate wraps a
 * CommentListAdapter in a HeaderFooterAdapter and hooks up the back, refresh, item and load-more
 * listeners, then requests page 1 and shows a progress dialog. Refresh sets page to 1 and
 * load-more increments it; both go through loadData, which posts the request, parses the reply in
 * parse2Bean and passes the result to fillWidgets to replace or extend mDatas. Every callback
 * reads page to tell a refresh from a load-more, and the failure paths step it back so the same
 * page is requested again.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.livingcircle.adapter.CommentListAdapter;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.bean.PostCommentBean;
import com.zentaria.iportal.livingcircle.bean.PostCommentsResult;
import com.zentaria.iportal.livingcircle.bean.ResponseCommentBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyCommentsActivity extends AtyBase {

    private static final String TAG = MyCommentsActivity.class.getSimpleName();

    private Context context;

    private SwipeRefreshLayout swipeRefreshLayout;

    private LoadMoreRecyclerView recyclerView;

    private CommentListAdapter adapter;
    private HeaderFooterAdapter wrapperRvAdapter;//外层的adapter

    /**
     * Changed in place and never reassigned; the item listeners index into it by position.
     */
    private List<PostCommentBean> mDatas = new ArrayList<>();
    /**
     * The 1-based page sent as PageNum; 1 means the first load or a refresh, and anything higher
     * means load-more, which decides how each callback ends its spinner or footer.
     */
    private int page = 1;
    /**
     * The size of mDatas before an append, used as the insert position.
     */
    private int preTotalCount = 0;


    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_living_myfavorite);
        initWidgets();
        setListeners();
        loadData();
        showProgressDialog();
    }

    /**
     * 显示加载框
     */
    private void showProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context, 3);
        }
        // Skips show when the dialog is already up.
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    /**
     * 隐藏加载框
     */
    private void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    private void initWidgets() {

        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView = findViewById(R.id.favoriteRv);

        TextView titleTv = findViewById(skin.support.R.id.title);
        // Falls back to the default title when the caller passes no title extra.
        titleTv.setText(getIntent().getStringExtra("title") == null ? "我的评论" : getIntent().getStringExtra("title"));

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new CommentListAdapter(context, mDatas);
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        // This must come before setListeners, because setOnLoadMoreListener only picks up the
        // wrapper if it is already the adapter; otherwise the loading footer is never attached.
        recyclerView.setAdapter(wrapperRvAdapter);


    }

    private void setListeners() {

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                // Reset so that the reply ends the refresh spinner and replaces the list instead
                // of appending to it.
                page = 1;
                loadData();
            }
        });

        adapter.setListener(new CommentListAdapter.CommentActionListener() {
            @Override
            public void onItemClick(View v, int position) {
                // position is used directly as an index into mDatas.
                context.startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", mDatas.get(position).getPostId()));
            }

            @Override
            public void onMoreCommentsClick(int position) {
                context.startActivity(new Intent(context, FloorCommentsActivity.class).putExtra("postId", mDatas.get(position).getPostId()).putExtra("fromPost",true));
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; failure, error and an empty page step it back.
                // Example: page 3 fails, page returns to 2, and the next load-more asks for 3
                // again.
                page++;
                loadData();
            }
        });
    }

    /**
     * 加载评论列表数据.
     */
    private void loadData() {

        // The keys are string literals, which stay strongly reachable, so no entry is dropped from
        // the WeakHashMap before the request is built.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetMyComment");
        params.put("AccountId", App.getUid());
        params.put("PageNum", page);

        RestClient.builder()
                .params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String string) {
                hideProgressDialog();
                // For page 1 this ends the swipe spinner, even on the first load; for later pages
                // showLoadComplete hides the footer and leaves the loading state, so the next
                // load-more can start.
                if (page == 1) {//结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    recyclerView.showLoadComplete();
                }

                //含数据的类型
                PostCommentsResult bean = parse2Bean(AppUtil.getResultField(string));

                fillWidgets(bean);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                hideProgressDialog();
                if (page == 1) {//结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    // Undoes the increment from onLoadMore so that the failed page is requested
                    // again.
                    page--;
                    recyclerView.showLoadFailed();
                }
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                if (page == 1) {//结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    page--;
                    recyclerView.showLoadFailed();
                }
                ToastUtils.show(context, context.getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    /**
     * 解析原始数据解析为实体model.
     */
    private PostCommentsResult parse2Bean(String respStr) {
        // Returns null for empty input or any JSONException. Otherwise it returns a bean with IsOK
        // set, plus either the parsed comment list when IsOK is "1" or Msg.
        PostCommentsResult bean = null;
        try {
            if (respStr != null && !TextUtils.isEmpty(respStr)){
                bean = new PostCommentsResult();
                JSONObject jsonObject = new JSONObject(respStr);
                // getString throws JSONException when a key is absent, so one item missing any
                // field discards the whole page.
                bean.setIsOK(jsonObject.getString("IsOK"));
                if ("1".equals(bean.getIsOK())){//查询成功

                    List<PostCommentBean> commentList = new ArrayList<>();

                    JSONArray jsonArrayList = jsonObject.getJSONArray("List");

                    for (int i = 0; i < jsonArrayList.length(); i++) {
                        JSONObject object = jsonArrayList.getJSONObject(i);

                        PostCommentBean commentBean = new PostCommentBean();
                        commentBean.setPostId(object.getString("MainId"));
                        commentBean.setPostAuthorHead(object.getString("AccountPicUrl"));
                        commentBean.setPostAuthorId(object.getString("AccountId"));
                        commentBean.setPostTitle(object.getString("Subject"));
                        commentBean.setCommentContent(object.getString("Content"));
                        commentBean.setTtlCount(object.getString("CommentCnt"));
                        commentBean.setCreateDate(object.getString("CreateDate"));
                        commentBean.setPostAuthorNick(object.getString("AccountName"));

                        // Each comment entry must carry its own nested List of replies, even if
                        // that list is empty.
                        JSONArray commentArrList = object.getJSONArray("List");
                        List<ResponseCommentBean> responseList = new ArrayList<>();
                        for (int j = 0; j < commentArrList.length(); j++) {
                            ResponseCommentBean responseBean = new ResponseCommentBean();
                            JSONObject obj = commentArrList.getJSONObject(j);
                            responseBean.setCommentId(obj.getString("CommentId"));
                            responseBean.setFormerPersonId(obj.getString("AccountId"));
                            responseBean.setFormerPersonNick(obj.getString("FirstName"));
                            responseBean.setLatterPersonNick(obj.getString("SecondName"));
                            responseBean.setResponseContent(obj.getString("Content"));
                            responseBean.setStatus(obj.getString("Status"));
                            responseBean.setResponseDate(obj.getString("CreateDate"));

                            responseList.add(responseBean);
                        }
                        commentBean.setResponseList(responseList);

                        commentList.add(commentBean);
                    }

                    bean.setCommentList(commentList);

                }else{//Msg
                    bean.setMsg(jsonObject.getString("Msg"));
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Drops the partly filled bean so that callers see only null or a complete result.
            bean = null;
        }
        return bean;
    }

    /**
     * 填充UI组件.
     */
    private void fillWidgets(PostCommentsResult bean) {
        // A null result shows the generic server error. A non-success result, or a success with an
        // empty first page, shows the server's Msg instead; an empty later page shows no more.
        if (bean != null) {

            if ("1".equals(bean.getIsOK())) {//获取数据成功
                if (bean.getCommentList() != null && !bean.getCommentList().isEmpty()) {
                    if (page == 1) {//应该是刷新上来的
                        preTotalCount = mDatas.size();
                        mDatas.clear();
                        mDatas.addAll(bean.getCommentList());
                        // The whole list is replaced, so the wrapper is told that every row
                        // changed.
                        wrapperRvAdapter.notifyDataSetChanged();
                    } else {//应该是下滑加载下来的
                        preTotalCount = mDatas.size();
                        if (bean.getCommentList() != null && !bean.getCommentList().isEmpty()) {
                            // Example: 10 rows are shown and page 2 brings 10 more; they are
                            // inserted at position 10 with count 10, and preTotalCount becomes 20.
                            mDatas.addAll(bean.getCommentList());
                            int curItemCount = bean.getCommentList().size();
                            //数据插入后使用插入的行数和当前插入位置来动态更新显示
                            wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, curItemCount);
                            preTotalCount = mDatas.size();
                        } else {//加载更多没有数据
                            page--;
                            recyclerView.showNoMore();
                        }

                    }
                }else if (page > 1) {//加载更多没有数据
                    // An empty later page steps page back so that the next load-more asks for the
                    // same page number, and the footer shows no more.
                    page--;
                    recyclerView.showNoMore();
                }else{
                    showToast(bean.getMsg());
                }

            } else {//获取数据失败
                // When IsOK is not "1", parse2Bean filled Msg, and that is the text shown here.
                showToast(bean.getMsg());
            }
        } else {//没有数据
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
