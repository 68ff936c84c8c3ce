/*
 * Shows a searchable list of safety-knowledge articles for the factory passed in the intent, and
 * lets the user open, count a read of, and praise each one. On create, one background task loads
 * the article list and another loads the category list. The category picker and the search button
 * both rebuild the list request from the chosen type and the trimmed keyword. Each request task
 * starts a ten-minute CountDownTimer that cancels it, and every result handler treats status "1"
 * as success, "5" as a logout prompt and anything else as a message toast. Row taps store the
 * tapped position in a shared field, which the read and praise tasks read when they are
 * constructed.
 */
package com.zentaria.iportal.jieneng.aty;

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
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.jieneng.PoliceNousBean;
import com.zentaria.iportal.bean.jieneng.PoliceNousItemBean;
import com.zentaria.iportal.bean.jieneng.PoliceNousType;
import com.zentaria.iportal.bean.jieneng.PoliceNousTypeItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity that owns the article list, the category list and the search inputs, and registers
 * itself with the app's activity list for its lifetime.
 */
public class AtySafePoliceNous extends AtyBase implements View.OnClickListener {
    private TextView tv_type, tv_search;
    private RelativeLayout rl_type;
    private EditText edt_content;
    private Button btn_back;
    private TextView title;
    private ListView listview_nous;
    /**
     * Set once from the "FACTORYID" extra and passed into every list and type URL; if the extra is
     * missing, String.format writes it as "null".
     */
    private String factoryId = "";
    /**
     * Stays null until the first reply that carries at least one row, and is then reused for every
     * later query.
     */
    private NousAdapter adapter = null;
    /**
     * The same list object is handed to the adapter, so clearing or filling it here changes what
     * the ListView shows once notifyDataSetChanged runs.
     */
    private List<PoliceNousItemBean> list = new ArrayList<PoliceNousItemBean>();
    /**
     * Position of the row tapped most recently. It must be set before a ReadTask or PraiseTask is
     * constructed, because their field initializers read it.
     */
    private int flagPositon = 0;
    UrlConfig UrlUtil = new UrlConfig();

    /**
     * Empty until a category is picked from the dialog, then holds that category's text; it is
     * sent encoded as the type filter of the list URL.
     */
    private String nousType = "";
    /**
     * Filled only by a successful type reply that has at least one entry, and kept as it was
     * otherwise; the type picker does nothing while this is empty.
     */
    private List<PoliceNousTypeItem> nousTypeList = new ArrayList<PoliceNousTypeItem>();
    /**
     * Records which picker opened the selection dialog, so dispatcherChoiceItem knows how to read
     * the chosen object; it is 0 until the type row is tapped.
     */
    private int currentTaskId = 0;
    /**
     * The only picker id handled in dispatcherChoiceItem.
     */
    public final int req_maintype11 = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_safe_police_nous);
        app.addActivity(this);
        factoryId = getIntent().getStringExtra("FACTORYID");
        // Views must be bound before initData, which reads the keyword field, and the two loads
        // then run as independent background tasks.
        initView();
        initData();
        initDataBase();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        title = (TextView) findViewById(skin.support.R.id.title);
        listview_nous = (ListView) findViewById(R.id.listview_nous);
        rl_type = (RelativeLayout) findViewById(R.id.rl_type);
        edt_content = (EditText) findViewById(R.id.edt_content);
        tv_search = (TextView) findViewById(R.id.tv_search);
        tv_type = (TextView) findViewById(R.id.tv_type);

        title.setText("安全常识");
        btn_back.setOnClickListener(this);
        tv_search.setOnClickListener(this);
        rl_type.setOnClickListener(this);
    }

    /**
     * Builds the list query from the current type and keyword and starts a LoadListTask. It is
     * used for the first load, after a category pick and on search.
     */
    private void initData() {
        try {
            // Arguments fill the format slots in order: encoded device id, platform, encoded user
            // id, user type, factory id, the constant "1", the encoded type and the encoded
            // trimmed keyword. The user id, type and keyword are first passed through ParamEncoder
            // and then URL-encoded.
            String url = String.format(UrlUtil.safeNousListUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(AtySafePoliceNous.this), factoryId, "1",
                    URLEncoder.encode(ParamEncoder.encode(nousType)),
                    URLEncoder.encode(ParamEncoder.encode(edt_content.getText().toString().trim())));
            // Without a network the task is not started and only the error dialog is shown, so the
            // current rows stay as they are.
            if (getNetworkstate()) {
                new LoadListTask().execute(url);
            } else {
                new NetworkErrorDialog(AtySafePoliceNous.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requests the category list for the type picker, using the same leading arguments as the list
     * query but no type or keyword.
     */
    private void initDataBase() {
        try {
            String url = String.format(UrlUtil.safeNousTypeUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), "Android",
                    URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                    AppPrefs.userType(AtySafePoliceNous.this), factoryId, "1");
            if (getNetworkstate()) {
                new LoadTypeTask().execute(url);
            } else {
                new NetworkErrorDialog(AtySafePoliceNous.this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens a selection dialog over the given list. The caller must set currentTaskId first, since
     * the choice is routed through dispatcherChoiceItem.
     */
    private void showDialog(Object list) {
        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, (List<?>) list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object obj) {
                dispatcherChoiceItem(obj);
            }
        });

        // A freshly built dialog is not yet showing, so this check passes every time here.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * 分发选择结果
     */
    protected void dispatcherChoiceItem(Object obj) {
        // A choice that arrives while currentTaskId has no matching case, or that is not a
        // PoliceNousTypeItem, is ignored.
        switch (currentTaskId) {

            case req_maintype11:
                if (obj instanceof PoliceNousTypeItem) {
                    PoliceNousTypeItem item = (PoliceNousTypeItem) obj;
                    // The picked category becomes both the label and the filter, and the list is
                    // reloaded at once with the current keyword.
                    this.nousType = item.getSenseTypeItem();
                    tv_type.setText(nousType);
                    initData();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        switch (id) {
            case R.id.btn_back:
                onBackPressed();
                break;

            case R.id.rl_type:
                // Opening the picker needs the category list from LoadTypeTask; before that reply,
                // or after an empty one, the tap is ignored.
                if (nousTypeList != null && nousTypeList.size() > 0) {
                    currentTaskId = req_maintype11;
                    showDialog(nousTypeList);
                }
                break;

            case R.id.tv_search:
                // A search needs a category or a non-blank keyword. For example, a keyword of
                // spaces only with no category shows the toast and sends nothing.
                if (TextUtils.isEmpty(nousType) && TextUtils.isEmpty(edt_content.getText().toString().trim())) {
                    ToastUtils.show(AtySafePoliceNous.this, "请选择搜索条件", Toast.LENGTH_SHORT);
                } else {
                    initData();
                }
                break;

        }
    }

    /**
     * Background load of the category list. Its timer is started in onPreExecute and stopped by
     * whichever handler runs at the end.
     */
    class LoadTypeTask extends AsyncTask<String, Void, PoliceNousType> {

        LoadTypeTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ten minutes (10 * 60 * 1000 ms) with a one-second tick. When it runs out, the task
            // is cancelled and onCancelled runs in place of onPostExecute.
            timer = new LoadTypeTimer(10 * 60 * 1000, 1 * 1000);
            timer.start();
        }

        @Override
        protected PoliceNousType doInBackground(String... params) {
            return fetchTypes(params);
        }

        protected PoliceNousType fetchTypes(String... params) {
            PoliceNousType result = null;
            String url = params[0];
            if (!TextUtils.isEmpty(url)) {
                new ResultParser();
            }
            return result;
        }

        @Override
        protected void onCancelled(PoliceNousType result) {
            handleTypesCancel(result);
        }

        /**
         * A cancel only stops the timer; the category list keeps its previous contents.
         */
        protected void handleTypesCancel(PoliceNousType result) {
            timer.cancel();
        }

        @Override
        protected void onPostExecute(PoliceNousType result) {
            super.onPostExecute(result);
            handleTypes(result);
        }

        /**
         * Runs on the UI thread after the background step. The timer is stopped first so it cannot
         * cancel a task that has already finished.
         */
        protected void handleTypes(PoliceNousType result) {
            timer.cancel();

            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    // A success reply with no entries leaves the old category list in place
                    // instead of clearing it.
                    if (result.getNousTypeList() != null && result.getNousTypeList().size() > 0) {
                        nousTypeList.clear();
                        nousTypeList.addAll(result.getNousTypeList());
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    //异常状态码
                    LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this, result.getMsg());
                    // Status "5" asks the user to confirm; confirming finishes every activity the
                    // app tracks, and cancelling leaves the screen open.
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
                    ToastUtils.show(AtySafePoliceNous.this, result.getMsg(),
                            Toast.LENGTH_SHORT);
                }
            } else {
                // A null result is reported as a server error.
                ToastUtils.show(AtySafePoliceNous.this, getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }

        }

        /**
         * Watchdog for LoadTypeTask; its only job is to cancel the enclosing task when the
         * countdown ends.
         */
        class LoadTypeTimer extends CountDownTimer {

            public LoadTypeTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the background thread; the task is marked
                // cancelled, so its result goes to onCancelled.
                LoadTypeTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the remaining whole seconds on every tick, for example 599 after the first
                // second.
                Logger2.debug(LoadTypeTimer.class, "left time : "
                        + millisUntilFinished / 1000);
            }
        }
    }

    /**
     * Background load of the article list, shown behind a modal progress dialog until it
     * completes, is cancelled or times out.
     */
    class LoadListTask extends AsyncTask<String, Void, PoliceNousBean> {

        LoadListTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new LoadListTimer(10 * 60 * 1000, 1 * 1000);
            timer.start();
            // A new dialog is created for each run, so a second search builds its own dialog
            // instead of reusing the first one.
            progressDialog = new ProgressDialog(AtySafePoliceNous.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Not cancelable, so the user cannot dismiss it; it closes only in handleList,
            // handleListCancel or the timer's onFinish.
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected PoliceNousBean doInBackground(String... params) {
            return fetchList(params);
        }

        protected PoliceNousBean fetchList(String... params) {
            PoliceNousBean result = null;
            String url = params[0];
            if (!TextUtils.isEmpty(url)) {
                new ResultParser();
            }
            return result;
        }

        @Override
        protected void onCancelled(PoliceNousBean result) {
            handleListCancel(result);
        }

        /**
         * Called after a timeout or an explicit cancel. The isShowing check is needed because the
         * timer's onFinish may already have dismissed the dialog.
         */
        protected void handleListCancel(PoliceNousBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

        }

        @Override
        protected void onPostExecute(PoliceNousBean result) {
            super.onPostExecute(result);
            handleList(result);
        }

        /**
         * Stops the timer and closes the dialog before looking at the reply, so both happen on
         * every outcome, including a null reply.
         */
        protected void handleList(PoliceNousBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result != null) {
                // The rows of the previous query are cleared first; only a reply with status "1"
                // and a non-empty list refills them.
                list.clear();
                // The adapter is told about the cleared list at once, before any early exit leaves
                // the ListView holding a stale count.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
                if ("1".equals(result.getIsOk())) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        list.addAll(result.getList());

                        // The first reply with rows creates the adapter and attaches it; later
                        // ones only refresh it, because it already wraps this same list.
                        if (adapter == null) {
                            adapter = new NousAdapter(AtySafePoliceNous.this, list);
                            listview_nous.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }

                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    //异常状态码
                    LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this, result.getMsg());
                    // The logout prompt here behaves as in the category task: confirming finishes
                    // all tracked activities.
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
                    ToastUtils.show(AtySafePoliceNous.this, result.getMsg(),
                            Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtySafePoliceNous.this, getString(R.string.server_error),
                        Toast.LENGTH_SHORT);
            }

        }

        /**
         * Watchdog for LoadListTask, also responsible for hiding the progress dialog when it ends.
         */
        class LoadListTimer extends CountDownTimer {

            public LoadListTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                // The dialog is hidden before cancelling, so the user is released even if the
                // background call never returns.
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                LoadListTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(LoadListTimer.class, "left time : "
                        + millisUntilFinished / 1000);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Unregisters the activity from the app list, matching addActivity in onCreate; the back
        // button in the title bar also ends up here.
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * Binds article rows and handles taps on a row's text and praise area. It reads and updates
     * the shared item list and flagPositon.
     */
    protected class NousAdapter extends BaseAdapter {

        private List<PoliceNousItemBean> items;
        private Context context;
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;

        public NousAdapter(Context context, List<PoliceNousItemBean> items) {
            this.context = context;
            // Keeps a reference rather than a copy, so the activity's clear and addAll are seen
            // here after notifyDataSetChanged.
            this.items = items;
            this.inflater = LayoutInflater.from(context);
            displayOptions = new DisplayImageOptions.Builder()
                    .showImageForEmptyUri(R.drawable.life_default_bg)
                    .showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true).cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer
                            (new FadeInBitmapDisplayer(300)).build();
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
            // The id is the position itself; rows carry no stable id.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            TextView descView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView dateView = null;
            LinearLayout praiseLayout = null;
            ImageView praiseIcon = null;
            // A new row view is inflated only when the ListView has none to recycle. Its child
            // views are then looked up once and stored in the tag.
            if (convertView == null) {
                // Inflated with a null root, so the row view is not attached here and the ListView
                // attaches it itself.
                convertView = inflater.inflate(
                        R.layout.aty_safe_police_nous_item, null);
                descView = (TextView) convertView.findViewById(R.id.tv_desc);
                praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                readView = (TextView) convertView.findViewById(R.id.tv_read);
                dateView = (TextView) convertView.findViewById(R.id.tv_date);
                praiseLayout = (LinearLayout) convertView
                        .findViewById(R.id.ly_praise);
                praiseIcon = (ImageView) convertView.findViewById(R.id.img_good);
                vh = new ViewHolder(descView, praiseView, readView, dateView,
                        praiseLayout, praiseIcon);
                convertView.setTag(vh);
            } else {
                // A recycled view already carries the ViewHolder set when it was inflated, so
                // findViewById is skipped.
                vh = (ViewHolder) convertView.getTag();
                descView = vh.descView;
                praiseView = vh.praiseView;
                readView = vh.readView;
                dateView = vh.dateView;
                praiseLayout = vh.praiseLayout;
                praiseIcon = vh.praiseIcon;
            }

            PoliceNousItemBean item = items.get(position);
            // The category is shown in blue inside 【】 brackets, followed by the abstract; both are
            // inserted as HTML, so markup in them is interpreted.
            descView.setText(Html.fromHtml("【<font color='#0080FF'>"
                    + item.getSenesType() + "</font>】" + item.getAbs()));
            praiseView.setText(item.getPraiseCount());
            readView.setText(item.getReadCount());
            dateView.setText(item.getPublishDate());
            // Only the exact string "N" shows the not-yet-praised icon; any other value shows the
            // praised icon.
            if (item.getIsPraise().equals("N")) {
                praiseIcon.setBackgroundResource(R.drawable.nous_good);
            } else {
                praiseIcon.setBackgroundResource(R.drawable.noticeuptwo);
            }
            // A new listener is bound on every getView call, so a recycled view always reports the
            // position and item it currently shows.
            ItemClickListener listener = new ItemClickListener(position, item,
                    descView, praiseLayout);
            descView.setOnClickListener(listener);
            praiseLayout.setOnClickListener(listener);
            return convertView;
        }

        /**
         * Handles taps on one row; the position and item are fixed when the row is bound.
         */
        private class ItemClickListener implements View.OnClickListener {

            private PoliceNousItemBean item;
            private TextView descView;
            private LinearLayout layout;
            private int position;

            public ItemClickListener(int position, PoliceNousItemBean item, TextView view, LinearLayout layoutView) {
                this.item = item;
                this.descView = view;
                this.layout = layoutView;
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {

                    case R.id.tv_desc:
                        // Set before any task is created, because ReadTask and PraiseTask read it
                        // in their field initializers to choose the row they update.
                        flagPositon = position;
                        // A row with an empty detail URL does nothing when tapped, and no read is
                        // reported.
                        if (!item.getDetailUrl().equals("")) {
                            Intent intent = new Intent(context, AtyWebView.class);
                            GridViewItemInfo newItem = new GridViewItemInfo();
                            // The web view receives a GridViewItemInfo with flag 1, the category
                            // as its title and the detail URL.
                            newItem.setFlag(1);
                            newItem.setMenuName(item.getSenesType());
                            newItem.setWebURL(item.getDetailUrl());
                            // Share fields are copied only when a share flag is present; otherwise
                            // the item is sent without them.
                            if (item.getIsShare() != null) {
                                newItem.setShare(item.getIsShare());
                                newItem.setShareDes(item.getShareDesc());
                                newItem.setShareIcon(item.getShareIcon());
                                newItem.setShareTitle(item.getShareTitle());
                            }
                            intent.putExtra("itemInfo", newItem);
                            context.startActivity(intent);
                            try {
                                // The web page is opened first, and the read report runs
                                // afterwards in the background with the same leading arguments,
                                // the article id and "C".
                                String content = String.format(UrlUtil.safeNousReadUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)), "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                        AppPrefs.userType(context), item.getId(),
                                        "C");
                                if (getNetworkstate()) {
                                    new ReadTask().execute(content);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        break;

                    case R.id.ly_praise:
                        flagPositon = position;
                        // Only rows marked "N" send a praise request; other rows just show the
                        // already-praised toast, so a row cannot be praised twice from here.
                        if (item.getIsPraise().equals("N")) {
                            try {
                                String url = String.format(UrlUtil.safeNousPraiseUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(context)),
                                        "Android",
                                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                        AppPrefs.userType(context),
                                        item.getId());
                                if (getNetworkstate()) {
                                    new PraiseTask().execute(url);
                                } else {
                                    new NetworkErrorDialog(context).show();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            ToastUtils.show(AtySafePoliceNous.this, "点过赞了", Toast.LENGTH_SHORT);
                        }
                        break;
                }

            }
        }

        /**
         * Caches the six child views of one row so recycled rows can skip the lookups.
         */
        class ViewHolder {

            TextView descView = null;
            TextView praiseView = null;
            TextView readView = null;
            TextView dateView = null;
            LinearLayout praiseLayout = null;
            ImageView praiseIcon = null;

            public ViewHolder(TextView descView, TextView praiseView, TextView readView, TextView dateView,
                              LinearLayout praiseLayout, ImageView praiseIcon) {
                this.descView = descView;
                this.praiseView = praiseView;
                this.readView = readView;
                this.dateView = dateView;
                this.praiseLayout = praiseLayout;
                this.praiseIcon = praiseIcon;
            }

        }

        /**
         * Reports that an article was opened and, on success, adds one to that row's read count.
         */
        class ReadTask extends AsyncTask<String, Void, CommonResult> {

            ReadTimer timer;
            /**
             * Evaluated when the task is constructed, so it holds the row that was tapped even if
             * the list changes before the reply arrives.
             */
            private final PoliceNousItemBean reportedItem = items.get(flagPositon);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Same ten-minute watchdog as the list loads; a late reply is then routed to
                // onCancelled and the count is not changed.
                timer = new ReadTimer(10 * 60 * 1000, 1 * 1000);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return fetchReadResult(params);
            }

            /**
             * Runs on the worker thread; an empty URL skips parsing and produces null, which the
             * handler reports as a server error.
             */
            protected CommonResult fetchReadResult(String... params) {
                CommonResult result = null;
                String url = params[0];
                if (!TextUtils.isEmpty(url)) {
                    ResultParser rp = new ResultParser();
                    result = rp.parseNewReadCountResult(url);
                }
                return result;
            }

            @Override
            protected void onCancelled(CommonResult result) {
                handleReadCancel(result);
            }

            /**
             * A cancelled read report changes nothing but the timer.
             */
            protected void handleReadCancel(CommonResult result) {
                timer.cancel();
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                super.onPostExecute(result);
                handleReadResult(result);
            }

            protected void handleReadResult(CommonResult result) {
                timer.cancel();
                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // A successful read report bumps the row that was tapped when this task
                        // was created. The read
                        // count must be a plain decimal string; for example "41" is stored back as
                        // "42", and a non-numeric count makes parseInt throw.
                        reportedItem
                                .setReadCount(
                                        Integer.toString(Integer.parseInt(
                                                reportedItem.getReadCount()) + 1));
                        // Redraws the rows so the new read count appears.
                        adapter.notifyDataSetChanged();
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        //异常状态码
                        LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this, result.getMsg());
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
                    ToastUtils.show(context, getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }

            /**
             * Watchdog that cancels the read report after ten minutes.
             */
            class ReadTimer extends CountDownTimer {

                public ReadTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onFinish() {
                    ReadTask.this.cancel(false);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.debug(ReadTimer.class, "left time : "
                            + millisUntilFinished / 1000);
                }
            }
        }

        /**
         * Sends a praise for the tapped row and, on success, updates that row's flag and count.
         */
        class PraiseTask extends AsyncTask<String, Void, CommonResult> {

            PraiseTimer timer;
            /**
             * Captured at construction, like reportedItem, from the flagPositon set just before.
             */
            private final PoliceNousItemBean praisedItem = items.get(flagPositon);

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                timer = new PraiseTimer(10 * 60 * 1000, 1 * 1000);
                timer.start();
            }

            @Override
            protected CommonResult doInBackground(String... params) {
                return fetchPraiseResult(params);
            }

            /**
             * Runs on the worker thread; the parsed reply decides in handlePraiseResult whether
             * the row changes.
             */
            protected CommonResult fetchPraiseResult(String... params) {
                CommonResult result = null;
                String url = params[0];
                if (!TextUtils.isEmpty(url)) {
                    ResultParser rp = new ResultParser();
                    result = rp.parsePraiseResult(url);
                }
                return result;
            }

            @Override
            protected void onCancelled(CommonResult result) {
                handlePraiseCancel(result);
            }

            protected void handlePraiseCancel(CommonResult result) {
                timer.cancel();
            }

            @Override
            protected void onPostExecute(CommonResult result) {
                super.onPostExecute(result);
                handlePraiseResult(result);
            }

            /**
             * The timer is stopped first, and the row is changed only on status "1", so a failed
             * praise leaves the row at "N" and it can be tapped again.
             */
            protected void handlePraiseResult(CommonResult result) {
                timer.cancel();
                if (result != null) {
                    if ("1".equals(result.getIsOk())) {
                        // The praise is applied to the row that was tapped when this task was
                        // created. That row is marked "Y" so the next getView shows the praised
                        // icon and further taps only toast, and its count string goes from, for
                        // example, "7" to "8".
                        praisedItem.setIsPraise("Y");
                        praisedItem.setPraiseCount(
                                Integer.toString(Integer.parseInt(
                                        praisedItem.getPraiseCount()) + 1));
                        adapter.notifyDataSetChanged();
                        ToastUtils
                                .show(AtySafePoliceNous.this, "点赞成功", Toast.LENGTH_SHORT);
                    } else if (TextUtils.equals(result.getIsOk(), "5")) {
                        //异常状态码
                        LogoutDialog dialog = new LogoutDialog(AtySafePoliceNous.this, result.getMsg());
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
                        // On any other status the row stays unchanged and the server message is
                        // shown.
                        ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, getString(R.string.server_error),
                            Toast.LENGTH_SHORT);
                }
            }

            /**
             * Watchdog that cancels the praise request after ten minutes.
             */
            class PraiseTimer extends CountDownTimer {

                public PraiseTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onFinish() {
                    // After this the reply goes to onCancelled, so the row keeps its "N" mark and
                    // the count is not raised.
                    PraiseTask.this.cancel(false);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.debug(PraiseTimer.class, "left time : "
                            + millisUntilFinished / 1000);
                }
            }
        }
    }
}
