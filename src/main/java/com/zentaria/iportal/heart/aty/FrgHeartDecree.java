/*
 * Shows a list of decree items fetched from a server URL, and lets the user like an item or open
 * its linked page. onCreateView inflates the layout, builds the image options and finds the list
 * view. loadDecrees needs the context and list view set there; it builds a request URL and runs
 * LoadTask off the main thread. LoadTask parses the reply into a HeartBean and copies its items
 * into the decrees list, which DecreeAdapter reads directly. Each row gets click listeners that
 * change the item in that same list and update the row's views, then either send a like request
 * through LikeTask or start AtyWebView.
 */
package com.zentaria.iportal.heart.aty;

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
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.HeartItemBean;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class FrgHeartDecree extends FrgBase {

    private View rootView;
    private Context context;
    private ListView listView;
    /**
     * Built once in onCreateView and passed to ImageLoader for every row picture. Empty or failed
     * URLs show the default background, and images are cached on disk, scaled exactly, decoded as
     * RGB_565 and faded in over 300 ms.
     */
    private DisplayImageOptions imageOptions;
    /**
     * Stays null until the first non-empty result arrives; handleDecreeResult reuses it only while
     * the list view still holds this same instance.
     */
    private DecreeAdapter adapter = null;
    /**
     * Shared by reference with DecreeAdapter, so replacing its contents and calling
     * notifyDataSetChanged is enough to refresh the rows. Click listeners also write liked flags
     * and counts back into these items.
     */
    private List<HeartItemBean> decrees = new ArrayList<HeartItemBean>();
    private int pageIndex = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_heart_decree, container, false);
        context = getActivity();

        imageOptions = new DisplayImageOptions.Builder()
                        .showImageForEmptyUri(R.drawable.life_default_bg)
                        .showImageOnFail(R.drawable.life_default_bg)
                        .resetViewBeforeLoading(true).cacheOnDisk(true)
                        .imageScaleType(ImageScaleType.EXACTLY)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .considerExifParams(true)
                        .displayer(new FadeInBitmapDisplayer(300)).build();

        initListView();
        return rootView;
    }

    private void initListView() {
        listView = (ListView) rootView.findViewById(R.id.listview_decree);
    }

    /**
     * Fills the URL template with two values: the user id run through ParamEncoder and then
     * URL-encoded, and the encrypted IMEI, URL-encoded. With no network it shows
     * NetworkErrorDialog and starts no task. Any exception while building the URL, including a
     * template that does not match the two arguments, is printed and dropped, and the user sees
     * nothing.
     */
    public void loadDecrees() {
        try {
            String url = new UrlConfig().heartDecreeListUrl;
            url = String.format(url, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), URLEncoder.encode(AppUtil.getEncryptedImei(context)));
            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                new LoadTask().execute(new String[]{url});
            } else {
                new NetworkErrorDialog(context).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs one list request. onPreExecute starts a watchdog timer and a progress dialog, and
     * doInBackground fetches and parses. Afterwards exactly one of onPostExecute or
     * onCancelled(result) runs, and either one closes both the timer and the dialog.
     */
    class LoadTask extends AsyncTask<String, Void, HeartBean> {

        LoadTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected HeartBean doInBackground(String... params) {
            return requestDecrees(params);
        }

        @Override
        protected void onCancelled(HeartBean result) {
            handleDecreeCancel(result);
        }

        @Override
        protected void onPostExecute(HeartBean result) {
            handleDecreeResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600000 ms, which is ten minutes, ticking every 1000 ms. If it runs
            // out first, the task is cancelled, so handleDecreeCancel closes the dialog instead of
            // a result being shown.
            timer = new LoadTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // Cancelable means the user can dismiss the dialog with back, but that only hides it;
            // the request keeps running and its result is still applied to the list.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        /**
         * An empty or null URL yields null, which handleDecreeResult reports as a server error;
         * otherwise ResultParser turns the URL into a HeartBean on this background thread.
         */
        protected HeartBean requestDecrees(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            ResultParser parser = new ResultParser();
            return parser.parseHeartPolicyList(url);
        }

        /**
         * Stops the timer and closes the dialog first, then branches on isOk. "1" replaces the
         * list contents, but only when the reply carries at least one item, so an empty reply
         * keeps the rows already shown. "5" shows a LogoutDialog whose confirm finishes all
         * activities, and "2" shows nothing. Any other value toasts the server message, and a null
         * result toasts the generic server error string.
         */
        protected void handleDecreeResult(HeartBean result) {
            super.onPostExecute(result);
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    if (result.getList() != null && result.getList().size() > 0) {
                        decrees.clear();
                        decrees.addAll(result.getList());
                        // A new adapter is needed the first time and whenever the list view no
                        // longer holds this adapter; otherwise notifying the existing one redraws
                        // from the refilled shared list.
                        if (adapter == null || listView.getAdapter() != adapter) {
                            adapter = new DecreeAdapter(context, decrees);
                            listView.setAdapter(adapter);
                        } else {
                            adapter.notifyDataSetChanged();
                        }
                    }
                }
                else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(context, result.getMsg());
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
                }
                else if (!TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(context, result.getMsg(), Toast.LENGTH_SHORT);
                }
            }
            else {
                ToastUtils.show(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Called instead of onPostExecute when the task was cancelled, for example by LoadTimer;
         * any result is ignored and the list is left unchanged.
         */
        protected void handleDecreeCancel(HeartBean result) {
            timer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }

        /**
         * Watchdog for LoadTask; onTick only logs whole seconds left, so 599000 ms logs 599.
         */
        class LoadTimer extends CountDownTimer {

            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request. It marks the task
                // cancelled, so when doInBackground returns, onCancelled(result) runs and
                // onPostExecute does not.
                LoadTask.this.cancel(false);
            }
        }
    }

    /**
     * Inner and not static, so getView uses the fragment's imageOptions and the click listeners
     * can call getActivity. Rows read HeartItemBean fields by position from the list passed in,
     * which is the fragment's decrees list.
     */
    protected class DecreeAdapter extends BaseAdapter {

        private Context context;
        private List<HeartItemBean> items;
        private LayoutInflater inflater;

        public DecreeAdapter(Context context, List<HeartItemBean> items) {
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
            // The position doubles as the id, so ids are not stable across a refill.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView titleView = null, deptView = null, timesView = null, praiseView = null;
            ImageView picView = null, praiseIconView = null;
            LinearLayout praiseLayout = null;
            RelativeLayout rootLayout = null;

            // A fresh row inflates the layout and stores its views in a ViewHolder tag. A recycled
            // row takes them back from the tag, so findViewById runs once per row view.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.frg_heart_decree_item, null);
                titleView = (TextView) convertView.findViewById(R.id.tv_policy_title);
                deptView = (TextView) convertView.findViewById(R.id.tv_dept_name);
                timesView = (TextView) convertView.findViewById(R.id.tv_times);
                praiseView = (TextView) convertView.findViewById(R.id.tv_praise);
                picView = (ImageView) convertView.findViewById(R.id.img_pic_url);
                praiseIconView = (ImageView) convertView.findViewById(R.id.img_praise);
                praiseLayout = (LinearLayout) convertView.findViewById(R.id.ly_praise);
                rootLayout = (RelativeLayout)convertView.findViewById(R.id.rl_01);
                convertView.setTag(new ViewHolder(titleView, deptView, timesView, praiseView, picView, praiseIconView, praiseLayout, rootLayout));
            } else {
                ViewHolder holder = (ViewHolder) convertView.getTag();
                titleView = holder.titleView;
                deptView = holder.deptView;
                timesView = holder.timesView;
                praiseView = holder.praiseView;
                picView = holder.picView;
                praiseIconView = holder.praiseIconView;
                praiseLayout = holder.praiseLayout;
                rootLayout = holder.rootLayout;
            }
            // Each view gets the item field set here: the title view gets the end time and the
            // like count view gets the status. The start time holds the liked flag, which a like
            // click sets to "1".
            HeartItemBean item = items.get(position);
            titleView.setText(item.getEndTime());
            deptView.setText(item.getCategoryName());
            timesView.setText(item.getCreateTime());
            praiseView.setText(item.getStatus());
            // Both branches set the icon, so a recycled row never keeps the previous item's liked
            // look.
            if (item.getStartTime().equals("1"))
                praiseIconView.setBackgroundResource(R.drawable.heart_up_pressed2);
            else
                praiseIconView.setBackgroundResource(R.drawable.heart_up_default);
            ImageLoader.getInstance().displayImage(item.getOperator(), picView, imageOptions);
            // New listeners are attached on every bind because a recycled row now stands for a
            // different position. One class serves both targets and tells them apart by view id in
            // onClick.
            praiseIconView.setOnClickListener(new PraiseClickListener(position, rootLayout, praiseIconView, praiseView, timesView));
            rootLayout.setOnClickListener(new PraiseClickListener(position, rootLayout, praiseIconView, praiseView, timesView));
            return convertView;
        }

        class ViewHolder {
            TextView titleView = null;
            TextView deptView = null;
            TextView timesView = null;
            TextView praiseView = null;
            ImageView picView = null;
            ImageView praiseIconView = null;
            LinearLayout praiseLayout = null;
            RelativeLayout rootLayout = null;

            public ViewHolder(TextView titleView, TextView deptView, TextView timesView,
                              TextView praiseView, ImageView picView, ImageView praiseIconView, LinearLayout praiseLayout, RelativeLayout rootLayout) {
                this.titleView = titleView;
                this.deptView = deptView;
                this.timesView = timesView;
                this.praiseView = praiseView;
                this.picView = picView;
                this.praiseIconView = praiseIconView;
                this.praiseLayout = praiseLayout;
                this.rootLayout = rootLayout;
            }
        }

        /**
         * Sends one like request. Unlike LoadTask it shows no progress dialog and only stops its
         * timer when done. The item and row were already updated before execute, and this task
         * does not change them back whatever the reply.
         */
        class LikeTask extends AsyncTask<String, Void, HeartBean> {

            LikeTimer timer;

            @Override
            protected HeartBean doInBackground(String... params) {
                return requestLike(params);
            }

            @Override
            protected void onCancelled(HeartBean heartBean) {
                handleLikeCancel(heartBean);
            }

            @Override
            protected void onPostExecute(HeartBean heartBean) {
                handleLikeResult(heartBean);
            }

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                // Same ten-minute watchdog as LoadTask: 600000 ms with ticks of 1000 ms.
                timer = new LikeTimer(10 * 60 * 1000, 1000);
                timer.start();
            }

            protected HeartBean requestLike(String... params) {
                String url = params[0];
                if (TextUtils.isEmpty(url))
                    return null;
                ResultParser parser = new ResultParser();
                return parser.parsePolicyPraiseResult(url);
            }

            /**
             * Uses the same isOk branches as the list result. "1" toasts a fixed success text, "5"
             * shows the logout dialog and "2" shows nothing. Any other value toasts the server
             * message, and null toasts the generic server error.
             */
            protected void handleLikeResult(HeartBean heartBean) {
                super.onPostExecute(heartBean);
                timer.cancel();
                if (heartBean != null) {
                    if (TextUtils.equals(heartBean.getIsOk(), "1")) {
                        ToastUtils.show(context, "点赞成功", Toast.LENGTH_SHORT);
                    }
                    else if (TextUtils.equals(heartBean.getIsOk(), "5")) {
                        LogoutDialog logoutDialog = new LogoutDialog(context, heartBean.getMsg());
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
                    }
                    else if (!TextUtils.equals(heartBean.getIsOk(), "2")) {
                        ToastUtils.show(context, heartBean.getMsg(), Toast.LENGTH_SHORT);
                    }
                } else {
                    ToastUtils.show(context, context.getString(R.string.server_error), Toast.LENGTH_SHORT);
                }
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
            }

            /**
             * Only the timer needs stopping here, because this task owns no dialog.
             */
            protected void handleLikeCancel(HeartBean heartBean) {
                timer.cancel();
            }

            class LikeTimer extends CountDownTimer {

                public LikeTimer(long millisInFuture, long countDownInterval) {
                    super(millisInFuture, countDownInterval);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                    Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
                }

                @Override
                public void onFinish() {
                    // Marks the task cancelled without interrupting it, so handleLikeCancel runs
                    // instead of handleLikeResult once the request returns.
                    LikeTask.this.cancel(false);
                }
            }
        }

        /**
         * Holds the position and the row views bound at getView time. A click can then update both
         * the list item and the visible row without a full notifyDataSetChanged.
         */
        private class PraiseClickListener implements View.OnClickListener {

            private int position;
            private ImageView praiseIcon;
            private RelativeLayout rootLayout;
            private TextView praiseCountView;
            private TextView timesView;

            public PraiseClickListener(int position, RelativeLayout rootLayout, ImageView praiseIcon, TextView praiseCountView, TextView timesView) {
                this.position = position;
                this.praiseIcon = praiseIcon;
                this.rootLayout = rootLayout;
                this.praiseCountView = praiseCountView;
                this.timesView = timesView;
            }

            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.img_praise:
                        // A second tap on an already liked item only shows a toast and sends
                        // nothing.
                        if (items.get(position).getStartTime().equals("1")) {
                            ToastUtils.show(context, "点过赞了", Toast.LENGTH_SHORT);
                            return;
                        }
                        items.get(position).setStartTime("1");
                        // Status holds the like count as a decimal string and is bumped in place,
                        // so "12" becomes "13". Integer.parseInt throws NumberFormatException for
                        // any other text.
                        items.get(position).setStatus(Integer.toString(Integer.parseInt(items.get(position).getStatus()) + 1));
                        praiseCountView.setText(items.get(position).getStatus());
                        praiseIcon.setBackgroundResource(R.drawable.heart_up_pressed2);
                        try {
                            // The template takes three values: the encoded user id, the encoded
                            // encrypted IMEI, and the item's category code as given. A formatting
                            // failure is printed and leaves the local like in place.
                            String url = new UrlConfig().heartDecreePraiseUrl;
                            url = String.format(url, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                                            URLEncoder.encode(AppUtil.getEncryptedImei(context)), items.get(position).getCategoryCode());
                            if (NetworkUtils.isNetworkAvailable(getActivity())) {
                                new LikeTask().execute(new String[]{url});
                            } else {
                                new NetworkErrorDialog(context).show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.rl_01:
                        // A row with an empty remark has no page to open, so the tap does nothing
                        // and does not even bump the count.
                        if (!TextUtils.isEmpty(items.get(position).getRemark())) {
                            // Create time is used as a view counter and bumped as a decimal string
                            // before the page opens, so "7" becomes "8".
                            items.get(position).setCreateTime(Integer.toString(Integer.parseInt(items.get(position).getCreateTime()) + 1));
                            timesView.setText(items.get(position).getCreateTime());
                            Intent intent = new Intent(context, AtyWebView.class);
                            GridViewItemInfo itemInfo = new GridViewItemInfo();
                            // AtyWebView receives flag 1, the end time as the menu name (the same
                            // value as the row's title), and the remark as the URL.
                            itemInfo.setFlag(1);
                            itemInfo.setMenuName(items.get(position).getEndTime());
                            itemInfo.setWebURL(items.get(position).getRemark());
                            intent.putExtra("itemInfo", itemInfo);
                            context.startActivity(intent);
                        }
                        break;
                }
            }
        }
    }
}
