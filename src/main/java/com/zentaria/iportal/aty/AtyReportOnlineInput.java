/*
 * Drives an on-screen report form covering education, family, emergency contact, two relatives,
 * optional social-security fields and a growable list of work-experience rows, then submits it to
 * the server. onCreate reads intent extras, then initView wires the views and branches on those
 * extras, then initEvent fills picker defaults from the offline database, so that order must hold.
 * Picker fields open a LeaveSimpleDialog, and its callback routes the chosen bean by its runtime
 * type, using choiced_type for the three relation fields. submit validates the fields in a fixed
 * order and hands 23 positional strings to SubmitReportTask. That task sends one request per
 * filled work row, then one check-in request, and moves to the success screen only when every
 * result reports "1".
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.ReportOnlineAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetGuidePicResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.ReportOnlineInfo;
import com.zentaria.iportal.bean.TGraduation;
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
import com.zentaria.iportal.view.ChooseYesNoPopWindow;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Random;

@SuppressLint({ "InlinedApi", "SimpleDateFormat", "SetJavaScriptEnabled" })
public class AtyReportOnlineInput extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private TextView tv_guide;
	// Set from the ACCOUNT extra in initEvent and shown in report_account; submit reads the
	// TextView text, not this field.
	private String account;
	private String name;
	private TextView report_account, report_name;
	// Fields with click listeners (education background, marital status, the three relations, both
	// social-security fields) are filled by dialogs, and graduation time is filled by the date
	// picker; the rest are typed.
	private EditText report_education_background, report_graduation_school,
			report_graduation_time, report_professional, report_phone_number,
			report_marital_satus, report_spouse_name, report_spouse_ID,
			report_emergency_name, report_emergency_ralation,
			report_emergency_phone_number, report_qq_number,
			report_weixin_number, report_relatives_one,
			report_relatives_one_name, report_relatives_one_phone_number,
			report_relatives_two, report_relatives_two_name,
			report_relatives_two_phone_number, report_social_security_address,
			report_social_security_type;
	private Button report_submit;
	private ListView lv_report_work;
	// Backing list of work-experience rows, shared by reference with rAdapter; it starts with one
	// blank row and img_add appends more.
	private List<ReportOnlineInfo> list;
	// submitReport reads the rows back through getReports on the background thread.
	private ReportOnlineAdapter rAdapter;
	// The five option lists are loaded in initEvent; initEvent reads index 0 of each and index 1
	// of the relation list, so the relation table needs at least two rows and the others at least
	// one.
	public List<TGraduation> list_tGraduation;
	public List<TRelationToMe> list_tRelationToMe;
	public List<TMarriageStatus> list_tMaritalStatus;
	private List<TTYSSHukouType> list_tTYSSHukouType;
	private List<TTYSSHukouAddress> list_tTYSSHukouAddress;
	// Ids of the current picker selections, sent in place of the shown text; submit calls equals
	// on the education and marital ids, so the initEvent defaults must set them before any submit.
	private String report_emergency_ralation_id, report_relatives_one_id,
			report_relatives_two_id, report_education_background_id,
			report_marital_satus_id;
	// Holds the last date picked in selectDate.
	private Calendar newCalendar = Calendar.getInstance();
	// Overwritten for each request that submitReport builds, first per work row and then for the
	// check-in.
	private String url;
	private ResultParser jsonAccount = new ResultParser();
	private ImageView img_add;
	private LinearLayout ly_spouse, ly_professional;
	// case_type comes from CASE_TYPE and is the last format argument of every request URL; webUrl
	// is set only when FLAG is "1", and otherwise stays null when passed on as NEXT_ACTION.
	private String case_type, flag, webUrl;
	// Hold display names, not ids, of the hukou address and type; they stay empty unless the user
	// is a TY user or a dialog selection is made, and go out as params 21 and 22.
	private String ty_hukou = "", ty_hukou_type = "";
	// Kept so onBackPressed can cancel a submission still in flight.
	private SubmitReportTask submitLeaveApplicationAsync = null;
	private ImageView img_guide;
	private LinearLayout ll_is_ty_user;
	// isTyUser "1" shows the social-security section, loads tip_url into wv_desc and makes both
	// fields required.
	private String isTyUser, tip_url;
	private WebView wv_desc;
	// 学徒合约
	private LinearLayout ll_education_trainee, ll_education_school;
	// "0" shows both education rows and makes background and school required; "1" hides them; any
	// other value leaves the layout's visibility as it is.
	private String is_Trainee;
	// 身份证备注
	private TextView tv_identity_front, tv_identity_back, tv_identity_degauss;
	// Its visibility and tv_identity_degauss's text are set by the yes/no callback in
	// showChoiseDialog.
	private LinearLayout ll_identity;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// ISTYUSER, TIPURL and ISTRAINER are read before initView because initView calls equals on
		// isTyUser and is_Trainee; a missing extra throws NullPointerException there.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_report_onlin_input);
		// Registering with App lets onBackPressed remove this screen and lets the logout dialog
		// close all screens.
		app = App.getInstance();
		app.addAty(this);
		isTyUser = getIntent().getStringExtra("ISTYUSER");
		tip_url = getIntent().getStringExtra("TIPURL");
		is_Trainee = getIntent().getStringExtra("ISTRAINER");
		initView();
		// initEvent writes into views, so it must run after initView has found them.
		initEvent();
	}

	private void initEvent() {
		// Each list comes from its own OfflineDBHelper instance.
		list_tRelationToMe = new OfflineDBHelper(AtyReportOnlineInput.this)
				.getRelationToMeList();
		list_tGraduation = new OfflineDBHelper(AtyReportOnlineInput.this)
				.getGraduationList();
		list_tMaritalStatus = new OfflineDBHelper(AtyReportOnlineInput.this)
				.getMarriageStatusList();
		list_tTYSSHukouType = new OfflineDBHelper(AtyReportOnlineInput.this)
				.getHukouTypes();
		list_tTYSSHukouAddress = new OfflineDBHelper(AtyReportOnlineInput.this)
				.getHukouAddresses();
		// Relative one and the emergency relation default to relation entry 0, relative two to
		// entry 1, each keeping the name and id in step.
		report_relatives_one.setText(list_tRelationToMe.get(0).getTRTMNAME());
		report_relatives_one_id = list_tRelationToMe.get(0).getTRTMID();
		report_relatives_two.setText(list_tRelationToMe.get(1).getTRTMNAME());
		report_relatives_two_id = list_tRelationToMe.get(1).getTRTMID();
		report_emergency_ralation.setText(list_tRelationToMe.get(0)
				.getTRTMNAME());
		report_emergency_ralation_id = list_tRelationToMe.get(0).getTRTMID();

		// Only the dialog callback toggles ly_professional and ly_spouse; these defaults leave
		// both as laid out.
		report_education_background
				.setText(list_tGraduation.get(0).getTDName());
		report_education_background_id = list_tGraduation.get(0).getTDId();

		report_marital_satus_id = list_tMaritalStatus.get(0).getTMSId();
		report_marital_satus.setText(list_tMaritalStatus.get(0).getTMSName());

		name = getIntent().getStringExtra("NAME");
		report_name.setText(name);
		account = getIntent().getStringExtra("ACCOUNT");
		report_account.setText(account);
		// Without this, ty_hukou and ty_hukou_type stay empty strings.
		if (isTyUser.equals("1")) {
			report_social_security_address.setText(list_tTYSSHukouAddress
					.get(0).getTAName());
			ty_hukou = list_tTYSSHukouAddress.get(0).getTAName();
			report_social_security_type.setText(list_tTYSSHukouType.get(0)
					.getTTName());
			ty_hukou_type = list_tTYSSHukouType.get(0).getTTName();
		}
		flag = getIntent().getStringExtra("FLAG");
		// FLAG must be present or equals throws; only "1" captures the follow-up URL for the
		// success screen.
		if (flag.equals("1")) {
			webUrl = getIntent().getStringExtra("NEXT_ACTION");
		}
		case_type = getIntent().getStringExtra("CASE_TYPE");

	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		report_submit = (Button) findViewById(R.id.report_submit);
		report_submit.setOnClickListener(this);

		// The title view comes from the skin library's resource ids, not the app's R.
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("");
		// 账号姓名
		report_account = (TextView) findViewById(R.id.tv_report_account_input);
		report_name = (TextView) findViewById(R.id.report_name);
		// 教育背景
		report_education_background = (EditText) findViewById(R.id.report_education_background);
		report_education_background.setOnClickListener(this);
		report_graduation_school = (EditText) findViewById(R.id.report_graduation_school);
		report_graduation_time = (EditText) findViewById(R.id.report_graduation_time);
		report_graduation_time.setOnClickListener(this);
		report_professional = (EditText) findViewById(R.id.report_professional);
		report_phone_number = (EditText) findViewById(R.id.report_phone_number);
		// 家庭背景
		report_marital_satus = (EditText) findViewById(R.id.report_marital_status);
		report_marital_satus.setOnClickListener(this);
		report_spouse_name = (EditText) findViewById(R.id.report_spouse_name);
		report_spouse_ID = (EditText) findViewById(R.id.report_spouse_ID);
		report_emergency_name = (EditText) findViewById(R.id.report_emergency_name);
		report_emergency_ralation = (EditText) findViewById(R.id.report_emergency_ralation);
		report_emergency_ralation.setOnClickListener(this);
		report_emergency_phone_number = (EditText) findViewById(R.id.report_emergency_phonenumber);
		report_qq_number = (EditText) findViewById(R.id.report_qq_number);
		report_weixin_number = (EditText) findViewById(R.id.report_weixin_number);
		// 直系亲属
		report_relatives_one = (EditText) findViewById(R.id.report_relatives_one);
		report_relatives_one.setOnClickListener(this);
		report_relatives_one_name = (EditText) findViewById(R.id.report_relatives_one_name);
		report_relatives_one_phone_number = (EditText) findViewById(R.id.report_relatives_one_phonenumber);
		report_relatives_two = (EditText) findViewById(R.id.report_relatives_two);
		report_relatives_two.setOnClickListener(this);
		report_relatives_two_name = (EditText) findViewById(R.id.report_relatives_two_name);
		report_relatives_two_phone_number = (EditText) findViewById(R.id.report_relatives_two_phonenumber);
		// 工作背景
		lv_report_work = (ListView) findViewById(R.id.lv_report_work);
		img_add = (ImageView) findViewById(R.id.img_add);
		img_add.setOnClickListener(this);
		ly_spouse = (LinearLayout) findViewById(R.id.ly_spouse);
		ly_professional = (LinearLayout) findViewById(R.id.ly_professional);
		// Needs lv_report_work already found, since it sets the adapter and measures the rows at
		// once.
		showWorkList();

		tv_guide = (TextView) findViewById(R.id.tv_guide);
		// 申请填写指引
		tv_guide.setText(R.string.guide_report);
		tv_guide.setOnClickListener(this);
		img_guide = (ImageView) findViewById(R.id.img_guide);
		img_guide.setOnClickListener(this);
		report_social_security_address = (EditText) findViewById(R.id.report_social_security_address);
		report_social_security_type = (EditText) findViewById(R.id.report_social_security_type);
		report_social_security_address.setOnClickListener(this);
		report_social_security_type.setOnClickListener(this);
		// The tip page runs with JavaScript on, may read file URLs from file pages, and has a
		// bridge object named "Android".
		wv_desc = (WebView) findViewById(R.id.wv_desc);
		wv_desc.setWebChromeClient(new WebChromeClient());
		wv_desc.getSettings().setJavaScriptEnabled(true);
		wv_desc.getSettings().setAllowFileAccessFromFileURLs(true);
		wv_desc.addJavascriptInterface(new AtyReportOnlineInput(), "Android");
		wv_desc.getSettings().setRenderPriority(
				android.webkit.WebSettings.RenderPriority.HIGH);
		// LOAD_NO_CACHE makes each load of the tip page fetch it fresh instead of from cache.
		wv_desc.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Detaches the bridges registered under these three names from this WebView.
		wv_desc.removeJavascriptInterface("searchBoxJavaBridge_");
		wv_desc.removeJavascriptInterface("accessibility");
		wv_desc.removeJavascriptInterface("accessibilityTraversal");
		ll_is_ty_user = (LinearLayout) findViewById(R.id.ll_is_ty_user);
		if (isTyUser.equals("1")) {
			ll_is_ty_user.setVisibility(View.VISIBLE);
			// isNetworkUrl accepts only http and https; a null or other URL leaves the section
			// visible with nothing loaded.
			if (URLUtil.isNetworkUrl(tip_url)) {
				wv_desc.loadUrl(tip_url);
			}
		}
		// 学徒合约
		ll_education_trainee = (LinearLayout) findViewById(R.id.ll_education_trainee);
		ll_education_school = (LinearLayout) findViewById(R.id.ll_education_school);
		if (is_Trainee.equals("0")) {
			ll_education_school.setVisibility(View.VISIBLE);
			ll_education_trainee.setVisibility(View.VISIBLE);
		} else if (is_Trainee.equals("1")) {
			ll_education_trainee.setVisibility(View.GONE);
			ll_education_school.setVisibility(View.GONE);
		}
		// 身份证备注
		tv_identity_front = (TextView) findViewById(R.id.tv_identity_front);
		tv_identity_front.setOnClickListener(this);
		tv_identity_back = (TextView) findViewById(R.id.tv_identity_back);
		tv_identity_back.setOnClickListener(this);
		tv_identity_degauss = (TextView) findViewById(R.id.tv_identity_degauss);
		tv_identity_degauss.setOnClickListener(this);
		ll_identity = (LinearLayout) findViewById(R.id.ll_identity);
	}

	private void showWorkList() {
		// Starts with one blank row so the form always shows at least one work entry.
		list = new ArrayList<ReportOnlineInfo>();
		list.add(new ReportOnlineInfo());
		rAdapter = new ReportOnlineAdapter(this, list,
				R.layout.aty_report_online_work_item);
		lv_report_work.setAdapter(rAdapter);
		// Height is recomputed after the adapter is set because the measurement inflates rows
		// through it.
		setListViewHeightBasedOnChildren(lv_report_work);
	}

	private void addWorkList() {
		// Appends a blank row, refreshes the adapter, then remeasures, so each tap grows the list
		// by one row plus one divider.
		list.add(new ReportOnlineInfo());
		rAdapter.notifyDataSetChanged();
		setListViewHeightBasedOnChildren(lv_report_work);
	}

	public void showDialog(Object t) {
		// Unchecked cast; each caller passes a list holding a single bean type, which the callback
		// tells apart with instanceof.
		List<Object> list = (List<Object>) t;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(
				AtyReportOnlineInput.this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object t) {
				if (t instanceof TRelationToMe) {
					TRelationToMe o = (TRelationToMe) t;
					// onClick sets choiced_type just before opening the relation list; for
					// example, tapping report_relatives_two sets 22, so the pick lands in
					// report_relatives_two_id and its text.
					if (choiced_type == relative_one) {
						report_relatives_one_id = o.getTRTMID();
						report_relatives_one.setText(o.getTRTMNAME());
					} else if (choiced_type == relative_sec) {
						report_relatives_two_id = o.getTRTMID();
						report_relatives_two.setText(o.getTRTMNAME());
					} else if (choiced_type == relative_three) {
						report_emergency_ralation_id = o.getTRTMID();
						report_emergency_ralation.setText(o.getTRTMNAME());
					}
				} else if (t instanceof TGraduation) {
					TGraduation o = (TGraduation) t;
					report_education_background_id = o.getTDId();
					report_education_background.setText(o.getTDName());
					// These three ids hide the professional row, and submit skips the professional
					// check for the same three ids, so both lists must change together.
					if (report_education_background_id.equals("425")
							|| report_education_background_id.equals("426")
							|| report_education_background_id.equals("424")) {
						ly_professional.setVisibility(View.GONE);
					} else {
						ly_professional.setVisibility(View.VISIBLE);
					}
				} else if (t instanceof TMarriageStatus) {
					TMarriageStatus o = (TMarriageStatus) t;
					report_marital_satus_id = o.getTMSId();
					report_marital_satus.setText(o.getTMSName());
					// Only id 647 shows the spouse section, and submit requires a spouse name only
					// for that id.
					if (report_marital_satus_id.equals("647")) {// 已婚
						ly_spouse.setVisibility(View.VISIBLE);
					} else {
						ly_spouse.setVisibility(View.GONE);
					}
				} else if (t instanceof TTYSSHukouAddress) {
					TTYSSHukouAddress o = (TTYSSHukouAddress) t;
					// The name is kept, not an id, because the name is what submit sends.
					ty_hukou = o.getTAName();
					report_social_security_address.setText(o.getTAName());
				} else if (t instanceof TTYSSHukouType) {
					TTYSSHukouType o = (TTYSSHukouType) t;
					ty_hukou_type = o.getTTName();
					report_social_security_type.setText(o.getTTName());
				}
			}
		});
		// Guards against calling show on a dialog already on screen.
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dispatcherChoiceItem(Object t) {
	}

	/**
	 * 动态设置listview的高度
	 * 
	 * @param listView
	 */
	private void setListViewHeightBasedOnChildren(ListView listView) {
		// 获取listview的adapter
		ListAdapter listAdapter = listView.getAdapter();
		// Without an adapter the height is left untouched.
		if (listAdapter == null) {
			return;
		}
		// 固定列表高度
		int totalHeight = 0;
		// Each row is inflated fresh with no convert view and measured with spec 0, which is
		// MeasureSpec.UNSPECIFIED, so it takes its natural height.
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listViewItem = listAdapter.getView(i, null, listView);
			listViewItem.measure(0, 0);
			totalHeight += listViewItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Adds one divider between each pair of rows; for example, three rows of 200 px with a 2
		// px divider give 600 + 2 × 2 = 604 px.
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_add:
			addWorkList();
			break;
		case R.id.tv_guide:
			// Disabled so repeated taps start no second request; showGuideResult re-enables it
			// whatever the outcome.
			tv_guide.setClickable(false);
			UrlConfig config = new UrlConfig();
			// guidePicUrl is a format string, filled here with "4" as its only argument.
			String url = String.format(config.guidePicUrl, "4");
			new GuidePicTask().execute(url);
			break;
		case R.id.img_guide:
			// Tapping the guide image hides it.
			img_guide.setVisibility(View.GONE);
			break;
		case R.id.report_graduation_time:
			selectDate(R.id.report_graduation_time);
			break;
		case R.id.report_education_background:// 选择教育背景
			showDialog(list_tGraduation);
			break;
		case R.id.report_marital_status:// 选择婚姻状况
			showDialog(list_tMaritalStatus);
			break;
		case R.id.report_emergency_ralation:// 选择关系
			// choiced_type must be set before showDialog, because the selection callback reads it
			// later when an item is picked.
			choiced_type = relative_three;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_one:// 选择关系
			choiced_type = relative_one;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_relatives_two:// 选择关系
			choiced_type = relative_sec;
			showDialog(list_tRelationToMe);
			break;
		case R.id.report_social_security_address:
			showDialog(list_tTYSSHukouAddress);
			break;
		case R.id.report_social_security_type:
			showDialog(list_tTYSSHukouType);
			break;
		case R.id.report_submit:
			submit();
			break;

		}
	}

	private void showChoiseDialog() {
		ChooseYesNoPopWindow pw = new ChooseYesNoPopWindow(this);
		// Shown centred over tv_identity_degauss; the chosen answer's text is written back into
		// that view.
		pw.showAtLocation(tv_identity_degauss, Gravity.CENTER, 0, 0);
		pw.setListener(new ChooseYesNoPopWindow.YesNoListener() {

			@Override
			public void onYes(CharSequence data) {
				tv_identity_degauss.setText(data);
				ll_identity.setVisibility(View.VISIBLE);
			}

			@Override
			public void onNo(CharSequence data) {
				tv_identity_degauss.setText(data);
				ll_identity.setVisibility(View.GONE);
			}
		});
	}

	private void selectDate(final int resId) {
		DatePickerDialog dialog = new DatePickerDialog(AtyReportOnlineInput.this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
				// Built as year/month/day with no padding, then parsed and re-formatted with
				// yyyy/MM/dd, so the field text always follows that pattern.
				String selectedDate = Integer.toString(year) + "/"
						+ Integer.toString(monthOfYear) + "/"
						+ Integer.toString(dayOfMonth);
				newCalendar = DateUtils.parseSlashDate(selectedDate);
				setData(
						resId,
						DateUtils.formatMillisWithPattern(
								newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
			}
		});
		dialog.show();
	}

	private void setData(int resId, String date) {
		// Only the graduation-time id is handled; any other resId is ignored.
		switch (resId) {
		case R.id.report_graduation_time:
			report_graduation_time.setText(date);
			break;
		}
	}

	private void submit() {
		// Checks run in this order, and the first empty field shows a toast and stops the submit
		// with no request sent.
		if (is_Trainee.equals("0")) {
			if (TextUtils.isEmpty(report_education_background.getText())) {
				AppUtil.showToast(AtyReportOnlineInput.this,"");
				return;
			}
			if (TextUtils.isEmpty(report_graduation_school.getText())) {
				AppUtil.showToast(AtyReportOnlineInput.this,"");
				return;
			}
		}
		if (report_graduation_time.getText().toString().equals("")) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		// Professional is required unless one of the three ids that hide its row is selected.
		if (!(report_education_background_id.equals("425")
				|| report_education_background_id.equals("424") || report_education_background_id
					.equals("426"))) {
			if (TextUtils.isEmpty(report_professional.getText())) {
				AppUtil.showToast(AtyReportOnlineInput.this,"");
				return;
			}
		}
		if (TextUtils.isEmpty(report_phone_number.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_marital_satus.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		// An empty spouse name blocks submit only when marital id 647 is selected.
		if (TextUtils.isEmpty(report_spouse_name.getText())) {
			if (report_marital_satus_id.equals("647")) {
				AppUtil.showToast(AtyReportOnlineInput.this,"");
				return;
			}
		}
		if (TextUtils.isEmpty(report_emergency_name.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_emergency_ralation.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_emergency_phone_number.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,
					"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_one.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_one_name.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_one_phone_number.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_two.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_two_name.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (TextUtils.isEmpty(report_relatives_two_phone_number.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}

		// The social-security fields are checked only for TY users.
		if (isTyUser.equals("1")
				&& TextUtils.isEmpty(report_social_security_address.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}
		if (isTyUser.equals("1")
				&& TextUtils.isEmpty(report_social_security_type.getText())) {
			AppUtil.showToast(AtyReportOnlineInput.this,"");
			return;
		}

		Date dNow = new Date(System.currentTimeMillis());
		SimpleDateFormat ft = new SimpleDateFormat("");
		// The printed stamp uses its own Random draw, so it can differ from the one submitted
		// below.
		System.out.println("" + ft.format(dNow) + new Random().nextInt(9999));
		// getNetworkstate comes from AtyBase; when it reports false, only the network error dialog
		// is shown.
		if (getNetworkstate()) {
			submitLeaveApplicationAsync = new SubmitReportTask();
			// submitReport relies on these positions: 0 account, 1 education id, 2–5 school,
			// graduation time, professional and phone, 6 marital id, 7–8 spouse fields, 9–13
			// emergency contact and contact numbers, 14–16 and 17–19 the two relatives (id, name,
			// phone), 20 the time stamp plus a random 0–9998, 21–22 hukou name and type.
			submitLeaveApplicationAsync.execute(
					report_account.getText().toString().trim(),
					report_education_background_id.toString().trim(),
					report_graduation_school.getText().toString().trim(),
					report_graduation_time.getText().toString().trim(),
					report_professional.getText().toString().trim(),
					report_phone_number.getText().toString().trim(),
					report_marital_satus_id.toString().trim(),
					report_spouse_name.getText().toString().trim(),
					report_spouse_ID.getText().toString().trim(),
					report_emergency_name.getText().toString().trim(),
					report_emergency_ralation_id.toString().trim(),
					report_emergency_phone_number.getText().toString().trim(),
					report_qq_number.getText().toString().trim(),
					report_weixin_number.getText().toString().trim(),
					report_relatives_one_id.toString().trim(),
					report_relatives_one_name.getText().toString().trim(),
					report_relatives_one_phone_number.getText().toString()
							.trim(),
					report_relatives_two_id.toString().trim(),
					report_relatives_two_name.getText().toString().trim(),
					report_relatives_two_phone_number.getText().toString()
							.trim(),
					ft.format(dNow) + new Random().nextInt(9999),
					ty_hukou.toString().trim(),
					ty_hukou_type.toString().trim());
		} else {
			new NetworkErrorDialog(AtyReportOnlineInput.this).show();
		}
	}

	@SuppressLint("NewApi")
	protected class SubmitReportTask extends AsyncTask<String, Void, Object> {
		ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyReportOnlineInput.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.show();
		}

		@Override
		protected Object doInBackground(String... params) {
			return submitReport(params);
		}

		@Override
		protected void onCancelled(Object t) {
			cancelSubmit((List<CommonResult>) t);
		}

		@Override
		protected void onPostExecute(Object t) {
			showResult((List<CommonResult>) t);
		}

		protected List<CommonResult> submitReport(String... params) {
			// Runs on the background thread and collects one result per request sent.
			List<CommonResult> list = new ArrayList<CommonResult>();
			CommonResult commonResult = new CommonResult();
			try {
				List<ReportOnlineInfo> workList = rAdapter.getReports();
				for (ReportOnlineInfo todInfo : workList) {
					// Rows with an empty company name are skipped entirely and send nothing.
					if (!TextUtils.isEmpty(todInfo.getCompanyName())) {
						if (TextUtils.isEmpty(todInfo.getStartDate())) {
							commonResult = new CommonResult();
							commonResult.setIsOk("NOT_NULL");
							commonResult.setMsg("\u8bf7\u586b\u5199\u5de5\u4f5c\u7ecf\u5386\u5f00\u59cb\u65e5\u671f");
							// Requests for earlier rows may already have been sent; clear drops
							// their results so showResult sees only the NOT_NULL entry.
							list.clear();
							list.add(commonResult);
							return list;
						}
						if (TextUtils.isEmpty(todInfo.getEndDate())) {
							commonResult = new CommonResult();
							commonResult.setIsOk("NOT_NULL");
							commonResult.setMsg("\u8bf7\u586b\u5199\u5de5\u4f5c\u7ecf\u5386\u7ed3\u675f\u65e5\u671f");
							list.clear();
							list.add(commonResult);
							return list;
						}

						UrlConfig config = new UrlConfig();
						// Each value is run through ParamEncoder and then URL-encoded; params[0]
						// and the params[20] stamp go with every row, and the same stamp goes with
						// the check-in below.
						url = String
								.format(config.reportWorkExperienceUrl,
										URLEncoder.encode(ParamEncoder
												.encode(params[0])),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getCompanyName())),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getPosition())),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getStartDate())),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getEndDate())),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getWorkAddress())),
										URLEncoder.encode(ParamEncoder
												.encode(todInfo.getLeaveReason())),
										URLEncoder.encode(ParamEncoder
												.encode(params[20])), case_type);
						commonResult = new CommonResult();
						commonResult = jsonAccount.submitExperience(url);
						if (commonResult != null) {
							list.add(commonResult);
						} else {
							// A null parse result aborts the whole submission, with no check-in,
							// and showResult then shows the server error.
							return null;
						}
					}
				}

				UrlConfig config = new UrlConfig();
				// The check-in is sent only after every filled work row has been submitted, using
				// all 23 params plus case_type.
				url = String
						.format(config.reportCheckInUrl,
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
								URLEncoder.encode(ParamEncoder.encode(params[22])),
								case_type);
				commonResult = jsonAccount.submitCheckIn(url);
				if (commonResult != null) {
					list.add(commonResult);
				} else {
					return null;
				}
			} catch (Exception e) {
				// On an exception the list returns with whatever results were collected; if empty,
				// showResult shows the server error, otherwise only those entries are judged.
				e.printStackTrace();
			}

			return list;
		}

		protected void showResult(List<CommonResult> t) {
			// Dismissed first so the dialog closes on every path below.
			progressDialog.dismiss();
			if (t != null && t.size() > 0) {
				List<CommonResult> applyList = t;
				// A NOT_NULL entry can only come from the row checks and is always alone in the
				// list, so its message is toasted and nothing else runs.
				if (applyList.get(0).getIsOk().equals("NOT_NULL")) {
					AppUtil.showToast(AtyReportOnlineInput.this,
							applyList.get(0).getMsg());
					return;
				}
				String msg = "";
				int success = 0;
				// msg keeps the message of the last failing result; for example, with two rows and
				// the check-in there are three results, and if one is not "1", success is 2 of 3
				// and that message is toasted.
				for (CommonResult commonResult : applyList) {
					if (commonResult.getIsOk().equals("1")) {
						success++;
					} else {
						msg = commonResult.getMsg();
					}
				}
				if (success == applyList.size()) {
					// Every result reported "1", so the success screen opens with the captured
					// NEXT_ACTION and this screen finishes.
					Intent intent = new Intent(AtyReportOnlineInput.this,
							AtyReportOnlineSuccess.class);
					intent.putExtra("ISOK", "1");
					intent.putExtra("MSG", "");
					intent.putExtra("NEXT_ACTION", webUrl);
					startActivity(intent);
					AtyReportOnlineInput.this.finish();
				} else {
					AppUtil.showToast(AtyReportOnlineInput.this, msg);
				}
			} else {
				ToastUtils
						.showMessage(AtyReportOnlineInput.this, getResources().getString(
								R.string.server_error));
			}
		}

		@SuppressLint("NewApi")
		protected void cancelSubmit(List<CommonResult> t) {
			progressDialog.dismiss();
			// Passes the result on to AsyncTask's own onCancelled.
			super.onCancelled(t);
		}

	}

	// Fetches the guide URL in the background, then opens it in AtyWebView or reports the status
	// on the UI thread.
	class GuidePicTask extends AsyncTask<String, Void, GetGuidePicResult> {

		@Override
		protected GetGuidePicResult doInBackground(String... params) {
			return fetchGuidePic(params);
		}

		@Override
		protected void onPostExecute(GetGuidePicResult result) {
			showGuideResult(result);
		}

		protected GetGuidePicResult fetchGuidePic(String... params) {
			String url = params[0];

			// An empty URL sends no request and returns null, which showGuideResult reports as a
			// server error.
			if (TextUtils.isEmpty(url))
				return null;

			ResultParser parser = new ResultParser();
			return parser.parseGuidePic(url);
		}

		protected void showGuideResult(GetGuidePicResult result) {
			super.onPostExecute(result);
			tv_guide.setClickable(true);

			if (result == null) {
				ToastUtils.show(AtyReportOnlineInput.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			} else {
				// Status "1" opens AtyWebView with the returned URL, titled with the guide string
				// and flag 1.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					Intent intent = new Intent(AtyReportOnlineInput.this,
							AtyWebView.class);
					GridViewItemInfo item = new GridViewItemInfo();
					String menuName = getResources().getString(
							R.string.guide_report);
					item.setMenuName(menuName);

					item.setWebURL(result.getUrl());
					item.setFlag(1);
					intent.putExtra("itemInfo", item);

					startActivity(intent);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyReportOnlineInput.this, result.getMsg());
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
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyReportOnlineInput.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyReportOnlineInput.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	@Override
	public void onmygc() {

	}

	@Override
	public void onBackPressed() {
		if (submitLeaveApplicationAsync != null) {
			// cancel(true) may interrupt the background request; the task then reports through
			// onCancelled instead of showResult.
			submitLeaveApplicationAsync.cancel(true);
		}
		// Unregisters from App before finishing, matching the addAty in onCreate.
		app.removeActivity(this);
		this.finish();
	}

	private static final String NOT_NULL = "NOT_NULL";
	// Selector codes for the three relation fields; they are only compared, and choiced_type
	// starts at relative_one.
	private int relative_one = 11, relative_sec = 22, relative_three = 33,
			choiced_type = relative_one;

}
