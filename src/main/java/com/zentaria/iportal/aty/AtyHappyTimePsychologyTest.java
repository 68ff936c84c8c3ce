/*
 * Runs a timed, multiple-choice psychology test. It fetches the question set over the network,
 * shows one question at a time with its answer choices, and adds up the score of each chosen
 * answer. QuestionLoadTask loads and parses the set in the background, guarded by a ten-minute
 * load timeout. On success it starts TestTimer for the limit given by the server and shows
 * question 0. Each answer tap adds to allScore, advances flag and calls startQuestion again.
 * AtyHappyTimePsychologyTestResult opens with the total and the test id when flag passes the last
 * question or when TestTimer runs out, and this activity finishes either way.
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

/**
 * 心理测试
 */
public class AtyHappyTimePsychologyTest extends AtyBase implements  View.OnClickListener{
	
    /** 返回按钮 */
	private Button btn_back;
	 /** 标题*/
	private TextView title;
	/** 限制时间 */
	private TextView tv_ps_test_limit_seconds;
	/** 问题配图*/
    private ImageView image_ps_icon;
    /**进度条*/
    private ProgressBar refresh_ps_test_progressbar;
    
	/** 问题*/
	private TextView tv_ps_test_question;
	/** 当前页*/
	private TextView tv_ps_test_now_page;
	/** 所有页*/
	private TextView tv_ps_test_total_page;
	/** 回答的ListView*/
	private ListView lv_ps_test;
	
	/**
	 * Index of the question on screen. It starts at 0 and grows by one per answer tap, so it also
	 * counts the questions answered.
	 */
	private  int flag = 0;
	/**
	 * Running total of the scores of the chosen answers, sent to the result page as a decimal
	 * string.
	 */
	private int allScore = 0;
	/**
	 * Time limit in seconds, parsed from the loaded set; TestTimer runs for this value times 1000
	 * ms.
	 */
	private int resLen = 0;
	/**
	 * Test id copied from the loaded set in startQuestion and passed to the result page as
	 * TOPICID; it stays null until a question is shown.
	 */
	private String topicId;
	
	/**
	 * Loaded question set, null until QuestionLoadTask succeeds; startQuestion reads it, so that
	 * method must not run before a successful load.
	 */
	private HappyTimeQuestionResult questionResult;
	 /**图片加载*/
    private DisplayImageOptions options;
     /**计时*/
    private TestTimer connectTimeEnd = null;
    
	/**
	 * Views are bound before initData because the load path touches the progress bar and, later,
	 * the question views.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_psychology_test);
		initView();
        initData();
		
	}


	private void initView() {
		btn_back = (Button)findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);		
		title = (TextView)findViewById( skin.support.R.id.title );
		title.setText("心理测试");
		tv_ps_test_limit_seconds = (TextView)findViewById(R.id.tv_ps_test_limit_seconds);
	    image_ps_icon = (ImageView)findViewById(R.id.image_ps_icon);
	    refresh_ps_test_progressbar = (ProgressBar)findViewById(R.id.refresh_ps_test_progressbar);
	    
	    tv_ps_test_question = (TextView)findViewById(R.id.tv_ps_test_question);
	    tv_ps_test_now_page = (TextView)findViewById(R.id.tv_ps_test_now_page);
	    tv_ps_test_total_page = (TextView)findViewById(R.id.tv_ps_test_total_page);
	    lv_ps_test = (ListView)findViewById(R.id.lv_ps_test);
	}
	
	/**
	 * Starts the load only when getNetworkstate reports a connection; otherwise the spinner is
	 * hidden and a network error dialog appears. Any exception while building or starting the
	 * request is printed and swallowed, leaving the screen without questions.
	 */
	private void initData() {
		try {
			UrlConfig newsUrl = new UrlConfig();
			String rules_url = String.format(newsUrl.psychologyTestUrl,"10", "1");
			
			if (getNetworkstate()) {
				QuestionLoadTask ruleTask = new QuestionLoadTask();
				ruleTask.execute(rules_url);
			} else {
				refresh_ps_test_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(AtyHappyTimePsychologyTest.this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * 获取题目并重新绘制界面
	 */
	private void startQuestion(int position) {
		// A position past the end of the topic list means every question has been answered, so the
		// else branch hands off to the result page. Example: with 10 topics, positions 0 to 9 are
		// shown and position 10 opens the result page.
		if(position< questionResult.getHappyTimeTopicList().size()){
			HappyTimeTopicList happyTimeTopicList = questionResult.getHappyTimeTopicList().get(position);
			if(happyTimeTopicList.getTitle()!=null){
		    	tv_ps_test_question.setText(happyTimeTopicList.getTitle());
		    }
			// A question without a picture URL hides the image view, so the previous question's
			// picture is not left on screen.
			if (TextUtils.isEmpty(happyTimeTopicList.getPicUrl())) {
				image_ps_icon.setVisibility(View.GONE);
			} else {
				image_ps_icon.setVisibility(View.VISIBLE);
                // Display options are rebuilt each time a pictured question is shown. Empty URIs
                // and failed loads fall back to banner_default, and bitmaps are decoded as RGB_565
                // and cached on disk.
                options = new DisplayImageOptions.Builder()
		    	    .showImageForEmptyUri(R.drawable.banner_default)
		            .showImageOnFail(R.drawable.banner_default)
		            .resetViewBeforeLoading(true)
		            .cacheOnDisk(true)
		            .imageScaleType(ImageScaleType.EXACTLY)
		            .bitmapConfig(Bitmap.Config.RGB_565)
		            .considerExifParams(true)
		            .displayer(new FadeInBitmapDisplayer(300))
		    	    .build();
                ImageLoader.getInstance().displayImage(happyTimeTopicList.getPicUrl(),image_ps_icon,options);

			}
			// A fresh adapter per question replaces the answer rows; each row's click listener
			// drives the move to the next question.
			if(happyTimeTopicList.getHappyTimeAnswerList()!=null){
		
				lv_ps_test.setAdapter(new AnswerAdapter(AtyHappyTimePsychologyTest.this, happyTimeTopicList.getHappyTimeAnswerList()));
			}
			
	
			if(questionResult.getTopicQty()!=null){
				tv_ps_test_total_page.setText(questionResult.getTopicQty());
			}
			
			// The page number is 1-based: position 0 displays "1".
			String indexN = ("" + (position + 1)).trim();
			tv_ps_test_now_page.setText(indexN);   
			if(questionResult.getTestId()!=null){   
				topicId = questionResult.getTestId();
			}
		} else{
			// 启动下一个页面
			Intent intent = new Intent(
					AtyHappyTimePsychologyTest.this,AtyHappyTimePsychologyTestResult.class);
			// The extra keys TOTALSCROE and TOPICID must match what
			// AtyHappyTimePsychologyTestResult reads; TestTimer.onFinish sends the same pair.
			// Finishing here leads to onDestroy, which cancels TestTimer so it cannot open the
			// result page a second time.
			intent.putExtra("TOTALSCROE", ("" + allScore).trim());
			intent.putExtra("TOPICID", topicId );
			startActivity(intent);
			AtyHappyTimePsychologyTest.this.finish();
		}
	}
	
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	// Cancelling the test countdown stops its onFinish from opening the result page after this
    	// screen is gone.
    	if (connectTimeEnd != null){
    		connectTimeEnd.cancel();
    	}
    }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch( v.getId() ){
			case R.id.btn_back:
				finish();
				break;
			default:
				break;
		}
	}
	

	/**
	 * Loads and parses the question set off the main thread. Its result reaches
	 * showQuestionResult, or handleCancelled if the timeout timer cancelled the task first.
	 */
	class QuestionLoadTask extends AsyncTask<String, Integer, HappyTimeQuestionResult> {
		
		/**
		 * Started in onPreExecute and cancelled on normal completion; if it runs out first, it
		 * cancels this task.
		 */
		LoadTimeoutTimer timeoutTimer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_ps_test.setVisibility(View.VISIBLE);
			refresh_ps_test_progressbar.setVisibility(View.VISIBLE);
			
			// 设置超时
			timeoutTimer = new LoadTimeoutTimer(600000L, 1000L);
			// The timeout is 600000 ms (ten minutes). It ticks every second only to log the time
			// left.
			timeoutTimer.start();
		}
		
		@Override
		protected HappyTimeQuestionResult doInBackground(String... params) {
			return fetchQuestions(params);
		}
		
		/**
		 * params[0] is the request URL, handed as-is to ResultParser.parseHappyTimeQuestions. An
		 * empty or null URL yields null, which later shows the server-error toast.
		 */
		protected HappyTimeQuestionResult fetchQuestions(String... params) {
			
			String info = params[0];
			
			if (TextUtils.isEmpty(info)) {
				return null;
			}
			ResultParser jsonAccount = new ResultParser();
			HappyTimeQuestionResult res = jsonAccount.parseHappyTimeQuestions(info);
			return res;
		}
		
		@Override
		protected void onPostExecute(HappyTimeQuestionResult result) {
			showQuestionResult(result);
		}
		
		/**
		 * Runs on the main thread with the parsed set. isOk "1" means usable data, "2" means no
		 * data, and any other value is an error whose msg is shown.
		 */
		protected void showQuestionResult( HappyTimeQuestionResult result ){
			super.onPostExecute(result);
			
			refresh_ps_test_progressbar.setVisibility(View.GONE);
			// Stopping the timeout here keeps its onFinish from cancelling a task that has already
			// delivered.
			timeoutTimer.cancel();
			
			if (result != null) {
			    if (TextUtils.equals(result.getIsOk(), "1")) {
					questionResult =  result;
					String limitseconds = questionResult.getLimitSeconds();
					// limitSeconds must be a decimal integer string, or Integer.parseInt throws.
					// Example: "120" gives resLen 120 and a 120000 ms countdown.
					resLen = Integer.parseInt(limitseconds);
					connectTimeEnd = new TestTimer(resLen * 1000, 1000L);
					connectTimeEnd.start();
					// flag is still 0 here, so the first question is shown.
					startQuestion(flag);
				} else if (TextUtils.equals(result.getIsOk(), "2")){
					ToastUtils.show(AtyHappyTimePsychologyTest.this, "暂无数据，请稍后重试", Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimePsychologyTest.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimePsychologyTest.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		/**
		 * Called instead of onPostExecute when the task was cancelled, once doInBackground has
		 * returned; the result may still be a parsed set.
		 */
		@Override
		protected void onCancelled(HappyTimeQuestionResult result) {
			handleCancelled(result);
		}
		
		protected void handleCancelled(HappyTimeQuestionResult result) {
			refresh_ps_test_progressbar.setVisibility(View.GONE);
			
			if (result != null) {
				// A successful set that arrives after the timeout is dropped without a message;
				// only failures get a toast.
				if (!TextUtils.equals(result.getIsOk(), "1")) {
					ToastUtils.show(AtyHappyTimePsychologyTest.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimePsychologyTest.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}
		
		/**
		 * 超时定时器
		 */
		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000L);
			}

			/**
			 * Timeout reached: hides the spinner and cancels the task without interrupting it, so
			 * its result goes to onCancelled instead of showQuestionResult.
			 */
			@Override
			public void onFinish() {
				refresh_ps_test_progressbar.setVisibility(View.GONE);
				QuestionLoadTask.this.cancel(false);
			}

		}

	}
	
	/**
	 * Countdown for the whole test. Each tick writes the time left as mm:ss, and the finish opens
	 * the result page with whatever score has been reached.
	 */
	class TestTimer extends CountDownTimer {
		
		public TestTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}
		
		@Override
		public void onTick(long millisUntilFinished) {
			// Example: 125000 ms left gives minutes 2 and seconds 5, displayed as "02:05". Ten
			// minutes or more print all their digits, for example "75:00".
			final int minutes = (int) ((millisUntilFinished / 1000) / 60);
			final int seconds = (int) ((millisUntilFinished / 1000) % 60);
			
			String m_minstr = "";
			if (minutes < 10 && minutes > 0) {
				final String m_min = Integer.toString(minutes);
				m_minstr = "0" + m_min;
			} else if (minutes == 0) {
				m_minstr = "00";
			} else if (minutes >= 10) {
				final String m_min = Integer.toString(minutes);
				m_minstr = m_min;
			}
			
			String m_secstr = "";
			if (seconds == 0) {
				m_secstr = "00";
			} else if (seconds > 0 && seconds < 10) {
				final String m_sec = Integer.toString(seconds);
				m_secstr = "0" + m_sec;
			} else if (seconds >= 10) {
				final String m_sec = Integer.toString(seconds);
				m_secstr = m_sec;
			}
			
			final String time_left = m_minstr + ":" + m_secstr;
			tv_ps_test_limit_seconds.setText(time_left);
		}

		/**
		 * Time is up; unanswered questions add nothing, so allScore holds only the answers given
		 * so far.
		 */
		@Override
		public void onFinish() {
			// 启动下一个页面
			Intent intent = new Intent(AtyHappyTimePsychologyTest.this,AtyHappyTimePsychologyTestResult.class);
			intent.putExtra("TOTALSCROE", ("" + allScore).trim());
			intent.putExtra("TOPICID", topicId );
			startActivity(intent);
			AtyHappyTimePsychologyTest.this.finish();
		}
	}
	
	/**
	 * 答案列表适配器
	 */
	protected class AnswerAdapter extends BaseAdapter {
		private List<HappyTimeAnswerList> answers;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;
		/**
		 * Row pictures get the first-load fade from FadeInImageListener.
		 */
		private ImageLoadingListener imageLoadingListener = new FadeInImageListener();
		public AnswerAdapter( Context context, List<HappyTimeAnswerList> answers) {
			super();
			this.context = context;
			this.answers = answers;
			inflater = LayoutInflater.from(AtyHappyTimePsychologyTest.this);
	        displayOptions = new DisplayImageOptions.Builder()
   			    .showImageForEmptyUri(R.drawable.banner_default)
   			    .showImageOnFail(R.drawable.banner_default)
   			    .resetViewBeforeLoading(true)
   			    .cacheOnDisk(true)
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
		public View getView(int position, View convertView, ViewGroup parent) {
	
			ImageView imageView = null;
			TextView orderView = null;
			TextView answerView = null;
			LinearLayout itemLayout = null;
			
			// Rows are recycled. A new row caches its child views in an AnswerViewHolder tag, and
			// a recycled row reads them back instead of looking them up again.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_happy_time_wisdom_stage_pk_item, null);
				imageView = (ImageView) convertView.findViewById(R.id.wisdom_pk_item_img);
				orderView = (TextView) convertView.findViewById(R.id.wisdom_item_abcd);
				answerView = (TextView) convertView.findViewById(R.id.wisdom_item_answer);
				itemLayout = (LinearLayout) convertView.findViewById(R.id.wisdom_item_layout);
				convertView.setTag(new AnswerViewHolder(imageView, orderView, answerView, itemLayout));
			} else {
				AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
				imageView = holder.imageView;
				orderView = holder.orderView;
				answerView = holder.answerView;
				itemLayout = holder.itemLayout;
			}
			
			final HappyTimeAnswerList section = answers.get(position);
			if (section.getOrder() != null) {
				// Order "1" to "7" maps to labels A to G; any other value leaves the label text
				// unchanged.
				if(section.getOrder().equals("1")){
					orderView.setText("A、");
				} else if(section.getOrder().equals("2")){
					orderView.setText("B、");
				} else if(section.getOrder().equals("3")){
					orderView.setText("C、");
				} else if(section.getOrder().equals("4")){
					orderView.setText("D、");
				} else if(section.getOrder().equals("5")){
					orderView.setText("E、");
				} else if(section.getOrder().equals("6")){
					orderView.setText("F、");
				} else if(section.getOrder().equals("7")){
					orderView.setText("G、");
				}
			}
		   if(section.getDesc()!=null){
		       answerView.setText(section.getDesc());
		   }
		   if (!TextUtils.isEmpty(section.getPicUrl())) {
				imageView.setVisibility(View.VISIBLE);
				final String url = section.getPicUrl();
				ImageLoader.getInstance().displayImage(url, imageView, displayOptions, imageLoadingListener);
			} else {
				imageView.setVisibility(View.GONE);
			}
		   
		   // A new listener is set on every bind, so a tap uses the row's current position rather
		   // than the one it had before recycling.
		   itemLayout.setOnClickListener(new AnswerClickListener(position, orderView, answerView));
		   
			return convertView;
		}
		
		class AnswerViewHolder {
			ImageView imageView = null;
			TextView orderView = null;
			TextView answerView = null;
			LinearLayout itemLayout = null;
			
			public AnswerViewHolder(ImageView imageView, TextView orderView, TextView answerView, LinearLayout itemLayout) {
				super();
				this.imageView = imageView;
				this.orderView = orderView;
				this.answerView = answerView;
				this.itemLayout = itemLayout;
			}
		}
		
		private class AnswerClickListener implements View.OnClickListener {
		
			private int position;
			private TextView orderView;
			private TextView answerView;
			
			public AnswerClickListener( int position, TextView orderView, TextView answerView ){
				this.position = position;
				this.orderView = orderView;
				this.answerView = answerView;
			}
			
			@Override
			public void onClick(View v) {	
				// 先累计得分，最后一题时结果页才能拿到完整总分
				HappyTimeAnswerList happyTimeAnswerList = answers.get(position);
				// getScore must be a decimal integer string, or Integer.parseInt throws. Example:
				// scores 3 then 5 make allScore 8.
				allScore += Integer.parseInt(happyTimeAnswerList.getScore());
				// Because flag advances before startQuestion, the tap on the last question makes
				// it equal to the topic count, and the result page opens.
				flag++;
				startQuestion(flag);
			}
			
		}
		
	}
	
	
	/**
	 * Fades in an image only the first time its URI finishes loading in this process; later loads
	 * of the same URI skip the 500 ms animation.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so it is shared by all adapters and activity instances; entries
		 * are only ever added.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
		
		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
			    ImageView imageView = (ImageView) view;
			    boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}
}
