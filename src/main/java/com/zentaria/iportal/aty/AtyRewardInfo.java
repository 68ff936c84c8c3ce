/*
 * Shows a user's reward and penalty records for one calendar year and lets the user step between
 * years. Setup binds the views, sets the shown year to the current calendar year and starts a
 * background thread that builds a query URL and parses the reply. The thread reports back through
 * a Handler by message code, and the Handler fills the list, shows a no-data text or shows a
 * toast. A separate AsyncTask loads an optional floating entry for the menu item passed in the
 * Intent; clicking that entry either pops up a drop-down of menu entries or opens another screen.
 * The year buttons' tags act as a busy flag shared by the click handler and the Handler.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.RewardAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.RewardDetail;
import com.zentaria.iportal.bean.RewardInfoResult;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 奖惩信息
 *
 */
public class AtyRewardInfo extends AtyBase implements OnClickListener {
	private List<RewardDetail> list = new ArrayList<RewardDetail>();
	private Button btn_back;
	private Button btn_next;
	private Button btn_previous;
	private DisplayImageOptions options;
	private ImageView img_suspend;
	private TextView tv_year;
	private ListView listView1;
	private TextView title;
	private int currentYear;
	private int showYear;
	private TextView tv_no_data;
	private ProgressBar refresh_listview_progressbar;
	private boolean isShow = false;
	private String showType = "";
	private SuspendBean bean = new SuspendBean();
	private TextView tv_name_suspend;
	private GridViewItemInfo itemInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_reward_info_view);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
		// Must be read before initDataMore, which puts this item's menu ID into the URL; if the
		// extra is absent, the resulting exception is caught there and no floating entry appears.
		itemInfo =(GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// Built before initDataMore starts the task, because applySuspend uses these options when
		// it displays the floating icon.
		options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		initDataMore();
	}

	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_year = (TextView) findViewById(R.id.tv_year);
		tv_no_data = (TextView) findViewById(R.id.tv_no_data);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_next = (Button) findViewById(R.id.btn_next);
		btn_previous = (Button) findViewById(R.id.btn_previous);
		listView1 = (ListView) findViewById(R.id.listView1);
		refresh_listview_progressbar = (ProgressBar) findViewById(R.id.refresh_reward_progressbar);
		btn_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		btn_previous.setOnClickListener(this);
		// Tag 1 means idle. A click sets both tags to 2 while a year request runs, and further
		// next/previous clicks are ignored until handleMessage sets them back to 1.
		btn_next.setTag(1);
		btn_previous.setTag(1);
		refresh_listview_progressbar.setVisibility(View.GONE);
	}

	private void initData() {
		title.setText("奖惩信息");
		// currentYear is the upper limit for the next button, and showYear is the year actually
		// queried.
		currentYear = Calendar.getInstance().get(Calendar.YEAR);
		showYear = currentYear;
		tv_year.setText(showYear + "");

		if (getNetworkstate()) {
			refresh_listview_progressbar.setVisibility(View.VISIBLE);
			// The runnable reads showYear when it runs, so the year must be assigned before the
			// thread starts.
			new Thread(runnable).start();
		} else
			new NetworkErrorDialog(this).show();

	}

	/** 线程 */
	private Runnable runnable = new Runnable() {
		public void run() {
			try {
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				ApiEndpoints apiEndpoints = new ApiEndpoints();
				// The URL takes the user ID, the shown year and the current timestamp, each passed
				// through ParamEncoder and then URL-encoded, followed by a literal "1" and the
				// encrypted IMEI.
				String urlString = String.format(apiEndpoints.rewardInfoUrl,
						URLEncoder.encode(ParamEncoder.encode(getSysUserID())),
						URLEncoder.encode(ParamEncoder.encode(String.valueOf(showYear))),
						URLEncoder.encode(ParamEncoder.encode(sdf.format(System.currentTimeMillis()))), "1",
						URLEncoder.encode(AppUtil.getEncryptedImei(AtyRewardInfo.this)));

				ResultParser parser = new ResultParser();
				RewardInfoResult result = parser.parseRewardInfo(urlString);
				if (result == null) {
					// Code 3 with no object falls into the Handler's null branch and shows the
					// server-error toast.
					handler.sendEmptyMessage(3);
				} else {
					// Maps isOk to Handler codes: 1 fills the list, 2 shows the no-data text, 0
					// shows a toast, 5 shows a logout dialog, and any other value gives the
					// server-error code 3. A non-numeric isOk throws here and is only printed by
					// the catch below.
					int isOk = Integer.parseInt(result.getIsOk());
					if (isOk == 1) {
						Message msg = handler.obtainMessage(1, result);
						handler.sendMessage(msg);
					} else if (isOk == 2) {
						Message msg = handler.obtainMessage(2, result);
						handler.sendMessage(msg);
					} else if (isOk == 0) {
						Message msg = handler.obtainMessage(0, result);
						handler.sendMessage(msg);
					} else if (isOk == 5) {
						// Code 5 does not go through handleMessage. It is posted to the main
						// thread, hides the progress bar itself and offers a dialog whose confirm
						// finishes every activity the app has tracked.
						handler.post(new Runnable() {
							@Override
							public void run() {
								refresh_listview_progressbar.setVisibility(View.GONE);
								LogoutDialog dialog = new LogoutDialog(AtyRewardInfo.this, result.getMsg());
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
						handler.sendEmptyMessage(3);
					}

				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	};
	/** 信息处理 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			// The progress bar is hidden for every message before any branching, including the
			// null-result case.
			refresh_listview_progressbar.setVisibility(View.GONE);
			RewardInfoResult result = (RewardInfoResult) msg.obj;
			if (result == null) {
				ToastUtils.showToast(AtyRewardInfo.this, getResources().getString(R.string.server_error));
			} else {
				String errorMessage = result.getMsg();
				switch (msg.what) {
				case 0:
					tv_no_data.setVisibility(View.GONE);
					ToastUtils.showToast(AtyRewardInfo.this, errorMessage);
					listView1.setVisibility(View.GONE);
					break;
				case 1:
					tv_no_data.setVisibility(View.GONE);
					listView1.setVisibility(View.VISIBLE);
					// Replaces the field with the server's list, and a new adapter is created on
					// each successful load.
					list = result.getList();

					RewardAdapter adapter = new RewardAdapter(AtyRewardInfo.this, list, R.layout.reward_detail_item);
					listView1.setAdapter(adapter);
					break;
				case 2:
					tv_no_data.setVisibility(View.VISIBLE);
					tv_no_data.setText(errorMessage);
					listView1.setVisibility(View.GONE);
					break;
				case 3:
					ToastUtils.showToast(AtyRewardInfo.this, getResources().getString(R.string.server_error));
					break;

				default:
					break;
				}
				// Returns both year buttons to the idle tag so they accept clicks again once a
				// reply with a result has been handled.
				btn_next.setTag(1);
				btn_previous.setTag(1);
			}
		}

	};

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters this activity from the app's tracked list after the normal back handling
		// finishes it.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			onBackPressed();
			break;
		// 下一年
		case R.id.btn_next:
			if (btn_next.getTag().equals(1)) {
				// 当前年时禁止点击
				if (showYear < currentYear) {
					// The year and its label change before the network check, so when offline the
					// label shows the new year while only the error dialog appears.
					showYear++;
					tv_year.setText(showYear + "");

					if (getNetworkstate()) {
						refresh_listview_progressbar.setVisibility(View.VISIBLE);
						new Thread(runnable).start();
						btn_next.setTag(2);
						btn_previous.setTag(2);
					} else
						new NetworkErrorDialog(this).show();
				} else {
					Toast.makeText(this, "还没有到时间哦~", Toast.LENGTH_SHORT).show();
				}

			}
			break;
		// 上一年
		case R.id.btn_previous:
			if (btn_previous.getTag().equals(1)) {
				// Unlike next, previous has no lower bound, and the year decrements even when the
				// network check then fails.
				showYear--;
				tv_year.setText(showYear + "");

				if (getNetworkstate()) {
					refresh_listview_progressbar.setVisibility(View.VISIBLE);
					new Thread(runnable).start();
					btn_next.setTag(2);
					btn_previous.setTag(2);
				} else
					new NetworkErrorDialog(this).show();
			}
			break;
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;

		default:
			break;
		}
	}

	@Override
	public void onmygc() {
	}
	@SuppressLint("NewApi")
	private void toClass() {
		// Does nothing until applySuspend has set isShow. "TabList" opens a drop-down of
		// listSuspend anchored to whichever floating view is visible, preferring the icon.
		// "ToInfo" opens a web view for link type "W" or the configured class for "N".
		if (isShow) {
			if (showType.equals("TabList")) {
				if (listSuspend != null && listSuspend.size() > 0) {
					SuspendMenuPopup menu = new SuspendMenuPopup(this);
					menu.bindProvider(new SuspendMenuPopup.MenuProvider() {
						@Override
						public void onMenuClick(int action) {
						}

						@Override
						public List<SuspendMenuBean> getMenus() {
							return listSuspend;
						}
					});
					if (img_suspend.getVisibility() == View.VISIBLE) {
						menu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					} else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						menu.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}

				}
			} else if (showType.equals("ToInfo")) {
				// bean is the loaded SuspendBean only after a successful suspend request; before
				// that it is the default instance created with the field.
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(AtyRewardInfo.this, AtyWebView.class);
					// This local item shadows the field and carries only the flag, the name and
					// the URL for the web screen.
					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);
					startActivity(intent);
				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(AtyRewardInfo.this, bean.getAndroidClassName());
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);
						startActivity(intent);
					}
				}
			}
		}
	}
	/**
	 * Set only when the server returns a non-empty list; otherwise it stays null and the TabList
	 * drop-down is not shown.
	 */
	private List<SuspendMenuBean> listSuspend;
	
	private void initDataMore() {
		try {
			ApiEndpoints android = new ApiEndpoints();
			
			// The suspend URL takes the encrypted IMEI, the encrypted app version, the encrypted
			// user ID and the encoded menu ID of the item that opened this screen.
			String urlString = String.format(android.suspendUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyRewardInfo.this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyRewardInfo.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
					URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));

			if (getNetworkstate()) {
				new LoadSuspendTask().execute(urlString);
			} else
				new NetworkErrorDialog(this).show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	class LoadSuspendTask extends AsyncTask<String, Integer, SuspendBean> {
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * An empty URL returns null, which applySuspend ignores, so the floating entry stays
		 * hidden.
		 */
		protected SuspendBean doInBackground(String... params) {
			String urlString = params[0];

			// 检查URL
			if (TextUtils.isEmpty(urlString))
				return null;

			return new ResultParser().parseMoreList3(urlString);
		}

		protected void onPostExecute(SuspendBean result) {
			super.onPostExecute(result);
			applySuspend(result);
		}

		/**
		 * Runs on the main thread from onPostExecute. The entry is activated only when isOk is "1"
		 * and isShow is "Y", and an icon takes priority over a text name.
		 */
		protected void applySuspend(SuspendBean result) {
			if (result != null) {
				String isOk = result.getIsOk();
				if (TextUtils.equals(isOk, "1")) {
					// Stored as soon as isOk is "1", even if isShow is not "Y"; isShow then stays
					// false, so toClass ignores it.
					bean = result;
					if (result.getIsShow().equals("Y")) {
						showType = result.getShowType();
						isShow = true;
						if (!TextUtils.isEmpty(result.getIconName())) {
							img_suspend.setVisibility(View.VISIBLE);
							ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
							RelativeLayout.LayoutParams params = (LayoutParams) img_suspend.getLayoutParams();
							// Changes the right margin on the view's existing layout params object
							// in place.
							params.rightMargin = 25;
						} else if (!TextUtils.isEmpty(result.getName())) {
							tv_name_suspend.setVisibility(View.VISIBLE);
							tv_name_suspend.setText(result.getName());
							RelativeLayout.LayoutParams params = (LayoutParams) tv_name_suspend.getLayoutParams();
							params.rightMargin = 25;
						}
						
						// Keeps the previous listSuspend when the reply carries no entries.
						if (result.getList() != null && result.getList().size() > 0) {
							listSuspend = result.getList();
						}
					}
				}
			}

		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Cancellation with a result is passed to handleCancelled, which does nothing, so a
		 * cancelled load leaves the floating entry untouched.
		 */
		protected void onCancelled(SuspendBean result) {
			handleCancelled(result);
		}

		protected void handleCancelled(SuspendBean result) {
		}
	}
	
}
