/*
 * Shows the user's courses grouped by date in a pinned-section list. Each row can open a course
 * detail, file a leave request, open course files, or unfold a QR code for that course.
 * loadCourses runs CourseListTask, whose result fills the shared days list that CourseAdapter
 * reads on every bind. Unfolding a row points qrImageView and qrStatusTextView at that row's views
 * and sets schId. loadQrCode then runs a QrLoadTask; on success it draws the code and starts a
 * one-minute QrCountDownTimer that loads it again. Each network task carries a CountDownTimer that
 * gives up after a fixed time, and releaseTasks stops tasks and timers when the fragment is hidden
 * or stopped.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseDetail;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseOfDate;
import com.zentaria.iportal.microclass.bean.MicroClassMyCourseResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.LeaveReasonDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.XPListView;
import com.zentaria.iportal.zxing.tools.QrCodeEncoder;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("InflateParams")
public class FrgMyCourseToStart extends FrgBase {

	private View rootView;
	private Context mContext;
	private XPListView mListView;
	private ProgressBar mProgressBar;
	private TextView mEmptyView;
	/**
	 * The one QR task that may write into qrImageView and qrStatusTextView; cancelQrTask clears it
	 * before a new one starts.
	 */
	private QrLoadTask qrTask;
	private CourseListTask mCourseListTask;
	/**
	 * Shared between the list task, which refills it, the adapter, which indexes it by section and
	 * position, and the leave dialog, which removes entries from it in place.
	 */
	private List<MicroClassMyCourseOfDate> days;
	private CourseAdapter adapter;
	private LeaveReasonDialog leaveReasonDialog;
	private ImageView qrImageView;
	private TextView qrStatusTextView;
	/**
	 * Every successful QR load overwrites this single file and then decodes it back into the image
	 * view.
	 */
	private String qrCodePath = AppContants.AppDirs.CACHE_DIR + "course_qrcode.png";
	/**
	 * Passed as the third format argument of the course list URL.
	 */
	private static final String DEFAULT_PARAM = "0";
	private App app;
	/**
	 * Non-null only while a shown QR code is waiting for its next one-minute reload.
	 */
	private QrCountDownTimer qrCountDownTimer;
	/**
	 * Set in onStop when a QR load was still in flight, so onStart can start it again after
	 * releaseTasks cancelled it.
	 */
	private boolean reloadQrOnStart;

	private AtyMicroMyCourse activity;
	/**
	 * The one course whose QR panel is unfolded, or null; it is kept so that unfolding another row
	 * can fold this one first.
	 */
	private MicroClassMyCourseDetail unfoldedCoursedetail;
	/**
	 * The schedule id of the unfolded course; loadQrCode puts it into the URL, so it must be set
	 * before the first load.
	 */
	private String schId;

	UrlConfig urlConfig = new UrlConfig();
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast makes this fragment usable only inside AtyMicroMyCourse; any other host throws
		// ClassCastException here.
		this.activity = (AtyMicroMyCourse) activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_my_course, null);
		app = App.getInstance();
		mContext = getActivity();
		initViews();
		// The list is requested each time the view is created, before any data is cached.
		loadCourses();
		return rootView;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Hiding stops all loads and the QR refresh; showing again fetches a fresh course list
		// rather than reusing days.
		if (hidden) {
			releaseTasks();
		} else {
			loadCourses();

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The flag is cleared before loading so that one stop and start pair triggers at most one
		// reload.
		if (reloadQrOnStart) {
			reloadQrOnStart = false;
			loadQrCode();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		// A QR load still running here is stopped with its timeout, and started again in onStart.
		reloadQrOnStart = qrTask != null && !qrTask.isCancelled()
				&& qrTask.getStatus() != AsyncTask.Status.FINISHED;
		releaseTasks();
	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode and resultCode are ignored; returning from any launched screen, such as the
		// course detail, refetches the list.
		loadCourses();
	}

	/**
	 * The refresh timer is only cancelled once a QR panel has been opened (qrImageView set). The
	 * list task is cancelled and cleared only while pending or running; a finished task keeps its
	 * reference.
	 */
	private void releaseTasks() {
		if (qrImageView != null) {
			if (qrCountDownTimer != null) {
				qrCountDownTimer.cancel();
				qrCountDownTimer = null;
			}
		}
		if (mCourseListTask != null) {
			if (mCourseListTask.getStatus() == AsyncTask.Status.PENDING||mCourseListTask.getStatus() == AsyncTask.Status.RUNNING) {
				mCourseListTask.cancel(true);
				mCourseListTask = null;
			}
		}
		cancelQrTask();
	}

	private void initViews() {
		mEmptyView = (TextView) rootView.findViewById(R.id.tv_no_info);
		mProgressBar = (ProgressBar) rootView.findViewById(R.id.pb_loading);
		mListView = (XPListView) rootView.findViewById(R.id.lv);
		// Paging and pull-to-refresh are off because the whole list arrives in one request.
		mListView.setPullLoadEnable(false);
		mListView.setPullRefreshEnable(false);
		mListView.disableLoadMore();
	}

	private void loadCourses() {
		// When offline, no task starts and only the error text is shown; the list keeps whatever
		// it showed before.
		if (activity.getNetworkstate()) {
			try {
				// The format placeholders take the encoded user id, then the encrypted IMEI, then
				// DEFAULT_PARAM. The QR URL in loadQrCode puts IMEI before user id.
				String url = String
						.format(urlConfig.myCourseListUrl, URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
								URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
								DEFAULT_PARAM);
				mCourseListTask = new CourseListTask();
				mCourseListTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			mEmptyView.setText(mContext.getResources().getString(
					R.string.network_error));
			mEmptyView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Fetches and parses the course list off the main thread, and drives the progress bar, empty
	 * text and list visibility around it.
	 */
	class CourseListTask extends AsyncTask<String, Void, MicroClassMyCourseResult> {
		
		CourseTimeoutTimer timeoutTimer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mProgressBar.setVisibility(View.VISIBLE);
			mEmptyView.setVisibility(View.GONE);
			mListView.setVisibility(View.GONE);
			// A 600000 ms limit, i.e. ten minutes; ticks every second are ignored, and only
			// onFinish acts.
			timeoutTimer = new CourseTimeoutTimer(600000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected MicroClassMyCourseResult doInBackground(String... params) {
			// An empty URL yields null, which onPostExecute shows as a server error.
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			final ResultParser parser = new ResultParser();
			return parser.parseMyCourseResult(params[0]);
		}
		
		@Override
		protected void onPostExecute(MicroClassMyCourseResult result) {
			super.onPostExecute(result);
			// The timeout is stopped first so its onFinish cannot overwrite the result shown
			// below.
			timeoutTimer.cancel();
			mProgressBar.setVisibility(View.GONE);
			
			if (result != null) {
				// Status "0" and "2" show the server message, "1" fills the list, and "5" offers a
				// logout. Any other value leaves both the list and the empty view hidden, as
				// onPreExecute set them.
				if ("0".equals(result.getIsOk())) {
					mEmptyView.setText(result.getMsg());
					mEmptyView.setVisibility(View.VISIBLE);
				} else if ("1".equals(result.getIsOk())) {
					// The same list instance is refilled so the existing adapter, which reads days
					// on every call, sees the new data after notifyDataSetChanged.
					if (days == null) {
						days = new ArrayList<>();
					} else {
						days.clear();
					}
					days.addAll(result.getCourseOfDates());
					mListView.setVisibility(View.VISIBLE);
					refreshAdapter();
				} else if ("2".equals(result.getIsOk())) {
					mEmptyView.setText(result.getMsg());
					mEmptyView.setVisibility(View.VISIBLE);
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(mContext, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							// Confirming the logout dialog closes every activity through the App
							// instance; cancelling leaves the screen as is.
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {}
						
					});
					dialog.show();
				}
			} else {
				mEmptyView.setText(mContext.getResources().getString(R.string.server_error));
				mEmptyView.setVisibility(View.VISIBLE);
			}
		}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Runs after a timeout or a releaseTasks cancel; the timer is cancelled again so it
			// cannot fire later.
			mProgressBar.setVisibility(View.GONE);
			timeoutTimer.cancel();
		}
		
		class CourseTimeoutTimer extends CountDownTimer {

			public CourseTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				mEmptyView.setText(mContext.getResources().getString(R.string.server_error));
				mEmptyView.setVisibility(View.VISIBLE);
				mProgressBar.setVisibility(View.GONE);
				// Cancelling the owning task makes it call onCancelled instead of onPostExecute,
				// so a late response is not shown.
				CourseListTask.this.cancel(true);
			}
			
		}
	}

	/**
	 * The adapter is created once and bound to the list; later refreshes only notify it, since it
	 * reads days directly.
	 */
	private void refreshAdapter() {
		if (adapter == null) {
			adapter = new CourseAdapter(mListView);
			mListView.setAdapter(adapter);
		} else {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Each date in days is a section with a pinned header, and each course detail under it is one
	 * row.
	 */
	class CourseAdapter extends XPListView.SectionAdapter implements XPListView.PinnedSectionAdapter {

		LayoutInflater inflater = LayoutInflater.from(mContext);

		public CourseAdapter(XPListView view) {
			// The adapter is an inner class of XPListView, so it must be built with a list
			// instance as its outer object.
			view.super();
		}

		@Override
		public Object getSectionItemData(int section, int position) {
			return days.get(section).getCourseDetails().get(position);
		}

		@Override
		public long getSectionItemId(int section, int position) {
			// The id is only the position inside its section, so rows in different sections share
			// ids.
			return position;
		}

		@Override
		public int getSectionCount() {
			return days.size();
		}

		@Override
		public int getSectionItemCount(int section) {
			return days.get(section).getCourseDetails().size();
		}

		@SuppressLint("InflateParams")
		@Override
		public View getItemView(final int section, int position,
				View convertView, ViewGroup parent) {

			ItemHolder holder;
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.aty_micro_my_course_qr_item,
						null);
				holder = new ItemHolder();
				holder.itemLayout = (RelativeLayout) convertView.findViewById(R.id.rl_item);
				holder.infoLayout = (RelativeLayout) convertView
						.findViewById(R.id.rl_info);
				holder.qrLayout = (RelativeLayout) convertView.findViewById(R.id.rl_qr);
				holder.courseNameView = (TextView) convertView
						.findViewById(R.id.tv_course_name);
				holder.teacherView = (TextView) convertView.findViewById(R.id.tv_course_teacher);
				holder.addressView = (TextView) convertView
						.findViewById(R.id.tv_course_address);
				holder.beginTimeView = (TextView) convertView
						.findViewById(R.id.tv_course_begin_time);
				holder.vacateView = (ImageView) convertView.findViewById(R.id.img_vacate);
				holder.qrIconView = (ImageView) convertView.findViewById(R.id.img_qr_icon);
				holder.qrImageView = (ImageView) convertView.findViewById(R.id.img_qr);
				holder.noQrView = (TextView) convertView.findViewById(R.id.tv_no_qr);
				holder.dividerView = (TextView) convertView.findViewById(R.id.v_divider);
				holder.pdfGoView = (TextView) convertView.findViewById(R.id.tv_course_pdf_go);

				convertView.setTag(holder);
			} else {
				holder = (ItemHolder) convertView.getTag();
			}

			MicroClassMyCourseDetail detail = days.get(section)
					.getCourseDetails().get(position);
			holder.courseNameView.setText(detail.getCourseName());
			holder.teacherView.setText(detail.getCourseLecturer());
			holder.addressView.setText(detail.getStudy_address());
			holder.beginTimeView.setText(detail.getStudy_time());
			// Rows are recycled, so the QR panel's visibility is reset from the course's own flag
			// on every bind.
			if (detail.isUnfoldQR()) {
				holder.qrLayout.setVisibility(View.VISIBLE);
			} else {
				holder.qrLayout.setVisibility(View.GONE);
			}
			// A new listener per bind captures the course at this section and position, so a
			// recycled row never acts on an older course.
			ItemClickListener listener = new ItemClickListener(section,position,holder);
			holder.infoLayout.setOnClickListener(listener);
			holder.vacateView.setOnClickListener(listener);
			holder.qrIconView.setOnClickListener(listener);
			holder.noQrView.setOnClickListener(listener);
			holder.pdfGoView.setOnClickListener(listener);
			// The "no QR" text only becomes a retry button after a failed or timed-out load makes
			// it clickable.
			holder.noQrView.setClickable(false);

			// The file link works only when is_show_files is "1"; otherwise its listener is
			// removed and it shows a greyed "no material" label.
			if (TextUtils.equals(detail.getIs_show_files(),"1")) {
				holder.pdfGoView.setOnClickListener(listener);
				holder.pdfGoView.setText("查看");
				holder.pdfGoView.setTextColor(getResources().getColor(R.color.micro_purple));
			}else {
				holder.pdfGoView.setOnClickListener(null);
				holder.pdfGoView.setText("暂无资料");
				holder.pdfGoView.setTextColor(Color.parseColor("#3F3F3F"));
			}
			return convertView;
		}
		
		
		class ItemHolder{
			RelativeLayout itemLayout;
			RelativeLayout infoLayout;
			RelativeLayout qrLayout;
			TextView courseNameView;
			TextView teacherView;
			TextView addressView;
			TextView beginTimeView;
			ImageView vacateView;
			TextView noQrView;
			ImageView qrIconView;
			ImageView qrImageView;
			TextView dividerView;
			TextView pdfGoView;
		}
		
		/**
		 * Resolves its course once, when built; it keeps the row's holder so clicks can change
		 * that row's views directly.
		 */
		class ItemClickListener implements View.OnClickListener{
			MicroClassMyCourseDetail detail;
			ItemHolder holder;
			
			
			public ItemClickListener(int section, int position,ItemHolder holder) {
				super();
				this.detail = days.get(section).getCourseDetails().get(position);
				this.holder = holder;
			}


			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.rl_info:
					Intent intent = new Intent(mContext,AtyMicroClassDetail.class);
					intent.putExtra("COURSE_DETAIL_URL", detail.getCourseDetail());
					intent.putExtra("SCH_ID", detail.getSch_id());
					intent.putExtra("COURSE_ID", detail.getCourseId());
					// The result comes back in onActivityResult, which reloads the list. The
					// running tasks are stopped because this screen is leaving.
					startActivityForResult(intent, 0);
					releaseTasks();
					break;
				case R.id.img_vacate:
					leaveReasonDialog = new LeaveReasonDialog(mContext,0,detail.getSch_id(),detail.getCourseName());
					leaveReasonDialog.setListener(new LeaveReasonDialog.ReasonDialogListener() {

						@Override
						public void onCancelled2() {}

						@Override
						public void onConfirmed() {
							// Drop the course that was taken leave from, and its date group if it was the only one
							for (int i = 0; i < days.size(); i++) {
								// Courses are matched by identity. A date whose only course is
								// this one is removed whole; otherwise the course is removed from
								// that date's list.
								if (days.get(i).getCourseDetails().size()==1&&days.get(i).getCourseDetails().get(0)==detail) {
									days.remove(i);
								}else if (days.get(i).getCourseDetails().size()!=1) {
									for (int j = 0; j < days.get(i).getCourseDetails().size(); j++) {
										if (days.get(i).getCourseDetails().get(j)==detail) {
											days.get(i).getCourseDetails().remove(j);
										}
									}
								}
							}
							// With no dates left the list is hidden and an empty message shown;
							// otherwise the adapter rebinds from the changed days.
							if (days.size()==0) {
								mListView.setVisibility(View.GONE);
								mEmptyView.setText("暂无相关信息");
								mEmptyView.setVisibility(View.VISIBLE);
							}else {
								adapter.notifyDataSetChanged();
							}
						}
					});
					leaveReasonDialog.show();
					break;
				case R.id.img_qr_icon:
					// Folding an open panel drops the QR targets, stops the minute refresh and
					// cancels any load, so no late result writes into this row.
					if (holder.qrLayout.getVisibility()==View.VISIBLE) {
						holder.qrLayout.setVisibility(View.GONE);
						detail.setUnfoldQR(false);
						unfoldedCoursedetail = null;
						qrStatusTextView = null;
						if (qrCountDownTimer!=null) {
							qrCountDownTimer.cancel();
							qrCountDownTimer = null;
						}
						cancelQrTask();
					}else {
						// Only one panel stays unfolded. The previous course's flag is cleared,
						// and refreshAdapter then rebinds all rows, hiding its panel.
						if (unfoldedCoursedetail==null) {
							detail.setUnfoldQR(true);
							unfoldedCoursedetail = detail;
						}else {
							unfoldedCoursedetail.setUnfoldQR(false);
							detail.setUnfoldQR(true);
							unfoldedCoursedetail = detail;
						}
						refreshAdapter();
						holder.noQrView.setText("加载中...");
						holder.qrImageView.setImageResource(demo.com.fsklibrary.R.color.white);
						holder.qrLayout.setVisibility(View.VISIBLE);
						// From here on, QR results, timeouts and retries write into this row's
						// image and status views.
						qrImageView = holder.qrImageView;
						qrStatusTextView = holder.noQrView;
						schId = detail.getSch_id();
						loadQrCode();
					}
					break;
				case R.id.tv_no_qr:
					// Retry tapped: the button is disabled and shows a loading label again until
					// the new load succeeds or fails.
					holder.noQrView.setClickable(false);
					holder.noQrView.setText("加载中...");
					holder.qrImageView.setImageResource(demo.com.fsklibrary.R.color.white);
					loadQrCode();
					break;
				case R.id.tv_course_pdf_go:
					Intent PDFintent = new Intent(mContext, AtyCoursePDFList.class);
					PDFintent.putExtra("CourseId", detail.getCourseId());
					startActivity(PDFintent);
					break;
				default:
					break;
				}
			}
		}

		class GroupHolder {
			TextView dateText;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getSectionHeaderView(int section, View convertView,
				ViewGroup parent) {
			GroupHolder holder;
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.course_group_item, null);
				holder = new GroupHolder();
				holder.dateText = (TextView) convertView
						.findViewById(R.id.tv_course_date);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}
			holder.dateText.setText(days.get(section).getCourse_date());
			return convertView;
		}
	}

	/**
	 * Builds the QR URL from IMEI, user id and schId. Any older QR task is cancelled first, so
	 * only one result reaches the shared views.
	 */
	private void loadQrCode() {
		if (activity.getNetworkstate()) {
			try {
				String url = String
						.format(urlConfig.courseQrCodeUrl,
								URLEncoder
										.encode(AppUtil.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(app.getUserId())),
								schId);
				cancelQrTask();
				qrTask = new QrLoadTask();
				qrTask.execute(url);
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			// When offline, a dialog appears and no task starts, so the panel keeps its loading
			// label.
			new NetworkErrorDialog(mContext).show();
		}
	}
	
	/**
	 * The task's timeout is stopped before the cancel, so it cannot later show a server error over
	 * a newly unfolded row.
	 */
	private void cancelQrTask() {
		if (qrTask != null && !qrTask.isCancelled()) {
			qrTask.timeoutTimer.cancel();
			qrTask.cancel(true);
			qrTask = null;
		}
	}

	/**
	 * Loads the QR payload for schId, draws it into the current qrImageView, and chains the next
	 * minute's reload.
	 */
	class QrLoadTask extends AsyncTask<String, Void, CommonResult> {

		QrTimeoutTimer timeoutTimer;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The QR request gets 5000 ms before its timeout shows an error with a retry option.
			timeoutTimer = new QrTimeoutTimer(5000, 1000);
			timeoutTimer.start();
		}

		@Override
		protected CommonResult doInBackground(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			final ResultParser parser = new ResultParser();
			return parser.getMyCourseQRCode(params[0]);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// cancelQrTask nulls qrTask right after cancelling, before this callback runs. So only
			// a task cancelled by its own timeout, which stays current, clears the refresh timer
			// here.
			if (qrTask == this && qrCountDownTimer != null) {
				qrCountDownTimer.cancel();
				qrCountDownTimer = null;
			}
		}
		
		@Override
		protected void onPostExecute(CommonResult result) {
			super.onPostExecute(result);
			// Both timers are stopped before anything is drawn, so at most one refresh timer
			// exists after this result.
			timeoutTimer.cancel();
			if (qrCountDownTimer != null) {
				qrCountDownTimer.cancel();
				qrCountDownTimer = null;
			}
			if (result != null) {
				// Status "0": the server message is shown with a tap-to-reload hint, and the
				// status text becomes clickable to retry.
				if ("0".equals(result.getIsOk())) {
					qrImageView.setImageResource(demo.com.fsklibrary.R.color.white);
					qrStatusTextView.setText(result.getMsg()+"\n\n轻触重新加载");
					qrStatusTextView.setVisibility(View.VISIBLE);
					qrStatusTextView.setClickable(true);
				} else if ("1".equals(result.getIsOk())) {
					// The payload is the server message prefixed with "iportal:", drawn at 800 by
					// 800 into qrCodePath. If writing the file fails, the old image stays, but the
					// next reload is still scheduled.
					if (QrCodeEncoder.createQrCodeFile("iportal:"+result.getMsg(), 800, 800, null, qrCodePath)) {
						qrImageView.setImageBitmap(BitmapFactory
								.decodeFile(qrCodePath));
						qrStatusTextView.setText("");
					}
					// Reload the QR code once a minute while it is shown
					qrCountDownTimer = new QrCountDownTimer(60000, 1000);
					qrCountDownTimer.start();
				} else if ("5".equals(result.getIsOk())) {
					LogoutDialog dialog = new LogoutDialog(mContext, result.getMsg());
					dialog.setListener(new LogoutDialog.LogoutListener() {

						@Override
						public void onConfirm() {
							app.finishAllActivities();
						}

						@Override
						public void onCancel() {}
					});
					dialog.show();
				}
			} else {
				// A null result, as from an empty URL, is shown like a server error with the retry
				// hint.
				qrImageView.setImageResource(demo.com.fsklibrary.R.color.white);
				qrStatusTextView.setText(getResources().getString(R.string.server_error)+"\n\n轻触重新加载");
				qrStatusTextView.setVisibility(View.VISIBLE);
				qrStatusTextView.setClickable(true);
			}
		}
		
		/**
		 * Fires once after the task's time limit; the ticks do nothing.
		 */
		class QrTimeoutTimer extends CountDownTimer {

			public QrTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {}

			@Override
			public void onFinish() {
				// The task is cancelled but kept in qrTask, so onCancelled still sees it as
				// current. The refresh timer is then stopped, so a timed-out code does not reload
				// on its own until retried.
				if (qrTask!=null && !qrTask.isCancelled()) {
					qrTask.cancel(true);
				}
				if (qrImageView!=null) {
					qrImageView.setImageResource(demo.com.fsklibrary.R.color.white);
				}
				if (qrStatusTextView!=null) {
					qrStatusTextView.setText(getResources().getString(R.string.server_error)+"\n\n轻触重新加载");
					qrStatusTextView.setVisibility(View.VISIBLE);
					qrStatusTextView.setClickable(true);
				}
				
				if (qrCountDownTimer != null) {
					qrCountDownTimer.cancel();
					qrCountDownTimer = null;
				}
			}
			
		}
	}

	/**
	 * One-shot timer used as a repeating refresh: after 60000 ms it calls loadQrCode, and a
	 * successful load starts a new one, giving one reload per minute while the panel is open.
	 */
	private class QrCountDownTimer extends CountDownTimer {

		public QrCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// The field is cleared before loading, so a stop during the reload finds no timer to
			// cancel and releaseTasks cancels the new task instead.
			if (qrCountDownTimer != null) {
				qrCountDownTimer = null;
			}
			loadQrCode();
		}

		@Override
		public void onTick(long millisUntilFinished) {
		}

	}
}
