/*
 * Builds the literature club home screen from one server response and rebuilds it on
 * pull-to-refresh, on a tap of the refresh text in a labels section, and on the next onResume
 * after an article was opened. loadHomeData posts the Ltrt-Homepage request, and its success
 * callback hands the parsed result to renderSections. renderSections clears home_view and appends
 * one inflated block per section by section type: a banner, a horizontal item picker, a label
 * cloud or an article list. Taps on those blocks open the article list screen, a web view, or a
 * menu screen found in the offline database through handleBannerLink. The needRefresh flag ties
 * onArticleClick to onResume so the page reloads once after an article is opened.
 */
package com.zentaria.iportal.literatureclub.delegate;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.donkingliang.labels.LabelsView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.holder.ItemViewBinder;
import com.zentaria.iportal.holder.ViewHolderFactory;
import com.zentaria.iportal.literatureclub.adapter.HomeArticleAdapter;
import com.zentaria.iportal.literatureclub.adapter.ShopAdapter;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubArticleList;
import com.zentaria.iportal.literatureclub.bean.HomeBeanItem;
import com.zentaria.iportal.literatureclub.bean.HomeBeanResult;
import com.zentaria.iportal.literatureclub.bean.HomeBeanSecondItem;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MZBannerView;
import com.zentaria.iportal.view.MyScrollView03;
import com.zentaria.iportalandroidspeed.R;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.InfiniteScrollAdapter;
import com.yarolegovich.discretescrollview.Orientation;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import in.srain.cube.views.ptr.PtrClassicDefaultHeader;
import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the refresh and more texts, the article adapter callback and the
 * pull header percent callback; each is registered on this instance.
 */
public class HomeDelegate extends BaseDelegate implements View.OnClickListener, HomeArticleAdapter.ArticleClickListener, PtrClassicDefaultHeader.CurrentPercent {
    @BindView(skin.support.R.id.scrollView)
    MyScrollView03 scrollView;
    @BindView(R.id.home_view)
    LinearLayout home_view;
    @BindView(R.id.rotate_header_web_view_frame)
    PtrClassicFrameLayout mPtrFrame;
    /**
     * Holds the list of the most recent type "1" section; a later type "1" section in the same
     * response replaces it.
     */
    private List<HomeBeanSecondItem> shopItems;
    /**
     * Looping wrapper around the ShopAdapter; it is recreated each time a type "1" section is
     * rendered.
     */
    private InfiniteScrollAdapter pickerAdapter;
    /**
     * Set by onArticleClick and cleared in onResume after one reload, so several article taps
     * before returning cause only one request.
     */
    private boolean needRefresh = false;//判断是否需要刷新

    @Override
    public Object getLayout() {
        return R.layout.home_delegate;
    }

    @Override
    public void initView(@Nullable Bundle savedInstanceState, @Nullable View rootView) {
        initPtrFrame();
        // Runs the first load; later loads come from a pull, a tv_refresh tap or onResume.
        loadHomeData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (needRefresh) {
            loadHomeData();
            needRefresh = false;
        }
    }

    /**
     * Wires the pull-to-refresh frame: a pull is allowed only while scrollView can be pulled down,
     * that is, while it is at its top, and a completed pull starts loadHomeData.
     */
    private void initPtrFrame() {
        mPtrFrame.setLastUpdateTimeRelateObject(this);
        mPtrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                if (PtrDefaultHandler.checkContentCanBePulledDown(frame, HomeDelegate.this.scrollView, header)) {
                }
                return PtrDefaultHandler.checkContentCanBePulledDown(frame, HomeDelegate.this.scrollView, header);
            }

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                loadHomeData();
            }
        });
        // Horizontal drags, such as swiping the banner or the picker, do not start a pull.
        mPtrFrame.disableWhenHorizontalMove(true);
        // Resistance 1.7 makes the header travel less than the finger. Because pullToRefresh is
        // false below, refresh starts on release once the pull passes 1.2 times the header height.
        mPtrFrame.setResistance(1.7f);
        mPtrFrame.setRatioOfHeaderHeightToRefresh(1.2f);
        mPtrFrame.setDurationToClose(200);
        mPtrFrame.setDurationToCloseHeader(1000);
        mPtrFrame.setPullToRefresh(false);
        // The header stays open while the request runs and closes when refreshComplete is called.
        mPtrFrame.setKeepHeaderWhenRefresh(true);
        // Registers this delegate to receive the header's pull percentage in getCurrentPercent.
        mPtrFrame.getHeader().setCurrentPercent(this);
    }

    /**
     * Posts the home request with the account id, app version and function name. Each of the three
     * callbacks calls refreshComplete, so the pull header closes whether the request succeeds,
     * returns an error code or fails outright.
     */
    private void loadHomeData() {
        RestClient
                .builder()
                .params("AccountId", AppPrefs.uid(getContext()))
                .params("AppVersion", AppUtil.getAppVersionName(getContext()))
                .params("Func", "Ltrt-Homepage")
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Closes the header before parsing, so it closes even when parsing throws
                        // or isOk is not "1".
                        mPtrFrame.refreshComplete();
                        HomeBeanResult result = JSON.parseObject(AppUtil.getResultField(response), HomeBeanResult.class);
                        // Only an isOk of "1" rebuilds the page; any other value leaves the
                        // previous sections on screen without a message.
                        if (result.getIsOk().equals("1")) {
                            renderSections(result);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        mPtrFrame.refreshComplete();
                        ToastUtils.showToast(getContext(), getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        mPtrFrame.refreshComplete();
                        ToastUtils.showToast(getContext(), getString(R.string.server_error));
                    }
                })
                .builder()
                .post();
    }

    /**
     * Rebuilds home_view from scratch. Old section views are removed first, so a reload replaces
     * sections instead of stacking them. Sections appear in list order, and a section type other
     * than "0" to "3" inflates nothing and is skipped by the null check at the end of the loop.
     */
    private void renderSections(HomeBeanResult result) {
        home_view.removeAllViews();
        int size = result.getList().size();

        for (HomeBeanItem section : result.getList()) {
            View view = null;
            if (section.getSectionType().equals("0")) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.literature_club_banner, null);
                MZBannerView<HomeBeanSecondItem> mBannerView = (MZBannerView<HomeBeanSecondItem>) view.findViewById(R.id.banner);
                mBannerView.setIndicatorVisible(true);
                mBannerView.setBannerPageClickListener(new MZBannerView.BannerPageClickListener() {
                    @Override
                    public void onPageClick(View view, int position) {
                        // position indexes the section's own list, which is the same list passed
                        // to setPages.
                        handleBannerLink(view, section.getList().get(position));
                    }
                });
                mBannerView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                        View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                LinearLayout.LayoutParams mLayoutParams = (LinearLayout.LayoutParams) mBannerView.getLayoutParams();
                // Height is 240/750 of the first entry of the app's index list, computed as a
                // double and truncated. For example, an entry of 1080 gives 1080 / 750 * 240 =
                // 345.6, so 345 pixels. The cast needs the banner's parent in the inflated layout
                // to be a LinearLayout.
                mLayoutParams.height = (int) ((double) (App.getInstance().getIndexList().get(0)) / 750 * 240);
                // An empty banner list sets no pages, but the block is still added at the computed
                // height.
                if (section.getList().size() > 0) {
                    mBannerView.setPages(section.getList(), new ViewHolderFactory() {
                        @Override
                        public ItemViewBinder createHolder() {
                            return newBannerHolder();
                        }

                        /**
                         * 构建holder
                         */
                        public BannerHolder newBannerHolder() {
                            return new BannerHolder();
                        }
                    });
                    //开始自动翻页
                    if (section.getList().size() > 1) {
                        // Runs only with two or more pages, so a single page stays still.
                        mBannerView.start();
                    }
                }
            } else if (section.getSectionType().equals("1")) {
                this.shopItems = section.getList();
                view = LayoutInflater.from(getContext()).inflate(R.layout.literature_club_item_picker, null);
                DiscreteScrollView pickerView = (DiscreteScrollView) view.findViewById(R.id.item_picker);
                pickerView.setOrientation(Orientation.HORIZONTAL);
                // InfiniteScrollAdapter wraps ShopAdapter so the picker scrolls around shopItems
                // in a loop.
                pickerAdapter = InfiniteScrollAdapter.wrap(new ShopAdapter(shopItems, getContext()));
                pickerView.setAdapter(pickerAdapter);
                // Items snap in 150 ms, and the scale transformer built with a(0.8f) resizes items
                // as they move off the centre.
                pickerView.setItemTransitionTimeMillis(150);
                pickerView.setItemTransformer(new ScaleTransformer.Builder()
                        .a(0.8f)
                        .build());
            } else if (section.getSectionType().equals("2")) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.literature_club_labels_view, null);
                LabelsView labelsView = (LabelsView) view.findViewById(R.id.labels);
                ImageView img_flag = view.findViewById(R.id.img_flag);
                ImageView img_refresh = view.findViewById(R.id.img_refresh);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_refresh = view.findViewById(R.id.tv_refresh);
                Glide.with(getContext()).load(section.getTitleIcon()).into(img_flag);
                Glide.with(getContext()).load(section.getPicUrl()).into(img_refresh);
                tv_title.setText(section.getTitle());
                tv_refresh.setText(section.getSubTitle());
                // Tapping the subtitle reloads the whole home page through onClick, not just this
                // section.
                tv_refresh.setOnClickListener(this);
                // Titles are added in list order, so a label's position is also its index in
                // section.getList().
                ArrayList<String> titles = new ArrayList<>();
                for (HomeBeanSecondItem item : section.getList()) {
                    titles.add(item.getTitle());
                }
                labelsView.setLabels(titles);
                labelsView.setOnLabelClickListener(new LabelsView.OnLabelClickListener() {
                    @Override
                    public void onLabelClick(View label, String labelText, int position) {
                        // Opens the article list for the tapped topic, passing the label text as
                        // THEME_TITLE and the item's id as TOPICID.
                        startActivity(
                                new Intent(getContext(), AtyLiteratureClubArticleList.class)
                                        .putExtra("THEME_TITLE", labelText)
                                        .putExtra("TOPICID", section.getList().get(position).getId())
                        );
                    }
                });
            } else if (section.getSectionType().equals("3")) {
                view = LayoutInflater.from(getContext()).inflate(R.layout.literature_club_article_list, null);
                TextView tv_title = view.findViewById(R.id.tv_title);
                TextView tv_more = view.findViewById(R.id.tv_more);
                ImageView img_flag = view.findViewById(R.id.img_flag);
                ListView lv_article = view.findViewById(R.id.lv_article);
                tv_title.setText(section.getTitle());
                tv_more.setText(section.getSubTitle());
                // Tapping the subtitle opens the article list without any topic extras.
                tv_more.setOnClickListener(this);
                Glide.with(getContext()).load(section.getTitleIcon()).into(img_flag);
                HomeArticleAdapter adapter = new HomeArticleAdapter(section.getList(), getContext());
                // The adapter reports article taps through onArticleClick, which marks the page
                // for a reload on the next onResume.
                adapter.setListener(this);
                lv_article.setAdapter(adapter);
            }
            if (view != null) {
                home_view.addView(view);
            }
        }
    }

    @Override
    public void getCurrentPercent(float currentPercent) {
    }

    /**
     * Every labels or article-list section registers its subtitle here, so all sections of one
     * type share the same behaviour.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_refresh:
                loadHomeData();
                break;
            case R.id.tv_more:
                startActivity(new Intent(getContext(), AtyLiteratureClubArticleList.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onArticleClick() {
        needRefresh = true;
    }

    /**
     * Binds one banner page: createView inflates the page and keeps its image view, and bindView
     * loads the item's img URL into that view with Glide. The factory passed to setPages returns a
     * new holder on each call, so each holder keeps its own view.
     */
    private static class BannerHolder implements ItemViewBinder<HomeBeanSecondItem> {
        private ImageView bannerImage;
        private TextView titleView;

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.literature_club_banner_item, null);
            bannerImage = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void bindView(Context context, int position, HomeBeanSecondItem data) {
            Glide.with(context).load(data.getImg()).into(bannerImage);
        }
    }

    /**
     * Acts on a banner item's link type. "1" makes the page view not clickable. "2" opens
     * AtyWebView02 with the item's link URL and id. "3" treats the link URL as a menu id, looks it
     * up in the offline database and starts that menu's Android class. Any other type does
     * nothing.
     */
    private void handleBannerLink(View view, HomeBeanSecondItem item) {
        if (item.getLinkType().equals("1")) {
            view.setClickable(false);
        } else if (item.getLinkType().equals("2")) {
            view.setClickable(true);
            Intent i2 = new Intent(getContext(), AtyWebView02.class);
            GridViewItemInfo resultlist = new GridViewItemInfo();
            resultlist.setFlag(1);
            resultlist.setMenuName("公告详情");
            resultlist.setWebURL(item.getLinkUrl());
            // The web view receives flag 1, the title, section type "10" and the item id together
            // in the GridViewItemInfo extra.
            resultlist.setSectionType("10");
            resultlist.setSectionId(item.getId());
            i2.putExtra("itemInfo", resultlist);
            startActivity(i2);
        } else if (item.getLinkType().equals("3")) {
            view.setClickable(true);
            String or = item.getLinkUrl();
            OfflineDBHelper helper = new OfflineDBHelper(getContext());
            // A missing menu entry, or one without an Android class, opens nothing.
            GridViewItemInfo itemInfo = helper.getMenuItemById(or);
            if (itemInfo != null && !TextUtils.isEmpty(itemInfo.getAndroidClass())) {
                try {
                    // Loads the class by name; an unknown name is caught below and only printed,
                    // so the tap does nothing.
                    Intent intent = new Intent(getContext(), Class.forName(itemInfo.getAndroidClass()));
                    // Four menu ids add a FLAG extra, and the AtyLimitedSpike class gets an empty
                    // ActivityID. The checks run in order, so the class check wins over ids 215
                    // and 806. Other menus start without extras.
                    if (or.equals("801")) {
                        intent.putExtra("FLAG", "SalaryManualSignPersonMain");
                    } else if (or.equals("802")) {
                        intent.putExtra("FLAG", "SalaryDailyAty");
                    } else if (itemInfo.getAndroidClass().equals("com.zentaria.iportal.aty.AtyLimitedSpike")) {
                        intent.putExtra("ActivityID", "");
                    } else if (or.equals("215")) {
                        intent.putExtra("FLAG", "AtyPerformanceQuery");
                    } else if (or.equals("806")) {
                        intent.putExtra("FLAG", "AtyAnnualInOutDetail02");
                    }
                    String CoupletMsg = "";
                    if (null != CoupletMsg && !TextUtils.isEmpty(CoupletMsg)) {
                        intent.putExtra("KEY", CoupletMsg);
                    }
                    startActivity(intent);
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
