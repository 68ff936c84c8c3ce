/*
 * Lets the user pick a dormitory area, building, floor and room type through chained list dialogs,
 * then shows the image for the chosen room type in a WebView. On create it builds a request URL
 * from the intent's area and dorm ids and the current user, and LoadPlanTask fetches the area tree
 * in the background. When that succeeds, the building, floor and type lists are filled from the
 * first entry at each level. Each selector click sets currentTaskId so that dispatcherChoiceItem
 * knows which level a picked item belongs to. The search button works only after a room type has
 * supplied webUrl.
 */
package com.zentaria.iportal.life.aty;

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
import com.zentaria.iportal.life.bean.BuildingBean;
import com.zentaria.iportal.life.bean.DormArea;
import com.zentaria.iportal.life.bean.DormFloor;
import com.zentaria.iportal.life.bean.DormRoomType;
import com.zentaria.iportal.life.bean.LifeDormitoryPlanBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 宿舍示意图
 *
 */
@SuppressLint({ "SetJavaScriptEnabled", "InlinedApi" })
public class AtyAreaLifeDormitoryPlan extends AtyBase implements View.OnClickListener  {

	private Button btn_back;
	private TextView title;
	private TextView tv_factory_or_room;//区域
	private TextView tv_ban_number;//楼号
	private TextView tv_floor_number;//楼层
	private TextView tv_ben_type;//房间
	private LinearLayout ll_factory_or_room;//区域
	private LinearLayout ll_ban_number;//楼号
	private LinearLayout ll_floor_number;//楼层
	private LinearLayout ll_ben_type;//房间
	private LinearLayout ly_search;//搜索
	private WebView webview_room;
	private WebSettings setting;
	
	// Both ids come from intent extras in onCreate and may be null if an extra is absent; they are
	// only encoded into the request URL.
	private String factoryId = "";//区域id
	private String dormId = "";//宿舍id

	// Records which selector opened the current dialog; it starts at 0, so a selection arriving
	// before any selector was clicked falls to the default branch and is ignored.
	private int currentTaskId = 0;
	public final int req_maintype11 = 11;
	public final int req_maintype12 = 12;
	public final int req_maintype13 = 13;
	public final int req_maintype14 = 14;
	
	// The four lists hold the cascade. After loading, the lower three are seeded from the first
	// area, building and floor, and a user choice at one level replaces the list for the level
	// below.
	private List<DormArea> areaList = new ArrayList<DormArea>();// 区域列表
	private List<BuildingBean> buildList = new ArrayList<BuildingBean>();;// 楼号列表
	private List<DormFloor> floorList = new ArrayList<DormFloor>() ;// 楼层列表
	private List<DormRoomType> typeList = new ArrayList<DormRoomType>();// 类型列表
	// Holds the image URL of the selected room type; it is reset to empty whenever a higher level
	// changes, and that empty value is what blocks the search button.
	private String webUrl = "";//网址
	private LoadPlanTask loadPlanTask;
	
	UrlConfig UrlUtil = new UrlConfig();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_area_life_dormitory_plan2);
		app.addActivity(this);
		
		factoryId = this.getIntent().getStringExtra("FACTORY_ID");
		dormId = this.getIntent().getStringExtra("DORM_ID");
		initView();
		initData();
	}

	@SuppressLint("NewApi")
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_factory_or_room = (TextView) findViewById(R.id.tv_factory_or_room);
		tv_ban_number = (TextView) findViewById(R.id.tv_ban_number);	
		tv_floor_number = (TextView) findViewById(R.id.tv_floor_number);	
		tv_ben_type = (TextView) findViewById(R.id.tv_ben_type);	

		ll_factory_or_room = (LinearLayout) findViewById(R.id.ll_factory_or_room);
		ll_ban_number = (LinearLayout) findViewById(R.id.ll_ban_number);
		ll_floor_number = (LinearLayout) findViewById(R.id.ll_floor_number);
		ll_ben_type = (LinearLayout) findViewById(R.id.ll_ben_type);
		ly_search = (LinearLayout) findViewById(R.id.ly_search);
		webview_room = (WebView) findViewById(R.id.webview_room);
		
		title.setText("宿舍功能示意图");
		btn_back.setOnClickListener(this);
		ll_factory_or_room.setOnClickListener(this);
		ll_ban_number.setOnClickListener(this);
		ll_floor_number.setOnClickListener(this);
		ll_ben_type.setOnClickListener(this);
		ly_search.setOnClickListener(this);
		
		webview_room.setWebViewClient(new WebViewClient());
		// Takes the settings object only after setWebViewClient, so page links stay inside this
		// WebView and are configured by the settings below.
		setting = webview_room.getSettings();
		webview_room.setWebChromeClient(new ProgressChromeClient());
		setting.setJavaScriptEnabled(true);
		setting.setBuiltInZoomControls(true);//支持缩放
		setting.setDisplayZoomControls(false);//隐藏缩放组件
		setting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		setting.setSupportZoom(true);
		// Wide viewport together with overview mode makes the page start fitted to the screen
		// width, while built-in zoom still lets the user pinch in.
		setting.setUseWideViewPort(true);//设置此属性，可任意比例缩放
		setting.setLoadWithOverviewMode(true);
		setting.setSupportMultipleWindows(true);
		setting.setRenderPriority(WebSettings.RenderPriority.HIGH);
		setting.setCacheMode(WebSettings.LOAD_NO_CACHE);
		
		// Removes the bridge objects that older system WebViews inject by default, so script in
		// the loaded page cannot call into them.
		webview_room.removeJavascriptInterface("searchBoxJavaBridge_");
		webview_room.removeJavascriptInterface("accessibility");
		webview_room.removeJavascriptInterface("accessibilityTraversal");
	}
	private void initData() {
		try {
			// The user id, area id and dorm id are each passed through ParamEncoder and then
			// URL-encoded; the user id fills two slots of the format, and the device id is
			// encrypted before encoding.
			String url = String.format(UrlUtil.dormPlanUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					"Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					AppPrefs.userType(this), URLEncoder.encode(ParamEncoder.encode(factoryId)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
					URLEncoder.encode(ParamEncoder.encode(dormId)));
			
			// Without a network the task never runs, so areaList stays empty and the area selector
			// opens an empty dialog.
			if (getNetworkstate()) {
				loadPlanTask = new LoadPlanTask();
				loadPlanTask.execute(url);
			} else {
				new NetworkErrorDialog(AtyAreaLifeDormitoryPlan.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	//显示列表
	private void showDialog(Object objType) {
		// Unchecked cast: every caller passes one of the four typed lists, which the dialog shows
		// as plain objects.
		List<Object> listType = (List<Object>) objType;
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(AtyAreaLifeDormitoryPlan.this, listType);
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
	
	protected void dispatcherChoiceItem(Object obj) {
		// The instanceof checks below guard against an item whose type does not match the level
		// named by currentTaskId; such an item changes nothing.
		switch (currentTaskId) {
		case req_maintype11://选择区域
			if (obj instanceof DormArea) {
				DormArea area = (DormArea) obj;
				tv_factory_or_room.setText(area.getName());
				// Choosing an area clears the building, floor and room labels, because the labels
				// below are what the click handlers test for emptiness, and the old choices no
				// longer belong to the new area.
				buildList = area.getBuildings();
				tv_ban_number.setText("");
				tv_floor_number.setText("");
				tv_ben_type.setText("");
				webUrl = "";
			}
			break;
		case req_maintype12://选择楼号
			if (obj instanceof BuildingBean) {
				BuildingBean din = (BuildingBean)obj;
				tv_ban_number.setText(din.getName());
				floorList = din.getFloors();
				tv_floor_number.setText("");
				tv_ben_type.setText("");
				webUrl = "";
			}
			break;
		case req_maintype13://楼层
			if (obj instanceof DormFloor) {
				DormFloor floor = (DormFloor)obj;
				typeList = floor.getTypes();
				tv_floor_number.setText(floor.getName());
				tv_ben_type.setText("");
				webUrl = "";
			}
			break;
		case req_maintype14://房间
			if (obj instanceof DormRoomType) {
				DormRoomType type = (DormRoomType)obj;
				tv_ben_type.setText(type.getName());
				// Only this branch sets a non-empty webUrl, so the search can run only after all
				// four levels are chosen.
				webUrl = type.getUrl();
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
		case R.id.ll_factory_or_room://区域
			currentTaskId = req_maintype11;
			showDialog(areaList);
			break;
		case R.id.ll_ban_number://楼号
			// Each selector is gated on the label one level up being filled: building needs area,
			// floor needs building, and room type needs floor.
			if (tv_factory_or_room.getText().toString().equals("")) {
				ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, "请先选择区域", Toast.LENGTH_SHORT);
				return;
			}
			currentTaskId = req_maintype12;
			showDialog(buildList);
			break;
		case R.id.ll_ben_type:
			if (tv_floor_number.getText().toString().equals("")) {
				ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, "请先选择楼层", Toast.LENGTH_SHORT);
				return;
			}
			currentTaskId = req_maintype14;
			showDialog(typeList);
			break;
		case R.id.ll_floor_number://楼层
			if (tv_ban_number.getText().toString().equals("")) {
				ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, "请先选择楼栋", Toast.LENGTH_SHORT);
				return;
			}
			currentTaskId = req_maintype13;
			showDialog(floorList);
			break;
		case R.id.ly_search:
			if (!webUrl.equals("")) {
				if (webview_room != null) {
					// History and cache are cleared before each search so the newly picked image
					// is fetched again instead of reusing the last one.
					webview_room.clearHistory();
					webview_room.clearCache(true);
				}
				// 把图片地址包进HTML页面，交给WebView显示
				String htmlStr = "<html><body><div><img style=\"width:100%;height:50%;margin-Top:25%;\" src=\"" + TextUtils.htmlEncode(webUrl) + "\"/></div></body></html>";
				webview_room.loadDataWithBaseURL(null, htmlStr, "text/html", "UTF-8", null);
			} else {
				ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, "请选择完成后再搜索", Toast.LENGTH_SHORT);
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Unregisters the activity from the app-wide list it joined in onCreate.
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		if (loadPlanTask != null) {
			// The task is cancelled and cleaned up directly here, so the timer stops and the
			// dialog is dismissed now rather than waiting for the AsyncTask callback. The fields
			// used by handleCancel already exist because execute runs onPreExecute before it
			// returns.
			loadPlanTask.cancel(true);
			loadPlanTask.handleCancel(null);
		}
		super.onDestroy();
	}

	class LoadPlanTask extends
			AsyncTask<String, Void, LifeDormitoryPlanBean> {
		ProgressDialog progressDialog;
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timeout is 10 * 60 * 1000 = 600000 ms (ten minutes), ticking once a second.
			timer = new TimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
			progressDialog = new ProgressDialog(AtyAreaLifeDormitoryPlan.this, ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			// A modal dialog that cannot be cancelled keeps the user from opening selectors while
			// the lists are still empty.
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		@Override
		protected LifeDormitoryPlanBean doInBackground(String... params) {
			return parseResponse(params);
		}

		@Override
		protected void onCancelled(LifeDormitoryPlanBean bean) {
			handleCancel(bean);
		}

		@Override
		protected void onPostExecute(LifeDormitoryPlanBean bean) {
			handleResult(bean);
		}

		
		protected LifeDormitoryPlanBean parseResponse(String... params){
			String url = params[0];
			// An empty URL yields null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url))
				return null;
			ResultParser parser = new ResultParser();
			return parser.parseDormMapList(url);
		}
		
		protected void handleResult(LifeDormitoryPlanBean bean){
			super.onPostExecute(bean);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}

			if (bean != null) {
				// Status "1" means success, "5" asks the user to confirm a logout, and any other
				// status shows the server's message.
				if ("1".equals(bean.getIsOk())) {
					if(bean.getDormAreaBean_list() != null && bean.getDormAreaBean_list().size() > 0){
						areaList = bean.getDormAreaBean_list();
						
						if (areaList != null && areaList.size() > 0) {
							// Seeds each lower list from the first entry of the level above and
							// stops at the first null or empty level. For example, if the first
							// building has no floors, floorList and typeList keep their previous
							// values.
							buildList = areaList.get(0).getBuildings();
							
							if (buildList != null && buildList.size() > 0) {
								floorList = buildList.get(0).getFloors();
								
								if (floorList != null && floorList.size() > 0) {
									typeList = floorList.get(0).getTypes();
								}
							}
						}
					}
				} else if (TextUtils.equals(bean.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyAreaLifeDormitoryPlan.this, bean.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							App.getInstance().logout();
						}

						@Override
						public void onCancel() {

						}
					});
					dialog.show();
				} else {
					ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, bean.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyAreaLifeDormitoryPlan.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		protected void handleCancel(LifeDormitoryPlanBean bean){
			// Runs both from onCancelled and directly from onDestroy, so it only stops the timer
			// and dismisses the dialog and touches no lists or views.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining whole seconds, for example 599 on the first tick.
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt the running request. When the request returns,
				// onCancelled(bean) runs instead of onPostExecute, so a late result is dropped and
				// the lists stay unchanged.
				LoadPlanTask.this.cancel(false);
			}
		}
	}
	public class ProgressChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Only defers to the default behaviour; progress is not shown anywhere.
			super.onProgressChanged(view, newProgress);
		}
	}
}
