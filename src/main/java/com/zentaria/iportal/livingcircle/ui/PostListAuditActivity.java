/*
 * Lists posts awaiting moderation page by page, with pull-to-refresh and load-more, and opens the
 * audit detail screen for a tapped post. A single page counter drives loadData. Refresh and a
 * successful audit return set it to 1, load-more raises it, and failed requests, error statuses
 * and empty later pages step it back down. Each response is parsed by json2PostItem into a
 * PostHomeResult, and assignWidgets then either replaces postList for page 1 or appends to it for
 * later pages. postList is the list handed to PostListAdapter3, and every change is announced
 * through the HeaderFooterAdapter that wraps it.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.PostListAdapter3;
import com.zentaria.iportal.livingcircle.base.LivingBaseActivity;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostHomeResult;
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

/**
 * 审核贴子列表页
 */

public class PostListAuditActivity extends LivingBaseActivity {

    private static final String TAG = PostListAuditActivity.class.getSimpleName();
    private Context context;

    /**
     * Page last requested, counted from 1. Every decrement is guarded by page > 1, so the value
     * never drops below 1.
     */
    private int page = 1;
    /**
     * List size before an append; it gives the start position for notifyItemRangeInserted.
     */
    private int preTotalCount = 0;

    /**
     * Cleared and refilled for page 1 and appended to for later pages; positions clicked in the
     * adapter index into it.
     */
    private List<PostDetailBean> postList = new ArrayList<>();

    private SwipeRefreshLayout swipeRefreshLayout;
    private LoadMoreRecyclerView recyclerView;
    private PostListAdapter3 adapter;
    private HeaderFooterAdapter wrapperRvAdapter;
    private TextView total_number;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_audit_post_list);
        initWidgets();
        setListeners();
        loadData();
        // The progress dialog covers only the first load; all three callbacks of loadData hide it
        // again.
        showProgressDialog();
    }

    private void initWidgets() {
        ((TextView)findViewById(skin.support.R.id.title)).setText(getIntent().getStringExtra("title") == null ? "发帖审核" : getIntent().getStringExtra("title"));
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        total_number = (TextView) findViewById(R.id.total_number);

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        DividerItemDecoration2 decor = new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL);
        decor.setDivider(R.drawable.recycler_divider);
        recyclerView.addItemDecoration(decor);

        adapter = new PostListAdapter3(context, postList);
        // The wrapper is the adapter actually set on recyclerView, so all change notifications go
        // to it rather than to the inner adapter.
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);
    }

    private void setListeners() {
        findViewById(R.id.btn_back)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostListAuditActivity.this.finish();
                    }
                });
        /**
         * 下拉刷新
         */
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the response replace the whole list instead of
                // appending to it.
                page = 1;
                loadData();
            }
        });

        /**
         * 加载更多
         */
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request, so loadData asks for the next page. An empty
                // page undoes this in assignWidgets, a failed request in loadData.
                page++;
                loadData();
            }
        });

        adapter.setOnPostClickListener(new PostListAdapter3.OnPostClickListener() {
            @Override
            public void onPostClick(View v, int position) {
                Intent intent = new Intent(context, PostDetailAuditActivity.class);
                // The clicked position is used directly as an index into postList to find the
                // post's id.
                intent.putExtra("postId", postList.get(position).getPostId());
                // Request code 100 is the only code onActivityResult reacts to.
                startActivityForResult(intent, 100);
            }
        });
    }


    private void loadData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // PageNum carries the current page, so the same method serves the first load, refresh and
        // load-more.
        params.put("Func", "Posts-GetWaitPostList");
        params.put("AccountId", App.getUid());
        params.put("PageNum", page);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog();
                        // A page above 1 means the request came from load-more, so the load-more
                        // footer is closed; otherwise the refresh spinner is stopped.
                        if (page > 1) {
                            recyclerView.showLoadComplete();
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        PostHomeResult result = null;
                        // A JSONException leaves result null, which assignWidgets reports as a
                        // server error.
                        try {
                            result = json2PostItem(new JSONObject(AppUtil.getResultField(response)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        assignWidgets(result);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideProgressDialog();
                        if (page > 1) {
                            recyclerView.showLoadComplete();
                            // A failed load-more rolls the page back. For example, page 3 fails
                            // and page becomes 2, so the next scroll asks for page 3 again.
                            page--;
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        if (page > 1) {
                            recyclerView.showLoadComplete();
                            page--;
                        } else {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }


    /**
     * 成功请求服务器数据后，回调
     *
     * @param result 服务器返回的Result对象
     */
    private void assignWidgets(PostHomeResult result) {
        if (result != null) {
            if ("1".equals(result.getIsOK())) {
                // Page 1 covers the first load, refresh and the return from an audit, and each of
                // these replaces the whole list.
                if (page == 1) {

                    total_number.setText("当前有 "+result.getTotalCount()+" 个帖子未审核");

                    postList.clear();
                    // 显示贴子时，服务器给的数据为null/empty， 提示给用户
                    if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                        postList.addAll(result.getPostList());
                    } else {
                        showToast(result.getMsg());
                    }
                    // The whole list may have changed, so a full refresh is signalled rather than
                    // a range insert.
                    wrapperRvAdapter.notifyDataSetChanged();
                } else {      //分页数据
                    // For example, with 20 posts shown and a page of 10 returned, rows 20 to 29
                    // are announced as inserted and preTotalCount becomes 30.
                    preTotalCount = postList.size();
                    if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                        postList.addAll(result.getPostList());
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
                        preTotalCount = postList.size();
                    } else {
                        // An empty later page marks the end of the list and undoes the increment
                        // made by load-more.
                        recyclerView.showNoMore();
                        if (page > 1) {
                            page--;
                        }
                        // 显示贴子时，服务器给的数据为null/empty， 提示给用户
                        showToast(result.getMsg());
                    }
                }
            } else {
                // When IsOK is not "1", the page counter is rolled back in the same way as after a
                // failed request.
                if (page > 1) {
                    page--;
                }
                showToast(result.getMsg());
            }
        } else {    // 服务器数据异常
            showToast(getResources().getString(R.string.server_error));
        }
    }

    /**
     * 解析服务器传给JSON串
     *
     * @param json JSON字符串
     * @return PostHomeResult对象，解析出错时为null
     */
    private PostHomeResult json2PostItem(JSONObject json) {
        // Returns null when json is null or when any JSONException is thrown during parsing.
        PostHomeResult result = null;
        if (json != null) {
            result = new PostHomeResult();
            try {
                // IsOK and Msg are always read; a missing key throws and makes the whole result
                // null.
                result.setIsOK(json.getString("IsOK"));
                result.setMsg(json.getString("Msg"));
                // The total and the list are read only for a successful status; otherwise the
                // result carries just the status and the message.
                if (result.getIsOK().equals("1")) {
                    result.setTotalCount(json.getString("TtlNum"));
                    JSONArray array = json.getJSONArray("List");
                    PostDetailBean post;
                    JSONObject temp;
                    List<PostDetailBean> postList = new ArrayList<>();
                    // Each array element maps to one PostDetailBean. A missing field in any
                    // element aborts the whole parse, so one bad item loses the entire page.
                    for (int i = 0; i < array.length(); i++) {
                        temp = array.getJSONObject(i);
                        post = new PostDetailBean();
                        post.setPostId(temp.getString("MainId"));
                        post.setPostAuthorId(temp.getString("AccountId"));
                        post.setPostNick(temp.getString("AccountName"));
                        post.setCreateDate(temp.getString("CreateDate"));
                        post.setHeadUrl(temp.getString("AccountPicUrl"));
                        post.setCommentCounts(temp.getString("CommentTimes"));
                        post.setPraiseCounts(temp.getString("PraiseTimes"));
                        post.setFavoriteFlag(temp.getString("CollectFlag"));
                        post.setPraisesFlag(temp.getString("PraiseFlag"));
                        post.setPostContent(temp.getString("Content"));
                        post.setPostTitle(temp.getString("Subject"));
                        post.setRefreshDate(temp.getString("RefreshDate"));
                        // 数组
                        JSONArray postPics = temp.getJSONArray("List");
                        List<String> contentPics = new ArrayList<>();
                        JSONObject pic;
                        for (int j = 0; j < postPics.length(); j++) {
                            pic = postPics.getJSONObject(j);
                            contentPics.add(pic.getString("PicUrl"));
                        }
                        post.setContentPics(contentPics);
                        postList.add(post);
                    }
                    result.setPostList(postList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }


    private void showToast(String content) {
        Toast.makeText(context, content, Toast.LENGTH_SHORT).show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK for request 100 reloads page 1, which happens after an audit was
        // submitted; pressing back on the detail screen returns without RESULT_OK and leaves the
        // list unchanged.
        if( resultCode == RESULT_OK ) {
            if( requestCode == 100 ) {
                page = 1;
                loadData();
            }
        }
    }

}
