/*
 * Binds a list of orders to rows and turns row taps into server calls that take, cancel, advance,
 * pay for or rate an order. getView picks the labels and visible parts from each order's status
 * code and tags both buttons with that code; OrderClickListener reads the tag back and starts
 * DepositTask, CancelOrderTask, ConfirmTask or an activity. Each task encrypts its parameters,
 * URL-encodes them into a UrlConfig template, shows a progress dialog and calls cancel(false) on
 * itself after a ten-minute countdown. DepositTask and CancelOrderTask can lead on to
 * confirmOrder, which runs ConfirmTask, and a successful ConfirmTask or PaymentTask calls the
 * registered OrderActionListener. The status field is shared: row binding and button clicks both
 * overwrite it.
 */
package com.zentaria.iportal.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.food.aty.AtyApplyRunningMan;
import com.zentaria.iportal.food.aty.AtyEvaluateOrder;
import com.zentaria.iportal.food.aty.AtyOrderDetails;
import com.zentaria.iportal.food.aty.ChangeMoneyDialog;
import com.zentaria.iportal.food.aty.NextActionRequest;
import com.zentaria.iportal.food.aty.OrderStatusUpdater;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;

/**
 * Adapter whose rows and inner tasks all share the context, the order list and the status field;
 * the tasks show dialogs on context, so it has to be a context that can host dialogs and start
 * activities.
 */
public class OrderAdapter2 extends BaseAdapter {
	private Context context;

	private LayoutInflater inflater;
	private List<Order> orders;
	/**
	 * Holds the status code last written by getView, a button click or setStatus; each of these
	 * overwrites it, so it only reflects the most recent of them.
	 */
	private String status = "";
	private Boolean showStatus = false;
	/**
	 * Lookup from status code to display text, filled once in the constructor; a code missing from
	 * the map gives a null text in the status view.
	 */
	private Map<String, String> statusNames;
	private UrlConfig urls = new UrlConfig();

	public OrderAdapter2(Context context, List<Order> orders, Boolean showStatus) {
		this.context = context;
		this.orders = orders;
		this.showStatus = showStatus;
		statusNames = AppContants.getOrderStatusTexts();
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Binds one row, reusing the holder stored in convertView's tag when a row is recycled and
	 * inflating a new layout only when there is none. Then a chain of status checks sets the
	 * labels and visibility: "0" shows the poster's head image and content with a single right
	 * button; "10" shows both buttons; "11" to "16" show only the right button; "21" and "22" show
	 * both buttons with the head image; "23" to "26" show only the right button with the head
	 * image. The status must not be null, because equals is called on it.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView typeIcon;
		ImageView timeIcon;
		TextView themeView;
		TextView statusView;
		TextView moneyView;
		TextView timeView;
		TextView contentView;
		Button rightButton;
		Button leftButton;
		LinearLayout headLayout;
		LinearLayout detailsLayout;
		ImageView headImage;
		TextView starsView;
		RatingBar ratingBar;
		// A recycled row already carries an OrderViewHolder from the else branch below, so the
		// cast holds as long as every row is inflated by this method.
		if (convertView != null) {
			OrderViewHolder holder = (OrderViewHolder) convertView.getTag();
			themeView = holder.themeView;
			statusView = holder.statusView;
			moneyView = holder.moneyView;
			timeView = holder.timeView;
			contentView = holder.contentView;
			typeIcon = holder.typeIcon;
			timeIcon = holder.timeIcon;
			leftButton = holder.leftButton;
			rightButton = holder.rightButton;
			starsView = holder.starsView;
			headImage = holder.headImage;
			headLayout = holder.headLayout;
			detailsLayout = holder.detailsLayout;
			ratingBar = holder.ratingBar;
		} else {
			convertView = inflater.inflate(R.layout.aty_personal_orders_item02, null);
			typeIcon = (ImageView) convertView.findViewById(R.id.iv_order_type);
			timeIcon = (ImageView) convertView.findViewById(R.id.iv_order_time);
			themeView = (TextView) convertView.findViewById(R.id.tv_theme);
			statusView = (TextView) convertView.findViewById(R.id.tv_order_status);
			moneyView = (TextView) convertView.findViewById(R.id.tv_money);
			timeView = (TextView) convertView.findViewById(R.id.tv_time);
			contentView = (TextView) convertView.findViewById(R.id.tv_order_content);
			rightButton = (Button) convertView.findViewById(R.id.btn_right);
			leftButton = (Button) convertView.findViewById(R.id.btn_left);
			headLayout = (LinearLayout) convertView.findViewById(R.id.ll_head);
			detailsLayout = (LinearLayout) convertView.findViewById(R.id.ll_order_details);
			headImage = (ImageView) convertView.findViewById(R.id.img_head);
			starsView = (TextView) convertView.findViewById(R.id.tv_stars);
			ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar);
			
			// The holder is stored as the tag so the next reuse of this view skips all fourteen
			// findViewById lookups.
			convertView.setTag(new OrderViewHolder(themeView, statusView, moneyView, timeView, contentView, typeIcon, timeIcon, leftButton, 
					rightButton, starsView, headImage, headLayout, detailsLayout, ratingBar));
		}

		themeView.setText(orders.get(position).getTheme());
		// Writes the shared status field; the chain below reads it, so it must be set before the
		// branches run.
		status = orders.get(position).getStatus();
		statusView.setText(statusNames.get(orders.get(position).getStatus()));
		moneyView.setText("￥" + orders.get(position).getCost());
		timeView.setText("希望在" + orders.get(position).getTime() + "前完成");
		contentView.setText(orders.get(position).getContent());
		// Float.valueOf needs the stars value to be a number string: a non-numeric value throws
		// NumberFormatException and a null one throws NullPointerException, either of which stops
		// the row from binding.
		ratingBar.setRating(Float.valueOf(orders.get(position).getStars()));
		// Types other than "0", "1" and "2" leave the icon unchanged, so a recycled row keeps the
		// previous row's icon.
		if ("0".equals(orders.get(position).getType())) {
			typeIcon.setImageResource(R.drawable.help_buy);
		} else if ("1".equals(orders.get(position).getType())) {
			typeIcon.setImageResource(R.drawable.help_do);
		} else if ("2".equals(orders.get(position).getType())) {
			typeIcon.setImageResource(R.drawable.help_queue);
		}
		
		// A new listener is made on every bind so each view holds the order for its current
		// position rather than the one it showed before recycling.
		detailsLayout.setOnClickListener(new OrderClickListener(orders.get(position)));
		leftButton.setOnClickListener(new OrderClickListener(orders.get(position)));
		rightButton.setOnClickListener(new OrderClickListener(orders.get(position)));
		// The buttons carry the status so the click listener can tell which action applies
		leftButton.setTag(status);
		rightButton.setTag(status);
		// The image URL is built for every row, but only the branches that show the head layout
		// load it into headImage.
		String imageUrl = String.format(this.urls.headImageUrl, "",
				AppUtil.encrypt(orders.get(position).getEmpNo()));
		// Every branch sets all visibility and text values it needs, because a recycled row still
		// carries the previous row's settings; a status matching no branch keeps them as they
		// were.
		if (status.equals("0")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.VISIBLE);
			leftButton.setText("");
			rightButton.setText("接单");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.VISIBLE);
		}
		else if(status.equals("10")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("加跑腿费");
			rightButton.setText("取消");
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("11")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("取消");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("12")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("取消");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("13")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("验收");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("14")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("评价");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("15")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("已结案");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("16")) {
			headLayout.setVisibility(View.GONE);
			starsView.setText(orders.get(position).getStars()+"星");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("已取消");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		
		else if(status.equals("21")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("开始");
			rightButton.setText("取消");
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("22")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("完成");
			rightButton.setText("取消");
			leftButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		} 
		else if(status.equals("23")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("待对方验收");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("24")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("评价");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("25")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("已结案");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}
		else if(status.equals("26")) {
			headLayout.setVisibility(View.VISIBLE);
			starsView.setText(orders.get(position).getStars()+"星");
			AppUtil.loadImage(imageUrl, headImage,context, "/foodothers/");
			statusView.setVisibility(View.GONE);
			contentView.setVisibility(View.GONE);
			leftButton.setText("");
			rightButton.setText("已取消");
			leftButton.setVisibility(View.GONE);
			rightButton.setVisibility(View.VISIBLE);
			contentView.setVisibility(View.GONE);
		}

		// Every branch hides the status view, so this is the only place it becomes visible, and
		// only when the adapter was built with showStatus true.
		if (showStatus) {
			statusView.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	/**
	 * Sends the deposit payment chosen in DepositTask. It expects three parameters in order: the
	 * pay type from PaymentHelper, the amount and the id taken from the take-order result.
	 */
	class PaymentTask extends AsyncTask<String, Integer, CommonResult> {
		PaymentTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected CommonResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		/**
		 * Runs on the UI thread before the request: it starts a 600000 ms (10*60*1000) countdown
		 * that ticks once a second and shows a dialog that neither the back key nor an outside
		 * touch can close.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new PaymentTimeoutTimer(10*60*1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		/**
		 * Each parameter is encrypted and then URL-encoded before being put into the bondPayUrl
		 * template together with the device IMEI and user id, encrypted the same way.
		 */
		protected CommonResult request(String... params) {
			String paymentUrl = null;
			paymentUrl = String.format(urls.bondPayUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(params[0])),
					URLEncoder.encode(AppUtil.encrypt(params[1])),
					URLEncoder.encode(AppUtil.encrypt(params[2])));
			
			return new ResultParser().setBond(paymentUrl);
		}

		/**
		 * Shared end for both the normal and the cancelled path: it stops the countdown, closes
		 * the dialog and reacts to isOk. "1" calls the listener and then shows the server message,
		 * "0" and "2" show an error dialog, "5" offers a logout that finishes all activities, and
		 * any other code shows nothing. A null result shows the server-error toast.
		 */
		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (listener != null) {
						listener.onSuccess();
					}
					AppUtil.showConfirmDialog(context, "支付成功", result.getMsg(), false); 
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					AppUtil.showErrorDialog(context, "操作失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					AppUtil.showErrorDialog(context, "操作失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * After the countdown calls cancel(false), AsyncTask delivers the background result here
		 * instead of onPostExecute, so the dialog is still closed and the result is still shown.
		 */
		@Override
		protected void onCancelled(CommonResult result) {
			handleResult(result);
		}

		// Cancels the task when the request takes longer than the countdown
		class PaymentTimeoutTimer extends CountDownTimer {
			public PaymentTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				PaymentTask.this.cancel(false);
			}
		}
	}

	/**
	 * Posts a status change for an order. It expects three parameters: the order number, the
	 * target status code and an extra string, which is empty except when adding a fee, where it
	 * holds the payment information.
	 */
	class ConfirmTask extends AsyncTask<String, Integer, CommonResult> {
		ConfirmTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected CommonResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		/**
		 * Unlike PaymentTask, this dialog can be closed with the back key; closing it does not
		 * cancel the task, so the result is still handled.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new ConfirmTimeoutTimer(10*60*1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Same encoding as PaymentTask: each parameter is encrypted, URL-encoded and put into the
		 * orderStatusUrl template after the IMEI and user id.
		 */
		protected CommonResult request(String... params) {
			String confirmUrl = null;
			confirmUrl = String.format(urls.orderStatusUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(params[0])),
					URLEncoder.encode(AppUtil.encrypt(params[1])),
					URLEncoder.encode(AppUtil.encrypt(params[2])));
			return new ResultParser().setOrderStatus(confirmUrl);
		}

		/**
		 * Success first calls the listener, so the screen can reload, and then shows the server
		 * message as the dialog title. "0", "2", "5" and a null result are handled as in
		 * PaymentTask.
		 */
		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (listener != null) {
						listener.onSuccess();
					}
					AppUtil.showConfirmDialog(context, result.getMsg(), "", false);
					
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					AppUtil.showErrorDialog(context, "操作失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					AppUtil.showErrorDialog(context, "操作失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * The countdown ends in cancel(false). This class overrides only the no-argument
		 * onCancelled, so a task cancelled this way does not reach handleResult.
		 */
		class ConfirmTimeoutTimer extends CountDownTimer {
			public ConfirmTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				ConfirmTask.this.cancel(false);
			}
		}
	}

	/**
	 * Takes an order for the current user. It expects five parameters: status, order number, cost,
	 * theme and content. It keeps them in its fields so the follow-up steps on the UI thread can
	 * reuse them.
	 */
	class DepositTask extends AsyncTask<String, Integer, CResult> {
		String status;
		String orderNo;
		Order order;

		DepositTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected CResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onCancelled(CResult result) {
			handleCancelled(result);
		}
		@Override
		protected void onPostExecute(CResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new DepositTimeoutTimer(10*60*1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(false);
			progressDialog.setCanceledOnTouchOutside(false);
			progressDialog.show();
		}

		/**
		 * Runs on the background thread but only fills fields that are read later on the UI thread
		 * in handleResult. Only the order number is sent to takeOrderUrl; cost, theme and content
		 * are kept for a possible deposit payment.
		 */
		protected CResult request(String... params) {
			status = params[0];
			orderNo = params[1];
			order = new Order();
			order.setOrderNO(params[1]);
			order.setCost(params[2]);
			order.setTheme(params[3]);
			order.setContent(params[4]);
			
			String depositUrl = null;
			depositUrl = String.format(urls.takeOrderUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(orderNo)));
			
			return new ResultParser().takeOrder(depositUrl);
		}

		/**
		 * On isOk "1", pro1 picks the next step. "1" means the deposit is short: the cost is
		 * replaced by pro2 and a dialog offers a top-up, which pays through PaymentHelper in mode
		 * 1 and then runs PaymentTask with the pay type, that cost and pro3. "0" goes straight on
		 * to confirmOrder with the status kept from the parameters, which the click listener
		 * passes as "1".
		 */
		protected void handleResult(CResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if ("1".equals(result.getPro1())) {
						order.setCost(result.getPro2());
						// 缺少保证金
						new SweetAlertDialog(context, 3)
								.setTitleText("保证金不足")
								.setContentText(result.getMsg())
								.setCancelText("再想想").setConfirmText("充值保证金")
								.setShowCancelButton(true)
								.setActionListener(new SweetAlertDialog.SweetActionListener() {
									@Override
									public void onPositiveAction() {
										// A new Order is built here so that the id used for
										// payment is pro3 from the server, while theme, content
										// and the updated cost come from the task's saved order.
										Order order = new Order(result.getPro3(), 
												DepositTask.this.order.getTheme(), 
												DepositTask.this.order.getContent(), 
												DepositTask.this.order.getCost());
										new PaymentHelper(context, order, 1).pay(new PaymentHelper.PaymentCallback() {
											
											@Override
											public void onResult(String payType) {
												new PaymentTask().execute(payType, DepositTask.this.order.getCost(), result.getPro3());
											}
										});
									}
									@Override
									public void onNegativeAction() {}
								}).show();
					} else if ("0".equals(result.getPro1())) {
						confirmOrder(orderNo, status, "");
					}
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					// Here isOk "0" shows the server message with an empty title, while "2" uses
					// the failure title.
					AppUtil.showErrorDialog(context, "", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					AppUtil.showErrorDialog(context, "操作失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Reached from onCancelled(CResult) after the countdown fires, and it reuses handleResult,
		 * so a late result is treated the same as an on-time one.
		 */
		protected void handleCancelled(CResult result) {
			handleResult(result);
		}

		class DepositTimeoutTimer extends CountDownTimer {
			public DepositTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				DepositTask.this.cancel(false);
			}
		}
	}

	/**
	 * Asks the server about cancelling an order. It expects the target status, which the click
	 * listener always passes as "6", and the order number. The order is actually changed only if
	 * the user confirms the dialog that follows.
	 */
	class CancelOrderTask extends AsyncTask<String, Integer, CResult> {
		String status;
		String orderNo;

		CancelTimeoutTimer timer;
		ProgressDialog progressDialog;

		@Override
		protected CResult doInBackground(String... params) {
			return request(params);
		}

		@Override
		protected void onPostExecute(CResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new CancelTimeoutTimer(10*60*1000, 1000);
			timer.start();

			progressDialog = new ProgressDialog(context, 3);
			progressDialog.setMessage("加载中...");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		/**
		 * Only the order number is sent to cancelOrderUrl; the status is stored in the field and
		 * used later when confirmOrder runs.
		 */
		protected CResult request(String... params) {
			status = params[0];
			orderNo = params[1];
			
			String cancelUrl = null;
			cancelUrl = String.format(urls.cancelOrderUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(context)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(orderNo)));
			
			return new ResultParser().cancelOrder(cancelUrl);
		}

		/**
		 * isOk "1" shows the server message in a confirm dialog, and choosing to cancel runs
		 * confirmOrder with the saved order number and status. There is no branch for "2" here, so
		 * that code and any other unlisted code show nothing.
		 */
		protected void handleResult(CResult result) {
			super.onPostExecute(result);
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					new SweetAlertDialog(context, 3)
					.setTitleText("取消订单吗?")
					.setContentText(result.getMsg())
					.setCancelText("再想想").setConfirmText("取消订单")
					.setShowCancelButton(true)
					.setActionListener(new SweetAlertDialog.SweetActionListener() {
								@Override
								public void onPositiveAction() {
									confirmOrder(orderNo, status, "");
								}
								@Override
								public void onNegativeAction() {}
							}).show();
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					AppUtil.showErrorDialog(context, "", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					logoutDialog.show();
				}
			} else {
				ToastUtils.showToast(context, context.getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		class CancelTimeoutTimer extends CountDownTimer {
			public CancelTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				CancelOrderTask.this.cancel(false);
			}
		}
	}

	/**
	 * Adds to the list the adapter already holds; neither this method nor replaceOrders calls
	 * notifyDataSetChanged, so the caller has to call it to refresh the list.
	 */
	public void appendOrders(List<Order> orders) {
		this.orders.addAll(orders);
	}

	/**
	 * Empties the list the adapter held before switching to the new one, so any other code holding
	 * the old list object sees it emptied.
	 */
	public void replaceOrders(List<Order> orders) {
		this.orders.clear();
		this.orders = orders;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	// Sends an order action to the server if the network is available
	private void confirmOrder(String orderNo, String status, String extra) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			new ConfirmTask().execute(orderNo, status, extra);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}

	/**
	 * Caches the row's child views so a recycled row can be bound without new lookups. The
	 * constructor's argument order differs from the field order, so a new view has to be added to
	 * both the call in getView and this constructor.
	 */
	private class OrderViewHolder {
		TextView themeView;
		TextView statusView;
		TextView moneyView;
		TextView timeView;
		TextView contentView;
		ImageView typeIcon;
		ImageView timeIcon;
		Button leftButton;
		Button rightButton;
		TextView starsView;
		ImageView headImage;
		LinearLayout headLayout;
		LinearLayout detailsLayout;
		RatingBar ratingBar;
		
		public OrderViewHolder(TextView themeView, TextView statusView,
				TextView moneyView, TextView timeView, TextView contentView,
				ImageView typeIcon, ImageView timeIcon, Button leftButton,
				Button rightButton,
				TextView starsView, ImageView headImage,
				LinearLayout headLayout, LinearLayout detailsLayout, RatingBar ratingBar) {
			this.themeView = themeView;
			this.statusView = statusView;
			this.moneyView = moneyView;
			this.timeView = timeView;
			this.contentView = contentView;
			this.typeIcon = typeIcon;
			this.timeIcon = timeIcon;
			this.leftButton = leftButton;
			this.rightButton = rightButton;
			this.starsView = starsView;
			this.headImage = headImage;
			this.headLayout = headLayout;
			this.detailsLayout = detailsLayout;
			this.ratingBar = ratingBar;
		}
	}

	/**
	 * Only one listener is kept; a later call replaces the earlier one, and null turns off success
	 * callbacks.
	 */
	public void setListener(OrderActionListener listener) {
		this.listener = listener;
	}

	private OrderActionListener listener;

	public static interface OrderActionListener {
		public void onSuccess();
	}
	
	/**
	 * Handles taps on a row's details area and its two buttons for one order. The buttons tell it
	 * the status through their tag, and the view id decides whether to open details or run the
	 * action for that status.
	 */
	private class OrderClickListener implements View.OnClickListener {
		private Order order;
		
		public OrderClickListener(Order order) {
			this.order = order;
		}
		
		/**
		 * The right button takes the order on "0"; cancels through submitStatus("6") on "10",
		 * "11", "12", "21" and "22"; posts status "4" on "13"; opens the rating screen on "14",
		 * and on "24" with next status "5"; and does nothing on "23". The left button adds a fee
		 * on "10" and posts "2" on "21" or "3" on "22".
		 */
		@Override
		public void onClick(View v) {
			// Copies the tapped view's tag into the shared status field. The details layout has no
			// tag, but its branch does not read status.
			status = (String) v.getTag();
			switch (v.getId()) {
			case R.id.ll_order_details:
				context.startActivity(new Intent(context, AtyOrderDetails.class).putExtra("order_no", order.getOrderNO()));
				break;
			case R.id.btn_right:
				// 接单
				if (status.equals("0")) {
					// Users who are not runners get an offer to apply instead, and a runner cannot
					// take an order posted under their own user id. Only after both checks and a
					// confirmation does DepositTask start.
					if (AppPrefs.isRunner(context)) {
						if (!order.getEmpNo().equals(App.getInstance().getUserId())) {
							new SweetAlertDialog(context, 3)
							.setTitleText("确认接单吗?")
							.setContentText(order.getTheme())
							.setCancelText("再想想").setConfirmText("接单")
							.setShowCancelButton(true)
							.setActionListener(new SweetAlertDialog.SweetActionListener() {
								@Override
								public void onPositiveAction() {
									if (NetworkUtils.isNetworkAvailable(context)) {
										// The five arguments match the order DepositTask.request
										// reads them; "1" becomes the status that confirmOrder
										// sends if no deposit top-up is needed.
										new DepositTask().execute("1", order.getOrderNO(), order.getCost(), order.getTheme(), order.getContent());
									} else {
										new NetworkErrorDialog(context).show();
									}
								}
								@Override
								public void onNegativeAction() {}
							}).show();
						}
						else {
							AppUtil.showSuccessDialog(context, "接单提醒", "不能接自己发的单");
						}
					} else {
						new SweetAlertDialog(context, 3)
								.setTitleText("跑客申请")
								.setContentText("申请跑客挣外快")
								.setCancelText("再想想")
								.setConfirmText("去申请")
								.setShowCancelButton(true)
								.setActionListener(new SweetAlertDialog.SweetActionListener() {
											@Override
											public void onPositiveAction() {
												context.startActivity(new Intent(context, AtyApplyRunningMan.class));
											}
											@Override
											public void onNegativeAction() {}
										}).show();
					}
				}
				else if (status.equals("10")) {
					submitStatus("6");
				}
				else if (status.equals("11")) {
					submitStatus("6");
				}
				else if (status.equals("12")) {
					submitStatus("6");
				}
				else if(status.equals("13")) {
					confirmOrder(order.getOrderNO(), "4", "");
				}
				else if(status.equals("14")) {
					context.startActivity(new Intent(context, AtyEvaluateOrder.class).putExtra(OrderStatusUpdater.ORDER_NO_KEY,
							order.getOrderNO()));
				}
				else if (status.equals("21")) {
					submitStatus("6");
				}
				else if(status.equals("22")) {
					submitStatus("6");
				} 
				else if (status.equals("23")) {
				}
				else if(status.equals("24")) {
					context.startActivity(new Intent(context, AtyEvaluateOrder.class)
										.putExtra(OrderStatusUpdater.ORDER_NO_KEY,
												order.getOrderNO())
										.putExtra(OrderStatusUpdater.NEXT_STATUS_KEY, "5"));
				} 
				
				break;

			case R.id.btn_left:
				if (status.equals("10")) {
					ChangeMoneyDialog moneyDialog = new ChangeMoneyDialog(context, order.getCost());
					
					moneyDialog.setListener(new ChangeMoneyDialog.OnMoneySubmitListener() {
						@Override
						public void onSubmit(final String s) {
							// An empty amount stops the flow here, so no request is sent.
							if (!s.equals("")) {
								// 添加跑腿费
								NextActionRequest r = new NextActionRequest(context, order.getOrderNO(), "Y");
								r.setListener(new NextActionRequest.NextActionListener() {
									@Override
									public void onNextAction(final String holderGuid) {
										order.setCost(s);
										Order o = new Order(holderGuid,
												order.getTheme(), order.getContent(), order.getCost(), order.getOrderNO());
										new PaymentHelper(context, o,
												2).pay(new PaymentHelper.PaymentCallback() {
											@Override
											public void onResult(String s) {
												// The string joins the pay type, the new cost and
												// the holder id with commas; for example pay type
												// "p", cost "12.5" and holder "h1" give "p,12.5,h1",
												// which ConfirmTask sends as its third parameter
												// with status "A".
												String payInfo = s+","+ OrderClickListener.this.order.getCost() + "," + holderGuid;
												confirmOrder(OrderClickListener.this.order.getOrderNO(), "A", payInfo);
											}
										});
									}
								});
							}
						}
					});
					moneyDialog.show();
				} else if (status.equals("21")) {
					confirmOrder(order.getOrderNO(), "2", "");
				} else if(status.equals("22")) {
					confirmOrder(order.getOrderNO(), "3", "");
				}
				
				break;
			
			default:
				break;
			}
		}
		
		/**
		 * The status parameter hides the shared field of the same name, so only the value passed
		 * in reaches CancelOrderTask. Without a network it shows the network error dialog and
		 * sends nothing.
		 */
		private void submitStatus(final String status) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				new CancelOrderTask().execute(status, order.getOrderNO());
			} else {
				new NetworkErrorDialog(context).show();
			}
		}
	}
}
