/*
 * Collects the first-step base information for an online report, checks it and passes it forward
 * as string extras to the skill step. onCreate reads the start extras, then initView shows or
 * hides sections from the trainee and TY flags, and initDate fills the choice fields from offline
 * tables. Picking a value goes through onClick to a shared list dialog, whose callback updates the
 * matching id field and view. nextPage validates, writes every value into the shared bundle and
 * starts the skill step for a result. onActivityResult merges returned extras into the bundle on
 * back and finishes this page once the form has been submitted.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.TGraduation;
import com.zentaria.iportal.bean.TMarriageStatus;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.bean.TTYSSHukouAddress;
import com.zentaria.iportal.bean.TTYSSHukouType;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;
import java.util.List;

/**
 * 线上报到 基本信息(第一步, 非社招)
 * <p>
 * Started by AtyReportOnline for login result 1 with the extras FLAG, NEXT_ACTION, ACCOUNT, NAME,
 * CASE_TYPE, TIPURL, ISTYUSER, ISTRAINER and ISZZUSER. It collects the base information, the two
 * family contacts and, for TY users, the hukou address and type, then hands everything on to
 * AtyReportOnlineInputSkillExpertise under the keys the later steps read. The last step
 * (AtyReportOnlineInputWorkInfo) submits it all.
 */
public class AtyReportOnlineInputBaseInfo extends AtyBase implements
		View.OnClickListener {

	// Request code for the skill step. It returns 1 when going back and 101 after a submit.
	private static final int REQUEST_SKILL = 1;
	/**
	 * Only compared in onActivityResult, and only for results of REQUEST_SKILL.
	 */
	private static final int RESULT_BACK = 1;
	private static final int RESULT_SUBMITTED = 101;

	/**
	 * Drives both the spouse row's visibility in showSpouse and the spouse-name requirement in
	 * checkInput, so the two always agree on which status counts as married.
	 */
	private static final String MARRIED_ID = "647"; // 已婚

	private TextView title, tv_guide;
	private Button btn_back;
	private Button bt_next_page01;

	private TextView report_name;
	private TextView tv_report_account_input;
	private TextView report_education_background;// 学历背景
	private TextView report_graduation_time;// 毕业时间
	private EditText report_graduation_school;// 毕业学校
	private EditText report_professional;// 所学专业
	private EditText report_phone_number;// 联系电话
	private TextView report_marital_status;// 婚姻状况
	private EditText report_spouse_name;// 配偶姓名
	private EditText report_spouse_ID;// 配偶身份证号
	private EditText report_emergency_name;// 紧急联系人姓名
	private TextView report_emergency_ralation;// 紧急联系人关系
	private EditText report_emergency_phonenumber;// 紧急联系人电话
	private EditText report_qq_number, report_weixin_number;// 扩展信息
	private TextView report_relatives_one, report_relatives_two;// 直系亲属关系
	private EditText report_relatives_one_name, report_relatives_two_name;// 直系亲属姓名
	private EditText report_relatives_one_phonenumber,
			report_relatives_two_phonenumber;// 直系亲属电话
	private TextView report_social_security_address;// 户籍地址(TY)
	private TextView report_social_security_type;// 户籍类型(TY)
	private WebView wv_desc;

	private LinearLayout ll_education_trainee, ll_education_school;// 学徒合约时隐藏
	private LinearLayout ll_report_professional;
	private LinearLayout ly_spouse;
	private LinearLayout ll_is_ty_user;

	private String report_education_background_id, report_marital_satus_id,
			report_emergency_ralation_id, report_relatives_one_id,
			report_relatives_two_id;
	/**
	 * Start empty so checkInput's TY check fails until a hukou value is set; non-TY users never
	 * change them, and nextPage writes them only for TY users.
	 */
	private String ty_hukou = "", ty_hukou_type = "";

	public List<TRelationToMe> list_tRelationToMe;
	public List<TMarriageStatus> list_tMaritalStatus;
	public List<TGraduation> list_tGraduation;
	private List<TTYSSHukouType> list_tTYSSHukouType;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;

	/**
	 * Replaced on every date pick with the parsed date; only its milliseconds are used, to format
	 * the graduation time.
	 */
	private Calendar newCalendar = Calendar.getInstance();

	/**
	 * Three sentinel values tell the shared relation dialog which field to fill: onClick sets
	 * choiced_type before opening the dialog and the selection callback reads it. They only need
	 * to differ from each other.
	 */
	private int relative_one = 11, relative_sec = 22, relative_three = 33,
			choiced_type = relative_one;

	// Everything handed to the next step. Extras the next steps return are merged into it, so
	// going forward again keeps what was entered there.
	Bundle bundle = new Bundle();
	/**
	 * The starting intent, kept so its extras can be read in onCreate.
	 */
	Intent intent;

	private String userName, userAccount, caseType, isZzUser, isTyUser,
			webURL_Card, flag, is_Trainee, tip_url;

	/**
	 * The extras must be read before initView, which uses the name, account, trainee flag, TY flag
	 * and tip URL. initDate must run after initView because it writes into the views found there.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_base_info);
		intent = getIntent();
		isTyUser = intent.getStringExtra("ISTYUSER");
		tip_url = intent.getStringExtra("TIPURL");
		is_Trainee = intent.getStringExtra("ISTRAINER");
		isZzUser = intent.getStringExtra("ISZZUSER");
		userName = intent.getStringExtra("NAME");
		userAccount = intent.getStringExtra("ACCOUNT");
		caseType = intent.getStringExtra("CASE_TYPE");
		flag = intent.getStringExtra("FLAG");
		// NEXT_ACTION is only put when FLAG is "1".
		webURL_Card = intent.getStringExtra("NEXT_ACTION");
		initView();
		initDate();
	}

	private void initView() {
		// The title view's id comes from the skin support library's R class, not the app's.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("基本信息");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);

		report_name = (TextView) findViewById(R.id.report_name);
		// A missing NAME or ACCOUNT extra is null, and setText(null) just leaves the field empty.
		report_name.setText(userName);
		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
		tv_report_account_input.setText(userAccount);

		report_education_background = (TextView) findViewById(R.id.report_education_background);
		report_graduation_time = (TextView) findViewById(R.id.report_graduation_time);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_professional = (EditText) findViewById(R.id.report_professional);
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		report_marital_status = (TextView) findViewById(R.id.report_marital_status);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		report_emergency_ralation = (TextView) findViewById(R.id.report_emergency_ralation);
		report_emergency_phonenumber = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);

		report_relatives_one = (TextView) findViewById(R.id.report_relatives_one);
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phonenumber = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (TextView) findViewById(R.id.report_relatives_two);
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phonenumber = (EditText) findViewById(R.id.report_relatives_two_phonenumber);

		report_social_security_address = (TextView) findViewById(R.id.report_social_security_address);
		report_social_security_type = (TextView) findViewById(R.id.report_social_security_type);
		wv_desc = (WebView) findViewById(R.id.wv_desc);

		ll_education_trainee = (LinearLayout) findViewById(R.id.ll_education_trainee);
		ll_education_school = (LinearLayout) findViewById(R.id.ll_education_school);
		ll_report_professional = (LinearLayout) findViewById(R.id.ll_report_professional);
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		ll_is_ty_user = (LinearLayout) findViewById(R.id.ll_is_ty_user);

		// 学徒合约: trainees ("1") fill in no education, everyone else does.
		if ("1".equals(is_Trainee)) {
			ll_education_trainee.setVisibility(View.GONE);
			ll_education_school.setVisibility(View.GONE);
		} else {
			ll_education_trainee.setVisibility(View.VISIBLE);
			ll_education_school.setVisibility(View.VISIBLE);
		}

		// The hukou part and the tip page are only for TY users.
		if ("1".equals(isTyUser)) {
			ll_is_ty_user.setVisibility(View.VISIBLE);
			// isNetworkUrl accepts only http or https URLs, so a missing or non-web TIPURL leaves
			// the web view blank.
			if (URLUtil.isNetworkUrl(tip_url)) {
				wv_desc.loadUrl(tip_url);
			}
		} else {
			ll_is_ty_user.setVisibility(View.GONE);
		}

		report_education_background.setOnClickListener(this);
		report_graduation_time.setOnClickListener(this);
		report_marital_status.setOnClickListener(this);
		report_emergency_ralation.setOnClickListener(this);
		report_relatives_one.setOnClickListener(this);
		report_relatives_two.setOnClickListener(this);
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);

		bt_next_page01 = (Button) findViewById(R.id.bt_next_page01);
		bt_next_page01.setOnClickListener(this);
	}

	/**
	 * Loads the choice lists from the offline tables and preselects their first entries, as the
	 * one-page report form does. Each offline table must hold the rows used here.
	 */
	private void initDate() {
		// Each list comes from its own helper instance. The lists are kept in fields because the
		// dialogs show them later.
		list_tRelationToMe = new OfflineDBHelper(this).getRelationToMeList();
		list_tGraduation = new OfflineDBHelper(this).getGraduationList();
		list_tMaritalStatus = new OfflineDBHelper(this).getMarriageStatusList();
		list_tTYSSHukouType = new OfflineDBHelper(this).getHukouTypes();
		list_tTYSSHukouAddress = new OfflineDBHelper(this).getHukouAddresses();

		// Preselects defaults. This needs at least two relation rows: entry 0 goes to the first
		// relative and to the emergency contact, entry 1 to the second relative.
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		report_emergency_ralation.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();

		report_education_background.setText(list_tGraduation.get(0).getTDName());
		report_education_background_id = list_tGraduation.get(0).getTDId();
		// Called right after the id is set so the major row matches the preselected education, the
		// same rule the dialog callback applies later.
		showProfessional(report_education_background_id);

		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());
		// Same idea for the spouse row: if the first marital status is the married id, the spouse
		// fields start visible.
		showSpouse(report_marital_satus_id);

		// The hukou lists are read for every user but indexed only here, so only TY users need a
		// row in each hukou table.
		if ("1".equals(isTyUser)) {
			ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			report_social_security_address.setText(ty_hukou);
			ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
			report_social_security_type.setText(ty_hukou_type);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.bt_next_page01:
			nextPage();
			break;
		case R.id.report_education_background:
			showDialog(list_tGraduation);
			break;
		case R.id.report_graduation_time:
			selectDate(R.id.report_graduation_time);
			break;
		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		case R.id.report_emergency_ralation:
			// Must be set before showDialog, because the callback reads choiced_type when the user
			// picks an item, not when the dialog opens.
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_one:
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_two:
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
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

	// 学历、婚姻状况、关系、户籍选择
	public void showDialog(Object datas) {
		// The callback branches on the runtime class of the picked item, not on which list was
		// shown. For example, an item from list_tMaritalStatus arrives as TMarriageStatus, updates
		// the marital id and toggles the spouse row. Each list must hold only its own bean type
		// for this to reach the right branch.
		final List<Object> list = (List<Object>) datas;
		final LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe relation = (TRelationToMe) object;
					if (choiced_type == relative_one) {
						report_relatives_one_id = relation.getTRTMID();
						report_relatives_one.setText(relation.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = relation.getTRTMID();
						report_relatives_two.setText(relation.getTRTMNAME());
					} else if (choiced_type == relative_three) {
						report_emergency_ralation_id = relation.getTRTMID();
						report_emergency_ralation.setText(relation.getTRTMNAME());
					}
				} else if (object instanceof TGraduation) {
					TGraduation tGraduation = (TGraduation) object;
					report_education_background_id = tGraduation.getTDId();
					report_education_background.setText(tGraduation.getTDName());
					showProfessional(report_education_background_id);
				} else if (object instanceof TMarriageStatus) {
					TMarriageStatus tMarriageStatus = (TMarriageStatus) object;
					report_marital_satus_id = tMarriageStatus.getTMSId();
					report_marital_status.setText(tMarriageStatus.getTMSName());
					showSpouse(report_marital_satus_id);
				} else if (object instanceof TTYSSHukouAddress) {
					TTYSSHukouAddress address = (TTYSSHukouAddress) object;
					ty_hukou = address.getTAName();
					report_social_security_address.setText(ty_hukou);
				} else if (object instanceof TTYSSHukouType) {
					TTYSSHukouType type = (TTYSSHukouType) object;
					ty_hukou_type = type.getTTName();
					report_social_security_type.setText(ty_hukou_type);
				}
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * These three education ids need no major.
	 */
	private boolean needsNoProfessional(String educationId) {
		// The literal comes first, so a null id gives false: the major row is then shown and, for
		// non-trainees, the major is required.
		return "425".equals(educationId) || "426".equals(educationId)
				|| "424".equals(educationId);
	}

	private void showProfessional(String educationId) {
		ll_report_professional.setVisibility(needsNoProfessional(educationId) ? View.GONE
				: View.VISIBLE);
	}

	private void showSpouse(String maritalStatusId) {
		ly_spouse.setVisibility(MARRIED_ID.equals(maritalStatusId) ? View.VISIBLE
				: View.GONE);
	}

	/**
	 * The view id is passed through to setData, which picks the field to fill; only the graduation
	 * time is handled.
	 */
	private void selectDate(final int id) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {
				// Month and day are joined unpadded. If parseSlashDate reads it as the same date,
				// the yyyy/MM/dd pattern pads it, so 2020/3/5 is shown as 2020/03/05.
				String time = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/" + Integer.toString(day);
				newCalendar = DateUtils.parseSlashDate(time);
				setData(id, DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		datePickerDialog.show();
	}

	private void setData(int id, String str) {
		switch (id) {
		case R.id.report_graduation_time:// 毕业时间
			report_graduation_time.setText(str);
			break;
		default:
			break;
		}
	}

	/**
	 * Required fields, in the order of the one-page report form. Returns false after showing a
	 * toast for the first one missing.
	 */
	private boolean checkInput() {
		// The checks are an else-if chain, so only the first missing field is reported. A trainee
		// ("1") skips the school, time and major checks and starts at the phone number.
		String msg = null;
		if (!"1".equals(is_Trainee)
				&& TextUtils.isEmpty(report_graduation_school.getText())) {
			msg = "请填写毕业学校";
		} else if (!"1".equals(is_Trainee)
				&& TextUtils.isEmpty(report_graduation_time.getText())) {
			msg = "请选择毕业时间";
		} else if (!"1".equals(is_Trainee)
				&& !needsNoProfessional(report_education_background_id)
				&& TextUtils.isEmpty(report_professional.getText())) {
			msg = "请填写所学专业";
		} else if (TextUtils.isEmpty(report_phone_number.getText())) {
			msg = "请填写联系电话";
		} else if (MARRIED_ID.equals(report_marital_satus_id)
				&& TextUtils.isEmpty(report_spouse_name.getText())) {
			msg = "请填写配偶姓名";
		} else if (TextUtils.isEmpty(report_emergency_name.getText())) {
			msg = "请填写紧急联系人姓名";
		} else if (TextUtils.isEmpty(report_emergency_phonenumber.getText())) {
			msg = "请填写紧急联系人电话";
		} else if (TextUtils.isEmpty(report_relatives_one_name.getText())
				|| TextUtils.isEmpty(report_relatives_one_phonenumber.getText())) {
			msg = "请填写第一位直系亲属的姓名和电话";
		} else if (TextUtils.isEmpty(report_relatives_two_name.getText())
				|| TextUtils.isEmpty(report_relatives_two_phonenumber.getText())) {
			msg = "请填写第二位直系亲属的姓名和电话";
		} else if ("1".equals(isTyUser)
				&& (TextUtils.isEmpty(ty_hukou) || TextUtils.isEmpty(ty_hukou_type))) {
			msg = "请选择户籍地址和户籍类型";
		}
		if (msg != null) {
			AppUtil.showToast(this, msg);
			return false;
		}
		return true;
	}

	// 下一步
	private void nextPage() {
		// On failure nothing is written to the bundle and no activity is started.
		if (!checkInput()) {
			return;
		}
		// putString overwrites this page's keys on every forward trip, so they always carry the
		// current screen values. Keys merged back from later steps are left untouched.
		bundle.putString("base_name", report_name.getText().toString());
		bundle.putString("base_account", tv_report_account_input.getText()
				.toString());
		bundle.putString("base_education_background", report_education_background
				.getText().toString());
		bundle.putString("base_education_background_id",
				report_education_background_id);
		bundle.putString("base_education_school", report_graduation_school
				.getText().toString());
		bundle.putString("base_education_time", report_graduation_time.getText()
				.toString());
		bundle.putString("base_education_professional", report_professional
				.getText().toString());
		bundle.putString("base_phone_number", report_phone_number.getText()
				.toString());
		bundle.putString("base_marital_status", report_marital_status.getText()
				.toString());
		bundle.putString("base_marital_status_id", report_marital_satus_id);
		bundle.putString("base_spouse_name", report_spouse_name.getText()
				.toString());
		bundle.putString("base_spouse_ID", report_spouse_ID.getText()
				.toString());
		bundle.putString("base_emergency_name", report_emergency_name.getText()
				.toString());
		bundle.putString("base_emergency_ralation", report_emergency_ralation
				.getText().toString());
		bundle.putString("base_emergency_ralation_id",
				report_emergency_ralation_id);
		bundle.putString("base_emergency_phonenumber", report_emergency_phonenumber
				.getText().toString());
		bundle.putString("base_qq_number", report_qq_number.getText()
				.toString());
		bundle.putString("base_weixin_number", report_weixin_number.getText()
				.toString());

		// The start extras are passed on unchanged so the later steps can decide on TY, ZZ and the
		// flag-dependent action.
		bundle.putString("isTyUser", isTyUser);
		bundle.putString("isZzUser", isZzUser);
		bundle.putString("tip_url", tip_url);
		bundle.putString("caseType", caseType);
		bundle.putString("flag", flag);
		bundle.putString("webURL_Card", webURL_Card);

		// 直系亲属, sent by the last step as RealtionShip/RealtionName/RealtionPhone 1 and 2.
		bundle.putString("onecall", report_relatives_one.getText().toString());
		// Both the display name and the id are stored, so a later step can show the relation and
		// also send its id.
		bundle.putString("onecall_id", report_relatives_one_id);
		bundle.putString("onename", report_relatives_one_name.getText().toString());
		bundle.putString("onephone", report_relatives_one_phonenumber.getText()
				.toString());
		bundle.putString("twocall", report_relatives_two.getText().toString());
		bundle.putString("twocall_id", report_relatives_two_id);
		bundle.putString("twoname", report_relatives_two_name.getText().toString());
		bundle.putString("twophone", report_relatives_two_phonenumber.getText()
				.toString());

		// 户籍, only read by the later steps for TY users.
		if ("1".equals(isTyUser)) {
			bundle.putString("address", ty_hukou);
			bundle.putString("type", ty_hukou_type);
		}

		// The request code must match REQUEST_SKILL, or onActivityResult ignores the returned
		// extras and the submit signal.
		Intent next = new Intent(this, AtyReportOnlineInputSkillExpertise.class);
		next.putExtras(bundle);
		startActivityForResult(next, REQUEST_SKILL);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results for any other request code are ignored.
		if (requestCode != REQUEST_SKILL) {
			return;
		}
		switch (resultCode) {
		case RESULT_BACK:
			// Keeps what the later steps entered (skills, relatives in the group, work entry) for
			// the next time this page goes forward. This page's own fields are still on screen.
			if (data != null && data.getExtras() != null) {
				// putAll can overwrite this page's own keys with returned copies. That is
				// harmless, because nextPage writes them again from the screen before moving on.
				bundle.putAll(data.getExtras());
			}
			break;
		// finish is called without setResult, so whoever started this page gets the default
		// canceled result.
		case RESULT_SUBMITTED:
			// The form was submitted on the last step.
			finish();
			break;
		// Any other code, including a cancel from the skill step, leaves the bundle as it was.
		default:
			break;
		}
	}
}
