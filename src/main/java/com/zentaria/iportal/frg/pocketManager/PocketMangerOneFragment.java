/*
 * Shows one page of a pocket pager as a vertical list of cards, where each card hosts a web page
 * whose URL comes from an offline menu lookup plus the bean's args. The constructor receives the
 * outer pager and scroll view, onAttach caches the activity, and onCreateView reads the arguments
 * bundle into the filtered items list before setupRecyclerView builds the adapter, drag support
 * and scroll tracking. PocketItemAdapter binds each bean, configures its WebView and posts
 * collapse and mail requests, while its JsBridge lets pages open screens and dialogs or store
 * question data on items. EventBus events and requestScreenshot reach a card's page by calling
 * JavaScript through its view holder, and the index of the card being read is published into the
 * shared PocketManagerController.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.drag.ItemDragCallback;
import com.zentaria.iportal.adapter.drag.ItemMoveListener;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.pocketManager.H5IMGEditActivity;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.WebviewDrawlayoutDialogFragment;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.bean.pocketManager.H5PicBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.event.TripleText;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.touch.RecyclerItemTouchListener;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.IWebView;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.MyViewPagerScrollview;
import com.zentaria.iportal.view.popup.QuestionPopup;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The pager and scroll view come in through the constructor rather than the arguments bundle, and
 * the lint check for that is suppressed here.
 */
@SuppressLint("ValidFragment")
public class PocketMangerOneFragment extends FrgBase {

    /**
     * Index into listAll, kept as a string. It is parsed with Integer.valueOf both for the pager
     * registration and for the empty-view title, so it must hold digits.
     */
    public String currentPosition;
    /**
     * Adapter position of the card that requestScreenshot acts on, as a string. It is set from the
     * arguments, by the first long press and by the scroll-state tracker.
     */
    public String itemPosition;
    public LinearLayoutManagerWrapper layoutManager;
    /**
     * Holds only the beans whose isShow is "Y" once loadArguments has run. The adapter is built on
     * this same list object, so reorders made by the adapter also show up here.
     */
    public List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
    /**
     * Every type group on the pager. setupRecyclerView reads the entry at currentPosition to title
     * the empty view.
     */
    public List<PocketManagerMessageBean.ListBeanX> listAll;
    /**
     * Replaced by a new adapter with another item layout on the first long press when editing is
     * enabled.
     */
    public PocketItemAdapter adapter;

    /**
     * Filled from the layout manager whenever scrolling goes idle or starts dragging. It bounds
     * the loop that looks for the card being read.
     */
    private int firstVisiblePosition;
    private int lastVisiblePosition;
    private int screenWidth;

    /**
     * Comes from the "islongonclick" argument and turns true on the first long press. Once it is
     * true, further long presses do nothing.
     */
    private boolean isLongClickEnabled = false;
    private int currentIndex;
    private int listIndex;
    /**
     * Created only when isEditable is "Y". Otherwise rows cannot be dragged.
     */
    private ItemTouchHelper itemTouchHelper;
    private MyViewPagerScrollview viewPager;
    /**
     * The outer scroll container. The web view touch callbacks in bindItem switch its touch
     * interception on and off.
     */
    private MyScrollView03 scrollView;
    private View rootView;
    private Activity activity;
    private String addBtn;
    private String isEditable;
    private String fullsrcBtn;
    private String isCache;
    /**
     * Set only by smoothScrollToItem when the target lies below the visible rows.
     */
    private int pendingScrollPosition;
    private boolean pendingScroll;
    /**
     * Adapter position of the last card found to be on screen with its top above visibleThreshold.
     */
    private int visibleIndex;
    /**
     * Two thirds of the screen height, in pixels. For a 1920 px screen the third is 640, so the
     * threshold is 1280.
     */
    private int visibleThreshold;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    /**
     * Bound by ButterKnife in onCreateView. It is null before that call and after unbind.
     */
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private String extraText;

    /**
     * Only stores the two outer containers. newInstance passes this instance's containers on to
     * the fragment it builds.
     */
    @SuppressLint("ValidFragment")
    public PocketMangerOneFragment(MyViewPagerScrollview viewPager, MyScrollView03 scrollView) {
        super();
        this.viewPager = viewPager;
        this.scrollView = scrollView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view tree is inflated once and reused if the view is created again. Binding and
        // EventBus registration still run on every call, and onDestroyView undoes both each time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_pocket_manger_one, container, false);
        }
        unbinder = ButterKnife.bind(this, rootView);
        // Must stay paired with the unregister in onDestroyView, because EventBus rejects a second
        // registration of the same subscriber.
        EventBus.getDefault().register(this);

        // Relies on onAttach having cached a non-null activity.
        WindowManager wm = activity.getWindowManager();
        screenWidth = wm.getDefaultDisplay().getWidth();
        int screenHeight = wm.getDefaultDisplay().getHeight();
        // Must run before setupRecyclerView, because the adapter, the edit flag and the empty-view
        // title all come from the values read here.
        loadArguments();
        setupRecyclerView();

        // Integer.valueOf throws NumberFormatException if currentPosition is null or not numeric,
        // so the arguments must carry a numeric position.
        viewPager.setObjectForPosition(rootView, Integer.valueOf(currentPosition));
        int visibleHeight = AppUtil.getScreenHeight(getActivity()) / 3;
        // Screen height minus a third of it. A card only counts as being read once its top is at
        // or above this line.
        visibleThreshold = AppUtil.getScreenHeight(getActivity()) - visibleHeight;

        return rootView;
    }

    /**
     * An instance method rather than a static one, so that the new fragment can inherit the pager
     * and scroll view of the fragment it is called on. The keys written here must match the keys
     * read in loadArguments, including the capitalised "IsEditable" and "IsCache".
     */
    public PocketMangerOneFragment newInstance(String currentPosition,
                                               String itemPosition,
                                               List<PocketManagerMessageBean.ListBeanX.ListBean> items,
                                               List<PocketManagerMessageBean.ListBeanX> listAll
            , String fullsrcBtn, String addBtn, String isCache, String isEditable, boolean isLongclick) {

        PocketMangerOneFragment fragment = new PocketMangerOneFragment(viewPager, scrollView);
        Bundle args = new Bundle();
        args.putString("currentPosition", currentPosition);
        args.putString("fullsrcBtn", fullsrcBtn);
        args.putString("itemPosition", itemPosition);
        args.putString("addBtn", addBtn);
        args.putString("IsEditable", isEditable);
        args.putString("IsCache", isCache);
        args.putBoolean("islongonclick", isLongclick);
        // The raw cast needs the caller to pass an ArrayList of Parcelable beans. Any other List
        // implementation throws ClassCastException here.
        args.putParcelableArrayList("listitem", (ArrayList) items);
        args.putParcelableArrayList("listAll", (ArrayList) listAll);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only currentPosition changes at once. All other values are written into the existing bundle
     * and take effect the next time loadArguments runs, in onCreateView. Without a bundle, the
     * rest are dropped. The parameter order differs from newInstance: isCache comes before addBtn
     * here.
     */
    public void updateArguments(String currentPosition,
                                String itemPosition,
                                List<PocketManagerMessageBean.ListBeanX.ListBean> items,
                                List<PocketManagerMessageBean.ListBeanX> listAll,
                                String fullsrcBtn, String isCache, String addBtn, String isEditable, boolean isLongonclick) {

        this.currentPosition = currentPosition;
        Bundle args = getArguments();

        if (null != args) {
            args.putString("currentPosition", currentPosition);
            args.putString("itemPosition", itemPosition);
            args.putString("fullsrcBtn", fullsrcBtn);
            args.putString("addBtn", addBtn);
            args.putString("IsEditable", isEditable);
            args.putString("IsCache", isCache);
            args.putBoolean("islongonclick", isLongonclick);
            args.putParcelableArrayList("listitem", (ArrayList) items);
            args.putParcelableArrayList("listAll", (ArrayList) listAll);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unregisters before unbinding, so no event handler runs against views that have already
        // been unbound.
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Builds the list in a fixed order: layout manager and divider, adapter, optional drag
     * support, empty view or data, scroll tracking, then a jump to the section that was selected
     * before.
     */
    private void setupRecyclerView() {
        layoutManager = new LinearLayoutManagerWrapper(activity,
                LinearLayoutManager.VERTICAL,
                false);

        // Adds a HorizontalDividerItemDecoration built from the dp10 dimension and white colour
        // resources.
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(activity)
                .e(R.dimen.dp10)
                .b(demo.com.fsklibrary.R.color.white)
                .c());

        layoutManager.setAutoMeasureEnabled(true);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so that the outer scroll view handles vertical scrolling.
        // The section restore at the end turns it back on when it finds a match.
        mRecyclerView.setNestedScrollingEnabled(false);
        // The first adapter uses the "one_old" row layout. The long press handler swaps in the
        // "one" layout over the same items list.
        adapter = new PocketItemAdapter(R.layout.item_group_expandablelistview_one_old, items, fullsrcBtn, addBtn, isCache);
        mRecyclerView.setAdapter(adapter);

        // Drag to reorder is wired only when isEditable is exactly "Y". Swiping is disabled, so
        // dragging only reaches onItemMoved.
        if (!StringUtils.isEmpty(isEditable) && (isEditable.equals("Y"))) {
            ItemDragCallback callback = new ItemDragCallback(adapter);
            callback.setItemViewSwipeEnabled(false);
            callback.setLongPressDragEnabled(true);
            itemTouchHelper = new ItemTouchHelper(callback);
            itemTouchHelper.attachToRecyclerView(mRecyclerView);
            mRecyclerView.addOnItemTouchListener(new RecyclerItemTouchListener(mRecyclerView) {
                @Override
                public void onItemLongPress(RecyclerView.ViewHolder vh) {
                    // Acts on the first long press only. It rebuilds the adapter with the other
                    // layout and records the pressed row as itemPosition.
                    if (!isLongClickEnabled) {
                        PocketMangerOneFragment.this.isLongClickEnabled = true;
                        adapter = new PocketItemAdapter(R.layout.item_group_expandablelistview_one, items, fullsrcBtn, addBtn, isCache);
                        mRecyclerView.setAdapter(adapter);
                        itemPosition = vh.getPosition() + "";
                    }
                }
            });
        }

        // With no visible items, the empty view is titled with the name of the type at
        // currentPosition. This needs listAll to be non-null and to have that index.
        if (CollectionUtils.isEmpty(items)) {
            View emptyView = View.inflate(activity, R.layout.pocket_list_empty, null);
            TextView textView = (TextView) emptyView.findViewById(R.id.tv_reason);
            String menuName = listAll.get(Integer.valueOf(currentPosition)).getTypeName();
            textView.setText(menuName + "口袋空空如也");
            adapter.setEmptyView(emptyView);
            adapter.notifyDataSetChanged();

        } else {
            // Passes the same list object the adapter already holds, then asks for a full redraw.
            adapter.setNewData(items);
            adapter.notifyDataSetChanged();
        }

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {//当RecyclerView的滚动状态发生变化时

                super.onScrollStateChanged(recyclerView, newState);
                // Runs when scrolling stops or when a drag begins, and skips the settling phase.
                if (newState == RecyclerView.SCROLL_STATE_IDLE || newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
                    if (layoutManager instanceof LinearLayoutManager) {
                        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                        firstVisiblePosition = linearLayoutManager.findFirstVisibleItemPosition();
                        lastVisiblePosition = linearLayoutManager.findLastVisibleItemPosition();
                    }

                    List<View> viewList = new ArrayList<>();

                    // When the layout manager reports 0 as the last visible position for a
                    // non-empty list, the range is widened to items.size(). For example, 0..0 with
                    // 5 items becomes 0..5. Positions with no laid-out view produce nulls, which
                    // the next loop skips.
                    if (lastVisiblePosition == 0 && items != null && items.size() > 0) {
                        lastVisiblePosition = items.size();
                    }

                    // Null views are added too. The list is therefore empty only when
                    // firstVisiblePosition is greater than lastVisiblePosition.
                    for (int i = firstVisiblePosition; i <= lastVisiblePosition; i++) {

                        View viewByPosition = layoutManager.findViewByPosition(i);
                        viewList.add(viewByPosition);
                    }

                    if (CollectionUtils.isEmpty(viewList)) {
                        return;
                    }

                    for (int i = 0; i < viewList.size(); i++) {
                        View view = viewList.get(i);
                        if (view == null) {
                            continue;
                        }
                        int[] location = new int[2];
                        // Window coordinates are used, so top reflects the card's real position on
                        // screen even inside the outer scroll view.
                        view.getLocationInWindow(location);
                        int top = location[1];
                        System.out.println(Arrays.toString(location));

                        //该方法的作用:判断一个View是否在窗口中可见
                        Rect r = new Rect(view.getLeft(), view.getTop(), view.getRight(), view.getBottom());
                        // getLocalVisibleRect overwrites r with the visible part of the view and
                        // returns false when none of it is on screen.
                        boolean b = view.getLocalVisibleRect(r);
                        if (b) {
                            // Later cards in the loop overwrite earlier ones, so the last visible
                            // card with its top at or above the threshold wins. With a threshold
                            // of 1280, a card at top 900 qualifies and one at 1400 does not.
                            if (top <= visibleThreshold) {
                                // viewList index i matches adapter position firstVisiblePosition +
                                // i, because the list was filled in position order from that
                                // start.
                                visibleIndex = firstVisiblePosition + i;
                                itemPosition = visibleIndex + "";
                                // Also published to the shared controller, so other screens can
                                // see which card is being read.
                                PocketManagerController.itemPosition = visibleIndex;
                            }

                            System.out.println("---------控件在屏幕可见区域" + "-----显现-------" + "位置----------" + i);
                        } else {
                            System.out.println("---------控件已不在屏幕可见区域（已滑出屏幕）" + "-----隐去-----------------" + i);
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {//当RecyclerView中的子View滚动时
                super.onScrolled(recyclerView, dx, dy);

            }
        });

        // When a type and a section were both selected earlier, the list jumps to the card with
        // that sectionId. Each item must have a non-null sectionId, and if several match, the last
        // one wins.
        boolean isselectedtype = !(StringUtils.isEmpty(PocketManagerController.selectedType));
        boolean isselectedsection = !(StringUtils.isEmpty(PocketManagerController.selectedSectionId));
        if (isselectedtype & isselectedsection) {
            for (int i = 0; i < items.size(); i++) {
                String sectionId = items.get(i).getSectionId();
                if (sectionId.equals(PocketManagerController.selectedSectionId)) {
                    mRecyclerView.setNestedScrollingEnabled(true);
                    if (i != -1) {
                        mRecyclerView.scrollToPosition(i);
                        LinearLayoutManager mLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                        // Scrolling with offset 0 puts the top of the matched card at the top of
                        // the list, rather than just bringing it into view.
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                    }
                }
            }
        }
    }

    /**
     * Picks one of three cases from the first and last laid-out children. With rows 4..8 visible,
     * target 2 scrolls smoothly up to it. Target 6 gives movePos 2 and scrolls by that child's
     * top. Target 12 scrolls down and records the pending target. It expects the list to have at
     * least one laid-out child.
     */
    private void smoothScrollToItem(RecyclerView recyclerView, int position) {
        int firstVisiblePos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastVisiblePos = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));

        if (position < firstVisiblePos) {
            // 目标项在当前可见项之上，直接平滑滚动到目标位置
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastVisiblePos) {
            // 目标项已经可见，计算给定项的Top并平滑滚动
            int movePos = position - firstVisiblePos;
            // Guards the child index, because layout positions and child indexes can disagree
            // while items are animating.
            if (movePos >= 0 && movePos < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(movePos).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 目标项在当前可见项的底部之下，先滚动到目标项，并设置标志以继续滚动
            recyclerView.smoothScrollToPosition(position);
            pendingScrollPosition = position;
            pendingScroll = true;
        }
    }

    /**
     * Clears items first, so calling this again refills the list instead of adding duplicates.
     * Filtering on isShow "Y" keeps the original order, but positions then count only the shown
     * beans. A bundle without "listitem" leaves tempList null, and the loop throws.
     */
    private void loadArguments() {
        items.clear();

        Bundle args = getArguments();
        List<PocketManagerMessageBean.ListBeanX.ListBean> tempList = new ArrayList<>();
        if (null != args) {
            currentPosition = args.getString("currentPosition");
            itemPosition = args.getString("itemPosition");
            fullsrcBtn = args.getString("fullsrcBtn");
            addBtn = args.getString("addBtn");
            isCache = args.getString("IsCache");
            isEditable = args.getString("IsEditable");
            isLongClickEnabled = args.getBoolean("islongonclick");
            tempList = args.getParcelableArrayList("listitem");
            listAll = args.getParcelableArrayList("listAll");

            // A bean whose isShow is null or anything other than "Y" is left out.
            for (PocketManagerMessageBean.ListBeanX.ListBean bean : tempList) {
                String isShow = bean.getIsShow();
                if ("Y".equals(isShow)) {
                    items.add(bean);
                }
            }
        }
    }

    /**
     * Posts the card's stored question and funcs, which the page put there through getData, with
     * the account and CfgId. Whether IsOK is "1" or not, the server's own message is shown. An
     * unparseable reply shows the server_error string.
     */
    private void sendCfgRequest(PocketManagerMessageBean.ListBeanX.ListBean listBean) {
        // Every key is a string literal, which the JVM interns and keeps strongly reachable, so
        // these weak-keyed entries are not cleared before the request reads them.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().pocketMailFunc;
        params.put("AccountId", App.getUid());
        params.put("CfgId", listBean.getCfgId() + "");
        params.put("Parms", listBean.getH5tomessage());
        params.put("Funcs", listBean.getFuncs());
        params.put("Func", func);
        RestClient.builder()
                .setParams(params)
                .setStringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String responseResultField = AppUtil.getResultField(response);
                        Logger2.log(func, responseResultField);
                        Gson gson = new Gson();
                        BaseBean info = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (null != info) {
                            String isOk = info.getIsOK();
                            if ("1".equals(isOk)) {
                                ToastUtils.show(getContext(), info.getMsg());
                            } else {
                                ToastUtils.show(getContext(), info.getMsg());
                            }
                        } else {
                            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Never returns null. A missing list comes back as a new empty list that is not connected to
     * the adapter.
     */
    public List<PocketManagerMessageBean.ListBeanX.ListBean> getItems() {
        return items == null ? new ArrayList<PocketManagerMessageBean.ListBeanX.ListBean>() : items;
    }

    /**
     * Replaces only this field. An adapter that already exists keeps the list it was built with.
     */
    public void setItems(List<PocketManagerMessageBean.ListBeanX.ListBean> items) {
        this.items = items;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getActivity() != null) {
            activity = getActivity();
        }
    }

    /**
     * Works on the card at itemPosition, which must parse to a valid index in items with a
     * non-null isCollapsed. A collapsed card gets a toast and the shared progress dialog is
     * dismissed. Otherwise the page's hybrid() function is called, and the screenshot comes back
     * through JsBridge.getCall.
     */
    public void requestScreenshot() {
        String isCollapsed = items.get(Integer.valueOf(itemPosition)).getIsCollapsed();
        if (isCollapsed.equals("Y")) {
            Toast.makeText(activity,
                    "请展开当前模块再进行截图", Toast.LENGTH_SHORT).show();
            PocketManagerController.progressDialog.dismiss();
        } else {
            // Returns null when the row is not laid out, and then nothing is called on the page.
            RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(Integer.valueOf(itemPosition));
            if (holder != null) {
                BaseViewHolder holderByView = (BaseViewHolder) holder;
                IWebView webView = (IWebView) holderByView.convertView.findViewById(R.id.webview);
                webView.loadUrl("javascript:hybrid()");
            }
        }
    }

    /* 刷新对应CfgId的网页 */
    @Subscribe
    public void onRefreshEvent(TripleText mEvent) {

        // getCode() must be non-null for this equals call.
        if (mEvent != null && mEvent.getCode().equals("refreshitem")) {

            for (int i = 0; i < items.size(); i++) {
                String cfgId = items.get(i).getCfgId() + "";
                String currentCfgId = mEvent.getName();
                if (currentCfgId.equals(cfgId)) {
                    RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                    if (holder != null) {
                        BaseViewHolder holderByView = (BaseViewHolder) holder;
                        final IWebView webView = (IWebView) holderByView.convertView.findViewById(R.id.webview);
                        final String desc = mEvent.getDesc();
                        // EventBus calls this handler on the thread that posted the event, so the
                        // JavaScript call is posted to the web view's own queue.
                        webView.post(new Runnable() {
                            @Override
                            public void run() {
                                webView.loadUrl("javascript:" + desc);
                            }
                        });
                    }
                    return;
                }
            }
        } else {
            return;
        }
    }

    private class PocketWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Switches to a hardware layer once the page has finished loading.
            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String str) {
            String host = Uri.parse(str).getHost();
            String current = webView.getUrl() == null ? null : Uri.parse(webView.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                webView.loadUrl(str);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(str)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Binds each bean to a card with a title bar, action icons and a web view. It also receives
     * drag moves through ItemMoveListener.
     */
    private class PocketItemAdapter extends QuickAdapter implements ItemMoveListener {
        /**
         * Holds whatever was registered through setOnViewActionListener.
         */
        private OnViewActionListener listener = null;
        /**
         * Refers to the list passed to the constructor, which is the fragment's items, so swaps
         * and removals here change the fragment's list too.
         */
        private List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
        private String fullsrcBtn;
        /**
         * Overwritten on every bind, so it holds the position of the row bound most recently.
         */
        private int layoutPosition;
        private String isCache;
        private String extraText;
        private String addBtn;
        /**
         * Created by each screenshot click and dismissed by getCall when the image arrives or its
         * JSON fails to parse.
         */
        private ProgressDialog loadingDialog;

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindItem(helper, (PocketManagerMessageBean.ListBeanX.ListBean) item);
        }

        public PocketItemAdapter(int layoutResId, List<PocketManagerMessageBean.ListBeanX.ListBean> data, String fullsrcBtn, String addBtn, String isCache) {
            super(layoutResId, data);
            this.items = data;
            this.fullsrcBtn = fullsrcBtn;
            this.isCache = isCache;
            this.addBtn = addBtn;
        }

        public void setOnViewActionListener(OnViewActionListener listener) {
            this.listener = listener;
        }

        /**
         * Runs on every bind of a recycled row, so each view property set on only some branches
         * keeps its old value on the others. The steps are: set the new icon, force portrait args,
         * set up the WebView, apply the collapse state, and attach click and touch handlers.
         */
        protected void bindItem(BaseViewHolder helper, final PocketManagerMessageBean.ListBeanX.ListBean listBean) {
            layoutPosition = helper.getLayoutPosition();

            final TextView groupTitle = (TextView) helper.getView(R.id.tv_group);
            final ImageView parentImage = (ImageView) helper.getView(R.id.parent_image);
            final ImageView screenshotIcon = (ImageView) helper.getView(R.id.img_pocket_jietu);
            final ImageView mailIcon = (ImageView) helper.getView(R.id.img_pocket_sendemail);
            final ImageView copyUrlIcon = (ImageView) helper.getView(R.id.img_copyWeburl);
            final LinearLayout titleLayout = (LinearLayout) helper.getView(R.id.rel_title);
            final ImageView titleIcon = (ImageView) helper.getView(R.id.img_title);
            final ImageView webEmptyIcon = (ImageView) helper.getView(R.id.img_web_empty);
            final ImageView newIcon = (ImageView) helper.getView(R.id.img_new);
            final RelativeLayout webEmptyLayout = (RelativeLayout) helper.getView(R.id.rel_web_empty);
            final ImageView lineIcon = (ImageView) helper.getView(R.id.img_line);
            final CoordinatorLayout webContainer = (CoordinatorLayout) helper.getView(R.id.webcontain);
            final ImageView orderingIcon = (ImageView) helper.getView(R.id.img_pocket_ordering);
            final IWebView webView = (IWebView) helper.getView(R.id.webview);

            // Values other than "Y" or "N" leave the icon as the recycled view had it.
            if (!StringUtils.isEmpty(listBean.getHasNew())) {
                if (listBean.getHasNew().equals("Y")) {
                    newIcon.setVisibility(View.VISIBLE);
                } else if (listBean.getHasNew().equals("N")) {
                    newIcon.setVisibility(View.GONE);
                }
            }

            try {
                // Rewrites args as JSON with LandscapeMode set to "N" before the URL is built.
                // Repeating this on a rebind only overwrites the same key. If args is not valid
                // JSON, the error is printed and args stays as it was.
                JSONObject jsonObject = new JSONObject(listBean.getArgs());
                jsonObject.put("LandscapeMode", "N");
                listBean.setArgs(jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            orderingIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String hasSubscribe = listBean.getHasSubscribe();
                    // Only a card whose hasSubscribe is "Y" opens the bottom sheet for its CfgId.
                    // Any other card shows a tip instead.
                    if ("Y".equals(hasSubscribe)) {
                        String cfgId = listBean.getCfgId();
                        OrdingBottomDialogFragment fragment = OrdingBottomDialogFragment.newInstance(cfgId + "");
                        fragment.show(getFragmentManager(), getClass().getSimpleName());
                    } else {
                        TipUtils.show(mContext, "功能开发中，敬请期待");
                    }
                }
            });

            groupTitle.setText(listBean.getTitle());
            ImageLoader2.getInstance().load(activity, listBean.getIcon(), titleIcon);

            String menuId = listBean.getMenuId();
            OfflineDBHelper helper1 = new OfflineDBHelper(activity);
            // A new helper is opened on every bind to look up the menu entry. When no entry is
            // found, itemInfo is null and no URL is loaded for the card.
            final GridViewItemInfo itemInfo = helper1.getMenuItemById(menuId);
            String itemInfoArgs = listBean.getArgs();
            // The converted args string is appended directly to the menu's web URL wherever a page
            // is loaded below.
            final String args = StringUtils.toUrlParams(itemInfoArgs);

            WebSettings webSetting = webView.getSettings();
            webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
            webSetting.setJavaScriptEnabled(true);
            String ua = webSetting.getUserAgentString();
            // Appends app markers and the version name to the WebView's current user agent string,
            // so pages can tell they run inside this app.
            ua = ua + "iportalSpeed;" + "theme=DefaltCyan;" + "iportalSpeed=" + AppUtil.getAppVersionName(mContext) + "fdd_authentication";
            webSetting.setUserAgentString(ua);

            webSetting.setAllowFileAccess(true);
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setUseWideViewPort(true);
            webSetting.setLoadWithOverviewMode(true);
            webSetting.setLoadsImagesAutomatically(true);
            // setMixedContentMode exists only from API 21, so older devices keep their default.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }

            webSetting.setDatabaseEnabled(true);
            // "Y" turns on DOM storage and normal caching, and "N" turns both off and bypasses the
            // cache. Any other value leaves the settings from the recycled view.
            if ("Y".equals(isCache)) {
                // 设置可以使用localStorage
                webSetting.setAppCacheEnabled(true);
                webSetting.setDomStorageEnabled(true);
                webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);
            } else if ("N".equals(isCache)) {
                webSetting.setAppCacheEnabled(false);
                webSetting.setDomStorageEnabled(false);
                webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }
            // Removes these three named JavaScript interfaces, which older Android WebView builds
            // add by themselves, before the app's own bridge is added.
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
            // Pages reach getCall and getData through the "android" name. Each bind adds a new
            // bridge under that name, replacing the previous one.
            webView.addJavascriptInterface(new JsBridge(mContext), "android");

            webView.setWebViewClient(new PocketWebViewClient());
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    // At 100 percent the placeholder is hidden. Below that, an animated
                    // placeholder is shown, but only while the fragment still has a context,
                    // because Glide needs one.
                    if (newProgress == 100) {
                        webEmptyIcon.setVisibility(View.GONE);
                        webEmptyLayout.setVisibility(View.GONE);
                    } else {
                        webEmptyIcon.setVisibility(View.VISIBLE);
                        webEmptyLayout.setVisibility(View.VISIBLE);
                        if (null != PocketMangerOneFragment.this.getContext()) {
                            Glide.with(PocketMangerOneFragment.this.getContext())
                                    .asGif()
                                    .load(Integer.valueOf(R.drawable.bg_pocket_web_empty))
                                    .into(webEmptyIcon);
                        }
                    }

                }
            });

            // There are three states. An empty isCollapsed means always expanded with no title
            // bar. "N" means expanded with the title bar and buttons. "Y" means collapsed, showing
            // only the title bar.
            String isCollapsed = listBean.getIsCollapsed();
            if (StringUtils.isEmpty(isCollapsed)) {
                parentImage.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
                webContainer.setVisibility(View.VISIBLE);
                if (itemInfo != null) {
                    String webURL = itemInfo.getWebURL();
                    String url = webURL + args;
                    webView.loadUrl(webURL + args);
                }
            } else {
                titleLayout.setVisibility(View.VISIBLE);
                parentImage.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(isCollapsed)) {
                    if (listBean.getIsCollapsed().equals("N")) {

                        // In the "N" state, getMailBtn and getScreenshotBtn must be non-null.
                        // Values other than "Y" or "N" leave the icon as it was.
                        if (listBean.getMailBtn().equals("Y")) {
                            mailIcon.setVisibility(View.VISIBLE);
                        } else if (listBean.getMailBtn().equals("N")) {
                            mailIcon.setVisibility(View.GONE);
                        }

                        if (listBean.getScreenshotBtn().equals("Y")) {
                            screenshotIcon.setVisibility(View.VISIBLE);
                        } else if (listBean.getScreenshotBtn().equals("N")) {
                            screenshotIcon.setVisibility(View.GONE);
                        }

                        if ((!StringUtils.isEmpty(listBean.getHasQuestion()))) {
                            if (listBean.getHasQuestion().equals("Y")) {

                            } else if (listBean.getHasQuestion().equals("N")) {

                            }
                        }

                        titleLayout.setBackgroundResource(R.drawable.bg_pocket_title);
                        parentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_open));
                        webContainer.setVisibility(View.VISIBLE);
                        if (itemInfo != null) {
                            webView.loadUrl(itemInfo.getWebURL() + args);
                        }

                        orderingIcon.setVisibility(View.VISIBLE);

                    } else if (listBean.getIsCollapsed().equals("Y")) {

                        // A collapsed card loads no URL, so its hidden web view keeps whatever
                        // page the recycled view held before.
                        orderingIcon.setVisibility(View.GONE);
                        screenshotIcon.setVisibility(View.GONE);
                        mailIcon.setVisibility(View.GONE);
                        webContainer.setVisibility(View.GONE);
                        titleLayout.setBackgroundResource(R.drawable.bg_pocket_item);
                        parentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_close));
                    }
                }
            }

            mailIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the question and funcs that the page stored on this bean through
                    // getData.
                    sendCfgRequest(listBean);
                }
            });

            screenshotIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Each click creates a new dialog in the field. getCall dismisses the newest
                    // one when the page returns the image.
                    loadingDialog = new ProgressDialog(PocketMangerOneFragment.this.getContext(), ProgressDialog.THEME_HOLO_LIGHT);
                    loadingDialog.setMessage("处理截图中，请稍候……");
                    loadingDialog.show();
                    webView.loadUrl("javascript:hybrid()");
                }
            });

            // 点击标题按钮
            titleLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String status = null;
                    String isCollapsed = listBean.getIsCollapsed();
                    if (!StringUtils.isEmpty(isCollapsed)) {
                        if (listBean.getIsCollapsed().equals("Y")) {
                            status = "N";
                        } else if (listBean.getIsCollapsed().equals("N")) {
                            status = "Y";
                        }
                    }
                    final WeakHashMap<String, Object> params = new WeakHashMap<>();
                    final String func = new UrlConfig().pocketCollapseFunc;
                    params.put("AccountId", App.getUid());
                    params.put("PageType", "Home");
                    params.put("SectionId", listBean.getSectionId());
                    params.put("IsCollapsed", status);
                    params.put("Func", func);
                    RestClient.builder()
                            .setParams(params)
                            .setStringCallback(new StringCallback() {
                                @Override
                                public void onSuccess(String response) {
                                    String responseResultField = AppUtil.getResultField(response);
                                    Logger2.log(func, responseResultField);
                                    Gson gson = new Gson();
                                    BaseBean info = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                                    if (null != info) {
                                        String isOk = info.getIsOK();
                                        if ("1".equals(isOk)) {

                                            if (!StringUtils.isEmpty(listBean.getIsCollapsed())) {
                                                // From "N" the card collapses and hides its buttons.
                                                // From "Y" it expands, reloads its URL, and restores
                                                // the new, mail and screenshot icons from the bean.
                                                if (listBean.getIsCollapsed().equals("N")) {

                                                    mailIcon.setVisibility(View.GONE);
                                                    screenshotIcon.setVisibility(View.GONE);
                                                    webContainer.setVisibility(View.GONE);
                                                    titleLayout.setBackgroundResource(R.drawable.bg_pocket_item);
                                                    parentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_close));
                                                    listBean.setIsCollapsed("Y");
                                                    orderingIcon.setVisibility(View.GONE);

                                                } else if (listBean.getIsCollapsed().equals("Y")) {

                                                    orderingIcon.setVisibility(View.VISIBLE);
                                                    webContainer.setVisibility(View.VISIBLE);
                                                    if (itemInfo != null) {
                                                        String webURL = itemInfo.getWebURL();
                                                        String url = webURL + args;
                                                        webView.loadUrl(webURL + args);
                                                    }

                                                    listBean.setIsCollapsed("N");
                                                    titleLayout.setBackgroundResource(R.drawable.bg_pocket_title);
                                                    parentImage.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_open));

                                                    if (("Y".equals(listBean.getHasQuestion()))) {

                                                    } else if ((!"N".equals(listBean.getHasQuestion()))) {

                                                    }

                                                    if (!StringUtils.isEmpty(listBean.getHasNew())) {
                                                        if (listBean.getHasNew().equals("Y")) {
                                                            newIcon.setVisibility(View.VISIBLE);
                                                        } else if (listBean.getHasNew().equals("N")) {
                                                            newIcon.setVisibility(View.GONE);
                                                        }
                                                    }

                                                    if (listBean.getMailBtn().equals("Y")) {
                                                        mailIcon.setVisibility(View.VISIBLE);
                                                    } else if (listBean.getMailBtn().equals("N")) {
                                                        mailIcon.setVisibility(View.GONE);
                                                    }


                                                    if (listBean.getScreenshotBtn().equals("Y")) {
                                                        screenshotIcon.setVisibility(View.VISIBLE);
                                                    } else if (listBean.getScreenshotBtn().equals("N")) {
                                                        screenshotIcon.setVisibility(View.GONE);
                                                    }
                                                }
                                            }

                                        } else {
                                            ToastUtils.show(getContext(), info.getMsg());
                                        }
                                    } else {
                                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                                    }
                                }
                            })
                            .setFailureCallback(new FailureCallback() {
                                @Override
                                public void onFailure() {
                                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                                }
                            })
                            .setErrorCallback(new ErrorCallback() {
                                @Override
                                public void onError(int code, String msg) {
                                    ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                                }
                            })
                            .builder()
                            .post();
                }
            });

            webView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    WebView webView = (WebView) v;
                    // Asks every parent, including the outer scroll view, not to steal this
                    // gesture. Returning false still lets the WebView handle the touch itself.
                    webView.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            webView.setITouch(new IWebView.TouchCallback() {
                @Override
                public void onTouchStart() {
                    // A card without a collapse state blocks interception by the outer scroll
                    // view. Otherwise a card with isVerticalSliding "Y" blocks interception by the
                    // web view's ancestors, and any other card lets the scroll view intercept
                    // again. isVerticalSliding must be non-null whenever isCollapsed is set.
                    String isCollapsed = listBean.getIsCollapsed();
                    if (StringUtils.isEmpty(isCollapsed)) {
                        scrollView.requestDisallowInterceptTouchEvent(true);
                    } else {
                        if (listBean.getIsVerticalSliding().equals("Y")) {
                            webView.requestDisallowInterceptTouchEvent(true);
                        } else {
                            scrollView.requestDisallowInterceptTouchEvent(false);
                        }
                    }
                }

                @Override
                public void onTouchEnd() {
                    // Each gesture ends by letting the outer scroll view intercept touches again.
                    scrollView.requestDisallowInterceptTouchEvent(false);
                }
            });

            // With debugFlag "Y", the copy icon puts the same URL the card loads on the clipboard.
            // That needs itemInfo to be non-null when the icon is clicked.
            if ("Y".equals(PocketManagerController.debugFlag)) {
                copyUrlIcon.setVisibility(View.VISIBLE);
                copyUrlIcon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = itemInfo.getWebURL() + args;
                        StringUtils.copyToClipboard(mContext, url);
                    }
                });
            } else {
                copyUrlIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSwiped(int position) {
            // Removes the item from the shared list. Swiping is disabled on the drag callback
            // built in setupRecyclerView.
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Its methods are called by the WebView on a background thread, which is why the dialog
         * and popup work below goes through runOnUiThread or view.post.
         */
        private class JsBridge {
            private Context context;

            public JsBridge(Context context) {
                this.context = context;
            }

            /*
              H5访问 js 接口
             */
            @JavascriptInterface
            public void getCall(final String call) {
                try {
                    JSONObject jsonObject = new JSONObject(call);
                    if (jsonObject.has("imgStr")) {
                        Gson gson = new Gson();
                        H5PicBean h5PicBean = gson.fromJson(call, H5PicBean.class);
                        String imgStr = h5PicBean.getImgStr();
                        String cfgId = h5PicBean.getCfgId();
                        String question = h5PicBean.getQuestion();
                        String funcs = h5PicBean.getFuncs();
                        // Decodes the base64 image, saves it to a Uri, and opens the image editor
                        // with the card's CfgId, question and funcs. Both the adapter's dialog and
                        // the shared controller's dialog are then dismissed.
                        Bitmap bitmap = BitmapUtils2.base64ToBitmap(imgStr);
                        Uri imagePath = BitmapUtils2.saveBitmapToUri(getActivity(), bitmap);
                        Intent intent = new Intent(getActivity(), H5IMGEditActivity.class);
                        intent.putExtra("EXTRA_IMAGE_URI", imagePath);
                        intent.putExtra("CfgId", cfgId);
                        intent.putExtra("Parms", question);
                        intent.putExtra("funcs", funcs);
                        startActivity(intent);
                        if (loadingDialog != null) loadingDialog.dismiss();
                        if (PocketManagerController.progressDialog != null) PocketManagerController.progressDialog.dismiss();
                    }
                    if (jsonObject.has("url")) {
                        String url = jsonObject.getString("url");
                        // Opens the URL in a second web screen, passing the button flags stored on
                        // the shared controller.
                        Intent intent = new Intent(getActivity(), PocketManagerTwoWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
                        intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
                        intent.putExtra("MailBtn", PocketManagerController.mailBtn);
                        startActivity(intent);
                    }
                    if (jsonObject.has("andclassName")) {
                        String andclassName = jsonObject.getString("andclassName");
                        Class<?> aClass = Class.forName(andclassName);
                        Intent intent = new Intent(context, aClass);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if (loadingDialog != null) loadingDialog.dismiss();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }

            @JavascriptInterface
            public void getData(final String data) {
                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Shows a date picker. The chosen date is formatted as yyyy/MM/dd and passed
                    // to getTime in the page of the first card whose CfgId matches. Nothing runs
                    // if that card is not laid out.
                    if (jsonObject.has("share")) {
                        final String cfgId = jsonObject.getString("CfgId");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                DatePickerDialog datePickerDialog = new DatePickerDialog(context);
                                datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                                    @Override
                                    public void onDateSelected(int year, int month, int day) {
                                        String str = year + "/" + month + "/" + day;
                                        Calendar calendar = Calendar.getInstance();
                                        Calendar rightTime1 = DateUtils.parseSlashDate(str);
                                        final String formattedDate = DateUtils.formatMillisWithPattern(rightTime1.getTimeInMillis(), "yyyy/MM/dd");
                                        List<PocketManagerMessageBean.ListBeanX.ListBean> fragmentItems = PocketMangerOneFragment.this.items;
                                        for (int i = 0; i < fragmentItems.size(); i++) {
                                            String ItemCfgId = fragmentItems.get(i).getCfgId() + "";
                                            if (cfgId.equals(ItemCfgId)) {
                                                RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
                                                if (holder != null) {
                                                    BaseViewHolder holderByView = (BaseViewHolder) holder;
                                                    final IWebView webView = (IWebView) holderByView.convertView.findViewById(R.id.webview);
                                                    webView.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            webView.loadUrl("javascript:getTime('" + formattedDate + "')");
                                                        }
                                                    });
                                                }
                                                break;
                                            }
                                        }

                                    }
                                });
                                datePickerDialog.show();
                            }
                        });
                    }
                    //Question
                    if (jsonObject.has("questionurl")) {
                        // Shows a popup centred on the activity's decor view with the given URL as
                        // its content, on the UI thread.
                        final String url = jsonObject.getString("questionurl");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                QuestionPopup mQuestionPopup = new QuestionPopup(getActivity(), null);
                                mQuestionPopup.setContentProvider(new QuestionPopup.ContentProvider2() {
                                    @Override
                                    public String getContent() {
                                        return url;
                                    }
                                });
                                mQuestionPopup.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        });

                    }
                    //filter
                    if (jsonObject.has("filterurl")) {
                        // getString throws if "CfgId" is missing. The exception is caught, so a
                        // filter request without a CfgId shows nothing.
                        WebviewDrawlayoutDialogFragment fragment = WebviewDrawlayoutDialogFragment.newInstance(jsonObject.getString("filterurl"), jsonObject.getString("CfgId"));
                        fragment.show(getFragmentManager(), getClass().getSimpleName());
                    }

                    if (jsonObject.has("voicetitle") || jsonObject.has("voiceurl")) {
                        // optString returns an empty string for an absent key, so either field
                        // alone is enough to start the floating player.
                        final String voiceTitle = jsonObject.optString("voicetitle");
                        final String voiceUrl = jsonObject.optString("voiceurl");
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FloatingViewManager instance = FloatingViewManager.getInstance();
                                instance.setData(voiceUrl, voiceTitle).registerListener();
                            }
                        });
                    }
                    // Stores the question and funcs on every card whose CfgId matches.
                    // sendCfgRequest later sends them as Parms and Funcs. Here items is the
                    // adapter's field, which is the same list object as the fragment's.
                    if (jsonObject.has("question") || jsonObject.has("cfgId")) {
                        int itemCount = adapter.getItemCount();
                        String question = jsonObject.optString("question");
                        String cfgId = jsonObject.optString("cfgId");
                        String funcs = jsonObject.optString("funcs");
                        for (int i = 0; i < items.size(); i++) {
                            String contentTitle = items.get(i).getCfgId() + "";
                            if (contentTitle.equals(cfgId)) {
                                items.get(i).setH5tomessage(question);
                                items.get(i).setFuncs(funcs);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * A callback contract for row actions, carrying the touched view, which part of the row it
     * was, and the row's position.
     */
    public interface OnViewActionListener {
        void onItemAction(View action, ViewName name, int pos);

        void onClick(View view, ViewName name, int pos);
    }

    /**
     * Tells which part of a row an OnViewActionListener callback refers to.
     */
    public enum ViewName {
        ITEM, DELETE
    }
}
