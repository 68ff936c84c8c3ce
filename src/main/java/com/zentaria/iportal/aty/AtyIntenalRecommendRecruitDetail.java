/*
 * Loads and displays an internal recommendation tracking history in an expandable list, fetched
 * once when the screen is created. onCreate binds the views, then initData starts a background
 * task, but only if the network is available; otherwise a network error dialog is shown. The task
 * builds a JSON request on the UI thread, passes it through AppUtil.encryptJsonRequest, and
 * fetches the parsed reply in the background. It renders the reply either on normal completion or
 * after a countdown timer cancels it. The reply's status code chooses between filling the list,
 * offering logout, or showing the server message.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.adapter.InternalRecommendHistoryAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.InternalRecommandDetailOneStatusEntity;
import com.zentaria.iportal.bean.InternalRecommendDetailResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyIntenalRecommendRecruitDetail extends AtyBase implements
		android.view.View.OnClickListener {

	private TextView title;
	private Button btn_back;
	private ExpandableListView expandlistView;
	private InternalRecommendHistoryAdapter statusAdapter;
	private ProgressBar refresh_internal_recommend_progressbar;
	private TextView tv_internal_recommend_show_nomessage;
	private ResultParser jsonAccount;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_internal_recommend_history);
		app = App.getInstance();
		// Registered with the app here and removed again only in onBackPressed.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {

		title = (TextView) findViewById(skin.support.R.id.title);
		expandlistView = (ExpandableListView) findViewById(R.id.internal_recommend_expandlist);
		refresh_internal_recommend_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommend_progressbar);
		tv_internal_recommend_show_nomessage = (TextView) findViewById(R.id.tv_internal_recommend_show_nomessage);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		expandlistView
				.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

					@Override
					public boolean onGroupClick(ExpandableListView parent,
							View v, int groupPosition, long id) {
						// Toggles the group by hand and returns true so the default group click
						// handling does not also toggle it.
						if (parent.isGroupExpanded(groupPosition)) {
							parent.collapseGroup(groupPosition);
						} else {
							parent.expandGroup(groupPosition);
						}
						return true;
					}
				});

		
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}
	}

	private void initData() {
		RecruitDetailTask task = new RecruitDetailTask();
		
		// When offline no task runs, and the progress bar is left as it is, since only showResult
		// hides it.
		if (getNetworkstate()) {
			task.execute();
		} else {
			new NetworkErrorDialog(AtyIntenalRecommendRecruitDetail.this)
					.show();
		}
	}

	/**
	 * Each run goes onPreExecute, then requestDetail in the background, then showResult, reached
	 * through either onPostExecute or onCancelled.
	 */
	private class RecruitDetailTask extends
			AsyncTask<String, Integer, InternalRecommendDetailResult> {

		/**
		 * Built on the UI thread in onPreExecute and read later on the background thread.
		 */
		private String requestBody = "";
		private TimeoutTimer timer;

		// Cancels the task when it has not finished within the countdown.
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; AsyncTask skips
				// onPostExecute and calls onCancelled with the background result once
				// doInBackground returns.
				RecruitDetailTask.this.cancel(false);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is a ten-minute limit, ticking every 1000 ms, so each tick logs the
			// remaining whole seconds, e.g. 59500 ms logs 59.
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
			final JSONObject request = new JSONObject();
			JSONObject data = new JSONObject();
			try {
				request.put("Func", "Recommend-AKDRecTracking");
				request.put("UserId", getSysUserID());
				// The launching intent's flags are sent as a decimal string, e.g. flags 2 become
				// "2".
				request.put("Type", "" + getIntent().getFlags());
				// If a JSONException is thrown, requestBody keeps its empty initial value and that
				// is what the background step sends.
				requestBody = AppUtil.encryptJsonRequest(request).toString();
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		@Override
		protected InternalRecommendDetailResult doInBackground(
				String... params) {
			return requestDetail(params);
		}

		@Override
		protected void onPostExecute(InternalRecommendDetailResult result) {
			showResult(result);
		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(InternalRecommendDetailResult result) {
			handleCancelled(result);
		}

		protected InternalRecommendDetailResult requestDetail(String... params) {

			jsonAccount = new ResultParser();
			InternalRecommendDetailResult detailResult = jsonAccount
					.getInternalRecommendDetail(requestBody);
			return detailResult;
		}

		protected void showResult(InternalRecommendDetailResult result) {
			// Stops the countdown so it cannot cancel a task whose result is already being shown.
			timer.cancel();
			super.onPostExecute(result);
			if (result != null) {
				// Status "1" fills the list, "5" offers a logout, and any other code shows the
				// server's message text.
				if (result.getIsOK().equals("1")) {
					if (result.getmOnelist() != null && !result.getmOnelist().isEmpty()) {
						// When the first entry's name is the literal text "null", no adapter is
						// set and no message is shown.
						if(!"null".equals(result.getmOnelist().get(0).getName())){
						statusAdapter = new InternalRecommendHistoryAdapter(
								AtyIntenalRecommendRecruitDetail.this,
								result.getmOnelist());
						expandlistView.setAdapter(statusAdapter);
						expandlistView.setGroupIndicator(null);
						expandlistView.expandGroup(0);
						}
					} else {
						ToastUtils.show(AtyIntenalRecommendRecruitDetail.this,
								"暂无数据");
					}
				} else if (result.getIsOK().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyIntenalRecommendRecruitDetail.this,
							result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {
						}
					});

					dialog.show();
				} else {
					tv_internal_recommend_show_nomessage
							.setVisibility(View.VISIBLE);
					tv_internal_recommend_show_nomessage
							.setText(result.getMsg());
				}
			} else {
				ToastUtils.show(AtyIntenalRecommendRecruitDetail.this,
						getResources().getString(R.string.server_error));
			}
			// Reached in every branch, including the null-result toast and the logout dialog.
			refresh_internal_recommend_progressbar.setVisibility(View.GONE);
		}

		@SuppressLint("NewApi")
		protected void handleCancelled(InternalRecommendDetailResult result) {
			// Routing through showResult means a timed-out request still renders whatever it
			// returned; a null result ends in the server error toast.
			super.onCancelled(result);
			showResult(result);
		}

	}
}
