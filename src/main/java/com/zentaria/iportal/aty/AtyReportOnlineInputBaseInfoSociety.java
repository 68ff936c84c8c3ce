/*
 * Collects a person's basic profile on one screen of an online report flow and hands it on to the
 * relationship screen. onCreate reads the incoming "BUNDLE" extra into bundle1. initView pre-fills
 * the name, account, education and graduation fields from it and wires the clicks. initDate loads
 * relation and marriage-status lists from OfflineDBHelper and shows the first entry of each as the
 * default. Clicks open a list dialog or a date picker that write the chosen text and ID back into
 * views and ID fields, and nextPage copies every field plus pass-through values into bundle and
 * starts the next screen with request code 0.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.TGraduation;
import com.zentaria.iportal.bean.TMarriageStatus;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.Calendar;
import java.util.List;

public class AtyReportOnlineInputBaseInfoSociety extends AtyBase implements
		View.OnClickListener {

	private static final String ACCOUNT = "ACCOUNT";
	private static final String COMPANY_NAME = "COMPANY_NAME";
	private static final String EDU_BG = "EDU_BG";
	private static final String END_TIME = "END_TIME";
	private static final String GRADUATE_SCHOOL = "GRADUATE_SCHOOL";
	private static final String GRADUATE_TIME = "GRADUATE_TIME";
	private static final String JOB = "JOB";
	private static final String JOIN_TIME = "JOIN_TIME";
	private static final String MAJOR = "MAJOR";
	private static final String NAME = "NAME";
	private static final String WORK_ADDR = "WORK_ADDR";
	private static final String WORK_EXPERENCE = "WORK_EXPERENCE";

	private TextView title, tv_guide;

	private Button btn_back;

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

	private TextView validation_date;// 有效日期

	private EditText id_birth_place;// 出生地

	private EditText id_signed_organization; // 签发机关

	private EditText minority_group_name;// 少数民族名称

	private LinearLayout ll_education;// 学历基本信息

	private LinearLayout ll_report_professional;// 所学专业

	private LinearLayout ly_spouse;

	/**
	 * IDs of the current selections, each paired with the text in the matching TextView; initDate
	 * sets the marital and relation IDs, but the education ID is set only from the education
	 * dialog, so it is null until the user picks one.
	 */
	private String report_marital_satus_id, report_education_background_id,
			report_emergency_ralation_id;

	private Button bt_next_page01;

	/**
	 * Filled once in initDate; showDialog receives these lists and tells their items apart by
	 * runtime type, not by which list was passed.
	 */
	public List<TRelationToMe> list_tRelationToMe;
	public List<TMarriageStatus> list_tMaritalStatus;
	public List<TGraduation> list_tGraduation;

	private Calendar newCalendar = Calendar.getInstance();

	/**
	 * onClick copies relative_three into choiced_type before opening the relation dialog, and the
	 * dialog listener applies a TRelationToMe pick only when the two are equal; nothing resets
	 * choiced_type afterwards.
	 */
	private int relative_three = 33;

	private int choiced_type = 11;

	/**
	 * Outgoing extras for the next screen; reused across nextPage calls and replaced by the
	 * returned extras in onActivityResult, so keys from an earlier round stay present.
	 */
	Bundle bundle = new Bundle();
	/**
	 * Incoming extras, read in onCreate, initView and nextPage with direct getString calls, so the
	 * launching intent must carry a Bundle under "BUNDLE".
	 */
	Bundle bundle1;
	Intent intent;

	private String userName, userAccount, caseType, isZzUser, isTyUser,
			webURL_Card, flag, is_Trainee, tip_url;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_aty_report_online_input_base_info_society);
		bundle1 = getIntent().getBundleExtra("BUNDLE");
		isTyUser = bundle1.getString("ISTYUSER");
		tip_url = bundle1.getString("TIPURL");
		// initView must run first because initDate writes into report_emergency_ralation and
		// report_marital_status, which initView looks up.
		initView();
		initDate();
	}

	private void initView() {
		isZzUser = bundle1.getString("ISZZUSER");
		userName = bundle1.getString("NAME");
		userAccount = bundle1.getString("ACCOUNT");
        caseType = bundle1.getString("CASE_TYPE");
		flag = bundle1.getString("FLAG");
		webURL_Card = bundle1.getString("NEXT_ACTION");

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("基本信息");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		tv_guide.setVisibility(View.GONE);
		report_name = (TextView) findViewById(R.id.report_name);
		report_name.setText(userName);
		tv_report_account_input = (TextView) findViewById(R.id.tv_report_account_input);
		tv_report_account_input.setText(userAccount);
		report_education_background = (TextView) findViewById(R.id.report_education_background);
		// Only the education text is pre-filled from the incoming bundle;
		// report_education_background_id is not set here.
		report_education_background.setText(bundle1.getString("EDU_BG"));
		report_graduation_time = (TextView) findViewById(R.id.report_graduation_time);
		report_graduation_time.setText(bundle1.getString("GRADUATE_TIME"));

		report_marital_status = (TextView) findViewById(R.id.report_marital_status);
		report_emergency_ralation = (TextView) findViewById(R.id.report_emergency_ralation);
		validation_date = (TextView) findViewById(R.id.validation_date);
		id_birth_place = (EditText) findViewById(R.id.id_birth_place);
		id_signed_organization = (EditText) findViewById(R.id.id_signed_organization);
		minority_group_name = (EditText) findViewById(R.id.minority_group_name);
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_phonenumber = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_graduation_school.setText(bundle1.getString("GRADUATE_SCHOOL"));
		report_professional = (EditText) findViewById(R.id.report_professional);
		report_professional.setText(bundle1.getString("MAJOR"));
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);

		ll_education = (LinearLayout) findViewById(R.id.ll_education);
		ll_report_professional = (LinearLayout) findViewById(R.id.ll_report_professional);
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);

		// Only these four TextViews and the two buttons react to clicks; the EditText fields are
		// typed directly.
		validation_date.setOnClickListener(this);
		report_education_background.setOnClickListener(this);
		report_marital_status.setOnClickListener(this);
		report_emergency_ralation.setOnClickListener(this);

		bt_next_page01 = (Button) findViewById(R.id.bt_next_page01);
		bt_next_page01.setOnClickListener(this);
	}

	private void initDate() {
		// Each list comes from its own OfflineDBHelper; the relation and marriage-status lists
		// must be non-empty because get(0) is used as the default, while education gets no
		// default.
		list_tRelationToMe = new OfflineDBHelper(this).getRelationToMeList();
		list_tGraduation = new OfflineDBHelper(this).getGraduationList();
		list_tMaritalStatus = new OfflineDBHelper(this)
				.getMarriageStatusList();

		report_emergency_ralation.setText(list_tRelationToMe.get(0)
				.getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();
		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_status.setText(list_tMaritalStatus.get(0).getTMSName());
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

		case R.id.report_emergency_ralation:
			// Marks the pending selection as a relation so the shared dialog listener accepts the
			// TRelationToMe item.
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_education_background:
			showDialog(list_tGraduation);
			break;
		case R.id.report_marital_status:
			showDialog(list_tMaritalStatus);
			break;
		case R.id.validation_date:
			selectDate(R.id.validation_date);
			break;
		default:
			break;
		}
	}

	/**
	 * Only delegates to the default back handling, which finishes this screen without a result
	 * bundle.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	// 学历、婚姻状况、紧急联系人关系选择
	public void showDialog(Object datas) {

		// Unchecked cast; one LeaveSimpleDialog serves all three lists, and the listener branches
		// on the type of the item returned rather than on the clicked view.
		final List<Object> list = (List<Object>) datas;
		final LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object object) {
				if (object instanceof TRelationToMe) {
					TRelationToMe left_three = (TRelationToMe) object;

					if (choiced_type == relative_three) {
						report_emergency_ralation_id = left_three.getTRTMID();
						report_emergency_ralation.setText(left_three
								.getTRTMNAME());
					}

				} else if (object instanceof TGraduation) {

					TGraduation tGraduation = (TGraduation) object;
					report_education_background_id = tGraduation.getTDId();
					report_education_background.setText(tGraduation.getTDName());

					// Hides the major row when the chosen education ID is one of these three
					// values; any other ID shows it again, so switching back and forth toggles the
					// row each time.
					if (report_education_background_id.equals("425")
							|| report_education_background_id.equals("426")
							|| report_education_background_id.equals("424")) {

						ll_report_professional.setVisibility(View.GONE);

					} else {
						ll_report_professional.setVisibility(View.VISIBLE);
					}

				} else if (object instanceof TMarriageStatus) {

					TMarriageStatus tMarriageStatus = (TMarriageStatus) object;
					report_marital_satus_id = tMarriageStatus.getTMSId();
					report_marital_status.setText(tMarriageStatus.getTMSName());

					// ly_spouse is shown only for ID "647" and hidden for every other marital
					// status, including the default set in initDate, whose visibility is not
					// updated there.
					if (report_marital_satus_id.equals("647")) {// 已婚
						ly_spouse.setVisibility(View.VISIBLE);
					} else {
						ly_spouse.setVisibility(View.GONE);
					}
				}
			}
		});
		// The dialog is created fresh on every call, so this check only guards against a show
		// triggered inside its constructor.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	private void selectDate(final int id) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {

				// Joins the picked numbers into an unpadded slash string, lets
				// DateUtils.parseSlashDate turn it into a Calendar stored in newCalendar, then
				// reformats with the yyyy/MM/dd pattern, so month and day always come out as two
				// digits.
				String time = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/" + Integer.toString(day);
				newCalendar = DateUtils.parseSlashDate(time);
				setData(id, DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		datePickerDialog.show();
	}

	/**
	 * Routes a formatted date to the view whose id started the picker; only validation_date is
	 * handled, and any other id is ignored.
	 */
	private void setData(int id, String str) {
		switch (id) {

		case R.id.validation_date:// 有效日期
			validation_date.setText(str);
			break;

		default:
			break;
		}

	}

	// 下一步
	private void nextPage() {
		// The key names written here are the ones onActivityResult reads back, so renaming one
		// requires changing both places and the next screen.
		bundle.putString("base_name", report_name.getText().toString());
		bundle.putString("base_account", tv_report_account_input.getText()
				.toString());
		bundle.putString("base_education_background", report_education_background
				.getText().toString());
		// Can be null when no education item was chosen in the dialog.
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
		bundle.putString("validation_date", validation_date.getText()
				.toString());
		bundle.putString("id_birth_place", id_birth_place.getText()
				.toString());
		bundle.putString("id_signed_organization",
				id_signed_organization.getText().toString());
		bundle.putString("minority_group_name", minority_group_name.getText()
				.toString());

		// Work-history values are passed through unchanged from the incoming bundle; this screen
		// never shows or edits them.
		bundle.putString("COMPANY_NAME", bundle1.getString("COMPANY_NAME"));
		bundle.putString("JOB", bundle1.getString("JOB"));
		bundle.putString("JOIN_TIME", bundle1.getString("JOIN_TIME"));
		bundle.putString("END_TIME", bundle1.getString("END_TIME"));
		bundle.putString("WORK_ADDR", bundle1.getString("WORK_ADDR"));
		bundle.putString("WORK_EXPERENCE", bundle1.getString("WORK_EXPERENCE"));

		System.out.println(bundle1.getString("COMPANY_NAME")
				+ "-----------基本信息--------------");

		// Flags and URLs from the incoming bundle are forwarded under new key names, for example
		// "ISTYUSER" becomes "isTyUser".
		bundle.putString("isTyUser", isTyUser);
		bundle.putString("isZzUser", isZzUser);
		bundle.putString("tip_url", tip_url);
		bundle.putString("caseType", caseType);
		bundle.putString("flag", flag);
		bundle.putString("webURL_Card", webURL_Card);

		// Request code 0 is the only one onActivityResult handles.
		intent = new Intent(this, AtyReportOnlineInputRelationshipSociety.class);
		intent.putExtras(bundle);
		startActivityForResult(intent, 0);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 0:
			switch (resultCode) {
			// The next page returns its bundle under RESULT_CANCELED when going back. Each key read
			// below must be in the returned extras, because toString() is called on the value
			// straight away.
			case RESULT_CANCELED:
				// The returned extras replace bundle, so a later nextPage call adds to whatever
				// the next screen sent back; data must be non-null here.
				bundle = data.getExtras();
				report_name.setText(bundle.get("base_name").toString());
				tv_report_account_input.setText(bundle.get("base_account")
						.toString());
				report_education_background.setText(bundle.get(
						"base_education_background").toString());
				report_graduation_school.setText(bundle.get(
						"base_education_school").toString());
				report_graduation_time.setText(bundle.get("base_education_time")
						.toString());
				report_professional.setText(bundle.get(
						"base_education_professional").toString());
				report_phone_number.setText(bundle.get("base_phone_number")
						.toString());
				report_marital_status.setText(bundle.get("base_marital_status")
						.toString());
				// Of the IDs, only the marital and relation IDs are restored;
				// report_education_background_id keeps its current value, and
				// id_signed_organization and minority_group_name are left as they are.
				report_marital_satus_id = bundle.get("base_marital_status_id")
						.toString();
				report_spouse_name.setText(bundle.get("base_spouse_name")
						.toString());
				report_spouse_ID.setText(bundle.get("base_spouse_ID")
						.toString());
				report_emergency_name.setText(bundle.get("base_emergency_name")
						.toString());
				report_emergency_ralation.setText(bundle.get(
						"base_emergency_ralation").toString());
				report_emergency_ralation_id = bundle.get(
						"base_emergency_ralation_id").toString();

				report_emergency_phonenumber.setText(bundle.get(
						"base_emergency_phonenumber").toString());
				report_qq_number.setText(bundle.get("base_qq_number")
						.toString());
				report_weixin_number.setText(bundle.get("base_weixin_number")
						.toString());
				validation_date.setText(bundle.get("validation_date")
						.toString());
				id_birth_place.setText(bundle.get("id_birth_place")
						.toString());
				break;
			// Result code 100 closes this screen as well; execution then falls into default, which
			// only breaks.
			case 100:
				AtyReportOnlineInputBaseInfoSociety.this.finish();
			default:
				break;
			}
		// Case 0 also falls through to this default after its inner switch, which has no further
		// effect.
		default:
			break;
		}
	}
}
