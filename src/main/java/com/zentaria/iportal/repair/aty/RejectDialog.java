/*
 * Collects a reason for returning a repair order and posts it as either a manager or a worker
 * return, chosen by userType. The caller constructs it with the order number, sets a
 * RejectListener, then calls show, which inflates the layout and binds the reason field that both
 * requests read. Cancel reports false and closes. A successful return reports true and closes,
 * while a failed one keeps the dialog open and shows a toast.
 */
package com.zentaria.iportal.repair.aty;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

/**
 * 维修订单退单
 */
public class RejectDialog implements View.OnClickListener{
    private Dialog dialog;
    private Context context;
    private Button btnCancel;
    private Button btnSave;
    private EditText reasonInput;
    private String orderNo;
    /**
     * Only the exact value "Mng" selects the manager request; any other value, including null,
     * uses the worker request.
     */
    private String userType;  ///Mng Worker

    public RejectDialog(Context context,String orderNo,String userType) {
        this.context = context;
        this.orderNo = orderNo;
        this.userType = userType;
        dialog = new Dialog(context, R.style.RepairDialogTheme);
    }

    /**
     * Views are bound here rather than in the constructor, so show must run before any click or
     * request reads reasonInput.
     */
    public void show() {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_repair, null);
        dialog.setContentView(view);

        btnCancel = view.findViewById(R.id.btn_canel);
        btnSave = view.findViewById(R.id.btn_save);
        reasonInput = view.findViewById(R.id.edt_back_reason);

        btnCancel.setOnClickListener(this);
        btnSave.setOnClickListener(this);

        dialog.show();
    }

    /**
     * Manager return: sends the order number under OrderNos, where the worker call uses OrderNo,
     * together with the trimmed reason. On isOk "1" the listener gets true before the dialog is
     * dismissed. isOk "5" opens a logout prompt, and any other value toasts the server message and
     * keeps the dialog open for another try.
     */
    private void rejectMngOrder() {
        RestClient.builder()
                .params("Func", "Repair-RejectMngRepairOrder")
                .params("AccountId", AppPrefs.uid(context))
                .params("OrderNos",orderNo)
                .params("Reason",reasonInput.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        MicroDialogBean bean = JSON.parseObject(resultField, MicroDialogBean.class);
                        if (TextUtils.equals(bean.getIsOk(),"1")) {
                            ToastUtils.show(context, bean.getMsg(),Toast.LENGTH_LONG);
                            if (listener != null) {
                                listener.onResult(true);
                            }
                            dialog.dismiss();
                        }else if (TextUtils.equals(bean.getIsOk(),"5")) {
                            LogoutDialog loginOutDialog = new LogoutDialog(context, bean.getMsg());
                            loginOutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }
                                @Override
                                public void onCancel() {

                                }
                            });
                            loginOutDialog.show();
                        }else {
                            ToastUtils.show(context, bean.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }
    /**
     * Same flow as rejectMngOrder, but with the worker function name and the OrderNo parameter.
     */
    private void rejectWorkerOrder() {
        RestClient.builder()
                .params("Func", "Repair-RejectWorkerRepairOrder")
                .params("AccountId", AppPrefs.uid(context))
                .params("OrderNo",orderNo)
                .params("Reason",reasonInput.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        MicroDialogBean bean = JSON.parseObject(resultField, MicroDialogBean.class);
                        if (TextUtils.equals(bean.getIsOk(),"1")) {
                            ToastUtils.show(context, bean.getMsg(),Toast.LENGTH_LONG);
                            if (listener != null) {
                                listener.onResult(true);
                            }
                            dialog.dismiss();
                        }else if (TextUtils.equals(bean.getIsOk(),"5")) {
                            LogoutDialog loginOutDialog = new LogoutDialog(context, bean.getMsg());
                            loginOutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }
                                @Override
                                public void onCancel() {

                                }
                            });
                            loginOutDialog.show();
                        }else {
                            ToastUtils.show(context, bean.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_canel:
                // Cancel reports false, so callers can tell it apart from a successful return.
                if (listener != null) {
                    listener.onResult(false);
                }
                dialog.dismiss();
                break;
            case R.id.btn_save:
                // A blank reason is stopped here before any request is sent; for example, "  "
                // trims to empty and shows the toast.
                if(TextUtils.isEmpty(reasonInput.getText().toString().trim())){
                    ToastUtils.show(context, "请填写退单原因", Toast.LENGTH_LONG);
                }else{
                    if(TextUtils.equals(userType,"Mng")){
                        rejectMngOrder();
                    }else{
                        rejectWorkerOrder();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Optional; every use checks it for null first.
     */
    private RejectListener listener;

    public RejectListener getListener() {
        return listener;
    }

    public void setListener(RejectListener listener) {
        this.listener = listener;
    }

    public interface RejectListener {
        void onResult(boolean result);
    }
}
