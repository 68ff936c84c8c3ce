/*
 * Fragment that fills a micro-class home screen from three AsyncTasks: a banner carousel, course
 * groups (new, hot, recommended, list) and paged book series. loadData resets a shared
 * pending-message state and starts all three. Each task's result handler, or its 10-second
 * CountDownTimer, records a status message with a priority and bumps completedTaskCount. Only when
 * that count reaches 3 does showPendingMessage toast the winning message or open a logout dialog.
 * Hiding, destroying or leaving the fragment cancels the loads without counting them, and loadData
 * runs again on unhide and on every activity result.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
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
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.android.widget.CircleFlowIndicator;
import com.zentaria.android.widget.ViewFlow;
import com.zentaria.iportal.adapter.BannerAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.BannerInfo;
import com.zentaria.iportal.microclass.bean.BookCategory;
import com.zentaria.iportal.microclass.bean.BookItem;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult.CourseGroup;
import com.zentaria.iportal.microclass.bean.MicroClassHomeResult.CourseItem;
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

/**
 * The "more" buttons and the all-courses button register this fragment as their click listener, so
 * their clicks arrive in onClick below.
 */
public class FrgMicroClassHome extends FrgBase {
	/**
	 * setPendingMessage keeps whichever priority is numerically larger, so a logout
	 * (PRIORITY_DIALOG) beats an error (PRIORITY_HIGH), which beats a status-0 message
	 * (PRIORITY_MEDIUM). PRIORITY_LOW, from status 1, has no case in showPendingMessage, so when
	 * it wins nothing is shown.
	 */
	private final static int PRIORITY_LOWEST = 1;
	private final static int PRIORITY_LOW = 10;
	private final static int PRIORITY_MEDIUM = 100;
	private final static int PRIORITY_HIGH = 1000;
	private final static int PRIORITY_DIALOG = 10000;

	/**
	 * Cast in onAttach, so attaching to any other activity type throws ClassCastException;
	 * loadData asks it for the network state.
	 */
	private AtyMicroClass activity;
	/** frame view */
	private View rootView;
	/** context */
	private Context context;

	/** banner layout */
	private LinearLayout bannerContainer;
	/** banner gallery */
	private ViewFlow bannerFlow;

	/** loading bar */
	private ProgressBar loadingBar;

	/** new hot recommend course */
	private LinearLayout newContainer;
	/**
	 * Section containers that bindCourseGroups hides when their group brings no courses.
	 */
	private LinearLayout hotContainer;
	private LinearLayout recommendContainer;
	private LinearLayout listContainer;
	/** new hot recommend course layout */
	private LinearLayout newClassRow;
	/**
	 * Rows that receive one inflated card per course; each is cleared only when a group of its
	 * type arrives.
	 */
	private LinearLayout hotClassRow;
	private LinearLayout recommendClassRow;
	private LinearLayout listClassRow;
	/** new hot recommend more btn */
	private LinearLayout allNewButton;
	/**
	 * Per-section buttons get this fragment as listener only while their section has courses;
	 * allCoursesButton is wired in buildSeriesPages instead.
	 */
	private LinearLayout allHotButton;
	private LinearLayout allRecommendButton;
	private LinearLayout allCoursesButton;
	private LinearLayout allListButton;
	/**
	 * Options for course thumbnails, rebuilt on every loadData call that finds a network.
	 */
	private DisplayImageOptions classImageOptions;

	/** series table */
	private LinearLayout seriesContainer;
	/** table title */
	private TextView seriesTitleView;
	/**
	 * Holds one HorizontalScrollView per series page.
	 */
	private LinearLayout pagesContainer;
	/** cover options */
	private DisplayImageOptions seriesCoverOptions;

	/**
	 * Set by handleSeriesResult on status "1": pageSize is parsed from the result's summary,
	 * seriesCount is the item count and pageCount is seriesCount divided by pageSize, rounded up.
	 */
	private int pageSize;
	private int pageCount;
	private int seriesCount;
	/**
	 * Starts as an empty category and is replaced only by a non-null result with status "1" or
	 * "2".
	 */
	private BookCategory seriesResult = new BookCategory();

	/**
	 * async tasks
	 */
	private BannerTask bannerTask;
	private HomeTask homeTask;
	private SeriesTask seriesTask;

	/** number of finished load tasks */
	private int completedTaskCount = 0;
	/** pending message: priority and text */
	private Object[] pendingMessage = new Object[2];
	/** load state flags */
	private boolean isLoadBlocked = false;
	/**
	 * Each becomes true on status "1" and false on "2", and keeps its value for any other status;
	 * resetPendingState does not touch them, so they carry over between loads.
	 */
	private boolean isHomeOk = false;
	private boolean isBannerOk = false;
	/**
	 * Starts at 3 and changes only when a banner result has status "1"; auto-scrolling starts only
	 * while it is above 1.
	 */
	int bannerCount = 3;
	/**
	 * Supplies the format strings for the banner, home and series request URLs.
	 */
	UrlConfig urls = new UrlConfig();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Must run before onCreateView, whose loadData call reads the network state from this
		// activity.
		this.activity = (AtyMicroClass) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Views are bound before loadData because the offline branch and the task handlers touch
		// loadingBar and the containers.
		rootView = inflater.inflate(R.layout.frg_micro_class_home, container,
				false);
		// Cached for the task handlers and timers, which build toasts, dialogs and views with it.
		context = getActivity();

		bindViews();

		loadData();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding cancels every running load and drops its pending message; showing again reloads
		// everything from scratch.
		if (hidden) {
			cancelTasks();
		} else {
			loadData();
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelTasks();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every screen this fragment opens is started for result and opening it cancels the loads,
		// so returning always runs a full reload, whatever the request or result code.
		loadData();
	}

	/**
	 * Clears the pending message and count first, so a load cut short shows nothing. Only tasks
	 * still pending or running are cancelled and dropped; a cancelled AsyncTask gets onCancelled
	 * instead of onPostExecute, so it never adds to the count.
	 */
	private void cancelTasks() {
		resetPendingState();
		if (bannerTask != null
				&& (bannerTask.getStatus() == AsyncTask.Status.PENDING || bannerTask.getStatus() == AsyncTask.Status.RUNNING)) {
			bannerTask.cancel(true);
			bannerTask = null;
		}
		if (homeTask != null
				&& (homeTask.getStatus() == AsyncTask.Status.PENDING || homeTask.getStatus() == AsyncTask.Status.RUNNING)) {
			homeTask.cancel(true);
			homeTask = null;
		}
		if (seriesTask != null
				&& (seriesTask.getStatus() == AsyncTask.Status.PENDING || seriesTask
						.getStatus() == AsyncTask.Status.RUNNING)) {
			seriesTask.cancel(true);
			seriesTask = null;
		}
	}

	private void bindViews() {
		bannerContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_banner);
		// Banner height is the value at index 1 of App's index list divided by 4, so 1920 gives
		// 480 pixels.
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				App.getInstance().getIndexList().get(1) / 4);
		bannerContainer.setLayoutParams(ll);
		bannerFlow = (ViewFlow) rootView.findViewById(R.id.viewflow);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		newContainer = (LinearLayout) rootView.findViewById(R.id.ll_new);
		newClassRow = (LinearLayout) rootView
				.findViewById(R.id.ly_new_class);
		allNewButton = (LinearLayout) rootView
				.findViewById(R.id.ly_all_new_class);

		hotContainer = (LinearLayout) rootView.findViewById(R.id.ll_hot);
		hotClassRow = (LinearLayout) rootView.findViewById(R.id.ly_hot_class);
		allHotButton = (LinearLayout) rootView.findViewById(R.id.ly_all_hot_class);

		recommendContainer = (LinearLayout) rootView.findViewById(R.id.ll_recommend);
		recommendClassRow = (LinearLayout) rootView.findViewById(R.id.ly_recommend_class);
		allRecommendButton = (LinearLayout) rootView.findViewById(R.id.ly_all_recommend_class);
		
		listContainer = (LinearLayout) rootView.findViewById(R.id.ll_list);
		listClassRow = (LinearLayout) rootView.findViewById(R.id.ly_list_class);
		allListButton = (LinearLayout) rootView.findViewById(R.id.ly_all_list_class);

		seriesContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_series);
		seriesTitleView = (TextView) rootView
				.findViewById(R.id.tv_series_title);
		allCoursesButton = (LinearLayout) rootView
				.findViewById(R.id.ly_all_courses);
		pagesContainer = (LinearLayout) rootView
				.findViewById(R.id.ll_container);
	}

	private void loadData() {
		// Without a network it only shows a dialog and hides the loading bar, leaving earlier
		// content as it is.
		if(activity.getNetworkstate()){
			// Both option sets use a default drawable while loading, for an empty URI and on
			// failure, with disk caching, ARGB_4444 and a 300 ms fade-in.
			classImageOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(
					getResources().getDrawable(
							R.drawable.micro_class_img_default))
			.showImageForEmptyUri(R.drawable.micro_class_img_default)
			.showImageOnFail(R.drawable.micro_class_img_default)
			.resetViewBeforeLoading(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	
			seriesCoverOptions = new DisplayImageOptions.Builder()
			.showImageOnLoading(
					getResources().getDrawable(
							R.drawable.default_micro_class_book_cover))
			.showImageForEmptyUri(R.drawable.default_micro_class_book_cover)
			.showImageOnFail(R.drawable.default_micro_class_book_cover)
			.resetViewBeforeLoading(true).cacheOnDisk(true)
			.imageScaleType(ImageScaleType.EXACTLY)
			.bitmapConfig(Bitmap.Config.ARGB_4444)
			.considerExifParams(true)
			.displayer(new FadeInBitmapDisplayer(300)).build();
	
			// Must precede the three loads so their completions count from zero.
			resetPendingState();
	
			loadBanner();
			loadHome();
			loadSeries();
		}else{
			new NetworkErrorDialog(context).show();
			loadingBar.setVisibility(View.GONE);
		}
	}

	private void loadBanner() {
		// The encrypted user id and encrypted IMEI are each URL-encoded; the new task replaces the
		// one held in the field.
		String url = String.format(urls.bannerUrl,
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				URLEncoder.encode(AppUtil.getEncryptedImei(context)));

		bannerTask = new BannerTask();
		bannerTask.execute(url);
	}

	/**
	 * load home datas
	 */
	private void loadHome() {
		// Fills five placeholders in order: encrypted user id, encrypted IMEI, the literal "0", an
		// encrypted empty string and an empty string.
		String url = String.format(urls.homeUrl,
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				URLEncoder.encode(AppUtil.getEncryptedImei(context)), "0",
				URLEncoder.encode(AppUtil.encrypt("")), "");
		homeTask = new HomeTask();
		homeTask.execute(url);
	}

	private void loadSeries() {
		// Same pattern as loadBanner, with the series URL and the IMEI read through getActivity()
		// rather than the cached context.
		String str = String.format(urls.seriesUrl,
				URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
				URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())));
		seriesTask = new SeriesTask();
		seriesTask.execute(str);
	}

	private void bindCourseGroups(List<CourseGroup> gList) {
		// TypeId "1" fills the new row, "2" hot, "3" recommended and "5" list; any other typeId is
		// ignored. A type missing from the result keeps its old views but its section is hidden. A
		// null or empty list hides all four sections.
		boolean hasNew = false;
		boolean hasHot = false;
		boolean hasRecommend = false;
		boolean hasList = false;

		if (gList != null && gList.size() != 0) {
			for (int i = 0; i < gList.size(); i++) {
				CourseGroup courseGroup = gList.get(i);
				if (courseGroup.typeId.equals("1")) {// new courses
					newClassRow.removeAllViews();
					for (int j = 0; j < courseGroup.courses.size(); j++) {
						CourseItem course = courseGroup.courses.get(j);
						hasNew = true;
						View itemView = createCourseView(course);
						newClassRow.addView(itemView);
					}
				} else if (courseGroup.typeId.equals("2")) {// hot courses
					hotClassRow.removeAllViews();
					for (int j = 0; j < courseGroup.courses.size(); j++) {
						CourseItem course = courseGroup.courses.get(j);
						hasHot = true;
						View itemView = createCourseView(course);
						hotClassRow.addView(itemView);
					}
				} else if (courseGroup.typeId.equals("3")) {// recommend courses
					recommendClassRow.removeAllViews();
					for (int j = 0; j < courseGroup.courses.size(); j++) {
						CourseItem course = courseGroup.courses.get(j);
						hasRecommend = true;
						View itemView = createCourseView(course);
						recommendClassRow.addView(itemView);
					}
				}else if (courseGroup.typeId.equals("5")) {// list pages
					listClassRow.removeAllViews();
					for (int j = 0; j < courseGroup.courses.size(); j++) {
						CourseItem course = courseGroup.courses.get(j);
						hasList = true;
						View itemView = createCourseView(course);
						listClassRow.addView(itemView);
					}
				}
			}
		}

		// A section and its button listener are enabled only if at least one course was added; a
		// null listener means a hidden section's button opens nothing.
		newContainer.setVisibility(hasNew ? View.VISIBLE : View.GONE);
		allNewButton.setOnClickListener(hasNew ? this : null);
		hotContainer.setVisibility(hasHot ? View.VISIBLE : View.GONE);
		allHotButton.setOnClickListener(hasHot ? this : null);
		recommendContainer.setVisibility(hasRecommend ? View.VISIBLE : View.GONE);
		allRecommendButton.setOnClickListener(hasRecommend ? this : null);
		listContainer.setVisibility(hasList ? View.VISIBLE : View.GONE);
		allListButton.setOnClickListener(hasList ? this : null);
		
	}

	/**
	 * create a course view
	 * */
	@SuppressLint("InflateParams")
	private View createCourseView(CourseItem course) {
		// Inflated with no parent, so the card gets explicit wrap-content params here; each card
		// gets its own listener holding its course.
		View itemView = getActivity().getLayoutInflater().inflate(
				R.layout.micro_class_home_item, null);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		itemView.setLayoutParams(lParams);
		ImageView ivClass = (ImageView) itemView
				.findViewById(R.id.img_class);
		ImageView ivFlag = (ImageView) itemView.findViewById(R.id.img_flag);
		TextView tvClassName = (TextView) itemView
				.findViewById(R.id.tv_class_name);
		TextView tvTime = (TextView) itemView.findViewById(R.id.tv_time);
		TextView tvSize = (TextView) itemView.findViewById(R.id.tv_size);
		TextView tvPersonCount = (TextView) itemView
				.findViewById(R.id.tv_person_count);

		ImageLoader.getInstance().displayImage(course.imageUrl,
				ivClass, classImageOptions);

		// image width is 2/5 of the screen width, height 3/5 of that
		int w = App.getInstance().getIndexList().get(0) / 5 * 2;
		// Division runs before multiplication: 1080 at index 0 gives w = 216 * 2 = 432 and a
		// height of 86 * 3 = 258.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w,
				w / 5 * 3);
		ivClass.setLayoutParams(lp);
		tvClassName.setText(course.name);
		tvTime.setText(course.time);

		// Type "1" shows the size and the learner count with a fixed suffix; type "0" hides the
		// size and shows learners over the limit. Any other type keeps the layout's size
		// visibility and leaves the count text as inflated.
		if (course.type.equals("1")) {
			tvSize.setVisibility(View.VISIBLE);
			tvSize.setText(course.size);
			tvPersonCount.setText(course.learnerCount + "人学习");
		} else if (course.type.equals("0")) {
			tvSize.setVisibility(View.GONE);
			tvPersonCount.setText(course.learnerCount + "/" + course.limitCount + "人");
		}

		itemView.setOnClickListener(new CourseItemClickListener(course));

		return itemView;
	}

	private void openCourseList(String typeId, String typeName) {
		// Passes the section's typeId and title to the list screen, then cancels the loads; the
		// return reloads through onActivityResult.
		Intent intent = new Intent(getActivity(), AtyMicroClassList.class);
		intent.putExtra("TYPE_ID", typeId);
		intent.putExtra("TYPE_NAME", typeName);
		startActivityForResult(intent, 0);
		cancelTasks();
	}

	/**
	 * Opens the detail screen for the course captured when the card was built.
	 */
	private class CourseItemClickListener implements View.OnClickListener {
		private CourseItem courseItem;

		public CourseItemClickListener(CourseItem ci) {
			courseItem = ci;
		}

		@Override
		public void onClick(View v) {
			// v is the card root, so this finds the card's image, which plays the press animation
			// while the detail screen starts.
			ImageView imgs = (ImageView) v.findViewById(R.id.img_class);
			imgs.startAnimation(AnimationUtils.loadAnimation(getActivity(),
					R.anim.item_img));
			Intent intent = new Intent();
			intent.setClass(getActivity(), AtyMicroClassDetail.class);
			intent.putExtra("COURSE_DETAIL_URL", courseItem.detailUrl);
			intent.putExtra("SCH_ID", courseItem.schId);
			intent.putExtra("COURSE_ID", courseItem.courseId);
			startActivityForResult(intent, 0);
			cancelTasks();
		}
	}

	private void openCourseListAlt(String typeId, String typeName) {
		// Same steps as openCourseList: list screen for one typeId, then cancel the loads.
		Intent intent = new Intent(getActivity(), AtyMicroClassList.class);
		intent.putExtra("TYPE_ID", typeId);
		intent.putExtra("TYPE_NAME", typeName);
		startActivityForResult(intent, 0);
		cancelTasks();
	}

	@Override
	public void onClick(View v) {
		// FrgBase handles the click first. findViewById on the clicked view returns that view
		// itself when the id matches, so each button animates itself. Each list it opens uses the
		// typeId that bindCourseGroups used for its section.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ly_all_new_class:// more new page
			LinearLayout ly_all_new_class = (LinearLayout) v.findViewById(R.id.ly_all_new_class);
			ly_all_new_class.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
			openCourseList("1", "最新课程");
			break;
		case R.id.ly_all_hot_class:// more hot pages
			LinearLayout ly_all_hot_class = (LinearLayout) v.findViewById(R.id.ly_all_hot_class);
			ly_all_hot_class.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
			openCourseList("2", "热门课程");
			break;
			
		case R.id.ly_all_recommend_class:// more recommend pages
			LinearLayout ly_all_recommend_class = (LinearLayout) v.findViewById(R.id.ly_all_recommend_class);
			ly_all_recommend_class.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
			openCourseList("3", "推荐课程");
			break;
			
		case R.id.ly_all_list_class:// more list pages
			LinearLayout ly_all_list_class = (LinearLayout) v.findViewById(R.id.ly_all_list_class);
			ly_all_list_class.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.item_img));
			openCourseList("5", "课程列表");
			break;
			
		case R.id.ly_all_courses:// all courses
			// The all-courses button opens the course store and cancels the loads like the other
			// buttons.
			Intent intent = new Intent(getActivity(), AtyMicroClassCourseStore.class);
			startActivityForResult(intent, 0);
			cancelTasks();
			break;
		default:
			break;
		}
	}

	/**
	 * build gridview pages
	 * */
	private void buildSeriesPages() {
		// Wired on every rebuild, including when the series section ends up hidden.
		allCoursesButton.setOnClickListener(this);
		LinearLayout.LayoutParams llLayoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

		// remove existed views
		pagesContainer.removeAllViews();

		if (seriesResult == null || seriesResult.getItems() == null || seriesResult.getItems().size() == 0) {
			seriesContainer.setVisibility(View.GONE);
		} else {
			// Full pages hold pageSize items and the last page the rest: 7 items with pageSize 3
			// give pages holding indices 0 to 2, 3 to 5 and 6.
			for (int i = 1; i <= pageCount; i++) {
				HorizontalScrollView sv = new HorizontalScrollView(context);
				sv.setHorizontalScrollBarEnabled(false);
				LinearLayout ll = new LinearLayout(context);

				if (i == pageCount) {
					// The last page stops at seriesCount instead of pageSize, since it may be
					// short.
					for (int m = 0; m + (i - 1) * pageSize < seriesCount; m++) {
						ll.addView(createSeriesItemView((i - 1) * pageSize + m),
								llLayoutParams);
					}
				} else {
					for (int n = 0; n < pageSize; n++) {
						ll.addView(createSeriesItemView((i - 1) * pageSize + n),
								llLayoutParams);
					}
				}

				sv.addView(ll);
				pagesContainer.addView(sv, llLayoutParams);
			}
			pagesContainer.requestLayout();
			seriesContainer.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Groups one series item's views only while createSeriesItemView builds it; it is not kept
	 * afterwards.
	 */
	class SeriesViewHolder {
		/** item layout */
		private LinearLayout itemLayout;
		/** cover image view */
		public ImageView coverImage;
		/** title text view */
		public TextView titleView;
		/** divider view */
		private View dividerView;
	}

	/**
	 * Looks the series up in seriesResult at click time, so it reads whichever result is current
	 * then.
	 */
	class SeriesItemClickListener implements View.OnClickListener {
		/** series item index **/
		private int seriesIndex;

		public SeriesItemClickListener(int seriesIndex) {
			this.seriesIndex = seriesIndex;
		}

		@Override
		public void onClick(View v) {
			Intent intent = new Intent(context, AtyMicroClassCourseSection.class);
			intent.putExtra("SERIE_ID",
					seriesResult.getItems().get(seriesIndex).getBookId());
			intent.putExtra("SERIE_NAME",
					seriesResult.getItems().get(seriesIndex).getBookType());
			startActivityForResult(intent, 0);
			cancelTasks();
		}

	}

	/**
	 * create item view of series gridview
	 * */
	@SuppressLint("InflateParams")
	private LinearLayout createSeriesItemView(int seriesIndex) {
		// Takes a global index into seriesResult's items; the cover URL comes from getBookState,
		// the title from getBookType.
		SeriesViewHolder holder = new SeriesViewHolder();
		LinearLayout itemView = (LinearLayout) LayoutInflater.from(context)
				.inflate(R.layout.frg_micro_class_home_series_item, null);
		holder.itemLayout = (LinearLayout) itemView
				.findViewById(R.id.ll_serie_item);
		holder.coverImage = (ImageView) itemView
				.findViewById(R.id.img_serie_cover);
		holder.titleView = (TextView) itemView
				.findViewById(R.id.tv_serie_title);
		holder.dividerView = itemView.findViewById(R.id.v_gv_devider);

		// set item cover
		ImageLoader.getInstance().displayImage(
				seriesResult.getItems().get(seriesIndex).getBookState(),
				holder.coverImage, seriesCoverOptions);
		// set item title
		holder.titleView.setText(seriesResult.getItems().get(seriesIndex)
				.getBookType());
		// set divider
		if (seriesIndex < (pageCount - 1) * pageSize) {
			// Indices before the last page, below (pageCount - 1) * pageSize, show the divider:
			// with pageCount 3 and pageSize 3 that is indices 0 to 5.
			holder.dividerView.setVisibility(View.VISIBLE);
		} else {
			holder.dividerView.setVisibility(View.GONE);
		}
		holder.itemLayout.setOnClickListener(new SeriesItemClickListener(
				seriesIndex));
		return itemView;
	}

	private void showMessage(String message) {
		// A message from a load that finishes while the fragment is hidden is dropped.
		if (isVisible()) {
			ToastUtils.showToast(context, message);
		}
	}

	/**
	 * show the pending message once all three tasks have finished
	 * */
	private void showPendingMessage() {
		// PRIORITY_LOWEST and PRIORITY_HIGH messages show only when isLoadBlocked, isHomeOk and
		// isBannerOk are all false. PRIORITY_MEDIUM shows only when one of them is true, and
		// PRIORITY_LOW shows nothing. PRIORITY_DIALOG always opens a logout dialog whose confirm
		// finishes all activities and whose cancel does nothing.
		if (completedTaskCount == 3) {
			int priority = (Integer) pendingMessage[0];
			switch (priority) {
			case PRIORITY_LOWEST:
				if (!isLoadBlocked && !isHomeOk && !isBannerOk) {
					showMessage(pendingMessage[1].toString());
				}
				break;

			case PRIORITY_MEDIUM:
				if (isLoadBlocked || isHomeOk || isBannerOk) {
					showMessage(pendingMessage[1].toString());
					break;
				}
				break;

			case PRIORITY_HIGH:
				if (!isLoadBlocked && !isHomeOk && !isBannerOk) {
					showMessage(pendingMessage[1].toString());
				}
				break;

			case PRIORITY_DIALOG:
				final LogoutDialog logoutDialog = new LogoutDialog(context,
						pendingMessage[1].toString());
				logoutDialog.setListener(new LogoutDialog.LogoutListener() {
					@Override
					public void onConfirm() {
						App.getInstance().finishAllActivities();
					}

					@Override
					public void onCancel() {

					}
				});
				logoutDialog.show();
				break;

			default:
				break;
			}
		}
	}

	/**
	 * reset pending message and completedTaskCount
	 * */
	private void resetPendingState() {
		// Called at the start of each load and by cancelTasks; the ok flags stay as they are.
		completedTaskCount = 0;
		pendingMessage[0] = null;
		pendingMessage[1] = null;
	}

	/**
	 * store the message, keeping the highest priority seen so far
	 * */
	private void setPendingMessage(String statusCode, String message) {
		int priority;
		// Status 0 and any non-numeric code map to PRIORITY_MEDIUM, 1 to LOW, 2 to LOWEST, 5 to
		// DIALOG and anything else to HIGH. Timeouts and null results pass "1000", which falls to
		// the default and maps back to PRIORITY_HIGH. On a tie the earlier text stays.
		int code = 0;

		try {
			code = Integer.parseInt(statusCode);
		} catch (NumberFormatException e) {
			code = 0;
		}

		switch (code) {
		case 0:
			priority = PRIORITY_MEDIUM;
			break;
		case 1:
			priority = PRIORITY_LOW;
			break;
		case 2:
			priority = PRIORITY_LOWEST;
			break;
		case 5:
			priority = PRIORITY_DIALOG;
			break;
		default:
			priority = PRIORITY_HIGH;
			break;
		}

		// The priority keeps the highest value seen, and the text is replaced only together with
		// it, so the shown text comes from the result that decides whether it is shown.
		if (pendingMessage[0] == null) {
			pendingMessage[0] = priority;
			pendingMessage[1] = message;
		} else {
			if (priority > (Integer) pendingMessage[0]) {
				pendingMessage[0] = priority;
				pendingMessage[1] = message;
			}
		}
	}

	// ================BannerTask================
	protected class BannerTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Started in onPreExecute and stopped in the result handler and in onCancelled; if it
		 * fires first it cancels the task and counts it as finished with a server error.
		 */
		BannerTimeout timeoutTimer;


		@Override
		protected Object doInBackground(Object... params) {
			return fetchBanner((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleBannerResult((BannerInfo) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timeoutTimer = new BannerTimeout(10000L, 1000L);
			timeoutTimer.start();
		}

		/**
		 * Hands the URL to ResultParser; an empty URL yields null, which the handler reports as a
		 * server error.
		 */
		protected BannerInfo fetchBanner(String parmas) {
			return TextUtils.isEmpty(parmas) ? null : new ResultParser()
					.parseBannerInfo(parmas);
		}

		protected void handleBannerResult(BannerInfo result) {
			super.onPostExecute(result);
			// The loading bar is hidden before the attachment check; a detached fragment then
			// returns without counting this task.
			timeoutTimer.cancel();

			loadingBar.setVisibility(View.GONE);

			if (getActivity() == null) {
				return;
			}

			if (result != null) {
				if (bannerContainer.getVisibility() == View.GONE) {
					bannerContainer.setVisibility(View.VISIBLE);
				}
				// Statuses "0", "2" and "5" get an adapter with no data and side buffer 3; only
				// "1" passes the banner details, sets the side buffer to their count and updates
				// bannerCount.
				String statusCode = result.getIsOk();
				isBannerOk = "1".equals(statusCode) ? true
						: "2".equals(statusCode) ? false : isBannerOk;
				setPendingMessage(statusCode, result.getMsg());

				if ("0".equals(statusCode)) {
					bannerFlow.setAdapter(new BannerAdapter(context, null,
							null));
					bannerFlow.setmSideBuffer(3);

				} else if ("1".equals(statusCode)) {
					bannerCount = result.getBannerDetails().size();
					bannerFlow.setAdapter(new BannerAdapter(context, (List) result
							.getBannerDetails(), result.new BannerDetail2()));
					bannerFlow.setmSideBuffer(result.getBannerDetails().size());// 实际图片张数

				} else if ("2".equals(statusCode)) {
					bannerFlow.setAdapter(new BannerAdapter(context, null,
							null));
					bannerFlow.setmSideBuffer(3);
				} else if ("5".equals(statusCode)) {
					bannerFlow.setAdapter(new BannerAdapter(context, null,
							null));
					bannerFlow.setmSideBuffer(3);
				}

			} else {
				setPendingMessage(
						String.valueOf(PRIORITY_HIGH),
						context.getResources().getString(
								R.string.server_error));
			}

			// Counts this load as finished, wrapping from 3 back to 0 so a further completion
			// cannot match the ready check again.
			completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
			showPendingMessage();
			
			// The indicator is set up after every result, failures included; with the initial
			// bannerCount of 3, auto-flow also runs over the empty adapter.
			CircleFlowIndicator mIndicator = (CircleFlowIndicator) rootView.findViewById(R.id.viewflowindic);
			mIndicator.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			bannerFlow.setFlowIndicator(mIndicator);
			bannerFlow.setTimeSpan(3000);
			// 设动画的初始位置
			bannerFlow.setSelection(3*1000);
			if (bannerCount > 1) {
				bannerFlow.startAutoFlow();
			}
		}

		@Override
		protected void onCancelled() {
			// Runs instead of onPostExecute after cancel, from cancelTasks or the timeout; it only
			// stops the timer and hides the loading bar.
			super.onCancelled();
			timeoutTimer.cancel();
			if (loadingBar.getVisibility() == View.VISIBLE) {
				loadingBar.setVisibility(View.GONE);
			}
		}

		/**
		 * Fires once after 10 seconds; the one-second ticks do nothing.
		 */
		class BannerTimeout extends CountDownTimer {
			public BannerTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Cancelling first means onPostExecute cannot also count this load; the timeout
				// then records PRIORITY_HIGH and counts it.
				BannerTask.this.cancel(true);

				setPendingMessage(String.valueOf(PRIORITY_HIGH),
						context.getResources()
								.getString(R.string.server_error));

				completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
				showPendingMessage();
			}
		}
	}

	// ================== HomeTask ==================
	private class HomeTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Same timeout scheme as the banner task, cancelled by the result handler or onCancelled.
		 */
		HomeTimeout timeoutTimer;


		@Override
		protected Object doInBackground(Object... params) {
			return fetchHome((String) params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleHomeResult((MicroClassHomeResult) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timeoutTimer = new HomeTimeout(10000L, 1000L);
			timeoutTimer.start();
		}

		protected MicroClassHomeResult fetchHome(String param) {
			// An empty URL yields null, which the handler reports as a server error.
			return TextUtils.isEmpty(param) ? null : new ResultParser()
					.parseClassHomeResult(param);
		}

		protected void handleHomeResult(MicroClassHomeResult result) {
			super.onPostExecute(result);
			// Stops the timeout and hides the loading bar before the attachment check.
			timeoutTimer.cancel();

			loadingBar.setVisibility(View.GONE);

			if (getActivity() == null) {
				return;
			}

			if (result == null) {
				setPendingMessage(String.valueOf(PRIORITY_HIGH),
						context.getResources().getString(R.string.server_error));
			} else {
				String statusCode = result.getIsOk();
				isHomeOk = "1".equals(statusCode) ? true
						: "2".equals(statusCode) ? false : isHomeOk;
				setPendingMessage(statusCode, result.getMsg());

				// Course rows are rebuilt only for statuses "1" and "2"; other statuses just
				// record their message.
				if ("1".equals(statusCode) || "2".equals(statusCode)) {
					bindCourseGroups(result.getCourseTypes());
				}
			}
			// Counts this load, wrapping 3 back to 0 like the other tasks.
			completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
			showPendingMessage();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			timeoutTimer.cancel();
			if (loadingBar.getVisibility() == View.VISIBLE) {
				loadingBar.setVisibility(View.GONE);
			}
		}

		class HomeTimeout extends CountDownTimer {
			public HomeTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Same as the banner timeout: cancel, record a server error at PRIORITY_HIGH,
				// count the load.
				HomeTask.this.cancel(true);

				setPendingMessage(String.valueOf(PRIORITY_HIGH),
						context.getResources()
								.getString(R.string.server_error));

				completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
				showPendingMessage();
			}
		}
	}

	// =================== SeriesTask ===================
	class SeriesTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Same timeout scheme as the other two tasks.
		 */
		SeriesTimeout timeoutTimer;

		@Override
		protected Object doInBackground(Object... params) {
			return fetchSeries((String) params[0]);
		}

		protected BookCategory fetchSeries(String... params) {
			// Unlike the other tasks, only a null URL short-circuits; an empty one still goes to
			// the parser.
			return params[0] == null ? null : new ResultParser()
					.getSeriesHome(params[0]);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleSeriesResult((BookCategory) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timeoutTimer = new SeriesTimeout(10000L, 1000L);
			timeoutTimer.start();
		}

		protected void handleSeriesResult(BookCategory result) {
			timeoutTimer.cancel();

			loadingBar.setVisibility(View.GONE);

			if (result != null) {

				// The series result carries its status in getName and its message in getCode.
				String statusCode = result.getName();

				// This writes isBannerOk, the same flag the banner task sets, so whichever of the
				// two finishes last with "1" or "2" decides it.
				isBannerOk = "1".equals(statusCode) ? true
						: "2".equals(statusCode) ? false : isBannerOk;

				setPendingMessage(statusCode, result.getCode());

				// Status "2" stores the result and removes the pages that were already built.
				if ("2".equals(result.getName())) {
					seriesResult = result;
					pagesContainer.removeAllViews();
					seriesContainer.setVisibility(View.GONE);
				} else if ("1".equals(result.getName())) {
					seriesResult = result;
					// set table title
					seriesTitleView.setText(seriesResult.getId());
					// set page size
					pageSize = Integer.parseInt(seriesResult.getSummary());
					seriesCount = seriesResult.getItems().size();
					if (seriesCount == 0) {
						// No pages are built; buildSeriesPages clears them and hides the section.
						pageCount = 0;
					} else {
						// Ceiling division: 7 items with pageSize 3 give 7 / 3 + 1 = 3 pages, 6
						// items give 6 / 3 = 2.
						pageCount = seriesCount % pageSize == 0 ? seriesCount
								/ pageSize : seriesCount / pageSize + 1;
					}
					// build pages
					buildSeriesPages();
				}

			} else {
				setPendingMessage(String.valueOf(PRIORITY_HIGH),
						context.getResources().getString(R.string.server_error));

			}
			// Counts this load, wrapping 3 back to 0 like the other tasks.
			completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
			showPendingMessage();
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			timeoutTimer.cancel();
			if (loadingBar.getVisibility() == View.VISIBLE) {
				loadingBar.setVisibility(View.GONE);
			}
		}

		class SeriesTimeout extends CountDownTimer {

			public SeriesTimeout(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// Cancelling first means onPostExecute cannot also count this load; the timeout
				// then records PRIORITY_HIGH and counts it.
				SeriesTask.this.cancel(true);
				setPendingMessage(String.valueOf(PRIORITY_HIGH),
						context.getResources()
								.getString(R.string.server_error));

				completedTaskCount = completedTaskCount == 3 ? 0 : completedTaskCount + 1;
				showPendingMessage();
			}
		}
	}
}
