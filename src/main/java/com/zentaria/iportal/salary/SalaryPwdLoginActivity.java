/*
 * Shows a bottom-anchored password prompt and checks the entered password against a server. The
 * calling screen picks the check through the FLAG extra, which sets the title in initData and
 * which request method submit starts. Each request method shows progressDialog, builds a formatted
 * URL and parses the reply on executorService. It then posts a message code to handler, which runs
 * on the main thread. handler dismisses the dialog, records the password-use time, and then hands
 * the password back to the caller, opens a result screen, or shows a toast and keeps the prompt
 * open for a retry. Some flags also start AgreeTask at creation to check whether the service terms
 * are signed.
 */
package com.zentaria.iportal.salary;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyAnnualInOutDetail02;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyCompelTest;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.aty.AtyPerformanceQuery;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportal.aty.AtyTaxQuery;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DailySalaryResult;
import com.zentaria.iportal.bean.GetYearIncomeResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.MalfeasanceAgreeBean;
import com.zentaria.iportal.bean.PerformanceInfoList;
import com.zentaria.iportal.bean.SalaryConfirmResult;
import com.zentaria.iportal.bean.SalaryIdpbgDetails;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsMonth;
import com.zentaria.iportal.bean.SalaryLoginResult;
import com.zentaria.iportal.bean.TaxQueryBean;
import com.zentaria.iportal.utils.ApiClient;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ClickLogger;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.TermsAgreeDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 薪资单个人登录密码验证页面
 */
@SuppressLint("SimpleDateFormat")
public class SalaryPwdLoginActivity extends AtyBase implements View.OnClickListener {
    /**
     * Used by onClick to hide the keyboard for the password box before a request is sent.
     */
    private InputMethodManager inputMethodManager;
    /**
     * Replaced by each request method just before it submits its background task; handleMessage
     * dismisses it first thing, so a request must set it before any message can arrive.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled by checkPwd() from the "itemInfo" extra; COMMON_LOGIN_SUCCESS relaunches this item
     * when it is non-null, and otherwise returns a result to the caller.
     */
    private GridViewItemInfo info;

    private TextView salary_pwd_login_title;
    private EditText salary_pwdlogin_pwd_et;// 密码
    private Button salary_pwdlogin_submit_bt;// 确定按钮
    private ImageView salary_pwdlogin_cancel_bt;// 取消按钮
    /**
     * Trimmed text of the password box, stored by each entry method before it checks for
     * emptiness; the annual detail branch of handleMessage later reads it again to build its URL.
     */
    private String salary_pwdlogin_pwd_et_str;// 密码字符串

    /**
     * Sent as the year parameter of the tax query URL; set to the current calendar year only for
     * some flags, and otherwise left at the int default of 0.
     */
    private int showYear;// 报表显示年
    private int currentYear;
    /**
     * Taken from the "Pro1" extra for the salary confirmation flags and passed to
     * SalaryConfirmByPwd.
     */
    private String month;// 傳的月份參數

    /**
     * Set from getSysUserID() in initData; when it is empty a toast is shown and the flag-specific
     * setup is skipped.
     */
    private String strAccountNo;// 账号
    private List<SalaryConfirmResult> list = new ArrayList<SalaryConfirmResult>();
    /**
     * Password last sent through one of the checkTo methods; the success branches return it to the
     * caller as the "PWD" extra, and the tax branch forwards it to AtyTaxQuery.
     */
    private String pwd = "";

    /**
     * Raw value of the "H5" extra, kept only to decide mIsH5Jump.
     */
    private String verify;
    private TextView tv_compel_forget_pwd;// 忘记密码
    private TextView tv_compel_account;
    private TextView tv_compel_name;
    private RelativeLayout rl_forget_pwd;
    private LinearLayout ll_parent;

    /**
     * Value of the "FLAG" extra, or "" when it is absent, so the many flag.equals calls cannot
     * fail on null.
     */
    private String flag;
    /**
     * Index into the month list the server returns; the IDPBG and LOGIN_SUCCESS branches use it
     * with get(position), so it must be a valid index into that list.
     */
    private int position = 0;// 薪资单项目获取点击item获取item的position;
    /**
     * Static listener shared across instances; when it is set, LOGIN_SUCCESS_VACATE reports the
     * password to it instead of through setResult.
     */
    public static CalendarListener calendarListener;

    // 回调时状态码
    public static final int RESULT_FAILED_AVS = 0;
    /**
     * Result codes handed back to the caller through setResult; RESULT_FAILED_AVS is set after a
     * wrong password so that closing the prompt later still reports a failure.
     */
    public static final int RESULT_SUCCESS_AVS = 1;
    private ApiEndpoints UrlUtil = new ApiEndpoints();
    /**
     * True when the screen was opened with the "H5" extra equal to "password"; on a plain check it
     * makes the screen return RESULT_OK with the password instead of RESULT_SUCCESS_AVS.
     */
    private boolean mIsH5Jump = false;

    /**
     * Callback for a caller that needs the verified password directly; this screen calls only
     * onVerified, from LOGIN_SUCCESS_VACATE.
     */
    public interface CalendarListener {
        void onDismissed();

        void onVerified(String pwd);
    }

    /**
     * Message codes that the background requests post to handler; each value picks one case in
     * handleMessage, so the numbers must stay distinct.
     */
    private static final int LOGIN_SUCCESS = 1;
    private static final int LOGIN_ERROR = 2;
    private static final int SERVER_ERROR = 3;
    private static final int SALARY_ERROR = 4;
    private static final int LOGIN_SUCCESS_DAILY = 5;
    private static final int LOGIN_ERROR_DAILY = 6;
    private static final int LOGIN_SUCCESS_PERFORMANCE = 7;
    private static final int LOGIN_ERROR_PERFORMANCE = 8;
    private static final int PERFORMANCE_ERROR = 9;
    private static final int LOGIN_SUCCESS_VACATE = 10;
    private static final int LOGIN_SUCCESS_MODAYS = 11;
    private static final int LOGIN_SUCCESS_LEAVE = 12;
    private static final int LOGIN_ERROR_VML = 13;
    private static final int LOGIN_SUCCESS_TAX = 14;
    private static final int LOGIN_NONE_TAX = 15;
    private static final int LOGIN_ERROR_TAX = 16;
    private static final int LOGIN_SUCCESS_ANNUAL_IO_DETAIL = 17;
    private static final int LOGIN_SUCCESS_YEAR = 18;
    private static final int LOGIN_SUCCESS_AFFIRM = 19;
    private static final int SALARY_CONFIRM = 20;

    private static final int COMMON_LOGIN_ERROR = 21;
    private static final int COMMON_LOGIN_SUCCESS = 22;
    private static final int RESIGNATION_ATTENDANCE_CONFIRM = 23;
    private static final int CLOTH_TAKE = 24;
    private static final int CLOTH_TAKE_MSG = 25;  
    private static final int CLOTH_CHANGE = 26;  
    private static final int CLOTH_CHANGE_MSG = 27; 
    private static final int LIFE_RESIDE_OUT = 28; 
    private static final int LIFE_RESIDE_REPAIR = 29;
    private static final int LIFE_RESIDE_REPAIR_DETAIL = 30;
    private static final int FACTORY_SUPPORT_APPLY = 31;
    private static final int LOGIN_SUCCESS_IDPBG = 32;
    private static final int LOGIN_ERROR_IDPBG = 33;

    /**
     * Runs on the thread that created the activity, so every reply from executorService reaches
     * the views and starts activities from the main thread.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Each request shows progressDialog before posting, so the dialog is closed here
            // before a branch decides what to show next.
            progressDialog.dismiss();
            // Stored for any message code, success or failure, as the time the login password was
            // last used.
            AppPrefs.setUseLoginPwdTime(SalaryPwdLoginActivity.this,System.currentTimeMillis());
            switch (msg.what) {
                case LOGIN_ERROR_IDPBG:
                    SalaryIdpbgDetails errorDetails = (SalaryIdpbgDetails) msg.obj;
                    AppUtil.showToast(SalaryPwdLoginActivity.this.getApplicationContext(),
                            errorDetails.getMsg());
                    break;
                // Wraps the month list as the single element of another list, so "salary_list"
                // holds a list whose only entry is the whole month list.
                case LOGIN_SUCCESS_IDPBG:
                    SalaryIdpbgDetails r = (SalaryIdpbgDetails) msg.obj;
                    Bundle bd = new Bundle();
                    ArrayList list = new ArrayList();
                    list.add(r.getSalary_Month());
                    bd.putParcelableArrayList("salary_list", list);
                    bd.putString("msg_tip", r.getMsg());
                    // Reads the month picked on the calling screen; Is_Confirm "N" opens manual
                    // signing, while "Y" together with isOk "1" opens the details; any other
                    // combination only closes the dialog.
                    SalaryIdpbgDetailsMonth m = r.getSalary_Month().get(position);
                    String m1 = m.getIs_Confirm();
                    if (m1.equals("N")) {
                        Intent intent = new Intent();
                        intent.putExtra("Pro4", m.getSalaryStage());
                        intent.putExtra("salary_bundle", bd);
                        intent.putExtra("mouth", position);
                        // This screen stays open behind the signing screen, unlike the "Y" path,
                        // which finishes after starting the details.
                        intent.setClass(SalaryPwdLoginActivity.this, 
                                SalaryManualSignAty.class);
                        App.shouldFinishTop = true;
                        startActivity(intent);
                    } else if (m1.equals("Y") && r.getIsOk().equals("1")) {
                        insertLog();
                        Intent intent = new Intent();
                        intent.putExtra("salary_bundle", bd);
                        intent.putExtra("mouth", position);
                        // The concatenation with "" turns a null tip into the text "null" rather
                        // than passing null on.
                        intent.putExtra("tips", "" + r.getTips());
                        intent.setClass(SalaryPwdLoginActivity.this, 
                                SalaryDetailsNew.class);
                        App.shouldFinishTop = true;
                        startActivity(intent);
                        SalaryPwdLoginActivity.this.finish();
                    }
                    break;
                // Sent by checkPwd() after isOk "1"; the resignation flag needs a second request
                // to confirm attendance, so only that path keeps the screen open here.
                case COMMON_LOGIN_SUCCESS:
                    if(flag.equals("AtyResignationAttendanceInfo")){
                        resignationAttendanceConfirm();
                    }else{
                        if (info != null) {
                            // Clears the item's validation flag before handing it to
                            // AtyGridView.clickStartAty, together with the "VALUE" extra or ""
                            // when that extra is absent.
                            info.setIsValidate(0);
                            App.shouldFinishTop = true;
                            new AtyGridView() {
                                @Override
                                protected void initData() {
                                }
                            }.clickStartAty(info, SalaryPwdLoginActivity.this,
                                    0, getIntent()
                                            .getSerializableExtra("VALUE") != null ? getIntent()
                                            .getSerializableExtra("VALUE") : "");
                        }else{
                            // With no item to relaunch, the outcome goes back to the caller: an H5
                            // caller gets RESULT_OK with type "password" and the trimmed password,
                            // and any other caller gets RESULT_SUCCESS_AVS.
                            if(mIsH5Jump){
                                Intent intent = new Intent();
                                intent.putExtra("type","password");
                                intent.putExtra("password", salary_pwdlogin_pwd_et.getText().toString().trim());
                                setResult(Activity.RESULT_OK,intent);
                            }else{
                                setResult(RESULT_SUCCESS_AVS);
                            }
                        }
                        finish();
                    }
                    break;
                case COMMON_LOGIN_ERROR:
                    AppUtil.showToast(SalaryPwdLoginActivity.this, (String) msg.obj);
                    break;
                // Reply from SalaryConfirmByPwd; for "薪资单口令码签核" the whole CommonResult goes back
                // with result code 11 whatever isOk says, and the prompt closes.
                case SALARY_CONFIRM:
                    CommonResult confirmResult = (CommonResult) msg.obj;
                    if (flag.equals("薪资单口令码签核")) {
                        Intent intent = new Intent();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("CommonResult", confirmResult);
                        intent.putExtras(bundle);
                        setResult(11, intent);
                        finish();
                    } else {
                        // For the other confirmation flag, isOk "1" goes on to salaryLogin, which
                        // reads the box again and sends a second request; "0" shows the server
                        // message, and any other value only closes the dialog.
                        if (confirmResult.getIsOk().equals("1")) {
                            salaryLogin();
                        } else if (confirmResult.getIsOk().equals("0")) {
                            ToastUtils.show(SalaryPwdLoginActivity.this, confirmResult.getMsg());
                        }
                    }
                    break;
                // Reached for the three agreement-book flags; only the success code goes back,
                // without the password.
                case LOGIN_SUCCESS_AFFIRM:// 同意书验证
                    setResult(RESULT_SUCCESS_AVS);
                    finish();
                    break;
                case LOGIN_SUCCESS_YEAR:
                    insertLog();
                    // Comes from checkToYearly with the parsed yearly income, which is passed on
                    // whole as the "YEAR" extra.
                    GetYearIncomeResult yearIncome = (GetYearIncomeResult) msg.obj;
                    Intent intent = new Intent(SalaryPwdLoginActivity.this,
                            AtyAnnualInOutDetail02.class);
                    intent.putExtra("YEAR", yearIncome);
                    App.shouldFinishTop = true;
                    startActivity(intent);
                    finish();
                    break;
                case LOGIN_SUCCESS_ANNUAL_IO_DETAIL://密码验证成功，请求url
                    // The success code is set before the URL is built, so the caller still sees
                    // success even if building the URL throws and no screen is opened.
                    setResult(RESULT_SUCCESS_AVS);
                    try {
                        insertLog();
                        // The query string repeats the account and the trimmed password through
                        // ParamEncoder, then URL-encodes them along with the encrypted device
                        // fields.
                        String url = String.format(UrlUtil.annualIoDetailUrl, 
                                URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                                URLEncoder.encode(ParamEncoder.encode(salary_pwdlogin_pwd_et_str)), 
                                "1", 
                                AppUtil.getOsType(), 
                                URLEncoder.encode(AppUtil.getEncryptedImei(getApplicationContext())), 
                                URLEncoder.encode(AppUtil.getEncryptedAppVersion(getApplicationContext())), 
                                URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), 
                                URLEncoder.encode(AppUtil.getEncryptedEmpty(getApplicationContext())));
                        // Flag 1 and the web URL are set on a fresh GridViewItemInfo so the detail
                        // screen can load the page from the "itemInfo" extra.
                        GridViewItemInfo annualItemInfo = new GridViewItemInfo();
                        annualItemInfo.setFlag(1);
                        annualItemInfo.setMenuName("年度收支明细");
                        annualItemInfo.setWebURL(url);
                        Intent annualIntent = new Intent();
                        annualIntent.setClass(SalaryPwdLoginActivity.this, 
                                AtyAnnualInOutDetail02.class);
                        annualIntent.putExtra("itemInfo", annualItemInfo);
                        App.shouldFinishTop = true;
                        startActivity(annualIntent);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    finish();
                    break;
                case LOGIN_SUCCESS_TAX:// 进入个税查询
                    insertLog();
                    // Reached for isOk "1", and also for isOk "2" when the flag is AtyTaxQuery;
                    // the bean and the checked password both go to the tax screen.
                    TaxQueryBean taxQueryBean = (TaxQueryBean) msg.obj;
                    Intent taxIntent = new Intent(SalaryPwdLoginActivity.this,
                            AtyTaxQuery.class);
                    taxIntent.putExtra("taxquery", taxQueryBean);
                    taxIntent.putExtra("pwd", pwd);
                    App.shouldFinishTop = true;
                    startActivity(taxIntent);
                    finish();
                    break;
                // A wrong password leaves the prompt open for another try, and the failure code is
                // stored so that leaving now reports RESULT_FAILED_AVS.
                case LOGIN_ERROR_VML:
                    setResult(RESULT_FAILED_AVS);
                    AppUtil.showToast(SalaryPwdLoginActivity.this, "口令密码不正确，请重新输入");
                    break;
                case LOGIN_ERROR_TAX:
                    AppUtil.showToast(SalaryPwdLoginActivity.this, "口令密码不正确，请重新输入");
                    break;
                // Sent when the tax endpoint answers isOk "2" for a flag other than AtyTaxQuery;
                // the server message is shown.
                case LOGIN_NONE_TAX:
                    TaxQueryBean noTaxQueryBean = (TaxQueryBean) msg.obj;
                    AppUtil.showToast(SalaryPwdLoginActivity.this, noTaxQueryBean.getMsg());
                    break;
                case LOGIN_SUCCESS:
                    // Expects a List<SalaryLoginResult> in msg.obj and reads the entry at
                    // position; nothing happens unless the stored user type equals "30569".
                    List<SalaryLoginResult> salaryResults = (List<SalaryLoginResult>) msg.obj;
                    Bundle salaryBundle = new Bundle();
                    ArrayList salaryList = new ArrayList();
                    salaryList.add(salaryResults);
                    salaryBundle.putParcelableArrayList("salary_list", salaryList);
                    SalaryLoginResult selectedResult = salaryResults.get(position);
                    if (AppPrefs.userType(SalaryPwdLoginActivity.this).equals("30569")) {
                        if ("1".equals(selectedResult.getIsOk())) {
                            insertLog();
                            Intent salaryIntent = new Intent();
                            salaryIntent.putExtra("salary_bundle", salaryBundle);
                            salaryIntent.putExtra("mouth", position);
                            // Worker type "PQ" opens SalaryDetailLabDispatch; any other type opens
                            // SalaryDetailsIPEG, and either way the list and the month index go
                            // along.
                            if ("PQ".equals(selectedResult.getWorker_type())) {
                                salaryIntent.setClass(SalaryPwdLoginActivity.this, 
                                        SalaryDetailLabDispatch.class);
                            } else {
                                salaryIntent.setClass(SalaryPwdLoginActivity.this, 
                                        SalaryDetailsIPEG.class);
                            }
                            App.shouldFinishTop = true;
                            startActivity(salaryIntent);
                            finish();
                        } else {
                            // When isOk is not "1" the selected entry's message is shown and the
                            // prompt stays open.
                            ToastUtils.show(SalaryPwdLoginActivity.this, selectedResult.getMsg());
                        }
                    }
                    break;
                case CLOTH_TAKE:
                    // Clothing, dormitory, factory support, days-off and leave flags all end the
                    // same way: success code plus the checked password as "PWD", then close.
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case CLOTH_TAKE_MSG:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case CLOTH_CHANGE:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case CLOTH_CHANGE_MSG:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LIFE_RESIDE_OUT:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LIFE_RESIDE_REPAIR:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LIFE_RESIDE_REPAIR_DETAIL:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case FACTORY_SUPPORT_APPLY:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LOGIN_SUCCESS_MODAYS:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LOGIN_SUCCESS_LEAVE:
                    setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    finish();
                    break;
                case LOGIN_SUCCESS_VACATE:
                    // A registered calendarListener receives the password directly, and no result
                    // intent is set in that case.
                    if (calendarListener != null) {
                        calendarListener.onVerified(pwd);
                    } else {
                        setResult(RESULT_SUCCESS_AVS,new Intent().putExtra("PWD", pwd));
                    }
                    finish();
                    break;

                case RESIGNATION_ATTENDANCE_CONFIRM:
                    // Reply from resignationAttendanceConfirm; isOk "1" shows the message and
                    // closes, "0" shows the message and keeps the prompt, and any other value
                    // shows nothing.
                    CommonResult attendanceResult = (CommonResult) msg.obj;

                    if (attendanceResult.getIsOk().equals("1")) {

                        ToastUtils.show(SalaryPwdLoginActivity.this, attendanceResult.getMsg());
                        finish();
                    } else if (attendanceResult.getIsOk().equals("0")) {
                        ToastUtils.show(SalaryPwdLoginActivity.this, attendanceResult.getMsg());
                    }
                    break;

                case SERVER_ERROR:
                    AppUtil.showToast(SalaryPwdLoginActivity.this,
                            getString(R.string.server_error));
                    break;
                case LOGIN_ERROR:
                    // Only the first entry's message is shown, so the list must hold at least one
                    // entry.
                    List<SalaryLoginResult> errorResults = (List<SalaryLoginResult>) msg.obj;
                    SalaryLoginResult firstResult = errorResults.get(0);
                    AppUtil.showToast(getApplicationContext(), firstResult.getMsg());
                    break;
                // Sent by checkToDaily when parsing gave no result; it uses its own text instead
                // of the general server error.
                case SALARY_ERROR:
                    AppUtil.showToast(getApplicationContext(),
                            getString(R.string.salary_error));
                    break;
                case LOGIN_SUCCESS_DAILY:
                    insertLog();
                    // The parsed daily salary goes whole to SalaryDailyAty as
                    // "GetDailySalaryResult".
                    DailySalaryResult dailySalary = (DailySalaryResult) msg.obj;
                    Intent dailyIntent = new Intent(SalaryPwdLoginActivity.this,
                            SalaryDailyAty.class);
                    dailyIntent.putExtra("GetDailySalaryResult", dailySalary);
                    App.shouldFinishTop = true;
                    startActivity(dailyIntent);
                    finish();
                    break;
                case LOGIN_ERROR_DAILY:
                    DailySalaryResult dailyErrorResult = (DailySalaryResult) msg.obj;
                    AppUtil.showToast(SalaryPwdLoginActivity.this, dailyErrorResult.getMsg());
                    break;
                case LOGIN_SUCCESS_PERFORMANCE:
                    insertLog();
                    // The parsed performance list goes to AtyPerformanceQuery as
                    // "dResultPerformance".
                    PerformanceInfoList performance = (PerformanceInfoList) msg.obj;
                    Intent performanceIntent = new Intent(SalaryPwdLoginActivity.this,
                            AtyPerformanceQuery.class);
                    performanceIntent.putExtra("dResultPerformance", performance);
                    App.shouldFinishTop = true;
                    startActivity(performanceIntent);
                    finish();
                    break;
                case LOGIN_ERROR_PERFORMANCE:
                    PerformanceInfoList performanceError = (PerformanceInfoList) msg.obj;
                    AppUtil.showToast(SalaryPwdLoginActivity.this, performanceError.getMsg());
                    break;
                case PERFORMANCE_ERROR:
                    AppUtil.showToast(getApplicationContext(),
                            getString(R.string.performance_error));
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_salary_pwd_login);
        
        // Only the exact value "password" in the "H5" extra makes this an H5 jump; a missing or
        // other value clears it.
        Intent intent = getIntent();
        if (null != intent) {
            verify = intent.getStringExtra("H5");
            if(null != verify && !verify.equals("") && verify.equals("password")){
                mIsH5Jump = true;
            }else{
                mIsH5Jump = false;
            }
        }

        isNotDialog = false;
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        flag = getIntent().getStringExtra("FLAG") != null ? getIntent().getStringExtra(
                "FLAG") : "";
        // Registers the activity with the app's list; onBackPressed removes it again.
        app = App.getInstance();
        app.addActivity(this);

        // The window is shaped before the views are looked up, and initData runs last because it
        // writes into the title, account and name views that initView finds.
        initStyle();
        // Plays the slide-in for this screen; finish plays the matching slide-out.
        overridePendingTransition(R.anim.face_bottom_in, 0);
        initView();
        initData();
    }

    /**
     * 页面样式
     */
    private void initStyle() {
        // Full screen width and bottom gravity make the dialog layout sit as a strip along the
        // bottom edge; the width is the first entry of the list that AppUtil.getScreenSize
        // returns.
        WindowManager.LayoutParams WMLP = getWindow().getAttributes();
        WMLP.width = AppUtil.getScreenSize(this).get(0);
        WMLP.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(WMLP);
    }

    /**
     * 初始化控件
     */
    private void initView() {
        salary_pwd_login_title = (TextView) findViewById(R.id.salary_pwd_login_title);
        salary_pwdlogin_pwd_et = (EditText) findViewById(R.id.salary_pwd_login_content);
        tv_compel_forget_pwd = (TextView) findViewById(R.id.tv_compel_forget_pwd);
        rl_forget_pwd = (RelativeLayout) findViewById(R.id.rl_forget_pwd);
        ll_parent = (LinearLayout) findViewById(R.id.ll_parent);

        // The one-shot task runs on the Timer's own thread 500 ms after setup and asks the input
        // manager to show the keyboard for the password box.
        Timer timer = new Timer();
        TimerTask task = new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) salary_pwdlogin_pwd_et.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(salary_pwdlogin_pwd_et, 0);
            }
        };
        timer.schedule(task, 500);// 延迟显示软键盘

        tv_compel_account = (TextView) findViewById(R.id.tv_compel_account);
        tv_compel_name = (TextView) findViewById(R.id.tv_compel_name);
        salary_pwdlogin_submit_bt = (Button) findViewById(R.id.bt_salary_pwd_login_confirm);
        salary_pwdlogin_cancel_bt = (ImageView) findViewById(R.id.bt_salary_pwd_login_cancel);
        // The confirm button, the close icon and the forget-password text all go to onClick, which
        // tells them apart by view id.
        salary_pwdlogin_submit_bt.setOnClickListener(this);
        salary_pwdlogin_cancel_bt.setOnClickListener(this);
        tv_compel_forget_pwd.setOnClickListener(this);
    }

    private void initData() {
        // The account number is needed by every request URL, so without it no flag setup runs and
        // only a toast is shown.
        strAccountNo = getSysUserID();
        if (!TextUtils.isEmpty(strAccountNo)) {
            tv_compel_account.setText(strAccountNo);
            tv_compel_name.setText(app.getUserName());

            // Three flags read "position" from the extras and start the service-terms check at
            // once, so the caller must supply extras for them; the two receipt flags also read the
            // month from "Pro1".
            if(flag.equals("SalaryManualSignPersonMain")) {
                currentYear=Calendar.getInstance().get(Calendar.YEAR);
                showYear=currentYear;
                position=getIntent().getExtras().getInt("position");
                checkServiceTerms();
            } else if (flag.equals("SalaryDailyAty")) {
                salary_pwd_login_title.setText("日结薪资查询");
            } else if (flag.equals("AtyPerformanceQuery")) {
                salary_pwd_login_title.setText("绩效查询");
            } else if (flag.equals("AtyVacateSubmit")) {
                salary_pwd_login_title.setText("密码验证");
            } else if (flag.equals("AtyMODaysOff")) {
                salary_pwd_login_title.setText("密码验证");
            }else if (flag.equals("AtyLeaveApplication")) {
                salary_pwd_login_title.setText("密码验证");
            }else if (flag.equals("AtyAffirmAgreeBook")) {
                salary_pwd_login_title.setText("密码验证");
            }else if (flag.equals("AtyOverTimeAgreebook")) {
                salary_pwd_login_title.setText("密码验证");
            }else if (flag.equals("AtyKeyPostAllowanceConfirmBook")) {
                salary_pwd_login_title.setText("密码验证");
            }else if (flag.equals("AtyTaxQuery")) {
                currentYear = Calendar.getInstance().get(Calendar.YEAR);
                showYear = currentYear;
                salary_pwd_login_title.setText("超12W个税查询");
            } else if (flag.equals("AtyAnnualInOutDetail02")) {
                salary_pwd_login_title.setText("年度收支明细");
            } else if (flag.equals("薪资单领取确认单未签核")) {
                currentYear = Calendar.getInstance().get(Calendar.YEAR);
                showYear = currentYear;
                position = getIntent().getExtras().getInt("position");
                month = getIntent().getExtras().getString("Pro1");
                checkServiceTerms();
            } else if (flag.equals("薪资单领取确认单已签核")) {
                currentYear = Calendar.getInstance().get(Calendar.YEAR);
                showYear = currentYear;
                position = getIntent().getExtras().getInt("position");
                month = getIntent().getExtras().getString("Pro1");
                checkServiceTerms();
            } else if (flag.equals("薪资单口令码签核")) {
                month = getIntent().getExtras().getString("Pro1");
            }else if(flag.equals("AtyResignationAttendanceInfo")){
                salary_pwd_login_title.setText("离职考勤确认");
            }else if(flag.equals("AtyAreaLifeClothesTake")){
                salary_pwd_login_title.setText("密码验证");
            }else if(flag.equals("AtyAreaLifeClothesTakeMsg")){
                salary_pwd_login_title.setText("密码验证");
            }else{
                salary_pwd_login_title.setText("密码验证");
            }
        } else {
            ToastUtils.show(this, "获取不到您的信息请稍候重试！");
        }
    }

    @Override
    public void onBackPressed() {
        // The keyboard is hidden before the activity finishes; app.removeActivity then runs after
        // super has already started finishing.
        KeyboardUtils.hideKeyboard(SalaryPwdLoginActivity.this,
                salary_pwdlogin_cancel_bt);
        super.onBackPressed();
        app.removeActivity(this);
    }

    /**
     * 事件监听
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_salary_pwd_login_cancel:
                onBackPressed();
                break;
            case R.id.bt_salary_pwd_login_confirm:
                // Hides the keyboard before any request so it does not cover the progress dialog
                // or the next screen.
                if (salary_pwdlogin_pwd_et != null && inputMethodManager != null) {
                    inputMethodManager.hideSoftInputFromWindow(
                            salary_pwdlogin_pwd_et.getWindowToken(), 0);
                }
                submit();
                break;
            case R.id.tv_compel_forget_pwd:
                // Opens registration in forget-password mode without closing the prompt, so the
                // user can come back and retry.
                Intent intent = new Intent(this, AtyRegister.class);
                intent.putExtra("TYPE", "忘记密码");
                startActivity(intent);
                break;
        }
    }

    /**
     * 确定按钮处理事件
     */
    private void submit() {
        // Without a network no request is started, only a toast. Otherwise the flag picks the
        // request: the two receipt flags differ, since "未签核" confirms the month first, while "已签核"
        // goes straight to salaryLogin.
        if (getNetworkstate() == true) {
            if (flag.equals("SalaryManualSignPersonMain")) {
                salaryLogin();
            } else if (flag.equals("SalaryDailyAty")) {
                dailyAty();
            } else if (flag.equals("AtyPerformanceQuery")) {
                performanceQuery();
            } else if (flag.equals("AtyVacateSubmit")) {// 个别排班请假时密码验证
                vacateQuery("AtyVacateSubmit");
            } else if (flag.equals("AtyMODaysOff")) {// 修改假期日历时密码验证
                vacateQuery("AtyMODaysOff");
            } else if (flag.equals("AtyLeaveApplication")) {// 请假功能密码验证
                vacateQuery("AtyLeaveApplication");
            } else if (flag.equals("AtyTaxQuery")) {// 个税查询密码验证
                taxQuery("AtyTaxQuery");
            } else if (flag.equals("AtyAnnualInOutDetail02")) {// 年度收支明细密码验证
                yearlyIODetailQuery("AtyAnnualInOutDetail02");
            } else if (flag.equals("AtyAffirmAgreeBook")) {// 请假同意书密码验证
                vacateQuery("AtyAffirmAgreeBook");
            } else if (flag.equals("AtyOverTimeAgreebook")) {// 加班同意书密码验证
                vacateQuery("AtyOverTimeAgreebook");
            } else if (flag.equals("AtyKeyPostAllowanceConfirmBook")) {// 同意书密码验证
                vacateQuery("AtyKeyPostAllowanceConfirmBook");
            } else if (flag.equals("薪资单领取确认单未签核")) {// 薪资单领取确认单密码验证
                SalaryConfirmByPwd(month);
            } else if (flag.equals("薪资单领取确认单已签核")) {// 薪资单领取确认单密码验证
                salaryLogin();
            } else if (flag.equals("薪资单口令码签核")) {// 薪资单口令码验证
                SalaryConfirmByPwd(month);
            } else if(flag.equals("AtyResignationAttendanceInfo")){//离职考勤确认
                checkPwd();
            } else if(flag.equals("AtyAreaLifeClothesTake")){//领衣问题单
                vacateQuery("AtyAreaLifeClothesTake");
            }else if(flag.equals("AtyAreaLifeClothesTakeMsg")){//领衣问题详情
                vacateQuery("AtyAreaLifeClothesTakeMsg");
            }else if(flag.equals("AtyAreaLifeClothesChange")){//更衣室反馈问题单
                vacateQuery("AtyAreaLifeClothesChange");
            }else if(flag.equals("AtyAreaLifeClothesChangeMsg")){//更衣室反馈详情
                vacateQuery("AtyAreaLifeClothesChangeMsg");
            }else if(flag.equals("AtyAreaLifeResideOut")){//住宿离厂申请单
                vacateQuery("AtyAreaLifeResideOut");
            }else if(flag.equals("AtyAreaLifeResideRepair")){//宿舍维修申请单
                vacateQuery("AtyAreaLifeResideRepair");
            }else if(flag.equals("AtyAreaLifeResideRepairDetail")){//宿舍维修申请详情
                vacateQuery("AtyAreaLifeResideRepairDetail");
            }else if(flag.equals("AtyFactorySupportApply")){//援助申请
                vacateQuery("AtyFactorySupportApply");
            }else { 

                // Flags not listed, including any the caller invents, fall through to the plain
                // password check in checkPwd().
                checkPwd();
            }
        } else {
            AppUtil.showToast(this, getString(R.string.network_error));
        }
    }

    /**
     * 验证密码
     */
    private void checkPwd() {
        // An empty or all-space entry shows the input_pwd toast and sends nothing.
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            // Loaded here, when the request is sent, so that COMMON_LOGIN_SUCCESS can decide
            // between relaunching the item and returning a result.
            info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
            progressDialog.show();
            try {
                // The account and password are encrypted with AppUtil.encrypt, while the checkTo
                // methods use ParamEncoder; the argument order must match the placeholders in
                // checkPwdUrl.
                String url = String.format(UrlUtil.checkPwdUrl,
                        URLEncoder.encode(AppUtil.encrypt(strAccountNo)), 
                        URLEncoder.encode(AppUtil.encrypt(salary_pwdlogin_pwd_et_str)), 
                        "1", 
                        AppUtil.getOsType(), 
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                        URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                        URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                        URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
                
                executorService.submit(new Runnable() {
                    
                    @Override
                    public void run() {
                        // checkPassword does its network work on the executor thread; null maps to
                        // SERVER_ERROR, isOk "0" to COMMON_LOGIN_ERROR with the server text, and
                        // "1" to COMMON_LOGIN_SUCCESS.
                        CommonResult result = new ResultParser().checkPassword(url);
                        if (result == null) {
                            handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                            return;
                        }
                        if (result.getIsOk().equals("0")) {
                            handler.sendMessage(handler.obtainMessage(COMMON_LOGIN_ERROR, result.getMsg()));
                        } else if (result.getIsOk().equals("1")) {
                            handler.sendMessage(handler.obtainMessage(COMMON_LOGIN_SUCCESS));
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }

        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }

    }

    /**
     * AgreeTask parses the terms reply in the background and passes it to handleAgreeResult on the
     * main thread; an exception while building the URL is only printed.
     */
    private void checkServiceTerms() { 
        try {
            new AgreeTask().execute(String.format(UrlUtil.serviceTermsUrl, 
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this))));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * 年度收支明细密码验证
     */
    private void yearlyIODetailQuery(String flagOther) {
        // Same pattern as the other entry methods: store the trimmed text, refuse empty input with
        // a toast, otherwise hand it to the matching checkTo method with the flag.
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkToYearly(salary_pwdlogin_pwd_et_str, flagOther);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 个税查询密码验证
     */
    private void taxQuery(String flagOther) {
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkToTax(salary_pwdlogin_pwd_et_str, flagOther);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 请假、同意书等功能密码验证
     */
    private void vacateQuery(String flagOther) {
        // Entry for the agreement, leave, clothing and dormitory flags; flagOther decides which
        // success message checkToVacateQuery posts.
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkToVacateQuery(salary_pwdlogin_pwd_et_str, flagOther);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 日结薪资查询密码验证
     */
    private void dailyAty() {
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkToDaily(salary_pwdlogin_pwd_et_str);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 绩效密码验证
     */
    private void performanceQuery() {
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkToPerformanceQuery(salary_pwdlogin_pwd_et_str);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 工资登陆密码验证
     */
    private void salaryLogin() {
        // Used by the manual-sign flag and the signed receipt flag, and after a successful salary
        // confirmation through SALARY_CONFIRM.
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (!TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            checkPwd(salary_pwdlogin_pwd_et_str);
        } else {
            AppUtil.showToast(this, getString(R.string.input_pwd));
        }
    }

    /**
     * 年度收支明细查询时校验密码链接结果
     * 
     * @param str
     * @param flagOther
     */
    private void checkToYearly(String str, final String flagOther) {
        // The password is stored in pwd before the request, so success branches can return the
        // exact text that was checked.
        pwd = str;
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        try {
            // Unlike the tax and plain check URLs, this one has no "1" between the password and
            // the OS type.
            String url = String.format(UrlUtil.yearIncomeUrl, 
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    URLEncoder.encode(ParamEncoder.encode(str)), 
                    AppUtil.getOsType(), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // A success for a flag other than AtyAnnualInOutDetail02 posts no message; any
                    // non-"1" isOk counts as a wrong password, and a null parse as a server error.
                    GetYearIncomeResult getYearIncome = new ResultParser().parseYearIncome(url);
                    if (getYearIncome != null) {
                        if (getYearIncome.getIsOk().equals("1")) {
                            if (flagOther.equals("AtyAnnualInOutDetail02")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_YEAR,
                                        getYearIncome));
                            }

                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_VML));

                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * 个税查询时校验密码链接结果
     * 
     * @param str
     * @param flagOther
     */
    private void checkToTax(String str, final String flagOther) {
        pwd = str;
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();

        try {
            // The year goes through ParamEncoder but is not URL-encoded, unlike the account and
            // password before it.
            String url = String.format(UrlUtil.taxQueryUrl, 
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    URLEncoder.encode(ParamEncoder.encode(str)), 
                    ParamEncoder.encode(Integer.toString(showYear)), 
                    "1", 
                    AppUtil.getOsType(), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // isOk "1" posts the success code for the flag, and "2" is also a success when
                    // the flag is AtyTaxQuery. With flag AtyLeaveApplication and isOk "2",
                    // LOGIN_NONE_TAX shows the server message; any other isOk shows the
                    // wrong-password toast.
                    TaxQueryBean result = new ResultParser().parseTaxQuery(url);
                    if (result != null) {
                        if (result.getIsOk().equals("1")) {
                            if (flagOther.equals("AtyVacateSubmit")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_VACATE));
                            } else if (flagOther.equals("AtyMODaysOff")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_MODAYS));
                            } else if (flagOther.equals("AtyLeaveApplication")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_LEAVE));
                            } else if (flagOther.equals("AtyTaxQuery")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_TAX, result));
                            }
                        } else if (result.getIsOk().equals("2")) {
                            if (flagOther.equals("AtyTaxQuery")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_TAX, result));
                            } else {
                                handler.sendMessage(handler.obtainMessage(LOGIN_NONE_TAX, result));
                            }
                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_TAX, result));

                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }

    }

    /**
     * 年度收支查询时校验密码链接结果
     * 
     * @param str
     * @param flagOther
     */
    private void checkToYearlyDetail(String str, final String flagOther) {
        // Checks only the password through checkPwdUrl; on success, LOGIN_SUCCESS_ANNUAL_IO_DETAIL
        // builds the detail URL from salary_pwdlogin_pwd_et_str rather than from str.
        pwd = str;
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        try {
            String url = String.format(UrlUtil.checkPwdUrl, 
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    URLEncoder.encode(ParamEncoder.encode(str)), 
                    "1", 
                    AppUtil.getOsType(), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    CommonResult result = new ResultParser().checkPassword(url);
                    if (result != null) {
                        if (result.getIsOk().equals("1")) {
                            if (flagOther.equals("AtyAnnualInOutDetail02")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_ANNUAL_IO_DETAIL));
                            }

                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_VML));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 请假假期密码验证链接结果
     * 
     * @param str
     * @param flagOther
     */
    private void checkToVacateQuery(String str, final String flagOther) {
        // The dialog is shown before the URL is built, so a failure while building it leaves the
        // prompt waiting without sending anything.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        pwd = str;
        
        try {
            String url = String.format(UrlUtil.checkPwdUrl,
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    URLEncoder.encode(ParamEncoder.encode(str)), 
                    "1", 
                    AppUtil.getOsType(), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // All flags share checkPwdUrl and differ only in the success code posted; a
                    // success for a flag missing from this chain posts no message, and a failure
                    // always posts LOGIN_ERROR_VML.
                    CommonResult result = new ResultParser().checkPassword(url);
                    if (result != null) {
                        if (result.getIsOk().equals("1")) {
                            if (flagOther.equals("AtyVacateSubmit")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_VACATE));
                            } else if (flagOther.equals("AtyMODaysOff")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_MODAYS));
                            } else if (flagOther.equals("AtyLeaveApplication")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_LEAVE));
                            } else if (flagOther.equals("AtyAnnualInOutDetail02")) {
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_ANNUAL_IO_DETAIL));
                            } else if (flagOther.equals("AtyAffirmAgreeBook")) {//请假
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_AFFIRM));
                            } else if (flagOther.equals("AtyOverTimeAgreebook")) {//加班
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_AFFIRM));
                            } else if (flagOther.equals("AtyKeyPostAllowanceConfirmBook")) {//关键岗位
                                handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_AFFIRM));
                            } else if (flagOther.equals("AtyAreaLifeClothesTake")) {//领衣问题单
                                handler.sendMessage(handler.obtainMessage(CLOTH_TAKE));
                            } else if (flagOther.equals("AtyAreaLifeClothesTakeMsg")) {//领衣问题单详情
                                handler.sendMessage(handler.obtainMessage(CLOTH_TAKE_MSG));
                            } else if (flagOther.equals("AtyAreaLifeClothesChange")) {//更衣室反馈问题单
                                handler.sendMessage(handler.obtainMessage(CLOTH_CHANGE));
                            } else if (flagOther.equals("AtyAreaLifeClothesChangeMsg")) {//更衣室反馈问题单详情
                                handler.sendMessage(handler.obtainMessage(CLOTH_CHANGE_MSG));
                            } else if (flagOther.equals("AtyAreaLifeResideOut")) {//住宿离厂申请单
                                handler.sendMessage(handler.obtainMessage(LIFE_RESIDE_OUT));
                            } else if (flagOther.equals("AtyAreaLifeResideRepair")) {//宿舍维修申请
                                handler.sendMessage(handler.obtainMessage(LIFE_RESIDE_REPAIR));
                            } else if (flagOther.equals("AtyAreaLifeResideRepairDetail")) {//宿舍维修详情
                                handler.sendMessage(handler.obtainMessage(LIFE_RESIDE_REPAIR_DETAIL));
                            } else if (flagOther.equals("AtyFactorySupportApply")) {//援助申请
                                handler.sendMessage(handler.obtainMessage(FACTORY_SUPPORT_APPLY));
                            }

                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_VML));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 验证密码
     * 
     * @param salary_pwdlogin_pwd_et_str
     */
    private void checkPwd(String salary_pwdlogin_pwd_et_str) {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        // The last URL parameter is "0" only for the manual-sign flag and "1" for the others.
        String sIsEncryption = "";
        if(flag.equals("SalaryManualSignPersonMain")) {
            sIsEncryption = "0";
        }else{
            sIsEncryption = "1";
        }
        
        String url = String.format(UrlUtil.signCheckUrl, 
                URLEncoder.encode(AppUtil.encrypt(strAccountNo)), 
                "1", 
                URLEncoder.encode(AppUtil.encrypt(salary_pwdlogin_pwd_et_str)), 
                "Android", 
                URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                URLEncoder.encode(AppUtil.getEncryptedEmpty(this)), 
                URLEncoder.encode(sIsEncryption));
        
        String requestUrl;
        // keyUrl comes from the base class; without it the full fallbackUrl is used, otherwise its
        // GET URL gets a short query with the account and password encrypted under its key.
        if (keyUrl == null) {
            requestUrl = String.format(UrlUtil.fallbackUrl, 
                    URLEncoder.encode(AppUtil.encrypt(strAccountNo)), 
                    "1", 
                    URLEncoder.encode(AppUtil.encrypt(salary_pwdlogin_pwd_et_str)), 
                    "Android", 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)), 
                    URLEncoder.encode(sIsEncryption));
        } else {
            requestUrl = keyUrl.getGetUrl() + String.format(UrlUtil.encryptedQueryUrl, 
                    URLEncoder.encode(AppUtil.encryptWithType(strAccountNo, keyUrl.getKey())), 
                    URLEncoder.encode(AppUtil.encryptWithType(salary_pwdlogin_pwd_et_str, keyUrl.getKey())));
        }
        // A final copy is needed so the anonymous runnable can read the chosen URL.
        final String url1 = requestUrl;
        
        ApiClient apiClient = new ApiClient();
        executorService.submit(new Runnable() {

            @Override
            public void run() {
                Logger2.debug(getClass(), "薪资单A事业群");
                // ApiClient.request runs on the executor thread and returns the parsed month
                // details, or null when there is no usable reply.
                SalaryIdpbgDetails idpbgDetails = apiClient.request(url1);

                List<SalaryLoginResult> result = null;
                // With no reply the prompt reports SERVER_ERROR and stops, so the branches below
                // run only for a parsed reply.
                if (result == null && idpbgDetails == null) {
                    handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    return;
                }
                if (result != null) {
                    if (result.size() > 0) {

                        SalaryLoginResult r = result.get(0);
                        if (r.getIsOk().equals("1")) {
                            handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS, null));
                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR, null));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }

                if (idpbgDetails != null) {
                    // isOk "1" leads to the month-confirmation branching in LOGIN_SUCCESS_IDPBG.
                    // Anything else shows the reply's message through LOGIN_ERROR_IDPBG.
                    if (idpbgDetails.getIsOk().equals("1")) {
                        handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_IDPBG, idpbgDetails));
                    } else {
                        handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_IDPBG, idpbgDetails));
                    }
                }
            }
        });
    }

    /**
     * 获取日结薪资信息
     * 
     * @param salary_pwdlogin_pwd_et_str
     */
    private void checkToDaily(String salary_pwdlogin_pwd_et_str) {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        // The request path here does not use the formatter built on this line.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            // Here "1" comes before the password and "Android" is fixed, where other URLs call
            // getOsType.
            String url = String.format(UrlUtil.dailySalaryUrl, 
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    "1", 
                    URLEncoder.encode(ParamEncoder.encode(salary_pwdlogin_pwd_et_str)), 
                    "Android", 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            
            Logger2.debug(getClass(), "daily-url");
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    // A null parse maps to SALARY_ERROR, not SERVER_ERROR; isOk "1" opens the
                    // daily screen and any other value shows the server message.
                    DailySalaryResult result = new ResultParser().parseDailySalary(url);
                    if (result != null) {
                        if (result.getIsOk().equals("1")) {
                            handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_DAILY, result));
                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_DAILY, result));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SALARY_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 获取绩效查询信息
     * 
     * @param salary_pwdlogin_pwd_et_str
     */
    private void checkToPerformanceQuery(String salary_pwdlogin_pwd_et_str) {
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
        progressDialog.show();
        try {
            // The order differs from the other URLs: OS string passed through ParamEncoder, IMEI
            // before "1", device model before OS version, so it must match performanceUrl's
            // placeholders.
            String url = String.format(UrlUtil.performanceUrl, 
                    URLEncoder.encode(ParamEncoder.encode(strAccountNo)), 
                    URLEncoder.encode(ParamEncoder.encode(salary_pwdlogin_pwd_et_str)), 
                    URLEncoder.encode(ParamEncoder.encode("Android")), 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    "1", 
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)), 
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()), 
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(this)));
            executorService.submit(new Runnable() {
                @Override
                public void run() {
                    PerformanceInfoList result = new ResultParser().parsePerformanceList(url);
                    if (result != null) {
                        if (result.getIsOk().equals("1")) {
                            handler.sendMessage(handler.obtainMessage(LOGIN_SUCCESS_PERFORMANCE, result));
                        } else if (result.getIsOk().equals("5")) {
                            // isOk "5" bypasses handleMessage through post, so this runnable
                            // dismisses the dialog itself and the password-use time is not stored.
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    progressDialog.dismiss();
                                    // Confirming the dialog closes all activities in the app's
                                    // list; cancelling leaves the prompt open.
                                    LogoutDialog logoutDialog = new LogoutDialog(SalaryPwdLoginActivity.this, result.getMsg());
                                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {

                                        @Override
                                        public void onConfirm() {
                                            // 退出应用
                                            app.finishAllActivities();
                                        }

                                        @Override
                                        public void onCancel() {
                                        }
                                    });
                                    logoutDialog.show();
                                }
                            });
                        } else {
                            handler.sendMessage(handler.obtainMessage(LOGIN_ERROR_PERFORMANCE, result));
                        }
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * 密码验证，薪资单领取确认
     */

    private void SalaryConfirmByPwd(String month) {
        // Unlike the other requests, this one identifies the user by app.getUserId() and encrypts
        // the month as well as the password.
        salary_pwdlogin_pwd_et_str = salary_pwdlogin_pwd_et.getText().toString().trim();
        if (TextUtils.isEmpty(salary_pwdlogin_pwd_et_str)) {
            ToastUtils.show(this, getString(R.string.input_pwd));
        } else {
            progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage(getString(R.string.setmessge_check_pwd));
            progressDialog.show();
            try {
                // The IMEI comes first here, then user id, password and month, matching
                // salaryConfirmByMonthUrl.
                String url = String.format(UrlUtil.salaryConfirmByMonthUrl, 
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                        URLEncoder.encode(AppUtil.encrypt(app.getUserId())), 
                        URLEncoder.encode(AppUtil.encrypt(salary_pwdlogin_pwd_et_str)), 
                        URLEncoder.encode(AppUtil.encrypt(month)));
                executorService.submit(new Runnable() {
                    @Override
                    public void run() {
                        // The second argument names the result element read from the reply;
                        // SALARY_CONFIRM then decides between returning code 11 and a follow-up
                        // salaryLogin.
                        CommonResult result = new ResultParser().getCommonResult(url, "ConfirmSalaryByMonthResult");
                        // A null reply is reported as a server error.
                        if (result != null) {
                            handler.sendMessage(handler.obtainMessage(SALARY_CONFIRM, result));
                        } else {
                            handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                        }
                    }
                });
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    /**
     * 离职考勤确认
     */
    private void resignationAttendanceConfirm() {
        // Runs only after COMMON_LOGIN_SUCCESS for the resignation flag, so the password has
        // already been accepted and only the user id is sent.
        progressDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
        progressDialog.setMessage("正在确认...");
        progressDialog.show();
        try {
            String url = String.format(UrlUtil.resignationConfirmUrl, 
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)), 
                    URLEncoder.encode(AppUtil.encrypt(getSysUserID())));
            executorService.submit(new Runnable() {

                @Override
                public void run() {
                    // The element name must match what the resignation confirm endpoint returns,
                    // or the result is null and a server error is reported.
                    CommonResult result = new ResultParser().getCommonResult(url, "ConfirmDimiAttendDataResult");
                    if (result != null) {
                        handler.sendMessage(handler.obtainMessage(RESIGNATION_ATTENDANCE_CONFIRM, result));
                    } else {
                        handler.sendMessage(handler.obtainMessage(SERVER_ERROR));
                    }
                }
            });
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void finish() {
        // Every close path, including the handler branches and the back key, ends here, so the
        // slide-out plays each time.
        super.finish();
        overridePendingTransition(0, R.anim.face_bottom_out);
    }

    /**
     * 链接记录
     */
    private void insertLog() {
        // Reads the base class's itemInfo, not this class's info, and reports the menu ID only
        // when both are present; success branches call it before opening their result screen.
        if (itemInfo != null && itemInfo.getMenuID() != null) {
            ClickLogger.reportClick(itemInfo.getMenuID());
        }
    }
    
    /**
     * 展示协议弹窗
     *
     * @param result
     */
    protected void handleAgreeResult(MalfeasanceAgreeBean result ) {
        // A null bean, from a failed parse or a cancelled task, is ignored; isOk "0" shows the
        // message and "5" offers to quit the app.
        if (null != result) {
            if(result.getIsOk().equals("0")){
                ToastUtils.show(SalaryPwdLoginActivity.this, result.getMsg());
            }else if(result.getIsOk().equals("5")){
                LogoutDialog logoutDialog=new LogoutDialog(SalaryPwdLoginActivity.this,result.getMsg());
                logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                    
                    @Override
                    public void onConfirm() {
                        //退出应用
                        app.finishAllActivities();
                    }
                    
                    @Override
                    public void onCancel() {
                    }
                });
                logoutDialog.show();
            }else{
                
                // SignClause "0" shows the terms dialog, and any other value records agreement in
                // AppPrefs; the HasPaScreen check below runs either way, so both the dialog and
                // AtyCompelTest can appear.
                if(result.getSignClause().equals("0")){//未签核显示条款
                    TermsAgreeDialog termsDialog = new TermsAgreeDialog(SalaryPwdLoginActivity.this, app.getUserId());
                    termsDialog.setCallback(new TermsAgreeDialog.TermsCallback() {

                        @Override
                        public void onAgree() {

                        }

                        @Override
                        public void onDisagree() {

                        }
                    });
                    termsDialog.show();
                }
                else {
                    AppPrefs.setAgreeServiceTerms(SalaryPwdLoginActivity.this, true);
                }
                if (result.getHasPaScreen().equals("1")) {
                    // The whole bean goes to AtyCompelTest as "COMPEL".
                    Intent it = new Intent(SalaryPwdLoginActivity.this, AtyCompelTest.class);
                    Bundle bd = new Bundle();
                    bd.putSerializable("COMPEL", result);
                    it.putExtras(bd);
                    startActivity(it);
                }
            }
        }
    }

    /**
     * Inner task, so it can call handleAgreeResult on this activity; both completion and
     * cancellation end in that method.
     */
    public class AgreeTask extends AsyncTask<String, String, MalfeasanceAgreeBean> {

        @Override
        protected MalfeasanceAgreeBean doInBackground(String... urls) {
            return fetchAgreeBean(urls);
        }

        /**
         * Parses only the first URL given to execute.
         */
        protected MalfeasanceAgreeBean fetchAgreeBean(String... urls) {
            return new ResultParser().parseMalfeasanceAgree(urls[0]);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Runs on the main thread, so handleAgreeResult may show dialogs and start activities.
         */
        @Override
        protected void onPostExecute(MalfeasanceAgreeBean result ) {
            super.onPostExecute(result);
            handleAgreeResult(result);
        }
        
        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(MalfeasanceAgreeBean result ) {
            super.onCancelled(result);
            handleCancelled(result);
        }
        
        /**
         * 任务取消时处理事件
         *
         * @param result
         */
        @SuppressLint("NewApi")
        protected void handleCancelled(MalfeasanceAgreeBean result) {
            handleAgreeResult(result);
        }
    }
}
