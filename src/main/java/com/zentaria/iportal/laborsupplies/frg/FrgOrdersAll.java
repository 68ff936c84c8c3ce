/*
 * Fetches the current employee's labour-protection orders for one status and shows them in a list.
 * An empty-result panel appears instead when the server returns none or reports failure.
 * loadOrders stores its arguments so the adapter's change listener and an OK response from the
 * WeChat SDK, delivered through EventBus, can reload with the same status. The adapter is created
 * on the first non-empty result; later results refill the same orderItems list and notify it.
 * Registration with EventBus happens in onCreateView and is undone in onDestroyView.
 */
package com.zentaria.iportal.laborsupplies.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.adapter.OrderAdapter;
import com.zentaria.iportal.laborsupplies.bean.OrderBean;
import com.zentaria.iportal.laborsupplies.bean.OrderItemBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.opensdk.modelbase.BaseResp;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FrgOrdersAll extends FrgBase {

    private View rootView;
    private ListView orderListView;
    /**
     * Passed to the adapter once and refilled in place, so notifyDataSetChanged shows new data
     * without a new adapter.
     */
    private List<OrderItemBean> orderItems = new ArrayList<>();
    private OrderAdapter orderAdapter = null;
    private LinearLayout emptyResultLayout;
    private LinearLayout containerLayout;
    private String status;
    private String extraParam;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is inflated once; a recreated view reuses it.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frg_orders_all, null);
            initViews();
        }
        // Registration runs on every onCreateView and is balanced by the unregister in
        // onDestroyView, since EventBus rejects registering the same subscriber twice.
        EventBus.getDefault().register(this);
        return rootView;
    }

    private void initViews() {
        orderListView = (ListView) rootView.findViewById(R.id.lv_order);
        emptyResultLayout = (LinearLayout) rootView.findViewById(R.id.ly_show_result);
    }

    /**
     * containerLayout and extraParam only reach the adapter when it is first created; later calls
     * store new values, but the existing adapter keeps the first ones.
     */
    public void loadOrders(String status, LinearLayout containerLayout, String extraParam) {
        this.containerLayout = containerLayout;
        this.status = status;
        this.extraParam = extraParam;

        WeakHashMap<String, Object> paramsMap = new WeakHashMap<>();
        paramsMap.put("Func", "LabourProtection-GetOrderList");
        paramsMap.put("EmpNo", App.getInstance().getUserId());
        paramsMap.put("Status", status);
        RestClient.builder()
                .params(paramsMap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            String result = AppUtil.getResultField(response);
                            Logger2.log("loadData", result);
                            OrderBean order = JSON.parseObject(result, OrderBean.class);
                            // Only "1" counts as success; any other value hides the list, shows
                            // the empty panel and toasts the server's message.
                            if (TextUtils.equals(order.getIsOk(), "1")) {
                                if (order.getList() != null && order.getList().size() > 0) {
                                    orderListView.setVisibility(View.VISIBLE);
                                    emptyResultLayout.setVisibility(View.GONE);
                                    orderItems.clear();
                                    orderItems.addAll(order.getList());

                                    if (orderAdapter == null) {
                                        orderAdapter = new OrderAdapter(containerLayout, getActivity(), getContext(), orderItems, extraParam);
                                        orderAdapter.setListener(new OrderAdapter.OrderChangeListener() {
                                            @Override
                                            public void onChanged() {
                                                // Reloads with the fields from the most recent
                                                // loadOrders call, not the arguments captured when
                                                // the listener was made.
                                                loadOrders(FrgOrdersAll.this.status, FrgOrdersAll.this.containerLayout, FrgOrdersAll.this.extraParam);
                                            }
                                        });
                                        orderListView.setAdapter(orderAdapter);
                                    } else {
                                        orderAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    orderListView.setVisibility(View.GONE);
                                    emptyResultLayout.setVisibility(View.VISIBLE);
                                }
                            } else {
                                orderListView.setVisibility(View.GONE);
                                emptyResultLayout.setVisibility(View.VISIBLE);
                                ToastUtils.show(getContext(), order.getMsg());
                            }
                        } catch (Exception e) {
                            // Parse and view errors are logged and the server-error text is
                            // shown, and the views keep their previous state.
                            Log.e("GetOrderList", String.valueOf(e.getMessage()), e);
                            showServerError();
                        }
                    }
                })
                .failure(() -> showServerError())
                .error((i, s) -> showServerError())
                .builder()
                .post();
    }

    /**
     * getContext is null once the fragment is detached, so a late callback shows nothing instead
     * of failing.
     */
    private void showServerError() {
        Context context = getContext();
        if (context != null) {
            ToastUtils.show(context, context.getResources().getString(R.string.server_error));
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWxResponse(final BaseResp baseResp) {
        // Delivered on the main thread, so the reload can touch views; only ERR_OK triggers it and
        // other codes are ignored.
        if(baseResp.errCode == BaseResp.ErrCode.ERR_OK){
            loadOrders(this.status, this.containerLayout, this.extraParam);
        }
    }
}
