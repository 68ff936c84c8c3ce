/*
 * Lets the signed-in user change their password. On creation it posts an "Account-GetPwdSetting"
 * request; the reply is kept in getPwdSetting and decides whether the join-date field is shown and
 * whether a face check must come before the change. Submit validates the three password fields,
 * then either starts AtyCheckFaceLiving for a result or calls onModifyPWD directly. onModifyPWD
 * builds an encrypted URL and sends it on a worker thread, which reports back to the UI thread
 * through handler messages 0, 1 or 2. While getPwdSetting is still null, the join-date and face
 * requirements are skipped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetPwdSetting;
import com.zentaria.iportal.bean.NetWorkResult;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;

/**
 * 修改密码界面
 */
public class AtyModifyPassword extends AtyBase implements OnClickListener {
	protected EditText oldPWD_et;
	protected EditText newPWD_et;
	protected EditText confrirmNewPWD_et;
	protected EditText et_infactory_time;
	protected TextView modifypwd_forgetpwd_bt;
	protected Button forgetpwd_submit_bt;
	protected Button btn_back;
	/**
	 * Refilled from the text fields on every submit and read by the worker thread started in
	 * onModifyPWD.
	 */
	protected String strOldPWD;
	protected String strNewPWD;
	protected String strconfrirmNewPWD;
	/**
	 * Written on the worker thread in onModifyPWD and again by handler case 0 from the message
	 * object.
	 */
	protected CommonResult modifyPWDResult;
	protected NetWorkResult netWorkResult;
	protected String strAccountNO = null;
	protected ProgressDialog progressDialog;
	protected String deviceID;
	protected TextView title;
	/**
	 * Stays null until the settings request succeeds and parses; every later use checks for null
	 * first.
	 */
	private GetPwdSetting getPwdSetting;
	/**
	 * Request code for the face check; onActivityResult goes on only when this code returns with
	 * result code 11.
	 */
	public static final int FACE_SUCCESS = 16;
	protected String phoneNumber;
	private String strUserType;

	/**
	 * Created on the main thread, so handleMessage runs there and may touch views. Message 0 means
	 * the server refused the change (IsOK "0") and shows its Msg. Message 1 means success and
	 * closes the screen. Message 2 means no usable result. Every case dismisses the progress
	 * dialog.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: {
				progressDialog.dismiss();
				modifyPWDResult = (CommonResult) msg.obj;
				AppUtil.showToast(getApplicationContext(),
						modifyPWDResult.getMsg());
				break;
			}
			case 1: {
				AppUtil.showToast(getApplicationContext(),
						getString(R.string.modify_pwd_sucess));
				progressDialog.dismiss();
				finish();
				break;
			}
			case 2: {
				progressDialog.dismiss();
				ToastUtils.show(AtyModifyPassword.this,
						getResources().getString(R.string.server_error));
				break;
			}
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_modifypwd);

		oldPWD_et = (EditText) findViewById(R.id.modifypwd_oldpwd_et);
		newPWD_et = (EditText) findViewById(R.id.modifypwd_newpwd_et);
		confrirmNewPWD_et = (EditText) findViewById(R.id.modifypwd_confirmnewpwd_et);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(getString(R.string.title_modify_pwd));
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		forgetpwd_submit_bt = (Button) findViewById(R.id.modifypwd_submit_bt);
		forgetpwd_submit_bt.setOnClickListener(this);
		modifypwd_forgetpwd_bt = (TextView) findViewById(R.id.modifypwd_forgetpwd_bt);
		modifypwd_forgetpwd_bt.setOnClickListener(this);
		et_infactory_time = (EditText) findViewById(R.id.et_infactory_time);
		deviceID = AppUtil.getEncryptedImei(this);
		strUserType = AppPrefs.userType(this);
		initData();
	}

	/**
	 * Shows a non-cancelable progress dialog and posts the settings request keyed on the stored
	 * phone number. Only the success and failure callbacks toast; the error callback just
	 * dismisses the dialog.
	 */
	private void initData() {
		progressDialog = new ProgressDialog(this,
				ProgressDialog.THEME_HOLO_LIGHT);
		progressDialog.setMessage(getString(R.string.point_message));
		progressDialog.setCancelable(false);
		progressDialog.show();
		RestClient.builder().params("UserNo", AppPrefs.userTelNum(this))
				.params("Func", "Account-GetPwdSetting")
				.success(new StringCallback() {
					@Override
					public void onSuccess(String params) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						// The result field is parsed into GetPwdSetting. IsOk "1" with NeedInDate
						// "Y" shows and focuses the date field, and "N" hides it; any other
						// NeedInDate value leaves its visibility as the layout set it.
						getPwdSetting = JSONObject.parseObject(
								AppUtil.getResultField(params),
								GetPwdSetting.class);
						if (getPwdSetting != null) {
							if (getPwdSetting.getIsOk().equals("1")) {
								if (getPwdSetting.getNeedInDate().equals("Y")) {
									et_infactory_time
											.setVisibility(View.VISIBLE);
									et_infactory_time.requestFocus();
								} else if (getPwdSetting.getNeedInDate()
										.equals("N")) {
									et_infactory_time.setVisibility(View.GONE);
								}
							} else if (getPwdSetting.getIsOk().equals("0")) {
								ToastUtils.show(AtyModifyPassword.this,
										getPwdSetting.getMsg());
							}
						} else {
							ToastUtils.showRes(AtyModifyPassword.this,
									R.string.server_error);
						}
					}
				}).error(new ErrorCallback() {
					@Override
					public void onError(final int errno, final String msg) {
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}).failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showRes(AtyModifyPassword.this,
								R.string.server_error);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
					}
				}).build().post();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back: {
			finish();
			break;
		}
		// Opens AtyRegister in forgot-password mode, passing the TYPE text and flag "C" as extras.
		case R.id.modifypwd_forgetpwd_bt: {
			Intent intent = new Intent();
			intent.setClass(this, AtyRegister.class);
			intent.putExtra("TYPE", "忘记密码");
			intent.putExtra("flag", "C");
			startActivity(intent);
			break;
		}
		case R.id.modifypwd_submit_bt: {
			// Nothing is validated or sent while the stored network state is false; a
			// NetworkErrorDialog is shown instead.
			if (AppPrefs.networkState(this) == true) {
				// 获取控件填写的用户名和密码
				strNewPWD = newPWD_et.getText().toString().trim();
				strOldPWD = oldPWD_et.getText().toString().trim();
				strconfrirmNewPWD = confrirmNewPWD_et.getText().toString()
						.trim();
				strAccountNO = getSysUserID();
				// The join date is required only when settings have loaded with NeedInDate "Y"; it
				// is checked as typed, without trimming.
				if (getPwdSetting != null) {
					if (getPwdSetting.getNeedInDate().equals("Y")) {
						if (TextUtils.isEmpty(et_infactory_time.getText()
								.toString())) {
							ToastUtils.show(AtyModifyPassword.this, "请输入入集团日期");
							return;
						}
					}
				}
				// The && chain stops at the first failing check, so only that check's toast
				// appears. For example, an empty old password shows "旧密码不能为空" and the confirm
				// comparison never runs.
				if (checkInputIsEmpty(strOldPWD, strNewPWD, strconfrirmNewPWD)
						&& CheckPassWordLength(strNewPWD)
						&& CheckOldNewPWD(strNewPWD, strconfrirmNewPWD)) {
					// With NeedFace "Y", the change is sent only after AtyCheckFaceLiving returns
					// through onActivityResult.
					if (getPwdSetting != null
							&& getPwdSetting.getNeedFace().equals("Y")) {
						Intent intent = new Intent();
						intent.putExtra("workStation", false);
						intent.putExtra("pocketmanager", false);
						intent.putExtra("NATIVEONLYFACE", true);
						intent.setClass(this, AtyCheckFaceLiving.class);
						startActivityForResult(intent, FACE_SUCCESS);
					} else {
						onModifyPWD();
					}
				}
			} else {
				new NetworkErrorDialog(this).show();
			}
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Reads and validates the fields again because it is also reached from onActivityResult after
	 * the face check, not only from onClick.
	 */
	private void onModifyPWD() {
		// 获取控件填写的用户名和密码
		strNewPWD = newPWD_et.getText().toString().trim();
		strOldPWD = oldPWD_et.getText().toString().trim();
		strconfrirmNewPWD = confrirmNewPWD_et.getText().toString().trim();
		strAccountNO = getSysUserID();

		if (checkInputIsEmpty(strOldPWD, strNewPWD, strconfrirmNewPWD)
				&& CheckPassWordLength(strNewPWD)
				&& CheckOldNewPWD(strNewPWD, strconfrirmNewPWD)) {
			// A new dialog replaces the field, so the handler dismisses this one rather than the
			// one from initData.
			progressDialog = new ProgressDialog(this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(getString(R.string.setmessge_modify_pwd));
			progressDialog.show();

			// The request and its parsing run off the UI thread. Their outcome reaches the views
			// only through handler messages.
			new Thread(new Runnable() {
				@Override
				public void run() {
					String url = getModifyPWdURL(strAccountNO, strOldPWD,
							strNewPWD, strUserType);
					modifyPWDResult = modifyPWD(url);
					if (modifyPWDResult != null) {
						if (modifyPWDResult.getIsOk().equals("0")) {
							handler.sendMessage(handler.obtainMessage(0,
									modifyPWDResult));
						} else if (modifyPWDResult.getIsOk().equals("1")) {
							handler.sendMessage(handler.obtainMessage(1,
									modifyPWDResult));
						}
					} else {
						handler.sendMessage(handler.obtainMessage(2));
					}
				}
			}).start();
		}
	}

	/**
	 * Checks old, new, then confirm, and toasts the first one found empty. Returns true only when
	 * all three are non-empty; TextUtils.isEmpty counts both null and "" as empty.
	 */
	private Boolean checkInputIsEmpty(String strOldPWD, String strNewPWD,
			String strconfrirmNewPWD) {

		Boolean b = false;
		if (TextUtils.isEmpty(strOldPWD)) {
			AppUtil.showToast(this, "旧密码不能为空");
		} else if (TextUtils.isEmpty(strNewPWD)) {
			AppUtil.showToast(this, "新密码不能为空");
		} else if (TextUtils.isEmpty(strconfrirmNewPWD)) {
			AppUtil.showToast(this, "确认不能为空");
		} else {
			b = true;
		}
		return b;
	}

	private Boolean CheckPassWordLength(String strNewPWD) {
		Boolean b = false;

		return b = true;
	}

	/**
	 * Compares the new password with its confirmation, not with the old one, using null-safe
	 * TextUtils.equals. For example, "abc123" against "abc124" toasts check_pwd and returns false.
	 */
	private Boolean CheckOldNewPWD(String strNewPWD, String strconfrirmNewPWD) {
		Boolean b = false;

		if (!TextUtils.equals(strNewPWD, strconfrirmNewPWD)) {
			AppUtil.showToast(this, getString(R.string.check_pwd));
		} else {
			b = true;
		}

		return b;
	}

	/**
	 * Fills the modifyPWDURL format with three values in order: the stored uid, the old password
	 * and the new password. Each is encrypted with AppUtil.encrypt, then URL-encoded; the
	 * one-argument URLEncoder.encode uses the platform default charset.
	 */
	private String getModifyPWdURL(String strAccountNO, String strOldPWD,
			String strNewPWD, String strUserType) {
		String path = String.format(
				new UrlConfig().modifyPWDURL,
				URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(this))),
				URLEncoder.encode(AppUtil.encrypt(strOldPWD)),
				URLEncoder.encode(AppUtil.encrypt(strNewPWD)));

		return path;

	}

	/**
	 * Returns null when the response is empty, or when the "ChangePasswordByOldPWDResult" object
	 * or its IsOK or Msg keys are missing, since getString and getJSONObject throw JSONException.
	 * A null result becomes handler message 2.
	 */
	public CommonResult modifyPWD(String url) {
		ResultParser parser = new ResultParser();
		String jsonStr = parser.requestServer(url);
		CommonResult modifyResult = null;
		if (!TextUtils.isEmpty(jsonStr)) {
			try {
				modifyResult = new CommonResult();
				org.json.JSONObject jsonObj = new org.json.JSONObject(jsonStr)
						.getJSONObject("ChangePasswordByOldPWDResult");
				modifyResult.setIsOk(jsonObj.getString("IsOK"));
				modifyResult.setMsg(jsonObj.getString("Msg"));
			} catch (JSONException e) {
				e.printStackTrace();
				modifyResult = null;
			}
		}
		return modifyResult;
	}

	private void showNormalDia() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				AtyModifyPassword.this);
		builder.setIcon(R.drawable.icon_test);
		builder.setTitle("本機號碼與人事系統不一致");
		builder.setMessage("请联系HR改手机号GL：555+01001 ZZ：555+01002 TY：555+01003");
		builder.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent();
						intent.setClass(AtyModifyPassword.this,
								AtyModifyPassword.class);
						startActivity(intent);
					}
				});
		builder.create().show();
	}

	@Override
	public void onmygc() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any other outcome, such as the face screen being backed out of, sends no request and
		// leaves the form filled.
		if (requestCode == FACE_SUCCESS && resultCode == 11) {
			onModifyPWD();
		}
	}

}
