/*
 * Hosts three fragments declared in the layout (decree, help and record) behind a tab row, showing
 * one at a time. It can also show a floating icon or label whose behaviour comes from a server
 * response. onCreate reads the GridViewItemInfo extra, builds image options and calls
 * initDataMore, which starts LoadSuspendTask. That task's result sets bean, showType, isShow and
 * list, which toClass reads when the floating entry is tapped. Decree and help fetch their data
 * only the first time they are selected, tracked by tags on their tab layouts; record fetches
 * again on every selection.
 */
package com.zentaria.iportal.heart.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyHeart extends AtyBase implements View.OnClickListener {

    private Button btn_back;
    private TextView title;

    private LinearLayout ly_decree;
    private LinearLayout ly_help;
    private LinearLayout ly_record;

    private TextView tv_decree;
    private TextView tv_help;
    private TextView tv_record;

    private Fragment fragment_decree;
    private Fragment fragment_help;
    private Fragment fragment_record;

    private View view_decree;
    private View view_help;
    private View view_record;

    private TextView tv_name_suspend;
    private ImageView img_suspend;

    /**
     * Only LoadSuspendTask.showSuspend sets these. Until it succeeds, isShow is false and toClass
     * does nothing. bean starts as an empty SuspendBean, so it is never null.
     */
    private boolean isShow = false;
    private String showType = "";
    private SuspendBean bean = new SuspendBean();

    /**
     * Built in onCreate before initDataMore runs, because showSuspend passes it to ImageLoader
     * when it shows the icon.
     */
    private DisplayImageOptions options;
    private List<SuspendMenuBean> list;
    private GridViewItemInfo itemInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_heart);
        // Registered with the app here and removed in onBackPressed.
        app.addActivity(this);
        initView();
        // initDataMore calls getMenuID on this object. If the extra is missing, the exception is
        // thrown inside that method's try, so the fetch is skipped and only a stack trace is
        // printed.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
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

    private void initView() {
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);

        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);

        // The title view is found by an id from the skin.support package's R class, not the app's
        // own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_decree = (TextView) findViewById(R.id.tv_decree);
        tv_help = (TextView) findViewById(R.id.tv_help);
        tv_record = (TextView) findViewById(R.id.tv_record);
        btn_back = (Button) findViewById(R.id.btn_back);

        view_decree = findViewById(R.id.view_decree);
        view_help = findViewById(R.id.view_help);
        view_record = findViewById(R.id.view_record);

        ly_decree = (LinearLayout) findViewById(R.id.ly_decree);
        ly_help = (LinearLayout) findViewById(R.id.ly_help);
        ly_record = (LinearLayout) findViewById(R.id.ly_record);

        fragment_decree = getSupportFragmentManager().findFragmentById(R.id.fragment_decree);
        fragment_help = getSupportFragmentManager().findFragmentById(R.id.fragment_help);
        fragment_record = getSupportFragmentManager().findFragmentById(R.id.fragment_record);

        title.setText("心连新");

        btn_back.setOnClickListener(this);
        ly_decree.setOnClickListener(this);
        ly_help.setOnClickListener(this);
        ly_record.setOnClickListener(this);

        // Tag 1 means the tab's data has not been fetched yet. showDecree and showHelp switch it
        // to 2 after the first fetch. The values are boxed Integers, so getTag().equals(1)
        // compares by value.
        ly_decree.setTag(1);
        ly_help.setTag(1);
        ly_record.setTag(1);

        showDecree();
    }

    /**
     * Commits three separate transactions, showing decree and hiding the other two. It then moves
     * the underline indicator and gives the decree label the theme colour.
     */
    private void showDecree() {
        getSupportFragmentManager().beginTransaction().show(fragment_decree).commit();
        getSupportFragmentManager().beginTransaction().hide(fragment_help).commit();
        getSupportFragmentManager().beginTransaction().hide(fragment_record).commit();
        view_decree.setVisibility(View.VISIBLE);
        view_help.setVisibility(View.INVISIBLE);
        view_record.setVisibility(View.INVISIBLE);
        tv_decree.setTextColor(getResources().getColor(R.color.theme));
        tv_help.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_record.setTextColor(getResources().getColor(R.color.heart_help_title_tx));

        // Fetches decrees only on the first selection. initView calls this method once at startup,
        // so later taps on the decree tab just show it again.
        if (ly_decree.getTag().equals(1)) {
            ly_decree.setTag(2);
            FrgHeartDecree frgHeartDecree = (FrgHeartDecree) fragment_decree;
            frgHeartDecree.loadDecrees();
        }
    }

    private void showHelp() {
        getSupportFragmentManager().beginTransaction().hide(fragment_decree).commit();
        getSupportFragmentManager().beginTransaction().show(fragment_help).commit();
        getSupportFragmentManager().beginTransaction().hide(fragment_record).commit();
        view_decree.setVisibility(View.INVISIBLE);
        view_help.setVisibility(View.VISIBLE);
        view_record.setVisibility(View.INVISIBLE);
        tv_decree.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_help.setTextColor(getResources().getColor(R.color.theme));
        tv_record.setTextColor(getResources().getColor(R.color.heart_help_title_tx));

        // As in showDecree, the help list is fetched only the first time this tab is shown.
        if (ly_help.getTag().equals(1)) {
            ly_help.setTag(2);
            FrgHeartHelp frgHeartHelp = (FrgHeartHelp) fragment_help;
            frgHeartHelp.loadHelpList();
        }
    }

    private void showRecord() {
        getSupportFragmentManager().beginTransaction().hide(fragment_decree).commit();
        getSupportFragmentManager().beginTransaction().hide(fragment_help).commit();
        getSupportFragmentManager().beginTransaction().show(fragment_record).commit();
        view_decree.setVisibility(View.INVISIBLE);
        view_help.setVisibility(View.INVISIBLE);
        view_record.setVisibility(View.VISIBLE);
        tv_decree.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_help.setTextColor(getResources().getColor(R.color.heart_help_title_tx));
        tv_record.setTextColor(getResources().getColor(R.color.theme));

        // There is no tag check here, so the record list is fetched again on every selection.
        FrgHeartRecord frgHeartRecord = (FrgHeartRecord) fragment_record;
        frgHeartRecord.loadRecords();
    }

    @Override
    public void onBackPressed() {
        // super finishes the activity, then the activity is removed from the app's list. The
        // on-screen back button goes through this same method.
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            //悬浮按钮
            case R.id.tv_name_suspend:
                toClass();
                break;
            case R.id.img_suspend:
                toClass();
                break;
            case R.id.ly_decree:
                showDecree();
                break;
            case R.id.ly_help:
                showHelp();
                break;
            case R.id.ly_record:
                showRecord();
                break;
            default:
                break;
        }
    }

    @SuppressLint("NewApi")
    private void toClass() {
        if (isShow) {
            if (showType.equals("TabList")) {
                if (list != null && list.size() > 0) {
                    SuspendMenuPopup popup = new SuspendMenuPopup(AtyHeart.this);
                    popup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return list;
                        }


                        @Override
                        public void onMenuClick(int position) {
                        }
                    });
                    // The popup is anchored under the icon when it is visible, otherwise under the
                    // label. showSuspend makes at most one of them visible.
                    if (img_suspend.getVisibility() == View.VISIBLE) {
                        popup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                    } else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                        popup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                    }
                }
            } else if (showType.equals("ToInfo")) {
                //打开网页
                if (bean.getLinkType().equals("W")) {
                    Intent intent = new Intent(this, AtyWebView.class);
                    // A new GridViewItemInfo is sent, not the field. Link type "W" passes the name
                    // and link URL to AtyWebView. Link type "N" passes only the menu id to the
                    // class named by bean, and only when that class is non-null.
                    GridViewItemInfo itemInfo = new GridViewItemInfo();
                    itemInfo.setFlag(1);
                    itemInfo.setMenuName(bean.getName());
                    itemInfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", itemInfo);
                    startActivity(intent);
                } else if (bean.getLinkType().equals("N")) {
                    if (bean.getAndroidClassName() != null) {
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

    private void initDataMore() {
        try {
            // The template is filled in this order: encrypted IMEI, app version name, encrypted
            // uid, encoded menu id. Each value is URL-encoded with the single-argument
            // URLEncoder.encode, which uses the platform default charset.
            String url = new ApiEndpoints().suspendInfoUrl;
            url = String.format(url, URLEncoder.encode(AppUtil.getEncryptedImei(this)),URLEncoder.encode(AppUtil.getAppVersionName(this)),URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            // getNetworkstate comes from AtyBase. When it is false, a NetworkErrorDialog is shown
            // and nothing is fetched, so the floating entry stays hidden.
            if (getNetworkstate()) {
                new LoadSuspendTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The prepared URL goes through doInBackground to fetchSuspend off the UI thread. showSuspend
     * then applies the result on the UI thread.
     */
    class LoadSuspendTask extends AsyncTask<String, SuspendBean, SuspendBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(String... params) {
            return fetchSuspend(params);
        }

        protected SuspendBean fetchSuspend(String... params) {
            // An empty URL gives null, which showSuspend ignores. Otherwise the URL is handed to
            // ResultParser.parseMoreList3, which builds the SuspendBean.
            String str = params[0];
            if (TextUtils.isEmpty(str)) {
                return null;
            }
            ResultParser rp = new ResultParser();
            SuspendBean list = rp.parseMoreList3(str);
            return list;
        }

        @Override
        protected void onPostExecute(SuspendBean mMore) {
            showSuspend(mMore);
        }

        protected void showSuspend(SuspendBean mMore) {
            super.onPostExecute(mMore);
            // Acts only when isOk is "1". bean is replaced even when isShow is not "Y", but in
            // that case isShow stays false, so toClass still does nothing.
            if (mMore != null && TextUtils.equals(mMore.getIsOk(), "1")) {
                bean = mMore;
                if (mMore.getIsShow().equals("Y")) {
                    showType = mMore.getShowType();
                    isShow = true;
                    // The icon wins over the label. A non-empty icon name shows the image through
                    // ImageLoader. Otherwise a non-empty name shows the text. If both are empty,
                    // nothing appears, even though isShow is true.
                    if (!TextUtils.isEmpty(mMore.getIconName())) {
                        RelativeLayout.LayoutParams params2 = null;
                        params2 = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(mMore.getIconName(), img_suspend, options);
                        params2.rightMargin = 25;
                    } else if (!TextUtils.isEmpty(mMore.getName())) {
                        RelativeLayout.LayoutParams params2 = null;
                        params2 = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                        tv_name_suspend.setVisibility(View.VISIBLE);
                        tv_name_suspend.setText(mMore.getName());
                        params2.rightMargin = 25;
                    }
                    // list is replaced only by a non-empty list. An empty or missing list leaves
                    // it as before, null on the first call, which makes "TabList" do nothing.
                    if(mMore.getList()!=null&&mMore.getList().size()>0){
                        list=mMore.getList();
                    }
                }
            }
        }

        @Override
        protected void onCancelled(SuspendBean result) {
            onCancelledResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void onCancelledResult(SuspendBean result) {
        }
    }
}
