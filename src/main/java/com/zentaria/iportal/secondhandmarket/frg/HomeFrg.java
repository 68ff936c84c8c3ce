/*
 * Second-hand market home screen: a pager of commodity pages under three fixed tabs, with an area
 * picker and a goods-type picker that narrow the listings. The view is inflated and bound in
 * onCreateView, which then fetches both picker lists from the server and builds the pager. Every
 * filter change, whether from a picker, the reset label or a posted FilterEvent, rebuilds the
 * pager adapter with the new filter values and sets it on the ViewPager again. The
 * selected-position fields are shared with the two grid adapters, which read them to colour the
 * chosen entry.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.SearchAty;
import com.zentaria.iportal.secondhandmarket.event.FilterEvent;
import com.zentaria.iportal.secondhandmarket.bean.TextLabel;
import com.zentaria.iportal.secondhandmarket.bean.TypeSelectBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class HomeFrg extends FrgBase{

    @BindView(R.id.tv_search)
    TextView tv_search;
    @BindView(R.id.iv_back)
    ImageView iv_back;
    @BindView(R.id.viewpager_commodity)
    ViewPager viewpager_commodity;
    @BindView(R.id.tv_select)
    TextView tvSelect;
    @BindView(R.id.tv_new)
    TextView tvNew;
    @BindView(R.id.tv_changqu) TextView tvChangqu;
    @BindView(R.id.lin_changqu)
    LinearLayout linChangqu;
    @BindView(R.id.tv_goods) TextView tvGoods;
    @BindView(R.id.lin_goods) LinearLayout linGoods;
    private View rootView;
    private Unbinder unbinder;

    CommodityPagerAdapter pagerAdapter;
    /**
     * Tab titles; setupPager fills it, and each pager adapter shares this same list, so its size
     * is the page count.
     */
    private List<TextLabel> categories=new ArrayList<>();
    /**
     * One instance is handed to every pager adapter and creates all pages; the reset label
     * replaces it.
     */
    private CommodityFragment commodityFragment;
    private Dialog selectDialog;
    private View dialogView;
    private String searchKey;
    private int  siteId;
    private AreaTypeAdapter areaAdapter;
    private GoodsTypeAdapter goodsAdapter;
    /**
     * The area, goods-type, search and sort values below start as null and go to the next pager
     * adapter built; the reset label sets them to empty strings.
     */
    private String areaId;
    private String goodsTypeId;
    private String sortType;
    private int tabIndex=0;
    /**
     * Grid positions the adapters highlight; both start at the first entry.
     */
    private int selectedAreaPos=0;
    private int selectedGoodsPos=0;
    /**
     * Filled by loadTypeData and read by index whenever a picker entry is chosen or a FilterEvent
     * arrives.
     */
    private List<TypeSelectBean.ListBean> areaList=new ArrayList<>();
    private List<TypeSelectBean.List2Bean> goodsTypeList=new ArrayList<>();
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // EventBus registration here is paired with unregister in onDestroyView, so FilterEvents
        // reach this fragment only while its view exists.
        rootView = inflater.inflate(R.layout.frg_second_home_view,container,false);
        EventBus.getDefault().register(this);
        unbinder = ButterKnife.bind(this, rootView);
        initViews();
        return rootView;
    }


    /**
     * The picker adapters are built over the empty lists before loadTypeData runs, so its callback
     * can add entries to those same lists.
     */
    private void initViews() {
        areaAdapter = new AreaTypeAdapter(getContext(), R.layout.item_top_dialog, areaList);
        goodsAdapter = new GoodsTypeAdapter(getContext(), R.layout.item_top_dialog, goodsTypeList);
        // Keeps one page on each side of the current page alive.
        viewpager_commodity.setOffscreenPageLimit(1);
        // Takes the first element of the app's index list as an int, or the first element of the
        // screen-size list when the index list is null.
        siteId=App.getInstance().getIndexList()!=null?(int)App.getInstance().getIndexList().get(0):(int)AppUtil.getScreenSize(getActivity()).get(0);
        loadTypeData();
        setupPager();
    }

    /**
     * Grid adapter for the goods-type picker. It shows each type name and colours the entry at
     * selectedGoodsPos orange and all others black.
     */
    private class GoodsTypeAdapter extends BaseCommonAdapter<TypeSelectBean.List2Bean> {
        public GoodsTypeAdapter(Context context, int layoutResId, List<TypeSelectBean.List2Bean> items) {
            super(context, layoutResId, items);
        }

        @Override
        public void bindView(int position, View view, TypeSelectBean.List2Bean itemBean) {
            // The cast requires item_top_dialog's root view to be a TextView.
            TextView textView=( TextView)view;
            textView.setText(itemBean.getTypeName());
            textView.setTextColor(HomeFrg.this.getResources().getColor(selectedGoodsPos == position ? R.color.orange02 : R.color.black));
        }
    }
    /**
     * Grid adapter for the area picker; like the goods adapter, it highlights selectedAreaPos,
     * here labelling each entry with its first code description.
     */
    private class AreaTypeAdapter extends BaseCommonAdapter<TypeSelectBean.ListBean> {

        public AreaTypeAdapter(Context context, int layoutResId, List<TypeSelectBean.ListBean> items) {
            super(context, layoutResId, items);
        }

        @Override
        public void bindView(int position, View view, TypeSelectBean.ListBean itemBean) {
            TextView textView=( TextView)view;
            textView.setText(itemBean.getCodeDesc1());
            textView.setTextColor(HomeFrg.this.getResources().getColor(selectedAreaPos == position? R.color.orange02 : R.color.black));

        }
    }

    /**
     * Posts the type-select request for the current account and fills areaList and goodsTypeList
     * from the result's two lists. Entries are appended, not replaced, so a second successful call
     * repeats them. Failure, error and a null parse all show the generic server-error toast; a
     * response whose flag is not "1" shows its own message instead.
     */
    public void loadTypeData() {
        WeakHashMap<String, Object> paramMap = new WeakHashMap<>();
        String func = new UrlConfig().typeSelectFunc;
        paramMap.put("AccountId", App.getUid());
        paramMap.put("Func", func);
        RestClient.builder()
                .params(paramMap)
                .success(new StringCallback(){
                    @Override
                    public void onSuccess(String response) {
                        // The callback may arrive after the fragment is detached; with no context
                        // it returns before touching any view or resource.
                        if (getContext() == null) return;
                        String responseLog = AppUtil.getResultField(response);
                        Logger2.log(func, responseLog);
                        TypeSelectBean typeSelectBean = new Gson().fromJson(AppUtil.getResultField(response), TypeSelectBean.class);
                        if (typeSelectBean != null) {
                            // Calling equals on the constant treats a null flag as a failure and
                            // shows the message toast.
                            if ("1".equals(typeSelectBean.getIsOK())) {
                                List<TypeSelectBean.ListBean> list1 = typeSelectBean.getList();
                                List<TypeSelectBean.List2Bean> list2 = typeSelectBean.getList2();
                                areaList.addAll(list1);
                                areaAdapter = new AreaTypeAdapter(getContext(), R.layout.item_top_dialog, areaList);
                                areaAdapter.notifyDataSetChanged();
                                goodsTypeList.addAll(list2);
                                goodsAdapter = new GoodsTypeAdapter(getContext(),R.layout.item_top_dialog,goodsTypeList);
                                goodsAdapter.notifyDataSetChanged();
                            }else {
                                ToastUtils.show(getContext(), typeSelectBean.getMsg());
                            }
                        } else {
                            ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                        }
                    }
                })
                .failure(new FailureCallback(){
                    @Override
                    public void onFailure() {
                        if (getActivity() == null) return;
                        ToastUtils.show(getContext(), getActivity().getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback(){
                    @Override
                    public void onError(int code, String msg) {
                        if (getContext() == null) return;
                        ToastUtils.show(getContext(), getContext().getResources().getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Adds the three tab titles and sets the first pager adapter. The goods-type argument is "1"
     * and the other filters are still null at this point.
     */
    public void setupPager() {
        categories.add(new TextLabel("新鲜","1"));
        categories.add(new TextLabel("厂区",""));
        categories.add(new TextLabel("商品分类",""));


        if (!CollectionUtils.isEmpty(categories)) {
            commodityFragment=new CommodityFragment(viewpager_commodity);
            pagerAdapter = new CommodityPagerAdapter(getFragmentManager(),commodityFragment,categories,"1",areaId,searchKey,sortType);
            viewpager_commodity.setAdapter(pagerAdapter);
        }
        viewpager_commodity.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Pager adapter holding one set of filter values. Each filter change creates a new instance
     * rather than mutating this one.
     */
    private class CommodityPagerAdapter extends FragmentStatePagerAdapter {
        private CommodityFragment commodityFragment;
        private List<TextLabel> categories;
        private String searchKey;
        private String areaId;
        private String sortType;
        private String goodsTypeId;

        /**
         * Argument order is goods type, area, search key, sort type; callers must pass values in
         * this order.
         */
        public CommodityPagerAdapter(FragmentManager fm, CommodityFragment commodityFragment,List<TextLabel> categories,String goodsTypeId,String areaId,String searchKey,String sortType ) {
            super(fm);

            this.commodityFragment = commodityFragment;
            this.categories = categories;
            this.searchKey = searchKey;
            this.areaId = areaId;
            this.sortType = sortType;
            this.goodsTypeId = goodsTypeId;
        }

        @Override
        public int getCount() {
            return categories.size();
        }


        @Override
        public Fragment getItem(int position) {

            // Page creation is delegated to the shared CommodityFragment, which builds the
            // fragment for the given position.
            return  commodityFragment.createAtPosition(position);

        }


        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE marks every existing page as stale, so pages are rebuilt whenever the
            // data set is reported as changed.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The state adapter may return a restored fragment instead of calling getItem.
            // Applying the filters here means this adapter's values reach every page either way.
            // The cast requires every page to be a CommodityFragment.
            CommodityFragment fragment = (CommodityFragment) super.instantiateItem(container, position);
            fragment.setFilters(position,goodsTypeId,areaId,searchKey,sortType);
            return fragment;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            // The title is the label's toString at that index, so position must be below
            // categories.size().
            return categories.get(position).toString();
        }

    }

    /**
     * Shows the filter dialog fragment, tagged with this class's simple name.
     */
    @OnClick(R.id.tv_select)
    public void onViewClicked() {
        SelectDrawlayoutDialogFragment dialogFragment = SelectDrawlayoutDialogFragment.newInstance();
        dialogFragment.show(getFragmentManager(),getClass().getSimpleName());
    }

    @Override
    @OnClick({R.id.iv_back, R.id.tv_search})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back :
                // The back arrow finishes the host activity.
                getActivity().finish();
                break;
            case R.id.tv_search:

                // Opens the search screen with an empty SearchContent extra.
                Intent intent1 =new Intent(getActivity(),SearchAty.class);
                intent1.putExtra("SearchContent","");
                getActivity().startActivity(intent1);
                break;

        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls the bound view fields, so code that runs later must not use them.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Applies a filter chosen in the dialog fragment. It rebuilds the pager with the event's goods
     * type and area, passing event.minPrice and event.maxPrice in the search-key and sort-type
     * slots. It then adopts the event's grid positions. Both positions index into the loaded
     * lists, so they must be within areaList and goodsTypeList, which stay empty until
     * loadTypeData succeeds.
     */
    @Subscribe
    public void onFilterChanged(FilterEvent event) {
        if (event!=null) {
            // EventBus's default thread mode delivers on the posting thread, and these view
            // updates need the main thread.
            pagerAdapter = new CommodityPagerAdapter(getFragmentManager(),commodityFragment,categories,event.goodsTypeId,event.areaId,event.minPrice,event.maxPrice);
            viewpager_commodity.setAdapter(pagerAdapter);
            selectedAreaPos=event.areaPosition;
            selectedGoodsPos=event.goodsPosition;
            tvChangqu.setText(areaList.get(selectedAreaPos).getCodeDesc1());
            tvChangqu.setTextColor(getContext().getResources().getColor(R.color.orange02));
            tvGoods.setText(goodsTypeList.get(selectedGoodsPos).getTypeName());
            tvGoods.setTextColor(getContext().getResources().getColor(R.color.orange02));
            // Any explicit filter takes the highlight off the reset label.
            tvNew.setTextColor(getContext().getResources().getColor(R.color.black));
            areaAdapter.notifyDataSetChanged();
            goodsAdapter.notifyDataSetChanged();

        }
    }


    /**
     * Opens a grid picker just below anchorView, with the given column count and adapter. A pick
     * calls the listener first and dismisses the dialog 200 ms later. Each call builds a new
     * Dialog and stores it in selectDialog.
     */
    private void showSelectDialog(final View anchorView, final TextView labelView, int columns, BaseAdapter adapter, final AdapterView.OnItemClickListener listener) {
        selectDialog = new Dialog(getActivity(), R.style.makterdialog);
        dialogView = LayoutInflater.from(getActivity()).inflate(R.layout.selecttype_dialog_fragment, null);
        TextView view = (TextView) dialogView.findViewById(R.id.view);

        // The close view inside the layout dismisses the dialog without a pick.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectDialog.dismiss();
            }
        });
        final GridView gridView = (GridView) dialogView.findViewById(R.id.mGridView);
        gridView.setNumColumns(columns);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    listener.onItemClick(parent, view, position, id);
                }
                gridView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        selectDialog.dismiss();
                    }
                }, 200);

            }
        });
        selectDialog.setCanceledOnTouchOutside(true);
        selectDialog.setContentView(dialogView);
        Window window = selectDialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dim amount of 0.6 darkens the screen behind the dialog.
        window.setDimAmount(0.6f);//黑暗度
        params.format = PixelFormat.TRANSPARENT;//透明
        Resources res = Resources.getSystem();
        // Looks up the system status-bar height in pixels by resource name.
        int resourceId = res.getIdentifier("status_bar_height", "dimen", "android");
        int result = res.getDimensionPixelSize(resourceId);
        int[] location = new int[2];
        anchorView.getLocationInWindow(location);
        // The second call overwrites the first, so location holds screen coordinates.
        anchorView.getLocationOnScreen(location);
        // show the dialog directly below the anchor view
        params.x = 0;
        // Worked example: an anchor at screen y 300, 120 px tall, with a 72 px status bar, gives a
        // y offset of 300 + 120 - 72 = 348.
        params.y = location[1] + anchorView.getHeight() - result;
        params.gravity = Gravity.TOP;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // Worked example: on a 1920 px tall display the dialog is 1920 * 0.8 = 1536 px high.
        params.height = (int) (getActivity().getWindowManager().getDefaultDisplay().getHeight() * 0.8);
        window.setAttributes(params);

        selectDialog.show();
        // The dismiss listener runs for every way the dialog closes: outside touch, the close view
        // or a pick. Each time it returns the anchor to white with a closed arrow.
        selectDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                anchorView.setBackgroundResource(demo.com.fsklibrary.R.color.white);

                Drawable drawable= getResources().getDrawable(R.drawable.makter_icon_close);
                labelView.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
            }
        });


    }

    /**
     * Handles the two picker headers and the reset label. Opening one picker first puts the other
     * header back to its closed look, so only one header shows as open.
     */
    @OnClick({R.id.lin_changqu, R.id.tv_new, R.id.lin_goods})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.lin_changqu:
                linGoods.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                Drawable drawable = getResources().getDrawable(R.drawable.makter_icon_close);
                tvGoods.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

                drawable= getResources().getDrawable(R.drawable.makter_icon_open);
                tvChangqu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

                linChangqu.setBackgroundResource(R.drawable.gray_bg_makter_select);


                // The area picker uses a single column.
                showSelectDialog(linChangqu, tvChangqu, 1, areaAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvNew.setTextColor( HomeFrg.this.getContext().getResources().getColor(R.color.black));
                        selectedAreaPos=position;
                        areaAdapter.notifyDataSetChanged();
                        tvChangqu.setText(areaList.get(selectedAreaPos).getCodeDesc1());
                        tvChangqu.setTextColor(getContext().getResources().getColor(R.color.orange02));
                        // The area id of the picked entry feeds the rebuilt pager, which keeps the
                        // current goods type, search key and sort type.
                        areaId=areaList.get(selectedAreaPos).getId();
                        Drawable drawable = getResources().getDrawable(R.drawable.makter_icon_close);
                        tvChangqu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                        linChangqu.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                        pagerAdapter=new CommodityPagerAdapter(getFragmentManager(),commodityFragment,categories,goodsTypeId,areaId,searchKey,sortType);
                        viewpager_commodity.setAdapter(pagerAdapter);

                    }
                });
                break;
            case R.id.tv_new:
                // Reset: jumps to the first page and creates a new page factory. It then restores
                // both header labels to the same texts as the second and third tab titles and
                // clears every filter to an empty string. Goods type "1" is restored, matching the
                // initial pager from setupPager.
                viewpager_commodity.setCurrentItem(0);
                commodityFragment=new CommodityFragment(viewpager_commodity);
                tvGoods.setText("商品分类");
                tvGoods.setTextColor(getContext().getResources().getColor(R.color.black));
                drawable = getResources().getDrawable(R.drawable.makter_icon_close);
                tvGoods.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                tvChangqu.setText("厂区");
                tvChangqu.setTextColor(getContext().getResources().getColor(R.color.black));
                tvChangqu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

                areaId="";
                goodsTypeId="";
                searchKey="";
                sortType="";
                selectedGoodsPos=0;
                selectedAreaPos=0;
                pagerAdapter=new CommodityPagerAdapter(getFragmentManager(),commodityFragment,categories,"1",areaId,searchKey,sortType);
                viewpager_commodity.setAdapter(pagerAdapter);
                tvNew.setTextColor(getContext().getResources().getColor(R.color.orange02));
                linGoods.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                linChangqu.setBackgroundResource(demo.com.fsklibrary.R.color.white);

                break;
            case R.id.lin_goods:
                linChangqu.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                drawable = getResources().getDrawable(R.drawable.makter_icon_close);
                tvChangqu.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);

                drawable= getResources().getDrawable(R.drawable.makter_icon_open);
                tvGoods.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                linGoods.setBackgroundResource(R.drawable.gray_bg_makter_select);
                // The goods-type picker lays its entries out in three columns.
                showSelectDialog(linGoods, tvGoods, 3, goodsAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        tvNew.setTextColor(HomeFrg.this.getContext().getResources().getColor(R.color.black));
                        selectedGoodsPos=position;
                        goodsAdapter.notifyDataSetChanged();
                        tvGoods.setText(goodsTypeList.get(selectedGoodsPos).getTypeName());
                        tvGoods.setTextColor(getContext().getResources().getColor(R.color.orange02));
                        // The type id of the picked entry feeds the rebuilt pager, which keeps the
                        // current area, search key and sort type.
                        goodsTypeId=goodsTypeList.get(selectedGoodsPos).getTypeId();
                        Drawable drawable = getResources().getDrawable(R.drawable.makter_icon_close);
                        tvGoods.setCompoundDrawablesWithIntrinsicBounds(null,null,drawable,null);
                        linGoods.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                        pagerAdapter=new CommodityPagerAdapter(getFragmentManager(),commodityFragment,categories,goodsTypeId,areaId,searchKey,sortType);
                        viewpager_commodity.setAdapter(pagerAdapter);

                    }
                });
                break;
        }
    }
}
