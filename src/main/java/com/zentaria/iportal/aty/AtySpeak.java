/*
 * Shows a bottom-anchored, half-height voice assistant window in which holding the speak button
 * starts speech recognition and releasing it stops listening. Recognized fragments collect in
 * mIatResults and appear live in tv_content. On the last fragment the joined text is shown and,
 * after a short delay, posted to the server, which returns matching menu entries. With no entries
 * the server's Info text is shown; with OpenMenu "0" the entries fill a grid to choose from;
 * otherwise the first entry is opened. Opening looks the menu up in the offline database, logs the
 * choice, and after a countdown starts the target screen through an AtyGridView helper and
 * finishes this window.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.felipecsl.gifimageview.library.GifImageView;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SpeakBean;
import com.zentaria.iportal.bean.SpeakResultBean;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.IatRecognizeDialog;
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
 * 语音助手
 */

public class AtySpeak extends AtyBase {
    private static final String TAG = AtySpeak.class.getSimpleName();
    private TextView tv_title;
    private ListView listview;
    private SpeakBean speakBean = new SpeakBean();
    private ListAdapter2 speakListAdapter = null;
    private GridView gridview;
    private GridAdapter speakGridAdpater = null;
    private List<SpeakResultBean.SpeakResultItem> resultItem = new ArrayList<>();
    /**
     * Tick counter for runnable, which fires every 1000 ms: from 2, the first tick leaves 1 and
     * reposts, and the second leaves 0 and calls opening(), so the target opens about 2 s after
     * openAty.
     */
    private int recLen = 2;//倒计时2秒
    /**
     * Tick counter for runnable_s, which fires every 300 ms; scheduleSubmit resets it to 2, so the
     * transcript is submitted about 600 ms after the final recognition result.
     */
    private int reclenFlag = 2;
    private AtyGridView atyGridView;
    private GridViewItemInfo resultInfo;
    /**
     * Info text from the last successful submitData response; openAty shows it when the chosen
     * menu id is not in the offline database.
     */
    private String info = "";
    private ImageView img_close;
    private TextView tv_content;
    private TextView tv_speak_flag;
    private Button btn_speak;
    private GifImageView gif_image_view;

    // 语音听写对象
    private SpeechRecognizer mIat;
    // 语音听写UI
    private IatRecognizeDialog iatDialog;
    // 引擎类型
    private String mEngineType = "cloud";
    private Toast mToast;
    /**
     * Set by the permission callback; ACTION_UP reads it to decide between stopping the recognizer
     * and cancelling a pending start through flagSpeak.
     */
    private boolean isHaveRecordPermission = false;
    private int ret = 0; // 函数调用返回值
    // 用HashMap存储听写结果
    private Map<String, String> mIatResults = new LinkedHashMap<String, String>();
    // 是否开启翻译
    private boolean mTranslateEnable = false;
    /**
     * Cleared when the finger is lifted before permission was granted; a later STATE_ALLOW
     * callback then skips starting to listen and sets this back to true for the next press.
     */
    private boolean flagSpeak = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_speak);

        // The launching intent must carry a SpeakBean under "SPEAK", because initView and the
        // touch handler dereference it without a null check.
        speakBean = (SpeakBean) getIntent().getSerializableExtra("SPEAK");

        // Width comes from element 0 of the App index list and height from half of element 1; with
        // BOTTOM gravity the window covers the lower half of that height.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = App.getInstance().getIndexList().get(0);
        lp.height = App.getInstance().getIndexList().get(1) / 2;
        lp.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(lp);

        // Anonymous subclass with an empty initData, used here only so opening() can call
        // clickStartAty.
        atyGridView = new AtyGridView() {
            @Override
            protected void initData() {

            }
        };
        // Must run after speakBean is read, because it sets the title and prompt list from it.
        initView();
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(AtySpeak.this, mInitListener);
        setParams();

        // 初始化听写Dialog
        iatDialog = new IatRecognizeDialog(this, R.style.like_toast_dialog_style);

        // One Toast is reused by showTip, so a new tip replaces the text of the one on screen
        // instead of queuing another.
        mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
    }

    /**
     * 参数设置
     */
    private void setParams() {
        mIat.setParameter("params", null);
        // 设置听写领域
        mIat.setParameter("domain", "iat");
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", "json");
        // 设置语言
        mIat.setParameter("language", "zh_cn");
        // 设置语言区域
        mIat.setParameter("accent", "mandarin");
        // 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
        mIat.setParameter("vad_bos", "5000");
        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "5000");
        // 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
        mIat.setParameter("asr_ptt", "0");
        // 设置音频保存路径，保存音频格式支持pcm、wav，设置路径为sd卡请注意WRITE_EXTERNAL_STORAGE权限
        mIat.setParameter("audio_format", "wav");
        // The recorded audio is written to msc/iat.wav under the external storage root,
        // overwriting it each session.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }

    /**
     * Posts to the UI thread so it can be called from recognizer callbacks as well as from the
     * main thread.
     */
    private void showTip(final String str) {
        runOnUiThread(new Runnable() {// 在主线程显示提示

            @Override
            public void run() {
                mToast.setText(str);
                mToast.show();
            }
        });
    }

    /**
     * Binds the views, shows the title and prompt list from speakBean, and installs the
     * press-and-hold handler that drives recognition.
     */
    private void initView() {
        btn_speak = (Button) this.findViewById(R.id.btn_speak);
        tv_speak_flag = (TextView) this.findViewById(R.id.tv_speak_flag);
        listview = (ListView) findViewById(R.id.listview);
        tv_title = (TextView) this.findViewById(R.id.tv_title);
        tv_content = (TextView) this.findViewById(R.id.tv_content);
        img_close = (ImageView) this.findViewById(R.id.img_close);
        gridview = (GridView) this.findViewById(R.id.gridview);
        gif_image_view = (GifImageView) this.findViewById(R.id.gif_image_view);

        img_close.setOnClickListener(this);

        tv_title.setText(speakBean.getTitle());
        tv_title.setVisibility(View.VISIBLE);

        // The prompt list is shown only when speakBean has at least one item; otherwise the
        // ListView keeps the visibility set in the layout.
        if (speakBean.getList() != null && speakBean.getList().size() > 0) {
            listview.setVisibility(View.VISIBLE);
            if (speakListAdapter == null) {
                speakListAdapter = new ListAdapter2(this, speakBean.getList());
                listview.setAdapter(speakListAdapter);
            } else {
                speakListAdapter.notifyDataSetChanged();
            }
        }

        // ACTION_DOWN asks for recording permission and starts listening once it is allowed;
        // ACTION_UP stops listening or, if permission has not arrived yet, cancels the pending
        // start.
        btn_speak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // RECORD_AUDIO
                        CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO, new ValueCallback2<CallbackType>() {
                            @Override
                            public void onResult(@NonNull CallbackType type) {
                                if (type == CallbackType.STATE_ALLOW) {
                                    // Listening starts only if the finger is still down; if
                                    // ACTION_UP came first, flagSpeak is false and this start is
                                    // skipped.
                                    if (flagSpeak) {
                                        isHaveRecordPermission = true;
                                        btn_speak.setBackgroundResource(R.drawable.speak_pressed);
                                        tv_speak_flag.setText(speakBean.getFinishInfo());

                                        // Clears the old text and hides the title, prompt list and
                                        // result grid so the live transcript takes their place.
                                        tv_content.setText("");
                                        tv_title.setVisibility(View.GONE);
                                        listview.setVisibility(View.GONE);
                                        gridview.setVisibility(View.GONE);

                                        // Emptied before each session so fragments from an earlier
                                        // utterance are not joined into the new one.
                                        mIatResults.clear();
                                        ret = mIat.startListening(mRecognizerListener);
                                        // A non-zero return code means listening did not start,
                                        // and it is shown as a tip.
                                        if (ret != 0) {
                                            showTip("听写失败,错误码：" + ret);
                                        }
                                    }
                                    flagSpeak = true;
                                } else if (type == CallbackType.STATE_REFUSE) {
                                    isHaveRecordPermission = false;
                                }
                            }
                        });
                        getRecordAudioCheck();
                        break;
                    case MotionEvent.ACTION_UP:
                        // Stops the recognizer only when permission was granted; otherwise it
                        // marks the press as over so a late permission grant does not start
                        // listening.
                        if (isHaveRecordPermission) {
                            btn_speak.setBackgroundResource(R.drawable.speak_default);
                            tv_speak_flag.setText(speakBean.getWarningInfo());
                            // Calling the listener's onEndOfSpeech directly updates the dialog at
                            // once, without waiting for the recognizer to report it.
                            mRecognizerListener.onEndOfSpeech();
                            mIat.stopListening();
                        } else {
                            flagSpeak = false;
                        }
                        break;
                    default:
                        break;
                }

                // Returning false leaves the button's own touch handling in place, so its pressed
                // state and click behaviour still run.
                return false;
            }
        });
    }

    /**
     * 初始化监听器。
     */
    private InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            // A non-zero code means the recognizer failed to initialize; it is only reported, and
            // startListening will then return its own error.
            if (code != 0) {
                showTip("初始化失败,错误码：" + code);
            }
        }
    };

    /**
     * 听写UI监听器
     */
    private RecognizerListener mRecognizerListener = new RecognizerListener() {
        /**
         * 听写结果回调接口
         * @param results 听写结果
         * @param isLast 听写是否结束
         */
        @Override
        public void onResult(RecognizerResult results, boolean isLast) {
            System.out.println("=======" + results.getResultString());
            // Each fragment is stored in mIatResults before the transcript is rebuilt from all of
            // them.
            printResult(results);
            if (isLast) {
                StringBuilder resultBuffer = new StringBuilder();
                // LinkedHashMap keeps insertion order, so fragments join in arrival order; for
                // example sn "1" to "open" and sn "2" to "mail" gives "openmail", and a repeated
                // sn replaces its earlier text in place.
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                System.out.println("讯飞识别的文本为：" + resultBuffer.toString());
                // An empty transcript shows the error text in the theme colour and is never
                // submitted.
                if (TextUtils.isEmpty(resultBuffer.toString())) {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(speakBean.getErrorInfo());
                    tv_content.setTextColor(getResources().getColor(R.color.theme));
                } else {
                    tv_content.setVisibility(View.VISIBLE);
                    tv_content.setText(resultBuffer.toString());
                    tv_content.setTextColor(getResources().getColor(R.color.move_04));
                    // The delayed submit reads the transcript back from tv_content, so the text
                    // must be set before this call.
                    scheduleSubmit();
                }
                // Cleared once the final text is shown, so the map is empty until the next
                // session.
                mIatResults.clear();
                if (null != iatDialog) {
                    iatDialog.dismiss();
                }
            } else {
                // Intermediate results show the running transcript built from all fragments
                // received so far, without submitting.
                StringBuilder resultBuffer = new StringBuilder();
                for (String key : mIatResults.keySet()) {
                    resultBuffer.append(mIatResults.get(key));
                }
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(resultBuffer.toString());
                tv_content.setTextColor(getResources().getColor(R.color.move_04));
            }

        }

        /**
         * 会话发生错误回调接口
         * @param error
         */
        @Override
        public void onError(SpeechError error) {
            // Any recognition error dismisses the dialog, shows the error text in the theme colour
            // and shows the recognizer's own description as a tip.
            if (null != iatDialog) {
                iatDialog.dismiss();
            }
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(speakBean.getErrorInfo());
            tv_content.setTextColor(getResources().getColor(R.color.theme));
            if (mTranslateEnable && error.getErrorCode() == 14002) {
                showTip(error.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
            } else {
                showTip(error.getPlainDescription(true));
            }
        }

        /**
         * 开始录音回调。
         */
        @Override
        public void onBeginOfSpeech() {
            // The recognizer dialog is shown only when recording actually begins, not when the
            // button is pressed.
            if (null != iatDialog) {
                iatDialog.show();
                iatDialog.onSpeechBegin();
            }
        }

        /**
         * 音量值的回调。
         * @param volume  音量
         * @param data 返回音频数据。
         */
        @Override
        public void onVolumeChanged(int volume, byte[] data) {
            Logger2.log(TAG, "返回音频数据：" + data.length);
        }

        /**
         * 结束录音回调。
         */
        @Override
        public void onEndOfSpeech() {
            if (null != iatDialog) {
                iatDialog.onSpeechEnd();
            }
        }

        /**
         * 扩展用接口
         * @param eventType
         * @param arg1
         * @param arg2
         * @param bundle
         */
        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
        }
    };

    /**
     * 听写结果解析
     *
     * @param results
     */
    private void printResult(RecognizerResult results) {
        // Returns nothing: it extracts the fragment text and its "sn" sequence field from the same
        // JSON and stores them in mIatResults. If the JSON fails to parse, sn stays null and the
        // text goes under the single null key, so a second such fragment replaces the first.
        String text = ResultParser2.parseIatResult(results.getResultString());
        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);
    }

    Handler handler_s = new Handler();
    /**
     * Counts reclenFlag down every 300 ms and submits the trimmed text of tv_content when it drops
     * below 1; removeCallbacks drops any copy still queued.
     */
    Runnable runnable_s = new Runnable() {

        @Override
        public void run() {
            reclenFlag--;
            if (reclenFlag < 1) {
                handler_s.removeCallbacks(runnable_s);// 停止刷新
                submitData(tv_content.getText().toString().trim());
            } else {
                handler_s.postDelayed(this, 300);
            }
        }
    };

    /**
     * Resets the counter on every call, so each final result waits the full two ticks before
     * submission.
     */
    private void scheduleSubmit() {
        reclenFlag = 2;
        handler_s.postDelayed(runnable_s, 300);
    }

    /**
     * If the menu id exists in the offline database, it shows the opening animation and text,
     * hides the controls, logs the choice and starts the countdown to opening(). Otherwise it
     * shows the last server Info text and brings the speak button back.
     */
    private void openAty(SpeakResultBean.SpeakResultItem resultItem) {
        OfflineDBHelper dbHelper = new OfflineDBHelper(this);
        resultInfo = dbHelper.getMenuItemById(resultItem.getMenuId());

        if (resultInfo != null) {
            gif_image_view.setVisibility(View.VISIBLE);
            // Glide loads the drawable resource id into the GIF view for the opening animation.
            Glide.with(AtySpeak.this).load(Integer.valueOf(R.drawable.speak_dy)).into(gif_image_view);

            tv_content.setText("正在打开“" + resultItem.getMenuName() + "”");
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setTextColor(getResources().getColor(R.color.move_02));
            tv_title.setVisibility(View.GONE);
            btn_speak.setVisibility(View.GONE);
            tv_speak_flag.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
            // The log request runs alongside the countdown; opening() does not wait for its
            // response.
            submitLog(resultItem.getMenuId(), resultItem.getLogId());
            handler.postDelayed(runnable, 1000);
        } else {
            // info holds whatever the last successful submitData response set, or the empty string
            // if none has arrived.
            tv_content.setText(info);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setTextColor(getResources().getColor(R.color.theme));
            btn_speak.setVisibility(View.VISIBLE);
            tv_speak_flag.setVisibility(View.VISIBLE);
            tv_title.setVisibility(View.GONE);
            gridview.setVisibility(View.GONE);
        }

    }

    Handler handler = new Handler();
    /**
     * Counts recLen down once per second and calls opening() when it drops below 1, stopping
     * further posts.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            recLen--;
            if (recLen < 1) {
                handler.removeCallbacks(runnable);// 停止刷新

                opening();
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    /**
     * Hands the menu entry found by openAty to AtyGridView.clickStartAty with this activity, then
     * finishes, which also plays the slide-out animation.
     */
    private void opening() {
        atyGridView.clickStartAty(resultInfo, AtySpeak.this, 0);
        this.finish();
    }

    /**
     * Posts the recognized text with the user and account ids, then parses the response's result
     * field into a SpeakResultBean. IsOk "1" is handled by the size of its list, IsOk "0" shows
     * its Msg, and any other value changes nothing.
     */
    private void submitData(String voiceContent) {
        RestClient.builder().param("Func", "AppVoiceAssistantManage-GetVoiceList").param("EmpNo", app.getUserId()).param("AccountId", AppPrefs.uid(this)).param("VoiceContent", voiceContent).success(new StringCallback() {
            @Override
            public void onSuccess(String json) {
                String jsonResult = AppUtil.getResultField(json);
                SpeakResultBean resultBean = JSON.parseObject(jsonResult, SpeakResultBean.class);
                if (TextUtils.equals(resultBean.getIsOk(), "1")) {

                    info = resultBean.getInfo();
                    // No matches: the server's Info text is shown and the speak button returns, so
                    // the user can try again.
                    if (resultBean.getList() == null || resultBean.getList().size() <= 0) {
                        tv_title.setVisibility(View.GONE);
                        tv_content.setVisibility(View.VISIBLE);
                        tv_content.setText(resultBean.getInfo());
                        tv_content.setTextColor(getResources().getColor(R.color.theme));
                        listview.setVisibility(View.GONE);
                        gridview.setVisibility(View.GONE);
                        tv_speak_flag.setVisibility(View.VISIBLE);
                        btn_speak.setVisibility(View.VISIBLE);
                        gif_image_view.setVisibility(View.GONE);
                    } else {
                        gridview.setVisibility(View.VISIBLE);
                        // resultItem is the same list instance GridAdapter holds, so it is
                        // refilled in place and an existing adapter only needs
                        // notifyDataSetChanged.
                        resultItem.clear();
                        resultItem.addAll(resultBean.getList());

                        // OpenMenu "0" lets the user choose from the grid; any other value opens
                        // the first entry at once.
                        if (TextUtils.equals(resultBean.getOpenMenu(), "0")) {
                            tv_title.setVisibility(View.VISIBLE);
                            // With three matches the title asks which of the 3 found applications
                            // to open.
                            tv_title.setText("我为您找到了以下" + resultItem.size() + "个应用,您想要打开哪一个?");
                            gridview.setVisibility(View.VISIBLE);
                            tv_content.setVisibility(View.GONE);
                            if (speakGridAdpater == null) {
                                speakGridAdpater = new GridAdapter(AtySpeak.this, resultItem);
                                gridview.setAdapter(speakGridAdpater);
                            } else {
                                speakGridAdpater.notifyDataSetChanged();
                            }
                        } else {
                            // 直接打开这个应用
                            openAty(resultBean.getList().get(0));
                        }
                    }
                } else if (TextUtils.equals(resultBean.getIsOk(), "0")) {
                    ToastUtils.show(AtySpeak.this, resultBean.getMsg());
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                // Error responses and transport failures both show the same generic server error
                // message.
                ToastUtils.show(AtySpeak.this, getResources().getString(R.string.server_error));
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtySpeak.this, getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    /**
     * Lists the prompt message of each SpeakItem from speakBean; the list is held by reference,
     * not copied.
     */
    class ListAdapter2 extends BaseAdapter {
        private LayoutInflater inflater;
        private List<SpeakBean.SpeakItem> items;
        private Context context;

        public ListAdapter2(Context context, List<SpeakBean.SpeakItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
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
        public View getView(int position, View view, ViewGroup parent) {
            ListViewHolder holder;
            // Inflates and tags a holder only for new rows; recycled rows reuse the tagged holder
            // to skip findViewById.
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.aty_speak_list_item, null);
                holder = new ListViewHolder();
                holder.parentLayout = (LinearLayout) view.findViewById(R.id.ly_parent);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (ListViewHolder) view.getTag();
            }
            SpeakBean.SpeakItem item = items.get(position);
            holder.nameView.setText(item.getPromptMessage());

            return view;
        }

        class ListViewHolder {
            LinearLayout parentLayout;
            TextView nameView;
        }
    }

    /**
     * Shows the menu names of the matched entries; tapping a cell runs openAty for that entry.
     */
    class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<SpeakResultBean.SpeakResultItem> items;
        private Context context;

        public GridAdapter(Context context, List<SpeakResultBean.SpeakResultItem> items) {
            this.inflater = LayoutInflater.from(context);
            this.items = items;
            this.context = context;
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
        public View getView(int position, View view, ViewGroup parent) {
            GridViewHolder holder;
            if (view == null) {
                view = LayoutInflater.from(context).inflate(R.layout.aty_speak_grid_item, null);
                holder = new GridViewHolder();
                holder.parentLayout = (LinearLayout) view.findViewById(R.id.ly_parent);
                holder.nameView = (TextView) view.findViewById(R.id.tv_name);
                view.setTag(holder);
            } else {
                holder = (GridViewHolder) view.getTag();
            }
            SpeakResultBean.SpeakResultItem item = items.get(position);
            holder.nameView.setText(item.getMenuName());
            // A new listener is attached on every bind, so a recycled cell always opens the entry
            // now at its position.
            holder.parentLayout.setOnClickListener(new GridItemClickListener(position, item));

            return view;
        }

        class GridViewHolder {
            LinearLayout parentLayout;
            TextView nameView;
        }

        class GridItemClickListener implements View.OnClickListener {
            private int position;
            private SpeakResultBean.SpeakResultItem item;

            public GridItemClickListener(int position, SpeakResultBean.SpeakResultItem item) {
                this.position = position;
                this.item = item;
            }

            @Override
            public void onClick(View v) {
                openAty(item);
            }
        }
    }

    /**
     * Records which menu was opened for the given query log id; only an IsOk "0" reply or a
     * request failure is shown to the user.
     */
    private void submitLog(String menuId, String LogId) {
        RestClient.builder().param("Func", "AppVoiceAssistantManage-InsertVoiceQueryLog").param("EmpNo", app.getUserId()).param("MenuId", menuId).param("LogId", LogId).success(new StringCallback() {
            @Override
            public void onSuccess(String json) {
                String jsonResult = AppUtil.getResultField(json);
                CommonResult commonResult = JSON.parseObject(jsonResult, CommonResult.class);
                if (TextUtils.equals(commonResult.getIsOk(), "0")) {
                    ToastUtils.show(AtySpeak.this, commonResult.getMsg());
                }
            }
        }).error(new ErrorCallback() {
            @Override
            public void onError(int code, String msg) {
                ToastUtils.show(AtySpeak.this, getResources().getString(R.string.server_error));
            }
        }).failure(new FailureCallback() {
            @Override
            public void onFailure() {
                ToastUtils.show(AtySpeak.this, getResources().getString(R.string.server_error));
            }
        }).build().post();
    }

    /**
     * Every path that finishes this window, closing or opening a result, plays the slide-out
     * animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, R.anim.face_bottom_out);
    }

    @Override
    protected void onDestroy() {
        // The recognizer is cancelled before it is destroyed, so an active session ends before its
        // resources are released.
        if (null != mIat) {
            mIat.cancel();
            mIat.destroy();
        }
        super.onDestroy();
    }

    /**
     * Closing removes the pending open countdown, so opening() cannot launch a screen after the
     * window is closed.
     */
    @Override
    public void onClick(View view) {
        // AtyBase handles the click first; only the close icon gets extra handling here.
        super.onClick(view);

        switch (view.getId()) {
            case R.id.img_close:
                handler.removeCallbacks(runnable);
                finish();
                break;
            default:
                break;
        }
    }
}
