/*
 * Shows the key/value lines of one self-insurance claim and an optional reminder. initData reads
 * the item that AtySelfInsuranceExpense passes under the key selfInsuranceItem, keeps its id and
 * sets up the RecyclerView. fetchData then posts that id with the user id. The success callback
 * fills detailItems, which DetailAdapter shares, and creates the adapter on first use. A loading
 * dialog covers the request and is dismissed by every callback.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.DetailItem;
import com.zentaria.iportal.bean.SelfInsuranceDetail;
import com.zentaria.iportal.bean.SelfInsuranceMain;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AtySelfInsuranceExpenseDetail extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.tips)
    TextView tips;
    @BindView(R.id.rv_detail)
    RecyclerView rv_detail;

    private ProgressDialog pDialog;
    private Context context;
    private DetailAdapter detailAdapter;
    /**
     * Backing list shared with DetailAdapter; it is only cleared and refilled, so the adapter sees
     * each change after notify.
     */
    List<DetailItem> detailItems = new ArrayList<>();
    /**
     * Claim id taken from the list screen's item; it is the only per-claim request parameter.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_self_insurance_expense_detail);
        ButterKnife.bind(this);
        // initData sets context and id, which fetchData and the dialog need.
        initData();
        initView();
        fetchData();
    }

    private void initData() {
        context=this;
        // Expects the extra that the list screen always puts under this key, cast back to the item
        // type stored there.
        SelfInsuranceMain.SelfInsuranceItem selfInsuranceItem= (SelfInsuranceMain.SelfInsuranceItem) getIntent().getExtras().getSerializable("selfInsuranceItem");
        id=selfInsuranceItem.getId();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_detail.setLayoutManager(linearLayoutManager);
        rv_detail.getItemAnimator().setChangeDuration(0);
        DividerItemDecoration dividerItemDecoration=new DividerItemDecoration(this,DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(getResources().getDrawable(R.drawable.gray_linear_decoration));
        rv_detail.addItemDecoration(dividerItemDecoration);
    }

    private void initView() {
        title.setText("自保报销");
    }

    private void fetchData(){
        // When getNetworkstate reports false, no dialog is shown and no request is sent.
        if (getNetworkstate()) {
            showDialog();
            WeakHashMap<String,Object> params=new WeakHashMap<>();
            params.put("EmpNo", App.getInstance().getUserId());
            params.put("Id",id);
            // Same request shape as the list screen, naming the detail operation and the claim Id.
            params.put("Func", "SelfInsurance-GetPaymentDetail");

            RestClient.builder().params(params).success(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    hideDialog();
                    // A null parse result is ignored: the dialog is dismissed, and no message and
                    // no rows appear.
                    SelfInsuranceDetail selfInsuranceDetail=JSON.parseObject(AppUtil.getResultField(response),SelfInsuranceDetail.class);
                    if (selfInsuranceDetail!=null){
                        // IsOk "1" means success; any other value shows the server's Msg.
                        if (selfInsuranceDetail.getIsOk().equals("1")){
                            // A missing or empty item list leaves the screen unchanged, including
                            // the reminder.
                            if (selfInsuranceDetail.getDetailItems()!=null&&selfInsuranceDetail.getDetailItems().size()>0){
                                detailItems.clear();
                                detailItems.addAll(selfInsuranceDetail.getDetailItems());
                                // Created once, on the first non-empty result; later results need
                                // only the notify call.
                                if (detailAdapter==null){
                                    detailAdapter=new DetailAdapter(context,detailItems);
                                    rv_detail.setAdapter(detailAdapter);
                                }
                                detailAdapter.notifyDataSetChanged();

                                // tips is shown only when the reminder has text and a non-empty
                                // item list arrived; otherwise it keeps its layout visibility.
                                if (!TextUtils.isEmpty(selfInsuranceDetail.getReminder())){
                                    tips.setVisibility(View.VISIBLE);
                                    tips.setText(selfInsuranceDetail.getReminder());
                                }
                            }

                        }else {
                            ToastUtils.showToast(context,selfInsuranceDetail.getMsg());
                        }
                    }
                }
            }).failure(new FailureCallback() {
                // Failures and error codes both end with the generic server-error message.
                @Override
                public void onFailure() {
                    hideDialog();
                    ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                }
            }).error(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    hideDialog();
                    ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                }
            }).build().post();
        }
    }

    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_back:
                finish();
                break;
        }

    }
    /**
     * Creates at most one dialog; the dismiss listener clears the field so a later call can show a
     * new one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Also nulls the field directly, so pDialog is null after dismissal by either path.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Shows each DetailItem from the shared list as one key/value row.
     */
    public class DetailAdapter extends BaseAdapter<RecyclerView.ViewHolder>{
        private final Context context;
        private final List<DetailItem> detailItems;
        /**
         * Inflater built from the constructor's context and used by onCreateViewHolder for every
         * row.
         */
        private final LayoutInflater inflater2;

        @Override
        public void setItems(List<?> items) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view=inflater2.inflate(R.layout.insurance_detail_item,parent,false);
            return new DetailViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Shows getId in the key column and getName in the value column. The unchecked cast
            // holds because onCreateViewHolder only creates DetailViewHolder.
            DetailItem detailItem=detailItems.get(position);
            ((DetailViewHolder) holder).key.setText(detailItem.getId());
            ((DetailViewHolder) holder).value.setText(detailItem.getName());
            ((DetailViewHolder) holder).key.setTag(position);
        }

        @Override
        public int getItemCount() {
            return detailItems.size();
        }

        class DetailViewHolder extends RecyclerView.ViewHolder{
            @BindView(R.id.key)
            TextView key;
            @BindView(R.id.value)
            TextView value;

            public DetailViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this,itemView);
            }
        }

        /**
         * Keeps the caller's list by reference, so the activity's clear, addAll and notify refresh
         * the rows.
         */
        public DetailAdapter(Context context, List<DetailItem> detailItems) {
            super(context);
            this.context=context;
            this.detailItems=detailItems;
            inflater2 = LayoutInflater.from(context);

        }
    }
}
