/*
 * Shows one user's overtime records for a single chosen day, within a six-day window that ends on
 * the day the screen opened, together with an advertising banner and an optional floating menu
 * button. onCreate wires the views, then initData builds the overtime and banner request URLs for
 * the shown date and starts OvertimeTask and BannerTask, while initDataMore starts SuspendLoadTask
 * for the floating button. The day buttons and the date picker move newCalendar, compare it with
 * newCalendar1 and newCalendar2 through calendarToInt, and call initData again. The tag (1 or 2)
 * on both day buttons records whether an overtime request is in flight. Banner taps go through
 * clickImgAD using the bannerDetail stored by BannerTask, and floating-button taps go through
 * toClass using the bean, showType and list stored by SuspendLoadTask.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.BannerListResult;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.OvertimeWorkingInfo;
import com.zentaria.iportal.bean.OvetimeWorkingDetials;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.AwardDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * 加班记录查询
 */
public class AtyOvertimeWorkingRecords extends AtyBase
{
    /**
     * Shown while OvertimeTask runs, in place of the record list; hidden again in every branch of
     * showOvertime.
     */
    private ProgressBar refresh_listview_progressbar;
    /**
     * The g1..g3 and pre_g1..pre_g3 labels receive the six hour totals from a successful overtime
     * response, each with an "H" suffix; the no-message label shows either the empty-list text or
     * a server message.
     */
    private TextView tv_show_date, tv_overtime_g1, tv_overtime_g2, tv_overtime_g3, title, tv_overtime_pre_g1, tv_overtime_pre_g2, tv_overtime_pre_g3, tv_overtime_working_show_nomessage;
    /**
     * Both day buttons carry an Integer tag: 1 means no overtime request is running and a tap is
     * accepted, 2 means a request is running and taps are ignored.
     */
    private Button bt_next_day, bt_up_day, btn_back;
    private MyListView lv_overtime_working_records_query;
    /**
     * Overtime request URL for the currently shown date, rebuilt on every initData call.
     */
    private String url;
    private ResultParser jsonAccount;
    /**
     * Written by fetchOvertime on the AsyncTask worker thread and then handed to showOvertime on
     * the UI thread.
     */
    private OvertimeWorkingInfo overtimeWorkingInfo;
    /**
     * newCalendar is the date on screen, newCalendar1 the earliest date allowed (set in onCreate
     * to five days before the opening day) and newCalendar2 the latest (the moment the activity
     * was created). The allowed range is therefore six calendar days, inclusive.
     */
    private Calendar newCalendar = Calendar.getInstance(), newCalendar1 = Calendar.getInstance(), newCalendar2 = Calendar.getInstance();
    /**
     * Rows for the SimpleAdapter, one map per overtime detail; replaced with a new list on each
     * successful response.
     */
    private ArrayList<HashMap<String, Object>> mData;
    private static final int FAILED = 0;
    private static final int SUCCESS = 1;
    private TextView tv_water_mark1, tv_water_mark2, tv_water_mark3, tv_water_mark4;

    /**
     * Helper whose inig method is used to open an app menu item from a type-3 banner; its initData
     * is overridden with an empty body.
     */
    private AtyGridView atyGridView;

    private GifImageView img_ad_gif;

    /**
     * First banner of the latest successful banner response; clickImgAD reads it, so it is set
     * only after BannerTask returns isOk "1".
     */
    private BannerDetail bannerDetail;
    /**
     * Image options for Universal Image Loader, built in initData and reused by showSuspend to
     * load the floating button icon.
     */
    private DisplayImageOptions options;
    /**
     * Menu item passed in by the launching intent; its menu ID is sent with the banner,
     * banner-click and floating-menu requests.
     */
    private GridViewItemInfo itemInfo;

    // 弹出菜单列表
    private ImageView img_suspend;
    private TextView tv_name_suspend;
    /**
     * Set to true only when the floating-menu response says it should be shown; toClass does
     * nothing while it is false.
     */
    private boolean isShow = false;
    /**
     * Either "TabList" (show a popup of list) or "ToInfo" (open bean's link directly); any other
     * value makes toClass do nothing.
     */
    private String showType = "";
    /**
     * Popup menu entries; replaced only when a response carries a non-empty list, so an empty list
     * keeps the previous entries.
     */
    private List<SuspendMenuBean> list;

    // 悬浮按钮
    private SuspendBean bean = new SuspendBean();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_overtime_working_records);
        // The launching intent must carry a GridViewItemInfo under the key "itemInfo", because
        // initData and initDataMore read its menu ID.
        this.itemInfo = (GridViewItemInfo)this.getIntent().getSerializableExtra("itemInfo");
        this.app = App.getInstance();
        // Registers this screen with the application so finishAllActivities can close it;
        // onBackPressed removes it again.
        this.app.addActivity(this);
        // Only the helper methods of AtyGridView are needed here, so its initData hook is left
        // empty.
        this.atyGridView = new AtyGridView()
        {

            @Override
            protected void initData()
            {

            }
        };
        // Views must be bound before initData, which writes to the date label and the day-button
        // tags.
        this.initView();
        this.initData();
        // The lower bound is computed from the opening date. The first initData call only reads
        // newCalendar, so computing the bound after that call does not affect it.
        this.newCalendar1 = DateUtils.subtractDays(this.newCalendar, 5);

        // 开启防屏幕录制功能
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // Runs after initData so that options is already built when the floating icon is loaded.
        this.initDataMore();
    }

    /**
     * Fetches the records and the banner for newCalendar and resets the empty-state text. It is
     * called on creation, after each accepted day change and after a valid picker selection, so
     * the banner is fetched again on every date change.
     */
    private void initData()
    {
        // Hides any message left from a previous date before the new request starts.
        this.tv_overtime_working_show_nomessage.setVisibility(View.GONE);
        // The same slash-separated string is both shown and sent, so the server receives exactly
        // the date the user sees.
        String dateTimeStr = DateUtils.formatMillisWithPattern(this.newCalendar.getTimeInMillis(), "yyyy/MM/dd");
        this.tv_show_date.setText(dateTimeStr);
        UrlConfig urlConfig = new UrlConfig();

        try
        {
            // Each parameter is first encoded by ParamEncoder and then URL-escaped, so the request
            // carries values that are safe for the query string.
            String userId = ParamEncoder.encode(this.getSysUserID());
            String date = ParamEncoder.encode(dateTimeStr);
            String devtype = "1";
            String img = AppUtil.getEncryptedImei(this);
            url = String.format(urlConfig.overtimeRecordsUrl, URLEncoder.encode(userId),
                    URLEncoder.encode(date), devtype, URLEncoder.encode(img));
        }
        catch (Exception e1)
        {
            // If encoding fails, url keeps the value it had before (null on the first call), and
            // OvertimeTask is still started with it.
            e1.printStackTrace();
        }

        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        this.getResources().getDrawable(R.drawable.banner_default)).showImageForEmptyUri(R.drawable.banner1)
                .showImageOnFail(R.drawable.banner1)
                .resetViewBeforeLoading(true)
                // 加载缓存策略
                .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        UrlConfig urlConfig1 = new UrlConfig();
        // Banner request for the menu item this screen was opened from, using the encrypted user
        // ID and device identifier.
        String url1 = String.format(urlConfig1.bannerUrl, URLEncoder.encode(AppUtil.encrypt(app.getUserId())), URLEncoder.encode(AppUtil.getEncryptedImei(this)), itemInfo.getMenuID());
        // Without a network neither request starts, the list keeps its current state and the
        // day buttons are freed.
        if (this.getNetworkstate())
        {
            new OvertimeTask().execute(url);
            // 广告位功能
            new BannerTask().execute(url1);
        }
        else
        {
            // Both tags are set back to 1 because the day-button handlers set them to 2 before
            // calling this method, and no task will run to reset them.
            this.bt_up_day.setTag(1);
            this.bt_next_day.setTag(1);
            new NetworkErrorDialog(this).show();

        }

    }

    /**
     * Binds views, attaches this activity as the click listener, fills the four watermark labels,
     * and puts both day buttons in the idle state (tag 1).
     */
    private void initView()
    {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);

        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        this.btn_back = (Button) this.findViewById(R.id.btn_back);
        this.btn_back.setOnClickListener(this);

        this.bt_up_day = (Button) this.findViewById(R.id.bt_up_day_leaverecords);
        this.bt_up_day.setOnClickListener(this);

        this.bt_next_day = (Button) this.findViewById(R.id.bt_next_day_leaverecords);
        this.bt_next_day.setOnClickListener(this);

        this.title = (TextView) this.findViewById(skin.support.R.id.title);
        this.title.setText("加班记录");

        this.tv_show_date = (TextView) this.findViewById(R.id.tv_show_date);
        this.tv_show_date.setOnClickListener(this);

        this.tv_overtime_g1 = (TextView) this.findViewById(R.id.tv_overtime_g1);
        this.tv_overtime_g2 = (TextView) this.findViewById(R.id.tv_overtime_g2);
        this.tv_overtime_g3 = (TextView) this.findViewById(R.id.tv_overtime_g3);
        this.tv_overtime_pre_g1 = (TextView) this.findViewById(R.id.tv_overtime_pre_g1);
        this.tv_overtime_pre_g2 = (TextView) this.findViewById(R.id.tv_overtime_pre_g2);
        this.tv_overtime_pre_g3 = (TextView) this.findViewById(R.id.tv_overtime_pre_g3);
        this.tv_overtime_working_show_nomessage = (TextView) this.findViewById(R.id.tv_overtime_working_show_nomessage);

        this.tv_water_mark1 = (TextView) findViewById(R.id.tv_water_mark1);
        this.tv_water_mark2 = (TextView) findViewById(R.id.tv_water_mark2);
        this.tv_water_mark3 = (TextView) findViewById(R.id.tv_water_mark3);
        this.tv_water_mark4 = (TextView) findViewById(R.id.tv_water_mark4);

        this.img_ad_gif = (GifImageView) findViewById(R.id.img_ad_gif);

        this.lv_overtime_working_records_query = (MyListView) this.findViewById(R.id.lv_overtime_working_records_query);

        this.refresh_listview_progressbar = (ProgressBar) findViewById(R.id.refresh_overtime_working_progressbar);
        this.refresh_listview_progressbar.setVisibility(View.GONE);

        // The watermark text is the user ID followed by the user name, repeated on four labels.
        String watermarkString = app.getUserId() + " " + app.getUserName();
        this.tv_water_mark1.setText(watermarkString);
        this.tv_water_mark2.setText(watermarkString);
        this.tv_water_mark3.setText(watermarkString);
        this.tv_water_mark4.setText(watermarkString);

        this.bt_up_day.setTag(1);
        this.bt_next_day.setTag(1);
    }

    @Override
    public void onClick(View view)
    {
        switch (view.getId())
        {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.tv_show_date:
                DatePickerDialog datePickerDialog = new DatePickerDialog(this);
                datePickerDialog
                        .setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener()
                        {
                            @Override
                            public void onDateSelected(int year, int month,
                                                       int day)
                            {
                                // Rebuilds the chosen date as a year/month/day string and parses
                                // it back into a Calendar, so the range checks below use the same
                                // calendarToInt form as the day buttons.
                                String tempdate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                                Calendar temp = Calendar.getInstance();
                                temp = newCalendar;
                                newCalendar = DateUtils.parseSlashDate(tempdate);
                                // A date outside newCalendar1 to newCalendar2 restores the
                                // previous date (kept in temp) and shows a toast; only a date
                                // inside the range triggers a reload.
                                if (calendarToInt(newCalendar) < calendarToInt(newCalendar1))
                                {
                                    newCalendar = temp;
                                    AppUtil.showToast(AtyOvertimeWorkingRecords.this, "只能查询近6天资讯！");
                                }
                                else if (calendarToInt(newCalendar) > calendarToInt(newCalendar2))
                                {
                                    newCalendar = temp;
                                    AppUtil.showToast(AtyOvertimeWorkingRecords.this, "您还查看不到以后的资讯！");
                                }
                                else
                                {
                                    AtyOvertimeWorkingRecords.this.initData();
                                }

                            }
                        });
                datePickerDialog.show();
                break;
            case R.id.bt_next_day_leaverecords:
                // Accepted only when idle. The date is moved forward first and then moved back if
                // it passes newCalendar2, so the shown date never goes beyond the opening day.
                if (this.bt_next_day.getTag().equals(1))
                {
                    this.newCalendar = DateUtils.addDays(this.newCalendar, 1);
                    if (calendarToInt(this.newCalendar) > calendarToInt(this.newCalendar2))
                    {
                        this.newCalendar = DateUtils.subtractDays(this.newCalendar, 1);
                        AppUtil.showToast(this, "您还查看不到以后的资讯！");
                        return;
                    }
                    // Tags switch to 2 before the load starts, which blocks further taps until
                    // showOvertime or the timeout sets them back to 1.
                    this.bt_up_day.setTag(2);
                    this.bt_next_day.setTag(2);
                    this.initData();
                }

                break;
            case R.id.bt_up_day_leaverecords:
                // Mirror of the next-day case: step back one day, and undo the step with a toast
                // if the result falls before newCalendar1.
                if (this.bt_up_day.getTag().equals(1))
                {
                    this.newCalendar = DateUtils.subtractDays(this.newCalendar, 1);
                    if (calendarToInt(this.newCalendar) < calendarToInt(this.newCalendar1))
                    {
                        this.newCalendar = DateUtils.addDays(this.newCalendar, 1);
                        AppUtil.showToast(this, "只能查询近6天资讯！");
                        return;
                    }
                    this.bt_up_day.setTag(2);
                    this.bt_next_day.setTag(2);
                    this.initData();
                }

                break;
            // Both the GIF view and an "img_ad" view route to the same banner handler, but only
            // img_ad_gif has its click listener set in this class, in showBanners.
            case R.id.img_ad_gif:
                // 广告位事件
                clickImgAD();
                break;
            case R.id.img_ad:
                // 广告位事件
                clickImgAD();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.tv_name_suspend:
                toClass();
                break;
        }
    }

    /**
     * Turns a Calendar into a yyyyMMdd integer so that two dates can be compared with plain
     * integer comparison. Calendar.MONTH starts at 0, so one is added, and the month and day are
     * zero-padded to two digits. For example, month index 2 and day 5 give the suffix "0305", and
     * month index 10 and day 12 give "1112". Both are appended to the four-digit year, which keeps
     * the ordering numeric.
     */
    private int calendarToInt(Calendar calendarValue)
    {
        String calendarString;
        // Only the month needs a different padding branch; the day padding is written inline in
        // both branches.
        if (calendarValue.get(Calendar.MONTH) + 1 < 10)
        {
            calendarString = Integer.toString(calendarValue.get(Calendar.YEAR))
                    + "0" + Integer.toString(calendarValue.get(Calendar.MONTH) + 1)
                    + (calendarValue.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + Integer.toString(calendarValue.get(Calendar.DAY_OF_MONTH)) : Integer.toString(calendarValue.get(Calendar.DAY_OF_MONTH)));
        }
        else
        {
            calendarString = Integer.toString(calendarValue.get(Calendar.YEAR))
                    + Integer.toString(calendarValue.get(Calendar.MONTH) + 1)
                    + (calendarValue.get(Calendar.DAY_OF_MONTH) < 10 ? "0" + Integer.toString(calendarValue.get(Calendar.DAY_OF_MONTH)) : Integer.toString(calendarValue.get(Calendar.DAY_OF_MONTH)));
        }
        int i = Integer.parseInt(calendarString);

        return i;
    }

    /**
     * Loads the banner list on a worker thread and shows the first banner image on the UI thread.
     */
    protected class BannerTask extends AsyncTask<String, Object, Object>
    {
        @Override
        protected Object doInBackground(String... params)
        {
            return fetchBanners(params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showBanners((BannerListResult) result);
        }

        /**
         * Parses the response at urls[0] under the result key "GetAdvertistInfoResult"; a null
         * return is treated by showBanners as a server error.
         */
        protected BannerListResult fetchBanners(String... urls)
        {

            ResultParser resultParser = new ResultParser();

            return resultParser.getBannerListByKey(urls[0],
                    "GetAdvertistInfoResult");

        }

        protected void showBanners(BannerListResult bannerResult)
        {
            // AsyncTask's own onPostExecute does nothing, so this call only keeps the base
            // behaviour.
            super.onPostExecute(bannerResult);

            // The banner is hidden first, so it stays hidden unless this response has isOk "1".
            img_ad_gif.setVisibility(View.GONE);
            if (bannerResult != null)
            {
                // Result codes: "0" and "2" toast the server message, "1" shows the first banner,
                // "5" opens the logout dialog. Any other code leaves the banner hidden without a
                // message.
                if (bannerResult.getIsOk().equals("0"))
                {
                    ToastUtils.show(AtyOvertimeWorkingRecords.this,
                            bannerResult.getMsg());

                }
                else if (bannerResult.getIsOk().equals("1"))
                {
                    // Only the first list entry is used; its picture URL is loaded by Glide into
                    // the GIF view.
                    Glide.with(AtyOvertimeWorkingRecords.this)
                            .load(bannerResult.getList().get(0).getPicUrl())
                            .into(img_ad_gif);
                    img_ad_gif.setVisibility(View.VISIBLE);
                    // The click listener is attached only once a banner exists, which is what
                    // keeps bannerDetail set when clickImgAD runs from this view.
                    img_ad_gif.setOnClickListener(AtyOvertimeWorkingRecords.this);
                    bannerDetail = bannerResult.getList().get(0);
                }
                else if (bannerResult.getIsOk().equals("2"))
                {
                    ToastUtils.show(AtyOvertimeWorkingRecords.this,
                            bannerResult.getMsg());
                }
                else if (bannerResult.getIsOk().equals("5"))
                {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyOvertimeWorkingRecords.this, bannerResult.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            // Confirming the logout dialog closes every activity registered with
                            // the application.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    });
                    logoutDialog.show();
                }

            }
            else
            {
                ToastUtils.show(AtyOvertimeWorkingRecords.this, AtyOvertimeWorkingRecords.this
                        .getResources().getString(R.string.server_error));
            }
        }
    }

    /**
     * Acts on bannerDetail: it first reports the click when the banner is counted, and then
     * branches on its type. Type 1 is display only, type 2 opens the link in the in-app web view,
     * and type 3 opens an app function, either a local menu item or a server call, chosen by
     * isJumpin.
     */
    private void clickImgAD()
    {
        // 点击一次，统计广告点击数
        if (bannerDetail.getIsCount().equals("1"))
        {
            // 添加点击量
            new CommitTask().execute(bannerDetail.getId());

        }
        // 下面开始根据类型进行判断
        if (bannerDetail.getType().equals("1"))
        {
            // Type 1 makes the banner view unclickable, so later taps on it no longer reach this
            // method.
            img_ad_gif.setClickable(false);
            // 类型为1的时候该广告位不能点击
        }
        else if (bannerDetail.getType().equals("2"))
        {
            // 类型为2的时候该广告位可以点击，点进详情界面
            Intent intent = null;
            // Type 2 opens the banner link as an announcement page in AtyWebView, with flag 1 and
            // a fixed title.
            img_ad_gif.setClickable(true);
            intent = new Intent(this, AtyWebView.class);
            GridViewItemInfo itemInfo = new GridViewItemInfo();
            itemInfo.setFlag(1);
            itemInfo.setMenuName("公告详情");
            itemInfo.setWebURL(bannerDetail.getLinkUrl());
            // 启动WebView类作为公告详情
            intent = new Intent(AtyOvertimeWorkingRecords.this,
                    AtyWebView.class);
            intent.putExtra("itemInfo", itemInfo);
            startActivity(intent);

        }
        else if (bannerDetail.getType().equals("3"))
        {
            // 是应用程序
            if (bannerDetail.getIsJumpin().equals("1"))
            {
                // 设置图片可以点击
                img_ad_gif.setClickable(true);
                // For in-app jumps, the link URL is used as a menu ID to look up the menu item in
                // the offline database, and that item is then opened by atyGridView together with
                // the banner key.
                String linkUrl = bannerDetail.getLinkUrl();
                String key = bannerDetail.getKey();
                OfflineDBHelper dbHelper = new OfflineDBHelper(this);

                GridViewItemInfo itemInfo = dbHelper.getMenuItemById(linkUrl);

                atyGridView.inig(itemInfo, this, 0, key);

            }
            else if (bannerDetail.getIsJumpin().equals("0"))
            {
                // When isJumpin is "0", the banner names a server function and its result key,
                // which ResultTask calls and then reports in an AwardDialog.
                new ResultTask().execute(bannerDetail.getFunctionName(),
                        bannerDetail.getFunReturnName());
            }
        }

    }

    /**
     * Calls the server function named in args[0], parses the result under args[1] on a worker
     * thread, and shows the outcome on the UI thread.
     */
    class ResultTask extends AsyncTask<String, Object, Object>
    {
        @Override
        protected Object doInBackground(String... params)
        {
            return fetchResult(params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showResult((CommonResult) result);
        }

        protected CommonResult fetchResult(String... args)
        {
            CommonResult commonResult = new CommonResult();
            ResultParser parser = new ResultParser();

            // A null return means the call or the parse failed, and showResult shows the network
            // error text for it.
            return parser.getCommonResult(args[0], args[1]);
        }

        protected void showResult(CommonResult result)
        {
            super.onPostExecute(result);

            // isOk "0" opens the AwardDialog in mode 0, and "1" or "2" in mode 1. Both re-enable
            // the banner view, while a null result only shows a toast.
            if (result == null)
            {
                AppUtil.showToast(AtyOvertimeWorkingRecords.this,
                        AtyOvertimeWorkingRecords.this.getResources().getString(R.string.network_error));
            }
            else if (result.getIsOk().equals("0"))
            {
                new AwardDialog(AtyOvertimeWorkingRecords.this,
                        result.getMsg(), 0).show();
                img_ad_gif.setClickable(true);

            }
            else if (result.getIsOk().equals("1") || result.getIsOk().equals("2"))
            {
                new AwardDialog(AtyOvertimeWorkingRecords.this,
                        result.getMsg(), 1).show();
                img_ad_gif.setClickable(true);
            }
        }
    }

    /**
     * Reports one banner click to the server. A ten-minute CountDownTimer started before the
     * request runs cancels the task if it has not finished by then.
     */
    class CommitTask extends AsyncTask<String, Object, Object>
    {
        CommitTimer ct;

        @Override
        protected Object doInBackground(String... params)
        {
            return requestCommit(params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            // The timer is stopped once the request returns, so its onFinish does not fire later.
            ct.cancel();
        }

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // The duration is 10 * 60 * 1000 = 600000 ms, which is ten minutes, with a tick every
            // 1000 ms.
            ct = new CommitTimer(10 * 60 * 1000, 1000);
            ct.start();
        }

        /**
         * Builds the click URL from the encrypted stored user ID, the banner ID in args[0], the
         * encrypted device identifier and this screen's menu ID. The response is only logged, and
         * any exception is printed, so the method returns null in every case.
         */
        protected CommonResult requestCommit(String... args)
        {
            try
            {
                String userId = com.zentaria.iportal.app.AppPrefs.userId(AtyOvertimeWorkingRecords.this);
                String userId_encrypted = AppUtil.encrypt(userId);
                UrlConfig config = new UrlConfig();
                String url = String.format(config.bannerClickUrl, URLEncoder.encode(userId_encrypted), args[0], URLEncoder.encode(AppUtil.getEncryptedImei(AtyOvertimeWorkingRecords.this)), itemInfo.getMenuID());
                String response = new ResultParser().requestServer(url);
                Logger2.debug(getClass(), response);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Logs the remaining seconds on each tick and, when the time runs out, cancels the
         * enclosing task.
         */
        class CommitTimer extends CountDownTimer
        {
            public CommitTimer(long millisInFuture, long countDownInterval)
            {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish()
            {
                // cancel(false) does not interrupt the request that is running; it only makes
                // AsyncTask skip onPostExecute once the request returns.
                CommitTask.this.cancel(false);
            }
        }
    }

    @SuppressLint("NewApi")
    private void toClass()
    {

        if (this.isShow)
        {
            if (this.showType.equals("TabList"))
            {

                // An empty or missing list shows no popup.
                if (list != null && list.size() > 0)
                {
                    SuspendMenuPopup commonPopupMenu = new SuspendMenuPopup(AtyOvertimeWorkingRecords.this);
                    commonPopupMenu.bindProvider(new SuspendMenuPopup.MenuProvider()
                    {
                        @Override
                        public List<SuspendMenuBean> getMenus()
                        {
                            return list;
                        }

                        @Override
                        public void onMenuClick(int position)
                        {

                        }
                    });
                    if (img_suspend.getVisibility() == View.VISIBLE)
                    {
                        commonPopupMenu.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    }
                    else if (tv_name_suspend.getVisibility() == View.VISIBLE)
                    {
                        commonPopupMenu.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }

                }

            }
            else if (this.showType.equals("ToInfo"))
            {
                // Link type "W" opens bean's link URL in AtyWebView under bean's name. Link type
                // "N" starts the activity class given by bean, if there is one, and passes the
                // menu ID in a GridViewItemInfo.
                if (bean.getLinkType().equals("W"))
                {
                    Intent intent = new Intent(this, AtyWebView.class);

                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);

                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());

                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                }
                else if (bean.getLinkType().equals("N"))
                {
                    if (bean.getAndroidClassName() != null)
                    {
                        // 这里 获取 Activity的class ，动态启动一个 Activity
                        Intent intent = new Intent(this, bean.getAndroidClassName());

                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuID(bean.getMenuId());

                        intent.putExtra("itemInfo", itemInfo);

                        startActivity(intent);
                    }
                }
            }

        }

    }

    /**
     * Fetches the overtime totals and details for the shown date. It hides the list and shows the
     * progress bar while running, and guards the request with a ten-minute timer.
     */
    private class OvertimeTask extends AsyncTask<String, Object, Object>
    {
        OvertimeTimer timer;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            lv_overtime_working_records_query.setVisibility(View.GONE);
            refresh_listview_progressbar.setVisibility(View.VISIBLE);
            // 10 * 60 * 1000 = 600000 ms, ticking every second; onFinish cancels the task and
            // frees the day buttons.
            timer = new OvertimeTimer(10 * 60 * 1000, 1000);
            timer.start();

        }

        @Override
        protected Object doInBackground(String... params)
        {
            return fetchOvertime(params);
        }

        @Override
        protected void onPostExecute(Object result)
        {
            showOvertime((OvertimeWorkingInfo) result);
        }

        @Override
        protected void onCancelled(Object result)
        {
            // After a timeout cancel, AsyncTask calls onCancelled with whatever doInBackground
            // returned, and this passes that result to showOvertime, so a late response is still
            // shown.
            handleCancelled((OvertimeWorkingInfo) result);
        }

        /**
         * Parses the response at args[0] and also stores it in the shared fields jsonAccount and
         * overtimeWorkingInfo.
         */
        protected OvertimeWorkingInfo fetchOvertime(String... args)
        {
            jsonAccount = new ResultParser();
            overtimeWorkingInfo = jsonAccount
                    .parseOvertimeWorking(args[0]);
            return overtimeWorkingInfo;
        }

        /**
         * Renders one response and, at the end, sets both day buttons back to idle in every
         * branch. isOk "1" fills the six totals and either the list or the no-records text, "5"
         * shows the message and the logout dialog, any other code shows the server message, and a
         * null result shows the server error text.
         */
        protected void showOvertime(OvertimeWorkingInfo OvertimeWorkingInfo)
        {
            // Stops the timeout. When the timer has already finished (the cancelled path),
            // stopping it again has no effect.
            timer.cancel();
            if (OvertimeWorkingInfo != null)
            {
                if (OvertimeWorkingInfo.getIsOk().equals("1"))
                {

                    // Each total is shown as the raw server value with "H" appended, so a value of
                    // 8 is shown as "8H".
                    tv_overtime_g1.setText(OvertimeWorkingInfo.getG1() + "H");
                    tv_overtime_g2.setText(OvertimeWorkingInfo.getG2() + "H");
                    tv_overtime_g3.setText(OvertimeWorkingInfo.getG3() + "H");
                    tv_overtime_pre_g1.setText(OvertimeWorkingInfo
                            .getPre_g1() + "H");
                    tv_overtime_pre_g2.setText(OvertimeWorkingInfo
                            .getPre_g2() + "H");
                    tv_overtime_pre_g3.setText(OvertimeWorkingInfo
                            .getPre_g3() + "H");
                    AtyOvertimeWorkingRecords.this.mData = new ArrayList<HashMap<String, Object>>();
                    List<OvetimeWorkingDetials> itemList = OvertimeWorkingInfo
                            .getOvetimeWorkingDetials();
                    // A null or empty detail list is treated the same way: the list stays hidden
                    // and the no-overtime text is shown.
                    if (itemList != null && itemList.size() > 0)
                    {
                        int orderCount = itemList.size();

                        for (int i = 0; i < orderCount; i++)
                        {
                            // Each row maps six keys to strings. The reason is trimmed, the hours
                            // get "H" appended and the type is wrapped in parentheses, so a type T
                            // is shown as "(T)".
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("END_TIME", itemList.get(i).getEnd_time());
                            map.put("OT_HOURS", itemList.get(i).getHours() + "H");
                            map.put("OT_REASON", itemList.get(i).getReason()
                                    .trim());
                            map.put("OT_STATUS", itemList.get(i).getStatus());
                            map.put("OT_TYPE", "(" + itemList.get(i).getType()
                                    + ")");
                            map.put("START_TIME", itemList.get(i)
                                    .getStart_time());
                            mData.add(map);
                        }

                        // The key array and the view ID array are matched by position, so END_TIME
                        // goes to the end-time view, OT_HOURS to the hours view, and so on;
                        // reordering one array without the other would put the values in the wrong
                        // views.
                        SimpleAdapter adapter = new SimpleAdapter(
                                AtyOvertimeWorkingRecords.this,
                                mData,
                                R.layout.aty_overtime_working_records_item,
                                new String[]{"END_TIME", "OT_HOURS",
                                        "OT_REASON", "OT_STATUS", "OT_TYPE",
                                        "START_TIME",}, new int[]{
                                        R.id.tv_overtime_working_confirm_endtime,
                                        R.id.tv_overtime_working_confirm_hours,
                                        R.id.tv_overtime_working_reason,
                                        R.id.tv_overtime_working_statue,
                                        R.id.tv_overtime_working_type,
                                        R.id.tv_overtime_working_confirm_starttime});

                        lv_overtime_working_records_query.setAdapter(adapter);
                        refresh_listview_progressbar.setVisibility(View.GONE);
                        lv_overtime_working_records_query
                                .setVisibility(View.VISIBLE);
                    }
                    else
                    {
                        refresh_listview_progressbar.setVisibility(View.GONE);
                        lv_overtime_working_records_query.setVisibility(View.GONE);
                        tv_overtime_working_show_nomessage.setText(AtyOvertimeWorkingRecords.this.getString(R.string.no_overtime_working_message));
                        tv_overtime_working_show_nomessage
                                .setVisibility(View.VISIBLE);
                    }

                }
                else if (OvertimeWorkingInfo.getIsOk().equals("5"))
                {
                    // With code "5", the list stays hidden from onPreExecute, and the server
                    // message is shown both on the screen and in the logout dialog.
                    refresh_listview_progressbar.setVisibility(View.GONE);
                    tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
                    tv_overtime_working_show_nomessage.setText(OvertimeWorkingInfo.getMsg());
                    LogoutDialog logoutDialog = new LogoutDialog(AtyOvertimeWorkingRecords.this, OvertimeWorkingInfo.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener()
                    {
                        @Override
                        public void onConfirm()
                        {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel()
                        {
                        }
                    });
                    logoutDialog.show();
                }
                else
                {
                    refresh_listview_progressbar.setVisibility(View.GONE);
                    lv_overtime_working_records_query.setVisibility(View.GONE);
                    tv_overtime_working_show_nomessage
                            .setVisibility(View.VISIBLE);
                    tv_overtime_working_show_nomessage
                            .setText(OvertimeWorkingInfo.getMsg());
                }

            }
            else
            {
                refresh_listview_progressbar.setVisibility(View.GONE);
                lv_overtime_working_records_query.setVisibility(View.GONE);
                tv_overtime_working_show_nomessage.setVisibility(View.VISIBLE);
                tv_overtime_working_show_nomessage.setText(AtyOvertimeWorkingRecords.this
                        .getString(R.string.server_error));
            }
            // Reached on every outcome, which makes this the normal place where the day buttons
            // are unlocked after a request.
            bt_up_day.setTag(1);
            bt_next_day.setTag(1);

        }

        /**
         * Shows a result that arrived after the task was cancelled in the same way as a normal
         * result.
         */
        protected void handleCancelled(OvertimeWorkingInfo OvertimeWorkingInfo)
        {
            this.showOvertime(OvertimeWorkingInfo);
        }

        class OvertimeTimer extends CountDownTimer
        {
            public OvertimeTimer(long millisInFuture, long countDownInterval)
            {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished)
            {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish()
            {
                // cancel(false) lets the running request finish; its result then arrives through
                // onCancelled and is still shown. The tags are reset here so the user can change
                // the date without waiting for it.
                OvertimeTask.this.cancel(false);
                bt_up_day.setTag(1);
                bt_next_day.setTag(1);
            }
        }
    }

    // 悬浮按钮
    private void initDataMore()
    {
        // Builds the floating-menu request from the encrypted device identifier, the encrypted app
        // version, the encrypted uid and the encoded menu ID. Without a network it shows the error
        // dialog, so an offline start shows this dialog in addition to the one from initData.
        try
        {
            String url = new UrlConfig().suspendMenuUrl;
            url = String.format(url, URLEncoder.encode(AppUtil.getEncryptedImei(this)), URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(this)), URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())), URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            if (getNetworkstate())
            {
                new SuspendLoadTask().execute(url);
            }
            else
            {
                new NetworkErrorDialog(this).show();
            }
        }
        catch (Exception e)
        {
            // Any failure while building the URL is printed, and no floating-menu request is
            // started.
            e.printStackTrace();
        }
    }

    /**
     * 加载悬浮框
     */
    class SuspendLoadTask extends AsyncTask<String, Object, SuspendBean>
    {
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();

        }
        @Override
        protected SuspendBean doInBackground(String... params)
        {
            return fetchSuspend(params);
        }
        @Override
        protected void onPostExecute(SuspendBean suspendBean)

        {
            showSuspend(suspendBean);
        }
        @Override
        protected void onCancelled()
        {
            super.onCancelled();
        }
        @Override
        protected void onCancelled(SuspendBean result)
        {
            handleCancelled(result);

        }
        /**
         * params[0] is the request URL; an empty URL returns null without a request, and
         * showSuspend then leaves the floating button as it was.
         */
        protected SuspendBean fetchSuspend(String... params)
        {
            String respMsg = params[0];
            if (TextUtils.isEmpty(respMsg))
            {
                return null;
            }
            ResultParser resultParser = new ResultParser();
            return resultParser.parseMoreList3(respMsg);
        }
        protected void showSuspend(SuspendBean suspendBeanResult)
        {
            super.onPostExecute(suspendBeanResult);
            // Only a response with isOk "1" replaces bean; any other response keeps the previous
            // bean and flags.
            if (suspendBeanResult != null && TextUtils.equals(suspendBeanResult.getIsOk(), "1"))
            {
                bean = suspendBeanResult;
                // isShow and showType are set only when the response says "Y", so a later "N"
                // response does not turn off a button that was shown earlier.
                if (suspendBeanResult.getIsShow().equals("Y"))
                {
                    showType = suspendBeanResult.getShowType();

                    isShow = true;
                    // An icon name takes precedence: the image view is shown and loaded through
                    // Universal Image Loader with options. Without an icon, the name label is made
                    // visible, but only if a name is present.
                    if (!TextUtils.isEmpty(suspendBeanResult.getIconName()))
                    {
                        img_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(suspendBeanResult.getName());

                        ImageLoader.getInstance().displayImage(suspendBeanResult.getIconName(), img_suspend, options);
                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        // Sets a 25-pixel right margin on the view's existing layout params
                        // object.
                        params.rightMargin = 25;
                    }
                    else if (!TextUtils.isEmpty(suspendBeanResult.getName()))
                    {

                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(suspendBeanResult.getName());

                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        params.rightMargin = 25;

                    }

                    if (suspendBeanResult.getList() != null && suspendBeanResult.getList().size() > 0)
                    {
                        // Stored only when non-empty, so toClass keeps using the previous entries
                        // after an empty response.
                        list = suspendBeanResult.getList();
                    }

                }
            }
        }
        protected void handleCancelled(SuspendBean result)
        {

        }

    }

    @Override
    public void onBackPressed()
    {
        // Unregisters the activity from the application list it was added to in onCreate.
        super.onBackPressed();
        this.app.removeActivity(this);
    }

    @Override
    public void onmygc()
    {

    }
}
