/*
 * Runs one timed survey. It requests the survey's questions with an encrypted request and shows
 * one question at a time as a list of tappable options. It posts the chosen option ids back when
 * the user finishes or the countdown runs out. LoadTask fills listAnswer and sets answerOk, which
 * gates both startQuestion and submitQuestion, and then starts AnswerCountdownTimer. The current
 * index flag is shared by the Prev/Next buttons and the option click listener. Selections are
 * stored as "1"/"0" flags on the option objects themselves, so moving between questions keeps
 * earlier answers until SubmitTask sends them.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyResearch;
import com.zentaria.iportal.bean.AtyResearchAnswer;
import com.zentaria.iportal.bean.AtyResearchAnswerList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AtyInductionResearchAnswer extends AtyBase implements View.OnClickListener
{
    private TextView title;
    private TextView tv_title;
    private TextView tv_times;
    private TextView tv_count;

    private Button btn_back;
    private Button btn_left;
    private Button btn_right;
    private ListView listview_answer;

    private List<AtyResearchAnswer> listAnswer = new ArrayList<AtyResearchAnswer>();
    private List<AtyResearchAnswerList> list = new ArrayList<AtyResearchAnswerList>();
    private AnswerAdapter adapter = null;

    /**
     * Index of the question on screen, starting at 0; the option click listener reads it to know
     * which question's options to change, and the counter shows it plus one.
     */
    private int flag = 0;
    private int total = 0; // 最后一题的下标
    /**
     * Answer time limit in minutes, parsed from the TEMES extra, which must be a decimal integer
     * string or parseInt throws NumberFormatException in onCreate.
     */
    private int resLen = 0;
    /**
     * Set only when loading returns at least one question; while false, startQuestion and
     * submitQuestion return without doing anything, so Prev/Next and the finish button have no
     * effect after an empty or failed load.
     */
    private boolean answerOk = false;
    /**
     * Created only after questions load; cancelled on back and on destroy so its onFinish cannot
     * submit after the screen has gone.
     */
    private AnswerCountdownTimer connectTimeEnd = null;

    /**
     * Built by submitQuestion as "questionId:optionId" pairs joined with ";", then sent as the
     * Score field.
     */
    private String questionResult = "";
    private String empName = "";
    private String surveyId = ""; // 问卷主题ID
    private String showTitle = ""; // 是否显示题目
    private String submitType = "0"; // 提交类型
    private String cardId = ""; // 卡号
    private String name = ""; // 问卷主题名称

    /**
     * 倒计时类
     */
    class AnswerCountdownTimer extends CountDownTimer {

        /**
         * @param millisInFuture Millis until the countdown finishes.
         * @param countDownInterval The interval in millis that the user receives
         *            callbacks
         */
        public AnswerCountdownTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Splits the remaining time into mm:ss with two-digit padding; for example 125000 ms
            // gives 2 minutes and 5 seconds, shown as "02:05", and 600000 ms shows "10:00".
            int minutes = (int) (millisUntilFinished / 1000 / 60);
            int seconds = (int) (millisUntilFinished / 1000 % 60);
            String min = "";
            String sec = "";
            if (minutes < 10 && minutes > 0) {
                min = "0" + Integer.toString(minutes);
            } else if (minutes == 0) {
                min = "00";
            } else if (minutes >= 10) {
                min = Integer.toString(minutes);
            }

            if (seconds == 0) {
                sec = "00";
            } else if (seconds > 0 && seconds < 10) {
                sec = "0" + Integer.toString(seconds);
            } else if (seconds >= 10) {
                sec = Integer.toString(seconds);
            }
            String quest_times_value = min + ":" + sec;
            tv_times.setText(quest_times_value);
        }

        @Override
        public void onFinish() {
            // When time runs out the answers go as an automatic submission, which fills unanswered
            // questions with their default options instead of refusing to send.
            submitType = "1"; // 超时自动交卷
            submitQuestion(submitType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_induction_research_answer);
        app.addActivity(this);
        // 从上一页面获取数据
        resLen = Integer.parseInt(getIntent().getStringExtra("TEMES"));
        empName = getIntent().getStringExtra("EMPNAME");
        surveyId = getIntent().getStringExtra("ID");
        // SHOWTITLE must be present, because startQuestion calls equals on this value.
        showTitle = getIntent().getStringExtra("SHOWTITLE");
        cardId = getIntent().getStringExtra("CARDID");
        name = getIntent().getStringExtra("NAME");

        // Keeps this window out of screenshots and screen recordings while the survey is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
        // initView must run before initData, because the load result writes to tv_count, tv_times
        // and the list view found there.
        initView();
        initData();
    }

    private void initView() {
        title = (TextView) findViewById(skin.support.R.id.title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_times = (TextView) findViewById(R.id.tv_times);
        tv_count = (TextView) findViewById(R.id.tv_count);

        btn_back = (Button) findViewById(R.id.btn_back);
        btn_left = (Button) findViewById(R.id.btn_left);
        btn_right = (Button) findViewById(R.id.btn_right);

        listview_answer = (ListView) findViewById(R.id.listview_answer);

        title.setText(name); // 设置标题的值

        btn_back.setOnClickListener(this);
        btn_left.setOnClickListener(this);
        btn_right.setOnClickListener(this);
    }

    // 某一题的所有答案选项
    private void startQuestion(int index) {
        // list is the same instance the adapter holds, so it is cleared and refilled rather than
        // replaced; its elements are the same option objects as in listAnswer, so flags set by
        // clicks appear on redraw and remain in listAnswer for submitting.
        if (answerOk) {
            list.clear();
            list.addAll(listAnswer.get(index).getList());
            tv_title.setText(listAnswer.get(index).getQuestion());
            // 判断是否显示题目
            if (showTitle.equals("1")) {
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            // The adapter is created for the first question only; later calls just tell it the
            // shared list has new contents.
            if (adapter == null) {
                adapter = new AnswerAdapter(this, list);
                listview_answer.setAdapter(adapter);
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void initData() {
        // 接收问卷主题题目 获取所有问卷
        JSONObject jsonObject = null;
        JSONObject jsonData = new JSONObject();
        try {
            jsonObject = new JSONObject();
            jsonObject.put("Func", "Survey-GetSurveyDetail");
            jsonObject.put("EmpNo", cardId);
            jsonObject.put("SurveyId", surveyId);
            jsonData = AppUtil.encryptJsonRequest(jsonObject);
            // The encrypted JSON string is the task's only parameter; the outcome is handled on
            // the UI thread in LoadTask.showResult.
            new LoadTask().execute(new String[]{jsonData.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void submitQuestion(String tag) {
        // Walks every question in order, collecting selected option ids; for example, question 12
        // with option 3 selected and multi-choice question 13 with options 5 and 6 selected gives
        // "12:3;13:5;13:6;", and the trailing ";" is trimmed below.
        if (answerOk) {
            questionResult = "";
            for (int i = 0; i < listAnswer.size(); i++) {
                boolean flagClick = false;
                for (int j = 0; j < listAnswer.get(i).getList().size(); j++) {
                    if (listAnswer.get(i).getList().get(j).getFlagClick().equals("1")) {
                        flagClick = true;
                        questionResult += listAnswer.get(i).getQuestionId() + ":"
                                + listAnswer.get(i).getList().get(j).getOptionId()
                                + ";";
                    }
                }
                // A manual submission stops at the first question with no selection, clears the
                // result and shows a toast, so nothing is sent and the user stays on the current
                // question.
                if (tag.equals("0")) { ///0手动 1 自动
                    if (!flagClick) {
                        questionResult = "";
                        ToastUtils.showToast(AtyInductionResearchAnswer.this, "您还有题目未选择!");
                        return;
                    }
                } else {
                    if (!flagClick) { // 未作答时取默认选项为答案
                        // Every option marked default is added; if a question has none, it is
                        // simply left out of the result.
                        for (int j = 0; j < listAnswer.get(i).getList().size(); j++) {
                            if (listAnswer.get(i).getList().get(j).getIsDefault().equals("1")) {
                                questionResult += listAnswer.get(i).getQuestionId()
                                        + ":"
                                        + listAnswer.get(i).getList().get(j)
                                        .getOptionId() + ";";
                            }
                        }
                    }
                }
            }

            // Guards the trim so an empty result, such as an automatic submission where nothing
            // was chosen and no defaults exist, does not call substring with a negative end.
            if (!questionResult.equals("")) {
                // 过滤出最后一个
                questionResult = questionResult.substring(0, questionResult.length() - 1);
            }
            // 提交到服务器的数据
            submitData();
        }
    }

    private void submitData() {
        // 提交 问卷主题题目 回答结果到服务器
        JSONObject jsonObject = null;
        JSONObject jsonData = new JSONObject();
        try {
            jsonObject = new JSONObject();
            // Sends questionResult and submitType as they stand, so callers must set both before
            // calling this method.
            jsonObject.put("Func", "Survey-SaveResultInfo");
            jsonObject.put("EmpNo", cardId);
            jsonObject.put("EmpName", empName);
            jsonObject.put("SurveyId", surveyId); // 问卷主题id
            jsonObject.put("Score", questionResult); // 问卷主题题目id和题目答案选项id
            jsonObject.put("SubmitType", submitType); // 0:手动交卷。 1:自动交卷。
            jsonData = AppUtil.encryptJsonRequest(jsonObject);
            // SubmitTask shows a blocking progress dialog until the reply is handled or its
            // watchdog expires.
            new SubmitTask().execute(new String[]{jsonData.toString()});
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 初始化答案选项
     *
     */
    protected class AnswerAdapter extends BaseAdapter
    {
        /**
         * Holds the activity's list instance itself, which startQuestion refills for each
         * question.
         */
        private List<AtyResearchAnswerList> items;
        private Context context;
        private LayoutInflater inflater;

        public AnswerAdapter(Context context, List<AtyResearchAnswerList> content) {
            this.context = context;
            items = content;
            // 实例化LayoutInflater
            inflater = LayoutInflater.from(this.context);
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
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextView textView;
            View view = convertView;
            // 内部类初始化
            ItemViewHolder convertViewHolder;
            // Recycled rows keep their TextView in an ItemViewHolder tag, so findViewById runs
            // only when a row is first inflated.
            if (view == null) {
                view = inflater.inflate(R.layout.aty_induction_research_answer_item, null);
                textView = (TextView) view.findViewById(R.id.tv_option_name);
                convertViewHolder = new ItemViewHolder(textView);
                view.setTag(convertViewHolder);
            } else {
                convertViewHolder = (ItemViewHolder) view.getTag();
                textView = convertViewHolder.textView;
            }
            AtyResearchAnswerList item = items.get(position);
            textView.setText(item.getOptionOrder() + " 、 " + item.getOptionName());

            // Only "0" gives a white background; any other flag value is drawn as selected.
            if (item.getFlagClick().equals("0")) { // 未点击
                textView.setBackgroundResource(demo.com.fsklibrary.R.color.white);
            } else { // 已点击
                textView.setBackgroundResource(R.color.theme_gray);
            }

            // A new listener is attached on every bind because a recycled row can show a different
            // position from the one it was created for.
            textView.setOnClickListener(new OptionClickListener(textView, position));
            return view;
        }

        class ItemViewHolder
        {
            TextView textView = null;

            public ItemViewHolder(TextView v) {
                this.textView = v;
            }
        }

        private class OptionClickListener implements View.OnClickListener
        {
            private TextView textView = null;
            private int position = 0;

            public OptionClickListener(TextView textView, int count) {
                this.textView = textView;
                this.position = count;
            }

            @Override
            public void onClick(View v) {
                // Check type "0" means single choice: the tapped option is toggled, every other
                // option of the current question is cleared, and the list is redrawn through
                // startQuestion; for example, tapping option 2 while option 0 is selected leaves
                // only option 2 selected, and tapping option 2 again leaves none.
                if (listAnswer.get(flag).getCheckType().equals("0")) { // 单选
                    for (int i = 0; i < listAnswer.get(flag).getList().size(); i++) {
                        if (position == i) {
                            if (listAnswer.get(flag).getList().get(i).getFlagClick().equals("0")) {
                                listAnswer.get(flag).getList().get(i).setFlagClick("1");
                            } else {
                                listAnswer.get(flag).getList().get(i).setFlagClick("0");
                            }
                        } else {
                            listAnswer.get(flag).getList().get(i).setFlagClick("0");
                        }
                    }
                    startQuestion(flag);
                } else { // 多选
                    // Any other check type toggles just the tapped option and recolours its row
                    // directly, with no list redraw, so several options can stay selected.
                    if (listAnswer.get(flag).getList().get(position).getFlagClick().equals("0")) { // 未点击
                        listAnswer.get(flag).getList().get(position).setFlagClick("1");
                        textView.setBackgroundResource(R.color.theme_gray);
                    } else { // 已点击
                        listAnswer.get(flag).getList().get(position).setFlagClick("0");
                        textView.setBackgroundResource(demo.com.fsklibrary.R.color.white);
                    }
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes the screen, then stops the answer countdown and removes this activity from the
        // app's list; the back button and a successful submission both come through here.
        super.onBackPressed();
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
        }
        app.removeActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Cancelling here covers exits that do not pass through onBackPressed, so the countdown
        // cannot fire a submission later.
        if (connectTimeEnd != null) {
            connectTimeEnd.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_left:
                // Moving back always restores the Next label, since only the last question shows
                // the finish label.
                if (flag > 0) {
                    flag--;
                    startQuestion(flag);
                    btn_right.setText("下一题");
                    // The counter is one-based over the question count; with 5 questions total is
                    // 4, and flag 2 shows "3/5".
                    tv_count.setText(Integer.toString(flag + 1) + "/" + Integer.toString(total + 1));
                } else {
                    ToastUtils.showToast(AtyInductionResearchAnswer.this, "已经是第一题了!");
                }
                break;
            case R.id.btn_right:
                // With 5 questions the button switches to the finish label when flag reaches 4,
                // and the next press falls to the else branch and submits manually.
                if (flag < total) {
                    flag++;
                    if (flag == total) { // 已到最后一题
                        btn_right.setText("完    成");
                    }
                    startQuestion(flag);
                    tv_count.setText(Integer.toString(flag + 1) + "/" + Integer.toString(total + 1));
                } else {
                    if (flag == total) {
                        // 提交问卷
                        submitType = "0";
                        submitQuestion(submitType);
                    }
                }
                break;

            default:
                break;
        }
    }

    class SubmitTask extends AsyncTask {
        SubmitTimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onCancelled(Object result) {
            // Runs instead of onPostExecute once the task is cancelled; it only stops the watchdog
            // and closes the dialog, so no result is shown.
            dismissOnCancel((AtyResearch) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((AtyResearch) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Watchdog of 600000 ms (ten minutes) ticking each second; on expiry it closes the
            // dialog and cancels the task, which routes the ending to onCancelled.
            timer = new SubmitTimeoutTimer(600000, 1000);
            timer.start();

            progressDialog = new ProgressDialog(AtyInductionResearchAnswer.this, 3);
            progressDialog.setMessage("提交信息……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected AtyResearch parseResult(String... params) {
            String returnStr = params[0];
            // An empty string gives null, which showResult reports as a server error; otherwise
            // ResultParser builds the result object.
            return TextUtils.isEmpty(returnStr) ? null : new ResultParser().parseResearchAnswers(returnStr);
        }

        protected void showResult(AtyResearch asyncTaskResult) {
            super.onPostExecute(asyncTaskResult);
            // The watchdog is stopped first so it cannot cancel a task whose result is already
            // being handled.
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (asyncTaskResult != null) {
                // 第一步判断是否“成功” 调用成功界面
                if ("1".equals(asyncTaskResult.getIsOk())) {
                    // Opens the completion screen with the survey name, then closes this screen
                    // through onBackPressed, which also stops the countdown.
                    Intent intent = new Intent(AtyInductionResearchAnswer.this, AtyInductionResearchOver.class);
                    intent.putExtra("NAME", name);
                    startActivity(intent);
                    onBackPressed();
                }else if(TextUtils.equals(asyncTaskResult.getIsOk(), "5")){
                    LogoutDialog logoutDialog = new LogoutDialog(AtyInductionResearchAnswer.this,asyncTaskResult.getMsg());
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
                }else {
                    // 否则显示问题原因
                    ToastUtils.showToast(AtyInductionResearchAnswer.this, asyncTaskResult.getMsg(), Toast.LENGTH_SHORT);

                }
            } else {
                ToastUtils.showToast(AtyInductionResearchAnswer.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void dismissOnCancel(AtyResearch asyncTaskResult) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Runs off the UI thread; params is the String array given to execute, so the cast
            // holds.
            return parseResult((String[]) params);
        }

        /**
         * 提交数据时超时定时器
         *
         */
        class SubmitTimeoutTimer extends CountDownTimer {
            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            public void onTick(long millisUntilFinished) {
                // Logs the seconds left each tick; the value is not shown to the user.
                Logger2.info(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // cancel(false) does not interrupt the background work; it only makes the task end
                // in onCancelled instead of onPostExecute.
                SubmitTask.this.cancel(false);
            }
        }
    }

    class LoadTask extends AsyncTask {
        LoadTimeoutTimer timer;
        ProgressDialog progressDialog;

        @Override
        protected void onCancelled(Object result) {
            dismissOnCancel((AtyResearch) result);
        }

        @Override
        protected void onPostExecute(Object result) {
            showResult((AtyResearch) result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same ten-minute watchdog as for submitting, here guarding the question load.
            timer = new LoadTimeoutTimer(600000, 1000);
            timer.start();

            progressDialog = new ProgressDialog(AtyInductionResearchAnswer.this, 3);
            progressDialog.setMessage("正在加载，请稍候……");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        protected AtyResearch parseResult(String... params) {
            String returnStr = params[0];
            return TextUtils.isEmpty(returnStr) ? null : new ResultParser().parseResearchAnswers(returnStr);
        }

        protected void showResult(AtyResearch asyncTaskResult) {
            super.onPostExecute(asyncTaskResult);
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (asyncTaskResult != null) {
                if ("1".equals(asyncTaskResult.getIsOk())) { // 第一步判断是否“成功”
                    // A success reply with no questions leaves answerOk false and starts no
                    // countdown, so the screen stays empty and the buttons do nothing.
                    if (asyncTaskResult.getListAnswer()!=null && asyncTaskResult.getListAnswer().size() > 0) {
                        answerOk = true;
                        listAnswer = asyncTaskResult.getListAnswer();
                        // total is the last index; for 5 questions it is 4 and the counter starts
                        // at "1/5" because flag is still 0.
                        total = asyncTaskResult.getListAnswer().size() - 1;
                        tv_count.setText(Integer.toString(flag + 1) + "/" + Integer.toString(total + 1));
                        startQuestion(flag);

                        // 开始作答时间
                        connectTimeEnd = new AnswerCountdownTimer(resLen*60*1000, 1000);
                        // The countdown length is resLen minutes in milliseconds, for example 30
                        // gives 1800000, ticking every second to update tv_times.
                        connectTimeEnd.start();
                    }
                }else if(TextUtils.equals(asyncTaskResult.getIsOk(), "5")){
                    // Same logout handling as after submitting: confirming finishes every
                    // activity.
                    LogoutDialog logoutDialog = new LogoutDialog(AtyInductionResearchAnswer.this,asyncTaskResult.getMsg());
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
                } else {
                    // 否则显示问题原因
                    ToastUtils.showToast(AtyInductionResearchAnswer.this, asyncTaskResult.getMsg(), Toast.LENGTH_SHORT);

                }
            } else {
                // A null parse result, from an empty reply string, is shown as the generic server
                // error text.
                ToastUtils.showToast(AtyInductionResearchAnswer.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
            }
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        protected void dismissOnCancel(AtyResearch asyncTaskResult) {
            timer.cancel();
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            // Same parsing path as SubmitTask; the result reaches showResult, or dismissOnCancel
            // after a timeout.
            return parseResult((String[]) params);
        }

        /**
         * 加载数据时超时定时器
         *
         */
        class LoadTimeoutTimer extends CountDownTimer {
            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            public void onTick(long millisUntilFinished) {
                Logger2.info(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            public void onFinish() {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // After a load timeout the screen keeps no questions, so answerOk stays false.
                LoadTask.this.cancel(false);
            }
        }
    }
}
