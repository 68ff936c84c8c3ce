/*
 * Runs a roll call of support staff for one vehicle. The user picks a batch, then a vehicle type,
 * then a vehicle number, and the screen then fetches and shows the staff list for that choice.
 * GetDLL fills the batch list at start and the type list once a batch is chosen; the number list
 * comes from the chosen type without a request. The field startFlag drives the flow: 1 before a
 * roll code exists, 2 after rollCallStart obtains a code, 3 after reporting is finished, and 4
 * after btn_confirm submits. A Timer posts to a Handler every three seconds so the list is
 * refetched while in state 2, and in state 3 tapping a person's state toggles their mark on the
 * server.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.zentaria.iportal.adapter.RollCallAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GetDLL;
import com.zentaria.iportal.bean.GetRollList;
import com.zentaria.iportal.bean.NameRoll;
import com.zentaria.iportal.bean.RollCode;
import com.zentaria.iportal.bean.SupportRoll;
import com.zentaria.iportal.bean.SupportTravel;
import com.zentaria.iportal.bean.SupportTravelNo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.WeakHashMap;

/**
 * Extends AtyBase, which provides the app field assigned in onCreate and the getNetworkstate check
 * used before most requests.
 */
public class AtyFactorySupportRollCallManager extends AtyBase {
    @BindView(R.id.btn_back)
    Button btn_back;
    /**
     * The title id comes from the skin support library's R class, not from the app's own R.
     */
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.tv_roll_call_code)
    TextView tv_roll_call_code;
    @BindView(R.id.btn_roll_call_start)
    Button btn_roll_call_start;
    @BindView(R.id.tv_call_type)
    Button tv_call_type;
    @BindView(R.id.tv_call_batch)
    Button tv_call_batch;
    @BindView(R.id.tv_call_num)
    Button tv_call_num;
    @BindView(R.id.rv_support)
    RecyclerView rv_support;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    /**
     * Placeholder shown while there is no list to display; several methods switch it against
     * rv_support and ll_bus_column.
     */
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_gender)
    TextView tv_gender;
    @BindView(R.id.tv_carrier)
    TextView tv_carrier;
    @BindView(R.id.tv_seat)
    TextView tv_seat;
    @BindView(R.id.tv_state)
    TextView tv_state;
    /**
     * Header row for the staff list. It is GONE while the selection is incomplete or changing, and
     * INVISIBLE when a fetched list is empty, so it keeps its space then.
     */
    @BindView(R.id.ll_bus_column)
    LinearLayout ll_bus_column;
    /**
     * Shows the server's last call time from GetRollList; it is made INVISIBLE whenever a
     * selection changes or restartUI resets the screen.
     */
    @BindView(R.id.tv_LastCallTime)
    TextView tv_LastCallTime;

    /**
     * Set to this activity in onCreate and used for toasts, dialogs and the adapter.
     */
    private Context context;
    /**
     * One shared progress dialog; it is null whenever no dialog is showing, which is what
     * showDialog checks to avoid stacking dialogs.
     */
    private ProgressDialog pDialog;
    /**
     * Created on the first non-empty list and reused for every later list, which only calls
     * notifyDataSetChanged.
     */
    private RollCallAdapter adapter;
    /**
     * The person whose state cell was last tapped.
     */
    private NameRoll nameRoll;

    /**
     * Number of successful GetRollList replies since the last state tap. When it is above zero, a
     * reply cancels the timer from the previous reply before starting a new one, so one timer runs
     * at a time. It is reset to zero when a tap stops the timer.
     */
    private int count = 0;
    /**
     * Built on the main thread as an activity field, so messages sent from the Timer thread are
     * handled on the UI thread, where views may be touched.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The timer only ever sends what 1; any other value is ignored.
            switch (msg.what) {
                case 1:
                    pollRollList();
                    break;
            }
        }

        // Refetches only in state 2, while the roll code is live. In the other states the timer
        // keeps firing but each tick does nothing.
        void pollRollList() {
            if (startFlag == 2) {
                GetRollList();
            }
        }
    };
    /**
     * The timer and its task are recreated together by startTimer after each successful list
     * fetch, and cancelled by stopTimer or onDestroy.
     */
    Timer timer = null;
    TimerTask task = null;
    /**
     * Set in onDestroy so that a list reply arriving after the activity is gone does not schedule
     * a new timer.
     */
    private boolean destroyed = false;

    /**
     * 点名状态
     */
    private int startFlag = 1;

    /**
     * 当前点名批次状态
     */
    public static final int DUTY_STATE = 1;

    /**
     * 车号集合
     */
    List<SupportTravelNo> supportTravelNos = new ArrayList<>();

    /**
     * 大巴班次
     */
    SupportRoll supportRoll;
    /**
     * first type
     */
    SupportTravel supportTravel;
    /**
     * second type
     */
    SupportTravelNo supportTravelNo;
    /**
     * 车次、地点
     */
    List<SupportRoll> data = new ArrayList<>();
    /**
     * 车型
     */
    List<SupportTravel> SupportTravels = new ArrayList<>();
    /**
     * 批次
     */
    List<SupportRoll> supportRolls = new ArrayList<>();
    /**
     * 人员列表
     */
    List<NameRoll> nameRolls = new ArrayList<>();

    /**
     * 记录已提交的车型、班次、车号
     */
    private HashMap map = new HashMap();

    /**
     * 按钮标识去区别
     */
    private int btnFlag = 0;
    /**
     * 点名车型
     */
    private static final int TV_CALL_TYPE = 1;
    /**
     * 点名批次
     */
    private static final int TV_CALL_BATCH = 2;
    /**
     * 点名车号
     */
    private static final int TV_CALL_NUM = 3;

    /**
     * 当前操作id
     */
    private Integer nowNameRollLoc = 0;
    /**
     * New state to send for the tapped person, derived from that person's current state.
     */
    private String statusFlag = "1";


    /**
     * 回调实现
     */
    private RollCallAdapter.ViewClickListener myListener = new RollCallAdapter.ViewClickListener() {
        @Override
        public void onViewClick(View v) {
            // Only the state cell of a row is handled; its tag holds the row's index into
            // nameRolls.
            switch (v.getId()) {
                case R.id.tv_state:
                    // Polling stops only on a tap in state 3. It resumes only when a later
                    // GetRollList succeeds, which here happens after a successful status
                    // update.
                    if (startFlag == 1) {
                        ToastUtils.showToast(context, "您还没开始点名");
                        return;
                    }
                    // States 2 and 4 fall through here with no action and no message.
                    if (startFlag == 3) {
                        // Stopping the timer and zeroing count means the GetRollList that follows
                        // a successful update starts one fresh timer without needing to cancel
                        // anything.
                        stopTimer();
                        count = 0;
                        nowNameRollLoc = (Integer) v.getTag();
                        nameRoll = nameRolls.get(nowNameRollLoc);
                        statusFlag = nameRoll.getStatusFlag();
                        // Example: a row showing "1" is sent as "2", and a row showing "2" is sent
                        // back as "1"; any other value is sent unchanged.
                        if (statusFlag.equals("1")) {
                            statusFlag = "2";
                        } else if (statusFlag.equals("2")) {
                            statusFlag = "1";
                        }
                        // When this check fails, nothing is sent here and the timer stays stopped.
                        if (getNetworkstate()) {
                            // Unlike the other requests, this one sends a null selection as an
                            // empty string instead of dereferencing it. RollCode is the code shown
                            // on screen.
                            RestClient.builder()
                                    .param("AccountId", App.getUid())
                                    .param("EmpNo", App.getInstance().getUserId())
                                    .param("RollNo", supportRoll == null ? "" : supportRoll.getRollNo())//班次
                                    .param("TravelType", supportTravel == null ? "" : supportTravel.getTravelType())//车型
                                    .param("TravelNo", supportTravelNo == null ? "" : supportTravelNo.getTravelNo())
                                    .param("SupportEmpNo", nameRoll.getEmpNo())//员工编号
                                    .param("StatusFlag", statusFlag)
                                    .param("Comment", "")
                                    .param("RollCode", tv_roll_call_code.getText().toString())
                                    .param("Func", "Support-UpdateEmpRoll")
                                    .callback(new StringCallback() {
                                        @Override
                                        public void onSuccess(String response) {
                                            // AppUtil.getResultField extracts the result part of
                                            // the reply, which is parsed as a CommonResult; isOk
                                            // "1" means success.
                                            CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                                            if (commonResult.getIsOk().equals("1")) {
                                                // Reloading the list redraws the toggled state and
                                                // schedules a new timer.
                                                GetRollList();
                                            } else {
                                                ToastUtils.showToast(context, commonResult.getMsg());
                                            }
                                        }
                                    })
                                    .failure(new FailureCallback() {
                                        @Override
                                        public void onFailure() {
                                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .error(new ErrorCallback() {
                                        @Override
                                        public void onError(int code, String msg) {
                                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                                        }
                                    })
                                    .build().post();
                        }
                    }
                    break;
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_support_roll_call);
        context = this;
        // Binding must follow setContentView, because ButterKnife looks the views up in the
        // inflated layout.
        ButterKnife.bind(this);
        app = App.getInstance();
        // Registers this activity in the application's list of activities.
        app.addActivity(this);
        // Must run before any selection, because restartUI reads the three keys it stores and
        // calls equals on them.
        initData();
        initView();
        // An empty roll number makes GetDLL load the batch list rather than vehicle types.
        GetDLL("");
    }

    private void initData() {
        //存储当前地点、班次、车型
        map.put("nowTravelType", "");
        // These keys hold the selection that was last submitted; restartUI compares the current
        // selection against them.
        map.put("nowRollNo", "");
        map.put("nowTravelNo", "");
    }

    private void initView() {
        title.setText("支援点名");
        // If ButterKnife did not bind the stub, it is looked up and inflated here.
        if (viewStub == null) {
            viewStub = (ViewStub) findViewById(R.id.viewStub);
            viewStub.inflate();
        }
        viewStub.setVisibility(View.VISIBLE);
        // Until a vehicle is chosen, the placeholder shows and the list and its header stay
        // hidden.
        rv_support.setVisibility(View.GONE);
        ll_bus_column.setVisibility(View.GONE);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_support.setLayoutManager(layoutManager);
        // A zero change duration keeps rows from cross-fading each time polling calls
        // notifyDataSetChanged.
        rv_support.getItemAnimator().setChangeDuration(0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        // The divider drawable is fetched through the skin library so that it follows the current
        // skin.
        dividerItemDecoration.setDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.roll_call_divider));
        rv_support.addItemDecoration(dividerItemDecoration);
    }

    @Override
    protected void onDestroy() {
        // Marked before the timer is cancelled, so any list reply still in flight skips scheduling
        // a new one.
        destroyed = true;
        // Cancelling the Timer discards its scheduled task, so no more messages reach the handler.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        super.onDestroy();
    }

    @OnClick({R.id.btn_back, R.id.tv_call_type, R.id.tv_call_batch, R.id.tv_call_num,
            R.id.btn_roll_call_start, R.id.btn_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_back:
                // In states 1 and 4 no roll call is live, so leaving or changing the selection
                // needs no confirmation. States 2 and 3 first go through a dialog that cancels the
                // roll.
                if (startFlag == 1 || startFlag == 4) {
                    finish();
                } else {
                    leavePage();
                }
                break;
            case R.id.tv_call_type: //二级菜单
                if (startFlag == 1 || startFlag == 4) {
                    tv_call_type();
                } else {
                    // btnFlag records which selector was tapped, so confirmLeaveList can open that
                    // one after the cancel.
                    btnFlag = 1;
                    confirmLeaveList();
                }
                break;
            case R.id.tv_call_batch: //一级菜单
                if (startFlag == 1 || startFlag == 4) {
                    tv_call_batch();
                } else {
                    btnFlag = 2;
                    confirmLeaveList();
                }
                break;
            case R.id.tv_call_num: //车号
                if (startFlag == 1 || startFlag == 4) {
                    tv_call_num();
                } else {
                    btnFlag = 3;
                    confirmLeaveList();
                }
                break;
            case R.id.btn_confirm: //提交
                // Submitting needs a fetched staff list; whether the roll is finished is checked
                // inside btn_confirm.
                if (nameRolls.size() == 0) {
                    ToastUtils.showToast(context, "您还没有选择点名名单");
                } else {
                    btn_confirm();
                }
                break;
            case R.id.btn_roll_call_start:
                // Nothing happens until a vehicle number is chosen, since the roll code requests
                // need all three selections.
                if (supportTravelNo != null)
                    rollCallStart();
                break;

        }
    }

    /**
     * 离开该页面提示
     */
    private void leavePage() {
        final CommonDialog dialog = new CommonDialog(context, "", "你确定取消点名吗？");
        dialog.setClickListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onConfirm(View v) {
                // State 3 is set before cancelling. The activity finishes right after posting the
                // cancel, without waiting for its reply.
                startFlag = 3;
                dialog.dismiss();
                cancelRoll();
                finish();
            }

            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 点击点名条件之前弹框
     */
    private void confirmLeaveList() {
        final CommonDialog dialog = new CommonDialog(context, "", "你确定取消点名吗？");
        dialog.setClickListener(new CommonDialog.ButtonClickListener() {
            @Override
            public void onConfirm(View v) {
                // The chosen selector opens at once, before the cancel reply arrives. A successful
                // cancel then runs restartUI against whatever selection is current by then.
                cancelRoll();
                switch (btnFlag) {
                    case TV_CALL_TYPE:
                        tv_call_type();
                        break;
                    case TV_CALL_BATCH:
                        tv_call_batch();
                        break;
                    case TV_CALL_NUM:
                        tv_call_num();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onCancel(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 清楚当前点名条件所有操作
     */
    private void cancelRoll() {
        // Requires supportTravel, supportRoll and supportTravelNo to be set. This local map
        // shadows the field of the same name. Network failure and error show a server error message.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("AccountId", App.getUid());
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("TravelType", supportTravel.getTravelType());
        map.put("RollNo", supportRoll.getRollNo());
        map.put("TravelNo", supportTravelNo.getTravelNo());
        // CodeWord carries the roll code currently shown on screen.
        map.put("CodeWord", tv_roll_call_code.getText().toString());
        map.put("Func", "Support-CancelRoll");
        RestClient.builder().params(map).callback(new StringCallback() {
            @Override
            public void onSuccess(String response) {
                CommonResult commonResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                if (commonResult.getIsOk().equals("1")) {
                    // On success, restartUI resets the screen to state 1 only if the current
                    // selection differs from the last submitted one.
                    restartUI();
                } else {
                    ToastUtils.showToast(context, commonResult.getMsg());
                }
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key follows the same rule as btn_back: in states 2 and 3 it is
        // consumed and the cancel dialog is shown.
        if (keyCode == KeyEvent.KEYCODE_BACK && startFlag != 1 && startFlag != 4) {
            leavePage();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 点名批次
     */
    private void tv_call_batch() {
        // The dialog lists whatever GetDLL("") has loaded into data, which is still empty if that
        // request has not returned yet.
        if (data != null) {
            LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(AtyFactorySupportRollCallManager.this, data);
            leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {

                @Override
                public void onItemSelected(Object item) {
                    // Choosing a batch resets the lower two levels. Types are reloaded for this
                    // batch by GetDLL, and vehicle numbers stay empty until a type is picked.
                    supportRoll = (SupportRoll) item;
                    tv_call_batch.setText(supportRoll.getSupportName());
                    tv_call_type.setText("车型");
                    tv_call_num.setText("车号");
                    SupportTravels.clear();
                    supportTravelNos.clear();
                    GetDLL(supportRoll.getRollNo());
                    ll_bus_column.setVisibility(View.GONE);
                    rv_support.setVisibility(View.GONE);
                    viewStub.setVisibility(View.VISIBLE);
                    tv_LastCallTime.setVisibility(View.INVISIBLE);
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        } else {
            ToastUtils.showToast(context, "还没有获得批次");
        }
    }

    /**
     * 点名车型
     */
    private void tv_call_type() {
        // Holds the types GetDLL loaded for the current batch; the list is empty before a batch is
        // chosen.
        if (SupportTravels != null) {
            LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, SupportTravels);
            leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                @Override
                public void onItemSelected(Object item) {
                    supportTravel = (SupportTravel) item;
                    tv_call_type.setText(supportTravel.getTravelTypeCn());
                    supportTravelNos.clear();
                    // The type carries its own vehicle numbers, so picking a type needs no
                    // request.
                    supportTravelNos.addAll(supportTravel.getList());
                    tv_call_num.setText("车号");
                    ll_bus_column.setVisibility(View.GONE);
                    rv_support.setVisibility(View.GONE);
                    viewStub.setVisibility(View.VISIBLE);
                    tv_LastCallTime.setVisibility(View.INVISIBLE);
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        }
    }

    /**
     * 点名车号
     */
    private void tv_call_num() {
        if (supportTravelNos != null) {
            LeaveSimpleDialog leaveDialog = new LeaveSimpleDialog(this, supportTravelNos);
            leaveDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                @Override
                public void onItemSelected(Object item) {
                    // restartUI runs before the fetch, so a changed selection drops back to state
                    // 1 and GetRollList then shows its progress dialog. Reselecting the
                    // combination that was already submitted keeps state 4.
                    supportTravelNo = (SupportTravelNo) item;
                    tv_call_num.setText(supportTravelNo.getTravelDesc());
                    restartUI();
                    GetRollList();
                    leaveDialog.dismiss();
                }
            });
            leaveDialog.show();
        } else {
            ToastUtils.showToast(context, "还没有获得车号");
        }
    }

    /**
     * 选择地点、班次、车型之后如果修改就清楚界面操作记录
     */
    private void restartUI() {
        // The map starts with empty values, so the first vehicle chosen counts as a change. After
        // btn_confirm stores, for example, type A, batch B and number C, picking A, B and C again
        // leaves the screen in state 4 with its buttons disabled. Changing any one of the three
        // resets to state 1. All three selections must be set before this runs.
        if (!map.get("nowTravelType").equals(supportTravel.getTravelType()) ||
                !map.get("nowRollNo").equals(supportRoll.getRollNo()) ||
                !map.get("nowTravelNo").equals(supportTravelNo.getTravelNo())
                ) {
            tv_roll_call_code.setText("");//点名码
            tv_roll_call_code.setHint("点击生成点名码");
            btn_roll_call_start.setText("生成点名码");
            btn_roll_call_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme));
            btn_roll_call_start.setEnabled(true);
            btn_confirm.setEnabled(true);
            // DUTY_STATE is 1, the state before a roll code exists.
            startFlag = DUTY_STATE;
            ll_bus_column.setVisibility(View.GONE);
            rv_support.setVisibility(View.GONE);
            viewStub.setVisibility(View.VISIBLE);
            tv_LastCallTime.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 获取点名及点名名单
     */
    private void GetRollList() {
        // The progress dialog appears only in states 1 and 3, so polling during state 2 stays
        // silent.
        if (startFlag == DUTY_STATE || startFlag == 3) {
            showDialog();
        }
        // All three selections are dereferenced. Every caller reaches this only after a vehicle
        // number has been picked.
        RestClient.builder()
                .param("AccountId", App.getUid())
                .param("EmpNo", App.getInstance().getUserId())
                .param("TravelType", supportTravel.getTravelType())
                .param("RollNo", supportRoll.getRollNo())
                .param("TravelNo", supportTravelNo.getTravelNo())
                .param("Func", "Support-GetRollList")
                .callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        if (startFlag == DUTY_STATE || startFlag == 3) {
                            hideDialog();
                        }
                        // From the second reply on, the timer started by the previous reply is
                        // cancelled here, so the scheduling below never leaves two timers running.
                        if (count > 0) {
                            stopTimer();
                        }
                        GetRollList rollList = JSONObject.parseObject(AppUtil.getResultField(response), GetRollList.class);
                        if (rollList.getIsOk().equals("1")) {
                            nameRolls.clear();
                            // The list is refilled in place rather than replaced, and the adapter
                            // is then told to redraw it.
                            nameRolls.addAll(rollList.getNameRolls());
                            // An empty list shows the placeholder and keeps the header's space
                            // with INVISIBLE.
                            if (nameRolls.size() == 0) {
                                if (viewStub == null) {
                                    viewStub = (ViewStub) findViewById(R.id.viewStub);
                                    viewStub.inflate();
                                }
                                viewStub.setVisibility(View.VISIBLE);
                                rv_support.setVisibility(View.GONE);
                                ll_bus_column.setVisibility(View.INVISIBLE);
                            } else {
                                if (viewStub != null) {
                                    viewStub.setVisibility(View.GONE);
                                    rv_support.setVisibility(View.VISIBLE);
                                }
                                ll_bus_column.setVisibility(View.VISIBLE);
                                // The adapter is built once with myListener, which handles state
                                // taps, and is reused for later replies.
                                if (adapter == null) {
                                    adapter = new RollCallAdapter(context, rv_support, nameRolls, myListener, 1);
                                    rv_support.setAdapter(adapter);
                                } else {
                                    adapter.notifyDataSetChanged();
                                }
                                tv_LastCallTime.setVisibility(View.VISIBLE);
                                tv_LastCallTime.setText(rollList.getLastCallTime());
                            }
                            // Every successful reply, in any state, schedules a new timer that
                            // fires after three seconds and then every three seconds; only ticks
                            // in state 2 fetch again.
                            if (!destroyed) {
                                startTimer();
                                timer.schedule(task, 3000, 3000);
                            }
                            // A nonzero count tells the next reply that a timer from this one
                            // exists.
                            count++;
                        } else {
                            // A reply whose isOk is not "1" shows the server message and schedules
                            // no timer. Any earlier timer was already stopped above, so polling
                            // ends.
                            ToastUtils.showToast(context, rollList.getMsg());
                        }
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        // A failure hides the dialog in any state and schedules nothing. Because
                        // stopping happens only on success, an existing timer keeps running, so
                        // polling in state 2 tries again on the next tick.
                        hideDialog();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        hideDialog();
                        ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                    }
                })
                .build().post();

    }


    /**
     * 从服务器获取一级码、二级码、车号等数据
     */
    private void GetDLL(String RollNo) {
        // RollNo selects the mode. An empty value fetches the batch list into data; a batch number
        // fetches that batch's vehicle types into SupportTravels.
        if (getNetworkstate()) {
            showDialog();
            RestClient.builder()
                    .param("AccountId", App.getUid())
                    .param("EmpNo", App.getInstance().getUserId())
                    .param("RollNo", RollNo)
                    .param("Func", "Support-GetDLLA")
                    .callback(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            hideDialog();
                            GetDLL DLLlist = JSONObject.parseObject(AppUtil.getResultField(response), GetDLL.class);
                            if (TextUtils.isEmpty(RollNo)) {
                                data.clear();
                                if (DLLlist.getIsOk().equals("1")) {
                                    // A null list2 leaves data empty and shows the placeholder.
                                    if (DLLlist.getList2() != null) {
                                        data.addAll(DLLlist.getList2());
                                    } else {
                                        if (viewStub == null) {
                                            viewStub = (ViewStub) findViewById(R.id.viewStub);
                                            viewStub.inflate();
                                        }
                                        viewStub.setVisibility(View.VISIBLE);
                                        rv_support.setVisibility(View.GONE);
                                        ll_bus_column.setVisibility(View.INVISIBLE);
                                    }
                                } else {
                                    ToastUtils.showToast(context, DLLlist.getMsg());
                                }
                            } else {
                                if (DLLlist.getIsOk().equals("1")) {
                                    // When no types come back, SupportTravels stays as
                                    // tv_call_batch cleared it, so the type dialog opens empty.
                                    if (DLLlist.getList() != null && DLLlist.getList().size() > 0) {
                                        SupportTravels.clear();
                                        SupportTravels.addAll(DLLlist.getList());
                                    } else {
                                        ToastUtils.showToast(context, "没有二级菜单");
                                    }
                                } else {
                                    ToastUtils.showToast(context, DLLlist.getMsg());
                                }
                            }
                        }
                    })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build().post();
        } else {
            // Without a network, nothing is requested, and the batch or type list keeps its
            // current contents.
            ToastUtils.showToast(context, getResources().getString(R.string.netWork_error));
        }
    }

    /**
     * 开始点名
     */
    private void rollCallStart() {
        // State 1 requests a roll code, state 2 finishes reporting, and the other states do
        // nothing.
        if (startFlag == DUTY_STATE) {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            map.put("AccountId", App.getUid());
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("TravelType", supportTravel.getTravelType());
            map.put("RollNo", supportRoll.getRollNo());
            map.put("TravelNo", supportTravelNo.getTravelNo());
            map.put("Func", "Support-GetRollCode");
            if (getNetworkstate()) {
                showDialog();
                RestClient.builder().params(map).callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        RollCode code = JSONObject.parseObject(AppUtil.getResultField(response), RollCode.class);
                        if (code.getIsOk().equals("1")) {
                            // The state is checked again because it may have changed while the
                            // request was out. Success moves 1 to 2, which lets the already
                            // running timer's ticks start fetching the list.
                            if (startFlag == DUTY_STATE) {
                                btn_roll_call_start.setText("结束上报");
                                startFlag++;
                                tv_roll_call_code.setText(code.getRollCode());
                            }
                        } else {
                            ToastUtils.showToast(context, code.getMsg());
                        }
                    }
                })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                hideDialog();
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                hideDialog();
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .build().post();
            }
        } else if (startFlag == 2) {
            if (getNetworkstate()) {
                WeakHashMap<String, Object> map = new WeakHashMap<>();
                map.put("AccountId", App.getUid());
                map.put("EmpNo", App.getInstance().getUserId());
                map.put("TravelType", supportTravel.getTravelType());
                map.put("RollNo", supportRoll.getRollNo());
                map.put("TravelNo", supportTravelNo.getTravelNo());
                // The code shown on screen is sent back as CodeWord.
                map.put("CodeWord", tv_roll_call_code.getText().toString());
                map.put("Func", "Support-FinishRoll");
                showDialog();
                RestClient.builder().params(map).callback(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideDialog();
                        RollCode rollCode = JSONObject.parseObject(AppUtil.getResultField(response), RollCode.class);
                        if (rollCode.getIsOk().equals("1")) {
                            // Success moves 2 to 3. The start button is greyed and disabled, ticks
                            // stop fetching, and taps on a person's state take effect.
                            if (startFlag == 2) {
                                btn_roll_call_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_button_background));
                                btn_roll_call_start.setEnabled(false);
                                startFlag++;
                                ToastUtils.showToast(context, rollCode.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(context, rollCode.getMsg());
                        }
                    }
                })
                        .failure(new FailureCallback() {
                            @Override
                            public void onFailure() {
                                hideDialog();
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .error(new ErrorCallback() {
                            @Override
                            public void onError(int code, String msg) {
                                hideDialog();
                                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                            }
                        })
                        .build().post();
            }
        }
    }

    /**
     * 点名完成后提交
     */
    private void btn_confirm() {
        // Submitting proceeds only in state 3 with a network. States 1 and 2 get a message
        // explaining why; state 4, and state 3 without a network, get no message here.
        if (getNetworkstate() && startFlag == 3) {
            showDialog();
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            map.put("AccountId", App.getUid());
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("TravelType", supportTravel.getTravelType());
            map.put("RollNo", supportRoll.getRollNo());
            map.put("TravelNo", supportTravelNo.getTravelNo());
            map.put("CodeWord", tv_roll_call_code.getText().toString());
            map.put("Func", "Support-SubmitRollResult");
            RestClient.builder().params(map).callback(new StringCallback() {
                @Override
                public void onSuccess(String response) {
                    hideDialog();
                    CommonResult rollResult = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                    if (rollResult.getIsOk().equals("1")) {
                        //保存当前地点、班次、车型
                        ToastUtils.showToast(context, rollResult.getMsg());
                        // Moving from 3 to 4 lets the back key and the selectors act without a
                        // cancel dialog.
                        startFlag++;
                        // Qualified with the activity because the local request map of the same
                        // name is in scope here. Storing the submitted selection lets restartUI
                        // keep state 4 if the same vehicle is picked again.
                        AtyFactorySupportRollCallManager.this.map.put("nowTravelType", supportTravel.getTravelType());
                        AtyFactorySupportRollCallManager.this.map.put("nowRollNo", supportRoll.getRollNo());
                        AtyFactorySupportRollCallManager.this.map.put("nowTravelNo", supportTravelNo.getTravelNo());
                        btn_confirm.setEnabled(false);
                        btn_roll_call_start.setText("结束上报");
                        btn_roll_call_start.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_button_background));
                        btn_roll_call_start.setEnabled(false);
                    } else {
                        ToastUtils.showToast(context, rollResult.getMsg());
                    }
                }
            })
                    .failure(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .error(new ErrorCallback() {
                        @Override
                        public void onError(int code, String msg) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build().post();
        } else if (startFlag == DUTY_STATE) {
            ToastUtils.showToast(context, "您还没开始点名");
        } else if (startFlag == 2) {
            ToastUtils.showToast(context, "请先结束上报");
        }
    }

    /**
     * 保证所有人员都被点名
     *
     * @return flag
     */
    private boolean rollCallOk() {
        // Returns false as soon as any person still has state "0", and true otherwise, including
        // for an empty list.
        boolean flag = true;
        for (NameRoll name : nameRolls) {
            if (name.getStatusFlag().equals("0")) {
                flag = false;
                break;
            }
        }
        return flag;
    }

    /**
     * Only builds the Timer and its task; the caller schedules them. It replaces the references
     * without cancelling, so callers stop any existing timer first.
     */
    private void startTimer() {
        timer = new Timer();
        task = new TimerTask() {
            @Override
            public void run() {
                // The Timer thread must not touch views, so it only posts message 1 to the
                // handler.
                Message message = new Message();
                message.what = 1;
                handler.sendMessage(message);
            }
        };
    }

    /**
     * Fields that are already null are skipped, so repeated calls do nothing extra.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (task != null) {
            task.cancel();
            task = null;
        }
    }


    /**
     * Creates and shows a dialog only when none exists, so overlapping requests share one.
     */
    private void showDialog() {
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();

            // Any dismissal, including by the back key, clears the field so that the next
            // showDialog builds a new dialog.
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    pDialog = null;
                }
            });
        }
    }

    /**
     * Clears the field directly as well as through the dismiss listener, so a later showDialog can
     * create a new dialog.
     */
    private void hideDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }
}
