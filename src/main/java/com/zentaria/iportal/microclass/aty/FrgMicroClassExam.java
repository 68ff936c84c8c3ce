/*
 * Shows the user's online exams as a list: each load builds a request URL from the encrypted user
 * id and device identifier, hands it to an AsyncTask whose background step parses the server
 * reply, and renders the outcome on the main thread. A five-second countdown runs beside each load
 * and, if it finishes first, shows the server-error text and cancels the task. Loading starts when
 * the view is created, when the fragment is shown again and after any returned activity, and it is
 * cancelled when the fragment is hidden or destroyed. Each row is shown as an open exam with a
 * start button or as a closed exam, depending on how examDate compares with the item's end date.
 */
package com.zentaria.iportal.microclass.aty;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.frg.FrgBase;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportal.microclass.bean.TestOnlineLists;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.LogoutDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;

public class FrgMicroClassExam extends FrgBase {
	
	/* activity context */
	private Context context;
	/**
	 * Host activity, cast to AtyMicroClass in onAttach; loadExamList reads its network state, so
	 * onAttach must run before any load.
	 */
	private AtyMicroClass activity;
	
	/* Layout views */
	private View rootView;
	private ProgressBar refreshProgressBar;
	private TextView  emptyMessageView;
	private ListView examListView;
	private ExamListAdapter examAdapter;
	
	/**
	 * Column widths derived in initViews from the screen width; e.g. a 1080 px wide screen gives
	 * 1080 * 2 / 5 = 432, then 432 * 3 / 5 = 259 after integer division.
	 */
	public int firstColumnWidth;
	public int secondColumnWidth;
	
	/**
	 * Most recent load task; replaced on every networked loadExamList call and cleared by
	 * cancelLoading only while still pending or running.
	 */
	private ExamLoadTask loadTask;
	
	/**
	 * Captured once when the fragment object is created and never advanced, so examDate is
	 * formatted from this same instant on every load.
	 */
	private Calendar calendar = Calendar.getInstance();
	String examDate = null;
	ApiEndpoints apiUrls = new ApiEndpoints();
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = (AtyMicroClass) activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.frg_micro_class_exam, container, false);
		
		context = getActivity();
		
		initViews();
		loadExamList();
		
		return rootView;
	}
	
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		if (hidden) {
			cancelLoading();
		} else {
			loadExamList();
		}
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		cancelLoading();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads regardless of request or result code, so the list is refreshed after returning
		// from AtyTestOnLineStartIndex.
		loadExamList();
	}
	
	private void cancelLoading() {
		// Only a pending or running task is cancelled and dropped; a finished task stays
		// referenced until the next load replaces it.
		if (loadTask != null 
				&& (loadTask.getStatus() == AsyncTask.Status.PENDING || loadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}
	
	private void initViews() {
		refreshProgressBar = (ProgressBar) rootView.findViewById(R.id.refresh_exam_title_list_progressbar);
		emptyMessageView   = (TextView) rootView.findViewById(R.id.tv_exam_list_show_nomessage);
		examListView = (ListView) rootView.findViewById(R.id.test_online_list);
		WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int screenWidth  = wm.getDefaultDisplay().getWidth();
		firstColumnWidth = screenWidth * 2 / 5;
		secondColumnWidth = firstColumnWidth * 3 / 5;
	}
	
	public void loadExamList() {
		
		// Both result views are hidden up front so a stale list or message is not left on screen
		// while the new request is prepared.
		emptyMessageView.setVisibility(View.GONE);
		examListView.setVisibility(View.GONE);
		
		//考试数据

		examDate = DateUtils.formatDate(calendar.getTime(), "yyyy/MM/dd");
		// Without network only the error dialog appears; no task is created, so the previous
		// loadTask reference is kept.
		if (activity.getNetworkstate()) {
			// The endpoint template receives two URL-encoded values, the encrypted user id first
			// and the encrypted device identifier second.
			String formatUrl = String.format(apiUrls.testOnlineListUrl,URLEncoder.encode(AppUtil.encrypt(App.getInstance().getUserId())),
					URLEncoder.encode(AppUtil.getEncryptedImei(getActivity())));
			loadTask = new ExamLoadTask();
			loadTask.execute(formatUrl);
		} else {
			new NetworkErrorDialog(context).show();
		}
	}
	
	/**
	 * [AsyncTask] for loading exam list
	 */
	class ExamLoadTask extends AsyncTask<String, String, TestOnlineLists> {

		private TimeoutTimer timer;
		
		@Override
		protected TestOnlineLists doInBackground(String... strings) {
			return requestExamList(strings);
		}
		
		@Override
		protected void onPostExecute(TestOnlineLists result) {
			handleResult(result);
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Timeout of 5000 ms with 1000 ms ticks; the ticks do nothing, and only onFinish acts.
			timer = new TimeoutTimer(5 * 1000, 1000);
			timer.start();
			refreshProgressBar.setVisibility(View.VISIBLE);
			emptyMessageView.setVisibility(View.GONE);
			examListView.setVisibility(View.GONE);
		}

		/**
		 * Runs on the worker thread; an empty first argument yields null, which handleResult
		 * treats the same as a server error.
		 */
		protected TestOnlineLists requestExamList(String... strings) {
			if (TextUtils.isEmpty(strings[0])) return null;
			ResultParser parser = new ResultParser();
			TestOnlineLists currentListsInfo  = parser.parseTestOnlineLists(strings[0]);
			return currentListsInfo;
		}

		protected void handleResult(TestOnlineLists result) {
			// Calls the base onPostExecute directly, because this method is reached from the
			// override above.
			super.onPostExecute(result);
			
			// Stopping the timer first keeps its onFinish from overwriting a result that has
			// already arrived.
			timer.cancel();
			refreshProgressBar.setVisibility(View.GONE);
			
			if (result == null) {
				emptyMessageView.setText(context.getResources()
						.getString(R.string.server_error));
				emptyMessageView.setVisibility(View.VISIBLE);
			} else {
				// Status codes: 0 and 2 show the server message, 1 shows the list, and 5 offers a
				// logout; any other value leaves every result view hidden.
				String flag = result.getIsOk();
				if (flag.equals("0")) {
					emptyMessageView.setText(result.getMsg());
					emptyMessageView.setVisibility(View.VISIBLE);
				} else if (flag.equals("1")) {
					examListView.setVisibility(View.VISIBLE);
					// For an empty or null list the old adapter is dropped and the server message
					// is shown instead of the list.
					if (null != result.getListItem() && result.getListItem().size() > 0) {
						examAdapter = new ExamListAdapter(context, result.getListItem());
						examListView.setAdapter(examAdapter);
					} else {
						examAdapter = null;
						examListView.setAdapter(null);
						examListView.setVisibility(View.GONE);
						emptyMessageView.setText(result.getMsg());
						emptyMessageView.setVisibility(View.VISIBLE);
					}
				} else if ("2".equals(flag)) {
					emptyMessageView.setText(result.getMsg());
					emptyMessageView.setVisibility(View.VISIBLE);
				} else if ("5".equals(flag)) {
						// Confirming closes every activity through App; cancelling only dismisses
						// the dialog, and the list stays hidden.
						LogoutDialog dialog = new LogoutDialog(context, result.getMsg());
						dialog.setListener(new LogoutDialog.LogoutListener() {
							@Override
							public void onConfirm() {
								App.getInstance().finishAllActivities();
							}
							
							@Override
							public void onCancel() {}
						});
						dialog.show();
					}
				}
			}
		
		@Override
		protected void onCancelled() {
			super.onCancelled();
			timer.cancel();
			refreshProgressBar.setVisibility(View.GONE);
		}
		
		class TimeoutTimer extends CountDownTimer {
			public TimeoutTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}
			@Override
			public void onFinish() {
				refreshProgressBar.setVisibility(View.GONE);
				emptyMessageView.setText(context.getResources()
						.getString(R.string.server_error));
				emptyMessageView.setVisibility(View.VISIBLE);
				examListView.setVisibility(View.GONE);
				ExamLoadTask.this.cancel(true);
			}
			@Override
			public void onTick(long millisUntilFinished) {}
		}
		
	}
	
	/**
	 * [Adapter] for exam list
	 */
	class ExamListAdapter extends BaseAdapter {
		
		/**
		 * The list from the parsed result, held by reference and read directly by every adapter
		 * method.
		 */
		private ArrayList<TestOnlineListItem> items;
		private LayoutInflater inflater;
		private DisplayImageOptions displayOptions;

		public ExamListAdapter(Context context, ArrayList<TestOnlineListItem> items) {
			this.items = items;
			this.inflater = LayoutInflater.from(context);
			this.displayOptions = new DisplayImageOptions.Builder()
					.showImageForEmptyUri(R.drawable.banner_default)
					.showImageOnFail(R.drawable.banner_default)
					.resetViewBeforeLoading(true)
					.imageScaleType(ImageScaleType.EXACTLY)
					.bitmapConfig(Bitmap.Config.RGB_565)
					.considerExifParams(true)
					.displayer(new FadeInBitmapDisplayer(300))
					.build();
		}

		@Override
		public int getCount() {
			return this.items.size();
		}

		@Override
		public Object getItem(int position) {
			return this.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * NewApi is suppressed for setBackground, a View method added in API level 16.
		 */
		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			ExamItemViewHolder holder;
			// Views are looked up once per inflated row and cached in the tag; recycled rows reuse
			// that holder.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.test_online_list_item, null);
				holder = new ExamItemViewHolder();
				holder.icon = (ImageView) convertView.findViewById(R.id.icon_course);
				holder.title = (TextView) convertView.findViewById(R.id.title_course);
				holder.category = (Button) convertView.findViewById(R.id.category_course);
				holder.limit = (TextView) convertView.findViewById(R.id.limit_course);
				holder.flagButton = (Button) convertView.findViewById(R.id.btn_test_flag);
				holder.endTime = (TextView) convertView.findViewById(R.id.finish_time);
				holder.peopleCount = (TextView) convertView.findViewById(R.id.person_num_tested);
				convertView.setTag(holder);
			} else {
				holder = (ExamItemViewHolder) convertView.getTag();
			}
			
			TestOnlineListItem item = items.get(position);
			// 超过考试结束时间显示已考试人数，否则显示报名人数
			if (DateUtils.parseSlashDate(examDate).compareTo(DateUtils.parseSlashDate(item.getExam_end_date())) > 0 ) {
				holder.peopleCount.setText(item.getEnd_eum_emp() + "人已考试");
				holder.flagButton.setText("考试已截止");
				holder.flagButton.setBackground(getResources().getDrawable(R.drawable.test_finish_icon));
				// Clearing the listener and clickability matters because a recycled row may still
				// carry the listener of an open exam.
				holder.flagButton.setOnClickListener(null);
				holder.flagButton.setClickable(false);
			} else {
				holder.peopleCount.setText(item.getExam_emp_num() + "人已报名");
				holder.flagButton.setText("我要考试");
				holder.flagButton.setBackgroundResource(R.drawable.micro_my_course_bg);
				holder.flagButton.setClickable(true);
				// A new listener on every bind captures the current position, so a recycled button
				// never starts the wrong exam.
				StartExamClickListener buttonListener = 
						new StartExamClickListener(position, holder.flagButton);
				holder.flagButton.setOnClickListener(buttonListener);
			}
			
			String iconURL = item.getPic_url();
			// The URL stored in the icon's tag skips a reload when a recycled row already shows
			// the same image, which avoids the reset and fade-in from resetViewBeforeLoading.
			if (TextUtils.isEmpty((String)holder.icon.getTag()) 
					|| !((String)holder.icon.getTag()).equals(iconURL)) {
				ImageLoader.getInstance().displayImage(iconURL, holder.icon, displayOptions);
				holder.icon.setTag(iconURL);
			}
			
			holder.title.setText(item.getCourse_name());
			holder.category.setText(item.getCourse_category());
			holder.limit.setText(item.getCourse_limit());
			holder.endTime.setText(item.getExam_end_date());
			return convertView;
		}
		
		class StartExamClickListener implements View.OnClickListener {
			
			int position;
			Button button;

			public StartExamClickListener(int position, Button button) {
				this.position = position;
				this.button = button;
			}
			
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
					case R.id.btn_test_flag:
						// The button is disabled while the intent is built and enabled again as
						// soon as startActivityForResult returns; the list reload comes later
						// through onActivityResult.
						button.setClickable(false);
						Intent intent = new Intent(getActivity(), AtyTestOnLineStartIndex.class);
						// Sends the tapped row's item, which must be Serializable for this cast to
						// succeed.
						intent.putExtra("BEAN", (Serializable) items.get(position));
						startActivityForResult(intent, 0);
						// Stops any running load so that its result does not change views while
						// the exam screen is open; onActivityResult starts a fresh load
						// afterwards.
						cancelLoading();
						button.setClickable(true);
					break;
					default : break;
				}
			}
		}
		
		class ExamItemViewHolder {
			ImageView icon = null;
			TextView title = null;
			Button category = null;
			TextView limit = null;
			Button   flagButton = null;
			TextView endTime = null;
			TextView peopleCount = null;
		}
	}
	
}
