/*
 * Receives WeChat SDK callbacks: the activity hands each incoming intent to IWXAPI, which calls
 * back onReq or onResp. Share responses show a toast and are reported through
 * RecordTheNumberofWXShare, and type 19 responses are posted on the EventBus. Subscribe-message
 * requests and responses fetch an access token from the app server through RestClient and then
 * post a template message on a new thread.
 */
package com.zentaria.iportalandroidspeed.wxapi;

import android.content.Intent;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.WxToakenBean;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Date;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WXEntryActivity extends AtyBase implements IWXAPIEventHandler {

    /**
     * Created in onCreate and reused by onNewIntent, which the activity lifecycle only calls after
     * onCreate.
     */
    private IWXAPI api;


    /**
     * Built in a field initializer with this activity before onCreate runs; it is used only when
     * onResp reports a share result.
     */
    RecordTheNumberofWXShare recordTheNumberofWXShare = new RecordTheNumberofWXShare(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail);
        // The app is registered with the same id before handleIntent, which reads the SDK data
        // from the launching intent and dispatches it to this handler.
        api = WXAPIFactory.createWXAPI(this, "WX_APP_ID_PLACEHOLDER", false);
        api.registerApp("WX_APP_ID_PLACEHOLDER");
        api.handleIntent(getIntent(), this);
        // permitAll lifts StrictMode thread checks for the calling thread, so disk or network work
        // there is no longer flagged; it is applied after the first handleIntent call.
        if (android.os.Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes first so that later getIntent calls see this newest intent rather than
        // the launching one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    /**
     * Asks the app server for an access token with Func Access-GetAccessToken. When IsOK is "1" it
     * builds the subscribe template message for resp's openId, templateID and scene and posts it
     * to the template/subscribe endpoint; otherwise it toasts the server's msg.
     */
    public void getWxAccess(final SubscribeMessage.Resp resp) {
        RestClient.builder()
                .param("Func", "Access-GetAccessToken")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WxToakenBean wxToakenBean = JSON.parseObject(AppUtil.getResultField(response),
                                WxToakenBean.class);
                        // Only the string "1" counts as success; any other value, including null,
                        // takes the toast branch.
                        if (TextUtils.equals(wxToakenBean.getIsOK(), "1")) {
                            String access_token = wxToakenBean.getAccessToken();
                            // The token is appended to the query string exactly as returned,
                            // without URL encoding.
                            final String url = UrlConfig.WX_API_URL + "cgi-bin/message/template/subscribe?access_token=" + access_token;
                            // Body layout: touser, template_id, url, scene and data, where data
                            // holds name1, name2, time, first and remark, each an object with
                            // value and color.
                            final JSONObject Busobjectreq = new JSONObject();

                            JSONObject Busjsonreq1 = null;
                            JSONObject Busjsonreq2 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq3 = null;

                            com.alibaba.fastjson.JSONObject Busjsonreq_data1 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq_data2 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq_data3 = null;

                            try {
                                Busjsonreq1 = new JSONObject();
                                Busjsonreq2 = new JSONObject();
                                Busjsonreq3 = new com.alibaba.fastjson.JSONObject();

                                Busjsonreq_data1 = new com.alibaba.fastjson.JSONObject();
                                Busjsonreq_data2 = new com.alibaba.fastjson.JSONObject();
                                Busjsonreq_data3 = new com.alibaba.fastjson.JSONObject();

                                Busjsonreq_data1.put("value", "通金达人");
                                Busjsonreq_data1.put("color", "#000000");
                                Busjsonreq_data2.put("value", "微信");
                                Busjsonreq_data2.put("color", "#000000");
                                // The time entry holds the current date formatted as
                                // year/month/day with slashes, taken on the callback thread when
                                // the token arrives.
                                Busjsonreq_data3.put("value", DateUtils.formatDate(new Date(), "yyyy/MM/dd"));
                                Busjsonreq_data3.put("color", "#000000");

                                Busjsonreq3.put("name1", Busjsonreq_data1);
                                Busjsonreq3.put("name2", Busjsonreq_data2);
                                Busjsonreq3.put("time", Busjsonreq_data3);

                                Busjsonreq1.put("value", "用户您好，恭喜您账户绑定成功！");
                                Busjsonreq1.put("color", "#000000");
                                Busjsonreq2.put("value", "您可以使用下方微信菜单进行更多功能体验，如需解除绑定请回复'qxbd'");
                                Busjsonreq2.put("color", "#000000");

                                Busjsonreq3.put("first", Busjsonreq1);
                                Busjsonreq3.put("remark", Busjsonreq2);

                                Busobjectreq.put("touser", resp.openId);
                                Busobjectreq.put("template_id", resp.templateID);
                                Busobjectreq.put("url", "https://blog.example/article/details/54017051");
                                Busobjectreq.put("data", Busjsonreq3);
                                Busobjectreq.put("scene", resp.scene);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            // The post runs on its own thread, and its reply is logged and then
                            // shown with TipUtils through mContext from that background thread.
                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Busobjectreq.toString() serializes the nested objects at
                                    // this point, after the builder above has finished.
                                    final String returnResult = HttpUtil.postJson(url, Busobjectreq.toString());
                                    Logger2.log(returnResult);
                                    TipUtils.showTip(mContext, returnResult.toString());
                                }
                            });
                            thread.start();
                        } else {
                            // Reached when IsOK is not "1"; the server's own msg text is shown.
                            ToastUtils.showToast(App.getAppContext(), wxToakenBean.getMsg(), Toast.LENGTH_LONG);
                        }

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Error and failure both show the server_error string; the error code and
                        // msg given here are not shown.
                        ToastUtils.showToastRes(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToastRes(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .request();

    }



    /**
     * Same flow as getWxAccess, except that it takes the SubscribeMessage.Req passed to onReq and
     * sets a different fixed url in the body.
     */
    public void getWxAccess1(final SubscribeMessage.Req resp) {
        RestClient.builder()
                .param("Func", "Access-GetAccessToken")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WxToakenBean wxToakenBean = JSON.parseObject(AppUtil.getResultField(response),
                                WxToakenBean.class);
                        if (TextUtils.equals(wxToakenBean.getIsOK(), "1")) {
                            String access_token = wxToakenBean.getAccessToken();
                            final String url = UrlConfig.WX_API_URL + "cgi-bin/message/template/subscribe?access_token=" + access_token;
                            final JSONObject Busobjectreq = new JSONObject();

                            JSONObject Busjsonreq1 = null;
                            JSONObject Busjsonreq2 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq3 = null;

                            com.alibaba.fastjson.JSONObject Busjsonreq_data1 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq_data2 = null;
                            com.alibaba.fastjson.JSONObject Busjsonreq_data3 = null;

                            try {
                                Busjsonreq1 = new JSONObject();
                                Busjsonreq2 = new JSONObject();
                                Busjsonreq3 = new com.alibaba.fastjson.JSONObject();

                                Busjsonreq_data1 = new com.alibaba.fastjson.JSONObject();
                                Busjsonreq_data2 = new com.alibaba.fastjson.JSONObject();
                                Busjsonreq_data3 = new com.alibaba.fastjson.JSONObject();

                                Busjsonreq_data1.put("value", "通金达人");
                                Busjsonreq_data1.put("color", "#000000");
                                Busjsonreq_data2.put("value", "微信");
                                Busjsonreq_data2.put("color", "#000000");
                                Busjsonreq_data3.put("value", DateUtils.formatDate(new Date(), "yyyy/MM/dd"));
                                Busjsonreq_data3.put("color", "#000000");

                                Busjsonreq3.put("name1", Busjsonreq_data1);
                                Busjsonreq3.put("name2", Busjsonreq_data2);
                                Busjsonreq3.put("time", Busjsonreq_data3);

                                Busjsonreq1.put("value", "用户您好，恭喜您账户绑定成功！");
                                Busjsonreq1.put("color", "#000000");
                                Busjsonreq2.put("value", "您可以使用下方微信菜单进行更多功能体验，如需解除绑定请回复'qxbd'");
                                Busjsonreq2.put("color", "#000000");

                                Busjsonreq3.put("first", Busjsonreq1);
                                Busjsonreq3.put("remark", Busjsonreq2);

                                // openId, templateID and scene are read from the request object
                                // here rather than from a response.
                                Busobjectreq.put("touser", resp.openId);
                                Busobjectreq.put("template_id", resp.templateID);
                                Busobjectreq.put("url", "https://mp.weixin.qq.com/s/fJGPSnTxLO4VjpIf596vbw");

                                Busobjectreq.put("data", Busjsonreq3);
                                Busobjectreq.put("scene", resp.scene);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            Thread thread = new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    final String returnResult = HttpUtil.postJson(url, Busobjectreq.toString());
                                    Logger2.log(returnResult);
                                    TipUtils.showTip(mContext, returnResult.toString());
                                }
                            });
                            thread.start();
                        } else {
                            ToastUtils.showToast(App.getAppContext(), wxToakenBean.getMsg(), Toast.LENGTH_LONG);
                        }

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.showToastRes(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToastRes(App.getAppContext(), R.string.server_error, Toast.LENGTH_LONG);
                    }
                })
                .build()
                .request();

    }

    @Override
    public void onReq(BaseReq req) {

        // Only type 18 is acted on; any other request type is ignored, and unlike onResp, onReq
        // does not finish the activity.
        switch (req.getType()) {

            // subscribe message request
            case 18:
                // The token fetch started here runs asynchronously, so onReq returns at once.
                SubscribeMessage.Req reqa = (SubscribeMessage.Req)req;
                getWxAccess1(reqa);

                break;
            default:
                break;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        // type 19 responses are forwarded on the event bus
        if(resp.getType()==19){
            // greenrobot EventBus delivers the object to subscribers registered for its runtime
            // class or, with event inheritance on, for supertypes such as BaseResp; no toast or
            // share report is made for it.
            EventBus.getDefault().post(resp);

        }else {

        // Runs for every type other than 19, type 18 included; only OK, user cancel and auth
        // denied show a toast and report, and any other code does nothing here.
        switch (resp.errCode) {
            case BaseResp.ErrCode.ERR_OK:
                ToastUtils.showText(this, "分享成功");
                // AppPrefs.record(this) supplies the first argument of each report, and errCode is
                // passed as decimal text, e.g. user cancel's -2 becomes "-2".
                recordTheNumberofWXShare.reportShareEnd(AppPrefs.record(this), resp.errCode + "");

                break;
            case BaseResp.ErrCode.ERR_USER_CANCEL:
                ToastUtils.showText(this, "分享取消");
                recordTheNumberofWXShare.reportShareEnd(AppPrefs.record(this), resp.errCode + "");

                break;
            case BaseResp.ErrCode.ERR_AUTH_DENIED:

                ToastUtils.showText(this, "分享拒绝");
                recordTheNumberofWXShare.reportShareEnd(AppPrefs.record(this), resp.errCode + "");
                break;
        }




    // This cast relies on type 18 responses being SubscribeMessage.Resp. getWxAccess fetches the
    // access token from the server and posts the subscribe message with it.
    if(18 == resp.getType()){
        // Runs after the errCode switch above, so a type 18 response may also have produced a
        // share toast and report before this.
        SubscribeMessage.Resp respa = (SubscribeMessage.Resp)resp;
        getWxAccess(respa);

    }

        }

        // Reached for every response type, including 19, so the activity closes after each
        // response. Requests started above, and the subscribe post that a token answer starts,
        // keep running after this.
        finish();
    }

}
