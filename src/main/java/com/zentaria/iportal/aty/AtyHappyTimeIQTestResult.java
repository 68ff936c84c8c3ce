/*
 * Shows the result of an IQ test. It reads the test id, type, score and chosen options from the
 * launching Intent, then builds a result request URL from them plus the user account and device
 * id. ResultLoadTask runs that request off the main thread. Its onPostExecute fills the list and
 * text views, shows a LogoutDialog on status "5", or shows a toast. The buttons either restart the
 * test in AtyHappyTimeIQTest or close this screen.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.HappyTimeStandardAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeTestGetResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyHappyTimeIQTestResult extends AtyBase implements View.OnClickListener {
	private Button btn_back, bt_iq_test_again, bt_iq_test_back;
	private TextView title, tv_iq_test_title, tv_iq_test_question_result,
			tv_iq_test_question_fraction, tv_iq_test_question_result_info,
			tv_iq_test_result;
	private ListView result_list_view;
	/**
	 * All of these come from Intent extras except url, which initData builds. testId, typeId,
	 * typeName and isShowHome are passed on again when the test restarts.
	 */
	private String url, typeName, allScore, isShowHome, testId, typeId,
			topicId, strOptions;
	private ResultParser jsonAccount;
	/**
	 * Set on the worker thread by ResultLoadTask, and also returned to onPostExecute.
	 */
	private HappyTimeTestGetResult happyTimeTestGetResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_iq_test_result);
		app = App.getInstance();
		// Registers this screen in the app-wide activity list; onBackPressed removes it again.
		app.addActivity(this);// 添加Activity
		// Read before initView, which uses it to decide how the home button appears.
		isShowHome = getIntent().getStringExtra("ISSHOWHOME");
		initView();
		initData();
	}

	private void initView() {
		typeName = getIntent().getStringExtra("TYPENAME");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		bt_iq_test_again = (Button) findViewById(R.id.bt_iq_test_again);
		bt_iq_test_again.setOnClickListener(this);

		// Only "Y" shows the home button and wires it. "N" hides it. Any other value, null
		// included, leaves it unbound and in its layout state.
		if ("Y".equals(isShowHome)) {
			bt_iq_test_back = (Button) findViewById(R.id.bt_iq_test_back);
			bt_iq_test_back.setVisibility(View.VISIBLE);
			bt_iq_test_back.setOnClickListener(this);
		} else if ("N".equals(isShowHome)) {
			bt_iq_test_back = (Button) findViewById(R.id.bt_iq_test_back);
			bt_iq_test_back.setVisibility(View.GONE);
		}

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(typeName);
		tv_iq_test_title = (TextView) findViewById(R.id.tv_iq_test_title);
		tv_iq_test_title.setText(typeName);
		result_list_view = (ListView) findViewById(R.id.result_list_view);
		tv_iq_test_question_result = (TextView) findViewById(R.id.tv_iq_test_question_result);
		tv_iq_test_question_fraction = (TextView) findViewById(R.id.tv_iq_test_question_fraction);
		tv_iq_test_question_result_info = (TextView) findViewById(R.id.tv_iq_test_question_result_info);
		tv_iq_test_result = (TextView) findViewById(R.id.tv_iq_test_result);
		// The key is read exactly as spelled here. The total score is later shown unchanged as the
		// fraction text.
		allScore = getIntent().getStringExtra("TOTALSCROE");
		topicId = getIntent().getStringExtra("TOPICID");
		testId = getIntent().getStringExtra("TESTID");
		typeId = getIntent().getStringExtra("TYPEID");
		String userAnswerStr = getIntent().getStringExtra("STROPTIONS");
		// Drops the last character of the passed answers, so "1,2," becomes "1,2". The extra must
		// be non-null and non-empty, or substring throws.
		strOptions = userAnswerStr.substring(0, userAnswerStr.length() - 1);
	}

	private void initData() {
		ResultLoadTask resultLoadTask = new ResultLoadTask();
		try {

			// The account id is encoded by ParamEncoder and then URL-encoded, as are the IMEI
			// value and the options; "1" and "0" are fixed format arguments.
			String account = ParamEncoder.encode(getSysUserID());
			url = String.format(
					new UrlConfig().iqTestResultUrl,
					URLEncoder.encode(account),
					"1",
					testId,
					allScore,
					"0",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode((ParamEncoder.encode(strOptions))));
		} catch (Exception e) {
			// If any encoding step throws, no request is made and the result views stay unfilled.
			e.printStackTrace();
			return;
		}
		// Without a network, only the error dialog appears and the task never runs.
		if (getNetworkstate()) {
			resultLoadTask.execute(url);
		} else {
			NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(this);
			networkErrorDialog.show();
		}
	}

	@Override
	public void onmygc() {

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters from the app-wide list that onCreate joined.
		app.removeActivity(this);// 关闭Activity
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.bt_iq_test_again:// 重新开始
			// Restarts the test with the same ids, name and home flag, then finishes so this
			// result screen is not left behind it.
			Intent iTest = new Intent(this, AtyHappyTimeIQTest.class);
			iTest.putExtra("TESTID", testId);
			iTest.putExtra("TYPEID", typeId);
			iTest.putExtra("TYPENAME", typeName);
			iTest.putExtra("ISSHOWHOME", isShowHome);
			this.startActivity(iTest);
			finish();
			break;
		case R.id.bt_iq_test_back:// 返回
			finish();
			break;
		}
	}

	private class ResultLoadTask extends
			AsyncTask<String, Integer, HappyTimeTestGetResult> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected HappyTimeTestGetResult doInBackground(String... params) {
			// Runs on the worker thread. The parser is given the request URL, and the parsed
			// result is also kept in the outer field.
			jsonAccount = new ResultParser();
			happyTimeTestGetResult = jsonAccount
					.parseHappyTimeTestResult(params[0]);
			return happyTimeTestGetResult;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HappyTimeTestGetResult result) {

		}

		@Override
		protected void onPostExecute(HappyTimeTestGetResult result) {
			// A null result is shown as a server error toast.
			if (result != null) {
				super.onPostExecute(result);
				// Status "1" fills the list and texts. "5" shows a logout prompt with the server
				// message. Any other status toasts that message.
				if (result.getIsOk().equals("1")) {
					result_list_view
							.setAdapter(new HappyTimeStandardAdapter(
									getApplicationContext(), result
											.getHappyTiemStandardList(),
									R.layout.aty_happy_time_psychology_test_result_item,
									result.getResReport()));
					// The same report text feeds the adapter and two of the text views.
					tv_iq_test_question_result.setText(result.getResReport());
					tv_iq_test_question_fraction.setText(allScore);// 总分
					tv_iq_test_question_result_info
							.setText(result.getResDetail());
					tv_iq_test_result.setText(result.getResReport());
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyHappyTimeIQTestResult.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming calls the app to finish all its activities; cancel does
							// nothing here.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				} else {
					AppUtil.showToast(AtyHappyTimeIQTestResult.this,
							result.getMsg());
				}

			} else {
				AppUtil.showToast(AtyHappyTimeIQTestResult.this,
						getResources().getString(R.string.server_error));// 服务器错误
			}
		}
	}

}
