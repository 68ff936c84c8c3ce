/*
 * Shows the outcome of a social-security and provident-fund payment order. When the caller passes
 * needtopay "yes", it first registers the order with the server and then launches a WeChat mini
 * program to pay. A Timer polls getOrderInfoAKD every 3 seconds, and each reply fills the views
 * through bindData. If the order is paid and the server has no screenshot yet, the screen is
 * captured and sent with uploadOrderImg. Polling stops when the server reports a screenshot or the
 * upload succeeds (or on destroy), and both exit paths return result 222 with the order id only
 * after a successful upload in the pay flow, otherwise 111.
 */
package com.zentaria.iportal.laborsupplies.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.GetApplet;
import com.zentaria.iportal.laborsupplies.bean.AddOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.GetOrderInfoAKDBean;
import com.zentaria.iportal.laborsupplies.bean.PayInfoBean;
import com.zentaria.iportal.laborsupplies.bean.UploadOrderImgBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Timer;
import java.util.TimerTask;

/*支付成功*/
public class AtySocialSecurityAndProvidentFundPaymentSuccess extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    /**
     * Order id read from the "socialsecurityno" extra; every request uses it as OrderId, it is
     * shown in tv_content_single_number and it is returned in the 222 result.
     */
    private String socialsecurityno;
    private ImageView iv_status;
    private TextView tv_1;
    private TextView tv_2;
    private TextView tv_3;
    private TextView tv_4;
    private TextView tv_5;
    private TextView tv_6;
    private TextView tv_7;
    private TextView tv_8;
    private TextView tv_9;
    private TextView tv_10;
    private LinearLayout ll_hide;
    private String MenuId;
    private String OrderInfo;
    private String TotalPrice;
    private String ExtraParam;
    private String empNo;
    private String name;
    /**
     * Only the exact value "yes" turns on order registration, delays showing the content until a
     * later resume, and allows result 222; null or any other value means display-only mode.
     */
    private String needToPay;
    private TextView title;
    private TextView tv_content_single_number;
    private LinearLayout ll_content;
    private RelativeLayout include1;
    /**
     * Counts resumes so the first one, right after launch, can be told apart from a return from
     * the mini program: launch gives 1 and content stays hidden; leaving for WeChat and coming
     * back gives 2 and the content appears.
     */
    private int onResumeCount = 0;
    /**
     * Set only when the server accepts the screenshot; together with needToPay it decides which
     * result code the exit paths return.
     */
    private boolean isUploadedSuccessfully = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_social_security_and_provident_fund_payment_success);
        socialsecurityno = getIntent().getStringExtra("socialsecurityno");

        MenuId = getIntent().getStringExtra("MenuId");
        OrderInfo = getIntent().getStringExtra("OrderInfo");
        TotalPrice = getIntent().getStringExtra("TotalPrice");
        ExtraParam = getIntent().getStringExtra("ExtraParam");
        empNo = getIntent().getStringExtra("empNo");
        name = getIntent().getStringExtra("name");
        needToPay = getIntent().getStringExtra("needtopay");
        // Registration starts before initView; its success path only sends further requests and
        // launches WeChat, so it does not touch the views.
        if("yes".equals(needToPay)){
            addOrderInfoAKD(socialsecurityno, MenuId, OrderInfo, TotalPrice, ExtraParam);
        }
        initView();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        onResumeCount++;
        // In pay mode the result is revealed only after returning from the mini program, and the
        // title takes payText, the last status bindData stored.
        if(onResumeCount >= 2 && "yes".equals(needToPay)){
            ll_content.setVisibility(View.VISIBLE);
            title.setText(payText);
        }
        Log.d("trewr", "onResume------"+onResumeCount);
    }

    private void initView() {
        ll_hide = ((LinearLayout) findViewById(R.id.ll_hide));
        include1 = ((RelativeLayout) findViewById(R.id.include1));
        iv_status = ((ImageView) findViewById(R.id.iv_status));
        ll_content = ((LinearLayout) findViewById(R.id.ll_content));
        btn_back = ((Button) findViewById(R.id.btn_back));
        // The title view is looked up with an id from the skin library's R class, not the app's.
        title = ((TextView) findViewById(skin.support.R.id.title));
        tv_1 = ((TextView) findViewById(R.id.tv_1));
        tv_2 = ((TextView) findViewById(R.id.tv_2));
        tv_3 = ((TextView) findViewById(R.id.tv_3));
        tv_4 = ((TextView) findViewById(R.id.tv_4));
        tv_5 = ((TextView) findViewById(R.id.tv_5));
        tv_6 = ((TextView) findViewById(R.id.tv_6));
        tv_7 = ((TextView) findViewById(R.id.tv_7));
        tv_8 = ((TextView) findViewById(R.id.tv_8));
        tv_9 = ((TextView) findViewById(R.id.tv_9));
        tv_10 = ((TextView) findViewById(R.id.tv_10));
        tv_content_single_number = ((TextView) findViewById(R.id.tv_content_single_number));
        // INVISIBLE keeps the layout measured while hidden; visibility later decides whether a
        // screenshot is uploaded.
        ll_content.setVisibility(View.INVISIBLE);
        btn_back.setOnClickListener(this);
        findViewById(R.id.btn_finish).setOnClickListener(this);
    }

    /**
     * A Timer runs its tasks on its own background thread, and a cancelled Timer cannot be
     * scheduled again, so initData must run only once per instance.
     */
    private Timer timer = new Timer();
    private TimerTask task = new TimerTask() {
        @Override
        public void run() {
            Log.d("ceshi", "刷新");
            getOrderInfoAKD(socialsecurityno);
        }
    };

    private void initData() {
        title.setText("支付中");
        // Delay 0 with period 3000 ms polls at 0 s, 3 s, 6 s and so on until timer.cancel is
        // called.
        timer.schedule(task, 0, 3000);
    }

    /**
     * Asks the server for the order's state with OrderType "social" and turns the reply into view
     * updates, a screenshot upload or a stop of the polling.
     */
    private void getOrderInfoAKD(String orderId) {
        RestClient.builder()
                .param("OrderId", orderId)
                .param("OrderType", "social")
                .param("Func", "Social-GetOrderInfoAKD")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try{
                            // Any exception while parsing or handling the reply is swallowed, so a
                            // bad reply only waits for the next poll.
                            final GetOrderInfoAKDBean getOrderInfoAKDBean = JSON.parseObject(AppUtil.getResultField(result), GetOrderInfoAKDBean.class);
                            if (getOrderInfoAKDBean != null) {//返回结果
                                // In display-only mode the content is shown on the first non-null
                                // reply; in pay mode onResume decides instead.
                                if (!"yes".equals(needToPay)) {
                                    ll_content.setVisibility(View.VISIBLE);
                                }
                                // IsOK "1" means the request was handled, "2" is ignored silently,
                                // and any other value shows the server's Msg.
                                if ("1".equals(getOrderInfoAKDBean.getIsOK())) {//判断接口是否成功
                                    // OrderStatus "1" means paid; every other status goes to the
                                    // failure branch, which does not cancel the timer, so polling
                                    // and the toast repeat every 3 seconds.
                                    if ("1".equals(getOrderInfoAKDBean.getOrderStatus())) {//判断是否支付成功
                                        Log.d("ceshi", "付款成功");
                                        //1.展示数据
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindData(getOrderInfoAKDBean, true);
                                            }
                                        });

                                        // IsUpload other than "1" means the server has no
                                        // screenshot for this order yet.
                                        if (!"1".equals(getOrderInfoAKDBean.getIsUpload())) {//判断是否上传截图
                                            Log.d("ceshi", "截图未上传");
                                            // Posting to include1 runs the capture after layout,
                                            // when its measured height is known; that height is
                                            // passed to ScreenshotUtils before taking the
                                            // screenshot.
                                            include1.post(new Runnable(){
                                                public void run() {
                                                    int height = include1.getMeasuredHeight();
                                                    ScreenshotUtils.setScreenshotHeight(AtySocialSecurityAndProvidentFundPaymentSuccess.this, height);
                                                    Bitmap screenshot = ScreenshotUtils.getScreenshot();
                                                    // Uploads only while the result is visible, so the
                                                    // image shows the filled page; in pay mode before
                                                    // the second resume nothing is sent and a later poll
                                                    // tries again.
                                                    if(ll_content.getVisibility() == View.VISIBLE){
                                                        uploadOrderImg(screenshot);
                                                    }
                                                }
                                            });
                                            //2.截图并上传到服务器
                                        } else {
                                            // The server already holds a screenshot, so further
                                            // polling is stopped.
                                            timer.cancel();
                                        }
                                    } else {//支付失败
                                        Log.d("ceshi", getOrderInfoAKDBean.getMsg() + "");
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                bindData(getOrderInfoAKDBean, false);
                                            }
                                        });
                                        ToastUtils.showToast(mContext, getOrderInfoAKDBean.getMsg());
                                    }
                                } else if(!"2".equals(getOrderInfoAKDBean.getIsOK())){//接口失败
                                    Log.d("ceshi", getOrderInfoAKDBean.getMsg() + "");
                                    ToastUtils.showToast(mContext, getOrderInfoAKDBean.getMsg());
                                }
                            }
                        }catch (Exception e){

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try{
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
                        }catch (Exception e){

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try{
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));

                        }catch (Exception e){

                        }
                    }
                })
                .build().post();
    }

    /**
     * Sends the captured bitmap as a file with the order id and the user id from App; success
     * stops the polling.
     */
    private void uploadOrderImg(Bitmap screenshot){
        RestClient.builder()
                .param("EmpNo", App.getInstance().getUserId())
                .param("OrderId", socialsecurityno)
                .param("Func", "Social-UploadOrderImg")
                .file(screenshot)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try{
                            UploadOrderImgBean bean = JSON.parseObject(AppUtil.getResultField(result), UploadOrderImgBean.class);
                            if(bean == null){
                                return;
                            }
                            if("1".equals(bean.getIsOK())){
                                Log.d("ceshi", "图片上传成功");
                                // The flag is set before cancelling so the exit paths can return
                                // 222 with the order id.
                                isUploadedSuccessfully = true;
                                timer.cancel();
                            }else{
                                // On rejection the timer keeps running, so the next poll captures
                                // and sends a new screenshot.
                                Log.d("ceshi", bean.getMsg()+"");
                                ToastUtils.showToast(mContext, bean.getMsg());
                            }
                        }catch (Exception e){

                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        try{
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));

                        }catch (Exception e){

                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        try{
                            ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));

                        }catch (Exception e){

                        }
                    }
                })
                .build().post();
    }
    private String payText = "";
    /**
     * Fills every result view from the reply; isSuccess chooses the icon, texts and colours and
     * whether the extra detail block is shown.
     */
    private void bindData(GetOrderInfoAKDBean getOrderInfoAKDBean, boolean isSuccess) {
        // The title changes only when the content is visible; payText keeps the status so onResume
        // can apply it later.
        if(ll_content.getVisibility() == View.VISIBLE){
            title.setText(isSuccess ? "支付成功" : "支付失败");
        }
        payText = isSuccess ? "支付成功" : "支付失败";
        iv_status.setBackgroundResource(isSuccess ? R.drawable.ic_complete_check_mark : R.drawable.ic_payment_failed_exclamation_mark);
        tv_1.setText(isSuccess ? "缴纳成功" : "缴纳失败");
        // Success uses the theme colour and failure a fixed red.
        tv_1.setTextColor(isSuccess ? getResources().getColor(R.color.theme) : Color.parseColor("#F82A1D"));
        tv_2.setText(getOrderInfoAKDBean.getTotalPrice() + "元");
        tv_3.setText(empNo);
        tv_4.setText(name);
        tv_content_single_number.setText(socialsecurityno);
        // The detail block is shown on success only; the failure layout hides it with GONE.
        ll_hide.setVisibility(isSuccess ? View.VISIBLE : View.GONE);
        tv_5.setText(getOrderInfoAKDBean.getEmpIdCard());
        tv_6.setText(getOrderInfoAKDBean.getPayTime());
        tv_10.setText(getOrderInfoAKDBean.getDeptName());
        // PayInfo is a JSON string nested inside the reply; if parsing throws or yields null, the
        // call on it throws and the catch blanks all three fields. A null field that does parse is
        // shown as the text "null" because of the + "".
        try{

            PayInfoBean payInfoBean = JSON.parseObject(getOrderInfoAKDBean.getPayInfo(), PayInfoBean.class);
            tv_8.setText(payInfoBean.getBankTradeNo()+"");
            tv_7.setText(payInfoBean.getCenterSeqId()+"");
            tv_9.setText(payInfoBean.getBankOrderNo()+"");
        }catch (Exception e){
            tv_8.setText("");
            tv_7.setText("");
            tv_9.setText("");
        }
    }


    /**
     * Registers the order with EmpNo from AppPrefs and the values from the Intent; on IsOK "1" it
     * fetches the mini program for MenuId and passes the order id as its parameter.
     */
    private void addOrderInfoAKD(String OrderId, final String MenuId, final String OrderInfo, final String TotalPrice, String ExtraParam) {
        RestClient.builder()
                .param("EmpNo", AppPrefs.uid(this))
                .param("OrderId", OrderId)
                .param("MenuId", MenuId)
                .param("TotalPrice", TotalPrice)
                .param("OrderInfo", OrderInfo)
                .param("ExtraParam", ExtraParam)
                .param("Func", "Pay-AddOrderInfoAKD")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        AddOrderInfoAKDBean addOrderInfoAKDBean = JSON.parseObject(AppUtil.getResultField(result), AddOrderInfoAKDBean.class);
                        if (addOrderInfoAKDBean != null) {
                            if ("1".equals(addOrderInfoAKDBean.getIsOK())) {

                                getApplet(MenuId, AtySocialSecurityAndProvidentFundPaymentSuccess.this.mContext, OrderId);

                            } else {
                                // A non-"1" reply shows Msg only when Msg is not the empty string.
                                if(!"".equals(addOrderInfoAKDBean.getMsg())){
                                    ToastUtils.showToast(mContext, addOrderInfoAKDBean.getMsg());
                                }
                            }
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToast(AtySocialSecurityAndProvidentFundPaymentSuccess.this.mContext, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(AtySocialSecurityAndProvidentFundPaymentSuccess.this.mContext, getResources().getString(R.string.server_error));
                    }
                })
                .build().post();
    }

    /**
     * Looks up the mini program configured for MenuId; only the first list entry is used, and an
     * empty list or an IsOk other than "1" launches nothing.
     */
    private void getApplet(String MenuId, final Context context, String AppletParam) {
        RestClient.builder()
                .param("AccountId", App.getUid())
                .param("MenuId", MenuId)
                .param("AppletParam", AppletParam)
                .param("Func", "AppApplet-GetAppletList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String result) {
                        try {
                            GetApplet applet = JSONObject.parseObject(
                                    AppUtil.getResultField(result),
                                    GetApplet.class);
                            if (applet.getIsOk().equals("1")
                                    && applet.getList().size() > 0) {
                                GetApplet.GetAppletInfo info = applet.getList().get(0);
                                shartXCX_S(context, info.getProgramId(), info.getPath(), info.getMiniprogramType());
                            }
                        } catch (Exception e) {
                            // Parse errors, including a null reply object, are only logged, so the
                            // payment page simply does not open.
                            Log.e("GetAppletList", e.getMessage());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Unlike the other requests, an error here shows the message passed to the
                        // callback instead of the generic server error.
                        ToastUtils.showToast(context, msg);
                    }
                })
                .build().post();
    }

    /**
     * Launches the mini program whose original id arrives as userName, opening the given path.
     */
    private void shartXCX_S(Context context, String userName, String path, String miniprogramType) {
        String appID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, appID);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // TextUtils.equals handles null, so the mapping is "0" to release, "1" to test, and
        // anything else, including null or "2", to preview.
        if(TextUtils.equals(miniprogramType, "0")){
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }else if(TextUtils.equals(miniprogramType, "1")){
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        }else{
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        }
        // The request goes out through the WeChat SDK; its return value is ignored, so a failed
        // launch is not reported here.
        api.sendReq(req);
    }

    @Override
    public void onClick(View v) {
        // The back and finish buttons behave the same way.
        switch (v.getId()) {
            case R.id.btn_back:
            case R.id.btn_finish:
                // Example: needToPay "yes" with a finished upload returns 222 plus orderId;
                // display-only mode, or an upload that has not succeeded, returns 111 with no
                // data.
                if(!"yes".equals(needToPay) || !isUploadedSuccessfully){
                    Log.d("shebao", "不刷新");
                    setResult(111);
                }else{
                    Log.d("shebao", "刷新");
                    Intent intent = new Intent();
                    intent.putExtra("orderId",socialsecurityno);
                    setResult(222,intent);
                }
                finish();
                break;
            default:

        }
    }

    @Override
    public void onBackPressed() {
        // Uses the same result-code rule as the buttons, so the system back key returns the same
        // result.
        if(!"yes".equals(needToPay) || !isUploadedSuccessfully){
            setResult(111);
        }else{
            Intent intent = new Intent();
            intent.putExtra("orderId",socialsecurityno);
            setResult(222,intent);
            finish();
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Cancelling stops any further polls after the activity is gone; the call is wrapped
            // so teardown continues even if it throws.
            timer.cancel();
        } catch (Exception e) {

        }
    }
}
