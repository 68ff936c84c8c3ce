/*
 * Shows the signed-in account's favorited posts in a paged, pull-to-refresh list. loadData posts a
 * request for the current page, parseJsonObj turns the reply into a PostHomeResult, and
 * fillWidgets either replaces the list (page 1) or appends to it. The shared page field decides
 * which spinner a reply stops and whether results replace or extend the list: refresh and a
 * RESULT_OK return from the detail screen reset it to 1, load-more raises it, and a failure or
 * empty later page lowers it again. Adapter item actions go to favoritePost, commentPost,
 * praisePost or the detail screen.
 */
package com.zentaria.iportal.livingcircle.ui;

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
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.PostListAdapter2;
import com.zentaria.iportal.livingcircle.base.LivingBaseActivity;
import com.zentaria.iportal.livingcircle.base.PostItemListener;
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
 * 我的收藏
 */
public class MyFavoriteActivity extends LivingBaseActivity {

    private String TAG = "MyFavoriteActivity";
    private Context context;

    /**
     * One-based page number sent as PageNum; the value 1 means the reply replaces the whole list
     * instead of being appended.
     */
    private int page=1;

    private LoadMoreRecyclerView favoriteRv;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * The adapter is built on this same list object, so fillWidgets changes it in place and then
     * notifies the wrapper adapter rather than handing over a new list.
     */
    private List<PostDetailBean> favoritePostList=new ArrayList<>();
    private PostListAdapter2 adapter;
    private HeaderFooterAdapter wrapperRvAdapter;
    /**
     * Size of the list just before an append, used as the insert start position; with 10 posts
     * shown and 10 more arriving, notifyItemRangeInserted(10, 10) is sent.
     */
    private int preTotalCount=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_living_myfavorite);
        initWidgets();
        setListeners();
        // Every success, failure and error callback calls hideProgressDialog, so the dialog shown
        // here is dismissed whichever way the first request ends.
        loadData();
        showProgressDialog();
    }

    private void initWidgets() {
        favoriteRv = (LoadMoreRecyclerView) findViewById(R.id.favoriteRv);
        swipeRefreshLayout = (SwipeRefreshLayout)findViewById(R.id.swipeRefreshLayout);
        String title = getIntent().getStringExtra("title");
        ((TextView) findViewById(skin.support.R.id.title)).setText(title==null?"我的收藏":getIntent().getStringExtra("title"));
        favoriteRv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL,false));
        DividerItemDecoration2 dividerItemDecoration2 = new DividerItemDecoration2(context, 1);
        dividerItemDecoration2.setDivider(R.drawable.recycler_divider);
        favoriteRv.addItemDecoration(dividerItemDecoration2);
        adapter = new PostListAdapter2(context,favoritePostList);
        // The RecyclerView holds the wrapper, so list change notifications are sent to
        // wrapperRvAdapter, not to the inner adapter.
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        favoriteRv.setAdapter(wrapperRvAdapter);
    }

    private void setListeners() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting to page 1 makes the reply replace the list and stop the swipe spinner,
                // not the load-more footer.
                page=1;
                loadData();
            }
        });

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setActionListener(new PostItemListener() {
            @Override
            public void onItemSelected(View v, int id, String key, String value) {
                // favorite
                favoritePost(v,key,value);
            }

            @Override
            public void onItemLongPress(View v, int id, String key, String value) {
                // comment
                commentPost(context,key);
            }

            @Override
            public void onItemChildClick(View v, int startPosition, String key, String extra) {
                // praise
                praisePost(v,key,extra);
            }

            @Override
            public void onItemAction(View v, int startPosition, String key) {
                // detail
                startActivityForResult(new Intent(context, PostDetailActivity.class).putExtra("postId", key),68);
            }
        });
        favoriteRv.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page is advanced before the request. If the server then returns an empty
                // page, fillWidgets steps it back; a failed request steps it back too.
                page++;
                loadData();
            }
        });
    }

    /**
     * 加载数据(我的收藏帖子)
     */
    private void loadData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        // Func names the server operation; the account id and page number select whose favorites
        // and which page come back.
        params.put("Func", "Posts-GetMyCollect");
        params.put("AccountId", App.getUid());
        params.put("PageNum", page);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog();
                        // page == 1 covers both the first load and a pull-to-refresh; any other
                        // page came from load-more, so the footer is marked complete instead.
                        if (page == 1)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            favoriteRv.showLoadComplete();
                        // parseJsonObj may return null for an empty payload or malformed JSON;
                        // fillWidgets turns that into a server error toast.
                        PostHomeResult result = parseJsonObj(AppUtil.getResultField(response));
                        fillWidgets(result);
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                hideProgressDialog();
                // A failed page 1 stops the swipe spinner, while a failed later page marks the
                // footer as failed and steps the page counter back.
                if (page == 1)
                    swipeRefreshLayout.setRefreshing(false);
                else {
                    favoriteRv.showLoadFailed();
                    page--;
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            // Handled the same way as onFailure; code and msg are not shown to the user.
            @Override
            public void onError(int code, String msg) {
                hideProgressDialog();
                if (page == 1)
                    swipeRefreshLayout.setRefreshing(false);
                else {
                    favoriteRv.showLoadFailed();
                    page--;
                }
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    private void fillWidgets(PostHomeResult result){
        if (result != null) {
            if (result.getPostList() != null) {
                // Page 1 always replaces the current contents, and an empty first page tells the
                // user they have no favorites yet.
                if (page == 1) {
                    favoritePostList.clear();
                    favoritePostList.addAll(result.getPostList());
                    wrapperRvAdapter.notifyDataSetChanged();
                    if (result.getPostList().size() == 0)
                        ToastUtils.showToast(this, "你还没有收藏帖子~~");
                } else {
                    preTotalCount = favoritePostList.size();
                    // An empty later page means there is nothing more: the counter is stepped back
                    // so a later load-more asks for the same page again, and the footer shows no
                    // more.
                    if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                        favoritePostList.addAll(result.getPostList());
                        int size = result.getPostList().size();
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, size);
                    } else {
                        page--;
                        favoriteRv.showNoMore();
                    }
                }
            }else {
                // A null post list only happens when IsOK was not "1", in which case parseJsonObj
                // stored the server's Msg.
                showToast(result.getMsg());
            }
        }else{
            // Reached when the payload was empty or could not be parsed.
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void showToast(String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    private PostHomeResult parseJsonObj(String jsonString) {
        PostHomeResult result = null;
        try {
            // A null or empty payload leaves result null without creating a PostHomeResult.
            if (jsonString != null && !TextUtils.isEmpty(jsonString)) {
                result = new PostHomeResult();
                JSONObject jsonObj = new JSONObject(jsonString);
                result.setIsOK(jsonObj.getString("IsOK"));
                // IsOK is compared as the string "1"; any other value reads Msg instead of List.
                if (result.getIsOK().equals("1")) {
                    JSONArray jsonA = jsonObj.getJSONArray("List");
                    List<PostDetailBean> list = new ArrayList<>();
                    for (int i = 0; i < jsonA.length(); i++) {
                        JSONObject o = jsonA.getJSONObject(i);
                        PostDetailBean bean = new PostDetailBean();
                        bean.setPostId(o.getString("MainId"));// 帖子Id
                        bean.setPostAuthorId(o.getString("AccountId"));// 用户ID
                        bean.setHeadUrl(o.getString("AccountPicUrl"));// 用户头像
                        bean.setCommentCounts(o.getString("CommentTimes"));// 评论数
                        bean.setPraiseCounts(o.getString("PraiseTimes"));// 点赞数
                        bean.setFavoriteFlag(o.getString("CollectFlag"));// 收藏标志
                        bean.setPraisesFlag(o.getString("PraiseFlag"));// 点赞标志
                        bean.setPostContent(o.getString("Content"));// 帖子内容
                        bean.setPostTitle(o.getString("Subject"));// 帖子标题
                        bean.setCreateDate(o.getString("CreateDate"));// 创建时间
                        bean.setPostNick(o.getString("UserName"));// 用户昵称
                        bean.setState(o.getString("Status"));// 帖子状态
                        // Each post carries a single PicUrl, wrapped in a one-element list for the
                        // bean's picture collection.
                        List<String> pics = new ArrayList<String>();
                        pics.add(o.getString("PicUrl"));
                        bean.setContentPics(pics);// 帖子图片集合
                        list.add(bean);
                    }
                    result.setPostList(list);
                } else {
                    result.setMsg(jsonObj.getString("Msg"));
                }
            }
        } catch (JSONException e) {
            // Any missing key or bad type throws from getString or getJSONObject, and the whole
            // page is dropped, not just the faulty item.
            e.printStackTrace();
            return null;
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the detail screen with RESULT_OK reloads from page 1, so the list shows
        // any changes made there.
        if(requestCode == 68 && resultCode == RESULT_OK){
            page=1;
            loadData();
        }
    }
}
