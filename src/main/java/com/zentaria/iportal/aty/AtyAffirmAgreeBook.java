/*
 * Shows one month of overtime as a calendar grid and lets the user confirm it. onCreate reads an
 * OTConfirmStatus from the intent and fills the three hour totals. initData then builds the query
 * and starts LoadOverTimeBookTask, which pads the day list so the first day sits under its weekday
 * column before handing it to CalendarAdapter. The confirm button runs checkPwd, which opens face
 * check or the salary password screen; onActivityResult then calls initSubmit, which sends the
 * confirmation through SubmitConfirmTask. Each task starts a ten-minute CountDownTimer whose
 * onFinish cancels it, so its result reaches the cancel handler instead of the normal one.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.CalendarAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CalendarInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.OTConfirmStatus;
import com.zentaria.iportal.bean.OverTimeBookBean;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SignatureDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AtyAffirmAgreeBook extends AtyBase implements OnClickListener {
	private MyGridView affirm_gridview;
	
	private Button btn_back,affirm_agree_write;

	private TextView title, affirm_book_month, affirm_book_g1_time, affirm_book_g2_time, affirm_book_g3_time;

	/**
	 * Filled once in onCreate; month is reused by both requests and the signature dialog, and
	 * state only decides whether the confirm button is shown.
	 */
	private OTConfirmStatus oTConfirmStatus;
	private String month = "";
	private String state = "";
	/**
	 * Used both as the request code for the password screen and as the result code
	 * onActivityResult expects back from it.
	 */
	private static final int RESULT_AFFIRM = 1;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_affirm_book);
		app = App.getInstance();
		app.addActivity(this);

		// The caller must supply this extra; without it getSerializableExtra returns null and the
		// next line throws NullPointerException.
		oTConfirmStatus = (OTConfirmStatus) getIntent().getSerializableExtra("OTConfirmStatus");
		month = oTConfirmStatus.getSalaryMonth();
		state = oTConfirmStatus.getConfirmStatus();

		// initView must run first because initData writes to affirm_book_month, which initView
		// looks up.
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		affirm_agree_write = (Button) findViewById(R.id.affirm_agree_write);
		title = (TextView) findViewById(skin.support.R.id.title);
		affirm_book_month = (TextView) findViewById(R.id.affirm_book_month);
		affirm_book_g1_time = (TextView) findViewById(R.id.affirm_book_g1_time);
		affirm_book_g2_time = (TextView) findViewById(R.id.affirm_book_g2_time);
		affirm_book_g3_time = (TextView) findViewById(R.id.affirm_book_g3_time);
		affirm_gridview = (MyGridView) findViewById(R.id.affirm_gridview);
		title.setText("");
		if (TextUtils.isEmpty(oTConfirmStatus.getG1())) {
			affirm_book_g1_time.setText("");
		} else {
			affirm_book_g1_time.setText(oTConfirmStatus.getG1() + "");
		}
		if (TextUtils.isEmpty(oTConfirmStatus.getG2())) {
			affirm_book_g2_time.setText("");
		} else {
			affirm_book_g2_time.setText(oTConfirmStatus.getG2() + "");
		}
		if (TextUtils.isEmpty(oTConfirmStatus.getG3())) {
			affirm_book_g3_time.setText("");
		} else {
			affirm_book_g3_time.setText(oTConfirmStatus.getG3() + "");
		}
		
		// A confirm status of exactly "" hides the button, so the month cannot be confirmed from
		// this screen.
		if(state.equals("") && affirm_agree_write!=null){
			affirm_agree_write.setVisibility(View.GONE);
		}
		
		if (affirm_agree_write != null) {
			affirm_agree_write.setOnClickListener(this);
		}
		
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		affirm_book_month.setText(month);
		try {
			String userId = app.getUserId();
			UrlConfig urlConfig = new UrlConfig();
			// overtimeBookUrl is filled in this order: user id, month, the literal "1" and the
			// encrypted IMEI. User id and month pass through ParamEncoder and then URL encoding.
			String params = String.format(urlConfig.overtimeBookUrl,
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(month)), "1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));

			// Without a network the task never starts and only the error dialog appears. An
			// exception while building the query is printed and leaves the grid empty.
			boolean isNetworkAvailable = getNetworkstate();
			if (isNetworkAvailable) {
				new LoadOverTimeBookTask().execute(params);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void initSubmit() {
		try {
			String userId = app.getUserId();
			UrlConfig urlConfig = new UrlConfig();
			// The confirm URL takes its values in a different order from the book URL: IMEI first,
			// then user id and month, and an encoded empty string last.
			String params = String.format(urlConfig.overtimeConfirmUrl,URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(ParamEncoder.encode(userId)),URLEncoder.encode(ParamEncoder.encode(month)), URLEncoder.encode(ParamEncoder.encode("")));

			boolean isNetworkAvailable = getNetworkstate();
			if (isNetworkAvailable) {
				new SubmitConfirmTask().execute(params);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 获取加班单
	 */
	class LoadOverTimeBookTask extends AsyncTask<String, Void, OverTimeBookBean> {
		/**
		 * Started in onPreExecute and cancelled in showOverTimeBook, so it only fires if the
		 * request is still running after the timeout.
		 */
		OverTimeTimer countDownTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 10 * 60 * 1000 = 600000 ms, which is a ten-minute timeout with a tick every 1000 ms.
			countDownTimer = new OverTimeTimer(10 * 60 * 1000, 1000l);
			countDownTimer.start();
		}

		@Override
		protected OverTimeBookBean doInBackground(String... params) {
			return requestOverTimeBook(params);
		}

		@Override
		protected void onCancelled(OverTimeBookBean result) {
			handleCancelledOverTimeBook(result);
		}

		@Override
		protected void onPostExecute(OverTimeBookBean result) {
			showOverTimeBook(result);
		}

		/**
		 * 请求网络获取加班单
		 */
		protected OverTimeBookBean requestOverTimeBook(String... params) {
			String urlStr = params[0];

			// An empty URL yields null, which showOverTimeBook reports as a server error.
			if (TextUtils.isEmpty(urlStr)) return null;
			return new ResultParser().parseOvertimeConfirmInfo(urlStr);
		}

		/**
		 * 显示获取到的加班单
		 */
		protected void showOverTimeBook(OverTimeBookBean bean) {
			super.onPostExecute(bean);

			// Stopping the timer here keeps it from cancelling a task that has already delivered
			// its result.
			countDownTimer.cancel();
			if (bean != null) {
				// isOk "1" renders the grid, "5" offers a logout, and any other value shows the
				// server's message.
				if (TextUtils.equals(bean.getIsOk(), "1")) {
					List<CalendarInfo> resultList = bean.getCalendarInfo();

					// The list must be non-empty, and each workdate must be laid out like
					// yyyy-MM-dd. Characters 0–3, 5–6 and 8–9 are joined into a yyyyMMdd string.
					String dateTime = resultList.get(0).getWorkdate();
					dateTime = dateTime.substring(0, 4) + dateTime.substring(5, 7) + dateTime.substring(8, 10);
					Calendar calendar = Calendar.getInstance();
					// the pattern of the yyyyMMdd string built above (an empty pattern parsed nothing)
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
					Date date = null;
					try {
						// If parsing fails, date stays null, and calendar.setTime(null) below then
						// throws.
						date = simpledateformat.parse(dateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					calendar.setTime(date);
					// Maps Calendar's Sunday=1..Saturday=7 to Monday=1..Sunday=7, with Sunday's 0
					// becoming 7. For a Wednesday, DAY_OF_WEEK is 4, weeks is 3, and the loop adds
					// two blank cells for Monday and Tuesday.
					int weeks = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					if (weeks == 0) {
						weeks = 7;
					}
					List<CalendarInfo> tempList = new ArrayList<CalendarInfo>();
					// The padding cells have no date or hours and use day type "1".
					for (int i = 1; i < weeks; i++) {
						CalendarInfo yw = new CalendarInfo();
						yw.setOvertimeHours("");
						yw.setWorkdate("");
						yw.setWorkDateType("1");
						tempList.add(yw);
					}
					for (int i = 0; i < resultList.size(); i++) {
						CalendarInfo rs = new CalendarInfo();
						// Zero hours are shown as an empty cell; any other value is copied through
						// as text.
						if (resultList.get(i).getOvertimeHours().equals("0")) {
							rs.setOvertimeHours("");
						} else {
							rs.setOvertimeHours(resultList.get(i).getOvertimeHours());
						}
						// substring(8) keeps only the day part of a yyyy-MM-dd date, for example
						// "05".
						rs.setWorkdate(resultList.get(i).getWorkdate().substring(8));
						rs.setWorkDateType(resultList.get(i).getWorkDateType());
						tempList.add(rs);
					}

					affirm_gridview.setAdapter(new CalendarAdapter(getApplicationContext(), tempList, R.layout.aty_affirm_overtime_item));

				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					// Confirming closes every activity registered with App; cancelling leaves the
					// screen as it is.
					LogoutDialog dialog = new LogoutDialog(AtyAffirmAgreeBook.this, bean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});

					dialog.show();

				} else {
					// 提示获取失败
					ToastUtils.show(AtyAffirmAgreeBook.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAffirmAgreeBook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 取消请求获取加班单
		 */
		protected void handleCancelledOverTimeBook(OverTimeBookBean result) {
			// Reached after a timeout: cancel(false) still lets doInBackground finish, so a late
			// result is drawn here. The first day is taken from month instead of the list, and a
			// "5" result only shows its message.
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					List<CalendarInfo> resultList = result.getCalendarInfo();

					// For this to parse as the first of the month, month must be six digits in
					// yyyyMM form.
					String dateTime = month + "01";
					Calendar calendar = Calendar.getInstance();
					// the pattern of the yyyyMMdd string built above (an empty pattern parsed nothing)
					SimpleDateFormat simpledateformat = new SimpleDateFormat("yyyyMMdd");
					Date date = null;
					try {
						date = simpledateformat.parse(dateTime);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					calendar.setTime(date);
					int weeks = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					if (weeks == 0) {
						weeks = 7;
					}
					List<CalendarInfo> tempList = new ArrayList<CalendarInfo>();
					for (int i = 1; i < weeks; i++) {
						CalendarInfo yw = new CalendarInfo();
						yw.setOvertimeHours("");
						yw.setWorkdate("");
						yw.setWorkDateType("1");
						tempList.add(yw);
					}
					for (int i = 0; i < resultList.size(); i++) {
						CalendarInfo rs = new CalendarInfo();
						if (resultList.get(i).getOvertimeHours().equals("0")) {
							rs.setOvertimeHours("");
						} else {
							rs.setOvertimeHours(resultList.get(i).getOvertimeHours());
						}
						rs.setWorkdate(resultList.get(i).getWorkdate().substring(8));
						rs.setWorkDateType(resultList.get(i).getWorkDateType());
						tempList.add(rs);
					}

					affirm_gridview.setAdapter(new CalendarAdapter(getApplicationContext(), tempList, R.layout.aty_affirm_overtime_item));
				} else {
					// 提示获取失败
					ToastUtils.show(AtyAffirmAgreeBook.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAffirmAgreeBook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * 定义一个在请求网络时使用的计时器
		 */
		class OverTimeTimer extends CountDownTimer {

			public OverTimeTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {

				// cancel(false) does not interrupt the request. When it completes, AsyncTask calls
				// onCancelled(result) instead of onPostExecute.
				LoadOverTimeBookTask.this.cancel(false);
			}

		}
	}
	/**
	 * 提交加班单确认
	 */
	class SubmitConfirmTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Both are created in onPreExecute and cleared in showSubmitResult or
		 * dismissProgressOnCancel.
		 */
		SubmitTimer countDownTimer;
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			countDownTimer = new SubmitTimer(10 * 60 * 1000, 1000l);
			countDownTimer.start();

			// The dialog cannot be cancelled, so it blocks input until the task ends or times out.
			progressDialog = new ProgressDialog(AtyAffirmAgreeBook.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			return requestSubmit(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			dismissProgressOnCancel(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			showSubmitResult(result);
		}

		/**
		 * 请求网络提交加班单确认
		 */
		protected CommonResult requestSubmit(String... params) {
			String urlStr = params[0];

			if (TextUtils.isEmpty(urlStr)) return null;
			return new ResultParser().submitSignConfirm(urlStr);
		}

		/**
		 * 显示加班单提交的结果
		 */
		protected void showSubmitResult(CommonResult result) {
			super.onPostExecute(result);

			countDownTimer.cancel();
			if (progressDialog.isShowing()) progressDialog.dismiss();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// On success the button is hidden so the same month is not submitted again
					// from this screen.
					affirm_agree_write.setVisibility(View.GONE);
					ToastUtils.show(AtyAffirmAgreeBook.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAffirmAgreeBook.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});

					dialog.show();

				} else {
					// 提示获取失败
					ToastUtils.show(AtyAffirmAgreeBook.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyAffirmAgreeBook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * 在取消时解除加班单提交的对话框
		 */
		protected void dismissProgressOnCancel(CommonResult result) {
			// After a timeout the server's result is discarded: the timer and dialog are cleared
			// and no message is shown.
			countDownTimer.cancel();
			if (progressDialog.isShowing()) progressDialog.dismiss();
		}

		/**
		 * 定义一个超时计时器
		 */
		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {

				// Cancelling sends the finished submission to dismissProgressOnCancel instead of
				// showSubmitResult.
				SubmitConfirmTask.this.cancel(false);
			}
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes the activity from App's list, where onCreate added it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			onBackPressed();
			finish();
		}
			break;
		case R.id.affirm_agree_write: {
			checkPwd();
		}
			break;
		default:
			break;
		}
	}
	
	private void checkPwd() {
		// If the FaceRecognition menu code contains "1", face check opens with request 178;
		// otherwise the password screen opens with RESULT_AFFIRM.
		if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")) {
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "");
			intent.setClass(this, AtyCheckFaceLiving.class);
			startActivityForResult(intent, 178);
			overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
		} else {
			Intent intent = new Intent();
			intent.setClass(this, SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", "AtyAffirmAgreeBook");
			startActivityForResult(intent, RESULT_AFFIRM);
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only two pairs start the submission: the password screen returning RESULT_AFFIRM (1), or
		// face check returning 11. Any other result code does nothing.
		switch (requestCode) {
		case RESULT_AFFIRM:
			switch (resultCode) {
			case RESULT_AFFIRM:
			initSubmit();
				break;
			}
			break;
		case 178:// 人脸识别跳转
			switch (resultCode) {
			case 11:// 调用加班单确认接口
				initSubmit();
				break;

			default:
				break;
			}
			break;
		}
	}

	/**
	 * 提醒正式签字
	 */
	private void alertWriteBook(){
		// Opens a SignatureDialog for this month and user. The confirm button is hidden only when
		// the dialog reports a successful submit.
		String userId = app.getUserId();
		SignatureDialog d = new SignatureDialog(AtyAffirmAgreeBook.this, month, userId, "");
		d.setResultListener(new SignatureDialog.OnResultListener() {
			@Override
			public void onFinished(boolean submitSuccess) {
				if (submitSuccess) {
					if (affirm_agree_write != null) {
						affirm_agree_write.setVisibility(View.GONE);
					}
				}
			}
		});
		d.showDialog();
	}
}
