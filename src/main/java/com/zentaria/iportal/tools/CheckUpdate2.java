package com.zentaria.iportal.tools;

import android.app.Activity;
import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.VersionInfo;
import com.zentaria.iportal.bean.VersionInfoResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.view.UpdateDialogView2;

import java.io.Serializable;

/**
 * Asks the portal server for the newest version (Frame-GetVersionInfo) as soon as it is built.
 * When the server has a higher version code than this app, the update flag is stored and the
 * update dialog is shown: over the given screen, or over the screen on top when the check runs
 * from a service. Built for a menu item that needs a newer version, it asks for that menu and
 * shows the dialog in menu mode.
 */
public class CheckUpdate2 {

    private final Context context;
    private final GridViewItemInfo itemInfo;

    public CheckUpdate2(Context context) {
        this(context, null, null);
    }

    public CheckUpdate2(Context context, GridViewItemInfo itemInfo, Serializable value) {
        this.context = context;
        this.itemInfo = itemInfo;
        check();
    }

    private void check() {
        String menuId = itemInfo != null && itemInfo.getMenuID() != null ? itemInfo.getMenuID() : "";
        RestClient.builder().params("AppId", "1")
                .params("MenuId", menuId)
                .params("EmpNo", AppPrefs.userId(context))
                .params("Func", "Frame-GetVersionInfo")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        VersionInfoResult result = JSON.parseObject(AppUtil.getResultField(response), VersionInfoResult.class);
                        // Only IsOk "1" (update offered) and "3" (update required) carry a version.
                        if (result != null && result.getList() != null && result.getList().size() > 0
                                && ("1".equals(result.getIsOk()) || "3".equals(result.getIsOk()))) {
                            VersionInfo versionInfo = result.getList().get(0);
                            versionInfo.setIsOk(result.getIsOk());
                            compareVersion(versionInfo);
                        }
                    }
                })
                .build()
                .post();
    }

    private void compareVersion(VersionInfo versionInfo) {
        boolean newer = AppUtil.getAppVersionCode(context) < versionInfo.getAndroid_version_code();
        AppPrefs.setAppNeedUpdate(context, newer);
        if (!newer) {
            return;
        }
        Activity host = null;
        if (context instanceof Activity) {
            host = (Activity) context;
        } else if (App.getInstance() != null) {
            host = App.getInstance().getCurrentActivity();
        }
        if (host != null && !host.isFinishing()) {
            new UpdateDialogView2(host, versionInfo, itemInfo != null).show();
        }
    }
}
