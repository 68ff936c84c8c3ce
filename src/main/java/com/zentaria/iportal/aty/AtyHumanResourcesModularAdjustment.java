/*
 * Lets the user pick and order the subcategory items shown for each parent category. initData
 * fetches the categories and makes one tab per category. The first tab selection calls GetEditList
 * to load that tab's chosen and available items; later selections go through saveData, which
 * stores the current tab and then calls choiseItem to show the new one. Taps in either grid change
 * the chosen list and call saveData, and each save posts the chosen items of every loaded
 * category. All methods share listBeanXList1, isClickNum and tempNum, and they run on the callback
 * threads RestClient uses.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.adapter.DataAdapter;
import com.zentaria.iportal.adapter.SubclassGridAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GetHumanProductionShowBean;
import com.zentaria.iportal.bean.PocketButlerCategoryOrderSetBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DragGridView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the manage-icon listener so the all-items grid reports taps through
 * onManageIconClick; clicks on the back button and the edit icon reach onClick.
 */
public class AtyHumanResourcesModularAdjustment extends AtyBase implements SubclassGridAdapter.OnManageIconClickListener {
    private Button btn_back;
    private TextView title;

    private ScrollView sv_view;
    private TextView tv_title_home, tv_title_home_Info, tv_title, tv_title_info, tv_name_suspend;
    private DragGridView drag_gv_my_apply;
    private MyGridView gv_all_apply;

    private TabLayout mTabLayout;
    private int screenWidth;

    /**
     * One entry per parent category, in tab order. An entry's getList() stays empty until
     * GetEditList has filled it, and saveData, choiseItem and onBackPressed use that emptiness to
     * tell a loaded tab from one that is not loaded.
     */
    private List<GetHumanProductionListBean.ListBeanX> listBeanXList1 = new ArrayList<>();

    /**
     * Index of the current tab in listBeanXList1. Every list access below depends on it, so it
     * must change only through choiseItem or onActivityResult.
     */
    private int isClickNum = 0;

    private GetHumanProductionListBean.ListBeanX.ListBean xListBean = new GetHumanProductionListBean.ListBeanX.ListBean();

    private SubclassGridAdapter gridViewAdapter;

    /**
     * Number of chosen items in the current tab, passed to the drag grid as its end-drag count. It
     * is recomputed after every add, remove or tab switch, so the starting 4 is only a
     * placeholder.
     */
    int tempNum = 4;

    /**
     * Makes the first tab selection after a load fetch items instead of saving. onActivityResult
     * sets it back to true before reloading.
     */
    private boolean isFirst = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_human_resources_modular_adjustment);

        // screenWidth is treated as pixels: setIndicatorWidth passes it to pxToDp. It takes the
        // first entry of the app's cached index list when there is one, otherwise the first entry
        // from AppUtil.getScreenSize.
        if (App.getInstance().getIndexList() != null) {
            screenWidth = App.getInstance().getIndexList().get(0);
        } else {
            screenWidth = AppUtil.getScreenSize(this).get(0);
        }

        app = App.getInstance();
        app.addActivity(this);

        initView();

        initData();

    }

    private void initView() {
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        title = findViewById(skin.support.R.id.title);
        title.setText("编辑");

        sv_view = findViewById(R.id.sv_view);
        tv_title_home = findViewById(R.id.tv_title_home);
        tv_title_home_Info = findViewById(R.id.tv_title_home_Info);
        tv_title = findViewById(R.id.tv_title);
        tv_title_info = findViewById(R.id.tv_title_info);
        drag_gv_my_apply = findViewById(R.id.drag_gv_my_apply);

        gv_all_apply = findViewById(R.id.gv_all_apply);

        mTabLayout = findViewById(R.id.mTabLayout);
        // Whichever selection reaches this listener first after a load, isFirst makes it fetch
        // items for isClickNum instead of saving. Later selections pass the new tab's position to
        // saveData, which stores the current tab and then switches to the new one.
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (isFirst) {
                    isFirst = false;
                    GetEditList();
                } else {
                    saveData(tab.getPosition());
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        findViewById(R.id.iv_human_edit).setOnClickListener(this);
    }

    private void initData() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Func", "AppPocketManage-GetParentClass");
        // Posts a GetParentClass request for the user. On IsOK "1" with a non-empty list, the
        // response becomes listBeanXList1 and the tabs are rebuilt. Any other reply, or a failure
        // or error, only shows a toast.
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        string = AppUtil.getResultField(string);

                        GetHumanProductionListBean getHumanProductionListBean = JSON.parseObject(string, GetHumanProductionListBean.class);
                        if (getHumanProductionListBean != null) {
                            if ("1".equals(getHumanProductionListBean.getIsOK())) {
                                if (getHumanProductionListBean.getList() != null && getHumanProductionListBean.getList().size() != 0) {
                                    List<GetHumanProductionListBean.ListBeanX> getHumanProductionList = getHumanProductionListBean.getList();
                                    listBeanXList1 = getHumanProductionList;

                                    // Clears the tabs of an earlier load, so a reload from
                                    // onActivityResult does not add a second set.
                                    mTabLayout.removeAllTabs();
                                    for (int i = 0; i < listBeanXList1.size(); i++) {
                                        mTabLayout.addTab(mTabLayout.newTab());
                                    }
                                    for (int i = 0; i < listBeanXList1.size(); i++) {
                                        mTabLayout.getTabAt(i).setText(listBeanXList1.get(i).getParentClassName());
                                    }
                                    // Selects the tab at isClickNum, which is 0 after both a fresh
                                    // start and a reload. Tab widths are then set once the strip
                                    // is laid out.
                                    mTabLayout.getTabAt(isClickNum).select();
                                    setIndicatorWidth(mTabLayout);

                                }
                            } else
                                ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getHumanProductionListBean.getMsg());
                        } else
                            ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Fetches the items for the category at isClickNum and stores them in that category's three
     * slots. It then binds the chosen items to the drag grid and all items to the lower grid. It
     * needs listBeanXList1 to be loaded and isClickNum to be in range.
     */
    private void GetEditList() {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("ParentClassId", listBeanXList1.get(isClickNum).getParentClassId());
        param.put("Func", "AppPocketManage-GetEditListSp2");
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        string = AppUtil.getResultField(string);

                        final GetHumanProductionShowBean getHumanProductionShowBean = JSON.parseObject(string, GetHumanProductionShowBean.class);
                        // The same string is parsed twice, which gives a second, separate bean
                        // tree. Slot 2 is built from this second parse, not from the first.
                        final GetHumanProductionShowBean getHumanProductionShowBean1 = JSON.parseObject(string, GetHumanProductionShowBean.class);
                        if (getHumanProductionShowBean != null) {
                            if ("1".equals(getHumanProductionShowBean.getIsOK())) {
                                if (getHumanProductionShowBean.getList() != null) {

                                    List<GetHumanProductionShowBean.ListBean> getHumanProductionShows = getHumanProductionShowBean.getList();
                                    // The code expects at least two groups in the reply: group 0
                                    // holds the chosen items and group 1 holds all items. A
                                    // shorter list would throw here.
                                    tv_title_home.setText(getHumanProductionShows.get(0).getTitle());
                                    tv_title_home_Info.setText(getHumanProductionShows.get(0).getInfo());
                                    tv_title.setText(getHumanProductionShows.get(1).getTitle());
                                    tv_title_info.setText(getHumanProductionShows.get(1).getInfo());

                                    // index 0: chosen items, 1: all items, 2: working copy used when reordering
                                    listBeanXList1.get(isClickNum).getList().clear();
                                    listBeanXList1.get(isClickNum).getList().add(new GetHumanProductionListBean.ListBeanX.ListBean(getHumanProductionShowBean.getList().get(0).getId(), getHumanProductionShowBean.getList().get(0).getTitle(), getHumanProductionShowBean.getList().get(0).getInfo(), getHumanProductionShowBean.getList().get(0).getList()));
                                    listBeanXList1.get(isClickNum).getList().add(new GetHumanProductionListBean.ListBeanX.ListBean(getHumanProductionShowBean.getList().get(1).getId(), getHumanProductionShowBean.getList().get(1).getTitle(), getHumanProductionShowBean.getList().get(1).getInfo(), getHumanProductionShowBean.getList().get(1).getList()));
                                    listBeanXList1.get(isClickNum).getList().add(new GetHumanProductionListBean.ListBeanX.ListBean(getHumanProductionShowBean1.getList().get(0).getId(), getHumanProductionShowBean1.getList().get(0).getTitle(), getHumanProductionShowBean1.getList().get(0).getInfo(), getHumanProductionShowBean1.getList().get(0).getList()));


                                    // The chosen count sets how far the drag grid allows dragging.
                                    // The grid's height is then recomputed from that count.
                                    tempNum = listBeanXList1.get(isClickNum).getList().get(0).getList().size();
                                    drag_gv_my_apply.setEndDrag(true);
                                    drag_gv_my_apply.setEndDragNum(tempNum);
                                    drag_gv_my_apply.setAdapter(baseAdapter);
                                    setDragviewHeightBasedOnChildren(drag_gv_my_apply);

                                    gridViewAdapter = new SubclassGridAdapter(AtyHumanResourcesModularAdjustment.this, R.layout.item_human_resources_modular_adjustment, listBeanXList1.get(isClickNum).getList().get(1).getList());
                                    gridViewAdapter.setOnManageIconClickListener(AtyHumanResourcesModularAdjustment.this);
                                    gv_all_apply.setAdapter(gridViewAdapter);
                                    sv_view.smoothScrollTo(0, 0);

                                } else
                                    ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                            } else {
                                ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getHumanProductionShowBean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Backs the drag grid. getSize is the chosen count, and bindViewHolder fills each cell from
     * slot 0 of the current category, so the grid always reflects listBeanXList1 at isClickNum.
     */
    DataAdapter baseAdapter = new DataAdapter() {
        @Override
        public int getSize() {
            return listBeanXList1.get(isClickNum).getList().get(0).getList().size();
        }

        @Override
        public Object getItemAt(int position) {
            return listBeanXList1.get(isClickNum).getList().get(position);
        }

        @Override
        public long getItemIdAt() {
            return 0;
        }

        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void bindViewHolder(int position, DataViewHolder holder) {
            ImageView iconImage = ((AtyHumanResourcesModularAdjustment.ItemViewHolder) holder).iconImage;
            TextView titleText = ((AtyHumanResourcesModularAdjustment.ItemViewHolder) holder).titleText;
            ImageView deleteImage = ((AtyHumanResourcesModularAdjustment.ItemViewHolder) holder).deleteImage;
            RelativeLayout itemBackground = ((AtyHumanResourcesModularAdjustment.ItemViewHolder) holder).itemBackground;

            // A cell is filled only when the chosen entry at that position is non-null. The bound
            // bean is stored in the holder so that taps and saveData can find which item the cell
            // shows.
            if (listBeanXList1.get(isClickNum).getList().get(0).getList().get(position) != null) {
                titleText.setVisibility(View.VISIBLE);
                iconImage.setVisibility(View.VISIBLE);
                deleteImage.setVisibility(View.VISIBLE);
                itemBackground.setBackgroundColor(getResources().getColor(R.color.gray_page_bg));
                titleText.setText(listBeanXList1.get(isClickNum).getList().get(0).getList().get(position).getSubclassName());
                Glide.with(AtyHumanResourcesModularAdjustment.this).load(listBeanXList1.get(isClickNum).getList().get(0).getList().get(position).getIcon()).into(iconImage);
                ((AtyHumanResourcesModularAdjustment.ItemViewHolder) holder).selectedBean = listBeanXList1.get(isClickNum).getList().get(0).getList().get(position);
            }
        }

        @Override
        public DataViewHolder createViewHolder(ViewGroup parent) {
            return new AtyHumanResourcesModularAdjustment.ItemViewHolder(getLayoutInflater().inflate(R.layout.item_human_resources_modular_adjustment, null));
        }

        @Override
        public void selectItem(int pos, int position, boolean isselected) {
        }
    };

    /**
     * Holds a drag-grid cell's views and the bean bound to it. A tap on the cell removes that bean
     * from the chosen list.
     */
    class ItemViewHolder extends DataAdapter.DataViewHolder {
        /**
         * Starts as an empty bean whose subclass id is null. A tap on a cell that was never bound
         * therefore fails the check in onClick and does nothing.
         */
        GetHumanProductionListBean.ListBeanX.ListBean selectedBean = new GetHumanProductionListBean.ListBeanX.ListBean();
        TextView titleText;
        ImageView iconImage;
        ImageView deleteImage;
        RelativeLayout itemBackground;

        public ItemViewHolder(View convertView) {
            super(convertView);
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Removes the bound bean from the chosen list, then drops entries with a null
                    // or empty name. If any remain, the grids are refreshed and the change is
                    // saved. If none remain, the bean is put back.
                    if (selectedBean.getSubclassId() != null && !"".equals(selectedBean.getSubclassId())) {
                        listBeanXList1.get(isClickNum).getList().get(0).getList().remove(selectedBean);

                        // j-- after a removal makes the same index be checked again. For [A,
                        // blank, blank, B], removing at j=1 moves the second blank to index 1, and
                        // it is removed on the next pass instead of being skipped.
                        for (int j = 0; j < listBeanXList1.get(isClickNum).getList().get(0).getList().size(); j++) {
                            if (listBeanXList1.get(isClickNum).getList().get(0).getList().get(j).getSubclassName() == null ||
                                    "".equals(listBeanXList1.get(isClickNum).getList().get(0).getList().get(j).getSubclassName())) {
                                listBeanXList1.get(isClickNum).getList().get(0).getList().remove(j);
                                j--;
                            }
                        }

                        tempNum = listBeanXList1.get(isClickNum).getList().get(0).getList().size();

                        if (tempNum != 0) {
                            drag_gv_my_apply.setEndDragNum(tempNum);
                            drag_gv_my_apply.setAdapter(baseAdapter);
                            setDragviewHeightBasedOnChildren(drag_gv_my_apply);

                            // Finds the removed item in the all-items list by subclass id and sets
                            // its IsSelect to "0". The lower grid is then rebound so its state
                            // matches.
                            for (int i = 0; i < listBeanXList1.get(isClickNum).getList().get(1).getList().size(); i++) {
                                if (selectedBean.getSubclassId().equals(listBeanXList1.get(isClickNum).getList().get(1).getList().get(i).getSubclassId())) {
                                    listBeanXList1.get(isClickNum).getList().get(1).getList().get(i).setIsSelect("0");
                                    break;
                                }
                            }
                            gridViewAdapter.setItems(listBeanXList1.get(isClickNum).getList().get(1).getList());
                            gridViewAdapter.notifyDataSetChanged();
                            saveData(isClickNum);

                        } else {
                            // at least one item has to stay chosen, so put the removed one back
                            TipUtils.showTip(AtyHumanResourcesModularAdjustment.this,"必须保留一项指标");
                            // The bean is re-added at the end of the list, so it can come back in
                            // a different position. The drag grid is not rebound here.
                            listBeanXList1.get(isClickNum).getList().get(0).getList().add(selectedBean);
                            tempNum = listBeanXList1.get(isClickNum).getList().get(0).getList().size();
                        }
                    }
                }
            });
            titleText = convertView.findViewById(R.id.tv_title);
            iconImage = convertView.findViewById(R.id.img_icon);
            deleteImage = convertView.findViewById(R.id.img_manage_delect);
            itemBackground = convertView.findViewById(R.id.rl_bg);
        }
    }

    /**
     * Sets the drag grid's layout height for a two-column layout. It measures the cells of the
     * full rows, averages a row, and multiplies by the row count, counting one extra row when the
     * item count is odd.
     */
    private void setDragviewHeightBasedOnChildren(DragGridView dragGridView) {
        View listItem = dragGridView.adapter.getViewHolder(0, dragGridView).itemView;
        listItem.measure(0, 0);
        int item = listItem.getMeasuredHeight();

        int totalHeight = 0;
        int size;

        // The loop covers only the full rows: for 5 items it measures cells 0 to 3 and leaves out
        // the odd last cell.
        for (int i = 0; i < baseAdapter.getSize() - (baseAdapter.getSize() % 2); i++) {

            View listItem2 = dragGridView.adapter.getViewHolder(i, dragGridView).itemView;
            listItem2.measure(0, 0);
            totalHeight += listItem2.getMeasuredHeight();
        }
        if (baseAdapter.getSize() % 2 == 0) {
            size = 0;
        } else {
            size = 1;
        }
        LinearLayout.LayoutParams params1 = (LinearLayout.LayoutParams) dragGridView.getLayoutParams();


        // two columns: average row height times the number of rows
        if (baseAdapter.getSize() / 2 == 0) {
            params1.height = item;
        } else {
            // Example: 5 cells of 100 px give totalHeight 400 and size 1, so (400 / 2.0) / 2 * (1
            // + 2) = 300 px for three rows. With 0 or 1 items, getSize() / 2 is 0 and the height
            // of cell 0 is used.
            params1.height = (int) (((totalHeight / 2.0) / (baseAdapter.getSize() / 2) * (size + baseAdapter.getSize() / 2)));
        }

    }


    /**
     * Adds a tapped item from the all-items grid to the end of the current chosen list, after
     * dropping blank-named entries. It then rebinds the drag grid, marks the item "1" in the
     * all-items list and saves. This method does not check whether the item is already chosen.
     */
    @Override
    public void onManageIconClick(GetHumanProductionListBean.ListBeanX.ListBean gridViewInfo, SubclassGridAdapter gridViewAdapter) {

        for (int i = 0; i < listBeanXList1.get(isClickNum).getList().get(0).getList().size(); i++) {
            if (listBeanXList1.get(isClickNum).getList().get(0).getList().get(i).getSubclassName() == null ||
                    "".equals(listBeanXList1.get(isClickNum).getList().get(0).getList().get(i).getSubclassName())) {
                listBeanXList1.get(isClickNum).getList().get(0).getList().remove(i);
                i--;
            }
        }

        listBeanXList1.get(isClickNum).getList().get(0).getList().add(gridViewInfo);

        tempNum = listBeanXList1.get(isClickNum).getList().get(0).getList().size();
        drag_gv_my_apply.setEndDragNum(tempNum);
        drag_gv_my_apply.setAdapter(baseAdapter);
        setDragviewHeightBasedOnChildren(drag_gv_my_apply);

        for (int i = 0; i < listBeanXList1.get(isClickNum).getList().get(1).getList().size(); i++) {
            if (gridViewInfo.getSubclassId().equals(listBeanXList1.get(isClickNum).getList().get(1).getList().get(i).getSubclassId())) {
                listBeanXList1.get(isClickNum).getList().get(1).getList().get(i).setIsSelect("1");
                break;
            }
        }
        gridViewAdapter.setItems(listBeanXList1.get(isClickNum).getList().get(1).getList());
        gridViewAdapter.notifyDataSetChanged();
        saveData(isClickNum);
    }


    /**
     * Back goes through onBackPressed, so the current tab is saved before the screen closes.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.iv_human_edit:
                List<PocketButlerCategoryOrderSetBean> editData = new ArrayList<>();
                for (int i = 0; i < listBeanXList1.size(); i++) {
                    editData.add(new PocketButlerCategoryOrderSetBean(listBeanXList1.get(i).getParentClassId(), listBeanXList1.get(i).getParentClassName()));
                }
                Intent intent = new Intent(this, AtyPocketButlerCategoryOrderSet.class);
                intent.putExtra("editData", (Serializable) editData);
                // Opens the category order screen with each category's id and name. The result
                // comes back through onActivityResult, which reloads only when resultCode is 1.
                startActivityForResult(intent, 200);
                break;
        }
    }

    /**
     * Saves the current tab's drag order into its chosen list, switches to tab num when it
     * differs, then posts the chosen items of every loaded category. Passing isClickNum saves
     * without switching.
     */
    private void saveData(int num) {
        // The current tab's items are not loaded yet, so there is nothing of it to save.
        if (listBeanXList1.get(isClickNum).getList().size() == 0) {
            if (num != isClickNum) {
                choiseItem(num);
            }
            return;
        }
        for (int i = 0; i < listBeanXList1.get(isClickNum).getList().get(0).getList().size(); i++) {
            if (listBeanXList1.get(isClickNum).getList().get(0).getList().get(i).getSubclassName() == null ||
                    "".equals(listBeanXList1.get(isClickNum).getList().get(0).getList().get(i).getSubclassName())) {
                listBeanXList1.get(isClickNum).getList().get(0).getList().remove(i);
                i--;
            }
        }

        // read the chosen items in the order currently shown by the drag grid
        final List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> homeHumanChooseBeanList = new ArrayList<>();
        // The drag grid's holders are read by position, so this list follows the order on screen
        // after any dragging, not the order in slot 0. It assumes there is one bound holder for
        // each chosen entry.
        for (int i = 0; i < listBeanXList1.get(isClickNum).getList().get(0).getList().size(); i++) {
            homeHumanChooseBeanList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(listBeanXList1.get(isClickNum).getParentClassId(), ((AtyHumanResourcesModularAdjustment.ItemViewHolder) drag_gv_my_apply.adapter.getViewHolder(i, drag_gv_my_apply)).selectedBean.getSubclassId()));
        }

        // Slot 2 is rebuilt by matching each on-screen subclass id to its bean in slot 0. Slot 0
        // is then replaced by slot 2, which stores the dragged order in the model.
        listBeanXList1.get(isClickNum).getList().get(2).getList().clear();
        for (int i = 0; i < homeHumanChooseBeanList.size(); i++) {
            for(int j = 0; j < listBeanXList1.get(isClickNum).getList().get(0).getList().size(); j++) {
                if(homeHumanChooseBeanList.get(i).getCode().equals(listBeanXList1.get(isClickNum).getList().get(0).getList().get(j).getSubclassId())){
                    listBeanXList1.get(isClickNum).getList().get(2).getList().add(listBeanXList1.get(isClickNum).getList().get(0).getList().get(j));
                    break;
                }
            }
        }

        listBeanXList1.get(isClickNum).getList().get(0).getList().clear();
        listBeanXList1.get(isClickNum).getList().get(0).getList().addAll(listBeanXList1.get(isClickNum).getList().get(2).getList());


        // The switch comes before the string is built. The string reads every category from
        // listBeanXList1, so the switch does not change what is sent, and choiseItem may start an
        // asynchronous fetch.
        if (num != isClickNum) {
            choiseItem(num);
        }

        // "parentId,subclassId" pairs separated by ';'
        sb.delete(0, sb.length());
        // Example: category P1 with S1 and S2 and category P2 with S3 give "P1,S1;P1,S2;P2,S3;".
        // Categories that were never loaded, and entries with a null or empty id, add nothing.
        for (int j = 0; j < listBeanXList1.size(); j++) {
            if (listBeanXList1.get(j).getList().size() != 0) {
                for (int i = 0; i < listBeanXList1.get(j).getList().get(0).getList().size(); i++) {
                    if (listBeanXList1.get(j).getList().get(0).getList().get(i).getSubclassId() == null ||
                            "".equals(listBeanXList1.get(j).getList().get(0).getList().get(i).getSubclassId())) {
                        continue;
                    } else {
                        sb.append(listBeanXList1.get(j).getParentClassId()).append(",").append(listBeanXList1.get(j).getList().get(0).getList().get(i).getSubclassId()).append(";");
                    }
                }
            }
        }
        // Removes the trailing ';', giving "P1,S1;P1,S2;P2,S3". When nothing is chosen anywhere,
        // an empty Para is posted.
        if (sb.length() != 0) {
            InsertHumanProduction(sb.toString().substring(0, sb.length() - 1));
        } else {
            InsertHumanProduction(sb.toString());
        }
    }

    /**
     * Makes num the current tab. A tab that is not loaded is fetched through GetEditList; a loaded
     * one is rebound from its cached slots, which keeps unsaved order and choices made on that tab
     * earlier.
     */
    private void choiseItem(int num) {
        isClickNum = num;

        if (listBeanXList1.get(isClickNum).getList().size() == 0) {
            GetEditList();
        } else {
            tv_title_home.setText(listBeanXList1.get(isClickNum).getList().get(0).getTitle());
            tv_title_home_Info.setText(listBeanXList1.get(isClickNum).getList().get(0).getInfo());
            tv_title.setText(listBeanXList1.get(isClickNum).getList().get(1).getTitle());
            tv_title_info.setText(listBeanXList1.get(isClickNum).getList().get(1).getInfo());

            tempNum = listBeanXList1.get(isClickNum).getList().get(0).getList().size();
            drag_gv_my_apply.setEndDrag(true);
            drag_gv_my_apply.setEndDragNum(tempNum);
            drag_gv_my_apply.setAdapter(baseAdapter);
            setDragviewHeightBasedOnChildren(drag_gv_my_apply);

            gridViewAdapter = new SubclassGridAdapter(AtyHumanResourcesModularAdjustment.this, R.layout.item_human_resources_modular_adjustment, listBeanXList1.get(isClickNum).getList().get(1).getList());
            gridViewAdapter.setOnManageIconClickListener(this);
            gv_all_apply.setAdapter(gridViewAdapter);
            sv_view.smoothScrollTo(0, 0);
        }
    }


    /**
     * Posts the joined pairs as Para under the user's id. When IsOK is "1", a broadcast tells
     * listeners that the pocket values changed. Otherwise the server's Msg is shown. A reply that
     * is not valid JSON is only printed.
     */
    private void InsertHumanProduction(String Para) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Para", Para);

        param.put("Func", "AppPocketManage-InsertEdit");
        RestClient.builder()
                .params(param)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        string = AppUtil.getResultField(string);

                        try {
                            JSONObject json = new JSONObject(string);

                            if ("1".equals(json.getString("IsOK"))) {
                                Intent intent = new Intent("com.iportal.frghome.updatepocketvalue");
                                sendBroadcast(intent);
                            } else {
                                ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, json.getString("Msg"));

                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtyHumanResourcesModularAdjustment.this, getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * A buffer shared by all saves and cleared at the start of each string build in saveData.
     */
    private StringBuffer sb = new StringBuffer("");

    /**
     * Sizes each tab to its text width and sets margins: 10 dp on the outer edges of the first and
     * last tab, and a width-based gap between tabs.
     */
    public void setIndicatorWidth(final TabLayout tabLayout) {

        // Runs after the TabLayout's next layout pass, when the tab strip and its tab views exist
        // and text views may already have a width.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    LinearLayout mTabStrip = (LinearLayout) tabLayout.getChildAt(0);

                    int maxMargin = ResourceUtils.dpToPx(10.0F);
                    // Example: on a 360 dp screen, the inner margin is (360 - 55 - 184) / 6, about
                    // 20.2 dp, on each side of every gap.
                    int minMargin = ResourceUtils.dpToPx((ResourceUtils.pxToDp((float) screenWidth) - 55.0F - 184.0F) / 6.0F);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        // the tab's text view is private, read it by reflection to size the tab to its text
                        Field mTextViewField = tabView.getClass().getDeclaredField("mTextView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        tabView.setPadding(0, 0, 0, 0);

                        // A text view that is not yet laid out reports width 0, so it is measured
                        // unconstrained to get its natural width.
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }


                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        params.width = width;
                        // The i == 0 branch is checked first, so a single tab gets the outer
                        // margin on the left and the inner margin on the right.
                        if (i == 0)
                        {
                            params.leftMargin = maxMargin;
                            params.rightMargin = minMargin;
                        }
                        else if (i == mTabStrip.getChildCount() - 1)
                        {
                            params.leftMargin = minMargin;
                            params.rightMargin = maxMargin;
                        }
                        else
                        {
                            params.leftMargin = minMargin;
                            params.rightMargin = minMargin;
                        }
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // If the field lookup fails, the loop stops there: tabs before the failing one
                    // keep their new sizes and the rest keep their defaults.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * A resultCode of 1 from the order screen means the category order changed. The state is reset
     * so that initData rebuilds the tabs from the first tab and GetEditList runs again through
     * isFirst. The request code is not checked.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == 1) {
            isClickNum = 0;
            listBeanXList1 = new ArrayList<>();
            isFirst = true;
            initData();
        }
    }

    @Override
    public void onBackPressed() {

        // nothing to save while the categories or the current tab's items are not loaded
        if (listBeanXList1.size() != 0 && listBeanXList1.get(isClickNum).getList().size() != 0) {
            // Passing isClickNum saves the current tab's drag order and all categories without
            // switching tabs.
            saveData(isClickNum);
        }

        // The save request is asynchronous, so the screen closes without waiting for its reply,
        // and the activity is then removed from the app's activity list.
        finish();

        app.removeActivity(this);
    }
}
