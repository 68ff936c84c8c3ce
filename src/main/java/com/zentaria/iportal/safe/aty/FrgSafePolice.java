/*
 * Shows a row of factory tabs taken from the hosting AtySafe activity and, under them, a list of
 * sections loaded from the server for the selected factory. loadFactories builds the tabs and
 * loads the first factory; each tab click rebuilds the tabs and starts a SafeListTask, whose
 * result fills parentList, the list ParentAdapter reads. Each parent row shows its children as a
 * grid through ChildAdapter or as a news list through PoliceAdapter, chosen by the row's child
 * type. Tapping a news row opens its page and posts a read count, and tapping its praise area
 * posts a praise; the tasks then update the tapped item and refresh a list. The fields factoryId
 * and selectedNews are shared state that the tasks read when they are constructed, so they must be
 * set before each task is created.
 */
package com.zentaria.iportal.safe.aty;

import android.app.ProgressDialog;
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
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.life.bean.FactoryInfo;
import com.zentaria.iportal.safe.bean.SafeBean;
import com.zentaria.iportal.safe.bean.SafeChild;
import com.zentaria.iportal.safe.bean.SafeItem;
import com.zentaria.iportal.safe.bean.SafeParent;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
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

public class FrgSafePolice extends FrgBase {

    private View rootView;
    private Context context;

    private LinearLayout factoryLayout;
    private ListView listView;

    /**
     * Replaced in loadFactories by the activity's list, which may be null; the empty list here
     * holds only until then.
     */
    private List<FactoryInfo> factoryList = new ArrayList<>();
    /**
     * Id of the factory whose tab is selected. SafeListTask copies it at construction and drops
     * its result if it no longer matches; parent rows of click type 2 and 3 pass it on as the
     * FACTORYID extra.
     */
    private String factoryId = "";
    /**
     * Number of tabs, set only in loadFactories; the tab click listener rebuilds exactly this many
     * views. It stays 0 when the activity's list is null or empty, and then no tab exists to
     * click.
     */
    private int factoryCount = 0;
    /**
     * Index of the highlighted tab. It starts at 0 to match the first factory, which loadFactories
     * selects by default.
     */
    private int selectedFactory = 0;

    /**
     * Created on the first successful non-empty result and reused afterwards, so it is null until
     * then and every use checks for that, except PraiseTask, which only runs from rows this
     * adapter produced.
     */
    private ParentAdapter parentAdapter = null;
    private List<SafeParent> parentList = new ArrayList<>();

    /**
     * Position of the news row tapped last, in whichever PoliceAdapter was tapped. PraiseTask and
     * ReadCountTask read it once, while they are constructed, to pick their target item.
     */
    private int selectedNews = 0;

    /**
     * Holds the format strings for the list, praise and read-count requests, filled with
     * String.format.
     */
    UrlConfig urls = new UrlConfig();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without attaching it, and the container is handed back to Android
        // through the return value.
        rootView = inflater.inflate(R.layout.frg_safe_police, container, false);
        context = getActivity();
        // Views must be found before loadFactories runs, since it adds the tabs into factoryLayout
        // and its task later sets the adapter on listView.
        initViews();
        loadFactories();
        return rootView;
    }

    private void initViews() {
        factoryLayout = (LinearLayout) rootView.findViewById(R.id.ly_factory_list);
        listView = (ListView) rootView.findViewById(R.id.listview_fire);
    }

    private void loadFactories() {
        // The cast means the fragment only works inside AtySafe; any other host activity throws
        // ClassCastException here.
        factoryList = ((AtySafe)getActivity()).getFactoryList();

        // With a null or empty list no tab is built and no request is sent, so the list area stays
        // empty.
        if (null != factoryList && factoryList.size() > 0) {
            factoryCount = factoryList.size();

            for (int i = 0; i < factoryCount; i++) {
                View view = createFactoryView(factoryList.get(i), factoryCount, i);
                factoryLayout.addView(view);
            }

            // The first factory is selected by default, matching the initial selectedFactory of 0
            // so that its tab is the highlighted one.
            factoryId = factoryList.get(0).getFactoryId();

            loadSafeList(factoryList.get(0).getFactoryId());
        }
    }

    /**
     * Inflates one tab, sizes it from the tab count and colours it by comparing its index with
     * selectedFactory. It is called both on first load and each time a tab is clicked.
     */
    private View createFactoryView(final FactoryInfo bean, int listSize, final int index) {
        View view = getActivity().getLayoutInflater().inflate(
                R.layout.frg_area_life_factory_item, null);
        view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView tv_factory = (TextView) view.findViewById(R.id.tv_factory_item);
        int width = 0;

        // Width is the first value of App's index list minus 20, divided by the tab count, capped
        // at a divisor of 4. For example, with a value of 1080 and three tabs, (1080 - 20) / 3 =
        // 353 by integer division; with six tabs the divisor stays 4, giving 265 each.
        if (listSize == 1)
            width = App.getInstance().getIndexList().get(0) - 20;
        else if (listSize == 2)
            width = (App.getInstance().getIndexList().get(0) - 20) / 2;
        else if (listSize == 3)
            width = (App.getInstance().getIndexList().get(0) - 20) / 3;
        else
            width = (App.getInstance().getIndexList().get(0) - 20) / 4;

            // The width goes on the inner TextView, while the inflated item view itself only wraps
            // its content.
            tv_factory.setLayoutParams(new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT));

        tv_factory.setText(bean.getFactoryName());

        // The selected tab gets the theme background with white text, and every other tab gets a
        // white background with black text.
        if(selectedFactory == index){
            tv_factory.setBackgroundColor(getResources().getColor(R.color.safe_theme));
            tv_factory.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        }else {
            tv_factory.setBackgroundColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            tv_factory.setTextColor(getResources().getColor(R.color.black));
        }

        // Each tab gets its own listener that carries the factory and its index, so a click needs
        // no lookup by position.
        view.setOnClickListener(new FactoryClickListener(bean, index));

        return view;
    }

    /**
     * Builds the list URL by filling safeListUrl with the URL-encoded encrypted IMEI, the platform
     * name, the encoded user id, the user type, the factory id and a fixed "2". Any exception from
     * encoding or formatting is printed and no request is sent.
     */
    private void loadSafeList(String factoryId) {
        try {
            // The one-argument URLEncoder.encode uses the platform's default charset.
            String urlPath = String.format(urls.safeListUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(context),
                    factoryId,
                    "2");
            // Without a network the error dialog is shown and no task is started, so the old list
            // stays on screen.
            if (NetworkUtils.isNetworkAvailable(getActivity()))
                new SafeListTask().execute(urlPath);
            else
                new NetworkErrorDialog(context).show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 工厂选中之后的点击事件
     */
    private class FactoryClickListener implements View.OnClickListener {

        private FactoryInfo factory;
        private int index;

        public FactoryClickListener(FactoryInfo factory, int index) {
            super();
            this.factory = factory;
            this.index = index;
        }

        @Override
        public void onClick(View v) {
            // factoryId must change before loadSafeList, because the new SafeListTask copies
            // factoryId when it is constructed. Set afterwards, the task would hold the old id,
            // and handleResult would drop its result at the factory check.
            factoryId = factory.getFactoryId();
            loadSafeList(factory.getFactoryId());
            selectedFactory = index;

            // All tabs are removed and rebuilt, not restyled, so that createFactoryView colours
            // them from the new selectedFactory.
            factoryLayout.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                View view = createFactoryView(factoryList.get(i), factoryCount, i);
                factoryLayout.addView(view);
            }
        }
    }

    /**
     * Shows a blocking progress dialog, parses the list in the background through
     * ResultParser.parseMenuList2 and fills parentList on the main thread. A ten-minute CountTimer
     * dismisses the dialog and cancels the task if no result has arrived by then.
     */
    class SafeListTask extends AsyncTask<String, Void, SafeBean> {

        CountTimer timer;
        /**
         * Copied when the task is constructed on the main thread inside loadSafeList, so it
         * records the factory this request was made for.
         */
        private final String factory = factoryId;
        //进度条
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600 * 1000 ms is a ten-minute timeout, ticking once per second; each tick only logs
            // the seconds left.
            timer = new CountTimer(600 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable, so the dialog closes only when a result arrives, when the task is
            // cancelled or when the timer finishes.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SafeBean doInBackground(String... params) {
            return request(params);
        }

        protected SafeBean request(String... params) {
            String urlPath = params[0];
            // An empty URL skips parsing and returns null, which handleResult reports as a server
            // error.
            if (TextUtils.isEmpty(urlPath))
                return null;
            ResultParser parser = new ResultParser();
            return parser.parseMenuList2(urlPath);

        }

        @Override
        protected void onCancelled(SafeBean bean) {
            // AsyncTask calls this instead of onPostExecute once cancel has been called, so a late
            // result is thrown away and only the timer and dialog are cleaned up.
            handleCancel(bean);
        }

        @Override
        protected void onPostExecute(SafeBean bean) {
            handleResult(bean);
        }

        protected void handleResult(SafeBean bean) {
            super.onPostExecute(bean);
            // Stopping the timer first keeps the timeout from firing later and cancelling a task
            // that has already delivered.
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            // A result for a factory that is no longer selected is dropped after the dialog is
            // closed. For example, tapping A and then B quickly makes A's task finish with factory
            // "A" against factoryId "B", so it returns and B's task fills the list.
            if (!TextUtils.equals(factory, factoryId))
                return;
            if (bean != null) {
                // The previous factory's list is cleared first; only a non-empty one refills it.
                parentList.clear();
                // The adapter reads the same parentList object, so the clear empties it too and
                // the ListView must be told before anything else happens.
                if (parentAdapter != null) {
                    parentAdapter.notifyDataSetChanged();
                }
                String isOk = bean.getIsOk();
                // isOk "1" fills the list, "5" shows a logout dialog with the server message, and
                // any other value shows the message as a toast; a success with no parents leaves
                // the list empty.
                if ("1".equals(isOk)) {
                    if (null != bean.getParentList()
                            && bean.getParentList().size() > 0) {
                        parentList.addAll(bean.getParentList());
                        if (parentAdapter == null) {
                            // The adapter keeps a reference to parentList rather than its own
                            // list, so later results only need addAll and notifyDataSetChanged.
                            parentAdapter = new ParentAdapter(context, parentList);
                            listView.setAdapter(parentAdapter);
                        } else {
                            parentAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(bean.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(context, bean.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            // Confirming closes every activity through App; cancelling runs no
                            // code of its own.
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(context, bean.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                // A null bean means the URL was empty or the parser returned nothing.
                ToastUtils.show(context, context.getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleCancel(SafeBean bean) {
            // Cancellation only stops the timer and closes the dialog; no message is shown and the
            // list keeps its previous content.
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Declared inside SafeListTask so that its callbacks can reach that task's progress dialog
         * and cancel it.
         */
        class CountTimer extends CountDownTimer {

            public CountTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(this.getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing())
                    progressDialog.dismiss();
                // cancel(false) does not interrupt doInBackground; when the request does return,
                // onCancelled(bean) runs instead of onPostExecute, so the result is ignored.
                SafeListTask.this.cancel(false);
            }

        }
    }

    // 父条目适配
    protected class ParentAdapter extends BaseAdapter {

        private Context context;
        private List<SafeParent> parents;
        private LayoutInflater inflater;

        /**
         * Empty or failed icon URLs show the default background, resetViewBeforeLoading clears a
         * recycled row's old icon, images are cached on disk, decoded as RGB_565 at two bytes per
         * pixel and faded in over 300 ms.
         */
        private DisplayImageOptions options;

        public ParentAdapter(Context context, List<SafeParent> parents) {
            super();
            this.context = context;
            this.parents = parents;
            inflater = LayoutInflater.from(context);

            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            // Reads the shared parentList live, so its size follows every clear and addAll made by
            // SafeListTask.
            return parents.size();
        }

        @Override
        public Object getItem(int position) {
            return parents.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ParentHolder holder;

            RelativeLayout layout;
            ImageView icon;
            TextView title;
            ImageView togoIcon;
            MyGridView gridView;
            MyListView listView;
            View divider;
            TextView moreText;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_parent, null);
                layout = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                icon = (ImageView)convertView.findViewById(R.id.img_icon);
                title = (TextView) convertView.findViewById(R.id.tv_name);
                togoIcon = (ImageView) convertView.findViewById(R.id.img_togo);
                gridView = (MyGridView) convertView.findViewById(R.id.gridview_child);
                listView = (MyListView)convertView.findViewById(R.id.listview_child);
                divider = convertView.findViewById(R.id.view_safe);
                moreText = (TextView)convertView.findViewById(R.id.tv_more);

                holder = new ParentHolder(layout, icon, title, togoIcon, gridView, listView, divider, moreText);
                convertView.setTag(holder);
            } else {
                holder = (ParentHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                title = holder.title;
                togoIcon = holder.togoIcon;
                gridView = holder.gridView;
                listView = holder.listView;
                divider = holder.divider;
                moreText = holder.moreText;
            }
            SafeParent bean = parents.get(position);

            ImageLoader.getInstance().displayImage(bean.getIconUrl(), icon, options);

            title.setText(bean.getName());

            // Click type "0" hides the arrow icon and any other value shows it; getClickType must
            // not return null, as equals is called on it.
            if(bean.getClickType().equals("0"))
                togoIcon.setVisibility(View.GONE);
            else
                togoIcon.setVisibility(View.VISIBLE);

            // 子条目显示类型：0-不显示子选项；1-子选项以网格显示；2-子选项以列表显示
            if(bean.getChildType().equals("0")){
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
            }else if(bean.getChildType().equals("1")){
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);

                // With no children, the grid is shown with its adapter cleared.
                if(null != bean.getChildList() && bean.getChildList().size() > 0){
                    // Columns are the child count capped at 3. For example, five children give
                    // three columns over two rows, and two children give two columns.
                    if(bean.getChildList().size() >= 3){
                        gridView.setNumColumns(3);
                    }else{
                        gridView.setNumColumns(bean.getChildList().size());
                    }
                    // A fresh ChildAdapter is made on every bind, so a recycled grid always shows
                    // the current parent's children.
                    ChildAdapter adapter = new ChildAdapter(context, bean.getChildList());
                    gridView.setAdapter(adapter);
                } else {
                    gridView.setAdapter(null);
                }
            }else if(bean.getChildType().equals("2")){
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);

                // Every list-type parent row builds its PoliceAdapter on the row's own list.
                if(null != bean.getNewsList() && bean.getNewsList().size() > 0){
                    // The news list shares its SafeItem objects with the bean, so a praise or read
                    // update to an item is still shown after rows are rebuilt.
                    listView.setAdapter(new PoliceAdapter(context, bean.getNewsList()));
                } else {
                    listView.setAdapter(null);
                }
            }

            // A new listener is set on every bind so that a recycled row reacts to the bean it now
            // shows, not the one it was created for.
            layout.setOnClickListener(new ParentClickListener(bean));

            return convertView;
        }

        private class ParentClickListener implements View.OnClickListener{

            private SafeParent parent;

            public ParentClickListener(SafeParent parent) {
                this.parent = parent;
            }

            @Override
            public void onClick(View view) {
                // 点击类型：1-打开对应的网页链接；2、3-打开下级页面
                if(parent.getClickType().equals("1")){
                    // An empty URL makes the click do nothing; otherwise the name and URL travel
                    // to AtyWebView02 as a GridViewItemInfo under the "itemInfo" extra, with flag
                    // 1.
                    if(!parent.getUrl().equals("")){
                        Intent intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(parent.getName());
                        itemInfo.setWebURL(parent.getUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                }else if(parent.getClickType().equals("2")){
                    // A null target class makes the click do nothing. FACTORYID is read at click
                    // time, so it is the selected tab's id even while that tab's list is still
                    // loading.
                    if(parent.getTargetClass() != null){
                        Intent intent = new Intent(context,parent.getTargetClass());
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                }else if(parent.getClickType().equals("3")){
                    // Click type 3 is handled the same way as type 2; any other click type makes
                    // the row ignore clicks.
                    if(parent.getTargetClass() != null){
                        Intent intent = new Intent(context,parent.getTargetClass());
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                }
            }
        }

        //内部类ParentHolder
        class ParentHolder {
            RelativeLayout layout = null;
            ImageView icon = null;
            TextView title = null;
            ImageView togoIcon = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider = null;
            TextView moreText = null;

            public ParentHolder(RelativeLayout layout, ImageView icon, TextView title,
                                ImageView togoIcon, MyGridView gridView, MyListView listView, View divider, TextView moreText) {
                this.layout = layout;
                this.icon = icon;
                this.title = title;
                this.togoIcon= togoIcon;
                this.gridView = gridView;
                this.listView = listView;
                this.divider = divider;
                this.moreText = moreText;
            }
        }
    }

    // 子条目适配
    protected class ChildAdapter extends BaseAdapter {

        private Context context;
        private List<SafeChild> children;
        private LayoutInflater inflater;

        private DisplayImageOptions options;

        public ChildAdapter(Context context, List<SafeChild> children) {
            super();
            this.context = context;
            this.children = children;
            inflater = LayoutInflater.from(context);

            // Same image options as ParentAdapter, so child icons fall back to the same default
            // background on an empty or failed URL.
            options = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                    .displayer(new FadeInBitmapDisplayer(300)).build();
        }

        @Override
        public int getCount() {
            return children.size();
        }

        @Override
        public Object getItem(int position) {
            return children.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ChildHolder holder;

            LinearLayout layout;
            ImageView image;
            TextView name;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_produce_child, null);
                // The click listener goes on the ly_togo layout, so that area of the cell is what
                // responds to taps.
                layout = (LinearLayout) convertView.findViewById(R.id.ly_togo);
                image = (ImageView) convertView.findViewById(R.id.img_icon);
                name = (TextView) convertView.findViewById(R.id.tv_name);

                holder = new ChildHolder(layout, image, name);
                convertView.setTag(holder);
            } else {
                holder = (ChildHolder) convertView.getTag();
                layout = holder.layout;
                image = holder.image;
                name = holder.name;
            }
            SafeChild bean = children.get(position);

            ImageLoader.getInstance().displayImage(bean.getIconUrl(), image, options);

            name.setText(bean.getName());

            // Replaced on every bind, as in ParentAdapter, so a recycled cell opens the child now
            // shown.
            layout.setOnClickListener(new ChildClickListener(bean));

            return convertView;
        }

        private class ChildClickListener implements View.OnClickListener{

            private SafeChild child;

            public ChildClickListener(SafeChild child) {
                this.child = child;
            }

            @Override
            public void onClick(View view) {
                // 菜单跳转链接：1-h5页面；2-原生页面
                if(child.getJumpType().equals("1")){
                    // For jump type 1 an empty URL does nothing; otherwise the page opens in
                    // AtyWebView02 exactly as a parent row of click type 1 does.
                    if(!child.getUrl().equals("")){
                        Intent intent=new Intent(context, AtyWebView02.class);
                        GridViewItemInfo itemInfo = new GridViewItemInfo();
                        itemInfo.setFlag(1);
                        itemInfo.setMenuName(child.getName());
                        itemInfo.setWebURL(child.getUrl());
                        intent.putExtra("itemInfo", itemInfo);
                        context.startActivity(intent);
                    }
                }else if(child.getJumpType().equals("2")){
                    // Jump type 2 opens the target class without a FACTORYID extra, unlike parent
                    // rows; any other jump type does nothing.
                    if(child.getTargetClass() != null){
                        Intent intent = new Intent(context, child.getTargetClass());
                        context.startActivity(intent);
                    }
                }
            }
        }

        //内部类ChildHolder
        class ChildHolder{
            LinearLayout layout = null;
            ImageView image = null;
            TextView name = null;

            public ChildHolder(LinearLayout layout, ImageView img, TextView name) {
                this.layout = layout;
                this.image = img;
                this.name = name;
            }
        }
    }

    /**
     * Binds news items with praise, read count and date. Its tasks update the entry at
     * selectedNews of this adapter's items.
     */
    protected class PoliceAdapter extends BaseAdapter {

        private Context context;
        private List<SafeItem> items;

        private LayoutInflater inflater;

        public PoliceAdapter(Context context, List<SafeItem> items) {
            super();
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
            ItemHolder holder = null;

            TextView desc = null;
            TextView togo = null;
            View view = null;
            TextView praise = null;
            TextView read = null;
            TextView date = null;
            LinearLayout layout = null;
            ImageView img_good = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_police_item, null);
                desc = (TextView)convertView.findViewById(R.id.tv_desc);
                togo = (TextView) convertView.findViewById(R.id.tv_togo);
                view = convertView.findViewById(R.id.view_01);
                praise = (TextView)convertView.findViewById(R.id.tv_praise);
                read = (TextView)convertView.findViewById(R.id.tv_read);
                date = (TextView)convertView.findViewById(R.id.tv_date);
                layout = (LinearLayout)convertView.findViewById(R.id.ly_praise);
                img_good = (ImageView)convertView.findViewById(R.id.img_good);

                holder = new ItemHolder(desc, togo, view, praise, read, date, layout, img_good);
                convertView.setTag(holder);
            } else {
                holder = (ItemHolder) convertView.getTag();
                desc = holder.desc;
                togo = holder.togo;
                view = holder.divider;
                praise = holder.praise;
                read = holder.read;
                date = holder.date;
                layout = holder.praiseLayout;
                img_good = holder.goodIcon;
            }
            SafeItem bean = items.get(position);

            // The category is shown in blue inside 【】 brackets, followed by the title; both are
            // inserted into the HTML string as they are, so any markup they contain is
            // interpreted.
            desc.setText(Html.fromHtml("【<font color='#0080FF'>" + bean.getCategory() + "</font>】" + bean.getTitle()));

            // The counts are strings, so setText shows them as text; an int here would be taken as
            // a resource id.
            praise.setText(bean.getPraiseCount());

            read.setText(bean.getReadCount());

            date.setText(bean.getDate());

            // One listener class serves both the title and the praise area, and onClick tells them
            // apart by view id.
            desc.setOnClickListener(new ItemClickListener(position, layout, desc, togo, bean));

            layout.setOnClickListener(new ItemClickListener(position, layout, desc, togo, bean));

            // "N" shows the not-yet-praised icon and any other value the praised one; a successful
            // praise sets the item to "Y".
            if(bean.getIsPraise().equals("N"))
                img_good.setBackgroundResource(R.drawable.nous_good);
            else
                img_good.setBackgroundResource(R.drawable.noticeuptwo);

            // The divider is hidden under the last row only. For example, with four items the row
            // at position 3 hides it.
            if(position == items.size()-1)
                view.setVisibility(View.GONE);
            else
                view.setVisibility(View.VISIBLE);

            return convertView;
        }

        private class ItemClickListener implements View.OnClickListener{

            private SafeItem item;
            private TextView desc;
            private TextView togo;
            private LinearLayout praiseLayout;
            private int position;

            public ItemClickListener(int position, LinearLayout layout, TextView desc, TextView togo, SafeItem item) {
                this.item = item;
                this.desc = desc;
                this.togo = togo;
                this.praiseLayout = layout;
                this.position = position;
            }

            @Override
            public void onClick(View view) {
                switch (view.getId()){
                    case R.id.ly_praise:
                        // selectedNews must be set before the task is created, because PraiseTask
                        // picks items.get(selectedNews) in its field initializer.
                        selectedNews = position;
                        // An item already praised only shows a toast and sends no request, so a
                        // second tap cannot count twice from this screen.
                        if(item.getIsPraise().equals("N")){
                            try {
                                // Fills praiseUrl with the encoded IMEI, the platform name, the
                                // encoded user id, the user type and the item id.
                                String urlPath = String.format(urls.praiseUrl,
                                        URLEncoder.encode(AppUtil
                                                .getEncryptedImei(context)), "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context),
                                        item.getId());
                                if (NetworkUtils.isNetworkAvailable(getActivity()))
                                    new PraiseTask().execute(urlPath);
                                else
                                    new NetworkErrorDialog(context).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }else{
                            ToastUtils.show(context, "点过赞了", Toast.LENGTH_SHORT);
                        }
                        break;
                    case R.id.tv_desc:
                        selectedNews = position;
                        // With an empty URL the tap neither opens a page nor counts a read.
                        if(!item.getUrl().equals("")){
                            Intent intent = new Intent(context, AtyWebView02.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            itemInfo.setFlag(1);
                            itemInfo.setMenuName(item.getCategory());
                            itemInfo.setWebURL(item.getUrl());
                            // Share details are copied only when getShare is not null, so the web
                            // page receives them only for items that have them.
                            if(null != item.getShare()){
                                itemInfo.setShare(item.getShare());
                                itemInfo.setShareDes(item.getShareDes());
                                itemInfo.setShareIcon(item.getShareIcon());
                                itemInfo.setShareTitle(item.getShareTitle());
                            }

                            intent.putExtra("itemInfo", itemInfo);
                            // The page is opened before the read count is sent, so the count
                            // request still runs, or the network dialog still shows, after the web
                            // view has started.
                            context.startActivity(intent);

                            try {
                                // Fills readCountUrl like the praise URL, adding a fixed "C" after
                                // the item id.
                                String urlPath = String.format(urls.readCountUrl,
                                        URLEncoder.encode(AppUtil
                                                .getEncryptedImei(context)), "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), AppPrefs.userType(context),
                                        item.getId(),
                                        "C");
                                if (NetworkUtils.isNetworkAvailable(getActivity()))
                                    new ReadCountTask().execute(urlPath);
                                else
                                    new NetworkErrorDialog(context).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                }

            }
        }

        /**
         * Posts a praise for one news item without a progress dialog; the ten-minute CountTimer
         * only cancels the task.
         */
        class PraiseTask extends AsyncTask<String, Void, CommonResult> {

            CountTimer timer;
            /**
             * Resolved on the main thread at construction, right after onClick set selectedNews,
             * so the result updates the tapped item even if another row is tapped before the
             * request returns.
             */
            private final SafeItem target = items.get(selectedNews);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                timer = new CountTimer(600 * 1000, 1000);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return request(params);
            }

            protected CommonResult request(String... params) {
                String urlPath = params[0];
                if (TextUtils.isEmpty(urlPath))
                    return null;
                ResultParser parser = new ResultParser();
                return parser.parsePraiseResult(urlPath);
            }

            @Override
            protected void onCancelled(CommonResult result) {
                handleCancel(result);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                // Stopping the timer keeps the timeout from cancelling a task that has already
                // finished.
                timer.cancel();
                if (result != null) {
                    String isOk = result.getIsOk();
                    if ("1".equals(isOk)) {
                        // target is the entry tapped when the request was sent. The count is kept
                        // as a string and parsed here, so it must hold plain decimal digits; for
                        // example "7" becomes "8".
                        target.setIsPraise("Y");
                        target.setPraiseCount(Integer.toString(Integer.parseInt(target.getPraiseCount()) + 1));
                        // Refreshing the parent adapter rebinds the parent rows, which build new
                        // PoliceAdapters over the same SafeItem lists, so the new count and icon
                        // appear; this adapter is only reachable once parentAdapter exists.
                        parentAdapter.notifyDataSetChanged();
                        ToastUtils.show(context, "点赞成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                        // Any isOk other than "1" or "5" shows the server message, and the item
                        // keeps its "N" state, so it can be tapped again.
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, context.getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void handleCancel(CommonResult result) {
                // On timeout only the timer is stopped; the item stays unchanged and no message is
                // shown.
                timer.cancel();
            }

            class CountTimer extends CountDownTimer {

                public CountTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.debug(this.getClass(), "left time : "
                            + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Cancels without interrupting; a late response then goes to
                    // onCancelled(result) and is ignored.
                    PraiseTask.this.cancel(false);
                }

            }
        }

        class ReadCountTask extends AsyncTask<String, Void, CommonResult> {

            CountTimer timer;
            /**
             * Picked the same way as in PraiseTask, from selectedNews as set by the title tap that
             * created this task.
             */
            private final SafeItem target = items.get(selectedNews);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                timer = new CountTimer(600 * 1000, 1000);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return request(params);
            }

            protected CommonResult request(String... params) {
                String urlPath = params[0];
                if (TextUtils.isEmpty(urlPath))
                    return null;
                ResultParser parser = new ResultParser();
                // Same handling as the praise task, but parsed by parseNewReadCountResult.
                return parser.parseNewReadCountResult(urlPath);
            }

            @Override
            protected void onCancelled(CommonResult result) {
                handleCancel(result);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                timer.cancel();
                if (result != null) {
                    String isOk = result.getIsOk();
                    if ("1".equals(isOk)) {
                        // Parsed from the string count, for example "12" becomes "13". Only this
                        // adapter is refreshed, which redraws the news list it is bound to.
                        target.setReadCount(Integer.toString(Integer.parseInt(target.getReadCount()) + 1));
                        PoliceAdapter.this.notifyDataSetChanged();
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, context.getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            protected void handleCancel(CommonResult result) {
                // A timed-out read request leaves the shown read count unchanged.
                timer.cancel();
            }

            class CountTimer extends CountDownTimer {

                public CountTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.debug(this.getClass(), "left time : "
                            + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // As in PraiseTask, the request is not interrupted and its late result is
                    // ignored.
                    ReadCountTask.this.cancel(false);
                }

            }
        }

        //内部类ItemHolder
        class ItemHolder{
            TextView desc = null;
            TextView togo = null;

            View divider = null;

            TextView praise = null;
            TextView read = null;
            TextView date = null;
            LinearLayout praiseLayout = null;
            ImageView goodIcon = null;

            /**
             * The row's praise layout and good icon are kept here so a recycled row can rebind its
             * listeners and icon without searching the views again.
             */
            public ItemHolder(TextView desc, TextView togo, View divider, TextView praise, TextView read, TextView date, LinearLayout layout, ImageView icon) {
                this.desc = desc;
                this.togo = togo;
                this.divider = divider;
                this.praise = praise;
                this.read = read;
                this.date = date;
                this.praiseLayout = layout;
                this.goodIcon = icon;
            }
        }
    }
}
