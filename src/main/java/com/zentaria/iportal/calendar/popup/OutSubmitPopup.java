/*
 * Shows a popup form for filing an out-of-office request and posts it to the server. setHost
 * builds the views, then AttendanceTask fetches the employee's details. On success it fills the
 * start and end dates and starts WorkTypeTask, which fills the default times and the work code.
 * The submit button checks the fields. Depending on mode, it either posts right away through
 * submit2 or opens a password or face activity; that activity's static listener callback stores
 * pwd and pwdType and then calls submit2. The popup must be set up through setHost before it is
 * shown, because the constructor creates no views.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.OutType;
import com.zentaria.iportal.calendar.bean.OutSubmit;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as its own click, dismiss, face-result and password-result listener, so every callback ends
 * up in this one instance and its shared fields.
 */
public class OutSubmitPopup extends PopupWindow implements View.OnClickListener,
		PopupWindow.OnDismissListener, AtyCheckFaceLiving.FaceResultListener,
		SalaryPwdLoginActivity.CalendarListener {
	private Activity activity;
	/**
	 * Date for the work-type lookup and for prefilling both date fields; it comes from the host
	 * first and is then replaced by each date picked.
	 */
	private String selectedDate;
	private String empNo;
	private View view;
	private ImageView btn_close;
	private TextView tv_01;
	private TextView tv_02;
	private TextView tv_03;
	private TextView tv_04;
	private TextView tv_05, tv_06, tv_07, tv_08, tv_09;
	private float density;
	private EditText reason;
	private Button btn_submit;
	private TextView tv_out_type;
	/**
	 * Written on the worker thread by the fetch methods and otherwise only passed back as the task
	 * result.
	 */
	private AbnormalAttendanceInfo mAttendance;
	private AbnormalWorkTypeInfo mWorkType;
	private ProgressDialog progressDialog;
	private AttendanceTask mAttendanceTask = null;
	private WorkTypeTask mWorkTypeTask = null;
	private ResultParser api;
	/**
	 * Set only just before submit2 runs, either to empty in mode "0" or from a verification
	 * callback, and sent as AccountPwd.
	 */
	private String pwd;
	private RelativeLayout rl_out_type;
	private List<OutType> outTypeList;
	private String outTypeId;
	private KeyUrl keyUrl;
	/**
	 * Chooses which verification path the submit button takes; a value other than "0", "1", "-1",
	 * "2" or "3" makes submit do nothing after the fields pass their checks.
	 */
	private String mode;
	private OutFormHost host;
	private String pwdType;
	/**
	 * Sent as the text "1" for PwdType when a password check, not a face check, calls back.
	 */
	private static final int DEFAULT_TYPE = 1;

	/**
	 * Reads only the screen density here; views, listeners and window size all wait for setHost.
	 */
	public OutSubmitPopup(Activity context, KeyUrl keyUrl, String mode) {
		super(context);
		this.activity = context;
		this.calendar = Calendar.getInstance();
		this.empNo = "";
		this.mWorkType = null;
		this.mAttendance = null;
		this.mWorkTypeTask = null;
		this.api = new ResultParser();
		this.pwd = "";
		this.outTypeId = "";
		this.outTypeList = null;
		this.keyUrl = keyUrl;
		this.mode = mode;
		density = context.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initViews(Activity context) {
		LayoutInflater inflater = context
				.getLayoutInflater();
		view = inflater.inflate(R.layout.aty_calendar_out_popupwindow, null);
		btn_close = (ImageView) view.findViewById(R.id.img_popup_close);
		tv_01 = (TextView) view.findViewById(R.id.tv_out_01);
		tv_02 = (TextView) view.findViewById(R.id.tv_out_02);
		tv_03 = (TextView) view.findViewById(R.id.tv_out_03);
		tv_04 = (TextView) view.findViewById(R.id.tv_out_04);
		tv_05 = (TextView) view.findViewById(R.id.tv_out_05);
		tv_06 = (TextView) view.findViewById(R.id.tv_out_06);
		tv_07 = (TextView) view.findViewById(R.id.tv_out_07);
		tv_08 = (TextView) view.findViewById(R.id.tv_out_08);
		tv_09 = (TextView) view.findViewById(R.id.tv_out_09);
		reason = (EditText) view.findViewById(R.id.et_out_10);
		btn_submit = (Button) view.findViewById(R.id.btn_submit);
		rl_out_type = (RelativeLayout) view.findViewById(R.id.rl_out_type);
		tv_out_type = (TextView) view.findViewById(R.id.tv_out_type);
		btn_close.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		tv_06.setOnClickListener(this);
		tv_07.setOnClickListener(this);
		tv_08.setOnClickListener(this);
		tv_09.setOnClickListener(this);
		rl_out_type.setOnClickListener(this);
		outTypeList = new ArrayList<>();
		outTypeList.add(new OutType("1", "园区公出单"));
		outTypeList.add(new OutType("2", "车间公出单"));
		tv_out_type.setText("园区公出单");
		outTypeId = "1";
		// Both listeners are static, so the popup set up or shown last receives the password and
		// face results until it is dismissed. Those callbacks are what call submit2() in modes
		// other than "0".
		SalaryPwdLoginActivity.calendarListener = this;
		AtyCheckFaceLiving.faceListener = this;
		setContentView(view);
	}

	/**
	 * Also stores empNo, which requestWorkType reads, so this must run before any work-type
	 * request. When keyUrl is null or its API market is "Y", the URL is the attendance template
	 * filled with the encrypted employee number and encrypted IMEI. Otherwise it is the keyUrl
	 * base followed by the API template, encrypted with the key. With no network, an error dialog
	 * is shown and no fields are ever filled.
	 */
	private void requestAttendance() {
		empNo = AppPrefs.userId(activity);
		String mUrl;
		if (keyUrl == null || keyUrl.getApiMarket().equals("Y")) {
			mUrl = String.format(new UrlConfig().attendanceUrl,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)));
		} else {
			mUrl = keyUrl.getGetUrl() + (String.format(new UrlConfig().attendanceApiUrl,
					URLEncoder.encode(AppUtil.encryptWithType(empNo,
							keyUrl.getKey()))));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			mAttendanceTask = new AttendanceTask();
			mAttendanceTask.execute(mUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Uses the same two URL schemes as requestAttendance, with the selected date added as a second
	 * encrypted value. It runs after attendance loads and again after every date pick.
	 */
	private void requestWorkType() {
		String workTypeUrlTemp;
		if (keyUrl == null || keyUrl.getApiMarket().equals("Y")) {
			workTypeUrlTemp = String.format(new UrlConfig().workTypeUrl,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.encrypt(selectedDate)),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)));
		} else {
			workTypeUrlTemp = keyUrl.getGetUrl()
					+ String.format(
					new UrlConfig().workTypeApiUrl,
					URLEncoder.encode(AppUtil.encryptWithType(
							empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithType(
							selectedDate, keyUrl.getKey())));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			mWorkTypeTask = new WorkTypeTask();
			mWorkTypeTask.execute(workTypeUrlTemp);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Builds StartTime and EndTime as date text, a space, then time text, taken straight from the
	 * four fields. The reply is decoded with the keyUrl key, or 0 when keyUrl is null. IsOk "1"
	 * shows the message and closes the popup; any other value shows the message and leaves the
	 * form open for another try. Every outcome hides the progress dialog.
	 */
	private void submit2() {
		showProgress();
		RestClient
				.builder()
				.param("Func", "HR-SaveAway")
				.param("EmpNo", AppPrefs.userId(activity))
				.param("StartTime",
						tv_06.getText().toString().trim() + " "
								+ tv_07.getText().toString().trim())
				.param("EndTime",
						tv_08.getText().toString().trim() + " "
								+ tv_09.getText().toString().trim())
				.param("Reason", reason.getText().toString().trim())
				.param("WorkCode", tv_04.getText().toString().trim())
				.param("FormId", "3555")
				.param("AccountPwd",pwd)
				.param("PwdType",pwdType)
				.param("OutType",outTypeId)
				.withKeyUrl(keyUrl)
				.setCallback(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						hideProgress();
						OutSubmit mOutSubmit = JSON.parseObject(
								AppUtil.getResultFieldWithType(response,
										keyUrl == null ? 0 : keyUrl.getKey()),
								OutSubmit.class);
						if (TextUtils.equals(mOutSubmit.getIsOk(), "1")) {
							ToastUtils.show(activity, mOutSubmit.getMsg(), Toast.LENGTH_LONG);
							dismiss();
						} else {
							ToastUtils.show(activity, mOutSubmit.getMsg(), Toast.LENGTH_LONG);
						}
					}

				}).setErrorCallback(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						hideProgress();
						ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
					}
				}).setFailureCallback(new FailureCallback() {
					@Override
					public void onFailure() {
						hideProgress();
						ToastUtils.show(activity, R.string.server_error, Toast.LENGTH_LONG);
					}
				}).builder().post();

	}

	/**
	 * The date is joined from the picker's numbers without padding, so day 5 becomes "5", not
	 * "05". Picking either the start or the end date re-runs the work-type lookup. That lookup
	 * overwrites both time fields and the work code, including times the user has already picked.
	 */
	private void showDatePicker(final TextView textView) {
		DatePickerDialog dialog = new DatePickerDialog(activity);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				String selectedDate = Integer.toString(year) + "-" + Integer.toString(month) + "-"
						+ Integer.toString(day);
				textView.setText(selectedDate);
				OutSubmitPopup.this.selectedDate = selectedDate;
				requestWorkType();
			}
		});
		dialog.show();
	}

	/**
	 * Joins hour and minute without padding, for example 8 and 5 as "8:5", then reparses that text
	 * and formats it with pattern HH:mm before writing it to the field that opened the dialog. Ids
	 * other than the two time fields are ignored.
	 */
	private void showTimePicker(final int viewId) {
		TimeWheelDialog dialog = new TimeWheelDialog(activity, viewId);
		dialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int hour, int minute) {
				String selectedDate = Integer.toString(hour) + ":" + Integer.toString(minute);
				// Replaces the shared calendar field, which is read only here.
				calendar = DateUtils.parseTime(selectedDate);
				switch (viewId) {
					case R.id.tv_out_07:
						tv_07.setText(DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "HH:mm"));
						break;
					case R.id.tv_out_09:
						tv_09.setText(DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "HH:mm"));
						break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Creates at most one dialog at a time, so a second submit while a request is pending shows
	 * nothing new.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showProgress() {
		if (progressDialog == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				progressDialog = new ProgressDialog(activity,ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setMessage("努力加载中，请稍后");
			progressDialog.show();
		}
	}

	/**
	 * Clears the field so that the next showProgress builds a fresh dialog instead of skipping.
	 */
	private void hideProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * A null host stores nothing else and leaves the popup with no content view. Each non-null
	 * call inflates the views again, re-registers the static listeners and sends a new attendance
	 * request.
	 */
	public void setHost(OutFormHost host) {
		this.host = host;
		if (this.host != null) {
			selectedDate = this.host.getDate();
			initViews(activity);
			this.requestAttendance();
			setupWindow();
		}
	}

	/**
	 * Width is the first stored screen value minus one dp in pixels: for example 1080 at density 3
	 * gives 1077. If reading that value throws, the method returns at once, leaving height, focus,
	 * touch handling, animation, background and the dismiss listener unset.
	 */
	private void setupWindow() {
		try {
			int mWidth = App.getInstance().getIndexList().get(0);
			int width = (int) (mWidth - 1.0f * density);
			setWidth(width);
		} catch (Exception e) {
			return;
		}
		// Integer division comes first: 1920 / 5 = 384, times 4 = 1536, which is four fifths of
		// the second stored value.
		setHeight(App.getInstance().getIndexList().get(1) / 5 * 4);
		setFocusable(true);
		setOutsideTouchable(true);
		// Consumes every touch on the root view, and a finger lifted above the top of ll_share
		// closes the popup, so that strip acts like a tap-outside area.
		view.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				int height = OutSubmitPopup.this.view.findViewById(R.id.ll_share).getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getY() < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		setAnimationStyle(R.style.take_photo_anim);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity behind the popup, and re-registers the static listeners once views
		// exist, so that the popup shown last receives the verification results.
		setWindowAlpha(0.6f);
		if (view != null) {
			SalaryPwdLoginActivity.calendarListener = this;
			AtyCheckFaceLiving.faceListener = this;
		}
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		// Clears each static listener only if it still points here, so a newer popup's
		// registration is kept.
		this.setWindowAlpha(1.0f);
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

	/**
	 * Exactly 1 removes the dim-behind flag, and any other alpha adds it; the value is applied to
	 * the whole activity window.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = alpha;
		if (alpha == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		// The submit checks run in order: start date and time, then end date and time, then the
		// reason, and only the first missing one is reported. No check compares the end time with
		// the start time.
		switch (v.getId()) {
			case R.id.btn_submit:
				if (!TextUtils.isEmpty(tv_06.getText().toString().trim())
						&& !TextUtils.isEmpty(tv_07.getText().toString().trim())) {
					if (TextUtils.isEmpty(tv_08.getText().toString().trim())
							|| TextUtils.isEmpty(tv_09.getText().toString()
							.trim())) {
						ToastUtils.show(activity, "请填写结束时间", Toast.LENGTH_LONG);
					} else {
						if (TextUtils.isEmpty(reason.getText().toString().trim())) {
							ToastUtils.show(activity, "请填写公出说明", Toast.LENGTH_LONG);
							// Leaves the switch so that an empty reason never reaches the mode
							// branches.
							break;
						}
						if (TextUtils.equals(mode, "0")) {
							// Mode "0" needs no verification and posts with an empty password and
							// type "0".
							pwd = "";
							pwdType = "0";
							submit2();
						} else if (TextUtils.equals(mode, "1") || TextUtils.equals(mode, "-1")) {
							// Only opens the password screen; submitting happens later, in
							// onVerified, if that screen calls back.
							Intent it = new Intent();
							it.setClass(activity,SalaryPwdLoginActivity.class);
							it.putExtra("FLAG","AtyVacateSubmit");
							activity.startActivity(it);
						} else if (TextUtils.equals(mode, "2")) {
							Intent intent = new Intent();
							intent.putExtra("TYPEFACE", "F-WTGC");
							intent.setClass(activity, AtyCheckFaceLiving.class);
							activity.startActivity(intent);

						} else if (TextUtils.equals(mode, "3")) {
							// Differs from mode "2" only by the extra NATIVEONLYFACE flag.
							Intent intent = new Intent();
							intent.putExtra("TYPEFACE", "F-WTGC");
							intent.setClass(activity, AtyCheckFaceLiving.class);
							intent.putExtra("NATIVEONLYFACE", true);
							activity.startActivity(intent);

						}
					}
				} else {
					ToastUtils.show(activity, "请填写开始时间", Toast.LENGTH_LONG);
				}
				break;
			case R.id.img_popup_close:
				dismiss();
				break;
			case R.id.rl_out_type:
				showOutTypeList(outTypeList);
				break;
			case R.id.tv_out_06:
				showDatePicker(tv_06);
				break;
			case R.id.tv_out_07:
				showTimePicker(R.id.tv_out_07);
				break;
			case R.id.tv_out_08:
				showDatePicker(tv_08);
				break;
			case R.id.tv_out_09:
				showTimePicker(R.id.tv_out_09);
				break;
		}
	}

	/**
	 * The dialog hands back a plain Object, which onOutTypeSelected checks before use.
	 */
	private void showOutTypeList(Object mListObj) {
		List<?> list = (List<?>) mListObj;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(activity, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object leave) {
				OutSubmitPopup.this.onOutTypeSelected(leave);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	@Override
	public void onDismissed() {

	}

	/**
	 * 验证完密码回调
	 */
	@Override
	public void onFaceResult(String pwd, String pwdType) {
		// Keeps the type that the face activity reports instead of DEFAULT_TYPE, then posts
		// straight away.
		this.pwd = pwd;
		this.pwdType = pwdType;
		this.submit2();
	}

	@Override
	public void onVerified(String pwd) {
		this.pwd = pwd;
		this.pwdType = DEFAULT_TYPE+"";
		this.submit2();
	}

	/**
	 * Anything that is not an OutType is ignored, so the previous type and id stay in force.
	 */
	private void onOutTypeSelected(Object target) {
		if (target instanceof OutType) {
			OutType type = (OutType) target;
			tv_out_type.setText(type.getOutType());
			outTypeId = type.getOutTypeId();
		}
	}

	/**
	 * Holds its own progress dialog, separate from the one used by submit2, shown before the fetch
	 * and closed in showAttendance.
	 */
	protected class AttendanceTask extends AsyncTask<String, Void, Object> {
		ProgressDialog progressDialog;

		@Override
		protected Object doInBackground(String... params) {
			return fetchAttendance(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showAttendance((AbnormalAttendanceInfo) result);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
		}

		protected AbnormalAttendanceInfo fetchAttendance(
				String... urls) {
			mAttendance = api.parseAbnormalAttendance(urls[0]);
			return mAttendance;
		}

		/**
		 * IsOk "1" fills the employee fields and both dates and then chains the work-type request.
		 * "0" shows the server message; any other non-empty value shows nothing. An empty IsOk
		 * shows a no-data message, and a null result, which the parser returns on failure, shows
		 * the server error.
		 */
		protected void showAttendance(
				AbnormalAttendanceInfo result) {
			progressDialog.dismiss();
			if (result != null) {
				if (!TextUtils.isEmpty(result.getIsOk())) {
					if (TextUtils.equals("1", result.getIsOk())) {
						tv_01.setText(result.getEmpNo());
						tv_02.setText(result.getEmpName());
						tv_03.setText(result.getDeptName());
						tv_06.setText(selectedDate);
						tv_08.setText(selectedDate);
						requestWorkType();
					} else if (TextUtils.equals("0", result.getIsOk())) {
						ToastUtils.show(activity, result.getMsg());
					}
				} else {
					ToastUtils.show(activity, "无数据");
				}
			} else {
				ToastUtils.show(activity, activity.getString(R.string.server_error));
			}
		}

	}

	/**
	 * Runs with no progress dialog, so a slow reply just leaves the time fields as they were.
	 */
	protected class WorkTypeTask extends AsyncTask<String, Void, Object> {
		@Override
		protected Object doInBackground(String... params) {
			return fetchWorkType(params);
		}

		@Override
		protected void onPostExecute(Object result) {
			showWorkType((AbnormalWorkTypeInfo) result);
		}

		protected AbnormalWorkTypeInfo fetchWorkType(
				String... urls) {
			mWorkType = api.parseAbnormalWorkType(urls[0]);
			return mWorkType;
		}

		/**
		 * The start-time field gets StartTimeF and the end-time field gets EndTimeS. The summary
		 * joins five times as "F-F S-S T", using both pairs and the single third start. The work
		 * code written here is what submit2 sends as WorkCode.
		 */
		protected void showWorkType(AbnormalWorkTypeInfo result) {
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					tv_07.setText(result.getStartTimeF());
					tv_09.setText(result.getEndTimeS());
					tv_04.setText(result.getHwtCode());
					tv_05.setText(result.getStartTimeF()
							+ "-" + result.getEndTimeF() + " "
							+ result.getStartTimeS() + "-"
							+ result.getEndTimeS() + " "
							+ result.getStartTimeT());
				} else if (TextUtils.equals("0", result.getIsOk())) {
					ToastUtils.show(activity, "获取数据失败");
				} else if (TextUtils.equals("2", result.getIsOk())) {
					ToastUtils.show(activity, result.getMsg());
				}
			} else {
				ToastUtils.show(activity, activity.getString(R.string.server_error));
			}
		}
	}

	/**
	 * Created in the constructor and replaced on each time pick.
	 */
	private Calendar calendar;

	/**
	 * Of these methods, only getDate is called here, by setHost, to seed the selected date.
	 */
	public interface OutFormHost {

		int getMode();

		void setMode(int mode);

		String getDate();
	}
}
