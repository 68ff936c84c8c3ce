/*
 * Launch activity that unpacks the bundled menu icons, then either shows a non-cancelable policy
 * dialog with an embedded web page or goes straight to startup. Accepting the policy needs a
 * network connection; it saves consent to AppPrefs, initialises the SDKs and then runs the same
 * startup path as a returning user. Startup starts IportalMenuIntentService and calls startHome,
 * which picks the welcome pager, login or main screen and then finishes this activity. While the
 * activity is alive, a connectivity receiver reloads the policy page whenever a Wi-Fi or mobile
 * network becomes available. startHome can also be reached through onNextStep and MenuReceiver.
 */
package com.zentaria.iportal.welcomepager;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.AppStateManager;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyPermissionCheck;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.AppScreenInfoBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.view.MaxHeightWebview;
import com.zentaria.iportalandroidspeed.R;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class WelcomeFirstPager extends AtyPermissionCheck implements IportalMenuIntentService.NextStepListener {

    public String TAG = WelcomeFirstPager.class.getName();

    private Context context = this;

    private List<AppScreenInfoBean.ListBean> menuItems;
    private long startTime;
    private long homeStartTime;

    private IntentFilter filter;
    private NetworkReceiver networkReceiver;
    /**
     * Comes from AppPrefs.isVersionChanged in onCreate; when true, startHome sends the user to the
     * welcome pager before any login check.
     */
    private boolean firstLaunch;
    private MenuReceiver menuReceiver = null;
    public static final int REQUEST_CODE = 1008;
    //隐私权限
    private String[] cameraStoragePermissions = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private MaxHeightWebview webView = null;
    /**
     * Default page for the dialog; onCreate swaps in UrlConfig.PERMISSION_LEGAL_URL in one case,
     * and NetworkReceiver reloads whichever value is current at that moment.
     */
    private String legalUrl = "https://cdn.portal.example/h5page/singlepage/V3/iPortal/stactichtml/LegalAndPrivacySpeed.html";

    private boolean needReload = true;
    /**
     * Checked as a group in onCreate: a single denied entry counts as a missing permission.
     */
    private String[] allPermissions = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CHANGE_NETWORK_STATE};

    @Override
    protected void onDestroy() {
        // Registered unconditionally in onCreate, so it is normally non-null here and is
        // unregistered before the activity goes away.
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }

        CallbackManager.getInstance().clear();

        super.onDestroy();
    }

    @SuppressLint("JavascriptInterface")
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        Logger2.debug("homeWorkPlace","onCreate");
        AppStateManager.getInstance().setState(2);

        super.onCreate(savedInstanceState);

        //去掉系统的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        AppUtil.setStatusBarTransparent(this);
        initMenuIcons();
        startTime = System.currentTimeMillis();
        menuItems = new ArrayList<>();
        refreshState();

        filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        networkReceiver = new NetworkReceiver();
        registerReceiver(networkReceiver, filter);
        firstLaunch = AppPrefs.isVersionChanged(this);


        // Three outcomes. Policy still pending with all five permissions granted: the dialog shows
        // the permission legal page. Otherwise, policy not yet agreed: the dialog shows the
        // default legalUrl. Otherwise startup runs directly. For example, needShowPolicy true with
        // one permission denied falls to the second test, and agreePolicy false there still shows
        // the dialog, but with the default page.
        if (AppPrefs.needShowPolicy(this) && !this.hasMissingPermission(context, allPermissions)) {
            legalUrl = UrlConfig.PERMISSION_LEGAL_URL;
            showPermissionDialog();
        } else if (!AppPrefs.agreePolicy(context)) {
            showPermissionDialog();
        } else {
            startInit();
        }
    }

    private void startInit() {
        // 初始化配置项
        initData();

    }

    private void initMenuIcons() {
        // Icons are re-extracted when the "updated" flag is unset or the stored version code
        // differs from the running one, for example stored 12 against running 13.
        if (!AppPrefs.updateMenuIcon(context) || AppPrefs.lastVersionCode(context) != AppUtil.getAppVersionCode(context)) {
            // The old directory is cleared first so that files dropped from the new zip do not
            // linger.
            AppUtil.deleteRecursively(new File(AppContants.AppDirs.MENU_ICON_DIR)); //删除旧目录下的内容

            try {
                boolean parseSuccess = ImageLoader3.unzipAsset(context,
                        AppContants.AppDirs.MENU_ICON_DIR, "menu_icon.zip");

                // The flag and the refresh event only follow a successful unzip, so a failed unzip
                // is attempted again on the next launch.
                if (parseSuccess) {
                    //成功
                    AppPrefs.setUpdateMenuIcon(context, true);
                    EventBus.getDefault().post("com.zentaria.iportal.refreshIconAction");
                }

            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示权限弹窗
     */
    private void showPermissionDialog() {

        View view = getLayoutInflater().inflate(R.layout.permission_all_dialog, null);
        // Not cancelable, so the back key and outside taps cannot close the dialog; only the back
        // and agree buttons close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.DialogTheme).setTitle("").setIcon(null)
                .setCancelable(false).setView(view);
        LinearLayout layout = view.findViewById(R.id.ly_btns);
        ImageView line = view.findViewById(com.king.zxing.R.id.line);

        AlertDialog dialog = builder.create();
        Window window = dialog.getWindow();
        // Removing the decor padding and setting MATCH_PARENT width lets the dialog span the full
        // screen width, while its height follows its content.
        window.getDecorView().setPadding(0, 0, 0, 0);
        //获得dialog的window窗口
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        //设置窗口高度为包裹内容
        window.setAttributes(lp);
        dialog.show();
        // 返回按钮点击
        view.findViewById(R.id.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing is written to preferences on this path, so the same checks in onCreate
                // run again on the next launch.
                dialog.dismiss();
                finish();
            }
        });
        // 同意按钮点击
        view.findViewById(R.id.tv_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While offline, the tap only shows a toast and the dialog stays open.
                if (!NetworkUtils.isNetworkAvailable(WelcomeFirstPager.this)) {
                    ToastUtils.show(WelcomeFirstPager.this, "请检查网络状态");
                } else {

                    // The preferences are saved before startInit, so a later launch takes the
                    // direct startup branch in onCreate.
                    AppPrefs.setAgreePolicy(context, true);
                    AppPrefs.setNeedShowPolicy(context, false);
                    AppPrefs.setIsFirst(context, true);
                    App.getInstance().initSdks();
                    dialog.dismiss();
                    startInit();
                }
            }
        });

        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        int windowsWidth = display.getWidth();
        int windowHeight = display.getHeight();
        webView = view.findViewById(R.id.webview);
        // Integer division runs first, for example 1920 / 3 = 640, times 2 = 1280, which caps the
        // page at about two thirds of the screen height.
        webView.setMaxHeight(windowHeight / 3 * 2);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The button row and divider are made visible only once loading reports 100, that
                // is, when the policy page has finished loading.
                if (newProgress == 100) {
                    layout.setVisibility(View.VISIBLE);
                    line.setVisibility(View.VISIBLE);

                }
            }
        });
        // These bridge names are removed from the WebView before this page's own interface is
        // added.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAllowFileAccessFromFileURLs(true);
        // Exposes this activity's @JavascriptInterface methods, here getCall, to page scripts as
        // window.android.
        webView.addJavascriptInterface(context, "android");
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = webView.getSettings().getUserAgentString();
        // Appends app markers, the device model and the app version name to the default user agent
        // so the page can detect this client.
        webView.getSettings().setUserAgentString(userAgent + "iportalSpeed"
                + ";deviceModel=" + AppUtil.getDeviceModel() + ";theme=DefaltCyan" + ";iportalSpeed="
                + AppUtil.getAppVersionName(context) + "fdd_authentication");
        // 5.X以上，WEB加载HTTP资源的问题
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(
                    WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Loads whichever URL onCreate selected; NetworkReceiver calls loadUrl again when
        // connectivity returns.
        webView.loadUrl(legalUrl);

    }

    /**
     * 是否缺失权限
     */
    public boolean hasMissingPermission(Context context, String[] permissions2) {

        // Stops at the first denied permission; an empty array returns false, meaning nothing is
        // missing.
        boolean hasMissingPermission = false;
        for (String permission : permissions2) {
            if (isPermissionDenied(context, permission)) {
                Logger2.info("yyyyyyyy", "-------没有开启权限" + permission);
                hasMissingPermission = true;
                break;
            }
        }
        if (!hasMissingPermission) {
            Logger2.info("yyyyyyyy", "-------权限已开启");
        }
        return hasMissingPermission;
    }

    /**
     * 是否缺少权限
     */
    private static boolean isPermissionDenied(Context context, String permission) {
        // Only PERMISSION_DENIED counts, so any other result from checkSelfPermission is treated
        // as granted.
        return ContextCompat.checkSelfPermission(context, permission)
                == PackageManager.PERMISSION_DENIED;
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshState();
    }

    private void initData() {
        Logger2.debug("homeWorkPlace","initData");
        loadMenu();
    }

    private void refreshState() {
    }

    private void loadMenu() {
        Logger2.debug("homeWorkPlace","getMenu");
        prepareMenu();
        // The service is started and then startHome runs right away, which launches the next
        // screen and finishes this activity without waiting for the service.
        startService(new Intent(this, IportalMenuIntentService.class));
        startHome();


    }

    private void prepareMenu() {
    }

    @Override
    public void onNextStep() {
        startHome();
    }

    private void startHome() {
        Logger2.debug("homeWorkPlace","startHome");
        this.homeStartTime = System.currentTimeMillis();

        Intent intent = new Intent();
        // The order sets priority: a version change wins over everything, then an empty stored
        // user id sends the user to login, and otherwise the main screen opens. Login and main
        // both receive the extra "AtyMain" = "LOAD".
        if (firstLaunch) {
            intent.setClass(this, AtyWelcomePager.class);
        } else if (StringUtils.isEmpty(AppPrefs.userId(context))) {
            intent.setClass(this, AtyLogin.class);
            intent.putExtra("AtyMain", "LOAD");
        } else {
            intent.setClass(this, AtyMain.class);
            intent.putExtra("AtyMain", "LOAD");
        }
        startActivity(intent);

        // Finishing removes this launch screen from the back stack, so back from the next screen
        // does not return here.
        finish();
    }

    private void createShortcut() {
        // Builds the legacy launcher INSTALL_SHORTCUT broadcast with the app name, the icon and
        // duplicate set to false.
        Intent shortcut = new Intent(
                "com.android.launcher.action.INSTALL_SHORTCUT");
        // 快捷方式名称
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME,
                getString(skin.support.R.string.app_name));
        // 快捷方式图标
        Parcelable icon = Intent.ShortcutIconResource.fromContext(this,
                R.drawable.icon_test);
        shortcut.putExtra("duplicate", false);// 不允许重复创建

        // The shortcut opens this same activity class, so starting from it runs the full launch
        // flow again.
        Intent intent = new Intent(this, getClass()); // 启动页

        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent); // 快捷方式隐式intent

        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, icon);
        // 发送广播，通知添加
        sendBroadcast(shortcut);
    }

    @Override
    protected void onStop() {
        // The field is reset after unregistering so a second onStop skips it; unregistering a
        // receiver that is not registered throws IllegalArgumentException, which is caught here.
        if (menuReceiver != null) {
            try {
                unregisterReceiver(menuReceiver);
                menuReceiver = null;
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        super.onStop();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    @JavascriptInterface
    public void getCall(String str) {
        // Invoked from page script with a JSON string such as {"url":"x"}; the URL is wrapped in a
        // GridViewItemInfo and opened in AtyWebView02. A missing "url" key returns silently, and
        // malformed JSON is caught and logged.
        try {
            JSONObject json = new JSONObject(str);
            if (!json.has("url")) {
                return;
            }
            String url = json.getString("url");
            Intent intent = new Intent(getApplicationContext(), AtyWebView02.class);
            GridViewItemInfo info = new GridViewItemInfo();
            info.setWebURL(url);
            intent.putExtra("itemInfo", info);
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private class MenuReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only this exact action triggers routing; any other action is ignored.
            if (action.equals("com.zentaria.iportal.MenuNextStep")) {
                startHome();
            }
        }
    }

    class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            ConnectivityManager cm =
                    (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // Only an active, available network counts; on loss of connectivity
            // getActiveNetworkInfo returns null and nothing happens.
            if (networkInfo != null && networkInfo.isAvailable()) {
                int netType = networkInfo.getType();
                switch (netType) {
                    case ConnectivityManager.TYPE_WIFI:
                    case ConnectivityManager.TYPE_MOBILE:
                        // webView is assigned only in showPermissionDialog, so the reload happens
                        // only after the dialog has been built.
                        if (webView != null) {
                            needReload = true;
                            webView.loadUrl(legalUrl);
                        }
                        break;
                    default:
                        break;
                }
            }

        }

    }

}
