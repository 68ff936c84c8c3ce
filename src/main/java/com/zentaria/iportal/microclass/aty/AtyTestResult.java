/*
 * Shows the result of a finished test. It reads the test_result extra to tell a challenge result
 * from an online exam result and picks the matching image. confirmTestType must run before
 * initData, because initData branches on testType and reads the result object chosen there. The
 * retry button reopens the matching start page with the course id and name. Back, home and retry
 * all end in onBackPressed, which unregisters this activity from the app object.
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

/**
 * 测试结果的页面
 */
public class AtyTestResult extends AtyBase {
	private Context context;
	private Button btn_back_home, btn_back, btn_retest;
	private ImageView img_result, img_close;
	private String testType, courseId, courseName;
	private TextView title;
	private MicroClassOnlineTestResult challengeResult;
	private TestResult examResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.aty_test_result);
		context = this;
        app.addActivity((Activity) context);
		// Read here only to be shown as the title and passed on again by startIndex.
		courseId = getIntent().getStringExtra("course_id");
		courseName = getIntent().getStringExtra("course_name");
		confirmTestType();
		findView();
		initData();
	}

	/** 根据intent传递的不同type来判断这是闯关测试的结果还是线上考试的结果*/
	private void confirmTestType() {
		Object test_result = getIntent().getSerializableExtra("test_result");
        // If the extra is missing or of neither type, testType stays null. initData then skips
        // both branches and only wires back, home and close.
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
		btn_retest = (Button) findViewById(R.id.btn_retest);
		btn_back_home = (Button) findViewById(R.id.btn_back_home);
		img_close = (ImageView) findViewById(R.id.img_close);
	}

	/**
	 * 根据测试结果显示不同的图片
	 * 1.线上考试：1-通过，2-未通过，3-待审核
	 * 2.闯关测试：result为true-过关，false-再接再厉
	 */
	private void initData() {
		if ("2".equals(testType)) {
			title.setText(courseName);
			// The result is compared as text. Any value other than "true" or "false" keeps the
			// layout's default image.
			if ("true".equals(challengeResult.getResult())) {					// 挑战赛申请通过or未通过
				img_result.setImageResource(R.drawable.test_challenge_ok);
			} else if ("false".equals(challengeResult.getResult())) {
				img_result.setImageResource(R.drawable.test_challenge_ng);
			}
			btn_retest.setVisibility(View.VISIBLE);								// 测试的TYPE，1考试，2挑战赛
			// btn_retest gets its listener only in this challenge branch, so startIndex can only
			// be reached with testType "2".
			btn_retest.setOnClickListener(this);
		} else if ("1".equals(testType)) {
			title.setText("线上考试");
			btn_retest.setVisibility(View.GONE);
			// A code outside 1, 2 and 3 leaves img_result unchanged.
			if ("1".equals(examResult.getExamResult())) {						// 试卷申请通过or未通过
				img_result.setImageResource(R.drawable.test_exam_ok);
			} else if ("2".equals(examResult.getExamResult())) {
				img_result.setImageResource(R.drawable.test_exam_ng);
			} else if ("3".equals(examResult.getExamResult())) {
				img_result.setImageResource(R.drawable.test_exam_pending);
			}
		}
		btn_back.setOnClickListener(this);
		btn_back_home.setOnClickListener(this);
		img_close.setOnClickListener(this);
	}

	/**
	 * 页面点击事件监听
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
				// The new start page is launched first, and then this result page unregisters and
				// finishes, so back from the new page skips the result.
				onBackPressed();
				break;

			case R.id.img_close:
				app.finishActivitiesByName("com.zentaria.iportal.microclass");
				break;
			default:
				break;
		}
	}

	/** 重新考试 */
	private void startIndex() {
		Intent it;
		// Picks the start page by testType: "2" opens the challenge index and "1" the online test
		// start page. course_id and course_name are passed on in every case.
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

	/** 后退时销毁此Activity */
	@Override
	public void onBackPressed() {
		super.onBackPressed();
        // Keeps the app object's list in step with the addActivity call in onCreate.
        app.removeActivity((Activity) context);
		AtyTestResult.this.finish();
	}

}
