/*
 * Shows the outcome of a test whose total score and topic id arrive as extras on the launching
 * Intent. onCreate binds the views and reads the extras, then initData builds a result URL from
 * the encoded user id and those extras. It hands the URL to a LoadResultTask only when the network
 * check passes. The task builds its result off the main thread and fills the list and text views
 * in onPostExecute. The buttons either close the screen or restart the test.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.adapter.HappyTimeStandardAdapter;
import com.zentaria.iportal.bean.HappyTimeTestGetResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;

public class AtyHappyTimeEQTestResult extends AtyBase implements View.OnClickListener {
    private Button btn_back;
    private Button bt_eq_test_again;
    private Button bt_eq_test_back;
    private TextView title;
    private ListView result_list_view; // 结果表

    private TextView tv_eq_test_question_result; // 答题结果
    private TextView tv_eq_test_question_fraction;
    private TextView tv_eq_test_question_result_info; // 答题成绩评语
    private TextView tv_eq_test_result; // 答题结果

    private String topicId;
    /**
     * Kept as the raw extra string: it is both sent to the server inside the URL and shown
     * unchanged in the score view.
     */
    private String allScore;

    private ResultParser jsonAccount;
    private HappyTimeTestGetResult happyTimeTestGetResult;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_happy_time_eq_test_result);

        // initView must run first, because initData reads topicId and allScore, which are only set
        // at the end of initView.
        initView();
        initData();
    }

    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_back.setOnClickListener(this);
        bt_eq_test_again = (Button) findViewById(R.id.bt_eq_test_again);
        bt_eq_test_again.setOnClickListener(this);
        bt_eq_test_back = (Button) findViewById(R.id.bt_eq_test_back);
        bt_eq_test_back.setOnClickListener(this);

        title = (TextView) findViewById(skin.support.R.id.title);
        result_list_view = (ListView) findViewById(R.id.result_list_view);

        title.setText("EQ测试");
        tv_eq_test_question_result = (TextView) findViewById(R.id.tv_eq_test_question_result);
        tv_eq_test_question_fraction = (TextView) findViewById(R.id.tv_eq_test_question_fraction);
        tv_eq_test_question_result_info = (TextView) findViewById(R.id.tv_eq_test_question_result_info);
        tv_eq_test_result = (TextView) findViewById(R.id.tv_eq_test_result);

        allScore = getIntent().getStringExtra("TOTALSCROE"); // 获得分数
        topicId = getIntent().getStringExtra("TOPICID"); // 获得分类

    }

    // EQ测试结果返回接口

    private void initData() {

        // A new task is made on each call, since an AsyncTask instance can be executed only once.
        LoadResultTask loadResultTask = new LoadResultTask();
        String userNo = "";
        try {
            userNo = ParamEncoder.encode(getSysUserID());

            // String.format fills the URL's placeholders in order: the encoded user id, "1",
            // topicId, allScore, "0". The user id is first passed through ParamEncoder and then
            // URL-encoded.
            url = String.format(new UrlConfig().eqTestResultUrl, URLEncoder.encode(userNo),
                        "1", topicId, allScore, "0");
        } catch (Exception e) {
            e.printStackTrace();
            // If building the URL throws, the method returns without a request or an error dialog,
            // so the views stay empty.
            return;
        }

        // With no network, a NetworkErrorDialog is shown and the task never starts.
        if (getNetworkstate()) {
            loadResultTask.execute(url);
        } else {
            NetworkErrorDialog dialog = new NetworkErrorDialog(this);
            dialog.show();
        }
    }

    private class LoadResultTask extends AsyncTask<String, Integer, HappyTimeTestGetResult> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected HappyTimeTestGetResult doInBackground(String... params) {
            // Runs on the worker thread. The parser is handed the URL, and its result is stored in
            // the activity fields as well as returned to onPostExecute.
            jsonAccount = new ResultParser();
            happyTimeTestGetResult = jsonAccount
                    .parseHappyTimeTestResult(params[0]);
            return happyTimeTestGetResult;
        }

        @Override
        protected void onProgressUpdate(Integer... params) {
            super.onProgressUpdate(params);
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        /**
         * Left empty, so a task cancelled after finishing its work changes nothing on screen.
         */
        @Override
        protected void onCancelled(HappyTimeTestGetResult result) {

        }

        @Override
        protected void onPostExecute(HappyTimeTestGetResult result) {
            if (result != null) { // 只有当返回结果字段不为空的时候才进行数据加载
                super.onPostExecute(result);
                // Only the exact string "1" in the isOk field counts as success; any other value
                // shows the server's message instead.
                if (result.getIsOk().equals("1")) {// 当获取数据成功的时候
                    result_list_view.setAdapter(new HappyTimeStandardAdapter(getApplicationContext(),
                            result.getHappyTiemStandardList(),
                            R.layout.aty_happy_time_psychology_test_result_item,
                            result.getResReport()));
                    // The same report text fills both this view and tv_eq_test_result; the score
                    // view shows the allScore extra rather than a value from the response.
                    tv_eq_test_question_result.setText(result.getResReport());
                    tv_eq_test_question_fraction.setText(allScore);
                    tv_eq_test_question_result_info.setText(result.getResDetail());
                    tv_eq_test_result.setText(result.getResReport());
                } else { // 当获取数据失败的时候
                    AppUtil.showToast(AtyHappyTimeEQTestResult.this, result.getMsg());
                               }
            } else { // 服务端异常
                // A null result is treated as a server failure and shown as the generic
                // server_error string.
                AppUtil.showToast(AtyHappyTimeEQTestResult.this,
                        getResources().getString(R.string.server_error));
               }
        }

    }

    @Override
    public void onmygc() {
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
        case R.id.btn_back:
            finish();
            break;
        case R.id.bt_eq_test_again: // 重作一次
            Intent intent = new Intent(AtyHappyTimeEQTestResult.this,
                    AtyHappyTimeEQTest.class);
            startActivity(intent);
            // Finishing here means that pressing back from the new test does not return to this
            // stale result.
            finish();
            break;
        case R.id.bt_eq_test_back:
            finish();
        default:
            break;
        }
    }

}
