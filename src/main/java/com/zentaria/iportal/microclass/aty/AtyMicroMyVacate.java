/*
 * Shows the user's course leave entries for one period at a time, and left and right buttons move
 * the period back or forward. initData resets the views, labels the period and calls getMyVacate.
 * getMyVacate builds an encrypted request URL, cancels any load still pending or running, and
 * starts a new VacateLoadTask. The task parses the response off the main thread under a ten-minute
 * timeout timer and passes a successful list to refreshLV, which reuses one VacateAdapter across
 * periods. Each row's cancel button opens LeaveReasonDialog; once that dialog is confirmed, the
 * course is dropped from the list on screen.
 */
package com.zentaria.iportal.microclass.aty;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateCourse;
import com.zentaria.iportal.microclass.bean.MicroClassMyVacateList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.LeaveReasonDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.Calendar;
import java.util.List;

/**
 * @description 我的请假
 */
public class AtyMicroMyVacate extends AtyBase {
	private Context context;
	/**
	 * Holds the period on screen. It starts at the current time and is replaced through DateUtils
	 * on each left or right press.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	private Button btn_back;
	private TextView title;
	private ImageView img_close;
	private Button micro_vacate_btn_left;
	private Button micro_vacate_btn_right;
	private TextView micro_vacate_now_time;
	private TextView micro_vacate_tx;
	private ProgressBar micro_vacate_progressbar;
	private ListView micro_my_vacate_list;

	/**
	 * The last response that had a non-null list; refreshLV reads from it.
	 */
	private MicroClassMyVacateList vacates;
	/**
	 * The load started most recently; closeTask sets it to null after cancelling, and resetLoading
	 * compares against it.
	 */
	private VacateLoadTask mTask;
	/**
	 * Created on the first successful load and reused afterwards.
	 */
	private VacateAdapter mAdapter;
	UrlConfig urlConfig=new UrlConfig();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_micro_my_vacate);
		context = this;
		app.addActivity(this);
		initView();
		setListener();
		// setListener and initData use the views found by initView, so this order is required.
		initData();
	}

	private void initView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_close = (ImageView) findViewById(R.id.img_close);
		title.setText("我的请假");

		micro_vacate_btn_left = (Button) findViewById(R.id.micro_vacate_btn_left);
		micro_vacate_btn_right = (Button) findViewById(R.id.micro_vacate_btn_right);
		micro_vacate_now_time = (TextView) findViewById(R.id.micro_vacate_now_time);
		micro_vacate_tx = (TextView) findViewById(R.id.micro_vacate_tx);
		micro_vacate_progressbar = (ProgressBar) findViewById(R.id.micro_vacate_progressbar);
		micro_my_vacate_list = (ListView) findViewById(R.id.micro_my_vacate_list);

	}

	private void setListener() {
		btn_back.setOnClickListener(this);
		micro_vacate_btn_left.setOnClickListener(this);
		micro_vacate_btn_right.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	private void initData() {
		// Clears the previous period's message and list and hides the spinner; onPreExecute shows
		// the spinner only once a task actually starts, so without a network it stays hidden.
		micro_vacate_tx.setVisibility(View.GONE);
		micro_my_vacate_list.setVisibility(View.GONE);
		micro_vacate_progressbar.setVisibility(View.GONE);
		// Pattern yyyyMM gives a six-digit label, year then month, which is both shown and sent as
		// the request date.
		String time = DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyyMM");
		micro_vacate_now_time.setText(time);
		getMyVacate(time);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.img_close:
			// Cancelling first means this task's onPostExecute will not run; only
			// onCancelled(list) does.
			closeTask();
			app.finishActivitiesByName("com.zentaria.iportal.microclass");
			break;
		case R.id.micro_vacate_btn_left:
			// Changing the period re-runs initData, which cancels any load for the old period
			// before starting the new one.
			newCalendar = DateUtils.previousPeriodStart(newCalendar);
			initData();
			break;
		case R.id.micro_vacate_btn_right:
			newCalendar = DateUtils.nextPeriodStart(newCalendar);
			initData();
			break;
		default:
			break;
		}
	}

	private void getMyVacate(String sysShowDate) {
		try {
			if (getNetworkstate()) {
				// User id, date label and device id are each encrypted and then URL-encoded into
				// the three arguments of vacateListUrl; any exception is only printed, and no load
				// starts.
				String url =String.format(urlConfig.vacateListUrl,URLEncoder.encode(AppUtil.encrypt(app.getUserId())),
						URLEncoder.encode(AppUtil.encrypt(sysShowDate)),URLEncoder.encode(AppUtil.getEncryptedImei(this)));
				// Cancels a load that is still pending or running, so its late result cannot
				// replace the new period's list.
				closeTask();
				mTask = new VacateLoadTask();
				mTask.execute(url);
			} else {
				new NetworkErrorDialog(context).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Called only after showVacates has stored a response whose list is non-null.
	 */
	private void refreshLV() {
		if (mAdapter == null) {
			// The first successful load creates and attaches the adapter. Later loads hand it
			// their month's list and notify it.
			mAdapter = new VacateAdapter(context, vacates.getVacateList());
			micro_my_vacate_list.setAdapter(mAdapter);
		} else {
			mAdapter.courses = vacates.getVacateList();
			mAdapter.notifyDataSetChanged();
		}
	}

	class VacateLoadTask extends
			AsyncTask<String, String, MicroClassMyVacateList> {
		private VacateTimeoutTimer timer;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			micro_vacate_progressbar.setVisibility(View.VISIBLE);
			// Deadline of 1000 × 60 × 10 = 600000 ms (ten minutes), ticking each second; the ticks
			// are empty.
			timer = new VacateTimeoutTimer(1000 * 60 * 10, 1000);
			timer.start();
		}

		@Override
		protected MicroClassMyVacateList doInBackground(String... params) {
			return fetchVacates(params);
		}

		@Override
		protected void onPostExecute(MicroClassMyVacateList list) {
			showVacates(list);
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			micro_vacate_progressbar.setVisibility(View.GONE);
			timer.cancel();
		}

		@Override
		protected void onCancelled(MicroClassMyVacateList list) {
			resetLoading(list);
		}

		protected MicroClassMyVacateList fetchVacates(String... params) {
			if (TextUtils.isEmpty(params[0])) {
				return null;
			}
			// Only the first parameter is used.
			return new ResultParser().parseMyVacateList(params[0]);
		}

		protected void showVacates(MicroClassMyVacateList list) {
			super.onPostExecute(list);
			// Cancelling the timer first keeps its onFinish from overwriting a result already
			// shown.
			timer.cancel();
			micro_vacate_progressbar.setVisibility(View.GONE);
			if (list != null) {
				// Codes "0" and "2" show the server message, "1" shows the list, and "5" opens a
				// logout dialog; any other code shows nothing.
				if ("0".equals(list.getIsOk())) {
					micro_vacate_tx.setText(list.getMsg());
					micro_vacate_tx.setVisibility(View.VISIBLE);
				} else if ("1".equals(list.getIsOk())) {
					// With a null list the ListView stays hidden and vacates and the adapter
					// stay as they were.
					if (list.getVacateList() != null) {
						micro_my_vacate_list.setVisibility(View.VISIBLE);
						vacates = list;
						refreshLV();
					}
				} else if ("2".equals(list.getIsOk())) {
					micro_vacate_tx.setText(list.getMsg());
					micro_vacate_tx.setVisibility(View.VISIBLE);
				}else if ("5".equals(list.getIsOk())) {
						LogoutDialog logoutDialog = new LogoutDialog(context, list.getMsg());
						logoutDialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								// Confirming closes every activity registered with App; cancelling
								// does nothing here.
								app.finishAllActivities();
							}

							@Override
							public void onCancel() {
							}
						});
						logoutDialog.show();}
			} else {
				micro_vacate_tx.setText(getResources().getString(
						R.string.server_error));
				micro_vacate_tx.setVisibility(View.VISIBLE);
			}
		}

		protected void resetLoading(MicroClassMyVacateList list) {
			// A task replaced by a newer month's load leaves the spinner to that load.
			if (mTask == null || mTask == VacateLoadTask.this) {
				micro_vacate_progressbar.setVisibility(View.GONE);
			}
			// The timer is stopped in every case, whichever task owns the spinner.
			timer.cancel();
		}

		class VacateTimeoutTimer extends CountDownTimer {

			public VacateTimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
			}

			@Override
			public void onFinish() {
				micro_vacate_progressbar.setVisibility(View.GONE);
				micro_vacate_tx.setText(getResources().getString(
						R.string.server_error));
				micro_vacate_tx.setVisibility(View.VISIBLE);
				// cancel(true) sends this task to onCancelled(list), which hides the spinner only
				// if this task is still the current one.
				VacateLoadTask.this.cancel(true);
			}

		}

	}

	/**
	 * refreshLV swaps its courses field when a new period loads, so getCount and getView always
	 * read the current list.
	 */
	protected class VacateAdapter extends BaseAdapter {
		private LayoutInflater inflater;
		private List<MicroClassMyVacateCourse> courses;

		public VacateAdapter(Context mContext,
				List<MicroClassMyVacateCourse> courses) {
			inflater = LayoutInflater.from(mContext);
			this.courses = courses;
		}

		@Override
		public int getCount() {
			return courses.size();
		}

		@Override
		public Object getItem(int position) {
			return courses.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			VacateViewHolder holder;
			if (convertView == null) {
				holder = new VacateViewHolder();
				convertView = inflater.inflate(R.layout.aty_micro_my_vacate_item,null);
				holder.courseNameText = (TextView) convertView.findViewById(R.id.tv_course_name);
				holder.courseDateText = (TextView) convertView.findViewById(R.id.tv_course_date);
				holder.courseTimeText = (TextView) convertView.findViewById(R.id.tv_course_time);
				holder.cancelButton = (Button) convertView.findViewById(R.id.btn_cancle_vacate);
				convertView.setTag(holder);
			} else {
				holder = (VacateViewHolder) convertView.getTag();
			}
			MicroClassMyVacateCourse course = courses.get(position);
			// The texts are set on every bind, so a recycled row never keeps the values of an
			// earlier course.
			holder.courseNameText.setText(course.getCourseName());
			holder.courseDateText.setText(course.getStudyDate());
			holder.courseTimeText.setText(course.getStudyTime());
			// Each listener holds the course object itself rather than a position, so removal
			// still finds the course after the list shifts.
			holder.cancelButton.setOnClickListener(new CancelVacateClickListener(course));
			return convertView;
		}

		class VacateViewHolder {
			public TextView courseNameText;
			public TextView courseDateText;
			public TextView courseTimeText;
			public Button cancelButton;
		}

		private class CancelVacateClickListener implements View.OnClickListener {
			private MicroClassMyVacateCourse course;

			public CancelVacateClickListener(MicroClassMyVacateCourse course) {
				this.course = course;
			}

			@Override
			public void onClick(View v) {
				// The dialog receives the course's getSchId value and name; this listener reacts
				// only to the dialog's confirm callback.
				LeaveReasonDialog leaveDialog = new LeaveReasonDialog(context,1, course.getSchId(),course.getCourseName());
				leaveDialog.setListener(new LeaveReasonDialog.ReasonDialogListener() {

					@Override
					public void onConfirmed() {
						// remove(Object) drops the first entry equal to this course. When the list
						// becomes empty, the ListView is hidden and a fixed no-information message
						// is shown in its place.
						courses.remove(course);
						if (courses.size() != 0) {
							// mAdapter is this same adapter instance, since refreshLV is the only
							// place one is created.
							mAdapter.notifyDataSetChanged();
						} else {
							micro_my_vacate_list.setVisibility(View.GONE);
							micro_vacate_tx.setText("暂无相关信息");
							micro_vacate_tx.setVisibility(View.VISIBLE);
						}
					}

					@Override
					public void onCancelled2() {
					}
				});
				leaveDialog.show();
			}
		}

	}

	private void closeTask() {
		// Only a PENDING or RUNNING task is cancelled and forgotten; a finished task stays in
		// mTask until the next load replaces it.
		if (mTask != null
				&& (mTask.getStatus() == AsyncTask.Status.PENDING || mTask
						.getStatus() == AsyncTask.Status.RUNNING)) {
			mTask.cancel(true);
			mTask = null;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		app.removeActivity(this);
		// The load is cancelled after App unregistration and before finish, so its result is never
		// drawn on the closing screen.
		closeTask();
		finish();
	}

}
