/*
 * Lists the devices recorded against the user's account. onCreate binds views and, when the stored
 * network state is true, calls getDeviceInfo. getDeviceInfo opens a progress dialog, builds the
 * lock URL from the encrypted user ID and IMEI, and requests it on a background thread. The thread
 * parses the JSON array into mData rows and deviceLockResult, then reports through the main-thread
 * Handler. Success fills a SimpleAdapter, code "5" opens a logout dialog, other codes toast the
 * server message, and a null response toasts a server error.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.DeviceLockInfo;
import com.zentaria.iportal.bean.DeviceLockResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyLockDeviceSetting extends AtyBase implements View.OnClickListener {
	private Button btn_back;

	/**
	 * Rows built on the worker thread. Each has "image", "title" and "text" keys, which the
	 * SimpleAdapter maps onto the item layout's views.
	 */
	ArrayList<HashMap<String, Object>> mData;
	int length;
	String strAccountNo;
	ResultParser jsonAccount;
	DeviceLockInfo deviceLockInfo;
	DeviceLockResult deviceLockResult;
	ProgressDialog progressDialog;
	private ListView device_lock_deviceinfo_lv;

	private static final int GETDEVICEINFO_SUCCESS = 1;
	private static final int GETDEVICEINFO_ERROR = 2;
	private static final int SERVER_ERROR = 3;

	/**
	 * The Handler is created on the UI thread, so handleMessage runs there. The worker thread
	 * fills mData and deviceLockResult before it sends a message, and each case reads them only
	 * after that.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case GETDEVICEINFO_SUCCESS:
				progressDialog.dismiss();
				// The keys and view IDs pair by index: "image" to the image view, "title" to the
				// model text and "text" to the login-time text.
				SimpleAdapter adapter = new SimpleAdapter(
						AtyLockDeviceSetting.this, mData,
						R.layout.device_lock_setting_item, new String[] {
								"image", "title", "text" }, new int[] {
								R.id.devicelock_imageView1,
								R.id.devicelock_modle_tv,
								R.id.devicelock_logintime_tv });
				device_lock_deviceinfo_lv.setAdapter(adapter);
				break;
			case GETDEVICEINFO_ERROR:
				progressDialog.dismiss();
				ToastUtils.showToast(AtyLockDeviceSetting.this,
						deviceLockResult.getMsg());
				break;
			case SERVER_ERROR:
				progressDialog.dismiss();
				AppUtil.showToast(AtyLockDeviceSetting.this, getResources()
						.getString(R.string.server_error));
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.device_lock_setting);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		// Loading starts only when the stored network state reads true; otherwise a toast is shown
		// and no request is made.
		if (Boolean.valueOf(AppPrefs.networkState(AtyLockDeviceSetting.this))) {
			initData();
		} else {
			AppUtil.showToast(AtyLockDeviceSetting.this, "");
		}
	}

	@Override
	public void onmygc() {
	}

	/**
	 * 初始化按钮信息
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		device_lock_deviceinfo_lv = (ListView) findViewById(R.id.device_lock_deviceinfo_lv);
		btn_back.setOnClickListener(this);
	}

	/**
	 * onBackPressed和removeActivity 完成界面自杀效果
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * onClick业务逻辑
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void initData() {
		getDeviceInfo();
	}

	private void getDeviceInfo() {
		// The dialog must exist before the thread starts, because each Handler case and the logout
		// runnable dismiss it.
		progressDialog = new ProgressDialog(this);
		progressDialog.setProgressStyle(ProgressDialog.THEME_DEVICE_DEFAULT_LIGHT);
		progressDialog.setMessage("");
		progressDialog.show();
		jsonAccount = new ResultParser();
		deviceLockResult = new DeviceLockResult();
		mData = new ArrayList<HashMap<String, Object>>();
		final UrlConfig urlConfig = new UrlConfig();
		// The user ID is encrypted and then URL encoded, and the IMEI arrives already encrypted.
		// They fill deviceLockUrl in that order.
		final String url = String.format(urlConfig.deviceLockUrl,
				URLEncoder.encode(AppUtil.encrypt(getSysUserID())),URLEncoder.encode(AppUtil.getEncryptedImei(AtyLockDeviceSetting.this)));

		new Thread(new Runnable() {
			@Override
			public void run() {
				String resultString = "";
				try {
					resultString = jsonAccount.requestServer(url);
					if (resultString != null) {
						JSONObject jsonObject1 = new JSONObject(resultString);
						JSONArray jsonArray = jsonObject1
								.getJSONArray("GetDeviceLockResult");
						// Each array element adds one row and overwrites deviceLockResult's IsOk
						// and Msg. The code checked afterwards is therefore the last element's: a
						// three-element array gives three rows and the third element's status.
						length = jsonArray.length();
						for (int i = 0; i < length; i++) {
							JSONObject jsonObject2 = jsonArray
									.getJSONObject(i);
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("image", R.drawable.ic_arrow_right);
							map.put("title",
									jsonObject2.getString(""));
							map.put("text",
									jsonObject2.getString(""));
							deviceLockResult.setIsOk(jsonObject2
									.getString(""));
							deviceLockResult
									.setMsg(jsonObject2.getString("Msg"));
							mData.add(map);
						}
						// "1" sends the success message, "5" posts a runnable that dismisses the
						// dialog and offers logout, and any other code sends the error message
						// that toasts Msg.
						if (deviceLockResult.getIsOk().equals("1")) {
							handler.sendMessage(handler.obtainMessage(GETDEVICEINFO_SUCCESS, deviceLockResult));
						} else if (deviceLockResult.getIsOk().equals("5")) {
							handler.post(new Runnable() {
								@Override
								public void run() {
									progressDialog.dismiss();
									LogoutDialog dialog = new LogoutDialog(
											AtyLockDeviceSetting.this,
											deviceLockResult.getMsg());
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
								}
							});
						} else {
							handler.sendMessage(handler.obtainMessage(
									GETDEVICEINFO_ERROR, deviceLockResult));
						}
					} else {
						// A null response skips parsing and shows the server error toast.
						handler.sendEmptyMessage(SERVER_ERROR);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
}
