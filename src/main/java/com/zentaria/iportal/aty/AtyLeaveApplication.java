/*
 * Drives a resignation form whose choices come from three background loads started in onCreate:
 * the reason, social security, provident fund and injury option lists; the employee's base record;
 * and a floating shortcut entry. A picker button stores a request code in currentTaskId before
 * opening LeaveSimpleDialog, and dispatcherChoiceItem routes the chosen item by that code into an
 * id field and the button label. submit validates the form, then posts at once or first launches a
 * password or face check whose result, read in onActivityResult, feeds SubmitLeaveTask. Every URL
 * is built one of two ways, depending on whether keyUrl is null.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.FactoryBaseInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LeaveBean;
import com.zentaria.iportal.bean.LeaveItemBean;
import com.zentaria.iportal.bean.LeaveItemListBean;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.salary.SalaryPwdLoginActivity;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Description 离职申请页面
 */
public class AtyLeaveApplication extends AtyBase implements View.OnClickListener {
    /**
     * Request code for the password screen launched by submit; onActivityResult matches it and, on
     * result code 1, reads the PWD extra and posts the form.
     */
    private static final int LEAVEAPP = 0x01;
    /**
     * Values stored in currentTaskId by onClick just before a picker opens, so
     * dispatcherChoiceItem knows which field the chosen item fills. Codes 11, 21 and 31 select a
     * top-level reason (a LeaveItemBean); 12, 22 and 32 select from the matching sub list; 4, 5
     * and 33 fill social security, provident fund and the injury answer.
     */
    public final int req_maintype11 = 11;
    public final int req_maintype12 = 12;
    public final int req_sectype21  = 21;
    public final int req_sectype22  = 22;
    public final int req_thirdtype31= 31;
    public final int req_thirdtype32= 32;
    public final int req_sbtype4    = 4;
    public final int req_sbtype33    = 33;
    public final int req_gjjtype5   = 5;
    /**
     * Image options for the floating icon; built in onCreate before initDataMore starts the task
     * whose result displays the icon with them.
     */
    private DisplayImageOptions options;
    /**
     * Each reason slot holds a top-level id and a sub id that travel as a pair. These starting ids
     * are what submit sends if the user never opens a picker; choosing a top-level reason replaces
     * both.
     */
    private String leaveMainReasonId1 = "8505";// 主次要原因1的id
    private String leaveMainReasonId2 = "494";// 主次要原因2的id
    private String leaveSecondReasonId1 = "8505";// 第二次要原因1的id
    private String leaveSecondReasonId2 = "494";// 第二次要原因2的id
    private String leaveThirdReasonId1 = "8505";// 第三次要原因1的id
    private String leaveThirdReasonId2 = "494";// 第三次要原因2的id
    /**
     * Starting ids for the social security and provident fund choices, sent unchanged unless a
     * picker sets them.
     */
    private String sbId = "7353";//社保id
    private String gjjId = "1";//公积金id
    /**
     * Stays empty until the leave info load supplies an injury list or the user picks; submit
     * demands a value only when keyUrl is null, which is also the only case where initView shows
     * the injury row.
     */
    private String isGongshang = "";//是否存在工伤
    /**
     * submit goes on to verification and posting only while this is non-empty.
     */
    private String signImgId = "0";//签章图片id
    /**
     * pwd and validate are set on the main thread right before each SubmitLeaveTask starts and
     * read by submitLeave on its background thread; the direct path uses an empty password and
     * "0", the password screen "1", the face check whatever type it returns.
     */
    private String pwd = "";//密码
    private String SysUserID;
    private String validate;//验证方式
    /**
     * Holds the most recent submit URL; submitLeave overwrites it on each post.
     */
    private String url;
    /**
     * Which picker is open; it is read when the user selects, not when the dialog opens, so it
     * must be set before showDialog.
     */
    public int currentTaskId = 0;
    private GridViewItemInfo itemInfo;
    private TextView title;
    private Button btn_back;
    private Button main_reason1;// 第1个主要离职原因
    private Button main_reason2;// 第2个主要离职原因
    private Button second_reason1;// 第1个次要离职原因
    private Button second_reason2;// 第2个次要离职原因
    private Button third_reason1;// 第1个第3次要离原因
    private Button third_reason2;// 第2个第3次要离原因
    private Button accumulation_fund;// 公积金转出状况
    private Button social_security;// 社保转移状况
    private Button bu_submit;// 提交
    private EditText urrent_bear;// 目前工作担当
    private EditText phone_number;// 电话号码
    private EditText leaving_instructions;// 离职说明
    private EditText address_whereabouts;// 离职后地址及去向
    private EditText turnover_of_advice;// 离职建言
    private TextView leave_account;// 离职者账号
    private TextView leave_name;// 离职者姓名
    private TextView tv_gongshang;//显示工伤是否存在
    /**
     * Starts as an empty instance so the social security and fund checks in onClick can query it
     * before the base record arrives; replaced only when that load returns isOk "1".
     */
    private FactoryBaseInfo factoryBaseInfo = new FactoryBaseInfo();

    /**
     * Top-level reasons shared by all three top-level pickers; each entry carries its own sub
     * list, which becomes the source for that slot's second picker once chosen.
     */
    private List<LeaveItemBean> dimissionType = new ArrayList<>();//主次要离职原因
    /**
     * Sources for the three second-level pickers. handleLeaveInfo seeds all three from the first
     * top-level reason so the second buttons work before any choice; dispatcherChoiceItem then
     * replaces each with the chosen reason's list, or a new empty list when it has none.
     */
    private List<LeaveItemListBean> subDataList1 = new ArrayList<>();
    private List<LeaveItemListBean> subDataList2 = new ArrayList<>();
    private List<LeaveItemListBean> subDataList3 = new ArrayList<>();
    /**
     * Option lists for social security, provident fund and injury, replaced only when the leave
     * info load returns a non-empty list.
     */
    private List<LeaveItemListBean> sBDataList = new ArrayList<>();
    private List<LeaveItemListBean> gJJDataList = new ArrayList<>();
    private List<LeaveItemListBean> list_isGongshang = new ArrayList<>();

    private LinearLayout lin_gongshang;
    /**
     * Floating shortcut state: isShow and showType are set by showSuspend and decide in toClass
     * whether a tap opens a menu popup ("TabList") or navigates ("ToInfo").
     */
    private boolean isShow=false;//判断悬浮信息是否显示
    private String showType="";//显示方式
    private TextView tv_name_suspend;//动态代办的信息
    private ImageView img_suspend;//动态图片源

    /**
     * Last floating-shortcut result with isOk "1"; toClass reads its link type, URL, name, class
     * and menu id.
     */
    private SuspendBean bean=new SuspendBean();
    /**
     * Menu entries for the TabList popup; kept only when the server sends a non-empty list.
     */
    private List<SuspendMenuBean> listSuspend;//弹窗列表

    /**
     * initView must run before initEvent, which registers listeners on the views it finds, and
     * before any task result arrives, because every result handler writes to those views. The
     * three loads are independent; each checks the network itself and shows its own error dialog
     * when offline.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_leave_application);
        app=App.getInstance();
        app.addActivity(AtyLeaveApplication.this);
        // The launching intent must carry a GridViewItemInfo under "itemInfo": the title, submit's
        // verification branch and the floating-shortcut URL all dereference it.
        itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        initView();
        initData();
        initEvent();
        initBaseInfo();
        // Built before initDataMore so the floating icon can be displayed with it; a missing or
        // failed image shows the default background, decoded as RGB_565 with a 300 ms fade-in.
        options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg).showImageOnFail(R.drawable.life_default_bg)
                .resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
                .displayer(new FadeInBitmapDisplayer(300)).build();
        initDataMore();
    }

    /**
     * Builds the leave info URL from the encrypted user id and, without keyUrl, the encrypted
     * device IMEI; with keyUrl, the user id is encrypted with its key and the formatted query is
     * appended to its base URL. LoadLeaveInfoTask then fills the option lists.
     */
    private void initData() {
        String sysUserID = getSysUserID();
        String url = null;
        if (keyUrl == null) {
            url = String.format(new ApiEndpoints().leaveInfoFormat, URLEncoder.encode(AppUtil.encrypt(sysUserID)), URLEncoder.encode(AppUtil.getEncryptedImei(AtyLeaveApplication.this)));
        } else {
            url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().leaveInfoKeyFormat, URLEncoder.encode(AppUtil.encryptWithKey(sysUserID, keyUrl.getKey())));
        }
        // Offline, no task starts and every option list keeps its initial contents, so only the
        // default ids are available.
        if (getNetworkstate()) {
            new LoadLeaveInfoTask().execute(new String[]{url});
        } else {
            new NetworkErrorDialog(AtyLeaveApplication.this).show();
        }
    }

    /**
     * Loads the employee's base record the same two ways as initData, without the IMEI. Its
     * success is what unlocks the social security and provident fund pickers, by retagging their
     * buttons from 1 to 2.
     */
    private void initBaseInfo() {
        String userId = getSysUserID();
        String url = null;
        if (keyUrl == null)
            url = String.format(new ApiEndpoints().factoryInfoFormat, URLEncoder.encode(AppUtil.encrypt(userId)));
        else {
            url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().factoryInfoKeyFormat, URLEncoder.encode(AppUtil.encryptWithKey(userId, keyUrl.getKey())));
        }
        if (getNetworkstate()) {
            new LoadFactoryInfoTask().execute(new String[]{url});
        } else {
            new NetworkErrorDialog(AtyLeaveApplication.this).show();
        }
    }

    /**
     * Wires the pickers, submit and the injury label; the back button and floating shortcut are
     * wired in initView.
     */
    private void initEvent() {
        main_reason1.setOnClickListener(this);
        main_reason2.setOnClickListener(this);
        second_reason1.setOnClickListener(this);
        second_reason2.setOnClickListener(this);
        third_reason1.setOnClickListener(this);
        third_reason2.setOnClickListener(this);
        social_security.setOnClickListener(this);
        accumulation_fund.setOnClickListener(this);
        bu_submit.setOnClickListener(this);
        tv_gongshang.setOnClickListener(this);
    }

    private void initView() {
        lin_gongshang = (LinearLayout) findViewById(R.id.lin_gongshang);
        // The injury row appears only without keyUrl, matching submit, which requires an injury
        // answer in that case only.
        if (keyUrl == null) {
            lin_gongshang.setVisibility(View.VISIBLE);
        }else{
            lin_gongshang.setVisibility(View.GONE);
        }
        tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
        img_suspend = (ImageView) findViewById(R.id.img_suspend);
        tv_name_suspend.setOnClickListener(this);
        img_suspend.setOnClickListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        // The title view's id comes from skin.support.R rather than this app's R.
        title = (TextView) findViewById(skin.support.R.id.title);
        leave_account = (TextView) findViewById(R.id.leave_account);
        leave_name = (TextView) findViewById(R.id.leave_name);
        tv_gongshang = (TextView) findViewById(R.id.tv_gongshang);

        title.setText(itemInfo.getMenuName());
        main_reason1 = (Button) findViewById(R.id.bt_main_reason1);
        main_reason2 = (Button) findViewById(R.id.bt_main_reason2);
        second_reason1 = (Button) findViewById(R.id.bt_second_reason1);
        second_reason2 = (Button) findViewById(R.id.bt_second_reason2);
        third_reason1 = (Button) findViewById(R.id.bt_third_reason1);
        third_reason2 = (Button) findViewById(R.id.bt_third_reason2);
        social_security = (Button) findViewById(R.id.bt_social_security);
        accumulation_fund = (Button) findViewById(R.id.bt_accumulation_fund);
        bu_submit = (Button) findViewById(R.id.bt_submit);

        urrent_bear = (EditText) findViewById(R.id.et_urrent_bear);
        phone_number = (EditText) findViewById(R.id.et_phone_number);
        leaving_instructions = (EditText) findViewById(R.id.et_leaving_instructions);
        address_whereabouts = (EditText) findViewById(R.id.et_address_whereabouts);
        turnover_of_advice = (EditText) findViewById(R.id.et_turnover_of_advice);

        // Tag 1 locks these two pickers: onClick opens them only at tag 2, which handleFactoryInfo
        // sets after a successful base record load. Until then a tap shows the no_user_info toast.
        social_security.setTag(1);
        accumulation_fund.setTag(1);

        // The account shown is the system user id; the name comes from the App singleton.
        SysUserID = getSysUserID();
        leave_account.setText(SysUserID);
        leave_name.setText(app.getUsername());
    }

    /**
     * Opens a single-choice dialog over obj, which must be a List. The selection is handed to
     * dispatcherChoiceItem, which reads currentTaskId at that moment, so onClick sets the code
     * before calling here.
     */
    public void showDialog(Object obj) {
        List<?> data = (List<?>) obj;
        LeaveSimpleDialog simpleDailog = new LeaveSimpleDialog(AtyLeaveApplication.this, data);
        simpleDailog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object obj) {
                dispatcherChoiceItem(obj);
            }
        });
        if (!simpleDailog.isShowing()) {
            simpleDailog.show();
        }
    }

    /**
     * Stores the chosen item into the id field and button label picked by currentTaskId. The
     * instanceof checks mean an item of the wrong bean type for the code is ignored, leaving
     * fields as they were. Example: after bt_main_reason1, code 11 takes a LeaveItemBean with two
     * sub items; leaveMainReasonId1 becomes its id and the second button shows the first sub item.
     */
    protected void dispatcherChoiceItem(Object obj) {
        switch (currentTaskId) {
            case req_maintype11: {// 请求主要离职原因
                if (obj instanceof LeaveItemBean) {
                    LeaveItemBean sltItemBean = (LeaveItemBean) obj;
                    leaveMainReasonId1 = sltItemBean.getId();
                    main_reason1.setText(sltItemBean.getCodeDesc());
                    subDataList1 = sltItemBean.getSubDataList();
                    // Picking a top-level reason resets its second-level pick to the first sub
                    // item, so the two ids stay a matching pair. A reason with no sub items
                    // clears the second-level pick.
                    if (CollectionUtils.isEmpty(subDataList1)) {
                        subDataList1 = new ArrayList<>();
                        main_reason2.setText("");
                        leaveMainReasonId2 = "";
                    } else {
                        main_reason2.setText(subDataList1.get(0).getCodeDesc());
                        leaveMainReasonId2 = subDataList1.get(0).getId();
                    }
                }
            }
            break;
            // Slots two and three follow the same rule as the first, each with its own id pair,
            // button pair and sub list.
            case req_sectype21: {// 请求次要离职原因
                if (obj instanceof LeaveItemBean) {
                    LeaveItemBean sltItemBean = (LeaveItemBean) obj;
                    leaveSecondReasonId1 = sltItemBean.getId();
                    second_reason1.setText(sltItemBean.getCodeDesc());
                    subDataList2 = sltItemBean.getSubDataList();
                    if (CollectionUtils.isEmpty(subDataList2)) {
                        subDataList2 = new ArrayList<>();
                        second_reason2.setText("");
                        leaveSecondReasonId2 = "";
                    } else {
                        second_reason2.setText(subDataList2.get(0).getCodeDesc());
                        leaveSecondReasonId2 = subDataList2.get(0).getId();
                    }
                }
            }
            break;
            case req_thirdtype31: {// 请求第三个离职原因
                if (obj instanceof LeaveItemBean) {
                    LeaveItemBean sltItemBean = (LeaveItemBean) obj;
                    leaveThirdReasonId1 = sltItemBean.getId();
                    third_reason1.setText(sltItemBean.getCodeDesc());
                    subDataList3 = sltItemBean.getSubDataList();
                    if (CollectionUtils.isEmpty(subDataList3)) {
                        subDataList3 = new ArrayList<>();
                        third_reason2.setText("");
                        leaveThirdReasonId2 = "";
                    } else {
                        third_reason2.setText(subDataList3.get(0).getCodeDesc());
                        leaveThirdReasonId2 = subDataList3.get(0).getId();
                    }
                }
            }
            break;
            // Second-level picks change only the sub id and label; the top-level id and sub list
            // are left as they are.
            case req_maintype12: {// 请求主要离职原因
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    leaveMainReasonId2 = sltItemBean.getId();
                    main_reason2.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
            case req_sectype22: {// 请求次要离职原因
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    leaveSecondReasonId2 = sltItemBean.getId();
                    second_reason2.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
            case req_thirdtype32: {// 请求第三个离职原因
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    leaveThirdReasonId2 = sltItemBean.getId();
                    third_reason2.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
            // Social security, injury and provident fund picks each set one id and one label and
            // clear nothing else.
            case req_sbtype4:{
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    sbId = sltItemBean.getId();
                    social_security.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
            case req_sbtype33:{
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    isGongshang = sltItemBean.getId();
                    tv_gongshang.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
            case req_gjjtype5:{
                if (obj instanceof LeaveItemListBean) {
                    LeaveItemListBean sltItemBean = (LeaveItemListBean) obj;
                    gjjId = sltItemBean.getId();
                    accumulation_fund.setText(sltItemBean.getCodeDesc());
                }
            }
            break;
        }
    }

    /**
     * Removes this screen from the App's activity list, balancing the addActivity in onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(AtyLeaveApplication.this);
    }

    /**
     * Each picker case sets currentTaskId first, then opens its list. Second-level buttons open
     * the list stored for their slot, which is the first reason's sub list until a top-level
     * choice replaces it.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_main_reason1: {
                currentTaskId = req_maintype11;
                showDialog(dimissionType);
            }break;
            case R.id.bt_main_reason2: {
                currentTaskId = req_maintype12;
                // Opens only when the slot has a top-level id; otherwise a toast asks for the main
                // reason.
                if (!TextUtils.isEmpty(leaveMainReasonId1)) {
                    showDialog(subDataList1);
                }else{
                    ToastUtils.showWithDuration(AtyLeaveApplication.this,"请选择离职主要原因",Toast.LENGTH_LONG);
                }
            }break;
            case R.id.bt_second_reason1: {
                currentTaskId = req_sectype21;
                showDialog(dimissionType);
            }break;
            case R.id.bt_second_reason2: {
                currentTaskId = req_sectype22;
                if (!TextUtils.isEmpty(leaveSecondReasonId1)) {
                    showDialog(subDataList2);
                }else{
                    ToastUtils.showWithDuration(AtyLeaveApplication.this,"请选择离职主要原因",Toast.LENGTH_LONG);
                }
            }break;
            case R.id.bt_third_reason1: {
                currentTaskId = req_thirdtype31;
                showDialog(dimissionType);
            }break;
            case R.id.bt_third_reason2: {
                currentTaskId = req_thirdtype32;
                if (!TextUtils.isEmpty(leaveThirdReasonId1)) {
                    showDialog(subDataList3);
                }else{
                    ToastUtils.showWithDuration(AtyLeaveApplication.this,"请选择离职主要原因",Toast.LENGTH_LONG);
                }
            }break;
            case R.id.bt_social_security: {
                // Tags are Integers, so equals(2) compares against an autoboxed 2. A tag of 2
                // still needs a personal id on the base record before the list opens.
                if(social_security.getTag().equals(2)) {
                    currentTaskId = req_sbtype4;
                    if (TextUtils.isEmpty(factoryBaseInfo.getPersonalID())) {
                        ToastUtils.showRes(AtyLeaveApplication.this, R.string.no_user_info);
                    } else {
                        showDialog(sBDataList);
                    }
                }else{
                    ToastUtils.show(AtyLeaveApplication.this,getResources().getString(R.string.no_user_info));
                }
            }break;
            case R.id.bt_accumulation_fund: {
                if(accumulation_fund.getTag().equals(2)){
                    currentTaskId = req_gjjtype5;
                    String personalID = factoryBaseInfo.getPersonalID();
                    String rPRID = factoryBaseInfo.getrPRID();
                    // The provident fund list additionally needs the rPRID field from the base
                    // record.
                    if (TextUtils.isEmpty(personalID) || TextUtils.isEmpty(rPRID)) {
                        ToastUtils.show(AtyLeaveApplication.this, getResources().getString(R.string.no_user_info));
                    } else {
                        showDialog(gJJDataList);
                    }

                }else{
                    ToastUtils.show(AtyLeaveApplication.this,getResources().getString(R.string.no_user_info));
                }
            }break;
            case R.id.bt_submit://提交
                submit();
                break;
            // The injury picker has no lock and opens whatever list the leave info load left,
            // empty if none arrived.
            case R.id.tv_gongshang:
                currentTaskId = req_sbtype33;
                showDialog(list_isGongshang);
                break;
            case R.id.btn_back://返回
                onBackPressed();
                break;
            // Both forms of the floating shortcut, text and icon, lead to toClass.
            case R.id.tv_name_suspend:
                toClass();
                break;
            case R.id.img_suspend:
                toClass();
                break;
        }
    }

    /**
     * Checks fields in a fixed order and stops at the first gap with a toast naming it, so only
     * one problem is reported per tap. Once all pass, itemInfo.getIsValidClk() picks the
     * verification: 0 posts directly, 1 opens the password screen, 2 and 3 open the face check;
     * any other value does nothing.
     */
    private void submit() {
        if (TextUtils.isEmpty(urrent_bear.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请填写目前工作担当");
        } else if (TextUtils.isEmpty(leaveMainReasonId1)) {
            AppUtil.showToast(AtyLeaveApplication.this, "请选择主要离职原因");
        } else if (TextUtils.isEmpty(phone_number.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请填写电话号码");
        } else if (TextUtils.isEmpty(leaving_instructions.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请填写离职说明");
        } else if (TextUtils.isEmpty(address_whereabouts.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请填写离职后地址及去向");
        } else if (TextUtils.isEmpty(social_security.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请选择社保转移状况");
        } else if (TextUtils.isEmpty(accumulation_fund.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请选择公积金转移状况");
        } else if (TextUtils.isEmpty(turnover_of_advice.getText())) {
            AppUtil.showToast(AtyLeaveApplication.this, "请填写离职建言");
        } else if(keyUrl == null && StringUtils.isEmpty(isGongshang)){
            AppUtil.showToast(AtyLeaveApplication.this, "请选择是否存在工伤");
        }else if (!TextUtils.isEmpty(signImgId)) {
            if(itemInfo.getIsValidClk()==0){
                pwd = "";
                validate="0";
                // Array layout that submitLeave relies on by index: 0 duty, 1-2 main sub and
                // top-level ids, 3-4 second, 5-6 third, 7 notes, 8 address, 9 social security id,
                // 10 provident fund id, 11 advice, 12 phone. Each reason pair lists the sub id
                // before the top-level id.
                new SubmitLeaveTask().execute(new String[]{
                        urrent_bear.getText().toString().trim(),
                        leaveMainReasonId2,
                        leaveMainReasonId1,
                        leaveSecondReasonId2,
                        leaveSecondReasonId1,
                        leaveThirdReasonId2,
                        leaveThirdReasonId1,
                        leaving_instructions.getText().toString().trim(),
                        address_whereabouts.getText().toString().trim(),
                        sbId,gjjId,
                        turnover_of_advice.getText().toString().trim(),
                        phone_number.getText().toString().trim()});
            }else if(itemInfo.getIsValidClk()==1){
                // Posting resumes in onActivityResult when the password screen returns result code
                // 1 under LEAVEAPP.
                Intent mIntent = new Intent();
                mIntent.setClass(AtyLeaveApplication.this, SalaryPwdLoginActivity.class);
                mIntent.putExtra("FLAG", "AtyLeaveApplication");
                startActivityForResult(mIntent, LEAVEAPP);
            }else if(itemInfo.getIsValidClk()==2){
                // Modes 2 and 3 share request code 178 and the TYPEFACE extra; mode 3 also sets
                // NATIVEONLYFACE to true. onActivityResult posts when the face check returns
                // result code 11.
                Intent mIntent = new Intent();
                mIntent.putExtra("TYPEFACE", "F-LZSQD");
                mIntent.setClass(AtyLeaveApplication.this,AtyCheckFaceLiving.class);
                startActivityForResult(mIntent, 178);
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            }else if(itemInfo.getIsValidClk()==3){
                Intent mIntent = new Intent();
                mIntent.putExtra("TYPEFACE", "F-LZSQD");
                mIntent.setClass(AtyLeaveApplication.this,AtyCheckFaceLiving.class);
                mIntent.putExtra("NATIVEONLYFACE",true);
                startActivityForResult(mIntent, 178);
                overridePendingTransition(R.anim.face_bottom_in, R.anim.face_top_out);
            }

        }
    }

    /**
     * Both branches rebuild the same thirteen-value array as submit, reading the form fields at
     * return time. Any other request or result code posts nothing and leaves the user on the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LEAVEAPP://手机输入密码认证返回
                switch (resultCode) {
                    // Password screen success: the password comes from the PWD extra and validate
                    // becomes "1".
                    case 1:
                        pwd=data.getExtras().getString("PWD");
                        validate="1";
                        new SubmitLeaveTask().execute(new String[]{
                                urrent_bear.getText().toString().trim(),
                                leaveMainReasonId2,
                                leaveMainReasonId1,
                                leaveSecondReasonId2,
                                leaveSecondReasonId1,
                                leaveThirdReasonId2,
                                leaveThirdReasonId1,
                                leaving_instructions.getText().toString().trim(),
                                address_whereabouts.getText().toString().trim(),
                                sbId,gjjId,
                                turnover_of_advice.getText().toString().trim(),
                                phone_number.getText().toString().trim()});
                        break;
                }
                break;
            case 178:
                switch (resultCode) {
                    // Face check success: both the password and the validate value come from the
                    // returned intent, under "password" and "type".
                    case 11:
                        pwd=data.getStringExtra("password");
                        validate=data.getStringExtra("type");
                        new SubmitLeaveTask().execute(new String[]{
                                urrent_bear.getText().toString().trim(),
                                leaveMainReasonId2,
                                leaveMainReasonId1,
                                leaveSecondReasonId2,
                                leaveSecondReasonId1,
                                leaveThirdReasonId2,
                                leaveThirdReasonId1,
                                leaving_instructions.getText().toString().trim(),
                                address_whereabouts.getText().toString().trim(),
                                sbId,gjjId,
                                turnover_of_advice.getText().toString().trim(),
                                phone_number.getText().toString().trim()});
                        break;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Fetches the floating shortcut config off the main thread, then on the main thread shows a
     * text label or icon for it. A null or non-"1" result leaves isShow false, so toClass ignores
     * taps.
     */
    class LoadSuspendTask extends AsyncTask<Object, Object, SuspendBean> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected SuspendBean doInBackground(Object... params) {
            return fetchSuspend((String[]) params);
        }

        @Override
        protected void onPostExecute(SuspendBean param) {
            showSuspend(param);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(SuspendBean suspendBean) {
            onSuspendCancelled(suspendBean);
        }

        /**
         * params[0] is the URL; an empty one returns null without a request.
         */
        protected SuspendBean fetchSuspend(String... params) {
            String getUrl = params[0];
            if (TextUtils.isEmpty(getUrl))
                return null;
            ResultParser parser = new ResultParser();
            return parser.parseMoreList3(getUrl);
        }

        protected void showSuspend(SuspendBean result) {
            super.onPostExecute(result);
            if (result != null && TextUtils.equals(result.getIsOk(), "1")) {
                bean=result;
                if(result.getIsShow().equals("Y")){
                    showType=result.getShowType();
                    isShow=true;
                    // An icon name wins over the text label; the label is shown only when there is
                    // no icon and the name is non-empty. Either view gets a 25 px right margin
                    // through its existing layout params.
                    if(TextUtils.isEmpty(result.getIconName())){
                        if(!TextUtils.isEmpty(result.getName())){
                            tv_name_suspend.setVisibility(View.VISIBLE);
                            tv_name_suspend.setText(result.getName());
                            RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
                            lp.rightMargin=25;
                        }

                    }else{
                        img_suspend.setVisibility(View.VISIBLE);
                        ImageLoader.getInstance().displayImage(result.getIconName(), img_suspend, options);
                        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
                        lp.rightMargin=25;
                    }
                    if(result.getList()!=null&&result.getList().size()>0){
                        listSuspend=result.getList();
                    }
                }
            }
        }

        protected void onSuspendCancelled(SuspendBean result) {
        }
    }

    /**
     * Loads the base record behind a non-cancelable progress dialog, with a watchdog timer that
     * cancels the task if it runs too long.
     */
    class LoadFactoryInfoTask extends AsyncTask<Object, Object, FactoryBaseInfo> {

        ProgressDialog pd;
        FactoryLoadTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AtyLeaveApplication.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在加载，请稍候……");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            // 10 * 60 * 1000 = 600,000 ms, so the watchdog fires after ten minutes, logging the
            // remaining seconds once per 1,000 ms tick.
            timer = new FactoryLoadTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected FactoryBaseInfo doInBackground(Object... params) {
            return fetchFactoryInfo((String[]) params);
        }

        @SuppressLint("NewApi")
        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void onPostExecute(FactoryBaseInfo result) {
            handleFactoryInfo(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(FactoryBaseInfo factoryBaseInfo) {
            onFactoryCancelled(factoryBaseInfo);
        }

        /**
         * An empty URL yields null, which handleFactoryInfo reports as a server error.
         */
        protected FactoryBaseInfo fetchFactoryInfo(String... params) {
            String getUrl = params[0];
            if (TextUtils.isEmpty(getUrl))
                return null;
            ResultParser parser = new ResultParser();
            return parser.parseBaseInfo(getUrl);
        }

        /**
         * Runs on the main thread when the load completes: closes the dialog unless the activity
         * is already destroyed, stops the watchdog, then acts on isOk: "1" stores the record and
         * unlocks the two pickers, "5" shows a logout dialog whose confirm calls
         * app.finishAllActivities, anything else toasts the server message; null toasts
         * server_error.
         */
        @SuppressLint("NewApi")
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
        protected void handleFactoryInfo(FactoryBaseInfo result) {
            super.onPostExecute(result);
            if (!AtyLeaveApplication.this.isDestroyed()) {
                if (pd.isShowing()) pd.dismiss();
            }
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    factoryBaseInfo = result;
                    social_security.setTag(2);
                    accumulation_fund.setTag(2);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyLeaveApplication.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logoutDialog.show();
                } else {
                    ToastUtils.showWithDuration(AtyLeaveApplication.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showWithDuration(AtyLeaveApplication.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        /**
         * Called instead of the completion handler after the watchdog's cancel, so the result is
         * discarded and the pickers stay locked.
         */
        protected void onFactoryCancelled(FactoryBaseInfo result) {
            if (pd.isShowing()) pd.dismiss();
            timer.cancel();
        }

        class FactoryLoadTimer extends CountDownTimer {

            public FactoryLoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Only logs; the countdown has no effect until it finishes.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            /**
             * cancel(false) does not interrupt the running request; AsyncTask then delivers its
             * result to onCancelled instead of onPostExecute when it ends.
             */
            @Override
            public void onFinish() {
                if (pd.isShowing()) pd.dismiss();
                LoadFactoryInfoTask.this.cancel(false);
            }
        }
    }

    /**
     * Same dialog-and-watchdog pattern as LoadFactoryInfoTask, for the option lists.
     */
    class LoadLeaveInfoTask extends AsyncTask<Object, Object, LeaveBean> {

        ProgressDialog pd;
        LeaveLoadTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(AtyLeaveApplication.this, ProgressDialog.THEME_HOLO_LIGHT);
            pd.setMessage("正在加载，请稍候……");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
            timer = new LeaveLoadTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected LeaveBean doInBackground(Object... params) {
            return fetchLeaveInfo((String[]) params);
        }

        @Override
        protected void onPostExecute(LeaveBean result) {
            handleLeaveInfo(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        @androidx.annotation.RequiresApi(api = 17)
        protected void onCancelled(LeaveBean object) {
            onLeaveCancelled(object);
        }

        protected LeaveBean fetchLeaveInfo(String... params) {
            String getUrl = params[0];
            if (TextUtils.isEmpty(getUrl))
                return null;
            ResultParser parser = new ResultParser();
            return parser.parseDimissionInit(getUrl);
        }

        /**
         * Dismisses the dialog and stops the watchdog, then on isOk "1" replaces each option list
         * only when the server sent a non-empty one, so a missing list leaves the earlier one in
         * place. "5", other codes and null are handled as in handleFactoryInfo.
         */
        protected void handleLeaveInfo(LeaveBean result) {
            super.onPostExecute(result);
            if (pd.isShowing())
                pd.dismiss();
            timer.cancel();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    if(result.getDimissionType()!=null&&result.getDimissionType().size()>0) {
                        dimissionType = result.getDimissionType();
                        // Seeds all three sub lists from the first reason's sub list so the
                        // second-level buttons have options before any top-level pick; the stored
                        // ids keep their defaults.
                        if (dimissionType.get(0).getSubDataList() != null &&
                                dimissionType.get(0).getSubDataList().size() > 0) {
                            subDataList1 = dimissionType.get(0).getSubDataList();
                            subDataList2 = dimissionType.get(0).getSubDataList();
                            subDataList3 = dimissionType.get(0).getSubDataList();
                        }
                    }
                    if(result.getsBDataList()!=null&&result.getsBDataList().size()>0){
                        sBDataList = result.getsBDataList();
                    }
                    if(result.getgJJDataList()!=null&&result.getgJJDataList().size()>0){
                        gJJDataList = result.getgJJDataList();
                    }
                    // The first injury option becomes the answer up front, so submit's injury
                    // check passes unless the server sends no list.
                    if(!CollectionUtils.isEmpty(result.getInjuryDataList())){
                        list_isGongshang = result.getInjuryDataList();
                        isGongshang = list_isGongshang.get(0).getId();
                        tv_gongshang.setText(list_isGongshang.get(0).getCodeDesc());
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyLeaveApplication.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logoutDialog.show();
                } else {
                    ToastUtils.showWithDuration(AtyLeaveApplication.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showWithDuration(AtyLeaveApplication.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }

        }

        /**
         * Runs after the watchdog cancels; the result is dropped, so the pickers keep their
         * earlier lists.
         */
        @androidx.annotation.RequiresApi(api = 17)
        protected void onLeaveCancelled(LeaveBean object) {
            if (!AtyLeaveApplication.this.isDestroyed()) {
                if (pd.isShowing()) pd.dismiss();
            }
            timer.cancel();
        }

        class LeaveLoadTimer extends CountDownTimer {

            public LeaveLoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @SuppressLint("NewApi")
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
            @Override
            public void onFinish() {
                // The destroyed check avoids dismissing a dialog after the activity has gone.
                if (!AtyLeaveApplication.this.isDestroyed()) {
                    if (pd.isShowing()) pd.dismiss();
                }
                LoadLeaveInfoTask.this.cancel(false);
            }
        }
    }

    /**
     * Builds the submit URL from the thirteen form values plus the pwd, validate and isGongshang
     * fields, sends it through the parser, and reacts to the isOk code.
     */
    protected class SubmitLeaveTask extends AsyncTask<Object, Object, CommonResult> {
        @Override
        protected CommonResult doInBackground(Object... params) {
            return submitLeave((String[]) params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleSubmitResult(result);
        }

        /**
         * Runs off the main thread and reads the shared pwd, validate and isGongshang fields as
         * set before execute.
         */
        protected CommonResult submitLeave(String... params) {
            ResultParser parser = new ResultParser();
            if (keyUrl == null) {
                // Without keyUrl, values go in array order. The user id, reason ids, social
                // security and fund ids and phone are encrypted; duty, notes, address and advice
                // are only URL-encoded. Then come a fixed "1", the encrypted IMEI, password,
                // "Android", app version, device model, OS version, the getEncryptedEmpty value,
                // validate and isGongshang.
                url = String.format(new ApiEndpoints().submitLeaveFormat,
                        URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                        URLEncoder.encode(params[0]),
                        URLEncoder.encode(AppUtil.encrypt(params[1])),
                        URLEncoder.encode(AppUtil.encrypt(params[2])),
                        URLEncoder.encode(AppUtil.encrypt(params[3])),
                        URLEncoder.encode(AppUtil.encrypt(params[4])),
                        URLEncoder.encode(AppUtil.encrypt(params[5])),
                        URLEncoder.encode(AppUtil.encrypt(params[6])),
                        URLEncoder.encode(params[7]),
                        URLEncoder.encode(params[8]),
                        URLEncoder.encode(AppUtil.encrypt(params[9])),
                        URLEncoder.encode(AppUtil.encrypt(params[10])),
                        URLEncoder.encode(params[11]),
                        URLEncoder.encode(AppUtil.encrypt(params[12])),
                        "1",
                        URLEncoder.encode(AppUtil.getEncryptedImei(AtyLeaveApplication.this)),
                        URLEncoder.encode(AppUtil.encrypt(pwd)),
                        "Android",
                        URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyLeaveApplication.this)),
                        URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                        URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                        URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyLeaveApplication.this)),
                        URLEncoder.encode(AppUtil.encrypt(validate)),
                        URLEncoder.encode(AppUtil.encrypt(isGongshang)));
            } else {
                // With keyUrl, every value is encrypted with its key and the order changes: each
                // reason pair goes top-level id first (2,1 / 4,3 / 6,5), and the phone (12) moves
                // before the social security id. The password, validate value, injury answer and
                // device fields are not sent.
                url = keyUrl.getGetUrl() + String.format(new ApiEndpoints().submitLeaveKeyFormat,
                        URLEncoder.encode(AppUtil.encryptWithKey(app.getUserId(), keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[0], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[2], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[1], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[4], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[3], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[6], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[5], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[7], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[8], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[12], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[9], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[10], keyUrl.getKey())),
                        URLEncoder.encode(AppUtil.encryptWithKey(params[11], keyUrl.getKey())));
            }
            return parser.parseSubmitDimission(url);
        }

        /**
         * "1" shows the server message and closes the form; "5" shows the logout dialog whose
         * confirm calls app.finishAllActivities; other codes show the message and keep the form
         * for another try. A null result shows the network error dialog.
         */
        protected void handleSubmitResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    AppUtil.showToast(AtyLeaveApplication.this, result.getMsg());
                    finish();
                } else if (result.getIsOk().equals("5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyLeaveApplication.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    logoutDialog.show();
                } else {
                    AppUtil.showToast(AtyLeaveApplication.this, result.getMsg());
                }

            } else {
                new NetworkErrorDialog(AtyLeaveApplication.this).show();
            }
        }
    }

    @Override
    public void onmygc() {

    }

    /**
     * Acts only after a shown floating shortcut. "TabList" opens a popup of listSuspend anchored
     * under whichever of icon or label is visible, icon first; "ToInfo" opens a web page for link
     * type "W" or the activity class from the bean for "N", each with a GridViewItemInfo flagged
     * 1.
     */
    @SuppressLint("NewApi")
    private void toClass() {
        if(isShow){
            if(showType.equals("TabList")){
                if(listSuspend!=null&&listSuspend.size()>0){
                    SuspendMenuPopup menuPopup = new SuspendMenuPopup(this);
                    menuPopup.bindProvider(new SuspendMenuPopup.MenuProvider() {
                        @Override
                        public void onMenuClick(int pos) {
                        }

                        @Override
                        public List<SuspendMenuBean> getMenus() {
                            return listSuspend;
                        }
                    });
                    if(img_suspend.getVisibility()==View.VISIBLE){
                        menuPopup.showAsDropDown(findViewById(R.id.img_suspend),0,0, Gravity.BOTTOM);
                    }else if(tv_name_suspend.getVisibility()==View.VISIBLE){
                        menuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend),0,0, Gravity.BOTTOM);
                    }
                }
            }else if(showType.equals("ToInfo")){
                //向activity、H5页面跳转
                if(bean.getLinkType().equals("W")){
                    // The web screen receives the shortcut name as its title and the link URL to
                    // load.
                    Intent intent = new Intent(AtyLeaveApplication.this, AtyWebView.class);
                    GridViewItemInfo grinfo = new GridViewItemInfo();
                    grinfo.setFlag(1);
                    grinfo.setMenuName(bean.getName());
                    grinfo.setWebURL(bean.getLinkUrl());
                    intent.putExtra("itemInfo", grinfo);
                    startActivity(intent);
                }else if(bean.getLinkType().equals("N")){
                    if(bean.getAndroidClassName()!=null){
                        Intent intent=new Intent(AtyLeaveApplication.this,bean.getAndroidClassName());
                        GridViewItemInfo grinfo = new GridViewItemInfo();
                        grinfo.setFlag(1);
                        grinfo.setMenuID(bean.getMenuId());
                        intent.putExtra("itemInfo",grinfo);
                        startActivity(intent);
                    }
                }

            }
        }
    }

    /**
     * Builds the floating-shortcut URL from the encrypted IMEI, app version number, App uid and
     * the encoded menu id of itemInfo.
     */
    private void initDataMore() {
        try {
            String url = String.format(new ApiEndpoints().suspendFormat,
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyLeaveApplication.this)),URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyLeaveApplication.this)),URLEncoder.encode(AppUtil.encrypt(App.getUid())),URLEncoder.encode(ParamEncoder.encode(itemInfo.getMenuID())));
            if(getNetworkstate()){
                new LoadSuspendTask().execute(new String[]{url});
            }else{
                new NetworkErrorDialog(AtyLeaveApplication.this).show();
            }
        }catch (Exception e){
            // Any failure building the URL or starting the task is printed and swallowed; isShow
            // stays false, so the shortcut ignores taps.
            e.printStackTrace();
        }
    }
}
