/*
 * Lets a user give an ID card number, either filled in from the OCRResult extra or confirmed
 * through AtyForgetPwdByIdcard. On creation it asks the server for control info, which decides
 * whether the manual-entry row or a tip row is shown, and with what text. The next-step button
 * sends the number, encrypted and URL-encoded, to the card-exists check in CheckIdCardTask. isOk
 * "1" opens AtyRegister with the returned message as the account ID, while "0" shows the message.
 * Results from other screens come back through onActivityResult under request code 16 or 20.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ControlInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;
import com.ym1.idcard.reg.ScannerView;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 功能：身份证解锁
 */

public class AtyUnlockByIDCard extends AtyBase {
    private TextView title,tv_check,tv_tip;
    private EditText et_id_card;

    private Button btn_back ,btn_next_step ;
    private ImageView img_scan;
    private LinearLayout ly_tip,ly_input_idcard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_unlock_by_idcard);
        app.addActivity(this);
        initView();
        isShowTermsBook();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);//标题栏
        tv_check = (TextView) findViewById(R.id.tv_check);//勾选文字提示
        tv_tip = (TextView) findViewById(R.id.tv_tip);//身份证提示
        btn_back = (Button) findViewById(R.id.btn_back);//返回
        btn_next_step = (Button) findViewById(R.id.btn_next_step);//下一步
        et_id_card = (EditText) findViewById(R.id.et_id_card);//身份证号
        img_scan = (ImageView) findViewById(R.id.img_scan);//扫描身份证
        ly_tip = (LinearLayout) findViewById(R.id.ly_tip);//勾选文字提示
        ly_input_idcard = (LinearLayout) findViewById(R.id.ly_input_idcard);//身份证控制器

        title.setText("身份证解锁");
        btn_back.setOnClickListener(this);
        btn_next_step.setOnClickListener(this);
        img_scan.setOnClickListener(this);
        ly_input_idcard.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_next_step://进入到输入手机号码
                // An empty field only shows a prompt; any non-empty text goes to the server check
                // exactly as typed.
                if (TextUtils.isEmpty(et_id_card.getText().toString())){
                    ToastUtils.show(this,"请扫描身份证");
                }else {
                    new CheckIdCardTask().execute(et_id_card.getText().toString());
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_scan://扫描身份证
                // Nothing is called when permission is denied; only a grant leads to the call in
                // onPermissionGranted.
                new TedPermission(mContext)
                        .a("android.permission.CAMERA", "android.permission.WRITE_EXTERNAL_STORAGE")
                        .b(getString(R.string.rationale_camera))
                        .e("取消")
                        .c("设置")
                        .a(new PermissionListener() {
                            @Override
                            public void onPermissionGranted() {
                                //调用ocr
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("saveImage", false);
                                // 16 is the request code that onActivityResult checks before it
                                // reads the OCRResult extra.
                                com.msd.ocr.idcard.a_2.a(AtyUnlockByIDCard.this, false, 16, bundle);
                            }
                            @Override
                            public void onPermissionDenied(ArrayList<String> deniedPermissions) {

                            }
                        })
                        .a();
                break;
            case R.id.ly_input_idcard:
                // Uses request code 20; if that screen returns result code 11, this screen closes
                // too (see onActivityResult).
                startActivityForResult(new Intent(this,AtyForgetPwdByIdcard.class),20);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 16 && resultCode == RESULT_OK){//通过扫描返回身份证号码回填
            // Needs RESULT_OK for code 16, so any other return leaves the field as it was;
            // OCRResult passes through ScannerView.a before it fills the field.
            String idNo = data.getStringExtra("OCRResult");
            idNo = ScannerView.a(idNo);
            et_id_card.setText(idNo);
        }else if (requestCode == 20 && resultCode == 11){//手动输入身份证成功
            // Passing 11 on lets the screen that opened this one see the manual-entry success as
            // well.
            setResult(11);
            onBackPressed();
        }
    }

    private void isShowTermsBook() {
        // Flag 3 and Func UserPoint-GetControlInfo select the control info to fetch; the
        // response's result field is parsed into a ControlInfo.
        RestClient.builder().param("Flag", "3").
                param("Func", "UserPoint-GetControlInfo").
                success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String json = AppUtil.getResultField(response);
                        ControlInfo controlInfo = JSONObject.parseObject(json, ControlInfo.class);
                        // isOk must be "1"; then needCheck "1" shows the manual-entry row with the
                        // server text, and any other value shows the tip row with that text
                        // instead.
                        if (controlInfo != null && controlInfo.getIsOk().equals("1")) {
                            //展示选择输入身份证号
                            if (controlInfo.getNeedCheck().equals("1")) {

                                ly_input_idcard.setVisibility(View.VISIBLE);
                                ly_tip.setVisibility(View.GONE);
                                String text = controlInfo.getText();
                                tv_check.setText(text);
                            } else {//身份证提示
                                ly_input_idcard.setVisibility(View.GONE);
                                ly_tip.setVisibility(View.VISIBLE);
                                tv_tip.setText(controlInfo.getText());
                            }
                        }
                    }
                }).failure(new FailureCallback() {
            // Failure is ignored, so both rows keep the visibility set in the layout.
            @Override
            public void onFailure() {

            }
        }).error(new ErrorCallback() {
            // Errors are ignored in the same way, leaving the layout's visibility as it was.
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();
    }

    @Override
    public void onBackPressed() {
        // The activity leaves the app's list before the back navigation runs.
        app.removeActivity(this);
        super.onBackPressed();
    }

    /**
     * 校验身份证号是否存在
     */
    private class CheckIdCardTask extends AsyncTask<String, Integer, CommonResult> {

        @Override
        protected CommonResult doInBackground(String... params) {
            return queryCardExists(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        /*
         * 验证身份证号是否存在
         */
        protected CommonResult queryCardExists(String... arg) {
            ApiEndpoints api = new ApiEndpoints();
            String checkCardNoExists = api.checkCardNoExists;
            // Runs on the background thread: the number is encrypted by AppUtil.encrypt,
            // URL-encoded and put into the checkCardNoExists format.
            checkCardNoExists = String.format(checkCardNoExists, URLEncoder.encode(AppUtil.encrypt(arg[0])));

            ResultParser parser=new ResultParser();
            CommonResult result=parser.getCommonResult(checkCardNoExists,"CheckCardNOExistsResult");
            return result;
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                ToastUtils.show(AtyUnlockByIDCard.this,R.string.server_error);
            } else {
                // isOk "0" shows the server message, "1" opens AtyRegister with the message as
                // ACCOUNT_ID, and any other value does nothing.
                if (result.getIsOk().equals("0")) {
                    ToastUtils.show(AtyUnlockByIDCard.this,result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    Intent intent = new Intent(AtyUnlockByIDCard.this, AtyRegister.class);
                    intent.putExtra("TYPE", "绑定手机号");
                    intent.putExtra("ACCOUNT_ID", result.getMsg());
                    startActivity(intent);
                }
            }
        }
    }
}
