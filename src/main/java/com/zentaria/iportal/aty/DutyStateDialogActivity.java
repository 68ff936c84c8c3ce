/*
 * Reads a roll entry's identifiers, current status flag and remark from the launching intent, then
 * shows the flag as a label and the remark in an editable field. Tapping the label opens a
 * two-item chooser that rewrites statusFlag. Tapping confirm checks the flag and remark, then
 * posts the change through RestClient. statusFlag is the one piece of state shared by onCreate,
 * the chooser callback and the request, so the value sent and returned is whatever the last choice
 * left there.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog-style screen that sets one support-roll entry to normal ("1") or absent ("2") with a
 * remark. When the server accepts the change it returns the chosen flag to the caller as RESULT_OK.
 */
public class DutyStateDialogActivity extends AtyBase{
    /**
     * Kept so the anonymous network callbacks below can show toasts against this activity.
     */
    private Context context;
    /**
     * Last label picked in the chooser; it drives both the shown text and the new statusFlag.
     */
    String choicedString;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_memo)
    EditText tv_memo;
    @BindView(R.id.tv_confirm)
    TextView tv_confirm;
    @BindView(R.id.support_cancel)
    View support_cancel;
    private String travelType;
    private String rollNo;
    private String travelNo;
    private String supportEmpNo;
    /**
     * Holds "0", "1", "2" or "" from the intent at first; after any chooser pick it is "1" or "2".
     */
    private String statusFlag;
    private String remark;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.duty_state_dialog);
        ButterKnife.bind(this);
        context = this;
        // getExtras() returns null when the intent has no extras, so the caller must put at least
        // one extra or these reads throw; a missing key falls back to an empty string.
        travelType = getIntent().getExtras().getString("TravelType","");
        rollNo = getIntent().getExtras().getString("RollNo","");
        travelNo = getIntent().getExtras().getString("TravelNo","");
        supportEmpNo = getIntent().getExtras().getString("SupportEmpNo","");
        statusFlag = getIntent().getExtras().getString("StatusFlag","");
        remark = getIntent().getExtras().getString("remark","");
        // Flag "0" shows spaces as a blank label; any other unmatched value, such as the default
        // "", leaves the label as the layout set it.
        switch (statusFlag){
            case "0":
                tv_state.setText("   ");
                break;
            case "1":
                tv_state.setText("正常");
                break;
            case "2":
                tv_state.setText("缺勤");
                break;
        }
        tv_memo.setText(remark);
        // Puts the cursor after the existing remark; with the default "" this is position 0.
        tv_memo.setSelection(remark.length());
    }

    @Override
    @OnClick({R.id.support_cancel,R.id.tv_state,R.id.tv_confirm})
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.support_cancel:
                finish();
                break;
            case R.id.tv_state:
                List<String> item = new ArrayList<>();
                item.add("正常");
                item.add("缺勤");
                LeaveSimpleDialog chooseDialog = new LeaveSimpleDialog(this,item);
                chooseDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                    @Override
                    public void onItemSelected(Object str) {
                        choicedString = (String) str;
                        tv_state.setText(choicedString);
                        // Only the absent label maps to "2"; every other label, here just normal,
                        // gives "1".
                        switch (choicedString){
                            case "缺勤":
                                statusFlag="2";
                                break;
                            default:
                                statusFlag="1";
                                break;
                        }
                    }
                });
                chooseDialog.show();
                break;
            case R.id.tv_confirm:
                // Normal passes as is, absent needs a non-empty remark, and any other flag fails.
                // Example: flag "2" with an empty remark shows the incomplete-absence toast and
                // sends nothing; flag "0" from the intent also lands there until the user picks a
                // state.
                if(statusFlag.equals("1") ||(statusFlag.equals("2")&&!TextUtils.isEmpty(tv_memo.getText().toString()))) {
                    if (getNetworkstate()) {
                        // The comment sent is the field's current text, not the remark passed in;
                        // RollCode is always empty and Func names the server operation.
                        RestClient.builder()
                                .params("AccountId", App.getUid())
                                .params("EmpNo", App.getInstance().getUserId())
                                .params("TravelType", travelType==null?"":travelType)
                                .params("RollNo", rollNo==null?"":rollNo)
                                .params("TravelNo", travelNo==null?"":travelNo)
                                .params("SupportEmpNo", supportEmpNo)
                                .params("StatusFlag", statusFlag)
                                .params("Comment", tv_memo.getText().toString())
                                .params("RollCode", "")
                                .params("Func", "Support-UpdateEmpRoll")
                                .success(new StringCallback() {
                                    @Override
                                    public void onSuccess(String response) {
                                        // The result field of the response is parsed into
                                        // CommonResult; its message is shown whatever the outcome,
                                        // and isOk "1" means the server took the change.
                                        String resultField = AppUtil.getResultField(response);
                                        CommonResult result = JSONObject.parseObject(resultField, CommonResult.class);
                                        ToastUtils.show(context,result.getMsg());
                                        // A refused change leaves the dialog open with the user's
                                        // choice, as failure and error do.
                                        if (!TextUtils.equals(result.getIsOk(), "1")) {
                                            return;
                                        }
                                        Intent intent = new Intent();
                                        // The caller reads the accepted flag back under the same
                                        // "StatusFlag" key it passed in.
                                        intent.putExtra("StatusFlag",statusFlag);
                                        setResult(RESULT_OK,intent);
                                        finish();
                                    }
                                })
                                .failure(new FailureCallback() {
                                    @Override
                                    public void onFailure() {
                                        // Failure and error show the same generic server message
                                        // and keep the dialog open so the user can try again.
                                        ToastUtils.show(context,getResources().getString(R.string.server_error));
                                    }
                                })
                                .error(new ErrorCallback() {
                                    @Override
                                    public void onError(int code, String msg) {
                                        ToastUtils.show(context,getResources().getString(R.string.server_error));
                                    }
                                })
                                .build().post();
                    }
                }else{
                    ToastUtils.show(context,"您还没完善缺勤信息");
                }
                break;
        }
    }
}
