package com.zentaria.iportal.frg;

import android.app.Dialog;
import android.arch.lifecycle.Observer;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.bean.AppModuleRollBean;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GetApplyIconBean;
import com.zentaria.iportal.bean.GetMyCalendarBean;
import com.zentaria.iportal.bean.GetSalaryWeatherAndMore;
import com.zentaria.iportal.bean.Gonggao;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeClassRoomBean;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.OrderFoodBean;
import com.zentaria.iportal.bean.PocketAssistantResult;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.web.ExtendedWebView;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;

import java.io.InputStream;
import java.net.URL;
import java.util.List;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator, MessageReceiver, MyScrollView03.ScrollListener, MyScrollView03.OnScrollStateListener,
        JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    public final static String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";
    private LinearLayout container;
    private MyScrollView03 scrollView;
    private View sectionView;
    /**
     * The default of 1 makes type-15 sections inflate their own weather layout.
     */
    private int gridSectionMode = 1;
    private View gridSectionView;
    private int screenWidth;
    private LinearLayout parentLayout;
    private String sectionId;

    private LinearLayout indicatorLayout;
    private ImageView bannerImageEnd;
    private ImageView bannerImageRight;
    private ImageView bannerImageMiddle;
    private ImageView bannerImageLeft;
    private SmartTabLayout tabLayout;
    private LinearLayout llTitle;
    private ImageView ivSort;
    private ImageView headerImage;
    private PocketManagerController appEventHelper;
    private ImageView bannerImage;
    TextView titleView;
    private TextView contentText;
    private LinearLayout emptyLayout;
    private ExtendedWebView webView;
    private TextView errorText;
    private View classRoomView = null;
    private ImageView iconOne;
    RoundRectLayout roundRectLayout;
    private String typeId = null;
    private String selectId = null;
    private ImageView iconTwo;
    Unbinder unbinder;
    Dialog dialog;
    List<RecyclerView> recyclerViews;
    public String currentDateColor;
    private HomeViewModel homeViewModel;
    private boolean linkEnabled = false;
    public static String dateTypeColor = "#b3b3b3";
    Context context;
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

        protected Bitmap loadBitmap(String... params) {
            // The parameters are kept on the task so that onBitmapLoaded, which runs on the main
            // thread, can reach the other five values.
            urls = params;
            // The caller must pass at least six strings. Index 3 is the image URL that gets
            // fetched, and indexes 0, 1, 2, 4 and 5 go to shareMiniProgram once the image is
            // decoded.
            String strUrl = params[3];
            Bitmap result = null;
            try {
                URL url = new URL(strUrl);
                InputStream is = url.openStream();
                result = BitmapFactory.decodeStream(is);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        protected void onBitmapLoaded(Bitmap bitmap) {
            // If the download or decoding fails, no share happens and nothing else reports it.
            // decodeStream returns null for data it cannot read as an image, and any exception
            // also leaves the result null.
            if (bitmap != null) {
                shareMiniProgram(urls[0], urls[1], urls[2], bitmap, urls[4], urls[5]);
            }
        }
    }
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {
        /**
         * A holder keeps a single ImageView, so createView must run before bindView, and each
         * holder serves one page view.
         */
        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Because the inflation has no parent, the root's layout parameters from the XML are
            // not applied.
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            imageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, Integer item) {
            imageView.setImageResource(item);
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
        public void bindView(Context context, int position, BannerDetail item) {
            ImageLoader2.getInstance().displayImage(context, item.getPicUrl(), imageView);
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
            // Without a user ID, the menu entry is looked up in the offline database and opened
            // locally. getUserId must not return null.
            if (App.getInstance().getUserId().isEmpty()){
                OfflineDBHelper pdp = new OfflineDBHelper(FrgHome.this.context);
                GridViewItemInfo info = pdp.getMenuItemById(itemId);
                gridView.clickStartAty(info,FrgHome.this.context, 0);
            }else {
                submitMenu(itemId, button);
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
            FrgHome.this.openSection(item, menuId);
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
            // Only menuId is used to find the entry. The stored item does not affect the click.
            OfflineDBHelper pdp = new OfflineDBHelper(FrgHome.this.context);
            GridViewItemInfo info = pdp.getMenuItemById(menuId);
            gridView.inig(info,FrgHome.this.context, 0, "");
        }
    }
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
                            indicatorLayout, bannerImageLeft, bannerImageMiddle,
                            bannerImageRight, bannerImageEnd,headerImage);
                    appEventHelper.bindViews(view);
                    typeId = getActivity().getIntent().getStringExtra("typeId");
                    selectId = getActivity().getIntent().getStringExtra("selectId");
                    appEventHelper.setSelectedSection(selectId);
                    appEventHelper.setSelectedType(typeId);
                    appEventHelper.applyPocketData(o, iconOne, iconTwo);
                }

            });
        } else if (item.getSectionType().equals("24")) {
            // 教室
            if (classRoomView == null)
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
                    bindFoodRow(rlFood,view,orderFoodBean,item.getBgColor());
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

            final View view0 = contentView;
            final View view1 = view0.findViewById(R.id.include);
            // The picture block is made visible again before the check. A reused view that was
            // hidden earlier then shows once a picture URL is present.
            view1.setVisibility(View.VISIBLE);
            if(item.getPicUrl().isEmpty()){
                view1.setVisibility(View.GONE);
            }else {
                ImageView imageView = (ImageView) view0.findViewById(R.id.img_one);
                ImageLoader2.getInstance().loadImage(context, item.getPicUrl(), imageView);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,(
                        int) ((screenWidth - AppUtil.dpToPx(context, 20.0F)) / 750.0 * 80));
                imageView.setLayoutParams(layoutParams);
                View imageViewMore = view0.findViewById(R.id.img_more);
                // 点击“更多”时重新构建该区块
                imageViewMore.setOnClickListener((v) -> {
                    // The same root view is passed back in. Sections that check for null therefore
                    // skip inflating, rebind into the existing views and reload the workplace
                    // data. The returned view is not used.
                    buildSectionView(view0,item);
                });
            }

            // Workplace data is loaded whether or not the picture block is shown.
            loadWorkPlace(view0,item);
        }
        return contentView;
    }

}
