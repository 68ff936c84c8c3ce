/*
 * Runs a timed quiz screen in which the current user answers a series of questions fetched from
 * the server, compared against a stage whose name, level, score and time arrive as Intent extras.
 * onCreate reads those extras and fills the stage side of the header. It then starts two
 * AsyncTasks: one loads the user's own profile and one loads the question list. When the questions
 * arrive, the chronometer starts and startQuestion shows question number flag through the shared
 * listHappy list bound to WisdomAnswerAdapter. Each tap records the choice in strResult, updates
 * totalRight and the shown score, and after a short CountDownTimer either moves on or, after the
 * last question, posts the totals through RingResultLoader, whose reply picks one of two follow-up
 * screens. Every loader runs a ten-minute CountDownTimer that cancels it, so a late reply goes to
 * the onCancelled handlers instead of onPostExecute.
 */
package com.zentaria.iportal.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.HappyTimeAnswerList;
import com.zentaria.iportal.bean.HappyTimeQuestionResult;
import com.zentaria.iportal.bean.HappyTimeTopicList;
import com.zentaria.iportal.bean.HappyTimeUserInfo;
import com.zentaria.iportal.bean.HappyTimeWisdomRingResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class AtyHappyTimeWisdomStagePK extends AtyBase implements View.OnClickListener {
	/**
	 * Its base is set when the questions load and is read back in getRingResult to work out the
	 * elapsed seconds.
	 */
	private Chronometer                wisdom_pk_chronometer;
	private ImageView                  wisdom_pk_user_head,wisdom_pk_user_levle,wisdom_pk_stage_head,wisdom_pk_stage_levle,wisdom_pk_title_img;
	private TextView                   title,wisdom_pk_user_name,wisdom_pk_user_score,wisdom_pk_stage_name;
	private TextView                   wisdom_pk_stage_score,wisdom_pk_title_desc,wisdom_pk_stage_answer_num_all,wisdom_pk_stage_use_time,wisdom_pk_stage_answer_num;  
	private Button                     btn_back;
	/**
	 * All of these except userHeadUrl come from Intent extras in onCreate and may be null; time
	 * holds whole seconds and is both formatted in initView and passed on unchanged as STAGETIME.
	 */
	private String                     typeId,userName,level,allScore,headUrl,userHeadUrl,time;
	/**
	 * The adapter keeps a reference to this list, so once the adapter exists the list is refilled
	 * in place and never reassigned.
	 */
	private List<HappyTimeAnswerList>  listHappy           = new ArrayList<HappyTimeAnswerList>(); 
	/**
	 * Created on the first startQuestion call and reused for every later question.
	 */
	private WisdomAnswerAdapter        adapter             = null;
	/**
	 * Assigned only when the question request returns isOk "1".
	 */
	private HappyTimeQuestionResult    questionResult;
	/**
	 * flag is the zero-based index of the question on screen, total is the question count,
	 * totalRight counts correct taps, and useTime is the elapsed seconds sent with the result.
	 */
	private int                        flag                = 0,total=0,totalRight=0,useTime;
	private HappyTimeTopicList         currentTopic;
	private ListView                   wisdom_pk_listview;
	/**
	 * strResult grows by one "topicId:answerId;" pair per question; for example, after two answers
	 * it could read "11:42;12:45;".
	 */
	private String                     topicId             = "",strResult="";
	/**
	 * Shared by the stage head, the user head and the question image.
	 */
	private DisplayImageOptions        options;
	/**
	 * These three views are shown only after the user info request succeeds.
	 */
	private RelativeLayout             wisdom_pk_relative_gone;
	private ScrollView                 wisdom_pk_scroll_gone;
	private ImageView                  wisdom_pk_img_gone;
	private ProgressBar                wisdom_pk_pro_bar;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_happy_time_wisdom_stage_pk);
		app = App.getInstance();
		// Registering with App lets app.finishAllActivities close this screen together with the
		// others.
		app.addActivity(this);
		// Uses banner_default while loading and banner1 for empty or failed URIs, caches on disk,
		// decodes as RGB_565 to halve memory per pixel compared with ARGB_8888, and fades images
		// in over 300 ms.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(getResources().getDrawable(R.drawable.banner_default))
		.showImageForEmptyUri(R.drawable.banner1).showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
		.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
		.displayer(new FadeInBitmapDisplayer(300)).build();
		// A non-empty TIME that is not numeric makes Integer.parseInt throw in initView.
		Intent intent = getIntent();
		typeId        = intent.getStringExtra("TYPEID");
		userName      = intent.getStringExtra("USERNAME");
		level         = intent.getStringExtra("LEVEL");
		allScore      = intent.getStringExtra("ALLSCORE");
		headUrl       = intent.getStringExtra("HEADURL");
		time          = intent.getStringExtra("TIME");
		// The views must be bound before either request starts, because both loaders write to them
		// in their callbacks.
		initView();
		initDataUserMessage();
		initDataTestQuestions();
	}

	private void initView() {
		wisdom_pk_chronometer = (Chronometer)findViewById(R.id.wisdom_pk_chronometer);
		wisdom_pk_user_head   = (ImageView)findViewById(R.id.wisdom_pk_user_head);
		wisdom_pk_user_levle  = (ImageView)findViewById(R.id.wisdom_pk_user_levle);
		wisdom_pk_stage_head  = (ImageView)findViewById(R.id.wisdom_pk_stage_head);
		wisdom_pk_stage_levle = (ImageView)findViewById(R.id.wisdom_pk_stage_levle);
		wisdom_pk_title_img   = (ImageView)findViewById(R.id.wisdom_pk_title_img);
		title                 = (TextView)findViewById(skin.support.R.id.title);
		wisdom_pk_user_name   = (TextView)findViewById(R.id.wisdom_pk_user_name);
		wisdom_pk_user_score  = (TextView)findViewById(R.id.wisdom_pk_user_score);
		wisdom_pk_stage_name  = (TextView)findViewById(R.id.wisdom_pk_stage_name);
		wisdom_pk_stage_score = (TextView)findViewById(R.id.wisdom_pk_stage_score);
		wisdom_pk_title_desc  = (TextView)findViewById(R.id.wisdom_pk_title_desc);
		wisdom_pk_stage_answer_num_all = (TextView)findViewById(R.id.wisdom_pk_stage_answer_num_all);
		wisdom_pk_stage_use_time       = (TextView)findViewById(R.id.wisdom_pk_stage_use_time);
		wisdom_pk_stage_answer_num     = (TextView)findViewById(R.id.wisdom_pk_stage_answer_num);
		btn_back              = (Button)findViewById(R.id.btn_back);
		wisdom_pk_pro_bar     = (ProgressBar)findViewById(R.id.wisdom_pk_pro_bar);
		wisdom_pk_img_gone       = (ImageView)findViewById(R.id.wisdom_pk_img_gone);
		wisdom_pk_scroll_gone    = (ScrollView)findViewById(R.id.wisdom_pk_scroll_gone);
		wisdom_pk_relative_gone  = (RelativeLayout)findViewById(R.id.wisdom_pk_relative_gone);
		
		wisdom_pk_listview = (ListView)findViewById(R.id.wisdom_pk_listview);
		
		title.setText("");
		if (userName != null) {
			wisdom_pk_stage_name.setText(userName);
		}
		// TIME is a second count split into minutes and seconds; for example "125" gives 2 and 5
		// and shows "2:05", and "600" gives "10:00".
		if (!TextUtils.isEmpty(time)) {
			int m      = Integer.parseInt(time);
		    int minu   = m/60;
		    int secon  = m % 60;
		    String fen = "";
		    // Zero minutes leave the minute part empty, so "45" shows as ":45".
		    if (minu < 10 && minu >0) {
		    	fen    = fen +(Integer.toString(minu));
			} else if (minu == 0) {
				fen    = "";
			} else if (minu >= 10) {
				fen    = Integer.toString(minu);
			}
		    String mio = "";
		    // Seconds are always padded to two digits, so 5 becomes "05".
		    if (secon == 0) {
		    	mio    = "00";
			} else if (secon > 0 && secon < 10) {
				mio    = "0"+ Integer.toString(secon);
			} else if (secon >= 10) {
				mio    = Integer.toString(secon);
			}
			String timeStr = fen+":"+mio;
			wisdom_pk_stage_use_time.setText(timeStr);
		}
		// Levels "1" to "15" each select a star drawable; any other value leaves the image as the
		// layout set it.
		if (level != null) {
			if (level.equals("1")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_1);
			} else if (level.equals("2")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_2);
			} else if (level.equals("3")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_3);
			} else if (level.equals("4")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_4);
			} else if (level.equals("5")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_5);
			} else if (level.equals("6")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_6);
			} else if (level.equals("7")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_7);
			} else if (level.equals("8")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_8);
			} else if (level.equals("9")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_9);
			} else if (level.equals("10")) {
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_10);
			} else if (level.equals("11")){
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_11);
			} else if (level.equals("12")){
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_12);
			} else if (level.equals("13")){
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_13);
			} else if (level.equals("14")){
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_14);
			} else if (level.equals("15")){
				wisdom_pk_stage_levle.setImageResource(R.drawable.fanxing_star_15);
			} 
		}
		if (allScore != null) {
			wisdom_pk_stage_score.setText(allScore);
		}
		if (!TextUtils.isEmpty(headUrl)) {
			ImageLoader.getInstance().displayImage(headUrl, wisdom_pk_stage_head, options);
		}
		
		btn_back.setOnClickListener(this);
	}
	/**
	 * Shows question currentIndex: it sets the one-based counter, the title, the optional picture
	 * and the answer rows; callers keep currentIndex below total.
	 */
	private void startQuestion(final int currentIndex) {
		int numText = currentIndex +1;
		String num  = Integer.toString(numText);
		wisdom_pk_stage_answer_num.setText(num);
		currentTopic = questionResult.getHappyTimeTopicList().get(currentIndex);
		topicId      = currentTopic.getTopicId();
		if (currentTopic.getTitle() != null) {
			wisdom_pk_title_desc.setText(currentTopic.getTitle());
		}
		if (!TextUtils.isEmpty(currentTopic.getPicUrl())) {
			wisdom_pk_title_img.setVisibility(View.VISIBLE);
			ImageLoader.getInstance().displayImage(currentTopic.getPicUrl(), wisdom_pk_title_img, options);
		} else {
			wisdom_pk_title_img.setVisibility(View.GONE);
		}
		if (adapter == null) {
			if (currentTopic.getHappyTimeAnswerList() != null) {
				listHappy.addAll(currentTopic.getHappyTimeAnswerList());
			} else {
				// This replacement happens before the adapter is built, so the adapter receives
				// the new empty list.
				listHappy =  new ArrayList<HappyTimeAnswerList>();
			}
			adapter = new WisdomAnswerAdapter(this, listHappy);
			wisdom_pk_listview.setAdapter(adapter);
		} else {
			// When a later topic has no answer list, the previous rows are kept and only
			// refreshed.
			if (currentTopic.getHappyTimeAnswerList() != null) {
				listHappy.clear();
				for (HappyTimeAnswerList hapList : currentTopic.getHappyTimeAnswerList()) {
					listHappy.add(hapList);
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	/**
	 * Ends the round: stops the clock, works out useTime and sends the user id, answers, type,
	 * correct count and total to the result endpoint.
	 */
	private void getRingResult() {
		wisdom_pk_chronometer.stop();
		// Elapsed time is truncated to whole seconds; for example, with a base of 10,000 ms and a
		// clock reading of 93,400 ms, useTime is 83.
		useTime = (int)((SystemClock.elapsedRealtime() - wisdom_pk_chronometer.getBase())/1000);
		String url = "";
		try {
			String sysUserID = app.getUserId();
			// Any exception while encoding or formatting is only printed, so in that case no
			// request is sent and the screen stays as it is.
			url = String.format(new UrlConfig().urlRingResult, 
					URLEncoder.encode(ParamEncoder.encode(sysUserID)),"1",Integer.toString(useTime),
					URLEncoder.encode(ParamEncoder.encode(strResult)),typeId,Integer.toString(totalRight),
					Integer.toString(total),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			// When getNetworkstate reports no network, a dialog is shown and the result is not
			// sent.
			if (getNetworkstate()) {
				new RingResultLoader().execute(url);
			} else {
				NetworkErrorDialog networkError = new NetworkErrorDialog(this);
				networkError.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Requests the user's own profile and shows the progress bar until the loader or the offline
	 * branch hides it.
	 */
	private void initDataUserMessage() {
		wisdom_pk_pro_bar.setVisibility(View.VISIBLE);
		String url = "";
		try {
			String sysUserID = app.getUserId();
			url = String.format(new UrlConfig().urlUserInfo, 
					URLEncoder.encode(ParamEncoder.encode(sysUserID)),
					"1", URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new UserInfoLoader().execute(url);
			} else {
				wisdom_pk_pro_bar.setVisibility(View.GONE);
				NetworkErrorDialog networkError = new NetworkErrorDialog(this);
				networkError.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Requests the question list for typeId; its success handler starts the clock and the first
	 * question.
	 */
	private void initDataTestQuestions() {
		String url = "";
		try {
			String sysUserID = getSysUserID();
			url = String.format(new UrlConfig().urlTestQuestions, typeId, "1",
					"", URLEncoder.encode(ParamEncoder.encode(sysUserID)), 
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new QuestionLoader().execute(url);

			} else {
				NetworkErrorDialog networkError = new NetworkErrorDialog(this);
				networkError.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity; the App registry is then updated so
		// finishAllActivities no longer tracks it.
		super.onBackPressed();
		app.removeActivity(this);
	}

	/**
	 * Fetches the user profile off the main thread and fills the user side of the header; the
	 * timer started here cancels the task if ten minutes pass.
	 */
	class UserInfoLoader extends AsyncTask<String, Void, HappyTimeUserInfo> {
		UserInfoTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new UserInfoTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		@Override
		protected HappyTimeUserInfo doInBackground(String... params) {
			// ResultParser receives the whole URL and returns the parsed bean, or null.
			return parseUserInfo(params);
		}

		protected HappyTimeUserInfo parseUserInfo(String... params) {
			String strUrl = params[0];
			// An empty URL gives null, which the UI step turns into the server_error toast.
			if (TextUtils.isEmpty(strUrl)) {
				return null;
			}
			HappyTimeUserInfo userInfo = new ResultParser().parseHappyTimeUserInfo(strUrl);
			return userInfo;
		}

		@Override
		protected void onPostExecute(HappyTimeUserInfo result) {
			showUserInfo(result);
		}

		protected void showUserInfo(HappyTimeUserInfo result) {
			super.onPostExecute(result);
			// Stopping the timer here keeps it from cancelling a task that has already finished.
			timer.cancel();
			wisdom_pk_pro_bar.setVisibility(View.GONE);
			if (result != null) {
				// isOk "1" fills the header, "2" and any unknown code toast the server message,
				// and "5" offers a logout dialog.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					wisdom_pk_relative_gone.setVisibility(View.VISIBLE);
					wisdom_pk_img_gone.setVisibility(View.VISIBLE);
					wisdom_pk_scroll_gone.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(result.getHeadUrl())) {
						// Kept so the losing screen can show the user's head image.
						userHeadUrl = result.getHeadUrl();
						ImageLoader.getInstance().displayImage(result.getHeadUrl(), wisdom_pk_user_head, options);
					}
					if (result.getUserName() != null) {
						wisdom_pk_user_name.setText(result.getUserName());
					}
					// Same "1" to "15" mapping as the stage level in initView.
					if (result.getLevel() != null) {
						if (result.getLevel().equals("1")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_1);
						} else if (result.getLevel().equals("2")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_2);
						} else if (result.getLevel().equals("3")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_3);
						} else if (result.getLevel().equals("4")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_4);
						} else if (result.getLevel().equals("5")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_5);
						} else if (result.getLevel().equals("6")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_6);
						} else if (result.getLevel().equals("7")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_7);
						} else if (result.getLevel().equals("8")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_8);
						} else if (result.getLevel().equals("9")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_9);
						} else if (result.getLevel().equals("10")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_10);
						} else if (result.getLevel().equals("11")){
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_11);
						} else if (result.getLevel().equals("12")){
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_12);
						} else if (result.getLevel().equals("13")){
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_13);
						} else if (result.getLevel().equals("14")){
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_14);
						} else if (result.getLevel().equals("15")){
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_15);
						} 
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logout = new LogoutDialog(AtyHappyTimeWisdomStagePK.this, result.getMsg());
					logout.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with App; cancelling
							// only dismisses the dialog.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logout.show();
				}else{
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				// A null result, from a parse failure or an empty URL, shows the generic server
				// error.
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * After cancel(false) the background work still finishes, and AsyncTask delivers its
		 * result here instead of to onPostExecute.
		 */
		protected void onCancelled(HappyTimeUserInfo result) {
			showUserInfoCancelled(result);
		}

		/**
		 * Handles codes "1" and "2" like showUserInfo, shows the message for every other code, and
		 * sets level images only for "1" to "3".
		 */
		protected void showUserInfoCancelled(HappyTimeUserInfo result) {
			timer.cancel();
			wisdom_pk_pro_bar.setVisibility(View.GONE);
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					wisdom_pk_relative_gone.setVisibility(View.VISIBLE);
					wisdom_pk_img_gone.setVisibility(View.VISIBLE);
					wisdom_pk_scroll_gone.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(result.getHeadUrl())) {
						userHeadUrl = result.getHeadUrl();
						ImageLoader.getInstance().displayImage(result.getHeadUrl(), wisdom_pk_user_head, options);
					}
					if (result.getUserName() != null) {
						wisdom_pk_user_name.setText(result.getUserName());
					}
					if (result.getLevel() != null) {
						if (result.getLevel().equals("1")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_1);
						} else if (result.getLevel().equals("2")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_2);
						} else if (result.getLevel().equals("3")) {
							wisdom_pk_user_levle.setImageResource(R.drawable.fanxing_star_3);
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Counts down ten minutes in one-second ticks that are only logged; only onFinish has an
		 * effect.
		 */
		class UserInfoTimer extends CountDownTimer {

			public UserInfoTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request; it only redirects the
				// result to onCancelled.
				UserInfoLoader.this.cancel(false);
			}
		}
	}
	/**
	 * Fetches the question list under the same ten-minute cancel timer and, on success, starts the
	 * quiz.
	 */
	class QuestionLoader extends AsyncTask<String, Void, HappyTimeQuestionResult> {
		QuestionTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new QuestionTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected HappyTimeQuestionResult doInBackground(String... params) {
			return parseQuestionResult(params);
		}

		protected HappyTimeQuestionResult parseQuestionResult(String... params) {
			String strUrl = params[0];
			if (TextUtils.isEmpty(strUrl)) {
				return null;
			}
			HappyTimeQuestionResult questionRet = new ResultParser().parseHappyTimeQuestions(strUrl);
			return questionRet;
		}

		@Override
		protected void onPostExecute(HappyTimeQuestionResult result) {
			showQuestionResult(result);
		}

		protected void showQuestionResult(HappyTimeQuestionResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// The clock starts only once the questions have arrived, so loading time is
					// not counted in useTime.
					wisdom_pk_chronometer.setBase(SystemClock.elapsedRealtime());
					wisdom_pk_chronometer.start();
					wisdom_pk_stage_answer_num_all.setText(Integer.toString(result.getHappyTimeTopicList().size()));
					questionResult = result;
					// total bounds flag in AnswerDelayTimer; the last question is index total - 1.
					total          = questionResult.getHappyTimeTopicList().size();
					// flag is still 0 here, so the quiz opens on the first question.
					startQuestion(flag);
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logout = new LogoutDialog(AtyHappyTimeWisdomStagePK.this, result.getMsg());
					logout.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logout.show();
				}else{
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCancelled(HappyTimeQuestionResult result) {
			showQuestionResultCancelled(result);
		}

		/**
		 * Reached only after QuestionTimer fired, so there is no timer left to cancel; success
		 * still starts the quiz.
		 */
		protected void showQuestionResultCancelled(HappyTimeQuestionResult result) {
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					wisdom_pk_chronometer.setBase(SystemClock.elapsedRealtime());
					wisdom_pk_chronometer.start();
					wisdom_pk_stage_answer_num_all.setText(Integer.toString(result.getHappyTimeTopicList().size()));
					questionResult = result;
					total          = questionResult.getHappyTimeTopicList().size();
					startQuestion(flag);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class QuestionTimer extends CountDownTimer {
			public QuestionTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				QuestionLoader.this.cancel(false);
			}
		}
	}
	public class ChronometerTickListener implements Chronometer.OnChronometerTickListener {

		@Override
		public void onChronometerTick(Chronometer chronometer) {
		}
	}
	@Override
	public void onClick(View v) {
		// The base class sees the click first; only btn_back is handled here.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
        default:
		      break;
		}
	}
	
	/**
	 * Binds one question's answer rows. answered is 0 while the question is open and 1 after a
	 * tap, and selectedPosition marks the tapped row when the pick is wrong.
	 */
	protected class WisdomAnswerAdapter extends BaseAdapter {
		private Context                     context;
		private LayoutInflater              inflater;
		private List<HappyTimeAnswerList>   answers;
		private DisplayImageOptions         displayOptions;
		private int answered=0,selectedPosition=0;
		/**
		 * One listener instance serves every row; its fade record is static.
		 */
		private ImageLoadingListener        imageListener = new ImageFadeListener();
		public WisdomAnswerAdapter(Context context,
				List<HappyTimeAnswerList> answers) {
			this.context = context;
			this.answers = answers;
			// The inflater comes from the activity, not from the context passed in.
			inflater     = LayoutInflater.from(AtyHappyTimeWisdomStagePK.this);
			displayOptions = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.banner_default)
            .showImageOnFail(R.drawable.banner_default)
            .resetViewBeforeLoading(true)
            .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
            .bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
			ImageView        image          = null;
            TextView         abcdLabel      = null,answerText;
            LinearLayout     container  = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.aty_happy_time_wisdom_stage_pk_item, null);
                image       = (ImageView) convertView.findViewById(R.id.wisdom_pk_item_img);
                abcdLabel   = (TextView) convertView.findViewById(R.id.wisdom_item_abcd);
                answerText  = (TextView) convertView.findViewById(R.id.wisdom_item_answer);
                container   = (LinearLayout) convertView.findViewById(R.id.wisdom_item_layout);
                
                convertView.setTag(new AnswerViewHolder(image, abcdLabel, answerText, container));
            } else {
                AnswerViewHolder holder = (AnswerViewHolder) convertView.getTag();
                image      = holder.image;
                abcdLabel  = holder.abcdLabel;
                answerText     = holder.answerText;
                container      = holder.container;
            }
            final HappyTimeAnswerList  answer = answers.get(position);
            // order "1" to "14" sets the label text; other values leave whatever text a recycled
            // row had.
            if (answer.getOrder() != null) {
            	if (answer.getOrder().equals("1")) {
            		abcdLabel.setText("");
				} else if (answer.getOrder().equals("2")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("3")) {
					abcdLabel.setText("");	
				} else if (answer.getOrder().equals("4")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("5")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("6")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("7")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("8")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("9")) {
					abcdLabel.setText("IRelogin\u3001");
				} else if (answer.getOrder().equals("10")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("11")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("12")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("13")) {
					abcdLabel.setText("");
				} else if (answer.getOrder().equals("14")) {
					abcdLabel.setText("");
				}
			}
            if ((answer.getDesc() != null)) {
			    answerText.setText(answer.getDesc());
            }
            // Rows with no answer picture hide the ImageView so that a recycled row does not keep
            // a stale image.
            if (!TextUtils.isEmpty(answer.getPicUrl())) {
            	image.setVisibility(View.VISIBLE);
            	ImageLoader.getInstance().displayImage(answer.getPicUrl(), image, displayOptions, imageListener);
            } else {
            	image.setVisibility(View.GONE);
            }
            // While the question is open, rows are reset to black and given a new listener bound
            // to this position's views.
            if(answered==0){
				answerText.setTextColor(context.getResources().getColor(R.color.black));
				abcdLabel.setTextColor(context.getResources().getColor(R.color.black));
				container.setOnClickListener(new AnswerClickListener(position,abcdLabel,answerText));
			}else{
				// getScore must be non-null here, or equals throws. Any row with a non-"0" score
				// is painted wisdom_home_one, so after a wrong pick the correct answer is revealed
				// next to the tapped one.
				if(answer.getScore().equals("0")){
					if(selectedPosition==position){
						abcdLabel.setTextColor(context.getResources().getColor(R.color.my_idea_text_color));
						answerText.setTextColor(context.getResources().getColor(R.color.my_idea_text_color));
					}
				}else{
					abcdLabel.setTextColor(context.getResources().getColor(R.color.wisdom_home_one));
					answerText.setTextColor(context.getResources().getColor(R.color.wisdom_home_one));
				}
			}
            return convertView;
		}
		/**
		 * Handles a tap on one answer row; it holds the row's label and text views so a correct
		 * pick can be recoloured at once.
		 */
		private class AnswerClickListener implements View.OnClickListener{
			private int position;
			private TextView     labelView,answerView;
			public AnswerClickListener(int position,TextView  labelView,TextView answerView) {
				this.position    = position;
				this.labelView   = labelView;
				this.answerView  = answerView;
			}
			@Override
			public void onClick(View v) {
				HappyTimeAnswerList answer = answers.get(position);
				// Only the first tap on a question counts; later taps fall through until
				// AnswerDelayTimer resets answered.
				if (answered == 0) {
					strResult              = strResult + topicId + ":" + answer.getAnswerId() +";";            
				}
				if (answered == 0) {
					answered ++;
					// A score of "0" is handled as a wrong pick.
					if(answer.getScore().equals("0")){
						selectedPosition = position;
						// Rebinding every row sends getView into its answered branch, which
						// colours the tapped row and the correct one.
						notifyDataSetChanged();
					}else{
						totalRight ++;
						labelView.setTextColor(context.getResources().getColor(R.color.wisdom_home_one));
						answerView.setTextColor(context.getResources().getColor(R.color.wisdom_home_one));
						// The running score is read back from the view; for example, "20" plus an
						// answer score of "10" shows "30". The text must parse as an integer, and
						// its first value comes from the layout.
						int totalscore = Integer.parseInt(wisdom_pk_user_score.getText().toString());
						int pickscore  = Integer.parseInt(answer.getScore()) + totalscore;
						wisdom_pk_user_score.setText(Integer.toString(pickscore));
					}
					// Lasts 500 ms, shorter than the 1000 ms interval, so onFinish runs about half
					// a second after the tap and leaves the colours visible briefly.
					new AnswerDelayTimer(500, 1000).start();
				}

			}
			
		}
		
		/**
		 * Moves the quiz forward once the short pause after a tap ends.
		 */
		class AnswerDelayTimer extends CountDownTimer {
			public AnswerDelayTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}
			@Override
			public void onFinish() {
				flag = flag +1;
				if (flag < total) {
					// answered is reset before startQuestion refreshes the rows, so getView binds
					// them as open with click listeners again.
					answered --;
					startQuestion(flag);
				} else {
					// With total 5, the tap on index 4 raises flag to 5, which fails 5 < 5, so the
					// round ends here.
					getRingResult();
				}
			}
		}
		/**
		 * answer container
		 */
		class AnswerViewHolder {
			/**
			 * References cached per row view so that getView can skip the lookups on recycled
			 * rows.
			 */
			ImageView                   image      = null;
            TextView                    abcdLabel  = null,answerText;
            LinearLayout                container  = null;
            public AnswerViewHolder(ImageView image, TextView abcdLabel, TextView answerText, LinearLayout container) {
				this.image     = image;
				this.abcdLabel = abcdLabel;
				this.answerText    = answerText;
				this.container = container;
			}
		}
	}
	/**
	 * Fades an image in only the first time its URI finishes loading in this process.
	 */
	private static class ImageFadeListener extends SimpleImageLoadingListener {
		/**
		 * Static and synchronized, so the record is shared by every listener and grows with each
		 * new URI for the life of the process.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());
			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				if (loadedImage != null) {
					ImageView imageView  = (ImageView) view;
					boolean firstDisplay = !loadedUris.contains(imageUri);
					if (firstDisplay) {
						FadeInBitmapDisplayer.animate(imageView, 500);
						loadedUris.add(imageUri);
					}
				}
			}
	}
	/**
	 * Sends the finished round to the server and opens the winning or losing screen according to
	 * the reply, under the same ten-minute cancel timer.
	 */
	class RingResultLoader extends AsyncTask<String, Void, HappyTimeWisdomRingResult> {
		RingResultTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new RingResultTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected HappyTimeWisdomRingResult doInBackground(String... params) {
			return parseRingResult(params);
		}

		protected HappyTimeWisdomRingResult parseRingResult(String... params) {
			String strUrl = params[0];
			if (TextUtils.isEmpty(strUrl)) {
				return null;
			}
			HappyTimeWisdomRingResult ringRet = new ResultParser().parseWisdomRingResult(strUrl);
			return ringRet;
		}
		@Override
		protected void onPostExecute(final HappyTimeWisdomRingResult result) {
			showRingResult(result);
		}

		protected void showRingResult(final HappyTimeWisdomRingResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getResult() != null) {
						// Only the strings "true" and "false" open a screen; any other value
						// leaves this screen open.
						if (result.getResult().equals("true")) {
							Intent  intent = new Intent(AtyHappyTimeWisdomStagePK.this, AtyHappyTimeWisdomPkTrue.class);
							intent.putExtra("NUM", result.getNum());
							intent.putExtra("REWARDPIC", result.getRewardPic());
							intent.putExtra("REWARDTYPE", result.getRewardType());
							// The score sent on is whatever the user score view shows at this
							// moment.
							intent.putExtra("MYSCORE", wisdom_pk_user_score.getText().toString().trim());
							intent.putExtra("MYTIME", Integer.toString(useTime));
							startActivity(intent);
							// Finishing here means Back from the next screen does not return to
							// the finished quiz.
							finish();
						} else if (result.getResult().equals("false")) {
							Intent  intent = new Intent(AtyHappyTimeWisdomStagePK.this, AtyHappyTimeWisdomPkFalse.class);
							// userHeadUrl is null when the profile request never supplied a head
							// URL.
							intent.putExtra("HEADURL", userHeadUrl);
							intent.putExtra("MYSCORE", wisdom_pk_user_score.getText().toString().trim());
							intent.putExtra("MYTIME", Integer.toString(useTime));
							// The stage score and time go back unchanged, exactly as they arrived
							// in the Intent extras.
							intent.putExtra("STAGESCORE", allScore);
							intent.putExtra("STAGETIME", time);
							startActivity(intent);
							finish();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logout = new LogoutDialog(AtyHappyTimeWisdomStagePK.this, result.getMsg());
					logout.setListener(new LogoutDialog.LogoutListener() {
						
						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logout.show();
				}else{
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void onCancelled() {
			super.onCancelled();
		}

		protected void onCancelled(HappyTimeWisdomRingResult result) {
			showRingResultCancelled(result);
		}

		/**
		 * Reached after RingResultTimer fired; it opens the same screens as showRingResult but
		 * shows the message for code "5" instead of the logout dialog.
		 */
		protected void showRingResultCancelled(HappyTimeWisdomRingResult result) {
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getResult() != null) {
						if (result.getResult().equals("true")) {
							Intent  intent = new Intent(AtyHappyTimeWisdomStagePK.this, AtyHappyTimeWisdomPkTrue.class);
							intent.putExtra("NUM", result.getNum());
							intent.putExtra("REWARDPIC", result.getRewardPic());
							intent.putExtra("REWARDTYPE", result.getRewardType());
							intent.putExtra("MYSCORE", wisdom_pk_user_score.getText().toString().trim());
							intent.putExtra("MYTIME", Integer.toString(useTime));
							startActivity(intent);
							finish();
						} else if (result.getResult().equals("false")) {
							Intent  intent = new Intent(AtyHappyTimeWisdomStagePK.this, AtyHappyTimeWisdomPkFalse.class);
							intent.putExtra("HEADURL", userHeadUrl);
							intent.putExtra("MYSCORE", wisdom_pk_user_score.getText().toString().trim());
							intent.putExtra("MYTIME", Integer.toString(useTime));
							intent.putExtra("STAGESCORE", allScore);
							intent.putExtra("STAGETIME", time);
							startActivity(intent);
							finish();
						}
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyHappyTimeWisdomStagePK.this, result.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyHappyTimeWisdomStagePK.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		class RingResultTimer extends CountDownTimer {

			public RingResultTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : " + millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// As with the other loaders, this only marks the task cancelled, so a late reply
				// still reaches showRingResultCancelled.
				RingResultLoader.this.cancel(false);
			}
		}
	}
}
