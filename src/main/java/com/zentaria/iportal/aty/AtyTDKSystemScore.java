/*
 * Shows one scoring page per item in a ViewPager, where a slider sets each item's score, and then
 * submits all the scores. onCreate reads TeamId, ReportName and appid from the intent, builds the
 * header and the screen scale factors, then requests the activity info. Every outcome of that
 * request starts the detail request. On success, the detail request fills tdkScoreDetailList and
 * attaches the pager adapter and the dot indicators. Each slider writes its value back into the
 * shared list and recomputes the total shown in the header text and the circle. The submit button
 * on the last page opens the submit dialog only when no item is still "0".
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GetTdkActivityInfoBean;
import com.zentaria.iportal.bean.GetTdkSorceDetailBean;
import com.zentaria.iportal.bean.TDKScoreDetailList;
import com.zentaria.iportal.net.RestClient;
import com.zentaria.iportal.net.callback.ErrorCallback;
import com.zentaria.iportal.net.callback.FailureCallback;
import com.zentaria.iportal.net.callback.StringCallback;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.CircleProgressView;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.ScoreDialog;
import com.zentaria.iportal.view.SubmitScoreDialog;
import com.zentaria.iportal.view.TextMoveLayout;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

public class AtyTDKSystemScore extends AtyBase implements View.OnClickListener {
	private String teamId;
	private CircleProgressView circleView;
	private TextView score_detail_total_score;
	private ImageView score_detail_img;
	private ProgressDialog pDialog;
	private ViewGroup.LayoutParams layoutParams;
	private float rateWidth;//屏幕宽度适配比例
	private float rateHeight;//屏幕高度适配比例
	/**
	 * Height in px of the floating value label, 30dp converted in initView; every label layout
	 * call uses it as the bottom edge.
	 */
	private int moveTxHeight= 0;
	private float totalScroe = 0;//总分
	/**
	 * Distance the label can travel: the seek bar width minus the label width (70*rateWidth). It
	 * stays 0 until the first page's posted measurement runs.
	 */
	private int seekBarWidth;
	/**
	 * One entry per scored item, in server order. Actual values are kept as text and parsed with
	 * Integer.parseInt on every slider change, so they must stay integer strings.
	 */
	private List<TDKScoreDetailList> tdkScoreDetailList = new ArrayList<>();
	private String ReportName;
	/**
	 * Dot indicators, one per item, indexed like the pager pages.
	 */
	private ImageView[] tips;
	private String appid;
	/**
	 * Lets only the first instantiated page post the width measurement; every later page reuses
	 * that one seekBarWidth.
	 */
	boolean isFirst = true;
	/**
	 * One buffer is reused for every string this class builds, so each use clears it first.
	 */
	private StringBuffer stringBuffer = new StringBuffer();

	/**
	 * The page count follows tdkScoreDetailList, so this adapter is attached only after the list
	 * is filled; destroyItem removes a page's view and instantiateItem rebuilds it from the list.
	 */
	PagerAdapter pagerAdapter = new PagerAdapter() {

		@Override
		public boolean isViewFromObject(View arg0, Object arg1) {
			return arg0 == arg1;
		}

		@Override
		public int getCount() {
			return tdkScoreDetailList.size();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		@SuppressLint("ClickableViewAccessibility")
		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			View view = View.inflate(mContext, R.layout.aty_tdk_score_item_five, null);
			LinearLayout ly_score = (LinearLayout) view.findViewById(R.id.ly_score_05);
			TextView tv_name = (TextView) view.findViewById(R.id.tv_score_detale_name);
			final TextView tv_score = (TextView) view.findViewById(R.id.score_item_tx5);
			final SeekBar seekBar = (SeekBar) view.findViewById(R.id.score_item_seekBar12);
			final TextMoveLayout textmove = (TextMoveLayout) view.findViewById(R.id.score_item_txMove12);
			MyListView lv = (MyListView) view.findViewById(R.id.lv_Reporter);
			Button btnSubmit = (Button) view.findViewById(R.id.btn_submit);
			// The value label is created in code and moved with explicit layout() calls inside the
			// TextMoveLayout rather than through layout params; its width is 70*rateWidth.
			final TextView tx = new TextView(mContext);
			tx.setBackground(getResources().getDrawable(R.drawable.seek_move));
			tx.setGravity(Gravity.CENTER_HORIZONTAL);
			tx.setTextColor(getResources().getColor(demo.com.fsklibrary.R.color.white));
			tx.setPadding(0, (int) (5*rateHeight), 0, 0);//使文本居中
			tx.setText("0");
			int left = 0;
			int top = (int) (1*rateHeight);
			int right = (int) (70*rateWidth);
			int bottom = moveTxHeight;
			// The label starts at the left edge, which matches a score of 0.
			tx.layout(left, top, right, bottom);
			textmove.addView(tx,layoutParams);
			if (isFirst) {
				isFirst = false;
				seekBar.post(new Runnable() {
					@Override
					public void run() {
						seekBarWidth = seekBar.getWidth()-(int)(70*rateWidth);
					}
				});
			}
			// Only an item whose value is not "0" gets its label and score text restored; "0"
			// means unscored, the same test that isOrNoOver uses.
			if (!"0".equals(tdkScoreDetailList.get(position).getActualValue())){
				stringBuffer.delete(0, stringBuffer.length());
				stringBuffer.append(tdkScoreDetailList.get(position).getActualValue()).append(" 分");
				tv_score.setText(stringBuffer.toString());
				tx.setText(tdkScoreDetailList.get(position).getActualValue());
				// Places the label along the bar in proportion to actual over goal. For example,
				// actual 30, goal 50 and seekBarWidth 500 give left 300 and right 300 +
				// 70*rateWidth.
				// This runs after the posted width measurement, so seekBarWidth is set.
				seekBar.post(new Runnable() {
					@Override
					public void run() {
				tx.layout((int) (seekBarWidth*(Float.parseFloat(tdkScoreDetailList.get(position).getActualValue())/Float.parseFloat(tdkScoreDetailList.get(position).getGoalValue()))),
						(int) (1*rateHeight),
						(int) (seekBarWidth*(Float.parseFloat(tdkScoreDetailList.get(position).getActualValue())/Float.parseFloat(tdkScoreDetailList.get(position).getGoalValue())))+(int)(70*rateWidth),
						moveTxHeight);
					}
				});
			}
			// The slider range is 0..goal and the thumb is set to the stored actual value. The
			// change listener is attached only afterwards, so this call neither rewrites the list
			// nor recomputes the total.
			seekBar.setMax(Integer.parseInt(tdkScoreDetailList.get(position).getGoalValue()));
			seekBar.setProgress(Integer.parseInt(tdkScoreDetailList.get(position).getActualValue()));
			stringBuffer.delete(0, stringBuffer.length());
			// Page title in the form "name (goal分)", for example "Teamwork (20分)".
			stringBuffer.append(tdkScoreDetailList.get(position).getTypeName())
			.append(" (")
			.append(tdkScoreDetailList.get(position).getGoalValue())
			.append("分)");
			tv_name.setText(stringBuffer.toString());
			seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
				}

				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {

				}

				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Moves the label in proportion to progress over goal: with goal 20, progress
					// 5 and seekBarWidth 400, left is 100 and right is 100 + 70*rateWidth.
					int left = (int) (seekBarWidth*(progress/Float.parseFloat(tdkScoreDetailList.get(position).getGoalValue())));
					int top = (int) (1*rateHeight);
					int right = (int) (seekBarWidth*(progress/Float.parseFloat(tdkScoreDetailList.get(position).getGoalValue())))+(int) (70*rateWidth);
					int bottom = moveTxHeight;
					tx.layout(left, top, right, bottom);
					tx.setText(String.valueOf(progress));
					// Writes the new value back into the shared list so that the total, the
					// unscored check and the submit string all see it. Dragging back to 0 marks
					// the item unscored again.
					tdkScoreDetailList.get(position).setActualValue(tx.getText().toString());
					stringBuffer.delete(0, stringBuffer.length());
					stringBuffer.append(progress)
					.append(" 分");
					tv_score.setText(stringBuffer.toString());
					// The total is summed over every item, not only this page. The circle gets the
					// total times 2, so a total of 35 sets progress 70.
					totalScroe = 0;//重新计算
					for (final TDKScoreDetailList score:tdkScoreDetailList){
						totalScroe += Integer.parseInt(score.getActualValue());
					}
					stringBuffer.delete(0, stringBuffer.length());
					stringBuffer.append(totalScroe)
					.append(" 分");
					score_detail_total_score.setText(stringBuffer.toString());
					circleView.setProgress((int) totalScroe*2);
				}
			});

			// Reporter lines for this item; the list adapter is set only when there is at least
			// one line.
			final List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean.ListBean> listBeanList = tdkScoreDetailList.get(position).getListBeanList();
			if (listBeanList != null && listBeanList.size() != 0) {
				lv.setAdapter(new BaseAdapter() {
					@Override
					public int getCount() {
						return listBeanList.size();
					}

					@Override
					public Object getItem(int position) {
						return listBeanList.get(position);
					}

					@Override
					public long getItemId(int position) {
						return position;
					}

					@Override
					public View getView(int position, View convertView, ViewGroup parent) {
						ViewHolder holder = null;
						if (convertView == null) {
							holder = new ViewHolder();
							convertView = View.inflate(mContext, R.layout.item_tdk_score, null);
							holder.tv_Reporter = (TextView) convertView.findViewById(R.id.tv_Reporter);
							convertView.setTag(holder);
						} else {
							holder = (ViewHolder) convertView.getTag();
						}
						// Turns the literal two-character sequence backslash-n in the text into
						// real line breaks.
						holder.tv_Reporter.setText(listBeanList.get(position).getReporter().replace("\\n", "\n"));

						return convertView;
					}

					class ViewHolder {
						TextView tv_Reporter;
					}
				});
			}
			// Only the last page keeps its submit button; every other page hides it.
			if (position == tdkScoreDetailList.size() - 1) {
				btnSubmit.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						isOrNoOver();
					}
				});
			} else {
				btnSubmit.setVisibility(View.GONE);
			}

			// Widens the slider's touch area. Touches up to 100 px above or below the seek bar are
			// forwarded with y set to the bar's middle and x clamped to its width. For example,
			// with bar left 40 and width 600, a touch at x 20 sends 0, and a touch at x 700 sends
			// 600.
			ly_score.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					Rect seekRect = new Rect();
					seekBar.getHitRect(seekRect);
					boolean iscontains = false;
					if (event.getY() >= seekRect.top-100 && event.getY() <= seekRect.bottom+100) {
						float y = seekRect.top+seekRect.height()/2;
						float x = event.getX()-seekRect.left;
						if (x < 0) {
							x = 0;
						}else if(x > seekRect.width()){
							x = seekRect.width();
						}
						MotionEvent moved = MotionEvent.obtain(event.getDownTime(), event.getEventTime(), event.getAction(), x, y, event.getMetaState());
						iscontains = seekBar.onTouchEvent(moved);
						// The copied event was obtained from the pool, so it is recycled once the
						// seek bar has handled it.
						moved.recycle();
					}
					// Outside the band this returns false, so the row does not consume the touch.
					return iscontains;
				}
			});
			container.addView(view);
			return view;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tdk_score);
		App.getInstance().addActivity(this);
		teamId =getIntent().getStringExtra("TeamId");
		ReportName =getIntent().getStringExtra("ReportName");
		appid =getIntent().getStringExtra("appid");

		initView();
		// The header is reset to zero before any data arrives.
		circleView.setProgress(0);
		score_detail_total_score.setText("0.0分");

		GetTdkActivityInfo();
	}

	private void initView() {//初始化页面
		TextView title = (TextView) findViewById(skin.support.R.id.title);
		title.setText("愛口袋");
		findViewById(R.id.btn_back).setOnClickListener(this);
		FrameLayout score_detail_frame = (FrameLayout) findViewById(R.id.score_detail_frame);
		score_detail_total_score = (TextView) findViewById(R.id.score_detail_total_score);
		score_detail_img = (ImageView) findViewById(R.id.score_detail_img);
		TextView tv_team_name = (TextView) findViewById(R.id.tv_team_name);
		tv_team_name.setText(ReportName);
		circleView = new CircleProgressView(AtyTDKSystemScore.this);
		circleView.setProgress(0);
		score_detail_frame.addView(circleView);
		layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT); //控件自适应大小
		WindowManager manager = getWindowManager();
		Display display = manager.getDefaultDisplay();
		Point outSize = new Point();
		display.getSize(outSize);
		int screenWidth = outSize.x;
		int screenHeight = outSize.y;
		// Scale factors are relative to a 720x1184 reference; a 1080 px wide screen gives 1.5,
		// making the label 105 px wide.
		rateWidth = (float) (screenWidth/720.0);
		rateHeight = (float) (screenHeight/1184.0);
		moveTxHeight = dip2px(AtyTDKSystemScore.this, 30);
	}

	/**
	 * Shows the progress dialog, which only the detail request's callbacks close. For that reason
	 * success, failure and error here all call GetTdkSorceDetail.
	 */
	private void GetTdkActivityInfo(){
		showDialog();
		WeakHashMap<String, String> map = new WeakHashMap<>();
		map.put("EmpNo", App.getInstance().getUserId());
		map.put("Func", "TDK2-GetTdkActivityInfo");
		RestClient.builder()
				.params(map)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						// The detail request is started before this response is parsed, so the
						// pages load whatever the activity info contains. The failure and error
						// paths request the details too.
						GetTdkSorceDetail();
						GetTdkActivityInfoBean getTdkActivityInfoBean = JSON.parseObject(AppUtil.getResultField(response),GetTdkActivityInfoBean.class);
						if(getTdkActivityInfoBean != null){
							// isOk "1" with a non-empty list puts the first entry's name in the
							// title and loads its banner into the header image.
							if ("1".equals(getTdkActivityInfoBean.getIsOk())) {
								if (getTdkActivityInfoBean.getList() != null && getTdkActivityInfoBean.getList().size() != 0) {
									TextView title = (TextView) findViewById(skin.support.R.id.title);
									title.setText(getTdkActivityInfoBean.getList().get(0).getActivityName());
									Glide.with(AtyTDKSystemScore.this).load(getTdkActivityInfoBean.getList().get(0).getImgBanner02())
											.thumbnail(0.1f)
											.into(score_detail_img);
								} else {
									ToastUtils.showToast(AtyTDKSystemScore.this, getTdkActivityInfoBean.getMsg());
								}
							}else{
								ToastUtils.showToast(AtyTDKSystemScore.this, getTdkActivityInfoBean.getMsg());
							}
						}else {
							ToastUtils.showToast(AtyTDKSystemScore.this, getResources().getString(R.string.server_error));
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						ToastUtils.showToast(AtyTDKSystemScore.this,getResources().getString(R.string.server_error));
						GetTdkSorceDetail();
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						ToastUtils.showToast(AtyTDKSystemScore.this,getResources().getString(R.string.server_error));
						GetTdkSorceDetail();
					}
				})
				.builder()
				.post();
	}

	/**
	 * Closes the progress dialog on every outcome. On success it appends the server items to
	 * tdkScoreDetailList and does not replace them, so each call adds its items again.
	 */
	private void GetTdkSorceDetail(){
		WeakHashMap<String, String> map = new WeakHashMap<>();
		map.put("EmpNo", App.getInstance().getUserId());
		map.put("Func", "TDK2-GetTdkSorceDetail");
		map.put("TeamId", teamId);
		map.put("AppId", appid);
		RestClient.builder()
				.params(map)
				.success(new StringCallback() {
					@Override
					public void onSuccess(String response) {
						closeDialog();
						GetTdkSorceDetailBean getTdkSorceDetailBean = JSON.parseObject(AppUtil.getResultField(response),GetTdkSorceDetailBean.class);
						if(getTdkSorceDetailBean != null){
							if ("1".equals(getTdkSorceDetailBean.getIsOk())) {
								if (getTdkSorceDetailBean.getList() != null && getTdkSorceDetailBean.getList().size() != 0) {
									List<GetTdkSorceDetailBean.GetTdkSorceDetailItemBean> detailList = getTdkSorceDetailBean.getList();
									ViewPager score_detail_viewpager = (ViewPager) findViewById(R.id.score_detail_viewpager);
									for (GetTdkSorceDetailBean.GetTdkSorceDetailItemBean itemBean : detailList) {
										// Each server item becomes one page and keeps its id,
										// title, score and reporter lines.
										tdkScoreDetailList.add(new TDKScoreDetailList(itemBean.getId(), itemBean.getNormTitle(), itemBean.getScore(), itemBean.getList()));
									}
									score_detail_viewpager.setAdapter(pagerAdapter);
									LinearLayout mNumLayout = (LinearLayout) findViewById(R.id.mNumLayout);
									tips = new ImageView[tdkScoreDetailList.size()];//新建imageview数组
									for (int i = 0; i < tdkScoreDetailList.size(); i++) {
										ImageView mImagetView = new ImageView(AtyTDKSystemScore.this);
										// Each dot is 60x60 px with a 20 px left margin; the first
										// dot starts highlighted to match page 0.
										LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(60,60);
										params.setMargins(20, 0, 0, 0);
										mImagetView.setLayoutParams(params);
										tips[i] = mImagetView;
										if (i == 0) {
											tips[i].setBackgroundResource(R.drawable.score_select);
										} else {
											tips[i].setBackgroundResource(R.drawable.score_select_not);
										}
										mNumLayout.addView(tips[i]);
									}
									// The listener is added only after the dots exist, because
									// onPageSelected indexes tips.
									score_detail_viewpager.addOnPageChangeListener(new PageChangeListener());
								} else {
									ToastUtils.showToast(AtyTDKSystemScore.this, getTdkSorceDetailBean.getMsg());
								}
							}else{
								ToastUtils.showToast(AtyTDKSystemScore.this, getTdkSorceDetailBean.getMsg());
							}
						}else {
							ToastUtils.showToast(AtyTDKSystemScore.this, getResources().getString(R.string.server_error));
						}
					}
				})
				.failure(new FailureCallback() {
					@Override
					public void onFailure() {
						closeDialog();
						ToastUtils.showToast(AtyTDKSystemScore.this,getResources().getString(R.string.server_error));
					}
				})
				.error(new ErrorCallback() {
					@Override
					public void onError(int code, String msg) {
						closeDialog();
						ToastUtils.showToast(AtyTDKSystemScore.this,getResources().getString(R.string.server_error));
					}
				})
				.builder()
				.post();
	}

	class PageChangeListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrollStateChanged(int arg0) {

		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}
		@Override
		public void onPageSelected(int arg0) {
			// The selected page's dot is highlighted and every other dot is reset.
			for (int i = 0; i < tips.length; i++) {
				tips[arg0].setBackgroundResource(R.drawable.score_select);
				if (arg0 != i) {
					tips[i].setBackgroundResource(R.drawable.score_select_not);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_back) {
			onBackPressed();
		}
	}

	/**
	 * Stops at the first item still at "0" and names it in a warning dialog. Only when the loop
	 * reaches the last index without finding one does it open the submit dialog. An empty list
	 * returns with no dialog.
	 */
	private void isOrNoOver(){//判断是否评分完成
		if(tdkScoreDetailList == null || tdkScoreDetailList.size() == 0){
			return;
		}
		for(int i = 0; i < tdkScoreDetailList.size(); i++){
			if ("0".equals(tdkScoreDetailList.get(i).getActualValue())) {
				stringBuffer.delete(0, stringBuffer.length());
				stringBuffer.append(" <")
						.append(tdkScoreDetailList.get(i).getTypeName())
						.append("> 还有未评分项,请继续评分!");
				alertdialog(stringBuffer.toString());
				return;
			}
			if (i == tdkScoreDetailList.size() - 1) {//如果循环到最后一条也没有提前返回,就是已经完成了所有评分
				alertWriteBook();
			}
		}
	}
	
	/**
	 * Shows only the warning; the dialog's result is ignored.
	 */
	private void alertdialog(String content){//为否的话弹框
		ScoreDialog dialog = new ScoreDialog(AtyTDKSystemScore.this, content);
		dialog.setListener(new ScoreDialog.ScoreListener() {

			@Override
			public void onResult(boolean submitsuccess) {
			}
		});
		dialog.show();
	}
	
	/**
	 * Builds one "id,value;" pair per item, so items 11 scored 8 and 12 scored 15 give
	 * "11,8;12,15;". That string is passed to SubmitScoreDialog with appid and teamId, and a
	 * successful submit closes the screen.
	 */
	private void alertWriteBook(){//为是的话弹框
		stringBuffer.delete(0, stringBuffer.length());
		for (int i = 0; i <tdkScoreDetailList.size(); i++) {
			stringBuffer.append(tdkScoreDetailList.get(i).getId())
					.append(",")
					.append(tdkScoreDetailList.get(i).getActualValue())
					.append(";");
		}
		SubmitScoreDialog dialog = new SubmitScoreDialog(AtyTDKSystemScore.this,appid, teamId, stringBuffer.toString(), "yes");
		dialog.setOnResultListener(new SubmitScoreDialog.OnResultListener() {
			
			@Override
			public void onResult(boolean submitsuccess) {
				if (submitsuccess) {
					onBackPressed();
				}
			}
		});
		dialog.show();
	}

	/**
	 * Also pauses this screen's Glide requests and removes the activity from the App registry that
	 * onCreate added it to.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Glide.with(this).pauseRequests();
		app.removeActivity(this);
	}

	/**
	 * Rounds to the nearest pixel: 30dp at density 2.0 gives 60.5, which truncates to 60, and at
	 * density 1.5 it gives 45.5, which becomes 45.
	 */
	public static int dip2px(Context context,float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}

	/**
	 * Creates a dialog only when none is showing. closeDialog clears the field, so the next call
	 * builds a fresh dialog.
	 */
	private void showDialog() {
		if (pDialog == null) {
			pDialog = new ProgressDialog(this, ProgressDialog.THEME_HOLO_LIGHT);
			pDialog.setMessage("努力加载中，请稍后");
			pDialog.show();
		}
	}

	private void closeDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
			pDialog = null;
		}
	}
}
