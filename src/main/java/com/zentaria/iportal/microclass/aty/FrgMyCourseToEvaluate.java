/*
 * Shows the signed-in user's courses for status type "4" in dated pinned sections, each row with a
 * button that opens AtyMicroClassDetail on the course's detail URL. loadCourses cancels any
 * earlier task, builds the request URL and starts a LoadEvaluateCoursesTask. That task shows a
 * spinner, parses the result on a background thread, then refills courseDates in place or shows a
 * message. A five-second CountDownTimer started with each task reports a server error and cancels
 * the task if no result arrives first. Loads restart when the fragment is shown again, or in
 * onStart if onStop interrupted one, and are cancelled when it is hidden.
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
import android.util.Log;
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
import java.util.ArrayList;
import java.util.List;

public class FrgMyCourseToEvaluate extends FrgBase {

	/**
	 * Passed as the last argument of the course URL format.
	 */
	private static final String statusType = "4";

	private Context context;
	private AtyMicroMyCourse activity;
	private App app;
	private View rootView;
	private TextView noInfoView;
	private ProgressBar loadingBar;
	private XPListView listView;
	private EvaluateCourseAdapter adapter;
	/**
	 * Created once and then cleared and refilled, so the adapter and the click listeners always
	 * read the same list object.
	 */
	private List<MicroClassMyCourseOfDate> courseDates;
	private LoadEvaluateCoursesTask loadTask;
	/**
	 * Set by onStop when it cancels a load that had not finished; onStart clears it and starts one
	 * new load.
	 */
	private boolean reloadOnStart;
	/**
	 * One parser, made in onCreateView and used by the background work of every task.
	 */
	private ResultParser courseFetcher;
	UrlConfig urlConfig = new UrlConfig();

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host must be an AtyMicroMyCourse; its network state is checked before each load.
		this.activity = (AtyMicroMyCourse) activity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_my_course, null);
		app = App.getInstance();
		context = getActivity();
		courseFetcher = new ResultParser();
		initViews();
		loadCourses();
		return rootView;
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

	private void initViews() {
		noInfoView = (TextView) rootView.findViewById(R.id.tv_no_info);
		loadingBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		listView = (XPListView) rootView.findViewById(R.id.lv);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(false);
		listView.disableLoadMore();
	}

	private void loadCourses() {
		if (activity.getNetworkstate()) {
			try {
				// The user id goes through ParamEncoder and then URL encoding, the encrypted IMEI
				// is URL-encoded, and statusType fills the third slot. A failure here is printed
				// and no task starts.
				String url = String.format(urlConfig.myCourseUrl, URLEncoder
						.encode(ParamEncoder.encode(app.getUserId())),
						URLEncoder.encode(AppUtil.getEncryptedImei(context)),
						statusType);
				Log.d("AVERY", "url = " + url);
				// The previous task and its timer are stopped first, so only the newest request
				// can update the views.
				cancelLoad();
				loadTask = new LoadEvaluateCoursesTask();
				loadTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// Offline, no request is made and only the message view is shown.
			noInfoView.setText("网络不给力");
			noInfoView.setVisibility(View.VISIBLE);
		}
	}

	private void cancelLoad() {
		// The timer is stopped by hand because this task has no onCancelled. Left running, its
		// onFinish would show a server error five seconds after the task started.
		if (loadTask != null && !loadTask.isCancelled()) {
			if (loadTask.timeoutTimer != null) {
				loadTask.timeoutTimer.cancel();
			}
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		if (reloadOnStart) {
			reloadOnStart = false;
			loadCourses();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A load still running here is stopped with its timer, and started again in onStart.
		reloadOnStart = loadTask != null && !loadTask.isCancelled()
				&& loadTask.getStatus() != AsyncTask.Status.FINISHED;
		cancelLoad();
	}

	class LoadEvaluateCoursesTask extends
			AsyncTask<String, Integer, MicroClassMyCourseResult> {

		EvaluateTimeoutTimer timeoutTimer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			loadingBar.setVisibility(View.VISIBLE);
			noInfoView.setVisibility(View.GONE);
			listView.setVisibility(View.GONE);
			// A 5000 ms countdown with a 1000 ms tick. onTick is empty, so the timer acts only
			// once, at five seconds.
			timeoutTimer = new EvaluateTimeoutTimer(5 * 1000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected MicroClassMyCourseResult doInBackground(String... params) {
			return fetchCourses(params);
		}

		protected MicroClassMyCourseResult fetchCourses(String... params) {
			// An empty URL gives null, which is shown as a server error; otherwise the shared
			// parser is handed the URL.
			return TextUtils.isEmpty(params[0]) ? null : courseFetcher
					.parseMyCourseResult(params[0]);
		}

		@Override
		protected void onPostExecute(MicroClassMyCourseResult result) {
			showResult(result);
		}

		/**
		 * Runs on the main thread after a result arrives. Null shows a server error, "0" and "2"
		 * show the server's message, "1" replaces the sections and shows the list, and "5" opens
		 * the logout dialog. Any other code only hides the spinner and leaves the other views as
		 * they were.
		 */
		protected void showResult(MicroClassMyCourseResult result) {
			super.onPostExecute(result);
			timeoutTimer.cancel();
			loadingBar.setVisibility(View.GONE);
			if (result == null) {
				noInfoView.setText(context.getResources().getString(
						R.string.server_error));
				noInfoView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				// This local holds the server's isOk code and hides the request's statusType field
				// inside this method.
				String statusType = result.getIsOk();
				if ("0".equals(statusType) || "2".equals(statusType)) {
					noInfoView.setText(result.getMsg());
					noInfoView.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else if ("1".equals(statusType)) {
					// The list is refilled in place rather than replaced, so an existing adapter
					// only needs notifyDataSetChanged.
					if (courseDates == null) {
						courseDates = new ArrayList<MicroClassMyCourseOfDate>();
					} else {
						courseDates.clear();
					}
					courseDates.addAll(result.getCourseOfDates());
					if (adapter == null) {
						adapter = new EvaluateCourseAdapter(listView);
						listView.setAdapter(adapter);
					} else {
						adapter.notifyDataSetChanged();
					}
					noInfoView.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				} else if ("5".equals(statusType)) {
					showMessageDialog(result.getMsg());
				}
			}
		}

		private void showMessageDialog(String message) {
			LogoutDialog dialog = new LogoutDialog(context, message);
			dialog.setListener(new LogoutDialog.LogoutListener() {
				@Override
				public void onConfirm() {
					// Confirming stops any running load before App closes every activity;
					// cancelling the dialog does nothing.
					cancelLoad();
					app.finishAllActivities();
				}

				@Override
				public void onCancel() {

				}
			});
			dialog.show();
		}

		// Shows a server error and cancels the request when it takes too long
		class EvaluateTimeoutTimer extends CountDownTimer {
			public EvaluateTimeoutTimer(long millisInFuture,
					long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {

			}

			@Override
			public void onFinish() {
				// The task is cancelled first so a late result cannot replace the error message
				// set next.
				LoadEvaluateCoursesTask.this.cancel(true);
				noInfoView.setText(context.getResources().getString(
						R.string.server_error));
				noInfoView.setVisibility(View.VISIBLE);
				loadingBar.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Each date in courseDates is a pinned header, and its course details are the rows beneath it.
	 */
	class EvaluateCourseAdapter extends XPListView.SectionAdapter implements
			XPListView.PinnedSectionAdapter {
		public EvaluateCourseAdapter(XPListView listview) {
			listview.super();
		}

		@Override
		public Object getSectionItemData(int sectionIndex, int itemIndex) {
			return courseDates.get(sectionIndex).getCourseDetails()
					.get(itemIndex);
		}

		@Override
		public long getSectionItemId(int sectionIndex, int itemIndex) {
			// Ids are positions within a section, so rows in different sections can share an id.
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

		@SuppressLint("InflateParams")
		@Override
		public View getItemView(int sectionIndex, int itemIndex,
				View convertView, ViewGroup parent) {
			// Child views are found once per inflated row and read back from the tag when a row is
			// recycled.
			EvaluateCourseHolder holder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.frg_my_course_evaluate_item, null);
				holder = new EvaluateCourseHolder();
				holder.nameView = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				holder.lecturerView = (TextView) convertView
						.findViewById(R.id.tv_lecturer);
				holder.evaluateButton = (Button) convertView
						.findViewById(R.id.btn_evaluate);
				convertView.setTag(holder);
			} else {
				holder = (EvaluateCourseHolder) convertView.getTag();
			}
			MicroClassMyCourseDetail detail = courseDates.get(sectionIndex)
					.getCourseDetails().get(itemIndex);
			holder.nameView.setText(detail.getCourseName());
			holder.lecturerView.setText(detail.getCourseLecturer());
			// Each bind sets a fresh listener so a recycled button points at the row it now shows.
			holder.evaluateButton.setOnClickListener(new EvaluateClickListener(
					sectionIndex, itemIndex));
			return convertView;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getSectionHeaderView(int sectionIndex, View convertView,
				ViewGroup parent) {
			EvaluateDateHolder dateHolder = null;
			if (convertView == null) {
				convertView = LayoutInflater.from(context).inflate(
						R.layout.course_group_item, null);
				dateHolder = new EvaluateDateHolder();
				dateHolder.dateView = (TextView) convertView
						.findViewById(R.id.tv_course_date);
				convertView.setTag(dateHolder);
			} else {
				dateHolder = (EvaluateDateHolder) convertView.getTag();
			}
			dateHolder.dateView.setText(courseDates.get(sectionIndex)
					.getCourse_date());
			return convertView;
		}

		/**
		 * Stores positions rather than the course object and reads courseDates again on click. A
		 * click after a reload therefore refers to whatever course now sits at those positions.
		 */
		class EvaluateClickListener implements View.OnClickListener {
			int groupIndex;
			int childIndex;

			public EvaluateClickListener(int groupIndex, int childIndex) {
				this.groupIndex = groupIndex;
				this.childIndex = childIndex;
			}

			@Override
			public void onClick(View v) {
				String url = courseDates.get(groupIndex).getCourseDetails()
						.get(childIndex).getCourseDetail();
				// A course without a detail URL does nothing on click.
				if (!TextUtils.isEmpty(url)) {
					Intent intent = new Intent(context,
							AtyMicroClassDetail.class);
					// The detail URL, course id, getSch_id() value and a fixed title are passed to
					// the detail screen as extras.
					intent.putExtra("COURSE_DETAIL_URL", url);
					intent.putExtra("COURSE_ID", courseDates.get(groupIndex)
							.getCourseDetails().get(childIndex).getCourseId());
					intent.putExtra("SCH_ID", courseDates.get(groupIndex)
							.getCourseDetails().get(childIndex).getSch_id());
					intent.putExtra("TITLE", "问卷调查");
					startActivity(intent);
				}
			}
		}

		class EvaluateCourseHolder {
			TextView nameView;
			TextView lecturerView;
			Button evaluateButton;
		}

		class EvaluateDateHolder {
			public TextView dateView;
		}
	}
}
