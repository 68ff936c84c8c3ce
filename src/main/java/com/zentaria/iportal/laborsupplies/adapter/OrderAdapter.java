/*
 * Lists orders and drives the actions available for each status. getView binds each OrderItemBean,
 * nests a GoodsAdapter in order-display mode for its goods, and picks button labels and visibility
 * from the status string. The first button opens CancelReasonPopup or OrderConfirmDialog, and the
 * second button opens OrderConfirmDialog. Confirmed actions go through confirmOrder, which posts
 * to the server while a shared progress dialog is showing. Completed changes are reported through
 * OrderChangeListener.onChanged.
 */
package com.zentaria.iportal.laborsupplies.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.laborsupplies.bean.OrderBean;
import com.zentaria.iportal.laborsupplies.bean.OrderItemBean;
import com.zentaria.iportal.laborsupplies.view.CancelReasonPopup;
import com.zentaria.iportal.laborsupplies.view.OrderConfirmDialog;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.util.List;
import java.util.WeakHashMap;

public class OrderAdapter extends BaseAdapter {
    private List<OrderItemBean> items;
    private Context context;
    /**
     * activity hosts the cancel-reason popup, and container is the view that popup is anchored to
     * at the bottom of the screen.
     */
    private Activity activity;
    private LinearLayout container;
    /**
     * Holds at most one dialog at a time; showProgress creates it and dismissProgress clears it.
     */
    private ProgressDialog progressDialog;
    private String extraText;

    public void setListener(OrderChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Optional; every notification checks it for null, so without one, changes still happen but
     * are not reported.
     */
    private OrderChangeListener listener;

    public OrderAdapter(LinearLayout container, Activity activity, Context context, List<OrderItemBean> items
            , String extraText) {
        this.container = container;
        this.activity = activity;
        this.context = context;
        this.items = items;
        this.extraText = extraText;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderViewHolder holder = null;
        if (convertView == null) {
            holder = new OrderViewHolder();
            convertView = View.inflate(context, R.layout.item_labor_supplies_order, null);
            holder.goodsList = convertView.findViewById(R.id.lv_goods);
            holder.orderIdView = convertView.findViewById(R.id.tv_order_id);
            holder.orderTimeView = convertView.findViewById(R.id.tv_order_time);
            holder.statusView = convertView.findViewById(R.id.tv_status_tx);
            holder.addressView = convertView.findViewById(R.id.tv_order_address);
            holder.cancelButton = convertView.findViewById(R.id.tv_cancel_order);
            holder.orderNumView = convertView.findViewById(R.id.tv_order_num);
            holder.orderPriceView = convertView.findViewById(R.id.tv_order_price);
            holder.agreeButton = convertView.findViewById(R.id.tv_agree);
            holder.closeReasonLayout = convertView.findViewById(R.id.ly_close_reason);
            holder.closeByView = convertView.findViewById(R.id.tv_close_by);
            holder.closeReasonView = convertView.findViewById(R.id.tv_close_reason);
            holder.noticeLayout = convertView.findViewById(R.id.ly_order_notice);
            holder.addressLayout = convertView.findViewById(R.id.ll_address);
            holder.line1 = convertView.findViewById(R.id.v_line1);
            holder.line2 = convertView.findViewById(R.id.v_line2);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }
        // item is captured by the click handlers below, so each tap acts on the order bound to
        // this row at bind time.
        OrderItemBean item =  items.get(position);

        //状态为1或4时隐藏地址块
        if(TextUtils.equals(item.getStatus(),"1") || TextUtils.equals(item.getStatus(),"4")){
            holder.line1.setVisibility(View.GONE);
            holder.addressLayout.setVisibility(View.GONE);
            holder.line2.setVisibility(View.GONE);
        }else{
            holder.addressView.setText(item.getAddress());
            holder.line1.setVisibility(View.VISIBLE);
            holder.addressLayout.setVisibility(View.VISIBLE);
            holder.line2.setVisibility(View.VISIBLE);
        }

        holder.orderIdView.setText(item.getOrderId());
        holder.orderTimeView.setText(item.getCreateTime());
        holder.statusView.setText(item.getStatusTxt());
        holder.orderNumView.setText(item.getTotalNum());
        holder.orderPriceView.setText(item.getTotalPrice());

        // The close block shows when either closeBy or closeReason is non-empty; the other text
        // may then be blank.
        if(TextUtils.isEmpty(item.getCloseBy()) && TextUtils.isEmpty(item.getCloseReason())){
            holder.closeReasonLayout.setVisibility(View.GONE);
        }else{
            holder.closeReasonLayout.setVisibility(View.VISIBLE);
            holder.closeReasonView.setText(item.getCloseReason());
            holder.closeByView.setText(item.getCloseBy());
        }

        // A null or empty goods list clears the nested adapter, so a recycled row does not keep
        // the previous order's goods.
        if(item.getList() != null && item.getList().size() > 0){
            GoodsAdapter goodsAdapter = new GoodsAdapter(context, item.getList());
            holder.goodsList.setAdapter(goodsAdapter);
        }else{
            holder.goodsList.setAdapter(null);
        }

        // No status shows the notice block; it stays hidden for every row.
        holder.noticeLayout.setVisibility(View.GONE);
        // Status table: "0" shows only the cancel label, "1" and "4" only the delete label, "2"
        // both the cancel label and the pay label, and "3" only the confirm-receipt label on the
        // second button.
        if (TextUtils.equals(item.getStatus(), "0")) {
            holder.cancelButton.setText("取消订单");
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getStatus(), "1")) {
            holder.cancelButton.setText("删除订单");
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.GONE);
        } else if (TextUtils.equals(item.getStatus(), "2")) {
            holder.cancelButton.setText("取消订单");
            holder.agreeButton.setText("微信支付");
            holder.agreeButton.setVisibility(View.VISIBLE);
            holder.cancelButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getStatus(), "3")) {
            holder.cancelButton.setText("");
            holder.cancelButton.setVisibility(View.GONE);
            holder.agreeButton.setText("确认领取");
            holder.agreeButton.setVisibility(View.VISIBLE);
        } else if (TextUtils.equals(item.getStatus(), "4")) {
            holder.cancelButton.setText("删除订单");
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.agreeButton.setVisibility(View.GONE);
        }

        holder.cancelButton.setOnClickListener(view -> {
            // Statuses "0", "2" and "3" open the cancel-reason popup, "1" and "4" open a
            // confirmation dialog, and any other status does nothing.
            if(TextUtils.equals(item.getStatus(), "0") ||
                    TextUtils.equals(item.getStatus(), "2") ||
                    TextUtils.equals(item.getStatus(), "3")){
                CancelReasonPopup popup = new CancelReasonPopup(activity);

                popup.show(new CancelReasonPopup.CancelCallback(){

                    @Override
                    public void onResult(boolean result) {
                        // onChanged is called for any popup result, true or false.
                        if (listener != null) {
                            listener.onChanged();
                        }
                    }

                    @Override
                    public String getOrderId() {
                        // The popup gets the record id from getId, not the displayed order number
                        // from getOrderId, which only labels rows and dialogs.
                        return item.getId();
                    }
                });
                // Input-method mode and adjust-resize let the soft keyboard push the popup up
                // instead of covering it.
                popup.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
                popup.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                popup.showAtLocation(container, Gravity.BOTTOM, 0, 0);
            } else if(TextUtils.equals(item.getStatus(), "1") ||
                    TextUtils.equals(item.getStatus(), "4")) {
                OrderConfirmDialog dialog = new OrderConfirmDialog(this.context, item.getStatus(),  item.getOrderId());
                dialog.setCallback(result -> {
                    if (result) {
                        // For statuses "1" and "4", a confirmed dialog sends OpType "2".
                        confirmOrder(item.getId(), "2");
                    }
                });
                dialog.show();
            }
        });

        holder.agreeButton.setOnClickListener(view -> {
            OrderConfirmDialog dialog = new OrderConfirmDialog(this.context, item.getStatus(),  item.getOrderId());
            dialog.setCallback(result->{
                // The dialog opens for any status, but a request is sent only when the dialog is
                // confirmed on status "3", with OpType "1".
                if(result && TextUtils.equals(item.getStatus(), "3"))
                {
                    confirmOrder(item.getId(), "1");
                }
            });
            dialog.show();
        });
        return convertView;
    }

    /**
     * Posts one confirm request: Func names the server action, EmpNo is the current user, Id is
     * the order record and OpType is the operation. The progress dialog is shown first and
     * dismissed in each of the success, failure and error callbacks.
     */
    private void confirmOrder(String id, String opType) {
        showProgress();
        WeakHashMap map = new WeakHashMap<>();
        map.put("Func", "LabourProtection-ConfirmOrder");
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("Id", id);
        map.put("OpType", opType);

        RestClient.builder()
                .params(map)
                .success((String response) -> {
                    dismissProgress();
                    try {
                        // The response is unwrapped to its result field and parsed as OrderBean;
                        // any exception along the way is only logged, and the user sees nothing
                        // more.
                        String result  = AppUtil.getResultField(response);
                        Logger2.log("loadData", result);

                        OrderBean orderBean = JSON.parseObject(result, OrderBean.class);
                        // The server message is shown as a toast either way, but only IsOk "1"
                        // triggers onChanged.
                        if (TextUtils.equals(orderBean.getIsOk(), "1")) {
                            ToastUtils.show(context, orderBean.getMsg());
                            if (listener != null) {
                                listener.onChanged();
                            }
                        } else {
                            ToastUtils.show(context, orderBean.getMsg());
                        }
                    } catch (Exception ex) {
                        Log.e("ConfirmOrder", ex.getMessage());
                    }
                })
                .failure(() -> {
                    // Failure and error are handled the same way: dismiss the progress dialog and
                    // show the generic server-error text.
                    dismissProgress();
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                })
                .error((code, message) -> {
                    dismissProgress();
                    ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                })
                .build().post();
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgress() {
        // The null check makes a repeated call reuse the dialog already showing rather than
        // stacking a second one; because requests share it, the first response to arrive dismisses
        // it.
        if(progressDialog == null){
            // THEME_HOLO_LIGHT needs API 11, which the TargetApi annotation records.
            progressDialog = new ProgressDialog(context,AlertDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.show();
        }
    }

    private void dismissProgress(){
        if(progressDialog != null){
            progressDialog.dismiss();
            // Nulling the field lets the next showProgress call create a new dialog.
            progressDialog = null;
        }
    }

    /**
     * Called after a successful confirm and whenever the cancel popup reports back.
     */
    public interface OrderChangeListener {
        void onChanged();
    }
    private static class OrderViewHolder {
        private MyListView goodsList;
        private TextView orderIdView;
        private TextView orderTimeView;
        private TextView statusView;
        private TextView addressView;
        private TextView cancelButton;
        private TextView orderNumView;
        private TextView orderPriceView;
        private TextView agreeButton;
        private LinearLayout closeReasonLayout;
        private TextView closeByView;
        private TextView closeReasonView;
        private LinearLayout noticeLayout;
        private LinearLayout addressLayout;
        private View line1;
        private View line2;
    }
}
