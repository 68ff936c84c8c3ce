/*
 * Covers the new employee's question screen in two tests, both built on AtyHeartTest.heart() with
 * P1 kept as an agreed pair. The first test walks the form's checks in order, type before content,
 * picks type and category from dialogs filled by the form's own load, and submits. It then finds
 * the new question on the records tab next to an earlier answered one. The second test stores a
 * JPEG photo for helper 1002 and waits for the answered row's avatar to be drawn from it.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartQuestionNew;
import com.zentaria.iportal.view.LeaveSimpleDialog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import portalstub.Store;

/**
 * A new employee's questions to their helper (问题反馈 of an agreed pair on the heart link): one
 * asked, then listed with the earlier ones and their answers.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartQuestionNewTest {

	@Test
	public void aQuestionAskedIsListedWithTheAnsweredOnes() throws Exception {
		Store store = AtyHeartTest.heart();
		store.keep("heartPair", Screens.record("Id", "P1", "NewNo", "1001", "OldNo", "1002", "Status", "0",
				"HelpTime", "2026/05/01 起结对", "Points", "", "Bonus", ""));
		// Two types and one category feed the dialogs. The earlier feedback F0 belongs to user
		// 1001, so it is listed on the records tab.
		store.keep("heartFeedbackType", Screens.record("Id", "1", "FeedbackType", "生活"));
		store.keep("heartFeedbackType", Screens.record("Id", "2", "FeedbackType", "工作"));
		store.keep("heartFeedbackCategory", Screens.record("Id", "11", "FeedbackCategory", "住宿"));
		store.keep("heartFeedback", Screens.record("Id", "F0", "EmpNo", "1001", "FeedbackType", "工作",
				"FeedbackCategory", "住宿", "Question", "工牌在哪里领", "ProposeDate", "2026/05/02 09:00:00",
				"ReplyStatus", "已回复", "ReplyContent", "到人事部前台领取", "ReplyDate", "2026/05/02 10:00:00"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "问题反馈");
		AtyHeartQuestionNew screen = Life.openStarted(heart, AtyHeartQuestionNew.class);
		Life.waitFor(screen, "我要反馈", "反馈记录", "反馈类型", "反馈类别", "提交");

		// the form's own checks, in order
		Life.tap(screen, "提交");
		// Submitting with nothing chosen must stop at the type check before any other check.
		assertEquals("请选择反馈类型", ShadowToast.getTextOfLatestToast());
		// the options come with the form's own load: till then the row opens nothing, and is tapped again
		Screens.waitUntil(() -> {
			screen.findViewById(R.id.rl_type).performClick();
			return ShadowDialog.getLatestDialog() instanceof LeaveSimpleDialog && ShadowDialog.getLatestDialog().isShowing();
		});
		Life.tap(screen, "生活");
		Life.tap(screen, "反馈类别");
		Life.tap(screen, "住宿");
		Life.tap(screen, "提交");
		// With type and category chosen, the next check to fail is the empty question text.
		assertEquals("请输入具体问题", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edt_content)).setText("宿舍晚上几点熄灯");
		Screens.save(screen, "heart-question");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		Life.tap(screen, "反馈记录");
		// The new question appears as awaiting a reply, with the type chosen, beside F0 and its
		// reply.
		Life.waitFor(screen, "工牌在哪里领", "已回复", "到人事部前台领取", "宿舍晚上几点熄灯", "待回复", "生活");
		Screens.save(screen, "heart-question-records");
	}

	@Test
	public void anAnswerShowsTheHelpersPhoto() throws Exception {
		Store store = AtyHeartTest.heart();
		store.keep("heartPair", Screens.record("Id", "P1", "NewNo", "1001", "OldNo", "1002", "Status", "0",
				"HelpTime", "2026/05/01 起结对", "Points", "", "Bonus", ""));
		store.keep("heartFeedback", Screens.record("Id", "F0", "EmpNo", "1001", "FeedbackType", "工作",
				"FeedbackCategory", "住宿", "Question", "工牌在哪里领", "ProposeDate", "2026/05/02 09:00:00",
				"ReplyStatus", "已回复", "ReplyContent", "到人事部前台领取", "ReplyDate", "2026/05/02 10:00:00"));
		// A 60 by 80 bitmap filled with one colour is compressed to JPEG at quality 90 and
		// Base64-encoded, so the store can serve it as the photo of 1002, the helper of pair P1
		// who answered F0.
		Bitmap face = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
		face.eraseColor(Color.rgb(230, 190, 160));
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		face.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		store.keep("userPhoto", Screens.record("UserNo", "1002", "Data", Base64.getEncoder().encodeToString(jpeg.toByteArray())));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "问题反馈");
		AtyHeartQuestionNew screen = Life.openStarted(heart, AtyHeartQuestionNew.class);
		Life.tap(screen, "反馈记录");
		Life.waitFor(screen, "工牌在哪里领", "到人事部前台领取");
		// The records list lives inside the right-hand fragment. Its first child is F0, the only
		// record, and its image view stays empty until the photo arrives, hence the wait.
		View row = ((ListView) screen.findViewById(R.id.fragment_right).findViewById(R.id.listview)).getChildAt(0);
		ImageView avatar = row.findViewById(R.id.img_icon);
		Screens.waitUntil(() -> avatar.getDrawable() != null);
	}
}
