/*
 * Runs a timed multiple-choice quiz. The screen reads the test, type and name from the launching
 * intent, builds a question URL and, when the network is up, QuestionTask fetches and parses the
 * questions off the main thread. On a result whose isOk is "1", one LimitCountdownTimer starts for
 * the whole quiz and startQuestion shows question number flag, listing its answers through
 * AnswerAdapter. Each answer tap adds that answer's score to allScore, appends "topicId:answerId;"
 * to strOptions, advances flag and shows the next question. When the questions run out or the
 * countdown ends, the totals go to AtyHappyTimeIQTestResult and this screen closes.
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

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeAnswerList;
import com.zentaria.iportal.bean.HappyTimeQuestionResult;
import com.zentaria.iportal.bean.HappyTimeTopicList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 问答比赛
 */
public class AtyHappyTimeIQTest extends AtyBase implements View.OnClickListener{

	/**
	 * Zero-based index of the question on screen. Each answer tap raises it by one, and it equals
	 * the list size once the quiz is done.
	 */
	private int flag =0;
	/**
	 * Sum of the parsed scores of every picked answer, sent to the result screen as TOTALSCROE.
	 */
	private int allScore=0;
	/**
	 * Whole-quiz time limit in seconds, parsed from the loaded result.
	 */
	private int resLen=0;
	private String url;
	private Button btn_back;
	private TextView title;

	/**
	 * Filled from intent extras in initView, used to build the request URL and forwarded to the
	 * result screen.
	 */
	String typeId,testId,typeName;
	/**
	 * topicId holds the id of the question currently shown and keeps the previous one when a
	 * question has none; isShowHome is forwarded only when the questions run out.
	 */
	private String topicId,isShowHome;
	private TextView tv_iq_test_question,tv_iq_test_now_page,tv_iq_test_total_page,tv_iq_test_limit_seconds;
	/**
	 * Quiz time limit timer; null until questions load, and cancelled in both onBackPressed and
	 * onDestroy.
	 */
	private LimitCountdownTimer connectTimeEnd=null;
	private ProgressBar refresh_iq_test_progressbar;
    private ImageView image_iq_icon;
	private ListView lv_iq_test;
	private DisplayImageOptions options;
	/**
	 * Parsed response, set only on an isOk of "1" and just before startQuestion, which reads it
	 * without a null check.
	 */
	private HappyTimeQuestionResult questionResult;

	private LinearLayout ll_happy_time_iq_page;

	/**
	 * Accumulated picks, e.g. answering topic "7" with answer "22" and then topic "8" with "30"
	 * gives "7:22;8:30;".
	 */
	private String strOptions="";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_iq_test);
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		// Extras are read before the views are bound so the title can show typeName right away.
		testId=getIntent().getStringExtra("TESTID");
		typeId=getIntent().getStringExtra("TYPEID");
		typeName=getIntent().getStringExtra("TYPENAME");
		isShowHome=getIntent().getStringExtra("ISSHOWHOME");
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		title.setText(typeName);

        image_iq_icon = (ImageView) findViewById(R.id.image_iq_icon);
		refresh_iq_test_progressbar = (ProgressBar) findViewById(R.id.refresh_iq_test_progressbar);
		tv_iq_test_question = (TextView) findViewById(R.id.tv_iq_test_question);
		tv_iq_test_now_page = (TextView) findViewById(R.id.tv_iq_test_now_page);
		tv_iq_test_total_page = (TextView) findViewById(R.id.tv_iq_test_total_page);
		tv_iq_test_limit_seconds = (TextView) findViewById(R.id.tv_iq_test_limit_seconds);
		lv_iq_test = (ListView) findViewById(R.id.lv_iq_test);
		ll_happy_time_iq_page=(LinearLayout) findViewById(R.id.ll_happy_time_iq_page);
	}
	
	private void initData() {
		try {
			String sysUserID = getSysUserID();
			String args1 = typeId;
			// The second format argument is always the literal "1".
			String args2 = "1";
			String span = testId;
			// The user id is encoded by ParamEncoder and the IMEI by AppUtil, then each is
			// URL-encoded before going into the query.
			String url = String.format(new ApiEndpoints().USE_WISDOM_QUESTION,args1,args2,span,
					URLEncoder.encode(ParamEncoder.encode(sysUserID)),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			boolean b = getNetworkstate();
			if (b) {
				new QuestionTask().execute(url);
			} else {
				// Offline, the spinner is hidden and a dialog shown; nothing retries the request
				// from here.
				refresh_iq_test_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			// Any exception while building the URL is printed and otherwise ignored, leaving the
			// screen without questions.
			e.printStackTrace();
		}
	}

	/**
	 * The parameter shadows the flag field; callers pass the field's current value. With three
	 * topics, taps move flag 0, 1, 2, 3, and the call with 3 takes the else branch to the result
	 * screen.
	 */
	private void startQuestion(int flag){
	    if (flag < questionResult.getHappyTimeTopicList().size()) {
			HappyTimeTopicList questionContent = questionResult.getHappyTimeTopicList().get(flag);
			if (questionContent.getTitle() != null) {
				tv_iq_test_question.setText(questionContent.getTitle());
			}

            // A null or empty picture URL hides the question image instead of loading a
            // placeholder.
            if (TextUtils.isEmpty(questionContent.getPicUrl())) {
                image_iq_icon.setVisibility(View.GONE);
            } else {
                image_iq_icon.setVisibility(View.VISIBLE);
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
                ImageLoader.getInstance().displayImage(questionContent.getPicUrl(), image_iq_icon, options);
            }

			if (questionContent.getHappyTimeAnswerList() != null) {
				// A fresh adapter is set per question so the list shows only this question's
				// answers.
				AnswerAdapter answerAdapter = new AnswerAdapter(this, questionContent
						.getHappyTimeAnswerList());
				lv_iq_test.setAdapter(answerAdapter);
			}

			if (questionContent.getTopicId() != null) {
				topicId = questionContent.getTopicId();
			}


			if (questionResult.getTopicQty() != null) {
				tv_iq_test_total_page.setText(questionResult.getTopicQty());
			}

			// The counter is one-based: flag 0 shows "1".
			String s = (flag + 1) + "";
			tv_iq_test_now_page.setText(s.trim());

		}else{
			// Out of questions: the score, last topic id, picks and the ids passed in go to the
			// result screen.
			Intent intent = new Intent(this, AtyHappyTimeIQTestResult.class);
			String a =allScore+"";
			intent.putExtra("TOTALSCROE", a.trim());
			intent.putExtra("TOPICID", topicId);
			intent.putExtra("TESTID", testId);		
			intent.putExtra("TYPEID", typeId);
			intent.putExtra("TYPENAME", typeName);
			intent.putExtra("STROPTIONS", strOptions);
			intent.putExtra("ISSHOWHOME", isShowHome);
			startActivity(intent);
			// Result code 10 is set before onBackPressed finishes this screen, so the caller
			// receives it.
			setResult(10);
			onBackPressed();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The super call finishes the screen; the quiz timer is then cancelled so its onFinish
		// cannot open a second result screen, and the screen leaves the app's activity list.
		super.onBackPressed();
		if (connectTimeEnd!=null) {
			connectTimeEnd.cancel();
		}
		app.removeActivity(this);
	}

	@Override
	protected void onDestroy() {
		// Also cancels here for finishes that do not go through onBackPressed.
		if (connectTimeEnd!=null) {
			connectTimeEnd.cancel();
		}
		super.onDestroy();
	}
	
	/**
	 * Binds one question's answers to rows, recycling row views through a tag-stored holder.
	 */
	protected class AnswerAdapter extends BaseAdapter {

		private DisplayImageOptions displayOptions;
		private LayoutInflater inflater;
		private ImageLoadingListener imageLoadingListener = new FadeInLoadingListener();
		private Context context;
		private List<HappyTimeAnswerList> answers;

		public AnswerAdapter(Context context, List<HappyTimeAnswerList> answers) {
			this.context = context;
			this.answers = answers;
			inflater = LayoutInflater.from(AtyHappyTimeIQTest.this);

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
			return this.answers.size();
		}

		@Override
		public Object getItem(int position) {
			return this.answers.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			ImageView imageView = null;
			TextView abcdView = null;
			TextView answerView = null;
			LinearLayout itemLayout = null;

			// A recycled row already carries its holder, so the lookups by id are done only once
			// per inflated row.
			if (convertView != null) {
				AnswerViewHolder answerViewHolder = (AnswerViewHolder) convertView
						.getTag();
				imageView = answerViewHolder.imageView;
				abcdView = answerViewHolder.abcdView;
				answerView = answerViewHolder.answerView;
				itemLayout = answerViewHolder.itemLayout;
			} else {
				convertView = inflater.inflate(R.layout.aty_happy_time_wisdom_stage_pk_item,
						null);
				imageView = (ImageView) convertView
						.findViewById(R.id.wisdom_pk_item_img);
				abcdView = (TextView) convertView.findViewById(R.id.wisdom_item_abcd);
				answerView = (TextView) convertView.findViewById(R.id.wisdom_item_answer);
				itemLayout = (LinearLayout) convertView
						.findViewById(R.id.wisdom_item_layout);
				AnswerViewHolder answerViewHolder = new AnswerViewHolder(imageView,
						abcdView, answerView, itemLayout);
				convertView.setTag(answerViewHolder);
			}

			HappyTimeAnswerList answerContent = this.answers.get(position);
            // Order "1" maps to "A、" through "14" to "N、"; a null or any other value sets no
            // label.
            if (answerContent.getOrder()!=null) {
                if (answerContent.getOrder().equals("1")) {
                    abcdView.setText("A、");
                } else if (answerContent.getOrder().equals("2")) {
                    abcdView.setText("B、");
                } else if (answerContent.getOrder().equals("3")) {
                    abcdView.setText("C、");
                } else if (answerContent.getOrder().equals("4")) {
                    abcdView.setText("D、");
                } else if (answerContent.getOrder().equals("5")) {
                    abcdView.setText("E、");
                } else if (answerContent.getOrder().equals("6")) {
                    abcdView.setText("F、");
                } else if (answerContent.getOrder().equals("7")) {
                    abcdView.setText("G、");
                } else if (answerContent.getOrder().equals("8")) {
                    abcdView.setText("H、");
                } else if (answerContent.getOrder().equals("9")) {
                    abcdView.setText("I、");
                } else if (answerContent.getOrder().equals("10")) {
                    abcdView.setText("J、");
                } else if (answerContent.getOrder().equals("11")) {
                    abcdView.setText("K、");
                } else if (answerContent.getOrder().equals("12")) {
                    abcdView.setText("L、");
                } else if (answerContent.getOrder().equals("13")) {
                    abcdView.setText("M、");
                } else if (answerContent.getOrder().equals("14")) {
                    abcdView.setText("N、");
                }
            }
			if (answerContent.getDesc() != null) {
				answerView.setText(answerContent.getDesc());
			}

			// The image is made visible only when a URL is present and hidden otherwise.
			if (!TextUtils.isEmpty(answerContent.getPicUrl())) {				
				imageView.setVisibility(View.VISIBLE);
				ImageLoader.getInstance().displayImage(answerContent.getPicUrl(),
						imageView, this.displayOptions, this.imageLoadingListener);
			} else {
				imageView.setVisibility(View.GONE);
			}

			// A new listener is attached on every bind so its position matches the row now shown,
			// not the one the recycled view first held.
			itemLayout.setOnClickListener(new AnswerClickListener(position,abcdView,answerView));
			return convertView;
		}

		private class AnswerClickListener implements View.OnClickListener {

			private int position;
			private TextView abcdView;
			private TextView descView;

			public AnswerClickListener(int position, TextView abcdView,
					TextView descView) {
				this.position = position;
				this.abcdView = abcdView;
				this.descView = descView;
			}

			@Override
			public void onClick(View v) {
				// flag is raised before startQuestion so the next question is shown. topicId is
				// read first, since startQuestion overwrites it, so each pair records the question
				// just answered.
				flag++;
				String topicId=AtyHappyTimeIQTest.this.topicId;
				HappyTimeAnswerList answerContent = AnswerAdapter.this.answers.get(this.position);
				// A score such as "5" adds 5; a score that is not a decimal integer makes parseInt
				// throw NumberFormatException.
				allScore+=Integer.parseInt(answerContent.getScore());
				strOptions+=topicId+":"+answerContent.getAnswerId()+";";
				startQuestion(flag);
			}

		}

		class AnswerViewHolder {
			ImageView imageView = null;
			TextView abcdView = null;
			TextView answerView = null;
			LinearLayout itemLayout = null;

			public AnswerViewHolder(ImageView imageView, TextView abcdView,
					TextView answerView, LinearLayout itemLayout) {
				this.imageView = imageView;
				this.abcdView = abcdView;
				this.answerView = answerView;
				this.itemLayout = itemLayout;
			}

		}
	}

	/**
	 * Fades an image in only the first time its URI loads in this process; the URI list is static
	 * and synchronized, so all adapters share it, and it grows by one per new URI.
	 */
	private static class FadeInLoadingListener extends
			SimpleImageLoadingListener {
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isFirstDisplay = !loadedUris.contains(imageUri);
				if (isFirstDisplay) {
					// Later loads of the same URI show without this 500 ms fade.
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}

	}


	@Override
	public void onClick(View v) {
		// Only the back button is handled beyond the base class.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		}

	}

	/**
	 * Fetches and parses the questions in the background while a 600000 ms (ten-minute) timer,
	 * ticking each second, bounds the wait.
	 */
	class QuestionTask extends
			AsyncTask<String, Object, HappyTimeQuestionResult> {
		TimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			lv_iq_test.setVisibility(View.VISIBLE);
			refresh_iq_test_progressbar.setVisibility(View.VISIBLE);
			timer = new TimeoutTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected HappyTimeQuestionResult doInBackground(String... params) {
			return requestQuestions(params);
		}

		protected HappyTimeQuestionResult requestQuestions(String... params) {
			String url = params[0];
			// An empty URL returns null, which handleResult reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}
			// The parser is given the URL itself; its return value goes straight to onPostExecute.
			ResultParser parser = new ResultParser();
			HappyTimeQuestionResult happyTimeQuestionResult = parser.parseHappyTimeQuestions(url);
			return happyTimeQuestionResult;
		}

		@Override
		protected void onPostExecute(HappyTimeQuestionResult result) {
			handleResult(result);
		}

		protected void handleResult(HappyTimeQuestionResult result) {
			super.onPostExecute(result);
			// The spinner is hidden and the timeout timer stopped before the finishing check, so
			// neither outlives the task.
			refresh_iq_test_progressbar.setVisibility(View.GONE);
			timer.cancel();
			// A screen left while the questions loaded starts no quiz.
			if (isFinishing()) {
				return;
			}
			if (result != null) {
				// isOk "1" starts the quiz, "5" offers a logout dialog whose confirm finishes all
				// activities through app, and "2" or any other value only shows the message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					questionResult = result;
					// A limit of "90" gives a 90000 ms countdown ticking each second; a missing or
					// non-numeric limit makes parseInt throw on the main thread.
					resLen = Integer.parseInt(questionResult.getLimitSeconds());
					connectTimeEnd = new LimitCountdownTimer(resLen*1000, 1000);
					connectTimeEnd.start();
					startQuestion(flag);
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeIQTest.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog dialog = new LogoutDialog(AtyHappyTimeIQTest.this, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();

				} else {
					ToastUtils.show(AtyHappyTimeIQTest.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeIQTest.this,
						getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * AsyncTask calls this instead of onPostExecute once the task is cancelled. cancel(false)
		 * does not interrupt the background work, so its result still arrives here.
		 */
		@Override
		protected void onCancelled(HappyTimeQuestionResult result) {
			handleCancelled(result);
		}

		/**
		 * Mirrors handleResult with no "5" branch and no timer cancel, since it runs after the
		 * timeout timer has already finished; a late result with isOk "1" still starts the quiz.
		 */
		protected void handleCancelled(HappyTimeQuestionResult result) {
			refresh_iq_test_progressbar.setVisibility(View.GONE);
			if (isFinishing()) {
				return;
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					questionResult = result;
					resLen = Integer.parseInt(questionResult.getLimitSeconds());
					connectTimeEnd = new LimitCountdownTimer(resLen*1000, 1000);
					connectTimeEnd.start();
					startQuestion(flag);
				} else {
					ToastUtils.show(AtyHappyTimeIQTest.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeIQTest.this,
						getString(R.string.server_error),
						Toast.LENGTH_SHORT);
			}
		}

		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(this.getClass(),
						"left time : " + (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				refresh_iq_test_progressbar.setVisibility(View.GONE);
				// false lets the running request finish; its result then goes to onCancelled
				// instead of onPostExecute.
				QuestionTask.this.cancel(false);
			}
		}
	}

	/**
	 * Shows the quiz time left as minutes and seconds and ends the quiz when it reaches zero.
	 */
	class LimitCountdownTimer extends CountDownTimer {

		public LimitCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 相差分钟
			int minute = (int) (millisUntilFinished / 1000 / 60);
			// 相差秒数
			int second = (int) (millisUntilFinished / 1000 % 60);
			String strMinute = "";
			if (minute < 10 && minute > 0) {
				strMinute = "0" + Integer.toString(minute);
			} else if (minute == 0) {
				strMinute = "00";
			} else if (minute >= 10) {
				strMinute = Integer.toString(minute);
			}
			String strSecond = "";
			if (second == 0) {
				strSecond = "00";
			} else if (second > 0 && second < 10) {
				strSecond = "0" + Integer.toString(second);
			} else if (second >= 10) {
				strSecond = Integer.toString(second);
			}
			String text = strMinute + ":" + strSecond;
			tv_iq_test_limit_seconds.setText(text);
			// The page-counter layout first becomes visible on the first tick, so it stays hidden
			// until the quiz has started.
			ll_happy_time_iq_page.setVisibility(View.VISIBLE);
		}

		@Override
		public void onFinish() {
			// Time is up: sends the same extras as the out-of-questions path except ISSHOWHOME,
			// whatever question the user reached.
			Intent intent = new Intent(AtyHappyTimeIQTest.this, AtyHappyTimeIQTestResult.class);
			String a =allScore+"";
			intent.putExtra("TOTALSCROE", a.trim());
			intent.putExtra("TOPICID", topicId);
			intent.putExtra("TESTID", testId);
			intent.putExtra("TYPEID", typeId);
			intent.putExtra("TYPENAME", typeName);
			intent.putExtra("STROPTIONS", strOptions);
			startActivity(intent);
			setResult(10);
			onBackPressed();
		}

	}
}
