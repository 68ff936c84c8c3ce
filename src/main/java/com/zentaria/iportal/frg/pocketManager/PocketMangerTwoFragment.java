/*
 * Builds the pages of a view pager, each with a header, a horizontal row and a three-column grid
 * of section titles, and a web view. Arguments go from createInstance or updateArguments into the
 * fragment's Bundle. loadArguments copies the chosen type's sections into items and clamps the
 * start index, and showSection draws one section and loads its URL. Both adapters read the shared
 * items list and shownIndex, so each change of section notifies both of them. The static
 * currentIndex and subIndex are shared by all pages and are overwritten by whichever page is
 * visible or sits at the pager's current item.
 */
package com.zentaria.iportal.frg.pocketManager;

import android.annotation.SuppressLint;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.PocketManagerMessageBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.AutoFitTextView;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * One page of the pocket pager: the sections of one type (listAll at the page's position). The
 * header shows the chosen section (title, icon, "new" and question marks) and the web view shows
 * its H5 page (the menu's WebURL plus the section's Args as URL parameters). The section row lists
 * every section of the type; the "more" button opens them all as a grid. Choosing one shows it.
 *
 * The instance the screens create with their pager, title bar and tabs only serves as a factory:
 * createInstance makes each page and updateArguments refreshes a page the pager restored. The
 * visible page and its section are kept in currentIndex and subIndex for the screen.
 */
@SuppressLint("ValidFragment")
public class PocketMangerTwoFragment extends FrgBase {

    /** Position of the page the user sees. */
    public static int currentIndex;
    /** Index, within that page's type, of the section the user sees. */
    public static int subIndex;

    @BindView(R.id.img_title)
    ImageView imgTitle;
    @BindView(R.id.tv_group)
    AutoFitTextView tvGroup;
    @BindView(R.id.img_wenhao)
    ImageView imgWenhao;
    @BindView(R.id.img_new)
    ImageView imgNew;
    @BindView(R.id.img_copyWeburl)
    ImageView imgCopyWeburl;
    @BindView(R.id.parent_image)
    ImageView parentImage;
    @BindView(R.id.rel_title)
    LinearLayout relTitle;
    @BindView(R.id.img_web_empty)
    ImageView imgWebEmpty;
    @BindView(R.id.webview)
    NestedScrollWebView webview;
    @BindView(R.id.srl_page)
    SmartRefreshLayout srlPage;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.img_more)
    ImageView imgMore;
    @BindView(R.id.lin_title)
    LinearLayout linTitle;
    @BindView(R.id.mRecyclerView_more)
    RecyclerView mRecyclerViewMore;
    @BindView(R.id.rel_moreimg)
    RelativeLayout relMoreimg;
    @BindView(R.id.lin_moreimg)
    LinearLayout linMoreimg;

    /**
     * Kept from the ButterKnife binding so onDestroyView can release the bound views.
     */
    private Unbinder unbinder;
    /** The screen's pager, its title bar and its tabs; the title bar and tabs may be null. */
    private ViewPager viewPager;
    private LinearLayout screenTitle;
    private SmartTabLayout screenTabs;

    /**
     * Index into listAll of this page's type, read from the "position" argument; showSection also
     * compares it with the pager's current item.
     */
    private int position;
    /**
     * Index into items of the section on screen, and the title both adapters highlight;
     * loadArguments resets it to 0 when the requested index is out of range.
     */
    private int shownIndex;
    /**
     * Final and refilled in place, so both adapters keep reading the same list after every
     * loadArguments.
     */
    private final List<PocketManagerMessageBean.ListBeanX.ListBean> items = new ArrayList<>();
    /**
     * Null before onCreateView and again after onDestroyView; updateArguments and
     * setUserVisibleHint treat a non-null value as "views are bound".
     */
    private SectionAdapter rowAdapter;
    private SectionAdapter moreAdapter;
    /**
     * Full URL of the section on screen, or null when its menu has no web URL; the copy button
     * does nothing while it is null.
     */
    private String shownUrl;
    /**
     * Held so onDestroyView can take it off the view tree observer.
     */
    private ViewTreeObserver.OnScrollChangedListener scrollListener;

    /** Needed by the fragment manager to restore a page. */
    public PocketMangerTwoFragment() {
        super();
    }

    /**
     * Pages made through createInstance share these views. A page the fragment manager restores
     * with the no-argument constructor has them null, which is why the scroll listener and
     * showSection check them before use.
     */
    @SuppressLint("ValidFragment")
    public PocketMangerTwoFragment(ViewPager viewPager, LinearLayout relTitle, SmartTabLayout tabLayout) {
        super();
        this.viewPager = viewPager;
        this.screenTitle = relTitle;
        this.screenTabs = tabLayout;
    }

    /** A new page for the type at position, first showing its section at itemposition. */
    public PocketMangerTwoFragment createInstance(int position,
                                                  List<PocketManagerMessageBean.ListBeanX> listAll,
                                                  List<PocketManagerMessageBean.ListBean2> list2,
                                                  int itemposition) {
        // The Bundle must be set before updateArguments, which returns without storing anything
        // when there are no arguments.
        PocketMangerTwoFragment fragment = new PocketMangerTwoFragment(viewPager, screenTitle, screenTabs);
        fragment.setArguments(new Bundle());
        fragment.updateArguments(position, listAll, list2, itemposition);
        return fragment;
    }

    /** Gives this page the current types (the buttons of list2 are not shown on a page); a shown page is refreshed at once. */
    public void updateArguments(int position,
                                List<PocketManagerMessageBean.ListBeanX> listAll,
                                List<PocketManagerMessageBean.ListBean2> list2,
                                int itemposition) {
        // No Bundle means nothing can be stored, for example on a page built by a constructor and
        // never given arguments.
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        args.putInt("position", position);
        args.putInt("itemposition", itemposition);
        // putParcelableArrayList needs an ArrayList, so the list is copied into one; list2 is not
        // stored at all.
        args.putParcelableArrayList("listAll", listAll == null ? null : new ArrayList<>(listAll));
        // Once the view exists, loadArguments resets shownIndex from itemposition, so a refresh
        // shows that section rather than the one the user last chose. For example, a user on
        // section 3 who gets itemposition 0 sees section 0 again.
        if (rowAdapter != null) {
            loadArguments();
            showSection(shownIndex);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The order matters: binding must come before any view is touched, loadArguments before
        // setupSections reads items.size(), and setupSections before showSection notifies the
        // adapters.
        View rootView = inflater.inflate(R.layout.fragment_pocket_manger_two, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        loadArguments();
        setupWebView();
        setupSections();
        showSection(shownIndex);
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This hint can arrive before onCreateView. Until then rowAdapter is null and shownIndex
        // is not loaded, so the stored itemposition is reported instead.
        if (isVisibleToUser && getArguments() != null) {
            currentIndex = getArguments().getInt("position");
            subIndex = rowAdapter == null ? getArguments().getInt("itemposition") : shownIndex;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (webview != null) {
            webview.stopLoading();
            webview.setWebChromeClient(null);
            ViewTreeObserver observer = webview.getViewTreeObserver();
            // Removing a listener from an observer that is no longer alive throws
            // IllegalStateException, hence the isAlive check. The listener is removed before the
            // web view is destroyed.
            if (scrollListener != null && observer.isAlive()) {
                observer.removeOnScrollChangedListener(scrollListener);
            }
            scrollListener = null;
            webview.destroy();
        }
        // With the adapters gone, a later updateArguments on this page only stores its arguments
        // and does not touch the released views.
        rowAdapter = null;
        moreAdapter = null;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    private void loadArguments() {
        // Clearing first means a missing Bundle or a bad position leaves items empty, and
        // showSection then shows the empty state.
        items.clear();
        Bundle args = getArguments();
        if (args == null) {
            return;
        }
        position = args.getInt("position");
        int itemPosition = args.getInt("itemposition");
        List<PocketManagerMessageBean.ListBeanX> listAll = args.getParcelableArrayList("listAll");
        // Skips a null list, a position outside it, or a type with no section list, and leaves
        // items empty in each case.
        if (listAll != null && position >= 0 && position < listAll.size() && listAll.get(position).getList() != null) {
            items.addAll(listAll.get(position).getList());
        }
        // With 3 sections, itemposition 5 or -1 both become 0. With no sections it is also 0, and
        // showSection takes its out-of-range branch.
        shownIndex = itemPosition >= 0 && itemPosition < items.size() ? itemPosition : 0;
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        WebSettings webSetting = webview.getSettings();
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        // The default agent is followed directly, with no space, by "iportalSpeed;iportalSpeed="
        // and the app's version name.
        webSetting.setUserAgentString(webSetting.getUserAgentString() + "iportalSpeed;" + "iportalSpeed="
                + AppUtil.getAppVersionName(getActivity()));
        webSetting.setUseWideViewPort(true);
        webSetting.setLoadWithOverviewMode(true);
        webSetting.setDomStorageEnabled(true);
        // setMixedContentMode exists only from Lollipop on, so older devices keep their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webview.removeJavascriptInterface("searchBoxJavaBridge_");
        webview.removeJavascriptInterface("accessibility");
        webview.removeJavascriptInterface("accessibilityTraversal");
        // A plain WebViewClient keeps link navigation inside this web view.
        webview.setWebViewClient(new WebViewClient());
        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The placeholder covers the page until it has loaded.
                if (imgWebEmpty != null) {
                    imgWebEmpty.setVisibility(newProgress == 100 ? View.GONE : View.VISIBLE);
                }
            }
        });
        // Reading down the page hides the screen's title bar; back at the top it shows again.
        scrollListener = new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // All pages share one title bar, so only the page whose hint says visible toggles
                // it. A scrollY of 120 hides the bar, and a scrollY of 0 shows it.
                if (screenTitle != null && webview != null && getUserVisibleHint()) {
                    screenTitle.setVisibility(webview.getScrollY() > 0 ? View.GONE : View.VISIBLE);
                }
            }
        };
        webview.getViewTreeObserver().addOnScrollChangedListener(scrollListener);
        imgCopyWeburl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringUtils.isEmpty(shownUrl)) {
                    return;
                }
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setPrimaryClip(ClipData.newPlainText("url", shownUrl));
                ToastUtils.show(getActivity(), "链接已复制");
            }
        });
    }

    private void setupSections() {
        // Both adapters list the same items: one as a horizontal row, the other as a grid three
        // titles wide.
        rowAdapter = new SectionAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        mRecyclerView.setAdapter(rowAdapter);
        moreAdapter = new SectionAdapter();
        mRecyclerViewMore.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        mRecyclerViewMore.setAdapter(moreAdapter);
        // The grid panel starts hidden; img_more toggles it, and a tap on lin_moreimg closes it.
        relMoreimg.setVisibility(View.GONE);
        // One section needs no row to choose from.
        linTitle.setVisibility(items.size() > 1 ? View.VISIBLE : View.GONE);
        imgMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relMoreimg.setVisibility(relMoreimg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
            }
        });
        linMoreimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                relMoreimg.setVisibility(View.GONE);
            }
        });
    }

    /** Shows the section at index in the header and the web view. */
    private void showSection(int index) {
        // An empty list or a bad index hides the header and shows the placeholder. The adapters
        // are still notified so both lists redraw from the current items; the web view is not
        // reloaded.
        if (items.isEmpty() || index < 0 || index >= items.size()) {
            relTitle.setVisibility(View.GONE);
            imgWebEmpty.setVisibility(View.VISIBLE);
            rowAdapter.notifyDataSetChanged();
            moreAdapter.notifyDataSetChanged();
            return;
        }
        shownIndex = index;
        // Besides the visible page, this also updates the shared indexes for a page with no pager
        // or the one at the pager's current item, so that page records its section before its
        // visible hint is set.
        if (getUserVisibleHint() || viewPager == null || viewPager.getCurrentItem() == position) {
            currentIndex = position;
            subIndex = index;
        }
        PocketManagerMessageBean.ListBeanX.ListBean item = items.get(index);
        relTitle.setVisibility(View.VISIBLE);
        tvGroup.setText(item.getTitle());
        ImageLoader2.getInstance().load(getActivity(), item.getIcon(), imgTitle);
        // The constant is compared first, so a null flag simply hides the mark.
        imgNew.setVisibility("Y".equals(item.getHasNew()) ? View.VISIBLE : View.GONE);
        imgWenhao.setVisibility("Y".equals(item.getHasQuestion()) ? View.VISIBLE : View.GONE);
        parentImage.setVisibility(View.GONE);
        rowAdapter.notifyDataSetChanged();
        moreAdapter.notifyDataSetChanged();
        // Brings the chosen title into view in the row, even when it was picked from the grid.
        mRecyclerView.scrollToPosition(index);

        // The menu is read from the offline database by menu id on every call, through a new
        // helper each time.
        GridViewItemInfo itemInfo = new OfflineDBHelper(getActivity()).getMenuItemById(item.getMenuId());
        // With no menu or no web URL, the copy button is hidden and the placeholder covers
        // whatever page was loaded before.
        if (itemInfo == null || StringUtils.isEmpty(itemInfo.getWebURL())) {
            shownUrl = null;
            imgCopyWeburl.setVisibility(View.GONE);
            imgWebEmpty.setVisibility(View.VISIBLE);
            return;
        }
        // The string from StringUtils.toUrlParams for the section's Args is appended as is; no
        // separator is added here.
        shownUrl = itemInfo.getWebURL() + StringUtils.toUrlParams(item.getArgs());
        imgCopyWeburl.setVisibility(View.VISIBLE);
        webview.loadUrl(shownUrl);
    }

    /** The section titles; the shown one is highlighted, a tap shows another. */
    private class SectionAdapter extends RecyclerView.Adapter<SectionAdapter.Holder> {

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            TextView text = new TextView(parent.getContext());
            // 10dp in pixels: at density 2.0 this gives 20px on the sides and 10px top and bottom.
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                    parent.getResources().getDisplayMetrics());
            text.setPadding(padding, padding / 2, padding, padding / 2);
            text.setGravity(Gravity.CENTER);
            text.setSingleLine(true);
            return new Holder(text);
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int index) {
            holder.text.setText(items.get(index).getTitle());
            // Blue for the section on screen and dark grey for the rest, in the row and the grid
            // alike.
            holder.text.setTextColor(index == shownIndex ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final TextView text;

            Holder(TextView text) {
                super(text);
                this.text = text;
                text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // NO_POSITION is returned while the adapter is updating, and such a tap is
                        // ignored. Any valid tap also closes the grid panel.
                        int index = getAdapterPosition();
                        if (index != RecyclerView.NO_POSITION) {
                            relMoreimg.setVisibility(View.GONE);
                            showSection(index);
                        }
                    }
                });
            }
        }
    }
}
