/*
 * Shows the current user's point and money totals for a date range, fetched from the server with
 * the user type from the intent. onCreate binds the views and then calls initData. initData builds
 * the request URL and, when the network is up, starts MarkLoadTask; otherwise it shows a network
 * error dialog. The task shows a progress dialog and starts a ten-minute timer whose expiry
 * cancels the task. It parses the response off the UI thread and then fills the views or reacts to
 * the status code, and onDestroy stops the task, timer and dialog.
 */
package com.zentaria.iportal.heart.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.heart.bean.HeartMarkBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyHeartMark extends AtyBase implements android.view.View.OnClickListener {

	private Button btn_back;
	private TextView title,tv_left_date,tv_point,tv_right_date,tv_money;
	private String userType="";
	private MarkLoadTask markLoadTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_heart_mark);
		app.addActivity(this);
		// May be null if the caller did not add the extra; it is passed unchanged into the URL
		// format.
		userType=getIntent().getStringExtra("USERTYPE");
		
		initView();
		initData();
	}
	
	private void initView(){
		title=(TextView)findViewById(skin.support.R.id.title);
		tv_left_date=(TextView)findViewById(R.id.tv_left_date);
		tv_point=(TextView)findViewById(R.id.tv_point);
		tv_right_date=(TextView)findViewById(R.id.tv_right_date);
		tv_money=(TextView)findViewById(R.id.tv_money);
		btn_back=(Button)findViewById(R.id.btn_back);
		


		title.setText("积分查询");
		


		btn_back.setOnClickListener(this);
		
	}
	
	private void initData(){
		try {
			ApiEndpoints apiMenu = new ApiEndpoints();
			// The user id is encoded by ParamEncoder and then URL-encoded to fit in the query,
			// while userType goes in as is. Any exception while building the URL is only printed,
			// and no request is made.
			String url = String.format(apiMenu.heartMarkUrl ,URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),userType);
			if (getNetworkstate()) {
				markLoadTask = new MarkLoadTask();
				markLoadTask.execute(url);
			}else {
				new NetworkErrorDialog(AtyHeartMark.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (markLoadTask != null) {
			// The task is cancelled with interruption, and handleCancel is called at once rather
			// than waiting for onCancelled, which only runs after doInBackground returns.
			markLoadTask.cancel(true);
			markLoadTask.handleCancel(null);
		}
		super.onDestroy();
	}

	

	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		
		default:
			break;
		}
	}
	

	
	/**
	 * MarkLoadTask 加载
	 */
	class MarkLoadTask extends AsyncTask<String, Void, HeartMarkBean> {

		ProgressDialog progressDialog = null;
		MarkTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 * 60 * 1000 = 600000 ms, ticking every 1000 ms, so the task is cancelled if no
			// result arrives within ten minutes.
			timer = new MarkTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyHeartMark.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Back can close the dialog, but no cancel listener is set, so the request keeps
			// running.
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected HeartMarkBean doInBackground(String... params) {
			return loadInBackground(params);
		}
		
		protected HeartMarkBean loadInBackground(String ...params) {
			String url  = params[0];
			// An empty URL skips the request and yields null, which handleResult reports as a
			// server error.
			return TextUtils.isEmpty(url) ? null :new ResultParser().parseInternalInfo(url);
		}

		@Override
		protected void onPostExecute(HeartMarkBean result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(HeartMarkBean result) {
			handleCancel(result);
		}

		// 处理结果
		protected void handleResult(HeartMarkBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				// Status "1" fills the date range and totals. "5" offers a logout dialog whose
				// confirm finishes every activity held by App. "2" and any other code toast the
				// server message.
				if (TextUtils.equals(result.getIsOk(),  "1")) {
					
					tv_left_date.setText(result.getStartDate());
					tv_right_date.setText(result.getEndDate());
					tv_point.setText(result.getTotalPoint());
					tv_money.setText(result.getTotalMoney());
					
				} else if(TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyHeartMark.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				}else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHeartMark.this, result.getMsg(),Toast.LENGTH_SHORT);
				}else {
					ToastUtils.show(AtyHeartMark.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result means the request or parsing produced nothing.
				ToastUtils.show(AtyHeartMark.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancel(HeartMarkBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class MarkTimeoutTimer extends CountDownTimer {

			public MarkTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, for example 599 after the first tick.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// Cancelling without interruption lets the request finish, after which
				// onCancelled(result) runs instead of onPostExecute.
				MarkLoadTask.this.cancel(false);
			}

		}

	}
	
	
	
}
