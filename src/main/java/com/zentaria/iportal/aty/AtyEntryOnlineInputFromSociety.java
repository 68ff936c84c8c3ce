/*
 * Activity for a socially recruited hire's online check-in form. It fills read-only and default
 * fields from the launching Intent's "BUNDLE" extra and from lists read through OfflineDBHelper.
 * The user picks list values in LeaveSimpleDialog and a date in DatePickerDialog, and both pickers
 * write into shared id and name fields. submit checks required fields in a fixed order, then
 * ReportSubmitTask posts 23 values off the main thread and opens AtyReportOnlineSuccess when the
 * server answers "1". GuidePicTask separately fetches a guide page URL and opens it in AtyWebView.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.TLeaveReason;
import com.zentaria.iportal.bean.TMarriageStatus;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.bean.TTYSSHukouAddress;
import com.zentaria.iportal.bean.TTYSSHukouType;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * Suppressed because initView turns on JavaScript for wv_desc.
 */
@SuppressLint("SetJavaScriptEnabled")
/*
 * 社招人员线上报到
 */
public class AtyEntryOnlineInputFromSociety extends AtyBase implements
		View.OnClickListener {
	/**
	 * Shows the chosen relation's name only; the id that gets posted is kept in
	 * report_emergency_ralation_id, and the two are updated together.
	 */
	private EditText report_emergency_ralation;
	private EditText report_emergency_name;
	private EditText report_emergency_phone_number;
	private EditText report_graduation_school;
	private EditText report_graduation_time;
	private EditText report_major;
	private Button report_submit;
	private EditText report_worked_company;
	private EditText et_experence_content;
	private EditText report_job_duty;
	private EditText report_start_time;
	private EditText report_end_time;
	/**
	 * Filled from list_tMaritalStatus through a dialog; the matching id lives in
	 * report_marital_status_id.
	 */
	private EditText report_marital_status;
	private EditText report_relatives_one;
	private EditText report_relatives_one_name;
	private EditText report_relatives_one_phone_number;
	private EditText report_relatives_two;
	private EditText report_relatives_two_name;
	private EditText report_relatives_two_phone_number;

	private EditText report_phone_number;
	private EditText report_qq_number;
	private EditText report_weixin_number;
	private EditText report_work_addr;
	private EditText report_spouse_name;
	private EditText report_spouse_ID;
	private EditText report_out_reason;
	private EditText id_signed_organization;
	private EditText validation_date;
	private EditText id_birth_place;
	private EditText minority_group_name;

	/**
	 * Account value from the bundle's ACCOUNT key; it is posted as the first parameter of the
	 * check-in request.
	 */
	private TextView tv_report_account_input;

	/**
	 * Made visible only when isTyUser is "1"; the social security pickers are only required in
	 * that case.
	 */
	private LinearLayout ll_is_ty_user;

	private EditText report_social_security_address;
	private EditText report_social_security_type;
	private EditText report_education_background;
	private TextView report_name;
	private TextView title;

	private WebView wv_desc;

	/**
	 * Id of the chosen marital status, starting as the first database entry. When it equals "647",
	 * the spouse block is shown and a spouse name becomes required.
	 */
	private String report_marital_status_id;
	/**
	 * Relation ids for the emergency contact and the two relatives. Each starts from
	 * list_tRelationToMe in initData and is replaced when the matching dialog selection arrives.
	 */
	private String report_emergency_ralation_id;
	private String report_relatives_one_id;
	private String report_relatives_two_id;
	private String report_out_reason_id;
	private Button btn_back;
	private LinearLayout ly_spouse;
	private ImageView img_guide;
	private TextView tv_guide;

	/**
	 * Lists are read once in initData; the same list object is handed to showDialog each time its
	 * field is tapped.
	 */
	public List<TLeaveReason> list_tLeaveReason;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TMarriageStatus> list_tMaritalStatus;

	private List<TTYSSHukouType> list_tTYSSHukouType;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;
	/**
	 * Replaced on every date pick with the parsed calendar for that date.
	 */
	private Calendar newCalendar = Calendar.getInstance();

	/**
	 * The three tags only need to be distinct. choiced_type is set just before the shared relation
	 * dialog opens, so the selection callback knows which of the three fields to fill.
	 */
	private int relative_one = 11;
	private int relative_sec = 22;
	private int relative_three = 33;
	private int choiced_type = relative_one;
	/**
	 * Read with a default of "", so equals("1") later works even when ISTYUSER is absent. "1"
	 * turns on the social security section, its defaults and its checks.
	 */
	private String isTyUser;
	/**
	 * Loaded into wv_desc only when isTyUser is "1" and the value has an http or https scheme.
	 */
	private String tip_url;
	/**
	 * Bundle keys read in initData to prefill the education and previous-job fields.
	 */
	private static final String ACCOUNT = "ACCOUNT"; // 工号
	private static final String NAME = "NAME"; // 中文名
	private static final String EDU_BG = "EDU_BG"; // 学历
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL"; // 毕业学校
	private static final String GRADUATE_TIME = "GRADUATE_TIME"; // 毕业时间
	private static final String MAJOR = "MAJOR"; // 专业
	private static final String COMPANY_NAME = "COMPANY_NAME"; // 上一个公司名称
	private static final String JOB = "JOB"; // 职务
	private static final String JOIN_TIME = "JOIN_TIME"; // 加入时间
	private static final String END_TIME = "END_TIME"; // 离开时间
	private static final String WORK_ADDR = "WORK_ADDR"; // 工作地点
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE"; // 工作经验

	/**
	 * Names, not ids, of the chosen social security address and type. They are posted as the last
	 * two parameters and stay "" unless isTyUser is "1" or a dialog sets them.
	 */
	private String ty_hukou = "";
	private String ty_hukou_type = "";

	/**
	 * flag comes from the bundle's "FLAG" key. Only when it is "1" is webUrl taken from
	 * NEXT_ACTION; otherwise webUrl stays "" when handed to the success screen.
	 */
	private String flag = "";
	private String webUrl = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_entry_company_online_society);
		app = App.getInstance();
		// Registers with App; onBackPressed removes it again.
		app.addAty(this);
		// The launching Intent must carry a "BUNDLE" extra, because getBundleExtra returns null
		// without one. ISTYUSER and TIPURL are read before initView because initView uses both.
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		isTyUser = bundle.getString("ISTYUSER", "");
		tip_url = bundle.getString("TIPURL", "");
		// initView must run first: initData writes into views that initView looks up.
		initView();
		initData();
	}

	private void initView() {
		// The title view id comes from the skin support library's R class, not the app's own.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("社招人员线上报到");
		report_name = (TextView) findViewById(R.id.report_name);

		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);

		id_birth_place = (EditText) findViewById(R.id.id_birth_place);

		id_signed_organization = (EditText) findViewById(R.id.id_signed_organization);

		minority_group_name = (EditText) findViewById(R.id.minority_group_name);

		validation_date = (EditText) findViewById(R.id.validation_date);

		report_phone_number = (EditText) findViewById(R.id.report_phone_number);

		report_education_background = (EditText) findViewById(R.id.report_education_background);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_graduation_time = (EditText) findViewById(R.id.report_graduation_time);
		report_major = (EditText) findViewById(R.id.report_major);

		report_marital_status = (EditText) findViewById(R.id.report_marital_status);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);

		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		report_emergency_ralation = (EditText) findViewById(R.id.report_emergency_ralation);
		report_emergency_phone_number = (EditText) findViewById(R.id.report_emergency_phonenumber);

		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);

		report_relatives_one = (EditText) findViewById(R.id.report_relatives_one);
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phone_number = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (EditText) findViewById(R.id.report_relatives_two);
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phone_number = (EditText) findViewById(R.id.report_relatives_two_phonenumber);

		et_experence_content = (EditText) findViewById(R.id.et_experence_content);

		report_worked_company = (EditText) findViewById(R.id.report_worked_company);
		report_job_duty = (EditText) findViewById(R.id.report_job_duty);
		report_start_time = (EditText) findViewById(R.id.report_start_time);
		report_end_time = (EditText) findViewById(R.id.report_end_time);
		report_work_addr = (EditText) findViewById(R.id.work_addr);

		report_out_reason = (EditText) findViewById(R.id.report_out_reason);

		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		btn_back = (Button) findViewById(R.id.btn_back);
		report_submit = (Button) findViewById(R.id.report_submit);

		// Picker fields get click handlers so a tap opens a list dialog or date picker; every
		// click is routed through onClick.
		report_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		report_relatives_one.setOnClickListener(this);
		report_relatives_two.setOnClickListener(this);
		report_emergency_ralation.setOnClickListener(this);
		report_out_reason.setOnClickListener(this);
		report_marital_status.setOnClickListener(this);
		validation_date.setOnClickListener(this);

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setText(R.string.guide_report);
		tv_guide.setOnClickListener(this);
		img_guide = (ImageView) findViewById(R.id.img_guide);
		img_guide.setOnClickListener(this);

		report_social_security_address = (EditText) findViewById(R.id.report_social_security_address);

		report_social_security_type = (EditText) findViewById(R.id.report_social_security_type);

		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);

		wv_desc = (WebView) findViewById(R.id.wv_desc);
		// JavaScript is on and file-URL access is off. The bridge object is exposed to page
		// scripts as "Android", and LOAD_NO_CACHE makes the tip page load fresh each time.
		wv_desc.setWebChromeClient(new WebChromeClient());
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.getSettings().setAllowFileAccessFromFileURLs(false);
		wv_desc.getSettings().setAllowUniversalAccessFromFileURLs(false);
		wv_desc.addJavascriptInterface(new AtyReportOnlineInput(), "Android");
		wv_desc.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Removes interfaces that older system WebViews register by default, leaving "Android" as
		// the bridge this screen adds.
		wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_desc.removeJavascriptInterface("accessibility");
		wv_desc.removeJavascriptInterface("accessibilityTraversal");

		ll_is_ty_user = (LinearLayout) findViewById(R.id.ll_is_ty_user);
		if (isTyUser.equals("1")) {
			ll_is_ty_user.setVisibility(View.VISIBLE);
			if (isWebUrl(tip_url)) {
				wv_desc.loadUrl(tip_url);
			}
		}
	}

	private static boolean isWebUrl(String url) {
		if (TextUtils.isEmpty(url)) {
			return false;
		}
		String scheme = Uri.parse(url).getScheme();
		return "http".equalsIgnoreCase(scheme)
				|| "https".equalsIgnoreCase(scheme);
	}

	/**
	 * Each list is read through its own OfflineDBHelper instance. Marital status and leave reason
	 * lists need at least one entry, and the relation list at least two, or the get calls throw.
	 * Relative one and the emergency contact both default to the first relation, and relative two
	 * to the second.
	 */
	private void initData() {
		list_tRelationToMe = new OfflineDBHelper(this).getRelationToMeList();
		list_tLeaveReason = new OfflineDBHelper(this).loadLeaveReasons();
		list_tMaritalStatus = new OfflineDBHelper(this).getMarriageStatusList();
		list_tTYSSHukouType = new OfflineDBHelper(this).getHukouTypes();
		list_tTYSSHukouAddress = new OfflineDBHelper(this).getHukouAddresses();
		report_marital_status_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status
				.setText(list_tMaritalStatus.get(0).getTMSName());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
		report_emergency_ralation.setText(list_tRelationToMe.get(0)
				.getTRTMNAME());

		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_out_reason_id = list_tLeaveReason.get(0).getLRID();
		report_out_reason.setText(list_tLeaveReason.get(0).getLRName());

		// Missing keys give null here, which TextView shows as empty text.
		Bundle bundle = getIntent().getBundleExtra("BUNDLE");
		tv_report_account_input.setText(bundle.getString(ACCOUNT));
		report_name.setText(bundle.getString(NAME));
		report_education_background.setText(bundle.getString(EDU_BG));
		report_graduation_school.setText(bundle.getString(GRADUATE_SCHOOL));
		report_graduation_time.setText(bundle.getString(GRADUATE_TIME));
		report_major.setText(bundle.getString(MAJOR));
		report_worked_company.setText(bundle.getString(COMPANY_NAME));
		report_job_duty.setText(bundle.getString(JOB));
		report_start_time.setText(bundle.getString(JOIN_TIME));
		report_end_time.setText(bundle.getString(END_TIME));
		report_work_addr.setText(bundle.getString(WORK_ADDR));
		et_experence_content.setText(bundle.getString(WORK_EXPERENCE));

		// Display text and posted value are set from the same first entry, so they agree until a
		// dialog changes them.
		if (isTyUser.equals("1")) {
			report_social_security_address.setText(list_tTYSSHukouAddress.get(0)
					.getTAName());
			ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			report_social_security_type.setText(list_tTYSSHukouType.get(0)
					.getTTName());
			ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
		}

		// Read without a default, so the bundle must hold "FLAG" for the equals call to succeed.
		flag = bundle.getString("FLAG");
		if (flag.equals("1")) {
			webUrl = bundle.getString("NEXT_ACTION");
		}

	}

	/**
	 * Dispatches on the clicked view's id; ids not listed fall through to default and do nothing.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.tv_guide:
			// Disabled until showGuideResult re-enables it, so repeated taps cannot start
			// overlapping guide requests.
			tv_guide.setClickable(false);
			String url = String.format(new UrlConfig().guidePicUrl, "4");
			new GuidePicTask().execute(url);
			break;
		case R.id.img_guide:
			// Tapping the guide image only hides it.
			img_guide.setVisibility(View.GONE);
			break;

		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		case R.id.report_relatives_one:
			// choiced_type must be set before showDialog, because the selection callback reads it
			// later to choose the target field.
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_two:
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_emergency_ralation:
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_out_reason:
			showDialog(list_tLeaveReason);
			break;
		case R.id.report_submit:
			submit();
			break;
		case R.id.validation_date:
			selectDate(R.id.validation_date);
			break;
		case R.id.report_social_security_address:
			showDialog(list_tTYSSHukouAddress);
			break;
		case R.id.report_social_security_type:
			showDialog(list_tTYSSHukouType);
			break;
		default:
			break;
		}
	}

	/**
	 * Builds "year/month/day" from the picker values, parses it with DateUtils.parseSlashDate and
	 * reformats it as yyyy/MM/dd. For example, picker values 2021, 5, 9 give the string
	 * "2021/5/9", whose parsed millis are printed with two-digit month and day. The caller's view
	 * id is passed through to setData.
	 */
	private void selectDate(final int id) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				String dateStr = Integer.toString(year) + "/"
						+ Integer.toString(monthOfYear) + "/"
						+ Integer.toString(dayOfMonth);
				newCalendar = DateUtils.parseSlashDate(dateStr);
				setData(id, DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}

		});
		dialog.show();
	}

	/**
	 * Routes a formatted date to the view named by id; only validation_date is handled and other
	 * ids are ignored.
	 */
	private void setData(int id, String str) {
		switch (id) {
		case R.id.validation_date:
			validation_date.setText(str);
			break;
		default:
			break;
		}
	}

	/**
	 * Checks fields in this order and stops at the first empty one with a toast, so only one
	 * problem is reported per tap. Spouse ID, QQ, WeChat and leave reason are never checked. The
	 * spouse name check applies only when the marital id is "647", and the two social security
	 * checks only when isTyUser is "1".
	 */
	@SuppressLint("SimpleDateFormat")
	private void submit() {
		if (TextUtils.isEmpty(id_birth_place.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(id_signed_organization.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(minority_group_name.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(validation_date.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_phone_number.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_marital_status.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_spouse_name.getText())
				&& report_marital_status_id.equals("647")) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_emergency_name.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_emergency_ralation.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_emergency_phone_number.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_relatives_one.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_relatives_one_name.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils
				.isEmpty(report_relatives_one_phone_number.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_relatives_two.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils.isEmpty(report_relatives_two_name.getText())) {
			AppUtil.showToast(this, "");
		} else if (TextUtils
				.isEmpty(report_relatives_two_phone_number.getText())) {
			AppUtil.showToast(this, "");

		} else if (isTyUser.equals("1")
				&& TextUtils.isEmpty(report_social_security_address.getText())) {
			AppUtil.showToast(this, "");
		} else if (isTyUser.equals("1")
				&& TextUtils.isEmpty(report_social_security_type.getText())) {
			AppUtil.showToast(this, "");
		} else {
			// getNetworkstate comes from AtyBase; when it returns false, nothing is sent and an
			// error dialog is shown instead.
			if (getNetworkstate()) {
				// Order is fixed: index 0 is the account, 6 the marital id, 10 the emergency
				// relation id, 14 and 17 the relative ids, 20 the leave reason id, and 21–22 the
				// hukou names. submitReport feeds these indexes, in order, into the placeholders
				// of societyCheckInUrl.
				new ReportSubmitTask()
						.execute(new String[] {
								tv_report_account_input.getText().toString()
										.trim(),
								id_birth_place.getText().toString().trim(),
								id_signed_organization.getText().toString()
										.trim(),
								minority_group_name.getText().toString().trim(),
								validation_date.getText().toString().trim(),
								report_phone_number.getText().toString().trim(),
								report_marital_status_id.toString().trim(),
								report_spouse_name.getText().toString().trim(),
								report_spouse_ID.getText().toString().trim(),
								report_emergency_name.getText().toString()
										.trim(),
								report_emergency_ralation_id.toString().trim(),
								report_emergency_phone_number.getText()
										.toString().trim(),
								report_qq_number.getText().toString().trim(),
								report_weixin_number.getText().toString()
										.trim(),
								report_relatives_one_id.toString().trim(),
								report_relatives_one_name.getText().toString()
										.trim(),
								report_relatives_one_phone_number.getText()
										.toString().trim(),
								report_relatives_two_id.toString().trim(),
								report_relatives_two_name.getText().toString()
										.trim(),
								report_relatives_two_phone_number.getText()
										.toString().trim(),
								report_out_reason_id.toString().trim(),
								ty_hukou.toString().trim(),
								ty_hukou_type.toString().trim() });
			} else {
				new NetworkErrorDialog(AtyEntryOnlineInputFromSociety.this)
						.show();
			}
		}
	}

	/**
	 * Sends the check-in on a worker thread and handles the reply on the main thread.
	 */
	class ReportSubmitTask extends AsyncTask<String, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return submitReport(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleSubmitResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Each of the 23 values goes through ParamEncoder.encode and then URL encoding before it
		 * fills societyCheckInUrl. Any exception, including fewer than 23 params, is printed and
		 * leaves the result null.
		 */
		protected CommonResult submitReport(String... params) {
			ResultParser parser = new ResultParser();
			CommonResult commonResult = null;
			try {
				String postCheckIn = String.format(new UrlConfig().societyCheckInUrl,
						URLEncoder.encode(ParamEncoder.encode(params[0])),
						URLEncoder.encode(ParamEncoder.encode(params[1])),
						URLEncoder.encode(ParamEncoder.encode(params[2])),
						URLEncoder.encode(ParamEncoder.encode(params[3])),
						URLEncoder.encode(ParamEncoder.encode(params[4])),
						URLEncoder.encode(ParamEncoder.encode(params[5])),
						URLEncoder.encode(ParamEncoder.encode(params[6])),
						URLEncoder.encode(ParamEncoder.encode(params[7])),
						URLEncoder.encode(ParamEncoder.encode(params[8])),
						URLEncoder.encode(ParamEncoder.encode(params[9])),
						URLEncoder.encode(ParamEncoder.encode(params[10])),
						URLEncoder.encode(ParamEncoder.encode(params[11])),
						URLEncoder.encode(ParamEncoder.encode(params[12])),
						URLEncoder.encode(ParamEncoder.encode(params[13])),
						URLEncoder.encode(ParamEncoder.encode(params[14])),
						URLEncoder.encode(ParamEncoder.encode(params[15])),
						URLEncoder.encode(ParamEncoder.encode(params[16])),
						URLEncoder.encode(ParamEncoder.encode(params[17])),
						URLEncoder.encode(ParamEncoder.encode(params[18])),
						URLEncoder.encode(ParamEncoder.encode(params[19])),
						URLEncoder.encode(ParamEncoder.encode(params[20])),
						URLEncoder.encode(ParamEncoder.encode(params[21])),
						URLEncoder.encode(ParamEncoder.encode(params[22])));
				// ResultParser.postCheckIn sends the built URL and turns the reply into a
				// CommonResult.
				commonResult = parser.postCheckIn(postCheckIn);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return commonResult;
		}

		/**
		 * A null result shows server_error. isOk "1" opens the success screen with ISOK, MSG and
		 * NEXT_ACTION (webUrl), then finishes this screen so Back does not return to the form. "0"
		 * shows the server message. An empty or any other isOk value shows nothing.
		 */
		protected void handleSubmitResult(CommonResult result) {
			if (result != null) {
				if (!TextUtils.isEmpty(result.getIsOk())) {
					if (TextUtils.equals(result.getIsOk(), "1")) {
						Intent it = new Intent(
								AtyEntryOnlineInputFromSociety.this,
								AtyReportOnlineSuccess.class);
						it.putExtra("ISOK", result.getIsOk());
						it.putExtra("MSG", result.getMsg());
						it.putExtra("NEXT_ACTION", webUrl);
						startActivity(it);
						finish();

					} else if (TextUtils.equals(result.getIsOk(), "0")) {
						ToastUtils.showMessage(
								AtyEntryOnlineInputFromSociety.this,
								result.getMsg());
					}
				}
			} else {
				AppUtil.showToast(AtyEntryOnlineInputFromSociety.this,
						getResources().getString(R.string.server_error));
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * One callback serves all five lists by checking the selected item's type. Relation items use
	 * choiced_type to pick among three fields. Each branch updates the shown text and the stored
	 * id or name together, so submit posts what the user sees.
	 */
	public void showDialog(Object object) {
		List<?> mList = (List<?>) object;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(
				AtyEntryOnlineInputFromSociety.this, mList);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe tRelationToMe = (TRelationToMe) object;

					if (choiced_type == relative_one) {
						report_relatives_one_id = tRelationToMe.getTRTMID();
						report_relatives_one.setText(tRelationToMe
								.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = tRelationToMe.getTRTMID();
						report_relatives_two.setText(tRelationToMe
								.getTRTMNAME());
					} else if (choiced_type == relative_three) {
						report_emergency_ralation_id = tRelationToMe
								.getTRTMID();
						report_emergency_ralation.setText(tRelationToMe
								.getTRTMNAME());
					}
				} else if (object instanceof TLeaveReason) {
					TLeaveReason tLeaveReason = (TLeaveReason) object;
					report_out_reason_id = tLeaveReason.getLRID();
					report_out_reason.setText(tLeaveReason.getLRName());
				} else if (object instanceof TMarriageStatus) {
					TMarriageStatus tMarriageStatus = (TMarriageStatus) object;
					report_marital_status_id = tMarriageStatus.getTMSId();
					report_marital_status.setText(tMarriageStatus.getTMSName());

					// Keeps the spouse block in step with submit's rule that "647" requires a
					// spouse name.
					if (report_marital_status_id.equals("647")) {
						ly_spouse.setVisibility(View.VISIBLE);
					} else {
						ly_spouse.setVisibility(View.GONE);
					}

				} else if (object instanceof TTYSSHukouAddress) {
					// For social security, the name itself is what gets posted, so no separate id
					// is stored.
					TTYSSHukouAddress tTYSSHukouAddress = (TTYSSHukouAddress) object;
					ty_hukou = tTYSSHukouAddress.getTAName();
					report_social_security_address.setText(tTYSSHukouAddress
							.getTAName());
				} else if (object instanceof TTYSSHukouType) {
					TTYSSHukouType tTYSSHukouType = (TTYSSHukouType) object;
					ty_hukou_type = tTYSSHukouType.getTTName();
					report_social_security_type.setText(tTYSSHukouType
							.getTTName());
				}

			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dispatcherChoiceItem(Object object) {

	}

	/**
	 * Removes this activity from App's list to match addAty in onCreate, then finishes it.
	 */
	@Override
	public void onBackPressed() {
		app.removeActivity(this);
		finish();
	}

	/**
	 * Fetches the guide page URL on a worker thread and acts on it on the main thread.
	 */
	class GuidePicTask extends AsyncTask<String, Void, GetGuidePicResult> {
		@Override
		protected GetGuidePicResult doInBackground(String... urls) {
			return requestGuidePic(urls);
		}

		@Override
		protected void onPostExecute(GetGuidePicResult result) {
			showGuideResult(result);
		}

		/**
		 * An empty URL skips the request and returns null, which showGuideResult reports as
		 * server_error.
		 */
		protected GetGuidePicResult requestGuidePic(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			return new ResultParser().parseGuidePic(params[0]);
		}

		@SuppressWarnings("deprecation")
		protected void showGuideResult(GetGuidePicResult result) {
			super.onPostExecute(result);
			tv_guide.setClickable(true);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(
							AtyEntryOnlineInputFromSociety.this,
							AtyWebView.class);
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setMenuName(getResources().getString(
							R.string.guide_report));
					itemInfo.setWebURL(result.getUrl());
					itemInfo.setFlag(1);
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyEntryOnlineInputFromSociety.this,
							result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(AtyEntryOnlineInputFromSociety.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.showToast(AtyEntryOnlineInputFromSociety.this,
							result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyEntryOnlineInputFromSociety.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	}
}
