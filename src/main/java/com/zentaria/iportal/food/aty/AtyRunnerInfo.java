/*
 * Shows a list of title/value pairs for the current user, fetched once when the activity is
 * created, plus a notice icon that opens a web page. initData builds an encrypted URL and starts a
 * RunnerInfoTask. The task passes its result to handleResult, which on success binds the items to
 * a RunnerInfoAdapter on the list view. Without a network, the error dialog is shown instead of
 * loading.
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
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.food.bean.CResult;
import com.zentaria.iportal.food.bean.FoodSpec;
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

/**
 * 跑男功能
 * 
 */
public class AtyRunnerInfo extends AtyBase implements OnClickListener   {

	private Button btn_back;
	private TextView title;
	private ImageView img_notice;
	/**
	 * Filled only when a successful, non-empty result arrives.
	 */
	private ListView listview_runner;
	UrlConfig urlUtil=new UrlConfig();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_runner_info);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_notice = (ImageView) findViewById(R.id.img_notice);
		listview_runner = (ListView) findViewById(R.id.listview_runner);
		title.setText("");
		btn_back.setOnClickListener(this);
		img_notice.setOnClickListener(this);
	}

	private void initData() {
		// The URL is built only when online; its two query values are the getEncryptedImei value
		// and the encrypted user id, each URL-encoded.
		if (getNetworkstate()) {
			String url = String.format(urlUtil.runnerInfoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.encrypt(app.getUserId()))
					);
			new RunnerInfoTask().execute(url);
		} else {
			NetworkErrorDialog dialog = new NetworkErrorDialog(
					AtyRunnerInfo.this);
			dialog.show();

		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_notice:
			// Opens runnerNoticeUrl through AppUtil.openWebView, passing the personal_tailor
			// colour.
			AppUtil.openWebView(AtyRunnerInfo.this, 1, "", urlUtil.runnerNoticeUrl,R.color.personal_tailor);
			break;
		

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this activity from the app's activity list after the normal back handling.
		app.removeActivity(this);
	}
	/**
	 * Loads the item list off the main thread; unlike the order list, its progress dialog is
	 * always shown and is held by the task itself.
	 */
	class RunnerInfoTask extends AsyncTask<String, Integer, CResult> {
		TimeoutTimer timeoutTimer;
		ProgressDialog progressDialog;

		@Override
		protected CResult doInBackground(String... params) {

			return loadRunnerInfo(params);
		}

		@Override
		protected void onCancelled(CResult result) {
			handleCancel(result);
		}

		@Override
		protected void onPostExecute(CResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms: the task is cancelled after ten minutes, with the remaining seconds
			// logged each second.
			timeoutTimer = new TimeoutTimer(6000 * 100, 1000);
			timeoutTimer.start();
			progressDialog = new ProgressDialog(AtyRunnerInfo.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("");
			progressDialog.setCancelable(true);
			progressDialog.show();
		}

		protected CResult loadRunnerInfo(String... params) {

			String url = params[0];
			CResult result = null;
			// An empty URL gives null, which is reported as a server error.
			if (TextUtils.isEmpty(url))
				return result;
			result = new ResultParser().getRunner(url);
			return result;
		}

		protected void handleResult(CResult res) {
			super.onPostExecute(res);
			timeoutTimer.cancel();
			// The dialog was always shown in onPreExecute, so it is dismissed without checking.
			progressDialog.dismiss();
			if (res != null) {

				// "1" is success and "0" shows the server message as a toast. "5" opens a logout
				// dialog whose confirm finishes all activities, and any other code is ignored.
				if (TextUtils.equals(res.getIsOk(), "1")) {
					// Each successful response sets a fresh adapter, replacing the list's
					// contents; an empty or null item list leaves the list unchanged.
					if (res.getItems() != null && res.getItems().size() > 0) {
						RunnerInfoAdapter runnerinfoAdapter = new RunnerInfoAdapter(
								AtyRunnerInfo.this, res.getItems());
						listview_runner.setAdapter(runnerinfoAdapter);
					}

				} else if (TextUtils.equals(res.getIsOk(), "0")) {
					ToastUtils.showToast(AtyRunnerInfo.this, res.getMsg());
				} else if (TextUtils.equals(res.getIsOk(), "5")) {
					LogoutDialog ld = new LogoutDialog(AtyRunnerInfo.this, res.getMsg());
					ld.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() { }
					});
					ld.show();
				}
			} else {
				ToastUtils.showToast(AtyRunnerInfo.this,
						getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();

		}

		protected void handleCancel(CResult result) {
			// Cancellation after the timeout goes through the same result handling, so the dialog
			// and timer are still cleaned up.
			handleResult(result);
		}

		// 超时后取消加载任务
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				// This cancel does not interrupt the work: onCancelled(result) then runs instead
				// of onPostExecute. It has no effect once the task is done.
				RunnerInfoTask.this.cancel(false);
			}

		}
	}
	
	/**
	 * Binds each FoodSpec to one row, with its code in the title view and its label in the value
	 * view. The list is kept as given, so getCount reads its current size.
	 */
	protected class RunnerInfoAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<FoodSpec> items;
		private Context mContext;

		public RunnerInfoAdapter(Context context, List<FoodSpec> items) {
			this.mContext = context;
			this.items = items;
			this.inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int i) {
			return this.items.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled row reuses the ViewHolder stored in its tag and skips the findViewById
			// lookups; a new row inflates the item layout and stores a holder in its tag.
			View itemView = convertView;
			ViewHolder holder = null;
			TextView titleView = null, valueView = null;
			if (itemView == null) {
				itemView = this.inflater.inflate(R.layout.aty_runner_info_item, null);
				titleView = (TextView) itemView.findViewById(R.id.tv_title);
				valueView = (TextView) itemView.findViewById(R.id.tv_value);
				holder = new ViewHolder(titleView, valueView);
				itemView.setTag(holder);

			} else {
				holder = (ViewHolder) itemView.getTag();
				titleView = holder.titleView;
				valueView = holder.valueView;
			}
			FoodSpec spec=items.get(position);
			titleView.setText(spec.getCode());
			valueView.setText(spec.getLabel());

			return itemView;

		}

		/**
		 * Caches a row's two text views so recycled rows can skip the lookups.
		 */
		class ViewHolder {
			TextView titleView = null, valueView = null;

			public ViewHolder(TextView titleView, TextView valueView) {
				this.titleView = titleView;
				this.valueView = valueView;
			}
		}
	}

}
