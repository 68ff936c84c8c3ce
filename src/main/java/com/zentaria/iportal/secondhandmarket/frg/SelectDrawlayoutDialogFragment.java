/*
 * Shows a filter panel as a DialogFragment docked on the right side of the screen. It holds two
 * three-column grids of choices, filled from the server's list and list2, plus min and max price
 * fields. onCreateView inflates the layout, sets up the grids through setupRecyclerViews and
 * starts loadTypeData, whose reply fills the two lists the adapters share. The selected positions
 * are fragment fields that both adapters read while binding, to highlight one cell per grid. The
 * confirm button posts a FilterEvent on the default EventBus and dismisses the panel, while cancel
 * only resets the choices; the window size (75% of screen width, full height) is set again in
 * onCreateView, onStart and onResume.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.bean.TypeSelectBean;
import com.zentaria.iportal.secondhandmarket.event.FilterEvent;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

@SuppressLint("ValidFragment")
public class SelectDrawlayoutDialogFragment extends DialogFragment implements View.OnClickListener {
    private View rootView;
    private TextView tvCancel, btnOk;
    private RecyclerView recyclerChangqu, recyclerGoods;
    private EditText etMinPrice, etMaxPrice;

    private GridLayoutManager changquLayoutManager;
    private GridLayoutManager goodsLayoutManager;
    /**
     * These lists are the same instances held by the adapters; loadTypeData appends server items
     * to them, and cancel hands them back to the adapters.
     */
    private List<TypeSelectBean.ListBean> changquList = new ArrayList<>();
    private List<TypeSelectBean.List2Bean> goodsList = new ArrayList<>();

    private ChangquAdapter changquAdapter;
    private GoodsAdapter goodsAdapter;
    /**
     * Both positions start at 0, so the first cell of each grid is highlighted before any tap. The
     * ids stay null until a tap, so a FilterEvent sent right away carries null ids with positions
     * 0.
     */
    private int selectedChangquPosition = 0;
    private int selectedGoodsPosition = 0;
    private String selectedChangquId, selectedGoodsTypeId;

    /**
     * Takes no arguments and sets no Bundle; all state comes from the server call in onCreateView.
     */
    public static SelectDrawlayoutDialogFragment newInstance() {
        SelectDrawlayoutDialogFragment dialogFragment = new SelectDrawlayoutDialogFragment();
        return dialogFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = View.inflate(getActivity(), R.layout.makter_popuwindow_select, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        btnOk = rootView.findViewById(R.id.btn_ok);
        tvCancel.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        recyclerChangqu = rootView.findViewById(R.id.recyler_changqu);
        recyclerGoods = rootView.findViewById(R.id.recyler_goods);
        etMinPrice = rootView.findViewById(R.id.et_min_jiage);
        etMaxPrice = rootView.findViewById(R.id.et_max_jiage);
        setupRecyclerViews();
        loadTypeData();
        // getDialog is already set here because DialogFragment builds its dialog while it creates
        // the layout inflater, before onCreateView runs.
        final Dialog dialog = getDialog();
        dialog.setCanceledOnTouchOutside(true);
        // The menu key is consumed and does nothing. Back dismisses the panel and is consumed. Any
        // other key returns false, so the dialog handles it normally.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
                switch (keyCode) {
                    case KeyEvent.KEYCODE_MENU://弹出dialog时，屏蔽menu
                        return true;

                    case KeyEvent.KEYCODE_BACK://点击返回时dialog消失
                        dismiss();
                        return true;
                    default:
                        return false;
                }

            }
        });

        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().getAttributes().windowAnimations = R.style.DrawDialogAnimation;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // For example, a screen 1080 px wide gives a panel width of (int)(1080 * 0.75) = 810 px.
        int width = (int) (displayMetrics.widthPixels * 0.75);
//设置dialog的大小
        dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
        // Dialog windows without focusable input are flagged to stay behind the input method;
        // clearing the flag lets the soft keyboard work with the price fields.
        dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        // RIGHT gravity together with the full-height layout makes the dialog fill the right side
        // of the screen like a drawer.
        dialog.getWindow().setGravity(Gravity.RIGHT);
        return rootView;
    }

    /**
     * setup recyclerView
     */
    private void setupRecyclerViews() {
        // With vertical scrolling turned off, the grid does not scroll on its own and shows every
        // row inside the panel's layout. At 3 spans, 7 items take 3 rows.
        changquLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerChangqu.setLayoutManager(changquLayoutManager);
        //RecyclerView添加项目之间的分割线
        recyclerChangqu.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .e(R.dimen.common_divider_10dp)
                .b(demo.com.fsklibrary.R.color.white)
                .c());

        changquAdapter = new ChangquAdapter(R.layout.item_makter_select, changquList);
        recyclerChangqu.setAdapter(changquAdapter);
        //goods
        goodsLayoutManager = new GridLayoutManager(getContext(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recyclerGoods.setLayoutManager(goodsLayoutManager);
        //RecyclerView添加项目之间的分割线
        recyclerGoods.addItemDecoration(new HorizontalDividerItemDecoration.Builder(getContext())
                .e(R.dimen.common_divider_10dp)
                .b(demo.com.fsklibrary.R.color.white)
                .c());

        goodsAdapter = new GoodsAdapter(R.layout.item_makter_select, goodsList);
        recyclerGoods.setAdapter(goodsAdapter);
        //点击事件
        recyclerChangqu.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // The tapped position is stored first and every row is rebound, so the highlight
                // moves from the old cell to the new one. The id is then read from the backing
                // list at that position.
                selectedChangquPosition = i;
                changquAdapter.notifyDataSetChanged();
                selectedChangquId = changquList.get(selectedChangquPosition).getId();
            }
        });

        recyclerGoods.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
                // This mirrors the first grid, but takes the type id from list2 entries.
                selectedGoodsPosition = i;
                goodsAdapter.notifyDataSetChanged();
                selectedGoodsTypeId = goodsList.get(selectedGoodsPosition).getTypeId();
            }
        });

    }

    /**
     * 加载数据
     */
    public void loadTypeData() {
        // The request sends the current account id and the function name from UrlConfig as POST
        // parameters.
        WeakHashMap<String, Object> postParams = new WeakHashMap<>();
        String param = new UrlConfig().selectTypeFunc;
        postParams.put("AccountId", App.getUid());
        postParams.put("Func", param);
        RestClient.builder()
                .params(postParams)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The extracted result field is logged under the function name, and the
                        // same text is then parsed by Gson.
                        String IsOk = AppUtil.getResultField(response);
                        Logger2.log(param, IsOk);
                        // Gson returns null when the extracted text is empty. That case falls
                        // through to the generic server_error toast below.
                        TypeSelectBean typeSelectBean = new Gson()
                                .fromJson(AppUtil.getResultField(response), TypeSelectBean.class);
                        if (typeSelectBean != null) {
                            // An IsOK of "1" marks success. The items are appended to the shared
                            // lists, and setNewData receives those same list instances, so both
                            // grids show everything loaded so far.
                            if ("1".equals(typeSelectBean.getIsOK())) {
                                List<TypeSelectBean.ListBean> data1 = typeSelectBean.getList();
                                List<TypeSelectBean.List2Bean> data2 = typeSelectBean.getList2();
                                changquList.addAll(data1);
                                changquAdapter.setNewData(changquList);
                                changquAdapter.notifyDataSetChanged();
                                goodsList.addAll(data2);
                                goodsAdapter.setNewData(goodsList);
                                goodsAdapter.notifyDataSetChanged();
                            } else {
                                // When IsOK is anything other than "1", the message returned by
                                // the server is shown instead.
                                ToastUtils.showToast(getContext(),
                                        typeSelectBean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(getContext(),
                                    getContext().getResources()
                                            .getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A transport failure and an error response both show the same generic
                        // server_error text.
                        ToastUtils.showToast(getContext(), getActivity()
                                .getResources()
                                .getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String msg) {
                        ToastUtils.showToast(getContext(),
                                getContext().getResources()
                                        .getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The animation style is set again here, after the dialog is attached to the activity, as
        // well as in onCreateView.
        getDialog().getWindow().getAttributes().windowAnimations = R.style.DrawDialogAnimation;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        // The dialog can be null when the fragment is not shown as a dialog, so the window
        // settings are skipped in that case.
        if (dialog != null) {
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            int width = (int) (displayMetrics.widthPixels * 0.75);
//设置dialog的大小
            dialog.getWindow().setLayout(width, ViewGroup.LayoutParams.MATCH_PARENT);
            dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            dialog.getWindow().setGravity(Gravity.RIGHT);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        DensityUtils.dip2px(getActivity(), 600f);

        // The 75%-width, full-height, right-aligned layout is set once more each time the panel
        // resumes.
        Window window = getDialog().getWindow();

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        window.setLayout((int) (displayMetrics.widthPixels * 0.75), ViewGroup.LayoutParams.MATCH_PARENT);
        window.setGravity(Gravity.RIGHT);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Cancel clears both prices and restores their hints. It resets positions to 0 and ids
            // to null, then rebinds both grids so the highlight goes back to the first cell. It
            // does not dismiss the panel.
            case R.id.tv_cancel:
                etMinPrice.setText("");
                etMinPrice.setHint("最低价");
                etMaxPrice.setText("");
                etMaxPrice.setHint("最高价");
                selectedChangquPosition = 0;
                selectedGoodsPosition = 0;
                selectedChangquId = null;
                selectedGoodsTypeId = null;
                goodsAdapter.setNewData(goodsList);
                goodsAdapter.notifyDataSetChanged();
                changquAdapter.setNewData(changquList);
                changquAdapter.notifyDataSetChanged();
                break;
            case R.id.btn_ok:
                // The prices are sent as trimmed strings, which may be empty. No numeric check or
                // min/max ordering is applied here.
                String minPrice = etMinPrice.getText().toString().trim();
                String maxPrice = etMaxPrice.getText().toString().trim();

                // The event carries both ids and both positions, so a receiver can filter by id
                // and also restore the same highlighted cells.
                FilterEvent event = new FilterEvent(selectedChangquId, selectedGoodsTypeId, minPrice, maxPrice, selectedChangquPosition, selectedGoodsPosition);
                EventBus.getDefault().post(event);
                getDialog().dismiss();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    /**
     * QuickAdapter hands items over as Object, so convert casts each one to the list2 entry type
     * before binding it.
     */
    private class GoodsAdapter extends QuickAdapter {

        public GoodsAdapter(int layoutResId, List<TypeSelectBean.List2Bean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object obj) {
            TypeSelectBean.List2Bean item = (TypeSelectBean.List2Bean) obj;
            bindGoodsItem(holder, item);
        }

        protected void bindGoodsItem(final BaseViewHolder helper, final TypeSelectBean.List2Bean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getTypeName());
            // A cell is highlighted, with orange text and the orange background, only when its
            // adapter position equals selectedGoodsPosition. All other cells get black text on
            // gray.
            tvName.setTextColor(getResources().getColor(selectedGoodsPosition == helper.getAdapterPosition() ? R.color.orange02 : R.color.black));
            tvName.setBackground(getResources().getDrawable(selectedGoodsPosition == helper.getAdapterPosition() ? R.drawable.orange_select_10 : R.drawable.pocket_gray_all_10));
        }
    }

    private class ChangquAdapter extends QuickAdapter {


        public ChangquAdapter(int layoutResId, List<TypeSelectBean.ListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, Object obj) {
            TypeSelectBean.ListBean item = (TypeSelectBean.ListBean) obj;
            bindChangquItem(holder, item);
        }

        /**
         * This binds a list entry by its CodeDesc1. It uses the same highlight rule as the goods
         * grid, but compares against selectedChangquPosition.
         */
        protected void bindChangquItem(final BaseViewHolder helper, final TypeSelectBean.ListBean item) {
            TextView tvName = helper.getView(R.id.tv_name);
            tvName.setText(item.getCodeDesc1());
            tvName.setTextColor(getResources().getColor(selectedChangquPosition == helper.getAdapterPosition() ? R.color.orange02 : R.color.black));
            tvName.setBackground(getResources().getDrawable(selectedChangquPosition == helper.getAdapterPosition() ? R.drawable.orange_select_10 : R.drawable.pocket_gray_all_10));
        }
    }

}
