package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.arch.lifecycle.ViewModelProvider;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import butterknife.BindView;
import butterknife.Unbinder;
import com.zentaria.iportal.adapter.CalendarDayAdapter;
import com.zentaria.iportal.adapter.ClassRoomAdapter;
import com.zentaria.iportal.adapter.HumanProductionGroupAdapter;
import com.zentaria.iportal.adapter.PersonMsgAdapter;
import com.zentaria.iportal.adapter.WorkPlaceGridAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GetHumanProductionListBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.SpeakBean;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.MicroDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyPtrClassicFrameLayout;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.NumberRunningTextView;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.WrapContentHeightViewPager;
import com.zentaria.iportal.view.homework.TabLayout;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.arch.lifecycle.ViewModelProviders;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import butterknife.ButterKnife;
import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.MenuUpdate;
import com.zentaria.iportal.bean.RecordUserLogBean;
import com.zentaria.iportal.bean.WebPage;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.RequestBuilder;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.service.IportalMenuIntentService;
import com.zentaria.iportal.tools.CheckUpdate2;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DensityUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import org.greenrobot.eventbus.EventBus;
import java.net.URL;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.HomeXuanfuBean;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.view.MZBannerView;
import com.google.gson.Gson;
import java.net.URLEncoder;
import android.arch.lifecycle.Observer;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import com.zentaria.iportal.bean.AppModuleRollBean;
import com.zentaria.iportal.bean.GetApplyIconBean;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GetSalaryWeatherAndMore;
import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.bean.PocketAssistantResult;
import java.io.InputStream;
import android.support.v7.widget.LinearLayoutManager;
import com.zentaria.iportal.bean.AppModuleRollItemBean;
import com.zentaria.iportal.microclass.aty.AtyMicroClassEnroll;
import com.zentaria.iportal.view.scrollpickerview.util.PickerDimens;
import java.text.SimpleDateFormat;
import java.util.Date;
import android.net.Uri;
import android.webkit.GeolocationPermissions;
import android.webkit.JsResult;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import com.zentaria.iportal.adapter.GonggaoMarqueeAdapter;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.marqueeview.MarqueeView;
import com.zentaria.iportal.view.scrollpickerview.ScrollPickerUtils;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;
import android.util.Log;
import com.zentaria.iportal.net.callback.IErrorCallback;
import android.view.Window;
import android.view.WindowManager;
import com.zentaria.iportal.aty.AtyHumanResourcesModularAdjustment;
import com.zentaria.iportal.utils.ResourceUtils;
import android.text.TextUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import com.zentaria.iportal.adapter.ManpowerProductionAdapter;
import com.zentaria.iportal.adapter.ManpowerProductionAdapter2;
import com.zentaria.iportal.bean.GetChooseConditionListBean;
import com.zentaria.iportal.bean.GetPocketValueBean;
import com.zentaria.iportal.adapter.ApplyIconAdapter;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.utils.PinyinUtil;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.bean.GetWorkPlace;
import com.zentaria.iportal.bean.MarkDays;
import com.zentaria.iportal.bean.WorkPlaceResult;
import com.zentaria.iportal.utils.SharedPrefsUtil;
import com.zentaria.iportal.view.FullGifDialog;
import com.zentaria.iportal.view.GoldCoinDialog;
import com.zentaria.iportal.view.GradientColorTextView;
import android.support.annotation.NonNull;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import com.zentaria.iportal.adapter.PocketAssisantAdapter;
import com.zentaria.iportal.adapter.RecyclerPagerAdapter;
import com.zentaria.iportal.adapter.ViewPagerAdapter;
import com.zentaria.iportal.adapter.WorkPlaceRecyclerAdapter;
import com.zentaria.iportal.bean.PocketAssistantItem;
import com.zentaria.iportal.bean.TaskList;
import com.zentaria.iportal.bean.WorkPlaceItem;
import com.zentaria.iportal.bean.WorkPlaceTitleItem;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import com.zentaria.iportal.adapter.GridServiceMenuAdapter;
import com.zentaria.iportal.aty.AtyHitGoldenEgg;
import com.zentaria.iportal.aty.AtyHitGoldenEggForSir;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DrawTypeResult;
import com.zentaria.iportal.bean.TextSwitcherItem;
import com.zentaria.iportal.bean.WeatherBean;
import com.zentaria.iportal.view.MarqueeTextView;
import com.zentaria.iportal.view.RoundAngleImageView;
import com.zentaria.iportal.view.SignInDialog;
import android.os.Parcelable;
import android.view.MotionEvent;
import android.view.View.OnTouchListener;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.aty.AtySpeak;
import com.zentaria.iportal.aty.pocketManager.PaixuDrawlayoutDialogFragment;
import com.zentaria.iportal.aty.pocketManager.PocketLovelyActivity;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.PocketTitlePaixuActivity2;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.event.CountHolder;
import com.zentaria.iportal.event.MessageGroup;
import com.zentaria.iportal.utils.ViewListSPUtils;
import org.greenrobot.eventbus.Subscribe;
import android.support.v4.widget.PopupWindowCompat;
import android.view.Gravity;
import android.view.View.OnClickListener;
import android.webkit.JavascriptInterface;
import com.zentaria.iportal.bean.GetMyCalendarBean.ListBeanX;
import com.zentaria.iportal.tools.AppLauncher;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.view.MyScrollView03.OnScrollStateListener;
import com.zentaria.iportal.view.MyScrollView03.ScrollListener;
import com.zentaria.iportal.view.ShadowLayout;
import com.zentaria.iportal.view.CalendarPopup;
import in.srain.cube.views.ptr.PtrClassicDefaultHeader.CurrentPercent;
import android.graphics.drawable.Drawable;
import android.os.CountDownTimer;
import android.util.DisplayMetrics;
import android.widget.BaseAdapter;
import butterknife.OnClick;
import com.zentaria.iportal.banner.BannerViewHolder;
import com.zentaria.iportal.event.NamePair;
import com.zentaria.iportal.utils.CardCameraLauncher;
import com.zentaria.iportal.utils.DimenUtils;
import com.zentaria.iportal.view.AwardDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.platformtools.Util;
import android.graphics.Paint;

// This file shows part of the class FrgHome, the home screen fragment. This part covers the
// calendar and week paging, the banner holders and pager, the JS bridge entry points that
// dispatch page actions, and the bitmap loading task. The listed members are used here and
// declared in other parts of the class:
//   private void shareMiniProgram(String, String, String, Bitmap, String, String)
//   private void submitMenu(String, Button)
//   private void handleH5Query(String, String)
//   private void handleMiniProgramCall(String, String)
//   private void handleViewCall(String, String)
//   private void reportNativeLog(String, String)
public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge,
        ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    /**
     * Year and month in "yyyy-MM" form, taken when the fragment is created and updated on each
     * pull-down.
     */
    public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

    public class RefreshShowHomeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Only REFRESH_ACTION is handled. The grid section mode returns to 1 and the last
            // loaded result is drawn again. Nothing happens before the first result arrives.
            if (action.equals(REFRESH_ACTION)) {
                gridSectionMode = 1;
                if (null != homePageResult) {
                    showHomeResult(homePageResult);
                }
            }
        }
    }

	public static class ResourceBannerHolder implements
			ItemViewBinder<Integer> {
		private ImageView imageView;
		@Override
		public View createView(Context context) {
			View bannerItem = LayoutInflater.from(context).inflate(
					R.layout.banner_item, null);
			imageView = (ImageView) bannerItem
					.findViewById(R.id.banner_image);
			return bannerItem;
		}

		@Override
		public void bindView(Context context, int position, Integer entity) {
			imageView.setImageResource(entity);
		}
	}

    private class ItemClickListener implements View.OnClickListener {
        String id;
        Button items;

        public ItemClickListener(String id, Button items) {
            this.id = id;
            this.items = items;
        }

        @Override
        public void onClick(View v) {
            // Without a user id, the menu item is read from the local offline database and opened
            // directly. With a user id, it goes through submitMenu.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(id);
                gridView.clickStartAty(info, context, 0);
            } else {
                submitMenu(id, items);
            }
        }
    }

	public class BannerPagerAdapter extends PagerAdapter {

		private List<View> views;

		public BannerPagerAdapter(List<View> views) {
			this.views = views;
		}

		@Override
		public void destroyItem(ViewGroup container, int position,
								Object object) {
			// Only detaches the page view; the view stays in the list and is added again when the
			// page comes back.
			if (container != null) {
				container.removeView(views.get(position));
			}
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			container.addView(views.get(position));
			return views.get(position);
		}

		@Override
		public int getCount() {
			return views == null ? 0 : views.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// instantiateItem returns the page view itself as its key, so identity comparison is
			// enough here.
			return view == object;
		}

		@Override
		public int getItemPosition(Object object) {
			// Returning POSITION_NONE makes the ViewPager drop and re-create every page on
			// notifyDataSetChanged, so a changed views list is shown instead of stale pages.
			return POSITION_NONE;
		}

	}

    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    public static final String refreshOwnerAction = "com.zentaria.iportal.frg.refresh.owner";

    public static final String updatePocketValueAction = "com.iportal.frghome.updatepocketvalue";

    private static final int defaultBannerTypeOne = 1;

    private static final int DEFAULT_POSITION = 0;

    private static final int SIDEBAR_HEIGHT_DP = 220;

    private static final int REQUEST_CODE = 110;

    /**
     * Four copies of the same placeholder drawable.
     */
    public static final int[] BANNER_DEFAULTS = {R.drawable.banner_default, R.drawable.banner_default,
            R.drawable.banner_default, R.drawable.banner_default};

    public static String dateTypeColor = "#b3b3b3";

    private ImageView ivSpeakIcon;

    private ImageView ivEdit;

    private ImageView ivMore;

    private ImageView arrowIcon;

    private LinearLayout llTitle;

    private LinearLayout llTitleEnd;

    private View rootView;

    private View sectionHeaderView;

    private View gridSectionView;

    private View dividerView;

    private View totalCard;

    private View sectionView;

    Context context;

    private AtyGridView gridView;

    private LinearLayout containerLayout;

    private LinearLayout headerLayout;

    private MyScrollView03 scrollView;

    private MyPtrClassicFrameLayout ptrFrame;

    private ImageView bannerImageLeft;

    private ImageView bannerImageRight;

    private ImageView bannerImageMiddle;

    private ImageView bannerImageEnd;

    private NumberRunningTextView totalCountText;

    private NumberRunningTextView onlineTotalText;

    private ImageView calendarIcon;

    private LinearLayout llMenu;

    private LinearLayout llMenuError;

    private ImageView weatherIcon;

    private ImageView headerImage;

    private ImageView bannerImage;

    private RelativeLayout rlNoEdit;

    private RelativeLayout rlEdit;

    private ImageView logoImage;

    private ImageView ivCancel;

    private ImageView ivConfirm;

    private int screenWidth;

    private int screenHeight;

    private SmartTabLayout tabLayout;

    private ImageView ivTitleName;

    private ImageView ivSort;

    private PocketManagerController appEventHelper;

    private App app;

    private ExtendedWebView webView;

    private ImageView iconOne;

    private int dotCount;

    private int screenTopOffset;

    private TypedArray styleAttrs;

    private TypedArray styleAttrsSecondary;

    private RefreshShowHomeReceiver refreshReceiver;

    private TextView contentText;

    private TextView errorText;

    private LinearLayout emptyLayout;

    private WeatherResult weatherResult;

    private View contentView;

    private TextView signInButton;

    private TextView signInHintText;

    private RelativeLayout signInLayout;

    private String sectionId;

    private View menuView;

    private SpeakBean speakBean;

    private ImageView iconTwo;

    private ListView listView;

    private BannerPagerAdapter bannerPagerAdapter;

    public PersonMsgAdapter choiceAdapter;

    private TabLayout tabLayout2;

    private ViewPager bannerPager;

    private int workPlaceCount;

    private ViewModelProvider viewModelProvider;

    private HomeViewModel homeViewModel;

    private HomeFirstItem firstItem;

    private boolean bindingReady;

    private int currentPage;

    private WrapContentHeightViewPager viewPager;

    private List<View> bannerViewList;

    private LinearLayout indicatorLayout;

    private LayoutInflater inflater;

    private int locationY;

    Unbinder unbinder;

    RoundRectLayout roundRectLayout;

    TextView titleView;

    TextView cutoffText;

    Dialog dialog;

    List<RecyclerView> recyclerViews;

    public View calendarPage;

    public HomeFirstItem firstItem2;

    public String selectedMonth;

    public WorkPlaceGridAdapter gridAdapter;

    public MyGridView dateGrid;

    public String currentDateColor;

    @BindView(R.id.tv_to_do_thing)
    TextView tvToDoThing;

    private View clickedItemView = null;

    private View lastClickedView = null;

    HomePageResult homePageResult = null;

    /**
     * Ordered Sunday first, then Monday through Saturday.
     */
    private String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};

    private boolean hasChanged = false;

    List<ViewBean> viewBeans = new ArrayList<ViewBean>();

    private int scrollY = 1;

    private int currentDotIndex = 0;

    private int currentDot = 0;

    private int gridSectionMode = 1;

    private String signInUrl = "";

    private boolean eyeOpen = false;

    private int loadState = 0;

    private String selectId = null;

    private String typeId = null;

    private String paymentUrl = "https://pay.example/wap/paycenter-00000000000000000-true.html";

    /** The link the web section loaded last (loadUrlWithToken). */
    private String webLinkUrl;

    /** The page shown now (onPageStarted); the bridge answers only pages on the site this screen opened. */
    private volatile String pageUrl;

    private boolean eyeOpenState = false;

    private int selectedIndex = -1;

    private boolean loading = false;

    private boolean autoRefresh = true;

    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * messages are handled there. They update views, so that thread has to be the main thread.
     */
    private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // arg1 10 carries a JSON object whose "count" and "current" values go to the two
            // number views. arg1 11 carries a JSON array of change entries for the filter groups.
            // Any other arg1 is ignored.
            if (msg.arg1 == 10) {
                String obj = (String) msg.obj;
                try {
                    JSONObject object = new JSONObject(obj);
                    setNumberContent(totalCountText, object.getString("count"));
                    setNumberContent(onlineTotalText, object.getString("current"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (msg.arg1 == 11) {
                String obj = (String) msg.obj;
                try {
                    JSONArray array = new JSONArray(obj);
                    for (int index = 0; index < array.length(); index++) {
                        JSONObject object = new JSONObject(array.getString(index));
                        // Acts only when the group at groupIndex has the pushed ParentClassId,
                        // IsChange is "1" and a cached selection exists. groupIndex must be a
                        // valid index into humanProductionList, or get() throws.
                        if (humanProductionList != null && humanProductionList.size() > 0
                                && humanProductionList.get(groupIndex).getParentClassId().equals(object.getString("ParentClassId"))
                                && object.getString("IsChange").equals("1") && cachedItems != null
                                && cachedItems.size() > 0) {
                            for (int itemIndex = 0; itemIndex < cachedItems.size(); itemIndex++) {
                                GetHumanProductionListBean.ListBeanX cached = cachedItems.get(itemIndex);
                                if (humanProductionList.get(groupIndex).getParentClassId().equals(cached.getParentClassId())) {
                                    // parent selection: "parentClassId,id,code;" per chosen item
                                    optionIdBuffer.delete(0, optionIdBuffer.length());
                                    for (int chooseIndex = 0; chooseIndex < cached.getChooseBeanList().size(); chooseIndex++) {
                                        optionIdBuffer.append(cached.getParentClassId()).append(",")
                                                .append(cached.getChooseBeanList().get(chooseIndex).getId()).append(",")
                                                .append(cached.getChooseBeanList().get(chooseIndex).getCode()).append(";");
                                    }
                                    // With nothing chosen the buffer still ends in ';', so the
                                    // substring below always has a character to drop. A parent P
                                    // with no choices is sent as just "P".
                                    if (optionIdBuffer.length() == 0) {
                                        optionIdBuffer.append(cached.getParentClassId()).append(";");
                                    }
                                    // sub class selection: "subclassId,id,code;" per chosen item
                                    selectedSubBuffer.delete(0, selectedSubBuffer.length());
                                    for (int listIndex = 0; listIndex < cached.getList().size(); listIndex++) {
                                        GetHumanProductionListBean.ListBeanX.ListBean sub = cached.getList().get(listIndex);
                                        for (int chooseIndex = 0; chooseIndex < sub.getChooseBeanList().size(); chooseIndex++) {
                                            selectedSubBuffer.append(sub.getSubclassId()).append(",")
                                                    .append(sub.getChooseBeanList().get(chooseIndex).getId()).append(",")
                                                    .append(sub.getChooseBeanList().get(chooseIndex).getCode()).append(";");
                                        }
                                    }
                                    if (selectedSubBuffer.length() != 0) {
                                        // The trailing ';' is cut from both strings. For example,
                                        // parent P with choices (5,A) and (6,B) builds
                                        // "P,5,A;P,6,B;" and sends "P,5,A;P,6,B".
                                        requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                                                selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                                        // break leaves only the cached-item loop. Each pushed
                                        // entry sends at most one request, but every matching
                                        // entry in the array sends its own.
                                        break;
                                    }
                                    // With no sub class choices, the request carries the parent
                                    // string and an empty sub class string.
                                    requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                                            "", true);
                                    break;
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    private boolean dataLoaded = false;

    private BroadcastReceiver receiver = null;

    private List<GetHumanProductionListBean.ListBeanX> humanProductionList = new ArrayList<>();

    private List<GetHumanProductionListBean.ListBeanX> filterItems = new ArrayList<>();

    private List<GetHumanProductionListBean.ListBeanX> cachedItems = new ArrayList<>();

    private HumanProductionGroupAdapter filterAdapter = null;

    /**
     * Cleared and rebuilt for each matching change entry in the handler, so it only holds the
     * selection of the group being sent.
     */
    private StringBuffer selectedSubBuffer = new StringBuffer("");

    private StringBuffer optionIdBuffer = new StringBuffer("");

    int groupIndex = 0;

    private int calendarIndex = 0;

    private boolean firstLoad = true;

    private List<GetHumanProductionListBean.ListBeanX.ListBean.ListBeanXX> optionList = new ArrayList<>();

    private int chooseMode = 1;

    private int chooseLimit = 2;

    private int chooseCount = 0;

    private int tabIndex = 0;

    private boolean hasAdded = false;

    private int lastScrollY = 0;

    private int pendingIndex = -1;

    private int noneIndex = -2;

    private boolean confirmed = false;

    private HumanProductionGroupAdapter.OptionClickListener itemSelectListener = new HumanProductionGroupAdapter.OptionClickListener() {
        @Override
        public void onOptionClick(int position, int localPosition) {
            // A required group never drops to zero chosen items.
            if ("1".equals(optionList.get(position).getIsRequired())) {
                if (optionList.get(position).getList().get(localPosition).isChick()) {
                    // In a single-choice ("0") required group, tapping the chosen item only shows
                    // the warning, because deselecting it would leave none.
                    if ("0".equals(optionList.get(position).getIsCheckbox())) {
                        Toast.makeText(context, "至少需要一个筛选条件", Toast.LENGTH_LONG).show();
                    } else {
                        // Counts the chosen items in this group before any change, so the count
                        // includes the tapped item.
                        int chkCount = 0;
                        for (int i = 0; i < optionList.get(position).getList().size(); i++) {
                            if (optionList.get(position).getList().get(i).isChick()) {
                                chkCount++;
                            }
                        }
                        // In a checkbox required group, an item is deselected only while another
                        // stays chosen. With 2 chosen, one is left. With 1 chosen, the tap only
                        // warns.
                        if (chkCount >= 2) {
                            optionList.get(position).getList().get(localPosition).setChick(false);
                        } else {
                            Toast.makeText(context, "至少需要一个筛选条件", Toast.LENGTH_LONG).show();
                        }
                    }
                } else {
                    // In single-choice mode the whole group is cleared first, so exactly one item
                    // ends up chosen.
                    if ("0".equals(optionList.get(position).getIsCheckbox())) {
                        for (int i = 0; i < optionList.get(position).getList().size(); i++) {
                            optionList.get(position).getList().get(i).setChick(false);
                        }
                    }
                    optionList.get(position).getList().get(localPosition).setChick(true);
                }
            } else {
                if (optionList.get(position).getList().get(localPosition).isChick()) {//如果之前是在选中状态，再次点击变成不选
                    optionList.get(position).getList().get(localPosition).setChick(false);
                } else {
                    // The same single-choice rule applies to optional groups. Optional groups may
                    // end with nothing chosen.
                    if ("0".equals(optionList.get(position).getIsCheckbox())) {
                        for (int i = 0; i < optionList.get(position).getList().size(); i++) {
                            optionList.get(position).getList().get(i).setChick(false);
                        }
                    }
                    optionList.get(position).getList().get(localPosition).setChick(true);
                }
            }
            // 刷新适配器
            filterAdapter.setItems(optionList); // 更新数据
            filterAdapter.notifyDataSetChanged();
        }
    };

    private CalendarDayAdapter[] dateAdapters = null;

    private String selectedDate = "";

    private ClassRoomAdapter classRoomAdapter = null;

    private List<HomeClassRoomBean.ListBean> classRoomList = new ArrayList<>();

    ClassRoomAdapter.ClassRoomClickListener classRoomItemListener = new ClassRoomAdapter.ClassRoomClickListener() {
        @Override
        public void onDetailsClick(int position) {
            Intent intent = new Intent(context, AtyMicroClassDetail.class);
            // The same three extras are sent from both click paths. The detail screen receives the
            // course URL, id and series flag.
            intent.putExtra("COURSE_DETAIL_URL", classRoomList.get(position).getCourseDetailUrl());
            intent.putExtra("ID", classRoomList.get(position).getId());
            intent.putExtra("IsSeries", classRoomList.get(position).getIsSeries());
            startActivity(intent);
        }

        @Override
        public void onButtonClick(int position) {
            // "Y" means the button still enrolls. Any other status opens the detail page, the same
            // as tapping the item.
            if ("Y".equals(classRoomList.get(position).getClickStatus())) {
                // Series courses ("1") enroll through the dialog. On success the status becomes
                // "N", so the next tap opens the details instead of enrolling again.
                if ("1".equals(classRoomList.get(position).getIsSeries())) {
                    MicroDialog microDialog = new MicroDialog(context, App.getInstance().getUserId(), AppPrefs.uid(context), classRoomList.get(position).getId());
                    microDialog.setListener(new MicroDialog.MicroDialogListener() {
                        @Override
                        public void onResult(boolean isSuccess) {
                            if (isSuccess) {
                                classRoomList.get(position).setClickStatus("N");
                                classRoomList.get(position).setEnrollStatus("已报名");
                                classRoomAdapter.setItems(classRoomList);
                                classRoomAdapter.notifyDataSetChanged();
                            }
                        }
                    });
                    microDialog.setHighlighted(true);
                    microDialog.show();
                } else {
                    enrollClassRoom(position, classRoomList.get(position).getId());
                }
            } else {
                Intent intent = new Intent(context, AtyMicroClassDetail.class);
                intent.putExtra("COURSE_DETAIL_URL", classRoomList.get(position).getCourseDetailUrl());
                intent.putExtra("ID", classRoomList.get(position).getId());
                intent.putExtra("IsSeries", classRoomList.get(position).getIsSeries());
                startActivity(intent);
            }
        }
    };

    private int loadedCount = 0;

    private LinearLayout operationLayout;

    private LinearLayout container;

    private ImageView blackLineImage;

    private ImageView pocketEmailImage;

    private ImageView pocketLandscapeImage;

    private ImageView pocketScreenshotImage;

    private ImageView pocketOpenImage;

    private ImageView ivCollect;

    private ImageView ivAdd;

    private View classRoomView = null;

    private View pendingClickView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger2.debug("homeWorkPlace + frghome  onCreateView");
        // Width and height come from entries 0 and 1 of the app's index list when that list
        // exists, otherwise from the measured screen size.
        screenWidth = App.getInstance().getIndexList() != null ? App.getInstance().getIndexList().get(0) : AppUtil.getScreenSize(getActivity()).get(0);
        screenHeight = App.getInstance().getIndexList() != null ? App.getInstance().getIndexList().get(1) : AppUtil.getScreenSize(getActivity()).get(1);

        rootView = inflater.inflate(R.layout.frg_home_view, container, false);
        app = App.getInstance();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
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
        if (refreshReceiver != null) {
            getContext().unregisterReceiver(refreshReceiver);
        }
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

    // Loads the user logs kept in prefs into the cache and sends the ones still pending
    private void initUserLog() {
        String stored = AppPrefs.recordUserLog(app);
        if (stored == null || stored.isEmpty()) {
            return;
        }
        cachedUserLogs = JSON.parseArray(stored, RecordUserLogBean.class);
        if (CollectionUtils.isEmpty(cachedUserLogs)) {
            cachedUserLogs = new ArrayList<>();
            return;
        }
        unsentUserLogs = new ArrayList<>(cachedUserLogs);
        uploadUserLogs();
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
            if (firstLoad && !viewBeans.isEmpty()) {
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
                    initPlaceholder();
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                initPlaceholder();
                checkMenuRefresh();
                // A pull-down also retries the IM login when the app is not logged in.
                if (!App.getInstance().imLoggedIn) {
                    IMHelper.connectIm(context);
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
            if (!AppPrefs.menuCode(key.toString()).isEmpty()) {
                codes = codes + AppPrefs.menuCode(key.toString()) + ",";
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
                            AppPrefs.setMenuCode(item.getItemCode(), item.getUpdateCode());
                            AppPrefs.setMenuBoolean(item.getItemCode(), true);
                        }
                        // The menu service is started only when the Menu key itself is flagged as
                        // updated.
                        if (AppPrefs.getMenuBoolean(AppContants.MenuKey.Menu.toString())) {
                            Intent intent = new Intent(context, IportalMenuIntentService.class).putExtra("PullDown", true);
                            context.startService(intent);
                        }
                        // Resets section state so the reload below rebuilds the page from scratch
                        // rather than reusing the clicked or classroom views.
                        gridSectionMode = 1;
                        clickedItemView = null;
                        classRoomView = null;
                        AppPrefs.menuCode(AppContants.MenuKey.PocketManagerShareMode.toString());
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

    /**
     * The params array is positional. Index 3 is the image URL, and 0, 1, 2, 4 and 5 go to
     * shareMiniProgram, so at least six entries are required.
     */
    class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {
        String[] params;

        @Override
        protected Bitmap doInBackground(String... params) {
            return loadBitmap(params);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            onBitmapLoaded(bitmap);
        }

        protected Bitmap loadBitmap(String... params) {
            // params is saved here, on the background thread, and read later in onPostExecute.
            this.params = params;
            String url = params[3];
            Bitmap bitmap = null;

            try {
                URL imageUrl = new URL(url);
                try (InputStream in = imageUrl.openStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return bitmap;
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            if (bitmap != null) {
                shareMiniProgram(params[0], params[1], params[2], bitmap, params[4], params[5]);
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
            OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
            GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(menuId);
            // Opens the first-level item with position 0 and no selected date.
            gridView.inig(gridViewItemInfo, context, 0, "");
        }
    }

    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail>
    {
        private ImageView imageView;
        @Override
        public View createView(Context context)
        {
            View inflate = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) inflate.findViewById(R.id.banner_image);
            return inflate;
        }

        @Override
        public void bindView(Context context,int position, BannerDetail banner)
        {
            ImageLoader2.getInstance().loadImage(context,banner.getPicUrl(),imageView);
        }
    }

	private class SpaceItemDecoration extends RecyclerView.ItemDecoration{

		private int spacing;

		public SpaceItemDecoration(int spacing){
			this.spacing = spacing;
		}

		@Override
		public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
			// Only the first item has no left offset, so the spacing falls between items; with
			// spacing 10 and three items the left offsets are 0, 10, 10.
			int position = parent.getChildPosition(view);
			if(position != 0){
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

    private CalendarDayAdapter[] adapters = null;

    public Calendar calendar = Calendar.getInstance();

    public Calendar otherCalendar = Calendar.getInstance();

    private WebPage shareWebPage = new WebPage();

    private boolean linkEnabled = false;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void loadHomeData(boolean refresh) {

        if (refresh) {
            homeViewModel.bindOwner(this);
        }
        if (refresh && AppPrefs.getMenuBoolean(AppContants.MenuKey.HomePage.toString())) {
            requestHomeData(true);
        } else if (!AppPrefs.menuValue(AppContants.MenuKey.HomePage.toString()).isEmpty()) {
            //有缓存
            onScrollChanged(0, 0);
            this.homePageResult = ResultParser.parseHomePageResult(context, AppPrefs.menuValue(AppContants.MenuKey.HomePage.toString()), "GetAKDHomepage3Result");
            showHomeResult(homePageResult);
            if (refresh) {
                bindSectionViews(NetworkUtils.isNetworkAvailable(context) && refresh ? false : true);
            }
        } else {
            requestHomeData(true);
        }

    }

    private void requestHomeData(boolean refresh) {

        currentTask = new AsyncTask<String, Integer, HomePageResult>() {

            @Override
            protected HomePageResult doInBackground(String... params) {
                HomePageResult homePageResult = null;
                try {
                    String content = NetworkUtils.httpRequestGet(params[0]);
                    if (content != null) {
                        homePageResult = ResultParser.parseHomePageResult(context, content, "GetAKDHomepage3Result");
                    }
                } catch (Exception e) {
                    Logger2.debug("requestHomeData", e.toString());
                }
                return homePageResult;
            }

            @Override
            protected void onPostExecute(HomePageResult result) {
                if (result != null) {
                    homePageResult = result;
                    showHomeResult(result);
                }
            }


        };
        String requestURL = new ApiEndpoints().homePageUrl;
        String url = String.format(requestURL, URLEncoder.encode(AppUtil.getEncryptedImei(context)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(AppUtil.encrypt("")));
        currentTask.execute(url);
    }

    @Override
    public void onReceiveMessage(short cmd, String content) {
        Message msg = new Message();
        msg.obj = content;
        msg.arg1 = cmd;
        messageHandler.sendMessage(msg);
    }

    private void setNumberContent(NumberRunningTextView item, String content) {
        if (item != null) {
            item.setContent(content);
        }
    }

    /**
     * 设置轮播
     *
     * @param mzb
     * @param banners
     */
    private void setBanners(MZBannerView mzb, List<BannerDetail> banners) {
        mzb.setRadianConfigure(linkEnabled);
        mzb.setPages(banners, new ViewHolderFactory() {
            @Override
            public ItemViewBinder createHolder() {
                return createDetailHolder();
            }

            public BannerDetailHolder createDetailHolder() {
                return new BannerDetailHolder();
            }
        });

        mzb.start();

    }

    @SuppressLint({"NewApi", "WrongConstant"})
    private void showHomeResult(HomePageResult homePageResult) {

        container.removeAllViews();

        viewBeans.clear();

        currentPage = 0;

        if (!CollectionUtils.isEmpty(homePageResult.getHomeFirstItems())) {

            for (HomeFirstItem item : homePageResult.getHomeFirstItems()) {
                View view = buildSectionView(null, item);
                if (view != null) {
                    view.setTag(item);
                    LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
                    params.topMargin = item.getS9ID().isEmpty() ? 0 : Integer.valueOf(item.getS9ID());
                    if (currentPage == homePageResult.getHomeFirstItems().size() - 1) {
                        params.bottomMargin = 50;
                    }
                    container.addView(view);
                    viewBeans.add(new ViewBean(view, item.getSectionId(), ++currentPage + ""));
                }
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Logger2.debug("homeWorkPlace", "setUserVisibleHint6 ");
                    if (firstLoad) {
                        Logger2.debug("homeWorkPlace", "setUserVisibleHint7 ");
                        bindSectionViews(false);

                    }
                }
            }, 3000);
        }


        if (homePageResult != null && "1".equals(homePageResult.getHasNewMsg())) {
            Intent intent = new Intent("android.push.new.messages");
            if (!getActivity().isDestroyed()) {
                getActivity().sendBroadcast(intent);
            }
        }
        if (homePageResult.getShowSite().equals("")) {
            loadSpeakPermission();
        }

        bindScrollListener(scrollView);
        if ("".equals(homePageResult.getIsShow())) {
            roundRectLayout.setVisibility(View.VISIBLE);
            AppPrefs.menuCode(AppContants.MenuKey.SuspendTag.toString());
            if (AppPrefs.menuCode(AppContants.MenuKey.SuspendTag.toString()).contains("1")) {
                loadSuspendEntry();
            } else {
                if (!StringUtils.isEmpty(AppPrefs.menuValue(AppContants.MenuKey.SuspendTag.toString()))) {

                    HomeXuanfuBean homeXuanfuBean = new Gson().fromJson(AppUtil.getResultField(AppPrefs.menuValue(AppContants.MenuKey.SuspendTag.toString())), HomeXuanfuBean.class);
                    if (homeXuanfuBean != null) {
                        if ("1".equals(homeXuanfuBean.getIsOK())) {
                            List<HomeXuanfuBean.ListBean> list = homeXuanfuBean.getList();
                            if (!CollectionUtils.isEmpty(list)) {
                                HomeXuanfuBean.ListBean listBean = list.get(0);
                                if (listBean != null) {
                                    if (!StringUtils.isEmpty(listBean.getTitle())) {
                                        tvToDoThing.setText(listBean.getTitle());
                                        tvToDoThing.setTextColor(Color.parseColor(listBean.getTitleColor()));
                                        Glide.with(context).asBitmap().load(listBean.getIcon()).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
                                                BitmapDrawable bitmapDrawable = new BitmapDrawable(bitmap);
                                                roundRectLayout.setBackground(bitmapDrawable);
                                            }
                                        });
                                        roundRectLayout.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                String menuId = listBean.getMenuId();
                                                GridViewItemInfo item = new OfflineDBHelper(context).getMenuItemById(menuId);
                                                gridView.clickStartAty(item, context, 0);

                                            }
                                        });
                                    }
                                }

                            }
                        } else {
                            ToastUtils.show(context, homeXuanfuBean.getMsg());
                        }
                    }

                } else {
                    loadSuspendEntry();
                }
            }
        } else {
            roundRectLayout.setVisibility(View.GONE);
        }
    }

    private class SecondItemClickListener implements View.OnClickListener {
        HomeSecondItem item;
        String menuId;

        public SecondItemClickListener(HomeSecondItem item, String menuId) {
            this.item = item;
            this.menuId = menuId;
        }

        @Override
        public void onClick(View v) {
            FrgHome.this.openSection(item, menuId);
        }

    }

    private LinearLayout parentLayout;

    /**
     * Requires API 23. The section type string selects the layout. For most types, a non-null
     * contentView is reused instead of inflating a new one, so the same call can rebuild a section
     * in place. An unmatched type returns contentView unchanged, which may be null.
     */
    @RequiresApi(api = 23)
    private View buildSectionView(View contentView, HomeFirstItem item) {
        // 1竖向一张图片
        if (item.getSectionType().equals("1")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.home_one_img_item, container, false);
            // 2横向一行多张图片
        } else if (item.getSectionType().equals("2")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.five_image_view, container, false);
            //5横向底部布局
        } else if (item.getSectionType().equals("5")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.banner_bottom,
                    container, false);
            // 6竖向丰富布局
        } else if (item.getSectionType().equals("6")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.frghome_type_6_p,
                    container, false);
            // These fields are overwritten by every type-6 section, so they refer only to the last
            // one built.
            sectionView = contentView;
            parentLayout = sectionView.findViewById(R.id.ly_parent);
            View sectionView2 = LayoutInflater.from(context).inflate(R.layout.frghome_type_6, container,
                    false);
            View sectionView1 = LayoutInflater.from(context).inflate(R.layout.home_one_img_item, container,
                    false);
            sectionView1.setVisibility(View.VISIBLE);
            // 有图片时先显示图片和分隔线
            if (!item.getPicUrl().isEmpty()) {
                bindSectionItem(sectionView1, item);
                parentLayout.addView(sectionView1);
                View lineItemView = new View(context);
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, AppUtil.dpToPx(context, 1.0F));
                params2.leftMargin = AppUtil.dpToPx(context, 10.0F);
                params2.rightMargin = AppUtil.dpToPx(context, 10.0F);
                lineItemView.setBackgroundColor(ContextCompat.getColor(context, R.color.detail_bgColor));
                parentLayout.addView(lineItemView, params2);
            }
            LinearLayout ly_content = (LinearLayout) sectionView2
                    .findViewById(R.id.ly_content);
            // The row count comes only from the first second-level item, so that list must not be
            // empty. An empty rowNum gives zero rows and no images, and a non-numeric value throws
            // NumberFormatException.
            int row = Integer.valueOf(
                    item.getHomeSecondItems().get(0).getRowNum().isEmpty() ? "0"
                            : item.getHomeSecondItems().get(0)
                            .getRowNum());
            // 屏幕宽度减去左右的边距16dp
            int width = App.getInstance().getIndexList().get(0) - AppUtil.dpToPx(context, 16.0F);
            // 每一行放入placeType等于行号的图片
            for (int z = 1; z <= row; z++) {
                LinearLayout mLayout = new LinearLayout(context);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
                mLayout.setLayoutParams(layoutParams);
                mLayout.setOrientation(LinearLayout.HORIZONTAL);
                for (HomeSecondItem xitem : item.getHomeSecondItems()) {
                    // placeType is compared as text with the row number. Items whose placeType is
                    // not one of "1" through the row count are never shown.
                    if (xitem.getPlaceType().equals("" + z)) {
                        ImageView imageView = new ImageView(context);
                        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                        // The image width is the content width times widthScale, and the height is
                        // that width times imgScale. For example, a width of 1032 with widthScale
                        // 0.5 and imgScale 0.6 gives 516 x 309 px. A value that does not parse as
                        // a float throws NumberFormatException.
                        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams((int) (width * Float.parseFloat(xitem.getWidthScale())), (int) (width * Float.parseFloat(xitem.getWidthScale()) * Float.valueOf(xitem.getImgScale())));

                        imageView.setLayoutParams(layoutParams2);
                        ImageLoader2.getInstance().displayImage(context, xitem.getPicUrl(), imageView);
                        imageView.setOnClickListener(new SecondItemClickListener(xitem, "6"));
                        mLayout.addView(imageView);
                    }
                }
                ly_content.addView(mLayout);
            }
            parentLayout.addView(sectionView2);
        } else if (item.getSectionType().equals("10")) {
            sectionId = item.getSectionId();
            contentView = LayoutInflater.from(context).inflate(R.layout.home_banner,
                    container, false);
            MZBannerView banner = (MZBannerView) contentView.findViewById(R.id.banner);
            LinearLayout.LayoutParams bannerParams = (LinearLayout.LayoutParams) banner.getLayoutParams();
            // The banner height is 48% of the width in index 0. For example, 1080 px becomes 518
            // px.
            bannerParams.height = (int) ((App.getInstance().getIndexList().get(0)) / 1000.0 * 480);
            // The comparison runs with the literal first, so a null link URL disables links. The
            // field is shared, so the last type-10 section built decides.
            if ("1".equals(item.getLinkUrl())) {
                linkEnabled = true;
            }else {
                linkEnabled = false;
            }

            observeBanner(banner, item.getFuncName());
        } else if (item.getSectionType().equals("14")) {
            contentView = LayoutInflater.from(context).inflate(R.layout.home_work_place,
                    container, false);
        } else if (item.getSectionType().equals("15")) {
            // In any mode other than 1, the prebuilt gridSectionView is returned as it is, without
            // observers or inflation.
            if (gridSectionMode == 1) {
                contentView = LayoutInflater.from(context)
                        .inflate(R.layout.weather_news, container, false);
                observeWeather(contentView, item);
                observeWorkPlace(contentView, item);
            } else {
                contentView = gridSectionView;
            }
        } else if (item.getSectionType().equals("17")) {

            contentView = LayoutInflater.from(context)
                    .inflate(R.layout.user_count_view, container, false);
        } else if (item.getSectionType().equals("19")) {
            // home_work_place2组件
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.home_work_place2,container, false);

        } else if (item.getSectionType().equals("20")) {
            // 个人事务状态

            contentView = LayoutInflater.from(context).inflate(R.layout.view_personnel_matters_state,
                    container, false);

            // Observers this fragment already holds on this LiveData are removed before observing
            // again. Otherwise, rebuilding the section would stack callbacks that all bind the
            // same data. The result is that only the most recently built section of a given type
            // receives updates.
            if(homeViewModel.getSalaryWeather().hasObservers())
                homeViewModel.getSalaryWeather().removeObservers(this);

            // This is a final copy so the anonymous observer can capture the view.
            final View view = contentView;
            homeViewModel.getSalaryWeather().observe(this, new Observer<GetSalaryWeatherAndMore>() {
                @Override
                public void onChanged(@Nullable GetSalaryWeatherAndMore getSalaryWeatherAndMore) {
                    onData(getSalaryWeatherAndMore);
                }

                public void onData(@Nullable GetSalaryWeatherAndMore salaryWeatherAndMore) {

                    bindSalary(view, salaryWeatherAndMore);
                }
            });
        } else if (item.getSectionType().equals("22")) {
            // 应用程序
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.view_function_menu,
                    container, false);

            if(homeViewModel.getApplyIcon().hasObservers())
                homeViewModel.getApplyIcon().removeObservers(this);

            final View view = contentView;
            homeViewModel.getApplyIcon().observe(this, new Observer<GetApplyIconBean>() {
                @Override
                public void onChanged(@Nullable GetApplyIconBean gonggao) {
                    onData(gonggao);
                }

                public void onData(@Nullable GetApplyIconBean iconBean) {
                    bindApplyButtons(view,iconBean);
                }

            });

        } else if (item.getSectionType().equals("26")) {
            // 口袋助手
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_VERTICAL);

            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.frghome_pocket_steward_layout,
                    container, false);

            if(homeViewModel.getPocketMessage().hasObservers())
                homeViewModel.getPocketMessage().removeObservers(this);

            final View view = contentView;
            homeViewModel.getPocketMessage().observe(this, new Observer<String>() {
                @Override
                public void onChanged(@Nullable String string) {
                    onData(string);
                }

                public void onData(@Nullable String o) {

                    // A new controller is created every time a message arrives. The intent extras
                    // are read at delivery time, and either one is null if the activity was
                    // started without it.
                    appEventHelper = new PocketManagerController(getActivity(), ivSort, tabLayout, scrollView, llTitle,
                            operationLayout, pocketLandscapeImage, pocketEmailImage,
                            pocketScreenshotImage, pocketOpenImage, blackLineImage);
                    appEventHelper.bindViews(view);
                    typeId = getActivity().getIntent().getStringExtra("typeId");
                    selectId = getActivity().getIntent().getStringExtra("selectId");
                    appEventHelper.setSelectedSection(selectId);
                    appEventHelper.setSelectedType(typeId);
                    appEventHelper.applyPocketData(o, ivCollect, ivAdd);
                }

            });
        } else if (item.getSectionType().equals("24")) {
            // 教室
            if (contentView == null)
                contentView = LayoutInflater.from(context).inflate(R.layout.view_class_room,
                        container, false);
            classRoomView = contentView;

            if(homeViewModel.getClassRoom().hasObservers())
                homeViewModel.getClassRoom().removeObservers(this);

            homeViewModel.getClassRoom().observe(this, new Observer<HomeClassRoomBean>() {
                @Override
                public void onChanged(@Nullable HomeClassRoomBean classRoomBean) {
                    onData(classRoomBean);
                }

                public void onData(@Nullable HomeClassRoomBean classRoomBean) {

                    // bindClassRoom receives no view, so it depends on classRoomView having been
                    // set before data arrives.
                    bindClassRoom(classRoomBean);
                }
            });


        } else if (item.getSectionType().equals("25")) {
            // 公告栏
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.view_gonggao,
                    container, false);

            if(homeViewModel.getGonggao().hasObservers())
                homeViewModel.getGonggao().removeObservers(this);

            final View view = contentView;
            homeViewModel.getGonggao().observe(this, new Observer<Gonggao>() {
                @Override
                public void onChanged(@Nullable Gonggao gonggao) {
                    onData(gonggao);
                }

                public void onData(@Nullable Gonggao gonggaos) {

                    bindNoticeMarquee(view,gonggaos);
                }
            });
        }else if (item.getSectionType().equals("27")) {
            //我的日历列表
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.view_person_msg,
                    container, false);

            if(homeViewModel.getCalendar().hasObservers())
                homeViewModel.getCalendar().removeObservers(this);

            final View view = contentView;
            homeViewModel.getCalendar().observe(this, new Observer<GetMyCalendarBean>() {
                @Override
                public void onChanged(@Nullable GetMyCalendarBean calendarBean) {
                    onData(calendarBean);
                }

                public void onData(@Nullable GetMyCalendarBean getMyCalendarBean) {

                    Logger2.log("homeWorkPlace", "WorkCalanderByMonth");
                    // The static dateTypeColor is shared by all instances and stays "#b3b3b3"
                    // until the first calendar result arrives.
                    currentDateColor = getMyCalendarBean.getDatetypeColor();
                    dateTypeColor = getMyCalendarBean.getDatetypeColor();
                    bindCalendar2(view,getMyCalendarBean);

                }
            });

        }else if(item.getSectionType().equals("28")){
            //口袋助理
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.pocekt_assistant,
                    container, false);

            if(homeViewModel.getPocketAssistant().hasObservers())
                homeViewModel.getPocketAssistant().removeObservers(this);

            final View view = contentView;
            homeViewModel.getPocketAssistant().observe(this, new Observer<PocketAssistantResult>() {
                @Override
                public void onChanged(@Nullable PocketAssistantResult pocketAssistantResultBean) {
                    onData(pocketAssistantResultBean);
                }

                public void onData(@Nullable PocketAssistantResult r) {

                    RelativeLayout rlAssistant=(RelativeLayout) view.findViewById(R.id.rl_my);
                    showPocketAssistant(rlAssistant,r.getList());
                }
            });
        }else if(item.getSectionType().equals("29")){
            //订餐
            if(null == contentView)
                contentView = LayoutInflater.from(context).inflate(R.layout.order_food,
                    container, false);

            if(homeViewModel.getOrderFood().hasObservers())
                homeViewModel.getOrderFood().removeObservers(this);

            final View view = contentView;
            homeViewModel.getOrderFood().observe(this, new Observer<OrderFoodBean>() {
                @Override
                public void onChanged(@Nullable OrderFoodBean orderFoodBeans) {
                    onData(orderFoodBeans);
                }

                public void onData(@Nullable OrderFoodBean orderFoodBean) {

                    RelativeLayout rlFood=(RelativeLayout) view.findViewById(R.id.rl_my);
                    bindFoodList(rlFood,view,orderFoodBean,item.getBgColor());
                }
            });
        }else if(item.getSectionType().equals("30")){
            new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT).addRule(RelativeLayout.CENTER_VERTICAL);
            if (contentView == null)
                contentView = LayoutInflater.from(context).inflate(R.layout.layout_webview,
                        container, false);

            // The web section's views are stored in fields, so only the last type-30 section built
            // is reachable through them.
            bannerImage = (ImageView) contentView.findViewById(R.id.tv_title_web);
            ImageLoader2.getInstance().loadImage(context, item.getPicUrl(),
                    bannerImage);
            webView = (ExtendedWebView) contentView.findViewById(R.id.webview);
            webView.setObserver(FrgHome.this);
            webView.setJsBridge(FrgHome.this);
            errorText = (TextView) contentView.findViewById(R.id.text_empty);
            contentText = (TextView) contentView.findViewById(R.id.tv_text_1);
            emptyLayout = (LinearLayout) contentView.findViewById(R.id.rel_web_empty);
            webLinkUrl = item.getLinkUrl();
            webView.loadUrlWithToken(item.getLinkUrl());

            errorText.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Tapping the error text reloads the same link URL that the section loaded
                    // first.
                    loadWebPage(item.getLinkUrl());
                }
            });
        } else if (item.getSectionType().equals("31")) {
            // 集团信息轮播卡片
            if (contentView == null) {
                contentView = LayoutInflater.from(context)
                        .inflate(R.layout.frg_home_new_card, container, false);
            }

            if (homeViewModel.getModuleRoll().hasObservers()) {
                homeViewModel.getModuleRoll().removeObservers(this);
            }
            final View view = contentView;
            homeViewModel.getModuleRoll().observe(this, new Observer<AppModuleRollBean>() {
                @Override
                public void onChanged(@Nullable AppModuleRollBean bean) {
                    onData(bean);
                }
                public void onData(@Nullable AppModuleRollBean bean) {
                    // A null or empty list hides the card entirely. The bean itself must not be
                    // null.
                    if (bean.getList() == null || bean.getList().size() <= 0) {
                        view.setVisibility(View.GONE);
                    } else {
                        FrgHome.this.setupModuleRoll(view, bean);
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        } else if (item.getSectionType().equals("32")) {
            if(null == contentView)
                contentView = LayoutInflater.from(context)
                        .inflate(R.layout.home_work_place3, container, false);

            final View sectionRoot = contentView;
            final View pictureBlock = sectionRoot.findViewById(R.id.include);
            // The picture block is made visible again before the check. A reused view that was
            // hidden earlier then shows once a picture URL is present.
            pictureBlock.setVisibility(View.VISIBLE);
            if(item.getPicUrl().isEmpty()){
                pictureBlock.setVisibility(View.GONE);
            }else {
                ImageView imageView = (ImageView) sectionRoot.findViewById(R.id.img_one);
                ImageLoader2.getInstance().loadImage(context, item.getPicUrl(), imageView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(
                        int) ((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0 * 80));
                imageView.setLayoutParams(layoutParams);
                View imageViewMore = sectionRoot.findViewById(R.id.img_more);
                // 点击“更多”时重新构建该区块
                imageViewMore.setOnClickListener((v) -> {
                    // The same root view is passed back in. Sections that check for null therefore
                    // skip inflating, rebind into the existing views and reload the workplace
                    // data. The returned view is not used.
                    buildSectionView(sectionRoot,item);
                });
            }

            // Workplace data is loaded whether or not the picture block is shown.
            loadWorkPlace(sectionRoot,item);
        }
        return contentView;
    }

    private LinearLayout contentLayout;

    public View calendarSectionView;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindSectionViews(boolean force) {
        Logger2.debug("homeWorkPlace", "showItemView " + force);
        // Cleared on the first bind, whatever force is.
        firstLoad = false;
        // Walks a copy of the sections that showResult tracked in viewBeans.
        for (ViewBean viewBean : new ArrayList<ViewBean>(viewBeans)) {
            View view = viewBean.getView();
            HomeFirstItem item = (HomeFirstItem) view.getTag();
            if (item.getSectionType().equals("1")) {
                bindSectionItem(view, item);
            } else if (item.getSectionType().equals("2")) {
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                // An empty picUrl hides the section header and the divider. A null picUrl throws
                // here.
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                    view.findViewById(R.id.view1).setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                params.leftMargin = AppUtil.dpToPx(context, 10.0F);
                params.rightMargin = AppUtil.dpToPx(context, 10.0F);
                RelativeLayout rl_first = (RelativeLayout) view.findViewById(R.id.rl_first);
                RelativeLayout rl_second = (RelativeLayout) view.findViewById(R.id.rl_second);
                RelativeLayout rl_third = (RelativeLayout) view.findViewById(R.id.rl_third);
                RelativeLayout rl_fourth = (RelativeLayout) view.findViewById(R.id.rl_fourth);
                // Worked example: with screenWidth 1080, 1080 / 2 is 540 (integer division), 540 /
                // 375.0 is 1.44, and 1.44 × 160 = 230.4, so each tile is 230 px high. The 375 ×
                // 160 ratio scales with half the screen width.
                int pageHeight = (int) (screenWidth / 2 / 375.0 * 160);
                // This is rl_first's own params object. Setting its height resizes rl_first, and
                // the same object is then shared by the other three tiles, so any later change to
                // it moves all four.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) rl_first.getLayoutParams();
                layoutParams.height = pageHeight;
                rl_second.setLayoutParams(layoutParams);
                rl_third.setLayoutParams(layoutParams);
                rl_fourth.setLayoutParams(layoutParams);
                // This section needs at least five second items, indices 0 to 4. A shorter list
                // throws IndexOutOfBoundsException before any tile is bound.
                rl_first.setOnClickListener(new SecondItemClickListener(item.getHomeSecondItems().get(0), "2"));
                rl_second.setOnClickListener(new SecondItemClickListener(item.getHomeSecondItems().get(1), "2"));
                rl_third.setOnClickListener(new SecondItemClickListener(item.getHomeSecondItems().get(2), "2"));
                rl_fourth.setOnClickListener(new SecondItemClickListener(item.getHomeSecondItems().get(3), "2"));
                TextView tv_first = (TextView) view.findViewById(R.id.tv_first);
                TextView tv_second = (TextView) view.findViewById(R.id.tv_second);
                TextView tv_third = (TextView) view.findViewById(R.id.tv_third);
                TextView tv_fourth = (TextView) view.findViewById(R.id.tv_fourth);
                TextView tv_fifth = (TextView) view.findViewById(R.id.tv_fifth);
                RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) tv_first.getLayoutParams();
                // Vertical offset is half the tile minus an eighth. For a 230 px tile, that is 115
                // − 28 = 87 px. The right margin is a ninth of the screen, 120 px at 1080 wide.
                // tv_third shares this params object with tv_first.
                layoutParams1.setMargins(0, pageHeight / 2 - pageHeight / 8, screenWidth / 9, 0);
                tv_third.setLayoutParams(layoutParams1);
                RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) tv_second.getLayoutParams();
                // Mirror of the tv_first margins: the ninth-of-screen gap is on the left.
                // tv_fourth shares this object with tv_second.
                layoutParams2.setMargins(screenWidth / 9, pageHeight / 2 - pageHeight / 8, 0, 0);
                tv_fourth.setLayoutParams(layoutParams2);
                tv_first.setText(item.getHomeSecondItems().get(0).getTitle());
                tv_second.setText(item.getHomeSecondItems().get(1).getTitle());
                tv_third.setText(item.getHomeSecondItems().get(2).getTitle());
                tv_fourth.setText(item.getHomeSecondItems().get(3).getTitle());
                tv_fifth.setText(item.getHomeSecondItems().get(4).getTitle());
                //设置标题颜色
                tv_first.setTextColor(AppUtil.parseColor(item.getHomeSecondItems().get(0).getTitleColor(), (tv_first.getCurrentTextColor())));
                tv_second.setTextColor(AppUtil.parseColor(item.getHomeSecondItems().get(1).getTitleColor(), (tv_second.getCurrentTextColor())));
                tv_third.setTextColor(AppUtil.parseColor(item.getHomeSecondItems().get(2).getTitleColor(), (tv_third.getCurrentTextColor())));
                tv_fourth.setTextColor(AppUtil.parseColor(item.getHomeSecondItems().get(3).getTitleColor(), (tv_fourth.getCurrentTextColor())));
                tv_fifth.setTextColor(AppUtil.parseColor(item.getHomeSecondItems().get(4).getTitleColor(), (tv_fifth.getCurrentTextColor())));
                //标题字体大小
                tv_first.setTextSize(AppUtil.parseSizeOrDp(context, item.getHomeSecondItems().get(0).getAndroidTitleFontSize(), tv_first.getTextSize()));
                tv_second.setTextSize(AppUtil.parseSizeOrDp(context, item.getHomeSecondItems().get(1).getAndroidTitleFontSize(), tv_second.getTextSize()));
                tv_third.setTextSize(AppUtil.parseSizeOrDp(context, item.getHomeSecondItems().get(2).getAndroidTitleFontSize(), tv_third.getTextSize()));
                tv_fourth.setTextSize(AppUtil.parseSizeOrDp(context, item.getHomeSecondItems().get(3).getAndroidTitleFontSize(), tv_fourth.getTextSize()));
                tv_fifth.setTextSize(AppUtil.parseSizeOrDp(context, item.getHomeSecondItems().get(4).getAndroidTitleFontSize(), tv_fifth.getTextSize()));

                ImageView img_first = (ImageView) view.findViewById(R.id.img_first);
                ImageView img_second = (ImageView) view.findViewById(R.id.img_second);
                ImageView img_third = (ImageView) view.findViewById(R.id.img_third);
                ImageView img_fourth = (ImageView) view.findViewById(R.id.img_fourth);
                ImageView img_fifth = (ImageView) view.findViewById(R.id.img_fifth);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(0).getPicUrl(), img_first);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(1).getPicUrl(), img_second);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(2).getPicUrl(), img_third);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(3).getPicUrl(), img_fourth);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(4).getPicUrl(), img_fifth);
                RelativeLayout.LayoutParams img_fifthlayoutParams = (RelativeLayout.LayoutParams) img_fifth.getLayoutParams();
                // The fifth image is a square a fifth of the screen wide, 216 px at 1080.
                img_fifthlayoutParams.width = screenWidth / 5;
                img_fifthlayoutParams.height = screenWidth / 5;
                img_fifth.setOnClickListener(new SecondItemClickListener(item.getHomeSecondItems().get(4), "2"));

            } else if (item.getSectionType().equals("5")) {
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                MZBannerView banner_home = (MZBannerView) view.findViewById(R.id.banner);
                //        取消小圆点显示
                banner_home.setIndicatorVisible(false);
                //点击监听，根据banner提供的position来判断
                banner_home.setBannerPageClickListener((view1, position) -> {
                    // The banner's position indexes the same list passed to setPages, so both must
                    // stay the same list.
                    openSection(item.getHomeSecondItems().get(position), "5");
                });

                //设置banner的比例格式

                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) banner_home.getLayoutParams();
                // Banner height is half of the screen width minus 130 dp (230 / 460). Worked
                // example: at 1080 px and density 3, 130 dp is 390 px, so (1080 − 390) / 460 × 230
                // = 345 px.
                layoutParams.height = (int) ((screenWidth - AppUtil.dpToPx(context, 130.0F)) / 460.0 * 230);
                // With no second items, no pages are set and the banner stays empty.
                if (item.getHomeSecondItems().size() > 0)
                    banner_home.setPages(item.getHomeSecondItems(), new ViewHolderFactory() {
                        @Override
                        public ItemViewBinder createHolder() {
                            return createBannerHolder();
                        }

                        public BannerBottomHolder createBannerHolder() {
                            return new BannerBottomHolder(banner_home);
                        }
                    });
                // Called only when linkType is "Y" and there is more than one page.
                if (item.getLinkType().equals("Y") && item.getHomeSecondItems().size() > 1) {
                    banner_home.start();
                }
            } else if (item.getSectionType().equals("10")) {
                homeViewModel.loadBanner(force, item.getFuncName());
            } else if (item.getSectionType().equals("15")) {
                // The grid section is bound only in mode 1. In other modes the view is left
                // untouched.
                if (gridSectionMode == 1) {
                    View includeView = view.findViewById(R.id.include);
                    includeView.setVisibility(View.VISIBLE);
                    if (item.getPicUrl().isEmpty()) {
                        includeView.setVisibility(View.GONE);
                    } else
                        bindSectionItem(includeView, item);
                    // The previous weather result is dropped before a new load is requested.
                    weatherResult = null;
                    homeViewModel.loadWeather(force);
                    homeViewModel.loadNews(force);

                    MyGridView gv_home_view = (MyGridView) view.findViewById(R.id.gv_home_view);
                    // The grid carries its section id as a tag, while the section view carries the
                    // whole item.
                    gv_home_view.setTag(item.getSectionId());
                    bindGridMenu(gv_home_view, item.getHomeSecondItems(), item.getList2());
                    gridSectionView = view;
                    gridSectionView.setTag(item);
                }
            } else if (item.getSectionType().equals("17")) {
                // The IM connection is opened only when the app does not need a restart.
                if (!App.getInstance().isNeedRestart())
                    IMHelper.connectIm(context);
                totalCard = view;
                ImageView img_total = (ImageView) totalCard.findViewById(R.id.img_total);
                totalCountText = (NumberRunningTextView) totalCard.findViewById(R.id.tv_total_count);
                TextView tv_total = (TextView) totalCard.findViewById(R.id.tv_total);
                ImageView img_online = (ImageView) totalCard.findViewById(R.id.img_online);
                TextView tv_online = (TextView) totalCard.findViewById(R.id.tv_online);
                onlineTotalText = (NumberRunningTextView) totalCard.findViewById(R.id.tv_online_total);
                View includeView = totalCard.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                // This section reads the first two second items: the total and online counts.
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(0).getPicUrl(), img_total);
                ImageLoader2.getInstance().load(context, item.getHomeSecondItems().get(1).getPicUrl(), img_online);
                tv_total.setText(item.getHomeSecondItems().get(0).getTitle());
                tv_online.setText(item.getHomeSecondItems().get(1).getTitle());
                setNumberContent(totalCountText, item.getHomeSecondItems().get(0).getSubTitle());
                setNumberContent(onlineTotalText, item.getHomeSecondItems().get(1).getSubTitle());
            } else if (item.getSectionType().equals("19")) {
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                // The work-place view carries the page index in tag_first and a counter starting
                // at 0 in tag_second before it is loaded.
                view.setTag(R.id.tag_first, currentPage);
                view.setTag(R.id.tag_second, 0);
                loadWorkPlaceQuiet(view, item);
            } else if (item.getSectionType().equals("20")) {
                firstItem = item;
                homeViewModel.loadSalaryWeather(force, item.getLinkUrl(), item.getPicUrl());


            } else if (item.getSectionType().equals("22")) {
                homeViewModel.loadApplyIcon(force, item.getFuncName());
            } else if (item.getSectionType().equals("26")) {
                ImageView tv_title_name = (ImageView) view.findViewById(R.id.tv_title_name);
                ImageLoader2.getInstance().load(context, item.getPicUrl(), tv_title_name);
                ImageLoader2.getInstance().load(context, item.getPicUrl(), ivTitleName);
                homeViewModel.loadPocketMessage(force);
            } else if (item.getSectionType().equals("24")) {

//                    课程报名
                if (classRoomView == null) {
                    classRoomView = view;
                }
                TextView tv_more = (TextView) classRoomView.findViewById(R.id.tv_more);
                tv_more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), AtyMicroClassEnroll.class);
                        // The extra "Name" carries the page title shown by the enroll screen.
                        intent.putExtra("Name", "课程报名");
                        startActivity(intent);
                    }
                });
                homeViewModel.loadClassRoom(force);
            } else if (item.getSectionType().equals("25")) {
                homeViewModel.loadGonggao(force, item.getFuncName());
            } else if (item.getSectionType().equals("27")) {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
                Date date = new Date(System.currentTimeMillis());
                calendarSectionView = view;
                firstItem2 = item;
                // The month is passed as six digits, year then month, taken from the current time.
                homeViewModel.loadCalendar(force, item.getPicUrl(), DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyyMM"), item.getFuncName());

            } else if (item.getSectionType().equals("28")) {
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                homeViewModel.loadPocketAssistant(force);
            } else if (item.getSectionType().equals("29")) {
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                homeViewModel.loadOrderFood(force, item.getFuncName(), item.getLinkUrl());


            } else if (item.getSectionType().equals("30")) {

            } else if (item.getSectionType().equals("31")) {
//                    应用模块滚动
                View includeView = view.findViewById(R.id.include);
                includeView.setVisibility(View.VISIBLE);
                if (item.getPicUrl().isEmpty()) {
                    includeView.setVisibility(View.GONE);
                } else
                    bindSectionItem(includeView, item);
                homeViewModel.loadModuleRoll(force, item.getFuncName());
            } else if (item.getSectionType().equals("32")) {

            }
        }
    }

    /**
     * Lays out module-roll cards horizontally, spaced 6 converted units apart, and optionally
     * jumps to the default card.
     */
    private void setupModuleRoll(View view,AppModuleRollBean data) {
        RecyclerView rvCard = (RecyclerView) view.findViewById(R.id.recyclerView_card);

        // 设置一个线性布局管理器
        rvCard.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        //        添加分隔线
        if (rvCard.getItemDecorationCount() == 0) {
            rvCard.addItemDecoration(new SpaceItemDecoration(PickerDimens.convert(6)));
        }
        List<AppModuleRollItemBean> appModuleRollItemBeanList = new ArrayList<>(data.getList());

        AppModuleRollItemBean emptyItem = new AppModuleRollItemBean();
        emptyItem.setIcon("");
        emptyItem.setId("");
        emptyItem.setMenuId("");
        // Appends a blank entry as the last card of a copy of the list, which is handed to the
        // adapter.
        appModuleRollItemBeanList.add(emptyItem);
        // 设置适配器
        rvCard.setAdapter(new AppModuleAdapter(appModuleRollItemBeanList));
        // defaultShowId is one-based, and "0" means no initial scroll. For example, "3" scrolls to
        // adapter position 2. A non-numeric or null id makes parseInt throw NumberFormatException.
        if (Integer.parseInt(data.getDefaultShowId()) - 1 != -1) {
//            直接滑动到默认显示的iten
            rvCard.scrollToPosition(Integer.parseInt(data.getDefaultShowId()) - 1);

            LinearLayoutManager mLayoutManager =
                    (LinearLayoutManager) rvCard.getLayoutManager();
            // An offset of 0 pins the item to the start edge. scrollToPosition alone only brings
            // it into view.
            mLayoutManager.scrollToPositionWithOffset(Integer.parseInt(data.getDefaultShowId()) - 1, 0);
        }
    }

    @Override
    public void openLocalWeb(String url) {
    }

    @Override
    public void response() {
    }

    @Override
    public void response(Object... object) {
    }

    @Override
    public void request() {
    }

    @Override
    public void request(Object... object) {
    }

    @Override
    public void feedback() {
    }

    @Override
    public void getCall(String token) {

    }

    /**
     * Smooth-scrolls so the given adapter position ends up at the top of the RecyclerView. The
     * approach depends on where the position lies relative to the children now laid out.
     */
    private void scrollToAdapterPosition(RecyclerView recyclerView, int position) {
        int firstItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int lastItem = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        // A position above the first visible child needs only smoothScrollToPosition, which stops
        // with it at the top edge.
        if (position < firstItem) {
            recyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // For a position already on screen, scrolling by its child's top aligns it to the top.
            // The bounds check keeps getChildAt inside the current children.
            int target = position - firstItem;
            if (0 <= target && target < recyclerView.getChildCount()) {
                int top = recyclerView.getChildAt(target).getTop();
                recyclerView.smoothScrollBy(0, top);
            }
        } else {
            // Scrolling down to a later position stops once it becomes visible at the bottom. The
            // target and the pending flag are kept for aligning it afterwards.
            recyclerView.smoothScrollToPosition(position);
            scrollTargetPosition = position;
            scrollPending = true;
        }
    }

    private int scrollTargetPosition;

    private boolean scrollPending;

    private LinearLayout layoutContainer;

    public HomeFirstItem homeFirstItem;

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean override = false;
        if(url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            override = true;
        }else if(url.startsWith("tel:")){
            Uri uri= Uri.parse(url);
            Intent intent= new Intent(Intent.ACTION_DIAL,uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            override = true;
        }else {
            if (url.contains("mallsite") || url.contains("weixin")) {
            }else if(url.contains("s1.ruuuun.com")){
                paymentUrl = "https://s1.ruuuun.com";
            }else if(url.contains("hongliduo")){
                paymentUrl = "http://www.hongliduo.com";
            }
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", paymentUrl);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                webView.loadUrl(url,extraHeaders);
                override = true;
            }else {
                try {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    override = true;
                } catch (Exception e) {
                    override = false;
                }
            }
        }
        return override;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        boolean override = false;

        String url = request.getUrl().toString();
        if(url.startsWith("weixin://wap/pay?")) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            startActivity(intent);
            override = true;
        }else if(url.startsWith("tel:")){
            Uri uri= Uri.parse(url);
            Intent intent= new Intent(Intent.ACTION_DIAL,uri);
            try {
                startActivity(intent);
            } catch (Exception e) {
            }
            override = true;
        }else {
            Map<String, String> extraHeaders = new HashMap<String, String>();
            extraHeaders.put("Referer", paymentUrl);
            if (url.startsWith("http:") || url.startsWith("https:")) {
                view.loadUrl(url,extraHeaders);
                override = true;
            }else {
                try {
                    Intent intent =new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    override = true;
                } catch (Exception e) {
                    override = false;
                }
            }
        }

        return override;
    }

    @Override
    public boolean onPageStarted(String s, Bitmap bitmap) {
        pageUrl = s;
        emptyLayout.setVisibility(View.INVISIBLE);
        webView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean onPageFinished(String url) {
        return false;
    }

    @Override
    public boolean onCloseWindow(WebView webView) {
        return false;
    }

    @Override
    public boolean onJsAlert(WebView webView, String s, String s1, JsResult jsResult) {
        return false;
    }

    @Override
    public boolean onProgressChanged(int i) {
        if(i == 100) {
            emptyLayout.setVisibility(View.GONE);
            emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
            errorText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);

        }else {
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setBackgroundResource(R.drawable.icon_web_loding);
            errorText.setVisibility(View.GONE);
            contentText.setVisibility(View.GONE);
            webView.setVisibility(View.INVISIBLE);
        }
        return false;
    }

    @Override
    public boolean onReceivedTitle(String s) {
        if (Build.VERSION.SDK_INT < 23) {
        if (s.contains("404") || s.contains("500") || s.contains("Error") || s.contains("找不到网页")
                || s.contains("网页无法打开")) {
            webView.loadUrl("about:blank");
            webView.setVisibility(View.INVISIBLE);
            emptyLayout.setVisibility(View.VISIBLE);
            emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
            errorText.setVisibility(View.VISIBLE);
            contentText.setVisibility(View.VISIBLE);
            webView.setVisibility(View.VISIBLE);
        }
        }
        return true;
    }

    @Override
    public boolean onGeolocationPermissionsShowPrompt(String s, GeolocationPermissions.Callback callback) {
        return false;
    }

    /**
     * 显示"更多"入口并加载横向列表
     */
    private void bindFoodList(RelativeLayout layout, View moreView, final OrderFoodBean bean, String moreColor) {
        if (!"".equals(bean.getMore())) {
            moreView.findViewById(R.id.ll_more_other).setVisibility(View.VISIBLE);
            ((TextView) moreView.findViewById(R.id.tv_more_other)).setText("" + bean.getMore());
            if (!"".equals(moreColor)) {
                ((TextView) moreView.findViewById(R.id.tv_more_other)).setTextColor(Color.parseColor(moreColor));
            }
            moreView.findViewById(R.id.ll_more_other).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setWebURL(bean.getMorelink());
                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", info));
                }
            });
        } else {
            moreView.findViewById(R.id.ll_more_other).setVisibility(View.GONE);
            moreView.findViewById(R.id.ll_more_other).setOnClickListener(null);
        }
        layout.setVisibility(View.VISIBLE);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        recyclerView.addItemDecoration(new SpaceItemDecoration(ScrollPickerUtils.ScreenUtil.dp2px(6)));
        recyclerView.setAdapter(new FoodListAdapter(bean));
    }

    /**
     * 加载悬浮入口
     */
    public void loadSuspendEntry() {

        WeakHashMap<String, Object> params = new WeakHashMap<>();
        String funcName = new UrlConfig().funcName;
        params.put("AccountId", App.getUid());
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Func", funcName);
        RestClient.builder()
                .params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log(funcName, result);

                AppPrefs.setMenuValue(AppContants.MenuKey.SuspendTag.toString(), response);
                Gson gson = new Gson();
                HomeXuanfuBean bean = gson.fromJson(AppUtil.getResultField(response), HomeXuanfuBean.class);

                if (bean != null) {
                    if ("1".equals(bean.getIsOK())) {
                        List<HomeXuanfuBean.ListBean> list = bean.getList();
                        if (!CollectionUtils.isEmpty(list)) {
                            final HomeXuanfuBean.ListBean firstListBean = list.get(0);
                            if (firstListBean != null && !StringUtils.isEmpty(firstListBean.getTitle())) {
                                tvToDoThing.setText(firstListBean.getTitle());
                                tvToDoThing.setTextColor(Color.parseColor(firstListBean.getTitleColor()));

                                Glide.with(context)
                                        .asBitmap().load(firstListBean.getIcon())
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                BitmapDrawable drawable = new BitmapDrawable(resource);
                                                roundRectLayout.setBackground(drawable);
                                            }
                                        });
                                roundRectLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        String objectId = firstListBean.getMenuId();
                                        OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                                        GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(objectId);
                                        gridView.clickStartAty(gridViewItemInfo, context, 0);
                                    }
                                });
                            }
                        }
                    } else {
                        ToastUtils.show(context, bean.getMsg());
                    }
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().post();

    }

    /**
     * 加载公告Marquee栏
     */
    private void bindNoticeMarquee(View marqueeView, final Gonggao gonggao) {
        MarqueeView marqueeView1 = (MarqueeView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.mqv_main3);
        TextView tvTemplate = (TextView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_template);
        tvTemplate.setText(gonggao.getTemplateTitle());
        tvTemplate.setTextColor(AppUtil.parseColorDefault(gonggao.getTemplateColor()));

        ImageView imgGotoNext = (ImageView) marqueeView.findViewById(com.zentaria.iportalandroidspeed.R.id.img_gotoNext);
        imgGotoNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String objectId = gonggao.getMenuId();
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(objectId);
                gridView.clickStartAty(gridViewItemInfo, context, 0);
            }
        });


        final List<Gonggao.ListBean> list = new ArrayList<>();
        list.addAll(gonggao.getList());
        marqueeView1.setOnItemClickListener(new MarqueeView.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                Gonggao.ListBean listBean = list.get(position);
                view.setClickable(true);

                //打开webview
                Intent intent = new Intent(context, com.zentaria.iportal.aty.AtyWebViewTBS.class);
                GridViewItemInfo menuInfo2 = new GridViewItemInfo();
                menuInfo2.setFlag(1);
                menuInfo2.setMenuName("公告详情");
                menuInfo2.setWebURL(listBean.getLinkUrl());
                menuInfo2.setSectionType(listBean.getSectionType() + "");
                menuInfo2.setSectionId(listBean.getId() + "");
                if (listBean.getIsShare() != null) {
                    menuInfo2.setShare(listBean.getIsShare());
                    menuInfo2.setShareType(listBean.getShareType());
                    menuInfo2.setShareDes(listBean.getSharedes());
                    menuInfo2.setShareIcon(listBean.getShareicon());
                    menuInfo2.setShareTitle(listBean.getSharetitle());
                }
                if (listBean.getLinkType().equals("N")) {
                    Class<?> aClass = null;
                    aClass = AppUtil.loadClass(listBean.getAndroidClass());
                    intent.setClass(context, aClass);
                } else {
                    intent.setClass(context, com.zentaria.iportal.aty.AtyWebViewTBS.class);
                }
                intent.putExtra("itemInfo", menuInfo2);
                context.startActivity(intent);

            }
        });
        marqueeView1.setAdapter(new GonggaoMarqueeAdapter(list));
        if (list.size() > 1) {
            marqueeView1.startMarquee();
        }
    }

    private void loadPocketList(final View view) {
        WeakHashMap<String, Object> param = new WeakHashMap<>();
        param.put("EmpNo", App.getInstance().getUserId());
        param.put("Func", "AppPocketManage-GetPocketListSp2");
        RestClient.builder().params(param).success(new StringCallback() {
            @Override
            public void onSuccess(String result) {
                GetHumanProductionListBean getHumanProductionListBean = JSON.parseObject(AppUtil.getResultField(result), GetHumanProductionListBean.class);
                // An unparseable result field ends the request silently, with no toast and no view
                // update.
                if (getHumanProductionListBean == null) {
                    return;
                }
                if ("1".equals(getHumanProductionListBean.getIsOK())) {
                    Logger2.log(String.format("url: %s\nparams: %s", "AppPocketManage-GetPocketListSp2", companybank.common.Constants.REQUEST_PARAMS));
                    Logger2.log("1111111111111111111111111111", AppUtil.getResultField(result));
                    // Both menu flags are cleared before the empty-list check, so an empty
                    // response still clears them while leaving the stored menus untouched.
                    AppPrefs.setMenuBoolean(AppContants.MenuKey.PocketHouseKeeper.toString(), false);
                    AppPrefs.setMenuBoolean(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), false);

                    if (getHumanProductionListBean.getList() == null || getHumanProductionListBean.getList().size() == 0) {
                        return;
                    }
                    humanProductionList = getHumanProductionListBean.getList();
                    // The top-level edit flag and max count are copied onto every group so they
                    // survive when the groups are serialized into preferences on their own.
                    for (int i = 0; i < humanProductionList.size(); i++) {
                        humanProductionList.get(i).setIsEdit(getHumanProductionListBean.getIsEdit());
                        humanProductionList.get(i).setShowMaxNum(getHumanProductionListBean.getShowMaxNum());
                    }

                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeper.toString(), JSON.toJSON(humanProductionList).toString());
                    if (filterItems.size() == 0) {
                        filterItems = getHumanProductionListBean.getList();
                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());

                    } else {
                        for (int i = 0; i < humanProductionList.size(); i++) {
                            // Each response group is matched to a stored group by parent class id.
                            // On a match its subitems are merged and the scan stops; otherwise the
                            // group is appended when the last stored group is reached.
                            for (int j = 0; j < filterItems.size(); j++) {
                                if (humanProductionList.get(i).getParentClassId().equals(filterItems.get(j).getParentClassId())) {
                                    for (int m = 0; m < humanProductionList.get(i).getList().size(); m++) {
                                        //humanProductionList.get(i)  里面找相同的id
                                        boolean idIsTheSame=false;
                                        for (int n = 0; n < filterItems.get(j).getList().size(); n++) {
                                            if(humanProductionList.get(i).getList().get(m).getSubclassId().equals(filterItems.get(j).getList().get(n).getSubclassId())){
                                                //找到重复的id,就不需要添加进去了
                                                idIsTheSame=true;
                                            }
                                            // A subitem is appended only when no subitem id
                                            // matched through the final index. With 3 stored
                                            // subitems and ids that differ, the append happens at
                                            // n == 2. A stored group with an empty list never
                                            // takes new subitems, because this loop does not run.
                                            if(!idIsTheSame&&n==filterItems.get(j).getList().size()-1){
                                                //没有找到重复的id,添加值外层list的最后一层
                                                filterItems.get(j).getList().add(humanProductionList.get(i).getList().get(m));
                                                // Preferences are rewritten after every single
                                                // append, so the stored filter list always holds the
                                                // merged state so far.
                                                AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                            }
                                        }

                                    }
                                    break;

                                }
                                //没有相同的分类,把整个分类添加到最后
                                if (j == filterItems.size() - 1) {
                                    filterItems.add(humanProductionList.get(i));
                                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                }

                            }
                        }


                    }
                    // A stored non-empty selection replaces the in-memory list before merging. If
                    // nothing is stored, the list keeps its previous contents and may be empty,
                    // which reseeds it from the response below.
                    if (!"".equals(AppPrefs.accountChoosePocket(context))) {
                        cachedItems = com.alibaba.fastjson.JSONObject.parseArray(AppPrefs.accountChoosePocket(context), GetHumanProductionListBean.ListBeanX.class);
                    }
                    if (cachedItems.size() == 0) {
                        cachedItems = getHumanProductionListBean.getList();
                        AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());


                    } else {
                        for (int i = 0; i < humanProductionList.size(); i++) {
                            // This is the same merge as for the filter list, applied to the
                            // account's chosen pockets. Groups and subitems already chosen are
                            // kept, and only unseen ones from the response are added.
                            for (int j = 0; j < cachedItems.size(); j++) {
                                if (humanProductionList.get(i).getParentClassId().equals(cachedItems.get(j).getParentClassId())) {
                                    for (int m = 0; m < humanProductionList.get(i).getList().size(); m++) {
                                        //humanProductionList.get(i)  里面找相同的id
                                        boolean idIsTheSame=false;
                                        for (int n = 0; n < cachedItems.get(j).getList().size(); n++) {
                                            if(humanProductionList.get(i).getList().get(m).getSubclassId().equals(cachedItems.get(j).getList().get(n).getSubclassId())){
                                                //找到重复的id,就不需要添加进去了
                                                idIsTheSame=true;
                                            }
                                            if(!idIsTheSame&&n==cachedItems.get(j).getList().size()-1){
                                                //没有找到重复的id,添加值外层list的最后一层
                                                cachedItems.get(j).getList().add(humanProductionList.get(i).getList().get(m));
                                                AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                                            }
                                        }

                                    }
                                    break;

                                }
                                //没有相同的分类,把整个分类添加到最后
                                if (j == cachedItems.size() - 1) {
                                    cachedItems.add(humanProductionList.get(i));
                                    AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                                }

                            }
                        }


                    }


                    // The view is rebuilt only after both stored lists have been merged and saved.
                    setupManpowerView(view);


                } else {
                    ToastUtils.show(context, getHumanProductionListBean.getMsg());
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {

            }
        }).error(new IErrorCallback() {
            @Override
            public void onError(int code, String msg) {

            }
        }).build().request();
    }

    public void setupDots() {

        // A single dot is made INVISIBLE rather than GONE, so the indicator row keeps its height.
        if (1 == dotCount) {
            containerLayout.setVisibility(View.INVISIBLE);
        } else {
            containerLayout.setVisibility(View.VISIBLE);
        }

        // Without this, calling again would stack a new set of dots on the old ones.
        containerLayout.removeAllViews();//要移除所有dot
        //设置dots
        for (int i = 0; i < dotCount; i++) {
            containerLayout.addView(inflater.inflate(R.layout.dot, null));
        }

        //添加滚动事件，改变dots的selected状态
        currentDot = 0;
        // dotCount must be at least 1, or there is no child at index 0 to select.
        containerLayout.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
            @Override
            public void onPageSelected(int position) {
                // The pager's page count must equal dotCount, or getChildAt returns null for a
                // page without a dot.
                containerLayout.getChildAt(currentDot).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_normal);
                containerLayout.getChildAt(position).findViewById(R.id.v_dot).setBackgroundResource(R.drawable.dot_selected);
                currentDot = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public void onScrollChanged2(MyScrollView03 myScrollView, final int i, final int top1, int windows, int vertical) {
        // Only the helper and its title bar are checked. blackView, viewPager and blackLineImage must
        // already exist when scrolling starts.
        if (appEventHelper == null || appEventHelper.titleBar == null) {
            return;
        }
        final int[] locationOnScreen = new int[2];
        final int[] locationwindow = new int[2];
        final int[] vviewlocation = new int[2];
        final int[] vviewtitlegoneview = new int[2];
        appEventHelper.titleBar.getLocationOnScreen(locationOnScreen);
        appEventHelper.titleBar.getLocationInWindow(locationwindow);
        appEventHelper.blackView.getLocationInWindow(vviewlocation);
        final int koudai_viewPager = appEventHelper.viewPager.gethight();

        blackLineImage.getLocationOnScreen(vviewtitlegoneview);
        final int vviewtitlegoneviewY = vviewtitlegoneview[1];

        locationY = locationOnScreen[1];

        final int locationwindowY = locationwindow[1];
        final int vview_blackY = vviewlocation[1];
        Log.e("locationY", locationY + "   topHeight的值是：" + selectedIndex);
        Log.e("locationY", locationY + "   locationY的值是：" + locationY);
        Log.e("locationY", locationY + "   koudai_viewPager的值是：" + koudai_viewPager);

        Log.e("locationwindowY", "locationwindowY" + locationwindowY + " ");
        Log.e("vview_blackY", "vview_blackY" + vview_blackY + " ");

        int thirdheight = (AppUtil.getScreenHeight(context) / 3);
        int showMoreheight = (AppUtil.getScreenHeight(context) - thirdheight);
        Log.e("showMoreheight", "showMoreheight" + showMoreheight + " ");
        //显示的控制
        //标题栏显示
        if (locationY <= selectedIndex) {
            if (llTitle.getVisibility() == View.GONE || llTitle.getVisibility() == View.INVISIBLE) {
                llTitle.setVisibility(View.VISIBLE);
            }
        }
        int screenHeight = AppUtil.getScreenHeight(context) / 2;
        //标题栏隐藏
        if (locationwindowY <= screenHeight) {
            if ((locationY > selectedIndex && llTitle.getVisibility() == View.VISIBLE)||(locationY+koudai_viewPager <= selectedIndex && llTitle.getVisibility() == View.VISIBLE)) {
                    llTitle.setVisibility(View.GONE);

            }
        }

        Log.e("screenHeight", "screenHeight" + screenHeight + " ");


    }

    @Override
    public void onDestroyView() {
        // Views are unbound and this fragment is removed from the receiver list before super runs.
        // Otherwise the list held through AtyMain keeps delivering messages to a fragment whose
        // views are gone.
        unbinder.unbind();
        AtyMain.iMessageReceiveCallbacks.remove(this);
        super.onDestroyView();
    }

    /**
     * 主页编辑布局初始化
     */
    private void setupManpowerView(View view) {
        // Without a group list there is nothing to build, so the title row, the sidebar and the
        // indicators are all left untouched.
        if (null == humanProductionList) {
            return;
        }
        LinearLayout linearLayout = view.findViewById(R.id.ly_title);
        // Tabs are added again on every setup, so old ones are cleared first to avoid duplicate
        // titles.
        linearLayout.removeAllViews();

        //模块调整最上方水平标题列表
        final List<View> rowViews = new ArrayList<>();
        for (int i = 0; i < humanProductionList.size(); i++) {
            // Inflating against rootView without attaching lets the row's layout_ attributes apply
            // while the row is added to ly_title by hand later.
            View row = LayoutInflater.from(context).inflate(R.layout.view_manpower_item, (ViewGroup) rootView, false);
            rowViews.add(row);
            TextView textView = row.findViewById(R.id.tv_title);
            View view1 = row.findViewById(R.id.v_title);
            textView.setText(humanProductionList.get(i).getParentClassName());
            if (i == groupIndex) {
                textView.setTextColor(context.getResources().getColor(R.color.theme));
                view1.setVisibility(View.VISIBLE);
            }
            final LinearLayout ll = row.findViewById(R.id.ly);
            // Four tabs share the width left after a 30dp margin. For example, 1080 px minus 90 px
            // (30dp at density 3) gives 990, and integer division makes each tab 247 px.
            int width = (screenWidth - ResourceUtils.dpToPx(30.0F)) / 4;
            ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
            ((RelativeLayout.LayoutParams) layoutParams).width = width;

            // The listener needs an effectively final copy of the loop index.
            final int j = i;

            ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Switching group resets the per-group counters, so the first subclass becomes
                    // current again.
                    chooseCount = 0;
                    //当前position
                    groupIndex = j;
                    calendarIndex = 0;
                    // Only groups whose isChoice is "1" show the filter icon.
                    if ("1".equals(humanProductionList.get(groupIndex).getIsChoice())) {
                        logoImage.setVisibility(View.VISIBLE);
                    } else {
                        logoImage.setVisibility(View.GONE);
                    }
                    // Every tab is dimmed first and then only the chosen one is highlighted, so
                    // exactly one tab looks selected.
                    for (int k = 0; k < rowViews.size(); k++) {
                        View view = rowViews.get(k);
                        TextView textView = view.findViewById(R.id.tv_title);
                        View view1 = view.findViewById(R.id.v_title);
                        textView.setTextColor(Color.parseColor("#808080"));
                        view1.setVisibility(View.INVISIBLE);
                    }

                    View view = rowViews.get(groupIndex);
                    TextView textView = view.findViewById(R.id.tv_title);
                    View view1 = view.findViewById(R.id.v_title);
                    textView.setTextColor(context.getResources().getColor(R.color.theme));
                    view1.setVisibility(View.VISIBLE);

                    // Only the first cached entry with the same parent class id is used, because
                    // of the break below.
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            // The buffer holds entries of the form "parentClassId,id,code;". With
                            // no saved choices it holds just "parentClassId;" (see below), so it
                            // is never empty when trimmed.
                            optionIdBuffer.delete(0, optionIdBuffer.length());
                            for (int m= 0 ; m < cachedItems.get(i).getChooseBeanList().size() ; m++) {
                                optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                            }
                            if(optionIdBuffer.length() == 0 ){
                                optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(";");
                            }

                            selectedSubBuffer.delete(0,selectedSubBuffer.length());
                            for(int m = 0 ; m < cachedItems.get(i).getList().size() ; m++){
                                for(int n = 0 ; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size() ; n++){
                                    selectedSubBuffer.append(cachedItems
                                            .get(i).getList().get(m).getSubclassId())
                                            .append(",").append(cachedItems.get(i).getList()
                                            .get(m).getChooseBeanList().get(n).getId()).append(",")
                                            .append(cachedItems.get(i).getList() .get(m).getChooseBeanList().get(n).getCode()).append(";");
                                }
                            }
                            // The last character, a trailing ';', is stripped. For example,
                            // "P1,a,b;" becomes "P1,a,b". An empty subclass buffer is passed as ""
                            // because substring(0, -1) would throw.
                            if (selectedSubBuffer.length() != 0) {
                                requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                            } else {
                                requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), "", true);
                            }
                            break;
                        }
                    }
                }
            });
            linearLayout.addView(row);
        }

        final ImageView iv_edit = view.findViewById(R.id.iv_edit);
        logoImage = view.findViewById(R.id.iv_screen);

        // Edit visibility comes only from the first group's isEdit flag.
        if (humanProductionList.size() != 0) {
            if ("1".equals(humanProductionList.get(0).getIsEdit())) {
                iv_edit.setVisibility(View.VISIBLE);
            } else {
                iv_edit.setVisibility(View.GONE);
            }
        }

        // The cached selection is requested only on the first setup. The flag is cleared below so
        // later rebuilds do not repeat the request.
        if (autoRefresh) {


            // Indexes groupIndex directly, so the list must have more than groupIndex entries
            // here.
            if ("1".equals(humanProductionList.get(groupIndex).getIsChoice())) {
                logoImage.setVisibility(View.VISIBLE);
            } else {
                logoImage.setVisibility(View.GONE);
            }
            if(cachedItems != null && cachedItems.size() > 0){

                for (int i = 0; i < cachedItems.size(); i++) {
                    if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                        optionIdBuffer.delete(0, optionIdBuffer.length());
                        for (int m= 0 ; m < cachedItems.get(i).getChooseBeanList().size() ; m++) {
                            optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getId()).append(",").append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                        }
                        if(optionIdBuffer.length() == 0 ){
                            optionIdBuffer.append(cachedItems.get(i).getParentClassId()).append(";");
                        }

                        selectedSubBuffer.delete(0,selectedSubBuffer.length());
                        for(int m = 0 ; m < cachedItems.get(i).getList().size() ; m++){
                            for(int n = 0 ; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size() ; n++){
                                selectedSubBuffer.append(cachedItems
                                        .get(i).getList().get(m).getSubclassId())
                                        .append(",").append(cachedItems.get(i).getList()
                                        .get(m).getChooseBeanList().get(n).getId()).append(",")
                                        .append(cachedItems.get(i).getList() .get(m).getChooseBeanList().get(n).getCode()).append(";");
                            }
                        }
                        if (selectedSubBuffer.length() != 0) {
                            requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                        } else {
                            requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1), "", true);
                        }
                        break;
                    }
                }

            }
            autoRefresh = false;
        }

        // The sidebar dialog and its adapter are rebuilt on every setup. The adapter starts with
        // whatever optionList holds at this moment.
        View contentView = getLayoutInflater().inflate(R.layout.view_sideslip_manpower_production, null);


        TextView textView = contentView.findViewById(R.id.tv_determine);
        titleView = contentView.findViewById(R.id.tv_Info);
        cutoffText = contentView.findViewById(R.id.tv_Cutoff);
        ImageView imageView = contentView.findViewById(R.id.iv_cancle);
        listView = contentView.findViewById(R.id.lv_sideslip);
        filterAdapter = new HumanProductionGroupAdapter(context, optionList, itemSelectListener);
        listView.setAdapter(filterAdapter);


        dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
        // The division happens before the multiplication, so the height is rounded down to a
        // multiple of 2. For example, 1000 px gives 333 * 2 = 666, not 667.
        dialog.setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, screenHeight / 3 * 2));
        Window window = dialog.getWindow();
        window.setWindowAnimations(R.style.DialogAnimation); // add custom animation
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.x = 0;
        lp.y = screenHeight;
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = screenHeight / 3 * 2;
        dialog.onWindowAttributesChanged(lp);
        // Touching outside does not close the sidebar, so it can only be left through the cancel
        // or confirm buttons.
        dialog.setCanceledOnTouchOutside(false);

        //模块调整编辑点击
        iv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, AtyHumanResourcesModularAdjustment.class);
                startActivity(intent);
            }
        });


        //Modular Adjustment Sidebar Filter Button Click
        logoImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each time the sidebar opens, it loads the option list of the filter entry
                // matching the current group and starts in mode 1. A group without choose options
                // gets reset views instead.
                for (int i = 0; i < filterItems.size(); i++) {

                    if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                        if (filterItems == null || filterItems.size() == 0 || filterItems.get(i).getChooseList() == null || filterItems.get(i).getChooseList().size() == 0) {
                            chooseMode = 1;
                            cutoffText.setText("");
                            loadParentChooseOptions(titleView, null);
                        } else {
                            optionList = filterItems.get(i).getChooseList();
                            chooseMode = 1;
                            cutoffText.setText("");
                            updateOptionViews(titleView, null);
                        }
                    }
                }
                dialog.show();
            }
        });

        //Modular Adjustment Sidebar Cancel Button Click
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
        //Modular Adjustment Sidebar Confirm Button Click
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm rebuilds both request strings from scratch. The buffers are shared with
                // the group-switch path, so they are cleared before use.
                confirmed = true;
                chooseCount++;
                hasChanged = true;
                dialog.cancel();
                selectedSubBuffer.delete(0, selectedSubBuffer.length());
                optionIdBuffer.delete(0, optionIdBuffer.length());
                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> tempList = new ArrayList<>();
                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> homeHumanChooseBeanList = new ArrayList<>();
                // Mode 1 edits the parent-level options. Checked options become
                // "parentClassId,parentOptionId,suboptionId;" entries, while the subclass part is
                // carried over from the cache.
                if (chooseMode == 1) {
                    hasChanged = true;
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            for (int m = 0; m < cachedItems.get(i).getList().size(); m++) {
                                for (int n = 0; n < cachedItems.get(i).getList().get(m).getChooseBeanList().size(); n++) {
                                    selectedSubBuffer.append(
                                            humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                            .append(",").append(cachedItems.get(i).getList()
                                            .get(m).getChooseBeanList().get(n).getId()).append(",")
                                            .append(cachedItems.get(i).getList().get(m).getChooseBeanList().get(n).getCode()).append(";");
                                }
                            }
                        }
                    }

                    for (int i = 0; i < optionList.size(); i++) {
                        for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                            if (optionList.get(i).getList().get(j).isChick()) {
                                optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",").append(optionList.get(i).getParentOptionId()).append(",").append(optionList.get(i).getList().get(j).getSuboptionId()).append(";");

                                homeHumanChooseBeanList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(optionList.get(i).getParentOptionId(), optionList.get(i).getList().get(j).getSuboptionId()));
                            }
                        }
                    }
                } else {
                    hasChanged =true;
                    for (int i = 0; i < optionList.size(); i++) {
                        for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                            if (optionList.get(i).getList().get(j).isChick()) {
                                selectedSubBuffer.append(
                                        humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                        .append(",").append(optionList.get(i).getParentOptionId())
                                        .append(",")
                                        .append(optionList.get(i).getList().get(j).getSuboptionId()).append(";");

                                tempList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(optionList.get(i).getParentOptionId(), optionList.get(i).getList().get(j).getSuboptionId()));
                            }
                        }
                    }
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                            for (int m = 0; m < cachedItems.get(i).getChooseBeanList().size(); m++) {
                                optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",")
                                        .append(cachedItems.get(i).getChooseBeanList().get(m).getId())
                                        .append(",")
                                        .append(cachedItems.get(i).getChooseBeanList().get(m).getCode()).append(";");
                            }
                        }
                    }
                }

                // An empty subclass buffer is padded so the one-character trim below cannot fail.
                // In mode 1, ";" trims to "". In mode 2, "S1,null;null;" trims to "S1,null;null",
                // and a matching "null"/"null" choice is stored.
                if(selectedSubBuffer.length() == 0){
                    if(chooseMode == 1){
                        selectedSubBuffer.append(";");
                    }else if(chooseMode == 2){
                        selectedSubBuffer.append(
                                humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId())
                                .append(",").append("null").append(";")
                                .append("null;");

                            tempList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean("null", "null"));

                    }
                }
                // Falls back to "parentClassId;", which trims to the bare id. This keeps the
                // option buffer non-empty before the trim.
                if (optionIdBuffer.length() == 0) {
                    optionIdBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(";");
                }

                // The third argument is true for mode 1 and false for mode 2. Any other chooseMode
                // sends no request.
                if (chooseMode == 1) {
                    hasChanged = true;
                    requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                            selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                } else if (chooseMode == 2) {
                    hasChanged = true;
                    requestPocketValue(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                            selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), false);
                }

                // The confirmed choice is saved into the cache and persisted to preferences as
                // JSON. Mode 1 replaces the parent-level choose list. Mode 2 replaces only the
                // list of the subclass at calendarIndex. A cache with no matching entry is left
                // unsaved.
                if (1 == chooseMode) {
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                            cachedItems.get(i).setChooseBeanList(homeHumanChooseBeanList);
                            AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                        }
                    }

                } else {
                    hasChanged = true;
                    for (int i = 0; i < cachedItems.size(); i++) {
                        if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {

                            for (int k = 0; k < cachedItems.get(i).getList().size(); k++) {
                                if(humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().
                                        equals(cachedItems.get(i).getList().get(k).getSubclassId())){
                                    cachedItems.get(i).getList().get(k).setChooseBeanList(tempList);
                                    AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());

                                }

                            }
                        }
                    }
                }
            }
        });


        bannerPager = view.findViewById(R.id.viewpager);
        containerLayout = view.findViewById(R.id.ll_dot);

        inflater = LayoutInflater.from(context);
        // Indicators start at page 0, once the pager and dot container have been looked up.
        bindGridPages(0, true);
    }

    private LinearLayout linearLayout;

    private List<View> pageViews;

    /**
     * This default is overwritten by ShowMaxNum each time a group is bound.
     */
    private int pageSize = 2;

    /**
     * Builds one two-column GridView page per ShowMaxNum-sized slice of the chosen group's items.
     * Each page gets a choice listener that opens the filter dialog and an item click listener
     * that opens the menu with the selected filter parameters.
     */
    private void bindGridPages(int groupPosition, boolean isRefresh) {

        pageSize = Integer.parseInt(humanProductionList.get(groupPosition).getShowMaxNum());
        // Pages per group are derived from the group's item count and its ShowMaxNum. For example,
        // 5 items with ShowMaxNum "2" give ceil(5 / 2.0) = 3 pages. A non-numeric ShowMaxNum makes
        // parseInt throw NumberFormatException.
        dotCount = (int) Math.ceil(humanProductionList.get(groupPosition).getList().size() * 1.0 / pageSize);
        pageViews = new ArrayList<>();
        for (int i = 0; i < dotCount; i++) {
            final GridView view = (GridView) inflater.inflate(R.layout.gridview, bannerPager, false);
            view.setNumColumns(2);
            view.setVerticalSpacing(AppUtil.dpToPx(context,(float) 8));
            view.setHorizontalSpacing(AppUtil.dpToPx(context,(float) 8));
            view.setPadding(AppUtil.dpToPx(context,(float) 10), AppUtil.dpToPx(context,(float) 10),
                    AppUtil.dpToPx(context,(float) 10), AppUtil.dpToPx(context,(float) 10));
            // Every page adapter receives the whole group list together with its page index and
            // the page size.
            ManpowerProductionAdapter adapter = new ManpowerProductionAdapter(context,
                    humanProductionList.get(groupPosition).getList(), i, pageSize);
            adapter.setListener(new ManpowerProductionAdapter2.ItemChoiceListener() {
                @Override
                public void onItemChoice(int position) {
                    // This index selects the subclass that loadChooseOptions sends and matches
                    // against.
                    calendarIndex = position;
                    for (int j = 0; j < filterItems.size(); j++) {
                        if (humanProductionList.get(groupIndex).getParentClassId()
                                .equals(filterItems.get(j).getParentClassId())) {
                            for (int k = 0; k < filterItems.get(j).getList().size(); k++) {
                                if (humanProductionList.get(groupIndex).getList().get(calendarIndex)
                                        .getSubclassId()
                                        .equals(filterItems.get(j).getList().get(k).getSubclassId())) {
                                    // Options are fetched from the server only when this subclass
                                    // has no cached choose list in filterItems. Otherwise the
                                    // cached list is shown directly.
                                    if (filterItems == null || filterItems.size() == 0
                                            || filterItems.get(j).getList().get(k).getChooseList() == null
                                            || filterItems.get(j).getList().get(k).getChooseList().size() == 0) {
                                        //未选择过则加载选项
                                        chooseMode = 2;
                                        loadChooseOptions(titleView, cutoffText);
                                    } else {
                                        //选择过则直接获取选择过的选项
                                        optionList = filterItems.get(j).getList().get(k).getChooseList();
                                        chooseMode = 2;
                                        updateOptionViews(titleView, cutoffText);
                                    }
                                }
                            }
                        }
                    }
                    // The dialog opens even when no filter entry matches. In the loading case its
                    // contents are filled in later by the response callback.
                    dialog.show();
                }
            });
            view.setAdapter(adapter);
            pageViews.add(view);
            view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    int index = bannerPager.getCurrentItem() * pageSize + position;
                    GridViewItemInfo info = new OfflineDBHelper(context).getMenuItemById(humanProductionList.get(groupIndex)
                            .getList().get(index).getMenuId());
                    if (info != null) {
                        //拼接webview链接参数
                        if (!TextUtils.isEmpty(info.getWebURL())) {
                            String para = info.getWebURL()
                                    + "?MenuId=" + humanProductionList.get(groupIndex).getList().get(index).getMenuId();

                            // The buffer is a field reused across clicks, so it is emptied first
                            // to keep earlier selections from piling up.
                            selectedSubBuffer.delete(0,selectedSubBuffer.length());
                            for (int k = 0; k < optionList.size(); k++) {
                                for (int m = 0; m < optionList.get(k).getList().size(); m++) {
                                    if(optionList.get(k).getList().get(m).isChick()){
                                        // Each checked option adds
                                        // "parentClassId,parentOptionId,optionName;". For example,
                                        // two checked options give "P,O1,A;P,O2,B;".
                                        selectedSubBuffer.append(humanProductionList.get(groupIndex).getParentClassId()).append(",")
                                                .append(optionList.get(k).getParentOptionId()).append(",")
                                                .append(optionList.get(k).getList().get(m).getOptionName())
                                                .append(";");
                                    }
                                }
                            }
                            if (selectedSubBuffer.length() != 0) {
                                // The trailing ';' is dropped, so the example above is sent as
                                // "&Para=P,O1,A;P,O2,B". When nothing is checked, no Para
                                // parameter is added at all.
                                para = para + "&Para=" + selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1);
                            }
                            info.setWebURL(para);
                        }

                        gridView.inig(info, context, 0, "");
                    }
                }
            });
        }
        // The adapter is created and attached only on a first, unconfirmed bind. Refreshes and
        // confirmed rebinds keep the existing adapter.
        if (!isRefresh && !confirmed) {
            bannerPagerAdapter = new BannerPagerAdapter(pageViews);
            bannerPager.setAdapter(bannerPagerAdapter);
        }

        // A confirmed rebind only notifies the adapter and clears the flag without rebuilding the
        // dots. The next bind then goes through setupDots again.
        if (confirmed) {
            bannerPagerAdapter.notifyDataSetChanged();
            confirmed = false;
        } else {
            setupDots();
        }
    }

    /**
     * Loads the choose options for the whole parent class rather than a single subclass.
     */
    private void loadParentChooseOptions(final TextView titleView, final TextView cutoffText) {
        // The keys are string literals, which stay strongly reachable, so this weak map does not
        // lose entries before the request is built.
        WeakHashMap<String, Object> parameters = new WeakHashMap<>();
        parameters.put("EmpNo", App.getInstance().getUserId());
        parameters.put("ParentClassId", humanProductionList.get(groupIndex).getParentClassId());
        parameters.put("Func", "AppPocketManage-GetParentChooseSp2");
        RestClient.builder()
                .params(parameters)
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetChooseConditionListBean getChooseConditionListBean
                                = JSON.parseObject(AppUtil.getResultField(response), GetChooseConditionListBean.class);
                        // A null parse result is ignored. A result whose IsOK is not "1" only
                        // shows its message as a toast.
                        if (getChooseConditionListBean != null) {
                            if ("1".equals(getChooseConditionListBean.getIsOK())) {
                                if (getChooseConditionListBean.getList() != null) {
                                    optionList = getChooseConditionListBean.getList();
                                    // 设置 filterItems 值
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        if (humanProductionList.get(groupIndex).getParentClassId()
                                                .equals(filterItems.get(i).getParentClassId())) {
                                            filterItems.get(i).setInfo(getChooseConditionListBean.getInfo());
                                            filterItems.get(i).setChooseList(optionList);
                                            updateOptionViews(titleView, cutoffText);
                                            AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(),
                                                    JSON.toJSON(filterItems).toString());
                                            break;
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context,getChooseConditionListBean.getMsg());
                            }
                        }
                    }
                })
                .failureCallback(new FailureCallback() {
                    // Network failures are ignored, so the option views and filter cache stay as
                    // they were.
                    @Override
                    public void onFailure() {
                    }
                })
                .errorCallback(new ErrorCallback() {
                    // Server errors are also ignored and leave state unchanged.
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * Loads the choose options for the selected subclass and caches them on its filter entry.
     */
    private void loadChooseOptions(final TextView titleView, final TextView cutoffText) {

        WeakHashMap<String, Object> parameters = new WeakHashMap<>();
        parameters.put("EmpNo", App.getInstance().getUserId());
        // Para is sent as "parentClassId,subclassId" for the selected subclass.
        parameters.put("Para", humanProductionList.get(groupIndex).getParentClassId()+","
                +humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId());
        parameters.put("Func", "AppPocketManage-GetChooseList");
        RestClient.builder()
                .params(parameters)
                .stringCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetChooseConditionListBean getChooseConditionListBean
                                = JSON.parseObject(AppUtil.getResultField(response), GetChooseConditionListBean.class);
                        if (getChooseConditionListBean != null) {
                            if ("1".equals(getChooseConditionListBean.getIsOK())) {
                                if (getChooseConditionListBean.getList() != null) {
                                    optionList = getChooseConditionListBean.getList();
                                    for (int i = 0; i < filterItems.size(); i++) {
                                        if (humanProductionList.get(groupIndex).getParentClassId()
                                                .equals(filterItems.get(i).getParentClassId())) {
                                            // This break leaves only the subclass loop. The outer
                                            // loop still checks the remaining filter entries.
                                            for (int j = 0; j< filterItems.get(i).getList().size(); j++ ) {
                                                if (humanProductionList.get(groupIndex).getList().get(calendarIndex)
                                                        .getSubclassId()
                                                        .equals(filterItems.get(i).getList().get(j).getSubclassId())) {
                                                    // Cutoff, info and the choose list are cached on the
                                                    // matching subclass entry. Later item choices for it
                                                    // then skip the request.
                                                    filterItems.get(i).getList().get(j).setCutoff(getChooseConditionListBean.getCutoff());
                                                    filterItems.get(i).getList().get(j).setInfo(getChooseConditionListBean.getInfo());
                                                    filterItems.get(i).getList().get(j).setChooseList(optionList);
                                                    updateOptionViews(titleView, cutoffText);
                                                    // The full filter list is persisted after each
                                                    // update so cached choices survive a restart.
                                                    AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(),
                                                            JSON.toJSON(filterItems).toString());
                                                    break;
                                                }
                                            }
                                        }
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context,getChooseConditionListBean.getMsg());
                            }
                        }
                    }
                })
                .failureCallback(new FailureCallback() {
                    // Failures leave optionList set only when a previous response set it.
                    @Override
                    public void onFailure() {
                    }
                })
                .errorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .build()
                .post();
    }

    /**
     * 刷新filter中的item 通过parentClassId判断是滤网的第几个位/选中状态的第几个位
     */
    private void updateOptionViews(TextView tvFilterTitle, TextView tvFilterTime) {
        // A non-null time view selects per-item mode: title, cutoff and cached choices are keyed
        // by both parentClassId and the subclassId of the current calendar item. With a null time
        // view, only the group level (parentClassId) is used.
        if (tvFilterTime != null) {
            for (int i = 0; i < filterItems.size(); i++) {
                // Only the first filter entry with the current parentClassId and subclassId is
                // used; the breaks stop at the first match.
                if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                    for (int j = 0; j < filterItems.get(i).getList().size(); j++) {
                        if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(filterItems.get(i).getList().get(j).getSubclassId())) {
                            if (tvFilterTitle != null) {
                                tvFilterTitle.setText(filterItems.get(i).getList().get(j).getInfo());
                            }
                            if (tvFilterTime != null) {
                                tvFilterTime.setText(filterItems.get(i).getList().get(j).getCutoff());
                            }
                            break;
                        }
                    }
                    break;
                }
            }
            // All check flags are cleared before restoring, otherwise choices from the previously
            // shown group or calendar item would stay checked in the rebuilt filter.
            for (int i = 0; i < optionList.size(); i++) {
                for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                    optionList.get(i).getList().get(j).setChick(false);
                }
            }
            for (int i = 0; i < cachedItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                    for (int j = 0; j < cachedItems.get(i).getList().size(); j++) {
                        if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(cachedItems.get(i).getList().get(j).getSubclassId())) {
                            List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> chooseBeans = cachedItems.get(i).getList().get(j).getChooseBeanList();
                            // Saved choices are matched by both parentOptionId and suboptionId.
                            // Pairs with no matching option are simply not checked.
                            if (chooseBeans.size() != 0) {
                                for (int k = 0; k < optionList.size(); k++) {
                                    for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                        for (int n = 0; n < chooseBeans.size(); n++) {
                                            if (optionList.get(k).getParentOptionId().equals(chooseBeans.get(n).getId()) && optionList.get(k).getList().get(l).getSuboptionId().equals(chooseBeans.get(n).getCode())) {
                                                optionList.get(k).getList().get(l).setChick(true);
                                            }
                                        }
                                    }
                                }
                            } else {
                                // No saved choice for this item, so defaults come from each option
                                // group's comma-separated requiredValue. For example,
                                // requiredValue "A,C" over suboptions A, B, C checks A and C.
                                // Groups whose requiredValue is empty get no default.
                                for (int k = 0; k < optionList.size(); k++) {
                                    if (!"".equals(optionList.get(k).getRequiredValue())) {
                                        String[] split = optionList.get(k).getRequiredValue().split(",");
                                        for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                            for (int m = 0; m < split.length; m++) {
                                                if (split[m].equals(optionList.get(k).getList().get(l).getSuboptionId())) {
                                                    optionList.get(k).getList().get(l).setChick(true);
                                                }
                                            }
                                        }
                                    }
                                }
                                // This local list shadows the field optionList, so inside this
                                // block "this.optionList" is the option table and the local holds
                                // the chosen pairs about to be cached.
                                List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> optionList = new ArrayList<>();
                                for (int k = 0; k < this.optionList.size(); k++) {
                                    for (int l = 0; l < this.optionList.get(k).getList().size(); l++) {
                                        if (this.optionList.get(k).getList().get(l).isChick()) {
                                            optionList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(this.optionList.get(k).getParentOptionId(), this.optionList.get(k).getList().get(l).getSuboptionId()));
                                        }
                                    }
                                }
                                // The defaults are stored as if the user had chosen them, so the
                                // next call restores them from chooseBeans instead of recomputing
                                // them. The whole cachedItems list is saved to prefs again on each
                                // such write.
                                cachedItems.get(i).getList().get(j).setChooseBeanList(optionList);
                                AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                            }
                        }
                    }
                }
            }
        } else {
            for (int i = 0; i < filterItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(i).getParentClassId())) {
                    if (tvFilterTitle != null) {
                        tvFilterTitle.setText(filterItems.get(i).getInfo());
                    }
                    break;
                }
            }
            for (int i = 0; i < optionList.size(); i++) {
                for (int j = 0; j < optionList.get(i).getList().size(); j++) {
                    optionList.get(i).getList().get(j).setChick(false);
                }
            }
            for (int i = 0; i < cachedItems.size(); i++) {
                if (humanProductionList.get(groupIndex).getParentClassId().equals(cachedItems.get(i).getParentClassId())) {
                    List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> chooseBeans = cachedItems.get(i).getChooseBeanList();
                    if (chooseBeans.size() != 0) {
                        for (int k = 0; k < optionList.size(); k++) {
                            for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                for (int n = 0; n < chooseBeans.size(); n++) {
                                    if (optionList.get(k).getParentOptionId().equals(chooseBeans.get(n).getId()) && optionList.get(k).getList().get(l).getSuboptionId().equals(chooseBeans.get(n).getCode())) {
                                        optionList.get(k).getList().get(l).setChick(true);
                                    }
                                }
                            }
                        }
                    } else {
                        for (int k = 0; k < optionList.size(); k++) {
                            if (!"".equals(optionList.get(k).getRequiredValue())) {
                                String[] split = optionList.get(k).getRequiredValue().split(",");
                                for (int l = 0; l < optionList.get(k).getList().size(); l++) {
                                    for (int m = 0; m < split.length; m++) {
                                        if (split[m].equals(optionList.get(k).getList().get(l).getSuboptionId())) {
                                            optionList.get(k).getList().get(l).setChick(true);
                                        }
                                    }
                                }
                            }
                        }
                        // Same shadowing as in the per-item branch: the local list collects the
                        // checked (parentOptionId, suboptionId) pairs for the group.
                        List<GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean> optionList = new ArrayList<>();
                        for (int k = 0; k < this.optionList.size(); k++) {
                            for (int l = 0; l < this.optionList.get(k).getList().size(); l++) {
                                if (this.optionList.get(k).getList().get(l).isChick()) {
                                    optionList.add(new GetHumanProductionListBean.ListBeanX.ListBean.HomeHumanChooseBean(this.optionList.get(k).getParentOptionId(), this.optionList.get(k).getList().get(l).getSuboptionId()));
                                }
                            }
                        }
                        // In group mode the defaults are cached on the group entry itself, not on
                        // one of its calendar items.
                        cachedItems.get(i).setChooseBeanList(optionList);
                        AppPrefs.setAccountChoosePocket(context, JSON.toJSON(cachedItems).toString());
                    }
                }
            }
        }
        // A new adapter is built on every call over the field optionList, whose check flags were
        // just set above.
        filterAdapter = new HumanProductionGroupAdapter(context, optionList, itemSelectListener);
        listView.setAdapter(filterAdapter);
    }

    /**
     * Fetches values for the human-production cards. para1 and para2 are passed through unchanged
     * as Para1 and Para2, and the employee number comes from the logged-in user id.
     */
    private void requestPocketValue(String para1, String para2, final boolean isHouse) {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        params.put("EmpNo", App.getInstance().getUserId());
        params.put("Para1", para1);
        params.put("Para2", para2);
        params.put("Func", "AppPocketManage-GetPocketValueSp2");
        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        GetPocketValueBean getPocketValueBean = JSON.parseObject(AppUtil.getResultField(response), GetPocketValueBean.class);
                        if (getPocketValueBean != null) {
                            // Only IsOK "1" counts as success; any other value shows the server's
                            // message. A null bean or null list changes nothing and triggers no
                            // refresh.
                            if ("1".equals(getPocketValueBean.getIsOK())) {
                                if (getPocketValueBean.getList() != null) {
                                    List<GetPocketValueBean.ListBean> list = getPocketValueBean.getList();
                                    // Single-item mode: only the currently selected calendar item
                                    // is updated, from the first returned entry with its
                                    // subclassId.
                                    if (!isHouse) {
                                        for (int i = 0; i < list.size(); i++) {
                                            // groupIndex and calendarIndex are read when the
                                            // response arrives, not when the request was sent. If
                                            // the selection changes in between, the values go to
                                            // whatever is selected by then.
                                            if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(list.get(i).getSubclassId())) {
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNum(list.get(i).getValue());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitle(list.get(i).getTitle());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitleColor(list.get(i).getTitleColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setTitleIndex(list.get(i).getTitleIndex());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNumColor(list.get(i).getValueColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setNumIndex(list.get(i).getValueIndex());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setValueHighColor(list.get(i).getValueHighColor());
                                                humanProductionList.get(groupIndex).getList().get(calendarIndex).setValueHighIndex(list.get(i).getValueHighIndex());
                                                // The cutoff time is copied into filterItems so that
                                                // updateOptionViews can show it, and it is persisted
                                                // below.
                                                for (int j = 0; j < filterItems.size(); j++) {
                                                    if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(j).getParentClassId())) {
                                                        for (int k = 0; k < filterItems.get(j).getList().size(); k++) {
                                                            if (humanProductionList.get(groupIndex).getList().get(calendarIndex).getSubclassId().equals(filterItems.get(j).getList().get(k).getSubclassId())) {
                                                                filterItems.get(j).getList().get(k).setCutoff(list.get(i).getCutoffTime());
                                                            }
                                                        }
                                                    }
                                                }
                                                break;
                                            }
                                        }
                                        bindGridPages(groupIndex, false);
                                        // The filter list with the new cutoff times is saved after
                                        // the view refresh, under the PocketHouseKeeperFilter key.
                                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                    } else {
                                        // House mode: every item of the current group is matched
                                        // against every returned entry. There is no break, so if
                                        // two entries share a subclassId, the later one wins.
                                        for (int i = 0; i < list.size(); i++) {
                                            for (int j = 0; j < humanProductionList.get(groupIndex).getList().size(); j++) {
                                                if (humanProductionList.get(groupIndex).getList().get(j).getSubclassId().equals(list.get(i).getSubclassId())) {
                                                    humanProductionList.get(groupIndex).getList().get(j).setNum(list.get(i).getValue());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitle(list.get(i).getTitle());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitleColor(list.get(i).getTitleColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setTitleIndex(list.get(i).getTitleIndex());
                                                    humanProductionList.get(groupIndex).getList().get(j).setNumColor(list.get(i).getValueColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setNumIndex(list.get(i).getValueIndex());
                                                    humanProductionList.get(groupIndex).getList().get(j).setValueHighColor(list.get(i).getValueHighColor());
                                                    humanProductionList.get(groupIndex).getList().get(j).setValueHighIndex(list.get(i).getValueHighIndex());
                                                    for (int k = 0; k < filterItems.size(); k++) {
                                                        if (humanProductionList.get(groupIndex).getParentClassId().equals(filterItems.get(k).getParentClassId())) {
                                                            for (int l = 0; l < filterItems.get(k).getList().size(); l++) {
                                                                if (humanProductionList.get(groupIndex).getList().get(j).getSubclassId().equals(filterItems.get(k).getList().get(l).getSubclassId())) {
                                                                    filterItems.get(k).getList().get(l).setCutoff(list.get(i).getCutoffTime());
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                        bindGridPages(groupIndex, false);
                                        AppPrefs.setMenuValue(AppContants.MenuKey.PocketHouseKeeperFilter.toString(), JSON.toJSON(filterItems).toString());
                                    }
                                }
                            } else {
                                ToastUtils.showToast(context, getPocketValueBean.getMsg());
                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    // Network failures and error codes are ignored, so the home view keeps its
                    // previous values.
                    @Override
                    public void onFailure() {
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .builder()
                .post();
    }

    private int currentPosition = 0;

    private TypedArray typedArray;

    private void setupLayout(LinearLayout itemViewLayout) {
    }

    //寻找个人工作日历
    private void loadCalendar(View view, HomeFirstItem homeFirstItem) {
        KeyUrl keyUrl = null;
        // picUrl is a JSON array of KeyUrl. Only the first entry is used as the endpoint, so a
        // non-empty picUrl must hold at least one element.
        if (!TextUtils.isEmpty(homeFirstItem.getPicUrl())) {
            List<KeyUrl> keyUrlList = JSON.parseArray(homeFirstItem.getPicUrl(), KeyUrl.class);
            keyUrl = keyUrlList.get(0);
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("BeginDate", "");
        map.put("EndDate", "");
        // Falls back to the default calendar function when the name is null, empty or the literal
        // text "NULL".
        if (homeFirstItem.getFuncName() != null && !"".equals(homeFirstItem.getFuncName()) && !"NULL".equals(homeFirstItem.getFuncName())) {
            map.put("Func", homeFirstItem.getFuncName());
        } else {
            map.put("Func", "AppHomePage-GetMyCalendar");
        }
        final KeyUrl finalKeyUrl = keyUrl;
        RestClient.builder()
                .setUrl(keyUrl)
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The KeyUrl key selects how the result field is pulled from the response.
                        // Key 0 is used when picUrl gave no KeyUrl.
                        String resultField = AppUtil.getResultFieldWithType(response, finalKeyUrl == null ? 0 : finalKeyUrl.getKey());
                        GetMyCalendarBean getMyCalendarBean = JSON.parseObject(resultField, GetMyCalendarBean.class);
                        if (getMyCalendarBean != null) {
                            // The result is cached and the menu flag is set to false only for IsOK
                            // "1". Other codes just show the server message. A null bean is
                            // ignored.
                            if ("1".equals(getMyCalendarBean.getIsOK())) {
                                AppPrefs.setMenuValue(AppContants.MenuKey.WorkCalander.toString(), resultField);
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.WorkCalander.toString(), false);
                                bindCalendar(view, getMyCalendarBean);
                            } else {
                                ToastUtils.show(context, getMyCalendarBean.getMsg());
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    // Failure and error leave the section as it was, with no message.
                    @Override
                    public void onFailure() {

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }

    private void bindCalendar(View view, GetMyCalendarBean getMyCalendarBean) {
        MyGridView gvDate = view.findViewById(R.id.gv_date);
        //根据返回值来填充工作日历的数据
        final List<List<GetMyCalendarBean.ListBeanX>> weeks = new ArrayList<>();
        List<GetMyCalendarBean.ListBeanX> listBeanXList = new ArrayList<>();
        for (int j = 0; j < getMyCalendarBean.getList().size(); j++) {
            listBeanXList.add(getMyCalendarBean.getList().get(j));
            // Days are grouped into weeks of exactly 7 in server order. A trailing group of fewer
            // than 7 days is never added to weeks, so its days get no page.
            if (listBeanXList.size() == 7) {
                weeks.add(listBeanXList);
                listBeanXList = new ArrayList<>();
            }
        }
        //遍历所有的数据，选中默认日期；若没有默认日期，显示第一个日期的数据
        int[] defaultpos = new int[]{0, 0};
        for (int i = 0; i < weeks.size(); i++) {
            for (int j = 0; j < weeks.get(i).size(); j++) {
                String date = getMyCalendarBean.getDefaultDate();
                String workDate = weeks.get(i).get(j).getWorkDate();
                if (date.equals(workDate)) {
                    defaultpos[0] = i;
                    defaultpos[1] = j;
                    weeks.get(i).get(j).setFlag(true);
                    selectedDate = weeks.get(i).get(j).getWorkDate();
                }
            }
        }
        // Requires at least one full week and a non-null default date. If no day matches the
        // default date, defaultpos stays {0, 0} and the first day of the first week is shown. If
        // several days match, the last one wins.
        final PersonMsgAdapter personMsgAdapter = new PersonMsgAdapter(context, weeks.get(defaultpos[0]).get(defaultpos[1]).getList());
        //给个人日期下方的图标注册点击事件，去显示度部分详细的数据。
        personMsgAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
            @Override
            public void onMenuClick(GridViewItemInfo gridViewItemInfo, int position) {
                // The section view's tag must be a HomeFirstItem. Its section id becomes the owner
                // id before the menu opens.
                App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                // Remembers which section was opened, so that section can be found again later.
                lastClickedView = view;
                gridView.inig(gridViewItemInfo, context, position, selectedDate);
            }
        });
        // Uses one column per item, capped at 4. For example, 3 items give 3 columns and 6 items
        // give 4 columns, wrapping to 2 rows.
        if (weeks.get(defaultpos[0]).get(defaultpos[1]).getList().size() <= 4) {
            gvDate.setNumColumns(weeks.get(defaultpos[0]).get(defaultpos[1]).getList().size());
        } else {
            gvDate.setNumColumns(4);
        }
        gvDate.setAdapter(personMsgAdapter);
        ImageView ivPrevious = view.findViewById(R.id.iv_previous);
        ImageView ivNext = view.findViewById(R.id.iv_next);
        final ViewPager pager = view.findViewById(R.id.viewpager_date);
        List<View> list = new ArrayList<>();
        // One adapter per week page, indexed like weeks.
        dateAdapters = new CalendarDayAdapter[weeks.size()];//内嵌的每个GridView的adapter
        for (int i = 0; i < weeks.size(); i++) {
            //获取页卡的view,并初始化相关控件
            MyGridView gridView = (MyGridView) LayoutInflater.from(context).inflate(R.layout.gridview, pager, false);
            gridView.setNumColumns(7);
            dateAdapters[i] = new CalendarDayAdapter(context, i, weeks.get(i),
                    new CalendarDayAdapter.ItemClickListener() {
                        @Override
                        public void onItemClick(int weekItemPos, int datePos) {
                            if (weeks.get(weekItemPos).get(datePos).getList().size() <= 4) {
                                gvDate.setNumColumns(weeks.get(weekItemPos).get(datePos).getList().size());
                            } else {
                                gvDate.setNumColumns(4);
                            }
                            //刷新
                            personMsgAdapter.setData(weeks.get(weekItemPos).get(datePos).getList());
                            personMsgAdapter.notifyDataSetChanged();
                            // Every flag is cleared before the tapped day is set, so exactly one
                            // day stays highlighted across all week pages.
                            for (int i = 0; i < weeks.size(); i++) {
                                for (int j = 0; j < weeks.get(i).size(); j++) {
                                    weeks.get(i).get(j).setFlag(false);
                                }
                            }
                            weeks.get(weekItemPos).get(datePos).setFlag(true);
                            // Each page has its own adapter over its own week, so all of them are
                            // refreshed to drop the old highlight on other pages.
                            for (int i = 0; i < dateAdapters.length; i++) {
                                dateAdapters[i].setItems(weeks.get(i));
                                dateAdapters[i].notifyDataSetChanged();
                            }
                            // selectedDate is read later by menu clicks and passed on to
                            // gridView.inig, so it must follow the highlighted day.
                            selectedDate = weeks.get(weekItemPos).get(datePos).getWorkDate();

                        }
                    });
            gridView.setAdapter(dateAdapters[i]);
            list.add(gridView);
        }
        BannerPagerAdapter adapter = new BannerPagerAdapter(list);
        pager.setAdapter(adapter);
        // Opens on the week that holds the default or first day.
        pager.setCurrentItem(defaultpos[0]);
        ivPrevious.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int prePos = pager.getCurrentItem();
                // Previous stops at the first page.
                if (prePos > 0) {
                    prePos--;
                    pager.setCurrentItem(prePos);
                }
            }
        });

        ivNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int nextPos = pager.getCurrentItem();
                // Next only moves up to page index 4, so this button reaches at most five week
                // pages. With fewer pages, ViewPager clamps to the last one.
                if (nextPos < 4) {
                    nextPos++;
                    pager.setCurrentItem(nextPos);
                }
            }
        });
    }

    private void loadApplyButtons(View view, HomeFirstItem homeFirstItem) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        // The function name is sent as is, with no fallback.
        map.put("Func", homeFirstItem.getFuncName());
        RestClient.builder()
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Unlike the other sections, this result field is read without a KeyUrl
                        // key.
                        String resultField = AppUtil.getResultField(response);
                        GetApplyIconBean getApplyIconBean = JSON.parseObject(resultField, GetApplyIconBean.class);
                        if (getApplyIconBean != null) {
                            if ("1".equals(getApplyIconBean.getIsOK())) {
                                AppPrefs.setMenuValue(AppContants.MenuKey.ApplyBtn.toString(), resultField);
                                AppPrefs.setMenuBoolean(AppContants.MenuKey.ApplyBtn.toString(), false);
                                bindApplyButtons(view, getApplyIconBean);
                            } else {
                                ToastUtils.show(context, getApplyIconBean.getMsg());
                            }
                        }
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .builder()
                .post();
    }

    private void bindApplyButtons(View view, GetApplyIconBean getApplyIconBean) {
        Logger2.log("homeWorkPlace" + " + " + "ApplyBtn");
        MyGridView gvFunction = view.findViewById(R.id.gv_function_menu);
        gvFunction.setAdapter(new ApplyIconAdapter(context, getApplyIconBean.getList()));
        gvFunction.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
                lastClickedView = view;
                App.getInstance().setOwnerId(((HomeFirstItem) (view.getTag())).getSectionId());
                OfflineDBHelper offlineDBHelper = new OfflineDBHelper(context);
                // The menu is looked up by the tapped icon's MenuId. Icons with no offline
                // database entry do nothing.
                GridViewItemInfo gridViewItemInfo = offlineDBHelper.getMenuItemById(getApplyIconBean.getList().get(position).getMenuId());
                if (gridViewItemInfo != null) {
                    gridView.inig(gridViewItemInfo, context, 0, selectedDate);
                }
            }
        });
    }

    private void initPlaceholder() {
    }

    private void bindClassRoom(HomeClassRoomBean homeClassRoomBean) {
        // Binding is a no-op until the class room view exists.
        if (classRoomView != null) {
            MyListView lvClassRoom = classRoomView.findViewById(R.id.lv_class_room);
            // classRoomList is replaced by the response list. enrollClassRoom later indexes into
            // this list by position.
            classRoomList = homeClassRoomBean.getList();
            // The title and divider are hidden when the list is null or empty, and shown again
            // otherwise. The adapter is still rebuilt either way.
            if (classRoomList == null || classRoomList.size() == 0) {
                LinearLayout viewById = classRoomView.findViewById(R.id.ll_title);
                viewById.setVisibility(View.GONE);
                classRoomView.findViewById(R.id.v_view).setVisibility(View.GONE);
            } else {
                LinearLayout viewById = classRoomView.findViewById(R.id.ll_title);
                viewById.setVisibility(View.VISIBLE);
                classRoomView.findViewById(R.id.v_view).setVisibility(View.VISIBLE);
            }
            classRoomAdapter = new ClassRoomAdapter(context, classRoomList, classRoomItemListener);
            lvClassRoom.setAdapter(classRoomAdapter);
        }
    }

    private void enrollClassRoom(final int position, String schId) {
        RestClient.builder()
                .param("Func", "Train-setCourseApply")
                .param("EmpNo", App.getInstance().getUserId())
                .param("AccountId", AppPrefs.uid(getContext()))
                .param("AppId", "1")
                .param("SchId", schId)
                .param("PhaseNo", "")
                .param("PackageNo", "")
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultField(response);
                        MicroDialogBean microDialogBean = JSON.parseObject(resultField, MicroDialogBean.class);
                        // IsOk "1" marks the course as enrolled and no longer clickable ("N").
                        // IsOk "5" asks the user to log out. Any other code only shows the
                        // message.
                        if (TextUtils.equals(microDialogBean.getIsOk(), "1")) {
                            // position must still index classRoomList when the response arrives. A
                            // rebind in between replaces the list.
                            classRoomList.get(position).setClickStatus("N");
                            classRoomList.get(position).setEnrollStatus("已报名");
                            classRoomAdapter.setItems(classRoomList);
                            classRoomAdapter.notifyDataSetChanged();
                            ToastUtils.show(context, microDialogBean.getMsg(), 1);
                        } else if (TextUtils.equals(microDialogBean.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = LogoutDialog.getInstance(context, microDialogBean.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    // Confirming the dialog closes every activity of the app.
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(context, microDialogBean.getMsg(), 1);
                        }
                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .builder()
                .post();

    }

    private void loadQuickShow(final View view, String funcName, String picUrl) {
        // WorkDate is always today in yyyy/MM/dd.
        String currentTime = DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd");
        // Uses the stored weather city. When that is empty, it uses the pinyin of a fixed default
        // city.
        String city = ((TextUtils.isEmpty(AppPrefs.weatherCity(context))) ? PinyinUtil.toPinyin(context, "郑州", net.sourceforge.pinyin4j.format.HanyuPinyinCaseType.LOWERCASE) : AppPrefs.weatherCity(context));

        KeyUrl keyUrl = null;
        if (!TextUtils.isEmpty(picUrl)) {
            List<KeyUrl> keyUrlList = JSON.parseArray(picUrl, KeyUrl.class);
            keyUrl = keyUrlList.get(0);
        }
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("WorkDate", currentTime);
        map.put("City", city);
        map.put("Func", funcName);
        final KeyUrl finalKeyUrl = keyUrl;
        RestClient.builder()
                .setUrl(keyUrl)
                .setParams(map)
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        String resultField = AppUtil.getResultFieldWithType(response, finalKeyUrl == null ? 0 : finalKeyUrl.getKey());
                        // Unlike the calendar and apply sections, the quick-show result is cached
                        // before parsing, whatever its IsOK value.
                        AppPrefs.setMenuValue(AppContants.MenuKey.QuickShow.toString(), resultField);
                        AppPrefs.setMenuBoolean(AppContants.MenuKey.QuickShow.toString(), false);
                        GetSalaryWeatherAndMore getSalaryWeatherAndMore = JSON.parseObject(resultField, GetSalaryWeatherAndMore.class);
                        bindSalary(view, getSalaryWeatherAndMore);
                    }
                })
                .setFailureCallback(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .setErrorCallback(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .builder()
                .post();
    }

    private LinearLayout moneyLayout;

    private String savedText = "";

    /**
     * Fills the salary card from the first entry of the response. When the server allows it, the
     * card lets the user toggle between the amount and a mask.
     */
    private void bindSalary(final View view, final GetSalaryWeatherAndMore result) {
        final GradientColorTextView tv_today_money = (GradientColorTextView) view.findViewById(R.id.tv_today_money);
        final GradientColorTextView tv_msg = (GradientColorTextView) view.findViewById(R.id.tv_msg);
        final ImageView iv_lighten = (ImageView) view.findViewById(R.id.iv_hide_money);
        final ImageView iv_weather2 = (ImageView) view.findViewById(R.id.iv_weather_state);

        tv_today_money.setTextColor(getResources().getColor(R.color.theme));
        tv_msg.setTextColor(getResources().getColor(R.color.theme));
        if (result != null) {
            // Only isOK "1" binds data, and any other value shows the server message as a toast. A
            // null result leaves the views with just the theme colors applied.
            if ("1".equals(result.getIsOK())) {
                // Only the first list entry is used for date, image, salary, visibility flag and
                // menu id.
                if (result.getList() != null && result.getList().size() > 0) {
                    tv_msg.setText(result.getList().get(0).getSalaryDate() + "");
                    // The weather/salary image is shown only for a non-empty URL. Otherwise its
                    // visibility stays as the layout set it.
                    if (result.getList().get(0).getSalaryImg() != null && !result.getList().get(0).getSalaryImg().isEmpty()) {
                        ImageLoader2.getInstance().loadImage(context, result.getList().get(0).getSalaryImg(), iv_weather2);
                        iv_weather2.setVisibility(View.VISIBLE);
                    }
                    // The visibility choice is persisted under the "eye" key and survives rebinds.
                    // With nothing stored, the salary starts hidden.
                    eyeOpen = (boolean) SharedPrefsUtil.get(context, "eye", false);
                    // A one-element array so the anonymous listener can flip the state. A captured
                    // local must be effectively final. The array and the eyeOpen field are always
                    // written together.
                    final boolean[] eyeState = {eyeOpen};
                    if ("1".equals(result.getList().get(0).getIsShow())) {
                        iv_lighten.setVisibility(View.VISIBLE);
                        iv_lighten.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (eyeState[0]) {
                                    // The mask shown while the salary is hidden. It is the same
                                    // text used for the initial hidden state below.
                                    tv_today_money.setText("****");
                                    iv_lighten.setImageResource(R.mipmap.close_eye);
                                    SharedPrefsUtil.put(context, "eye", false);
                                    eyeOpen = false;
                                    eyeState[0] = eyeOpen;
                                } else {
                                    tv_today_money.setText(result.getList().get(0).getSalary() + "");
                                    // The gold coin animation plays only when revealing the
                                    // amount, not when hiding it.
                                    final GoldCoinDialog goldCoinDialog = new GoldCoinDialog(getContext(), 0);
                                    goldCoinDialog.showThenDismiss();
                                    iv_lighten.setImageResource(R.mipmap.open_eye);
                                    SharedPrefsUtil.put(context, "eye", true);
                                    eyeOpen = true;
                                    eyeState[0] = eyeOpen;
                                }
                            }
                        });
                    } else {
                        tv_today_money.setText(result.getList().get(0).getSalary() + "");
                    }
                    // The initial state is applied after the listener is attached, so the text and
                    // icon match the persisted choice before any click. When isShow is not "1",
                    // the salary was already shown in plain text and the eye icon stays as laid
                    // out.
                    if ("1".equals(result.getList().get(0).getIsShow())) {
                        if (eyeOpen) {
                            iv_lighten.setImageResource(R.mipmap.open_eye);
                            tv_today_money.setText(result.getList().get(0).getSalary() + "");
                        } else {
                            iv_lighten.setImageResource(R.mipmap.close_eye);
                            tv_today_money.setText("****");
                        }
                        tv_msg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The menu id is read at click time from the first salary entry.
                                // An id not found offline leaves the tap without effect.
                                GridViewItemInfo mInfo = new OfflineDBHelper(context).getMenuItemById(result.getList().get(0).getMenuId() + "");
                                if (mInfo != null)
                                    gridView.inig(mInfo, context, 0, "");
                            }
                        });
                    }
                }
            } else {
                ToastUtils.showToast(context, result.getMsg());
            }
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindSectionItem(final View view, final HomeFirstItem item) {
        ImageView imageView = (ImageView) view.findViewById(R.id.img_one);
        ImageView imageView2 = (ImageView) view.findViewById(R.id.img_more);
        TextView textView = (TextView) view.findViewById(R.id.tv_more);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ly_more);
        ImageLoader2.getInstance().loadImage(context, item.getPicUrl(), imageView);

        // Section type "15" hides the whole "more" row. linearLayout must exist in that layout,
        // while the icon and subtitle views may be absent for other types.
        if (!item.getSectionType().equals("15")) {
            if (imageView2 != null)
                if (!TextUtils.isEmpty(item.getTitleIcon())) {
                    ImageLoader2.getInstance().loadImage(context, item.getTitleIcon(), imageView2);
                } else
                    imageView2.setVisibility(View.GONE);
            if (textView != null) {
                textView.setText(item.getSubTitle());
                // The current text color and size serve as fallbacks when the server's color or
                // font size cannot be parsed.
                textView.setTextColor(AppUtil.parseColor(item.getTitleColor(), textView.getCurrentTextColor()));
                textView.setTextSize(AppUtil.parseSizeOrDp(context, item.getAndroidFontSize(), textView.getTextSize()));
            }
        }else linearLayout.setVisibility(View.GONE);
        // The banner height scales an 80-unit height from a 750-unit-wide design to the screen
        // width minus 20dp. For example, a 1080px screen at density 3 gives (1080 - 60) / 750 * 80
        // = 108.8, truncated to 108px.
        imageView.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0) * 80)));
        if (!TextUtils.isEmpty(item.getLinkUrl())) {
            // The link URL is passed as the menu id, so the offline lookup is keyed by that URL.
            // Sections without a link get no click handler.
            view.setOnClickListener(new FirstItemClickListener(item, item.getLinkUrl()));
        }
    }

    /**
     * The full variant writes the cut-off text and builds tabs. On error or network failure it
     * hides the section, unlike loadWorkPlaceQuiet.
     */
    private void loadWorkPlace(final View view, HomeFirstItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncName())
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        Logger2.debug("homeWorkPlace + homeWorkPlaceNew " + response);
                        // getResultField extracts the result payload before fastjson maps it. An
                        // isOk other than "1" or "0" is silently ignored, and a null result or
                        // isOk would throw.
                        WorkPlaceResult result = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceResult.class);
                        if (result.getIsOk().equals("1")) {
                            ((TextView) view.findViewById(R.id.tv_more)).setText(result.getCutOff());
                            bindWorkPlace(view, result);
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                Logger2.debug("homeWorkPlace + homeWorkPlaceNew " + code);
                view.setVisibility(View.GONE);
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                Logger2.debug("homeWorkPlace + homeWorkPlaceNew onFailure");
                view.setVisibility(View.GONE);
            }
        }).builder().post();
    }

    /**
     * The quiet variant only rebuilds the titles. On error or failure the view keeps whatever it
     * showed before.
     */
    private void loadWorkPlaceQuiet(final View view, HomeFirstItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncName())
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceResult result = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceResult.class);
                        if (result.getIsOk().equals("1")) {
                            bindWorkPlaceQuiet(view, result);
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.showToast(context, result.getMsg());
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().post();
    }

    /**
     * Each value is URL-encoded so characters such as '+', '/' or '=' survive in the query. The
     * argument order must match the placeholders in workPlaceInfoUrl.
     */
    private void loadWorkPlaceInfo() {
        RestClient.builder()
                .url(String.format(new UrlConfig().workPlaceInfoUrl,
                        URLEncoder.encode(AppUtil.getEncryptedImei(App.getInstance())),
                        URLEncoder.encode(AppUtil.getOsType()),
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(App.getInstance())),
                        URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(App.getInstance())))))
                .setCallback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject resObject = new JSONObject(response);
                            // The payload sits as a JSON string under "GetWorkPlaceResult". If the
                            // key is missing or the body is not JSON, a JSONException is caught
                            // and only printed, so nothing is shown.
                            GetWorkPlace result = JSON.parseObject(resObject.getString("GetWorkPlaceResult"), GetWorkPlace.class);
                            if (result.getIsOk().equals("1")) {
                                // The full-screen GIF dialog opens before the mark days are bound.
                                // A non-"1" flag skips it but still binds.
                                if (result.getIsShowGIF().equals("1")) {
                                    FullGifDialog fullGifDialog = new FullGifDialog(context, result.getGifPicUrl(), result.getLinkType(), result.getLinkTo());
                                    fullGifDialog.show();
                                }
                                bindMarkDays(result);
                            } else if (result.getIsOk().equals("0")) {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }).setCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).setCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().get();
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private void bindWorkPlace(View view, final WorkPlaceResult result) {
        // An empty list hides the section. The list itself must not be null.
        if (result.getList().size() > 0) {
            setupWorkPlaceTabs(view, result.getList());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Like bindWorkPlace, but only rebuilds the titles instead of the tabs.
     */
    private void bindWorkPlaceQuiet(View view, final WorkPlaceResult result) {
        if (result.getList().size() > 0) {
            buildWorkPlaceTitles(view, result.getList());
            view.setVisibility(View.VISIBLE);
        } else {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the mark-days card in the stored item view, choosing the compact or card layout by the
     * first entry's isTop flag.
     */
    private void bindMarkDays(final GetWorkPlace result) {
        // Nothing happens until a view has been stored in clickedItemView. An empty markDays list
        // hides that view.
        if (clickedItemView != null) {
            if (result.getMarkDays().size() > 0) {
                LinearLayout ly1 = (LinearLayout) clickedItemView.findViewById(R.id.ly_birth);
                ImageView background = (ImageView) clickedItemView.findViewById(R.id.img_card);
                TextView tv_name = (TextView) clickedItemView.findViewById(R.id.tv_name);
                TextView tv_title = (TextView) clickedItemView.findViewById(R.id.tv_title);
                TextView tv_content = (TextView) clickedItemView.findViewById(R.id.tv_content);
                TextView btn = (TextView) clickedItemView.findViewById(R.id.tv_btn);
                ImageView img_bitrh = (ImageView) clickedItemView.findViewById(R.id.img_bitrh);
                TextView tv_bitrh = (TextView) clickedItemView.findViewById(R.id.tv_birth);
                TextView tv_bitrh_count = (TextView) clickedItemView.findViewById(R.id.tv_birth_count);
                ImageView img_join = (ImageView) clickedItemView.findViewById(R.id.img_join);
                TextView tv_join = (TextView) clickedItemView.findViewById(R.id.tv_join);
                TextView tv_join_count = (TextView) clickedItemView.findViewById(R.id.tv_join_count);
                LinearLayout ly2 = (LinearLayout) clickedItemView.findViewById(R.id.ly_nomal);
                LinearLayout ly_birth_now = (LinearLayout) clickedItemView.findViewById(R.id.ly_birth_now);
                LinearLayout ly_join_now = (LinearLayout) clickedItemView.findViewById(R.id.ly_join_now);
                ImageView img_birth_total = (ImageView) clickedItemView.findViewById(R.id.img_birth_total);
                TextView tv_birth_total = (TextView) clickedItemView.findViewById(R.id.tv_birth_total);
                TextView tv_birth_title = (TextView) clickedItemView.findViewById(R.id.tv_birth_title);
                ImageView img_join_total = (ImageView) clickedItemView.findViewById(R.id.img_join_total);
                TextView tv_join_total = (TextView) clickedItemView.findViewById(R.id.tv_join_total);
                TextView tv_join_title = (TextView) clickedItemView.findViewById(R.id.tv_join_title);
                // With isTop "0", the compact two-slot layout is used, filled from entries 0 and
                // 1. Any later entries fall through the switch. Otherwise the card layout reads
                // entries 0, 1 and 2, so the server must send at least three.
                if (result.getMarkDays().get(0).getIsTop().equals("0")) {
                    ly1.setVisibility(View.GONE);
                    ly2.setVisibility(View.VISIBLE);
                    for (int i = 0; i < result.getMarkDays().size(); i++) {
                        final MarkDays markDay = result.getMarkDays().get(i);
                        switch (i) {
                            case 0:
                                tv_birth_total.setText(markDay.getValue());
                                tv_birth_title.setText(markDay.getTitle());
                                ImageLoader2.getInstance().loadImage(context, markDay.getPicUrl(), img_birth_total);
                                img_birth_total.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // spare_2 carries the web URL to open. An empty value
                                        // makes the tap do nothing, and the value must not be
                                        // null.
                                        if (!markDay.getSpare_2().isEmpty()) {
                                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                                            itemInfo.setWebURL(markDay.getSpare_2());
                                            startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                        }
                                    }
                                });
                                break;
                            case 1:
                                tv_join_total.setText(markDay.getValue());
                                tv_join_title.setText(markDay.getTitle());
                                ImageLoader2.getInstance().loadImage(context, markDay.getPicUrl(), img_join_total);
                                img_join_total.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (!markDay.getSpare_2().isEmpty()) {
                                            if (!markDay.getSpare_2().isEmpty()) {
                                                GridViewItemInfo itemInfo = new GridViewItemInfo();
                                                itemInfo.setWebURL(markDay.getSpare_2());
                                                startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                            }
                                        }
                                    }
                                });
                                break;
                        }
                    }
                } else {
                    ly1.setVisibility(View.VISIBLE);
                    ly2.setVisibility(View.GONE);
                    tv_name.setText(result.getMarkDays().get(0).getKey());
                    tv_title.setText(result.getMarkDays().get(0).getTitle());
                    tv_content.setText(result.getMarkDays().get(0).getValue());
                    btn.setText(result.getMarkDays().get(0).getSpare_1());
                    btn.setTextColor(AppUtil.parseColor(result.getMarkDays().get(0).getColor(), btn.getCurrentTextColor()));
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(0).getPicUrl(), background);
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(1).getPicUrl(), background);
                    ImageLoader2.getInstance().loadImage(context, result.getMarkDays().get(2).getPicUrl(), background);
                    // The card uses the same 750-unit scaling for a 340-unit height. On a 1080px
                    // screen at density 3 this gives (1080 - 60) / 750 * 340 = 462px. The margins
                    // below follow from it: padding 462/5 = 92, bot 462/6 = 77, bot2 462/7 = 66.
                    int needHeit = (int) (((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0) * 340);
                    ((RelativeLayout.LayoutParams) background.getLayoutParams()).height = needHeit;
                    int padding = needHeit / 5;
                    ((RelativeLayout.LayoutParams) tv_name.getLayoutParams()).setMargins(padding, padding, AppUtil.dpToPx(context, 5.0F), 0);
                    int bot = needHeit / 6;
                    int bot2 = needHeit / 7;
                    ((RelativeLayout.LayoutParams) btn.getLayoutParams()).setMargins(0, 0, bot, bot2);
                    tv_bitrh.setText(result.getMarkDays().get(1).getTitle());
                    tv_bitrh_count.setText(result.getMarkDays().get(1).getValue());
                    tv_join.setText(result.getMarkDays().get(2).getTitle());
                    tv_join_count.setText(result.getMarkDays().get(2).getValue());
                    btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(0).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(0).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(0).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                    ly_birth_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(1).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(1).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(1).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                    ly_join_now.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!result.getMarkDays().get(2).getSpare_2().isEmpty()) {
                                if (!result.getMarkDays().get(2).getSpare_2().isEmpty()) {
                                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                                    itemInfo.setWebURL(result.getMarkDays().get(2).getSpare_2());
                                    startActivity(new Intent(context, AtyWebViewTBS.class).putExtra("itemInfo", itemInfo));
                                }
                            }
                        }
                    });
                }
            } else
                clickedItemView.setVisibility(View.GONE);
        }
    }

    private ImageView imageView;

    private TextView textView;

    private RecyclerPagerAdapter humanProductionAdapter;

    @RequiresApi(api = 18)
    private void setupWorkPlaceTabs(View view, List<WorkPlaceTitleItem> firstItem) {
        //计数是否所有的模块都已经请求！！
        view.setTag(R.id.tag_second, 0);
        //重置已经加载的模块的数量
        loadedCount = 0;
        workPlaceCount = firstItem.size();
        tabLayout2 = view.findViewById(R.id.tbl_center);
        viewPager = view.findViewById(R.id.home_work_vp);
        // The pager is 0.62 of one card width, where a card is (screen − 35dp) / 2.1. For example,
        // at 1080px with 35dp as 105px: 975 / 2.1 × 0.62 ≈ 287px, just above the 283px card height
        // set in bindSectionView.
        viewPager.getLayoutParams().height = (int) ((double) (screenWidth - AppUtil.dpToPx(context, 35F)) / 2.1 * 0.62);

        recyclerViews = new ArrayList<>();
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        for (final WorkPlaceTitleItem workPlaceTitleItem :
                firstItem) {
            final RecyclerView recyclerView = new RecyclerView(this.context);
            recyclerView.setLayoutParams(layoutParams);
            recyclerView.setLayoutManager(new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false));
            recyclerViews.add(recyclerView);
            // indexOf returns the first equal element, so equal items share one position.
            loadWorkPlaceSection(view, recyclerView, workPlaceTitleItem, workPlaceCount, firstItem.indexOf(workPlaceTitleItem));
        }
        // The adapter is created after the loop, but the requests answer later. bindWorkPlaceList
        // checks humanProductionAdapter for null before removing a page, so an empty reply
        // arriving first leaves its page in place.
        humanProductionAdapter = new RecyclerPagerAdapter(recyclerViews);
        viewPager.setAdapter(humanProductionAdapter);
        tabLayout2.addOnTabSelectedListener(new TabLayout.TabSelectListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The custom view is created on first use so text1 can be styled.
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setBackgroundResource(R.drawable.home_tab_bg_selected);
                textView.setTextAppearance(context, R.style.TabLayoutTextSelected);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                if (tab.getCustomView() == null) {
                    tab.setCustomView(R.layout.tab_item);
                }
                TextView textView = tab.getCustomView().findViewById(android.R.id.text1);
                textView.setTextAppearance(context, R.style.TabLayoutTextUnSelected);
                textView.setBackgroundResource(R.drawable.home_tab_bg_default);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    private void buildWorkPlaceTitles(View view, List<WorkPlaceTitleItem> firstItem) {
        //计数一轮加载完成多少项title
        view.setTag(R.id.tag_second, 0);
        LinearLayout ll_work_place = view.findViewById(R.id.ly);
        // Cleared first so a rebuild does not add titles a second time.
        ll_work_place.removeAllViews();
        //需要加载的数量
        workPlaceCount = firstItem.size();
        for (WorkPlaceTitleItem workPlaceTitleItem :
                firstItem) {
            final View titleItem = LayoutInflater.from(this.context).inflate(R.layout.home_work_place_title_item, ll_work_place, false);
            loadWorkPlaceTitle(view, titleItem, workPlaceTitleItem, workPlaceCount);
            ll_work_place.addView(titleItem);
        }

    }

    /**
     * 封装title处理逻辑
     */
    private void loadWorkPlaceTitle(final View view, final View titleItem, final WorkPlaceTitleItem workPlaceTitleItem, final int loadTimes) {
        //callback用以传递WorkPlaceItem数据
        workPlaceTitleItem.setId(view.getTag(R.id.tag_first) + workPlaceTitleItem.getId());
        // The callback is keyed by the prefixed id set just above. fetchWorkPlaceItem looks it up
        // again by item.getId(), so the id must be set before the request goes out; a reply with
        // no registration is dropped.
        CallbackManager.getInstance().register(workPlaceTitleItem.getId(), new ValueCallback2<WorkPlaceItem>() {
            @Override
            public void onResult(@NonNull WorkPlaceItem workPlaceItem) {
                if (workPlaceItem.getList() != null && workPlaceItem.getList().size() != 0) {
                    //绑定数据
                    bindSectionView(view, titleItem, workPlaceItem, workPlaceTitleItem);
                } else {
                    // An empty title is hidden and counted toward hiding the whole module.
                    titleItem.setVisibility(View.GONE);
                    //总计数器
                    view.setTag(R.id.tag_second, (Integer) view.getTag(R.id.tag_second) + 1);
                    if ((Integer) view.getTag(R.id.tag_second) == loadTimes) {
                        //标题为空的数量与需要加载的数量相等，表示全部都为空,则不再显示整个模块
                        view.setVisibility(View.GONE);
                    }
                }
            }
        });
        //请求数据
        fetchWorkPlaceItem(workPlaceTitleItem);

    }

    /**
     * 根据传进来的参数获得服务器的数据
     */
    private void fetchWorkPlaceItem(final WorkPlaceTitleItem item) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncApi())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceItem workPlaceItem = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceItem.class);
                        // Only "1" and "0" are handled. Other values, errors and failures change
                        // nothing on screen.
                        if (workPlaceItem.getIsOk().equals("1")) {
                            ValueCallback2 valueCallback2 = CallbackManager.getInstance().get(item.getId());
                            if (valueCallback2 != null) {
                                valueCallback2.onResult(workPlaceItem);
                            }
                        } else if (workPlaceItem.getIsOk().equals("0")) {
                            ToastUtils.show(context, workPlaceItem.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    /**
     * 异步加载布局中的服务列表数据
     */
    private void loadWorkPlaceSection(final View view, final RecyclerView recyclerView, final WorkPlaceTitleItem item, final int loadTimes, final int position) {
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("Func", item.getFuncApi())
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        WorkPlaceItem workPlaceItem = JSON.parseObject(AppUtil.getResultField(response), WorkPlaceItem.class);
                        if (workPlaceItem.getIsOk().equals("1")) {
                            // Counted before binding so the last reply sees loadedCount equal to
                            // loadTimes.
                            loadedCount++;
                            bindWorkPlaceList(workPlaceItem, view, recyclerView, item, loadTimes, position);
                        } else if (workPlaceItem.getIsOk().equals("0")) {
                            ToastUtils.show(context, workPlaceItem.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    private void loadPocketAssistant(final RelativeLayout relativeLayout) {
        //发送请求，获取口袋助手数据
        RestClient.builder()
                .addParam("EmpNo", App.getInstance().getUserId())
                .addParam("AccountId", App.getUid())
                .addParam("Func", "AppPocketAssistant-GetDetailList")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String str) {
                        // The raw reply is cached before it is parsed, so "0" replies are cached
                        // too.
                        AppPrefs.setMenuValue(AppContants.CacheMenuKey.PocketAssistant.toString(), str);
                        PocketAssistantResult result = JSON.parseObject(AppUtil.getResultField(str), PocketAssistantResult.class);
                        if (result.getIsOk().equals("1")) {
                            showPocketAssistant(relativeLayout, result.getList());
                        } else if (result.getIsOk().equals("0")) {
                            ToastUtils.show(context, result.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                    }
                })
                .build()
                .post();
    }

    /**
     * 绑定服务列表数据
     */
    private void bindWorkPlaceList(WorkPlaceItem workPlaceItem, final View view, final RecyclerView recyclerView, final WorkPlaceTitleItem workPlaceTitleItem, final int loadTimes, final int position) {
        // The id gets the tag_first value put in front of it on every call, so a reload through
        // RELOAD adds it to the already prefixed id.
        workPlaceTitleItem.setId(view.getTag(R.id.tag_first) + workPlaceTitleItem.getId());

        if (workPlaceItem.getList() != null && workPlaceItem.getList().size() != 0) {
            recyclerView.setTag(workPlaceTitleItem.getTitleText());
            // On reload the existing adapter only gets the new tasks, which keeps the click
            // listener registered the first time.
            if (recyclerView.getAdapter() != null) {
                ((WorkPlaceRecyclerAdapter) recyclerView.getAdapter()).setTasks(workPlaceItem.getList());
            } else {
                WorkPlaceRecyclerAdapter adapter = new WorkPlaceRecyclerAdapter(this.context, workPlaceItem.getList(), screenWidth, workPlaceTitleItem);
                adapter.setOnItemClickListener(new WorkPlaceRecyclerAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick() {
                        // Tapping an item replaces any earlier RELOAD callback, so only the last
                        // tapped section is reloaded, 100 ms after RELOAD fires. The Handler is
                        // bound to the looper of the thread that fires it.
                        pendingClickView = view;
                        // view's tag must be a HomeFirstItem, or the cast throws.
                        App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                        CallbackManager.getInstance().remove(CallbackType.RELOAD);
                        CallbackManager.getInstance().register(CallbackType.RELOAD, new ValueCallback2() {
                            @Override
                            public void onResult(@NonNull Object o) {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Logger2.debug("homeWorkPlace", "homeWorkPlace RELOAD");
                                        loadWorkPlaceSection(view, recyclerView, workPlaceTitleItem, workPlaceCount, position);
                                    }
                                }, 100);
                            }
                        });
                    }
                });
                recyclerView.setAdapter(adapter);
            }
        } else {
            if (humanProductionAdapter != null && viewPager != null) {
                // An empty section's page is taken out of the pager so no blank tab remains.
                humanProductionAdapter.removePage(viewPager, recyclerView);
            }
            // tag_second must already hold an Integer, set by setupWorkPlaceTabs; unboxing a
            // missing tag throws. Each empty section adds one, and when all loadTimes sections are
            // empty the whole module is hidden.
            view.setTag(R.id.tag_second, (Integer) view.getTag(R.id.tag_second) + 1);
            if ((Integer) view.getTag(R.id.tag_second) == loadTimes) {
                //列表为空的数量与需要加载的数量相等，表示全部都为空,则不再显示整个模块
                view.setVisibility(View.GONE);
            }
        }
        //tablayout 、viewpage显示
        if (tabLayout2.getVisibility() == View.GONE) {
            tabLayout2.setVisibility(View.VISIBLE);
        }
        if (viewPager.getVisibility() == View.GONE) {
            viewPager.setVisibility(View.VISIBLE);
        }
        // Tabs are linked to the pager only once loadedCount reaches loadTimes. loadedCount rises
        // only on an isOk "1" reply, so an error, a failure or a "0" reply from any section keeps
        // the tabs unlinked.
        if (loadedCount >= loadTimes) {
            tabLayout2.setupWithViewPager(viewPager);
            tabLayout2.setIndicatorWidthWrapContent(true);
        }
    }

    private void showPocketAssistant(RelativeLayout view, List<PocketAssistantItem> assistantItems) {
        if (assistantItems != null && assistantItems.size() > 0) {
            view.setVisibility(View.VISIBLE);
            int count = assistantItems.size();
            int num = 3;
            // Three items per page, rounded up: 7 items give 3 pages. Every page gets the full
            // list with its page index and size 3.
            int pagerCount = (int) Math.ceil((double) count * 1.0 / num);
            List<View> views = new ArrayList<View>();
            ViewPager viewPager = view.findViewById(R.id.viewpager);
            for (int i = 0; i < pagerCount; i++) {
                //初始化ViewPage需要展示的内容
                MyGridView gridView = (MyGridView) LayoutInflater.from(this.context).inflate(R.layout.gridview, viewPager, false);
                gridView.setNumColumns(3);
                PocketAssisantAdapter adapter = new PocketAssisantAdapter(this.context, assistantItems, i, 3);
                gridView.setAdapter(adapter);
                views.add(gridView);
            }
            //口袋助手 ViewPager及Dots高度

            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            // Height is one third of (screen − 20dp), scaled by 1.3 / 2.3, plus 50dp for the dots.
            // For example, at 1080px with 20dp as 60px and 50dp as 150px: 340 / 2.3 × 1.3 = 192,
            // plus 150 gives 342px.
            int itemWidthTemp = (int) ((AppUtil.getScreenWidth(this.context) - AppUtil.dpToPx(this.context, 20F)) / 3.0);
            params.height = (int) (itemWidthTemp / 2.3 * 1.3) + AppUtil.dpToPx(this.context, 50F);
            //绑定适配器
            viewPager.setAdapter(new ViewPagerAdapter(views));
            // Dots are shown only when there is more than one page.
            if (pagerCount > 1) {
                LinearLayout ll_dot = view.findViewById(R.id.ll_dot);
                ll_dot.setVisibility(View.VISIBLE);
                initDots(ll_dot,viewPager,pagerCount);
            } else {
                LinearLayout ll_dot = view.findViewById(R.id.ll_dot);
                ll_dot.setVisibility(View.GONE);
            }
        } else {
            view.setVisibility(View.GONE);
        }
    }

    private void bindSectionView(final View view, final View sectionView, final WorkPlaceItem workPlaceItem, final WorkPlaceTitleItem item) {
        ImageView iconView = sectionView.findViewById(R.id.img_sub_title);
        TextView titleView = sectionView.findViewById(R.id.tv_sub_title);
        titleView.setVisibility(View.VISIBLE);
        iconView.setVisibility(View.VISIBLE);
        //绑定title相关数据
        titleView.setText(item.getTitleText());
        //title字体颜色
        titleView.setTextColor(AppUtil.parseColor(item.getTitleTextColor(), titleView.getCurrentTextColor()));
        //titleText的字体大小
        titleView.setTextSize(AppUtil.parseSizeOrDp(this.context, item.getTitleTextFontSize(), titleView.getTextSize()));
        ImageLoader2.getInstance().loadImage(getActivity(), item.getTitle(), iconView);
        // The image request is made before this check, and the icon is hidden afterwards when the
        // URL is empty.
        if (item.getTitle().isEmpty()) {
            iconView.setVisibility(View.GONE);
        }
        if (item.getTitleText().isEmpty()) {
            titleView.setVisibility(View.GONE);
        }
        //根本模块类型判断加载收缩或者横排模块
        final MyGridView gvItem = sectionView.findViewById(R.id.gv_item);
        //横版模块的滑动层hsv水平滚动控件和线性布局ly_item
        HorizontalScrollView hsv = sectionView.findViewById(R.id.hsv);
        LinearLayout ly_item = sectionView.findViewById(R.id.ly_item);

        // "1" selects the vertical grid. LineMaxNum must be a decimal integer string, or
        // Integer.valueOf throws NumberFormatException.
        if (item.getIsLengthways().equals("1")) {
            gvItem.setVisibility(View.VISIBLE);
            hsv.setVisibility(View.GONE);
            //根据LineMaxNum设置GridView的列数
            gvItem.setNumColumns(Integer.valueOf(item.getLineMaxNum()));
            WorkPlaceGridAdapter workPlaceGridAdapter = new WorkPlaceGridAdapter(this.context, workPlaceItem.getList(), ((HomeFirstItem) view.getTag()).getSectionId(), Integer.valueOf(item.getLineMaxNum()));
            gvItem.setAdapter(workPlaceGridAdapter);
        } else {
            hsv.setVisibility(View.VISIBLE);
            gvItem.setVisibility(View.GONE);
            ly_item.removeAllViews();
            for (final TaskList taskList : workPlaceItem.getList()) {
                final View layout = LayoutInflater.from(this.context).inflate(R.layout.home_work_place_item, ly_item, false);
                final TextView textView = layout.findViewById(R.id.tv_title);
                textView.setText(taskList.getTitle());
                //标题自动适应大小如果行数大于两行自动缩小标题字体
                textView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (textView.getLineCount() > 2) {
                            textView.setTextSize(12);
                        }
                    }
                });
                ImageView imageView = layout.findViewById(R.id.iv_bg);
                ImageLoader2.getInstance().loadImage(getActivity(), taskList.getBgPic(), imageView);
                final TextView countTextView = layout.findViewById(R.id.tv_count);
                if (!TextUtils.isEmpty(taskList.getValue())) {
                    countTextView.setVisibility(View.VISIBLE);
                    countTextView.setText(taskList.getValue());
                } else {
                    countTextView.setVisibility(View.GONE);
                }
                final RelativeLayout rl = layout.findViewById(demo.com.fsklibrary.R.id.rl);
                //设置每个底界面图片长宽比为0.61
                int itemWidth = (int) ((screenWidth - AppUtil.dpToPx(context, 35F)) / 2.1);
                FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) rl.getLayoutParams();
                layoutParams.width = itemWidth;
                layoutParams.height = (int) (itemWidth * 0.61);
                //设置最后一item右边距为15f
                LinearLayout.LayoutParams params_Layout = (LinearLayout.LayoutParams) layout.getLayoutParams();
                // indexOf finds the first equal task, so the extra right margin goes only to a
                // last task that has no equal earlier in the list.
                if (workPlaceItem.getList().indexOf(taskList) == workPlaceItem.getList().size() - 1) {
                    params_Layout.rightMargin = AppUtil.dpToPx(context, 15F);
                }
                countTextView.setTag(taskList);
                rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This registers RELOAD without removing an earlier callback first. The
                        // callback rebuilds this title by registering and fetching again.
                        CallbackManager.getInstance().register(CallbackType.RELOAD, new ValueCallback2() {
                            @Override
                            public void onResult(@NonNull Object o) {
                                loadWorkPlaceTitle(view, sectionView, item, workPlaceCount);
                            }
                        });
                        pendingClickView = sectionView;
                        App.getInstance().setOwnerId(((HomeFirstItem) view.getTag()).getSectionId());
                        // The task is read back from the tag set above rather than from the loop
                        // variable.
                        TaskList taskList = (TaskList) countTextView.getTag();
                        // "M" links go to a menu item read from the offline database. Any other
                        // link type is opened as a URL in AtyWebViewTBS under the "itemInfo"
                        // extra.
                        if (taskList.getLinkType().equals("M")) {
                            GridViewItemInfo i = new OfflineDBHelper(context).getMenuItemById(taskList.getLinkTo());
                            gridView.clickStartAty(i, context, 0, taskList);
                        } else {
                            GridViewItemInfo menuItem = new GridViewItemInfo();
                            Intent intent = new Intent(context, AtyWebViewTBS.class);
                            menuItem.setWebURL(taskList.getLinkTo());
                            intent.putExtra("itemInfo", menuItem);
                            startActivity(intent);
                        }
                    }
                });

                ly_item.addView(layout);
            }
        }
    }

    private void bindWeather(View view, HomeFirstItem modelItems) {
        FrameLayout ll_bg = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ll_bg);
        ImageView iv_weather_state = view.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_weather_state);
        MarqueeTextView mtv_weather_state = view.findViewById(com.zentaria.iportalandroidspeed.R.id.mtv_weather_state);
        TextView tv_tmp = view.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_tmp);
        TextView tv_date = view.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_date);
        TextView tv_weekday = view.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_weekday);
        RoundAngleImageView iv_weather = view.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_weather);
        TextView tv_place = view.findViewById(com.zentaria.iportalandroidspeed.R.id.tv_place);
        // With no weather result the weather views keep their current content, but the click
        // target below is still set.
        if (weatherResult != null) {
            // Only the first HeWeather5 entry and its first daily forecast are used.
            WeatherBean weatherBean = weatherResult.getHeWeather5().get(0);
            WeatherBean.DailyForecast dailyForecast = weatherBean.getDaily_Forecast().get(0);
            ImageLoader2.getInstance().display(context,
                    weatherBean.getNow().getCond().getHomeIcon(), iv_weather_state);
            ImageLoader2.getInstance().display(context,
                    weatherBean.getNow().getCond().getHomeBg(), iv_weather);
            //Change to 24 hour
            SimpleDateFormat df = new SimpleDateFormat("HH:mm");
            String currentTime = df.format(Calendar.getInstance().getTime());
            boolean isDayTime = true;
            // Daytime means after sunrise and not after sunset; anything else shows the night
            // text. Both sides are compared as "HH:mm" strings.
            if (DateUtils.isTimeAfter(currentTime, dailyForecast.getAstro().getSr())
                    && (!DateUtils.isTimeAfter(currentTime, dailyForecast.getAstro().getSs()))) {
                isDayTime = true;
            } else {
                isDayTime = false;
            }
            WeatherBean.DailyForecast weatherState = weatherBean.getDaily_Forecast().get(0);
            if (isDayTime == true) {
                mtv_weather_state.setText(weatherState.getCond().getTxt_d());
            } else {
                mtv_weather_state.setText(weatherState.getCond().getTxt_n());
            }
            tv_tmp.setText(weatherState.getTmp().getMin() + "~" + weatherState.getTmp().getMax() + "°C");
            // Dashes become slashes, for example yyyy-MM-dd into yyyy/MM/dd, for both display and
            // parsing.
            String currentDateSlashFormat = dailyForecast.getDate().replace("-", "/");
            Calendar startDate = DateUtils.parseSlashDate(currentDateSlashFormat);

            tv_date.setText(currentDateSlashFormat);
            // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday. Subtracting 1 indexes
            // weekDayNames, so a Wednesday (4) reads index 3.
            tv_weekday.setText("星期" + weekDayNames[startDate.get(Calendar.DAY_OF_WEEK) - 1]);
            // A place chosen in preferences wins over the city name from the weather data.
            tv_place.setText(TextUtils.isEmpty(AppPrefs.selectPlace(context)) ? weatherBean.getBasic().getCity() : AppPrefs.selectPlace(context));
        }

        // linkUrl may carry two menu ids separated by a comma. The weather block uses the part
        // before the first comma, so "12,34" gives "12" and a value without a comma is used whole.
        String menuId = modelItems.getLinkUrl();
        if (menuId.contains(",")) {
            menuId = menuId.substring(0, menuId.indexOf(","));
        }
        ll_bg.setOnClickListener(new FirstItemClickListener(modelItems, menuId));
        // This runs on every weather bind, so each update where both images already hold a
        // drawable raises gridSectionMode again.
        if (iv_weather_state.getDrawable() != null && iv_weather.getDrawable()!=null) {
            gridSectionMode++;
        }
    }

    private void bindGridMenu(MyGridView menuGrid, List<HomeSecondItem> level1, List<HomeSecondItem> homeSections) {
        List<GridViewItemInfo> mData = new ArrayList<>();
        for (HomeSecondItem menu : level1) {
            GridViewItemInfo viewItemInfo = new OfflineDBHelper(context).getMenuItemById(menu.getLinkUrl());
            if (viewItemInfo != null) {
                mData.add(viewItemInfo);
            }
        }
        // Menu ids not found in the offline DB are dropped, so the column count and click
        // positions refer to mData, not to level1.
        menuGrid.setNumColumns(mData.size());
        menuGrid.setAdapter(new GridServiceMenuAdapter(mData, homeSections, context));
        menuGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // The owner id comes from the grid's tag and is set before the menu is started.
                App.getInstance().setOwnerId((String) menuGrid.getTag());
                GridViewItemInfo itemInfo = mData.get(position);
                gridView.clickStartAty(itemInfo, context, position);
            }
        });
    }

    private void observeWeather(View view, HomeFirstItem item) {
        // Observers tied to this fragment are removed first, so a repeated call leaves one
        // observer bound to the newest view instead of several binding old ones.
        if (homeViewModel.getWeather().hasObservers()) {
            homeViewModel.getWeather().removeObservers(this);
        }
        homeViewModel.getWeather().observe(this, new Observer<WeatherResult>() {
            @Override
            public void onChanged(@Nullable WeatherResult weatherResult) {
                // The result is stored in the field because bindWeather reads the field, not a
                // parameter.
                FrgHome.this.weatherResult = weatherResult;
                bindWeather(view, item);
            }
        });
    }

    private void observeWorkPlace(View view, HomeFirstItem menu) {
        if (homeViewModel.getFirstItem().hasObservers()) {
            homeViewModel.getFirstItem().removeObservers(this);
        }
        homeViewModel.getFirstItem().observe(this, new Observer<HomeFirstItem>() {
            @Override
            public void onChanged(@Nullable HomeFirstItem homeItems) {
                Logger2.info("homeWorkPlace + news");
                bindNews(view, homeItems, menu);
            }
        });
    }

    private void bindNews(View view, HomeFirstItem model, HomeFirstItem item) {
        LinearLayout ll_more = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ll_more);
        TextView ts_content_1 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ts_content_1);
        TextView ts_content_2 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ts_content_2);
        TextView ts_tip_1 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ts_tip_1);
        TextView ts_tip_2 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ts_tip_2);
        LinearLayout ll_content_1 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ll_content_1);
        LinearLayout ll_content_2 = view.findViewById(com.zentaria.iportalandroidspeed.R.id.ll_content_2);
        TextView[] textViews = {ts_content_1, ts_content_2};
        // Only a size of exactly 1 hides the second row; any other size, including 0, shows it.
        switch (model.gettItems2().size()) {
            case 1:
                ll_content_2.setVisibility(View.GONE);
                break;
            default:
                ll_content_2.setVisibility(View.VISIBLE);
                break;
        }
        // At most two rows are filled, one per text view. gettItems1 is read at the same index, so
        // it must hold at least as many entries as the rows shown.
        for (int i0 = 0; i0 < (model.gettItems2().size() > 2 ? 2 : model.gettItems2().size()); i0++) {
            final SpannableStringBuilder signInText = new SpannableStringBuilder();
            SpannableString span1 = new SpannableString(model.gettItems1().get(i0).getTitle());
            // indexOf of a title within itself is 0, so the span always ends at index 1 and colors
            // only the first character. The color is the item's hex string with "#" prepended.
            span1.setSpan(new ForegroundColorSpan(Color.parseColor("#" + model.gettItems1().get(i0).getColor())), 0, model.gettItems1().get(i0).getTitle().indexOf(model.gettItems1().get(i0).getTitle()) + 1, SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            signInText.append(span1);
            signInText.append(" " + model.gettItems2().get(i0).getTitle());
            textViews[i0].setText(signInText);
            textViews[i0].setOnClickListener(new NewsItemClickListener(model.gettItems2().get(i0)));
        }

        // The "more" link takes the part after the first comma, so "12,34" gives "34"; bindWeather
        // takes the part before it.
        String menuId = item.getLinkUrl();
        if (menuId.contains(",")) {
            menuId = menuId.substring(menuId.indexOf(",") + 1, menuId.length());
        }
        ll_more.setOnClickListener(new FirstItemClickListener(item, menuId));
    }

    /**
     * "18.2" and "18.3" are handled before the numeric parse. Any other position must be an
     * integer string, or Integer.valueOf throws.
     */
    private void openSection(HomeSecondItem item, String position) {
        if (position.equals("18.2")) {
            signIn();
        } else if (position.equals("18.3")) {
            drawLottery();
        } else {
            App.getInstance().setOwnerId(item.getSectionId());
            GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(item.getLinkUrl());
            gridView.inig(itemInfo, context, Integer.valueOf(position), "");
        }
    }

    /**
     * Sign-in result handling: "1" marks the user signed in and disables the layout, and "0" shows
     * the server message. A null result, an error or a failure all record not-signed-in. Any other
     * isOk value leaves the stored flag unchanged.
     */
    private void signIn() {
        RequestBuilder builder = RestClient.builder().url("http://api.example/APIFurnace/API/N");
        builder.param("AccountId", AppPrefs.uid(context)).param("DeviceId", AppUtil.getImei(context)).param("Os", "Android").param("AppVer", AppUtil.getAppVersionNumber(context)).param("Func", "Main-SignIn");
        builder.setCallback(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                CommonResult commonResult = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                if (null != commonResult) {
                    if (commonResult.getIsOk().equals("1")) {
                        signInLayout.setClickable(false);
                        new SignInDialog(context).show();
                        signInButton.setText("已签到");
                        signInButton.setTextColor(Color.parseColor("#999999"));
                        signInHintText.setTextColor(Color.parseColor("#cccccc"));
                        AppPrefs.setSignIn(context, true);
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(context, commonResult.getMsg());
                        AppPrefs.setSignIn(context, false);
                    }
                } else {
                    AppPrefs.setSignIn(context, false);
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                AppPrefs.setSignIn(context, false);
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
                AppPrefs.setSignIn(context, false);
            }
        }).builder().post();
    }

    /**
     * The draw type picks the screen. LinkType "N" opens an egg activity chosen by DrawFlag "A" or
     * "E", and "W" opens the returned URL in the web view. Errors and failures are ignored without
     * feedback.
     */
    private void drawLottery() {
        RequestBuilder builder = RestClient.builder().url("http://api.example/APIFurnace/API/N");
        builder.param("AccountId", AppPrefs.uid(context)).param("Func", "Draw-GetDrawTypeN");
        builder.setCallback(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                DrawTypeResult drawTypeResult = JSON.parseObject(AppUtil.getResultField(response), DrawTypeResult.class);
                if (null != drawTypeResult) {
                    if (drawTypeResult.getIsOk().equals("1")) {
                        if (drawTypeResult.getLinkType().equals("N")) {
                            if (drawTypeResult.getDrawFlag().equals("A")) {
                                startActivity(new Intent(context, AtyHitGoldenEggForSir.class));
                            } else if (drawTypeResult.getDrawFlag().equals("E")) {
                                // An empty link URL sends a null KEY_URL extra.
                                KeyUrl keyUrlEntity = null;
                                if (!drawTypeResult.getLinkUrl().isEmpty()) {
                                    keyUrlEntity = new KeyUrl();
                                    keyUrlEntity.setGetUrl(drawTypeResult.getLinkUrl());
                                }
                                startActivity(new Intent(context, AtyHitGoldenEgg.class).putExtra("KEY_URL", keyUrlEntity));
                            }
                        } else if (drawTypeResult.getLinkType().equals("W")) {
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            Intent localIntent = new Intent(context, AtyWebViewTBS.class);
                            itemInfo.setWebURL(drawTypeResult.getLinkUrl());
                            localIntent.putExtra("itemInfo", itemInfo);
                            startActivity(localIntent);
                        }
                    } else if (drawTypeResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(context, drawTypeResult.getMsg());
                    }
                }
            }
        }).setErrorCallback(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
            }
        }).setFailureCallback(new FailureCallback() {
            @Override
            public void onFailure() {
            }
        }).builder().post();
    }

    /**
     * Link type "W" opens a web page or a micro class detail, and "N" starts the class named by
     * getNextAndroidClass. Any other type does nothing.
     */
    private void openItem(HomeSecondItem item) {
        Intent localIntent = null;
        GridViewItemInfo itemInfo = new GridViewItemInfo();
        if (item.getNextLinkType().equals("W")) {
            if (item.getAndroidClass().contains("AtyMicroClass")) {
                localIntent = new Intent(context, AtyMicroClassDetail.class);
                localIntent.putExtra("COURSE_DETAIL_URL", item.getLinkUrl());
            } else {
                localIntent = new Intent(context, AtyWebViewTBS.class);
                itemInfo.setFlag(1);
                itemInfo.setWebURL(item.getLinkUrl());
                localIntent.putExtra("itemInfo", itemInfo);
            }
            startActivity(localIntent);
        } else if (item.getNextLinkType().equals("N")) {
            itemInfo.setMenuName(item.getTitle());
            itemInfo.setIntentExtra(item.getLinkUrl());
            localIntent = new Intent(context, AppUtil.loadClass(item.getNextAndroidClass()));
            localIntent.putExtra("itemInfo", itemInfo);
            if (item.getAndroidClass().contains("AtyAreaLife")) {
                // An empty current index opens position 0. A non-empty one must be numeric, or
                // Integer.valueOf throws.
                localIntent.putExtra("SHOW_POSITION", TextUtils.isEmpty(item.getCurrentIndex()) ? 0 : Integer.valueOf(item.getCurrentIndex()));
                localIntent.putExtra("FACTORY_ID", item.getCompanyId());
            }
            startActivity(localIntent);
        }
    }

    @SuppressLint("StaticFieldLeak")
    public void observeBanner(final MZBannerView bannerView, final String itemType) {
        if (homeViewModel.getBannerList().hasObservers()) {
            homeViewModel.getBannerList().removeObservers(this);
        }
        homeViewModel.getBannerList().observe(this, new Observer<BannerListResult>() {
            @Override
            public void onChanged(@Nullable BannerListResult bannerListResult) {
                bindBanner(bannerView, bannerListResult);
            }
        });
    }

    private void bindBanner(MZBannerView bannerView, BannerListResult result) {
        bannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
            @Override
            public void onPageClick(View view, int position) {
                // position indexes the same list handed to setBanners below, so pages and entries
                // stay aligned.
                BannerDetail entity = result.getList().get(position);
                // The click is counted whenever isCount is "1", whatever the banner type.
                if (entity.getIsCount().equals("1")) {
                    new CountBannerTask().execute(new String[]{entity.getId()});
                }
                // Type "1" is display only, "2" opens a notice web page, and "3" opens an in-app
                // menu when isJumpin is "1" or runs a named function when it is "0".
                if (entity.getType().equals("1")) {
                    view.setClickable(false);
                } else if (entity.getType().equals("2")) {
                    view.setClickable(true);
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    GridViewItemInfo mGridViewItemInfo = new GridViewItemInfo();
                    mGridViewItemInfo.setFlag(1);
                    mGridViewItemInfo.setMenuName("公告详情");
                    mGridViewItemInfo.setWebURL(entity.getLinkUrl());
                    mGridViewItemInfo.setSectionType("10");
                    mGridViewItemInfo.setSectionId(entity.getId());
                    // Share fields are copied only when a share value is present.
                    if (entity.getShare() != null) {
                        mGridViewItemInfo.setShare(entity.getShare());
                        mGridViewItemInfo.setShareType(entity.getShareType());
                        mGridViewItemInfo.setShareDes(entity.getShareDes());
                        mGridViewItemInfo.setShareIcon(entity.getShareIcon());
                        mGridViewItemInfo.setShareTitle(entity.getShareTitle());
                    }
                    intent.putExtra("itemInfo", mGridViewItemInfo);
                    FrgHome.this.context.startActivity(intent);
                } else if (entity.getType().equals("3")) {
                    if (entity.getIsJumpin().equals("1")) {
                        App.getInstance().setOwnerId(sectionId);
                        view.setClickable(true);
                        String linkUrl = entity.getLinkUrl();
                        String menuKey = entity.getKey();
                        new OfflineDBHelper(context);
                        GridViewItemInfo viewItemInfo = new OfflineDBHelper(FrgHome.this.context).getMenuItemById(linkUrl);
                        gridView.inig(viewItemInfo, context, 0, menuKey);
                    } else if (entity.getIsJumpin().equals("0")) {
                        new ExecuteFunctionTask(view).execute(new String[]{entity.getFunctionName(), entity.getFunReturnName()});
                    }
                }
            }
        });
        setBanners(bannerView, result.getList());
    }

    @Override
    public void navigate(Intent intent) {

    }

    @Override
    public void navigateWithOption(Intent intent, boolean clearBackStack) {

    }

    /**
     * Only the menu refresh action is handled. A missing SUCCESS extra counts as success and hides
     * the error layout.
     */
    @Override
    public void startWithoutHistory(Intent intent) {
        // 常用应用刷新广播
        if (intent.getAction().equals("com.zentaria.iportal.refreshMenuAction") && intent.getBooleanExtra("SUCCESS",true)){
            llMenuError.setVisibility(View.GONE);
        }else if (intent.getAction().equals("com.zentaria.iportal.refreshMenuAction") && !intent.getBooleanExtra("SUCCESS",true)){
            llMenuError.setVisibility(View.VISIBLE);
        }
    }

	private ImageView ivXingqiIcon;

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.img_title_paixu1:
				// selectedType "1", "2" or "3" picks the page to open; any other value does
				// nothing.
				if ("1".equals(PocketManagerController.selectedType)) {
					Intent intent = new Intent(context, PocketTitlePaixuActivity2.class);
					intent.putParcelableArrayListExtra("titleList", (ArrayList<? extends Parcelable>) appEventHelper.tabItems);
					context.startActivity(intent);
				} else if ("2".equals(PocketManagerController.selectedType)) {
					PaixuDrawlayoutDialogFragment.newInstance(appEventHelper.currentTab).show(getFragmentManager(), this.getClass().getSimpleName());
				} else if ("3".equals(PocketManagerController.selectedType)) {
					Intent intent = new Intent(context, PocketManagerTwoWebActivity.class);
					intent.putExtra("url", PocketManagerController.moreUrl);
					intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
					intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
					intent.putExtra("MailBtn", PocketManagerController.mailBtn);
					context.startActivity(intent);
				}
				break;
			case R.id.img_speack_icon: // 语音助手
				Intent intent = new Intent(context, AtySpeak.class);
				intent.putExtra("SPEAK", speakBean);
				startActivity(intent);
				break;
			case R.id.img_collect1:
				startActivity(new Intent(getContext(), PocketLovelyActivity.class));
				break;
			case R.id.img_add1:
			case R.id.img_chahao1:
			case R.id.img_duihao1:
				break;
			default:
				// Any view id not listed here throws.
				throw new IllegalStateException("Unexpected value: " + v.getId());
		}
	}

	@SuppressLint("NewApi")
	@Override
	public void onScrollChanged(int x, int y) {
	}

	@Override
	public void getCurrentPercent(float percent) {
		// Pull progress below 0.1 is reported as position 0, otherwise as -1.
		if (percent < 0.1)
			onScrollChanged(0, 0);
		else
			onScrollChanged(0, -1);
	}

	/* 订阅菜单 */
	private void submitMenu(final String menuId, final Button button) {
		// The arguments fill the placeholders of submitMenuUrl in this order; all except the OS
		// type are encrypted, and all are URL-encoded.
		RestClient.builder()
			.setUrl(String.format((new UrlConfig().submitMenuUrl),
				URLEncoder.encode(AppUtil.getEncryptedImei(context)),
				URLEncoder.encode(AppUtil.getOsType()),
				URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(context)),
				URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(context))),
				URLEncoder.encode(AppUtil.encrypt(menuId))))
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					try {
						JSONObject jsonObject = new JSONObject(response);
						String submitMyMenu2 = jsonObject.getString("SubmitMyMenu2Result");
						CommonResult commonResult = JSON.parseObject(submitMyMenu2, CommonResult.class);

						// Only on "1" is the button disabled and labelled, the local menu order
						// updated and hasAdded set; errors and failures leave the button
						// clickable.
						if (commonResult.getIsOk().equals("1")) {
							button.setClickable(false);
							button.setSelected(false);
							button.setText("已添加");

							OfflineDBHelper database = new OfflineDBHelper(context);
							database.setMenuLastOrder(menuId);
							hasAdded = true; // 标记已经添加成功
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).builder().get();
	}

	@Override
	public void onDestroy() {
		Logger2.debug("homeWorkPlace frghome", "onDestroy");

		Glide.with(this).pauseRequests();

		// Receivers are unregistered only if they were registered.
		if (refreshReceiver != null) {
			getContext().unregisterReceiver(refreshReceiver);
		}

		if (receiver != null) {
			getActivity().unregisterReceiver(receiver);
		}

		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * 监听ScrollView的纵坐标Y值变化
	 *
	 * @param scrollView
	 */
	private void bindScrollListener(final ScrollView scrollView) {
		scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
			@Override
			public void onScrollChanged() {
				scrollY = scrollView.getScrollY();

				Rect rect = new Rect();
				for (int i = 0; i < viewBeans.size(); i++) {
					ViewBean viewBean = viewBeans.get(i);
					boolean localVisibleRect = viewBean.getView().getLocalVisibleRect(rect);
					if (localVisibleRect) {
						// 可见
						// 由不可见变为可见时，记录进入时间并设置为可见
						if (isMostlyVisible(viewBean.getView()) && !viewBean.isShow()) {
							viewBean.setShow(true);
							viewBean.setInTime(System.currentTimeMillis());
							viewBean.setDismiss(false);
						}
						// On the change from shown to hidden the visible time is closed off in
						// whole seconds.
						if (!(isMostlyVisible(viewBean.getView())) && viewBean.isShow()) {
							viewBean.setShow(false);
							viewBean.setOutTime(System.currentTimeMillis());
							viewBean.setShowTime((viewBean.getOutTime() - viewBean.getInTime()) / 1000);
							viewBean.setDismiss(true);
						}
					}
				}
			}
		});


		// 监听控件的触摸事件
		scrollView.setOnTouchListener(new OnTouchListener() {
			// After the finger lifts, the scroll position is polled every 5 ms and polling goes on
			// only while it still changes; two equal readings stop it.
			private int lastY = 0;
			// Any value works as long as the send and the check in handleMessage use the same one.
			private int touchEventId = -9983761;
			Handler handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					super.handleMessage(msg);
					if (msg.what == touchEventId) {
						int scrollY = scrollView.getScrollY();
						// 位置仍在变化时继续跟踪
						if (lastY != scrollY) {
							lastY = scrollY;
							handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
						}
					}
				}
			};

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// 手指抬起时开始跟踪滚动位置
				if (event.getAction() == MotionEvent.ACTION_UP) {
					handler.sendMessageDelayed(handler.obtainMessage(touchEventId, scrollView), 5);
				}
				return false;
			}
		});

		// Posted so the scroll to the saved position runs after layout.
		scrollView.post(new Runnable() {
			@Override
			public void run() {
				// 滚回之前的位置
				scrollView.scrollTo(0, scrollY);
			}
		});
	}

	private boolean isMostlyVisible(View view) {
		// visible
		Rect rect = new Rect();
		boolean localVisibleRect = view.getLocalVisibleRect(rect);
		return !(localVisibleRect) || rect.height() > (view.getMeasuredHeight() / 2) || !(localVisibleRect);
	}

	/**
	 * 上传首页浏览记录
	 */
	private void uploadViewLog(String jsonArrayStr) {
		// Uploads only when the menu code for HomePageLog contains "1".
		if (!AppPrefs.menuCode(AppContants.MenuKey.HomePageLog.toString()).contains("1")) {
			return;
		}

		RestClient.builder()
			.setUrl(UrlConfig.homePageLogUrl)
			.addParam("AccountId", App.getUid())
			.addParam("Func", "SvcLog-InsHomePageLog")
			.setBody(jsonArrayStr)
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					if (response != null && !response.equals("")) {
						// Any non-empty response clears the upload flag before the result is
						// parsed.
						AppPrefs.setMenuBoolean(AppContants.MenuKey.HomePageLog.toString(), false);
						try {
							String resultField = AppUtil.getResultField(response);

							JSONObject jsonObject = new JSONObject(resultField);
							String isOK = jsonObject.getString("IsOK");
							String msg = jsonObject.getString("Msg");
							if (isOK != null && isOK.equals("1")) {
								// The stored list is cleared whether IsOK is "1" or not; it is
								// kept only when parsing fails or the request errors, so the next
								// onStop sends it again.
								ViewListSPUtils.getInstance(context).remove("viewlist");
							} else {
								Logger2.error(msg);
								ViewListSPUtils.getInstance(context).remove("viewlist");
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				Logger2.error(context.getResources().getString(R.string.server_error));
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
				Logger2.error(context.getResources().getString(R.string.server_error));
			}
		}).builder().post();
	}

	@Override
	public void onStop() {
		super.onStop();
		// onPause runs before onStop, so entries saved there are already in the stored list when
		// this upload reads it.
		uploadSavedViewLog();
	}

	@Override
	public void onPause() {
		super.onPause();
		//界面退出时记录数据
		saveViewList();
	}

	private void uploadSavedViewLog() {
		String viewlist = ViewListSPUtils.getInstance(context).getString("viewlist");
		if (!(viewlist != null && !viewlist.equals(""))) {
			return;
		}
		// The stored list always starts with a comma, so it is dropped before wrapping in
		// brackets, e.g. ",{a},{b}" becomes "[{a},{b}]".
		uploadViewLog("[" + viewlist.substring(1) + "]");
	}

	/**
	 * 界面退出时记录数据
	 */
	public void saveViewList() {
		// First pass stamps an out time on every bean still shown; show time is whole seconds,
		// e.g. in 1000 ms and out 3500 ms gives 2.
		List<ViewBean> viewBeanList = new ArrayList<>();
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				viewBean.setOutTime(System.currentTimeMillis());
				viewBean.setShowTime((viewBean.getOutTime() - viewBean.getInTime()) / 1000);
			}
		}
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				// Beans shown for under one second have a show time of 0 and are not saved, but
				// every shown bean is reset either way.
				if (viewBean.getShowTime() != 0) {
					viewBeanList.add(viewBean);
				}
				viewBean.setDefault();
			}
		}
		if (viewBeanList.size() != 0) {
			// 保存返回首页时的数据
			StringBuffer sb = new StringBuffer();

			// 拼接字符串
			for (int i = 0; i < viewBeanList.size(); i++) {
				if (viewBeanList.get(i).getString() != null && !viewBeanList.get(i).getString().equals("")) {
					sb.append("," + viewBeanList.get(i).getString());
				}
			}

			String viewlist = ViewListSPUtils.getInstance(context).getString("viewlist");
			if (viewlist != null && !viewlist.equals("")) {
				// Both the stored list and sb begin with a comma, so the one on sb is cut to join
				// with a single comma, e.g. ",{a}" plus ",{b}" becomes ",{a},{b}".
				ViewListSPUtils.getInstance(context).putString("viewlist", viewlist + "," + sb.toString().substring(1));
			} else {
				// Stored with its leading comma; uploadSavedViewLog strips it when sending.
				ViewListSPUtils.getInstance(context).putString("viewlist", sb.toString());
			}


		}
	}

	/**
	 * 当前还在就更新进入时间
	 */
	public void refreshInTime() {
		for (int i = 0; i < viewBeans.size(); i++) {
			ViewBean viewBean = viewBeans.get(i);
			if (viewBean.isShow()) {
				viewBean.setInTime(System.currentTimeMillis());
			}
		}
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	//获取语音助手权限
	private void loadSpeakPermission() {
		RestClient.builder()
			.addParam("Func", "AppVoiceAssistantManage-GetVoiceLimit")
			.addParam("EmpNo", AppPrefs.userId(context))
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {

					speakBean = JSON.parseObject(AppUtil.getResultField(response), SpeakBean.class);
					// The icon is shown only when IsOk and HasPermission are both "1"; IsOk "0"
					// shows the message and hides it, and any other value leaves it unchanged.
					if (TextUtils.equals(speakBean.getIsOk(), "1")) {
						if (TextUtils.equals(speakBean.getHasPermission(), "1")) {
							ivSpeakIcon.setVisibility(View.VISIBLE);
						} else {
							ivSpeakIcon.setVisibility(View.GONE);
						}
					} else if (TextUtils.equals(speakBean.getIsOk(), "0")) {
						ToastUtils.show(context, speakBean.getMsg());
						ivSpeakIcon.setVisibility(View.GONE);
					}

				}
			}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
				// An error hides the icon, while a failure leaves its state as it was.
				ivSpeakIcon.setVisibility(View.GONE);
			}
		}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).builder().post();
	}

	@SuppressLint("SimpleDateFormat")
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
	}

	public void flingTo(int position) {
		// The offset is measured once and cached; a value of 0 means not yet measured. E.g.
		// position 800 with offset 200 scrolls by 600.
		if (screenTopOffset == 0) {
			int[] points = new int[2];
			scrollView.getLocationOnScreen(points);
			screenTopOffset = points[1];
		}
		int offset = position - screenTopOffset;

		scrollView.fling(offset);
		scrollView.smoothScrollBy(0, offset);
	}

	@Subscribe
	public void onTitleListEvent(MessageGroup eventType) {
		if (eventType != null) {
			List<PocketManagerMessageBean.ListBeanX> bottomListBeans = eventType.messages;
			// A null or empty list is ignored and the current tabs stay.
			if (!CollectionUtils.isNullOrEmpty(bottomListBeans)) {
				// The list is refilled in place so holders of the tabItems reference see the new
				// tabs.
				appEventHelper.tabItems.clear();
				appEventHelper.tabItems.addAll(bottomListBeans);
				appEventHelper.showTabs(appEventHelper.tabItems, "");
				appEventHelper.viewPager.setCurrentItem(appEventHelper.currentTab);
			}
		}
	}

	@Subscribe
	public void onTitlePageEvent(CountHolder countHolder) {
		if (countHolder != null) {
			appEventHelper.currentTab = countHolder.count;
			appEventHelper.viewPager.setCurrentPage(appEventHelper.currentTab);
			appEventHelper.viewPager.setCurrentItem(appEventHelper.currentTab);
		}
	}

	public void loadCalendar(final View calendar, HomeFirstItem item, String month) {
		// Calendar and currentMonth are always reset to now, whatever month is requested.
		this.calendar.setTimeInMillis(System.currentTimeMillis());
		this.currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

		KeyUrl keyUrl = null;
		if (!TextUtils.isEmpty(item.getPicUrl())) {
			List<KeyUrl> _keyUrl = JSON.parseArray(item.getPicUrl(), KeyUrl.class);
			// Only the first entry of the picUrl array is used as the request URL and result type.
			keyUrl = _keyUrl.get(0);
		}
		final KeyUrl finalKeyUrl = keyUrl;

		WeakHashMap<String, Object> request = new WeakHashMap<>();
		String empNo = App.getInstance().getUserId();
		request.put("EmpNo", empNo);
		request.put("Month", month);
		// Falls back to the default function when the name is null, empty or the literal "NULL".
		if (item.getFuncName() != null && !"".equals(item.getFuncName()) && !"NULL".equals(item.getFuncName())) {
			request.put("Func", item.getFuncName());
		} else {
			request.put("Func", "AppHomePage-GetMyCalendar");
		}
		RestClient.builder()
			.setUrl(keyUrl)
			.setParams(request)
			.setSuccessCallback(new StringCallback() {
				@Override
				public void onSuccess(String response) {
					// Type 0 is used when no key URL was given.
					int type = 0;
					if (finalKeyUrl != null) {
						type = finalKeyUrl.getKey();
					}
					String s1 = AppUtil.getResultFieldWithType(response, type);
					GetMyCalendarBean getMyCalendarBean = JSON.parseObject(s1, GetMyCalendarBean.class);
					if (getMyCalendarBean != null) {
						if ("1".equals(getMyCalendarBean.getIsOK())) {

							// A successful result is cached as raw text and its flag cleared
							// before the calendar is bound.
							AppPrefs.setMenuValue(AppContants.MenuKey.WorkCalander.toString(), s1);
							AppPrefs.setMenuBoolean(AppContants.MenuKey.WorkCalander.toString(), false);

							currentDateColor = getMyCalendarBean.getDatetypeColor();
							// The static color is shared by every instance and updated on each
							// successful load.
							dateTypeColor = getMyCalendarBean.getDatetypeColor();
							bindCalendar2(calendar, getMyCalendarBean);
						} else {
							ToastUtils.show(context, getMyCalendarBean.getMsg());
						}
					}
				}
			}).setFailureCallback(new FailureCallback() {
			@Override
			public void onFailure() {
			}
		}).setErrorCallback(new ErrorCallback() {
			@Override
			public void onError(int code, String msg) {
			}
		}).builder().post();
	}

	private void bindCalendar2(View layout, final GetMyCalendarBean resultBean) {
		calendarPage = layout;
		final List<List<ListBeanX>> weeks = new ArrayList<List<ListBeanX>>();
		List<ListBeanX> week = new ArrayList<GetMyCalendarBean.ListBeanX>();
		for (int index = 0; index < resultBean.getList().size(); index++) {
			week.add(resultBean.getList().get(index));
			if (week.size() == 7) {
				weeks.add(week);
				week = new ArrayList<GetMyCalendarBean.ListBeanX>();
			}
		}
		int selectWeekIndex = 0, selectDayIndex = 0;
		for (int index = 0; index < weeks.size(); index++) {
			for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
				if (resultBean.getDefaultDate().equals(weeks.get(index).get(index1).getWorkDate())) {
					selectWeekIndex = index;
					selectDayIndex = index1;
					weeks.get(index).get(index1).setFlag(true);
					selectedDate = weeks.get(index).get(index1).getWorkDate();
				}
			}
		}

		dateGrid = layout.findViewById(R.id.gv_date);
		choiceAdapter = new PersonMsgAdapter(context,weeks.get(selectWeekIndex).get(selectDayIndex).getList());

		choiceAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(GridViewItemInfo itemInfo, int position) {
				App.getInstance().setOwnerId(((HomeFirstItem) layout.getTag()).getSectionId());
				lastClickedView = layout;
				gridView.inig(itemInfo, context, position,selectedDate);
			}
		});

		if (weeks.get(selectWeekIndex).get(selectDayIndex).getList().size()<=4){
			dateGrid.setNumColumns(weeks.get(selectWeekIndex).get(selectDayIndex).getList().size());
		}else {
			dateGrid.setNumColumns(4);
		}
		dateGrid.setAdapter(choiceAdapter);
		ImageView ivPre = layout.findViewById(R.id.iv_previous);
		ImageView ivNext = layout.findViewById(R.id.iv_next);
		final ViewPager pager = layout.findViewById(R.id.viewpager_date);

		List<View> views = new ArrayList<View>();
		adapters = new CalendarDayAdapter[weeks.size()];
		for (int index = 0; index < weeks.size(); index++) {
			MyGridView gridView = (MyGridView) LayoutInflater.from(context)
					.inflate(R.layout.gridview, pager, false);
			gridView.setNumColumns(7);
			adapters[index] = new CalendarDayAdapter(context, index,weeks.get(index),new CalendarDayAdapter.ItemClickListener() {
                @Override
                public void onItemClick(int week, int day) {
					if (weeks.get(week).get(day).getList().size()<=4){
						dateGrid.setNumColumns(weeks.get(week).get(day).getList().size());
					}else {
						dateGrid.setNumColumns(4);
					}
                    choiceAdapter.setData(weeks.get(week).get(day).getList());
                    choiceAdapter.notifyDataSetChanged();
                    for (int index = 0; index < weeks.size(); index++) {
                        for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
                            weeks.get(index).get(index1).setFlag(false);
                        }
                    }
                    weeks.get(week).get(day).setFlag(true);
                    for (int index = 0; index < adapters.length; index++) {
                        adapters[index].setItems(weeks.get(index));
                        adapters[index].notifyDataSetChanged();
                    }
                    selectedDate = weeks.get(week).get(day).getWorkDate();
                }
            });
			gridView.setAdapter(adapters[index]);
			views.add(gridView);
		}

		pager.setAdapter(new BannerPagerAdapter(views));
		pager.setCurrentItem(selectWeekIndex);

		ivPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int nowIndex = pager.getCurrentItem();
				if (nowIndex > 0) {
					nowIndex = nowIndex - 1;
					pager.setCurrentItem(nowIndex);
				}
			}
		});
		ivPre.setVisibility(View.INVISIBLE);
		ivNext.setImageResource(R.drawable.arrow_orange_down);
		ivNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CalendarPopup popup = new CalendarPopup(
						FrgHome.this.getActivity(), weeks, dateGrid,
						choiceAdapter, pager, FrgHome.this, adapters,currentDateColor,currentMonth);
				popup.setClippingEnabled(false);
				popup.getContentView().measure(0, 0);
				int[] location = new int[2];
				((ShadowLayout) layout.findViewById(R.id.sl)).getLocationOnScreen(location);
				if (popup.getContentView().getMeasuredHeight() + 200 + location[1] - DensityUtils.getScreenHeight(getActivity()) > 0){
					scrollView.smoothScrollBy(0,location[1]+popup.getContentView().getMeasuredHeight()+200-DensityUtils.getScreenHeight(getActivity()));
					// wait until the scroll position stops changing, then show the popup
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean safe = true;
							int nowTop=0;
							do{
								try {
									int nextTop = scrollView.getScrollY();
									if (nowTop == nextTop){
										safe = false;
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
											}
										});
									}
									Thread.sleep(20);
									nowTop = nextTop;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}while (safe);
						}
					}).start();
				}else {
					PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
				}
			}
		});
	}

	public void setSelectedDate(String date) {
		selectedDate = date;
	}

	public void bindWeekPages(List<List<ListBeanX>> weeks, String workDate) {
		int selectWeekIndex = 0, selectDayIndex = 0;

		dateGrid = calendarPage.findViewById(R.id.gv_date);

		choiceAdapter = new PersonMsgAdapter(context,weeks.get(selectWeekIndex).get(selectDayIndex).getList());
		choiceAdapter.setListener(new PersonMsgAdapter.OnMenuClickListener() {
			@Override
			public void onMenuClick(GridViewItemInfo itemInfo, int position) {
				App.getInstance().setOwnerId(((HomeFirstItem) FrgHome.this.calendarPage.getTag()).getSectionId());
				lastClickedView = FrgHome.this.calendarPage;
				gridView.inig(itemInfo, context, position,selectedDate);
			}
		});
		if (weeks.get(selectWeekIndex).get(selectDayIndex).getList().size()<=4){
			dateGrid.setNumColumns(weeks.get(selectWeekIndex).get(selectDayIndex).getList().size());
		}else {
			dateGrid.setNumColumns(4);
		}
		dateGrid.setAdapter(choiceAdapter);
		ImageView ivPre = calendarPage.findViewById(R.id.iv_previous);
		ImageView ivNext = calendarPage.findViewById(R.id.iv_next);
		final ViewPager pager = calendarPage.findViewById(R.id.viewpager_date);
		List<View> views = new ArrayList<View>();
		adapters = new CalendarDayAdapter[weeks.size()];
		for (int index = 0; index < weeks.size(); index++) {
			MyGridView gridView = (MyGridView) LayoutInflater.from(context)
					.inflate(R.layout.gridview, pager, false);
			gridView.setNumColumns(7);
			adapters[index] = new CalendarDayAdapter(context, index,weeks.get(index),new CalendarDayAdapter.ItemClickListener() {
				@Override
				public void onItemClick(int week, int day) {
					if (weeks.get(week).get(day).getList().size()<=4){
						dateGrid.setNumColumns(weeks.get(week).get(day).getList().size());
					}else {
						dateGrid.setNumColumns(4);
					}
					choiceAdapter.setData(weeks.get(week).get(day).getList());
					choiceAdapter.notifyDataSetChanged();
					for (int index = 0; index < weeks.size(); index++) {
						for (int index1 = 0; index1 < weeks.get(index).size(); index1++) {
							weeks.get(index).get(index1).setFlag(false);
						}
					}
					weeks.get(week).get(day).setFlag(true);

					for (int index = 0; index < adapters.length; index++) {
						adapters[index].setItems(weeks.get(index));
						adapters[index].notifyDataSetChanged();
					}
					selectedDate = weeks.get(week).get(day).getWorkDate();
				}
			});
			gridView.setAdapter(adapters[index]);
			views.add(gridView);
		}
		pager.setAdapter(new BannerPagerAdapter(views));
		pager.setCurrentItem(selectWeekIndex);
		int index = 0;
		for (int x = 0; x < weeks.size(); x ++){
			for (int j = 0; j < weeks.get(x).size(); j++){
				if (weeks.get(x).get(j).isFlag()){
					index = x;
				}
			}
		}
		pager.setCurrentItem(index);
		ivPre.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				int nowIndex = pager.getCurrentItem();
				if (nowIndex > 0) {
					nowIndex = nowIndex - 1;
					pager.setCurrentItem(nowIndex);
				}
			}

		});
		ivPre.setVisibility(View.INVISIBLE);
		ivNext.setImageResource(R.drawable.arrow_orange_down);
		ivNext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				final CalendarPopup popup = new CalendarPopup(
						FrgHome.this.getActivity(), weeks, dateGrid, choiceAdapter,pager, FrgHome.this,adapters,currentDateColor,currentMonth );
				popup.setClippingEnabled(false);
				popup.getContentView().measure(0, 0);
				//获取控件在屏幕中的位置
				int[] location = new int[2];
				((ShadowLayout) calendarPage.findViewById(R.id.sl)).getLocationOnScreen(location);
				if (popup.getContentView().getMeasuredHeight() + 200 + location[1] - DensityUtils.getScreenHeight(getActivity()) > 0){
					scrollView.smoothScrollBy(0,location[1]+popup.getContentView().getMeasuredHeight()+200-DensityUtils.getScreenHeight(getActivity()));
					// wait until the scroll position stops changing, then show the popup
					new Thread(new Runnable() {
						@Override
						public void run() {
							boolean safe = true;
							int nowTop=0;
							do{
								try {
									int nextTop = scrollView.getScrollY();
									if (nowTop == nextTop){
										safe = false;
										getActivity().runOnUiThread(new Runnable() {
											@Override
											public void run() {
												PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
											}
										});
									}
									Thread.sleep(20);
									nowTop = nextTop;
								} catch (InterruptedException e) {
									e.printStackTrace();
									break;
								}
							}while (safe);
						}
					}).start();
				}else {
					PopupWindowCompat.showAsDropDown(popup,dateGrid,0,ShadowLayout.h,Gravity.BOTTOM);
				}
			}
		});
	}

	private void jumpPage(String id, String result) {
		switch (id) {
			case "iPortalApp":
				try {
					JSONObject jsonObject = new JSONObject(result);
					String pageId = "";
					String pageTitle = "";

					if (jsonObject.has("id")) {
						pageId = jsonObject.getString("id");
					}
					if (jsonObject.has("value")) {
						pageTitle = jsonObject.getString("value");
					}
					AppLauncher.launch(context, pageId, pageTitle);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byId":
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("id") && !TextUtils.isEmpty(jsonObject.getString("id"))) {
						String id1 = jsonObject.getString("id");
						String data = "";

						if (jsonObject.has("flag")) {
							reportNativeLog(jsonObject.getString("flag"), id1);
						}
						if (jsonObject.has("value")) {
							data = jsonObject.getString("value");
						}
						OfflineDBHelper offline = new OfflineDBHelper(context);
						GridViewItemInfo itemInfo = offline.getMenuItemById(id1);
						gridView.clickStartAty(itemInfo, context, 0, data);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byClass":
				try {
					JSONObject jsonObject = new JSONObject(result);
					if (jsonObject.has("androidClass") && !TextUtils.isEmpty(jsonObject.getString("androidClass"))) {
						Intent intent = new Intent(context, AppUtil.loadClass(jsonObject.getString("androidClass")));
						if (jsonObject.has("value")) {
							intent.putExtra("VALUE", jsonObject.getString("value"));
						}
						startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case "byWebUrl":
				try {
					JSONObject jsonObject = null;
					jsonObject = new JSONObject(result);
					GridViewItemInfo module = new GridViewItemInfo();
					if (jsonObject.has("isNavigation") && !TextUtils.isEmpty(jsonObject.getString("isNavigation"))) {
						Intent intent = new Intent(context, AtyWebViewTBS.class);
						if (jsonObject.has("url")) {
							module.setWebURL(jsonObject.getString("url"));
						}
						if (jsonObject.has("isNavigation")) {
							intent.putExtra("isNavigation", jsonObject.getString("isNavigation"));
						}
						if (jsonObject.has("title")) {
							intent.putExtra("title", jsonObject.getString("title"));
						}
						module.setFlag(1);
						intent.putExtra("itemInfo", module);
						startActivity(intent);
					} else {
						ToastUtils.showMessage(context, "isNavigation关键参数为空");
					}

				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
		}
	}

	private boolean pageOnOpenedSite() {
		String host = pageUrl == null ? null : Uri.parse(pageUrl).getHost();
		return pageUrl == null || (host != null && host.equalsIgnoreCase(Uri.parse(webLinkUrl).getHost()));
	}

	@JavascriptInterface
	public void h5Call(String result) {
		if (!pageOnOpenedSite()) return;
		if (TextUtils.isEmpty(result)) {
			ToastUtils.showToast(context, "请求数据为空");
			return;
		}

		try {
			JSONObject jsonObject = new JSONObject(result);
			if (!jsonObject.has("type") || TextUtils.isEmpty(jsonObject.getString("type")) || !jsonObject.has("funcName") || TextUtils.isEmpty(jsonObject.getString("funcName"))) {
				return;
			}
			String types = jsonObject.getString("type");
			String funcName = jsonObject.getString("funcName");
			String parm = "";
			if (jsonObject.has("parm")) {
				parm = jsonObject.getString("parm");
			}
			switch (types) {
				case "jumpPage":
					jumpPage(funcName, parm);
					break;
				case "getMsg":
					handleH5Query(funcName, parm);
					break;
				case "thirdFuc":
					handleMiniProgramCall(funcName, parm);
					break;
				case "control":
					handleViewCall(funcName, parm);
					break;
			}
		} catch (JSONException e) {
			ToastUtils.showToast(context, "数据解析异常");
		}
	}

    private LinearLayout secondContainer;

    private int selectedIndex2 = -1;

    private void handleH5Query(String q, String json) {
        switch (q) {
            case "getEmpNo":
                JSONObject jsonObj = new JSONObject();
                try {
                    jsonObj.put("key", "YOUR_H5_KEY");
                    jsonObj.put("empNo", App.getInstance().getUserId());
                    jsonObj.put("accountId", App.getUid());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                getActivity().runOnUiThread(() -> {
                    webView.loadUrl("javascript:callH5('" + jsonObj.toString() + "')");
                });
                break;
            case "getDeviceId":
                JSONObject jsonObject2 = new JSONObject();
                try {
                    jsonObject2.put("DeviceId", AppUtil.getImei(context));
                    getActivity().runOnUiThread(() -> {
                        webView.loadUrl("javascript:callH5('" + jsonObject2.toString() + "')");
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }

    }

    private void handleMiniProgramCall(String cmd, String json) {
        JSONObject jsonObject;
        switch (cmd) {
            case "openMiniProgram":
                try {
                    jsonObject = new JSONObject(json);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniprogramType = jsonObject.getString("miniprogramType");
                    launchMiniProgram(programId, path, miniprogramType);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "shareMiniProgram":
                try {
                    jsonObject = new JSONObject(json);
                    String programId = jsonObject.getString("programId");
                    String path = jsonObject.getString("path");
                    String miniprogramType = jsonObject.getString("miniprogramType");
                    String thumbData = jsonObject.getString("thumbData");
                    String title = jsonObject.getString("title");
                    String description = jsonObject.getString("description");
                    String[] args = new String[]{programId, path, miniprogramType, thumbData, title, description};

                    BitmapLoadTask loadTask = new BitmapLoadTask();
                    loadTask.execute(args);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "sharewx":
                try {
                    jsonObject = new JSONObject(json);
                    shareWebPage.setTitle(jsonObject.getString("title"));
                    shareWebPage.setDes(jsonObject.getString("des"));
                    shareWebPage.setIconUrl(jsonObject.getString("iconUrl"));
                    shareWebPage.setLinkUrl(jsonObject.getString("linkUrl"));

                    messageHandler.sendMessage(messageHandler.obtainMessage(3));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void handleViewCall(String cmd, String json) {
        JSONObject jsonObject;
        switch (cmd) {
            case "openCamera":
                try {
                    jsonObject = new JSONObject(json);
                    String typeName = "";
                    float WHRatio = 0.0f;
                    int BorderBgMarLR = 0;
                    if (jsonObject.has("typeName"))
                        typeName = jsonObject.getString("typeName");
                    if (jsonObject.has("WHRatio"))
                        WHRatio = Float.parseFloat(jsonObject.getString("WHRatio"));
                    if (jsonObject.has("BorderBgMarLR"))
                        BorderBgMarLR = Integer.parseInt(jsonObject.getString("BorderBgMarLR"));
                    CardCameraLauncher.launchCardCamera(getActivity(), webView, typeName, WHRatio, BorderBgMarLR);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "openBrowser":
                try {
                    jsonObject = new JSONObject(json);
                    if (jsonObject.has("url") && !TextUtils.isEmpty(jsonObject.getString("url"))) {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(jsonObject.getString("url")));
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "setHeight":
                try {
                    jsonObject = new JSONObject(json);
                    String value = "", type = "";
                    if (jsonObject.has("value"))
                        value = jsonObject.getString("value");
                    value = value.replace("px", "");
                    final String finalValue = value;
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            DisplayMetrics dm = new DisplayMetrics();
                            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
                            int screenHeight = dm.heightPixels;
                            webView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimenUtils.dp2px(context, Integer.valueOf(finalValue))));
                        }
                    });
                    if (jsonObject.has("type"))
                        type = jsonObject.getString("type");
                    if (type.equals("up")) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                int[] location = new int[2];
                                bannerImage.getLocationOnScreen(location);
                                flingTo(location[1]);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
        }
    }

    private void reportNativeLog(String cmd, String messageId) {
        if (cmd != null && !cmd.isEmpty())

            RestClient.builder()
                    .param("AccountId", AppPrefs.uid(context))
                    .param("MenuId", messageId)
                    .param("MenuName", "")
                    .param("CallObject", "Iportal-" + cmd)
                    .param("OsType", "Android")
                    .param("OsVersion", AppUtil.getOsVersion())
                    .param("AppVersion", AppUtil.getAppVersionName(context))
                    .param("Func", "Sincerity-InsCallNativeLog")
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String result) {
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {

                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {

                        }
                    })
                    .build()
                    .execute();
    }

    private void launchMiniProgram(String programId, String path, String miniprogramType) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = programId; // 填小程序原始id
        req.path = path;         // 拉起小程序页面的可带参路径
        if (TextUtils.equals(miniprogramType, "0")) //可选打开 开发版，体验版和正式版
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        else if (TextUtils.equals(miniprogramType, "1"))
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_TEST;
        else req.miniprogramType = WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW;
        api.sendReq(req);
    }

    private void shareMiniProgram(String programId, String path, String miniprogramType, Bitmap bitmap, String title, String description) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
        WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();
        if (TextUtils.equals(miniprogramType, "0")) //可选打开 开发版，体验版和正式版
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;
        else if (TextUtils.equals(miniprogramType, "1"))
            miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_TEST;
        else miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPROGRAM_TYPE_PREVIEW;
        miniProgramObj.userName = programId;     // 小程序原始id
        miniProgramObj.path = path;            // 小程序页面路径
        WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
        msg.title = title;                    // 小程序消息title
        msg.description = description;               // 小程序消息desc
        msg.thumbData = Util.bmpToByteArray(bitmap, true);      // 小程序消息封面图片
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = makeTransactionId("webpage");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
    }

    private String makeTransactionId(String type) {
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public void loadWebPage(String linkUrl) {
        webLinkUrl = linkUrl;
        webView.loadUrlWithToken(linkUrl);
    }

    @Subscribe
    public void onAppEvent(NamePair event) {
        if (event == null)
            return;

        appEventHelper.setSelectedSection(event.value);
        appEventHelper.setSelectedType(event.name);
        appEventHelper.openSettings();
    }

    @Subscribe
    public void scrollToHomeItem(HomeFirstItem homeFirstItem) {
        int[] location = new int[2];
        if (homePageResult != null) {
            selectedIndex2 = homePageResult.getHomeFirstItems().indexOf(homeFirstItem);

            View child = container.getChildAt(selectedIndex2);
            selectedIndex2 = -1;
            child.getLocationOnScreen(location);

            flingTo(location[1]);
        }
    }

    @Override
    public boolean onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        view.loadUrl("about:blank");
        webView.setVisibility(View.INVISIBLE);
        emptyLayout.setVisibility(View.VISIBLE);
        emptyLayout.setBackgroundResource(R.drawable.bg_web_error);
        errorText.setVisibility(View.VISIBLE);
        contentText.setVisibility(View.VISIBLE);
        return false;
    }

    @Subscribe
    public void onRefreshEvent(String action) {
        if (action.equals("com.zentaria.iportal.refreshIconAction")) {
            // 圖標刷新事件在此不做處理
        } else if (action.equals("com.zentaria.iportal.refreshMenuState")) {
            Logger2.debug("homeWorkPlace frghome", "REFRESH_MENU_STATE");
            App.isTestMode = true;
            if (AppPrefs.getMenuBoolean(AppContants.MenuKey.HomePage.toString()))
                requestHomeData(true);
            else if (NetworkUtils.isConnected(context)) {
                bindSectionViews(false);
            } else {
                bindSectionViews(true);
            }

        } else if (action.equals("com.zentaria.iportal.refreshWeatherAction")) {
            Logger2.debug("Weather==", "com.zentaria.iportal.refreshWeatherAction");
            AppPrefs.setMenuBoolean(AppContants.MenuKey.QuickShow.toString(), true);
            homeViewModel.loadWeather(false);
            if (firstItem != null) {
                homeViewModel.loadSalaryWeather(false, firstItem.getLinkUrl(), firstItem.getPicUrl());
            }
        }
    }

    private class InsertHomeLogTask extends AsyncTask<String, Void, CommonResult> {
        @Override
        protected CommonResult doInBackground(String... params) {

            return insertLog(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            onLogResult(result);
        }

        protected CommonResult insertLog(String... param) {
            String sUrl = new UrlConfig().insertHomePageLogUrl;
            String sIMEI = AppUtil.getEncryptedImei(context);
            sIMEI = URLEncoder.encode(sIMEI);

            String sImgCode = AppUtil.getEncryptedAppVersionNumber(context);
            sImgCode = URLEncoder.encode(sImgCode);

            String sUid = AppUtil.encrypt(App.getUid());
            sUid = URLEncoder.encode(sUid);

            String sModule = AppUtil.encrypt(param[0]);
            sModule = URLEncoder.encode(sModule);

            String sAction = AppUtil.encrypt(param[1]);
            sAction = URLEncoder.encode(sAction);
            sUrl = String.format(sUrl, sIMEI, sImgCode, sUid, sModule, sAction);


            return new ResultParser().getCommonResult(sUrl, "InsertHomePageLogResult");
        }

        protected void onLogResult(CommonResult result) {
            // 日誌結果不做處理
        }
    }

    protected class WorkPlaceAdapter extends BaseAdapter {

        List<TaskList> items;

        public WorkPlaceAdapter(List<TaskList> items) {

            this.items = items;
        }


        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            if (view == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                view = inflater.inflate(R.layout.home_work_place_item, viewGroup, false);
                view.setTag(new ViewHolder(view));
            }

            TaskList item = (TaskList) getItem(position);
            ViewHolder holder = (ViewHolder) view.getTag();
            bindItem(item, holder);

            return view;
        }

        private void bindItem(TaskList item, ViewHolder holder) {
            holder.tvTitle.setText(item.getTitle());
            holder.tvCount.setText(item.getValue());
            holder.tvCount.setTag(item);
            //bg图片

            Glide.with(context).asDrawable().load(item.getBgPic()).into(new SimpleTarget<Drawable>() {
                @Override
                public void onResourceReady(Drawable drawable, Transition<? super Drawable> transition) {
                    // 載入完成後不做處理
                }

            });
        }


        class ViewHolder {
            @BindView(R.id.ly)
            LinearLayout ly;
            @BindView(R.id.tv_title)
            TextView tvTitle;
            @BindView(R.id.tv_count)
            TextView tvCount;

            ViewHolder(View itemView) {
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.ly)
            void onClick() {
                TaskList item = (TaskList) tvCount.getTag();
                if (item.getLinkType().equals("M")) {
                    GridViewItemInfo itemInfo = new OfflineDBHelper(context).getMenuItemById(item.getLinkTo());
                    gridView.clickStartAty(itemInfo, context, 0);
                } else {
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    Intent intent = new Intent(context, AtyWebViewTBS.class);
                    itemInfo.setWebURL(item.getLinkTo());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                }
            }
        }
    }

    public class ViewPagerAdapter extends PagerAdapter {
        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

    public class ExecuteFunctionTask extends AsyncTask<String, Integer, CommonResult> {
        View view;

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestResult(params);
        }

        protected void onPostExecute(CommonResult result) {
            showResult(result);
        }

        public ExecuteFunctionTask(View tvWorkNum) {
            this.view = tvWorkNum;
        }

        protected CommonResult requestResult(String[] params) {
            String url = params[0];
            String resultKey = params[1];
            CommonResult info = new CommonResult();
            ResultParser rp = new ResultParser();
            info = rp.getCommonResult(url, resultKey);
            return info;
        }

        protected void showResult(CommonResult result) {
            super.onPostExecute(result);
            if (result == null) {
                AppUtil.showToast(context, context.getResources().getString(R.string.network_error));
            } else {
                if (result.getIsOk().equals("0")) {
                    AwardDialog awardDialog = new AwardDialog(context, result.getMsg(), 0);
                    awardDialog.show();
                    view.setClickable(true);
                } else if (result.getIsOk().equals("1") || result.getIsOk().equals("2")) {
                    AwardDialog awardDialog = new AwardDialog(context, result.getMsg(), 1);
                    awardDialog.show();
                    view.setClickable(true);
                }
            }
        }
    }

    class CountBannerTask extends AsyncTask<String, Void, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            new LogCountdownTimer(10 * 60 * 1000, 1000).start();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return sendCallLog(params);
        }


        protected CommonResult sendCallLog(String... params) {
            CommonResult info = null;

            try {
                String url = new UrlConfig().menuLogUrl;
                String uid = AppPrefs.uid(context);
                uid = URLEncoder.encode(AppUtil.encrypt(uid));
                String cmId = params[0];
                String cmName = "";
                String imei = URLEncoder.encode(AppUtil.getEncryptedImei(context));

                url = String.format(url, uid, cmId, imei, cmName);
                ResultParser parser = new ResultParser();
                String rs = parser.getRawResponse(url);
                Logger2.debugFor(this.getClass(), rs);
            } catch (Exception e) {
                e.printStackTrace();
            }

            return info;
        }


        class LogCountdownTimer extends CountDownTimer {

            public LogCountdownTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debugFor(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                CountBannerTask.this.cancel(false);
            }
        }
    }

	Dialog qrDialog;

;

	private static class BannerBottomHolder implements ItemViewBinder<HomeSecondItem>{
		private MZBannerView bannerView;

		private ImageView bannerImage;
		private TextView titleText;

		public BannerBottomHolder(MZBannerView bannerView){
			this.bannerView = bannerView;
		}

		@Override
		public View createView(Context context) {
			// Inflating against the banner view without attaching keeps the root's layout
			// attributes from the XML.
			View view = LayoutInflater.from(context).inflate(R.layout.banner_bottom_item,bannerView,false);
			bannerImage = (ImageView) view.findViewById(R.id.banner_bottom_image);
			titleText = (TextView) view.findViewById(R.id.tv_title);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
			return view;
		}

		@Override
		public void bindView(Context context, int position, HomeSecondItem item) {
			ImageLoader2.getInstance().displayImage(context,item.getPicUrl(),bannerImage);
			titleText.setText(item.getTitle());
			// The view's current colour and size are passed as the fallback values for the item's
			// colour and font size.
			titleText.setTextColor(AppUtil.parseColor(item.getTitleColor(),titleText.getCurrentTextColor()));
			titleText.setTextSize(AppUtil.parseSizeOrDp(context,item.getAndroidTitleFontSize(),titleText.getTextSize()));
		}
	}

	private class NewsItemClickListener implements View.OnClickListener {
		TextSwitcherItem item;

		public NewsItemClickListener(TextSwitcherItem item) {
			this.item = item;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent();
			// The home log entry is started before navigation and is not waited for.
			new InsertHomeLogTask().execute(new String[]{item.getId(),item.getTitle()});
			GridViewItemInfo info = new GridViewItemInfo();
			info.setFlag(1);
			info.setMenuName("公告");
			info.setWebURL(item.getLinkUrl());
			info.setSectionType(item.getSectionType());
			// When the item has an empty id, its section id is used as the section id instead.
			String sectionId = item.getId().equals("")?item.getSectionId():item.getId();
			info.setSectionId(sectionId );

			// Share settings are copied only when the item carries a share flag; otherwise the
			// info keeps its own defaults.
			if(item.getIsShare() != null){
				info.setShare(item.getIsShare());
				info.setShareType(item.getShareType());
				info.setShareType(item.getShareType());
				info.setShareDes(item.getShareDesc());
				info.setShareIcon(item.getShareIcon());
				info.setShareTitle(item.getShareTitle());
			}
			Class<?> cls = AtyWebViewTBS.class;
			// Link type "N" opens the native activity named by the item's Android class; any other
			// type opens the link in the web view activity.
			if (item.getLinkType().equals("N")) {
				cls = AppUtil.loadClass(item.getAndroidClass());
				intent.setClass(context, cls);
			} else {
				intent.setClass(context, cls);
			}
			intent.putExtra("itemInfo", info);
			context.startActivity(intent);
		}
	}

	private class FoodListAdapter extends RecyclerView.Adapter{

		OrderFoodBean foodList;

		public FoodListAdapter(OrderFoodBean foodList){
			this.foodList=foodList;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createFoodHolder(viewGroup,i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			bindFoodItem((FoodViewHolder) viewHolder,i);
		}

		public FoodViewHolder createFoodHolder(ViewGroup parent, int viewType){
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_food,parent,false);
			FoodViewHolder holder = new FoodViewHolder(root);
			return holder;
		}

		/**
		 * An empty name, price or original price colour falls back to a fixed default; a non-empty
		 * value must be a colour string Color.parseColor accepts, or it throws
		 * IllegalArgumentException.
		 */
		public void bindFoodItem(final FoodViewHolder holder, final int position){
			holder.nameText.setText(""+foodList.getList().get(position).getName());
			if (!"".equals(foodList.getList().get(position).getNamecolor())){
				holder.nameText.setTextColor(Color.parseColor(foodList.getList().get(position).getNamecolor()));
			}else {
				holder.nameText.setTextColor(Color.parseColor("#333333"));//默认黑色
			}
			holder.priceText.setText(""+foodList.getList().get(position).getPrice());
			if (!"".equals(foodList.getList().get(position).getPricecolor())){
				holder.priceText.setTextColor(Color.parseColor(foodList.getList().get(position).getPricecolor()));
				holder.currencyText.setTextColor(Color.parseColor(foodList.getList().get(position).getPricecolor()));
			}else {
				holder.priceText.setTextColor(Color.parseColor("#fa2c2c"));
				holder.currencyText.setTextColor(Color.parseColor("#fa2c2c"));
			}
			// The original price text is set only when a value is present, and is prefixed with
			// the currency.
			if (!"".equals(foodList.getList().get(position).getOriginalprice())){
				holder.originalPriceText.setText(foodList.getList().get(position).getCurrency()+foodList.getList().get(position).getOriginalprice());
			}
			if (!"".equals(foodList.getList().get(position).getOriginalpricecolor())){
				holder.originalPriceText.setTextColor(Color.parseColor(foodList.getList().get(position).getOriginalpricecolor()));
				holder.originalCurrencyText.setTextColor(Color.parseColor(foodList.getList().get(position).getOriginalpricecolor()));
			}else {
				holder.originalPriceText.setTextColor(Color.parseColor("#000000"));
				holder.originalCurrencyText.setTextColor(Color.parseColor("#000000"));
			}
			holder.currencyText.setText(""+foodList.getList().get(position).getCurrency());
			holder.originalCurrencyText.setText(""+foodList.getList().get(position).getCurrency());
			// The strike-through flag is ORed in so the paint flags already set on the view are
			// kept.
			holder.originalPriceText.setPaintFlags(holder.originalPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			holder.originalCurrencyText.setPaintFlags(holder.originalCurrencyText.getPaintFlags()| Paint.STRIKE_THRU_TEXT_FLAG);
			Glide.with(context).load(foodList.getList().get(position).getImg()).into(holder.picImage);
			// The listener captures the position at bind time, and the link is read from the list
			// when the item is clicked.
			holder.itemLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					GridViewItemInfo info = new GridViewItemInfo();
					info.setWebURL(foodList.getList().get(position).getLink());
					startActivity(new Intent(context,AtyWebViewTBS.class).putExtra("itemInfo",info));
				}
			});
		}

		@Override
		public int getItemCount() {
			// A null bean or a null list both count as zero items.
			return foodList == null || foodList.getList()==null?0:foodList.getList().size();
		}

		class FoodViewHolder extends RecyclerView.ViewHolder{

			ImageView picImage;
			TextView nameText;
			TextView priceText;
			TextView originalPriceText;
			LinearLayout itemLayout;
			TextView currencyText;
			TextView originalCurrencyText;

			public FoodViewHolder(View itemView) {
				super(itemView);
				picImage = (ImageView) itemView.findViewById(R.id.iv_pic);
				nameText = (TextView) itemView.findViewById(R.id.tv_name);
				priceText = (TextView) itemView.findViewById(R.id.tv_price);
				originalPriceText = (TextView) itemView.findViewById(R.id.tv_price_original);
				itemLayout = (LinearLayout) itemView.findViewById(R.id.ll_item);
				currencyText =  (TextView) itemView.findViewById(R.id.tv_currency);
				originalCurrencyText =  (TextView) itemView.findViewById(R.id.tv_currency_original);
			}
		}
	}

	private class AppModuleAdapter extends RecyclerView.Adapter{

		List<AppModuleRollItemBean> cardList;
		public AppModuleAdapter(List<AppModuleRollItemBean> cardList){
			this.cardList=cardList;
		}



		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
			return createCardHolder(viewGroup,i);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, @SuppressLint("RecyclerView") int position) {
			bindCardItem((CardViewHolder) viewHolder,position);
		}

		public CardViewHolder createCardHolder(ViewGroup parent, int viewType){
			View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.frg_home_new_card_item,parent,false);
			CardViewHolder holder = new CardViewHolder(root);
			return holder;
		}

		public void bindCardItem(CardViewHolder holder, @SuppressLint("RecyclerView") final int position){
			// the last entry gets no icon
			if(position < cardList.size() -1){
				holder.iconImage.setVisibility(View.VISIBLE);
				Glide.with(context).load(cardList.get(position).getIcon()).into(holder.iconImage);
				// The menu id is read when the icon is clicked and resolved through the offline
				// database before opening.
				holder.iconImage.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String menuId = cardList.get(position).getMenuId();
						OfflineDBHelper dbHelper = new OfflineDBHelper(context);
						GridViewItemInfo info = dbHelper.getMenuItemById(menuId);
						gridView.clickStartAty(info,context,0);
					}
				});
			} else {
				Glide.with(context).clear(holder.iconImage);
				holder.iconImage.setOnClickListener(null);
			}

		}

		@Override
		public int getItemCount() {
			// Unlike the food list, this adapter expects a non-null card list.
			return cardList.size();
		}

		class CardViewHolder extends RecyclerView.ViewHolder{

			ImageView iconImage;
			public CardViewHolder(View itemView) {
				super(itemView);
				iconImage = (ImageView) itemView.findViewById(R.id.iv_pic);
			}
		}
	}
}
