/*
 * Collects a leave request (two dates, two times, a reason and an optional proxy) and submits it
 * to the server after one of several verification screens. Filling a field through setData drives
 * the flow. Setting either date calls getSysDaysOff, which may fetch system leave data via
 * VacateDateTask. Setting either time calls getApplyDaysOff, which fetches the applied hours via
 * ApplyHoursTask once all four fields are filled. On start both dates are preset and
 * AbnormalWorkTypeTask fills the two times, so this chain runs without user input. Every request
 * URL has two shapes, chosen by whether keyUrl is null, and each task writes its result back into
 * the shared TextViews and the vacate_hint line.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.VacateDateResult;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.ProxyInputDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Acts as its own click listener, so onClick dispatches on view id for the back button, the four
 * date and time fields and the submit button; fields 5 to 8 get no listener and only display
 * server replies.
 */
public class AtyVacateSubmit extends AtyBase implements View.OnClickListener{
	private Button btn_back;
	private Button vacate_submit_btn;
	private TextView title;
	private TextView vacate_hint;
	private TextView submit_account,submit_name;
	/**
	 * Fields 1 to 4 hold start date, start time, end date and end time; the picker methods,
	 * setData and the request builders all key on these ids.
	 */
	private TextView vacate_form_textView1,vacate_form_textView2,vacate_form_textView3,vacate_form_textView4;
	/**
	 * Field 5 is filled from the message of the hours request, and fields 6, 7 and 8 from the sys
	 * hours, HaeaCode and HaeaTimes of the date request; whether field 7 is empty changes the
	 * branch taken in getSysDaysOff.
	 */
	private TextView vacate_form_textView5,vacate_form_textView6,vacate_form_textView7,vacate_form_textView8;
	private TextView tv_unit01,tv_unit02;
	private EditText vacate_edittext_reason;
	private CheckBox vacate_need_proxy;
	/**
	 * Scratch Calendar: onCreate formats it as the current day when VALUE is empty, and each
	 * picker replaces it with the parsed selection.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Set only by the proxy dialog's confirm, so it stays null until then; it is kept after the
	 * box is unchecked, but initSubmit sends an empty string whenever the box is off.
	 */
	private String proxyNo;
	private String proxyContent;
	/**
	 * Request code for the password screen; onActivityResult matches on it, alongside the literal
	 * 178 used for the face check, so both sides must agree.
	 */
	private static final int RESULT_AVS =  1;
	/**
	 * validate picks the verification step in submit; url is rebuilt by initDate, initTime and
	 * initSubmit just before each starts its task, so each task receives the value built for it.
	 */
	private String bigType,smlType,unit,validate,url,defaultDate;
	/**
	 * When non-null, every request goes to its GetUrl base with fields encrypted by its key
	 * instead of the plain UrlConfig templates, and the device fields of the plain branch are not
	 * sent.
	 */
	private KeyUrl keyUrl;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_vacate_form_submit);
		validate = "";
		defaultDate = "";
		Intent mIntent = getIntent();
		Bundle mExtra = mIntent.getBundleExtra("type");
		bigType = mExtra.getString("bigType");
		smlType = mExtra.getString("smlType");
		unit = mExtra.getString("unit");
		keyUrl = (KeyUrl) mExtra.getSerializable("KEY_URL");
		// The "type" bundle and its VALUE string must both be present, since both are
		// dereferenced; an empty VALUE falls back to the current day formatted as yyyy/MM/dd.
		defaultDate = mExtra.getString("VALUE").isEmpty() ? DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd") : mExtra.getString("VALUE");
		// A value other than "0" to "3", including null, makes submit stop after its field checks
		// without sending anything.
		validate = mIntent.getStringExtra("IsValidClk");
		app = App.getInstance();
		// Registered with App so that finishAllActivities, called from the logout dialogs, closes
		// this screen too; onBackPressed removes it again.
		app.addActivity(this);
		initView();
		// Must run after initView, because it writes into the fields and starts requests whose
		// results update them.
		getWorkCode();
	}
	
	//初始化界面
	private void initView(){
		vacate_hint = (TextView) findViewById(R.id.vacate_hint);
		submit_account = (TextView) findViewById(R.id.submit_account);
		submit_name = (TextView) findViewById(R.id.submit_name);
		vacate_form_textView1 = (TextView) findViewById(R.id.vacate_form_textView1);
		vacate_form_textView2 = (TextView) findViewById(R.id.vacate_form_textView2);
		vacate_form_textView3 = (TextView) findViewById(R.id.vacate_form_textView3);
		vacate_form_textView4 = (TextView) findViewById(R.id.vacate_form_textView4);
		vacate_form_textView5 = (TextView) findViewById(R.id.vacate_form_textView5);
		vacate_form_textView6 = (TextView) findViewById(R.id.vacate_form_textView6);
		vacate_form_textView7 = (TextView) findViewById(R.id.vacate_form_textView7);
		vacate_form_textView8 = (TextView) findViewById(R.id.vacate_form_textView8);
		tv_unit01 = (TextView) findViewById(R.id.tv_unit01);
		tv_unit02 = (TextView) findViewById(R.id.tv_unit02);
		vacate_edittext_reason = (EditText) findViewById(R.id.vacate_edittext_reason);
		vacate_need_proxy = (CheckBox) findViewById(R.id.vacate_need_proxy);
		btn_back = (Button) findViewById(R.id.btn_back);
		vacate_submit_btn = (Button) findViewById(R.id.vacate_submit_btn);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("请假单");
		tv_unit01.setText("("+unit+")");
		tv_unit02.setText("("+unit+")");
		// A null user id or user name shows the failure text rather than leaving the field blank.
		if(getSysUserID() != null){
			submit_account.setText(getSysUserID());
		}else{
			submit_account.setText("获取失败");
		}
		if(app.getUserName() != null){
			submit_name.setText(app.getUserName());
		}else{
			submit_name.setText("获取失败");
		}
		btn_back.setOnClickListener(this);
		vacate_form_textView1.setOnClickListener(this);
		vacate_form_textView2.setOnClickListener(this);
		vacate_form_textView3.setOnClickListener(this);
		vacate_form_textView4.setOnClickListener(this);
		vacate_submit_btn.setOnClickListener(this);
		// Only changes of the check box are observed; unchecking from cancelChecked also reaches
		// this listener, which then does nothing.
		vacate_need_proxy.setOnCheckedChangeListener(new ProxyCheckListener());
	}
	
	/**
	 * 查询开始结束日期获取开始结束时间
	 */
	private void getWorkCode(){
		// Trace on start: setting the start date runs getSysDaysOff while the end date is still
		// empty, so nothing is requested. Setting the end date then finds both dates, no times and
		// an empty field 7, so the else branch starts VacateDateTask; its getApplyDaysOff call
		// returns at once.
		setData(R.id.vacate_form_textView1, defaultDate);
		setData(R.id.vacate_form_textView3, defaultDate);
		String tempUrl;
		// Only the plain branch appends the encrypted IMEI; the key branch instead prefixes the
		// GetUrl base.
		if(keyUrl == null){
			tempUrl = String.format(new UrlConfig().workCodeUrl ,URLEncoder.encode(AppUtil.encrypt(app.getUserId())),URLEncoder.encode(AppUtil.encrypt(defaultDate)),URLEncoder.encode(AppUtil.getEncryptedImei(this)) );
		}else{
			tempUrl = keyUrl.getGetUrl()+String.format(new UrlConfig().workCodeKeyUrl ,URLEncoder.encode(AppUtil.encryptWithKey(app.getUserId(),keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(defaultDate, keyUrl.getKey())) );
		}
		// A String[] is passed as the varargs Object[] itself, so doInBackground can cast params
		// back to String[]; this task has no timeout timer and no network check, unlike the other
		// three tasks.
		new AbnormalWorkTypeTask().execute(new String[]{tempUrl});
		
	}
	
	@Override
	public void onBackPressed() {
		// The back button in the layout also ends up here, so both paths unregister the activity
		// from App after the default handling.
		super.onBackPressed();
		app.removeActivity(AtyVacateSubmit.this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.vacate_form_textView1:
			selectDate(R.id.vacate_form_textView1);
			break;
		case R.id.vacate_form_textView2:
			selectTime(R.id.vacate_form_textView2);
			break;
		case R.id.vacate_form_textView3:
			selectDate(R.id.vacate_form_textView3);
			break;
		case R.id.vacate_form_textView4:
			selectTime(R.id.vacate_form_textView4);
			break;
		case R.id.vacate_submit_btn:
			submit();
			break;
		}
	}
	/* 
	 * 选择日期
	 */
	private void selectDate(final int id){
		DatePickerDialog mDatePicker = new DatePickerDialog(this);
			mDatePicker.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
				@Override
				public void onDateSelected(int y, int m, int d) {
					// The picked numbers are joined without padding, parsed into newCalendar and
					// re-rendered with yyyy/MM/dd, so the field text follows that pattern whatever
					// the raw digits were.
					String selectedTime = Integer.toString(y)+"/"+Integer.toString(m)+"/"+Integer.toString(d);
					newCalendar = DateUtils.parseSlashDate(selectedTime);
					// setData both fills the field and, for a date field, re-runs getSysDaysOff.
					setData(id, DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy/MM/dd"));
				}
			});
			mDatePicker.show();
	}
	/*
	 * 选择时间
	 */
	private void selectTime(final int id){
		// id routes the chosen value through setData to field 2 or 4, which then re-checks whether
		// the hours can be requested.
		TimeWheelDialog timeDialog = new TimeWheelDialog(this, id);
		timeDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			@Override
			public void onTimeSelected(int h, int m) {
				String selectedTime = Integer.toString(h) + ":" + Integer.toString(m);
				// Hour and minute go through DateUtils.parseTime and are rendered with the HH:mm
				// pattern before they reach the field.
				newCalendar = DateUtils.parseTime(selectedTime);
				setData(id, DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "HH:mm"));
			}
		});
		timeDialog.show();
	}
	/**
	 * 设置显示的值
	 */
	private void setData(int id, String Result){
		// Every value placed in fields 1 to 4, picked by the user or sent by the server, passes
		// through here so the dependent requests follow; other ids are ignored. Clearing after a
		// successful submit writes the fields directly and so starts no request.
		switch (id) {
		case R.id.vacate_form_textView1:
			vacate_form_textView1.setText(Result);
			getSysDaysOff();
			break;
		case R.id.vacate_form_textView2:
			vacate_form_textView2.setText(Result);
			getApplyDaysOff();
			break;
		case R.id.vacate_form_textView3:
			vacate_form_textView3.setText(Result);
			getSysDaysOff();
			break;
		case R.id.vacate_form_textView4:
			vacate_form_textView4.setText(Result);
			getApplyDaysOff();
			break;
		}
	}
	
	/*	 
	 *	提交 
	 */
	private void submit(){
		// Checks run in on-screen order and stop at the first empty field, so only one message
		// shows; a reason made only of whitespace counts as empty.
		if(TextUtils.isEmpty(vacate_form_textView1.getText()) ){
			AppUtil.showToast(this, "请选择开始日期");
		}else if(TextUtils.isEmpty(vacate_form_textView2.getText())){
			AppUtil.showToast(this, "请选择开始时间");
		}else if(TextUtils.isEmpty(vacate_form_textView3.getText())){
			AppUtil.showToast(this, "请选择结束日期");
		}else if(TextUtils.isEmpty(vacate_form_textView4.getText())){
			AppUtil.showToast(this, "请选择结束时间");
		}else if(TextUtils.isEmpty(vacate_edittext_reason.getText().toString().trim())){
			AppUtil.showToast(this, "请选填写请假原因");
		}else{
			// TextUtils.equals accepts a null validate. Mode "0" submits at once with an empty
			// password; the other modes open a screen whose result comes back through
			// onActivityResult.
			if (TextUtils.equals(validate, "0")) {
				initSubmit("","0");
			} else if (TextUtils.equals(validate, "1")) {
				Intent mIntent1 = new Intent();
				mIntent1.setClass(AtyVacateSubmit.this,SalaryPwdLoginActivity.class);
				mIntent1.putExtra("FLAG", "AtyVacateSubmit");
				startActivityForResult(mIntent1, RESULT_AVS);
			} else if (TextUtils.equals(validate, "2")) {
				Intent intent_Cal = new Intent();
				intent_Cal.putExtra("TYPEFACE", "F-QJD");
				intent_Cal.setClass(AtyVacateSubmit.this,
						AtyCheckFaceLiving.class);
				startActivityForResult(intent_Cal, 178);
				overridePendingTransition(R.anim.face_bottom_in,
						R.anim.face_top_out);
			} else if (TextUtils.equals(validate, "3")) {
				Intent intent_Cal = new Intent();
				intent_Cal.putExtra("TYPEFACE", "F-QJD");
				intent_Cal.setClass(AtyVacateSubmit.this,
						AtyCheckFaceLiving.class);
				intent_Cal.putExtra("NATIVEONLYFACE", true);
				startActivityForResult(intent_Cal, 178);
				overridePendingTransition(R.anim.face_bottom_in,
						R.anim.face_top_out);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the two success result codes lead to initSubmit; any other result, such as leaving
		// the screen, keeps the form as it was and sends nothing.
		switch (requestCode) {
		case RESULT_AVS:
			switch (resultCode) {
			case SalaryPwdLoginActivity.RESULT_SUCCESS_AVS:
				// The password screen returns the entry in its PWD extra, which is submitted with
				// validate "1".
				Bundle extras = data.getExtras();
				String PWD = extras.getString("PWD");
				initSubmit(PWD,"1");
				break;
			}
			break;

		case 178:
			switch (resultCode) {
			case AtyCheckFaceLiving.RESULT_SUCCESS:
				// The face screen supplies both the password and the validate value, so the mode
				// sent comes from its result, not from the validate field.
				initSubmit(data.getStringExtra("password"),
						data.getStringExtra("type"));
				break;
			}
			break;
		}
	}
	/* 
	 * 开始和结束日期都已选择时，请求系统请假数据及申请时数
	 */
	private void getSysDaysOff(){
		// Nothing happens until both dates are set.
		if(!TextUtils.isEmpty(vacate_form_textView1.getText().toString()) && 
				!TextUtils.isEmpty(vacate_form_textView3.getText().toString())){
			// With both times and field 7 all set, only the hours are refreshed and the system
			// data request is skipped.
			if(!TextUtils.isEmpty(vacate_form_textView2.getText().toString()) && 
					!TextUtils.isEmpty(vacate_form_textView4.getText().toString()) && 
							!TextUtils.isEmpty(vacate_form_textView7.getText().toString())){
				getApplyDaysOff();
			}else if(!TextUtils.isEmpty(vacate_form_textView7.getText().toString()) && 
					 TextUtils.isEmpty(vacate_form_textView2.getText().toString())){
				initDate(); 
			}else{
				// Otherwise both run; getApplyDaysOff itself returns unless all four fields are
				// filled.
				getApplyDaysOff();
				initDate();
			}
		};
	}
	/*
	 * 开始结束日期与时间都已选择时，请求申请时数
	 */
	private void getApplyDaysOff(){
		// All four date and time fields must be non-empty; any gap stops the request here.
		if(!TextUtils.isEmpty(vacate_form_textView1.getText().toString()) && 
				!TextUtils.isEmpty(vacate_form_textView2.getText().toString()) && 
						!TextUtils.isEmpty(vacate_form_textView3.getText().toString()) && 
								!TextUtils.isEmpty(vacate_form_textView4.getText().toString())){
							initTime();
						};
	}
	/*
	 * 初次请求系统子分类日期
	 */
	private void initDate(){
		String USERID = getSysUserID();
		if(keyUrl == null){
				url=String.format(new UrlConfig().sysDaysOffUrl,URLEncoder.encode(AppUtil.encrypt(USERID)),URLEncoder.encode(AppUtil.encrypt(bigType)),URLEncoder.encode(AppUtil.encrypt(smlType)),URLEncoder.encode(AppUtil.encrypt(vacate_form_textView1.getText().toString())),URLEncoder.encode(AppUtil.encrypt(vacate_form_textView3.getText().toString())),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		}else{
				url=keyUrl.getGetUrl()+String.format(new UrlConfig().sysDaysOffKeyUrl,URLEncoder.encode(AppUtil.encryptWithKey(USERID, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(bigType, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(smlType, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView1.getText().toString(), keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView3.getText().toString(), keyUrl.getKey())));
		}
		// Without a network the hint shows the error and no task starts, so the output fields keep
		// their old values.
		if(getNetworkstate()){
			new VacateDateTask().execute(new String[]{url});
		}else{
			vacate_hint.setVisibility(View.VISIBLE);
			vacate_hint.setText(R.string.network_error);
		}
	}
	/*
	 * 请求申请时数
	 */
	private void initTime(){
		String USERID = getSysUserID();
		if(keyUrl == null){
			// The plain template receives start date, start time, end date, end time, then the
			// IMEI.
			url=String.format(new UrlConfig().applyDaysOffUrl,URLEncoder.encode(AppUtil.encrypt(USERID)),
						URLEncoder.encode(AppUtil.encrypt(bigType)),URLEncoder.encode(AppUtil.encrypt(smlType)),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView1.getText().toString())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView2.getText().toString())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView3.getText().toString())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView4.getText().toString())),
						URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		}else{
			// The key template receives start date, end date, start time, end time, so its
			// arguments put both dates before both times.
			url=keyUrl.getGetUrl()+String.format(new UrlConfig().applyDaysOffKeyUrl,URLEncoder.encode(AppUtil.encryptWithKey(USERID, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(bigType, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(smlType, keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView1.getText().toString(), keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView3.getText().toString(), keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView2.getText().toString(), keyUrl.getKey())),URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView4.getText().toString(), keyUrl.getKey())));
		}
		if(getNetworkstate()){
			new ApplyHoursTask().execute(new String[]{url});
		}else{
			vacate_hint.setVisibility(View.VISIBLE);
			vacate_hint.setText(R.string.network_error);
		}
	}
	/*
	 * 提交
	 */
	private void initSubmit(String pwd, String validate){
		// The button becomes clickable again in applySubmitResult and applyCancelledSubmit, once
		// SubmitLeaveTask has ended, or right away when there is no network.
		vacate_submit_btn.setClickable(false);
		String USERID = getSysUserID();
		if(keyUrl == null){
			// The plain branch sends the proxy flag as a bare Y or N and the reason and proxy
			// content only URL-encoded, then device details, the encrypted pwd and the validate
			// mode.
			url=String.format(new UrlConfig().submitLeaveUrl,URLEncoder.encode(AppUtil.encrypt(USERID)),
						URLEncoder.encode(AppUtil.encrypt(bigType)),
						URLEncoder.encode(AppUtil.encrypt(smlType)),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView1.getText().toString().trim())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView2.getText().toString().trim())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView3.getText().toString().trim())),
						URLEncoder.encode(AppUtil.encrypt(vacate_form_textView4.getText().toString().trim())),
						vacate_need_proxy.isChecked() ? "Y" : "N",
						URLEncoder.encode(AppUtil.encrypt(vacate_need_proxy.isChecked() ? proxyNo : "")),
						URLEncoder.encode(vacate_edittext_reason.getText().toString().trim()),
						URLEncoder.encode(vacate_need_proxy.isChecked() ? proxyContent : ""),
						"1",URLEncoder.encode(AppUtil.getEncryptedImei(this)),
						URLEncoder.encode(AppUtil.encrypt(pwd)),
						"Android",
						URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
						URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
						URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
						URLEncoder.encode(AppUtil.getEncryptedEmpty(this)),
						URLEncoder.encode(AppUtil.encrypt(validate)));
		}else{
			// The key branch encrypts every field, including the flag and the reason, keeps the
			// dates-then-times order, and sends neither pwd nor validate.
			url=keyUrl.getGetUrl()
						+String.format(new UrlConfig().submitLeaveKeyUrl,URLEncoder.encode(AppUtil.encryptWithKey(USERID, keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(bigType, keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(smlType, keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView1.getText().toString().trim(), keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView3.getText().toString().trim(), keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView2.getText().toString().trim(), keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_form_textView4.getText().toString().trim(), keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_need_proxy.isChecked() ? "Y" : "N", keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_need_proxy.isChecked() ? proxyNo : "", keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_edittext_reason.getText().toString().trim(), keyUrl.getKey())),
						URLEncoder.encode(AppUtil.encryptWithKey(vacate_need_proxy.isChecked() ? proxyContent : "", keyUrl.getKey())));
		}
		if(getNetworkstate()){
			new SubmitLeaveTask().execute(new String[]{url});
		}else{
			vacate_submit_btn.setClickable(true);
			vacate_hint.setVisibility(View.VISIBLE);
			vacate_hint.setText(R.string.network_error);
		}
	}
	
	/**
	 * 选项被改变的监听类
	 */
	protected class ProxyCheckListener implements CheckBox.OnCheckedChangeListener {

		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			// Each check opens the dialog pre-filled with the last confirmed proxy values; confirm
			// stores the new pair and cancel reverts the box.
			if (isChecked) {
				ProxyInputDialog proxyDialog = new ProxyInputDialog(AtyVacateSubmit.this, proxyNo, proxyContent,getSysUserID(),keyUrl);
				proxyDialog.setListeners(new ProxyInputDialog.ConfirmListener() {

					@Override
					public void onConfirm(String proxyNo, String proxyContent) {
						setProxyInfo(proxyNo, proxyContent);
					}
				}, new ProxyInputDialog.CancelListener() {

					@Override
					public void onCancel() {
						// Unchecking re-enters onCheckedChanged with isChecked false, which opens
						// no dialog.
						cancelChecked();
					}
				});
				proxyDialog.show();
			}
		}
	}

	/**
	 * 设置代理信息
	 * @param proxyNo
	 * @param proxyContent
	 */
	private void setProxyInfo(String proxyNo, String proxyContent) {
		this.proxyNo = proxyNo;
		this.proxyContent = proxyContent;
	}

	/**
	 * 取消选中状态
	 */
	private void cancelChecked() {
		vacate_need_proxy.setChecked(false);
	}
	
	/**
	 * 请求系统请假日期数据的异步类
	 */
	
	class VacateDateTask extends AsyncTask{
		/**
		 * Created in onPreExecute and cancelled by whichever result handler runs, so it only fires
		 * while the request is still open.
		 */
		VacateDateTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10分钟后还未执行完成则取消任务
			timer = new VacateDateTimer(10 * 60 * 1000, 1000);
			// 10 * 60 * 1000 is 600000 ms, ten minutes, with a tick every 1000 ms that only logs
			// the seconds left.
			timer.start();
			Logger2.log("TAG_EXECUTE_2", "AsyncTask twice execute");
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			// The String[] given to execute arrives as params unchanged, so this cast holds.
			return fetchVacateDate((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			// Runs only if the task was not cancelled; after a cancel the same result goes to
			// onCancelled(Object) instead.
			applyVacateDateResult((VacateDateResult) result);
		}
		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(Object result) {
			// AsyncTask calls this on the UI thread once doInBackground returns after
			// cancel(false), here set off by the timer; the request is not interrupted, so its
			// late result is still applied.
			applyCancelledVacateDate((VacateDateResult) result);
		}
		
		protected VacateDateResult fetchVacateDate(String... urls) {
			String url = urls[0];
			// An empty URL skips the request, and the null result then shows the server error
			// hint.
			if(TextUtils.isEmpty(url)){return null;}
			VacateDateResult vdData = null;
			vdData = new ResultParser().parseVacateDate(url);
			return vdData;
		}
		protected void applyVacateDateResult(VacateDateResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if(result != null){
				// On isOk "1" each of fields 6 to 8 is written only when its value is non-empty;
				// otherwise the old text stays.
				if(TextUtils.equals(result.getIsOk(), "1")){
					vacate_hint.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(result.getSysHours())){
						vacate_form_textView6.setText(result.getSysHours());
					}
					if(!TextUtils.isEmpty(result.getHaeaCode())){
						vacate_form_textView7.setText(result.getHaeaCode());
					}
					if(!TextUtils.isEmpty(result.getHaeaTimes())){
						vacate_form_textView8.setText(result.getHaeaTimes());
					}
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog dialog = new LogoutDialog(AtyVacateSubmit.this, result.getMsg());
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
				} else {
					// Any other code clears the three output fields and shows the server message.
					vacate_form_textView6.setText("");
					vacate_form_textView7.setText("");
					vacate_form_textView8.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		
		/**
		 * Handles results like applyVacateDateResult but has no "5" branch, so that code here
		 * clears the fields and shows its message.
		 */
		protected void applyCancelledVacateDate(VacateDateResult result) {
			timer.cancel();
			if(result != null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					vacate_hint.setVisibility(View.GONE);
					if(!TextUtils.isEmpty(result.getSysHours())){
						vacate_form_textView6.setText(result.getSysHours());
					}
					if(!TextUtils.isEmpty(result.getHaeaCode())){
						vacate_form_textView7.setText(result.getHaeaCode());
					}
					if(!TextUtils.isEmpty(result.getHaeaTimes())){
						vacate_form_textView8.setText(result.getHaeaTimes());
					}
				} else {
					vacate_form_textView6.setText("");
					vacate_form_textView7.setText("");
					vacate_form_textView8.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		class VacateDateTimer extends CountDownTimer{
			public VacateDateTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logByClass(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			
			@Override
			public void onFinish() {
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.internet_error);
				// cancel(false) lets the request run to its end; it only routes the eventual
				// result to onCancelled.
				VacateDateTask.this.cancel(false);
			}
			
		}
	}
	
	/**
	 * 请求申请时间是异步类
	 */
	
	class ApplyHoursTask extends AsyncTask{
		
		/**
		 * Ten-minute timer created in onPreExecute and stopped by either result handler.
		 */
		ApplyHoursTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10分钟后还未执行完成则取消任务
			timer = new ApplyHoursTimer(10 * 60 * 1000, 1000);
			timer.start();
			Logger2.log("TAG_EXECUTE_2", "AsyncTask twice execute");
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchApplyHours((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			applyApplyHours((CommonResult) result);
		}
		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(Object result) {
			applyCancelledApplyHours((CommonResult) result);
		}
		
		protected CommonResult fetchApplyHours(String... urls) {
			String url = urls[0];
			if(TextUtils.isEmpty(url)){return null;}
			CommonResult acHours = null;
			acHours = new ResultParser().getCommonResult(url,"GetApplyLeaveHoursResult");
			return acHours;
		}
		protected void applyApplyHours(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if(result != null){
				// On "1" the message carries the hours shown in field 5; an empty message changes
				// neither the field nor the hint.
				if(TextUtils.equals(result.getIsOk(), "1")){
					if(!TextUtils.isEmpty(result.getMsg())){
						vacate_hint.setVisibility(View.GONE);
						vacate_form_textView5.setText(result.getMsg());
					}
				} else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog dialog = new LogoutDialog(AtyVacateSubmit.this, result.getMsg());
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
				} else {
					// Other codes clear field 5 and show the server message.
					vacate_form_textView5.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		
		/**
		 * Handles results like applyApplyHours without the "5" branch; that code falls to the
		 * clear-and-message case.
		 */
		protected void applyCancelledApplyHours(CommonResult result) {
			timer.cancel();
			if(result != null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					if(!TextUtils.isEmpty(result.getMsg())){
						vacate_hint.setVisibility(View.GONE);
						vacate_form_textView5.setText(result.getMsg());
					}
				} else {
					vacate_form_textView5.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		
		class ApplyHoursTimer extends CountDownTimer{
			public ApplyHoursTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logByClass(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			
			@Override
			public void onFinish() {
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.internet_error);
				// The request keeps running; its result is then handled by
				// applyCancelledApplyHours.
				ApplyHoursTask.this.cancel(false);
			}
			
		}
	}
	
	/**
	 * Sends the finished form; the two result handlers here are the only places that re-enable the
	 * submit button after initSubmit starts this task.
	 */
	class SubmitLeaveTask extends AsyncTask {
		SubmitLeaveTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10分钟后还未执行完成则取消任务
			timer = new SubmitLeaveTimer(10 * 60 * 1000, 1000);
			// Same ten-minute limit with one-second logging ticks as the other two timed tasks.
			timer.start();
		}
		
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSubmitResult((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			applySubmitResult((CommonResult) result);
		}
		
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(Object result) {
			applyCancelledSubmit((CommonResult) result);
		}
		
		protected CommonResult fetchSubmitResult(String... urls) {
			String url = urls[0];
			if(TextUtils.isEmpty(url)){return null;}
			CommonResult cResult = null;
			cResult = new ResultParser().getCommonResult(url,"SubmitLeaveFormResult");
			return cResult;
		}
		
		protected void applySubmitResult(CommonResult result) {
			super.onPostExecute(result);
			// Re-enabled before the result is examined, so a null or failed reply also lets the
			// user submit again.
			vacate_submit_btn.setClickable(true);
			timer.cancel();
			if(result != null){
				// Success clears all eight fields and the reason with setText, which, unlike
				// setData, starts no request; the proxy box and its stored values are left as they
				// were.
				if(TextUtils.equals(result.getIsOk(), "1")){
					vacate_form_textView1.setText("");
					vacate_form_textView2.setText("");
					vacate_form_textView3.setText("");
					vacate_form_textView4.setText("");
					vacate_form_textView5.setText("");
					vacate_form_textView6.setText("");
					vacate_form_textView7.setText("");
					vacate_form_textView8.setText("");
					vacate_edittext_reason.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(R.string.result_success);
				} else {
					// A failure keeps every entry so the user can correct it and resubmit.
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		
		protected void applyCancelledSubmit(CommonResult result) {
			timer.cancel();
			// Reached when the timeout fired before the reply came; a successful late reply still
			// clears the form as applySubmitResult does.
			vacate_submit_btn.setClickable(true);
			if(result != null){
				if(TextUtils.equals(result.getIsOk(), "1")){
					vacate_form_textView1.setText("");
					vacate_form_textView2.setText("");
					vacate_form_textView3.setText("");
					vacate_form_textView4.setText("");
					vacate_form_textView5.setText("");
					vacate_form_textView6.setText("");
					vacate_form_textView7.setText("");
					vacate_form_textView8.setText("");
					vacate_edittext_reason.setText("");
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(R.string.result_success);
				} else {
					vacate_hint.setVisibility(View.VISIBLE);
					vacate_hint.setText(result.getMsg());
				}
			}else{
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.server_error);
			}
		}
		
		class SubmitLeaveTimer extends CountDownTimer{
			public SubmitLeaveTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logByClass(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			
			@Override
			public void onFinish() {
				vacate_hint.setVisibility(View.VISIBLE);
				vacate_hint.setText(R.string.internet_error);
				// The submission keeps running; its result is then handled by
				// applyCancelledSubmit.
				SubmitLeaveTask.this.cancel(false);
			}
			
		}
	}
	
	/**
	 * Fetches the default start and end times for defaultDate, with no timer, network check or
	 * empty-URL guard.
	 */
	protected class AbnormalWorkTypeTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object[] params) {
			return fetchAbnormalWorkType((String[]) params);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			applyAbnormalWorkType((AbnormalWorkTypeInfo) result);
		}
		
		protected AbnormalWorkTypeInfo fetchAbnormalWorkType(String... urls) {
			String url = urls[0];
			ResultParser parser = new ResultParser();
			AbnormalWorkTypeInfo result = parser.parseAbnormalWorkType(url);
			return result;
		}
		
		protected void applyAbnormalWorkType(AbnormalWorkTypeInfo result) {
			if (result != null) {
				// On "1" the start time and then the end time go through setData; the second call
				// finds all four fields filled and starts ApplyHoursTask.
				if (TextUtils.equals("1", result.getIsOk())) {
					setData(R.id.vacate_form_textView2, result.getStartTimeF());
					setData(R.id.vacate_form_textView4, result.getEndTimeS());
				}else if (TextUtils.equals("0", result.getIsOk())) {
					ToastUtils.show(AtyVacateSubmit.this, result.getMsg());
				}else if (TextUtils.equals("2", result.getIsOk())) {
					ToastUtils.show(AtyVacateSubmit.this, result.getMsg());
				}  
			} else {
				// A null result is reported by a toast here, not in vacate_hint as the other tasks
				// do.
				ToastUtils.show(AtyVacateSubmit.this, getResources().getString(R.string.server_error));
			}
		}
		
	}
	@Override
	public void onmygc() {
	}

}
