/*
 * Hosts a five-tab reading section: a bottom bar of tab layouts switches fragments inside one
 * container, and a floating shortcut is configured from a server response. onCreate must bind the
 * views and tag them with indices 0 to 4 before initFrgList, because changeTab reads those tags
 * through setTabBar. Tab 2 starts as a plain placeholder Fragment; selecting it runs
 * EmployeeInfoTask, whose result lets replace swap in a real fragment and then reselects the tab.
 * SuspendInfoTask runs once from onCreate, and its result fills the fields that toClass reads when
 * the shortcut icon or label is tapped.
 */
package com.zentaria.iportal.lovereading.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyMyBookCity;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyILoveReadingHome extends AtyBase {

    /**
     * Display density, written in onCreate; because it is static it holds the value from the most
     * recently created instance.
     */
    public static float density;
    private LinearLayout ll_love_read_home, ll_my_book_shelf, ll_read_in_person, ll_children_book, ll_participation_activities;
    private ImageView img_love_read_home, img_my_book_shelf, img_read_in_person, img_children_book, img_participation_activities, img_suspend;
    private TextView tv_love_read_home, tv_my_book_shelf, tv_read_in_person, tv_children_book, tv_participation_activities, title, tv_name_suspend;
    private Button btn_back;
    private RelativeLayout back_title_bar;
    private ImageView love_read_book_city;
    /**
     * Page address returned by EmployeeInfoTask; while it is empty, replace installs the local
     * read-in-person fragment.
     */
    private String webUrl = "";
    /**
     * Set only by the back button and read through isBackToHome.
     */
    private boolean backToHome = false;
    /**
     * Fragments in tab order, indexed by the tags 0 to 4; replace swaps only the entry at index 2.
     */
    private List<Fragment> frgList;
    /**
     * Newest tab 2 request, kept so that choosing another tab or destroying the activity can
     * cancel it.
     */
    private EmployeeInfoTask getEmployeeInfo;
    /**
     * Fragment now shown; changeTab hides it before it shows the next one.
     */
    private Fragment mCurrentFrgment;
    /**
     * Selected tab index, matching the tags set in initView.
     */
    private int _index;
    int fragId;
    UrlConfig UrlUtil = new UrlConfig();

    /**
     * Entries for the TabList popup; set only from a non-empty response list.
     */
    private List<SuspendMenuBean> list;
    /**
     * Stays false until showSuspend accepts a response, so toClass does nothing before then.
     */
    private boolean isShow = false;
    private String showType = "";
    private SuspendBean bean = new SuspendBean();
    private GridViewItemInfo itemInfo;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.aty_lovereading_home_view);
        app.addActivity(this);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;

        // initView must run before setListener and initFrgList, because both use the views and
        // changeTab unboxes the tab tags, which would fail while the tags are null.
        initView();

        setListener();

        initFrgList();
        // Extra from the caller; initDataMore reads its menu id.
        itemInfo = (GridViewItemInfo) this.getIntent().getSerializableExtra("itemInfo");
        // Built before initDataMore because showSuspend hands these options to ImageLoader.
        // RGB_565 uses 2 bytes per pixel instead of 4, so a 300x300 icon takes 180,000 bytes
        // rather than 360,000. The fade-in lasts 300 ms.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        initDataMore();
    }

    private void initFrgList() {
        frgList = new ArrayList<Fragment>();
        frgList.add(new FrgLoveReadHome());
        frgList.add(new FrgLoveReadBookShelf());
        // Placeholder for tab 2 until EmployeeInfoTask succeeds; onClick treats its not being a
        // FrgBase as the sign that the page address still has to be requested.
        frgList.add(new Fragment());
        frgList.add(new FrgLoveReadChildrenBook());
        frgList.add(new FrgLoveReadParticipationActivities());

        // Opening tab 0 here also sets mCurrentFrgment, which onActivityResult depends on.
        _index = 0;
        changeTab(_index);

    }

    /**
     * 切换fragment
     */
    protected void changeTab(int index) {

        // The tab bar is restyled before the fragment transaction.
        setTabBar(index);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // 隐藏当前显示的fragment
        if (mCurrentFrgment != null) {

            ft.hide(mCurrentFrgment);
        }
        // The lookup uses the class name as the tag, so a fragment the FragmentManager already
        // holds under that tag is reused instead of the list instance. After replace puts a
        // different class at index 2, the lookup misses and the new instance is added.
        Fragment f = fm.findFragmentByTag(frgList.get(index).getClass().getName());
        if (f == null) {
            f = frgList.get(index);
        }
        mCurrentFrgment = f;
        // Each fragment is added once and afterwards only shown or hidden, so it keeps its state
        // between tab switches.
        if (!f.isAdded()) {
            ft.add(R.id.fragment, f, f.getClass().getName());
        } else {
            ft.show(f);
        }

        // Allowing state loss lets this commit run from onPostExecute even after the activity
        // state has been saved.
        ft.commitAllowingStateLoss();
    }

    /**
     * Each of the five blocks compares index with one tab's tag. The match gets the pressed icon
     * and highlight colour and becomes unclickable; the others get the default look. Trace for
     * index 3: blocks 0, 1, 2 and 4 take their else paths, which hides the book-city icon, and
     * block 3 hides the title bar. The title bar is hidden for tabs 2 and 3 and shown for 0, 1 and
     * 4. The book-city icon shows only on tab 1.
     */
    private void setTabBar(int index) {

        if (index == (Integer) ll_love_read_home.getTag()) {
            hideBackTitleBar(false);
            ll_love_read_home.setClickable(false);
            img_love_read_home.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_home_pressed));
            tv_love_read_home.setTextColor(getResources().getColor(R.color.love_reading));
            title.setText("");
        } else {
            ll_love_read_home.setClickable(true);
            img_love_read_home.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_home_default));
            tv_love_read_home.setTextColor(getResources().getColor(R.color.love_reading_gray));
        }
        if (index == (Integer) ll_my_book_shelf.getTag()) {
            hideBackTitleBar(false);
            ll_my_book_shelf.setClickable(false);
            img_my_book_shelf.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_book_shelf_pressed));
            tv_my_book_shelf.setTextColor(getResources().getColor(R.color.love_reading));
            title.setText("");
            love_read_book_city.setVisibility(View.VISIBLE);
        } else {
            ll_my_book_shelf.setClickable(true);
            img_my_book_shelf.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_book_shelf_default));
            tv_my_book_shelf.setTextColor(getResources().getColor(R.color.love_reading_gray));
            love_read_book_city.setVisibility(View.GONE);
        }
        if (index == (Integer) ll_read_in_person.getTag()) {
            hideBackTitleBar(true);
            ll_read_in_person.setClickable(false);
            img_read_in_person.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_read_in_parent_pressed));
            tv_read_in_person.setTextColor(getResources().getColor(R.color.love_reading));
            title.setText("");
        } else {
            ll_read_in_person.setClickable(true);
            img_read_in_person.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_read_in_parent_default));
            tv_read_in_person.setTextColor(getResources().getColor(R.color.love_reading_gray));
        }
        if (index == (Integer) ll_children_book.getTag()) {
            hideBackTitleBar(true);
            ll_children_book.setClickable(false);
            img_children_book.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_child_book_pressed));
            tv_children_book.setTextColor(getResources().getColor(R.color.love_reading));
            title.setText("");
        } else {
            ll_children_book.setClickable(true);
            img_children_book.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_child_book_default));
            tv_children_book.setTextColor(getResources().getColor(R.color.love_reading_gray));
        }
        if (index == (Integer) ll_participation_activities.getTag()) {
            hideBackTitleBar(false);
            ll_participation_activities.setClickable(false);
            img_participation_activities.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_take_activity_pressed));
            tv_participation_activities.setTextColor(getResources().getColor(R.color.love_reading));
            title.setText("");
        } else {
            ll_participation_activities.setClickable(true);
            img_participation_activities.setImageDrawable(getResources().getDrawable(
                    R.drawable.love_reading_take_activity_default));
            tv_participation_activities.setTextColor(getResources().getColor(R.color.love_reading_gray));
        }
    }

    /**
     * All clicks go to onClick, which dispatches on the view id.
     */
    private void setListener() {
        btn_back.setOnClickListener(this);
        ll_love_read_home.setOnClickListener(this);
        ll_my_book_shelf.setOnClickListener(this);
        ll_read_in_person.setOnClickListener(this);
        ll_children_book.setOnClickListener(this);
        ll_participation_activities.setOnClickListener(this);
    }

    /*
     * 初始化控件
     */
    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);

        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back); //返回按钮

        love_read_book_city = (ImageView) findViewById(R.id.love_read_book_city);//"书城"
        love_read_book_city.setOnClickListener(this);

        ll_love_read_home = (LinearLayout) findViewById(R.id.ll_love_read_home);//"首页"
        img_love_read_home = (ImageView) findViewById(R.id.img_love_read_home);
        tv_love_read_home = (TextView) findViewById(R.id.tv_love_read_home);

        ll_my_book_shelf = (LinearLayout) findViewById(R.id.ll_my_book_shelf);// "我的书架"
        img_my_book_shelf = (ImageView) findViewById(R.id.img_my_book_shelf);
        tv_my_book_shelf = (TextView) findViewById(R.id.tv_my_book_shelf);

        ll_read_in_person = (LinearLayout) findViewById(R.id.ll_read_in_person); // “亲子阅读”
        img_read_in_person = (ImageView) findViewById(R.id.img_read_in_person);
        tv_read_in_person = (TextView) findViewById(R.id.tv_read_in_person);

        ll_children_book = (LinearLayout) findViewById(R.id.ll_children_book); // "童书专区"
        img_children_book = (ImageView) findViewById(R.id.img_children_book);
        tv_children_book = (TextView) findViewById(R.id.tv_children_book);

        ll_participation_activities = (LinearLayout) findViewById(R.id.ll_participation_activities); // "参与活动"
        img_participation_activities = (ImageView) findViewById(R.id.img_participation_activities);
        tv_participation_activities = (TextView) findViewById(R.id.tv_participation_activities);

        // Container of the back title bar, toggled by hideBackTitleBar.
        back_title_bar = (RelativeLayout) findViewById(R.id.include1);

        // 初始化5个tag
        ll_love_read_home.setTag(0);   //"首页"
        ll_my_book_shelf.setTag(1);    //"我的书架"
        ll_read_in_person.setTag(2);   //"亲子阅读"
        ll_children_book.setTag(3);    //"童书区"
        ll_participation_activities.setTag(4);  //"参与活动"
    }

    @Override
    public void onClick(View v) {
        // The base class handles the click first.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:     // 返回按钮
                // Set even when the button only switches back to tab 0.
                backToHome = true;
                if (_index == 0) {  // 0代表当前首页
                    onBackPressed();
                } else {
                    _index = 0;
                    changeTab(_index);
                }
                break;
            case R.id.img_suspend:
            case R.id.tv_name_suspend:
                toClass();
                break;
            case R.id.love_read_book_city:  // "书城"
                // The animation plays while the book city opens with request code 0; when it
                // returns, onActivityResult runs.
                Animation anim = AnimationUtils.loadAnimation(this, R.anim.item_img);
                love_read_book_city.startAnimation(anim);

                startActivityForResult(new Intent(AtyILoveReadingHome.this, AtyMyBookCity.class), 0);
                break;


            default:
                // Tab layouts land here, and their tag is the tab index. If tab 2 is chosen while
                // its slot is still not a FrgBase, the page address is requested. Otherwise any
                // pending request is cancelled, so a late result cannot swap tab 2 and jump away
                // from the chosen tab.
                if (((Integer) v.getTag()).equals((Integer) ll_read_in_person.getTag())
                        && !(frgList.get((Integer) v.getTag()) instanceof FrgBase)) {
                    initData();
                } else {
                    if (getEmployeeInfo != null && (!getEmployeeInfo.isCancelled())) {
                        getEmployeeInfo.cancel(true);
                    }
                }
                // The switch happens at once; for tab 2 the placeholder shows until handleResult
                // replaces it.
                _index = (Integer) v.getTag();
                changeTab(_index);
                break;
        }

    }

    /**
     * 加载"第三方 亲子阅读网址"
     */
    private void initData() {
        // A new task is created on each call, so the field refers only to the newest one.
        getEmployeeInfo = new EmployeeInfoTask();
        String userId = App.getInstance().getUserId();
        String url;
        try {
            // Four encoded parameters fill the format in order: encrypted IMEI, an encoded
            // constant, OS type and user id. The one-argument URLEncoder.encode uses the platform
            // default charset.
            url = String.format(UrlUtil.readInPersonUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyILoveReadingHome.this)),
                    URLEncoder.encode(ParamEncoder.encode("")),
                    URLEncoder.encode(ParamEncoder.encode(AppUtil.getOsType())),
                    URLEncoder.encode(ParamEncoder.encode(userId)));
            // When offline, a dialog is shown, the task is never executed and tab 2 keeps its
            // placeholder.
            if (getNetworkstate()) {
                getEmployeeInfo.execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any exception is printed and swallowed, and no request is sent.
            e.printStackTrace();
        }
    }

    /**
     * 根据网址是否为空，替换"亲子阅读"位置的fragment：为空则用本地页面，否则加载网址
     */
    private synchronized void replace() {
        //1. 删除"亲子阅读"位置frgList中的fragment
        frgList.get((Integer) ll_read_in_person.getTag()).setUserVisibleHint(false);
        // Fragment equality is identity, so this removes exactly that instance; inserting at the
        // same index keeps every other tab's index. Example: [home, shelf, placeholder, children,
        // activities] shrinks to four entries, then gets the new fragment back at index 2.
        frgList.remove(frgList.get((Integer) ll_read_in_person.getTag()));

        //2. 添加新构建的fragment
        frgList.add((Integer) ll_read_in_person.getTag(), webUrl.equals("") ? new FrgLoveReadingReadInPersonToAndroid() : new FrgLoveReadingReadInPerson());
    }


    @Override
    public void onBackPressed() {
        // The current fragment gets the first chance; the default back action runs only when that
        // fragment is not a FrgBackHandled or its handleBackPressed returns false.
        if (mCurrentFrgment == null || !(mCurrentFrgment instanceof FrgBackHandled)
                || !((FrgBackHandled) mCurrentFrgment).handleBackPressed()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Marks the current fragment visible again after any started activity returns, such as the
        // book city.
        mCurrentFrgment.setUserVisibleHint(true);
    }

    public boolean isBackToHome() {
        return backToHome;
    }

    /**
     * A null argument would throw on unboxing.
     */
    public void hideBackTitleBar(Boolean ishide) {
        if (ishide) {
            back_title_bar.setVisibility(View.GONE);
        } else {
            back_title_bar.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reapplies the tab bar styling for the selected tab when the activity comes back.
        setTabBar(_index);
    }

    @Override
    protected void onDestroy() {
        // 离开页面时取消"亲子阅读网址"请求，其结果不再切换已关闭页面的fragment
        if (getEmployeeInfo != null && (!getEmployeeInfo.isCancelled())) {
            getEmployeeInfo.cancel(true);
        }
        super.onDestroy();
    }

    /**
     * 悬浮连接跳转
     */
    @SuppressLint("NewApi")
    private void toClass() {
        // Does nothing until showSuspend has accepted a response.
        if (isShow) {
            if (showType.equals("TabList")) {
                // The popup opens only with a non-empty list. It is anchored below the icon if
                // that is visible, or else below the label.
                if (list != null && list.size() > 0) {
                    final SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int menuId) {
                        }
                    });
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            }
            else if (showType.equals("ToInfo")) {
                if (bean.getLinkType().equals("")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(bean.getName());
                    info.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("")
                        && bean.getAndroidClassName() != null) {
                    // 本地页面
                    Intent intent = new Intent(this, bean.getAndroidClassName());
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuID(bean.getMenuId());
                    intent.putExtra("itemInfo", info);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 加载数据
     */
    private void initDataMore() {
        try {
            // Four encoded parameters fill the format in order: encrypted IMEI, encrypted app
            // version, encrypted uid and the menu id from itemInfo. Without an itemInfo extra,
            // getMenuID throws a NullPointerException that the catch below absorbs, so no request
            // is sent and no shortcut appears.
            String url = new UrlConfig().suspendMenuUrl;
            url = String.format(url,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));

            if (getNetworkstate()) {
                new SuspendInfoTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求“第三方 亲子阅读网址”
     */
    protected class EmployeeInfoTask extends AsyncTask<String, Void, CommonResult> {

        /**
         * The dialog and timer are created in onPreExecute, so onCancelled must null-check them.
         */
        ProgressDialog progressDialog;
        TimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Progress dialog built with a theme constant and an empty message.
            progressDialog = new ProgressDialog(AtyILoveReadingHome.this, 3);
            progressDialog.setMessage("");
            progressDialog.show();
            // 10 * 60 * 1000 = 600,000 ms. Ticks every 1000 ms are ignored; only onFinish acts.
            timer = new TimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return fetchEmployeeInfo(params);
        }

        class TimeoutTimer extends CountDownTimer {

            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the fetch, but AsyncTask then sends completion
                // to onCancelled instead of onPostExecute. A response arriving after the timeout
                // is therefore dropped, and tab 2 is not replaced.
                EmployeeInfoTask.this.cancel(false);
                timer.cancel();
                progressDialog.dismiss();
                ToastUtils.showToast(AtyILoveReadingHome.this, getResources().getString(
                        R.string.server_error));
            }

        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        protected CommonResult fetchEmployeeInfo(String... params) {
            String url = params[0];
            ResultParser parser = new ResultParser();
            // Runs on the background thread; a null result leads to the server-error toast in
            // handleResult.
            return parser.getPageUrl(url);
        }

        protected void handleResult(CommonResult res) {
            // Stopping the timer first keeps it from firing after the result has been handled.
            timer.cancel();
            progressDialog.dismiss();
            if (null != res) {
                String isOk = res.getIsOk();
                if (!TextUtils.isEmpty(isOk)) {
                    // isOk "0" shows the message; "1" carries the page address in the message; "5"
                    // asks for logout. Any other non-empty code only dismisses the dialog.
                    if (TextUtils.equals(isOk, "0")) {
                        ToastUtils.showToast(AtyILoveReadingHome.this, res.getMsg());
                    } else if (TextUtils.equals(isOk, "1")) {
                        webUrl = res.getMsg();
                        // 替换原Fragment.若网址为空，则加载本地页面
                        replace();
                        _index = (Integer) ll_read_in_person.getTag();
                        // Reselecting tab 2 adds and shows the new fragment and hides whatever is
                        // current.
                        changeTab(_index);
                    }
                    else if (TextUtils.equals(isOk, "5")) {
                        LogoutDialog dialog = new LogoutDialog(AtyILoveReadingHome.this, res.getMsg());
                        dialog.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm() {
                                // Confirming closes every activity tracked by App.
                                App.getInstance()
                                        .finishAllActivities();
                            }

                            @Override
                            public void onCancel() {

                            }
                        });
                        dialog.show();
                    }
                }
            } else {
                // A null result, for example from a failed fetch, shows the server-error toast.
                ToastUtils.showToast(AtyILoveReadingHome.this, getResources().getString(
                        R.string.server_error));
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
            if (null != timer)
                timer.cancel();
            if (null != progressDialog)
                progressDialog.dismiss();
        }
    }

    /**
     * Started once from initDataMore; its result drives the floating shortcut.
     */
    class SuspendInfoTask extends AsyncTask<String, Void, SuspendBean> {
        @Override
        protected void onCancelled(SuspendBean result) {

            // Forwards to onSuspendCancelled, whose body is empty.
            onSuspendCancelled(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspendBean(params);
        }

        @Override
        protected void onPostExecute(SuspendBean result) {

            showSuspend(result);
        }

        protected SuspendBean fetchSuspendBean(String... params) {

            String url = params[0];
            // An empty URL yields null, which showSuspend ignores.
            if (TextUtils.isEmpty(url)) {
                return null;
            }
            ResultParser parser = new ResultParser();
            return parser.parseMoreList3(url);
        }

        protected void onSuspendCancelled(SuspendBean info) {
        }

        protected void showSuspend(SuspendBean info) {
            // AsyncTask's onPostExecute has an empty default body.
            super.onPostExecute(info);
            // A response is accepted only when isOk is "1" and the isShow check passes; otherwise
            // the fields stay unchanged and no shortcut shows.
            if (null != info && TextUtils.equals(info.getIsOk(), "1")) {
                bean = info;
                if (info.getIsShow().equals("")) {
                    showType = info.getShowType();
                    isShow = true;
                    // The icon takes precedence over the label, so at most one of them becomes
                    // visible. The right margin of 25 is in pixels, so its size on screen varies
                    // with density.
                    if (!TextUtils.isEmpty(info.getIconName())) {
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(info.getIconName(), img_suspend, options);
                        ((RelativeLayout.LayoutParams) img_suspend.getLayoutParams()).rightMargin = 25;
                    } else if (!TextUtils.isEmpty(info.getName())) {
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(info.getName());
                        ((RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams()).rightMargin = 25;
                    }
                    // Only a non-empty list is stored; otherwise list keeps its earlier value,
                    // which is null unless set before, and the TabList popup then stays closed.
                    if (info.getList() != null && info.getList().size() > 0) {
                        list = info.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

    }
}
