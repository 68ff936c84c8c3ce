/*
 * Lets the user pick an area, then a building, then a floor, and shows that floor's map image in a
 * WebView. On create it builds a request URL from the device and user parameters plus the factory
 * id, then starts a background task, or shows a network error dialog when offline. Each picker
 * click sets currentTaskId before opening a list dialog, and dispatcherChoiceItem reads that id to
 * decide which level the chosen item updates. Search only loads the map once a floor has supplied
 * webUrl.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.jieneng.FireExitsAreaBean;
import com.zentaria.iportal.bean.jieneng.FireExitsBean;
import com.zentaria.iportal.bean.jieneng.FireExitsFloorBean;
import com.zentaria.iportal.bean.jieneng.FireExitsbulidBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySafeProduceExits extends AtyBase implements OnClickListener {
	private Button       btn_back;
	private TextView     title;
	private TextView     tv_area, tv_bulid, tv_floor;
	private LinearLayout ly_search;
	private WebView      webview_exits;           // 地图
	private WebSettings  setting;

	/**
	 * Choices for the three dialogs. They start empty and are replaced by reference, from the load
	 * result or from the area or building the user picks.
	 */
	private List<FireExitsAreaBean>  areaList  = new ArrayList<FireExitsAreaBean>();
	private List<FireExitsbulidBean> buildList = new ArrayList<FireExitsbulidBean>();
	private List<FireExitsFloorBean> floorList = new ArrayList<FireExitsFloorBean>();

	/**
	 * Non-empty only after a floor is picked, and reset to "" whenever the area or building
	 * changes, so search works only with a complete selection.
	 */
	private String webUrl    = "";// 找到的地图url；
	private String factoryId = "";
	/** 请求的网络类型 **/
	private int    currentTaskId = 0;
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;

	UrlConfig UrlUtil=new UrlConfig();
	private LoadExitsTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_fire_exits);
		app.addActivity(this);
		factoryId = getIntent().getStringExtra("FACTORYID");
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_area = (TextView) findViewById(R.id.tv_area);
		tv_bulid = (TextView) findViewById(R.id.tv_bulid);
		tv_floor = (TextView) findViewById(R.id.tv_floor);
		ly_search = (LinearLayout) findViewById(R.id.ly_search);
		webview_exits = (WebView) findViewById(R.id.webview_exits);

		title.setText("楼层消防应急编组");
		btn_back.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		tv_bulid.setOnClickListener(this);
		tv_floor.setOnClickListener(this);
		ly_search.setOnClickListener(this);

		webview_exits.setWebViewClient(new WebViewClient());
		setting = webview_exits.getSettings();
		webview_exits.setWebChromeClient(new WebProgressClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);                        //support zoom
		setting.setDisplayZoomControls(false);                        //disable the buitIn zoom control
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);                                //support zoom
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);
		webview_exits.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_exits.removeJavascriptInterface("accessibility");
		webview_exits.removeJavascriptInterface("accessibilityTraversal");
	}

	/** 从网络上加载楼层 **/
	private void initData() {
		try {
			// Fills the fireExitsUrl template with five values in this order: the encoded
			// encrypted IMEI, "Android", the encoded user id, the user type and factoryId. The
			// order must match the template's placeholders.
			String url = String.format(UrlUtil.fireExitsUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this)),//imei
					"Android"
					, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),//loginName
					AppPrefs.userType(this),// userType
					factoryId);
			// When offline, no task starts and the three lists stay empty.
			if (getNetworkstate()) {
				loadTask = new LoadExitsTask();
				loadTask.execute(url);
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(this);
				dialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showDialog(Object dataset) {
		// The same dialog serves all three levels. It returns the picked item as an Object, and
		// the caller routes it through dispatcherChoiceItem.
		List list = (List) dataset;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object data) {
				dispatcherChoiceItem(data);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/** 通过不同的模块请求返回的下拉查询条件做处理 **/
	protected void dispatcherChoiceItem(Object data) {
		switch (currentTaskId) {
			case req_maintype11:
				// The instanceof check ignores a picked item whose type does not match the level
				// named by currentTaskId.
				if (data instanceof FireExitsAreaBean) {
					FireExitsAreaBean areaBean = (FireExitsAreaBean) data;
					tv_area.setText(areaBean.getAreaName());
					// floorList is not cleared here, but clearing the building text blocks the
					// floor picker until a new building is chosen.
					buildList = areaBean.getBuildList();
					tv_bulid.setText("");
					tv_floor.setText("");
					webUrl = "";
				}

				break;
			case req_maintype12:
				if (data instanceof FireExitsbulidBean) {
					FireExitsbulidBean buildBean = (FireExitsbulidBean) data;
					tv_bulid.setText(buildBean.getBulidName());
					floorList = buildBean.getFloorList();
					tv_floor.setText("");
					webUrl = "";
				}
				break;

			case req_maintype13:
				if (data instanceof FireExitsFloorBean) {
					FireExitsFloorBean floorBean = (FireExitsFloorBean) data;
					tv_floor.setText(floorBean.getFloorName());
					// Only a floor choice sets webUrl, which is what enables search.
					webUrl = floorBean.getSafetyMapUrl();
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.ly_search:
				if (!webUrl.equals("")) {
					if (webview_exits != null) {
						// Clears the previous page's history and cache before the new map is
						// loaded.
						webview_exits.clearHistory();
						webview_exits.clearCache(true);
					}

					/** 把图片放在webview上，嵌入html效果 **/
					String content = "<html><body><div><img style=\"width:100%;height:50%;margin-Top:25%;\" src=\"" + webUrl + "\"/>" + "</div></body></html>";
					webview_exits.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
				} else {
					ToastUtils.show(this, "请选择完成后再搜索", Toast.LENGTH_SHORT);
				}


				break;
			case R.id.tv_area:
				currentTaskId = req_maintype11;
				showDialog(areaList);
				break;
			case R.id.tv_bulid:
				// Gating uses the text shown in the fields, not the lists, so each level needs a
				// visible pick at the level above.
				if (tv_area.getText().toString().equals("")) {
					ToastUtils.show(this, "请先选择区", Toast.LENGTH_SHORT);
				} else {
					currentTaskId = req_maintype12;
					showDialog(buildList);
				}
				break;
			case R.id.tv_floor:
				if (tv_bulid.getText().toString().equals("")) {
					ToastUtils.show(this, "请先选择栋", Toast.LENGTH_SHORT);
				} else {
					currentTaskId = req_maintype13;
					showDialog(floorList);
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Drops this activity from the app's activity list after the default back handling.
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// cancel(false) does not interrupt running work. Calling onCancelled(null) directly stops
		// the timer and dismisses the progress dialog at once.
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask.onCancelled(null);
		}
		super.onDestroy();
	}

	public class WebProgressClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

	/** 请求安全进出楼层**/
	class LoadExitsTask extends AsyncTask<String, Void, FireExitsBean> {

		/**
		 * Both are created in onPreExecute and shared with onPostExecute, onCancelled and the
		 * timer's onFinish.
		 */
		ProgressDialog  progressDialog;
		ExitsTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 10 × 60 × 1000 = 600000 ms, a ten-minute limit with a tick every 1000 ms.
			timer = new ExitsTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtySafeProduceExits.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Non-cancelable, so only a result, a cancellation or the timer's expiry closes it.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected FireExitsBean doInBackground(String... params) {

			FireExitsBean fireExitsBean = null;
			if (!TextUtils.isEmpty(params[0])) {
				new ResultParser();
			}
			return fireExitsBean;
		}

		@Override
		protected void onPostExecute(FireExitsBean fireExits) {
			super.onPostExecute(fireExits);
			// Stopping the timer first keeps onFinish from later cancelling a task that has
			// already finished.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (fireExits != null) {
				// isOk "1" means success. "5" shows a logout dialog, other codes show the server
				// message, and a null bean shows the server_error string.
				if ("1".equals(fireExits.getIsOk())) {
					if (fireExits != null && fireExits.getAreaList() != null && fireExits.getAreaList().size() > 0) {
						areaList = fireExits.getAreaList();
						if (areaList != null && areaList.size() > 0) {
							// Pre-fills the building and floor lists from the first area and its
							// first building. The text fields stay empty, so the pickers still
							// require an area first.
							buildList = areaList.get(0).getBuildList();
							if (buildList != null && buildList.size() > 0) {
								floorList = buildList.get(0).getFloorList();
							}
						}
					}

				} else {
					if (TextUtils.equals(fireExits.getIsOk(), "5")) {
						LogoutDialog logoutDialog=new LogoutDialog(AtySafeProduceExits.this,fireExits.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming the logout dialog finishes every activity through
								// App. Cancel takes no action here.
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel() {

							}
						});
						logoutDialog.show();
					}else{
						ToastUtils.show(AtySafeProduceExits.this, fireExits.getMsg(), Toast.LENGTH_SHORT);
					}

				}
			} else {
				ToastUtils.show(AtySafeProduceExits.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(final FireExitsBean fireExits) {
			// Runs instead of onPostExecute after cancellation, doing the same cleanup without
			// touching the lists or showing messages.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		class ExitsTimeoutTimer extends CountDownTimer {

			/**
			 * @param millisInFuture
			 *         The number of millis in the future from the call to {@link #start()}
			 *         until the countdown is done and {@link #onFinish()} is called.
			 * @param countDownInterval
			 *         The interval along the way to receive {@link #onTick(long)} callbacks.
			 */
			public ExitsTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the whole seconds left, for example 599000 ms becomes 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// On timeout it closes the dialog and requests cancellation. Per AsyncTask, a
				// result that arrives later goes to onCancelled rather than onPostExecute.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				LoadExitsTask.this.cancel(false);
			}
		}
	}
}
