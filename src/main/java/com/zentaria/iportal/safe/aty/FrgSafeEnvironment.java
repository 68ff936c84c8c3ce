/*
 * Shows a safety screen: a row of factory tabs built from the host activity's factory list, with a
 * list of sections for the selected factory below it. On creation the views are bound, one tab is
 * inflated per factory, and data for the first factory is requested. Tapping a tab records its id,
 * requests again and rebuilds every tab so the highlight moves. SafeDataTask turns the request
 * string into a SafeBean, drops the result if the selection changed in the meantime, and refills
 * the shared parentList that ParentAdapter shows. Each section row shows only its header, a grid
 * of children through ProduceAdapter, or a list of notices through FireAdapter, and taps on these
 * open a web view or a target activity.
 */
package com.zentaria.iportal.safe.aty;

import android.app.ProgressDialog;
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
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * State here is shared by the inner listeners and tasks: factoryId and selectedIndex change on tab
 * taps and are read later, when responses arrive and when rows are tapped.
 */
public class FrgSafeEnvironment extends FrgBase {
    private View rootView;
    private Context context;
    private LinearLayout factoryContainer;
    private ListView produceListView;

    /**
     * Replaced by the host activity's list in loadFactories; the empty default only stands until
     * then.
     */
    private List<FactoryInfo> factories = new ArrayList<FactoryInfo>();
    /**
     * Cached size of factories, used when the tab row is rebuilt and to size each tab.
     */
    private int factoryCount = 0;
    /**
     * Position of the highlighted tab; it starts at 0, so the first factory is highlighted on the
     * first build.
     */
    private int selectedIndex = 0;
    /**
     * Created on the first successful response that has sections and kept after that, so later
     * responses only notify it.
     */
    private ParentAdapter parentAdapter = null;
    /**
     * The one list object the adapter displays; handleResult clears and refills it in place.
     */
    private List<SafeParent> parentList = new ArrayList<SafeParent>();
    UrlConfig urlConfig = new UrlConfig();
    /**
     * Id of the selected factory; it stays empty until loadFactories finds at least one factory.
     * Responses for other ids are discarded, and section taps pass this id on as FACTORYID.
     */
    private String factoryId = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.frg_safe_environment, container,
                false);
        context = getActivity();
        // Views must be bound before loadFactories, which adds tabs to factoryContainer.
        initViews();
        loadFactories();
        return rootView;
    }

    /**
     * Looks up the tab container and the section list; later methods use both, so this runs first.
     */
    private void initViews() {
        factoryContainer = (LinearLayout) rootView
                .findViewById(R.id.ly_factory_list);
        produceListView = (ListView) rootView
                .findViewById(R.id.listview_produce);
    }

    /**
     * Adds one tab per factory from the host activity, then requests data for the first factory,
     * which matches the default selectedIndex of 0.
     */
    private void loadFactories() {
        // The cast requires the host activity to be AtySafe; any other host throws
        // ClassCastException here.
        factories = ((AtySafe) getActivity()).getFactoryList();

        // With a null or empty list, no tab is built and no request is sent, so the section list
        // stays empty.
        if (factories != null && factories.size() > 0) {
            factoryCount = factories.size();

            for (int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryView(factories.get(i),
                        factoryCount, i));
            }
            // factoryId is set before the request so that the new SafeDataTask captures this id as
            // the one whose response it accepts.
            factoryId = factories.get(0).getId();
            requestSafeData(factories.get(0).getId());
        }
    }

    /**
     * Inflates one tab and sizes it so that up to four tabs share the width. The highlight comes
     * from comparing index with selectedIndex, so selectedIndex must be current before this is
     * called.
     */
    private View createFactoryView(FactoryInfo factory, int count, int index) {
        View factoryView = getActivity().getLayoutInflater().inflate(
                R.layout.frg_area_life_factory_item, null);
        factoryView.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView factoryName = (TextView) factoryView
                .findViewById(R.id.tv_factory_item);
        // Width is the first value of App's index list minus 20, divided by the tab count capped
        // at 4, using integer division. If that value were 1000 with three factories, each tab
        // would be (1000 - 20) / 3 = 326; with six factories each would be 980 / 4 = 245.
        int factoryWidth = 0;
        if (count == 1) {
            factoryWidth = (App.getInstance().getIndexList().get(0) - 20);
        } else if (count == 2) {
            factoryWidth = (App.getInstance().getIndexList().get(0) - 20) / 2;
        } else if (count == 3) {
            factoryWidth = (App.getInstance().getIndexList().get(0) - 20) / 3;
        } else {
            factoryWidth = (App.getInstance().getIndexList().get(0) - 20) / 4;
        }
        factoryName.setLayoutParams(new LinearLayout.LayoutParams(factoryWidth,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        factoryName.setText(factory.getName());
        // The selected tab uses the theme color with white text; all other tabs are white with
        // black text.
        if (selectedIndex == index) {
            factoryName.setBackgroundColor(getResources().getColor(
                    R.color.safe_theme));
            factoryName.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
        } else {
            factoryName.setBackgroundColor(getResources().getColor(
                    demo.com.fsklibrary.R.color.white));
            factoryName.setTextColor(getResources().getColor(R.color.black));
        }
        // Each tab gets its own listener holding its factory and position.
        factoryView.setOnClickListener(new FactoryClickListener(factory, index));
        return factoryView;
    }

    /**
     * Handles a tab tap: it remembers the factory, requests that factory's data, then redraws the
     * whole row so the highlight follows.
     */
    private class FactoryClickListener implements View.OnClickListener {
        private FactoryInfo factory = null;
        private int index = 0;

        public FactoryClickListener(FactoryInfo factoryInfo, int position) {
            factory = factoryInfo;
            index = position;
        }

        @Override
        public void onClick(View v) {
            // Set before requestSafeData so the task created there snapshots this id; any task
            // still running for the old factory will then drop its response.
            factoryId = factory.getId();
            requestSafeData(factory.getId());
            // Must be set before the loop below, because createFactoryView reads it to choose the
            // highlight. Tapping the tab that is already selected still sends a new request.
            selectedIndex = index;
            // All tabs are removed and inflated again rather than restyled in place.
            factoryContainer.removeAllViews();
            for (int i = 0; i < factoryCount; i++) {
                factoryContainer.addView(createFactoryView(factories.get(i),
                        factoryCount, i));
            }
        }
    }

    /**
     * Builds the request string from the safeEnvironmentUrl pattern and starts a SafeDataTask if a
     * network is available. Otherwise a network error dialog is shown and nothing is requested.
     */
    private void requestSafeData(String areaId) {
        try {
            // Arguments fill the pattern in this order: the URL-encoded encrypted IMEI, the
            // platform name, the URL-encoded encoded user id, the user type, the factory id passed
            // in, and the fixed value 4.
            String str = String.format(urlConfig.safeEnvironmentUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                    "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance()
                            .getUserId())), AppPrefs.userType(context),
                    areaId, "4");
            if (NetworkUtils.isNetworkConnected(getActivity())) {
                new SafeDataTask().execute(str);
            } else {
                NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(
                        context);
                networkErrorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one data request behind a blocking progress dialog with a ten minute timer. The string
     * passed to execute is handed to ResultParser off the main thread, and the result is applied
     * on the main thread.
     */
    class SafeDataTask extends AsyncTask<String, Integer, SafeBean> {
        SafeDataTimer timer;
        ProgressDialog progressDialog;
        /**
         * Snapshot of factoryId taken when the task is created; handleResult compares it with the
         * current value to tell whether the user has moved to another factory.
         */
        private final String factory = factoryId;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is ten minutes, ticking every 1000 ms. If the timer runs out first, it
            // dismisses the dialog and cancels this task.
            timer = new SafeDataTimer(600000L, 1000L);
            timer.start();
            progressDialog = new ProgressDialog(context,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // The user cannot dismiss the dialog, so it stays until the result arrives, the task
            // is cancelled, or the timer ends.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected SafeBean doInBackground(String... params) {
            return requestInBackground(params);
        }

        @Override
        protected void onPostExecute(SafeBean result) {
            handleResult(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SafeBean result) {
            // Once cancel has been called, AsyncTask delivers here instead of onPostExecute, so
            // the parsed result is ignored.
            handleCancel(result);
        }

        /**
         * An empty string gives null, which handleResult reports as a server error. Otherwise the
         * result is whatever parseMenuList2 builds from the string.
         */
        protected SafeBean requestInBackground(String... params) {
            String result = params[0];
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                return new ResultParser().parseMenuList2(result);
            }
        }

        protected void handleResult(SafeBean result) {
            super.onPostExecute(result);
            // The timer and dialog are cleaned up before the stale check, so they are released
            // even when the result is discarded.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            // A result for a factory that is no longer selected is dropped without touching the
            // list, so a slow response cannot overwrite a newer one.
            if (!TextUtils.equals(factory, factoryId)) {
                return;
            }

            if (result != null) {
                // The previous factory's sections are cleared first; only a non-empty parent
                // list refills them.
                parentList.clear();
                if (parentAdapter != null) {
                    parentAdapter.notifyDataSetChanged();
                }
                // An isOk of 1 means success; 5 brings up the logout dialog; any other value shows
                // the server's message as a toast.
                if ("1".equals(result.getIsOk())) {
                    if (result.getParentList() != null
                            && result.getParentList().size() > 0) {
                        // The adapter holds this same list object. It must be refilled in place,
                        // never reassigned, or notifyDataSetChanged would not see the new rows.
                        parentList.addAll(result.getParentList());
                        // The adapter is attached on the first success only. A later success with
                        // data just notifies it, because it already holds parentList.
                        if (parentAdapter == null) {
                            parentAdapter = new ParentAdapter(context,
                                    parentList);
                            produceListView.setAdapter(parentAdapter);
                        } else {
                            parentAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    if (TextUtils.equals(result.getIsOk(), "5")) {
                        // Confirming closes every activity through App; cancelling leaves the
                        // screen as it is.
                        LogoutDialog logoutDialog = new LogoutDialog(context,
                                result.getMsg());
                        logoutDialog
                                .setListener(new LogoutDialog.LogoutListener() {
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
                        ToastUtils.show(context, result.getMsg(),
                                Toast.LENGTH_SHORT);
                    }
                }
            } else {
                // A null result leaves the current list untouched and shows the generic server
                // error text.
                ToastUtils.show(context,
                        context.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Called for a cancelled task; it only stops the timer and closes the dialog, and leaves
         * the list unchanged.
         */
        protected void handleCancel(SafeBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Timeout for a SafeDataTask: it logs the remaining seconds on each tick and cancels the
         * task when time runs out.
         */
        class SafeDataTimer extends CountDownTimer {
            public SafeDataTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // millisUntilFinished / 1000 gives whole seconds; for example, 59500 ms logs 59.
                Logger2.logDebug(getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(false) does not interrupt doInBackground. It makes AsyncTask call
                // onCancelled(result) instead of onPostExecute when the work finishes, so a
                // response that arrives after ten minutes is ignored. If the task has already
                // finished, the call has no effect.
                SafeDataTask.this.cancel(false);
            }
        }
    }

    /**
     * Binds each SafeParent to a section row: the icon, the name, an arrow for clickable rows,
     * and, depending on type, a grid of children or a list of notices. items is the fragment's
     * parentList itself, so changes to that list appear after notifyDataSetChanged.
     */
    protected class ParentAdapter extends BaseAdapter {
        private Context context;
        private List<SafeParent> items;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public ParentAdapter(Context c, List<SafeParent> items) {
            this.context = c;
            this.items = items;
            inflater = LayoutInflater.from(this.context);

            // Empty or failing image URLs show the default background. Resetting before loading
            // keeps a recycled row from showing its previous icon while the new one loads.
            displayOptions = new DisplayImageOptions.Builder()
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
            RelativeLayout layout = null;
            ImageView icon = null;
            TextView name = null;
            ImageView togoIcon = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider = null;
            TextView moreText = null;
            // Only a new row inflates and looks up its views, storing them in a holder tag; a
            // recycled row reads them back from that tag.
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.frg_safe_produce_parent, null);
                layout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_parent);
                icon = (ImageView) convertView
                        .findViewById(R.id.img_icon);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                togoIcon = (ImageView) convertView
                        .findViewById(R.id.img_togo);
                gridView = (MyGridView) convertView
                        .findViewById(R.id.gridview_child);
                listView = (MyListView) convertView
                        .findViewById(R.id.listview_child);
                divider = convertView.findViewById(R.id.view_safe);
                moreText = (TextView) convertView.findViewById(R.id.tv_more);

                convertView.setTag(new ParentHolder(layout, icon, name, togoIcon,
                        gridView, listView, divider, moreText));
            } else {
                ParentHolder holder = (ParentHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                name = holder.name;
                togoIcon = holder.togoIcon;
                gridView = holder.gridView;
                listView = holder.listView;
                divider = holder.divider;
                moreText = holder.moreText;
            }

            SafeParent item = items.get(position);
            ImageLoader.getInstance().displayImage(item.getIcon(), icon,
                    displayOptions);
            name.setText(item.getName());
            // A togo of 0 hides the arrow, and any other value shows it.
            if (item.getTogo().equals("0")) {
                togoIcon.setVisibility(View.GONE);
            } else {
                togoIcon.setVisibility(View.VISIBLE);
            }

            // Type 0 shows only the header; type 1 shows the children grid; type 2 shows the
            // notices list with a divider and the more text.
            if (item.getType().equals("0")) {
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
            } else if (item.getType().equals("1")) {
                gridView.setVisibility(View.VISIBLE);
                listView.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);
                moreText.setVisibility(View.GONE);
                // A new grid adapter is set only when there are children; otherwise it is cleared.
                if (item.getChildren() != null && item.getChildren().size() > 0) {
                    // Columns are the child count capped at 3: two children give 2 columns, and
                    // five children give 3 columns across two rows.
                    if (item.getChildren().size() >= 3) {
                        gridView.setNumColumns(3);
                    } else {
                        gridView.setNumColumns(item.getChildren().size());
                    }
                    // A new ProduceAdapter is built on every bind, because a recycled row may have
                    // shown another section's children.
                    gridView.setAdapter(new ProduceAdapter(context, item
                            .getChildren()));
                } else {
                    // Clearing the adapter keeps a recycled row from showing another section's
                    // children.
                    gridView.setAdapter(null);
                }
            } else if (item.getType().equals("2")) {
                divider.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                listView.setVisibility(View.VISIBLE);
                moreText.setVisibility(View.VISIBLE);
                // As with the grid, a recycled row's notices are cleared when this section has
                // none.
                if (item.getFires() != null && item.getFires().size() > 0) {
                    listView.setAdapter(new FireAdapter(context, item
                            .getFires()));
                } else {
                    listView.setAdapter(null);
                }
            }

            // A new listener on every bind ties the click to the item now in this row, not the one
            // the row showed before it was recycled.
            layout.setOnClickListener(new ParentClickListener(item));

            return convertView;
        }

        /**
         * View holder kept as the row's tag so that recycled rows skip the view lookups.
         */
        class ParentHolder {
            RelativeLayout layout = null;
            ImageView icon = null;
            TextView name = null;
            ImageView togoIcon = null;
            MyGridView gridView = null;
            MyListView listView = null;
            View divider = null;
            TextView moreText = null;

            public ParentHolder(RelativeLayout layout, ImageView icon,
                                TextView name, ImageView togoIcon, MyGridView gridView,
                                MyListView listView, View divider, TextView moreText) {
                this.layout = layout;
                this.icon = icon;
                this.name = name;
                this.togoIcon = togoIcon;
                this.gridView = gridView;
                this.listView = listView;
                this.divider = divider;
                this.moreText = moreText;
            }
        }

        /**
         * Routes a section tap by togo: 1 opens the url in AtyWebView02 when the url is not empty;
         * 2 and 3 start the section's target activity with the selected factory id; 0 and any
         * other value do nothing.
         */
        private class ParentClickListener implements View.OnClickListener {
            private SafeParent item = null;

            public ParentClickListener(SafeParent item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                if (item.getTogo().equals("1")) {
                    if (!item.getUrl().equals("")) {
                        Intent intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                        // The web view receives its title and url through a GridViewItemInfo extra
                        // under the key itemInfo, with flag 1.
                        gridViewItemInfo.setFlag(1);
                        gridViewItemInfo.setMenuName(item.getName());
                        gridViewItemInfo.setWebURL(item.getUrl());
                        intent.putExtra("itemInfo",
                                gridViewItemInfo);
                        context.startActivity(intent);
                    }
                } else if (item.getTogo().equals("2")) {
                    if (item.getTarget() != null) {
                        Intent intent = new Intent(context, item.getTarget());
                        // factoryId is read at tap time. The id passed is the tab selected now,
                        // which can differ from the factory whose data filled this row if a newer
                        // request has not yet replaced the list.
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                } else if (item.getTogo().equals("3")) {
                    if (item.getTarget() != null) {
                        Intent intent = new Intent(context, item.getTarget());
                        intent.putExtra("FACTORYID", factoryId);
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * Grid adapter for the children of a type 1 section; each cell shows an icon and a name, using
     * the same image options as the section rows.
     */
    protected class ProduceAdapter extends BaseAdapter {
        private Context context;
        private List<SafeChild> items;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public ProduceAdapter(Context c, List<SafeChild> items) {
            this.context = c;
            this.items = items;
            inflater = LayoutInflater.from(this.context);

            displayOptions = new DisplayImageOptions.Builder()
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
            LinearLayout layout = null;
            ImageView icon = null;
            TextView name = null;
            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.frg_safe_produce_child, null);
                layout = (LinearLayout) convertView
                        .findViewById(R.id.ly_togo);
                icon = (ImageView) convertView
                        .findViewById(R.id.img_icon);
                name = (TextView) convertView.findViewById(R.id.tv_name);

                convertView.setTag(new ProduceHolder(layout, icon, name));
            } else {
                ProduceHolder holder = (ProduceHolder) convertView.getTag();
                layout = holder.layout;
                icon = holder.icon;
                name = holder.name;
            }

            SafeChild item = items.get(position);
            ImageLoader.getInstance().displayImage(item.getIcon(), icon,
                    displayOptions);
            name.setText(item.getName());

            // A fresh listener on each bind ties the tap to the child now shown in this cell.
            layout.setOnClickListener(new ProduceClickListener(item));

            return convertView;
        }

        class ProduceHolder {
            LinearLayout layout = null;
            ImageView icon = null;
            TextView name = null;

            public ProduceHolder(LinearLayout layout, ImageView icon,
                                 TextView name) {
                this.layout = layout;
                this.icon = icon;
                this.name = name;
            }
        }

        /**
         * Child taps route by type: 1 opens the url in the web view when the url is not empty; 2
         * starts the target activity without a factory id; any other value does nothing.
         */
        private class ProduceClickListener implements View.OnClickListener {
            private SafeChild item = null;

            public ProduceClickListener(SafeChild item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                if (item.getType().equals("1")) {
                    if (!item.getUrl().equals("")) {
                        Intent intent = new Intent(context, AtyWebView02.class);
                        GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                        gridViewItemInfo.setFlag(1);
                        gridViewItemInfo.setMenuName(item.getName());
                        gridViewItemInfo.setWebURL(item.getUrl());
                        intent.putExtra("itemInfo",
                                gridViewItemInfo);
                        context.startActivity(intent);
                    }
                } else if (item.getType().equals("2")) {
                    if (item.getTarget() != null) {
                        Intent intent = new Intent(context, item.getTarget());
                        context.startActivity(intent);
                    }
                }
            }
        }
    }

    /**
     * List adapter for the notices of a type 2 section; each row shows a description and a date
     * and opens its detail page when tapped.
     */
    protected class FireAdapter extends BaseAdapter {
        private Context context;
        private List<SafeItem> items;
        private LayoutInflater inflater;

        public FireAdapter(Context c, List<SafeItem> items) {
            this.context = c;
            this.items = items;
            inflater = LayoutInflater.from(this.context);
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
            RelativeLayout layout = null;
            TextView description = null;
            TextView date = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_safe_fire_item,
                        null);
                layout = (RelativeLayout) convertView
                        .findViewById(R.id.rl_fire);
                description = (TextView) convertView
                        .findViewById(R.id.tv_desc);
                date = (TextView) convertView.findViewById(R.id.tv_date);

                convertView.setTag(new FireHolder(layout, description, date));
            } else {
                FireHolder holder = (FireHolder) convertView.getTag();
                layout = holder.layout;
                description = holder.description;
                date = holder.date;
            }
            SafeItem item = items.get(position);
            description.setText(item.getDesc());
            // The date text is wrapped in brackets, so a date text X is shown as "[ X ]".
            date.setText("[ " + item.getDate() + " ]");
            layout.setOnClickListener(new FireClickListener(item));
            return convertView;
        }

        class FireHolder {
            RelativeLayout layout = null;
            TextView description = null;
            TextView date = null;

            public FireHolder(RelativeLayout layout, TextView description,
                              TextView date) {
                this.layout = layout;
                this.description = description;
                this.date = date;
            }
        }

        private class FireClickListener implements View.OnClickListener {
            private SafeItem item = null;

            public FireClickListener(SafeItem item) {
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                // Rows with an empty url do nothing on tap, and no read record is sent for them.
                if (!item.getUrl().equals("")) {
                    // open the linked detail page, then report the read
                    Intent intent = new Intent(context, AtyWebView02.class);
                    GridViewItemInfo gridViewItemInfo = new GridViewItemInfo();
                    gridViewItemInfo.setFlag(1);
                    // The notice description becomes the title of the web view.
                    gridViewItemInfo.setMenuName(item.getDesc());
                    gridViewItemInfo.setWebURL(item.getUrl());
                    // Share fields are copied only when a share value is present; the other three
                    // fields come along with it without their own checks.
                    if (item.getShare() != null) {
                        gridViewItemInfo.setShare(item.getShare());
                        gridViewItemInfo.setShareDes(item.getShareDes());
                        gridViewItemInfo.setShareIcon(item.getShareIcon());
                        gridViewItemInfo.setShareTitle(item.getShareTitle());
                    }
                    intent.putExtra("itemInfo",
                            gridViewItemInfo);
                    context.startActivity(intent);
                    try {
                        // Uses readRecordUrl with the notice id and the fixed value P in the
                        // positions that the section request fills with the factory id and 4.
                        String str = String.format(urlConfig.readRecordUrl,
                                URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                "Android",
                                URLEncoder.encode(ParamEncoder.encode(App
                                        .getInstance().getUserId())),
                                AppPrefs.userType(context), item.getId(), "P");
                        if (NetworkUtils.isNetworkConnected(getActivity())) {
                            new FireTask().execute(str);
                        } else {
                            NetworkErrorDialog networkErrorDialog = new NetworkErrorDialog(
                                    context);
                            networkErrorDialog.show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        /**
         * Sends one read record in the background with a ten minute timeout and no progress
         * dialog. Success is silent, and only failures are shown to the user.
         */
        class FireTask extends AsyncTask<String, Integer, CommonResult> {
            FireTimer timer;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                timer = new FireTimer(600000L, 1000L);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return requestInBackground(params);
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                handleResult(result);
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            @Override
            protected void onCancelled(CommonResult result) {
                handleCancel(result);
            }

            protected CommonResult requestInBackground(String... params) {
                String result = params[0];
                if (TextUtils.isEmpty(result)) {
                    return null;
                } else {
                    // As in SafeDataTask, the string passed to execute goes to the parser, here
                    // parseNewReadCountResult.
                    return new ResultParser().parseNewReadCountResult(result);
                }
            }

            protected void handleResult(CommonResult result) {
                super.onPostExecute(result);
                timer.cancel();

                // Only an isOk other than 1 is reported: 5 opens the logout dialog, other codes
                // show the server message, and a null result shows the generic server error.
                if (result != null) {
                    if (!"1".equals(result.getIsOk())) {
                        if (TextUtils.equals(result.getIsOk(), "5")) {
                            LogoutDialog logoutDialog = new LogoutDialog(context,
                                    result.getMsg());
                            logoutDialog
                                    .setListener(new LogoutDialog.LogoutListener() {
                                        @Override
                                        public void onConfirm() {
                                            App.getInstance()
                                                    .finishAllActivities();
                                        }

                                        @Override
                                        public void onCancel() {

                                        }
                                    });
                            logoutDialog.show();
                        } else {
                            ToastUtils.show(context, result.getMsg(),
                                    Toast.LENGTH_SHORT);
                        }
                    }
                } else {
                    ToastUtils.show(context,
                            context.getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }

            /**
             * A cancelled read record only stops its timer; nothing is shown to the user.
             */
            protected void handleCancel(CommonResult result) {
                timer.cancel();
            }

            class FireTimer extends CountDownTimer {
                public FireTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.logDebug(getClass(), "left time : "
                            + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Cancels without interrupting the work; a late result then goes to
                    // onCancelled and is not shown.
                    FireTask.this.cancel(false);
                }
            }
        }
    }
}
