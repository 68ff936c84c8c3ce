/*
 * Shows the host activity's factories as a row of tabs and loads a menu list from the server for
 * the selected factory, then shows the first menu entry's URL in a WebView. Selecting a tab stores
 * the factory id in factoryId, rebuilds every tab with the new highlight and requests that
 * factory's menu. A reply that arrives after another tab was chosen is dropped because its id no
 * longer matches factoryId. Three adapters render parent menus, child menu grids and ChildListBean
 * rows, and rows can send praise and read-count requests through AsyncTasks that update the tapped
 * row when the server answers. The row tasks rely on the shared clickedPosition being set by the
 * click before each task is constructed.
 */
package com.zentaria.iportal.jieneng.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.ChildListBean;
import com.zentaria.iportal.bean.jieneng.ChildMenuBean;
import com.zentaria.iportal.bean.jieneng.FactoryBean;
import com.zentaria.iportal.bean.jieneng.ParentMenuBean;
import com.zentaria.iportal.bean.jieneng.SafeBean;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class FrgSafeHome extends FrgBase {
    private View rootView;
    private Context context;

    private LinearLayout factoryListLayout;
    private ListView homeListView;
    private WebView webView;
    private WebSettings webSettings;

    /**
     * Replaced in loadFactories by the host activity's list, which may be null; tab clicks later
     * index into it by position, so it must keep the same order as the tabs.
     */
    private List<FactoryBean.ListBean> factoryList = new ArrayList<FactoryBean.ListBean>();
    /**
     * Id of the selected factory as a string, empty until a first factory is loaded. loadMenu
     * replies are kept only when their id still equals this value, and parent and child menu
     * clicks pass it on as FACTORYID.
     */
    private String factoryId = "";
    private int factoryCount = 0;

    /**
     * Index of the highlighted tab. It starts at 0, so the first build highlights the first tab,
     * which matches the first factory whose menu loadFactories requests.
     */
    private int selectedIndex = 0;

    private ParentMenuAdapter parentAdapter = null;
    private List<ParentMenuBean> parentMenuList = new ArrayList<ParentMenuBean>();

    /**
     * Row position last tapped in any PoliceAdapter. One value is shared by every PoliceAdapter,
     * and PraiseTask and ReadTask read it once, when they are constructed.
     */
    private int clickedPosition = 0;


    /**
     * Supplies the praise and read-count URL formats used by row clicks; loadMenu builds its own
     * instance instead.
     */
    UrlConfig urlConfig = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_safe_home, container, false);
        context = getActivity();
        // initViews must run before loadFactories, because loadFactories adds tabs to
        // factoryListLayout and loadMenu's success callback loads a page into webView; both would
        // be null otherwise.
        initViews();

        loadFactories();

        return rootView;
    }

    private void initViews() {
        factoryListLayout = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        homeListView = (ListView) rootView.findViewById(R.id.listview_home);
        webView = (WebView) rootView.findViewById(R.id.webview_home);
        // With a WebViewClient set, links the page follows load inside this WebView instead of
        // being handed to another app.
        webView.setWebViewClient(new WebViewClient());
        webSettings = webView.getSettings();
        webView.setWebChromeClient(new ProgressChromeClient());
        webSettings.setJavaScriptEnabled(true); //设置支持JavaScript

        webSettings.setBuiltInZoomControls(true); // 设置支持缩

        webSettings.setDisplayZoomControls(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        webSettings.setSupportZoom(true); // 支持缩放
        // Wide viewport together with overview mode lays a page out at its declared viewport width
        // and zooms it out to fit the view, while built-in zoom with hidden controls lets the user
        // pinch-zoom.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportMultipleWindows(true);

        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH); //支持高优先级渲染

        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); //不使用缓存

        // Removes three JavaScript interfaces by name, so page scripts cannot reach any object
        // registered under those names.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    private void loadFactories() {
        // The fragment must be attached to AtySafe; any other host activity makes this cast throw
        // ClassCastException.
        factoryList = ((AtySafe) getActivity()).getFactoryList();
        // A null or empty list adds no tabs and sends no menu request, leaving factoryId empty and
        // the WebView blank.
        if (factoryList != null && factoryList.size() > 0) {
            factoryCount = factoryList.size();

            for (int i = 0; i < factoryCount; i++) {
                // Each tab receives its index, which createFactoryTab compares with selectedIndex
                // to pick the highlighted style.
                factoryListLayout.addView(createFactoryTab(factoryList.get(i), factoryCount, i));
            }
            // factoryId is set before loadMenu so that the request's success check finds a
            // matching id and keeps the reply.
            factoryId = "" + factoryList.get(0).getId();
            loadMenu("" + factoryList.get(0).getId());
        }
    }

    private View createFactoryTab(FactoryBean.ListBean bean, int count, int index) {
        View factoryTab = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        factoryTab.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView factoryText = (TextView) factoryTab.findViewById(R.id.tv_factory_item);

        // Tab width is the first value of App's index list minus 20, divided by the tab count and
        // capped at four parts; for example 1080 with three tabs gives (1080 - 20) / 3 = 353 by
        // integer division, and five or more tabs each get 265, the same quarter width as four.
        int itemWidth = 0;
        if (count == 1) {
            itemWidth = App.getInstance().getIndexList().get(0) - 20;
        } else if (count == 2) {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
        } else if (count == 3) {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
        } else {
            itemWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
        }
        factoryText.setLayoutParams(new LinearLayout.LayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
        factoryText.setText(bean.getCodeDesc());
        // The style is fixed when the tab is created, so a change of selection is shown only by
        // rebuilding the tabs.
        if (selectedIndex == index) {
            factoryText.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            factoryText.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            factoryText.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            factoryText.setTextColor(getResources().getColor(R.color.black));
        }

        // The listener captures this tab's bean and index, so a tap selects exactly the factory it
        // was built for.
        factoryTab.setOnClickListener(new FactoryClickListener(bean, index));
        return factoryTab;
    }

    /**
     * Handles a tap on one factory tab: it switches the stored factory id, requests that factory's
     * menu and redraws the row so the tapped tab is highlighted.
     */
    private class FactoryClickListener implements View.OnClickListener {
        private FactoryBean.ListBean factory = null;
        private int index = 0;

        public FactoryClickListener(FactoryBean.ListBean factory, int index) {
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // factoryId changes before the request is sent, so any reply still pending for the
            // previously selected factory fails the id check in loadMenu and is ignored.
            factoryId = "" + factory.getId();
            loadMenu("" + factory.getId());

            // selectedIndex must be updated before the tabs are rebuilt; every tab is removed and
            // recreated because createFactoryTab applies the highlight only at creation.
            selectedIndex = index;
            factoryListLayout.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                factoryListLayout.addView(createFactoryTab(factoryList.get(i), factoryCount, i));
            }
        }
    }

    private void loadMenu(final String factoryId) {
        // The local UrlConfig and the factoryId parameter shadow the fields of the same names; the
        // parameter holds the id this request was made for, while the field is reached through
        // FrgSafeHome.this.
        UrlConfig urlConfig = new UrlConfig();
        final WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("Func", urlConfig.menuListFunc);
        params.put("Factory", factoryId);
        // FunType comes from the first entry of the host's tab list, so that list needs at least
        // one entry or get(0) throws.
        params.put("FunType", ((AtySafe) getActivity()).getListTab().get(0).getMenuID());
        params.put("EmpNo", App.getInstance().getUserId());

        RestClient.builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Drops stale replies: if factory A is tapped and then factory B, A's
                        // reply arrives with parameter A while the field is B, so nothing is
                        // loaded from it.
                        if (!factoryId.equals(FrgSafeHome.this.factoryId)) {
                            return;
                        }

                        // dataJson is only logged; the result field is extracted again below for
                        // parsing.
                        String dataJson = AppUtil.getResultField(response);
                        Logger2.logTag("PARAMS", params.toString());
                        Logger2.logTag("URL=GetMenuList", dataJson);
                        SafeBean safeBean = JSON.parseObject(AppUtil.getResultField(response), SafeBean.class);

                        // Only isOK "1" with a non-empty list is acted on; any other code, a null
                        // bean or an empty list changes nothing and shows no message.
                        if (safeBean != null && "1".equals(safeBean.getIsOK())) {
                            if (!CollectionUtils.isEmpty(safeBean.getList())) {

                                // Only the first list entry's URL is used; a null or empty URL
                                // leaves the WebView on whatever page it already shows.
                                if (safeBean.getList().get(0).getMenuURL() != null && !safeBean.getList().get(0).getMenuURL().equals("")) {
                                    webView.loadUrl(safeBean.getList().get(0).getMenuURL());
                                }

                            }
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                        // Uses the context captured in onCreateView to show the server error text
                        // when the request fails without a status.
                        ToastUtils.showMessage(context, context.getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int statusCode, String errorInfo) {

                        ToastUtils.showMessage(context, errorInfo);
                    }
                })
                .build()
                .request();
    }

    /**
     * Forwards progress to the base class only, so nothing in this fragment reacts to page loading
     * progress.
     */
    public class ProgressChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
        }

    }

    /**
     * Rows of ChildListBean items. itemList is the list passed in, so the tasks below change the
     * rows this adapter draws.
     */
    protected class PoliceAdapter extends BaseAdapter {
        private Context context = null;
        private List<ChildListBean> itemList = null;
        private LayoutInflater inflater = null;

        /**
         * The list passed in is kept as-is, so edits made through target in the tasks are the same
         * objects this adapter draws.
         */
        public PoliceAdapter(Context context, List<ChildListBean> itemList) {
            this.context = context;
            this.itemList = itemList;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses a recycled row through its PoliceViewHolder or inflates a new one, then binds
         * text, praise icon, divider and fresh click listeners for the item at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView descView = null;
            TextView toGoView = null;
            View dividerView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView dateView = null;
            LinearLayout praiseLayout = null;
            ImageView goodImage = null;

            // A new row caches its child views in a holder stored as the tag; a recycled row takes
            // them back from that tag instead of searching the layout again.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_police_item, null);

                descView = (TextView) convertView.findViewById(R.id.tv_desc);
                toGoView = (TextView) convertView.findViewById(R.id.tv_togo);
                dividerView = convertView.findViewById(R.id.view_01);
                praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                readView = (TextView) convertView.findViewById(R.id.tv_read);
                dateView = (TextView) convertView.findViewById(R.id.tv_date);
                praiseLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
                goodImage = (ImageView) convertView.findViewById(R.id.img_good);

                PoliceViewHolder holder = new PoliceViewHolder(descView, toGoView, dividerView, praiseView, readView, dateView, praiseLayout,goodImage);
                convertView.setTag(holder);
            } else {
                PoliceViewHolder holder = (PoliceViewHolder) convertView.getTag();

                descView = holder.descView;
                toGoView = holder.toGoView;
                dividerView = holder.dividerView;
                praiseView = holder.praiseView;
                readView = holder.readView;
                dateView = holder.dateView;
                praiseLayout = holder.praiseLayout;
                goodImage  =  holder.goodImage;

            }

            ChildListBean item = itemList.get(position);
            // The type appears in brackets coloured blue before the description; for example type
            // "Notice" and description "Drill" render as 【Notice】Drill with only Notice coloured.
            descView.setText(Html.fromHtml("【<font color='#0080FF'>" + item.getType() + "</font>】" + item.getDesc()));
            praiseView.setText(item.getPraiseCount());
            readView.setText(item.getReadCount());
            dateView.setText(item.getPublishDate());

            // New listeners are attached on every bind, so a recycled view always acts on its
            // current position and item; one listener class serves both views and tells them apart
            // by view id.
            descView.setOnClickListener(new ItemClickListener(position, praiseLayout, descView, toGoView, item));
            praiseLayout.setOnClickListener(new ItemClickListener(position, praiseLayout, descView, toGoView, item));

            // Only "N" counts as not yet praised; any other value, including the "Y" written after
            // a successful praise, shows the praised drawable.
            if (item.getIsPraise().equals("N")) {
                goodImage.setBackgroundResource(R.drawable.nous_good);
            } else {
                goodImage.setBackgroundResource(R.drawable.noticeuptwo);
            }

            // The divider is hidden only under the last row; it has to be set visible again for
            // other rows because a recycled last row may arrive with it hidden.
            if (position == itemList.size() - 1) {
                dividerView.setVisibility(View.GONE);
            } else {
                dividerView.setVisibility(View.VISIBLE);
            }

            return convertView;
        }

        /**
         * Holds the eight child views of one row so that getView can rebind a recycled row without
         * looking them up again.
         */
        class PoliceViewHolder {
            TextView descView = null;
            TextView toGoView = null;
            View dividerView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView dateView = null;
            LinearLayout praiseLayout = null;
            ImageView goodImage = null;

            public PoliceViewHolder(TextView descView, TextView toGoView, View dividerView, TextView praiseView, TextView readView,
                    TextView dateView, LinearLayout praiseLayout,ImageView imageView) {
                this.descView = descView;
                this.toGoView = toGoView;
                this.dividerView = dividerView;
                this.praiseView = praiseView;
                this.readView = readView;
                this.dateView = dateView;
                this.praiseLayout = praiseLayout;
                this.goodImage = imageView;
            }

        }

        /**
         * Sends a praise for the tapped row off the UI thread and, on success, marks that row
         * praised and raises its count by one. A countdown runs alongside and cancels the task if
         * it has not finished after ten minutes.
         */
        class PraiseTask extends AsyncTask<String, Void, CommonResult> {
            TimeoutTimer timer;
            /**
             * Captured when the task is constructed, so clickedPosition must already hold the
             * tapped row; the click handler sets it just before creating the task.
             */
            private final ChildListBean target = itemList.get(clickedPosition);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // 10 * 60 * 1000 = 600000 ms, a ten-minute limit with a tick every second.
                timer = new TimeoutTimer(10 * 60 * 1000, 1000);
                timer.start();
            }


            /**
             * Runs on a worker thread and passes the URL string built by the click to
             * requestPraise.
             */
            @Override
            protected CommonResult doInBackground(String... params) {
                return requestPraise(params);
            }

            /**
             * Called on the UI thread only when the task was not cancelled; otherwise
             * onCancelled(result) runs in its place.
             */
            @Override
            protected void onPostExecute(CommonResult result) {
                onPraiseResult(result);
            }

            /**
             * Runs instead of onPostExecute after the timer has cancelled the task, so in that
             * case no count or icon is updated and no message is shown.
             */
            @Override
            protected void onCancelled(CommonResult result) {
                onCancelledResult(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Gives the first argument to ResultParser; a null or empty argument skips parsing and
             * returns null, which onPraiseResult reports as a server error.
             */
            protected CommonResult requestPraise(String... params) {
                String result = params[0];
                CommonResult result2 = null;
                if (!TextUtils.isEmpty(result)) {
                    ResultParser parser = new ResultParser();
                    result2 = parser.parsePraiseResult(result);
                }
                return result2;
            }

            /**
             * Stops the countdown first so it neither keeps logging nor cancels a task that has
             * already delivered its result, then acts on the result code.
             */
            protected void onPraiseResult(CommonResult result) {
                super.onPostExecute(result);
                timer.cancel();
                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // target is the row tapped when the request started. The count must be a
                        // decimal string: "12" is stored back as "13", and a non-numeric count
                        // throws NumberFormatException here.
                        target.setIsPraise("Y");
                        target.setPraiseCount(Integer.toString(Integer.parseInt(target.getPraiseCount()) + 1));
                        PoliceAdapter.this.notifyDataSetChanged();
                        ToastUtils.showToast(context, "点赞成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "5")){
                        LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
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
                    }else {
                        ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    // A null result, from an empty argument or from the parser, shows the generic
                    // server error text.
                    ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }

            }

            /**
             * Only stops the timer, so a cancelled praise leaves the row unchanged and shows no
             * message.
             */
            protected void onCancelledResult(CommonResult result) {
                timer.cancel();

            }

            /**
             * Counts down to the task's time limit; each tick logs the remaining seconds, and the
             * finish cancels the task with false, so a running background step is not interrupted
             * but its result goes to onCancelled.
             */
            class TimeoutTimer extends CountDownTimer {

                public TimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                /**
                 * Logs whole seconds left, for example 599000 ms is logged as 599.
                 */
                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.logClass(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    PraiseTask.this.cancel(false);
                }

            }

        }

        /**
         * Works like PraiseTask but for the read count: a successful reply adds one to the tapped
         * row's read count, shows no toast, and the row is redrawn with the new number.
         */
        class ReadTask extends AsyncTask<String, Void, CommonResult> {
            TimeoutTimer timer;
            /**
             * Same capture rule as PraiseTask: clickedPosition is read when the task is created,
             * which the description click sets just before.
             */
            private final ChildListBean target = itemList.get(clickedPosition);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                timer = new TimeoutTimer(10 * 60 * 1000, 1000);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return requestReadCount(params);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                onReadResult(result);
            }

            @Override
            protected void onCancelled(CommonResult result) {
                onCancelledResult(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Hands the URL string to the read-count parser; an empty argument returns null, which
             * is shown as the server error text.
             */
            protected CommonResult requestReadCount(String... params) {
                String result = params[0];
                CommonResult result2 = null;
                if (!TextUtils.isEmpty(result)) {
                    ResultParser parser = new ResultParser();
                    result2 = parser.parseNewReadCountResult(result);
                }
                return result2;
            }

            /**
             * Stops the countdown before handling the result, so a finished task cannot be
             * cancelled later by its own timer.
             */
            protected void onReadResult(CommonResult result) {
                super.onPostExecute(result);
                timer.cancel();
                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // The read count is kept as a decimal string, so "7" is stored back as
                        // "8"; a non-numeric count throws NumberFormatException here.
                        target.setReadCount(Integer.toString(Integer.parseInt(target.getReadCount()) + 1));
                        PoliceAdapter.this.notifyDataSetChanged();
                    } else if (TextUtils.equals(result.getIsOk(), "5")){
                        LogoutDialog logoutDialog = new LogoutDialog(context,result.getMsg());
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
                    }else {
                        ToastUtils.showToast(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.showToast(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            /**
             * A cancelled read leaves the count unchanged; only the timer is stopped.
             */
            protected void onCancelledResult(CommonResult result) {
                timer.cancel();
            }

            /**
             * Ten-minute countdown for ReadTask with the same tick logging and cancel-on-finish
             * rule as the praise timer.
             */
            class TimeoutTimer extends CountDownTimer {

                public TimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.logClass(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    ReadTask.this.cancel(false);
                }

            }

        }

        /**
         * Click handler shared by a row's description and praise area. It records the row position
         * in clickedPosition and then either sends a praise or opens the detail page and counts a
         * read, depending on which view was tapped.
         */
        private class ItemClickListener implements View.OnClickListener {
            private int position = 0;
            private LinearLayout praiseLayout = null;
            private TextView descText = null;
            private TextView toGoView = null;
            private ChildListBean item = null;

            public ItemClickListener(int position, LinearLayout praiseLayout, TextView descText, TextView toGoView, ChildListBean item) {
                this.item = item;
                this.descText = descText;
                this.toGoView = toGoView;
                this.praiseLayout = praiseLayout;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                // Chooses the action by the tapped view's id; clicks from any other id do nothing.
                switch (v.getId()) {
                    case R.id.ly_praise://点赞
                        // Must be set before PraiseTask is constructed, because the task picks its
                        // target row from this value.
                        clickedPosition = position;
                        // A row already praised only shows a notice; no request is sent for it.
                        if (item.getIsPraise().equals("N")) {
                            try {
                                // Fills the praise format with the URL-encoded encrypted IMEI, the
                                // platform "Android", the URL-encoded encoded user id, the user
                                // type and the item id, in that order.
                                String url = String.format(urlConfig.praiseUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getId());

                                // Without a network connection a NetworkErrorDialog is shown and
                                // no task starts.
                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    new PraiseTask().execute(url);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }

                            } catch (Exception e) {
                                // Any exception while building the URL or starting the task is
                                // printed and swallowed, so the tap then has no visible effect.
                                e.printStackTrace();
                            }
                        } else {
                            // Rows whose praise flag is not "N" land here.
                            ToastUtils.showToast(context, "点过赞了", Toast.LENGTH_SHORT);
                        }
                        break;

                    case R.id.tv_desc:
                        clickedPosition = position;
                        // An empty detail URL does nothing at all: no page opens and no read is
                        // counted.
                        if (!item.getDetailUrl().equals("")) {
                            // The detail page opens before the read request is sent; it opens
                            // whether or not the read count later succeeds.
                            Intent intent = new Intent(context, AtyWebView.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);
                            itemInfo.setMenuName(item.getType());
                            itemInfo.setWebURL(item.getDetailUrl());
                            intent.putExtra("itemInfo", itemInfo);
                            context.startActivity(intent);
                            try {
                                // Same parameters as the praise URL, in the same order, with "C"
                                // added last for the read-count format.
                                String url = String.format(urlConfig.readCountUrlFormat, URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android", URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context), item.getId(), "C");

                                if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                    new ReadTask().execute(url);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        }
                        break;
                }

            }
        }

    }

    /**
     * Renders parent menu rows with an icon, a name, an optional arrow and either a grid of child
     * menus, a list of ChildListBean rows or no children, chosen per row by childType. Taps on a
     * row open a URL page or start an activity, depending on its menuType.
     */
    protected class ParentMenuAdapter extends BaseAdapter {
        private Context context = null;
        private List<ParentMenuBean> menuList = null;
        private LayoutInflater inflater = null;
        private DisplayImageOptions imageOptions = null;

        public ParentMenuAdapter(Context context, List<ParentMenuBean> menuList) {
            this.context = context;
            this.menuList = menuList;
            inflater = LayoutInflater.from(context);
            // Shows the default background for an empty icon URI or a failed load, clears a
            // recycled view before loading so an old icon is not shown meanwhile, caches images on
            // disk, decodes to RGB_565 at 16 bits per pixel, half of ARGB_8888, and fades images
            // in over 300 ms.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses the holder of a recycled row or inflates a new one, then sets the icon, name,
         * arrow, child area and click listener for the menu at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            RelativeLayout parentLayout = null;
            ImageView iconView = null;
            TextView nameView = null;
            ImageView toGoView = null;
            MyGridView childGrid = null;
            MyListView childList = null;
            View view = null;
            TextView moreView = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);

                parentLayout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);
                toGoView = (ImageView) convertView.findViewById(R.id.img_togo);
                childGrid = (MyGridView) convertView.findViewById(R.id.gridview_child);
                childList = (MyListView) convertView.findViewById(R.id.listview_child);
                view = convertView.findViewById(R.id.view_safe);
                moreView = (TextView) convertView.findViewById(R.id.tv_more);

                ParentViewHolder holder = new ParentViewHolder(parentLayout, iconView, nameView, toGoView, childGrid, childList, view, moreView);
                convertView.setTag(holder);
            } else {
                ParentViewHolder holder = (ParentViewHolder) convertView.getTag();

                parentLayout = holder.parentLayout;
                iconView = holder.iconView;
                nameView = holder.nameView;
                toGoView = holder.toGoView;
                childGrid = holder.childGrid;
                childList = holder.childListView;
                view = holder.dividerView;
                moreView = holder.moreView;
            }

            ParentMenuBean item = menuList.get(position);
            // The image loads asynchronously with the options above; resetting the view first
            // keeps a recycled row from briefly showing another menu's icon.
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), iconView, imageOptions);
            nameView.setText(item.getMenuName());

            // Only menuType "0" hides the arrow; every other value shows it.
            if (item.getMenuType().equals("0")) {
                toGoView.setVisibility(View.GONE);
            } else {
                toGoView.setVisibility(View.VISIBLE);
            }

            // childType "0" hides every child area, "1" shows only the grid and "2" shows the list
            // with its divider and more text. Any other value changes no child views, which keep
            // the state left by the row that last used this view.
            if (item.getChildType().equals("0")) {
                childGrid.setVisibility(View.GONE);
                childList.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
            } else if (item.getChildType().equals("1")) {
                childGrid.setVisibility(View.VISIBLE);
                childList.setVisibility(View.GONE);
                view.setVisibility(View.GONE);
                moreView.setVisibility(View.GONE);
                // With no children the grid stays visible with its adapter cleared.
                if ((item.getChildList() != null) && (item.getChildList().size() > 0)) {
                    // Columns are the child count capped at three: five children give three
                    // columns over two lines, and two children give two columns.
                    if (item.getChildList().size() >= 3) {
                        childGrid.setNumColumns(3);
                    } else {
                        childGrid.setNumColumns(item.getChildList().size());
                    }
                    ChildMenuAdapter adapter = new ChildMenuAdapter(context, item.getChildList());
                    childGrid.setAdapter(adapter);
                } else {
                    childGrid.setAdapter(null);
                }
            } else if (item.getChildType().equals("2")) {
                // The list form also shows the divider and the more text.
                childGrid.setVisibility(View.GONE);
                childList.setVisibility(View.VISIBLE);
                view.setVisibility(View.VISIBLE);
                moreView.setVisibility(View.VISIBLE);
                if ((item.getList() != null) && (item.getList().size() > 0)) {
                    // Each child type "2" row makes a new PoliceAdapter over its own item list.
                    // Praise and read results are applied to that adapter's list by clickedPosition.
                    childList.setAdapter(new PoliceAdapter(context, item.getList()));
                } else {
                    childList.setAdapter(null);
                }
            }

            // The listener is replaced on every bind so a recycled row opens its current menu.
            parentLayout.setOnClickListener(new ParentClickListener(item));
            return convertView;
        }

        /**
         * Holds the eight child views of a parent row for reuse by getView.
         */
        class ParentViewHolder {
            RelativeLayout parentLayout = null;
            ImageView iconView = null;
            TextView nameView = null;
            ImageView toGoView = null;
            MyGridView childGrid = null;
            MyListView childListView = null;
            View dividerView = null;
            TextView moreView = null;

            public ParentViewHolder(RelativeLayout parentLayout, ImageView itemIcon, TextView itemName, ImageView toGoIcon, MyGridView gridview, MyListView listview, View view, TextView moreView) {
                this.parentLayout = parentLayout;
                this.iconView = itemIcon;
                this.nameView = itemName;
                this.toGoView = toGoIcon;
                this.childGrid = gridview;
                this.childListView = listview;
                this.dividerView = view;
                this.moreView = moreView;
            }

        }

        /**
         * Acts on a tap on a parent row according to the menu's type and carries the currently
         * selected factory to activities it starts.
         */
        private class ParentClickListener implements View.OnClickListener {
            private ParentMenuBean menu = null;

            public ParentClickListener(ParentMenuBean menu) {
                this.menu = menu;
            }

            @Override
            public void onClick(View v) {
                // Type "1" opens the menu URL in AtyWebView when it is not empty; types "2" and
                // "3" start the menu's own activity class when one is set; any other type does
                // nothing.
                if (menu.getMenuType().equals("1")) {
                    if (!menu.getMenuUrl().equals("")) {
                        Intent intent = new Intent(context, AtyWebView.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(menu.getMenuName());
                        itemInfo.setWebURL(menu.getMenuUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                } else if (menu.getMenuType().equals("2")) {
                    if (menu.getAndroidClass() != null) {
                        Intent intent = new Intent(context, menu.getAndroidClass());
                        // factoryId is read at tap time, so the started activity gets the factory
                        // selected at that moment, not the one selected when the row was bound.
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                } else if (menu.getMenuType().equals("3")) {
                    // Type "3" does the same as type "2": it starts the menu's activity class with
                    // the current factory id.
                    if (menu.getAndroidClass() != null) {
                        Intent intent = new Intent(context, menu.getAndroidClass());
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

    /**
     * Renders child menus in the grid of a parent row with an icon and a name, and opens the
     * matching page or activity when one is tapped.
     */
    protected class ChildMenuAdapter extends BaseAdapter {
        private Context context = null;
        private List<ChildMenuBean> menuList = null;
        private LayoutInflater inflater = null;
        private DisplayImageOptions imageOptions = null;

        public ChildMenuAdapter(Context context, List<ChildMenuBean> menuList) {
            this.context = context;
            this.menuList = menuList;
            inflater = LayoutInflater.from(context);
            // Same image options as the parent rows: default background on empty or failed loads,
            // reset before loading, disk caching, RGB_565 decoding and a 300 ms fade-in.
            imageOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300))
                    .build();
        }

        @Override
        public int getCount() {
            return menuList.size();
        }

        @Override
        public Object getItem(int position) {
            return menuList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows through ChildMenuViewHolder and binds the icon, the name and a new
         * listener for the child menu at position.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LinearLayout toGoLayout = null;
            ImageView iconView = null;
            TextView nameView = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);

                toGoLayout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                iconView = (ImageView) convertView.findViewById(R.id.img_icon);
                nameView = (TextView) convertView.findViewById(R.id.tv_name);

                ChildMenuViewHolder holder = new ChildMenuViewHolder(toGoLayout, iconView, nameView);
                convertView.setTag(holder);
            } else {
                ChildMenuViewHolder holder = (ChildMenuViewHolder) convertView.getTag();

                toGoLayout = holder.toGoLayout;
                iconView = holder.iconView;
                nameView = holder.nameView;
            }

            ChildMenuBean item = menuList.get(position);
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), iconView, imageOptions);
            nameView.setText(item.getMenuName());
            // Only the toGoLayout area reacts to taps, and its listener is replaced on each bind
            // so a recycled cell opens its current menu.
            toGoLayout.setOnClickListener(new ChildMenuClickListener(item));

            return convertView;
        }

        class ChildMenuViewHolder {
            LinearLayout toGoLayout = null;
            ImageView iconView = null;
            TextView nameView = null;

            public ChildMenuViewHolder(LinearLayout toGoLayout, ImageView toGoIcon, TextView nameView) {
                this.toGoLayout = toGoLayout;
                this.iconView = toGoIcon;
                this.nameView = nameView;
            }

        }

        /**
         * Handles taps on a child menu cell: type "1" opens its URL in AtyWebView and type "2"
         * starts its activity class with the current factory id.
         */
        private class ChildMenuClickListener implements View.OnClickListener {
            private ChildMenuBean menu = null;

            public ChildMenuClickListener(ChildMenuBean menu) {
                this.menu = menu;
            }

            @Override
            public void onClick(View v) {
                // An empty URL does nothing, and only types "1" and "2" are handled here; type
                // "3", which the parent rows accept, does nothing for a child menu.
                if (menu.getMenuType().equals("1")) {
                    if (!menu.getMenuUrl().equals("")) {
                        Intent intent = new Intent(context, AtyWebView.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(menu.getMenuName());
                        itemInfo.setWebURL(menu.getMenuUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                } else if (menu.getMenuType().equals("2")) {
                    if (menu.getAndroidClass() != null) {
                        Intent intent = new Intent(context, menu.getAndroidClass());
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                }
            }
        }

    }

}
