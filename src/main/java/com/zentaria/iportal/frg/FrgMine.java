/*
 * Shows a personal-info page. A list header holds the user's name and number, a blurred avatar, a
 * sign-in button, a tips banner and a row of summary cells. Below it, a ListView of menu rows, and
 * a four-button radial menu that opens from a toggle. refreshData drives loading: it reads
 * sub-menus from the local database into offlineItems (header cells) and menuItems (list rows),
 * requests the tips banner, and starts a thread that posts the avatar back through handler. It
 * then runs a ResultTask that merges the server's key/value pairs into both lists by menu ID and
 * updates the sign-in state. menuItems is the same list object MenuAdapter reads, so changes show
 * after notifyDataSetChanged.
 */
package com.zentaria.iportal.frg;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.BounceInterpolator;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MyInfoKeyList;
import com.zentaria.iportal.bean.MyInfoTipsResult;
import com.zentaria.iportal.bean.MyInfos;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.IntegralMoneyDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.zxing.aty.AtyMyQRCode;
import com.zentaria.iportal.zxing.aty.AtyCapture02;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgMine extends FrgBase implements IntentNavigator {

    /**
     * Created without a Looper, so it is bound to the thread that builds the fragment and runs
     * HeadPicLoader's messages there rather than on the loader thread. Code 2 carries a local
     * picture path, code 3 means no picture, and a view id opens login when the user isn't logged
     * in.
     */
    private Handler handler = new Handler() {
        @Override
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            // The blurred default picture is built before the switch so that both fallbacks in
            // case 2 and case 3 can share it; it is decoded again for every message.
            Bitmap bitmap = BitmapUtils.blurBitmap(BitmapFactory.decodeResource(
                    context.getResources(), R.drawable.a000063_1), 20);
            switch (msg.what) {
                case 2:
                    if (null != msg.obj) {
                        String path = (String) msg.obj;
                        File file = new File(path);
                        // Stored even when the file is missing, because showHeadPicDialog passes
                        // whatever path arrived last.
                        headPicPath = (String) msg.obj;
                        if (file.exists()) {
                            headPicView.setImageBitmap(BitmapUtils.blurBitmap(
                                    BitmapFactory.decodeFile((String) msg.obj), 20));
                        } else {
                            headPicView.setImageBitmap(bitmap);
                        }
                    } else {
                        headPicView.setImageBitmap(bitmap);
                    }
                    break;
                case 3:
                    headPicView.setImageBitmap(bitmap);
                    break;
                case R.id.tv_user_name:
                    if (!isLogin)
                        startActivity(new Intent(context, AtyLogin.class));
                    break;
            }
        }
    };
    /**
     * Title alpha is |header top| / 380, so the title is at 0.5 when the header has scrolled 190
     * pixels and reaches 1 at 380.
     */
    private float fadeDistance = 380;
    private Button spareButton;
    /**
     * Last avatar path received in a code-2 message; stays null until one arrives.
     */
    private String headPicPath;
    private UrlConfig urlConfig;
    private ImageView closeTipsSwitch;

    /**
     * 页面布局
     */
    private View rootView;
    /**
     * 标题
     */
    private TextView titleView;
    /**
     * 签到
     */
    Button signInButton;
    /**
     * 列表
     */
    ListView listView;
    @BindView(R.id.iv_icon1)
    TextView ivIcon1;
    @BindView(R.id.iv_icon2)
    TextView ivIcon2;
    @BindView(R.id.iv_icon3)
    TextView ivIcon3;
    @BindView(R.id.iv_icon4)
    TextView ivIcon4;
    /**
     * Toggle for the radial menu; its background swaps between the start and end icons together
     * with the expanded flag.
     */
    @BindView(R.id.iv_start)
    ImageView ivStart;
    TextView keepSignDaysView;
    /**
     * Released in onDestroyView; the bound views must not be used after that.
     */
    Unbinder unbinder;
    /**
     * 保持数字
     */
    TextView labelKeepDaysView;
    /**
     * listview头部布局
     */
    LinearLayout itemContainer;
    /**
     * 顶部提示条
     */
    private LinearLayout tipsLayout;
    /**
     * 钟声内容
     */
    private TextView bellRingsContent;
    /**
     * 我的名片
     */
    private ImageView myCardView;
    /**
     * tibao菜单
     */
    @BindView(R.id.rel_biaodan)
    RelativeLayout relBiaodan;
    /**
     * The four radial buttons stay hidden until the toggle expands them, and each is animated
     * along its own angle.
     */
    @BindView(R.id.rel_diaocha)
    RelativeLayout relDiaocha;
    @BindView(R.id.rel_kaoshi)
    RelativeLayout relKaoshi;
    @BindView(R.id.rel_toupiao)
    RelativeLayout relToupiao;
    /**
     * 二维码
     */
    private ImageView scanImageView;
    /**
     * 帮助
     */
    private AtyGridView gridHelper;
    Context context;
    /**
     * 员工号
     */
    String empNo;
    private String empName;
    /**
     * 头像
     */
    private ImageView headPicView;
    private String sessionToken;
    /**
     * Reloaded from AppPrefs on every refreshData. The click handlers use it to decide between
     * opening the login screen and acting.
     */
    private Boolean isLogin = false;
    /**
     * Sub-menus of menuId shown as header cells. They are filled by loadOfflineMenus and gain
     * server values in refreshData's onSuccess.
     */
    List<GridViewItemInfo> offlineItems = new ArrayList();
    /**
     * Rows of the ListView. This one list object is handed to MenuAdapter and only cleared and
     * refilled, never replaced, so the adapter always sees the current contents.
     */
    List<GridViewItemInfo> menuItems = new ArrayList();
    MenuAdapter menuAdapter = null;
    /**
     * 组id
     */
    private String groupMenuId = "";
    private String currentParentMenuId = "";
    /**
     * Menu id of the page, read from the "itemInfo" argument. It selects which sub-menus come from
     * the database.
     */
    private String menuId = "";
    /**
     * 监听tibao是否展开
     */
    private boolean expanded = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_my_info_3, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // The arguments must hold a GridViewItemInfo under "itemInfo". A missing bundle or key
        // ends in a NullPointerException here.
        menuId = ((GridViewItemInfo) getArguments().getSerializable("itemInfo"))
                .getMenuID();
        // The same owner values are set again in setUserVisibleHint each time the page becomes
        // visible.
        App.getInstance().setOwnerName("59958");
        App.getInstance().setOwnerId("");
        // Adds the fragment to AtyMain's static callback list; onDestroyView removes it, so the
        // list doesn't hold the fragment once its views are gone.
        AtyMain.iMessageReceiveCallbacks.add(this);
        // Serves only as the outer instance for its inner MenuItemClickListener and for
        // clickStartAty; its initData is left empty.
        gridHelper = new AtyGridView() {
            @Override
            protected void initData() {
            }
        };

        // Set before initHeaderView because dpToPx and the click setup read context.
        context = getActivity();
        initHeaderView(inflater);
        Logger2.debug("Frgmine iscreate");
        //初始化，展示数据
        refreshData();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser){
        // This callback can come before onCreateView. The getView check keeps refreshData from
        // touching views that don't exist yet.
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("Frgmine isVisibleToUser "+isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            App.getInstance().setOwnerName("59958");
            App.getInstance().setOwnerId("");
            // Resets the owner values and reloads everything each time the page becomes visible
            // while its view exists.
            refreshData();
        }
    }

    /**
     * 初始化View
     *
     * @param inflater 布局加载器
     */
    private void initHeaderView(LayoutInflater inflater) {
        // ivStart is already bound by ButterKnife in onCreateView, which runs before this method.
        ivStart.setBackgroundResource(R.drawable.icon_tibao_start);
        titleView = (TextView) rootView.findViewById(R.id.tv_title_alpha);
        titleView.setPadding(0, App.getInstance().getPageMode(), 0, AppUtil.dpToPx(context, 10));
        listView = (ListView) rootView.findViewById(R.id.listView);
        // add header
        final View header = inflater.inflate(R.layout.my_info_header, null);
        // Same top padding as the title, taken from App's page mode value, plus 1 dp at the
        // bottom.
        header.setPadding(0, App.getInstance().getPageMode(), 0, AppUtil.dpToPx(context, 1));

        itemContainer = (LinearLayout) header.findViewById(R.id.item_container);

        tipsLayout = (LinearLayout) header.findViewById(R.id.ll_tips);
        bellRingsContent = (TextView) header.findViewById(R.id.bell_rings_content);

        myCardView = (ImageView) header.findViewById(R.id.my_card);
        scanImageView = (ImageView) header.findViewById(R.id.img_scan);
        closeTipsSwitch = (ImageView) header.findViewById(R.id.close_tips_switch);
        signInButton = (Button) header.findViewById(R.id.sign_in);
        empNameView = (TextView) header.findViewById(R.id.emp_name);
        empNoView = (TextView) header.findViewById(R.id.emp_no);
        headPicView = (ImageView) header.findViewById(R.id.head_pic);

        keepSignDaysView = (TextView) header.findViewById(R.id.keep_signin_days);
        labelKeepDaysView = (TextView) header.findViewById(R.id.label_keep_days);


        // Header added before any adapter and marked not selectable. setAdapter(null) then lets
        // the header show on its own until setupMenuList sets MenuAdapter.
        listView.addHeaderView(header, null, false);
        listView.setAdapter(null);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                Logger2.info("chou", "listview滚动了" + header.getTop());
                // getTop is 0 at rest and goes negative while scrolling up; for example, a top of
                // -95 gives an alpha of 95/380 = 0.25.
                titleView.setAlpha(Math.abs(header.getTop()) / fadeDistance);
            }
        });

        // Tag 1 means sign-in is still possible. onSignInClicked compares with equals(1), so the
        // tag must stay an Integer.
        signInButton.setTag(1);

        // Each of these views is routed by id through the fragment's onClick.
        closeTipsSwitch.setOnClickListener(this);
        empNameView.setOnClickListener(this);
        signInButton.setOnClickListener(this);
        myCardView.setOnClickListener(this);
        scanImageView.setOnClickListener(this);
        headPicView.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each loader thread posts one message to handler; whichever arrives last sets the
        // picture. refreshData starts one as well.
        if (NetworkUtils.isNetworkAvailable(context)) {
            new Thread(new HeadPicLoader()).start();
        }
    }

    public void refreshData() {
        // Created first because loadAlertTips and the info URL below both format strings from it.
        urlConfig = new UrlConfig();
        // Local menus are loaded before the request so that onSuccess has items to match server
        // keys against.
        loadOfflineMenus();
        setupMenuList();
        loadAlertTips();

        listView.setFocusable(false);
        isLogin = AppPrefs.isLogin(getActivity());
        sessionToken = AppPrefs.userType(getActivity());
        // 员工号
        empNo = App.getInstance().getUserId();
        empName = App.getInstance().getUserName();
        // With an empty number but a logged-in user with info, the name is written to prefs and
        // read back through getUserName for display; the number view then shows the empty value.
        if (!TextUtils.isEmpty(empNo)) {
            empNameView.setText(empName);
            empNoView.setText(empNo);
        } else if (AppPrefs.isLogin(getActivity()) && App.getInstance().getUserInfo() != null) {
            // 本地备份员工姓名
            AppPrefs.setUserName(getActivity(), App.getInstance().getUserInfo().getEmpName());
            empName = App.getInstance().getUserName();
            empNameView.setText(empName);
            empNoView.setText(empNo);
        }
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            new Thread(new HeadPicLoader()).start();
        }

        try {
            // Arguments in order: the encrypted, URL-encoded employee number, the encrypted IMEI,
            // and sessionToken as it is.
            final String url = String.format(urlConfig.myInfoUrl,
                    URLEncoder.encode(AppUtil.encrypt(empNo)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())), sessionToken);
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                currentTask = new ResultTask(this.getActivity()) {
                    @Override
                    public void onSuccess(Object result) {

                        List<MyInfoKeyList> listInfo = null;

                        MyInfos table = (MyInfos) result;

                        listInfo = table.getList();

                        // Server values are merged only when at least one offline item exists.
                        // With none, the list rows keep their old values too.
                        if (listInfo != null && offlineItems != null && offlineItems.size() > 0) {
                            // 标记设置
                            for (int i = 0; i < listInfo.size(); i++) {
                                for (int j = 0; j < offlineItems.size(); j++) {
                                    if (listInfo.get(i).getKey()
                                            .equals(offlineItems.get(j).getMenuID())) {
                                        offlineItems.get(j).setMyInfoValue(listInfo.get(i).getValue());
                                        break;
                                    }
                                }

                                for (int m = 0; m < menuItems.size(); m++) {
                                    if (listInfo.get(i).getKey()
                                            .equals(menuItems.get(m).getMenuID())) {
                                        menuItems.get(m).setMyInfoValue(listInfo.get(i).getValue());
                                        menuItems.get(m).setColor(listInfo.get(i).getColor());
                                        break;
                                    }
                                }
                            }
                            // Header cells show the value they had when created, so they are
                            // rebuilt from scratch; removeAllViews keeps the old cells from
                            // staying alongside the new ones.
                            itemContainer.removeAllViews();

                            for (int i = 0; i < offlineItems.size(); i++) {
                                itemContainer.addView(createMenuItemView(offlineItems.get(i), offlineItems.size()));

                                if (i < offlineItems.size() - 1) {
                                    itemContainer.addView(createDivider());
                                }
                            }

                            // The adapter already holds menuItems, so a refresh only needs
                            // notifyDataSetChanged.
                            if (menuAdapter == null) {
                                menuAdapter = new MenuAdapter(context, menuItems);
                                listView.setAdapter(menuAdapter);
                            } else {
                                menuAdapter.notifyDataSetChanged();
                            }
                        }

                        // 是否已签到
                        if (table.getIs_sign().equals("1")) {
                            String signDays = table.getSignDays();
                            // The label needs at least 6 characters. An 8-character value shows
                            // its first 6; a shorter or empty one hides both views.
                            if (TextUtils.isEmpty(signDays) || signDays.length() < 6) {
                                labelKeepDaysView.setVisibility(View.GONE);
                                keepSignDaysView.setVisibility(View.GONE);
                            } else {
                                labelKeepDaysView.setText(table.getSignDays().substring(0, 6));
                                keepSignDaysView.setText(table
                                        .getSign_days_count() + "天");
                                labelKeepDaysView.setVisibility(View.VISIBLE);
                                keepSignDaysView.setVisibility(View.VISIBLE);
                            }

                            // Tag 2 makes later taps on the button return without sending a
                            // request.
                            signInButton.setTag(2);
                            signInButton.setText("已签到");
                        } else {
                            labelKeepDaysView.setVisibility(View.GONE);
                            keepSignDaysView.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public Object fetchInBackground(String... params) {
                        return new ResultParser().queryMyBaseInfo(url);
                    }

                    @Override
                    public void onWarning(String warning) {

                    }

                    @Override
                    public void showServerError() {

                    }

                };
                // fetchInBackground ignores its parameters, so an empty array is enough.
                currentTask.execute(new String[0]);
            } else {
                NetworkErrorDialog d = new NetworkErrorDialog(context);
                d.show();
            }
        } catch (Exception ex) {
            // Any exception while building the URL or starting the task is only printed, and the
            // page keeps its local data.
            ex.printStackTrace();
        }
    }

    /**
     * 获取警告信息
     */
    private void loadAlertTips() {
        // Four values go into tipsUrl: the encrypted IMEI, the encrypted OS type, the encrypted
        // app version and the encrypted uid, each URL-encoded.
        String str = String.format(urlConfig.tipsUrl,
                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                URLEncoder.encode(AppUtil.encrypt(AppUtil.getOsType())),
                URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)),
                URLEncoder.encode(AppUtil.encrypt(App.getUid())));

        TipsLoadTask tipsLoadTask = new TipsLoadTask();
        // The String[] itself becomes the varargs array, which doInBackground casts to String[].
        tipsLoadTask.execute(new String[]{str});

    }

    /**
     * 下载头像类
     */
    private class HeadPicLoader implements Runnable {

        @Override
        public void run() {
            // Runs on its own thread and touches no views. It returns a local file path and hands
            // it to handler, falling back to code 3 when the path is empty or the file is missing.
            String headPicUrl = new ResultParser().downloadPhotoPath(
                    empNo, sessionToken);
            if (!TextUtils.isEmpty(headPicUrl)
                    && new File(headPicUrl).exists()) {
                Message msg = handler.obtainMessage();
                msg.what = 2;
                msg.obj = headPicUrl;
                handler.sendMessage(msg);
            } else {
                handler.sendEmptyMessage(3);
            }
        }
    }


    /**
     * Raw AsyncTask: doInBackground gets the String[] passed to execute, and onPostExecute shows
     * the result.
     */
    class TipsLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            return requestTips((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showTips((MyInfoTipsResult) o);
        }

        /**
         * 获取提示框信息
         *
         * @param params 参数
         * @return
         */
        protected MyInfoTipsResult requestTips(String... params) {
            return new ResultParser().parseMineAlert(params[0]);
        }

        /**
         * 展示提示框
         *
         * @param table 实体类信息
         */
        protected void showTips(MyInfoTipsResult table) {
            // A null result or an isOk other than "1" leaves the banner as it was. Only "Y" shows
            // the text; any other value hides it.
            if (table != null && "1".equals(table.getIsOk())) {
                // 提示框
                if ("Y".equals(table.getIsShow())) {
                    bellRingsContent.setText(table.getDesc());
                    tipsLayout.setVisibility(View.VISIBLE);
                } else {
                    tipsLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Unregistered before unbinding so no callback reaches views that ButterKnife has
        // released.
        AtyMain.iMessageReceiveCallbacks.remove(this);
        unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * 将tibao展开4个键值
     */
    private void animateOpenMenu() {
        // Radius is 20% of the shorter screen side: a 1080-pixel width gives 216 pixels.
        float radius = getScreenMinSize() * 0.2f;
        float radiusforDiaoCha = getScreenMinSize() * 0.1f;
        // Angles are 90°, 150°, 210° and 270°. Y is negated because screen Y grows downward. With
        // a 216-pixel radius, the targets are (0, -216), (-187, -108), (-187, 108) and (0, 216), a
        // half circle to the left of the toggle.
        PropertyValuesHolder pvhForDiaoCha = PropertyValuesHolder.ofFloat("TranslationX", 0, (float) (radius * Math.cos((float) (Math.PI / 2))));
        PropertyValuesHolder pvhForDiaoCha2 = PropertyValuesHolder.ofFloat("TranslationY", 0, -(float) (radius * Math.sin((float) (Math.PI / 2))));

        PropertyValuesHolder pvhForKaoSHi1 = PropertyValuesHolder.ofFloat("TranslationX", 0, (float) (radius * Math.cos((float) (5 * Math.PI / 6))));
        PropertyValuesHolder pvhForKaoSHi2 = PropertyValuesHolder.ofFloat("TranslationY", 0, -(float) (radius * Math.sin((float) (5 * Math.PI / 6))));

        PropertyValuesHolder pvhForToupiao1 = PropertyValuesHolder.ofFloat("TranslationX", 0, (float) (radius * Math.cos((float) (7 * Math.PI / 6))));
        PropertyValuesHolder pvhForToupiao2 = PropertyValuesHolder.ofFloat("TranslationY", 0, -(float) (radius * Math.sin((float) (7 * Math.PI / 6))));

        PropertyValuesHolder pvhForBiaodan1 = PropertyValuesHolder.ofFloat("TranslationX", 0, (float) (radius * Math.cos((float) (3 * Math.PI / 2))));
        PropertyValuesHolder pvhForBiaodan2 = PropertyValuesHolder.ofFloat("TranslationY", 0, -(float) (radius * Math.sin((float) (3 * Math.PI / 2))));

        // All four run for 100 ms with a bounce at the end and start together.
        ObjectAnimator animDiaoCha = ObjectAnimator.ofPropertyValuesHolder(relDiaocha, pvhForDiaoCha, pvhForDiaoCha2).setDuration(100);
        ObjectAnimator animkaoshi = ObjectAnimator.ofPropertyValuesHolder(relKaoshi, pvhForKaoSHi1, pvhForKaoSHi2).setDuration(100);
        ObjectAnimator animtoupiao = ObjectAnimator.ofPropertyValuesHolder(relToupiao, pvhForToupiao1, pvhForToupiao2).setDuration(100);
        ObjectAnimator animbiaodan = ObjectAnimator.ofPropertyValuesHolder(relBiaodan, pvhForBiaodan1, pvhForBiaodan2).setDuration(100);

        animDiaoCha.setInterpolator(new BounceInterpolator());
        animkaoshi.setInterpolator(new BounceInterpolator());
        animtoupiao.setInterpolator(new BounceInterpolator());
        animbiaodan.setInterpolator(new BounceInterpolator());

        animDiaoCha.start();
        animkaoshi.start();
        animtoupiao.start();
        animbiaodan.start();
    }

    /**
     * 收起menu键
     */
    private void animateCloseMenu() {
        /**
         * 圆的半径
         */
        float radius = getScreenMinSize() * 0.2f;


        // The same four points as the opening animation, played back to the origin.
        PropertyValuesHolder pvhForDiaoCha1 = PropertyValuesHolder.ofFloat("TranslationX", (float) (radius * Math.cos((float) (Math.PI / 2))), 0);
        PropertyValuesHolder pvhForDiaoCha2 = PropertyValuesHolder.ofFloat("TranslationY", -(float) (radius * Math.sin((float) (Math.PI / 2))), 0);

        PropertyValuesHolder pvhForKaoSHi1 = PropertyValuesHolder.ofFloat("TranslationX", (float) (radius * Math.cos((float) (5 * Math.PI / 6))), 0);
        PropertyValuesHolder pvhForKaoSHi2 = PropertyValuesHolder.ofFloat("TranslationY", -(float) (radius * Math.sin((float) (5 * Math.PI / 6))), 0);

        PropertyValuesHolder pvhForToupiao1 = PropertyValuesHolder.ofFloat("TranslationX", (float) (radius * Math.cos((float) (7 * Math.PI / 6))), 0);
        PropertyValuesHolder pvhForToupiao2 = PropertyValuesHolder.ofFloat("TranslationY", -(float) (radius * Math.sin((float) (7 * Math.PI / 6))), 0);

        PropertyValuesHolder pvhForBiaodan1 = PropertyValuesHolder.ofFloat("TranslationX", (float) (radius * Math.cos((float) (3 * Math.PI / 2))), 0);
        PropertyValuesHolder pvhForBiaodan2 = PropertyValuesHolder.ofFloat("TranslationY", -(float) (radius * Math.sin((float) (3 * Math.PI / 2))), 0);

        ObjectAnimator animDiaoCha = ObjectAnimator.ofPropertyValuesHolder(relDiaocha, pvhForDiaoCha1, pvhForDiaoCha2).setDuration(100);
        ObjectAnimator animkaoshi = ObjectAnimator.ofPropertyValuesHolder(relKaoshi, pvhForKaoSHi1, pvhForKaoSHi2).setDuration(100);
        ObjectAnimator animtoupiao = ObjectAnimator.ofPropertyValuesHolder(relToupiao, pvhForToupiao1, pvhForToupiao2).setDuration(100);
        ObjectAnimator animbiaodan = ObjectAnimator.ofPropertyValuesHolder(relBiaodan, pvhForBiaodan1, pvhForBiaodan2).setDuration(100);

        animDiaoCha.setInterpolator(new BounceInterpolator());
        animkaoshi.setInterpolator(new BounceInterpolator());
        animtoupiao.setInterpolator(new BounceInterpolator());
        animbiaodan.setInterpolator(new BounceInterpolator());


        animDiaoCha.start();
        animkaoshi.start();
        animtoupiao.start();
        animbiaodan.start();

    }


    /**
     * 获取手机显示屏纵横最小后的值
     *
     * @return 尺寸
     */
    public int getScreenMinSize() {
        // Returns the shorter side of the default display in pixels, so a 1080 x 1920 screen gives
        // 1080. It needs the fragment to be attached to an activity.
        DisplayMetrics outMetrics = new DisplayMetrics();
        this.getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int widthPixels = outMetrics.widthPixels;
        int heightPixels = outMetrics.heightPixels;
        if (widthPixels > heightPixels) {
            return heightPixels;
        } else {
            return widthPixels;
        }

    }

    @OnClick({R.id.iv_start, R.id.rel_diaocha, R.id.rel_kaoshi, R.id.rel_biaodan, R.id.rel_toupiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            /**
             * tibao菜单动画
             */
            case R.id.iv_start:
                // The buttons are hidden before the reverse animation starts, so their
                // translations go back to 0 out of sight, ready for the next open.
                if (expanded) {
                    ivStart.setBackgroundResource(R.drawable.icon_tibao_start);
                    relBiaodan.setVisibility(View.GONE);
                    relDiaocha.setVisibility(View.GONE);
                    relKaoshi.setVisibility(View.GONE);
                    relToupiao.setVisibility(View.GONE);
                    animateCloseMenu();
                    expanded = false;
                } else {
                    ivStart.setBackgroundResource(R.drawable.icon_tibao_end);
                    relBiaodan.setVisibility(View.VISIBLE);
                    relDiaocha.setVisibility(View.VISIBLE);
                    relKaoshi.setVisibility(View.VISIBLE);
                    relToupiao.setVisibility(View.VISIBLE);
                    animateOpenMenu();
                    expanded = true;
                }
                break;
            // The four radial buttons only show their label as a tip.
            case R.id.rel_biaodan:
                TipUtils.showTip(context, "表单");
                break;
            case R.id.rel_diaocha:
                TipUtils.showTip(context, "调查");
                break;
            case R.id.rel_kaoshi:
                TipUtils.showTip(context, "考试");
                break;
            case R.id.rel_toupiao:
                TipUtils.showTip(context, "投票");
                break;
        }
    }

    /**
     * 如果id无效，则退出
     * 查询数据库，显示列表
     */
    private void loadOfflineMenus() {
        // Returns without change when menuId is empty or context is missing. An empty database
        // result also keeps the current cells and offlineItems.
        if (StringUtils.isEmpty(menuId) || context == null) return;

        List<GridViewItemInfo> items = new OfflineDBHelper(context).getSubMenus(menuId);

        if (items != null && items.size() > 0) {
            offlineItems.clear();
            offlineItems.addAll(items);
            // Cells are rebuilt so the container never holds duplicates. A divider goes between
            // each pair of cells, so n items give n-1 dividers.
            itemContainer.removeAllViews();

            for (int i = 0; i < offlineItems.size(); i++) {
                itemContainer.addView(createMenuItemView(offlineItems.get(i), offlineItems.size()));

                if (i < offlineItems.size() - 1) {
                    itemContainer.addView(createDivider());
                }
            }
        }
    }

    /**
     * 创建分割线
     *
     * @return
     */
    final View createDivider() {
        ImageView divider = new ImageView(this.context);
        // A 1-pixel-wide, full-height vertical line with pixel margins, colored white from the
        // fsklibrary resources.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(1,
                LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.bottomMargin = 10;
        layoutParams.topMargin = 10;
        layoutParams.leftMargin = 5;
        layoutParams.rightMargin = 5;
        divider.setBackgroundColor(context.getResources().getColor(demo.com.fsklibrary.R.color.white));
        divider.setLayoutParams(layoutParams);
        return divider;
    }

    /**
     * 设置item的内容
     */
    private void setupMenuList() {
        // An empty or null database result falls back to just the settings and about entries.
        List<GridViewItemInfo> items = new OfflineDBHelper(context).getSubMenusOfAll(menuId);
        if (items == null || items.size() == 0) {
            // clear it
            // default items
            menuItems.clear();
            menuItems.addAll(defaultMenuItems());
        } else {
            menuItems.clear();
            // contains compares against a new instance, so whether a stored entry counts as
            // already present depends on GridViewItemInfo.equals. The fixed entries go at the end
            // of the list returned by the database helper.
            if (!items.contains(settingsItem())) {
                items.add(settingsItem());
            }
            if (!items.contains(aboutItem())) {
                items.add(aboutItem());
            }
            menuItems.addAll(items);
        }
        // Guarded like refreshData: the adapter is created once, and later calls only notify it.
        if (menuItems != null && menuItems.size() > 0) {
            if (menuAdapter == null) {
                menuAdapter = new MenuAdapter(context, menuItems);
                listView.setAdapter(menuAdapter);
            } else {
                menuAdapter.notifyDataSetChanged();
            }
        }

        // A new listener over the same menuItems list is set on every call, built as an inner
        // instance of gridHelper.
        listView.setOnItemClickListener(gridHelper.new MenuItemClickListener(getActivity(), menuItems, true));
    }

    private List<GridViewItemInfo> defaultMenuItems() {
        List<GridViewItemInfo> items = new ArrayList<GridViewItemInfo>();
        items.add(settingsItem());
        items.add(aboutItem());

        return items;
    }

    /**
     * Fixed entry with menu ID 5007 and parent 197. A server key "5007" can still set its value
     * and color in refreshData.
     */
    private GridViewItemInfo settingsItem() {
        GridViewItemInfo item = new GridViewItemInfo();
        item.setMenuName("设置");
        item.setAndroidClass("com.zentaria.iportal.aty.AtySetting");
        item.setIsLogin("Y");
        item.setWaterMark("N");
        item.setType("Native");
        item.setMenuID("5007");
        item.setSimoleUse("1");
        item.setIconName("5007.1");
        item.setParentMenuId("197");
        return item;
    }

    /**
     * Fixed entry with menu ID 5008 and parent 197.
     */
    private GridViewItemInfo aboutItem() {
        GridViewItemInfo item = new GridViewItemInfo();
        item.setMenuName("关于");
        item.setAndroidClass("com.zentaria.iportal.aty.AtyAbout");
        item.setIsLogin("Y");
        item.setWaterMark("N");
        item.setType("Native");
        item.setMenuID("5008");
        item.setSimoleUse("1");
        item.setIconName("5008.1");
        item.setParentMenuId("197");
        return item;
    }

    /**
     * 创建item view
     *
     * @param item
     * @param sizeOfItems
     * @return
     */
    private View createMenuItemView(GridViewItemInfo item, int sizeOfItems) {
        int width = 0;
        LayoutInflater inflater = LayoutInflater.from(this.context);

        View itemView = inflater.inflate(R.layout.frg_my_info_top, null);

        itemView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout myTopLayout = (LinearLayout) itemView
                .findViewById(R.id.ly_my_top);
        TextView tvMyUp = (TextView) itemView
                .findViewById(R.id.tv_my_up);
        TextView tvMyDown = (TextView) itemView
                .findViewById(R.id.tv_my_down);

        // The first value of App's index list is split by the item count, with 6 as the most
        // divisions. For 1080 with 3 items: 360 each, and the cell is 70% of that, 252. Seven
        // items give 1080/6 = 180, so 126.
        if (sizeOfItems == 1) {
            width = App.getInstance().getIndexList().get(0);
        } else if (sizeOfItems == 2) {
            width = App.getInstance().getIndexList().get(0) / 2;
        } else if (sizeOfItems == 3) {
            width = App.getInstance().getIndexList().get(0) / 3;
        } else if (sizeOfItems == 4) {
            width = App.getInstance().getIndexList().get(0) / 4;
        } else if (sizeOfItems == 5) {
            width = App.getInstance().getIndexList().get(0) / 5;
        } else {
            width = App.getInstance().getIndexList().get(0) / 6;
        }
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams((int) (width * 0.7),
                LinearLayout.LayoutParams.WRAP_CONTENT);
        myTopLayout.setLayoutParams(lp);

        // An empty value is replaced by "0" on the item itself, so later rebuilds also show "0"
        // until a server value arrives.
        if (TextUtils.isEmpty(item.getMyInfoValue())) {
            item.setMyInfoValue("0");
        }
        tvMyUp.setText(item.getMyInfoValue());
        tvMyDown.setText(item.getMenuName());

        // A tap opens the entry through gridHelper.clickStartAty with the cell's own item.
        itemView.setOnClickListener(new MenuItemClickListener(item));

        return itemView;
    }

    private class MenuItemClickListener implements View.OnClickListener {

        private GridViewItemInfo item;

        public MenuItemClickListener(GridViewItemInfo item) {
            this.item = item;
        }

        @Override
        public void onClick(View v) {
            gridHelper.clickStartAty(item, context, 0);
        }
    }

    /**
     * Menu Adapter
     */
    protected class MenuAdapter extends BaseAdapter {
        /**
         * Keeps the list it was given. Every construction in this page passes menuItems, so
         * changes to it show after notifyDataSetChanged.
         */
        private Context context;
        private List<GridViewItemInfo> items;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public MenuAdapter(Context cx, List<GridViewItemInfo> items) {
            this.context = cx;
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            // Used only for the mark image: the view is reset before loading, the image is cached
            // on disk, scaled exactly and faded in over 300 ms.
            this.displayOptions = new DisplayImageOptions.Builder().resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.ARGB_8888).considerExifParams(true)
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
        public View getView(int position, View convertView, ViewGroup parent) {
            ImageView iconView = null, arrowImage = null, img_new_icon = null;
            TextView nameView = null;
            RelativeLayout myLayout = null;
            TextView tv_my_flag = null;
            View img_my_top = null;
            View img_my_down = null;

            // New rows look up their child views once and keep them in a ViewHolder tag; recycled
            // rows read them back from the tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.frg_myinfo_v, null);

                iconView = (ImageView) convertView
                        .findViewById(R.id.img_my_01);

                arrowImage = (ImageView) convertView
                        .findViewById(R.id.img_my_02);

                img_new_icon = (ImageView) convertView.findViewById(R.id.img_new_icon);

                nameView = (TextView) convertView
                        .findViewById(R.id.tv_my_01);
                myLayout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_my_01);
                tv_my_flag = (TextView) convertView
                        .findViewById(R.id.tv_my_flag);

                img_my_top = convertView.findViewById(R.id.img_my_top);


                img_my_down = convertView
                        .findViewById(R.id.img_my_down);

                convertView.setTag(new ViewHolder(iconView, arrowImage, img_new_icon, nameView,
                        myLayout, tv_my_flag, img_my_top, img_my_down));
            } else {
                ViewHolder vHolder = (ViewHolder) convertView.getTag();
                iconView = vHolder.iconView;
                arrowImage = vHolder.arrowImage;
                nameView = vHolder.nameView;
                myLayout = vHolder.myLayout;
                img_new_icon = vHolder.img_new_icon;
                tv_my_flag = vHolder.tv_my_flag;
                img_my_top = vHolder.img_my_top;
                img_my_down = vHolder.img_my_down;
            }

            GridViewItemInfo item = items.get(position);
            // Rows are grouped by parent menu id. For parents [197, 197, 200], row 0 gets an arrow
            // and a mine_03 bottom bar; row 1 has no arrow and no top bar and gets a mine_04
            // bottom bar; row 2 starts a group with a top bar, an arrow and mine_03 bars. The
            // group fields are written as a side effect.
            currentParentMenuId = item.getParentMenuId();
            if (position == 0) {
                // first item
                img_my_top.setVisibility(View.GONE);
                arrowImage.setVisibility(View.VISIBLE);
                img_my_down.setVisibility(View.VISIBLE);
                img_my_down.setBackgroundColor(getResources().getColor(R.color.mine_03));
                // Reads menuItems directly, which is the adapter's own list in every construction
                // here.
                groupMenuId = menuItems.get(0).getParentMenuId();
            } else {
                if (currentParentMenuId.equals(items.get(position - 1).getParentMenuId())) {
                    img_my_top.setVisibility(View.GONE);
                    arrowImage.setVisibility(View.GONE);
                    img_my_down.setVisibility(View.VISIBLE);
                    img_my_down.setBackgroundColor(getResources().getColor(R.color.mine_04));
                } else {
                    groupMenuId = currentParentMenuId;
                    img_my_top.setVisibility(View.VISIBLE);
                    arrowImage.setVisibility(View.VISIBLE);
                    img_my_down.setVisibility(View.VISIBLE);
                    img_my_top.setBackgroundColor(getResources().getColor(R.color.mine_03));
                    img_my_down.setBackgroundColor(getResources().getColor(R.color.mine_03));
                }
            }

            ImageLoader3.loadIcon(context, item.getIconName(), iconView);

            nameView.setText(item.getMenuName());
            tv_my_flag.setText(item.getMyInfoValue());
            // Either script of the "abnormal" text turns the flag red. "正常" and "有新贺卡" use the
            // server color as a hex string after "#". Other values leave the color as it is.
            if ("異常".equals(item.getMyInfoValue()) || "异常".equals(item.getMyInfoValue())) {
                tv_my_flag.setTextColor(getResources().getColor(R.color.red));
            } else if ("正常".equals(item.getMyInfoValue())) {
                tv_my_flag.setTextColor(Color.parseColor("#" + item.getColor()));
            } else if ("有新贺卡".equals(item.getMyInfoValue())) {
                tv_my_flag.setTextColor(Color.parseColor("#" + item.getColor()));
            }

            // Hidden first so a recycled row doesn't keep the previous row's mark. It is shown
            // only when the item has a mark to load.
            img_new_icon.setVisibility(View.GONE);

            if (!TextUtils.isEmpty(item.getMark())) {
                ImageLoader.getInstance()
                        .displayImage(item.getMark(), img_new_icon, displayOptions);
                img_new_icon.setVisibility(View.VISIBLE);
            }
            return convertView;
        }

        class ViewHolder {
            ImageView iconView = null;
            ImageView arrowImage = null;
            TextView nameView = null;
            RelativeLayout myLayout = null;
            TextView tv_my_flag = null;
            View img_my_top = null;
            View img_my_down = null;
            ImageView img_new_icon;

            public ViewHolder(ImageView iconView, ImageView arrowImage,
                              ImageView img_new_icon, TextView nameView,
                              RelativeLayout myLayout, TextView tv_my_flag,
                              View img_my_top, View img_my_down) {
                this.iconView = iconView;
                this.arrowImage = arrowImage;
                this.img_new_icon = img_new_icon;
                this.nameView = nameView;
                this.myLayout = myLayout;
                this.tv_my_flag = tv_my_flag;
                this.img_my_top = img_my_top;
                this.img_my_down = img_my_down;
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Header taps end here: sign-in, closing the banner, the QR card, the scanner, and login
        // when the user is logged out.
        switch (v.getId()) {
            case R.id.sign_in:
                onSignInClicked();
                break;
            case R.id.close_tips_switch:
                closeTips();
                break;
            case R.id.my_card:
                openMyQRCode();
                break;
            case R.id.img_scan:
                startActivity(new Intent(getActivity(), AtyCapture02.class));
                break;
            case R.id.iv_head_img:
                if (!isLogin)
                    startActivity(new Intent(getActivity(), AtyLogin.class));
                break;
            case R.id.emp_name:
                if (!isLogin)
                    startActivity(new Intent(getActivity(), AtyLogin.class));
                break;
            case R.id.head_pic:
                // A logged-in user gets the avatar dialog; anyone else is sent to log in.
                if (!isLogin) {
                    startActivity(new Intent(getActivity(), AtyLogin.class));
                } else {
                    showHeadPicDialog();
                }
                break;
            default:
                break;
        }
    }

    private void showHeadPicDialog() {
        FrgHeadView frg = null;
        Bundle bundle = new Bundle();
        // The path may still be null if no code-2 message has arrived yet.
        bundle.putString("bitmapPath", headPicPath);
        frg = FrgHeadView.getInstance(bundle);
        frg.show(getFragmentManager(), "1");
    }

    private void openMyQRCode() {
        Intent intent = new Intent();
        intent.setClass(context, AtyMyQRCode.class);
        startActivity(intent);
    }

    private void closeTips() {
        // The banner is hidden at once, without waiting for the request.
        tipsLayout.setVisibility(View.GONE);

        new Thread(new Runnable() {
            // Initialized when the Runnable is built, so the URL is formatted on the calling
            // thread before the new thread starts; the fifth argument is empty.
            String url = String.format(urlConfig.closeTipsUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    URLEncoder.encode(AppUtil.encrypt(AppUtil.getOsType())),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)),
                    URLEncoder.encode(AppUtil.encrypt(App.getUid())), "");

            @Override
            public void run() {

                // The result is not read; the request only reports that the banner was closed.
                new ResultParser().getCommonResult(url, "SetMineAlertResult");
            }
        }).start();

    }

    /**
     * 员工号TextView
     */
    private TextView empNoView;
    /**
     * 员工名TextView
     */
    private TextView empNameView;

    /**
     * Three cases: a logged-out user goes to login, tag 1 sends the sign-in request, and any other
     * tag does nothing.
     */
    private void onSignInClicked() {
        // sign in
        if (!isLogin) {// 没登录
            startActivity(new Intent(getActivity(), AtyLogin.class));
            return;
        } else if (signInButton.getTag().equals(1)) {
            // 签到
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                currentTask = new ResultTask(getActivity()) {
                    @Override
                    public void onSuccess(Object result) {

                        CommonResult table = (CommonResult) result;
                        // A non-null next action reloads the whole page and shows the message in a
                        // dialog that closes itself; the button is marked signed in either way.
                        if (table.getNextAction() != null) {// 重新刷新界面
                            refreshData();
                            IntegralMoneyDialog d = new IntegralMoneyDialog(getActivity(),
                                    table.getMsg(), 0);
                            d.showThenDismiss();
                        }

                        signInButton.setTag(2);
                        signInButton.setText("已签到");
                    }

                    @Override
                    public void onWarning(String warning) {
                        // A warning puts the tag back to 1 so the user can tap again.
                        super.onWarning(warning);
                        signInButton.setTag(1);
                    }

                    @Override
                    public Object fetchInBackground(String... params) {
                        UrlConfig uc = new UrlConfig();
                        // Unlike the other values, the OS type goes into the sign URL without
                        // encryption.
                        String url = String.format(uc.signUrl,
                                URLEncoder.encode(AppUtil.encrypt(empNo)),
                                URLEncoder.encode(AppUtil.getOsType()),
                                URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())),
                                URLEncoder.encode(AppUtil.getEncryptedAppVersion(getActivity())),
                                URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()));
                        ResultParser p = new ResultParser();
                        return p.getCommonResult(url, "ActionSignResult");
                    }
                };
                currentTask.execute(new String[0]);
                // The button is marked as signed in once the request starts, so further taps
                // return early. Only onWarning puts the tag back to 1 so the user can retry.
                signInButton.setTag(2);
            } else {
                // Without a network the tag stays 1, so the user can retry.
                ToastUtils.showToast(getActivity(), getResources().getString(R.string.network_error));
            }
        } else {
            return;
        }
    }

    @Override
    public void navigate(Intent intent) {
    }

    @Override
    public void navigateWithOption(Intent intent, boolean addToStack) {
    }

    @Override
    public void startWithoutHistory(Intent intent) {
        // On the menu refresh action, only the local menus are reloaded; the server values are not
        // merged again until the next refreshData.
        if (intent.getAction().equals("com.zentaria.iportal.refreshMenuAction")) {
            loadOfflineMenus();
            setupMenuList();
        }
    }

}
