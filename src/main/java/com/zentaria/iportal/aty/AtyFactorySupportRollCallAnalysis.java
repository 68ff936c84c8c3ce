/*
 * Runs a three-level picker for a roll-call statistic: a batch list (SupportRoll) loaded at start,
 * then the vehicle types (SupportTravel) fetched for the picked batch, then a car number
 * (SupportTravelNo) taken from the picked type. Each pick resets the levels below it and hides the
 * result area, and picking a car posts all three keys to the server. The reply fills the
 * RecyclerView rows, a summary line, the edit flag and the single action button. That button
 * either submits the current ButtonValue and reloads, or opens the handover screen; row clicks
 * open a dial dialog or a state editor. Returning from either screen with RESULT_OK reloads the
 * statistic, so the three selection fields are shared state that every request reads.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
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
import com.zentaria.iportal.bean.SupportRoll;
import com.zentaria.iportal.bean.SupportTravel;
import com.zentaria.iportal.bean.SupportTravelNo;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.PermissionHelper;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DialDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.WeakHashMap;

/**
 * 点名统计
 */
public class AtyFactorySupportRollCallAnalysis extends AtyBase {
    /**
     * Kept as a field so the anonymous network and dialog callbacks can reach the activity for
     * toasts, dialogs and intents.
     */
    private Context context;
    /**
     * Loading dialog for the statistic request; null whenever no dialog is on screen, which
     * showDialog relies on so it never stacks a second one.
     */
    private ProgressDialog pDialog;
    @BindView(R.id.tv_call_type)
    Button tv_call_type;
    @BindView(R.id.tv_call_batch)
    Button tv_call_batch;
    @BindView(R.id.tv_call_num)
    Button tv_call_num;
    @BindView(R.id.btn_confirm)
    Button btn_confirm;
    @BindView(R.id.btn_back)
    Button btn_back;
    @BindView(R.id.rv_support)
    RecyclerView rv_support;
    @BindView(R.id.tv_analysis)
    TextView tv_analysis;
    @BindView(skin.support.R.id.title)
    TextView title;
    @BindView(R.id.viewStub)
    ViewStub viewStub;
    /**
     * Created once on the first non-empty statistic and reused afterwards, because it holds the
     * same nameRolls list instance that later responses refill in place.
     */
    private RollCallAdapter adapter;

    @BindView(R.id.ll_bus_column)
    ConstraintLayout ll_bus_column;
    /**
     * The car picked last; its TravelNo is sent with every statistic, submit and state-edit
     * request.
     */
    SupportTravelNo supportTravelNo;
    /**
     * Cars offered by the car-number dialog, copied from the chosen vehicle type's own list and
     * cleared when a new batch is picked.
     */
    List<SupportTravelNo> supportTravelNos = new ArrayList<>();
    /**
     * Batch list from the first GetDLL2 call, made with an empty RollNo; it backs the batch
     * dialog.
     */
    List<SupportRoll> data = new ArrayList<>();
    /**
     * Vehicle types for the picked batch, filled only by the GetDLL2 reply for a non-empty RollNo.
     */
    List<SupportTravel> SupportTravels = new ArrayList<>();

    List<SupportRoll> supportRolls = new ArrayList<>();
    /**
     * Picked vehicle type; its TravelType goes into each request below.
     */
    SupportTravel supportTravel;
    /**
     * Picked batch; its RollNo keys the type lookup, the statistic, the submit and both child
     * screens.
     */
    SupportRoll supportRoll;
    @BindView(R.id.tv_car_num)
    TextView tv_car_num;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_state)
    TextView tv_state;
    @BindView(R.id.tv_seat_num)
    TextView tv_seat_num;
    /**
     * Rows shown by the adapter; cleared and refilled in place so the adapter sees new data after
     * notifyDataSetChanged.
     */
    List<NameRoll> nameRolls = new ArrayList<>();
    /**
     * Turns the server's ButtonType string into ENABLED, DISABLE or HIDE so the reply can be
     * handled with a switch on ints.
     */
    HashMap<String, Integer> buttonTypeMap = new HashMap<>();
    /**
     * Turns the server's NextAction string into one of the six action constants below for the
     * confirm button's switch.
     */
    HashMap<String, Integer> buttonValueMap = new HashMap<>();
    private DialDialog dialog;
    /**
     * Values must match those put into buttonTypeMap in initData, since the switch compares the
     * looked-up values with these constants.
     */
    public static final int ENABLED = 1;     //可选
    public static final int DISABLE = 0; //不可选可不点击
    public static final int HIDE = -1; //不展示可不点击
    /**
     * The six action codes 101 to 106 match the values put into buttonValueMap in initData.
     */
    public static final int SEND_BUS = 101;
    public static final int SEND_TRAIN = 102;
    public static final int CONNECT = 103;
    public static final int RECEIVE_BUS = 104;
    public static final int RECEIVE_FINISH = 105;
    public static final int FINISH = 106;
    /**
     * NextAction from the latest statistic reply; picks what the confirm button does.
     */
    private String nextAction = "";
    /**
     * ButtonValue from the latest statistic reply, sent back unchanged by submitRollStatistic.
     */
    private String buttonValue = "";
    private NameRoll nameRoll;
    /**
     * Set to false once a RECEIVE_FINISH or FINISH submit is sent; nothing here sets it back, so
     * state editing stays blocked for the rest of this screen's life.
     */
    private boolean changeState = true; //用来判断更改状态的点
    /**
     * IsEdit from the latest statistic reply; only "1" lets a row's state be edited.
     */
    private String isEdit = "0";
    /**
     * Index into nameRolls of the row last clicked, read from the clicked view's tag.
     */
    private Integer nowNameRollLoc = 0;
    private String statusFlag = "1";

    /**
     * Views are bound before initView uses them, and the maps are filled before any reply can be
     * switched on; GetDLL2 with an empty RollNo then loads the batch list.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_factory_support_roll_call_analysis);
        ButterKnife.bind(this);
        context = this;
        app = App.getInstance();
        app.addActivity(this);
        initView();
        initData();
        GetDLL2("");

    }

    /**
     * Starts with placeholder labels on the three picker buttons and the empty-state stub shown,
     * until a statistic with rows arrives.
     */
    private void initView() {
        tv_call_type.setText("车型");
        tv_call_batch.setText("支援名称");
        tv_call_num.setText("车号");
        LinearLayoutManager manager = new LinearLayoutManager(this);
        rv_support.setLayoutManager(manager);
        // A change duration of zero stops rows from cross-fading when notifyDataSetChanged
        // refreshes them.
        rv_support.getItemAnimator().setChangeDuration(0);
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        // The divider comes from the skin library's resources, so it follows the active skin
        // rather than the plain app drawable.
        Drawable divider = skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.roll_call_divider);
        decoration.setDrawable(divider);
        rv_support.addItemDecoration(decoration);

        // Hidden until a statistic reply says how the button should look.
        btn_confirm.setVisibility(View.INVISIBLE);
        title.setText("点名统计");

        // Finds and inflates the stub only when the ButterKnife binding left it null;
        // setVisibility(VISIBLE) on a ViewStub also inflates it on first use.
        if (viewStub == null) {
            viewStub = (ViewStub) findViewById(R.id.viewStub);
            viewStub.inflate();
        }
        viewStub.setVisibility(View.VISIBLE);
        rv_support.setVisibility(View.GONE);
        ll_bus_column.setVisibility(View.INVISIBLE);
    }

    /**
     * Must run before any statistic reply is handled, because the button switches look up these
     * maps.
     */
    private void initData() {
        buttonTypeMap.put("enabled", 1);
        buttonTypeMap.put("disable", 0);
        buttonTypeMap.put("hide", -1);

        buttonValueMap.put("send_bus", 101);
        buttonValueMap.put("send_train", 102);
        buttonValueMap.put("connect", 103);
        buttonValueMap.put("receive_bus", 104);
        buttonValueMap.put("receive_finish", 105);
        buttonValueMap.put("finish", 106);

    }

    /**
     * ButterKnife routes clicks on these four views here; each picker button opens its own
     * selection dialog.
     */
    @OnClick({R.id.btn_back, R.id.tv_call_type, R.id.tv_call_batch, R.id.tv_call_num})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back://返回
                finish();
                break;
            case R.id.tv_call_type:
                tv_call_type();
                break;
            case R.id.tv_call_batch:
                tv_call_batch();
                break;
            case R.id.tv_call_num:
                tv_call_num();
                break;
            default:
                break;
        }
    }

    /**
     * 获取支援名称
     */
    private void GetDLL2(String RollNo) {
        // With no network, only a toast is shown and the lists keep their old contents.
        if (getNetworkstate()) {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            map.put("AccountId", App.getUid());
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("RollNo", RollNo);
            map.put("Func", "Support-GetDLLB");
            RestClient
                    .builder()
                    .setParams(map)
                    .setStringCallback(new StringCallback() {
                        // The same callback serves both levels: an empty RollNo means the batch
                        // list (List2), a non-empty one means that batch's vehicle types (List).
                        @Override
                        public void onSuccess(String response) {
                            GetDLL dll = JSONObject.parseObject(AppUtil.getResultField(response), GetDLL.class);
                            if (TextUtils.isEmpty(RollNo)) {
                                // The batch list is cleared before IsOk is checked, so a failing
                                // reply leaves the batch dialog with nothing to show.
                                data.clear();
                                if (dll.getIsOk().equals("1")) {
                                    if (dll.getList2() != null) {
                                        data.addAll(dll.getList2());
                                    } else {
                                        // IsOk is "1" but there are no batches: fall back to the
                                        // empty-state stub.
                                        if (viewStub == null) {
                                            viewStub = (ViewStub) findViewById(R.id.viewStub);
                                            viewStub.inflate();
                                        }
                                        viewStub.setVisibility(View.VISIBLE);
                                        rv_support.setVisibility(View.GONE);
                                        ll_bus_column.setVisibility(View.INVISIBLE);

                                    }
                                } else
                                    ToastUtils.showToast(context, dll.getMsg());
                            } else {
                                if (dll.getIsOk().equals("1")) {
                                    // Types are replaced only when the reply has at least one;
                                    // otherwise the lists cleared by the batch dialog stay empty
                                    // and a toast says there is no second-level menu.
                                    if (dll.getList() != null && dll.getList().size() > 0) {
                                        SupportTravels.clear();
                                        SupportTravels.addAll(dll.getList());
                                    } else
                                        ToastUtils.showToast(context, "没有二级菜单");
                                } else {
                                    ToastUtils.showToast(context, dll.getMsg());
                                }
                            }
                        }
                    })
                    .setFailureCallback(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            // No loading dialog is opened for this request, so hideDialog finds
                            // nothing to dismiss unless the statistic dialog is still up.
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();
        } else {
            ToastUtils.showToast(context, getResources().getString(R.string.netWork_error));
        }

    }

    /**
     * 点击选择批次
     */
    private void tv_call_batch() {
        // Opens the batch dialog; a pick resets both lower pickers to their placeholder labels and
        // clears their lists before loading the new batch's types.
        if (data != null) {
            final LeaveSimpleDialog selectDialog = new LeaveSimpleDialog(this, data);
            selectDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    supportRoll = (SupportRoll) object;
                    tv_call_batch.setText(supportRoll.getSupportName());
                    tv_call_type.setText("车型");
                    tv_call_num.setText("车号");
                    SupportTravels.clear();
                    supportTravelNos.clear();
                    // Loads the vehicle types for this batch, which the type dialog then lists.
                    GetDLL2(supportRoll.getRollNo());
                    // Hides the previous result, which belonged to another batch.
                    ll_bus_column.setVisibility(View.GONE);
                    rv_support.setVisibility(View.GONE);
                    selectDialog.dismiss();
                }
            });
            selectDialog.show();
        } else {
            ToastUtils.showToast(context, "还没有获得批次");
        }

    }

    /**
     * 点击选择车型
     */
    private void tv_call_type() {
        // Lists the types loaded for the current batch, an empty list before any batch is picked;
        // a pick replaces the car list with that type's own cars.
        if (SupportTravels != null) {
            LeaveSimpleDialog selectDialog = new LeaveSimpleDialog(this, SupportTravels);
            selectDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    supportTravel = (SupportTravel) object;
                    tv_call_type.setText(supportTravel.getTravelTypeCn());
                    tv_call_num.setText("车号");
                    supportTravelNos.clear();
                    // The cars come with the chosen type, so no request is needed at this level.
                    supportTravelNos.addAll(supportTravel.getList());
                    ll_bus_column.setVisibility(View.GONE);
                    rv_support.setVisibility(View.GONE);
                    selectDialog.dismiss();
                }
            });
            selectDialog.show();
        }

    }

    /**
     * 点击选择车号
     */
    private void tv_call_num() {
        // Lists the cars of the picked type; picking one starts the statistic request at once.
        if (supportTravelNos != null) {
            final LeaveSimpleDialog selectDialog = new LeaveSimpleDialog(this, supportTravelNos);
            selectDialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
                @Override
                public void onItemSelected(Object object) {
                    supportTravelNo = (SupportTravelNo) object;
                    tv_call_num.setText(supportTravelNo.getTravelDesc());
                    GetRollStatistic();
                    selectDialog.dismiss();
                }
            });
            selectDialog.show();
        } else {
            ToastUtils.showToast(context, "还没有获得车号");
        }

    }

    /**
     * 获取点名明细
     */
    private void GetRollStatistic() {
        // The three picks are all set by the time this runs from the car dialog, since the car
        // list fills only after a type pick, and the type list only after a batch pick.
        WeakHashMap<String, Object> map = new WeakHashMap<>();
        map.put("AccountId", App.getUid());
        map.put("EmpNo", App.getInstance().getUserId());
        map.put("TravelType", supportTravel.getTravelType());
        map.put("RollNo", supportRoll.getRollNo());
        map.put("TravelNo", supportTravelNo.getTravelNo());
        map.put("Func", "Support-GetRollStatistic");
        // Unlike GetDLL2, this request does nothing at all when offline, with no toast.
        if (getNetworkstate()) {
            showDialog();
            RestClient
                    .builder()
                    .setParams(map)
                    .setStringCallback(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            // The loading dialog is dismissed before parsing, so it never stays up
                            // after a reply.
                            hideDialog();
                            GetRollList getRollList = JSONObject.parseObject(AppUtil.getResultField(response), GetRollList.class);
                            if (getRollList.getIsOk().equals("1")) {
                                ll_bus_column.setVisibility(View.VISIBLE);
                                buttonValue = getRollList.getButtonValue();
                                nextAction = getRollList.getNextAction();
                                isEdit = getRollList.getIsEdit();
                                // A null NameRolls leaves the previous rows in place; only a
                                // non-null list replaces them.
                                if (getRollList.getNameRolls() != null) {
                                    nameRolls.clear();
                                    nameRolls.addAll(getRollList.getNameRolls());
                                }
                                // No rows: show the empty-state stub and hide the list and its
                                // column header.
                                if (nameRolls.size() == 0) {
                                    if (viewStub == null) {
                                        viewStub = (ViewStub) findViewById(R.id.viewStub);
                                        viewStub.inflate();
                                    }
                                    viewStub.setVisibility(View.VISIBLE);
                                    rv_support.setVisibility(View.GONE);
                                    ll_bus_column.setVisibility(View.INVISIBLE);

                                } else {
                                    // After the first inflation the bound stub reference is kept,
                                    // so this hides the empty state and shows the list.
                                    if (viewStub != null) {
                                        viewStub.setVisibility(View.GONE);
                                        rv_support.setVisibility(View.VISIBLE);
                                    }
                                    ll_bus_column.setVisibility(View.VISIBLE);
                                    if (adapter == null) {
                                        adapter = new RollCallAdapter(context, rv_support, nameRolls, myListener, 11);
                                        rv_support.setAdapter(adapter);
                                    } else {
                                        adapter.notifyDataSetChanged();
                                    }
                                    // An empty ButtonType returns here, leaving the button as it
                                    // was and skipping the summary-text update below.
                                    if (TextUtils.isEmpty(getRollList.getButtonType())) return;
                                    // The button is set up only when the picked car's TravelNo is
                                    // the empty string; for any other car it is hidden.
                                    if (supportTravelNo.getTravelNo().equals("")) {
                                        switch (buttonTypeMap.get(getRollList.getButtonType())) {
                                            case ENABLED:
                                                btn_confirm.setVisibility(View.VISIBLE);
                                                btn_confirm.setText(getRollList.getButtonText());
                                                btn_confirm.setEnabled(true);
                                                btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.theme));
                                                btn_confirm.setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(View v) {
                                                        // The action comes from the reply in force when the
                                                        // button is clicked, since nextAction is a field
                                                        // that each reply overwrites.
                                                        if (!TextUtils.isEmpty(nextAction)) {
                                                            switch (buttonValueMap.get(nextAction)) {
                                                                case SEND_BUS:
                                                                // Send, train and receive actions submit the current
                                                                // ButtonValue; a successful submit reloads the
                                                                // statistic, which brings the next button state.
                                                                case SEND_TRAIN:
                                                                case RECEIVE_BUS:
                                                                    submitRollStatistic();
                                                                    break;
                                                                // Handover is done on its own screen; its RESULT_OK
                                                                // comes back under request code 2 and reloads the
                                                                // statistic.
                                                                case CONNECT:
                                                                    Intent intent2 = new Intent(context, AtyFactorySupportHandover.class);
                                                                    Bundle bundle = new Bundle();
                                                                    bundle.putString("RollNo", supportRoll.getRollNo());
                                                                    intent2.putExtras(bundle);
                                                                    startActivityForResult(intent2, 2);
                                                                    break;
                                                                case RECEIVE_FINISH:
                                                                case FINISH:
                                                                    submitRollStatistic();
                                                                    // After a finishing action, row states can no longer
                                                                    // be edited on this screen.
                                                                    changeState = false;
                                                                    break;
                                                            }
                                                        }
                                                    }
                                                });
                                                break;
                                            // Disabled: the server's text is still shown, but
                                            // greyed and not clickable.
                                            case DISABLE:
                                                btn_confirm.setVisibility(View.VISIBLE);
                                                btn_confirm.setText(getRollList.getButtonText());
                                                btn_confirm.setEnabled(false);
                                                btn_confirm.setBackgroundDrawable(getResources().getDrawable(R.drawable.gray_button_background));
                                                break;
                                            case HIDE:
                                                btn_confirm.setVisibility(View.INVISIBLE);
                                                break;
                                        }
                                    } else {
                                        btn_confirm.setVisibility(View.INVISIBLE);
                                    }
                                }
                                // Colours everything from the first character that
                                // ResourceUtils.isNumeric accepts to the end. Example: if it
                                // accepts "3", "Present 3/5" is built as "Present " plain plus
                                // "3/5" in the theme colour.
                                String analysis = getRollList.getTotalText();
                                SpannableStringBuilder splitSpan = new SpannableStringBuilder();
                                ForegroundColorSpan pinkSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.theme));
                                char[] temp = analysis.toCharArray();
                                // 从第一个数字开始着色
                                for (int i = 0; i < temp.length; i++) {
                                    if (ResourceUtils.isNumeric(String.valueOf(temp[i]))) {
                                        String numString = analysis.substring(i);
                                        SpannableString spannableString = new SpannableString(numString);
                                        spannableString.setSpan(pinkSpan, 0, numString.length(),
                                                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                                        splitSpan.append(analysis.substring(0, i));
                                        splitSpan.append(spannableString);
                                        break;
                                    }
                                }
                                // With no such character the loop adds nothing, so the whole text
                                // is shown uncoloured; a text starting with one is coloured in
                                // full.
                                if (splitSpan.length() == 0) splitSpan.append(analysis);
                                tv_analysis.setText(splitSpan);
                            } else {
                                ToastUtils.showToast(context, getRollList.getMsg());
                            }
                        }
                    })
                    .setFailureCallback(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            hideDialog();
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();
        }

    }

    /**
     * 点名
     */
    private void submitRollStatistic() {
        // Offline shows the network error dialog instead of a toast, and nothing is sent.
        if (!getNetworkstate()) {
            new NetworkErrorDialog(context).show();
        } else {
            WeakHashMap<String, Object> map = new WeakHashMap<>();
            map.put("AccountId", App.getUid());
            map.put("EmpNo", App.getInstance().getUserId());
            map.put("TravelType", supportTravel.getTravelType());
            map.put("RollNo", supportRoll.getRollNo());
            map.put("TravelNo", supportTravelNo.getTravelNo());
            // Sends back the ButtonValue from the last statistic reply, so submitting with no
            // statistic loaded sends its initial empty string.
            map.put("ButtonValue", buttonValue);
            map.put("Func", "Support-SubmitRollStatistic");
            RestClient.builder()
                    .setParams(map)
                    .setStringCallback(new StringCallback() {
                        @Override
                        public void onSuccess(String response) {
                            CommonResult result = JSONObject.parseObject(AppUtil.getResultField(response), CommonResult.class);
                            if (result.getIsOk().equals("1")) {
                                // Reloads the statistic so the list, summary and button reflect
                                // the new step.
                                GetRollStatistic();
                            } else {
                                ToastUtils.showToast(context, result.getMsg());
                            }
                        }
                    })
                    .setFailureCallback(new FailureCallback() {
                        @Override
                        public void onFailure() {
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .setErrorCallback(new ErrorCallback() {
                        @Override
                        public void onError(int errorCode, String errorMessage) {
                            ToastUtils.showToast(context, getResources().getString(R.string.server_error));
                        }
                    })
                    .build()
                    .post();
        }
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 2 is the handover screen and code 1 the row-state editor; either one returning
        // RESULT_OK reloads the statistic, and any other result changes nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            GetRollStatistic();
        } else if (requestCode == 1 && resultCode == RESULT_OK) {
            GetRollStatistic();
        }
    }

    /**
     * 显示加载提示框
     */
    private void showDialog() {
        // Shows only if no dialog exists, so calls made while one is up have no effect.
        if (pDialog == null) {
            pDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            pDialog.setMessage("努力加载中，请稍后");
            pDialog.show();
            pDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    // Clears the field however the dialog is closed, so the next showDialog builds
                    // a new one.
                    pDialog = null;
                }
            });
        }
    }

    /**
     * 隐藏加载提示框
     */
    private void hideDialog() {
        // Safe to call when nothing is shown; it then does nothing.
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
            pDialog = null;
        }
    }

    /**
     * Handles the clicks the adapter passes up from its rows; each clicked view's tag holds that
     * row's index in nameRolls.
     */
    private RollCallAdapter.ViewClickListener myListener = new RollCallAdapter.ViewClickListener() {

        @Override
        public void onViewClick(View view) {
            switch (view.getId()) {
                case R.id.tv_call:
                    nowNameRollLoc = (Integer) view.getTag();
                    nameRoll = nameRolls.get(nowNameRollLoc);
                    // Builds a new dial dialog for the clicked row's phone number on every click.
                    dialog = new DialDialog(context, nameRoll.getEmpPhone());
                    dialog.setDialNumber(nameRoll.getEmpPhone());
                    if (!dialog.isShowing())//isShowing()方法返回true，如果Dialog是可见
                        dialog.show();
                    dialog.setOnDialListener(new DialDialog.OnDialListener() {
                        @Override
                        public void onDial(View view) {
                            // An empty phone number makes the dial button do nothing.
                            if (!TextUtils.isEmpty(nameRoll.getEmpPhone())) {
                                final Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + nameRoll.getEmpPhone()));
                                // From API 23 CALL_PHONE is a runtime permission, so the call
                                // starts only once PermissionHelper reports it granted (request
                                // code 3); older versions call straight away.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    PermissionHelper.requestPermission(AtyFactorySupportRollCallAnalysis.this, 3, new PermissionHelper.PermissionCallback() {
                                        @Override
                                        public void onPermissionGranted(int requestCode) {
                                            context.startActivity(intent);
                                        }
                                    });
                                } else {
                                    context.startActivity(intent);
                                }
                            }
                        }

                        @Override
                        public void onCancel(View view) {
                            dialog.dismiss();
                        }
                    });
                    break;
                case R.id.tv_state:   //状态点击

                    // Editing needs IsEdit "1" from the last reply and no finishing action sent
                    // yet; otherwise the click is ignored.
                    if (changeState && isEdit.equals("1")) {   //是否可更改状态
                        nowNameRollLoc = (Integer) view.getTag();
                        Intent intent = new Intent(context, DutyStateDialogActivity.class);
                        Bundle bundle = new Bundle();
                        nameRoll = nameRolls.get(nowNameRollLoc);
                        bundle.putString("TravelType", supportTravel.getTravelType());
                        bundle.putString("RollNo", supportRoll.getRollNo());
                        bundle.putString("TravelNo", supportTravelNo.getTravelNo());
                        bundle.putString("SupportEmpNo", nameRoll.getEmpNo());
                        // The editor gets the row's current status and remark to start from; its
                        // RESULT_OK returns under request code 1 and reloads the statistic.
                        bundle.putString("StatusFlag", nameRoll.getStatusFlag());
                        bundle.putString("remark", nameRoll.getRemark());
                        intent.putExtras(bundle);
                        startActivityForResult(intent, 1);
                    }
                    break;
            }
        }
    };
}
