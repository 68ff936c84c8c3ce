/*
 * Robolectric tests of the online lesson comment screen, opened with the published lesson's SCH_ID
 * and one kept comment. The first test checks that the comment is listed and that an empty submit
 * is refused with a toast. It then checks that a typed comment is stored as the second
 * courseComment record, tagged with the lesson's SchId. The second test taps the praise icon on
 * the comment row, waits for the server's refusal toast, and expects the count to read 0.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyOnlineLessonCommentItem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Commenting on an online lesson (the lesson's comment entry opens this screen with SCH_ID). */
@RunWith(RobolectricTestRunner.class)
public class AtyOnlineLessonCommentItemTest {

	@Test
	public void theLessonsCommentsShowAndACommentReachesTheServerAndAnEmptyOneIsRefused() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		// This kept comment is index 0 of courseComment, so the comment posted later must be at
		// index 1.
		Core.store().keep("courseComment", Screens.record("SchId", Lessons.SCH_ID, "AccountId", "U1002",
				"EmpName", "李四", "Comment", "讲得很清楚", "Date", "2026-12-02 09:30"));
		AtyOnlineLessonCommentItem screen = Core.open(new Intent(RuntimeEnvironment.getApplication(),
				AtyOnlineLessonCommentItem.class).putExtra("SCH_ID", Lessons.SCH_ID));
		// Comments load after the screen opens, so the test waits for the list's adapter before
		// looking for the comment's texts.
		Screens.waitUntil(() -> ((android.widget.ListView) screen.findViewById(R.id.listview)).getAdapter() != null);
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "讲得很清楚");
		Screens.save(screen, "core-online-lesson-comments");

		// The toast is checked right after the click without waiting, so the empty-content refusal
		// must happen on the click itself.
		Screens.assertShown(screen, "发表").performClick();
		assertEquals("请输入评论内容!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.edit_content)).setText("案例很实用");
		screen.findViewById(R.id.tv_ok).performClick();
		// The success toast comes only after the server answers, so it is polled for.
		Screens.waitUntil(() -> "评论成功,请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("案例很实用", Core.store().kept("courseComment").get(1).get("Comment"));
		// The new comment must carry the SCH_ID the screen was opened with as its SchId.
		assertEquals(Lessons.SCH_ID, Core.store().kept("courseComment").get(1).get("SchId"));
	}

	@Test
	public void aPraiseTheServerRejectsIsTakenBack() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		Core.store().keep("courseComment", Screens.record("SchId", Lessons.SCH_ID, "AccountId", "U1002",
				"EmpName", "李四", "Comment", "讲得很清楚", "Date", "2026-12-02 09:30"));
		AtyOnlineLessonCommentItem screen = Core.open(new Intent(RuntimeEnvironment.getApplication(),
				AtyOnlineLessonCommentItem.class).putExtra("SCH_ID", Lessons.SCH_ID));
		ListView comments = screen.findViewById(R.id.listview);
		// The test waits until exactly one row view exists, so getChildAt(0) below is the kept
		// comment's row.
		Screens.waitUntil(() -> comments.getAdapter() != null && comments.getChildCount() == 1);

		comments.getChildAt(0).findViewById(R.id.img_ok_or_no).performClick();
		// the stand-in server refuses the praise of a comment it does not know as a lesson
		Screens.waitUntil(() -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
		// Idling the main looper runs the UI work still queued after the toast, so the count read
		// next is the final one.
		shadowOf(Looper.getMainLooper()).idle();
		// After the refused praise, the row's count reads 0.
		assertEquals("0", ((TextView) comments.getChildAt(0).findViewById(R.id.tv_num)).getText().toString());
	}
}
