/*
 * Shows one work-experience record passed in the launching intent, lets the user edit it through a
 * text-entry screen, picker dialogs and date dialogs, and sends an insert, update or delete
 * request. On creation the record's fields are copied into the views and into a snapshot bean, and
 * a LoadTask fetches the drop-down code list that fills the job choices and the work items
 * filtered by the chosen job. Picker and date selections write straight into the bean, so submit
 * can compare it with the snapshot and skip unchanged updates. A non-empty company-name field on
 * the bean marks a stored record and selects update over insert. The three write tasks share one
 * progress dialog with the load task and finish the activity when the server returns isOk "1".
 */
package com.zentaria.iportal.workinfo.aty;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.android.widget.sweetalert.SweetAlertDialog;
import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.ActivityEnrollItemDetail;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.ActivityEnrollDialog;
import com.zentaria.iportal.view.CommonDialog;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportal.workinfo.bean.EnrollItem;
import com.zentaria.iportal.workinfo.bean.WorkExperienceBean;
import com.zentaria.iportal.workinfo.bean.WorkInfoSection;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class AtyWorkExperienceDetail extends AtyBase {

	/**
	 * Item names in the drop-down response are compared against these. Items matching the job code
	 * feed jobVals, and items matching the work code are kept in workList for filtering by job.
	 */
	private static final String WORKEXPERIRENCE_JOB_CODE = "7";
	private static final String WORKEXPERIRENCE_WORK_CODE = "8";
	private static final String REQUEST_TYPE_CODE = "3";
	/**
	 * Record being edited, taken from the "beanKey" intent extra. Picker and date callbacks write
	 * into it directly, so it holds the pending values that submit sends.
	 */
	private WorkExperienceBean bean;
	/**
	 * Snapshot of the record as it arrived. copyData fills it only for stored records, and submit
	 * compares bean with it to detect changes.
	 */
	private WorkExperienceBean backingBean = new WorkExperienceBean();
	private Context mContext;
	private TextView companyName;
	private TextView job;
	private TextView work;
	private TextView startDate;
	private TextView title;
	private TextView endDate;
	private TextView validateState;
	private ImageView validate_state_icon;
	private Button btn_back;
	private Button btnSubmit;
	private Button btnDelete;
	// 网络数据访问异步线程
	private LoadTask getDropTask;
	private UpdateTask updateTask;
	private InsertTask insertTask;
	private DeleteTask deleteTask;
	
	private NetworkErrorDialog errorDialog;
	/**
	 * One progress dialog shared by all four tasks. Each onPreExecute creates it on first use and
	 * resets its message, and each result handler dismisses it.
	 */
	private ProgressDialog pdialog;
	private ActivityEnrollDialog choiceDialog;
	private CommonDialog deleteDialog;
	private SweetAlertDialog resultDialog;
	/**
	 * Text of the company-name view, refreshed before the input page is opened.
	 */
	private String company;
	private String userNo;

	/**
	 * All work items from the drop-down response. workVals is rebuilt from it as the subset whose
	 * code equals the selected job id.
	 */
	private List<EnrollItem> workList = new ArrayList<EnrollItem>();
	/**
	 * Choices for the job picker, filled when the load completes.
	 */
	private List<ActivityEnrollItemDetail> jobVals = new ArrayList<ActivityEnrollItemDetail>();
	private List<ActivityEnrollItemDetail> workVals = new ArrayList<ActivityEnrollItemDetail>();
	UrlConfig UrlUtil = new UrlConfig();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_work_experience_detail);
		// initView must run first, because getData writes into the views it looks up and uses
		// mContext.
		initView();
		getData();
	}

	@SuppressLint("InflateParams")
	private void initView() {
		// mContext is set before the error dialog below is built and before the tasks use it.
		mContext = this;
		userNo = app.getUserNo();
		title = (TextView) findViewById(skin.support.R.id.title);
		btn_back = (Button) findViewById(R.id.btn_back);
		companyName = (TextView) findViewById(R.id.companyName);
		job = (TextView) findViewById(R.id.job);
		work = (TextView) findViewById(R.id.work);
		startDate = (TextView) findViewById(R.id.startDate);
		endDate = (TextView) findViewById(R.id.endDate);
		validateState = (TextView) findViewById(R.id.validateState);
		validate_state_icon = (ImageView) findViewById(R.id.validate_state_icon);
		

		btnSubmit = (Button) findViewById(R.id.btnSubmit);
		btnDelete = (Button) findViewById(R.id.btnDelete);
		errorDialog = new NetworkErrorDialog(mContext);

		title.setText("");
		btn_back.setOnClickListener(this);
		job.setOnClickListener(this);
		work.setOnClickListener(this);
		startDate.setOnClickListener(this);
		endDate.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnDelete.setOnClickListener(this);
		companyName.setOnClickListener(this);

	}

	private void getData() {
		// May be null when the extra is absent. In that case the views stay empty and only the
		// drop-down list is loaded.
		bean = getIntent().getParcelableExtra("beanKey");
		if (bean != null) {
			// The snapshot is taken before any edits.
			copyData();
			// The company-name view is filled from the bean's position field, and the other views
			// from the fields read below. submit and the pickers write back into the same fields,
			// so this mapping must stay consistent in both directions.
			company = TextUtils.isEmpty(bean.getPosition()) ? "" : bean.getPosition().trim();
			companyName.setText(company);
			String stxtJob = TextUtils.isEmpty(bean.getEndDate()) ? "" : bean.getEndDate();
			job.setText(stxtJob);
			String stxtWork = TextUtils.isEmpty(bean.getJobDescription()) ? "" : bean
				.getJobDescription();
			work.setText(stxtWork);
			String stxtStart = TextUtils.isEmpty(bean.getSupervisor()) ? "" : bean
				.getSupervisor();
			startDate.setText(stxtStart);
			String stxtEnd = TextUtils.isEmpty(bean.getReasonForLeaving()) ? ""
				: bean.getReasonForLeaving();
			endDate.setText(stxtEnd);
			String stxtState = TextUtils.isEmpty(bean.getSalary()) ? "" : bean
				.getSalary();
			validateState.setText(stxtState);

			// The success icon is set only when the contact field is exactly "1"; any other value
			// keeps the layout's default.
			if (!TextUtils.isEmpty(bean.getContact())) {
				if (TextUtils.equals("1", bean.getContact())) {
					validate_state_icon.setBackgroundResource(R.drawable.success_validate);
				}
			}
		}
		userNo = app.getUserNo();
		try {
			// The drop-down URL takes the encrypted device id, the encoded user number and an
			// encoded empty string, each also URL-encoded. A failure anywhere here is only
			// printed, which leaves the pickers empty.
			String url = String.format(UrlUtil.workLiveDropUrl,
					URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
					URLEncoder.encode(ParamEncoder.encode(userNo)),
					URLEncoder.encode(ParamEncoder.encode("")));
			// The task is created once, since an AsyncTask instance can be executed only once and
			// getData runs only from onCreate.
			if (getDropTask == null) {
				getDropTask = new LoadTask();
			}
			// Without network a fresh error dialog is shown and nothing is loaded, so the job and
			// work pickers open with empty lists.
			if (getNetworkstate()) {
				getDropTask.execute(url);
			} else {
				new NetworkErrorDialog(mContext).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Copies field by field rather than keeping a reference, so later edits to bean do not change
	 * the snapshot. New records are skipped, and their snapshot stays a blank bean.
	 */
	private void copyData() {
		if (bean != null && !TextUtils.isEmpty(bean.getCompanyName())) {
			backingBean.setCompanyName(bean.getCompanyName());
			backingBean.setPosition(bean.getPosition());
			backingBean.setStartDate(bean.getStartDate());
			backingBean.setEndDate(bean.getEndDate());
			backingBean.setDepartment(bean.getDepartment());
			backingBean.setJobDescription(bean.getJobDescription());
			backingBean.setSupervisor(bean.getSupervisor());
			backingBean.setReasonForLeaving(bean.getReasonForLeaving());
			backingBean.setContact(bean.getContact());
			backingBean.setSalary(bean.getSalary());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btnSubmit:
			submit();
			break;
		case R.id.btnDelete:
			delete();
			break;
		case R.id.companyName:
			gotoInputPage();
			break;
		case R.id.startDate:
			showDateDialog((TextView) v);
			break;
		case R.id.endDate:
			showDateDialog((TextView) v);
			break;
		case R.id.work:
			// Rebuilds the work choices from workList on each click. Only items whose code equals
			// the job id stored in the bean's start-date field are kept, so the list matches the
			// currently chosen job.
			workVals.clear();
			for (EnrollItem d : workList) {
				if (TextUtils.equals(d.getCode(), bean.getStartDate())) {
					workVals.add(d.getDetail());
				}
			}
			showChoiceDialog((TextView) v, workVals);
			break;
		case R.id.job:
			showChoiceDialog((TextView) v, jobVals);
			break;
		default:
			break;
		}
	}

	private void gotoInputPage() {
		Intent intent = new Intent();
		intent.setClass(mContext, AtyWorkExperienceInput.class);
		 // The current text, not the original value, is passed so the input page starts from any
		 // earlier edit.
		 company = companyName.getText().toString().trim();
		intent.putExtra("companyName", company);
		// Request code 1 is the one handled in onActivityResult. Only the view is updated there;
		// submit copies the text into the bean later.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			if (resultCode == RESULT_OK) {
				companyName.setText(data.getStringExtra("companyName"));
			}
			break;
		default:
			break;
		}
	}

	private void showDateDialog(final TextView v) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {

			@Override
			public void onDateSelected(int year, int month, int day) {
				// The parts are joined without zero padding: year 2021, month 3 and day 7 give
				// "2021-3-7". checkBlankState later parses this text with the "yyyy-MM-dd"
				// pattern.
				String date = Integer.toString(year) + "-" + Integer.toString(month) + "-" + Integer.toString(day);
				v.setText(date);
				// The chosen date goes to the view and to the bean field that getData reads for
				// that view, so submit sends it.
				switch (v.getId()) {

				case R.id.startDate:
					bean.setSupervisor(date);
					break;
				case R.id.endDate:
					bean.setReasonForLeaving(date);
					break;

				default:
					break;
				}
			}
		});
		dialog.show();
	}

	/**
	 * Runs only after checkBlankState passes. The form's company text is first stored into
	 * position. A non-empty company-name field on the bean then selects an update of that stored
	 * record; otherwise an insert is sent.
	 */
	private void submit() {
		if (checkBlankState()) {
			bean.setPosition(companyName.getText().toString().trim());
			if (bean != null && !TextUtils.isEmpty(bean.getCompanyName())) {
				// Relies on WorkExperienceBean.equals to compare the edited record with the
				// snapshot. When they are equal, no request is sent and a dialog says nothing
				// changed.
				if (!bean.equals(backingBean)) {
					try {
						// The update URL carries the position, start date, department, supervisor
						// and reason-for-leaving fields, plus the company name as the last
						// argument. Each value passes through ParamEncoder and then URL encoding.
						String url = String.format(UrlUtil.updateWorkLiveUrl,
								URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(userNo)),
								URLEncoder.encode(ParamEncoder.encode(bean
										.getPosition())), URLEncoder
										.encode(ParamEncoder.encode(bean
												.getStartDate())), URLEncoder
												.encode(ParamEncoder.encode(bean
														.getDepartment())), URLEncoder
														.encode(ParamEncoder.encode(bean
																.getSupervisor())), URLEncoder
																.encode(ParamEncoder.encode(bean
																		.getReasonForLeaving())),URLEncoder
																		.encode(ParamEncoder.encode(bean
																				.getCompanyName()))
																		);
						// A previous update that is still pending or running is cancelled before a
						// new task replaces it, since a task instance cannot run twice.
						if (updateTask != null && (updateTask.getStatus().equals(AsyncTask.Status.RUNNING) || updateTask.getStatus().equals(AsyncTask.Status.PENDING))) {
							updateTask.cancel(true);
						}
						updateTask = new UpdateTask();
						if (getNetworkstate()) {
							updateTask.execute(url);
						} else {
							if (errorDialog != null) {
								errorDialog.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					showResultDialog(3, "未做任何变更，不需要提交");
				}
			} else {
				try {
					// The insert URL has the same fields as the update but no company name, which
					// a new record does not yet have.
					String url = String.format(UrlUtil.insertWorkLiveUrl,
							URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
							URLEncoder.encode(ParamEncoder.encode(userNo)),
							URLEncoder.encode(ParamEncoder.encode(bean
									.getPosition())), URLEncoder
									.encode(ParamEncoder.encode(bean.getStartDate())),
									URLEncoder.encode(ParamEncoder.encode(bean
											.getDepartment())), URLEncoder.encode(ParamEncoder
													.encode(bean.getSupervisor())),
													URLEncoder.encode(ParamEncoder.encode(bean
															.getReasonForLeaving())));
					if (insertTask != null && (insertTask.getStatus().equals(AsyncTask.Status.RUNNING) || insertTask.getStatus().equals(AsyncTask.Status.PENDING))) {
						insertTask.cancel(true);
					}
					insertTask = new InsertTask();
					if (getNetworkstate()) {
						insertTask.execute(url);
					} else {
						if (errorDialog != null) {
							errorDialog.show();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Checks the fields in order and toasts only about the first failure, returning false. The job
	 * and work checks need both the shown text and the id the picker stored in the bean.
	 */
	private boolean checkBlankState() {
		boolean isOk = false;
		if (TextUtils.isEmpty(companyName.getText().toString())) {
			ToastUtils.showToast(mContext, "请先填写公司名称");
		} else if (TextUtils.isEmpty(job.getText().toString().trim()) || TextUtils.isEmpty(bean.getStartDate())) {
			ToastUtils.showToast(mContext, "请先选择工作岗位");
		} else if (TextUtils.isEmpty(work.getText().toString().trim()) || TextUtils.isEmpty(bean.getDepartment())) {
			ToastUtils.showToast(mContext, "请先先择工作职掌");
		} else if (TextUtils.isEmpty(startDate.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请先选择起始日期");
		} else if (TextUtils.isEmpty(endDate.getText().toString().trim())) {
			ToastUtils.showToast(mContext, "请先选择结束日期");
		} else {
			Calendar startCal = DateUtils.parseCalendar(
					startDate.getText().toString().trim(), "yyyy-MM-dd");
			Calendar endCal = DateUtils.parseCalendar(
					endDate.getText().toString().trim(), "yyyy-MM-dd");
			// the end date has to be strictly after the start date
			if (endCal.compareTo(startCal) != -1
					&& endCal.compareTo(startCal) != 0) {
				isOk = true;
			} else {
				ToastUtils.showToast(mContext, "结束时间必须大于起始时间");
			}
		}
		return isOk;
	}

	private void delete() {
		// The confirm dialog is built once and reused, but its listener is set again on every
		// call.
		if (deleteDialog == null) {
			deleteDialog = new CommonDialog(mContext, "", "确认是否删除该工作经历？");
		}
		if (!deleteDialog.isShowing()) {
			deleteDialog.show();
		}
		deleteDialog.setClickListener(new CommonDialog.ButtonClickListener() {

			@Override
			public void onConfirm(View v) {
				// A record with no company name has not been stored yet, so nothing is sent to the
				// server.
				if (TextUtils.isEmpty(bean.getCompanyName())) {
					showResultDialog(3, "该数据还未进行提交");
				} else {
					try {
						String url = String.format(UrlUtil.deleteWorkLiveUrl,
								URLEncoder.encode(AppUtil.getEncryptedImei(mContext)),
								URLEncoder.encode(ParamEncoder.encode(userNo)),
								URLEncoder.encode(ParamEncoder.encode(bean
										.getCompanyName())));
						// Only a running delete is cancelled here, whereas the update and insert
						// paths also cancel a pending task.
						if (deleteTask != null && deleteTask.getStatus().equals(AsyncTask.Status.RUNNING)) {
							deleteTask.cancel(true);
						}
						deleteTask = new DeleteTask();
						if (getNetworkstate()) {
							deleteTask.execute(url);
						} else {
							if (errorDialog != null) {
								errorDialog.show();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
						ToastUtils.showToast(mContext, "");
					}
				}

			}

			@Override
			public void onCancel(View v) {
			}
		});
	}

	/**
	 * Reuses a single alert, replacing its text, type and confirm listener each time; the confirm
	 * button only dismisses it.
	 */
	private void showResultDialog(int type, String msg) {
		if (resultDialog == null) {
			resultDialog = new SweetAlertDialog(mContext);
		}
		resultDialog.setContentText(msg).setTitleText("").setConfirmText("")
		.changeAlertType(type);
		resultDialog
		.setConfirmClickListener(new SweetAlertDialog.SweetClickListener() {
			@Override
			public void onClick(SweetAlertDialog sweetAlertDialog) {
				sweetAlertDialog.dismiss();
			}
		});
		resultDialog.show();
	}

	/**
	 * A new picker dialog is built on every call with the given list, so an empty list opens an
	 * empty picker.
	 */
	private void showChoiceDialog(final TextView btn, List<ActivityEnrollItemDetail> data) {
		choiceDialog = new ActivityEnrollDialog(mContext, data);
		ChoiceListener listener = new ChoiceListener(btn);
		choiceDialog.setSelectListener(listener);
		if (!choiceDialog.isShowing()) {
			choiceDialog.show();
		}
	}

	/**
	 * Applies a picker selection to the view it was opened from. The chosen id and name are stored
	 * in the bean fields that getData maps to that view.
	 */
	class ChoiceListener implements ActivityEnrollDialog.ActivityEnrollSelectListener {

		TextView view;

		public ChoiceListener(TextView view) {
			this.view = view;
		}

		@Override
		public void onItemSelected(ActivityEnrollItemDetail data) {
			view.setText(data.getItem_name());
			switch (view.getId()) {
			case R.id.job:
				// Choosing a job stores its id and name, then rebuilds workVals for that id and
				// preselects the first match. For example, picking job id "12" keeps the work
				// items whose code is "12" and copies the first one's id and name into department
				// and job description. With no match, the previous work values stay in the bean.
				bean.setStartDate(data.getId());
				bean.setEndDate(data.getItem_name());
				workVals.clear();
				for (EnrollItem code : workList) {
					if (TextUtils.equals(code.getCode(), bean.getStartDate())) {
						workVals.add(code.getDetail());
					}
				}
				if (workVals.size()> 0) {
					bean.setDepartment(workVals.get(0).getId());
					bean.setJobDescription(workVals.get(0).getItem_name());
					// Looked up again here because this listener holds only the job view.
					TextView workTxt = (TextView) findViewById(R.id.work);
					workTxt.setText(workVals.get(0).getItem_name());
				}
				break;
			case R.id.work:
				bean.setDepartment(data.getId());
				bean.setJobDescription(data.getItem_name());
				break;

			default:
				break;
			}
		}

	}

	/**
	 * Posts a new record. Like the other write tasks, it shows the shared progress dialog and
	 * parses the reply on a background thread. Back on the main thread it finishes the activity
	 * when isOk is "1", and otherwise shows the server message.
	 */
	class InsertTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return insertWork(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			if (pdialog == null) {
				pdialog = new ProgressDialog(mContext,
						ProgressDialog.THEME_HOLO_LIGHT);
			}
			pdialog.setMessage("新增中...，请稍候");
			pdialog.show();
		}

		protected CommonResult insertWork(String... params) {
			return new ResultParser().getCommonResult(params[0], "InsertWorkLiveResult");
		}

		/**
		 * A null result gives only a toast and keeps the screen open for another attempt.
		 */
		protected void handleResult(CommonResult result) {
			pdialog.dismiss();
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					finish();
				} else {
					String msg = TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg();
					showResultDialog(1, msg);
				}
			} else {
				ToastUtils.showToast(mContext, "");
			}
		}

	}

	/**
	 * Same flow as InsertTask, used for an update of the stored record.
	 */
	class UpdateTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return updateWork(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			if (pdialog == null) {
				pdialog = new ProgressDialog(mContext,
						ProgressDialog.THEME_HOLO_LIGHT);
			}
			pdialog.setMessage("更新中...，请稍候");
			pdialog.show();
		}

		protected CommonResult updateWork(String... params) {
			return new ResultParser().getCommonResult(params[0], "UpdWorkLiveResult");
		}

		protected void handleResult(CommonResult result) {
			pdialog.dismiss();
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					finish();
				} else {
					String msg = TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg();
					showResultDialog(1, msg);
				}
			} else {
				ToastUtils.showToast(mContext, "");
			}
		}

	}

	/**
	 * Same flow as InsertTask, used for deleting the record identified by its company name.
	 */
	class DeleteTask extends AsyncTask<String, Integer, CommonResult> {

		@Override
		protected CommonResult doInBackground(String... params) {
			return deleteWork(params);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			if (pdialog == null) {
				pdialog = new ProgressDialog(mContext,
						ProgressDialog.THEME_HOLO_LIGHT);
			}
			pdialog.setMessage("删除中...，请稍候");
			pdialog.show();
		}

		protected CommonResult deleteWork(String... params) {
			return new ResultParser().getCommonResult(params[0], "DelWorkLiveResult");
		}

		protected void handleResult(CommonResult result) {
			pdialog.dismiss();
			if (result != null) {
				if (TextUtils.equals("1", result.getIsOk())) {
					finish();
				} else {
					String msg = TextUtils.isEmpty(result.getMsg()) ? "" : result.getMsg();
					showResultDialog(1, msg);
				}
			} else {
				ToastUtils.showToast(mContext, "");
			}
		}

	}

	/**
	 * Fetches the drop-down code list once at start. Unlike the write tasks, it never finishes the
	 * activity.
	 */
	class LoadTask extends AsyncTask<String, Integer, WorkInfoSection> {

		@Override
		protected WorkInfoSection doInBackground(String... params) {
			return loadWorkList(params);
		}

		@Override
		protected void onPostExecute(WorkInfoSection result) {
			handleLoadResult(result);
		}

		@TargetApi(Build.VERSION_CODES.HONEYCOMB)
		@Override
		protected void onPreExecute() {
			if (pdialog == null) {
				pdialog = new ProgressDialog(mContext,
						ProgressDialog.THEME_HOLO_LIGHT);
			}
			pdialog.setMessage("加载中...，请稍候");
			pdialog.show();
		}

		protected WorkInfoSection loadWorkList(String... params) {
			return new ResultParser().parseBaseCode(params[0]);
		}

		protected void handleLoadResult(WorkInfoSection result) {
			pdialog.dismiss();
			if (result != null) {
				// Here the name field carries the success flag "1", and the code field carries the
				// error text shown in the toast.
				if (TextUtils.equals("1", result.getName())) {
					collectDropItems(result);
				} else {
					ToastUtils.showToast(mContext, result.getCode());
				}
			} else {
				ToastUtils.showToast(mContext, getResources().getString(R.string.server_error));
			}
		}

		/**
		 * Sorts response items by name. Job-code items contribute only their detail to jobVals,
		 * while work-code items are kept whole in workList because their code links them to a job.
		 * Null items and items without a name are skipped.
		 */
		private void collectDropItems(WorkInfoSection data) {

			if (data.getItems() != null && data.getItems().size() > 0) {
				for (EnrollItem item : data.getItems()) {
					if (item != null && item.getName() != null) {
						if (TextUtils.equals(WORKEXPERIRENCE_JOB_CODE, item.getName())) {
							jobVals.add(item.getDetail());
						}
						if (TextUtils.equals(WORKEXPERIRENCE_WORK_CODE, item.getName())) {
							workList.add(item);
						}
					}
				}
			}
		}
	}

	/**
	 * Every task is cancelled with interruption and cleared, so none reaches its result handler
	 * after the activity is gone.
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (getDropTask != null) {
			getDropTask.cancel(true);
			getDropTask = null;
		}
		if (updateTask != null) {
			updateTask.cancel(true);
			updateTask = null;
		}
		if (insertTask != null) {
			insertTask.cancel(true);
			insertTask = null;
		}
		if (deleteTask != null) {
			deleteTask.cancel(true);
			deleteTask = null;
		}
	}

}
