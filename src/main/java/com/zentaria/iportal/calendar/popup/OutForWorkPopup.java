/*
 * Presents a form for filing an out-of-office work request for a date taken from a FormHost.
 * bind(host) reads that date, inflates the form, registers this popup as the static listener for
 * the password and face verification screens, requests attendance data to fill the employee and
 * work-time fields, and sizes the window. Picking a date changes workDate and fetches the
 * attendance data again. Submitting checks the required fields, then either posts the form at once
 * or opens a verification screen, depending on flowType. That screen's callback, onVerified or
 * onFaceResult, sets pwdType and accountPwd and then posts. onDismiss undims the activity and
 * drops the static listeners if they still point here.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.OutForWorkApplyHwt;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;

public class OutForWorkPopup extends PopupWindow implements View.OnClickListener,
		PopupWindow.OnDismissListener, AtyCheckFaceLiving.FaceResultListener,
		SalaryPwdLoginActivity.CalendarListener {

	private View contentView;
	private ImageView closeImage;
	private TextView empNoText;
	private TextView userNameText;
	private TextView deptNameText;
	private TextView workCodeText;
	private TextView workDetailText;
	private TextView startDateText;
	private TextView startTimeText;
	private TextView endDateText;
	private TextView endTimeText;
	private EditText reasonEdit;
	private Button submitButton;
	/**
	 * Non-null only while a submit request is in flight.
	 */
	private ProgressDialog progressDialog;
	private Activity activity;
	private KeyUrl keyUrl;
	private float density;

	/**
	 * Only its getWorkDate is called by this class.
	 */
	private FormHost host;
	/**
	 * Sent as WorkDate in both requests. It starts as the host's date and is replaced by whichever
	 * date, start or end, was picked last.
	 */
	private String workDate;

	/**
	 * Replaced on every time pick by the parsed result.
	 */
	private Calendar calendar = Calendar.getInstance();
	private static final int DEFAULT_DURATION = 1;
	/**
	 * Chooses the verification step on submit. "0" posts directly, "1" and "-1" open the password
	 * screen, "2" and "3" open the face screen, and any other value does nothing.
	 */
	private String flowType;
	private String pwdType;
	private String defaultText = "";

	/**
	 * Filled just before submitForm runs: empty with no verification, the password after password
	 * verification, or faceappno after face verification.
	 */
	private String accountPwd = "";

	public OutForWorkPopup(Activity ctx, KeyUrl keyUrl, String falgFlow) {
		super (ctx);
		this.activity = ctx;
		this.keyUrl = keyUrl;
		this.flowType = falgFlow;

		Resources resources = ctx.getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		density = dm.density;
	}

	@SuppressLint("InflateParams")
	private void initView3(Activity ctx) {

		contentView = ctx.getLayoutInflater().inflate(
				R.layout.aty_calendar_out_popupwindow, null);

		closeImage = (ImageView) contentView
				.findViewById(R.id.img_popup_close);
		empNoText = (TextView) contentView.findViewById(R.id.tv_out_01);
		userNameText = (TextView) contentView.findViewById(R.id.tv_out_02);
		deptNameText = (TextView) contentView.findViewById(R.id.tv_out_03);
		workCodeText = (TextView) contentView.findViewById(R.id.tv_out_04);
		workDetailText = (TextView) contentView
				.findViewById(R.id.tv_out_05);
		startDateText = (TextView) contentView.findViewById(R.id.tv_out_06);
		startTimeText = (TextView) contentView.findViewById(R.id.tv_out_07);
		endDateText = (TextView) contentView.findViewById(R.id.tv_out_08);
		endTimeText = (TextView) contentView.findViewById(R.id.tv_out_09);
		reasonEdit = (EditText) contentView.findViewById(R.id.et_out_10);
		submitButton = (Button) contentView.findViewById(R.id.btn_submit);

		closeImage.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		startDateText.setOnClickListener(this);
		startTimeText.setOnClickListener(this);
		endDateText.setOnClickListener(this);
		endTimeText.setOnClickListener(this);
		// These listeners are static, so the popup that most recently ran initView3, until it is
		// dismissed, is the one whose submitForm runs after password or face verification.
		SalaryPwdLoginActivity.calendarListener = OutForWorkPopup.this;
		AtyCheckFaceLiving.faceListener = OutForWorkPopup.this;

		setContentView(contentView);
	}

	private void loadAttendInfo() {
		// Posts EmpNo, WorkDate and Func. An empty response, an error or a failure all show the
		// server error toast.
		RestClient.builder()
				.params("EmpNo", AppPrefs.userId(activity))
				.params("WorkDate", workDate)
				.params("Func", "WorkFlow-GetFrmPublicOutAttendInfo")
				.success(new StringCallback() {

					@Override
					public void onSuccess(String result) {

						if (!TextUtils.isEmpty(result)) {

							String result2 = AppUtil.getResultField(result);

							OutForWorkApplyHwt hwt = JSON.parseObject(result2,
									OutForWorkApplyHwt.class);

							// Only the first list entry is used. When isOk is "1" it fills
							// employee number, department, work-time code and detail; the user
							// name comes from AppPrefs in bind instead. When isOk is "0" the
							// server message is shown, and any other value changes nothing.
							if (hwt.getIsOk().equals("1")) {
								empNoText.setText((hwt.getList().get(0))
										.getEmpNo());

								deptNameText.setText((hwt.getList().get(0))
										.getDeptName());

								workCodeText.setText((hwt.getList().get(0))
										.getHwtCode());

								workDetailText.setText((hwt.getList().get(0))
										.getHwtDetail());
							} else if (hwt.getIsOk().equals("0")) {
								ToastUtils.show(activity, hwt.getMsg());
							}

						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.server_error));
						}

					}
				}).error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						ToastUtils.show(activity,
								activity.getString(R.string.server_error));
					}
				}).failure(new FailureCallback() {

					@Override
					public void onFailure() {
						ToastUtils.show(activity,
								activity.getString(R.string.server_error));
					}
				}).build().post();
	}

	private void submitForm() {

		// Every callback below calls hideLoading first, so the dialog closes whatever the outcome.
		showLoading();

		// WorktimeCode is whatever loadAttendInfo last wrote into workCodeText. StartTime and
		// EndTime each join the date text, a space and the time text.
		RestClient
				.builder()
				.params("AccountId", AppPrefs.uid(activity))
				.params("PwdType", pwdType)
				.params("AccountPwd", accountPwd)
				.params("EmpNo", AppPrefs.userId(activity))
				.params("WorkDate", workDate)
				.params("WorktimeCode", workCodeText.getText().toString().trim())
				.params("StartTime",
						startDateText.getText().toString().trim() + " "
								+ startTimeText.getText().toString().trim())
				.params("EndTime",
						endDateText.getText().toString().trim() + " "
								+ endTimeText.getText().toString().trim())
				.params("OtherDesc", reasonEdit.getText().toString().trim())
				.params("Func", "WorkFlow-CreateFrmPublicOutForm")
				.success(new StringCallback() {

					@Override
					public void onSuccess(String result) {
						hideLoading();

						if (!TextUtils.isEmpty(result)) {

							String result2 = AppUtil.getResultField(result);

							CommonResult submitSuccess = JSON.parseObject(
									result2, CommonResult.class);

							// Only isOk "1" closes the popup. With "0" the message is shown and
							// the form stays open for another try.
							if (submitSuccess.getIsOk().equals("1")) {
								ToastUtils.showMessage(activity,
										submitSuccess.getMsg());
								dismiss();
							} else if (submitSuccess.getIsOk().equals("0")) {
								ToastUtils.showMessage(activity,
										submitSuccess.getMsg());
							}

						} else {
							ToastUtils.show(activity,
									activity.getString(R.string.server_error));
						}
					}
				}).error(new ErrorCallback() {

					@Override
					public void onError(int code, String msg) {
						hideLoading();
						ToastUtils.show(activity,
								activity.getString(R.string.server_error));
					}
				}).failure(new FailureCallback() {

					@Override
					public void onFailure() {
						hideLoading();
						ToastUtils.show(activity,
								activity.getString(R.string.server_error));
					}
				}).build().post();

	}

	/**
	 * The date is joined as year-month-day with no zero padding; for example, month 3 and day 5
	 * give the parts "-3-5". Both start and end pickers also overwrite workDate and refetch
	 * attendance data.
	 */
	private void showDatePicker(final TextView target) {
		DatePickerDialog datePicker = new DatePickerDialog(activity);
		datePicker
				.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
					@Override
					public void onDateSelected(int year, int month, int day) {
						final String date = (Integer.toString(year) + "-"
								+ Integer.toString(month) + "-" + Integer
								.toString(day));
						target.setText(date);
						workDate = date;
						loadAttendInfo();
					}
				});
		datePicker.show();
	}

	private void showTimePicker(final int targetId) {
		// targetId tells the callback which time field to fill. Ids other than the two time fields
		// leave both fields unchanged.
		TimeWheelDialog timePicker = new TimeWheelDialog(activity, targetId);
		timePicker
				.setListener(new TimeWheelDialog.TimeSelectedListener() {
					@Override
					public void onTimeSelected(int hour, int minute) {

						// Hour and minute are joined without padding, so 9 and 5 are parsed from
						// "9:5". The parsed calendar is then formatted with the pattern HH:mm for
						// display.
						String time = (Integer.toString(hour) + ":" + Integer
								.toString(minute));
						calendar = DateUtils.parseTime(time);

						switch (targetId) {
						case R.id.tv_out_07:
							startTimeText.setText(DateUtils
									.formatMillisWithPattern(
											calendar.getTimeInMillis(),
											"HH:mm"));
							break;
						case R.id.tv_out_09:
							endTimeText.setText(DateUtils
									.formatMillisWithPattern(
											calendar.getTimeInMillis(),
											"HH:mm"));
							break;
						default:
							break;
						}
					}
				});
		timePicker.show();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showLoading() {
		// If a dialog already exists, this call adds no second one.
		if (progressDialog == null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				progressDialog = new ProgressDialog(activity,
						ProgressDialog.THEME_HOLO_LIGHT);
			} else {
				progressDialog = new ProgressDialog(activity);
			}
			progressDialog.setMessage("努力加载中，请稍后");
			progressDialog.show();
		}

	}

	private void hideLoading() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Clearing the field lets the next showLoading build a fresh dialog.
			progressDialog = null;
		}
	}

	public void bind(FormHost host) {
		this.host = host;

		// A null host leaves the popup unbuilt. initView3 must come before loadAttendInfo and the
		// setText calls, because they write into the views it finds.
		if (this.host != null) {
			workDate = this.host.getWorkDate();
			initView3(activity);
			loadAttendInfo();
			// Both the start and end dates begin as the host's work date.
			startDateText.setText(workDate);
			endDateText.setText(workDate);
			userNameText.setText(AppPrefs.userName(activity));
			setupWindow();
		}
	}

	private void setupWindow() {
        try {
            // Width is the first entry of App's index list minus one dp. If reading it throws, the
            // method returns before the height, touch handling, animation, background and dismiss
            // listener are set.
            setWidth((int) (App.getInstance().getIndexList().get(0).intValue() - 1.0f * density));
        } catch (Exception e) {
            return;
        }
		// The integer division runs before the multiply; for example, 1920 / 5 = 384, and 384 * 4
		// = 1536, so 1922 also gives 1536.
		setHeight(App.getInstance().getIndexList().get(1).intValue() / 5 * 4);
		setFocusable(true);
		setOutsideTouchable(true);

		contentView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 点击分享区域上方时关闭弹窗
				int height = contentView.findViewById(R.id.ll_share)
						.getTop();
				// y is measured in the content view's coordinates, so a finger lifted above the
				// top of ll_share dismisses. Returning true keeps the content view as the receiver
				// of the rest of each touch it gets.
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}
				return true;
			}
		});
		// 设置动画
		setAnimationStyle(R.style.take_photo_anim);
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(0x00000000);
		// 设置弹出窗体的背景
		setBackgroundDrawable(dw);

		setOnDismissListener(this);
	}

	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		// Dims the activity before showing. Only showing through this method applies the dim.
		setWindowAlpha(0.6f);
		super.showAtLocation(parent, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
		// Clears a listener only if this popup still owns it, so a newer popup's registration
		// survives this one closing.
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

	/**
	 * Changes the whole activity window's alpha. Exactly 1.0 clears FLAG_DIM_BEHIND, and any other
	 * value adds it.
	 */
	public void setWindowAlpha(float alpha) {
		WindowManager.LayoutParams layoutParams = activity.getWindow().getAttributes();
		layoutParams.alpha = alpha;
		// 0.0-1.0
		if (alpha == 1.0f) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(layoutParams);
	}

	public interface FormHost {

		String getWorkDate();

		void setMode(int mode);

		int getMode();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_popup_close:
			dismiss();
			break;

		case R.id.tv_out_06:
			// 开始日期
			showDatePicker(startDateText);
			break;
		case R.id.tv_out_07:
			// 开始时间
			showTimePicker(R.id.tv_out_07);
			break;
		case R.id.tv_out_08:
			// 结束日期
			showDatePicker(endDateText);
			break;
		case R.id.tv_out_09:
			// 结束时间
			showTimePicker(R.id.tv_out_09);
			break;
		case R.id.btn_submit:

			// Checks run in order: start date and time, then end date and time, then the reason.
			// The first empty one shows a long toast, and nothing is sent.
			if (TextUtils.isEmpty(startDateText.getText().toString().trim())
					|| TextUtils.isEmpty(startTimeText.getText().toString()
							.trim())) {
				ToastUtils.showWithDuration(activity, "请填写开始时间", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(endDateText.getText().toString()
					.trim())
					|| TextUtils.isEmpty(endTimeText.getText().toString()
							.trim())) {
				ToastUtils.showWithDuration(activity, "请填写结束时间", Toast.LENGTH_LONG);
			} else if (TextUtils.isEmpty(reasonEdit.getText().toString()
					.trim())) {
				ToastUtils.showWithDuration(activity, "请填写公出说明", Toast.LENGTH_LONG);
			} else {
				if (TextUtils.equals(flowType, "0")) {
					// 无验证
					accountPwd = "";
					pwdType = "0";
					submitForm();
				} else if (TextUtils.equals(flowType, "1")
						|| TextUtils.equals(flowType, "-1")) {
					// 密码验证
					Intent intent = new Intent();
					intent.setClass(activity, SalaryPwdLoginActivity.class);
					intent.putExtra("FLAG", "AtyVacateSubmit");
					activity.startActivity(intent);

				} else if (TextUtils.equals(flowType, "2")) {
					// 人脸认证
					Intent intent = new Intent();
					intent.putExtra("TYPEFACE", "F-WPTGC");
					intent.setClass(activity, AtyCheckFaceLiving.class);
					activity.startActivity(intent);

				} else if (TextUtils.equals(flowType, "3")) {
					// 仅原生人脸认证
					Intent intent = new Intent();
					intent.putExtra("TYPEFACE", "F-WPTGC");
					intent.setClass(activity, AtyCheckFaceLiving.class);
					intent.putExtra("NATIVEONLYFACE", true);
					activity.startActivity(intent);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onFaceResult(String faceappno, String facescan) {
		// The face result fills both credential parameters: faceappno as AccountPwd and facescan
		// as PwdType.
		accountPwd = faceappno;
		pwdType = facescan;
		submitForm();
	}

	@Override
	public void onVerified(String pwd) {
		// Password verification always posts with PwdType "1".
		accountPwd = pwd;
		pwdType = "1";
		submitForm();
	}

	@Override
	public void onDismissed() {

	}

}
