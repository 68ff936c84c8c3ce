/*
 * Shows a paged list of entries for one book, named by the BOOKID and BOOKNAME extras, and opens a
 * details screen when a row is tapped. onCreate wires the views and asks for page 1; each
 * load-more callback raises strPageIndex and asks again. initData builds the request URL and runs
 * LoadBooksTask. The task fetches and parses the page in the background, then on the UI thread
 * appends the books to the shared list that BookListAdapter renders. A ten-minute CountDownTimer
 * started with each task cancels it, which sends any result to handleCancelled instead of
 * handleResult.
 */
package com.zentaria.iportal.aty;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.BookRecommendResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView.OnListLoadMoreListener;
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
 * 我的图书
 */
public class AtyMyBookMagazineList extends AtyBase implements OnClickListener {

	private Button btn_back;// 返回
	private TextView title;// 标题
	private LoadMoreListView book_magazine_listview;// 图书列表

	/**
	 * Replaced in onCreate by the BOOKID extra, which is null when the starting intent lacks it.
	 */
	private String bookId = "";// 图书ID
	private String bookName = "";// 图书名称
	/**
	 * One-based page number sent with each request; page 1 also decides whether the progress bar
	 * shows and how an empty result is signalled.
	 */
	private int strPageIndex = 1;// 当前页码
	/**
	 * Stays null until the first successful page; whether it exists decides if a result builds the
	 * adapter or is appended to it.
	 */
	private BookListAdapter adapter = null;// 适配器
	/**
	 * The adapter keeps this same list object, so adding to it and then calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	private List<BookInfo> list = new ArrayList<BookInfo>();// 图书集合
	private ProgressBar refresh_my_book_magazine_load_progressbar;// 刷新状态
	private ImageView love_read_book_city;
	/**
	 * 加载更多接口回调
	 */
	private OnListLoadMoreListener loadMore = new OnListLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Incremented before initData so the URL it builds asks for the next page.
			strPageIndex++;
			initData();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_book_magazine);

		this.bookId = getIntent().getStringExtra("BOOKID");
		this.bookName = getIntent().getStringExtra("BOOKNAME");
		// Registering here lets finishAllActivities close this screen on a forced logout;
		// onBackPressed unregisters it.
		app = App.getInstance();
		app.addActivity(this);

		initView();
		initData();
	}

	/**
	 * init view
	 */
	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		book_magazine_listview = (LoadMoreListView) findViewById(R.id.book_magazine_listview);
		// Attached before any data arrives, so scrolling to the end only triggers once the adapter
		// has rows.
		book_magazine_listview.setOnLoadMoreListener(loadMore);
		title.setText(bookName);
		refresh_my_book_magazine_load_progressbar = (ProgressBar) findViewById(R.id.refresh_my_book_magazine_load_progressbar);
		love_read_book_city=(ImageView) findViewById(R.id.love_read_book_city);
		btn_back.setOnClickListener(this);
		love_read_book_city.setVisibility(View.GONE);

	}

	/**
	 * 请求图书列表接口
	 */
	private void initData() {

		try {
			String userId = app.getUserId();
			UrlConfig urlConfig = new UrlConfig();
			// Placeholders are filled in order: user id, book id and page, each passed through
			// ParamEncoder and then URL-encoded, a literal "1", and the URL-encoded encrypted app
			// version.
			String strUrl = String.format(
					urlConfig.bookMagazineListUrl,
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(bookId)),
					URLEncoder.encode(ParamEncoder.encode(strPageIndex + "")),
					"1",
					URLEncoder.encode(AppUtil.getEncryptedAppVersionNumber(AtyMyBookMagazineList.this)));
			// With no network, no request is sent and only the error dialog appears.
			if (getNetworkstate()) {
				new LoadBooksTask().execute(strUrl);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception ex) {
			// Any failure while building the URL is only printed, so the screen stays as it was
			// with no message.
			ex.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {

		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		// Lets the base activity handle the click before the back button is checked.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		default:
			break;
		}
	}

	/**
	 * Binds each BookInfo to a row of aty_my_book_magazine_item and opens the details screen
	 * through the context it was given.
	 */
	protected class BookListAdapter extends BaseAdapter {
		private Context context;
		private List<BookInfo> books;
		private LayoutInflater inflater;

		private DisplayImageOptions displayOptions;
		private ImageLoadingListener imageListener = new FadeInImageListener();

		public BookListAdapter(Context context, List<BookInfo> books) {
			this.context = context;
			this.books = books;
			inflater = LayoutInflater.from(AtyMyBookMagazineList.this);
			// Empty or failing cover URLs show banner_default. resetViewBeforeLoading stops a
			// recycled row from briefly showing the previous cover. RGB_565 uses half the memory
			// of ARGB_8888, and covers fade in over 300 ms.
			displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true).cacheOnDisk(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300)).build();
		}

		@Override
		public int getCount() {
			return books.size();
		}

		@Override
		public Object getItem(int location) {
			return books.get(location);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Caches the row's child views in the row's tag so later binds skip the findViewById
		 * calls.
		 */
		class ViewHolder {
			ImageView icon = null;
			TextView name = null;
			TextView size = null;
			TextView price = null;
			TextView summary = null;
			LinearLayout container = null;
			TextView author = null;
			TextView publishTime = null;
			TextView upTimes = null;
			TextView lookTimes = null;
			ImageView goldCoinIcon = null;// 获取金币图片

			public ViewHolder(ImageView icon, TextView name, TextView size,
					TextView price, TextView summary, LinearLayout container,
					TextView author, TextView publishTime, TextView upTimes,
					TextView lookTimes, ImageView goldCoinIcon) {
				this.icon = icon;
				this.name = name;
				this.size = size;
				this.price = price;
				this.summary = summary;
				this.container = container;
				this.author = author;
				this.publishTime = publishTime;
				this.upTimes = upTimes;
				this.lookTimes = lookTimes;
				this.goldCoinIcon = goldCoinIcon;
			}

		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ImageView icon = null;
			TextView name = null;
			TextView size = null;
			TextView price = null;
			TextView summary = null;
			LinearLayout container = null;
			TextView author = null;
			TextView publishTime = null;
			TextView upTimes = null;
			TextView lookTimes = null;
			ImageView goldCoinIcon = null;// 获取金币图片
			// Only a new row looks up its views; a recycled row takes them from the ViewHolder
			// stored in its tag.
			if (convertView == null) {
				convertView = inflater.inflate(
						R.layout.aty_my_book_magazine_item, null);
				icon = (ImageView) convertView.findViewById(R.id.img_icon);
				name = (TextView) convertView.findViewById(R.id.tv_name);
				size = (TextView) convertView
						.findViewById(R.id.tv_big_or_small);
				price = (TextView) convertView
						.findViewById(R.id.tv_book_price);
				summary = (TextView) convertView
						.findViewById(R.id.tv_book_summary);
				container = (LinearLayout) convertView
						.findViewById(R.id.lout_book_magazine);
				goldCoinIcon = (ImageView) convertView
						.findViewById(R.id.gold_coin);
				author = (TextView) convertView
						.findViewById(R.id.tv_book_magazine_author);
				publishTime = (TextView) convertView
						.findViewById(R.id.tv_book_publish_time);
				upTimes = (TextView) convertView
						.findViewById(R.id.tv_book_magazine_ci);
				lookTimes = (TextView) convertView
						.findViewById(R.id.tv_book_magazine_looktimes);
				convertView.setTag(new ViewHolder(icon, name, size, price,
						summary, container, author, publishTime, upTimes,
						lookTimes, goldCoinIcon));
			} else {
				ViewHolder holder = (ViewHolder) convertView.getTag();
				icon = holder.icon;
				name = holder.name;
				size = holder.size;
				price = holder.price;
				summary = holder.summary;
				container = holder.container;
				author = holder.author;
				publishTime = holder.publishTime;
				upTimes = holder.upTimes;
				lookTimes = holder.lookTimes;
				goldCoinIcon = holder.goldCoinIcon;
			}

			// 标题
			if (books.get(position).getTitle() != null)
				name.setText(books.get(position).getTitle());
			// 作者
			if (books.get(position).getAuthor() != null) {
				author.setText(books.get(position).getAuthor());
			}
			// 发布时间
			if (books.get(position).getPublishTime() != null) {
				publishTime.setText(books.get(position).getPublishTime());
			}
			// 期数
			if (books.get(position).getUpTiems() != null) {
				upTimes.setText(books.get(position).getUpTiems());
			}
			// 浏览次数
			if (books.get(position).getLookTimes() != null) {
				lookTimes.setText(books.get(position).getLookTimes());
			}
			// 大小
			if (books.get(position).getSize() != null)
				size.setText(books.get(position).getSize());
			// 价格
			if (books.get(position).getPrice() != null) {
				// A price of exactly "0" shows 免费 and hides the coin icon. Any other value, such
				// as "3", is shown as is with the coin icon visible.
				if (books.get(position).getPrice().equals("0")) {
					price.setText("免费");
					goldCoinIcon.setVisibility(View.GONE);
				} else {
					price.setText(books.get(position).getPrice());
					goldCoinIcon.setVisibility(View.VISIBLE);
				}
			}

			// setBounds is needed because setCompoundDrawables uses the drawable's bounds. An
			// isNew value other than "1" or "0" leaves the row's current icon in place.
			if ("1".equals(books.get(position).getIsNew())) {// 是否最新
				Drawable drawable = getResources().getDrawable(
						R.drawable.new_icon);
				drawable.setBounds(
						0,
						0,
						drawable.getMinimumWidth(),
						drawable.getMinimumHeight());
				name.setCompoundDrawables(null, null, drawable, null);
			} else if ("0".equals(books.get(position).getIsNew())) {
				name.setCompoundDrawables(null, null, null, null);
			}
			// A new listener is made on every bind so that it captures the position now shown by
			// this recycled row.
			container.setOnClickListener(new ItemClickListener(position));
			// A summary longer than 50 characters is cut. For example, an 80-character summary
			// shows its first 50 characters followed by "...". A null summary is passed to setText
			// as is.
			if (books.get(position).getSummary() != null
					&& books.get(position).getSummary().length() > 50) {
				summary.setText(books.get(position).getSummary()
						.substring(0, 50) + "...");
			} else {
				summary.setText(books.get(position).getSummary());
			}

			// A null cover URL falls back to the empty-URI image set in displayOptions.
			ImageLoader.getInstance().displayImage(
					books.get(position).getBookCoverUrl(), icon,
					displayOptions, imageListener);

			return convertView;
		}

		private class ItemClickListener implements OnClickListener {

			private int position;

			public ItemClickListener(int position) {
				this.position = position;
			}

			@Override
			public void onClick(View v) {
				BookInfo book = books.get(position);
				// When getLookTimes holds an integer string, the count is raised locally, so "12"
				// becomes "13", and the list is redrawn before the details screen opens.
				if (book != null && position < books.size()) {
					// 每点击一次同时加1
					String looks = books.get(position).getLookTimes();
					if (looks != null) {
						try {
							// Trimming lets a value such as " 12" parse. A non-numeric count is
							// left unchanged, and the details screen still opens.
							int look = Integer.parseInt(looks.trim()) + 1;
							books.get(position).setLookTimes(look + "");
							notifyDataSetChanged();
						} catch (NumberFormatException e) {
						}
					}
					Intent intent = new Intent(context, AtyMyBooKDetails.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					// Uses the same BOOKID extra key that this screen reads from its own intent.
					intent.putExtra("BOOKID", book.getBookId());
					context.startActivity(intent);
				}
			}

		}

	}

	/**
	 * The URI list is static, so it is shared by every adapter for the life of the process. A
	 * cover runs the extra 500 ms fade only the first time its URI finishes loading; later loads
	 * of the same URI skip it.
	 */
	private static class FadeInImageListener extends SimpleImageLoadingListener {

		static final List<String> loadedUris = Collections
				.synchronizedList(new LinkedList<String>());

		@Override
		public void onLoadingComplete(String imageUri, View view,
				Bitmap loadedImage) {
			if (loadedImage != null) {
				ImageView imageView = (ImageView) view;
				boolean firstDisplay = !loadedUris.contains(imageUri);
				if (firstDisplay) {
					FadeInBitmapDisplayer.animate(imageView, 500);
					loadedUris.add(imageUri);
				}
			}
		}
	}

	/**
	 * The URL is fetched and parsed off the UI thread, and the result is handled on the UI thread,
	 * where views and the list can be changed.
	 */
	class LoadBooksTask extends AsyncTask<String, Void, BookRecommendResult> {

		RefreshTimer timer;// Async 计时器

		@Override
		protected BookRecommendResult doInBackground(String... urls) {
			return requestBooks(urls);
		}

		@Override
		protected void onPostExecute(BookRecommendResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// Only the first page uses the full-screen progress bar; later pages rely on the
			// list's load-more footer.
			if (strPageIndex == 1) {
				refresh_my_book_magazine_load_progressbar
						.setVisibility(View.VISIBLE);// 刷新状态
			}
			super.onPreExecute();
			// Async 计时器
			timer = new RefreshTimer(10 * 60 * 1000, 1000);
			timer.start();
		}

		@Override
		protected void onCancelled(BookRecommendResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * Only the first URL is used. An empty URL yields null, which handleResult reports as a
		 * server error.
		 */
		protected BookRecommendResult requestBooks(String... urls) {
			String url = urls[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				ResultParser parser = new ResultParser();
				return parser.parseBookRecommend(url);
			}
		}

		protected void handleResult(BookRecommendResult result) {
			super.onPostExecute(result);
			// Stops the timer so that it cannot later cancel a task that has already finished.
			timer.cancel();
			refresh_my_book_magazine_load_progressbar.setVisibility(View.GONE);
			if (result != null) {
				// Status codes: "1" carries books, "2" means no books, "5" forces a logout prompt,
				// and any other code shows the server's message.
				if (TextUtils.equals(result.getIsOk(), "1")) {
					// First success: the books are copied into list before the adapter wraps it.
					// If list is null, it becomes a new empty list instead.
					if (adapter == null) {
						if (list != null) {
							list.addAll(result.getBook_recommend_list());
						} else {
							list = new ArrayList<BookInfo>();
						}
						adapter = new BookListAdapter(
								AtyMyBookMagazineList.this, list);
						book_magazine_listview.setAdapter(adapter);
					} else {
						if (list != null) {
							for (BookInfo book : result
									.getBook_recommend_list()) {
								list.add(book);
							}
						}
						// Re-arms the load-more trigger so that scrolling to the end can ask for
						// the next page.
						book_magazine_listview.resetLoadMore();
						adapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					// No books on page 1 hides the footer. On later pages the footer shows its
					// end-of-list text.
					if (strPageIndex == 1) {
						book_magazine_listview.hideFooter();
					} else {
						book_magazine_listview.showOverText();
					}
					ToastUtils.show(AtyMyBookMagazineList.this,
							"暂无图书", Toast.LENGTH_SHORT);
				} else if (TextUtils.equals(result.getIsOk(), "5")) {
					LogoutDialog logoutDialog = new LogoutDialog(
							AtyMyBookMagazineList.this, result.getMsg());
					logoutDialog.setListener(new LogoutListener() {

						@Override
						public void onConfirm() {

							// Confirming closes every activity registered with App, this one
							// included.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {
						}
					});
					logoutDialog.show();
				} else {
					ToastUtils.show(AtyMyBookMagazineList.this, result.getMsg(),
							Toast.LENGTH_SHORT);
					book_magazine_listview.resetLoadMore();
				}

			} else {
				ToastUtils.show(AtyMyBookMagazineList.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * Reached when the timer cancels the task; AsyncTask then passes any result here instead
		 * of to onPostExecute. It mirrors handleResult but has no "5" branch, does not re-arm
		 * load-more for other codes, and leaves the progress bar as it is.
		 */
		protected void handleCancelled(BookRecommendResult result) {

			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (adapter == null) {
						if (list != null) {
							list.addAll(result.getBook_recommend_list());
						} else {
							list = new ArrayList<BookInfo>();
						}
						adapter = new BookListAdapter(
								AtyMyBookMagazineList.this, list);
						book_magazine_listview.setAdapter(adapter);
					} else {
						if (list != null) {
							for (BookInfo book : result
									.getBook_recommend_list()) {
								list.add(book);
							}
						}
						book_magazine_listview.resetLoadMore();
						adapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(result.getIsOk(), "2")) {
					if (strPageIndex == 1) {
						book_magazine_listview.hideFooter();
					} else {
						book_magazine_listview.showOverText();
					}
					ToastUtils.show(AtyMyBookMagazineList.this,
							"暂无图书", Toast.LENGTH_SHORT);
				} else {
					ToastUtils.show(AtyMyBookMagazineList.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.show(AtyMyBookMagazineList.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		// CountDownTimer
		class RefreshTimer extends CountDownTimer {

			public RefreshTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.debug(getClass(), "left time : " + millisUntilFinished
						/ 1000);
			}

			@Override
			public void onFinish() {
				// Passing false does not interrupt a request already running; it only routes the
				// result to onCancelled.
				LoadBooksTask.this.cancel(false);
			}
		}

	}
}
