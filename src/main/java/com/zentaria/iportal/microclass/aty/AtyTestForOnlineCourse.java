/*
 * Runs a timed online quiz for one course and submits the tally to the server. The course name and
 * id come from the launching Intent. Once the content page is asked to load, onLoad starts
 * LoadQuestionInfoTask; a "1" status hands the questions to onLoadingSuccess, which builds the
 * adapter, an AnswerCard and the countdown, then shows question 0. Each press of the next button
 * scores the current question in checkAnswer and moves currentQuestionPos forward. The last press,
 * or the timer running out, calls postAnswer, whose SubmitAnswerTask result goes to
 * AtyTestResultNew through mHandler after a two-second delay.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zentaria.android.widget.LoadingPage;
import com.zentaria.android.widget.LoadingPage.ResultState;
import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.MicroClassOnlineTestResult;
import com.zentaria.iportal.bean.MicroClassQuestionsInfoForOnlineCourse;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.DensityUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.ResourceUtils;
import com.zentaria.iportal.utils.ActivityUtils;
import com.zentaria.iportal.view.AtyMicroClassSignListView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyTestForOnlineCourse extends AtyBase {

    /**
     * Message code handled by mHandler; it is sent with a delay once submission succeeds, so the
     * progress dialog stays up a little longer before the result screen opens.
     */
    private static final int DISMISS_PROGRESS_DIALOG = 1;
    /**
     * Extra key under which the parsed MicroClassOnlineTestResult is handed to AtyTestResultNew.
     */
    public static final String TEST_RESULT = "test_result";
    /**
     * Type codes set by refreshQuestionType from the question's topic type string; any other
     * string maps to 100, which hits the default branch of refreshQuestionView.
     */
    public static final int TYPE_MULTIPLE_CHOICE = 2;
    public static final int TYPE_SAQ = 3;
    public static final int TYPE_SINGLE_CHOICE = 1;
    private AnswerCard answerCard;
    private Button btn_back;
    private Button btn_next;
    private CountDownTimer countDownTimer;
    private String courseId;
    /**
     * Index into mQuestionList shared by the adapter, the item click listener, refreshQuestionType
     * and checkAnswer, so all of them always work on the same question.
     */
    private int currentQuestionPos = 0;
    private int currentQuestionType;
    private EditText et_saq_answer;
    private FrameLayout fl_content;
    private ImageView img_close;
    /**
     * True only between a successful load and the next onLoad; it decides whether the back button
     * asks for confirmation first.
     */
    private boolean isTesting;
    /**
     * Answer last toggled on a single-choice question, used to clear the previous choice and read
     * by checkAnswer; it is reset to null each time the next button accepts an answer.
     */
    private MicroClassQuestionsInfoForOnlineCourse.AnswerList lastSelectedSingleAnswer;
    private AtyMicroClassSignListView lv_question;
    private LoadingPage mContentPage;
    private List<MicroClassQuestionsInfoForOnlineCourse.TopicList> mQuestionList = new ArrayList<MicroClassQuestionsInfoForOnlineCourse.TopicList>();
    private int mQuestionQty;
    private MicroClassQuestionsInfoForOnlineCourse mQuestionInfo;
    private LoadQuestionInfoTask mLoadQuestionInfoTask;
    private SubmitAnswerTask mSentQuestionsInfoTask;
    private ProgressDialog progressDialog;// loading progressbar
    private SweetAlertDialog sDialog;
    private TextView tv_question_num;
    private TextView tv_spare_time;
    private TextView tv_test_online_question;
    private TextView tv_title;
    private String title;
    private ImageView img_test_online_question;
    /**
     * Filled only when submission returns status "1", then read by the handler when it opens the
     * result screen.
     */
    private MicroClassOnlineTestResult testResultBean;
    private AnswerAdapter mAdapter;

    private DisplayImageOptions options;

    private Context mContext;
    /**
     * Supplies the format templates for the question-loading and submission URLs.
     */
    UrlConfig UrlUtil = new UrlConfig();
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DISMISS_PROGRESS_DIALOG:
                    dismissProgressDialog();
                    startResultActivity();
                    break;
                default:
                    break;
            }
        }

        // Passes the result bean, course name and course id to AtyTestResultNew, then closes this
        // screen through onBackPressed(true) so back from the result does not return to a finished
        // test.
        private void startResultActivity() {
            Intent intent = new Intent(mContext, AtyTestResultNew.class);
            intent.putExtra(TEST_RESULT, testResultBean);
            intent.putExtra("course_name", title);
            intent.putExtra("course_id", courseId);
            startActivity(intent);
            onBackPressed(true);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.aty_test_for_online_course);
        app = App.getInstance();
        app.addActivity(this);
        initTestActivityInfo();
        initView();
        initData();
    }

    private void initData() {
        // Falls back to a fixed heading when the launching Intent carried no course name.
        if (TextUtils.isEmpty(title)) {
            tv_title.setText("在线挑战");
        } else {
            tv_title.setText(title);
        }

    }

    private void initTestActivityInfo() {
        Intent intent = getIntent();
        title = intent.getStringExtra("course_name");
        courseId = intent.getStringExtra("course_id");
    }

    /**
     * Views inside the quiz body are looked up on mContentPage, the LoadingPage added to
     * fl_content, because that is where the content layout is inflated; the header views come from
     * the activity layout.
     */
    private void initView() {
        btn_back = (Button) findViewById(R.id.btn_back);
        // The title view id comes from the skin support library's R class, not the app's own R.
        tv_title = (TextView) findViewById(skin.support.R.id.title);
        fl_content = (FrameLayout) findViewById(R.id.fl_content);
        mContentPage = new ContentLoadingPage(mContext);
        fl_content.addView(mContentPage);

        btn_next = (Button) mContentPage.findViewById(R.id.btn_next);
        tv_spare_time = (TextView) mContentPage.findViewById(R.id.tv_spare_time);
        tv_question_num = (TextView) mContentPage.findViewById(R.id.tv_question_num);
        tv_test_online_question = (TextView) mContentPage.findViewById(R.id.tv_test_online_question);
        lv_question = (AtyMicroClassSignListView) mContentPage.findViewById(R.id.lv_question);
        // 允许在ScrollView中显示
        lv_question.setIsInScrollView(true);
        lv_question.setR(5);
        lv_question.setCornerType(1111);
        et_saq_answer = (EditText) mContentPage.findViewById(R.id.et_saq_answer);
        // Activity-level findViewById also searches the children added to fl_content, so this
        // finds the question image inside the content page.
        img_test_online_question = (ImageView) findViewById(R.id.img_test_online_question);
        img_close = (ImageView) findViewById(R.id.img_close);
        img_close.setOnClickListener(this);
        btn_back.setOnClickListener(this);
        btn_next.setOnClickListener(this);
    }

    private void onLoadingSuccess() {
        // A null topic list would throw here; an empty one shows a toast and the empty state,
        // leaving the test inactive.
        mQuestionQty = mQuestionInfo.getTopicList().size();
        if (mQuestionQty <= 0) {
            ToastUtils.showToast(mContext, "数据异常，请联系管理员");
            mContentPage.setState(ResultState.STATE_EMPTY);
        } else {
            // currentQuestionPos is reset here because the adapter and refresh calls below read it
            // immediately.
            mQuestionList = mQuestionInfo.getTopicList();
            currentQuestionPos = 0;
            mAdapter = new AnswerAdapter();
            lv_question.setAdapter(mAdapter);
            lv_question.setOnItemClickListener(new AnswerItemClickListener());

            // testing states
            isTesting = true;

            // The AnswerCard stamps its start time when constructed, so elapsed time is measured
            // from the moment the questions arrive.
            answerCard = new AnswerCard();
            answerCard.courseId = courseId;

            // Despite the name, the value is in milliseconds: 2 × 60 × 60 × 1000 = 7,200,000 ms.
            long limitSeconds = 2 * 60 * 60 * 1000; //Default is 2 hours
            try {
                // The server value is in seconds, e.g. "1800" becomes 1,800,000 ms, thirty
                // minutes. A null or non-numeric value throws, and the catch keeps the two-hour
                // default.
                limitSeconds = Long.parseLong(mQuestionInfo.getLimitSeconds().trim()) * 1000;
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The timer starts before the first question is drawn, and the page only switches to
            // the success state after both are set up.
            textCountDown(limitSeconds);
            refreshQuestionView(currentQuestionPos);
            mContentPage.setState(ResultState.STATE_SUCCESS);
        }
    }

    private void refreshQuestionView(int position) {

        // Shows a one-based counter, e.g. position 0 of 10 questions reads "1/10".
        tv_question_num.setText(String.format("%d/%d", position + 1, mQuestionQty));
        tv_test_online_question.setText(mQuestionList.get(position).getTitle().trim());
        refreshImageView(position);
        // refreshQuestionType reads currentQuestionPos rather than position; every caller passes
        // currentQuestionPos, so the two agree.
        refreshQuestionType();
        switch (currentQuestionType) {
            case TYPE_SINGLE_CHOICE:
                lv_question.setVisibility(View.VISIBLE);
                et_saq_answer.setVisibility(View.GONE);
                // getCount and getView read the current question, so this notify makes the list
                // redraw with the new question's answers.
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_MULTIPLE_CHOICE:
                lv_question.setVisibility(View.VISIBLE);
                et_saq_answer.setVisibility(View.GONE);
                mAdapter.notifyDataSetChanged();
                break;
            case TYPE_SAQ:
                lv_question.setVisibility(View.GONE);
                et_saq_answer.setVisibility(View.VISIBLE);
                // Clears text typed for a previous short-answer question.
                et_saq_answer.setText("");
                // let the edit text get focused to make bring up keyboard
                et_saq_answer.setFocusable(true);
                et_saq_answer.setFocusableInTouchMode(true);
                // next one should be a delay
                et_saq_answer.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_saq_answer.requestFocus();
                    }
                }, 500);
                // The answer's maximum size from the question data is applied as the field's
                // maximum width in ems.
                et_saq_answer.setMaxEms(Integer.parseInt(mQuestionList.get(position).getAnswerMaxSize().trim()));
                break;
            default:
                // An unknown type disables the next button and stops the timer, so the test can
                // neither advance nor submit on its own.
                ToastUtils.showToast(mContext, "试题类型错误，请联系管理员");
                btn_next.setEnabled(false);
                // stop count down
                cancelTextCountDown();
                break;
        }
    }

    private void refreshImageView(int position) {
        // if the image url is not empty, set a visible ImageView for it
        img_test_online_question.setVisibility(View.GONE);
        String picUrl = mQuestionList.get(position).getPicUrl().trim();
        if (!TextUtils.isEmpty(picUrl)) {
            // The height is half the screen width minus a margin. For example, if dpToPx returns
            // 60 on a 1080-pixel-wide screen, the height is (1080 - 60) × 0.5 = 510.
            int imageHeight = (int) ((ActivityUtils.getScreenWidth(mContext) - DensityUtils
                    .dpToPx(mContext, 20)) * 0.5);
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) img_test_online_question
                    .getLayoutParams();
            param.height = imageHeight;
            img_test_online_question.setLayoutParams(param);
            Glide.with(mContext)
                    .load(picUrl).into(img_test_online_question);
            img_test_online_question.setVisibility(View.VISIBLE);
        }
    }

    private void refreshQuestionType() {
        String questionTypeStr = mQuestionList.get(currentQuestionPos).getTopicType().trim();

        if ("single_choice".equals(questionTypeStr))
            currentQuestionType = TYPE_SINGLE_CHOICE;
        else if ("multiple_choice".equals(questionTypeStr))
            currentQuestionType = TYPE_MULTIPLE_CHOICE;
        else if ("SAQ".equals(questionTypeStr))
            currentQuestionType = TYPE_SAQ;
        else
            currentQuestionType = 100; // invalid
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_close:
                // Asks the App to finish the activities matching this package prefix, closing the
                // whole micro-class flow rather than just this screen.
                app.finishActivitiesByName("com.zentaria.iportal.microclass");
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_next:
                // Nothing moves when checkAnswer returns false, and the single-choice pointer is
                // cleared only after an answer is accepted.
                if (checkAnswer()) {
                    lastSelectedSingleAnswer = null;
                    // With 5 questions: at position 3 (qty − 2) the press moves to 4 and relabels
                    // the button; at position 4 it submits. With one question, qty − 2 is −1, so
                    // the first press submits straight away.
                    if (currentQuestionPos == mQuestionQty - 1) {
                        showProgressDialog("稍等片刻，答案马上就提交成功了");
                        // here should complete the test and calculate/display the result
                        postAnswer();
                    } else if (currentQuestionPos == mQuestionQty - 2) {
                        // for next button's text
                        refreshQuestionView(++currentQuestionPos);
                        btn_next.setText("完成");
                    } else {
                        refreshQuestionView(++currentQuestionPos);
                    }
                }
                break;
        }
    }

    /**
     * Only single-choice questions change the AnswerCard. Multiple-choice returns true without
     * scoring, and a short answer just clears its field.
     */
    private boolean checkAnswer() {
        int oneScore = 0;
        switch (currentQuestionType) {
            case TYPE_SINGLE_CHOICE:
                // The isSelected check matters because a second tap on the same answer toggles it
                // off while it stays in lastSelectedSingleAnswer.
                if (lastSelectedSingleAnswer != null && lastSelectedSingleAnswer.isSelected()) {
                    try {
                        // An answer scored "5" adds 5 to score and counts as correct; "0" or an
                        // unparsable score only raises answeredCount.
                        oneScore = Integer.parseInt(lastSelectedSingleAnswer.getScore().trim());
                    } catch (Exception e) {
                        Logger2.e("iPortal", "试题答案得分解析异常");
                    }
                    answerCard.score += oneScore;
                    if (oneScore > 0)
                        answerCard.correctCount += 1;
                    answerCard.answeredCount += 1;
                } else {
                    ToastUtils.showToast(mContext, "请选择一个答案");
                    // oneScore is still 0 here, so this returns false and the user stays on the
                    // question.
                    return oneScore != 0;
                }
                break;
            case TYPE_SAQ:
                et_saq_answer.setText("");
                break;
        }
        return true;
    }

    private void postAnswer() {
        try {
            String userId = URLEncoder.encode(ParamEncoder.encode(app.getUserId()));
            String imei = URLEncoder.encode(ParamEncoder.encode(AppUtil.getImei(mContext)));
            // Values fill the template in a fixed order: user id, elapsed seconds, score, course
            // id, correct count, answered count, IMEI. Only the user id and IMEI are encoded
            // first.
            String url = String.format(UrlUtil.submitOnlineTestUrl, userId, answerCard.getElapsedSeconds(),
                    Integer.toString(answerCard.score), answerCard.courseId, Integer.toString(answerCard.correctCount),
                    Integer.toString(answerCard.answeredCount), imei);
            mSentQuestionsInfoTask = new SubmitAnswerTask();
            mSentQuestionsInfoTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void showProgressDialog(String message) {
        progressDialog = new ProgressDialog(this, 3);
        progressDialog.setMessage(message);
        // no cancel option
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    /**
     * Null-checked and nulled out so it can be called more than once, from the handler, the task
     * callbacks and onDestroy.
     */
    private void dismissProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Shared exit path used by the result handler, the exit confirmation and the retry
     * placeholder; it calls the base back handling, unregisters from the App and finishes.
     */
    private void onBackPressed(boolean isTested) {
        super.onBackPressed();
        app.removeActivity(this);
        finish();
    }

    @Override
    public void onBackPressed() {
        // During a test, back opens a confirmation dialog instead of leaving.
        if (isTesting) {
            showExitAlertMsgDialog();
        } else
            onBackPressed(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the timer keeps its onFinish from submitting after the screen is gone; the
        // dialog is dismissed so it is not left attached to a destroyed window.
        cancelTextCountDown();
        dismissProgressDialog();
        mLoadQuestionInfoTask.cancel(true);
    }

    private void textCountDown(long durationMillis) {
        // Ticks once per second; onFinish submits whatever the AnswerCard holds at that moment.
        countDownTimer = new CountDownTimer(durationMillis, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // For 125,000 ms left, min is 2 and sec is 5, shown as "2：5". Under a minute only
                // seconds are shown.
                int min = (int) ((millisUntilFinished / 1000) / 60);
                int sec = (int) ((millisUntilFinished / 1000) % 60);
                if (min > 0)
                    tv_spare_time.setText(String.format("%d：%d", min, sec));
                else
                    tv_spare_time.setText(String.format("%d 秒", sec));
                Logger2.d("StoneMarkUtil", "onTick millisUntilFinished = " + millisUntilFinished);
            }

            @Override
            public void onFinish() {
                // Time running out submits automatically, the same way the last question's button
                // does.
                showProgressDialog("考试结束,正在提交答案");
                postAnswer();
            }
        };
        countDownTimer.start();
    }

    private void cancelTextCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    class AnswerViewHolder {
        TextView checkBoxText;
        TextView answerText;
        ImageView answerImage;
        LinearLayout answerLayout;
    }

    /**
     * Every method reads the question at currentQuestionPos, so the same adapter serves all
     * questions; a notify after moving the position swaps in the new answers.
     */
    private class AnswerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mQuestionList.get(currentQuestionPos).getAnswerList().size();
        }

        @Override
        public Object getItem(int position) {
            return mQuestionList.get(currentQuestionPos).getAnswerList().get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            AnswerViewHolder answerViewHolder;
            // Recycled rows reuse the holder stored in the view's tag instead of looking the
            // children up again.
            if (convertView == null) {
                answerViewHolder = new AnswerViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.aty_test_for_online_course_lv_item, null);
                answerViewHolder.checkBoxText = (TextView) convertView.findViewById(R.id.tv_check_box);
                answerViewHolder.answerText = (TextView) convertView.findViewById(R.id.tv_answer_item);
                answerViewHolder.answerImage = (ImageView) convertView.findViewById(R.id.img_answer);
                answerViewHolder.answerLayout = (LinearLayout) convertView.findViewById(R.id.ll_answer);
                convertView.setTag(answerViewHolder);
            } else {
                answerViewHolder = (AnswerViewHolder) convertView.getTag();
            }
            answerViewHolder.checkBoxText.setText(mQuestionList.get(currentQuestionPos).getAnswerList()
                    .get(position).getOrder());
            answerViewHolder.answerText.setText(mQuestionList.get(currentQuestionPos).getAnswerList().get(position)
                    .getDesc());
            // The highlight follows each answer object's own selected flag, which the click
            // listener toggles.
            if (mQuestionList.get(currentQuestionPos).getAnswerList().get(position).isSelected()) {
                answerViewHolder.answerLayout.setBackgroundColor(getResources().getColor(
                        R.color.lv_item_selected_online_test));
            } else {
                answerViewHolder.answerLayout.setBackgroundColor(Color.TRANSPARENT);
            }
            String picUrl = mQuestionList.get(currentQuestionPos).getAnswerList().get(position).getPicUrl().trim();
            if (!TextUtils.isEmpty(picUrl)) {
                answerViewHolder.answerImage.setVisibility(View.VISIBLE);
                // Same half-width rule as the question image, with a 30 dp margin instead of 20.
                int imageHeight = (int) ((ActivityUtils.getScreenWidth(mContext) - DensityUtils
                        .dpToPx(mContext, 30)) * 0.5);
                LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) answerViewHolder.answerImage
                        .getLayoutParams();
                param.height = imageHeight;
                answerViewHolder.answerImage.setLayoutParams(param);
                Glide.with(mContext)
                        .load(picUrl).into(answerViewHolder.answerImage);
            } else {
                // Hidden explicitly because a recycled row may still show an image from another
                // answer.
                answerViewHolder.answerImage.setVisibility(View.GONE);
            }

            return convertView;
        }
    }

    /**
     * Running tally for one attempt; onLoadingSuccess replaces it each time the questions load,
     * which also resets the score and the start time.
     */
    private class AnswerCard {
        public int score;
        public int correctCount;
        public int answeredCount;
        public long startTimeMillis = System.currentTimeMillis();
        public String courseId;

        /**
         * return the elapsed seconds as string
         *
         * @return number of seconds as string
         */
        public String getElapsedSeconds() {
            long end = System.currentTimeMillis();
            // Integer division drops the remainder, e.g. 125,400 ms elapsed gives "125".
            return Long.toString((end - startTimeMillis) / 1000);
        }
    }

    class AnswerItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The clicked row's position indexes the current question's answer list, the same list
            // the adapter shows.
            MicroClassQuestionsInfoForOnlineCourse.AnswerList answerClicked = mQuestionList
                    .get(currentQuestionPos).getAnswerList().get(position);

            switch (currentQuestionType) {
                case TYPE_SINGLE_CHOICE:
                    /**
                     * only one can be selected
                     */
                    // first, unset the last one
                    // if it's not current one
                    // then set it off and change current answer state on and update answer as current one
                    // else current one state xor true.
                    if (lastSelectedSingleAnswer != null) {
                        // Clicking A then B turns A off and B on, leaving B as the last answer.
                        // Clicking B again turns it off, but it stays the last answer, so
                        // checkAnswer rejects it.
                        if (answerClicked != lastSelectedSingleAnswer)
                            lastSelectedSingleAnswer.setSelected(false);
                    }
                    answerClicked.setSelected(!answerClicked.isSelected());
                    lastSelectedSingleAnswer = answerClicked;
                    // then update current list view
                    mAdapter.notifyDataSetChanged();
                    break;
                // Multiple choice only toggles the clicked answer and keeps no pointer;
                // checkAnswer does not score these questions.
                case TYPE_MULTIPLE_CHOICE:
                    /**
                     * multi select
                     */
                    answerClicked.setSelected(!answerClicked.isSelected());
                    // then update current list view
                    mAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Network request to get test result info
     */
    private class SubmitAnswerTask extends AsyncTask<String, Void, MicroClassOnlineTestResult> {
        SubmitTimeoutTimer timeoutTimer = null;
        @Override
        protected MicroClassOnlineTestResult doInBackground(String... params) {
            String url = params[0];
            // Runs off the UI thread; the parser turns the submission URL into a result bean, or
            // null, which onPostExecute treats as an error.
            return new ResultParser().parseOnlineTestResult(url);
        }

        @Override
        protected void onPostExecute(MicroClassOnlineTestResult result) {
            super.onPostExecute(result);
            // timeoutTimer is created in onPreExecute, so it exists by the time this runs.
            timeoutTimer.cancel();
            // Status "0" shows the server message, "1" keeps the result, "2" shows the empty
            // state, and "5" offers a logout that finishes every activity. For "1" the dialog
            // stays open until mHandler fires two seconds later.
            if (result == null)
            {
                dismissProgressDialog();
                mContentPage.setState(ResultState.STATE_ERROR);
            }
            else if ("0".equals(result.getIsOk())) {
                dismissProgressDialog();
                ToastUtils.showErrorToast(mContext, result.getMsg());
                mContentPage.setState(ResultState.STATE_ERROR);
            } else if ("1".equals(result.getIsOk())) {
                testResultBean = result;
                // delay some time before entering to result view
                mHandler.sendEmptyMessageDelayed(DISMISS_PROGRESS_DIALOG, 2000);
            } else if ("2".equals(result.getIsOk())) {
                dismissProgressDialog();
                mContentPage.setState(ResultState.STATE_EMPTY);
            } else if ("5".equals(result.getIsOk())) {
                dismissProgressDialog();
                LogoutDialog dialog = new LogoutDialog(mContext, result.getMsg());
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
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // 600,000 ms is a ten-minute limit for the whole request.
            timeoutTimer = new SubmitTimeoutTimer(600000, 1000);
            timeoutTimer.start();
        }

        /*
	 * Timer for Timeout
	 */
        class SubmitTimeoutTimer extends CountDownTimer {

            public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mContentPage.setState(ResultState.STATE_ERROR);
                SubmitAnswerTask.this.cancel(false);
            }
        }
    }

    /**
     * Loads the question set for the course, with the same ten-minute timeout and status handling
     * as submission; a "1" status hands the data to onLoadingSuccess.
     */
    private class LoadQuestionInfoTask extends AsyncTask<String, Void, MicroClassQuestionsInfoForOnlineCourse> {
        LoadTimeoutTimer timeoutTimer = null;
        @Override
        protected MicroClassQuestionsInfoForOnlineCourse doInBackground(String... params) {
            // Delegates to requestQuestionInfo so the fetch runs off the UI thread.
            return requestQuestionInfo(params);
        }

        @Override
        protected void onPostExecute(MicroClassQuestionsInfoForOnlineCourse result) {
            handleQuestionInfo(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            timeoutTimer = new LoadTimeoutTimer(600000, 1000);
            timeoutTimer.start();

        }

        /*
                 * Timer for Timeout
                 */
        class LoadTimeoutTimer extends CountDownTimer {

            public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                mContentPage.setState(ResultState.STATE_ERROR);
                // Like the submit timer, this turns a slow load into the error state and keeps any
                // late result from reaching handleQuestionInfo.
                LoadQuestionInfoTask.this.cancel(false);
            }
        }

        protected MicroClassQuestionsInfoForOnlineCourse requestQuestionInfo(String... params) {
            String url = params[0];
            return new ResultParser().getOnlineCourseTests(url);
        }

        protected void handleQuestionInfo(MicroClassQuestionsInfoForOnlineCourse result) {
            // Called from onPostExecute, so this forwards to the base onPostExecute before
            // handling the result.
            super.onPostExecute(result);
            timeoutTimer.cancel();
            if (result == null)
                 mContentPage.setState(ResultState.STATE_ERROR);
            else if ("0".equals(result.getIsOk())) {
                ToastUtils.showErrorToast(mContext, result.getMsg());
                mContentPage.setState(ResultState.STATE_ERROR);
            } else if ("1".equals(result.getIsOk())) {
                mQuestionInfo = result;
                onLoadingSuccess();
            } else if ("2".equals(result.getIsOk())) {
                // On status "2" the server message is shown as the empty-state title.
                mContentPage.setTitle1(result.getMsg());
                mContentPage.setState(ResultState.STATE_EMPTY);
            } else if ("5".equals(result.getIsOk())) {
                LogoutDialog dialog = new LogoutDialog(mContext, result.getMsg());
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
            }
        }
    }

    /**
     * Supplies the quiz body layout to LoadingPage and routes its data-load request to the
     * activity's onLoad.
     */
    class ContentLoadingPage extends LoadingPage {

        public ContentLoadingPage(Context context) {
            super(context);
        }

        @Override
        public View createContentView() {
            return ResourceUtils.inflateView(R.layout.aty_test_for_online_course_content);
        }

        @Override
        public void loadData() {
            AtyTestForOnlineCourse.this.onLoad();
        }

        @Override
        public void onPlaceholderRetry() {
            // The placeholder's retry action leaves the screen instead of loading again.
            AtyTestForOnlineCourse.this.onBackPressed(true);
        }

    }

    private void showExitAlertMsgDialog() {
        sDialog = new SweetAlertDialog(AtyTestForOnlineCourse.this, 3);
        // Confirming ends the attempt and leaves; cancelling only closes the dialog, so the test
        // and its timer keep running.
        sDialog.setTitleText("现在退出考试吗？").setContentText("本次考试的答案和成绩将被作废").setCancelText("取消")
                .setConfirmText("确定").setShowCancelButton(true).setConfirmClickListener(new SweetAlertDialog.SweetClickListener() {

                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        onBackPressed(true);
                    }
                }).setCancelClickListener(new SweetAlertDialog.SweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sDialog) {
                        sDialog.dismiss();
                    }
                })
                .setActionListener(new SweetAlertDialog.SweetActionListener() {
                    @Override
                    public void onNegativeAction() {
                    }

                    @Override
                    public void onPositiveAction() {
                    }
                });
        sDialog.show();
    }

    /**
     * Resets the attempt before fetching: the button label goes back to the default, isTesting is
     * cleared, and any running timer stops. onLoadingSuccess sets up a fresh timer and AnswerCard.
     */
    public void onLoad() {
        // The null check lets this run even before initView has looked up the button.
        if (btn_next != null) {
            btn_next.setText("下一题");
        }
        isTesting = false;
        cancelTextCountDown();
        try {
            String userId = URLEncoder.encode(ParamEncoder.encode(app.getUserId()));
            String imei = URLEncoder.encode(ParamEncoder.encode(AppUtil.getImei(mContext)));
            // A fixed literal fills the first slot of the template, followed by course id, encoded
            // user id and encoded IMEI.
            final String url = String.format(UrlUtil.onlineTestQuestionsUrl, "USELESS", courseId, userId, imei);
            mLoadQuestionInfoTask = new LoadQuestionInfoTask();
            mLoadQuestionInfoTask.execute(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
