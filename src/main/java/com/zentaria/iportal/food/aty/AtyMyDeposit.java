/*
 * Shows the user's deposit balance and its history list. onCreate wires the views, then initData,
 * when the network is up, builds a URL from the encrypted IMEI and user id and runs
 * LoadDepositsTask. The task shows a progress dialog, parses the response off the UI thread and,
 * in handleResult, puts the balance in tv_residue and binds a new DepositAdapter over the returned
 * entries. A ten-minute timer cancels a stalled task, and cancellation ends in the same
 * handleResult.
 */
package com.zentaria.iportal.food.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.DepositEntry;
import com.zentaria.iportal.food.bean.DepositResult;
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

public class AtyMyDeposit extends AtyBase {

	private Button btn_back;

	private TextView title;
	private TextView tv_residue;
	private ListView lv_deposit_log;

	UrlConfig urlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_deposit);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		this.btn_back = (Button) findViewById(R.id.btn_back);
		this.title = (TextView) findViewById(skin.support.R.id.title);
		this.tv_residue = (TextView) findViewById(R.id.tv_residue);
		this.lv_deposit_log = (ListView) findViewById(R.id.lv_deposit_log);

		// The activity itself is the listener; its onClick below handles only the back button.
		btn_back.setOnClickListener(this);
		title.setText("");
	}

	// 加载数据
	private void initData() {
		// Without network only the error dialog is shown and nothing is loaded; initData runs only
		// from onCreate, so this screen makes no retry.
		if (getNetworkstate()) {
			String requestUrl = String.format(urlUtil.depositUrl,
			// 请求地址
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
			new LoadDepositsTask().execute(requestUrl);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	/**
	 * Keeps its own progress dialog and always shows it, since this screen has no pull gesture
	 * with its own indicator.
	 */
	class LoadDepositsTask extends AsyncTask<String, Void, DepositResult> {

		DepositTimer timer;

		android.app.ProgressDialog progressDialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// cancels the task if it is still running after ten minutes
			timer = new DepositTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyMyDeposit.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		@Override
		protected DepositResult doInBackground(String... url) {
			return fetchDeposits(url);
		}

		@Override
		protected void onCancelled(DepositResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(DepositResult result) {
			handleResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		protected DepositResult fetchDeposits(String... url) {
			String requestUrl = url[0];
			DepositResult result = null;
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(requestUrl)) {
			} else {
				ResultParser parser = new ResultParser();
				result = parser.getBondList(requestUrl);
			}
			return result;
		}

		protected void handleResult(DepositResult result) {
			super.onPostExecute(result);
			// Cancelling the timer first keeps it from cancelling a task that has already
			// finished.
			timer.cancel();
			progressDialog.dismiss();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// Concatenating with an empty string turns the balance into text, so setText
					// receives a CharSequence rather than a number.
					tv_residue.setText(result.getResidue() + "");
					// A new adapter is built on every load; the entry list must be non-null
					// because getCount calls size on it.
					lv_deposit_log.setAdapter(new DepositAdapter(
							AtyMyDeposit.this, R.layout.aty_my_deposit_item,
							result.getDeposits()));
				} else if (TextUtils.equals(result.getIsOk(), "0")) {
					ToastUtils.show(AtyMyDeposit.this,
							result.getMsg());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					// Code "5" offers a logout dialog whose confirm closes every activity
					// registered with App; any other code shows nothing.
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyMyDeposit.this, result.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									App.getInstance().finishAllActivities();
								}

								@Override
								public void onCancel() {
								}
							});
					logoutDialog.show();
				}
			} else {
				// A null result, from an empty URL or from the parser, is reported as a generic
				// server error.
				ToastUtils.show(AtyMyDeposit.this,
						getString(R.string.server_error));
			}
		}

		protected void handleCancelled(DepositResult result) {
			handleResult(result);
		}

		/**
		 * Watchdog that logs the remaining seconds once a second and at zero cancels the task
		 * without interrupting it, so onCancelled still receives the result.
		 */
		class DepositTimer extends CountDownTimer {

			public DepositTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(),
						"left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				LoadDepositsTask.this.cancel(false);
			}
		}

	}

	/**
	 * Only the back button is routed; onBackPressed also unregisters the activity from App.
	 */
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}
	}

	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * Binds each DepositEntry to a row showing its date, amount and name, using the row layout id
	 * supplied by the caller.
	 */
	class DepositAdapter extends BaseAdapter {
		private List<DepositEntry> deposits;
		private Context context;
		private LayoutInflater inflater;
		private int layoutId;

		public DepositAdapter(Context ctx, int layoutId,
				List<DepositEntry> deposits) {
			this.context = ctx;
			this.deposits = deposits;
			this.layoutId = layoutId;
			inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return deposits.size();
		}

		@Override
		public Object getItem(int position) {
			return deposits.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Positions serve as ids, so they stay stable only while the list is unchanged.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TextView timeView;
			TextView moneyView;
			TextView contentView;

			// New rows are inflated once and their three text views cached in a ViewHolder tag;
			// recycled rows reuse the cache and skip findViewById.
			if (convertView == null) {
				// No parent is passed, so the row is not attached here and the list view adds it
				// itself.
				convertView = inflater.inflate(layoutId, null);
				timeView = (TextView) convertView.findViewById(R.id.tv_time);
				moneyView = (TextView) convertView.findViewById(R.id.tv_money);
				contentView = (TextView) convertView.findViewById(R.id.tv_content);
				convertView.setTag(new ViewHolder(timeView, moneyView,
						contentView));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				timeView = holder.getTimeView();
				moneyView = holder.getMoneyView();
				contentView = holder.getContentView();
			}
			timeView.setText(deposits.get(position).getDate());
			moneyView.setText(deposits.get(position).getAmount());
			contentView.setText(deposits.get(position).getName());
			return convertView;
		}

		/**
		 * Holds the three cached text views of one row, stored as the row's tag.
		 */
		public class ViewHolder {
			TextView timeView;
			TextView moneyView;
			TextView contentView;

			public ViewHolder(TextView timeView, TextView moneyView,
					TextView contentView) {
				setTimeView(timeView);
				setMoneyView(moneyView);
				setContentView(contentView);
			}

			public TextView getTimeView() {
				return timeView;
			}

			public void setTimeView(TextView timeView) {
				this.timeView = timeView;
			}

			public TextView getMoneyView() {
				return moneyView;
			}

			public void setMoneyView(TextView moneyView) {
				this.moneyView = moneyView;
			}

			public TextView getContentView() {
				return contentView;
			}

			public void setContentView(TextView contentView) {
				this.contentView = contentView;
			}
		}
	}
}
