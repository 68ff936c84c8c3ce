/*
 * Screen for setting up one pocket-assistant section. It loads the section's current setup, shows
 * a live web preview of it, lets the user pick filter options and saves the resulting titles and
 * parameters. onCreate reads the section id and preview url from the intent, posts the edit-info
 * request and builds both lists. That request's success fills titleFmt, menuId, argsFmt, icon and
 * parms, shows one preview row and then requests the filter groups through getFilter. Grid taps
 * edit mySetFilterList and call getlist, which rebuilds listWeb from the templates and those
 * selections. Submit posts one save request per preview row; a success broadcasts a CloseEvent and
 * closes the screen.
 */
package com.zentaria.iportal.aty.pocketManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zentaria.iportal.adapter.QuickAdapter;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.bean.BaseBean;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.pocketManager.EditPocketBean;
import com.zentaria.iportal.bean.pocketManager.MySetFilter;
import com.zentaria.iportal.bean.pocketManager.PocketSetPreviewBean;
import com.zentaria.iportal.bean.pocketManager.SetFilter;
import com.zentaria.iportal.bean.pocketManager.Titlebean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.frg.pocketManager.WebviewBottomDialogFragment;
import com.zentaria.iportal.touch.ItemClickListener;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.view.InputDialogFragment;
import com.zentaria.iportal.view.LinearLayoutManagerWrapper;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NestedScrollWebView;
import com.zentaria.iportalandroidspeed.R;
import com.google.gson.Gson;
import com.evvavio.utlis.TipUtils;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 口袋小助手设置
 */

public class PocketEditActivity extends AtyBase {

    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.recy_myfilter)
    RecyclerView recyMyfilter;
    @BindView(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Section being edited; sent with both the edit-info request and every save request.
     */
    private String sectionId;
    /**
     * Preview args from the intent; only the first preview row, built in getFliterMessage, uses
     * them, while rows built later by getlist take their args from argsFmt.
     */
    private String url;
    /**
     * Backing list of the preview adapter. getFliterMessage and getlist replace its contents, the
     * rename dialog edits titles in place, and _commit sends one save request per entry.
     */
    private List<PocketSetPreviewBean> listWeb = new ArrayList<>();
    private PocketPreviewAdapter webListAdapter;
    /**
     * Current filter choices read by getlist. getFilter appends the ones parsed from parms, and
     * each grid tap adds or removes entries.
     */
    private List<MySetFilter> mySetFilterList = new ArrayList<>();
    /**
     * Filter groups returned by getFilter and shown by FilterListAdapter; each group carries its
     * own option list.
     */
    private List<SetFilter.ListBeanX> filterList = new ArrayList<>();
    private PocketEditActivity.FilterListAdapter filterListAdapter;
    /**
     * Grid index highlighted in single-select grids. bindFilterItem and taps write it,
     * FilterTagAdapter reads it, and it is one value shared by every group in this activity.
     */
    private int selectedFilterPosition = 0;
    /**
     * Filled in by the edit-info response. getlist needs titleFmt and argsFmt, and it can only run
     * from grid taps, whose groups are requested after these fields are set.
     */
    private String titleFmt, menuId, argsFmt, icon, parms;
    private String mySeparator = "";
    private String itemTitle;
    private String MenuId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pocket_edit);
        ButterKnife.bind(this);

        //初始化传过来的数据
        sectionId = getIntent().getStringExtra("SectionId");
        url = getIntent().getStringExtra("url");

        // The success handler uses webListAdapter and filterListAdapter, which initview creates,
        // so it relies on the response arriving after initview has run.
        getFliterMessage();
        initview();
    }

    /**
     * Posts the edit-info request for this account and section. When isOK is "1" it stores the
     * templates, replaces listWeb with a single row made from the server title, the intent url and
     * the stored parms, then chains getFilter with the returned show type. Any other isOK shows
     * the server's message, and a null parse result, failure or error shows the generic server
     * error.
     */
    private void getFliterMessage() {
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().pocketEditInfoFunc;
        params.put("AccountId", App.getUid());
        params.put("SectionId", sectionId);
        params.put("Func", func);

        com.zentaria.iportal.net.RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        String jsonStr = AppUtil.getResultField(string);
                        Logger2.log(func, jsonStr);
                        EditPocketBean myEditPocketBean = new Gson().fromJson(AppUtil.getResultField(string),
                                EditPocketBean.class);
                        if (myEditPocketBean != null) {
                            if ("1".equals(myEditPocketBean.getIsOK())) {
                                titleFmt = myEditPocketBean.getTitleFmt();
                                menuId = myEditPocketBean.getMenuId();
                                argsFmt = myEditPocketBean.getArgsFmt();
                                icon = myEditPocketBean.getIcon();
                                parms = myEditPocketBean.getParms();
                                //拼接数据
                                List<PocketSetPreviewBean> datas = new ArrayList<>();
                                PocketSetPreviewBean data = new PocketSetPreviewBean();
                                data.setIcon(icon);
                                data.setTitle(myEditPocketBean.getTitle());
                                data.setArgs(url);
                                data.setMenuId(menuId);
                                data.setParms(parms);
                                datas.add(data);
                                listWeb.clear();
                                listWeb.addAll(datas);
                                webListAdapter.notifyDataSetChanged();
                                // The filter groups are fetched only after parms is set, because
                                // getFilter and bindFilterItem both read parms to preselect
                                // options.
                                getFilter(myEditPocketBean.getShowType(), parms);
                            } else {
                                ToastUtils.show(mContext, myEditPocketBean.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                    .server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                .server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                .server_error));
                    }
                })
                .build()
                .post();
    }

    /**
     * Sets up both lists with vertical layouts and 10dp gray dividers. At this point listWeb is
     * normally still empty, since the edit-info reply has not arrived yet, so the empty view gets
     * installed.
     */
    private void initview() {
        //webView
        mRecyclerView.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL,
                false));
        mRecyclerView.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .e(R.dimen.dp10)
                .b(R.color.form_bg_gray)
                .c());
        //这里需要加入空视图
        webListAdapter = new PocketEditActivity.PocketPreviewAdapter(R.layout.item_web_pocketset, listWeb);
        mRecyclerView.setAdapter(webListAdapter);
        if(CollectionUtils.isEmpty(listWeb)){
            //加入空视图
            View emptyView = View.inflate(PocketEditActivity.this, R.layout.listview_empty, null);
            TextView tv_reason = (TextView)emptyView.findViewById(R.id.tv_reason);
            ImageView iv_pic_no = (ImageView)emptyView.findViewById(R.id.iv_pic_no);
            iv_pic_no.setBackgroundResource(R.drawable.bg_pocket_set_empty);
            int mcolor= getResources().getColor(R.color.theme);
            SpannableStringBuilder stringBuilder=new SpannableStringBuilder("            暂时没有此呈现方式\n请点击下方“我要定制”按钮进行定制");
            ForegroundColorSpan colorSpan=new ForegroundColorSpan(mcolor);
            // The offsets count the twelve leading spaces, the nine-character first line and the
            // newline, so 28 to 33 (end exclusive) land on the quoted button name and its closing
            // quote; editing the text shifts them.
            stringBuilder.setSpan(colorSpan,28,33,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_reason.setText(stringBuilder);
            webListAdapter.setEmptyView(emptyView);
        }
        //筛选器
        recyMyfilter.setLayoutManager(new LinearLayoutManagerWrapper(this, LinearLayoutManager.VERTICAL,
                false));
        recyMyfilter.addItemDecoration(new HorizontalDividerItemDecoration.Builder(this)
                .e(R.dimen.dp10)
                .b(R.color.form_bg_gray)
                .c());
        // parms is still null here. bindFilterItem reads the activity's parms field at bind time
        // instead, and by then it is set, because filterList is only filled after the edit-info
        // reply.
        filterListAdapter = new PocketEditActivity.FilterListAdapter(R.layout.item_pocket_setfileter, filterList, parms);
        //禁止滑动
        recyMyfilter.setNestedScrollingEnabled(false);
        recyMyfilter.setAdapter(filterListAdapter);

    }

    /**
     * Back closes the screen without saving; submit runs _commit.
     */
    @OnClick({R.id.btn_back, R.id.tv_tijiao})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_tijiao:
                _commit();
                break;
        }
    }


    /**
     * Sends one save request per preview row, carrying its current title (possibly renamed through
     * the dialog) and its parms. Each successful request shows the server message, posts a
     * CloseEvent tagged "rufulsh" for other screens to refresh, and finishes the activity. An
     * empty listWeb sends nothing and gives no feedback.
     */
    private void _commit() {
        for (int i = 0; i < listWeb.size(); i++) {
            String title = listWeb.get(i).getTitle();
            String Parms = listWeb.get(i).getParms();
            WeakHashMap<String, Object> params = new WeakHashMap<>();
            final String func = new UrlConfig().pocketSaveFunc;
            params.put("AccountId", App.getUid());
            params.put("SectionId", sectionId);
            params.put("Title", title);
            params.put("Parms", Parms);
            params.put("Func", func);

            com.zentaria.iportal.net.RestClient.builder()
                    .params(params)
                    .success(new StringCallback() {
                        @Override
                        public void onSuccess(String string) {
                            String jsonStr = AppUtil.getResultField(string);
                            Logger2.log(func, jsonStr);
                            BaseBean baseBean = new Gson().fromJson(AppUtil.getResultField(string),
                                    BaseBean.class);
                            if (baseBean != null) {
                                if ("1".equals(baseBean.getIsOK())) {
                                    TipUtils.show(mContext, baseBean.getMsg());
                                    //通知otherfragment刷新
                                    EventBus.getDefault().post(new CloseEvent("rufulsh"));
                                    PocketEditActivity.this.finish();
                                } else {
                                    ToastUtils.show(mContext, baseBean.getMsg());
                                }
                            } else {
                                ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                        .server_error));
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                    .server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int i, String s) {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                    .server_error));
                        }
                    })
                    .build()
                    .post();
        }

    }

    //网络请求得到筛选器数据filterList--》mySetFilterList
    private void getFilter(String ShowTypeId, final String parms) {
        // Posts the filter request for the show type. On success it clears and refills filterList
        // and records the first group's separator in mySeparator. It then turns the saved parms
        // into MySetFilter entries by matching option display texts (FilterTxt), not values; each
        // entry copies its group's id, main flag, multi flag and separator. The entries are
        // appended to mySetFilterList without clearing it, so a second reply adds to the earlier
        // ones.
        WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String func = new UrlConfig().pocketFilterFunc;
        params.put("AccountId", App.getUid());
        params.put("ShowTypeId", ShowTypeId);
        params.put("Func", func);

        com.zentaria.iportal.net.RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String string) {
                        String jsonStr = AppUtil.getResultField(string);
                        Logger2.log(func, jsonStr);
                        SetFilter baseBean = new Gson().fromJson(AppUtil.getResultField(string),
                                SetFilter.class);
                        if (baseBean != null) {
                            if ("1".equals(baseBean.getIsOK())) {
                                List<SetFilter.ListBeanX> list = baseBean.getList();
                                filterList.clear();
                                // Notifying right after the clear keeps the list from showing
                                // stale groups when the new list is empty.
                                filterListAdapter.notifyDataSetChanged();
                                if (!CollectionUtils.isEmpty(list)) {
                                    filterList.addAll(list);
                                    filterListAdapter.notifyDataSetChanged();
                                    //二级分隔符
                                    mySeparator = filterList.get(0).getSeparator();
                                    List<MySetFilter> filterList2 = new ArrayList<>();
                                    // A missing part of parms counts as no selection. With
                                    // "A,B;C", str1 is ["A","B"] (multi-select texts) and str
                                    // is "C" (the single-select text).
                                    String parmsStr=parms == null ? "" : parms;
                                    // The limit -1 keeps a trailing empty part, so "A,B;" still
                                    // splits into two parts and gives an empty single-select text.
                                    String[] strings = parmsStr.split(";", -1);
                                    String str = strings.length > 1 ? strings[1] : "";
                                    String[] str1 = strings[0].isEmpty() ? new String[0] : StringUtils.split(strings[0], ",");
                                    for (int i = 0; i < filterList.size(); i++) {
                                        for (SetFilter.ListBeanX.ListBean listBeanX : filterList.get(i).getList()) {
                                            // A multi-select text matches once for each time it
                                            // appears in str1, so a text repeated in parms yields
                                            // repeated entries. The group's main flag is copied as
                                            // is, not checked.
                                            for(int k=0;k<str1.length;k++){
                                                if (listBeanX.getFilterTxt().equals(str1[k])) {
                                                    MySetFilter mySetFilter = new MySetFilter();
                                                    mySetFilter.setIsMainFilter(filterList.get(i).getIsMainFilter());
                                                    mySetFilter.setFilterId(filterList.get(i).getFilterId());
                                                    mySetFilter.setIsMulti(filterList.get(i).getIsMulti());
                                                    mySetFilter.setSeparator(filterList.get(i).getSeparator());
                                                    mySetFilter.setFilterTxtList(listBeanX.getFilterTxt());
                                                    mySetFilter.setFilterValList(listBeanX.getFilterVal());
                                                    filterList2.add(mySetFilter);
                                                }
                                            }
                                            // The single-select text is compared against the
                                            // options of every group, so the same text in two
                                            // groups yields two entries.
                                            if (str.equals(listBeanX.getFilterTxt())) {
                                                //自定义 需要筛选器显示呈现方式
                                                MySetFilter mySetFilter = new MySetFilter();
                                                mySetFilter.setIsMainFilter(filterList.get(i).getIsMainFilter());
                                                mySetFilter.setFilterId(filterList.get(i).getFilterId());
                                                mySetFilter.setIsMulti(filterList.get(i).getIsMulti());
                                                mySetFilter.setSeparator(filterList.get(i).getSeparator());
                                                mySetFilter.setFilterTxtList(listBeanX.getFilterTxt());
                                                mySetFilter.setFilterValList(listBeanX.getFilterVal());
                                                filterList2.add(mySetFilter);
                                            }
                                        }
                                    }
                                    mySetFilterList.addAll(filterList2);
                                }
                            } else {
                                ToastUtils.show(mContext, baseBean.getMsg());
                            }
                        } else {
                            ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                    .server_error));
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                .server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int i, String s) {
                        ToastUtils.show(mContext, mContext.getResources().getString(R.string
                                .server_error));
                    }
                })
                .build()
                .post();
    }

    //筛选器嵌套分隔符拼接List<PocketSetPreviewBean>
    private void getlist(List<MySetFilter> mySetFilterList) {
        // Builds one preview row per single-select choice. In the first pass, each selection whose
        // FilterId a titleFmt placeholder contains becomes a Titlebean if its main flag is "Y". If
        // the flag is "N", its text plus separator is appended to tag2 and its value plus a comma
        // to url2; both strings keep growing across placeholders. The second pass fills a copy of
        // titleFmt and a parms string for each Titlebean.
        List<String> list = StringUtils.getPlaceholders(titleFmt);
        //清空变量
        List<Titlebean> listTitel = new ArrayList<>();
        String tag2 = "";
        String title = "";
        String separator = "";
        String url1 = "";
        String url2 = "";
        for (int i = 0; i < list.size(); i++) {
            //第一层
            title = list.get(i);
            //fmt是title 模板
            String fmt = titleFmt;

            for (int j = 0; j < mySetFilterList.size(); j++) {
                //判断哪些是单选器那些是多选器
                if (title.contains(mySetFilterList.get(j).getFilterId())) {
                    if (mySetFilterList.get(j).getIsMainFilter().equals("Y")) {
                        //单选器 list.get(i);什么数据 筛选器什么数据，连接起来
                        //Titlebean 单选器 数据整合
                        Titlebean titlebean = new Titlebean();
                        titlebean.setId(mySetFilterList.get(j).getFilterId());
                        titlebean.setTitle(mySetFilterList.get(j).getFilterTxtList());
                        titlebean.setUrl(mySetFilterList.get(j).getFilterValList());
                        listTitel.add(titlebean);
                    } else if (mySetFilterList.get(j).getIsMainFilter().equals("N")) {
                        //将多选器拼接
                        tag2 += mySetFilterList.get(j).getFilterTxtList() + mySetFilterList.get(j).getSeparator();
                        url2 += mySetFilterList.get(j).getFilterValList() + ",";
                        separator = mySetFilterList.get(j).getSeparator();
                    }
                }
            }
            // The isEmpty check avoids substring(0, -1) on an empty tag2, since endsWith is true
            // for an empty separator. Only one character is cut, whatever the separator's length.
            if (!tag2.isEmpty() && tag2.endsWith(separator)) {
                tag2 = tag2.substring(0, tag2.length() - 1);
            }
            // Drops the comma after the last value, so "1,2," becomes "1,2".
            if (url2.endsWith(",")) {
                url2 = url2.substring(0, url2.length() - 1);
            }
        }
        //fmt多选器与url多选器赋值
        String fmt = tag2;
        url1 = url2;

        //第二层
        List<PocketSetPreviewBean> list2 = new ArrayList<>();
        // With no single-select entry, listTitel is empty and listWeb ends up cleared.
        for (int j = 0; j < listTitel.size(); j++) {
            //fmt单选器+fmt多选器
            String fmt1 = titleFmt;
            for (int i = 0; i < list.size(); i++) {
                title = list.get(i);
                // Placeholders are visited in titleFmt order. The one containing this entry's id
                // gets its text, and any placeholder still left in fmt1 gets the joined
                // multi-select text, which is empty if none was chosen.
                if (title.contains(listTitel.get(j).getId()) && fmt1.contains(title)) {
                    fmt1 = fmt1.replace(title, listTitel.get(j).getTitle());
                }
                if (fmt1.contains(title)) {
                    fmt = fmt1.replace(title, tag2);
                } else {
                    fmt = fmt1;
                }
                fmt1 = fmt;
            }
            // Example: placeholder P1 holds the single-select id and P2 a multi-select id. The
            // single option has text "Day" and value "d"; the multi options are "A"/"1" and
            // "B"/"2" with separator "/". Then tag2 is "A/B" and url1 is "1,2", the title is
            // titleFmt with P1 as "Day" and P2 as "A/B", and itemParms is "1,2;d".
            String itemParms = url1 + ";" + listTitel.get(j).getUrl();

            //argsFmt 相当于模板 {0}
            String args = argsFmt.replace("{0}", itemParms);

            PocketSetPreviewBean data = new PocketSetPreviewBean();
            data.setIcon(icon);
            data.setParms(itemParms);
            data.setTitle(fmt);
            data.setArgs(args);
            data.setMenuId(menuId);
            list2.add(data);
        }
        //或得数据
        listWeb.clear();
        listWeb.addAll(list2);
        webListAdapter.notifyDataSetChanged();
    }


    //PocketPreviewAdapter 呈现数据
    private class PocketPreviewAdapter extends QuickAdapter<PocketSetPreviewBean> {

        public PocketPreviewAdapter(int layoutResId, List<PocketSetPreviewBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PocketSetPreviewBean item) {
            bindPreview(helper, item);
        }

        /**
         * Binds one preview row: title and icon, a rename action, and an embedded WebView that
         * loads the menu item's web url followed by the row's formatted args. The menu item is
         * looked up in the offline database by the row's menuId. Each bind installs a new client
         * and a new bridge.
         */
        protected void bindPreview(BaseViewHolder helper, final PocketSetPreviewBean data) {
            ImageView img = helper.getView(R.id.img_title);
            CoordinatorLayout webcontain = helper.getView(R.id.webcontain);
            final ImageView img_web_empty = helper.getView(R.id.img_web_empty);
            NestedScrollWebView webview = helper.getView(R.id.webview);
            ImageView parent_image = helper.getView(R.id.parent_image);
            final TextView tv_group = helper.getView(R.id.tv_group);
            tv_group.setText(data.getTitle());
            Glide.with(getApplicationContext()).load(data.getIcon()).into(img);
            // A null result means no page is loaded and the link client has no host to keep links
            // on.
            GridViewItemInfo info = new OfflineDBHelper(mContext).getMenuItemById(data.getMenuId());

            parent_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    InputDialogFragment.newInstance("设置标题", data.getTitle(), new ItemClickListener() {

                        @Override
                        public void onClick(View view, final String inputText) {
                            tv_group.setText(inputText);
                            // Writing the title into the bean is what lets _commit save the new
                            // name; the notify rebinds the shown rows, which runs this method
                            // again.
                            data.setTitle(inputText);
                            notifyDataSetChanged();
                        }
                    }).show(getSupportFragmentManager(), getClass().getSimpleName());
                }
            });
            String args = StringUtils.formatArgs(data.getArgs());
            //WebView配置
            WebSettings settings = webview.getSettings();
            settings.setJavaScriptCanOpenWindowsAutomatically(true);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);

            settings.setLoadsImagesAutomatically(true);

            settings.setAppCacheEnabled(true);

            settings.setDomStorageEnabled(true);
            settings.setDatabaseEnabled(true);

            // Older platform WebViews register these three objects for page scripts; removing them
            // leaves the bridge added below as the only object this code exposes.
            webview.removeJavascriptInterface("searchBoxJavaBridge_");
            webview.removeJavascriptInterface("accessibility");
            webview.removeJavascriptInterface("accessibilityTraversal");

            // Page scripts reach the bridge as android.getCall(json) to open a url in the bottom
            // dialog.
            webview.addJavascriptInterface(new JsBridge(mContext), "android");

            PocketWebViewClient webViewClient = new PocketWebViewClient();
            // baseHost stays null when the menu item or its url is missing, and then every tapped
            // link leaves the WebView through an intent.
            if (info != null && info.getWebURL() != null) {
                webViewClient.baseHost = Uri.parse(info.getWebURL()).getHost();
            }
            webview.setWebViewClient(webViewClient);
            webview.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    // The placeholder image covers the page until progress reaches 100; below that
                    // it is shown, and Glide loads it again on each progress event.
                    if (newProgress == 100) {
                        img_web_empty.setVisibility(View.GONE);
                    } else {
                        img_web_empty.setVisibility(View.VISIBLE);
                        Glide.with(mContext).load(R.drawable.bg_pocket_web_empty).into(img_web_empty);
                    }
                }
            });
            if (info != null) {
                // args is appended directly to the web url, with no separator added.
                webview.loadUrl(info.getWebURL() + args);
            }
        }
    }

    /**
     * Keeps http or https links on the menu item's host inside the preview; any other host or
     * scheme goes to the system through ACTION_VIEW.
     */
    private class PocketWebViewClient extends WebViewClient {

        /**
         * Host of the menu item's web url, set before the client is installed; while it is null,
         * no link stays inside the preview.
         */
        private String baseHost;

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            // The scheme comparison ignores case, so "HTTPS" counts too; a url without a scheme
            // gives null and is treated as not web.
            boolean isWeb = "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
            if (isWeb && baseHost != null && baseHost.equalsIgnoreCase(uri.getHost())) {
                view.loadUrl(url);
                // Returning true after loadUrl marks the load as handled here, so the WebView does
                // not navigate a second time itself.
                return true;
            }
            try {
                // When no app handles the uri, the exception is only printed and the tap does
                // nothing. The method still returns true, so the WebView never follows such a link
                // itself.
                PocketEditActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri));
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
            return true;
        }
    }

    /**
     * Object exposed to the preview page under the name "android".
     */
    private class JsBridge {

        private Context context;

        public JsBridge(Context context) {
            this.context = context;
        }

        /**
         * The annotation is what makes the method callable from page scripts on newer platform
         * versions. It expects a JSON string with a "url" member; malformed JSON or a missing
         * member throws JSONException, which is printed, and no dialog opens.
         */
        @JavascriptInterface
        public void getCall(String dataString) {
            try {
                JSONObject result = new JSONObject(dataString);
                String webURl = result.getString("url");

                // The fragment tag comes from getClass() of JsBridge, since this line runs inside
                // that inner class.
                WebviewBottomDialogFragment.newInstance(webURl).show(getSupportFragmentManager(), getClass().getSimpleName());

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }



    /**
     * Lists the filter groups. Each row holds a grid of the group's options, and taps on those
     * options update mySetFilterList and rebuild the previews.
     */
    private class FilterListAdapter extends QuickAdapter<SetFilter.ListBeanX> {
        private String showType;

        public FilterListAdapter(int layoutResId, List<SetFilter.ListBeanX> data, String showType) {
            super(layoutResId, data);
            this.showType = showType;
        }

        @Override
        protected void convert(BaseViewHolder helper, SetFilter.ListBeanX item) {
            bindFilterItem(helper, item);
        }

        //显示筛选器
        protected void bindFilterItem(BaseViewHolder helper, final SetFilter.ListBeanX item) {
            // Binds one group: marks the options named in parms as selected, gives the grid a
            // FilterTagAdapter over the group's own option list, and handles taps. Because the
            // grid adapter shares that list, toggling an option's select flag and notifying the
            // grid redraws it.
            helper.setText(R.id.tv_filterName, item.getFilterName());
            MyGridView gr_factory = helper.getView(R.id.gr_factory);
            final List<SetFilter.ListBeanX.ListBean> items = item.getList();
            item.getIsMulti();
            final String isMainFilter = item.getIsMainFilter();
            String FilterId = item.getFilterId();
            String Separator = item.getSeparator();

            // Same "multi;single" parse as in getFilter.
            String parmsStr=parms == null ? "" : parms;
            String[] strings = parmsStr.split(";", -1);
            String str = strings.length > 1 ? strings[1] : "";
            String[] str1 = strings[0].isEmpty() ? new String[0] : StringUtils.split(strings[0], ",");
            // Marks are set on the option objects themselves and never cleared here, so a rebind
            // keeps earlier marks along with the ones from parms.
            for(int i=0;i<items.size();i++){
                for(int j=0;j<str1.length;j++){
                    if(str1[j].equals(items.get(i).getFilterTxt())){
                        items.get(i).setSelect(true);
                    }
                }
            }

            // A single-select match also sets the activity-wide position; with several matches,
            // the last index wins.
            for (int i = 0; i < items.size(); i++) {
               if(items.get(i).getFilterTxt().equals(str)){
                   items.get(i).setSelect(true);
                   //记录选中位置
                   selectedFilterPosition=i;
               }
            }

            List<SetFilter.ListBeanX.ListBean> datas = new ArrayList<>();
            // isMainFilter decides how FilterTagAdapter draws: by each option's select flag for
            // "N", by selectedFilterPosition for "Y".
            FilterTagAdapter tagAdapter = new FilterTagAdapter(mContext, R.layout.item_show_style_pocket, items, isMainFilter);
            gr_factory.setAdapter(tagAdapter);

            gr_factory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                    //初始化工作
                    SetFilter.ListBeanX.ListBean data = item.getList().get(i);
                    String filterTxt = data.getFilterTxt();
                    // The single-select branch below compares entries against
                    // data.getIsMainFilter(), so the option carries its group's flag from here on.
                    data.setIsMainFilter(isMainFilter);
                    // Multi-select: toggles this option. When it turns on, entries with the same
                    // text are dropped before the new one is added, so the text appears once. When
                    // it turns off, entries with that text are removed.
                    if ("N".equals(isMainFilter)) {
                        //多选器
                        boolean isSelect = data.isSelect();
                        data.setSelect(!isSelect);
                        tagAdapter.notifyDataSetChanged();
                        MySetFilter mySetFilter = new MySetFilter();
                        mySetFilter.setIsMainFilter(item.getIsMainFilter());
                        mySetFilter.setFilterId(item.getFilterId());
                        mySetFilter.setIsMulti(item.getIsMulti());
                        mySetFilter.setSeparator(item.getSeparator());
                        mySetFilter.setFilterTxtList(data.getFilterTxt());
                        mySetFilter.setFilterValList(data.getFilterVal());
                        //如果选择存加入，不选择就移除
                        if (data.isSelect()) {
                            // Walking backwards keeps the remaining indices valid while entries
                            // are removed.
                            for (int j = mySetFilterList.size() - 1; j >= 0; j--) {
                                if (mySetFilterList.get(j).getFilterTxtList().equals(data.getFilterTxt())) {
                                    mySetFilterList.remove(j);
                                }
                            }
                            mySetFilterList.add(mySetFilter);
                        } else {
                            //将第一次添加没有移除数据移除掉
                            for (int j = 0; j < mySetFilterList.size(); j++) {
                                if (data.getFilterTxt().equals(mySetFilterList.get(j).getFilterTxtList())) {
                                    mySetFilterList.remove(mySetFilterList.get(j));
                                }
                            }
                        }
                    } else if ("Y".equals(isMainFilter)) {
                        //单选器
                        selectedFilterPosition=i;
                        // Single-select: every other option in this group loses its mark and this
                        // one toggles. Selecting removes every entry whose main flag is "Y", from
                        // any group, then adds this one, so after a select mySetFilterList holds
                        // exactly one such entry.
                        for (SetFilter.ListBeanX.ListBean other : item.getList()) {
                            if (other != data) {
                                other.setSelect(false);
                            }
                        }
                        // A second tap on the selected option turns it off and takes the else
                        // branch below.
                        boolean isSelect = data.isSelect();
                        data.setSelect(!isSelect);
                        tagAdapter.notifyDataSetChanged();
                        MySetFilter mySetFilter = new MySetFilter();
                        mySetFilter.setIsMainFilter(item.getIsMainFilter());
                        mySetFilter.setFilterId(item.getFilterId());
                        mySetFilter.setIsMulti(item.getIsMulti());
                        mySetFilter.setSeparator(item.getSeparator());
                        mySetFilter.setFilterTxtList(data.getFilterTxt());
                        mySetFilter.setFilterValList(data.getFilterVal());
                        if (data.isSelect()) {
                            for (int j = mySetFilterList.size() - 1; j >= 0; j--) {
                                if (mySetFilterList.get(j).getIsMainFilter().equals(data.getIsMainFilter())) {
                                    mySetFilterList.remove(mySetFilterList.get(j));
                                }
                            }
                            mySetFilterList.add(mySetFilter);
                        } else {
                            //将第一次添加没有移除数据移除掉
                            for (int j = 0; j < mySetFilterList.size(); j++) {
                                if (data.getIsMainFilter().equals(mySetFilterList.get(j).getIsMainFilter())) {
                                    mySetFilterList.remove(mySetFilterList.get(j));
                                }
                            }
                        }
                    }
                    // Every tap rebuilds listWeb from the updated selections, so the preview rows
                    // and the parms they will save follow the grid.
                    getlist(mySetFilterList);

                }
            });

        }

    }
    /**
     * Draws one option chip. Multi-select groups ("N") colour each chip from its own select flag.
     * Single-select groups ("Y") highlight only the chip at selectedFilterPosition, so every
     * single-select grid highlights the same index. Any other flag leaves the text colour and
     * background unchanged.
     */
    private class FilterTagAdapter extends BaseCommonAdapter<SetFilter.ListBeanX.ListBean> {
        private String selectType;

        public FilterTagAdapter(Context context, int resId, List<SetFilter.ListBeanX.ListBean> datas, String selectType) {
            super(context, resId, datas);
            this.selectType = selectType;
        }

        @Override
        public void bindView(final int postion, View view, SetFilter.ListBeanX.ListBean data) {
            TextView tv_show_style_name = (TextView) view.findViewById(R.id.tv_show_style_name);
            tv_show_style_name.setText(data.getFilterTxt());
            if (selectType.equals("N")) {
                //多选器
                tv_show_style_name.setTextColor(getResources().getColor(data.isSelect() ? R.color.theme : R.color.a4a8ac));
                if (data.isSelect()) {
                    tv_show_style_name.setBackgroundResource(R.drawable.btn_green_select_10);
                } else {
                    tv_show_style_name.setBackgroundResource(R.drawable.bg_white_rect_10);
                }
            } else if (selectType.equals("Y")) {
                //单选器
                tv_show_style_name.setTextColor(getResources().getColor(selectedFilterPosition == postion ? R.color.theme : R.color.a4a8ac));
                if (selectedFilterPosition == postion) {
                    tv_show_style_name.setBackgroundResource(R.drawable.btn_green_select_10);
                } else {
                    tv_show_style_name.setBackgroundResource(R.drawable.bg_white_rect_10);
                }
            }

        }

    }

}
