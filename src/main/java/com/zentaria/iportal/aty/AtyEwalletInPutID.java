/*
 * Asks the user for an 18-character ID card number, uses it to fetch an e-wallet menu from the
 * server, and opens whichever screen the response selects. On creation it also starts
 * LoadSuspendTask, whose result decides whether a floating icon or text label appears and what
 * tapping it does through toClass. The submit button runs MenuLoadTask, which builds its request
 * from IDCard, the isLogin flag and stored preferences; when the returned status is "3" it chains
 * to AccountQueryTask to fetch the account-opening outcome. The tasks and click handlers share the
 * activity fields IDCard, isLogin, bean, list and showType.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.EWalletMenuResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.icbc.ifop.idcard.ocr.component.WebViewActivity;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import companybank.MainActivity;

import java.net.URLEncoder;
import java.util.List;

import org.json.JSONObject;

public class AtyEwalletInPutID extends AtyBase implements OnClickListener {
    private Button btn_back;
    private TextView title;
    private Button report_login_bt;
    private ImageView img_suspend;
    private TextView tv_name_suspend;

    /**
     * Popup entries from the suspend response; stays null unless that response carries a non-empty
     * list, in which case a TabList show type opens no popup.
     */
    private List<SuspendMenuBean> list;
    private DisplayImageOptions options;
    private GridViewItemInfo itemInfo;
    /**
     * Becomes true only when LoadSuspendTask gets a successful response with IsShow "Y"; until
     * then taps on the suspend views do nothing.
     */
    private boolean isShow = false;
    private String showType = "";
    /**
     * Starts as an empty bean and is replaced by the server response once it reports IsOk "1";
     * toClass reads its link type and targets.
     */
    private SuspendBean bean = new SuspendBean();
    private EditText report_password_et;
    /**
     * ID card sent by MenuLoadTask: prefilled from preferences when logged in, otherwise read from
     * the input field on each button press.
     */
    private String IDCard;
    /**
     * String flag "1" or "0"; sent as a request parameter and used to decide whether the stored
     * bank number is cleared before the menu request.
     */
    private String isLogin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_e_wallet_input_id);
        app = App.getInstance();
        initView();
        // Read before initDataMore, which needs its menu ID to build the suspend request; if the
        // extra is missing, the resulting exception is caught and printed there.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // Options for the suspend icon: the default background replaces an empty or failed URL,
        // downloads are cached on disk, and images fade in over 300 ms.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))
                .build();
        initDataMore();
    }

    /**
     * 初始化界面
     */
    private void initView() {

        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        title.setText("电子钱包");
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);

        report_password_et = (EditText) findViewById(R.id.report_password_et);
        // When logged in, the stored ID card is shown and the field is disabled, so the button
        // sends that stored value.
        if (AppPrefs.isLogin(this)) {
            report_password_et.setText(AppPrefs.userIdCard(this));
            IDCard = AppPrefs.userIdCard(this);
            report_password_et.setEnabled(false);
            isLogin = "1";
        } else {
            isLogin = "0";
        }
        report_login_bt = (Button) findViewById(R.id.report_login_bt);
        report_login_bt.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.report_login_bt:
                // The text is saved to preferences before it is checked, so a rejected entry still
                // replaces the stored ID card.
                IDCard = report_password_et.getText().toString();
                AppPrefs.setUserIdCard(this, IDCard);
                // Only the length is checked: 18 characters pass, while 17 or 19 show the toast
                // and send no request.
                if (!TextUtils.isEmpty(IDCard) && IDCard.length() == 18) {
                    if (isLogin.equals("0")) {
                        // A user who is not logged in gets the stored bank number cleared, so
                        // MenuLoadTask sends an empty value in that slot.
                        AppPrefs.setUserNoBank(this, "");
                    }
                    initDate();
                } else {
                    ToastUtils.show(this, "身份证不能为空或格式不正确");
                }
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;

        }
    }


    private void initDate() {
        // The title string becomes menuTitle in the task and is used as the page name when an
        // opened account's link is shown.
        new MenuLoadTask(this).execute("电子钱包");

    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after the normal back handling and removes this activity from the app's own
        // activity list.
        app.removeActivity(this);
    }


    @SuppressLint("NewApi")
    private void toClass() {
        // Nothing happens until LoadSuspendTask has succeeded; showType then picks between a popup
        // menu and a direct jump.
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup p = new SuspendMenuPopup(this);
                    // Menu clicks are ignored here; the provider only hands the popup the cached
                    // list.
                    SuspendMenuPopup.MenuProvider provider = new SuspendMenuPopup.MenuProvider() {

                        @Override
                        public void onMenuClick(int position) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                    };
                    p.bindProvider(provider);
                    // The popup anchors below whichever suspend view was made visible; the icon is
                    // checked first.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        p.showAsDropDown(findViewById(R.id.img_suspend), 0, 0,
                                Gravity.BOTTOM);
                    } else {
                        p.showAsDropDown(findViewById(R.id.tv_name_suspend), 0,
                                0, Gravity.BOTTOM);
                    }

                }
            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens the link URL in AtyWebView titled with the bean's name, "N"
                // opens the bean's Android class with its menu ID, and any other type does
                // nothing.
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                    gridViewItemInfo.setFlag(1);
                    gridViewItemInfo.setMenuName(bean.getName());
                    gridViewItemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", gridViewItemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(this, bean.getAndroidClassName());
                        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                        gridViewItemInfo.setFlag(1);
                        gridViewItemInfo.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", gridViewItemInfo);
                        startActivity(intent);
                    }
                }
            }
        }

    }

    private void initDataMore() {
        try {
            UrlConfig config = new UrlConfig();
            // Device ID, app version, user ID and menu ID pass through the AppUtil and
            // ParamEncoder helpers, then each is URL-encoded and placed into the suspend URL
            // template in that order.
            String url = String.format(
                    config.suspendMenuUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            // Without a network a dialog is shown and the suspend views stay hidden.
            if (getNetworkstate()) {
                LoadSuspendTask loadSuspendTask = new LoadSuspendTask();
                loadSuspendTask.execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class LoadSuspendTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... urls) {
            String url = urls[0];
            // An empty URL yields null, which onPostExecute treats like a failed response.
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            ResultParser parser = new ResultParser();

            SuspendBean iportalSuspend = parser.parseMoreList3(url);
            return iportalSuspend;
        }

        @Override
        protected void onPostExecute(SuspendBean iportalSuspend) {
            super.onPostExecute(iportalSuspend);
            // Only IsOk "1" is accepted; any other response leaves bean, isShow and the views
            // unchanged.
            if (iportalSuspend != null
                    && TextUtils.equals(iportalSuspend.getIsOk(), "1")) {
                bean = iportalSuspend;
                if (iportalSuspend.getIsShow().equals("Y")) {
                    showType = iportalSuspend.getShowType();
                    isShow = true;
                    // An icon URL wins: the text label is shown only when there is no icon but a
                    // name, and either view gets a right margin of 25.
                    if (!TextUtils.isEmpty(iportalSuspend.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                iportalSuspend.getIconName(), img_suspend,
                                options);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img_suspend
                                .getLayoutParams();
                        layoutParams.rightMargin = 25;
                    } else if (!TextUtils.isEmpty(iportalSuspend.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(iportalSuspend.getName());
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tv_name_suspend
                                .getLayoutParams();
                        layoutParams.rightMargin = 25;
                    }
                    // A missing or empty list leaves the field untouched.
                    if (iportalSuspend.getList() != null
                            && iportalSuspend.getList().size() > 0) {
                        list = iportalSuspend.getList();
                    }
                }
            }

        }


        @Override
        protected void onCancelled(SuspendBean result) {
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }

    class MenuLoadTask extends AsyncTask<String, Void, EWalletMenuResult> {

        private Context context;
        private ProgressDialog progressDialog;
        private String menuTitle;

        public MenuLoadTask(Context context) {
            this.context = context;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("请求中，请稍后");
            progressDialog.show();
        }


        @Override
        protected EWalletMenuResult doInBackground(String... param) {
            // Kept so onPostExecute can use it as the title of the web page it opens.
            menuTitle = param[0];
            EWalletMenuResult result = null;
            try {
                UrlConfig urlConfig = new UrlConfig();
                // Template order is device ID, stored bank number, platform name "Android", ID
                // card, login flag and user ID, each encoded and then URL-encoded.
                String urlinString = String.format(
                        urlConfig.eWalletMenuUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                        URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(AtyEwalletInPutID.this))),
                        URLEncoder.encode(ParamEncoder.encode("Android")),
                        URLEncoder.encode(ParamEncoder.encode(IDCard)),
                        URLEncoder.encode(ParamEncoder.encode(isLogin)),
                        URLEncoder.encode(ParamEncoder.encode(AppPrefs.uid(context))));
                ResultParser parser = new ResultParser();
                result = parser.parseEWalletMenu(urlinString);
            } catch (Exception e) {
                // Any failure while building the URL or parsing leaves result null, which
                // onPostExecute reports as a server error.
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(EWalletMenuResult result) {
            super.onPostExecute(result);
            if (context != null) {
                progressDialog.dismiss();
                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // With IsOk "1", the bank type is checked first: two specific codes each
                        // open a dedicated screen with the link URL whatever the status. Otherwise
                        // status "1" with a link opens AtyWebView02, "-1" with a page class opens
                        // that class, "0" also needs a product account passed as PRO_ACCOUNT, "3"
                        // starts AccountQueryTask with ChannelJnNo and the page class, and
                        // anything else shows the message.
                        String isOpenAcc = result.getStatus();
                        if (result.getBankType().equals("39909")) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("url", result.getLinkUrl());
                            context.startActivity(intent);
                        } else if (result.getBankType().equals("47130")) {
                            Intent intent = new Intent(context, MainActivity.class);
                            intent.putExtra("url", result.getLinkUrl());
                            context.startActivity(intent);
                        } else if ("1".equals(isOpenAcc)
                                && !TextUtils.isEmpty(result.getLinkUrl())) {
                            Intent intent = new Intent(context, AtyWebView02.class);
                            GridViewItemInfo info = new GridViewItemInfo();
                            info.setMenuName(menuTitle);
                            info.setWebURL(result.getLinkUrl());
                            intent.putExtra("itemInfo", info);
                            context.startActivity(intent);
                        } else if ("-1".equals(isOpenAcc)
                                && !TextUtils.isEmpty(result.getPageClass())) {
                            // AppUtil.loadClass turns the class name from the response into the
                            // activity class to start.
                            Intent intent = new Intent(
                                    context,
                                    AppUtil.loadClass(result.getPageClass()));
                            context.startActivity(intent);
                        } else if ("0".equals(isOpenAcc)
                                && !TextUtils.isEmpty(result.getPageClass())
                                && !TextUtils.isEmpty(result.getProAccount())) {
                            Intent intent = new Intent(
                                    context,
                                    AppUtil.loadClass(result.getPageClass()));
                            intent.putExtra("PRO_ACCOUNT",
                                    result.getProAccount());
                            context.startActivity(intent);
                        } else if ("3".equals(isOpenAcc)) {
                            // 请求开户结果
                            new AccountQueryTask(context)
                                    .execute(result.getChannelJnNo(),
                                            result.getPageClass());
                        } else {
                            ToastUtils.show(context, result.getMsg());

                        }
                    } else {
                        // A non-"1" IsOk shows the server's own message.
                        ToastUtils.show(context,
                                result.getMsg());
                    }
                } else {
                    // A null result covers both a failed request and a parse failure.
                    ToastUtils.show(context, R.string.server_error);
                }
            }
        }

    }

    class AccountQueryTask extends AsyncTask<String, Void, CommonResult> {

        Context context;
        ProgressDialog dialog;

        public AccountQueryTask(Context context) {
            this.context = context;
        }

        @SuppressLint("InlinedApi")
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Back and outside touches are disabled, so the dialog stays until the query returns.
            dialog = new ProgressDialog(AtyEwalletInPutID.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("正在查询开户结果，请耐心等待...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            try {
                UrlConfig urlConfig = new UrlConfig();
                // Only params[0], the ChannelJnNo value, is read; the page class in params[1] is
                // not used here. The stored bank number fills two template slots.
                String urlinString = String.format(
                        urlConfig.openAccountResultUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyEwalletInPutID.this)),
                        URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(AtyEwalletInPutID.this))),
                        URLEncoder.encode(ParamEncoder.encode(AppPrefs.userNoBank(AtyEwalletInPutID.this))),
                        URLEncoder.encode(ParamEncoder.encode(params[0])));
                String response = new ResultParser().requestServer(urlinString);
                if (response != null) {
                    CommonResult result = new CommonResult();
                    JSONObject jo = new JSONObject(response);
                    // The response must be JSON with a GetOpenAccResultResult object holding IsOK
                    // and Msg; a missing key throws, is caught, and null is returned.
                    JSONObject localJo = jo.getJSONObject("GetOpenAccResultResult");
                    result.setIsOk(localJo.getString("IsOK"));
                    result.setMsg(localJo.getString("Msg"));
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            // Dismissed before the result is examined, so the dialog closes on both success and
            // failure.
            dialog.dismiss();
            if (result == null) {
                ToastUtils
                        .show(AtyEwalletInPutID.this,
                                R.string.server_error);
            } else {
                String isOk = result.getIsOk();
                // "00" opens AtyEWalletResult with Msg passed as PRO_ACCOUNT; every other code,
                // "02" included, only shows Msg.
                if ("00".equals(isOk)) {
                    Intent intent = new Intent(AtyEwalletInPutID.this,
                            AtyEWalletResult.class);
                    intent.putExtra("PRO_ACCOUNT", result.getMsg());
                    context.startActivity(intent);
                } else if ("02".equals(isOk)) {
                    ToastUtils.show(AtyEwalletInPutID.this, result.getMsg());
                } else {
                    ToastUtils.show(AtyEwalletInPutID.this, result.getMsg());
                }
            }

        }

    }
}
