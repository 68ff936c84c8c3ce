/*
 * Covers two screens: the quiz type list and the defect report form. The type list builds its
 * types from the seeded quizzes, and a type opens its quiz list while the prize link opens the
 * prize screen. The form is opened directly by intent. Its tests check the refusal on empty
 * fields, the fields stored for a report, and that a screenshot saved where the app looks for it
 * is uploaded and linked to the report by its stored name.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.aty.AtyHappyTimePrize;
import com.zentaria.iportal.aty.AtyHappyTimeTitleList;
import com.zentaria.iportal.aty.AtyTest;
import com.zentaria.iportal.aty.AtyTestFeedback;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

/**
 * The quiz types (menu item 测测测, AtyTest) open their quizzes; a tester reports a defect
 * (AtyTestFeedback, which nothing in the code opens: opened by its own intent), with its screenshot.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTestTest {

	@Test
	public void aQuizTypeOpensItsQuizzes() throws Exception {
		Screens.launchLoggedIn();
		// Quizzes are grouped by TypeId: two share type 3 and one has type 5.
		ScreenActions.store().keep("happyTest", Screens.record("TestId", "T1", "TypeId", "3", "TypeName", "智力测试",
				"TestName", "逻辑推理", "LimitSeconds", "60", "IsNew", "1"));
		ScreenActions.store().keep("happyTest", Screens.record("TestId", "T2", "TypeId", "3", "TypeName", "智力测试",
				"TestName", "数字规律", "LimitSeconds", "60", "IsNew", "0"));
		ScreenActions.store().keep("happyTest", Screens.record("TestId", "T3", "TypeId", "5", "TypeName", "性格测试",
				"TestName", "色彩性格", "LimitSeconds", "60", "IsNew", "0"));
		AtyTest screen = ScreenActions.openFromMenu(AtyTest.class, "6921", "测测测");
		Screens.assertShown(screen, "测测测");
		ScreenActions.waitShown(screen, "性格测试");
		Screens.save(screen, "test-types");

		ScreenActions.click(Screens.assertShown(screen, "智力测试"));
		Intent quizzes = Screens.started(screen, AtyHappyTimeTitleList.class);
		// The type list passes the type's id, not its name, on to the quiz list.
		assertEquals("3", quizzes.getStringExtra("ID"));
		ScreenActions.click((android.view.View) Screens.assertShown(screen, "我的奖品").getParent());
		assertNotNull(Screens.started(screen, AtyHappyTimePrize.class));
	}

	@Test
	public void aDefectIsReported() throws Exception {
		Screens.launchLoggedIn();
		AtyTestFeedback screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestFeedback.class));
		Screens.assertShown(screen, "测试问题反馈");
		ScreenActions.click(Screens.assertShown(screen, "提交"));
		// With every field empty, the function name is the first check to fail.
		assertEquals("请输入功能名", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_problem_theme)).setText("请假申请");
		((EditText) screen.findViewById(R.id.et_problem_detail)).setText("选择结束时间后时数未更新");
		// Choosing the 界面 type is what makes the stored QuestionType 2.
		ScreenActions.click(Screens.assertShown(screen, "界面"));
		Screens.save(screen, "test-feedback");
		ScreenActions.click(Screens.assertShown(screen, "提交"));
		Screens.waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> report = ScreenActions.store().kept("testFeedback").get(0);
		assertEquals("请假申请", report.get("FunctionName"));
		assertEquals("选择结束时间后时数未更新", report.get("QuestionDesc"));
		assertEquals("2", report.get("QuestionType"));
	}

	@Test
	public void aDefectIsReportedWithTheScreenshot() throws Exception {
		Screens.launchLoggedIn();
		// the screenshot the tester took, where the app keeps it
		File shot = new File(AppContants.AppDirs.getScreenshotPath());
		// The screenshot's folder may not exist yet in a fresh run, so it is created before the
		// file is written.
		shot.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(shot)) {
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		AtyTestFeedback screen = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestFeedback.class));
		((EditText) screen.findViewById(R.id.et_problem_theme)).setText("考勤查询");
		((EditText) screen.findViewById(R.id.et_problem_detail)).setText("打卡记录重复显示");
		// Ticking 附上截图 makes the submit also upload the screenshot file.
		ScreenActions.click(Screens.assertShown(screen, "附上截图"));
		ScreenActions.click(Screens.assertShown(screen, "提交"));
		Screens.waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// The upload is stored under testShot with the sender's number, and the report's ImgUrl
		// must equal the name it was stored under, which ties the two records together.
		Map<String, String> sent = ScreenActions.store().kept("testShot").get(0);
		assertEquals("1001", sent.get("UserNo"));
		assertEquals(sent.get("Name"), ScreenActions.store().kept("testFeedback").get(0).get("ImgUrl"));
		assertEquals("考勤查询", ScreenActions.store().kept("testFeedback").get(0).get("FunctionName"));
	}
}
