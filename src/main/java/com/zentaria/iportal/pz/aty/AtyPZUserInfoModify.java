/*
 * Lets the user edit office extension, mobile, short number and email, pre-filled from the
 * App-cached UserBaseInfoResult or, when none is cached, fetched by LoadUserInfoTask. Save runs
 * getValue's checks, then save() sends the fields through SaveInfoTask. Depending on the returned
 * code, the edits are stored locally by over(), a message or logout dialog is shown, or a
 * verification-code dialog opens. Confirming that dialog calls save1(), which resends the fields
 * with modify_smsid and the entered code through ConfirmSaveTask. The string fields carry state
 * between these steps, so getValue must run before either save.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.UserBaseInfoResult;
import com.zentaria.iportal.dao.UserInfoDao;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MessageDialog2;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.VerifyCodeDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

@SuppressLint("InlinedApi")
public class AtyPZUserInfoModify extends AtyBase implements View.OnClickListener {

	private Button btn_back, btn_save;
	private TextView title;
	/**
	 * Holds the SaveInfoTask reply code when it matches none of the known codes; save1 puts it
	 * into the URL as is, without encoding.
	 */
	private String modify_smsid;
	/**
	 * Server message from that same reply, used as the text of the VerifyCodeDialog.
	 */
	private String msg;
	private EditText modify_extension,modify_phone,modify_cornet,modify_notes;  
	/**
	 * The first four are the trimmed field values set by getValue and read by save, save1 and
	 * over; modify_password holds the code typed into the verification dialog.
	 */
	private String modfiy_extensionstr,modify_phonestr,modify_cornetstr,modify_notesstr,modify_personstr,
	modify_person_phonestr,modify_weixinstr,modify_qqstr,modify_password;
	/**
	 * onCreate replaces this with app.getUserInfo(), which may be null; initData treats null as
	 * "load from the server".
	 */
	public UserBaseInfoResult userBaseInfo = new UserBaseInfoResult();

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pz_aty_userinfo_modify);
		app = App.getInstance();
		app.addActivity(this);
		userBaseInfo = app.getUserInfo();
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		title = (TextView) findViewById(skin.support.R.id.title);
		modify_extension = (EditText)findViewById(R.id.modify_extension);
		modify_phone = (EditText)findViewById(R.id.modify_phone);
		modify_cornet = (EditText)findViewById(R.id.modify_cornet);
		modify_notes = (EditText)findViewById(R.id.modify_notes);
		title.setText("人事信息");
		btn_back.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}
	
	/**
	 * Copies only the non-null values into the inputs. When nothing is cached it starts
	 * LoadUserInfoTask, whose onPostExecute calls initData again after userBaseInfo is set, so
	 * that second call takes the fill branch.
	 */
	private void initData() {

		if (userBaseInfo != null) {
			if (userBaseInfo.getOfficeTEL() != null) {
				modify_extension.setText(userBaseInfo.getOfficeTEL());
			}
			if (userBaseInfo.getMobileTEL() !=null) {
				modify_phone.setText(userBaseInfo.getMobileTEL());
			}
			if (userBaseInfo.getShortTEL() !=null) {
				modify_cornet.setText(userBaseInfo.getShortTEL());
			}
			if (userBaseInfo.getGroupEmail() !=null) {
				modify_notes.setText(userBaseInfo.getGroupEmail());
			}

		} else {
			new LoadUserInfoTask().execute();
		}

	}
	
	/**
	 * Writes the values last read by getValue into userBaseInfo and persists them with
	 * UserInfoDao.updateUserInfo; with no loaded info it does nothing.
	 */
	public void over() {
		if (userBaseInfo == null) {
			return;
		}
		userBaseInfo.setOfficeTEL(modfiy_extensionstr);
		userBaseInfo.setMobileTEL(modify_phonestr);
		userBaseInfo.setShortTEL(modify_cornetstr);
		userBaseInfo.setGroupEmail(modify_notesstr);
		new UserInfoDao().updateUserInfo(userBaseInfo);
	}

	protected class LoadUserInfoTask extends AsyncTask<Void, Void, UserBaseInfoResult> {
		@Override
		protected UserBaseInfoResult doInBackground(Void... params) {
			ResultParser resultParser = new ResultParser();
			// The encrypted IMEI is URL-encoded because it is passed as a request parameter.
			UserBaseInfoResult userInfo = resultParser.parseUserBaseInfo(getSysUserID(),URLEncoder.encode(AppUtil.getEncryptedImei(AtyPZUserInfoModify.this)));
			if (userInfo != null) {
				// These assignments run on the background thread, before onPostExecute reads the
				// result; nothing is cached when the parse returns null.
				userBaseInfo = userInfo;
				app.setUserInfo(userInfo);
				new UserInfoDao().saveUserInfo(userInfo);
			}
			return userInfo;
		}

		@Override
		protected void onPostExecute(UserBaseInfoResult userInfo) {
			super.onPostExecute(userInfo);

			if (userInfo != null) {
				initData();
			} else {
				ToastUtils.show(AtyPZUserInfoModify.this, "加载用户信息失败");
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			ToastUtils.show(AtyPZUserInfoModify.this, "加载用户信息", Toast.LENGTH_LONG);
		}
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_save:
			// Hides the keyboard for all four inputs first, then validates and, if every check
			// passes, starts the save.
			clearf();
			getValue();
			break;
		default:
			break;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters this activity from App after the default back handling has run.
		app.removeActivity(this);
	}

	private void clearf() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(modify_extension.getWindowToken(),0);
		inputMethodManager.hideSoftInputFromWindow(modify_phone.getWindowToken(),0);
		inputMethodManager.hideSoftInputFromWindow(modify_cornet.getWindowToken(),0);
		inputMethodManager.hideSoftInputFromWindow(modify_notes.getWindowToken(),0);
	}
	
	private void getValue(){		
		modfiy_extensionstr = modify_extension.getText().toString().trim();
		modify_phonestr = modify_phone.getText().toString().trim();
		modify_cornetstr = modify_cornet.getText().toString().trim();
		modify_notesstr = modify_notes.getText().toString().trim();

		// Checks run in order and only the first failure is reported. For example, a 51-character
		// extension shows the extension toast and leaves the phone unchecked. The phone check
		// drops inner spaces too, so the input only fails when it holds nothing but spaces.
		if (modfiy_extensionstr.length()>50) {
			AppUtil.showToast(this, "分机长度不能大于50");	
		} else if (modify_phonestr.replaceAll(" ", "").equals("")) {
			AppUtil.showToast(this,"手机号码不能为空");	
		}else if (modify_cornetstr.length()>100) {
			AppUtil.showToast(this, "短号长度不能大于100");	
		}else if (modify_notesstr.length()>100) {
			AppUtil.showToast(this, "邮箱长度不能大于100");	
		}
		else{	
			save();
		}
	}

	private void save() {
		String imei = AppUtil.getEncryptedImei(this);
		if (TextUtils.isEmpty(imei)) {
			ToastUtils.show(this, "保存信息异常，请稍后重试");
			return;
		}

		try {
			String userId = getSysUserID();
			
			// Each value is ParamEncoder-encoded and then URL-encoded. They fill the format in
			// this order: user id, extension, phone, short number, email, encoded IMEI, then the
			// encrypted IMEI with URL encoding only. Any exception is printed and swallowed, so
			// the user sees no request and no message.
			String url = String.format(new ServiceUrls().cueiUrl, 
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(modfiy_extensionstr)), 
					URLEncoder.encode(ParamEncoder.encode(modify_phonestr)), 
					URLEncoder.encode(ParamEncoder.encode(modify_cornetstr)),
					URLEncoder.encode(ParamEncoder.encode(modify_notesstr)),
					URLEncoder.encode(ParamEncoder.encode(imei)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// With no network, the error dialog is shown and no task is started.
			if(getNetworkstate()){
				new SaveInfoTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void save1() {
		String imei = AppUtil.getEncryptedImei(this);
		if (TextUtils.isEmpty(imei)) {
			AppUtil.showToast(this, "保存信息异常，请稍后重试");
			return;
		}

		try {
			String userId = getSysUserID();
			
			// Same parameters as save(), plus modify_smsid and the encoded verification code
			// inserted before the final IMEI value.
			String url = String.format(new ServiceUrls().ueinUrl, 
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(modfiy_extensionstr)), 
					URLEncoder.encode(ParamEncoder.encode(modify_phonestr)), 
					URLEncoder.encode(ParamEncoder.encode(modify_cornetstr)),
					URLEncoder.encode(ParamEncoder.encode(modify_notesstr)),
					URLEncoder.encode(ParamEncoder.encode(imei)),
					modify_smsid,URLEncoder.encode(ParamEncoder.encode(modify_password)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if(getNetworkstate()){
				new ConfirmSaveTask().execute(url);
			}else{
				new NetworkErrorDialog(this).show();
			}
			

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	class SaveInfoTask extends AsyncTask<String, Void, CommonResult> {
		SaveInfoTimer timer;
		ProgressDialog progressDialog;
		@Override
		protected CommonResult doInBackground(String... params) {
			String url = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(url)) {
				com.zentaria.iportal.utils.ResultParser resultParser = new com.zentaria.iportal.utils.ResultParser();
				// Uses the ResultParser from the utils package, not the pz.api one, and reads the
				// reply under the CheckUpdateEmpInfoResult key.
				result = resultParser.getCommonResult(url, "CheckUpdateEmpInfoResult");
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressDialog = new ProgressDialog(AtyPZUserInfoModify.this,ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("保存个人信息...");
			// Not cancelable, so the user cannot dismiss it while the request runs; onPostExecute
			// or handleSaveCancelled closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
			
			// A 600,000 ms countdown that logs the seconds left every 1,000 ms. When it ends, it
			// cancels the task without interrupting it, so a late reply goes to
			// onCancelled(result) instead of onPostExecute.
			timer = new SaveInfoTimer(10 * 60 * 1000 /* 10 mins */, 1000 /* 1 sec */);
			timer.start();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleSaveCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}
			// Stops the countdown so it cannot cancel a task that has already finished.
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "2")) {
					String msg = result.getMsg();
					show(msg);
					// For code "2", the phone is reset to the stored mobile number before over(),
					// so the other edits are saved locally while the phone stays as it was. With
					// no loaded info, over() returns anyway.
					modify_phonestr = userBaseInfo != null ? userBaseInfo.getMobileTEL() : modify_phonestr;
					over();
				}else if(TextUtils.equals(result.getIsOk(), "3")){
					// Code "3" saves every edit locally, including the new phone, and shows no
					// message.
					over();
				}else if(TextUtils.equals(result.getIsOk(), "0")){
					ToastUtils.show(AtyPZUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyPZUserInfoModify.this, result.getMsg());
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
				}else{
					// any other code is an SMS id that needs a verification code
					modify_smsid = result.getIsOk();
					msg = result.getMsg();
					cancelsame();
				}

			} else {
				ToastUtils.show(AtyPZUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
			
		}

		class SaveInfoTimer extends CountDownTimer {
			
			public SaveInfoTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				SaveInfoTask.this.cancel(false);
			}
		};

		/**
		 * Mirrors onPostExecute for late replies, except that "3" also toasts the message and
		 * there is no "5" branch: "5" falls through to the verification-code path.
		 */
		protected void handleSaveCancelled(CommonResult result) {
			timer.cancel();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();
			}

			if (result != null) {
				
				if (TextUtils.equals(result.getIsOk(), "2")) {
					String msg = result.getMsg();
					show(msg);
					modify_phonestr = userBaseInfo != null ? userBaseInfo.getMobileTEL() : modify_phonestr;
					over();
				}else if(TextUtils.equals(result.getIsOk(), "3")){
					AppUtil.showToast(AtyPZUserInfoModify.this, result.getMsg());
					over();
				}else if(TextUtils.equals(result.getIsOk(), "0")){
					ToastUtils.show(AtyPZUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
				}else{
					modify_smsid = result.getIsOk();
					msg = result.getMsg();
					cancelsame();
				}

			} else {
				ToastUtils.show(AtyPZUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	}
	
	class ConfirmSaveTask extends AsyncTask<String, Void, CommonResult> {
		ConfirmSaveTimer timer;

		@Override
		protected CommonResult doInBackground(String... params) {
			String url = params[0];
			CommonResult result = null;
			if (!TextUtils.isEmpty(url)) {
				com.zentaria.iportal.utils.ResultParser resultParser = new com.zentaria.iportal.utils.ResultParser();
				result = resultParser.getCommonResult(url, "UpdateEmpInfoNewResult");
			}
			return result;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Unlike SaveInfoTask, no progress dialog is shown here; the same 10-minute, 1-second
			// countdown cancels the task when it ends.
			timer = new ConfirmSaveTimer(10 * 60 * 1000 /* 10 minutes */, 1000 /* 1 second */);
			timer.start();
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleConfirmCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			timer.cancel();

			if (result != null) {
				// "1" means success and triggers the local save; "5" offers logout; any other code
				// just shows the server message.
				if(TextUtils.equals(result.getIsOk(), "1")){
					AppUtil.showToast(AtyPZUserInfoModify.this, "保存信息成功");
					over();
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyPZUserInfoModify.this, result.getMsg());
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
				}else{
					ToastUtils.show(AtyPZUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AtyPZUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class ConfirmSaveTimer extends CountDownTimer {
			public ConfirmSaveTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				ConfirmSaveTask.this.cancel(false);
			}
		};

		/**
		 * Handles a reply that arrives after the countdown has cancelled the task. Here "5" is
		 * shown as a plain toast rather than the logout dialog.
		 */
		protected void handleConfirmCancelled(CommonResult result) {
			if (result != null) {
				if(TextUtils.equals(result.getIsOk(), "1")){
					AppUtil.showToast(AtyPZUserInfoModify.this, "保存信息成功");
					over();
				}else{
					ToastUtils.show(AtyPZUserInfoModify.this, result.getMsg(), Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AtyPZUserInfoModify.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
	}
	
	private void show(String message) {
		new MessageDialog2(this, message).show();
	}

	/**
	 * Delegates to cancel(), which opens the verification-code dialog.
	 */
	private void cancelsame() {
		cancel();
	}

	/**
	 * Shows msg in a VerifyCodeDialog. Confirming stores the entered code and resends through
	 * save1(); cancelling does nothing, so no local save takes place.
	 */
	private void cancel() {
		VerifyCodeDialog dialog = new VerifyCodeDialog(this, msg);
		dialog.setListeners(new VerifyCodeDialog.ConfirmListener() {
			@Override
			public void onConfirm(String security) {
				modify_password = security;
				save1();

			}
		}, new VerifyCodeDialog.CancelListener() {

			@Override
			public void onCancel() {

			}
		});
		dialog.show();

	}
	

}
