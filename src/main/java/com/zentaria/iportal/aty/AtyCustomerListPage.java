/*
 * Shows the online customer-service agents fetched from a server and can read a summary of them
 * aloud with a speech synthesizer. onCreate binds the views, attaches an adapter to the shared
 * customerList, sets up the synthesizer and, when the network is available, runs CustomerListTask.
 * On the UI thread the task fills customerList, switches between the list and the empty notice,
 * and joins playStringList into one text that it gives to a new VoicePlayListener on both voice
 * controls. Each click on those controls starts, pauses or resumes speech, and mTtsListener
 * restores the speaker icon when speech ends. Tapping a row opens AtyCustomServiceOnline for that
 * agent's name.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.CustomerListResult;
import com.zentaria.iportal.bean.CustomerService;
import com.zentaria.iportal.tools.NetworkUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.StatisticsUtil;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportalandroidspeed.R;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechSynthesizer;
import com.iflytek.cloud.SynthesizerListener;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 客服列表
 * 
 */
public class AtyCustomerListPage extends AtyBase {

	private static final String TAG = AtyCustomerListPage.class.getSimpleName();
	/**
	 * Built by appending the path to UrlConfig.BASE_URL and passed as the task's only parameter,
	 * which fetchCustomers reads as params[0].
	 */
	private static final String CUSTOMER_LIST_URL = UrlConfig.BASE_URL+"api/online_service/get";
	private Context context;

	private ListView customer_list;
	private TextView no_customer_service;
	private TextView tips;
	private List<CustomerService> customerList;
	private CustomerListAdapter customerListAdapter;
	private CustomerListTask customerListTask;
	private TextView tv_voice_play;
	private ImageView btn_voice_play;

	private AnimationDrawable animationDrawable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.customer_service_list_header);
		context = this;

		findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				finish();
			}
		});

		((TextView) findViewById(skin.support.R.id.title)).setText("客服列表");

		customer_list = (ListView) findViewById(R.id.cutomer_list);
		no_customer_service = (TextView) findViewById(R.id.no_customer_service_tips);
		tips = (TextView) findViewById(R.id.tips);
		tv_voice_play = (TextView) findViewById(R.id.tv_voice_play);
		btn_voice_play = (ImageView) findViewById(R.id.btn_voice_play);

		// The adapter keeps this same list object, so showResult changes it in place and
		// notifyDataSetChanged redraws the rows; assigning a new list to the field would leave the
		// adapter showing the old one.
		customerList = new ArrayList<CustomerService>();
		customerListAdapter = new CustomerListAdapter(customerList);
		customer_list.setAdapter(customerListAdapter);
		//科大讯飞
		mTts = SpeechSynthesizer.createSynthesizer(context, mTtsInitListener);
		// Must run after createSynthesizer, because every step calls setParameter on mTts.
		setTtsParams();
		// Cancels an earlier unfinished task before a new one starts; when the activity is first
		// created the field is still null, so nothing happens.
		closeTask(customerListTask);
		// Without a network no task runs, so the list stays empty and the voice controls get no
		// click listener.
		if (NetworkUtils.isNetworkAvailable(this)) {
			customerListTask = new CustomerListTask(this);
			customerListTask.execute(CUSTOMER_LIST_URL);
		}
	}

	// ===== 科大讯飞语音合成START =====
	// 语音合成对象
	private SpeechSynthesizer mTts;
	// 默认发音人
	private String[] voicer = new String[] {
			"xiaoyan", "xiaoyu" };

	//将人要播放的字符串集合，把集合的内容StringBuilder后赋予VoicePlayListener
	private List<String> playStringList = new ArrayList<String>();
	/**
	 * These hold the latest buffering and playing percentages that mTtsListener reports.
	 */
	int mPercentForBuffering = 0;
	int mPercentForPlaying = 0;

	/**
	 * Passing null for "params" first clears any earlier settings, then the cloud engine, the
	 * first voicer name, speed, pitch and volume are set as strings, and the synthesized audio is
	 * also written as a wav file under the external storage directory.
	 */
	private void setTtsParams() {
		// 清空参数
		mTts.setParameter("params", null);
		// 根据合成引擎设置相应参数
		mTts.setParameter("engine_type", "cloud");
		// 设置在线合成发音人
		mTts.setParameter("voice_name", voicer[0]);
		// 设置合成语速
		mTts.setParameter("speed", "60");
		// 设置合成音调
		mTts.setParameter("pitch", "50");
		// 设置合成音量
		mTts.setParameter("volume", "50");

		// 设置播放器音频流类型
		mTts.setParameter("stream_type", "3");
		// 设置播放合成音频打断音乐播放
		mTts.setParameter("request_audio_focus", "true");

		// 设置音频保存路径
		mTts.setParameter("audio_format", "wav");
		mTts.setParameter("tts_audio_path", Environment.getExternalStorageDirectory() + "/msc/tts.wav");
	}

	/**
	 * 初始化语音合成监听。
	 */
	private InitListener mTtsInitListener = new InitListener() {

		public void onInit(int code) {
		}
	};

	/**
	 * 合成回调监听。
	 */
	private SynthesizerListener mTtsListener = new SynthesizerListener() {

		public void onSpeakBegin() {
		}

		public void onSpeakPaused() {
		}

		public void onSpeakResumed() {

		}

		public void onBufferProgress(int percent, int beginPos, int endPos, String info) {
			// 合成进度
			mPercentForBuffering = percent;
		}

		public void onSpeakProgress(int percent, int beginPos, int endPos) {
			// 播放进度
			mPercentForPlaying = percent;
		}

		// Runs whether or not an error is passed, because the error is not checked. Clearing
		// playStringList does not affect replay, since the joined text already lives in
		// VoicePlayListener.
		public void onCompleted(SpeechError error) {
			//语音播放图标停止闪动，恢复原来图标
			if (animationDrawable != null) {
				animationDrawable.stop();
			}
			btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
			playStringList.clear();
		}

		public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
		}
	};

	// ===== 科大讯飞语音合成END =====

	private static String maskName(String name) {
		// Names of two or three characters still get masked and their ends overlap: "AB" becomes
		// "AB****AB" and "ABC" becomes "AB****BC".
		if (name == null || name.length() < 2) {
			return name == null ? "" : name;
		}
		return name.substring(0, 2) + "****" + name.substring(name.length() - 2, name.length());
	}

	private void closeTask(AsyncTask task) {
		if (task != null) {
			// Only tasks that have not finished are cancelled, and true lets the running
			// background thread be interrupted.
			if (!AsyncTask.Status.FINISHED.equals(task.getStatus())) {
				task.cancel(true);
			}
		}
	}

	@Override
	protected void onDestroy() {

		// Speech is stopped and the synthesizer released before the superclass teardown, and the
		// list task is cancelled afterwards.
		if (mTts != null) {
			mTts.stopSpeaking();
			// 退出时释放连接
			mTts.destroy();
		}

		super.onDestroy();
		closeTask(customerListTask);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	class CustomerListAdapter extends BaseAdapter {

		private List<CustomerService> services;

		public CustomerListAdapter(List<CustomerService> services) {
			this.services = services;
		}

		public int getCount() {
			// A null list counts as zero rows.
			return services == null ? 0 : services.size();
		}

		public Object getItem(int position) {
			return services.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// The row layout is inflated only when no recycled view is given, and its TextView is
			// cached in the tag so later binds skip findViewById.
			if (convertView == null) {
				holder = new ViewHolder();
				LayoutInflater inflater = LayoutInflater.from(context);
				convertView = inflater.inflate(R.layout.simple_textview_item, null);
				holder.textView = (TextView) convertView.findViewById(R.id.textView);
				
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			CustomerService service = services.get(position);
			// Colour and padding are set on every bind, so a recycled view always gets them too.
			holder.textView.setTextColor(getResources().getColor(R.color.customer_prompt_color));
			holder.textView.setPadding(0, 10, 0, 10);
			StringBuilder sb = new StringBuilder();
			String name = service.getService_name();
			// Shows the first two and last two characters of the name around four asterisks, so
			// "AB1234CD" with count 3 and type "x" reads "AB****CD3 x". Shorter names are shown
			// as they are, and a null name as an empty string.
			sb.append(maskName(name))
					.append(service.getCount()).append(" ").append(service.getService_type());
			holder.textView.setText(sb.toString());
			// A new listener is made on each bind, so a recycled row opens the agent now at its
			// position, not the one it showed before.
			holder.textView.setOnClickListener(new ServiceClickListener(position));
			return convertView;
		}

		class ServiceClickListener implements View.OnClickListener {

			int position;

			public ServiceClickListener(int position) {
				this.position = position;
			}

			public void onClick(View v) {
				// The name is looked up in the live list when the click happens, not when the row
				// was bound.
				String who = services.get(position).getService_name();
						
				// Rows with a null or empty name open nothing.
				if (who != null && !"".equals(who)) {

					Intent intent = new Intent(context, AtyCustomServiceOnline.class);
					intent.putExtra("who", who);
					startActivity(intent);
				}
			}
		}
	}

	static class ViewHolder {

		TextView textView;
	}

	static class CustomerListTask extends AsyncTask<String, Void, CustomerListResult> {

		/**
		 * Held weakly, so the running task does not keep the activity itself alive.
		 */
		private WeakReference<Activity> activityRef;

		public CustomerListTask(Activity activity) {
			activityRef = new WeakReference<Activity>(activity);
		}

		protected CustomerListResult doInBackground(String... params) {

			return fetchCustomers(params);
		}

		@Override
		protected void onPostExecute(CustomerListResult result) {

			showResult(result);
		}

		protected CustomerListResult fetchCustomers(String... params) {

			String url = params[0];

			return new ResultParser().parseServiceList(url);
		}

		protected void showResult(CustomerListResult result) {

			// The nested static class can still reach the activity's private fields through this
			// instance.
			AtyCustomerListPage activity = (AtyCustomerListPage) activityRef.get();
			activity.playStringList.clear();
			// The spoken text always starts with this greeting. With isOk "1" and agents, the tips
			// as plain text, a heading and one line per agent follow. With isOk "1" and no agents,
			// a no-agent notice follows. Any other isOk only shows msg in a toast. A null result
			// shows the server-error string and also speaks it.
			activity.playStringList.add("欢迎咨询在线客服");
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					if (result.getCustomerList() != null && !result.getCustomerList().isEmpty()) {
						activity.playStringList.add(Html.fromHtml(TextUtils.isEmpty(result.getTips()) ? "" : result.getTips()).toString());
						activity.playStringList.add("当前客服在线如下：");
						for (CustomerService service : result.getCustomerList()) {
							StringBuilder sb = new StringBuilder();
							// Unlike the row text there is no space between count and type, so
							// name "AB1234CD", count 3 and type "x" are spoken as "AB****CD3x".
							sb.append(maskName(service.getService_name()))
									.append(service.getCount()).append(service.getService_type());
							activity.playStringList.add(sb.toString());
						}
						// Clear followed by addAll replaces the rows but keeps the list object the
						// adapter holds.
						activity.customerList.clear();
						activity.customerList.addAll(result.getCustomerList());
						activity.customer_list.setVisibility(View.VISIBLE);
						activity.no_customer_service.setVisibility(View.GONE);
						activity.tips.setText(Html.fromHtml(TextUtils.isEmpty(result.getTips()) ? "" : result.getTips()));


						activity.customerListAdapter.notifyDataSetChanged();

					} else {

						activity.customer_list.setVisibility(View.GONE);
						activity.no_customer_service.setVisibility(View.VISIBLE);
						activity.playStringList.add("当前无客服在线，请稍候重试。");
					}
				} else {
					Toast.makeText(activity, result.getMsg(), Toast.LENGTH_SHORT).show();
				}

			} else {
				// 未取到
				Toast.makeText(activity, activity.getResources().getString(R.string.server_error), Toast.LENGTH_SHORT).show();
				activity.playStringList.add(activity.getResources().getString(R.string.server_error));  
			}
		
			// The parts are joined with no separator, so only the punctuation inside each part
			// divides them when spoken.
			StringBuilder sb = new StringBuilder();
			for (String s : activity.playStringList) {
				sb.append(s);
			}
			// Every result installs a fresh listener, which starts in the not-paused state with
			// the new text.
			activity.onVoicePlayListener = new VoicePlayListener(activity, sb.toString());
			activity.btn_voice_play.setOnClickListener(activity.onVoicePlayListener);
			activity.tv_voice_play.setOnClickListener(activity.onVoicePlayListener);
		}
	}

	private VoicePlayListener onVoicePlayListener;

	static class VoicePlayListener implements View.OnClickListener {

		private String text;
		private WeakReference<Activity> activityRef;
		/**
		 * Tracks only pauses made through this listener.
		 */
		private boolean paused = false;//是否已暂停

		public VoicePlayListener(Activity activity, String text) {

			this.text = text;
			activityRef = new WeakReference<Activity>(activity);
		}

		public void onClick(View v) {

			// The speaker is switched to the animated drawable and started on every click, before
			// the branch decides between resuming, pausing or starting.
			AtyCustomerListPage activity = (AtyCustomerListPage) activityRef.get();

			//实现闪动的喇叭状
			activity.btn_voice_play.setImageResource(R.drawable.loudspeaker_play);
			activity.animationDrawable = (AnimationDrawable) activity.btn_voice_play.getDrawable();
			activity.animationDrawable.start();
			//科大讯飞
			if (paused) {//已暂停时继续播放
				if (activity.animationDrawable != null) {
					activity.animationDrawable.start();
				}
				activity.mTts.resumeSpeaking();
				paused = false;
			} else {
				// When not paused, a synthesizer that is still speaking gets paused, and an idle
				// one starts speaking the stored text.
				if (activity.mTts.isSpeaking()) {//暂停
					if (activity.animationDrawable != null) {
						activity.animationDrawable.stop();
					}
					activity.mTts.pauseSpeaking();
					paused = true;

				} else {//开始播放
					int code = activity.mTts.startSpeaking(text, activity.mTtsListener);
					// startSpeaking returns 0 on success; any other code is shown in a toast, and
					// the animation and the static icon are restored.
					if (code != 0) {
						Toast.makeText(activity, "语音合成失败,错误码: " + code, Toast.LENGTH_SHORT).show();
						activity.animationDrawable.stop();
						activity.btn_voice_play.setImageResource(R.drawable.loudspeaker_state_2);
					}
					// Recorded on every start attempt, including ones that returned an error code.
					StatisticsUtil.onEvent(activity,"6001", "1");
				}

			}

		}
	}
}
