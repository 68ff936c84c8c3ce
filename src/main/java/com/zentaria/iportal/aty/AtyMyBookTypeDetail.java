/*
 * Lists the books of one category, named by the typeId and typeName extras, with keyword search
 * and page-by-page loading. initData reads the search box and builds the URL from the user id,
 * type id, keyword and strPageIndex, then starts TypeDetailLoadTask. Load-more raises the page
 * first; search resets it to 1 and clears list. Results are appended to list, which the single
 * BookCategoryAdapter wraps, so a new search reuses the adapter. Each task runs a ten-minute timer
 * that cancels it, and the result then goes to handleCancelledResult instead of
 * onTypeDetailLoaded.
 */
package com.zentaria.iportal.aty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.adapter.BookCategoryAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.BookDetailByTypeResult;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.lib.charon.pulltorefreshlistview.LoadMoreListView;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class AtyMyBookTypeDetail extends AtyBase implements View.OnClickListener {
	private String typeId = "";
	private String typeName = "";
	private String searchContent = "";// 查询关键字
	/**
	 * 1-based page number sent to the server.
	 */
	private int strPageIndex = 1;// 页码
	private EditText book_type_serach;// 查询框
	private Button bt_book_type_serach;// 查询按钮
	private TextView title;
	private Button btn_back;
	private BookCategoryAdapter adapter = null;
	private LoadMoreListView aty_book_type_detail;
	/**
	 * Once the adapter exists it shares this list, so rows are added in place rather than by
	 * replacing it.
	 */
	private List<BookInfo> list = new ArrayList<BookInfo>();
	private ProgressBar refresh_my_book_type_detail_load_progressbar;
	private ImageView love_read_book_city;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_book_type_detail);
		typeId = getIntent().getStringExtra("typeId");
		typeName = getIntent().getStringExtra("typeName");
		app = App.getInstance();
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		bt_book_type_serach = (Button) findViewById(R.id.bt_book_type_serach);
		book_type_serach = (EditText) findViewById(R.id.book_type_serach);
		aty_book_type_detail = (LoadMoreListView) findViewById(R.id.aty_book_type_detail);
		refresh_my_book_type_detail_load_progressbar = (ProgressBar) findViewById(R.id.refresh_my_book_type_detail_load_progressbar);
		title.setText(typeName);
		aty_book_type_detail.setOnLoadMoreListener(loadMore);
		btn_back.setOnClickListener(this);
		bt_book_type_serach.setOnClickListener(this);
		love_read_book_city = (ImageView) findViewById(R.id.love_read_book_city);
		love_read_book_city.setVisibility(View.GONE);
	}

	private LoadMoreListView.OnListLoadMoreListener loadMore = new LoadMoreListView.OnListLoadMoreListener() {

		@Override
		public void onLoadMore() {
			// Raised before the request, so a load-more from page 1 asks for page 2.
			strPageIndex++;
			initData();
		}
	};

	private void initData() {
		// Re-read on every load, so paging after editing the box without pressing search uses the
		// new keyword.
		searchContent = book_type_serach.getText().toString().trim();
		try {
			String userId = app.getUserId();
			ApiEndpoints apiEndpoints = new ApiEndpoints();
			// A fixed "1" and the encrypted IMEI follow the encoded values. Without a network only
			// the error dialog appears, and exceptions are only printed.
			String url = String.format(apiEndpoints.bookTypeDetailUrl,
					URLEncoder.encode(ParamEncoder.encode(userId)),
					URLEncoder.encode(ParamEncoder.encode(typeId)),
					URLEncoder.encode(ParamEncoder.encode(searchContent)),
					URLEncoder.encode(ParamEncoder.encode("" + strPageIndex)),
					"1",
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));
			if (getNetworkstate()) {
				new TypeDetailLoadTask().execute(url);
			} else {
				NetworkErrorDialog errorDialog = new NetworkErrorDialog(this);
				errorDialog.show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The back button routes here too, so both paths take the activity off the app's list.
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			this.onBackPressed();
			break;
		case R.id.bt_book_type_serach:
			// With list emptied and the page reset, the first result page replaces the old rows
			// through the existing adapter.
			list.clear();
			strPageIndex = 1;
			initData();
			InputMethodManager m = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			m.hideSoftInputFromWindow(book_type_serach.getWindowToken(), 0);
		default:
			break;
		}
	}

	class TypeDetailLoadTask extends
			AsyncTask<String, Void, BookDetailByTypeResult> {

		TypeDetailCountdownTimer countDownTimer;

		@Override
		protected BookDetailByTypeResult doInBackground(String... params) {
			return fetchBookDetailType(params);
		}

		@Override
		protected void onPostExecute(BookDetailByTypeResult result) {
			onTypeDetailLoaded(result);
		}

		@Override
		protected void onPreExecute() {
			// Only the first page shows the progress bar.
			if (strPageIndex == 1) {
				refresh_my_book_type_detail_load_progressbar
						.setVisibility(View.VISIBLE);
			}
			super.onPreExecute();
			// When the ten minutes run out, onFinish cancels this task.
			countDownTimer = new TypeDetailCountdownTimer(600000, 1000);
			countDownTimer.start();

		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

		/**
		 * With AsyncTask, a task cancelled before its work returns gets its result here instead of
		 * in onPostExecute, so a late response is still shown.
		 */
		@Override
		protected void onCancelled(BookDetailByTypeResult result) {
			handleCancelledResult(result);
		}

		class TypeDetailCountdownTimer extends CountDownTimer {
			public TypeDetailCountdownTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.logInfo(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			// Timeout reached: cancel the enclosing load task
			@Override
			public void onFinish() {
				// Passing false lets doInBackground finish without being interrupted.
				TypeDetailLoadTask.this.cancel(false);
			}

		}

		protected BookDetailByTypeResult fetchBookDetailType(String... params) {
			String result = params[0];
			BookDetailByTypeResult detailResult = null;
			if (TextUtils.isEmpty(result)) {
				detailResult = null;
			} else {
				ResultParser parser = new ResultParser();
				// params[0] is the URL from initData, passed as is to the parser; an empty string
				// gives null.
				detailResult = parser.parseBookDetailByTypeResult(result);
			}
			return detailResult;
		}

		protected void onTypeDetailLoaded(BookDetailByTypeResult typeDetail) {
			super.onPostExecute(typeDetail);
			countDownTimer.cancel();
			if (typeDetail != null) {
				if (TextUtils.equals(typeDetail.getIsOk(), "1")) {
					// The first successful page creates the adapter over list. Later pages,
					// including the first page of a new search, append to list, call resetLoadMore
					// and notify the adapter.
					if (adapter == null) {
						if (list != null) {
							list.addAll(typeDetail.getList());
						} else {
							list = new ArrayList<BookInfo>();
						}
						adapter = new BookCategoryAdapter(
								AtyMyBookTypeDetail.this,
								R.layout.book_category_info_item_details_to_book,
								list);
						aty_book_type_detail.setAdapter(adapter);
					} else {
						if (list != null) {
							for (BookInfo bookInfo : typeDetail.getList()) {
								list.add(bookInfo);
							}
						}
						aty_book_type_detail.resetLoadMore();
						adapter.notifyDataSetChanged();
					}
					refresh_my_book_type_detail_load_progressbar
							.setVisibility(View.GONE);
				} else if (TextUtils.equals(typeDetail.getIsOk(), "2")) {
					if (strPageIndex == 1) {
						aty_book_type_detail.hideFooter();
					} else {
						aty_book_type_detail.showOverText();
					}
					ToastUtils.showToast(AtyMyBookTypeDetail.this, "暂无图书",
							Toast.LENGTH_SHORT);
					refresh_my_book_type_detail_load_progressbar
							.setVisibility(View.GONE);
				} else if (TextUtils.equals(typeDetail.getIsOk(), "5")){
					LogoutDialog loDialog = new LogoutDialog(AtyMyBookTypeDetail.this,typeDetail.getMsg());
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
				} else {
					refresh_my_book_type_detail_load_progressbar
							.setVisibility(View.GONE);
					ToastUtils.showToast(AtyMyBookTypeDetail.this, typeDetail.getMsg(),Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyMyBookTypeDetail.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelledResult(BookDetailByTypeResult typeDetail) {
			// Same merging and toasts as onTypeDetailLoaded, but it never hides the progress bar,
			// and isOk "5" falls through to the message toast.
			if (typeDetail != null) {
				if (TextUtils.equals(typeDetail.getIsOk(), "1")) {
					if (adapter == null) {
						if (list != null) {
							list.addAll(typeDetail.getList());
						} else {
							list = new ArrayList<BookInfo>();
						}
						adapter = new BookCategoryAdapter(
								AtyMyBookTypeDetail.this,
								R.layout.book_category_info_item_details_to_book,
								list);
						aty_book_type_detail.setAdapter(adapter);
					} else {
						if (list != null) {
							for (BookInfo bookInfo : typeDetail.getList()) {
								list.add(bookInfo);
							}
						}
						aty_book_type_detail.resetLoadMore();
						adapter.notifyDataSetChanged();
					}
				} else if (TextUtils.equals(typeDetail.getIsOk(), "2")) {
					if (strPageIndex == 1) {
						aty_book_type_detail.hideFooter();
					} else {
						aty_book_type_detail.showOverText();
					}
					ToastUtils.showToast(AtyMyBookTypeDetail.this, "暂无图书",
							Toast.LENGTH_SHORT);
				} else {

					ToastUtils.showToast(AtyMyBookTypeDetail.this,
							typeDetail.getMsg(), Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyMyBookTypeDetail.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

	}

}
