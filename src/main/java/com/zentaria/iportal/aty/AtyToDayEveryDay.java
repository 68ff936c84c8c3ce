/*
 * Lets the user log a day's work against a task passed in the intent under "TODAY". onCreate reads
 * that task and the "CLICKYESORNO" flag before initView fills the task summary and wires the
 * clicks. initData then starts LoadTask to fetch the work-stage options for the task's work type.
 * Picking a stage sets subType, which initSubmit requires before SubmitTask posts the hours,
 * content, date, task number and stage through ResultParser. Both tasks start a ten-minute
 * CountDownTimer that cancels the task when it runs out. The finish image opens AtyToDayOver for a
 * result, and a success result makes this screen report success and close as well.
 */
package com.zentaria.iportal.aty;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ToDayEveryDay;
import com.zentaria.iportal.bean.ToDayEveryDayList;
import com.zentaria.iportal.bean.ToDayHomeList;
import com.zentaria.iportal.utils.ApiEndpoints;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ParamEncoder;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.DatePickerDialog;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 每日工作总结
 */
public class AtyToDayEveryDay extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private Button everyday_submit_btn;
	private EditText everyday_describe_edit;
	private EditText everyday_datetime_edit;
	private EditText everyday_stage_edit;
	private EditText everyday_hours_edit;
	private EditText everyday_content_edit;
	private ImageView everyday_over_img;
	private TextView everyday_name_tv;
	private TextView everyday_type_tv;
	private TextView everyday_time_tv;
	private TextView everyday_plan_time_tv;
	private TextView title;
	/**
	 * Task handed in by the caller; initView, initData, the finish-image click and SubmitTask all
	 * read it.
	 */
	private ToDayHomeList result = null;
	/**
	 * Work date, starting at today and replaced on each date pick; the date field always shows it
	 * as yyyy-MM-dd.
	 */
	private Calendar newCalendar = Calendar.getInstance();
	/**
	 * Value of the chosen stage. An empty value means no stage is chosen, which blocks submission,
	 * and it is reset to empty after a successful submit.
	 */
	private String subType = "";// 工作阶段
	/**
	 * Stage options are replaced only when the server returns a non-empty list. While this list is
	 * empty, tapping the stage field reloads the options instead of opening the picker.
	 */
	private List<ToDayEveryDayList> list = new ArrayList<ToDayEveryDayList>();
	/**
	 * Request code for the AtyToDayOver launch, matched again in onActivityResult.
	 */
	private static final int RESULT_TODAY = 1;
	/**
	 * Only the exact string "YES" enables the finish image and the submit button; any other value
	 * shows the not-started-or-ended toast.
	 */
	private String clickYesOrNo;
	/**
	 * Message for LoadTask's progress dialog; it switches to the retry text when the stage list is
	 * reloaded on demand.
	 */
	private String flag = "正在加载，请稍候……";

	/**
	 * 操作成功
	 */
	public static final int RESULT_SUCCESS_TODAY_HOME = 1;
	/**
	 * 操作失败
	 */
	public static final int RESULT_FAILED_TODAY_HOME = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_today_everyday);
		app = App.getInstance();
		app.addActivity(this);
		// The extras must be read before initView and initData, because both use result.
		result = (ToDayHomeList) getIntent().getSerializableExtra("TODAY");
		clickYesOrNo = getIntent().getStringExtra("CLICKYESORNO");
		initView();
		initData();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		everyday_name_tv = (TextView) findViewById(R.id.everyday_name_tv);
		everyday_type_tv = (TextView) findViewById(R.id.everyday_type_tv);
		everyday_time_tv = (TextView) findViewById(R.id.everyday_time_tv);
		everyday_plan_time_tv = (TextView) findViewById(R.id.everyday_plan_time_tv);
		btn_back = (Button) findViewById(R.id.btn_back);
		everyday_submit_btn = (Button) findViewById(R.id.everyday_submit_btn);
		everyday_describe_edit = (EditText) findViewById(R.id.everyday_describe_edit);
		everyday_datetime_edit = (EditText) findViewById(R.id.everyday_datetime_edit);
		everyday_stage_edit = (EditText) findViewById(R.id.everyday_stage_edit);
		everyday_hours_edit = (EditText) findViewById(R.id.everyday_hours_edit);
		everyday_content_edit = (EditText) findViewById(R.id.everyday_content_edit);
		everyday_over_img = (ImageView) findViewById(R.id.everyday_over_img);
		title.setText("每日工时");
		everyday_stage_edit.setText("请选择");
		// The date field starts with today's date taken from newCalendar.
		everyday_datetime_edit.setText(DateUtils.formatMillisWithPattern(
				newCalendar.getTimeInMillis(), "yyyy-MM-dd"));
		if (result != null) {
			everyday_name_tv.setText(result.getSubject());
			String describe = result.getTaskDesc();
			// A literal "null" text, in any case and after trimming, is treated like a missing
			// description so it is not displayed.
			if (TextUtils.isEmpty(describe) || "null".equalsIgnoreCase(describe.trim())){
				describe = "";
			}
			everyday_describe_edit.setText(describe);
			everyday_type_tv.setText(result.getWorkType());
			// Takes the first ten characters of the expected start and finish values, replaces
			// every '-' with '/', and joins the two with '-'.
			everyday_time_tv.setText(result.getExpectStartDt().substring(0, 10)
					.replace("-", "/")
					+ "-"
					+ result.getExpectFinishDt().substring(0, 10)
							.replace("-", "/"));
			// Shows hours worked so far over estimated hours; for example, 12 and 40 display as
			// "12H/40H".
			everyday_plan_time_tv.setText(result.getTotalWorkingHours()
					+ "H/" + result.getEstimateHours() + "H");
		}
		btn_back.setOnClickListener(this);
		everyday_submit_btn.setOnClickListener(this);
		everyday_over_img.setOnClickListener(this);
		everyday_datetime_edit.setOnClickListener(this);
		everyday_stage_edit.setOnClickListener(this);
		everyday_content_edit.setOnClickListener(this);
	}

	/**
	 * 获取工作阶段列表
	 */
	private void initData() {
		try {
			String urlTemplate = new ApiEndpoints().todayEveryDayUrl;
			// Fills the URL template with three URL-encoded values in order: the encrypted device
			// id, the encoded user id and the encoded work type of the task.
			String url = String.format(urlTemplate,
					URLEncoder.encode(AppUtil.getEncryptedImei(this)),
					URLEncoder.encode(ParamEncoder.encode(App.getInstance()
							.getUserId())),
				URLEncoder.encode(ParamEncoder.encode(result.getWorkType())));
			// Without a network, an error dialog is shown and no load starts.
			if (getNetworkstate()) {
				new LoadTask().execute(url);
			} else {
				new NetworkErrorDialog(this).show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("unchecked")
	private void showDialog(Object o) {
		LeaveSimpleDialog dialog = new LeaveSimpleDialog(this,
				(List) o);
		dialog.setSelectListener(new LeaveSimpleDialog.LeaveSelectListener() {
			@Override
			public void onItemSelected(Object o) {
				dispatcherChoiceItem(o);
			}
		});
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	protected void dispatcherChoiceItem(Object o) {
		// Items of any other type are ignored. A ToDayEveryDayList item puts its text in the field
		// and its value in subType, which is what gets submitted.
		if (o instanceof ToDayEveryDayList) {
			ToDayEveryDayList info = (ToDayEveryDayList) o;
			everyday_stage_edit.setText(info.getText());
			subType = info.getValue();
		}
	}

	private void selectDate(int viewId) {
		DatePickerDialog dialog = new DatePickerDialog(this);
		dialog.setOnDateSelectedListener(new DatePickerDialog.DateSelectedListener() {
			@Override
			public void onDateSelected(int year, int month, int dayOfMonth) {
				// Joins the picker's year, month and day as "year/month/day" for
				// DateUtils.parseSlashDate, then reformats the parsed calendar as yyyy-MM-dd, so
				// the field and newCalendar stay in step.
				String str = Integer.toString(year) + "/"
						+ Integer.toString(month) + "/"
						+ Integer.toString(dayOfMonth);
				newCalendar = DateUtils.parseSlashDate(str);
				everyday_datetime_edit.setText(DateUtils.formatMillisWithPattern(
						newCalendar.getTimeInMillis(), "yyyy-MM-dd"));
			}
		});
		dialog.show();
	}

	private boolean isValidHours(String text) {
		// Accepts any text that Float.parseFloat accepts, so "7.5" passes and "7h" fails.
		try {
			Float.parseFloat(text);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * 点击提交检测
	 */
	private void initSubmit() {
		// Checks run in a fixed order and only the first failure is reported: date, stage, hours
		// present, content, hours numeric, then hours below 24. Because the numeric check comes
		// first, the parse below cannot throw. For example, "23.5" passes and "24" is rejected.
		if (everyday_datetime_edit.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "工作日期不能为空!",
					Toast.LENGTH_SHORT);
		} else if (subType.equals("")) {
			ToastUtils.showToast(this, "工作阶段不能为空!",
					Toast.LENGTH_SHORT);
		} else if (everyday_hours_edit.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "工作时数不能为空!",
					Toast.LENGTH_SHORT);
		} else if (everyday_content_edit.getText().toString().trim()
				.equals("")) {
			ToastUtils.showToast(this, "工作内容不能为空!",
					Toast.LENGTH_SHORT);
		} else if (!isValidHours(everyday_hours_edit.getText().toString().trim())) {
			ToastUtils.showToast(this, "工作时数格式不正确!",
					Toast.LENGTH_SHORT);
		} else if (Float.parseFloat(everyday_hours_edit.getText().toString()
				.trim()) >= 24) {
			ToastUtils.showToast(this, "工作时数不能大于等于24小时!",
					Toast.LENGTH_SHORT);
		} else {
			// The submit goes out only when every check has passed and the network is available.
			if(getNetworkstate()){
				new SubmitTask().execute();
			}else{
				new NetworkErrorDialog(this).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case RESULT_TODAY:
			// Only a success result from the AtyToDayOver request is passed on to this screen's
			// own caller, and the screen then closes.
			switch (resultCode) {
			case AtyToDayEveryDay.RESULT_SUCCESS_TODAY_HOME:
				setResult(RESULT_SUCCESS_TODAY_HOME);
				atyFinish();
				break;
			default:
				break;
			}
		default:
			break;
		}

	}

	public void atyFinish() {
		// Removes this screen from App's activity list before finishing.
		app.removeActivity(this);
		finish();
	}

	// 按键监控事件
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// 返回操作
		case R.id.btn_back:
			atyFinish();
			break;
		// 跳转至任务结束页面
		case R.id.everyday_over_img:
			// Opens the task-ending screen only for "YES", sending the same task under the
			// "TODAYOVER" key that AtyToDayOver reads.
			if (clickYesOrNo.equals("YES")) {
				Intent intent = new Intent(AtyToDayEveryDay.this,
						AtyToDayOver.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("TODAYOVER", result);
				intent.putExtras(bundle);
				startActivityForResult(intent, RESULT_TODAY);
			}else{
				ToastUtils.showToast(this,"该任务未开始或已结束!",Toast.LENGTH_SHORT);
			}
			break;
		// 日历选择事件
		case R.id.everyday_datetime_edit:
			selectDate(R.id.everyday_datetime_edit);
			break;
		// 选择工作阶段事件
		case R.id.everyday_stage_edit:
			// An empty list means the earlier load failed or returned nothing, so the options are
			// fetched again with the retry message.
			if(list.size()!=0){
				showDialog(list);
			}else{
				flag = "正在重新获取……";
				initData();
			}
			break;
		// 提交事件
		case R.id.everyday_submit_btn:
			// Submitting is allowed only when the flag is exactly "YES".
			if (clickYesOrNo.equals("YES")) {
				initSubmit();
			}else{
				ToastUtils.showToast(this, "该任务未开始或已结束!",Toast.LENGTH_SHORT);
			}
			break;
		}
	}

	/**
	 * 内部类提交
	 */
	class SubmitTask extends AsyncTask<String, Void, CommonResult> {
		/**
		 * Started in onPreExecute and cancelled when a result arrives.
		 */
		SubmitTimer timer;

		/*
		 * 任务提交
		 */
		@Override
		protected CommonResult doInBackground(String... params) {
			return submitWork(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleSubmitResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The timer runs for 600000 ms, which is ten minutes, and ticks each second. When it
			// runs out it cancels the task.
			timer = new SubmitTimer(600000L, 1000L);
			timer.start();
		}

		protected CommonResult submitWork(String... params) {
			// Reads the trimmed hours, content and date fields, the task number and subType, and
			// sends them to ResultParser.createWorkLog.
			String userId = App.getInstance().getUserId();
			String workHours = everyday_hours_edit.getText().toString().trim();// 工作时数
			String content = everyday_content_edit.getText().toString().trim();// 工作内容
			String time = everyday_datetime_edit.getText().toString().trim();// 工作日期
			String taskNo = result.getTaskNo();// 任务主键
			ResultParser parser = new ResultParser();
			return parser.createWorkLog(userId, workHours, content, time,
					taskNo, subType);
		}

		protected void handleCancelled(CommonResult result) {

		}

		protected void handleSubmitResult(CommonResult result) {
			// Stops the timeout first. On isOk "1" it clears content, hours and stage but keeps
			// the date, ready for the next entry. Any other code shows a failure toast, and a null
			// result shows the server-error text.
			super.onPostExecute(result);
			timer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					ToastUtils.showToast(AtyToDayEveryDay.this, "提交成功!",
							Toast.LENGTH_SHORT);
					everyday_content_edit.setText("");
					everyday_hours_edit.setText("");
					everyday_stage_edit.setText("请选择");
					subType = "";
				} else {
					ToastUtils.showToast(AtyToDayEveryDay.this, "提交失败!",
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyToDayEveryDay.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * 提交超时定时器
		 */
		class SubmitTimer extends CountDownTimer {

			public SubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) does not interrupt work already running; AsyncTask then calls
				// onCancelled(CommonResult), which does nothing, instead of onPostExecute.
				SubmitTask.this.cancel(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}

	}

	/**
	 * 内部类获主数据
	 */
	class LoadTask extends AsyncTask<String, Void, ToDayEveryDay> {
		LoadTimer timer;
		ProgressDialog progressDialog;

		// 读取任务
		@Override
		protected ToDayEveryDay doInBackground(String... params) {
			return loadData(params);
		}

		@Override
		protected void onCancelled(ToDayEveryDay result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(ToDayEveryDay result) {
			handleLoadResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			timer = new LoadTimer(600000L, 1000L);
			timer.start();
			// The dialog cannot be dismissed by the user, so it stays until a result arrives, the
			// timeout fires or the task is cancelled.
			progressDialog = new ProgressDialog(AtyToDayEveryDay.this,
					ProgressDialog.THEME_HOLO_LIGHT);
			progressDialog.setMessage(flag);
			progressDialog.setCancelable(false);
			progressDialog.show();
		}

		protected ToDayEveryDay loadData(String... params) {
			// An empty URL yields null, which handleLoadResult reports as a server error.
			String url = params[0];
			if (TextUtils.isEmpty(url)) {
				return null;
			} else {
				return new ResultParser().queryChildTaskTypes(url);
			}
		}

		protected void handleLoadResult(ToDayEveryDay result) {
			// Stops the timeout and closes the dialog. On isOk "1", only a non-empty list replaces
			// the stage options. A code of "5" is silent, and every other code shows the server's
			// message; the "2" branch shows the same message.
			super.onPostExecute(result);
			timer.cancel();
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
			if (result != null) {
				if (TextUtils.equals(result.getIsOk(), "1")) {
					if (result.getList() != null && result.getList().size() != 0) {
						list = result.getList();
					}
				} else if (!TextUtils.equals(result.getIsOk(), "5")) {
					if (TextUtils.equals(result.getIsOk(), "2")) {
						ToastUtils
								.showToast(AtyToDayEveryDay.this, result.getMsg(),
										Toast.LENGTH_SHORT);
					} else {
						ToastUtils
								.showToast(AtyToDayEveryDay.this, result.getMsg(),
										Toast.LENGTH_SHORT);
					}
				}
			} else {
				ToastUtils.showToast(AtyToDayEveryDay.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		protected void handleCancelled(ToDayEveryDay result) {

		}

		/**
		 * 读取数据超时定时器
		 */
		class LoadTimer extends CountDownTimer {

			public LoadTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// A cancelled task never reaches handleLoadResult, so the dialog has to be closed
				// here before cancelling.
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				LoadTask.this.cancel(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			// Also closes the progress dialog when the task is cancelled another way.
			if (progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		}
	}
}
