package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.ViewModelProvider;
import android.arch.lifecycle.ViewModelProviders;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.CalendarDayAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.MenuUpdate;
import com.zentaria.iportal.bean.RecordUserLogBean;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.tools.CheckUpdate2;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.DensityUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.MyPtrClassicFrameLayout;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import org.greenrobot.eventbus.EventBus;

import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONException;
import org.json.JSONObject;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks,
        PtrClassicDefaultHeader.CurrentPercent {

    private View rootView;
    Unbinder unbinder;

    private ViewModelProvider viewModelProvider;
    private HomeViewModel homeViewModel;

    private MyScrollView03 scrollView;
    private MyPtrClassicFrameLayout ptrFrame;
    private LinearLayout llTitle, indicatorLayout, llMenuError;
    private LinearLayout operationLayout;

    private LinearLayout container;
    private AtyGridView gridView;
    RoundRectLayout roundRectLayout;
    private ImageView blackLineImage;
    private ImageView pocketEmailImage;
    private ImageView pocketLandscapeImage;
    private ImageView pocketScreenshotImage;
    private ImageView pocketOpenImage;

    private ImageView ivCollect;
    private ImageView ivAdd;
    TextView titleView;
    private ImageView ivCancel, ivConfirm, ivSort, ivTitleName, ivSpeakIcon;
    private RelativeLayout rlNoEdit, rlEdit;
    private SmartTabLayout tabLayout;

    Context context;

    Dialog dialog;

    List<RecyclerView> recyclerViews;
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    private View clickedItemView = null;
    private View classRoomView = null;
    private View lastClickedView;
    private View pendingClickView;
    private int currentDotIndex = 0;
    /**
     * Every refresh path sets this back to 1.
     */
    private int gridSectionMode = 1;
    private boolean firstLoad = true;
    private boolean autoRefresh = true;

    /**
     * Redraws from the last home result with section mode 1. Before any result has arrived, a
     * broadcast changes only the mode.
     */
    public class RefreshShowHomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(REFRESH_ACTION)) {
                gridSectionMode = 1;
                if (homePageResult != null) {
                    showHomeResult(homePageResult);
                }
            }
        }
    }
    private App app;
    private RefreshShowHomeReceiver refreshReceiver;
    private int screenWidth;
    private int screenHeight;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("homeWorkPlace + frghome  onCreateView");
        // Width and height come from entries 0 and 1 of the app's index list when that list
        // exists, otherwise from the measured screen size.
        screenWidth = App.getInstance().getIndexList() != null ? App.getInstance().getIndexList().get(0) : AppUtil.getScreenSize(getActivity()).get(0);
        screenHeight = App.getInstance().getIndexList() != null ? App.getInstance().getIndexList().get(1) : AppUtil.getScreenSize(getActivity()).get(1);

        rootView = inflater.inflate(R.layout.frg_home_view, container, false);
        app = App.getInstance();
        EventBus.getDefault().register(this);
        App.getInstance().setOwnerName("59955");
        // Entries beyond one are dropped before this fragment registers, so the list holds at most
        // two callbacks after this call.
        if (AtyMain.iMessageReceiveCallbacks.size() > 1) {
            AtyMain.iMessageReceiveCallbacks.clear();
        }
        AtyMain.iMessageReceiveCallbacks.add(this);
        ClientIoHandler.interfaceListener = this;
        context = getContext();
        // Empty initData; this instance is used here only to call clickStartAty and inig.
        gridView = new AtyGridView() {
            @Override
            protected void initData() {
            }

        };

        initUserLog();
        viewModelProvider = ViewModelProviders.of(this);
        homeViewModel = viewModelProvider.get(HomeViewModel.class);
        initView();
        // Runs after initView because loading fills views found there.
        loadHomeData(false);

        // Both actions reach the receiver, but only REFRESH_ACTION is handled in onReceive.
        refreshReceiver = new RefreshShowHomeReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(REFRESH_ACTION);
        intentFilter.addAction("com.zentaria.iportal.frg.refresh.owner");
        getContext().registerReceiver(refreshReceiver, intentFilter);
        Logger2.debug("SHOW","onCreateView ");
        unbinder = ButterKnife.bind(this, rootView);

        // Only a notice is shown; the views and the data load above still run without a network.
        if (!NetworkUtils.isNetworkAvailable(context)) {
            ToastUtils.show(context,"请检查网络设置");
        }


        return rootView;
    }

    // Uploads the pending user logs, at most ten per request, and continues with the rest after success
    private void uploadUserLogs() {
        List<RecordUserLogBean> tempList = new ArrayList<>();
        String content = "";
        // More than ten pending logs sends only the first ten and keeps them in tempList. Ten or
        // fewer sends the whole list and leaves tempList empty, which marks this as the last
        // request. For 23 logs: 10, then 10, then the final 3.
        if (unsentUserLogs.size() > 10) {
            for (RecordUserLogBean logBean : unsentUserLogs) {
                // The eleventh element is never added; reaching it only triggers serialising the
                // ten already collected and ends the loop.
                if (tempList.size() != 10) {
                    tempList.add(logBean);
                } else {
                    content = JSON.toJSON(tempList).toString();
                    break;
                }
            }
        } else {
            content = JSON.toJSON(unsentUserLogs).toString();
        }
        RestClient.builder().url(UrlConfig.API_URL).params("Content", content).params("Func", "SvcLog-InsLogDiagV2").success((response) -> {
            if (response != null && !response.equals("")) {
                try {
                    JSONObject object = new JSONObject(AppUtil.getResultField(response));
                    String IsOk = object.getString("IsOK");
                    String msg = object.getString("Msg");
                    // Only an IsOK of "1" counts as accepted. Any other value, an error or a
                    // failure leaves both lists untouched, so those logs stay pending.
                    if (IsOk != null && IsOk.equals("1")) {
                        Logger2.info("SvcLog-InsLogDiagV2","post-success");
                        // A full batch is dropped from both lists, and the next request starts
                        // only after the last bean is removed, so batches never overlap.
                        if (tempList.size() != 0) {
                            for (int i = 0; i < tempList.size(); i++) {
                                RecordUserLogBean bean = tempList.get(i);
                                cachedUserLogs.remove(bean);
                                unsentUserLogs.remove(bean);
                                if (i == tempList.size() - 1) {
                                    uploadUserLogs();
                                }
                            }
                        } else {
                            // Final batch: the sent logs leave the cache, and only at this point
                            // is the remaining cache written back to prefs. It is stored as an
                            // empty string when nothing is left.
                            for (int i = 0; i < unsentUserLogs.size(); i++) {
                                RecordUserLogBean bean = unsentUserLogs.get(i);
                                cachedUserLogs.remove(bean);
                                if (i == unsentUserLogs.size() - 1) {
                                    if (!CollectionUtils.isEmpty(cachedUserLogs)) {
                                        AppPrefs.setRecordUserLog(app, JSON.toJSON(cachedUserLogs).toString());
                                    } else {
                                        AppPrefs.setRecordUserLog(app, "");
                                    }
                                }
                            }
                        }
                    } else {
                        Logger2.info("SvcLog-InsLogDiagV2", msg);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).error((code, msg) -> {
            Logger2.info("SvcLog-InsLogDiagV2", getActivity().getResources().getString(R.string.server_error));
        }).failure(() -> {
            Logger2.info("SvcLog-InsLogDiagV2", getActivity().getResources().getString(R.string.server_error));
        }).build().post();
    }


    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Logger2.debug("homeWorkPlace","setUserVisibleHint1 "+isVisibleToUser);
        if (isVisibleToUser) {
            Logger2.debug("homeWorkPlace","setUserVisibleHint2 "+isVisibleToUser);
            // The first visible pass binds sections after a 300 ms delay and is skipped in test
            // mode.
            if (firstLoad) {
                Logger2.debug("homeWorkPlace","setUserVisibleHint3 "+isVisibleToUser);
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        Logger2.debug("homeWorkPlace","setUserVisibleHint4 "+isVisibleToUser);
                        if (!App.isTestMode) {
                            Logger2.debug("homeWorkPlace","setUserVisibleHint5 "+isVisibleToUser);
                            bindSectionViews(true);
                        }
                    }
                }, 300);
            }
            App.getInstance().setOwnerName("59955");
            // The classroom data is reloaded on every return to visibility, but only if that
            // section view was built.
            if (classRoomView != null) {
                homeViewModel.loadClassRoom(false);
            }
            // The last clicked section is rebuilt once and then forgotten, so later visibility
            // changes do not rebuild it again.
            if (lastClickedView != null) {
                buildSectionView(lastClickedView, (HomeFirstItem) lastClickedView.getTag());
                lastClickedView = null;
            }
            // The RELOAD callback fires at most once per pending click, since the view is cleared
            // afterwards.
            if (pendingClickView != null) {
                ValueCallback2 callback = CallbackManager.getInstance().get(CallbackType.RELOAD);
                if (callback != null) {
                    callback.onResult(null);
                }
                pendingClickView = null;
            }
        }
    }

    private void initView() {
        llMenuError = (LinearLayout) rootView.findViewById(R.id.ly_menu_error);
        roundRectLayout = (RoundRectLayout) rootView.findViewById(R.id.rel_xuanfu);
        roundRectLayout.setCornerRadius(DensityUtil.dip2px(getContext(), 3.0F));
        blackLineImage = (ImageView) rootView.findViewById(R.id.img_blackline);
        pocketEmailImage = (ImageView) rootView.findViewById(R.id.img_pocket_email);
        pocketLandscapeImage = (ImageView) rootView.findViewById(R.id.img_pocket_hengping);
        pocketScreenshotImage = (ImageView) rootView.findViewById(R.id.img_pocket_jietu);
        pocketOpenImage = (ImageView) rootView.findViewById(R.id.img_pocket_open);
        operationLayout = (LinearLayout) rootView.findViewById(R.id.lin_operation);
        llTitle = (LinearLayout) rootView.findViewById(R.id.rel_title1);
        ivCollect = (ImageView) rootView.findViewById(R.id.img_collect1);
        ivAdd = (ImageView) rootView.findViewById(R.id.img_add1);
        ivTitleName = (ImageView) rootView.findViewById(R.id.tv_title_name1);
        rlNoEdit = (RelativeLayout) rootView.findViewById(R.id.rel_nobianji1);
        rlEdit = (RelativeLayout) rootView.findViewById(R.id.rel_bianji1);
        ivCancel = (ImageView) rootView.findViewById(R.id.img_chahao1);
        ivConfirm = (ImageView) rootView.findViewById(R.id.img_duihao1);
        ivSort = (ImageView) rootView.findViewById(R.id.img_title_paixu1);
        ivCollect.setOnClickListener(this);
        ivAdd.setOnClickListener(this);
        ivCancel.setOnClickListener(this);
        ivConfirm.setOnClickListener(this);
        ivSort.setOnClickListener(this);
        tabLayout = (SmartTabLayout) rootView.findViewById(R.id.tab_id1);
        container = (LinearLayout) rootView.findViewById(R.id.home_view);
        scrollView = (MyScrollView03) rootView.findViewById(skin.support.R.id.scrollView);
        scrollView.setOnScrollChangedListner(this);
        scrollView.setScrollViewListener(this);
        ivSpeakIcon = (ImageView) rootView.findViewById(R.id.img_speack_icon);
        ivSpeakIcon.setOnClickListener(this);
        ptrFrame = (MyPtrClassicFrameLayout) rootView.findViewById(R.id.rotate_header_web_view_frame);
        ptrFrame.setLastUpdateTimeRelateObject(this);
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                // The pull-down test runs on every touch check, so prepareForRefresh can run many
                // times per gesture. It runs once more in onRefreshBegin.
                if (PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header)) {
                    prepareForRefresh();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                prepareForRefresh();
                checkMenuRefresh();
                // A pull-down also retries the IM login when the app is not logged in.
                if (!App.getInstance().imLoggedIn) {
                    IMHelper.login(context);
                }
            }
        });
        ptrFrame.disableWhenHorizontalMove(true);
        // The pull must travel 1.7 times the finger distance, and must reach 1.2 header heights
        // before a refresh fires.
        ptrFrame.setResistance(1.7F);
        ptrFrame.setRatioOfHeaderHeightToRefresh(1.2F);
        ptrFrame.setDurationToClose(200);
        ptrFrame.setDurationToCloseHeader(1000);
        // Refresh starts on release rather than as soon as the threshold is passed, and the header
        // stays visible until refreshComplete.
        ptrFrame.setPullToRefresh(false);
        ptrFrame.setKeepHeaderWhenRefresh(true);
        // The header reports its pull percentage back to this fragment.
        ptrFrame.getHeader().setCurrentPercent(this);
        Logger2.debug("homeWorkPlace + frghome  initView");
    }

    // Asks the server which menus changed since the stored update codes and reloads the home page
    private void checkMenuRefresh() {
        // Both the calendar and currentMonth are moved to the present on every pull-down, so later
        // month-based work uses the current year-month.
        calendar.setTimeInMillis(System.currentTimeMillis());
        currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
        String codes = "";
        // Only keys with a stored update code are sent. Each code gets a trailing comma, which is
        // cut before the request. Codes "a" and "b" become "a,b", and no stored codes send an
        // empty Code.
        for (AppContants.PullDownMenuKey key : AppContants.PullDownMenuKey.values()) {
            if (!AppPrefs.getMenuUpdateCode(key.toString()).isEmpty()) {
                codes = codes + AppPrefs.getMenuUpdateCode(key.toString()) + ",";
            }
        }
        RestClient.builder().url(UrlConfig.API_URL).params("Code", !codes.isEmpty() ? codes.substring(0, codes.length() - 1) : "")
                .params("AccountId", App.getUid()).params("ModelNo", AppUtil.getDeviceModel())
                .params("OsVer", AppUtil.getOsVersion()).params("Type", "PullDown")
                .params("Func", "StartUp-CheckRefresh").success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                // The success, error and failure paths each close the refresh header, so a failed
                // check never leaves it spinning.
                ptrFrame.refreshComplete();
                AppUtil.getResultField(response);
                MenuUpdate update = com.alibaba.fastjson.JSONObject.parseObject(AppUtil.getResultField(response), MenuUpdate.class);
                if (update != null) {
                    // "1" stores every returned item's code and marks it updated. "0" shows the
                    // server message. Any other value only closes the header.
                    if (update.getIsOk().equals("1")) {
                        llMenuError.setVisibility(View.GONE);
                        for (MenuUpdate.MenuUpdateItem item : update.getList()) {
                            AppPrefs.setMenuUpdateCode(item.getItemCode(), item.getUpdateCode());
                            AppPrefs.setMenuUpdated(item.getItemCode(), true);
                        }
                        // The menu service is started only when the Menu key itself is flagged as
                        // updated.
                        if (AppPrefs.isMenuUpdated(AppContants.MenuKey.Menu.toString())) {
                            Intent intent = new Intent(context, IportalMenuIntentService.class).putExtra("PullDown", true);
                            context.startService(intent);
                        }
                        // Resets section state so the reload below rebuilds the page from scratch
                        // rather than reusing the clicked or classroom views.
                        gridSectionMode = 1;
                        clickedItemView = null;
                        classRoomView = null;
                        AppPrefs.getMenuUpdateCode(AppContants.MenuKey.PocketManagerShareMode.toString());
                        loadHomeData(true);
                        new CheckUpdate2(context);
                    } else if (update.getIsOk().equals("0")) {
                        ToastUtils.show(context, update.getMsg());
                    }
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ptrFrame.refreshComplete();
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ptrFrame.refreshComplete();
            }
        }).build().post();
    }

    @SuppressLint("InflateParams")
    public void initDots(LinearLayout dotLayout, ViewPager pager, int count) {
        // count must be at least 1, because the first dot is looked up right after the inflate
        // loop.
        dotLayout.removeAllViews();
        // One index field is shared by every pager passed in here, so each call resets it to the
        // first page.
        currentDotIndex = 0;
        for (int i = 0; i < count; i++) {
            dotLayout.addView(LayoutInflater.from(context).inflate(R.layout.dot, null));
        }
        dotLayout.getChildAt(currentDotIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Clears the dot of the previously selected page before highlighting the new one,
                // so exactly one dot stays selected.
                dotLayout.getChildAt(currentDotIndex).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                dotLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentDotIndex = position;
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
    }

    private class ItemClickListener implements View.OnClickListener {
        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // With no user id the item is opened straight from the offline menu database;
            // otherwise it goes through submitMenu.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(itemId);
                gridView.clickStartAty(itemInfo, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }
    }

    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        String[] urls;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected Bitmap loadBitmap(String[] params) {
            // Stored in the background thread and read later in onPostExecute, which runs after
            // doInBackground returns.
            this.urls = params;
            // Expects at least six params: index 3 is the image URL, and 0, 1, 2, 4 and 5 are
            // passed through to shareMiniProgram.
            String url = params[3];
            Bitmap bitmap = null;
            try {
                bitmap = BitmapFactory.decodeStream(new URL(url).openStream());
            } catch (Exception e) {
                e.printStackTrace();
            }

            return bitmap;
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            // A failed download or decode yields null, and then nothing is shared.
            if (bitmap != null) {
                shareMiniProgram(urls[0], urls[1], urls[2], bitmap, urls[4], urls[5]);
            }
        }
    }

    private class FirstItemClickListener implements View.OnClickListener {
        private HomeFirstItem item;
        private String menuId;

        public FirstItemClickListener(HomeFirstItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(menuId);
            gridView.inig(itemInfo, context, 0, "");
        }
    }

    /**
     * One ImageView per holder, so createView must run before bindView. The bound value is a
     * drawable resource id.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer integer) {
            imageView.setImageResource(integer);
        }
    }

    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail bannerDetail) {
            // The picture is loaded from the banner's URL into the view made by createView.
            ImageLoader2.getInstance().loadImage(context, bannerDetail.getPicUrl(), imageView);
        }
    }

    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (parent.getChildPosition(view) != 0) {//第一个view不需要，之后的view需要设置左边的间隙，只设置左边为了防止最后一个view右边有空隙
                outRect.left = spacing;
            }
        }
    }
    /**
     * The cache mirrors what is persisted in prefs. The unsent list holds the logs still waiting
     * for upload.
     */
    private List<RecordUserLogBean> cachedUserLogs = new ArrayList<>();
    private List<RecordUserLogBean> unsentUserLogs = new ArrayList<>();
    /**
     * Year and month in "yyyy-MM" form, taken when the fragment is created and updated on each
     * pull-down.
     */
    public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
    private CalendarDayAdapter[] adapters = null;
    public Calendar calendar = Calendar.getInstance();
    public Calendar otherCalendar = Calendar.getInstance();
    private WebPage shareWebPage = new WebPage();




}
