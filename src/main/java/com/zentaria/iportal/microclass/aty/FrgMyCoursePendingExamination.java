/*
 * Shows the signed-in user's courses for status type "2" as a list grouped into dated sections,
 * with a button on each course that opens the online test start screen. loadCourses builds the
 * request URL and starts a LoadPendingCoursesTask. That task shows a spinner, parses the result on
 * a background thread, and then fills courseDates and the list or shows a message. A five-second
 * CountDownTimer started with each task reports a server error and cancels the task if no result
 * has arrived. Loads restart when the fragment is shown again or a launched screen returns, and
 * stop when it is hidden or stopped.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.XPListView;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.List;

@SuppressLint("InflateParams")
public class FrgMyCoursePendingExamination extends FrgBase {

	/**
	 * Passed as the last argument of the course URL format; FrgMyCourseToEvaluate sends "4"
	 * through the same URL.
	 */
	private static final String statusType = "2";

	private Context context;
	private AtyMicroMyCourse activity;
	private App app;
	private View rootView;
	private TextView noInfoView;
	private ProgressBar loadingBar;
	private XPListView listView;
	private PendingCourseAdapter adapter;
	/**
	 * Date sections from the last successful load. The adapter reads this field on every call, so
	 * replacing it and notifying the adapter is enough to show new data.
	 */
	private List<MicroClassMyCourseOfDate> courseDates;
	private LoadPendingCoursesTask loadTask;
	UrlConfig urlConfig = new UrlConfig();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast requires the hosting activity to be an AtyMicroMyCourse, whose network check
		// runs before every load.
		this.activity = (AtyMicroMyCourse) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_my_course, null);
		app = App.getInstance();
		context = getActivity();
		initViews();
		loadCourses();
		return rootView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from the test screen reloads the list, whatever its request or result code.
		loadCourses();
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			cancelLoad();
		} else {
			loadCourses();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		cancelLoad();
	}

	/**
	 * Only a task that is pending or running and not yet cancelled is stopped. cancel(true) also
	 * interrupts the background thread, and once doInBackground returns, AsyncTask calls
	 * onCancelled instead of onPostExecute, which stops the timeout timer.
	 */
	private void cancelLoad() {
		if (loadTask != null && !loadTask.isCancelled()
				&& (loadTask.getStatus() == AsyncTask.Status.PENDING
				|| loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	private void initViews() {
		noInfoView = (TextView) rootView.findViewById(R.id.tv_no_info);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		listView = (XPListView) rootView.findViewById(R.id.lv);
		// Paging and pull-to-refresh are off because each load replaces the whole list.
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.disableLoadMore();
	}

	private void loadCourses() {
		// Without a network no request is built, the list keeps its current state, and only the
		// message view is shown.
		if (activity.getNetworkstate()) {
			try {
				// The user id goes through ParamEncoder and then URL encoding, the encrypted IMEI
				// is URL-encoded, and statusType fills the third slot. Any exception is printed
				// and no task starts.
				String url = String.format(urlConfig.myCourseUrl, URLEncoder
						.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(context)),
						statusType);
				loadTask = new LoadPendingCoursesTask();
				loadTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			noInfoView.setText(context.getResources().getString(
					R.string.network_error));
			noInfoView.setVisibility(View.VISIBLE);
		}
	}

	private void showCourseList() {
		// A new adapter is also made when the list view has lost its adapter; otherwise only a
		// refresh is requested.
		if (adapter == null || listView.getAdapter() == null) {
			adapter = new PendingCourseAdapter(listView);
			listView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	class LoadPendingCoursesTask extends
			AsyncTask<String, Integer, MicroClassMyCourseResult> {

		PendingTimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingBar.setVisibility(View.VISIBLE);
			noInfoView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			// A 5000 ms countdown with a 1000 ms tick. onTick is empty, so only onFinish, five
			// seconds after start, has any effect.
			timeoutTimer = new PendingTimeoutTimer(5 * 1000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected MicroClassMyCourseResult doInBackground(String... params) {
			return fetchCourses(params);
		}

		protected MicroClassMyCourseResult fetchCourses(String... params) {
			// An empty URL yields null, which showResult reports as a server error; otherwise
			// ResultParser is handed the URL on the background thread.
			return TextUtils.isEmpty(params[0]) ? null : new ResultParser()
					.parseMyCourseResult(params[0]);
		}

		@Override
		protected void onPostExecute(MicroClassMyCourseResult result) {
			showResult(result);
		}

		/**
		 * Runs on the main thread. The isOk code picks the outcome: "0" shows the server's
		 * message, "1" stores the date sections and shows the list, "2" shows a fixed text, and
		 * "5" opens a logout dialog whose confirm closes every activity through App. Any other
		 * code only hides the spinner.
		 */
		protected void showResult(MicroClassMyCourseResult result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			loadingBar.setVisibility(View.GONE);
			if (result != null) {
				if ("0".equals(result.getIsOk())) {
					noInfoView.setText(result.getMsg());
					noInfoView.setVisibility(View.VISIBLE);
				} else if ("1".equals(result.getIsOk())) {
					courseDates = result.getCourseOfDates();
					listView.setVisibility(View.VISIBLE);
					showCourseList();
				} else if ("2".equals(result.getIsOk())) {
					noInfoView.setText("暂无相关信息");
					noInfoView.setVisibility(View.VISIBLE);

				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog logoutDialog = new LogoutDialog(context,
							result.getMsg());
					logoutDialog
							.setListener(new LogoutDialog.LogoutListener() {
								@Override
								public void onConfirm() {
									app.finishAllActivities();
								}

								@Override
								public void onCancel() {
								};
							});
					logoutDialog.show();
				}
			} else {
				noInfoView.setText(context.getResources().getString(
						R.string.server_error));
				noInfoView.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			loadingBar.setVisibility(View.GONE);
			// A cancelled task never reaches showResult, so the timer must be stopped here or it
			// would later show a server error.
			timeoutTimer.cancel();
		}

		// Shows a server error and cancels the request when it takes too long
		class PendingTimeoutTimer extends CountDownTimer {
			public PendingTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				noInfoView.setText(context.getResources().getString(
						R.string.server_error));
				noInfoView.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				// Cancelling after setting the message keeps a late result from replacing it.
				LoadPendingCoursesTask.this.cancel(true);
			}
		}
	}

	/**
	 * Each date in courseDates is a pinned section header, and each course detail of that date is
	 * a row inside it.
	 */
	class PendingCourseAdapter extends XPListView.SectionAdapter implements
			XPListView.PinnedSectionAdapter {
		public PendingCourseAdapter(XPListView listview) {
			listview.super();
		}

		@Override
		public Object getSectionItemData(int sectionIndex, int itemIndex) {
			return courseDates.get(sectionIndex).getCourseDetails()
					.get(itemIndex);
		}

		@Override
		public long getSectionItemId(int sectionIndex, int itemIndex) {
			// The id is only the position within its section, so the first row of every section
			// has id 0.
			return itemIndex;
		}

		@Override
		public int getSectionCount() {
			return courseDates.size();
		}

		@Override
		public int getSectionItemCount(int sectionIndex) {
			return courseDates.get(sectionIndex).getCourseDetails().size();
		}

		@Override
		public View getItemView(int sectionIndex, int itemIndex,
				View convertView, ViewGroup parent) {
			// Rows are recycled through the view tag, so the child views are looked up once per
			// inflated row.
			PendingCourseHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.aty_micro_my_course_item, null);
				holder = new PendingCourseHolder();
				holder.courseNameView = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				holder.teacherView = (TextView) convertView
						.findViewById(R.id.tv_course_teacher);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_course_address);
				holder.beginTimeView = (TextView) convertView
						.findViewById(R.id.tv_course_begin_time);
				holder.actionButton = (Button) convertView
						.findViewById(R.id.btn_vacate_or_exam);
				convertView.setTag(holder);
			} else {
				holder = (PendingCourseHolder) convertView.getTag();
			}
			MicroClassMyCourseDetail detail = courseDates.get(sectionIndex)
					.getCourseDetails().get(itemIndex);
			holder.courseNameView.setText(detail.getCourseName());
			holder.teacherView.setText(detail.getCourseLecturer());
			holder.addressView.setText(detail.getStudy_address());
			holder.beginTimeView.setText(detail.getStudy_time());

			// A new listener is set on each bind so a recycled row's button refers to the course
			// it now shows.
			holder.actionButton
					.setOnClickListener(new PendingCourseClickListener(detail));
			return convertView;
		}

		@Override
		public View getSectionHeaderView(int sectionIndex, View convertView,
				ViewGroup parent) {
			PendingDateHolder dateHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.course_group_item, null);
				dateHolder = new PendingDateHolder();
				dateHolder.dateView = (TextView) convertView
						.findViewById(R.id.tv_course_date);
				convertView.setTag(dateHolder);
			} else {
				dateHolder = (PendingDateHolder) convertView.getTag();
			}
			dateHolder.dateView.setText(courseDates.get(sectionIndex)
					.getCourse_date());
			return convertView;
		}

		class PendingCourseHolder {
			TextView courseNameView;
			TextView teacherView;
			TextView addressView;
			TextView beginTimeView;
			Button actionButton;
		}

		class PendingDateHolder {
			TextView dateView;
		}

		/**
		 * Holds the course detail object itself, so a click uses the data the row showed even if
		 * courseDates is replaced later.
		 */
		class PendingCourseClickListener implements View.OnClickListener {
			private MicroClassMyCourseDetail detail;

			public PendingCourseClickListener(MicroClassMyCourseDetail detail) {
				this.detail = detail;
			}

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,
						AtyTestOnLineStartIndex.class);
				// The detail travels as the "BEAN" extra. Request code 0 makes onActivityResult
				// reload the list when the test screen closes, and any load still running is
				// cancelled as it opens.
				intent.putExtra("BEAN", detail);
				startActivityForResult(intent, 0);
				cancelLoad();
			}
		}
	}
}
