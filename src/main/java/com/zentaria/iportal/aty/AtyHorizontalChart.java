/*
 * Shows a list of groups as horizontally tabbed pages, and each page is a vertical list of cards
 * that each hold an embedded web page. The group list comes from the launching intent.
 * initListData adds one page per group to the StickLayout, after its first three children, and one
 * tab per group to the title strip, so tab index i maps to child index i + 3. A scroll listener
 * converts the StickLayout's reported value back to a group index, moves the title strip and swaps
 * the highlighted tab, with currentPosition tracking which tab is lit. Each card's adapter row
 * sets up an IWebView and loads a URL built from the offline menu table plus the card's args. It
 * flips the collapsed state only after the server confirms, and it talks to the page in both
 * directions through the JsBridge object registered as "android".
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.drag.ItemMoveListener;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.pocketManager.H5IMGEditActivity;
import com.zentaria.iportal.aty.pocketManager.PocketManagerTwoWebActivity;
import com.zentaria.iportal.aty.pocketManager.WebviewDrawlayoutDialogFragment;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.bean.pocketManager.H5PicBean;
import com.zentaria.iportal.config.PocketManagerController;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.pocketManager.OrdingBottomDialogFragment;
import com.zentaria.iportal.frg.pocketManager.PocketMangerOneFragment;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils2;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.FloatingView.FloatingViewManager;
import com.zentaria.iportal.view.IWebView;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.StickLayout;
import com.zentaria.iportal.view.popup.QuestionPopup;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.WeakHashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity holding the tab strip and pages; mContext, used for inflating, colours and toasts
 * throughout, comes from AtyBase.
 */
public class AtyHorizontalChart extends AtyBase {

    /**
     * Container of the tab views. Child i is the tab for listAll.get(i), and the scroll listener
     * relies on that order.
     */
    @BindView(R.id.ll_title)
    LinearLayout llTitle;
    /**
     * Scroll container whose first three children are kept across rebuilds; group pages are
     * appended after them.
     */
    @BindView(R.id.stickLayout)
    StickLayout stickLayout;
    /**
     * Scroll view wrapping llTitle, moved so that the highlighted tab stays in sight.
     */
    @BindView(R.id.hsv_title)
    HorizontalScrollView hsvTitle;
    /**
     * Groups received from the intent. Every group yields exactly one page and one tab, even when
     * it has no items.
     */
    private List<PocketManagerMessageBean.ListBeanX> listAll;

    /**
     * Index of the tab currently drawn as selected. It starts at 0, which matches the first tab
     * highlighted in initListData.
     */
    private int currentPosition = 0;
    /**
     * Reassigned for every group in initListData, so after the loop it refers to the last group's
     * layout manager.
     */
    public LinearLayoutManagerWrapper linearLayoutManagerWrapper;
    private int itemposition;//点击进来选中的itemposition
    /**
     * Likewise overwritten per group and ends up pointing at the last page's list.
     */
    private RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setContentView and ButterKnife.bind must run before initView, because the bound views
        // are null until then.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horizontal_chart);
        ButterKnife.bind(this);

        // Registration is paired with unregister in onDestroy, so the bus does not keep this
        // activity alive after it is destroyed.
        org.greenrobot.eventbus.EventBus.getDefault().register(this);

        // The extra must be a parcelable array list. initListData calls listAll.size() without a
        // null check, so the launcher has to supply it.
        listAll = getIntent().getParcelableArrayListExtra("listAll");
        // The position arrives as a string extra. Integer.valueOf throws NumberFormatException
        // when it is missing or not numeric.
        itemposition = Integer.valueOf(getIntent().getStringExtra("itemposition"));
        initView();
        initListData();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @Override
    protected void onPause() {
        super.onPause();
    }

    private void initView() {
        // Turns on sticky headers and smooth scrolling before any pages are added in initListData.
        stickLayout.setStickEnabled(true);
        stickLayout.setSmoothScrollingEnabled(true);
    }

    private void initListData() {
        // Clears the tabs and every page after the first three children, so calling this again
        // rebuilds instead of duplicating.
        llTitle.removeAllViews();
        if (stickLayout.getChildCount() > 3) {
            stickLayout.removeViews(3, stickLayout.getChildCount() - 3);
        }
        int screenWidth;
        // Tab width is the screen width split 4.5 ways when there are more than four groups, so a
        // half tab peeks out and hints at scrolling. For example, 1080 px across gives 240 px per
        // tab. With three groups each tab gets 1080 / 3 = 360 px, and Math.max keeps an empty list
        // from dividing by zero.
        if (listAll.size() > 4) {
            screenWidth = (int) (AppUtil.getScreenSize(this).get(0).intValue() / 4.5);
        } else {
            screenWidth = AppUtil.getScreenSize(this).get(0).intValue() / Math.max(1, listAll.size());
        }
        for (final PocketManagerMessageBean.ListBeanX group : listAll) {
            // Each group gets its own page view and its own vertical list. The page is inflated
            // without a parent, so its root layout params come from the StickLayout when it is
            // added.
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(mContext).inflate(R.layout.fragment_pocket_manger_three, null);
            linearLayoutManagerWrapper = new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL, false);
            mRecyclerView = (RecyclerView) relativeLayout.findViewById(R.id.mRecyclerView);
            mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(mContext)
                    .e(R.dimen.dp10)
                    .b(demo.com.fsklibrary.R.color.white)
                    .c());
            // Auto-measure sizes the inner list to its content, and disabling nested scrolling
            // keeps the list from taking scroll gestures, so the StickLayout moves the page as a
            // whole.
            linearLayoutManagerWrapper.setAutoMeasureEnabled(true);
            mRecyclerView.setLayoutManager(linearLayoutManagerWrapper);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            //给每个RecyclerView添加adapter
            List<PocketManagerMessageBean.ListBeanX.ListBean> list = group.getList();
            // A null or empty item list leaves the page without an adapter, but the page and its
            // tab are still added so tab and page indices stay aligned.
            if (!CollectionUtils.isEmpty(list)) {
                // The cache flag is passed to the adapter as is. Only "Y" and "N" change the web
                // view cache settings in bindItem; any other value leaves the defaults.
                GroupItemAdapter adapter = new GroupItemAdapter(R.layout.item_group_expandablelistview_one_old, list, PocketManagerController.isCache);
                mRecyclerView.setAdapter(adapter);
            }

            stickLayout.addView(relativeLayout);
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_tab_text, null);
            TextView textView = (TextView) view.findViewById(R.id.tab_text);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(screenWidth, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            textView.setText(group.getTypeName());
            // Measures the label with no size limit to get its natural width.
            int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            textView.measure(w, h);
            // If the label plus 14 dp of padding is wider than the share computed above, the tab
            // widens to fit. For example, a 240 px share and a 260 px label plus 42 px of padding
            // at 3x density gives a 302 px tab.
            int widthx = textView.getMeasuredWidth() + AppUtil.dpToPx(mContext, 14);
            if (screenWidth < widthx) {
                layoutParams.width = widthx;
            }
            view.setLayoutParams(layoutParams);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Converts the group's list index to its StickLayout child index by skipping
                    // the three leading children.
                    stickLayout.scrollToChild(listAll.indexOf(group) + 3);
                }
            });
            llTitle.addView(view);
        }
        // The highlight and scroll listener are set up only when at least one tab exists, because
        // getChildAt(0) would be null otherwise.
        if (listAll.size() > 0) {

            titleBarChangeColor((ViewGroup) llTitle.getChildAt(0), true);

            stickLayout.setOnScrollChangeListener(new StickLayout.OnScrollChangeListener() {
                @Override
                public void onScrollChange(StickLayout stickLayout, View view, int scrollY, int headerNum, int verticalOffset, int oldy, int deltay) {

                    Logger2.debug("TAG", scrollY + ":" + headerNum + " : " + verticalOffset + " : " + oldy + " : " + deltay);
                    int position;
                    // Treats the reported value as a child index and subtracts the three leading
                    // children to get the group index, clamping to 0 while inside them. A value of
                    // 5 gives group 2, and 1 gives group 0.
                    if (scrollY - 3 >= 0) {
                        position = scrollY - 3;
                    } else {
                        position = 0;
                    }
                    if (currentPosition != position) {
                        // For middle positions the strip is scrolled so the selected tab sits
                        // about two tabs from the left. The step is the first entry of App's index
                        // list divided by 4.5, scaled by 1.05 and truncated. An entry of 1080
                        // gives (int) 252.0 = 252, so position 5 scrolls to 252 * 3 = 756 px.
                        if (position > 2 && position < listAll.size() - 2) {
                            hsvTitle.scrollTo((int) (App.getInstance().getIndexList().get(0).intValue() / 4.5 * 1.05) * (position - 2), 0);
                        } else if (position <= 2) {
                            hsvTitle.scrollTo(0, 0);
                        } else if (position >= listAll.size() - 2) {
                            // The last two positions pin the strip to its right end rather than
                            // computing an offset.
                            hsvTitle.fullScroll(View.FOCUS_RIGHT);
                        }

                        // Both index checks skip the colour change for positions beyond the last
                        // tab, so getChildAt never returns null here.
                        if (position < llTitle.getChildCount())
                            titleBarChangeColor((ViewGroup) llTitle.getChildAt(position), true);

                        if (currentPosition < llTitle.getChildCount())
                            titleBarChangeColor((ViewGroup) llTitle.getChildAt(currentPosition), false);

                        // Only updated when the position really changes, so repeated scroll events
                        // at the same position cause no redraws.
                        currentPosition = position;
                    }

                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    }

    /**
     * Expects each tab to be a ViewGroup whose first child is the label TextView, as inflated from
     * view_tab_text. Other layouts would fail the casts.
     */
    private void titleBarChangeColor(ViewGroup group, boolean change) {
        TextView childText = (TextView) group.getChildAt(0);

        if (change) {
            childText.setTextColor(ContextCompat.getColor(mContext, R.color.theme));
            childText.setBackgroundResource(R.drawable.icon_title_bg);
        } else {
            childText.setTextColor(ContextCompat.getColor(mContext, R.color.black));
            childText.setBackgroundResource(R.color.transparent1);
        }
    }

    /**
     * Sends the card's mail request. Parms and Funcs come from h5tomessage and funcs, which the
     * page fills in through JsBridge.getData, so they hold whatever was last stored for this card.
     */
    private void sendEmail(final PocketManagerMessageBean.ListBeanX.ListBean item) {
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        final String funcName = new UrlConfig().sendMailFunc;
        map.put("AccountId", App.getUid());
        map.put("CfgId", item.getCfgId() + "");
        map.put("Parms", item.getH5tomessage());
        map.put("Funcs", item.getFuncs());
        map.put("Func", funcName);

        RestClient.builder().params(map).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.debug(funcName, result);

                // Gson returns null for an empty result, which falls through to the generic server
                // error toast. For a parsed reply, both "1" and any other IsOK value show the
                // server's own message.
                BaseBean baseBean = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                if (baseBean != null) {
                    if ("1".equals(baseBean.getIsOK())) {
                        ToastUtils.show(mContext, baseBean.getMsg());
                    } else {
                        ToastUtils.show(mContext, baseBean.getMsg());
                    }
                } else {
                    ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).build().execute();
    }

    /**
     * Adapter for one group's cards. Each row configures its web view, its buttons and a header
     * that collapses or expands the card through the server.
     */
    private class GroupItemAdapter extends QuickAdapter implements ItemMoveListener {

        private String cacheMode;
        private String cfgName;
        /**
         * Set only through setListener; bindItem never reads it.
         */
        private PocketMangerOneFragment.OnViewActionListener listener = null;
        /**
         * Holds the list given to the constructor. The move and swipe handlers and the bridge read
         * and change it by position.
         */
        private List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
        /**
         * Overwritten on every bind, so it holds the layout position of the most recently bound
         * row.
         */
        private int layoutPosition;
        /**
         * Shared by all rows of this adapter. A screenshot click creates it, and the bridge
         * dismisses it when the page returns the image or when parsing fails.
         */
        private ProgressDialog loadingDialog;
        /**
         * Kept so the bridge can find a row's current view holder from its adapter position.
         */
        private RecyclerView attachedRecyclerView;

        @Override
        public void onAttachedToRecyclerView(RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            // This reference is null until the adapter is attached, and getData checks for that
            // before using it.
            this.attachedRecyclerView = recyclerView;
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // The base class hands over untyped items, so every item must be a ListBean or the
            // cast fails.
            bindItem(helper, (PocketManagerMessageBean.ListBeanX.ListBean) item);
        }

        public GroupItemAdapter(int layoutResId, List<PocketManagerMessageBean.ListBeanX.ListBean> items, String cacheMode) {
            super(layoutResId, items);
            this.items = items;
            this.cacheMode = cacheMode;
        }

        public void setListener(PocketMangerOneFragment.OnViewActionListener listener) {
            this.listener = listener;
        }

        /**
         * Binds one card. Visibility is set only for the values "Y" and "N", so any other value
         * keeps whatever a recycled view last showed.
         */
        protected void bindItem(BaseViewHolder baseViewHolder, final PocketManagerMessageBean.ListBeanX.ListBean item) {
            layoutPosition = baseViewHolder.getLayoutPosition();

            final TextView tv_group = (TextView) baseViewHolder.getView(R.id.tv_group);
            final ImageView parent_image = (ImageView) baseViewHolder.getView(R.id.parent_image);
            final ImageView img_pocket_jietu = (ImageView) baseViewHolder.getView(R.id.img_pocket_jietu);
            final ImageView img_pocket_sendemail = (ImageView) baseViewHolder.getView(R.id.img_pocket_sendemail);
            ImageView img_copyWeburl = (ImageView) baseViewHolder.getView(R.id.img_copyWeburl);//复制链接
            final LinearLayout rel_title = (LinearLayout) baseViewHolder.getView(R.id.rel_title);
            final ImageView img_title = (ImageView) baseViewHolder.getView(R.id.img_title);
            final ImageView img_web_empty = (ImageView) baseViewHolder.getView(R.id.img_web_empty);
            final ImageView img_new = (ImageView) baseViewHolder.getView(R.id.img_new);
            final RelativeLayout rel_web_empty = (RelativeLayout) baseViewHolder.getView(R.id.rel_web_empty);
            final ImageView img_line = (ImageView) baseViewHolder.getView(R.id.img_line);
            final CoordinatorLayout webcontain = (CoordinatorLayout) baseViewHolder.getView(R.id.webcontain);// 内容

            final ImageView img_pocket_ordering = (ImageView) baseViewHolder.getView(R.id.img_pocket_ordering);//点击跳转到设置预定界面
            final IWebView webview = (IWebView) baseViewHolder.getView(R.id.webview);

            if (!StringUtils.isEmpty(item.getHasNew())) {
                if (item.getHasNew().equals("Y")) {
                    img_new.setVisibility(View.VISIBLE);
                } else if (item.getHasNew().equals("N")) {
                    img_new.setVisibility(View.GONE);
                }
            }
            // Rewrites the stored args JSON with LandscapeMode set to N on every bind. Putting the
            // same key again keeps the result the same. Args that are not a JSON object are logged
            // and left unchanged.
            try {
                JSONObject jsonObject = new JSONObject(item.getArgs());
                jsonObject.put("LandscapeMode", "N");
                item.setArgs(jsonObject.toString());
            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            //点击跳转到设置预定界面
            img_pocket_ordering.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only a subscribable card opens the ordering sheet, keyed by its CfgId as a
                    // string; any other value shows a notice.
                    if ("Y".equals(item.getHasSubscribe())) {//Y时才有跳转
                        OrdingBottomDialogFragment newInstance = OrdingBottomDialogFragment.newInstance(item.getCfgId() + "");
                        newInstance.show(getSupportFragmentManager(), this.getClass().getSimpleName());
                    } else {
                        TipUtils.showTip(mContext, "功能开发中，敬请期待");
                    }

                }
            });
            tv_group.setText(item.getTitle());
            ImageLoader2.getInstance().loadImage(AtyHorizontalChart.this, item.getIcon(), img_title);

            // Looks up the card's menu entry by id to get its base web URL. When the lookup
            // returns null, nothing is loaded anywhere in this row.
            OfflineDBHelper offlineDBHelper = new OfflineDBHelper(AtyHorizontalChart.this);
            final GridViewItemInfo menuItem = offlineDBHelper.getMenuItemById(item.getMenuId());
            // The args JSON is turned into a parameter string and appended straight to the base
            // URL in every load below.
            final String args = StringUtils.toUrlParams(item.getArgs());

            WebSettings settings = webview.getSettings();
            //ua字符串追加自定义标识符加已有的标识符
            String newUa = settings.getUserAgentString() + "iportalSpeed;theme=DefaltCyan;iportalSpeed=" + AppUtil.getAppVersionName(mContext) + "fdd_authentication";
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setUserAgentString(newUa);
            settings.setAllowFileAccess(true);
            settings.setSupportZoom(true);                          //支持缩放
            settings.setBuiltInZoomControls(true);                  //支持缩放
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setLoadsImagesAutomatically(true);
            //加载https和http混合的页面
            if (Build.VERSION.SDK_INT >= 21) {
                settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            }
            settings.setDatabaseEnabled(true);
            // 根据缓存设置属性
            if ("Y".equals(cacheMode)) {
                settings.setAppCacheEnabled(true); // 启用H5 AppCache
                settings.setDomStorageEnabled(true);// 启用H5 本地DOM存储
                settings.setCacheMode(WebSettings.LOAD_DEFAULT);// 默认缓存策略
            } else if ("N".equals(cacheMode)) {
                settings.setAppCacheEnabled(false);
                settings.setDomStorageEnabled(false);
                settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
            }

            // Clears anything registered under these three names before the bridge is added. Page
            // scripts reach native code only through the "android" object installed next.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");
            webview.addJavascriptInterface(new JsBridge(mContext), "android");
            webview.setWebViewClient(new LayerWebViewClient());
            // Shows the placeholder overlay until progress reaches 100, then hides it. The image
            // is loaded again on every progress step below 100.
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (newProgress == 100) {
                        img_web_empty.setVisibility(View.GONE);
                        rel_web_empty.setVisibility(View.GONE);
                    } else {
                        img_web_empty.setVisibility(View.VISIBLE);
                        rel_web_empty.setVisibility(View.VISIBLE);
                        if (mContext != null)
                            Glide.with(mContext).asBitmap().load(Integer.valueOf(R.drawable.bg_pocket_web_empty)).into(img_web_empty);
                    }
                }
            });

            // An empty collapse flag means a card with no header that is always expanded, loading
            // its page straight away.
            if (StringUtils.isEmpty(item.getIsCollapsed())) {
                parent_image.setVisibility(View.GONE);
                rel_title.setVisibility(View.GONE);
                webcontain.setVisibility(View.VISIBLE);
                if (menuItem != null) {
                    String webURL = menuItem.getWebURL();
                    String showurl = webURL + args;
                    webview.loadUrl(webURL + args);
                }
            } else {
                rel_title.setVisibility(View.VISIBLE);
                parent_image.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(item.getIsCollapsed())) {//不能为空
                    // "N" is expanded: the mail and screenshot buttons follow their own flags, the
                    // header gets the open style and the page loads. "Y" is collapsed: buttons and
                    // content are hidden.
                    if (item.getIsCollapsed().equals("N")) {//展开
                        if (item.getMailBtn().equals("Y")) {
                            img_pocket_sendemail.setVisibility(View.VISIBLE);
                        } else if (item.getMailBtn().equals("N")) {
                            img_pocket_sendemail.setVisibility(View.GONE);
                        }
                        if (item.getScreenshotBtn().equals("Y")) {
                            img_pocket_jietu.setVisibility(View.VISIBLE);
                        } else if (item.getScreenshotBtn().equals("N")) {
                            img_pocket_jietu.setVisibility(View.GONE);
                        }
                        // Both question branches are empty, so HasQuestion does not change this
                        // row's views.
                        if (!StringUtils.isEmpty(item.getHasQuestion())) {
                            if (item.getHasQuestion().equals("Y")) {
                            } else if (item.getHasQuestion().equals("N")) {
                            }
                        }
                        rel_title.setBackgroundResource(R.drawable.bg_pocket_title);
                        parent_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_open));
                        webcontain.setVisibility(View.VISIBLE);
                        if (menuItem != null) {
                            webview.loadUrl(menuItem.getWebURL() + args);
                        }
                        img_pocket_ordering.setVisibility(View.VISIBLE);
                    } else if (item.getIsCollapsed().equals("Y")) {//关闭
                        img_pocket_ordering.setVisibility(View.GONE);
                        img_pocket_jietu.setVisibility(View.GONE);
                        img_pocket_sendemail.setVisibility(View.GONE);
                        webcontain.setVisibility(View.GONE);
                        rel_title.setBackgroundResource(R.drawable.bg_pocket_item);
                        parent_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_close));
                    }
                }
            }

            img_pocket_sendemail.setOnClickListener(new View.OnClickListener() {//发送邮件
                @Override
                public void onClick(View v) {
                    sendEmail(item);
                }
            });

            // Shows a progress dialog and calls the page's hybrid() function. The page is expected
            // to answer through getCall with an imgStr, which opens the editor and dismisses the
            // dialog.
            img_pocket_jietu.setOnClickListener(new View.OnClickListener() {//截图
                @Override
                public void onClick(View v) {
                    // The dialog is stored in the adapter field so the bridge, running later on
                    // another thread, can dismiss it.
                    loadingDialog = new ProgressDialog(mContext, 3);
                    loadingDialog.setMessage("处理截图中，请稍候……");
                    loadingDialog.show();
                    webview.loadUrl("javascript:hybrid()");

                }
            });

            // Toggles the card. The new state is the opposite of the current one and stays null
            // when the current flag is neither Y nor N. The UI and item.isCollapsed change only
            // after the server replies with IsOK "1", so the local state never runs ahead of the
            // server.
            rel_title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String ic = null;
                    if (!StringUtils.isEmpty(item.getIsCollapsed())) {
                        if (item.getIsCollapsed().equals("Y")) {
                            ic = "N";
                        } else if (item.getIsCollapsed().equals("N")) {
                            ic = "Y";
                        }
                    }
                    WeakHashMap<String, Object> map = new WeakHashMap<>();
                    final String funcName = new UrlConfig().collapseFunc;
                    map.put("AccountId", App.getUid());
                    map.put("PageType", "Home");
                    map.put("SectionId", item.getSectionId());
                    map.put("IsCollapsed", ic);
                    map.put("Func", funcName);

                    RestClient.builder().params(map).success(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            String result = AppUtil.getResultField(response);
                            Logger2.debug(funcName, result);

                            BaseBean baseBean = new Gson().fromJson(AppUtil.getResultField(response), BaseBean.class);
                            if (baseBean != null) {
                                if ("1".equals(baseBean.getIsOK())) {
                                    // Reads the flag before it is changed. "N" collapses the card
                                    // and stores "Y"; "Y" expands it, reloads the page and stores
                                    // "N".
                                    if (!StringUtils.isEmpty(item.getIsCollapsed())) {
                                        if (item.getIsCollapsed().equals("N")) {//展开
                                            img_pocket_sendemail.setVisibility(View.GONE);
                                            img_pocket_jietu.setVisibility(View.GONE);
                                            webcontain.setVisibility(View.GONE);
                                            rel_title.setBackgroundResource(R.drawable.bg_pocket_item);
                                            parent_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_close));
                                            item.setIsCollapsed("Y");
                                            img_pocket_ordering.setVisibility(View.GONE);
                                        } else if (item.getIsCollapsed().equals("Y")) {//关闭
                                            img_pocket_ordering.setVisibility(View.VISIBLE);
                                            webcontain.setVisibility(View.VISIBLE);
                                            // Expanding always reloads the page, because
                                            // collapsing does not keep the web view's content on
                                            // screen.
                                            if (menuItem != null) {
                                                webview.loadUrl(menuItem.getWebURL() + args);
                                            }
                                            item.setIsCollapsed("N");

                                            rel_title.setBackgroundResource(R.drawable.bg_pocket_title);
                                            parent_image.setImageDrawable(ContextCompat.getDrawable(mContext, R.drawable.icon_pocket_open));

                                            if ("Y".equals(item.getHasQuestion())) {
                                            } else if ("N".equals(item.getHasQuestion())) {
                                            }
                                            if (!StringUtils.isEmpty(item.getHasNew())) {
                                                if (item.getHasNew().equals("Y")) {
                                                    img_new.setVisibility(View.VISIBLE);
                                                } else if (item.getHasNew().equals("N")) {
                                                    img_new.setVisibility(View.GONE);
                                                }
                                            }
                                            if (item.getMailBtn().equals("Y")) {
                                                img_pocket_sendemail.setVisibility(View.VISIBLE);
                                            } else if (item.getMailBtn().equals("N")) {
                                                img_pocket_sendemail.setVisibility(View.GONE);
                                            }
                                            if (item.getScreenshotBtn().equals("Y")) {
                                                img_pocket_jietu.setVisibility(View.VISIBLE);
                                            } else if (item.getScreenshotBtn().equals("N")) {
                                                img_pocket_jietu.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                } else {
                                    // A reply other than "1" shows the server's message and leaves
                                    // the card as it was.
                                    ToastUtils.show(mContext, baseBean.getMsg());
                                }
                            } else {
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                            }
                        }
                    }).failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }).error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
                        }
                    }).build().execute();
                }
            });
            // Stops parent views such as the list and the StickLayout from taking over this touch
            // stream, so drags and zooms reach the page. Returning false lets the WebView still
            // handle the event itself.
            webview.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    WebView webview = (WebView) v;
                    webview.requestDisallowInterceptTouchEvent(true);
                    return false;
                }
            });

            // The copy-URL button shows only when the debug flag is "Y". It copies the same base
            // URL plus args that the card loads.
            if ("Y".equals(PocketManagerController.debugFlag)) {//测试跟开发看
                img_copyWeburl.setVisibility(View.VISIBLE);

                img_copyWeburl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String url = menuItem.getWebURL() + args;//网站地址+args=展示地址
                        StringUtils.copyText(mContext, url);
                    }
                });
            } else {
                img_copyWeburl.setVisibility(View.GONE);
            }
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            // Both positions must be valid indices into items. The swap and the notify must match
            // so the adapter and its data stay in step.
            Collections.swap(items, fromPosition, toPosition);
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemSwiped(int position) {
            // Removes by position and then tells the adapter, so later positions shift down by
            // one.
            items.remove(position);
            notifyItemRemoved(position);
        }

        /**
         * Object exposed to page scripts as "android". Its annotated methods are called on a
         * background thread, which is why UI work in getData is posted with runOnUiThread.
         */
        private class JsBridge {
            private Context context;

            public JsBridge(Context context) {
                this.context = context;
            }

            @JavascriptInterface
            public void getCall(String param) {
                //这里的内容就是h5调用andriod后的回调，变量param就是h5中所传过来的参数。
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.has("imgStr")) {
                        Gson gson = new Gson();
                        H5PicBean beanJson = gson.fromJson(param, H5PicBean.class);
                        String imgStr = beanJson.getImgStr();
                        String cfgId = beanJson.getCfgId();
                        String question = beanJson.getQuestion();
                        String funcs = beanJson.getFuncs();
                        Bitmap mBitmapEntryImage = BitmapUtils2.base64ToBitmap(imgStr);
                        Uri mImageUri = BitmapUtils2.saveToUri(AtyHorizontalChart.this, mBitmapEntryImage);
                        Intent intent = new Intent(AtyHorizontalChart.this, H5IMGEditActivity.class);
                        intent.putExtra("EXTRA_IMAGE_URI", mImageUri);
                        intent.putExtra("CfgId", cfgId);
                        intent.putExtra("Parms", question);
                        intent.putExtra("funcs", funcs);
                        startActivity(intent);
                        loadingDialog.dismiss();
                    }

                    if (jsonObject.has("url")) {//调起两级界面
                        String url = jsonObject.getString("url");
                        Intent intent = new Intent(AtyHorizontalChart.this, PocketManagerTwoWebActivity.class);
                        intent.putExtra("url", url);
                        intent.putExtra("FullsrcBtn", PocketManagerController.fullsrcBtn);
                        intent.putExtra("ScreenShotBtn", PocketManagerController.screenshotBtn);
                        intent.putExtra("MailBtn", PocketManagerController.mailBtn);
                        startActivity(intent);

                    }
                    if (jsonObject.has("andclassName")) {//调起自定义原生界面
                        String andclassName = jsonObject.getString("andclassName");
                        // The name must be a fully qualified activity class reachable by this app.
                        // A ClassNotFoundException lands in the catch below.
                        Class mClass = Class.forName(andclassName);
                        Intent intent = new Intent(context, mClass);
                        startActivity(intent);

                    }
                } catch (JSONException e1) {
                    e1.printStackTrace();
                    if (loadingDialog != null) loadingDialog.dismiss();
                } catch (ClassNotFoundException e1) {
                    e1.printStackTrace();
                    if (loadingDialog != null) loadingDialog.dismiss();
                }
            }


            @JavascriptInterface
            public void getData(String param) {
                try {
                    JSONObject jsonObject = new JSONObject(param);
                    if (jsonObject.has("share")) {//分享
                        // Read before the dialog opens; a share payload without CfgId throws here
                        // and opens no picker.
                        final String CfgId = jsonObject.getString("CfgId");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                final DatePickerDialog dialog = new DatePickerDialog(context);
                                dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                                    @Override
                                    public void onDateSelected(int year, int month, int dayOfMonth) {
                                        // Joins the picked parts with slashes, parses them and
                                        // reformats the result as yyyy/MM/dd, so single-digit
                                        // months and days come back zero-padded.
                                        String dateStr = year + "/" + month + "/" + dayOfMonth;
                                        Calendar dateCalendar = Calendar.getInstance();
                                        final String formatMillis = DateUtils.formatMillisWithPattern(DateUtils.parseSlashDate(dateStr).getTimeInMillis(), "yyyy/MM/dd");
                                        // Sends the date to the first card whose CfgId matches. If
                                        // that row is not on screen, no holder is found and
                                        // nothing is sent, and the loop still stops at the match.
                                        for (int i = 0; i < items.size(); i++) {
                                            if (CfgId.equals(items.get(i).getCfgId() + "")) {
                                                RecyclerView.ViewHolder holder = attachedRecyclerView == null ? null : attachedRecyclerView.findViewHolderForAdapterPosition(i);
                                                if (holder != null) {
                                                    final IWebView webview = (IWebView) ((BaseViewHolder) holder).convertView.findViewById(R.id.webview);
                                                    webview.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            // Posted to the web view so the script call runs on
                                                            // that view's thread.
                                                            webview.loadUrl("javascript:getTime('" + formatMillis + "')");
                                                        }
                                                    });
                                                }
                                                break;
                                            }
                                        }

                                    }
                                });
                                dialog.show();
                            }
                        });

                    }
                    if (jsonObject.has("questionurl")) {//问答功能
                        final String questionurl = jsonObject.getString("questionurl");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Shows a centred popup over the whole window, with the
                                // page-supplied URL as its content.
                                QuestionPopup questionPopup = new QuestionPopup(AtyHorizontalChart.this, null);
                                questionPopup.setContentProvider(new QuestionPopup.ContentProvider2() {
                                    @Override
                                    public String getContent() {
                                        return questionurl;
                                    }
                                });
                                questionPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
                            }
                        });

                    }
                    if (jsonObject.has("filterurl")) {//过滤功能
                        // Both filterurl and CfgId are required here; a missing key throws and
                        // skips the voice and question handling.
                        WebviewDrawlayoutDialogFragment filterfragment = WebviewDrawlayoutDialogFragment.newInstance(jsonObject.getString("filterurl"), jsonObject.getString(
                                "CfgId"));
                        filterfragment.show(getSupportFragmentManager(), this.getClass().getSimpleName());
                    }

                    if (jsonObject.has("voicetitle") || jsonObject.has("voiceurl")) {//语音播报功能
                        // optString gives an empty string for a missing key, so a payload with
                        // only one of the two voice keys still starts the floating player.
                        final String voicetitle = jsonObject.optString("voicetitle");
                        final String voiceurl = jsonObject.optString("voiceurl");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                FloatingViewManager.getInstance()
                                        .setData(voiceurl, voicetitle)
                                        .registerListener();
                            }
                        });

                    }
                    // Stores the page's question and funcs on every card whose CfgId matches.
                    // sendEmail later sends these values as Parms and Funcs.
                    if (jsonObject.has("question") || jsonObject.has("cfgId")) {//传回到app
                        String question = jsonObject.optString("question");
                        String cfgId = jsonObject.optString("cfgId");
                        String funcs = jsonObject.optString("funcs");
                        for (int i = 0; i < items.size(); i++) {
                            if (("" + items.get(i).getCfgId()).equals(cfgId)) {
                                items.get(i).setH5tomessage(question);
                                items.get(i).setFuncs(funcs);
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Client shared by all card web views. It switches each view to a hardware layer once a page
     * finishes and decides where links open.
     */
    private class LayerWebViewClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // 同一站点的链接在本webview启动，其他站点的链接交给浏览器打开
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links whose host matches the current page's host, compared without case, load in
            // this view. Any other link, including one with no host at all, is passed to whatever
            // app handles ACTION_VIEW. When no app can handle it, the exception is logged and the
            // click does nothing.
            String host = Uri.parse(url).getHost();
            String current = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
            if (host != null && host.equalsIgnoreCase(current)) {
                view.loadUrl(url);
            } else {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
            // Always returns true, so the WebView never loads a link by itself; every navigation
            // goes through the branches above.
            return true;
        }
    }
}
