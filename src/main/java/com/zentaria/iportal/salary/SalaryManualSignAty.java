/*
 * Collects a handwritten signature as a receipt for one month's salary slip and uploads it.
 * onCreate finds the views and reads the intent extras; the Pro4 value both fills the header text
 * and is sent with the signature. Saving takes the bitmap from WebWriteView and hands it to
 * SignSubmitTask, which shows a progress dialog and uploads through ResultParser on a background
 * thread. On an isOk of "1" it opens SalaryDetailsNew with the same salary_bundle and mouth
 * extras; any other result clears the signature for another try.
 */
package com.zentaria.iportal.salary;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.CommonResult;
import com.zentaria.iportal.utils.ResultParser;
import com.zentaria.iportal.view.UpdateDialogView;
import com.zentaria.iportal.view.WebWriteView;
import com.zentaria.iportalandroidspeed.R;

public class SalaryManualSignAty extends AtyBase implements View.OnClickListener {

	private Button btn_back, btn_save, btn_cancel;
	private TextView title;
	private Bundle bundle;
	private String status;
	private int position;
	private TextView salaryTitleView;
	private WebWriteView webWriteView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.salary_manual_sign);

		// initView runs first because initData writes into title and salaryTitleView.
		initView();
		initData();
	}

	private void initView() {
		title = (TextView) findViewById(skin.support.R.id.title);
		salaryTitleView = (TextView) findViewById(R.id.tv_overtime_salary_title);
		btn_back = (Button) findViewById(R.id.btn_back);
		btn_save = (Button) findViewById(R.id.btn_save);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		webWriteView = (WebWriteView) findViewById(R.id.writeView);
		btn_back.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_save.setOnClickListener(this);
	}

	private void initData() {
		status = getIntent().getStringExtra("Pro4");
		bundle = getIntent().getBundleExtra("salary_bundle");
		position = getIntent().getExtras().getInt("mouth");
		title.setText("薪资单领取回执");
		// The first four characters of Pro4 become the year and the next two the month. A value
		// shorter than six characters throws StringIndexOutOfBoundsException, and a missing extra
		// throws NullPointerException.
		String time = status.substring(0, 4) + "年" + status.substring(4, 6) + "月";
		String memo = app.getUserName() + "同仁，感谢您的辛勤工作。以下为" + time
				+ "的电子薪资单或纸质薪资单领取确认回执，请签收。";
		salaryTitleView.setText(memo);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_back:
			finish();
			break;
		case R.id.btn_cancel:
			reset();
			break;
		case R.id.btn_save:
			save();
			break;
		}
	}

	private void reset() {
		int width = webWriteView.getWidth();
		int height = webWriteView.getHeight();
		// Resizing the write view to its current size is the step that save and handleResult use
		// to clear the signature.
		webWriteView.setSize(width, height);
	}

	private void save() {
		Bitmap bitmap = webWriteView.getBitmap();
		if (bitmap != null) {
			// 上传电子签名(bitmap)
			new SignSubmitTask().execute(bitmap);
		} else {
			// 未手写签名
			Toast.makeText(this, "请签名！", Toast.LENGTH_SHORT).show();
			// 清除签名页面
			reset();
		}
	}

	/**
	 * 已签名图片，需上传
	 */
	protected class SignSubmitTask extends AsyncTask<Bitmap, Void, CommonResult> {

		/**
		 * Created together with the task, so the dialog already exists when onPreExecute shows it.
		 */
		UpdateDialogView dialog = new UpdateDialogView(SalaryManualSignAty.this,
				"薪资单领取回执");

		@Override
		protected CommonResult doInBackground(Bitmap... signBitmaps) {
			return upload(signBitmaps);
		}

		@Override
		protected void onPostExecute(CommonResult result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog.show();
			dialog.setCheckingText("正在提交");
			dialog.simulateProgress();
		}

		/**
		 * 上传签名数据
		 */
		protected CommonResult upload(Bitmap... signBitmaps) {
			// Only the first bitmap is sent, with the Pro4 value as its status.
			return new ResultParser().uploadSalaryConfirm(status,
					signBitmaps[0]);
		}

		/**
		 * 根据上传数据返回的结果进行相应处理
		 */
		protected void handleResult(CommonResult result) {
			super.onPostExecute(result);
			if (result != null) {
				if (result.getIsOk().equals("1")) {
					// 签名成功
					dialog.showFinish("提交成功");
					// the bundle holds SalaryPwdLoginActivity's months (SalaryIdpbgDetailsMonth), which
					// SalaryDetailsNew reads, as for a month confirmed before (SalaryDetails casts them
					// to SalaryLoginResult and fails)
					Intent intent = new Intent(SalaryManualSignAty.this, SalaryDetailsNew.class);
					// Passing the same bundle and mouth on lets the details page open the month
					// that was just signed.
					intent.putExtra("salary_bundle", bundle);
					intent.putExtra("mouth", position);
					startActivity(intent);
					// Finishing removes the signing page, so going back from the details does not
					// return to it.
					finish();
				} else {
					// 签名失败
					dialog.showFinish("提交失败，请重新签名");
					reset();
				}
			} else {
				// 请求过程出错
				dialog.showFinish("提交失败，请重新签名");
				reset();
			}
			// Runs on every path, right after the finish message.
			dialog.dismiss();
		}

	}

	@Override
	public void onmygc() {
		
	}
}
