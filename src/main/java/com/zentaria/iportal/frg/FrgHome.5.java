package com.zentaria.iportal.frg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import butterknife.Unbinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.IntentNavigator;
import com.zentaria.iportal.bean.AppModuleRollBean;
import com.zentaria.iportal.bean.AppModuleRollItemBean;
import com.zentaria.iportal.bean.BannerDetail;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.HomeFirstItem;
import com.zentaria.iportal.bean.HomeSecondItem;
import com.zentaria.iportal.bean.ViewBean;
import com.zentaria.iportal.bean.WeatherResult;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.im.listener.MessageReceiver;
import com.zentaria.iportal.microclass.aty.AtyMicroClassEnroll;
import com.zentaria.iportal.model.HomeViewModel;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportal.view.NumberRunningTextView;
import com.zentaria.iportal.view.RoundRectLayout;
import com.zentaria.iportal.view.scrollpickerview.util.PickerDimens;
import com.zentaria.iportal.web.assit.ChromeClientCallbacks;
import com.zentaria.iportal.web.assit.JsBridge;
import com.zentaria.iportalandroidspeed.R;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FrgHome extends FrgBase implements View.OnClickListener, IntentNavigator,
        MessageReceiver, MyScrollView03.ScrollListener,
        MyScrollView03.OnScrollStateListener,
        JsBridge, ChromeClientCallbacks, PtrClassicDefaultHeader.CurrentPercent {
    public static final String REFRESH_ACTION = "com.zentaria.iportal.frg.refresh";


    /**
     * Binds drawable resource ids to banner pages. One holder keeps one ImageView, so createView
     * must run before bindView, and each page needs its own holder.
     */
    public static class ResourceBannerHolder implements ItemViewBinder<Integer> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            // Inflated without a parent, so the layout's root params are not applied until the
            // banner adds the view.
            View v = LayoutInflater.from(context).inflate(R.layout.banner_item, null);

            imageView = (ImageView) v.findViewById(R.id.banner_image);

            return v;
        }

        @Override
        public void bindView(Context context, int position, Integer data) {
            imageView.setImageResource(data);
        }
    }

    /**
     * Same single-view holder as ResourceBannerHolder, but it loads the page image from the
     * detail's picture URL.
     */
    private static class BannerDetailHolder implements ItemViewBinder<BannerDetail> {

        private ImageView imageView;

        @Override
        public View createView(Context context) {
            View v = LayoutInflater.from(context).inflate(R.layout.banner_item, null);

            imageView = (ImageView) v.findViewById(R.id.banner_image);

            return v;
        }

        @Override
        public void bindView(Context context, int position, BannerDetail detail) {
            ImageLoader2.getInstance().display(context, detail.getPicUrl(), imageView);
        }
    }

    Unbinder unbinder;

    Context context;
    private View totalCard;
    private LinearLayout contentLayout;

    private NumberRunningTextView totalCountText,onlineTotalText;
    private HomeFirstItem firstItem;
    public HomeFirstItem firstItem2;

    private View classRoomView = null;

    private HomeViewModel homeViewModel;

    RoundRectLayout roundRectLayout;
    List<ViewBean> viewBeans = new ArrayList<>();
    private int currentPage = 0;

    public View calendarSectionView;

    private View gridSectionView;
    private int gridSectionMode = 1;
    private boolean firstLoad = true;

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void bindSectionViews(boolean force) {
        Logger2.debug("homeWorkPlace", "showItemView " + force);
        // Cleared on the first bind, whatever force is.
        firstLoad = false;
        for (ViewBean viewBean : viewBeans) {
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
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1,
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
                    banner_home.a();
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
                // Page labels are one-based, so the first counted card gets "1". currentPage is
                // advanced after the label is built.
                viewBeans.add(new ViewBean(totalCard, item.getSectionId(), currentPage + 1 + ""));
                currentPage++;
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

    private ImageView ivTitleName;
    private int screenWidth;
    private WeatherResult weatherResult;
    /**
     * Lays out module-roll cards horizontally, spaced 6 converted units apart, and optionally
     * jumps to the default card.
     */
    private void setupModuleRoll(View view,AppModuleRollBean data) {
        RecyclerView rvCard = (RecyclerView) view.findViewById(R.id.recyclerView_card);

        // 设置一个线性布局管理器
        rvCard.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        //        添加分隔线
        rvCard.addItemDecoration(new SpaceItemDecoration(PickerDimens.convert(6)));
        List<AppModuleRollItemBean> appModuleRollItemBeanList = data.getList();

        AppModuleRollItemBean emptyItem = new AppModuleRollItemBean();
        emptyItem.setIcon("");
        emptyItem.setId("");
        emptyItem.setMenuId("");
        // Appends a blank entry as the last card of the list that is handed to the adapter. Each
        // call adds another.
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
    private class ItemClickListener implements View.OnClickListener {

        String itemId;
        Button button;

        public ItemClickListener(String itemId, Button button) {
            this.itemId = itemId;
            this.button = button;
        }

        @Override
        public void onClick(View v) {

            // With no user id, the menu item is opened from the offline database and submitMenu is
            // skipped.
            if (App.getInstance().getUserId().isEmpty()) {
                OfflineDBHelper helper = new OfflineDBHelper(context);
                GridViewItemInfo info = helper.getMenuItemById(itemId);
                gridView.clickStartAty(info, context, 0);
                return;

            }
            submitMenu(itemId, button);

        }
    }
    @Override
    public void openLocalWeb(String url) {
    }
    private class SpaceItemDecoration extends RecyclerView.ItemDecoration {

        private int spacing;

        public SpaceItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {

            // Only children after the first get left spacing, so the gaps sit between cards and
            // not before the first one.
            if (parent.getChildPosition(view) != 0)
                outRect.left = spacing;
        }
    }

    private class SecondItemClickListener implements View.OnClickListener {
        HomeSecondItem item;
        String mode;

        public SecondItemClickListener(HomeSecondItem item, String mode) {
            this.item = item;
            this.mode = mode;
        }

        @Override
        public void onClick(View v) {
            openSection(item, mode);
        }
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
}
