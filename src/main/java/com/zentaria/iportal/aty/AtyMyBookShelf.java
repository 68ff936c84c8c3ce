/*
 * Shows the user's bookshelf as a grid, reloads it from the server each time the screen resumes,
 * and sends a tapped book to a web page, a book detail screen or a magazine list. initData builds
 * the request URL and starts BookShelfLoadTask. A successful result replaces both the grid adapter
 * and bookList, the list the click handlers index into. A long press toggles a delete icon and the
 * shared book_self_del_iv_isVisiable flag. While that flag is set, back presses only hide the
 * icons, and a removal reported by the adapter clears the flag and reloads the shelf.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.content.res.Resources;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.BookSelfAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.BookDetailResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.ContentGridView;
import com.zentaria.iportal.view.ContentScrollView;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;

public class AtyMyBookShelf extends AtyBase implements View.OnClickListener,
		BookSelfAdapter.OnRemoveListener {

	private ContentGridView bookGridView;
	private ContentScrollView scrollView;
	private Button btn_my_book_city_back;
	/**
	 * True while a delete icon shows. It only becomes true through a long press on an entry of
	 * bookList, which is filled in the same step that creates adapter, so adapter is non-null
	 * whenever this is true.
	 */
	boolean book_self_del_iv_isVisiable = false;
	private BookSelfAdapter adapter;
	private LinearLayout ll_my_book_title_city;
	private TextView tv_my_book_city_title;
	/**
	 * Starts empty rather than null so the size checks in the click handlers work before the first
	 * load; each successful load replaces it wholesale.
	 */
	private ArrayList<BookInfo> bookList = new ArrayList<BookInfo>();
	private ProgressBar refresh_my_book_shelf_load_progressbar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_my_bookshelf);
		app = App.getInstance();
		app.addActivity(this);
		initView();
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate refreshes the shelf every time the user comes back
		// from a screen opened from here.
		super.onResume();
		initData();
	}

	private void initView() {
		bookGridView = (ContentGridView) findViewById(R.id.content_gridview);
		bookGridView
				.setOnItemLongClickListener(new BookItemLongClickListener());
		scrollView = (ContentScrollView) findViewById(skin.support.R.id.scrollView);
		btn_my_book_city_back = (Button) findViewById(R.id.btn_my_book_city_back);
		ll_my_book_title_city = (LinearLayout) findViewById(R.id.ll_my_book_title_city);
		refresh_my_book_shelf_load_progressbar = (ProgressBar) findViewById(R.id.refresh_my_book_shelf_load_progressbar);
		btn_my_book_city_back.setOnClickListener(this);
		ll_my_book_title_city.setOnClickListener(this);
		tv_my_book_city_title = (TextView) findViewById(R.id.tv_my_book_city_title);
		tv_my_book_city_title.setText("我的书架");
		bookGridView.setOnItemClickListener(new BookItemClickListener());
	}

	public void cancelAllAnimation() {

	}

	/**
	 * Fills the template with the encoded user id, a fixed "1" and the encrypted IMEI. Without a
	 * network only the error dialog appears, and exceptions are only printed.
	 */
	private void initData() {
		try {
			String userId = app.getUserId();
			ApiEndpoints apiEndpoints = new ApiEndpoints();
			String url = String
					.format(apiEndpoints.bookShelfUrl,
							URLEncoder.encode(ParamEncoder.encode(userId)),
							"1",
							URLEncoder.encode(AppUtil
									.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new BookShelfLoadTask().execute(url);
			} else {
				NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
				errorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onmygc() {

	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_my_book_city_back:
			// A first press while icons show only hides them; unlike onBackPressed, this path
			// finishes without app.removeActivity.
			if (book_self_del_iv_isVisiable) {
				adapter.hideDeleteButtons();
				book_self_del_iv_isVisiable = false;
			} else {
				finish();
			}
			break;
		case R.id.ll_my_book_title_city:
			Intent intent = new Intent(AtyMyBookShelf.this,
					AtyMyBookCity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// super is not called, so leaving depends on the finish() below.
		if (book_self_del_iv_isVisiable) {
			adapter.hideDeleteButtons();
			book_self_del_iv_isVisiable = false;
		} else {
			app.removeActivity(this);
			finish();
		}
	}

	private class BookItemLongClickListener implements
			AdapterView.OnItemLongClickListener {
		@Override
		public boolean onItemLongClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Only books whose getBookIsFix() is "0" can show a delete icon. Returning true
			// consumes the press so no item click follows; other books return false.
			if (bookList.size() > position) {
				if (bookList.get(position).getBookIsFix().equals("0")) {
					View book_self_del_iv = view
							.findViewById(R.id.book_self_item_del_iv);
					// The flag is shared by all items while only this item's icon is toggled, so a
					// long press on a second item while one icon shows sets the second item's icon
					// invisible and clears the flag.
					if (book_self_del_iv_isVisiable) {
						book_self_del_iv.setVisibility(View.INVISIBLE);
						book_self_del_iv_isVisiable = false;
					} else {
						book_self_del_iv.setVisibility(View.VISIBLE);
						book_self_del_iv_isVisiable = true;
					}
					return true;
				}
			}
			return false;
		}
	}

	private class BookItemClickListener implements
			AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			ImageView iv = (ImageView) view
					.findViewById(R.id.book_self_item_iv);
			Animation animation = AnimationUtils.loadAnimation(
					AtyMyBookShelf.this, R.anim.item_img);
			// The animation plays before the position check, so it runs even for entries that open
			// nothing.
			iv.startAnimation(animation);
			if (bookList.size() > position) {
				// styleFlag "2" is checked before bookType: these entries open their web URL in
				// AtyWebView, but only with a network. Otherwise bookType "1" opens the details
				// and "2" the magazine list, both keyed by BOOKID, and any other type does
				// nothing.
				if (bookList.get(position).getStyleFlag().equals("2")) {
					String url = bookList.get(position).getWebUrl();
					if (AppPrefs.networkState(AtyMyBookShelf.this)) {
						GridViewItemInfo itemInfo = new GridViewItemInfo();
						itemInfo.setFlag(1);
						itemInfo.setMenuName(bookList.get(position).getTitle());
						itemInfo.setWebURL(url);
						Intent it = new Intent(AtyMyBookShelf.this,
								AtyWebView.class);
						it.putExtra("itemInfo", itemInfo);
						startActivity(it);
					} else {
						Resources res = getResources();
						String content = res.getString(R.string.network_error);
						ToastUtils.showToast(AtyMyBookShelf.this, content,
								Toast.LENGTH_SHORT);
					}
				} else if (bookList.get(position).getBookType().equals("1")) {
					Intent i = new Intent(AtyMyBookShelf.this,
							AtyMyBooKDetails.class);
					i.putExtra("BOOKID", bookList.get(position).getBookId());
					startActivity(i);
				} else if (bookList.get(position).getBookType().equals("2")) {
					Intent i = new Intent(AtyMyBookShelf.this,
							AtyMyBookMagazineList.class);
					i.putExtra("BOOKID", bookList.get(position).getBookId());
					i.putExtra("BOOKNAME", bookList.get(position).getTitle());
					startActivity(i);
				}
			}

		}

	}

	@Override
	public void onRemoveBookItem(BookInfo deleteItem) {
		// The shelf is reloaded from the server rather than removing deleteItem from bookList
		// locally.
		if (deleteItem != null) {
			adapter.hideDeleteButtons();
			book_self_del_iv_isVisiable = false;
			initData();
		}
	}

	class BookShelfLoadTask extends AsyncTask<String, Void, BookDetailResult> {

		LoadCountdownTimer countDownTimer;

		@Override
		protected BookDetailResult doInBackground(String... params) {
			return fetchBookDetail(params);
		}

		@Override
		protected void onPostExecute(BookDetailResult result) {
			onBookDetailLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			refresh_my_book_shelf_load_progressbar.setVisibility(View.VISIBLE);
			super.onPreExecute();
			// 600000 ms at 1000 ms ticks is a ten-minute timer that only logs; its onFinish is
			// empty, so it never stops the task.
			countDownTimer = new LoadCountdownTimer(600000, 1000);
			countDownTimer.start();
		}

		protected BookDetailResult fetchBookDetail(String... params) {

			// The parameter is the URL from initData, passed as is to parseMyBooksResult; an empty
			// string yields null.
			String result = params[0];
			BookDetailResult detailResult = null;
			if (TextUtils.isEmpty(result)) {
				detailResult = null;
			} else {
				ResultParser parser = new ResultParser();
				detailResult = parser.parseMyBooksResult(result);
			}
			return detailResult;
		}

		protected void onBookDetailLoaded(BookDetailResult myBooks) {
			super.onPostExecute(myBooks);
			countDownTimer.cancel();
			if (null != myBooks) {
				// For "1", bookList is pointed at the same list the new adapter shows, keeping
				// click positions in step with the grid. For "5", confirming the logout finishes
				// every tracked activity.
				if (TextUtils.equals(myBooks.getIsOk(), "1")) {
					adapter = new BookSelfAdapter(getApplicationContext(),
							myBooks.getBookInfoList(), AtyMyBookShelf.this);
					bookGridView.setAdapter(adapter);
					bookList = (ArrayList<BookInfo>) myBooks.getBookInfoList();
				} else if (TextUtils.equals(myBooks.getIsOk(), "5")) {
					LogoutDialog loDialog = new LogoutDialog(
							AtyMyBookShelf.this, myBooks.getMsg());
					loDialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {

						}
					});
					loDialog.show();
				}
				refresh_my_book_shelf_load_progressbar
						.setVisibility(View.GONE);
			}
		}
	}

	class LoadCountdownTimer extends CountDownTimer {

		public LoadCountdownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Logs whole seconds, e.g. 599400 ms left logs 599.
			Logger2.logInfo(getClass(),
					"left time : " + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
		}

	}

}
