/*
 * Shows the signed-in user's contracts in a list and, when the server enables it, a floating
 * shortcut button in the title bar. onCreate starts two independent background requests:
 * ContractQueryTask fetches and parses the contract list, and SuspendInfoTask fetches the shortcut
 * settings. Each request's onPostExecute runs on the main thread and updates the views. The
 * contract request has a ten-minute countdown that cancels it; a cancelled request still reaches
 * onPostExecute through onCancelled. The shortcut settings are stored in isShow, showType, bean
 * and list, and toClass reads them when either shortcut view is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.ContractResult;
import com.zentaria.iportal.bean.ContractResultDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 合同查询
 */
public class AtyContractQuery extends AtyBase implements OnClickListener {
	private ListView lv_contract_query;
	private Button btn_back;
	private ProgressBar refresh_contract_query_progressbar;
	private ResultParser jsonAccount;
	/**
	 * Rebuilt on each successful response, with one map per contract keyed by the four names that
	 * the SimpleAdapter binds to row views.
	 */
	ArrayList<HashMap<String, Object>> mData;
	private TextView tv_contract_show_nomessage, title;
	private ContractResult contractResult;
	ContractQueryTask getContractInfoTask;
	private String url;
	private GridViewItemInfo itemInfo;
	private TextView tv_name_suspend;
	private ImageView img_suspend;
	private List<SuspendMenuBean> list;
	/**
	 * Stays false until SuspendInfoTask gets IsOk "1" with IsShow "Y", so toClass ignores taps
	 * until then.
	 */
	private boolean isShow = false;
	private String showType = "";
	/**
	 * Starts as an empty bean and is replaced by the server response, which holds the link type,
	 * URL, class and menu ID that toClass uses.
	 */
	private SuspendBean bean = new SuspendBean();
	private DisplayImageOptions options;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_contract_query);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		// initDataMore needs the menu ID from itemInfo, so itemInfo must be read before that call;
		// initData does not use it.
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra(
				"itemInfo");
		// options must exist before initDataMore runs, because the shortcut icon is loaded with it
		// once the response arrives.
		options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initData() {
		tv_contract_show_nomessage.setVisibility(View.GONE);
		// A new task is made on each call because an AsyncTask instance can only be executed once.
		getContractInfoTask = new ContractQueryTask();
		try {
			String encryptedCurrentTime = AppUtil.getEncryptedCurrentTime();
			String encryptedSysUserID = ParamEncoder.encode(getSysUserID());
			// The encrypted values are URL-encoded so the ciphertext can sit in the query string;
			// the third argument is the fixed value "1".
			url = String.format(new ApiEndpoints().contractQueryUrl,
					URLEncoder.encode(encryptedSysUserID),
					URLEncoder.encode(encryptedCurrentTime), "1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		} catch (Exception e) {
			e.printStackTrace();
			// If any encryption step throws, no request is sent, and hiding the spinner is the
			// only visible change.
			refresh_contract_query_progressbar.setVisibility(View.GONE);
			return;
		}
		if (getNetworkstate()) {
			getContractInfoTask.execute(url);
		} else {
			NetworkErrorDialog neDialog = new NetworkErrorDialog(this);
			neDialog.show();
		}
	}

	/** 初始化视图引用 */
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);

		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("合同查询");
		tv_contract_show_nomessage = (TextView) findViewById(R.id.tv_contract_show_nomessage);
		lv_contract_query = (ListView) findViewById(R.id.lv_contract_query);
		refresh_contract_query_progressbar = (ProgressBar) findViewById(R.id.refresh_contract_query_progressbar);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	/** 异步任务，用于读取合同查询数据 */
	@SuppressLint("NewApi")
	private class ContractQueryTask extends AsyncTask<String, Integer, ContractResult> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_contract_query.setVisibility(View.GONE);
			refresh_contract_query_progressbar.setVisibility(View.VISIBLE);

			// 10 * 60 * 1000 = 600000 ms, so the request is cancelled after ten minutes, with one
			// tick each second.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected void onPostExecute(ContractResult result) {
			super.onPostExecute(result);
			// Stops the countdown so it no longer logs or cancels once a result has been shown.
			timer.cancel();
			refresh_contract_query_progressbar.setVisibility(View.GONE);
			if (result != null) {
				// IsOk "1" means data, "5" means the session must end, and any other code shows
				// the server's message in place of the list.
				if (result.getIsOk().equals("1")) {
					mData = new ArrayList<HashMap<String, Object>>();
					List<ContractResultDetail> contractResultDetail = result
							.getContractResultDetail();
					if (contractResultDetail != null
							&& contractResultDetail.size() > 0) {
						for (int i = 0, size = contractResultDetail.size(); i < size; i++) {
							HashMap<String, Object> map = new HashMap<String, Object>();
							map.put("Contract_type", result
									.getContractResultDetail().get(i)
									.getContract_type());
							map.put("Legal_person", result
									.getContractResultDetail().get(i)
									.getLegal_person());
							map.put("StartTime", result
									.getContractResultDetail().get(i)
									.getStartTime());
							map.put("EndTime", result
									.getContractResultDetail().get(i)
									.getEndTime());
							mData.add(map);
						}
						// Keys and view IDs pair by position: Contract_type fills
						// tv_contract_value, and so on through EndTime into
						// tv_contract_enddate_value.
						SimpleAdapter mAdapter = new SimpleAdapter(
								AtyContractQuery.this,
								mData,
								R.layout.aty_contract_query_item,
								new String[] { "Contract_type",
										"Legal_person", "StartTime", "EndTime" },
								new int[] {
										R.id.tv_contract_value,
										R.id.tv_contract_people_value,
										R.id.tv_contract_startdate_value,
										R.id.tv_contract_enddate_value });
						lv_contract_query.setAdapter(mAdapter);
						lv_contract_query.setVisibility(View.VISIBLE);
					} else {
						// 无合同信息
						tv_contract_show_nomessage.setVisibility(View.VISIBLE);
						tv_contract_show_nomessage
								.setText(getString(R.string.no_contract_message));
						lv_contract_query.setVisibility(View.GONE);
					}
				} else if (result.getIsOk().equals("5")) {
					// 异常退出
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyContractQuery.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every registered activity; cancelling only
							// dismisses the dialog.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					lv_contract_query.setVisibility(View.GONE);
					tv_contract_show_nomessage.setText(result.getMsg());
					tv_contract_show_nomessage.setVisibility(View.VISIBLE);
				}
			} else {
				// A null result, for example from a cancelled or failed parse, shows the generic
				// server error text.
				tv_contract_show_nomessage.setVisibility(View.VISIBLE);
				tv_contract_show_nomessage
						.setText(getString(R.string.server_error));
				lv_contract_query.setVisibility(View.GONE);
			}
		}

		@Override
		protected void onCancelled(ContractResult result) {
			super.onCancelled(result);
			// With cancel(false) the background parse still finishes, and its result, or null, is
			// rendered here just like a normal completion.
			onPostExecute(result);
		}


		@Override
		protected ContractResult doInBackground(String... params) {
			// The parse runs off the main thread and is handed the full query URL; the result is
			// also kept in the contractResult field.
			jsonAccount = new ResultParser();
			contractResult = jsonAccount.parseContractInfo(params[0]);
			return contractResult;
		}

		TimeoutTimer timer;
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division logs whole seconds, for example 599999 ms left logs 599.
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// false lets doInBackground run to completion instead of interrupting it.
				ContractQueryTask.this.cancel(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The icon and the text label lead to the same action; only one of them is made visible.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		}
	}

	@Override
	public void onmygc() {
	}

	@SuppressLint("NewApi")
	private void toClass() {
		// Nothing happens unless the shortcut settings enabled the button; any showType other than
		// TabList or ToInfo is ignored.
		if (isShow) {
			if (showType.equals("TabList")) {
				// list is only assigned when the server sent a non-empty menu list, so an empty
				// list opens no popup.
				if (list != null && list.size() > 0) {
					SuspendMenuPopup suspendMenu = new SuspendMenuPopup(
							AtyContractQuery.this);
					suspendMenu
							.bindProvider(new SuspendMenuPopup.MenuProvider() {

								@Override
								public void onMenuClick(int position) {
								}

								@Override
								public List<SuspendMenuBean> getMenus() {
									return list;
								}
							});
					// The popup drops down under whichever shortcut view is visible, and the icon
					// is checked first.
					if (img_suspend.getVisibility() == View.VISIBLE) {
						suspendMenu.showAsDropDown(
								findViewById(R.id.img_suspend), 0, 0,
								Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						suspendMenu.showAsDropDown(
								findViewById(R.id.tv_name_suspend), 0, 0,
								Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				// to H5或class
				if (bean.getLinkType().equals("W")) {
					Intent toWeb = new Intent(AtyContractQuery.this,
							AtyWebView.class);
					GridViewItemInfo web = new GridViewItemInfo();
					web.setFlag(1);
					web.setMenuName(bean.getName());
					web.setWebURL(bean.getLinkUrl());
					toWeb.putExtra("itemInfo", web);
					startActivity(toWeb);
				} else if (bean.getLinkType().equals("N")) {
					// A missing class name means nothing is opened.
					if (bean.getAndroidClassName() != null) {
						Intent mIntent = new Intent(AtyContractQuery.this,
								bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						mIntent.putExtra("itemInfo", itemInfo);
						startActivity(mIntent);
					}
				}
			}
		}
	}

	/** 获取悬浮数据 */
	private void initDataMore() {
		try {
			String URL_SUSPEND = new ApiEndpoints().suspendUrl;
			// The arguments, in order, are the encrypted IMEI, the app version, the user ID and
			// the current menu ID, each URL-encoded.
			String url = String.format(URL_SUSPEND,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
			if (getNetworkstate()) {
				new SuspendInfoTask().execute(url);
			} else {
				NetworkErrorDialog neDialog = new NetworkErrorDialog(this);
				neDialog.show();
			}
		} catch (Exception e) {
			// Any exception, including one from a missing itemInfo, is swallowed, and the shortcut
			// stays hidden.
			e.printStackTrace();
		}
	}

	/** 读取悬浮按钮内容信息 */
	class SuspendInfoTask extends
	AsyncTask<String, Integer, SuspendBean> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			if (result != null) {
				// TextUtils.equals accepts a null IsOk, which makes the response count as not OK.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					bean = result;
					if (result.getIsShow().equals("Y")) {
						showType = result.getShowType();
						isShow = true;
						// An icon URL takes priority over the text name; with neither one, no
						// shortcut view is shown.
						if (!TextUtils.isEmpty(result.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(
									result.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
							// Changes the existing layout params object in place, setting a right
							// margin of 25 pixels.
							lp.rightMargin = 25;
						} else {
							if (!TextUtils.isEmpty(result.getName())) {
								tv_name_suspend.setVisibility(View.VISIBLE);
								tv_name_suspend.setText(result.getName());
								RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
								lp.rightMargin = 25;
							}
						}
						if (result.getList() != null
								&& result.getList().size() > 0) {
							// Otherwise list keeps its earlier value.
							list = result.getList();
						}
					}
				}
			}
		}

		@Override
		protected SuspendBean doInBackground(String... params) {
			String url = params[0];
			// An empty URL gives a null result, which onPostExecute ignores.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			ResultParser rParser=new ResultParser();
			return rParser.parseMoreList3(url);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * A cancelled settings request leaves the shortcut state unchanged.
		 */
		@Override
		protected void onCancelled(SuspendBean result) {
		}


	}
}
