/*
 * Collects the dates and the choice that an apply type needs, then hands them with the user's
 * number to BaoxiaoHospitalPicUpActivity. onCreate reads the applyType and applyTypeName extras
 * and shows only the rows that type uses. For 63531 it also loads the options behind tvShengyuNum
 * from the server into mlist. Clicks go to onViewClicked: date rows open a DatePickerDialog that
 * writes a slash-joined date back, the option row opens a bottom sheet that updates selectId, and
 * btn_to_change checks the type's fields before starting the next screen. The activity is
 * registered on EventBus from onCreate to onDestroy and finishes on a CloseEvent whose action is
 * "guanbi".
 */
package com.zentaria.iportal.aty.onerun;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.zentaria.iportal.adapter.BaseCommonAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.bean.BirthNumMessage;
import com.zentaria.iportal.bean.ResultBean;
import com.zentaria.iportal.event.CloseEvent;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.CollectionUtils;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.StringUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.BottomDialogFragment;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportalandroidspeed.R;
import com.evvavio.utlis.TipUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.WeakHashMap;

public class DataWeihuActivity extends AtyBase {


    @BindView(R.id.btn_back)
    Button btnBack;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.ll_move_card)
    LinearLayout llMoveCard;
    @BindView(R.id.rl_bg_title)
    RelativeLayout rlBgTitle;
    @BindView(R.id.tv_work_num)//工号
    TextView tvWorkNum;
    @BindView(R.id.tv_work_name)//姓名
    TextView tvWorkName;
    @BindView(R.id.tv_babybirth_date)//婴儿出生日期
    TextView tvBabybirthDate;
    @BindView(R.id.lin_babybirth_date)
    LinearLayout linBabybirthDate;
    @BindView(R.id.tv_marry_date)//结婚登记日期
    TextView tvMarryDate;
    @BindView(R.id.lin_marry_date)
    LinearLayout linMarryDate;
    @BindView(R.id.tv_yuchan_date)//预产日期
    TextView tvYuchanDate;
    @BindView(R.id.lin_yuchan_date)
    LinearLayout linYuchanDate;
    @BindView(R.id.tv_shengyu_num)
    TextView tvShengyuNum;
    @BindView(R.id.lin_shengyu_num)
    LinearLayout linShengyuNum;
    @BindView(R.id.tv_leavestart_date)
    TextView tvLeavestartDate;
    @BindView(R.id.lin_leavestart_date)
    LinearLayout linLeavestartDate;
    @BindView(R.id.tv_leaveend_date)
    TextView tvLeaveendDate;
    @BindView(R.id.lin_leaveend_date)
    LinearLayout linLeaveendDate;
    @BindView(R.id.btn_to_change)
    Button btnToChange;
     @BindView(R.id.tv_peiou_EmpNo)
    EditText tvPeiouEmpNo;
    @BindView(R.id.lin_peiou_EmpNo)
    LinearLayout linPeiouEmpNo;
    @BindView(R.id.lin_peiou)
    LinearLayout linPeiou;
    @BindView(R.id.tv_peiou_name)
    EditText tvPeiouName;
    /**
     * Type code from the launching intent; every branch in onCreate and in the submit check
     * compares against it, and any other value shows no extra rows and submits without checks.
     */
    private String applyType;
    private String applyTypeName;
    /**
     * Current user's number from App, shown in tvWorkNum and sent as the EmpNo extra.
     */
    private String EmpNo;
    private Dialog mWeiboDialog;
    private String peiouName;
    /**
     * Built only for type 63531, in onCreate, before getPregnancyCtList runs, because that
     * request's success callback notifies it.
     */
    private BirthNumAdapter selectedAdapter;
    /**
     * Row that BirthNumAdapter draws highlighted; it starts at 0 to match the first item that
     * getPregnancyCtList selects by default.
     */
    private int selectedProductPos = 0;
    /**
     * Options for tvShengyuNum; passed to selectedAdapter and appended to once the server list
     * arrives, so picker positions index into it.
     */
    private List<BirthNumMessage.ListBean> mlist = new ArrayList<>();
    /**
     * Id of the chosen option, sent as PregnancyCt; it stays empty for types that load no options,
     * or when the list comes back empty.
     */
    private String selectId = "";
    /**
     * Dates read from the form on submit and sent as Date1 and Date2; which rows fill them depends
     * on applyType, and types 63534 and 63535 leave both empty.
     */
    private String date1 = "";
    private String date2 = "";

    /**
     * setContentView has to come before ButterKnife.bind, since binding looks the ids up in the
     * layout just set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_baoxiao_data_weihu);
        ButterKnife.bind(this);
        // Registered before any request is sent, so CloseEvent posts reach getmessage; onDestroy
        // undoes this.
        EventBus.getDefault().register(this);
        applyType = getIntent().getStringExtra("applyType");
        applyTypeName = getIntent().getStringExtra("applyTypeName");
        EmpNo = App.getInstance().getUserId();
        tvWorkNum.setText("工号:" + EmpNo);
        tvWorkName.setText("姓名:" + App.getInstance().getUserName());
        title.setText(applyTypeName);
        // Each branch only makes rows visible, so rows a type doesn't use keep the visibility the
        // layout gives them; 63531 also creates the adapter before the request whose callback
        // fills it.
        if ("63531".equals(applyType)) {
            linMarryDate.setVisibility(View.VISIBLE);
            linYuchanDate.setVisibility(View.VISIBLE);
            linShengyuNum.setVisibility(View.VISIBLE);
            selectedAdapter = new BirthNumAdapter(mContext, R.layout.item_bottom_dialog, mlist);
            getPregnancyCtList();
        } else if ("63534".equals(applyType) || "63535".equals(applyType)) {
            // 这两种类型不需要填写日期
        } else if ("63532".equals(applyType) || "63533".equals(applyType)) {
            linBabybirthDate.setVisibility(View.VISIBLE);
        } else if ("63536".equals(applyType)) {
            linLeavestartDate.setVisibility(View.VISIBLE);
            linLeaveendDate.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 获取生育次数选项列表
     */
    private void getPregnancyCtList() {
        // Only the Func name is sent, and its value comes from a new UrlConfig.
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String funcName = new UrlConfig().pregnancyCtListFunc;
        params.put("Func", funcName);
        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {

                String result = AppUtil.getResultField(response);
                Logger2.log("PARAMS", params.toString());
                Logger2.log(funcName, result);

                // The result field is parsed into BirthNumMessage; state changes only when IsOK is
                // "1" and the list is non-empty, otherwise the row stays blank and selectId stays
                // empty.
                BirthNumMessage testMessage = JSON.parseObject(AppUtil.getResultField(response), BirthNumMessage.class);
                if (testMessage.getIsOK().equals("1")) {
                    List<BirthNumMessage.ListBean> list = testMessage.getList();
                    if (!CollectionUtils.isEmpty(list)) {
                        mlist.addAll(list);
                        selectedAdapter.notifyDataSetChanged();
                        // Defaults the choice to the first option, so a user who never opens the
                        // picker still submits that option's id.
                        selectId = mlist.get(0).getId();
                        tvShengyuNum.setText(mlist.get(0).getCodeDesc1());
                    }

                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                // Failure shows the generic server_error string, while the error callback shows
                // the message passed to it.
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        }).build().execute();

    }


    /**
     * Single handler for all eight clickable views that DataWeihuActivity_ViewBinding wires up; it
     * dispatches on the view id.
     */
    @OnClick({R.id.btn_back, R.id.tv_babybirth_date, R.id.tv_marry_date, R.id.tv_yuchan_date, R.id.tv_shengyu_num, R.id.tv_leavestart_date, R.id.tv_leaveend_date, R.id.btn_to_change})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.tv_babybirth_date:
                DatePickerDialog dialog1 = new DatePickerDialog(mContext);
                dialog1.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int onMonth, int day) {
                        // Joins year, month and day with '/' and no zero padding, so month 3 and
                        // day 9 end in "/3/9"; submit later parses this text with the pattern
                        // yyyy/MM/dd.
                        String mDate = Integer.toString(year) + "/" + Integer.toString(onMonth) + "/" + Integer.toString(day);
                        tvBabybirthDate.setText(mDate);
                    }
                });
                dialog1.show();
                break;
            case R.id.tv_marry_date:
                DatePickerDialog dialog2 = new DatePickerDialog(mContext);
                dialog2.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int onMonth, int day) {
                        String mDate = Integer.toString(year) + "/" + Integer.toString(onMonth) + "/" + Integer.toString(day);
                        tvMarryDate.setText(mDate);
                    }
                });
                dialog2.show();
                break;
            case R.id.tv_yuchan_date:
                DatePickerDialog dialog3 = new DatePickerDialog(mContext);
                dialog3.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int onMonth, int day) {
                        String mDate = Integer.toString(year) + "/" + Integer.toString(onMonth) + "/" + Integer.toString(day);
                        tvYuchanDate.setText(mDate);
                    }
                });
                dialog3.show();
                break;
            case R.id.tv_shengyu_num:
                // The bottom sheet reuses selectedAdapter; a tap stores the position for
                // highlighting, refreshes the list so the highlight moves, and copies the item's
                // id and label.
                BottomDialogFragment.newInstance(selectedAdapter, new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                        selectedProductPos = position;
                        selectedAdapter.notifyDataSetChanged();
                        selectId = mlist.get(position).getId();
                        tvShengyuNum.setText(mlist.get(position).getCodeDesc1());
                    }
                }).show(getSupportFragmentManager(), getClass().getSimpleName());
                break;
            case R.id.tv_leavestart_date:
                DatePickerDialog dialog4 = new DatePickerDialog(mContext);
                dialog4.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int onMonth, int day) {
                        String mDate = Integer.toString(year) + "/" + Integer.toString(onMonth) + "/" + Integer.toString(day);
                        tvLeavestartDate.setText(mDate);
                    }
                });
                dialog4.show();
                break;
            case R.id.tv_leaveend_date:
                DatePickerDialog dialog5 = new DatePickerDialog(mContext);
                dialog5.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                    @Override
                    public void onDateSelected(int year, int onMonth, int day) {
                        String mDate = Integer.toString(year) + "/" + Integer.toString(onMonth) + "/" + Integer.toString(day);
                        tvLeaveendDate.setText(mDate);
                    }
                });
                dialog5.show();
                break;
            case R.id.btn_to_change:
                //判断不同类型
                if ("63531".equals(applyType)) {
                    date1 = tvMarryDate.getText().toString();//结婚登记日期
                    if (StringUtils.isEmpty(date1)) {
                        TipUtils.showTip(mContext, "请输入结婚登记日期");
                        return;
                    }
                    date2 = tvYuchanDate.getText().toString();//预产日期
                    if (StringUtils.isEmpty(date2)) {
                        TipUtils.showTip(mContext, "请输入预产日期");
                        return;
                    }
                } else if ("63534".equals(applyType) || "63535".equals(applyType)) {
                    // 这两种类型不需要填写日期
                } else if ("63532".equals(applyType) || "63533".equals(applyType)) {
                    date1 = tvBabybirthDate.getText().toString();
                    if (StringUtils.isEmpty(date1)) {
                        TipUtils.showTip(mContext, "请输入婴儿出生日期");
                        return;
                    }
                } else if ("63536".equals(applyType)) {
                    date1 = tvLeavestartDate.getText().toString();
                    if (StringUtils.isEmpty(date1)) {
                        TipUtils.showTip(mContext, "请输入请假开始日期");
                        return;
                    }
                    date2 = tvLeaveendDate.getText().toString();
                    if (StringUtils.isEmpty(date2)) {
                        TipUtils.showTip(mContext, "请输入请假结束日期");
                        return;
                    }
                    // Both texts come from the date picker, so they parse with yyyy/MM/dd; an end
                    // date on or before the start stops submission with both a toast and a tip.
                    Calendar startCalendar = DateUtils.parseCalendar(date1.trim(), "yyyy/MM/dd");
                    Calendar endCalendar = DateUtils.parseCalendar(date2.trim(), "yyyy/MM/dd");

                    if (endCalendar.compareTo(startCalendar) == -1 || endCalendar.compareTo(startCalendar) == 0) {
                        ToastUtils.show(mContext, "结束时间必须大于起始时间");
                        TipUtils.showTip(mContext, "请假结束时间不能小于请假开始时间！");
                        return;
                    }

                }

                // date1, date2 and selectId carry whatever the branch above set, empty where the
                // type needs nothing; the type code and the fixed value "baobei" go along as
                // extras.
                Intent intent = new Intent(mContext, BaoxiaoHospitalPicUpActivity.class);
                intent.putExtra("hospitalName", applyTypeName);
                intent.putExtra("Date1", date1);
                intent.putExtra("Date2", date2);
                intent.putExtra("PregnancyCt", selectId);
                intent.putExtra("ApplyType", applyType);
                intent.putExtra("EmpNo", EmpNo);
                intent.putExtra("type", "baobei");
                startActivity(intent);

                break;
        }
    }

    /**
     * Sends the current dates, the given number as EmpNo and the user's number as User. On IsOK
     * "1" it posts CloseEvent("guanbi") and finishes; otherwise it shows the returned message.
     */
    private void getPeioutMessage(String peiouEmpno) {
        final WeakHashMap<String, Object> params = new WeakHashMap<>();
        final String funcName = new UrlConfig().peiouMessageFunc;
        params.put("Func", funcName);
        params.put("Date1", date1);
        params.put("Date2", date2);
        params.put("EmpNo", peiouEmpno);
        params.put("User", EmpNo);

        RestClient.builder().params(params).success(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                String result = AppUtil.getResultField(response);
                Logger2.log("Params", params.toString());
                Logger2.log(funcName, result);
                ResultBean message = JSON.parseObject(AppUtil.getResultField(response), ResultBean.class);
                mWeiboDialog.dismiss();
                if (message.getIsOK().equals("1")) {
                    ToastUtils.show(mContext, "提交成功，请及时关注审核状态！");

                    // The event reaches every registered subscriber, including this activity's
                    // getmessage, which finishes it as well.
                    EventBus.getDefault().post(new CloseEvent("guanbi"));

                    finish();
                } else {
                    ToastUtils.show(mContext, message.getMsg());
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                mWeiboDialog.dismiss();
                ToastUtils.show(mContext, mContext.getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(mContext, msg);
            }
        }).build().execute();
    }


    /**
     * Finishes only for the action "guanbi"; null events and any other action are ignored.
     */
    @Subscribe
    public void getmessage(CloseEvent message) {
        if (message != null) {
            if (message.action.equals("guanbi")) {
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops EventBus from keeping this finished activity and calling
        // getmessage on it.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Draws each option as a TextView and reads the outer selectedProductPos, so
     * notifyDataSetChanged after that field changes repaints the highlight.
     */
    private class BirthNumAdapter extends BaseCommonAdapter<BirthNumMessage.ListBean> {

        public BirthNumAdapter(Context context, int item_bottom_dialog, List<BirthNumMessage.ListBean> list) {
            super(context, item_bottom_dialog, list);
        }

        @Override
        public void bindView(int position, View itemView, BirthNumMessage.ListBean item) {
            // The cast requires the root view of item_bottom_dialog to be a TextView.
            TextView view = (TextView) itemView;
            view.setText(item.getCodeDesc1());
            // The selected position gets the theme color and every other row gets black_subtitle.
            view.setTextColor(getResources().getColor(position == selectedProductPos ? R.color.theme : R.color.black_subtitle));
        }
    }
}
