/*
 * Shows the home feed of the living circle: a paged list of posts, a collapsible strip of pinned
 * posts, a popup menu loaded from the server, and links to search, compose and post detail.
 * onCreate builds the widgets, fills postList and mTops from a disk cache, then requests the menu
 * and page 1 of the feed. loadData posts the current page number, and its callbacks replace
 * postList on page 1 or append to it on later pages; the inner adapter renders the list through
 * the HeaderFooterAdapter wrapper. The field page is shared by pull-to-refresh, load-more and
 * those callbacks, which step it back when a later page fails or comes back empty. On destroy the
 * most recent parsed response is written back to the same cache file.
 */
package com.zentaria.iportal.livingcircle.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.holder.ViewHolder;
import com.zentaria.iportal.livingcircle.LivingCache;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.livingcircle.adapter.PopMenuAdapter;
import com.zentaria.iportal.livingcircle.adapter.PostListAdapter4;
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
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on inherited members such as app, showProgressDialog, hideProgressDialog, favoritePost,
 * praisePost and commentPost, and overrides onFavoriteKept to keep the local list in step with
 * favorite changes.
 */
public class LivingHomeActivity extends LivingBaseActivity {

    private static final String TAG = LivingHomeActivity.class.getSimpleName();

    private Context context;
    private SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Load-more list of posts; the callbacks drive its footer through showLoadComplete, showNoMore
     * and showLoadFailed.
     */
    private LoadMoreRecyclerView recyclerView;
    /**
     * Full list of pinned posts, shown only while expand is true; otherwise default_top shows the
     * first one alone.
     */
    private NestFullListView topsContainer;
    private PostListAdapter4 adapter;
    private TextView default_top;
    private TextView default_top_icon;
    private View divider;
    private LinearLayout ll_top;
    private LinearLayoutManager layoutManager;
    private ImageView iv_post_entrance;
    private PopMenuAdapter menuAdapter;
    private ActionPopupWindow menuPopupWindow;
    private PopupListView menuListView;

    /**
     * The RecyclerView holds this wrapper rather than adapter, so every change notification for
     * postList goes through it.
     */
    private HeaderFooterAdapter wrapperRvAdapter;
    /**
     * Whether the full pinned list is open; topsSwitch flips it and showTops reads it, so a reload
     * keeps the user's choice.
     */
    private boolean expand = false;
    /**
     * The topsContainer binder was given this exact list, so it is only changed in place with
     * clear and addAll, then refreshItems is called.
     */
    private List<PostDetailBean> mTops = new ArrayList<>();
    /**
     * Shared in place with PostListAdapter4 for the same reason; replacing the reference would
     * leave the adapter on the old list.
     */
    private List<PostDetailBean> postList = new ArrayList<>();
    /**
     * One-based page number sent as PageNum; reset to 1 on refresh and after posting, raised by
     * load-more.
     */
    private int page = 1;
    /**
     * Last non-null parse of a feed response, from any page; onDestroy saves it, so it stays null
     * and nothing is saved unless a response parsed.
     */
    private PostHomeResult result;
    /**
     * Cache file name shared by loadCache and onDestroy.
     */
    private static final String filename = "LivingHomePage";
    /**
     * Size of postList before an append, used as the start of the inserted range.
     */
    private int preTotalCount = 0;
    /**
     * Filled by loadMenu and shared in place with menuAdapter.
     */
    private List<SuspendMenuBean> menuList = new ArrayList<>(5);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.activity_living_home);
        // initWidgets must run first: loadCache calls topsContainer.refreshItems, and setListeners
        // attaches to views and the adapter created there.
        initWidgets();
        setListeners();
        // Cached posts go into the list before the network request, so earlier content can show
        // while page 1 loads.
        loadCache();
        loadMenu();
        loadData();
        // Every loadData callback calls hideProgressDialog, so the dialog closes whether page 1
        // succeeds, fails or errors.
        showProgressDialog();
    }

    /**
     * 装载缓存数据
     */
    private void loadCache() {
        // This local shadows the field result, so reading the cache never marks it for saving
        // again in onDestroy.
        PostHomeResult result = (PostHomeResult) LivingCache.readCache(context, filename);
        if (result != null) {
            // Cached posts replace postList only when the cache holds some; the pinned list is
            // cleared either way and refilled only from a non-empty cached tops list.
            if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                postList.clear();
                postList.addAll(result.getPostList());
            }
            mTops.clear();
            if (result.getTops() != null && !result.getTops().isEmpty()) {
                mTops.addAll(result.getTops());
                topsContainer.refreshItems();
            }
        }
    }

    private void initWidgets() {
        // Popup anchored to the floating menu icon; its list view and adapter are built once here
        // and reused each time popMenuWindow shows it.
        menuPopupWindow = new ActionPopupWindow(context, findViewById(R.id.iconMenu), R.layout.response_comment_layout);
        menuListView = (PopupListView) menuPopupWindow.getInflatedView().findViewById(R.id.listView);
        menuAdapter = new PopMenuAdapter(context, menuList);
        menuListView.setAdapter(menuAdapter);
        menuListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SuspendMenuBean bean = menuList.get(position);
                // A menu item marked "Y" for a signed-out user opens the login screen and closes
                // this activity instead of opening the item.
                if (bean.getNeedLogin().equals("Y") && TextUtils.isEmpty(app.getUserId())) {
                    startActivity(new Intent(context, AtyLogin.class));
                    finish();
                } else {
                    // parse2SuspendBean sets the class only when AndroidClass is non-empty, so
                    // items without one just close the popup.
                    if (bean.getAndroidClassName() != null)
                        startActivity(new Intent(context, bean.getAndroidClassName()).putExtra("title", bean.getMenuName()));
                }
                menuPopupWindow.dismiss();
            }
        });

        swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipeRefreshLayout);
        recyclerView = (LoadMoreRecyclerView) findViewById(R.id.recyclerView);
        topsContainer = (NestFullListView) findViewById(R.id.topsContainer);
        default_top = (TextView) findViewById(R.id.default_top_title);
        default_top_icon = (TextView) findViewById(R.id.default_top_icon);
        iv_post_entrance = (ImageView) findViewById(R.id.iv_post_entrance);
        divider = findViewById(R.id.divider);
        ll_top = (LinearLayout) findViewById(R.id.ll_top);

        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter receives postList itself, so later clear and addAll calls are seen once the
        // wrapper is notified.
        adapter = new PostListAdapter4(context, postList);
        DividerItemDecoration2 itemDecoration = new DividerItemDecoration2(context, LinearLayoutManager.VERTICAL);
        itemDecoration.setDivider(R.drawable.recycler_divider);
        recyclerView.addItemDecoration(itemDecoration);

        wrapperRvAdapter = new HeaderFooterAdapter(adapter);
        recyclerView.setAdapter(wrapperRvAdapter);
        // Each pinned row shows its title in brackets, e.g. "Notice" becomes "【Notice】", or the
        // post content when the title is empty.
        topsContainer.setAdapter(new AbstractItemBinder<PostDetailBean>(R.layout.top_textview_layout, mTops) {
            @Override
            public void bindItem(int position, final PostDetailBean item, ViewHolder holder) {
                TextView view = (TextView) holder.findView(R.id.textView);
                if (TextUtils.isEmpty(item.getPostTitle()))
                    view.setText(item.getPostContent());
                else
                    view.setText(new StringBuffer("【").append(item.getPostTitle()).append("】"));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // item is final so each row's click opens the detail page of its own post.
                        startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", item.getPostId()));
                    }
                });
            }
        });
    }

    private void setListeners() {
        //返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //展开/收起置顶帖子
        findViewById(R.id.topsSwitch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches between the single first pinned post and the full list; the divider
                // stays as showTops left it.
                expand = !expand;
                if (expand) {
                    default_top.setVisibility(View.GONE);
                    default_top_icon.setVisibility(View.GONE);
                    topsContainer.setVisibility(View.VISIBLE);
                } else {
                    default_top.setVisibility(View.VISIBLE);
                    default_top_icon.setVisibility(View.VISIBLE);
                    topsContainer.setVisibility(View.GONE);
                }
            }
        });
        //悬浮浮标
        findViewById(R.id.iconMenu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popMenuWindow();
            }
        });
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh asks for page 1 again, which replaces the list, and turns load-more back
                // on in case a previous empty page ended it.
                page = 1;
                loadData();
                recyclerView.setCanLoadMore(true);
            }
        });
        //加载更多
        recyclerView.setOnLoadMoreListener(new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Incremented before the request. The success path steps it back when the page is
                // empty or not accepted, and a failed request steps it back too.
                page = page + 1;
                loadData();
            }
        });
        ll_top.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the first pinned post, the same one default_top shows when the strip is
                // collapsed.
                startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", mTops.get(0).getPostId()));
            }
        });
        //点击跳转到发表动态界面
        iv_post_entrance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Request code 68 is matched in onActivityResult to reload the feed after a post
                // is published.
                startActivityForResult(new Intent(context, PostMomentsActivity.class), 68);
            }
        });
        //Item listener
        adapter.setItemListener(new PostItemListener() {
            @Override
            public void onItemSelected(View itemView, int position, String postId, String commentTimes) {
                // A tap on an item favorites it, a long press opens commenting, and a child click
                // praises it, all through the inherited helpers.
                favoritePost(itemView, postId, commentTimes);
            }

            @Override
            public void onItemLongPress(View itemView, int position, String postId, String commentTimes) {
                commentPost(context, postId);
            }

            @Override
            public void onItemChildClick(View itemView, int position, String postId, String praiseTimes) {
                praisePost(itemView, postId, praiseTimes);
            }

            @Override
            public void onItemAction(View itemView, int position, String postId) {
                // Opens a detail page only when the position is within postList.
                if (position >= 0 && position < postList.size())
                    startActivity(new Intent(context, PostDetailActivity.class).putExtra("postId", postId));
            }
        });
        findViewById(R.id.et_search).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The search field opens the search screen on touch down and consumes the event,
                // so it never takes focus or shows a keyboard here.
                if(event.getAction()==MotionEvent.ACTION_DOWN){
                    startActivity(new Intent(context,SearchPostActivity.class));
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Requests the popup menu items once at start-up; a failure or error only shows a toast and
     * leaves the menu empty.
     */
    private void loadMenu() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetChildMenu");
        params.put("AccountId", App.getUid());
        params.put("AppVersion", AppUtil.getAppVersionName(context));
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The server reply's result field is parsed, and a JSON error here
                            // leaves the menu unchanged.
                            SuspendBean bean = parse2SuspendBean(new JSONObject(AppUtil.getResultField(response)));
                            if (bean != null && bean.getList() != null) {
                                // Items are appended, so calling loadMenu again would add a second
                                // copy of each item.
                                menuList.addAll(bean.getList());
                                menuAdapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Returns null for null input or any JSON error, and a bean with no list when IsOK is not "1",
     * which loadMenu's null-list check skips.
     */
    private SuspendBean parse2SuspendBean(JSONObject decodeJsonObject) {
        SuspendBean mSuspendBean = null;
        if (decodeJsonObject != null) {
            mSuspendBean = new SuspendBean();
            try {
                if ("1".equals(decodeJsonObject.getString("IsOK"))) {
                    List<SuspendMenuBean> list = new ArrayList<>();
                    JSONArray jsonArray = decodeJsonObject.getJSONArray("List");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        SuspendMenuBean mSuspendMenuBean = new SuspendMenuBean();
                        mSuspendMenuBean.setMenuId(jsonObject.getString("MenuId"));
                        mSuspendMenuBean.setMenuName(jsonObject.getString("ItemName"));
                        mSuspendMenuBean.setMenuType(jsonObject.getString("LinkType"));
                        mSuspendMenuBean.setWebURL(jsonObject.getString("LinkTo"));
                        // Only non-empty AndroidClass values are loaded into a class; items
                        // without one have no screen to open.
                        if (!TextUtils.isEmpty(jsonObject.getString("AndroidClass")))
                            mSuspendMenuBean.setAndroidClassName(AppUtil.loadClass(jsonObject.getString("AndroidClass")));
                        mSuspendMenuBean.setMenuOrder(jsonObject.getString("MenuOrder"));
                        mSuspendMenuBean.setNeedLogin(jsonObject.getString("NeedLogin"));
                        mSuspendMenuBean.setIconName(jsonObject.getString("PicUrl"));
                        list.add(mSuspendMenuBean);
                    }
                    mSuspendBean.setList(list);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return mSuspendBean;
    }

    /**
     * Requests the page held in page; on success page 1 refreshes the pinned strip and replaces
     * the list, while later pages append or end the list.
     */
    private void loadData() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("Func", "Posts-GetPostList");
        params.put("AccountId", App.getUid());
        params.put("SearchKey", "");
        params.put("PageNum", page);
        // Captured because page may change before the reply arrives, for example a refresh during
        // load-more; the callbacks use reqPage to pick which spinner to stop.
        final int reqPage = page;
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        hideProgressDialog();
                        // Page 1 came from refresh or start-up, so the swipe spinner stops; any
                        // other page came from load-more, so its footer is reset.
                        if (reqPage == 1)
                            swipeRefreshLayout.setRefreshing(false);
                        else
                            recyclerView.showLoadComplete();
                        result = json2PostItem(AppUtil.getResultField(response));
                        if (result != null) {
                            if ("1".equals(result.getIsOK())) {
                                //置顶帖子
                                if (reqPage == 1) {
                                    mTops.clear();
                                    if (result.getTops() != null && !result.getTops().isEmpty()) {
                                        showTops();
                                        // The collapsed strip shows the first pinned post's title
                                        // in brackets, or its content when the title is empty.
                                        if (TextUtils.isEmpty(result.getTops().get(0).getPostTitle()))
                                            default_top.setText(result.getTops().get(0).getPostContent());
                                        else
                                            default_top.setText(new StringBuffer("【").append(result.getTops().get(0).getPostTitle()).append("】"));
                                        mTops.addAll(result.getTops());
                                        topsContainer.refreshItems();
                                    } else {
                                        // mTops was cleared just above, so this check always
                                        // passes and a reply without pinned posts hides the strip.
                                        if (mTops.isEmpty())
                                            ll_top.setVisibility(View.GONE);
                                    }
                                }
                                //帖子列表
                                if (reqPage == 1) {
                                    // Page 1 replaces the whole list, and an empty page shows the
                                    // server's Msg as a toast instead.
                                    postList.clear();
                                    if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                                        postList.addAll(result.getPostList());
                                    } else {
                                        showToast(result.getMsg());
                                    }
                                    wrapperRvAdapter.notifyDataSetChanged();
                                } else {
                                    //加载更多完成后的操作
                                    preTotalCount = postList.size();
                                    if (result.getPostList() != null && !result.getPostList().isEmpty()) {
                                        postList.addAll(result.getPostList());
                                        wrapperRvAdapter.notifyItemRangeInserted(preTotalCount, result.getPostList().size());
                                        recyclerView.showLoadComplete();
                                        preTotalCount = postList.size();
                                    } else {
                                        // An empty later page ends load-more and steps page back,
                                        // so if page 3 was empty, page returns to 2.
                                        recyclerView.showNoMore();
                                        if (page > 1) page--;
                                    }
                                }
                            } else {
                                // The check uses page rather than reqPage, so only a load-more
                                // failure steps back and marks the footer; a page-1 failure
                                // already stopped the swipe spinner above.
                                if (page > 1) {
                                    page--;
                                    recyclerView.showLoadFailed();
                                }
                                showToast(result.getMsg());
                            }
                        } else {
                            // A null parse means an empty reply or a JSON error; a failed
                            // load-more steps page back so the same page is asked for next time.
                            if (reqPage > 1) {
                                if (page > 1) page--;
                                recyclerView.showLoadFailed();
                            }
                            showToast(getResources().getString(R.string.server_error));

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Network failure and server error are handled alike: a load-more steps
                        // page back and marks the footer, page 1 stops the swipe spinner.
                        hideProgressDialog();
                        if (reqPage > 1) {
                            if (page > 1) page--;
                            recyclerView.showLoadFailed();
                        } else
                            swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideProgressDialog();
                        if (reqPage > 1) {
                            if (page > 1) page--;
                            recyclerView.showLoadFailed();
                        } else
                            swipeRefreshLayout.setRefreshing(false);
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Sets the flag on every post with that id; the adapter is not notified here.
     */
    @Override
    protected void onFavoriteKept(String postId, String flag) {
        for (PostDetailBean post : postList) {
            if (postId.equals(post.getPostId()))
                post.setFavoriteFlag(flag);
        }
    }

    private void showToast(String Msg) {
        Toast.makeText(context, Msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 显示置顶区域，未展开时默认显示第一条置顶帖子
     */
    private void showTops() {
        // Makes the strip visible and, keeping the current expand state, shows either the full
        // list or the first pinned post, with the divider shown in both cases.
        ll_top.setVisibility(View.VISIBLE);
        if (expand) {
            default_top.setVisibility(View.GONE);
            default_top_icon.setVisibility(View.GONE);
            topsContainer.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
        } else {
            topsContainer.setVisibility(View.GONE);
            divider.setVisibility(View.VISIBLE);
            default_top.setVisibility(View.VISIBLE);
            default_top_icon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns null for an empty source or when any expected key is missing, since getString and
     * getJSONArray throw JSONException on a missing key.
     */
    private PostHomeResult json2PostItem(String src) {
        PostHomeResult result = null;
        if (src != null && !TextUtils.isEmpty(src)) {
            result = new PostHomeResult();
            try {
                JSONObject obj = new JSONObject(src);
                result.setIsOK(obj.getString("IsOK"));
                result.setMsg(obj.getString("Msg"));
                // Posts and pinned posts are read only when IsOK is "1"; otherwise the result
                // holds just IsOK and Msg, which loadData shows as a toast.
                if (result.getIsOK().equals("1")) {
                    JSONArray array = obj.getJSONArray("List");
                    List<PostDetailBean> list = new ArrayList<>();
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonObject = array.getJSONObject(i);
                        PostDetailBean item = new PostDetailBean();
                        item.setPostId(jsonObject.getString("MainId"));
                        item.setPostAuthorId(jsonObject.getString("AccountId"));
                        item.setHeadUrl(jsonObject.getString("AccountPicUrl"));
                        item.setCommentCounts(jsonObject.getString("CommentTimes"));
                        item.setPraiseCounts(jsonObject.getString("PraiseTimes"));
                        item.setFavoriteFlag(jsonObject.getString("CollectFlag"));
                        item.setPraisesFlag(jsonObject.getString("PraiseFlag"));
                        item.setPostContent(jsonObject.getString("Content"));
                        item.setPostTitle(jsonObject.getString("Subject"));
                        item.setRefreshDate(jsonObject.getString("RefreshDate"));
                        item.setCreateDate(jsonObject.getString("CreateDate"));
                        item.setPostNick(jsonObject.getString("AccountName"));
                        item.setState(jsonObject.getString("Status"));
                        // Each post must carry its own "List" array of pictures, possibly empty,
                        // whose PicUrl values become contentPics in order.
                        JSONArray pics = jsonObject.getJSONArray("List");
                        List<String> contentPics = new ArrayList<>();
                        for (int j = 0; j < pics.length(); j++) {
                            contentPics.add(pics.getJSONObject(j).getString("PicUrl"));
                        }
                        item.setContentPics(contentPics);
                        list.add(item);
                    }
                    result.setPostList(list);
                    // Pinned posts come from "List2" and carry only MainId and Subject, so their
                    // other fields stay unset.
                    JSONArray topArray = obj.getJSONArray("List2");
                    List<PostDetailBean> topList = new ArrayList<>();
                    for (int i = 0; i < topArray.length(); i++) {
                        JSONObject object = topArray.getJSONObject(i);
                        PostDetailBean detailBean = new PostDetailBean();
                        detailBean.setPostId(object.getString("MainId"));
                        detailBean.setPostTitle(object.getString("Subject"));
                        topList.add(detailBean);
                    }
                    result.setTops(topList);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return result;
    }

    private void popMenuWindow() {
        int[] location = new int[2];
        ImageView menu = (ImageView) findViewById(R.id.iconMenu);
        menu.getLocationOnScreen(location);
        // The popup's vertical offset is the icon's bottom edge on screen; e.g. a top of 200 and a
        // height of 48 place it at 248, 10 pixels in from the end edge.
        int height = location[1] + menu.getMeasuredHeight();
        menuPopupWindow.showAtLocation(menu, Gravity.END | Gravity.TOP, 10, height);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from the compose screen with RESULT_OK reloads page 1 so the new post appears.
        if (requestCode == 68 && resultCode == RESULT_OK) {
            page = 1;
            loadData();
        }
    }

    @Override
    protected void onDestroy() {
        // Saves only when a response parsed with a post list, and retries the write once if
        // saveCache reports failure.
        if (result != null && result.getPostList() != null) {
            if (!LivingCache.saveCache(context, filename, result))
                LivingCache.saveCache(context, filename, result);
        }
        super.onDestroy();
    }
}
