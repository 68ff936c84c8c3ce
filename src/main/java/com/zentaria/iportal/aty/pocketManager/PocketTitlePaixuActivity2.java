/*
 * Loads the account's categories from the server, shows them in a four-column grid and lets the
 * user reorder them by long-press dragging or open one to sort its items in a PocketSortPopup. A
 * drag swaps entries in listAll and sends the joined type order about a second later. A confirmed
 * popup sends that category's item order and sets isBaocun to "1". The field listAll is shared by
 * the grid adapter, the drag listener and the click handler. On leaving, a saved state triggers a
 * refetch that posts a filtered MessageGroup on EventBus and then finishes the activity.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.PocketTitlePaixuAdapter;
import com.zentaria.iportal.adapter.PocketitemPaixuAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.event.MessageGroup;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.PocketSortPopup;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMovementListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 口袋管家分类排序
 */
public class PocketTitlePaixuActivity2 extends AtyBase implements SwipeItemClickListener {



    /**
     * The views below are injected by ButterKnife.bind in onCreate, so they are null before that
     * call; every use here happens later, in network callbacks or listeners.
     */
    @BindView(R.id.img_select_tpye)
    ImageView imgSelectTpye;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    @BindView(R.id.rle_select)
    RelativeLayout rleSelect;
    @BindView(R.id.swipe_menu)
    SwipeMenuRecyclerView swipeMenu;
    @BindView(R.id.btn_back)
    Button btnBack;
    /**
     * This id comes from the skin.support library's R class, not from the app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    @BindView(R.id.tv_apply_history)
    TextView tvApplyHistory;
    /**
     * Shown or hidden together with tvApplyHistory, depending on the MarketBet flag of the first
     * fetch.
     */
    @BindView(R.id.lin_makter)
    LinearLayout linMakter;
    @BindView(R.id.hsv_title)
    HorizontalScrollView hsvTitle;
    /**
     * Created in initview with four columns, which makes the drag listener take its grid branch.
     */
    private GridLayoutManager mLayoutManager;
    /**
     * Stays null until the first successful fetch runs initview; GetHumanProductionList2 relies on
     * that having happened.
     */
    private PocketTitlePaixuAdapter mAdapter;
    /**
     * The list the adapter displays, which drag and click positions index into. Each successful
     * fetch with a non-empty result points it at a newly parsed server list, so the adapter must
     * be given it again with setItems.
     */
    private List<PocketManagerMessageBean.ListBeanX> listAll = new ArrayList<>();
    /**
     * The first fetch appends the server categories to it; the refetch clears it before appending,
     * so it never holds two copies.
     */
    private List<PocketManagerMessageBean.ListBeanX> mlist = new ArrayList<>();
    /**
     * The popup for the category currently expanded; a new one is created on each expanding click
     * and dismissed on collapse, cancel or when another category is chosen.
     */
    private PocketSortPopup popupWindow;
    /**
     * Holds "0" until a section-order save succeeds, then "1"; both back paths read it to choose
     * between a refetch that broadcasts and a plain finish.
     */
    private String isBaocun = "0";
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView must run before ButterKnife.bind, or the bound views are not found; the
        // grid itself is built only after the first fetch answers.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_title_paixu);
        view = getLayoutInflater().inflate(R.layout.activity_pocket_title_paixu, null);
        ButterKnife.bind(this);


        GetHumanProductionList();
    }


    /**
     * 分类切换颜色变化
     */
    private void titleBarChangeColor(ViewGroup view, boolean ischecked) {
        TextView title2 = (TextView) view.getChildAt(0);
        View bottomline2 = view.getChildAt(1);
        if (ischecked) {
            title2.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
            bottomline2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        } else {
            title2.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            bottomline2.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
    }

    /**
     * 二层口袋管家列表 供修改排序前展示
     * 获取列表
     */
    public void GetHumanProductionList() {


        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().kq;
        params.put("AccountId", App.getUid());
        params.put("Func", func);


        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log(func, result);
                        // Gson returns null for an empty result field, which lands in the
                        // server_error branch below.
                        PocketManagerMessageBean data = new Gson().fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (data != null) {

                            if ("1".equals(data.getIsOK())) {

                                // With an empty list, listAll keeps its initial empty ArrayList
                                // and initview still builds an empty grid.
                                if (!CollectionUtils.isEmpty(data.getList())) {
                                    mlist.addAll(data.getList());
                                    listAll = data.getList();
                                }
                                
                                // A MarketBet value that is neither "Y" nor "N" leaves both views
                                // as the layout defines them.
                                if ("Y".equals(data.getMarketBet())) {
                                    tvApplyHistory.setVisibility(View.VISIBLE);
                                    linMakter.setVisibility(View.VISIBLE);
                                } else if ("N".equals(data.getMarketBet())) {
                                    tvApplyHistory.setVisibility(View.GONE);
                                    linMakter.setVisibility(View.GONE);
                                }
                                // Runs only on IsOK "1", so the adapter and listeners exist only
                                // after a successful first fetch.
                                initview();
                            } else {
                                ToastUtils.showToast(mContext, data.getMsg());
                            }

                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }


    /**
     * 二层口袋管家列表 供修改排序前展示
     * 获取列表 点击保存刷新列表，并显示在口袋管家列表
     */
    public void GetHumanProductionList2(final boolean isback) {


        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().kq;
        params.put("AccountId", App.getUid());
        params.put("Func", func);


        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.log(func, result);
                        PocketManagerMessageBean data = new Gson().fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (data != null) {

                            if ("1".equals(data.getIsOK())) {

                                // An empty server list changes nothing here, and with isback true
                                // it also skips the broadcast and finish, so the activity stays
                                // open.
                                if (!CollectionUtils.isEmpty(data.getList())) {
                                    mlist.clear();
                                    mlist.addAll(data.getList());
                                    listAll = data.getList();
                                    // The adapter now holds newly parsed objects, so any click
                                    // flags set on the old objects are no longer the ones
                                    // displayed.
                                    mAdapter.setItems(listAll);
                                    mAdapter.notifyDataSetChanged();

                                    if (isback && !CollectionUtils.isEmpty(listAll)) {
                                        // Builds a copy that keeps each category's TypeName, Type
                                        // and NoExpand but only items whose IsShow is "Y"; for
                                        // example, items flagged Y, N, Y give a copy with two
                                        // items.
                                        List<PocketManagerMessageBean.ListBeanX> message = new ArrayList<>();
                                        for (int i = 0; i < listAll.size(); i++) {
                                            PocketManagerMessageBean.ListBeanX beanx = new PocketManagerMessageBean.ListBeanX();
                                            beanx.setTypeName(listAll.get(i).getTypeName());
                                            beanx.setType(listAll.get(i).getType());
                                            beanx.setNoExpand(listAll.get(i).getNoExpand());
                                            List<PocketManagerMessageBean.ListBeanX.ListBean> beanlist = listAll.get(i).getList();
                                            List<PocketManagerMessageBean.ListBeanX.ListBean> bea = new ArrayList<>();
                                            if (!CollectionUtils.isEmpty(beanlist)) {
                                                for (int j = 0; j < beanlist.size(); j++) {
                                                    if ("Y".equals(beanlist.get(j).getIsShow())) {
                                                        bea.add(beanlist.get(j));
                                                    }
                                                }
                                            }

                                            beanx.setList(bea);
                                            message.add(beanx);
                                        }


                                        MessageGroup messageGroup = new MessageGroup(message);
                                        EventBus.getDefault().post(messageGroup);
                                        // Finish happens only after a successful, non-empty
                                        // answer, so a failed refetch leaves the user on this
                                        // screen with a toast.
                                        finish();
                                    }
                                }

                            } else {
                                ToastUtils.showToast(mContext, data.getMsg());
                            }

                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }

    /**
     * Runs once, after the first successful fetch; it wires click handling, long-press drag and
     * the three listeners defined below onto the grid.
     */
    private void initview() {
        title.setText("口袋管家");

        mLayoutManager = new GridLayoutManager(this, 4);
        swipeMenu.setLayoutManager(mLayoutManager);

        // Builds the divider from a dimension resource and the white color of the fsklibrary
        // module; the builder's short method names are used as they stand.
        HorizontalDividerItemDecoration dividerItemDecoration = new HorizontalDividerItemDecoration.Builder(mContext) //这里使用的itemdivider 是type一栏的
                .e(R.dimen.common_divider_10dp).b(demo.com.fsklibrary.R.color.white)
                .c();
        swipeMenu.addItemDecoration(dividerItemDecoration);

        swipeMenu.setSwipeItemClickListener(this);//item  点击事件
        swipeMenu.setLongPressDragEnabled(true); // 拖拽排序

        // The adapter gets the initial listAll here; later fetches pass it again through setItems.
        mAdapter = new PocketTitlePaixuAdapter(this, swipeMenu, true, 0);  //最外层adapter
        swipeMenu.setAdapter(mAdapter);
        mAdapter.setItems(listAll);
        swipeMenu.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。
        swipeMenu.setOnItemMovementListener(mItemMovementListener);
        swipeMenu.setOnItemStateChangedListener(mOnItemStateChangedListener);
    }

    /**
     * Decides which directions an item may be dragged in, based on the grid's layout manager.
     */
    private OnItemMovementListener mItemMovementListener = new OnItemMovementListener() {
        @Override
        public int onDragFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder drager) {
            drager.getAdapterPosition();

            RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
            // With the four-column grid set in initview, this branch applies and items can be
            // dragged up, down, left and right.
            if (manager instanceof GridLayoutManager) {
                final int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                        | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                return dragFlags;
            } else if (manager instanceof LinearLayoutManager) {
                final int linearDragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                final int orientationDragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;

                final int dragFlags;
                // A horizontal linear list allows only left and right; a vertical one allows only
                // up and down.
                if (((LinearLayoutManager) manager).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    dragFlags = orientationDragFlags;
                } else {
                    dragFlags = linearDragFlags;
                }
                return dragFlags;
            }
            // Any other layout manager gives 0, which disables dragging.
            return 0;
        }

        @Override
        public int onSwipeFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
            // Returning 0 disables swiping in every direction, so items can only be dragged.
            return 0;
        }
    };
    /**
     * Handles each step of a drag: it keeps listAll in step with the grid and schedules a save of
     * the new category order.
     */
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(@NonNull RecyclerView.ViewHolder srcHolder, @NonNull RecyclerView.ViewHolder targetHolder) {
            // Items with different view types may not trade places; returning false refuses the
            // move and the item stays put.
            int fromPosition = srcHolder.getItemViewType();
            int toPosition = targetHolder.getItemViewType();
            if (fromPosition != toPosition) {
                return false;
            }

            fromPosition = srcHolder.getAdapterPosition();
            toPosition = targetHolder.getAdapterPosition();
            // Exchanges the two entries in listAll so that later clicks and the delayed save see
            // the same order the grid shows.
            Collections.swap(listAll, fromPosition, toPosition);
            mAdapter.notifyItemMoved(fromPosition, toPosition);
            // 延时保存新的分类顺序
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    String type = "";
                    for (PocketManagerMessageBean.ListBeanX listBeanX : listAll) {
                        // Joins the type ids with commas; types 3, 1 and 2 give "3,1,2," and the
                        // trim below makes "3,1,2". An empty list sends "".
                        type = type + listBeanX.getType() + ",";
                    }
                    if (type.endsWith(",")) {
                        type = type.substring(0, type.length() - 1);
                    }

                    _SvcPocketIIHomeSaveTypeOrder(type);
                }
            }, 1000);
            return true;
        }


        @Override
        public void onItemDismiss(@NonNull RecyclerView.ViewHolder srcHolder) {

        }

    };

    /**
     * Tapping a category that is already expanded collapses it; tapping one whose NoExpand is "N"
     * opens the sort popup for it; any other category only redraws the grid.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        // Stored in the field, because the popup listener reads listBeanX when the user confirms.
        listBeanX = listAll.get(position);
        if (listBeanX.isClick()) {
            // Collapses the category, then refetches so the grid shows fresh server data, and
            // closes its popup.
            listBeanX.setClick(!listBeanX.isClick());
            GetHumanProductionList2(false);
            mAdapter.notifyDataSetChanged();
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            return;
        }

        // NoExpand must be non-null here, since equals is called on it.
        if (listBeanX.getNoExpand().equals("N")) {
            // itemMposition starts at 0, so a first tap on position 0 skips this refresh branch.
            if (itemMposition != position) {
                listBeanX.setClick(!listBeanX.isClick());
                //把前一个已经展开的item的展开样式恢复，并获取当前item
                GetHumanProductionList2(false);
                listBeanX = listAll.get(position);

                itemMposition = position;
            }
            // Marks only the tapped position as clicked and dismisses an open popup before a new
            // one replaces it.
            for (int i = 0; i < listAll.size(); i++) {
                if (i == position) {
                    listAll.get(i).setClick(true);
                } else {
                    listAll.get(i).setClick(false);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }

            }
            listBeanX.setClick(true);
            mAdapter.setItems(listAll);
            popupWindow = new PocketSortPopup(this);
            popupWindow.setData(listBeanX);
            popupWindow.setListener(new PocketSortPopup.SortCallback() {
                @Override
                public void onConfirm(List<PocketManagerMessageBean.ListBeanX.ListBean> mlist) {
                    // Encodes each item as sectionId,isShow joined by ";"; sections 10 shown and
                    // 11 hidden give "10,Y;11,N".
                    String order = "";
                    for (PocketManagerMessageBean.ListBeanX.ListBean bean : mlist) {
                        order = order + bean.getSectionId() + "," + bean.getIsShow() + ";";
                    }
                    if (order.endsWith(";")) {
                        order = order.substring(0, order.length() - 1);
                    }
                    // The save marks isBaocun only on a server success, so leaving the screen
                    // afterwards refreshes and broadcasts.
                    _SvcPocketII2_HomeSaveSectionOrder(listBeanX.getType(), order, listBeanX);
                }

                @Override
                public void onCancel(PocketitemPaixuAdapter adapter) {
                    // Cancel collapses the category, discards the popup's changes by refetching
                    // from the server, and closes the popup.
                    listBeanX.setClick(!listBeanX.isClick());
                    GetHumanProductionList2(false);
                    mAdapter.notifyDataSetChanged();
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
            });
            // Below API 24 the popup opens as a dropdown anchored to the item.
            if (Build.VERSION.SDK_INT < 24) {
                popupWindow.showAsDropDown(itemView);
            } else {
                // API 24 及以上按屏幕坐标显示在 item 下方
                int[] location = new int[2];
                itemView.getLocationOnScreen(location);
                Rect rect = new Rect();
                itemView.getGlobalVisibleRect(rect);
                final int overHeight = itemView.getResources().getDisplayMetrics().heightPixels - rect.bottom;
                int y = 0;
                // The top of the popup is placed at the item's bottom edge in screen pixels; an
                // item whose top is at 300 and height is 120 gives y 420, with x fixed at 0.
                y = location[1] + itemView.getHeight();
                popupWindow.showAtLocation(itemView, Gravity.NO_GRAVITY, 0, y);
            }


        }
        // Reached on every path except the early collapse return, so the grid redraws with the new
        // click flags.
        mAdapter.notifyDataSetChanged();
    }

    /**
     * When a drag or selection ends (state IDLE), the item background is set back to white.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(@NonNull RecyclerView.ViewHolder viewHolder, int actionState) {
            if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {

                Drawable drawable = ContextCompat.getDrawable(mContext, demo.com.fsklibrary.R.color.white);
                ViewCompat.setBackground(viewHolder.itemView, drawable);
            }
        }
    };
    /**
     * The category most recently tapped, shared by onItemClick, the popup listener and its save
     * call.
     */
    PocketManagerMessageBean.ListBeanX listBeanX = new PocketManagerMessageBean.ListBeanX();

    /**
     * 二层口袋管家_修改分类排序
     */
    public void _SvcPocketII2_HomeSaveSectionOrder(String typeid, String order, final PocketManagerMessageBean.ListBeanX listBeanX) {


        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().kA;
        params.put("AccountId", App.getUid());
        params.put("TypeId", typeid);
        params.put("Order", order);
        params.put("Func", func);


        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.logResult(func, result);
                        // Parsed as BaseBean, because only IsOK and Msg are read from this answer.
                        BaseBean data = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (data != null) {

                            if ("1".equals(data.getIsOK())) {
                                listBeanX.setClick(!listBeanX.isClick());
                                mAdapter.notifyDataSetChanged();
                                isBaocun = "1";

                            } else {
                                ToastUtils.showToast(mContext, data.getMsg());
                            }

                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }

    /**
     * 保存大分类
     */
    public void _SvcPocketIIHomeSaveTypeOrder(String order) {


        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().kC;
        params.put("AccountId", App.getUid());
        params.put("Order", order);
        params.put("Func", func);


        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String result = AppUtil.getResultField(response);
                        Logger2.logResult(func, result);
                        BaseBean data = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (data != null) {

                            if ("1".equals(data.getIsOK())) {

                                // With an empty listAll nothing is posted, even when the server
                                // reports success.
                                if (!CollectionUtils.isEmpty(listAll)) {
                                    // Same filtering as the isback branch of
                                    // GetHumanProductionList2: each category keeps only its items
                                    // whose IsShow is "Y".
                                    List<PocketManagerMessageBean.ListBeanX> message = new ArrayList<>();
                                    for (int i = 0; i < listAll.size(); i++) {
                                        PocketManagerMessageBean.ListBeanX beanx = new PocketManagerMessageBean.ListBeanX();
                                        beanx.setTypeName(listAll.get(i).getTypeName());
                                        beanx.setType(listAll.get(i).getType());
                                        beanx.setNoExpand(listAll.get(i).getNoExpand());
                                        List<PocketManagerMessageBean.ListBeanX.ListBean> beanlist = listAll.get(i).getList();
                                        List<PocketManagerMessageBean.ListBeanX.ListBean> bea = new ArrayList<>();
                                        if (!CollectionUtils.isEmpty(beanlist)) {
                                            for (int j = 0; j < beanlist.size(); j++) {
                                                if ("Y".equals(beanlist.get(j).getIsShow())) {
                                                    bea.add(beanlist.get(j));
                                                }
                                            }
                                        }

                                        beanx.setList(bea);
                                        message.add(beanx);
                                    }


                                    MessageGroup messageGroup = new MessageGroup(message);
                                    EventBus.getDefault().post(messageGroup);
                                }

                            } else {
                                ToastUtils.showToast(mContext, data.getMsg());
                            }

                        } else {
                            ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                        }

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, mContext.getResources().getString(R.string.server_error));

                    }
                })
                .build()
                .post();
    }

    /**
     * Position of the last category expanded through the refresh branch of onItemClick; it starts
     * at 0.
     */
    int itemMposition = 0;

    /**
     * With isBaocun "1" it refetches with isback true and leaves closing to that request's
     * success; otherwise it finishes at once.
     */
    @OnClick({R.id.btn_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.btn_back:
                if (isBaocun.equals("1")) {
                    GetHumanProductionList2(true);
                } else {
                    finish();
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The same rule as the back button applies; default handling runs only when nothing was saved.
        if (isBaocun.equals("1")) {
            // Finishing is left to GetHumanProductionList2's success path, so an error or an empty
            // answer keeps the activity open.
            GetHumanProductionList2(true);
        } else {
            super.onBackPressed();
        }
    }


}
