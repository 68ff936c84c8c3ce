/*
 * Runs an online customer-service chat screen. On creation it opens two WebSocket connections on a
 * background thread, loads earlier messages over HTTP with an AsyncTask, and shows everything in a
 * ListView whose ChatAdapter shares the contentList with the activity. Socket text is parsed into
 * chat beans on the socket thread and posted to MessageHandler, which appends them on the main
 * thread and scrolls to the end. Typed text goes straight out over the talk socket. A camera or
 * gallery image is first listed as a pending item, then uploaded on a worker pool, and the upload
 * result comes back through the handler to mark the item and forward the returned value over the
 * socket. Hold-to-talk input fills the text box through the speech recognizer, and the sockets,
 * speech engines, history task and pool are released in onDestroy.
 */
package com.zentaria.iportal.aty;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.ChatHistoryMessage;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.CustomServiceChatContent;
import com.zentaria.iportal.frg.FrgFullImage;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.BitmapUtils;
import com.zentaria.iportal.utils.FileUploader;
import com.zentaria.iportal.utils.FileUtils2;
import com.zentaria.iportal.utils.HttpUtil;
import com.zentaria.iportal.utils.KeyboardUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser2;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.view.ChatBottomMenuView;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportal.view.HtmlImageGetter;
import com.zentaria.iportal.view.HtmlTextView;
import com.zentaria.iportal.view.IatRecognizeDialog;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import companybank.util.RandomUtils;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AtyCustomServiceOnline extends AtyBase{

	/**
	 * Every address below is built by plain string concatenation, so BASE_URL has to hold
	 * everything between the scheme and the endpoint name.
	 */
	private static final String BASE_URL = com.zentaria.iportal.utils.UrlConfig.CUSTOM_SERVICE_URL;
	/**
	 * ConnectTask fills the two %s with empNo and then who, with no URL encoding, while the
	 * history URL encodes empNo through ParamEncoder.
	 */
	private static final String uri_inform = "ws://" + BASE_URL + "inform?user=%s&who=%s";//监听接口，用被监听的人员ID(或外网ID)和监听人员ID
	private static final String uri_talk = "ws://" + BASE_URL + "talk?user=%s&who=%s";//消息接收接口
	/**
	 * The first %s is the encoded empNo and the second is the app version name; get_more is fixed
	 * at 0, so each request asks for one batch only.
	 */
	private static final String history_message = "http://" + BASE_URL + "api/chat/history?userid=%s&get_more=0&v=%s";//获取消息记录
	/**
	 * Computed once, when the class is initialised, from a fresh ApiEndpoints instance; every
	 * sendImage upload posts to this address.
	 */
	private static final String UPLOAD_IMAGE_URL = String.format(new ApiEndpoints().uploadImageUrl);
	private static final String TAG = AtyCustomServiceOnline.class.getSimpleName();

    /**
     * 数据源
     */
	private List<CustomServiceChatContent>contentList;

    /**
     * UI
     */
    private Button btn_back,btn_hold_on_speak;
    private ImageView btn_add,btn_send,iv_voice_record;
    private EditText et_input_text;
    private RelativeLayout rlMainLayout;
    private TextView title;
    private ListView dialogue_list;
	private ChatBottomMenuView bottomMenuView;
	private LinearLayout bottomInput;
	private IatRecognizeDialog iatDialog;
	/**
	 * Created in initView over the same list object as contentList, so anything added to
	 * contentList shows once notifyDataSetChanged is called.
	 */
	private ChatAdapter adapter;
	/**
	 * Created lazily by showDialog() and set back to null by closeDialog(); while it is non-null,
	 * further showDialog() calls open nothing new.
	 */
	private ProgressDialog pDialog;

    /**
     * 上下文
     */
    private Context context;


	/**
	 * Created in initView before connectService runs, because socket callbacks and upload tasks
	 * post to it from other threads as soon as they start.
	 */
	private MessageHandler messageHandler;
	private Bundle bundle = new Bundle(), _bundle = new Bundle();
    /**
     * Stamps new local and socket messages with a local HH:mm:ss time; history items keep the
     * server's date string instead.
     */
    private SimpleDateFormat sdf;
    //记录输入类型
    private int input_type = TEXT_INPUT;
    /**
     * input_type switches between these two values only through switchInputState.
     */
    private static final int TEXT_INPUT = 0;
    private static final int VOICE_INPUT = 1;

    /**
     * The talk socket carries all outgoing text and uploaded-image values, and each send through
     * it is preceded by an isOpen() check.
     */
    private WebSocketClient webSocketClient;
    /**
     * Opened with the same user and who parameters as the talk socket; its incoming messages are
     * only parsed and logged.
     */
    private WebSocketClient socket_inform;
    /**
     * empNo is the login id or a generated guest id; it is the socket user parameter and also
     * decides which incoming messages count as the user's own.
     */
    private String empNo,empName,role,who,accountId;

	/**
	 * Message kinds for MessageHandler: MSG_IMG carries a pending image bean under "chatImage",
	 * MSG_TEXT a parsed bean under "chatObj", and MSG_IMG_REFRESH a CommonResult, possibly null,
	 * under "uploadResult".
	 */
	private static final int MSG_IMG = 0x111;//发送图片
	private static final int MSG_TEXT = 0x112;//接收文字
	private static final int MSG_IMG_REFRESH = 0x113;//刷新发送图片消息

	/**
	 * Holds the activity only weakly, so queued or delayed messages do not keep a finished screen
	 * reachable; it is constructed in initView, so handleMessage runs on the main thread's Looper.
	 */
	static class MessageHandler extends Handler{
		WeakReference<Activity> activityRef;

		public MessageHandler(Activity activity){
			activityRef = new WeakReference<>(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			AtyCustomServiceOnline activity = (AtyCustomServiceOnline) activityRef.get();
			switch (msg.what){
				case MSG_IMG:
					CustomServiceChatContent chat1 = (CustomServiceChatContent) msg.getData().getSerializable("chatImage");
					// Send image type 1 tells getView to load the picture from the local file path
					// and to show the upload state icon.
					chat1.setSend_image_type(1);
					activity.contentList.add(chat1);
					// flag is the index of the newest pending image, the item MSG_IMG_REFRESH
					// updates later; with four items already listed, the image lands at index 4
					// and flag becomes 4.
					activity.flag = activity.contentList.size() - 1;
					activity.adapter.notifyDataSetChanged();
					break;

				case MSG_TEXT://文本消息
					CustomServiceChatContent chat2 = (CustomServiceChatContent) msg.getData().getSerializable("chatObj");
					activity.contentList.add(chat2);
					activity.adapter.notifyDataSetChanged();
					break;

				case MSG_IMG_REFRESH://更新上传图片状态

					// Upload states used by updateStateView are 0 pending, 1 sent and 2 failed;
					// the bounds check keeps a stale flag from indexing outside the list.
					if(activity.flag >= 0 && activity.flag < activity.contentList.size()){
						CustomServiceChatContent chat = activity.contentList.get(activity.flag);
						// A missing entry, a null result (unparseable upload response) or an IsOK
						// other than "1" all end in state 2, which shows the resend icon.
						if(msg.getData().getSerializable("uploadResult") != null){
							CommonResult result = (CommonResult) msg.getData().getSerializable("uploadResult");
							if(result != null){
								if("1".equals(result.getIsOk())){
									chat.setState(1);

									// On success the server's IMG value, not the local path, is
									// sent over the talk socket; if the socket has closed
									// meanwhile, the item still stays marked sent.
									if(activity.webSocketClient != null && activity.webSocketClient.isOpen()){
										activity.webSocketClient.send(result.getPro1());
									}else{
										Toast.makeText(activity.context, "未与在线客服人员进行连接", Toast.LENGTH_SHORT).show();
									}

								}else{
									chat.setState(2);
								}
							}else{
								chat.setState(2);
							}
						}else{
							chat.setState(2);
						}
					}
					// refreshItem redraws only a visible row; an off-screen row picks up the new
					// state from getView when it scrolls into view.
					activity.adapter.refreshItem(activity.flag);
					break;
			}
			// Runs after every message kind, keeping the newest item in view.
			activity.dialogue_list.setSelection(activity.contentList.size() - 1);
		}
	}

    private boolean CAN_WRITE_EXTERNAL_STORAGE = true;

	/**
	 * Set by openCamera before the camera starts and by onActivityResult for a gallery pick; the
	 * resend click needs it non-null.
	 */
	private String local_pic_path;
	private Toast mToast;
	/**
	 * Passed to the recognizer as engine_type in setIatParam.
	 */
	private String mEngineType = "cloud";
	//设置是否进行语音识别后翻译，默认为"否"
	private boolean mTranslateEnable = false;
	// 语音听写对象
	private SpeechRecognizer mIat;
	// 缓存
	private Map<String, String> mIatResults = new LinkedHashMap<String, String>();
	private int ret = 0; // 函数调用返回值
	//语音合成部分
	private SpeechSynthesizer mTts;
	// 默认发音人
	private String voicer = "xiaoyan";
	/**
	 * Kept so that initView and onDestroy can cancel an unfinished history load through closeTask.
	 */
	private HistoryTask historyMessageTask;

	/**
	 * Four worker threads shared by the history task and image uploads; onDestroy shuts it down,
	 * after which no new task is accepted.
	 */
	private ExecutorService executorService = Executors.newFixedThreadPool(4);

	/**
	 * Y position of the press on the hold-to-talk button, stored only once record permission is
	 * granted and compared on release to detect a slide-up cancel.
	 */
	private int touchStartY;

	/**
	 * Maintained by globalLayoutListener; onBackPressed reads it to hide the keyboard before
	 * leaving the screen.
	 */
	private boolean showKeyBoard = false;
	/**
	 * Index into contentList of the image whose upload result is awaited; MSG_IMG sets it for new
	 * images and the resend click sets it for retried ones.
	 */
	private int flag;
	/**
	 * Scaled bitmap of the last captured or picked image; the resend click requires it to be
	 * non-null.
	 */
	private Bitmap localBitmap;
	/**
	 * Starts true and is set by the RECORD_AUDIO callback; the release branch of the hold-to-talk
	 * button runs only while it is true.
	 */
	private boolean isHaveRecordPermission = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_customservice_online);
		// initView has to run first: it assigns context, which the recognizer and synthesizer
		// below are created with, and it also starts the socket connection and the history load.
		initView();



		// 初始化识别对象
		mIat = SpeechRecognizer.createRecognizer(context, mInitListener);
		mTts= SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		mToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
		// 设置语音识别参数
		setIatParam();
		setTtsParams();
	}
    /**
     * Posts to the UI thread, so SDK callbacks and background threads can call it; reusing one
     * Toast means a new tip replaces the previous text instead of queueing.
     */
    private void showTip(final String str){
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				mToast.setText(str);
				mToast.show();
			}
		});
    }

    /**
     * Socket setup runs on its own thread and nothing waits for it, so a send before the talk
     * socket opens is stopped by the isOpen() checks.
     */
    private void connectService(){
       new Thread(new ConnectTask()).start();
    }

    public void setIatParam(){
    	// Setting "params" to null clears any earlier settings before the individual keys are
    	// applied.
    	mIat.setParameter("params", null);
		mIat.setParameter("domain", "iat");
		// 设置听写引擎
		mIat.setParameter("engine_type", mEngineType);
		// 设置返回结果格式
		mIat.setParameter("result_type", "json");
		// 设置语言
		mIat.setParameter("language", "zh_cn");
		// 设置语言区域
		mIat.setParameter("accent", "mandarin");

		// The vad_bos and vad_eos silence limits are passed as millisecond strings.
		mIat.setParameter("vad_bos","5000");
		mIat.setParameter("vad_eos","1800");
		// 设置标点符号,设置为"0"返回结果无标点,设置为"1"返回结果有标点
		mIat.setParameter("asr_ptt","1");
		// 设置音频保存路径，保存音频格式支持pcm、wav
		mIat.setParameter("audio_format","wav");
		// Each recognition session's audio is written to this one fixed path under external
		// storage.
		mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory()+"/msc/iat.wav");
    }

	/**
	 * 语音合成参数设置
	 */
	private void setTtsParams(){
		// 清空参数
		mTts.setParameter("params", null);
		// 引擎类型
		mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
		mTts.setParameter("voice_name",voicer);
		//设置合成语速
		mTts.setParameter("speed", "50");
		//设置合成音调
		mTts.setParameter("pitch", "50");
		//设置合成音量
		mTts.setParameter("volume", "50");
		//设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");
		// 设置音频保存路径，保存音频格式支持pcm、wav
		mTts.setParameter("audio_format","wav");
		// Synthesised audio also goes to one fixed path under external storage.
		mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory()+"/msc/tts.wav");
	}

    /**
     * Sets identity fields, binds views and listeners, then builds the list, adapter and handler
     * before starting the sockets and the history load, so every callback finds them ready.
     */
    private void initView() {
		context = this;
		empNo = app.getUserId();
		sdf = new SimpleDateFormat("HH:mm:ss");
		if(TextUtils.isEmpty(empNo)){
			// With no login id, the id becomes "guest" followed by five
			// RandomUtils.randomString(10) results, so empNo is never empty after this block.
			StringBuilder sb = new StringBuilder("guest");
			for(int i = 0; i < 5; i++){
				String str = RandomUtils.randomString(10);
				sb.append(str);
			}
			empNo = sb.toString();
		}
		empName = app.getUserName();
		accountId = App.getUid();
		// role and empNo together fill the head icon URL for the user's own messages.
		role = AppPrefs.userType(context);
    	dialogue_list = (ListView) findViewById(R.id.dialogue_list);
    	et_input_text = (EditText) findViewById(R.id.et_input_text);
    	// The title view id comes from the skin support library's R class, not from this app's R.
    	title = (TextView) findViewById(skin.support.R.id.title);
    	btn_back = (Button) findViewById(R.id.btn_back);
    	btn_add = (ImageView) findViewById(R.id.btn_add);
    	btn_send = (ImageView) findViewById(R.id.btn_send);
		iv_voice_record = (ImageView) findViewById(R.id.iv_voice_record);
		btn_hold_on_speak = (Button) findViewById(R.id.btn_hold_on_speak);
		bottomMenuView = (ChatBottomMenuView) findViewById(R.id.bottom_menu);
		bottomInput = (LinearLayout) findViewById(R.id.bottomInput);
		rlMainLayout = (RelativeLayout) findViewById(R.id.rl_container);
		iatDialog = new IatRecognizeDialog(this, R.style.like_toast_dialog_style);

        title.setText("在线客服");
        btn_back.setOnClickListener(this);
        btn_add.setOnClickListener(this);
		iv_voice_record.setOnClickListener(this);
        btn_send.setOnClickListener(this);

    	// globalLayoutListener runs on every layout pass of the root container to track whether
    	// the soft keyboard is open.
    	rlMainLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
		bottomMenuView.setOnBottomItemClickListener(new ChatBottomMenuView.OnBottomItemClickListener() {
			@Override
			public void onClick(int position) {
				// Only menu positions 1 (camera) and 2 (gallery) do anything; other positions are
				// ignored.
				switch (position){
					case 1://拍照
						openCamera();
						break;
					case 2://相册
						openLocalImages();
						break;
					default:
						break;
				}
			}
		});
		et_input_text.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The send button replaces the add button whenever the box holds at least one
				// character, so sending empty text from the button is not possible.
				if(s.length() > 0){
					btn_add.setVisibility(View.GONE);
					btn_send.setVisibility(View.VISIBLE);
				}else{
					btn_send.setVisibility(View.GONE);
					btn_add.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		// Touching the list drops focus, hides the keyboard and the bottom menu; returning false
		// leaves scrolling and item clicks to the list.
		dialogue_list.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						et_input_text.clearFocus();
						bottomInput.requestFocus();
						KeyboardUtils.hideKeyboard(context,et_input_text);
						bottomMenuView.setVisibility(View.GONE);

						break;
				}
				return false;
			}
		});

		et_input_text.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()){
					case MotionEvent.ACTION_DOWN:
						bottomMenuView.setVisibility(View.GONE);
						break;
				}
				return false;
			}
		});
		// On press it registers a RECORD_AUDIO callback and calls getRecordAudioCheck(); listening
		// starts only in that callback, when STATE_ALLOW arrives.
		btn_hold_on_speak.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, final MotionEvent event) {
				switch(event.getAction()){
					case MotionEvent.ACTION_DOWN:
						// The press position is copied into a final local because the permission
						// callback may run after this event has been handled.
						final int downY = (int) event.getY();
						CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO, new ValueCallback2<CallbackType>() {
							@Override
							public void onResult(@NonNull CallbackType type) {
								if(type == CallbackType.STATE_ALLOW){//允许录音权限
									isHaveRecordPermission = true;
									btn_hold_on_speak.setBackgroundResource(R.drawable.roundcorner_whitebg_grayborder_pressed);
									btn_hold_on_speak.setText("松 开 识 别");
									touchStartY = downY;
									mIatResults.clear();
									//不显示听写对话框
									ret = mIat.startListening(mRecognizerListener);
									if (ret != ErrorCode.SUCCESS) {
										showTip("听写失败,错误码：" + ret);
									}
									StatisticsUtil.onEvent(context, "6001", "2");
								}else if(type == CallbackType.STATE_REFUSE){
									isHaveRecordPermission = false;
								}
							}
						});
						getRecordAudioCheck();
						break;

					// stopListening ends recording and lets the final result arrive; a release
					// more than 30 px above the press cancels it instead. Pressing at y=400 and
					// releasing at y=350 gives 50, so the session is cancelled; releasing at y=380
					// gives 20, so the text is kept.
					case MotionEvent.ACTION_UP:
						if(isHaveRecordPermission){
							btn_hold_on_speak.setBackgroundResource(R.drawable.roundcorner_whitebg_grayborder);
							btn_hold_on_speak.setText("按 住 说 话");
							mIat.stopListening();
							if(((touchStartY - event.getY()) > 30)){
								mIat.cancel();
								if(iatDialog != null){
									iatDialog.dismiss();
								}
							}
						}
						break;
				}
				// Returning false lets the Button still run its own touch handling, such as its
				// pressed state.
				return false;
			}
		});
        dialogue_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            	Logger2.i("ChatDebug","listview的第" + position + "项被点击了");
				et_input_text.clearFocus();
				bottomMenuView.setVisibility(View.GONE);
            }
        });

    	// List, adapter and handler exist before connectService below, so socket messages arriving
    	// early always find them.
    	contentList = new ArrayList<CustomServiceChatContent>();
    	adapter = new ChatAdapter(this,contentList);
		messageHandler = new MessageHandler(this);
    	dialogue_list.setAdapter(adapter);

		Intent intent = getIntent();
		// who comes from the launching intent's "who" extra; if the extra is absent it is null,
		// which String.format writes into the socket URLs as "null".
		who = intent == null ? "" : intent.getStringExtra("who");

    	connectService();
		if(!TextUtils.isEmpty(empNo)){
			// Any unfinished earlier load is cancelled before it is replaced; executeOnExecutor
			// runs the new one on the shared pool, and an exception from encoding or the version
			// lookup is only printed, leaving the chat without history.
			closeTask(historyMessageTask);
			historyMessageTask = new HistoryTask(this);
			try {
				historyMessageTask.executeOnExecutor(executorService,String.format(history_message, ParamEncoder.encode(empNo), AppUtil.getAppVersionName(this)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
    }

	/**
	 * Hidden height is the root height minus the visible frame, less the status bar, tested
	 * against 150 px. With a 1920 px root, a status bar of 72 and a frame of 72..1200,
	 * 1920-1128-72 = 720 > 150, so the keyboard counts as shown; with a frame of 72..1920 the
	 * result is 0 < 150, so it counts as hidden.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			Rect rect = new Rect();
			rlMainLayout.getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = getStatusBarHeight(context);
			int screenHeight = rlMainLayout.getRootView().getHeight();
			int keyboardHeight = screenHeight - (rect.bottom - rect.top);
			if(showKeyBoard){
				if(keyboardHeight - statusBarHeight < 150){
					showKeyBoard = false;
				}
			}else{
				if(keyboardHeight - statusBarHeight > 150){
					showKeyBoard = true;
				}
			}

		}
	};

	/**
	 * Looks up the internal status_bar_height dimension by reflection and resolves it to pixels;
	 * any failure along the way is printed and 0 is returned.
	 */
	public static int getStatusBarHeight(Context context){
		int resId = 0,statusBarHeight = 0;
		try {
			Class<?> clazz = Class.forName("com.android.internal.R$dimen");
			Object obj = clazz.newInstance();
			Field field = clazz.getField("status_bar_height");
			resId = Integer.parseInt(field.get(obj).toString());
			statusBarHeight = context.getResources().getDimensionPixelSize(resId);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return statusBarHeight;
	}

	/**
	 * Builds the inform socket first and the talk socket second, both with empNo and who; a
	 * malformed URI is logged and leaves the affected socket unopened.
	 */
	class ConnectTask implements Runnable{

		@Override
		public void run() {
			try {
				String uri_inform_final = String.format(uri_inform,empNo, who);
				socket_inform = new WebSocketClient(new URI(uri_inform_final)) {

					@Override
					public void onOpen(ServerHandshake serverHandshake) {
						Logger2.i("ChatDebug","websocket-inform onOpen");
					}

					@Override
					public void onMessage(String text) {
						// Inform messages are only parsed and logged; text that is not JSON is
						// printed and dropped.
						JSONObject jsonObject = null;
						try {
							jsonObject = new JSONObject(text);
							Logger2.i("ChatDebug","s = " + jsonObject);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onClose(int code, String reason, boolean remote) {

					}

					@Override
					public void onError(Exception e) {

					}
				};
				socket_inform.connect();

				String uri_talk_final = String.format(uri_talk,empNo, who);
				webSocketClient = new WebSocketClient(new URI(uri_talk_final)) {

					@Override
					public void onOpen(ServerHandshake serverHandshake) {
						Logger2.i("ChatDebug","websocket onOpen");
					}

					// Runs on the socket's thread, so it only builds a bean and posts it to the
					// handler. Own image messages are dropped because handleImageFromPath already
					// listed them, while own text is kept, since sendMessage adds nothing to the
					// list and the text appears only when it comes back here.
					@Override
					public void onMessage(String text) {
						Bundle bundle = new Bundle();
						CustomServiceChatContent chatObj = json2Bean(text);
						if(chatObj == null || (chatObj.getContent().startsWith("<img") && empNo.equals(chatObj.getUser_name()))){
							return;
						}
						bundle.putSerializable("chatObj",chatObj);
						Message message = Message.obtain(messageHandler,MSG_TEXT);
						message.setData(bundle);
						messageHandler.sendMessage(message);
					}

					@Override
					public void onClose(int code, String reason, boolean remote) {
						Logger2.i("ChatDebug","websocket onClose i = " + code + "s = " + reason + "b = " + remote);
					}

					@Override
					public void onError(Exception e) {
						Logger2.i("ChatDebug","websocket onError = " + e);
					}
				};
				Logger2.i("ChatDebug","websocket 建立连接");
				webSocketClient.connect();

			} catch (URISyntaxException e) {
				e.printStackTrace();
				Logger2.i("ChatDebug","出现未知错误");
			}

		}
	}

    /**
     * Receives clicks from the back, add, send and voice-toggle views registered in initView.
     */
    @Override
    public void onClick(View v) {
    	switch(v.getId()){
    	case R.id.btn_back:
    		exit();
    		break;
    	case R.id.btn_send://文字
			String content = et_input_text.getText().toString();
			sendMessage(content);
    		break;
		case R.id.btn_add:
			showBottomMenu();
			break;
		case R.id.iv_voice_record:
			switchInputState();
			break;
			default:
				break;}
    }

	/**
	 * Toggles between the bottom menu and the keyboard: opening the menu hides the keyboard and
	 * moves focus to bottomInput so the box does not reopen it, while closing the menu gives focus
	 * and the keyboard back to the text box.
	 */
	private void showBottomMenu(){
		if(bottomMenuView.getVisibility() == View.GONE){
			KeyboardUtils.hideKeyboard(this,et_input_text);
			btn_hold_on_speak.setVisibility(View.GONE);
			et_input_text.setVisibility(View.VISIBLE);
			bottomMenuView.setVisibility(View.VISIBLE);
			et_input_text.clearFocus();
			bottomInput.requestFocus();
		}else{
			btn_hold_on_speak.setVisibility(View.GONE);
			bottomMenuView.setVisibility(View.GONE);
			et_input_text.setVisibility(View.VISIBLE);
			et_input_text.requestFocus();
			KeyboardUtils.showKeyboard(this,et_input_text);
		}
	}

	/**
	 * Flips input_type, swaps the text box for the hold-to-talk button (or back) with the matching
	 * icon and keyboard state, and closes the bottom menu if it is open.
	 */
	private void switchInputState(){
		switch (input_type){
			case TEXT_INPUT:
				input_type = VOICE_INPUT;
				iv_voice_record.setTag(input_type);
				et_input_text.setVisibility(View.GONE);
				btn_hold_on_speak.setVisibility(View.VISIBLE);
				iv_voice_record.setImageResource(R.drawable.icon_keyboard);
				KeyboardUtils.hideKeyboard(this,et_input_text);
				break;
			case VOICE_INPUT:
				input_type = TEXT_INPUT;
				iv_voice_record.setTag(input_type);
				et_input_text.setVisibility(View.VISIBLE);
				btn_hold_on_speak.setVisibility(View.GONE);
				iv_voice_record.setImageResource(R.drawable.icon_voice_record);
				KeyboardUtils.showKeyboard(this,et_input_text);
				break;
		}
		if(bottomMenuView.getVisibility() == View.VISIBLE){
			bottomMenuView.setVisibility(View.GONE);
		}
	}

    /**
     * Reads the "dst" and "src" parts of a translation result and shows a tip if either is empty,
     * which happens when translation is not enabled.
     */
    private void printTransResult (RecognizerResult results) {
		String trans  = ResultParser2.parseTransResult(results.getResultString(),"dst");
		String oris = ResultParser2.parseTransResult(results.getResultString(),"src");
		
		if(TextUtils.isEmpty(trans)||TextUtils.isEmpty(oris)){
			showTip( "解析结果失败，请确认是否已开通翻译功能。" );
		}else{
			Logger2.i("ChatDebug","原始语言:\n"+oris+"\n目标语言:\n"+trans);
		}
	}

	/**
	 * 听写监听器。
	 */
	private RecognizerListener mRecognizerListener = new RecognizerListener() {

		// Opens the recognition dialog once the engine detects the start of speech, not when the
		// button is pressed.
		@Override
		public void onBeginOfSpeech() {
			if(iatDialog != null){
				iatDialog.show();
				iatDialog.onSpeechBegin();
			}
		}

		// The dialog is always dismissed; error 14002 while mTranslateEnable is true gets an extra
		// hint about the translation feature.
		@Override
		public void onError(SpeechError error) {

				if(iatDialog != null){
					iatDialog.dismiss();
				}
			if(mTranslateEnable && error.getErrorCode() == 14002) {
				showTip( error.getPlainDescription(true)+"\n请确认是否已开通翻译功能" );
			} else {
				showTip(error.getPlainDescription(true));
			}
		}

		@Override
		public void onEndOfSpeech() {

			if(iatDialog != null){
				iatDialog.onSpeechEnd();
			}
		}

		// Each partial result is stored by printResult; on the last one the pieces are joined in
		// insertion order, so "hello" and "." become "hello.". The text goes into the box with the
		// cursor at the end, and switchInputState returns the user from voice mode to text mode.
		@Override
		public void onResult(RecognizerResult results, boolean isLast) {
			Logger2.d(TAG, results.getResultString());
            
			printResult(results);

			if (isLast) {
				// 最后的结果
				StringBuilder resultBuffer = new StringBuilder();
				for (String key : mIatResults.keySet()) {
					resultBuffer.append(mIatResults.get(key));
				}

				et_input_text.setText(resultBuffer.toString());
				et_input_text.setSelection(resultBuffer.toString().length());
				et_input_text.requestFocus();
				switchInputState();
				Logger2.i("ChatDebug","讯飞识别的文本为：" + resultBuffer.toString());

				mIatResults.clear();
				if(iatDialog != null){
					iatDialog.dismiss();
				}
			}
		}

		// Only logs the size of the audio chunk; the volume value is not shown anywhere.
		@Override
		public void onVolumeChanged(int volume, byte[] data) {

			Logger2.d(TAG, "返回音频数据：" + data.length);
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}
	};
	/**
	 * Stores each partial text under its "sn" value in a LinkedHashMap, so a repeated sn replaces
	 * its earlier text but keeps its original position; if the result is not JSON, sn stays null
	 * and the text is stored under a null key.
	 */
	private void printResult(RecognizerResult results) {
		String text = ResultParser2.parseIatText(results.getResultString());
		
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

    /**
     * Recreates output_image.jpg in the base directory and records its path, then builds the
     * output URI. From Android N on, missing camera or storage permission triggers request code 1
     * and a return, and onRequestPermissionsResult calls this method again; older versions use a
     * plain file URI. If the file could not be created, the camera is not started.
     */
    private void openCamera(){
		String path = AppContants.AppDirs.BASE_DIR;
		File surfaceDir = new File(path, "output_image.jpg");
		boolean fileReady = false;
		try {
			if(surfaceDir.exists()){
				surfaceDir.delete();
				surfaceDir.createNewFile();
			}else{
				surfaceDir.createNewFile();
			}
            local_pic_path = surfaceDir.getAbsolutePath();
            fileReady = true;
		}catch(IOException e){
			e.printStackTrace();
		}
        //由文件得到uri
        Uri imageUri = null;
 		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
 		    if(ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
 		    		|| ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
 		    	ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
 		    	// 授权后在onRequestPermissionsResult中重新打开相机
 		    	return;
 		    }else{
 		    	// The authority string has to match a FileProvider declared in the manifest,
 		    	// otherwise getUriForFile throws IllegalArgumentException.
 		    	imageUri = FileProvider.getUriForFile(context,"com.zentaria.iportalandroidspeed.camera.fileprovider",surfaceDir);
 		    }
        } else{
        	imageUri = Uri.fromFile(surfaceDir);
        }
        if(!fileReady){
        	return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        // Request code 1 ties the camera result to the branch in onActivityResult that reads
        // local_pic_path.
        startActivityForResult(intent, 1);
    }

	/**
	 * Needs storage permission (request code 2) and mounted external storage; below API 19 it uses
	 * GET_CONTENT, otherwise OPEN_DOCUMENT with the openable category, and the result returns
	 * under request code 2.
	 */
	private void openLocalImages(){
		if(ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED){
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
		}else{
			String state = Environment.getExternalStorageState();
			if(state.equals(Environment.MEDIA_MOUNTED)){
				Intent intent = new Intent();
				if (Build.VERSION.SDK_INT < 19) {// api < 19
					intent.setAction(Intent.ACTION_GET_CONTENT);
				} else {//api >= 19
					intent.setAction(Intent.ACTION_OPEN_DOCUMENT);
					intent.addCategory(Intent.CATEGORY_OPENABLE);
					intent.putExtra("crop", "true");
					intent.putExtra("scale", "true");
					intent.putExtra("scaleUpIfNeeded", true);
				}

				intent.setType("image/*");
				startActivityForResult(intent, 2);
			}else{
				Toast.makeText(AtyCustomServiceOnline.this, "没有SD卡",Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * Only the first grant result is checked. For the camera request that is CAMERA; if storage is
	 * still missing, openCamera finds it and asks again.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
	    switch(requestCode){
		    case 1:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					openCamera();
				}else{
					Toast.makeText(context, "你拒绝了获取相机的权限，请开启该权限", Toast.LENGTH_SHORT).show();
				}
				break;
			case 2:
				if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
					openLocalImages();
				}else{
					Toast.makeText(context, "你拒绝了获取相册的权限，请开启该权限", Toast.LENGTH_SHORT).show();
				}
				break;
	    }
	}

	/**
	 * Builds a path under FileUtils2.rootDir/image_data/ named by the current millisecond count,
	 * so a value of 123 gives "123.png"; if creating the directory fails the error is printed and
	 * the path is still returned.
	 */
	private String getSavePicPath() {
		String dirPath = FileUtils2.rootDir + "image_data/";
		try {
			FileUtils2.createDir(dirPath); //创建保存文件的目录
		} catch (IOException e) {
			e.printStackTrace();
		}
		String savePicPath = dirPath
				+ String.valueOf(System.currentTimeMillis() + ".png");
		return savePicPath;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK; cancelled pickers and captures are ignored.
		if(-1 == resultCode){
			switch(requestCode){
			    case 1://from camera
			        // The camera wrote to the EXTRA_OUTPUT file prepared in openCamera, so the
			        // stored path is used rather than the returned Intent.
			        handleImageFromPath(local_pic_path);
			    	break;
			    case 2://from local pic
					if(data != null){
						Uri selectedImage = data.getData();
						// A gallery pick returns a content Uri, which FileUtils2 resolves to a
						// file path before it is handled the same way as a camera image.
						local_pic_path = FileUtils2.getPathFromUri(this, selectedImage);
						handleImageFromPath(local_pic_path);
					}
			    	break;
			}
		}
	}

	/**
	 * Refuses when the talk socket is not open, so no pending item is created that could never be
	 * sent. Otherwise it builds a type 5 item in state 0 that holds the local path, posts it with
	 * MSG_IMG, and starts the upload.
	 */
	private void handleImageFromPath(String local_pic_path) {
		if(webSocketClient == null || !webSocketClient.isOpen()){
			Toast.makeText(context, "未与在线客服人员进行连接", Toast.LENGTH_SHORT).show();
			return;
		}
		final CustomServiceChatContent chat = new CustomServiceChatContent();
		chat.setMessage_type(5);
		chat.setState(0);
		chat.setMessage_time(sdf.format(new Date()));
		// The image is decoded within 480x800 bounds before upload to keep memory use down.
		localBitmap = BitmapUtils.loadScaledBitmap(local_pic_path, 480, 800);

		chat.setContent(local_pic_path);
		if(TextUtils.isEmpty(empName)){
			chat.setUser_name("爱喝橙汁的monkey");
		}else{
			chat.setUser_name(empName);
		}
		if(TextUtils.isEmpty(empNo)){
			String path = "drawable://" + R.drawable.user_avatar;
			chat.setHead_path(path);
		}else{
			String url = String.format(new ApiEndpoints().headIconUrl,role,empNo);
			chat.setHead_path(url);
		}

		Bundle _bundle = new Bundle();
		_bundle.putSerializable("chatImage",chat);
		Message message = messageHandler.obtainMessage(MSG_IMG);
		message.setData(_bundle);
		// The list item is posted 200 ms later through the handler rather than added directly.
		messageHandler.sendMessageDelayed(message,200);

		//上传图片
		sendImage(localBitmap);
	}

	/**
	 * On a pool thread it scales the bitmap with scaleBitmap(…, 350), saves it as a new PNG and
	 * uploads it with name=accountId and type=Android, then posts MSG_IMG_REFRESH with the parsed
	 * result; if saving fails it only logs and posts nothing.
	 */
	private void sendImage(final Bitmap bitmap){
		Runnable getQrcodeImgTask = new Runnable() {
            @Override
            public void run() {
                String savePicPath = getSavePicPath();
                Bitmap bitmap1 = bitmap;
                Map<String, Object> params = new HashMap<>();
                params.put("name", accountId);
				params.put("type", "Android");

				boolean isSuccessScaled = BitmapUtils.saveBitmap(BitmapUtils.scaleBitmap(bitmap1, 350), savePicPath) != null;
				File sourceFile = new File(savePicPath);

				if(isSuccessScaled && sourceFile.exists()){
					String resultString = FileUploader.uploadFile(UPLOAD_IMAGE_URL,sourceFile, params);
					Bundle _bundle = new Bundle();
					CommonResult result = parseUploadResult(resultString);
					_bundle.putSerializable("uploadResult",result);

					Message message = messageHandler.obtainMessage(MSG_IMG_REFRESH);
					message.setData(_bundle);
					messageHandler.sendMessage(message);
				}else{
					Logger2.i("ChatDebug","你要上传的文件不存在");
				}
            }
		};
		executorService.execute(getQrcodeImgTask);
	}

	/**
	 * Returns null for null input or for JSON without UploadImgResult, IsOK or IMG;
	 * {"UploadImgResult":{"IsOK":"1","IMG":"x"}} gives isOk "1" and pro1 "x".
	 */
	private CommonResult parseUploadResult(String json) {
        CommonResult obj = null;
        if (json != null) {
            obj = new CommonResult();
            try {
                JSONObject jso = new JSONObject(json).getJSONObject("UploadImgResult");
                obj.setIsOk(jso.getString("IsOK"));
                obj.setPro1(jso.getString("IMG"));
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }
        return obj;
    }

    /**
     * While the talk socket is open, leaving needs confirmation in a dialog; otherwise the screen
     * finishes at once.
     */
    private void exit(){
        if(webSocketClient != null && webSocketClient.isOpen()){
        	showDialog("温馨提示","当前你正在与客服进行对话，是否结束对话？");
        }else{
        	finish();
        }
    }

    /**
     * Sends the raw text and clears the box only when the socket is open; nothing is added to the
     * list here.
     */
    private void sendMessage(String content){
    	if(webSocketClient!=null && webSocketClient.isOpen()){
	    	webSocketClient.send(content);
			et_input_text.setText("");
    	}else{
    		Toast.makeText(this, "未与客服进行连线", Toast.LENGTH_SHORT).show();
    	}
    }

	/**
	 * Used by HistoryTask.onPreExecute; the Holo light theme is applied from Honeycomb on.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void showDialog(){
		if(pDialog == null){
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				pDialog = new ProgressDialog(context, AlertDialog.THEME_HOLO_LIGHT);
			} else{
				pDialog = new ProgressDialog(context);
			}
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	/**
	 * Clearing the field lets the next showDialog() create a fresh dialog.
	 */
	private void closeDialog(){
		if(pDialog != null){
			pDialog.dismiss();
			pDialog = null;
		}
	}

    /**
     * cancel(true) also interrupts a running doInBackground; finished tasks are left alone.
     */
    private void closeTask(AsyncTask Task){
    	if(Task!=null && !AsyncTask.Status.FINISHED.equals(Task.getStatus())){
    		Task.cancel(true);
    	}
    }

    /**
     * Fills the five display fields of a new bean; state and send image type keep their defaults.
     */
    private CustomServiceChatContent generateChatBean(String content,int type,String time,String user_name,String icon){
    	CustomServiceChatContent chatContent = new CustomServiceChatContent();
		chatContent.setMessage_type(type);
		chatContent.setContent(content);
		chatContent.setMessage_time(time);
		chatContent.setUser_name(user_name);
		chatContent.setHead_path(icon);
		return chatContent;
	}

	/**
	 * Every event is passed on to super.dispatchTouchEvent, so normal dispatch is unchanged.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if(ev.getAction() == MotionEvent.ACTION_DOWN){
            View v = getCurrentFocus();
            if(isShouldHideKeyBoard(v,ev)){

            }
        }
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * window bounds, edges included. For an EditText at (0, 1700) sized 1080x120, a touch at
	 * y=1650 returns true and one at y=1750 returns false.
	 */
	private boolean isShouldHideKeyBoard(View v, MotionEvent event) {
		if(v != null && (v instanceof EditText)){
            int[] l = {0,0};
            v.getLocationInWindow(l);
            int left = l[0],
                top = l[1],
                bottom = top + v.getHeight(),
                right = left + v.getWidth();
            if(event.getX() > left && event.getX() < right && event.getY() > top && event.getY() < bottom){
                //点击事件发生在EditText区域，不隐藏软键盘
                return false;
            }
            return true;
        }
		return false;
	}

	/**
	 * Maps socket JSON to a bean: own "user" messages become type 3, the service's become 2 for
	 * "<img" content or 0 for text, and non-user types become system type 0. A missing "message"
	 * or "type" throws, and null is returned.
	 */
	private CustomServiceChatContent json2Bean(String json){
		if(json != null){
			CustomServiceChatContent obj = new CustomServiceChatContent();
			try {
				JSONObject js = new JSONObject(json);

				Logger2.i("ChatDebug","message = " + js.toString());
				obj.setContent(js.getString("message"));
				if(js.getString("type") != null){
					if("user".equals(js.getString("type"))){//用户消息
						if(empNo.equals(js.getString("user"))){//当前用户
							obj.setMessage_type(3);
							obj.setUser_name(js.getString("user"));
							if(TextUtils.isEmpty(empNo)){
								String path = "drawable://" + R.drawable.user_avatar;
								obj.setHead_path(path);
							}else{
								String url = String.format(new ApiEndpoints().headIconUrl,role,empNo);
								obj.setHead_path(url);
							}
						}else{
							if(obj.getContent().startsWith("<img")){
								obj.setMessage_type(2);
							}else{
								obj.setMessage_type(0);
							}
							obj.setUser_name("客服");
							String path = "drawable://" + R.drawable.bg_default_service_avatar;
							obj.setHead_path(path);
						}
					}else{//系统
						obj.setMessage_type(0);
						obj.setUser_name("系统");
						String path = "drawable://" + R.drawable.bg_system_avatar;
						obj.setHead_path(path);
					}
				}
				// Socket messages carry no usable time here, so the local receive time is used.
				obj.setMessage_time(sdf.format(new Date()));

			} catch (JSONException e) {
				e.printStackTrace();
				return null;
			}
			return obj;
		}
		return null;
	}

    /**
     * Confirm finishes the activity and cancel only closes the dialog; a new dialog is built on
     * each call.
     */
    private void showDialog(String title,String content) {
		CommonDialog dialog = new CommonDialog(this);
		dialog.setTitleText(title);
		dialog.setContent(content);
		dialog.setClickListener(new CommonDialog.ButtonClickListener() {
			@Override
			public void onConfirm(View v) {
				finish();
			}

			@Override
			public void onCancel(View v) {

			}
		});
		if(!dialog.isShowing()){
			dialog.show();
		}
	}

    /**
     * Back first closes the bottom menu, then hides an open keyboard, and only then falls through
     * to the default, which leaves without the exit() confirmation.
     */
    @Override
	public void onBackPressed() {
		if(bottomMenuView.getVisibility() == View.VISIBLE){
			bottomMenuView.setVisibility(View.GONE);
		}else{
			if(showKeyBoard){
				KeyboardUtils.hideKeyboard(context,et_input_text);
			}else{
				super.onBackPressed();
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {

		super.onPause();
	}
	/**
	 * Closes both sockets if still open, stops and destroys the speech engines, cancels the
	 * history load and shuts down the pool; shutdown does not interrupt uploads already running.
	 */
	@Override
    protected void onDestroy() {
    	if (null != webSocketClient&&!webSocketClient.isClosed()){
			webSocketClient.close(); // 关闭ws链接
            webSocketClient=null;
        }
    	if(null != socket_inform&&!socket_inform.isClosed()){
    		socket_inform.close();
    		socket_inform = null;
    	}
		if(null != mIat){
		    // 退出时释放连接
		    mIat.cancel();
		    mIat.destroy();
		}
		if(null != mTts){
		    mTts.stopSpeaking();
		    // 退出时释放连接
		    mTts.destroy();
		}
    	super.onDestroy();
    	closeTask(historyMessageTask);
    	executorService.shutdown();
	}

    /**
     * 适配器
     *
     */
    class ChatAdapter extends BaseAdapter{
        /**
         * messages is the activity's contentList itself, so its size and order are exactly what
         * the list shows.
         */
        LayoutInflater inflater;
        List<CustomServiceChatContent>messages;
		DisplayImageOptions imageOptions;
		DisplayImageOptions headOptions;

		private Animation loadingAnimation;

		public ChatAdapter(Context context, List<CustomServiceChatContent>messages){
			this.messages = messages;
			inflater = LayoutInflater.from(context);

			// Both option sets cache in memory and on disk and use the same placeholder; they
			// differ only in the corner radius, 10 for chat images and 90 for avatars.
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(context.getResources().getDrawable(R.drawable.a000063))
					.showImageOnFail(context.getResources().getDrawable(R.drawable.a000063))
					.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.a000063))
					.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(10))
					.build();
			headOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(context.getResources().getDrawable(R.drawable.a000063))
					.showImageOnFail(context.getResources().getDrawable(R.drawable.a000063))
					.showImageForEmptyUri(context.getResources().getDrawable(R.drawable.a000063))
					.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new RoundedBitmapDisplayer(90))
					.build();
		}

        @Override
        public int getCount() {
            // A null list counts as empty instead of failing.
            return messages == null? 0:messages.size();
        }

        @Override
        public Object getItem(int i) {
            return messages.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

		@Override
		public int getItemViewType(int position) {
			CustomServiceChatContent chatContent = messages.get(position);
			// Maps message types to row layouts: 3 gives 0 (own text), 0 gives 1 (service text), 2
			// gives 2 (service image), and anything else gives 3, so a type 5 own image uses the
			// own-image layout.
			return (chatContent.getMessage_type() == 3
					? 0 : (chatContent.getMessage_type() == 0 ? 1 : (chatContent.getMessage_type() == 2 ? 2 : 3)));//本地和服务器发的图片
		}

		@Override
		public int getViewTypeCount() {
			// Has to equal the number of values getItemViewType returns, 0 to 3, so a recycled row
			// is only reused for the same layout.
			return 4;
		}

		/** 0为自己,1为对方文字,2为对方图片,3为自己图片*/
        @Override
        public View getView(final int position, View v, ViewGroup viewGroup) {
        	ChatViewHolder holder = null;
			if(v == null){
				holder = new ChatViewHolder();
				if (getItemViewType(position) == 0){
					v = inflater.inflate(R.layout.chat_send_to, null);
				}else if (1 == getItemViewType(position)){
					v = inflater.inflate(R.layout.chat_receive_from, null);
				} else if (2 == getItemViewType(position)){
					v = inflater.inflate(R.layout.chat_image_receive_from, null);
					holder.imageView = (ImageView) v.findViewById(R.id.image_content);
				}else if(3 == getItemViewType(position)){
					v = inflater.inflate(R.layout.chat_image_send_to, null);
					holder.imageView = (ImageView) v.findViewById(R.id.image_content);
					holder.stateView = (ImageView) v.findViewById(R.id.img_state);
				}
				holder.contentView = (HtmlTextView) v.findViewById(R.id.htmlContent);

				holder.userNameView = (TextView) v.findViewById(R.id.user_info);
				holder.headView = (ImageView) v.findViewById(R.id.icon_head);
				holder.timeView = (TextView) v.findViewById(R.id.tv_message_time);
				v.setTag(holder);
			}else{
				holder = (ChatViewHolder) v.getTag();
			}

			CustomServiceChatContent bean = (CustomServiceChatContent) getItem(position);
            if (getItemViewType(position) == 0 || 1 == getItemViewType(position)){//自己文字消息或客服文字消息
				// Text rows render the content as HTML.
				holder.contentView.setText(Html.fromHtml(bean.getContent()));

			} else if (2 == getItemViewType(position)){//客服发的图片
				// The HTML is given to HtmlTextView, and the image URL is read back through its
				// HtmlImageGetter's getLastSource() and loaded into the separate image view; a
				// click opens it full-screen as a "network" image.
				holder.contentView.setHtmlFromString(bean.getContent(),false);
				HtmlTextView htmlTextView = holder.contentView;
				HtmlImageGetter imageGetter = (HtmlImageGetter) htmlTextView.getImageGetter();
				String url = imageGetter.getLastSource();
				ImageLoader.getInstance().displayImage(url,holder.imageView,imageOptions);

				Logger2.i("ChatDebug","<img> = " + bean.getContent());
				Bundle bundle2 = new Bundle();
				bundle2.putString("bitmapPath",url);
				bundle2.putString("type","network");
				ImageClickListener listener2 = new ImageClickListener(bundle2);
				holder.imageView.setOnClickListener(listener2);
			} else{//我发的图片
				Bundle args = new Bundle();
				if(bean.getSend_image_type() == 0){//服务器
					holder.stateView.setVisibility(View.GONE);
					holder.contentView.setHtmlFromString(bean.getContent(),false);
					HtmlTextView htmlTextView = holder.contentView;
					HtmlImageGetter imageGetter = (HtmlImageGetter) htmlTextView.getImageGetter();
					String url = imageGetter.getLastSource();
                    ImageLoader.getInstance().displayImage(url,holder.imageView,imageOptions);
					args.putString("bitmapPath",url);
					args.putString("type","network");
				}else if(1 == bean.getSend_image_type()){//本地
					holder.stateView.setVisibility(View.VISIBLE);
					updateStateView(holder,position);
					ImageLoader.getInstance().displayImage("file:///" + bean.getContent(),holder.imageView,imageOptions);
					args.putString("bitmapPath",bean.getContent());
					args.putString("type","local");
				}
				ImageClickListener listener = new ImageClickListener(args);
				holder.imageView.setOnClickListener(listener);
			}
			holder.timeView.setText(bean.getMessage_time());
            holder.userNameView.setText(bean.getUser_name());
            ImageLoader.getInstance().displayImage(bean.getHead_path(),holder.headView,headOptions);

            return v;
		}

		/**
		 * State 0 shows a spinner turning without end at constant speed, state 1 hides the icon,
		 * and state 2 shows the failure icon with a click that resends.
		 */
		private void updateStateView(ChatViewHolder holder,final int position){
        	CustomServiceChatContent chat = messages.get(position);
        	switch(chat.getState()){
				case 0:
					loadingAnimation=
							AnimationUtils.loadAnimation(AtyCustomServiceOnline.this.context,R.anim.update_loading_progressbar_anim);
					LinearInterpolator lin = new LinearInterpolator();//设置动画匀速运动
					loadingAnimation.setInterpolator(lin);
					loadingAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
					holder.stateView.setImageResource(R.mipmap.chat_loading);
					holder.stateView.startAnimation(loadingAnimation);
					loadingAnimation.startNow();
					holder.stateView.setVisibility(View.VISIBLE);
					break;
				case 1:
					holder.stateView.clearAnimation();
					holder.stateView.setVisibility(View.GONE);
					break;
				case 2:
					holder.stateView.clearAnimation();
					holder.stateView.setImageResource(R.mipmap.msg_state_fail_resend_pressed);
					holder.stateView.setVisibility(View.VISIBLE);
					holder.stateView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// Resend needs a last picked path and bitmap; it points flag at this
							// row so MSG_IMG_REFRESH updates it, marks it pending, and re-uploads
							// from the row's own stored path.
							if(local_pic_path != null && localBitmap != null){
								AtyCustomServiceOnline.this.flag = position;
								messages.get(position).setState(0);
								refreshItem(position);
								sendImage(BitmapUtils.loadScaledBitmap(messages.get(position).getContent(), 480, 800));
							}
						}
					});
					break;
			}
		}

        /**
         * Converts the list position to a child index by subtracting the first visible position:
         * first visible 5 and pos 7 give child 2. Rows that are not visible are skipped.
         */
        public void refreshItem(int pos){
        	int firstItem = AtyCustomServiceOnline.this.dialogue_list.getFirstVisiblePosition();
        	int lastItem = AtyCustomServiceOnline.this.dialogue_list.getLastVisiblePosition();

        	if(pos >= firstItem && pos <= lastItem){
        		View v = AtyCustomServiceOnline.this.dialogue_list.getChildAt(pos - firstItem);
        		ChatViewHolder holder = (ChatViewHolder) v.getTag();
        		updateStateView(holder,pos);
			}
		}

		/**
		 * Opens FrgFullImage with the bundle's "bitmapPath" and its "network" or "local" type.
		 */
		class ImageClickListener implements View.OnClickListener{
        	Bundle args;

        	public ImageClickListener(Bundle args){
				this.args = args;
			}

			@TargetApi(11)
			@Override
			public void onClick(View v) {
				FrgFullImage.getInstance(context,args).show(getFragmentManager(),"1");
			}
		}
        /**
         * The paused flag belongs to each listener: one click pauses playback that is running, the
         * next resumes it, and otherwise the row's content is spoken.
         */
        class SpeakClickListener implements View.OnClickListener{
			int position;
			private boolean paused = false;

			public SpeakClickListener(int pos){
				position = pos;
			}

			@Override
			public void onClick(View v) {

				if(paused){
					paused = false;
					mTts.resumeSpeaking();
					return;
				}else if(mTts.isSpeaking()){
					paused = true;
					mTts.pauseSpeaking();//暂停播放
					return;
				}

				CustomServiceChatContent chatContent = messages.get(position);
				int code = mTts.startSpeaking(chatContent.getContent(), mTtsListener);

				if (code != ErrorCode.SUCCESS) {
					showTip("语音合成失败,错误码: "+code);
				}
			}
		}
    }
	/**
	 * imageView is set only for image rows and stateView only for own-image rows; other rows leave
	 * them null.
	 */
	static class ChatViewHolder{
		ImageView headView;
		TextView userNameView;
		HtmlTextView contentView;
		TextView timeView;
		ImageView imageView;
		ImageView stateView;
	}

	/**
	 * 获取历史消息
	 */
	static class HistoryTask extends AsyncTask<String, Void, ChatHistoryMessage>{
		/**
		 * Holds the activity weakly, like MessageHandler, so a slow request does not keep a closed
		 * screen reachable.
		 */
		private WeakReference<Activity> activityRef;

		public HistoryTask(Activity activity){
			activityRef = new WeakReference<>(activity);
		}

		/**
		 * Shows the progress dialog, which onPostExecute closes whatever the outcome.
		 */
		@Override
		protected void onPreExecute() {
			((AtyCustomServiceOnline) activityRef.get()).showDialog();
		}

		@Override
		protected ChatHistoryMessage doInBackground(String... params) {
			// params[0] is the full history URL built in initView; the request runs on a pool
			// thread.
			return parseHistory(new HttpUtil().request(params[0]));
		}

		/**
		 * Expects OnlineHistoryResult with "obj" and "list". When IsOK is "1" it keeps history and
		 * each content/date/user entry, otherwise the message text; any JSON error returns null,
		 * which onPostExecute reports as a failed load.
		 */
		private ChatHistoryMessage parseHistory(String json){
			ChatHistoryMessage history = null;
			if(json != null){
				try {
					ChatHistoryMessage result = new ChatHistoryMessage();
					JSONObject historyResult = new JSONObject(json).getJSONObject("OnlineHistoryResult");
					JSONObject obj = historyResult.getJSONObject("obj");
					JSONArray list = historyResult.getJSONArray("list");
					result.setIsOK(obj.getString("IsOK"));
					if("1".equals(result.getIsOK())){
						result.setHistory(obj.getString("history"));
						List<ChatHistoryMessage.HistoryMessage> messageList = new ArrayList<>();
						for(int i = 0; i < list.length(); i++){
							ChatHistoryMessage.HistoryMessage item = new ChatHistoryMessage.HistoryMessage();
							JSONObject js = list.getJSONObject(i);
							item.setContent(js.getString("content"));
							item.setDate(js.getString("date"));
							item.setUser(js.getString("user"));
							messageList.add(item);
						}
						result.setMessageList(messageList);
					}else{
						result.setMsg(obj.getString("message"));
					}
					history = result;
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return history;
		}

		@Override
		protected void onPostExecute(ChatHistoryMessage result) {
			super.onPostExecute(result);
			AtyCustomServiceOnline activity = (AtyCustomServiceOnline) activityRef.get();
			activity.closeDialog();
			if(result != null){
				if("1".equals(result.getIsOK())){
					for(ChatHistoryMessage.HistoryMessage item : result.getMessageList()){
						String user = item.getUser();
						String content = item.getContent();
						String date = item.getDate();
						CustomServiceChatContent chat = new CustomServiceChatContent();
						if(activity.empNo.equals(user)){//自己发的消息
							if(item.getContent().startsWith("<img")){
								chat.setMessage_type(5);
								chat.setSend_image_type(0);
							}else{
								chat.setMessage_type(3);
							}
							chat.setHead_path(String.format(new ApiEndpoints().headIconUrl,activity.role,activity.empNo));
						}else{//客服发的消息
							if(content.startsWith("<img")){
								chat.setMessage_type(2);
							}else{
								chat.setMessage_type(0);
							}
							chat.setHead_path("drawable://" + R.drawable.bg_default_service_avatar);
						}
						chat.setMessage_time(date);
						chat.setContent(content);
						chat.setUser_name(user);
						activity.contentList.add(chat);
						activity.adapter.notifyDataSetChanged();
						activity.dialogue_list.setSelection(activity.contentList.size() - 1);
					}
				}else{
					activity.showTip(result.getMsg());
				}
			}else{
				activity.showTip("获取历史对话失败");
			}
		}
	}

	/**
	 * Recognizer start-up failures are reported as a tip with the SDK's error code.
	 */
	private InitListener mInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Logger2.d(TAG, "SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showTip("初始化失败,错误码："+code);
			}
		}
	};

	private InitListener mTtsInitListener = new InitListener() {
		@Override
		public void onInit(int code) {
			Logger2.d(TAG, "InitListener init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
        		showTip("初始化失败,错误码："+code);
        	}
		}
	};

	/**
	 * Buffering and playing percentages are written by mTtsListener's progress callbacks and read
	 * nowhere in this class.
	 */
	private int mPercentForBuffering = 0;
	private int mPercentForPlaying = 0;
	/**
	 * Only the two progress callbacks do anything; the other events are ignored.
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {
		
		@Override
		public void onSpeakBegin() {
		}

		@Override
		public void onSpeakPaused() {
		}

		@Override
		public void onSpeakResumed() {
		}

		@Override
		public void onBufferProgress(int percent, int beginPos, int endPos,
				String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		@Override
		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
		}

		@Override
		public void onCompleted(SpeechError error) {
		}

		@Override
		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};
}
