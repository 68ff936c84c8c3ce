/*
 * Shows the self-insurance reimbursement policies as a vertical list, and each row opens its
 * policy's link in a web page screen. onCreate binds the views and sets up the RecyclerView, then
 * initData posts a single request when getNetworkstate reports a connection. A progress dialog is
 * shown before the post and hidden in each of the success, failure and error callbacks. On success
 * the response's result field is parsed into a GetPolicyList, and a PolicyAdapter over its
 * policies is attached only when IsOk is "1".
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.bean.GetPolicyList;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.Policy;
import com.zentaria.iportal.literatureclub.adapter.BaseAdapter;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class AtySelfInsuranceExpensePolicy extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.rv_policy)
    RecyclerView rv_policy;
    PolicyAdapter policyAdapter;

    private Context context;
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_self_insurance_expense_policy);
        // Binding has to follow setContentView so the lookups find the inflated views, and it has
        // to precede initView, which writes to title and rv_policy.
        ButterKnife.bind(this);
        // context is set before initView and initData because the layout manager, the progress
        // dialog and the adapter all take it.
        context = this;
        initView();
        initData();
    }

    private void initView() {
        title.setText("报销政策");
        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        rv_policy.setLayoutManager(layoutManager);
        // With a change duration of zero, updated items are redrawn at once without the change
        // animation.
        rv_policy.getItemAnimator().setChangeDuration(0L);
    }

    private void initData() {
        // When there is no connection, nothing is requested and no dialog appears, so the list
        // stays without an adapter and shows no rows.
        if (getNetworkstate()) {
            showDialog();
            // The request carries a single parameter, Func, which names the policy-list call.
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            params.put("Func", "SelfInsurance-GetPolicyList");
            RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            // fastjson parses only the part of the response that
                            // AppUtil.getResultField returns, not the raw response string.
                            GetPolicyList getPolicyList = JSONObject.parseObject(AppUtil.getResultField(response), GetPolicyList.class);
                            // Any IsOk value other than "1" leaves the list empty and shows no
                            // message, unlike the failure and error paths, which toast the
                            // server-error text.
                            if (getPolicyList.getIsOk().equals("1")) {
                                policyAdapter = new PolicyAdapter(context, getPolicyList.getPolicies());
                                rv_policy.setAdapter(policyAdapter);
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    }).build().post();
        }
    }

    private void showDialog() {
        // The null check keeps to one dialog at a time, so a second call while the dialog is up
        // does nothing.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // The dismiss listener also clears pDialog when the user closes the dialog, so the
            // next showDialog builds a fresh one instead of skipping.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // hideDialog is called from every request callback, and the guard makes it a no-op when
        // the dialog is already gone.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    @OnClick({R.id.btn_back})
    public void onClick(View v) {
        // Only btn_back routes to this handler, so any other id falls through the switch without
        // effect.
        int viewId = v.getId();
        switch (viewId) {
            case R.id.btn_back:
                finish();
                break;
        }
    }

    /**
     * Holds the policy list by reference, and getItemCount and onBindViewHolder read it by
     * position, so the row count always follows the list's size.
     */
    public class PolicyAdapter extends BaseAdapter<RecyclerView.ViewHolder> implements View.OnClickListener {
        private final Context adapterContext;
        private final List<Policy> policyList;

        public PolicyAdapter(Context context, List<Policy> policyList) {
            super(context);
            adapterContext = context;
            this.policyList = policyList;
        }

        @Override
        public void onClick(View view) {

        }

        @Override
        public void setItems(List<?> items) {

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = getInflater().inflate(R.layout.policy_item, parent, false);
            return new PolicyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // policy is final so the row's click listener can capture the item bound at this
            // position.
            final Policy policy = policyList.get(position);
            if (holder instanceof PolicyViewHolder) {
                PolicyViewHolder policyViewHolder = (PolicyViewHolder) holder;
                policyViewHolder.tv_policy_title.setText(policy.getPolicy());
                // 加载图片
                Glide.with(adapterContext).load(policy.getTipPicUrl()).into(policyViewHolder.img_pic_url);
                // 跳转到网页
                policyViewHolder.linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The intent is built on the outer activity and started from it, passing
                        // the link inside a GridViewItemInfo under the key "itemInfo".
                        Intent intent = new Intent(AtySelfInsuranceExpensePolicy.this, AtyWebView02.class);
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setWebURL(policy.getLinkTo());
                        intent.putExtra("itemInfo", info);
                        startActivity(intent);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return policyList.size();
        }

        public class PolicyViewHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.tv_policy_title)
            TextView tv_policy_title;
            @BindView(R.id.img_pic_url)
            ImageView img_pic_url;
            @BindView(R.id.linearLayout)
            LinearLayout linearLayout;

            public PolicyViewHolder(View itemView) {
                super(itemView);
                // Fills the three row fields from itemView through the holder's own binding.
                ButterKnife.bind(this, itemView);
            }
        }
    }
}
