/*
 * Lets the user pick a zone, then a building, then a floor from lists fetched once at start-up,
 * and shows the chosen floor's image in a WebView. onCreate reads the factory id, initView wires
 * the clicks and sets up the WebView, and initData formats the request URL and starts
 * LoadExitsTask. On success, showResult stores the zone list and preloads the building and floor
 * lists. Each picker tap sets currentTaskId before opening a list dialog, and dispatcherChoiceItem
 * uses that id to decide which level the chosen item fills. The search button renders the chosen
 * floor's image URL as a small HTML page.
 */
package com.zentaria.iportal.safe.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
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
import com.zentaria.iportal.safe.bean.FireArea;
import com.zentaria.iportal.safe.bean.FireAreaGroup;
import com.zentaria.iportal.safe.bean.FireAreaPoint;
import com.zentaria.iportal.safe.bean.FireExitsBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtySafeProduceExits extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private TextView tv_area;
	private TextView tv_bulid;
	private TextView tv_floor;
	private LinearLayout ly_search;
	private WebView webview_exits;
	/**
	 * Read from the "FACTORYID" intent extra; it fills the last slot of the request URL.
	 */
	private String factoryId = "";
	/**
	 * Tells dispatcherChoiceItem which picker opened the dialog; it must be set before showDialog.
	 * At 0, no case matches and picks are ignored.
	 */
	private int currentTaskId = 0;
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;
	/**
	 * The three lists cascade: areaList comes from the server, while buildList and floorList are
	 * swapped out whenever a higher level is picked.
	 */
	private List<FireArea> areaList = new ArrayList<>();
	private List<FireAreaGroup> buildList = new ArrayList<>();
	private List<FireAreaPoint> floorList = new ArrayList<>();
	private WebSettings setting;
	/**
	 * Empty until a floor is picked, and reset whenever the zone or building changes, so search
	 * refuses a stale image.
	 */
	private String webUrl = "";
	ApiEndpoints UrlUtil = new ApiEndpoints();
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
		webview_exits.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// JavaScript is enabled above, so these named interfaces are removed from the view before
		// any page is loaded.
		webview_exits.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_exits.removeJavascriptInterface("accessibility");
		webview_exits.removeJavascriptInterface("accessibilityTraversal");

	}

	private void initData() {
		try {
			// Fills the endpoint template in order: the encoded device value, the platform
			// "Android", the encoded user id, the user type and the factory id.
			String url = String.format(UrlUtil.fireExitsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
							"Android",
							URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
							AppPrefs.userType(this),
							factoryId);
			// With no network the task never starts, so areaList stays empty and the zone dialog
			// opens with no items.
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

	/**
	 * Callers pass one of the three lists; whatever the dialog reports as picked is routed to
	 * dispatcherChoiceItem.
	 */
	private void showDialog(Object obj) {
		List<?> list = (List<?>) obj;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object obj) {
				dispatcherChoiceItem(obj);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	/**
	 * Example: tapping the zone sets 11; picking zone X writes its name, replaces buildList with
	 * X's buildings, and blanks the building text, floor text and webUrl, so the lower levels must
	 * be picked again. An item of the wrong type is ignored.
	 */
	protected void dispatcherChoiceItem(Object obj) {
		switch (currentTaskId) {
		case req_maintype11:
			if (obj instanceof FireArea) {
				FireArea f = (FireArea) obj;
				tv_area.setText(f.getName());
				buildList = f.getBuildList();
				tv_bulid.setText("");
				tv_floor.setText("");
				webUrl = "";
			}
			break;
		case req_maintype12:
			if (obj instanceof FireAreaGroup) {
				FireAreaGroup f = (FireAreaGroup) obj;
				tv_bulid.setText(f.getName());
				floorList = f.getFloorList();
				tv_floor.setText("");
				webUrl = "";
			}
			break;
		case req_maintype13:
			if (obj instanceof FireAreaPoint) {
				FireAreaPoint f = (FireAreaPoint) obj;
				tv_floor.setText(f.getName());
				webUrl = f.getImageUrl();
			}
			break;

		default:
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
			// Search needs a floor picked since the last zone or building change.
			if(!webUrl.equals("")){
				if (webview_exits != null) {
					// Clearing history and cache stops the new page from stacking behind the
					// previous image or being served from cache.
					webview_exits.clearHistory();
					webview_exits.clearCache(true);
				}
				// The image URL is escaped so it cannot break out of the src attribute
				String html = 
						"<html><body>" +
						"<div>" +
						"<img style=\"width:100%;height:50%;margin-Top:25%;\" src=\"" + TextUtils.htmlEncode(webUrl) + "\"/>" +
						"</div></body></html>";
				webview_exits.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
			}else{
				ToastUtils.showToast(this, "请选择完成后再搜索", Toast.LENGTH_SHORT);
			}
			break;
		case R.id.tv_area:
			currentTaskId = req_maintype11;
			showDialog(areaList);
			break;
		case R.id.tv_bulid:
			// The building picker is gated on the zone label and the floor picker on the building
			// label. Because a zone pick blanks the building label, the floor stays blocked until
			// a new building is chosen.
			if(tv_area.getText().toString().equals("")){
				ToastUtils.showToast(this, "请先选择区", Toast.LENGTH_SHORT);
			}else{
				currentTaskId = req_maintype12;
				showDialog(buildList);
			}

			break;
		case R.id.tv_floor:
			if(tv_bulid.getText().toString().equals("")){
				ToastUtils.showToast(this, "请先选择栋", Toast.LENGTH_SHORT);
			}else{
				currentTaskId = req_maintype13;
				showDialog(floorList);
			}

			break;

		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Runs after super so the screen is dropped from the app's activity list once back
		// handling is done.
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			// cancel(false) does not interrupt the background work, so onLoadCancelled is called
			// directly to stop the timer and close the dialog before the screen goes.
			loadTask.cancel(false);
			loadTask.onLoadCancelled(null);
		}
		super.onDestroy();
	}

	class LoadExitsTask extends
	AsyncTask<String, Object, FireExitsBean> {

		LoadTimer timer;
		ProgressDialog progressDialog;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 * 1000 ms gives a ten-minute limit, ticking every 1000 ms.
			timer = new LoadTimer(600 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtySafeProduceExits.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so the dialog closes only through showResult, onLoadCancelled, the
			// timer or the screen's onDestroy.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected FireExitsBean doInBackground(String... params) {
			// params[0] is the URL formatted in initData.
			return parseResponse(params);
		}

		@Override
		protected void onPostExecute(FireExitsBean result) {
			showResult(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onCancelled(FireExitsBean result) {
			onLoadCancelled(result);
		}

		/**
		 * Result codes: "1" stores the lists, "5" offers to close every screen, any other code
		 * toasts the server message, and null toasts the generic server error.
		 */
		protected void showResult(FireExitsBean result) {
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					// On success with a non-empty zone list, buildList and floorList are preloaded
					// from the first zone and its first building. The labels stay empty, so the
					// pickers still require a zone first.
					if(result.getAreaList()!=null&&result.getAreaList().size()>0){
						areaList = result.getAreaList();
						if(areaList!=null&&areaList.size()>0){
							buildList = areaList.get(0).getBuildList();
							if(buildList!=null&&buildList.size()>0){
								floorList = buildList.get(0).getFloorList();
							}
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtySafeProduceExits.this, result.getMsg());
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

				} else {
					ToastUtils.showToast(AtySafeProduceExits.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtySafeProduceExits.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Shared cleanup for both onCancelled(result) and onDestroy.
		 */
		protected void onLoadCancelled(FireExitsBean result) {
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}

		protected FireExitsBean parseResponse(String... params) {
			String result = params[0];
			// An empty parameter yields null, which showResult reports as a server error.
			if (TextUtils.isEmpty(result)) {
				return null;
			}
			ResultParser resultParser = new ResultParser();
			FireExitsBean response = resultParser
					.parseProductSafetyExits(result);
			return response;
		}

		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599 after the first tick.
				Logger2.debug(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// On timeout the task is cancelled without interruption, so AsyncTask calls
				// onCancelled(result) instead of onPostExecute and a late result is dropped.
				LoadExitsTask.this.cancel(false);
			}
		}

	}

	/**
	 * Only passes progress to the default handler.
	 */
	public class ProgressChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}

}
