/*
 * Requests a user's fund record from a server and shows eleven of its values, or else a message
 * panel, while a separate request configures an optional floating icon or label. onCreate reads
 * the GridViewItemInfo extra, binds views and starts two AsyncTasks, one for each request. Both
 * URLs are built with String.format from UrlConfig templates whose arguments are AppUtil-encrypted
 * and then URL-encoded. FundsLoader starts a ten-minute TimeoutTimer that cancels the task if it
 * is still running. SuspendLoader writes bean, showType, isShow and list, and toClass reads them
 * when the floating icon or label is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyReservedFundsQueryBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.net.URLEncoder;
import java.util.List;

/**
 * 已预留公积金查询
 */
public class AtyReservedFundsQuery extends AtyBase implements View.OnClickListener {
	private DisplayImageOptions	options;
	private TextView			title;
	private Button				btn_back;
	private TextView			tv_01_funds, tv_02_funds, tv_03_funds, tv_04_funds, tv_05_funds, tv_06_funds, tv_07_funds,
			tv_08_funds, tv_09_funds, tv_10_funds, tv_11_funds;
	// 没有值提示
	private RelativeLayout		rlNoValue;
	private TextView			tvNoValue;
	// 显示内容
	private ScrollView			svValue;
	private TextView			tv_name_suspend;
	private ImageView			img_suspend;

	/**悬浮按钮*/
	private List<SuspendMenuBean> list;
	/**
	 * Stays false until SuspendLoader receives isOk "1" with isShow "Y", so taps before that point
	 * do nothing.
	 */
	private boolean				isShow	= false;
	private String				showType	= "";
	/**
	 * Starts non-null and is replaced by every response whose isOk is "1".
	 */
	private SuspendBean			bean	= new SuspendBean();

	private GridViewItemInfo	itemInfo;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reserved_funds_query);
		app = App.getInstance();
		app.addActivity(this);
		// Must be present: initView reads its menu name and initDataMore its menu ID.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");

		initView();
		initData();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		// The title view is looked up through the skin.support R class, not the app's own R.
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_01_funds = (TextView) findViewById(R.id.tv_01_funds);
		tv_02_funds = (TextView) findViewById(R.id.tv_02_funds);
		tv_03_funds = (TextView) findViewById(R.id.tv_03_funds);
		tv_04_funds = (TextView) findViewById(R.id.tv_04_funds);
		tv_05_funds = (TextView) findViewById(R.id.tv_05_funds);
		tv_06_funds = (TextView) findViewById(R.id.tv_06_funds);
		tv_07_funds = (TextView) findViewById(R.id.tv_07_funds);
		tv_08_funds = (TextView) findViewById(R.id.tv_08_funds);
		tv_09_funds = (TextView) findViewById(R.id.tv_09_funds);
		tv_10_funds = (TextView) findViewById(R.id.tv_10_funds);
		tv_11_funds = (TextView) findViewById(R.id.tv_11_funds);
		svValue = (ScrollView) findViewById(R.id.sv_value);
		rlNoValue = (RelativeLayout) findViewById(R.id.rl_no_value);
		tvNoValue = (TextView) findViewById(R.id.tv_no_value);

		title.setText(itemInfo.getMenuName());
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		// The single-argument URLEncoder.encode uses the platform default charset. Argument order
		// must match the placeholders in reservedFundsQueryUrl.
		String url = String.format(new UrlConfig().reservedFundsQueryUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(AppUtil.encrypt(app.getUserId())));
		FundsLoader loader = new FundsLoader();
		loader.execute(url);
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed finishes the activity, and App then drops its reference.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.tv_name_suspend:
			case R.id.img_suspend:
				toClass();
				break;
		}
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// Every branch depends on state set by SuspendLoader.applySuspend, so this is a no-op
		// until that response arrives.
		if (isShow) {
			if (showType.equals("TabList")) {
				// The popup is only built when applySuspend stored a non-empty list.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup popup = new SuspendMenuPopup(this);
					popup.bindProvider(new SuspendMenuPopup.MenuProvider() {

						@Override
						public void onMenuClick(int position) {

						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return list;
						}
					});
					// The icon is preferred as the anchor. If neither view is visible, the popup
					// is never shown.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, 80);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, 80);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// "W" opens AtyWebView with the button's name and link URL. "N" opens the activity
				// class supplied by the bean and passes its menu ID. Both set flag 1, and any
				// other link type does nothing.
				if (bean.getLinkType().equals("W")) {
					Intent intent3 = new Intent(AtyReservedFundsQuery.this, AtyWebView.class);
					GridViewItemInfo menuInfo3 = new GridViewItemInfo();
					menuInfo3.setFlag(1);
					menuInfo3.setMenuName(bean.getName());
					menuInfo3.setWebURL(bean.getLinkUrl());
					intent3.putExtra("itemInfo", menuInfo3);
					startActivity(intent3);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent3 = new Intent(AtyReservedFundsQuery.this, bean.getAndroidClassName());
						GridViewItemInfo menuInfo3 = new GridViewItemInfo();
						menuInfo3.setFlag(1);
						menuInfo3.setMenuID(bean.getMenuId());
						intent3.putExtra("itemInfo", menuInfo3);
						startActivity(intent3);
					}
				}
			}
		}
	}

	/**
	 * 请求悬浮按钮
	 */
	private void initDataMore() {
		// Arguments in placeholder order are encrypted IMEI, encrypted app version, encrypted uid
		// and encrypted menu ID, each URL-encoded.
		String path = String.format((new UrlConfig()).suspendMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder
				.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
				URLEncoder.encode(AppUtil.encrypt(itemInfo.getMenuID())));
		SuspendLoader suspendloader = new SuspendLoader();
		suspendloader.execute(path);
	}

	/**
	 * 悬浮按钮异步类
	 */
	class SuspendLoader extends AsyncTask<String, Integer, SuspendBean> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			// Runs on a background thread. The result is handed to applySuspend on the main
			// thread.
			return fetchSuspend(params);
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			applySuspend(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(SuspendBean result) {
			// On cancellation the result goes to this empty hook, and the views are left
			// untouched.
			onCancelledBean(result);
		}

		protected void onCancelledBean(SuspendBean result) {

		}

		protected SuspendBean fetchSuspend(String... params) {
			String url = params[0];
			// An empty URL yields null, which applySuspend ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			return new ResultParser().parseMoreList3(url);
		}

		protected void applySuspend(SuspendBean result) {
			super.onPostExecute(result);
			// Only isOk "1" changes state. bean is replaced even when isShow is not "Y", but
			// isShow then stays false.
			if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
				bean = result;
				if (result.getIsShow().equals("Y")) {
					showType = result.getShowType();
					isShow = true;
					// The icon takes precedence over the text name, so at most one of the two
					// views is made visible.
					if (!TextUtils.isEmpty(result.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
						((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
					} else if (!TextUtils.isEmpty(result.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(result.getName());
						((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
					}
					// An empty or missing list leaves list unchanged, and in that case the TabList
					// branch in toClass shows nothing.
					if (result.getList() != null && result.getList().size() > 0) {
						list = result.getList();
					}
				}
			}
		}
	}

	class FundsLoader extends AsyncTask<String, Integer, AtyReservedFundsQueryBean> {
		/**
		 * Created in onPreExecute, which runs before any completion or cancellation callback, so
		 * it is non-null when those use it.
		 */
		TimeoutTimer	timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 × 60 × 1000 = 600000 ms, or ten minutes, with a log entry every second.
			timer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
			timer.start();
		}

		@Override
		protected AtyReservedFundsQueryBean doInBackground(String... params) {
			return fetchFunds(params);
		}

		@Override
		protected void onPostExecute(AtyReservedFundsQueryBean result) {
			applyFunds(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(AtyReservedFundsQueryBean result) {
			// When the task was cancelled, this runs instead of onPostExecute, so the UI keeps its
			// initial state and only the timer is stopped.
			cancelTimer(result);
		}

		protected void cancelTimer(AtyReservedFundsQueryBean result) {
			timer.cancel();
		}

		protected AtyReservedFundsQueryBean fetchFunds(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			return new ResultParser().getHousingFund(url);
		}

		protected void applyFunds(AtyReservedFundsQueryBean result) {
			super.onPostExecute(result);
			// Stopping the timer keeps its onFinish from cancelling a task that has already
			// completed.
			timer.cancel();
			if (result != null) {
				// "1" fills tv_01 to tv_11 in this fixed order. "5" shows a LogoutDialog whose
				// confirm finishes every activity through App. Any other code shows the server's
				// message in the no-value panel.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					rlNoValue.setVisibility(View.GONE);
					svValue.setVisibility(View.VISIBLE);
					tv_01_funds.setText(result.getFundStatus());
					tv_02_funds.setText(result.getFundPersonal());
					tv_03_funds.setText(result.getFundNo());
					tv_04_funds.setText(result.getFundStart());
					tv_05_funds.setText(result.getLoseDesc());
					tv_06_funds.setText(result.getPersonalRemark());
					tv_07_funds.setText(result.getIsCard());
					tv_08_funds.setText(result.getCardDesc());
					tv_09_funds.setText(result.getCardBank());
					tv_10_funds.setText(result.getBankCardNo());
					tv_11_funds.setText(result.getfCardRemark());
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyReservedFundsQuery.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {}
					});
					dialog.show();
				} else {
					rlNoValue.setVisibility(View.VISIBLE);
					svValue.setVisibility(View.GONE);
					tvNoValue.setText(result.getMsg());
				}
			} else {
				// A null result, from an empty URL or a null parser return, shows the server_error
				// string.
				rlNoValue.setVisibility(View.VISIBLE);
				svValue.setVisibility(View.GONE);
				tvNoValue.setText(getResources().getString(R.string.server_error));
			}
		}

		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running background work. It marks the task
				// cancelled, so its eventual result goes to onCancelled and not to applyFunds.
				FundsLoader.this.cancel(false);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division, so for example 599999 ms logs as 599 seconds.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}
		}
	}
}
