/*
 * Shows the outcome of an other-category payment for the order id passed in the socialsecurityno
 * extra. When needtopay is "yes", onCreate first posts the order with Pay-AddOrderInfoAKD. It then
 * always polls Other-GetOrderInfoAKD at once and every three seconds on a Timer. A paid order
 * fills the detail rows through bindData, and a screenshot of the page is sent with
 * Other-UploadOrderImg unless the server reports the image as uploaded. Either way, polling stops
 * once the image is on the server. mCanfinish blocks leaving while a paid order awaits its image,
 * and isUploadedSuccessfully picks the result code returned on exit.
 */
package com.zentaria.iportal.cashpayment.othercategories.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.laborsupplies.bean.AddOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.GetOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.PayInfoBean;
import com.zentaria.iportal.laborsupplies.bean.UploadOrderImgBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.applet.AppletLauncher;
import com.zentaria.iportalandroidspeed.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 其他类别缴费详情界面
 */

public class AtyOtherCategoriesPaymentResult extends AtyBase implements View.OnClickListener {

    private Button btn_back;

    private TextView title;
    /**
     * Used as the order id: sent as OrderId to all three requests, shown in the first value row
     * and returned as the orderId extra.
     */
    private String socialsecurityno;
    private String MenuId;
    private String OrderInfo;
    private String TotalPrice;
    private String ExtraParam;
    private String empNo;
    private String name;
    /**
     * "yes" means the order is created here and the content stays hidden until a later onResume.
     * Any other value, including a missing extra, only shows the status of an existing order.
     */
    private String needToPay;
    private LinearLayout ll_hide;
    private TextView tv_key_01;
    private TextView tv_key_02;
    private TextView tv_key_03;
    private TextView tv_key_04;
    private TextView tv_key_05;
    private TextView tv_key_06;
    private TextView tv_key_07;
    private TextView tv_key_08;
    private TextView tv_key_09;
    private TextView tv_value_01;
    private TextView tv_value_02;
    private TextView tv_value_03;
    private TextView tv_value_04;
    private TextView tv_value_05;
    private TextView tv_value_06;
    private TextView tv_value_07;
    private TextView tv_value_08;
    private TextView tv_value_09;
    private LinearLayout ll_content;
    /**
     * Last title chosen by bindData, applied by onResume on a paying screen. It stays empty until
     * a status has been bound.
     */
    private String payText = "";
    /**
     * The first onResume follows onCreate, so a count of 2 or more means the user has come back to
     * this screen.
     */
    private int onResumeCount = 0;
    private RelativeLayout include1;
    /**
     * Set only after the server accepts the screenshot; on exit it chooses result 222 with the
     * order id over 111.
     */
    private boolean isUploadedSuccessfully = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_other_categories_payment_result);

        // Absent extras read as null. needToPay is compared through "yes".equals, so a null just
        // skips order creation.
        socialsecurityno = getIntent().getStringExtra("socialsecurityno");
        MenuId = getIntent().getStringExtra("MenuId");
        OrderInfo = getIntent().getStringExtra("OrderInfo");
        TotalPrice = getIntent().getStringExtra("TotalPrice");
        ExtraParam = getIntent().getStringExtra("ExtraParam");
        empNo = getIntent().getStringExtra("empNo");
        name = getIntent().getStringExtra("name");
        needToPay = getIntent().getStringExtra("needtopay");

        if ("yes".equals(needToPay)) {
            // Only a paying screen creates the order. A successful response hands the menu id,
            // context and order id to AppletLauncher.loadAppletList.
            addOrderInfoAKD(socialsecurityno, MenuId, OrderInfo, TotalPrice, ExtraParam);
        }

        initView();
        initData();
        // This query runs at once, and initData's timer also fires at 0 ms, so two status queries
        // go out at start.
        getOrderInfoAKD(socialsecurityno);
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeCount++;
        // A paying screen reveals its content only from the second resume on. Its title is then
        // set from payText, which is still empty if no status has been bound yet.
        if (onResumeCount >= 2 && "yes".equals(needToPay)) {
            ll_content.setVisibility(View.VISIBLE);
            title.setText(payText);
        }
        Log.d("trewr", "onResume------" + onResumeCount);
    }


    private void initView() {
        ll_hide = (LinearLayout) findViewById(R.id.ll_hide);
        include1 = (RelativeLayout) findViewById(R.id.include1);
        iv_status = (ImageView) findViewById(R.id.iv_status);
        ll_content = (LinearLayout) findViewById(R.id.ll_content);
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_key_01 = (TextView) findViewById(R.id.tv_key_01);
        tv_key_02 = (TextView) findViewById(R.id.tv_key_02);
        tv_key_03 = (TextView) findViewById(R.id.tv_key_03);
        tv_key_04 = (TextView) findViewById(R.id.tv_key_04);
        tv_key_05 = (TextView) findViewById(R.id.tv_key_05);
        tv_key_06 = (TextView) findViewById(R.id.tv_key_06);
        tv_key_07 = (TextView) findViewById(R.id.tv_key_07);
        tv_key_08 = (TextView) findViewById(R.id.tv_key_08);
        tv_key_09 = (TextView) findViewById(R.id.tv_key_09);
        tv_key_10 = (TextView) findViewById(R.id.tv_key_10);
        tv_value_01 = (TextView) findViewById(R.id.tv_value_01);
        tv_value_02 = (TextView) findViewById(R.id.tv_value_02);
        tv_value_03 = (TextView) findViewById(R.id.tv_value_03);
        tv_value_04 = (TextView) findViewById(R.id.tv_value_04);
        tv_value_05 = (TextView) findViewById(R.id.tv_value_05);
        tv_value_06 = (TextView) findViewById(R.id.tv_value_06);
        tv_value_07 = (TextView) findViewById(R.id.tv_value_07);
        tv_value_08 = (TextView) findViewById(R.id.tv_value_08);
        tv_value_09 = (TextView) findViewById(R.id.tv_value_09);
        tv_value_10 = (TextView) findViewById(R.id.tv_value_10);

        // Hidden at start. The status response reveals it on non-paying screens; onResume reveals
        // it on paying ones.
        ll_content.setVisibility(View.INVISIBLE);

        btn_back.setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }


    private void initData() {
        title.setText("支付中");

        // First run at 0 ms, then every 3000 ms on the Timer's own thread, until timer.cancel() in
        // a success path or in onDestroy.
        timer.schedule(task, 0, 3000);
    }

    /**
     * Starts true, so the user can leave before any status arrives. It is false while a paid
     * order's image is pending, and the exit handlers refuse to close the screen then.
     */
    private boolean mCanfinish = true;

    /**
     * A java.util.Timer cannot be scheduled again after cancel(), so once cancelled, polling stops
     * for the life of the screen.
     */
    private Timer timer = new Timer();
    private TextView tv_key_10;
    private TextView tv_value_10;
    private ImageView iv_status;


    /**
     * Each tick queries the same order id; the response handling in getOrderInfoAKD decides when
     * polling stops.
     */
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Log.d("ceshi", "刷新");
            getOrderInfoAKD(socialsecurityno);
        }
    };

    /**
     * IsOK "1" with OrderStatus "1" is a paid order. IsOK "1" with any other status is a failed
     * payment, shown with its message. IsOK "2" does nothing, so polling goes on silently, and any
     * other IsOK shows the message. Exceptions in parsing are swallowed, so a bad response just
     * waits for the next tick.
     */
    private void getOrderInfoAKD(String orderId) {
        RestClient.builder()
                .param("OrderId", orderId)
                .param("OrderType", "other")
                .param("Func", "Other-GetOrderInfoAKD")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            GetOrderInfoAKDBean getOrderInfoAKDBean = JSON.parseObject(AppUtil.getResultField(response), GetOrderInfoAKDBean.class);
                            if (getOrderInfoAKDBean != null) {
                                // A non-paying screen shows its content on the first parsed
                                // response; a paying one leaves that to onResume.
                                if (!"yes".equals(needToPay)) {
                                    ll_content.setVisibility(View.VISIBLE);
                                }
                                if ("1".equals(getOrderInfoAKDBean.getIsOK())) {
                                    if ("1".equals(getOrderInfoAKDBean.getOrderStatus())) {
                                        // Locks the exit paths until an accepted upload, or an
                                        // IsUpload of "1" on a later tick, sets it back to true.
                                        mCanfinish = false;
                                        Log.d("ceshi", "付款成功");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindData(getOrderInfoAKDBean, true);
                                            }
                                        });
                                        // An IsUpload other than "1" means the server has no image
                                        // yet. The timer keeps running, so each tick that finds
                                        // the order paid captures and may upload again.
                                        if (!"1".equals(getOrderInfoAKDBean.getIsUpload())) {
                                            Log.d("ceshi", "截图未上传");

                                            // Posted to include1's queue, so it runs on the main
                                            // thread after the bindData runnable above and reads
                                            // include1's measured height.
                                            include1.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // 预处理Screenshot的方法
                                                    int height = include1.getMeasuredHeight();

                                                    // prepareScreenshot takes the height first, then
                                                    // getScreenshot returns the bitmap; the two calls
                                                    // rely on that order.
                                                    ScreenshotUtils.prepareScreenshot(AtyOtherCategoriesPaymentResult.this, height);
                                                    Bitmap bitmap = ScreenshotUtils.getScreenshot();
                                                    // Uploads only while the content is showing. A
                                                    // paying screen not yet resumed skips this tick and
                                                    // retries on the next one.
                                                    if (ll_content.getVisibility() == View.VISIBLE) {
                                                        uploadOrderImg(bitmap);
                                                    }
                                                }
                                            });
                                        } else {
                                            mCanfinish = true;
                                            // The server already holds the image, so exit is
                                            // allowed and polling stops.
                                            timer.cancel();
                                        }

                                    } else {
                                        Log.d("ceshi", "" + getOrderInfoAKDBean.getMsg());
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindData(getOrderInfoAKDBean, false);
                                            }
                                        });
                                        // The timer is not cancelled here, so this message is
                                        // shown again on every tick while the order stays unpaid.
                                        ToastUtils.showToast(mContext, getOrderInfoAKDBean.getMsg());
                                    }
                                } else if ("2".equals(getOrderInfoAKDBean.getIsOK())) {
                                } else {
                                    Log.d("ceshi", "" + getOrderInfoAKDBean.getMsg());
                                    ToastUtils.showToast(mContext, getOrderInfoAKDBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        } catch (Exception e) {
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        } catch (Exception e) {
                        }
                    }
                }).build().post();
    }

    /**
     * Sends the bitmap with the user id and order id. An IsOK of "1" stores the order id through
     * AppPrefs, allows exit with result 222 and stops polling. Any other outcome leaves the timer
     * running, so the next paid tick captures and uploads again.
     */
    private void uploadOrderImg(Bitmap bitmap) {

        RestClient.builder()
                .param("EmpNo", App.getInstance().getUserId())
                .param("OrderId", socialsecurityno)
                .param("Func", "Other-UploadOrderImg")
                .file(bitmap)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            UploadOrderImgBean uploadOrderImgBean = JSON.parseObject(AppUtil.getResultField(response), UploadOrderImgBean.class);
                            if (uploadOrderImgBean != null) {
                                if ("1".equals(uploadOrderImgBean.getIsOK())) {
                                    Log.d("ceshi", "图片上传成功");
                                    AppPrefs.setOtherCategoriesId(mContext, socialsecurityno);
                                    isUploadedSuccessfully = true;
                                    mCanfinish = true;
                                    timer.cancel();
                                } else {
                                    Log.d("ceshi", "" + uploadOrderImgBean.getMsg());
                                    ToastUtils.showToast(mContext, uploadOrderImgBean.getMsg());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        } catch (Exception e) {
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try {
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        } catch (Exception e) {
                        }
                    }
                }).build().post();
    }

    /**
     * Fills ten key/value rows in one of two layouts. Success shows order id, amount, pay time,
     * employee number, name and category. Failure shows order id, a failure text, amount,
     * category, employee number and name. Rows 7 to 10 keep the same keys in both.
     */
    private void bindData(GetOrderInfoAKDBean getOrderInfoAKDBean, boolean success) {
        // The title changes now only if the content is visible; otherwise payText carries it to
        // onResume.
        if (ll_content.getVisibility() == View.VISIBLE) {
            title.setText(success ? "支付成功" : "支付失败");
        }
        payText = success ? "支付成功" : "支付失败";
        iv_status.setBackgroundResource(success ? R.drawable.ic_complete_check_mark : R.drawable.ic_payment_failed_exclamation_mark);

        tv_key_01.setText(success ? "申请单号" : "缴纳单号");
        tv_key_02.setText(success ? "缴纳金额" : "当前状态");
        tv_key_03.setText(success ? "付款时间" : "缴纳金额");
        tv_key_04.setText(success ? "工号" : "缴纳类别");
        tv_key_05.setText(success ? "姓名" : "工号");
        tv_key_06.setText(success ? "缴纳类别" : "姓名");
        tv_key_07.setText("微信支付流水");
        tv_key_08.setText("银行交易码");
        tv_key_09.setText("银行订单码");
        tv_key_10.setText("部门");


        tv_value_01.setText(socialsecurityno);
        // The amount text is the server's TotalPrice plus the 元 suffix; for example "25.00"
        // becomes "25.00元".
        tv_value_02.setText(success ? getOrderInfoAKDBean.getTotalPrice() + "元" : "缴费失败");
        tv_value_03.setText(success ? getOrderInfoAKDBean.getPayTime() : getOrderInfoAKDBean.getTotalPrice() + "元");
        tv_value_04.setText(success ? empNo : getOrderInfoAKDBean.getOrderInfo());
        tv_value_05.setText(success ? name : empNo);
        tv_value_06.setText(success ? getOrderInfoAKDBean.getOrderInfo() : name);

        // PayInfo is a JSON string nested in the response. If it is missing or malformed, the
        // catch path blanks the three payment-trace rows, so no values remain from an earlier
        // bind.
        try {
            PayInfoBean payInfoBean = JSON.parseObject(getOrderInfoAKDBean.getPayInfo(), PayInfoBean.class);
            tv_value_07.setText(payInfoBean.getCenterSeqId() + "");
            tv_value_08.setText(payInfoBean.getBankTradeNo() + "");
            tv_value_09.setText(payInfoBean.getBankOrderNo() + "");
        } catch (Exception e) {
            tv_value_07.setText("");
            tv_value_08.setText("");
            tv_value_09.setText("");
        }
        tv_value_10.setText(getOrderInfoAKDBean.getDeptName());

        tv_value_01.setTextColor(success ? Color.parseColor("#333333") : Color.parseColor("#FF0000"));
        tv_value_02.setTextColor(getResources().getColor(R.color.theme));
        tv_value_03.setTextColor(Color.parseColor("#333333"));
        tv_value_04.setTextColor(Color.parseColor("#333333"));
        tv_value_05.setTextColor(Color.parseColor("#333333"));
        tv_value_06.setTextColor(Color.parseColor("#333333"));
        tv_value_07.setTextColor(Color.parseColor("#333333"));
        tv_value_08.setTextColor(Color.parseColor("#333333"));
        tv_value_09.setTextColor(success ? getResources().getColor(R.color.theme) : Color.parseColor("#333333"));
        tv_value_10.setTextColor(Color.parseColor("#333333"));

        // ll_hide is visible only for a successful payment.
        ll_hide.setVisibility(success ? View.VISIBLE : View.GONE);
    }


    /**
     * Creates the order on the server from the user id, order id, menu id, amount, order info and
     * extra parameter. IsOK "1" passes the menu id, context and order id to
     * AppletLauncher.loadAppletList; otherwise the server message may be toasted.
     */
    private void addOrderInfoAKD(final String OrderId, final String MenuId, String OrderInfo, String TotalPrice, String ExtraParam) {
        RestClient.builder()
                .param("EmpNo", App.getInstance().getUserId())
                .param("OrderId", OrderId)
                .param("MenuId", MenuId)
                .param("TotalPrice", TotalPrice)
                .param("OrderInfo", OrderInfo)
                .param("ExtraParam", ExtraParam)
                .param("Func", "Pay-AddOrderInfoAKD")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        AddOrderInfoAKDBean addOrderInfoAKDBean = JSON.parseObject(AppUtil.getResultField(response), AddOrderInfoAKDBean.class);
                        if (addOrderInfoAKDBean != null) {
                            if ("1".equals(addOrderInfoAKDBean.getIsOK())) {
                                AppletLauncher.loadAppletList(MenuId, mContext, OrderId);
                            } else {
                                // An empty message produces no toast.
                                if (!"".equals(addOrderInfoAKDBean.getMsg())) {
                                    ToastUtils.showToast(mContext, addOrderInfoAKDBean.getMsg());
                                }
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                    }
                }).build().post();
    }

    /**
     * The back and finish buttons share one path. Leaving is refused while mCanfinish is false.
     * Otherwise the screen returns 222 with the orderId extra after an upload accepted here, or
     * 111 with no data.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_finish:
                if (mCanfinish) {
                    if (isUploadedSuccessfully) {
                        Log.d("shebao", "刷新");

                        Intent intent = new Intent();
                        intent.putExtra("orderId", socialsecurityno);
                        setResult(222, intent);
                        finish();
                    } else {
                        Log.d("shebao", "不刷新");
                        setResult(111);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(mContext, "正在验证支付信息，请等待");
                }
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Uses the same rule as the button handler, so the hardware back key is blocked under the
        // same condition.
        if (mCanfinish) {
            if (isUploadedSuccessfully) {
                Intent intent = new Intent();
                intent.putExtra("orderId", socialsecurityno);
                setResult(222, intent);
                finish();
            } else {
                setResult(111);
            }
            finish();
        } else {
            ToastUtils.showToast(mContext, "正在验证支付信息，请等待");
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling ends the Timer thread; calling cancel on an already cancelled Timer has
            // no effect.
            timer.cancel();
        } catch (Exception e) {
        }
    }

}
