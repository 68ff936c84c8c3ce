/*
 * Runs the chat screen of a customer-service robot: the user types, speaks or picks a question,
 * and the robot's reply is added to a scrolling list. User input becomes a question bubble in the
 * shared chatItems list, a URL is built and sent through a ChatTask, and the parsed reply is
 * appended as an answer bubble that ChatAdapter draws. Only one chat request is in flight at a
 * time, because each new one cancels currentTask2 first. Typing is debounced into typeahead
 * suggestions, and held-button speech fills the input box. Answers can be read aloud, rated, or
 * handed to a human agent, and online/offline status is reported as the fragment is shown or
 * hidden.
 */
package com.zentaria.iportal.custom.frg;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zentaria.iportal.adapter.AbstractItemBinder;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.custom.aty.AtyCustomServiceIdea;
import com.zentaria.iportal.custom.aty.AtyCustomServiceListPageNew;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.custom.aty.AtyCustomServiceQuestion;
import com.zentaria.iportal.custom.aty.AtyUserLeaveMsg;
import com.zentaria.iportal.custom.bean.ChatResultBean;
import com.zentaria.iportal.custom.bean.FaqBean;
import com.zentaria.iportal.custom.bean.QuestionItemBean;
import com.zentaria.iportal.custom.bean.QuestionResultBean;
import com.zentaria.iportal.custom.bean.RelatedItemBean;
import com.zentaria.iportal.custom.bean.TypeaheadBean;
import com.zentaria.iportal.custom.view.FacePopupWindow;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ResultParser2;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.IatRecognizeDialog;
import com.zentaria.iportal.view.NestFullListView;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechConstant;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import companybank.util.RandomUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 智能客户 帮手 聊天窗
 */
public class FrgCustomServiceAnswer extends FrgBase {

    /**
     * Log tag passed to Logger2 by the speech listeners; it is the simple class name.
     */
    private static final String TAG = FrgCustomServiceAnswer.class.getSimpleName();
    /**
     * Root for every chat_robot, recruit and history endpoint below; most request URLs are built
     * by appending a path and query to it.
     */
    public static final String BASE_URL = UrlConfig.BASE_URL;
    public static final String SERVER_HOST = UrlConfig.CUSTOM_ROBOT_URL;
    public static final String TEST_SERVER_URL = "http://203.0.113.20:8007/";
    // 招聘测试URL
    private static final String RECRUIT_TEST_URL = BASE_URL +
            "api/recruit/test?msg=%s&strAccountNO=%s&roleId=%s&typeid=%s&subtypeid=%s&thirdtypeid=%s&factory=%s";

    // 联想问题URL
    private static final String TYPEAHEAD_URL = BASE_URL + "api/chat_robot/typeahead?emp_no=%s&q=%s&v=%s";
    // 历史记录URL
    private static final String HISTORY_URL = BASE_URL + "api/chat_robot/history?emp_no=%s&pn=%s";
    // 答案反馈URL
    private static final String QUESTION_HK_URL = BASE_URL + "api/chat_robot/questionhk?" +
            "aId=%s&cluid=%s&sysNum=%s&sourceId=%s&reasonType=%s&content=%s&status=%s&" +
            "chatUserId=%s&emp_no=%s&v=%s";
    // 统计上、下线URL
    private static final String INOUT_URL = BASE_URL + "api/chat_robot/inout?sysNum=%s&sourceId=%s&" +
            "chatUserId=%s&status=%s&emp_no=%s&v=%s";
    /**
     * Two placeholders, filled in order by requestDesignate with the encrypted user id and the app
     * version name.
     */
    private static final String DESIGNATE_URL = "http://" + SERVER_HOST + "api/designate?emp_no=%s&v=%s";

    // 输入模式
    private static final int MODE_TEXT = 0;
    /**
     * inputMode toggles between MODE_TEXT and MODE_VOICE; MODE_TEXT is also used as index 0 into
     * voiceNames when the synthesizer is configured.
     */
    private static final int MODE_VOICE = 1;

    /**
     * Decides which branch toggleInputMode takes; it starts in text mode, so the first tap on the
     * voice icon shows the hold-to-speak button.
     */
    private int inputMode = MODE_TEXT;

    private View rootView;
    private TextView titleView;
    private ListView chatList;
    // 用来提醒用户的Toast
    private Toast toast;
    // 输入框
    private EditText inputEdit;
    // 发送按钮
    private TextView sendButton;
    private Button holdSpeakButton;
    // 语音输入
    private ImageView voiceIcon;
    // 底部布局
    private LinearLayout bottomLayout;
    //菜单
    private RelativeLayout mainLayout;
    private LinearLayout menuLayout1;
    private LinearLayout menuLayout2;
    private LinearLayout menuLayout3;
    private LinearLayout menuLayout4;
    private ImageView suspendIcon;
    // 聊天列表
    private List<ChatResultBean> chatItems;
    // 聊天adapter
    private ChatAdapter chatAdapter;
    // 请求URL
    private String requestUrl;
    /**
     * roleId and factory go into nearly every request URL; empNo is the user id, or a generated
     * "guest" id when none is stored.
     */
    private String roleId, factory, empNo;
    /**
     * Set to "HH:mm:ss" in initSpeech and used to stamp every locally added question bubble.
     */
    private SimpleDateFormat timeFormat;
    private Context context;
    // 检测键盘
    private boolean keyboardVisible = false;
    // 语音识别
    private SpeechRecognizer speechRecognizer;
    // 语音合成
    private SpeechSynthesizer speechSynthesizer;
    // 语音识别UI
    private IatRecognizeDialog recognizeDialog;
    /**
     * Loudspeaker animation of the row that is currently reading aloud; it is replaced whenever
     * playback moves to another row or a recycled row is rebound.
     */
    private AnimationDrawable speakAnimation;
    /**
     * Icon of the row that started playback, so the synthesizer completion callback can reset it
     * to its idle image.
     */
    private ImageView speakerIcon;

    //关联问题
    ListView suggestList;
    /**
     * Layout for the suggestion list; its width, ABOVE rule and left margin are recomputed on
     * every text change, so the list sits above the bottom bar between the voice icon and the send
     * button.
     */
    private RelativeLayout.LayoutParams suggestParams;
    /**
     * redSpan and highlightText are overwritten for each matched character in
     * LvAdapter.bindQuestion, so each highlighted character gets its own span object.
     */
    ForegroundColorSpan redSpan;
    SpannableString highlightText;
    /**
     * Host activity captured in onResume and onPause; onClick relies on it to start the question
     * picker for a result.
     */
    private Activity activity;
    /**
     * At most one progress dialog; showLoading creates it only when this is null, and dismissal
     * sets it back to null.
     */
    private ProgressDialog loadingDialog;
    private String engineType = SpeechConstant.TYPE_CLOUD;
    private boolean translateEnabled = false;
    /**
     * Partial speech results keyed by their "sn" field; the linked map keeps arrival order, so
     * joining the values rebuilds the sentence in sequence.
     */
    private Map<String, String> recognizedParts = new LinkedHashMap<>();
    /**
     * Return code of the last startListening call; anything other than success is shown to the
     * user as a toast.
     */
    private int startResult = 0;
    // 联想问题的查询文本
    String queryText = "";
    /**
     * Reused for every typeahead response; fields are overwritten in place rather than replaced by
     * a new object.
     */
    TypeaheadBean typeahead;

    /**
     * The single chat request in flight; every path that starts a new ChatTask cancels this one
     * first, so a late reply to an older question is dropped.
     */
    private ChatTask currentTask2;
    /**
     * Reason text sent with answer feedback, shared by all rows: the radio buttons write it,
     * getView may preset it, and sendMessage clears it.
     */
    private String feedbackReason = "";
    // 是否由引导问题或联想问题发起的请求
    boolean fromGuide = false;

    // 默认发音人
    private String[] voiceNames = {"xiaoyan", "xiaoyu"};
    /**
     * Pieces of text assembled by SpeakClickListener before they are joined and handed to the
     * synthesizer.
     */
    private List<String> speakTexts = new ArrayList<>();
    /**
     * Y position of the finger when the hold-to-speak press began, compared on release to detect
     * an upward cancel swipe.
     */
    private int touchStartY;

    /**
     * Debounce timer for typeahead; a text change restarts it, and only its onFinish sends the
     * query.
     */
    InputDelayTimer inputTimer;
    private String typeId;
    private String category;
    /**
     * Becomes false when the record-audio permission callback reports refusal; move and release
     * events then leave the button and recognizer untouched.
     */
    private boolean allowRecord = true;

    /**
     * Order matters: initViews sets context, ids and views that setListeners, initSpeech and
     * reportInout read, and the speech engines must exist before configureRecognizer and
     * configureSynthesizer set their parameters. The user is reported online with status "0" as
     * soon as the view is created.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
            Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.frg_custom_service_answer, container, false);
        initViews();
        setListeners();
        initSpeech();
        // 用户在线
        reportInout("0");
        // 配置语音识别
        configureRecognizer();
        // 配置语音合成
        configureSynthesizer();
        return rootView;
    }

    /**
     * Fixed values for typeId, category and factory are set first, then user identity, then view
     * lookups. The suggestion ListView is created in code and added to the main layout, hidden
     * until a typeahead response succeeds.
     */
    private void initViews() {
        context = getContext();
        toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
        typeId = "4";
        category = "员工关系";
        factory = "4466";

        roleId = AppPrefs.userType(context);
        empNo = App.getInstance().getUserId();
        // Without a stored user id, a guest id is built from "guest" plus five values from
        // RandomUtils.random(10), so each fresh guest session gets a new id.
        if (TextUtils.isEmpty(empNo)) {
            StringBuilder userId = new StringBuilder("guest");
            for (int i = 0; i < 5; i++) {
                userId.append(RandomUtils.random(10));
            }
            empNo = userId.toString();
        }
        roleId = AppPrefs.userType(context);

        chatList = (ListView) rootView.findViewById(R.id.dialogue_list);
        titleView = (TextView) rootView.findViewById(skin.support.R.id.title);
        inputEdit = (EditText) rootView.findViewById(R.id.et_input_text);
        holdSpeakButton = (Button) rootView.findViewById(R.id.btn_hold_on_speak);
        bottomLayout = (LinearLayout) rootView.findViewById(R.id.ly_bottom);
        voiceIcon = (ImageView) rootView.findViewById(R.id.iv_voice_record);
        mainLayout = (RelativeLayout) rootView.findViewById(R.id.rlMainLayout);
        sendButton = (TextView) rootView.findViewById(R.id.iv_send_message);

        menuLayout1 = (LinearLayout) rootView.findViewById(R.id.ly_01);
        menuLayout2 = (LinearLayout) rootView.findViewById(R.id.ly_02);
        menuLayout3 = (LinearLayout) rootView.findViewById(R.id.ly_03);
        menuLayout4 = (LinearLayout) rootView.findViewById(R.id.ly_04);
        suspendIcon = (ImageView) rootView.findViewById(R.id.img_suspend);
        menuLayout1.setOnClickListener(this);
        menuLayout2.setOnClickListener(this);
        menuLayout3.setOnClickListener(this);
        menuLayout4.setOnClickListener(this);
        suspendIcon.setOnClickListener(this);

        //关联问题
        suggestList = new ListView(context);
        // Default highlight span; bindQuestion creates a new one for each matched character, so
        // this first one serves only as an initial value.
        redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
        // The suggestion list is a child of the root RelativeLayout, which lets the ABOVE rule in
        // suggestParams anchor it to the bottom bar.
        mainLayout.addView(suggestList);
        suggestParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                .LayoutParams.WRAP_CONTENT);

        suggestList.setBackgroundResource(R.drawable.rectangle_card);
        typeahead = new TypeaheadBean();
        // 500 ms countdown with a 1000 ms tick interval; only onFinish matters, firing half a
        // second after the last restart.
        inputTimer = new InputDelayTimer(500, 1000);
    }

    /**
     * Wires the send button, voice toggle, keyboard detector, typeahead debounce and the
     * hold-to-speak touch handling.
     */
    private void setListeners() {
        voiceIcon.setOnClickListener(this);
        // Every layout pass rechecks the visible window height, which keeps keyboardVisible
        // current for onHiddenChanged and the tap-to-hide listener.
        mainLayout.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);

        //搜索联想问题
        inputEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @SuppressLint("NewApi")
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Width is the first entry of App's index list minus both icon widths and 10 px.
                // Example: 1080 - 120 - 150 - 10 = 800 px. The margin shifts the list right by the
                // voice icon's width minus 10 px.
                suggestParams.width = App.getInstance().getIndexList().get(0) - voiceIcon.getWidth() - sendButton
                        .getWidth() - 10;
                suggestParams.addRule(RelativeLayout.ABOVE, bottomLayout.getId());
                suggestParams.setMargins(voiceIcon.getWidth() - 10, 0, 0, 0);

                // Debounce: every change cancels the pending timer, and non-empty text restarts
                // it. Typing three characters 200 ms apart sends one typeahead request about 500
                // ms after the third; clearing the box hides the list and sends nothing.
                queryText = s.toString().trim();
                inputTimer.cancel();
                if ("".equals(queryText)) {
                    suggestList.setVisibility(View.GONE);
                } else {
                    inputTimer.start();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        sendButton.setOnClickListener(this);
        // press to speak
        holdSpeakButton.setOnTouchListener(new View.OnTouchListener() {
            // Returning false means the button still gets its normal handling after this listener
            // runs.
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //录音权限回调
                        final int downY = (int) event.getY();
                        // Recording starts only after the host activity's permission check answers
                        // through CallbackManager. On allow, any playback is stopped, the press
                        // position is kept and earlier partial results are cleared before
                        // listening starts; on refuse, allowRecord is set false.
                        CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO,
                                new ValueCallback2<CallbackType>() {
                                    @Override
                                    public void onResult(@NonNull CallbackType type) {
                                        if (type == CallbackType.STATE_ALLOW) {
                                            allowRecord = true;
                                            if (speechSynthesizer != null && speechSynthesizer.isSpeaking()) {
                                                speechSynthesizer.stopSpeaking();
                                            }
                                            if (speakAnimation != null) {
                                                speakAnimation.stop();
                                            }
                                            holdSpeakButton.setBackgroundResource(R.drawable
                                                    .roundcorner_whitebg_grayborder_pressed);
                                            holdSpeakButton.setText("松 开 识 别");
                                            touchStartY = downY;
                                            recognizedParts.clear();
                                            startResult = speechRecognizer.startListening(recognizerListener);
                                            if (startResult != ErrorCode.SUCCESS) {
                                                showToast("听写失败,错误码：" + startResult);
                                            }
                                            StatisticsUtil.record(context, "6004", "2");
                                        } else if (type == CallbackType.STATE_REFUSE) {
                                            allowRecord = false;
                                        }
                                    }
                                });
                        ((AtyMain) getActivity()).getRecordAudioCheck();
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (allowRecord) {
                            holdSpeakButton.setBackgroundResource(R.drawable.roundcorner_whitebg_grayborder_pressed);
                        }
                        break;

                    // Releasing always stops listening first. If the finger moved more than 30 px
                    // upward from where it went down (down at y=400, up at y=360 gives 40), the
                    // recognition is cancelled and the dialog closed instead of waiting for a
                    // result.
                    case MotionEvent.ACTION_UP:
                        if (allowRecord) {
                            holdSpeakButton.setBackgroundResource(R.drawable.roundcorner_whitebg_grayborder);
                            holdSpeakButton.setText("按 住 说 话");
                            speechRecognizer.stopListening();

                            // 上滑超过30像素则取消识别
                            float delta = touchStartY - event.getY();
                            if (delta > 30) {
                                speechRecognizer.cancel();
                                if (recognizeDialog != null) {
                                    recognizeDialog.dismiss();
                                }
                            }
                        }
                        break;

                    default:
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Calls the typeahead endpoint with the encrypted user id, the URL-encoded query and the app
     * version, and shows matches in the suggestion list. Error and failure callbacks only toast;
     * the list keeps its previous state.
     */
    private void requestTypeahead(CharSequence query) {
        RestClient.builder()
                .url(String.format(TYPEAHEAD_URL, AppUtil.encrypt(empNo), URLEncoder.encode(query.toString()), AppUtil
                        .getAppVersionName(context)))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        try {
                            // Parses into the shared typeahead bean. If a key is missing partway,
                            // fields set before the exception hold new values and the rest keep
                            // the previous response's.
                            JSONObject result = new JSONObject(response).getJSONObject("result");
                            typeahead.setMsg(result.getString("Msg"));
                            typeahead.setTime(result.getString("time"));
                            typeahead.setIsOk(result.getString("IsOK"));

                            JSONArray list = result.getJSONArray("list");
                            List<QuestionItemBean> questions = new ArrayList<>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject item = list.getJSONObject(i);
                                QuestionItemBean questionItem = new QuestionItemBean();
                                questionItem.setQuestion(item.getString("hit_question"));
                                questionItem.setSolutionId(item.getString("solution_id"));
                                questions.add(questionItem);
                            }
                            typeahead.setList(questions);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // The list is shown only when IsOK is "1"; a fresh LvAdapter is built on
                        // each response, so the highlighting in bindQuestion uses the input text
                        // at draw time.
                        if (typeahead.getIsOk().equals("1")) {
                            suggestList.setLayoutParams(suggestParams);
                            suggestList.setAdapter(new LvAdapter(typeahead.getList()));
                            suggestList.setVisibility(View.VISIBLE);
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String message) {
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .get();
    }

    /**
     * 请求答案 回填
     */
    private void requestQuestionDetail(QuestionItemBean item, String enter) {
        // Shared by typeahead taps ("typeahead") and the question picker result ("faq"). The
        // chosen question is shown as the user's bubble, then its detail is fetched by solution id
        // with source fixed to "db". fromGuide is set so the reply hides its question title, and
        // the pending typeahead timer is cancelled so no suggestion query races the answer.
        ChatResultBean chatItem = new ChatResultBean();
        chatItem.setAnswer(false);
        chatItem.setMessage(item.getQuestion());
        chatItem.setTime(timeFormat.format(new Date()));
        chatItems.add(chatItem);
        chatAdapter.notifyDataSetChanged();
        requestUrl = BASE_URL + "api/chat_robot/details?strAccountNO=" + AppPrefs.uid(context)
                + "&source=db&id=" + item.getSolutionId() + "&roleId=" + roleId + "&factory="
                + factory + "&emp_no=" + AppUtil.encrypt(empNo) + "&s=" + AppUtil.getAppVersionName
                (context) + "&enter=" + enter;
        // Only spaces are escaped here; the rest of the query, including the question id, goes
        // into the URL as built.
        requestUrl = requestUrl.replaceAll(" ", "%20");
        cancelTask(currentTask2);
        fromGuide = true;
        inputTimer.cancel();
        // 请求消息接口，得到相关回复
        currentTask2 = new ChatTask();
        currentTask2.execute(requestUrl);
        inputEdit.setText("");
    }

    /**
     * Result buffer reused by extractChineseChars; the returned list is this field, so a later
     * call overwrites what an earlier caller holds.
     */
    List<String> chineseChars = new ArrayList<>();

    /**
     * Keeps each non-whitespace character above 0x7F as a one-character string, so ASCII letters,
     * digits and spaces are dropped. Example: "ab 工资" yields ["工", "资"]; an empty string yields an
     * empty list.
     */
    private List<String> extractChineseChars(String info) {
        chineseChars.clear();
        char[] ch = info.toCharArray();
        for (int i = 0; i < ch.length; i++) {
            // 跳过空白字符和ASCII字符
            if (!Character.isWhitespace(ch[i]) && ch[i] > 0x7f) {
                chineseChars.add(String.valueOf(ch[i]));
            }
        }
        return chineseChars;
    }

    /**
     * 获取状态栏高度
     */
    public static int getStatusBarHeight(Context context) {
        // Reads the status bar height through reflection on the platform's internal dimen class,
        // then resolves that id to pixels. Any failure (class, field or resource not found) is
        // logged and 0 is returned, so callers treat the status bar as zero height.
        Class<?> c = null;
        Object obj = null;
        Field field = null;
        int x = 0, statusBarHeight = 0;
        try {
            c = Class.forName("com.android.internal.R$dimen");
            obj = c.newInstance();
            field = c.getField("status_bar_height");
            x = Integer.parseInt(field.get(obj).toString());
            statusBarHeight = context.getResources().getDimensionPixelSize(x);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return statusBarHeight;
    }

    /**
     * Besides creating the recognizer, synthesizer and listening dialog, this sets the title from
     * the "title" argument, creates the chat list and adapter, and starts the history load.
     * getArguments() must therefore carry a bundle when the fragment is created.
     */
    private void initSpeech() {
        // 初始化识别无UI识别对象
        speechRecognizer = SpeechRecognizer.createRecognizer(context, recognizerInitListener);
        // 初始化语音合成对象
        speechSynthesizer = SpeechSynthesizer.createSynthesizer(context, synthInitListener);
        // UI
        recognizeDialog = new IatRecognizeDialog(context, R.style.like_toast_dialog_style);
        // Cancelling the dialog aborts recognition, so no result from that session reaches the
        // input box.
        recognizeDialog.setCancelListener(new IatRecognizeDialog.CancelListener() {
            @Override
            public void onCancel() {
                if (speechRecognizer != null) {
                    speechRecognizer.cancel();
                }
            }
        });

        titleView.setText(getArguments().getString("title"));
        chatItems = new ArrayList<>();
        // Time-of-day format for local bubbles; history bubbles keep the server's dateTime string
        // as given.
        timeFormat = new SimpleDateFormat("HH:mm:ss");
        chatAdapter = new ChatAdapter(context, chatItems);
        chatList.setAdapter(chatAdapter);
        loadHistory();
    }

    /**
     * 获取历史记录
     */
    private void loadHistory() {
        // Loads page 0 of the encrypted user's history behind a progress dialog. Every callback
        // hides the dialog first, so it cannot stay up after a response, error or failure.
        showLoading();
        RestClient.builder()
                .url(String.format(HISTORY_URL, AppUtil.encrypt(empNo), 0))
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        hideLoading();
                        try {
                            JSONObject object = new JSONObject(response);
                            JSONObject json = object.getJSONObject("CustomServiceResult");
                            // Each history record becomes two rows: a question bubble and an
                            // answer bubble. The answer has feedback state "0" and no source, so
                            // getView shows no rating bar for it.
                            if (json.getString("IsOK").equals("1")) {
                                JSONArray list = json.getJSONArray("list");
                                if (list.length() > 0) {
                                    // Walks the array from the last element to the first, so the
                                    // response's last record is added first and its first record
                                    // ends at the bottom of the chat.
                                    for (int i = list.length() - 1; i >= 0; i--) {
                                        ChatResultBean question = new ChatResultBean();
                                        question.setAnswer(false);
                                        question.setMessage(list.getJSONObject(i).getString("question"));
                                        question.setTime(list.getJSONObject(i).getString("dateTime"));
                                        chatItems.add(question);

                                        ChatResultBean answer = new ChatResultBean();
                                        answer.setAnswer(true);
                                        ChatResultBean.ChatDetailBean chatDetailBean = new ChatResultBean
                                                .ChatDetailBean();
                                        chatDetailBean.setFeedbackState("0");
                                        answer.setDetail(chatDetailBean);

                                        answer.getDetail().setContent(list.getJSONObject(i).getString("answer"));
                                        answer.setTime(list.getJSONObject(i).getString("dateTime"));
                                        chatItems.add(answer);
                                    }

                                    // One notify after the whole loop; selecting position size()
                                    // lands on the last row.
                                    chatAdapter.notifyDataSetChanged();
                                    //刷新到定义位置
                                    chatList.setSelection(chatItems.size());
                                } else {
                                    // 用户上线
                                    requestUrl = BASE_URL + "api/chat_robot/inout?sysNum=" +
                                            factory + "&sourceId=&chatUserId=" +
                                            AppPrefs.uid(context) + "&status=0&emp_no=" + AppUtil
                                            .encrypt(App.getInstance().getUserId()) + "&s=" +
                                            AppUtil.getAppVersionName
                                                    (context);
                                    // With no history, or IsOK other than "1", an online notice is
                                    // sent through ChatTask, cancelling any earlier chat task. Its
                                    // reply only becomes a bubble if it parses as a
                                    // CustomServiceResult with IsOK "1".
                                    cancelTask(currentTask2);
                                    currentTask2 = new ChatTask();
                                    currentTask2.execute(requestUrl);
                                }
                            } else {
                                // 用户上线
                                requestUrl = BASE_URL + "api/chat_robot/inout?sysNum=" + factory +
                                        "&sourceId=&chatUserId=" + AppPrefs.uid(context) + "&status=0" +
                                        "&emp_no=" + AppUtil.encrypt(App.getInstance().getUserId())
                                        + "&s=" + AppUtil.getAppVersionName(context);
                                cancelTask(currentTask2);
                                currentTask2 = new ChatTask();
                                currentTask2.execute(requestUrl);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String message) {
                        hideLoading();
                        ToastUtils.show(context, getResources().getString(R.string.data_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        hideLoading();
                        ToastUtils.show(context, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .get();
    }

    /**
     * 显示Toast
     */
    private void showToast(final String message) {
        // Posted to the UI thread because recognizer and synthesizer callbacks may report errors
        // this way. The one Toast instance is reused, so a new message replaces the visible one
        // instead of queueing.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                toast.setText(message);
                toast.show();
            }
        });
    }

    /**
     * 语音识别结果
     */
    private void appendRecognizedResult(RecognizerResult results) {
        // Stores one partial recognition result under its "sn" value. A repeated sn replaces the
        // earlier text in its original slot; if the JSON cannot be read, the text goes under a
        // null key.
        String text = ResultParser2.parseText(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        recognizedParts.put(sn, text);
    }

    /**
     * 配置语音识别参数
     */
    public void configureRecognizer() {
        // 设置参数
        speechRecognizer.setParameter(SpeechConstant.PARAMS, null);
        // Parameters are cleared first so settings from an earlier session do not carry over.
        // Listening gives up after 5000 ms of leading silence and stops by itself after 1800 ms of
        // trailing silence; punctuation is returned ("1") and results arrive as JSON.
        speechRecognizer.setParameter(SpeechConstant.DOMAIN, "iat");
        // 设置听写引擎
        speechRecognizer.setParameter(SpeechConstant.ENGINE_TYPE, engineType);
        // 设置返回结果格式
        speechRecognizer.setParameter(SpeechConstant.RESULT_TYPE, "json");

        // 设置语言为中文
        speechRecognizer.setParameter(SpeechConstant.LANGUAGE, "zh_cn");
        // 设置语言区域
        speechRecognizer.setParameter(SpeechConstant.ACCENT, "mandarin");

        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        speechRecognizer.setParameter(SpeechConstant.VAD_BOS, "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入，
        // 自动停止录音
        speechRecognizer.setParameter(SpeechConstant.VAD_EOS, "1800");
        // 设置是否返回标点符号 1|0
        speechRecognizer.setParameter(SpeechConstant.ASR_PTT, "1");

        // 设置音频保存路径，保存格式为wav
        speechRecognizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // Each session's audio is written as WAV to msc/iat.wav under external storage,
        // overwriting the previous recording.
        speechRecognizer.setParameter(SpeechConstant.ASR_AUDIO_PATH, Environment
                .getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * 配置讯飞合成参数
     */
    private void configureSynthesizer() {
        // 清空参数
        speechSynthesizer.setParameter(SpeechConstant.PARAMS, null);
        // 根据合成引擎设置相应参数
        speechSynthesizer.setParameter(SpeechConstant.ENGINE_TYPE, "cloud");
        // 设置在线合成发音人
        speechSynthesizer.setParameter(SpeechConstant.VOICE_NAME, voiceNames[MODE_TEXT]);
        //设置合成语速
        speechSynthesizer.setParameter(SpeechConstant.SPEED, "60");
        //设置合成音调
        speechSynthesizer.setParameter(SpeechConstant.PITCH, "50");
        //设置合成音量
        speechSynthesizer.setParameter(SpeechConstant.VOLUME, "50");
        //设置播放器音频流类型
        speechSynthesizer.setParameter(SpeechConstant
                .STREAM_TYPE, "3");
        // 设置播放合成音频时请求音频焦点
        speechSynthesizer.setParameter(SpeechConstant.KEY_REQUEST_FOCUS, "true");

        // 设置音频保存路径，保存格式为wav
        speechSynthesizer.setParameter(SpeechConstant.AUDIO_FORMAT, "wav");
        // After all parameters are cleared, the synthesizer uses the cloud engine, the voice at
        // voiceNames[MODE_TEXT] (index 0, "xiaoyan"), speed 60, pitch and volume 50, and requests
        // audio focus while playing. Output audio is written as WAV to msc/tts.wav, replaced on
        // each synthesis.
        speechSynthesizer.setParameter(SpeechConstant.TTS_AUDIO_PATH, Environment
                .getExternalStorageDirectory() + "/msc/tts.wav");
    }

    /**
     * 判断触摸点是否在输入框之外
     */
    private boolean isOutsideEditText(View view, MotionEvent ev) {
        // Returns true only when the view is an EditText and the point lies outside its
        // window-relative bounds. Points exactly on an edge count as outside because the
        // comparisons are strict. For a null or non-EditText view the result is false.
        if (view != null && (view instanceof EditText)) {
            int[] location = {0, 0};
            view.getLocationInWindow(location);
            int left = location[0],
                    top = location[1], right = left + view.getWidth(), bootom = top + view
                    .getHeight();
            // 判断焦点位置坐标是否在控件之内
            if (ev.getX() > left && ev.getX() < right && ev.getY() > top && ev.getY() < bootom) {
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View v) {
        // Dispatch by view id: voice icon toggles input mode, send sends the typed text with no
        // image, the four menu areas open emoji, question picker, suggestions and message pages,
        // and the suspend icon opens the list page.
        switch (v.getId()) {
            case R.id.iv_voice_record:
                toggleInputMode();
                break;
            case R.id.iv_send_message:
                sendMessage(inputEdit.getText().toString(), "");
                break;
            case R.id.ly_01:

                // A selected face is sent as a message: getPro1 becomes the text and getImgs the
                // image name, which getView resolves to a drawable by name.
                FacePopupWindow window = new FacePopupWindow(getActivity());
                window.setListener(new FacePopupWindow.FaceSelectListener() {
                    @Override
                    public int getMaxCount() {
                        return 0;
                    }

                    @Override
                    public String getTitle() {
                        return null;
                    }

                    @Override
                    public void onFaceSelected(CommonResult result) {
                        sendMessage(result.getPro1(), result.getImgs());
                    }
                });
                window.showAsDropDown(rootView.findViewById(R.id.ly_01), 0, 0, Gravity.TOP);
                break;

            case R.id.ly_02:
                // Started through the host activity with request code 10; a result under that code
                // is handled in onActivityResult, which asks for the chosen question's answer with
                // enter "faq".
                Intent intent = new Intent(context, AtyCustomServiceQuestion.class);
                activity.startActivityForResult(intent, 10);
                break;

            case R.id.ly_03://提意见
                startActivity(new Intent(context, AtyCustomServiceIdea.class));
                break;

            case R.id.ly_04://留言
                startActivity(new Intent(context, AtyUserLeaveMsg.class));
                break;

            case R.id.img_suspend:
                startActivity(new Intent(context, AtyCustomServiceListPageNew.class));
                break;
            default:
                break;
        }
    }

    /**
     * 切换输入模式
     */
    private void toggleInputMode() {
        // Voice mode hides the edit box and keyboard and shows the hold-to-speak button with a
        // keyboard icon; text mode does the reverse and opens the keyboard on the edit box.
        switch (inputMode) {
            case MODE_TEXT:
                inputMode = MODE_VOICE;
                inputEdit.setVisibility(View.GONE);
                holdSpeakButton.setVisibility(View.VISIBLE);
                voiceIcon.setImageResource(R.drawable.icon_keyboard);
                KeyboardUtils.hideKeyboard(context, inputEdit);
                break;

            case MODE_VOICE:
                inputMode = MODE_TEXT;
                inputEdit.setVisibility(View.VISIBLE);
                holdSpeakButton.setVisibility(View.GONE);
                voiceIcon.setImageResource(R.drawable.icon_voice_record);
                KeyboardUtils.showKeyboard(context, inputEdit);
                break;

            default:
                break;
        }
    }

    /**
     * 发送消息
     */
    private void sendMessage(String input, String imageName) {
        // Rejects a message only when both text and image name are empty, so an emoji alone is
        // accepted with empty text. Otherwise the user bubble is added before the request goes
        // out.
        if ("".equals(input) && "".equals(imageName)) {
            Toast.makeText(context, "发送信息内容不能为空", Toast.LENGTH_SHORT).show();
        } else {
            // A new question starts with no feedback reason, so a reason picked for an earlier
            // answer is not sent with the next rating.
            feedbackReason = "";
            ChatResultBean chatItem = new ChatResultBean();
            chatItem.setAnswer(false);
            chatItem.setMessage(input);
            chatItem.setImageName(imageName);
            chatItem.setTime(timeFormat.format(new Date()));
            chatItems.add(chatItem);
            chatAdapter.notifyDataSetChanged();
            try {

                // The message is UTF-8 URL-encoded, and the user id goes through ParamEncoder
                // rather than the AppUtil.encrypt used elsewhere.
                requestUrl = BASE_URL + "api/chat_robot/query?msg=" + URLEncoder.encode(input, "UTF-8") + "&strAccountNO="
                        + AppPrefs.uid(context) + "&roleId=" + roleId + "&factory="
                        + factory + "&emp_no=" + ParamEncoder.encode(empNo) + "&s=" + AppUtil
                        .getAppVersionName(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cancel-then-start keeps one chat request alive: a reply still pending for an older
            // question is dropped, and its onPostExecute never runs.
            requestUrl = requestUrl.replaceAll(" ", "%20");
            cancelTask(currentTask2);
            // 请求消息接口，得到相关回复
            currentTask2 = new ChatTask();
            currentTask2.execute(requestUrl);
            inputEdit.setText("");
        }
    }

    /**
     * Interrupts any task that has not finished, including one not yet started; a null task is
     * ignored.
     */
    private void cancelTask(AsyncTask task) {
        if (task != null && !task.getStatus().equals(AsyncTask.Status.FINISHED)) {
            task.cancel(true);
        }
    }

    /**
     * Treats the keyboard as open when the part of the window it covers, less the status bar
     * height, exceeds 150 px. Example: root height 1920, visible frame 72 to 1100 gives 1920 -
     * 1028 = 892, minus a 72 px bar is 820, so keyboardVisible becomes true.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener = new ViewTreeObserver
            .OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
            //获取当前界面可视部分
            Rect r = new Rect();
            mainLayout.getWindowVisibleDisplayFrame(r);
            //获取状态栏高度
            int statusBarHeight = getStatusBarHeight(context);
            //获取屏幕的高度
            int screenHeight = mainLayout.getRootView().getHeight();
            //获取软键盘高度
            int softHeight = screenHeight - (r.bottom - r.top);

            // State changes only on the matching edge: open needs more than 150, closed needs less
            // than 150, so a value of exactly 150 leaves the flag as it was.
            if (keyboardVisible) {
                if ((softHeight - statusBarHeight) < 150) {
                    keyboardVisible = false;
                }
            } else {
                if ((softHeight - statusBarHeight) > 150) {
                    keyboardVisible = true;
                }
            }
        }
    };

    /**
     * Initialisation failures of the recognizer are only logged and toasted; later startListening
     * calls report their own error codes.
     */
    private InitListener recognizerInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger2.debug(TAG, "SpeechRecognizer init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * Same handling for the synthesizer; a failed init surfaces again when startSpeaking returns a
     * non-success code.
     */
    private InitListener synthInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            Logger2.debug(TAG, "InitListener init() code = " + code);
            if (code != ErrorCode.SUCCESS) {
                showToast("初始化失败,错误码：" + code);
            }
        }
    };

    private RecognizerListener recognizerListener = new RecognizerListener() {
        @Override
        public void onBeginOfSpeech() {
            // The listening dialog appears only once speech is detected, not when the button is
            // pressed.
            if (recognizeDialog != null) {
                recognizeDialog.show();
                recognizeDialog.onSpeechBegin();
            }
        }

        /**
         * 听写出错回调
         *
         * @param error 错误码
         */
        @Override
        public void onError(SpeechError error) {
            // Any error closes the dialog and toasts the error text without its code; error 14002
            // gets an extra line only when translateEnabled is set.
            if (recognizeDialog != null) {
                recognizeDialog.dismiss();
            }

            // 使用getPlainDescription方法获取没有错误代码的错误描述
            if (translateEnabled && error.getErrorCode() == 14002) {
                showToast(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                showToast(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
            if (recognizeDialog != null) {
                recognizeDialog.onSpeechEnd();
            }
        }

        // Each partial result is stored; on the last one all parts are joined in arrival order,
        // put into the input box with the cursor at the end, and the screen returns to text input
        // for review before sending. The parts map is then cleared for the next session.
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            Logger2.debug(TAG, results.getResultString());
            appendRecognizedResult(results);
            if (isLast) {
                StringBuilder fullStr = new StringBuilder();
                for (String key : recognizedParts.keySet()) {
                    fullStr.append(recognizedParts.get(key));
                }

                inputEdit.setText(fullStr.toString());
                inputEdit.setSelection(fullStr.toString().length());
                inputEdit.requestFocus();
                toggleInputMode();
                Logger2.info("SpeechLog", "讯飞识别的文本为：" + fullStr.toString());

                recognizedParts.clear();
                if (recognizeDialog != null) {
                    recognizeDialog.dismiss();
                }
            }
        }

        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
            // Logs the audio chunk size on every volume callback; a null byte array would throw
            // here.
            Logger2.debug(TAG, "返回音频数据：" + bytes.length);
        }

        @Override
        public void onEvent(int i, int arg1, int arg2, Bundle bundle) {

        }
    };

    /**
     * Counts down on the UI thread; onFinish sends the typeahead query for whatever queryText
     * holds at that moment, not the text from when the timer started.
     */
    class InputDelayTimer extends CountDownTimer {
        public InputDelayTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Logs the remaining time in tenths of a second (millis divided by 100).
            Logger2.debug(getClass(), "left time : " + millisUntilFinished / 100);
        }

        @Override
        public void onFinish() {
            requestTypeahead(queryText);
        }

    }

    /**
     * Adapter for the typeahead suggestions; a null question list counts as zero rows.
     */
    protected class LvAdapter extends BaseAdapter {
        private final List<QuestionItemBean> questions;

        public LvAdapter(List<QuestionItemBean> questions) {
            this.questions = questions;
        }

        @Override
        public int getCount() {
            return questions == null ? 0 : questions.size();
        }

        @Override
        public Object getItem(int position) {
            return questions.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are inflated once and the ButterKnife holder is kept in the view tag, so
                // recycled rows are only rebound.
                convertView = LayoutInflater.from(context).inflate(R.layout.one_textview, null);
                convertView.setTag(new ViewHolder(convertView));
            }

            bindQuestion(questions.get(position), (ViewHolder) convertView.getTag(), position);
            return convertView;
        }

        /**
         * Builds a numbered line with each question character shown in red when it appears
         * anywhere in the current input. Example: input "工资", question "工资怎么算", row 0 gives "1."
         * followed by red 工 and 资 and plain 怎么算. Tapping a row fetches that question's answer and
         * hides the list.
         */
        private void bindQuestion(final QuestionItemBean question, ViewHolder holder, final int
                position) {
            final String match = inputEdit.getText().toString().trim();
            holder.tvContent.setTextColor(ContextCompat.getColor(context, R.color.thin_black));
            holder.tvContent.setGravity(Gravity.LEFT);
            holder.tvContent.setTextSize(16);
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
            // position + 1 is added as numbers before the dot is appended, so row 0 shows "1." and
            // not "01.".
            stringBuilder.append(position + 1 + ".");
            char[] arrM = match.toCharArray();
            char[] arrQ = question.getQuestion().toCharArray();
            for (int i = 0; i < arrQ.length; i++) {
                for (int j = 0; j < arrM.length; j++) {
                    // The inner loop stops at the first match, so a question character is appended
                    // once, in red, however often it occurs in the input.
                    if (Character.valueOf(arrQ[i]).equals(arrM[j])) {
                        redSpan = new ForegroundColorSpan(getResources().getColor(R.color.red));
                        highlightText = new SpannableString(Character.valueOf(arrQ[i]).toString());
                        highlightText.setSpan(redSpan, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        stringBuilder.append(highlightText);
                        break;
                    } else if (j == arrM.length - 1) {
                        // A character is appended plain only after the last input character has
                        // been checked without a match.
                        stringBuilder.append(arrQ[i]);
                    }
                }
            }
            holder.tvContent.setText(stringBuilder);
            holder.tvContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    requestQuestionDetail(question, "typeahead");
                    inputEdit.setText("");
                    suggestList.setVisibility(View.GONE);
                }
            });
        }

        /**
         * ButterKnife binds tv_content from the row view; bind must run in the constructor before
         * bindQuestion reads tvContent.
         */
        class ViewHolder {
            @BindView(R.id.tv_content)
            TextView tvContent;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * 聊天详情Task
     */
    class ChatTask extends AsyncTask<String, Integer, ChatResultBean> {
        /**
         * Runs the HTTP call and parsing off the UI thread; onPostExecute runs on the UI thread,
         * where the chat list may be changed.
         */
        @Override
        protected ChatResultBean doInBackground(String... params) {
            return requestChat(params);
        }

        @Override
        protected void onPostExecute(ChatResultBean chatResultBean) {
            onChatResponse(chatResultBean);
        }

        /**
         * Only the first URL is used; a null server response becomes a null result, which
         * onChatResponse ignores.
         */
        protected ChatResultBean requestChat(String... params) {
            String response = new ResultParser().requestServer(params[0]);
            return parseChatResponse(response);
        }

        /**
         * 获取消息后显示
         */
        protected void onChatResponse(final ChatResultBean chatResultBean) {
            // Null or IsOK other than "1" adds nothing, so a failed or unparseable reply leaves
            // the user's question without an answer bubble.
            if (chatResultBean == null || !"1".equals(chatResultBean.getIsOk())) {
                return;
            }

            // The flag set by the guide or typeahead path is copied onto this reply and then
            // cleared, so only the first reply after such a request hides its question title.
            if (fromGuide) {
                chatResultBean.setFromGuide(true);
            } else {
                chatResultBean.setFromGuide(false);
            }

            fromGuide = false;            // 在Ui线程
            chatItems.add(chatResultBean);
            chatAdapter.notifyDataSetChanged();
            // Jumps to the last row, then 300 ms later scrolls back up 20 dp, giving the new
            // bubble time to lay out first.
            chatList.setSelection(chatItems.size());

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    chatList.scrollBy(0, -AppUtil.dpToPx(context, 20));
                }
            }, 300);
        }

        /**
         * Builds an answer bean from the CustomServiceResult object. IsOK, Msg, code and transfer
         * are always read; the detail is filled only when IsOK is "1" and transfer is "0". A
         * missing key returns null, so one malformed field drops the whole reply.
         */
        private ChatResultBean parseChatResponse(String result) {
            ChatResultBean chatResultBean = null;

            if (result != null) {
                chatResultBean = new ChatResultBean();
                chatResultBean.setAnswer(true);
                try {
                    // 解析返回结果
                    JSONObject object = new JSONObject(result);
                    JSONObject customServiceResult = object.getJSONObject("CustomServiceResult");
                    chatResultBean.setIsOk(customServiceResult.getString("IsOK"));
                    chatResultBean.setMsg(customServiceResult.getString("Msg"));
                    chatResultBean.setCode(customServiceResult.getString("code"));
                    chatResultBean.setTransfer(customServiceResult.getString("transfer"));

                    // When transfer is not "0" no detail is built, and getView shows the
                    // contact-a-person layout instead of an answer.
                    if ("1".equals(chatResultBean.getIsOk()) && "0".equals(chatResultBean.getTransfer())) {
                        ChatResultBean.ChatDetailBean detailBean = new ChatResultBean.ChatDetailBean();
                        JSONObject obj = customServiceResult.getJSONObject("obj");
                        detailBean.setMessageType(obj.getString("messageType"));
                        detailBean.setFeedbackState("0");

                        // A missing flag counts as false; a reply can be robot, recruit, both (the
                        // recruit block then overwrites content and title), or neither.
                        boolean isRobot = obj.has("isRoober") && obj.getBoolean("isRoober");
                        boolean isRecruit = obj.has("isRecruit") && obj.getBoolean("isRecruit");
                        if (isRobot) {// 机器人的答案
                            detailBean.setRobot(obj.getBoolean("isRoober"));
                            detailBean.setContent(obj.getString("content"));
                            detailBean.setMessageType(obj.getString("messageType"));

                            detailBean.setSource(obj.getString("source"));
                            detailBean.setId(obj.getString("id"));

                            // "list" replies take their title from questionTitle and keep a tips
                            // line; "text" replies take it from question.
                            if ("list".equals(detailBean.getMessageType())) {
                                detailBean.setTips(obj.getString("tips"));
                                detailBean.setQuestionTitle(obj.getString("questionTitle"));
                            } else if ("text".equals(detailBean.getMessageType())) {
                                detailBean.setQuestionTitle(obj.getString("question"));
                            }

                            // Related questions become numbered rows. Example: the first item
                            // "如何请假" is titled "1、如何请假"; id and source are kept so
                            // GuideClickListener can request its details.
                            List<RelatedItemBean> answerRelations = new ArrayList<>();
                            JSONArray array = customServiceResult.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                RelatedItemBean itemBean = new RelatedItemBean();
                                JSONObject json = array.getJSONObject(i);
                                itemBean.setId(json.getString("id"));
                                itemBean.setTitle(json.getString("question"));
                                itemBean.setTitle((i + 1) + "、" + json.getString("question"));
                                itemBean.setSource(json.getString("source"));
                                answerRelations.add(itemBean);
                            }
                            chatResultBean.setRelatedItems(answerRelations);

                        }

                        // 招聘相关的信息
                        if (isRecruit) {
                            // Recruit replies carry a level. For "thirdtype" the subtype id is
                            // kept so a tapped row supplies the third-level id; for "largetext"
                            // the third-type id is kept. level is read only for "list" messages,
                            // so other types fall through with a null level.
                            detailBean.setRecruit(obj.getBoolean("isRecruit"));
                            if ("list".equals(detailBean.getMessageType())) {
                                detailBean.setLevel(obj.getString("level"));
                            }

                            if (detailBean.getLevel() != null) {
                                if ("thirdtype".equals(detailBean.getLevel())) {
                                    detailBean.setSubtypeId(obj.getString("subtype_id"));
                                } else if ("largetext".equals(detailBean.getLevel())) {
                                    detailBean.setThirdTypeId(obj.getString("thirdtypeid"));
                                }
                            }

                            detailBean.setContent(obj.getString("content"));
                            detailBean.setQuestionTitle(obj.getString("questionTitle"));
                            detailBean.setTypeId(obj.getString("type_id"));

                            List<RelatedItemBean> answerRelations = new ArrayList<>();
                            JSONArray array = customServiceResult.getJSONArray("list");
                            for (int i = 0; i < array.length(); i++) {
                                RelatedItemBean itemBean = new RelatedItemBean();
                                JSONObject json = array.getJSONObject(i);
                                itemBean.setId(json.getString("id"));
                                // Titles come from content and are numbered only when they do not
                                // already start with a digit. Example: "2.面试流程" stays as is, while
                                // "薪资" at index 0 becomes "1、薪资".
                                itemBean.setTitle(json.getString("content"));
                                // 这里有些项前面本身就带编号的，就不加了
                                if (!Character.isDigit(itemBean.getTitle().charAt(0))) {
                                    itemBean.setTitle((i + 1) + "、" + json.getString("content"));
                                }
                                answerRelations.add(itemBean);
                            }
                            chatResultBean.setRelatedItems(answerRelations);
                        }

                        // Attached for robot, recruit and plain replies alike, so getView can
                        // always read messageType and feedbackState on an IsOK "1", transfer "0"
                        // answer.
                        chatResultBean.setDetail(detailBean);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
            return chatResultBean;
        }
    }

    /**
     * 答案 Adapter
     */
    class ChatAdapter extends BaseAdapter {

        /**
         * The fragment's own chatItems list, not a copy; notifyDataSetChanged after each add is
         * what makes new bubbles appear.
         */
        private List<ChatResultBean> items;
        private LayoutInflater inflater;
        private DisplayImageOptions options;
        private String headIconUrl;


        public ChatAdapter(Context context, List<ChatResultBean> items) {
            this.items = items;
            inflater = LayoutInflater.from(context);
            // Image options with a placeholder for loading, empty and failed states, disk caching,
            // RGB_565 bitmaps and round corners of radius 90.
            options = new DisplayImageOptions.Builder()
                    .showImageOnLoading(context.getResources().getDrawable(R.drawable
                            .zwtb))
                    .showImageForEmptyUri(R.drawable.zwtb)
                    .showImageOnFail(R.drawable.zwtb)
                    .resetViewBeforeLoading(true)
                    .cacheOnDisk(true)
                    .imageScaleType(ImageScaleType.EXACTLY)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(90))
                    .build();

            // Avatar URL filled from the role id and user id through UrlConfig's format string.
            headIconUrl = String.format(new UrlConfig().headIconUrlFormat, roleId, empNo);

        }

        @Override
        public int getCount() {
            return items == null ? 0 : items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Answers are type 0 and questions type 1; with two view types, a recycled convertView
         * always matches the layout the branch below expects.
         */
        @Override
        public int getItemViewType(int position) {
            return items.get(position).isAnswer() ? 0 : 1;
        }

        @Override
        public int getViewTypeCount() {
            return 2;
        }

        /**
         * Questions use the send layout and answers the auto-answer layout, each with its own
         * ChatItemHolder stored in the view tag. Every visibility is set on each bind because rows
         * are recycled between items.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ChatResultBean item = items.get(position);
            // A question shows either HTML-rendered text in white or a drawable looked up by its
            // image name, plus its time, the label "我" and an avatar.
            if (!item.isAnswer()) {
                ChatItemHolder holder;
                if (convertView == null) {
                    holder = new ChatItemHolder();

                    convertView = inflater.inflate(R.layout
                            .aty_custom_service_answer_chat_send_to, null);
                    holder.answerContent = (TextView) convertView.findViewById(R.id.htmlContent);
                    holder.avatarIcon = (ImageView) convertView.findViewById(R.id.icon_head);
                    holder.userInfo = (TextView) convertView.findViewById(R.id.user_info);
                    holder.timeText = (TextView) convertView.findViewById(R.id.tv_message_time);
                    holder.sendLayout = (LinearLayout) convertView.findViewById(R.id.ly_send);
                    holder.sendImage = (ImageView) convertView.findViewById(R.id.img_send);
                    convertView.setTag(holder);
                } else {
                    holder = (ChatItemHolder) convertView.getTag();
                }

                if (TextUtils.isEmpty(item.getImageName())) {
                    holder.sendLayout.setVisibility(View.VISIBLE);
                    holder.sendImage.setVisibility(View.GONE);
                    holder.answerContent.setText(Html.fromHtml(item.getMessage()));
                    holder.answerContent.setTextColor(Color.WHITE);
                } else {
                    holder.sendLayout.setVisibility(View.GONE);
                    holder.sendImage.setVisibility(View.VISIBLE);
                    // getIdentifier returns 0 for an unknown name, which is replaced by the
                    // placeholder drawable.
                    int resId = context.getResources().getIdentifier(item.getImageName(), "drawable",
                            context.getPackageName());
                    holder.sendImage.setImageResource(resId == 0 ? R.drawable.zwtb : resId);
                }

                holder.timeText.setText(item.getTime());
                holder.userInfo.setText("我");

                // 本地有头像，就从本地取
                if (new File(AppContants.AppDirs.getHeadIconPath(empNo)).exists()){
                    holder.avatarIcon.setImageBitmap(BitmapFactory.decodeFile(AppContants.AppDirs.getHeadIconPath(empNo)));
                }else {
                    holder.avatarIcon.setImageDrawable(getResources().getDrawable(R.drawable
                            .zwtb));
                }

            } else {
                // Answer rows show a human-agent button for transfer "1", otherwise a title, an
                // intro with related-question list or a WebView with the answer HTML, a rating
                // area and a read-aloud control.
                final ChatItemHolder statusHolder;

                if (convertView == null) {
                    statusHolder = new ChatItemHolder();

                    convertView = inflater.inflate(R.layout
                            .aty_custom_service_answer_auto_answer, null);
                    statusHolder.questionTitle = (TextView) convertView.findViewById(R.id.tv_question_title);
                    statusHolder.aboutQuestion = (TextView) convertView.findViewById(R.id.tv_about_question);
                    statusHolder.answerContent = (TextView) convertView.findViewById(R.id.answer_content);
                    statusHolder.answerWebView = (WebView) convertView.findViewById(R.id.mWebView);
                    statusHolder.optionList = (NestFullListView) convertView.findViewById(R.id.listView);
                    statusHolder.voiceIcon = (ImageView) convertView.findViewById(R.id.btn_voice_play);
                    statusHolder.voiceText = (TextView) convertView.findViewById(R.id.tv_voice_play);
                    statusHolder.backUpText = (TextView) convertView.findViewById(R.id.tv_back_up);
                    statusHolder.loadAgainText = (TextView) convertView.findViewById(R.id.tv_load_again);
                    statusHolder.yesLayout = (LinearLayout) convertView.findViewById(R.id.ly_yes);
                    statusHolder.noLayout = (LinearLayout) convertView.findViewById(R.id.ly_no);
                    statusHolder.priceLayout = (LinearLayout) convertView.findViewById(R.id.ly_price);
                    statusHolder.noDetailLayout = (LinearLayout) convertView.findViewById(R.id.ly_no_detail);
                    statusHolder.radioGroup = (RadioGroup) convertView.findViewById(R.id.radio_group);
                    statusHolder.radioOne = (RadioButton) convertView.findViewById(R.id.radio_button_01);
                    statusHolder.radioTwo = (RadioButton) convertView.findViewById(R.id.radio_button_02);
                    statusHolder.radioThree = (RadioButton) convertView.findViewById(R.id.radio_button_03);
                    statusHolder.radioFour = (RadioButton) convertView.findViewById(R.id.radio_button_04);
                    statusHolder.replyEdit = (EditText) convertView.findViewById(R.id.edittext);
                    statusHolder.submitButton = (Button) convertView.findViewById(R.id.btn_submit);
                    statusHolder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.rl_container);

                    statusHolder.peopleLayout = (LinearLayout) convertView.findViewById(R.id.ly_people);
                    statusHolder.chatContainer = (LinearLayout) convertView.findViewById(R.id.chat_container);
                    convertView.setTag(statusHolder);
                } else {
                    statusHolder = (ChatItemHolder) convertView.getTag();
                }

                // Software rendering for the answer text view.
                statusHolder.answerContent.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                // 转人工
                if (TextUtils.equals(item.getTransfer(), "1")) {
                    // Transfer replies replace the whole answer area with the contact-a-person
                    // layout, whose click goes through AnswerClickListener to requestDesignate.
                    statusHolder.peopleLayout.setVisibility(View.VISIBLE);
                    statusHolder.chatContainer.setVisibility(View.GONE);

                    statusHolder.peopleLayout.setOnClickListener(new AnswerClickListener(position,
                            feedbackReason, statusHolder.replyEdit.getText().toString().trim(), "1", item,
                            statusHolder.yesLayout, statusHolder.noLayout, statusHolder.submitButton, statusHolder
                            .peopleLayout));

                } else {
                    statusHolder.peopleLayout.setVisibility(View.GONE);
                    statusHolder.chatContainer.setVisibility(View.VISIBLE);

                    ChatResultBean.ChatDetailBean detailBean = item.getDetail();

                    // Replies to guide or typeahead taps hide the question title, because the
                    // tapped question already appears as the user's bubble above.
                    if (!item.isFromGuide()) {
                        statusHolder.questionTitle.setVisibility(View.VISIBLE);
                        statusHolder.questionTitle.setText(Html.fromHtml(TextUtils.isEmpty(detailBean.getQuestionTitle()) ?
                                "" : detailBean.getQuestionTitle()));
                    } else {
                        statusHolder.questionTitle.setVisibility(View.GONE);
                    }

                    statusHolder.answerContent.setVisibility(View.GONE);
                    statusHolder.answerWebView.setVisibility(View.GONE);

                    // A non-empty related list shows its content as the intro text plus clickable
                    // options; a null content becomes "" first so Html.fromHtml gets a string.
                    if (item.getRelatedItems() != null && !item.getRelatedItems().isEmpty()) {

                        statusHolder.answerWebView.setVisibility(View.GONE);
                        statusHolder.optionList.setVisibility(View.VISIBLE);
                        statusHolder.aboutQuestion.setVisibility(View.VISIBLE);

                        if (item.getDetail().getContent() == null) {
                            item.getDetail().setContent("");
                        }
                        statusHolder.aboutQuestion.setText(Html.fromHtml(item.getDetail().getContent()));
                        statusHolder.optionList.setAdapter(new OptionAdapter(R.layout
                                .simple_textview_item, item.getRelatedItems(), item));

                    } else {
                        statusHolder.optionList.setVisibility(View.GONE);
                        statusHolder.aboutQuestion.setVisibility(View.GONE);

                        // Answers without related items are rendered as HTML in the row's WebView
                        // with JavaScript, DOM storage and network images on, and mixed content
                        // allowed from Lollipop on. The three named JavaScript interfaces are
                        // removed before content loads.
                        statusHolder.answerWebView.setVisibility(View.VISIBLE);
                        final WebSettings webSettings = statusHolder.answerWebView.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        // 设置字体大小
                        webSettings.setDefaultFixedFontSize(13);
                        //设置采用UTF-8解码
                        webSettings.setDefaultTextEncodingName("UTF-8");
                        //设置缓存模式
                        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
                        statusHolder.answerWebView.setDrawingCacheEnabled(false);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
                        }
                        webSettings.setDomStorageEnabled(true);
                        // 开启JavaScript支持
                        webSettings.setJavaScriptEnabled(true);
                        // 允许加载网络图片
                        webSettings.setBlockNetworkImage(false);
                        statusHolder.answerWebView.removeJavascriptInterface("searchBoxJavaBridge_");
                        statusHolder.answerWebView.removeJavascriptInterface("accessibility");
                        statusHolder.answerWebView.removeJavascriptInterface("accessibilityTraversal");

                        webSettings.setTextSize(WebSettings.TextSize.NORMAL);
                        // 加载内容
                        statusHolder.answerWebView.loadDataWithBaseURL(null, item.getDetail().getContent(), "text/html", "UTF-8",
                                null);
                    }

                    // Feedback state drives the rating area: "0" shows the yes/no bar only for
                    // db-sourced text or largetext answers; "1" hides both bar and reasons; any
                    // other value (the "2" set by the no button) shows the reason panel and
                    // presets the shared reason to the first option.
                    if (TextUtils.equals(detailBean.getFeedbackState(), "0")) {
                        statusHolder.noDetailLayout.setVisibility(View.GONE);
                        // 来源是 db 且是文本类消息时才显示评价
                        if (TextUtils.equals(detailBean.getSource(), "db")) {
                            if (TextUtils.equals(detailBean.getMessageType(), "text") || TextUtils.equals(detailBean
                                    .getMessageType(), "largetext")) {
                                statusHolder.priceLayout.setVisibility(View.VISIBLE);
                            } else {
                                statusHolder.priceLayout.setVisibility(View.GONE);
                            }
                        } else {
                            statusHolder.priceLayout.setVisibility(View.GONE);
                        }
                    } else if (TextUtils.equals(detailBean.getFeedbackState(), "1")) {
                        statusHolder.priceLayout.setVisibility(View.GONE);
                        statusHolder.noDetailLayout.setVisibility(View.GONE);
                    } else {//回答与问题不匹配
                        feedbackReason = "回答与问题不匹配";
                        statusHolder.priceLayout.setVisibility(View.GONE);
                        statusHolder.noDetailLayout.setVisibility(View.VISIBLE);
                    }

                    // Checking a radio button rewrites the shared feedbackReason, which the submit
                    // handler reads when tapped.
                    statusHolder.radioGroup.setOnCheckedChangeListener(new RadioGroup
                            .OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(RadioGroup group, int checkedId) {
                            switch (checkedId) {
                                case R.id.radio_button_01:
                                    feedbackReason = "回答与问题不匹配";
                                    break;

                                case R.id.radio_button_02:
                                    feedbackReason = "答案表述模糊";
                                    break;

                                case R.id.radio_button_03:
                                    feedbackReason = "没有解决我的问题";
                                    break;

                                case R.id.radio_button_04:
                                    feedbackReason = "其他原因,可在下方留言";
                                    break;

                                default:
                                    break;
                            }
                        }
                    });

                    // Tapping inside an answer row closes the keyboard when it is open.
                    statusHolder.itemContainer.setOnClickListener(hideKeyboardListener);

                    // A new speak listener is attached on each bind, so it always carries this
                    // row's current position and holder.
                    SpeakClickListener speakClickListener = new SpeakClickListener(position, item, statusHolder);
                    statusHolder.voiceIcon.setOnClickListener(speakClickListener);
                    statusHolder.voiceText.setOnClickListener(speakClickListener);
                    // When this row is the one reading aloud, the animation moves to this row's
                    // icon, which keeps the speaker moving after the row is scrolled away and
                    // recycled.
                    if (playingIndex != -1 && playingIndex == position) {// 如果正在播放 同时是该项
                        if (speakAnimation != null) {
                            speakAnimation.stop();
                        }
                        if (speechSynthesizer.isSpeaking()) {//则显示对应的播放状态
                            statusHolder.voiceIcon.setImageResource(R.drawable.loudspeaker_play);
                            speakAnimation = (AnimationDrawable) statusHolder.voiceIcon.getDrawable();
                            speakAnimation.start();
                        }
                    }

                    // Yes sends status "1" with the reason and reply text as they were when the
                    // row was drawn.
                    statusHolder.yesLayout.setOnClickListener(new AnswerClickListener(position,
                            feedbackReason, statusHolder.replyEdit.getText().toString().trim(), "1", item,
                            statusHolder.yesLayout, statusHolder.noLayout, statusHolder.submitButton, statusHolder
                            .peopleLayout));

                    // No changes state locally only; the empty status passed here is never sent.
                    statusHolder.noLayout.setOnClickListener(new AnswerClickListener(position,
                            feedbackReason, statusHolder.replyEdit.getText().toString().trim(), "", item,
                            statusHolder.yesLayout, statusHolder.noLayout, statusHolder.submitButton, statusHolder
                            .peopleLayout));

                    // Submit sends status "0"; its handler reads the live reason and reply box
                    // instead of the values captured here.
                    statusHolder.submitButton.setOnClickListener(new AnswerClickListener(position,
                            feedbackReason, statusHolder.replyEdit.getText().toString().trim(), "0", item,
                            statusHolder.yesLayout, statusHolder.noLayout, statusHolder.submitButton, statusHolder
                            .peopleLayout));

                }
            }


            return convertView;
        }
    }

    /**
     * One click handler for the human-agent, yes, no and submit controls of an answer row,
     * dispatched by the clicked view's id. It keeps the row position, so chatItems must not be
     * reordered while the row is on screen.
     */
    class AnswerClickListener implements View.OnClickListener {

        private int position;
        private String feedback;
        private String inputText;
        private String state;
        private ChatResultBean item;
        private LinearLayout yesButton;
        private LinearLayout noButton;
        private Button submitButton;
        private LinearLayout peopleLayout;

        public AnswerClickListener(int position, String feedback, String inputText,
                                   String state, ChatResultBean item, LinearLayout yesButton,
                                   LinearLayout noButton, Button submitButton, LinearLayout
                                           peopleLayout) {
            this.position = position;
            this.feedback = feedback;
            this.inputText = inputText;
            this.state = state;
            this.item = item;
            this.yesButton = yesButton;
            this.noButton = noButton;
            this.submitButton = submitButton;
            this.peopleLayout = peopleLayout;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // Asks the server whether a human agent is available; ServiceInfoTask opens the
                // online chat or shows the prompt.
                case R.id.ly_people:
                    requestDesignate();
                    break;
                case R.id.ly_yes:
                    // Marking the row "1" before notifying hides the rating bar on redraw, so the
                    // same answer cannot be rated twice from the list.
                    chatItems.get(position).getDetail().setFeedbackState("1");
                    sendFeedback(state, item, feedback, inputText);
                    chatAdapter.notifyDataSetChanged();
                    break;

                case R.id.ly_no:
                    // State "2" makes getView show the reason panel, and no request is sent until
                    // submit.
                    chatItems.get(position).getDetail().setFeedbackState("2");
                    chatAdapter.notifyDataSetChanged();
                    break;

                case R.id.btn_submit:
                    // The reply box is found through the submit button's parent, so the two must
                    // share a parent in the row layout.
                    chatItems.get(position).getDetail().setFeedbackState("1");
                    // the reason and words chosen since the row was drawn
                    sendFeedback(state, item, feedbackReason, ((EditText) ((View) v.getParent())
                            .findViewById(R.id.edittext)).getText().toString().trim());
                    chatAdapter.notifyDataSetChanged();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Binds related-question rows inside an answer; the three-argument constructor keeps the
     * answer bean that each row's click handler reads.
     */
    class OptionAdapter extends AbstractItemBinder<RelatedItemBean> {
        private ChatResultBean bean;

        StringBuilder builder;

        public OptionAdapter(int layoutResId, List<RelatedItemBean> data) {
            super(layoutResId, data);
        }

        public OptionAdapter(int layoutResId, List<RelatedItemBean> data,
                             ChatResultBean bean) {
            super(layoutResId, data);
            this.bean = bean;
            builder = new StringBuilder();
        }

        @Override
        public void bindItem(final int position, RelatedItemBean item, com.zentaria.iportal.holder.ViewHolder holder) {
            TextView tv = (TextView) holder.findView(R.id.textView);
            tv.setPadding(0, 10, 0, 10);
            tv.setTextColor(context.getResources().getColor(R.color.customer_prompt_color));
            holder.setTextViewCharSequence(tv, item.getTitle());
            // Each option's click carries the parent answer and the option index, from which
            // GuideClickListener picks the related item.
            holder.setOnClickListener2(R.id.textView, new GuideClickListener(bean, position));
        }
    }

    /**
     * Sends the tapped related question to the server and shows it as the user's bubble. fromGuide
     * is set before the request, so the reply hides its title.
     */
    class GuideClickListener implements View.OnClickListener {

        ChatResultBean bean;
        int position;

        public GuideClickListener(ChatResultBean bean, int position) {
            this.bean = bean;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            fromGuide = true;

            // Recruit answers go to the recruit test endpoint with msg=1. At the "thirdtype" level
            // the tapped item's id becomes thirdtypeid and the stored subtype id is kept; at any
            // other level the tapped id becomes subtypeid and thirdtypeid is empty.
            if (bean.getDetail().isRecruit()) {
                if ("thirdtype".equals(bean.getDetail().getLevel())) {
                    try {
                        requestUrl = BASE_URL + "api/recruit/test?msg=1&strAccountNO="
                                + ParamEncoder.encode(empNo) + "&roleId=" + roleId + "&typeid=" + bean.getDetail().getTypeId()
                                + "&subtypeid=" + bean.getDetail().getSubtypeId() + "&thirdtypeid=" + bean.getRelatedItems().get(position)
                                .getId() + "&factory=" + factory + "&s=" + AppUtil.getAppVersionName(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    try {
                        requestUrl = BASE_URL + "api/recruit/test?msg=1&strAccountNO="
                                + ParamEncoder.encode(empNo) + "&roleId=" + roleId + "&typeid=" + bean.getDetail().getTypeId()
                                + "&subtypeid=" + bean.getRelatedItems().get(position).getId() + "&thirdtypeid=&factory=" +
                                factory + "&s=" + AppUtil.getAppVersionName(context);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // Plain answers request details by the tapped item's source and id with
                // enter=guide, so the server can tell this path from typeahead and faq.
                try {
                    requestUrl = BASE_URL + "api/chat_robot/details?strAccountNO=" + AppPrefs.uid
                            (context) + "&source=" + bean.getRelatedItems().get(position).getSource() + "&id=" + bean
                            .getRelatedItems().get(position).getId() + "&roleId=" + roleId + "&factory=" + factory +
                            "&emp_no=" + ParamEncoder.encode(empNo) + "&s=" + AppUtil
                            .getAppVersionName(context) + "&enter=guide";
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            ChatResultBean questionBean = new ChatResultBean();
            questionBean.setTime(timeFormat.format(new Date()));
            questionBean.setAnswer(false);
            // The bubble shows the numbered title, such as "1、如何请假", exactly as it appears in the
            // option list.
            questionBean.setMessage(bean.getRelatedItems().get(position).getTitle());
            chatItems.add(questionBean);
            chatAdapter.notifyDataSetChanged();

            // If building the URL threw, requestUrl still holds the previous request and that one
            // is sent again.
            cancelTask(currentTask2);
            // 请求消息接口，得到相关回复
            currentTask2 = new ChatTask();
            currentTask2.execute(requestUrl);
        }
    }

    /**
     * One holder type serves both row layouts; question rows fill only the avatar, name, time and
     * send fields, answer rows the rest.
     */
    static class ChatItemHolder {
        TextView questionTitle;
        TextView aboutQuestion;
        TextView answerContent;
        WebView answerWebView;
        NestFullListView optionList;
        ImageView voiceIcon;
        TextView voiceText;
        TextView backUpText;
        TextView loadAgainText;
        LinearLayout yesLayout;
        LinearLayout noLayout;
        LinearLayout priceLayout;
        LinearLayout noDetailLayout;
        RadioGroup radioGroup;
        RadioButton radioOne;
        RadioButton radioTwo;
        RadioButton radioThree;
        RadioButton radioFour;
        EditText replyEdit;
        Button submitButton;

        ImageView avatarIcon;
        TextView userInfo;
        TextView timeText;
        LinearLayout sendLayout;
        ImageView sendImage;

        RelativeLayout itemContainer;

        LinearLayout peopleLayout;
        LinearLayout chatContainer;
    }

    /**
     * Repeated calls do nothing while a dialog exists; the dismiss listener clears the field
     * however the dialog is closed.
     */
    private void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(context, ProgressDialog.THEME_HOLO_LIGHT);
            loadingDialog.setMessage("努力加载中，请稍后");
            loadingDialog.show();
            loadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    loadingDialog = null;
                }
            });
        }
    }

    /**
     * Dismisses only a dialog that is showing; a created dialog that is not showing keeps its
     * reference.
     */
    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Status "1" is sent when hidden and "0" when shown, and the keyboard is closed first when it
     * is open.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            if (keyboardVisible) {
                KeyboardUtils.hideKeyboard(context, inputEdit);
            }
            // 用户下线
            reportInout("1");
        } else {
            // 用户在线
            reportInout("0");
        }
    }

    /**
     * 隐藏键盘
     */
    View.OnClickListener hideKeyboardListener = new View.OnClickListener() {
        // Closes the keyboard only when the layout listener has detected it as open.
        @Override
        public void onClick(View v) {
            if (keyboardVisible) {
                KeyboardUtils.hideKeyboard(context, inputEdit);
            }
        }
    };

    /**
     * Resize mode while this screen is active lets the keyboard shrink the layout instead of
     * covering the input bar; onPause switches back to pan.
     */
    @Override
    public void onResume() {
        activity = getActivity();
        // 软键盘弹出压缩界面
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_RESIZE);
        super.onResume();
    }

    @Override
    public void onPause() {
        activity = getActivity();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams
                .SOFT_INPUT_ADJUST_PAN);
        super.onPause();
    }

    /**
     * Removes the layout listener added in setListeners, so it does not keep running for a
     * destroyed view.
     */
    @Override
    public void onDestroyView() {
        mainLayout.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
        super.onDestroyView();
    }

    /**
     * Speech engines are stopped and destroyed, and the pending chat task is cancelled so its
     * result cannot touch views after destroy.
     */
    @Override
    public void onDestroy() {
        if (speechRecognizer != null) {
            speechRecognizer.cancel();
            speechRecognizer.destroy();
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stopSpeaking();
            speechSynthesizer.destroy();
        }

        super.onDestroy();
        cancelTask(currentTask2);
    }

    /**
     * Toggles read-aloud for one answer row. Tapping a row that is not playing stops other
     * playback and starts this one; tapping the playing row pauses, and tapping again resumes.
     */
    class SpeakClickListener implements View.OnClickListener {
        /**
         * Pause state lives on this listener instance, and getView builds a new listener on each
         * bind, so a rebound row starts with paused false.
         */
        boolean paused = false;
        int position;
        ChatItemHolder holder;
        ChatResultBean item;
        StringBuilder textBuffer;

        public SpeakClickListener(int position, ChatResultBean item, ChatItemHolder holder) {
            this.position = position;
            this.holder = holder;
            this.item = item;
            textBuffer = new StringBuilder();
        }

        @Override
        public void onClick(View v) {
            // playingIndex compares list positions, so any row not currently playing starts fresh
            // playback.
            if (playingIndex != position) {// 如果之前不是从这一项开始播放的
                if (speechSynthesizer.isSpeaking()) {//停掉当前的
                    speechSynthesizer.stopSpeaking();
                    if (speakAnimation != null) {
                        speakAnimation.stop();
                    }
                }

                playingIndex = position;
                speakerIcon = holder.voiceIcon;
                holder.voiceIcon.setImageResource(R.drawable.loudspeaker_play);
                speakAnimation = (AnimationDrawable) holder.voiceIcon.getDrawable();
                speakAnimation.start();
                // Spoken text is the title plus "。", then either the intro and each related title
                // with "。", or the answer content. Example: title "如何请假", intro "相关问题", one option
                // "1、病假" reads "如何请假。相关问题1、病假。".
                speakTexts.clear();
                // 拼装文本
                speakTexts.add(holder.questionTitle.getText().toString() + "。");

                if (item.getRelatedItems() != null && !item.getRelatedItems().isEmpty()) {
                    speakTexts.add(holder.aboutQuestion.getText().toString());
                    for (int i = 0; i < item.getRelatedItems().size(); i++) {
                        RelatedItemBean itemBean = item.getRelatedItems().get(i);
                        speakTexts.add(itemBean.getTitle() + "。");
                    }
                } else {
                    speakTexts.add(item.getDetail().getContent());
                }


                for (String text : speakTexts) {
                    textBuffer.append(text);
                }

                Logger2.info("SpeechLog", textBuffer.toString());
                // On a start failure the error code is shown, the animation and icon return to
                // idle, and playingIndex is reset so the next tap starts over.
                int code = speechSynthesizer.startSpeaking(textBuffer.toString(), synthesizerListener);
                if (code != ErrorCode.SUCCESS) {
                    showToast("语音合成失败,错误码: " + code);
                    speakAnimation.stop();
                    holder.voiceIcon.setImageResource(R.drawable.loudspeaker_state_2);
                    playingIndex = -1;
                }
                // The buffer belongs to this listener and is emptied after each start, so a later
                // tap does not repeat old text.
                textBuffer.delete(0, textBuffer.length());

                StatisticsUtil.record(context, "6004", "1");
            } else {// 点击的项就是 从之前播放的位置开始的
                // Resume restarts this row's animation; pause is applied only while the
                // synthesizer is actually speaking, so a tap after playback ended does nothing.
                if (paused) {// 如果之前是暂停了，则继续播放
                    if (speakAnimation != null) {
                        speakAnimation.start();
                    }
                    speechSynthesizer.resumeSpeaking();
                    paused = false;
                } else {
                    if (speechSynthesizer.isSpeaking()) {// 先判断当前是否在播放
                        if (speakAnimation != null) {
                            speakAnimation.stop();
                        }
                        speechSynthesizer.pauseSpeaking();
                        paused = true;
                    }
                }
            }
        }
    }

    /**
     * speaker 状态
     */
    private int ttsBufferPercent = 0;
    /**
     * Latest synthesis and playback percentages from the listener; nothing else in this class
     * reads them.
     */
    private int ttsSpeakPercent = 0;

    /**
     * Only progress and completion are handled; begin, pause, resume and events are ignored.
     */
    private SynthesizerListener synthesizerListener = new SynthesizerListener() {
        @Override
        public void onSpeakBegin() {

        }

        @Override
        public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
            // 合成进度
            ttsBufferPercent = percent;
        }

        @Override
        public void onSpeakPaused() {

        }

        @Override
        public void onSpeakResumed() {

        }

        @Override
        public void onSpeakProgress(int percent, int beginPos, int endPos) {
            // 播放进度
            ttsSpeakPercent = percent;
        }

        // Playback end, normal or with an error, stops the animation, resets the stored icon and
        // clears playingIndex; only an error is toasted.
        @Override
        public void onCompleted(SpeechError error) {
            if (speakAnimation != null) {
                speakAnimation.stop();
            }
            if (speakerIcon != null) {
                speakerIcon.setImageResource(R.drawable.loudspeaker_state_2);
            }

            if (error == null) {
                playingIndex = -1;
            } else if (error != null) {
                playingIndex = -1;
                showToast(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

        }
    };

    /**
     * Position of the answer being read aloud, or -1 when nothing is playing.
     */
    private int playingIndex = -1;

    /**
     * Code 10 carries the question picked on the question page as a serializable QuestionItemBean
     * under "CONTENT"; a null intent, such as after backing out, is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 10:
                if (data != null) {
                    requestQuestionDetail((QuestionItemBean) data.getSerializableExtra("CONTENT"), "faq");
                }
                break;
            default:
                break;
        }
    }


    /**
     * Fills the ten placeholders of QUESTION_HK_URL: the answer id twice (aId and cluid), empty
     * sysNum and sourceId, reason, content, status, account id, encrypted user id and app version,
     * each URL-encoded. The server message is toasted.
     */
    private void sendFeedback(String status, ChatResultBean chatItem, String reason_type, String content) {
        String url = String.format(QUESTION_HK_URL,
                URLEncoder.encode(chatItem.getDetail().getId()),
                URLEncoder.encode(chatItem.getDetail().getId()),
                URLEncoder.encode(""),
                URLEncoder.encode(""),
                URLEncoder.encode(reason_type),
                URLEncoder.encode(content),
                URLEncoder.encode(status),
                URLEncoder.encode(AppPrefs.uid(context)),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                URLEncoder.encode(AppUtil.getAppVersionName(context)));
        new ResultToastTask().execute(url);
    }

    /**
     * Sends online ("0") or offline ("1") status with the fixed factory as sysNum, an empty
     * sourceId, account id and encrypted user id; the response is parsed but produces no message.
     */
    private void reportInout(String status) {
        String url = String.format(INOUT_URL,
                URLEncoder.encode(factory),
                URLEncoder.encode(""),
                URLEncoder.encode(AppPrefs.uid(context)),
                URLEncoder.encode(status),
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                URLEncoder.encode(AppUtil.getAppVersionName(context)));
        new SimpleResultTask().execute(url);
    }

    /**
     * Queries agent availability with the encrypted user id and app version; ServiceInfoTask
     * decides whether to open the online chat.
     */
    private void requestDesignate() {
        String url = String.format(DESIGNATE_URL,
                URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
                URLEncoder.encode(AppUtil.getAppVersionName(context)));
        new ServiceInfoTask().execute(url);
    }

    /**
     * Background task for the online/offline report; it parses result.message, data, status and
     * time, and a missing key gives null.
     */
    class SimpleResultTask extends AsyncTask<String, Integer, QuestionResultBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QuestionResultBean doInBackground(String... params) {
            return requestSimpleResult(params);
        }

        @Override
        protected void onPostExecute(QuestionResultBean result) {
            onSimpleResult(result);
        }

        protected QuestionResultBean requestSimpleResult(String... params) {
            QuestionResultBean result = null;
            String payload = new ResultParser().requestServer(params[0]);
            if (payload != null) {
                try {
                    result = new QuestionResultBean();
                    JSONObject json = new JSONObject(payload);
                    JSONObject jsonItem = json.getJSONObject("result");
                    result.setMessage(jsonItem.getString("message"));
                    result.setData(jsonItem.getString("data"));
                    result.setStatus(jsonItem.getString("status"));
                    result.setTime(jsonItem.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
            return result;
        }

        /**
         * Does nothing beyond the base class, so the status report is sent without any visible
         * reaction.
         */
        protected void onSimpleResult(QuestionResultBean message) {
            super.onPostExecute(message);
        }

        /**
         * When started, this timer's onFinish cancels the enclosing task without interrupting it.
         */
        class SimpleResultTimer extends CountDownTimer {

            public SimpleResultTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                SimpleResultTask.this.cancel(false);
            }
        }
    }

    /**
     * Parses result.IsOK, available, servicename and prompt from the designate endpoint; any
     * missing key makes the whole result null.
     */
    class ServiceInfoTask extends AsyncTask<String, Integer, FaqBean> {
        @Override
        protected FaqBean doInBackground(String... params) {
            return requestServiceInfo(params);
        }

        @Override
        protected void onPostExecute(FaqBean s) {
            onServiceInfo(s);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected FaqBean requestServiceInfo(String... params) {
            String response = new ResultParser().requestServer(params[0]);
            return parseServiceInfo(response);
        }

        private FaqBean parseServiceInfo(String payload) {
            FaqBean result = null;
            if (payload != null) {
                try {
                    result = new FaqBean();
                    JSONObject json = new JSONObject(payload);
                    JSONObject jsonResult = json.getJSONObject("result");
                    result.setIsOk(jsonResult.getString("IsOK"));
                    result.setAvailable(jsonResult.getString("available"));
                    result.setServiceName(jsonResult.getString("servicename"));
                    result.setPrompt(jsonResult.getString("prompt"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
            return result;
        }

        protected void onServiceInfo(FaqBean message) {
            super.onPostExecute(message);

            // Null or IsOK other than "1" ends silently; available "1" opens the online chat with
            // the service name as the "who" extra, anything else toasts the server's prompt.
            if(message==null || !TextUtils.equals(message.getIsOk(), "1")) return;
            if (TextUtils.equals(message.getAvailable(), "1")) {
                startActivity(new Intent(context, AtyCustomServiceOnline.class)
                        .putExtra("who", message.getServiceName()));
            } else {
                ToastUtils.show(context, message.getPrompt());
            }
        }

        /**
         * Same cancel-on-finish timer, here for the designate request.
         */
        class ServiceInfoTimer extends CountDownTimer {

            public ServiceInfoTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                ServiceInfoTask.this.cancel(false);
            }
        }
    }


    /**
     * Background task for feedback submission; it parses the same result fields as
     * SimpleResultTask but always tells the user the outcome.
     */
    class ResultToastTask extends AsyncTask<String, Integer, QuestionResultBean> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected QuestionResultBean doInBackground(String... params) {
            return requestResultTip(params);
        }

        @Override
        protected void onPostExecute(QuestionResultBean result) {
            onResultTip(result);
        }

        protected QuestionResultBean requestResultTip(String... params) {
            QuestionResultBean result = null;
            String payload = new ResultParser().requestServer(params[0]);
            if (payload != null) {
                try {
                    result = new QuestionResultBean();
                    JSONObject json = new JSONObject(payload);
                    JSONObject jsonItem = json.getJSONObject("result");
                    result.setMessage(jsonItem.getString("message"));
                    result.setData(jsonItem.getString("data"));
                    result.setStatus(jsonItem.getString("status"));
                    result.setTime(jsonItem.getString("time"));
                } catch (JSONException e) {
                    e.printStackTrace();
                    result = null;
                }
            }
            return result;
        }

        /**
         * A parsed reply shows the server's message; a null result (no response or bad JSON) shows
         * the generic server error string.
         */
        protected void onResultTip(QuestionResultBean message) {
            super.onPostExecute(message);
            if (message != null) {
                ToastUtils.show(context, message.getMessage());
            } else {
                ToastUtils.show(context, getString(R.string.server_error));
            }
        }

        /**
         * When started, this timer's onFinish cancels the feedback task, and it logs whole seconds
         * left on each tick.
         */
        class ResultToastTimer extends CountDownTimer {

            public ResultToastTimer(long millisInFuture, long countDownInterval) {
                super(millisInFuture, countDownInterval);
            }

            @Override
            public void onTick(long millisUntilFinished) {
                Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000);
            }

            @Override
            public void onFinish() {
                ResultToastTask.this.cancel(false);
            }
        }
    }
}
