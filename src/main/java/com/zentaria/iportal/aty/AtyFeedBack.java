/*
 * Lets the user send feedback made of a subject, a detail text and a category picked with a radio
 * group. On confirm, both texts are checked and the confirm button is locked. A FeedBackTask then
 * builds a request URL from encrypted values, sends it through ResultParser off the main thread,
 * and hands the result back on the main thread. The handler then reacts to the result: what 0
 * carries a parsed result and what 1 means no result came back.
 */
package com.zentaria.iportal.aty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public class AtyFeedBack extends AtyBase implements View.OnClickListener {
	private EditText et_problem_theme, et_problem_detail;
	private Button btn_back, btn_confirm;
	private RadioGroup feed_radio_group;
	private RadioButton feed_radio_one, feed_radio_two, feed_radio_three, feed_radio_four;
	/**
	 * Category code sent as the "flag" parameter, "1" to "4". It stays "1" unless the radio group
	 * reports a change.
	 */
	private String flag = "1";

	/**
	 * The handler is created with the activity, so handleMessage runs on the UI thread and may
	 * touch views and show toasts and dialogs.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				CommonResult obj = (CommonResult) msg.obj;

				// The server status is handled by value. "0" shows a retry toast. "1" clears both
				// inputs. "5" shows a logout dialog whose confirm finishes every registered
				// activity. Any other value does nothing visible.
				if (obj.getIsOk().equals("0")) {
					Toast.makeText(AtyFeedBack.this, "提交失败，请重试", Toast.LENGTH_LONG).show();
				} else if (obj.getIsOk().equals("1")) {
					et_problem_detail.setText("");
					et_problem_theme.setText("");
					Toast.makeText(AtyFeedBack.this, "提交成功", Toast.LENGTH_SHORT).show();
				} else if (obj.getIsOk().equals("5")) {
					LogoutDialog logoutDialog = new LogoutDialog(AtyFeedBack.this, obj.getMsg());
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
				}
				break;

			// Sent by deliverResult when the parser returned null, which is reported as a network
			// problem.
			case 1:
				Toast.makeText(AtyFeedBack.this, "提交失败，请检查网络设置", Toast.LENGTH_LONG).show();
				break;
			}
		};
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_feed_back);
		app = App.getInstance();
		// Registering with App lets finishAllActivities in the logout path close this screen;
		// onBackPressed unregisters it again.
		app.addActivity(this);
		initView();
	}

	private void initView() {
		et_problem_theme = (EditText) findViewById(R.id.et_problem_theme);
		et_problem_detail = (EditText) findViewById(R.id.et_problem_detail);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_confirm = (Button) findViewById(R.id.btn_confirm);
		feed_radio_group = (RadioGroup) findViewById(R.id.feed_radio_group);
		feed_radio_one = (RadioButton) findViewById(R.id.feed_radio_one);
		feed_radio_two = (RadioButton) findViewById(R.id.feed_radio_two);
		feed_radio_three = (RadioButton) findViewById(R.id.feed_radio_three);
		feed_radio_four = (RadioButton) findViewById(R.id.feed_radio_four);
		btn_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		feed_radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.feed_radio_one:
					flag = "1";
					break;
				case R.id.feed_radio_two:
					flag = "2";
					break;
				case R.id.feed_radio_three:
					flag = "3";
					break;
				case R.id.feed_radio_four:
					flag = "4";
					break;
				}
			}
		});

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.btn_confirm:
			feedBack();
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * 反馈问题
	 */
	private void feedBack() {
		// Apostrophes are removed before trimming, so " it's " becomes "its". The subject is
		// checked first, so at most one toast appears.
		String theme = et_problem_theme.getText().toString().replace("'", "").trim();
		String detail = et_problem_detail.getText().toString().replace("'", "").trim();
		if (TextUtils.isEmpty(theme)) {
			Toast.makeText(this, "请输入主题", Toast.LENGTH_SHORT).show();
		} else if (TextUtils.isEmpty(detail)) {
			Toast.makeText(this, "请输入内容", Toast.LENGTH_SHORT).show();
		} else if (!TextUtils.isEmpty(theme) && !TextUtils.isEmpty(detail)) {
			// Stays unclickable until deliverResult turns it back on, so a second tap cannot start
			// a parallel submission.
			btn_confirm.setClickable(false);
			Map<String, String> map = new HashMap<String, String>();
			map.put("theme", theme);
			map.put("detail", detail);
			map.put("flag", flag);
			new FeedBackTask().execute(map);
		}
	}

	private String getFeedBackURL(String account, String theme, String detail, String flag) {
		// The six values are the encrypted account, subject and detail, the encrypted IMEI, the
		// raw flag, and the encrypted IMEI again. Every encrypted value is URL-encoded so it can
		// sit in the query string; the one-digit flag is inserted as is.
		return String.format(new ApiEndpoints().feedBackUrl, URLEncoder.encode(AppUtil.encrypt(account)), URLEncoder.encode(AppUtil.encrypt(theme)),
				URLEncoder.encode(AppUtil.encrypt(detail)), URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				flag, URLEncoder.encode(AppUtil.getEncryptedImei(this)));
	}

	@Override
	public void onmygc() {

	}

	/**
	 * requestFeedBack runs in doInBackground off the main thread, and deliverResult runs in
	 * onPostExecute on the main thread.
	 */
	protected class FeedBackTask extends AsyncTask<Map<String, String>, Void, CommonResult> {

		@Override
		protected CommonResult doInBackground(Map<String, String>... params) {
			return requestFeedBack(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			deliverResult(result);
		}

		protected CommonResult requestFeedBack(Map<String, String>... params) {
			// Only the first map is read; the account comes from getSysUserID, not from the map.
			String requestURL = getFeedBackURL(getSysUserID(), params[0].get("theme"), params[0].get("detail"), params[0].get("flag"));
			ResultParser jsonAccount = new ResultParser();
			// parseInsertMessageResult is given the full URL and returns the parsed result. A null
			// return leads to the network-failure toast.
			CommonResult requestResult = jsonAccount.parseInsertMessageResult(requestURL);
			return requestResult;
		}

		protected void deliverResult(CommonResult result) {
			super.onPostExecute(result);
			// The button is re-enabled before branching, so the user can retry after both success
			// and failure.
			btn_confirm.setClickable(true);
			if (result != null) {
				android.os.Message message = handler.obtainMessage();
				message.what = 0;
				message.obj = result;
				handler.sendMessage(message);
			} else {
				android.os.Message message = handler.obtainMessage();
				message.what = 1;
				handler.sendMessage(message);
			}
		}

	}
}
