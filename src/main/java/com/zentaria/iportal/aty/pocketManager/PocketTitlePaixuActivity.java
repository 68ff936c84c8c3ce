/*
 * Shows and saves the user's pocket layout: a draggable four-column grid of groups loaded from the
 * server, plus an optional market area of per-section product grids with a scrolling tab bar and
 * two sort headers. onCreate binds the views and requests the group list. A successful reply fills
 * listAll and builds the grid; when the server turns the market on, a second request fills
 * listAllMakter, which initListData turns into section views after the first three children of
 * sl_pocket and matching tabs in llTitle. Drags swap entries in listAll, and a second after
 * release the new type order is sent, while the time and subscription headers sort each section's
 * list in place and rebuild its views. Leaving the screen posts a trimmed copy of listAll on
 * EventBus.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.adapter.PocketManagerAdapter;
import com.zentaria.iportal.adapter.PocketTitlePaixuAdapter;
import com.zentaria.iportal.adapter.PocketitemPaixuAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.bean.pocketManager.PocketMakterBean;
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
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.PocketSortPopup;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportal.view.popup.SelectTypePopup;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Acts as its own SwipeItemClickListener, so taps on grid cells reach onItemClick below, which
 * opens the section-sort popup for groups that can expand.
 */
public class PocketTitlePaixuActivity extends AtyBase implements SwipeItemClickListener{

    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(R.id.tv_apply_history)
    TextView tvApplyHistory;
    @BindView(R.id.tv_tips)
    TextView tvTips;
    /**
     * 设置列表
     */
    @BindView(R.id.swipe_menu)
    SwipeMenuRecyclerView swipeMenu;
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    private PocketTitlePaixuAdapter mAdapter;
    @BindView(R.id.hsv_title)
    HorizontalScrollView hsvTitle;
    /**
     * Scrolling container whose first three children are kept; market section views are appended
     * after them, so section i sits at child i + 3 for scrollToChild, and the scroll listener
     * subtracts 3 to get back to a tab index.
     */
    @BindView(R.id.sl_pocket)
    StickLayout sl_pocket;

    @BindView(skin.support.R.id.title)
    TextView title;
    /**
     * True while the listing-time header is the active sort; the subscription header's handler
     * clears it, and initListData reads it to restore the header look after a rebuild.
     */
    private boolean timeSelect = false;
    /**
     * Each tap of the time header moves this through up, down and normal; only up and down sort,
     * while normal reloads the sections in server order.
     */
    private String timeUpOrDown = "normal";//up-逆序 dowm -正序
    private boolean dingyueSelect = false;
    private TextView tv_shangjia_dingyue_count;
    private ImageView img_shangjia_time_select;
    private ImageView img_shangjia_dingyue_count_select;
    /**
     * Same cycle as timeUpOrDown for the subscription-count header: up sorts by user count
     * ascending, down descending, normal reloads server order.
     */
    private String dingyueUpOrDown = "normal";
    /**
     * Index in llTitle of the highlighted tab. The scroll listener highlights the new tab, resets
     * the tab at this index and then stores the new one; the type popup marks the section at this
     * index as clicked.
     */
    private int currentPosition = 0;
    private LinearLayout lin_pup_select;
    private LinearLayout lin_time_select;
    private LinearLayout lin_dingyue_select;
    private TextView tv_shangjia_time;

    @BindView(R.id.lin_makter)
    LinearLayout linMakter;
    @BindView(R.id.img_select_tpye)
    ImageView imgSelectTpye;
    @BindView(R.id.rle_select)
    RelativeLayout rleSelect;
    /**
     * True while the section picker popup is open; the type icon's selected state is kept equal to
     * it.
     */
    boolean icselectType = false;
    /**
     * Last chosen sort key, "time" or "dingyue", passed to refresh together with selectUpOrDown.
     */
    private String selectTYPE = "";
    private String selectUpOrDown = "";
    /**
     * Created anew each time the type icon opens the picker and not cleared afterwards, so later
     * dismiss calls from tab taps and scrolling act on the last instance.
     */
    SelectTypePopup popupWindow_type = null;

    /**
     * Market sections from GetMarketFrameList; null until that request succeeds. The tab, header
     * and picker handlers that read it are only installed by initListData, which runs after it is
     * set.
     */
    private List<PocketMakterBean.ListBeanX> listAllMakter;

    /**
     * Item的拖拽/侧滑删除时，手指状态发生变化监听。
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = new OnItemStateChangedListener() {
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            // The swipe state is not handled.
            if (actionState == OnItemStateChangedListener.ACTION_STATE_DRAG) { // 拖拽中
                viewHolder.itemView.setBackgroundColor(ContextCompat.getColor(PocketTitlePaixuActivity.this, R.color.dark_pastel_green));
            } else if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) { // 手指松开
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(PocketTitlePaixuActivity.this, demo.com.fsklibrary.R.color.white));
                // Waits one second after release before reading listAll; e.g. groups of type A, B,
                // C in that order become "A,B,C". Each release posts its own save, so several
                // quick drags send several requests.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        String order = "";
                        for (PocketManagerMessageBean.ListBeanX datum : listAll) {
                            order = order + datum.getType() + ",";
                        }
                        // Drops the trailing comma left by the loop; with an empty listAll the
                        // order string stays empty.
                        if (order.endsWith(",")) {
                            order = order.substring(0, order.length() - 1);
                        }
                        _SvcPocketIIHomeSaveTypeOrder(order);

                    }
                }, 1000);
            }
        }
    };


    private GridLayoutManager mLayoutManager;
    private RecyclerView.ItemDecoration mItemDecoration;

    private List<PocketManagerMessageBean.ListBeanX> listAll;

    /**
     * Section-sort popup for the group expanded last; replaced on each new expansion and dismissed
     * when the page scrolls.
     */
    private PocketSortPopup popupWindow;
    //改变顺序
    private OnItemMoveListener onItemMoveListener = new OnItemMoveListener() {
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            // These hold view types, not positions: a drag is refused when the two cells have
            // different view types, so cells only swap with cells of the same kind.
            int fromPosition = srcHolder.getItemViewType();
            int toPosition = targetHolder.getItemViewType();
            if (fromPosition != toPosition) {
                return false;
            } else {
                // Swapping the backing list before notifying keeps listAll in step with what is on
                // screen, which the delayed save and both back handlers read.
                int from = srcHolder.getAdapterPosition();
                int to = targetHolder.getAdapterPosition();
                Collections.swap(listAll, from, to);
                mAdapter.notifyItemMoved(from, to);
                return true;
            }

        }

        // Swipe dismissal is left empty; nothing is removed from listAll through this callback.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // ButterKnife must bind before init, which touches sl_pocket; the group request then fills
        // the rest of the screen when its reply arrives.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_title_paixu);
        ButterKnife.bind(this);
        init();
        GetHumanProductionList();
    }

    /**
     * Looks up the sort header views that ButterKnife does not bind and turns on sticky, smooth
     * scrolling for sl_pocket. It has to run before initListData, which reads every one of these
     * fields.
     */
    private void init() {
        lin_pup_select = (LinearLayout) this.findViewById(R.id.lin_pup_select);
        lin_time_select = (LinearLayout) this.findViewById(R.id.lin_time_select);
        tv_shangjia_time = (TextView) findViewById(R.id.tv_shangjia_time);
        tv_shangjia_dingyue_count = (TextView) findViewById(R.id.tv_shangjia_dingyue_count);
        lin_dingyue_select = (LinearLayout) findViewById(R.id.lin_dingyue_select);
        img_shangjia_time_select = (ImageView) findViewById(R.id.img_shangjia_time_select);
        img_shangjia_dingyue_count_select = (ImageView) findViewById(R.id.img_shangjia_dingyue_count_select);
        sl_pocket.setStickEnabled(true);
        sl_pocket.setSmoothScrollingEnabled(true);
    }

    /**
     * Rebuilds the market area from listAllMakter: one grid view per section in sl_pocket and one
     * tab in llTitle, then the scroll-to-tab sync and the sort and picker handlers. It first
     * clears all tabs and every section view past the three kept children, so a second call does
     * not duplicate sections.
     */
    private void initListData() {        //初始化标题条
        llTitle.removeAllViews();
        if (sl_pocket.getChildCount() > 3) {
            sl_pocket.removeViews(3, sl_pocket.getChildCount() - 3);
        }

        // Tab width from the first value of the app's index list: with more than four sections
        // about 4.5 tabs share it, otherwise it is split evenly; e.g. 1080 gives 240 for six
        // sections and 360 for three. With no sections the width stays 0 and no division happens.
        int gv_title_width = 0;
        if (listAllMakter.size() > 4) {
            gv_title_width = (int) (App.getInstance().getIndexList().get(0) / 4.5);
        } else if (listAllMakter.size() > 0) {
            gv_title_width = App.getInstance().getIndexList().get(0) / listAllMakter.size();
        }

         for (PocketMakterBean.ListBeanX x : listAllMakter) {
            View pockekmaterView = LayoutInflater.from(mContext).inflate(R.layout.pocketmakter_grideview, null);
            MyGridView gv_pocketmakter_mian = (MyGridView) pockekmaterView.findViewById(R.id.gv_all_pocket);
            TextView tv_makter_name = (TextView) pockekmaterView.findViewById(R.id.tv_makter_name);
            tv_makter_name.setText(x.getTypeName());
            gv_pocketmakter_mian.setHorizontalSpacing(0);
            gv_pocketmakter_mian.setVerticalSpacing(0);

            // A section without items still gets its name view, but no adapter and no click
            // listener.
            final List<PocketMakterBean.ListBeanX.ListBean> items = x.getList();
            if (items != null && items.size() > 0) {
                gv_pocketmakter_mian.setAdapter(new PocketManagerAdapter(PocketTitlePaixuActivity.this, R.layout.pocketmakter_grideview_item, items));
                gv_pocketmakter_mian.setNumColumns(2);
                //列表点击事件
                gv_pocketmakter_mian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Tapping a product opens the permission request screen, passing its proId
                        // as a string extra.
                        Intent intent = new Intent(mContext, PocketMakterPermissionApplyActivity.class);
                        intent.putExtra("proId", items.get(position).getProId() + "");
                        startActivity(intent);
                    }
                });
            }
            sl_pocket.addView(pockekmaterView);

            View itemView = LayoutInflater.from(mContext).inflate(R.layout.pocketmakter_title_view, null);
            TextView tv_title = (TextView) itemView.findViewById(R.id.tv_title);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(gv_title_width, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            tv_title.setText(x.getTypeName());
            // Measures the name with no width limit; if text plus 14dp of padding is wider than
            // gv_title_width, the tab grows to fit instead of clipping the name.
            tv_title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), 0);
            int tempWidth = tv_title.getMeasuredWidth() + AppUtil.dpToPx(mContext, 14);
            if (gv_title_width < tempWidth) {
                layoutParams.width = tempWidth;
            }
            itemView.setLayoutParams(layoutParams);

            tv_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tab index plus 3 skips the kept children of sl_pocket; the tap also closes
                    // the section picker and resets its icon and flag.
                    sl_pocket.scrollToChild(listAllMakter.indexOf(x) + 3);
                    if (popupWindow_type!=null){
                        popupWindow_type.dismiss();
                        imgSelectTpye.setSelected(false);
                        icselectType=false;
                    }
                }
            });
            llTitle.addView(itemView);
        }

        //设置标题条可滚动初始化为第一个
        if (listAllMakter.size() > 0) {
            titleBarChangeColor((ViewGroup) llTitle.getChildAt(0), true);

            sl_pocket.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
                @Override
                public void onScrollChange(StickLayout source, View target, int scrollY, int type, int dx, int dy, int position) {
                    Logger2.debug("TAG", scrollY + ":" + type + " : " + dx + " : " + dy + " : " + position);
                    int current = 0;
                    // The reported value minus 3 turns the child position into a section index,
                    // clamped to 0 while the kept children are on screen; e.g. 7 gives section 4,
                    // and 1 gives 0.
                    if (scrollY - 3 >= 0) {
                        current = scrollY - 3;
                    } else {
                        current = 0;
                    }
                    if (currentPosition != current) {
                        // Keeps the active tab in view: past the third tab the strip scrolls by
                        // whole tab widths, e.g. a base value of 1080 gives 1080 / 4.5 * 1.05 =
                        // 252 per tab, so section 4 scrolls to 252 * 2 = 504; near the start it
                        // snaps to the left edge and within two of the end it jumps to the right
                        // edge.
                        if (current > 2 && current < listAllMakter.size() - 2) {
                            int width = (int) (App.getInstance().getIndexList().get(0) / 4.5 * 1.05);
                            hsvTitle.scrollTo(width * (current - 2), 0);
                        } else if (current <= 2) {
                            hsvTitle.scrollTo(0, 0);
                        } else if (current >= listAllMakter.size() - 2) {
                            hsvTitle.fullScroll(hsvTitle.FOCUS_RIGHT);
                        }
                        // The old tab is reset before currentPosition is overwritten, so the next
                        // change clears the right one.
                        titleBarChangeColor((ViewGroup) llTitle.getChildAt(current), true);
                        titleBarChangeColor((ViewGroup) llTitle.getChildAt(currentPosition), false);
                        currentPosition = current;
                    }
                    // Every scroll event closes both popups, including events that keep the same
                    // tab.
                    if (popupWindow_type!=null){
                        popupWindow_type.dismiss();
                    }
                    if (popupWindow!=null){
                        popupWindow.dismiss();
                    }
                }
            });
        }

        //设置点击事件
        if (timeSelect) {
            lin_time_select.setBackgroundResource(R.drawable.pocketmakter_title_select_bg);
            tv_shangjia_time.setTextColor(mContext.getResources().getColor(R.color.theme));
            if (timeUpOrDown.equals("up")) {
                img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
            } else {
                if (timeUpOrDown.equals("down")) {
                    img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_down);
                } else {
                    if (timeUpOrDown.equals("normal")) {
                        img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                    }
                }
            }
        } else {
            tv_shangjia_time.setTextColor(mContext.getResources().getColor(R.color.text_nomal));
            lin_time_select.setBackground(null);
            img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
        }
        if (dingyueSelect) {
            tv_shangjia_dingyue_count.setTextColor(mContext.getResources().getColor(R.color.theme));
            lin_dingyue_select.setBackgroundResource(R.drawable.pocketmakter_title_select_bg);
            if (dingyueUpOrDown.equals("up")) {
                img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
            } else {
                if (dingyueUpOrDown.equals("down")) {
                    img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_down);
                } else {
                    if (dingyueUpOrDown.equals("normal")) {
                        img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                    }
                }
            }
        } else {
            tv_shangjia_dingyue_count.setTextColor(mContext.getResources().getColor(R.color.text_nomal));
            lin_dingyue_select.setBackground(null);
            img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
        }
        // Each tap makes time the active key, resets the subscription header to its default label
        // and icon, and advances the time state: off or normal goes to up, up to down, down to
        // normal. Up and down call refresh to sort in place; normal calls GetMarketFrameList2 to
        // redraw in server order.
        lin_time_select.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {

                lin_time_select.setBackgroundResource(R.drawable.pocketmakter_title_select_bg);
                tv_shangjia_time.setTextColor(mContext.getResources().getColor(R.color.theme));
                //**-----------
                lin_dingyue_select.setBackground(null);
                tv_shangjia_dingyue_count.setTextColor(mContext.getResources().getColor(R.color.text_nomal));
                tv_shangjia_dingyue_count.setText("订阅量");
                img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                dingyueSelect = false;
                selectTYPE = "time";
                if (!timeSelect) {
                    timeSelect = true;
                    timeUpOrDown = "up";
                    img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
                    selectUpOrDown = timeUpOrDown;
                    refresh(selectTYPE, selectUpOrDown);
                } else {
                    if (timeUpOrDown.equals("up")) {
                        timeUpOrDown = "down";
                        img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_down);
                        selectUpOrDown = timeUpOrDown;
                        refresh(selectTYPE, selectUpOrDown);
                    } else {
                        if (timeUpOrDown.equals("down")) {
                            timeUpOrDown = "normal";
                            img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                            GetMarketFrameList2();
                        } else {
                            if (timeUpOrDown.equals("normal")) {
                                timeUpOrDown = "up";
                                img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
                                selectUpOrDown = timeUpOrDown;
                                refresh(selectTYPE, selectUpOrDown);
                            }
                        }
                    }
                }
            }
        });

        // Mirror of the time handler for the subscription count; selectTYPE is set first, so the
        // refresh calls below sort by user count.
        lin_dingyue_select.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.N)
            @Override
            public void onClick(View v) {
                selectTYPE = "dingyue";
                lin_dingyue_select.setBackgroundResource(R.drawable.pocketmakter_title_select_bg);
                tv_shangjia_dingyue_count.setTextColor(mContext.getResources().getColor(R.color.theme));
                //**-----------
                lin_time_select.setBackground(null);
                tv_shangjia_time.setTextColor(mContext.getResources().getColor(R.color.text_nomal));
                tv_shangjia_time.setText("上架时间");
                img_shangjia_time_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                timeSelect = false;
                if (!dingyueSelect) {
                    dingyueSelect = true;
                    dingyueUpOrDown = "up";
                    img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
                    selectUpOrDown = dingyueUpOrDown;
                    refresh(selectTYPE, selectUpOrDown);
                } else {
                    if (dingyueUpOrDown.equals("up")) {
                        dingyueUpOrDown = "down";
                        img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_down);
                        selectUpOrDown = dingyueUpOrDown;
                        refresh(selectTYPE, selectUpOrDown);
                    } else {
                        if (dingyueUpOrDown.equals("down")) {
                            dingyueUpOrDown = "normal";
                            img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_normal);
                            GetMarketFrameList2();
                        } else {
                            if (dingyueUpOrDown.equals("normal")) {
                                dingyueUpOrDown = "up";
                                img_shangjia_dingyue_count_select.setImageResource(R.drawable.icon_pocketmakter_select_up);
                                selectUpOrDown = dingyueUpOrDown;
                                refresh(selectTYPE, selectUpOrDown);
                            }
                        }
                    }
                }
            }
        });

        // Toggles the section picker; icselectType decides whether this tap opens a new popup or
        // closes the current one.
        imgSelectTpye.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (!icselectType) {
                    imgSelectTpye.setSelected(true);
                    icselectType = true;
                    popupWindow_type = new SelectTypePopup(PocketTitlePaixuActivity.this);
                    // Marks only the section at currentPosition as clicked before handing the list
                    // to the popup; the flags live on the shared beans in listAllMakter.
                    for (int i = 0; i < listAllMakter.size(); i++) {
                        if (currentPosition==i){
                            listAllMakter.get(i).setClick(true);
                        }else{
                            listAllMakter.get(i).setClick(false);
                        }
                    }
                    popupWindow_type.setItems(listAllMakter);
                    popupWindow_type.setListener(new SelectTypePopup.Listener() {
                        @Override
                        public void onSelect(PocketMakterBean.ListBeanX bean) {
                            // Picking a section scrolls to its view, plus 3 for the kept children,
                            // and flips the open flag and icon back to closed.
                            sl_pocket.scrollToChild(listAllMakter.indexOf(bean) + 3);
                            imgSelectTpye.setSelected(!icselectType);
                            icselectType = !icselectType;
                        }
                    });
                    popupWindow_type.showAsDropDown(rleSelect);
                } else {
                    imgSelectTpye.setSelected(false);
                    icselectType = false;
                    if (popupWindow_type != null) {
                        popupWindow_type.dismiss();
                    }
                }
            }
        });

    }


    /**
     * Expects each tab layout to hold its TextView at child 0 and the indicator bar at child 1.
     * Selected gives both the theme color; unselected gives black text and a transparent bar.
     */
    private void titleBarChangeColor(ViewGroup view, boolean isSelect) {
        TextView tv_title = (TextView) view.getChildAt(0);
        View vIndicator = view.getChildAt(1);
        if (isSelect) {
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
            vIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.theme));
        } else {
            tv_title.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            vIndicator.setBackgroundColor(ContextCompat.getColor(mContext, R.color.transparent));
        }
    }

    /**
     * Loads the user's groups. With IsOK "1" it stores them in listAll, shows or hides the market
     * area by MarketBet ("Y" also starts GetMarketFrameList, and a value other than "Y" or "N"
     * leaves visibility as it was), then builds the grid through initview. A non-OK reply toasts
     * the server's message; a null parse, failure or error toasts a generic server error.
     */
    public void GetHumanProductionList() {
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        final String funcName = new UrlConfig().funcGetHumanProductionList;
        param.put("AccountId", App.getUid());
        param.put("Func", funcName);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String s = AppUtil.getResultField(response);
                        Logger2.info(funcName, s);
                        // The result field is extracted again for parsing; the logged string s
                        // holds the same value.
                        PocketManagerMessageBean demandMessage = new Gson().fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (demandMessage != null) {
                            if ("1".equals(demandMessage.getIsOK())) {
                                listAll = demandMessage.getList();
                                if ("Y".equals(demandMessage.getMarketBet())) {
                                    tvApplyHistory.setVisibility(View.VISIBLE);
                                    linMakter.setVisibility(View.VISIBLE);
                                    // The market request runs on its own; its reply fills the
                                    // lower area through initListData.
                                    GetMarketFrameList();
                                } else if ("N".equals(demandMessage.getMarketBet())) {
                                    tvApplyHistory.setVisibility(View.GONE);
                                    linMakter.setVisibility(View.GONE);
                                }
                                initview();
                            } else {
                                ToastUtils.showToast(mContext, demandMessage.getMsg());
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
                .builder()
                .post();
    }

    /**
     * Fetches the market sections, stores them in listAllMakter and rebuilds tabs, section views
     * and header handlers through initListData. Errors are reported by toast and leave the earlier
     * list in place.
     */
    public void GetMarketFrameList() {
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        final String funcName = new UrlConfig().funcGetMarketFrameList;
        param.put("AccountId", App.getUid());
        param.put("Func", funcName);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String s = AppUtil.getResultField(response);
                        Logger2.info(funcName, s);
                        PocketMakterBean pocketMakterBean = new Gson().fromJson(AppUtil.getResultField(response), PocketMakterBean.class);
                        if (pocketMakterBean != null) {
                            if ("1".equals(pocketMakterBean.getIsOK())) {
                                listAllMakter = pocketMakterBean.getList();
                                initListData();
                            } else {
                                ToastUtils.showToast(mContext, pocketMakterBean.getMsg());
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
                .builder()
                .post();
    }

    /**
     * Refetches the market sections to show them in server order once a sort is turned off. Unlike
     * GetMarketFrameList it does not assign listAllMakter or rebuild tabs; it only clears the
     * section views and appends fresh ones through showResufsh, so later sorts still start from
     * the earlier lists.
     */
    public void GetMarketFrameList2() {
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        final String funcName = new UrlConfig().funcGetMarketFrameList;
        param.put("AccountId", App.getUid());
        param.put("Func", funcName);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {

                        String s = AppUtil.getResultField(response);
                        Logger2.info(funcName, s);
                        PocketMakterBean pocketMakterBean = new Gson().fromJson(AppUtil.getResultField(response), PocketMakterBean.class);
                        if (pocketMakterBean != null) {
                            if ("1".equals(pocketMakterBean.getIsOK())) {
                                List<PocketMakterBean.ListBeanX> listAllMakter_ = pocketMakterBean.getList();
                                // Clears views past the first three inside the LinearLayout held
                                // by sl_pocket's first child, the same container refresh clears;
                                // the casts throw ClassCastException if that child is not a
                                // FrameLayout holding a LinearLayout.
                                View right = sl_pocket.getChildAt(0);
                                FrameLayout sl = (FrameLayout) right;
                                LinearLayout layout = (LinearLayout) sl.getChildAt(0);
                                if (layout.getChildCount() > 3) {
                                    layout.removeViews(3, layout.getChildCount() - 3);
                                }

                                for (int i = 0; i < listAllMakter_.size(); i++) {
                                    PocketMakterBean.ListBeanX makterBeanX = listAllMakter_.get(i);
                                    List<PocketMakterBean.ListBeanX.ListBean> list = makterBeanX.getList();
                                    showResufsh(list, makterBeanX);
                                }
                            } else {
                                ToastUtils.showToast(mContext, pocketMakterBean.getMsg());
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
                .builder()
                .post();
    }

    /**
     * Sets up the four-column drag grid over listAll. Long-press dragging is on; the move listener
     * limits swaps to matching view types and the state listener saves the order after release.
     * mAdapter is created before those listeners are set, and both of them read it.
     */
    private void initview() {
        title.setText("口袋管家");
        mLayoutManager = new GridLayoutManager(this, 4);
        swipeMenu.setLayoutManager(mLayoutManager);
        swipeMenu.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                .sizeResId(R.dimen.common_divider_10dp)
                .colorResId(demo.com.fsklibrary.R.color.white).build());
        swipeMenu.setSwipeItemClickListener(this);
        swipeMenu.setLongPressDragEnabled(true); // 长按拖拽，默认关闭。
        mAdapter = new PocketTitlePaixuAdapter(this, swipeMenu, true,0);
        swipeMenu.setAdapter(mAdapter);
        mAdapter.setItems(listAll);
        swipeMenu.setOnItemMoveListener(onItemMoveListener);// 监听拖拽，更新UI。
        swipeMenu.setOnItemStateChangedListener(mOnItemStateChangedListener);// 监听拖拽和侧滑删除，更改Item的状态。
    }

    /**
     * Only groups whose NoExpand is "N" react. A second tap on the open group closes its popup; a
     * tap on another clears every group's click flag, closes any open popup and opens a
     * PocketSortPopup under the tapped cell. The adapter is refreshed either way so the click
     * flags are redrawn.
     */
    @Override
    public void onItemClick(View itemView, int position) {
        final PocketManagerMessageBean.ListBeanX item = listAll.get(position);
        if (item.getNoExpand().equals("N")) {
            if (item.isClick()) {
                popupWindow.dismiss();
                item.setClick(false);
            } else {
                for (int i = 0; i < listAll.size(); i++) {
                    listAll.get(i).setClick(false);
                    if (popupWindow != null) {
                        popupWindow.dismiss();
                    }
                }
                item.setClick(true);
                // A fresh popup is built per expansion with the tapped group's bean, so its
                // confirm and cancel callbacks act on this item.
                popupWindow = new PocketSortPopup(this);
                popupWindow.setData(listAll.get(position));
                popupWindow.setListener(new PocketSortPopup.SortCallback() {

                    @Override
                    public void onConfirm(List<PocketManagerMessageBean.ListBeanX.ListBean> data) {
                        // Builds "sectionId,isShow" pairs joined by semicolons; e.g. section 11
                        // shown and 12 hidden give "11,Y;12,N", with the last semicolon removed
                        // below.
                        String order = "";//sectionId1,Y;sectionId2,Y;sectionId3,Y
                        for (PocketManagerMessageBean.ListBeanX.ListBean datum : data) {
                            order = order + datum.getSectionId() + "," + datum.getIsShow() + ";";
                        }
                        if (order.endsWith(";")) {
                            order = order.substring(0, order.length() - 1);
                        }
                        // The group's click flag is only flipped after the server accepts the
                        // order; on a non-OK reply or error it stays set.
                        _SvcPocketII2_HomeSaveSectionOrder(item.getType(), order, item);
                    }

                    @Override
                    public void onCancel(PocketitemPaixuAdapter adapter) {
                        // Cancel flips the flag without any request and redraws the grid.
                        item.setClick(!item.isClick());
                        mAdapter.notifyDataSetChanged();
                    }

                });

                popupWindow.showAsDropDown(itemView);
            }
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 保存排序
     */
    public void _SvcPocketII2_HomeSaveSectionOrder(String TypeId, String Order,
                                                   final PocketManagerMessageBean.ListBeanX listBeanX) {
        // Sends one group's section order under its TypeId. Success toggles that group's click
        // flag and redraws the grid; any other outcome only shows a toast.
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        final String funcName = new UrlConfig().funcSaveSectionOrder;
        param.put("AccountId", App.getUid());
        param.put("TypeId", TypeId);
        param.put("Order", Order);
        param.put("Func", funcName);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String s = AppUtil.getResultField(response);
                        Logger2.debug(funcName, s);
                        BaseBean demandMessage = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (demandMessage != null) {
                            if ("1".equals(demandMessage.getIsOK())) {
                                listBeanX.setClick(!listBeanX.isClick());
                                mAdapter.notifyDataSetChanged();
                            } else {
                                ToastUtils.showToast(mContext, demandMessage.getMsg());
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
                .builder()
                .post();
    }

    @OnClick({R.id.btn_back, R.id.tv_apply_history})
    public void onViewClicked(View view) {
        // Back finishes the screen and posts the trimmed copy of listAll; the history link opens
        // the application history screen.
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                // Nothing is posted when listAll is null or empty, e.g. when the group request
                // never succeeded.
                if (!CollectionUtils.isEmpty(listAll)) {
                    List<PocketManagerMessageBean.ListBeanX> temp = new ArrayList<>();
                    // New group beans are built instead of editing listAll, so dropping hidden
                    // sections here does not change the list the screen holds; the section beans
                    // added below are the same objects, not copies.
                    for (int i = 0; i < listAll.size(); i++) {
                        //new 新的list元素
                        PocketManagerMessageBean.ListBeanX tempItem = new PocketManagerMessageBean.ListBeanX();
                        tempItem.setTypeName(listAll.get(i).getTypeName());
                        tempItem.setType(listAll.get(i).getType());
                        tempItem.setNoExpand(listAll.get(i).getNoExpand());
                        //只保留显示的段内元素
                        List<PocketManagerMessageBean.ListBeanX.ListBean> list = listAll.get(i).getList();
                        List<PocketManagerMessageBean.ListBeanX.ListBean> temp1 = new ArrayList<>();
                        if (!CollectionUtils.isEmpty(list)) {
                            for (int j = 0; j < list.size(); j++) {
                                // Only sections with IsShow "Y" are passed on; any other value,
                                // null included, is dropped.
                                if ("Y".equals(list.get(j).getIsShow())) {
                                    temp1.add(list.get(j));
                                }
                            }
                        }
                        tempItem.setList(temp1);
                        temp.add(tempItem);
                    }
                    MessageGroup messageGroup = new MessageGroup(temp);
                    EventBus.getDefault().post(messageGroup);
                }
                break;
            case R.id.tv_apply_history:
                startActivity(new Intent(mContext, PocketMakterSqHistoryActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * tip:拦截返回键的监听方法
     */
    @Override
    public void onBackPressed() {
        // The system back path posts the same trimmed copy as the back button handler, with the
        // same skip when listAll is empty.
        super.onBackPressed();
        finish();
        List<PocketManagerMessageBean.ListBeanX> temp = new ArrayList<>();
        if (!CollectionUtils.isEmpty(listAll)) {
            for (int i = 0; i < listAll.size(); i++) {
                //new 新的list元素
                PocketManagerMessageBean.ListBeanX tempItem = new PocketManagerMessageBean.ListBeanX();
                tempItem.setTypeName(listAll.get(i).getTypeName());
                tempItem.setType(listAll.get(i).getType());
                tempItem.setNoExpand(listAll.get(i).getNoExpand());
                //只保留显示的段内元素
                List<PocketManagerMessageBean.ListBeanX.ListBean> list = listAll.get(i).getList();
                List<PocketManagerMessageBean.ListBeanX.ListBean> temp1 = new ArrayList<>();
                if (!CollectionUtils.isEmpty(list)) {
                    for (int j = 0; j < list.size(); j++) {
                        if ("Y".equals(list.get(j).getIsShow())) {
                            temp1.add(list.get(j));
                        }
                    }
                }
                tempItem.setList(temp1);
                temp.add(tempItem);
            }
            MessageGroup messageGroup = new MessageGroup(temp);
            EventBus.getDefault().post(messageGroup);
        }

    }

    /**
     * 保存排序
     */
    public void _SvcPocketIIHomeSaveTypeOrder(String Order) {
        // Sends the comma-joined group types from the drag handler. Success changes nothing
        // locally, since listAll already holds the new order; only a non-OK reply, null parse,
        // failure or error shows a toast.
        final WeakHashMap<String, Object> param = new WeakHashMap<>();
        final String funcName = new UrlConfig().funcSaveTypeOrder;
        param.put("AccountId", App.getUid());
        param.put("Order", Order);
        param.put("Func", funcName);
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String s = AppUtil.getResultField(response);
                        Logger2.debug(funcName, s);
                        BaseBean demandMessage = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (demandMessage != null) {
                            if (!"1".equals(demandMessage.getIsOK())) {
                                ToastUtils.showToast(mContext, demandMessage.getMsg());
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
                .builder()
                .post();
    }

    /**
     * Sorts every market section's item list in place by the chosen key and direction, then
     * rebuilds each section view. The old section views are removed first; listAllMakter is loaded
     * by the time this runs, because only the header handlers installed by initListData call it.
     */
    private void refresh(String selectType, String selectUpOrDown) {
        List<PocketMakterBean.ListBeanX.ListBean> List_ = null;
        View right = sl_pocket.getChildAt(0);
        FrameLayout sl = (FrameLayout) right;
        LinearLayout layout = (LinearLayout) sl.getChildAt(0);
        if (layout.getChildCount() > 3) {
            layout.removeViews(3, layout.getChildCount() - 3);
        }
        for (int i = 0; i < listAllMakter.size(); i++) {
            PocketMakterBean.ListBeanX makterBeanX = listAllMakter.get(i);
            List<PocketMakterBean.ListBeanX.ListBean> list = makterBeanX.getList();
            // List_ is the same list object the section bean returned, so sorting it reorders that
            // list rather than a copy.
            List_ = list;
            if (selectType.equals("time")) {
                if (selectUpOrDown.equals("up")) {
                    // Up compares the second item's day against the first, so newer days come
                    // first; items on the same day keep their relative order because
                    // Collections.sort is stable.
                    Collections.sort(List_, new Comparator<Object>() {
                        @RequiresApi(api = Build.VERSION_CODES.O)
                        public int compare(Object o1, Object o2) {
                            return compareBeans((PocketMakterBean.ListBeanX.ListBean) o1, (PocketMakterBean.ListBeanX.ListBean) o2);
                        }

                        @RequiresApi(api = Build.VERSION_CODES.O)
                        public int compareBeans(PocketMakterBean.ListBeanX.ListBean oa1, PocketMakterBean.ListBeanX.ListBean oa2) {
                            if (oa1 instanceof PocketMakterBean.ListBeanX.ListBean
                                    && oa2 instanceof PocketMakterBean.ListBeanX.ListBean) {
                                long oa1StringValue = 0;
                                // A date that does not parse prints the stack trace and then ends
                                // the sort with ClassCastException, which refresh does not catch.
                                try {
                                    oa1StringValue = convertTimeToLong(oa2.getOnlineDt());
                                    long oa2StringValue = convertTimeToLong(oa1.getOnlineDt());
                                    return Long.compare(oa1StringValue, oa2StringValue);

                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                throw new ClassCastException("转换成int类型失败");
                            }
                            throw new ClassCastException("转换成int类型失败");
                        }
                    });
                } else {
                    if (selectUpOrDown.equals("down")) {
                        // Down compares in natural order, so the oldest day comes first.
                        Collections.sort(List_, new Comparator<Object>() {
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            public int compare(Object o1, Object o2) {
                                return compareBeans((PocketMakterBean.ListBeanX.ListBean) o1, (PocketMakterBean.ListBeanX.ListBean) o2);
                            }
                            @RequiresApi(api = Build.VERSION_CODES.O)
                            public int compareBeans(PocketMakterBean.ListBeanX.ListBean oa1, PocketMakterBean.ListBeanX.ListBean oa2) {
                                if (oa1 instanceof PocketMakterBean.ListBeanX.ListBean
                                        && oa2 instanceof PocketMakterBean.ListBeanX.ListBean) {
                                    try {
                                        long oa1StringValue = convertTimeToLong(oa1.getOnlineDt());
                                        long oa2StringValue = convertTimeToLong(oa2.getOnlineDt());
                                        return Long.compare(oa1StringValue, oa2StringValue);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }
                                    throw new ClassCastException("转换成int类型失败");
                                }
                                throw new ClassCastException("转换成int类型失败");
                            }
                        });
                    }
                }
            }

            if (selectType.equals("dingyue")) {
                if (selectUpOrDown.equals("up")) {
                    // Ascending by user count: for counts 5 and 3 the result is 5 - 3 = 2, which
                    // places 3 first.
                    Collections.sort(List_, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            return compareBeans((PocketMakterBean.ListBeanX.ListBean) o1, (PocketMakterBean.ListBeanX.ListBean) o2);
                        }

                        public int compareBeans(PocketMakterBean.ListBeanX.ListBean oa1, PocketMakterBean.ListBeanX.ListBean oa2) {
                            if (oa1 instanceof PocketMakterBean.ListBeanX.ListBean
                                    && oa2 instanceof PocketMakterBean.ListBeanX.ListBean) {
                                int oa1StringValue = oa1.getUserCnt();
                                int oa2StringValue = oa2.getUserCnt();
                                return oa1StringValue - oa2StringValue;
                            }
                            throw new ClassCastException("转换成int类型失败");
                        }
                    });
                } else {
                    if (selectUpOrDown.equals("down")) {
                        // Descending by user count: for oa1 = 3 and oa2 = 5 the result is 5 - 3 =
                        // 2, which places 5 first.
                        Collections.sort(List_, new Comparator() {
                            public int compare(Object o1, Object o2) {
                                return compareBeans((PocketMakterBean.ListBeanX.ListBean) o1, (PocketMakterBean.ListBeanX.ListBean) o2);
                            }

                            public int compareBeans(PocketMakterBean.ListBeanX.ListBean oa1, PocketMakterBean.ListBeanX.ListBean oa2) {
                                if (oa1 instanceof PocketMakterBean.ListBeanX.ListBean
                                        && oa2 instanceof PocketMakterBean.ListBeanX.ListBean) {
                                    int oa2StringValue = oa2.getUserCnt();
                                    int oa1StringValue = oa1.getUserCnt();
                                    return oa2StringValue - oa1StringValue;
                                }
                                throw new ClassCastException("转换成int类型失败");
                            }
                        });
                    }
                }
            }
            // Runs for every section, so a section is rebuilt even when the key or direction
            // matches none of the branches and its list stays unsorted.
            showResufsh(list, makterBeanX);
        }
    }

    /**
     * Inflates one section view with its name and a two-column product grid and appends it to
     * sl_pocket; it is the same layout initListData builds, but without a tab. A null or empty
     * list still adds the name view.
     */
    private void showResufsh(List<PocketMakterBean.ListBeanX.ListBean> showlistgride, PocketMakterBean.ListBeanX makterBeanX) {
        View pockekmaterView = LayoutInflater.from(mContext).inflate(R.layout.pocketmakter_grideview, null);
        MyGridView gv_pocketmakter_mian = (MyGridView) pockekmaterView.findViewById(R.id.gv_all_pocket);
        TextView tv_makter_name = (TextView) pockekmaterView.findViewById(R.id.tv_makter_name);
        tv_makter_name.setText(makterBeanX.getTypeName());
        gv_pocketmakter_mian.setHorizontalSpacing(0);
        gv_pocketmakter_mian.setVerticalSpacing(0);
        if (showlistgride != null && showlistgride.size() > 0) {
            gv_pocketmakter_mian.setAdapter(new PocketManagerAdapter(this, R.layout.pocketmakter_grideview_item, showlistgride));
            gv_pocketmakter_mian.setNumColumns(2);
            gv_pocketmakter_mian.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(mContext, PocketMakterPermissionApplyActivity.class);
                    intent.putExtra("proId", showlistgride.get(position).getProId() + "");
                    startActivity(intent);
                }
            });
        }
        sl_pocket.addView(pockekmaterView);
    }
    /**
     * Parses a yyyy-MM-dd string to epoch milliseconds at midnight in the default time zone, so
     * items listed on the same day compare equal. Text after the date part is ignored by
     * DateFormat.parse, a mismatching format throws ParseException and a null string throws
     * NullPointerException.
     */
    public static Long convertTimeToLong(String str) throws ParseException {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = sdf.parse(str);
        return date.getTime();
    }
}
