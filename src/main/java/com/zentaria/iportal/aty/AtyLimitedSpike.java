/*
 * Shows a list of limited-quantity events loaded from the server and lets the user join one.
 * onCreate reads an optional activity ID from the launching intent. initData then starts
 * SpikeListTask to load the list and, when that ID is non-empty, JoinSpikeTask to join it straight
 * away. The list result fills the ListView through SpikeAdapter, whose per-row click listener also
 * runs JoinSpikeTask. After a join returns "0", "1" or "2", the ID is cleared and initData runs
 * again, so the list reloads without joining twice; status "5" from either task opens a logout
 * dialog.
 */
package com.zentaria.iportal.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.LimitedSpikeResult;
import com.zentaria.iportal.bean.SpikeList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.AwardDialog;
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

public class AtyLimitedSpike extends AtyBase implements View.OnClickListener {
	private TextView title = null;
	private TextView tv_name_suspend = null;

	private Button btn_back = null;
	private ImageView img_no_spike = null;
	private ListView lv_spike_list = null;

	private static final int FAILED = 0;
	private static final int SUCCESS = 1;

	/**
	 * Activity ID from the intent. initData joins it when it is non-empty, and the join handler
	 * resets it to "" before reloading so the same ID is not joined again.
	 */
	private String activityID = "";

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_limited_spike);
		// Registers with the App so that onBackPressed can remove this screen and a confirmed
		// logout can finish it together with the other registered activities.
		app = App.getInstance();
		app.addActivity(this);
		Intent intent = getIntent();
		// getStringExtra gives null when the extra is absent; TextUtils.isEmpty in initData treats
		// null and "" alike.
		activityID = intent.getStringExtra("ActivityID");
		// Views must be bound before initData, because the task callbacks write into lv_spike_list
		// and img_no_spike.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		tv_name_suspend = (TextView) findViewById(R.id.tv_name_suspend);
		btn_back = (Button) findViewById(R.id.btn_back);
		img_no_spike = (ImageView) findViewById(R.id.img_no_spike);
		lv_spike_list = (ListView) findViewById(R.id.lv_spike_list);
		title.setText("");
		tv_name_suspend.setOnClickListener(this);
		btn_back.setOnClickListener(this);
	}

	private void initData() {
		SpikeListTask spikeListTask = new SpikeListTask();
		try {
			// The user ID goes through ParamEncoder and then URL encoding, and the IMEI arrives
			// already encrypted. They fill the two placeholders of limitedSpikeUrl in that order.
			String UserId = URLEncoder.encode(ParamEncoder.encode(app
					.getUserId()));
			String imei = URLEncoder.encode(AppUtil
					.getEncryptedImei(AtyLimitedSpike.this));
			String url = String.format(
					new UrlConfig().limitedSpikeUrl,
					UserId, imei);
			// Without a network only the error dialog appears and the list is not requested; the
			// join step below still runs.
			if (getNetworkstate()) {
				spikeListTask.execute(new String[] { url });
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(
						AtyLimitedSpike.this);
				dialog.show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Join the activity passed in through the intent, if any
		if (!TextUtils.isEmpty(activityID)) {
			JoinSpikeTask joinTask = new JoinSpikeTask();
			joinTask.execute(new String[] { activityID });
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.tv_name_suspend:
			startActivity(new Intent(this,AtySeckillRecord.class));
			break;
		default:
			break;
		}
	}

	/**
	 * Raw AsyncTask: doInBackground runs joinActivity off the UI thread, and onPostExecute hands
	 * the resulting CommonResult to handleJoinResult on the UI thread.
	 */
	protected class JoinSpikeTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return joinActivity((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			handleJoinResult((CommonResult) obj);
		}
		
		protected CommonResult joinActivity(String... params) {
			// Pre-filled with an empty result, which is what is returned when encryption,
			// formatting or the request throws.
			CommonResult result = new CommonResult();
			UrlConfig config = new UrlConfig();
			String userID;
			try {
				userID = URLEncoder.encode(AppUtil.encrypt(app.getUserId()));
				// Unlike the list request, both user and activity IDs go through AppUtil.encrypt
				// before URL encoding; the format fills user, activity, then IMEI.
				String activityID = URLEncoder.encode(AppUtil.encrypt(params[0]));
				String imei = URLEncoder.encode(AppUtil.getEncryptedImei(AtyLimitedSpike.this));
				String url = String.format(config.joinSpikeUrl, userID, activityID, imei);
				ResultParser parser = new ResultParser();
				result = parser.actionSeckill(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}
		
		/**
		 * Maps the server IsOk codes. "0" shows an AwardDialog in mode 0 and "1" or "2" in mode 1;
		 * both clear activityID and call initData to reload the list. "5" offers logout, any other
		 * code does nothing, and null shows the network error dialog.
		 */
		protected void handleJoinResult(CommonResult cr) {
			if (cr != null) {
				if (cr.getIsOk().equals("0")) {
					new AwardDialog(AtyLimitedSpike.this, cr.getMsg(), 0).show();
					// Clearing the ID before initData keeps initData from starting another
					// JoinSpikeTask for the same ID, which would repeat the join on every reload.
					activityID = "";
					initData();
				} else if (cr.getIsOk().equals("1")
						|| cr.getIsOk().equals("2")) {
					new AwardDialog(AtyLimitedSpike.this, cr.getMsg(), 1).show();
					activityID = "";
					initData();
				} else if (cr.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyLimitedSpike.this, cr.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity registered with the App; cancelling
							// leaves the screen as it is.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			} else {
				NetworkErrorDialog dialog = new NetworkErrorDialog(
						AtyLimitedSpike.this);
				dialog.show();
			}
		}
	}
	
	/**
	 * Loads the event list: params[0] is the URL built in initData, parsed into a
	 * LimitedSpikeResult in the background and applied on the UI thread.
	 */
	protected class SpikeListTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchSpikeList((String[])params);
		}
		
		@Override
		protected void onPostExecute(Object obj) {
			handleSpikeResult((LimitedSpikeResult) obj);
		}
		
		protected LimitedSpikeResult fetchSpikeList(String... params) {
			ResultParser parser = new ResultParser();
			return parser.getLimitedSpike(params[0]);
		}
		
		protected void handleSpikeResult(LimitedSpikeResult result) {
			super.onPostExecute(result);
			// IsOk "0" toasts the server message, "1" sets a fresh SpikeAdapter over the returned
			// list, "2" reveals the empty-state image and "5" offers logout. Any other code leaves
			// the screen unchanged, and null shows the network error dialog.
			if (result != null) {
				if (result.getIsOk().equals("0")) {
					String errorMsg = result.getMsg();
					AppUtil.showToast(AtyLimitedSpike.this, errorMsg);
				} else if (result.getIsOk().equals("1")) {
					// Each reload, such as the one after a join, replaces the previous adapter
					// with a new one.
					lv_spike_list
							.setAdapter(new SpikeAdapter(result.getList()));
				} else if (result.getIsOk().equals("2")) {
					img_no_spike.setVisibility(View.VISIBLE);
				} else if (result.getIsOk().equals("5")) {
					LogoutDialog dialog = new LogoutDialog(
							AtyLimitedSpike.this, result.getMsg());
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
				NetworkErrorDialog dialog = new NetworkErrorDialog(
						AtyLimitedSpike.this);
				dialog.show();
			}
		}
	}

	/**
	 * Binds each SpikeList entry to a limited_spike_item row. Recycled rows are reused through
	 * SpikeViewHolder, and each row's banner is loaded with ImageLoader.
	 */
	protected class SpikeAdapter extends BaseAdapter {
		private List<SpikeList> spikes;
		private LayoutInflater inflater = null;
		private DisplayImageOptions displayOptions;
		private ImageLoadingListener imageListener = new FadeInImageListener();

		public SpikeAdapter(List<SpikeList> spikes) {
			this.spikes = spikes;
			this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// banner_default shows while loading and banner1 for an empty URI or a failure. Views
			// are reset before loading, images are cached on disk, scaled exactly, decoded as
			// RGB_565 with EXIF respected, and faded in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(
							getResources().getDrawable(
									R.drawable.banner_default))
					.showImageForEmptyUri(R.drawable.banner1)
					.showImageOnFail(R.drawable.banner1)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		/**
		 * Each ButtonClickListener constructor sets this field, so it holds the button of the row
		 * most recently bound with status "1".
		 */
		private Button button;

		private Button getButton() {
			return button;
		}

		private void setButton(Button button) {
			this.button = button;
		}

		@Override
		public int getCount() {
			return spikes.size();
		}

		@Override
		public Object getItem(int position) {
			return spikes.get(position);
		}

		@Override
		public long getItemId(int id) {
			return id;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(final int position, View view, ViewGroup viewgroup) {
			SpikeViewHolder holder = null;
			ImageView adImage = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView maxNumView = null;
			TextView restNumView = null;
			ProgressBar progressBar = null;
			Button startButton = null;

			// A null view means no recycled row is available: inflate one and store its child
			// views in a holder tag. Otherwise read them back from the tag instead of calling
			// findViewById again.
			if (view == null) {
				view = inflater.inflate(R.layout.limited_spike_item, null);
				adImage = (ImageView) view.findViewById(R.id.img_ad);
				titleView = (TextView) view.findViewById(R.id.tv_title);
				contentView = (TextView) view
						.findViewById(R.id.tv_content);
				maxNumView = (TextView) view
						.findViewById(R.id.tv_max_num);
				restNumView = (TextView) view
						.findViewById(R.id.tv_rest_num);
				progressBar = (ProgressBar) view
						.findViewById(R.id.pb_loading);
				startButton = (Button) view.findViewById(R.id.btn_start);

				holder = new SpikeViewHolder(adImage, titleView, contentView,
						maxNumView, restNumView, progressBar, startButton);

				view.setTag(holder);
			} else {
				holder = (SpikeViewHolder) view.getTag();
				adImage = holder.adImage;
				titleView = holder.titleView;
				contentView = holder.contentView;
				maxNumView = holder.maxNumView;
				restNumView = holder.restNumView;
				progressBar = holder.progressBar;
				startButton = holder.startButton;
			}

			final SpikeList spike = spikes.get(position);

			titleView.setText(spike.getActivityName());
			contentView.setText(spike.getActivityDetail());
			maxNumView.setText(spike.getMaxNum());
			restNumView.setText(spike.getRestNum());

			// Only status "1" makes the start button clickable
			if (spikes.get(position).getActivityStatus().equals("2")) {
				startButton.setBackgroundResource(R.drawable.button_gray);
				startButton.setText("");
				startButton.setOnClickListener(null);
			} else if (spikes.get(position).getActivityStatus().equals("1")) {

				startButton.setOnClickListener(new ButtonClickListener(startButton, spike.getActivityID()));

			}else if (spikes.get(position).getActivityStatus().equals("0")) {

				startButton.setBackgroundResource(R.drawable.button_gray);
				startButton.setText("");
				startButton.setOnClickListener(null);
			}

			// ImageLoader fetches asynchronously. resetViewBeforeLoading keeps a recycled row from
			// briefly showing the previous item's banner.
			String imgUrl = spike.getActivityURL();
			ImageLoader.getInstance().displayImage(imgUrl, adImage,
					displayOptions);
			return view;
		}

		class SpikeViewHolder {
			ImageView adImage = null;
			TextView titleView = null;
			TextView contentView = null;
			TextView maxNumView = null;
			TextView restNumView = null;
			ProgressBar progressBar = null;
			Button startButton = null;

			public SpikeViewHolder(ImageView adImage, TextView titleView,
					TextView contentView, TextView maxNumView,
					TextView restNumView, ProgressBar progressBar,
					Button startButton) {
				this.adImage = adImage;
				this.titleView = titleView;
				this.contentView = contentView;
				this.maxNumView = maxNumView;
				this.restNumView = restNumView;
				this.progressBar = progressBar;
				this.startButton = startButton;
			}
		}

		/**
		 * Click handler for one row's start button, carrying that row's activity ID into a new
		 * JoinSpikeTask.
		 */
		class ButtonClickListener implements View.OnClickListener {
			private String activityId = "";

			public ButtonClickListener(Button button, String activityId) {
				setButton(button);
				this.activityId = activityId;
			}

			@Override
			public void onClick(View view) {
				// Disabling the tapped view stops repeated taps from starting several joins. The
				// next rebind calls setOnClickListener, which on Android makes the view clickable
				// again.
				view.setClickable(false);
				JoinSpikeTask joinTask = new JoinSpikeTask();
				joinTask.execute(new String[] { activityId });
			}
		}
	}
	
	/**
	 * Fades an image in only the first time its URI is loaded.
	 */
	private static class FadeInImageListener extends
			SimpleImageLoadingListener {

		/**
		 * Static and shared by every instance, so a URI fades in only once per process, even
		 * across list reloads; entries are only ever added.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first completion for URI "u" animates for 500 ms and records "u",
				// and later completions for "u" skip the animation. A null bitmap records nothing.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}
}
