/*
 * Shows a recommendation's progress track as an expandable list, loaded once when the screen is
 * created. initData chooses the request parameters from the intent. With no "CONTENT" extra it
 * asks for the system user's track and passes the intent's flags as a parameter; with the extra it
 * asks for that value's track. DetailTask parses the list off the main thread. showDetails,
 * reached on both completion and timeout cancellation, reads the status of the first entry to
 * choose between filling the list, showing a logout dialog or showing the empty message.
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
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

public class AtyIntenalRecommendDetail extends AtyBase implements
	View.OnClickListener {
	private
    ExpandableListView expandlistView;
	private
    Button btn_back;
	private
    TextView title;
	private
    List<InternalRecommandDetailOneStatusEntity> onelist;
	private
    InternalRecommendHistoryAdapter statusAdapter;
	private
    ResultParser jsonAccount;
	private
    ProgressBar refresh_internal_recommend_progressbar;
	private
    TextView tv_internal_recommend_show_nomessage;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_internal_recommend_history);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		expandlistView=(ExpandableListView) findViewById(R.id.internal_recommend_expandlist);
		refresh_internal_recommend_progressbar = (ProgressBar) findViewById(R.id.refresh_internal_recommend_progressbar);
		tv_internal_recommend_show_nomessage=(TextView) findViewById(R.id.tv_internal_recommend_show_nomessage);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		
		// Returning true consumes the click, so the list's own expand handling does not run as
		// well as this manual toggle.
		expandlistView
		.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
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
		String orgNo = getIntent().getStringExtra("CONTENT");
		String url;
		if (orgNo == null) {
			title.setText("推荐进度追踪");
			// The intent's flags are sent as their decimal string, encrypted like the user ID and
			// IMEI.
			url=String.format(new UrlConfig().detailUrl,URLEncoder.encode(AppUtil.encrypt(getSysUserID())),URLEncoder.encode(AppUtil.encrypt(String.valueOf(getIntent().getFlags()))),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} else {
			title.setText("进度追踪");
			// This branch sends the encrypted "CONTENT" value and fills both remaining slots with
			// encrypted empty strings instead of the flags and IMEI.
			url=String.format(new UrlConfig().detailUrl,URLEncoder.encode(AppUtil.encrypt(orgNo)),URLEncoder.encode(AppUtil.encrypt("")),URLEncoder.encode(AppUtil.encrypt("")));
		}
		// Only created here, so the track loads once per onCreate; there is no reload on restart.
		DetailTask mTask=new DetailTask();
		if (getNetworkstate()) {
			mTask.execute(url);
		} else {
			new NetworkErrorDialog(AtyIntenalRecommendDetail.this).show();
		}
	}
	private class DetailTask
			extends
			AsyncTask<String, Void, List<InternalRecommandDetailOneStatusEntity>> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// cancels the task if it runs longer than ten minutes
			timer = new DetailTimer(600000, 1000);
			timer.start();
		}
		@Override
		protected List<InternalRecommandDetailOneStatusEntity> doInBackground(
				String... params) {
			return loadDetails(params);
		}
		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(
				List<InternalRecommandDetailOneStatusEntity> result) {
			cancelWithResult(result);
		}
		@SuppressLint("NewApi")
		protected void cancelWithResult(
				List<InternalRecommandDetailOneStatusEntity> result) {
			super.onCancelled(result);
			showDetails(result);
		}
		@Override
		protected void onPostExecute(
				List<InternalRecommandDetailOneStatusEntity> result) {
			showDetails(result);
		}
		protected List<InternalRecommandDetailOneStatusEntity> loadDetails(
				String... params) {
			jsonAccount = new ResultParser();
			// The result is stored in the activity field, and the adapter later reads that field,
			// so both refer to the same list.
			onelist = jsonAccount.parseEmpProcessTrack(params[0]);
			return onelist;
		}
		protected void showDetails(
				List<InternalRecommandDetailOneStatusEntity> onelist) {
			// Stops the ten-minute countdown so it cannot cancel a task that has already delivered
			// its result.
			timer.cancel();
			super.onPostExecute(onelist);
			refresh_internal_recommend_progressbar.setVisibility(View.GONE);
			// A null or empty list is treated as a server error.
			if(onelist!=null && onelist.size() > 0){
				if(onelist.get(0) != null){
					// Only the first entry's status is read; it decides how the whole list is
					// handled.
					if(onelist.get(0).getIsOk().equals("1")){
						// Compares against the literal text "null", which marks a reply without a
						// track and shows the empty message instead.
						if (!"null".equals(onelist.get(0).getName())) {
							statusAdapter = new InternalRecommendHistoryAdapter(
									AtyIntenalRecommendDetail.this, AtyIntenalRecommendDetail.this.onelist);
							expandlistView.setAdapter(statusAdapter);
							// Removes the default group arrow and opens the first group on load.
							expandlistView.setGroupIndicator(null);
							expandlistView.expandGroup(0);
						}else {
							tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
						}
					}else if(onelist.get(0).getIsOk().equals("5")){
						LogoutDialog logoutDialog = new LogoutDialog(
								AtyIntenalRecommendDetail.this, onelist.get(0).getMsg());
						logoutDialog
								.setListener(new LogoutDialog.LogoutListener() {
									@Override
									public void onConfirm() {
										app.finishAllActivities();
									}
									@Override
									public void onCancel() {
									}
								});
						logoutDialog.show();
					}else {
						tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
						// Shows the server's message in place of the list.
						tv_internal_recommend_show_nomessage.setText(onelist.get(0).getMsg());
					}
				}else {
					tv_internal_recommend_show_nomessage.setVisibility(View.VISIBLE);
				}
			} else {
				ToastUtils.showToast(AtyIntenalRecommendDetail.this, getResources()
						.getString(R.string.server_error));
			}
		}
		DetailTimer timer;
		class DetailTimer extends CountDownTimer {
			public DetailTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				// Passing false lets loadDetails finish, so showDetails still gets its result
				// through onCancelled.
				DetailTask.this.cancel(false);
			}
		}
	}
}
