/*
 * Shows a leave-request form in a popup, loads leave types and default times from the server,
 * checks the chosen type, fills in derived hours as dates and times are picked, and submits the
 * request. The constructor only stores its arguments. setup must follow, because it reads the
 * account, builds the views, starts the first requests and sizes the window. Type data flows from
 * LeaveInfoTask through loadSmallTypes to CheckLeaveTask, whose success enables submitting and
 * starts the date and hours queries. A password or face check activity may run before submitting
 * and calls back through static listener fields.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.zentaria.iportal.bean.VacateDateResult;
import com.zentaria.iportal.bean.VacateSmallType;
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
 * The popup is its own click, dismiss, face-result and password-result listener. All form state
 * lives in these instance fields, and the nested tasks read it from their UI-thread callbacks.
 */
public class VacatePopupWindow extends PopupWindow implements View.OnClickListener, View.OnFocusChangeListener, PopupWindow.OnDismissListener, AtyCheckFaceLiving.FaceResultListener, SalaryPwdLoginActivity.CalendarListener {
	/**
	 * The type buttons start with this tag value. loadSmallTypes switches both of them to 2.
	 * onClick opens a type list only when the big-type button holds 2, so the lists stay closed
	 * until the types have loaded.
	 */
	private final static int DEFAULT_TAG = 1;
	private VacateCallback callback;
	private View popupView;
	private ImageView closeImage, flagImage;
	private Button bigTypeButton, smallTypeButton;
	private TextView typeView, explainView, flagView, startDateView, startTimeView, endDateView, endTimeView;
	private TextView leaveHoursView, sysHoursView, haeaCodeView, haeaTimesView, hintView;
	private TextView submitNameView, submitAccountView, tvSView;
	private TextView proxyNameView, unit01View, unit02View;
	private EditText reasonEdit, proxyNoEdit, proxyContentEdit;
	private CheckBox needProxyCheck;
	private Button submitButton;
	private ScrollView scrollView;
	private LinearLayout proxyLayout;
	private RelativeLayout smallTypeLayout;

	/**
	 * Both pickers use this as scratch space for parsing and reformatting the chosen value, and
	 * each selection replaces it.
	 */
	private Calendar calendar = Calendar.getInstance();
	/**
	 * These codes and texts go out with requests. bigTypeCode and smallTypeCode start empty and
	 * are set by type loading or selection. submitFlag is never reassigned and is passed to
	 * submitLeave by every submit path.
	 */
	private String smallTypeCode = "", faceCode = "", account, bigTypeCode = "", proxyNo, proxyContent, requestUrl, leaveText = "", submitType, submitFlag = "0";
	private KeyUrl keyUrl;
	/**
	 * Only a CheckLeaveTask result sets this. onClick ignores the submit button until it is true.
	 */
	private boolean canSubmit;
	/**
	 * These are the raw lists from the leave info response. filteredSmallTypes holds the small
	 * types whose parent code equals bigTypeCode, and it is null when none match.
	 */
	List<VacateBigType> bigTypes;
	List<VacateSmallType> smallTypes, filteredSmallTypes;
	private List<TLeaveMainType> vacateTypes;
	/**
	 * This is the unit label shown next to the hour fields. It is updated from the selected type
	 * and copied to both unit views after a successful leave check.
	 */
	private String leaveUnit = "小时";
	private AbnormalWorkTypeInfo abnormalWorkInfo;
	private Activity activity;
	/**
	 * Display density, used by setupPopupWindow to subtract one density-scaled unit from the
	 * window width.
	 */
	private float density;
	/**
	 * Holds whichever of the three edit fields gained focus last. The keyboard listener hands
	 * focus back to it after scrolling.
	 */
	private EditText focusedEdit;

	/**
	 * Binds every view, sets the starting tags and arrow image, and fills the submitter account
	 * and name from AppPrefs, or a failure text when they are null. It then starts the leave info
	 * and abnormal work requests, registers the listeners and sets the content view last.
	 */
	@SuppressLint("InflateParams")
	private void initViews(Activity activity) {
		popupView = activity.getLayoutInflater().inflate(R.layout.aty_calendar_vacate_popupwindow, null);
		closeImage = (ImageView) popupView.findViewById(R.id.img_popup_close);
		bigTypeButton = (Button) popupView.findViewById(R.id.vacate_btn_list1);
		smallTypeButton = (Button) popupView.findViewById(R.id.vacate_btn_list2);
		explainView = (TextView) popupView.findViewById(R.id.vacate_textView_explain);
		typeView = (TextView) popupView.findViewById(R.id.vacate_textView_type);
		flagView = (TextView) popupView.findViewById(R.id.vacate_textView_flag);
		smallTypeLayout = (RelativeLayout) popupView.findViewById(R.id.rl_vacate_small);
		flagImage = (ImageView) popupView.findViewById(R.id.img_img_flag);
		// Tag 1 means the explanation is expanded. onClick toggles the tag between 1 and 2 and
		// swaps the arrow image to match.
		flagView.setTag(1);
		flagImage.setBackgroundResource(R.drawable.calendar_to_down_gray);
		bigTypeButton.setOnClickListener(this);
		bigTypeButton.setTag(DEFAULT_TAG);
		smallTypeButton.setOnClickListener(this);
		smallTypeButton.setTag(DEFAULT_TAG);
		vacateTypes = new ArrayList<TLeaveMainType>();
		closeImage.setOnClickListener(this);
		flagView.setOnClickListener(this);
		hintView = (TextView) popupView.findViewById(R.id.vacate_hint);
		submitAccountView = (TextView) popupView.findViewById(R.id.submit_account);
		submitNameView = (TextView) popupView.findViewById(R.id.submit_name);
		startDateView = (TextView) popupView.findViewById(R.id.vacate_form_textView1);
		startTimeView = (TextView) popupView.findViewById(R.id.vacate_form_textView2);
		endDateView = (TextView) popupView.findViewById(R.id.vacate_form_textView3);
		endTimeView = (TextView) popupView.findViewById(R.id.vacate_form_textView4);
		leaveHoursView = (TextView) popupView.findViewById(R.id.vacate_form_textView5);
		sysHoursView = (TextView) popupView.findViewById(R.id.vacate_form_textView6);
		haeaCodeView = (TextView) popupView.findViewById(R.id.vacate_form_textView7);
		haeaTimesView = (TextView) popupView.findViewById(R.id.vacate_form_textView8);
		tvSView = (TextView) popupView.findViewById(R.id.tv_s);
		unit01View = (TextView) popupView.findViewById(R.id.tv_unit01);
		unit02View = (TextView) popupView.findViewById(R.id.tv_unit02);
		reasonEdit = (EditText) popupView.findViewById(R.id.vacate_edittext_reason);
		needProxyCheck = (CheckBox) popupView.findViewById(R.id.vacate_need_proxy);
		submitButton = (Button) popupView.findViewById(R.id.vacate_submit_btn);
		proxyNameView = (TextView) popupView.findViewById(R.id.tv_proxy_name);
		proxyNoEdit = (EditText) popupView.findViewById(R.id.et_proxy_no);
		proxyContentEdit = (EditText) popupView.findViewById(R.id.et_proxy_content);
		proxyLayout = (LinearLayout) popupView.findViewById(R.id.ly_proxy);
		scrollView = (ScrollView) popupView.findViewById(R.id.scrollView_vacate);
		unit01View.setText(leaveUnit);
		unit02View.setText(leaveUnit);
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
		needProxyCheck.setOnCheckedChangeListener(new ProxyCheckedListener());
		// Both requests start here, and each result is applied independently on the UI thread when
		// its task finishes.
		loadLeaveInfo();
		loadAbnormalWork();
		// When the soft keyboard appears, the spacer view tvSView is shown and the form is
		// scrolled to its end so the edited field stays above the keyboard. The spacer is hidden
		// again when the keyboard closes.
		KeyboardHeightWatcher watcher = new KeyboardHeightWatcher(activity);
		watcher.setListener(new KeyboardHeightWatcher.KeyboardListener() {

			@Override
			public void onKeyboardShown(int height) {
				tvSView.setVisibility(View.VISIBLE);

				// fullScroll also moves focus to the bottom of the scrolled content, so focus is
				// handed back to the field that was being edited right after.
				scrollView.fullScroll(View.FOCUS_DOWN);
				focusedEdit.setFocusable(true);
				focusedEdit.setFocusableInTouchMode(true);
				focusedEdit.requestFocus();
			}

			@Override
			public void onKeyboardHidden(int height) {
				tvSView.setVisibility(View.GONE);
			}
		});
		// These static fields hold the most recently set-up or shown popup until it is dismissed.
		// Password and face verification results come back through onVerified and onFaceResult,
		// which then call submitLeave.
		SalaryPwdLoginActivity.calendarListener = this;
		AtyCheckFaceLiving.faceListener = this;
		// Each of the three fields gets its own listener. It records which edit has focus and
		// checks the proxy number when that field loses focus.
		proxyNoEdit.setOnFocusChangeListener(new ProxyFocusListener());
		reasonEdit.setOnFocusChangeListener(new ProxyFocusListener());
		proxyContentEdit.setOnFocusChangeListener(new ProxyFocusListener());
		this.setContentView(popupView);
	}

	/**
	 * Requests the abnormal attendance data for the user and the callback's account.
	 * AbnormalWorkTask then prefills the start and end time views. Without a network, a
	 * NetworkErrorDialog is shown instead.
	 */
	private void loadAbnormalWork() {
		// 获取考勤异常信息
		String uri = "";
		// In the keyed form, the KeyUrl's get URL is prepended and each value is encrypted with
		// its key. Otherwise the default format is used with default encryption plus the encrypted
		// IMEI. Every request builder in this class follows the same branch rule.
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			uri = keyUrl.getGetUrl() + String.format(urlConfig.glAbnormalType,
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(activity), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(account, keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			uri = String.format(urlConfig.getAbnormalWorkTypeUrl,
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(activity))),
					URLEncoder.encode(AppUtil.encrypt(account)),
					URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}
		
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new AbnormalWorkTask().execute(new String[]{uri});
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Stores the arguments and the screen density. No view exists until setup runs initViews.
	 */
	public VacatePopupWindow(Activity activity, KeyUrl keyUrl, String submitType) {
		super(activity);
		this.activity = activity;
		this.keyUrl = keyUrl;
		this.submitType = submitType;
		this.density = activity.getResources().getDisplayMetrics().density;
	}

	/**
	 * Clears the server-derived hour fields and hides the hint. It runs before a new type choice
	 * is applied, so values computed for the previous type do not linger.
	 */
	private void clearTimeFields() {
		sysHoursView.setText("");
		haeaCodeView.setText("");
		haeaTimesView.setText("");
		hintView.setText("");
		hintView.setVisibility(View.GONE);
	}

	// focus changes of the edit fields are handled by ProxyFocusListener
	@Override
	public void onFocusChange(View v, boolean hasFocus) {
	}

	/**
	 * On gaining focus it remembers the field for the keyboard listener. On losing focus it starts
	 * the proxy number check.
	 */
	private class ProxyFocusListener implements View.OnFocusChangeListener {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if(hasFocus) {
				switch (v.getId()) {
					case R.id.et_proxy_content:
						focusedEdit = proxyContentEdit;
						break;
					case R.id.et_proxy_no:
						focusedEdit = proxyNoEdit;
						break;
					case R.id.vacate_edittext_reason:
						focusedEdit = reasonEdit;
						break;
				}
			}
			// Only the proxy number field triggers a lookup, and only when focus leaves it.
			if (!hasFocus) {
				switch (v.getId()) {
					case R.id.et_proxy_no:
						verifyProxyNo();
						break;
				}
			}
		}
		
	}

	/**
	 * Shows bigTypes or filteredSmallTypes in a selection dialog. onClick records which list is
	 * open in currentTaskId before calling this. A selection first clears the derived hour fields
	 * and then goes to onItemSelected.
	 */
	private void showListDialog(Object object) {
		List list = (List) object;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(activity, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object tag) {
				clearTimeFields();
				VacatePopupWindow.this.onItemSelected(tag);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * These are the values for currentTaskId, set in onClick before a list opens, so that
	 * onItemSelected knows whether the chosen item is a big or small type. They are constant
	 * variables, which lets them serve as switch case labels.
	 */
	public final int bigTypeTaskId = 11;
	public final int smallTypeTaskId = 12;
	public int currentTaskId = 0;

	/**
	 * An item whose class does not match the list recorded in currentTaskId is ignored.
	 */
	private void onItemSelected(Object tag) {
		VacateBigType bigTypeItem;
		VacateSmallType smallTypeItem;
		Logger2.logClass(getClass(), "currentTaskId -->> " + currentTaskId);
		switch (currentTaskId) {
			case bigTypeTaskId:
				if (tag instanceof VacateBigType) {
					bigTypeItem = (VacateBigType) tag;
					bigTypeButton.setText(bigTypeItem.getParentHltName());
					// Newlines become <br/> because HTML rendering would otherwise collapse the
					// comment's line breaks.
					explainView.setText(Html.fromHtml(bigTypeItem.getHltComment().replaceAll("\n", "<br/>")));
					bigTypeCode = bigTypeItem.getParentHltCode();
					// Picking a big type refilters the small types, preselects the first of them
					// and rechecks the type with the server.
					loadSmallTypes(bigTypeItem);
				}
				break;
			case smallTypeTaskId:
				if (tag instanceof VacateSmallType) {
					smallTypeItem = (VacateSmallType) tag;
					smallTypeCode = smallTypeItem.getChildHltCode();
					smallTypeButton.setText(smallTypeItem.getChildHltName());
					// checkLeaveInfo only starts a task, and its result is posted to the UI thread
					// after this handler returns. So leaveUnit, set on the next line, is already
					// current when the result refreshes the unit labels.
					checkLeaveInfo();
					leaveUnit = smallTypeItem.getLeave_unit();
				}
				break;
		}
	}
	/**
	 * Asks the server whether the current big and small type codes may be used by this employee.
	 * CheckLeaveTask stores the answer in canSubmit. smallTypeCode is empty when the big type has
	 * no small types.
	 */
	public void checkLeaveInfo() {
		String empNo = AppPrefs.userId(activity);
		String url="";
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			url = keyUrl.getGetUrl() + String.format(urlConfig.checkLeaveKeyed,
					URLEncoder.encode(AppUtil.encrypt(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode, keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			url = String.format(urlConfig.checkLeave,
					URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode)),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode)), URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new CheckLeaveTask().execute(new String[]{url});
		} else {
			new NetworkErrorDialog(activity).show();
		}
	}

	/**
	 * Verification result sent with a submission. It is "0" for a direct submit, "1" after the
	 * password check, or whatever the face check returns.
	 */
	private String verifyCode;
	@Override
	public void onVerified(String face) {
		faceCode = face;
		verifyCode = "1";
		submitLeave(submitFlag);
	}

	@Override
	public void onFaceResult(String faceCode, String verifyCode) {
		this.faceCode = faceCode;
		this.verifyCode = verifyCode;
		submitLeave(submitFlag);

	}

	@Override
	public void onDismissed() {

	}


	/**
	 * Fetches the leave type lists for the user. Unlike the other requests, a missing network
	 * shows nothing here, which leaves the type buttons disabled.
	 */
	private void loadLeaveInfo() {
		String url="";
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			url = keyUrl.getGetUrl()
					+ String.format(urlConfig.leaveInfoKeyed,
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(activity), keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			url = String.format(urlConfig.leaveInfo, URLEncoder.encode(AppUtil.encrypt(AppPrefs.userId(activity))));
		}
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new LeaveInfoTask().execute(new String[]{url});
		}
	}

	/**
	 * Filters on the bigTypeCode field rather than on info's own code, so the caller must set
	 * bigTypeCode first, as both callers do, and smallTypes must already be loaded. For example,
	 * with small types whose parent codes are A, B and A, and bigTypeCode A, the filtered list
	 * holds the first and third, and the first becomes the selected small type.
	 */
	private void loadSmallTypes(VacateBigType info) {
		filteredSmallTypes = null;
		for (int i = 0; i < smallTypes.size(); i++) {
			if (smallTypes.get(i).getParentHltCode().equals(bigTypeCode)) {
				if (filteredSmallTypes == null) {
					filteredSmallTypes = new ArrayList<VacateSmallType>();
				}
				filteredSmallTypes.add(smallTypes.get(i));
			}
		}

		explainView.setText(Html.fromHtml(info.getHltComment().replaceAll("\n", "<br/>")));

		// When the big type has no small types, the small-type row is hidden, an empty small code
		// is sent, and the unit comes from the big type.
		if (filteredSmallTypes == null) {
			smallTypeCode = "";
			typeView.setVisibility(View.GONE);
			smallTypeLayout.setVisibility(View.GONE);
			leaveUnit = info.getLeave_unit();

		} else {

			typeView.setVisibility(View.VISIBLE);
			smallTypeLayout.setVisibility(View.VISIBLE);
			smallTypeButton.setText(filteredSmallTypes.get(0).getChildHltName());
			smallTypeCode = filteredSmallTypes.get(0).getChildHltCode();
			leaveUnit = filteredSmallTypes.get(0).getLeave_unit();
		}
		checkLeaveInfo();
		// The type buttons become usable only once the first type load reaches this point.
		bigTypeButton.setTag(2);
		smallTypeButton.setTag(2);
	}

	/**
	 * A null callback leaves the popup without views or size. The account is read before initViews
	 * because loadAbnormalWork, started from there, sends it.
	 */
	public void setup(VacateCallback callback2) {
		this.callback = callback2;
		if (this.callback != null) {
			this.account = callback.getAccount();
			initViews(activity);
			setupPopupWindow();
		}

	}

	/**
	 * Sizes the window from App's index list, makes it focusable and dismissible by outside
	 * touches, and hooks the dismiss handler.
	 */
	private void setupPopupWindow() {
		try {
			// For example, a first index value of 1080 at density 3.0 gives 1080 minus 3, or 1077.
			// If reading it throws, the method returns before setting the height, focus, touch
			// handling, animation, background and dismiss listener.
			setWidth((int) (App.getInstance().getIndexList().get(0).intValue() - 1 * density));
		} catch (Exception e) {
			return;
		}
		// Integer division happens before the multiplication, so a value of 1922 gives 1922 / 5 =
		// 384, then 384 × 4 = 1536.
		setHeight(App.getInstance().getIndexList().get(1).intValue() / 5 * 4);
		setFocusable(true);
		setOutsideTouchable(true);
		// Releasing a touch above the top of the ll_share view dismisses the popup. Returning true
		// consumes every touch that reaches the root view.
		popupView.setOnTouchListener(new View.OnTouchListener() {

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				View view = popupView.findViewById(R.id.ll_share);
				int top = view.getTop();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (event.getY() < top) {
						dismiss();
					}
				}
				return true;
			}
		});
		setAnimationStyle(R.style.take_photo_anim);
		// PopupWindow needs a background drawable for outside touches and the back key to dismiss
		// it. A fully transparent one leaves the layout's own look unchanged.
		setBackgroundDrawable(new ColorDrawable(0x00000000));
		setOnDismissListener(this);
	}

	/**
	 * Dims the activity and re-registers this popup in the static listener fields, because another
	 * popup may have taken those fields after this one was set up.
	 */
	@Override
	public void showAtLocation(View anchor, int gravity, int x, int y) {
		setWindowAlpha(0.6f);
		SalaryPwdLoginActivity.calendarListener = this;
		AtyCheckFaceLiving.faceListener = this;
		super.showAtLocation(anchor, gravity, x, y);
	}

	@Override
	public void onDismiss() {
		setWindowAlpha(1.0f);
		if (SalaryPwdLoginActivity.calendarListener == this) {
			SalaryPwdLoginActivity.calendarListener = null;
		}
		if (AtyCheckFaceLiving.faceListener == this) {
			AtyCheckFaceLiving.faceListener = null;
		}
	}

	/**
	 * Any value other than exactly 1 adds FLAG_DIM_BEHIND, and 1 clears it. The changed attributes
	 * must be set back on the window to take effect.
	 */
	public void setWindowAlpha(float alpha1) {
		WindowManager.LayoutParams params = activity.getWindow().getAttributes();
		params.alpha = alpha1;
		if (alpha1 == 1) {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		} else {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		}
		activity.getWindow().setAttributes(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.img_popup_close:
			dismiss();
			break;

		case R.id.vacate_btn_list1:
			// Until tag 2 marks the types as loaded, tapping shows a toast instead of the list.
			if(bigTypeButton.getTag().equals(2)){
				currentTaskId = bigTypeTaskId;
				showListDialog(bigTypes);
			} else {
				ToastUtils.show(activity, activity.getResources().getString(R.string.no_user_info));
			}
			break;
		case R.id.vacate_btn_list2:
			// The small-type list is also gated on the big-type button's tag, which loadSmallTypes
			// sets on both buttons together.
			if(bigTypeButton.getTag().equals(2)){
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
			// Taps are ignored until a type check has passed.
			if(canSubmit){
				validateAndSubmit();
			}
			break;

		case R.id.vacate_textView_flag:
			if (flagView.getTag().equals(1)) {
				flagView.setTag(2);
				flagImage.setBackgroundResource(R.drawable.calendar_to_right_gray);
				explainView.setVisibility(View.GONE);
			} else {
				flagView.setTag(1);
				flagImage.setBackgroundResource(R.drawable.calendar_to_down_gray);
				explainView.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	/**
	 * The picked parts are joined as year-month-day without padding, parsed, and reformatted as
	 * yyyy-MM-dd before setFormValue stores them.
	 */
	private void showDatePicker(final int viewID) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(activity);
		datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {
				String dateStr = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
				calendar = DateUtils.parseDashDate(dateStr);
				setFormValue(viewID, DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "yyyy-MM-dd"));
			}
		});
		datePickerDialog.show();
	}

	/**
	 * For example, hour 9 and minute 5 give "9:5". That string is parsed and formatted back with
	 * the HH:mm pattern, which pads each part to two digits.
	 */
	private void showTimePicker(final int viewID) {
		TimeWheelDialog timeWheelDialog;
		timeWheelDialog = new TimeWheelDialog(activity, viewID);
		timeWheelDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {

			@Override
			public void onTimeSelected(int hour, int minute) {
				String timeStr = Integer.toString(hour) + ":" + Integer.toString(minute);
				calendar = DateUtils.parseTime(timeStr);
				setFormValue(viewID, DateUtils.formatMillisWithPattern(calendar.getTimeInMillis(), "HH:mm"));
			}
		});

		timeWheelDialog.show();
	}

	/**
	 * A date change goes through refreshDateFields, which may also requery the date data. A time
	 * change only requeries the hours.
	 */
	private void setFormValue(int viewID, String val) {
		switch (viewID) {
		case R.id.vacate_form_textView1:
			startDateView.setText(val);
			refreshDateFields();
			break;
		case R.id.vacate_form_textView2:
			startTimeView.setText(val);
			refreshTimeFields();
			break;
		case R.id.vacate_form_textView3:
			endDateView.setText(val);
			refreshDateFields();
			break;
		case R.id.vacate_form_textView4:
			endTimeView.setText(val);
			refreshTimeFields();
			break;
		}
	}

	/**
	 * Checks the fields in order and stops at the first failure with a toast: start date, start
	 * time, end date, end time, reason, and then, when a proxy is requested, the proxy number, the
	 * work items and the self-proxy rule. The self check trims the input and ignores case, so "
	 * AB12 " matches user ab12, and the field is cleared.
	 */
	private void validateAndSubmit() {
		if (TextUtils.isEmpty(startDateView.getText())) {
			AppUtil.showToast(activity, "请选择开始日期");
		} else if (TextUtils.isEmpty(startTimeView.getText())) {
			AppUtil.showToast(activity, "请选择开始时间");
		} else if (TextUtils.isEmpty(endDateView.getText())) {
			AppUtil.showToast(activity, "请选择结束日期");
		} else if (TextUtils.isEmpty(endTimeView.getText())) {
			AppUtil.showToast(activity, "请选择结束时间");
		} else if (TextUtils.isEmpty(reasonEdit.getText().toString().trim())) {
			AppUtil.showToast(activity, "请填写请假原因");
		} else if (needProxyCheck.isChecked()) {
			if (TextUtils.isEmpty(proxyNoEdit.getText())) {
				AppUtil.showToast(activity, "请填写代理人工号");
			} else if (TextUtils.isEmpty(proxyContentEdit.getText())) {
				AppUtil.showToast(activity, "请填写工作事项");
			} else if (proxyNoEdit.getText().toString().trim().equalsIgnoreCase(AppPrefs.userId(activity))) {
				AppUtil.showToast(activity, "不能设置本人为工作代理人");
				proxyNoEdit.setText("");
			} else {
				navigateAfterSubmit();
			}
		} else {
			navigateAfterSubmit();
		}
	}

	/**
	 * submitType picks the path. "0" submits at once with an empty face code and verifyCode "0".
	 * "1" and "-1" open the password activity, "2" opens the face check, and "3" opens the face
	 * check with NATIVEONLYFACE set. Any other value does nothing. The activities report back
	 * through onVerified or onFaceResult, which then submit.
	 */
	private void navigateAfterSubmit() {
		if (TextUtils.equals(submitType, "0")) {
			faceCode="";
			verifyCode = "0";
			submitLeave(submitFlag);
		} else if (TextUtils.equals(submitType, "1") || TextUtils.equals(submitType, "-1")) {
			Intent intent = new Intent();
			intent.setClass(activity, SalaryPwdLoginActivity.class);
			intent.putExtra("FLAG", "AtyVacateSubmit");
			activity.startActivity(intent);
		} else if (TextUtils.equals(submitType, "2")) {
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "F-WQJD");
			intent.setClass(activity, AtyCheckFaceLiving.class);
			activity.startActivity(intent);
		}else if (TextUtils.equals(submitType, "3")) {
			Intent intent = new Intent();
			intent.putExtra("TYPEFACE", "F-WQJD");
			intent.setClass(activity, AtyCheckFaceLiving.class);
			intent.putExtra("NATIVEONLYFACE",true);
			activity.startActivity(intent);
		}
	}

	/**
	 * Needs both dates. If a time or haeaCode is still empty, the date data is queried, preceded
	 * by an hours attempt unless haeaCode is set and the start time is empty. If all four fields
	 * and haeaCode are filled, only the hours are requeried. For example, both dates and times set
	 * with haeaCode empty gives an hours query and then a date query.
	 */
	private void refreshDateFields() {
		if (TextUtils.isEmpty(startDateView.getText().toString()) || TextUtils.isEmpty(endDateView.getText().toString()) ) {
			return;
		}
		if(TextUtils.isEmpty(startTimeView.getText().toString())
				|| TextUtils.isEmpty(endTimeView.getText().toString())|| TextUtils.isEmpty(haeaCodeView.getText().toString())){

			if (!TextUtils.isEmpty(haeaCodeView.getText().toString()) && TextUtils.isEmpty(startTimeView.getText().toString())) {
				queryVacateDate();
			} else {
				refreshTimeFields();
				queryVacateDate();
			}
		}else{
			refreshTimeFields();
		}
	}

	/**
	 * Runs the hours query only when all four date and time fields are filled; otherwise it
	 * returns without a request.
	 */
	private void refreshTimeFields() {
		if (TextUtils.isEmpty(startDateView.getText().toString()) || TextUtils.isEmpty(startTimeView.getText().toString())
				|| TextUtils.isEmpty(endDateView.getText().toString()) || TextUtils.isEmpty(endTimeView.getText().toString())) {
			return;
		}

		queryLeaveHours();
	}

	/**
	 * Fetches the system hours, haea code and haea times for the chosen types and date range. A
	 * ten-minute timer (10 × 60 × 1000 = 600000 ms, ticking every second) cancels the task if it
	 * has not returned. With cancel(false), AsyncTask delivers the late result to
	 * onCancelled(Object) instead of onPostExecute.
	 */
	class VacateDateTask extends AsyncTask {
		VacateDateTimer timer;

		@Override
		protected VacateDateResult doInBackground(Object... params) {
			return fetchVacateDate((String[]) params);
		}

		@Override
		protected void onCancelled(Object o) {
			onVacateDateCancelled((VacateDateResult) o);
		}

		protected void onPostExecute(Object o) {
			onVacateDateResult((VacateDateResult) o);
		}

		// 查看剩余时间
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new VacateDateTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			Logger2.logTag("TAG_EXECUTE_2", "AsyncTask twice execute");
		}

		protected VacateDateResult fetchVacateDate(String... params) {

			String uri = params[0];
			VacateDateResult vacateDateResult = null;
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				vacateDateResult = parser.parseVacateDate(uri);
			}

			return vacateDateResult;
		}

		protected void onVacateDateResult(VacateDateResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				// isOk "1" fills only the fields the server sent non-empty, so an empty field
				// keeps its previous value. "5" changes nothing, and any other code clears the
				// three fields and shows the message.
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
				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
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

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Applies a result that arrived after the timeout the same way as a normal one, except
		 * that "5" is handled like any other failure code.
		 */
		protected void onVacateDateCancelled(VacateDateResult result) {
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
				} else {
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
		 * On expiry it shows the network error hint and cancels the task without interrupting the
		 * running request, so a late result still reaches onCancelled.
		 */
		class VacateDateTimer extends CountDownTimer {

			public VacateDateTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logClass(getClass(), "left time : " + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {

				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				VacateDateTask.this.cancel(false);
			}
		}
	}

	/**
	 * Fetches the leave hours for the full start and end dates and times. The message of a "1"
	 * result is the hours text. The timer and cancellation work as in VacateDateTask.
	 */
	class LeaveHoursTask extends AsyncTask {
		LeaveHoursTimer timer;

		@Override
		protected CommonResult doInBackground(Object... params) {
			return fetchLeaveHours((String[]) params);
		}

		@Override
		protected void onCancelled(Object o) {
			onLeaveHoursCancelled((CommonResult) o);
		}

		protected void onPostExecute(Object o) {
			onLeaveHoursResult((CommonResult) o);
		}

		// 查看剩余时间
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LeaveHoursTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
			Logger2.logTag("TAG_EXECUTE_2", "AsyncTask twice execute");
		}

		protected CommonResult fetchLeaveHours(String... params) {

			String uri = params[0];
			CommonResult commonResult = null;
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				commonResult = parser.getCommonResult(uri, "GetApplyLeaveHoursResult");
			}

			return commonResult;
		}

		protected void onLeaveHoursResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				// A "1" with an empty message leaves the hours field unchanged, and "5" does
				// nothing. Any other code clears the hours and shows the message both as a toast
				// and on the hint line.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (!TextUtils.isEmpty(result.getMsg())) {
						hintView.setVisibility(View.GONE);
						leaveHoursView.setText(result.getMsg());
					}
				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					leaveHoursView.setText("");
					hintView.setVisibility(View.VISIBLE);
					ToastUtils.show(activity, result.getMsg());
					hintView.setText(result.getMsg());
				}
			} else {
				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.server_error);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Late results are handled like normal ones, but any failure, including "5", shows only
		 * the hint, without a toast.
		 */
		protected void onLeaveHoursCancelled(CommonResult result) {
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

		class LeaveHoursTimer extends CountDownTimer {

			public LeaveHoursTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logClass(getClass(), "left time : " + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {

				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				LeaveHoursTask.this.cancel(false);
			}
		}
	}

	/**
	 * Builds the URL into requestUrl, which later queries overwrite. Without a network, the hint
	 * shows the network error instead.
	 */
	private void queryVacateDate() {
		String empNo = AppPrefs.userId(activity);
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			requestUrl = keyUrl.getGetUrl() + String.format(urlConfig.vacateDateKeyed,
					URLEncoder.encode(AppUtil.encrypt(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString(), keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			requestUrl = String.format(urlConfig.vacateDate, URLEncoder.encode(AppUtil.encrypt(empNo)),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode)),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode)),
					URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString())),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString())), URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}

		if (NetworkUtils.isNetworkAvailable(activity)) {
			new VacateDateTask().execute(new String[]{requestUrl});
			
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.network_error);
		}
	}

	private void queryLeaveHours() {
		String empNo = AppPrefs.userId(activity);
		
		// Keyed URLs take start date, end date, start time, end time. Default URLs take start
		// date, start time, end date, end time. Each format string must follow its own order.
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			requestUrl = keyUrl.getGetUrl() + String.format(urlConfig.leaveHoursKeyed,
					URLEncoder.encode(AppUtil.encrypt(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(startTimeView.getText().toString(),keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(endTimeView.getText().toString(),keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			requestUrl = String.format(urlConfig.leaveHours, URLEncoder.encode(AppUtil.encrypt(empNo)),
				URLEncoder.encode(AppUtil.encrypt(bigTypeCode)),
				URLEncoder.encode(AppUtil.encrypt(smallTypeCode)),
				URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString())),
				URLEncoder.encode(AppUtil.encrypt(startTimeView.getText().toString())),
				URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString())),
				URLEncoder.encode(AppUtil.encrypt(endTimeView.getText().toString())),
				URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
		}
		
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new LeaveHoursTask().execute(new String[]{requestUrl});
		} else {
			hintView.setVisibility(View.VISIBLE);
			hintView.setText(R.string.network_error);
		}
	}

	/**
	 * Sends the leave request and reports the outcome on the hint line. The timer and cancellation
	 * work as in the query tasks.
	 */
	class SubmitLeaveTask extends AsyncTask {
		SubmitLeaveTimer timer;

		@Override
		protected CommonResult doInBackground(Object... params) {
			return submitLeaveRequest((String[]) params);
		}

		@Override
		protected void onCancelled(Object o) {
			onSubmitCancelled((CommonResult) o);
		}

		protected void onPostExecute(Object o) {
			onSubmitResult((CommonResult) o);
		}

		// 查看剩余时间
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new SubmitLeaveTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
		}

		protected CommonResult submitLeaveRequest(String... params) {

			String uri = params[0];
			CommonResult commonResult = null;
			if (!TextUtils.isEmpty(uri)) {
				ResultParser parser = new ResultParser();
				commonResult = parser.getCommonResult(uri, "SubmitLeaveFormResult");
			}

			return commonResult;
		}

		protected void onSubmitResult(CommonResult result) {
			super.onPostExecute(result);
			submitButton.setClickable(true);
			timer.cancel();
			if (result != null) {
				// On success the dates, times, derived hours and reason are cleared, while the
				// type choice and the proxy fields are kept.
				if (TextUtils.equals(result.getIsOk(), "1")) {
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

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A result that arrives after the timeout is applied the same way as a normal one.
		 */
		protected void onSubmitCancelled(CommonResult result) {
			timer.cancel();
			submitButton.setClickable(true);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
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

		class SubmitLeaveTimer extends CountDownTimer {

			public SubmitLeaveTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logClass(getClass(), "left time : " + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {

				hintView.setVisibility(View.VISIBLE);
				hintView.setText(R.string.internet_error);
				SubmitLeaveTask.this.cancel(false);
			}
		}
	}

	/**
	 * The proxy number and content are read fresh from their fields and sent only when the proxy
	 * box is checked. Otherwise empty strings go out with the flag N.
	 */
	private void submitLeave(String faceFlag) {
		proxyNo = proxyNoEdit.getText().toString().trim();
		proxyContent = proxyContentEdit.getText().toString().trim();
		// The button stays unclickable until onSubmitResult or onSubmitCancelled re-enables it,
		// or until the request cannot be sent, which prevents duplicate submissions.
		submitButton.setClickable(false);
		String empNo = AppPrefs.userId(activity);
		if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
			UrlConfig urlConfig = new UrlConfig();
			requestUrl = keyUrl.getGetUrl() + String.format(urlConfig.submitLeaveKeyed,
					URLEncoder.encode(AppUtil.encrypt(empNo, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(bigTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(smallTypeCode, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString().trim(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString().trim(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(startTimeView.getText().toString().trim(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(endTimeView.getText().toString().trim(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(needProxyCheck.isChecked() ? "Y" : "N", keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(needProxyCheck.isChecked() ? proxyNo : "", keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(reasonEdit.getText().toString().trim(), keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encrypt(needProxyCheck.isChecked() ? proxyContent : "", keyUrl.getKey())));
		}else{
			UrlConfig urlConfig = new UrlConfig();
			// Besides the form values, with the times in the same order as queryLeaveHours, the
			// default form appends fixed values, the encrypted IMEI, the face code, app and device
			// details, and verifyCode.
			requestUrl = String.format(urlConfig.submitLeave, URLEncoder.encode(AppUtil.encrypt(empNo)),
				URLEncoder.encode(AppUtil.encrypt(bigTypeCode)),
				URLEncoder.encode(AppUtil.encrypt(smallTypeCode)),
				URLEncoder.encode(AppUtil.encrypt(startDateView.getText().toString().trim())),
				URLEncoder.encode(AppUtil.encrypt(startTimeView.getText().toString().trim())),
				URLEncoder.encode(AppUtil.encrypt(endDateView.getText().toString().trim())),
				URLEncoder.encode(AppUtil.encrypt(endTimeView.getText().toString().trim())),
				needProxyCheck.isChecked() ? "Y" : "N",
				URLEncoder.encode(AppUtil.encrypt(needProxyCheck.isChecked() ? proxyNo : "")),
				URLEncoder.encode(reasonEdit.getText().toString().trim()),
				URLEncoder.encode(needProxyCheck.isChecked() ? proxyContent : ""),
				"1",
				URLEncoder.encode(AppUtil.getEncryptedImei(activity)),
					URLEncoder.encode(AppUtil.encrypt(faceCode)),
					"Android",
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(activity)),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
					URLEncoder.encode(AppUtil.getEncryptedEmpty(activity)),
					URLEncoder.encode(AppUtil.encrypt(verifyCode)));
		}
		
		if (NetworkUtils.isNetworkAvailable(activity)) {
			new SubmitLeaveTask().execute(new String[]{requestUrl});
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
	 * Only toggles the visibility of the proxy section. Values typed there stay in their fields
	 * but are left out of validation and sent as empty while the box is unchecked.
	 */
	protected class ProxyCheckedListener implements CompoundButton.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				proxyLayout.setVisibility(View.VISIBLE);
			} else {
				proxyLayout.setVisibility(View.GONE);
			}

		}
	}


	/**
	 * An empty field is skipped, and the user's own number is rejected and cleared without a
	 * request. The keyed form passes a full URL to ProxyCheckTask. The default form passes only
	 * the encoded, encrypted number to ProxyQueryTask, whose parser builds the request.
	 */
	private void verifyProxyNo() {
		if (!TextUtils.isEmpty(proxyNoEdit.getText())) {
			if (proxyNoEdit.getText().toString().trim().equalsIgnoreCase(AppPrefs.userId(activity))) {
				AppUtil.showToast(activity, "不能设置本人为工作代理人");
				proxyNoEdit.setText("");
			} else {
				if(keyUrl != null && !keyUrl.getApiMarket().equals("Y")){
					UrlConfig urlConfig = new UrlConfig();
					String uri = keyUrl.getGetUrl() + String.format(urlConfig.proxyNoKeyed,
							URLEncoder.encode(AppUtil.encrypt(proxyNoEdit.getText().toString().trim(), keyUrl.getKey())));
					new ProxyCheckTask().execute(new String[]{uri});
				}else{
					new ProxyQueryTask().execute(new String[]{URLEncoder.encode(AppUtil.encrypt(proxyNoEdit.getText().toString().trim()))});
				}
			}
		}
	}

	/**
	 * isOk "1" shows the proxy's name. "0" shows the server message and clears both the number and
	 * the name. Other codes leave the fields as they are.
	 */
	protected class ProxyCheckTask extends AsyncTask {
		@Override
		protected AbnormalAttendanceInfo doInBackground(Object... params) {
			return fetchAttendanceProxy((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onAttendanceResult((AbnormalAttendanceInfo) o);
		}

		protected AbnormalAttendanceInfo fetchAttendanceProxy(String... params) {
			String uri = params[0];
			return new ResultParser().parseAbnormalAttendance(uri);
		}

		protected void onAttendanceResult(AbnormalAttendanceInfo result) {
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
				ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
			}
		}

	}

	/**
	 * Handles results the same way as ProxyCheckTask. The background step adds the encoded,
	 * encrypted IMEI to the parser call.
	 */
	protected class ProxyQueryTask extends AsyncTask {
		@Override
		protected ProxyInfo doInBackground(Object... params) {
			return fetchProxyInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onProxyResult((ProxyInfo) o);
		}

		protected ProxyInfo fetchProxyInfo(String... params) {
			ProxyInfo proxyInfo = null;
			String idNo = params[0];
			ResultParser parser = new ResultParser();
			proxyInfo = parser.fetchProxyInfo(idNo, URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
			return proxyInfo;
		}

		protected void onProxyResult(ProxyInfo result) {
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
				ToastUtils.show(activity, activity.getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * On "1" it prefills the start and end time views from the response. "0" shows a generic
	 * failure toast, "2" shows the server message, and other codes do nothing. The parsed result
	 * is also kept in abnormalWorkInfo.
	 */
	class AbnormalWorkTask extends AsyncTask {
		@Override
		protected AbnormalWorkTypeInfo doInBackground(Object... params) {
			return fetchAbnormalWork((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onAbnormalWorkResult((AbnormalWorkTypeInfo) o);
		}

		protected AbnormalWorkTypeInfo fetchAbnormalWork(String... params) {
			String uri = params[0];
			ResultParser parser = new ResultParser();
			abnormalWorkInfo = parser.parseAbnormalWorkType(uri);
			return abnormalWorkInfo;
		}

		protected void onAbnormalWorkResult(AbnormalWorkTypeInfo result) {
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
	 * Loads the big and small type lists and selects the first big type. Its timer cancels the
	 * task after ten minutes, and with no onCancelled override a late result is dropped, so the
	 * type buttons stay disabled.
	 */
	private class LeaveInfoTask extends AsyncTask {
		
		LeaveInfoTimer timer;
		GetLeaveInfoResult leaveInfoResult = null;

		@Override
		protected GetLeaveInfoResult doInBackground(Object... params) {

			return fetchLeaveInfo((String[]) params);
		}

		@Override
		protected void onPostExecute(Object o) {
			onLeaveInfoResult((GetLeaveInfoResult) o);
		}

		@Override
		protected void onPreExecute() {
			timer = new LeaveInfoTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
		}

		protected GetLeaveInfoResult fetchLeaveInfo(String... params) {
		String uri = params[0];
		ResultParser parser = new ResultParser();
		leaveInfoResult = parser.parseLeaveInfo(uri);
			return leaveInfoResult;
		}

		protected void onLeaveInfoResult(GetLeaveInfoResult result) {
			super.onPostExecute(result);
			timer.cancel();
			// A null result or an empty big-type list leaves bigTypes unset, which keeps the type
			// lists closed.
			if (result == null || result.getVbtList() == null || result.getVbtList().isEmpty()) {
				ToastUtils.showForDuration(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
				return;
			}

				bigTypes = result.getVbtList();

				bigTypeButton.setText(bigTypes.get(0).getParentHltName());
				// smallTypes must be set before loadSmallTypes runs, because that method filters
				// it.
				smallTypes = result.getVstList();
				bigTypeCode = bigTypes.get(0).getParentHltCode();
				loadSmallTypes(bigTypes.get(0));

		}
		
		class LeaveInfoTimer extends CountDownTimer {

			public LeaveInfoTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logClass(getClass(), "left time : " + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {

				ToastUtils.showForDuration(activity, activity.getString(R.string.internet_error), Toast.LENGTH_SHORT);
				LeaveInfoTask.this.cancel(false);
			}
		
			
		}
	}


	/**
	 * The background step checks the network again and returns null without one, which the result
	 * handler reports as a server error. On timeout, onCheckLeaveCancelled only stops the timer,
	 * so canSubmit keeps its previous value.
	 */
	class CheckLeaveTask extends AsyncTask {

		CheckLeaveTimer timer;

		@Override
		protected CommonResult doInBackground(Object... params) {

			return checkLeave((String[]) params);
		}

		@Override
		protected void onCancelled(Object o) {

			onCheckLeaveCancelled((CommonResult) o);

		}

		protected void onPostExecute(Object o) {
			onCheckLeaveResult((CommonResult) o);
		}

		// 查看剩余时间
		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			timer = new CheckLeaveTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
		}


		protected CommonResult checkLeave(String... params) {
			CommonResult result = null;

				String uri = params[0];
				if (!TextUtils.isEmpty(uri)) {
					ResultParser parser = new ResultParser();
					if (NetworkUtils.isNetworkAvailable(activity)) {
						result = parser.getCommonResult(uri, "CheckLeaveInfoResult");
					}
				}
			
			return result;
		}

		/**
		 * Only isOk "1" sets canSubmit, and a failed check other than "5" sets it back to false. A
		 * successful check then refreshes the unit labels and re-queries dates and hours.
		 */
		protected void onCheckLeaveResult(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					canSubmit = true;
					unit01View.setText(leaveUnit);
					unit02View.setText(leaveUnit);
					startDateView.setText(account);
					endDateView.setText(account);
					queryVacateDate();
					refreshTimeFields();
				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					canSubmit = false;
					ToastUtils.showForDuration(activity, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				canSubmit = false;
				ToastUtils.showForDuration(activity, activity.getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCheckLeaveCancelled(CommonResult result) {
			timer.cancel();
		}

		class CheckLeaveTimer extends CountDownTimer {

			public CheckLeaveTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logClass(getClass(), "left time : " + millisUntilFinished / 1000);

			}

			@Override
			public void onFinish() {

				ToastUtils.showForDuration(activity, activity.getString(R.string.internet_error), Toast.LENGTH_SHORT);
				CheckLeaveTask.this.cancel(false);
			}
		}
	}

	/**
	 * The callback handed to setup. getAccount supplies the account sent with the abnormal work
	 * request.
	 */
	public interface VacateCallback {

		String getAccount();

		int getSelectedIndex();

		void setSelectedIndex(int selectedIndex);
	}

}
