/*
 * Asks the user to confirm an order action, with texts chosen by orderType: "2" leads to payment,
 * "3" to confirming receipt, and "1" and "4" to deletion. The cancel button reports false to the
 * optional callback and closes. Confirming types 3, 1 and 4 reports true and closes, while type 2
 * asks the server for the applet list for menuId and launches its first entry as a mini program
 * through the IWXAPI, closing only after that. The callback is set through setCallback and may
 * stay null.
 */
package com.zentaria.iportal.laborsupplies.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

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

public class OrderConfirmDialog extends Dialog implements View.OnClickListener {
	private ConfirmCallback callback;
	private TextView messageText;
	private TextView cancelButton;
	private TextView confirmButton;
	private String orderType= "";
	private String menuId = "";
	private Context context;
	
	public OrderConfirmDialog(Context context,String orderType,String _menuId) {
		super(context, R.style.Theme_CustomDialog);
		this.context=context;
		this.orderType = orderType;
		this.menuId = _menuId;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.item_labor_supplies_order_dialog);
		initViews();
	}
	
	private void initViews(){
		messageText = (TextView)this.findViewById(R.id.tv_content);
		cancelButton = (TextView)this.findViewById(R.id.btn_cancel);
		confirmButton = (TextView)this.findViewById(R.id.btn_confirm);
		if (TextUtils.equals(orderType, "2")) {
			messageText.setText("付款前请仔细核对物品颜色/规格/码数/数量及金额是否正确,付款后将无法更改及退换");
			cancelButton.setText("取消");
			confirmButton.setText("确认支付");
		} else if (TextUtils.equals(orderType, "3")) {
			messageText.setText("你确认已经领到了劳保用品?确认后将无法撤销。");
			cancelButton.setText("否,点错了");
			confirmButton.setText("确认,已领取");
		} else if (TextUtils.equals(orderType, "1") || TextUtils.equals(orderType, "4")) {
			messageText.setText("你确定要删除该订单?");
			cancelButton.setText("取消");
			confirmButton.setText("确定");
		}
		cancelButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
	}
	
	public ConfirmCallback getCallback() {
		return callback;
	}

	public void setCallback(ConfirmCallback callback) {
		this.callback = callback;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			if (callback != null) {
				callback.onResult(false);
			}
			dismiss();
			break;
		case R.id.btn_confirm:
			// Type 2 never calls the callback, and the dialog stays open until the applet request
			// succeeds.
			if (TextUtils.equals(orderType, "2")) {
				loadApplet(menuId,context);
			} else if (TextUtils.equals(orderType, "3") || TextUtils.equals(orderType, "1")
					|| TextUtils.equals(orderType, "4")) {
				if (callback != null) {
					callback.onResult(true);
				}
				dismiss();
			}
			// An orderType outside 1 to 4 neither calls back nor dismisses.
			break;
		default:
			break;
		}
	}
	
	private void loadApplet(String _menuId,Context context){
		RestClient.builder().param("AccountId", App.getUid()).param("MenuId", _menuId).param("Func", "AppApplet-GetAppletList").success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
            	try {
            		GetApplet getApplet = JSONObject.parseObject(AppUtil.getResultField(response), GetApplet.class);
            		// Needs IsOk "1" and at least one applet; otherwise nothing happens and the
            		// dialog stays open.
            		if(getApplet.getIsOk().equals("1") && getApplet.getList().size() > 0){
            			GetApplet.GetAppletInfo appLet = getApplet.getList().get(0);
            			launchMiniProgram(context,appLet.getProgramId(), appLet.getPath(), appLet.getMiniprogramType());
            			dismiss();
            		}
				} catch (Exception e) {
					Log.e("GetAppletList", e.getMessage());
				}
            }
        }).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));
			}
		}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// Unlike a failure, an error shows the message that the request layer passed in.
				ToastUtils.showToast(context, msg);
			}
		}).build().post();
	}
	
	private void launchMiniProgram (Context context,String programId,String path,String miniprogramType) {
		final String APP_ID = "YOUR_WECHAT_APP_ID";
		IWXAPI api = WXAPIFactory.createWXAPI(context, APP_ID);
		WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
		req.userName = programId;
		req.path = path; 
		// Maps the string type to the request's int: "0" to 0, "1" to 1, and anything else, null
		// included, to 2.
		if (TextUtils.equals(miniprogramType, "0")) {
			req.miniprogramType = 0;
		} else if (TextUtils.equals(miniprogramType, "1")) {
			req.miniprogramType = 1;
		} else{
			req.miniprogramType = 2;
		}
		api.sendReq(req);
	}
	
	
	/**
	 * Receives false from the cancel button and true when types 1, 3 or 4 are confirmed.
	 */
	public interface ConfirmCallback {
		void onResult(boolean confirm);
	}
}
