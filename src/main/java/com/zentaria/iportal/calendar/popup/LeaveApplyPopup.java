/*
 * Runs a leave-application form inside a popup. It loads the user's leave types, checks whether
 * the user may apply for the chosen type, fetches hour figures as dates and times are picked, and
 * submits the request, then adds a deputy record when a proxy is requested. Most server calls are
 * built one of two ways: with a KeyUrl whose market flag is not "Y", they use its URL prefix plus
 * fields encrypted with its key; otherwise they use a fixed UrlConfig or PzUrlConfig URL with
 * AppUtil-encrypted fields and the encrypted device identifier. Each call runs on an AsyncTask
 * whose callbacks update the views on the UI thread, and six of the nine tasks also start a
 * ten-minute CountDownTimer that cancels the task when it runs out. Click handlers and tasks share
 * the selected type codes, leave unit, canSubmit and the request URL, and submitType decides
 * whether a submit goes straight to the server or first through a password or face check that
 * calls back into this popup.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.View.OnTouchListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetLeaveInfoResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.ProxyInfo;
import com.zentaria.iportal.bean.TLeaveMainType;
import com.zentaria.iportal.bean.VacateBigType;
import com.zentaria.iportal.bean.VacateSmallType;
import com.zentaria.iportal.pz.api.PzUrlConfig;
import com.zentaria.iportal.pz.bean.PZVacateDateResult;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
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
 * Popup form for a leave request. The constructor only stores its inputs; setup() must be called
 * to inflate the views and size the window before it is shown. It registers itself at setup and on
 * each show as the static result listener of the password and face-check screens, so only the most
 * recently registered popup receives their results; dismissing it clears that registration.
 */
public class LeaveApplyPopup extends PopupWindow implements OnClickListener,
		OnFocusChangeListener, OnDismissListener,
		AtyCheckFaceLiving.FaceResultListener,
		SalaryPwdLoginActivity.CalendarListener {

	/**
	 * Host contract passed to setup; of its three methods only getAccount is read by this class,
	 * once, before the views are built.
	 */
	public interface FormCallback {
		String getAccount();

		void setMode(int mode);

		int getMode();
	}

	/**
	 * Fetches the abnormal-work data at startup and, on success, pre-fills the start and end time
	 * fields; unlike most tasks here it runs without a timeout timer and has no cancel path.
	 */
	class AbnormalWorkTypeTask extends
			AsyncTask<String, Integer, AbnormalWorkTypeInfo> {

		@Override
		protected AbnormalWorkTypeInfo doInBackground(String... params) {
			return fetchAbnormalWorkType(params);
		}

		@Override
		protected void onPostExecute(AbnormalWorkTypeInfo result) {
			handleResult(result);
		}

		/**
		 * Runs on the background thread and also stores the parsed result in the outer
		 * abnormalWorkInfo field; params[0] must be the complete request URL built by
		 * loadAbnormalWorkType.
		 */
		protected AbnormalWorkTypeInfo fetchAbnormalWorkType(String... params) {

			ResultParser parser = new ResultParser();
			String requestUrl = params[0];
			abnormalWorkInfo = parser.parseAbnormalWorkType(requestUrl);
			return abnormalWorkInfo;
		}

		/**
		 * Status "1" copies the start and end times into the form, "0" shows a fixed failure
		 * toast, "2" toasts the server message, and any other status leaves the form untouched; a
		 * null result means the request or parse failed and shows the server-error text.
		 */
		protected void handleResult(AbnormalWorkTypeInfo result) {
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					startTimeView.setText(result.getStartTimeF());
					endTimeView.setText(result.getEndTimeS());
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
	 * Asks the server whether the user may apply for the selected big and small type, and turns
	 * canSubmit on or off according to the answer.
	 */
	class CheckLeaveTask extends AsyncTask<String, Integer, CommonResult> {

		/**
		 * Watchdog for the check request: it ticks once a second only to log the remaining seconds
		 * and, if it reaches zero first, toasts a network error and cancels the task.
		 */
		class CheckLeaveTimer extends CountDownTimer {

			public CheckLeaveTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				ToastUtils.showWithDuration(activity,
						activity.getString(R.string.internet_error), Toast.LENGTH_SHORT);
				// cancel(false) does not interrupt the running request; when doInBackground
				// returns, AsyncTask calls onCancelled with the result instead of onPostExecute,
				// so the answer then goes to handleCancel.
				CheckLeaveTask.this.cancel(false);
			}
		}

		CheckLeaveTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchCheckLeave(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 1000 * 60 * 10 is 600000 ms, so the watchdog fires after ten minutes and logs 599,
			// 598 and so on, one value per second.
			timer = new CheckLeaveTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		/**
		 * Returns null without touching the network when the URL is empty or no network is
		 * available, and handleResult treats that like a server failure.
		 */
		protected CommonResult fetchCheckLeave(String... params) {

			CommonResult result = null;
			String requestUrl = params[0];
			if (!TextUtils.isEmpty(requestUrl)) {
				ResultParser parser = new ResultParser();
				if (NetworkUtils.isNetworkAvailable(activity)) {
					result = parser.getCommonResult(requestUrl,
							"CheckLeaveInfoResult");
				}
			}
			return result;
		}

		/**
		 * Stops the watchdog first so it cannot cancel a task that has already finished. Status
		 * "1" enables submitting; "5" changes nothing, so canSubmit keeps its previous value;
		 * every other status, and a null result, turns submitting off and shows a toast.
		 */
		protected void handleResult(CommonResult result) {

			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// canSubmit is set to true only here; a later failed check turns it off again.
					canSubmit = true;
					// leaveUnit is read here, after the request completes, so the unit labels show
					// the value that onItemSelected or loadSmallTypes assigned while the request
					// was in flight.
					unit01View.setText(leaveUnit);
					unit02View.setText(leaveUnit);
					startDateView.setText(account);
					endDateView.setText(account);

					// The type has been accepted, so the vacate-date figures are requested again
					// for the current dates and type codes.
					queryVacateDate();
					refreshTimeFields();

				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					canSubmit = false;
					ToastUtils.showWithDuration(activity, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				canSubmit = false;
				ToastUtils.showWithDuration(activity,
						activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * A cancelled check only stops the watchdog: the late result is dropped and canSubmit
		 * keeps whatever value it had.
		 */
		protected void handleCancel(CommonResult result) {
			timer.cancel();
		}
	}

	/**
	 * Records the deputy for a leave that was just submitted; it is started only from
	 * insertDeputy, after a successful submit.
	 */
	class InsertDeputyTask extends AsyncTask<String, Integer, CommonResult> {

		class InsertDeputyTimer extends CountDownTimer {

			public InsertDeputyTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			/**
			 * Unlike the other watchdogs this one shows nothing on timeout; it only cancels the
			 * task, and any late result then goes to handleCancel.
			 */
			@Override
			public void onFinish() {
				InsertDeputyTask.this.cancel(false);
			}

		}

		InsertDeputyTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchInsertResult(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new InsertDeputyTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		protected CommonResult fetchInsertResult(String... params) {

			String requestUrl = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(requestUrl)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.getCommonResult(requestUrl,
						"InsertLeaveDeputyResult");
			}
			return result;
		}

		/**
		 * Re-enables the submit button and reports only failures: a status other than "1" shows
		 * the server message and a null result shows the server-error text, replacing the success
		 * hint that SubmitLeaveTask set when it started this task.
		 */
		protected void handleResult(CommonResult result) {

			super.onPostExecute(result);
			submitButton.setClickable(true);
			timer.cancel();
			if (result != null) {
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}

		/**
		 * A result that arrives after the watchdog cancelled the task is handled exactly as in
		 * handleResult, so a slow deputy request is still reported.
		 */
		protected void handleCancel(CommonResult result) {

			timer.cancel();
			submitButton.setClickable(true);
			if (result != null) {
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}
	}

	/**
	 * Looks up the proxy's name from the number typed in the proxy field; used by the KeyUrl
	 * branch of verifyProxyNo, where params[0] is a full request URL.
	 */
	protected class ProxyCheckTask extends
			AsyncTask<String, Integer, AbnormalAttendanceInfo> {

		@Override
		protected AbnormalAttendanceInfo doInBackground(String... params) {
			return fetchAbnormalAttendance(params);
		}

		@Override
		protected void onPostExecute(AbnormalAttendanceInfo result) {
			handleResult(result);
		}

		protected AbnormalAttendanceInfo fetchAbnormalAttendance(
				String... params) {

			String requestUrl = params[0];
			return new ResultParser().parseAbnormalAttendance(requestUrl);
		}

		/**
		 * Status "1" shows the proxy's name; "0" toasts the message and clears both the number and
		 * the name, so the rejected number leaves the form; other statuses change nothing.
		 */
		protected void handleResult(AbnormalAttendanceInfo result) {

			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					proxyNameView.setText(result.getEmpName());
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(activity, result.getMsg());
					proxyNoEdit.setText("");
					proxyNameView.setText("");
				}
			} else {
				ToastUtils.show(activity,
						activity.getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * Same lookup as ProxyCheckTask for the non-KeyUrl branch, with the same handling of status
	 * "1", status "0" and a null result.
	 */
	protected class ProxyInfoTask extends
			AsyncTask<String, Integer, ProxyInfo> {

		@Override
		protected ProxyInfo doInBackground(String... params) {
			return fetchProxyInfo(params);
		}

		@Override
		protected void onPostExecute(ProxyInfo result) {
			handleResult(result);
		}

		/**
		 * Here params[0] is not a URL but the encrypted, URL-encoded proxy number from
		 * verifyProxyNo; ResultParser.fetchProxyInfo receives it together with the URL-encoded
		 * encrypted device identifier.
		 */
		protected ProxyInfo fetchProxyInfo(String... params) {
			String requestUrl = params[0];
			return new ResultParser().fetchProxyInfo(requestUrl,
					URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)));
		}

		protected void handleResult(ProxyInfo result) {

			super.onPostExecute(result);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					proxyNameView.setText(result.getEmpName());
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(activity, result.getMsg());
					proxyNoEdit.setText("");
					proxyNameView.setText("");
				}
			} else {
				ToastUtils.show(activity,
						activity.getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * Sends the completed leave form. submitLeave makes the submit button unclickable before
	 * starting it, and both the result path and the cancel path make it clickable again.
	 */
	class SubmitLeaveTask extends AsyncTask<String, Integer, CommonResult> {

		class SubmitLeaveTimer extends CountDownTimer {

			public SubmitLeaveTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			/**
			 * On timeout the network-error hint is shown and the task is cancelled; if the server
			 * still answers afterwards, handleCancel replaces that hint with the real outcome.
			 */
			@Override
			public void onFinish() {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				SubmitLeaveTask.this.cancel(false);
			}
		}

		SubmitLeaveTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchSubmitLeave(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitLeaveTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		protected CommonResult fetchSubmitLeave(String... params) {

			String requestUrl = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(requestUrl)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.getCommonResult(requestUrl,
						"SubmitLeaveFormResult");
			}
			return result;
		}

		/**
		 * On status "1" the server message is taken as the new leave number for the deputy record,
		 * then the date, time, hour and reason fields are cleared and the success hint is shown.
		 * The type selection, the proxy fields and canSubmit stay as they are, so another request
		 * can follow.
		 */
		protected void handleResult(CommonResult result) {

			super.onPostExecute(result);
			submitButton.setClickable(true);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					// Uses the proxyNo and proxyContent captured when the request was built, not
					// the current field text, so edits made while the request was in flight are
					// not sent.
					insertDeputyIfNeeded(result.getMsg());
					startDateView.setText("");
					startTimeView.setText("");
					endDateView.setText("");
					endTimeView.setText("");
					leaveHoursView.setText("");
					sysHoursView.setText("");
					haeaCodeView.setText("");
					haeaTimesView.setText("");
					reasonEdit.setText("");

					hintView.setVisibility(View.VISIBLE);
					hintView.setText(R.string.result_success);
				} else {
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}

		/**
		 * A successful submit that arrives after the ten-minute timeout is still completed here:
		 * the deputy record is sent and the form is cleared just as in handleResult.
		 */
		protected void handleCancel(CommonResult result) {

			timer.cancel();
			submitButton.setClickable(true);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {

					insertDeputyIfNeeded(result.getMsg());
					startDateView.setText("");
					startTimeView.setText("");
					endDateView.setText("");
					endTimeView.setText("");
					leaveHoursView.setText("");
					sysHoursView.setText("");
					haeaCodeView.setText("");
					haeaTimesView.setText("");
					reasonEdit.setText("");

					hintView.setVisibility(View.VISIBLE);
					hintView.setText(R.string.result_success);
				} else {
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}
	}

	/**
	 * Requests the sysHours, haeaCode, haeaTimes and leaveHours values for the chosen type and
	 * date range and shows them in the form's four read-only fields.
	 */
	class PzVacateDateTask extends AsyncTask<String, Integer, PZVacateDateResult> {

		class PzDateTimer extends CountDownTimer {

			public PzDateTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				PzVacateDateTask.this.cancel(false);
			}
		}

		PzDateTimer timer;

		@Override
		protected PZVacateDateResult doInBackground(String... params) {
			return fetchVacateDate(params);
		}

		@Override
		protected void onCancelled(PZVacateDateResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(PZVacateDateResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new PzDateTimer(1000 * 60 * 10, 1000);
			timer.start();
			Logger2.logWithTag("TAG_EXECUTE_2", "AsyncTask twice execute");
		}

		protected PZVacateDateResult fetchVacateDate(String... params) {

			String requestUrl = params[0];
			PZVacateDateResult result = null;
			if (!TextUtils.isEmpty(requestUrl)) {
				com.zentaria.iportal.pz.api.ResultParser parser = new com.zentaria.iportal.pz.api.ResultParser();
				result = parser.parseLeaveBaseInfo(requestUrl);
			}
			return result;
		}

		/**
		 * Status "1" hides the hint and writes each of the four values only when the server sent
		 * it non-empty, so an empty value keeps what the field showed before; "5" leaves
		 * everything unchanged; any other status clears the four fields and shows the message.
		 */
		protected void handleResult(PZVacateDateResult result) {

			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					hintView.setVisibility(View.GONE);

					if (!TextUtils.isEmpty(result.getSysHours())) {
						sysHoursView.setText(result.getSysHours());
					}
					if (!TextUtils.isEmpty(result.getHaeaCode())) {
						haeaCodeView.setText(result.getHaeaCode());
					}
					if (!TextUtils.isEmpty(result.getHaeaTimes())) {
						haeaTimesView.setText(result.getHaeaTimes());
					}

					if (!TextUtils.isEmpty(result.getLeaveHours())) {
						leaveHoursView.setText(result.getLeaveHours());
					}

				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					leaveHoursView.setText("");
					sysHoursView.setText("");
					haeaCodeView.setText("");
					haeaTimesView.setText("");
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}

		/**
		 * Same as handleResult except that status "5" is not singled out: a late answer with any
		 * status other than "1" clears the four fields and shows its message.
		 */
		protected void handleCancel(PZVacateDateResult result) {

			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					hintView.setVisibility(View.GONE);
					if (!TextUtils.isEmpty(result.getSysHours())) {
						sysHoursView.setText(result.getSysHours());
					}
					if (!TextUtils.isEmpty(result.getHaeaCode())) {
						haeaCodeView.setText(result.getHaeaCode());
					}
					if (!TextUtils.isEmpty(result.getHaeaTimes())) {
						haeaTimesView.setText(result.getHaeaTimes());
					}

					if (!TextUtils.isEmpty(result.getLeaveHours())) {
						leaveHoursView.setText(result.getLeaveHours());
					}

				} else {
					leaveHoursView.setText("");
					sysHoursView.setText("");
					haeaCodeView.setText("");
					haeaTimesView.setText("");
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}
	}

	/**
	 * Records which of the three edit fields last gained focus, for the keyboard listener set up
	 * in initView, and checks the proxy number when its field loses focus.
	 */
	private class FocusListener implements OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {

			if (hasFocus) {
				switch (v.getId()) {
				case R.id.vacate_edittext_reason:
					focusedEdit = reasonEdit;
					break;
				case R.id.et_proxy_no:
					focusedEdit = proxyNoEdit;
					break;
				case R.id.et_proxy_content:
					focusedEdit = proxyContentEdit;
					break;
				}
			}
			if (!hasFocus) {
				if (v.getId() == R.id.et_proxy_no) {
					// Leaving the proxy-number field triggers the self-check and name lookup in
					// verifyProxyNo.
					verifyProxyNo();
				}
			}
		}
	}

	/**
	 * Only shows or hides the proxy fields. validateAndSubmit, submitLeave and
	 * insertDeputyIfNeeded read the checkbox state itself, so hidden fields keep their text but
	 * are not sent.
	 */
	protected class ToggleListener implements OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {

			if (isChecked) {
				proxyLayout.setVisibility(View.VISIBLE);
			} else {
				proxyLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Tag values used as state flags: on the type buttons, 1 means the type lists are not loaded
	 * yet and 2 means loadSmallTypes has run; on flagView, 1 means the explanation is shown and 2
	 * means it is collapsed.
	 */
	private static final int DEFAULT_TAG = 1;

	/**
	 * Display density, used to subtract one density unit from the popup width.
	 */
	private float density;
	/**
	 * Holds the last parsed date or time pick; each new pick replaces it.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * Passed to every submitLeave call; it is never reassigned in this class.
	 */
	private String submitFlag = "0";
	/**
	 * Face or password result sent by the non-KeyUrl submit; navigateAfterSubmit resets it to ""
	 * for direct submits.
	 */
	private String faceCode = "";

	private boolean canSubmit = false;
	private CheckBox needProxyCheck;
	private LinearLayout proxyLayout;
	private EditText proxyNoEdit;
	private EditText proxyContentEdit;
	private TextView proxyNameView;
	private String proxyNo;
	private String proxyContent;
	private String bigTypeCode = "";
	private String smallTypeCode = "";
	/**
	 * Unit label shown next to the hour fields; it is replaced by the unit of the chosen big or
	 * small type.
	 */
	private String leaveUnit = "小时";
	private String extraText = "";
	/**
	 * Set to "1" after a password check, to "0" for a direct submit, or to the face screen's
	 * value; it is encrypted into the non-KeyUrl submit URL.
	 */
	private String verifyCode;
	/**
	 * Chooses the submit route in navigateAfterSubmit: "0" direct, "1" or "-1" password screen,
	 * "2" face check, "3" face check with NATIVEONLYFACE.
	 */
	private String submitType;
	/**
	 * Values for currentTaskId that tell onItemSelected which list the chosen item came from;
	 * being constant values, they also serve as switch case labels.
	 */
	public final int bigTypeTaskId = 11;
	public final int smallTypeTaskId = 12;
	public int currentTaskId = 0;
	private EditText reasonEdit;
	private Button submitButton;

	private FormCallback callback;
	private View popupView;
	private ImageView closeImage;
	private TextView typeView;
	private TextView explainView;
	private TextView flagView;
	private ImageView flagIcon;
	private RelativeLayout smallTypeLayout;
	private Button bigTypeButton;
	private Button smallTypeButton;

	/**
	 * The edit field that last gained focus; the keyboard listener scrolls down and gives it focus
	 * again.
	 */
	private EditText focusedEdit;

	private List<TLeaveMainType> vacateTypes;
	private Activity activity;
	private TextView startDateView;
	private TextView startTimeView;
	private TextView endDateView;
	private TextView endTimeView;
	private String account;
	private TextView sysHoursView;
	private TextView haeaCodeView;
	private TextView haeaTimesView;
	private TextView hintView;
	private TextView submitAccountView;
	private TextView submitNameView;
	private TextView leaveHoursView;
	private KeyUrl keyUrl;
	private ScrollView scrollView;
	private AbnormalWorkTypeInfo abnormalWorkInfo = null;
	/**
	 * The full big-type list and the unfiltered small-type list from LeaveInfoTask;
	 * filteredSmallTypes holds the small types of the current big type, or null when it has none.
	 */
	List<VacateBigType> bigTypes;
	List<VacateSmallType> smallTypes;
	List<VacateSmallType> filteredSmallTypes;

	private TextView unit01View;

	private TextView unit02View;

	private TextView tvSView;
	/**
	 * Shared by queryVacateDate, submitLeave and insertDeputy and holds the last URL built by any
	 * of them; other methods use their own local variable of the same name.
	 */
	private String requestUrl;

	/**
	 * Only stores its inputs and reads the display density; the views, listeners and window size
	 * come later from setup.
	 */
	public LeaveApplyPopup(Activity activity, KeyUrl keyUrl, String submitType) {
		super(activity);
		this.activity = activity;
		this.keyUrl = keyUrl;
		this.submitType = submitType;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Inflates the layout, binds the form's views and their listeners, and starts the two initial
	 * requests; it ends by installing the view as the popup's content, so it must run before the
	 * popup is shown.
	 */
	@SuppressLint("InflateParams")
	private void initView(Activity activity) {

		LayoutInflater inflater = activity.getLayoutInflater();
		popupView = inflater.inflate(R.layout.aty_calendar_vacate_popupwindow,
				null);

		this.closeImage = (ImageView) popupView
				.findViewById(R.id.img_popup_close);
		this.bigTypeButton = (Button) popupView
				.findViewById(R.id.vacate_btn_list1);
		this.smallTypeButton = (Button) popupView
				.findViewById(R.id.vacate_btn_list2);
		this.explainView = (TextView) popupView
				.findViewById(R.id.vacate_textView_explain);

		this.typeView = (TextView) popupView
				.findViewById(R.id.vacate_textView_type);
		this.flagView = (TextView) popupView
				.findViewById(R.id.vacate_textView_flag);
		this.smallTypeLayout = (RelativeLayout) popupView
				.findViewById(R.id.rl_vacate_small);
		this.flagIcon = (ImageView) popupView
				.findViewById(R.id.img_img_flag);
		// Tag 1 means the explanation starts expanded, which matches the down-arrow icon.
		this.flagView.setTag(DEFAULT_TAG);
		flagIcon.setBackgroundResource(R.drawable.calendar_to_down_gray);
		bigTypeButton.setOnClickListener(this);
		// Both type buttons start locked at tag 1 until loadSmallTypes runs.
		bigTypeButton.setTag(DEFAULT_TAG);
		smallTypeButton.setOnClickListener(this);
		smallTypeButton.setTag(DEFAULT_TAG);
		vacateTypes = new ArrayList<TLeaveMainType>();
		closeImage.setOnClickListener(this);
		flagView.setOnClickListener(this);
		hintView = (TextView) popupView.findViewById(R.id.vacate_hint);
		submitAccountView = (TextView) popupView
				.findViewById(R.id.submit_account);
		submitNameView = (TextView) popupView
				.findViewById(R.id.submit_name);

		startDateView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView1);
		startTimeView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView2);
		endDateView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView3);
		endTimeView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView4);

		leaveHoursView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView5);

		sysHoursView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView6);
		haeaCodeView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView7);
		haeaTimesView = (TextView) popupView
				.findViewById(R.id.vacate_form_textView8);

		tvSView = (TextView) popupView.findViewById(R.id.tv_s);
		unit01View = (TextView) popupView.findViewById(R.id.tv_unit01);

		unit02View = (TextView) popupView.findViewById(R.id.tv_unit02);
		reasonEdit = (EditText) popupView
				.findViewById(R.id.vacate_edittext_reason);
		needProxyCheck = (CheckBox) popupView
				.findViewById(R.id.vacate_need_proxy);
		submitButton = (Button) popupView
				.findViewById(R.id.vacate_submit_btn);
		proxyNameView = (TextView) popupView
				.findViewById(R.id.tv_proxy_name);
		proxyNoEdit = (EditText) popupView.findViewById(R.id.et_proxy_no);
		proxyContentEdit = (EditText) popupView
				.findViewById(R.id.et_proxy_content);
		proxyLayout = (LinearLayout) popupView
				.findViewById(R.id.ly_proxy);
		scrollView = (ScrollView) popupView
				.findViewById(R.id.scrollView_vacate);

		unit01View.setText(leaveUnit);
		unit02View.setText(leaveUnit);

		// When no user id or name is stored, a fixed failure text is shown in its place.
		if (AppPrefs.userId(activity) != null) {
			submitAccountView.setText(AppPrefs.userId(activity));
		} else {
			submitAccountView.setText("获取失败");
		}

		if (AppPrefs.userName(activity) != null) {
			submitNameView.setText(AppPrefs.userName(activity));
		} else {
			submitNameView.setText("获取失败");
		}

		startDateView.setOnClickListener(this);
		startTimeView.setOnClickListener(this);
		endDateView.setOnClickListener(this);
		endTimeView.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		needProxyCheck.setOnCheckedChangeListener(new ToggleListener());

		// Both requests start at once and may finish in either order; loadAbnormalWorkType already
		// needs account, which setup assigns before calling this method.
		loadLeaveInfo();
		loadAbnormalWorkType();

		// When the keyboard opens, the tv_s view is shown and the scroll view jumps to its bottom,
		// then the edit stored in focusedEdit gets focus again; tv_s is hidden when the keyboard
		// closes.
		new KeyboardHeightWatcher(activity)
				.setListener(new KeyboardHeightWatcher.KeyboardListener() {

					@Override
					public void onKeyboardShown(int height) {
						tvSView.setVisibility(View.VISIBLE);
						scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						focusedEdit.setFocusable(true);
						focusedEdit.setFocusableInTouchMode(true);
						focusedEdit.requestFocus();
					}

					@Override
					public void onKeyboardHidden(int height) {
						tvSView.setVisibility(View.GONE);
					}

				});

		SalaryPwdLoginActivity.calendarListener = this;
		AtyCheckFaceLiving.faceListener = this;
		proxyNoEdit.setOnFocusChangeListener(new FocusListener());
		reasonEdit.setOnFocusChangeListener(new FocusListener());
		proxyContentEdit.setOnFocusChangeListener(new FocusListener());
		this.setContentView(popupView);
	}

	// 获取异常信息
	private void loadAbnormalWorkType() {
		// Builds the abnormal-work request from the user id and the account. The keyed branch
		// encrypts both with the KeyUrl key; the fixed URL gets AppUtil-encrypted values plus the
		// encrypted device identifier. With no network a NetworkErrorDialog is shown and no task
		// starts.
		String requestUrl;
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().abnormalWorkTypeApiUrl, URLEncoder.encode(AppUtil
							.encryptWithKey(AppPrefs.userId(activity), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(account, keyUrl.getKey())));
		} else {
			requestUrl = String.format(new UrlConfig().abnormalWorkTypeUrl, URLEncoder
					.encode(AppUtil.encrypt(AppPrefs.userId(activity))),
					URLEncoder.encode(AppUtil.encrypt(account)), URLEncoder
							.encode(AppUtil.getEncryptedImei(activity)));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new AbnormalWorkTypeTask().execute(requestUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Runs before each list selection so figures from the previous type do not stay on screen; the
	 * hours field and the date and time fields are left as they are.
	 */
	private void clearLeaveInfo() {
		sysHoursView.setText("");
		haeaCodeView.setText("");
		haeaTimesView.setText("");
		hintView.setText("");
		hintView.setVisibility(View.GONE);
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {

	}

	/**
	 * The list is cast unchecked to List<Object>, so callers pass bigTypes or filteredSmallTypes;
	 * currentTaskId must be set first so onItemSelected knows which kind of item it receives.
	 */
	private void showListDialog(Object list) {

		@SuppressWarnings("unchecked")
		final LeaveSimpleDialog listDialog = new LeaveSimpleDialog(activity,
				(List<Object>) list);
		listDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object item) {
				clearLeaveInfo();
				LeaveApplyPopup.this.onItemSelected(item);
			}
		});
		if (!listDialog.isShowing()) {
			listDialog.show();
		}
	}

	/**
	 * Handles a picked list item according to currentTaskId. A big type replaces the big-type code
	 * and text and reloads its small types; a small type replaces the small-type code and starts a
	 * new eligibility check. An item of the wrong class is ignored.
	 */
	private void onItemSelected(Object item) {
		Logger2.logForClass(getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
		case bigTypeTaskId:// 大类
			if (item instanceof VacateBigType) {
				VacateBigType hltItem = (VacateBigType) item;
				bigTypeButton.setText(hltItem.getParentHltName());
				// Newlines in the comment become <br/> so that Html.fromHtml keeps the line
				// breaks.
				explainView.setText(Html.fromHtml(hltItem.getHltComment()
						.replaceAll("\n", "<br/>")));
				bigTypeCode = hltItem.getParentHltCode();
				loadSmallTypes(hltItem);
			}
			break;
		case smallTypeTaskId:// 小类
			if (item instanceof VacateSmallType) {
				VacateSmallType hltItem = (VacateSmallType) item;
				smallTypeCode = hltItem.getChildHltCode();
				smallTypeButton.setText(hltItem.getChildHltName());
				// The check's result is delivered later on the UI thread, so its handler still
				// sees the leaveUnit assigned on the next line.
				checkLeaveInfo();
				leaveUnit = hltItem.getLeave_unit();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 请假申请前判断资格
	 */
	public void checkLeaveInfo() {
		// Builds the eligibility request from the user id, big type code and small type code; the
		// fixed PzUrlConfig URL also carries the encrypted device identifier. An empty
		// smallTypeCode, as set when a big type has no small types, is still encrypted and sent.
		String userId = AppPrefs.userId(activity);
		String requestUrl;
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().checkLeaveInfoApiUrl, URLEncoder.encode(AppUtil
							.encryptWithKey(userId, keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(bigTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(smallTypeCode,
									keyUrl.getKey())));
		} else {
			requestUrl = String.format(new PzUrlConfig().checkLeaveInfoUrl, URLEncoder
					.encode(AppUtil.encrypt(userId)), URLEncoder.encode(AppUtil
					.encrypt(bigTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(smallTypeCode)), URLEncoder.encode(AppUtil
					.getEncryptedImei(activity)));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new CheckLeaveTask().execute(requestUrl);
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Callback from AtyCheckFaceLiving: stores its two codes and submits with them.
	 */
	@Override
	public void onFaceResult(String faceCode, String verifyCode) {
		this.faceCode = faceCode;
		this.verifyCode = verifyCode;
		submitLeave(submitFlag);
	}

	/**
	 * Callback from SalaryPwdLoginActivity: the verified password is stored as faceCode and
	 * verifyCode becomes "1" before the submit.
	 */
	@Override
	public void onVerified(String pwd) {
		this.faceCode = pwd;
		this.verifyCode = "1";
		submitLeave(submitFlag);
	}

	@Override
	public void onDismissed() {
	}

	/**
	 * Unlike the other loaders, no error dialog appears when the network is down: the request is
	 * skipped and the type buttons stay locked at tag 1.
	 */
	private void loadLeaveInfo() {
		String requestUrl = "";
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().leaveInfoApiUrl, URLEncoder.encode(AppUtil
							.encryptWithKey(AppPrefs.userId(activity),
									keyUrl.getKey())));
		} else {
			requestUrl = String.format(new UrlConfig().leaveInfoUrl, URLEncoder
					.encode(AppUtil.encrypt(AppPrefs.userId(activity))));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new LeaveInfoTask().execute(requestUrl);
		}
	}

	/**
	 * Loads the big and small leave-type lists at startup and selects the first big type, which in
	 * turn loads its small types and starts the eligibility check.
	 */
	private class LeaveInfoTask extends
			AsyncTask<String, Integer, GetLeaveInfoResult> {

		class LeaveInfoTimer extends CountDownTimer {

			public LeaveInfoTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				ToastUtils.showWithDuration(activity, activity.getString(R.string.internet_error),
						Toast.LENGTH_SHORT);
				LeaveInfoTask.this.cancel(false);
			}

		}

		LeaveInfoTimer timer;
		GetLeaveInfoResult leaveInfo = null;

		@Override
		protected GetLeaveInfoResult doInBackground(String... params) {
			return fetchLeaveInfo(params);
		}

		@Override
		protected void onPostExecute(GetLeaveInfoResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Ten-minute watchdog (600000 ms, one-second ticks) as in the other tasks; on expiry
			// it toasts a network error and cancels the task.
			timer = new LeaveInfoTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		protected GetLeaveInfoResult fetchLeaveInfo(String... params) {

			String requestUrl = params[0];
			ResultParser resultParser = new ResultParser();
			leaveInfo = resultParser.parseLeaveInfo(requestUrl);
			return leaveInfo;
		}

		protected void handleResult(GetLeaveInfoResult result) {

			super.onPostExecute(result);
			timer.cancel();
			if (result == null || result.getVbtList() == null || result.getVbtList().isEmpty()) {
				ToastUtils.showWithDuration(activity,
						activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
				return;
			}
			// The result has at least one big type here. The first big type becomes the
			// default selection, and its small types are loaded through loadSmallTypes.
			bigTypes = result.getVbtList();
			bigTypeButton.setText(bigTypes.get(0).getParentHltName());
			smallTypes = result.getVstList();
			bigTypeCode = bigTypes.get(0).getParentHltCode();
			loadSmallTypes(bigTypes.get(0));
		}
	}

	/**
	 * Filters smallTypes by the bigTypeCode field, not by the code of the type argument, so
	 * callers must assign bigTypeCode first, as both callers do. It then selects the first
	 * matching small type, starts the eligibility check and unlocks the type buttons.
	 */
	private void loadSmallTypes(VacateBigType type) {
		filteredSmallTypes = null;
		for (int j = 0; j < smallTypes.size(); j++) {
			// Example: with bigTypeCode "A" and small types whose parent codes are A, B, A, the
			// filtered list holds the first and third in their original order, and the first
			// becomes the selection.
			if (smallTypes.get(j).getParentHltCode().equals(bigTypeCode)) {
				if (filteredSmallTypes == null) {
					filteredSmallTypes = new ArrayList<VacateSmallType>();
				}
				filteredSmallTypes.add(smallTypes.get(j));
			}
		}
		explainView.setText(type.getHltComment());
		// null rather than an empty list marks a big type without small types: the small-type row
		// is hidden and the big type's own unit is used.
		if (filteredSmallTypes == null) {
			smallTypeCode = "";
			typeView.setVisibility(View.GONE);
			smallTypeLayout.setVisibility(View.GONE);
			leaveUnit = type.getLeave_unit();
		} else {
			typeView.setVisibility(View.VISIBLE);
			smallTypeLayout.setVisibility(View.VISIBLE);
			smallTypeButton.setText(filteredSmallTypes.get(0).getChildHltName());
			smallTypeCode = filteredSmallTypes.get(0).getChildHltCode();
			leaveUnit = filteredSmallTypes.get(0).getLeave_unit();
		}
		checkLeaveInfo();
		// Tag 2 unlocks both type buttons in onClick; it is set only after a type list has been
		// loaded.
		bigTypeButton.setTag(DEFAULT_TAG + 1);
		smallTypeButton.setTag(DEFAULT_TAG + 1);
	}

	/**
	 * With a null callback nothing is inflated or sized.
	 */
	public void setup(FormCallback callback) {

		this.callback = callback;
		if (this.callback != null) {
			// account has to be set before initView, whose abnormal-work request encrypts it.
			this.account = callback.getAccount();
			initView(activity);
			setupPopupWindow();
		}
	}

	/**
	 * Sizes the popup from the first two entries of App's index list and makes it focusable and
	 * dismissible, both by an outside touch and by a tap above the ll_share view.
	 */
	private void setupPopupWindow() {

		try {
			// The width is the first entry minus one density unit, truncated: an entry of 1080 at
			// density 3.0 gives (int) 1077.0 = 1077. If the list cannot be read, the method
			// returns here and none of the later settings are applied.
			this.setWidth((int) (App.getInstance().getIndexList().get(0).intValue() - 1.0f
					* density));
		} catch (Exception e) {
			return;
		}
		// The integer division happens first, so an entry of 1922 gives 1922 / 5 = 384, times 4 =
		// 1536, the same height as an entry of 1920.
		this.setHeight(App.getInstance().getIndexList().get(1).intValue() / 5 * 4);
		this.setFocusable(true);
		this.setOutsideTouchable(true);

		this.popupView.setOnTouchListener(new OnTouchListener() {

			@Override
			@SuppressLint("ClickableViewAccessibility")
			public boolean onTouch(View v, MotionEvent event) {

				int popupHeight = popupView.findViewById(R.id.ll_share)
						.getTop();
				float y = event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// y is relative to the popup's root view; a finger lifted above the top edge
					// of ll_share dismisses the popup.
					if (y < popupHeight) {
						dismiss();
					}
				}
				// Returning true consumes every touch that reaches the root view, including
				// touches below ll_share.
				return true;
			}
		});

		this.setAnimationStyle(R.style.take_photo_anim);
		// On older platform versions a PopupWindow only reacts to outside touches when a
		// background is set.
		this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		this.setOnDismissListener(this);
	}

	/**
	 * Dims the activity behind the popup and registers this popup again, so it receives the
	 * password and face results even if another popup registered after its setup.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {

		this.setWindowAlpha(0.6f);
		SalaryPwdLoginActivity.calendarListener = this;
		AtyCheckFaceLiving.faceListener = this;
		super.showAtLocation(parent, gravity, x, y);
	}

	/**
	 * Restores the activity's full alpha and clears the static listeners only when they still
	 * point to this popup, so a newer popup's registration survives.
	 */
	@Override
	public void onDismiss() {

		this.setWindowAlpha(1.0f);
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

	/**
	 * An alpha of 1.0 removes FLAG_DIM_BEHIND and any other value adds it; the attributes are
	 * written back with setAttributes so the window applies the new alpha.
	 */
	public void setWindowAlpha(float alpha) {

		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		params.alpha = alpha;
		if (alpha == 1.0f) {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		case R.id.img_popup_close:
			dismiss();
			break;
		case R.id.vacate_btn_list1:
			// The button tag is an Integer, so comparing it with DEFAULT_TAG + 1 (boxed to 2)
			// tests the value; until the lists are loaded the no_user_info message is toasted.
			if (bigTypeButton.getTag().equals(DEFAULT_TAG + 1)) {
				currentTaskId = bigTypeTaskId;
				showListDialog(bigTypes);
			} else {
				ToastUtils.show(activity, activity.getResources().getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_btn_list2:
			// The small-type list is also gated on the big-type button's tag.
			if (bigTypeButton.getTag().equals(DEFAULT_TAG + 1)) {
				currentTaskId = smallTypeTaskId;
				showListDialog(filteredSmallTypes);
			} else {
				ToastUtils.show(activity, activity.getResources().getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_form_textView1:
			showDatePicker(R.id.vacate_form_textView1);
			break;
		case R.id.vacate_form_textView2:
			showTimePicker(R.id.vacate_form_textView2);
			break;
		case R.id.vacate_form_textView3:
			showDatePicker(R.id.vacate_form_textView3);
			break;
		case R.id.vacate_form_textView4:
			showTimePicker(R.id.vacate_form_textView4);
			break;
		case R.id.vacate_submit_btn:
			// Does nothing until an eligibility check has succeeded.
			if (canSubmit) {
				validateAndSubmit();
			}
			break;
		case R.id.vacate_textView_flag:
			// Toggles the explanation text and switches the arrow icon between down (shown) and
			// right (collapsed).
			if (flagView.getTag().equals(DEFAULT_TAG)) {
				flagView.setTag(DEFAULT_TAG + 1);
				flagIcon.setBackgroundResource(R.drawable.calendar_to_right_gray);
				explainView.setVisibility(View.GONE);
			} else {
				flagView.setTag(DEFAULT_TAG);
				flagIcon.setBackgroundResource(R.drawable.calendar_to_down_gray);
				explainView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * The picked date is written to the field given by pickTarget, which is the id of the start or
	 * the end date view.
	 */
	private void showDatePicker(final int pickTarget) {

		DatePickerDialog pickerDialog = new DatePickerDialog(activity);
		pickerDialog
				.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

					@Override
					public void onDateSelected(int year, int month, int day) {

						// The value is built without padding, so month value 5 and day 7 give
						// "-5-7" at its end; after parsing it is written back through yyyy-MM-dd,
						// so month and day get two digits.
						String value = Integer.toString(year) + "-"
								+ Integer.toString(month) + "-"
								+ Integer.toString(day);
						calendar = DateUtils.parseDashDate(value);
						setFormValue(pickTarget, DateUtils
								.formatMillisWithPattern(calendar
										.getTimeInMillis(), "yyyy-MM-dd"));
					}
				});
		pickerDialog.show();
	}

	private void showTimePicker(final int pickTarget) {

		TimeWheelDialog timePicker = new TimeWheelDialog(activity, pickTarget);
		timePicker
				.setListener(new TimeWheelDialog.TimeSelectedListener() {

					@Override
					public void onTimeSelected(int hour, int minute) {

						// Hour 9 and minute 5 give "9:5", which is parsed and then written back
						// through HH:mm as 09:05.
						String value = Integer.toString(hour) + ":"
								+ Integer.toString(minute);

						calendar = DateUtils.parseTime(value);
						setFormValue(pickTarget, DateUtils
								.formatMillisWithPattern(calendar
										.getTimeInMillis(), "HH:mm"));
					}
				});
		timePicker.show();
	}

	/**
	 * Date fields go on to refreshDateFields and time fields to refreshTimeFields; an id that is
	 * none of the four form fields is ignored.
	 */
	private void setFormValue(int targetId, String value) {

		switch (targetId) {
		case R.id.vacate_form_textView1:
			startDateView.setText(value);
			refreshDateFields();
			break;
		case R.id.vacate_form_textView2:
			startTimeView.setText(value);
			refreshTimeFields();
			break;
		case R.id.vacate_form_textView3:
			endDateView.setText(value);
			refreshDateFields();
			break;
		case R.id.vacate_form_textView4:
			endTimeView.setText(value);
			refreshTimeFields();
			break;
		}
	}

	/**
	 * The checks run in order and stop at the first failure with a toast: start date, start time,
	 * end date, end time, a non-blank reason, and then, only when a proxy is requested, proxy
	 * number, work item and that the proxy is not the user. A form that passes goes on to
	 * navigateAfterSubmit.
	 */
	private void validateAndSubmit() {

		if (TextUtils.isEmpty(startDateView.getText())) {
			AppUtil.showToast(activity, "请选择开始日期");
			return;
		}
		if (TextUtils.isEmpty(startTimeView.getText())) {
			AppUtil.showToast(activity, "请选择开始时间");
			return;
		}
		if (TextUtils.isEmpty(endDateView.getText())) {
			AppUtil.showToast(activity, "请选择结束日期");
			return;
		}
		if (TextUtils.isEmpty(endTimeView.getText())) {
			AppUtil.showToast(activity, "请选择结束时间");
			return;
		}
		if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
			AppUtil.showToast(activity, "请填写请假原因");
			return;
		}

		if (needProxyCheck.isChecked()) {
			if (TextUtils.isEmpty(proxyNoEdit.getText())) {

				AppUtil.showToast(activity, "请填写代理人工号");
				return;
			}

			if (TextUtils.isEmpty(proxyContentEdit.getText())) {

				AppUtil.showToast(activity, "请填写工作事项");
				return;
			}
			// The number is trimmed and compared with the stored user id, ignoring case; on a
			// match the field is cleared.
			if (proxyNoEdit.getText().toString().trim()
					.equalsIgnoreCase(AppPrefs.userId(activity))) {
				AppUtil.showToast(activity, "不能设置本人为工作代理人");
				proxyNoEdit.setText("");
				return;
			} else {
				navigateAfterSubmit();
			}
		} else {

			navigateAfterSubmit();
			return;

		}

	}

	/**
	 * Other submitType values do nothing. For the password and face routes the request is sent
	 * later from onVerified or onFaceResult, which reach this popup through the static listeners.
	 */
	private void navigateAfterSubmit() {

		if (TextUtils.equals(submitType, "0")) {
			faceCode = "";
			verifyCode = "0";
			submitLeave(submitFlag);

		} else if (TextUtils.equals(submitType, "1")
				|| TextUtils.equals(submitType, "-1")) {
			Intent intent = new Intent();
			intent.setClass(activity, SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", "AtyVacateSubmit");
			activity.startActivity(intent);
		} else if (TextUtils.equals(submitType, "2")) {
			Intent intent2 = new Intent();
			intent2.putExtra("TYPEFACE", "F-WPQJD");
			intent2.setClass(activity, AtyCheckFaceLiving.class);
			activity.startActivity(intent2);
		} else if (TextUtils.equals(submitType, "3")) {
			Intent intent3 = new Intent();
			intent3.putExtra("TYPEFACE", "F-WPQJD");
			intent3.setClass(activity, AtyCheckFaceLiving.class);
			intent3.putExtra("NATIVEONLYFACE", true);
			activity.startActivity(intent3);
		}
	}

	/**
	 * Returns until both dates are set. A request starts unless the start time, end time and
	 * haeaCode are all filled; two dates with empty times always query, while a full form with a
	 * haeaCode only refreshes the time fields.
	 */
	private void refreshDateFields() {

		if (TextUtils.isEmpty(startDateView.getText().toString())
				|| TextUtils.isEmpty(endDateView.getText().toString())) {
			return;
		}
		if (!TextUtils.isEmpty(startTimeView.getText().toString())
				&& !TextUtils.isEmpty(endTimeView.getText().toString())
				&& !TextUtils.isEmpty(haeaCodeView.getText().toString())) {
			refreshTimeFields();
		} else if (!TextUtils.isEmpty(haeaCodeView.getText().toString())
				&& TextUtils.isEmpty(startTimeView.getText().toString())) {
			queryVacateDate();
		} else {
			refreshTimeFields();
			queryVacateDate();
		}
	}

	// Only checks that all four date/time fields are filled; sends no request.
	private void refreshTimeFields() {

		if (TextUtils.isEmpty(startDateView.getText().toString())
				|| TextUtils.isEmpty(startTimeView.getText().toString())
				|| TextUtils.isEmpty(endDateView.getText().toString())
				|| TextUtils.isEmpty(endTimeView.getText().toString())) {
			return;
		}
	}

	private void queryVacateDate() {

		String userId = AppPrefs.userId(activity);
		// The keyed URL sends only the dates; the fixed PzUrlConfig URL sends each date joined
		// with its time.
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().vacateDateApiUrl, URLEncoder.encode(AppUtil
							.encryptWithKey(userId, keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(bigTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(smallTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(
									startDateView.getText().toString(),
									keyUrl.getKey())), URLEncoder.encode(AppUtil
							.encryptWithKey(endDateView.getText().toString(),
									keyUrl.getKey())));
		} else {
			// The date, a space, the time and ":00" are joined, so a time of 09:30 gives
			// "yyyy-MM-dd 09:30:00"; with an empty time field the value ends in " :00".
			requestUrl = String.format(new PzUrlConfig().vacateDateUrl, URLEncoder
					.encode(AppUtil.encrypt(userId)), URLEncoder.encode(AppUtil
					.encrypt(bigTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(smallTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(startDateView.getText().toString() + " "
							+ startTimeView.getText().toString() + ":00")),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText()
							.toString()
							+ " " + endTimeView.getText().toString() + ":00")),
					URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)));
		}

		// Without network the hint shows a network error and no task starts.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new PzVacateDateTask().execute(requestUrl);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.network_error);
		}
	}

	private void queryLeaveHours() {

		String userId = AppPrefs.userId(activity);
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new UrlConfig().leaveHoursApiUrl, URLEncoder.encode(AppUtil
							.encryptWithKey(userId, keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(bigTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(smallTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(
									startDateView.getText().toString(),
									keyUrl.getKey())), URLEncoder.encode(AppUtil
							.encryptWithKey(endDateView.getText().toString(),
									keyUrl.getKey())), URLEncoder.encode(AppUtil
							.encryptWithKey(startTimeView.getText().toString(),
									keyUrl.getKey())), URLEncoder.encode(AppUtil
							.encryptWithKey(endTimeView.getText().toString(),
									keyUrl.getKey())));
		} else {
			requestUrl = String.format(new UrlConfig().leaveHoursUrl, URLEncoder
					.encode(AppUtil.encrypt(userId)), URLEncoder.encode(AppUtil
					.encrypt(bigTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(smallTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(startDateView.getText().toString())), URLEncoder
					.encode(AppUtil.encrypt(startTimeView.getText().toString())),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText()
							.toString())),
					URLEncoder.encode(AppUtil.encrypt(endTimeView.getText()
							.toString())), URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)));
		}

		if (NetworkUtils.isNetworkAvailable(activity)) {
			new ApplyHoursTask().execute(requestUrl);
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.network_error);
		}
	}

	// 发起请假
	private void submitLeave(String flag) {

		// Captures the proxy number and content so that insertDeputyIfNeeded sends what was
		// submitted, then makes the submit button unclickable so that a second tap cannot start
		// another request while this one runs.
		proxyNo = proxyNoEdit.getText().toString().trim();
		proxyContent = proxyContentEdit.getText().toString().trim();
		submitButton.setClickable(false);
		String userId = AppPrefs.userId(activity);
		// The keyed branch encrypts each form field with the KeyUrl key and sends the proxy number
		// and work item only when a proxy is requested; flag, faceCode, verifyCode and the device
		// values go only into the fixed PzUrlConfig URL.
		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = new StringBuilder().append(keyUrl.getGetUrl())
					.append(String.format(new UrlConfig().submitLeaveApiUrl, URLEncoder
							.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(bigTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(smallTypeCode,
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(startDateView.getText()
									.toString().trim(), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(endDateView.getText()
									.toString().trim(), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(startTimeView.getText()
									.toString().trim(), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(endTimeView.getText()
									.toString().trim(), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(
									needProxyCheck.isChecked() ? "Y" : "N",
									keyUrl.getKey())), URLEncoder.encode(AppUtil
							.encryptWithKey(needProxyCheck.isChecked() ? proxyNo : "",
									keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(reasonEdit.getText()
									.toString().trim(), keyUrl.getKey())), URLEncoder
							.encode(AppUtil.encryptWithKey(
									needProxyCheck.isChecked() ? proxyContent
											: "", keyUrl.getKey()))))
					.toString();
		} else {
			// Values are substituted by position in this order: user, big type, small type, start
			// date, start time, end date, end time, the unencrypted Y/N proxy flag, reason, the
			// unencrypted flag, faceCode, the literal "Android", device identifier, "1", the
			// AppUtil app-version, device-model and OS-version values, getEncryptedEmpty and
			// verifyCode.
			requestUrl = String.format(new PzUrlConfig().submitLeaveUrl, URLEncoder
					.encode(AppUtil.encrypt(userId)), URLEncoder.encode(AppUtil
					.encrypt(bigTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(smallTypeCode)), URLEncoder.encode(AppUtil
					.encrypt(startDateView.getText().toString().trim())),
					URLEncoder.encode(AppUtil.encrypt(startTimeView.getText()
							.toString().trim())), URLEncoder.encode(AppUtil
							.encrypt(endDateView.getText().toString().trim())),
					URLEncoder.encode(AppUtil.encrypt(endTimeView.getText()
							.toString().trim())),
					needProxyCheck.isChecked() ? "Y" : "N",
					URLEncoder.encode(AppUtil.encrypt(reasonEdit.getText()
							.toString().trim())), flag,
					URLEncoder.encode(AppUtil.encrypt(faceCode)),
					"Android",
					URLEncoder.encode(AppUtil
							.getEncryptedImei(activity)), "1",
					URLEncoder.encode(AppUtil
							.getEncryptedAppVersion(activity)), URLEncoder
							.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedEmpty(activity)),
					URLEncoder.encode(AppUtil.encrypt(verifyCode)));
		}

		// Without network no task runs that would make the button clickable again, so that is done
		// here at once.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new SubmitLeaveTask().execute(requestUrl);
		} else {
			submitButton.setClickable(true);
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.network_error);
		}
	}

	private void setProxy(String proxyNo, String proxyContent) {

		this.proxyNo = proxyNo;
		this.proxyContent = proxyContent;
	}

	private void uncheckProxy() {

		needProxyCheck.setChecked(false);
	}

	/**
	 * Skips an empty field, rejects the user's own number by clearing it, and otherwise starts a
	 * name lookup; it does not check the network state itself.
	 */
	private void verifyProxyNo() {

		if (TextUtils.isEmpty(proxyNoEdit.getText())) {
			return;
		}
		String requestUrl;
		if (proxyNoEdit.getText().toString().trim()
				.equalsIgnoreCase(AppPrefs.userId(activity))) {
			AppUtil.showToast(activity, "不能设置本人为工作代理人");
			proxyNoEdit.setText("");
			return;
		} else {
			if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
				requestUrl = keyUrl.getGetUrl()
						+ String.format(new UrlConfig().proxyInfoApiUrl, URLEncoder.encode(AppUtil
								.encryptWithKey(proxyNoEdit.getText().toString()
										.trim(), keyUrl.getKey())));
				new ProxyCheckTask().execute(requestUrl);
			} else {
				new ProxyInfoTask().execute(URLEncoder.encode(AppUtil
						.encrypt(proxyNoEdit.getText().toString().trim())));
			}
		}
	}

	/**
	 * Runs only when the proxy box is still checked, and clears the captured number and content
	 * once the deputy request has been started.
	 */
	private void insertDeputyIfNeeded(String leaveNo) {

		if (needProxyCheck.isChecked()) {
			insertDeputy(leaveNo, proxyNo, proxyContent);
			proxyNo = "";
			proxyContent = "";
		}
	}

	/**
	 * leaveNo is the message of a successful submit. The keyed URL sends the leave number, proxy
	 * number and work item; the fixed URL also sends the user id and the encrypted device
	 * identifier.
	 */
	private void insertDeputy(String leaveNo, String proxyNo, String proxyContent) {

		if (keyUrl != null && !keyUrl.getApiMarket().equals("Y")) {
			requestUrl = keyUrl.getGetUrl()
					+ String.format(new PzUrlConfig().insertDeputyApiUrl,
							URLEncoder.encode(AppUtil.encryptWithKey(leaveNo, keyUrl.getKey())),
							URLEncoder.encode(AppUtil.encryptWithKey(proxyNo, keyUrl.getKey())),
							URLEncoder.encode(AppUtil
									.encryptWithKey(proxyContent, keyUrl.getKey())));
		} else {
			requestUrl = String.format(new PzUrlConfig().insertDeputyUrl, URLEncoder.encode(AppUtil
					.encrypt(AppPrefs.userId(activity))), URLEncoder
					.encode(AppUtil.encrypt(leaveNo)), URLEncoder
					.encode(AppUtil.encrypt(proxyNo)), URLEncoder
					.encode(AppUtil.encrypt(proxyContent)), URLEncoder
					.encode(AppUtil.getEncryptedImei(activity)));
		}

		// Without network the deputy record is skipped without any message.
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new InsertDeputyTask().execute(requestUrl);
		}
	}

	// 申请请假时间
	class ApplyHoursTask extends AsyncTask<String, Integer, CommonResult> {

		/**
		 * ApplyHoursTask fetches the hour count for the current form and shows it in the hours
		 * field under the same ten-minute watchdog as the other tasks; this timer shows the
		 * network-error hint and cancels the task.
		 */
		class ApplyHoursTimer extends CountDownTimer {

			public ApplyHoursTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logForClass(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				ApplyHoursTask.this.cancel(false);
			}
		}

		ApplyHoursTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			return fetchApplyHours(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new ApplyHoursTimer(1000 * 60 * 10, 1000);
			timer.start();
			Logger2.logWithTag("TAG_EXECUTE_2", "AsyncTask twice execute");
		}

		protected CommonResult fetchApplyHours(String... params) {

			String requestUrl = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(requestUrl)) {
				ResultParser resultParser = new ResultParser();
				result = resultParser.getCommonResult(requestUrl,
						"GetApplyLeaveHoursResult");
			}
			return result;
		}

		/**
		 * Status "1" with a non-empty message puts that message in the hours field and hides the
		 * hint; "1" with an empty message changes nothing; "5" is ignored; other statuses clear
		 * the hours field and show the message.
		 */
		protected void handleResult(CommonResult result) {

			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						hintView.setVisibility(View.GONE);
						leaveHoursView.setText(result.getMsg());
					}

				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					leaveHoursView.setText("");
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}

		/**
		 * Works like handleResult, except that a late answer with status "5" is treated like any
		 * other failure.
		 */
		protected void handleCancel(CommonResult result) {

			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						hintView.setVisibility(View.GONE);
						leaveHoursView.setText(result.getMsg());
					}

				} else {
					leaveHoursView.setText("");
					hintView.setVisibility(View.VISIBLE);
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}
	}
}
