/*
 * Robolectric tests of a training exam. The first test keeps an examPaper and two examQuestion
 * rows for library E77 and builds the list item passed as BEAN. It goes from the start page
 * through both questions to handing in and the result, checking the score kept under examResult.
 * The other two tests open the exam screen directly with LIB_ID and SCH_ID: one reads the
 * countdown format, and one serializes a loaded question. choose idles the looper and clicks the
 * answer area of an option row.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyTestOnLineForTraining;
import com.zentaria.iportal.microclass.aty.AtyTestOnLineStartIndex;
import com.zentaria.iportal.microclass.aty.AtyTestResult;
import com.zentaria.iportal.microclass.bean.MicroClassTopicInfo;
import com.zentaria.iportal.microclass.bean.TestOnlineListItem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.Map;

/**
 * A training exam: its start page (opened from the exam list with the list item as BEAN), the
 * paper, handing it in and the result.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTestOnLineForTrainingTest {

	@Test
	public void aHandedInPaperIsScoredAndTheResultShown() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("examPaper", Screens.record("LibId", "E77", "Name", "消防知识考试", "Minutes", "30", "PassScore", "60"));
		// Options are name=points pairs separated by semicolons; in both questions only the second
		// option scores 50.
		Core.store().keep("examQuestion", Screens.record("LibId", "E77", "Title", "灭火器的压力指针应在？", "Options", "红区=0;绿区=50"));
		Core.store().keep("examQuestion", Screens.record("LibId", "E77", "Title", "安全出口可以堆放杂物吗？", "Options", "可以=0;不可以=50"));
		// The item repeats the paper's limit, question count and pass score, and adds the schedule
		// id SC9 and the comment shown on the start page.
		TestOnlineListItem item = new TestOnlineListItem();
		item.setCourse_name("消防知识考试");
		item.setLIB_ID("E77");
		item.setSchedule_id("SC9");
		item.setLimit_time("30");
		item.setTopic_num("2");
		item.setPass_score("60");
		item.setTest_comment("请独立完成");
		AtyTestOnLineStartIndex start = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestOnLineStartIndex.class)
				.putExtra("BEAN", item));
		Screens.assertShown(start, "消防知识考试");
		// The limit "30" is shown with 分钟 appended.
		Screens.assertShown(start, "30分钟");
		Screens.assertShown(start, "请独立完成");
		Screens.save(start, "core-training-exam-start");

		Screens.assertShown(start, "开始考试").performClick();
		// The exam is opened from the intent the start button started.
		AtyTestOnLineForTraining exam = Core.open(Screens.started(start, AtyTestOnLineForTraining.class));
		TextView question = exam.findViewById(R.id.tv_test_online_question);
		Screens.waitUntil(() -> "灭火器的压力指针应在？".contentEquals(question.getText()));
		Screens.assertShown(exam, "灭火器的压力指针应在？");
		Screens.assertShown(exam, "绿区");
		Screens.assertShown(exam, "共2题");
		Screens.save(exam, "core-training-exam");

		Screens.assertShown(exam, "上一题").performClick();
		// On the first question the previous button only shows a toast.
		assertEquals("已经是第一题了", ShadowToast.getTextOfLatestToast());
		// Option 1 is 绿区, worth 50.
		choose(exam, 1);
		Screens.assertShown(exam, "下一题").performClick();
		Screens.assertShown(exam, "安全出口可以堆放杂物吗？");
		// Option 1 here is 不可以, also worth 50, so the paper totals 100.
		choose(exam, 1);
		((View) Screens.assertShown(exam, "交卷").getParent()).performClick();
		// The hand-in click opens a confirm dialog, so its confirm button is looked up on the
		// dialog instead of on the activity.
		Dialog confirm = ShadowDialog.getLatestDialog();
		Screens.assertShown(exam, "您确定要交卷吗?");
		confirm.findViewById(R.id.bt_confirm).performClick();

		AtyTestResult result = Core.open(CoreMore.waitStarted(exam, AtyTestResult.class));
		Map<String, String> kept = Core.store().kept("examResult").get(0);
		// The two answers give 50 + 50 = 100, and the item's schedule id SC9 is sent as SchId.
		assertEquals("100", kept.get("Score"));
		assertEquals("SC9", kept.get("SchId"));
		Screens.assertShown(result, "线上考试");
		ImageView image = result.findViewById(R.id.img_result);
		// The pass image is identified by the resource it was created from; 100 is at least the
		// pass score of 60.
		assertEquals(R.drawable.test_exam_ok, shadowOf(image.getDrawable()).getCreatedFromResId());
		Screens.save(result, "core-training-exam-result");
	}

	@Test
	public void theCountdownOfAnExamUnderAnHourShowsTwoDigitHours() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("examPaper", Screens.record("LibId", "E77", "Name", "消防知识考试", "Minutes", "30", "PassScore", "60"));
		Core.store().keep("examQuestion", Screens.record("LibId", "E77", "Title", "灭火器的压力指针应在？", "Options", "红区=0;绿区=50"));
		AtyTestOnLineForTraining exam = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestOnLineForTraining.class)
				.putExtra("LIB_ID", "E77").putExtra("SCH_ID", "SC9"));
		TextView countdown = exam.findViewById(R.id.count_time);
		Screens.waitUntil(() -> countdown.getText().toString().startsWith("倒计时"));
		// A 30-minute limit counted down by even one second reads 00:29:ss, with the hours padded
		// to two digits.
		assertTrue(countdown.getText().toString(), countdown.getText().toString().startsWith("倒计时00:29:"));
	}

	@Test
	public void aLoadedQuestionWithItsOptionsCanBeSerialized() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("examPaper", Screens.record("LibId", "E77", "Name", "消防知识考试", "Minutes", "30", "PassScore", "60"));
		Core.store().keep("examQuestion", Screens.record("LibId", "E77", "Title", "灭火器的压力指针应在？", "Options", "红区=0;绿区=50"));
		AtyTestOnLineForTraining exam = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyTestOnLineForTraining.class)
				.putExtra("LIB_ID", "E77").putExtra("SCH_ID", "SC9"));
		TextView question = exam.findViewById(R.id.tv_test_online_question);
		Screens.waitUntil(() -> "灭火器的压力指针应在？".contentEquals(question.getText()));
		// questionInfo is read straight off the screen; its first topic is the only kept question.
		MicroClassTopicInfo topic = exam.questionInfo.getTopics().get(0);

		// a topic says it is Serializable: written and read back, its options come with it
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// If any part of the topic or its options is not Serializable, writeObject throws
		// NotSerializableException here.
		new ObjectOutputStream(bytes).writeObject(topic);
		MicroClassTopicInfo copy = (MicroClassTopicInfo) new ObjectInputStream(
				new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("灭火器的压力指针应在？", copy.getSubject_desc());
		// Index 1 is the second option, 绿区, from the kept options string.
		assertEquals("绿区", copy.getOptions().get(1).getOptionName());
	}

	private static void choose(AtyTestOnLineForTraining exam, int position) {
		shadowOf(Looper.getMainLooper()).idle();
		ListView options = exam.findViewById(R.id.lv_question);
		// The click goes to the answer area inside the row, not to the list item.
		options.getChildAt(position).findViewById(R.id.rl_choice_item_answer).performClick();
	}
}
