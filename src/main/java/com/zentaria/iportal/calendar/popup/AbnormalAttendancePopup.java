/*
 * Shows a popup form for filing an abnormal-attendance record. Calling setDataSource with a
 * non-null source inflates the form and starts LoadTask; when that load succeeds it fills in the
 * employee fields and the default options, then starts WorkTypeTask for the selected date.
 * Submitting checks the form and then either sends it at once or first opens a password or
 * face-check screen. That screen's result comes back through a static listener field and ends in
 * submitToServer, which runs SubmitTask under a ten-minute timer. The background tasks store
 * attendanceInfo and workTypeInfo in fields, and both must be loaded before any submit is sent.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.adapter.SimpleTextAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalReason;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CardType;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * Acts as the listener for its own views, for its own dismissal, and for the password and face
 * verification callbacks, so every user action and verification result comes back through this one
 * object.
 */
public class AbnormalAttendancePopup extends PopupWindow implements View.OnClickListener, PopupWindow.OnDismissListener,
		AtyCheckFaceLiving.FaceResultListener, SalaryPwdLoginActivity.CalendarListener {

	/**
	 * Request code passed to startActivityForResult when the password screen is opened for submit
	 * modes "1" and "-1".
	 */
	private static final int REQUEST_CODE_PASSWORD = 1;

	private Activity activity;
	private KeyUrl keyUrl;
	/**
	 * Chooses the verification step in checkAndSubmit: "0" submits directly, "1" and "-1" open the
	 * password screen, "2" and "3" open the face check; any other value makes the submit button do
	 * nothing after validation.
	 */
	private String submitMode;

	/**
	 * Screen density, read once in the constructor and used in setupWindow to take one
	 * density-scaled unit off the popup width.
	 */
	private float density;

	private View contentView;

	private ScrollView scrollView;
	private TextView scrollHintView;
	private ImageView closeImage;

	private TextView empNoText, empNameText, deptNameText;
	private TextView workDateText;
	private TextView cardTypeText;
	private TextView hwtCodeText;
	private TextView workTimeText;

	private TextView startDateText;
	private TextView startTimeText;

	private TextView reasonText;
	private EditText remarkInput;

	private TextView spareTextA, spareTextB, spareTextC, spareTextD;

	private Button submitButton;

	private ResultParser api = new ResultParser();
	/**
	 * Written by LoadTask.doInBackground on a background thread and read by submitToServer, which
	 * refuses to submit while it or workTypeInfo is still null.
	 */
	private AbnormalAttendanceInfo attendanceInfo = null;
	private AbnormalWorkTypeInfo workTypeInfo = null;

	private List<CardType> cardTypes = null;
	private List<AbnormalReason> reasons = null;

	/**
	 * Filled from AppPrefs when loading starts and then reused in every later request URL.
	 */
	private String empNo = "";
	/**
	 * Holds the id of the current choice; it starts as the first list entry after loading and
	 * changes only through onOptionPicked.
	 */
	private String cardTypeId = "";
	private String reasonId = "";

	/**
	 * Date taken from the data source; it pre-fills both date fields and is used for the first
	 * work-type request.
	 */
	private String selectedDate;

	private LoadTask loadTask = null;
	/**
	 * Kept in a field so that loadWorkType can cancel an earlier request before starting a new
	 * one.
	 */
	private WorkTypeTask workTypeTask = null;
	private SimpleTextAdapter<CardType> cardTypeAdapter;
	private SimpleTextAdapter<AbnormalReason> reasonAdapter;

	private AbnormalDataSource dataSource;

	/**
	 * Holds the last time picked in showTimePicker; nothing else in this class reads it.
	 */
	private Calendar calendar = Calendar.getInstance();

	/**
	 * Set just before a list dialog opens, so onOptionPicked knows which field the picked item
	 * belongs to.
	 */
	public int pickTarget = 0;
	public final int CARD_TYPE_PICK = 11;
	public final int REASON_PICK = 12;

	/**
	 * Set together with faceType right before submitToServer: empty for direct submits, or the
	 * value returned by the password or face check.
	 */
	private String verifyCode = "";

	private String faceType;

	/**
	 * Only stores its arguments; no views exist until setDataSource is called with a non-null
	 * source, so call that before showing the popup.
	 */
	public AbnormalAttendancePopup(Activity context, KeyUrl keyUrl, String submitMode) {
		super(context);
		this.activity = context;
		this.keyUrl = keyUrl;
		this.submitMode = submitMode;
		this.density = context.getResources().getDisplayMetrics().density;
	}

	@SuppressLint("InflateParams")
	private void initViews(Activity context) {
		contentView = context.getLayoutInflater().inflate(R.layout.aty_calendar_abnormal_popupwindow, null);

		closeImage = (ImageView) contentView.findViewById(R.id.img_popup_close);
		empNoText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_01);
		empNameText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_02);
		deptNameText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_03);
		workDateText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_04);
		cardTypeText = (TextView) contentView.findViewById(R.id.sp_abnormal_reply_form_05);
		hwtCodeText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_06);
		workTimeText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_07);

		reasonText = (TextView) contentView.findViewById(R.id.sp_abnormal_reply_form_12);

		startDateText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_13);
		startTimeText = (TextView) contentView.findViewById(R.id.tv_abnormal_reply_form_14);

		remarkInput = (EditText) contentView.findViewById(R.id.et_abnormal_reply_form_15);
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);

		scrollHintView = (TextView) contentView.findViewById(R.id.tv_s);
		scrollView = (ScrollView) contentView.findViewById(R.id.scrollView_abnormal);

		submitButton.setOnClickListener(this);
		workDateText.setOnClickListener(this);

		startDateText.setOnClickListener(this);
		startTimeText.setOnClickListener(this);

		cardTypeText.setOnClickListener(this);
		reasonText.setOnClickListener(this);
		closeImage.setOnClickListener(this);

		// 配置验证结果监听
		SalaryPwdLoginActivity.calendarListener = this;
		// These are static fields, so only the most recently built popup receives password and
		// face results until it is dismissed; building another popup replaces this one's registration.
		AtyCheckFaceLiving.faceListener = this;

		// When the soft keyboard opens, shows the hint, scrolls to the bottom and gives focus to
		// the remark box so that it stays visible above the keyboard.
		new KeyboardHeightWatcher(context).setListener(new KeyboardHeightWatcher.KeyboardListener() {
			@Override
			public void onKeyboardShown(int height) {
				scrollHintView.setVisibility(View.VISIBLE);
				scrollView.fullScroll(ScrollView.FOCUS_DOWN);
				remarkInput.setFocusable(true);
				remarkInput.setFocusableInTouchMode(true);
				remarkInput.requestFocus();
			}

			@Override
			public void onKeyboardHidden(int height) {
				scrollHintView.setVisibility(View.GONE);
			}
		});

		setContentView(contentView);
	}

	/**
	 * Builds the views, starts loading and sets up the window in that order, because setupWindow
	 * attaches a touch listener to contentView, which initViews creates; a null source leaves the
	 * popup empty.
	 */
	public void setDataSource(AbnormalDataSource dataSource) {
		this.dataSource = dataSource;
		if (this.dataSource != null) {
			this.selectedDate = this.dataSource.getSelectedDate();
			initViews(activity);
			loadAbnormalInfo();
			setupWindow();
		}
	}

	/**
	 * 加载异常出勤相关信息
	 */
	private void loadAbnormalInfo() {
		// Two URL shapes are used here and in every request below: with a keyUrl whose API market
		// is not "Y", keyUrl's base URL plus a path whose values are encrypted with keyUrl's key;
		// otherwise a full URL template with values passed through AppUtil.encrypt plus an
		// encrypted device IMEI.
		empNo = AppPrefs.userId(activity);

		String dateUrl = "";
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			dateUrl = keyUrl.getGetUrl()
					+ String.format(new ApiEndpoints().abnormalInfoPath,
					URLEncoder.encode(AppUtil.encryptWithKey(empNo, keyUrl.getKey())));
		} else {
			dateUrl = String.format(new ApiEndpoints().abnormalInfoUrl,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}

		// Without a network connection only an error dialog is shown, so the form stays empty and
		// attendanceInfo stays null.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			loadTask = new LoadTask();
			loadTask.execute(dateUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * The target id is passed only to TimeWheelDialog; the picked time is always written to
	 * startTimeText.
	 */
	private void showTimePicker(final int target) {
		TimeWheelDialog dialog = new TimeWheelDialog(activity, target);
		dialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int hour, int minute) {
				// The hour and minute are joined without padding, parsed into a Calendar and
				// formatted again with the HH:mm pattern, so the field shows the formatted time
				// rather than the raw joined string.
				String timeString = Integer.toString(hour) + ":" + Integer.toString(minute);
				calendar = DateUtils.parseTime(timeString);
				String stringFormat = DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "HH:mm");
				startTimeText.setText(stringFormat);
			}
		});
		dialog.show();
	}

	/**
	 * Used for the work date: besides writing the date, every pick reloads the shift information
	 * for that date.
	 */
	private void showDatePicker(final TextView target) {
		DatePickerDialog dialog = new DatePickerDialog(activity);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				// Fields are joined unpadded with hyphens, exactly as the dialog returns them;
				// this same string is shown, sent to the work-type request and later submitted.
				String select = Integer.toString(year) + "-" +
						Integer.toString(month) + "-" +
						Integer.toString(day);
				target.setText(select);

				loadWorkType(select);
			}
		});
		dialog.show();
	}

	/**
	 * Builds the work-type URL for the given date in the same two shapes as loadAbnormalInfo,
	 * sending the employee number together with the date.
	 */
	private void loadWorkType(String date) {
		String workTypeUrl = "";
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			workTypeUrl = keyUrl.getGetUrl()
					+ String.format(new ApiEndpoints().abnormalWorkTypePath,
					URLEncoder.encode(AppUtil.encryptWithKey(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(date, keyUrl.getKey())));
		} else {
			workTypeUrl = String.format(new ApiEndpoints().abnormalWorkTypeUrl,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.encrypt(date)),
					URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}

		if (NetworkUtils.isNetworkAvailable(activity)) {
			// Cancelling the earlier request keeps its onPostExecute from running, so a slow older
			// response cannot write over the fields after a newer date has been picked.
			if (workTypeTask != null) {
				workTypeTask.cancel(true);
			}
			workTypeTask = new WorkTypeTask();
			workTypeTask.execute(workTypeUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Only the work date and the remark are required here; card type, reason and start time go out
	 * as they currently are.
	 */
	private void checkAndSubmit() {
		String workDate = workDateText.getText().toString().trim();
		String remark = remarkInput.getText().toString().trim();
		String startTime = startDateText.getText().toString().trim() + " " +
				startTimeText.getText().toString().trim();

		if (TextUtils.isEmpty(workDate)) {
			ToastUtils.showToast(activity, "请选择工作日期");
			return;
		}

		if (TextUtils.isEmpty(remark)) {
			ToastUtils.showToast(activity, "请填写备注");
			return;
		}

		// Mode "0" submits at once, with an empty verification code and face type "0".
		if (TextUtils.equals(submitMode, "0")) {
			verifyCode = "";
			faceType = "0";
			submitToServer();
		} else if (TextUtils.equals(submitMode, "1") || TextUtils.equals(submitMode, "-1")) {
			Intent intent = new Intent();
			intent.setClass(activity, SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", "AtyVacateSubmit");
			activity.startActivityForResult(intent, REQUEST_CODE_PASSWORD);
		} else if (TextUtils.equals(submitMode, "2")) {
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "F-WXYC");
			intent.setClass(activity, AtyCheckFaceLiving.class);
			activity.startActivity(intent);
		} else if (TextUtils.equals(submitMode, "3")) {
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "F-WXYC");
			intent.setClass(activity, AtyCheckFaceLiving.class);
			intent.putExtra("NATIVEONLYFACE", true);
			activity.startActivity(intent);
		}
	}

	/**
	 * Reads the form again instead of taking values from checkAndSubmit, because it may run later,
	 * after a verification screen has returned.
	 */
	private void submitToServer() {
		String workDate = workDateText.getText().toString().trim();
		String remark = remarkInput.getText().toString().trim();
		String startTime = startDateText.getText().toString().trim() + " " +
				startTimeText.getText().toString().trim();

		// Both loads must have finished, since the URL includes the employee name, department,
		// factory, approval level and weekend flag taken from them.
		if (attendanceInfo == null || workTypeInfo == null) {
			ToastUtils.showToast(activity, activity.getString(R.string.server_error));
			return;
		}

		String submitUrl = "";
		// The keyed branch sends twelve values; the template branch below also adds the device
		// IMEI, the verification code and the face type.
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			submitUrl = keyUrl.getGetUrl()
					+ String.format(new ApiEndpoints().abnormalSubmitPath,
					URLEncoder.encode(AppUtil.encryptWithKey(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(attendanceInfo.getEmpName(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(workDate, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(cardTypeId, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(reasonId, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(remark, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(startTime, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(attendanceInfo.getIsZusign(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(workTypeInfo.getIsWeekend(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(attendanceInfo.getDeptId(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(attendanceInfo.getWorkFactory(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithKey(attendanceInfo.getApproveLevel(), keyUrl.getKey())));
		} else {
			submitUrl = String.format(new ApiEndpoints().abnormalSubmitUrl,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.encrypt(attendanceInfo.getEmpName())),
					URLEncoder.encode(AppUtil.encrypt(workDate)),
					URLEncoder.encode(AppUtil.encrypt(cardTypeId)),
					URLEncoder.encode(AppUtil.encrypt(reasonId)),
					URLEncoder.encode(AppUtil.encrypt(remark)),
					URLEncoder.encode(AppUtil.encrypt(startTime)),
					URLEncoder.encode(AppUtil.encrypt(attendanceInfo.getIsZusign())),
					URLEncoder.encode(AppUtil.encrypt(workTypeInfo.getIsWeekend())),
					URLEncoder.encode(AppUtil.encrypt(attendanceInfo.getDeptId())),
					URLEncoder.encode(AppUtil.encrypt(attendanceInfo.getWorkFactory())),
					URLEncoder.encode(AppUtil.encrypt(attendanceInfo.getApproveLevel())),
					URLEncoder.encode(AppUtil.getEncryptedImei(activity)),
					URLEncoder.encode(AppUtil.encrypt(verifyCode)),
					URLEncoder.encode(AppUtil.encrypt(faceType)));
		}

		if (NetworkUtils.isNetworkAvailable(activity)) {
			SubmitTask task = new SubmitTask();
			task.execute(submitUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Same date format as showDatePicker, but it only writes the text and starts no work-type
	 * reload; it is used for the start date.
	 */
	private void pickDateOnly(final TextView target) {
		DatePickerDialog dialog = new DatePickerDialog(activity);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int day) {
				String select = Integer.toString(year) + "-" +
						Integer.toString(month) + "-" +
						Integer.toString(day);
				target.setText(select);
			}
		});
		dialog.show();
	}

	/**
	 * Clears the dates, times, shift code and remark but keeps the employee fields, the card type,
	 * the reason and their ids, so another entry only needs a new date and remark.
	 */
	private void clearForm() {
		workDateText.setText("");
		hwtCodeText.setText("");
		workTimeText.setText("");
		startDateText.setText("");
		startTimeText.setText("");
		remarkInput.setText("");
	}

	/**
	 * Sizes and configures the window from values cached in the App instance (index 0 for width,
	 * index 1 for height).
	 */
	private void setupWindow() {

		try {
			// Width is that value minus one density unit, for example 1080 with density 3 gives
			// 1077; if this throws, the method returns at once and none of the later setup is
			// applied.
			setWidth((int) (App.getInstance().getIndexList().get(0) - 1.0f * density));
		} catch (Exception e) {
			return;
		}
		// Integer division runs before the multiply, so a value of 1920 gives 1920 / 5 = 384, then
		// 384 * 4 = 1536 pixels, four fifths of the value.
		setHeight(App.getInstance().getIndexList().get(1) / 5 * 4);

		setFocusable(true);
		setOutsideTouchable(true);

		// 点击表单上方区域时关闭弹窗
		contentView.setOnTouchListener(new View.OnTouchListener() {
			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = contentView.findViewById(R.id.ll_share).getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the content view itself,
				// including ones that do not lead to a dismiss.
				return true;
			}
		});

		setAnimationStyle(R.style.take_photo_anim);
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity before the popup appears; onDismiss sets the value back to 1.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		// Each listener is cleared only if it still points at this popup, so dismissing an older
		// popup does not remove the registration of a newer one.
		setWindowAlpha(1f);
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

	/**
	 * Sets the alpha of the activity window; only the exact value 1f clears FLAG_DIM_BEHIND, and
	 * any other value adds it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha;
		if (alpha == 1f) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(params);
	}

	@SuppressWarnings("unchecked")
	private void showOptionList(Object object) {
		List list = (List) object;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(activity, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object item) {
				onOptionPicked(item);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Writes the picked item's text and id into the field chosen by pickTarget; a value that
	 * matches neither constant, such as the initial 0, changes nothing.
	 */
	private void onOptionPicked(Object item) {
		switch (pickTarget) {
			case CARD_TYPE_PICK: {
				if (item instanceof CardType) {
					CardType cardType = (CardType) item;
					cardTypeText.setText(cardType.getCardType());
					cardTypeId = cardType.getCardTypeId();
				}
				break;
			}
			case REASON_PICK: {
				if (item instanceof AbnormalReason) {
					AbnormalReason reason = (AbnormalReason) item;
					reasonText.setText(reason.getReason());
					reasonId = reason.getReasonId();
				}
				break;
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.tv_abnormal_reply_form_04: {
				showDatePicker(workDateText);
				break;
			}

			// 异常类型
			case R.id.sp_abnormal_reply_form_05: {
				// Both option lists stay null until LoadTask succeeds, so before that, or when a
				// list is empty, tapping these fields does nothing.
				if (cardTypes != null && cardTypes.size() > 0) {
					pickTarget = CARD_TYPE_PICK;
					showOptionList(cardTypes);
				}
				break;
			}

			// 异常原因
			case R.id.sp_abnormal_reply_form_12: {
				if (reasons != null && reasons.size() > 0) {
					pickTarget = REASON_PICK;
					showOptionList(reasons);
				}
				break;
			}


			// The start date only changes the submitted start time; unlike the work date, it does
			// not reload the shift.
			case R.id.tv_abnormal_reply_form_13: {
				pickDateOnly(startDateText);
				break;
			}

			case R.id.tv_abnormal_reply_form_14: {
				showTimePicker(R.id.tv_abnormal_reply_form_14);
				break;
			}

			case R.id.img_popup_close: {
				dismiss();
				break;
			}

			case R.id.btn_submit: {
				checkAndSubmit();
				break;
			}
		}
	}

	@Override
	public void onFaceResult(String result, String faceType) {
		verifyCode = result;
		this.faceType = faceType;
		submitToServer();
	}

	@Override
	public void onVerified(String verifyCode) {
		this.verifyCode = verifyCode;
		this.faceType = "1";
		submitToServer();
	}

	@Override
	public void onDismissed() {

	}

	/**
	 * Fetches the employee's attendance details; it stores them in attendanceInfo in the
	 * background and then fills the form on the UI thread.
	 */
	class LoadTask extends AsyncTask<String, Void, AbnormalAttendanceInfo> {

		ProgressDialog progressDialog;

		@Override
		protected AbnormalAttendanceInfo doInBackground(String... params) {
			String url = params[0];
			attendanceInfo = api.parseAbnormalAttendance(url);
			return attendanceInfo;
		}

		@Override
		protected void onPostExecute(AbnormalAttendanceInfo attendanceInfo) {
			onAttendanceLoaded(attendanceInfo);
		}

		@Override
		protected void onPreExecute() {
			progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载...");
			progressDialog.show();
		}

		/**
		 * Outcomes: null shows a server error; an empty isOk shows "no data"; "1" fills the form;
		 * "0" shows the server message; any other isOk value only closes the progress dialog.
		 */
		protected void onAttendanceLoaded(AbnormalAttendanceInfo attendanceInfo) {
			progressDialog.dismiss();
			if (attendanceInfo != null) {
				if (!TextUtils.isEmpty(attendanceInfo.getIsOk())) {// 返回检查
					if (TextUtils.equals("1", attendanceInfo.getIsOk())) {
						cardTypes = attendanceInfo.getCardTypes();
						reasons = attendanceInfo.getReasons();

						empNoText.setText(attendanceInfo.getEmpNo());
						empNameText.setText(attendanceInfo.getEmpName());
						deptNameText.setText(attendanceInfo.getDeptName());

						// The first card type and the first reason become the defaults, so a
						// submit made without opening the lists still carries ids.
						if (cardTypes != null && cardTypes.size() > 0) {
							cardTypeId = cardTypes.get(0).getCardTypeId();
							cardTypeText.setText(cardTypes.get(0).getCardType());
						}

						if (reasons != null && reasons.size() > 0) {
							reasonId = reasons.get(0).getReasonId();
							reasonText.setText(reasons.get(0).getReason());
						}

						// Both date fields start on the date from the data source; the chained
						// request below loads the shift for that same date.
						workDateText.setText(selectedDate);
						startDateText.setText(selectedDate);

						// Repeats the URL building in loadWorkType but starts the task without
						// cancelling an earlier one, since this is the first work-type request.
						String workTypeUrl = "";
						if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
							workTypeUrl = keyUrl.getGetUrl()
									+ String.format(new ApiEndpoints().abnormalWorkTypePath,
									URLEncoder.encode(AppUtil.encryptWithKey(empNo, keyUrl.getKey())),
									URLEncoder.encode(AppUtil.encryptWithKey(selectedDate, keyUrl.getKey())));
						} else {
							workTypeUrl = String.format(new ApiEndpoints().abnormalWorkTypeUrl,
									URLEncoder.encode(AppUtil.encrypt(empNo)),
									URLEncoder.encode(AppUtil.encrypt(selectedDate)),
									URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
						}

						if (NetworkUtils.isNetworkAvailable(activity)) {
							workTypeTask = new WorkTypeTask();
							workTypeTask.execute(workTypeUrl);
						} else {
							new NetworkErrorDialog(activity).show();
						}
					} else if (TextUtils.equals("0", attendanceInfo.getIsOk())) {
						ToastUtils.showToast(activity, attendanceInfo.getMsg());
					}
				} else {
					ToastUtils.showToast(activity, "无数据");
				}
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.server_error));
			}
		}
	}

	/**
	 * Fetches shift details for one date into workTypeInfo; the weekend flag it holds is part of
	 * every submit.
	 */
	class WorkTypeTask extends AsyncTask<String, Void, AbnormalWorkTypeInfo> {

		@Override
		protected AbnormalWorkTypeInfo doInBackground(String... params) {
			String url = params[0];
			workTypeInfo = api.parseAbnormalWorkType(url);
			return workTypeInfo;
		}

		@Override
		protected void onPostExecute(AbnormalWorkTypeInfo workTypeInfo) {
			onWorkTypeLoaded(workTypeInfo);
		}

		/**
		 * isOk "1" fills the start time and shift fields, "2" shows the server message and clears
		 * the shift fields, "0" shows a generic failure, and null shows a server error.
		 */
		protected void onWorkTypeLoaded(AbnormalWorkTypeInfo workTypeInfo) {
			if (workTypeInfo != null) {
				if (TextUtils.equals("1", workTypeInfo.getIsOk())) {
					startTimeText.setText(workTypeInfo.getStartTimeF());
					hwtCodeText.setText(workTypeInfo.getHwtCode());

					// Produces "first start-first end second start-second end third start", for
					// example 08:00-12:00 13:00-17:30 18:00; empty parts leave bare hyphens and
					// spaces.
					StringBuilder workTimeBuilder = new StringBuilder();
					workTimeBuilder.append(workTypeInfo.getStartTimeF())
							.append("-")
							.append(workTypeInfo.getEndTimeF())
							.append(" ")
							.append(workTypeInfo.getStartTimeS())
							.append("-")
							.append(workTypeInfo.getEndTimeS())
							.append(" ")
							.append(workTypeInfo.getStartTimeT());
					workTimeText.setText(workTimeBuilder.toString());
				} else if (TextUtils.equals("0", workTypeInfo.getIsOk())) {
					ToastUtils.showToast(activity, "获取数据失败");
				} else if (TextUtils.equals("2", workTypeInfo.getIsOk())) {
					ToastUtils.showToast(activity, workTypeInfo.getMsg());
					hwtCodeText.setText("");
					workTimeText.setText("");
				}
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.server_error));
			}
		}
	}


	/**
	 * Sends the form; a timeout timer and a progress dialog run from onPreExecute until the result
	 * is handled.
	 */
	class SubmitTask extends AsyncTask<String, Void, CommonResult> {

		ProgressDialog progressDialog;
		TimeoutTimer timeoutTimer;

		SweetAlertDialog sweetAlertDialog = null;

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitRequest(params);
		}

		@Override
		protected void onPostExecute(CommonResult commonResult) {
			onSubmitResult(commonResult);
		}

		/**
		 * Reached when TimeoutTimer cancels the task, so the progress dialog and timer are still
		 * cleaned up after a timeout.
		 */
		@Override
		protected void onCancelled(CommonResult commonResult) {
			onSubmitResult(commonResult);
		}

		@Override
		protected void onPreExecute() {
			// 10 * 60 * 1000 = 600000 ms, so the task is cancelled after ten minutes, with a tick
			// every second.
			timeoutTimer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timeoutTimer.start();
			progressDialog = new ProgressDialog(activity, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在提交，请稍候……");
			progressDialog.show();
		}

		protected CommonResult submitRequest(String... params) {
			CommonResult commonResult = new CommonResult();
			commonResult = api.parseSubmitSaveResult(params[0]);
			return commonResult;
		}

		/**
		 * isOk "1" shows success and clears the form, "0" shows the server message, any other
		 * non-empty value reports an unknown error, an empty isOk only closes the dialogs, and
		 * null shows a server error.
		 */
		protected void onSubmitResult(CommonResult commonResult) {
			timeoutTimer.cancel();
			progressDialog.dismiss();
			if (commonResult != null) {
				if (!TextUtils.isEmpty(commonResult.getIsOk())) {// 返回是否为空
					if (TextUtils.equals("1", commonResult.getIsOk())) {
						showResultDialog(2, activity.getString(R.string.submit_success));
						clearForm();
					} else if (TextUtils.equals("0", commonResult.getIsOk())) {
						showResultDialog(3, commonResult.getMsg());
					} else {
						showResultDialog(1, "发生了未知错误");
					}
				}
			} else {
				ToastUtils.showToast(activity, activity.getString(R.string.server_error));// 服务器出错
			}
		}

		/**
		 * The first argument is passed straight to SweetAlertDialog as its dialog type; the text
		 * is shown as the content and the title is left blank.
		 */
		private void showResultDialog(int SweetAlertDialogType, String titleText) {
			final SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialogType)
					.setContentText(titleText)
					.setTitleText("")
					.setConfirmText("确定");

			sweetAlertDialog = dialog;
			sweetAlertDialog.show();
		}

		/**
		 * Counts down the submit timeout, logs the remaining seconds on each tick and cancels the
		 * enclosing task when time runs out.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request. It only keeps
				// onPostExecute from running; onCancelled then passes the result to onSubmitResult.
				SubmitTask.this.cancel(false);
			}
		}
	}

	/**
	 * Supplies the date the form starts on; this class only calls getSelectedDate.
	 */
	public interface AbnormalDataSource {
		String getSelectedDate();

		int getPickMode();

		void setPickMode(int mode);
	}
}
