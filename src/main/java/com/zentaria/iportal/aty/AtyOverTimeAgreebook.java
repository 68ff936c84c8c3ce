/*
 * Shows one month's overtime as a calendar grid and lets the user confirm it. The month and
 * confirm status come from the OTConfirmStatus extra. initData builds the book URL, and
 * LoadBookTask fetches it off the main thread and fills the grid through CalendarAdapter. Tapping
 * the confirm button first requires an identity check: either a face check or a salary password
 * screen, chosen by a menu flag. onActivityResult calls initSubmit only on the expected result
 * code, and SubmitTask then posts the confirmation and hides the button on success. Each task
 * starts a ten-minute CountDownTimer that cancels it if it is still running.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SignatureDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyOverTimeAgreebook extends AtyBase implements View.OnClickListener {
	/**
	 * Request code for the password screen; the same value is also the result code that screen
	 * must return for submission to go ahead.
	 */
	private static final int RESULT_BOOK = 1;
	/**
	 * Salary month taken from the incoming status object; it goes into both request URLs, and
	 * fillGridForMonth appends "01" to it to get the first day of the month.
	 */
	private String month = "";
	/**
	 * Confirm status; when it is empty, initView hides the confirm button.
	 */
	private String state = "";
	private TextView title,overtime_book_month;
	private Button btn_back,overtime_agree_write;
	private MyGridView overtime_gridview;
	
	@TargetApi(14)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_overtime_agree_book);
		app = App.getInstance();
		app.addActivity(this);
		// The extra must be present, because otcs is dereferenced at once.
		OTConfirmStatus otcs = (OTConfirmStatus) getIntent().getSerializableExtra("OTConfirmStatus");
		month = otcs.getSalaryMonth();
		state = otcs.getConfirmStatus();
		// initView must run before initData, since the load results write into views found there;
		// both rely on month and state being set above.
		initView();
		initData();
	}
	
	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		overtime_agree_write=(Button) findViewById(R.id.overtime_agree_write);
		overtime_book_month = (TextView) findViewById(R.id.overtime_book_month);
		overtime_gridview = (MyGridView) findViewById(R.id.overtime_gridview);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("");
		// An empty confirm status hides the confirm button, so no identity check or submit can be
		// started from this screen.
		if(state.equals("")){
			if(overtime_agree_write!=null)
				overtime_agree_write.setVisibility(View.GONE);
		}
		btn_back.setOnClickListener(this);
		overtime_agree_write.setOnClickListener(this);
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			finish();
			break;
		case R.id.overtime_agree_write:
			checkPwd();
			break;
		}
	}
	
	private void checkPwd(){ 
		// A face-recognition menu code containing "1" opens the face check with request 178;
		// otherwise the salary password screen opens with RESULT_BOOK. On either path, submission
		// waits for onActivityResult.
		if(AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")){
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "F-JBTYS");
			intent.setClass(this, AtyCheckFaceLiving.class);
			startActivityForResult(intent, 178);
			overridePendingTransition(R.anim.face_bottom_in,R.anim.face_top_out);
		}else {
			Intent intent = new Intent();
			intent.setClass(AtyOverTimeAgreebook.this, SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", "AtyOverTimeAgreebook");
			startActivityForResult(intent, RESULT_BOOK);
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// RESULT_BOOK+0 is just 1. The password screen must also return result code 1; any other
		// result, including a cancel, leaves nothing submitted.
		case RESULT_BOOK+0:
			switch (resultCode) {
			case RESULT_BOOK:
				initSubmit();
				break;
			}
			break;
		// The face check path submits only when result code 11 comes back.
		case 178:
			switch (resultCode) {
			case 11:
				initSubmit();
				break;

			default:
				break;
			}
			break;
		}
	}

	private void initSubmit() {
		try {
			String uid=app.getUserId();
			// The template's placeholders are filled in this order: encrypted IMEI, user id,
			// month, then an empty string. Every value except the IMEI goes through ParamEncoder,
			// and all four are URL-encoded.
			String use = String.format(new UrlConfig().overtimeSubmitUrl,
					URLEncoder.encode(AppUtil
							.getEncryptedImei(AtyOverTimeAgreebook.this)),
					URLEncoder.encode(ParamEncoder.encode(uid)),
					
					URLEncoder.encode(ParamEncoder.encode(month)),
					
					URLEncoder.encode(ParamEncoder.encode("")));
			if (getNetworkstate()) {
				new SubmitTask().execute(use);
			} else {
				new NetworkErrorDialog(AtyOverTimeAgreebook.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void alertWriteBook() {
		String uid=app.getUserId();
		SignatureDialog dialog = new SignatureDialog(
				AtyOverTimeAgreebook.this, month, uid,"");
		dialog.setResultListener(new SignatureDialog.OnResultListener() {

			@Override
			public void onFinished(boolean isOK) {
				if (isOK) {
					if(overtime_agree_write!=null)
						overtime_agree_write.setVisibility(View.GONE);
				}
			}
		});
		dialog.showDialog();
	}

	private void initData() {
		overtime_book_month.setText(month);
		try {
			String uid=app.getUserId();
			// The book URL takes the encoded user id, the encoded month, a literal "1" and the
			// encrypted IMEI, in that order.
			String url = String.format(new UrlConfig().overtimeBookUrl,
					URLEncoder.encode(ParamEncoder.encode(uid)), URLEncoder
							.encode(ParamEncoder.encode(month)), "1", URLEncoder
							.encode(AppUtil
									.getEncryptedImei(AtyOverTimeAgreebook.this)));
			if (getNetworkstate()) {
				new LoadBookTask().execute(url);
			} else {
				new NetworkErrorDialog(AtyOverTimeAgreebook.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sends the confirmation and reports the outcome. The progress dialog is not cancelable, so
	 * the screen stays blocked until the task either finishes or is cancelled by its timer.
	 */
	class SubmitTask extends
			AsyncTask<String, Void, CommonResult> {

		SubmitTimer timer = null;
		ProgressDialog pd = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 * 1000 ms is ten minutes, ticking once a second; onFinish cancels the task if it
			// has not completed by then.
			timer = new AtyOverTimeAgreebook.SubmitTask.SubmitTimer(600 * 1000, 1000);
			timer.start();
			pd = new ProgressDialog(AtyOverTimeAgreebook.this, 3);
			pd.setMessage("");
			pd.setCancelable(false);
			pd.show();

		}

		@Override
		protected CommonResult doInBackground(
				String... params) {
			return submitBook(params);
		}

		/**
		 * An empty URL yields null, which showSubmitResult reports as a server error.
		 */
		protected CommonResult submitBook(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			CommonResult result = parser.submitSignConfirm(url);
			return result;
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			// Stopping the timer here keeps it from later calling cancel on a task that has
			// already finished.
			timer.cancel();

			if (pd.isShowing()) {
				pd.dismiss();
			}

			showSubmitResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			dismissProgress(result);
		}

		/**
		 * isOk "1" hides the confirm button and toasts the message. "5" opens a LogoutDialog whose
		 * confirm closes every activity of the app. Other values only toast the message, and a
		 * null result toasts the server error string.
		 */
		protected void showSubmitResult(CommonResult result) {
			if (result != null) {
				if(TextUtils.equals(result.getIsOk(), "1")){
					overtime_agree_write.setVisibility(View.GONE);
					ToastUtils.show(AtyOverTimeAgreebook.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog dialog = new LogoutDialog(
							AtyOverTimeAgreebook.this, result.getMsg());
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
				}else {
					ToastUtils.show(AtyOverTimeAgreebook.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyOverTimeAgreebook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void dismissProgress(CommonResult result) {
			timer.cancel();
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}

		class SubmitTimer extends CountDownTimer {
			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; it only marks the task, so
				// onCancelled(result) runs instead of onPostExecute once doInBackground returns.
				AtyOverTimeAgreebook.SubmitTask.this.cancel(false);
			}

		}

	}
	
	/**
	 * Loads the month's overtime data. Unlike SubmitTask it shows no progress dialog, and on
	 * timeout it still fills the grid from whatever result arrives.
	 */
	class LoadBookTask extends
			AsyncTask<String, Void, OverTimeBookBean> {

		BookTimer timer = null;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new AtyOverTimeAgreebook.LoadBookTask.BookTimer(600 * 1000, 1000);
			timer.start();
		}

		@Override
		protected OverTimeBookBean doInBackground(
				String... params) {
			return fetchBook(params);
		}

		protected OverTimeBookBean fetchBook(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser parser = new ResultParser();
			OverTimeBookBean bookBean = parser.parseOvertimeAgreeForm(url);
			return bookBean;
		}

		@Override
		protected void onPostExecute(OverTimeBookBean book) {
			super.onPostExecute(book);
			timer.cancel();

			showBook(book);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(OverTimeBookBean book) {
			// Runs when the timer has cancelled the task. The result is still drawn, but through
			// fillGridForMonth, which takes the first day from the month field rather than from
			// the first record.
			fillGridForMonth(book);
		}

		/**
		 * On "1", the first record's workdate is read as year from characters 0-3, month from 5-6
		 * and day from 8-9, then reparsed as yyyyMMdd, so get(0) needs at least one record. The
		 * "5" and other branches mirror showSubmitResult.
		 */
		protected void showBook(OverTimeBookBean book) {
			if (book != null) {
				if(TextUtils.equals(book.getIsOk(), "1")){
					List<CalendarInfo> list = book.getCalendarInfo();
					String month_01 = list.get(0).getWorkdate();
					String year = month_01.substring(0, 4);
					String month_02 = month_01.substring(5, 7);
					String day_ = month_01.substring(8, 10);
					String month = year + month_02 + day_;
					Calendar calendar = Calendar.getInstance();
					java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
							"yyyyMMdd");
					java.util.Date date = null;
					try {
						date = simpleDateFormat.parse(month);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					calendar.setTime(date);
					// weekday of the first day, Monday = 1 ... Sunday = 7
					int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					// With DAY_OF_WEEK, Sunday is 1 and Saturday is 7, so subtracting 1 leaves
					// Sunday as 0, which is remapped to 7. A month starting on a Wednesday gives 4
					// - 1 = 3, and the loop below adds two blank cells.
					int dayOfWeek = week == 0 ? 7 : week;
					List<CalendarInfo> dateList=new ArrayList<CalendarInfo>();
					// blank cells before the first day of the month
					for(int i=1;i<dayOfWeek;i++){
						CalendarInfo cInfo=new CalendarInfo();
						cInfo.setOvertimeHours("");
						cInfo.setWorkdate("");
						cInfo.setWorkDateType("1");
						dateList.add(cInfo);
					}
					for(int i=0;i<list.size();i++){
						CalendarInfo cInfo=new CalendarInfo();
						cInfo.setOvertimeHours(list.get(i).getOvertimeHours());
						// substring(8) keeps only the day digits of the work date as the cell
						// label.
						cInfo.setWorkdate(list.get(i).getWorkdate().substring(8));
						cInfo.setWorkDateType(list.get(i).getWorkDateType());
						dateList.add(cInfo);
					}
					// A new adapter is set on every load, replacing any earlier grid contents.
					overtime_gridview
							.setAdapter(new CalendarAdapter(
									getApplicationContext(),
									dateList, R.layout.aty_affirm_overtime_item));

				}else if(TextUtils.equals(book.getIsOk(), "5")){
					LogoutDialog dialog = new LogoutDialog(
							AtyOverTimeAgreebook.this, book.getMsg());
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
				}else {
					ToastUtils.show(AtyOverTimeAgreebook.this, book.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyOverTimeAgreebook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void fillGridForMonth(OverTimeBookBean book) {
			if (book != null) {
				if(TextUtils.equals(book.getIsOk(), "1")){
					List<CalendarInfo> list_book = book.getCalendarInfo();
					// Appending "01" to the month field gives the first day, parsed as yyyyMMdd.
					// Unlike showBook there is no "5" branch, so a logout status here only toasts
					// its message.
					String month = AtyOverTimeAgreebook.this.month + "01";

					Calendar calendar = Calendar.getInstance();
					java.text.SimpleDateFormat simpleDateFormat = new java.text.SimpleDateFormat(
							"yyyyMMdd");
					java.util.Date date = null;
					try {
						date = simpleDateFormat.parse(month);
					} catch (ParseException e) {
						e.printStackTrace();
					}
					calendar.setTime(date);
					// weekday of the first day, Monday = 1 ... Sunday = 7
					int week = calendar.get(Calendar.DAY_OF_WEEK) - 1;
					int dayOfWeek = week == 0 ? 7 : week;

					List<CalendarInfo> dateList=new ArrayList<CalendarInfo>();
					// blank cells before the first day of the month
					for(int i=1;i<dayOfWeek;i++){
						CalendarInfo cInfo=new CalendarInfo();
						cInfo.setOvertimeHours("");
						cInfo.setWorkdate("");
						cInfo.setWorkDateType("1");
						dateList.add(cInfo);
					}
					for(int i=0;i<list_book.size();i++){
						CalendarInfo cInfo=new CalendarInfo();
						cInfo.setOvertimeHours(list_book.get(i).getOvertimeHours());
						cInfo.setWorkdate(list_book.get(i).getWorkdate().substring(8));
						cInfo.setWorkDateType(list_book.get(i).getWorkDateType());
						dateList.add(cInfo);
					}
					overtime_gridview.setAdapter(new CalendarAdapter(getApplicationContext(), dateList,
							R.layout.aty_affirm_overtime_item));

				} else {
					ToastUtils.show(AtyOverTimeAgreebook.this, book.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyOverTimeAgreebook.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class BookTimer extends CountDownTimer {
			public BookTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Same cancellation as in SubmitTimer: the load keeps running, and its result goes
				// to onCancelled(book).
				AtyOverTimeAgreebook.LoadBookTask.this.cancel(false);
			}

		}

	}
}
