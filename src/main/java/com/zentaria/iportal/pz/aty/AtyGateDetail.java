/*
 * Shows the details of one gate-access form and lets the user approve or reject it. On creation it
 * reads formId from the intent, builds the detail request and runs LoadTask. The result fills up
 * to three collapsible lists: apply items, gate items and, when the form type is "1", deleted
 * items. Each list shows at most maxRowCnt rows until the user expands it. When the server marks
 * the apply or gate rows as deletable, confirmed removals append ids to strPid or strGid, and the
 * agree and refuse buttons send these ids with the comment through SubmitTask. Both tasks show a
 * modal progress dialog, guarded by a ten-minute countdown that cancels the task; a successful
 * submit sets submitFlag, so onBackPressed returns the yes result to the caller.
 */
package com.zentaria.iportal.pz.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.pz.api.ResultParser;
import com.zentaria.iportal.pz.bean.ApplyItem;
import com.zentaria.iportal.pz.bean.DeleteItem;
import com.zentaria.iportal.pz.bean.Gate;
import com.zentaria.iportal.pz.bean.GateItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ConfirmDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 单据详情及签核
 */
public class AtyGateDetail extends AtyBase implements View.OnClickListener {

    private TextView title;
    private Button btn_back;
    private Button btn_refuse;
    private Button btn_agree;
    /**
     * Number of rows each list shows while collapsed, parsed from the detail response. It stays 0
     * until a successful load, so a collapsed adapter reports no rows before then.
     */
    private int maxRowCnt = 0;

    private String type = "0";//为"1"时显示删除列表
    /**
     * Each confirmed removal appends the id followed by a comma, so two removals give a value like
     * "12,15,". The trailing comma is cut from a local copy only at submit time, which lets later
     * removals keep appending.
     */
    private String strPid = "";//已删除申请项的id，逗号分隔
    private String strGid = "";//已删除门禁项的id，逗号分隔
    /**
     * Read from the launching intent's "formId" extra and sent with both the detail request and
     * the submit request.
     */
    private String formId = "";

    private TextView tv_num, tv_reason;
    private EditText edit_content;
    private MyListView listview_apply;
    private RelativeLayout rl_apply;
    private TextView tv_apply;
    private ImageView img_apply;
    private TextView tv_apply_delete;

    private ApplyAdapter applyAdapter = null;
    private List<ApplyItem> applyList = new ArrayList<ApplyItem>();
    /**
     * True while the apply list is expanded to show every row. It is toggled by the rl_apply row
     * and read by ApplyAdapter.getCount to decide how many rows to report.
     */
    private boolean applyFlag = false;
    /**
     * Set after each load from the first apply item's status. While true, every apply row shows
     * its delete action.
     */
    private boolean applyDelete = false;

    private MyListView listview_gate;
    private TextView tv_gate_delete;
    private RelativeLayout rl_gate;
    private TextView tv_gate;
    private ImageView img_gate;

    private GateAdapter gateAdapter = null;
    private List<GateItem> gateList = new ArrayList<GateItem>();
    /**
     * Expansion state of the gate list, toggled by rl_gate and read by GateAdapter.getCount.
     */
    private boolean gateFlag = false;
    /**
     * Set after each load from the first gate item's getTime() value. While true, every gate row
     * shows its delete action.
     */
    private boolean gateDelete = false;

    private MyListView listview_delete;
    private RelativeLayout rl_delete;
    private TextView tv_delete;
    private ImageView img_delete;
    private LinearLayout ly_delete;

    private DeleteAdapter deleteAdapter = null;
    private List<DeleteItem> deleteList = new ArrayList<DeleteItem>();
    /**
     * Expansion state of the deleted-items list, toggled by rl_delete and read by
     * DeleteAdapter.getCount.
     */
    private boolean deleteFlag = false;

    /**
     * Becomes true only after a submit response with isOk "1". onBackPressed turns it into the
     * result code sent back to the caller.
     */
    private boolean submitFlag = false;

    /**
     * Registers the activity in the app-wide activity list, so finishAllActivities on a logout
     * response also closes it. initView must run before initData, because initData immediately
     * hides ly_delete and the load callback writes into the views that initView binds.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.aty_gate_detail);
        app = App.getInstance();
        app.addActivity(this);

        formId = getIntent().getStringExtra("formId");

        initView();
        initData();
    }

    /**
     * Binds the header, the comment box and the three list sections. Every button and every expand
     * row is routed through this activity's onClick.
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        title = (TextView) findViewById(skin.support.R.id.title);

        tv_num = (TextView) findViewById(R.id.tv_num);
        edit_content = (EditText) findViewById(R.id.edit_content);
        tv_reason = (TextView) findViewById(R.id.tv_reason);
        listview_apply = (MyListView) findViewById(R.id.listview_apply);
        rl_apply = (RelativeLayout) findViewById(R.id.rl_apply);
        tv_apply = (TextView) findViewById(R.id.tv_apply);
        img_apply = (ImageView) findViewById(R.id.img_apply);
        tv_apply_delete = (TextView) findViewById(R.id.tv_apply_delete);

        listview_gate = (MyListView) findViewById(R.id.listview_gate);
        tv_gate_delete = (TextView) findViewById(R.id.tv_gate_delete);
        rl_gate = (RelativeLayout) findViewById(R.id.rl_gate);
        tv_gate = (TextView) findViewById(R.id.tv_gate);
        img_gate = (ImageView) findViewById(R.id.img_gate);

        listview_delete = (MyListView) findViewById(R.id.listview_delete);
        rl_delete = (RelativeLayout) findViewById(R.id.rl_delete);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        img_delete = (ImageView) findViewById(R.id.img_delete);
        ly_delete = (LinearLayout) findViewById(R.id.ly_delete);

        title.setText("表单签核");
        btn_back.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        rl_apply.setOnClickListener(this);
        rl_gate.setOnClickListener(this);
        rl_delete.setOnClickListener(this);

        // Keeps the counter under the comment box in step with the text, shown as current length
        // over 400. For example, 25 characters displays "25/400". The watcher only updates the
        // display and does not limit the input.
        edit_content.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_num.setText(edit_content.getText().toString().length() + "/" + 400);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Builds the detail request from the device identifiers, the user id and formId. Each value is
     * encoded by the app helpers and then URL-encoded. LoadTask starts only when getNetworkstate
     * passes; otherwise a network error dialog appears. Any exception while building the request
     * is printed, and nothing is loaded.
     */
    private void initData() {
        // The deleted-items section stays hidden until a load returns type "1" together with a
        // non-empty delete list.
        ly_delete.setVisibility(View.GONE);

        try {
            String url = String.format(new UrlConfig().gateDetailUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this))
                    , URLEncoder.encode(ParamEncoder.encode("Android")), URLEncoder.encode(AppUtil.getEncryptedDeviceModel())
                    , URLEncoder.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedAppVersion(this))
                    , URLEncoder.encode(ParamEncoder.encode(app.getUserId())), URLEncoder.encode(ParamEncoder.encode(formId)));
            if (getNetworkstate()) {
                new LoadTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交
    private void initSubmit(String formId, String isAccept, String suggestion, String strP, String strG) {
        // Builds the request the same way as initData but with the submit template. It adds the
        // decision flag ("1" agree, "0" refuse), the trimmed comment, and the comma-joined removed
        // apply and gate ids. Callers make both buttons unclickable right after this call;
        // SubmitTask.showResult makes them clickable again.
        try {
            String url = String.format(new UrlConfig().submitGateUrl, URLEncoder.encode(AppUtil.getEncryptedImei(this))
                    , URLEncoder.encode(ParamEncoder.encode("Android")), URLEncoder.encode(AppUtil.getEncryptedDeviceModel())
                    , URLEncoder.encode(AppUtil.getEncryptedOsVersion()), URLEncoder.encode(AppUtil.getEncryptedAppVersion(this))
                    , URLEncoder.encode(ParamEncoder.encode(app.getUserId())), URLEncoder.encode(ParamEncoder.encode(formId))
                    , URLEncoder.encode(ParamEncoder.encode(isAccept)), URLEncoder.encode(ParamEncoder.encode(suggestion))
                    , URLEncoder.encode(ParamEncoder.encode(strP)), URLEncoder.encode(ParamEncoder.encode(strG)));

            if (getNetworkstate()) {
                new SubmitTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提交任务
     */
    class SubmitTask extends AsyncTask<String, Gate, Gate> {

        /**
         * Ten-minute guard started in onPreExecute. If it runs out before the task completes, it
         * closes the dialog and cancels the task.
         */
        SubmitTimer timer;

        ProgressDialog progress;

        /**
         * Countdown whose finish closes the progress dialog and cancels the task without
         * interrupting it. Because of that cancel, Android calls onCancelled(Gate) instead of
         * onPostExecute once doInBackground returns.
         */
        class SubmitTimer extends CountDownTimer {

            public SubmitTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                SubmitTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left; for example, 599500 ms logs 599.
                Logger2.info(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600 * 1000 ms is ten minutes, with a tick once per second.
            timer = new SubmitTimer(600 * 1000, 1000);
            timer.start();
            progress = new ProgressDialog(AtyGateDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("正在加载，请稍候……");
            // Not cancelable, so the back key cannot close it while the request runs. Only a
            // finished task, the timer or a cancellation dismisses it.
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Gate doInBackground(String... arg0) {
            return fetchGate(arg0);
        }

        /**
         * Runs off the main thread. The first argument is the formatted submit string. An empty
         * one yields null, which showResult reports as a server error; otherwise
         * ResultParser.parseSubmitGateForm turns it into a Gate that carries isOk and msg.
         */
        protected Gate fetchGate(String... params) {
            String result = params[0];
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                ResultParser resultParser = new ResultParser();
                return resultParser.parseSubmitGateForm(result);
            }
        }

        @Override
        protected void onPostExecute(Gate gate) {
            showResult(gate);
        }

        /**
         * Runs on the main thread after a submit completes without cancellation. It stops the
         * timer and the dialog and makes both buttons clickable again, then branches on isOk. "1"
         * clears the comment, shows the message, sets submitFlag and leaves through onBackPressed.
         * "5" shows a logout dialog whose confirm closes every registered activity. Any other code
         * shows the message as a short toast, and a null Gate shows the server error string.
         */
        protected void showResult(Gate gate) {
            super.onPostExecute(gate);
            // Stops the countdown so its onFinish cannot later cancel a task that has already
            // finished.
            timer.cancel();
            if (progress.isShowing()) {
                progress.dismiss();
            }
            btn_agree.setClickable(true);
            btn_refuse.setClickable(true);
            if (gate != null) {
                if (TextUtils.equals(gate.getIsOk(), "1")) {

                    edit_content.setText("");

                    ToastUtils.showToast(AtyGateDetail.this, gate.getMsg());
                    // Must be set before onBackPressed runs, so the caller receives
                    // GATE_DETAIL_YES.
                    submitFlag = true;
                    onBackPressed();
                } else if (TextUtils.equals(gate.getIsOk(), "5")) {
                    LogoutDialog dlg = new LogoutDialog(AtyGateDetail.this, gate.getMsg());
                    dlg.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlg.show();
                } else if (TextUtils.equals(gate.getIsOk(), "2")) {
                    ToastUtils.showToast(AtyGateDetail.this, gate.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(AtyGateDetail.this, gate.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyGateDetail.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Runs instead of onPostExecute after any cancel, including the timer's. It only cleans up
         * the timer and the dialog; the parsed result is ignored and the buttons are left as they
         * were.
         */
        @Override
        protected void onCancelled(Gate result) {
            dismissLoading(result);
        }

        protected void dismissLoading(Gate result) {
            timer.cancel();
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }

    }

    /**
     * 加载任务
     */
    class LoadTask extends AsyncTask<String, Gate, Gate> {

        /**
         * Same ten-minute guard as in SubmitTask, applied to the detail load.
         */
        LoadTimer timer;

        ProgressDialog progress;

        class LoadTimer extends CountDownTimer {

            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onFinish() {
                if (progress.isShowing()) {
                    progress.dismiss();
                }
                // cancel(false) lets doInBackground finish, but its result goes to
                // onCancelled(Gate), so a late response is never rendered.
                LoadTask.this.cancel(false);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.info(this.getClass(), "left time : " + millisUntilFinished / 1000);
            }

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Ten minutes in total, with a tick every second for the log line.
            timer = new LoadTimer(600 * 1000, 1000);
            timer.start();
            progress = new ProgressDialog(AtyGateDetail.this, ProgressDialog.THEME_HOLO_LIGHT);
            progress.setMessage("正在加载，请稍候……");
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected Gate doInBackground(String... arg0) {
            return fetchGateDetail(arg0);
        }

        /**
         * Same path as SubmitTask.fetchGate, but parseGateSubList builds a Gate that also carries
         * maxRowCnt, reason, type and the three item lists. An empty string yields null and a
         * server error toast.
         */
        protected Gate fetchGateDetail(String... params) {
            String result = params[0];
            if (TextUtils.isEmpty(result)) {
                return null;
            } else {
                ResultParser resultParser = new ResultParser();
                return resultParser.parseGateSubList(result);
            }
        }

        @Override
        protected void onPostExecute(Gate gate) {
            showGateDetail(gate);
        }

        /**
         * On isOk "1" it sets maxRowCnt, the reason text and type, then refreshes each list that
         * came back non-empty. For each one it decides whether the delete column and the "more"
         * row are visible, and it creates or notifies the adapter. Codes "5", "2", other codes and
         * null are handled as in SubmitTask.showResult, except that there are no buttons to
         * restore.
         */
        protected void showGateDetail(Gate gate) {
            super.onPostExecute(gate);
            timer.cancel();
            if (progress.isShowing()) {
                progress.dismiss();
            }
            if (gate != null) {
                if (TextUtils.equals(gate.getIsOk(), "1")) {

                    // Integer.parseInt throws NumberFormatException when the value is null or not
                    // numeric. That would end this callback before any list is filled.
                    maxRowCnt = Integer.parseInt(gate.getMaxRowCnt());
                    tv_reason.setText(gate.getReason());

                    // Kept in the field for the delete-list condition further down.
                    type = gate.getType();
                    if (gate.getApplyList() != null && gate.getApplyList().size() > 0) {
                        // Cleared and refilled in place rather than replaced, because ApplyAdapter
                        // holds this same list object.
                        applyList.clear();
                        applyList.addAll(gate.getApplyList());

                        // Only the first item's status decides the delete column for the whole
                        // list. getStatus() must not be null here, or equals throws.
                        if (gate.getApplyList().get(0).getStatus().equals("1")) {
                            tv_apply_delete.setVisibility(View.VISIBLE);
                            applyDelete = true;
                        } else {
                            tv_apply_delete.setVisibility(View.GONE);
                            applyDelete = false;
                        }
                        // While the user has this list expanded, the "more" row and the adapter
                        // are left untouched by the reload.
                        if (!applyFlag) {

                            // Example: with maxRowCnt 3, five items show the "more" row and three
                            // collapsed rows; three or fewer items hide the "more" row.
                            if (applyList.size() > maxRowCnt) {
                                rl_apply.setVisibility(View.VISIBLE);
                                tv_apply.setText("更多信息");
                                img_gate.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                            } else {
                                rl_apply.setVisibility(View.GONE);
                            }

                            // The first successful load creates and attaches the adapter; later
                            // loads only notify it.
                            if (applyAdapter == null) {
                                applyAdapter = new ApplyAdapter(AtyGateDetail.this, applyList);
                                listview_apply.setAdapter(applyAdapter);
                            } else {
                                applyAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    if (gate.getGateList() != null && gate.getGateList().size() > 0) {
                        // Refilled in place for the same reason as applyList: GateAdapter shares
                        // this object.
                        gateList.clear();
                        gateList.addAll(gate.getGateList());

                        // The gate list's delete column depends on the first item's getTime()
                        // being "1". A null value would throw here.
                        if (gate.getGateList().get(0).getTime().equals("1")) {
                            tv_gate_delete.setVisibility(View.VISIBLE);
                            gateDelete = true;
                        } else {
                            tv_gate_delete.setVisibility(View.GONE);
                            gateDelete = false;
                        }
                        if (!gateFlag) {

                            if (gateList.size() > maxRowCnt) {
                                rl_gate.setVisibility(View.VISIBLE);
                                tv_gate.setText("更多信息");
                                img_apply.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                            } else {
                                rl_gate.setVisibility(View.GONE);
                            }
                            if (gateAdapter == null) {
                                gateAdapter = new GateAdapter(AtyGateDetail.this, gateList);
                                listview_gate.setAdapter(gateAdapter);
                            } else {
                                gateAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    // All three conditions must hold. A type other than "1", or a missing or empty
                    // delete list, keeps the section hidden as initData left it.
                    if (type.equals("1") && gate.getDeleteList() != null && gate.getDeleteList().size() > 0) {
                        ly_delete.setVisibility(View.VISIBLE);
                        deleteList.clear();
                        deleteList.addAll(gate.getDeleteList());

                        if (!deleteFlag) {

                            if (deleteList.size() > maxRowCnt) {
                                rl_delete.setVisibility(View.VISIBLE);
                                tv_delete.setText("更多信息");
                                img_delete.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                            } else {
                                rl_delete.setVisibility(View.GONE);
                            }

                            if (deleteAdapter == null) {
                                deleteAdapter = new DeleteAdapter(AtyGateDetail.this, deleteList);
                                listview_delete.setAdapter(deleteAdapter);
                            } else {
                                deleteAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                } else if (TextUtils.equals(gate.getIsOk(), "5")) {
                    // A logout code. Confirming closes every activity registered with App, while
                    // cancelling leaves the user on this screen.
                    LogoutDialog dlg = new LogoutDialog(AtyGateDetail.this, gate.getMsg());
                    dlg.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    dlg.show();
                } else if (TextUtils.equals(gate.getIsOk(), "2")) {
                    ToastUtils.showToast(AtyGateDetail.this, gate.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.showToast(AtyGateDetail.this, gate.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.showToast(AtyGateDetail.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(Gate result) {
            dismissLoading(result);
        }

        protected void dismissLoading(Gate result) {
            timer.cancel();
            if (progress.isShowing()) {
                progress.dismiss();
            }
        }

    }

    /**
     * Sends GATE_DETAIL_YES to the caller only after a successful submit, and GATE_DETAIL_NO
     * otherwise. It removes the activity from the app list before finishing. The back key, the
     * header back button and a successful submit all pass through here.
     */
    @Override
    public void onBackPressed() {
        if(submitFlag){
            setResult(AtyGate.GATE_DETAIL_YES);
        }
        else {
            setResult(AtyGate.GATE_DETAIL_NO);
        }
        app.removeActivity(this);
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_refuse:
                // Hides the soft keyboard before validating and submitting.
                InputMethodManager imm_refuse = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm_refuse.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);
                // Rejecting requires a non-blank comment; the agree path below sends even an empty
                // one.
                if (edit_content.getText().toString().trim().equals("")) {
                    ToastUtils.showToast(AtyGateDetail.this, "请输入签核意见");
                } else {
                    //去掉末尾的逗号
                    String refusePid = strPid;
                    // Example: "12,15," becomes "12,15", and an empty string is sent as empty.
                    // Only the local copy is trimmed, so strPid keeps its trailing comma.
                    if(!refusePid.equals("")){
                        refusePid = refusePid.substring(0,refusePid.length()-1);
                    }
                    String refuseGid = strGid;
                    if(!refuseGid.equals("")){
                        refuseGid = refuseGid.substring(0,refuseGid.length()-1);
                    }

                    // "0" marks a refusal. Both buttons become unclickable so a second submit
                    // cannot start while this one runs.
                    initSubmit(formId ,"0", edit_content.getText().toString().trim() ,refusePid , refuseGid);
                    btn_agree.setClickable(false);
                    btn_refuse.setClickable(false);
                }

                break;
            case R.id.btn_agree:
                InputMethodManager imm_accept = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm_accept.hideSoftInputFromWindow(edit_content.getWindowToken(), 0);

                //去掉末尾的逗号
                String agreePid = strPid;
                if(!agreePid.equals("")){
                    agreePid = agreePid.substring(0,agreePid.length()-1);
                }
                String agreeGid = strGid;
                if(!agreeGid.equals("")){
                    agreeGid = agreeGid.substring(0,agreeGid.length()-1);
                }

                // "1" marks approval. The trimmed comment may be empty here.
                initSubmit(formId,"1", edit_content.getText().toString().trim() , agreePid , agreeGid);
                btn_agree.setClickable(false);
                btn_refuse.setClickable(false);
                break;

            case R.id.rl_apply:
                // Toggles expansion. Collapsing restores the "更多信息" label and down arrow;
                // expanding shows "收起" with the up arrow. getCount reads applyFlag, so notifying
                // the adapter is what actually changes the number of rows shown.
                if (applyFlag) {
                    applyFlag = false;
                    rl_apply.setVisibility(View.VISIBLE);
                    tv_apply.setText("更多信息");
                    img_apply.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                    // The adapter may not exist yet if no apply items were loaded, so it is
                    // created on demand over the shared list.
                    if (applyAdapter == null) {
                        applyAdapter = new ApplyAdapter(this, applyList);
                        listview_apply.setAdapter(applyAdapter);
                    } else {
                        applyAdapter.notifyDataSetChanged();
                    }
                } else {
                    applyFlag = true;
                    rl_apply.setVisibility(View.VISIBLE);
                    tv_apply.setText("收起");
                    img_apply.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
                    if (applyAdapter == null) {
                        applyAdapter = new ApplyAdapter(this, applyList);
                        listview_apply.setAdapter(applyAdapter);
                    } else {
                        applyAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.rl_gate:
                // Same toggle as the apply section, driven by gateFlag and GateAdapter.
                if (gateFlag) {
                    gateFlag = false;
                    rl_gate.setVisibility(View.VISIBLE);
                    tv_gate.setText("更多信息");
                    img_gate.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                    if (gateAdapter == null) {
                        gateAdapter = new GateAdapter(this, gateList);
                        listview_gate.setAdapter(gateAdapter);
                    } else {
                        gateAdapter.notifyDataSetChanged();
                    }
                } else {
                    gateFlag = true;
                    rl_gate.setVisibility(View.VISIBLE);
                    tv_gate.setText("收起");
                    img_gate.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
                    if (gateAdapter == null) {
                        gateAdapter = new GateAdapter(this, gateList);
                        listview_gate.setAdapter(gateAdapter);
                    } else {
                        gateAdapter.notifyDataSetChanged();
                    }
                }
                break;

            case R.id.rl_delete:
                // Same toggle again for the deleted-items section, driven by deleteFlag.
                if (deleteFlag) {
                    deleteFlag = false;
                    rl_delete.setVisibility(View.VISIBLE);
                    tv_delete.setText("更多信息");
                    img_delete.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_downs));
                    if (deleteAdapter == null) {
                        deleteAdapter = new DeleteAdapter(this, deleteList);
                        listview_delete.setAdapter(deleteAdapter);
                    } else {
                        deleteAdapter.notifyDataSetChanged();
                    }
                } else {
                    deleteFlag = true;
                    rl_delete.setVisibility(View.VISIBLE);
                    tv_delete.setText("收起");
                    img_delete.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.goods_ups));
                    if (deleteAdapter == null) {
                        deleteAdapter = new DeleteAdapter(this, deleteList);
                        listview_delete.setAdapter(deleteAdapter);
                    } else {
                        deleteAdapter.notifyDataSetChanged();
                    }
                }
                break;

        }

    }

    /**
     * Adapter over the activity's applyList; the reference is stored as given, so removals here
     * change the same list the load refills. getCount depends on the outer applyFlag and
     * maxRowCnt, and getView depends on applyDelete.
     */
    protected class ApplyAdapter extends BaseAdapter {
        private Context context = null;
        private List<ApplyItem> items = null;
        private LayoutInflater inflater = null;

        public ApplyAdapter(Context context, List<ApplyItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Collapsed, it reports the smaller of size and maxRowCnt; for example, 7 items with
            // maxRowCnt 3 give 3 rows. Expanded, it reports all 7.
            return applyFlag ? items.size() : items.size() > maxRowCnt ? maxRowCnt : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView num=null;
            TextView cardNo = null;
            TextView name = null;
            TextView company = null;
            TextView delete = null;

            // Inflates a new row and caches its text views in an ApplyHolder tag. Recycled rows
            // read that tag, so every inflated row must get one.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pz_aty_gate_apply_item, null);

                num = (TextView) convertView.findViewById(R.id.tv_num);
                cardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                company = (TextView) convertView.findViewById(R.id.tv_company);
                delete = (TextView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(new ApplyHolder(num, cardNo, name, company,delete));
            } else {
                ApplyHolder holder = (ApplyHolder) convertView.getTag();
                num = holder.num;
                cardNo = holder.cardNo;
                name = holder.name;
                company = holder.company;
                delete = holder.delete;
            }

            ApplyItem item = items.get(position);
            // Row numbers are 1-based positions, so they renumber after a removal.
            num.setText(Integer.toString(position + 1));
            // The text views are filled from getters whose names differ from the views: reason,
            // date and id.
            cardNo.setText(item.getReason());
            name.setText(item.getDate());
            company.setText(item.getId());
            if(applyDelete){
                delete.setVisibility(View.VISIBLE);
                delete.setText("删除");
            }
            else {
                delete.setVisibility(View.GONE);
            }
            // A fresh listener is made on every bind so it carries the row's current position.
            // After a removal, notifyDataSetChanged rebinds the rows with their shifted positions.
            delete.setOnClickListener(new ApplyDeleteListener(position,delete));

            return convertView;
        }

        /**
         * Handles a tap on a row's delete text. It refuses when only one item is left; otherwise
         * it asks for confirmation before removing.
         */
        private class ApplyDeleteListener implements View.OnClickListener{

            private int position;
            private TextView view;

            public ApplyDeleteListener(int position,TextView view){
                this.position = position;
                this.view = view;
            }

            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.tv_delete:
                        if(items.size() == 1){
                            ToastUtils.showToast(context,"不可删除全部数据!");

                        }
                        else {
                            ConfirmDialog dlg = new ConfirmDialog(AtyGateDetail.this,"您确认删除吗？");
                            dlg.setListener(new ConfirmDialog.ConfirmListener(){
                                @Override
                                public void onConfirm() {
                                    // Records the item's getType() value as the removed id, then
                                    // removes the item from the shared list. For example, removing
                                    // items of type 12 and then 15 leaves strPid as "12,15,".
                                    strPid = strPid + items.get(position).getType() + ",";
                                    items.remove(position);
                                    if(items !=null){
                                        // Once the remaining items fit within the collapsed limit,
                                        // the "more" row is hidden.
                                        if (items.size() <= maxRowCnt) {
                                            rl_apply.setVisibility(View.GONE);
                                        }
                                    }
                                    applyAdapter.notifyDataSetChanged();
                                }
                                @Override
                                public void onCancel() {
                                }
                            });
                            dlg.show();
                        }
                        break;
                }
            }
        }

        /**
         * View holder stored as the row tag so recycled rows skip findViewById.
         */
        class ApplyHolder {
            TextView num = null;
            TextView cardNo = null;
            TextView name = null;
            TextView company = null;
            TextView delete = null;

            public ApplyHolder(TextView num, TextView cardNo, TextView name, TextView company,TextView delete) {
                this.num = num;
                this.cardNo = cardNo;
                this.name = name;
                this.company = company;
                this.delete = delete;
            }
        }
    }

    /**
     * Same structure as ApplyAdapter, over gateList. gateFlag controls expansion and gateDelete
     * controls the delete column; the stored list is the activity's own gateList.
     */
    protected class GateAdapter extends BaseAdapter {
        private Context context = null;
        private List<GateItem> items = null;
        private LayoutInflater inflater = null;

        public GateAdapter(Context context, List<GateItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            // Same capping rule: the smaller of size and maxRowCnt while collapsed, every item
            // while expanded.
            return gateFlag ? items.size() : items.size() > maxRowCnt ? maxRowCnt : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView num=null;
            TextView name = null;
            TextView dateRange = null;
            TextView delete = null;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pz_aty_gate_gate_item, null);

                num = (TextView) convertView.findViewById(R.id.tv_num);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                dateRange = (TextView) convertView.findViewById(R.id.tv_date_range);
                delete = (TextView) convertView.findViewById(R.id.tv_delete);

                convertView.setTag(new GateHolder(num, name, dateRange,delete));
            } else {
                GateHolder holder = (GateHolder) convertView.getTag();
                num = holder.num;
                name = holder.name;
                dateRange = holder.dateRange;
                delete = holder.delete;
            }

            // Fills the name view from getStatus() and the range view from getId(), with a 1-based
            // row number.
            GateItem item = items.get(position);
            num.setText(Integer.toString(position + 1));
            name.setText(item.getStatus());
            dateRange.setText(item.getId());
            if(gateDelete){
                delete.setVisibility(View.VISIBLE);
                delete.setText("删除");
            }
            else {
                delete.setVisibility(View.GONE);
            }
            delete.setOnClickListener(new GateDeleteListener(position,delete));

            return convertView;
        }

        /**
         * Same one-item guard and confirmation as the apply delete, but the removed id is read
         * from getName() and recorded in strGid.
         */
        private class GateDeleteListener implements View.OnClickListener{

            private int position;
            private TextView view;

            public GateDeleteListener(int position,TextView view){
                this.position = position;
                this.view = view;
            }

            @Override
            public void onClick(View v) {
                switch(v.getId()){
                    case R.id.tv_delete:
                        if(items.size() == 1){
                            ToastUtils.showToast(context,"不可删除全部数据!");
                        }
                        else {
                            ConfirmDialog dlg = new ConfirmDialog(AtyGateDetail.this,"您确认删除吗？");
                            dlg.setListener(new ConfirmDialog.ConfirmListener() {
                                @Override
                                public void onConfirm() {
                                    // Appends getName() plus a comma. The comma is trimmed only on
                                    // the local copy at submit time.
                                    strGid = strGid + items.get(position).getName() + ",";
                                    items.remove(position);

                                    if(items !=null){
                                        // Hides the "more" row once the remaining gate items fit
                                        // within maxRowCnt.
                                        if (items.size() <= maxRowCnt) {
                                            rl_gate.setVisibility(View.GONE);
                                        }
                                    }
                                    gateAdapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onCancel() {
                                }
                            });
                            dlg.show();
                        }
                        break;
                }
            }
        }

        /**
         * View holder stored as the gate row tag.
         */
        class GateHolder {
            TextView num = null;
            TextView name = null;
            TextView dateRange = null;
            TextView delete = null;
            public GateHolder(TextView num, TextView name, TextView dateRange,TextView delete) {
                this.num = num;
                this.name = name;
                this.dateRange = dateRange;
                this.delete = delete;
            }
        }
    }

    /**
     * Read-only adapter for the deleted-items list. It offers no delete action, and it is capped
     * by deleteFlag and maxRowCnt like the other two adapters.
     */
    protected class DeleteAdapter extends BaseAdapter {
        private Context context = null;
        private List<DeleteItem> items = null;
        private LayoutInflater inflater = null;

        public DeleteAdapter(Context context, List<DeleteItem> items) {
            this.context = context;
            this.items = items;
            this.inflater = LayoutInflater.from(this.context);
        }

        @Override
        public int getCount() {
            return deleteFlag ? items.size() : items.size() > maxRowCnt ? maxRowCnt : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView num = null;
            TextView name = null;
            TextView cardNo = null;
            TextView gateInfo = null;

            // Inflates a row and caches its four text views in a DeleteHolder tag, which recycled
            // rows reuse.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.pz_aty_gate_delete_item, null);

                num = (TextView) convertView.findViewById(R.id.tv_num);
                name = (TextView) convertView.findViewById(R.id.tv_name);
                cardNo = (TextView) convertView.findViewById(R.id.tv_card_no);
                gateInfo = (TextView) convertView.findViewById(R.id.tv_gate_info);

                convertView.setTag(new DeleteHolder(num, name, cardNo,gateInfo));
            } else {
                DeleteHolder holder = (DeleteHolder) convertView.getTag();
                num = holder.num;
                name = holder.name;
                cardNo = holder.cardNo;
                gateInfo = holder.gateInfo;
            }

            // The card-number view shows getName(), the name view getDate() and the gate-info view
            // getId(), after a 1-based row number.
            DeleteItem item = items.get(position);
            num.setText(Integer.toString(position + 1));
            cardNo.setText(item.getName());
            name.setText(item.getDate());
            gateInfo.setText(item.getId());

            return convertView;
        }

        class DeleteHolder {
            TextView num = null;
            TextView name = null;
            TextView cardNo = null;
            TextView gateInfo = null;

            public DeleteHolder(TextView num, TextView name, TextView cardNo,TextView gateInfo) {
                this.num = num;
                this.name = name;
                this.cardNo = cardNo;
                this.gateInfo = gateInfo;
            }
        }
    }
}
