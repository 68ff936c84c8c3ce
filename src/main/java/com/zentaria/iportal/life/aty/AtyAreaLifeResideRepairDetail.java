/*
 * Shows one repair request's details and submits the user's acceptance verdict on it. onCreate
 * reads the factory id, binds views and runs DetailTask, which fills the fields, stores detailId
 * and enables the confirm button only when the status is "2". The two image views toggle flag, and
 * the confirm button validates it, then opens a face check or a password screen. onActivityResult
 * takes the returned password and calls initDataSubmit, which runs SubmitTask with detailId, flag,
 * the reason text and the password. Each task starts a ten-minute CountDownTimer that cancels the
 * task when it expires.
 */
package com.zentaria.iportal.life.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.life.bean.LifeResiceRepairDetail;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

/**
 * Activity that is also its own click listener; the fields flag, detailId and pwd carry state from
 * the detail load and the user's choices into the submit URL.
 */
public class AtyAreaLifeResideRepairDetail extends AtyBase implements View.OnClickListener{
	
	private Button btn_back,btn_agree;
	private TextView title,tv_no,tv_name,tv_status_desc,tv_time,tv_site,tv_content,tv_tel,tv_time_ok
	,tv_dispose_content;
	private ImageView img_yes,img_no;
	private EditText edt_check_desc;
	/**
	 * pwd is filled only by onActivityResult from either verification screen; factoryId comes from
	 * the "FACTORYID" intent extra and is sent in both request URLs.
	 */
	private String pwd = "",factoryId = "";

	private String flag = "2";//1:验收合格 0：有待整改   2:未选择
	
	/**
	 * Set only after a successful detail load; the confirm button becomes clickable only on that
	 * same path, so a submit carries the loaded id.
	 */
	private String detailId = "";//报修详情ID
	
	/**
	 * Request code for the password screen, whose result code 1 returns the password under "PWD".
	 */
	private static final int RESULT_CLOTH = 1;
	/**
	 * Supplies the repairDetailUrl and repairCheckUrl templates that String.format fills below.
	 */
	ApiEndpoints UrlUtil = new ApiEndpoints ();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_reside_repair_detail);
		// Registers with the app's activity list; onBackPressed removes it again.
		app.addActivity(AtyAreaLifeResideRepairDetail.this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		initView();
		initData();
	}
	
	private void initView(){
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_agree = (Button)findViewById(R.id.btn_agree);
		title = (TextView)findViewById(skin.support.R.id.title);
		tv_no = (TextView)findViewById(R.id.tv_no);
		tv_name = (TextView)findViewById(R.id.tv_name);
		tv_status_desc = (TextView)findViewById(R.id.tv_status_desc);
		tv_time = (TextView)findViewById(R.id.tv_time);
		tv_site = (TextView)findViewById(R.id.tv_site);
		tv_content = (TextView)findViewById(R.id.tv_content);
		tv_tel = (TextView)findViewById(R.id.tv_tel);
		tv_time_ok = (TextView)findViewById(R.id.tv_time_ok);
		tv_dispose_content = (TextView)findViewById(R.id.tv_dispose_content);
		img_yes = (ImageView)findViewById(R.id.img_yes);
		img_no = (ImageView)findViewById(R.id.img_no);
		edt_check_desc = (EditText)findViewById(R.id.edt_check_desc);
		
		title.setText("报修详情");
		// Number and name come from the local user session, not from the server's detail reply.
		tv_no.setText(getSysUserID());
		tv_name.setText(app.getUserName());
		
		btn_back.setOnClickListener(AtyAreaLifeResideRepairDetail.this);
		btn_agree.setOnClickListener(AtyAreaLifeResideRepairDetail.this);
		img_yes.setOnClickListener(AtyAreaLifeResideRepairDetail.this);
		// Registering a click listener makes a view clickable, so disabling the confirm button has
		// to come after these calls.
		img_no.setOnClickListener(AtyAreaLifeResideRepairDetail.this);
		
		//默认点击不可点
		btn_agree.setClickable(false);
	}
	
	private void initData(){
		try{
			// Arguments must match the template's placeholder order: encrypted IMEI, platform,
			// encoded user id, user type, factory id.
			String URL = String.format(UrlUtil.repairDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyAreaLifeResideRepairDetail.this)),
					"Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(AtyAreaLifeResideRepairDetail.this),factoryId);
			// Without a network the request is skipped and only the error dialog shows.
			if (getNetworkstate()) {
				new DetailTask().execute(new String[]{URL});
			} else {
				new NetworkErrorDialog(AtyAreaLifeResideRepairDetail.this).show();
			}
		}catch(Exception e){
			// A failure while building the URL is only printed, so the screen stays with empty
			// detail fields.
			e.printStackTrace();
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only these request and result code pairs trigger a submit; any other result, such as a
		// cancelled check, leaves pwd unchanged and sends nothing.
		switch (requestCode) {
		case RESULT_CLOTH:
			switch (resultCode) {
			case 1:
				pwd = data.getExtras().getString("PWD");//得到密码
				initDataSubmit();
				break;
			}
			break;
			// Face-check request code; its result code 11 returns the password under "password".
			case 178:
				switch (resultCode) {
					case 11:
						pwd = data.getStringExtra("password");
						initDataSubmit();
						break;
				}
				break;
		}
	}
	
	private void initDataSubmit(){
		try{
			// Adds detailId, flag, the trimmed reason and the password; free text is passed
			// through ParamEncoder and then URL-encoded.
			String URL = String.format(UrlUtil.repairCheckUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyAreaLifeResideRepairDetail.this)),
					"Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(AtyAreaLifeResideRepairDetail.this),factoryId,detailId,flag,URLEncoder.encode(ParamEncoder.encode(edt_check_desc.getText().toString().trim())),
					URLEncoder.encode(ParamEncoder.encode(pwd)));
			if (getNetworkstate()) {
				new SubmitTask().execute(new String[]{URL});
			} else {
				new NetworkErrorDialog(AtyAreaLifeResideRepairDetail.this).show();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The superclass finishes the activity first; the app's activity list is then updated.
		super.onBackPressed();
		app.removeActivity(AtyAreaLifeResideRepairDetail.this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch(v.getId()){
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_yes:
			//验收
			if(flag.equals("2") || flag.equals("0")){
				flag = "1";
				img_yes.setImageResource(R.drawable.radio_btn_pressed);
				img_no.setImageResource(R.drawable.a000067);
			}else{
				flag = "2";
				img_yes.setImageResource(R.drawable.a000067);
				img_no.setImageResource(R.drawable.a000067);
			}
			break;
		case R.id.img_no:
			//待整改
			if(flag.equals("2") || flag.equals("1")){
				flag = "0";
				img_yes.setImageResource(R.drawable.a000067);
				img_no.setImageResource(R.drawable.radio_btn_pressed);
			}else{
				flag = "2";
				img_yes.setImageResource(R.drawable.a000067);
				img_no.setImageResource(R.drawable.a000067);
			}
			break;
		case R.id.btn_agree:
			// "2" means no choice yet; "0" needs a non-empty trimmed reason; "1" goes on without a
			// reason.
			if(flag.equals("2")){
				//请选择是否验收
				ToastUtils.show(AtyAreaLifeResideRepairDetail.this, "请选择是否验收", Toast.LENGTH_SHORT);
			}else if(flag.equals("0")){
				//不通过（填写原因）
				if(edt_check_desc.getText().toString().trim().equals("")){
					ToastUtils.show(AtyAreaLifeResideRepairDetail.this, "请输入拒绝理由", Toast.LENGTH_SHORT);
				}else{
					// A FaceRecognition menu code containing "1" selects the face check with
					// request 178; otherwise the password screen opens. Either way the submit
					// happens only in onActivityResult.
					if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")){
						Intent face = new Intent();
						face.putExtra("TYPEFACE", "F-BXSQYS");
						face.setClass(AtyAreaLifeResideRepairDetail.this, AtyCheckFaceLiving.class);
						startActivityForResult(face, 178);
						// Called right after startActivityForResult, so it sets this transition's
						// animation.
						overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
					}else{
						Intent intent = new Intent();
						intent.setClass(AtyAreaLifeResideRepairDetail.this, SalaryPwdLoginActivity.class);
						intent.putExtra("FLAG", "AtyAreaLifeResideRepairDetail");
						startActivityForResult(intent,RESULT_CLOTH);
					}
				}
			}else{
				//验收合格  
				if (AppPrefs.menuCode(AppContants.MenuKey.FaceRecognition.toString()).contains("1")){
					Intent face = new Intent();
					face.putExtra("TYPEFACE", "F-BXSQYS");
					face.setClass(AtyAreaLifeResideRepairDetail.this, AtyCheckFaceLiving.class);
					startActivityForResult(face, 178);
					overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
				}else{
					Intent intent = new Intent();
					intent.setClass(AtyAreaLifeResideRepairDetail.this, SalaryPwdLoginActivity.class);
					intent.putExtra("FLAG", "AtyAreaLifeResideRepairDetail");
					startActivityForResult(intent,RESULT_CLOTH);
				}
			}
			break;
		}
	}
	
	/**
	 * 报修详情
	 * */
	class DetailTask extends AsyncTask {
		/**
		 * Created in onPreExecute on the UI thread and cancelled in showDetail or stopTimer.
		 */
		DetailTimer timer;

		@Override
		protected Object doInBackground(Object[] params) {
			String[] parms = (String[]) params;
			return requestDetail(parms);
		}

		@Override
		protected void onCancelled(Object obj) {
			LifeResiceRepairDetail detail = (LifeResiceRepairDetail) obj;
			stopTimer(detail);
		}

		protected void onPostExecute(Object obj) {
			LifeResiceRepairDetail detail = (LifeResiceRepairDetail) obj;
			showDetail(detail);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// timer is set to cancel after 10 minutes.
			timer = new DetailTimer(600000, 1000);
			// Counts down from 600000 ms and ticks every 1000 ms.
			timer.start();
		}

		protected LifeResiceRepairDetail requestDetail(String... args) {
			String jstr = args[0];
			// An empty URL yields null, which showDetail reports as a server error.
			if (TextUtils.isEmpty(jstr))
				return null;
			LifeResiceRepairDetail detail = new ResultParser().parseDormRepairDetail(jstr);
			return detail;
		}

		protected void showDetail(LifeResiceRepairDetail detail) {
			super.onPostExecute(detail);
			// Stopping the timer here keeps it from cancelling a task that has already finished.
			timer.cancel();
			if (detail != null) {
				// isOk "1" fills the view, "5" offers a logout dialog, and any other value shows
				// the server's message.
				if(TextUtils.equals(detail.getIsOk(), "1")) {
					detailId = detail.getId();
					tv_status_desc.setText(detail.getStatusDesc());
					tv_time.setText(detail.getDate());
					tv_site.setText(detail.getSite());
					tv_content.setText(detail.getContent());
					tv_tel.setText(detail.getTelephone());
					tv_time_ok.setText(detail.getDisposeTime());
					tv_dispose_content.setText(detail.getDisposeContent());
					
					// Status "2" is the only case that enables the button; every other status
					// greys it out.
					if(detail.getStatusId().equals("1")){
						//已验收
						btn_agree.setBackgroundResource(R.color.micro_bg_gray);
					}else if(detail.getStatusId().equals("2")){
						//待验收
						btn_agree.setClickable(true);
					}else{
						btn_agree.setBackgroundResource(R.color.micro_bg_gray);
					}
					
					
				}else if(TextUtils.equals(detail.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeResideRepairDetail.this,detail.getMsg());
					dialog.setListener(new LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming closes every activity tracked by App; cancelling does
							// nothing here.
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				}else{
					ToastUtils.show(AtyAreaLifeResideRepairDetail.this,detail.getMsg(),Toast.LENGTH_SHORT);
				}
			} else{
				ToastUtils.show(AtyAreaLifeResideRepairDetail.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void stopTimer(LifeResiceRepairDetail detail) {
			timer.cancel();
		}

		class DetailTimer extends CountDownTimer {
			public DetailTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, e.g. 599000 ms left logs 599.
				Logger2.log(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt a running request; AsyncTask then delivers
				// onCancelled instead of onPostExecute.
				DetailTask.this.cancel(false);
			}
		}
	}
	
	/**
	 * 提交验收
	 * */
	class SubmitTask extends AsyncTask {
		/**
		 * Same lifecycle as DetailTask's timer, but bound to the submit request.
		 */
		SubmitTimer timer;

		@Override
		protected Object doInBackground(Object[] params) {
			String[] parms = (String[]) params;
			return requestSubmit(parms);
		}

		@Override
		protected void onCancelled(Object obj) {
			LifeResiceRepairDetail detail = (LifeResiceRepairDetail) obj;
			stopTimer(detail);
		}

		protected void onPostExecute(Object obj) {
			LifeResiceRepairDetail detail = (LifeResiceRepairDetail) obj;
			showResult(detail);
		}

		protected void onPreExecute() {
			super.onPreExecute();
			// timer is set to cancel after 10 minutes.
			timer = new SubmitTimer(600000, 1000);
			timer.start();
		}

		protected LifeResiceRepairDetail requestSubmit(String... args) {
			String jstr = args[0];
			if (TextUtils.isEmpty(jstr))
				return null;
			// The verdict reply is parsed into the same detail type; only isOk and msg are read
			// from it.
			LifeResiceRepairDetail detail = new ResultParser().parseConfirmDormRepair(jstr);
			return detail;
		}

		protected void showResult(LifeResiceRepairDetail detail) {
			super.onPostExecute(detail);
			timer.cancel();
			if (detail != null) {
				if(TextUtils.equals(detail.getIsOk(), "1")) {
					ToastUtils.show(AtyAreaLifeResideRepairDetail.this, "验收成功", Toast.LENGTH_SHORT);
					// After success, onBackPressed finishes this screen and removes it from the
					// app's activity list.
					onBackPressed();
				}else if(TextUtils.equals(detail.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeResideRepairDetail.this,detail.getMsg());
					dialog.setListener(new LogoutListener() {
						
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						
						@Override
						public void onCancel() {
							
						}
					});
					dialog.show();
				}else{
					ToastUtils.show(AtyAreaLifeResideRepairDetail.this,detail.getMsg(),Toast.LENGTH_SHORT);
				}
			} else{
				ToastUtils.show(AtyAreaLifeResideRepairDetail.this,getString(R.string.server_error),Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected void stopTimer(LifeResiceRepairDetail result) {
			timer.cancel();
		}

		class SubmitTimer extends CountDownTimer {
			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// As in DetailTask, expiry cancels the task so a late reply goes to onCancelled
				// and is not shown.
				SubmitTask.this.cancel(false);
			}
		}
	}
}
