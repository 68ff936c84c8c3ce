/*
 * Displays one month's salary breakdown, chosen from a list passed in the launching intent, lets
 * the user step between neighbouring months, and loads an optional banner ad. showDefault reads
 * the month list and the starting index. initData renders one month into the list view through
 * SalaryAdapter, and a scroll listener moves two watermark overlays along with the content.
 * Stepping to a month whose Is_Confirm flag is set first opens SalaryPwdLoginActivity, and
 * onActivityResult then moves the shared month index and renders that month. AdLoadTask fetches
 * the banner off the main thread and stores it in bean, and tapping the banner opens its link in a
 * web view.
 */
package com.zentaria.iportal.salary;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfoChild;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsMonth;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ViewCache;
import com.zentaria.iportal.view.DialogOnlyShowContentNew;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class SalaryDetailsNew2 extends AtyBase {
    private Context context;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.bt_up_month)
    Button bt_up_month;
    @BindView(R.id.bt_next_month)
    Button bt_next_month;
    @BindView(R.id.tv_show_month)
    TextView tv_show_month;
    @BindView(R.id.ly_01)
    LinearLayout ly_01;
    @BindView(R.id.tv_tips)
    TextView tv_tips;
    @BindView(R.id.listview)
    ListView listview;
    @BindView(R.id.water_view1)
    WatermarkView water_view1;
    @BindView(R.id.water_view2)
    WatermarkView water_view2;
    @BindView(R.id.tv_show_msg)
    TextView tv_show_msg;
    /**
     * Toast text shown when a step would go past either end of the month list; read from the
     * launching bundle.
     */
    private String msgTip;
    /**
     * Index into list of the month on screen; onClick moves it by one, and onActivityResult
     * completes a step that needed sign-in.
     */
    private int month = 0;
    /**
     * Size of list, cached once in showDefault; onClick picks its bounds from this value.
     */
    private int length = 0;
    private List<SalaryIdpbgDetailsMonth> list;
    private SalaryIdpbgDetailsMonth salaryIdpbgDetailsMonth;
    private GridViewItemInfo itemInfo;
    private ImageView img_close;
    private RelativeLayout rl_close;
    private ImageView img_pic;
    private DisplayImageOptions options;
    /**
     * Banner data read by the rl_close click; showAd replaces it only after a load whose isOk is
     * "1".
     */
    private SuspendBean bean = new SuspendBean();
    /**
     * Optional tip text from the intent; a non-empty value opens SalaryTipsDialog when the screen
     * starts.
     */
    private String mTips = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.salary_idpbg_info_new);
        // Binding must come before initView and showDefault, because both write to bound views
        // such as title, the list and the month label.
        ButterKnife.bind(this);
        context = this;
        app = App.getInstance();
        app.addActivity(this);
        initView();
        showDefault();

        // FLAG_SECURE keeps this window's content out of screenshots and screen recordings.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        // These options are used only when showAd loads the banner image, so building them before
        // initDataMore starts the task is enough; empty or failing image URLs show the default
        // background instead.
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.life_default_bg)
                .showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)

                .displayer(new FadeInBitmapDisplayer(300)).build();
        initDataMore();
    }

    private void initView() {
        title.setText("");
        // These banner views are looked up by hand rather than bound; passing this as their click
        // listener is what lets the img_close and rl_close cases in onClick fire.
        img_close = (ImageView) findViewById(R.id.img_close);
        img_pic = (ImageView) findViewById(R.id.img_pic);
        rl_close = (RelativeLayout) findViewById(R.id.rl_close);
        rl_close.setOnClickListener(this);
        img_close.setOnClickListener(this);
        mTips = getIntent().getStringExtra("tips");
        if (mTips != null && !"".equals(mTips)) {
            new SalaryTipsDialog(mContext, mTips).show();
        }
    }

    private void showDefault() {
        Intent intent = getIntent();
        // Expects the intent to carry a "salary_bundle" bundle and a "mouth" int index; the month
        // list is the first element of the "salary_list" parcelable array.
        Bundle bundle = intent.getBundleExtra("salary_bundle");
        msgTip = bundle.getString("");
        month = getIntent().getExtras().getInt("mouth");
        list = (List) bundle.getParcelableArrayList("salary_list").get(0);
        length = list.size();
        // An empty list renders nothing and only shows a toast; otherwise month must be a valid
        // index, for example 0..2 when three months arrive.
        if (length != 0) {
            salaryIdpbgDetailsMonth = list.get(month);
            initData(salaryIdpbgDetailsMonth);
        } else {
            ToastUtils.showToast(context, "您在A事业群还未领到薪资");
        }
    }

    /**
     * Renders one month: its description, stage label and a new adapter over its items. The month
     * buttons are unclickable while the adapter and scroll listener are replaced, and are made
     * clickable again at the end.
     */
    private void initData(final SalaryIdpbgDetailsMonth salaryIdpbgDetailsMonth) {
        bt_up_month.setClickable(false);
        bt_next_month.setClickable(false);
        tv_tips.setText(salaryIdpbgDetailsMonth.getSalaryDesc());
        tv_show_month.setText(salaryIdpbgDetailsMonth.getSalaryStage());
        SalaryAdapter adapter = new SalaryAdapter(context, salaryIdpbgDetailsMonth.getItem_List());
        listview.setAdapter(adapter);

        // Moves the watermark views along with the list's scroll offset
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {
            // Height and top of each row position, recorded when that row was first visible; keyed
            // by adapter position.
            private SparseArray childMetrics = new SparseArray<>(0);
            private int firstVisible = 0;

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                firstVisible = firstVisibleItem;
                View firstChild = view.getChildAt(0);
                if (firstChild != null) {
                    ChildMetrics m = (ChildMetrics) childMetrics.get(firstVisibleItem);
                    if (m == null) {
                        m = new ChildMetrics();
                    }
                    m.height = firstChild.getHeight();
                    m.top = firstChild.getTop();

                    childMetrics.append(firstVisibleItem, m);
                    // Example: rows 0 and 1 were seen at 100px each, and row 2 is now first
                    // visible with top -30. scrollY is then 100 + 100 + 30 = 230, and both
                    // watermarks move up by 230px.
                    final int scrollY = computeScrollY();
                    water_view1.setTranslationY(-scrollY);
                    water_view2.setTranslationY(-scrollY);
                }
            }

            private int computeScrollY() {
                int t = 0;
                // Estimates the content offset as the summed heights of all earlier rows plus how
                // far the first visible row is scrolled past the top; a row that was never
                // recorded counts as zero height.
                for (int i = 0; i < firstVisible; i++) {
                    ChildMetrics tmp = (ChildMetrics) childMetrics.get(i);
                    if (tmp != null) t += tmp.height;
                }
                ChildMetrics m = (ChildMetrics) childMetrics.get(firstVisible);
                if (m == null) m = new ChildMetrics();
                return t - m.top;
            }

            class ChildMetrics {
                int height = 0;
                int top = 0;
            }
        });
        bt_up_month.setClickable(true);
        bt_next_month.setClickable(true);
    }

    @Override
    @OnClick({R.id.btn_back, R.id.bt_up_month, R.id.tv_show_month, R.id.bt_next_month, R.id.tv_tips, R.id.tv_show_msg})
    public void onClick(View v) {
        switch (v.getId()) {
            // Moves to index month + 1. The upper bound depends on the list size: with two entries
            // index 1 is the last, with three index 2 is the last, and a single entry always shows
            // msgTip.
            case R.id.bt_up_month:
                if (length == 1) {
                    ToastUtils.showToast(context, msgTip);
                } else if (length == 2) {
                    if (month == 1) {
                        ToastUtils.showToast(context, msgTip);
                    } else {
                        // month is raised only to test the target entry. A non-empty Is_Confirm
                        // restores it and leaves the move to the sign-in result; otherwise the
                        // entry is rendered at once. Example: three months, month 0, entry 1
                        // flagged: month goes to 1, then back to 0, and SalaryPwdLoginActivity
                        // opens for entry 1.
                        month = month + 1;
                        if (!list.get(month).getIs_Confirm().equals("")) {
                            month = month - 1;
                            goToManualSign();
                        } else {
                            initData(list.get(month));
                        }
                    }
                } else if (length == 3) {
                    if (month == 2) {
                        ToastUtils.showToast(context, msgTip);
                    } else {
                        month = month + 1;
                        if (!list.get(month).getIs_Confirm().equals("")) {
                            month = month - 1;
                            goToManualSign();
                        } else {
                            initData(list.get(month));
                        }
                    }
                }
                break;
            // Mirrors bt_up_month in the direction of index 0, and uses request code 12 instead of
            // 10 when the target entry needs sign-in.
            case R.id.bt_next_month:
                if (length == 1) {
                    ToastUtils.showToast(context, msgTip);
                } else if (length == 2) {
                    if (month == 0) {
                        ToastUtils.showToast(context, msgTip);
                    } else {
                        month = month - 1;
                        if (!list.get(month).getIs_Confirm().equals("")) {
                            month = month + 1;
                            goToManualSignNext();
                        } else {
                            initData(list.get(month));
                        }
                    }
                } else if (length == 3) {
                    if (month == 0) {
                        ToastUtils.showToast(context, msgTip);
                    } else {
                        month = month - 1;
                        if (!list.get(month).getIs_Confirm().equals("")) {
                            month = month + 1;
                            goToManualSignNext();
                        } else {
                            initData(list.get(month));
                        }
                    }
                }
                break;
            case R.id.btn_back:
                onBackPressed();
                finish();
                break;
            // Hides the banner on this screen only; bean stays as loaded.
            case R.id.img_close:
                rl_close.setVisibility(View.GONE);
                break;
            case R.id.rl_close:
                // Opens the banner link in AtyWebView02 only when the loaded ad supplied a URL;
                // the ad name is passed as the menu name.
                if (!TextUtils.isEmpty(bean.getaDUrl())) {
                    Intent intent = new Intent(this, AtyWebView02.class);
                    GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                    gridViewItemInfo.setFlag(1);
                    gridViewItemInfo.setMenuName(bean.getName());
                    gridViewItemInfo.setWebURL(bean.getaDUrl());

                    intent.putExtra("itemInfo", gridViewItemInfo);
                    startActivity(intent);
                }
                break;

        }
    }

    /**
     * Starts sign-in for the entry at month + 1 while month still points at the entry on screen;
     * request code 10 tells onActivityResult to step forward.
     */
    private void goToManualSign() {
        String salaryStage = list.get(month + 1).getSalaryStage();
        Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
        intent.putExtra("FLAG", "");
        intent.putExtra("", salaryStage);
        startActivityForResult(intent, 10);
    }

    /**
     * Same as goToManualSign for the entry at month - 1; request code 12 makes onActivityResult
     * step back.
     */
    private void goToManualSignNext() {
        String salaryStage = list.get(month - 1).getSalaryStage();
        Intent intent = new Intent(context, SalaryPwdLoginActivity.class);
        intent.putExtra("FLAG", "");
        intent.putExtra("", salaryStage);
        startActivityForResult(intent, 12);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 11 carries a CommonResult. isOk "1" completes the pending step and "0"
        // shows its message; any other result leaves month unchanged.
        switch (requestCode) {
            case 10:
                if (resultCode == 11) {
                    CommonResult commonResult = (CommonResult) data.getSerializableExtra("CommonResult");
                    if (commonResult.getIsOk().equals("1")) {
                        month = month + 1;
                        // Clearing Is_Confirm lets a later visit to this entry render without
                        // asking for sign-in again.
                        list.get(month).setIs_Confirm("");
                        initData(list.get(month));
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(SalaryDetailsNew2.this, commonResult.getMsg());
                    }
                }
                break;
            case 12:
                if (resultCode == 11) {
                    CommonResult commonResult = (CommonResult) data.getSerializableExtra("CommonResult");
                    if (commonResult.getIsOk().equals("1")) {
                        month = month - 1;
                        list.get(month).setIs_Confirm("");
                        initData(list.get(month));
                    } else if (commonResult.getIsOk().equals("0")) {
                        ToastUtils.showToast(SalaryDetailsNew2.this, commonResult.getMsg());
                    }
                }
                break;
        }
    }

    /**
     * Supplies one row per salary item of the month; getCount treats a null item list as empty.
     */
    private class SalaryAdapter extends BaseAdapter {
        private final Context context;
        private final List<SalaryIdpbgDetailsInfo> items;

        public SalaryAdapter(Context context, List<SalaryIdpbgDetailsInfo> items) {
            this.context = context;
            this.items = items;
        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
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
            // Rows are recycled, so every branch below resets visibility, colour, underline and
            // click listener instead of relying on the inflated defaults.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.salary_idpbg_info_item_new, null);
            }
            final RelativeLayout ly_01 = (RelativeLayout) ViewCache.findViewCached(convertView, R.id.ly_01);
            final TextView tv_title = (TextView) ViewCache.findViewCached(convertView, R.id.tv_title);
            final TextView tv_value = (TextView) ViewCache.findViewCached(convertView, R.id.tv_value);
            final FrameLayout fl_water_mark1 = (FrameLayout) ViewCache.findViewCached(convertView, R.id.fl_water_mark1);
            final TextView tv_water_mark1 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_water_mark1);
            final TextView tv_water_mark2 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_water_mark2);
            final LinearLayout ly_02 = (LinearLayout) ViewCache.findViewCached(convertView, R.id.ly_02);
            final TextView item_name = (TextView) ViewCache.findViewCached(convertView, R.id.item_name);
            final FrameLayout fl_water_mark2 = (FrameLayout) ViewCache.findViewCached(convertView, R.id.fl_water_mark2);
            final TextView tv_water_mark3 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_water_mark3);
            final TextView tv_water_mark4 = (TextView) ViewCache.findViewCached(convertView, R.id.tv_water_mark4);
            final TextView item_value = (TextView) ViewCache.findViewCached(convertView, R.id.item_value);
            ViewCache.findViewCached(convertView, R.id.view_long_line);
            final SalaryIdpbgDetailsInfo info = items.get(position);

            // isImportant "0" uses the ly_01 row layout and "1" uses ly_02. When needWaterMark is
            // "1", the watermark texts are the current user id and name.
            if (info.getIsImportant().equals("0")) {
                ly_01.setVisibility(View.VISIBLE);
                ly_02.setVisibility(View.GONE);
                tv_title.setText(info.getItemName());
                tv_value.setText(info.getItemValue());
                if (info.getNeedWaterMark().equals("1")) {
                    fl_water_mark1.setVisibility(View.VISIBLE);
                    tv_water_mark1.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                    tv_water_mark2.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                } else if (info.getNeedWaterMark().equals("0")) {
                    fl_water_mark1.setVisibility(View.GONE);
                }
                // Items without children get plain black text and an empty click listener. The
                // empty listener replaces any detail listener a recycled row still carries.
                if (info.getSalaryDetailsInfoChildList() == null || info.getSalaryDetailsInfoChildList().size() == 0) {
                    tv_value.setTextColor(getResources().getColor(R.color.black));
                    tv_value.getPaint().setFlags(0);
                    tv_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    bindChildDetails(tv_value, info.getSalaryDetailsInfoChildList());
                }
            } else if (info.getIsImportant().equals("1")) {
                ly_01.setVisibility(View.GONE);
                ly_02.setVisibility(View.VISIBLE);
                item_name.setText(info.getItemName());
                item_value.setText(info.getItemValue());

                if (info.getNeedWaterMark().equals("1")) {
                    tv_water_mark3.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                    tv_water_mark4.setText(App.getInstance().getUserId() + " " + App.getInstance().getUserName());
                } else if (info.getNeedWaterMark().equals("0")) {
                    tv_water_mark3.setText("");
                    tv_water_mark4.setText("");
                }
                if (info.getSalaryDetailsInfoChildList() == null || info.getSalaryDetailsInfoChildList().size() == 0) {
                    item_value.setTextColor(getResources().getColor(R.color.black));
                    item_value.getPaint().setFlags(0);
                    item_value.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                        }
                    });
                } else {
                    bindChildDetails(item_value, info.getSalaryDetailsInfoChildList());
                }
            }
            return convertView;
        }

        // Shows the value as an underlined link that opens the child details dialog
        private void bindChildDetails(TextView tv, final List<SalaryIdpbgDetailsInfoChild> children) {
            tv.setTextColor(getResources().getColor(R.color.blue));
            tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The child list is captured when the row is bound, so a recycled row opens the list
            // of the item it was last bound to.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (children != null) {
                        List infoChild = children;
                        new DialogOnlyShowContentNew(context, infoChild).show();
                    }
                }
            });
        }
    }

    /**
     * Fetches the banner description on a background thread and applies it on the main thread; the
     * single parameter is the request URL.
     */
    class AdLoadTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] objects) {
            // Runs off the main thread; an empty URL yields null, which showAd ignores.
            return loadSuspendBean((String[]) objects);
        }

        @Override
        protected void onCancelled(Object o) {
            onLoadCancelled((SuspendBean) o);
        }

        @Override
        protected void onPostExecute(Object o) {
            // Runs on the main thread, so showAd may change views.
            showAd((SuspendBean) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected SuspendBean loadSuspendBean(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            ResultParser resultParser = new ResultParser();
            return resultParser.parseMoreList3(url);
        }

        protected void showAd(SuspendBean result) {
            super.onPostExecute(result);
            // Only a result with isOk "1" replaces bean. If it has an image URL, rl_close becomes
            // visible and the picture loads into img_pic with options; otherwise the banner is
            // hidden.
            if (result == null || !TextUtils.equals(result.getIsOk(), "1")) {
                return;
            }

            bean = result;
            if (!TextUtils.isEmpty(bean.getaDImg())) {
                rl_close.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(bean.getaDImg(), img_pic, options);
            } else {
                rl_close.setVisibility(View.GONE);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onLoadCancelled(SuspendBean o) {

        }
    }

    /**
     * Builds the banner request by filling the ix pattern from UrlConfig with four URL-encoded
     * values from AppUtil and ParamEncoder. The task starts only when getNetworkstate returns
     * true; otherwise NetworkErrorDialog is shown. Any exception while building the URL is
     * printed, and the banner is not loaded.
     */
    private void initDataMore() {
        try {
            UrlConfig uc = new UrlConfig();
            String actionUrl = uc.ix;

            String url = String.format(
                    actionUrl,
                    URLEncoder.encode(AppUtil
                            .getEncryptedImei(this)),
                    URLEncoder.encode(AppUtil
                            .getEncryptedAppVersionNumber(this)),
                    URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),
                    URLEncoder.encode(ParamEncoder.encode(""))
            );
            if (getNetworkstate())
                new AdLoadTask().execute(new String[]{url});
            else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
