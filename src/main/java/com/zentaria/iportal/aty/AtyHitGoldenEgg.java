/*
 * Runs a prize game screen in which the user taps a hammer to smash an egg, backed by two
 * background requests. onCreate may replace the inherited keyUrl with a KeyUrl extra, builds the
 * views, then starts an init request and a floating-menu request. The init result sets the
 * remaining-tries count, activity id, title image and rules text. The floating-menu result decides
 * whether an icon or label appears and what tapping it opens. A hammer tap plays a sound, vibrates
 * and bounces the hammer; after the animation a short timer opens HitEggDialog with the shared
 * hitEggResult, and cancelling that dialog refreshes the count and re-enables the hammer.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.BounceInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HitEggInit;
import com.zentaria.iportal.bean.HitEggResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.HitEggDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyHitGoldenEgg extends AtyBase implements View.OnClickListener {

    private TextView title;
    /**
     * Comes from the "VALUE" extra, defaulting to an empty string, and is inserted into the init
     * request URL.
     */
    private String key;
    private DisplayImageOptions options;
    private ImageView iv_egg_title, iv_egg_bg, iv_hammer;
    private Button btn_back, btn_prize_records, btn_exit, btn_event_details;
    private TextView tv_hit_egg_count, tv_hit_egg_details;
    private LinearLayout ll_event_details;
    private RelativeLayout rl_hit_egg;
    /**
     * Activity id taken from a successful init response and passed to HitEggDialog; it stays null
     * until that response arrives.
     */
    private String actId;
    private EggResultTimer connectTimeOut;
    /**
     * Shared by the hammer click check, the result dialog and its cancel listener; its
     * remaining-tries value gates whether a tap starts a hit.
     */
    public HitEggResult hitEggResult;
    private ProgressBar progressbar;
    private View view_hit_egg_center;
    private TranslateAnimation tAnimation;
    private MediaPlayer music;
    private Vibrator vibrator;

    private TextView tv_name_suspend;
    private ImageView img_suspend;
    /**
     * Menu entries for the "TabList" popup; it is only overwritten when a response carries a
     * non-empty list, so an earlier list survives an empty one.
     */
    private List<SuspendMenuBean> list;
    /**
     * Becomes true only when the floating-menu response has isOk "1" and isShow "Y"; toClass does
     * nothing while it is false.
     */
    private boolean isShow = false;
    /**
     * Chooses the toClass branch: "TabList" opens a popup and "ToInfo" opens a page; any other
     * value does nothing.
     */
    private String showType = "";
    /**
     * Holds the last accepted floating-menu response; toClass reads its link type, name, link URL,
     * class name and menu id.
     */
    private SuspendBean bean = new SuspendBean();

    private KeyUrl mKeyUrl;
    private GridViewItemInfo itemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hit_golden_egg);
        app = App.getInstance();
        app.addActivity(this);

        // When the extra is present it overrides the inherited keyUrl, which switches URL building
        // in initData and initDataMore and the prize-records target in onClick.
        mKeyUrl = (KeyUrl) getIntent().getSerializableExtra("KEY_URL");
        if(mKeyUrl != null){
            this.keyUrl = mKeyUrl;
        }

        // initView must run first, because initData sets the title text and the init task shows
        // the progress bar.
        initView();
        initData();
        initDataMore();
    }

    private void initView() {

        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);

        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_exit = (Button) findViewById(R.id.btn_exit);
        btn_exit.setOnClickListener(this);
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_hit_egg_details = (TextView) findViewById(R.id.tv_hit_egg_details);
        tv_hit_egg_count = (TextView) findViewById(R.id.tv_hit_egg_count);

        btn_back.setOnClickListener(this);
        btn_prize_records = (Button) findViewById(R.id.btn_prize_records);
        btn_prize_records.setOnClickListener(this);
        btn_event_details = (Button) findViewById(R.id.btn_event_details);
        btn_event_details.setOnClickListener(this);

        iv_hammer = (ImageView) findViewById(R.id.iv_hammer);
        iv_hammer.setOnClickListener(this);


        iv_egg_title = (ImageView) findViewById(R.id.iv_egg_title);
        iv_egg_bg = (ImageView) findViewById(R.id.iv_egg_bg);
        ll_event_details = (LinearLayout) findViewById(R.id.ll_event_details);
        rl_hit_egg = (RelativeLayout) findViewById(R.id.rl_hit_egg);
        progressbar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
        // Kept hidden until HitEggInitTask.onPreExecute shows it; each handled init outcome hides
        // it again.
        progressbar.setVisibility(View.GONE);
        view_hit_egg_center = findViewById(R.id.view_hit_egg_center);
    }

    // 敲彩蛋动画、声音、震动、结果显示
    private void startHitEggAnimation() {
        // The previous player is released before a new one is created, so repeated hits never hold
        // more than one MediaPlayer; onDestroy releases the last one.
        if (music != null) {
            music.release();
        }
        music = MediaPlayer.create(this, R.raw.demopage_effect_pop);
        music.start();
        WindowManager wm = this.getWindowManager();
        float mDisplayWidth = wm.getDefaultDisplay().getWidth();
        float mDisplayHeight = wm.getDefaultDisplay().getHeight();
        // Arguments run fromX, toX, fromY, toY in pixels relative to the hammer; for a 120 px wide
        // hammer, fromX is 120/4 - 20 = 10 (integer division), moving to -200, while Y moves from
        // height/4 - 20 to 200.
        tAnimation = new TranslateAnimation(
                iv_hammer.getWidth() / 4 - 20,
                -200, iv_hammer.getHeight() / 4 - 20, 200);
        tAnimation.setInterpolator(new BounceInterpolator());
        tAnimation.setDuration(500);
        // With fill-after off, the hammer returns to its layout position when the bounce ends.
        tAnimation.setFillAfter(false);
        iv_hammer.startAnimation(tAnimation);
        tAnimation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
            }

            @Override
            public void onAnimationRepeat(Animation arg0) {
            }

            @Override
            public void onAnimationEnd(Animation arg0) {
                // Once the bounce ends, the egg switches to the egg_bg02 image, and a timer whose
                // 500 ms length is shorter than its 1000 ms interval acts as a half-second delay
                // before the result dialog.
                iv_egg_bg.setBackgroundResource(R.drawable.egg_bg02);
                connectTimeOut = new EggResultTimer(500, 1000);
                connectTimeOut.start();
            }
        });
    }

    private void initData() {
        key = getIntent().getStringExtra("VALUE");
        // A null key becomes empty so the URL format never receives null.
        if (key == null)
            key = "";
        hitEggResult = new HitEggResult();
        // Starting at "0" keeps hammer taps ignored until the init response supplies the real
        // count.
        hitEggResult.setResttimes("0");

        // These options are shared by the title image, the floating icon and the result dialog;
        // empty or failed URLs show dialog_bg.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.dialog_bg)
                .showImageOnFail(R.drawable.dialog_bg).resetViewBeforeLoading(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        title.setText("砸金蛋");
        if (getNetworkstate()) {
            // Without keyUrl the full hitEggUrl format is used; with it, keyUrl's base URL is
            // prefixed to the suffix format. Both receive the URL-encoded encrypted user id, the
            // key and the URL-encoded encrypted IMEI.
            String hitEggUrl = keyUrl == null ? String.format(new UrlConfig().hitEggUrl, URLEncoder.encode(AppUtil.encrypt(app.getUserId())), key, URLEncoder.encode(AppUtil.getEncryptedImei(AtyHitGoldenEgg.this)))
                    : keyUrl.getGetUrl()+String.format(new UrlConfig().hitEggUrlSuffix, URLEncoder.encode(AppUtil.encrypt(app.getUserId())), key, URLEncoder.encode(AppUtil.getEncryptedImei(AtyHitGoldenEgg.this)));
            new HitEggInitTask().execute(hitEggUrl);
        } else {
            // When offline, no request is sent, and hitEggResult keeps "0" tries, so the hammer
            // stays inert.
            new NetworkErrorDialog(this).show();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Counterpart to addActivity in onCreate, so the app-wide activity list drops this screen
        // when it is left by back.
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        if (music != null) {
            music.release();
            music = null;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_prize_records: {
                // Without keyUrl the native prize-records screen opens; with it, a web view opens
                // on a record page carrying the stored uid.
                if(keyUrl == null) {
                    startActivity(new Intent(this, AtyPrizeRecords.class));
                } else {
                    GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                    gridViewItemInfo.setWebURL("http://lottery.example/h5/recordNew.html?AccountId="+AppPrefs.uid(this));
                    startActivity(new Intent(this, AtyWebView02.class).putExtra("itemInfo",gridViewItemInfo));
                }
                break;
            }
            case R.id.btn_event_details:
                // Toggles the rules panel; while it is visible, hammer taps are ignored.
                if (ll_event_details.getVisibility() == View.VISIBLE)
                    ll_event_details.setVisibility(View.GONE);
                else
                    ll_event_details.setVisibility(View.VISIBLE);
                break;
            case R.id.btn_exit:
                // The panel's exit button only hides the panel.
                ll_event_details.setVisibility(View.GONE);
                break;
            case R.id.iv_hammer:
                // A null or empty tries value counts as 0, so no hit starts.
                int resttimes = !TextUtils.isEmpty(hitEggResult.getResttimes()) ? Integer
                        .parseInt(hitEggResult.getResttimes()) : 0;
                if (resttimes > 0 && ll_event_details.getVisibility() != View.VISIBLE) {
                    startHitEggAnimation();
                    // The hammer stays disabled until the dialog's cancel listener re-enables it,
                    // so only one hit runs at a time.
                    iv_hammer.setEnabled(false);

                    vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
                    // The pattern waits 10 ms and then vibrates for 500 ms; the -1 repeat index
                    // plays it once.
                    long[] pattern = {10, 500}; // 停止 开启
                    vibrator.vibrate(pattern, -1);// 不重复
                }
                break;
            case R.id.tv_name_suspend:
            case R.id.img_suspend:
                toClass();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        // Nothing happens until a floating-menu response has set isShow.
        if (isShow) {
            if (showType.equals("TabList")) {
                // The popup anchors below the icon when it is visible, otherwise below the text
                // label; with neither visible it is built but not shown.
                if (list != null && list.size() > 0) {
                    //创建对象显示popup
                    SuspendMenuPopup suspendMenuPopup = new SuspendMenuPopup(AtyHitGoldenEgg.this);
                    suspendMenuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int pos) {
                        }
                    });
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        suspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                // Link type "W" opens the web view with the bean's name and URL; "N" opens the
                // bean's native class with its menu id; any other type does nothing.
                if (bean.getLinkType().equals("W")) {//链接类型（N:原生页面，W:外部链接）
                    Intent intent = new Intent(AtyHitGoldenEgg.this,
                            AtyWebView.class);
                    GridViewItemInfo item = new GridViewItemInfo();
                    item.setFlag(1);
                    item.setMenuName(bean.getName());
                    item.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", item);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    // A native link without a class name opens nothing.
                    if (bean.getAndroidClassName() != null) {
                        Intent intent = new Intent(AtyHitGoldenEgg.this,
                                bean.getAndroidClassName());
                        GridViewItemInfo item = new GridViewItemInfo();
                        item.setFlag(1);
                        item.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo", item);
                        startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Fires once after the hammer animation; only onFinish does work, and onTick just logs the
     * seconds left.
     */
    class EggResultTimer extends CountDownTimer {

        public EggResultTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            Logger2.log(this.getClass(), "left time : " + millisUntilFinished
                    / 1000);
        }

        @Override
        public void onFinish() {
            HitEggDialog ContributeDialog = new HitEggDialog(AtyHitGoldenEgg.this,
                    hitEggResult, app.getUserId(), actId, options,keyUrl);
            ContributeDialog
                    .setCancelListener(new HitEggDialog.HitEggCancelListener() {

                        @Override
                        public void onCancel() {
                            // If the tries value is null, the count, egg image and hammer are left
                            // as they are, so the hammer stays disabled.
                            if (hitEggResult.getResttimes() != null) {
                                tv_hit_egg_count.setText("您还有"
                                        + hitEggResult.getResttimes() + "次砸蛋机会");
                                iv_egg_bg
                                        .setBackgroundResource(R.drawable.egg_bg01);
                                iv_hammer.setEnabled(true);
                            }
                        }
                    });
            ContributeDialog.show();
        }
    }

    /**
     * Fetches the game's initial state; a ten-minute timer cancels it if it never finishes, and
     * both normal completion and cancellation go through showHitEggInit.
     */
    public class HitEggInitTask extends AsyncTask<String, Void, HitEggInit> {
        LoadTimeoutTimer timeoutTimer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, that is ten minutes, ticking and logging once per
            // second.
            timeoutTimer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
            timeoutTimer.start();
            progressbar.setVisibility(View.VISIBLE);
        }

        @Override
        protected HitEggInit doInBackground(String... params) {
            // Runs on the background thread; the first URL is handed to ResultParser, and
            // onPostExecute receives the parsed result.
            return fetchHitEggInit(params);
        }

        @Override
        protected void onPostExecute(HitEggInit result) {
            showHitEggInit(result);

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(HitEggInit result) {
            super.onCancelled(result);
            // Because cancel(false) lets the background work finish, this receives its result and
            // renders it just as onPostExecute would.
            handleInitCancelled(result);
        }

        protected HitEggInit fetchHitEggInit(String... params) {
            return new ResultParser().parseHitEggInit(params[0]);
        }

        protected void showHitEggInit(HitEggInit result) {
            super.onPostExecute(result);
            // Stops the timeout so a finished task is not cancelled later.
            timeoutTimer.cancel();
            if (result != null) {
                if (result.getIsOk() != null) {
                    String isOk = result.getIsOk();
                    // "1" shows the game area, title image, count and rules and stores actId and
                    // the tries; "0" toasts the server message; "5" shows a logout dialog whose
                    // confirm finishes every tracked activity. A null or other isOk leaves the
                    // progress bar visible.
                    if (isOk.equals("1")) {
                        ImageLoader.getInstance().displayImage(
                                result.getTitlepic(), iv_egg_title, options);
                        tv_hit_egg_count.setText("您还有" + result.getResttimes()
                                + "次砸蛋机会");
                        progressbar.setVisibility(View.GONE);
                        rl_hit_egg.setVisibility(View.VISIBLE);
                        actId = result.getActId();
                        hitEggResult.setResttimes(result.getResttimes());
                        tv_hit_egg_details.setText(result.getRegulardesc());

                    } else if (isOk.equals("0")) {
                        progressbar.setVisibility(View.GONE);
                        ToastUtils.showToast(AtyHitGoldenEgg.this,
                                result.getMsg());
                    } else if (isOk.equals("5")) {
                        progressbar.setVisibility(View.GONE);
                        LogoutDialog bgDialog = new LogoutDialog(AtyHitGoldenEgg.this,
                                result.getMsg());
                        bgDialog.setListener(new LogoutDialog.LogoutListener() {

                            @Override
                            public void onConfirm() {
                                app.finishAllActivities();
                            }

                            @Override
                            public void onCancel() {
                            }
                        });
                        bgDialog.show();
                    }
                }
            } else {
                // A null parse result hides the progress bar and toasts the server-error string.
                progressbar.setVisibility(View.GONE);
                ToastUtils.showToast(AtyHitGoldenEgg.this, getResources().getString(R.string.server_error));
            }
        }

        /**
         * 处理异步请求结果被取消时的操作
         */
        protected void handleInitCancelled(HitEggInit result) {
            showHitEggInit(result);
        }

        class LoadTimeoutTimer extends CountDownTimer {

            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // 超时后取消请求任务
                HitEggInitTask.this.cancel(false);
            }
        }

    }

    private void initDataMore() {
        // Arguments are the encrypted IMEI, the encrypted app version, the encrypted uid and the
        // encrypted menu id, each URL-encoded; itemInfo is null here, so the menu id is encrypted
        // from an empty string.
        String suspendUrl = new UrlConfig().suspendUrlFormat;
        suspendUrl = String.format(suspendUrl, URLEncoder.encode(AppUtil.getEncryptedImei(AtyHitGoldenEgg.this)),
                URLEncoder.encode(AppUtil
                        .getEncryptedAppVersionNumber(this)), URLEncoder
                .encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder
                .encode(AppUtil.encrypt(itemInfo != null ? itemInfo
                        .getMenuID() : "")));
        // With keyUrl set, its base URL replaces the placeholder in the formatted string.
        if(keyUrl != null){
            suspendUrl= suspendUrl.replace(UrlConfig.URL_PLACEHOLDER,keyUrl.getGetUrl());
        }
        // initData makes the same network check, so when offline both methods show their own
        // NetworkErrorDialog.
        if (getNetworkstate()) {
            new SuspendTask().execute(suspendUrl);
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    /**
     * Loads the floating-menu settings; a successful result sets bean, showType, isShow and list,
     * which toClass reads when the icon or label is tapped.
     */
    class SuspendTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean result) {
            // A cancelled result is passed to an empty handler and so never changes the floating
            // menu.
            handleSuspendCancelled(result);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {
            showSuspend(result);
        }

        protected SuspendBean fetchSuspend(String... params) {
            String url = params[0];
            // An empty URL skips the request and yields null, which showSuspend ignores.
            return TextUtils.isEmpty(url) ? null : new ResultParser()
                    .parseMoreList3(url);
        }

        protected void showSuspend(SuspendBean result) {
            super.onPostExecute(result);

            // Only a response with isOk "1" replaces bean; any other response leaves the earlier
            // state in place.
            if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
                bean = result;
                if (result.getIsShow().equals("Y")) {
                    showType = result.getShowType();
                    isShow = true;
                    // The icon takes priority over the text label; whichever is shown gets a 25 px
                    // right margin.
                    if (!TextUtils.isEmpty(result.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(
                                result.getIconName(), img_suspend, options);
                        ((RelativeLayout.LayoutParams) img_suspend
                                .getLayoutParams()).rightMargin = 25;
                    } else if (!TextUtils.isEmpty(result.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(result.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend
                                .getLayoutParams()).rightMargin = 25;
                    }
                    // A null or empty list keeps the previously stored menu list.
                    if (result.getList() != null && result.getList().size() > 0) {
                        list = result.getList();
                    }
                }
            }

        }

        protected void handleSuspendCancelled(SuspendBean result) {

        }
    }

}
