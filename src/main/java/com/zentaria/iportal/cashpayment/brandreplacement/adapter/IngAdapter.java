/*
 * Shows one card for the first record of a brand payment response. The card holds coloured detail
 * texts, the pay date, a payment-method label and a voucher image. When list2 has entries, it also
 * holds a nested list of handling steps. A button in that nested list opens a confirmation dialog,
 * and confirming posts the new status for the record's brandpayno. While the request runs, a
 * progress dialog is shown through the shared progressDialog field. On an isOK of "1", the ongoing
 * fragment's initView() is called.
 */
package com.zentaria.iportal.cashpayment.brandreplacement.adapter;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.GetBrandPaymentDBean;
import com.zentaria.iportal.cashpayment.brandreplacement.bean.UpdateStatusBean;
import com.zentaria.iportal.cashpayment.brandreplacement.frg.FrgOngoing;
import com.zentaria.iportal.laborsupplies.aty.AtyBigPic;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ColorUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class IngAdapter extends RecyclerView.Adapter
{
    private Context context;
    /**
     * Whole response. Only entry 0 of getList() is shown, and getList2() feeds the nested handling
     * list.
     */
    private GetBrandPaymentDBean brandPaymentData;
    /**
     * Its initView() is called after a status update returns isOK "1".
     */
    private FrgOngoing ongoingFragment;

    public IngAdapter(Context context,
                      GetBrandPaymentDBean brandPaymentData,
                      FrgOngoing ongoingFragment)
    {
        this.context = context;
        this.brandPaymentData = brandPaymentData;
        this.ongoingFragment = ongoingFragment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent,
                                         int viewType)
    {
        // attachToRoot is false because the RecyclerView attaches the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_ing_adapter, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                 int position)
    {
        ViewHolder viewHolder = (ViewHolder) holder;
        // Always reads entry 0, whatever the position. getItemCount returns at most 1, so position
        // is only ever 0.
        GetBrandPaymentDBean.ListDTO listDTO = brandPaymentData.getList().get(0);
        viewHolder.tvDetails.get(0).setText(listDTO.getBrandpayno());
        // The payment number uses fontcolor, while the time and location below use othercolor.
        // Both colour strings go through ColorUtils.parseColor.
        viewHolder.tvDetails.get(0).setTextColor(ColorUtils.parseColor(listDTO.getFontcolor()));
        viewHolder.tvDetails.get(1).setText(listDTO.getCreatetime());
        viewHolder.tvDetails.get(1).setTextColor(ColorUtils.parseColor(listDTO.getOthercolor()));
        viewHolder.tvDetails.get(2).setText(listDTO.getLocation());
        viewHolder.tvDetails.get(2).setTextColor(ColorUtils.parseColor(listDTO.getOthercolor()));
        viewHolder.tv_pay_time.setText(listDTO.getPaydate());
        // Pay type codes "1", "2" and "3" pick one of three fixed labels. Any other code,
        // including null, leaves the method text empty.
        String status = "";
        if ("1".equals(listDTO.getPaytype()))
        {
            status = "微信支付";
        }

        else if ("2".equals(listDTO.getPaytype()))
        {
            status = "支付宝支付";
        }

        else if ("3".equals(listDTO.getPaytype()))
        {
            status = "银行卡支付";
        }
        viewHolder.tv_payment_method.setText(status);
        // Only an error image is set, shown when loading getPayimg() fails. Nothing is shown in
        // its place while loading.
        RequestOptions placeholder = new RequestOptions();
        placeholder.error(R.drawable.literature_club_pic);

        Glide.with(context)
                .load(listDTO.getPayimg())
                .apply(placeholder)
                .into(viewHolder.iv_payment_voucher);
        // A null or empty list2 hides the whole handling-details section.
        if (brandPaymentData.getList2() != null &&
                brandPaymentData.getList2().size() != 0)
        {
            viewHolder.ll_handling_details.setVisibility(View.VISIBLE);
            viewHolder.rc_handling_details.setLayoutManager(new LinearLayoutManager(context));
            // Nested scrolling is off so the inner list moves with the outer list instead of
            // scrolling on its own.
            viewHolder.rc_handling_details.setNestedScrollingEnabled(false);
            // A new adapter is built on every bind. It receives the first record's statusid and
            // the flag true.
            HandlingDetailsAdapter detailsAdapter = new HandlingDetailsAdapter(context, brandPaymentData.getList2(), brandPaymentData.getList().get(0).getStatusid(), true);
            detailsAdapter.setButtonClickListener(new HandlingDetailsAdapter.ButtonClickListener()
            {
                @Override
                public void onButtonClick(String status)
                {
                    // The status string of the clicked button becomes the dialog's choice. If the
                    // user confirms, that status is posted for this record.
                    showStatusConfirmDialog(listDTO.getBrandpayno(), status);
                }
            });
            viewHolder.rc_handling_details.setAdapter(detailsAdapter);
        }
        else
        {
            viewHolder.ll_handling_details.setVisibility(View.GONE);
        }
        // Opens AtyBigPic with the voucher URL under the extra key "url".
        viewHolder.tv_click_to_view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Intent intent = new Intent(context, AtyBigPic.class);
                intent.putExtra("url", listDTO.getPayimg());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount()
    {
        // Examples: null data, a null list or an empty list each give 0. A list of 1 or of 5
        // entries both give 1.
        int count = 0;

        if (brandPaymentData != null)
        {
            if (brandPaymentData.getList() != null)
            {
                if (brandPaymentData.getList().size() != 0)
                {
                    count = 1;
                }
            }
        }
        return count;
    }

    /**
     * Fields are filled by ButterKnife.bind in the constructor through
     * IngAdapter$ViewHolder_ViewBinding, with tvDetails in id order.
     */
    class ViewHolder extends RecyclerView.ViewHolder
    {
        @BindViews({R.id.tv_1_value, R.id.tv_2_value, R.id.tv_3_value})
        List<TextView> tvDetails;
        @BindView(R.id.tv_pay_time)
        TextView tv_pay_time;
        @BindView(R.id.tv_payment_method)
        TextView tv_payment_method;
        @BindView(R.id.iv_payment_voucher)
        ImageView iv_payment_voucher;
        @BindView(R.id.tv_click_to_view)
        TextView tv_click_to_view;
        @BindView(R.id.rc_handling_details)
        RecyclerView rc_handling_details;
        @BindView(R.id.ll_content)
        LinearLayout ll_content;
        @BindView(R.id.ll_handling_details)
        LinearLayout ll_handling_details;

        public ViewHolder(View itemView)
        {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Posts EmpNo, BrandPaymentNo, Status and a Func tag to updateStatusUrl. An empty or null
     * status skips the request and only shows a short toast. On success, one result field is taken
     * from the response and parsed into UpdateStatusBean, and its msg is shown. Failure, error and
     * a null bean each show the server_error string.
     */
    private void updateStatus(String brandpayno, String status)
    {
        // 提交状态码等信息
        if (!TextUtils.isEmpty(status))
        {
            // Shown before posting. Each of the three callbacks calls dismissProgress before
            // showing its toast.
            showProgress();
            String trueUrl = new UrlConfig().updateStatusUrl;
            // 接口请求参数封装
            WeakHashMap<String, Object> map = new WeakHashMap<String, Object>();
            // The employee number is the user id held by the App instance.
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("BrandPaymentNo", brandpayno);
            map.put("Status", status);
            map.put("Func", "厂牌办理-updateStatus");

            RestClient.builder()
                    .url(trueUrl)
                    .appId("YOUR_APP_ID")
                    .appSecret("YOUR_APP_SECRET")
                    .moduleName("YOUR_API_KEY")
                    .params(map)
                    .setStringCallback(new StringCallback()
                    {
                        @Override
                        public void onSuccess(String result)
                        {
                            dismissProgress();
                            String dataResult = AppUtil.getResultFieldWithKey(result, "YOUR_API_KEY");
                            UpdateStatusBean statusBean = JSON.parseObject(dataResult, UpdateStatusBean.class);
                            // A null bean falls through to the generic server_error toast instead
                            // of a server message.
                            if (statusBean != null)
                            {
                                // Only isOK "1" calls the fragment's initView(). The msg toast is
                                // shown either way.
                                if ("1".equals(statusBean.getIsOK()))
                                {
                                    ongoingFragment.initView();
                                }
                                ToastUtils.showToast(context, statusBean.getMsg());
                            }

                            else
                            {
                                try
                                {
                                    ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));

                                } catch (Exception e)
                                {

                                }
                            }
                        }
                    })
                    .setFailureCallback(new FailureCallback()
                    {
                        @Override
                        public void onFailure()
                        {
                            try
                            {
                                dismissProgress();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));

                            } catch (Exception e)
                            {

                            }
                        }
                    })
                    .setErrorCallback(new ErrorCallback()
                    {
                        @Override
                        public void onError(int code, String msg)
                        {
                            try
                            {
                                dismissProgress();
                                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));

                            } catch (Exception e)
                            {

                            }
                        }
                    })
                    .builder()
                    .post();
        }

        else
        {
            Toast.makeText(context, "状态码异常", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Null whenever no progress dialog is open. Both dismiss paths reset it, so the next
     * showProgress creates a fresh one.
     */
    private ProgressDialog progressDialog;

    private void showProgress()
    {
        // A call while a dialog already exists does nothing, so repeated submits share one dialog.
        if (progressDialog == null)
        {
            progressDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("提交中");
            progressDialog.show();
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener()
            {
                @Override
                public void onDismiss(DialogInterface dialog)
                {
                    // Also resets the field when the dialog closes without dismissProgress, for
                    // example when the user cancels with back.
                    progressDialog = null;
                }
            });
        }
    }

    /**
     * 取消请求的弹框
     */
    private void dismissProgress()
    {
        // The isShowing check stops an already closed dialog from being dismissed again.
        if (progressDialog != null && progressDialog.isShowing())
        {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Builds a two-button dialog from tip_dialog_view_ing_adapter. Status "6" shows both lines: a
     * note that the refund comes with next month's salary, and a question asking to confirm the
     * return. Status "5" hides the first line and asks to confirm collecting the badge. Any other
     * status keeps the layout's own texts. Cancel only closes the dialog. Determine closes it,
     * then calls updateStatus with the same record number and status.
     */
    private void showStatusConfirmDialog(String brandpayno, String status)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = LayoutInflater.from(context).inflate(R.layout.tip_dialog_view_ing_adapter, null);
        TextView tv_one = view.findViewById(R.id.tv_one);
        TextView tv_two = view.findViewById(R.id.tv_two);
        Button btn_cancel = view.findViewById(R.id.btn_cancel);
        Button btn_determine = view.findViewById(R.id.btn_determine);

        if ("6".equals(status))
        {
            tv_one.setText("退回款项将随下月薪资发放");
            tv_two.setText("是否确认退单？");
            tv_one.setVisibility(View.VISIBLE);
        }
        else if ("5".equals(status))
        {
            tv_one.setText("");
            tv_two.setText("是否确认领取厂牌");
            tv_one.setVisibility(View.GONE);
        }
        Dialog alertDialog = builder.create();
        alertDialog.show();

        // The inflated view, whose buttons were found above, replaces the window content after
        // show().
        alertDialog.getWindow().setContentView(view);
        btn_cancel.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
            }
        });

        btn_determine.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                alertDialog.dismiss();
                updateStatus(brandpayno, status);
            }
        });
    }
}
