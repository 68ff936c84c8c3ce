/*
 * Asks the user to confirm whether the account tied to a phone number is theirs, during either the
 * register flow or the phone unlock flow, both chosen by the TITLE extra. onCreate reads the
 * TITLE, FLAG, TELEPHONE, DYNAMIC_MESSAGE_ID and DYNAMIC_CODE extras, binds views and starts
 * LoadAccountInfoTask. A successful load stores accountID, shows the account name and starts a
 * background thread that downloads the head image and reports to handler. The "mine" button then
 * unlocks by phone (FLAG "1") or first asks for the ID card number (FLAG "2"). That second path
 * runs CheckIdCardTask and then UnlockByIdCardTask. The unlock requests use accountID, so they
 * depend on the account load having succeeded first, while isClose and resultCode decide what back
 * does.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.bean.AccountBaseInfo;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.net.URLEncoder;

public class AtyRegisterConfirmAccount extends AtyBase {
	private Button btn_back;
	private Button btn_authentication;
	private Button btn_register;
	private Button btn_confirm_idcard;
	private LinearLayout ly_btn_group;
	private LinearLayout ly_input_idcard;
	private ImageView iv_head_img;
	
	private TextView tv_account_name;
	private TextView tv_tip;
	private EditText et_id_card;
	private TextView title;
	//flag 1:直接用手机号解锁, 2:先校验身份证号
	private String flag = "";    
	private String strTitle;
	private String telephone = "";
	private String accountID = "";
	//手机号绑定下的辅助参数  begin
	private String dynamicMessageId = "";
	private String dynamicCode = "";
	//手机号绑定下的辅助参数  end
	private boolean isClose = true;
	/**
	 * Passed to setResult when the screen closes: RESULT_OK (-1) after a "not mine" choice, 11
	 * otherwise.
	 */
	private int resultCode = 11;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_register_have_id_card);
		
		strTitle = getIntent().getStringExtra("TITLE");
		flag = getIntent().getStringExtra("FLAG");
		telephone = getIntent().getStringExtra("TELEPHONE");
		dynamicMessageId = getIntent().getStringExtra("DYNAMIC_MESSAGE_ID");
		dynamicCode = getIntent().getStringExtra("DYNAMIC_CODE");
		
		initView();
		// The empty-string argument is not read by the task.
		new LoadAccountInfoTask().execute("");
	}
	
	
	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		title.setText(strTitle);
		tv_account_name = (TextView)findViewById(R.id.tv_account_name);
		tv_tip = (TextView)findViewById(R.id.tv_tip);
		
		et_id_card = (EditText)findViewById(R.id.et_id_card);
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_authentication = (Button)findViewById(R.id.btn_authentication);
		btn_register = (Button)findViewById(R.id.btn_register);
		btn_confirm_idcard = (Button)findViewById(R.id.btn_confirm_idcard);
		ly_btn_group = (LinearLayout)findViewById(R.id.ly_btn_group);
		ly_input_idcard = (LinearLayout)findViewById(R.id.ly_input_idcard);
		iv_head_img = (ImageView)findViewById(R.id.iv_head_img);
		
		// initView is also called from onBackPressed to leave ID card input, so it must restore
		// these default visibilities, listeners and button texts.
		ly_btn_group.setVisibility(View.VISIBLE);
		ly_input_idcard.setVisibility(View.GONE);
		
		// onClick overrides AtyBase's, so the activity itself is the listener for all four
		// buttons.
		btn_back.setOnClickListener(this);
		btn_authentication.setOnClickListener(this);
		btn_register.setOnClickListener(this);
		btn_confirm_idcard.setOnClickListener(this);
		
		//根据不同页面进行不同的Ui判断
		if (strTitle.equals("注册")) {
			btn_register.setText("不是我的，继续创建新账号");
			if (flag.equals("1")) {
				btn_authentication.setText("是我的，立即登录");
			}else {
				btn_authentication.setText("是我的，立即身份认证");
			}
			
		}else if (strTitle.equals("手机号解锁")) {
			btn_authentication.setText("不是我的，继续创建新账号");
			if (flag.equals("1")) {
				btn_register.setText("是我的，立即登录");
			}else {
				btn_register.setText("是我的，立即身份认证");
			}

		}
		
		
	}
	@Override
	public void onClick(View view) {
		super.onClick(view);
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_authentication:
			if (strTitle.equals("注册")) {
				if (flag.equals("2")) {
					inputIdCard();
				}else if (flag.equals("1")) {
					new UnlockByTelTask().execute("");
				}
			}else if (strTitle.equals("手机号解锁")) {
				// The "not mine" path closes with RESULT_OK, letting the caller continue creating
				// a new account.
				isClose = true;
				resultCode = Activity.RESULT_OK;
				onBackPressed();
			}
			
			
			break;
		case R.id.btn_register:
			if (strTitle.equals("手机号解锁")) {
				if (flag.equals("2")) {
					inputIdCard();	
				}else if (flag.equals("1")) {
					new UnlockByTelTask().execute("");
				}
			}else if (strTitle.equals("注册")) {
				isClose = true;
				resultCode = Activity.RESULT_OK;
				onBackPressed();
			}
			
			break;
			
		case R.id.btn_confirm_idcard:
			// Only emptiness is checked here; the number's format is left to the server.
			if (TextUtils.isEmpty(et_id_card.getText().toString())) {
				ToastUtils.showToast(this, "请输入身份证号");
			}else {
				new CheckIdCardTask().execute("");
			}
			
			break;
		default:
			break;
		}
		
		
	}
	/**
	 * Clearing isClose makes the next back press return to the button group rather than close the
	 * screen.
	 */
	private void inputIdCard() {
		ly_btn_group.setVisibility(View.GONE);
		ly_input_idcard.setVisibility(View.VISIBLE);
		isClose = false;
		tv_tip.setText("请输入该手机号绑定的身份证号");
		
	}
	@Override
	public void onBackPressed() {
		try {
			// In ID card input the view is reset to the button group and the screen stays;
			// otherwise the result is set and the screen finishes.
			if (!isClose) {
				isClose = true;
				initView();
			}else {
				// Any exception while resetting or finishing is only printed, leaving the screen
				// open.
				setResult(resultCode);
				finish();
			}
		} catch (Exception e) {	
			e.printStackTrace();
		}
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread even
	 * though HeadImageTask posts from a worker thread. Message 2 with an existing file shows the
	 * downloaded photo; message 3, a null path or a missing file falls back to a000063.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 2:
				if (msg.obj != null) {
					File file = new File((String) msg.obj);
					if (file.exists()) {
						Bitmap png = BitmapUtils.bitmapToPngBase64(BitmapFactory.decodeFile((String) msg
								.obj));
						// The background gets the converted bitmap at alpha 0, so what is visible
						// is the image set just below.
						BitmapDrawable bd = new BitmapDrawable(png);
						iv_head_img.setBackgroundDrawable(bd);
						iv_head_img.getBackground().setAlpha(0);
						iv_head_img.setImageBitmap(BitmapUtils.bitmapToPngBase64(((BitmapFactory.decodeFile((String) msg
								.obj)))));
					} else {
						iv_head_img.setBackgroundResource(R.drawable.a000063);
					}
				} else {
					iv_head_img.setBackgroundResource(R.drawable.a000063);
				}
				break;
			case 3:
				iv_head_img.setBackgroundResource(R.drawable.a000063);
				break;

			default:
				break;
			}
		}
		
	};
	
	private class LoadAccountInfoTask extends AsyncTask<String, Integer, AccountBaseInfo> {

		@Override
		protected AccountBaseInfo doInBackground(String... params) {

			return requestAccountInfo(params);

		}

		protected AccountBaseInfo requestAccountInfo(String... params) {

			UrlConfig urlConfig = new UrlConfig();
			String getAccountInfoUrl = urlConfig.accountBaseInfoUrl;

			// The phone number is encrypted with AppUtil.encrypt, then URL-encoded into the
			// template's single placeholder.
			String formatUrl = String.format(getAccountInfoUrl,
					URLEncoder.encode(AppUtil.encrypt(telephone)));

			return new ResultParser().parseOriginAccountInfo(formatUrl);
		}

		protected void onPostExecute(AccountBaseInfo result) {

			handleAccountInfo(result);
		}
		
		/**
		 * Runs on the UI thread, called from onPostExecute. Null shows server_error and "0" shows
		 * the server's message. On "1" the account id is stored for the later unlock requests, and
		 * any other code changes nothing.
		 */
		protected void handleAccountInfo(AccountBaseInfo result) {
			super.onPostExecute(result);

			if (result == null) {
				ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						R.string.server_error);
			} else {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyRegisterConfirmAccount.this,
							result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					
					//手机号验证码 需要用到的辅助参数
					accountID = result.getAccountID();
					tv_account_name.setText(result.getAccountName());
					//下载头像
					new Thread(new HeadImageTask(result.getEmpNo(), result.getRoleID())).start();
					
			}

			}

		}

	}
	
	private class HeadImageTask implements Runnable{
		String empNo;
		String roleId;
		
		public HeadImageTask(String empNo, String roleId) {
			this.empNo = empNo;
			this.roleId = roleId;
		}


		@Override
		public void run() {
			ResultParser resultParser = new ResultParser();
			String downloadPhotoPath = resultParser.downloadPhotoPath(empNo, roleId);
			// Success needs both a non-empty path and an existing file; anything else sends
			// message 3.
			if (!TextUtils.isEmpty(downloadPhotoPath) && new File(downloadPhotoPath).exists()) {
				Message msg = handler.obtainMessage();
				msg.what = 2;
				msg.obj = downloadPhotoPath;
				handler.sendMessage(msg);
			}else {
				handler.sendEmptyMessage(3);
			}

		}
		
	}
	
	private class UnlockByTelTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			return requestUnlock(params);

		}

		protected CommonResult requestUnlock(String... params) {

			UrlConfig urlConfig = new UrlConfig();
			String unlockByTelUrl = urlConfig.unlockAccountByTelNoUrl;

			// The four placeholders are filled in order: the encrypted account id, the encrypted
			// phone number, the raw dynamic message id and the encrypted dynamic code.
			String formatUrl = String.format(unlockByTelUrl,
					URLEncoder.encode(AppUtil.encrypt(accountID)),
					URLEncoder.encode(AppUtil.encrypt(telephone)),
					dynamicMessageId,
					URLEncoder.encode(AppUtil.encrypt(dynamicCode)));

			// The second argument names the result key that ResultParser reads from the response.
			return new ResultParser().getCommonResult(formatUrl, "UnlockAccountByTelNOResult");
		}

		protected void onPostExecute(CommonResult result) {

			handleUnlockResult(result);
		}
		
		protected void handleUnlockResult(CommonResult result) {
			super.onPostExecute(result);

			if (result == null) {
				ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						R.string.server_error);
			} else {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						result.getMsg());
				} else if (result.getIsOk().equals("1")) {

			
					// After a successful unlock the login screen is started, and with isClose true
					// onBackPressed finishes this screen with code 11.
					resultCode = 11;
					isClose = true;
					startActivity(new Intent(AtyRegisterConfirmAccount.this, AtyLogin.class));
					
					onBackPressed();
					
				}

			}

		}

	}

	private class CheckIdCardTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			return requestCheck(params);

		}

		protected CommonResult requestCheck(String... params) {

			UrlConfig urlConfig = new UrlConfig();
			String checkCardUrl = urlConfig.checkAccountCardNoUrl;

			// The ID card text is read at request time, so it reflects whatever the field holds
			// when the task runs.
			String formatUrl = String.format(checkCardUrl,
					URLEncoder
							.encode(AppUtil.encrypt(accountID)),
					URLEncoder
							.encode(AppUtil.encrypt(et_id_card.getText().toString())));

			return new ResultParser().getCommonResult(formatUrl, "CheckAccountCardNOResult");
		}

		protected void onPostExecute(CommonResult result) {

			handleCheckResult(result);
		}
		
		protected void handleCheckResult(CommonResult result) {
			super.onPostExecute(result);

			if (result == null) {
				ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						R.string.server_error);
			} else {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						result.getMsg());
				} else if (result.getIsOk().equals("1")) {

					//验证身份证号OK，进行解锁操作
					new UnlockByIdCardTask().execute("");
					
				}

			}

		}

	}
	
	private class UnlockByIdCardTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {

			return requestUnlock(params);

		}

		protected CommonResult requestUnlock(String... params) {

			UrlConfig urlConfig = new UrlConfig();
			String unlockByCardUrl = urlConfig.unlockAccountByCardNoUrl;

			// Same parameters as the phone unlock, but a different URL template and result key.
			String formatUrl = String.format(unlockByCardUrl,
					URLEncoder
							.encode(AppUtil.encrypt(accountID)),
					URLEncoder.encode(AppUtil.encrypt(telephone)),
					dynamicMessageId,
					URLEncoder.encode(AppUtil.encrypt(dynamicCode)));

			return new ResultParser().getCommonResult(formatUrl, "UnlockAccountByCarNOResult");
		}

		protected void onPostExecute(CommonResult result) {

			handleUnlockResult(result);
		}
		
		protected void handleUnlockResult(CommonResult result) {
			super.onPostExecute(result);

			if (result == null) {
				ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						R.string.server_error);
			} else {
				if (result.getIsOk().equals("0")) {
					ToastUtils.showToast(AtyRegisterConfirmAccount.this,
						result.getMsg());
				} else if (result.getIsOk().equals("1")) {

					ToastUtils.showToast(AtyRegisterConfirmAccount.this, "认证成功");
					resultCode = 11;
					startActivity(new Intent(AtyRegisterConfirmAccount.this, AtyLogin.class));
					// Setting isClose is needed here because inputIdCard cleared it; otherwise
					// back would only reset the view instead of finishing.
					isClose = true;
					onBackPressed();
					
				}

			}

		}

	}
}
