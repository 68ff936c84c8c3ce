/*
 * Shows the signed-in employee's unfinished penalty payment orders as a list. On first view
 * creation it inflates the layout, shows the progress bar and requests the orders with the stored
 * user id and the Penalty-GetUnfinishOrderList function. A successful reply with rows fills the
 * RecyclerView through UndoneAdapter; an empty list or a server message shows the empty picture,
 * and an unparsable reply, an error or a failure all go through showLoadError. Tapping a row's
 * details view opens the receive-payment screen for a result, and a matching result reloads the
 * list.
 */
package com.zentaria.iportal.laborsupplies.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.aty.AtyReceivePaymentForCodeAndSuccess;
import com.zentaria.iportal.laborsupplies.bean.GetUnfinishOrderListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 罚款未完成界面
 * */
@SuppressLint("ValidFragment")
public class FrgUndone extends FrgBase {

    /**
     * Set by the one-argument constructor or, failing that, from the host activity in
     * onCreateView; the request reads the user id through it.
     */
    private Context context;
    /**
     * Cached so the views are inflated and the orders requested only once per fragment instance.
     */
    private View rootView;

    private ImageView emptyPicView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    private UndoneAdapter adapter;

    /**
     * Used when the framework recreates the fragment; context is then filled in onCreateView.
     */
    public FrgUndone(){
    }

    @SuppressLint("ValidFragment")
    public FrgUndone(Context context){
        this.context = context;
    }

    @Nullable
    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @androidx.annotation.Nullable ViewGroup container, @Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Has to come before initViews, which starts the request that needs this context.
        if(context == null){
            context = getActivity();
        }
        if(rootView == null){
            rootView = inflater.inflate(R.layout.frg_pending_payment,null);
            initViews();
        }

        return rootView;
    }

    @SuppressLint("ResourceAsColor")
    private void initViews(){
        emptyPicView = rootView.findViewById(R.id.iv_empty_pic);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerView);

        // Hidden again by whichever callback finishes the request.
        progressBar.setVisibility(View.VISIBLE);

        loadUnfinishOrders();
    }

    private void showOrderList(GetUnfinishOrderListBean bean){
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // A new adapter is built for each successful load, replacing any earlier one.
        adapter = new UndoneAdapter(bean);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The four values are passed under the keys shown; request code 666 is the one
     * onActivityResult matches.
     */
    private void openReceivePayment(String orderId,String menuId,String eventkeystone,String dallar){
        Intent intent = new Intent();
        intent.setClass(getActivity(), AtyReceivePaymentForCodeAndSuccess.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("menuId",menuId);
        intent.putExtra("Eventkeystone",eventkeystone);
        intent.putExtra("Dallar",dallar);
        startActivityForResult(intent,666);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only this request code together with result 999 refetches; other results keep the
        // current list.
        if (requestCode == 666 && resultCode == 999) {
            Log.d("rwerewr","data again");

            reload();
        }
    }

    private int parseColorOrDefault(String color){
        // Returned whenever parsing fails.
        int parsedColor = 0xFF333333;
        try {
            // Inputs like "#00FF00" parse; null or malformed text throws and the default above is
            // kept.
            parsedColor = Color.parseColor(color);
        }catch (Exception ex){

        }
        return parsedColor;
    }

    private void loadUnfinishOrders(){
        // EmpNo carries the stored user id and Func names the server operation.
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(context))
                .params("Func","Penalty-GetUnfinishOrderList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Cleared first so each branch only turns on the views it needs.
                            progressBar.setVisibility(View.GONE);
                            emptyPicView.setVisibility(View.GONE);

                            // Only the result field that AppUtil extracts from the reply is
                            // parsed.
                            GetUnfinishOrderListBean listBean = JSON.parseObject(AppUtil.getResultField(response), GetUnfinishOrderListBean.class);

                            if (listBean != null) {
                                // "1" means success; a null or empty list then shows only the
                                // empty picture, and any other isOK value shows the server's
                                // message as a toast.
                                if ("1".equals(listBean.getIsOK())) {
                                    if (listBean.getList() != null && listBean.getList().size()!=0){
                                        showOrderList(listBean);
                                    }else {
                                        emptyPicView.setVisibility(View.VISIBLE);
                                    }
                                }else {
                                    emptyPicView.setVisibility(View.VISIBLE);
                                    ToastUtils.show(getActivity(), listBean.getMsg());
                                }
                            }else {
                                emptyPicView.setVisibility(View.VISIBLE);
                                ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.server_error));
                            }
                        }catch (Exception ex){
                            // Any exception while parsing or updating views ends in the same error
                            // state as a network error.
                            showLoadError();
                        }
                    }
                }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                showLoadError();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                showLoadError();
            }
        }).build().execute();
    }

    /**
     * Error, failure and a response that cannot be shown end in the same state: no progress, the
     * empty picture and a generic server error toast.
     */
    private void showLoadError() {
        // Exceptions, such as getActivity() returning null after detaching, are swallowed.
        try {
            progressBar.setVisibility(View.GONE);
            emptyPicView.setVisibility(View.VISIBLE);

            ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.server_error));
        }catch (Exception ex){

        }
    }

    /**
     * If the views are still null, the exception is swallowed and no request is sent.
     */
    public void reload(){
        try{

            emptyPicView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Clears the old rows so only the spinner shows during the new request.
            recyclerView.setAdapter(null);

            loadUnfinishOrders();
        }catch (Exception ex){

        }
    }

    /**
     * Reads rows directly from the bean passed in; every row uses the same layout.
     */
    class UndoneAdapter extends RecyclerView.Adapter{

        GetUnfinishOrderListBean bean;

        public UndoneAdapter(GetUnfinishOrderListBean bean){
            this.bean = bean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Safe cast because createItemViewHolder only ever returns UndoneViewHolder.
            bindItem((UndoneViewHolder) holder,position);
        }

        @SuppressLint("SetTextI18n")
        public UndoneViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new UndoneViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_manu_facturer_illegal_payment_undone, parent, false));
        }

        @SuppressLint("SetTextI18n")
        public void bindItem(UndoneViewHolder holder, int position) {

            // Position is bounded by getItemCount, which reports this same list's size.
            GetUnfinishOrderListBean.ListDTO item = bean.getList().get(position);

            if (item != null){
                // The case-time view shows the order id, the name view the order info, and the
                // amount view the unfinish reason in the unfinish color.
                holder.tvCaseTime.setText(item.getOrderId());
                holder.tvName.setText(item.getOrderInfo());
                holder.tvPaymentAmount.setText(item.getUnfinishReason());
                holder.tvPaymentAmount.setTextColor(parseColorOrDefault(item.getUnfinishColor()));

                // Set on every bind so a recycled holder passes the values of the item it now
                // shows.
                holder.tvCheckDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openReceivePayment(item.getOrderId(), item.getMenuId(), item.getEventkeystone(), item.getDallar());
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            // Stays 0 when the bean or its list is null, since the exception is caught.
            int count = 0;
            try {
                count = bean.getList().size();
            }catch (Exception ex){

            }
            return count;
        }

        class UndoneViewHolder extends RecyclerView.ViewHolder{

            TextView tvCaseTime;
            TextView tvName;
            TextView tvPaymentAmount;
            TextView tvCheckDetails;

            public UndoneViewHolder(View itemView) {
                super(itemView);

                tvCaseTime = itemView.findViewById(R.id.tv_case_time);
                tvName = itemView.findViewById(R.id.tv_name);
                tvPaymentAmount = itemView.findViewById(R.id.tv_payment_amount);
                tvCheckDetails = itemView.findViewById(R.id.tv_check_the_details);
            }

        }
    }
}
