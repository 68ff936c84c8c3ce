/*
 * Drives a form for submitting a recommendation: it collects the candidate's name, phone, ID,
 * expected start date, relationship, reward way, factory and distribute type, then posts them to
 * the server. On creation RecInitTask loads the reward ways, factories, relationships and contact
 * phone, while departments come from the offline database. Picking a factory in the shared
 * selection dialog clears the date and runs DataByFactoryTask to reload the reward ways and the
 * allowed date range. Once an ID is entered it also runs DistributeTypeTask to fetch distribute
 * types, and leaving the ID field triggers the same fetch. Submitting validates the text fields,
 * snapshots them into the *_srt fields and runs RecommendSubmitTask, whose success clears most
 * fields and marks the session for result code 200. Every task starts a ten-minute CountDownTimer
 * that cancels it, and sends both completion and cancellation to one handler that stops the timer.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.DataByFactory;
import com.zentaria.iportal.bean.DistributeType;
import com.zentaria.iportal.bean.DistributeTypeItem;
import com.zentaria.iportal.bean.FactoriesAndAwardWays;
import com.zentaria.iportal.bean.IWantRecommandRewardsFactory;
import com.zentaria.iportal.bean.IWantRecommandRewardsType;
import com.zentaria.iportal.bean.TCommonType;
import com.zentaria.iportal.bean.TRelationToMe;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.DatePickerDialogControllable;
import com.zentaria.iportal.view.InternalRecommendBookDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我要推荐
 */
public class AtyIWantTORecommendRecurit extends AtyBase implements
        View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Reward-way options for the reward dialog. RecInitTask fills it and DataByFactoryTask
     * replaces it on each factory choice; it is set to null rather than left empty when the server
     * returns none, so the reward button then opens no dialog.
     */
    public List<IWantRecommandRewardsType> rewardsType;
    /**
     * Factory options, null when the server sent none. No factory is preselected, so
     * bt_want_recommend_factory_id stays null until the user picks one, and both the date range
     * and the distribute-type request depend on that choice.
     */
    public List<IWantRecommandRewardsFactory> factorys;
    /**
     * Department options loaded from the offline database in initData; the first entry is
     * preselected.
     */
    public List<TCommonType> list_tCommonType;
    /**
     * Relationship options from RecInitTask; the first one is preselected when the list is
     * non-empty.
     */
    public List<TRelationToMe> list_tRelationToMe;
    public Button bt_want_recommend_department;
    /**
     * ID of the chosen department, kept in step with the button text by initData and by the
     * selection dialog.
     */
    public String bt_want_recommend_department_id;
    /**
     * The *_srt fields are trimmed snapshots taken by recommend(); RecommendSubmitTask builds its
     * request from them, so recommend() must refresh them before each submit.
     */
    public String bt_want_recommend_department_srt;
    public Button bt_want_recommend_relationship;
    /**
     * Selected relationship ID, sent as RelationshipId; it stays null if the server returned no
     * relationships and none was chosen.
     */
    public String bt_want_recommend_relationship_id;
    public String bt_want_recommend_relationship_srt;
    public Button bt_want_recommend_reward;
    /**
     * Selected reward-way ID, sent as RewardTypeId. It is set to the first option whenever a
     * non-empty reward list arrives, so a factory change overwrites an earlier manual choice.
     */
    public String bt_want_recommend_reward_id;
    public String bt_want_recommend_reward_srt;
    public Button btn_back;
    public TextView title;
    public Button bt_want_recommend_factory;
    /**
     * Selected factory ID. A distribute-type request needs it, and it is sent as Factory and
     * ExpectedFactory.
     */
    public String bt_want_recommend_factory_id;
    public EditText et_want_recommend_name;
    public String et_want_recommend_name_srt;
    public EditText et_want_recommend_phone;
    public String et_want_recommend_phone_srt;
    /**
     * A TextView rather than an EditText: the date is filled through the picker opened on click,
     * and it is cleared when the factory changes or a submit succeeds.
     */
    public TextView et_want_recommend_date;
    public String et_want_recommend_date_srt;
    public EditText et_want_recommend_idcard;
    public String et_want_recommend_idcard_srt;
    /**
     * Contact phone, prefilled with the phone returned by RecInitTask and kept after a successful
     * submit.
     */
    public EditText et_want_recommend_phone2;
    public String et_want_recommend_phone2_srt;
    /**
     * Commitment checkbox. recommend() submits only while it is checked, and checking it opens the
     * commitment dialog.
     */
    public CheckBox cb_want_recommend_book;
    /**
     * Created by each submit task's onPreExecute and dismissed in that task's result handler.
     */
    public ProgressDialog progressDialog;
    /**
     * Parser shared by all tasks; each background call replaces it with a new instance.
     */
    public ResultParser jsonAccount;
    public RecInitTask task1;
    public Button bt_want_recommend_submit;
    public int NOWYEAR;
    private Context contex;
    /**
     * Allowed expected-start-date range from DataByFactoryTask. It is null until factory data
     * arrives, and selectDate opens no picker while it is null.
     */
    private String exceptDate;
    public Button bt_want_recommend_type;
    /**
     * Selected distribute-type value, sent as DistributeType; it is set from the server's current
     * value or from the dialog.
     */
    public String bt_want_recommend_type_id;
    /**
     * Set after a successful submit; onBackPressed reads it to return result code 200.
     */
    private Boolean isRecommendSucess = false;
    /**
     * Distribute-type options. The list starts empty, is replaced by the server list (which may be
     * null) and is cleared after a successful submit.
     */
    private List<DistributeTypeItem> listType = new ArrayList<DistributeTypeItem>();
    /**
     * Root layout that takes focus when the keyboard is dismissed, so the EditText being left
     * loses focus.
     */
    private LinearLayout ly_parent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_want_recommend_recurit);
        app = App.getInstance();
        app.addActivity(this);
        // initView must come first, because initData and the task it starts write into the views
        // that initView looks up.
        initView();
        initData();
    }

    /**
     * Hides the soft keyboard when a press lands outside the focused EditText. On ACTION_DOWN,
     * focus moves to ly_parent. If the ID field had focus, its focus listener fires, so tapping
     * elsewhere after typing an ID can start DistributeTypeTask. The event is then dispatched as
     * usual.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View，一般情况下就是EditText（特殊情况就是轨迹求或者实体案件会移动焦点）
        boolean isDispatch = false;
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                // 隐藏软键盘，并获得焦点
                ly_parent.setFocusable(true);
                ly_parent.setFocusableInTouchMode(true);
                ly_parent.requestFocus();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    // v is non-null here, because isShouldHideInput returns false for a null view.
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            isDispatch = super.dispatchTouchEvent(ev);
        } else {
            // For moves and releases, the window's view hierarchy gets the event first; the
            // activity's default dispatch runs only if the hierarchy does not consume it.
            if (getWindow().superDispatchTouchEvent(ev)) {
                return true;
            } else {
                isDispatch = super.dispatchTouchEvent(ev);
            }
        }
        return isDispatch;
    }

    // 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
    public boolean isShouldHideInput(View v, MotionEvent event) {
        // Only an EditText counts; with no focused view, or a focused view that is not a text
        // field, the keyboard is left alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            // Bounds are the view's rectangle in window coordinates, compared with the event's
            // coordinates. For example, a field at (100, 200) of size 300x50 spans x 100 to 400
            // and y 200 to 250, so a tap at (150, 260) is outside and hides the keyboard. The
            // comparisons are strict, so a tap exactly on an edge also counts as outside.
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            if (event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 初始化控件
     */
    private void initView() {
        // contex is kept for the date picker and toasts that run in callbacks after initView
        // returns.
        contex = this;
        title = (TextView) findViewById(R.id.title);
        et_want_recommend_idcard = (EditText) findViewById(R.id.et_want_recommend_idcard);
        et_want_recommend_name = (EditText) findViewById(R.id.et_want_recommend_name);
        et_want_recommend_phone = (EditText) findViewById(R.id.et_want_recommend_phone);
        et_want_recommend_date = (TextView) findViewById(R.id.et_want_recommend_date);
        et_want_recommend_date.setOnClickListener(this);
        et_want_recommend_phone2 = (EditText) findViewById(R.id.et_want_recommend_phone2);
        cb_want_recommend_book = (CheckBox) findViewById(R.id.cb_want_recommend_book);
        cb_want_recommend_book.setOnCheckedChangeListener(this);
        btn_back = (Button) findViewById(R.id.btn_back);
        bt_want_recommend_department = (Button) findViewById(R.id.bt_want_recommend_department);
        bt_want_recommend_relationship = (Button) findViewById(R.id.bt_want_recommend_relationship);
        bt_want_recommend_reward = (Button) findViewById(R.id.bt_want_recommend_reward);
        bt_want_recommend_submit = (Button) findViewById(R.id.bt_want_recommend_submit);
        bt_want_recommend_type = (Button) findViewById(R.id.bt_want_recommend_type);
        ly_parent = (LinearLayout) findViewById(R.id.ly_parent);
        bt_want_recommend_type.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        bt_want_recommend_department.setOnClickListener(this);
        bt_want_recommend_relationship.setOnClickListener(this);
        bt_want_recommend_reward.setOnClickListener(this);
        bt_want_recommend_submit.setOnClickListener(this);
        bt_want_recommend_factory = (Button) findViewById(R.id.bt_want_recommend_factory);
        bt_want_recommend_factory.setOnClickListener(this);
        // 当工号输入完毕，无焦点时，触发异步任务，请求后台获取发放方式
        et_want_recommend_idcard.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Runs when the ID field loses focus. The request needs both a non-empty trimmed
                // ID and a chosen factory, so leaving the field before picking a factory does
                // nothing; the factory-selection path repeats the same check.
                if (!hasFocus) {
                    if (!TextUtils.isEmpty(et_want_recommend_idcard.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(bt_want_recommend_factory_id)) {
                            DistributeTypeTask task = new DistributeTypeTask();
                            if (getNetworkstate()) {
                                task.execute();
                            } else {
                                new NetworkErrorDialog(AtyIWantTORecommendRecurit.this).show();
                            }
                        }
                    }
                }
            }
        });
    }

    private void initData() {
        title.setText("我要推荐");
        NOWYEAR = AppUtil.getCurrentYear();
        task1 = new RecInitTask();
        // RecInitTask starts only when the network is reported available; otherwise the network
        // error dialog is shown and the option lists stay empty.
        if (getNetworkstate() && task1.getStatus() != AsyncTask.Status.RUNNING) {
            task1.execute();
        } else {
            new NetworkErrorDialog(this).show();
        }
        OfflineDBHelper controller = new OfflineDBHelper(this);
        // Loads department entries for the fixed category code from the local database, whatever
        // the network state. The department is preselected here and is not checked in recommend().
        list_tCommonType = controller.loadCommonTypes("23104");
        if (list_tCommonType != null && list_tCommonType.size() > 0) {
            bt_want_recommend_department.setText(list_tCommonType.get(0)
                    .getTCCHILDNAME());
            bt_want_recommend_department_id = list_tCommonType.get(0)
                    .getTCCHILDID();
        }
    }

    // 重写返回
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The result code depends on isRecommendSucess, which is never reset, so one success in
        // this session is reported even if later submits fail.
        if (isRecommendSucess) {// 推荐成功后，返回结果码200
            this.setResult(200);
        }
        // Pairs with the addActivity call in onCreate.
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // Each selection button opens the shared dialog only when its option list is non-null and
        // non-empty, so a button whose list is missing does nothing.
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.bt_want_recommend_department:
                if (list_tCommonType != null && list_tCommonType.size() > 0) {
                    showDialog(list_tCommonType);
                }
                break;

            case R.id.bt_want_recommend_relationship:
                if (list_tRelationToMe != null && list_tRelationToMe.size() > 0) {
                    showDialog(list_tRelationToMe);
                }
                break;

            case R.id.bt_want_recommend_reward:
                if (rewardsType != null && rewardsType.size() > 0) {
                    showDialog(rewardsType);
                }
                break;

            case R.id.bt_want_recommend_factory:
                if (factorys != null && factorys.size() > 0) {
                    showDialog(factorys);
                }
                break;

            // This button may have been made non-clickable by DistributeTypeTask when the server
            // reports IsEdit as "0".
            case R.id.bt_want_recommend_type:
                if (listType != null && listType.size() > 0) {
                    showDialog(listType);
                }
                break;

            case R.id.bt_want_recommend_submit:
                // The network is checked here and again in recommend() before the task starts; a
                // failure here shows a toast, and a failure there shows the network error dialog.
                if (getNetworkstate()) {
                    recommend();// 推荐
                } else {
                    ToastUtils.show(this, getResources().getString(R.string.netWork_error));
                }
                break;

            case R.id.et_want_recommend_date:
                selectDate(et_want_recommend_date);
                break;
            default:
                break;
        }
    }

    /**
     * Opens a bounded date picker from exceptDate, which holds a start and an end joined by '-'.
     * The start is everything before the last '-', and the end is everything after the first '-',
     * so for "A-B" with slash dates A and B the picker spans A to B. An 11-character value, such
     * as a ten-character slash date followed by '-', has no end, so the fixed upper bound in the
     * code is used. When exceptDate is null, no picker opens and a toast asks for a factory first.
     */
    private void selectDate(final TextView v) {
        String start = null;
        String end = null;
        if (exceptDate != null) {
            start = exceptDate.substring(0, exceptDate.lastIndexOf("-"));
            if (exceptDate.length() == 11) {
                end = "2060/12/30";
            } else {
                end = exceptDate.substring(exceptDate.indexOf("-") + 1, exceptDate.length());
            }
        } else {
            ToastUtils.show(contex, "请先选择推荐厂区，后选择日期", Toast.LENGTH_SHORT);
        }
        if (start != null && end != null) {
            // DateUtils.parseSlashDate turns the slash-separated strings into the picker's lower
            // and upper bounds.
            Calendar startDate = DateUtils.parseSlashDate(start);
            Calendar endDate = DateUtils.parseSlashDate(end);
            DatePickerDialogControllable date = new DatePickerDialogControllable(
                    contex, startDate, endDate);
            date.setOnDateSetListener(new DatePickerDialogControllable.OnDateSetListener() {

                @Override
                public void onDateSet(int year, int month, int day) {
                    // Month and day are written without zero padding, so month 3 and day 7 end in
                    // "/3/7"; recommend() sends this text unchanged as ExpectedInDate.
                    String dateStr = Integer.toString(year) + "/"
                            + Integer.toString(month) + "/" + Integer.toString(day);
                    v.setText(dateStr);
                }
            });
            date.show();
        } else {
            ToastUtils.show(contex, "请先选择意向厂区，后选择日期", Toast.LENGTH_SHORT);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only checking opens the dialog; unchecking is silent, and recommend() refuses to submit
        // while the box is unchecked.
        if (isChecked) {
            new InternalRecommendBookDialog(this, InternalRecommendBookDialog.TYPE_RECOMMEND).show();
        }
    }

    /**
     * Accepts any of the option lists, cast to List<Object> for LeaveSimpleDialog. The selection
     * callback tells the lists apart by the runtime type of the chosen item and updates the
     * matching button text and ID. Choosing a factory also clears the date, because the allowed
     * range belongs to the factory.
     */
    private void showDialog(final Object obj) {
        @SuppressWarnings("unchecked")
        List<Object> list = (List<Object>) obj;

        LeaveSimpleDialog dialog = new LeaveSimpleDialog(this, list);
        dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
            @Override
            public void onItemSelected(Object selected) {

                if (selected instanceof TRelationToMe) {
                    TRelationToMe selectedRelationToMe = (TRelationToMe) selected;
                    bt_want_recommend_relationship_id = selectedRelationToMe.getTRTMID();
                    bt_want_recommend_relationship.setText(selectedRelationToMe.getTRTMNAME());
                } else if (selected instanceof IWantRecommandRewardsType) {
                    IWantRecommandRewardsType selectedRewardsType = (IWantRecommandRewardsType) selected;
                    bt_want_recommend_reward_id = selectedRewardsType.getID();
                    bt_want_recommend_reward.setText(selectedRewardsType.getName());
                } else if (selected instanceof TCommonType) {
                    TCommonType selectedTCommonType = (TCommonType) selected;
                    bt_want_recommend_department.setText(selectedTCommonType.getTCCHILDNAME());
                    bt_want_recommend_department_id = selectedTCommonType.getTCCHILDID();
                } else if (selected instanceof IWantRecommandRewardsFactory) {
                    IWantRecommandRewardsFactory selectfactory = (IWantRecommandRewardsFactory) selected;
                    bt_want_recommend_factory.setText(selectfactory.getName());
                    bt_want_recommend_factory_id = selectfactory.getID();
                    // 当选择推荐厂区时候需要重置日期为空
                    et_want_recommend_date.setText("");
                    // Reloads the reward ways and the date range for the new factory; its result
                    // resets the reward button to the first option.
                    DataByFactoryTask task2 = new DataByFactoryTask();
                    task2.execute();
                    // 当工号输入完毕，选择意向厂区，无焦点时，触发异步任务，请求后台获取发放方式
                    if (!TextUtils.isEmpty(et_want_recommend_idcard.getText().toString().trim())) {
                        if (!TextUtils.isEmpty(bt_want_recommend_factory_id)) {
                            DistributeTypeTask task = new DistributeTypeTask();
                            if (getNetworkstate()) {
                                task.execute();
                            } else {
                                new NetworkErrorDialog(AtyIWantTORecommendRecurit.this).show();
                            }
                        }
                    }
                } else if (selected instanceof DistributeTypeItem) {
                    DistributeTypeItem selectedDistributeTypeItem = (DistributeTypeItem) selected;
                    bt_want_recommend_type.setText(selectedDistributeTypeItem.getTypeDesc());
                    bt_want_recommend_type_id = selectedDistributeTypeItem.getTypeValue();
                }

            }

        });
        if (!dialog.isShowing()) {
            dialog.show();
        }

    }

    // 推荐
    private void recommend() {
        // Captures trimmed copies of the inputs into the *_srt fields that RecommendSubmitTask
        // reads in onPreExecute; this has to happen before that task is created.
        et_want_recommend_name_srt = et_want_recommend_name.getText().toString()
                .trim();
        et_want_recommend_phone_srt = et_want_recommend_phone.getText()
                .toString().trim();
        et_want_recommend_idcard_srt = et_want_recommend_idcard.getText()
                .toString().trim();
        et_want_recommend_date_srt = et_want_recommend_date.getText().toString().trim();
        bt_want_recommend_department_srt = bt_want_recommend_department
                .getText().toString().trim();
        bt_want_recommend_relationship_srt = bt_want_recommend_relationship
                .getText().toString().trim();
        bt_want_recommend_reward_srt = bt_want_recommend_reward.getText()
                .toString().trim();
        et_want_recommend_phone2_srt = et_want_recommend_phone2.getText()
                .toString().trim();

        // Checks run in a fixed order and only the first failure is reported: name, phone, ID,
        // date, contact phone, then the commitment box. The contact phone reuses the phone-empty
        // message. Department, relationship, reward, factory and distribute type are not checked
        // here.
        if (TextUtils.isEmpty(et_want_recommend_name_srt)) {
            AppUtil.showToast(this,
                    getString(R.string.recommend_name_not_null));
        } else if (TextUtils.isEmpty(et_want_recommend_phone_srt)) {
            AppUtil.showToast(this,
                    getString(R.string.recommend_phone_not_null));
        } else if (TextUtils.isEmpty(et_want_recommend_idcard_srt)) {
            AppUtil.showToast(this,
                    getString(R.string.recommend_idCard_not_null));
        } else if (TextUtils.isEmpty(et_want_recommend_date_srt)) {
            ToastUtils.show(this, "请选择时间");
        } else if (TextUtils.isEmpty(et_want_recommend_phone2_srt)) {
            AppUtil.showToast(this,
                    getString(R.string.recommend_phone_not_null));
        } else if (!cb_want_recommend_book.isChecked()) {
            ToastUtils.show(this, "请勾选推荐承诺书");
        } else {
            // A submit task is created only when every check passes, and a new one is created for
            // each submit.
            RecommendSubmitTask task = new RecommendSubmitTask();
            if (getNetworkstate()) {
                task.execute();
            } else {
                new NetworkErrorDialog(this).show();
            }
        }
    }

    /**
     * Fetches the initial options: reward ways, factories, relationships and the user's phone.
     * onPreExecute starts the timeout and builds the encrypted request on the UI thread,
     * doInBackground hands it to ResultParser, and both onPostExecute and onCancelled pass the
     * result to handleRecInit.
     */
    public class RecInitTask extends AsyncTask<String, Void, FactoriesAndAwardWays> {
        /**
         * Built in onPreExecute; it stays null if building the JSON throws.
         */
        String requestBody;
        RecInitTimeout timer;

        /**
         * When the timer cancels the task, AsyncTask delivers the eventual result here instead of
         * to onPostExecute, so sending it to handleRecInit still applies it.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(FactoriesAndAwardWays result) {
            super.onCancelled(result);
            handleRecInit(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 ms is ten minutes, ticking every 1000 ms; the timer's onFinish
            // cancels this task.
            timer = new RecInitTimeout(10 * 60 * 1000, 1 * 1000);
            timer.start();

            JSONObject json = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                json.put("Func", "Recommend-RecInit");
                json.put("UserNo", getSysUserID());
                json.put("MenuItemId", "akd-n");
                // The body sent is the string form of AppUtil.encryptJsonRequest's result, not the
                // plain JSON.
                requestBody = AppUtil.encryptJsonRequest(json).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected FactoriesAndAwardWays doInBackground(String... params) {
            return fetchRecInit(params);
        }

        @Override
        protected void onPostExecute(FactoriesAndAwardWays result) {
            super.onPostExecute(result);
            handleRecInit(result);
        }

        /**
         * Runs on the worker thread with a fresh ResultParser; a null return is reported as a
         * server error by handleRecInit.
         */
        protected FactoriesAndAwardWays fetchRecInit(String... params) {
            jsonAccount = new ResultParser();
            FactoriesAndAwardWays factoriesAndAwardWays = jsonAccount.parseFactoriesAndAwardWays(requestBody);
            return factoriesAndAwardWays;
        }

        /**
         * Stops the timeout, then acts on IsOk. "1" fills the option lists and preselects the
         * first reward and relationship; "5" shows a logout dialog whose confirm finishes all
         * activities; any other value toasts the server message; a null result shows the
         * server-error text.
         */
        protected void handleRecInit(FactoriesAndAwardWays result) {
            timer.cancel();
            if (result != null) {
                if (result.getIsOk().equals("1")) {
                    // 重新输入手机号
                    et_want_recommend_phone2.setText(result.getUserPhone());
                    // 奖励方式
                    rewardsType = result.getAwardWays();
                    if (rewardsType != null && rewardsType.size() > 0) {
                        bt_want_recommend_reward.setText(rewardsType.get(0).getName());
                        bt_want_recommend_reward_id = rewardsType.get(0).getID();
                    } else {
                        bt_want_recommend_reward.setText("无数据");
                        rewardsType = null;
                    }
                    // 设置意向厂区的数据
                    factorys = result.getFactories();
                    // Factories are kept but not preselected; the user must choose one, and that
                    // choice loads the date range and distribute types.
                    if (factorys != null && factorys.size() > 0) {

                    } else {
                        bt_want_recommend_factory.setText("无数据");
                        factorys = null;
                    }
                    // 关系
                    list_tRelationToMe = result.getRelations();
                    if (list_tRelationToMe != null
                            && list_tRelationToMe.size() > 0) {
                        bt_want_recommend_relationship
                                .setText(list_tRelationToMe.get(0).getTRTMNAME());
                        bt_want_recommend_relationship_id = list_tRelationToMe
                                .get(0).getTRTMID();
                    }


                } else if (result.getIsOk().equals("5")) {
                    final LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendRecurit.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyIWantTORecommendRecurit.this, result.getMsg());
                }

            } else {
                ToastUtils.show(AtyIWantTORecommendRecurit.this, getResources().getString(R.string.server_error));
            }

        }

        /**
         * Cancels the task with mayInterruptIfRunning false, so a running request is not
         * interrupted; the result still reaches handleRecInit through onCancelled.
         */
        class RecInitTimeout extends CountDownTimer {
            public RecInitTimeout(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                RecInitTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left on each one-second tick.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }
    }

    /**
     * Posts the recommendation. onPreExecute starts the timeout, shows a progress dialog and
     * builds the encrypted request from the *_srt snapshots and the selected IDs. submitRecommend
     * sends it and reads IsOK and Msg, and handleSubmitResult closes the dialog and applies the
     * outcome on completion or cancellation.
     */
    public class RecommendSubmitTask extends AsyncTask<String, Void, CommonResult> {
        String requestBody;
        RecommendSubmitTimeout timer;

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(CommonResult result) {
            super.onCancelled(result);
            handleSubmitResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new RecommendSubmitTimeout(10 * 60 * 1000, 1 * 1000);
            timer.start();
            // 開個進度輪
            progressDialog = new ProgressDialog(
                    AtyIWantTORecommendRecurit.this,
                    ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在为您推荐，请稍候……");
            progressDialog.show();

            JSONObject json = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                // Fields that this form does not gather are sent as empty strings. org.json's put
                // drops a key whose value is null, so an unselected ID, such as the relationship,
                // leaves its key out of the request.
                json.put("Func", "Recommend-RecInsertNew");
                json.put("Namec", et_want_recommend_name_srt);
                json.put("PhoneNo", et_want_recommend_phone_srt);
                json.put("IdentityNo", et_want_recommend_idcard_srt);
                json.put("ExpectedInDate", et_want_recommend_date_srt);
                json.put("RelationshipId", bt_want_recommend_relationship_id);
                json.put("RewardTypeId", bt_want_recommend_reward_id);
                json.put("EditPhone", et_want_recommend_phone2_srt);
                // EditBy and EditIdCard identify the submitting user from App and AppPrefs, not
                // from the form.
                json.put("EditBy", App.getInstance().getUserId());
                json.put("ExpectedFactory", bt_want_recommend_factory_id);
                json.put("RandCode", "");
                json.put("MenuItemId", "akd-n");
                json.put("UrgentName", "");
                json.put("UrgentTel", "");
                json.put("EditIdCard", AppPrefs.userIdCard(contex));
                json.put("DistributeType", bt_want_recommend_type_id);
                requestBody = AppUtil.encryptJsonRequest(json).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return submitRecommend(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            handleSubmitResult(result);
        }

        /**
         * Posts the body to the insert URL through fetchDecodedResult, and a null response becomes
         * a null result. A response missing IsOK or Msg only has its JSONException printed, and
         * the partly filled CommonResult is still returned.
         */
        protected CommonResult submitRecommend(String... params) {
            CommonResult commonResult = new CommonResult();
            jsonAccount = new ResultParser();
            String result = jsonAccount.fetchDecodedResult(
                    new UrlConfig().recommendInsertUrl, requestBody);
            if (result != null) {
                try {
                    JSONObject json = new JSONObject(result);
                    commonResult.setIsOk(json.getString("IsOK"));
                    commonResult.setMsg(json.getString("Msg"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                commonResult = null;
            }
            return commonResult;
        }

        /**
         * Stops the timeout and dismisses the progress dialog before reading the outcome, so the
         * dialog closes on every path, including cancellation.
         */
        protected void handleSubmitResult(CommonResult result) {
            timer.cancel();
            // 取消進度條正在輪播
            progressDialog.dismiss();
            if (result != null) {
                // Success clears the ID, name, phone and date, along with the distribute-type text
                // and options. Factory, relationship, reward, department, contact phone and the
                // checked commitment box keep their values.
                if (result.getIsOk().equals("1")) {
                    // 清空数据
                    // 工号
                    et_want_recommend_idcard.setText("");
                    // 推荐姓名
                    et_want_recommend_name.setText("");
                    // 手机号
                    et_want_recommend_phone.setText("");
                    // 预计入职日期
                    et_want_recommend_date.setText("");
                    // 发放类型
                    bt_want_recommend_type.setText("");
                    listType.clear();

                    // 推荐姓名
                    et_want_recommend_name.setFocusable(true);
                    // Focus moves to the name field for the next entry; because the ID was emptied
                    // above, the ID field losing focus here starts no distribute-type request.
                    et_want_recommend_name.setFocusableInTouchMode(true);
                    et_want_recommend_name.requestFocus();

                    ToastUtils.show(AtyIWantTORecommendRecurit.this, "推荐成功");
                    isRecommendSucess = true;
                } else if (result.getIsOk().equals("5")) {
                    final LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendRecurit.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyIWantTORecommendRecurit.this, result.getMsg());
                }
            } else {
                ToastUtils.show(AtyIWantTORecommendRecurit.this, getResources().getString(R.string.server_error));
            }
        }

        /**
         * Same ten-minute cancel as RecInitTimeout; the progress dialog stays up until the request
         * returns and handleSubmitResult runs from onCancelled.
         */
        class RecommendSubmitTimeout extends CountDownTimer {
            public RecommendSubmitTimeout(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                RecommendSubmitTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }
    }

    /**
     * Fetches the reward ways and the allowed expected-start-date range for the selected factory.
     * The factory ID is read in onPreExecute, so a later selection does not change a request that
     * is already built.
     */
    public class DataByFactoryTask extends AsyncTask<String, Void, DataByFactory> {
        String requestBody;
        DataByFactoryTimeout timer;

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(DataByFactory result) {
            super.onCancelled(result);
            handleDataByFactory(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new DataByFactoryTimeout(10 * 60 * 1000, 1 * 1000);
            timer.start();

            JSONObject json = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                json.put("Func", "Recommend-GetDataByFactory");
                json.put("UserNo", getSysUserID());
                json.put("MenuItemId", "akd-n");
                json.put("Factory", bt_want_recommend_factory_id);
                requestBody = AppUtil.encryptJsonRequest(json).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected DataByFactory doInBackground(String... params) {
            return fetchDataByFactory(params);
        }

        @Override
        protected void onPostExecute(DataByFactory result) {
            super.onPostExecute(result);
            handleDataByFactory(result);
        }

        protected DataByFactory fetchDataByFactory(String... params) {
            jsonAccount = new ResultParser();
            DataByFactory dataByFactory = jsonAccount.parseDataByFactory(requestBody);
            return dataByFactory;
        }

        /**
         * On IsOK "1" it replaces the reward options, preselecting the first or showing the
         * no-data text, and stores the date range in exceptDate for selectDate. "5", other codes
         * and null are handled the same way as in handleRecInit.
         */
        protected void handleDataByFactory(DataByFactory result) {
            timer.cancel();
            if (result != null) {
                if (result.getIsOK().equals("1")) {
                    // 奖励方式
                    rewardsType = result.getmList();
                    if (rewardsType != null && rewardsType.size() > 0) {
                        bt_want_recommend_reward.setText(rewardsType.get(0).getName());
                        bt_want_recommend_reward_id = rewardsType.get(0).getID();
                    } else {
                        rewardsType = null;
                        bt_want_recommend_reward.setText("无数据");
                    }
                    // 预计入职日期的范围
                    exceptDate = result.getExpectDate();

                } else if (result.getIsOK().equals("5")) {
                    final LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendRecurit.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            app.finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyIWantTORecommendRecurit.this, result.getMsg());
                }

            } else {
                ToastUtils.show(AtyIWantTORecommendRecurit.this, getResources().getString(R.string.server_error));
            }
        }

        /**
         * Cancels the task after ten minutes; handleDataByFactory then runs from onCancelled with
         * the eventual result.
         */
        class DataByFactoryTimeout extends CountDownTimer {
            public DataByFactoryTimeout(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                DataByFactoryTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }
    }

    /**
     * Asks the server which distribute types apply to the entered ID at the selected factory,
     * which one is current, and whether the user may change it. Its onCancelled goes through
     * handleCancelled, which calls the base AsyncTask.onCancelled before the shared handler.
     */
    public class DistributeTypeTask extends AsyncTask<String, Void, DistributeType> {
        String requestBody;
        DistributeTypeTimeout timer;

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(DistributeType result) {
            handleCancelled(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new DistributeTypeTimeout(10 * 60 * 1000, 1 * 1000);
            timer.start();

            JSONObject json = new JSONObject();
            JSONObject requestJson = new JSONObject();
            try {
                json.put("Func", "Recommend-GetDistributeType");
                json.put("AccountId", AppPrefs.uid(AtyIWantTORecommendRecurit.this));
                // The ID is read and trimmed from the field when the task starts, not taken from
                // the *_srt snapshot, which only recommend() fills.
                json.put("ApplyCardId", et_want_recommend_idcard.getText().toString().trim());
                json.put("RecType", "akd_n");
                json.put("Factory", bt_want_recommend_factory_id);
                requestBody = AppUtil.encryptJsonRequest(json).toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        protected DistributeType doInBackground(String... params) {
            return fetchDistributeType(params);
        }

        @Override
        protected void onPostExecute(DistributeType result) {
            super.onPostExecute(result);
            handleDistributeType(result);
        }

        protected DistributeType fetchDistributeType(String... params) {
            jsonAccount = new ResultParser();
            DistributeType distributeType = jsonAccount.parseDistributeType(requestBody);
            return distributeType;
        }

        /**
         * On IsOk "1" it replaces listType with the server list and shows the item whose value
         * equals getValueCur. If several items match, the last one wins; if none matches, the
         * button keeps its previous text and ID. IsEdit "0" makes the button non-clickable, so the
         * preselected type cannot be changed; any other value re-enables it.
         */
        protected void handleDistributeType(DistributeType result) {
            timer.cancel();
            if (result != null) {
                // TextUtils.equals accepts a null status, which matches neither code and falls
                // through to the message toast.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // 设置默认值
                    listType = result.getList();
                    if (listType != null && listType.size() > 0) {
                        for (int i = 0; i < listType.size(); i++) {
                            if (TextUtils.equals(listType.get(i).getTypeValue(), result.getValueCur())) {
                                bt_want_recommend_type.setText(listType.get(i).getTypeDesc());
                                bt_want_recommend_type_id = listType.get(i).getTypeValue();
                            }
                        }
                    }

                    // 是否可编辑
                    if (TextUtils.equals(result.getIsEdit(), "0")) {
                        bt_want_recommend_type.setClickable(false);
                    } else {
                        bt_want_recommend_type.setClickable(true);
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    final LogoutDialog dialog = new LogoutDialog(AtyIWantTORecommendRecurit.this, result.getMsg());
                    dialog.setListener(new LogoutDialog.LogoutListener() {

                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyIWantTORecommendRecurit.this, result.getMsg(), Toast.LENGTH_LONG);
                }
            } else {
                ToastUtils.show(AtyIWantTORecommendRecurit.this, getResources().getString(R.string.server_error));
            }
        }

        @SuppressLint("NewApi")
        protected void handleCancelled(DistributeType result) {
            super.onCancelled(result);
            handleDistributeType(result);
        }


        /**
         * Cancels after ten minutes like the other timeouts; the result then arrives through
         * onCancelled and handleCancelled.
         */
        class DistributeTypeTimeout extends CountDownTimer {
            public DistributeTypeTimeout(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                DistributeTypeTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }
        }
    }
}
