/*
 * Routes taps on a grid menu to the screen, app or request that each menu item asks for. A
 * MenuItemClickListener on a grid turns a tapped position into a GridViewItemInfo and passes it
 * through clickStartAty to inig. inig picks exactly one route: the management page, the external
 * launcher, an update check, login, password or face verification, or jumpMenu. jumpMenu then
 * dispatches on the item's type to a web view, a native class, another installed app, a WeChat
 * mini program, or a server request. Server-backed routes run as AsyncTasks (EWalletMenuTask,
 * OpenAccountTask, ServiceRequestTask) or as RestClient callbacks, and each ends by starting an
 * activity from the server's answer or by showing a toast.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EWalletMenuResult;
import com.zentaria.iportal.bean.GetApplet;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.AppLauncher;
import com.zentaria.iportal.tools.CheckUpdate2;
import com.zentaria.iportal.tools.ClickGuard;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ClickLogger;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标准的九宫格模块
 */

public abstract class AtyGridView extends AtyBase implements View.OnClickListener {


    /**
     * Set in initView and cleared to null by onmygc, so code reading it after onmygc must check
     * for null.
     */
    protected GridView gridview;
    private Button btn_back;
    protected TextView title;
    protected ImageView img_ad;
    protected DisplayImageOptions options;

    /**
     * inig declares a local menuID that hides this field, so the routing logic never reads this
     * value.
     */
    protected String menuID = "";

    /**
     * Each concrete grid screen implements this to supply its own data.
     */
    protected abstract void initData();


    /**
     * A fixed pool of 20 threads, created once for each instance of the screen.
     */
    protected ExecutorService executorService = Executors.newFixedThreadPool(20);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because its findViewById calls return null
        // without it.
        setContentView(R.layout.aty_grid_view);


        initView();
    }

    private void initView() {

        gridview = (GridView) findViewById(R.id.gridview);
        btn_back = (Button) findViewById(R.id.btn_back);
        // This id comes from the skin support library's R class, not from the app's own resources.
        title = (TextView) findViewById(skin.support.R.id.title);
        img_ad = (ImageView) findViewById(R.id.img_ad);
        btn_back.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.btn_back:

                // onBackPressed also removes this activity from the app's activity list before
                // finish runs.
                onBackPressed();
                finish();
                break;

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the superclass handling so that the activity is unregistered from the
        // app-wide list held in app.
        app.removeActivity(this);
    }

    @Override
    public void onmygc() {
        // Drops the grid reference so the view it points to can be released.
        if(gridview!=null){
            gridview = null;
        }
    }

  /**
   * Turns a grid position into an item from items and forwards it to clickStartAty. The four
   * constructors differ only in which optional settings they fill: context, header offset and menu
   * id.
   */
  public class MenuItemClickListener implements AdapterView.OnItemClickListener{
        /**
         * When true, the position is reduced by one before indexing. For example, a tap at
         * position 3 opens items.get(2) and passes 2 on as the position.
         */
        boolean hasHeaderOffset = false;
        /**
         * When non-empty, this value is stored app-wide through setOwnerId before every click is
         * handled.
         */
        String menuId = "";
        List<GridViewItemInfo> items;
        Context context;

        public MenuItemClickListener(Context context, List<GridViewItemInfo> items) {
            this.context = context;
            this.items = items;
        }

        public MenuItemClickListener(List<GridViewItemInfo> items) {
            // The list-only constructor uses the enclosing activity as the context for launching
            // screens.
            this.context =AtyGridView.this;
            this.items = items;
        }


        public MenuItemClickListener(Context context, List<GridViewItemInfo> items,
                                     boolean hasHeaderOffset) {
            this.context = context;
            this.items = items;
            this.hasHeaderOffset = hasHeaderOffset;
        }

        public MenuItemClickListener(Context context, List<GridViewItemInfo> items, String menuId) {
            this.context = context;
            this.items = items;
            this.menuId = menuId;
        }
        @Override
        public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
            // Constructors that take no menu id leave it empty, so those listeners do not change
            // the owner id that is already set.
            if(!TextUtils.isEmpty(menuId)){
                App.getInstance().setOwnerId(menuId);
            }
            if(hasHeaderOffset){
                GridViewItemInfo item = items.get(position - 1);
                clickStartAty(item, context, position - 1);
            } else {
                GridViewItemInfo item = items.get(position);
                clickStartAty(item, context, position);
            }
        }


    }

    /**
     * Passes the empty-string literal as the value, which setExtras treats as "no VALUE extra".
     */
    public void clickStartAty(GridViewItemInfo itemInfo, Context context, int position) {
        inig(itemInfo, context, position, "");
    }


    public void clickStartAty(GridViewItemInfo itemInfo, Context context, int position,
                              Serializable value){
        inig(itemInfo, context, position, value);
    }


    /**
     * Checks run in a fixed order and the first match wins: the click guard, then "ADD", then the
     * simple-use launcher, then the update check, then the login check, and finally the normal
     * route.
     */
    public void inig(GridViewItemInfo itemInfo, Context context, int position,
                     Serializable value) {
        // A null item or one marked not clickable is ignored before anything else, including the
        // rapid-click guard.
        if(itemInfo == null || !itemInfo.isClickable) {
            return;
        }
        String menuID = itemInfo.getMenuID();

        // Repeated taps are filtered by ClickGuard, keyed on the grid position.
        if(ClickGuard.isRapidClick(position)) {
            return;
        }

        // The "ADD" item opens login when no user id is stored, and the application-management
        // screen otherwise.
        if (!TextUtils.isEmpty(menuID) && menuID.equals("ADD")) {
            if (AppPrefs.userId(context).isEmpty()) {
                context.startActivity(new Intent(context, AtyLogin.class));
            } else {
                context.startActivity(new Intent(context, AtyManageApply.class));
            }
        }
        else if(!TextUtils.isEmpty(menuID) && itemInfo.getSimoleUse().equals("0")){
            AppLauncher.launch(context, menuID, value);
        }
        else if (!TextUtils.isEmpty(itemInfo.getNeedUpdate()) && itemInfo.getNeedUpdate().equals("1")) {

            // Only the constructor is called and the instance is not kept, so the update flow is
            // whatever that constructor starts.
            new CheckUpdate2(context, itemInfo,value);
        } else if (itemInfo.getIsLogin().equals("Y") && AppPrefs.userId(context).isEmpty()) {
            //校验登录
            context.startActivity(new Intent(context, AtyLogin.class));

        } else {
            // Records the menu id and name app-wide before any screen is opened.
            App.getInstance().setIdList(menuID,itemInfo.getMenuName());
            //正常情况跳转
            if(itemInfo.isWorkStation() && AppPrefs.isWorkStation(mContext)) {
                jumpMenu(itemInfo, context, value, menuID);
            } else {
                // Each verification branch first puts itemInfo and FLAG, and then runs setExtras,
                // which may replace FLAG for the ids it maps (for example "802" becomes
                // "SalaryDailyAty"). setClass is called last, so the verification screen stays the
                // target even if setExtras chose another class.
                int isValidate = itemInfo.getIsValidate(); //1 密码验证, 2 人脸识别, 3 仅人脸识别
                if(isValidate == 1) {//如果密码验证
                    Intent intent = new Intent();
                    intent.putExtra("itemInfo", itemInfo);
                    intent.putExtra("FLAG", itemInfo.getMenuID());
                    setExtras(itemInfo, intent, context, value);
                    intent.setClass(context, SalaryPwdLoginActivity.class);
                    context.startActivity(intent);
                }else if(isValidate == 2){
                    Intent intent = new Intent();
                    intent.putExtra("itemInfo", itemInfo);
                    intent.putExtra("FLAG", itemInfo.getMenuID());
                    // The face screen receives the item's workstation flag as an explicit true or
                    // false.
                    if(itemInfo.isWorkStation()){
                        intent.putExtra("workStation", true);
                    }else{
                        intent.putExtra("workStation", false);
                    }
                    setExtras(itemInfo, intent, context, value);
                    intent.setClass(context, AtyCheckFaceLiving.class);
                    context.startActivity(intent);
                }else if(isValidate == 3){
                    Intent intent = new Intent();
                    intent.putExtra("itemInfo", itemInfo);
                    intent.putExtra("FLAG", itemInfo.getMenuID());
                    if(itemInfo.isWorkStation()){
                        intent.putExtra("workStation", true);
                    }else{
                        intent.putExtra("workStation", false);
                    }
                    setExtras(itemInfo, intent, context, value);
                    // NATIVEONLYFACE is the only extra that distinguishes code 3 from code 2; the
                    // rest of the intent is identical.
                    intent.putExtra("NATIVEONLYFACE", true);
                    intent.setClass(context, AtyCheckFaceLiving.class);
                    context.startActivity(intent);
                }else {
                    // Every code other than 1, 2 or 3, such as 0, opens the menu directly.
                    jumpMenu(itemInfo, context, value, menuID);
                }
            }
        }
    }

    /**
     * 按菜单类型跳转界面
     * @param itemInfo
     * @param context
     * @param value
     * @param menuID
     */
    private void jumpMenu(final GridViewItemInfo itemInfo, Context context, Serializable value, String menuID){

        // The Web branch mutates the shared itemInfo: flag becomes 1, an empty section type
        // defaults to "8", and an empty section id defaults to the menu id. Later taps on the same
        // item therefore see these values.
        if (itemInfo.getType().equals("Web")) {

            Intent intent = new Intent();
            itemInfo.setFlag(1);
            intent.setClass(context, AtyWebViewTBS.class);
            itemInfo.setSectionType(TextUtils.isEmpty(itemInfo.getSectionType())?"8":itemInfo.getSectionType());
            itemInfo.setSectionId(TextUtils.isEmpty(itemInfo.getSectionId())?itemInfo.getMenuID():itemInfo.getSectionId());

            intent.putExtra("itemInfo", itemInfo);
            context.startActivity(intent);

        } else if (itemInfo.getType().equals("Service")) {

            // Service类型菜单需要查询当前的网络状态
            if (AppPrefs.networkState(context)) {
                // Service menus are sent to a request only while the stored network state is true.
                // Menu "41" uses the e-wallet task, "3102" fetches a work-plan class, and every
                // other menu goes through ServiceRequestTask.
                if("41".equals(menuID)) {
                    new EWalletMenuTask(context).execute(itemInfo.getMenuName());
                } else if("3102".equals(menuID)) {
                    loadWorkPlan(context, itemInfo);
                }else {
                    new ServiceRequestTask(context, "Service").execute(itemInfo);
                }
            } else {
                // With no network, only the error dialog is shown and no request is made.
                new NetworkErrorDialog(context).show();
            }

        } else if (itemInfo.getType().equals("Native")) {

            // The Native branch loads androidClass by name as the target activity. An empty class
            // name starts nothing, but the click is still reported at the end.
            if (!TextUtils.isEmpty(itemInfo.getAndroidClass())) {

                Intent intent = new Intent(context,
                        AppUtil.loadClass(itemInfo.getAndroidClass()));
                intent.putExtra("itemInfo", itemInfo);

                setExtras(itemInfo, intent, context, value);
                context.startActivity(intent);
            }

        } else if (itemInfo.getType().equals("App")) {

            if (!TextUtils.isEmpty(itemInfo.getAndroidClass())) {

                // For the App type, androidClass holds an action name or a package name.
                // "openIRecruit" opens the recruiting app, "openiPocketGo" first asks the server
                // for a fallback URL, and any other value is used as the package to launch.
                if (itemInfo.getAndroidClass().equals("openIRecruit")) {
                    openIRecurit(itemInfo.getWebURL(), context);
                } else if (itemInfo.getAndroidClass().equals("openiPocketGo")) {
                    // 通过接口获取跳转链接地址
                    new ServiceRequestTask(context, "App").execute(itemInfo);
                } else {
                    openOtherApp(itemInfo, context);
                }
            }
            // 小程序
        } else if (itemInfo.getType().equals("Miniprogram")) {
            // The mini program id and path are fetched from the server, and the launch happens in
            // the callback.
            getApplet(menuID, context);
        }
        // Runs after every type branch, including unknown types and asynchronous routes whose
        // request has only just been started.
        ClickLogger.reportClick(menuID);
    }


    /**
     * Shows a progress dialog, fetches the e-wallet menu state off the UI thread, and then chooses
     * a screen on the UI thread based on the returned status.
     */
    class EWalletMenuTask extends AsyncTask<String, Void, EWalletMenuResult> {

        private Context context;
        private ProgressDialog progressDialog;
        private String menuName;

        public EWalletMenuTask(Context context) {
            this.context = context;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is built on the context passed in and is dismissed in onPostExecute.
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("请求中，请稍后");
            progressDialog.show();
        }

        @Override
        protected EWalletMenuResult doInBackground(String... strs) {
            // The menu name is kept so that a web item built from the result can carry it as its
            // title.
            menuName = strs[0];

            UrlConfig config = new UrlConfig();
            // The four format arguments are, in order: the encrypted IMEI, the encrypted user id,
            // the encrypted "Android", and the encrypted user id again. Each is URL-encoded before
            // it is substituted into the query.
            String url = String.format(config.eWalletMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                    URLEncoder.encode(AppUtil.encrypt("Android")),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())));

            EWalletMenuResult result = new ResultParser().parseEWalletMenu(url);

            return result;
        }

        @Override
        protected void onPostExecute(EWalletMenuResult result) {
            super.onPostExecute(result);

            // When context is null, the dialog is left as it is and no result is shown.
            if(context != null) {
                progressDialog.dismiss();
                if(result != null) {
                    if("1".equals(result.getIsOk())) {

                        // Status "1" with a link opens a web view; "-1" with a page class opens
                        // that class; "0" with a page class and an account passes PRO_ACCOUNT; "3"
                        // starts OpenAccountTask with the channel number; anything else toasts
                        // Msg.
                        String status = result.getStatus();

                        // Status is examined only when the bank type differs from "39909".
                        if(!result.getBankType().equals("39909")){
                            if("1".equals(status) && !TextUtils.isEmpty(result.getLinkUrl())) {
                                Intent intent = new Intent(context, AtyWebViewTBS.class);
                                GridViewItemInfo itemInfo = new GridViewItemInfo();
                                itemInfo.setMenuName(menuName);
                                itemInfo.setWebURL(result.getLinkUrl());

                                intent.putExtra("itemInfo", itemInfo);
                                context.startActivity(intent);
                            } else if("-1".equals(status) && !TextUtils.isEmpty(result.getPageClass())) {
                                Intent intent = new Intent(context, AppUtil.loadClass(result.getPageClass()));
                                context.startActivity(intent);
                            } else if("0".equals(status) && !TextUtils.isEmpty(result.getPageClass())
                                    && !TextUtils.isEmpty(result.getProAccount())) {
                                Intent intent = new Intent(context, AppUtil.loadClass(result.getPageClass()));
                                intent.putExtra("PRO_ACCOUNT", result.getProAccount());
                                context.startActivity(intent);
                            } else if("3".equals(status)) {
                                new OpenAccountTask(context).execute(result.getChannelJnNo(), result.getPageClass());
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    } else {
                        // A non-"1" IsOk shows the server's Msg. A null result, meaning the parse
                        // failed, shows the generic server error.
                        ToastUtils.showToast(context, result.getMsg());
                    }
                } else {
                    ToastUtils.showToast(context, R.string.server_error);
                }
            }
        }

    }

    /**
     * Queries the account-opening result for one channel number. Its dialog and toasts use the
     * enclosing activity, while the result screen is started from the context that was passed in.
     */
    class OpenAccountTask extends AsyncTask<String, Void, CommonResult> {

        Context context;
        ProgressDialog progressDialog;

        public OpenAccountTask(Context context) {
            this.context = context;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(AtyGridView.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在查询开户结果，请耐心等待...");
            // Back and outside touches cannot close the dialog, so it stays until
            // showOpenAccountResult dismisses it.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestOpenAccount(params);
        }

        protected CommonResult requestOpenAccount(String... params) {
            try {
                UrlConfig config = new UrlConfig();
                // The URL takes the encrypted IMEI, the encrypted user id twice, and params[0],
                // the channel number, each URL-encoded.
                String url = String.format(config.openAccountResultUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyGridView.this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                        URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                        URLEncoder.encode(AppUtil.encrypt(params[0])));

                ResultParser resultParser = new ResultParser();
                // A null response skips parsing, and the method falls through to return null.
                String resultString = resultParser.requestServer(url);
                if (resultString != null) {
                    CommonResult result = new CommonResult();
                    // The answer must be wrapped in "GetOpenAccResultResult" and contain IsOK and
                    // Msg. A missing key or any other exception is caught and printed, and null is
                    // returned.
                    JSONObject jsonObject = new JSONObject(resultString).getJSONObject("GetOpenAccResultResult");
                    result.setIsOk(jsonObject.getString("IsOK"));
                    result.setMsg(jsonObject.getString("Msg"));
                    return result;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            showOpenAccountResult(result);
        }

        protected void showOpenAccountResult(CommonResult result) {
            super.onPostExecute(result);
            progressDialog.dismiss();
            if (result == null) {
                ToastUtils.showToast(AtyGridView.this, R.string.server_error);

            } else {
                String isOk = result.getIsOk();
                // "00" opens the result screen with Msg passed as PRO_ACCOUNT; every other code
                // toasts Msg.
                if ("00".equals(isOk)) {
                    Intent intent = new Intent(AtyGridView.this, AtyEWalletResult.class);
                    intent.putExtra("PRO_ACCOUNT", result.getMsg());
                    context.startActivity(intent);
                } else if ("02".equals(isOk)) {
                    ToastUtils.showToast(AtyGridView.this, result.getMsg());
                } else {
                    ToastUtils.showToast(AtyGridView.this, result.getMsg());
                }
            }
        }

    }

    /**
     * @param itemInfo
     * @param intent
     * @param context
     * @param vaule
     */
    private void setExtras(GridViewItemInfo itemInfo, Intent intent, Context context, Serializable vaule){
        String id = itemInfo.getMenuID();

        if (!TextUtils.isEmpty(itemInfo.getAndroidClass())) {
            if (id.equals("801")) {
                intent.putExtra("FLAG", "SalaryManualSignPersonMain");
            } else if(id.equals("802")) {
                intent.putExtra("FLAG", "SalaryDailyAty");
            } else if (itemInfo.getAndroidClass().equals("com.zentaria.iportal.aty.AtyLimitedSpike")){
                intent.putExtra("ActivityID", "");
            } else if (id.equals("215")) {
                intent.putExtra("FLAG", "AtyPerformanceQuery");
            }
            else if(id.equals("805"))
                intent.putExtra("FLAG", "AtyTaxQuery");
                else if(id.equals("10")){
                    intent.putExtra("FLAG", "AtyMOFormSign");
                }
            else if(id.equals("408")){
                    // Id "408" sets a FROM label instead of FLAG.
                    intent.putExtra("FROM", "幸运扫一扫");
                }
            else if(id.contentEquals("1304")){
                intent.putExtra("FLAG", "AtyPZPerformanceQuery");
            }
            else if(id.equals("1319")){
                intent.putExtra("FLAG", "AtyPZPerformanceQuery");
            }
            else if(id.equals("809")){
                intent.putExtra("FLAG", "SalaryManualSignPersonMain");
            }
            //需要密码验证的模块先跳转密码验证页面
            else if (!itemInfo.getAndroidClass().equals("com.zentaria.iportal.pz.aty.CheckPwdLoginActivity") &&
                    !itemInfo.getAndroidClass().equals("com.zentaria.iportal.aty.SalaryPwdLoginActivity") &&
                    itemInfo.getIsValidate() == 1) {
                // This redirect applies to code 1 items whose target is not already one of the two
                // password screens. In jumpMenu's Native branch, which code 1 reaches only through
                // the workstation path, it replaces the class loaded from androidClass.
                intent.setClass(context, SalaryPwdLoginActivity.class);
                intent.putExtra("FLAG", id);
            }
        }

        if (vaule != "") {
            intent.putExtra("VALUE", vaule);
        }
    }


    /**
     * 打开iPocketGo， 如果未安装，跳转url
     *
     * @param url
     * @param context
     */
    private void openiPocketGo(String url, Context context) {
        // When the fixed package is not installed, getLaunchIntentForPackage returns null and the
        // URL from the server is opened instead. An empty URL opens nothing, and exceptions from
        // startActivity are only printed.
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            intent = packageManager.getLaunchIntentForPackage("com.wta.NewCloudApp.jiuwei99802");
            if (intent != null) {
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(url)) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 打开其他APP， 如果未安装，跳转url
     *
     * @param itemInfo
     * @param context
     */
    private void openOtherApp(GridViewItemInfo itemInfo, Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            // Here androidClass is used as a package name. The launched app receives Key, EmpNo
            // and Uid; when the app is missing, the item's web URL is opened if one is set.
            intent = packageManager.getLaunchIntentForPackage(itemInfo.getAndroidClass());
            if (intent != null) {
                intent.putExtra("Key", "Iportal");
                intent.putExtra("EmpNo", AppPrefs.userId(context));
                intent.putExtra("Uid", AppPrefs.uid(context));
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(itemInfo.getWebURL())) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(itemInfo.getWebURL())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 打开招聘应用
     *
     * @param context
     */
    private void openIRecurit(String url, Context context) {

        try {
            PackageManager packageManager = context.getPackageManager();
            Intent intent = new Intent();
            // The launched recruiting app receives the login state and Uid; when it is missing,
            // the given URL is viewed instead.
            intent = packageManager.getLaunchIntentForPackage("com.zentaria.irecruit");
            if (intent != null) {
                intent.putExtra("Key", "Iportal");
                intent.putExtra("IsLogin", AppPrefs.isLogin(context));
                intent.putExtra("Uid", AppPrefs.uid(context));
                context.startActivity(intent);
            } else if (!TextUtils.isEmpty(url)) {

                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void loadWorkPlan(final Context context, final GridViewItemInfo item){


        // Asks the server which class matches the employee's post level, identified by EmpNo.
        // Failure and error callbacks both show the generic server error.
        RestClient.builder()
                .params("EmpNo", App.getInstance().getUserId())
                .params("Func", "Job-getPostLevelToUrl")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        JSONObject jo = null;
                        try {
                            // The "Url" field holds a class name, which is loaded and started with
                            // the item. A JSON error is printed and shown as a server error.
                            jo = new JSONObject(AppUtil.getResultField(s));
                            CommonResult result = new CommonResult();
                            result.setIsOk(jo.getString("IsOK"));
                            result.setMsg(jo.getString("Msg"));
                            result.setPro1(jo.getString("Url"));

                            // Only IsOK "1" starts the returned class with the item attached; any
                            // other value toasts the server's Msg.
                            if(result.getIsOk().equals("1")){
                                Intent intent = new Intent(context, AppUtil.loadClass(result.getPro1()));
                                intent.putExtra("itemInfo", item);
                                context.startActivity(intent);
                            }else{
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            ToastUtils.showToast(context, R.string.server_error);
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, R.string.server_error);
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.showToast(context, R.string.server_error);
                    }
                })
                .build()
                .request();
    }


    /**
     * 获取小程序ID等信息
     */
    private void  getApplet(String menuID, final Context context) {

        // Requests the mini program list for this account and menu. The error callback shows the
        // message text that comes with the error, while a failure shows the generic server error.
        RestClient.builder()
                .params("AccountId", App.getUid())
                .params("MenuId", menuID)
                .params("Func", "AppApplet-GetAppletList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String s) {
                        GetApplet getApplet = com.alibaba.fastjson.JSONObject.parseObject(AppUtil.getResultField(s), GetApplet.class);
                        // Only the first entry of the list is launched. A non-"1" IsOk or an empty
                        // list ends silently, with no toast.
                        if (getApplet.getIsOk().equals("1") && getApplet.getList().size() > 0) {
                            GetApplet.GetAppletInfo getAppletInfo = getApplet.getList().get(0);
                            shartXCX_S(context,getAppletInfo.getProgramId(),getAppletInfo.getPath(),getAppletInfo.getMiniprogramType());
                        }
                    }
                }).failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.showToast(context, context.getResources().getString(R.string.server_error));

                    }
                }).error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.showToast(context, s);
                    }

        }).build().request();


    }

    /**
     * 启动小程序
     * @param context
     * @param userName
     * @param path
     * @param miniprogramType 0正式版、1测试版、2体验版
     */
    private void  shartXCX_S(Context context, String userName,String path, String miniprogramType) {
        // Builds a WeChat launch request for the given program id and path.
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; // 填小程序原始id
        req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        // TextUtils.equals accepts null, so any value other than "0" or "1", including null or
        // "2", maps to the preview type.
        if(TextUtils.equals(miniprogramType, "0")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        }else if(TextUtils.equals(miniprogramType, "1")) {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;// 可选打开 开发版，体验版和正式版
        }else {
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;// 可选打开 开发版，体验版和正式版
        }
        // The return value of sendReq is not checked, so a request WeChat refuses produces no
        // message here.
        api.sendReq(req);
    }


    /**
     * Fetches the URL for a menu item. The "Service" type opens that URL in a screen, and the
     * "App" type passes it to openiPocketGo as a fallback link.
     */
    class ServiceRequestTask extends AsyncTask<GridViewItemInfo, Void, CommonResult> {

        Context context;
        String serviceType;
        GridViewItemInfo itemInfo;

        CancelCountDownTimer timer;

        public ServiceRequestTask(Context context, String serviceType) {
            this.context = context;
            this.serviceType = serviceType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // 10*60*1000 is 600000 ms, or ten minutes, ticking every 1000 ms. When the timer ends
            // it calls cancel(false), so a request still running then delivers its result to
            // onCancelled instead of onPostExecute.
            timer = new CancelCountDownTimer(10*60*1000, 1000);
            timer.start();
        }

        @Override
        protected CommonResult doInBackground(GridViewItemInfo... params) {
            return requestService(params);
        }

        protected CommonResult requestService(GridViewItemInfo... params) {
            // Stored in a field because handleServiceResult reads it later on the UI thread.
            itemInfo = params[0];
            String emp = App.getInstance().getUserId();
            String url = "";

            try {
                UrlConfig config = new UrlConfig();
                // The format arguments are, in order: the encrypted IMEI, the encoded employee id,
                // the menu id, "Android", the user type (not URL-encoded), and the value from
                // getEncryptedEmpty. If building fails, url stays "" and is still passed to the
                // parser.
                url = String.format(config.webMenuUrl, URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                        URLEncoder.encode(ParamEncoder.encode(emp)),
                        URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())),
                        URLEncoder.encode(ParamEncoder.encode("Android")),
                        AppPrefs.userType(context),
                        URLEncoder.encode(AppUtil.getEncryptedEmpty(context)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return new ResultParser().parseWebMenuUrl(url);
        }

        @Override
        protected void onCancelled(CommonResult result) {
            onCancelledResult(result);
        }

        /**
         * An empty hook that receives the result of a cancelled run; overriding it is the only way
         * to react to one.
         */
        protected void onCancelledResult(CommonResult result) {

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();

        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleServiceResult(result);
        }

        protected void handleServiceResult(CommonResult result) {
            super.onPostExecute(result);
            // Stopping the timer first prevents it from later cancelling a task that has already
            // finished.
            timer.cancel();

            if (result != null) {

                if (TextUtils.equals(result.getIsOk(), "1")) {
                    if (serviceType.equals("Service")) {

                        // The literal text "null" is treated the same as an empty action, and no
                        // screen opens in either case.
                        if (!result.getNextAction().equals("null") && !result.getNextAction().equals("")) {
                            // Menu "6004" opens the customer-service screen with the URL passed as
                            // WEBURL. Any other menu gets flag 1 and the URL written onto the
                            // shared item before the web view opens.
                            if (itemInfo.getMenuID().equals("6004")) {
                                Intent intent = new Intent(context, AtyIntelligentCustomService.class);
                                intent.putExtra("WEBURL", result.getNextAction());
                                context.startActivity(intent);
                            } else {
                                itemInfo.setFlag(1);
                                Intent intent = new Intent(context, AtyWebViewTBS.class);

                                itemInfo.setWebURL(result.getNextAction());
                                intent.putExtra("itemInfo", itemInfo);
                                context.startActivity(intent);
                            }
                        }


                    } else if (serviceType.equals("App")) {
                        // The App type uses NextAction only as the fallback link for when the
                        // target app is not installed.
                        openiPocketGo(result.getNextAction(), context);
                    }
                } else {
                    ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(context, context.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT);

            }

            // Started after every delivered result. This timer only logs the remaining seconds
            // each second for ten minutes and is not kept, so it cannot be stopped here.
            new LogCountDownTimer(10*60*1000, 1000).start();

        }

        class CancelCountDownTimer extends CountDownTimer {

            public CancelCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                // Logs whole seconds left; for example, 599500 ms remaining logs 599.
                Logger2.log(getClass(), "left time : " + (l/1000));
            }

            @Override
            public void onFinish() {
                // false requests cancellation without interrupting the background thread, so a
                // request already running continues to completion.
                ServiceRequestTask.this.cancel(false);
            }
        }

        class LogCountDownTimer extends CountDownTimer {

            public LogCountDownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long l) {
                Logger2.log(getClass(), "left time : " + (l/1000));
            }

            /**
             * Nothing happens when the logging timer runs out.
             */
            @Override
            public void onFinish() {
            }
        }

    }


}
