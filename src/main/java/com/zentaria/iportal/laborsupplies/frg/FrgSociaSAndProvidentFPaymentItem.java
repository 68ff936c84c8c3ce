/*
 * Fetches the social-security and provident-fund payments for the user id stored in AppPrefs, one
 * status and one menu id, and shows them as a list: a progress bar while loading, then rows or an
 * empty image. onCreateView restores context, status and menuId when needed, and on its first call
 * initViews finds the views and starts loadPayments. Every later step reads those view fields.
 * loadPayments posts through RestClient, and its success, error and failure callbacks end either
 * in a PaymentAdapter over the reply or in the empty or error state. A row's details text opens
 * the payment screen for a result, and onActivityResult either passes a finished payment to the
 * host activity or reloads this list.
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
import com.zentaria.iportal.laborsupplies.aty.AtySocialSecurityAndProvidentFundPayment;
import com.zentaria.iportal.laborsupplies.aty.AtySocialSecurityAndProvidentFundPaymentSuccess;
import com.zentaria.iportal.laborsupplies.bean.GetSocialSecuriteDBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

/**
 * 社保公积金缴费列表: status "1" lists the payments still to pay (待缴费), "2" the paid ones
 * (已缴费). A row opens the payment screen: for a payment to pay it creates the order there
 * (needtopay "yes"), for a paid one it only shows it.
 */
@SuppressLint("ValidFragment")
public class FrgSociaSAndProvidentFPaymentItem extends FrgBase {

    /**
     * Status of a payment still to pay.
     */
    private static final String STATUS_TO_PAY = "1";

    /**
     * Set by the constructor with arguments, or by onCreateView from getActivity when the fragment
     * was built with the empty constructor.
     */
    private Context context;
    /**
     * Sent as the Status parameter and compared with STATUS_TO_PAY to pick the row's time field
     * and the needtopay extra.
     */
    private String status;
    private String menuId;
    /**
     * initViews runs only while this is null, so the list request is sent once per instance rather
     * than on each view creation.
     */
    private View rootView;

    private ImageView emptyPicView;
    private ProgressBar progressBar;
    private RecyclerView recyclerView;

    public FrgSociaSAndProvidentFPaymentItem() {
    }

    @SuppressLint("ValidFragment")
    public FrgSociaSAndProvidentFPaymentItem(Context context, String status, String menuId) {
        this.context = context;
        this.status = status;
        this.menuId = menuId;
        // The bundle repeats status and menuId so they are still there when Android recreates the
        // fragment through the empty constructor.
        Bundle args = new Bundle();
        args.putString("status", status);
        args.putString("menuId", menuId);
        setArguments(args);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated once per instance; later calls return the same view tree. A fragment the
        // system restores gets its context, status and menuId back here.
        if (context == null) {
            context = getActivity();
            status = getArguments().getString("status");
            menuId = getArguments().getString("menuId");
        }
        if (rootView == null) {
            // Inflated with no parent, so the layout params of the XML root are not resolved
            // against the container.
            rootView = inflater.inflate(R.layout.frg_pending_payment, null);
            initViews();
        }
        return rootView;
    }

    private void initViews() {
        emptyPicView = rootView.findViewById(R.id.iv_empty_pic);
        progressBar = rootView.findViewById(R.id.progress_bar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // The progress bar stays until one of the callbacks in loadPayments hides it.
        progressBar.setVisibility(View.VISIBLE);
        loadPayments();
    }

    /**
     * Copies one row into the intent: empno goes out both as ExtraParam and as empNo, leavetype as
     * OrderInfo and money as TotalPrice. needtopay is "yes" only when status equals "1", so status
     * "2" sends "no".
     */
    private void openPayment(GetSocialSecuriteDBean.ListDTO item) {
        Intent intent = new Intent(context, AtySocialSecurityAndProvidentFundPaymentSuccess.class);
        intent.putExtra("socialsecurityno", item.getSocialsecurityno());
        intent.putExtra("needtopay", STATUS_TO_PAY.equals(status) ? "yes" : "no");
        intent.putExtra("MenuId", menuId);
        intent.putExtra("OrderInfo", item.getLeavetype());
        intent.putExtra("TotalPrice", item.getMoney());
        intent.putExtra("ExtraParam", item.getEmpno());
        intent.putExtra("empNo", item.getEmpno());
        intent.putExtra("name", item.getEmpname());
        // Request code 666 is the one onActivityResult filters on.
        startActivityForResult(intent, 666);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Results of any other request are ignored.
        if (requestCode != 666) {
            return;
        }
        // 222 is acted on only when the host is that activity; under another host it is dropped,
        // because the else branch tests only for 111.
        if (resultCode == 222 && getActivity() instanceof AtySocialSecurityAndProvidentFundPayment) {
            // A payment was made: the host shows its delay tip and reloads the list to pay.
            ((AtySocialSecurityAndProvidentFundPayment) getActivity()).setDataAgain();
        } else if (resultCode == 111) {
            // 111 reloads just this fragment's list.
            reload();
        }
    }

    /**
     * Returns the parsed color, or opaque 0xFF333333 when color is null or malformed: "#FF0000"
     * gives red, while "abc" throws inside and gives the default.
     */
    private int parseColorOrDefault(String color) {
        int parsedColor = 0xFF333333;
        try {
            parsedColor = Color.parseColor(color);
        } catch (Exception ex) {

        }
        return parsedColor;
    }

    /**
     * Sends EmpNo, Status, MenuId and the function name. On success it first hides the progress
     * bar and the empty image, then shows an adapter. It shows the empty image instead when the
     * list is null or empty, and the empty image plus the server's msg when IsOK is not "1".
     */
    private void loadPayments() {
        RestClient.builder()
                .params("EmpNo", AppPrefs.userId(context))
                .params("Status", status)
                .params("MenuId", menuId)
                .params("Func", "Social-GetSocialSecuriteD")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // A response after the fragment is detached ends in the catch.
                        try {
                            progressBar.setVisibility(View.GONE);
                            emptyPicView.setVisibility(View.GONE);

                            // Parses the text AppUtil.getResultField returns. A null bean means
                            // nothing usable came back, and any throw is caught below.
                            GetSocialSecuriteDBean bean = JSON.parseObject(AppUtil.getResultField(response), GetSocialSecuriteDBean.class);
                            if (bean != null) {
                                if ("1".equals(bean.getIsOK())) {
                                    if (bean.getList() != null && bean.getList().size() != 0) {
                                        // A new adapter on each load replaces any earlier rows.
                                        recyclerView.setAdapter(new PaymentAdapter(bean));
                                    } else {
                                        emptyPicView.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    emptyPicView.setVisibility(View.VISIBLE);
                                    ToastUtils.show(getActivity(), bean.getMsg());
                                }
                            } else {
                                emptyPicView.setVisibility(View.VISIBLE);
                                ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
                            }
                        } catch (Exception ex) {
                            // Any throw, a parse error included, ends in the generic server-error
                            // state.
                            showLoadError();
                        }
                    }
                }).error(new com.zentaria.iportal.net.callback.ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // The code and msg are not shown; the user gets the generic server-error text.
                showLoadError();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // A failed request gets the same handling as an error reply.
                showLoadError();
            }
        }).build().execute();
    }

    /**
     * The catch also covers getActivity returning null after the fragment is detached.
     */
    private void showLoadError() {
        try {
            progressBar.setVisibility(View.GONE);
            emptyPicView.setVisibility(View.VISIBLE);
            ToastUtils.show(getActivity(), getActivity().getResources().getString(R.string.server_error));
        } catch (Exception ex) {

        }
    }

    /**
     * Loads the list again, clearing the rows shown meanwhile. Before the view exists nothing is
     * sent.
     */
    public void reload() {
        try {
            emptyPicView.setVisibility(View.GONE);
            progressBar.setVisibility(View.VISIBLE);
            recyclerView.setAdapter(null);
            loadPayments();
        } catch (Exception ex) {

        }
    }

    /**
     * An inner class, so it can read status and call openPayment and parseColorOrDefault of this
     * fragment. It keeps the bean it was built with and reads its list on each call.
     */
    class PaymentAdapter extends RecyclerView.Adapter<PaymentAdapter.PaymentViewHolder> {

        private GetSocialSecuriteDBean bean;

        PaymentAdapter(GetSocialSecuriteDBean bean) {
            this.bean = bean;
        }

        @Override
        public PaymentViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PaymentViewHolder(LayoutInflater.from(getActivity()).inflate(R.layout.item_social_security_and_provident_fund_payment, parent, false));
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(PaymentViewHolder holder, int position) {
            // A null row returns early and leaves the holder's views as they were.
            final GetSocialSecuriteDBean.ListDTO item = bean.getList().get(position);
            if (item == null) {
                return;
            }
            // Rows to pay show their creation time; paid rows show their pay date.
            holder.tvTime.setText(STATUS_TO_PAY.equals(status) ? item.getCreatetime() : item.getPaydate());
            holder.tvType.setText(item.getLeavetype());
            holder.tvPeople.setText(item.getEmpname());
            holder.tvNumber.setText(item.getEmpno());
            // Appends 元 to the amount, so money "120" shows as 120元.
            holder.tvPaymentAmount.setText(item.getMoney() + "元");
            // The number and the amount take their colors from othercolor and fontcolor, falling
            // back to the default gray.
            holder.tvNumber.setTextColor(parseColorOrDefault(item.getOthercolor()));
            holder.tvPaymentAmount.setTextColor(parseColorOrDefault(item.getFontcolor()));
            // The reason line belongs to unfinished payments only.
            holder.rlIncompleteReason.setVisibility(View.GONE);
            // Only the details text opens the payment; the final item is captured for the click.
            holder.tvCheckDetails.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openPayment(item);
                }
            });
        }

        @Override
        public int getItemCount() {
            // No rows when the list is null.
            return bean.getList() == null ? 0 : bean.getList().size();
        }

        class PaymentViewHolder extends RecyclerView.ViewHolder {

            TextView tvTime;
            TextView tvType;
            TextView tvPeople;
            TextView tvNumber;
            TextView tvPaymentAmount;
            RelativeLayout rlIncompleteReason;
            TextView tvCheckDetails;

            PaymentViewHolder(View itemView) {
                super(itemView);
                tvTime = itemView.findViewById(R.id.tv_time);
                tvType = itemView.findViewById(R.id.tv_type);
                tvPeople = itemView.findViewById(R.id.tv_people);
                tvNumber = itemView.findViewById(R.id.tv_number);
                tvPaymentAmount = itemView.findViewById(R.id.tv_payment_amount);
                rlIncompleteReason = itemView.findViewById(R.id.rl_incomplete_reason);
                tvCheckDetails = itemView.findViewById(R.id.tv_check_the_details);
            }
        }
    }
}
