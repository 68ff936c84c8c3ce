package com.zentaria.iportal.frg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomePageResult;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.HomeXuanfuBean;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.NumberRunningTextView;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

/**
 * 描    述：工作台页面
 */

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver,
        MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener, JsBridge, ChromeClientCallbacks,
        PtrClassicDefaultHeader.CurrentPercent {


    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";

    private MyScrollView03 scrollView;
    private LinearLayout container;
    private AtyGridView gridView;
    private HomeViewModel homeViewModel;

    @BindView(R.id.tv_to_do_thing)
    TextView tvToDoThing;

    HomePageResult homePageResult = null;
    List<ViewBean> viewBeans = new ArrayList<ViewBean>();
    private int currentPage = 0;
    List<RecyclerView> recyclerViews;
    Context context;
    RoundRectLayout roundRectLayout;

    private boolean firstLoad = true;
    private boolean linkEnabled = false;

    public String currentMonth = DateUtils.formatMillisWithPattern(Calendar.getInstance().getTimeInMillis(), "yyyy-MM");
    Unbinder unbinder;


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


    /**
     * 设置轮播图view1
     */
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail detail) {
            ImageLoader2.getInstance().loadImage(context, detail.getPicUrl(), imageView);
        }
    }

    /**
     * 设置轮播图view2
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
        public void bindView(Context context, int position, Integer resource) {
            imageView.setImageResource(resource);
        }
    }





    @SuppressLint({"NewApi", "WrongConstant"})
    private void showHomeResult(HomePageResult homePageResult) {

        container.removeAllViews();

        viewBeans.clear();

        currentPage = 0;

        if (!CollectionUtils.isEmpty((Collection) homePageResult.getHomeFirstItems())) {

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
                if (!StringUtils.isEmpty((CharSequence) AppPrefs.menuValue(AppContants.MenuKey.SuspendTag.toString()))) {

                    HomeXuanfuBean homeXuanfuBean = new Gson().fromJson(AppUtil.getResultField(AppPrefs.menuValue(AppContants.MenuKey.SuspendTag.toString())), HomeXuanfuBean.class);
                    if (homeXuanfuBean != null) {
                        if ("1".equals(homeXuanfuBean.getIsOK())) {
                            List<HomeXuanfuBean.ListBean> list = homeXuanfuBean.getList();
                            if (!CollectionUtils.isEmpty((Collection) list)) {
                                HomeXuanfuBean.ListBean listBean = list.get(0);
                                if (listBean != null) {
                                    if (!StringUtils.isEmpty((CharSequence) listBean.getTitle())) {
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


    private class ItemClickListener implements View.OnClickListener {


        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper dbHelper = new OfflineDBHelper(context);
                GridViewItemInfo itemInfo = dbHelper.getMenuItemById(itemId);
                gridView.clickStartAty(itemInfo, context, 0);
            } else {
                submitMenu(itemId, button);
            }
        }


    }


    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            if (parent.getChildPosition(view) != 0) {
                outRect.left = spacing;
            }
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
            openSection(item, menuId);
        }

    }


}
