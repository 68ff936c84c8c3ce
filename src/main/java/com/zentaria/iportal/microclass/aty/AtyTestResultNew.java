/*
 * Shows a submission-result page with a fixed title, with only the back and close views wired to
 * listeners. It reads the same test_result extra as AtyTestResult and records testType and the
 * matching result object, but initData shows no result image. onClick still keeps the home and
 * retry cases. Since only btn_back and img_close get this activity as their listener here, only
 * their cases run from this screen's own wiring.
 */
package com.zentaria.iportal.microclass.aty;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zentaria.iportal.aty.AtyBase;
import com.zentaria.iportal.bean.MicroClassOnlineTestResult;
import com.zentaria.iportal.microclass.bean.TestResult;
import com.zentaria.iportalandroidspeed.R;

public class AtyTestResultNew extends AtyBase {
	private Context context;
	private Button btn_back;
	private ImageView img_result, img_close;
	private String testType, courseId, courseName;
	private TextView title;
	private MicroClassOnlineTestResult challengeResult;
	private TestResult examResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_test_result_new);
		context = this;
        app.addActivity((Activity) context);
		courseId = getIntent().getStringExtra("course_id");
		courseName = getIntent().getStringExtra("course_name");
		// Sets testType to "2" for a challenge result or "1" for an exam result; testType stays
		// null for any other extra.
		confirmTestType();
		findView();
		initData();
	}

	/** 根据intent传递的不同type来判断这是闯关测试的结果还是线上考试的结果*/
	private void confirmTestType() {
		Object test_result = getIntent().getSerializableExtra("test_result");
        if (test_result != null && test_result instanceof MicroClassOnlineTestResult) {
	        // 闯关测试
	        challengeResult = (MicroClassOnlineTestResult) test_result;
			testType = "2";
		} else if (test_result != null && test_result instanceof TestResult) {
	        // 线上考试
			examResult = (TestResult)test_result;
			testType = "1";
		}
	}

	private void findView() {
		btn_back = (Button) findViewById(R.id.btn_back);
		title = (TextView) findViewById(skin.support.R.id.title);
		img_result = (ImageView) findViewById(R.id.img_result);
		img_close = (ImageView) findViewById(R.id.img_close);
	}

	/**
	 * Unlike AtyTestResult, no image is chosen from challengeResult or examResult, and there is no
	 * retry or home button wiring.
	 */
	private void initData() {
		title.setText("提交结果");

		btn_back.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	/**
	 * 頁面點擊事件監聽
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				onBackPressed();
				break;
			case R.id.btn_back_home:
				onBackPressed();
				break;
			case R.id.btn_retest:
				startIndex();
				// startIndex runs before onBackPressed, so the start page opens and then this page
				// unregisters and closes.
				onBackPressed();
				break;

			case R.id.img_close:
				app.finishActivitiesByName("com.zentaria.iportal.microclass");
				break;
			default:
				break;
		}
	}

	/** 重新測試 */
	private void startIndex() {
		Intent it;
		// A "2" opens the challenge index and a "1" the online test start page; course_id and
		// course_name are forwarded either way.
		if (testType.equals("2")) {
			it = new Intent(context, AtyMyChallengeIndex.class);
		} else if (testType.equals("1")) {
			it = new Intent(context, AtyTestOnLineStartIndex.class);
		} else {
			it = new Intent();
		}
		it.putExtra("course_id", courseId);
		it.putExtra("course_name", courseName);
		startActivity(it);
	}

	/** 後退時銷毀此Activity */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Removes the entry that onCreate added through addActivity.
        app.removeActivity((Activity) context);
		AtyTestResultNew.this.finish();
	}

}
