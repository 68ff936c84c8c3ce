/*
 * Shows course categories as a pinned-section list, each section a category and each row a course.
 * onCreateView calls initViews, which sets mContext, and then loadCourses, which builds a request
 * URL from the encoded user id and encrypted IMEI and runs CourseLoadTask. That task's
 * handleResult stores the response's category list in bookTypes and calls refreshList, which hands
 * it to CourseAdapter. CourseAdapter reads bookTypes on every call, so the adapter is only created
 * after bookTypes has been assigned. A five-second CountDownTimer cancels the task if no result
 * has arrived by then.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.artifex.mupdf.mini.DocumentActivity;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.bean.BookCategoryResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookTypeInfo;
import com.zentaria.iportal.dao.DbHelper;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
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

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.geometerplus.android.fbreader.libraryService.BookCollectionShadow;
import org.geometerplus.fbreader.fbreader.FBReaderApp;

/**
 * 微課
 */
@SuppressLint({ "ClickableViewAccessibility", "InflateParams" })
public class FrgMicroClassCourses extends FrgBase {

	protected static final int TYPE_COURSE = 0;
	protected static final int TYPE_SECTION = 1;
	protected static final int TYPE_HEADER = 2;
	protected static final int TYPE_FOOTER = 3;

	protected static final int REQUEST_LIMIT = 140;

	// Values compared with result.getIsOk(): "1" fills the list, "2" is ignored, and "5" asks the
	// user to log in again.
	private static final String STATUS_OK = "1";
	private static final String STATUS_FAIL = "2";
	private static final String STATUS_RELOGIN = "5";

	private Context mContext;

	private AtyMicroClass activity;

	private View rootView;
	private XPListView listView;
	private CourseAdapter adapter;

	private List<BookTypeInfo> bookTypes; // 课程信息列表

	private FBReaderApp readerApp;

	public static final String BOOK_DIR = AppContants.AppDirs.BOOK_DIR; // 书籍存储路径

	private String PDF_SUFFIX = ".pdf";

	UrlConfig urlTemplates = new UrlConfig();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AtyMicroClass, or this cast throws ClassCastException; loadCourses
		// relies on it for getNetworkstate().
		this.activity = (AtyMicroClass) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_micro_class_courses, container, false);
		// initViews has to run first because loadCourses uses mContext, which initViews sets.
		initViews();
		loadCourses();
		return rootView;
	}

	private void initViews() {
		mContext = getActivity();
		listView = (XPListView) rootView.findViewById(R.id.lv_micro_class_courses);

		// Pull-to-refresh and load-more are both off, so the list is filled only by the single
		// load in onCreateView.
		listView.setPullRefreshEnable(false);
		listView.setPullLoadEnable(false);
		listView.disableLoadMore(); // 不能加载更多

		// Reuses the running FBReaderApp instance if there is one, and otherwise creates one
		// backed by a BookCollectionShadow.
		readerApp = FBReaderApp.Instance();
		if (readerApp == null) {
			readerApp = new FBReaderApp(mContext, new BookCollectionShadow());
		}
	}

	// 加载课程数据
	private void loadCourses() {
		if(activity.getNetworkstate()){
			try {
				// The user id is encoded by ParamEncoder and then URL-encoded, so it can sit in
				// the query string.
				String empNo = URLEncoder.encode(ParamEncoder.encode(App.getInstance().getUserId()));
				String imei = URLEncoder.encode(AppUtil.getEncryptedImei(mContext));
				// bookCategoryUrl is a format template filled in order, employee number first and
				// IMEI second.
				String url = String.format(urlTemplates.bookCategoryUrl, empNo, imei);
				CourseLoadTask task = new CourseLoadTask();
				task.execute(new String[] { url });
				Log.d("DEV", "URL=" + url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else{
			// When offline, no request is made and only the error dialog appears.
			new NetworkErrorDialog(mContext).show();
		}
	}

	// 刷新列表
	private void refreshList() {
		// The first call creates the adapter. Later calls only notify it, and it then picks up
		// whatever list bookTypes now holds.
		if (adapter == null) {
			adapter = new CourseAdapter(listView);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	// 打开电子书
	private void openBook(final BookInfo bookItem) {
		DbHelper db = new DbHelper(mContext);
		boolean hasInDb = db.hasBook(bookItem.getBookId());
		File f = new File(BOOK_DIR + bookItem.getTitle() + PDF_SUFFIX);

		boolean exists = f.exists();
		// The local file is opened only when the database knows the book id and the PDF also
		// exists at BOOK_DIR + title + ".pdf". If either is missing, the book opens online.
		if (hasInDb && exists) { // 本地存在
			openLocalBook(bookItem);
		} else {
			openOnlineBook(bookItem);
		}
	}

	// 打开本地电子书
	private void openLocalBook(final BookInfo bookItem) {
		Intent intent = new Intent(mContext, DocumentActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
		intent.putExtra("CHALLENGE", true);
		intent.setAction(Intent.ACTION_VIEW);
		// The file URI is built from the same title-based path that openBook checked.
		intent.setData(Uri.fromFile(new File(BOOK_DIR + bookItem.getTitle() + PDF_SUFFIX)));
		startActivity(intent);
	}

	// 打开在线电子书
	private void openOnlineBook(final BookInfo bean) {
		// 通过书名和页码拼接出PDF URL
		List<String> urls = new ArrayList<String>();
		// A book with no page count cannot be read online, so it gets a toast and no activity is
		// started.
		if (bean.getBookPage() == null) {
			ToastUtils.showToast(mContext, "不支持在线阅读");
		} else {
			// Builds one URL per page from 1 to bookPage inclusive, so "3" gives pages 1, 2 and 3.
			// A non-numeric value throws NumberFormatException, and "0" starts the reader with an
			// empty list.
			for (int i = 1; i <= Integer.valueOf(bean.getBookPage()); i++) {
				String pdfUrl = String.format(urlTemplates.onlinePdfPageUrl, bean.getBookName(), "" + i);
				urls.add(pdfUrl);
			}
			// 打开在线阅读
			Intent intent = new Intent(mContext, AtyReadPDFOnline.class);
			// The cast holds because urls was created as an ArrayList.
			intent.putStringArrayListExtra("URLS", (ArrayList<String>) urls);
			startActivity(intent);
		}
	}

	/**************************************** 适配器 *******************************************/
	public class CourseAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {

		// 显示配置
		private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
				.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).displayer(new FadeInBitmapDisplayer(300))
				.build();

		// 监听器
		private ImageLoadingListener imageListener = new FadeInImageListener();

		/**
		 * Holds the layout of the most recently bound section header, which getCurrentHeaderView
		 * returns for the pinned header.
		 */
		private View headerView;

		// SectionAdapter is an inner class of XPListView
		public CourseAdapter(XPListView view) {
			// The qualified super call ties this adapter to the given list instance as the outer
			// object of SectionAdapter.
			view.super();
		}

		@Override
		public long getSectionItemId(int sectionPosition, int sectionItemPosition) {

			// The id is the position inside the section only, so rows in different sections share
			// ids.
			return sectionItemPosition;
		}

		@Override
		public Object getSectionItemData(int groupPosition, int childPosition) {

			return getBookInfo(groupPosition, childPosition);
		}

		// 根据组位置和子位置返回课程实体
		public BookInfo getBookInfo(int groupPosition, int childPosition) {
			return bookTypes.get(groupPosition).getBook_category_list().get(childPosition);
		}

		@Override
		public int getSectionCount() {

			return bookTypes.size();
		}

		@Override
		public int getSectionItemCount(int sectionPosition) {
			return bookTypes.get(sectionPosition).getBook_category_list().size();
		}

		@Override
		public View getItemView(int sectionPosition, int sectionItemPosition, View convertView, ViewGroup parent) {
			CourseHolder courseHolder;

			// Rows are recycled: a new row is inflated only when none is offered, and its holder
			// is stored in the tag for reuse.
			if (convertView == null) {
				courseHolder = new CourseHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.frg_micro_class_courses_course, null);

				courseHolder.courseLayout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_course);
				courseHolder.coverImage = (ImageView) convertView.findViewById(R.id.img_fmc_course_cover);
				courseHolder.nameView = (TextView) convertView.findViewById(R.id.tv_fmc_course_name);
				courseHolder.authorView = (TextView) convertView.findViewById(R.id.tv_fmc_course_author);
				courseHolder.sizeView = (TextView) convertView.findViewById(R.id.tv_fmc_course_size);
				courseHolder.publishTimeView = (TextView) convertView.findViewById(R.id.tv_fmc_course_publish_time);

				convertView.setTag(courseHolder);
			} else {
				courseHolder = (CourseHolder) convertView.getTag();
			}

			// 绑定数据项到界面
			ImageLoader.getInstance().displayImage(
					bookTypes.get(sectionPosition).getBook_category_list().get(sectionItemPosition).getBookCoverUrl(),
					courseHolder.coverImage, displayOptions, imageListener);
			courseHolder.nameView
					.setText(bookTypes.get(sectionPosition).getBook_category_list().get(sectionItemPosition).getTitle());
			courseHolder.authorView
					.setText(bookTypes.get(sectionPosition).getBook_category_list().get(sectionItemPosition).getAuthor());
			courseHolder.publishTimeView
					.setText(bookTypes.get(sectionPosition).getBook_category_list().get(sectionItemPosition).getPublishTime());

			// A new listener is attached on every bind, so a recycled row always points at the
			// position it currently shows.
			CourseClickListener clickListener = new CourseClickListener(sectionPosition, sectionItemPosition);
			courseHolder.courseLayout.setOnClickListener(clickListener);

			return convertView;
		}

		class CourseHolder {
			public LinearLayout courseLayout;
			public ImageView coverImage;
			public TextView nameView;
			public TextView authorView;
			public TextView sizeView;
			public TextView publishTimeView;
		}

		class SectionHolder {
			public LinearLayout sectionLayout;
			public TextView sectionName;
			public ImageView sectionArrow;
		}

		@Override
		public View getSectionHeaderView(int sectionPosition, View convertView, ViewGroup parent) {
			SectionHolder sectionHolder;
			if (convertView == null) {
				sectionHolder = new SectionHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.frg_micro_class_courses_section, null);
				sectionHolder.sectionLayout = (LinearLayout) convertView.findViewById(R.id.ll_fmc_section);
				sectionHolder.sectionName = (TextView) convertView.findViewById(R.id.tv_fmc_section_name);
				sectionHolder.sectionArrow = (ImageView) convertView.findViewById(R.id.img_fmc_section_arrow);

				convertView.setTag(sectionHolder);
			} else {
				sectionHolder = (SectionHolder) convertView.getTag();
			}
			sectionHolder.sectionName.setText(bookTypes.get(sectionPosition).getTypeName());
			// headerView is overwritten on every header bind, so it tracks the last header bound.
			headerView = sectionHolder.sectionLayout;
			headerView.setOnTouchListener(new SectionTouchListener(sectionPosition));

			return convertView;
		}

		@Override
		public View getCurrentHeaderView() {

			return headerView;
		}

		class CourseClickListener implements View.OnClickListener {
			private int groupPosition;
			private int childPosition;

			public CourseClickListener(int groupPosition, int childPosition) {
				this.groupPosition = groupPosition;
				this.childPosition = childPosition;
			}

			@Override
			public void onClick(View v) {
				String id = bookTypes.get(groupPosition).getBook_category_list().get(childPosition).getBookId();
				Intent intent = new Intent(mContext, AtyMicroClassCourseDetail.class);
				intent.putExtra("course_id", id);
				startActivity(intent);
			}
		}

		class SectionTouchListener implements View.OnTouchListener {
			private int position;

			public SectionTouchListener(int position) {
				this.position = position;
			}

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					// On release, if the list is at the top and its first child sits exactly one
					// header height above it (height 48, child Y −48), the position becomes 0. The
					// field keeps that value for later touches on this listener.
					if (listView.getFirstVisiblePosition() == 0 && listView.getChildAt(0).getY() + v.getHeight() == 0) {
						position = 0;
					}
					BookTypeInfo bookTypeInfo = bookTypes.get(position);
					if (bookTypeInfo != null) {
						Intent intent = new Intent(mContext, AtyMicroClassCourseSection.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						intent.putExtra("SERIE_ID", bookTypeInfo.getTypeId());
						intent.putExtra("SERIE_NAME", bookTypeInfo.getTypeName());
						mContext.startActivity(intent);
					}

				}
				// Returning true for every event means the header consumes all touches on it.
				return true;
			}

		}

	}

	/**************************************** 网络请求 *******************************************/
	private class CourseLoadTask extends AsyncTask<Object, Object, Object> {
		/**
		 * Created in onPreExecute and cancelled in both handleResult and onCancelled.
		 */
		private LoadTimeoutTimer timer = null;

		@Override
		protected Object doInBackground(Object... params) {
			// execute received a String[], and Java passes it straight through as the Object[]
			// varargs array, so this cast succeeds.
			return fetchCourses((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			handleResult((BookCategoryResult) result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timer runs for 5000 ms with 1000 ms ticks. Only onFinish acts, by cancelling the
			// task, so a late result goes to onCancelled instead of onPostExecute.
			timer = new LoadTimeoutTimer(5000, 1000);
			timer.start();
		}

		protected BookCategoryResult fetchCourses(String... urls) {
			// A null URL returns null without calling the parser, and handleResult then does
			// nothing.
			return urls[0] == null ? null : new ResultParser().parseBookCategories(urls[0]);
		}

		protected void handleResult(BookCategoryResult result) {
			// The timer is stopped first so it cannot cancel a task that has already delivered its
			// result.
			timer.cancel();
			if (result != null) {
				if (STATUS_OK.equals(result.getIsOk())) {
					if (bookTypes == null) {
						bookTypes = new ArrayList<BookTypeInfo>();
					}
					// bookTypes is replaced by the response's list before refreshList creates or
					// notifies the adapter.
					bookTypes = result.getBook_type_info_list();
					refreshList();
				} else if (STATUS_FAIL.equals(result.getIsOk())) {
				} else if (STATUS_RELOGIN.equals(result.getIsOk())) {
					// 用户重新登录
					LogoutDialog logoutDialog = new LogoutDialog(getActivity(), result.getMsg());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming closes every activity through App; cancelling leaves
							// things as they are.
							App.getInstance().finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				}
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// This runs after a timeout or any other cancellation, and it stops the timer as well.
			timer.cancel();
		}

		private class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// CourseLoadTask.this names the enclosing task, so a timeout cancels that load
				// with interruption allowed.
				CourseLoadTask.this.cancel(true);
			}

		}
	}

	private static class FadeInImageListener extends SimpleImageLoadingListener {

		/**
		 * Static and synchronized, so it is shared by every listener and survives adapter
		 * recreation. It gains one entry per distinct URI and is never cleared.
		 */
		static final List<String> loadedUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				// Only the first completed load of a URI plays the 500 ms fade, so images shown
				// again after scrolling appear without it. The lookup scans the linked list
				// linearly.
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}
}
