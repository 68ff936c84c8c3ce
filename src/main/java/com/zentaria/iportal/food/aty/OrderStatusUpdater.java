/*
 * Sends an order status change to the server and reports the outcome in dialogs. Creating an
 * OrderStatusUpdater starts UpdateOrderTask at once when the network is up. The task shows a
 * progress dialog and a ten-minute timer, builds an encrypted request in the background, and hands
 * the parsed CommonResult to showResult. If the timer expires first it cancels the task, and
 * AsyncTask then routes the result through onCancelled(result) into the same showResult path.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 修改订单状态
 */
public class OrderStatusUpdater {
	
	public static String ORDER_NO_KEY = "ORDER_N0";
	
	public static String NEXT_STATUS_KEY = "NEXT_STATUS";
	
	UrlConfig urls = new UrlConfig();
	
	private Context context;
	
	/**
	 * The constructor does all the work and there is no separate start call; with no network only
	 * the error dialog appears and no request is made.
	 */
	public OrderStatusUpdater(Context context, String orderNo, String nextStatus, String remark) {
		this.context = context;
		if (NetworkUtils.isNetworkAvailable(context)) {
			new UpdateOrderTask().execute(orderNo, nextStatus, remark);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}
	
	class UpdateOrderTask extends AsyncTask<String, Void, CommonResult> {

		TimeoutTimer timeoutTimer;
		ProgressDialog progressDialog;
		String orderNo;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms with 1000 ms ticks gives a ten-minute deadline whose ticks only log the
			// remaining seconds.
			timeoutTimer = new TimeoutTimer(600000, 1000);
			timeoutTimer.start();
			progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}
		
		@Override
		protected CommonResult doInBackground(String... params) {
			return requestOrderUpdate(params);
		}
		
		@Override
		protected void onPostExecute(CommonResult result) {
			showResult(result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(CommonResult result) {
			// After cancel(false), doInBackground still runs to completion and AsyncTask calls
			// this instead of onPostExecute, so the progress dialog is still dismissed and any
			// result is still shown.
			onCancelledResult(result);
		}
		
		protected CommonResult requestOrderUpdate(String... params) {
			CommonResult bussResult = null;
			orderNo = params[0];
			// params must hold order number, next status and remark in that order; each is
			// encrypted and URL-encoded, then formatted into the update URL after the encrypted
			// device id and user id.
			String requestUrl = String.format(urls.updateOrderStatusUrl, 
													URLEncoder.encode(AppUtil.getEncryptedImei(context)),
													URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
													URLEncoder.encode(AppUtil.encrypt(params[0])),
													URLEncoder.encode(AppUtil.encrypt(params[1])),
													URLEncoder.encode(AppUtil.encrypt(params[2])));
			bussResult = new ResultParser().setOrderStatus(requestUrl);
			return bussResult;
		}
		
		protected void showResult(CommonResult result) {
			super.onPostExecute(result);
			// Stops the timeout countdown and its logging once a result has been delivered.
			timeoutTimer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				// A result code other than "1", "0" or "5" produces no message once the progress
				// dialog closes; a null result shows the server-error toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					SweetAlertDialog dialog = new SweetAlertDialog(context, 2);
					dialog.setTitleText(result.getMsg());
					dialog.setContentText("");
					dialog.setConfirmText("确定");
					dialog.setActionListener(new SweetAlertDialog.SweetActionListener() {
						@Override
						public void onNegativeAction() {}
						@Override
						public void onPositiveAction() {
							// Confirming success opens the initiated-orders screen and then
							// finishes the top activity tracked by App.
							context.startActivity(new Intent(context, AtyInitiatedOrders.class)
								.setFlags(Integer.valueOf("10")));
							App.getInstance().finishTopActivity();
						}
					});
					dialog.show();						
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					AppUtil.showErrorDialog(context, result.getMsg(), "");
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming the dialog for the "5" code finishes every activity App
							// tracks; cancelling does nothing.
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error));
			}
		}
		
		protected void onCancelledResult(CommonResult result) {
			showResult(result);
		}
		
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				UpdateOrderTask.this.cancel(false);				
			}
			
		}
	}
}
