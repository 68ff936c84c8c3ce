/*
 * Shows the tracking record of one leave form and lets the user withdraw it with a reason,
 * alongside a configurable floating shortcut in the title bar. onCreate binds the views, then
 * initData builds an encrypted tracking URL and LoadTrackTask fills the form fields and the
 * sign-log rows; the form code it returns is kept for submit. The cancel button's tag, set from
 * the loaded status, gates cancel(), whose dialog passes the reason to submit and SubmitTask,
 * which reloads the record on success. The left and right buttons' tags work as an in-flight
 * guard: 2 while a load runs, reset to 1 when it ends, fails or times out. initDataMore and
 * LoadSuspendTask separately fill bean, showType, isShow and list, which toClass reads when the
 * shortcut is tapped.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveFormTrackingResult;
import com.zentaria.iportal.bean.LeaveSignLog;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.CancelTrackReasonDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportal.view.VacateTrackListItem;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.List;

public class AtyVacateTrack extends AtyBase implements View.OnClickListener {
        /**
         * Passed in by the launching screen under the "itemInfo" extra; initDataMore reads its
         * menu ID, so it must be assigned before that call.
         */
        private GridViewItemInfo itemInfo;

        private Button btn_back;
        private Button vacate_form_track_left;
        private Button vacate_form_track_right;
        private TextView title;

        private TextView vacate_code;
        private TextView vacate_state;
        private TextView vacate_track_type;
        private TextView vacate_start_time;
        private TextView vacate_end_time;
        private TextView vacate_time;
        private TextView vacate_reason;
        private ProgressBar vacate_progressbar;
        private LinearLayout vacate_form_layout;
        private LinearLayout vacate_layout_v;
        private Button vacate_form_cancel;
        private TextView tv_name_suspend;
        private ImageView img_suspend;
        private TextView vacate_show_result;
        private LinearLayout vacate_layout_d;
        /**
         * Sent as the page parameter of the tracking request; both refresh buttons reset it to the
         * empty string before reloading.
         */
        private String strPage = "";
        /**
         * Display settings for the shortcut icon: the default background when the URI is empty or
         * loading fails, disk caching, exact scaling, RGB_565 bitmaps and a 300 ms fade-in.
         */
        private DisplayImageOptions options;
        /**
         * Shortcut menu entries, replaced only when LoadSuspendTask receives a non-empty list;
         * handed to the popup in toClass.
         */
        private List<SuspendMenuBean> list;
        /**
         * Stays false until LoadSuspendTask accepts a shortcut config, so toClass does nothing
         * before that.
         */
        private boolean isShow = false;
        /**
         * Either "TabList" (drop-down menu) or "ToInfo" (open a screen); any other value makes
         * toClass a no-op.
         */
        private String showType = "";
        /**
         * Starts as an empty bean so toClass can read it; replaced by the shortcut response when
         * its result code is "1".
         */
        private SuspendBean bean = new SuspendBean();
        /**
         * Form code of the last record LoadTrackTask showed from onPostExecute; submit sends it as
         * the form to withdraw.
         */
        private String vacateCode;

        @Override
        @TargetApi(14)
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.aty_vacate_form_track);
                app = App.getInstance();
                app.addActivity(this);

                initView();
                initData();
                // Read after initData has started the tracking load, since that request does not
                // need it, but before initDataMore, which does.
                itemInfo = (GridViewItemInfo)getIntent().getSerializableExtra(
                                "itemInfo");
                options = new DisplayImageOptions.Builder()
                                .showImageForEmptyUri(R.drawable.life_default_bg)
                                .showImageOnFail(R.drawable.life_default_bg)
                                .resetViewBeforeLoading(true).cacheOnDisk(true)
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                                .displayer(new FadeInBitmapDisplayer(300)).build();
                // Runs last so that itemInfo and options are both ready when the shortcut request
                // and its result handler use them.
                initDataMore();
        }

        /**
         * Binds every view and listener; the tracking load in initData and the result handlers
         * assume all these fields are non-null.
         */
        private void initView() {
                tv_name_suspend = (TextView)this.findViewById(R.id.tv_name_suspend);
                img_suspend = (ImageView)this.findViewById(R.id.img_suspend);
                tv_name_suspend.setOnClickListener(this);
                img_suspend.setOnClickListener(this);

                btn_back = (Button)findViewById(R.id.btn_back);
                vacate_form_track_left = (Button)findViewById(R.id.vacate_form_track_left);
                vacate_form_track_right = (Button)findViewById(R.id.vacate_form_track_right);
                vacate_form_cancel = (Button)findViewById(R.id.vacate_form_cancel);
                title = (TextView)findViewById(skin.support.R.id.title);

                title.setText("");
                vacate_code = (TextView)findViewById(R.id.vacate_code);
                vacate_state = (TextView)findViewById(R.id.vacate_state);
                vacate_track_type = (TextView)findViewById(R.id.vacate_track_type);
                vacate_start_time = (TextView)findViewById(R.id.vacate_start_time);
                vacate_end_time = (TextView)findViewById(R.id.vacate_end_time);
                vacate_time = (TextView)findViewById(R.id.vacate_time);
                vacate_reason = (TextView)findViewById(R.id.vacate_reason);
                vacate_form_layout = (LinearLayout)findViewById(R.id.vacate_form_layout);
                vacate_layout_v = (LinearLayout)findViewById(R.id.vacate_layout_v);
                vacate_layout_d = (LinearLayout)findViewById(R.id.vacate_layout_d);
                vacate_show_result = (TextView)findViewById(R.id.vacate_show_result);
                vacate_progressbar = (ProgressBar)findViewById(R.id.vacate_progressbar);

                btn_back.setOnClickListener(this);
                vacate_form_track_left.setOnClickListener(this);
                vacate_form_track_right.setOnClickListener(this);
                // Tag 1 marks the refresh buttons as idle; onClick starts a reload only while the
                // tag is 1, and every finish path of LoadTrackTask restores it.
                vacate_form_track_left.setTag(1);
                vacate_form_track_right.setTag(1);
                vacate_form_cancel.setOnClickListener(this);
                // The cancel button starts enabled (tag 1) until a loaded status switches it to 2.
                vacate_form_cancel.setTag(1);
        }

        /**
         * Builds the tracking URL and starts LoadTrackTask, or shows the offline state; called at
         * start-up, from both refresh buttons and after a successful withdrawal.
         */
        private void initData() {
                vacate_show_result.setVisibility(View.GONE);
                // The request date is whatever the start-time view shows: the layout's initial
                // text on first load, the loaded start time on a later refresh, and empty right
                // after SubmitTask clears it.
                String RqDate = vacate_start_time.getText().toString();
                String strUid = app.getUserId();
                // Two URL forms: without keyUrl each value is encrypted with AppUtil.encrypt and
                // the device IMEI is appended; with keyUrl the values are encrypted with its key
                // and appended to its base URL. Their argument orders differ (uid, date, page in
                // one, uid, page, date in the other) and must match the format strings in
                // ApiEndpoints.
                String url = keyUrl == null ? String.format(new ApiEndpoints().leaveTrackingUrl,
                                URLEncoder.encode(AppUtil.encrypt(strUid)),
                                URLEncoder.encode(AppUtil.encrypt(RqDate)),
                                URLEncoder.encode(AppUtil.encrypt(strPage)),
                                URLEncoder.encode(AppUtil.encrypt("")),
                                URLEncoder.encode(AppUtil.getEncryptedImei(this))) :
                                keyUrl.getGetUrl()
                                + String.format(new ApiEndpoints().leaveTrackingKeyUrl,
                                                URLEncoder.encode(AppUtil.encryptWithKey(strUid,
                                                                keyUrl.getKey())),
                                                URLEncoder.encode(AppUtil.encryptWithKey(strPage,
                                                                keyUrl.getKey())),
                                                URLEncoder.encode(AppUtil.encryptWithKey(RqDate,
                                                                keyUrl.getKey())),
                                                URLEncoder.encode(AppUtil.encryptWithKey("", keyUrl.getKey())));
                // Offline, no task runs, so the refresh tags are reset here to keep the buttons
                // usable, and the content and progress bar are hidden behind the error dialog.
                if (getNetworkstate()) {
                        new LoadTrackTask().execute(url);
                } else {
                        vacate_form_track_left.setTag(1);
                        vacate_form_track_right.setTag(1);
                        new NetworkErrorDialog(AtyVacateTrack.this).show();
                        vacate_form_layout.setVisibility(View.GONE);
                        vacate_layout_v.setVisibility(View.GONE);
                        vacate_layout_d.setVisibility(View.GONE);
                        vacate_progressbar.setVisibility(View.GONE);
                }

        }

        /**
         * Sends a withdrawal for vacateCode with the given reason; the result is handled by
         * SubmitTask, and nothing is sent while offline.
         */
        private void submit(String cancelReason) {
                String strUid = app.getUserId();
                // As in initData, the two URL forms take their values in the same order here (form
                // code, empty value, uid, reason, empty value), with the IMEI added only to the
                // form without keyUrl.
                String url = keyUrl == null ? String.format(new ApiEndpoints().leaveCancelUrl,
                                URLEncoder.encode(AppUtil.encrypt(vacateCode)),
                                URLEncoder.encode(AppUtil.encrypt("")),
                                URLEncoder.encode(AppUtil.encrypt(strUid)),
                                URLEncoder.encode(AppUtil.encrypt(cancelReason)),
                                URLEncoder.encode(AppUtil.encrypt("")),
                                URLEncoder.encode(AppUtil.getEncryptedImei(this))) :
                                keyUrl.getGetUrl()
                                                + String.format(new ApiEndpoints().leaveCancelKeyUrl,
                                                                URLEncoder.encode(AppUtil.encryptWithKey(
                                                                                vacateCode, keyUrl.getKey())),
                                                                URLEncoder.encode(AppUtil.encryptWithKey("",
                                                                                keyUrl.getKey())),
                                                                URLEncoder.encode(AppUtil.encryptWithKey(strUid,
                                                                                keyUrl.getKey())),
                                                                URLEncoder.encode(AppUtil.encryptWithKey(
                                                                                cancelReason, keyUrl.getKey())),
                                                                URLEncoder.encode(AppUtil.encryptWithKey("",
                                                                                keyUrl.getKey())));
                if (getNetworkstate()) {
                        new SubmitTask().execute(url);
                } else {
                        new NetworkErrorDialog(AtyVacateTrack.this).show();
                }

        }

        /**
         * Rebuilds the sign-log area with one VacateTrackListItem per LeaveSignLog, in list order.
         */
        private void addList(final List<LeaveSignLog> list) {
                // Clearing first keeps a reload from stacking a second copy of the rows under the
                // first.
                vacate_form_layout.removeAllViews();
                String overLine = "";
                for (int i = 0; i < list.size(); i++) {
                        if ((i + 1) == list.size())
                                overLine = "";
                        VacateTrackListItem vacate = new VacateTrackListItem(
                                        AtyVacateTrack.this, list.get(i), overLine);
                        vacate_form_layout.addView(vacate);
                }

        }

        /**
         * Fetches and shows the tracking record on a background thread, guarded by a timeout timer
         * that cancels the task.
         */
        class LoadTrackTask extends
                        AsyncTask<String, Void, LeaveFormTrackingResult> {
                TrackTimeoutTimer timer;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        // 600 * 1000 ms is a 10-minute limit, ticking once per second (1000 ms)
                        // for the log.
                        timer = new TrackTimeoutTimer(600 * 1000, 1000);
                        timer.start();
                }

                /**
                 * A blank URL yields null, which onPostExecute shows as the server-error message.
                 */
                @Override
                protected LeaveFormTrackingResult doInBackground(String... params) {

                        LeaveFormTrackingResult leaveFormTracking = null;
                        String url = params[0];

                        if (!TextUtils.isEmpty(url)) {

                                ResultParser api = new ResultParser();
                                leaveFormTracking = api.getLeaveFormTracking(url);

                        }

                        return leaveFormTracking;
                }

                @Override
                protected void onPostExecute(LeaveFormTrackingResult result) {
                        super.onPostExecute(result);
                        // Stops the timer so its onFinish cannot cancel a task that has already
                        // delivered its result.
                        timer.cancel();
                        vacate_progressbar.setVisibility(View.GONE);
                        if (result != null) {
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                        vacate_show_result.setVisibility(View.GONE);
                                        vacate_form_layout.setVisibility(View.VISIBLE);
                                        vacate_layout_v.setVisibility(View.VISIBLE);
                                        vacate_layout_d.setVisibility(View.VISIBLE);

                                        vacate_code.setText(result.getFormCode());
                                        // Kept for submit; this is the only place in the normal
                                        // result path that sets the code to withdraw.
                                        vacateCode = result.getFormCode();

                                        // The status picks the cancel button state: the first
                                        // branch enables it (tag 1, theme colours), the second
                                        // disables it (tag 2, grey background, black text). A
                                        // status matching neither leaves the button as the
                                        // previous load set it.
                                        if (result.getFormStatus().equals("")) {
                                                vacate_form_cancel.setTag(1);
                                                vacate_form_cancel.setBackgroundColor(getResources()
                                                                .getColor(R.color.theme));
                                                vacate_form_cancel.setTextColor(getResources().getColor(demo.com.fsklibrary.R
                                                        .color.white));

                                                vacate_state.setTextColor(getResources().getColor(R.color.icon_base_3));
                                        } else if (result.getFormStatus().equals(
                                                        "")
                                                        || result.getFormStatus().equals("")) {
                                                vacate_form_cancel.setBackgroundColor(getResources()
                                                                .getColor(R.color.detail_bgColor));
                                                vacate_form_cancel.setTextColor(getResources().getColor(R
                                                                .color.black));
                                                vacate_form_cancel.setTag(2);
                                        }
                                        vacate_state.setText(result.getFormStatus());
                                        vacate_track_type.setText(result.getLeaveType());
                                        vacate_start_time.setText(result.getStartTime());
                                        vacate_end_time.setText(result.getEndTime());
                                        vacate_time.setText(result.getLeaveHours());
                                        vacate_reason.setText(result.getLeaveReason());

                                        // An empty log list skips addList, so rows drawn by an
                                        // earlier load stay in the layout.
                                        List<LeaveSignLog> list = result.getLeaveSignLogList();
                                        if (list.size() != 0)
                                                addList(list);

                                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                                        vacate_show_result.setVisibility(View.VISIBLE);
                                        vacate_show_result.setText(result.getMsg());

                                        vacate_layout_v.setVisibility(View.GONE);
                                        vacate_layout_d.setVisibility(View.GONE);
                                        vacate_form_layout.setVisibility(View.GONE);
                                } else if (TextUtils.equals(result.getIsOk(), "3")) {

                                        // Code "3" shows a toast and leaves the views as they
                                        // were.
                                        AppUtil.showToast(AtyVacateTrack.this, result.getMsg());
                                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                                        vacate_show_result.setVisibility(View.VISIBLE);
                                        vacate_show_result.setText(result.getMsg());
                                        vacate_layout_v.setVisibility(View.GONE);
                                        vacate_layout_d.setVisibility(View.GONE);
                                        vacate_form_layout.setVisibility(View.GONE);

                                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                                        // Re登录
                                        LogoutDialog logoutDaDialog2 = new LogoutDialog(AtyVacateTrack.this, result.getMsg());
                                        // Confirming the logout prompt finishes every activity the
                                        // App tracks; dismissing it leaves this screen open.
                                        logoutDaDialog2.setListener(new LogoutDialog.LogoutListener() {

                                                @Override
                                                public void onConfirm() {
                                                        app.finishAllActivities();

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                        });
                                        logoutDaDialog2.show();
                                }
                                // Done after every result code so the refresh buttons accept
                                // clicks again.
                                vacate_form_track_right.setTag(1);
                                vacate_form_track_left.setTag(1);
                        } else {
                                vacate_form_track_right.setTag(1);
                                vacate_form_track_left.setTag(1);

                                // A null result comes from a blank URL or from ResultParser
                                // returning nothing, and is shown as a server error in place of
                                // the form.
                                vacate_show_result.setVisibility(View.VISIBLE);
                                // 网络通信失败
                                vacate_show_result.setText(getString(R.string.server_error));

                                vacate_layout_v.setVisibility(View.GONE);
                                vacate_layout_d.setVisibility(View.GONE);
                                vacate_form_layout.setVisibility(View.GONE);
                        }

                }

                @Override
                protected void onCancelled() {
                        super.onCancelled();
                }

                /**
                 * Android calls this in place of onPostExecute once the timer has called
                 * cancel(false) and doInBackground returns, so a late response is still shown;
                 * codes "1", "2" and "3" and null are handled as in onPostExecute.
                 */
                protected void onCancelled(LeaveFormTrackingResult result) {
                        timer.cancel();
                        vacate_progressbar.setVisibility(View.GONE);
                        if (result != null) {
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                        vacate_show_result.setVisibility(View.GONE);
                                        vacate_form_layout.setVisibility(View.VISIBLE);
                                        vacate_layout_v.setVisibility(View.VISIBLE);
                                        vacate_layout_d.setVisibility(View.VISIBLE);

                                        vacate_code.setText(result.getFormCode());
                                        if (result.getFormStatus().equals("")) {
                                                vacate_form_cancel.setTag(1);
                                                vacate_form_cancel.setBackgroundColor(getResources()
                                                                .getColor(R.color.theme));
                                                vacate_form_cancel.setTextColor(getResources().getColor(demo.com.fsklibrary.R
                                                                .color.white));
                                                vacate_state.setTextColor(getResources().getColor(R.color.icon_base_3));
                                        } else if (result.getFormStatus().equals(
                                                        "")
                                                        || result.getFormStatus().equals("")) {
                                                vacate_form_cancel.setBackgroundColor(getResources()
                                                                .getColor(R.color.detail_bgColor));
                                                vacate_form_cancel.setTextColor(getResources().getColor(R
                                                                .color.black));
                                                vacate_form_cancel.setTag(2);
                                        }
                                        vacate_state.setText(result.getFormStatus());
                                        vacate_track_type.setText(result.getLeaveType());
                                        vacate_start_time.setText(result.getStartTime());
                                        vacate_end_time.setText(result.getEndTime());
                                        vacate_time.setText(result.getLeaveHours());
                                        vacate_reason.setText(result.getLeaveReason());

                                        List<LeaveSignLog> list = result.getLeaveSignLogList();
                                        if (list.size() != 0)
                                                addList(list);

                                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                                        vacate_show_result.setVisibility(View.VISIBLE);
                                        vacate_show_result.setText(result.getMsg());

                                        vacate_layout_v.setVisibility(View.GONE);
                                        vacate_layout_d.setVisibility(View.GONE);
                                        vacate_form_layout.setVisibility(View.GONE);
                                } else if (TextUtils.equals(result.getIsOk(), "3")) {

                                        AppUtil.showToast(AtyVacateTrack.this, result.getMsg());
                                }

                        } else {
                                vacate_show_result.setVisibility(View.VISIBLE);
                                // 网络通信失败
                                vacate_show_result.setText(getString(R.string.server_error));

                                vacate_layout_v.setVisibility(View.GONE);
                                vacate_layout_d.setVisibility(View.GONE);
                                vacate_form_layout.setVisibility(View.GONE);
                        }
                        // Reset after every outcome here too, although the timer's onFinish has
                        // already set both tags to 1.
                        vacate_form_track_right.setTag(1);
                        vacate_form_track_left.setTag(1);
                }

                /**
                 * Counts down the load timeout on the main thread; only its finish affects the
                 * task.
                 */
                class TrackTimeoutTimer extends CountDownTimer {

                        public TrackTimeoutTimer(long millisInFuture, long countDownInterval) {
                                super(millisInFuture, countDownInterval);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                                // Logs the whole seconds left, e.g. 599999 ms / 1000 = 599.
                                Logger2.log(getClass(), "left time : "
                                                + millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {
                                vacate_form_track_right.setTag(1);
                                vacate_form_track_left.setTag(1);
                                // cancel(false) does not interrupt the running request; it only
                                // makes Android deliver the result to onCancelled instead of
                                // onPostExecute.
                                LoadTrackTask.this.cancel(false);
                        }
                }

        }

        /**
         * Sends the withdrawal request, with the same 10-minute timeout scheme as LoadTrackTask.
         */
        class SubmitTask extends AsyncTask<String, Void, CommonResult> {
                SubmitTimeoutTimer timer;

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();
                        timer = new SubmitTimeoutTimer(600 * 1000, 1000);
                        timer.start();
                }

                @Override
                protected CommonResult doInBackground(String... params) {
                        String url = params[0];
                        CommonResult res = null;
                        if (!TextUtils.isEmpty(url)) {
                                ResultParser api = new ResultParser();
                                res = api.requestCommonResult(url);
                        }
                        return res;
                }

                @Override
                protected void onPostExecute(CommonResult result) {
                        super.onPostExecute(result);
                        timer.cancel();
                        // Code "1" reloads the record, "5" offers a logout, any other code toasts
                        // the server message, and null toasts the server-error text.
                        if (result != null) {
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                        // Clearing the start time makes the reload in initData
                                        // send an empty request date.
                                        vacate_start_time.setText("");
                                        initData();
                                        AppUtil.showToast(getApplicationContext(),
                                                        getString(R.string.vacate_type_success));
                                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                                        // Re登录
                                        LogoutDialog logoutDaDialog2 = new LogoutDialog(AtyVacateTrack.this, result.getMsg());
                                        logoutDaDialog2.setListener(new LogoutDialog.LogoutListener() {

                                                @Override
                                                public void onConfirm() {
                                                        app.finishAllActivities();

                                                }

                                                @Override
                                                public void onCancel() {

                                                }
                                        });
                                        logoutDaDialog2.show();
                                } else {
                                        AppUtil.showToast(getApplicationContext(), result.getMsg());
                                }
                        } else {
                                AppUtil.showToast(getApplicationContext(),
                                                getString(R.string.server_error));
                        }
                }

                @Override
                protected void onCancelled() {
                        super.onCancelled();
                }

                /**
                 * Runs instead of onPostExecute when the timer cancelled the task; a late response
                 * is still reported, with "1" reloading the record and any other code toasting its
                 * message.
                 */
                protected void onCancelled(CommonResult result) {
                        timer.cancel();
                        vacate_progressbar.setVisibility(View.GONE);
                        if (result != null) {
                                if (TextUtils.equals(result.getIsOk(), "1")) {
                                        vacate_start_time.setText("");
                                        initData();
                                        AppUtil.showToast(getApplicationContext(),
                                                        getString(R.string.vacate_type_success));
                                } else {
                                        AppUtil.showToast(getApplicationContext(), result.getMsg());
                                }
                        } else {
                                AppUtil.showToast(getApplicationContext(),
                                                getString(R.string.server_error));
                        }
                }

                /**
                 * Same countdown as the tracking timer; on finish it cancels only the submit task
                 * and leaves the refresh tags alone.
                 */
                class SubmitTimeoutTimer extends CountDownTimer {

                        public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                                super(millisInFuture, countDownInterval);
                        }

                        @Override
                        public void onTick(long millisUntilFinished) {
                                Logger2.log(getClass(), "left time : "
                                                + millisUntilFinished / 1000);
                        }

                        @Override
                        public void onFinish() {
                                SubmitTask.this.cancel(false);
                        }

                }

        }

        /**
         * Opens the reason dialog; a submitted reason goes straight to submit, and dismissing the
         * dialog does nothing.
         */
        private void cancel() {

                CancelTrackReasonDialog cancelTrackReasonDialog = new CancelTrackReasonDialog(
                                AtyVacateTrack.this);
                cancelTrackReasonDialog.setCallbacks(
                                new CancelTrackReasonDialog.ReasonCallback() {
                                        @Override
                                        public void onReasonSubmitted(String reason) {
                                                submit(reason);
                                        }
                                },
                                new CancelTrackReasonDialog.CancelCallback() {
                                        @Override
                                        public void onCancel() {

                                        }
                                });
                cancelTrackReasonDialog.show();

        }

        @Override
        public void onBackPressed() {
                super.onBackPressed();
                // Runs after the superclass has finished the activity, taking it off the App's
                // activity list that finishAllActivities works through.
                app.removeActivity(this);
        }

        @Override
        public void onClick(View v) {
                // Both shortcut views open the same action, and the two refresh buttons behave the
                // same.
                switch (v.getId()) {
                case R.id.img_suspend:
                        toClass();
                        break;
                case R.id.tv_name_suspend:
                        toClass();
                        break;
                case R.id.btn_back:
                        onBackPressed();
                        break;

                case R.id.vacate_form_track_left:

                        // Setting both tags to 2 before loading makes repeated taps on either
                        // refresh button no-ops until LoadTrackTask or the offline path resets
                        // them to 1.
                        if (vacate_form_track_left.getTag().equals(1)) {
                                strPage = "";
                                vacate_form_track_right.setTag(2);
                                vacate_form_track_left.setTag(2);
                                initData();

                        }
                        break;
                case R.id.vacate_form_track_right:

                        if (vacate_form_track_right.getTag().equals(1)) {
                                strPage = "";
                                vacate_form_track_left.setTag(2);
                                vacate_form_track_right.setTag(2);
                                initData();

                        }

                        break;
                case R.id.vacate_form_cancel:
                        // Tag 1 comes from the enabling branch of the status check in
                        // LoadTrackTask; with tag 2 the tap is ignored.
                        if (vacate_form_cancel.getTag().equals(1)) {
                                cancel();
                        }
                        break;
                default:
                        break;
                }

        }

        @SuppressLint("NewApi")
        private void toClass() {
                // Acts only after LoadTrackSuspend data arrived: isShow is set by LoadSuspendTask,
                // which also stores showType, bean and list.
                if (isShow) {
                        // The popup needs a non-empty list; its menu clicks have no handler, so it
                        // only displays the entries.
                        if (showType.equals("TabList")) {
                                if (list != null && list.size() > 0) {
                                        SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                                        menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {

                                                @Override
                                                public void onMenuClick(int position) {

                                                }

                                                @Override
                                                public List<SuspendMenuBean> getMenus() {
                                                        return list;
                                                }
                                        });
                                        // Anchors the popup under whichever shortcut view
                                        // LoadSuspendTask made visible, the icon taking precedence
                                        // over the text.
                                        if (img_suspend.getVisibility() == View.VISIBLE) {
                                                menuPopup.showAsDropDown(
                                                                findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
                                        } else {
                                                if (tv_name_suspend.getVisibility() == View.VISIBLE) {
                                                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
                                                }

                                        }
                                }
                        } else if (showType.equals("ToInfo")) {
                                // The link type picks the target: one branch opens AtyWebView with
                                // the bean's name and link URL, the other opens the class named in
                                // the bean with its menu ID, in both cases with flag 1 in the
                                // passed GridViewItemInfo.
                                if (bean.getLinkType().equals("")) {
                                        Intent intent = new Intent(this, AtyWebView.class);
                                        GridViewItemInfo item = new GridViewItemInfo();
                                        item.setFlag(1);
                                        item.setMenuName(bean.getName());
                                        item.setWebURL(bean.getLinkUrl());
                                        intent.putExtra("itemInfo", item);
                                        startActivity(intent);
                                } else if (bean.getLinkType().equals("")) {
                                        // Without a class name, no screen is opened.
                                        if (bean.getAndroidClassName() != null) {
                                                Intent intent2 = new Intent(this, bean.getAndroidClassName());
                                                GridViewItemInfo item = new GridViewItemInfo();
                                                item.setFlag(1);
                                                item.setMenuID(bean.getMenuId());
                                                intent2.putExtra("itemInfo", item);
                                                startActivity(intent2);
                                        }
                                }

                        }

                }

        }

        /**
         * Builds the shortcut-menu URL for this screen's menu and starts LoadSuspendTask, or shows
         * the offline dialog.
         */
        private void initDataMore() {
                try {
                        String strUrl = new ApiEndpoints().suspendMenuUrl;
                        // The menu ID is encoded with ParamEncoder and then URL-encoded, and goes
                        // last in the format after the IMEI, app version and user ID.
                        String menuId = URLEncoder.encode(ParamEncoder.encode(itemInfo
                                        .getMenuID()));
                        App.getInstance();
                        strUrl = String.format(strUrl,
                                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyVacateTrack.this)),
                                        URLEncoder.encode(AppUtil
                                                        .getEncryptedAppVersionNumber(AtyVacateTrack.this)),
                                        URLEncoder.encode(AppUtil.encrypt(App.getUid())), menuId);
                        if (getNetworkstate()) {
                                new LoadSuspendTask().execute(strUrl);
                        } else {
                                new NetworkErrorDialog(AtyVacateTrack.this).show();
                        }
                } catch (Exception e) {
                        // Any failure while building the URL, such as a missing itemInfo, is only
                        // logged; no shortcut is then shown and toClass stays inactive.
                        e.printStackTrace();
                }

        }

        /**
         * Loads the shortcut config and, on success, shows the icon or name and stores what
         * toClass needs.
         */
        class LoadSuspendTask extends AsyncTask<String, Integer, SuspendBean> {

                @Override
                protected void onPreExecute() {
                        super.onPreExecute();

                }

                @Override
                protected SuspendBean doInBackground(String... params) {
                        SuspendBean suspendBean = null;
                        String strXMLKey = params[0];
                        if (!TextUtils.isEmpty(strXMLKey)) {
                                ResultParser xmlService = new ResultParser();
                                suspendBean = xmlService.parseMoreList3(strXMLKey);
                        }
                        return suspendBean;
                }

                @Override
                protected void onPostExecute(SuspendBean result) {
                        super.onPostExecute(result);

                        // A null result leaves isShow false and the shortcut views hidden.
                        if (result == null) {
                                return;
                        }
                        // Only code "1" replaces bean; the views are changed only when the show
                        // flag in the response also passes.
                        if (TextUtils.equals(result.getIsOk(), "1")) {
                                bean = result;
                                if (result.getIsShow().equals("")) {
                                        showType = result.getShowType();
                                        isShow = true;

                                        // With no icon the name text is shown, if there is one;
                                        // otherwise the icon is loaded with options. Either view
                                        // gets a 25 px right margin, as LayoutParams margins are
                                        // in pixels.
                                        if (TextUtils.isEmpty(result.getIconName())) {
                                                if (!TextUtils.isEmpty(result.getName())) {
                                                        tv_name_suspend.setVisibility(View.VISIBLE);
                                                        tv_name_suspend.setText(result.getName());
                                                        ((RelativeLayout.LayoutParams) tv_name_suspend
                                                                        .getLayoutParams()).rightMargin = 25;
                                                }
                                        } else {
                                                img_suspend.setVisibility(View.VISIBLE);
                                                ImageLoader.getInstance().displayImage(
                                                                result.getIconName(), img_suspend, options);
                                                ((RelativeLayout.LayoutParams) img_suspend
                                                                .getLayoutParams()).rightMargin = 25;
                                        }
                                        // An empty or missing list keeps any earlier list, so
                                        // toClass's popup check falls back to it.
                                        if ((result.getList() != null) && (result.getList().size() > 0)) {
                                                list = result.getList();
                                        }
                                }

                        }
                }

                @Override
                protected void onCancelled() {
                        super.onCancelled();
                }

                /**
                 * Empty, so a response arriving after cancellation is dropped.
                 */
                protected void onCancelled(SuspendBean result) {
                }

        }
}
