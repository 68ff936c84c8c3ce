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

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge,
        ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    /**
     * Set once when the fragment is created, in "yyyy-MM" form (four-digit year, two-digit month).
     * It does not advance if the fragment outlives that month.
     */
    public String currentMonth = DateUtils.formatDate(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");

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

    /**
     * Binds a drawable resource id to each page, such as the entries of BANNER_DEFAULTS.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) v.findViewById(R.id.banner_image);
            return v;
        }

        @Override
        public void bindView(Context context, int position, Integer item) {
            // imageView comes from the most recent createView, so bindView must follow createView
            // on the same holder.
            imageView.setImageResource(item);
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
        public void destroyItem(ViewGroup container, int position, Object object) {
            if (container != null) {
                container.removeView(views.get(position));
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A view must have no parent before it is added here, or addView throws. The view
            // itself is returned as the page key, which isViewFromObject matches by identity.
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public int getCount() {
            // A null list counts as zero pages.
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * POSITION_NONE makes ViewPager drop and re-create every page on notifyDataSetChanged, so
         * a changed views list is shown in full.
         */
        @Override
        public int getItemPosition(Object object) {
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
    private PersonMsgAdapter choiceAdapter;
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
    public View currentDateColor;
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
    private boolean eyeOpenState = false;
    private int selectedIndex = -1;
    private boolean loading = false;
    private boolean autoRefresh = true;
    /**
     * A Handler built without a Looper binds to the thread that constructs the fragment, so
     * messages are handled there. They update views, so that thread has to be the main thread.
     */
    private Handler handler = new Handler() {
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
                                        requestHumanProductionList(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
                                                selectedSubBuffer.toString().substring(0, selectedSubBuffer.length() - 1), true);
                                        // break leaves only the cached-item loop. Each pushed
                                        // entry sends at most one request, but every matching
                                        // entry in the array sends its own.
                                        break;
                                    }
                                    // With no sub class choices, the request carries the parent
                                    // string and an empty sub class string.
                                    requestHumanProductionList(optionIdBuffer.toString().substring(0, optionIdBuffer.length() - 1),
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
                    microDialog.setListener(new MicroDialog.AddMicroDialogListener() {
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
}
