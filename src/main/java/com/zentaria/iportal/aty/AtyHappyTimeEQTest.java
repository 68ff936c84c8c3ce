/*
 * Runs a timed EQ quiz. A QuestionLoadTask fetches the topic list off the main thread, with a
 * ten-minute TimeoutTimer that cancels it. On success, a single CountdownTimer covering the whole
 * test is started and the first topic is shown. Each tap on an answer row adds that answer's score
 * to allScore and advances flag. Once flag passes the last topic, or the countdown ends, the
 * result activity is opened with the total score and test id, and this screen finishes.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.bean.HappyTimeAnswerList;
import com.zentaria.iportal.bean.HappyTimeQuestionResult;
import com.zentaria.iportal.bean.HappyTimeTopicList;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/***
 * 欢乐时刻EQ测试
 * 
 *
 */

public class AtyHappyTimeEQTest extends AtyBase implements OnClickListener {
	
	private Button btn_back;					   // 标头栏返回按纽
	private TextView title;                        // 标头栏标题
	
	private ImageView image_eq_icon;			  	 // 题目图片
	private ProgressBar refresh_eq_test_progressbar; // 请求进度显示
	private TextView tv_eq_test_question;             // 题目描述
	private ListView lv_eq_test;					 // ABCD答案
	private TextView tv_eq_test_now_page;			 // 当前题目序号
	private TextView tv_eq_test_total_page;          // 问题总数
	private TextView tv_eq_test_limit_seconds;       // 限制秒数
	
	private HappyTimeQuestionResult questionResult;  // 服务器返回的数据集合
	/**
	 * Zero-based index of the topic on screen. startQuestion treats a value equal to the topic
	 * count as the end of the test.
	 */
	private int flag = 0;
	private DisplayImageOptions options;
	private String topicId;                      // 存储题目id的变量，进入结果统计页面使用
	/**
	 * Running total of the parsed score strings of every answer picked. It starts at 0.
	 */
	private int allScore;                        // 考题总分的变量
	/**
	 * Seconds allowed for the whole test, taken from the response's limit field. The countdown is
	 * started once, not per topic.
	 */
	private int resLen = 0;
	private CountdownTimer connectTimeEnd = null;// 计时器对象
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.aty_happy_time_eq_test);
		initView();
		initData();
	}
	
	
	/**
	 * 初始化Views
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("EQ测试");
		image_eq_icon = (ImageView) findViewById(R.id.image_eq_icon);
		refresh_eq_test_progressbar = (ProgressBar) findViewById(R.id.refresh_eq_test_progressbar);
		tv_eq_test_question = (TextView) findViewById(R.id.tv_eq_test_question);
		tv_eq_test_now_page = (TextView) findViewById(R.id.tv_eq_test_now_page);
		tv_eq_test_total_page = (TextView) findViewById(R.id.tv_eq_test_total_page);
		tv_eq_test_limit_seconds = (TextView) findViewById(R.id.tv_eq_test_limit_seconds);
		lv_eq_test = (ListView) findViewById(R.id.lv_eq_test);
	}

	/**
	 * 初始化数据
	 */
	private void initData() {
		
		try {
			// Fills the two format placeholders of eqTestUrl with "2" and "1".
			String url = String.format(new UrlConfig().eqTestUrl,"2","1");
			// 返回是否有网络连接
			if (getNetworkstate()) {
				new QuestionLoadTask().execute(url);
			} else {
				// Without a network no request is made. The spinner is hidden and an error dialog
				// is shown instead.
				refresh_eq_test_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	// 图片首次显示时淡入
	private static class DisplayedImageListener extends SimpleImageLoadingListener {

		/**
		 * Static, so it is shared by every adapter and persists for the process. A picture already
		 * shown is not faded in a second time.
		 */
		static final List<String> displayedUris = Collections.synchronizedList(new LinkedList<String>());

		// 图片加载完成后，执行 
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// For example, the first load of a URI fades in over 500 ms and records the URI. A
				// later load of the same URI is shown without the animation.
				boolean firstDisplay = !displayedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedUris.add(imageUri);
				}
			}
		}
	}

	
	class QuestionLoadTask extends AsyncTask<String, Void, HappyTimeQuestionResult> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_eq_test.setVisibility(View.VISIBLE);
			refresh_eq_test_progressbar.setVisibility(View.VISIBLE);
			// 1000*60*10 is 600000 ms, or ten minutes, ticking each second. If loading is still
			// running when it ends, the task is cancelled.
			timer = new TimeoutTimer(1000*60*10, 1000);
			timer.start();
		}

		@Override
		protected HappyTimeQuestionResult doInBackground(String... params) {
			return loadQuestions(params);
		}
		
		protected HappyTimeQuestionResult loadQuestions(String... queries) {
			// Only the first argument is used. An empty URL returns null, which onPostExecute
			// reports as a server error.
			String queryStr = queries[0];
			HappyTimeQuestionResult result;
			if (TextUtils.isEmpty(queryStr)) {
				return null;
			}
			
			ResultParser parser = new ResultParser();
			result = parser.parseHappyTimeQuestions(queryStr);
			
			return result;
		}
		
		@Override
		protected void onPostExecute(HappyTimeQuestionResult result) {
			showResult(result);
		}

		protected void showResult(HappyTimeQuestionResult result) {
			super.onPostExecute(result);
			refresh_eq_test_progressbar.setVisibility(View.GONE);
			// Stops the timeout so it cannot cancel a task that has already delivered its result.
			timer.cancel();

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					questionResult = result;
					// limitSeconds must be a decimal integer, or parseInt throws. For example,
					// "90" gives a CountdownTimer of 90000 ms.
					resLen = Integer.parseInt(questionResult.getLimitSeconds());
					connectTimeEnd = new CountdownTimer(resLen*1000, 1000);
					connectTimeEnd.start();
					// flag is still 0 here, so the first topic is shown.
					startQuestion(flag);
				}
				else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.showToast(AtyHappyTimeEQTest.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT);
				}else {
					ToastUtils.showToast(AtyHappyTimeEQTest.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyHappyTimeEQTest.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(HappyTimeQuestionResult result) {
			// Runs instead of onPostExecute after cancel. It receives whatever doInBackground
			// returned, and showCancelled never displays a successful result.
			showCancelled(result);
		}
		
		protected void showCancelled(HappyTimeQuestionResult result) {
			refresh_eq_test_progressbar.setVisibility(View.GONE);

			if (result != null) {
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.showToast(AtyHappyTimeEQTest.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyHappyTimeEQTest.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				refresh_eq_test_progressbar.setVisibility(View.GONE);
				// cancel(false) does not interrupt the background call. Its result goes to
				// onCancelled rather than onPostExecute.
				QuestionLoadTask.this.cancel(false);
			}

		}
	}
	
	/**
	 * 问题展示
	 */
	private void startQuestion(int flag){
		
		// Any index below the topic count shows that topic. The first index past the end hands off
		// to the result screen.
		if (flag<questionResult.getHappyTimeTopicList().size()) {
			
			HappyTimeTopicList questionObj = questionResult.getHappyTimeTopicList().get(flag);
			
			if(questionObj.getTitle() != null) {
				tv_eq_test_question.setText(questionObj.getTitle());
			}
	
			if (TextUtils.isEmpty(questionObj.getPicUrl())) {
				image_eq_icon.setVisibility(View.GONE);
			} else {
				image_eq_icon.setVisibility(View.VISIBLE);
				// Uses the same display settings as the answer adapter. A missing or failed
				// picture falls back to the default banner.
				options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
				
				ImageLoader.getInstance().displayImage(questionObj.getPicUrl(), image_eq_icon, options);
			}
			
			//设置ABCD的显示和数据初始化
			
			if (questionObj.getHappyTimeAnswerList()!=null) {
				
				// A new adapter per topic replaces the previous topic's answer rows.
				AnswerAdapter answerAdapter = new AnswerAdapter(this, questionObj.getHappyTimeAnswerList());
			    lv_eq_test.setAdapter(answerAdapter);
				
			}
			
			if (questionResult.getTopicQty() != null) {
				tv_eq_test_total_page.setText(questionResult.getTopicQty());
			}
			
			// Displays flag plus one, the one-based number of the current topic.
			String nowFlag = (""+(flag+1)).trim();
		    tv_eq_test_now_page.setText(nowFlag);
		    
		    if (questionResult.getTestId() != null) {
		    	// Kept so the result screen gets the test id as TOPICID.
		    	topicId = questionResult.getTestId();
			}
		}
		else{
			Intent i = new Intent(AtyHappyTimeEQTest.this,
					AtyHappyTimeEQTestResult.class);
			// For example, allScore 35 is sent as the string "35" under the key TOTALSCROE.
			// CountdownTimer.onFinish sends the same extras.
			String allScroes = (""+allScore).trim();
			i.putExtra("TOTALSCROE", allScroes);
			i.putExtra("TOPICID", topicId);
			startActivity(i);
			// finish removes the quiz from the back stack, so back from the results does not
			// return here.
			finish();
		}
		
	}
	
	/**
	 *自定义答案布局
	 */
	protected class AnswerAdapter extends BaseAdapter {
		
		private List<HappyTimeAnswerList> answers;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;
		/**
		 * One listener per adapter, applied to every row's picture, so first-time pictures fade
		 * in.
		 */
		private ImageLoadingListener imageListener = new DisplayedImageListener();

		public AnswerAdapter(Context ctx, List<HappyTimeAnswerList> items) {
			context = ctx;
			answers = items;
			inflater = LayoutInflater.from(AtyHappyTimeEQTest.this);
			displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		}

		@Override
		public int getCount() {
			return answers.size();
		}

		@Override
		public Object getItem(int position) {
			return answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			AnswerHolder holder = null;
			// A new row is inflated only when there is no recycled view. Its child views are
			// cached in an AnswerHolder stored as the tag.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_happy_time_wisdom_stage_pk_item, null);
				ImageView answerImgIcon = (ImageView) convertView.findViewById(R.id.wisdom_pk_item_img);
				TextView answerLetter = (TextView) convertView.findViewById(R.id.wisdom_item_abcd);
				TextView answerText = (TextView) convertView.findViewById(R.id.wisdom_item_answer);
				LinearLayout itemLayout = (LinearLayout) convertView.findViewById(R.id.wisdom_item_layout);
				holder = new AnswerHolder(answerImgIcon, answerLetter, answerText,itemLayout);
				convertView.setTag(holder);
			} else {
				holder = (AnswerHolder) convertView.getTag();
			}
			
			HappyTimeAnswerList answerObj = answers.get(position);
			
			//显示abcd
			if(answerObj.getOrder() != null){
				
				// Order strings "1" to "7" map to A to G. Any other value leaves the letter view
				// unchanged.
				if (answerObj.getOrder().equals("1")) {
					holder.letter.setText("A、");
				}else if (answerObj.getOrder().equals("2")) {
					holder.letter.setText("B、");
				}else if (answerObj.getOrder().equals("3")) {
					holder.letter.setText("C、");
				}else if (answerObj.getOrder().equals("4")) {
					holder.letter.setText("D、");
				}else if (answerObj.getOrder().equals("5")) {
					holder.letter.setText("E、");
				}else if (answerObj.getOrder().equals("6")) {
					holder.letter.setText("F、");
				}else if (answerObj.getOrder().equals("7")) {
					holder.letter.setText("G、");
				}
			}
			
			//显示描述
			if(answerObj.getDesc() != null)
				holder.answerText.setText(answerObj.getDesc());
			
			//加载图片
			if (!TextUtils.isEmpty(answerObj.getPicUrl())) {
				holder.icon.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(answerObj.getPicUrl(), holder.icon, displayOptions, imageListener);
			} else {
				// Hidden rather than cleared, so a recycled row does not keep showing an earlier
				// answer's picture when this answer has none.
				holder.icon.setVisibility(View.GONE);
			}
				
			//绑定点击事件
			holder.itemLayout.setOnClickListener(new AnswerClickListener(position,holder.letter,holder.answerText));

			return convertView;
		}

		//答案布局内容的类
		class AnswerHolder {
			ImageView icon = null;
			TextView letter = null;
			TextView answerText = null;
			LinearLayout itemLayout = null;

			public AnswerHolder(ImageView icon, TextView letter, TextView answerText, LinearLayout itemLayout) {
				this.icon = icon;
				this.letter = letter;
				this.answerText = answerText;
				this.itemLayout = itemLayout;
			}
		}
		
		//内部类用来响应答案布局的点击事件
		private class AnswerClickListener implements OnClickListener {
			private TextView letterView;
			private TextView descView;
			private int position;
			
			public AnswerClickListener(int pos, TextView letter, TextView desc) {
				position = pos;
				letterView = letter;
				descView = desc;
			}
			
			@Override
			public void onClick(View v) {
				// 先累计本题得分，再进入下一题（最后一题时会直接提交总分）
				HappyTimeAnswerList  answerObj = answers.get(position);
				// The score must parse as an integer. For example, picking answers scored 5 and
				// then 3 gives 8. Advancing past the last topic opens the result screen.
				allScore = allScore+Integer.parseInt(answerObj.getScore());
				flag=flag+1;
				startQuestion(flag);
			}
		}
	}
	
	/**
	 * 结束计时器
	 *
	 */
	class CountdownTimer extends CountDownTimer {
		public CountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			Logger2.log(this.getClass(), "left time : " + millisUntilFinished / 1000);
			// For example, 125000 ms left gives 125 s, so minute 2 and second 5, shown as "02:05".
			// Both parts are zero-padded to two digits.
			int minute = (int) ((millisUntilFinished/1000) / 60);
			int second = (int) ((millisUntilFinished/1000) % 60);
			String minuteStr="";
			if (minute<10&&minute>0) {
				minuteStr = "0" + Integer.toString(minute);
			} else if(minute==0) {
				minuteStr = "00";
			}else if (minute>=10) {
				minuteStr = Integer.toString(minute);
			}
			String seconsStr = "";
			if (second==0) {
				seconsStr="00";
			}else if (second>0&&second<10) {
				seconsStr = "0" + Integer.toString(second);
			}else if (second>=10) {
				seconsStr = Integer.toString(second);
			}
			String time = minuteStr+":"+seconsStr;
			// 剩余时间
			tv_eq_test_limit_seconds.setText(time);
			
		}

		@Override
		public void onFinish() {
			// When time runs out, the result screen gets the score so far, even if topics remain
			// unanswered.
			Intent i = new Intent(AtyHappyTimeEQTest.this,
					AtyHappyTimeEQTestResult.class);
			String allScroes = (""+allScore).trim();
			i.putExtra("TOTALSCROE", allScroes);
			i.putExtra("TOPICID", topicId);
			startActivity(i);
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from updating views after destruction, and stops a later onFinish from
		// opening the result screen.
		if (connectTimeEnd!=null) {
			connectTimeEnd.cancel();
		}
		
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				// Leaving by the back button skips the result screen. The countdown is stopped in
				// onDestroy.
				finish();
				break;

			default:
				break;
		}
	}
	
}
