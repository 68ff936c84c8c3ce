/*
 * Runs an online training exam screen: it downloads a question paper for the library id passed in
 * the intent, shows one question at a time with its options, keeps the chosen option ids on each
 * topic, and posts them to the server on submit. LoadQuestionTask fetches the paper on a
 * background thread. On success it stores the paper in questionInfo, starts the per-second Handler
 * countdown and draws the first question. Everything after that reads and changes that shared
 * questionInfo: AnswerAdapter and its click listener write selections into the topic objects, and
 * the submit click joins those answers and runs SubmitExamTask. Both tasks run a ten-minute
 * CountDownTimer that ends them if the server has not answered.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.MicroClassOption;
import com.zentaria.iportal.microclass.bean.MicroClassTest;
import com.zentaria.iportal.microclass.bean.MicroClassTopicInfo;
import com.zentaria.iportal.microclass.bean.TestResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ConfirmCancelDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.WatermarkView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 在线培训考试
 * */
public class AtyTestOnLineForTraining extends AtyBase {
    /**
     * Question library id from the LIB_ID intent extra; it is a parameter of both the load URL and
     * the submit URL.
     */
    private String LIB_ID;
    private Button btn_back, btn_prev_question, btn_next_question;
    private TextView tv_test_online_question, count_time;
    private ProgressBar refresh_test_online_progressbar;
    private ListView lv_question;
    private LinearLayout ll_testpaper_submit, ll_exam_online_stage, ll_exam_online, ll_now_vs_ttl;
    private Context context;
    private TextView question_now_num, question_total_num, tv_on_info;
    private WatermarkView watermarkView1, watermarkView2;// 选择题，判断题，多选题的水印
    /**
     * Set only when the load result has status "1"; initAnswerView, the adapter and the submit
     * click all read it, so they rely on a successful load having happened first.
     */
    public MicroClassTest questionInfo;
    /**
     * pageNumNow is the 1-based number of the question on screen, so the topic index is pageNumNow
     * - 1. pageNumTotal is parsed from the paper's remark field, and resLen holds the time limit
     * in minutes.
     */
    private int pageNumNow = 1; private int pageNumTotal = 0; private int resLen = 0;
    private ExamCountDownTimer connectTimeEnd = null; private String url2 = null;
    /**
     * answerSumit is rebuilt on each submit click and read later by the confirm callback; account
     * is the system user id, which is encrypted into the submit URL.
     */
    boolean ii = true;private String answerSumit = ""; private String account = "";
    private ProgressDialog progressDialog;// 耗时弹窗
    UrlConfig UrlUtil = new UrlConfig();
    private SubmitExamTask examTask;
    /**
     * Schedule id from the SCH_ID extra, passed as the last parameter of the submit URL.
     */
    private String schId;
    String is_necceary;
    String test_type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_edu_prac_test);
        // Registering with App lets finishAllActivities close this screen when a logout dialog is
        // confirmed.
        context = this;app = App.getInstance();app.addActivity(this);
        // Views must be bound before initData, because the load task's callbacks change the
        // progress bar and the info text.
        initView();
        initData();
    }

    private void initView() {
        tv_test_online_question = (TextView) findViewById(R.id.tv_test_online_question);
        count_time = (TextView) findViewById(R.id.count_time);
        btn_back = (Button) findViewById(R.id.btn_back);
        btn_prev_question = (Button) findViewById(R.id.btn_prev_question);
        btn_next_question = (Button) findViewById(R.id.btn_next_question);
        ll_testpaper_submit = (LinearLayout) findViewById(R.id.ll_testpaper_submit);
        refresh_test_online_progressbar = (ProgressBar) findViewById(R.id.refresh_test_online_progressbar);
        ll_exam_online_stage = (LinearLayout) findViewById(R.id.ll_exam_online_stage);
        lv_question = (ListView) findViewById(R.id.lv_question);
        question_now_num = (TextView) findViewById(R.id.question_now_num);
        question_total_num = (TextView) findViewById(R.id.question_total_num);
        ll_exam_online = (LinearLayout) findViewById(R.id.ll_exam_online);
        ll_now_vs_ttl = (LinearLayout) findViewById(R.id.ll_now_vs_ttl);
        tv_on_info = (TextView) findViewById(R.id.tv_no_info);
        watermarkView1 = (WatermarkView) findViewById(R.id.water_mark_view1);
        watermarkView2 = (WatermarkView) findViewById(R.id.water_mark_view2);
        // Both watermark views show the user id followed directly by the user name, with no
        // separator.
        watermarkView1.setContent(App.getInstance().getUserId() + App.getInstance().getUserName());
        watermarkView2.setContent(App.getInstance().getUserId() + App.getInstance().getUserName());
        // The activity is the listener for all four controls, and onClick dispatches on the view
        // id.
        ll_testpaper_submit.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_prev_question.setOnClickListener(this);
        btn_next_question.setOnClickListener(this);
    }

    /**
     * Reads the intent extras, then starts the paper download if a network is available; otherwise
     * it only hides the spinner and shows the network error dialog, with no retry.
     */
    private void initData() {
        LIB_ID = getIntent().getStringExtra("LIB_ID");
        schId = getIntent().getStringExtra("SCH_ID");
        account = getSysUserID();
        try {
            if (getNetworkstate()) {
                // The user id is encoded with ParamEncoder and URL-encoded, the IMEI is encrypted
                // and URL-encoded, and the library id goes in as it is, in the order
                // trainingTestPaperUrl's format specifiers expect.
                String url = String.format(UrlUtil.trainingTestPaperUrl, URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
                        URLEncoder.encode(AppUtil.getEncryptedImei(this)), LIB_ID);
                new LoadQuestionTask().execute(url);
            } else {
                refresh_test_online_progressbar.setVisibility(View.GONE);
                new NetworkErrorDialog(this).show();
            }
        } catch (Exception e) {
            // Any exception thrown while building the URL is only printed, so the spinner stays
            // visible and no task starts.
            e.printStackTrace();
        }
    }

    /**
     * Draws question pageNumNow: the counter texts, the subject text and a new option list. It
     * then hides the placeholder layout and shows the question layouts.
     */
    private void initAnswerView() {
        question_now_num.setText("第" + String.valueOf(pageNumNow) + "题");
        question_total_num.setText(String.valueOf("共" + pageNumTotal + "题"));
        tv_test_online_question.setText(questionInfo.getTopics().get(pageNumNow - 1).getSubject_desc());
        // A new adapter for each question binds the option rows and their click listeners to topic
        // pageNumNow - 1.
        AnswerAdapter answerAdapter = new AnswerAdapter(context, pageNumNow - 1);
        lv_question.setAdapter(answerAdapter);
        ll_exam_online.setVisibility(View.GONE);
        ll_now_vs_ttl.setVisibility(View.VISIBLE);
        ll_testpaper_submit.setVisibility(View.VISIBLE);
        tv_test_online_question.setVisibility(View.VISIBLE);
        ll_exam_online_stage.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                this.onBackPressed();
                break;
            case R.id.btn_next_question:
                // Navigation is kept within 1..pageNumTotal; at either end only a toast is shown
                // and the page does not change.
                if (pageNumNow < pageNumTotal) {
                    pageNumNow++;
                    initAnswerView();
                } else {
                    ToastUtils.showToast(this, "已经是最后一题了");
                }
                break;
            case R.id.btn_prev_question:
                if (pageNumNow > 1) {
                    pageNumNow--;
                    initAnswerView();
                } else {
                    ToastUtils.showToast(this, "已经是第一题了");
                }
                break;
            case R.id.ll_testpaper_submit:
                // Cleared first so that a second submit click does not append to the answers
                // joined on the previous click.
                answerSumit = "";
                int sizeNum = 0;
                List<MicroClassTopicInfo> infos = questionInfo.getTopics();
                // A topic with a non-null, non-empty answer list has its toString text appended. A
                // topic with an empty list counts as unanswered. A topic with a null list is
                // neither appended nor counted. Example: three topics with answers [A], [] and
                // null give one appended entry and sizeNum 1.
                for (int i = 0; i < infos.size(); i++) {
                    if (infos.get(i).getAnswer() != null) {
                        if (infos.get(i).getAnswer().size() != 0) {
                            answerSumit += infos.get(i).toString();
                        } else {
                            sizeNum++;
                        }
                    }
                }
                if (answerSumit.length() > 0) {
                    // Drops the last character of the joined text when there is any; an empty
                    // string is sent as it is.
                    answerSumit = answerSumit.substring(0, answerSumit.length() - 1);
                }
                String msgText = "";
                if (sizeNum == 0) {
                    msgText = "您确定要交卷吗?";
                } else {
                    msgText = sizeNum + "道题未做答，您确定要交卷吗?";
                }
                // The dialog text names the number of unanswered questions only when sizeNum is
                // above zero.
                final ConfirmCancelDialog dialog = new ConfirmCancelDialog(this, "提交答案", msgText);
                dialog.setListener(new ConfirmCancelDialog.ConfirmCancelListener() {
                    @Override
                    public void onConfirm() {
                        // The network is checked again at confirm time, since it may have changed
                        // while the dialog was open.
                        if (getNetworkstate()) {
                            String url = String.format(UrlUtil.submitTrainingExamUrl, URLEncoder.encode(AppUtil.encrypt(account)),
                                    URLEncoder.encode(AppUtil.getEncryptedImei(context)), LIB_ID,
                                    URLEncoder.encode(AppUtil.encrypt(answerSumit)), schId);
                            examTask = new SubmitExamTask();
                            examTask.execute(url);
                        } else {
                            new NetworkErrorDialog(context).show();
                        }
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                dialog.show();
                break;
        }
    }

    @Override
    protected void onStop() {
        // Cancels the exam timer when the screen is no longer visible; the Handler countdown is
        // not touched here.
        super.onStop();
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity first, then stops both countdowns and unregisters from App.
        // Removing the runnable keeps the one-second updates from running after the screen is
        // gone.
        super.onBackPressed();
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
        }
        handler.removeCallbacks(runnable);
        app.removeActivity(this);
    }

    // 题目选项列表适配器
    class AnswerAdapter extends BaseAdapter {
        /**
         * Inflater, option list and topic index are fixed at construction; a new adapter is made
         * for each question.
         */
        private LayoutInflater mInflater;
        private List<MicroClassOption> itemList;
        private int index;

        /**
         * i is the 0-based topic index. The list returned by getOptions is kept, so selection
         * flags changed by the listener show up in this adapter's rows.
         */
        public AnswerAdapter(Context context, int i) {
            index = i;
            itemList = questionInfo.getTopics().get(i).getOptions();
            mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return itemList.size();
        }

        @Override
        public Object getItem(int position) {
            return itemList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            OptionViewHolder vh = null;
            // Recycles rows through a view holder kept in the row's tag, so findViewById runs only
            // when a row is first inflated.
            if (convertView == null) {
                vh = new OptionViewHolder();
                convertView = mInflater.inflate(R.layout.aty_microclass_answer_item, null);
                vh.answerText = (TextView) convertView.findViewById(R.id.choice_item_answer);
                vh.checkIcon = (ImageView) convertView.findViewById(R.id.iv_choice_item_answer);
                vh.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_choice_item_answer);
                convertView.setTag(vh);
            } else {
                vh = (OptionViewHolder) convertView.getTag();
            }
            // The listener is set again on every bind because a recycled row can now show a
            // different option position.
            vh.itemLayout.setOnClickListener(new OptionClickListener(index, position));
            MicroClassOption item = itemList.get(position);
            if (item.getOptionName() != null) {
                vh.answerText.setText(item.getOptionName());
            }
            // Selected options get one drawable and the rest get the other, so
            // notifyDataSetChanged redraws the icons after each click.
            if (item.isSelected()) {
                vh.checkIcon.setBackgroundResource(R.drawable.a00003);
            } else {
                vh.checkIcon.setBackgroundResource(R.drawable.a00002);
            }
            return convertView;
        }

        class OptionViewHolder {
            TextView answerText;
            ImageView checkIcon;
            RelativeLayout itemLayout;

            OptionViewHolder() {
                answerText = null;
                checkIcon = null;
                itemLayout = null;
            }
        }

        class OptionClickListener implements View.OnClickListener {
            private MicroClassOption option;
            MicroClassTopicInfo question;
            private int questionIndex;
            private int optionIndex;

            /**
             * Looks up the option and its topic once, at bind time, from questionInfo using the
             * two indexes.
             */
            public OptionClickListener(int questionPosition, int optionPosition) {
                questionIndex = questionPosition;
                optionIndex = optionPosition;
                option = questionInfo.getTopics().get(questionPosition).getOptions().get(optionPosition);
                question = questionInfo.getTopics().get(questionPosition);
            }

            @Override
            public void onClick(View v) {
                // test_type：1单选；2多选；3不处理
                if (question.getTest_type().equals("1")) {
                    // Single choice: clicking the option that is already selected does nothing.
                    // Otherwise every flag on the topic is cleared, only this option is flagged,
                    // and the answer list is reduced to this option's id.
                    if (!option.isSelected()) {
                        int count = question.getOptions().size();
                        ArrayList<String> answer = question.getAnswer();
                        for (int i = 0; i < count; i++) {
                            question.getOptions().get(i).setSelected(false);
                        }
                        option.setSelected(true);// 仅第一次点击的编号的小圆圈被设为true
                        // The answer list is changed in place and then set back on the topic; it
                        // must already be non-null, or clear() throws.
                        answer.clear();
                        answer.add(option.getOptionId());// 将被点击选项的编号记录
                        question.setAnswer(answer);
                        notifyDataSetChanged();
                    }
                } else if (question.getTest_type().equals("2")) {
                    // Multiple choice: each click toggles the option. Its id is removed from the
                    // answer list if it was selected and added if it was not.
                    ArrayList<String> answer = question.getAnswer();// 该题的答案集合
                    boolean wasSelected = option.isSelected();
                    if (option.isSelected()) {
                        int count = answer.size();
                        for (int i = 0; i < count; i++) {
                            if (option.getOptionId().equals(answer.get(i))) {
                                // Removes by position and stops at the first matching id, so a
                                // duplicate id later in the list would stay.
                                answer.remove(i);
                                option.setSelected(false);// 仅第一次点击的编号的小圆圈被消除设为false
                                break;
                            }
                        }
                    } else {
                        answer.add(option.getOptionId());// 将被点击选项的编号记录
                    }
                    // Sets the flag to the opposite of its state before the click. This also turns
                    // off a selected option whose id was not found in the answer list.
                    question.getOptions().get(optionIndex).setSelected(wasSelected ? false : true);// 将被点击的编号选中否
                    notifyDataSetChanged();
                } else if (questionInfo.getTopics().get(questionIndex).getTest_type().equals("3")) {
                    ///DO Nothing.
                }
            }
        }
    }

    // 提交试题答案
    class SubmitExamTask extends AsyncTask<String, String, TestResult> {
        SubmitTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 10 * 60 * 1000 = 600,000 ms, which is a ten-minute limit with a one-second tick; the
            // dialog is shown at the same time and is dismissed by either the result handler or
            // the timer.
            timer = new SubmitTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
            progressDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            progressDialog.setMessage("正在为您提交，请稍候……");
            progressDialog.show();
        }

        @Override
        protected TestResult doInBackground(String... params) {
            return submitAnswers(params);
        }

        protected TestResult submitAnswers(String... params) {
            TestResult result = new TestResult();
            ResultParser parser = new ResultParser();
            // A null response becomes a null result, which the handler reports as a server error.
            String ret = parser.requestServer(params[0]);
            if (ret != null) {
                try {
                    JSONObject json = new JSONObject(ret);
                    // The reply is expected to be an object holding AddExamResultResult with IsOK
                    // and Msg. EMP_NO, EXAMRESULT and SCHEDULE_ID are read only when IsOK is "1".
                    JSONObject obj = json.getJSONObject("AddExamResultResult");
                    result.setIsOk(obj.getString("IsOK"));
                    result.setMsg(obj.getString("Msg"));
                    if ("1".equals(result.getIsOk())) {
                        result.setEmpNo(obj.getString("EMP_NO"));
                        result.setExamResult(obj.getString("EXAMRESULT"));
                        result.setSchId(obj.getString("SCHEDULE_ID"));
                    }
                } catch (JSONException e) {
                    // A JSONException is only logged, so the handler still gets the TestResult
                    // filled as far as parsing reached.
                    e.printStackTrace();
                }
            } else {
                result = null;
            }
            return result;
        }

        @Override
        protected void onPostExecute(TestResult result) {
            handleSubmitResult(result);
        }

        /**
         * Called on the UI thread from onPostExecute or after a cancel. It stops the timer,
         * dismisses the dialog, then acts on the status string.
         */
        protected void handleSubmitResult(TestResult result) {
            super.onPostExecute(result);
            timer.cancel();
            progressDialog.dismiss();
            if (result != null) {
                // Status "0" and "2" show the server message. "1" opens the result screen. "5"
                // offers a logout that closes all registered activities. Any other status shows
                // nothing.
                if ("0".equals(result.getIsOk())) {
                    ToastUtils.showToast(context, result.getMsg());
                } else if ("1".equals(result.getIsOk())) {
                    Intent i = new Intent(context, AtyTestResult.class);
                    i.putExtra("test_result", result);
                    startActivity(i);
                    // Leaves the exam screen after starting the result screen, which also stops
                    // both countdowns.
                    onBackPressed();
                } else if ("2".equals(result.getIsOk())) {
                    ToastUtils.showToast(context, result.getMsg());
                } else if ("5".equals(result.getIsOk())) {
                    LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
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
                }
            } else {
                // A null result means requestServer returned null, or the task was cancelled
                // before a result existed.
                ToastUtils.showToast(context, getResources().getString(R.string.server_error));
            }
        }

        @SuppressLint("NewApi")
        @Override
        protected void onCancelled(TestResult result) {
            handleSubmitCancelled(result);
        }

        @SuppressLint("NewApi")
        protected void handleSubmitCancelled(TestResult result) {
            super.onCancelled(result);
            timer.cancel();
            handleSubmitResult(result);
        }

        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Logs the whole seconds left; for example 599,500 ms logs 599.
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();
                // cancel(false) does not interrupt the request, but once doInBackground returns,
                // AsyncTask delivers onCancelled instead of onPostExecute.
                SubmitExamTask.this.cancel(false);
            }
        }
    }

    // 加载试题
    class LoadQuestionTask extends AsyncTask<String, String, MicroClassTest> {
        /**
         * Ten-minute timeout for the paper download, started in onPreExecute.
         */
        LoadTimeoutTimer timer;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            refresh_test_online_progressbar.setVisibility(View.VISIBLE);
            timer = new LoadTimeoutTimer(10 * 60 * 1000, 1000);
            timer.start();
        }

        @Override
        protected MicroClassTest doInBackground(String... params) {
            return fetchQuestions(params);
        }

        protected MicroClassTest fetchQuestions(String... params) {
            // An empty URL returns null without any request, which leads to the server error
            // message.
            if (TextUtils.isEmpty(params[0])) {
                return null;
            }
            ResultParser parser = new ResultParser();
            MicroClassTest testQuestions = parser.parseSourceDetail(params[0]);
            return testQuestions;
        }

        @Override
        protected void onPostExecute(MicroClassTest questionInfo) {
            handleQuestions(questionInfo);
        }

        /**
         * The paper object also carries the status: the status is in getTestName and the message
         * text is in getStartTime, except on success.
         */
        protected void handleQuestions(MicroClassTest questionInfo) {
            super.onPostExecute(questionInfo);
            refresh_test_online_progressbar.setVisibility(View.GONE);
            timer.cancel();
            if (questionInfo != null) {
                // "0" and "2" show the message text in the info view. "1" starts the exam. "5"
                // shows the logout dialog. Any other value leaves the screen with the spinner
                // hidden and nothing shown.
                if ("0".equals(questionInfo.getTestName())) {
                    tv_on_info.setText(questionInfo.getStartTime());
                    tv_on_info.setVisibility(View.VISIBLE);
                } else if ("1".equals(questionInfo.getTestName())) {
                    AtyTestOnLineForTraining.this.questionInfo = questionInfo;
                    // getEndTime must be a whole number of minutes, or parseInt throws on the UI
                    // thread. For example "30" gives resLen 30 and recLen 1800 seconds.
                    resLen = Integer.parseInt(questionInfo.getEndTime());
                    recLen = resLen * 60;
                    // The first countdown tick runs one second later; the runnable then schedules
                    // itself again.
                    handler.postDelayed(runnable, 1000);
                    // The question count comes from the remark field, not from the size of the
                    // topic list, and is also parsed as a number.
                    pageNumTotal = Integer.valueOf(questionInfo.getRemark());
                    initAnswerView();// 开始答题界面
                } else if ("2".equals(questionInfo.getTestName())) {
                    tv_on_info.setText(questionInfo.getStartTime());
                    tv_on_info.setVisibility(View.VISIBLE);
                } else if ("5".equals(questionInfo.getTestName())) {
                    LogoutDialog dialog = new LogoutDialog(context, questionInfo.getStartTime());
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
                }
            } else {
                tv_on_info.setText(getResources().getString(R.string.server_error));
                tv_on_info.setVisibility(View.VISIBLE);
            }
        }

        class LoadTimeoutTimer extends CountDownTimer {

            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                tv_on_info.setText(getResources().getString(R.string.server_error));
                tv_on_info.setVisibility(View.VISIBLE);
                refresh_test_online_progressbar.setVisibility(View.GONE);
                // cancel(true) interrupts the background thread, and onPostExecute will not run
                // for this task afterwards.
                LoadQuestionTask.this.cancel(true);
            }
        }
    }

    // 考试倒计时
    class ExamCountDownTimer extends CountDownTimer {

        public ExamCountDownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into h:m:s. For example, 3,725,000 ms is 3725 s, giving
            // hour 1, minute 2, second 5 and the text "01:02:05".
            int hour = (int) (millisUntilFinished / 1000 / 60 / 60);
            int minute = (int) ((millisUntilFinished / 1000 / 60) % 60);
            int second = (int) ((millisUntilFinished / 1000) - hour * 60 * 60 - minute * 60);
            String hourS = "00", minuteS = "00", secondS = "00";
            String time = "00:00:00";
            if (hour > 0 && hour < 10) {
                hourS = "0" + Integer.toString(hour);
            } else {
                hourS = Integer.toString(hour);
            }
            if (minute < 10 && minute > 0) {
                minuteS = "0" + Integer.toString(minute);
            } else if (minute == 0) {
                minuteS = "00";
            } else if (minute >= 10) {
                minuteS = Integer.toString(minute);
            }
            if (second == 0) {
                secondS = "00";
            } else if (second > 0 && second < 10) {
                secondS = "0" + Integer.toString(second);
            } else if (second >= 10) {
                secondS = Integer.toString(second);
            }
            time = hourS + ":" + minuteS + ":" + secondS;
            count_time.setText("倒计时" + time);
        }

        @Override
        public void onFinish() {
            // When the limit runs out, a submit task is run and the screen is closed if a network
            // is available; otherwise only the network error dialog is shown and the screen stays.
            examTask = new SubmitExamTask();
            if (getNetworkstate()) {
                ToastUtils.showLongToast(AtyTestOnLineForTraining.this, "时间到,系统自动交卷");
                examTask.execute(url2);
                onBackPressed();
            } else {
                new NetworkErrorDialog(AtyTestOnLineForTraining.this).show();
            }
        }
    }

    // 每秒刷新一次的倒计时
    private int recLen = 0;
    /**
     * The Handler is created on the main thread, so the runnable updates count_time on the UI
     * thread.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // Runs once a second. For example, recLen 1800 becomes 1799, which gives 0 h, 29 min,
            // 59 s and the text "00:29:59".
            recLen--;
            if (recLen < 1) {
                // When the count reaches zero the runnable stops rescheduling itself, and the last
                // text shown stays on screen.
                handler.removeCallbacks(runnable);
            } else {
                int hour = recLen / 60 / 60;
                int minute = recLen / 60 % 60;
                int second = recLen - hour * 60 * 60 - minute * 60;
                String hourS = "00", minuteS = "00", secondS = "00";
                String time = "00:00:00";
                // Hours from 0 to 9 are padded to two digits. Minutes and seconds get "00" when
                // zero, a leading zero from 1 to 9, and no padding from 10 up.
                if (hour >= 0 && hour < 10) {
                    hourS = "0" + Integer.toString(hour);
                } else {
                    hourS = Integer.toString(hour);
                }
                if (minute < 10 && minute > 0) {
                    minuteS = "0" + Integer.toString(minute);
                } else if (minute == 0) {
                    minuteS = "00";
                } else if (minute >= 10) {
                    minuteS = Integer.toString(minute);
                }
                if (second == 0) {
                    secondS = "00";
                } else if (second > 0 && second < 10) {
                    secondS = "0" + Integer.toString(second);
                } else if (second >= 10) {
                    secondS = Integer.toString(second);
                }
                time = hourS + ":" + minuteS + ":" + secondS;
                count_time.setText("倒计时" + time);
                // Schedules the next tick; onBackPressed removes this runnable so the chain ends
                // when the screen closes.
                handler.postDelayed(this, 1000);
            }
        }
    };
}
