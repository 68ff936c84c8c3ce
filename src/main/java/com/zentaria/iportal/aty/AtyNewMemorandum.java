/*
 * Runs a screen for creating, editing or deleting one schedule memo, with an optional local alarm
 * ten minutes before its start time. The intent extras "memoId", "start_time" and "end_time" set
 * the mode: a non-empty memoId switches to edit mode and starts MemoDetailTask, which fills the
 * fields from the server. Saving and deleting build a request URL and run MemoOperateTask. On
 * success, MemoOperateTask sets or cancels an alarm whose request code is the hash of start_time,
 * records that code in a comma-joined preference list, and finishes with a refresh result. Both
 * tasks share one progress dialog, reach the activity through a weak reference, and are cancelled
 * in onDestroy.
 */
package com.zentaria.iportal.aty;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.MyCalendarNoteResult;
import com.zentaria.iportal.service.CalendarAlarmReceiver;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NiceSwitchButton;
import com.zentaria.iportal.view.NoteBookEditText;
import com.zentaria.iportalandroidspeed.R;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 增加日程备忘录界面
 * <p/>
 * memoOperate 272新建；68修改；17删除
 */
public class AtyNewMemorandum extends AtyBase {

    /**
     * The operate code picks both the URL built in judgeOperate and the result key that
     * MemoOperateTask.sendRequest parses.
     */
    private static final int MEMO_CREATE = 272;     // 创建
    private static final int MEMO_UPDATE = 68;      // 更新
    private static final int MEMO_DELETE = 17;      // 删除

    /**
     * Set to this activity in initView, and used for system services, the progress dialog and
     * alarm intents.
     */
    private Context context;

    private Button btn_back;
    private ImageView iv_save, iv_remove;
    private NoteBookEditText et_memo_input;
    private TextView title, tv_memo_time;

    private LinearLayout ll_container_save;
    private LinearLayout ll_container_remove;
    private LinearLayout main;

    private NiceSwitchButton switcher;
    private AlarmManager alarmManager;

    /**
     * Never null after initData; an empty value means a new memo, and any other value puts the
     * screen into edit mode.
     */
    private String memoId;
    /**
     * Comes from the intent and is replaced by the server's BeginDate in edit mode; setAlarmClock
     * parses it as "yyyy-MM-dd HH:mm", and its String hash is the alarm request code.
     */
    private String start_time;          // 开始时间
    private String end_time;            // 结束时间

    /**
     * Stays true unless initData finds a memoId; judgeOperate reads it to choose between the
     * create and update URLs.
     */
    private boolean isCreate = true;
    private int memoOperate = MEMO_CREATE;

    /**
     * Shared by both tasks; null means no dialog is showing, so showDialog never stacks a second
     * dialog over the first.
     */
    private ProgressDialog pDialog;

    /**
     * Kept so that a running request can be cancelled before a new one starts, and again in
     * onDestroy.
     */
    private MemoOperateTask memoOperateTask;
    private MemoDetailTask getMemoTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_new_memorandum);

        // initView must run first, because initData writes to tv_memo_time and
        // ll_container_remove, which initView looks up.
        initView();
        initData();
    }

    private void initView() {
        context = this;
        alarmManager = (AlarmManager) getSystemService(ALARM_SERVICE);
        switcher = (NiceSwitchButton) findViewById(R.id.switcher);
        // The listener does nothing; the switch state is read only when saving, through getStatus.
        switcher.setOnSwitchListener(new NiceSwitchButton.SwitchListener() {
            @Override
            public void onSwitchChanged(int status) {
            }
        });

        // The title id is taken from the skin library's R class, not from the app's R.
        title = (TextView) findViewById(skin.support.R.id.title);
        btn_back = (Button) findViewById(R.id.btn_back);
        iv_save = (ImageView) findViewById(R.id.iv_save);
        iv_remove = (ImageView) findViewById(R.id.iv_remove);

        et_memo_input = (NoteBookEditText) findViewById(R.id.et_memo_input);
        tv_memo_time = (TextView) findViewById(R.id.tv_memo_time);

        ll_container_save = (LinearLayout) findViewById(R.id.ll_container_save);
        ll_container_remove = (LinearLayout) findViewById(R.id.ll_container_remove);
        main = (LinearLayout) findViewById(R.id.main);

        title.setText("新建备忘录");
        btn_back.setOnClickListener(this);
        iv_save.setOnClickListener(this);
        iv_remove.setOnClickListener(this);
        tv_memo_time.setOnClickListener(this);
        et_memo_input.setOnClickListener(this);
    }


    private void initData() {
        Intent intent = this.getIntent();
        // Null becomes "", so the isEmpty test below and ParamEncoder always get a string.
        memoId = intent.getStringExtra("memoId") == null ? "" : intent.getStringExtra("memoId");
        start_time = intent.getStringExtra("start_time");
        end_time = intent.getStringExtra("end_time");

        String url = null;
        // If formatting throws, the trace is printed and url stays null.
        try {
            url = String.format(
                    new UrlConfig().memoDetailUrl,
                    URLEncoder.encode(ParamEncoder.encode(memoId)),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Edit mode shows the remove button and loads the stored memo; the detail URL is used only
        // on this branch.
        if (!TextUtils.isEmpty(memoId)) {
            isCreate = false;
            ll_container_remove.setVisibility(View.VISIBLE);

            // 从服务端查询备忘录
            closeGetMemoTask();
            getMemoTask = new MemoDetailTask(this);
            getMemoTask.execute(url);
        } else {
            // A new memo's time label starts as end_time; popTimeSelector later keeps its first
            // ten characters as the date part.
            tv_memo_time.setText(end_time);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.iv_save:
                judgeOperate();
                break;
            case R.id.iv_remove:
                deleteMemo();
                break;
            case R.id.tv_memo_time:
                popTimeSelector();
                break;
            case R.id.et_memo_input:
                // Tapping the text shows the cursor and gives focus.
                et_memo_input.setCursorVisible(true);
                et_memo_input.requestFocus();
                break;
        }
    }

    private void popTimeSelector() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the soft keyboard so it does not cover the picker.
        imm.hideSoftInputFromWindow(et_memo_input.getWindowToken(), 0);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2118, 12, 31);
        //时间选择器，只选时、分
        com.bigkoo.pickerview.view.TimePickerView pvTime = new com.bigkoo.pickerview.builder.TimePickerBuilder(context, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                Logger2.log("Kerrow", date.toString());
                // Keeps the label's date part and replaces only the time. For example, "yyyy-MM-dd
                // 09:00" with 14:30 picked becomes "yyyy-MM-dd 14:30". A label shorter than ten
                // characters throws StringIndexOutOfBoundsException.
                StringBuilder builder = new StringBuilder(tv_memo_time.getText().toString().substring(0, 10))
                        .append(" ").append(DateUtils.formatDate(date, "HH:mm"));
                tv_memo_time.setText(builder.toString());
            }
        }).a(new boolean[]{false, false, false, true, true, false})
                .a(Calendar.getInstance(), endDate)
                .c(true)
                .a();
        pvTime.a(Calendar.getInstance());
        pvTime.b(true);
        pvTime.d();
    }

    /**
     * Sends the delete request straight away, without asking to confirm.
     */
    private void deleteMemo() {
        String url = null;
        try {
            url = String.format(
                    new UrlConfig().memoDeleteUrl,
                    URLEncoder.encode(ParamEncoder.encode(String.valueOf(memoId))),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Cancels any pending or running save or delete task, so only the newest request reaches
        // applyResult.
        closeMemoOperateTask();

        // Without a network nothing is sent and no message is shown.
        if (NetworkUtils.isNetworkAvailable(this)) {
            memoOperateTask = new MemoOperateTask(this, MEMO_DELETE, 0);
            memoOperateTask.execute(url);
        }
    }

    private void judgeOperate() {
        String url = null;
        String content = et_memo_input.getText().toString();
        // Empty content makes save do nothing, with no message.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        if (isCreate) {
            memoOperate = MEMO_CREATE;
            try {
                // Create and update use the same parameter order: uid, memoId, start_time, the
                // time label's text, the content, the switch status and the user id.
                url = String.format(
                        new UrlConfig().memoCreateUrl,
                        URLEncoder.encode(ParamEncoder.encode(App.getUid())),
                        URLEncoder.encode(ParamEncoder.encode(memoId)),
                        URLEncoder.encode(ParamEncoder.encode(start_time)),
                        URLEncoder.encode(ParamEncoder.encode(tv_memo_time.getText().toString())),
                        URLEncoder.encode(ParamEncoder.encode(et_memo_input.getText().toString())),
                        String.valueOf(switcher.getStatus()),
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // The toast only warns; the update request is still built and sent with whatever
            // start_time and end_time hold.
            if (!TextUtils.isEmpty(memoId) && (start_time == null || end_time == null)) {
                Toast.makeText(this, "获取已有备忘录详情失败", Toast.LENGTH_SHORT).show();
            }

            memoOperate = MEMO_UPDATE;
            try {
                url = String.format(
                        new UrlConfig().memoUpdateUrl,
                        URLEncoder.encode(ParamEncoder.encode(App.getUid())),
                        URLEncoder.encode(ParamEncoder.encode(memoId)),
                        URLEncoder.encode(ParamEncoder.encode(start_time)),
                        URLEncoder.encode(ParamEncoder.encode(tv_memo_time.getText().toString())),
                        URLEncoder.encode(ParamEncoder.encode(et_memo_input.getText().toString())),
                        String.valueOf(switcher.getStatus()),
                        URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        closeMemoOperateTask();

        if (NetworkUtils.isNetworkAvailable(this)) {
            // The switch status is captured at save time, so the alarm decision in applyResult
            // follows the state when the user tapped save.
            memoOperateTask = new MemoOperateTask(this, memoOperate, switcher.getStatus());
            memoOperateTask.execute(url);
        }
    }

    /**
     * 取消日程提醒闹钟
     *
     * @param requestCode 闹钟requestCode
     */
    private void cancelAlarm(int requestCode) {
        String alarmList = AppPrefs.alarmList(context);
        // The list is comma-joined; it is padded with commas so only whole entries match, and each
        // match is dropped with one separator. Example: "5,7,9" cancelling 7 gives
        // "5,9". A code not in the list returns early and no system alarm is cancelled.
        String padded = "," + alarmList + ",";
        String entry = "," + requestCode + ",";
        if (!padded.contains(entry)) {
            return;
        }
        while (padded.contains(entry)) {
            padded = padded.replace(entry, ",");
        }
        // Strips the padding commas; if every entry was removed, padded is just ",", which becomes
        // "". For example, "7" cancelling 7 goes ",7," → "," → "".
        AppPrefs.setAlarmList(context, padded.length() > 1 ? padded.substring(1, padded.length() - 1) : "");
        Intent broadIntent = new Intent(context, CalendarAlarmReceiver.class);
        // FLAG_NO_CREATE returns null when no matching broadcast exists, so no new one is created
        // just to be cancelled. Matching uses the request code and the receiver component, not the
        // "content" extra.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, broadIntent, PendingIntent.FLAG_NO_CREATE);
        if (alarmManager != null && pendingIntent != null) {
            alarmManager.cancel(pendingIntent);
        }
    }

    /**
     * 设置开始前10分钟闹钟提醒
     *
     * @param alarm_id 闹钟ID
     */
    private void setAlarmClock(int alarm_id) {
        // The alarm fires ten minutes before the start. For example, a start at 09:30 rings at
        // 09:20.
        Calendar alarmTime = DateUtils.parseCalendar(start_time, "yyyy-MM-dd HH:mm");
        alarmTime.add(Calendar.MINUTE, -10);
        Logger2.log("Kerrow", alarmTime.getTime().toLocaleString());
        // An alarm time already past is neither scheduled nor recorded in the list.
        if (alarmTime.getTimeInMillis() >= Calendar.getInstance().getTimeInMillis()) {
            Intent intent = new Intent(context, CalendarAlarmReceiver.class);
            intent.putExtra("content", et_memo_input.getText().toString());
            // FLAG_UPDATE_CURRENT reuses an existing broadcast with the same code and replaces its
            // extras, so saving again with the same start time updates the reminder text.
            PendingIntent pendingIntent = PendingIntent.getBroadcast(context, alarm_id, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            // setExactAndAllowWhileIdle is used from API 23, setExact from API 19 to 22, and plain
            // set below 19.
            if (Build.VERSION.SDK_INT >= 23) {
                //设置在低功耗模式下也可以运行闹钟
                alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
            } else if (Build.VERSION.SDK_INT >= 19) {
                if (alarmManager != null)
                    alarmManager.setExact(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
            } else {
                if (alarmManager != null)
                    alarmManager.set(AlarmManager.RTC_WAKEUP, alarmTime.getTimeInMillis(), pendingIntent);
            }
            // The code is appended even if it is already listed; cancelAlarm's loop removes every
            // copy.
            String alarmList = AppPrefs.alarmList(context);
            if ("".equals(alarmList)) {
                AppPrefs.setAlarmList(context, "" + alarm_id);
            } else {
                AppPrefs.setAlarmList(context, alarmList + "," + alarm_id);
            }
        }
    }

    /**
     * Only a pending or running task is cancelled and dropped; a finished task stays referenced
     * until it is replaced.
     */
    private void closeGetMemoTask() {
        if (getMemoTask != null
                && (getMemoTask.getStatus().equals(AsyncTask.Status.PENDING) || getMemoTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            getMemoTask.cancel(true);
            getMemoTask = null;
        }
    }

    private void closeMemoOperateTask() {
        if (memoOperateTask != null
                && (memoOperateTask.getStatus().equals(AsyncTask.Status.PENDING) || memoOperateTask.getStatus().equals(AsyncTask.Status.RUNNING))) {
            memoOperateTask.cancel(true);
            memoOperateTask = null;
        }
    }

    @TargetApi(11)
    private void showDialog() {
        // A dialog is created only when none is showing; closeDialog clears the field so the next
        // task builds a fresh one.
        if (pDialog == null) {
            if (Build.VERSION.SDK_INT >= 11) {
                pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            } else {
                pDialog = new ProgressDialog(context);
            }
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
        }
    }

    private void closeDialog() {
        if (pDialog != null) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A cancelled AsyncTask does not run onPostExecute, so neither task's result touches this
        // activity after it is destroyed.
        closeGetMemoTask();
        closeMemoOperateTask();
    }

    /**
     * Sends a create, update or delete request; on success sets or cancels the memo's alarm by
     * the reminder switch (a delete cancels it) and closes the screen.
     */
    static class MemoOperateTask extends AsyncTask<String, Void, CommonResult> {

        /**
         * The weak reference keeps the task from holding the activity in memory while the request
         * runs.
         */
        private WeakReference<Activity> activityRef;
        private int operateType;
        private int switchStatus;
        /**
         * Filled in applyResult from activityRef.
         */
        private AtyNewMemorandum memorandum;

        public MemoOperateTask(Activity activity, int operateType, int switchStatus) {
            this.activityRef = new WeakReference<>(activity);
            this.operateType = operateType;
            this.switchStatus = switchStatus;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((AtyNewMemorandum) activityRef.get()).showDialog();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return sendRequest(params);
        }

        protected CommonResult sendRequest(String... params) {
            CommonResult operateResult;
            // A delete is read under "DeleteMemoInfoResult"; create and update share
            // "SetMemoInfoResult". Any other code returns null, which applyResult reports as a
            // server error.
            if (MEMO_DELETE == operateType) {
                operateResult = new ResultParser().getCommonResult(params[0], "DeleteMemoInfoResult");
            } else if (MEMO_CREATE == operateType) {
                operateResult = new ResultParser().getCommonResult(params[0], "SetMemoInfoResult");
            } else if (MEMO_UPDATE == operateType) {
                operateResult = new ResultParser().getCommonResult(params[0], "SetMemoInfoResult");
            } else {
                return null;
            }

            return operateResult;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            applyResult(result);
        }

        protected void applyResult(CommonResult result) {
            memorandum = (AtyNewMemorandum) activityRef.get();
            memorandum.closeDialog();
            if (result != null) {
                // An IsOk of "1" means the server accepted the operation; any other value keeps
                // the screen open and shows the server's message.
                if ("1".equals(result.getIsOk())) {
                    // One alarm per start time: a new memo's id is not known before the server keeps it.
                    if (switchStatus == NiceSwitchButton.STATE_OPEN) {
                        memorandum.setAlarmClock(String.valueOf(memorandum.start_time).hashCode());
                    } else {
                        memorandum.cancelAlarm(String.valueOf(memorandum.start_time).hashCode());
                    }
                    // The "refresh" extra with RESULT_OK tells the calling screen to reload its
                    // data.
                    memorandum.setResult(RESULT_OK, new Intent().putExtra("refresh", "refresh"));
                    memorandum.finish();
                } else {
                    Toast.makeText(memorandum, result.getMsg(), Toast.LENGTH_SHORT).show();
                }

            } else {
                Toast.makeText(memorandum, memorandum.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Runs only in edit mode: it fetches the stored memo and copies its times, reminder flag and
     * content into the screen.
     */
    static class MemoDetailTask extends AsyncTask<String, Void, MyCalendarNoteResult.MyCalendarNoteDetail> {

        private WeakReference<Activity> activityRef;

        public MemoDetailTask(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((AtyNewMemorandum) activityRef.get()).showDialog();
        }

        @Override
        protected MyCalendarNoteResult.MyCalendarNoteDetail doInBackground(String... params) {
            return fetchDetail(params);
        }

        protected MyCalendarNoteResult.MyCalendarNoteDetail fetchDetail(final String... params) {
            MyCalendarNoteResult.MyCalendarNoteDetail result = null;
            // The raw response string is parsed here in the background; a null response makes
            // parseDetail return null, and applyDetail then only closes the dialog.
            String responseMsg = new ResultParser().requestServer(params[0]);
            result = parseDetail(responseMsg);

            return result;
        }

        @Override
        protected void onPostExecute(MyCalendarNoteResult.MyCalendarNoteDetail result) {
            applyDetail(result);
        }

        protected void applyDetail(MyCalendarNoteResult.MyCalendarNoteDetail result) {
            AtyNewMemorandum memorandum = (AtyNewMemorandum) activityRef.get();
            memorandum.closeDialog();
            if (result != null) {
                if ("1".equals(result.getIsOk())) {
                    // The server's times replace the intent's values, so a later update and its
                    // alarm use the stored start time.
                    memorandum.start_time = result.getStartTime();
                    memorandum.end_time = result.getEndTime();

                    // BellTypeFlag is parsed as an int, so a non-numeric flag throws
                    // NumberFormatException.
                    memorandum.switcher.setStatus(Integer.parseInt(result.getBellTypeFlag()));
                    // The label shows the end time, as it does for a new memo.
                    memorandum.tv_memo_time.setText(result.getEndTime());
                    memorandum.et_memo_input.setText(result.getContent());
                } else {
                    Toast.makeText(memorandum, result.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
        }

        /**
         * Returns null for a null response, for malformed JSON, or when "GetMemoDetailInfoResult"
         * or any field read below is missing. Otherwise it returns a note with IsOK set, plus
         * either the memo fields (when IsOK is "1") or the server's Msg.
         */
        private MyCalendarNoteResult.MyCalendarNoteDetail parseDetail(String jsonStr) {
            MyCalendarNoteResult.MyCalendarNoteDetail note = null;
            if (jsonStr != null) {
                note = new MyCalendarNoteResult.MyCalendarNoteDetail();
                try {
                    JSONObject jsonObject = new JSONObject(jsonStr);
                    JSONObject object = jsonObject.getJSONObject("GetMemoDetailInfoResult");
                    note.setIsOk(object.getString("IsOK"));
                    if ("1".equals(note.getIsOk())) {
                        note.setMemoId(object.getString("MemoId"));
                        note.setBellTypeFlag(object.getString("BellTypeFlag"));
                        note.setTime(object.getString("CreateTime"));
                        note.setStartTime(object.getString("BeginDate"));
                        note.setEndTime(object.getString("EndDate"));
                        note.setContent(object.getString("MemoContent"));
                    } else {
                        note.setMsg(object.getString("Msg"));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }

            return note;
        }
    }

}
