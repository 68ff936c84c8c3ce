/*
 * Reports a menu click to the logging service and, when the response's MDeviceFlag is "Y", shows a
 * logout dialog over the current activity. reportClick takes the source fields from the App
 * instance and calls reportInsClick. reportInsClick posts the account id, device model, OS version
 * and menu id through RestClient. Its callback parses the response's result field as JSON and
 * decides whether to show the dialog.
 */
package com.zentaria.iportal.utils;

import android.app.Activity;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.view.LogoutDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class ClickLogger {
	
	/**
	 * Uses the app owner's name as SourceId and the owner id as SubSourceId.
	 */
	public static boolean reportClick(String menuId) {
		return reportInsClick(App.getInstance().getOwnerName(),
								App.getInstance().getOwnerId(),
								menuId);
	}
	
	// Logs a menu click; when the server flags the account as logged in on another device, a dialog is shown.
	public static boolean reportInsClick(String sourceId, String subSourceId, String menuId) {
		// A one-element array lets the anonymous callback write the flag. It starts as "N", and
		// its final value is what the method returns.
		final String[] status = {"N"};
        RestClient.builder()
                .setBaseUrl(ApiEndpoints.SERVICE_URL)
                .putParam("AccountId", App.getInstance().getUid())
                .putParam("ModelNo", AppUtil.getDeviceModel())
                .putParam("OsVersion", AppUtil.getOsVersion())
                .putParam("SourceId", sourceId)
                .putParam("SubSourceId", subSourceId)
                .putParam("MenuId", menuId)
                .putParam("Func", "SvcLog-InsClickLog")
                .setCallback(new StringCallback() {
                    // Required because Activity.isDestroyed, called below, exists only from API
                    // 17.
                    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
                    @Override
                    public void onSuccess(String response) {
                        try {
                            String data = AppUtil.getResultField(response);
                            JSONObject obj = new JSONObject(data);
                            // getString throws JSONException when MDeviceFlag is absent. The catch
                            // below then leaves status as it was, and no dialog is shown.
                            status[0] = obj.getString("MDeviceFlag");
                            if (status[0].equals("Y")) {
                                Activity activity = AppUtil.getCurrentActivity();
                                // Skips the dialog when there is no current activity or it has
                                // already been destroyed.
                                if (activity != null && !activity.isDestroyed()) {
                                    // Default text, replaced below only when the response carries
                                    // a non-empty DeviceMsg.
                                    String msg = "\u60a8\u7684\u8d26\u53f7\u76ee\u524d\u5728\u5176\u4ed6\u8bbe\u5907\u767b\u5f55,\u8bf7\u91cd\u65b0\u767b\u5f55\u6216\u9000\u51fa!";
                                    if (obj.has("DeviceMsg") && !TextUtils.isEmpty(obj.getString("DeviceMsg"))) {
                                        msg = obj.getString("DeviceMsg");
                                    }
                                    LogoutDialog dialog = LogoutDialog.getInstance(activity, msg);
                                    dialog.setListener(new LogoutDialog.LogoutListener() {
                                        @Override
                                        public void onConfirm() {

                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                                    dialog.show();
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).build().post();
        // Gives true only if the callback stored "Y" before post() returned; otherwise the result
        // is false.
        return status[0].equals("Y");
	}
	
}
