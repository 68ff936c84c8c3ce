/*
 * Shows a QR code for collecting payment on one order and polls the server every 3 seconds until
 * the payment is confirmed and a receipt screenshot is uploaded. onCreate takes the order fields
 * from intent extras or from a comma-separated VALUE string. initData draws the code and starts a
 * Timer whose task calls getOrderInfoAKD. When the order is reported paid, the screen switches to
 * the success layout, and unless the server already holds an image, a screenshot is taken and sent
 * through uploadOrderImg. The flags mCanfinish and mIsFinish decide whether back and finish may
 * close the screen and which result code is returned, while onStop and onRestart pause and resume
 * the polling.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.request.RequestOptions;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.laborsupplies.bean.GetOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.PayInfoBean;
import com.zentaria.iportal.laborsupplies.bean.UploadOrderImgBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 收款二维码&付款成功
 */
public class AtyReceivePaymentForCodeAndSuccess extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private Button btn_finish;
    private TextView title;
    private RelativeLayout include1;
    private ImageView iv_head;//头像
    private TextView tv_name;//姓名
    private ImageView iv_icon_pay_status;//付款二维码，支付状态图标
    private TextView tv_pay_status;//付款二维码，支付状态
    private ImageView iv_receiving_code;//二维码图片
    private LinearLayout ll_pay_success;//支付成功
    private TextView tv_pay_num;//金额
    private LinearLayout ll_success_bottom;//成功成功底部信息
    private TextView tv_pay_time;//支付时间
    private TextView tv_pay_order;//支付单号
    private TextView tv_bank_transaction_code;//银行交易码
    private TextView tv_wechat_payment_flow;//微信支付流水号
    private TextView tv_bank_order_code;//银行订单号
    /**
     * The order fields come from intent extras and may be replaced by the VALUE string. All four
     * are embedded in the QR content, and orderId is also sent to both server calls and returned
     * with result 999 from onClick.
     */
    private String orderId;
    private String menuId;
    private String Eventkeystone;
    private String Dallar;
    private String value ="";

    /**
     * Static, so every instance of this screen shares it; initData sets it from AppContants before
     * createCode writes the image there and reads it back.
     */
    private static String codefilePath;

    private RequestOptions options = new RequestOptions().circleCrop();
    /**
     * Starts true so the user can leave with result 888 before paying. It is set false once the
     * order is seen as paid, and true again only when the upload is confirmed or the server
     * reports it done.
     */
    private boolean mCanfinish = true;// 是否可以结束
    /**
     * Becomes true only together with mCanfinish after the image is confirmed. It selects result
     * 999 over 888 and stops onRestart from polling again.
     */
    private boolean mIsFinish = false;// 是否已完成

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_receive_payment_for_code_and_success);
        Intent intent = getIntent();
        orderId = intent.getStringExtra("orderId");
        menuId = intent.getStringExtra("menuId");
        Eventkeystone = intent.getStringExtra("Eventkeystone");
        Dallar = intent.getStringExtra("Dallar");

        value = getIntent().getStringExtra("VALUE");


        // A non-empty VALUE overrides the extras only when it splits into exactly six comma
        // pieces, the layout createCode writes. For
        // "58,orderId=A1,menuId=M2,Eventkeystone=E3,Dallar=10.00,ExtraParam=U4", pieces 1 to 4
        // give A1, M2, E3 and 10.00, and pieces 0 and 5 are ignored. A value that itself contains
        // a comma changes the count, so the extras are kept.
        if (value != null && !"".equals(value)) {
            Log.d("ceshi434", "value:" + value);

            String[] s = value.split(",");
            if (s.length == 6) {
                // The limit of -1 keeps a trailing empty string, so "orderId=" splits into two
                // parts and yields an empty orderId.
                orderId = s[1].split("=", -1)[1];
                menuId = s[2].split("=", -1)[1];
                Eventkeystone = s[3].split("=", -1)[1];
                Dallar = s[4].split("=", -1)[1];
            }

        }
        Log.d("ceshi434", "orderId:" + orderId + ",menuId:" + menuId + ",Eventkeystone:" + Eventkeystone + ",Dallar:" + Dallar);
        // initView must run first because initData writes to the views it looks up.
        initView();
        initData();
    }

    private void initView() {
        tv_bank_order_code = (TextView) findViewById(R.id.tv_bank_order_code);
        tv_wechat_payment_flow = (TextView) findViewById(R.id.tv_wechat_payment_flow);
        tv_bank_transaction_code = (TextView) findViewById(R.id.tv_bank_transaction_code);
        btn_finish = (Button) findViewById(R.id.btn_finish);
        title = (TextView) findViewById(skin.support.R.id.title);
        include1 = (RelativeLayout) findViewById(R.id.include1);
        btn_back = (Button) findViewById(R.id.btn_back);
        tv_pay_num = (TextView) findViewById(R.id.tv_pay_num);
        ll_success_bottom = (LinearLayout) findViewById(R.id.ll_success_bottom);
        tv_pay_time = (TextView) findViewById(R.id.tv_pay_time);
        tv_pay_order = (TextView) findViewById(R.id.tv_pay_order);
        tv_name = (TextView) findViewById(R.id.tv_name);
        iv_head = (ImageView) findViewById(R.id.iv_head);
        iv_icon_pay_status = (ImageView) findViewById(R.id.iv_icon_pay_status);
        iv_receiving_code = (ImageView) findViewById(R.id.iv_receiving_code);
        tv_pay_status = (TextView) findViewById(R.id.tv_pay_status);
        ll_pay_success = (LinearLayout) findViewById(R.id.ll_pay_success);
        title.setText("收款二维码");
        btn_back.setOnClickListener(this);
        btn_finish.setOnClickListener(this);
    }

    private void initData() {
        // Puts the screen in the unpaid state: the code image is visible and both success panels
        // are hidden.
        tv_pay_num.setText(Dallar);
        iv_receiving_code.setVisibility(View.VISIBLE);
        ll_pay_success.setVisibility(View.GONE);
        ll_success_bottom.setVisibility(View.GONE);
        iv_icon_pay_status.setBackgroundResource(R.drawable.ic_receipt_code_shieid);
        tv_pay_status.setText("请扫描下方二维码进行付款");
        codefilePath = AppContants.AppDirs.getPayCodePath();
        createCode();
        // The first poll runs at once and then every 3000 ms on the Timer's own thread, which is
        // why getOrderInfoAKD applies its view changes through runOnUiThread.
        timer.schedule(task, 0, 3000);

    }

    /**
     * A cancelled Timer cannot be scheduled again, so after onStop, onRestart replaces the Timer
     * and its task while the upload is not yet confirmed.
     */
    Timer timer = new Timer();
    TimerTask task = newStatusTask();

    /** A task that checks the payment status once per run. */
    private TimerTask newStatusTask() {
        return new TimerTask() {
            @Override
            public void run() {
                Log.d("ceshi", "刷新");
                getOrderInfoAKD();
            }
        };
    }

    private void createCode() {
        Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.icon_test);
        try {
            // The QR text is the six-piece string onCreate can parse back, with the current user
            // id as ExtraParam, passed through ParamEncoder and prefixed with "iportal:". It is
            // drawn at 800 by 800 with icon and written to codefilePath, and the image is shown
            // only if the encoder returns true.
            if (QrCodeEncoder.createQrCodeFile("iportal:" + ParamEncoder.encode(String.format("58,orderId=%s,menuId=%s,Eventkeystone=%s,Dallar=%s,ExtraParam=%s", orderId, menuId, Eventkeystone, Dallar, app.getUserId())), 800, 800, icon, codefilePath)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        iv_receiving_code.setImageBitmap(BitmapFactory.decodeFile(codefilePath));
                    }
                });
            }
        } catch (Exception e) {
            // Any exception here leaves the code image empty and only shows a toast; polling still
            // starts afterwards.
            ToastUtils.showToast(AtyReceivePaymentForCodeAndSuccess.this, "付款码生成失败！");
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
            case R.id.btn_finish:
                // Both buttons share one rule: leaving is blocked with a toast while the payment
                // is being verified. Once finished, result 999 is returned with the orderId extra;
                // otherwise result 888 is returned with no data.
                if (mCanfinish) {
                    if (mIsFinish) {
                        Intent intent = new Intent();
                        intent.putExtra("orderId", orderId);
                        setResult(999, intent);
                        finish();
                    } else {
                        setResult(888);
                        finish();
                    }
                } else {
                    ToastUtils.showToast(mContext, "正在验证支付信息，请等待");
                }
                break;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Polling is not resumed once the upload is confirmed. Otherwise a fresh Timer and task
        // are needed, because onStop cancelled the old Timer.
        if (!mIsFinish) {
            timer = new Timer();
            task = newStatusTask();
            timer.schedule(task, 0, 3000);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Stops polling while the screen is not visible.
            timer.cancel();
        } catch (Exception e) {
        }
    }

    //检测付款状态
    private void getOrderInfoAKD() {
        // Asks the server for the order's status and handles a reply by its IsOK. A value of 1
        // reads OrderStatus, 2 is ignored without a message, and anything else toasts Msg.
        // Exceptions in the handler are swallowed, so the next poll simply tries again.
        RestClient.builder()
                .param("OrderId", orderId)
                .param("OrderType", "penalty")
                .param("Func", "Penalty-GetOrderInfoAKD")
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String data) {
                        try {
                            GetOrderInfoAKDBean result = JSON.parseObject(AppUtil.getResultField(data), GetOrderInfoAKDBean.class);
                            if (result != null) {
                                if ("1".equals(result.getIsOK())) {
                                    if ("1".equals(result.getOrderStatus())) {//订单已支付
                                        Log.d("ceshi", "付款成功");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Blocks leaving the screen until the upload below
                                                // is confirmed.
                                                mCanfinish = false;
                                                title.setText("收款成功");
                                                ll_pay_success.setVisibility(View.VISIBLE);
                                                ll_success_bottom.setVisibility(View.VISIBLE);
                                                iv_receiving_code.setVisibility(View.GONE);
                                                iv_icon_pay_status.setBackgroundResource(R.drawable.ic_receipt_code_shieid_success);
                                                tv_pay_status.setText("您已成功收到该款项");
                                                iv_head.setVisibility(View.GONE);
                                                tv_name.setVisibility(View.GONE);
                                                // Concatenating with an empty string turns a null
                                                // value into the text "null" rather than throwing.
                                                tv_pay_time.setText(result.getPayTime() + "");
                                                tv_pay_order.setText(orderId + "");
                                                try {
                                                    // PayInfo is itself a JSON string. If it fails to
                                                    // parse or yields null, the catch blanks all three
                                                    // fields.
                                                    PayInfoBean payInfoBean = JSON.parseObject(result.getPayInfo(), PayInfoBean.class);
                                                    tv_bank_transaction_code.setText(payInfoBean.getBankTradeNo() + "");
                                                    tv_wechat_payment_flow.setText(payInfoBean.getCenterSeqId() + "");
                                                    tv_bank_order_code.setText(payInfoBean.getBankOrderNo() + "");
                                                } catch (Exception e) {
                                                    tv_bank_transaction_code.setText("");
                                                    tv_wechat_payment_flow.setText("");
                                                    tv_bank_order_code.setText("");
                                                }
                                            }
                                        });
                                        // The Timer keeps running until the image is confirmed, so
                                        // each poll that still sees IsUpload other than 1 captures
                                        // and uploads another screenshot.
                                        if (!"1".equals(result.getIsUpload())) {//截图未上传
                                            Log.d("ceshi", "截图未上传");
                                            // Posting through include1 queues the capture on the
                                            // main thread behind the success-layout runnable
                                            // above. The screenshot is therefore taken after that
                                            // layout is applied.
                                            include1.post(new Runnable() {
                                                @Override
                                                public void run() {
                                                    int height = include1.getMeasuredHeight();
                                                    ScreenshotUtils.capture(AtyReceivePaymentForCodeAndSuccess.this, height);
                                                    Bitmap bitmap = ScreenshotUtils.getBitmap();
                                                    uploadOrderImg(bitmap);
                                                }
                                            });
                                        } else {
                                            // The server already holds the image, so polling ends
                                            // and the screen may close with result 999.
                                            mCanfinish = true;
                                            mIsFinish = true;
                                            timer.cancel();
                                        }

                                    } else {//订单未支付
                                        // While the order is unpaid, Msg is toasted on every poll,
                                        // once each 3 seconds.
                                        Log.d("ceshi", "" + result.getMsg());

                                        ToastUtils.showToast(mContext, result.getMsg());
                                    }
                                } else if ("2".equals(result.getIsOK())) {

                                } else {
                                    Log.d("ceshi", "" + result.getMsg());
                                    ToastUtils.showToast(mContext, result.getMsg());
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

                            // An HTTP error or network failure only shows a toast, and the Timer
                            // keeps polling.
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
                })
                .builder()
                .post();

    }

    //上传图片
    private void uploadOrderImg(Bitmap bitmap) {
        // Sends the screenshot with the user id and order id. Only an IsOK of 1 ends polling and
        // unlocks leaving with result 999.
        RestClient.builder()
                .param("EmpNo", App.getInstance().getUserId())
                .param("OrderId", orderId)
                .param("Func", "Penalty-UploadOrderImg")
                .bitmap(bitmap)
                .success(new StringCallback() {

                    @Override
                    public void onSuccess(String data) {
                        try {
                            UploadOrderImgBean result = JSON.parseObject(AppUtil.getResultField(data), UploadOrderImgBean.class);
                            if (result != null) {
                                if ("1".equals(result.getIsOK())) {
                                    Log.d("ceshi", "图片上传成功");
                                    mCanfinish = true;
                                    mIsFinish = true;
                                    timer.cancel();
                                } else {
                                    Log.d("ceshi", "" + result.getMsg());
                                    // A rejected upload leaves mCanfinish false, so the screen
                                    // stays locked until a later poll uploads successfully or
                                    // reports IsUpload 1.
                                    ToastUtils.showToast(mContext, result.getMsg());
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

                            // As in getOrderInfoAKD, a failed upload only shows a toast and
                            // polling continues.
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
                })
                .builder()
                .post();
    }

    @Override
    public void onBackPressed() {
        if (mCanfinish) {
            if (mIsFinish) {
                // Unlike onClick, result 999 here carries no orderId extra.
                setResult(999);
                finish();
            } else {
                setResult(888);
                finish();
            }
        } else {
            ToastUtils.showToast(mContext, "正在验证支付信息，请等待");
        }
    }
}
