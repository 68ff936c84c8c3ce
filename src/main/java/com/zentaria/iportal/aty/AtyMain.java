/*
 * Runs the app's main screen: a bottom tab bar whose cells come from a built-in JSON menu, with
 * one Fragment per cell. changeTab hides the previous fragment and adds or shows the chosen one in
 * a single transaction. onCreate runs the setup in order: receivers and EventBus, layout, an
 * optional location prompt, the tab list, routing driven by the launch intent, an account check,
 * and a background copy of face-model assets. The AMap client restarts on each resume and stops
 * after a good fix, writing the position to AppPrefs. Broadcasts and bus events refresh the unread
 * dot, rebuild tabs, show promo screens or prompt re-login; static helpers fetch employee photos
 * and delete files.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bumptech.glide.Glide;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppDataCleaner;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.bean.AppScreenInfoBean;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.CheckIS;
import com.zentaria.iportal.bean.CheckLoginResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FuncList;
import com.zentaria.iportal.bean.GetEmpPhotosBean;
import com.zentaria.iportal.bean.GetMsgOfNotReadFlagBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeUsurpScreenResult;
import com.zentaria.iportal.bean.IntegralSignInfo;
import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import com.zentaria.iportal.bean.ScreenBean;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportal.frg.FrgNotificationNew2;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.touch.Relocatable;
import com.zentaria.iportal.map.aty.AtyMapZZ;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.service.IportalUploadService;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BadgeUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ByteDownloader;
import com.zentaria.iportal.utils.ClickLogger;
import com.zentaria.iportal.utils.CodecUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.PinyinUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ColorTextView;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.IWebView;
import com.zentaria.iportal.view.IntegralSignDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.TermsAgreeDialog;
import com.zentaria.iportal.view.UsurpScreen;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.evvavio.utlis.TipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.cyvitor.silentliving.mvp.PresenterImpl;
import com.cyvitor.silentliving.utils.FileUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.io.File;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import skin.support.content.res.SkinCompatResources;

/**
 * Serves as click handler for the network banner and poster skip area, item listener for the tab
 * bar, AMap location listener, Relocatable target that can restart location, and MessageReceiver
 * for IM commands routed through ClientIoHandler.
 */
public class AtyMain extends AtyBase implements View.OnClickListener, AdapterView.OnItemClickListener,
		AMapLocationListener, Relocatable, MessageReceiver {

	/**
	 * Request code for the system Settings screen; onActivityResult matches this 0 to re-check the
	 * network once the user returns.
	 */
	private static final int Action_SETTING_RESULT = 0;

	/**
	 * Time of the last accepted Back press. It starts at 0, so the first press is always more than
	 * 2000 ms later and only shows the exit toast.
	 */
	private long mExitTime;
	private IWebView webview;
	private RelativeLayout framelayout_baping_4;
	private ImageView img_showPic, img_close;
	private FrameLayout framelayout_baping_6;
	private ColorTextView tv_up_commit;
	private FrameLayout welcome_framelayout;
	private ViewFlow viewFlow;
	private TextView home_poster_tx;
	private TextView tv_tiao;
	private LinearLayout home_poster_ly;
	private ImageView imgDefault;
	private View atymain_network_tv;
	private GridView gv_tab_bar;
	/**
	 * Stays null until initFrgList builds the tabs, which is why the receivers and bus handlers
	 * check it before calling notifyDataSetChanged.
	 */
	private TabBarAdapter gridViewAdapter = null;
	private List<FuncList> funcList = new ArrayList<FuncList>();
	/**
	 * Kept index-aligned with list: entry i of both describes the same tab. changeTab may replace
	 * an entry with the instance the FragmentManager already holds under that tab's tag.
	 */
	private List<Fragment> frgList = new ArrayList<Fragment>();
	/**
	 * Tab menu entries parsed from the built-in JSON. Each initFrgList call replaces the list, and
	 * TabBarAdapter reads it directly for count, icons and titles.
	 */
	private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();
	/**
	 * Index of the highlighted tab. TabBarAdapter draws the cell at this index with the alternate
	 * icon and theme color. onCreate may seed it from the VALUE extra before the first changeTab.
	 */
	private int clickPosition = 0;
	private AMapLocationClient mlocationClient = null;
	private AMapLocationClientOption mLocationOption = null;

	/**
	 * Holds the AgreeTermsTask most recently started by checkServiceTerms.
	 */
	private AgreeTermsTask isAgreeServcieTerms = null;

	public static Bitmap SUCCESS_IMG = null;
	public static boolean IS_SUCCESS_IMG = false;
	private Button btn_setting;
	private ProgressBar pbRefresh;
	/**
	 * Set to the current time whenever RefreshMenuReceiver sees a menu refresh broadcast.
	 */
	private long refreshTime = 0;
	/**
	 * Vertical offset of the content area from the top of the screen, computed in
	 * onWindowFocusChanged and handed to FrgHome.setSelectedIndex when the user returns to the
	 * home tab.
	 */
	private int topHeight;
	private String typeId;
	private String selectId;

	/**
	 * Static, so it is shared by every instance of this activity. Each non-null navigator here is
	 * told about network changes and about menu refreshes that failed.
	 */
	public static List<IntentNavigator> iMessageReceiveCallbacks = new ArrayList<IntentNavigator>();
	private UnReadMessageReceiver unReadMessageReceiver;
	/**
	 * Fragment now on screen. The next changeTab hides it first, onResume restores its visibility
	 * hint, and onActivityResult forwards request codes 1, 4, 10 and 300 to it.
	 */
	private Fragment mCurrentFrgment;
	private String flag = "1";
	private ImageView img_bottom_icon, img_bottom_line;
	private ImageView ImageView01;

	/**
	 * Tab index from the previous changeTab. It starts at 0, so the first changeTab(0) does not
	 * count as a return to home and does not trigger the FrgHome refresh.
	 */
	private int lastIndex = 0;
	/**
	 * True until FrgHome has saved its view list after the user leaves tab 0. It is cleared after
	 * one save, so the save runs once per absence, and reset when tab 0 is shown again.
	 */
	private boolean isSaveState = true;
	private RefreshMenuReceiver receiver = null;
	private LogoutReceiver receiveLogoutReceiver = null;

	/**
	 * One LogoutDialog shared by showSong and AgreeTermsTask. It is created on first need and then
	 * has its text replaced. onPause and onDestroy dismiss it.
	 */
	private LogoutDialog dialog = null;
	/**
	 * Countdown for the welcome poster. BannerAdapter assigns a new timer each time a banner image
	 * or GIF finishes loading.
	 */
	private PosterCountDownTimer connectTimeOut1 = null;
	/**
	 * Set in onCreate to 40% of the real screen height, e.g. 2400 px gives 960.
	 */
	public static int max_height = 0;
	private boolean iscreate = true;
	private IntegralSignDialog check = null;
	/**
	 * Anonymous AtyGridView with an empty initData. In this file it is used by openMoudle to
	 * launch native modules through clickStartAty.
	 */
	private AtyGridView atyGridView;
	/**
	 * Intent extras MODULE, VALUE and ISWEB, copied here by openMoudle, which uses an empty string
	 * when an extra is missing.
	 */
	private String moudle = "", value = "", isWeb = "";
	private boolean isRefresh = false;
	/**
	 * Static unread-message flag that controls the red dot on the notification tab.
	 * UnReadMessageReceiver and getUnReadMessage write it; TabBarAdapter reads it.
	 */
	public static boolean mIsHaveMeeeage = false;
	/**
	 * Created while the activity is constructed on the main thread, so runnables posted to it run
	 * on the UI thread.
	 */
	private Handler handler1 = new Handler();
	/**
	 * Last promo list received by setUsurp2, kept so getAtyMain can show it again when the pocket
	 * load finishes.
	 */
	private AppScreenInfoBean appScreenInfoBean;

	/**
	 * Setup order matters here: the bus and receivers are registered before the layout, views are
	 * bound before initFrgList reads them, and the tab list exists before the intent routing
	 * selects a tab.
	 */
	@SuppressLint("NewApi")
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Logger2.debug("homeWorkPlace", "Atymain onCreate1");
		super.onCreate(savedInstanceState);

		if (app.getCurrentActivity() != null) {
			app.getCurrentActivity().finish();
		}
		// AtyGridView requires initData, so an empty override lets this instance be used just for
		// its launch helper.
		atyGridView = new AtyGridView() {
			@Override
			protected void initData() {
			}
		};
		mCurrentFrgment = null;
		Logger2.debug("homeWorkPlace", "Atymain onCreate2");

		// Registered before the rest of setup so events posted during startup reach the @Subscribe
		// methods below; onDestroy unregisters.
		EventBus.getDefault().register(this);
		registMsgReceiver();
		registerBoradcastForUnMessage();
		app.setCurrentActivity(this);

		AppUtil.getScreenSize(AtyMain.this);

		setContentView(R.layout.aty_main);

		// Asks only when the user has never declined the prompt (REFUSE_LOCATION is false) and
		// fine location is still denied.
		if (!AppPrefs.getPermissionBoolean("REFUSE_LOCATION")
				&& ContextCompat.checkSelfPermission(App.getInstance(),
						Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
			// 还未获得定位权限,并且没有拒绝过
			checkLocation();
		}
		AppPrefs.setWorkStation(mContext, false);

		// getRealMetrics includes the system bars. Below API 17 the metrics keep their zero
		// defaults, so max_height becomes 0.
		DisplayMetrics metrics = new DisplayMetrics();
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
		}

		int width = metrics.widthPixels;
		// Example: 2340 px real height × 0.4 = 936.0, cast to 936.
		max_height = (int) ((double) (metrics.heightPixels) * 0.4);

		initView();
		// With no AtyMain extra, the VALUE extra picks the starting tab, and a missing value means
		// tab 0. A value that is not numeric makes Integer.valueOf throw NumberFormatException.
		if (getIntent().getStringExtra("AtyMain") == null) {
			clickPosition = Integer
					.valueOf(getIntent().getStringExtra("VALUE") == null ? "0" : getIntent().getStringExtra("VALUE"));
		}

		// The progress bar and placeholder stay visible until changeTab hides them.
		showLoadProgress();

		// Builds the tabs and, except on the showNotification route, shows the tab at
		// clickPosition.
		initFrgList();
		// The showNotification route selects each tab whose class name contains FrgNotificationNew
		// and then runs openMoudle for it. With the built-in menu exactly one entry, the fourth,
		// matches.
		if (getIntent().getStringExtra("AtyMain") != null
				&& getIntent().getStringExtra("AtyMain").equals("showNotification")) {
			for (int i = 0; i < frgList.size(); i++) {
				if (list.get(i).getAndroidClass().contains("FrgNotificationNew")) {
					clickPosition = i;
					changeTab(clickPosition);
					openMoudle();
				}
			}

			Logger2.debug("homeWorkPlace", "showNotification " + clickPosition);
			// An alarm notification also opens the ringing dialog and passes the content extra
			// along.
			if (getIntent().getBooleanExtra("IS_ALARM", false)) {
				startActivity(new Intent(AtyMain.this, AtyAlarmRingDialog.class).putExtra("content", getIntent().getStringExtra("content")));
			}

		} else if(getIntent().getStringExtra("AtyMain") != null
				&& getIntent().getStringExtra("AtyMain").equals("LOAD")){
			Logger2.debug("homeWorkPlace", "LOAD");
		}
		else if(getIntent().getStringExtra("AtyMain") != null
				&& getIntent().getStringExtra("AtyMain").equals("REFRESH")){
			// The REFRESH route clears the first stored head-photo URL.
			AppPrefs.setHeadLivingOne("");
			Logger2.debug("homeWorkPlace", "REFRESH");
		}
		else if(getIntent().getStringExtra("AtyMain") != null
				&& getIntent().getStringExtra("AtyMain").equals("ATY_CIRCLE_MAIN")){
			// Forwards the VALUE bundle to the circle screen.
			startActivity(new Intent(AtyMain.this,AtyCircleMain1.class).putExtra("VALUE",getIntent().getBundleExtra("VALUE")));
		}

		// Starts the menu service, whose result comes back through the refreshMenuAction broadcast
		// handled by RefreshMenuReceiver.
		startService(new Intent(this, IportalMenuIntentService.class));

		// For a logged-in user whose stored type is "30565", all data is wiped and the login
		// selector opens; onBackPressed then finishes every activity, this one included.
		if (!TextUtils.isEmpty(app.getUserId())) {
			if (AppPrefs.userType(AtyMain.this).equals("30565")) {
				new AppDataCleaner(AtyMain.this, app).clearAllData();
				startActivity(new Intent(AtyMain.this, AtyLoginSelect.class));
				AtyMain.this.onBackPressed();
			}
		}

		// Static hook through which ClientIoHandler calls onReceiveMessage.
		ClientIoHandler.loginListener = this;

		startMapLocation();

		// Clears the app directory and records its path in App.appKey. Any exception is ignored,
		// and copyModel repeats both steps on the background thread.
		try {
			delete(FileUtils2.getAppDirectory(AtyMain.this, null).getAbsolutePath());
			App.appKey = FileUtils2.getAppDirectory(AtyMain.this, null).getAbsolutePath();
		} catch (Exception e) {
		}

		// Runs off the main thread; PresenterImpl.SeetaInit starts only after copyModel has
		// returned in the same thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				copyModel();
				PresenterImpl.SeetaInit();
			}
		}).start();

		// Account validity check; an invalid result sends the user to login and finishes this
		// activity.
		getCheck();

		startService(new Intent(this, IportalUploadService.class));
	}

	private void getCheck() {
		// Posts Account-CheckAccountValid for the current user. A null parse shows a server error.
		// IsOK "1" with Valid "0" logs the user out. Valid "1" changes nothing. Any other IsOK
		// value shows the server message.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("AccountId", App.getInstance().getUserId());
		params.put("Func", "Account-CheckAccountValid");

		RestClient.builder().setParams(params).setStringCallback(new com.zentaria.iportal.net.callback.StringCallback() {
			@Override
			public void onSuccess(String response) {
				String result = AppUtil.getResultField(response);
				Logger2.debug("AppTreatmentPeriod-GetApplyInfo", result);
				CheckIS checTime = JSON.parseObject(result, CheckIS.class);

				if (checTime == null) {
					ToastUtils.show(AtyMain.this, R.string.server_error);
					return;
				}
				if (checTime.getIsOK().equals("1")) {
					if (checTime.getValid().equals("0")) {

						// Shows the server's reason, opens login with the LOAD extra, then wipes
						// session data before this activity finishes.
						TipUtils.show(mContext,checTime.getMsg());

						Intent it = new Intent();
						it.setClass(AtyMain.this, AtyLogin.class);

						it.putExtra("AtyMain","LOAD");
						startActivity(it);

						//清除登录信息
						new AppDataCleaner(AtyMain.this, app).clearAllData();
						AppPrefs.setSignTime(AtyMain.this, "");
						AppPrefs.setChangeUser(AtyMain.this, true);
						// Stores the current version code after the wipe, together with the reset
						// sign time and changed-user flag.
						AppPrefs.setLastVersionCode(AtyMain.this, AppUtil.getAppVersionCode(AtyMain.this));

						AtyMain.this.finish();
					} else if (checTime.getValid().equals("1")) {

					}
				} else {
					ToastUtils.show(AtyMain.this,checTime.getMsg());
				}

			}
		}).setFailureCallback(new com.zentaria.iportal.net.callback.FailureCallback() {
			@Override
			public void onFailure() {
				ToastUtils.show(AtyMain.this.mContext, AtyMain.this.mContext.getResources().getString(R.string.server_error));
			}
		}).setErrorCallback(new com.zentaria.iportal.net.callback.ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				ToastUtils.show(AtyMain.this.mContext, msg);
			}
		}).builder().post();

	}

	/**
	 * 拷贝人脸模型文件到缓存目录
	 */
	public void copyModel() {

		// Empties the app directory first. When that delete succeeds, every isExists check below
		// finds nothing and all five model files are copied fresh from the assets.
		delete(FileUtils2.getAppDirectory(AtyMain.this,null).getAbsolutePath());

		File cacheDir = FileUtils2.getAppDirectory(AtyMain.this,null);

		String filePath = cacheDir.getAbsolutePath();
		Log.d("cacheDir", "" + filePath);
		// Publishes the directory path through App.appKey for code that reads the models.
		App.appKey = filePath;
		// Each asset is copied only when a file of the same name is absent from the directory.
		if (!FileUtils.isExists(filePath, "face_detector.csta")) {
			FileUtils.copyFromAsset(this, "face_detector.csta",
					new File(cacheDir + "/" + "face_detector.csta"), false);
		}

		if (!FileUtils.isExists(filePath, "face_landmarker_pts5.csta")) {
			FileUtils.copyFromAsset(this,
					"face_landmarker_pts5.csta",
					new File(cacheDir + "/" + "face_landmarker_pts5.csta"), false);
		}

		if (!FileUtils.isExists(filePath, "fas_first.csta")) {
			FileUtils.copyFromAsset(this, "fas_first.csta",
					new File(cacheDir + "/" + "fas_first.csta"), false);
		}


		if (!FileUtils.isExists(filePath, "fas_second.csta")) {
			FileUtils.copyFromAsset(this, "fas_second.csta",
					new File(cacheDir + "/" + "fas_second.csta"), false);
		}



		if (!FileUtils.isExists(filePath, "face_recognizer.csta")) {
			FileUtils.copyFromAsset(this, "face_recognizer.csta",
					new File(cacheDir + "/" + "face_recognizer.csta"), false);
		}

	}

	private void showLoadProgress() {

		// Undone by the last two statements of changeTab.
		pbRefresh.setVisibility(View.VISIBLE);
		imgDefault.setVisibility(View.VISIBLE);
	}

	private void dsaf() {
		// On Lollipop and later, clears the translucent flags, lays the content out behind the
		// status and navigation bars and makes both bars transparent. On KitKat it only ORs in
		// FLAG_TRANSLUCENT_STATUS, leaving the other window flags as they were.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			// 清除透明状态栏和透明导航栏flag
			window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
					| WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
			window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
					| View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
			// 增加能控制系统Bar背景的属性
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// 设置statusBar为透明
			window.setStatusBarColor(Color.TRANSPARENT);
			// 设置navigationBar为透明
			window.setNavigationBarColor(Color.TRANSPARENT);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
			localLayoutParams.flags = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags;

		}
	}

	/** Stops the location client and lets it go. */
	private void releaseLocation() {
		// The order is stop, unregister this listener, destroy, then null both fields. A second
		// call finds null and does nothing, and relocation() also does nothing until initMap
		// creates a new client.
		if (mlocationClient != null) {
			mlocationClient.stopLocation();
			mlocationClient.unRegisterLocationListener(this);
			mlocationClient.onDestroy();
			mlocationClient = null;
			mLocationOption = null;
		}
	}

	private void initMap() {
		// Runs on every onResume. Releasing first means there is never more than one client or
		// listener registration. The 2000 ms interval applies until onLocationChanged stops the
		// client after its first good fix. The cache is disabled so each fix is fresh.
		try {
			releaseLocation();
			mlocationClient = new AMapLocationClient(AtyMain.this);
			mLocationOption = new AMapLocationClientOption();
			// 设置定位监听
			mlocationClient.setLocationListener(this);
			// 设置为高精度定位模式
			mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
			// 设置定位间隔,单位毫秒
			mLocationOption.setInterval(2000);
			mLocationOption.setLocationCacheEnable(false);
			// 设置定位参数
			mlocationClient.setLocationOption(mLocationOption);
			// 启动定位
			mlocationClient.startLocation();
		} catch (Exception e1) {
			e1.printStackTrace();
		}

	}

	private void checkLocation() {
		// The positive button hands over to getLocationCheck. The negative button stores
		// REFUSE_LOCATION, so onCreate never shows this prompt again.
		new AlertDialog.Builder(this)
				.setMessage("是否要开启定位获取所在城市天气信息")
				.setPositiveButton("开启", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						AtyMain.this.getLocationCheck();
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						AppPrefs.setPermissionBoolean("REFUSE_LOCATION", true);
						dialog.dismiss();
					}
				}).create().show();
	}

	private void initView() {

		// Must run after setContentView; every later method relies on these fields being bound.
		framelayout_baping_4 = (RelativeLayout) findViewById(R.id.framelayout_baping_4);
		webview = (IWebView) findViewById(R.id.webview);
		img_showPic = (ImageView) findViewById(R.id.img_showPic);
		img_close = (ImageView) findViewById(R.id.img_close);
		framelayout_baping_6 = (FrameLayout) findViewById(R.id.framelayout_baping_6);
		tv_up_commit = (ColorTextView) findViewById(R.id.tv_up_commit);
		welcome_framelayout = (FrameLayout) findViewById(R.id.welcome_framelayout);
		viewFlow = (ViewFlow) findViewById(R.id.screen_viewflow);
		home_poster_tx = (TextView) findViewById(R.id.home_poster_tx);
		tv_tiao = (TextView) findViewById(R.id.tv_tiao);
		home_poster_ly = (LinearLayout) findViewById(R.id.home_poster_ly);
		home_poster_ly.setOnClickListener(this);

		imgDefault = (ImageView) findViewById(R.id.img_default);
		atymain_network_tv = findViewById(R.id.atymain_network_tv);

		atymain_network_tv.setOnClickListener(this);

		gv_tab_bar = (GridView) findViewById(R.id.gv_tab_bar);

		img_bottom_line = (ImageView) findViewById(R.id.img_bottom_line);

		img_bottom_icon = (ImageView) findViewById(R.id.img_bottom_icon);
		ImageView01 = (ImageView) findViewById(R.id.ImageView01);
		pbRefresh = (ProgressBar) findViewById(R.id.pb_refresh);

		// The page gets JavaScript, pop-up windows, file access, zoom and DOM and database
		// storage, with the HTTP cache bypassed through LOAD_NO_CACHE.
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setLoadsImagesAutomatically(true);
		webSettings.setAppCacheEnabled(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setDatabaseEnabled(true);
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Removes these three JavaScript interface names from the WebView so pages cannot call
		// them.
		webview.removeJavascriptInterface("searchBoxJavaBridge_");
		webview.removeJavascriptInterface("accessibility");
		webview.removeJavascriptInterface("accessibilityTraversal");

	}

	@Override
	public void onClick(View v) {
		// The network banner opens system Settings. A tap on the poster countdown area closes the
		// welcome overlay before its timer ends.
		switch (v.getId()) {
		case R.id.atymain_network_tv:
			launchAction_Setting();
			break;
		case R.id.home_poster_ly:
			welcome_framelayout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	private void launchAction_Setting() {
		startActivityForResult(new Intent(Settings.ACTION_SETTINGS), Action_SETTING_RESULT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Settings returning RESULT_OK re-reads the network state. Codes 1, 4, 10 and 300 go to
		// the fragment on screen. Code 20 comes from AtyVerifyPhone, and result 11 exits the app.
		// Other codes, such as 9000 from AtyMapZZ, are ignored.
		switch (requestCode) {
		case Action_SETTING_RESULT:
			if (resultCode == Activity.RESULT_OK) {
				onNetworkChangeEventHandler(getIntent(), getNetworkstate());
			}
			break;
		case 1:
		case 4:
		case 10:
		case 300:
			mCurrentFrgment.onActivityResult(requestCode, resultCode, data);
			break;

		case 20:
			if (resultCode == 11) {
				onBackPressed();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(final int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Double press to exit. A press at 10000 ms stores the time. A second press at 11500
			// ms (1500 ≤ 2000) exits; at 12500 ms it shows the toast again and restarts the
			// window.
			if ((System.currentTimeMillis() - mExitTime) > 2000) {

				Toast.makeText(this, "再按一次关闭爱口袋极速版", Toast.LENGTH_SHORT).show();
				mExitTime = System.currentTimeMillis();

			} else {
				// Before exiting, resets the sign-dialog flag, marks security as authorized and
				// stops location.
				AppPrefs.setSignDialog(this, false);
				AppPrefs.setSecurityAuthorized(this, true);
				releaseLocation();
				onBackPressed();
			}

			return true;
		} else if (keyCode == KeyEvent.KEYCODE_HOME) {
			releaseLocation();

			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {

		// Closes the floating view and finishes every app activity before the default Back
		// handling finishes this one.
		FloatingViewManager.getInstance().onClose();
		app.finishAllActivities();
		super.onBackPressed();
	}

	public void onNetworkChangeEventHandler(Intent intent, boolean networkState) {
		// Hides the offline banner when connected and shows it otherwise, then passes the intent
		// and state to each registered navigator.
		if (networkState == true) {
			atymain_network_tv.setVisibility(View.GONE);
		} else {
			atymain_network_tv.setVisibility(View.VISIBLE);
		}

		if (iMessageReceiveCallbacks != null && iMessageReceiveCallbacks.size() > 0) {
			for (IntentNavigator fr : iMessageReceiveCallbacks) {
				if (fr != null) {
					fr.navigateWithOption(intent, networkState);
				}
			}
		}

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		Logger2.debug(this.getClass(), "onSaveInstanceState");
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		Logger2.debug(this.getClass(), "onRestoreInstanceState");
	}

	@Override
	protected void onStart() {
		super.onStart();

		Logger2.debug("homeWorkPlace", "Atymain onStart");
	}

	@Override
	protected void onResume() {

		super.onResume();

		Logger2.debug("homeWorkPlace", "Atymain onResume  " + getIntent().getStringExtra("AtyMain"));

		// Restores the visibility hint on the fragment that was on screen when the activity
		// paused.
		if (mCurrentFrgment != null) {
			mCurrentFrgment.setUserVisibleHint(true);
		}

		// Rebuilds the location client so every return to this screen asks for a fresh position.
		initMap();


	}

	class UnReadMessageReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// The flag changes only once the tabs exist, so a broadcast that arrives earlier is
			// dropped. "Y" in any case sets unread; anything else, including a missing extra,
			// clears it.
			if (null != gridViewAdapter) {
				if("Y".equalsIgnoreCase(intent.getStringExtra("flag"))){
					mIsHaveMeeeage = true;
				}else {
					mIsHaveMeeeage = false;
				}
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	}

	class RefreshIconReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Only repaints the tab icons; it keeps no state of its own.
			if (null != gridViewAdapter) {
				gridViewAdapter.notifyDataSetChanged();
			}
		}
	}

	private void registerBoradcastForUnMessage() {
		// Listens for "android.push.new.unmessages"; onDestroy unregisters it.
		unReadMessageReceiver = new UnReadMessageReceiver();

		IntentFilter msgReceiveFilter = new IntentFilter();
		msgReceiveFilter.addAction("android.push.new.unmessages");
		registerReceiver(unReadMessageReceiver, msgReceiveFilter);

	}

	private void checkUserPermission() {
	}

	public void changeTab(int fragItem) {

		// Requests the unread flag asynchronously on every tab switch; the answer repaints the tab
		// bar when it arrives.
		getUnReadMessage();

		Logger2.debug("homeWorkPlace", "changeTab " + fragItem);
		clickPosition = fragItem;

		// Repaints now so the new clickPosition highlight appears at once.
		gridViewAdapter.notifyDataSetChanged();
		if (frgList != null) {

			// Reports the click with the tapped tab's menu ID.
			ClickLogger.reportInsClick("59955", "59961", list.get(fragItem).getMenuID());

			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ftction = fm.beginTransaction();
			if (mCurrentFrgment != null) {
				ftction.hide(mCurrentFrgment);

			}

			Fragment fragment = frgList.get(fragItem);
			mCurrentFrgment = fragment;
			// Coming back to home from another tab refreshes FrgHome and restores its position
			// using topHeight. Leaving home saves its view list, and isSaveState limits that to
			// once per absence.
			if (fragItem == 0) {
				if (fragItem != lastIndex && frgList.get(0) instanceof FrgHome) {
					((FrgHome) frgList.get(0)).refreshInTime();
					((FrgHome) frgList.get(0)).setSelectedIndex(topHeight);
				}
				isSaveState = true;
			} else {
				if (isSaveState && frgList.get(0) instanceof FrgHome) {
					((FrgHome) frgList.get(0)).saveViewList();
					isSaveState = false;
				}
			}
			lastIndex = fragItem;
			// Tags are class name plus index, e.g. "com.zentaria.iportal.frg.FrgWebView0" and
			// "…FrgWebView4", so the two web tabs never collide. A tagged fragment the manager
			// already holds, for example after initFrgList rebuilt frgList, is reused and written
			// back into frgList.
			if (!fragment.isAdded()) {
				if (fm.findFragmentByTag(fragment.getClass().getName() + fragItem) == null) {
					ftction.add(R.id.fl_fragment, fragment, fragment.getClass().getName() + fragItem);
				} else {
					mCurrentFrgment = fm.findFragmentByTag(fragment.getClass().getName() + fragItem);
					frgList.set(fragItem, mCurrentFrgment);
					ftction.show(mCurrentFrgment);
					mCurrentFrgment.setUserVisibleHint(true);
				}
			} else {
				// An already-added fragment is shown again; the notification tab also reloads its
				// messages with loadMsgMain(false).
				ftction.show(fragment);
				mCurrentFrgment.setUserVisibleHint(true);
				if (fragment instanceof FrgNotificationNew2) {
					((FrgNotificationNew2) fragment).loadMsgMain(false);
				}
			}
			// Allows the commit even after the activity state has been saved, accepting that the
			// change may not survive a restore.
			ftction.commitAllowingStateLoss();
		}

		pbRefresh.setVisibility(View.GONE);
		imgDefault.setVisibility(View.GONE);
	}

	private void startMapLocation() {
		// 如果是外面来的intent
		Intent intent = getIntent();
		// An external ACTION_VIEW intent is forwarded, with its data, to AtyMapZZ under request
		// code 9000.
		String action = intent.getAction();
		if (Intent.ACTION_VIEW.equals(action)) {
			startActivityForResult(
					new Intent(this, AtyMapZZ.class).setAction(action).setData(intent.getData()),
					9000);
		}
	}

	public static <T> ArrayList<T> jsonToArrayList(String json, Class<T> clazz) {
		// Parses in two steps because the erased type T cannot go into a TypeToken. The text
		// becomes a list of JsonObject, and each element is then converted to clazz. The json must
		// be non-null text holding a JSON array.
		Type type = new TypeToken<ArrayList<JsonObject>>() {
		}.getType();
		ArrayList<JsonObject> jsonObjects = new Gson().fromJson(json, type);

		ArrayList<T> arrayList = new ArrayList<>();
		for (JsonObject jsonObject : jsonObjects) {
			arrayList.add(new Gson().fromJson(jsonObject, clazz));
		}
		return arrayList;
	}

	private void initFrgList() {
		Logger2.debug("homeWorkPlace", "initFrgList" + clickPosition);
		// Starts with the plain bottom image. TabBarAdapter switches to the bottom line and icon
		// when it draws the AtySpeekNew entry.
		ImageView01.setVisibility(View.VISIBLE);
		img_bottom_icon.setVisibility(View.GONE);
		img_bottom_line.setVisibility(View.GONE);
		list = new ArrayList<GridViewItemInfo>();
		// Five built-in menu entries, in tab order, form the menu.
		List<GridViewItemInfo> tempList = new Gson().fromJson("[{\"colorId\":0,\"flag\":1,\"isClickable\":true,\"isWorkStation\":false,\"androidClass\":\"com.zentaria.iportal.frg.FrgWebView\",\"args\":\"\",\"groupId\":\"0\",\"iconName\":\"10001\",\"isLogin\":\"N\",\"isValidClk\":0,\"isValidate\":0,\"mark\":\"\",\"menuID\":\"10001\",\"menuName\":\"首页\",\"needUpdate\":\"0\",\"odr\":1,\"parentMenuId\":\"0\",\"tag\":\"\",\"type\":\"Native\",\"usrOdr\":-1,\"waterMark\":\"N\",\"webURL\":\"https://cdn.portal.example/h5page/singlepage/assets/staticSpeed/home.html\",\"baseObjId\":0},{\"colorId\":0,\"flag\":1,\"isClickable\":true,\"isWorkStation\":false,\"androidClass\":\"com.zentaria.iportal.frg.FrgAllFunctions\",\"args\":\"\",\"groupId\":\"0\",\"iconName\":\"10007\",\"isLogin\":\"N\",\"isValidClk\":0,\"isValidate\":0,\"mark\":\"\",\"menuID\":\"10007\",\"menuName\":\"口袋应用\",\"needUpdate\":\"0\",\"odr\":2,\"parentMenuId\":\"0\",\"tag\":\"\",\"type\":\"Native\",\"usrOdr\":-1,\"waterMark\":\"N\",\"webURL\":\"\",\"baseObjId\":0},{\"colorId\":0,\"flag\":1,\"isClickable\":true,\"isWorkStation\":false,\"androidClass\":\"com.zentaria.iportal.aty.AtySpeekNew\\n\\n\\n\\n\",\"args\":\"\",\"groupId\":\"0\",\"iconName\":\"10215\",\"isLogin\":\"N\",\"isValidClk\":0,\"isValidate\":0,\"mark\":\"\",\"menuID\":\"10215\",\"menuName\":\"小小\",\"needUpdate\":\"0\",\"odr\":3,\"parentMenuId\":\"0\",\"tag\":\"\",\"type\":\"Native\",\"usrOdr\":-1,\"waterMark\":\"N\",\"webURL\":\"\",\"baseObjId\":0},{\"colorId\":0,\"flag\":1,\"isClickable\":true,\"isWorkStation\":false,\"androidClass\":\"com.zentaria.iportal.frg.FrgNotificationNew2\",\"args\":\"\",\"groupId\":\"0\",\"iconName\":\"10004\",\"isLogin\":\"N\",\"isValidClk\":0,\"isValidate\":0,\"mark\":\"\",\"menuID\":\"10004\",\"menuName\":\"消息\",\"needUpdate\":\"0\",\"odr\":4,\"parentMenuId\":\"0\",\"tag\":\"\",\"type\":\"Native\",\"usrOdr\":-1,\"waterMark\":\"N\",\"webURL\":\"\",\"baseObjId\":0},{\"colorId\":0,\"flag\":1,\"isClickable\":true,\"isWorkStation\":false,\"androidClass\":\"com.zentaria.iportal.frg.FrgWebView\",\"args\":\"\",\"groupId\":\"0\",\"iconName\":\"10002\",\"isLogin\":\"N\",\"isValidClk\":0,\"isValidate\":0,\"mark\":\"\",\"menuID\":\"10002\",\"menuName\":\"我的\",\"needUpdate\":\"0\",\"odr\":6,\"parentMenuId\":\"0\",\"tag\":\"\",\"type\":\"Native\",\"usrOdr\":-1,\"waterMark\":\"N\",\"webURL\":\"https://cdn.portal.example/h5page/singlepage/assets/staticSpeed/myPage.html\",\"baseObjId\":0}]".trim(),
				new TypeToken<List<GridViewItemInfo>>() {
				}.getType());
		if (tempList.size() > 0) {
			list.addAll(tempList);
			frgList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {

				Fragment fragment = null;

				try {
					// An entry whose class cannot be instantiated as a Fragment gets a plain
					// FrgBase. That is the case for the third entry, whose class name has trailing
					// newlines and names an activity.
					fragment = Fragment.instantiate(AtyMain.this, list.get(i).getAndroidClass());
				} catch (Exception e) {

					fragment = new FrgBase();
				}

				// Each fragment receives its entry's web URL, title and the full item under "url",
				// "title" and "itemInfo".
				Bundle bundle = new Bundle();
				bundle.putString("url", list.get(i).getWebURL());
				bundle.putString("title", list.get(i).getMenuName());
				bundle.putSerializable("itemInfo", list.get(i));

				fragment.setArguments(bundle);
				frgList.add(fragment);
			}

			Logger2.debug(list.toString());

			// One column per entry, so the built-in menu gives five columns.
			gv_tab_bar.setNumColumns(list.size());

			gridViewAdapter = new TabBarAdapter();
			gv_tab_bar.setAdapter(gridViewAdapter);
			gv_tab_bar.setOnItemClickListener(this);
			// The showNotification route picks its tab in onCreate, so no default tab is shown
			// here.
			if (getIntent().getStringExtra("AtyMain") != null
					&& getIntent().getStringExtra("AtyMain").equals("showNotification")) {
			} else {
				changeTab(clickPosition);
			}
		} else {
			// An empty menu restarts the menu service instead of building tabs.
			startService(new Intent(this, IportalMenuIntentService.class));
		}



	}

	private void registMsgReceiver() {
		// Two receivers: menu refresh results and forced logout. onDestroy unregisters both.
		IntentFilter filter = new IntentFilter("com.zentaria.iportal.refreshMenuAction");
		receiver = new RefreshMenuReceiver();
		registerReceiver(receiver, filter);

		IntentFilter logoutFilter = new IntentFilter("com.zentaria.iportal.logoutAction");
		receiveLogoutReceiver = new LogoutReceiver();
		registerReceiver(receiveLogoutReceiver, logoutFilter);
	}

	private void isUnlock() {
		// Runs only when a uid is stored; the one-element array is just a placeholder argument.
		if (!TextUtils.isEmpty(AppPrefs.uid(this))) {
			new CheckLoginTask().execute(new String[] { "" });
		}
	}

	private class RefreshMenuReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// SUCCESS true rebuilds the tabs, and outside the REFRESH launch route it also sets
			// isRefresh. SUCCESS false, or a missing extra, hands the intent to each navigator
			// through startWithoutHistory.
			if (intent.getAction().equals("com.zentaria.iportal.refreshMenuAction")) {// 刷新功能页面
				refreshTime = System.currentTimeMillis();
				boolean result = intent.getBooleanExtra("SUCCESS", false);
				Logger2.debug("homeWorkPlace", "REFRESH_MENU_ACTION " + result);
				if (result) {
					if (getIntent().getStringExtra("AtyMain") != null
							&& getIntent().getStringExtra("AtyMain").equals("REFRESH")) {
						initFrgList();
					} else {
						isRefresh = true;
						initFrgList();
					}



				} else {
					for (IntentNavigator fr : iMessageReceiveCallbacks) {
						if (fr != null) {
							fr.startWithoutHistory(intent);
						}
					}
				}
			}

			else if (intent.getAction().equals("com.zentaria.iportal.refreshIconAction")) {

				// Forwards an icon-refresh intent to each registered navigator.
				if (iMessageReceiveCallbacks != null && iMessageReceiveCallbacks.size() > 0) {
					for (IntentNavigator fr : iMessageReceiveCallbacks) {
						if (fr != null) {
							fr.startWithoutHistory(intent);
						}
					}
				}
			}

		}

	}

	private class LogoutReceiver extends BroadcastReceiver {
		@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
		@Override
		public void onReceive(Context context, Intent intent) {
			Logger2.debug("   msg    =======   imi" + intent.getAction());
			// Shows the logout prompt over whatever activity is current, not necessarily this one.
			// It returns early when there is none or it is destroyed; isDestroyed needs API 17,
			// hence the annotation.
			if (intent.getAction().equals("com.zentaria.iportal.logoutAction")) {
				Activity act = AppUtil.getCurrentActivity();
				if (act == null || act.isDestroyed()) {
					return;
				}
				LogoutDialog dialog = new LogoutDialog(act, "您的账号目前在其他设备登录,请重新登录或退出!");
				dialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {

					}
				});
				dialog.show();
			}
		}
	}

	@Override
	public void onStop() {
		Logger2.debug("homeWorkPlace", "Atymain onStop");
		super.onStop();

	}

	@Override
	protected void onPause() {
		Logger2.debug("homeWorkPlace", "Atymain onPause");
		super.onPause();
		// Dismisses the shared dialog so it is not left on screen while the activity is in the
		// background.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		Logger2.debug("homeWorkPlace", "Atymain onDestroy");
		// Reverses onCreate's registrations: three receivers, the EventBus subscription and the
		// location client. It also clears the WebView caches and pauses Glide requests through the
		// application context.
		if (unReadMessageReceiver != null) {
			unregisterReceiver(unReadMessageReceiver);
		}
		if (null != receiver) {
			unregisterReceiver(receiver);
		}
		if (null != receiveLogoutReceiver) {
			unregisterReceiver(receiveLogoutReceiver);
		}

		clearWebViewCache();

		if (dialog != null) {
			dialog.dismiss();
		}
		Glide.with(getApplicationContext()).pauseRequests();

		EventBus.getDefault().unregister(this);

		releaseLocation();

		super.onDestroy();
	}

	/**
	 * 清除ROM上WebView的缓存
	 */
	public void clearWebViewCache() {
		// Removes the two WebView database files, then deletes files/webcache and
		// cache/webviewCache when they exist.
		try {
			deleteDatabase("webview.db");
			deleteDatabase("webviewCache.db");
		} catch (Exception e) {
			e.printStackTrace();
		}

		String cacheDirPath = this.getFilesDir().getAbsolutePath() + "/webcache";
		File appCacheDir = new File(cacheDirPath);
		Log.e("Mainacitvity", "appCacheDir path=" + appCacheDir.getAbsolutePath());
		File webviewCacheDir = new File(this.getCacheDir().getAbsolutePath() + "/webviewCache");
		Log.e("Mainacitvity", "webviewCacheDir path=" + webviewCacheDir.getAbsolutePath());
		if (webviewCacheDir.exists()) {// 删除
			deleteFile(webviewCacheDir);
		}
		if (appCacheDir.exists()) {
			deleteFile(appCacheDir);
		}
	}

	/**
	 * 递归删除 文件/文件夹
	 * 
	 * @param file
	 */
	public void deleteFile(File file) {
		Log.i("Mainacitvity", "delete file path=" + file.getAbsolutePath());
		if (file.exists()) {
			if (file.isFile()) {
				file.delete();
			} else if (file.isDirectory()) {
				File files[] = file.listFiles();
				for (int i = 0; i < files.length; i++) {
					deleteFile(files[i]);
				}
			}
			file.delete();
		} else {
			Log.e("Mainacitvity", "delete file no exists " + file.getAbsolutePath());
		}
	}

	/**
	 * 设置角标
	 */
	public void setMessageCount(String messageCount) {

		// Parses the count, so a non-numeric string throws NumberFormatException. The badge gets
		// the raw value; a count at or below zero is stored as 0, e.g. "-3" gives a badge of -3
		// but a stored count of 0.
		final int mMessageCount = Integer.valueOf(messageCount);

		AppPrefs.setNewsCount(this, mMessageCount);
		BadgeUtil.setBadgeCount(this, mMessageCount);

		if (mMessageCount <= 0) {
			AppPrefs.setNewsCount(this, 0);
		}
	}

	@Subscribe
	public void checkLoginResult(CheckLoginResult result) {
		// IsOk "0" shows the message. IsOk "1" stores the profile fields and then acts on
		// nextAction: LOCK opens phone verification under code 20, WAIT opens the info form,
		// INVALID wipes data, restarts the menu service and opens login. Any other value does
		// nothing more.
		if (result == null) {
			return;
		} else {
			if (result.getIsOk().equals("0")) {
				ToastUtils.show(AtyMain.this, result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				AppPrefs.setUserName(this, result.getUserName());
				AppPrefs.setUserType(this, result.getRoleID());

				AppPrefs.setUserTelNum(this, result.getUserTelNum());
				AppPrefs.setUid(this, result.getUid());
				AppPrefs.setUserId(this, result.getUserNO());
				AppPrefs.setUserIdCard(this, result.getIdCard());

				if (result.getNextAction().equals("LOCK")) {
					startActivityForResult(new Intent(AtyMain.this, AtyVerifyPhone.class), 20);
				} else if (result.getNextAction().equals("WAIT")) {
					Intent intent = new Intent(AtyMain.this, AtyPerfectInfo.class);
					intent.putExtra("BOOLEAN", "HOME");
					startActivity(intent);
				} else if (result.getNextAction().equals("INVALID")) {
					new AppDataCleaner(this, app).clearAllData();

					// 启动获取菜单的服务
					startService(new Intent(AtyMain.this, IportalMenuIntentService.class));
					Intent intent = new Intent(AtyMain.this, AtyLogin.class);
					startActivity(intent);

				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

		// The AtySpeekNew entry never becomes the selected tab; its floating bottom icon opens the
		// activity instead. Tapping any tab but notifications broadcasts CLOSE_POP; tapping
		// notifications repaints the bar.
		if (!list.get(position).getAndroidClass().contains("AtySpeekNew")) {
			changeTab(position);
		}

		if (!list.get(position).getAndroidClass().contains("FrgNotificationNew2")) {
			sendBroadcast(new Intent("android.iportal.CLOSE_POP"));
		}

		if (list.get(position).getAndroidClass().contains("FrgNotificationNew2")) {
			gridViewAdapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		Rect rect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(rect);
		// Example: a visible frame top of 72 px and a content top of 0 give topHeight 72.
		topHeight = rect.top + getWindow().findViewById(android.R.id.content).getTop();
	}

	public String getTypeId() {
		return typeId;
	}

	public String getSelectId() {
		return selectId;
	}

	@Subscribe
	public void setUsurp2(AppScreenInfoBean appScreenInfoBean) {
		// Stores the promo list for getAtyMain before showing it.
		Logger2.debug("homeWorkPlace setUsurp2 ", "" + appScreenInfoBean.getList().size());
		this.appScreenInfoBean = appScreenInfoBean;
		showUsurp2(appScreenInfoBean);
	}

	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void showUsurp2(AppScreenInfoBean appScreenInfoBean) {
		Logger2.debug("homeWorkPlace showUsurp2 ", "" + appScreenInfoBean.getList().size());
		// Shows a UsurpScreen for each entry whose module type is "2", and skips showing once the
		// activity is destroyed. getList() must be non-null.
		if (appScreenInfoBean.getList().size() != 0) {
			for (int i = 0; i < appScreenInfoBean.getList().size(); i++) {
				AppScreenInfoBean.ListBean bean = appScreenInfoBean.getList().get(i);
				if (bean.getModuleType().equals("2")) {
					UsurpScreen screen = new UsurpScreen(this, bean);
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && !isDestroyed()) {
						screen.show();
					}
				}
			}
		}
	}

	@Subscribe
	@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
	public void getAtyMain(CloseEvent event) {
		// Shows the stored promo list again when the pocket load finishes, but only if that list
		// exists and its first entry has module type "6".
		if (event != null && event.flag.equals("pocket_load_finish") && appScreenInfoBean != null
				&& appScreenInfoBean.getList() != null && appScreenInfoBean.getList().size() != 0
				&& appScreenInfoBean.getList().get(0).getModuleType().equals("6")
				&& Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
			showUsurp2(appScreenInfoBean);
		}
	}

	private void show(List<AppScreenInfoBean.ListBean> newList) {
		// The side buffer equals the banner count, so every page is kept. The overlay becomes
		// visible at once, and PosterCountDownTimer.onFinish hides it again.
		viewFlow.setAdapter(new BannerAdapter(this, newList));
		viewFlow.setmSideBuffer(newList.size());
		CircleFlowIndicator indicator = (CircleFlowIndicator) findViewById(R.id.screen_viewflowindic);
		indicator.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		viewFlow.setFlowIndicator(indicator);
		viewFlow.setSelection(0);
		viewFlow.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {
			@Override
			public void onSwitched(View view, int position) {
			}
		});
		welcome_framelayout.setVisibility(View.VISIBLE);
	}

	public void sendup(String id, String desc) {
		// Posts a button-click record with AppId "1". Each callback branch re-enables
		// tv_up_commit. A success with IsOK "1" also hides framelayout_baping_4, and any parsed
		// reply shows the server message.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		final String func = new ApiEndpoints().buttonClickFunc;
		params.put("AccountId", App.getUid());
		params.put("User", App.getInstance().getUserId());
		new ApiEndpoints();
		params.put("AppId", "1");
		params.put("Id", id);
		params.put("ButtonDesc", desc);
		params.put("Func", func);
		RestClient.builder()
				.setParams(params)
				.setStringCallback(new com.zentaria.iportal.net.callback.StringCallback() {
					@Override
					public void onSuccess(String response) {
						String result = AppUtil.getResultField(response);
						Logger2.debug(func, result);
						BaseBean bean = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
						if (bean != null) {
							if ("1".equals(bean.getIsOK())) {
								tv_up_commit.setClickable(true);
								framelayout_baping_4.setVisibility(View.GONE);
								ToastUtils.show(mContext, bean.getMsg());
							} else {
								tv_up_commit.setClickable(true);
								ToastUtils.show(mContext, bean.getMsg());
							}
						} else {
							tv_up_commit.setClickable(true);
							ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
						}
					}
				})
				.setFailureCallback(new com.zentaria.iportal.net.callback.FailureCallback() {
					@Override
					public void onFailure() {
						tv_up_commit.setClickable(true);
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
					}
				})
				.setErrorCallback(new com.zentaria.iportal.net.callback.ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						tv_up_commit.setClickable(true);
						ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
					}
				})
				.builder()
				.post();
	}

	@Subscribe
	public void onRefreshMenu(String action) {
		// EventBus may deliver this on the posting thread, so the repaint is sent to handler1,
		// which runs it on the main thread. refreshMenuState starts the upload service instead.
		if (action.equals("com.zentaria.iportal.refreshIconAction")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					handler1.post(new Runnable() {
						@Override
						public void run() {
							if (null != gridViewAdapter) {
								gridViewAdapter.notifyDataSetChanged();
							}
						}
					});
				}
			}).start();
		} else if (action.equals("com.zentaria.iportal.refreshMenuState")) {
			startService(new Intent(this, IportalUploadService.class));
		}
	}

	@Subscribe
	public void showTabbar(Bundle bundle) {
		// Finds the tab through list.indexOf, so the item from the bundle must be equal under
		// GridViewItemInfo.equals to an entry in list. A non-empty SectionType is then passed on
		// as a HomeFirstItem event.
		GridViewItemInfo itemInfo = (GridViewItemInfo) bundle.getSerializable("itemInfo");
		clickPosition = list.indexOf(itemInfo);
		changeTab(clickPosition);
		if (bundle.getString("SectionType") != null && !TextUtils.isEmpty(bundle.getString("SectionType"))) {
			HomeFirstItem item = new HomeFirstItem();
			item.setSectionType(bundle.getString("SectionType"));
			EventBus.getDefault().post(item);
		}
	}

	private class TabBarAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Each cell is drawn entirely from list, clickPosition and mIsHaveMeeeage, so
			// notifyDataSetChanged is enough to update the highlight and the red dot.
			if (convertView == null) {
				convertView = LayoutInflater.from(AtyMain.this).inflate(R.layout.tab_bar_item, null);
			}
			ImageView img = (ImageView) convertView.findViewById(R.id.img_icon);
			TextView title = (TextView) convertView.findViewById(R.id.tv_title);
			ImageView iv_ic_red_dot_message = (ImageView) convertView.findViewById(R.id.iv_ic_red_dot_message);
			String url;
			// The selected cell uses the "alt_" icon name, e.g. iconName "10004" becomes
			// "alt_10004". Unselected cells use the plain name and gray text. The red dot appears
			// on the notification tab when mIsHaveMeeeage is set.
			if (position == clickPosition) {

				url = "alt_" + list.get(position).getIconName();
				title.setTextColor(SkinCompatResources.a().a(R.color.theme));

				if(list.get(position).getAndroidClass().contains("FrgNotificationNew2")){
					if(mIsHaveMeeeage){
						iv_ic_red_dot_message.setVisibility(View.VISIBLE);
					}else {
						iv_ic_red_dot_message.setVisibility(View.GONE);
					}
				}

			} else {
				if(list.get(position).getAndroidClass().contains("FrgNotificationNew2")){
					if(mIsHaveMeeeage){
						url = list.get(position).getIconName();
						iv_ic_red_dot_message.setVisibility(View.VISIBLE);
					}else{
						url =  list.get(position).getIconName();
						iv_ic_red_dot_message.setVisibility(View.GONE);
					}
				}else{
					url =  list.get(position).getIconName();
					iv_ic_red_dot_message.setVisibility(View.GONE);
				}

				title.setTextColor(SkinCompatResources.a().a(R.color.gray));

			}
			ImageLoader3.load(AtyMain.this, url, img);

			// For the AtySpeekNew entry the in-cell icon is hidden but keeps its space. The bottom
			// image is replaced by the line and the raised icon, which takes the same icon and
			// opens AtySpeekNew.
			if (list.get(position).getAndroidClass().contains("AtySpeekNew")) {

				img.setVisibility(View.INVISIBLE);
				ImageView01.setVisibility(View.GONE);
				img_bottom_line.setVisibility(View.VISIBLE);
				img_bottom_icon.setVisibility(View.VISIBLE);

				img_bottom_icon.setOnClickListener(new DebouncedClickListener() {

					@Override
					public void onDebouncedClick(View v) {

						// The screenshot is taken before the activity starts, so it captures this
						// screen.
						ScreenshotUtils.takeScreenshot(AtyMain.this);

						Intent intent = new Intent(AtyMain.this, AtySpeekNew.class);
						startActivity(intent);
						overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
					}
				});
				ImageLoader3.load(AtyMain.this, url, img_bottom_icon);
			} else {
				img.setVisibility(View.VISIBLE);
			}

			title.setText(list.get(position).getMenuName());

			return convertView;
		}

	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onLocationChanged(AMapLocation loc) {
		if (null != loc) {
			// Error code 0 means a usable fix. Any error, or a null location, blanks the cached
			// location JSON, and the client keeps running.
			if (loc.getErrorCode() == 0) {
				loc.getLocationType();
				loc.getAccuracy();
				AppPrefs.setProvince(this, loc.getProvince());
				if (loc.getCity() != null && !loc.getCity().equals("")) {
					String cityName = loc.getCity();
					AppPrefs.setCity(this, cityName);
					// Cuts at the last "市", e.g. "杭州市" becomes "杭州". The rest is converted to
					// lowercase pinyin, and the weather refresh event is posted only when that
					// result differs from the stored city.
					if (cityName.contains("市")) {
						cityName = cityName.substring(0, cityName.lastIndexOf("市"));
					}
					String weatherName = PinyinUtil.toPinyin(AtyMain.this, cityName, net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE);
					if (!weatherName.equals(AppPrefs.weatherCity(this))) {
						AppPrefs.setWeatherCity(this, weatherName);
						EventBus.getDefault().post("com.zentaria.iportal.refreshWeatherAction");// 城市变化时刷新天气
					}

				} else {
					AppPrefs.setCity(this, loc.getProvince());
				}
				AppPrefs.setDistrict(this, loc.getDistrict());
				AppPrefs.setLatitude(this, Double.toString(loc.getLatitude()));// 纬度
				AppPrefs.setLongitude(this, Double.toString(loc.getLongitude()));// 经度

				// 缓存位置
				try {

					// Caches a JSON snapshot of the address fields, coordinates, fix time and
					// location detail; any exception is printed and the snapshot is skipped.
					JSONObject jso = new JSONObject();

					jso.put("formattedAddress", loc.getAddress());
					jso.put("country", loc.getCountry());
					jso.put("province", loc.getProvince());
					jso.put("city", loc.getCity());
					jso.put("district", loc.getDistrict());
					jso.put("citycode", loc.getCityCode());
					jso.put("adcode", loc.getAdCode());
					jso.put("street", loc.getStreet());
					jso.put("number", loc.getStreetNum());
					jso.put("POIName", loc.getPoiName());

					jso.put("latitude", loc.getLatitude());
					jso.put("longitude", loc.getLongitude());

					// Formats the fix time with the device's default locale and time zone.
					SimpleDateFormat sdt = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
					jso.put("time", sdt.format(loc.getTime()));

					jso.put("LocationDetail", loc.getLocationDetail());

					AppPrefs.setLocationJson(this, jso.toString());
				} catch (Exception e) {
					e.printStackTrace();
				}

				// 停止定位
				mlocationClient.stopLocation();

			} else {
				// 清空位置信息
				AppPrefs.setLocationJson(this, "");
			}
		} else {
			// 清空位置信息
			AppPrefs.setLocationJson(this, "");
		}

		Logger2.debug("====== Location  gaode :" + AppPrefs.locationJson(this));
	}

	@Override
	public void onReceiveMessage(short cmd, String json) {
		// Command 201 marks the IM session as logged in; other commands are ignored.
		if (cmd == 201) {
			app.imLoggedIn = true;
		}
	}

	@Override
	public void onmygc() {

	}

	@Override
	public void relocation() {
		// Restarts the existing client; after releaseLocation it is null and this does nothing.
		if (mlocationClient != null) {
			mlocationClient.startLocation();
		}

	}

	private void showSong(String response) {

		// Reads GetSongScreenListResult. The Song menu flag is cleared when a response arrives and
		// set again on failure or a null response. IsOK "1" caches the response and opens the
		// first screen: "W" with a URL opens the web view, "N" with a loaded class opens that
		// activity. "5" shows the logout dialog; "2" only shows a toast.
		if (response != null) {

			// 重置菜单点击状态
			AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), false);

			HomeUsurpScreenResult usurp = new HomeUsurpScreenResult();
			JSONObject jobj;
			try {
				jobj = new JSONObject(response).getJSONObject("GetSongScreenListResult");
				usurp.setIsOk(jobj.getString("IsOK"));
				usurp.setMsg(jobj.getString("Msg"));

				List<ScreenBean> screenList = new ArrayList<ScreenBean>();
				JSONArray array = jobj.getJSONArray("List");
				for (int i = 0; i < array.length(); i++) {
					ScreenBean bean = new ScreenBean();
					JSONObject s = array.getJSONObject(i);
					bean.setLinkType(s.getString("LinkType"));
					bean.setModuleID(s.getString("ModuleId"));
					bean.setuRL(s.getString("Url"));

					// The Android class name is resolved through AppUtil.loadClass, and the "N"
					// branch needs a non-null result.
					bean.setAndroidClass(AppUtil.loadClass(s.getString("AndroidClassName")));
					screenList.add(bean);
				}
				usurp.setScreenList(screenList);

			} catch (JSONException e) {
				usurp = null;
				e.printStackTrace();
			}
			if (usurp != null && TextUtils.equals(usurp.getIsOk(), "1")) {// 成功
				//缓存
				AppPrefs.setMenuValue(AppContants.MenuKey.Song.toString(), response);

				if(usurp.getScreenList() !=null && usurp.getScreenList().size() !=0){
					if (usurp.getScreenList().get(0).getLinkType().equals("W")) {
						if (!usurp.getScreenList().get(0).getuRL().equals("")) {
							Intent webIntent = new Intent(this, AtyWebViewTBS.class);
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuName("爱口袋");
							webItem.setWebURL(usurp.getScreenList().get(0).getuRL());
							webIntent.putExtra("itemInfo", webItem);
							startActivity(webIntent);
						}
					} else if (usurp.getScreenList().get(0).getLinkType().equals("N")) {
						// 打开原生模块

						if(usurp.getScreenList().get(0).getAndroidClass()!=null){
							Intent webIntent = new Intent(this, usurp.getScreenList().get(0).getAndroidClass());
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuID(usurp.getScreenList().get(0).getModuleID());
							webIntent.putExtra("itemInfo", webItem);
							startActivity(webIntent);
						}

					}
				}

			} else if(TextUtils.equals(usurp.getIsOk(),"5")){
				if (dialog == null) {
					dialog = new LogoutDialog(AtyMain.this, usurp.getMsg());
				} else {
					dialog.setText(usurp.getMsg());
				}
				dialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {

					}

					@Override
					public void onCancel() {

					}
				});

				if (!dialog.isShowing()) {
					dialog.show();
				}
			}else if(TextUtils.equals(usurp.getIsOk(),"2")){
				ToastUtils.show(AtyMain.this,usurp.getMsg(),0);
			} else {// 失败
				//重置菜单点击状态
				AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), true);
				ToastUtils.show(AtyMain.this, usurp.getMsg(), 0);
			}
		} else {
			AppPrefs.setMenuBoolean(AppContants.MenuKey.Song.toString(), true);
		}
	}

	private void checkServiceTerms() {

		String mUserID = app.getUserId();

		try {

			// Both values are URL-encoded, the user id after ParamEncoder, and filled into
			// serviceTermsUrl in that order. Any exception is printed and no task starts.
			String mEncryptedID = URLEncoder.encode(ParamEncoder.encode(mUserID));

			String imei = AppUtil.getEncryptedImei(this);
			String encryptedImei = URLEncoder.encode(imei);
			String urls = String.format(new ApiEndpoints().serviceTermsUrl, mEncryptedID, encryptedImei);
			isAgreeServcieTerms = new AgreeTermsTask();
			isAgreeServcieTerms.execute(new String[] { urls });

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public class GifDataDownloader extends AsyncTask<String, Void, byte[]> {

		private static final String LOG_TAG = "GifDataDownloader";

		@Override
		protected byte[] doInBackground(String... params) {
			return downloadGif(params);
		}

		protected byte[] downloadGif(String... urls) {
			// Downloads the first URL. An OutOfMemoryError is logged and a null result is
			// returned; the caller's onPostExecute receives whatever comes back.
			String url = urls[0];
			byte[] data = null;
			if (url != null) {
				try {
					data = ByteDownloader.download(url);
				} catch (java.lang.OutOfMemoryError e) {
					Logger2.error(LOG_TAG, "GifDecode OOM: " + url + ":" + e);
				}
			}

			return data;
		}
	}

	class ViewHolder {
		/**
		 * Caches the still-image and GIF views of one banner cell so a reused cell does not look
		 * them up again.
		 */
		public ViewHolder(ImageView image, GifImageView gif) {
			imageView = image;
			gifImageView = gif;
		}

		ImageView imageView = null;
		GifImageView gifImageView;
	}

	protected class BannerAdapter extends BaseAdapter {
		private Context context;
		private List<AppScreenInfoBean.ListBean> items;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public BannerAdapter(Context context, List<AppScreenInfoBean.ListBean> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Loading, empty and failed images all use banner_default. ARGB_4444 uses two bytes
			// per pixel instead of four, and images fade in over 300 ms.
			Drawable drawable = context.getResources().getDrawable(R.drawable.banner_default);
			displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(drawable)
					.showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final AppScreenInfoBean.ListBean item = items.get(position);
			ViewHolder holder = null;
			ImageView imageView = null;
			GifImageView gifImageView = null;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_main_poster_screen_item, null);
				imageView = (ImageView) convertView.findViewById(R.id.imgView);
				gifImageView = (GifImageView) convertView.findViewById(R.id.gifImageView);
				holder = new ViewHolder(imageView, gifImageView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
				imageView = holder.imageView;
				gifImageView = holder.gifImageView;
			}

			// Both views get the same handler. Link type "W" opens the web view with the item's
			// URL; "N" with a class name loads that class through Class.forName and opens it with
			// the module ID.
			imageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(!StringUtils.isEmpty(item.getLinkType())){


						if (item.getLinkType().equals("W")) {

							Intent webIntent = new Intent(context, AtyWebViewTBS.class);
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuName("爱口袋");
							webItem.setWebURL(item.getUrl());
							webIntent.putExtra("itemInfo", webItem);
							context.startActivity(webIntent);
						}

						if (item.getLinkType().equals("N") && (item.getAndroidClass()!=null)) {

							Intent webIntent = null;
							try {
								webIntent = new Intent(context, Class.forName(item.getAndroidClass()));
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuID(item.getModuleId());
							webIntent.putExtra("itemInfo", webItem);
							context.startActivity(webIntent);
						}

					}

				}

			});

			gifImageView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					if(!StringUtils.isEmpty(item.getLinkType())){
						if (item.getLinkType().equals("W")) {

							Intent webIntent = new Intent(context, AtyWebViewTBS.class);
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuName("爱口袋");
							webItem.setWebURL(item.getUrl());
							webIntent.putExtra("itemInfo", webItem);
							context.startActivity(webIntent);

						}

						if (item.getLinkType().equals("N") && (item.getAndroidClass()!=null)) {

							Intent webIntent = null;
							try {
								webIntent = new Intent(context, Class.forName(item.getAndroidClass()));
							} catch (ClassNotFoundException e) {
								e.printStackTrace();
							}
							GridViewItemInfo webItem = new GridViewItemInfo();
							webItem.setFlag(1);
							webItem.setMenuID(item.getModuleId());
							webIntent.putExtra("itemInfo", webItem);
							context.startActivity(webIntent);

						}
					}

				}

			});

			// A URL ending in ".gif" is downloaded as raw bytes and played in the GifImageView.
			// Any other URL goes through the image loader.
			if (items.get(position).getShowUrl().endsWith(".gif")) {
				gifImageView.setVisibility(View.VISIBLE);
				imageView.setVisibility(View.GONE);
				final GifImageView gifImage = gifImageView;
				GifDataDownloader task = new GifDataDownloader() {
					@Override
					protected void onPostExecute(byte[] bytes) {
						showGif(bytes);
					}

					protected void showGif(byte[] gif_data) {
						if (gif_data != null) {
							gifImage.setBytes(gif_data);
							gifImage.startAnimation();
						}
						// The timer starts even when no GIF bytes arrived. Duration is in seconds
						// × 1050 ms, e.g. "5" gives 5250 ms, with ticks every 1000 ms.
						connectTimeOut1 = new PosterCountDownTimer(
								Integer.parseInt(items.get(position).getDuration()) * 1050, 1000);
						connectTimeOut1.start();
					}
				};
				task.execute(items.get(position).getShowUrl());
			} else {
				gifImageView.setVisibility(View.GONE);
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(items.get(position).getShowUrl(), imageView, displayOptions,
						new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {

							}

							@Override
							public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

							}

							@Override
							public void onLoadingComplete(String imageUri, View view, Bitmap bmp) {
								// Non-GIF banners start the same countdown once the image has
								// loaded; a failed load starts no timer.
								connectTimeOut1 = new PosterCountDownTimer(
										Integer.parseInt(items.get(position).getDuration()) * 1050, 1000);
								connectTimeOut1.start();
							}

							@Override
							public void onLoadingCancelled(String imageUri, View view) {

							}
						});
			}

			return convertView;
		}
	}

	class PosterCountDownTimer extends CountDownTimer {

		public PosterCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds left, e.g. 5250 ms shows "5" and 4250 ms shows "4", and reveals
			// the skip area.
			home_poster_tx.setText((millisUntilFinished / 1000) + "");
			tv_tiao.setVisibility(View.VISIBLE);
			home_poster_ly.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish() {
			welcome_framelayout.setVisibility(View.GONE);
		}
	}

	private class CheckLoginTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// The task is untyped, so the Object array is cast back to String[] before it reaches
			// requestLoginStatus.
			return requestLoginStatus((String[]) params);

		}

		@Override
		protected void onPostExecute(Object o) {
			onLoginStatusResult((CheckLoginResult) o);
		}

		public CheckLoginResult requestLoginStatus(String... params) {

			// Ten values fill checkAccountStatusUrl in order: uid, province, city, district,
			// longitude, latitude, IMEI, platform, device model and OS version. Each one is
			// encrypted or already encrypted, then URL-encoded.
			String url = String.format(new ApiEndpoints().checkAccountStatusUrl,
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(AtyMain.this))),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.province(AtyMain.this))),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.city(AtyMain.this))),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.district(AtyMain.this))),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.longitude(AtyMain.this))),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.latitude(AtyMain.this))),
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyMain.this)), URLEncoder.encode(AppUtil.encrypt("Android")),
					URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
					URLEncoder.encode(AppUtil.getEncryptedOsVersion()));
			ResultParser parser = new ResultParser();
			return parser.parseLoginResult(url, "CheckAccountStatusResult");
		}

		protected void onLoginStatusResult(CheckLoginResult result) {
			super.onPostExecute(result);

		}

	}

	private class NoticeLogTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			return submitNoticeLog((String[]) params);

		}

		@Override
		protected void onPostExecute(Object o) {
			onNoticeLogResult((CommonResult) o);
		}

		public CommonResult submitNoticeLog(String... params) {

			// Reports "1" when notifications are enabled for the app and "0" otherwise, with IMEI,
			// app version and uid in checkInsertNoticeLog order.
			String NotificationCode = CodecUtils.isNotificationEnabled(AtyMain.this) ? "1" : "0";

			String url = String.format(new ApiEndpoints().insertNoticeLogUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(AtyMain.this)),
					URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyMain.this)),
					URLEncoder.encode(AppUtil.encrypt(App.getUid())),
					URLEncoder.encode(AppUtil.encrypt(NotificationCode)));
			ResultParser parser = new ResultParser();
			return parser.getCommonResult(url, "InsertNoticeLogResult");
		}

		protected void onNoticeLogResult(CommonResult result) {
			super.onPostExecute(result);

		}

	}

	public abstract class DebouncedClickListener implements View.OnClickListener {

		private static final int MIN_CLICK_INTERVAL = 1000;
		private long lastClickTime;

		@Override
		public void onClick(View v) {
			// Ignored clicks do not move lastClickTime, so the gap counts from the last accepted
			// click. Clicks at 5000, 5400 and 6100 ms fire, skip and fire.
			long currentClickTime = System.currentTimeMillis();
			long elapsedTime = currentClickTime - lastClickTime;
			if (elapsedTime >= MIN_CLICK_INTERVAL) {
				lastClickTime = currentClickTime;
				onDebouncedClick(v);
			}
		}

		public abstract void onDebouncedClick(View v);

	}

	public class AgreeTermsTask extends AsyncTask {

		@Override
		protected Object doInBackground(Object... params) {
			// Fetches and parses the terms status from the URL that checkServiceTerms built.
			return requestAgreeTerms((String[]) params);

		}

		@SuppressLint("NewApi")
		@Override
		protected void onCancelled(Object obj) {
			// Even a cancelled task still processes whatever result it has, through
			// handleAgreeResult.
			handleCancelled((MalfeasanceAgreeBean) obj);
		}

		@Override
		protected void onPostExecute(Object o) {
			handleAgreeResult((MalfeasanceAgreeBean) o);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		public MalfeasanceAgreeBean requestAgreeTerms(String... params) {
			ResultParser parser = new ResultParser();
			return parser.parseMalfeasanceAgree(params[0]);
		}

		protected void handleAgreeResult(MalfeasanceAgreeBean result) {
			super.onPostExecute(result);
			// IsOk "0" shows the message, and "5" reuses the shared logout dialog. Any other value
			// shows the terms dialog when SignClause is "0", and otherwise records that the terms
			// are agreed. HasPaScreen "1" also shows the CompelDialog with the server's title, URL
			// and button text.
			if (result != null) {
				if (result.getIsOk().equals("0")) {
					ToastUtils.show(AtyMain.this, result.getMsg());
				} else {
					if (result.getIsOk().equals("5")) {
						if (dialog == null) {
							dialog = new LogoutDialog(AtyMain.this, result.getMsg());
						} else {
							dialog.setText(result.getMsg());
						}
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {

							}

							@Override
							public void onCancel() {

							}
						});

						if (!dialog.isShowing()) {
							dialog.show();
						}
					} else {
						// 弹出
						if (result.getSignClause().equals("0")) {
							TermsAgreeDialog aDialog = new TermsAgreeDialog(AtyMain.this, app.getUserId());
							aDialog.setCallback(new TermsAgreeDialog.TermsCallback() {
								@Override
								public void onAgree() {

								}

								@Override
								public void onDisagree() {

								}
							});
							aDialog.show();
						} else {
							AppPrefs.setAgreeServiceTerms(AtyMain.this, true);
						}
						if (result.getHasPaScreen().equals("1")) {
							CompelDialog cDialog = new CompelDialog(AtyMain.this, result.getShowTitle(), app.getUserName(),
									app.getUserId(), result.getContentUrl(), result.getButtonText(), result.getId());
							cDialog.setListener(new CompelDialog.CompelListener() {
								@Override
								public void onResult(boolean isSucc) {
								}
							});
							cDialog.show();
						}
					}

				}
			}

		}

		@SuppressLint("NewApi")
		protected void handleCancelled(MalfeasanceAgreeBean result) {
			super.onCancelled(result);
			handleAgreeResult(result);
		}


	}

	protected class IntegralSignTask extends AsyncTask {


		@Override
		protected Object doInBackground(Object... params) {
			return requestIntegralSign((String[]) params);

		}

		@Override
		protected void onPostExecute(Object obj) {
			handleIntegralSignResult((IntegralSignInfo) obj);
		}


		public IntegralSignInfo requestIntegralSign(String... params) {

			String url = null;
			// Encodes the user id and IMEI into integralSignUrl with action type 1. If encoding
			// throws, url stays null and is still passed to the parser.
			try {
				String keyparam = URLEncoder.encode(ParamEncoder.encode(app.getUserId()));
				int iactionType = 1;
				String imei = URLEncoder.encode(AppUtil.getEncryptedImei(AtyMain.this));
				url = String.format(new ApiEndpoints().integralSignUrl, keyparam,iactionType,imei);
			} catch (Exception e) {
				e.printStackTrace();
			}
			ResultParser parser = new ResultParser();
			return parser.parseIntegralSignInfo(url);
		}

		protected void handleIntegralSignResult(IntegralSignInfo result) {
			super.onPostExecute(result);

			if (result != null) {
				// IsOk "1" with IsSign "0" shows the sign dialog. Otherwise the current time is
				// stored as the sign time, e.g. "2024/01/05 08:30:00" in the yyyy/MM/dd HH:mm:ss
				// pattern.
				if (result.getIsOk().equals("1")) {
					if (result.getIsSign().equals("0")) {
						check = new IntegralSignDialog(AtyMain.this, result, 0);
						check.show();

					} else {
						DateUtils date = new DateUtils();
						AppPrefs.setSignTime(AtyMain.this, date.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));

					}

					// Built by concatenation into {"levelPicUrl":"…","namePicUrl":"…"}.
					String signJson = "{\"levelPicUrl\":\"" + result.getLevelPicUrl() + "\",\"namePicUrl\":\"" + result.getNamePicUrl() + "\"}";
					AppPrefs.setSignUrl(AtyMain.this, signJson);
				}

			}


		}
	}

	/**
	 * 获取未读消息的标识
	 */
	private void getUnReadMessage() {
		// ReadFlag "1" sets the unread flag and any other value clears it; the repaint goes
		// through runOnUiThread whatever thread delivers the callback. A parse exception clears
		// the flag without repainting, a failure is ignored and an error is only logged.
		WeakHashMap<String, Object> params = new WeakHashMap<>();
		params.put("UserNo", App.getInstance().getUserId());
		params.put("Func", "Message-GetMsgOfNotReadFlag");
		RestClient.builder()
				.setParams(params)
				.setStringCallback(new com.zentaria.iportal.net.callback.StringCallback() {
					@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
					@Override
					public void onSuccess(String response) {
						try {
							GetMsgOfNotReadFlagBean result = JSON.parseObject(AppUtil.getResultField(response), GetMsgOfNotReadFlagBean.class);

							if (result != null) {
								mIsHaveMeeeage = "1".equals(result.getReadFlag());//是否有未阅读消息
								AtyMain.this.runOnUiThread(new Runnable() {
									@Override
									public void run() {
										if (null != gridViewAdapter) {
											gridViewAdapter.notifyDataSetChanged();
										}
									}
								});
							}

						} catch (Exception e) {
							mIsHaveMeeeage = false;
						}
					}
				})
				.setFailureCallback(new com.zentaria.iportal.net.callback.FailureCallback() {
					@Override
					public void onFailure() {
					}
				})
				.setErrorCallback(new com.zentaria.iportal.net.callback.ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						Logger2.debug("homeWorkPlace", "code=" + code + " msg: " + msg);
					}
				})
				.builder()
				.post();
	}

	/**
	 * 移动打卡获取员工照片和比对阈值
	 */
	public static void mobileCardGetEmpPhotos(final boolean isCollect, String empNo, boolean isDeleteLocalImage) {
		// Clears cached face features and optionally the stored head photos, then requests
		// employee photos. An explicit empNo wins over the logged-in user id, and with neither
		// nothing is requested. Each outcome posts a download error or success CloseEvent, except
		// when a non-empty list arrives but no download condition holds.
		Log.d("ewrwe", "移动打卡获取用户照片，最多三张");
		try {
			PresenterImpl.trackingInfoLocal.name2feats.clear();
		} catch (Exception e) {

		}

		if (isDeleteLocalImage) {
			delete(AppContants.AppDirs.getMobileCardHeadDir());
		}

		if (!TextUtils.isEmpty(empNo) || (App.getInstance().getUserId() != null && !"".equals(App.getInstance().getUserId()))) {
			Log.d("ewrwe", "MobileCard-GetEmpPhotos: " + AppPrefs.menuCode(AppContants.MenuKey.UseAwxInterface.toString()));
			WeakHashMap<String, Object> params = new WeakHashMap<>();
			params.put("EmpNo", TextUtils.isEmpty(empNo) ? App.getInstance().getUserId() : empNo);
			params.put("Func", "MobileCard-GetEmpPhotos");
			RestClient.builder().setModuleName(null)
					.setApiId("YOUR_API_ID")
					.setParams(params)
					.setStringCallback(new com.zentaria.iportal.net.callback.StringCallback() {
						@Override
						public void onSuccess(String response) {
							final GetEmpPhotosBean photos = com.alibaba.fastjson.JSONObject.parseObject(AppUtil.getResultField(response), GetEmpPhotosBean.class);

							if (photos != null && "1".equals(photos.getIsOk())) {
								try {
									// Threshold "0.62" becomes 0.62f; a missing or non-numeric
									// value falls back to 0.7f.
									PresenterImpl.thresh = Float.parseFloat(photos.getThreshold());
								} catch (Exception e) {
									PresenterImpl.thresh = 0.7f;
								}

								if (photos.getList() == null || photos.getList().size() == 0) {
									EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadError"));
								} else {
									// Downloads happen when checkFace2 is true, when collecting,
									// or when NEED_RELOAD_HEAD is set; the work runs on a new
									// thread.
									if (FileUtils.checkFace2() || isCollect || AppPrefs.getAppBoolean("NEED_RELOAD_HEAD")) {
										new Thread(new Runnable() {
											@Override
											public void run() {
												AppContants.AppDirs.ensureMobileCardHeadDir();
												for (int i = 0; i < photos.getList().size(); i++) {

													String diskImgPath = AppContants.AppDirs.getMobileCardHeadPath("MobileCard_empPhoto_" + i);

													String empPhoto = photos.getList().get(i).getEmpPhoto();
													// The first three photo URLs are stored as
													// HeadLivingOne, Two and Three, and each photo is
													// saved as MobileCard_empPhoto_0, _1 and so on.
													if (0 == i) {
														AppPrefs.setHeadLivingOne(empPhoto);
													}
													if (1 == i) {
														AppPrefs.setHeadLivingTwo(empPhoto);
													}
													if (2 == i) {
														AppPrefs.setHeadLivingThree(empPhoto);
													}

													HttpUtil httpUtil = new HttpUtil();
													Bitmap bitmap = httpUtil.loadBitmap(empPhoto);

													if (null != bitmap) {
														// Each saved bitmap also deletes the head_obj output
														// and clears NEED_RELOAD_HEAD.
														FileUtils2.deleteFile(AppContants.AppDirs.getMobileCardOutPath("head_obj"));
														AppPrefs.setAppBoolean("NEED_RELOAD_HEAD", false);
														BitmapUtils.saveBitmap(bitmap, diskImgPath);
													}

												}
												// Posted after the loop even if some downloads
												// returned null.
												EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadSuccess"));
											}
										}).start();
									}
								}

							} else if (photos != null && "0".equals(photos.getIsOk())) {
								EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadError", photos.getMsg()));
							} else {
								EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadError"));
							}
						}
					})
					.setFailureCallback(new com.zentaria.iportal.net.callback.FailureCallback() {
						@Override
						public void onFailure() {
							EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadError"));

						}
					})
					.setErrorCallback(new com.zentaria.iportal.net.callback.ErrorCallback() {
						@Override
						public void onError(int code, String msg) {
							EventBus.getDefault().post(new CloseEvent("com.zentaria.iportal.mobilePhotoDownloadError"));
						}
					})
					.builder()
					.post();
		}
	}

	private void openMoudle() { // 打开模块
		// Missing extras become empty strings, and nothing happens unless both ISWEB and MODULE
		// are non-empty. "N" sets owner id "59968", looks MODULE up in the offline menu database
		// and launches it with VALUE. "W" opens MODULE as a web URL. Other ISWEB values are
		// ignored.
		moudle = getIntent().getStringExtra("MODULE") == null ? "" : getIntent().getStringExtra("MODULE");
		value = getIntent().getStringExtra("VALUE") == null ? "" : getIntent().getStringExtra("VALUE");
		isWeb = getIntent().getStringExtra("ISWEB") == null ? "" : getIntent().getStringExtra("ISWEB");

		if (!TextUtils.isEmpty(isWeb) && !TextUtils.isEmpty(moudle)) {
			if (isWeb.equals("N")) {

				App.getInstance().setOwnerId("59968");
				OfflineDBHelper helper = new OfflineDBHelper(AtyMain.this);
				GridViewItemInfo itemInfo = helper.getMenuItemById(moudle);
				atyGridView.clickStartAty(itemInfo, AtyMain.this, 0, value);
			} else if (isWeb.equals("W")) {
				GridViewItemInfo itemInfo = new GridViewItemInfo();
				itemInfo.setWebURL(moudle);
				itemInfo.setFlag(1);
				Intent ii = new Intent(AtyMain.this, AtyWebViewTBS.class);
				ii.putExtra("itemInfo", itemInfo);
				startActivity(ii);
			}
		}
	}

	public static boolean deleteSingleFile(String filePath) {
		// Returns true only when the path is an existing regular file and the delete succeeds; a
		// directory or missing path gives false.
		File file = new File(filePath);
		// 如果文件路径所对应的文件存在，并且是一个文件，则直接删除
		if (file.exists() && file.isFile()) {
			if (file.delete()) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}

	/**
	 * 删除目录（文件夹）以及目录下的文件
	 *
	 * @param filePath
	 *            被删除目录的文件路径
	 * @return 目录删除成功返回true，否则返回false
	 */
	public static boolean deleteDirectory(String filePath) {
		// 如果dir不以文件分隔符结尾，自动添加文件分隔符
		if (!filePath.endsWith(File.separator)) {
			// Adds a trailing separator, e.g. "/data/x" becomes "/data/x/".
			filePath = filePath + File.separator;
		}
		File dirFile = new File(filePath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		// Stops at the first child that fails, leaving the remaining entries and this directory in
		// place, and returns false. An empty directory goes straight to its own delete.
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		if (files != null && files.length > 0) {
			for (int i = 0; i < files.length; i++) {
				// 删除子文件
				if (files[i].isFile()) {
					flag = deleteSingleFile(files[i].getAbsolutePath());
					if (!flag) {
						break;
					}
				}
				// 删除子目录
				else if (files[i].isDirectory()) {
					flag = deleteDirectory(files[i].getAbsolutePath());
					if (!flag) {
						break;
					}
				}
			}
		}

		if (!flag) {
			return false;
		}
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}

	public static boolean delete(String filePath) {
		// Dispatches on the path type and returns false for a missing path. onCreate and copyModel
		// use it on the app directory, and mobileCardGetEmpPhotos on the head-photo directory.
		File file = new File(filePath);
		if (!file.exists()) {
			return false;
		} else if (file.isFile()) {
			return deleteSingleFile(filePath);
		} else {
			return deleteDirectory(filePath);
		}
	}
}
