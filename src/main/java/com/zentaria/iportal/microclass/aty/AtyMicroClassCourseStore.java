/*
 * Loads and shows the course library for the signed-in user as a sectioned list. initData builds a
 * request URL from the serialized user info and the encrypted IMEI, then starts LoadCoursesTask,
 * which fetches and parses it off the UI thread while a 5-second timer runs. showResult picks a
 * branch from the returned status: it shows a message, fills courseTypes and binds
 * CourseListAdapter, or offers a logout. The adapter reads courseTypes on every call, so it must
 * only be created after a successful load. Tapping a section header opens that section, and
 * tapping a course opens its detail screen.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.microclass.bean.BookCategory;
import com.zentaria.iportal.microclass.bean.BookItem;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.XPListView;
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

public class AtyMicroClassCourseStore extends AtyBase {
	/**
	 * Supplies the format string for the request. Two values are formatted into it: the encoded
	 * user parameter and the encoded IMEI.
	 */
	ApiEndpoints UrlUtil = new ApiEndpoints();

	/**
	 * Status strings matched against result.getName() in showResult: "0" and "2" show the server's
	 * message, "1" shows the list, "5" offers a logout. Any other status changes nothing and
	 * leaves the progress bar hidden.
	 */
	private static final String IS_OK_0 = "0";
	private static final String IS_OK_1 = "1";
	private static final String IS_OK_2 = "2";
	private static final String IS_OK_5 = "5";

	private Context context;
	private Button btn_back;
	private TextView title;
	private ImageView img_close;
	private ProgressBar pb_loading;
	private TextView tv_tip;
	private XPListView lv_micro_class_courses;

	/**
	 * One BookItem per section, each holding its books. It is replaced as a whole on a successful
	 * load.
	 */
	private List<BookItem> courseTypes;
	/**
	 * Kept so that onBackPressed can cancel a load that is still pending or running.
	 */
	private LoadCoursesTask mTask;
	private CourseListAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_course_store);
		// Paired with app.removeActivity in onBackPressed.
		app.addActivity(this);
		context = this;
		initView();
		initData();
	}

	private void initView(){
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_back.setOnClickListener(this);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		img_close.setOnClickListener(this);
		title.setText("课程库");
        pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        lv_micro_class_courses = (XPListView) findViewById(R.id.lv_micro_class_courses);
        // The list shows one fetched snapshot, so pull-to-refresh and load-more are turned off.
        lv_micro_class_courses.setPullRefreshEnable(false);
        lv_micro_class_courses.setPullLoadEnable(false);
        lv_micro_class_courses.disableLoadMore();
	}

	@Override
	public void onClick(View v) {
		if (v.getId()==R.id.btn_back){
			this.onBackPressed();
		} else if (v.getId()==R.id.img_close) {
			app.exitService("com.zentaria.iportal.microclass");
		}
	}

	private void initData() {
		if (getNetworkstate()) {
			String url = null;
			try {
				// The user info is turned into JSON with fastjson and passed through ParamEncoder.
				// Both this value and the encrypted IMEI are then URL-encoded before they go into
				// the query.
				String jsonparam = ParamEncoder.encode(com.alibaba.fastjson.JSON.toJSONString(app.getUserInfo()));
				url = String.format(UrlUtil.microClassCourseStoreUrl,
                        URLEncoder.encode(jsonparam),
                        URLEncoder.encode(AppUtil.getEncryptedImei(context)));
				mTask = new LoadCoursesTask();
				mTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// With no network, no request is attempted, and the error text stays in tv_tip.
			new NetworkErrorDialog(context).show();
			tv_tip.setText(getResources().getString(R.string.internet_error));
			tv_tip.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * The first successful load creates and attaches the adapter. Later loads only notify it,
	 * since it reads courseTypes directly.
	 */
	private void initLV() {
		if (mAdapter==null){
			mAdapter = new CourseListAdapter(lv_micro_class_courses);
			lv_micro_class_courses.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// A task that has already finished or been cancelled is left alone. Only a pending or
		// running one is cancelled and dropped.
		if (mTask!=null&&(mTask.getStatus()==AsyncTask.Status.PENDING||mTask.getStatus()==AsyncTask.Status.RUNNING)){
			mTask.cancel(true);
			mTask = null;
		}
		app.removeActivity(this);
		finish();
	}
	
	private class LoadCoursesTask extends AsyncTask<String, Integer, BookCategory> {
		private TimeoutTimer timeoutTimer = null;

		@Override
		protected BookCategory doInBackground(String... params) {
			return requestCourses(params);
		}

		@Override
		protected void onPostExecute(BookCategory result) {
			showResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Gives the request 5000 ms. The 1000 ms ticks do nothing; only onFinish acts.
			timeoutTimer = new TimeoutTimer(5000, 1000);
			timeoutTimer.start();
			
			pb_loading.setVisibility(View.VISIBLE);
			tv_tip.setVisibility(View.GONE);
		}
		
		/**
		 * Request the course list from the server.
		 * 
		 * @param params
		 *            params[0]: request URL
		 * @return
		 */
		protected BookCategory requestCourses(String... params) {
			// A null URL yields a null result, which showResult reports as a server error.
			if (params[0] == null) {
				return null;
			}
			
			ResultParser parser = new ResultParser();
			BookCategory result = parser.getBooksByTypeTotal(params[0]);
			return result;
		}

		/**
		 * Show the result after the course list loaded. This method must be executed
		 * in the UI thread.
		 * 
		 * @param result
		 */
		protected void showResult(BookCategory result) {
			// Cancelled first, so that the timer's onFinish cannot overwrite the result with a
			// server-error tip later.
			timeoutTimer.cancel();
			
			pb_loading.setVisibility(View.GONE);
			if (result != null) {
				// The status travels in the name field and the message text in the code field of
				// the BookCategory.
				final String resultCode = result.getName();
				if (IS_OK_0.equals(resultCode)) {
					tv_tip.setText(result.getCode());
					tv_tip.setVisibility(View.VISIBLE);
				} else if (IS_OK_1.equals(resultCode)) {
					if (courseTypes == null) {
						courseTypes = new ArrayList<BookItem>();
					}
					
					// The list from the result replaces courseTypes outright before the adapter is
					// bound or notified.
					courseTypes = result.getItems();
					lv_micro_class_courses.setVisibility(View.VISIBLE);
					initLV();
				} else if (IS_OK_2.equals(resultCode)) {
					tv_tip.setText(result.getCode());
					tv_tip.setVisibility(View.VISIBLE);
				} else if (IS_OK_5.equals(resultCode)) {
					// The dialog shows the server's message. Only confirming logs the user out;
					// cancelling does nothing.
					LogoutDialog dialog = new LogoutDialog(context, result.getCode());
					dialog.setListener(new LogoutDialog.LogoutListener() {
						@Override
						public void onConfirm() {
							app.logout();
						}
						
						@Override
						public void onCancel() {
						}
					});
					dialog.show();
				}
			} else {
                // A null result means the request or parse gave nothing back.
                tv_tip.setText(getResources().getString(R.string.server_error));
                tv_tip.setVisibility(View.VISIBLE);
            }
		}

		/**
		 * After cancel(true), onPostExecute is skipped, so the timer is stopped and the spinner
		 * hidden here instead.
		 */
		@Override
		protected void onCancelled() {
			super.onCancelled();
			timeoutTimer.cancel();
			pb_loading.setVisibility(View.GONE);
		}

		private class TimeoutTimer extends CountDownTimer {

			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onFinish() {
				// Example: if no result arrives 5000 ms after onPreExecute, this cancels the task,
				// so a late result is never shown and the server-error tip appears instead.
				LoadCoursesTask.this.cancel(true);
				pb_loading.setVisibility(View.GONE);
				tv_tip.setText(getResources().getString(R.string.server_error));
				tv_tip.setVisibility(View.VISIBLE);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}
		}
	}
	
	/**
	 * Maps courseTypes onto XPListView sections: a section per BookItem and a row per book. It
	 * also hands back a header view for the list to pin.
	 */
	public class CourseListAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {
		/**
		 * The layout of the most recently bound section header, returned as the header to pin.
		 */
		private View sectionView;
		/**
		 * Cover images use a placeholder when the URI is empty or the load fails. They are cached
		 * on disk, decoded as RGB_565 to save memory, and faded in over 300 ms.
		 */
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default)
				.showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true)
				.cacheOnDisk(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true)
				.displayer(new FadeInBitmapDisplayer(300))
				.build();
		private ImageLoadingListener imageListener = new FadeInImageListener();

		public CourseListAdapter(XPListView listView) {
			// SectionAdapter is an inner class of XPListView, so its constructor needs an
			// enclosing XPListView instance, passed with this qualified super call.
			listView.super();
		}

		@Override
		public Object getSectionItemData(int section, int position) {
			return this.getCourse(section, position);
		}
		
		public BookInfo getCourse(int section, int position) {
			return courseTypes.get(section).getBooks().get(position);
		}

		@Override
		public long getSectionItemId(int section, int position) {
			// Ids are unique only within a section: row 0 of every section has id 0.
			return position;
		}

		@Override
		public int getSectionCount() {
			return courseTypes.size();
		}

		@Override
		public int getSectionItemCount(int section) {
			return courseTypes.get(section).getBooks().size();
		}

		@Override
		public View getItemView(int section, int position, View convertView,
				ViewGroup parent) {
			CourseViewHolder courseViewHolder;
			if (convertView == null) {
				courseViewHolder = new CourseViewHolder();
				// Holders cache the child views, so findViewById runs only when a new row is
				// inflated. Recycled rows reuse the holder stored in the view's tag.
				convertView = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_course, null);
				courseViewHolder.courseLayout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_course);
				courseViewHolder.coverView = (ImageView) convertView.findViewById(R.id.img_fmc_course_cover);
				courseViewHolder.titleView = (TextView) convertView.findViewById(R.id.tv_fmc_course_name);
				courseViewHolder.authorView = (TextView) convertView.findViewById(R.id.tv_fmc_course_author);
				courseViewHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_fmc_course_size);
				courseViewHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_fmc_course_publish_time);
				convertView.setTag(courseViewHolder);
			} else {
				courseViewHolder = (CourseViewHolder) convertView.getTag();
			}
			
			ImageLoader.getInstance().displayImage(courseTypes
					.get(section).getBooks().get(position).getBookCoverUrl(),
					courseViewHolder.coverView, displayOptions, imageListener);
			courseViewHolder.titleView.setText(courseTypes.get(section).getBooks()
					.get(position).getTitle());
			courseViewHolder.authorView.setText(courseTypes.get(section).getBooks()
					.get(position).getAuthor());
			courseViewHolder.sizeView.setText(courseTypes.get(section).getBooks()
					.get(position).getShowSize());
			courseViewHolder.publishTimeView.setText(courseTypes.get(section).getBooks()
					.get(position).getPublishTime());
			// A new listener is made on every bind, so a recycled row always opens the book it
			// currently shows.
			courseViewHolder.courseLayout.setOnClickListener(new CourseClickListener(
					courseTypes.get(section).getBooks().get(position).getBookId()));	
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			SectionViewHolder sectionViewHolder;
			if (convertView == null) {
				sectionViewHolder = new SectionViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.frg_micro_class_courses_section, null);
				sectionViewHolder.sectionLayout = (LinearLayout) convertView
						.findViewById(R.id.ll_fmc_section);
				sectionViewHolder.nameView = (TextView) convertView
						.findViewById(R.id.tv_fmc_section_name);
				sectionViewHolder.arrowView = (ImageView) convertView
						.findViewById(R.id.img_fmc_section_arrow);
				convertView.setTag(sectionViewHolder);
			} else {
				sectionViewHolder = (SectionViewHolder) convertView.getTag();
			}
			sectionViewHolder.nameView.setText(courseTypes.get(section).getBookType());
			// Set again on every bind, so a recycled header opens the section it now shows.
			sectionViewHolder.sectionLayout.setOnTouchListener(new SectionTouchListener(section));

			sectionView = sectionViewHolder.sectionLayout;
			return convertView;
		}
		
		@Override
		public View getCurrentHeaderView() {
			return this.sectionView;
		}

		class SectionViewHolder {
			public LinearLayout sectionLayout;
			public TextView nameView;
			public ImageView arrowView;
		}

		class CourseViewHolder {
			public LinearLayout courseLayout;
			public ImageView coverView;
			public TextView titleView;
			public TextView authorView;
			public TextView sizeView;
			public TextView publishTimeView;
		}

		/**
		 * 区块点击事件
		 */
		class SectionTouchListener implements View.OnTouchListener {
			private int position;

			public SectionTouchListener(int position) {
				this.position = position;
			}

			/**
			 * getY needs API 11, hence the lint suppression.
			 */
			@SuppressLint("NewApi")
			public boolean onTouch(View v, MotionEvent e) {
				if (MotionEvent.ACTION_UP == e.getAction()) {
					// The tapped header may be the pinned copy while the list is scrolled to its
					// very top. When the first child's top edge lies exactly one header height
					// above the list, section 0 is used instead of the stored index.
					if(lv_micro_class_courses.getFirstVisiblePosition()==0&&lv_micro_class_courses.getChildAt(0).getY()+v.getHeight()==0){
						position = 0;
					}
					BookItem bt = courseTypes.get(position);
					if (bt != null) {
						Intent intent = new Intent(context, AtyMicroClassCourseSection.class);
						// Started from the stored Context with FLAG_ACTIVITY_NEW_TASK, whereas
						// course details are started from the activity itself.
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("SERIE_ID", bt.getBookId());
						intent.putExtra("SERIE_NAME", bt.getBookType());
						context.startActivity(intent);
					}
				}
				// Returns true for every event, so the header consumes all its touches. Only
				// ACTION_UP navigates.
				return true;
			}
		}
		
		/**
		 * 课程按钮事件
		 */
		class CourseClickListener implements View.OnClickListener {
			private String courseId;

			public CourseClickListener(String courseId) {
				this.courseId = courseId;
			}

			public void onClick(View v) {
				Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
				intent.putExtra("course_id", this.courseId);
				startActivity(intent);	
			}
		}
	}
	
	/**
	 * Fades each distinct image URI in only once per process. It adds a 500 ms animation on top of
	 * the display options' own fade.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {
		/**
		 * To store the displayed images and make sure that every image will be
		 * faded in only once.
		 */
		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// The list is static and synchronized, so all adapters share it. Every distinct
				// URI stays in it, and contains() scans the whole list.
				boolean isFirstDisplay = !loadedUris.contains(imageUri);
				if (isFirstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}
}
