/*
 * Shows a non-cancelable message dialog whose single confirm button either signs the user out or
 * just reports confirmation. In mode "0" the click checks the network and calls logout(), which
 * asks the server on a background thread and hands the parsed result to a Handler that clears
 * local data and opens the login screen. With no stored user id, logout() skips the server and
 * clears data directly. A static instance from getInstance is dropped on each confirm click, so
 * the next getInstance builds a fresh dialog.
 */
package com.zentaria.iportal.view;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class LogoutDialog extends Dialog implements View.OnClickListener {
	private Context context;// 上下文环境变量
	private TextView exitText;// 提示文字TextView
	private Button confirmButton;// 确认按钮
	private String text;// 提示文字信息
	/**
	 * Only getInstance assigns this. The public constructors create dialogs that are not tracked
	 * here.
	 */
	private static LogoutDialog instance = null;// 保证当前只存在一个LogoutDialog单例信息
	private ImageView icon;
	private ProgressDialog progressDialog;
	private static final int MSG_SUCCESS = 2;
	private static final int MSG_ERROR = 1;
	private CommonResult result;
	private ResultParser requester;

	private LogoutListener listener;
	/**
	 * "1" makes the button a plain confirm that hides the icon and only notifies the listener; any
	 * other value makes it sign out.
	 */
	private String mode = "0";//0为注销,1为确认

	public LogoutDialog(Context context, String text) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.text = text;
	}

	public LogoutDialog(Context context, String text, String mode) {
		super(context, R.style.Theme_CustomDialog);
		this.context = context;
		this.text = text;
		this.mode = mode;
	}

	public synchronized static LogoutDialog getInstance(Context context,
			String text) {
		if (instance == null) {
			instance = new LogoutDialog(context, text);
		}
		return instance;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		initViews();
	}

	private void initViews() {
		// With cancel turned off, back and outside touches do not close the dialog.
		setCancelable(false);
		exitText = (TextView) findViewById(R.id.tv_exit);
		confirmButton = (Button) findViewById(R.id.btn_confirm);
		icon = (ImageView) findViewById(R.id.imageView1);
		confirmButton.setOnClickListener(this);
		
		if(mode.equals("1")){
			icon.setVisibility(View.GONE);
		}
		
		if (text != null)
			exitText.setText(text);
	}

	public void setText(String text) {
		if (exitText != null)
			exitText.setText(text);
	}

	/**
	 * When a tracked instance exists, a dialog that is already on screen is not shown again.
	 * Without a tracked instance it is always shown.
	 */
	public void show() {
		if (instance != null && !isShowing()) {
			super.show();
		} else if (instance == null) {
			super.show();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_confirm:// 注销
			if(mode.equals("1")){
				if (listener!= null) {
					listener.onConfirm();
				}
			}else {
				if(AppPrefs.networkState(context)){
					logout();
				}else {
					ToastUtils.showToast(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT);
				}
			}
			// Cleared on every confirm click, whatever the outcome, so getInstance will build a
			// new dialog with fresh text next time.
			instance = null;
			break;
		default:
			break;
		}
	}

	private void logout() {
		// The server is contacted only when a user id is stored.
		if (!TextUtils.isEmpty(App.getInstance().getUserId())) {
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context
					.getString(R.string.setmessge_login_out));
			progressDialog.show();

			result = new CommonResult();
			requester = new ResultParser();
			String empNum = App.getInstance().getUserId();
			// Both the IMEI and the sign parameter come from getEncryptedImei, and all three
			// values are URL-encoded before being put into the logout URL format.
			String encryEmp = URLEncoder.encode(AppUtil.encrypt(empNum));
			String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));
			String eMobileSign = URLEncoder.encode(AppUtil
					.getEncryptedImei(context));
			final String url = String.format(new UrlConfig().logoutUrl, encryEmp,
					imei, eMobileSign);
			new Thread(new Runnable() {
				@Override
				public void run() {
					// The request runs off the main thread, and every outcome is posted to handler
					// so that views are touched on the thread that created the dialog.
					String response = requester.requestServer(url);
					if (response != null) {
						try {
							// The reply must hold a LoginOutResult object with IsOK and Msg
							// strings. A missing key raises JSONException and is reported as
							// MSG_ERROR, the same as a null response.
							JSONObject content = new JSONObject(response);
							JSONObject resultO = content
									.getJSONObject("LoginOutResult");
							result.setIsOk(resultO.getString("IsOK"));
							result.setMsg(resultO.getString("Msg"));
							handler.sendMessage(handler.obtainMessage(
									MSG_SUCCESS, result));
						} catch (JSONException e) {
							e.printStackTrace();
							handler.sendEmptyMessage(MSG_ERROR);
						}
					} else {
						handler.sendEmptyMessage(MSG_ERROR);
					}

				}
			}).start();
		} else {
			AppDataCleaner cleaner = new AppDataCleaner(context,
					App.getInstance());
			cleaner.clearAllData();
			context.startActivity(new Intent(context, AtyLogin.class));
			AppPrefs.setSignTime(context, "");
			if (listener != null) {
				listener.onConfirm();
			}
		}
	}

	/**
	 * Created on the thread that builds the dialog, so messages are handled on that thread's
	 * looper. Every branch closes the progress dialog opened by logout().
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SUCCESS:
				progressDialog.dismiss();
				CommonResult result = (CommonResult) msg.obj;
				// Only "1" counts as success. Any other IsOK shows the server's Msg and leaves
				// local data untouched.
				if (result.getIsOk().equals("1")) {
					AppDataCleaner cleaner = new AppDataCleaner(context,
							App.getInstance());
					cleaner.clearAllData();
					context.startActivity(new Intent(context, AtyLogin.class)
							.putExtra("REFRESH", "1"));// 重新登录
					AppPrefs.setSignTime(context, "");
					AppPrefs.setChangeUser(context, true); // 标志着用户切换了
					AppPrefs.setLastVersionCode(context, AppUtil.getAppVersionCode(context));
					if (listener != null) {
						listener.onConfirm();
					}
				} else {
					AppUtil.showToast(context, result.getMsg());
				}
				break;
			case MSG_ERROR:
				progressDialog.dismiss();
				AppUtil.showToast(context, context
						.getString(R.string.server_error));
				break;
			default:
				progressDialog.dismiss();
				break;
			}
		}
	};

	public void setListener(LogoutListener listener) {
		this.listener = listener;
	}

	public interface LogoutListener {
		public void onConfirm();
		
		public void onCancel();
	}
}
