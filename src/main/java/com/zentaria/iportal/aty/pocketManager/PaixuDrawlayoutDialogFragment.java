/*
 * Shows a right-side drawer dialog listing server-supplied function groups in a three-column grid,
 * where the user picks a group or rearranges the groups. Opening the dialog requests the list, and
 * only a successful reply builds the grid and wires the edit button. In edit mode groups can be
 * dragged, and tapping an expandable group opens a popup to order its sections and show or hide
 * them. The edit button then sends the new orders to the server and, on success, posts the visible
 * tree on EventBus. Outside edit mode a tap posts the chosen index and closes the dialog.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.zentaria.iportal.adapter.PocketTitlePaixuAdapter;
import com.zentaria.iportal.adapter.PocketitemPaixuAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.event.CountHolder;
import com.zentaria.iportal.event.MessageGroup;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.PocketSortPopup;
import com.google.gson.Gson;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import demo.com.fsklibrary.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.WeakHashMap;

//函数定制排序对话框
@SuppressLint("ValidFragment")
public class PaixuDrawlayoutDialogFragment extends DialogFragment implements View.OnClickListener,SwipeItemClickListener {

    /**
     * Toggles edit mode and switches between the edit and finish labels. It only gets its click
     * listener once the group list has loaded.
     */
    private TextView editButton;
    private PocketTitlePaixuAdapter adapter;
    /**
     * Static, so the index handed to newInstance or chosen by a tap is shared by every instance.
     * It is passed to the adapter when the grid is built.
     */
    private static int selectedIndex;
    /**
     * Groups from the last successful load. Drag moves reorder this list in place, and both the
     * group order string and the section order string are read from it.
     */
    private List<PocketManagerMessageBean.ListBeanX> itemList;
    private List<PocketManagerMessageBean.ListBeanX> tempList = new ArrayList<>();

    /**
     * Whether the grid is in drag-and-popup mode. The move and state listeners check it and do
     * nothing when it is false.
     */
    private boolean editMode = false;
    /**
     * Position of the group whose section popup was last opened in edit mode, or -1 when there is
     * none. When it is not -1, the edit button also submits that group's section order. It is
     * reset to -1 after a submit, a cancel or a normal tap.
     */
    private int selectedPosition = -1;

    private SwipeMenuRecyclerView recyclerView;
    private GridLayoutManager layoutManager;
    private TextView tipsView;

    /**
     * Stores the selection in the static field rather than in fragment arguments, so the value
     * reaches the adapter only through that field.
     */
    public static PaixuDrawlayoutDialogFragment newInstance(int selected){
        selectedIndex = selected;
        return new PaixuDrawlayoutDialogFragment();
    }

    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the window size settings applied below decide the layout.
        rootView = View.inflate(getActivity(), com.zentaria.iportalandroidspeed.R.layout.fragment_pocket_title_paixu,null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        editButton = (TextView) rootView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_all_finish);
        recyclerView = (SwipeMenuRecyclerView)rootView.findViewById(com.zentaria.iportalandroidspeed.R.id.swipe_menu);
        tipsView = (TextView)rootView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_tips);
        // Starts the asynchronous list request. The grid and the button listener are set up only
        // in its success callback, so until the reply arrives the dialog is empty and the button
        // does nothing.
        loadTitles();

        Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // The MENU key is consumed with no action and BACK dismisses the fragment. Any other key
        // returns false, so the dialog handles it as usual.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU:
                        break;
                    case KeyEvent.KEYCODE_BACK:
                        PaixuDrawlayoutDialogFragment.this.dismiss();
                        break;
                    default:
                        return false;
                }
                return true;
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Removes the title bar so the inflated layout fills the whole window.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 设置窗口管理器的LayoutParams属性改变时的动画。
        dialog.getWindow().getAttributes().windowAnimations = com.zentaria.iportalandroidspeed.R.style.DrawDialogAnimation;
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        // Width is three quarters of the screen width and height is full; a 1080-pixel-wide
        // display gives an 810-pixel-wide drawer. Together with the right gravity below, this
        // makes the dialog a side drawer.
        dialog.getWindow().setLayout((int)(dm.widthPixels*0.75),
                ViewGroup.LayoutParams.MATCH_PARENT);
        // Clearing this flag keeps the default input-method behaviour for the focusable dialog
        // window.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        dialog.getWindow().setGravity(Gravity.RIGHT);        //设置对话框显示的位置

        return rootView;
    }

    /**
     * Builds the grid from itemList and is called only after a successful load, so itemList is set
     * by then. Each call creates a new adapter and applies drag settings that match the current
     * editMode.
     */
    private void setupRecyclerView() {
        layoutManager = new GridLayoutManager(getContext(), 3);
        recyclerView.setLayoutManager(layoutManager);// 布局管理器。
        recyclerView.addItemDecoration(new HorizontalDividerItemDecoration
                .Builder(getContext())
                .e(com.zentaria.iportalandroidspeed.R.dimen.common_divider_10dp)
                .b(R.color.white)
                .c());

        recyclerView.setSwipeItemClickListener(this);// Item的点击监听。

        // The adapter receives the edit flag and the static selected index when it is constructed;
        // later mode changes go through setEdit.
        adapter = new PocketTitlePaixuAdapter(getContext(),recyclerView,editMode,selectedIndex);
        recyclerView.setAdapter(adapter);
        adapter.setItems(itemList);
        // Wired here rather than in onCreateView, so the button only responds once there is a list
        // to edit.
        editButton.setOnClickListener(this);

        // Dragging and the tip are enabled only in edit mode; the drag listeners themselves also
        // check editMode.
        if(editMode){
            tipsView.setVisibility(View.VISIBLE);
            recyclerView.setLongPressDragEnabled(true);// 长按拖拽，默认关闭。
            recyclerView.setOnItemMoveListener(itemMoveListener);// 监听拖拽，更新UI。
            recyclerView.setOnItemStateChangedListener(itemStateListener);// 监听拖拽和侧滑状态
        }else{
            tipsView.setVisibility(View.INVISIBLE);
            recyclerView.setLongPressDragEnabled(false);
        }
    }

    /**
     * Sends the group order string, which is the group types joined by commas such as "A,B,C", to
     * the server. On success it leaves edit mode, redraws the grid in normal mode and posts a
     * MessageGroup holding the groups with only their shown sections.
     */
    public void submitOrder(String type){
        final String ORDERDER_FUNC = new UrlConfig().orderFunc;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("Order",type);
        params.put("Func", ORDERDER_FUNC);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The extracted result field is logged and then parsed as a BaseBean,
                        // whose IsOK must be "1" for success.
                        String entity = AppUtil.getResultField(response);
                        Logger2.info(ORDERDER_FUNC, entity);
                        Gson gson = new Gson();
                        BaseBean pocketManagerMessageBean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (pocketManagerMessageBean != null) {
                            if ("1".equals(pocketManagerMessageBean.getIsOK())) {
                                // Success ends edit mode. It forgets the popup group, restores the
                                // edit label, hides the tip and turns off dragging before the
                                // redraw.
                                selectedPosition = -1;

                                editButton.setText("编辑");
                                editMode = false;
                                tipsView.setVisibility(View.INVISIBLE);
                                recyclerView.setLongPressDragEnabled(false);
                                adapter.setEdit(editMode);
                                adapter.setItems(itemList);

                                adapter.notifyDataSetChanged();

                                // Builds a copy of each group that keeps its name, type and expand
                                // flag but only the sections whose IsShow is "Y". A group with
                                // sections marked Y, N, Y is posted with two sections. The groups
                                // in itemList keep all their sections for further editing.
                                if(!CollectionUtils.isEmpty(itemList)){
                                    List<PocketManagerMessageBean.ListBeanX> groupList = new ArrayList();//title

                                    for(int i = 0 ; i < itemList.size(); i++){

                                        PocketManagerMessageBean.ListBeanX group = new PocketManagerMessageBean.ListBeanX();
                                        group.setTypeName(itemList.get(i).getTypeName());
                                        group.setType(itemList.get(i).getType());
                                        group.setNoExpand(itemList.get(i).getNoExpand());
                                        List<PocketManagerMessageBean.ListBeanX.ListBean> itemList0 = itemList.get(i).getList();

                                        List<PocketManagerMessageBean.ListBeanX.ListBean> itemList1 = new ArrayList<>();

                                        if(!CollectionUtils.isEmpty(itemList0)){
                                            for(int j = 0 ; j < itemList0.size(); j ++){
                                                if("Y".equals(itemList0.get(j).getIsShow())){
                                                    itemList1.add(itemList0.get(j));
                                                }
                                            }
                                        }

                                        group.setList(itemList1);// 显示的二级list
                                        groupList.add(group);
                                    }

                                    // Subscribers to MessageGroup receive the visible group tree
                                    // in the saved order.
                                    MessageGroup messageEvent = new MessageGroup(groupList);
                                    EventBus.getDefault()
                                            .post(messageEvent);
                                }

                            } else {
                                // The server reported failure, so its message is shown and the
                                // dialog stays in edit mode, where the button can be pressed
                                // again.
                                ToastUtils.show(getContext(),pocketManagerMessageBean.getMsg());
                            }
                        }else{
                            // A null parse result, as Gson gives for an empty payload, is shown as
                            // a server error.
                            ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // The fragment may already be detached when the callback fires, and
                        // without a context the message resource cannot be read.
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .build().post();
    }


    /**
     * Fetches the full group list with all sections. On success the raw result is cached under
     * "PocketManagerMessageBean", then itemList is replaced and the grid is built.
     */
    public void loadTitles(){
        final String TITLE_FUNC = new UrlConfig().titlesFunc;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("Func", TITLE_FUNC);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String entity = AppUtil.getResultField(response);
                        Logger2.debug(TITLE_FUNC, entity);
                        Gson gson = new Gson();
                        PocketManagerMessageBean pocketManagerMessageBean = gson.fromJson(AppUtil.getResultField(response), PocketManagerMessageBean.class);
                        if (pocketManagerMessageBean != null) {
                            if ("1".equals(pocketManagerMessageBean.getIsOK())) {
                                // Kept as JSON text so that onCancel can parse a fresh, unedited
                                // copy of the sections; onDestroy overwrites it with an empty
                                // string.
                                AppPrefs.putPrefString("PocketManagerMessageBean",entity);
                                itemList = pocketManagerMessageBean.getList();
                                setupRecyclerView();
                            } else {
                                ToastUtils.show(getContext(),pocketManagerMessageBean.getMsg());
                            }
                        }else{
                            ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.show(getContext(),getActivity().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        if (getContext() == null) {
                            return;
                        }
                        ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .build().post();
    }

    /**
     * The currently open section popup. A new one is created each time a closed group is opened.
     */
    private PocketSortPopup popupWindow;
    /**
     * In edit mode a tap selects the group, and only groups whose NoExpand is "N" toggle a section
     * popup through the group's click flag. Outside edit mode the tap chooses a group and closes
     * the dialog.
     */
    @Override
    public void onItemClick(View itemView, final int position) {
        if(editMode){
            selectedPosition = position;
            tipsView.setVisibility(View.VISIBLE);

            final PocketManagerMessageBean.ListBeanX item = itemList.get(position);
            if(item.getNoExpand().equals("N")){
                // An open group is closed by dismissing its popup and clearing its flag.
                // selectedPosition still points at it, so the edit button will submit its
                // sections.
                if(item.isClick()){//展开状态
                    popupWindow.dismiss();
                    item.setClick(false);
                }else{
                    // Clears every group's open flag and dismisses any previous popup, so only one
                    // group is open at a time.
                    for(int i = 0; i < itemList.size(); i++){
                        itemList.get(i).setClick(false);
                        if(popupWindow != null){
                            popupWindow.dismiss();
                        }
                    }
                    item.setClick(true);
                    popupWindow = new PocketSortPopup(getActivity());
                    popupWindow.setData(item);
                    popupWindow.setListener(new PocketSortPopup.SortCallback() {
                        // Encodes each section as "id,show" and joins them with semicolons,
                        // cutting the trailing one. Sections 11 shown and 12 hidden give
                        // "11,Y;12,N". The string is submitted at once for this group.
                        @Override
                        public void onConfirm(List<PocketManagerMessageBean.ListBeanX.ListBean> list) {
                            selectedPosition = -1;
                            String typeId = "";
                            for(PocketManagerMessageBean.ListBeanX.ListBean item : list){
                                typeId = typeId +item.getSectionId()+","+item.getIsShow()+";";
                            }
                            if(typeId.endsWith(";")){
                                typeId = typeId.substring(0,typeId.length()-1);
                            }
                            // The group's type goes out as TypeId and the encoded sections as
                            // Order.
                            submitTypeOrder(item.getType(),typeId,item);
                        }

                        // Discards the popup's edits by emptying this group's section list in
                        // place and refilling it from the cached raw reply. The cached entry at
                        // the same position is used if its name matches; otherwise the cache is
                        // searched by type name, because dragging may have moved the group.
                        @Override
                        public void onCancel(PocketitemPaixuAdapter adapter) {
                            selectedPosition = -1;
                            itemList.get(position).getList().clear();
                            String pocketMangerMessage= AppPrefs.getPrefString("PocketManagerMessageBean",null);
                            Gson  gson = new Gson();
                            PocketManagerMessageBean bean = gson.fromJson(pocketMangerMessage,PocketManagerMessageBean.class);
                            if(bean.getList().get(position).getTypeName().equals(item.getTypeName())){
                                itemList.get(position).getList().addAll( bean.getList().get(position).getList());
                                // Here adapter is the popup's own adapter parameter, which shadows
                                // the field; the grid's adapter is refreshed through the outer
                                // reference below.
                                adapter.setItems(itemList.get(position).getList());
                            }else {
                                for (int i = 0; i < bean.getList().size(); i++) {
                                    if (item.getTypeName().equals(bean.getList().get(i).getTypeName())) {
                                        itemList.get(position).getList().addAll(bean.getList().get(i).getList());
                                        adapter.setItems(itemList.get(position).getList());
                                    }
                                }
                            }
                            adapter.notifyDataSetChanged();

                            PaixuDrawlayoutDialogFragment.this.adapter.notifyDataSetChanged();
                        }
                    });
                    // Anchors the popup below the tapped cell.
                    popupWindow.showAsDropDown(itemView);
                }

                // Redraws the grid so it shows the open flags set above.
                adapter.notifyDataSetChanged();
            }
        }else{
            // The tapped position becomes the shared selected index and is posted as a CountHolder
            // after the dialog is dismissed.
            selectedPosition = -1;
            tipsView.setVisibility(View.INVISIBLE);
            dismiss();
            selectedIndex = position;
            CountHolder messageEvent = new CountHolder(selectedIndex);
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Sends one group's section order, with TypeId set to the group type and Order set to the
     * "id,show;id,show" string. On success it redraws the grid and posts a MessageGroup built as
     * in submitOrder, but it stays in edit mode.
     */
    public void submitTypeOrder(final String typeId,final String  type, final PocketManagerMessageBean.ListBeanX item){
        final String TYPE_FUNC = new UrlConfig().typeOrderFunc;
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId", App.getUid());
        params.put("TypeId", typeId);
        params.put("Order", type);
        params.put("Func", TYPE_FUNC);
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String entity = AppUtil.getResultField(response);
                        Logger2.info(TYPE_FUNC, entity);
                        Gson gson = new Gson();
                        BaseBean pocketManagerMessageBean = gson.fromJson(AppUtil.getResultField(response), BaseBean.class);
                        if (pocketManagerMessageBean != null) {
                            if ("1".equals(pocketManagerMessageBean.getIsOK())) {
                                selectedPosition = -1;
                                // Inverts the group's open flag rather than setting it, so the
                                // outcome depends on the flag's state when the reply arrives.
                                item.setClick(!item.isClick());
                                adapter.notifyDataSetChanged();

                                if(!CollectionUtils.isEmpty(itemList)){
                                    List<PocketManagerMessageBean.ListBeanX> groupList = new ArrayList();//title

                                    for(int i = 0 ; i < itemList.size(); i++){

                                        PocketManagerMessageBean.ListBeanX group = new PocketManagerMessageBean.ListBeanX();
                                        group.setTypeName(itemList.get(i).getTypeName());
                                        group.setType(itemList.get(i).getType());
                                        group.setNoExpand(itemList.get(i).getNoExpand());
                                        List<PocketManagerMessageBean.ListBeanX.ListBean> itemList0 = itemList.get(i).getList();

                                        List<PocketManagerMessageBean.ListBeanX.ListBean> itemList1 = new ArrayList<>();

                                        if(!CollectionUtils.isEmpty(itemList0)){
                                            for(int j = 0 ; j < itemList0.size(); j ++){
                                                if("Y".equals(itemList0.get(j).getIsShow())){
                                                    itemList1.add(itemList0.get(j));
                                                }
                                            }
                                        }

                                        group.setList(itemList1);// 显示的二级list
                                        groupList.add(group);
                                    }

                                    MessageGroup messageEvent = new MessageGroup(groupList);
                                    EventBus.getDefault()
                                            .post(messageEvent);
                                }
                            } else {
                                ToastUtils.show(getContext(),pocketManagerMessageBean.getMsg());
                            }
                        }else{
                            ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(getContext(),getContext().getResources().getString(com.zentaria.iportalandroidspeed.R.string.server_error));
                    }
                })
                .build().post();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The slide animation is set again once the dialog window is attached to the activity.
        super.onActivityCreated(savedInstanceState);
        // 设置窗口管理器的LayoutParams属性改变时的动画。
        getDialog().getWindow().getAttributes().windowAnimations = com.zentaria.iportalandroidspeed.R.style.DrawDialogAnimation;
    }

    /**
     * Repeats the transparent background, the three-quarter width, the full height and the right
     * gravity each time the fragment starts, so the drawer keeps its shape when it is shown again.
     */
    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // 设置窗口的背景。
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay()
                    .getMetrics(dm);
            dialog.getWindow().setLayout((int) (dm.widthPixels * 0.75),
                    ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setGravity(Gravity.RIGHT);
        }
    }

    @Override
    public void onResume() {
        // Calls DensityUtils.adaptDensity with 600 before measuring, then sizes the window to
        // three quarters of the reported width on the right edge.
        super.onResume();
        // 设置对话框的大小。
        DensityUtils.adaptDensity(getActivity(), 600.0F);
        Window window = getDialog().getWindow();
        //得到Display对象,用于获取手机的分辨率
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        window.setLayout((int) (dm.widthPixels * 0.75),
                ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
    }

    /**
     * Only the edit button is handled. In edit mode it joins the group types in their dragged
     * order with commas, such as "A,B,C" once the trailing comma is removed, and submits them.
     * Outside edit mode it enters edit mode.
     */
    @Override
    public void onClick(View v) {
        Iterator it;
        String typeId;
        switch (v.getId()){
            case com.zentaria.iportalandroidspeed.R.id.tv_all_finish:
                if(editMode){
                    it = itemList.iterator();
                    typeId = "";
                    while (it.hasNext()) {
                        typeId = typeId +((PocketManagerMessageBean.ListBeanX)it.next()).getType()+",";
                    }

                    if(typeId.endsWith(",")){
                        typeId = typeId.substring(0,typeId.length()-1);
                    }

                    // If a popup group was chosen, its sections are encoded as in onConfirm and
                    // sent before the group order. Both requests are fired without waiting on each
                    // other, and each has its own success handling.
                    if(selectedPosition!=-1 ){
                        PocketManagerMessageBean.ListBeanX secTitle =  itemList.get(selectedPosition);
                        String type = "";//二级标题
                        for(PocketManagerMessageBean.ListBeanX.ListBean item : secTitle.getList()){
                            type = type +item.getSectionId()+","+item.getIsShow()+";";
                        }
                        if(type.endsWith(";")){
                            type = type.substring(0,type.length()-1);
                        }
                        submitTypeOrder(secTitle.getType(),type,secTitle);
                        submitOrder(typeId);
                    }else {
                        submitOrder(typeId);
                    }
                }else{
                    // Entering edit mode switches the label to finish, shows the tip and enables
                    // dragging with its listeners. It clears every open flag so no group starts
                    // expanded and switches the adapter to edit rendering.
                    editButton.setText("完成");
                    editMode = true;
                    tipsView.setVisibility(View.VISIBLE);
                    recyclerView.setLongPressDragEnabled(true);
                    recyclerView.setOnItemMoveListener(itemMoveListener);
                    recyclerView.setOnItemStateChangedListener(itemStateListener);

                    for(int i = 0; i < itemList.size(); i++){
                        itemList.get(i).setClick(false);
                    }

                    adapter.setEdit(editMode);
                    adapter.setItems(itemList);
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Empties the cached reply when the fragment is destroyed, so the next dialog only
        // restores from the list it loaded itself.
        super.onDestroy();
        AppPrefs.putPrefString("PocketManagerMessageBean","");
    }

    //移动
    private OnItemMoveListener itemMoveListener = new OnItemMoveListener() {
        // Swaps the two groups in itemList as well as in the view, so the order string built by
        // the edit button follows the drag; dragging position 0 onto 2 turns A,B,C into C,B,A.
        // Moves are refused outside edit mode and between different view types.
        @Override
        public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
            if(!editMode){
                return false;
            }
            // 不同的ViewHolder不能拖拽。
            if (srcHolder.getItemViewType() != targetHolder.getItemViewType())// 默认拖拽不同的ViewHolder不能交换位置。
                return false;
            int fromPosition = srcHolder.getAdapterPosition();
            int toPosition = targetHolder.getAdapterPosition();
            Collections.swap(itemList, fromPosition, toPosition); // 交换数据位置。
            adapter.notifyItemMoved(fromPosition, toPosition); // 刷新位置交换。
            return true;
        }

        // Swipe dismissal removes nothing, since this method has an empty body.
        @Override
        public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
        }
    };

    //拖动
    private OnItemStateChangedListener itemStateListener = new OnItemStateChangedListener() {
        // When a drag ends and the state returns to idle, the cell background is reset to white.
        // Other states are left as they are, and nothing happens outside edit mode.
        @Override
        public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
            if(!editMode){
                return;
            }
            if (actionState == OnItemStateChangedListener.ACTION_STATE_IDLE) {
                // 拖拽/侧滑结束时恢复背景。
                ViewCompat.setBackground(viewHolder.itemView, ContextCompat.getDrawable(getContext(), R.color.white));
            }
        }
    };
}
