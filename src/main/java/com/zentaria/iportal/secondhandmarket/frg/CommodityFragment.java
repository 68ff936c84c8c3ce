/*
 * Shows commodities in a two-column grid with pull-to-refresh and load-more paging, filtered by
 * type, factory and price range. onCreateView sets up the views and requests page 1; a refresh
 * resets to page 1, and load-more advances pageIndex before calling loadData. loadData posts the
 * filters and page to the server, and showResult either replaces the shared commodities list (page
 * 1) or appends to it, then notifies the wrapping adapter. pageIndex and loadedPage together let a
 * failed request fall back to the last page the server answered, and each callback drops its work
 * once onDestroyView has nulled the bound views.
 */
package com.zentaria.iportal.secondhandmarket.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.adapter.CommodityAdapter;
import com.zentaria.iportal.livingcircle.adapter.HeaderFooterAdapter;
import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreRecyclerView;
import com.zentaria.iportal.secondhandmarket.adapter.LoadMoreView;
import com.zentaria.iportal.secondhandmarket.bean.Commodity;
import com.zentaria.iportal.secondhandmarket.bean.CommodityResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyPtrClassicFrameLayout;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

/**
 * Silences the lint check that flags a fragment without a public no-argument constructor; the only
 * constructor here takes a ViewPager.
 */
@SuppressLint("ValidFragment")
public class CommodityFragment extends FrgBase implements MyScrollView03.ScrollListener, PtrClassicDefaultHeader.CurrentPercent {

    @BindView(R.id.my_ptr_frame)
    MyPtrClassicFrameLayout myPtrFrame;

    @BindView(R.id.mRecyclerView)
    LoadMoreRecyclerView mRecyclerView;
    /**
     * The same list object is given to CommodityAdapter in initViews; showResult changes it in
     * place and then notifies loadMoreAdapter.
     */
    private List<Commodity> commodities = new ArrayList<>();
    private CommodityAdapter commodityAdapter;
    private HeaderFooterAdapter loadMoreAdapter;

    private int position = 0; // 用于判断是哪个ViewPager Item, 默认传0进去
    /**
     * Page number sent as PageIndex, starting at 1; page 1 replaces the grid and any higher page
     * appends to it.
     */
    private int pageIndex = 1;
    // The last page the server answered, which a failed load or refresh goes back to.
    private int loadedPage = 1;
    /**
     * Grid size before an append, used as the start of the inserted range.
     */
    private int lastItemCount = 0;
    private int itemWidth; // RecyclerView子项的宽度
    Unbinder unbinder;

    private View rootView;
    private Unbinder rootUnbinder;

    /*
    传递的参数
     */
    private String typeId = "";
    /**
     * The filters start empty and go unchanged into every request; setFilters replaces them but
     * does not itself start a request.
     */
    private String factoryId = "";
    private String lowPrice = "";
    private String highPrice = "";

    /**
     * Set from getContext() in onCreateView and used later by the network callbacks for toasts and
     * strings.
     */
    private Context context;
    private ViewPager viewPager;

    public CommodityFragment(ViewPager viewpagerSetting) {
        this.viewPager = viewpagerSetting;
    }

    /**
     * Builds a fresh fragment sharing this one's ViewPager and storing the position under
     * "currentPosition"; filters are not copied, so the new one starts with empty filters.
     */
    public CommodityFragment createAtPosition(int position) {
        CommodityFragment fragment = new CommodityFragment(viewPager);
        Bundle bundle = new Bundle();
        bundle.putInt("currentPosition", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setFilters(int position, String typeId, String factoryId, String lowPrice, String highPrice) {
        this.position = position;
        this.typeId = typeId;
        this.factoryId = factoryId;
        this.lowPrice = lowPrice;
        this.highPrice = highPrice;

        // getArguments is null for a fragment built without arguments, so the position is mirrored
        // only when a bundle exists, as with createAtPosition.
        Bundle arguments = this.getArguments();
        if (arguments != null) {
            arguments.putInt("currentPosition", position);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is inflated only once. When the fragment's view is created again, the cached one
        // is returned, bound again (onDestroyView unbinds it).
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_commodity, container, false);
        }
        rootUnbinder = ButterKnife.bind(this, rootView);
        context = getContext();

        // Two columns share the first value from AppUtil.getScreenSize less 40 dp in pixels; with
        // 1080 and 120 the width is (1080 - 120) / 2 = 480, and integer division drops any odd
        // pixel.
        itemWidth = (AppUtil.getScreenSize(getActivity()).get(0) - AppUtil.dpToPx(context, 40.0f)) / 2;

        initViews();
        // Reset so every new view starts from page 1, which clears the list in showResult.
        pageIndex = 1;
        loadData();
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }


    private void initViews() {
        myPtrFrame.setLastUpdateTimeRelateObject(this);

        myPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout ptrFrameLayout, View view, View header) {
                // A pull may start a refresh only when the RecyclerView cannot scroll further up.
                return PtrDefaultHandler.checkContentCanBePulledDown(ptrFrameLayout, mRecyclerView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Going back to page 1 makes showResult clear the list and refill it from the
                // reply.
                pageIndex = 1;
                loadData();
            }
        });
        myPtrFrame.disableWhenHorizontalMove(true);
        // Resistance 1.7 slows the pull, and a refresh needs the header pulled to 1.2 times its
        // height.
        myPtrFrame.setResistance(1.7f);
        myPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        myPtrFrame.setDurationToClose(200);
        myPtrFrame.setDurationToCloseHeader(1000);
        // Refresh starts on release until onResume switches this to true, after which crossing the
        // threshold starts it without release.
        myPtrFrame.setPullToRefresh(false);
        myPtrFrame.setKeepHeaderWhenRefresh(true);

        // The header reports its pull progress to getCurrentPercent.
        myPtrFrame.getHeader().setCurrentPercent(this);

        mRecyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        commodityAdapter = new CommodityAdapter(context, commodities, itemWidth);
        // CommodityAdapter is wrapped in HeaderFooterAdapter and the wrapper is what the
        // RecyclerView holds, so all change notifications go through loadMoreAdapter.
        loadMoreAdapter = new HeaderFooterAdapter(commodityAdapter);
        mRecyclerView.setAdapter(loadMoreAdapter);

        mRecyclerView.bindLoadMore(new LoadMoreView(context), new LoadMoreRecyclerView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number advances before the request is sent; a failed request goes back
                // to the last page loaded.
                pageIndex += 1;
                Logger2.log("onLoadMore " + CommodityFragment.this.getClass().getName(), pageIndex + "页");
                loadData();
            }
        });

        commodityAdapter.setOnItemClickListener(new CommodityAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position, Commodity singleCommodity) {
                Intent intent = new Intent(getActivity(), CommodityDetailAty.class);
                // Only the clicked item's GoodsId is passed to the detail screen.
                intent.putExtra("GoodsId", singleCommodity.getGoodsId());
                getActivity().startActivity(intent);
            }
        });
    }

    private void loadData() {
        Logger2.log("loadData " + typeId);
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        // Func names the server call; SearchTitle is always sent empty, and PageIndex goes as an
        // int.
        map.put("Func", "Market-getMarketHomeList");
        map.put("AccountId", App.getUid());
        map.put("TypeId", typeId);
        map.put("SearchTitle", "");
        map.put("PageIndex", pageIndex);
        map.put("FactoryId", this.factoryId);
        map.put("LowPrice", this.lowPrice);
        map.put("HighPrice", this.highPrice);

        RestClient.builder()
                .params(map)
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The reply is narrowed with AppUtil.getResultField before fastjson maps
                        // it onto CommodityResult.
                        String s = AppUtil.getResultField(response);
                        Logger2.log("loadData", s);
                        CommodityResult result = JSON.parseObject(s, CommodityResult.class);
                        showResult(result);
                    }
                })
                .callback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Going back to loadedPage undoes a load-more's early increment: with
                        // loadedPage 2, onLoadMore sets 3, this restores 2, and the next load-more
                        // asks for 3 again.
                        pageIndex = loadedPage;
                        // mRecyclerView is null once onDestroyView has unbound the views, so a
                        // reply arriving after that does nothing else.
                        if (mRecyclerView == null) {
                            return;
                        }
                        mRecyclerView.hideLoadMoreView();
                        myPtrFrame.refreshComplete();
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .callback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Same rollback and view check as the failure path, for replies the server
                        // reports as errors.
                        pageIndex = loadedPage;
                        if (mRecyclerView == null) {
                            return;
                        }
                        mRecyclerView.hideLoadMoreView();
                        myPtrFrame.refreshComplete();
                        ToastUtils.show(context,
                                context.getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();
    }

    private void showResult(CommodityResult result) {
        if (mRecyclerView == null) {
            return;
        }
        mRecyclerView.hideLoadMoreView();
        if (result != null) {
            // Only "1" counts as success; any other value shows the server's Msg and leaves the
            // list as it was.
            if (result.getIsOk().equals("1")) {
                // loadedPage moves only on success, so failures fall back to the last page that
                // actually answered.
                loadedPage = pageIndex;
                // Page 1 clears and notifies first, so an empty reply still leaves an empty grid
                // instead of old items.
                if (pageIndex == 1) {
                    commodities.clear();
                    loadMoreAdapter.notifyDataSetChanged();

                    if (result.getList() != null && !result.getList().isEmpty()) {
                        commodities.addAll(result.getList());
                        loadMoreAdapter.notifyDataSetChanged();
                    }
                } else {
                    // Appends are announced as a range: with 20 items and 10 new,
                    // notifyItemRangeInserted(20, 10) runs and lastItemCount becomes 30.
                    lastItemCount = commodities.size();
                    if (result.getList() != null && !result.getList().isEmpty()) {
                        commodities.addAll(result.getList());
                        int size = result.getList().size();
                        // 局部刷新
                        loadMoreAdapter.notifyItemRangeInserted(lastItemCount, size);
                        lastItemCount = commodities.size();
                        mRecyclerView.hideLoadMoreView();
                    } else {
                        // An empty later page shows the error footer; loadedPage already equals
                        // this page, so the next load-more asks for the one after it.
                        mRecyclerView.showLoadError();
                    }
                }
                // refreshComplete runs on every branch so the header closes whether the reply
                // succeeded or not.
                myPtrFrame.refreshComplete();
            } else {
                ToastUtils.show(context, result.getMsg());
                myPtrFrame.refreshComplete();
            }
        } else {
            ToastUtils.show(context,
                    context.getResources().getString(R.string.server_error));
            myPtrFrame.refreshComplete();
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding nulls mRecyclerView and myPtrFrame, which is what the callbacks' null checks
        // detect; the cached rootView is kept for the next onCreateView.
        rootUnbinder.unbind();
    }

    @Override
    public void getCurrentPercent(float percent) {
        // Pull progress below 0.1 is passed on as scroll position 0 and anything more as -1;
        // onScrollChanged has an empty body here.
        if (percent < 0.1) {
            onScrollChanged(0, 0);
        } else {
            onScrollChanged(0, -1);
        }
    }

    @Override
    public void onScrollChanged(int l, int t) {
    }

    @Override
    public void onResume() {
        super.onResume();
        myPtrFrame.setPullToRefresh(true);
    }
}
