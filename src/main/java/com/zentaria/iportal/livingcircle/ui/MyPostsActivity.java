/*
 * Shows the signed-in account's own posts as date-grouped lists, filtered by a post status chosen
 * from a popup. On create it first fills the list from a serialized cache, then fetches the status
 * options and page 1 of posts. The same list object backs the group adapter and is written back to
 * the cache in onDestroy. Pull-to-refresh, choosing a status, and an OK result from the detail
 * screen all reset to page 1, while scrolling to the end requests the next page. Each response is
 * parsed from JSON into beans and dropped if the page or status changed meanwhile; otherwise it
 * replaces the list, or is appended after merging a group whose date repeats the last shown one.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.SimpleKeyValueBean;
import com.zentaria.iportal.livingcircle.LivingCache;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.MyPostGroupAdapter;
import com.zentaria.iportal.livingcircle.adapter.OptionAdapter;
import com.zentaria.iportal.livingcircle.base.LivingBaseActivity;
import com.zentaria.iportal.livingcircle.base.PostItemListener;
import com.zentaria.iportal.livingcircle.bean.MyPostGroupByDate;
import com.zentaria.iportal.livingcircle.bean.MyPostGroupResult;
import com.zentaria.iportal.livingcircle.bean.PostDetailBean;
import com.zentaria.iportal.livingcircle.bean.PostOptionGroup;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyPostsActivity extends LivingBaseActivity {
    private static final String TAG = MyPostsActivity.class.getSimpleName();
    /**
     * Cache key under which LivingCache stores the date-grouped list between visits.
     */
    private static final String filename = "MyPostList";
    /**
     * 1-based page of the most recent request; incremented before a load-more request and
     * decremented again when that request fails or returns no groups, so it tracks the last page
     * actually shown.
     */
    private int page = 1;
    /**
     * Status id sent as the Status filter; it stays empty until an option is picked from the
     * popup, so the first request goes out with an empty filter even though loadOptions labels the
     * selector with the first option.
     */
    private String status = "";

    private Context context;
    private TextView tv_title, tv_suspend;
    private LoadMoreRecyclerView recyclerView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private MyPostGroupAdapter adapter;
    private HeaderFooterAdapter wrapperRvAdapter;

    /**
     * Shared with MyPostGroupAdapter by reference, so every change here must be followed by a
     * notify call on wrapperRvAdapter for the screen to update.
     */
    private List<MyPostGroupByDate> myPostList = new ArrayList<>();
    private ActionPopupWindow menuPopupWindow;
    /**
     * Filled by loadOptions; OptionAdapter displays this same list, and the option-click listener
     * reads id and label from it by position.
     */
    private List<SimpleKeyValueBean> options = new ArrayList<>();
    private OptionAdapter optionAdapter;
    /**
     * Size of myPostList just before a page is appended, used as the first inserted adapter
     * position.
     */
    private int preTotalCount = 0;
    private boolean is_merged = false; //当加载下一页数据时，第一个日期组可能跟前一页的最后一个日期组是同一天时


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        // Runs before initWidgets so the adapter is created over the cached groups, which then
        // show while page 1 is loading.
        loadCache();
        setContentView(R.layout.activity_my_posts);
        initWidgets();
        setListeners();
        loadOptions();
        loadData();
    }

    private void loadCache() {
        // Unchecked cast; a null result (nothing cached) leaves the list empty.
        List<MyPostGroupByDate> listsTemp = (List<MyPostGroupByDate>) LivingCache.readCache(context, filename);
        if (listsTemp != null) {
            myPostList.addAll(listsTemp);
        }
    }

    private void initWidgets() {
        tv_title = (TextView) findViewById(skin.support.R.id.title);
        tv_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        tv_title.setText("我的帖子");
        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        adapter = new MyPostGroupAdapter(context, myPostList);
        // The group adapter is wrapped, and all notify calls below go to the wrapper rather than
        // to adapter.
        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);
        // The popup is anchored to tv_suspend, the status label; its inflated layout supplies the
        // list view that shows the options.
        menuPopupWindow = new ActionPopupWindow(context, tv_suspend, R.layout.response_comment_layout);
        PopupListView listView = (PopupListView) menuPopupWindow.getInflatedView().findViewById(R.id.listView);
        optionAdapter = new OptionAdapter(context, options);
        listView.setAdapter(optionAdapter);
    }

    private void setListeners() {
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter.setPostItemListener(new PostItemListener() {
            @Override
            public void onItemSelected(View view, int dateIndex, String postId, String time) {

            }

            @Override
            public void onItemLongPress(View view, int dateIndex, String postId, String time) {
                // Both this and the child-click handler delegate to LivingBaseActivity methods
                // with the post id; onItemSelected does nothing.
                commentPost(context, postId);
            }

            @Override
            public void onItemChildClick(View view, int dateIndex, String postId, String position) {
                praisePost(view, postId, position);
            }

            @Override
            public void onItemAction(View view, int dateIndex, String postId) {
                // Request code 68 is matched in onActivityResult, where an OK result reloads page
                // 1 so changes made in the detail screen appear.
                startActivityForResult(new Intent(context, PostDetailActivity.class).putExtra("postId", postId), 68);
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Resetting page makes fillWidgets replace the list instead of appending.
                page = 1;
                loadData();
            }
        });

        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request; loadData's failure and error handlers and
                // fillWidgets' empty-page branch undo it.
                page++;
                loadData();
            }
        });

        tv_suspend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopWindow();
            }
        });

        optionAdapter.setOnOptionClickListener(new OptionAdapter.OnOptionClickListener() {
            @Override
            public void onOptionClick(View view, int position) {
                // Together with the status change, this makes any in-flight response fail
                // loadData's staleness check, so results for the old filter are discarded.
                page = 1;
                status = options.get(position).getId();
                tv_suspend.setText(options.get(position).getValue());
                loadData();
                menuPopupWindow.dismiss();
            }
        });
    }

    private void showPopWindow(){
        View parent = (View) tv_suspend.getParent();
        int[] location = new int[2];
        parent.getLocationOnScreen(location);
        // Worked: a parent whose top is at screen y 120 with measured height 96 gives y 216, so
        // the popup is placed at y 218, just below that bar, offset 10 px horizontally with
        // END|TOP gravity.
        int y = location[1] + parent.getMeasuredHeight();
        if (null != menuPopupWindow) {
            menuPopupWindow.showAtLocation(tv_suspend, Gravity.END|Gravity.TOP,
                    10, y + 2);
        }
    }

    private void loadData() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Posts-GetMyPostList");
        param.put("AccountId", App.getUid());
        param.put("Status", status);
        param.put("PageNum", page);
        // Copies of page and status at send time; the callbacks compare them with the current
        // fields to detect that a refresh, filter change or later page started in the meantime.
        final int requestPage = page;
        final String requestStatus = status;
        RestClient.builder().params(param).
                success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The matching loading indicator is stopped whether or not the response
                        // turns out to be stale.
                        if (requestPage == 1) {
                            swipeRefreshLayout.setRefreshing(false);
                        } else {
                            recyclerView.showLoadComplete();
                        }
                        // Example: page 2 is requested, then a pull-to-refresh sets page back to
                        // 1; the page-2 reply has requestPage 2 against page 1 and is dropped, so
                        // it cannot append to the refreshed list.
                        if (requestPage != page || !requestStatus.equals(status)) {
                            return;
                        }

                        // parseJsonObj returns null on an empty body or any missing JSON field,
                        // which fillWidgets reports as a server error.
                        MyPostGroupResult result = parseJsonObj(AppUtil.getResultField(response));
                        fillWidgets(result);
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                if (requestPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    recyclerView.showLoadComplete();
                    // Only a still-current load-more request rolls page back, so the next scroll
                    // retries the same page; a failed page 1 leaves page at 1.
                    if (requestPage == page && requestStatus.equals(status)) {
                        page--;
                    }
                }

                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                if (requestPage == 1) {
                    swipeRefreshLayout.setRefreshing(false);
                } else {
                    recyclerView.showLoadComplete();
                    if (requestPage == page && requestStatus.equals(status)) {
                        page--;
                    }
                }

                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    private void loadOptions() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("Func", "Posts-GetStatusList");
        RestClient.builder().params(param).
                success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        PostOptionGroup postStatusBean = parse2StatusBean(AppUtil.getResultField(response));
                        if (postStatusBean != null) {
                            // "1" in IsOK marks success; otherwise the server's Msg text is shown.
                            if ("1".equals(postStatusBean.getKey())) {
                                if (postStatusBean.getOptions() != null && !postStatusBean.getOptions().isEmpty()) {
                                    tv_suspend.setText(postStatusBean.getOptions().get(0).getValue());
                                    Drawable top = context.getResources().getDrawable(R.drawable.ic_arrow_down);
                                    // setCompoundDrawables draws nothing for a drawable without
                                    // bounds, so they are set to its intrinsic size first.
                                    top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
                                    tv_suspend.setCompoundDrawables(null, null, top, null);
                                    tv_suspend.setCompoundDrawablePadding(10);
                                    tv_suspend.setVisibility(View.VISIBLE);
                                    // Appended rather than replaced; loadOptions runs once from
                                    // onCreate, so the list starts empty.
                                    options.addAll(postStatusBean.getOptions());
                                    optionAdapter.notifyDataSetChanged();
                                }
                            } else {
                                showToast(postStatusBean.getValue());
                            }
                        } else {
                            showToast(context.getResources().getString(R.string.server_error));
                        }
                    }
                }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    private void showToast(String string) {
        Toast.makeText(context, string, Toast.LENGTH_SHORT).show();
    }

    private PostOptionGroup parse2StatusBean(String source) {
        PostOptionGroup bean = null;
        // Empty or null input yields null, as does any JSONException, such as a missing IsOK,
        // List, Id or StatusDesc key, because getString and getJSONArray throw on absent keys.
        if (source != null && !TextUtils.isEmpty(source)) {
            bean = new PostOptionGroup();
            try {
                JSONObject jsonObject = new JSONObject(source);
                bean.setKey(jsonObject.getString("IsOK"));
                if (bean.getKey().equals("1")) {
                    List<SimpleKeyValueBean> options = new ArrayList<>();
                    JSONArray jsonArray = jsonObject.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        SimpleKeyValueBean status = new SimpleKeyValueBean();
                        // Reuses jsonObject for each array element; IsOK has already been read, so
                        // the outer object is no longer needed.
                        jsonObject = jsonArray.getJSONObject(i);
                        status.setId(jsonObject.getString("Id"));
                        status.setValue(jsonObject.getString("StatusDesc"));
                        options.add(status);
                    }
                    bean.setOptions(options);
                } else {
                    bean.setValue(jsonObject.getString("Msg"));
                }

            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return bean;
    }

    private void fillWidgets(MyPostGroupResult result) {
        if (result != null) {
            if ("1".equals(result.getIsOK())) {
                // Page 1 replaces everything, including any cached groups from loadCache.
                if (page == 1) {
                    myPostList.clear();
                    myPostList.addAll(result.getPostGroupByDateList());
                    wrapperRvAdapter.notifyDataSetChanged();

                    if (result.getPostGroupByDateList().size() == 0) {
                        ToastUtils.showToast(this, "你还没有发布帖子~~");
                    }
                } else if (page == 1) {
                    if (result.getPostGroupByDateList() != null) {
                        myPostList.clear();
                        myPostList.addAll(result.getPostGroupByDateList());
                        wrapperRvAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Captured before merging so the inserted range starts right after the old
                    // last group.
                    preTotalCount = myPostList.size();
                    // Must run before the append: it folds groups whose date equals the current
                    // last group's into that group and removes them from the result.
                    handleMoreData(result);
                    if (is_merged) { //此时，result中的第一个日期组已经合并到myPostList的最后一个日期组
                        myPostList.addAll(result.getPostGroupByDateList());
                        int insertItemCount = result.getPostGroupByDateList().size();
                        // Worked: with 4 groups shown and a result reduced to 2 after merging,
                        // positions 4 and 5 are inserted and position 3, the old last group that
                        // gained posts, is redrawn. If the result held only the merged date, zero
                        // items are inserted and only position 3 changes.
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, insertItemCount);
                        wrapperRvAdapter.notifyItemChanged(preTotalCount - 1);
                        preTotalCount = myPostList.size();
                        is_merged = false;
                    } else if (result.getPostGroupByDateList() != null && !result.getPostGroupByDateList().isEmpty()) {
                        myPostList.addAll(result.getPostGroupByDateList());
                        int insertItemCount = result.getPostGroupByDateList().size();
                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, insertItemCount);
                        preTotalCount = myPostList.size();
                    } else { //已经加载到最后一页了,没有更多数据了
                        // An empty page means the end was reached; page goes back to the last
                        // non-empty one, so a later load-more asks for the same page again.
                        page--;
                        recyclerView.showNoMore();
                    }
                }
            } else {
                showToast(result.getMsg());
            }
        } else {
            showToast(context.getResources().getString(R.string.server_error));
        }
    }

    private void handleMoreData(MyPostGroupResult result) {
        // Assumes myPostList is non-empty; this is only reached for pages above 1, after a page
        // has been shown.
        MyPostGroupByDate lastDayOfPreData = myPostList.get(myPostList.size() - 1);
        String lastDate = lastDayOfPreData.getPostDate();
        if (result != null && result.getPostGroupByDateList() != null && !result.getPostGroupByDateList().isEmpty()) {
            // The explicit iterator lets merged groups be removed during the loop without a
            // ConcurrentModificationException.
            for (Iterator<MyPostGroupByDate> iterator = result.getPostGroupByDateList().iterator(); iterator.hasNext(); ) {
                MyPostGroupByDate postGroupByDate = iterator.next();
                String thisDate = postGroupByDate.getPostDate();
                // Worked: a last shown group dated D with 3 posts and a result of [D with 2 posts,
                // E with 4] leaves group D with 5 posts, the result as [E] and is_merged true;
                // fillWidgets resets the flag after using it.
                if (lastDate.equals(thisDate)) {
                    is_merged = true;
                    lastDayOfPreData.getPostList().addAll(postGroupByDate.getPostList());
                    iterator.remove();
                }
            }
        }
    }

    private MyPostGroupResult parseJsonObj(String result) {
        MyPostGroupResult myPostGroupResult = null;
        if(result != null && !TextUtils.isEmpty(result)){
            myPostGroupResult = new MyPostGroupResult();
            try{
                JSONObject jsonObject = new JSONObject(result);
                myPostGroupResult.setIsOK(jsonObject.getString("IsOK"));
                myPostGroupResult.setDialogType(jsonObject.getString("DialogType"));

                if("1".equals(myPostGroupResult.getIsOK())){
                    JSONArray groupJsonArr = jsonObject.getJSONArray("List");
                    List<MyPostGroupByDate> myPostGroupByDates = new ArrayList<MyPostGroupByDate>();
                    // Each element becomes one date group with its own post list; every listed key
                    // is read with getString or getJSONArray, so any missing field fails the whole
                    // page.
                    for(int i = 0; i < groupJsonArr.length(); i ++) {
                        JSONObject jsonObject1 = groupJsonArr.getJSONObject(i);
                        MyPostGroupByDate myPostGroupByDate = new MyPostGroupByDate();
                        myPostGroupByDate.setDayName(jsonObject1.getString("DayName"));
                        myPostGroupByDate.setMonthName(jsonObject1.getString("MonthName"));
                        myPostGroupByDate.setPostDate(jsonObject1.getString("PostDate"));
                        JSONArray postJsonArr = jsonObject1.getJSONArray("List");
                        List<PostDetailBean> postDetailBeans = new ArrayList<>();
                        for(int j = 0; j < postJsonArr.length(); j ++){
                            PostDetailBean postDetailBean = new PostDetailBean();
                            JSONObject jsonObject2 = postJsonArr.getJSONObject(j);
                            postDetailBean.setPostId(jsonObject2.getString("MainId"));
                            postDetailBean.setPostTitle(jsonObject2.getString("Subject"));
                            postDetailBean.setPostContent(jsonObject2.getString("Content"));
                            postDetailBean.setCommentCounts(jsonObject2.getString("CommentTimes"));
                            postDetailBean.setPraiseCounts(jsonObject2.getString("PraiseTimes"));
                            postDetailBean.setRefuseReason(jsonObject2.getString("RefuseDesc"));
                            postDetailBean.setState(jsonObject2.getString("Status"));
                            postDetailBean.setPraisesFlag(jsonObject2.getString("PraiseFlag"));
                            List<String> picsURL = new ArrayList<String>();
                            String picsURLString = jsonObject2.getString("PicUrl");
                            // PicUrl is a comma-separated list: "a,b" gives [a, b], a single URL
                            // gives [a], and an empty string gives an empty list. String.split
                            // also drops trailing empty pieces, so "a," gives [a].
                            if(!TextUtils.isEmpty(picsURLString)){
                                if(picsURLString.contains(",")){
                                    picsURL.addAll(Arrays.asList(picsURLString.split(",")));
                                }else{
                                    picsURL.add(picsURLString);
                                }
                            }
                            postDetailBean.setContentPics(picsURL);
                            postDetailBeans.add(postDetailBean);
                        }
                        myPostGroupByDate.setPostList(postDetailBeans);
                        myPostGroupByDates.add(myPostGroupByDate);
                    }
                    myPostGroupResult.setPostGroupByDateList(myPostGroupByDates);
                }else{
                    myPostGroupResult.setMsg(jsonObject.getString("Msg"));
                }
            }catch(JSONException ex){
                ex.printStackTrace();
                return null;
            }
        }
        return myPostGroupResult;
    }

    @Override
    protected void onDestroy() {
        // Saved before super.onDestroy so the next launch's loadCache can show this list at once;
        // the cast holds because myPostList is an ArrayList.
        LivingCache.writeCache(context, filename, (Serializable) myPostList);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Matches the request code used in onItemAction; other codes and non-OK results are
            // ignored.
            case 68:
                if (resultCode == RESULT_OK) {
                    page = 1;
                    loadData();
                }
                break;
        }
    }
}
