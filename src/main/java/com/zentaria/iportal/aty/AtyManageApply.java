/*
 * Lets the user edit the list of home menu entries and save it to the server and the local
 * database. The entries fill a draggable grid whose last tile is a placeholder kept at the end.
 * Below the grid, every menu from the local database is rendered as a section of a sticky scroll
 * layout, with a horizontal title bar kept in step with the scroll position. Tapping an add icon
 * gives the item a new order value, updates every matching icon and inserts the item before the
 * placeholder; tapping a tile in the top grid reverses this. The manage button posts the chosen
 * IDs and, on success, stores the order locally, broadcasts a refresh and closes the screen.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.adapter.DataAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.AllHomeMenu;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DragGridView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.HashMap;
import java.util.List;

public class AtyManageApply extends AtyBase implements GridIconAdapter.OnManageIconClickListener {

    /**
     * Entries of the top grid in display order; the last element is the placeholder tile, and
     * addApply and saveMyApply both keep it last.
     */
    private List<GridViewItemInfo> myApply;

    private AtyGridView atyGridView;

    /**
     * The placeholder tile taken from the end of the loaded list; it is re-appended after each
     * rebuild so it stays the final grid cell.
     */
    private GridViewItemInfo gInfoAdd;

    private TextView tv_cancel;
    private TextView tv_operate_tactic;
    private TextView tv_manage;
    private DragGridView drag_gv_my_apply;
    private StickLayout stickLayout;
    private LinearLayout llTitle;
    private HorizontalScrollView hsvTitle;
    private List<AllHomeMenu> allHomeMenus;
    private ProgressDialog progressDialog;
    /**
     * Maps a section index to the adapter of that section's flat item grid; only sections that
     * have flat items get an entry.
     */
    private HashMap<Integer, GridIconAdapter> refreshView = new HashMap<>();
    /**
     * Index of the highlighted title in the title bar; each scroll callback compares against it so
     * titles are recolored only when the section changes.
     */
    private int currentPosition = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_manage_apply);
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        // initData must run before initListData, which reads myApply and gInfoAdd to build the top
        // grid.
        initView();
        initData();
        initListData();
    }

    private void initView() {
        tv_cancel = (TextView) findViewById(R.id.tv_cancel);
        tv_operate_tactic = (TextView) findViewById(R.id.tv_operate_tactic);
        drag_gv_my_apply = (DragGridView) findViewById(R.id.drag_gv_my_apply);
        tv_manage = (TextView) findViewById(R.id.tv_manage);
        stickLayout = (StickLayout) findViewById(R.id.sl);
        hsvTitle = (HorizontalScrollView) findViewById(R.id.hsv_title);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        tv_manage.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);
        tv_operate_tactic.setOnClickListener(this);
        // The manage button starts selected, and changeAllApplyStatus saves only while it is
        // selected.
        tv_manage.setSelected(true);
        stickLayout.setLock(true);
    }

    /**
     * Loads the saved entries from the local database; with an empty result gInfoAdd stays null.
     */
    private void initData() {
        OfflineDBHelper dbHelper = new OfflineDBHelper(this);
        myApply = dbHelper.getHomeMenuItems();
        if (myApply.size() > 0) {
            gInfoAdd = myApply.get(myApply.size() - 1);
        }
    }

    /**
     * Builds the top grid, then adds one section per menu to stickLayout and one matching title to
     * llTitle, so section i and title i share the same index.
     */
    private void initListData() {
        if (myApply.size() > 0) {
            drag_gv_my_apply.setAdapter(baseAdapter);
            setDragviewHeightBasedOnChildren(drag_gv_my_apply);
        }
        allHomeMenus = new OfflineDBHelper(this).getAllHomeMenus();
        int with = 0;
        // With more than four menus, each title gets the screen width divided by 4.5, so about
        // four and a half titles show at once; otherwise the width is shared equally. On a
        // 1080-pixel screen, six menus give 240 pixels each and three give 360.
        if (allHomeMenus.size() > 4) {
            with = (int) (AppUtil.getScreenSize(this).get(0).intValue() / 4.5);
        } else if (allHomeMenus.size() > 0) {
            with = AppUtil.getScreenSize(this).get(0).intValue() / allHomeMenus.size();
        }
        for (int i = 0; i < allHomeMenus.size(); i++) {
            final AllHomeMenu menu = allHomeMenus.get(i);
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.aty_manage_apply_all_item, null);
            ImageView imgManage = (ImageView) linearLayout.findViewById(R.id.img_manage);
            ImageView imgHot = (ImageView) linearLayout.findViewById(R.id.img_is_hot);
            TextView tvTitle = (TextView) linearLayout.findViewById(R.id.tv_title);
            MyGridView gv = (MyGridView) linearLayout.findViewById(R.id.gv_all_apply);
            gv.setHorizontalSpacing(0);
            gv.setVerticalSpacing(0);
            if (menu.getGridViewItemInfos() != null && menu.getGridViewItemInfos().size() > 0) {
                GridIconAdapter adapter = new GridIconAdapter(this, R.layout.grid_view_item_aty_manage_apply, menu.getGridViewItemInfos(), true, false);
                adapter.setManageIconClickListener(this);
                refreshView.put(i, adapter);
                gv.setAdapter(adapter);
                gv.setNumColumns(4);
                AppUtil.padGridItems(4, menu.getGridViewItemInfos());
            }
            // Group blocks are appended after the section's inflated children; changeIconStatu
            // expects the section's grid at child 1 and group j at child j + 2.
            if (menu.getList() != null && menu.getList().size() > 0) {
                for (final AllFunctionsViewItemInfo itemInfo : menu.getList()) {
                    linearLayout.addView(getGroupView(itemInfo));
                }
            }
            final GridViewItemInfo gridViewItemInfo = menu.getGridViewItemInfo();
            // add title
            tvTitle.setText(gridViewItemInfo.getMenuName());
            imgHot.setVisibility(View.GONE);
            // Group menus get no manage icon; other menus show the selected icon when usrOdr is
            // not -1 and the add icon otherwise. Only the add icon gets a click listener.
            if (gridViewItemInfo.getType().equals("Group")) {
                imgManage.setVisibility(View.GONE);
            } else {
                imgManage.setVisibility(View.VISIBLE);
                if (gridViewItemInfo.getUsrOdr() != -1) {
                    imgManage.setImageResource(R.drawable.manage_selected);
                } else {
                    imgManage.setImageResource(R.drawable.manage_add);
                    imgManage.setOnClickListener(new ManageClickListener(gridViewItemInfo, imgManage));
                }
            }
            stickLayout.addView(linearLayout);


            // add title item
            View view = LayoutInflater.from(this).inflate(R.layout.title_bar_item, null);
            TextView title = (TextView) view.findViewById(R.id.tv_title);
            view.findViewById(com.king.zxing.R.id.line);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(with,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER;
            params.weight = 1;
            title.setText(gridViewItemInfo.getMenuName());
            title.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.UNSPECIFIED);
            int width = title.getMeasuredWidth() + AppUtil.dpToPx(this, 14);
            // A title whose text plus 14 dp is wider than the shared width takes the wider size,
            // so the bar can grow past the screen and scroll.
            if (with < width) {
                params.width = width;
            }
            view.setLayoutParams(params);
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = allHomeMenus.indexOf(menu);
                    // Section i sits at child i + 3 of stickLayout; the same offset appears in the
                    // scroll listener and in changeIconStatu.
                    stickLayout.scrollToChild(position + 3);
                }
            });
            llTitle.addView(view);
        }
        if (allHomeMenus.size() > 0) {
            titleBarChangeColor((ViewGroup) llTitle.getChildAt(0), true);
            stickLayout.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {

                @Override
                public void onScrollChange(StickLayout v, View headerView, int stickPositon, int scrollY, int scrollYReserve,
                              int headerTo, int headerHeight) {

                    Logger2.debug("TAG", stickPositon + ":" + scrollY + " : " + scrollYReserve + " : " + headerTo + " : " + headerHeight);

                    // Converts the stuck child index back to a section index; indices up to 3 all
                    // map to the first title.
                    int position = stickPositon > 3 ? stickPositon - 3 : 0;
                    if (currentPosition != position) {
                        // Keeps the selected title in view. Near the start the bar scrolls to 0
                        // and near the end it scrolls fully right. In between it shifts by
                        // (position - 2) steps, each step being the first App index-list value
                        // divided by 4.5 and scaled by 1.05: if that value were 900, one step is
                        // 210 pixels and position 5 scrolls to 630.
                        if (position > 2 && position < allHomeMenus.size() - 2) {
                            hsvTitle.scrollTo((int) (App.getInstance().getIndexList().get(0).intValue() / 4.5 * 1.05) * (position - 2), 0);
                        } else if (position <= 2) {
                            hsvTitle.scrollTo(0, 0);
                        } else if (position >= allHomeMenus.size() - 2) {
                            hsvTitle.fullScroll(View.FOCUS_RIGHT);
                        }

                        // The new title is highlighted before the previous one is cleared; both
                        // indices refer to llTitle children in section order.
                        titleBarChangeColor((ViewGroup) llTitle.getChildAt(position), true);
                        titleBarChangeColor((ViewGroup) llTitle.getChildAt(currentPosition), false);
                        currentPosition = position;
                    }

                }
            });
        }
    }

    /**
     * Expects a title item whose child 0 is the text and child 1 the underline. Selected means
     * theme color for both; otherwise the text is black and the line transparent.
     */
    private void titleBarChangeColor(ViewGroup group, boolean isSelect) {
        TextView title = (TextView) group.getChildAt(0);
        View line = group.getChildAt(1);
        if (isSelect) {
            title.setTextColor(ContextCompat.getColor(this, R.color.theme));
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.theme));
        } else {
            title.setTextColor(ContextCompat.getColor(this, R.color.black));
            line.setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        }
    }

    /**
     * Builds one group block: a tag, a four-column grid of the group's items that reports add
     * clicks to this activity, and a mark image that Glide loads only when the group's mark is
     * non-empty.
     */
    private View getGroupView(AllFunctionsViewItemInfo itemInfo) {
        View groupView = LayoutInflater.from(this).inflate(R.layout.aty_manage_apply_second_item, null);
        TextView tvTag = (TextView) groupView.findViewById(R.id.tv_functions_item_tag);
        ImageView hot = (ImageView) groupView.findViewById(R.id.img_is_hot);
        MyGridView gv = (MyGridView) groupView.findViewById(R.id.gv_functions_item);
        gv.setNumColumns(4);
        GridIconAdapter adapter = new GridIconAdapter(this, R.layout.grid_view_item_aty_manage_apply, itemInfo.getList(), true, false);
        adapter.setManageIconClickListener(this);
        gv.setAdapter(adapter);
        tvTag.setText(itemInfo.getGridViewItemInfo().getMenuName());
        if (TextUtils.isEmpty(itemInfo.getGridViewItemInfo().getMark())) {
            hot.setVisibility(View.GONE);
        } else {
            hot.setVisibility(View.VISIBLE);
            Glide.with(this)
                    .load(itemInfo.getGridViewItemInfo().getMark())
                    .into(hot);
        }
        return groupView;
    }

    /**
     * Writes order value i to every copy of the item in allHomeMenus, matched by menu ID, and
     * refreshes each view that shows it; i equal to -1 means the item was removed from the top
     * grid.
     */
    private void changeIconStatu(GridViewItemInfo itemInfo, int i) {
        int index = 0;
        for (AllHomeMenu menu : allHomeMenus) {
            if (menu.getGridViewItemInfo() != null && menu.getGridViewItemInfo().getMenuID().equals(itemInfo.getMenuID())) {
                menu.getGridViewItemInfo().setUsrOdr(i);
                // Relies on section index sitting at child index + 3, with the manage icon inside
                // the section's child 0.
                ViewGroup layout = (ViewGroup) stickLayout.getChildAt(index + 3);
                ImageView imgManage = (ImageView) layout.getChildAt(0).findViewById(R.id.img_manage);
                // Removal restores the add icon with a fresh listener; adding shows the selected
                // icon and disables clicks, so the header cannot add the item twice.
                if (i == -1) {
                    imgManage.setImageResource(R.drawable.manage_add);
                    imgManage.setOnClickListener(new ManageClickListener(menu.getGridViewItemInfo(), imgManage));
                    imgManage.setClickable(true);
                } else {
                    imgManage.setImageResource(R.drawable.manage_selected);
                    imgManage.setClickable(false);
                }
            }
            // Group lists are scanned only when the section has no flat items.
            if (menu.getGridViewItemInfos() != null && menu.getGridViewItemInfos().size() > 0) {
                for (final GridViewItemInfo info : menu.getGridViewItemInfos()) {
                    if (info.getMenuID().equals(itemInfo.getMenuID())) {
                        info.setUsrOdr(i);
                        ViewGroup layout = (ViewGroup) stickLayout.getChildAt(index + 3);
                        MyGridView gv = (MyGridView) layout.getChildAt(1);
                        ((GridIconAdapter) gv.getAdapter()).notifyDataSetChanged();
                    }
                }
            } else if (menu.getList() != null && menu.getList().size() > 0) {
                int j = 0;
                for (final AllFunctionsViewItemInfo secondItemInfo : menu.getList()) {
                    for (final GridViewItemInfo info : secondItemInfo.getList()) {
                        if (info.getMenuID().equals(itemInfo.getMenuID())) {
                            info.setUsrOdr(i);
                            ViewGroup layout = (ViewGroup) stickLayout.getChildAt(index + 3);
                            // Group j is child j + 2 of the section and its grid is child 1 of the
                            // group view; j advances once per group whether or not it matched.
                            ViewGroup ll = (ViewGroup) layout.getChildAt(j + 2);
                            MyGridView gv = (MyGridView) ll.getChildAt(1);
                            ((GridIconAdapter) gv.getAdapter()).notifyDataSetChanged();
                        }
                    }
                    j++;
                }
            }
            index++;
        }


    }

    /**
     * Drops the placeholder, appends the new item, re-appends the placeholder, then resets the
     * adapter and recomputes the height so the new tile appears. For [A, ADD], adding B gives [A,
     * B, ADD].
     */
    private void addApply(GridViewItemInfo info) {
        myApply.remove(myApply.size() - 1);
        myApply.add(info);
        myApply.add(gInfoAdd);
        drag_gv_my_apply.setAdapter(baseAdapter);
        setDragviewHeightBasedOnChildren(drag_gv_my_apply);
    }

    private void changeAllApplyStatus() {
        // Shows a progress dialog and disables the manage button until a reply or failure arrives,
        // so no second submission starts while one is in flight.
        if (tv_manage.isSelected() == true) {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在保存……");
            progressDialog.show();
            tv_manage.setClickable(false);
            submitMyMenu();
        }
    }

    private void submitMyMenu() {
        // Subtracting one skips the trailing placeholder.
        int size = baseAdapter.getSize() - 1;
        String ids = "";
        for (int i = 0; i < size; i++) {
            // IDs are read from the grid's view holders at positions 0 to size - 1 rather than
            // from myApply. Each ID is followed by a comma, so entries A and B give "A,B,"; with
            // no entries a lone comma is sent.
            ApplyItemHolder holder = (ApplyItemHolder) drag_gv_my_apply.adapter.getViewHolder(i, drag_gv_my_apply);
            ids += holder.menuInfo.getMenuID() + ",";
        }
        final String val = ids;
        // Posts the ID string as Val with the action Frm-SaveMyPocket for the current account.
        RestClient.builder()
                .setBaseUrl(UrlConfig.SERVICE_URL)
                .putParam("AccountId", AppPrefs.uid(this))
                .putParam("Val", (ids.isEmpty()) ? "," : ids)
                .putParam("Func", "Frm-SaveMyPocket")
                .setCallback(new StringCallback() {

                    @Override
                    public void onSuccess(String response) {
                        tv_manage.setClickable(true);
                        String result = AppUtil.getResultField(response);
                        CommonResult commonResult = JSONObject.parseObject(result, CommonResult.class);
                        // IsOk "0" shows the server message and keeps the screen open; IsOk "1"
                        // goes on to store the order locally.
                        if (commonResult.getIsOk().equals("0")) {
                            progressDialog.dismiss();
                            ToastUtils.show(AtyManageApply.this, commonResult.getMsg());
                        } else if (commonResult.getIsOk().equals("1")) {
                            saveMyApply(val);
                        }
                    }
                })
                .setErrorHandler(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        tv_manage.setClickable(true);
                        progressDialog.dismiss();
                        ToastUtils.show(AtyManageApply.this, R.string.server_error);
                    }
                })
                .setFailureHandler(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        tv_manage.setClickable(true);
                        progressDialog.dismiss();
                        ToastUtils.show(AtyManageApply.this, R.string.server_error);
                    }
                })
                .build().post();
    }

    private void saveMyApply(String ids) {
        // Rebuilds myApply from the same holders that submitMyMenu read, then stores the order
        // before re-appending the placeholder, so the placeholder is not written to the database.
        int size = baseAdapter.getSize() - 1;
        myApply.clear();

        for (int i = 0; i < size; i++) {
            ApplyItemHolder holder = (ApplyItemHolder) drag_gv_my_apply.adapter.getViewHolder(i, drag_gv_my_apply);
            myApply.add(holder.menuInfo);
        }
        OfflineDBHelper dbHelper = new OfflineDBHelper(AtyManageApply.this);
        dbHelper.updateMenuOrder(myApply);
        myApply.add(gInfoAdd);
        // 刷新首页我的申请
        sendBroadcast(new Intent("com.zentaria.iportal.frg.refresh.owner"));
        progressDialog.dismiss();
        onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.tv_cancel:
                onBackPressed();
                break;
            case R.id.tv_manage:
                changeAllApplyStatus();
                break;
            default:
                break;
        }
    }

    /**
     * Sets the drag grid's height to fit all its rows of four. It measures each item's view with
     * unspecified specs, sums the heights of items in complete rows, averages them per row and
     * multiplies by the row count, including a partial row.
     */
    public void setDragviewHeightBasedOnChildren(
            DragGridView drag_gv_my_apply) {
        // first
        DataAdapter.DataViewHolder holder = drag_gv_my_apply.adapter.getViewHolder(0, drag_gv_my_apply);
        View listItem = holder.itemView;
        listItem.measure(0, 0);
        int firstHeight = listItem.getMeasuredHeight();

        // 4x items
        int totalHeight = 0;
        // Only items in complete rows are measured; with 6 items, that is the first 4.
        for (int i = 0; i < baseAdapter.getSize() - baseAdapter.getSize() % 4; i++) {
            DataAdapter.DataViewHolder itemHolder = drag_gv_my_apply.adapter.getViewHolder(i, drag_gv_my_apply);
            View itemView = itemHolder.itemView;
            itemView.measure(0, 0);
            totalHeight += itemView.getMeasuredHeight();
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) drag_gv_my_apply
                .getLayoutParams();
        int mise = (baseAdapter.getSize() % 4 == 0 ? 0 : 1);
        int rowNumber=baseAdapter.getSize() / 4;
        // fewer than four items: a single row as high as the first item
        if(rowNumber!=0) {
            // With 6 items of 100 pixels each: the total is 400, rowNumber is 1 and mise is 1, so
            // the height is 400 / 4 / 1 * 2 = 200. With fewer than four items rowNumber is 0 and
            // the first item's height is used. The placeholder counts as an item.
            params.height =  (int)(totalHeight / 4.0 / rowNumber * (rowNumber + mise));
        }else{
            params.height = firstHeight;
        }
    }

    @Override
    public void onManageIconClick(GridViewItemInfo gridViewInfo, GridIconAdapter gridViewAdapter) {
        // 刷新管理标志
        int position = myApply.size() == 1 ? 1 : myApply.get(myApply.size() - 2).getUsrOdr() + 1;
        changeIconStatu(gridViewInfo, position);
        addApply(gridViewInfo);
    }

    private class ManageClickListener implements View.OnClickListener {

        GridViewItemInfo itemInfo;
        ImageView manageView;

        public ManageClickListener(GridViewItemInfo itemInfo, ImageView manageView) {
            this.itemInfo = itemInfo;
            this.manageView = manageView;
        }

        @Override
        public void onClick(View paramView) {
            // Same order rule and steps as onManageIconClick, triggered by the add icon in a
            // section header.
            int position = myApply.size() == 1 ? 1 : myApply.get(myApply.size() - 2).getUsrOdr() + 1;
            changeIconStatu(itemInfo, position);
            addApply(itemInfo);
        }
    }

    /**
     * Adapter for the drag grid, backed by myApply. A tile whose menu ID is "ADD" is drawn as the
     * placeholder with text and icons hidden. Every other tile stores its entry in the holder,
     * where submitMyMenu, saveMyApply and the tile click read it.
     */
    DataAdapter baseAdapter = new DataAdapter() {
        @Override
        public DataViewHolder createViewHolder(ViewGroup viewGroup) {
            return new ApplyItemHolder(getLayoutInflater().inflate(R.layout.subscribe_category_item, null));
        }

        @Override
        @RequiresApi(api = 16)
        public void bindViewHolder(int i, DataViewHolder dataViewHolder) {

            ImageView imgIcon = ((ApplyItemHolder) dataViewHolder).iconView;
            ImageView imgMutelect = ((ApplyItemHolder) dataViewHolder).deleteView;
            RelativeLayout rl = ((ApplyItemHolder) dataViewHolder).bgLayout;
            TextView tvTitle = ((ApplyItemHolder) dataViewHolder).titleView;
            if (myApply.get(i).getMenuID().equals("ADD")) {
                rl.setBackground(getResources().getDrawable(
                        R.drawable.manage_zw_add));
                tvTitle.setVisibility(View.INVISIBLE);
                imgIcon.setVisibility(View.INVISIBLE);
                imgMutelect.setVisibility(View.INVISIBLE);
            } else {
                tvTitle.setVisibility(View.VISIBLE);
                imgIcon.setVisibility(View.VISIBLE);
                imgMutelect.setVisibility(View.VISIBLE);
                tvTitle.setText(myApply.get(i).getMenuName());
                rl.setBackgroundColor(getResources().getColor(R.color.gray_page_bg));
                ImageLoader3.loadIcon(AtyManageApply.this,
                        myApply.get(i).getIconName(), imgIcon);
                ((ApplyItemHolder) dataViewHolder).menuInfo = myApply.get(i);
            }
        }

        @Override
        public void selectItem(int i, int i1, boolean selected) {

        }

        @Override
        public long getItemIdAt() {
            return 0;
        }

        @Override
        public Object getItemAt(int position) {
            return null;
        }

        @Override
        public int getSize() {
            return myApply.size();
        }
    };

    /**
     * View holder for drag grid tiles; menuInfo is replaced only when a real entry is bound.
     */
    class ApplyItemHolder extends DataAdapter.DataViewHolder {

        TextView titleView;
        ImageView iconView;
        ImageView deleteView;
        RelativeLayout bgLayout;
        GridViewItemInfo menuInfo = new GridViewItemInfo();

        public ApplyItemHolder(View itemView) {
            super(itemView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap acts only when menuInfo carries an ID. It marks the item removed in
                    // every section, drops it from myApply by equality, and rebuilds the grid and
                    // its height.
                    if (menuInfo.getMenuID() != null) {
                        changeIconStatu(menuInfo, -1);

                        myApply.remove(menuInfo);
                        drag_gv_my_apply.setAdapter(baseAdapter);
                        setDragviewHeightBasedOnChildren(drag_gv_my_apply);

                    }
                }
            });
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            iconView = (ImageView) itemView.findViewById(R.id.img_icon);
            deleteView = (ImageView) itemView.findViewById(R.id.img_manage_delect);
            bgLayout = (RelativeLayout) itemView.findViewById(R.id.rl_bg);

        }
    }

}
