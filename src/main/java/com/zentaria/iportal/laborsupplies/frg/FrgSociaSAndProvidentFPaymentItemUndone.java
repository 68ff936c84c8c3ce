/*
 * Shows the signed-in employee's unfinished social security and provident fund payment orders as a
 * list. On first view creation it inflates the layout, shows the progress bar and requests the
 * orders with the stored user id and the Social-GetUnfinishOrderList function. The success, error
 * and failure callbacks hide the progress bar and either fill the RecyclerView through
 * PaymentItemAdapter or show the empty picture, usually with a toast. Tapping a row's details view
 * opens the payment success screen for a result, and a matching result calls reload, which clears
 * the list and fetches it again.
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
import android.widget.RelativeLayout;
import android.widget.TextView;


import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.laborsupplies.aty.AtySocialSecurityAndProvidentFundPaymentSuccess;
import com.zentaria.iportal.laborsupplies.bean.SocialGetUnfinishOrderListBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 社保公积金缴费未完成界面
 * */
@SuppressLint("ValidFragment")
public class FrgSociaSAndProvidentFPaymentItemUndone extends FrgBase {

    /**
     * Set by the one-argument constructor; when the framework uses the no-argument one,
     * onCreateView fills it from the host activity before the first request needs it for the user
     * id.
     */
    private Context context;
    /**
     * Cached so a later onCreateView on the same instance returns the existing views and does not
     * start another request.
     */
    private View rootView;

    private ImageView emptyPicView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    /**
     * Replaced by a new adapter on every load that returns rows.
     */
    private PaymentItemAdapter adapter;

    /**
     * Used when the framework recreates the fragment; context stays null until onCreateView.
     */
    public FrgSociaSAndProvidentFPaymentItemUndone(){
    }

    @SuppressLint("ValidFragment")
    public FrgSociaSAndProvidentFPaymentItemUndone(Context context){
        this.context = context;
    }

    @Nullable
    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable @androidx.annotation.Nullable ViewGroup container, @Nullable @androidx.annotation.Nullable Bundle savedInstanceState) {
        // Must run before initViews, because loadUnfinishOrders reads the user id through this
        // context.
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

        // Stays visible until the success, error or failure callback hides it.
        progressBar.setVisibility(View.VISIBLE);

        loadUnfinishOrders();
    }

    private void showOrderList(SocialGetUnfinishOrderListBean bean){
        // Layout manager and adapter are set together on each successful load, so a reload gets a
        // fresh adapter over the new bean.
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new PaymentItemAdapter(bean);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Sends the order id under "socialsecurityno", "needtopay" fixed to "no", the extra param as
     * "empNo" and the employee name; request code 666 is the one onActivityResult checks.
     */
    private void openPaymentSuccess(SocialGetUnfinishOrderListBean.ListDTO item){
        Intent intent = new Intent(context, AtySocialSecurityAndProvidentFundPaymentSuccess.class);
        intent.putExtra("socialsecurityno",item.getOrderId());
        intent.putExtra("needtopay","no");

        intent.putExtra("empNo",item.getExtraParam());
        intent.putExtra("name",item.getEmpName());

        startActivityForResult(intent,666);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only this request code paired with result 111 triggers a refetch; any other result
        // leaves the current list on screen.
        if (requestCode == 666 && resultCode == 111) {
            Log.d("rwerewr","data again");

            reload();
        }
    }

    private int parseColorOrDefault(String color){
        // Fallback color returned whenever parsing fails.
        int parsedColor = 0xFF333333;
        try {
            // Color.parseColor accepts forms such as "#RRGGBB", "#AARRGGBB" or a known color name,
            // so "#FF0000" parses; null, "" or "abc" throw and the default above is returned.
            parsedColor = Color.parseColor(color);
        }catch (Exception ex){

        }
        return parsedColor;
    }

    private void loadUnfinishOrders(){
        // Both parameters go with every call: EmpNo from the stored user id and Func naming the
        // server operation.
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(context))
                .params("Func","Social-GetUnfinishOrderList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Hiding the spinner and empty picture first means each branch below
                            // only has to turn on what it needs.
                            progressBar.setVisibility(View.GONE);
                            emptyPicView.setVisibility(View.GONE);

                            // Only the result field that AppUtil extracts from the reply is parsed
                            // into the bean.
                            SocialGetUnfinishOrderListBean listBean = JSON.parseObject(AppUtil.getResultField(response), SocialGetUnfinishOrderListBean.class);

                            if (listBean != null) {
                                // "1" in isOK marks success; success with a null or empty list
                                // shows the empty picture without a toast, while any other isOK
                                // shows the server's message.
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
                            // A detached fragment has no activity, so the toast and picture are
                            // skipped in that case.
                            if (getActivity() != null) {
                                emptyPicView.setVisibility(View.VISIBLE);
                                ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.server_error));
                            }
                        }
                    }
                }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // The try swallows exceptions such as getActivity() returning null after the
                // fragment is detached.
                try {
                    progressBar.setVisibility(View.GONE);
                    emptyPicView.setVisibility(View.VISIBLE);

                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.server_error));
                }catch (Exception ex){

                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                try {
                    progressBar.setVisibility(View.GONE);
                    emptyPicView.setVisibility(View.VISIBLE);

                    ToastUtils.show(getActivity(),getActivity().getResources().getString(R.string.server_error));
                }catch (Exception ex){

                }
            }
        }).build().execute();
    }

    /**
     * Any exception, for example if the views are still null because onCreateView has not run, is
     * swallowed and no request is made.
     */
    public void reload(){
        try{

            emptyPicView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);

            // Removing the adapter clears the old rows so only the spinner shows until the new
            // reply arrives.
            recyclerView.setAdapter(null);

            loadUnfinishOrders();
        }catch (Exception ex){

        }
    }

    /**
     * Reads rows straight from the bean it was given; one view type is used for every row.
     */
    class PaymentItemAdapter extends RecyclerView.Adapter{

        SocialGetUnfinishOrderListBean bean;

        public PaymentItemAdapter(SocialGetUnfinishOrderListBean bean){
            this.bean = bean;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemViewHolder(parent,viewType);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because createItemViewHolder is the only source of holders for this
            // adapter.
            bindItem((PaymentItemViewHolder) holder,position);
        }

        @SuppressLint("SetTextI18n")
        public PaymentItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            return new PaymentItemViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_social_security_and_provident_fund_payment, parent, false));
        }

        @SuppressLint("SetTextI18n")
        public void bindItem(PaymentItemViewHolder holder, int position) {
            // Position stays within the list because getItemCount reports the same list's size.
            SocialGetUnfinishOrderListBean.ListDTO item = bean.getList().get(position);

            if (item != null){
                holder.tvTime.setText(item.getApplyTime());
                holder.tvType.setText(item.getEventkeystone());
                holder.tvPeople.setText(item.getEmpName());
                holder.tvNumber.setText(item.getExtraParam());
                // The amount gets "元" appended, so "120.50" shows as "120.50元".
                holder.tvPaymentAmount.setText(item.getDallar() + "元");
                holder.tvIncompleteReason.setText(item.getUnfinishReason());

                // The same unfinish color, parsed through parseColorOrDefault, is applied to the
                // number, amount and reason.
                holder.tvNumber.setTextColor(parseColorOrDefault(item.getUnfinishColor()));
                holder.tvPaymentAmount.setTextColor(parseColorOrDefault(item.getUnfinishColor()));
                holder.tvIncompleteReason.setTextColor(parseColorOrDefault(item.getUnfinishColor()));

                // The listener is set on every bind so a recycled holder opens the item it
                // currently shows.
                holder.tvCheckDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        openPaymentSuccess(item);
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

        class PaymentItemViewHolder extends RecyclerView.ViewHolder{

            TextView tvTime;
            TextView tvType;
            TextView tvPeople;
            TextView tvNumber;
            TextView tvPaymentAmount;

            TextView tvIncompleteReason;
            RelativeLayout rlIncompleteReason;

            TextView tvCheckDetails;

            public PaymentItemViewHolder(View itemView) {
                super(itemView);

                tvTime = itemView.findViewById(R.id.tv_time);
                tvType = itemView.findViewById(R.id.tv_type);
                tvPeople = itemView.findViewById(R.id.tv_people);
                tvNumber = itemView.findViewById(R.id.tv_number);
                tvPaymentAmount = itemView.findViewById(R.id.tv_payment_amount);

                tvIncompleteReason = itemView.findViewById(R.id.tv_incomplete_reason);
                rlIncompleteReason = itemView.findViewById(R.id.rl_incomplete_reason);

                tvCheckDetails = itemView.findViewById(R.id.tv_check_the_details);
            }

        }
    }
}
