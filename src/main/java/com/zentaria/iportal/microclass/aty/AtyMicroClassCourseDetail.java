/*
 * Loads the detail of the course named by the "course_id" extra and shows it. initData checks the
 * network and starts CourseDetailTask with a request URL whose ids are encrypted, then
 * URL-encoded. The task parses off the main thread and hands its BookInfo to showCourse on the
 * main thread. Only a reply whose getIsOk is "1" is kept in course. That field then drives the
 * read-online and test buttons, while comment and test pass courseId on. Back cancels the task
 * while it is still running.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.bean.BookInfo;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * 微课课程详情
 * <p>
 * Shows one course of the course store, the course lists and the challenge list, named by the
 * "course_id" extra: its cover, title, author and introduction, read from the book detail
 * request. From here the course is read page by page online (when the server allows it and gives
 * a page count), commented, and, when it has a test, taken as a challenge.
 */
public class AtyMicroClassCourseDetail extends AtyBase {

	/**
	 * Supplies the URL templates used here, bookInfoUrl for the detail and pdfPageUrl for each
	 * page.
	 */
	private UrlConfig urlConfig = new UrlConfig();
	private Context context;
	private Button btn_back;
	private TextView title;
	private ImageView img_close;
	private ProgressBar pb_loading;
	private LinearLayout ll_detail;
	private TextView tv_no_info;
	private ImageView img_course_cover;
	private TextView tv_name;
	private TextView tv_author;
	private TextView tv_course_summary;
	private Button btn_read_online;
	private Button btn_course_comment;
	private Button btn_course_test;

	private String courseId;
	/**
	 * Stays null until a reply with getIsOk "1" arrives; readOnline and the test button check it.
	 */
	private BookInfo course;
	/**
	 * Kept so that onBackPressed can cancel a request still in flight.
	 */
	private CourseDetailTask mTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_class_course_detail);
		context = this;
		// A missing extra becomes an empty id, which is still encrypted and sent.
		courseId = getIntent().getStringExtra("course_id") == null ? "" : getIntent().getStringExtra("course_id");
		// Added to app's activity list here and removed again in onBackPressed.
		app.addActivity(this);
		initView();
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		pb_loading = (ProgressBar) findViewById(R.id.pb_loading);
		ll_detail = (LinearLayout) findViewById(R.id.ll_detail);
		tv_no_info = (TextView) findViewById(R.id.tv_no_info);
		img_course_cover = (ImageView) findViewById(R.id.img_course_cover);
		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_author = (TextView) findViewById(R.id.tv_author);
		tv_course_summary = (TextView) findViewById(R.id.tv_course_summary);
		btn_read_online = (Button) findViewById(R.id.btn_read_online);
		btn_course_comment = (Button) findViewById(R.id.btn_course_comment);
		btn_course_test = (Button) findViewById(R.id.btn_course_test);

		title.setText("课程详情");
		// All five views share this activity as listener; onClick tells them apart by id.
		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
		btn_read_online.setOnClickListener(this);
		btn_course_comment.setOnClickListener(this);
		btn_course_test.setOnClickListener(this);
	}

	private void initData() {
		// Both panels stay hidden while loading; without network they remain hidden and only the
		// dialog shows.
		ll_detail.setVisibility(View.GONE);
		tv_no_info.setVisibility(View.GONE);
		if (!getNetworkstate()) {
			new NetworkErrorDialog(context).show();
			return;
		}
		pb_loading.setVisibility(View.VISIBLE);
		// User id and course id are encrypted, then URL-encoded; "1" asks for the full detail.
		String url = String.format(urlConfig.bookInfoUrl,
				URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
				URLEncoder.encode(AppUtil.encrypt(courseId)), "1",
				URLEncoder.encode(AppUtil.getEncryptedImei(this)));
		// A fresh task is made for each load, since one AsyncTask can be executed only once.
		mTask = new CourseDetailTask();
		mTask.execute(url);
	}

	private void showCourse(BookInfo result) {
		// The spinner is hidden whatever the outcome.
		pb_loading.setVisibility(View.GONE);
		// A null result, with nothing parsed, shows the server-error toast and the no-info text.
		if (result == null) {
			ToastUtils.show(context, getString(R.string.server_error));
			tv_no_info.setVisibility(View.VISIBLE);
			return;
		}
		if ("1".equals(result.getIsOk())) {
			course = result;
			ll_detail.setVisibility(View.VISIBLE);
			DisplayImageOptions options = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.life_default_bg)
					.showImageOnFail(R.drawable.life_default_bg)
					.cacheOnDisk(true).build();
			ImageLoader.getInstance().displayImage(result.getBookCoverUrl(), img_course_cover, options);
			tv_name.setText(result.getTitle());
			tv_author.setText(result.getAuthor());
			// Falls back to the brief info when the summary is null or empty.
			tv_course_summary.setText(TextUtils.isEmpty(result.getSummary()) ? result.getBriefInfo() : result.getSummary());
			btn_read_online.setVisibility(canReadOnline(result) ? View.VISIBLE : View.GONE);
			btn_course_test.setVisibility("1".equals(result.getIsTest()) ? View.VISIBLE : View.GONE);
		} else if ("5".equals(result.getIsOk())) {
			LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
			dialog.setListener(new LogoutDialog.LogoutListener() {
				@Override
				public void onConfirm() {
					app.finishAllActivities();
				}

				@Override
				public void onCancel() {
				}
			});
			dialog.show();
		} else {
			tv_no_info.setVisibility(View.VISIBLE);
			ToastUtils.show(context, result.getMsg());
		}
	}

	/**
	 * Online reading needs IS_ONLINE "1" and a whole page count above 0.
	 */
	private boolean canReadOnline(BookInfo info) {
		// For example IS_ONLINE "1" with page " 12 " gives 12 > 0, true. A page of "0" or "abc",
		// or IS_ONLINE "0", gives false.
		if (!"1".equals(info.getIsOnline()) || TextUtils.isEmpty(info.getBookPage())) {
			return false;
		}
		try {
			return Integer.parseInt(info.getBookPage().trim()) > 0;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * One page image URL per page, numbered from 1, opened in the page reader.
	 */
	private void readOnline() {
		// Guards a tap before the detail has loaded or when reading is not allowed.
		if (course == null || !canReadOnline(course)) {
			ToastUtils.show(context, "暂不支持在线阅读");
			return;
		}
		ArrayList<String> urls = new ArrayList<String>();
		// Cannot throw here, because canReadOnline has just parsed the same trimmed text.
		int pages = Integer.parseInt(course.getBookPage().trim());
		for (int i = 1; i <= pages; i++) {
			// For 3 pages this adds three URLs built from the book name with page strings "1", "2"
			// and "3", in that order.
			urls.add(String.format(urlConfig.pdfPageUrl, course.getBookName(), i + ""));
		}
		Intent intent = new Intent(context, AtyReadPDFOnline.class);
		intent.putStringArrayListExtra("URLS", urls);
		startActivity(intent);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.img_close:
				// Closes the whole micro-class screen stack through app, not just this page.
				app.finishActivitiesInPackage("com.zentaria.iportal.microclass");
				break;
			case R.id.btn_read_online:
				readOnline();
				break;
			case R.id.btn_course_comment: {
				Intent intent = new Intent(context, AtyMicroClassCourseComment.class);
				intent.putExtra("course_id", courseId);
				startActivity(intent);
				break;
			}
			case R.id.btn_course_test: {
				Intent intent = new Intent(context, AtyMyChallengeIndex.class);
				intent.putExtra(AtyMyChallengeIndex.COURSE_ID, courseId);
				// Passes an empty name when the detail never loaded.
				intent.putExtra(AtyMyChallengeIndex.COURSE_NAME, course == null ? "" : course.getTitle());
				startActivity(intent);
				break;
			}
			default:
				break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		if (mTask != null && mTask.getStatus() != AsyncTask.Status.FINISHED) {
			// After cancel, AsyncTask skips onPostExecute, so showCourse never runs on the
			// finished page.
			mTask.cancel(true);
			mTask = null;
		}
	}

	private class CourseDetailTask extends AsyncTask<String, Void, BookInfo> {

		@Override
		protected BookInfo doInBackground(String... params) {
			// Runs on a worker thread; a null return is handled by showCourse.
			return new ResultParser().parseBookDetail(params[0]);
		}

		@Override
		protected void onPostExecute(BookInfo result) {
			// Runs on the main thread, where the views may be touched.
			showCourse(result);
		}
	}
}
