/*
 * Voice-assistant screen: the user holds a button to dictate to a cloud speech recognizer, the
 * recognized text is posted to the server, and the reply either lists menu suggestions or opens
 * the first suggested menu screen. onCreate fills built-in defaults, binds views, then asks the
 * server for prompts and delays; a countdown later swaps the greeting for a suggestion list.
 * Partial recognizer results are stored by sentence number in mIatResults and joined into the
 * title; the final result starts a short countdown that submits the title text. A chosen menu is
 * looked up in the local offline database, logged to the server, launched through atyGridView, and
 * the activity then finishes.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SpeekNewBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ImageLoader3;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser2;
import com.zentaria.iportal.utils.ScreenshotUtils;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 语音新界面
 */
public class AtySpeekNew extends AtyBase {

    private static final String TAG = AtySpeak.class.getSimpleName();
    private Button btn_speak;
    private TextView tv_title, tv_content;
    private TextView tv_speak_flag;
    private ListView listview;
    /**
     * Backing list for SpeekAdapter, which keeps this same reference, so refreshes clear and
     * refill it in place and then only call notifyDataSetChanged.
     */
    private List<SpeekNewBean.SpeekNewList> speekNewList = new ArrayList<>();
    private RelativeLayout ll_share;
    private GifImageView gif_image_view, gif_speek;
    private SpeekAdapter speekAdapter;
    private ImageView img_close;
    private AtyGridView atyGridView;
    /**
     * Menu entry found in the offline database by openAty or an item click; opening() launches it,
     * so it must be set before opening runs.
     */
    private GridViewItemInfo resultInfo;
    /**
     * Last reply text from submitData, shown again by openAty when the suggested menu id has no
     * local entry.
     */
    private String info = "";
    private SpeechRecognizer mIat;// 语音听写对象
    private Toast mToast;
    // 引擎类型
    private String mEngineType = "cloud";
    /**
     * Starts as the defaults from defaultData and is replaced by initData's parsed reply; supplies
     * the prompt texts and button labels used by the listener and the touch handler.
     */
    private SpeekNewBean resultData;
    /**
     * Set by the permission callback; ACTION_UP only stops the recognizer when this is true.
     */
    private boolean isHaveRecordPermission = false;//是否有录音权限
    private int ret = 0; // 函数调用返回值
    /**
     * Partial recognition texts keyed by the sn field of each result; LinkedHashMap keeps
     * insertion order, so joining the values gives the text in arrival order, and a repeated sn
     * overwrites its earlier text.
     */
    private Map<String, String> mIatResults = new LinkedHashMap<>();

    private boolean mTranslateEnable = false;
    /**
     * If the finger is lifted while isHaveRecordPermission is still false, this becomes false, and
     * the next STATE_ALLOW result skips starting the recognizer and only sets it back to true.
     */
    private boolean flagSpeak = true;
    /**
     * Tick count for the greeting countdown (one tick per second); with 2, the first run at 1 s
     * leaves 1 and reposts, the second at 2 s reaches 0 and swaps the text.
     */
    private int delayTime1 = 2;
    /**
     * Tick count shared by runnable_s (300 ms ticks) and runnable (1000 ms ticks); both are
     * overwritten from the server reply in initData.
     */
    private int delayTime2 = 2;
    private InitListener mInitListener = new InitListener() {
        @Override
        public void onInit(int code) {
            // Any init code other than 0 is shown as a toast.
            if (code != 0) {
                AtySpeekNew.this.showTip("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 听写监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onError(SpeechError error) {
            // On a recognizer error the title falls back to promptMessage4 and the listening
            // animation is hidden before the toast.
            tv_title.setText(resultData.getPromptMessage4());
            gif_image_view.setVisibility(View.GONE);
            // The extra hint line is appended only when mTranslateEnable is set and the error code
            // equals 14002.
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                AtySpeekNew.this.showTip(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                AtySpeekNew.this.showTip(error.getPlainDescription(true));
            }
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            // The chunk is stored first, so both branches below join text that includes it.
            printResult(results);

            if (isLast) {
                StringBuilder resultBuffer = new StringBuilder();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                gif_image_view.setVisibility(View.GONE);
                // An empty join, for example when nothing was recognized, shows promptMessage4 and
                // submits nothing.
                if (TextUtils.isEmpty(resultBuffer.toString())) {
                    tv_title.setText(resultData.getPromptMessage4());

                } else {
                    tv_title.setText(resultBuffer.toString());
                    // runnable_s reads tv_title when it fires, so the text set on the line above
                    // is what gets submitted.
                    scheduleSubmit();

                }

                // Cleared after the final chunk; the press handler also clears it before each new
                // session.
                mIatResults.clear();

            } else {
                // Intermediate chunk: the title shows everything recognized so far.
                StringBuilder resultBuffer = new StringBuilder();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                tv_title.setText(resultBuffer.toString());
            }
        }

        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            // Logs only the size of each audio buffer reported alongside the volume.
            Logger2.debug(TAG, "返回音频数据：" + data.length);
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
        }
    };
    Handler handler_s = new Handler();
    /**
     * Counts delayTime2 down on 300 ms ticks and then submits the title text; delayTime2 is not
     * restored here, so a countdown that starts below 1 fires on its first tick. With 2 it submits
     * about 600 ms after scheduleSubmit.
     */
    Runnable runnable_s = new Runnable() {
        @Override
        public void run() {
            delayTime2--;
            if (delayTime2 < 1) {
                // Drops any still-queued copy of this runnable so the submission happens once.
                handler_s.removeCallbacks(runnable_s);
                submitData(tv_title.getText().toString().trim());
            } else {
                handler_s.postDelayed(this, 300);
            }
        }
    };
    Handler handler = new Handler();
    /**
     * Same delayTime2 countdown at 1000 ms ticks, ending in opening(), which launches resultInfo
     * and finishes the activity.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            delayTime2--;
            if (delayTime2 < 1) {
                handler.removeCallbacks(runnable);
                opening();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };
    Handler handlerInit = new Handler();
    Runnable runnableInit = new Runnable() {
        @Override
        public void run() {
            delayTime1--;
            if (delayTime1 < 1) {
                handlerInit.removeCallbacks(runnableInit);
                // The suggestion list is filled only while the title still shows the greeting; if
                // a recording has already changed the title, this step does nothing.
                if (TextUtils.equals(tv_title.getText().toString().trim(), resultData.getPromptMessage1())) {
                    tv_title.setText(resultData.getPromptMessage2());
                    // An empty or missing list leaves the current list as it is.
                    if (resultData.getList() == null || resultData.getList().size() <= 0) {
                    } else {
                        speekNewList.clear();
                        speekNewList.addAll(resultData.getList());
                        // The adapter is created on the first fill and reused afterwards, since it
                        // holds speekNewList itself.
                        if (speekAdapter == null) {
                            speekAdapter = new SpeekAdapter(AtySpeekNew.this, speekNewList);
                            listview.setAdapter(speekAdapter);
                        } else {
                            speekAdapter.notifyDataSetChanged();
                        }
                    }

                }
            } else {
                handlerInit.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: window flags go on before setContentView, defaults exist before the touch
        // handler can read resultData, and the recognizer must be created before setParams
        // configures it.
        super.onCreate(savedInstanceState);
        isNotDialog = false;
        setupWindowStyle();
        setContentView(R.layout.aty_speek_new);
        //gridview点击事件
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        // Defaults come first so prompts, labels and suggestions exist even if the initData
        // request never succeeds.
        defaultData();
        initView();
        initData();
        // 初始化识别对象
        mIat = SpeechRecognizer.createRecognizer(this, mInitListener);

        setParams();

        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);

    }

    private void setParams() {

        // 清空参数
        mIat.setParameter("params", null);
        // Dictation in the cloud engine returning JSON, Mandarin Chinese; the two endpoint
        // timeouts below are in milliseconds, so 5000 means 5 seconds of silence.
        mIat.setParameter("domain", "iat");

        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        mIat.setParameter("language", "zh_cn");
        mIat.setParameter("accent", "mandarin");
        //设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");
        //设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");
        //设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // The recording is written as WAV under the msc folder of external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Posts to the UI thread so it can be called from recognizer callbacks; the single reused
     * Toast has its text replaced instead of new toasts being stacked.
     */
    private void showTip(final String str) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });

    }

    private void setupWindowStyle() {
        // On API 21 and up the window goes fullscreen, lays out under the system bars and colors
        // the status bar black; on API 19 and 20 only the translucent status flag is set on the
        // window attributes.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.black));
            window.setNavigationBarColor(getResources().getColor(R.color.transparent_background));
        } else if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        }
    }

    /**
     * Captures ll_share into a bitmap and uses it as that same view's background; finish() clears
     * the background and calls ScreenshotUtils.recycle.
     */
    private void applyBlur() {
        BitmapDrawable bd = new BitmapDrawable(getResources(), ScreenshotUtils.capture(ll_share));
        ll_share.setBackground(bd);
    }

    /**
     * Built-in prompts, delays of 2 and six suggestions; they remain in use only until initData
     * receives a successful response, which replaces resultData whatever its IsOk value.
     */
    private void defaultData() {
        resultData = new SpeekNewBean();

        resultData.setDelayTime1("2");
        resultData.setDelayTime2("2");
        resultData.setFinishInfo("松开结束");
        resultData.setWarningInfo("长按说话");
        resultData.setPromptMessage1("Hi，我是小小，我能帮你做点什么？");
        resultData.setPromptMessage2("你可以这样说：");
        resultData.setPromptMessage3("你说吧，小小正在听~");
        resultData.setPromptMessage4("听不出你讲了什么");
        SpeekNewBean.SpeekNewList speekNewList1 = new SpeekNewBean.SpeekNewList();
        speekNewList1.setIcon("26");
        // LogId is empty for built-in suggestions; submitLog forwards it unchanged.
        speekNewList1.setLogId("");

        speekNewList1.setMenuId("26");
        speekNewList1.setMenuName("打开“小微课堂”");

        SpeekNewBean.SpeekNewList speekNewList2 = new SpeekNewBean.SpeekNewList();
        speekNewList2.setIcon("801");
        speekNewList2.setLogId("");

        speekNewList2.setMenuId("801");
        speekNewList2.setMenuName("打开“薪资单”");

        SpeekNewBean.SpeekNewList speekNewList3 = new SpeekNewBean.SpeekNewList();
        speekNewList3.setIcon("314");
        speekNewList3.setLogId("");

        speekNewList3.setMenuId("314");
        speekNewList3.setMenuName("“提加班”");

        SpeekNewBean.SpeekNewList speekNewList4 = new SpeekNewBean.SpeekNewList();
        speekNewList4.setIcon("45");
        speekNewList4.setLogId("");

        speekNewList4.setMenuId("45");
        speekNewList4.setMenuName("打开“我的班表”");

        SpeekNewBean.SpeekNewList speekNewList5 = new SpeekNewBean.SpeekNewList();
        speekNewList5.setIcon("315");
        speekNewList5.setLogId("");

        speekNewList5.setMenuId("315");
        speekNewList5.setMenuName("“回复考勤异常”");

        SpeekNewBean.SpeekNewList speekNewList6 = new SpeekNewBean.SpeekNewList();
        speekNewList6.setIcon("301");
        speekNewList6.setLogId("");

        speekNewList6.setMenuId("301");
        speekNewList6.setMenuName("“提请假”");

        // The entries go into the field list, which is then set as resultData's list, so both
        // refer to the same list object.
        this.speekNewList.add(speekNewList1);
        this.speekNewList.add(speekNewList2);
        this.speekNewList.add(speekNewList3);
        this.speekNewList.add(speekNewList4);
        this.speekNewList.add(speekNewList5);
        this.speekNewList.add(speekNewList6);

        resultData.setList(this.speekNewList);
    }

    private void initView() {
        ll_share = (RelativeLayout) findViewById(R.id.ll_share);
        img_close = (ImageView) findViewById(R.id.img_close);
        btn_speak = (Button) findViewById(R.id.btn_speak);
        tv_title = (TextView) findViewById(R.id.tv_title);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_speak_flag = (TextView) findViewById(R.id.tv_speak_flag);//（长按语音或点击输入时候“长按说话”文案）
        listview = (ListView) findViewById(R.id.listview);


        gif_image_view = (GifImageView) findViewById(R.id.gif_image_view);//动画1
        gif_speek = (GifImageView) findViewById(R.id.gif_speek);//话筒默认图片
        // The close icon is routed to this activity's onClick.
        img_close.setOnClickListener(this);

        Glide.with(this).load(R.drawable.speak_default_new).into(gif_speek);

        // Called after all views are bound, so the capture includes the laid-out screen.
        applyBlur();
        btn_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // A fresh RECORD_AUDIO callback is registered on every press before the
                        // check below, so the check's result reaches this press's handler.
                        CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO,
                                new ValueCallback2<CallbackType>() {
                                    @Override
                                    public void onResult(@NonNull CallbackType arg) {

                                        if (arg == CallbackType.STATE_ALLOW) {


                                            if (flagSpeak) {
                                                isHaveRecordPermission = true;
                                                gif_image_view.setVisibility(View.VISIBLE);
                                                Glide.with(AtySpeekNew.this).load(R.drawable.speak_dy_new).into(gif_image_view);
                                                Glide.with(AtySpeekNew.this).load(R.drawable.speak_pressed_new).into(gif_speek);
                                                tv_speak_flag.setText(resultData.getFinishInfo());
                                                tv_content.setText("");
                                                tv_title.setText(resultData.getPromptMessage3());
                                                listview.setVisibility(View.GONE);

                                                // Old partial results are cleared before listening
                                                // starts, so a new session never joins text from the
                                                // previous one.
                                                mIatResults.clear();
                                                // 不显示听写对话框
                                                ret = mIat.startListening(mRecognizerListener);
                                                // A nonzero return code means listening did not
                                                // start; it is only reported.
                                                if (ret != 0) {
                                                    showTip("听写失败,错误码：" + ret);
                                                }
                                            }
                                            flagSpeak = true;
                                        } else if (arg == CallbackType.STATE_REFUSE) {

                                            isHaveRecordPermission = false;
                                        }
                                    }
                                });

                        // Triggers the permission check whose result arrives in the callback
                        // registered above.
                        getRecordAudioCheck();
                        break;
                    case MotionEvent.ACTION_UP:
                        if (isHaveRecordPermission) {
                            Glide.with(AtySpeekNew.this).load(R.drawable.speak_default_new).into(gif_speek);
                            tv_speak_flag.setText(resultData.getWarningInfo());
                            // The listener's onEndOfSpeech is empty; stopListening ends recording,
                            // and the final text arrives through onResult with isLast true.
                            mRecognizerListener.onEndOfSpeech();
                            mIat.stopListening();
                        } else {
                            // Marks that the press ended before permission was granted; see
                            // flagSpeak.
                            flagSpeak = false;
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so the button's own touch handling
                // still runs.
                return false;
            }
        });
    }

    private void initData() {
        RestClient.builder()
                .params("Func", "AppVoiceAssistantManage-GetVoiceShow")
                .params("AccountId", AppPrefs.uid(this))
                .params("EmpNo", app.getEmpNo())
                .keyUrl(keyUrl)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // The field is replaced by the parsed reply before IsOk is checked; when
                        // keyUrl is null, key 0 is used to pick the result field.
                        resultData = JSON.parseObject(AppUtil.getResultFieldWithType(response, keyUrl == null ? 0 : keyUrl.getKey()), SpeekNewBean.class);
                        if (TextUtils.equals(resultData.getIsOk(), "1")) {

                            tv_title.setText(resultData.getPromptMessage1());
                            tv_speak_flag.setText(resultData.getWarningInfo());
                            // Integer.parseInt throws NumberFormatException if the server sends a
                            // non-numeric delay.
                            delayTime1 = Integer.parseInt(resultData.getDelayTime1());
                            delayTime2 = Integer.parseInt(resultData.getDelayTime2());
                            // The greeting countdown starts only when IsOk is "1"; error and
                            // failure callbacks do nothing, so the screen keeps whatever text it
                            // already shows.
                            handlerInit.postDelayed(runnableInit, 1000);

                        }

                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {

                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {

                    }
                })
                .build()
                .post();
    }

    private void printResult(RecognizerResult results) {
        // Text comes from ResultParser2; the raw JSON is parsed again only to read sn.
        String text = ResultParser2.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // If the JSON cannot be parsed, sn stays null and the text is stored under the single null
        // key a LinkedHashMap allows.
        mIatResults.put(sn, text);
    }

    private void scheduleSubmit() {
        // First tick of runnable_s comes 300 ms after the final result.
        handler_s.postDelayed(runnable_s, 300);
    }

    private void submitData(String VoiceContent) {
        RestClient.builder()
                .params("Func", "AppVoiceAssistantManage-GetVoiceList")
                .params("EmpNo", app.getEmpNo())
                .params("AccountId", AppPrefs.uid(this))
                .params("VoiceContent", VoiceContent)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        // This local resultData shadows the field, so prompts and labels from
                        // initData are left unchanged.
                        SpeekNewBean resultData = JSON.parseObject(AppUtil.getResultField(response), SpeekNewBean.class);
                        if (TextUtils.equals(resultData.getIsOk(), "1")) {
                            info = resultData.getInfo();
                            tv_content.setText(resultData.getInfo());
                            gif_image_view.setVisibility(View.GONE);

                            // An empty or missing list hides the suggestion list and the
                            // animation.
                            if (resultData.getList() == null || resultData.getList().size() <= 0) {
                                gif_image_view.setVisibility(View.GONE);
                                listview.setVisibility(View.GONE);
                            } else {
                                // OpenMenu "0" means show the returned items as suggestions; any
                                // other value opens the first item directly.
                                if (TextUtils.equals(resultData.getOpenMenu(), "0")) {
                                    listview.setVisibility(View.VISIBLE);
                                    speekNewList.clear();
                                    speekNewList.addAll(resultData.getList());
                                    if (speekAdapter == null) {
                                        speekAdapter = new SpeekAdapter(AtySpeekNew.this, speekNewList);
                                        listview.setAdapter(speekAdapter);
                                    } else {
                                        speekAdapter.notifyDataSetChanged();
                                    }
                                } else {
                                    openAty(resultData.getList().get(0));
                                }

                            }

                        } else if (TextUtils.equals(resultData.getIsOk(), "0")) {
                            ToastUtils.show(AtySpeekNew.this, resultData.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtySpeekNew.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtySpeekNew.this, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();

    }

    private void openAty(SpeekNewBean.SpeekNewList speekNewList6) {
        // The menu id must exist in the offline database; only then is the jump logged and
        // scheduled.
        resultInfo = new OfflineDBHelper(this).getMenuItemById(speekNewList6.getMenuId());
        if (resultInfo != null) {
            this.gif_image_view.setVisibility(View.VISIBLE);
            tv_content.setText("已找到,正在为你跳转...");
            submitLog(speekNewList6.getMenuId(), speekNewList6.getLogId());
            // opening() runs after the delayTime2 countdown on one-second ticks.
            handler.postDelayed(runnable, 1000);
        } else {

            // Without a local entry, the reply text replaces the jump message and nothing is
            // launched.
            tv_content.setText(info);

        }
    }

    private void opening() {
        // Launches the menu stored in resultInfo with mode 0 and then closes this screen.
        atyGridView.clickStartAty(resultInfo, this, 0);
        finish();
    }

    private void submitLog(String MenuId, String LogId) {
        // Records the chosen menu and log id on the server; a success with IsOk "1" changes
        // nothing on screen.
        RestClient.builder()
                .params("Func", "AppVoiceAssistantManage-InsertVoiceQueryLog")
                .params("EmpNo", app.getEmpNo())
                .params("MenuId", MenuId)
                .params("LogId", LogId)
                .success(new StringCallback() {
                    @Override
                    public void onSuccess(String response) {
                        CommonResult resultData = JSON.parseObject(AppUtil.getResultField(response), CommonResult.class);
                        if (TextUtils.equals(resultData.getIsOk(), "1")) {


                        } else if (TextUtils.equals(resultData.getIsOk(), "0")) {
                            ToastUtils.show(AtySpeekNew.this, resultData.getMsg());
                        }
                    }
                })
                .error(new ErrorCallback() {
                    @Override
                    public void onError(int code, String msg) {
                        ToastUtils.show(AtySpeekNew.this, getResources().getString(R.string.server_error));
                    }
                })
                .failure(new FailureCallback() {
                    @Override
                    public void onFailure() {
                        ToastUtils.show(AtySpeekNew.this, getResources().getString(R.string.server_error));
                    }
                })
                .build()
                .post();

    }

    @Override
    public void finish() {
        // Removes a pending jump so a closed screen does not launch a menu later.
        handler.removeCallbacks(runnable);
        ll_share.setBackground(null);
        // Releases the captured bitmap after it is detached from ll_share.
        ScreenshotUtils.recycle();
        super.finish();
        // Replaces the default exit transition with the face_bottom_out animation.
        overridePendingTransition(0, R.anim.face_bottom_out);
    }

    @Override
    protected void onDestroy() {
        if (mIat != null) {
            // Any running session is cancelled before the recognizer is destroyed.
            mIat.cancel();
            mIat.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // The base class handles the click first; only the close icon is handled here.
        super.onClick(view);
        switch (view.getId()) {
            case R.id.img_close:
                finish();
                break;


        }

    }

    /**
     * Shows suggestion rows from the list it was given, which is the activity's own speekNewList.
     */
    class SpeekAdapter extends BaseAdapter {
        private Context context;
        private LayoutInflater inflater;
        private List<SpeekNewBean.SpeekNewList> items;

        public SpeekAdapter(Context context, List<SpeekNewBean.SpeekNewList> items) {
            this.context = context;
            inflater = LayoutInflater.from(context);
            this.items = items;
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
        public View getView(int position, View convertView, ViewGroup parent) {
            // Standard view-holder pattern: a recycled row reuses the looked-up views stored in
            // its tag.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.aty_speek_new_item, null);
                holder.icon = (ImageView) convertView.findViewById(R.id.img_pic);
                holder.name = (TextView) convertView.findViewById(R.id.tv_name);
                holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_parent);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            SpeekNewBean.SpeekNewList item = items.get(position);//第几个数据

            holder.name.setText(item.getMenuName());//名字
            ImageLoader3.load(context, item.getIcon(), holder.icon);//图片
            // A new listener is set on each bind so a recycled row always opens its current item.
            holder.container.setOnClickListener(new ItemClickListener(item));//点击的条目

            return convertView;
        }

        class ViewHolder {
            ImageView icon = null;
            TextView name = null;
            RelativeLayout container = null;
        }


        private class ItemClickListener implements View.OnClickListener {
            private SpeekNewBean.SpeekNewList item;

            public ItemClickListener(SpeekNewBean.SpeekNewList item) {
                this.item = item;
            }

            @Override
            public void onClick(View view) {
                // Looks up the tapped item's menu id in the offline database, as openAty does, but
                // without the countdown.
                resultInfo = new OfflineDBHelper(AtySpeekNew.this).getMenuItemById(item.getMenuId());
                if (resultInfo != null) {
                    // opening() calls finish() first, so the log request is sent after the
                    // activity has started finishing.
                    opening();
                    submitLog(item.getMenuId(), item.getLogId());
                } else {
                    // A menu id missing from the local database only shows an error toast.
                    ToastUtils.show(AtySpeekNew.this, "资料错误");
                }
            }
        }
    }
}
