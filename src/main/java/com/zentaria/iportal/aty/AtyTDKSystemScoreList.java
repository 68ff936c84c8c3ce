/*
 * Loads a scoring home page from the server and shows its items in up to three cards, each holding
 * a grid. Every onResume re-binds the views and starts LoadScoreTask, which fetches a TDKScoreHome
 * off the UI thread through ResultParser while a countdown timer stands ready to cancel it after
 * ten minutes. On success the result's list is numbered and split into three lists, and each list
 * is bound to its own ScoreHomeAdapter. Other result codes lead to a logout dialog, an inline
 * message or a toast. Tapping an item whose status is "0" opens AtyTDKSystemScore for that item's
 * team.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.TDKScoreHome;
import com.zentaria.iportal.bean.TDKScoreHomeList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.MyGridView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyTDKSystemScoreList extends AtyBase implements View.OnClickListener{

	private Button btn_back;
	private TextView title;
	private ImageView score_home_img;
	private MyGridView score_home_gridview,score_home_gridview_2,score_home_gridview_3;
	/**
	 * listApp holds a copy of the whole result list; listApp1 to listApp3 hold its three groups
	 * and are the same list objects handed to the adapters, so clearing and refilling them changes
	 * what those adapters see.
	 */
	private List<TDKScoreHomeList> listApp = new ArrayList<TDKScoreHomeList>(); 
	private List<TDKScoreHomeList> listApp1 = new ArrayList<TDKScoreHomeList>(); 
	private List<TDKScoreHomeList> listApp2 = new ArrayList<TDKScoreHomeList>(); 
	private List<TDKScoreHomeList> listApp3 = new ArrayList<TDKScoreHomeList>(); 
	private TextView score_home_show_tx,tv_title_01,tv_title_02,tv_title_03;
	private ProgressBar score_home_progressbar;
	private ScrollView scrollView;
	private CardView ly_01,ly_02,ly_03;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_tdk_score_home);
		// Registers this screen in App's activity list; onBackPressed removes it again.
		App.getInstance().addActivity(this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Both steps run on every resume, not only on create, so coming back from the scoring
		// screen reloads the current scores.
		initView();
		initData();
	}
	
	private void initView()
	{
		score_home_progressbar = (ProgressBar) findViewById(R.id.score_home_progressbar);
		score_home_show_tx = (TextView) findViewById(R.id.score_home_show_tx);
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		score_home_img = (ImageView) findViewById(R.id.score_home_img);
		score_home_gridview = (MyGridView) findViewById(R.id.score_home_gridview);
		score_home_gridview_2 = (MyGridView) findViewById(R.id.score_home_gridview_2);
		score_home_gridview_3 = (MyGridView) findViewById(R.id.score_home_gridview_3);
		tv_title_01 = (TextView) findViewById(R.id.tv_title_01);
		tv_title_02 = (TextView) findViewById(R.id.tv_title_02);
		tv_title_03 = (TextView) findViewById(R.id.tv_title_03);
		scrollView = (ScrollView) findViewById(skin.support.R.id.scrollView);
		ly_01 =(CardView) findViewById(R.id.ly_01);
		ly_02 =(CardView) findViewById(R.id.ly_02);
		ly_03 =(CardView) findViewById(R.id.ly_03);
		
		// The banner height is a quarter of the second value in App's index list, using integer
		// division; for example, 1920 gives 480.
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, (App.getInstance().getIndexList().get(1) / 4));
		score_home_img.setLayoutParams(lp);
		
		title.setText("金石專案年終發表大會評分");
		btn_back.setOnClickListener(this);
	}
	
	private void initData(){
		// Every content view is hidden and only the progress bar is shown until the task reports
		// back.
		score_home_show_tx.setVisibility(View.GONE);
		score_home_gridview.setVisibility(View.GONE);
		score_home_gridview_2.setVisibility(View.GONE);
		score_home_gridview_3.setVisibility(View.GONE);
		ly_01.setVisibility(View.GONE);
		ly_02.setVisibility(View.GONE);
		ly_03.setVisibility(View.GONE);
		score_home_progressbar.setVisibility(View.VISIBLE);
		try{
			String user_id = app.getUserId();
			// Fills the scoreHomeUrl template with two arguments, the encoded user id and the
			// encrypted device-info JSON, and URL-encodes each one.
			String params = String.format(
					new ApiEndpoints().scoreHomeUrl,
					URLEncoder.encode(ParamEncoder.encode(user_id)),
					URLEncoder.encode(AppUtil.encrypt(AppUtil.getDeviceInfoJson())));
			System.out.println("----------"+params);
			// Without a network no task is started; the progress bar is hidden and a dialog is
			// shown instead. If building the URL throws, the exception is only printed and the
			// progress bar stays visible.
			if(getNetworkstate()){
				new LoadScoreTask().execute(params);
			} else{
				score_home_progressbar.setVisibility(View.GONE);
				new NetworkErrorDialog(this).show();
			}
		}catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	class LoadScoreTask extends
			AsyncTask<String, Void, TDKScoreHome> {
		TimeoutTimer timer;
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 600000 ms is ten minutes, with a tick every 1000 ms; if the fetch is still running
			// at the end, TimeoutTimer.onFinish cancels the task.
			timer = new TimeoutTimer(600000 , 1000);
			timer.start();
		}

		@Override
		protected TDKScoreHome doInBackground(String... params) {
			return fetchHome(params);
		}

		@Override
		protected void onPostExecute(TDKScoreHome result) {
			showHome(result);
		}

		/**
		 * AsyncTask calls this instead of onPostExecute once the task has been cancelled, so a
		 * timed-out fetch only hides the progress bar and its result is dropped.
		 */
		@Override
		protected void onCancelled(TDKScoreHome result) {
			hideProgress(result);
		}

		protected TDKScoreHome fetchHome(String... params) {

			String url = params[0];
			// An empty URL yields null, which showHome reports as a server error.
			if (TextUtils.isEmpty(url)) {
				return null;
			}

			return new ResultParser().queryScoreHome(url);
		}
		
		protected void hideProgress(TDKScoreHome result) {
			score_home_progressbar.setVisibility(View.GONE);
		}

		protected void showHome(TDKScoreHome result) {
			super.onPostExecute(result);
			// Stops the timeout so that a fetch that already finished does not later toast an
			// error and cancel the task.
			timer.cancel();
			score_home_progressbar.setVisibility(View.GONE);
			if (result != null) {
				// The isOk codes are handled as follows: "1" shows the lists, "5" asks to log out,
				// "2" shows the message inline, and any other value shows the message as a toast.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					score_home_gridview.setVisibility(View.VISIBLE);
					score_home_gridview_2.setVisibility(View.VISIBLE);
					score_home_gridview_3.setVisibility(View.VISIBLE);
					scrollView.fullScroll(ScrollView.FOCUS_UP);
					
					DisplayImageOptions imageloader = new DisplayImageOptions.Builder()
							.showImageForEmptyUri(R.drawable.banner_default)
							.showImageOnFail(R.drawable.banner_default)
							.resetViewBeforeLoading(true)
							.cacheOnDisk(true)
							.imageScaleType(ImageScaleType.EXACTLY)
							.bitmapConfig(Bitmap.Config.RGB_565)
							.considerExifParams(true)
							.displayer(new FadeInBitmapDisplayer(300)).build();
					
					if(result.getTitlePicUrl() !=null){
						ImageLoader.getInstance().displayImage(result.getTitlePicUrl(),score_home_img, imageloader);
					}
					
					// With code "1" and an empty or null list, the grids are made visible but the
					// three cards stay hidden.
					if (result.getList() != null && result.getList().size() > 0) {
						
						listApp.clear();
						listApp.addAll(result.getList());
						
						listApp1.clear();
						listApp2.clear();
						listApp3.clear();
						
						// numbers run 1..3 within each group of three; items 0-2, 3-5 and 6+ form the three groups
						int k = 1;
						// Trace for 8 items: numbers 1,2,3,1,2,3,1,2; items 0-2 go to listApp1,
						// 3-5 to listApp2 and 6-7 to listApp3. Every item past index 5 lands in
						// the third group.
						for(int i = 0;i<listApp.size();i++){
							listApp.get(i).setNum("" + k++);
							if(k>=4){
								k=1;
							}
							if(i>=0&&i<=2){
								listApp1.add(listApp.get(i));
							}else if(i>2&&i<=5){
								listApp2.add(listApp.get(i));
							}else if(i>5){
								listApp3.add(listApp.get(i));
							}
						}
						
						ly_01.setVisibility(View.VISIBLE);
						ly_02.setVisibility(View.VISIBLE);
						ly_03.setVisibility(View.VISIBLE);
						
						// listApp1 cannot be empty here because the list has at least one item and
						// item 0 always goes to it; the other two groups can be empty, so they are
						// checked.
						tv_title_01.setText(listApp1.get(0).getReportTitle());
						tv_title_02.setText(listApp2.isEmpty() ? "" : listApp2.get(0).getReportTitle());
						tv_title_03.setText(listApp3.isEmpty() ? "" : listApp3.get(0).getReportTitle());
						
						// The card titles are set before the adapters are attached because getView
						// compares each item with tv_title_01 and tv_title_02.
						score_home_gridview.setAdapter(new ScoreHomeAdapter(AtyTDKSystemScoreList.this,listApp1));
						
						score_home_gridview_2.setAdapter(new ScoreHomeAdapter(AtyTDKSystemScoreList.this,listApp2));
						
						score_home_gridview_3.setAdapter(new ScoreHomeAdapter(AtyTDKSystemScoreList.this,listApp3));
					} 
				}else if(TextUtils.equals(result.getIsOk(), "5")){
					LogoutDialog logoutDialog = new LogoutDialog(AtyTDKSystemScoreList.this, result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							// Confirming closes every activity App tracks; cancelling leaves the
							// dialog's result unused.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
					
				} 
				else if(TextUtils.equals(result.getIsOk(), "2")){
					score_home_show_tx.setVisibility(View.VISIBLE);
					score_home_show_tx.setText(result.getMsg());
				}else{
					ToastUtils.show(AtyTDKSystemScoreList.this, result.getMsg(), Toast.LENGTH_SHORT);
				}

			} else {
				ToastUtils.show(AtyTDKSystemScoreList.this, getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Logs the whole seconds left on each tick. onFinish calls cancel(false), which does not
		 * interrupt the running request; it only makes AsyncTask deliver to onCancelled instead of
		 * onPostExecute.
		 */
		class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ (millisUntilFinished / 1000));
			}

			@Override
			public void onFinish() {
				ToastUtils.show(AtyTDKSystemScoreList.this, getString(R.string.server_error),Toast.LENGTH_SHORT);
				score_home_progressbar.setVisibility(View.GONE);
				LoadScoreTask.this.cancel(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Only the back button is wired to this listener.
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removes this screen from App's list, pairing with addActivity in onCreate.
		app.removeActivity(this);
	}
	
	
	/**
	 * Binds one group's TDKScoreHomeList items to the item layout. The adapter keeps the list it
	 * is given by reference and reads the activity's card-title views while binding.
	 */
	protected class ScoreHomeAdapter extends BaseAdapter {

		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions imageOptions;
		private List<TDKScoreHomeList> items;

		public ScoreHomeAdapter(Context context,List<TDKScoreHomeList> items) {
			this.context = context;
			this.items = items;
			this.inflater = LayoutInflater.from(AtyTDKSystemScoreList.this);
			imageOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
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

			TextView name_text = null;
			ImageView image_url = null;
			TextView score_text = null;
			TextView slogan_text = null;
			Button startButton = null;
			LinearLayout layout = null;
			TextView numView = null;
			TextView titleView = null;
			
			ViewHolder holder = null;
			// New rows are inflated and their child views cached in a ViewHolder tag; recycled
			// rows take them back from the tag.
			if (view == null) {
				view = inflater.inflate(R.layout.aty_tdk_score_home_item, null);
				
				image_url = (ImageView) view.findViewById(R.id.score_home_item_img);
				name_text = (TextView) view.findViewById(R.id.score_home_item_name);
				score_text = (TextView) view.findViewById(R.id.score_home_item_score);
				slogan_text = (TextView) view.findViewById(R.id.score_home_item_slogan);
				startButton = (Button) view.findViewById(R.id.score_home_item_start);
				layout = (LinearLayout) view.findViewById(R.id.score_home_item_linear);
				numView = (TextView) view.findViewById(R.id.tx_num);
				titleView = (TextView) view.findViewById(R.id.tv_title);
				holder = new ViewHolder(name_text, image_url, score_text, slogan_text,startButton,layout,numView,titleView);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
				name_text = holder.name;
				image_url = holder.image;
				score_text = holder.score;
				slogan_text = holder.slogan;
				startButton = holder.startButton;
				layout = holder.layout;
				numView = holder.numView;
				titleView = holder.titleView;
			}
			
			final TDKScoreHomeList item = items.get(position);
			
			// Each row image is one seventh of the same index-list value, using integer division;
			// for example, 1920 gives 274.
			image_url.setLayoutParams(new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.MATCH_PARENT, (App.getInstance()
							.getIndexList().get(1) / 7)));
			
			
			// The per-row title is always hidden and cleared, because the card header already
			// shows a title.
			titleView.setVisibility(View.GONE);
			titleView.setText("");
			
			numView.setText(item.getNum());
			// The number badge is chosen by comparing the item's title with the first two card
			// titles: a match with card 1 gives score_num01, a match with card 2 gives
			// score_num02, and anything else gives score_num.
			if(TextUtils.equals(item.getReportTitle(), tv_title_01.getText().toString())){
				numView.setBackgroundResource(R.drawable.score_num01);
			}else if(TextUtils.equals(item.getReportTitle(), tv_title_02.getText().toString())){
				numView.setBackgroundResource(R.drawable.score_num02);
			}else{
				numView.setBackgroundResource(R.drawable.score_num);
			}
			
			// A null field skips its setter, so a recycled row keeps whatever that view showed
			// before.
			if (item.getPicUrl() != null) {
				ImageLoader.getInstance().displayImage(item.getPicUrl(),
						image_url, imageOptions);
			}
			if (item.getReportTitle() != null) {
				name_text.setText(item.getReportTitle());
			}
			if (item.getCurrentScores() != null) {
				score_text.setText(item.getCurrentScores());
			}
			if (item.getDeclare() != null) {
				slogan_text.setText(item.getDeclare());
			}
			
			// only items with status "0" can be opened for scoring
			if (item.getScoreStatus().equals("0")) {
				startButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.score_list_btnbg_ok));
				layout.setOnClickListener(new ItemClickListener(position));
				startButton.setOnClickListener(new ItemClickListener(position));
				
			} else {
				startButton.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.score_gray_5_bg));
				layout.setOnClickListener(null);
				startButton.setOnClickListener(null);
			}
			return view;
		}

		class ViewHolder {

			TextView name = null;
			ImageView image = null;
			TextView score = null;
			TextView slogan = null;
			Button startButton = null;
			LinearLayout layout = null;
			TextView numView = null;
			TextView titleView = null;
			
			public ViewHolder(TextView name, ImageView image, TextView score,
					TextView slogan,Button startButton,LinearLayout layout,TextView numView,TextView titleView) {
				this.name = name;
				this.image = image;
				this.score = score;
				this.slogan = slogan;
				this.startButton = startButton;
				this.layout = layout;
				this.numView = numView;
				this.titleView = titleView;
			}
		}

		/**
		 * Stores only the position and looks the item up when tapped, so the click uses whatever
		 * the adapter's list holds at that index at that moment.
		 */
		private class ItemClickListener implements View.OnClickListener {

			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AtyTDKSystemScore.class);
				// The team id is passed to the scoring screen under the "TeamId" extra it reads.
				intent.putExtra("TeamId", items.get(position).getTeamId());
				startActivity(intent);
			}

		}
	}
	
	
	
}
