/*
 * Shows the signed-in user's micro-class notifications as a paged list that grows as the user
 * scrolls. Each load runs a NoticeLoadTask in the background, which fetches one page and hands the
 * parsed result to showResult on the UI thread. showResult appends the rows to the shared list
 * that NoticeAdapter renders, or shows a message, an end-of-list footer or a logout dialog
 * depending on the status code. Scrolling to the end raises the page field and starts a new task.
 * Tapping a row that has a URL opens AtyMicroClassDetail for that notification.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.MicroNotificationInfo;
import com.zentaria.iportal.microclass.bean.MicroNotificationResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyMicroClassNotification extends AtyBase implements View.OnClickListener {

    LoadMoreListView lv_notification;

    NoticeAdapter pAdapter = null;

    private NoticeLoadTask async;

    private Button btn_back;
    private ImageView img_close;

    private TextView title;

    /**
     * The adapter, the load task and the row click listeners all work on this same list object, so
     * rows the task appends appear once notifyDataSetChanged is called.
     */
    private List<MicroNotificationInfo> list = new ArrayList<MicroNotificationInfo>();

    /**
     * One-based page counter. onLoadMore raises it before each extra load, and showResult lowers
     * it again after a failed load. loadPage reads this field directly when it builds the URL.
     */
    private int page = 1;

    UrlConfig UrlUtil = new UrlConfig();

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_micro_class_my_notification);
        initView();
        initData();
    }

    private void initView () {
        title = (TextView) findViewById(skin.support.R.id.title);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        img_close.setOnClickListener(this);
        lv_notification = (LoadMoreListView) findViewById(R.id.lv_notification);
        lv_notification.setOnLoadMoreListener(loadMore);
        title.setText("我的通知");
    }

    private void initData () {
        async = new NoticeLoadTask();
        // The page is also passed as a string argument, but loadPage ignores that argument and
        // formats the URL from the page field. The field's value when the task runs therefore
        // decides which page is fetched.
        async.execute(new String[]{"" + page});
    }

    protected class NoticeAdapter extends BaseAdapter {

        private Context context;

        private LayoutInflater inflater;

        private List<MicroNotificationInfo> items;

        public NoticeAdapter(Context context, List<MicroNotificationInfo> items) {
            this.context = context;
            this.items = items;
            // Rows are inflated from the activity, not from the context argument.
            inflater = LayoutInflater.from(AtyMicroClassNotification.this);
        }

        public int getCount () {
            return items.size();
        }

        public Object getItem (int position) {
            return items.get(position);
        }

        public long getItemId (int position) {
            return position;
        }

        /**
         * A recycled row already carries a ViewHolder in its tag, so the four child views are
         * looked up only when a row is first inflated.
         */
        public View getView (int position, View view, ViewGroup arg2) {
            TextView dateView = null;
            TextView contentView = null;
            TextView timeView = null;
            LinearLayout contentLayout = null;
            if (view == null) {
                view = inflater.inflate(R.layout.aty_micro_class_my_notification_item, null);
                dateView = (TextView) view.findViewById(R.id.notice_date);
                contentView = (TextView) view.findViewById(R.id.notice_content);
                timeView = (TextView) view.findViewById(R.id.notice_time);
                contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
                ViewHolder viewHolder = new ViewHolder(dateView, contentView, timeView, contentLayout);
                view.setTag(viewHolder);
            }
            else {
                ViewHolder viewHolder = (ViewHolder) view.getTag();
                dateView = viewHolder.dateView;
                contentView = viewHolder.contentView;
                timeView = viewHolder.timeView;
                contentLayout = viewHolder.contentLayout;
            }

            // Show the date header when the date differs from the row above
            if (position == 0
                    || !items.get(position - 1).getNotice_date()
                            .equals(items.get(position).getNotice_date())) {
                // With dates A, A, B, rows 0 and 2 show a header and row 1 hides it. GONE, unlike
                // INVISIBLE, also removes the space the header would take.
                dateView.setVisibility(View.VISIBLE);
                dateView.setText(items.get(position).getNotice_date());
            }
            else {
                dateView.setVisibility(View.GONE);
            }

            if (items.get(position).getNotice_content() != null) {
                // The type is joined straight onto the content with no separator. A row whose
                // content is null shows no text at all, not even its type.
                contentView.setText(items.get(position).getNotice_type() + items.get(position).getNotice_content());
            }
            else {
                contentView.setText("");
            }
            if (items.get(position).getNotice_time() != null) {
                timeView.setText(items.get(position).getNotice_time());
            }

            if (!TextUtils.isEmpty(items.get(position).getUrl())) {
                // The listener is set again on every bind. Setting null removes a listener that a
                // recycled row kept from an earlier item with a URL.
                contentLayout.setOnClickListener(new NoticeClickListener(position));
            }
            else {
                contentLayout.setOnClickListener(null);
            }

            return view;
        }

        class ViewHolder {
            TextView dateView = null;
            TextView contentView = null;
            TextView timeView = null;
            LinearLayout contentLayout = null;

            public ViewHolder(TextView dateView, TextView contentView, TextView timeView, LinearLayout contentLayout) {
                this.dateView = dateView;
                this.contentView = contentView;
                this.timeView = timeView;
                this.contentLayout = contentLayout;
            }
        }

    }

    /**
     * doInBackground runs loadPage off the UI thread. Its return value reaches onPostExecute,
     * which runs on the UI thread and may therefore touch the list and the views.
     */
    protected class NoticeLoadTask extends AsyncTask {
        @Override
        protected MicroNotificationResult doInBackground (Object... params) {
            return loadPage((String[]) params);
        }

        /**
         * The URL template is filled with the URL-encoded, ParamEncoder-encoded user id, the
         * URL-encoded encrypted IMEI, and the page number. ResultParser then fetches and parses
         * that URL. Any exception turns the result into null, which showResult treats as a server
         * error.
         */
        protected MicroNotificationResult loadPage (String... args) {
            MicroNotificationResult result = new MicroNotificationResult();
            try {
                String url = UrlUtil.microNotificationUrl;
                String urlStatic = String.format(url,
                        URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyMicroClassNotification.this)), page);
                ResultParser parser = new ResultParser();
                result = parser.parseNotificationResult(urlStatic);
            }
            catch (Exception e) {
                e.printStackTrace();
                result = null;
            }
            return result;
        }

        protected void onPostExecute (Object result) {
            showResult((MicroNotificationResult) result);
        }

        /**
         * isOk selects the outcome. 0 shows the server's message. 1 adds a page of rows. 2 means
         * there are no more rows. 5 asks the user to log out. An empty or unknown code does
         * nothing.
         */
        protected void showResult (MicroNotificationResult result) {
            if (result != null) {
                String isOk = result.getIsOk();
                if (!TextUtils.isEmpty(isOk)) {
                    if ("0".equals(isOk)) {
                        AppUtil.showToast(AtyMicroClassNotification.this, result.getMsg());
                    }
                    else if ("1".equals(isOk)) {
                        // The first successful load creates the adapter around the shared list and
                        // attaches it. Later loads only append, refresh the adapter and reset the
                        // load-more footer so another load can start.
                        if (pAdapter == null) {
                            if (list != null) {
                                list.addAll(result.getMicroNotificationInfo_list());
                            }
                            else {
                                list = new ArrayList<>();
                            }
                            pAdapter = new NoticeAdapter(AtyMicroClassNotification.this, list);
                            lv_notification.setAdapter(pAdapter);
                        }
                        else {
                            if (list != null) {
                                for (MicroNotificationInfo mServiceInfo : result
                                        .getMicroNotificationInfo_list()) {
                                    list.add(mServiceInfo);
                                }
                            }
                            pAdapter.notifyDataSetChanged();
                            lv_notification.resetLoadMore();
                        }
                    }
                    else if ("2".equals(isOk)) {
                        // If the very first page is empty, the footer is simply hidden. If a later
                        // page is empty, the footer shows end-of-list text instead.
                        if (page == 1) {
                            lv_notification.hideFooter();
                        }
                        else {
                            lv_notification.showOverText();
                        }

                        AppUtil.showToast(AtyMicroClassNotification.this, result.getMsg());
                    }
                    else if ("5".equals(isOk)) {
                        LogoutDialog ld = new LogoutDialog(AtyMicroClassNotification.this, result.getMsg());
                        ld.setListener(new LogoutDialog.LogoutListener() {
                            @Override
                            public void onConfirm () {
                                // Confirming closes every activity through the app object.
                                // Cancelling only dismisses the dialog.
                                App.getInstance().finishAllActivities();
                            }

                            @Override
                            public void onCancel () {

                            }
                        });
                        ld.show();
                    }

                }
            }
            else {
                AppUtil.showToast(AtyMicroClassNotification.this, getString(R.string.server_error));
                // Stepping back lets the next load retry the page that failed. For example, if
                // page 3 fails, page drops to 2, and the next onLoadMore raises it to 3 again.
                // Page 1 never drops below 1.
                if (page > 1) {
                    page -= 1;
                }
                lv_notification.resetLoadMore();
            }
        }
    }

    /**
     * Called by the list when the user scrolls to its end.
     */
    private LoadMoreListView.OnListLoadMoreListener loadMore = new LoadMoreListView.OnListLoadMoreListener() {

        @Override
        public void onLoadMore () {
            // The page number is incremented before the request, so the new task fetches the
            // following page. It is stepped back again when a load brings no result at all.
            page += 1;
            initData();
        }
    };

    @Override
    public void onClick (View v) {
        switch (v.getId()) {

            case R.id.btn_back:
                finish();
                break;
            case R.id.img_close:
                // Back finishes only this screen. The close icon instead passes the micro-class
                // package name to the app object's finishActivitiesByName.
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
            default:
                break;
        }

    }

    /** Converts half-width characters to their full-width (SBC) form. */
    public static String ToSBC (String input) {
        // Works on a copy of the characters. A space (32) becomes the ideographic space 12288.
        // Every other character below 127 is shifted up by 65248 into the full-width range, so 'A'
        // (65) becomes 65313. Characters from 127 upward are left unchanged. A null input throws
        // NullPointerException at toCharArray.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            if (c[i] < 127) {
                c[i] = (char) (c[i] + 65248);
            }
        }
        return new String(c);
    }

    /**
     * Captures the row position at bind time and reads the shared list only when the row is
     * tapped.
     */
    class NoticeClickListener implements View.OnClickListener {

        int position;

        public NoticeClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick (View v) {
            switch (v.getId()) {
                case R.id.ll_content:
                    Intent intent = new Intent();
                    intent.setClass(AtyMicroClassNotification.this, AtyMicroClassDetail.class);
                    // AtyMicroClassDetail receives the tapped item's URL, school id and course id
                    // under these extra keys.
                    intent.putExtra("COURSE_DETAIL_URL", list.get(position).getUrl());
                    intent.putExtra("SCH_ID", list.get(position).getSchId());
                    intent.putExtra("COURSE_ID", list.get(position).getCourseId());
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }

    }

}
