/*
 * Builds the message step of a blessing-sending flow. Text can come from typing, from tapping one
 * of up to three server-supplied templates, or from holding a voice button that dictates through
 * the iFlytek SpeechRecognizer. Typed text is capped at 100 characters plus a "..." marker.
 * Preview and send both validate the field and store a message map on the host activity. Preview
 * then opens AtySendBlessingsPreview for a result and restores the returned data. Send runs an
 * AsyncTask that builds a URL from the host's stored data and, on success, restarts
 * AtySendBlessings and finishes the host.
 */
package com.zentaria.iportal.send.blessings.delegate;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnItemClick;
import butterknife.OnTextChanged;
import butterknife.OnTouch;

import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsPreview;
import com.zentaria.iportal.send.blessings.bean.GetThemeToastsInfoResult;
import com.zentaria.iportal.send.blessings.bean.ThemeToastsInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ResultParser2;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.callback.CallbackManager;
import com.zentaria.iportal.utils.callback.ValueCallback2;
import com.zentaria.iportal.utils.callback.CallbackType;
import com.zentaria.iportal.view.IatRecognizeDialog;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.ErrorCode;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.RecognizerResult;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.ui.RecognizerDialog;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SendMessageDelegate extends BaseDelegate {
	/**
	 * Request code for the preview screen; onActivityResult acts only when it comes back paired
	 * with RESULT_SENT or RESULT_CANCELED.
	 */
	final public static int REQUEST_PREVIEW = 100;
	/**
	 * Result code from the preview that makes onActivityResult restore both the message and
	 * recipient maps and reopen the editor with the returned text.
	 */
	final public static int RESULT_SENT = 160;
	@BindView(R.id.ly_add_messgae)
	LinearLayout ly_add_message;
	@BindView(R.id.rl_edit_message)
	RelativeLayout rl_edit_message;
	@BindView(R.id.et_message)
	EditText et_message;
	@BindView(R.id.tv_text_count)
	TextView tv_count;
	@BindView(R.id.lv_message)
	MyListView lv_message;
	@BindView(R.id.ly_voice)
	LinearLayout ly_voice;

	/**
	 * Y position of the press that started dictation, set once permission is allowed; ACTION_UP
	 * compares it with the release position to detect an upward swipe.
	 */
	private int touchStartY;

	/**
	 * Templates from the last successful ThemeToastsTask, replaced as a whole on each load; the
	 * adapter shows at most the first three.
	 */
	private List<ThemeToastsInfo> themeToastsList = new ArrayList<ThemeToastsInfo>();

	/**
	 * Created on the first successful template load and null until then, so the refresh paths
	 * check for null before notifying it.
	 */
	private MessageAdapter adapter = null;

	/**
	 * Index of the last tapped template, or -1 for none; getView highlights the row whose position
	 * equals it.
	 */
	private int selectedPosition = -1;

	/**
	 * One map instance is cleared, refilled and handed to the host by collectMessageParams on
	 * every validation.
	 */
	private HashMap<String, String> messageParams = new HashMap<String, String>();

	private SpeechRecognizer speechRecognizer;
	private RecognizerDialog recognizerDialog;
	/**
	 * Partial dictation results keyed by each result's "sn" field; insertion order keeps the
	 * joined text in arrival order, and a repeated key replaces its earlier text.
	 */
	private HashMap<String, String> recognizedTexts = new LinkedHashMap<>();
	private IatRecognizeDialog iatDialog;
	/**
	 * When true, configureRecognizer adds translation parameters and onError adds a hint for error
	 * 14002.
	 */
	private boolean translateEnabled = false;
	/**
	 * Return code of the most recent startListening call, checked against ErrorCode.SUCCESS.
	 */
	int listenStatus = 0;
	private String engineType = "mixed";
	/**
	 * Outcome of the latest permission callback. It starts true, so a release that comes before
	 * any outcome still calls stopListening.
	 */
	private boolean recordingAllowed = true;

	@OnClick(R.id.ly_add_messgae)
	void onAddMessage() {
		showEditMessage();
	}

	@OnTouch(R.id.ly_voice)
	boolean onTouchEvent(final MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// Listening starts only from this callback, and only after the permission outcome
				// arrives as STATE_ALLOW. So the callback must be registered before the permission
				// request below. The start height is read now, since the event is recycled before
				// the permission outcome arrives.
				final int downY = (int) event.getY();
				CallbackManager.getInstance().register(CallbackType.RECORD_AUDIO, new ValueCallback2<CallbackType>() {
					@Override public void onResult(@NonNull CallbackType type) {
						if (type == CallbackType.STATE_ALLOW) {
							recordingAllowed = true;
							// Keeps the parent views from taking over the gesture, so the later
							// ACTION_UP still reaches this handler.
							ly_voice.requestDisallowInterceptTouchEvent(true);
							touchStartY = downY;
							//开始听写
							// 如何判断一次听写结束：OnResult isLast=true 或者 onError
							recognizedTexts.clear();
							listenStatus = speechRecognizer.startListening(recognizerListener);
							if (listenStatus != ErrorCode.SUCCESS) {
								showToast("听写失败,错误码：" + listenStatus);
							}
							StatisticsUtil.recordEvent(getContext(), "59", "2");
						} else if (type == CallbackType.STATE_REFUSE) {
							recordingAllowed = false;
						}
					}
				});
				// The outcome comes back later through CallbackManager as STATE_ALLOW or
				// STATE_REFUSE, which the callback registered above handles.
				getHostActivity().requestAudioPermission();
				break;
			case MotionEvent.ACTION_MOVE:
				break;
			case MotionEvent.ACTION_UP:
				if (recordingAllowed) {
					speechRecognizer.stopListening();
					// Example: a press at y=500 and a release at y=460 give 40 > 30, so the
					// session is cancelled and the dialog closed. A release at y=480 gives 20, so
					// only stopListening runs and the final result still arrives.
					if (touchStartY - event.getY() > 30) {
						speechRecognizer.cancel();
						if (iatDialog != null) {
							iatDialog.dismiss();
						}
					}
				}
				break;
		}

		// Returning true consumes the event, so the later MOVE and UP events of the same gesture
		// are delivered here.
		return true;
	}

	private void showEditMessage() {
		ly_add_message.setVisibility(View.GONE);
		rl_edit_message.setVisibility(View.VISIBLE);
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

	private void showAddMessage() {
		ly_add_message.setVisibility(View.VISIBLE);
		rl_edit_message.setVisibility(View.GONE);
	}

	@OnClick(R.id.btn_preview)
	void onPreview() {
		// Validation also writes the current text into the host's message map, so the preview
		// receives what is on screen now.
		if (!validateInput()) {
			return;
		}
		Intent intent = new Intent(getHostActivity(), AtySendBlessingsPreview.class);
		Bundle bundle = new Bundle();
		// Four serializable extras keyed by enum names. The preview is expected to return
		// SEND_MESSAGE_DATA and SEND_TO_DATA under the same keys.
		bundle.putSerializable(SendCardData.Theme_Card_Info.name(), getHostActivity().getThemeCardInfo());
		bundle.putSerializable(SendMessageData.SEND_MESSAGE_DATA.name(), getHostActivity().getSendMessageData());
		bundle.putSerializable(SendToData.SEND_TO_DATA.name(), getHostActivity().getSendToData());
		bundle.putSerializable(SendMusicData.SEND_MUSIC_DATA.name(), getHostActivity().getSendMusicData());
		intent.putExtras(bundle);
		startActivityForResult(intent, REQUEST_PREVIEW);
	}

	@OnClick(R.id.btn_send)
	void onSend() {
		if (!validateInput()) {
			return;
		}
		// The task reads the message from the host map that validateInput has just filled, not
		// from the field.
		new SendMessageTask().execute("");
	}

	@OnClick(R.id.btn_previous)
	void onPrevious() {
		getHostActivity().onBackPressed();
	}

	@OnTextChanged(value = R.id.et_message, callback = OnTextChanged.Callback.AFTER_TEXT_CHANGED)
	void onTextChanged() {
		String text = et_message.getText().toString();
		// The cursor is saved first because setText below moves it; it is restored and clamped at
		// the end.
		int selection = et_message.getSelectionStart();
		// Text longer than 100 characters is cut to the first 100 plus a "..." marker, 103
		// characters in all, and the counter shows 100. At exactly 103 characters ending in "..."
		// the text is kept as is. At 101 or 102 characters the trailing dots are cut; a text of
		// 100 characters or fewer is kept as typed.
		if (text.length() <= 100) {
			tv_count.setText(text.length() + "");
		} else if (text.endsWith("...")) {
			// The setText calls here trigger this same callback again. Typing a 101st plain
			// character produces 100 characters plus "...", which is 103, and the re-entry reaches
			// the exact-103 branch that only sets the counter.
			if (text.length() > 103) {
				ToastUtils.show(getHostActivity(), "最多输入100个字");
				et_message.setText(text.substring(0, 100) + "...");
				tv_count.setText("100");
			} else if (text.length() < 103) {
				// Example: deleting a middle character from a 103-character text leaves 102
				// characters still ending in "...". All three dots are stripped, leaving 99
				// characters.
				et_message.setText(text.substring(0, text.length() - 3));
				tv_count.setText(et_message.getText().toString().length() + "");
			} else {
				tv_count.setText("100");
			}
		} else if (text.endsWith("..")) {
			if (text.length() > 102) {
				ToastUtils.show(getHostActivity(), "最多输入100个字");
				et_message.setText(text.substring(0, 100) + "...");
				tv_count.setText("100");
			} else {
				// Example: deleting the last dot of the marker leaves 102 characters ending in
				// "..". Both dots are dropped, giving 100.
				et_message.setText(text.substring(0, text.length() - 2));
				tv_count.setText(et_message.getText().toString().length() + "");
			}
		} else {
			ToastUtils.show(getHostActivity(), "最多输入100个字");
			// Example: pasting until the text has 105 characters with no trailing dots keeps the
			// first 100 and appends the marker. The re-entry then sees 103 characters and leaves
			// them as they are.
			et_message.setText(text.substring(0, 100) + "...");
			tv_count.setText("100");
		}
		// The saved cursor can lie past the end of the shortened text, and EditText.setSelection
		// throws IndexOutOfBoundsException for such an index.
		if (selection > et_message.getText().toString().length()) {
			selection = et_message.getText().toString().length();
		}
		et_message.setSelection(selection);
	}

	@OnItemClick(R.id.lv_message)
	void onItemClick(int position) {
		selectedPosition = position;
		// The template is appended to the current text rather than replacing it, so the length
		// rules in onTextChanged then apply to the combined text.
		et_message.setText(et_message.getText().toString() + themeToastsList.get(position).getToasts_content());
		adapter.notifyDataSetChanged();
	}

	@OnClick(R.id.img_change)
	void onImgChange() {
		// Fetches the templates again; a successful response replaces the list, while
		// selectedPosition keeps its old index.
		new ThemeToastsTask().execute("");
	}

	private boolean validateInput() {
		// Passes only when the field holds non-blank text; a tapped template counts only by the
		// text it added.
		if (et_message.getText().toString().trim().isEmpty()) {
			ToastUtils.show(getHostActivity(), "请填写或祝福语");
			return false;
		}

		// Done only after the blank check passes, so a failed validation leaves the host's
		// previous message data in place.
		collectMessageParams();

		return true;
	}

	private void collectMessageParams() {
		messageParams.clear();
		String message = et_message.getText().toString();
		// The type stored is InputMessage, whether the text was typed, taken from a template or
		// dictated.
		messageParams.put(SendMessageData.SendBlessingsType.name(), SendMessageData.MessageType.InputMessage.getValue());
		messageParams.put(SendMessageData.SendBlessingsMessage.name(), message);

		getHostActivity().setSendMessageData(messageParams);
	}

	@Override
	public Object getLayout() {
		return R.layout.send_message_delegate;
	}

	@Override
	public void initView(Bundle state, View rootView) {
		// The recognizer is created here, and the touch handler and configureRecognizer call it,
		// so this must run before either of them.
		speechRecognizer = SpeechRecognizer.createRecognizer(getHostActivity(), initListener);
		recognizerDialog = new RecognizerDialog(getHostActivity(), initListener);
		// Loads the templates in the background; the list view stays empty until the task
		// succeeds.
		new ThemeToastsTask().execute("");

		configureRecognizer();
		iatDialog = new IatRecognizeDialog(getHostActivity(), R.style.like_toast_dialog_style);
	}

	@Override
	public void onDestroy() {
		if (speechRecognizer != null) {
			// Cancelling before destroying discards any dictation session still in progress.
			speechRecognizer.cancel();
			speechRecognizer.destroy();
		}
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both branches read extras from data, so the preview must return an Intent with these
		// keys for either result code.
		if (requestCode == REQUEST_PREVIEW && resultCode == RESULT_SENT) {
			Bundle bundle = data.getExtras();
			getHostActivity().setSendMessageData((HashMap<String, String>) bundle.getSerializable(SendMessageData.SEND_MESSAGE_DATA.name()));
			getHostActivity().setSendToData((HashMap<String, String>) bundle.getSerializable(SendToData.SEND_TO_DATA.name()));
			showEditMessage();
			et_message.setText(getHostActivity().getSendMessageData().get(SendMessageData.SendBlessingsMessage.name()));
		} else if (requestCode == REQUEST_PREVIEW && resultCode == Activity.RESULT_CANCELED) {
			Bundle bundle = data.getExtras();
			getHostActivity().setSendToData((HashMap<String, String>) bundle.getSerializable(SendToData.SEND_TO_DATA.name()));
		}
	}

	private class ThemeToastsTask extends AsyncTask<String, Integer, GetThemeToastsInfoResult> {

		@Override protected GetThemeToastsInfoResult doInBackground(String... params) {
			UrlConfig urlConfig = new UrlConfig();
			// The device id and user id are encrypted before URL encoding, while the theme id is
			// only URL-encoded.
			String getThemeToastsInfoUrl = String.format(urlConfig.themeToastsInfoUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(getHostActivity())),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(getHostActivity().getThemeId()));
			ResultParser resultParser = new ResultParser();
			// Runs off the main thread; a null result means the fetch or parse failed and leads to
			// the server-error toast.
			return resultParser.parseThemeToastsInfo(getThemeToastsInfoUrl);
		}

		@Override protected void onPostExecute(GetThemeToastsInfoResult result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.show(getHostActivity(), R.string.server_error);
			} else if (result.getIsOk().equals("0")) {
				ToastUtils.show(getHostActivity(), result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				themeToastsList.clear();
				themeToastsList.addAll(result.getThemeToastsInfo());
				if (adapter == null) {
					adapter = new MessageAdapter();
					lv_message.setAdapter(adapter);
				} else {
					adapter.notifyDataSetChanged();
				}
			}
		}

	}

	private class SendMessageTask extends AsyncTask<String, Integer, CommonResult> {

		@Override protected CommonResult doInBackground(String... params) {
			String blessingsMessage = getHostActivity().getSendMessageData().get(SendMessageData.SendBlessingsMessage.name());
			// Example: a 103-character text ending in the "..." marker is sent as its first 100
			// characters, without the marker.
			if (blessingsMessage.length() > 100) {
				blessingsMessage = blessingsMessage.substring(0, 100);
			}
			UrlConfig urlConfig = new UrlConfig();
			// Values fill the format placeholders in order. Most are encrypted, while the message
			// type, theme id and card id are only URL-encoded, and the last placeholder gets an
			// empty string.
			String sendBlessingsNetImageMessageUrl = String.format(urlConfig.submitBlessingsUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(getHostActivity())),
					URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.encrypt(AppPrefs.uid(getHostActivity()))),
					URLEncoder.encode(AppUtil.encrypt(getHostActivity().getSendToData().get(SendToData.SendTiem.name()))),
					URLEncoder.encode(AppUtil.encrypt(blessingsMessage)),
					URLEncoder.encode(getHostActivity().getSendMessageData().get(SendMessageData.SendBlessingsType.name())),
					URLEncoder.encode(AppUtil.encrypt(getHostActivity().getMusicId())),
					URLEncoder.encode(AppUtil.encrypt(getHostActivity().getSendToData().get(SendToData.SendName.name()))),
					URLEncoder.encode(AppUtil.encrypt(getHostActivity().getSendToData().get(SendToData.SendToName.name()))),
					URLEncoder.encode(getHostActivity().getThemeId()),
					URLEncoder.encode(getHostActivity().getThemeCardInfo().getId()),
					URLEncoder.encode(AppUtil.encrypt(getHostActivity().getSendToData().get(SendToData.SendToTel.name()))),
					URLEncoder.encode(""));
			ResultParser resultParser = new ResultParser();
			// The second argument names the result element the parser reads from the response.
			return resultParser.getCommonResult(sendBlessingsNetImageMessageUrl, "SubmitSongSetsApplyResult");
		}

		@Override protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			if (result == null) {
				ToastUtils.show(getHostActivity(), R.string.server_error);
			} else if (result.getIsOk().equals("0")) {
				ToastUtils.show(getHostActivity(), result.getMsg());
			} else if (result.getIsOk().equals("1")) {
				ToastUtils.show(getHostActivity(), "发送成功!");

				// On success the flow restarts at AtySendBlessings and the host activity closes.
				startActivity(new Intent(getHostActivity(), AtySendBlessings.class));
				getHostActivity().finish();
			}
		}

	}

	private class MessageAdapter extends BaseAdapter {

		@Override public int getCount() {
			// at most three templates are shown, but never more than the server returned
			return Math.min(3, themeToastsList.size());
		}

		@Override public Object getItem(int position) {
			// Positions come from getCount, which never exceeds the list size, so this index stays
			// in range.
			return themeToastsList.get(position);
		}

		@Override public long getItemId(int position) {
			return position;
		}

		@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
		@Override public View getView(int position, View view, ViewGroup parent) {
			// A recycled row already carries its holder as a tag, so findViewById runs only when a
			// row is first inflated.
			ViewHolder holder = null;
			if (view == null) {
				holder = new ViewHolder();
				view = LayoutInflater.from(getHostActivity()).inflate(R.layout.send_message_item, null);
				holder.iconNum = (ImageView) view.findViewById(R.id.img_num);
				holder.messageImage = (ImageView) view.findViewById(R.id.img_msg);
				holder.messageText = (TextView) view.findViewById(R.id.tv_msg);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}

			// getCount caps rows at three, so positions 0 to 2 are the only ones this switch
			// handles.
			switch (position) {
				case 0:
					holder.iconNum.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.send_blessings_msg_01));
					break;
				case 1:
					holder.iconNum.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.send_blessings_msg_02));
					break;
				case 2:
					holder.iconNum.setImageDrawable(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.send_blessings_msg_03));
					break;
			}

			Glide.with(getHostActivity()).load(themeToastsList.get(position).getToasts_pic_url()).into(holder.messageImage);
			holder.messageText.setText(themeToastsList.get(position).getToasts_content());

			// Only the tapped row gets the theme outline and every other row gets the gray one, so
			// notifyDataSetChanged is enough to move the highlight.
			if (selectedPosition == position) {
				view.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.corner_send_blessings_theme_line));
			} else {
				view.setBackground(skin.support.content.res.SkinCompatResources.getInstance().getDrawable(R.drawable.corner_gray_line));
			}

			return view;
		}

		class ViewHolder {
			public ImageView iconNum;
			public ImageView messageImage;
			public TextView messageText;
		}

	}

	//初始化
	private InitListener initListener = new InitListener() {
		// One listener serves both the recognizer and the dialog, so a failure from either shows
		// the same toast.
		@Override public void onInit(int code) {
			Logger2.debug("SpeechRecognizer init() code = " + code);
			if (code != ErrorCode.SUCCESS) {
				showToast("初始化失败，错误码：" + code);
			}
		}
	};

	private void showToast(String text) {
		ToastUtils.show(getHostActivity(), text);
	}

	//开始语音输入
	private void startVoiceInput() {
		recognizedTexts.clear();
		configureRecognizer();
		//开始听写
		// 如何判断一次听写结束：OnResult isLast=true 或者 onError
		listenStatus = speechRecognizer.startListening(recognizerListener);
		// Unlike the touch path, this path reapplies the parameters before listening and shows a
		// start toast on success.
		if (listenStatus != ErrorCode.SUCCESS) {
			showToast("听写失败,错误码：" + listenStatus);
		} else {
			showToast(getString(R.string.text_begin));
		}
	}

	//设置听写参数
	public void configureRecognizer() {
		// 清空参数
		speechRecognizer.setParameter("params", null);
		// 设置听写引擎
		speechRecognizer.setParameter("engine_type", engineType);
		// 设置返回结果格式
		String resultType = "json";
		// JSON results are what handleRecognizerResult parses, both for the text and for the "sn"
		// key.
		speechRecognizer.setParameter("result_type", resultType);
		if (translateEnabled) {
			Logger2.debug("translate enable");
			speechRecognizer.setParameter("asr_sch", "1");
			speechRecognizer.setParameter("addcap", "translate");
			speechRecognizer.setParameter("trssrc", "its");
		}

		// The language is a fixed literal, so the zh_cn branch below is the one that runs.
		String lag = "mandarin";

		if (lag.equals("en_us")) {
			// 设置语言
			speechRecognizer.setParameter("language", "en_us");
			speechRecognizer.setParameter("accent", null);

			if (translateEnabled) {
				speechRecognizer.setParameter("orilang", "en");
				speechRecognizer.setParameter("translang", "cn");
			}
		} else {
			// 设置语言
			speechRecognizer.setParameter("language", "zh_cn");
			// 设置语言区域
			speechRecognizer.setParameter("accent", lag);

			if (translateEnabled) {
				speechRecognizer.setParameter("orilang", "cn");
				speechRecognizer.setParameter("translang", "en");
			}
		}

		// 设置语音前端点:静音超时时间，即用户多长时间不说话则当做超时处理
		speechRecognizer.setParameter("vad_bos", "4000");

		// 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
		speechRecognizer.setParameter("vad_eos", "1000");

		// 设置标点符号,默认：1（有标点）
		speechRecognizer.setParameter("asr_ptt", "1");

		// 设置音频编码
		speechRecognizer.setParameter("audio_format", "wav");
		// 设置录音存放路径
		speechRecognizer.setParameter("asr_audio_path",
				Environment.getExternalStorageDirectory() + "/msc/iat.wav");
	}

	//听写监听器
	private RecognizerListener recognizerListener = new RecognizerListener() {


		// The dialog appears when speech is detected, not when the button is pressed.
		@Override public void onBeginOfSpeech() {
			if (iatDialog != null) {
				iatDialog.show();
				iatDialog.onSpeechBegin();
			}
		}

		@Override public void onResult(RecognizerResult recognizerResult, boolean isLast) {
			// Every partial result is stored first; only the last one triggers joining and
			// appending.
			handleRecognizerResult(recognizerResult);
			if (isLast) {
				// 最后的结果
				StringBuilder builder = new StringBuilder();
				for (String key : recognizedTexts.keySet()) {
					builder.append(recognizedTexts.get(key));
				}
				// The dictated text is appended to the existing text, and the 100-character rules
				// in onTextChanged then apply to it.
				et_message.setText(et_message.getText().toString() + builder.toString());
				et_message.setSelection(et_message.getText().toString().length());//光标放在输入框的后面
				et_message.requestFocus();
				Log.i("IatDebug", "讯飞识别的文本为：" + builder.toString());
				// Cleared so that the next session starts from an empty map.
				recognizedTexts.clear();
				if (iatDialog != null) {
					iatDialog.dismiss();
				}
			}
		}

		@Override public void onError(SpeechError speechError) {
			if (iatDialog != null) {
				iatDialog.dismiss();
			}
			// Error 14002 while translation is on gets an extra hint about enabling the
			// translation service.
			if (translateEnabled && speechError.getErrorCode() == 14002) {
				showToast(speechError.getPlainDescription(true) + "\n请确认是否已开通翻译功能");
			} else {
				showToast(speechError.getPlainDescription(true));
			}
		}

		@Override public void onEndOfSpeech() {
			if (iatDialog != null) {
				iatDialog.onSpeechEnd();
			}
		}

		@Override public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

		}

		@Override public void onVolumeChanged(int volume, byte[] data) {
		}

	};

	//听写结果回调
	private void handleRecognizerResult(RecognizerResult results) {
		// The text comes from the parser, while the key is read separately from the raw JSON. If
		// the JSON fails to parse, sn stays null, and a HashMap-based map accepts a null key, so
		// such results overwrite one another.
		String text = ResultParser2.parseIatResult(results.getResultString());
		String sn = null;
		try {
			JSONObject resultJson = new JSONObject(results.getResultString());
			sn = resultJson.optString("sn");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		recognizedTexts.put(sn, text);
	}
}
