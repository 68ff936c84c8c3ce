/*
 * Shows the parent-child reading book list. On view creation it checks the host's network state,
 * then runs a background task that builds a request URL from the encoded user id, encrypted user
 * type and encrypted IMEI, and parses the response into a LoveReadingReadInPerson. Back on the UI
 * thread, the result's isOk code decides between filling the list, showing a toast or offering a
 * logout dialog. The adapter shares the fragment's items list and binds author, a summary capped
 * at 35 characters, buy and listen buttons and a cover image to each row. The buttons open
 * AtyLoveReadingWeb with a FLAG extra. The host must be an AtyILoveReadingHome, stored in onAttach
 * before onCreateView calls loadData.
 */
package com.zentaria.iportal.lovereading.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPerson;
import com.zentaria.iportal.lovereading.bean.LoveReadingReadInPersonItem;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class FrgLoveReadingReadInPersonToAndroid extends FrgBackHandled
		implements View.OnClickListener {
	private View rootView;
	private ProgressBar progressBar;
	private ListView listView;
	private ImageView closeButton;
	private Button backButton;
	private TextView titleView;
	/**
	 * Built in the ReadInPersonAdapter constructor and read by getView, so it stays null until the
	 * first successful load creates the adapter.
	 */
	private DisplayImageOptions displayOptions;
	/* 后台传递url的类 */
	UrlConfig urls = new UrlConfig();
	/* 承载各个图书的容器 */
	private List<LoveReadingReadInPersonItem> items = new ArrayList<LoveReadingReadInPersonItem>();
	private List<LoveReadingReadInPerson> persons = new ArrayList<LoveReadingReadInPerson>();
	/**
	 * Created once, on the first "1" result; later loads refill its list in place and notify it
	 * instead of creating a new adapter.
	 */
	private ReadInPersonAdapter adapter;
	/* 访问网络的线程 */
	private LoadReadInPersonTask loadTask;
	/**
	 * Set in onAttach; loadData reads its network state, so onAttach must have run before
	 * onCreateView.
	 */
	private AtyILoveReadingHome activity;
	/**
	 * One listener instance serves every row; its record of faded-in URIs is static and so shared
	 * by every instance.
	 */
	private ImageLoadingListener imageLoadingListener = new PersonImageListener();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_love_reading_in_person,
				container, false);
		// initViews must run before loadData, because loadData shows progressBar and handleResult
		// later binds listView.
		initViews();
		loadData();
		return rootView;
	}

	/* 初始化控件 */
	public void initViews() {
		listView = (ListView) rootView
				.findViewById(R.id.read_in_person_list);
		listView.setVisibility(View.VISIBLE);
		progressBar = (ProgressBar) rootView
				.findViewById(R.id.refresh_read_in_person_list_progressbar);
		backButton = (Button) rootView.findViewById(R.id.btn_back);
		titleView = (TextView) rootView.findViewById(skin.support.R.id.title);
		closeButton = (ImageView) rootView.findViewById(R.id.img_close);
		titleView.setText("亲子阅读");
		backButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is any other activity type.
		this.activity = (AtyILoveReadingHome) activity;
	}

	/* 加载数据 */
	public void loadData() {
		// The adapter holds this same list object, so clearing it here also empties what the
		// adapter sees.
		items.clear();
		// When offline, only the error dialog is shown and no task is started.
		if (!this.activity.getNetworkstate()) {
			new NetworkErrorDialog(getActivity()).show();
		} else {
			progressBar.setVisibility(View.VISIBLE);
			// The task reference is kept so onDestroy can cancel it.
			loadTask = new LoadReadInPersonTask();
			loadTask.execute("");
		}
	}

	/**
	 * Runs requestPerson on a worker thread and handleResult on the UI thread; a null result means
	 * the request or parsing threw an exception, or the parser returned null.
	 */
	protected class LoadReadInPersonTask extends
			AsyncTask<String, Integer, LoveReadingReadInPerson> {
		@Override
		protected LoveReadingReadInPerson doInBackground(String... params) {
			return this.requestPerson(params);
		}

		@Override
		protected void onPostExecute(LoveReadingReadInPerson result) {
			this.handleResult(result);
		}

		/* 返回结果处理 */
		protected void handleResult(LoveReadingReadInPerson result) {
			if (result != null) {
				// 是否连接访问到服务器
				String isOk = result.getIsOk();
				// Codes handled: "0" toasts msg, "1" fills the list, "2" hides the progress bar
				// and toasts msg, and "5" offers a logout. A null, empty or any other code matches
				// no branch and changes nothing on screen.
				if (!TextUtils.isEmpty(isOk)) {
					if ("0".equals(isOk)) {
						AppUtil.showToast(getActivity(), result.getMsg());
					} else if ("1".equals(isOk)) {
						// 如果还没有适配器
						if (adapter == null) {
							// 如果列表存在，就添加数据
							if (items != null) {
								items.addAll(result.getLoveReadingReadInPersonItems());
							} else {
								items = new ArrayList<LoveReadingReadInPersonItem>();
							}
							adapter = new ReadInPersonAdapter(getActivity(), items);
							listView.setAdapter(adapter);
						} else {
							// Reload: the shared list is refilled in place, so the adapter's
							// reference stays valid, and then notifyDataSetChanged redraws the
							// rows.
							if (items != null) {
								items.clear();
								items.addAll(result.getLoveReadingReadInPersonItems());
							}
							adapter.notifyDataSetChanged();
						}
						progressBar.setVisibility(View.GONE);
					} else if ("2".equals(isOk)) {
						progressBar.setVisibility(View.GONE);
						AppUtil.showToast(getActivity(), result.getMsg());
					} else if ("5".equals(isOk)) {
						progressBar.setVisibility(View.GONE);
						LogoutDialog dialog = new LogoutDialog(getActivity(),
								result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming closes every activity of the app; the cancel callback
								// does nothing here.
								App.getInstance().finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						dialog.show();
					}
				}
			} else {
				// A null result reaches this branch when requestPerson caught an exception or the
				// parser returned null.
				AppUtil.showToast(getActivity(),
						getString(R.string.server_error));
				progressBar.setVisibility(View.GONE);
			}
		}

		/* 获取数据 */
		protected LoveReadingReadInPerson requestPerson(String... params) {
			LoveReadingReadInPerson book=null;
			try {
				// The three values fill readInPersonUrl's format specifiers in this order: the
				// user id encoded by ParamEncoder, then the user type and the IMEI encrypted by
				// AppUtil. Each value is URL-encoded so it can sit in a query string.
				String url = String.format(
						urls.readInPersonUrl,
						URLEncoder.encode(ParamEncoder.encode(App.getInstance()
								.getUserId())),
						URLEncoder
								.encode(AppUtil.encrypt(AppPrefs
										.userType(getActivity()))),
						URLEncoder
								.encode(AppUtil.getEncryptedImei(getActivity())));
				// getChildReadList receives the complete URL and does its work on this worker
				// thread, off the UI thread.
				book = new ResultParser().getChildReadList(url);
			} catch (Exception e) {
				// Any exception is swallowed and null is returned, so handleResult shows the server
				// error.
				e.printStackTrace();
			}
			return book;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (loadTask != null) {
			// cancel(true) interrupts the worker, and a cancelled AsyncTask calls onCancelled
			// instead of onPostExecute, so handleResult does not run against a destroyed fragment.
			loadTask.cancel(true);
		}
	}

	@Override
	boolean handleBackPressed() {
		return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The close icon and the back button both finish the top activity.
		case R.id.img_close:
		case R.id.btn_back:
			App.getInstance().finishTopActivity();
			break;
		default:
			break;
		}
	}

	/* 图片首次加载完成时淡入显示 */
	private static class PersonImageListener extends
			SimpleImageLoadingListener {
		/**
		 * Static and never cleared, so it lasts across fragment instances for the life of the
		 * process.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Example: the first time URI A completes, its image fades in over 500 ms and A is
				// recorded; when a recycled row shows A again, it appears without this fade.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	/* 亲子阅读图书列表的适配器 */
	protected class ReadInPersonAdapter extends BaseAdapter {

		private List<LoveReadingReadInPersonItem> items;
		private LayoutInflater inflater;

		public ReadInPersonAdapter(Context context,
				List<LoveReadingReadInPersonItem> items) {
			// Keeps the fragment's own list, not a copy, so handleResult's clear and addAll change
			// what this adapter shows.
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			/* 下载相关属性的配置 */
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new SimpleBitmapDisplayer()).build();
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Rows are recycled: a new row is inflated once and its child views are cached in a
			// ReadInPersonViewHolder tag, while a reused row reads them back from that tag.
			TextView nameView = null;
			TextView summaryView = null;
			ImageView listenButton = null;
			ImageView buyButton = null;
			ImageView iconView = null;
			if (convertView == null) {
				convertView = this.inflater.inflate(R.layout.frg_love_reading_in_person_item,
						null);
				nameView = (TextView) convertView
						.findViewById(R.id.tv_read_in_person_name);
				summaryView = (TextView) convertView
						.findViewById(R.id.tv_read_in_person_book_summary);
				listenButton = (ImageView) convertView
						.findViewById(R.id.img_read_in_person_listen);
				buyButton = (ImageView) convertView
						.findViewById(R.id.img_read_in_person_buy);
				iconView = (ImageView) convertView
						.findViewById(R.id.img_read_in_person_icon);
				convertView.setTag(new ReadInPersonViewHolder(nameView,
						summaryView, listenButton, buyButton, iconView));
			} else {
				ReadInPersonViewHolder holder = (ReadInPersonViewHolder) convertView
						.getTag();
				nameView = holder.nameView;
				summaryView = holder.summaryView;
				listenButton = holder.listenButton;
				buyButton = holder.buyButton;
				iconView = holder.iconView;
			}
			// Every text field is written on each call, with empty text for null values, so a
			// recycled row never keeps the previous book's content.
			if (items.get(position).getAuthor() != null) {
				nameView.setText(items.get(position).getAuthor());
			} else {
				nameView.setText("");
			}
			if (items.get(position).getPublisher() != null) {
				// Summaries longer than 35 characters are cut: a 50-character getPublisher() value
				// shows its first 35 characters plus "..." after the prefix, while one of exactly
				// 35 shows in full.
				if(items.get(position).getPublisher().length()>35){
					summaryView.setText("简介："+items.get(position).getPublisher().substring(0, 35)+"...");
				}else{
					summaryView.setText("简介："+items.get(position).getPublisher());
				}
			} else {
				summaryView.setText("");
			}
			// getCoverUrl() equal to "1" enables buying. Both branches set the background and the
			// clickable state because a recycled row may carry the opposite state.
			if(items.get(position).getCoverUrl().equals("1")){
				buyButton.setBackground(getResources().getDrawable(R.drawable.love_reading_buy));
				buyButton.setOnClickListener(new ReadInPersonClickListener(position,"0"));
				buyButton.setClickable(true);
			}else{
				buyButton.setBackground(getResources().getDrawable(R.drawable.love_reading_buy_false));
				buyButton.setClickable(false);
			}
			
			// The listen button follows the same rule, driven by getEndDate().
			if(items.get(position).getEndDate().equals("1")){
				listenButton.setBackground(getResources().getDrawable(R.drawable.love_book_listen));
				listenButton.setOnClickListener(new ReadInPersonClickListener(position,"1"));
				listenButton.setClickable(true);
			}else{
				listenButton.setBackground(getResources().getDrawable(R.drawable.love_book_listen_false));
				listenButton.setClickable(false);
			}
			// The cover loads from the URI returned by getTitle() using displayOptions, and
			// imageLoadingListener adds a fade the first time each URI completes.
			ImageLoader.getInstance().displayImage(items.get(position).getTitle(), iconView,
					displayOptions,imageLoadingListener);
			return convertView;
		}

		/* 自定义点击事件 */
		private class ReadInPersonClickListener implements View.OnClickListener {
			/**
			 * Captured at bind time; getView creates a new listener on every bind, so a recycled
			 * row always points at its current position.
			 */
			private int position;
			private String action;

			public ReadInPersonClickListener(int position, String action) {
				this.position = position;
				this.action = action;
			}

			@Override
			public void onClick(View v) {
				// findViewById on the clicked view returns the view itself when its id matches, so
				// only the lookup for the tapped button yields that button, and each branch below
				// uses only its own button.
				ImageView buyButton = (ImageView) v
						.findViewById(R.id.img_read_in_person_buy);
				ImageView listenButton = (ImageView) v
						.findViewById(R.id.img_read_in_person_listen);
				Intent intent = new Intent(getActivity(), AtyLoveReadingWeb.class);
				// Action "1" passes getStatus() as LISTENURL and action "0" passes getStartDate()
				// as BUYURL; FLAG carries the action code to AtyLoveReadingWeb.
				if (action.equals("1")) {
					listenButton.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.item_img));
					intent.putExtra("LISTENURL", items.get(position).getStatus());
					intent.putExtra("FLAG", "1");
					startActivity(intent);
				} else if (action.equals("0")) {
					buyButton.startAnimation(AnimationUtils.loadAnimation(
							getActivity(), R.anim.item_img));
					intent.putExtra("BUYURL", items.get(position).getStartDate());
					intent.putExtra("FLAG", "0");
					startActivity(intent);
				}
			}
		}

		/* 列表项的控件单元 */
		class ReadInPersonViewHolder {
			/* 图书名字 */
			TextView nameView = null;
			/* 图书简介 */
			TextView summaryView = null;
			/* 试听按钮 */
			ImageView listenButton = null;
			/* 购买按钮 */
			ImageView buyButton = null;
			/* 图书图标 */
			ImageView iconView = null;

			public ReadInPersonViewHolder(TextView nameView,
					TextView summaryView, ImageView listenButton,
					ImageView buyButton, ImageView iconView) {
				this.nameView = nameView;
				this.summaryView = summaryView;
				this.listenButton = listenButton;
				this.buyButton = buyButton;
				this.iconView = iconView;
			}
		}
	}
}
