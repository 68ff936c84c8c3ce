/*
 * Ends a task passed in under "TODAYOVER" once the user enters a non-empty closing note.
 * OverSubmitTask sends the task's system id, the note, the work type and the user id through
 * ResultParser.updateTaskFinished. When isOk is "1", the screen sets RESULT_SUCCESS_TODAY and goes
 * back, which lets AtyToDayEveryDay close as well. Any other result shows a toast and leaves the
 * screen open. A ten-minute CountDownTimer cancels the submit if it has not finished.
 */
package com.zentaria.iportal.aty;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.bean.ToDayHomeList;
import com.zentaria.iportal.utils.Logger2;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.utils.ToastUtils;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;

/**
 * 结束主任务
 */
public class AtyToDayOver extends AtyBase implements View.OnClickListener {
	private Button btn_back;
	private Button over_submit_btn;
	private TextView title;
	private TextView over_name_tv;
	private EditText over_content_edit;
	private ToDayHomeList result = null;

	/**
	 * 操作成功
	 */
	public static final int RESULT_SUCCESS_TODAY = 1;
	/**
	 * 操作失败
	 */
	public static final int RESULT_FAILED_TODAY = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_today_over);
		app = App.getInstance();
		app.addActivity(this);
		// Without this extra, the subject stays blank and submitOver returns null.
		result = (ToDayHomeList) getIntent().getSerializableExtra("TODAYOVER");
		initView();
	}

	/**
	 * 初始化组件
	 */
	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		over_name_tv = (TextView) findViewById(R.id.over_name_tv);
		btn_back = (Button) findViewById(R.id.btn_back);
		over_submit_btn = (Button) findViewById(R.id.over_submit_btn);
		over_content_edit = (EditText) findViewById(R.id.over_content_edit);
		title.setText(R.string.today_over_title);
		if (result != null) {
			over_name_tv.setText(result.getSubject());
		}
		btn_back.setOnClickListener(this);
		over_submit_btn.setOnClickListener(this);
	}

	/**
	 * 提交数据
	 */
	private void initData() {
		// A note that is empty after trimming is rejected before any network check.
		if (over_content_edit.getText().toString().trim().equals("")) {
			ToastUtils.showToast(this, "任务结束说明不能为空!", Toast.LENGTH_SHORT);
		} else {
			if(getNetworkstate()){
				new OverSubmitTask().execute();
			}else{
				new NetworkErrorDialog(this).show();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Both the back button and a successful submit come through here, so the screen is always
		// removed from App's activity list.
		super.onBackPressed();
		app.removeActivity(this);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_back:
			onBackPressed();
			break;
		case R.id.over_submit_btn:
			initData();
			break;
		}
	}

	/**
	 * 内部类提交任务结束
	 */
	class OverSubmitTask extends AsyncTask<String, Void, CommonResult> {
		OverSubmitTimer timer;

		/**
		 * 任务提交
		 */
		@Override
		protected CommonResult doInBackground(String... params) {
			// Runs submitOver off the main thread.
			return submitOver(params);
		}

		@Override
		protected void onCancelled(CommonResult result) {
			handleCancelled(result);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Ten-minute timeout ticking each second; when it runs out it cancels the submit.
			timer = new OverSubmitTimer(600000L,
					1000L);
			timer.start();
		}

		protected CommonResult submitOver(String... params) {
			// A missing task gives null, which handleResult reports as a server error.
			if (result == null) {
				return null;
			}
			String sysId = result.getSysID(); // 任务主键
			String lastDesc = over_content_edit.getText().toString().trim();// 任务完成说明
			// The work type is sent in the workLogCount argument position.
			String workLogCount = result.getWorkType(); // 工作类型
			String userId = App.getInstance().getUserId();// 用户名
			ResultParser parser = new ResultParser();
			return parser.updateTaskFinished(sysId, lastDesc, workLogCount,
					userId);
		}

		protected void handleCancelled(CommonResult result) {

		}

		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			// Stops the timeout before the result is acted on.
			timer.cancel();
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					// The result is set before onBackPressed finishes the screen, so the caller
					// receives it.
					setResult(RESULT_SUCCESS_TODAY);
					ToastUtils.showToast(AtyToDayOver.this, "结束任务成功!",
							Toast.LENGTH_SHORT);
					onBackPressed();
				} else {
					ToastUtils.showToast(AtyToDayOver.this, result.getMsg(),
							Toast.LENGTH_SHORT);
				}
			} else {
				ToastUtils.showToast(AtyToDayOver.this,
						getString(R.string.server_error), Toast.LENGTH_SHORT);
			}
		}

		/**
		 * 任务结束超时定时器
		 */
		class OverSubmitTimer extends CountDownTimer {

			public OverSubmitTimer(long millisInFuture, long countDownInterval) {
				super(millisInFuture, countDownInterval);
			}

			@Override
			public void onTick(long millisUntilFinished) {
				Logger2.log(getClass(), "left time : "
						+ millisUntilFinished / 1000);
			}

			@Override
			public void onFinish() {
				// cancel(false) lets running work end but sends its result to the empty
				// handleCancelled instead of handleResult.
				OverSubmitTask.this.cancel(false);
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
		}
	}
}
