/*
 * Shows a fire-safety screen inside AtySafe: a row of factory tabs taken from the activity, and
 * under it a list of menu sections fetched from the server for the selected factory. onCreateView
 * finds the views, builds the tabs and requests the first factory's list. Each tab click records
 * the new factory, requests its list and rebuilds every tab so only the chosen one is highlighted.
 * ParentAdapter shows the reply's rows, and each row may nest a grid of icon menus or a list of
 * notices. Clicks open a web page or an activity named by the data, and opening a notice also
 * reports a read count.
 */
package com.zentaria.iportal.jieneng.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.FactoryBean;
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

/**
 * InflateParams is suppressed because the tab and row layouts are inflated with a null parent; tab
 * layout params are set in code right after inflating.
 */
@SuppressLint("InflateParams")
public class FrgSafeFire extends FrgBase {
    /**
     * Set to the hosting activity in onCreateView and used for toasts, adapters and intents; it is
     * null before that call.
     */
    private Context context;
    private View rootView;

    /**
     * Factory tabs from AtySafe; loadFactories replaces this empty list with the activity's list
     * before any tab is built.
     */
    private List<FactoryBean.ListBean> factoryList = new ArrayList<>();
    /**
     * Id of the selected factory as text. Replies for any other id are dropped, and the click
     * listeners pass it on as FACTORYID. It stays empty when there are no factories.
     */
    private String selectedFactoryId = "";
    /**
     * Cached size of factoryList, used again to rebuild the same number of tabs on each click.
     */
    private int factoryCount = 0;
    /**
     * Position of the highlighted tab; it starts at 0 so the first tab is highlighted at creation,
     * matching the first request.
     */
    private int selectedIndex = 0;

    private LinearLayout factoryContainer;

    private ListView fireListView;

    /**
     * Null until the first reply with rows; later replies with rows replace it, and empty replies
     * only notify it.
     */
    private ParentAdapter parentAdapter = null;

    /**
     * Rows shown by ParentAdapter. The adapter is given this same list object, so clearing it here
     * empties the shown list once the adapter is notified.
     */
    private List<SafeBean.ListBeanX> parentItems = new ArrayList<>();
    UrlConfig urlConfig = new UrlConfig();
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated against the container but not attached; the fragment manager attaches the
        // returned view.
        rootView = inflater.inflate(R.layout.frg_safe_fire, container, false);
        context = getActivity();

        initViews();

        // Must come after initViews, since it adds tabs to factoryContainer and sets the list's
        // adapter through the reply.
        loadFactories();

        return rootView;
    }
    /**
     * Looks up the tab container and the list view that every later step writes into.
     */
    private void initViews()
    {
        factoryContainer = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        fireListView = (ListView) rootView.findViewById(R.id.listview_fire);
    }
    private void loadFactories()
    {
        // The cast requires the fragment to be hosted by AtySafe. A null or empty list leaves no
        // tabs and sends no request.
        factoryList = ((AtySafe) getActivity()).getFactoryList();
        if(factoryList != null && factoryList.size() > 0) {
            factoryCount = factoryList.size();

            for(int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryTab(factoryList.get(i), factoryCount, i));
            }
            // Set before the request so that its reply passes the id check in onSuccess.
            selectedFactoryId = "" + factoryList.get(0).getId();
            loadFireList(""+factoryList.get(0).getId());
        }
    }
    /**
     * Builds one tab for the factory at index; length is the total tab count and decides the
     * width.
     */
    private View createFactoryTab(FactoryBean.ListBean item, int length, final int index)
    {
        // Inflated without a parent, so layout params are set explicitly on the next line.
        View view = getActivity().getLayoutInflater().inflate(R.layout.frg_area_life_factory_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tvFactory = (TextView) view.findViewById(R.id.tv_factory_item);
        // Tabs share the available width, at most four per row
        int pWidth;
        // Example: if the first value of the index list is 750, one tab is 730 wide, two are 365
        // each, three are 243 each (integer division drops the fraction), and four or more are 182
        // each.
        if(length==1)
        {
            pWidth= App.getInstance().getIndexList().get(0)-20;
        }else if(length==2)
        {
            pWidth=(App.getInstance().getIndexList().get(0)-20)/2;
        }else if(length==3)
        {
            pWidth=(App.getInstance().getIndexList().get(0)-20)/3;
        }else
        {
            pWidth=(App.getInstance().getIndexList().get(0)-20)/4;
        }
        LinearLayout.LayoutParams lp=new LinearLayout.LayoutParams(pWidth,LinearLayout.LayoutParams.WRAP_CONTENT);
        tvFactory.setLayoutParams(lp);
        tvFactory.setText(item.getCodeDesc());
        // The selected tab gets the theme background with white text, the others white with black
        // text. Tabs are rebuilt on every click rather than restyled.
        if(selectedIndex == index) {
            tvFactory.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            tvFactory.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        }else {
            tvFactory.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            tvFactory.setTextColor(getResources().getColor(R.color.black));
        }
        view.setOnClickListener(new FactoryClickListener(item, index));
        return view;
    }
    /**
     * Holds the factory and tab position of one tab, captured when that tab is built.
     */
    private class FactoryClickListener implements View.OnClickListener
    {
        private FactoryBean.ListBean item;
        private int index;

        public FactoryClickListener(FactoryBean.ListBean item, int index)
        {
            this.item = item;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // selectedFactoryId must change before the request so the new reply passes the check
            // and any late reply for the old factory is dropped.
            selectedFactoryId = "" + item.getId();
            loadFireList(""+item.getId());
            // Updated before the rebuild so that createFactoryTab highlights the clicked tab.
            selectedIndex = index;
            // Every tab is removed and rebuilt from factoryList with the same count and order.
            factoryContainer.removeAllViews();
            for(int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryTab(factoryList.get(i), factoryCount, i));
            }
        }
    }

    /**
     * Posts a menu-list request for one factory and refills the row list from the reply. The menu
     * id is read from the fourth entry of the activity's tab list, so that list needs at least
     * four entries.
     */
    private void loadFireList(final String factoryID) {
        UrlConfig urlConfig = new UrlConfig();
        final WeakHashMap params = new WeakHashMap();
        params.put("Func", urlConfig.menuListFunc);
        params.put("Factory", factoryID);
        // get(3) reads the fourth tab's menu id; the row click listeners send the same id as
        // MenuId.
        params.put("FunType", ((AtySafe) getActivity()).getListTab()
                .get(3).getMenuID());
        params.put("EmpNo", App.getInstance().getUserId());
        RestClient
                .builder()
                .params(params)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // Replies can arrive after the user has picked another factory. Comparing
                        // with the current selection keeps an older reply from overwriting the
                        // newer list; for example, after tapping factory 7 and then 9 quickly, the
                        // reply for 7 is ignored.
                        if (!factoryID.equals(selectedFactoryId)) {
                            return;
                        }
                        String result = AppUtil.getResultField(response);
                        Logger2.info("PARAMS",params.toString());
                        Logger2.info("URL=GetMenuList", result);
                        // The result field is taken from the raw response and parsed into SafeBean
                        // with fastjson.
                        SafeBean bean = JSON.parseObject(AppUtil.getResultField(response), SafeBean.class);
                        // The rows are cleared first and refilled only when IsOK is "1" and the
                        // list is not empty. Failure and error replies only show a toast.
                        parentItems.clear();
                        if (bean != null && bean.getIsOK().equals("1")) {
                            if (!CollectionUtils.isEmpty(bean.getList())) {
                                List<SafeBean.ListBeanX> liList=bean.getList();
                                parentItems.addAll(bean.getList());
                                // A new adapter is built on each reply with rows, but it always
                                // wraps the same parentItems list.
                                parentAdapter = new ParentAdapter(
                                        context, parentItems);
                                fireListView.setAdapter(parentAdapter);
                            }
                        }
                        // When the reply had no rows, this redraws the existing adapter over the
                        // now empty parentItems, so the previous factory's rows disappear.
                        if (parentAdapter != null) {
                            parentAdapter.notifyDataSetChanged();
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // Failure and error replies leave parentItems and the list as they were.
                        ToastUtils.show(context, context.getResources().getString(
                                R.string.server_error));
                    }
                }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(context, msg);
            }
        }).build()
                .post();
    }
    /**
     * Shows one row per menu section: an icon, a name, an arrow when the section has a click type,
     * and, by Child_TYPE, a nested grid of icon menus or a nested list of notices with a divider
     * and a more label.
     */
    protected class ParentAdapter extends BaseAdapter {

        /**
         * Keeps a row's child views in that row's tag so that recycled rows skip findViewById.
         */
        class ParentViewHolder {
            RelativeLayout layout = null;
            ImageView icon = null;
            TextView name = null;
            ImageView togo = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider = null;
            TextView more = null;

            public ParentViewHolder(RelativeLayout layout, ImageView icon, TextView name,
                              ImageView togo, MyGridView gridView,
                              MyListView listView, View divider,
                              TextView more) {
                this.layout = layout;
                this.icon = icon;
                this.name = name;
                this.togo = togo;
                this.gridView = gridView;
                this.listView = listView;
                this.divider = divider;
                this.more = more;
            }
        }

        private Context context;
        private List<SafeBean.ListBeanX> items;
        private LayoutInflater inflater;
        private DisplayImageOptions options = null;

        public ParentAdapter(Context context,
                             List<SafeBean.ListBeanX> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            // Universal Image Loader options: life_default_bg shows for an empty URL or a failed
            // load, resetting before loading clears a recycled row's old image, RGB_565 uses two
            // bytes per pixel, and images fade in over 300 ms.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions double as ids, since BaseAdapter reports no stable ids by default.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ParentViewHolder holder = null;
            RelativeLayout layout = null;
            ImageView icon = null;
            TextView name = null;
            ImageView togo = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider = null;
            TextView more = null;

            // A new row is inflated and its child views are cached in a holder; otherwise the
            // recycled row's holder supplies them.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.frg_safe_produce_parent, null);
                layout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_parent);
                icon = (ImageView) convertView.findViewById(R.id.img_icon);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                togo = (ImageView) convertView.findViewById(R.id.img_togo);
                gridView = (MyGridView) convertView
                        .findViewById(R.id.gridview_child);
                listView = (MyListView) convertView
                        .findViewById(R.id.listview_child);
                divider = convertView.findViewById(R.id.view_safe);
                more = (TextView) convertView.findViewById(R.id.tv_more);

                holder = new ParentViewHolder(layout, icon, name, togo, gridView, listView, divider, more);
                convertView.setTag(holder);
            } else {
                holder = (ParentViewHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                name = holder.name;
                togo = holder.togo;
                gridView = holder.gridView;
                listView = holder.listView;
                divider = holder.divider;
                more = holder.more;
            }

            final SafeBean.ListBeanX item = items.get(position);
            // Called on every bind so that a recycled row's icon is replaced by this item's image
            // or the default.
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), icon, options);
            name.setText(item.getMenuName());
            // MenuType 0 hides the arrow and any other value shows it; only types 1, 2 and 3 have
            // click actions.
            if(item.getMenuType().equals("0"))
            {
                togo.setVisibility(View.GONE);
            }else
            {
                togo.setVisibility(View.VISIBLE);
            }
            // String.valueOf turns Child_TYPE into text so it can be matched against 0, 1 and 2;
            // type 0 hides every child view.
            if(String.valueOf(item.getChild_TYPE()).equals("0")){
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                more.setVisibility(View.GONE);
            } else if(String.valueOf(item.getChild_TYPE()).equals("1")){
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                more.setVisibility(View.GONE);

                // If the child list is null or empty, the grid adapter is cleared so a recycled
                // row shows no children.
                if(item.getList2() != null && item.getList2().size() > 0){
                    // The grid is capped at three columns. Two children give two columns; five
                    // give three columns over two rows.
                    if(item.getList2().size() >= 3) {
                        gridView.setNumColumns(3);
                    }else {
                        gridView.setNumColumns(item.getList2().size());
                    }
                    List<SafeBean.ListBeanX.List2Bean> menuItems = item.getList2();
                    // A fresh MenuIconAdapter is made on every bind, so the grid always shows this
                    // row's children and not those of a recycled row.
                    MenuIconAdapter adapter = new MenuIconAdapter(context, menuItems);
                    gridView.setAdapter(adapter);
                } else {
                    gridView.setAdapter(null);
                }
            } else if(String.valueOf(item.getChild_TYPE()).equals("2")){
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                more.setVisibility(View.VISIBLE);

                // The nested list shows this row's notices; a null or empty notice list clears the
                // adapter so no old notices remain.
                if(item.getList() != null && item.getList().size() > 0){
                    List<SafeBean.ListBeanX.ListBean> safeItems = item.getList();
                    FireItemAdapter productItemAdapter = new FireItemAdapter(context, safeItems);
                    listView.setAdapter(productItemAdapter);
                } else {
                    listView.setAdapter(null);
                }
            }
            // The listener is replaced on every bind so that it refers to this row's item.
            layout.setOnClickListener(new ParentClickListener(item, position));
            return convertView;
        }

        /**
         * Opens the target of one section row by MenuType: 1 opens a web page, and 2 and 3 open an
         * activity whose class name comes from the data.
         */
        private class ParentClickListener implements View.OnClickListener {
            private SafeBean.ListBeanX item;
            private int position;

            public ParentClickListener(SafeBean.ListBeanX item, int position) {
                this.item = item;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                if (item.getMenuType().equals("1")) {
                    // An empty URL makes the click do nothing.
                    if (!item.getMenuURL().equals("")) {
                        Intent intent = new Intent(context,
                                AtyWebView02.class);
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuName(item.getMenuName());
                        info.setWebURL(item.getMenuURL());
                        intent.putExtra("itemInfo", info);
                        context.startActivity(intent);
                    }
                } else if (item.getMenuType().equals("2")){
                    if(item.getANDROID_CLASS() != null){
                        try {
                            // Class.forName resolves the class named in the data; if it cannot be
                            // found, the stack trace is printed and nothing opens.
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            intent.putExtra("FACTORYID", selectedFactoryId);
                            intent.putExtra("MenuId", ((AtySafe) getActivity()).getListTab()
                                    .get(3).getMenuID());
                            // TEXT is the menu name of the first row in parentItems.
                            intent.putExtra("TEXT", parentItems.get(0).getMenuName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }else if (item.getMenuType().equals("3")){
                    if(item.getANDROID_CLASS() != null){
                        try {
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            intent.putExtra("FACTORYID", selectedFactoryId);
                            // Type 3 sends the extras of type 2, plus this row's id and its own
                            // name as TITLE_NAME.
                            intent.putExtra("itemId", ""+item.getId());
                            intent.putExtra("MenuId", ((AtySafe) getActivity()).getListTab()
                                    .get(3).getMenuID());
                            intent.putExtra("TEXT", parentItems.get(0).getMenuName());
                            intent.putExtra("TITLE_NAME", item.getMenuName());
                            context.startActivity(intent);

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
    /**
     * Lists the notices nested in one section row. Each shows a description and a bracketed
     * publish date, and a click opens its detail page and reports a read.
     */
    protected class FireItemAdapter extends BaseAdapter
    {

        class FireViewHolder
        {
            RelativeLayout layout = null;
            TextView desc = null;
            TextView date = null;

            public FireViewHolder(RelativeLayout layout, TextView desc,
                                  TextView date)
            {
                this.layout = layout;
                this.desc = desc;
                this.date = date;
            }
        }

        private Context context;
        private List<SafeBean.ListBeanX.ListBean> items;
        private LayoutInflater inflater;

        public FireItemAdapter(Context context, List<SafeBean.ListBeanX.ListBean> items)
        {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FireViewHolder holder = null;
            RelativeLayout layout = null;
            TextView desc = null;
            TextView date = null;

            if (convertView == null)
            {
                convertView = inflater.inflate(R.layout.frg_safe_fire_item, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.rl_fire);
                desc = (TextView) convertView.findViewById(R.id.tv_desc);
                date = (TextView) convertView.findViewById(R.id.tv_date);

                holder = new FireViewHolder(layout, desc, date);
                convertView.setTag(holder);
            }
            else
            {
                holder = (FireViewHolder) convertView.getTag();
                layout = holder.layout;
                desc = holder.desc;
                date = holder.date;
            }

            SafeBean.ListBeanX.ListBean item = items.get(position);
            desc.setText(item.getDESC());
            // A publish date value of X shows as "[ X ]".
            date.setText("[ " + item.getPUBLISH_DATE() + " ]");
            layout.setOnClickListener(new FireItemClickListener(item));

            return convertView;
        }

        private class FireItemClickListener implements View.OnClickListener
        {
            private SafeBean.ListBeanX.ListBean item;

            public FireItemClickListener(SafeBean.ListBeanX.ListBean item)
            {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // With an empty detail URL the click does nothing: no page opens and no read is
                // reported.
                if(!item.getDETAIL_URL().equals("") ){
                    Intent intent = new Intent(context, AtyWebView02.class);
                    GridViewItemInfo info = new GridViewItemInfo();
                    info.setFlag(1);
                    info.setMenuName(item.getDESC());
                    info.setWebURL(item.getDETAIL_URL());
                    // Share data is copied only when IsShare is set; otherwise the page gets no
                    // share fields.
                    if(item.getIsShare() != null ){
                        info.setShare(item.getIsShare());
                        info.setShareDes(item.getShareDesc());
                        info.setShareIcon(item.getShareIcon());
                        info.setShareTitle(item.getShareTitle());
                    }
                    intent.putExtra("itemInfo", info);
                    // The page is opened before the read count is built and sent, so a failure in
                    // those steps does not keep it from opening.
                    context.startActivity(intent);
                    String url= null;
                    try {
                        // The read-count template is filled in order with the encoded encrypted
                        // device id, the platform name, the encoded user id, the user type, the
                        // notice id and P.
                        url = String.format(urlConfig.readCountUrl,
                                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                "Android",
                                URLEncoder.encode(ParamEncoder.encode(App.getInstance()
                                        .getUserId())), AppPrefs.userType(context), item.getId(), "P");
                        // When offline, a network error dialog is shown and no count is sent.
                        if (NetworkUtils.isNetworkAvailable(getActivity())) {
                            new FireSubmitTask().execute(url);
                        } else {
                            new NetworkErrorDialog(context).show();
                        }
                    } catch (Exception e) {
                        // Any exception while building the URL is printed and no task runs.
                        e.printStackTrace();
                    }
                }
            }
        }
        /**
         * Sends the read-count URL off the main thread and reacts to the server's answer; a
         * ten-minute timer cancels the task if it is still running.
         */
        class FireSubmitTask extends AsyncTask<String, Integer, CommonResult>
        {
            TimeoutTimer countDownTimer;
            /**
             * Returns null for an empty URL, which handleResult then reports as a server error.
             */
            protected CommonResult requestData(String... stringsUrl)
            {
                String url = stringsUrl[0];
                if(TextUtils.isEmpty(url))
                {
                    return null;
                }

                ResultParser parser = new ResultParser();
                // ResultParser performs the request and the parsing; it is called from
                // doInBackground, so it runs on the worker thread.
                CommonResult result = parser.parseNewReadCountResult(url);

                return result;
            }

            @Override
            protected CommonResult doInBackground(String... stringsUrl) {
                return requestData(stringsUrl);
            }

            @Override
            protected void onCancelled(CommonResult result) {
                this.handleCancel(result);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                this.handleResult(result);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Cancels the task if it is still running after ten minutes
                countDownTimer = new TimeoutTimer(10 * 60 * 1000, 1 * 1000);
                countDownTimer.start();
            }

            protected void handleResult(CommonResult result)
            {
                super.onPostExecute(result);
                // Stopping the timer keeps it from cancelling a task that has already finished.
                countDownTimer.cancel();

                if(result != null)
                {
                    // IsOk 1 shows nothing. IsOk 5 shows a logout dialog whose confirm closes
                    // every activity of the app. Any other value shows the server's message.
                    if("1".equals(result.getIsOk()))
                    {

                    }
                    else
                    {
                        if (TextUtils.equals(result.getIsOk(), "5")) {
                            LogoutDialog logoutDialog =new LogoutDialog(context,
                                    result.getMsg());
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
                            ToastUtils.showWithDuration(context, result.getMsg(), Toast.LENGTH_SHORT);
                        }
                    }
                }
                else
                {
                    // A null result comes from an empty URL or from ResultParser returning null.
                    ToastUtils.showWithDuration(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Runs on any cancel, including the timeout, and only stops the timer; no message is
             * shown.
             */
            protected void handleCancel(CommonResult result)
            {
                countDownTimer.cancel();
            }

            class TimeoutTimer extends CountDownTimer
            {
                public TimeoutTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    // Logs whole seconds left; 599500 ms is logged as 599.
                    Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // cancel(false) does not interrupt a request in progress. The task is only
                    // marked cancelled, so onCancelled runs in place of onPostExecute when it
                    // ends.
                    FireSubmitTask.this.cancel(false);
                }
            }
        }
    }
    /**
     * Fills a section's grid with icon menus. A click opens a web page for MenuType 1, or the
     * activity named by the data for MenuType 2 with the selected factory id, the item id and its
     * name as the title.
     */
    protected class MenuIconAdapter extends BaseAdapter {

        class MenuViewHolder {
            LinearLayout layout = null;
            ImageView icon = null;
            TextView name = null;

            public MenuViewHolder(LinearLayout layout, ImageView icon,
                              TextView name) {
                this.layout = layout;
                this.icon = icon;
                this.name = name;
            }
        }

        private Context context;
        private List<SafeBean.ListBeanX.List2Bean> items;
        private LayoutInflater inflater;
        private DisplayImageOptions options = null;

        public MenuIconAdapter(Context context, List<SafeBean.ListBeanX.List2Bean> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
            // These are the same image options as ParentAdapter's: a default image for empty or
            // failed loads, a reset before loading, RGB_565 and a 300 ms fade.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg)
                    .resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            MenuViewHolder holder = null;
            LinearLayout layout = null;
            ImageView icon = null;
            TextView name = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
                layout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                icon = (ImageView) convertView.findViewById(R.id.img_icon);
                name = (TextView) convertView.findViewById(R.id.tv_name);

                holder = new MenuViewHolder(layout, icon, name);
                convertView.setTag(holder);
            } else {
                holder = (MenuViewHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                name = holder.name;
            }

            SafeBean.ListBeanX.List2Bean item = items.get(position);
            ImageLoader.getInstance().displayImage(item.getMenuIcon(), icon, options);
            name.setText(item.getMenuName());

            // Clicks are handled by the cell's inner layout, not by an item click listener on the
            // grid.
            layout.setOnClickListener(new MenuClickListener(item));

            return convertView;
        }

        private class MenuClickListener implements View.OnClickListener {
            private SafeBean.ListBeanX.List2Bean item;

            public MenuClickListener(SafeBean.ListBeanX.List2Bean item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Other menu types, and type 1 with an empty URL, do nothing.
                if (item.getMenuType().equals("1")) {
                    if (!item.getMenuURL().equals("")) {
                        Intent intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo info = new GridViewItemInfo();
                        info.setFlag(1);
                        info.setMenuName(item.getMenuName());
                        info.setWebURL(item.getMenuURL());
                        intent.putExtra("itemInfo", info);
                        context.startActivity(intent);
                    }
                } else if (item.getMenuType().equals("2")) {
                    if (item.getANDROID_CLASS() != null) {
                        try {
                            // An unknown class name prints the stack trace and opens nothing.
                            Intent intent = new Intent(context, Class.forName(item.getANDROID_CLASS()));
                            intent.putExtra("FACTORYID", selectedFactoryId);
                            intent.putExtra("itemId", ""+item.getId());
                            intent.putExtra("TITLE_NAME", item.getMenuName());
                            context.startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }
}
