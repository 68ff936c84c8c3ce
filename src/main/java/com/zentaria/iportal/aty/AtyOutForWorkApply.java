/*
 * Runs a screen for applying for out-of-office work. It loads the employee's base details, then
 * the shift for a chosen date, lets the user pick dates, times and an out type, and posts the form
 * to the server. Control starts in onCreate, which fixes calendarDate and calls initDate.
 * BaseInfoTask's success calls getWorkCode, whose WorkCodeTask fills the default times and work
 * code, and picking a date sets calendarDate and repeats that shift lookup. Submitting may first
 * open a password or face check screen, whose result returns through onActivityResult and ends in
 * submitOutData, which shares pDialog with showDialog and closeDialog.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.AbnormalAttendanceInfo;
import com.zentaria.iportal.bean.AbnormalWorkTypeInfo;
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

public class AtyOutForWorkApply extends AtyBase {
	
	/** 默认账号 */
	private String account = "";

	private BaseInfoTask baseInfo_task  = null;

	/**
	 * Hold the most recent parsed responses; they are set on background threads by the tasks'
	 * fetch methods.
	 */
	private AbnormalWorkTypeInfo abnormalWorkInfo = null;
	private AbnormalAttendanceInfo abnormalInfo = null;
	
	private WorkCodeTask getWorkInfo = null;
	
	private ProgressDialog pDialog;

	/**
	 * Gives today's date in onCreate and is later replaced by each time picked in selectTime.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	private ResultParser jsonAccount = new ResultParser();
	/**
	 * Date in yyyy-MM-dd form sent with the shift lookup; also the default text for both date
	 * fields.
	 */
	private String calendarDate;
	private List<OutType> outTypeList = null;
	/**
	 * Id of the chosen out type, sent as OutType; initDate sets it to "1".
	 */
	private String outTypeId = "";
	
	/**
	 * Request code for the password screen; the face check screens use the literal 178 instead.
	 */
	private static final int RESULT_AVS = 1;


	@BindView(R.id.et_out_10)
	EditText etOut10;
	@BindView(R.id.tv_out_01)
	TextView tvOut01;
	@BindView(R.id.tv_out_02)
	TextView tvOut02;
	@BindView(R.id.tv_out_03)
	TextView tvOut03;
	@BindView(R.id.tv_out_04)
	TextView tvOut04;
	@BindView(R.id.tv_out_05)
	TextView tvOut05;
	@BindView(R.id.tv_out_06)
	TextView tvOut06;
	@BindView(R.id.tv_out_07)
	TextView tvOut07;
	@BindView(R.id.tv_out_08)
	TextView tvOut08;
	@BindView(R.id.tv_out_09)
	TextView tvOut09;
	@BindView(R.id.ll_share)
	RelativeLayout llShare;
	@BindView(R.id.tv_out_type)
	TextView tv_out_type;
	@BindView(R.id.rl_out_type)
	RelativeLayout rl_out_type;
	@BindView(R.id.title)
	TextView title;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_out_for_work_apply);
		ButterKnife.bind(this);
		title.setText("公出申请");

		// A date passed in as the VALUE extra wins over today. Slashes are then turned into
		// dashes, so either separator gives the yyyy-MM-dd form that the lookups and checkTime
		// expect.
		if (getIntent().getStringExtra("VALUE") != null && !TextUtils.isEmpty(getIntent().getStringExtra("VALUE"))){
			calendarDate = getIntent().getStringExtra("VALUE");
		}else {
			//当前日期
			calendarDate = DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "yyyy-MM-dd");
		}
		calendarDate = calendarDate.replaceAll("/","-");
		
		initDate();
		
	}
	
	@OnClick(R.id.btn_submit)
	void onSubmit(){
		// Checks run in the order start date, start time, end date, end time, reason, and only the
		// first empty field is reported.
		if (TextUtils.isEmpty(tvOut06.getText().toString().trim())){
			ToastUtils.showMessage(this,"请填写开始时间");
		}else if (TextUtils.isEmpty( tvOut07.getText().toString().trim())) {
			ToastUtils.showMessage(this,"请填写开始时间");
		}else if (TextUtils.isEmpty(tvOut08.getText().toString().trim())){
			ToastUtils.showMessage(this,"请填写结束时间");
		}else if (TextUtils.isEmpty(tvOut09.getText().toString().trim())){
			ToastUtils.showMessage(this,"请填写结束时间");
		}else if (TextUtils.isEmpty(etOut10.getText().toString().trim())){
			ToastUtils.showMessage(this,"请填写公出说明");
		}else {
			// getIsValidClk picks the check made before sending. 1 asks for a password, 2 and 3
			// open the face check (3 with NATIVEONLYFACE set), and 0 or a null itemInfo submits at
			// once with an empty password and PwdType "0". Other values start nothing.
			if(itemInfo != null && itemInfo.getIsValidClk() != 0){
				if(itemInfo.getIsValidClk() == 1){
					Intent intent =new Intent();
					intent.setClass(this, SalaryPwdLoginActivity.class);
					intent.putExtra("FLAG", "AtyVacateSubmit");
					this.startActivityForResult(intent, RESULT_AVS);
				}else if(itemInfo.getIsValidClk() == 2){
					Intent intent = new Intent();
					intent.putExtra("TYPEFACE", "F-TGC");
					intent.setClass(this, AtyCheckFaceLiving.class);
					startActivityForResult(intent,178);
					overridePendingTransition(R.anim.face_bottom_in,  R.anim.face_top_out);
				}else if(itemInfo.getIsValidClk() == 3){
					Intent intent = new Intent();
					intent.putExtra("TYPEFACE", "F-TGC");
					intent.setClass(this, AtyCheckFaceLiving.class);
					intent.putExtra("NATIVEONLYFACE",true);
					startActivityForResult(intent,178);
					overridePendingTransition(R.anim.face_bottom_in,  R.anim.face_top_out);
				}
			}else {
				submitOutData("","0");
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Each branch turns a check screen's result into a submission. Face results count only
		// with result code 11 and carry their own password and type. The password screen needs
		// result code 1 and sends PwdType "1". Any other result leaves the form unsent.
		switch (requestCode) {
			case 178:
					switch (resultCode) {
					case 11:
							submitOutData(data.getStringExtra("password"), data.getStringExtra("type"));
							break;
					default:
							break;
					}
				break;
			case RESULT_AVS:
				switch (resultCode) {
					case 1:
						submitOutData(data.getExtras().getString("PWD"),"1");
						break;
				}
				break;
		}
	}
	
	@OnClick(R.id.iv_back)
	void onBtnBackClick(){
		onBackPressed();
	}
	
	@OnClick(R.id.tv_out_06)
	void setStartDate() {
		selectDate(tvOut06);
	}
	
	@OnClick(R.id.tv_out_07)
	void setStartTime() {
		selectTime(R.id.tv_out_07);
	}
	
	@OnClick(R.id.tv_out_08)
	void setEndDate() {
		selectDate(tvOut08);
	}
	
	@OnClick(R.id.tv_out_09)
	void setEndTime() {
		selectTime(R.id.tv_out_09);
	}
	
	@OnClick(R.id.rl_out_type)
	void setOutType(){
		showOutTypeDialog(outTypeList);
	}
	
	/**
	 * The list is shown in a LeaveSimpleDialog, and the chosen item goes to dispatcherChoiceItem.
	 */
	private void showOutTypeDialog(Object obj) {

		List<OutType> outTypeDialogList = (List<OutType>) obj;
		    LeaveSimpleDialog leaveSimpleDialog = new LeaveSimpleDialog(this,
		    		outTypeDialogList);
		    leaveSimpleDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
	
		      @Override
		      public void onItemSelected(Object obj) {
		    	  dispatcherChoiceItem(obj);
		      }
		    });
		    if (!leaveSimpleDialog.isShowing()) {
		    	leaveSimpleDialog.show();
		    }
		  }


	  /**
	   * Anything that is not an OutType is ignored, leaving the shown type and outTypeId
	   * unchanged.
	   */
	  private void dispatcherChoiceItem(Object obj) {
			if(obj instanceof OutType){
				OutType outTypeDatas=(OutType)obj;
				tv_out_type.setText(outTypeDatas.getOutType());
				outTypeId = outTypeDatas.getOutTypeId();
			}
	  }

	private void initDate() {

		//公出类型
		outTypeList = new ArrayList<OutType>();
		// Only these two types are offered. The first is preselected so that outTypeId is set
		// before any submission.
		outTypeList.add(new OutType("1","园区公出单"));
		outTypeList.add(new OutType("2","车间公出单"));

		tv_out_type.setText("园区公出单");
		outTypeId="1";

		account = AppPrefs.userId(this);
		String baseInfo_url = "";

		// Without keyUrl, the URL carries the encrypted account and the encrypted IMEI. With
		// keyUrl, the account is encrypted with keyUrl's key and appended to its base URL, and no
		// IMEI is sent.
		if(keyUrl == null){
			baseInfo_url = String.format(new UrlConfig().baseInfoUrl,
					URLEncoder.encode(AppUtil.encrypt(account)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			baseInfo_url = keyUrl.getGetUrl()+String.format(new UrlConfig().baseInfoKeyUrl,
					URLEncoder.encode(AppUtil.encryptWithType(account, keyUrl.getKey())));
		}

		// With no network the lookup chain stops here, so the employee fields, default dates and
		// shift fields stay empty.
		if (NetworkUtils.isNetworkAvailable(this)) {
			baseInfo_task = new BaseInfoTask();
			baseInfo_task.execute(baseInfo_url);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
			networkErrorDialog.show();
		}
	}

	private void getWorkCode()  {
		String work_url = "";

		// Uses the same two URL forms as initDate, plus calendarDate encrypted the same way as the
		// account.
		if(keyUrl == null){
			work_url = String.format(new UrlConfig().workTypeUrl,
					URLEncoder.encode(AppUtil.encrypt(account)),
					URLEncoder.encode(AppUtil.encrypt(calendarDate)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			work_url = keyUrl.getGetUrl()+String.format(new UrlConfig().workTypeKeyUrl,
					URLEncoder.encode(AppUtil.encryptWithType(account, keyUrl.getKey())),
					URLEncoder.encode(AppUtil.encryptWithType(calendarDate, keyUrl.getKey())));
		}

		if (NetworkUtils.isNetworkAvailable(this)) {
			getWorkInfo = new WorkCodeTask();
			getWorkInfo.execute(work_url);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
			networkErrorDialog.show();
		}
	}
	
	/**
	 * Fetches the shift for calendarDate off the main thread and writes the default times and work
	 * code on the main thread.
	 */
	protected class WorkCodeTask extends AsyncTask<String, Void, AbnormalWorkTypeInfo>
	{

		@Override
		protected AbnormalWorkTypeInfo doInBackground(String... params) {
			return fetchWorkType(params);
		}
		
		@Override
		protected void onPostExecute(AbnormalWorkTypeInfo result) {
			applyWorkType(result);
		}
		
		protected AbnormalWorkTypeInfo fetchWorkType(String... params ){
			// The URL string is passed straight to the parser, which runs here off the main
			// thread.
			abnormalWorkInfo = jsonAccount.parseAbnormalWorkType(params[0]);
			return abnormalWorkInfo;
		}
		
		protected void applyWorkType(AbnormalWorkTypeInfo info){
			if (info != null) {
				// IsOk "1" sets the start time to the first period's start and the end time to the
				// second period's end, and writes all periods into tvOut05. "0" and "2" show the
				// server message.
				if (TextUtils.equals("1", info.getIsOk())) {
					tvOut07.setText(info.getStartTimeF());
					tvOut09.setText(info.getEndTimeS());
					tvOut04.setText(info.getHwtCode());
					tvOut05.setText(info.getStartTimeF() + "-" + info.getEndTimeF() + " " + info.getStartTimeS() + "-"
							+ info.getEndTimeS() + " " + info.getStartTimeT());

				}else if (TextUtils.equals("0", info.getIsOk())) {
					ToastUtils.show(AtyOutForWorkApply.this, info.getMsg());
				} else if (TextUtils.equals("2", info.getIsOk())) {
					ToastUtils.show(AtyOutForWorkApply.this, info.getMsg());
				}
			}else {
			 ToastUtils.show(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
			}
		}
	}
	
	protected class BaseInfoTask extends AsyncTask<String, Void, AbnormalAttendanceInfo>
	{
		ProgressDialog progressDialog = null;

		@Override
		protected AbnormalAttendanceInfo doInBackground(String... params) {
			return fetchBaseInfo(params);
		}
		
		@Override
		protected void onPostExecute(AbnormalAttendanceInfo result) {
			applyBaseInfo(result);
		}
		
		@Override
		protected void onPreExecute() {
			// The loading dialog belongs to the task and is dismissed first thing in
			// applyBaseInfo, whatever the result.
			progressDialog = new ProgressDialog(AtyOutForWorkApply.this,
					ProgressDialog.THEME_HOLO_LIGHT);  
			progressDialog.setMessage("正在加载...");  
			progressDialog.show(); 
		}
		
		protected AbnormalAttendanceInfo fetchBaseInfo(String... params){
			abnormalInfo = jsonAccount.parseAbnormalAttendance(params[0]);
			return abnormalInfo;
		}
		
		protected void applyBaseInfo(AbnormalAttendanceInfo info){
			progressDialog.dismiss();
			if(info != null){
				if(!TextUtils.isEmpty(info.getIsOk())){
					// Only success fills the employee fields and then starts the shift lookup for
					// calendarDate. This is the only place where initDate's chain reaches
					// getWorkCode.
					if (TextUtils.equals("1", info.getIsOk())) {
						tvOut01.setText(info.getEmpNo());
						tvOut02.setText(info.getEmpName());
						tvOut03.setText(info.getDeptName());
						tvOut06.setText(calendarDate);//默认开始日期
						tvOut08.setText(calendarDate);//默认结束日期
						getWorkCode();
					}else if (TextUtils.equals("0", info.getIsOk())) {
						ToastUtils.show(AtyOutForWorkApply.this, info.getMsg());
					}
				}else {
					ToastUtils.show(AtyOutForWorkApply.this, "无数据");
				}
			}else {
				ToastUtils.show(AtyOutForWorkApply.this, getResources().getString(R.string.server_error));
			}
		}
	}

	/**
	 * pwd is the password or face result, and AccountPwd is sent as PwdType. Start and end times
	 * are each a date field and a time field joined by a space.
	 */
	private void submitOutData(String pwd,String AccountPwd){
		showDialog();
		RestClient.builder()
				.param("Func", "HR-SaveAway")
				.param("EmpNo", AppPrefs.userId(this))
				.param("StartTime", tvOut06.getText().toString().trim()+" "+tvOut07.getText().toString().trim())
				.param("EndTime", tvOut08.getText().toString().trim()+" "+tvOut09.getText().toString().trim())
				.param("Reason", etOut10.getText().toString().trim())
				.param("WorkCode", tvOut04.getText().toString().trim())
				.param("FormId", "3555")
				.param("AccountPwd", pwd)
				.param("PwdType", AccountPwd)
				.param("OutType",outTypeId)
				.keyUrl(keyUrl)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response){
						closeDialog();
						// The result field is extracted in mode 0 without keyUrl, or else with
						// keyUrl's key, and then parsed as OutSubmit.
						int mode = keyUrl == null ? 0 : keyUrl.getKey();
						String jsonString = AppUtil.getResultFieldWithType(response, mode);
						OutSubmit outSubmit = JSON.parseObject(jsonString,OutSubmit.class);
						if(TextUtils.equals(outSubmit.getIsOk(), "1")){
							ToastUtils.showMessage(AtyOutForWorkApply.this, outSubmit.getMsg());
							// After success the date, time, shift and reason fields are cleared;
							// the employee fields and the out type stay for the next entry.
							tvOut04.setText("");
							tvOut05.setText("");
							tvOut06.setText("");
							tvOut07.setText("");
							tvOut08.setText("");
							tvOut09.setText("");
							etOut10.setText("");
						} else {
							ToastUtils.showMessage(AtyOutForWorkApply.this, outSubmit.getMsg());
						}
					}
				}).error(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				closeDialog();
				ToastUtils.show(AtyOutForWorkApply.this,getResources().getString(R.string.server_error));
			}
		}).failure(new FailureCallback() {
			@Override
			public void onFailure() {
				closeDialog();
				ToastUtils.show(AtyOutForWorkApply.this,getResources().getString(R.string.server_error));
			}
		}).build().send();
	}

	private void checkTime() {
		if (!TextUtils.isEmpty(tvOut08.getText().toString().trim()) &&
				!TextUtils.isEmpty(tvOut06.getText().toString().trim())) {
			// Removing the dashes turns a zero-padded yyyy-MM-dd string into an eight-digit number
			// whose order matches the calendar. For example, month 03 day 07 against month 12 day
			// 01 in the same year compare as ...0307 < ...1201. The check only warns and does not
			// stop a submission.
			if (Integer.parseInt(tvOut08.getText().toString().trim().replace("-","")) <
					Integer.parseInt(tvOut06.getText().toString().trim().replace("-",""))) {
				ToastUtils.show(this,"开始日期不能大于结束日期");
			}
		}
	}

	private void selectDate(final TextView id) {
		DatePickerDialog datePickerDialog = new DatePickerDialog(this);
		datePickerDialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {
				String m;
				// Month and day are zero-padded to two digits, so 3 becomes "03" and 12 stays
				// "12"; checkTime's numeric comparison depends on this.
				if (month >= 10) {
					m = Integer.toString(month);
				} else {
					m = "0" + Integer.toString(month);
				}
				String d;
				if (day >= 10) {
					d = Integer.toString(day);
				} else {
					d = "0" + Integer.toString(day);
				}
				String dateString = Integer.toString(year) + '-' + m + '-' + d;

				id.setText(dateString);
				// Either date field updates calendarDate, so the shift lookup follows the last
				// date picked and can overwrite start and end times already chosen.
				calendarDate = dateString;
				checkTime();
				getWorkCode();
			}
		});
		datePickerDialog.show();
	}
	
	private void selectTime(final int id) {
		TimeWheelDialog timePickerDialog = new TimeWheelDialog(this, id);
		timePickerDialog.setListener(new TimeWheelDialog.TimeSelectedListener() {
			
			@Override
			public void onTimeSelected(int hour, int minute) {
				// The string is unpadded, so 9 and 5 give "9:5". It is parsed and reformatted with
				// the HH:mm pattern before display.
				String timeString = Integer.toString(hour) + ':' + Integer.toString(minute);
				newCalendar = DateUtils.parseTime(timeString);
				
				switch (id) {
				case R.id.tv_out_07:
					tvOut07.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "HH:mm"));
					break;
				case R.id.tv_out_09:
					tvOut09.setText(DateUtils.formatMillisWithPattern(newCalendar.getTimeInMillis(), "HH:mm"));
					break;
				default:
					break;
				}
			}
		});
		timePickerDialog.show();
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog(){
		// The null check keeps a second submission from opening another dialog. closeDialog resets
		// pDialog to null, so the next send creates a fresh one.
		if(pDialog == null){
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB){
				pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			}else{
				pDialog = new ProgressDialog(this);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}
	
	private void closeDialog(){
		if(pDialog != null){
			pDialog.dismiss();
			pDialog = null;
		}
	}
	
	
}
