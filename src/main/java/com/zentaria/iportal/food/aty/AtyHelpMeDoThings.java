/*
 * Runs the form for a paid errand or queueing request. The form is prefilled with a default time
 * and the stored phone number, then a background task fetches input hints and notices from the
 * server. On submit the fields are checked in a fixed order, packed into an order URL and sent by
 * a second background task. A successful reply yields an order number that goes to payment and
 * then to an order status update. Both tasks share the activity's order, helpFlag and queryCode
 * fields, and each arms a ten-minute timer that cancels it but still sends any result through the
 * same handler.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.Order;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;

public class AtyHelpMeDoThings extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private EditText et_phone;//联系方式
	private TextView tv_date;//日期
	private TextView tv_time;//时间
	private EditText et_problem_theme;//问题主题
	private EditText et_problem_detail;//问题详情
	private TextView tv_notices;//注意事项
	
	private String str_et_problem_theme;
	private String str_et_problem_detail;
	private String str_tv_date;
	private String str_tv_time;
	private EditText et_money;
	private String str_tv_money;
	private String str_tv_phone;
	private Button btn_submit;
	
	/**
	 * Starts at the current moment. initView moves it one hour ahead, and the time dialog later
	 * replaces it with the picked time, so it backs the value shown in tv_time.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	private int helpFlag = 0; // 1 代表代办事务，2 代表代排队
	/**
	 * Sent, encrypted, with the hint request, so initData must set it before HintLoadTask starts.
	 */
	private String queryCode = "";
	/**
	 * Gets cost, theme and content on each submit and the order number on success, then is handed
	 * to payment.
	 */
	private Order order = new Order();
	private String themeHit = "";
	private String detailHit = "";

	/**
	 * Registers with the App activity list, which onBackPressed undoes. initView must run before
	 * initData, because initData reads the calendar that initView shifts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_help_me_do_things);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	/**
	 * Its helpOrderUrl is the format template that sumit fills with nine encoded parameters.
	 */
	UrlConfig urlUtil = new UrlConfig();

	private void initView() {
		
		// Adds 3600*1000 = 3,600,000 ms, one hour, so the default appointment is an hour from now.
		newCalendar.setTimeInMillis(newCalendar.getTimeInMillis() + 3600*1000);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		title = (TextView) findViewById(skin.support.R.id.title);
		
		et_phone = (EditText) findViewById(R.id.et_phone);
		tv_time = (TextView) findViewById(R.id.tv_time);
		tv_date = (TextView) findViewById(R.id.tv_date);
		et_problem_theme = (EditText) findViewById(R.id.et_problem_theme);
		et_problem_detail = (EditText) findViewById(R.id.et_problem_detail);
		tv_date = (TextView) findViewById(R.id.tv_date);
		tv_notices = (TextView) findViewById(R.id.tv_notices);
		et_phone = (EditText) findViewById(R.id.et_phone);
		et_money = (EditText ) findViewById(R.id.et_money);
		
		tv_date.setOnClickListener(this);
		tv_time.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

	}

	private void initData() {
		tv_date.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM-dd")); // 初始显示的是现在时间加一个小时的日期
        tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "")); // 初始显示的是现在时间加一个小时的时间
        et_phone.setText(AppPrefs.userTelNum(AtyHelpMeDoThings.this));
        
        // The launching intent's flags carry the service type, 1 for errands and 2 for queueing;
        // other values set no queryCode or hint.
        helpFlag = getIntent().getFlags();
        if (helpFlag == 0) {
            title.setText("");
        }
        if (1 == helpFlag) {
            title.setText("");
            queryCode = "";
        }
        if (2 == helpFlag) {
            title.setText("");
            queryCode = "";
            et_problem_theme.setHint("请输入代排队主题");
        }
        
		// Hints load only when online; otherwise the layout's own hints and notices stay.
		if (getNetworkstate()) {
			new HintLoadTask().execute();
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:// 返回
			onBackPressed();
			break;
		case R.id.btn_submit:// 提交
			sumit();
			break;
		case R.id.tv_date:// 日期
			selectDate(tv_date);
			break;
		case R.id.tv_time:// 时间
			selectTime(v.getId());
			break;
		default:
			break;
		}
	}

	/**
	 * Checks theme, detail, phone and fee in that order and stops at the first failure with a
	 * message. Only when all pass is the URL built and sent. The order fields are written before
	 * the checks, so they hold the latest input even when a check fails.
	 */
	private void sumit() {
		str_et_problem_theme = et_problem_theme.getText().toString().trim();
		str_et_problem_detail = et_problem_detail.getText().toString().trim();
		str_tv_date = tv_date.getText().toString().trim();
		str_tv_time = tv_time.getText().toString().trim();
		str_tv_money = et_money.getText().toString().trim();
		str_tv_phone = et_phone.getText().toString().trim();
		order.setCost(str_tv_money);
		
		order.setTheme(str_et_problem_theme);
		order.setContent(str_et_problem_detail);
		// With helpFlag 0 no toast is shown for a missing theme or detail; the title is reset
		// instead.
		if (TextUtils.isEmpty(str_et_problem_theme)) {
            if (helpFlag == 0) {
                title.setText("");
            }
            if (1 == helpFlag) {
                ToastUtils.show(this, "请输入办事主题");
            }
            if (2 == helpFlag) {
                ToastUtils.show(this, "请输入排队主题");
            }
            
		} else if (TextUtils.isEmpty(str_et_problem_detail)) {
            if (helpFlag == 0) {
                title.setText("");
            }
            if (1 == helpFlag) {
                ToastUtils.show(this, "请输入办事详情");
            }
            if (2 == helpFlag) {
                ToastUtils.show(this, "");
            }
            
		} else if (TextUtils.isEmpty(str_tv_phone)) {
			ToastUtils.show(this, "请输入联系方式");
		} else if (str_tv_phone.length() != 11) {
			ToastUtils.show(this, "电话号码是11位");
		}else if (TextUtils.isEmpty(str_tv_money)) {
			ToastUtils.show(this, "");
		} else {
			
			Double money;
			try {
				money = Double.valueOf(str_tv_money);
			} catch (NumberFormatException e) {
				money = 0d; // 不是数字（如单独的小数点）：按下面“服务费是正数”提示
			}
			// Example: "0" or "." give 0 and the positive-fee message; "0.005" passes this check
			// but the next one rejects it as too small; "0.01" goes on to submission.
			if(money<=0){
				ToastUtils.show(this, "服务费是正数");
			}else if (money <0.01) {
				ToastUtils.show(this, "服务费太少了");
			}else {
				
				try {
					// Argument order must match the placeholders in helpOrderUrl: device IMEI,
					// user id, theme, detail, date and time joined, fee, phone, service type and
					// place. Each value goes through ParamEncoder and is then URL-encoded.
					String orderUrl = String.format(this.urlUtil.helpOrderUrl,
							URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							URLEncoder.encode(ParamEncoder.encode(App
									.getInstance().getUserId())),
							URLEncoder.encode(ParamEncoder
									.encode(str_et_problem_theme)),
							URLEncoder.encode(ParamEncoder
									.encode(str_et_problem_detail)),
							URLEncoder.encode(ParamEncoder.encode(str_tv_date
									+ "" + str_tv_time)),
							URLEncoder.encode(ParamEncoder
									.encode(str_tv_money)),
							URLEncoder.encode(ParamEncoder
									.encode(str_tv_phone)),
							URLEncoder.encode(ParamEncoder
									.encode(Integer.toString(helpFlag))),
							URLEncoder.encode(ParamEncoder.encode(AppPrefs
									.place(this))));
					if (getNetworkstate()) {
						new SubmitTask().execute(orderUrl);
					} else {
						new NetworkErrorDialog(this).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Writes year-month-day as plain integers without zero padding, so 7 and 5 end the text with
	 * -7-5. newCalendar is not changed.
	 */
	private void selectDate(final TextView v){ // 选择日期
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int y, int m, int d) {
				String date = Integer.toString(y)+"-"+Integer.toString(m)+"-"+Integer.toString(d);
				v.setText(date);
			}
		});
		datePickerDialog.show();
	}
	
	/**
	 * The dialog opens at newCalendar. A pick such as 9 and 5 becomes "9:5", is parsed into a new
	 * calendar that replaces newCalendar, and is shown with the same pattern as the initial time.
	 */
	private void selectTime(final int id){ // 选择时间
		TimeWheelDialog timeWheelDialog = new TimeWheelDialog(this,newCalendar);
		timeWheelDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int h, int m) {
				String time = Integer.toString(h)+":"+Integer.toString(m);
				newCalendar = DateUtils.parseTime(time);
				tv_time.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), ""));
			}
		});
		timeWheelDialog.show();
	}
	

	/**
	 * Removes this activity from the App list after the normal back handling, pairing with
	 * addActivity in onCreate.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	/**
	 * Fetches the theme hint, detail hint and notices; initData starts it without parameters.
	 */
	class HintLoadTask extends AsyncTask<String, Integer, CommonResult> {
		
		private HintTimer timer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600,000 ms with a one-second tick. On expiry the task is cancelled
			// without interrupting the request.
			timer = new HintTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {

	     	return requestHints(params);
		}
		
		@Override
		protected void onCancelled(CommonResult result) {
			// After a cancel, AsyncTask calls this instead of onPostExecute once doInBackground
			// returns. Sending it on to applyHints still shows whatever reply arrived.
			handleCancelled(result);
		}
		
		@Override
		protected void onPostExecute(CommonResult result) {
			applyHints(result);
		}

		/**
		 * Sends the encrypted device IMEI, user id and queryCode.
		 */
		protected CommonResult requestHints(String... params) {
			ResultParser resultParser = new ResultParser();
			return resultParser.getMsg(AppUtil.getEncryptedImei(AtyHelpMeDoThings.this),
					AppUtil.encrypt(app.getUserId()),
					AppUtil.encrypt(queryCode));
		}
		
		protected void applyHints(CommonResult result) {
			super.onPostExecute(result);
			// Stopped first so that a finished task is not cancelled later by the timer.
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// A success message must hold at least three pipe-separated parts: theme hint,
					// detail hint and HTML notices. For example "a|b|<b>c</b>" gives hints a and b
					// and a bold notice c.
					String[] infos = result.getMsg().split("\\|");
					themeHit = infos[0];
					detailHit = infos[1];
					et_problem_theme.setHint(themeHit);
					et_problem_detail.setHint(detailHit);
					tv_notices.setText(Html.fromHtml(infos[2]));
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(AtyHelpMeDoThings.this, result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHelpMeDoThings.this, result
							.getMsg());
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
				// 提示服务器异常
				ToastUtils.show(AtyHelpMeDoThings.this, getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void handleCancelled(CommonResult result) {
			applyHints(result);
		}
		
		class HintTimer extends CountDownTimer{

			public HintTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				HintLoadTask.this.cancel(false);
			}
		}
	}
	
	
	
	
	
	/**
	 * Sends the order URL built by sumit, shows a cancelable progress dialog and arms the same
	 * ten-minute timeout as HintLoadTask.
	 */
	class SubmitTask extends AsyncTask<String, Integer, CResult> {
		
		private SubmitTimer timer;

		private ProgressDialog progressDialog;

		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitTimer(10 * 60 * 1000, 1000);
			timer.start();
			
			progressDialog = new ProgressDialog(AtyHelpMeDoThings.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected CResult doInBackground(String... params) {

	     	return submitOrder(params);
		}
		
		@Override
		protected void onCancelled(CResult result) {
			handleCancelled(result);
		}
		
		@Override
		protected void onPostExecute(CResult result) {
			applySubmitResult(result);
		}

		/**
		 * An empty URL skips the request and returns null, which applySubmitResult reports as a
		 * server error.
		 */
		protected CResult submitOrder(String... params) {
			final String orderUrl = params[0];
			CResult result = null;
			if (!TextUtils.isEmpty(orderUrl)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.setOrder(orderUrl);
			}
			return result;
		}
		
		protected void applySubmitResult(CResult result) {
			super.onPostExecute(result);
			// The timer is cancelled and the dialog dismissed before any branch, so both end on
			// every outcome, including a timeout cancel.
			timer.cancel();
			progressDialog.dismiss();
			
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// The order number comes from pro1. Payment receives the order filled in
					// sumit, and its result string goes with the order number to
					// OrderStatusUpdater.
					order.setOrderNO(result.getPro1());
					PaymentHelper payment = new PaymentHelper(AtyHelpMeDoThings.this, order, 1);
					payment.pay(new PaymentHelper.PaymentCallback() {
						
						@Override
						public void onResult(String payResult) {
							new OrderStatusUpdater(AtyHelpMeDoThings.this, order.getOrderNO(),
									"", payResult);
						}
					});
					
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					AppUtil.showErrorDialog(AtyHelpMeDoThings.this, "", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					AppUtil.showErrorDialog(AtyHelpMeDoThings.this, "", result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyHelpMeDoThings.this, result
							.getMsg());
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
				// 提示服务器异常
				ToastUtils.show(AtyHelpMeDoThings.this, getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Reached through onCancelled(CResult) after the timer cancels the task, so the reply is
		 * still applied.
		 */
		protected void handleCancelled(CResult result) {
			applySubmitResult(result);
		}
		
		class SubmitTimer extends CountDownTimer{

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets the running request finish, and its result then arrives
				// through onCancelled(CResult).
				SubmitTask.this.cancel(false);
			}
		}
	}
	
	
	
	

}
