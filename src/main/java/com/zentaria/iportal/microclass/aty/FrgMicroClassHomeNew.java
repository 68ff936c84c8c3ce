/*
 * Builds the micro-class home screen as a fragment. onCreateView sets up shared image options and
 * binds the views. It then starts a background request for a floating customer-service banner and
 * posts one home-page request. That result fills five module titles, a top carousel, seminar
 * tiles, lesson cards, online-course cards and a hot-course carousel. The parsed Home object is
 * kept as state: enrolment success changes its fourth list in place and then rebuilds every lesson
 * card from it. Views must be bound before the request is posted, because every callback writes
 * into them.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.aty.AtyWebViewForSuspend;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetCustomerResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.microclass.bean.Home;
import com.zentaria.iportal.microclass.bean.HomeBanner;
import com.zentaria.iportal.microclass.bean.HomeHot;
import com.zentaria.iportal.microclass.bean.HomeLesson;
import com.zentaria.iportal.microclass.bean.HomeModuleName;
import com.zentaria.iportal.microclass.bean.HomeOnline;
import com.zentaria.iportal.microclass.bean.HomeSeminar;
import com.zentaria.iportal.microclass.bean.MicroDialogBean;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MicroDialog;
import com.zentaria.iportal.view.WarpLinearLayout;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微课堂首页
 */
public class FrgMicroClassHomeNew extends FrgBase {

    /**
     * Inflated layout root. Every findViewById in this class looks up views under it, so it must
     * be set before initViews runs.
     */
    private View rootView;
    private Context activityContext;
    private TextView seminarLabel,lessonLabel,onlineLabel,hotLabel;
    private RelativeLayout seminarEntry, lessonEntry,onlineEntry, hotEntry;
    /**
     * Module descriptors from the home response. Only indices 1 to 4 are read, as titles for the
     * seminar, face-to-face, online and hot sections. A list of n entries therefore titles the
     * first n-1 sections, and the rest keep fixed defaults. It starts empty so the size checks in
     * onClick pass before any response arrives.
     */
    private List<HomeModuleName> moduleNames = new ArrayList<>();
    /**
     * Copy of the top carousel items. The page click listener indexes into it by page position, so
     * it is cleared and refilled together with the carousel pages.
     */
    private List<HomeBanner> topBanners = new ArrayList<>();
    /**
     * Plays the same role as topBanners for the hot-course carousel. Its click listener reads it
     * by the clicked page index.
     */
    private List<HomeHot> hotItems = new ArrayList<>();
    private MZBannerView hotBanner;//热门课程的轮播图
    private MZBannerView homeBanner;//顶部的轮播图
    /**
     * Latest parsed home response, replaced on each successful load. Enrol callbacks look up the
     * lesson by stored position in whatever list this field holds when the callback runs.
     */
    private Home home = new Home();
    private WarpLinearLayout seminarLayout;//专题讲座的layout
    private LinearLayout lessonLayout;//面授课程的layout
    private LinearLayout onlineLayout;//线上课程的layout
    /**
     * Static so the static carousel holders can read it. It is rebuilt on every onCreateView, so
     * the holders use the options from the most recently created view.
     */
    private static DisplayImageOptions displayOptions;
    private App app;
    private ViewFlow viewFlow;
    private View lessonDivider,hotDivider,onlineDivider;
    /**
     * Non-null only while the loading dialog is showing; showProgress and dismissProgress keep
     * that invariant.
     */
    private ProgressDialog progressDialog;
    /**
     * Running floating-banner task, kept so a new one can cancel the previous one first.
     */
    private SuspendBannerTask suspendTask;
    /**
     * Result of the floating-banner request, read when the banner is tapped. The task's showResult
     * writes it, and it is null when the request or parse failed. Being static, it is shared by
     * every instance of this fragment.
     */
    private static GetCustomerResult customerResult;
    /**
     * Parent layout of the floating banner. Its visibility follows the IsShow flag, and taps on it
     * go through onClick.
     */
    private LinearLayout suspendBannerLayout;// 悬浮广告的父部局

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_micro_class_home_new, container, false);
        activityContext = getActivity();
        app = App.getInstance();
        // Image options for the two carousel holders. They set a placeholder while loading, a
        // fallback for empty or failed URIs, disk caching, exact scaling, ARGB_4444 decoding (half
        // the bytes per pixel of ARGB_8888) and a 300 ms fade-in.
        displayOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(
                        activityContext.getResources()
                                .getDrawable(R.drawable.banner_default))//设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.banner1)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.banner1) //设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(true)//设置图片在下载前是否重置，复位
                .cacheOnDisk(true)//设置下载的图片是否缓存在SD卡中
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.ARGB_4444)//设置图片的解码类型
                .considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300))//是否图片加载好后渐入的动画时间
                .build();
        // initViews must run first, because it assigns every view field that the home-page
        // callbacks write to.
        initViews();
        loadHomePage();

        return rootView;
    }

    /**
     * Binds the view fields and routes section-header and floating-banner clicks to this
     * fragment's onClick. It then starts the floating-banner request when the network is
     * available.
     */
    private void initViews() {
        viewFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
        seminarLabel = (TextView) rootView.findViewById(R.id.tv_seminar);
        lessonLabel = (TextView) rootView.findViewById(R.id.tv_lesson);
        hotLabel = (TextView) rootView.findViewById(R.id.tv_hot);
        seminarEntry = (RelativeLayout) rootView.findViewById(R.id.rl_seminar);
        lessonEntry = (RelativeLayout) rootView.findViewById(R.id.rl_lesson);
        hotEntry = (RelativeLayout) rootView.findViewById(R.id.rl_hot);
        hotBanner = (MZBannerView) rootView.findViewById(R.id.banner);
        homeBanner = (MZBannerView) rootView.findViewById(R.id.home_banner);
        seminarLayout = (WarpLinearLayout) rootView.findViewById(R.id.ly_seminar);
        lessonLayout = (LinearLayout) rootView.findViewById(R.id.ly_lesson);
        suspendBannerLayout = (LinearLayout) rootView.findViewById(R.id.ly_suspend_banner);
        lessonDivider = rootView.findViewById(R.id.view_lesson);
        hotDivider = rootView.findViewById(R.id.view_hot);
        onlineLabel = (TextView) rootView.findViewById(R.id.tv_online);
        onlineDivider = rootView.findViewById(R.id.view_online);
        onlineEntry = (RelativeLayout) rootView.findViewById(R.id.rl_online);
        onlineLayout = (LinearLayout) rootView.findViewById(R.id.ly_lesson_online);



        // Passing this sends these taps to the onClick override below, which dispatches on the
        // view id.
        seminarEntry.setOnClickListener(this);
        lessonEntry.setOnClickListener(this);
        hotEntry.setOnClickListener(this);
        suspendBannerLayout.setOnClickListener(this);
        onlineEntry.setOnClickListener(this);

        //顶部浮动的广告
        String customerUrl = null;
        // Fills the customer URL template with four values: the URL-encoded encrypted IMEI, the OS
        // version, the encoded app version name, and the encoded ParamEncoder form of the uid. If
        // any step throws, the trace is printed and customerUrl stays null. That null is still
        // handed to the task when the network is available.
        try {
            customerUrl = String.format(new UrlConfig().customerUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())), AppUtil.getOsVersion(),
                    URLEncoder.encode(AppUtil.getAppVersionName(getActivity())), URLEncoder.encode(ParamEncoder.encode(App.getUid())));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no network no request is made. customerResult then keeps its previous value,
        // possibly null, and the banner layout keeps its current visibility.
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // Cancels a task that is still pending or running before replacing it, so two results
            // cannot both update the banner.
            cancelTask(suspendTask);
            suspendTask = new SuspendBannerTask(this);
            suspendTask.execute(new String[]{customerUrl});
        }
    }

    /**
     * Skips a null or finished task. cancel(true) may interrupt the worker thread, and AsyncTask
     * then runs onCancelled instead of onPostExecute, so a cancelled task never reaches
     * showResult.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null && !AsyncTask.Status.FINISHED.equals(task.getStatus())) {
            task.cancel(true);
        }
    }

    /**
     * Lazily creates and shows a single loading dialog. While one exists, further calls do
     * nothing, so one dismissProgress closes it.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void showProgress() {
        if (progressDialog == null) {
            // The Holo light theme constant exists only from API 11, hence the version check and
            // the fallback to the default-themed constructor.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                progressDialog = new ProgressDialog(getContext(), ProgressDialog.THEME_HOLO_LIGHT);
            } else
                progressDialog = new ProgressDialog(getContext());
            progressDialog.setMessage("努力加载中，请稍后");
            progressDialog.show();
        }
    }

    /**
     * Closes the dialog and clears the field, so the next showProgress builds a fresh one.
     */
    private void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Posts the home-page request with the stored account id, the employee number and AppId 1. The
     * loading dialog shows until any of the three callbacks fires. It is called on creation and
     * again from onActivityResult.
     */
    private void loadHomePage() {
        showProgress();
        RestClient.builder()
                .param("Func", "Train-getHomePageList")
                .param("UserId", AppPrefs.uid(getContext()))
                .param("EmpNo", app.getUserId())
                .param("AppId", "1")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        dismissProgress();
                        // AppUtil extracts the result field of the response, and fastjson maps it
                        // into Home. IsOk "1" renders the page, "5" offers logout, and any other
                        // value only shows the server message.
                        home = JSON.parseObject(AppUtil.getResultField(response), Home.class);


                        // Every section below is rebuilt only in this branch. A non-success reply
                        // leaves the previously rendered page in place.
                        if (TextUtils.equals(home.getIsOk(), "1")) {

                            // With a list of three entries, index 1 titles the seminar header and
                            // index 2 the lesson header. The online and hot headers then fall back
                            // to fixed defaults. A null or empty list leaves both the headers and
                            // moduleNames as they were.
                            if (home.getList() != null && home.getList().size() > 0) {
                                moduleNames = home.getList();
                                if (moduleNames.size() >= 2) {
                                    seminarLabel.setText(moduleNames.get(1).getModuleName());
                                } else {
                                    seminarLabel.setText("专题系列");
                                }

                                if (moduleNames.size() >= 3) {
                                    lessonLabel.setText(moduleNames.get(2).getModuleName());
                                } else {
                                    lessonLabel.setText("面授课程");
                                }

                                if (moduleNames.size() >= 4) {
                                    onlineLabel.setText(moduleNames.get(3).getModuleName());
                                } else {
                                    onlineLabel.setText("线上课程");
                                }

                                if (moduleNames.size() >= 5) {
                                    hotLabel.setText(moduleNames.get(4).getModuleName());
                                } else {
                                    hotLabel.setText("热门课程");
                                }
                            }

                            //构造顶部轮播图
                            if (home.getList2() != null && home.getList2().size() > 0) {
                                // The second list feeds the top carousel. topBanners is refilled
                                // before setPages, so the click listener and the pages agree on
                                // indices.
                                homeBanner.setVisibility(View.VISIBLE);
                                homeBanner.setIndicatorVisible(true);
                                topBanners.clear();
                                topBanners.addAll(home.getList2());
                                //轮播图加入点击事件
                                homeBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                    @Override
                                    public void onPageClick(View view, int i) {

                                        // Entries without a link URL are not clickable. Otherwise
                                        // the detail screen receives the link, data id and
                                        // schedule id of the tapped entry.
                                        if (!TextUtils.isEmpty(topBanners.get(i).getLinkUrl())) {
                                            Intent intent = new Intent(activityContext, AtyMicroClassDetail.class);
                                            intent.putExtra("COURSE_DETAIL_URL", topBanners.get(i).getLinkUrl());
                                            intent.putExtra("COURSE_ID", topBanners.get(i).getDataId());
                                            intent.putExtra("SCH_ID", topBanners.get(i).getSchId());
                                            activityContext.startActivity(intent);
                                        }

                                    }
                                });
                                // Measuring with unspecified specs lets the banner compute its
                                // content size before its layout height is overridden below.
                                int w = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                int h = View.MeasureSpec.makeMeasureSpec(0,
                                        View.MeasureSpec.UNSPECIFIED);
                                homeBanner.measure(w, h);
                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) homeBanner.getLayoutParams();
                                // Height is a quarter of the second value from getScreenSize,
                                // using integer division. A value of 1920 gives 480, and 1921 also
                                // gives 480.
                                linearParams.height = AppUtil.getScreenSize(getActivity()).get(1) / 4 * 1;
                                if (home.getList2().size()>0)
                                    homeBanner.setPages(home.getList2(), new ViewHolderFactory() {
                                        @Override
                                        public ItemViewBinder createHolder() {
                                            return new TopBannerHolder();
                                        }
                                    });
                                // Auto-scroll starts only with two or more pages; a single page
                                // stays still.
                                if (home.getList2().size()>1)
                                    homeBanner.start();
                            } else {
                                // An empty or missing second list hides the carousel entirely.
                                homeBanner.setVisibility(View.GONE);
                            }
                            //构造专题讲座
                            seminarLayout.removeAllViews();
                            // Existing tiles are removed first so a reload does not append
                            // duplicates. Each entry of the third list becomes one tile.
                            if (home.getList3() != null && home.getList3().size() > 0) {

                                seminarLayout.setVisibility(View.VISIBLE);
                                for (int i = 0; i < home.getList3().size(); i++) {
                                    seminarLayout.addView(
                                            createSeminarView(home.getList3()
                                                    .get(i)));
                                }
                            } else {
                                seminarLayout.setVisibility(View.GONE);
                            }

                            //构造面授课程
                            lessonLayout.removeAllViews();
                            // Each entry of the fourth list becomes one card. Its index is passed
                            // so the enrol handlers can later update the same entry in home.
                            if (home.getList4() != null && home.getList4().size() > 0) {
                                lessonLayout.setVisibility(View.VISIBLE);
                                lessonDivider.setVisibility(View.VISIBLE);
                                for (int i = 0; i < home.getList4().size(); i++) {
                                    lessonLayout.addView(createLessonView(home.getList4().get(i),i));
                                }

                            } else {
                                lessonLayout.setVisibility(View.GONE);
                                lessonDivider.setVisibility(View.GONE);
                            }

                            //构造在线课程
                            onlineLayout.removeAllViews();
                            // The sixth list, not the fifth, feeds the online section. The divider
                            // is shown or hidden together with the list.
                            if (home.getList6() != null && home.getList6().size() > 0) {
                                onlineLayout.setVisibility(View.VISIBLE);
                                onlineDivider.setVisibility(View.VISIBLE);
                                for (int i = 0; i < home.getList6().size(); i++) {
                                    onlineLayout.addView(createOnlineView(home.getList6().get(i),i));
                                }
                            } else {
                                onlineLayout.setVisibility(View.GONE);
                                onlineDivider.setVisibility(View.GONE);
                            }

                            //构造热门课程
                            if (home.getList5() != null && home.getList5().size() > 0) {
                                // The fifth list feeds the hot carousel, shown without a page
                                // indicator. hotItems mirrors it for the click listener.
                                hotDivider.setVisibility(View.VISIBLE);
                                hotEntry.setVisibility(View.VISIBLE);
                                hotBanner.setVisibility(View.VISIBLE);
                                hotBanner.setIndicatorVisible(false);
                                hotItems.clear();
                                hotItems.addAll(home.getList5());
                                hotBanner.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                                    @Override
                                    public void onPageClick(View view, int i) {
                                        // PageType "0" opens the detail page by course URL when
                                        // one is present. "1" opens the online lesson detail by
                                        // id. "2" opens a web view on the online course URL with a
                                        // fixed menu name and flag 1. Any other value does
                                        // nothing.
                                        if (hotItems.get(i).getPageType().equals("0")) {
                                            //0：直接跳转详情页
                                            if (!TextUtils.isEmpty(hotItems.get(i).getCourseDetailUrl())) {
                                                Intent intent = new Intent(activityContext, AtyMicroClassDetail.class);
                                                intent.putExtra("COURSE_DETAIL_URL", hotItems.get(i).getCourseDetailUrl());
                                                activityContext.startActivity(intent);
                                            }
                                        } else if (hotItems.get(i).getPageType().equals("1")) {
                                            //1：跳转课程详情页
                                            Intent intent = new Intent(getContext(), AtyOnlineLessonDetail.class);
                                            intent.putExtra("SCH_ID", hotItems.get(i).getId());
                                            startActivity(intent);
                                        } else if(hotItems.get(i).getPageType().equals("2")){
                                            //跳H5页面
                                            Intent intent = new Intent(activityContext, AtyWebView02.class);
                                            GridViewItemInfo ginfo = new GridViewItemInfo();
                                            ginfo.setWebURL(hotItems.get(i).getOnlineCourseUrl());
                                            ginfo.setMenuName("CAA");
                                            ginfo.setFlag(1);
                                            intent.putExtra("itemInfo", ginfo);
                                            activityContext.startActivity(new Intent(activityContext, AtyWebView02.class).putExtra("itemInfo", ginfo));
                                        }

                                    }
                                });

                                LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) hotBanner.getLayoutParams();
                                // Height is one seventh of the second value in App's index list,
                                // using integer division; 1920 / 7 gives 274.
                                linearParams.height = App.getInstance().getIndexList().get(1) / 7;
                                if (home.getList5().size() > 0)
                                    hotBanner.setPages(home.getList5(), new ViewHolderFactory() {
                                        @Override
                                        public ItemViewBinder createHolder() {
                                            return new HotBannerHolder();
                                        }
                                    });
                                // As with the top carousel, scrolling starts only with more than
                                // one page.
                                if (home.getList5().size() > 1)
                                    hotBanner.start();
                            } else {
                                // Without hot items, the header and the carousel are hidden.
                                hotEntry.setVisibility(View.GONE);
                                hotBanner.setVisibility(View.GONE);
                            }
                        } else if (TextUtils.equals(home.getIsOk(),"5")) {
                            // Shows a dialog with the server message. Confirming closes every
                            // activity through App; cancelling leaves the screen as it is.
                            LogoutDialog dialog = new LogoutDialog(getContext(), home.getMsg());
                            dialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            dialog.show();
                        } else {
                            // The page keeps whatever it showed before; only the message appears.
                            ToastUtils.show(getContext(),home.getMsg(),Toast.LENGTH_LONG);
                        }


                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        // Both the error and the failure callbacks close the loading dialog and
                        // show the same generic server-error text.
                        dismissProgress();
                        ToastUtils.show(getContext(), R.string.server_error,Toast.LENGTH_LONG);
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        dismissProgress();
                        ToastUtils.show(getContext(),R.string.server_error,Toast.LENGTH_LONG);
                    }
                })
                .builder()
                .post();
    }

    /**
     * Builds one seminar tile: a cover image through Glide, the series code behind a fixed prefix,
     * and a click listener that opens the series.
     */
    private View createSeminarView(HomeSeminar seminar) {
        View view = getLayoutInflater().inflate(R.layout.frg_micro_class_home_new_seminar, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rl_01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        ImageView imageView = (ImageView) view.findViewById(R.id.img_bg);
        // Tile width is half the first value in App's index list minus 48 pixels. For example,
        // 1080 gives 540 - 48 = 492.
        int w = App.getInstance().getIndexList().get(0) / 2;
        w = w - 24 * 2;
        rl_01.setLayoutParams(new LinearLayout.LayoutParams(w, ViewGroup.LayoutParams.WRAP_CONTENT));

        Glide.with(activityContext)
                .load(seminar.getSeriesImg())
                .into(imageView);
        tvName.setText("编码:"+seminar.getSeriesCode());
        view.setOnClickListener(new SeminarClickListener(seminar));
        return view;
    }

    /**
     * Inflates one card layout that holds alternative blocks and shows only the block matching
     * styleType. "1" is a face-to-face card with an enrol button, "3" a compact online card, and
     * "2" a card with an image, a courseware icon and a separator. The fourth block is hidden in
     * all three branches. Any other styleType leaves every block at its layout-default visibility.
     * p is the entry's index in the fourth list.
     */
    private View createLessonView(HomeLesson item, int p) {

        View view = getLayoutInflater().inflate(
                R.layout.frg_micro_class_home_new_lesson, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        ImageView imgType = (ImageView) view.findViewById(R.id.img_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvTeacher = (TextView) view.findViewById(R.id.tv_teacher);
        TextView tvObject = (TextView) view.findViewById(R.id.tv_object);
        TextView tvCode = (TextView) view.findViewById(R.id.tv_code);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        TextView tvPersonCount = (TextView) view.findViewById(R.id.tv_person_count);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        Button btAgree = (Button) view.findViewById(R.id.btn_agree);

        LinearLayout ly02 = (LinearLayout) view.findViewById(R.id.ly_02);
        ImageView imgType2 = (ImageView) view.findViewById(R.id.img_type_02);
        TextView tvName2 = (TextView) view.findViewById(R.id.tv_name_02);
        TextView tvContent2 = (TextView) view.findViewById(R.id.tv_content_02);
        TextView tvTeacher2 = (TextView) view.findViewById(R.id.tv_teacher_02);
        TextView tvObject2 = (TextView) view.findViewById(R.id.tv_object_02);
        TextView tvCode2 = (TextView) view.findViewById(R.id.tv_code_02);
        TextView tvTimes2 = (TextView) view.findViewById(R.id.tv_times_02);
        ImageView imgPraise2 = (ImageView) view.findViewById(R.id.img_praise_02);
        TextView tvPraiseCount2 = (TextView) view.findViewById(R.id.tv_praise_count_02);

        RelativeLayout rl03 = (RelativeLayout) view.findViewById(R.id.rl_01_03);
        ImageView image = (ImageView) view.findViewById(R.id.img_03);
        TextView tvNum = (TextView) view.findViewById(R.id.tv_num_03);
        ImageView imgTVBook= (ImageView) view.findViewById(R.id.img_tv_book_03);
        TextView tvlong= (TextView) view.findViewById(R.id.tv_long_03);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_title_03);
        TextView tvCode3 = (TextView) view.findViewById(R.id.tv_code_03);
        ImageView imageType3 = (ImageView) view.findViewById(R.id.img_type_03);
        TextView tvContent3 = (TextView) view.findViewById(R.id.tv_content_03);
        TextView tvTimes3 = (TextView) view.findViewById(R.id.tv_times_03);
        ImageView imgPraise3 = (ImageView) view.findViewById(R.id.img_praise_03);
        TextView tvPraiseCount3 = (TextView) view.findViewById(R.id.tv_praise_count_03);

        RelativeLayout rl04 = (RelativeLayout) view.findViewById(R.id.rl_01_04);
        ImageView image4 = (ImageView) view.findViewById(R.id.img_04);
        TextView tvNum4 = (TextView) view.findViewById(R.id.tv_num_04);
        TextView tvTitle4 = (TextView) view.findViewById(R.id.tv_title_04);
        TextView tvContent4 = (TextView) view.findViewById(R.id.tv_content_04);

        View sp = view.findViewById(R.id.view01);

        // One Glide request manager tied to the activity is reused for every image on this card.
        RequestManager requestManager = Glide.with(activityContext);
        if (TextUtils.equals(item.getStyleType(),"1")) {
            rl01.setVisibility(View.VISIBLE);
            ly02.setVisibility(View.GONE);
            rl03.setVisibility(View.GONE);
            rl04.setVisibility(View.GONE);
            sp.setVisibility(View.GONE);
            requestManager
                    .load(item.getCourseTypeImg())
                    .into(imgType);
            tvName.setText(item.getName());
            tvTeacher.setText(item.getTeacherName());
            tvObject.setText(item.getApplyObject());
            tvCode.setText(item.getCode());
            // Time is shown as start-end and headcount as enrolled/limit, for example "12/30".
            tvTime.setText(item.getStartTime()+"-"+item.getEndTime());
            tvPersonCount.setText(item.getEnrollNum()+"/"+item.getLimitNum());
            tvAddress.setText(item.getStudyAddress());

            // mutate gives this button its own drawable copy, so recolouring does not change other
            // buttons that share the background resource. BtnColor is hex without a leading '#',
            // so "FF6600" becomes "#FF6600". Color.parseColor throws IllegalArgumentException on
            // an unparseable value.
            GradientDrawable btnColor = (GradientDrawable)btAgree.getBackground().mutate();
            if (!TextUtils.isEmpty(item.getBtnColor())) {
                btnColor.setColor(Color.parseColor("#"+item.getBtnColor()));
            }

            btAgree.setText(item.getEnrollStatus());
            // Tapping the card opens the detail screen. The listener reads the clicked view's id
            // to choose the action.
            rl01.setOnClickListener(new LessonClickListener(p, item, rl01, ly02,rl03, rl04, btAgree, imgPraise2, imgPraise3));
            // Enrolment is possible only when ClickStatus is "Y"; otherwise the listener is
            // removed so button taps do nothing. A successful enrol sets the entry to "N" and
            // rebuilds the card, which then takes the else branch.
            if (TextUtils.equals(item.getClickStatus(),"Y")) {
                btAgree.setOnClickListener(new LessonClickListener(p, item, rl01, ly02, rl03,rl04, btAgree, imgPraise2, imgPraise3));
            }else {
                btAgree.setOnClickListener(null);
            }
        } else if(TextUtils.equals(item.getStyleType(),"3")){

            rl01.setVisibility(View.GONE);
            ly02.setVisibility(View.VISIBLE);
            rl03.setVisibility(View.GONE);
            rl04.setVisibility(View.GONE);
            sp.setVisibility(View.GONE);
            requestManager.load(item.getCourseTypeImg())
                    .into(imgType2);
            tvName2.setText(item.getName());
            tvContent2.setText(item.getIntro());
            tvTeacher2.setText(item.getTeacherName());
            tvObject2.setText(item.getApplyObject());
            tvCode2.setText(item.getCode());
            tvTimes2.setText(item.getBrowseNumber());
            tvPraiseCount2.setText(item.getPraiseNumber());
            // IsPraise "1" shows the praised icon and any other value the unpraised one. The
            // drawable comes from the skin library, so it follows the active skin.
            if (TextUtils.equals(item.getIsPraise(),"1")) {
                imgPraise2.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_ht_praise_yes));
            } else {
                imgPraise2.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_ht_praise_no));
            }

            // The card and its praise icon share the listener type. The card opens the online
            // lesson detail and the icon sends a praise request.
            ly02.setOnClickListener(
                    new LessonClickListener(p, item, rl01, ly02,rl03,rl04, btAgree, imgPraise2, imgPraise3)
            );
            imgPraise2.setOnClickListener(
                    new LessonClickListener(p, item, rl01, ly02,rl03,rl04, btAgree, imgPraise2, imgPraise3)
            );

        } else if (TextUtils.equals(item.getStyleType(),"2")) {
            rl01.setVisibility(View.GONE);
            ly02.setVisibility(View.GONE);
            rl03.setVisibility(View.VISIBLE);
            rl04.setVisibility(View.GONE);
            // The separator is visible only for style "2" cards.
            sp.setVisibility(View.VISIBLE);

            requestManager.load(item.getImg())
                    .into(image);
            tvNum.setText("编码:"+item.getCode());

            // CoursewareFormat "1" uses the micro_tv drawable; every other value, including null,
            // uses micro_book.
            if (TextUtils.equals(item.getCoursewareFormat(),"1")) {
                imgTVBook.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_tv));
            } else {
                imgTVBook.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_book));
            }
            tvlong.setText(item.getCourseSize());
            tvTitle.setText(item.getName());
            requestManager.load(item.getCourseTypeImg())
                    .into(imageType3);
            tvCode3.setText(item.getCode());
            tvContent3.setText(item.getIntro());
            tvTimes3.setText(item.getBrowseNumber());
            tvPraiseCount3.setText(item.getPraiseNumber());

            if (TextUtils.equals(item.getIsPraise(),"1")) {
                imgPraise3.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_ht_praise_yes));
            } else {
                imgPraise3.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(
                        R.drawable.micro_ht_praise_no));
            }
            // Same split as style "3": the card opens the online lesson detail and the praise icon
            // sends a praise request.
            rl03.setOnClickListener(
                    new LessonClickListener(p, item, rl01, ly02,rl03,rl04, btAgree, imgPraise2, imgPraise3)
            );
            imgPraise3.setOnClickListener(
                    new LessonClickListener(p, item, rl01, ly02,rl03,rl04, btAgree, imgPraise2, imgPraise3)
            );

        }
        return view;
    }

    /**
     * Builds one online-course card. The enrol button is recoloured as on lesson cards and, when
     * ClickStatus is "Y", opens the course URL in a web view.
     */
    private View createOnlineView(HomeOnline item, int p) {
        View view = getLayoutInflater().inflate(
                R.layout.frg_micro_class_home_new_online, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout rl01 = (RelativeLayout) view.findViewById(R.id.rl_01);
        ImageView imgType = (ImageView) view.findViewById(R.id.img_type);
        TextView tvName = (TextView) view.findViewById(R.id.tv_name);
        TextView tvObject = (TextView) view.findViewById(R.id.tv_object);
        TextView tvAddress = (TextView) view.findViewById(R.id.tv_address);
        Button btAgree = (Button) view.findViewById(R.id.btn_agree);


        RequestManager requestManager = Glide.with(activityContext);

        rl01.setVisibility(View.VISIBLE);
        requestManager
                .load(item.getCourseTypeImg())
                .into(imgType);
        tvName.setText(item.getName());
        tvObject.setText(item.getApplyObject());
        tvAddress.setText(item.getStudyAddress());

        // Uses the same per-button drawable copy and '#'-prefixed hex parsing as createLessonView.
        GradientDrawable btnColor = (GradientDrawable)btAgree.getBackground().mutate();
        if (!TextUtils.isEmpty(item.getBtnColor())) {
            btnColor.setColor(Color.parseColor("#"+item.getBtnColor()));
        }

        btAgree.setText(item.getEnrollStatus());

        if (TextUtils.equals(item.getClickStatus(),"Y")) {
            btAgree.setOnClickListener(new OnlineLessonClickListener(item, btAgree));
        }else {
            btAgree.setOnClickListener(null);
        }
        return view;
    }

    /**
     * 专题讲座
     */
    protected class SeminarClickListener implements View.OnClickListener {
        /**
         * The series this tile represents; its id and name are passed to the series screen.
         */
        private HomeSeminar seminar;

        public SeminarClickListener(
                HomeSeminar seminar) {
            this.seminar = seminar;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), AtyMicroClassSeminarSubitem.class);
            intent.putExtra("SCH_ID", seminar.getId());
            intent.putExtra("TITLE", seminar.getSeriesName());
            startActivity(intent);
        }
    }

    /**
     * 面授课程
     */
    protected class LessonClickListener implements View.OnClickListener {
        /**
         * Views of the card this listener was created for. onClick reads only lesson and position,
         * and dispatches on the clicked view's id.
         */
        private RelativeLayout itemLayout;
        private RelativeLayout detailLayout;
        private RelativeLayout footerLayout;
        private Button enrollButton;
        private LinearLayout infoLayout;
        private HomeLesson lesson;
        private ImageView praiseIcon;
        private ImageView praiseCountIcon;
        /**
         * Index of the lesson in home's fourth list, used to mark that entry as enrolled.
         */
        private int position;

        public LessonClickListener(int p, HomeLesson lesson,
                                   RelativeLayout itemLayout,
                                   LinearLayout infoLayout,
                                   RelativeLayout detailLayout,
                                   RelativeLayout footerLayout,
                                   Button enrollButton,
                                   ImageView praiseIcon,
                                   ImageView praiseCountIcon) {
            this.position = p;
            this.itemLayout = itemLayout;
            this.enrollButton = enrollButton;
            this.praiseIcon = praiseIcon;
            this.lesson = lesson;
            this.infoLayout = infoLayout;
            this.detailLayout = detailLayout;
            this.praiseCountIcon = praiseCountIcon;
            this.footerLayout = footerLayout;
        }


        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                // Passes request code 10, but onActivityResult reloads on result code 11 whatever
                // the request code. An empty detail URL means no navigation.
                case R.id.rl_01:
                    //面授课程
                    if (!TextUtils.isEmpty(lesson.getCourseDetailUrl())) {
                        Intent intent = new Intent(getContext(), AtyMicroClassDetail.class);
                        intent.putExtra("COURSE_DETAIL_URL", lesson.getCourseDetailUrl());
                        intent.putExtra("ID",lesson.getId());
                        intent.putExtra("IsSeries",lesson.getIsSeries());
                        startActivityForResult(intent,10);
                    }

                    break;
                case R.id.ly_02:
                    //线上课程
                    Intent intent = new Intent(getContext(), AtyOnlineLessonDetail.class);
                    intent.putExtra("SCH_ID", lesson.getId());
                    startActivity(intent);

                    break;
                // A praise tap only sends the request. The icon and count on screen stay as they
                // are until the page reloads.
                case R.id.img_praise_02:
                    //线上课程点赞
                    togglePraise(lesson.getId());
                    break;
                case R.id.rl_01_03:
                    Intent intent2 = new Intent(getContext(), AtyOnlineLessonDetail.class);
                    intent2.putExtra("SCH_ID", lesson.getId());
                    startActivity(intent2);
                    break;
                case R.id.img_praise_03:
                    //点赞
                    togglePraise(lesson.getId());
                    break;
                case R.id.rl_01_04:
                    Intent intent3 = new Intent(getContext(), AtyMicroClassSeminarSubitem.class);
                    intent3.putExtra("SCH_ID", lesson.getId());
                    intent3.putExtra("TITLE", lesson.getName());
                    startActivity(intent3);
                    break;
                // Series lessons (IsSeries "1") go through MicroDialog, which reports a boolean.
                // True marks the entry enrolled and rebuilds all cards, so this card's button text
                // and listener reflect the change. Other lessons are enrolled directly by
                // applyForLesson.
                case R.id.btn_agree:
                    //面授课程报名
                    if (TextUtils.equals(lesson.getIsSeries(),"1")) {
                        MicroDialog microDialog = new MicroDialog(activityContext, app.getUserId(), AppPrefs.uid(activityContext), lesson.getId());
                        microDialog.setListener(new MicroDialog.MicroDialogListener() {
                            @Override
                            public void onResult(boolean replay) {
                                if (replay) {
                                    home.getList4().get(position).setClickStatus("N");
                                    home.getList4().get(position).setEnrollStatus("已报名");
                                    // All cards are rebuilt rather than only the changed one,
                                    // because each card fixes its entry's state when it is
                                    // created.
                                    lessonLayout.removeAllViews();
                                    for (int i = 0; i < home.getList4().size(); i++) {
                                        lessonLayout.addView(createLessonView(home.getList4().get(i),i));
                                    }

                                }
                            }
                        });
                        microDialog.show();
                    }else {
                        applyForLesson(position, lesson.getId());
                    }
                    break;
            }
        }
    }

    /**
     * Handles the online card's enrol button. Taps on any other view return without effect, as
     * does a course with an empty URL.
     */
    protected class OnlineLessonClickListener implements View.OnClickListener {
        private Button enrollButton;

        private HomeOnline online;


        public OnlineLessonClickListener(HomeOnline online, Button enrollButton) {

            this.enrollButton = enrollButton;
            this.online = online;


        }


        @Override
        public void onClick(final View v) {
            switch (v.getId()) {
                case R.id.btn_agree:
                    if (!TextUtils.isEmpty(online.getOnlineCourseUrl())) {
                        Intent intent = new Intent(activityContext, AtyWebView02.class);
                        // The web view receives a GridViewItemInfo with the course URL, a fixed
                        // menu name and flag 1. This is the same shape used for hot pageType "2".
                        GridViewItemInfo ginfo = new GridViewItemInfo();
                        ginfo.setWebURL(online.getOnlineCourseUrl());
                        ginfo.setMenuName("CAA");
                        ginfo.setFlag(1);
                        intent.putExtra("itemInfo", ginfo);
                        startActivity(new Intent(activityContext, AtyWebView02.class).putExtra("itemInfo", ginfo));
                    }
                    return;

                default:
                    return;
            }
        }
    }


    /**
     * 热门课程Holder
     */
    private static class HotBannerHolder implements ItemViewBinder<HomeHot> {
        /**
         * As a static class the holder can reach no fragment field except the static
         * displayOptions. Views are cached in createView and filled in bindView, so createView
         * must run first for each holder instance.
         */
        private ImageView imageView;
        private TextView textView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.micro_banner_bottom_item,null);
            imageView = (ImageView) view.findViewById(R.id.banner_bottom_image);
            textView = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void bindView(Context context, int position, HomeHot data) {
            // The cover image is loaded by Universal Image Loader with the shared options, so
            // placeholder, failure image and fade-in match the top carousel.
            ImageLoader.getInstance().displayImage(data.getCoverPic(),imageView,displayOptions);
            textView.setText(data.getCourseName());
        }
    }

    /**
     * 轮播图Holder
     */
    private static class TopBannerHolder implements ItemViewBinder<HomeBanner> {
        /**
         * Follows the same pattern as HotBannerHolder, using the top carousel item layout.
         */
        private ImageView imageView;
        private TextView textView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.micro_top_banner_item,null);
            imageView = (ImageView) view.findViewById(R.id.banner_bottom_image);
            textView = (TextView) view.findViewById(R.id.tv_title);
            return view;
        }

        @Override
        public void bindView(Context context, int position, HomeBanner data) {
            ImageLoader.getInstance().displayImage(data.getPicUrl(),imageView,displayOptions);
            // The title is cleared, so the top carousel shows only the picture.
            textView.setText("");
        }
    }

    //点击报名
    private void applyForLesson(final int position, String schID) {
        // Posts an enrol request for one schedule id with empty phase and package numbers, and
        // shows no loading dialog. On IsOk "1" it marks the entry at position enrolled, rebuilds
        // the lesson cards and shows the server message. "5" and other codes are handled as in
        // loadHomePage and leave the list unchanged.
        RestClient.builder()
                .param("Func","Train-setCourseApply")
                .param("EmpNo",app.getUserId())
                .param("AccountId", AppPrefs.uid(getContext()))
                .param("AppId","1")
                .param("SchId",schID)
                .param("PhaseNo","")
                .param("PackageNo", "")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        MicroDialogBean microDialogBean = JSON.parseObject(AppUtil.getResultField(response),MicroDialogBean.class);
                        if (TextUtils.equals(microDialogBean.getIsOk(),"1")) {
                            // The update relies on position still indexing the clicked entry in
                            // home's current fourth list.
                            home.getList4().get(position).setClickStatus("N");
                            home.getList4().get(position).setEnrollStatus("已报名");
                            lessonLayout.removeAllViews();
                            for (int i = 0; i < home.getList4().size(); i++) {
                                lessonLayout.addView(createLessonView(home.getList4().get(i), i));
                            }
                            ToastUtils.show(activityContext,microDialogBean.getMsg(),Toast.LENGTH_LONG);
                        } else if (TextUtils.equals(microDialogBean.getIsOk(),"5")){
                            LogoutDialog logoutDialog = new LogoutDialog(activityContext, microDialogBean.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(activityContext,microDialogBean.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(activityContext,R.string.server_error,Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(activityContext,R.string.server_error,Toast.LENGTH_LONG);
            }
        }).builder().post();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 11 from any started activity reloads the whole home page; other codes change
        // nothing.
        if (resultCode == 11) {
            loadHomePage();
        }
    }

    //点赞
    private void togglePraise(String iD) {
        // Sends a praise action (ActionType "1") for the given id with the user's number, name and
        // account id. Success shows nothing and leaves the on-screen icon and count unchanged. "5"
        // offers logout, and other codes show the message.
        RestClient.builder()
                .param("Func","Train-setPraise")
                .param("EmpNo",app.getUserId())
                .param("EmpName", app.getUserName())
                .param("AccountId", AppPrefs.uid(getContext()))
                .param("NeedCommentId",iD)
                .param("ActionType","1")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult praiseResult = JSON.parseObject(AppUtil.getResultField(response),CommonResult.class);
                        if (TextUtils.equals(praiseResult.getIsOk(),"1")) {
                            // success needs no message
                        } else if (TextUtils.equals(praiseResult.getIsOk(),"5")){
                            LogoutDialog logoutDialog = new LogoutDialog(getContext(), praiseResult.getMsg());
                            logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                                @Override
                                public void onConfirm() {
                                    App.getInstance().finishAllActivities();
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                            logoutDialog.show();

                        } else {
                            ToastUtils.show(getContext(),praiseResult.getMsg(),Toast.LENGTH_LONG);
                        }
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(getContext(),R.string.server_error,Toast.LENGTH_LONG);
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(getContext(),R.string.server_error,Toast.LENGTH_LONG);
            }
        }).builder().post();

    }

    @Override
    public void onClick(View view) {
        // super.onClick runs first for whatever the base class does. Then each section header
        // opens its list screen with a title.
        super.onClick(view);
        Intent intent;
        switch (view.getId()) {
            case R.id.rl_seminar:
                //专题系列
                intent = new Intent(getContext(), AtyMicroClassSeminar.class);
                // Unlike the header labels, an empty module name also falls back to the default
                // here. For example, a two-entry list whose second name is empty passes the
                // default title.
                if (moduleNames.size() >= 2 && !TextUtils.isEmpty(moduleNames.get(1).getModuleName())) {
                    intent.putExtra("Name",moduleNames.get(1).getModuleName());
                } else {
                    intent.putExtra("Name","专题系列");
                }
                startActivity(intent);
                break;
            case R.id.rl_lesson:
                //面授课程
                intent = new Intent(getContext(), AtyMicroClassEnroll.class);
                if (moduleNames.size() >= 3 && !TextUtils.isEmpty(moduleNames.get(2).getModuleName())) {
                    intent.putExtra("Name",moduleNames.get(2).getModuleName());
                } else {
                    intent.putExtra("Name", "面授课程");
                }
                startActivity(intent);
                break;
            case R.id.rl_online:
                //在线课程
                intent = new Intent(getContext(), AtyMicroClassOnline.class);
                if (moduleNames.size() >= 4 && !TextUtils.isEmpty(moduleNames.get(3).getModuleName())) {
                    intent.putExtra("Name",moduleNames.get(3).getModuleName());
                } else {
                    intent.putExtra("Name", "线上课程");
                }
                startActivity(intent);
                break;
            case R.id.rl_hot:
                //热门课程
                intent = new Intent(getContext(), AtyMicroClassHotLesson.class);
                if (moduleNames.size() >= 5 && !TextUtils.isEmpty(moduleNames.get(4).getModuleName())) {
                    intent.putExtra("Name",moduleNames.get(4).getModuleName());
                } else {
                    intent.putExtra("Name", "热门课程");
                }
                startActivity(intent);
                break;

            // customerResult is null until the floating-banner task delivers a parsed result, and
            // again after a failed one. In that case only a server-error toast appears.
            case R.id.ly_suspend_banner://顶部浮动广告
                if (customerResult != null) {
                    // LinkType "W" opens LinkUrl in a web view. Any other type starts the activity
                    // that AppUtil.loadClass resolves from AndroidClassName, passing MenuId.
                    if ("W".equals(customerResult.getLinkType())) {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName("客服");
                        itemInfo.setWebURL(customerResult.getLinkUrl());
                        startActivity(new Intent(activityContext, AtyWebViewForSuspend.class).putExtra("itemInfo", itemInfo));
                    } else {
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName("客服");
                        itemInfo.setMenuID(customerResult.getMenuId());
                        startActivity(new Intent(activityContext, AppUtil.loadClass(customerResult.getAndroidClassName()))
                                .putExtra("itemInfo", itemInfo));
                    }
                } else {
                    Toast.makeText(activityContext,
                            activityContext.getResources().getString(R.string.server_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }


    /**
     * Fetches the floating-banner configuration off the main thread and applies it to the fragment
     * that started it.
     */
    static class SuspendBannerTask extends AsyncTask {
        /**
         * A weak reference, so the pending task does not keep a destroyed fragment alive.
         * showResult skips all work once the reference is cleared.
         */
        private WeakReference<FrgMicroClassHomeNew> activityRef;

        /**
         * doInBackground runs on a worker thread and onPostExecute on the main thread, so only
         * showResult touches views. The task is raw-typed, hence the casts on both sides.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return fetchCustomer((String[]) objects);
        }

        @Override
        protected void onPostExecute(Object o) {
            showResult((GetCustomerResult) o);
        }

        public SuspendBannerTask(FrgMicroClassHomeNew activity) {
            activityRef = new WeakReference<FrgMicroClassHomeNew>(activity);
        }

        protected GetCustomerResult fetchCustomer(String... urls) {
            // Uses only the first URL. The network call goes through ResultParser, and the reply
            // text is parsed below.
            return parseResult(new ResultParser().requestServer(urls[0]));
        }

        protected void showResult(GetCustomerResult customerResult) {
            FrgMicroClassHomeNew activity = activityRef.get();
            if (activity != null) {
                FragmentActivity activty = activity.getActivity();
                // The result is stored even when null, so a failed request clears any earlier
                // result held in the shared static field.
                activity.customerResult = customerResult;
                if (activity.customerResult != null) {
                    // IsOk "1" shows the banner when IsShow is "Y" and hides it otherwise. Other
                    // codes toast the server message and leave visibility unchanged. A null result
                    // changes nothing on screen.
                    if ("1".equals(activity.customerResult.getIsOk())) {
                        if ("Y".equals(activity.customerResult.getIsShow())) {
                            activity.suspendBannerLayout.setVisibility(View.VISIBLE);
                        } else {
                            activity.suspendBannerLayout.setVisibility(View.GONE);
                        }
                    } else {// 如果IsOK!=1
                        Toast.makeText(activty, activity.customerResult.getMsg(), Toast.LENGTH_SHORT).show();
                    }
                }
            }//end if
        }//end method

        /**
         * Expects an object under the key GetCustomerResult that contains IsOK. For "1", all five
         * of AndroidClassName, IsShow, LinkType, MenuId and LinkUrl are required; otherwise only
         * Msg is read. A null reply yields null, and a missing key or malformed text throws
         * JSONException, which also yields null.
         */
        private GetCustomerResult parseResult(String jsonString) {
            GetCustomerResult result = null;
            if (jsonString != null) {// 是否获取到了数据
                result = new GetCustomerResult();
                try {
                    JSONObject jsonObj = new JSONObject(jsonString).getJSONObject("GetCustomerResult");
                    result.setIsOk(jsonObj.getString("IsOK"));
                    // For example, {"GetCustomerResult":{"IsOK":"0","Msg":"busy"}} skips this
                    // branch and gives a result with IsOk "0" and message "busy".
                    if ("1".equals(result.getIsOk())) {
                        result.setAndroidClassName(jsonObj.getString("AndroidClassName"));
                        result.setIsShow(jsonObj.getString("IsShow"));
                        result.setLinkType(jsonObj.getString("LinkType"));
                        result.setMenuId(jsonObj.getString("MenuId"));
                        result.setLinkUrl(jsonObj.getString("LinkUrl"));
                    } else {// 如果IsOK!=1
                        result.setMsg(jsonObj.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return result;
        }
    }
}
