/*
 * Lets the user rate an order with stars and a written review, then sends both to the server.
 * initView reads the order number from the launching intent and wires the rating bar and both
 * buttons; a submit tap runs sumit, which validates input, builds the request URL and starts
 * SubmitTask. SubmitTask disables the submit button, shows a non-cancelable progress dialog and
 * starts a ten-minute TimeoutTimer before the request runs. Whether the request completes or the
 * timer cancels it, the button is re-enabled, the timer stopped and the dialog dismissed. On
 * completion, the server's isOk code picks which dialog or toast is shown.
 */
package com.zentaria.iportal.food.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * 评价订单
 */
@SuppressLint("InlinedApi")
public class AtyEvaluateOrder extends AtyBase implements View.OnClickListener {
	
	/** 标题 */
	private TextView title;
	/** 返回键 */
	private Button btn_back;
	/** 星级评分 */
	private RatingBar ratingBar;
	/** 显示星级分数 */
	private TextView tv_rating;
	/** 内容 */
	private EditText edit_evaluate;
	/** 提交 */
	private Button btn_submit;
	
	/** 订单号 */
	private String orderNo;
	/** 内容 */
	private String content = "";
	
	/** 网址信息类 */
	UrlConfig urlUtil = new UrlConfig();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_evaluate_order);
		app.addActivity(this);
		initView();
	}
	
	/**
	 * 加载视图.
	 */
	private void initView(){
		// The launching intent must carry extras holding the order number under
		// OrderStatusUpdater.ORDER_NO_KEY, because getExtras() is dereferenced directly.
		orderNo = getIntent().getExtras().getString(OrderStatusUpdater.ORDER_NO_KEY);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_rating = (TextView) findViewById(R.id.tv_rating);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		edit_evaluate = (EditText) findViewById(R.id.edit_evaluate);
		ratingBar = (RatingBar) findViewById(R.id.ratingBar);
		ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating,
					boolean fromUser) {
				// The cast truncates the rating, so a half-star value such as 3.5 is shown as
				// "3星".
				tv_rating.setText(String.valueOf((int) rating)+"星");
			}
		});
		title.setText("评价");
		
		
		btn_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}
	
	/**
	 * 提交.
	 */
	private void sumit(){
		content = edit_evaluate.getText().toString().trim();
		// The boxed Float goes through String.valueOf before encryption, so four stars is sent as
		// "4.0".
		Float rating = ratingBar.getRating();
		//验证
		if(TextUtils.isEmpty(content)){
			// Content is checked before the rating, so when both are missing only this prompt
			// appears; the text was trimmed first, so whitespace-only input counts as empty.
			ToastUtils.showToast(AtyEvaluateOrder.this, "请输入内容");
		}else if(rating <= 0){
			ToastUtils.showToast(AtyEvaluateOrder.this, "请进行星级评分");
		}else {
			// Each value is passed through AppUtil.encrypt and then URL-encoded; argument
			// order must match the placeholders in evaluateOrderUrl.
			try {
				// 设置接口地址
				String request = String.format(urlUtil.evaluateOrderUrl,
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyEvaluateOrder.this)),
						URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtil.encrypt(orderNo)),
						URLEncoder.encode(AppUtil.encrypt(String.valueOf(rating))),
						URLEncoder.encode(AppUtil.encrypt(content)));
				if (getNetworkstate()) {
					// The button stays disabled until showResult or showCancelled re-enables it,
					// so repeated taps cannot start a second request while one is pending.
					btn_submit.setClickable(false);
					new SubmitTask().execute(request);
				} else {
					// No task is started here, and the button stays clickable.
					new NetworkErrorDialog(AtyEvaluateOrder.this).show();
				}
			} catch (Exception e) {
				// An exception while encoding or formatting is only printed; no request is sent
				// and the user sees no message.
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after the normal back handling to unregister this activity from the app's list; the
		// back button's click also arrives here.
		app.removeActivity(this);
	}
	
	/**
	 * 提交评论.
	 */
	class SubmitTask extends AsyncTask<String, Object, CommonResult> {
		/**
		 * Both fields are created in onPreExecute and dereferenced by showResult and
		 * showCancelled, so those two methods rely on onPreExecute having run first.
		 */
		ProgressDialog progressDialog;
		TimeoutTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchResult(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			// Runs instead of onPostExecute when TimeoutTimer has cancelled the task, and the
			// result from doInBackground is discarded.
			showCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showResult(result);
		}

		protected CommonResult fetchResult(String... params) {
			String requestStrUrl = params[0];
			// An empty URL skips the network call and yields null, which showResult reports as a
			// server error.
			return TextUtils.isEmpty(requestStrUrl) ? null : new ResultParser()
					.setComment(requestStrUrl);
		}

		protected void showResult(CommonResult result) {
			super.onPostExecute(result);
			btn_submit.setClickable(true);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// Code "1" clears the review box and shows the server's message in a confirm
				// dialog.
				if(TextUtils.equals(result.getIsOk(), "1")){
					edit_evaluate.setText("");
					AppUtil.showConfirmDialog(AtyEvaluateOrder.this, result.getMsg(), "", true);
				}else if(TextUtils.equals(result.getIsOk(), "0")){
					AppUtil.showErrorDialog(AtyEvaluateOrder.this, "评价失败", result.getMsg());
				}else if(TextUtils.equals(result.getIsOk(), "2")){
					AppUtil.showSuccessDialog(AtyEvaluateOrder.this, "评价失败", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Code "5" shows a LogoutDialog with the server message; confirming finishes
					// every activity the App tracks, and cancelling does nothing.
					LogoutDialog logoutDialog = new LogoutDialog(AtyEvaluateOrder.this, result.getMsg());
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
				}else{
					// Any other code only toasts the server message.
					ToastUtils.showToast(AtyEvaluateOrder.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyEvaluateOrder.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void showCancelled(CommonResult result) {
			btn_submit.setClickable(true);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timeout is 1000 × 60 × 10 = 600000 ms (ten minutes), with a tick every second.
			timer = new TimeoutTimer(1000 * 60 * 10, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyEvaluateOrder.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}
		
		/** 超时后取消任务 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; when the request returns,
				// AsyncTask calls onCancelled(result) rather than onPostExecute.
				SubmitTask.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// The remainder is integer division, so for example 599500 ms is logged as 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back :
				//返回
				onBackPressed();
				break;
			case R.id.btn_submit :
				//提交
				sumit();
				break;
		}
	}
}
