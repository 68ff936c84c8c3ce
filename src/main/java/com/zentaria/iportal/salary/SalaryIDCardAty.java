/*
 * Salary card declaration entry screen: the user types an ID card number and taps agree, which
 * posts it with Func BankDeclare-CheckEIC through RestClient. A progress indicator is shown while
 * the request runs and is dismissed in each of the three callbacks. When the reply's IsOk is "1",
 * the parsed EmpSalaryCardInfo, with the typed number added, is passed to SalaryIDCardDeclareAty;
 * otherwise the server's message is shown. ButterKnife.bind fills the view fields in onCreate
 * before any other method uses them.
 */
package com.zentaria.iportal.salary;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.EmpSalaryCardInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ProgressDialogUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class SalaryIDCardAty extends AtyBase {
    @BindView(R.id.btn_agree)
    Button btn_agree;
    @BindView(R.id.btn_back)
    Button btn_back;
    private Context context;
    @BindView(R.id.edt_card_no)
    EditText edt_card_no;
    private ProgressDialog pDialog;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_title)
    TextView tv_title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_idcard_aty);
        // Binding has to follow setContentView so the views exist, and has to come before
        // initView, which writes to tv_title and title.
        ButterKnife.bind(this);
        initData();
        initView();
    }

    private void initData() {
        this.context = this;
    }

    private void initView() {
        this.tv_title.setText("薪资卡申报");
        this.title.setText("薪资卡申报");
    }

    /**
     * Receives clicks for the back and agree buttons through the binding's listeners; any other id
     * is ignored.
     */
    @Override
    @OnClick({R.id.btn_back, R.id.btn_agree})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_agree:
                onAgree();
                return;
            case R.id.btn_back:
                finish();
                return;
            default:
                return;
        }
    }

    /**
     * The request is only sent when getNetworkstate() returns true; otherwise this returns without
     * a message or progress indicator.
     */
    private void onAgree() {
        if (getNetworkstate()) {
            WeakHashMap<String, Object> param = new WeakHashMap<>();
            param.put("EmpIdCard", this.edt_card_no.getText().toString());
            param.put("Func", "BankDeclare-CheckEIC");
            ProgressDialogUtil.show(this.context);
            RestClient.builder().params(param).setSuccessCallback(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    ProgressDialogUtil.dismiss();
                    String data = AppUtil.getResultField(response);
                    EmpSalaryCardInfo bean = JSONObject.parseObject(data, EmpSalaryCardInfo.class);
                    if (bean.getIsOk().equals("1")) {
                        Intent in = new Intent(SalaryIDCardAty.this.context, SalaryIDCardDeclareAty.class);
                        // The card number is read again from the field when the reply arrives and
                        // stored in the bean, so the next screen receives it together with the
                        // server's data.
                        bean.setEmpIdCard(SalaryIDCardAty.this.edt_card_no.getText().toString());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("EmpSalaryCardInfo", bean);
                        in.putExtras(bundle);
                        // mode 1 is passed to the declare screen along with the bean; this screen
                        // does not finish, so going back returns here.
                        in.putExtra("mode", 1);
                        SalaryIDCardAty.this.startActivity(in);
                        return;
                    }
                    ToastUtils.show(SalaryIDCardAty.this.context, bean.getMsg());
                }
            }).setFailureCallback(new FailureCallback() {
                @Override
                public void onFailure() {
                    ProgressDialogUtil.dismiss();
                    // Failure and error replies both show the same server_error text; the code and
                    // message given to onError are not displayed.
                    ToastUtils.show(SalaryIDCardAty.this.context, SalaryIDCardAty.this.getResources().getString(R.string.server_error));
                }
            }).setErrorCallback(new ErrorCallback() {
                @Override
                public void onError(int code, String msg) {
                    ProgressDialogUtil.dismiss();
                    ToastUtils.show(SalaryIDCardAty.this.context, SalaryIDCardAty.this.getResources().getString(R.string.server_error));
                }
            }).build().post();
        }
    }

    /**
     * Creates at most one ProgressDialog at a time; the dismiss listener clears the field so a
     * later call builds a new dialog.
     */
    private void showDialog() {
        if (this.pDialog == null) {
            this.pDialog = new ProgressDialog(this.context, ProgressDialog.THEME_HOLO_LIGHT);
            this.pDialog.setMessage("努力加载中，请稍后");
            this.pDialog.show();
            this.pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    SalaryIDCardAty.this.pDialog = null;
                }
            });
        }
    }

    private void hideDialog() {
        // Dismisses the dialog only while it is still showing and drops the reference so
        // showDialog can create another one.
        if (this.pDialog != null && this.pDialog.isShowing()) {
            this.pDialog.dismiss();
            this.pDialog = null;
        }
    }
}
