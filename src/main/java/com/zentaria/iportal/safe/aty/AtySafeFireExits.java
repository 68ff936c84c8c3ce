/*
 * Lets the user pick an area, a building and a floor of one factory, then shows that floor's exit
 * image in a WebView. On create it builds a request string from the encrypted IMEI, the encoded
 * user id, the user type and the factory id from the intent. When the network is up, it passes
 * that string to a background task. The parsed result fills the area list and preloads the first
 * area's buildings and that building's floors. Each label opens a list dialog, and currentTaskId
 * routes the choice back to the right level. Picking a higher level clears the levels below it.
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
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
public class AtySafeFireExits extends AtyBase implements View.OnClickListener {

	private Button btn_back;
	private TextView title;
	private TextView tv_area;
	private TextView tv_bulid;
	private TextView tv_floor;
	private LinearLayout ly_search;
	private WebView webview_exits;
	private WebSettings setting;
	// Replaced in onCreate by the FACTORYID intent extra, which is null if the extra is absent; it
	// is the last value formatted into the request.
	private String factoryId = "";
	// Records which picker last opened the dialog: 0 until a label is tapped, then one of the
	// three req_maintype codes below. dispatcherChoiceItem switches on it.
	private int currentTaskId = 0;
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;
	// The lists cascade: areaList comes from the load result, buildList from the chosen area (or
	// the first area after loading), and floorList from the chosen building.
	private List<FireArea> areaList = new ArrayList<FireArea>();
	private List<FireAreaGroup> buildList = new ArrayList<FireAreaGroup>();
	private List<FireAreaPoint> floorList = new ArrayList<FireAreaPoint>();
	// Image URL of the chosen floor. Re-picking an area or building resets it to empty, so search
	// refuses until a floor is chosen again.
	private String webUrl = "";
	UrlConfig urlConfig = new UrlConfig();
	// Kept so onDestroy can cancel the load and close its progress dialog.
	private FireExitsLoadTask loadTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_safe_fire_exits);
		// Registers in the app's activity list; onBackPressed removes it again.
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
		title.setText("安全出口");
		btn_back.setOnClickListener(this);
		tv_area.setOnClickListener(this);
		tv_bulid.setOnClickListener(this);
		tv_floor.setOnClickListener(this);
		ly_search.setOnClickListener(this);

		// A plain WebViewClient keeps page navigations inside this WebView instead of handing them
		// to another app.
		webview_exits.setWebViewClient(new WebViewClient());

		setting = webview_exits.getSettings();
		webview_exits.setWebChromeClient(new ExitsChromeClient());
		// 允许JavaScript脚本运行
		setting.setJavaScriptEnabled(true);

		// 启用内置缩放，但不显示缩放控件
		setting.setBuiltInZoomControls(true);
		setting.setDisplayZoomControls(false);
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true); // 支持缩放
		// Wide viewport with overview mode lays the page out at its own width, then zooms out to
		// fit the screen.
		setting.setUseWideViewPort(true);
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		// Skips the cache so each load fetches the image again.
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// Removes these named JavaScript interfaces so page scripts cannot call them if the
		// WebView registered them.
		webview_exits.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_exits.removeJavascriptInterface("accessibility");
		webview_exits.removeJavascriptInterface("accessibilityTraversal");

	}

	private void initData() {
		String fireExits;
		try {
			// Placeholders are filled in order: URL-encoded encrypted IMEI, platform name,
			// URL-encoded encoded user id, user type, factory id. Any exception here is only
			// printed, and the lists stay empty.
			fireExits = String.format(urlConfig.fireExitsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android",
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())), AppPrefs.userType(this), factoryId);

			// Without a network the task never starts, so the pickers show empty lists.
			if (this.getNetworkstate()) {
				loadTask = new FireExitsLoadTask();
				loadTask.execute(fireExits);
			} else {

				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Each selected item comes back through dispatcherChoiceItem, which reads currentTaskId, so
	// callers set that field before calling.
	private void showDialog(Object result) {
		List<?> list = (List<?>) result;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

			@Override
			public void onItemSelected(Object obj) {
				dispatcherChoiceItem(obj);
			}

		});
		if (!dialog.isShowing())
			dialog.show();
	}

	// The instanceof checks ignore items of an unexpected type. Picking an area replaces buildList
	// and blanks building, floor and webUrl. Picking a building replaces floorList and blanks
	// floor and webUrl. Picking a floor sets webUrl, which enables search.
	protected void dispatcherChoiceItem(Object obj) {
		switch (currentTaskId) {
		case req_maintype11:
			if (obj instanceof FireArea) {
				FireArea area = (FireArea) obj;
				tv_area.setText(area.getAreaName());
				buildList = area.getBuildList();
				tv_bulid.setText("");
				tv_floor.setText("");
				webUrl = "";
			}

			break;
		case req_maintype12:
			if (obj instanceof FireAreaGroup) {
				FireAreaGroup fireAreaGroup = (FireAreaGroup) obj;
				tv_bulid.setText(fireAreaGroup.getBuildName());
				floorList = fireAreaGroup.getFloorList();
				tv_floor.setText("");
				webUrl = "";
			}

			break;
		case req_maintype13:
			if (obj instanceof FireAreaPoint) {
				FireAreaPoint point = (FireAreaPoint) obj;
				tv_floor.setText(point.getFloorName());
				webUrl = point.getImageUrl();
			}

			break;
		default:
			break;
		}
	}

	// onPreExecute starts a timeout timer and a blocking progress dialog, and doInBackground
	// parses the string. Then either onPostExecute or onCancelled stops the timer and closes the
	// dialog.
	class FireExitsLoadTask extends AsyncTask<String, Void, FireExitsBean> {

		ProgressDialog progressDialog;

		LoadTimeoutTimer countDownTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600 × 1000 ms = 600,000 ms, a ten-minute limit that ticks once per second.
			countDownTimer = new LoadTimeoutTimer(1000 * 600, 1000);
			countDownTimer.start();
			progressDialog = new ProgressDialog(AtySafeFireExits.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// Not cancelable, so only a result, a cancellation or the timeout closes it.
			progressDialog.setCancelable(false);

			progressDialog.show();
		}

		@Override
		protected FireExitsBean doInBackground(String... param) {
			return fetchFireExits(param);
		}

		@Override
		protected void onPostExecute(FireExitsBean entity) {
			handleResult(entity);
		}

		@Override
		protected void onCancelled(FireExitsBean entity) {
			handleCancel(entity);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Returns null for a null or empty string, which handleResult reports as a server error;
		 * otherwise returns whatever parseSafetyExits gives.
		 */
		protected FireExitsBean fetchFireExits(String... param) {
			FireExitsBean result = null;
			String json = param[0];

			if (TextUtils.isEmpty(json))
				return result;
			ResultParser parser = new ResultParser();
			result = parser.parseSafetyExits(json);
			return result;
		}

		protected void handleResult(FireExitsBean result) {
			super.onPostExecute(result);
			countDownTimer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();
			if (null != result) {
				// isOk "1" means success, "5" brings up a logout dialog, and any other value shows
				// the server's message.
				if ("1".equals(result.getIsOk())) {
					// 成功
					if (result.getAreaList() != null
							&& result.getAreaList().size() > 0) {
						areaList = result.getAreaList();
						if (areaList != null && areaList.size() > 0) {
							// Preloads the first area's buildings and the first building's floors.
							// Building and floor stay locked until an area is picked, which
							// replaces these lists.
							buildList = areaList.get(0).getBuildList();
							if (buildList != null && buildList.size() > 0) {
								floorList = buildList.get(0).getFloorList();
							}
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtySafeFireExits.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirm closes every registered activity; cancel leaves this screen
							// open.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					// 请求失败
					ToastUtils.show(AtySafeFireExits.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				// 请求失败
				ToastUtils.show(AtySafeFireExits.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);

			}
		}

		/**
		 * Shared by onCancelled and onDestroy; the result argument is not used.
		 */
		protected void handleCancel(FireExitsBean result) {
			countDownTimer.cancel();
			if (progressDialog.isShowing())
				progressDialog.dismiss();

		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs whole seconds left, e.g. 599,400 ms prints 599.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing())
					progressDialog.dismiss();
				// cancel(false) does not interrupt the background work; the task then ends through
				// onCancelled instead of onPostExecute.
				AtySafeFireExits.FireExitsLoadTask.this.cancel(false);
			}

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
			// Needs a floor to be picked, since only a floor selection sets webUrl.
			if(!webUrl.equals("")){
				if (webview_exits != null) {
					// Clears history and cache before loading so the new page replaces the
					// previous one.
					webview_exits.clearHistory();
					webview_exits.clearCache(true);
				}
				// 将所选楼层的安全出口图片包装成页面显示
				String url = "<html><body><div><img style=\"width:100%;height:50%;margin-Top:25%;\" src=\""
						+ webUrl + "\"/></div></body></html>";
				// With a null base URL the markup loads as given; the image URL goes straight into
				// the img src attribute.
				webview_exits.loadDataWithBaseURL(null, url, "text/html",
						"UTF-8", null);
			}else {
				ToastUtils.show(AtySafeFireExits.this, "请选择完成后再搜索",
						Toast.LENGTH_SHORT);
			}
			
			break;
		case R.id.tv_area:
			currentTaskId = req_maintype11;
			showDialog(areaList);
			break;
		case R.id.tv_bulid:
			// The building picker opens only once the area label holds text.
			if (tv_area.getText().toString().equals("")) {
				ToastUtils.show(AtySafeFireExits.this, "请先选择区", Toast.LENGTH_SHORT);
			} else {
				currentTaskId = req_maintype12;
				showDialog(buildList);
			}

			break;
		case R.id.tv_floor:
			// Likewise, the floor picker needs the building label to hold text.
			if (tv_bulid.getText().toString().equals("")) {
				ToastUtils.show(AtySafeFireExits.this, "请先选择栋", Toast.LENGTH_SHORT);
			} else {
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
		// Runs after super.onBackPressed, which by default finishes the activity.
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (loadTask != null) {
			// handleCancel is called directly so the timer stops and the progress dialog closes
			// right away, without waiting for onCancelled.
			loadTask.cancel(false);
			loadTask.handleCancel(null);
		}
		super.onDestroy();
	}

	// Only forwards progress to the base class.
	public class ExitsChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
		}
	}
}
