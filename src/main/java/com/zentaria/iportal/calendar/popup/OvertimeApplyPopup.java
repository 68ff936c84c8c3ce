/*
 * Shows a popup form for applying for overtime, filled from two server lookups and sent as one
 * encrypted GET request. The caller builds the popup, then calls setDataSource, which inflates the
 * layout, starts the employee-info request and sizes the window; setDataSource must run before
 * showAtLocation, since the content view only exists after it. EmpInfoTask fills the employee
 * fields and then starts WorkTypeTask for the default date, and each later date pick starts
 * another WorkTypeTask. On submit the form is checked, then sent at once or after a password or
 * face check whose callback sets extraInfo and extraDetail and calls submitApplyRequest. Every URL
 * is built in one of two modes chosen by keyUrl, and the two task results are kept in fields that
 * the submit step reads.
 */
package com.zentaria.iportal.calendar.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyCheckFaceLiving;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportal.bean.OverTimeWorkTypeInfo;
import com.zentaria.iportal.bean.OvertimeEmpBaseInfo;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.TimeWheelDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;

/**
 * Besides the popup's own view, focus and dismiss listeners, the class receives the face-check and
 * password-check results, because initView2 stores this instance in static listener fields of both
 * activities.
 */
public class OvertimeApplyPopup extends PopupWindow implements View.OnClickListener, View.OnFocusChangeListener,
        PopupWindow.OnDismissListener, AtyCheckFaceLiving.FaceResultListener, SalaryPwdLoginActivity.CalendarListener {
    private static final int OVERTIME_TYPE = 1;
    //弹框面板
    private View contentView;
    /**
     * Host activity, used to inflate the layout, show dialogs and toasts, start the verification
     * activities and dim its own window.
     */
    private Activity activity;
    //EditText  加班时长
    private EditText et_apply_vacation_working_07;
    /**
     * The last of the two edit texts to gain focus, set in onFocusChange; it stays null until one
     * of them is focused and is focused again when the keyboard appears.
     */
    private EditText focusEditText;
    /**
     * Remark text; validateAndSubmit rejects an empty value, and it is sent untrimmed as the
     * fourth encrypted parameter.
     */
    private EditText et_apply_vacation_working_08;
    //加班开始时间
    private TextView tv_apply_vacation_working_01;
    //结束时间
    private TextView tv_apply_vacation_working_02;

    //工号 姓名 时间据 时间类型 日种类型 加班类型 工资类型 岗位级别 加班机构 根据日期获取
    private TextView empNoTv, empNameTv, dateTv, timeTypeTv, dayTypeTv, otTypeTv, salTypeTv, postLevelTv, deptTv,
            workedHourTv, daysUpperTv,monsUpperTv;
    //上班时间 休息时间 签到时间 签退时间 签到 签退可能变休息 休息可能变签到
    //加班时长上限汇总 按日统计上限 按月统计上限
    //加班时长上限日历
    private TextView timePeriodTv, workTypeTv, breakTypeTv, addHourTv, signInTimeTv, signOutTimeTv;
    /**
     * Row holding the start and end time pickers; hidden by loadEmpBaseInfo and shown again only
     * in market mode when keyUrl.getTimeShow() is empty.
     */
    private LinearLayout other_time;
    /**
     * Visible only while the soft keyboard is shown, toggled by the KeyboardHeightWatcher
     * callbacks.
     */
    private TextView tv_s;
    //项目案 不是项目案
    private ImageView iv_my_commute_query_01;
    //提交按钮 隐藏键盘上面的字
    private Button btn_submit;

    //数据
    private ResultParser apiClient = new ResultParser();
    /**
     * Written on the background thread of EmpInfoTask; stays null until that request returns, and
     * submitApplyRequest refuses to build a URL while it is null.
     */
    private OvertimeEmpBaseInfo empBaseInfo = null;
    /**
     * Holds whatever the latest work-type request returned, whether its isOk is "0", "1" or "2";
     * submitApplyRequest checks only that it is not null.
     */
    private OverTimeWorkTypeInfo workTypeInfo = null;

    //API Url
    private String workTypeUrl = "";
    /**
     * Reference to the employee-info request; it is started once per setDataSource call.
     */
    private EmpInfoTask empInfoTask = null;
    /**
     * Kept so showDatePicker can cancel a lookup still running for an earlier date; a cancelled
     * AsyncTask does not run onPostExecute, so it will not fill the fields.
     */
    private WorkTypeTask workTypeTask = null;
    //时间
    private Calendar calendar = Calendar.getInstance();
    /**
     * Read from AppPrefs in loadEmpBaseInfo, then encrypted into every request URL.
     */
    private String empId = "";
    /**
     * Copied from the data source; EmpInfoTask shows it in the date field and uses it for the
     * first work-type lookup.
     */
    private String defaultDate;
    /**
     * Verification result data
     */
    private String extraInfo = "";
    /**
     * Null until validateAndSubmit or a verification callback sets it; like extraInfo, only the
     * default-mode URL carries it.
     */
    private String extraDetail;
    private ImageView img_popup_close;
    private LinearLayout ly_scroll;
    /**
     * Screen density, read once so setupWindow can subtract one density unit from the width.
     */
    private float density;
    //键盘弹出时 ScrollView 滚动到底部
    private ScrollView scrollView_overtime;
    /**
     * When this is null or its apiMarket is empty, requests use the fixed UrlConfig or
     * ApiEndpoints formats plus an encrypted device id. Otherwise they are keyUrl.getGetUrl()
     * followed by a market format, with each value encrypted under keyUrl.getKey().
     */
    private KeyUrl keyUrl;
    /**
     * Only getDefaultDate is read here, and only inside setDataSource.
     */
    private OvertimeDataSource dataSource;
    /**
     * Chooses the submit path after validation: "0" submits directly, "1" or "-1" asks for a
     * password, and "2" or "3" asks for a face check. Any other value passes validation and then
     * does nothing.
     */
    private String applyType;

    /**
     * Only stores its arguments; no view exists until setDataSource is called with a non-null
     * source.
     */
    public OvertimeApplyPopup(Activity context, KeyUrl keyUrl, String applyType) {
        super(context);
        this.activity = context;
        this.keyUrl = keyUrl;
        this.applyType = applyType;
        density = context.getResources().getDisplayMetrics().density;
    }

    /**
     * A null source leaves the popup with no content view. Each non-null call inflates a fresh
     * layout and starts a new employee lookup.
     */
    public void setDataSource(OvertimeDataSource dataSource) {
        this.dataSource = dataSource;
        if (this.dataSource != null) {
            defaultDate = dataSource.getDefaultDate();
            // The order matters: loadEmpBaseInfo and setupWindow both touch views that initView2
            // creates.
            initView2(activity);
            loadEmpBaseInfo();
            setupWindow();
        }
    }

    @SuppressLint("InflateParams")
    private void initView2(Activity context) {
        // Inflated with no parent because the view becomes the popup's content through
        // setContentView at the end of this method.
        contentView = context.getLayoutInflater()
                .inflate(R.layout.aty_calendar_overtime_popupwindow, null);
        img_popup_close = (ImageView) contentView.findViewById(R.id.img_popup_close);
        ly_scroll = (LinearLayout) contentView.findViewById(R.id.ly_scroll);
        empNoTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_01);
        empNameTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_02);
        dateTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_03);
        timeTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_04);
        dayTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_05);
        otTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_06);
        salTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_07);
        postLevelTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_08);
        deptTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_09);
        workTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_10);
        iv_my_commute_query_01 = (ImageView) contentView.findViewById(R.id.iv_apply_overtime_working_11);

        timePeriodTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_13);
        breakTypeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_14);
        addHourTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_15);
        signInTimeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_16);
        signOutTimeTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_17);
        workedHourTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_18);
        daysUpperTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_19);
        monsUpperTv = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_20);
        et_apply_vacation_working_07 = (EditText) contentView.findViewById(R.id.et_apply_overtime_working_21);
        et_apply_vacation_working_08 = (EditText) contentView.findViewById(R.id.et_apply_overtime_working_22);
        tv_apply_vacation_working_01 = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_time1);
        tv_apply_vacation_working_02 = (TextView) contentView.findViewById(R.id.tv_apply_overtime_working_time2);
        other_time = (LinearLayout) contentView.findViewById(R.id.ly_other_time);
        tv_s = (TextView) contentView.findViewById(R.id.tv_s);
        btn_submit = (Button) contentView.findViewById(R.id.btn_submit);
        scrollView_overtime = (ScrollView) contentView.findViewById(R.id.scrollView_overtime);
        // Every click goes to onClick, which switches on the view id.
        btn_submit.setOnClickListener(this);
        dateTv.setOnClickListener(this);
        tv_apply_vacation_working_01.setOnClickListener(this);
        tv_apply_vacation_working_02.setOnClickListener(this);
        img_popup_close.setOnClickListener(this);
        // When the keyboard opens, the form scrolls to the bottom so the inputs stay visible, and
        // the last focused edit text takes focus back.
        new KeyboardHeightWatcher(activity).setListener(new KeyboardHeightWatcher.KeyboardListener() {
            @Override
            public void onKeyboardShown(int height) {
                tv_s.setVisibility(View.VISIBLE);
                scrollView_overtime.fullScroll(ScrollView.FOCUS_DOWN);
                // focusEditText is still null if neither edit text has been focused yet, so no
                // focus is requested then.
                if (focusEditText != null) {
                    focusEditText.setFocusable(true);
                    focusEditText.setFocusableInTouchMode(true);
                    focusEditText.requestFocus();
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                tv_s.setVisibility(View.GONE);
            }
        });
        // Static fields hold only one listener each, so the popup created most recently receives
        // both verification results.
        SalaryPwdLoginActivity.calendarListener = this;
        AtyCheckFaceLiving.faceListener = this;
        et_apply_vacation_working_07.setOnFocusChangeListener(this);
        et_apply_vacation_working_08.setOnFocusChangeListener(this);
        setContentView(contentView);

    }


    /**
     * Get EditText focus change
     *
     * @param v
     * @param hasFocus
     */

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Only gaining focus is recorded; losing focus keeps the previous value, so the keyboard
        // callback restores the last field used.
        if (hasFocus) {
            switch (v.getId()) {
                case R.id.et_apply_overtime_working_21:
                    focusEditText = et_apply_vacation_working_07;
                    break;
                case R.id.et_apply_overtime_working_22:
                    focusEditText = et_apply_vacation_working_08;
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Load employee base info
     */
    private void loadEmpBaseInfo() {
        String get_url = "";
        empId = AppPrefs.userId(activity);
        // Hidden by default; only the market branch below can show it.
        other_time.setVisibility(View.GONE);
        // Default mode formats overtimeEmpInfoUrl with the encrypted employee id and the encrypted
        // device id, each URL-encoded so the encrypted text survives as query values.
        if (keyUrl == null || keyUrl.getApiMarket().equals("")) {
            get_url = String.format(new UrlConfig().overtimeEmpInfoUrl,
                    URLEncoder.encode(AppUtil.encrypt(empId)),
                    URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
        } else {
            // An empty timeShow in market mode enables the start and end time row, reset to
            // "00:00", and these two values are later sent in the market submit URL.
            if (keyUrl.getTimeShow().equals("")) {
                other_time.setVisibility(View.VISIBLE);
                tv_apply_vacation_working_01.setText("00:00");
                tv_apply_vacation_working_02.setText("00:00");
            }
            get_url = keyUrl.getGetUrl() + String.format(new UrlConfig().overtimeEmpInfoMarketUrl,
                    URLEncoder.encode(AppUtil.encryptWithKey(empId, keyUrl.getKey())));
        }

        // When offline, only the error dialog is shown; empBaseInfo stays null, so a later submit
        // shows a toast instead of sending.
        if (NetworkUtils.isNetworkAvailable(activity)) {
            empInfoTask = new EmpInfoTask();
            empInfoTask.execute(new String[]{get_url});
        } else {
            NetworkErrorDialog dialog = new NetworkErrorDialog(activity);
            dialog.show();
        }
    }

    /**
     * 验证
     */
    private void validateAndSubmit() {
        String remark = et_apply_vacation_working_08.getText().toString();
        // The checks run in order (date, hours field, remark), and the first failure shows its
        // toast and stops the method.
        if(dateTv.getText().toString().trim().isEmpty()){
            ToastUtils.showToast(activity,"请选择加班日期");
        }else if(TextUtils.isEmpty(et_apply_vacation_working_07.getText())){
            ToastUtils.showToast(activity,"");
        }else if(TextUtils.isEmpty(remark)){
            ToastUtils.showToast(activity,"");
        }else{
            if(TextUtils.equals(applyType, "0")){
                // Direct submit sends empty verification values.
                extraInfo = "";
                extraDetail = "";
                submitApplyRequest();
            } else if(TextUtils.equals(applyType, "1") || TextUtils.equals(applyType, "-1")){
                // Opens the password page; the entered password comes back through onVerified,
                // which submits.
                Intent i = new Intent();
                i.setClass( activity, SalaryPwdLoginActivity.class );
                i.putExtra("FLAG", "AtyVacateSubmit");
                activity.startActivity(i);
            } else if(TextUtils.equals(applyType, "2")){
                Intent i2 = new Intent();
                i2.putExtra("TYPEFACE","");
                // Opens the face-check page; its result comes back through onFaceResult, which
                // submits.
                i2.setClass( activity, AtyCheckFaceLiving.class );
                activity.startActivity(i2);
            } else if(TextUtils.equals(applyType, "3")){
                Intent i2 = new Intent();
                i2.putExtra("TYPEFACE","");
                i2.setClass( activity, AtyCheckFaceLiving.class );
                // Same face-check page as type "2", plus the NATIVEONLYFACE flag set to true.
                i2.putExtra("NATIVEONLYFACE", true);
                activity.startActivity(i2);
            }
        }
    }

    /**
     * Get submit url
     */

    private void submitApplyRequest() {
        String get_url = "";
        String etDept = "";
        // Both lookups must have returned a non-null object; otherwise a toast is shown and no
        // request is built.
        if (workTypeInfo != null) {
            if (empBaseInfo != null) {
                // The department sent is the support department when it is non-empty, else the
                // home department; for example, an empty supportDept with deptId "D1" sends "D1".
                if (empBaseInfo.getSupportDept().equals("")) {
                    etDept = empBaseInfo.getDeptId();
                } else {
                    etDept = empBaseInfo.getSupportDept();
                }
                // Default mode sends ten values: employee, date, hours, remark, two sign flags,
                // department, device id, extraInfo and extraDetail. Market mode sends nine: the
                // same first seven, then the start and end times instead of the device id and
                // verification values.
                if (keyUrl == null || keyUrl.getApiMarket().equals("")) {
                    get_url = String.format(new ApiEndpoints().submitFormat,
                            URLEncoder.encode(AppUtil.encrypt(empId)),
                            URLEncoder.encode(AppUtil.encrypt(dateTv.getText().toString().trim())),
                            URLEncoder.encode(AppUtil.encrypt(et_apply_vacation_working_07.getText().toString().trim())),
                            URLEncoder.encode(AppUtil.encrypt(et_apply_vacation_working_08.getText().toString())),
                            URLEncoder.encode(AppUtil.encrypt(empBaseInfo.getIsZuDeptSign())),
                            URLEncoder.encode(AppUtil.encrypt(empBaseInfo.getIsChuDeptSign())),
                            URLEncoder.encode(AppUtil.encrypt(etDept)),
                            URLEncoder.encode(AppUtil.getEncryptedImei(activity)),
                            URLEncoder.encode(AppUtil.encrypt(extraInfo)),
                            URLEncoder.encode(AppUtil.encrypt(extraDetail)));
                } else {
                    get_url = keyUrl.getGetUrl() + String.format(new UrlConfig().overtimeSubmitMarketUrl,
                            URLEncoder.encode(AppUtil.encryptWithKey(empId, keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(dateTv.getText().toString().trim(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(et_apply_vacation_working_07.getText().toString().trim(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(et_apply_vacation_working_08.getText().toString(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(empBaseInfo.getIsZuDeptSign(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(empBaseInfo.getIsChuDeptSign(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(etDept, keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(tv_apply_vacation_working_01.getText().toString(), keyUrl.getKey())),
                            URLEncoder.encode(AppUtil.encryptWithKey(tv_apply_vacation_working_02.getText().toString(), keyUrl.getKey()))
                            );
                }
                // The request runs only when a network is available; otherwise the error dialog is
                // shown and nothing is sent.
                if (NetworkUtils.isNetworkAvailable(activity)) {
                    new SubmitTask().execute(new String[]{get_url});
                } else {
                    NetworkErrorDialog dialog = new NetworkErrorDialog(activity);
                    dialog.show();
                }
            } else {
                ToastUtils.showToast(activity, "加班时数不能超过当日管控时数");
            }
        } else {
            ToastUtils.showToast(activity, "加班时数不能超过当日管控时数");
        }
    }


    /**
     * The chosen date is written into the given text view, then the work-type fields are refreshed
     * for that date.
     */
    private void showDatePicker(final TextView dateTextView) {
        DatePickerDialog dpd = new DatePickerDialog(activity);
        dpd.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
            @Override
            public void onDateSelected(int year, int monthOfYear, int dayOfMonth) {
                String strWeek = "";
                // The parts are joined without padding and then parsed and formatted back as
                // yyyy-MM-dd, so a single-digit month or day such as 3 ends up as 03.
                strWeek = Integer.toString(year) + "-"
                        + Integer.toString(monthOfYear) + "-"
                        + Integer.toString(dayOfMonth);
                calendar = DateUtils.parseDashDate(strWeek);
                strWeek = DateUtils.formatMillisWithPattern(
                        calendar.getTimeInMillis(), "yyyy-MM-dd");
                dateTextView.setText(strWeek);
                // The lookup needs the loaded employee's overtime type; without it the date field
                // still changes but only a server-error toast follows.
                if (empBaseInfo != null && empBaseInfo.getOverType() != null) {
                    if (keyUrl == null || keyUrl.getApiMarket().equals("")) {
                        workTypeUrl = String.format(new UrlConfig().overtimeWorkTypeUrl,
                                URLEncoder.encode(AppUtil.encrypt(empId)),
                                URLEncoder.encode(AppUtil.encrypt(strWeek)),
                                URLEncoder.encode(AppUtil.encrypt(empBaseInfo.getOverType())),
                                URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
                    } else {
                        workTypeUrl = keyUrl.getGetUrl() + String.format(new UrlConfig().overtimeWorkTypeMarketUrl,
                                URLEncoder.encode(AppUtil.encryptWithKey(empId, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(strWeek, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(empBaseInfo.getOverType(), keyUrl.getKey()))
                                );
                    }
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        // Any earlier lookup is cancelled first, so only the newest date's result
                        // reaches the screen.
                        if (workTypeTask != null) {
                            workTypeTask.cancel(true);
                        }
                        workTypeTask = new WorkTypeTask();
                        workTypeTask.execute(new String[]{workTypeUrl});
                    } else {
                        NetworkErrorDialog dialog = new NetworkErrorDialog(
                                activity);
                        dialog.show();
                    }
                } else {
                    ToastUtils.showToast(
                            activity,activity.getString(R.string.server_error)
                    );
                }
            }
        });
        dpd.show();
    }

    /**
     * 显示时间列表
     *
     * @param string
     */
    private void showTimePicker(int string) {
        // The argument is a view id, not text; it goes to the wheel dialog and is passed back to
        // setTimeText to choose which field receives the time.
        TimeWheelDialog timeWheelDialog = new TimeWheelDialog(activity,
                string);
        timeWheelDialog
                .setListener(new TimeWheelDialog.TimeSelectedListener() {

                    @Override
                    public void onTimeSelected(int hour, int minute) {
                        // Hour and minute are joined unpadded, then parsed and formatted again by
                        // DateUtils before display.
                        String strTime = Integer.toString(hour) + ":"
                                + Integer.toString(minute);
                        calendar = DateUtils.parseTime(strTime);
                        strTime = DateUtils.formatMillisWithPattern(
                                calendar.getTimeInMillis(), "");
                        setTimeText(string, strTime);
                    }
                });
        timeWheelDialog.show();
    }

    /**
     * Only the two time view ids write text; any other id is ignored.
     */
    private void setTimeText(int type, String strTime) {
        switch (type) {
            case R.id.tv_apply_overtime_working_time1:
                tv_apply_vacation_working_01.setText(strTime);
                break;
            case R.id.tv_apply_overtime_working_time2:
                tv_apply_vacation_working_02.setText(strTime);

                break;
            default:
                break;
        }
    }

    /**
     * Called after a successful submit. It clears the date, the lookup results and both inputs,
     * sets worked hours to "0" and the times to "00:00", and keeps the employee identity fields.
     * The empty date then blocks a second submit until a new date is picked.
     */
    private void clearForm() {
        dateTv.setText("");
        timeTypeTv.setText("");
        dayTypeTv.setText("");
        salTypeTv.setText("");
        workTypeTv.setText("");
        iv_my_commute_query_01.setImageResource(R.drawable.a000067);
        timePeriodTv.setText("");
        workedHourTv.setText("0");
        daysUpperTv.setText("");
        monsUpperTv.setText("");
        et_apply_vacation_working_07.setText("");
        et_apply_vacation_working_08.setText("");
        tv_apply_vacation_working_01.setText("00:00");
        tv_apply_vacation_working_02.setText("00:00");
    }


    /**
     * Employee info task class
     */
    class EmpInfoTask extends AsyncTask {
        /**
         * Progress dialog shown in onPreExecute and dismissed at the start of showEmpInfo.
         */
        ProgressDialog dialog;

        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because execute received a String[] as its whole varargs array, so
            // params is that same String[] at runtime.
            return callEmpInfoApi((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            // Runs on the UI thread, so the result can be written into views here.
            showEmpInfo((OvertimeEmpBaseInfo) result);
        }

        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(activity,
                    ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("");
            dialog.show();

        }

        protected OvertimeEmpBaseInfo callEmpInfoApi(String... api) {

            // Assigned on the background thread; submitApplyRequest later reads this field, not
            // the value returned here.
            empBaseInfo = apiClient.getPublicEmpBaseInfo(api[0]);
            return empBaseInfo;

        }

        protected void showEmpInfo(OvertimeEmpBaseInfo result) {
            // Dismissed before any branch, so the dialog closes even when the result is null or
            // has an unknown status.
            dialog.dismiss();
            if (result != null) {
                // Status "0" shows the server message, "1" fills the form and starts the work-type
                // lookup, and "2" shows a toast. Any other value changes nothing.
                if (TextUtils.equals(result.getIsOk(), "0")) {
                    ToastUtils.showToast(activity, result.getMsg());
                } else if (TextUtils.equals("1", result.getIsOk())) {

                    empNoTv.setText(result.getEmpNo());
                    empNameTv.setText(result.getEmpName());
                    otTypeTv.setText(result.getOverType());
                    postLevelTv.setText(result.getPostLevel());
                    deptTv.setText(result.getDeptName());
                    workedHourTv.setText(result.getTotalHours());
                    // Puts the data source's default date in the date field so validation passes
                    // without a pick.
                    dateTv.setText(defaultDate);

                    String get_url = "";
                    // Same two URL modes as showDatePicker, but for defaultDate; it reads the
                    // employee's overtime type from the field that callEmpInfoApi just set.
                    if (keyUrl == null || keyUrl.getApiMarket().equals("")) {
                        get_url = String.format(new UrlConfig().overtimeWorkTypeUrl,
                                URLEncoder.encode(AppUtil.encrypt(empId)),
                                URLEncoder.encode(AppUtil.encrypt(defaultDate)),
                                URLEncoder.encode(AppUtil.encrypt(empBaseInfo.getOverType())),
                                URLEncoder.encode(AppUtil.getEncryptedImei(activity)));
                    } else {
                        get_url = keyUrl.getGetUrl() + String.format(new UrlConfig().overtimeWorkTypeMarketUrl,
                                URLEncoder.encode(AppUtil.encryptWithKey(empId, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(defaultDate, keyUrl.getKey())),
                                URLEncoder.encode(AppUtil.encryptWithKey(empBaseInfo.getOverType(), keyUrl.getKey()))
                               );
                    }
                    // No earlier lookup is cancelled here, unlike in showDatePicker.
                    if (NetworkUtils.isNetworkAvailable(activity)) {
                        workTypeTask = new WorkTypeTask();
                        workTypeTask.execute(new String[]{get_url});
                    } else {
                        NetworkErrorDialog dialog = new NetworkErrorDialog(
                                activity);
                        dialog.show();
                    }

                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.showToast(activity, "");
                }
            } else {
                ToastUtils.showToast(activity,activity.getString(R.string.server_error));
            }

        }

    }

    /**
     * Work type task class
     */
    class WorkTypeTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] params) {

            // The cast works because execute always receives a String[] holding one URL.
            return callWorkTypeApi((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            showWorkType((OverTimeWorkTypeInfo) result);
        }

        protected OverTimeWorkTypeInfo callWorkTypeApi(String... api) {
            // The field is set for every reply, including failures, so it is only null when the
            // parser returns null.
            workTypeInfo = apiClient.getWorkDateInfo(api[0]);
            return workTypeInfo;

        }

        protected void showWorkType(OverTimeWorkTypeInfo result) {
            if (result != null) {
                // Status "0" shows the server message, "1" fills the schedule fields, and "2"
                // shows a toast and clears the day type, salary type, work type, project icon,
                // period and limits while keeping the time type. A null result changes nothing.
                if (TextUtils.equals("0", result.getIsOk())) {
                    ToastUtils.showToast(activity, result.getMsg());
                } else if (TextUtils.equals("1", result.getIsOk())) {


                    timeTypeTv.setText(result.getTimeTypeCode());
                    dayTypeTv.setText(result.getDateType());
                    salTypeTv.setText(result.getSalaryType());
                    workTypeTv.setText(result.getWorkTimeType());
                    // A project flag of "1" shows the a000067_1 drawable; any other value shows
                    // a000067.
                    if (result.getIsProject().equals("1")) {
                        iv_my_commute_query_01.setImageResource(R.drawable.a000067_1);
                    } else {
                        iv_my_commute_query_01.setImageResource(R.drawable.a000067);
                    }
                    // Joins three start times and two end times, for example "a-b c-d e", with the
                    // first two pairs dash-joined and space-separated.
                    timePeriodTv.setText(result.getStartTime1()+"-"+result.getEndTime1()+" "+result.getStartTime2()+"-"+result.getEndTime2()+" "+result.getStartTime3());

                    daysUpperTv.setText(result.getDayLimits());
                    monsUpperTv.setText(result.getMonthLimits());
                } else if (TextUtils.equals("2", result.getIsOk())) {
                    ToastUtils.showToast(activity, "");
                    dayTypeTv.setText("");
                    salTypeTv.setText("");
                    workTypeTv.setText("");
                    iv_my_commute_query_01.setImageResource(R.drawable.a000067);
                    timePeriodTv.setText("");
                    daysUpperTv.setText("");
                    monsUpperTv.setText("");
                }
            }
        }
    }

    /**
     * SubmitTask class
     *
     */
    class SubmitTask extends AsyncTask {
        /**
         * Progress dialog for the submit; it closes only in handleSubmitResult.
         */
        ProgressDialog dialog;
        /**
         * Result dialog built by showResultDialog.
         */
        SweetAlertDialog pDialog_login;
        /**
         * Countdown started in onPreExecute and cancelled when the result arrives.
         */
        SubmitTask.TimeoutTimer timer;

        @Override
        protected Object doInBackground(Object[] params) {

            return callSubmitApi((String[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {

            handleSubmitResult((CommonResult) result);
        }

        @Override
        protected void onPreExecute() {
            // 600 * 1000 ms is a 600-second limit, ticking every 1000 ms.
            timer = new SubmitTask.TimeoutTimer(600 * 1000, 1 * 1000);
            timer.start();
            dialog = new ProgressDialog(activity,
                    ProgressDialog.THEME_HOLO_LIGHT);
            dialog.setMessage("");
            dialog.show();

        }

        /**
         * Call submit api
         *
         * @param api
         * @return
         */
        protected CommonResult callSubmitApi(String... api) {

            // Runs on the background thread and returns the parsed reply, or null, for
            // onPostExecute.
            return apiClient.submitSaveOverTime(api[0]);

        }

        /**
         * Handle submit result
         *
         * @param result
         */
        protected void handleSubmitResult(CommonResult result) {
            // Stopping the timer first keeps it from cancelling a task that has already finished.
            timer.cancel();
            dialog.dismiss();

            if (result != null) {
                // An empty status shows nothing, and only "0" and "1" are handled.
                if (!TextUtils.isEmpty(result.getIsOk())) {

                    if (TextUtils.equals("0", result.getIsOk())) {
                        // A rejected submission passes dialog type 1 with the server's message;
                        // success below passes type 2.
                        showResultDialog(1, result.getMsg());

                    } else if (TextUtils.equals("1", result.getIsOk())) {
                        showResultDialog(2, activity
                                .getString(R.string.submit_success));
                        // On success the form is reset so the same entry cannot simply be sent
                        // again.
                        clearForm();
                    }
                }

            } else {
                ToastUtils.showToast(activity,activity.getString(R.string.server_error) );
            }
        }

        private void showResultDialog(int type, String msg) {
            pDialog_login = new SweetAlertDialog(activity, type).setContentText(msg)
                    .setTitleText("").setConfirmText("");
            pDialog_login.show();
        }

        /**
         * Countdown that cancels the submit task when it reaches zero.
         */
        class TimeoutTimer extends CountDownTimer {
            /**
             * @param millisInFuture
             *            The number of millis in the future from the call to
             *            {@link #start()} until the countdown is done and
             *            {@link #onFinish()} is called.
             * @param countDownInterval
             *            The interval along the way to receive
             *            {@link #onTick(long)} callbacks.
             */
            public TimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);

            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left, e.g. 599000 ms logs 599.
                Logger2.debug(getClass(), "left time : "
                        + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // Cancels without interrupting the background thread; a cancelled AsyncTask does
                // not deliver onPostExecute.
                SubmitTask.this.cancel(false);

            }
        }
    }


    /**
     * Size comes from a list kept in App: index 0 is used as the width and index 1 as the height.
     */
    private void setupWindow() {
        // If reading the width throws, the method returns at once, so height, focus, touch
        // handling, animation, background and the dismiss listener are all left unset.
        try {
            //设置宽度：App 中保存的宽度减去 1 个密度单位
            setWidth((int) (App.getInstance().getIndexList().get(0).intValue() -1* density));
        }catch (Exception e){
            return;
        }
        //设置高度：App 中保存的高度的 4/5
        setHeight(App.getInstance().getIndexList().get(1).intValue()/5*4);
        // Focusable so the edit texts can take keyboard input; outside touches also dismiss the
        // popup.
        setFocusable(true);
        setOutsideTouchable(true);
        // Reads the top of ll_share when the touch happens. A finger lifted above that line
        // dismisses the popup, and the listener always returns true, so the content view consumes
        // every touch it gets.
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View v, MotionEvent event) {
                int height = contentView.findViewById(R.id.ll_share)
                        .getTop();
                float y = event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                return true;
            }
        });
        setAnimationStyle(R.style.take_photo_anim);
        // Fully transparent background, so only the inflated layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        setBackgroundDrawable(dw);
        // The popup is its own dismiss listener, so onDismiss undoes the dimming.
        this.setOnDismissListener(this);
    }

    /**
     * Dims the activity to 0.6 alpha before showing; onDismiss sets it back to 1.
     */
    @Override
    public void showAtLocation(View parent, int gravity, int x, int y){
        setBackgroundAlpha(0.6f);
        super.showAtLocation(parent,gravity, x, y);
    }

    /** 当弹出框消失时，恢复背景 **/
    @Override
    public void onDismiss() {
        setBackgroundAlpha(1f);
    }

    /**
     * Alpha 1 clears the dim-behind flag and any other value adds it; the changed attributes are
     * then written back to the window.
     */
    public void setBackgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        if (bgAlpha == 1) {
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        activity.getWindow().setAttributes(lp);
    }


    /**
     * Routes the clicks of the views wired in initView2: close, submit, date field and both time
     * fields.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_popup_close:
                dismiss();
                break;
            case R.id.btn_submit:
                validateAndSubmit();
                break;
            case R.id.tv_apply_overtime_working_03:
                showDatePicker(dateTv);
                break;
            case R.id.tv_apply_overtime_working_time1:
                showTimePicker(R.id.tv_apply_overtime_working_time1);
                break;
            case R.id.tv_apply_overtime_working_time2:
                showTimePicker(R.id.tv_apply_overtime_working_time2);
                break;
            default:
                break;
        }
    }

    /**
     * The two face-check values become extraInfo and extraDetail, and the form is submitted at
     * once without validating again.
     */
    @Override
    public void onFaceResult(String networkType, String ffid) {
        extraInfo = networkType;
        extraDetail = ffid;
        submitApplyRequest();
    }

    /**
     * The password goes in extraInfo with an empty extraDetail, then the form is submitted.
     */
    @Override
    public void onVerified(String pwd) {
        extraInfo = pwd;
        extraDetail = "";
        submitApplyRequest();
    }

    /**
     * Nothing is done when the password page is closed without a result.
     */
    @Override
    public void onDismissed() {

    }



    /**
     * Supplies the popup's state; only getDefaultDate is used here.
     */
    public interface OvertimeDataSource {
        int getMode();
        void setMode(int mode);
        String getDefaultDate();
    }
}
