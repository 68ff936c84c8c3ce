/*
 * Shows a prize wheel whose prizes, colours, images and rules come from a server, and lets the
 * user spin it for a draw. onCreate builds the views, then LuckyAwardTask loads the wheel and only
 * at that point adds the pointer to the layout, so no draw can start before the prize ids, prize
 * count and draw id it stores are in place. Tapping the pointer starts an endless spin and runs
 * LuckyResultTask, which turns the returned prize id into a stop angle, plays a slowing spin and,
 * through SpinResultTimer, opens the prize dialog. A separate SuspendMenuTask loads an optional
 * floating menu that toClass opens. Both draw tasks run ten-minute timers that cancel them, and
 * the cancelled path still shows whatever response arrives.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.LuckyTurntableAward;
import com.zentaria.iportal.bean.LuckyTurntableAwardInfo;
import com.zentaria.iportal.bean.LuckyTurntableAwardResult;
import com.zentaria.iportal.bean.SuspendBean;
import com.zentaria.iportal.bean.SuspendMenuBean;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AtyLuckyTurntableView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LuckyTurntableDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.SuspendMenuPopup;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AtyLuckyTurntable extends AtyBase implements View.OnClickListener{
	/**
	 * Size of the spinning pointer: half the first value of the app's index list wide and two
	 * thirds of it high. It is re-applied to the pointer each time a spin starts.
	 */
	private FrameLayout.LayoutParams params;
	private FrameLayout rl_id_luckypan;
	private TextView title, tv_winning_record,id_lucky_turntable_rule_content, id_lucky_turntable_resttimes, id_lucky_turntable_start;
	private ImageView id_lucky_turntable_title, id_lucky_turntable_pointer,id_lucky_turntable_already,id_lucky_turntable_pointer_bg;
	private ResultParser jsonAccount;
	private LuckyTurntableAwardResult luckyTurntableAwardResult;
	private DisplayImageOptions options;
	/**
	 * Number of prizes on the wheel, set when the wheel loads. It bounds the id search and divides
	 * the circle when the stop angle is computed.
	 */
	private int Strlong;
	private AtyLuckyTurntableView mLuckyPanView;
	private Button btn_back, btn_lucky_prize_records, btn_lucky_event_details,btn_lucky_close;
	private DisplayImageOptions option;
 	private LuckyTurntableAward luckyTurntableAward;
	 private LinearLayout  ll_lucky_show,ll_id_big_bg;
	 private RelativeLayout  rly_lucky_show;
	 private ProgressBar refresh_turntable_progressbar;
	 private LuckyAwardTask asyncTaskgetLuckyTurntableInfo;
	 private LuckyResultTask asyncTaskgetLuckyTurntableResultInfo;
	 /**
	  * strDrawID holds the draw id from the wheel response and is sent with every draw request;
	  * url is overwritten by each request builder.
	  */
	 private String strDrawID, url, key;
	 private int awardId;
	 /**
	  * Prize ids in wheel sector order, so an index here is the sector's position on the wheel.
	  */
	 private String[] idNumber;
	 private GridViewItemInfo itemInfo;
	 ArrayList<HashMap<String, Object>> mData;
	 
	 /**
	  * Set by the floating-menu response. toClass does nothing until isShow is true, and showType
	  * chooses between a popup list ("TabList") and a direct link ("ToInfo").
	  */
	 private String showType = "";
	private boolean isShow = false ; 		
	/**
	 * 悬浮菜单栏
	 */
	private List<SuspendMenuBean> list;
	private ImageView img_suspend;
	private TextView tv_name_suspend;
	/**
	 * Starts empty and is replaced by a menu response with isOk "1". isShow can only become true
	 * in that same step, so toClass always reads a loaded bean.
	 */
	private SuspendBean bean = new SuspendBean();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_lucky_turntable);
		app = App.getInstance();		
		app.addActivity(this);
		key =getIntent().getStringExtra("KEY");
		// A missing KEY extra becomes an empty string, so String.format puts nothing into the
		// wheel URL rather than the text "null".
		if(null == key){key="";}
		
		itemInfo = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// initView must run before initData, which hides rly_lucky_show and starts the task that
		// fills the views looked up here.
		initView();
		initData();
		// Built before either task has delivered. The floating-menu icon uses this placeholder
		// unless the wheel response is handled first and replaces options with its own.
		options =  new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.life_default_bg)
				.showImageOnFail(R.drawable.life_default_bg).resetViewBeforeLoading(true)
				.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
		
		this.initDataMore();
	}
	private void initData(){
		// The rules panel stays hidden until the wheel loads with isOk "1".
		rly_lucky_show.setVisibility(View.GONE);
		asyncTaskgetLuckyTurntableInfo = new LuckyAwardTask();
		// The wheel URL carries the encrypted user id, the KEY extra and the encrypted device
		// IMEI. Without keyUrl the full configured URL is used; otherwise keyUrl's base is joined
		// to the configured path.
		String encode = AppUtil.encrypt(getSysUserID());
		if (keyUrl == null) {
			url = String.format(new UrlConfig().luckyTurntableInfoUrl, URLEncoder.encode(encode),key,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			
		} else {
			url = keyUrl.getGetUrl()+ String.format(new UrlConfig().luckyTurntableInfoPath, URLEncoder.encode(encode),key,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		}
		// When offline only the network dialog appears, and the wheel and pointer are not added,
		// so no draw can be made on this screen.
		if (getNetworkstate()) {
			asyncTaskgetLuckyTurntableInfo.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}
	/*
	 * 获取资源ID
	 */
	private void initView() {
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		img_suspend = (ImageView) findViewById(R.id.img_suspend);
		tv_name_suspend.setOnClickListener(this);
		img_suspend.setOnClickListener(this);
		ll_id_big_bg = (LinearLayout) findViewById(R.id.ll_id_big_bg);
		// 中奖记录按钮
		btn_lucky_prize_records = (Button) findViewById(R.id.btn_lucky_prize_records);
		// 活动说明按钮
		btn_lucky_event_details = (Button) findViewById(R.id.btn_lucky_event_details);
		// 活动说明里面关闭按钮
		btn_lucky_close = (Button) findViewById(R.id.btn_lucky_close);
		// 活动说明信息布局
		ll_lucky_show = (LinearLayout) findViewById(R.id.ll_lucky_show);
		rly_lucky_show = (RelativeLayout) findViewById(R.id.rly_lucky_show);
		rl_id_luckypan = (FrameLayout) findViewById(R.id.rl_id_luckypan);
		// 设置指针的宽高
		params = new FrameLayout.LayoutParams(app.getIndexList().get(0) / 2, app.getIndexList().get(0) * 2
				/ 3);
		params.gravity = Gravity.CENTER;
		// 指针
		id_lucky_turntable_pointer = new ImageView(this);
		id_lucky_turntable_pointer.setLayoutParams(params);
		id_lucky_turntable_title = (ImageView) findViewById(R.id.id_lucky_turntable_title);
		// 还有*次机会
		id_lucky_turntable_resttimes = (TextView) findViewById(R.id.id_lucky_turntable_resttimes);
		id_lucky_turntable_pointer_bg = new ImageView(this);
		// This local params shadows the field. It is a quarter-width square (180 by 180 for 720),
		// used for the pointer background and, further down, for the already-drawn overlay.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(app.getIndexList().get(0) / 4, 
				app.getIndexList().get(0) / 4);
		params.gravity = Gravity.CENTER;
		id_lucky_turntable_pointer_bg.setLayoutParams(params);
		// 返回
		btn_back = (Button) findViewById(R.id.btn_back);
		// 标题
		title = (TextView) findViewById(skin.support.R.id.title);
		// 中奖结果消息
		tv_winning_record = (TextView) findViewById(R.id.tv_winning_record);
		// 抽奖活动内容
		id_lucky_turntable_rule_content = (TextView) findViewById(R.id.id_lucky_turntable_rule_content);
		// The start label is created in code and centred over the pointer. showLuckyAward and
		// SpinResultTimer change its text to mark the wheel as drawn.
		id_lucky_turntable_start = new TextView(this);
		FrameLayout.LayoutParams params1 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params1.gravity = Gravity.CENTER;
		id_lucky_turntable_start.setLayoutParams(params1);
		id_lucky_turntable_start.setText("开始\n" + "抽奖");
		id_lucky_turntable_start.setTextSize(20);
		id_lucky_turntable_start.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
		id_lucky_turntable_start.getPaint().setFakeBoldText(true);
		// 标题
		title.setText("转盘抽奖");
		// 指针点击
		id_lucky_turntable_pointer.setOnClickListener(this);
		// 设置指针可以点击
		id_lucky_turntable_pointer.setClickable(true);
		btn_back.setOnClickListener(this);
		btn_lucky_prize_records.setOnClickListener(this);
		btn_lucky_event_details.setOnClickListener(this);
		btn_lucky_close.setOnClickListener(this);
		id_lucky_turntable_already = new ImageView(this);
		// params here is the local square from above, not the pointer-sized field, so the overlay
		// matches the pointer background.
		id_lucky_turntable_already.setLayoutParams(params);
		id_lucky_turntable_already.setImageDrawable(getResources().getDrawable(R.drawable.lucky_turntable_pointer_bg));
		// ImageView alpha uses the 0 to 255 scale, so 180 leaves the overlay partly see-through.
		id_lucky_turntable_already.setAlpha(180);
		id_lucky_turntable_already.setVisibility(View.GONE);
		refresh_turntable_progressbar = (ProgressBar) findViewById(R.id.refresh_turntable_progressbar);
	}
	@Override
	public void onBackPressed() {
		// The activity is taken out of the app's activity list after the default back handling has
		// run.
		super.onBackPressed();	
		app.removeActivity(this);
	}
	@Override
	public void onClick(View v) {
		// Layout buttons are handled by id here; the pointer is checked separately below.
		switch (v.getId()) {
		// 返回
		case R.id.btn_back:
			onBackPressed();
			break;
		// 中奖记录
		case R.id.btn_lucky_prize_records:
			// 中奖记录跳转
			startActivity(new Intent(this,AtyPrizeRecords.class).putExtra("KEY_URL", keyUrl));
			break;
		// 活动说明
		case R.id.btn_lucky_event_details:
			if (ll_lucky_show.getVisibility() == View.VISIBLE) {
				ll_lucky_show.setVisibility(View.GONE);
			} else {
				ll_lucky_show.setVisibility(View.VISIBLE);
			}
			break;
		// 活动说明里面的关闭按钮
		case R.id.btn_lucky_close:
			ll_lucky_show.setVisibility(View.GONE);
			break;
		//悬浮菜单栏
		case R.id.img_suspend:
			toClass();
			break;
		case R.id.tv_name_suspend:
			toClass();
			break;
		case R.id.tv_winning_record:
			startActivity(new Intent(this,AtyPrizeRecords.class).putExtra("KEY_URL", keyUrl));
			break;
		default:
			break;
		}
		// 点击转盘效果
		if (v.getId() == id_lucky_turntable_pointer.getId()) {
			// Tapping stays disabled for the whole draw; resetPointer or SpinResultTimer turns it
			// back on.
			id_lucky_turntable_pointer.setClickable(false);
			mLuckyPanView.getWidth();
			id_lucky_turntable_pointer.setLayoutParams(params);
			// Pivot at the pointer's centre, one full turn every 400 ms, repeated indefinitely
			// (-1) until clearAnimation stops it for the result animation or a failed draw.
			RotateAnimation mRA = new RotateAnimation(0.0f, 360.0f, id_lucky_turntable_pointer.getWidth() / 2,
					id_lucky_turntable_pointer.getHeight() / 2);
			mRA.setInterpolator(new LinearInterpolator());
			mRA.setDuration(400);
			mRA.setFillAfter(true);
			mRA.setRepeatCount(Animation.INFINITE);
			if (mRA != null) {
				id_lucky_turntable_pointer.clearAnimation();
				id_lucky_turntable_pointer.startAnimation(mRA);
			}
			// 获取转盘抽奖结果信息
			startTurntable();
		}
	}
	/**
	 * Stops the endless spin and re-enables tapping, so the user can try again after a failed or
	 * rejected draw.
	 */
	private void resetPointer() {
		id_lucky_turntable_pointer.clearAnimation();
		id_lucky_turntable_pointer.setClickable(true);
	}
	/**
	 * Sends the draw request with the draw id saved from the wheel response, building the URL the
	 * same way as initData. When offline, the spin started in onClick is stopped at once.
	 */
	private void startTurntable() {
		asyncTaskgetLuckyTurntableResultInfo = new LuckyResultTask();
		String encode = AppUtil.encrypt(getSysUserID());
		if (keyUrl == null) {
			url = String.format(new UrlConfig().luckyTurntableResultUrl, URLEncoder.encode(encode),strDrawID,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			
		} else {
			url = keyUrl.getGetUrl()+ String.format(new UrlConfig().luckyTurntableResultPath, URLEncoder.encode(encode),strDrawID,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		}
		if (getNetworkstate()) {
			asyncTaskgetLuckyTurntableResultInfo.execute(url);
		} else {
			new NetworkErrorDialog(this).show();
			resetPointer();
		}
	}
	/**
	 * 获取转盘抽奖资源信息
	 * 
	 */
	private class LuckyAwardTask extends AsyncTask<String, Object, LuckyTurntableAward> {
		/**
		 * Cancels this task if it has not delivered within ten minutes.
		 */
		AwardTimeoutTimer timeoutTimer;
		@Override
		protected LuckyTurntableAward doInBackground(String... params) {
			return fetchLuckyAward(params);
		}
		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(LuckyTurntableAward result) {
			handleCancelledLuckyAward(result);
		}
		@Override
		@SuppressLint("UseValueOf")
		protected void onPostExecute(LuckyTurntableAward result) {
			showLuckyAward(result);
		}
		@Override
		protected void onPreExecute() {
			// showLuckyAward hides the progress bar for a null response and for isOk "1", "0" and
			// "2".
			refresh_turntable_progressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
			// 600000 ms is ten minutes, with one log line per 1000 ms tick.
			timeoutTimer = new AwardTimeoutTimer(600000L, 1000L);
			timeoutTimer.start();
		}
		
		/**
		 * Runs on the background thread and also stores the parsed response in the activity field.
		 */
		protected LuckyTurntableAward fetchLuckyAward(String... urls) {
			String url = urls[0];
			jsonAccount = new ResultParser();
			luckyTurntableAward = jsonAccount.getLuckyTurntableAward(url);
			return luckyTurntableAward;
		}

		@SuppressLint("UseValueOf")
		protected void showLuckyAward(LuckyTurntableAward result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (result != null) {
				// isOk "1" builds the wheel. "0" and "2" only show the server message, and "5"
				// offers a logout dialog.
				if (result.getIsOk().equals("1")) {
					rly_lucky_show.setVisibility(View.VISIBLE);
					id_lucky_turntable_rule_content.setText(result.getDrawRuleDesc());
					
					id_lucky_turntable_resttimes.setText("您还有" + result.getRestTimes().trim() + "次抽奖机会");
					// Color.parseColor accepts strings such as "#RRGGBB" and throws
					// IllegalArgumentException for forms it does not know.
					ll_id_big_bg.setBackgroundColor(Color.parseColor(result.getBgColor()));
					// With no chances left, the label reads as already drawn, the overlay shows
					// and the pointer cannot be tapped. The wheel is still built below so the
					// prizes are visible.
					int i = Integer.parseInt(result.getRestTimes().trim());
					// 如果可以抽奖为0时候
					if (i <= 0) {
						id_lucky_turntable_start.setText("已抽奖");
						id_lucky_turntable_already.setVisibility(View.VISIBLE);
						id_lucky_turntable_pointer.setClickable(false);
					}
					// 传给抽奖结果
					strDrawID = result.getDrawId();
					// Replacing options here also changes the placeholder the floating-menu icon
					// uses if that response is handled later.
					options = new DisplayImageOptions.Builder()
							.showImageOnLoading(getResources().getDrawable(R.drawable.guize))
							.showImageForEmptyUri(R.drawable.guize).showImageOnFail(R.drawable.guize).resetViewBeforeLoading(true)
							.cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
					// 默认图
					option = new DisplayImageOptions.Builder()
							.showImageOnLoading(getResources().getDrawable(R.drawable.lucky_default))
							.showImageForEmptyUri(R.drawable.lucky_default).showImageOnFail(R.drawable.lucky_default)
							.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)					
							.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
					// 转盘上的标题图
					ImageLoader.getInstance().displayImage(result.getDrawTitlPic(), id_lucky_turntable_title, option);
					id_lucky_turntable_title.setScaleType(ImageView.ScaleType.FIT_XY);
					option = new DisplayImageOptions.Builder()
							.showImageOnLoading(getResources().getDrawable(R.drawable.test01))
							.showImageForEmptyUri(R.drawable.test01).showImageOnFail(R.drawable.test01)
							.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
					// 指针外面的图
					ImageLoader.getInstance().displayImage(result.getPointerOutPic(), id_lucky_turntable_pointer_bg, option);
					option = new DisplayImageOptions.Builder()
							.showImageOnLoading(getResources().getDrawable(R.drawable.start))
							.showImageForEmptyUri(R.drawable.start).showImageOnFail(R.drawable.start)
							.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)					
							.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();
					// 指针里面的图
					ImageLoader.getInstance().displayImage(result.getPointerPic(), id_lucky_turntable_pointer, option);
					// Four parallel arrays are filled in the list's order, so index i of the
					// names, colours, images and ids all describe the same sector.
					Strlong = result.getLuckyTurntableAwardInfo_list().size();// 奖品的个数
					String[] strArray = new String[Strlong];// 存放奖品的名字
					for (int i1 = 0; i1 < Strlong; i1++) {
						strArray[i1] = result.getLuckyTurntableAwardInfo_list().get(i1).getAwardName();
					}
					String[] intArray = new String[Strlong];// 存放奖品的背景色
					for (int i2 = 0; i2 < Strlong; i2++) {
						intArray[i2] = result.getLuckyTurntableAwardInfo_list().get(i2).getAwardBgColor();
					}
					String[] imgArray = new String[Strlong];// 存放奖品的图片
					for (int i3 = 0; i3 < Strlong; i3++) {
						imgArray[i3] = result.getLuckyTurntableAwardInfo_list().get(i3).getAwardPic();
					}
					idNumber = new String[Strlong];// 存放奖品的id
					for (int i4 = 0; i4 < Strlong; i4++) {
						idNumber[i4] = result.getLuckyTurntableAwardInfo_list().get(i4).getId();
					}
					// The wheel is a square the size of the first index value, padded by a ninth
					// on each side. For example, 720 gives 720 by 720 with 80 px of padding left
					// and right.
					mLuckyPanView = new AtyLuckyTurntableView(AtyLuckyTurntable.this);
					FrameLayout.LayoutParams mlp = new FrameLayout.LayoutParams(app.getIndexList().get(0), app.getIndexList()
							.get(0));
					mlp.gravity = Gravity.CENTER;
					mLuckyPanView.setLayoutParams(mlp);
					mLuckyPanView.setPadding(app.getIndexList().get(0)/9, 0, app.getIndexList().get(0)/9, 0);
					mLuckyPanView.setStrs(strArray);
					mLuckyPanView.setIntColors(intArray);
					mLuckyPanView.setmImgs(imgArray);
					mLuckyPanView.setmItemCount(Strlong);// 设置奖品个数
					mLuckyPanView.setbgcolor(Color.parseColor(result.getBgColor()));// 设置抽奖上的背景
					mLuckyPanView.setbgSurround(result.getTurnTablePic());// 设置抽奖上的背景
					// addView order is the z-order: the wheel is at the bottom, then the pointer
					// background, the pointer and the start label, with the overlay on top. This
					// is the only place the pointer enters the layout, so tapping becomes possible
					// only after a successful load.
					rl_id_luckypan.addView(mLuckyPanView);
					rl_id_luckypan.addView(id_lucky_turntable_pointer_bg);
					rl_id_luckypan.addView(id_lucky_turntable_pointer);
					rl_id_luckypan.addView(id_lucky_turntable_start);
					rl_id_luckypan.addView(id_lucky_turntable_already);
					refresh_turntable_progressbar.setVisibility(View.GONE);
				}else if (result.getIsOk().equals("0")) {
					ToastUtils.show(AtyLuckyTurntable.this, result.getMsg(), Toast.LENGTH_SHORT);
					refresh_turntable_progressbar.setVisibility(View.GONE);
				}else if (result.getIsOk().equals("2")) {
					ToastUtils.show(AtyLuckyTurntable.this, result.getMsg(), Toast.LENGTH_SHORT);
					refresh_turntable_progressbar.setVisibility(View.GONE);
				}else if (result.getIsOk().equals("5")) {
					// Confirming closes every activity the app tracks; cancelling leaves this
					// screen as it is.
					LogoutDialog dialog = new LogoutDialog(AtyLuckyTurntable.this, result.getMsg());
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
				}
			} else {
				refresh_turntable_progressbar.setVisibility(View.GONE);
				ToastUtils.show(AtyLuckyTurntable.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancelledLuckyAward(LuckyTurntableAward result) {
			// The default onCancelled(result) runs first, then the response is shown exactly as on
			// success.
			super.onCancelled(result);
			showLuckyAward(result);
		}

		class AwardTimeoutTimer extends CountDownTimer {
			public AwardTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the running request. When doInBackground
				// returns, AsyncTask calls onCancelled with its result instead of onPostExecute.
				LuckyAwardTask.this.cancel(false);
			}
		}
	}
	/**
	 * 获取转盘抽奖结果信息
	 * 
	 */
	private class LuckyResultTask extends AsyncTask<String, Object, LuckyTurntableAwardResult> {
		ResultTimeoutTimer timeoutTimer;
		/**
		 * Remaining chances parsed from a successful draw. It stays 0 for every other outcome and
		 * decides, in SpinResultTimer, whether the pointer is enabled again.
		 */
		private int restTimes = 0;
		@Override
		protected LuckyTurntableAwardResult doInBackground(String... params) {
			return fetchLuckyResult(params);
		}
		@Override
		@SuppressLint("NewApi")
		protected void onCancelled(LuckyTurntableAwardResult result) {
			handleCancelledLuckyResult(result);
		}
		@Override
		@SuppressLint("UseValueOf")
		protected void onPostExecute(LuckyTurntableAwardResult result) {
			showLuckyResult(result);
		}
		@Override
		protected void onPreExecute() {
			// No progress bar is shown for a draw. The pointer keeps its endless spin from onClick
			// until a branch of showLuckyResult replaces or clears that spin.
			super.onPreExecute();
			timeoutTimer = new ResultTimeoutTimer(600000L, 1000L);
			timeoutTimer.start();
		}
		
		protected LuckyTurntableAwardResult fetchLuckyResult(String... urls) {
			String url = urls[0];
			jsonAccount = new ResultParser();
			// Runs on the background thread and also stores the parsed draw in the activity field,
			// which showLuckyResult overwrites with the result it handles.
			luckyTurntableAwardResult = jsonAccount.insertDrawResult(url);
			return luckyTurntableAwardResult;
		}

		@SuppressLint("UseValueOf")
		protected void showLuckyResult(LuckyTurntableAwardResult result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					// A value of 0 or less resets the pointer with no spin, no dialog and no
					// change to the rest count.
					awardId = Integer.parseInt(result.getLuckyTurntableAwardResultInfo().getId());
					if (awardId > 0) {
						int number = 0;
						// Finds the sector whose id text equals the award id. number is 1-based
						// here, so 0 means no match.
						for (int a = 0; a < Strlong; a++) {
							if (idNumber[a].equals(Integer.toString(awardId))) {
								// 记录第几个奖
								number = a + 1;
								break;
							}
						}
						id_lucky_turntable_resttimes.setText("您还有"+ result.getLuckyTurntableAwardResultInfo().getRestTimes() + "次抽奖机会");
						String restTimeStr = result.getLuckyTurntableAwardResultInfo().getRestTimes().trim();
						// An empty or "null" rest count is taken as 0, which marks the wheel drawn
						// once the spin ends.
						if (restTimeStr.equals("") || restTimeStr.equals("null")) {
							restTimes = 0;
						} else {
							restTimes = Integer.parseInt(restTimeStr);
						}
						// 获取最后指针指向哪个项
						number = number - 1;
						// 指针停留在中奖位置的角度
						double toDegrees = (number * 360) + 180;
						float degrees = (float) (toDegrees / Strlong);
						// 指针停留位置+转盘旋转第几个圈
						float dd = degrees + 360;
						RotateAnimation mRA = new RotateAnimation(0f, dd, id_lucky_turntable_pointer.getWidth() / 2,
								id_lucky_turntable_pointer.getHeight() / 2);
						// The pointer slows down over 2500 ms, and fillAfter keeps it at its final
						// angle.
						mRA.setInterpolator(new DecelerateInterpolator());
						mRA.setDuration(2500);
						mRA.setFillAfter(true);
						mRA.setRepeatCount(0);
						// 启动动画
						if (mRA != null) {
							id_lucky_turntable_pointer.clearAnimation();
							id_lucky_turntable_pointer.startAnimation(mRA);
							// The result is kept for the dialog in SpinResultTimer. Its 3000 ms
							// leaves 500 ms after the 2500 ms spin has ended.
							luckyTurntableAwardResult = result;
							// 完成动画之后显示中奖结果
							new SpinResultTimer(3000, 1000).start();
						}
					} else {
						resetPointer();
					}
				} else if (result.getIsOk().equals("0")) {
					// "0" still plays one slowing full turn, which ends at the starting angle, and
					// then shows the result dialog.
					ToastUtils.show(AtyLuckyTurntable.this, result.getMsg(), Toast.LENGTH_SHORT);
					RotateAnimation mRA = new RotateAnimation(0f, 360, id_lucky_turntable_pointer.getWidth() / 2,
							id_lucky_turntable_pointer.getHeight() / 2);
					mRA.setInterpolator(new DecelerateInterpolator());
					mRA.setDuration(2500);
					mRA.setFillAfter(true);
					mRA.setRepeatCount(0);
					// 启动动画
					if (mRA != null) {
						id_lucky_turntable_pointer.clearAnimation();
						id_lucky_turntable_pointer.startAnimation(mRA);
						luckyTurntableAwardResult = result;
						// 完成动画之后显示中奖结果
						new SpinResultTimer(3000, 1000).start();
					}
					
				} else if (result.getIsOk().equals("2")) {
					// "2" shows the message and lets the user tap again without a final spin.
					ToastUtils.show(AtyLuckyTurntable.this, result.getMsg(), Toast.LENGTH_SHORT);
					resetPointer();
				} else if (result.getIsOk().equals("5")) {
					resetPointer();
					LogoutDialog dialog = new LogoutDialog(AtyLuckyTurntable.this, result.getMsg());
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
				}
			} else {
				ToastUtils.show(AtyLuckyTurntable.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
				resetPointer();
			}
		}

		@SuppressLint("NewApi")
		protected void handleCancelledLuckyResult(LuckyTurntableAwardResult result) {
			super.onCancelled(result);
			showLuckyResult(result);
		}

		/**
		 * Same ten-minute cut-off as the wheel task; the cancelled path still shows the draw
		 * result.
		 */
		class ResultTimeoutTimer extends CountDownTimer {
			public ResultTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				LuckyResultTask.this.cancel(false);
			}
		}
		/**
		 * Waits 3000 ms, longer than the 2500 ms final spin, before updating the pointer state and
		 * opening the prize dialog; its ticks only log.
		 */
		class SpinResultTimer extends CountDownTimer{
			public SpinResultTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished / 1000L);
			}

			@Override
			public void onFinish() {
				// This is where the pointer becomes clickable again after a completed draw
				// disabled it. restTimes belongs to this task instance and starts at 0, so after
				// the "0" branch, which never parses remaining chances, the wheel is shown as
				// already drawn.
				if (restTimes > 0) {
					id_lucky_turntable_pointer.setClickable(true);
				} else {
					id_lucky_turntable_start.setText("已抽奖");
					id_lucky_turntable_already.setVisibility(View.VISIBLE);
				}
				new LuckyTurntableDialog(AtyLuckyTurntable.this, luckyTurntableAwardResult.getLuckyTurntableAwardResultInfo()).show();
			}
		}
	}
		@SuppressLint("NewApi")
	private void toClass(){
		if (isShow) {
			if (showType.equals("TabList")) {
				if (list != null && list.size() > 0) {
					SuspendMenuPopup mSuspendMenuPopup = new SuspendMenuPopup(
							this);
					mSuspendMenuPopup
							.bindProvider(new SuspendMenuPopup.MenuProvider() {
								@Override
								public void onMenuClick(int position) {
								}

								@Override
								public List<SuspendMenuBean> getMenus() {
									return list;
								}
							});
					if(img_suspend.getVisibility() == View.VISIBLE){
						mSuspendMenuPopup.showAsDropDown(findViewById(R.id.img_suspend), 0, 0, Gravity.BOTTOM);
					}else if (tv_name_suspend.getVisibility() == View.VISIBLE) {
						mSuspendMenuPopup.showAsDropDown(findViewById(R.id.tv_name_suspend), 0, 0, Gravity.BOTTOM);
					}
				}
			} else if (showType.equals("ToInfo")) {
				if (bean.getLinkType().equals("W")) {
					Intent intent = new Intent(this, AtyWebView.class);

					GridViewItemInfo itemInfo = new GridViewItemInfo();
					itemInfo.setFlag(1);
					itemInfo.setMenuName(bean.getName());
					itemInfo.setWebURL(bean.getLinkUrl());
					intent.putExtra("itemInfo", itemInfo);

					startActivity(intent);

				} else if (bean.getLinkType().equals("N")) {
					if (bean.getAndroidClassName() != null) {
						Intent intent = new Intent(this,
								bean.getAndroidClassName());

						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuID(bean.getMenuId());
						intent.putExtra("itemInfo", itemInfo);

						startActivity(intent);
					}
				}

			}
		}
	}

	/**
	 * 获取悬浮菜单信息
	 */
	private void initDataMore() {
		// The menu URL carries the encrypted IMEI, app version and user id, plus the encrypted
		// menu id of the calling grid item (empty when there is none), each URL-encoded.
		String getBit = AppUtil.getEncryptedImei(this);
		String menuVersion = AppUtil.getEncryptedAppVersionNumber(this);
		App.getInstance();
		String userID = AppUtil.encrypt(App.getUid());
		String menu = itemInfo != null ? itemInfo.getMenuID() : "";
		String url = String.format(new UrlConfig().suspendMenuUrl, URLEncoder.encode(getBit),
				URLEncoder.encode(menuVersion), URLEncoder.encode(userID),
				URLEncoder.encode(AppUtil.encrypt(menu)));
		// With a keyUrl, only the configured BASE_URL part is swapped for keyUrl's base; the path
		// and query stay the same.
		if (null != keyUrl)
			url = url.replace(UrlConfig.BASE_URL, keyUrl.getGetUrl());



		if (getNetworkstate()) {
			new SuspendMenuTask().execute(url);
		} else {
			new NetworkErrorDialog(this).show();
		}
	}

	class SuspendMenuTask extends AsyncTask<String, Void, SuspendBean> {
		@Override
		protected SuspendBean doInBackground(String... args) {
			return parseSuspendMenu(args);
		}

		@Override
		protected void onCancelled(SuspendBean indexList) {
			handleCancelledSuspendMenu(indexList);
		}

		@Override
		protected void onPostExecute(SuspendBean indexList) {
			showSuspendMenu(indexList);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * An empty URL returns null, which showSuspendMenu ignores.
		 */
		protected SuspendBean parseSuspendMenu(String... args) {
			String arg = args[0];

			if (TextUtils.isEmpty(arg)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				SuspendBean bean = parser.parseMoreList3(arg);
				return bean;
			}

		}

		/**
		 * A response with isOk "1" replaces bean. Only when it also has isShow "Y" does it set
		 * showType and isShow, show the icon or, failing that, the name, and keep a non-empty menu
		 * list.
		 */
		protected void showSuspendMenu(SuspendBean data) {
			super.onPostExecute(data);
			if (data != null && TextUtils.equals(data.getIsOk(), "1")) {
				bean =data;
				if (data.getIsShow().equals("Y")) {
					showType = data.getShowType();
					isShow = true;
					if (!TextUtils.isEmpty(data.getIconName())) {
						img_suspend.setVisibility(View.VISIBLE);
						ImageLoader.getInstance().displayImage(data.getIconName(), img_suspend, options);
						RelativeLayout.LayoutParams rp = (RelativeLayout.LayoutParams) img_suspend.getLayoutParams();
						// Sets a 25 px right margin on the layout params the layout gave the icon;
						// the name branch below does the same.
						rp.rightMargin = 25;
					} else if (!TextUtils.isEmpty(data.getName())) {
						tv_name_suspend.setVisibility(View.VISIBLE);
						tv_name_suspend.setText(data.getName());
						RelativeLayout.LayoutParams  rp = (RelativeLayout.LayoutParams) tv_name_suspend.getLayoutParams();
						rp.rightMargin = 25;
					}

					if (data.getList() != null && data.getList().size() > 0) {
						list = data.getList();
					}
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Cancelled menu responses are dropped, so the icon and name stay hidden.
		 */
		protected void handleCancelledSuspendMenu(SuspendBean result) {
		}
	}
}
