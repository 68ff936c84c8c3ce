/*
 * Shows a paged list of comments for one course and lets the user post a new comment. onCreate
 * reads the course id, wires the views and loads page 1 through initData, which runs a
 * LoadCommentsTask; each successful page is added to commentList, advances pageIndex and refreshes
 * CommentAdapter, and a tap on the footer asks for the next page. The submit button checks the
 * text and runs a SubmitCommentTask. Each task starts a ten-minute CountDownTimer and stops it
 * when its result arrives, so whichever comes first decides what the user sees. The canLoadMore
 * and showToast flags are shared by the click handler, both tasks and their timers.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.BookCommentList;
import com.zentaria.iportal.bean.BookCommentResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LogoutDialog.LogoutListener;
import com.zentaria.iportal.view.MyListView;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * 发表微课评论
 */
public class AtyMicroClassCourseComment extends AtyBase {
	private Button btn_back;
	private TextView title;
	private TextView tv_submit;
	private ImageView img_close;
	private EditText et_comment_detail;
	private TextView tv_no_comment;
	private ProgressBar pb_loading;
	private MyListView lv_comment;
	/**
	 * Null until the first page loads successfully, then holds every page loaded so far; the
	 * adapter reads it directly on each call.
	 */
	private List<BookCommentList> commentList;
	private RelativeLayout footer_content;
	private ProgressBar footer_progressbar;
	private TextView footer_hint_textview;
	private Context context;
	private CommentAdapter mAdapter;
	/**
	 * Both tasks are kept so onBackPressed can cancel them and submit can tell whether a post is
	 * still in flight.
	 */
	private LoadCommentsTask loadCommentTask;
	private SubmitCommentTask submitTask;
	private String bookId = "";
	/**
	 * The page the next load asks for; it starts at 1 and moves on only after a successful page,
	 * so a failed or timed-out load retries the same page.
	 */
	private int pageIndex = 1;
	/**
	 * Gate for footer taps: false while a page load is in flight, true once it ends in any way.
	 */
	private boolean canLoadMore = false;
	private boolean showToast = true;
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_course_comment);
		context = AtyMicroClassCourseComment.this;
		// The course id arrives as the "course_id" extra; getStringExtra gives null when the extra
		// is absent, replacing the empty default.
		bookId = getIntent().getStringExtra("course_id");
		app.addActivity(this);
		initView();
		initData();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Toasts are suppressed from onPause until onResume, so a late task result does not toast
		// while the screen is hidden.
		showToast = true;
	}

	@Override
	public void onPause() {
		super.onPause();
		showToast = false;
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		// The toolbar's tv_collect view doubles as the submit button, which is why onClick matches
		// on that id.
		tv_submit = (TextView) findViewById(R.id.tv_collect);
		img_close = (ImageView) findViewById(R.id.img_close);
		et_comment_detail = (EditText) findViewById(R.id.et_comment_detail);

		tv_no_comment = (TextView) findViewById(R.id.tv_no_comment);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		lv_comment = (MyListView) findViewById(R.id.lv_comment);

		footer_content = (RelativeLayout) findViewById(R.id.xlistview_footer_content);
		footer_progressbar = (ProgressBar) findViewById(R.id.xlistview_footer_progressbar);
		footer_hint_textview = (TextView) findViewById(R.id.xlistview_footer_hint_textview);

		// The footer stays hidden until the first page loads successfully.
		footer_content.setVisibility(View.GONE);
		title.setText("发表评论");
		tv_submit.setVisibility(View.VISIBLE);
		tv_submit.setText("提交");
		tv_submit.setTextSize(20.0f);

		tv_submit.setOnClickListener(this);
		btn_back.setOnClickListener(this);
		footer_hint_textview.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	/**
	 * The first three values pass through ParamEncoder and then URL encoding, while the encrypted
	 * IMEI is only URL encoded. With no network, or on any exception, canLoadMore is set back to
	 * true so a footer tap can try again.
	 */
	private void initData() {
		try {

			if (getNetworkstate()) {
				String requestParam = String.format(UrlUtil.commentListUrl,
						URLEncoder.encode(ParamEncoder.encode(bookId)),
						URLEncoder
								.encode(ParamEncoder.encode(Integer.toString(pageIndex))),
						URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(context)));
				loadCommentTask = new LoadCommentsTask();
				loadCommentTask.execute(requestParam);
			} else {
				new NetworkErrorDialog(context).show();
				canLoadMore = true;
			}

		} catch (Exception e) {
			e.printStackTrace();
			canLoadMore = true;
		}
	}

	/**
	 * The adapter is created and bound on the first successful page; later pages only need
	 * notifyDataSetChanged because the adapter reads commentList on every call.
	 */
	private void refreshAdapter() {
		if (mAdapter == null) {
			mAdapter = new CommentAdapter();
			lv_comment.setAdapter(mAdapter);
		} else {
			mAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Text is trimmed before both checks: spaces alone count as empty, and 151 characters after
	 * trimming are rejected while 150 pass.
	 */
	private void submit() {
		if (et_comment_detail.getText().toString().trim().equals("")) {
			shortToast("请输入评论内容");
			return;
		} else {
			if (et_comment_detail.getText().toString().trim().length() > 150) {
				shortToast("评论内容不能大于150字");
				return;
			}
		}

		try {
			Log.d("CommentDebug", "bookid=" + bookId);

			// The parameter order differs from the list request: user id comes first, then the
			// course id, the trimmed text and the IMEI.
			String requestParam = String.format(UrlUtil.submitCommentUrl,
					URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
					URLEncoder.encode(ParamEncoder.encode(bookId)),
					URLEncoder.encode((ParamEncoder.encode(et_comment_detail
							.getText().toString().trim()))),
					URLEncoder.encode(AppUtil.getEncryptedImei(this)));

			if (getNetworkstate()) {
				// A second tap while the earlier post is pending or running is ignored; a post
				// stopped by its timeout no longer blocks, because isCancelled is true even if its
				// background work is still running.
				if (submitTask != null && submitTask.getStatus() != Status.FINISHED
						&& !submitTask.isCancelled()) {
					return;
				}
				submitTask = new SubmitCommentTask();
				submitTask.execute(requestParam);
			} else {
				new NetworkErrorDialog(context).show();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_close:// 关闭
			app.closeModule("com.zentaria.iportal.microclass");
			break;
		case R.id.tv_collect:
			// The keyboard is hidden after every submit tap, including taps that fail the text
			// checks.
			submit();
			InputMethodManager im = (InputMethodManager) this
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(et_comment_detail.getWindowToken(), 0);
			break;
		case R.id.xlistview_footer_hint_textview:
			if (canLoadMore) {
				// Cleared before the request starts, so a second tap cannot send a parallel
				// request for the same page. onCommentsLoaded, a timeout or a failed start sets it back.
				canLoadMore = false;
				initData();
			}
			break;

		default:
			break;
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
		// Only tasks that are still pending or running are cancelled, with interruption allowed,
		// before the activity finishes.
		if (loadCommentTask != null) {
			if (loadCommentTask.getStatus() == Status.PENDING
					|| loadCommentTask.getStatus() == Status.RUNNING) {
				loadCommentTask.cancel(true);
				loadCommentTask = null;
			}
		}

		if (submitTask != null) {
			if (submitTask.getStatus() == Status.PENDING
					|| submitTask.getStatus() == Status.RUNNING) {
				submitTask.cancel(true);
				submitTask = null;
			}
		}
		finish();
	}

	/**
	 * The adapter keeps no copy of its own; reassigning commentList and calling
	 * notifyDataSetChanged is enough to show new rows.
	 */
	class CommentAdapter extends BaseAdapter {

		@Override
		public Object getItem(int position) {
			return commentList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return commentList.size();
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Recycled rows reuse the view holder stored as their tag, so findViewById runs only
			// once per inflated row.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(context).inflate(
						R.layout.aty_my_book_comment_item, null);
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_my_book_commnet_item_name);
				holder.contentView = (TextView) convertView
						.findViewById(R.id.tv_my_book_commnet_item_content);
				holder.timeView = (TextView) convertView
						.findViewById(R.id.tv_my_book_commnet_item_time);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.nameView.setText(commentList.get(position).getUser());
			holder.contentView.setText(commentList.get(position).getContent());
			holder.timeView
					.setText(commentList.get(position).getPublishTime());

			return convertView;
		}

		class ViewHolder {
			public TextView nameView;
			public TextView contentView;
			public TextView timeView;
		}

	}

	class LoadCommentsTask extends AsyncTask<String, Void, BookCommentResult> {
		LoadTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// 600000 ms is ten minutes; the 1000 ms ticks are ignored, so only the deadline
			// matters.
			timer = new LoadTimeoutTimer(600000, 1000);
			timer.start();

			// Page 1 means nothing is shown yet, so the central spinner is used; later pages use
			// the footer spinner.
			if (pageIndex == 1) {
				tv_no_comment.setVisibility(View.GONE);
				pb_loading.setVisibility(View.VISIBLE);
			} else {
				footer_progressbar.setVisibility(View.VISIBLE);
				footer_hint_textview.setVisibility(View.GONE);
			}
		}

		@Override
		protected BookCommentResult doInBackground(String... url) {
			return requestComments(url);
		}

		@Override
		protected void onPostExecute(BookCommentResult result) {
			onCommentsLoaded(result);
		}

		/**
		 * An empty request string returns null without calling the parser, and onCommentsLoaded
		 * treats null as a server error.
		 */
		protected BookCommentResult requestComments(String... url) {
			BookCommentResult result = null;
			if (TextUtils.isEmpty(url[0])) {
				return null;
			} else {
				result = new ResultParser().parseBookCommentResult(url[0]);
			}
			return result;
		}

		protected void onCommentsLoaded(BookCommentResult result) {
			super.onPostExecute(result);
			// The timer is stopped first so its timeout handling cannot run after the result has
			// been shown.
			timer.cancel();
			if (pageIndex == 1) {
				pb_loading.setVisibility(View.GONE);
			} else {
				footer_progressbar.setVisibility(View.GONE);
			}

			if (result != null) {
				// The status is compared as a string; a code other than 0, 1, 2 or 5 only hides
				// the spinner and reopens canLoadMore.
				if ("0".equals(result.getIsOk())) {// 访问错误
					if (pageIndex == 1) {
						tv_no_comment.setText(result.getMsg());
						tv_no_comment.setVisibility(View.VISIBLE);
					} else {
						footer_hint_textview.setVisibility(View.VISIBLE);
						shortToast(result.getMsg());
					}
				} else if ("1".equals(result.getIsOk())) {// 访问成功
					// Page 1 sets the list. Later pages are appended to the items already shown.
					if (pageIndex == 1) {
						commentList = result.getList();
					} else {
						// For example, 10 rows shown plus 10 new ones gives a 20-row list, placed
						// in a new ArrayList before the new rows are added.
						commentList = new ArrayList<BookCommentList>(commentList);
						commentList.addAll(result.getList());
					}

					if (pageIndex == 1) {
						lv_comment.setVisibility(View.VISIBLE);
						footer_content.setVisibility(View.VISIBLE);
						footer_hint_textview.setText("点击加载更多");
					}
					// After page 1 succeeds this becomes 2, so the next footer tap asks for page 2
					// and the page-1 branches stop running.
					pageIndex++;
					footer_hint_textview.setVisibility(View.VISIBLE);
					refreshAdapter();
				} else if ("2".equals(result.getIsOk())) {// 没有数据
					if (pageIndex == 1) {
						tv_no_comment.setVisibility(View.VISIBLE);
						tv_no_comment.setText(result.getMsg());
					} else {
						footer_hint_textview.setVisibility(View.VISIBLE);
						footer_hint_textview.setText("已经加载全部");
						// With the listener removed, footer taps no longer reach onClick, so
						// paging ends even though canLoadMore is set to true below.
						footer_hint_textview.setOnClickListener(null);
					}
				} else if ("5".equals(result.getIsOk())) {// 用户登录信息过期
					LogoutDialog logoutDialog = new LogoutDialog(context,
							result.getMsg());
					logoutDialog.setListener(new LogoutListener() {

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
					shortToast(getString(R.string.server_error));
					tv_no_comment.setText(getResources().getString(
							R.string.server_error));
					tv_no_comment.setVisibility(View.VISIBLE);
				} else {
					footer_hint_textview.setVisibility(View.VISIBLE);
					shortToast(getResources().getString(R.string.server_error));
				}
			}

			// Every branch ends here, so a result of any kind reopens the footer for another tap.
			canLoadMore = true;
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			timer.cancel();
		}

		class LoadTimeoutTimer extends CountDownTimer {

			public LoadTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt the background work but marks the task
				// cancelled, so a late result goes to onCancelled and never to onCommentsLoaded;
				// the error state below is then final.
				LoadCommentsTask.this.cancel(false);
				canLoadMore = true;
				if (pageIndex == 1) {
					pb_loading.setVisibility(View.GONE);
					tv_no_comment.setText(getResources().getString(
							R.string.server_error));
					tv_no_comment.setVisibility(View.VISIBLE);
				} else {
					footer_progressbar.setVisibility(View.GONE);
					footer_hint_textview.setVisibility(View.VISIBLE);
					shortToast(getString(R.string.server_error));
				}
			}
		}
	}

	class SubmitCommentTask extends AsyncTask<String, Void, BookCommentResult> {
		SubmitTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The same ten-minute deadline as the list load, with ticks ignored.
			timer = new SubmitTimeoutTimer(600000, 1000);
			timer.start();
		}

		@Override
		protected BookCommentResult doInBackground(String... url) {
			return submitComment(url);
		}

		@Override
		protected void onPostExecute(BookCommentResult result) {
			onSubmitResult(result);
		}

		/**
		 * An empty request string returns null, which onSubmitResult reports as a server error.
		 */
		protected BookCommentResult submitComment(String... url) {
			BookCommentResult result = null;
			if (TextUtils.isEmpty(url[0])) {
				return null;
			} else {
				result = new ResultParser().parsePublishCommentResult(url[0]);
			}
			return result;
		}

		protected void onSubmitResult(final BookCommentResult result) {
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if ("1".equals(result.getIsOk())) {
					// On success the input is cleared, so the same text is not posted again by
					// another tap.
					et_comment_detail.setText("");
					shortToast(result.getMsg());

				} else if ("5".equals(result.getIsOk())) {// 用户登录信息过期
					LogoutDialog logoutDialog = new LogoutDialog(context,
							result.getMsg());
					logoutDialog.setListener(new LogoutListener() {

						@Override
						public void onConfirm() {
							app.logout();
						}

						@Override
						public void onCancel() {

						}
					});
					logoutDialog.show();
				} else {
					// Any other status shows the server's message as it is.
					shortToast(result.getMsg());
				}
			} else {
				shortToast(getResources().getString(R.string.server_error));
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			timer.cancel();
		}

		class SubmitTimeoutTimer extends CountDownTimer {

			public SubmitTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				// Once cancelled here, the guard in submit lets the user post again, and a late
				// result goes to onCancelled instead of onSubmitResult.
				SubmitCommentTask.this.cancel(false);
				shortToast(getResources().getString(R.string.server_error));
			}
		}
	}
}
