/*
 * Fetches the applet list for a menu from the server and opens its first entry as a WeChat mini
 * program. loadAppletList posts the account id, menu id and applet parameter. On success it parses
 * the result field into GetApplet and, when the server reports success with at least one entry,
 * passes that entry's program id, page path and type to launchMiniProgram. launchMiniProgram fills
 * a WXLaunchMiniProgram request, maps the type string to the SDK's program type number, and sends
 * it through an IWXAPI built for the context. The failure and error callbacks show toasts.
 */
package com.zentaria.iportal.utils.applet;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetApplet;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportalandroidspeed.R;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 启动小程序
 */

public class AppletLauncher {

    /**
     * 获取小程序列表
     * @param menuId 菜单id
     * @param context 上下文
     * @param appletParam 小程序参数
     */
    public static void loadAppletList(String menuId, Context context, String appletParam) {
        // AccountId is read from App.getUid when this runs, and the final post call sends the
        // built request.
        RestClient.builder()
                .params("AccountId", App.getUid())
                .params("MenuId", menuId)
                .params("AppletParam", appletParam)
                .params("Func", "AppApplet-GetAppletList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // The string that AppUtil.getResultField extracts from the raw
                            // response is what gets parsed into GetApplet.
                            String trim = AppUtil.getResultField(response);
                            GetApplet applet = JSONObject.parseObject(trim, GetApplet.class);
                            // A launch happens only when IsOk is "1" and the list has at least one
                            // entry. Otherwise, including an empty list, nothing happens and no
                            // message is shown. A null IsOk or list throws and lands in the catch
                            // below.
                            if (applet.getIsOk().equals("1")
                                    && applet.getList().size()>0) {
                                //只取数组中的第一个数据，其他不作处理
                                GetApplet.GetAppletInfo info = applet.getList().get(0);
                                //启动小程序
                                AppletLauncher.launchMiniProgram(context,
                                        info.getProgramId(),
                                        info.getPath(),
                                        info.getMiniprogramType());
                            }
                        } catch (Exception e) {
                            // Parse and launch problems are only logged, never shown to the user.
                            Log.e("GetAppletList", e.getMessage());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A failure shows the generic server_error text, while an error shows the
                        // message that arrives with its code.
                        ToastUtils.show(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(context, msg);
                    }
                })
                .builder()
                .post();
    }

    /**
     * 启动指定id的小程序
     * @param context 上下文
     * @param id 小程序id
     * @param path 小程序页面路径
     * @param type 版本
     */
    public static void launchMiniProgram(Context context, String id,String path, String type) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = id; // 填小程序原始id
        req.path = path;   // 拉起小程序页面的可带参路径，不填默认拉起小程序首页，对于小游戏，可以只传入 query 部分，来实现传参效果，如：传入 "?foo=bar"。
        //可选打开 开发版，体验版和正式版
        if (TextUtils.equals(type, "0")) {
            // TextUtils.equals accepts null, so "0" gives 0 and "1" gives 1, while null, "2" or
            // any other string reaches the last branch and gives 2.
            req.miniprogramType = 0;
        } else if (TextUtils.equals(type, "1")) {
            req.miniprogramType = 1;
        }else {
            req.miniprogramType = 2;//默认为体验版
        }
        // Hands the request to the WeChat app, which opens the mini program outside this process.
        api.sendReq(req);
    }
}
