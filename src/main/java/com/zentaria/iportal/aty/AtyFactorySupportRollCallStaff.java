/*
 * Screen where a user types a roll-call code into a PasswordView and reports it to the server.
 * onCreate sets the layout, binds the views, registers the activity with App and opens the
 * keyboard on the code field. The confirm button leads to reportRoll, which posts the code with
 * the account and employee ids through RestClient while a progress dialog shows. Every callback
 * hides the dialog. Only a success reply whose IsOk is "1" closes the screen, and the back button
 * hides the keyboard and finishes.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.PasswordView;
import com.zentaria.iportalandroidspeed.R;

import java.util.WeakHashMap;

public class AtyFactorySupportRollCallStaff extends AtyBase {

    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_name_suspend)
    TextView tv_name_suspend;
    @BindView(R.id.img_suspend)
    ImageView img_suspend;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.pwv_pwd)
    PasswordView pwv_pwd;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.delegate)
    EditText delegate;
    /**
     * Holds this activity, used for toasts, the progress dialog and keyboard calls.
     */
    private Context context;
    /**
     * At most one dialog exists at a time. The field is null whenever none is showing, because
     * hideDialog and the dismiss listener both reset it.
     */
    private ProgressDialog pDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks the bound views up in it and
        // fails if any is missing.
        setContentView(R.layout.roll_call_staff_view);
        context = this;
        ButterKnife.bind(this);
        app = App.getInstance();
        app.addActivity(this);
        title.setText("上报点名");

        // Opens the soft keyboard on the code field so the user can type at once.
        KeyboardUtils.showKeyboard(context, pwv_pwd);

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_confirm})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                KeyboardUtils.hideKeyboard(context, pwv_pwd);
                finish();
                break;
            case R.id.btn_confirm:
                reportRoll();
                break;
        }
    }

    // Sends the entered roll-call code; closes the screen when the server accepts it
    private void reportRoll(){
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("AccountId",App.getUid());
        params.put("EmpNo",App.getInstance().getUserId());
        // The code is read at click time, so an empty field is sent as it is and the server reply
        // decides the outcome.
        params.put("RollCode",pwv_pwd.getPassword());
        params.put("Func","Support-ReportRoll");

        // When getNetworkstate returns false, nothing is sent, no dialog shows and the screen
        // stays open.
        if(getNetworkstate()){
            showDialog();
            RestClient.builder().params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            // The reply's result field is parsed into CommonResult, and its
                            // message is shown whatever the outcome.
                            CommonResult result = JSONObject.parseObject(AppUtil.getResultField(response),CommonResult.class);
                            ToastUtils.show(context,result.getMsg());

                            // Only IsOk equal to the string "1" closes the screen. Any other value
                            // leaves it open so the code can be entered again.
                            if (result.getIsOk().equals("1")){
                                finish();
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.show(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .execute();
        }
    }

    private void showDialog(){
        // Creating a dialog only when none exists keeps repeated calls from stacking dialogs.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, 3);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            // If the dialog is dismissed some other way, this resets the field so the next
            // showDialog creates a fresh one.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    private void hideDialog(){
        // Does nothing when no dialog is showing. Otherwise it dismisses the dialog and clears the
        // field, which the dismiss listener also does.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before super.onDestroy keeps it from outliving the activity window it
        // is attached to.
        hideDialog();
        super.onDestroy();
        KeyboardUtils.hideKeyboard(context,pwv_pwd);
    }
}
