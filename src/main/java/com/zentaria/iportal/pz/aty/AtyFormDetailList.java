/*
 * An Android screen that loads one page of form-signing rows from a workflow service, lets the
 * user tick rows and approve or reject them with a comment, and pages through the results.
 * onCreate reads the intent extras, initView wires the widgets, and getData starts a FormListTask,
 * which builds an encrypted, URL-encoded request in the background and hands the parsed result to
 * handElResult on the UI thread. When the result's isOk code is "1", initData rebuilds the header
 * and a fresh FormDetailListAdapter. The flag field tells the result handler whether the request
 * came from load-more, so it can roll pageNum back or show the end marker. Submitting runs
 * SubmitTask, which calls getData again after a success so the current page reloads.
 */
package com.zentaria.iportal.pz.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.pz.api.ServiceUrls;
import com.zentaria.iportal.pz.bean.FormSignListResult;
import com.zentaria.iportal.pz.bean.FormSignTableValue;
import com.zentaria.iportal.pz.bean.KeyValue;
import com.zentaria.iportal.pz.view.PullDownElasticImp;
import com.zentaria.iportal.pz.view.PullDownScrollView;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Views register this activity as their click listener, so their clicks reach the onClick override
 * below, which first hands each click to AtyBase.
 */
@SuppressLint({"InflateParams", "UseSparseArrays", "RtlHardcoded"})
public class AtyFormDetailList extends AtyBase implements PullDownScrollView.RefreshListener {
    private Button btn_back;
    private Button btn_upload;
    private Button btn_refuse;
    private CheckBox ck_select_all;
    private ScrollView scroll_view;
    private MyListView lv_detail_list;
    private PullDownScrollView mPullDownScrollView;
    private LinearLayout ly_show_data;
    private LinearLayout ly_list;
    private TextView tv_total_page;
    private TextView tv_total_num;
    private TextView tv_show_nomessage;
    private TextView tv_prompt;

    private LinearLayout in_load_more;
    private Button load_more_btn;
    private ProgressBar load_more_pb;
    private TextView load_more_tv;
    private TextView textview_show_over;

    // One-based page number sent with every list request; onLoadMore raises it up to totalPage,
    // onRefresh lowers it down to 1, and a failed load-more moves it back one step.
    private int pageNum = 1;
    // Taken from each successful result in initData; onLoadMore uses it as the upper bound and the
    // result handler uses it to spot the last page.
    private int totalPage;
    private EditText et_comment;

    private FormDetailListAdapter formDetailListAdapter;

    private String formId;
    private String rowId;
    // Starts as the intent extra but is overwritten with the service's batch id on every
    // successful load, so later page requests and submissions send the server's value.
    private String batchId;

    // The same list instance is handed to the adapter, so initData refills it in place and
    // selectAll's flag changes are the adapter's own data.
    private List<FormSignTableValue> formSignTableValues = new ArrayList<FormSignTableValue>();
    private ProgressBar pb_refresh;

    private String flag = "";//用来判断当前是否加载更多操作
    // Compared in handElResult; an empty flag means a first load or a reload after a submit.
    private static final String ON_LOAD_MORE = "loadMore";
    private static final String PULL_DOWN_REFRESH = "refresh";
    private String keyId;
    private TextView title;
    private String pwd="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pz_aty_form_detail_list);
        // All ids must be read before getData, because getResult reads these fields directly when
        // it builds the request.
        formId = getIntent().getStringExtra("FORM_ID");
        keyId = getIntent().getStringExtra("KeyID");
        batchId = getIntent().getStringExtra("BatchID");
        rowId = getIntent().getStringExtra("RowID");
		pwd = getIntent().getStringExtra("LOGIN_PWD");
		
        // initView has to run before getData, since the result handler writes to the views it
        // looks up.
        initView();

        getData();
    }


    private void initView() {
        // The title and prompt ids come from library R classes, but findViewById still searches
        // this activity's own layout for them.
        title = ((TextView) findViewById(skin.support.R.id.title));
        title.setText(getIntent().getStringExtra("title"));
        tv_prompt = (TextView) findViewById(com.chad.library.R.id.tv_prompt);
        tv_total_page = (TextView) findViewById(R.id.tv_total_page);
        tv_total_num = (TextView) findViewById(R.id.tv_total_num);
        load_more_tv = (TextView) findViewById(R.id.load_more_tv);
        textview_show_over = (TextView) findViewById(R.id.textview_show_over);
        tv_show_nomessage = (TextView) findViewById(R.id.tv_show_nomessage);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_upload = (Button) findViewById(R.id.btn_upload);
        btn_refuse = (Button) findViewById(R.id.btn_refuse);
        load_more_btn = (Button) findViewById(R.id.load_more_btn);
        load_more_pb = (ProgressBar) findViewById(R.id.load_more_pb);
        pb_refresh = (ProgressBar) findViewById(R.id.pb_refresh);

        et_comment = (EditText) findViewById(R.id.et_comment);
        ck_select_all = (CheckBox) findViewById(R.id.ck_select_all);

        scroll_view = (ScrollView) findViewById(R.id.scroll_view);
        ly_show_data = (LinearLayout) findViewById(R.id.ly_show_data);
        ly_list = (LinearLayout) findViewById(R.id.ly_list);
        mPullDownScrollView = (PullDownScrollView) findViewById(R.id.refresh_root);
        in_load_more = (LinearLayout) findViewById(R.id.in_load_more);

        btn_back.setOnClickListener(this);
        btn_refuse.setOnClickListener(this);
        btn_upload.setOnClickListener(this);
        ck_select_all.setOnClickListener(this);

        // Pull-down gestures call back into onRefresh on this activity.
        mPullDownScrollView.setRefreshListener(this);
        mPullDownScrollView.setPullDownElastic(new PullDownElasticImp(this));
    }

    // Each call starts a new task. The empty argument is never read, because getResult takes every
    // value from fields at the time it runs in the background.
    private void getData() {
        FormListTask task = new FormListTask();
        task.execute("");
    }

    // Rebuilds the whole table on each successful load: a header row with result.getColumn()
    // titles, each measured to its natural width, then a new list view and adapter that use those
    // widths.
    private void initData(FormSignListResult result) {
        totalPage = result.getTotalPages();
        tv_total_page.setText(pageNum + "" + result.getTotalPages() + "");
        tv_total_num.setText("根据条件共查询到" + result.getTotalRecords() + "");
        batchId = result.getBatchId();
        tv_prompt.setText(result.getReminder());
        // The list is emptied and refilled rather than replaced, because the adapter keeps a
        // reference to this same instance.
        formSignTableValues.clear();
        formSignTableValues.addAll(result.getFormSignTableValues());
        ly_list.removeAllViews();
        // Select-all and the comment box are cleared so nothing carries over from the previous
        // page; each row starts from its own selected flag.
        ck_select_all.setChecked(false);
        et_comment.setText("");
        View view = getLayoutInflater().inflate(R.layout.pz_my_list_line, null);
        LinearLayout ly_title = ((LinearLayout) view.findViewById(R.id.ly_title_item));
        int titleCount = result.getColumn();
        List<Integer> mColumnWidths = new ArrayList<Integer>();
        for (int i = 0; i < titleCount; i++) {
            View linearView = getLayoutInflater().inflate(
                    R.layout.pz_text_view_one, null);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1);
            linearView.setLayoutParams(layoutParams);

            // A divider 2 pixels wide goes between header cells; the check below skips it after
            // the last title.
            View bgview = new View(this);
            LinearLayout.LayoutParams bgparams = new LinearLayout.LayoutParams(
                    2, LinearLayout.LayoutParams.MATCH_PARENT);
            bgview.setLayoutParams(bgparams);
            bgview.setBackgroundColor(getResources().getColor(
                    R.color.default_circle_indicator_stroke_color));

            TextView textView = (TextView) linearView.findViewById(R.id.text_view_one);
            textView.setText(result.getFormSignTableTitle().getTitles().get(i));
            textView.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
            // A width spec of UNSPECIFIED and a height spec of 0 (also UNSPECIFIED) let each title
            // cell report its natural width, which is stored as that column's width.
            int width = View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED);
            linearView.measure(width, 0);
            mColumnWidths.add(linearView.getMeasuredWidth());
            ly_title.addView(linearView);
            if (i != titleCount - 1) {
                ly_title.addView(bgview);
            }
        }
        // The list view lives inside the freshly inflated view, so every load gets a new list and
        // adapter, and the old ones are removed with removeAllViews above.
        lv_detail_list = ((MyListView) view.findViewById(R.id.lv_detail_list));
        formDetailListAdapter = new FormDetailListAdapter(formSignTableValues,
                result.getColumn(), mColumnWidths);
        lv_detail_list.setAdapter(formDetailListAdapter);
        ly_list.addView(view);
        // The y value of 0 puts the scroll view back at the top after the table is replaced.
        scroll_view.scrollTo(10, 0);
        // The load-more footer appears only when there is more than one page; with one page it
        // stays hidden.
        if (result.getTotalPages() > 1) {
            showFooterView();
        } else {
            in_load_more.setVisibility(View.GONE);
        }

    }

    @Override
    public void onRefresh(PullDownScrollView view) {
        // The Handler is created on the UI thread, so after a 2000 ms delay the runnable runs
        // there. It steps back one page with a floor of 1 (page 3 reloads page 2, page 1 stays 1)
        // and calls finishRefresh right after starting the task, not when the task completes.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (pageNum <= 1) {
                    pageNum = 1;
                } else {
                    pageNum--;
                }
                getData();
                mPullDownScrollView.finishRefresh("上次加载时间:" + DateUtils.formatMillisWithPattern(System.currentTimeMillis(), "yyyy/MM/dd HH:mm:ss"));
            }

        }, 2000);
    }

    //加载更多相关
    private void showFooterView() {
        // Puts the footer in its idle state with only the button showing; a failed load-more also
        // calls this to bring the button back.
        in_load_more.setVisibility(View.VISIBLE);
        load_more_btn.setVisibility(View.VISIBLE);
        load_more_btn.setOnClickListener(this);
        load_more_pb.setVisibility(View.GONE);
        load_more_tv.setVisibility(View.GONE);
        textview_show_over.setVisibility(View.GONE);
    }

    //当点击加载更多的时候隐藏加载更多的按钮，同时显示小圆圈
    private void hideLoadMoreBtn() {
        load_more_btn.setVisibility(View.GONE);
        load_more_pb.setVisibility(View.VISIBLE);
        load_more_tv.setVisibility(View.VISIBLE);
    }

    // Shows the end-of-list text; it is used when the last page is reached or when the service
    // answers "2" during a load-more.
    private void onLoadMoreFinish() {
        load_more_btn.setVisibility(View.GONE);
        load_more_pb.setVisibility(View.GONE);
        load_more_tv.setVisibility(View.GONE);
        textview_show_over.setVisibility(View.VISIBLE);
    }

    // Moves forward one page but never past totalPage. With totalPage 3 and pageNum 3, pageNum
    // stays 3 and page 3 is requested again.
    private void onLoadMore() {
        if (pageNum >= totalPage) {
            pageNum = totalPage;
        } else {
            pageNum++;
        }
        // The flag must be set before getData, so that handElResult treats the answer as a
        // load-more.
        flag = ON_LOAD_MORE;
        hideLoadMoreBtn();
        getData();
    }

    @Override
    public void onClick(View v) {
        // AtyBase sees every click first, before this switch handles the ids it knows.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.load_more_btn:
                onLoadMore();
                break;

            // Both buttons go through upload with a status code, so refuse differs from approve
            // only in the code it passes.
            case R.id.btn_upload:
                upload("1341");
                break;
            case R.id.btn_refuse:
                refuse("1344");
                break;
            case R.id.ck_select_all:
                selectAll();
                break;
        }
    }

    /**
     * @param isPass 1341为同意，1344为拒绝
     */
    private void upload(String isPass) {
        String comment = et_comment.getText().toString();
        // A comment is required only for the 1344 code; an approval may be sent with an empty
        // comment.
        if (TextUtils.isEmpty(comment) && isPass.equals("1344")) {
            ToastUtils.showToast(this, "请填写签核意见!");
        } else {
            // The selection is read from the row checkboxes as comma-joined row ids. If nothing is
            // checked, a toast is shown and no request is sent.
            String checkedId = formDetailListAdapter.getCheckedIds();
            if (TextUtils.isEmpty(checkedId)) {
                ToastUtils.showToast(this, "");
            } else {
                // SubmitTask reads these values by position: 0 batch id, 1 row id, 2 checked ids,
                // 3 status code, 4 comment.
                new SubmitTask().execute(batchId, rowId, checkedId, isPass, comment);
            }
        }
    }

    /**
     * 拒绝按钮
     *
     * @param isPass 1344为拒绝
     */
    private void refuse(String isPass) {
        upload(isPass);
    }

    //全选
    private void selectAll() {
        // The new state is written into the model objects first; refreshChecks then copies it onto
        // the checkboxes and rebuilds the rows.
        if (ck_select_all.isChecked()) {
            for (int j = 0; j < formSignTableValues.size(); j++) {
                formSignTableValues.get(j).setSelected(true);
            }
        } else {
            for (int j = 0; j < formSignTableValues.size(); j++) {
                formSignTableValues.get(j).setSelected(false);
            }
        }
        formDetailListAdapter.refreshChecks();
    }

    
    // The request runs in doInBackground off the UI thread, and onPostExecute returns to the UI
    // thread to update the views.
    protected class FormListTask extends AsyncTask<String, Void, FormSignListResult> {
        @Override
        protected FormSignListResult doInBackground(String... params) {
            return getResult(params);
        }

        @Override
        protected void onPostExecute(FormSignListResult result) {
            handElResult(result);
        }

        /**
         * Each value is encrypted and then URL-encoded, and the device identifier is added. The
         * argument order must match the placeholders in workflowGwsdUrl. pageNum is read at the
         * moment the background work runs.
         */
        protected FormSignListResult getResult(String... params) {
            String waitDetailUrl = String.format(
                    new ServiceUrls().workflowGwsdUrl,
                    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                    URLEncoder.encode(AppUtil.encrypt(formId)),
                    URLEncoder.encode(AppUtil.encrypt(batchId)),
                    URLEncoder.encode(AppUtil.encrypt(rowId)),
                    URLEncoder.encode(AppUtil.encrypt(keyId)),
                    URLEncoder.encode(AppUtil.encrypt(pageNum+"")),
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyFormDetailList.this)));
            // This is the ResultParser from the api package, not the utils ResultParser imported
            // at the top, and it parses the waiting-sign detail response.
            return new com.zentaria.iportal.pz.api.ResultParser().parseWaitSignDetail(waitDetailUrl);
        }

        protected void handElResult(FormSignListResult result) {
            super.onPostExecute(result);
            // The refresh spinner is hidden whatever the outcome.
            pb_refresh.setVisibility(View.GONE);
            if (result != null) {
                // Code "0" is a failure. During a load-more, the message goes on the button, the
                // page increase is undone (a failed request for page 3 puts pageNum back to 2) and
                // the footer button is shown again.
                if (result.getIsOk().equals("0")) {
                    if (flag.equals(ON_LOAD_MORE)) {
                        load_more_btn.setText(result.getMsg());
                        pageNum--;
                        showFooterView();
                    } else if (flag.equals(PULL_DOWN_REFRESH)) {
                        pageNum++;
                        ToastUtils.showToast(AtyFormDetailList.this,
                                result.getMsg());
                    } else {
                        tv_show_nomessage.setVisibility(View.VISIBLE);
                        tv_show_nomessage.setText(result.getMsg());
                        ly_show_data.setVisibility(View.GONE);
                    }
                } else if (result.getIsOk().equals("1")) {
                    tv_show_nomessage.setVisibility(View.GONE);
                    ly_show_data.setVisibility(View.VISIBLE);
                    initData(result);
                    if (flag.equals(ON_LOAD_MORE)) {
                        if (pageNum == totalPage) {
                            onLoadMoreFinish();
                        }
                    }
                } else if (result.getIsOk().equals("2")) {
                    if (flag.equals(ON_LOAD_MORE)) {
                        onLoadMoreFinish();
                    } else if (flag.equals(PULL_DOWN_REFRESH)) {
                        ToastUtils.showToast(AtyFormDetailList.this,
                                result.getMsg());
                    } else {
                        tv_show_nomessage.setVisibility(View.VISIBLE);
                        tv_show_nomessage.setText(result.getMsg());
                        ly_show_data.setVisibility(View.GONE);
                        finish();
                    }

                }
            } else {
                // A null result comes from a failed request or parse and is shown as the server
                // error text.
                tv_show_nomessage.setVisibility(View.VISIBLE);
                tv_show_nomessage.setText(getString(R.string.server_error));
                ly_show_data.setVisibility(View.GONE);
            }
            // The flag is reset after every outcome, so a later getData, such as the reload after
            // a submit, is handled as a plain load.
            flag = "";
        }
    }
    // Sends the approve or reject request. successMessage is set in submitForm on the background
    // thread and read in handleResult after the task completes.
    private class SubmitTask extends AsyncTask<String, Void, CommonResult> {
        String  successMessage="";
        @Override
        protected void onPostExecute(CommonResult result) {
            handleResult(result);
        }

        @Override
        protected CommonResult doInBackground(String... params) {
            return submitForm(params);
        }

        protected CommonResult submitForm(String... params) {
            if ( params[3].equals("1341")) {
            	//同意
            	successMessage = "";
            }else if ( params[3].equals("1344")) {
            	//拒绝
            	successMessage = "";
            }
            // There are fifteen arguments in the order workflowOfsUrl expects: user and form id,
            // the five positional params, an encrypted empty value, the encrypted device, app,
            // model and OS data, the password, and the plain string "Android", which is only
            // URL-encoded.
            String url = String.format(
                    new ServiceUrls().workflowOfsUrl,
                    URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
                    URLEncoder.encode(AppUtil.encrypt(formId)),
                    URLEncoder.encode(AppUtil.encrypt(params[0])),
                    URLEncoder.encode(AppUtil.encrypt(params[1])),
                    URLEncoder.encode(AppUtil.encrypt(params[2])),
                    URLEncoder.encode(AppUtil.encrypt(params[3])),
                    URLEncoder.encode(AppUtil.encrypt(params[4])),
                    URLEncoder.encode(AppUtil.encrypt("")),
                    URLEncoder.encode(AppUtil.getEncryptedImei(AtyFormDetailList.this)),
                    URLEncoder.encode(AppUtil.getEncryptedAppVersion(AtyFormDetailList.this)),
                    URLEncoder.encode(AppUtil.getEncryptedDeviceModel()),
                    URLEncoder.encode(AppUtil.getEncryptedOsVersion()),
                    URLEncoder.encode(AppUtil.getEncryptedEmpty(AtyFormDetailList.this)),
                    URLEncoder.encode(AppUtil.encrypt(pwd)), URLEncoder.encode("Android"));
            // The response is parsed as a common result under the OptFormSignResult element.
            return new ResultParser().getCommonResult(url, "OptFormSignResult");
        }

        protected void handleResult(CommonResult result) {
            super.onPostExecute(result);
            if (result != null) {
                if (result.getIsOk().equals("0")) {
                    ToastUtils.showToast(AtyFormDetailList.this, result.getMsg());
                } else if (result.getIsOk().equals("1")) {
                    ToastUtils.showToast(AtyFormDetailList.this, successMessage);
                    //提交成功后更新页面
                    getData();
                } else if (result.getIsOk().equals("2")) {
                    ToastUtils.showToast(AtyFormDetailList.this, result.getMsg());
                }
            } else {
                ToastUtils.showToast(AtyFormDetailList.this,
                        R.string.server_error);
            }
        }
    }

    // Builds each table row: a checkbox followed by one text cell per column, plus a nested detail
    // list that opens and closes. The checkbox for each position is kept in a map so that
    // selection can be read and set from outside getView.
    protected class FormDetailListAdapter extends BaseAdapter {

        List<FormSignTableValue> list;
        /**
         * Keyed by row position; the checkbox inflated most recently for a position replaces the
         * one stored before it.
         */
        private Map<Integer, CheckBox> checkBoxHashMap = new HashMap<Integer, CheckBox>();
        private LayoutInflater inflater;
        /**
         * Natural widths of the header cells, used as layout weights for the body cells below.
         */
        private List<Integer> columnWidths;
        /**
         * Count of data columns only; each row has column + 1 cells because of the leading
         * checkbox.
         */
        private int column;

        public FormDetailListAdapter(List<FormSignTableValue> list, int column,
                                     List<Integer> columnWidths) {
            this.list = list;
            this.column = column;
            this.columnWidths = columnWidths;
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View recycledView, ViewGroup parent) {
            // The recycled view is not reused, so every call inflates a new row and creates new
            // listeners.
            View convertView = inflater.inflate(R.layout.pz_ly_ver_hor, null);
            RelativeLayout rl_item = (RelativeLayout) convertView.findViewById(R.id.rl_item);
            LinearLayout ly_item = (LinearLayout) convertView.findViewById(R.id.ly_item);
            MyListView lv_detail_info = (MyListView) convertView.findViewById(R.id.lv_detail_info);
            List<Map<String, String>> mapList = list.get(position).getValues();

            // 逐条显示行内容
            for (int j = 0; j <= column; j++) {
                View v;
                if (j == 0) {
                    v = getLayoutInflater().inflate(R.layout.pz_check_box_one,
                            null);
                    CheckBox checkBox = (CheckBox) v
                            .findViewById(R.id.check_box_one);
                    // The checked state is set before the listener is attached, so filling the row
                    // does not fire CheckChangeListener.
                    checkBox.setChecked(list.get(position).isSelected());
                    checkBoxHashMap.put(position, checkBox);

                    checkBox.setOnCheckedChangeListener(new CheckChangeListener((list.get(position).getKeyId()), position));
                } else {
                    v = getLayoutInflater().inflate(R.layout.pz_text_view_one,
                            null);
                    // The header width is the weight, so spare row space is split in proportion to
                    // it. Header widths of 100 and 300 give the two cells their extra space in a
                    // 1:3 ratio.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, columnWidths
                            .get(j - 1));
                    v.setLayoutParams(layoutParams);
                    TextView textView = (TextView) v
                            .findViewById(R.id.text_view_one);
                    textView.setText(mapList.get(j - 1).get("Value"));
                    // The cell colour is optional and, when present, must be a string
                    // Color.parseColor accepts, such as #RRGGBB.
                    if (!TextUtils.isEmpty(mapList.get(j - 1).get("Color"))) {
                        textView.setTextColor(Color.parseColor(mapList.get(j - 1)
                                .get("Color")));
                    }
                }
                ly_item.addView(v);
            }

            // Tapping the row opens or closes its detail list through the model's show flag.
            rl_item.setOnClickListener(new ExpandToggleListener(
                    lv_detail_info, position));

            if (!TextUtils.isEmpty(list.get(position).getBgColor())) {
                rl_item.setBackgroundColor(Color.parseColor(list.get(position)
                        .getBgColor()));
            }
            // Visibility comes from the model's show flag, so an expanded row stays expanded when
            // notifyDataSetChanged redraws it.
            if (list.get(position).isShow()) {
                lv_detail_info.setVisibility(View.VISIBLE);
            } else {
                lv_detail_info.setVisibility(View.GONE);
            }

            List<KeyValue> formDetailInfos = list.get(position)
                    .getFormDetailInfos();
            DetailInfoAdapter kvAdapter = new DetailInfoAdapter(formDetailInfos);
            lv_detail_info.setAdapter(kvAdapter);

            return convertView;
        }

        /**
         * Goes through the stored checkboxes with a running index, setting each one from the list
         * entry at that index. notifyDataSetChanged then rebuilds every row from the model's
         * selected flags.
         */
        private void refreshChecks() {
            int index = 0;
            for (CheckBox checkBox : checkBoxHashMap.values()) {
                checkBox.setChecked(list.get(index)
                        .isSelected());
                index++;
            }
            notifyDataSetChanged();
        }

        /**
         * Reads the checkbox state, not the model. It joins the row ids of the checked rows with
         * commas and drops the trailing comma, so rows with ids 11 and 13 give "11,13". When
         * nothing is checked it returns "".
         */
        public String getCheckedIds() {
            StringBuffer sb = new StringBuffer();
            for (int j = 0; j < list.size(); j++) {
                if (checkBoxHashMap.get(j).isChecked()) {
                    sb.append(list.get(j).getRowId() + ",");
                }
            }
            return (!TextUtils.isEmpty(sb)) ? sb.substring(0, sb.length() - 1)
                    .toString() : "";
        }

        /**
         * Flips the row's show flag and its detail visibility; notifyDataSetChanged then redraws
         * rows from the updated flag.
         */
        private class ExpandToggleListener implements View.OnClickListener {
            MyListView lv_detail_info;
            int p;

            public ExpandToggleListener(MyListView lv_detail_info, int p) {
                this.lv_detail_info = lv_detail_info;
                this.p = p;
            }

            @Override
            public void onClick(View v) {
                if (list.get(p).isShow()) {
                    list.get(p).setShow(false);
                    lv_detail_info.setVisibility(View.GONE);
                    notifyDataSetChanged();
                } else {
                    lv_detail_info.setVisibility(View.VISIBLE);
                    list.get(p).setShow(true);
                    notifyDataSetChanged();
                }
            }
        }

        /**
         * Keeps the select-all box in step with the individual row checkboxes.
         */
        private class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {

            int checkedIndex = -1;
            int checkedFlag = -1;

            String itemId;
            int p;

            public CheckChangeListener(String orderCode, int p) {
                this.itemId = orderCode;
                this.p = p;
            }

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                // By the time this listener runs, the changed checkbox already holds its new
                // state. The scan sets selectFlag to 1 as soon as it finds any unchecked box in
                // the map.
                int selectFlag = 0;

                for (CheckBox checkBox : checkBoxHashMap.values()) {
                    if (checkBox.isChecked() == false) {
                        selectFlag = 1;
                        break;
                    }
                }
                // Records the row's new selection in the model, so rebuilt rows and selectAll
                // agree with what the user ticked.
                list.get(p).setSelected(isChecked);

                if (selectFlag == 0) {
                    // setChecked does not trigger the select-all box's click listener, so
                    // selectAll does not run again from here.
                    ck_select_all.setChecked(true);
                } else {
                    ck_select_all.setChecked(false);
                }
            }
        }

        /**
         * Shows a row's key/value details, one title and value per line, and reuses recycled views
         * through a ViewHolder.
         */
        protected class DetailInfoAdapter extends BaseAdapter {

            List<KeyValue> list;
            LayoutInflater inflater;

            public DetailInfoAdapter(List<KeyValue> list) {
                this.list = list;
                inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            }

            @Override
            public int getCount() {
                return list.size();
            }

            @Override
            public Object getItem(int position) {
                return list.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder = null;
                TextView key = null;
                TextView value = null;
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.pz_item_two_tv_horizontal,
                            null);
                    key = (TextView) convertView
                            .findViewById(R.id.tv_name);
                    value = (TextView) convertView.findViewById(R.id.tv_content);
                    holder = new ViewHolder(key, value);
                    convertView.setTag(holder);
                } else {
                    // A recycled view already carries its holder, so the two text views are taken
                    // from the tag instead of being looked up again.
                    holder = (ViewHolder) convertView.getTag();
                    key = holder.nameView;
                    value = holder.contentView;
                }
                key.setText(list.get(position).getTitle());
                value.setText(list.get(position).getValue());
                // Gravity is set on every bind because the value view may be a reused one.
                value.setGravity(Gravity.LEFT);
                return convertView;
            }

            /**
             * Holds the two text views found when a row view is first inflated, so later binds
             * skip findViewById.
             */
            class ViewHolder {

                TextView nameView = null;
                TextView contentView = null;

                ViewHolder(TextView key, TextView value) {
                    this.nameView = key;
                    this.contentView = value;
                }
            }

        }
    }
}
