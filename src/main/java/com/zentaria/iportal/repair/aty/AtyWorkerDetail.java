/*
 * Shows one repair order to the maintenance worker and lets them accept it, start it, return it or
 * reply with the repair result. onCreate reads the order number and status from the launching
 * Intent, binds the views, then initData posts Repair-GetWorkerOrderDetail and fills the form. The
 * order status decides which action buttons appear. Accepting and starting go through startRepair,
 * replying goes through replyOrder, and returning goes through RejectDialog; each success sets
 * result code 11 and closes the screen via onBackPressed, which also removes it from the App
 * activity list. Tapping the photo saves the fetched bitmap to a cache file and opens it full
 * screen in FrgHeadView.
 */
package com.zentaria.iportal.repair.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.frg.FrgHeadView;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.repair.bean.RepairManageDetail;
import com.zentaria.iportal.repair.bean.WorkerOrderDetail;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.io.IOException;

/**
 *
 *  维修人员查看维修/确认维修详情
 */
public class AtyWorkerDetail extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button btn_back;
    private TextView tv_emp_no;//员工号
    private TextView tv_emp_name;//员工姓名
    private TextView tv_emp_phone;//电话
    private TextView tv_repair_time;//维修时间
    private TextView tv_repair_type;//维修类型
    private LinearLayout ly_to;//去维修
    private LinearLayout ly_back;//退单
    private ImageView img_pic_url;//上传照片
    private EditText edt_location;//地点
    private EditText edt_error_desc;//故障描述
    private LinearLayout ly_reply_content;
    private EditText edt_repair_desc;//维修描述
    private EditText edt_repair_material;//耗材
    private EditText edt_repair_fare;//收费
    private Button btn_agree;//点击维修
    private Button btn_answer;//回复工单
    /**
     * Order number from the ORDERNO extra; it is sent with every request this screen makes and is
     * handed to RejectDialog.
     */
    private String orderNo;
    /**
     * Status from the ORDERSTATUS extra; only "0", "1" and "2" change button visibility in
     * initData, and any other value leaves the layout's own defaults.
     */
    private String orderStatus;
    private LinearLayout ly_bottom;
    private String cachePath = AppContants.AppDirs.CACHE_DIR;
    /**
     * Bitmap downloaded in initData from the order's picture URL; it is written to imgPath when
     * the photo is tapped.
     */
    private Bitmap bit;
    /**
     * Fixed cache file for the full-screen preview; each tap overwrites the same file, and
     * showHeadFullScreen passes this path rather than the bitmap itself.
     */
    private String imgPath = cachePath+"TempBrand/repair.jpg";
    /**
     * Stays empty until the detail loads with a picture URL; the photo tap handler does nothing
     * while it is empty.
     */
    private String repairPicurl = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_worker_detail);
        // With no ORDERSTATUS extra, orderStatus is null and no visibility branch in initData
        // matches.
        orderNo = getIntent().getStringExtra("ORDERNO");
        orderStatus = getIntent().getStringExtra("ORDERSTATUS");
        app  = App.getInstance();
        // Registers this activity so that App.finishAllActivities on a logout prompt can close it;
        // onBackPressed removes it again.
        app.addActivity(this);
        // initView must run first, because initData's callbacks write into the views it binds.
        initView();
        initData();
    }

    private void initView() {
        // The title view id comes from the skin support library's R class, not the app's own R.
        title = findViewById(skin.support.R.id.title);
        tv_emp_no = findViewById(R.id.tv_emp_no);
        tv_emp_name = findViewById(R.id.tv_emp_name);
        tv_emp_phone = findViewById(R.id.tv_emp_phone);
        tv_repair_time = findViewById(R.id.tv_repair_time);
        tv_repair_type = findViewById(R.id.tv_repair_type);

        btn_back = findViewById(R.id.btn_back);
        ly_to = findViewById(R.id.ly_to);
        ly_back = findViewById(R.id.ly_back);
        img_pic_url = findViewById(R.id.img_pic_url);
        edt_location = findViewById(R.id.edt_location);
        edt_error_desc = findViewById(R.id.edt_error_desc);

        ly_reply_content = findViewById(R.id.ly_reply_content);
        edt_repair_desc = findViewById(R.id.edt_repair_desc);
        edt_repair_material = findViewById(R.id.edt_repair_material);

        btn_agree = findViewById(R.id.btn_agree);
        btn_answer = findViewById(R.id.btn_answer);
        ly_bottom = findViewById(R.id.ly_bottom);
        edt_repair_fare = findViewById(R.id.edt_repair_fare);

        title.setText("维修单信息");

        // Every clickable control routes to onClick below, which switches on the view id.
        btn_back.setOnClickListener(this);
        ly_to.setOnClickListener(this);
        ly_back.setOnClickListener(this);
        btn_answer.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        img_pic_url.setOnClickListener(this);
    }

    /**
     * Fetches the order detail; the response's result field is parsed as WorkerOrderDetail, and
     * isOk chooses between filling the form ("1"), a logout prompt ("5") or toasting the server
     * message (any other value).
     */
    private void initData() {
        // 维修人员工单详情
        RestClient.builder()
                .params("Func", "Repair-GetWorkerOrderDetail")
                .params("OrderNo",orderNo)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        final WorkerOrderDetail workerOrderDetail = JSON.parseObject(resultField, WorkerOrderDetail.class);
                        if (TextUtils.equals(workerOrderDetail.getIsOk(),"1")) {
                            tv_emp_no.setText(workerOrderDetail.getEmpNo());
                            tv_emp_name.setText(workerOrderDetail.getEmpName());
                            tv_emp_phone.setText(workerOrderDetail.getEmpPhone());
                            tv_repair_time.setText(workerOrderDetail.getRepairTime());
                            tv_repair_type.setText(workerOrderDetail.getRepairType());
                            edt_location.setText(workerOrderDetail.getRepairLocation());
                            edt_error_desc.setText(workerOrderDetail.getRepairErrordec());
                            // bit is kept only for the tap handler, which writes it to imgPath;
                            // the on-screen image comes from the Glide load below.
                            HttpUtil httpUtil = new HttpUtil();
                            bit = httpUtil.loadBitmap(workerOrderDetail.getRepairPicurl());
                            repairPicurl = workerOrderDetail.getRepairPicurl();
                            Glide.with(AtyWorkerDetail.this)
                                    .load(workerOrderDetail.getRepairPicurl())
                                    .into(img_pic_url);
                            // Status "0": only the accept button is shown, which calls
                            // startRepair("1").
                            if (TextUtils.equals(orderStatus,"0")) {
                                btn_agree.setVisibility(View.VISIBLE);
                                btn_answer.setVisibility(View.GONE);
                                ly_bottom.setVisibility(View.GONE);
                                ly_reply_content.setVisibility(View.GONE);
                            }else if (TextUtils.equals(orderStatus,"1")) {
                                btn_agree.setVisibility(View.GONE);
                                btn_answer.setVisibility(View.GONE);
                                ly_bottom.setVisibility(View.VISIBLE);
                                ly_reply_content.setVisibility(View.GONE);
                            }else if (TextUtils.equals(orderStatus,"2")) {
                                btn_agree.setVisibility(View.GONE);
                                btn_answer.setVisibility(View.VISIBLE);
                                ly_bottom.setVisibility(View.GONE);
                                ly_reply_content.setVisibility(View.VISIBLE);
                            }
                        }else if (TextUtils.equals(workerOrderDetail.getIsOk(),"5")) {
                            LogoutDialog loginOutDialog = new LogoutDialog(AtyWorkerDetail.this, workerOrderDetail.getMsg());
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
                            // The server's message is shown and the form keeps its layout
                            // defaults.
                            ToastUtils.show(AtyWorkerDetail.this,workerOrderDetail.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    // Server errors and network failures both show the same generic message and
                    // leave the form unchanged.
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }
    /**
     * 维修人员接单/去维修
     */
    private void startRepair(final String type) {
        // type is "1" when accepting (btn_agree) and "2" when starting the repair (ly_to); the
        // order number goes in the OrderNos parameter. On isOk "1" the server message is toasted,
        // result code 11 is set and the screen closes.
        RestClient.builder()
                .params("Func", "Repair-ReceiveWorkerOrder")
                .params("AccountId", AppPrefs.uid(this))
                .params("OrderNos", orderNo)
                .params("Type",type)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        final RepairManageDetail workerOrderDetail = JSON.parseObject(resultField, RepairManageDetail.class);
                        if (TextUtils.equals(workerOrderDetail.getIsOk(),"1")) {
                            ToastUtils.show(AtyWorkerDetail.this,workerOrderDetail.getMsg(),Toast.LENGTH_LONG);
                            // setResult comes before onBackPressed so that code 11 is already set
                            // when this activity finishes.
                            setResult(11);
                            onBackPressed();
                        }else if (TextUtils.equals(workerOrderDetail.getIsOk(),"5")) {
                            LogoutDialog loginOutDialog = new LogoutDialog(AtyWorkerDetail.this, workerOrderDetail.getMsg());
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
                            ToastUtils.show(AtyWorkerDetail.this,workerOrderDetail.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }

    /**
     * 维修人员回复工单
     */
    private void replyOrder() {
        // Sends the trimmed repair description, material and cost. onClick has already checked
        // that the description is non-empty and at most 100 characters, and that the material is
        // at most 10. Response handling matches startRepair.
        RestClient.builder()
                .params("Func", "Repair-ReplyWorkerRepairOrder")
                .params("AccountId", AppPrefs.uid(this))
                .params("OrderNo", orderNo)

                .params("RepairDec", edt_repair_desc.getText().toString().trim())
                .params("RepairMaterial", edt_repair_material.getText().toString().trim())
                .params("Cost",  edt_repair_fare.getText().toString().trim())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        final RepairManageDetail workerOrderDetail = JSON.parseObject(resultField, RepairManageDetail.class);
                        if (TextUtils.equals(workerOrderDetail.getIsOk(),"1")) {
                            ToastUtils.show(AtyWorkerDetail.this,workerOrderDetail.getMsg(),Toast.LENGTH_LONG);
                            setResult(11);
                            onBackPressed();
                        }else if (TextUtils.equals(workerOrderDetail.getIsOk(),"5")) {
                            LogoutDialog loginOutDialog = new LogoutDialog(AtyWorkerDetail.this, workerOrderDetail.getMsg());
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
                            ToastUtils.show(AtyWorkerDetail.this,workerOrderDetail.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtyWorkerDetail.this, R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }



    /**
     * FrgHeadView receives the file path, not the bitmap, so the save in onClick has to happen
     * before this call.
     */
    private void showHeadFullScreen() {
        Bundle argment = new Bundle();
        argment.putString("bitmapPath", imgPath);
        FrgHeadView.getInstance(argment).show(getSupportFragmentManager(), "1");
    }
    /*********************************   life cycle   *********************************************/

    @Override
    public void onBackPressed() {
        // Every close path in this screen (the back button, the success callbacks and
        // onActivityResult) goes through here, so the App activity list is updated each time.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 from a child screen is passed upward unchanged, and this screen closes
        // too, so the chain unwinds to the screen that launched it.
        if(resultCode==11){
         setResult(11);
         onBackPressed();
        }
    }

    /************
     * 点击事件处理
     *********************************************************/

    @Override
    public void onClick(View v) {
        // super.onClick runs first for every view; the switch then handles this screen's own
        // controls.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.ly_to:
                startRepair("2");
                break;
            case R.id.ly_back:
                // The "Worker" user type makes RejectDialog call Repair-RejectWorkerRepairOrder. A
                // true result means the return succeeded, so code 11 is set and the screen closes;
                // cancel reports false, which does nothing here.
                RejectDialog rejectDialog = new RejectDialog(this, orderNo,"Worker");
                rejectDialog.setListener(new RejectDialog.RejectListener() {
                    @Override
                    public void onResult(boolean result) {
                        if (result) {//退单成功
                            setResult(11);
                            onBackPressed();
                        }
                    }
                });
                rejectDialog.show();
                break;
            case R.id.btn_agree://点击接单
                 startRepair("1");
                break;
            case R.id.btn_answer://回复工单
                // Checks run in order and stop at the first failure. For example, a blank
                // description shows only the first toast even if the material is also too long.
                // Lengths are counted after trimming, so 101 characters fail and 100 pass.
                if(TextUtils.isEmpty(edt_repair_desc.getText().toString().trim())){
                    ToastUtils.show(this, "请填写维修描述", Toast.LENGTH_LONG);
                }else if(edt_repair_desc.getText().toString().trim().length()>100){
                    ToastUtils.show(this, "维修描述不超过100字", Toast.LENGTH_LONG);
                }else if(edt_repair_material.getText().toString().trim().length()>10){
                    ToastUtils.show(this, "耗材不超过10字", Toast.LENGTH_LONG);
                }else{
                    replyOrder();
                }
                break;
            case R.id.img_pic_url:
                // Ignored until a picture URL has loaded. If saving throws, the error is only
                // printed, and the full-screen view still opens with the same path.
                if(!TextUtils.isEmpty(repairPicurl)){
                    try {
                        AppUtil.saveBitmapAsJpeg(bit, imgPath);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    showHeadFullScreen();
                }

                break;
            default:
                break;
        }
    }


}
