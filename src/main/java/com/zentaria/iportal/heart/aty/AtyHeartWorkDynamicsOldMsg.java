/*
 * Lets the user fill in a missing attendance record by picking a category and then a reason, and
 * submits the pair to the server. onCreate reads the attendance id, user type and status from the
 * intent, then LoadTask fetches the flat category/reason rows into list. upList gets one row per
 * distinct category. Tapping the second row builds downList from the chosen category. The agree
 * button runs SubmitTask only once both a category id (aimId) and a reason code (sourceId) are
 * set. Both tasks run a ten-minute timer that cancels them, and both handle logout and error codes
 * the same way.
 */
package com.zentaria.iportal.heart.aty;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.heart.bean.HeartBean;
import com.zentaria.iportal.heart.bean.NormalItemBean;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyHeartWorkDynamicsOldMsg extends AtyBase implements View.OnClickListener {
    private Button btn_back, btn_agree;
    private TextView title, tv_03, tv_06;
    private RelativeLayout rl_01, rl_02;
    private RelativeLayout rl_parent;
    /**
     * Flat rows from the server: each carries a category id and name plus a reason code and name,
     * so one category can appear on several rows.
     */
    private List<NormalItemBean> list = new ArrayList<>();
    private List<NormalItemBean> upList = new ArrayList<>();
    private List<NormalItemBean> downList = new ArrayList<>();
    /**
     * Id of the chosen category; empty means nothing is chosen yet, which blocks both the reason
     * picker and submission.
     */
    private String aimId = "";
    /**
     * Code of the chosen reason; cleared whenever a different category is picked so a stale reason
     * cannot be submitted.
     */
    private String sourceId = "";
    /**
     * Index handed to whichever popup opens next; onClick copies selectUpNum or selectDownNum into
     * it just before showing that popup.
     */
    private int selectNum = -1;
    private int selectUpNum = -1;
    private int selectDownNum = -1;
    /**
     * Passed to the popup as its title; set to "up" or "down" before each popup opens.
     */
    private String flag = "up";
    //下级是否改变
    private boolean isChange = false;
    private String attendanceID = "";
    private String userType = "";
    private String status = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_heart_work_dynamics_old_msg);
        app.addActivity(AtyHeartWorkDynamicsOldMsg.this);
        // The three extras may be absent; only status is normalised in initData, the other two go
        // into the request URL as they are.
        userType = getIntent().getStringExtra("USERTYPE");
        attendanceID = getIntent().getStringExtra("ATTENDANCEID");
        status = getIntent().getStringExtra("STATUS");
        initView();
        initData();
    }

    /**
     * 初始化控件
     */
    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_03 = (TextView) findViewById(R.id.tv_03);
        tv_06 = (TextView) findViewById(R.id.tv_06);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_agree = (Button) findViewById(R.id.btn_agree);
        rl_01 = (RelativeLayout) findViewById(R.id.rl_01);
        rl_02 = (RelativeLayout) findViewById(R.id.rl_02);
        rl_parent = (RelativeLayout) findViewById(R.id.rl_parent);
        title.setText("出勤动态");
        btn_back.setOnClickListener(this);
        btn_agree.setOnClickListener(this);
        rl_01.setOnClickListener(this);
        rl_02.setOnClickListener(this);
    }

    /**
     * 初始化数据
     */
    private void initData() {
        // A missing status becomes an empty string so that String.format does not insert the text
        // "null" into the query.
        if (status == null || "".equals(status))
            status = "";
        try {
            // The user id is encoded by ParamEncoder and then URL-encoded before being placed in
            // the list URL with the attendance id, user type and status.
            String url = String.format(new UrlConfig().abnormalListUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), attendanceID, userType, status);
            // Without a network only the error dialog is shown, so the lists stay empty and
            // tapping the category row does nothing.
            if (getNetworkstate()) {
                new LoadTask().execute(url);
            } else {
                NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showPopupWindowForUp() {
        AbnormalCategoryPopup popup = new AbnormalCategoryPopup(this);
        popup.setData(new AbnormalCategoryPopup.PopupDataSource() {
            @Override
            public String getTitle() {
                return flag;
            }

            @Override
            public List<NormalItemBean> getItems() {
                return upList;
            }

            @Override
            public int getSelectedIndex() {
                return selectNum;
            }

            // Picking the category that is already selected keeps the reason; picking a different
            // one clears sourceId, the reason label and selectDownNum so the reason must be chosen
            // again.
            @Override
            public void onSelected(int position) {
                if (aimId.equals(upList.get(position).getId()))
                    isChange = false;
                else {
                    isChange = true;
                    selectDownNum = -1;
                    sourceId = "";
                    tv_06.setText("请选择");
                }
                aimId = upList.get(position).getId();
                tv_03.setText(upList.get(position).getCategoryName());
                selectUpNum = position;
            }
        });
        popup.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    private void showPopupWindowForDown() {
        AbnormalCategoryPopup popup = new AbnormalCategoryPopup(this);
        popup.setData(new AbnormalCategoryPopup.PopupDataSource() {
            @Override
            public String getTitle() {
                return flag;
            }

            @Override
            public List<NormalItemBean> getItems() {
                return downList;
            }

            @Override
            public int getSelectedIndex() {
                return selectNum;
            }

            @Override
            public void onSelected(int position) {
                // The reason's code, not its id, is what gets submitted; the id in these rows is
                // the category id used for filtering.
                sourceId = downList.get(position).getCode();
                tv_06.setText(downList.get(position).getReasonName());
                selectDownNum = position;
            }
        });
        popup.showAtLocation(findViewById(R.id.rl_parent), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onBackPressed() {
        // The activity is removed from the app's list after the superclass call, and a successful
        // submission also closes the screen through this method.
        super.onBackPressed();
        app.removeActivity(AtyHeartWorkDynamicsOldMsg.this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_agree:
                // Checks run in order: a missing category is reported before a missing reason, so
                // at most one toast appears per tap.
                if (TextUtils.isEmpty(aimId))
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, "请选择异常类别!", Toast.LENGTH_SHORT);
                else if (TextUtils.isEmpty(sourceId))
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, "请选择异常原因!", Toast.LENGTH_SHORT);
                else
                    submitData();
                break;
            case R.id.rl_01:
                // Opens nothing while upList is empty, for example when loading failed or returned
                // no rows.
                if (upList != null && upList.size() > 0) {
                    flag = "up";
                    selectNum = selectUpNum;
                    showPopupWindowForUp();
                }
                break;
            case R.id.rl_02:
                if (TextUtils.isEmpty(aimId))
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, "请选择异常类别!", Toast.LENGTH_SHORT);
                else {
                    // downList is rebuilt on every tap from the rows whose category id matches
                    // aimId. For example, rows (A,r1), (A,r2), (B,r3) with aimId A give downList
                    // [(A,r1),(A,r2)].
                    downList.clear();
                    for (int i = 0; i < list.size(); i++) {
                        if (aimId.equals(list.get(i).getId())) {
                            downList.add(list.get(i));
                        }
                    }
                    if (downList != null && downList.size() > 0) {
                        flag = "down";
                        selectNum = selectDownNum;
                        showPopupWindowForDown();
                    }
                }

                break;
            default:
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submitData() {
        try {
            // Sends the encoded user id, the attendance id, the chosen category id and the reason
            // code; the request itself runs in SubmitTask.
            String url = String.format(new UrlConfig().setAbnormalInfoUrl, URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId())), attendanceID, aimId, sourceId);
            if (getNetworkstate()) {
                new SubmitTask().execute(url);
            } else {
                NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
                errorDialog.show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class SubmitTask extends AsyncTask<String, String, CommonResult> {

        /**
         * Acts as a timeout: after ten minutes onFinish cancels the task, and until then it logs
         * the remaining seconds once per second.
         */
        class SubmitTimer extends CountDownTimer {
            public SubmitTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                // cancel(false) does not interrupt the running request; AsyncTask then calls
                // onCancelled(result) instead of onPostExecute, so a late result is ignored and
                // only handleCancel runs.
                SubmitTask.this.cancel(false);
            }
        }

        SubmitTimer countdown;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The timer starts here on the UI thread, because CountDownTimer delivers its
            // callbacks through a Handler on the thread that created it.
            countdown = new SubmitTimer(10 * 60 * 1000, 1 * 1000);
            countdown.start();
            progressDialog = new ProgressDialog(AtyHeartWorkDynamicsOldMsg.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在提交，请稍候……");
            // The user can dismiss the dialog with back, but nothing is attached to that, so the
            // request keeps running and its result is still handled.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSubmit(params);
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        protected CommonResult requestSubmit(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            // The string "SetAbnormalInfo" is passed to the parser together with the URL; a blank
            // URL yields null, which handleResult reports as a server error.
            return new ResultParser().getCommonResult(url, "SetAbnormalInfo");
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            // The timer is stopped first so it cannot cancel the task after the result has already
            // been handled.
            countdown.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result != null) {
                // isOk "1" means success: a toast, then the screen closes. "5" asks for logout,
                // and confirming it finishes every activity the app tracks. Every other code shows
                // the server's message.
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, "提交成功", Toast.LENGTH_SHORT);
                    onBackPressed();
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog logoutDialog = new LogoutDialog(AtyHeartWorkDynamicsOldMsg.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleCancel(result);
        }

        protected void handleCancel(CommonResult result) {
            // Runs on the timeout path: it stops the timer and hides the dialog, and the user sees
            // no message.
            countdown.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }

    class LoadTask extends AsyncTask<String, String, HeartBean> {

        class LoadTimer extends CountDownTimer {
            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LoadTask.this.cancel(false);
            }
        }

        LoadTimer loadTimer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Same ten-minute, one-second-tick timeout as SubmitTask, for the list request.
            loadTimer = new LoadTimer(10 * 60 * 1000, 1 * 1000);
            loadTimer.start();
            progressDialog = new ProgressDialog(AtyHeartWorkDynamicsOldMsg.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected HeartBean doInBackground(String... params) {
            return requestHeart(params);
        }

        @Override
        protected void onPostExecute(HeartBean result) {
            handleHeartResult(result);
        }

        protected HeartBean requestHeart(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url))
                return null;
            // Runs on the background thread; the parser both fetches the URL and builds the
            // HeartBean, and a blank URL returns null.
            return new ResultParser().parseAbnormalList(url);
        }

        protected void handleHeartResult(HeartBean result) {
            super.onPostExecute(result);
            loadTimer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // A success with an empty or missing list leaves list and upList unchanged and
                    // shows no message.
                    if (result.getNormalList() != null && result.getNormalList().size() > 0) {
                        list.clear();
                        list.addAll(result.getNormalList());
                        // Deduplicates categories by id using a comma-joined string. For example,
                        // ids A, A, B: ids goes "" to "A," and the second A matches ",A,", so only
                        // the first row per id, A then B, enters upList.
                        String ids = "";
                        for (int i = 0; i < list.size(); i++) {
                            // The leading comma is prepended so that one id cannot match inside a
                            // longer one, for example "1" inside "11,".
                            if (!("," + ids).contains("," + list.get(i).getId() + ",")) {
                                ids = ids + list.get(i).getId() + ",";
                                // upList keeps the first row seen for each category, and that
                                // row's category name is what the picker shows.
                                upList.add(list.get(i));
                            }
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // The dialog shows the server's message; cancelling it does nothing, so the
                    // user stays on this screen.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyHeartWorkDynamicsOldMsg.this, result.getMsg());
                    logoutDialog.setListener(new LogoutDialog.LogoutListener() {
                        @Override
                        public void onConfirm() {
                            App.getInstance().finishAllActivities();
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    logoutDialog.show();
                } else if (TextUtils.equals(result.getIsOk(), "2")) {
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else {
                    ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyHeartWorkDynamicsOldMsg.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onCancelled(HeartBean result) {
            handleCancel(result);
        }

        protected void handleCancel(HeartBean result) {
            // Only hides the progress dialog; the lists stay as they were before the load.
            loadTimer.cancel();
            if (progressDialog.isShowing())
                progressDialog.dismiss();
        }
    }
}
