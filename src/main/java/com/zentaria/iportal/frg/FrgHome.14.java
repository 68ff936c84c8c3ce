package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.GridServiceMenuAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyHitGoldenEgg;
import com.zentaria.iportal.aty.AtyHitGoldenEggForSir;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DrawTypeResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.TextSwitcherItem;
import com.zentaria.iportal.bean.WeatherBean;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.microclass.aty.AtyMicroClassDetail;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MarqueeTextView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundAngleImageView;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.SignInDialog;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.OnScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks,
                                                PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    /**
     * Index 0 is Sunday, matching Calendar.DAY_OF_WEEK minus 1.
     */
    private final String[] weekDayNames = new String[]{"日", "一", "二", "三", "四", "五", "六"};
    Context context;
    Unbinder unbinder;
    private String sectionId;
    private AtyGridView gridView;
    private TextView signInButton, signInHintText;
    private ImageView calendarIcon;
    // 无数据 错误布局
    private LinearLayout llMenuError;
    TextView titleView;
    RoundRectLayout roundRectLayout;
    private WeatherResult weatherResult;
    private RelativeLayout signInLayout;
    Dialog dialog;
    List<RecyclerView> recyclerViews;
    private HomeViewModel homeViewModel;
    private int gridSectionMode=1;
    public HomeFirstItem firstItem2;

    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        private ImageView imageView;

        /**
         * bindView uses the image view found here, so createView must run first on the same
         * holder.
         */
        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(com.zentaria.iportalandroidspeed.R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(com.zentaria.iportalandroidspeed.R.id.banner_image);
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
            View view = LayoutInflater.from(context).inflate(com.zentaria.iportalandroidspeed.R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(com.zentaria.iportalandroidspeed.R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail detail) {
            // The picture is loaded from the banner's URL rather than a bundled resource.
            ImageLoader2.getInstance().load(context, detail.getPicUrl(), imageView);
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
        RestClient.Builder builder = RestClient.builder().url("http://api.example/APIFurnace/API/N");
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
        RestClient.Builder builder = RestClient.builder().url("http://api.example/APIFurnace/API/N");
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

    private class ItemClickListener implements View.OnClickListener {
        String s;
        Button button;

        public ItemClickListener(String s, Button button) {
            this.s = s;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            // Without a user id the menu opens directly from the offline DB; otherwise the choice
            // goes to submitMenu.
            if (App.getInstance().getUserId().isEmpty()) {
                GridViewItemInfo itemInfo = new OfflineDBHelper(FrgHome.this.context).getMenuItemById(s);
                gridView.clickStartAty(itemInfo, context, 0);
            } else {
                submitMenu(s, button);
            }
        }
    }

    private class FirstItemClickListener implements View.OnClickListener {
        private HomeFirstItem menu;
        private String menuId;


        public FirstItemClickListener(HomeFirstItem menuItem, String menuKeyId) {
            this.menu = menuItem;
            this.menuId = menuKeyId;
        }

        @Override
        public void onClick(View v) {
            // The menu opens at position 0 with an empty key.
            GridViewItemInfo itemInfo = new OfflineDBHelper(FrgHome.this.context).getMenuItemById(menuId);
            gridView.inig(itemInfo, context, 0, "");
        }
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
                InputStream in = imageUrl.openStream();
                bitmap = BitmapFactory.decodeStream(in);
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
}
