/*
 * Builds the reading home screen: a banner carousel and two rows of book covers, each filled by
 * its own server request. loadData runs on view creation, when the fragment is shown again, and
 * after any activity it started returns. It checks the network state, builds the image options,
 * and starts BannerTask and BookListTask with URLs made from the encrypted user id, department
 * number and device id. Each result is handled on the UI thread by status code: "1" fills the
 * views, "0" and "2" show the message, and "5" offers logout. Hiding the fragment or opening
 * another screen cancels both tasks through cancelTasks.
 */
package com.zentaria.iportal.lovereading.aty;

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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.adapter.BannerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPreferences;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.aty.AtyMyBookCity;
import com.zentaria.iportal.lovereading.bean.LoveReadingBannerInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookInfo;
import com.zentaria.iportal.lovereading.bean.LoveReadingBookResult;
import com.zentaria.iportal.microclass.aty.AtyMicroClassList;
import com.zentaria.iportal.utils.AppUtil;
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
import java.util.List;

public class FrgLoveReadHome extends FrgBackHandled{
	private AtyILoveReadingHome parentActivity;
	private Context context;
	private ViewFlow bannerFlow;
	private LinearLayout bannerContainer;
	private LinearLayout allNewClassContainer, allHotClassContainer, newClassContainer, hotClassContainer;
	private DisplayImageOptions imageOptions ;
	private View rootView;
	/**
	 * Fallback width in pixels, used to size the banner when App has no index list.
	 */
	private float screenWidth = 1080;
	private BannerTask bannerTask;
	private FrgLoveReadHome.BookListTask bookListTask;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.parentActivity = (AtyILoveReadingHome) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_love_reading_home, container, false);
		context = getActivity();
		initViews();
		loadData();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			cancelTasks();
		} else {
			loadData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		loadData();
	}

	private void initViews() {
		bannerContainer = (LinearLayout) rootView.findViewById(R.id.ly_banner_love);
		try {
			if (App.getInstance().getIndexList()!=null){
				// The element at index 1 of App's index list is taken as the width; if the list is
				// too short, the exception is caught and 1080 remains.
				screenWidth = App.getInstance().getIndexList().get(1);
			}else {
				screenWidth = 1080;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The banner height is a quarter of the width, e.g. 1080 gives 270 px.
		LinearLayout.LayoutParams bp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) (screenWidth / 4));
		bannerContainer.setLayoutParams(bp);
		bannerFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		allNewClassContainer = (LinearLayout) rootView.findViewById(R.id.ly_all_new_class_love);
		allHotClassContainer = (LinearLayout) rootView.findViewById(R.id.ly_all_hot_class_love);
		newClassContainer = (LinearLayout) rootView.findViewById(R.id.ly_new_class_love);
		hotClassContainer = (LinearLayout) rootView.findViewById(R.id.ly_hot_class_love);
	}

	private void loadData() {
		if (!parentActivity.getNetworkstate()){
			new NetworkErrorDialog(context).show();
		} else {
			// The options are rebuilt on every load, and they exist before the tasks start, so
			// createBookView always has them when results arrive.
			imageOptions = new DisplayImageOptions.Builder()
					.showImageOnLoading(getResources().getDrawable(R.drawable.life_default_bg))
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.resetViewBeforeLoading(true)
					.cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.ARGB_4444)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)) // 渐入
					.build();
			loadBanners();
			loadBookList();
		}
	}

	private void loadBanners() {
		// Both requests use the same three values, each URL-encoded and substituted into the URL's
		// placeholders in the order staff, department, device.
		String staffNo = AppUtil.encrypt(App.getInstance().getUserId());
		String deptNo = AppUtil.encrypt(AppPreferences.getDeptNo(context));
		String macId = AppUtil.getEncryptedImei(context);
		String url = String.format(urlConfig.loveReadingBannerUrl, URLEncoder.encode(staffNo),
				URLEncoder.encode(deptNo), URLEncoder.encode(macId));
		bannerTask = new BannerTask();
		bannerTask.execute(new String[]{url});
	}

	private void loadBookList() {
		String staffNo = AppUtil.encrypt(App.getInstance().getUserId());
		String deptNo = AppUtil.encrypt(AppPreferences.getDeptNo(context));
		String macId = AppUtil.getEncryptedImei(context);
		String url = String.format(urlConfig.loveReadingBookListUrl, URLEncoder.encode(staffNo),
				URLEncoder.encode(deptNo), URLEncoder.encode(macId));
		bookListTask = new BookListTask();
		bookListTask.execute(new String[]{url});
	}

	private void showBooks(List<LoveReadingBookInfo> bookInfoList) {
		// The "all" sections only respond to taps after a status "1" book list has arrived.
		allNewClassContainer.setOnClickListener(this);
		allHotClassContainer.setOnClickListener(this);
		// The rows are cleared before adding, so reloading after returning from another screen
		// does not duplicate covers.
		newClassContainer.removeAllViews();
		hotClassContainer.removeAllViews();
		LoveReadingBookInfo info;
		for (int i = 0; i < bookInfoList.size(); i++) {
			info = bookInfoList.get(i);
			// getTitle() decides the row: "1" goes to the new row, "2" to the hot row, and any
			// other value is not shown.
			if (info.getTitle().equals("1")){
				newClassContainer.addView(createBookView(info));
			}else if (info.getTitle().equals("2")){
				hotClassContainer.addView(createBookView(info));
			}
		}
	}

	private View createBookView(
			LoveReadingBookInfo info) {
		// The item is inflated without a parent, so wrap_content LinearLayout params are set
		// explicitly before it is added to a row.
		View view = getActivity().getLayoutInflater().inflate(R.layout.frg_love_reading_home_item, null);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		ImageView coverImage = (ImageView) view.findViewById(R.id.img_love_reading_cover);
		TextView title = (TextView) view.findViewById(R.id.tv_love_reading_title);
		// Covers load asynchronously; the default background shows while loading, for an empty URI
		// and on failure.
		ImageLoader.getInstance().displayImage(info.getCoverUrl(), coverImage,	imageOptions);
		title.setText(info.getPublisher());
		// Each cover gets its own listener holding its own info, so a tap opens the matching book.
		view.setOnClickListener(new BookClickListener(info));
		return view;
	}

	private void openMicroClassList(String typeId, String typeName) {
		Intent intent = new Intent(getActivity(), AtyMicroClassList.class);
		intent.putExtra("TYPE_ID", typeId);
		intent.putExtra("TYPE_NAME", typeName);
		startActivityForResult(intent, 0);
		cancelTasks();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.ly_all_hot_class_love: {
				// A view's findViewById matches its own id first, so this returns the tapped
				// container itself and the animation plays on it.
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.ly_all_hot_class_love);
				ll.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
				Intent intent = new Intent(getActivity(),AtyMyBookCity.class);
				// Every launch uses request code 0, and onActivityResult ignores the codes and
				// simply reloads.
				startActivityForResult(intent, 0);
				cancelTasks();
			}break;
			case R.id.ly_all_new_class_love: {
				LinearLayout ll = (LinearLayout) v.findViewById(R.id.ly_all_new_class_love);
				ll.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
				Intent intent = new Intent(getActivity(),AtyMyBookCity.class);
				startActivityForResult(intent, 0);
				cancelTasks();
			}break;
		}
	}

	private class BookClickListener implements View.OnClickListener {
		private LoveReadingBookInfo info;
		public BookClickListener(LoveReadingBookInfo info) {
			this.info = info;
		}
		@Override
		public void onClick(View v) {
			ImageView coverImage = (ImageView) v.findViewById(R.id.img_love_reading_cover);
			coverImage.startAnimation(AnimationUtils.loadAnimation(
					getActivity(), R.anim.item_img));
			Intent intent = new Intent(getActivity(),AtyMyBooKDetails.class);
			// The getAuthor() value is what the details screen receives as "BOOKID".
			intent.putExtra("BOOKID", info.getAuthor());
			startActivityForResult(intent,0);
			cancelTasks();
		}
	}

	private void showMessage(String message) {
		// Toasts are suppressed while the fragment is hidden or detached.
		if (isVisible()) {
			ToastUtils.show(context, message);
		}
	}

	private void cancelTasks() {
		// Tasks already cancelled are skipped; cancel(true) may interrupt the fetch, and a
		// cancelled task never reaches its onPostExecute handler.
		if (bannerTask != null && !bannerTask.isCancelled()) {
			bannerTask.cancel(true);
		}
		if (bookListTask != null && !bookListTask.isCancelled()) {
			bookListTask.cancel(true);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTasks();
	}

	@Override
	public boolean handleBackPressed() {
		// This fragment never consumes back presses, so the activity always handles them.
		return false;
	}

	UrlConfig urlConfig = new UrlConfig();

	protected class BannerTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBanners((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleBanners((LoveReadingBannerInfo) result);
		}
		protected LoveReadingBannerInfo fetchBanners(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser resultParser = new ResultParser();
				LoveReadingBannerInfo result = resultParser
						.getLoveReadingBanner(url);
				return result;
			}
		}
		protected void handleBanners(LoveReadingBannerInfo result) {
			// This calls AsyncTask's empty default onPostExecute.
			super.onPostExecute(result);
			// A null activity means the fragment is detached, so the steps below that need
			// context, resources or views are skipped.
			if (getActivity() == null) {
				return;
			}
			// The count stays 3 for every case except status "1", where it becomes the list size.
			// E.g. 5 banners give a side buffer of 5, a time span of 5000 ms and a starting
			// selection of 5000, and auto-flow runs only for more than one banner.
			int bannerCount = 3;
			if (result != null) {
				String status = result.getIsOk();
				if ("0".equals(status)) {
					AppUtil.showToast(getActivity(), result.getMsg());
					// The failure statuses set an empty adapter so old banners disappear; a null
					// result or an unknown status keeps the previous adapter, but the indicator
					// setup below still runs.
					bannerFlow.setAdapter(new BannerAdapter(context, null, null));
				} else if ("1".equals(status)) {
					// The details list is passed as a raw List, together with a new BannerDetail2
					// created from this result.
					bannerFlow.setAdapter(new BannerAdapter(context, (List) result.getBannerDetails(), result.new BannerDetail2()));
					bannerCount = result.getBannerDetails().size();
				} else if ("2".equals(status)) {
					AppUtil.showToast(context, result.getMsg());
					bannerFlow.setAdapter(new BannerAdapter(context, null, null));
				} else if ("5".equals(status)) {
					bannerFlow.setAdapter(new BannerAdapter(context, null, null));
					LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();
						}
						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			} else {
				showMessage(getString(R.string.server_error));
			}
			CircleFlowIndicator indic = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
			indic.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			bannerFlow.setmSideBuffer(bannerCount);
			bannerFlow.setFlowIndicator(indic);
			bannerFlow.setTimeSpan(bannerCount * 1000);
			bannerFlow.setSelection(bannerCount * 1000);
			if (bannerCount > 1) {
				bannerFlow.startAutoFlow();
			}
		}
	}

	private class BookListTask extends AsyncTask {
		@Override
		protected Object doInBackground(Object[] params) {
			return fetchBooks((String[]) params);
		}
		@Override
		protected void onPostExecute(Object result) {
			handleBooks((LoveReadingBookResult) result);
		}
		protected LoveReadingBookResult fetchBooks(String... params) {
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser resultParser = new ResultParser();
				LoveReadingBookResult result = resultParser.getLoveReadingBooks(url);
				return result;
			}
		}
		protected void handleBooks(LoveReadingBookResult result) {
			super.onPostExecute(result);
			if (FrgLoveReadHome.this.getActivity() == null) {
				return;
			}
			if (result == null) {
				showMessage(getString(R.string.server_error));
			} else {
				// Books use the same status scheme as banners, but failures leave the existing
				// rows in place, and messages go through showMessage, so a hidden fragment shows
				// nothing.
				if (result.getIsOk().equals("0")) {
					showMessage(result.getMsg());
				} else if (result.getIsOk().equals("1")) {
					showBooks(result.getLoveReadingBookInfoList());
				} else if (result.getIsOk().equals("2")) {
					showMessage(result.getMsg());
				} else if (result.getIsOk().equals("5")) {
					// This dialog is built on getActivity(), which the check above has already
					// ensured is attached; confirming closes every activity through App.
					LogoutDialog dialog = new LogoutDialog(getActivity(),result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							App.getInstance().finishAllActivities();

						}
						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			}
		}
	}
}
