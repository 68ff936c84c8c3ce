/*
 * Shows and edits the work-experience step (工作经历) of the 信息普查 survey as a list of editable rows.
 * The survey bean arrives in the "HRM" extra; if it already holds rows they are shown directly,
 * otherwise LoadTask fetches them from the server. Each row's click listener records the row index
 * in positionFlag and opens a text, multi-line or select editor or a date picker; onActivityResult
 * writes the returned value into that row and refreshes the adapter. The activity and the adapter
 * share one list instance, so every change is made in place. "Up" hands the bean back to the
 * caller, while "go" uploads the optional photo first and then submits the whole bean through
 * SubmitTask.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.HrmBean;
import com.zentaria.iportal.bean.HrmSelectItemBean;
import com.zentaria.iportal.bean.HrmSevenList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ConfirmDialog2;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 内容：信息普查-工作经历
 */

public class AtyHRMSeven extends AtyBase implements View.OnClickListener {

    /**
     * btn_back asks for confirmation before leaving, btn_up returns the edited bean to the
     * previous step, and btn_go starts the upload and submit chain; all three are routed through
     * onClick.
     */
    private Button btn_back, btn_up, btn_go;
    private TextView title;
    private MyListView mylistview;
    private LinearLayout ly_add;

    /**
     * Stays null until rows are first shown, either in onCreate, after a successful load or on the
     * first added row; each of those places checks for null before creating it.
     */
    private HrmSevenAdapter sevenAdapter = null;
    /**
     * The adapter keeps this same list object, so later updates use clear/addAll/add/remove on it
     * rather than assigning a new list, otherwise the adapter would keep rendering the old one.
     */
    private List<HrmSevenList> hrmSevenList = new ArrayList<HrmSevenList>();

    private Calendar newCalendar = Calendar.getInstance();
    /**
     * Index of the row whose editor was opened most recently. ItemClickListener.onClick sets it
     * and onActivityResult reads it to know which row gets the returned value. Example: tapping
     * the department field of the third row sets it to 2, and result 51 then updates
     * hrmSevenList.get(2).
     */
    private int positionFlag = 0;

    /**
     * Encrypted device id and encoded user id, filled in initView and sent by the upload and
     * submit tasks; they stay "" if encoding throws.
     */
    private String diviceId = "";
    private String empNo = "";
    /**
     * Holds every step of the survey; onCreate replaces it with the bean from the intent, and
     * btn_up / btn_go attach this step's rows to it.
     */
    private HrmBean hrmBean = new HrmBean();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_hrm_seven);
        // Registering with App lets App.finishAllActivities close this screen on a logout prompt;
        // onBackPressed removes it again.
        app = App.getInstance();
        app.addActivity(this);

        // The caller must supply the "HRM" extra, because hrmBean is dereferenced right after
        // initView.
        hrmBean = (HrmBean) getIntent().getSerializableExtra("HRM");

        initView();
        // A null list means this step has not been visited yet, so the rows come from the server.
        // Otherwise the list carried in the bean is reused, which keeps edits made before the user
        // went to another step and came back.
        if (hrmBean.getHrmSevenList() == null) {
            initData();
        } else {
            hrmSevenList = hrmBean.getHrmSevenList();
            sevenAdapter = new HrmSevenAdapter(this, hrmSevenList);
            mylistview.setAdapter(sevenAdapter);
        }
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_up = (Button) findViewById(R.id.btn_up);
        btn_go = (Button) findViewById(R.id.btn_go);
        // The title view id comes from the skin library's R class, not the app's own R.
        title = (TextView) findViewById(skin.support.R.id.title);
        mylistview = (MyListView) findViewById(R.id.mylistview);
        ly_add = (LinearLayout) findViewById(R.id.ly_add);
        title.setText("信息普查");
        btn_back.setOnClickListener(this);
        btn_up.setOnClickListener(this);
        btn_go.setOnClickListener(this);
        ly_add.setOnClickListener(this);

        // If encryption or encoding throws, the failure is only printed and diviceId/empNo keep
        // their empty defaults.
        try {
            diviceId = AppUtil.getEncryptedImei(this);
            empNo = ParamEncoder.encode(App.getInstance().getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载工作经历数据
     */
    private void initData() {
        // The URL template is formatted with six URL-encoded arguments in this order: device id,
        // encoded platform name, model, OS version, app version and user id. The order has to
        // match the placeholders in hrmSevenUrl.
        try {
            UrlConfig urlConfig = new UrlConfig();
            String url = String.format(urlConfig.hrmSevenUrl,
                    URLEncoder.encode(AppUtil.getEncryptedImei(this)),
                    URLEncoder.encode(ParamEncoder.encode("Android")),
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(this)),
                    URLEncoder.encode(ParamEncoder.encode(app.getUserId())));
            // When there is no network, no request is made and only the error dialog is shown, so
            // the list stays empty until the user adds rows.
            if (getNetworkstate()) {
                new LoadTask().execute(url);
            } else {
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * requestCode tells which kind of editor returned: 1 for the select screen, 2 for the
     * single-line text screen, 3 for the multi-line screen. resultCode tells which field of the
     * row at positionFlag to set. Unmatched codes fall to default, so data is read only in the
     * listed cases.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1:
                switch (resultCode) {
                    // Select results carry an HrmSelectItemBean under "ResultValue". Both its
                    // display text and its value are stored: the text is what the row shows and
                    // checkData tests, and the value is passed back as "Value" the next time the
                    // selector opens.
                    case 24:
                        HrmSelectItemBean bean1 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmSevenList.get(positionFlag).setIndustryText(bean1.getText());
                        hrmSevenList.get(positionFlag).setIndustryVal(bean1.getValue());
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 25:
                        HrmSelectItemBean bean2 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmSevenList.get(positionFlag).setSizeText(bean2.getText());
                        hrmSevenList.get(positionFlag).setSizeVal(bean2.getValue());
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 26:
                        HrmSelectItemBean bean3 = (HrmSelectItemBean) data.getSerializableExtra("ResultValue");
                        hrmSevenList.get(positionFlag).setTypeText(bean3.getText());
                        hrmSevenList.get(positionFlag).setTypeVal(bean3.getValue());
                        sevenAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                break;

            // Single-line text results come back as a String under "VALUE": 51 sets the
            // department, 52 the post and 53 the company name, matching the three fields that open
            // AtyHRMText.
            case 2:
                switch (resultCode) {
                    case 51:
                        hrmSevenList.get(positionFlag).setDepartment(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 52:
                        hrmSevenList.get(positionFlag).setPost(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 53:
                        hrmSevenList.get(positionFlag).setCompanyName(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                break;

            // Multi-line results also use "VALUE": 30 sets the description, 31 the performance and
            // 32 the leaving reason, matching the three fields that open AtyHRMTextLines.
            case 3:
                switch (resultCode) {
                    case 30:
                        hrmSevenList.get(positionFlag).setDescn(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 31:
                        hrmSevenList.get(positionFlag).setPerformance(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;
                    case 32:
                        hrmSevenList.get(positionFlag).setLeavingReason(data.getStringExtra("VALUE"));
                        sevenAdapter.notifyDataSetChanged();
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * 添加一条工作经历
     */
    private void checkList() {
        // A new row may be added only when every existing row passes checkData. An empty list
        // skips validation, so the first row can always be added.
        if (hrmSevenList != null && hrmSevenList.size() > 0) {
            if (checkData()) {
                addOne();
            }
        } else {
            addOne();
        }
    }

    /**
     * 数据校验
     */
    private boolean checkData() {
        // Rows are checked in list order and fields in a fixed order. The first gap stops the scan
        // with one toast naming that field, so only one problem is reported at a time. Description
        // and performance are not required.
        for (int i = 0; i < hrmSevenList.size(); i++) {
            if (TextUtils.isEmpty(hrmSevenList.get(i).getCompanyName())) {
                ToastUtils.show(this, "请填写公司名称!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getStartDate())) {
                ToastUtils.show(this, "请选择起始日期!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getEndDate())) {
                ToastUtils.show(this, "请选择迄止日期!");
                return false;
            }
            // Both dates are stored as slash-separated strings written by the date picker
            // callbacks, and they are parsed back into Calendars only for this comparison.
            Calendar date1 = DateUtils.parseSlashDate(hrmSevenList.get(i).getStartDate());// 开始日期
            Calendar date2 = DateUtils.parseSlashDate(hrmSevenList.get(i).getEndDate());// 结束日期
            // Compares yyyyMMdd integers, so equal dates pass. Example: start 2019/3/5 gives
            // 20190305 and end 2018/12/1 gives 20181201; 20190305 > 20181201, so the row is
            // rejected.
            if (calendarToInt(date1) > calendarToInt(date2)) {
                ToastUtils.show(this, "起始日期不能大于迄止日期!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getIndustryText())) {
                ToastUtils.show(this, "请选择行业!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getSizeText())) {
                ToastUtils.show(this, "请选择公司规模!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getDepartment())) {
                ToastUtils.show(this, "请填写部门!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getPost())) {
                ToastUtils.show(this, "请填写岗位!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getTypeText())) {
                ToastUtils.show(this, "请选择工作类型!");
                return false;
            }
            if (TextUtils.isEmpty(hrmSevenList.get(i).getLeavingReason())) {
                ToastUtils.show(this, "请填写离职原因!");
                return false;
            }
        }
        return true;
    }

    private void addOne() {

        // Every string field is set to "" so getters return empty text instead of null. ItemCtrl
        // "1" makes the row editable in getView, which calls equals on it, and CheckStatusIcon "0"
        // selects the hrm_00 drawable.
        HrmSevenList data = new HrmSevenList();
        data.setId("");
        data.setItemCtrl("1");
        data.setCheckStatus("待驗證");
        data.setCheckStatusIcon("0");
        data.setCompanyName("");
        data.setDepartment("");
        data.setDescn("");
        data.setEndDate("");
        data.setIndustryText("");
        data.setIndustryVal("");
        data.setLeavingReason("");
        data.setPerformance("");
        data.setPost("");
        data.setSizeText("");
        data.setSizeVal("");
        data.setStartDate("");
        data.setTypeText("");
        data.setTypeVal("");

        hrmSevenList.add(data);

        // If nothing was loaded and this is the first row, the adapter does not exist yet and is
        // created here; otherwise the shared list has already grown and only a refresh is needed.
        if (sevenAdapter == null) {
            sevenAdapter = new HrmSevenAdapter(this, hrmSevenList);
            mylistview.setAdapter(sevenAdapter);
        } else {
            sevenAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 处理日期
     */
    private int calendarToInt(Calendar args) {
        // Builds a yyyyMMdd integer whose numeric order is the same as date order. Calendar.MONTH
        // is zero-based, hence the +1, and month and day are zero-padded to two digits. Example: 9
        // January 2020 gives "2020" + "01" + "09" = 20200109.
        int year = args.get(Calendar.YEAR);
        String year1 = Integer.toString(year);
        int month = args.get(Calendar.MONTH) + 1;
        String month1;
        if (month < 10) {
            month1 = "0" + Integer.toString(month);
        } else {
            month1 = Integer.toString(month);
        }
        int day = args.get(Calendar.DAY_OF_MONTH);
        String day1;
        if (day < 10) {
            day1 = "0" + Integer.toString(day);
        } else {
            day1 = Integer.toString(day);
        }

        String res = year1 + month1 + day1;
        return Integer.parseInt(res);
    }

    /**
     * Fetches the saved rows on a background thread and applies them on the UI thread. A timer and
     * a cancelable progress dialog run alongside the request.
     */
    class LoadTask extends AsyncTask<String, String, HrmBean> {
        LoadTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600000 ms is ten minutes, with a tick every second. When the timer finishes it calls
            // cancel(false), so a request still running is not interrupted, but its result goes to
            // onCancelled instead of onPostExecute.
            timer = new LoadTimer(600000L, 1000L);
            timer.start();
            progressDialog = new ProgressDialog(AtyHRMSeven.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在加载，请稍候……");
            // The user can dismiss the dialog, but this does not stop the task; its result is
            // still applied when it arrives.
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected HrmBean doInBackground(String... params) {
            return requestHrmBean(params);
        }

        /**
         * An empty URL gives null, which handleLoadResult reports as a server error.
         */
        protected HrmBean requestHrmBean(String... params) {
            String url = params[0];
            if (TextUtils.isEmpty(url)) {
                return null;
            }

            ResultParser resultParser = new ResultParser();
            return resultParser.parseHrmSeven(url);
        }

        @Override
        protected void onPostExecute(HrmBean result) {
            super.onPostExecute(result);
            handleLoadResult(result);
        }

        /**
         * The timer is stopped and the dialog dismissed before any branch runs, so every outcome
         * leaves the screen unblocked. isOk "1" means success, "5" asks the user to log out, "0"
         * offers to leave the step, and any other value shows the server message.
         */
        protected void handleLoadResult(HrmBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    // A successful reply with no rows leaves the current list untouched.
                    if (result.getHrmSevenList() != null && result.getHrmSevenList().size() > 0) {
                        // clear/addAll changes the list the adapter already holds instead of
                        // replacing it.
                        AtyHRMSeven.this.hrmSevenList.clear();
                        AtyHRMSeven.this.hrmSevenList.addAll(result.getHrmSevenList());
                        // 将服务端返回的 "\n" 转义还原为换行
                        for (int i = 0; i < AtyHRMSeven.this.hrmSevenList.size(); i++) {
                            // The Java literal "\\\\n" is the regex \\n, which matches the two
                            // characters backslash and n. Only the three free-text fields are
                            // converted.
                            AtyHRMSeven.this.hrmSevenList.get(i).setDescn(AtyHRMSeven.this.hrmSevenList.get(i).getDescn().replaceAll("\\\\n", "\n"));
                            AtyHRMSeven.this.hrmSevenList.get(i).setPerformance(AtyHRMSeven.this.hrmSevenList.get(i).getPerformance().replaceAll("\\\\n", "\n"));
                            AtyHRMSeven.this.hrmSevenList.get(i).setLeavingReason(AtyHRMSeven.this.hrmSevenList.get(i).getLeavingReason().replaceAll("\\\\n", "\n"));
                        }

                        if (AtyHRMSeven.this.sevenAdapter == null) {
                            AtyHRMSeven.this.sevenAdapter = new HrmSevenAdapter(AtyHRMSeven.this, AtyHRMSeven.this.hrmSevenList);
                            AtyHRMSeven.this.mylistview.setAdapter(AtyHRMSeven.this.sevenAdapter);
                        } else {
                            AtyHRMSeven.this.sevenAdapter.notifyDataSetChanged();
                        }
                    }
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    // Confirming closes every activity registered with App; cancelling just closes
                    // the dialog and leaves the user on this screen.
                    LogoutDialog dialog = new LogoutDialog(AtyHRMSeven.this, result.getMsg());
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
                } else if (TextUtils.equals(result.getIsOk(), "0")) {
                    // On OK the step ends with result code 10060 and no data, the same exit the
                    // back button takes.
                    ConfirmDialog2 dialog = new ConfirmDialog2(AtyHRMSeven.this, result.getMsg());
                    dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                        @Override
                        public void onResult(boolean OK) {
                            if (OK) {
                                setResult(10060);
                                onBackPressed();
                            }
                        }
                    });
                    dialog.show();
                } else {
                    ToastUtils.show(AtyHRMSeven.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyHRMSeven.this, AtyHRMSeven.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        /**
         * Reached after the timeout cancels the task; it only clears the timer and dialog, and the
         * late result is discarded.
         */
        @Override
        protected void onCancelled(HrmBean result) {
            handleCancel(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void handleCancel(HrmBean result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Logs the remaining seconds on each tick and cancels the enclosing task when the
         * countdown ends.
         */
        class LoadTimer extends CountDownTimer {

            public LoadTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                LoadTask.this.cancel(false);
            }
        }
    }

    /**
     * Renders each work-experience row. It stores the list reference it is given, so it sees every
     * change the activity makes to hrmSevenList. Views are recycled through a ViewHolder kept in
     * the view's tag, and click listeners are rebuilt on every bind so that they carry the current
     * position.
     */
    protected class HrmSevenAdapter extends BaseAdapter {
        private List<HrmSevenList> items;
        private Context context;
        private LayoutInflater inflater = null;

        public HrmSevenAdapter(Context context, List<HrmSevenList> items) {
            this.context = context;
            this.items = items;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The id is the position, so it changes when a row above is deleted.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // The item layout is inflated and its child views are looked up only when no recycled
            // view is offered; after that the holder saved in the tag is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_hrm_seven_item, null);
                holder = new ViewHolder(
                        (RelativeLayout) convertView.findViewById(R.id.rl_title),
                        (TextView) convertView.findViewById(R.id.tv_01),
                        (ImageView) convertView.findViewById(R.id.img_01),

                        (RelativeLayout) convertView.findViewById(R.id.rl_company_name),
                        (TextView) convertView.findViewById(R.id.tv_company_name),

                        (RelativeLayout) convertView.findViewById(R.id.rl_start_date),
                        (TextView) convertView.findViewById(R.id.tv_start_date),
                        (RelativeLayout) convertView.findViewById(R.id.rl_end_date),
                        (TextView) convertView.findViewById(R.id.tv_end_date),

                        (RelativeLayout) convertView.findViewById(R.id.rl_industry),
                        (TextView) convertView.findViewById(R.id.tv_industry),
                        (RelativeLayout) convertView.findViewById(R.id.rl_size),
                        (TextView) convertView.findViewById(R.id.tv_size),

                        (RelativeLayout) convertView.findViewById(R.id.rl_department),
                        (TextView) convertView.findViewById(R.id.tv_department),
                        (RelativeLayout) convertView.findViewById(R.id.rl_post),
                        (TextView) convertView.findViewById(R.id.tv_post),

                        (RelativeLayout) convertView.findViewById(R.id.rl_type),
                        (TextView) convertView.findViewById(R.id.tv_type),

                        (RelativeLayout) convertView.findViewById(R.id.rl_descn),
                        (TextView) convertView.findViewById(R.id.tv_descn),

                        (RelativeLayout) convertView.findViewById(R.id.rl_performance),
                        (TextView) convertView.findViewById(R.id.tv_performance),
                        (RelativeLayout) convertView.findViewById(R.id.rl_leaving_reason),
                        (TextView) convertView.findViewById(R.id.tv_leaving_reason),

                        (RelativeLayout) convertView.findViewById(R.id.rl_check_status),
                        (TextView) convertView.findViewById(R.id.tv_check_status),
                        (ImageView) convertView.findViewById(R.id.img_13));
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            HrmSevenList item = items.get(position);
            // Rows are numbered from 1, so deleting a row renumbers the rows after it on the next
            // refresh.
            holder.titleText.setText("工作经历" + (position + 1));
            holder.companyNameText.setText(item.getCompanyName());//公司名称
            holder.startDateText.setText(item.getStartDate());//开始日期
            holder.endDateText.setText(item.getEndDate());//迄止日期
            holder.industryText.setText(item.getIndustryText());//行业
            holder.sizeText.setText(item.getSizeText());//公司规模
            holder.departmentText.setText(item.getDepartment());// 部门
            holder.postText.setText(item.getPost());//岗位
            holder.typeText.setText(item.getTypeText());//工作类型
            // Texts longer than ten characters show their first ten followed by "...". The full
            // text stays in the item and is what the editor receives. Example: a 12-character text
            // shows 10 characters plus "...", while a text of exactly 10 characters is shown
            // whole.
            if (!TextUtils.isEmpty(item.getDescn()) && item.getDescn().length() > 10) {
                holder.descnText.setText(item.getDescn().substring(0, 10) + "...");//工作描述
            } else {
                holder.descnText.setText(item.getDescn());//工作描述
            }
            if (!TextUtils.isEmpty(item.getPerformance()) && item.getPerformance().length() > 10) {
                holder.performanceText.setText(item.getPerformance().substring(0, 10) + "...");//主要业绩
            } else {
                holder.performanceText.setText(item.getPerformance());//主要业绩
            }
            if (!TextUtils.isEmpty(item.getLeavingReason()) && item.getLeavingReason().length() > 10) {
                holder.leavingReasonText.setText(item.getLeavingReason().substring(0, 10) + "...");//离职原因
            } else {
                holder.leavingReasonText.setText(item.getLeavingReason());//离职原因
            }
            holder.checkStatusText.setText(item.getCheckStatus());//验证状态
            // The icon code picks one of three drawables; any other value sets no drawable on this
            // bind.
            if (TextUtils.equals(item.getCheckStatusIcon(), "0")) {
                holder.checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_00));
            } else if (TextUtils.equals(item.getCheckStatusIcon(), "1")) {
                holder.checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_01));
            } else if (TextUtils.equals(item.getCheckStatusIcon(), "2")) {
                holder.checkStatusIcon.setBackgroundDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.hrm_02));
            }
            // "0" marks a row the user may not edit. INVISIBLE hides the delete icon but keeps its
            // space so the layout does not shift; listeners left on a recycled view are cleared.
            if (item.getItemCtrl().equals("0")) {
                holder.deleteImage.setVisibility(View.INVISIBLE);
                holder.deleteImage.setOnClickListener(null);
                holder.companyNameLayout.setOnClickListener(null);
                holder.startDateLayout.setOnClickListener(null);
                holder.endDateLayout.setOnClickListener(null);
                holder.industryLayout.setOnClickListener(null);
                holder.sizeLayout.setOnClickListener(null);
                holder.departmentLayout.setOnClickListener(null);
                holder.postLayout.setOnClickListener(null);
                holder.typeLayout.setOnClickListener(null);
                holder.descnLayout.setOnClickListener(null);
                holder.performanceLayout.setOnClickListener(null);
                holder.leavingReasonLayout.setOnClickListener(null);
            } else {
                // Twelve views each get their own listener holding this position and this holder's
                // views: the delete icon and eleven field layouts. They are replaced on every
                // bind, because a recycled view may now show a different row.
                holder.deleteImage.setVisibility(View.VISIBLE);
                holder.deleteImage.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.companyNameLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.startDateLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.endDateLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.industryLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.sizeLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.departmentLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.postLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.typeLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.descnLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.performanceLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
                holder.leavingReasonLayout.setOnClickListener(new ItemClickListener(position, holder.deleteImage, holder.companyNameLayout, holder.startDateLayout, holder.endDateLayout, holder.industryLayout, holder.sizeLayout, holder.departmentLayout, holder.postLayout, holder.typeLayout, holder.descnLayout, holder.performanceLayout, holder.leavingReasonLayout, holder.startDateText, holder.endDateText));
            }
            return convertView;
        }

        /**
         * Caches the child views of one inflated row so later binds do not repeat findViewById.
         * The constructor arguments are in layout order, from the title through the check-status
         * icon.
         */
        class ViewHolder {
            public ViewHolder(RelativeLayout atlayout,//标题布局
                              TextView attitle,//标题
                              ImageView delImg,//删除按钮

                              RelativeLayout ncnlayout,//公司名称布局
                              TextView nctitle,//公司名称
                              RelativeLayout sdlayout,//开始日期布局
                              TextView sdTitle,//开始日期
                              RelativeLayout edlayout,//迄止日期布局
                              TextView edTitle,//迄止日期

                              RelativeLayout indulayout,//行业布局
                              TextView industitle,//行业
                              RelativeLayout zdlayout,//公司规模布局
                              TextView sdetails,//公司规模
                              RelativeLayout dpmtlayout,//部门布局
                              TextView dpmttitle,// 部门
                              RelativeLayout poslayout,//岗位布局
                              TextView postitle,//岗位

                              RelativeLayout worklayout,//工作类型布局
                              TextView worktitle,//工作类型

                              RelativeLayout jdlayout,//工作描述布局
                              TextView jddl,//工作描述

                              RelativeLayout yjdlayout,//主要业绩布局
                              TextView yjddl,//主要业绩
                              RelativeLayout lzlayout,//离职原因布局
                              TextView lzddl,//离职原因

                              RelativeLayout rl_checkstatus,//验证状态布局
                              TextView tv_checkstatus,//验证状态
                              ImageView img_checkstatus//验证状态图标
            ) {
                this.titleLayout = atlayout;
                this.titleText = attitle;
                this.deleteImage = delImg;
                this.companyNameLayout = ncnlayout;
                this.companyNameText = nctitle;
                this.startDateLayout = sdlayout;
                this.startDateText = sdTitle;
                this.endDateLayout = edlayout;
                this.endDateText = edTitle;
                this.industryLayout = indulayout;
                this.industryText = industitle;
                this.sizeLayout = zdlayout;
                this.sizeText = sdetails;
                this.departmentLayout = dpmtlayout;
                this.departmentText = dpmttitle;
                this.postLayout = poslayout;
                this.postText = postitle;
                this.typeLayout = worklayout;
                this.typeText = worktitle;
                this.descnLayout = jdlayout;
                this.descnText = jddl;
                this.performanceLayout = yjdlayout;
                this.performanceText = yjddl;
                this.leavingReasonLayout = lzlayout;
                this.leavingReasonText = lzddl;
                this.checkStatusLayout = rl_checkstatus;
                this.checkStatusText = tv_checkstatus;
                this.checkStatusIcon = img_checkstatus;
            }

            RelativeLayout titleLayout = null;
            TextView titleText = null;
            ImageView deleteImage = null;
            RelativeLayout companyNameLayout = null;
            TextView companyNameText = null;
            RelativeLayout startDateLayout = null;
            TextView startDateText = null;
            RelativeLayout endDateLayout = null;
            TextView endDateText = null;
            RelativeLayout industryLayout = null;
            TextView industryText = null;
            RelativeLayout sizeLayout = null;
            TextView sizeText = null;
            RelativeLayout departmentLayout = null;
            TextView departmentText = null;
            RelativeLayout postLayout = null;
            TextView postText = null;
            RelativeLayout typeLayout = null;
            TextView typeText = null;
            RelativeLayout descnLayout = null;
            TextView descnText = null;
            RelativeLayout performanceLayout = null;
            TextView performanceText = null;
            RelativeLayout leavingReasonLayout = null;
            TextView leavingReasonText = null;
            RelativeLayout checkStatusLayout = null;
            TextView checkStatusText = null;
            ImageView checkStatusIcon = null;
        }

        /**
         * One listener serves every clickable view of a row and branches on the clicked view's id.
         * It keeps the row position and the two date TextViews, which the date callbacks update
         * directly.
         */
        protected class ItemClickListener implements View.OnClickListener {
            private int position;

            private ImageView delImg;
            private RelativeLayout ncnlayout;
            private RelativeLayout sdlayout;
            private RelativeLayout edlayout;
            private RelativeLayout indulayout;
            private RelativeLayout zdlayout;
            private RelativeLayout dpmtlayout;
            private RelativeLayout poslayout;
            private RelativeLayout worklayout;
            private RelativeLayout jdlayout;
            private RelativeLayout yjdlayout;
            private RelativeLayout lzlayout;
            private TextView sdTitle;
            private TextView edTitle;

            public ItemClickListener(int position,
                                     ImageView delImg, RelativeLayout ncnlayout,
                                     RelativeLayout sdlayout, RelativeLayout edlayout,
                                     RelativeLayout indulayout, RelativeLayout zdlayout,
                                     RelativeLayout dpmtlayout, RelativeLayout poslayout,
                                     RelativeLayout worklayout, RelativeLayout jdlayout,
                                     RelativeLayout yjdlayout, RelativeLayout lzlayout, TextView sdTitle, TextView edTitle) {
                this.position = position;
                this.delImg = delImg;
                this.ncnlayout = ncnlayout;
                this.sdlayout = sdlayout;
                this.edlayout = edlayout;
                this.indulayout = indulayout;
                this.zdlayout = zdlayout;
                this.dpmtlayout = dpmtlayout;
                this.poslayout = poslayout;
                this.worklayout = worklayout;
                this.jdlayout = jdlayout;
                this.yjdlayout = yjdlayout;
                this.lzlayout = lzlayout;
                this.sdTitle = sdTitle;
                this.edTitle = edTitle;
            }

            @Override
            public void onClick(View v) {
                // Set before any branch, so whichever editor returns, onActivityResult writes into
                // this row.
                positionFlag = position;
                final HrmSevenList item = items.get(position);

                switch (v.getId()) {
                    // After confirmation the row is removed from the shared list at the captured
                    // position, and the refresh rebinds the remaining rows with new positions and
                    // titles.
                    case R.id.img_01:
                        ConfirmDialog2 dialog = new ConfirmDialog2(AtyHRMSeven.this, "确认删除!");
                        dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                            @Override
                            public void onResult(boolean OK) {
                                if (OK) {
                                    items.remove(position);
                                    sevenAdapter.notifyDataSetChanged();
                                }
                            }
                        });
                        dialog.show();
                        break;
                    // Opens the single-line editor with the current text and request code 2; it
                    // answers with result 53 to set the company name.
                    case R.id.rl_company_name:
                        Intent intent02 = new Intent(AtyHRMSeven.this, AtyHRMText.class);
                        intent02.putExtra("TITLE", "公司名称");
                        intent02.putExtra("CONTENT",item.getCompanyName());
                        startActivityForResult(intent02,2);
                        break;

                    // The picked date is written as year/month/day without zero padding, for
                    // example 2021/3/7. It goes to both the TextView and the item without an
                    // adapter refresh, so the row updates at once.
                    case R.id.rl_start_date:
                        DatePickerDialog dialog02 = new DatePickerDialog(AtyHRMSeven.this);
                        dialog02.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                String selectDate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                                sdTitle.setText(selectDate);
                                // The row is looked up again by position when the callback fires
                                // instead of reusing the item captured when the click happened.
                                HrmSevenList item = items.get(position);
                                item.setStartDate(selectDate);
                            }
                        });
                        dialog02.show();
                        break;
                    case R.id.rl_end_date:
                        DatePickerDialog dialog03 = new DatePickerDialog(AtyHRMSeven.this);
                        dialog03.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
                            @Override
                            public void onDateSelected(int year, int month, int day) {
                                String selectDate = Integer.toString(year) + "/" + Integer.toString(month) + "/" + Integer.toString(day);
                                edTitle.setText(selectDate);
                                HrmSevenList item = items.get(position);
                                item.setEndDate(selectDate);
                            }
                        });
                        dialog03.show();
                        break;
                    // The select screen receives a TYPEID code, the current value as "Value" and a
                    // title, and returns on request code 1. Industry comes back as result 24, size
                    // as 25 and work type as 26.
                    case R.id.rl_industry:
                        Intent intent04 = new Intent(AtyHRMSeven.this, AtyHRMSelect.class);
                        intent04.putExtra("TYPEID", "18");
                        intent04.putExtra("Value", item.getIndustryVal());
                        intent04.putExtra("TITLE", "行业");
                        startActivityForResult(intent04, 1);
                        break;
                    case R.id.rl_size:
                        Intent intent05 = new Intent(AtyHRMSeven.this, AtyHRMSelect.class);
                        intent05.putExtra("TYPEID", "19");
                        intent05.putExtra("Value", item.getSizeVal());
                        intent05.putExtra("TITLE", "公司规模");
                        startActivityForResult(intent05, 1);
                        break;
                    case R.id.rl_department:
                        Intent intent06 = new Intent(AtyHRMSeven.this, AtyHRMText.class);
                        intent06.putExtra("TITLE", "部门");
                        intent06.putExtra("CONTENT",item.getDepartment());
                        startActivityForResult(intent06,2);
                        break;
                    case R.id.rl_post:
                        Intent intent07 = new Intent(AtyHRMSeven.this, AtyHRMText.class);
                        intent07.putExtra("TITLE", "岗位");
                        intent07.putExtra("CONTENT",item.getPost());
                        startActivityForResult(intent07,2);
                        break;
                    case R.id.rl_type:
                        Intent intent08 = new Intent(AtyHRMSeven.this, AtyHRMSelect.class);
                        intent08.putExtra("TYPEID", "17");
                        intent08.putExtra("Value", item.getTypeVal());
                        intent08.putExtra("TITLE", "工作类型");
                        startActivityForResult(intent08, 1);
                        break;
                    // The multi-line editor receives the current text and a length hint and
                    // returns on request code 3: description as 30, performance as 31 and leaving
                    // reason as 32.
                    case R.id.rl_descn:
                        Intent intent09 = new Intent(AtyHRMSeven.this, AtyHRMTextLines.class);
                        intent09.putExtra("TITLE", "工作描述");
                        intent09.putExtra("CONTENT",item.getDescn());
                        intent09.putExtra("CONTENT_HINT","请输入100字以内");
                        startActivityForResult(intent09,3);
                        break;
                    case R.id.rl_performance:
                        Intent intent10 = new Intent(AtyHRMSeven.this, AtyHRMTextLines.class);
                        intent10.putExtra("TITLE", "主要业绩");
                        intent10.putExtra("CONTENT",item.getPerformance());
                        intent10.putExtra("CONTENT_HINT","请输入100字以内");
                        startActivityForResult(intent10,3);
                        break;
                    case R.id.rl_leaving_reason:
                        Intent intent11 = new Intent(AtyHRMSeven.this, AtyHRMTextLines.class);
                        intent11.putExtra("TITLE", "离职原因");
                        intent11.putExtra("CONTENT",item.getLeavingReason());
                        intent11.putExtra("CONTENT_HINT","请输入50字以内");
                        startActivityForResult(intent11,3);
                        break;
                }
            }
        }
    }

    /**
     * Uploads the survey photo before submission. Only on isOk "1" is the returned message stored
     * as the image name in the first step's bean and the submit started; any other outcome shows a
     * toast and nothing is submitted.
     */
    protected class UploadImageTask extends AsyncTask<Bitmap, Void, CommonResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected CommonResult doInBackground(Bitmap... params) {
            return uploadImage(params);
        }

        protected CommonResult uploadImage(Bitmap... params) {
            CommonResult commonResult = null;

            ResultParser resultParser = new ResultParser();
            // Sends the first bitmap passed to execute along with the encoded user id and the
            // device id.
            commonResult = resultParser.uploadImage2(params[0], empNo, diviceId);
            return commonResult;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            handleUploadResult(result);
        }

        protected void handleUploadResult(CommonResult result) {
            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.show(AtyHRMSeven.this, "上传图片成功", Toast.LENGTH_SHORT);
                    // On success the server's message field holds the uploaded image's name, which
                    // must be in the bean before saveHrmInfo sends it.
                    hrmBean.getHrmOne().setStrImgName(result.getMsg());//图片名称
                    submitHrmData();
                } else {
                    ToastUtils.show(AtyHRMSeven.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyHRMSeven.this, AtyHRMSeven.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }


    }

    /**
     * Saves the entire survey bean, all steps together, using the encoded user id and the device
     * id, behind the same ten-minute timer and cancelable progress dialog as LoadTask.
     */
    protected class SubmitTask extends AsyncTask<String, Void, CommonResult> {
        private SubmitTimer timer;
        private ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timer = new SubmitTimer(600000L, 1000L);
            timer.start();
            progressDialog = new ProgressDialog(AtyHRMSeven.this, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在提交，请稍候……");
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return requestSubmit(params);
        }

        protected CommonResult requestSubmit(String... params) {
            CommonResult commonResult = null;

            String url = params[0];

            ResultParser resultParser = new ResultParser();
            commonResult = resultParser.saveHrmInfo(empNo, diviceId, hrmBean);
            return commonResult;
        }

        @Override
        protected void onPostExecute(CommonResult result) {
            super.onPostExecute(result);
            handleResult(result);
        }

        /**
         * On success the server message is shown and the user stays on this screen; "5" offers to
         * log out, and any other outcome shows the message or the server-error text.
         */
        protected void handleResult(CommonResult result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }

            if (result != null) {
                if (TextUtils.equals(result.getIsOk(), "1")) {
                    ToastUtils.show(AtyHRMSeven.this, result.getMsg(), Toast.LENGTH_SHORT);
                } else if (TextUtils.equals(result.getIsOk(), "5")) {
                    LogoutDialog dialog = new LogoutDialog(AtyHRMSeven.this, result.getMsg());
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
                    ToastUtils.show(AtyHRMSeven.this, result.getMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                ToastUtils.show(AtyHRMSeven.this, AtyHRMSeven.this.getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled(CommonResult result) {
            handleCancel(result);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Reached after the timeout cancels the submit; it only stops the timer and dismisses the
         * dialog, so the user gets no result message.
         */
        protected void handleCancel(CommonResult result) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Logs the remaining seconds on each tick and cancels the enclosing submit task when the
         * countdown ends.
         */
        class SubmitTimer extends CountDownTimer {

            public SubmitTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                SubmitTask.this.cancel(false);
            }
        }
    }

    /**
     * 提交数据
     */
    private void submitHrmData() {
        // An AsyncTask instance can run only once, so every submission creates a new SubmitTask.
        new SubmitTask().execute("");
    }

    /**
     * super finishes the screen, and the activity is then removed from App's list so later
     * finishAllActivities calls skip it.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        app.removeActivity(this);
    }

    @Override
    public void onClick(View v) {
        // AtyBase gets the click first, then the switch handles this screen's buttons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                // Leaving through this dialog sets result 10060 without data, so the edits of this
                // step are not returned to the caller.
                ConfirmDialog2 dialog = new ConfirmDialog2(this, "确认退出信息普查!");
                dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onResult(boolean OK) {
                        if (OK) {
                            setResult(10060);
                            onBackPressed();
                        }
                    }
                });
                dialog.show();
                break;

            // Returns the bean with the current rows under "HRMRESULT" and result code 10061, so
            // the previous step keeps what was entered here; no validation runs on this path.
            case R.id.btn_up:
                hrmBean.setHrmSevenList(hrmSevenList);
                Intent intent = new Intent().putExtra("HRMRESULT", hrmBean);
                setResult(10061, intent);
                onBackPressed();
                break;

            case R.id.ly_add:
                checkList();
                break;

            // The rows are attached to the bean before either path runs. With an image path in the
            // first step, the file is decoded and uploaded, and the submit starts from the upload
            // callback. Without one, the image name is cleared and the submit starts at once.
            case R.id.btn_go:
                hrmBean.setHrmSevenList(hrmSevenList);
                if (!TextUtils.isEmpty(hrmBean.getHrmOne().getStrImg())) {
                    Bitmap bitmap = BitmapFactory.decodeFile(hrmBean.getHrmOne().getStrImg());
                    new UploadImageTask().execute(bitmap);
                } else {
                    hrmBean.getHrmOne().setStrImgName("");//图片名称
                    submitHrmData();
                }
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key shows the same exit confirmation as btn_back. Returning true
        // consumes the event, so the screen closes only through the dialog; all other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            ConfirmDialog2 dialog = new ConfirmDialog2(this, "确认退出信息普查!");
            dialog.setListener(new ConfirmDialog2.ConfirmListener() {
                @Override
                public void onResult(boolean OK) {
                    if (OK) {
                        setResult(10060);
                        onBackPressed();
                    }
                }
            });
            dialog.show();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
