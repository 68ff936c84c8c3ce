/*
 * Shows a paged, searchable list of books of one type, read from the TYPE_ID and TYPE_NAME extras.
 * onCreate binds views and listeners and then calls initData, which builds the request URL from
 * the user id, type id, search text and pageIndex and starts a LoadBooksTask. The task hands its
 * parsed result to handleResult, which fills bookList, feeds CourseListAdapter and decides whether
 * the list may load more. pageIndex, canLoadMore and mTask are shared by the search handlers,
 * onLoadMore and the task, so a new search must cancel the current task via closeTask and reset
 * pageIndex to 1 before calling initData. Tapping a row opens the course detail screen with that
 * book's id.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.microclass.bean.BookItem;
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

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Acts as its own listener for clicks, for key presses and text changes in the search box, and for
 * load-more events from the list.
 */
public class AtyMicroCourseList extends AtyBase implements TextWatcher, View.OnKeyListener, XPListView.XListViewListener {

	private Context context;
	private Button btn_back;
	private TextView title;
	private ImageView img_close;
	
	private EditText et_amccs_search;
	private ImageView img_amccs_clear;
	private Button btn_amccs_serach;
	private ProgressBar pb_amccs_loading;
	private TextView tv_amccs_no_courseware;
	private XPListView lv_amccs_detail;
	
	private String typeId = "";
	private String typeName = "";
	
	/**
	 * Holds every book loaded so far across pages; it is cleared only when a first-page result
	 * with label "1" arrives, and the adapter reads it by row position.
	 */
	private List<BookInfo> bookList = new ArrayList<BookInfo>();
	private CourseListAdapter mAdapter = null;
	private LoadBooksTask mTask;

	/**
	 * Page the next request asks for; it starts at 1, each search resets it to 1, and it advances
	 * only when a page returns at least 10 books. For example, a first page of 10 books sets it to
	 * 2, while 7 books leave it at 1 and turn load-more off.
	 */
	private int pageIndex = 1;
	/**
	 * Keeps onLoadMore from starting a second request while one is in flight; onLoadMore sets it
	 * false, and it returns to true when a result arrives, when the network is off, or when a
	 * later page times out.
	 */
	private boolean canLoadMore = true;
	/**
	 * False between onStop and the next onResume, so shortToast drops messages while the screen is
	 * not visible.
	 */
	private boolean showToast = true;
	
	UrlConfig UrlUtil = new UrlConfig();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_courses_list);
		typeId = getIntent().getStringExtra("TYPE_ID");
		typeName = getIntent().getStringExtra("TYPE_NAME");
		context = this;
		app.addActivity(this);
		initView();
		setListetner();
		initData();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		showToast = true;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		showToast = false;
	}
	
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		title.setText(typeName);
		
		et_amccs_search = (EditText) findViewById(R.id.et_amccs_search);
		img_amccs_clear = (ImageView) findViewById(R.id.img_amccs_clear);
		btn_amccs_serach  = (Button) findViewById(R.id.btn_amccs_search);
		pb_amccs_loading  = (ProgressBar) findViewById(R.id.pb_amccs_loading);
		tv_amccs_no_courseware  = (TextView) findViewById(R.id.tv_amccs_no_courseware);
		lv_amccs_detail  = (XPListView) findViewById(R.id.lv_amccs_detail);
		// Only load-more paging is used, which is why onRefresh is empty.
		lv_amccs_detail.setPullRefreshEnable(false);
	}

	private void setListetner() {
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
		et_amccs_search.addTextChangedListener(this);
		et_amccs_search.setOnKeyListener(this);
		img_amccs_clear.setOnClickListener(this);
		btn_amccs_serach.setOnClickListener(this);
		lv_amccs_detail.setXListViewListener(this);
	}
	
	private void initData() {
		// The search text is trimmed, so a box holding only spaces searches with an empty key.
		String key = et_amccs_search.getText().toString().trim();
		try {
			// Fills the five placeholders of booksByTypeUrl in order: user id, type id, search
			// key, page number and the encrypted IMEI. The first four pass through ParamEncoder
			// before URL encoding; the IMEI is only URL encoded.
			String url = String.format(UrlUtil.booksByTypeUrl, URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(typeId)), URLEncoder.encode(ParamEncoder.encode(key)),
					URLEncoder.encode(ParamEncoder.encode(pageIndex + "")), URLEncoder.encode(AppUtil.getEncryptedImei(context)));
			boolean isNetworkOn = getNetworkstate();
			if (isNetworkOn) {
				mTask = new LoadBooksTask();
				mTask.execute(url);
			} else {
				new NetworkErrorDialog(context).show();
				lv_amccs_detail.stopLoadMore();
				canLoadMore = true;
			}
		} catch (Exception e) {
			// Any failure while building the URL is only printed, and no task starts.
			e.printStackTrace();
		}
	}
	
	/**
	 * Fades a cover in over 500 ms only the first time its URI finishes loading; the URI list is
	 * static, so it is shared by every instance of this listener, and later loads of the same URI
	 * skip this fade. A null bitmap does nothing.
	 */
	private static class ImageFadeListener extends SimpleImageLoadingListener {

		static final List<String> displayedImageUris = Collections.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean isFirstDisplay = !displayedImageUris.contains(imageUri);
				if (isFirstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					displayedImageUris.add(imageUri);
				}
			}
		}

	}
	
	/**
	 * Presents bookList as a single section whose header is an empty view, so every row index maps
	 * straight to bookList.
	 */
	class CourseListAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {
		
		private DisplayImageOptions displayOptions;
		private ImageLoadingListener imageLoadingListener;
		
		public CourseListAdapter(XPListView view) {
			view.super();
			
			// Missing or failing cover URLs show banner_default; covers are cached on disk and
			// decoded as RGB_565.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default).showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
			
			imageLoadingListener = new ImageFadeListener();

		}

		@Override
		public Object getSectionItemData(int section, int position) {
			return bookList.get(position);
		}

		@Override
		public long getSectionItemId(int section, int position) {
			return position;
		}

		@Override
		public int getSectionCount() {
			return 1;
		}

		@Override
		public int getSectionItemCount(int section) {
			return bookList.size();
		}

		@Override
		public View getItemView(int section, int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.micro_courses_list_item, null);
				holder.courseListLayout = (LinearLayout) convertView.findViewById(R.id.ll_course_list);
				holder.classImage = (ImageView) convertView.findViewById(R.id.img_class);
				holder.flagImage = (ImageView) convertView.findViewById(R.id.img_flag);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.dateText = (TextView) convertView.findViewById(R.id.tv_date);
				holder.sizeText = (TextView) convertView.findViewById(R.id.tv_size);
				holder.countText = (TextView) convertView.findViewById(R.id.tv_count);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			String imageUrl = bookList.get(position).getBookCoverUrl();
			// The ImageView's tag remembers the URL last requested for it, so a recycled row
			// already showing the same cover is not loaded again; a new or different URL starts a
			// load and updates the tag.
			if (TextUtils.isEmpty((String) holder.classImage.getTag()) || !imageUrl.equals((String) holder.classImage.getTag())) {
				ImageLoader.getInstance().displayImage(imageUrl, holder.classImage, displayOptions, imageLoadingListener);
				holder.classImage.setTag(imageUrl);
			}
			holder.nameText.setText(bookList.get(position).getTitle());
			holder.dateText.setText(bookList.get(position).getAuthor());
			holder.sizeText.setText(bookList.get(position).getShowSize());
			holder.countText.setText(bookList.get(position).getPublishTime());
			// A new listener is attached on every bind, so a recycled row always opens the book
			// now at its position.
			holder.courseListLayout.setOnClickListener(new CourseClickListener(bookList.get(position).getBookId()));
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int section, View convertView, ViewGroup parent) {
			// A fresh header view is inflated on each call and convertView is ignored.
			View v = View.inflate(context, R.layout.empty_view, null);
			return v;
		}
		
		class ViewHolder {
			public LinearLayout courseListLayout;
			public ImageView classImage;
			public ImageView flagImage;
			public TextView nameText;
			public TextView dateText;
			public TextView sizeText;
			public TextView countText;
		}
		
		class CourseClickListener implements View.OnClickListener {
			
			private String courseId = "";

			public CourseClickListener(String courseId) {
				this.courseId = courseId;
			}

			@Override
			public void onClick(View view) {
				Intent intent = new Intent(context, AtyMicroClassCourseDetail.class);
				// The detail screen receives the book id under the course_id extra.
				intent.putExtra("course_id", courseId);
				startActivity(intent);
			}
		}
		
	}
	
	/**
	 * Runs one page request: onPreExecute shows the full-screen spinner for page 1 and starts a
	 * timeout timer, doInBackground hands the URL to ResultParser, and onPostExecute passes the
	 * parsed BookItem to handleResult on the UI thread.
	 */
	class LoadBooksTask extends AsyncTask<String, Void, BookItem> {

		RequestTimeoutTimer timer;

		@Override
		protected BookItem doInBackground(String... params) {
			return requestBookList(params);
		}

		@Override
		protected void onPostExecute(BookItem result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			if (pageIndex == 1) {
				pb_amccs_loading.setVisibility(View.VISIBLE);
				tv_amccs_no_courseware.setVisibility(View.GONE);
				lv_amccs_detail.setVisibility(View.GONE);
			}
			// Gives up on the request after ten minutes
			timer = new RequestTimeoutTimer(10 * 60 * 1000, 1000);
			timer.start();
		}
		
		protected BookItem requestBookList(String... params) {
			BookItem bookItem = null;
			// An empty URL yields null, which handleResult shows as a server error.
			if (TextUtils.isEmpty(params[0])) {
				return bookItem;
			}
			String bookListStr = params[0];
			ResultParser parser = new ResultParser();
			bookItem = parser.getBooksByTypeDetail(bookListStr);
			return bookItem;
		}
		
		/**
		 * Acts on the result label: "0" toasts the category text on page 1 and re-enables
		 * load-more on later pages; "1" appends books, clearing the list first on page 1; "2"
		 * shows the category text as the empty message on page 1 and stops load-more later; "5"
		 * offers a logout dialog whose confirm calls app.logout. Any other label only clears the
		 * spinner or footer, and a null result shows the server_error string.
		 */
		protected void handleResult(BookItem bookItem) {
			super.onPostExecute(bookItem);
			// Stopping the timer here keeps its onFinish from later replacing these results with
			// the server error message.
			timer.cancel();
			canLoadMore = true;
			if (pageIndex == 1) {
				pb_amccs_loading.setVisibility(View.GONE);
			} else {
				lv_amccs_detail.stopLoadMore();
			}
			if (bookItem != null) {
				if ("0".equals(bookItem.getLabel())) {
					if (pageIndex == 1) {
						shortToast(bookItem.getCategory());
					} else {
						lv_amccs_detail.setPullLoadEnable(true);
					}
				} else if ("1".equals(bookItem.getLabel())) {
					if (pageIndex == 1) {
						lv_amccs_detail.setVisibility(View.VISIBLE);
						bookList.clear();
					}
					// Fewer than 10 books is taken as the last page.
					if (bookItem.getBooks().size() < 10) {
						lv_amccs_detail.setPullLoadEnable(false);
					} else {
						pageIndex++;
						lv_amccs_detail.setPullLoadEnable(true);
					}
					bookList.addAll(bookItem.getBooks());
					// The adapter is created on the first successful page and afterwards only
					// notified of changes.
					if (mAdapter == null) {
						mAdapter = new CourseListAdapter(lv_amccs_detail);
						lv_amccs_detail.setAdapter(mAdapter);
					} else {
						mAdapter.notifyDataSetChanged();
					}
				} else if ("2".equals(bookItem.getLabel())) {
					if (pageIndex == 1) {
						tv_amccs_no_courseware.setText(bookItem.getCategory());
						tv_amccs_no_courseware.setVisibility(View.VISIBLE);
					} else {
						lv_amccs_detail.setPullLoadEnable(false);
					}
				} else if ("5".equals(bookItem.getLabel())) {
					LogoutDialog logoutDialog = new LogoutDialog(context, bookItem.getCategory());
					logoutDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {
							
						}
						
					});
					logoutDialog.show();
				}
			} else {
				if (pageIndex == 1) {
					tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
					tv_amccs_no_courseware.setVisibility(View.VISIBLE);
				} else {
					shortToast(getResources().getString(R.string.server_error));
					lv_amccs_detail.setPullLoadEnable(true);
				}
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// This runs in place of onPostExecute after any cancel, whether from closeTask or from
			// the timer, so the timer is stopped here as well.
			timer.cancel();
			// A task replaced by a newer search leaves the spinner to that search.
			if (mTask == LoadBooksTask.this && pageIndex == 1) {
				pb_amccs_loading.setVisibility(View.GONE);
			} else {
				lv_amccs_detail.stopLoadMore();
			}
		}

		/**
		 * Its ticks do nothing; only onFinish matters.
		 */
		class RequestTimeoutTimer extends CountDownTimer {

			public RequestTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				
			}
	
			@Override
			public void onFinish() {
				// cancel(false) lets the background call finish, but handleResult will then never
				// run, so the error state is shown here: the empty-state message on page 1, or a
				// toast and a re-enabled load-more footer on later pages.
				LoadBooksTask.this.cancel(false);
				if (pageIndex == 1) {
					pb_amccs_loading.setVisibility(View.GONE);
					tv_amccs_no_courseware.setText(getResources().getString(R.string.server_error));
					tv_amccs_no_courseware.setVisibility(View.VISIBLE);
				} else {
					lv_amccs_detail.stopLoadMore();
					lv_amccs_detail.setPullLoadEnable(true);
					shortToast(getResources().getString(R.string.server_error));
					canLoadMore = true;
				}
			}

		}

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.img_close:
				app.closeActivities("com.zentaria.iportal.microclass");
				break;
			case R.id.img_amccs_clear:
				// Clearing the text fires afterTextChanged, which hides the clear icon.
				et_amccs_search.setText("");
				break;
			case R.id.btn_amccs_search:
				// A search starts over from page 1: it hides the list and the empty message,
				// cancels any running task, resets pageIndex, requests again and hides the
				// keyboard.
				if (lv_amccs_detail.getVisibility() == View.VISIBLE) {
					lv_amccs_detail.setVisibility(View.GONE);
				}
				if (tv_amccs_no_courseware.getVisibility() == View.VISIBLE) {
					tv_amccs_no_courseware.setVisibility(View.GONE);
				}
				if (bookList == null) {
					bookList = new ArrayList<BookInfo>();
				}
				closeTask();
				pageIndex = 1;
				initData();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
				break;
			default:
				break;
		}
	}
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The list footer calls this; canLoadMore drops repeated calls until the current page
		// answers.
		if (canLoadMore) {
			canLoadMore = false;
			initData();
		}
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (v.getId() == R.id.et_amccs_search) {
			// Acting only on the ACTION_UP of Enter runs one search per key press, with the same
			// steps as the search button.
			if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
				if (lv_amccs_detail.getVisibility() == View.VISIBLE) {
					lv_amccs_detail.setVisibility(View.GONE);
				}
				if (tv_amccs_no_courseware.getVisibility() == View.VISIBLE) {
					tv_amccs_no_courseware.setVisibility(View.GONE);
				}
				if (bookList == null) {
					bookList = new ArrayList<BookInfo>();
				}
				closeTask();
				pageIndex = 1;
				initData();
				InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMethodManager.hideSoftInputFromWindow(btn_amccs_serach.getWindowToken(), 0);
			}
		}
		// Returning false lets the EditText still handle the key.
		return false;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		// The clear icon is visible only while the box holds text.
		if (!TextUtils.isEmpty(et_amccs_search.getText())) {
			img_amccs_clear.setVisibility(View.VISIBLE);
		} else {
			img_amccs_clear.setVisibility(View.GONE);
		}
	}
	
	private void shortToast(String msg) {
		if (showToast) {
			ToastUtils.showToast(context, msg);
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		// Cancelling any in-flight request here means handleResult does not run after the screen
		// is finished.
		closeTask();
		finish();
	}
	
	private void closeTask() {
		if (mTask != null) {
			// Only a pending or running task is cancelled, with interruption, and forgotten; a
			// finished task stays in mTask.
			if (mTask.getStatus() == AsyncTask.Status.PENDING || mTask.getStatus() == AsyncTask.Status.RUNNING) {
				mTask.cancel(true);
				mTask = null;
			}
		}
	}

}
