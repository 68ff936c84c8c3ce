/*
 * Loads the signed-in user's coupons from a server URL built from the encrypted device IMEI and
 * the encoded user id, then shows them as a list of banner images that each open a web page.
 * onCreate registers the activity with App and starts LoadCardTask. That task shows a progress
 * dialog, starts a ten-minute LoadCardTimer, parses the response off the main thread, and lets
 * showCard choose a view from the result's status code. If the timer finishes first it cancels the
 * task, so handleCancel runs instead of showCard and the result is not shown.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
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
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.AtyCard;
import com.zentaria.iportal.bean.AtyCardItem;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyMyEquities extends AtyBase implements View.OnClickListener{
	private TextView title;
	private TextView ticket_right_tv;
	private TextView card_left_tv;
	private Button btn_back;
	private ListView listView_card;
	/**
	 * Created on the first status "1" result and reused after that; while it is null, showCard
	 * builds a fresh adapter from the result's list.
	 */
	private CardAdapter cardAdapter = null;// 卡券适配器
	private TextView tv_card_no_message;
	private String flag = "1";
	List<AtyCardItem> card = new ArrayList<AtyCardItem>();
	List<AtyCardItem> ticket = new ArrayList<AtyCardItem>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_card_ticket);
		app = App.getInstance();
		// Registering with App's activity list lets app.finishAllActivities, called from the
		// logout dialog, close this screen too.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		title = (TextView)findViewById(skin.support.R.id.title);
		ticket_right_tv = (TextView)findViewById(R.id.ticket_right_tv);
		card_left_tv = (TextView)findViewById(R.id.card_left_tv);
		tv_card_no_message = (TextView)findViewById(R.id.tv_card_no_message);
		btn_back = (Button)findViewById(R.id.btn_back);
		listView_card = (ListView)findViewById(R.id.listView_card);
		title.setText("优惠券");
		
		btn_back.setOnClickListener(this);
		card_left_tv.setOnClickListener(this);
		ticket_right_tv.setOnClickListener(this);
	}

	private void initData() {
		// The list and the empty-state message both stay hidden until showCard decides which one
		// the result calls for.
		listView_card.setVisibility(View.GONE);
		tv_card_no_message.setVisibility(View.GONE);
		try {
			UrlConfig config = new UrlConfig();
			// The two encoded values fill myEquitiesUrl's placeholders in order, IMEI first and
			// user id second; any exception while building the URL is only printed, so no load
			// starts and both views stay hidden.
			String url = String.format(config.myEquitiesUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
				URLEncoder.encode(ParamEncoder.encode((app.getUserId()))));
			// Offline, no task runs and only the network error dialog appears.
			if (getNetworkstate()) {
				new LoadCardTask().execute(url);
			} else {
				 new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Pairs with addActivity in onCreate so App's list does not keep this finished activity.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		// Only the back button has a case; the two tab text views registered in initView fall to
		// the default branch and get only what super.onClick does.
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		default:
			break;
		}

	}


	/** 卡券适配器 */
	protected class CardAdapter extends BaseAdapter {
		private List<AtyCardItem> items;
		private Context context;
		private LayoutInflater inflater;
		private DisplayImageOptions options;
		@SuppressWarnings("deprecation")
		public CardAdapter(Context context, List<AtyCardItem> items) {
			this.context = context;
			this.items = items;
			inflater = LayoutInflater.from(context);
			// Images with an empty URL or a failed load show banner_default; resetting the view
			// before loading keeps a recycled row from showing the previous coupon, and images are
			// cached on disk, decoded as RGB_565 and faded in over 300 ms.
			options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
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
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView mImg = null;
			// The holder keeps only the image view, so a recycled row skips the findViewById
			// lookup.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_card_item, null);
				mImg = (ImageView) convertView.findViewById(R.id.img_icon);
				CardViewHolder holder = new CardViewHolder(mImg);
				convertView.setTag(holder);
			} else {
				CardViewHolder holder = (CardViewHolder) convertView.getTag();
				mImg = holder.imageView;
			}
			AtyCardItem item = items.get(position);
			ImageLoader.getInstance().displayImage(item.getImgUrl(), mImg, options);
			LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) mImg.getLayoutParams();
			// Row height is one sixth of the second entry of App's index list, e.g. an entry of
			// 1200 gives a 200-pixel-high image; that list needs at least two entries or get(1)
			// throws.
			linearParams.height = App.getInstance().getIndexList().get(1)/6 ;
			mImg.setLayoutParams(linearParams);
			// A new listener is set on every bind so a recycled image opens the coupon at its
			// current position, not the one the row was first built for.
			mImg.setOnClickListener(new CardClickListener( position));
			return convertView;
		}
		
		/** 打开网络地址 */
		private class CardClickListener implements View.OnClickListener {
			private int position;
			public CardClickListener( int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				// The item is read from the adapter's list at click time, so the list must still
				// hold this position.
				AtyCardItem item = items.get(position);
				Intent intent = new Intent(AtyMyEquities.this, AtyWebView.class);
				GridViewItemInfo dd = new GridViewItemInfo();
				// Flag 1, the coupon title and the coupon's web URL travel together in one
				// GridViewItemInfo sent as the "itemInfo" extra.
				dd.setFlag(1);
				dd.setMenuName("优惠券");
				dd.setWebURL(item.getWebUrl());
				intent.putExtra("itemInfo", dd);

				context.startActivity(intent);
			}
		}
		/** 图片缓存View */
		class CardViewHolder {
			private ImageView imageView = null;

			public CardViewHolder(ImageView imageView) {
				this.imageView = imageView;
			}
		}
	}

	/*** 卡券查询 */
	class LoadCardTask extends AsyncTask<String, Integer, AtyCard> {
		ProgressDialog progressDialog; 
		LoadCardTimer timer;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// 显示进度对话框
			progressDialog = new ProgressDialog(AtyMyEquities.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage("正在加载，请稍候……");
			progressDialog.show();
			// 10*60*1000 = 600000 ms, ten minutes, ticking once a second; if it runs out, onFinish
			// cancels this task.
			timer = new LoadCardTimer(10*60*1000, 1000);
			timer.start();
		}

		@Override
		protected AtyCard doInBackground(String... params) {
			// Runs off the main thread; the returned bean goes to onPostExecute, or to
			// onCancelled(result) if the timer has cancelled the task in the meantime.
			return loadCard(params);
		}

		@Override
		protected void onPostExecute(AtyCard result) {
			showCard( result);
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
		
		@Override
		protected void onCancelled(AtyCard result){
			// AsyncTask calls this instead of onPostExecute once cancel has run, here only from
			// the timer; the result itself is ignored.
			handleCancel(result);
		}
		/**供取消调用*/
		protected void handleCancel(AtyCard result) {
			// Stops the timer so it cannot fire again and closes the dialog if onFinish has not
			// already done so.
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
		
		/** 加载卡券 */
		private AtyCard loadCard(String[] params) {
			String result = params[0];
			// The string given to execute, here the request URL, goes to
			// ResultParser.getCardNTicket; an empty string yields null, which showCard reports as
			// a server error.
			return TextUtils.isEmpty(result) ? null : new ResultParser().getCardNTicket(result);

		}

		/** 显示卡券 */
		protected void showCard(AtyCard resultBean) {
			super.onPostExecute(resultBean);
			// Stopping the countdown first keeps onFinish from cancelling a task that has already
			// delivered its result.
			timer.cancel();
			if(progressDialog.isShowing()){
				progressDialog.dismiss();

			}
			// Status "1" shows the list, "5" opens a logout dialog, "2" puts the result's message
			// in place of the list, and any other status only toasts the message.
			if (resultBean != null) {
				if (TextUtils.equals(resultBean.getIsOk(), "1")) {
					listView_card.setVisibility(View.VISIBLE);
					if (cardAdapter == null) {
						// The adapter keeps this result's list, so its rows come from the first
						// successful load.
						cardAdapter = new CardAdapter( AtyMyEquities.this,
								resultBean.getList());
						listView_card.setAdapter(cardAdapter);
					} else {
						cardAdapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(resultBean.getIsOk(), "5")) {
						LogoutDialog dialog = new LogoutDialog(AtyMyEquities.this, resultBean.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener(){

							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with App; cancelling
								// only closes the dialog and leaves this screen as it is.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {
								
							}
							
						});
						dialog.show();
				} else if (TextUtils.equals(resultBean.getIsOk(), "2")) {
					listView_card.setVisibility(View.GONE);
					tv_card_no_message.setVisibility(View.VISIBLE);
					tv_card_no_message.setText(resultBean.getMsg());
				} else {
					ToastUtils.show(AtyMyEquities.this, resultBean.getMsg(), 0);
				}
			} else {
				ToastUtils.show( AtyMyEquities.this, getString( R.string.server_error), 0);
			}
		}
		
		/**设置加载指定时限*/
		class LoadCardTimer extends CountDownTimer{

			public LoadCardTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				// Logs the remaining time in whole seconds, millisUntilFinished divided by 1000
				// and truncated.
				Logger2.log(getClass(), "left time : " + millisUntilFinished/1000);
			}

			@Override
			public void onFinish() {
				if(progressDialog.isShowing()){
					progressDialog.dismiss();
				}
				// cancel(false) does not interrupt doInBackground; when it returns, AsyncTask
				// routes its result to onCancelled(result) instead of onPostExecute.
				LoadCardTask.this.cancel(false);
			}
			
		}
	}

}
