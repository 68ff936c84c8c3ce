/*
 * Robolectric tests open a lesson's comment screen with course_id L9 and check the list, the
 * empty-input message and sending. Comments live in bookComment records whose BookId is the course
 * id. tv_collect is the send button on this screen. The second test taps it twice in a row and
 * waits for AsyncTask's serial queue to drain, then checks that the server kept a single comment.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.os.AsyncTask;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseComment;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

import portalstub.Store;

/**
 * A lesson's comments (发表评论, from a lesson's detail with its course_id): the comments; the code's
 * message for an empty one; a new one reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassCourseCommentTest {

	@Test
	public void theCommentsShowAndANewOneIsKept() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// BookId L9 matches the course_id extra passed below, so this seeded comment is the one
		// the screen lists.
		store.keep("bookComment", Screens.record("BookId", "L9", "UserId", "1002", "User", "李四", "Content", "讲得很实用",
				"Time", "2026-04-01 10:00"));

		AtyMicroClassCourseComment screen = Robolectric.buildActivity(AtyMicroClassCourseComment.class,
				Micro.intent(AtyMicroClassCourseComment.class).putExtra("course_id", "L9")).setup().get();
		ListView list = screen.findViewById(R.id.lv_comment);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "发表评论");
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "讲得很实用");
		Screens.save(screen, "course-comment");

		screen.findViewById(R.id.tv_collect).performClick();
		// With the input empty, the toast is checked straight away, without waiting, so no request
		// has to finish first.
		assertEquals("请输入评论内容", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_comment_detail)).setText("案例很贴近现场");
		screen.findViewById(R.id.tv_collect).performClick();
		Screens.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 1 is the new comment, because index 0 is the comment seeded at the start.
		Map<String, String> kept = store.kept("bookComment").get(1);
		assertEquals("L9", kept.get("BookId"));
		assertEquals("案例很贴近现场", kept.get("Content"));
	}

	@Test
	public void aSecondTapWhileTheCommentIsSentKeepsItOnce() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		AtyMicroClassCourseComment screen = Robolectric.buildActivity(AtyMicroClassCourseComment.class,
				Micro.intent(AtyMicroClassCourseComment.class).putExtra("course_id", "L9")).setup().get();

		((EditText) screen.findViewById(R.id.et_comment_detail)).setText("案例很贴近现场");
		screen.findViewById(R.id.tv_collect).performClick();
		// The second tap comes before the first send has finished, while the request is still on
		// its way.
		screen.findViewById(R.id.tv_collect).performClick();
		Screens.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));
		// the screen's tasks run one after another: this one runs once they are all done
		CountDownLatch done = new CountDownLatch(1);
		// SERIAL_EXECUTOR runs tasks in submission order, so this latch is counted down only after
		// every task queued before it, including both taps' work if both queued any.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Screens.waitUntil(() -> done.getCount() == 0);
		// One kept comment proves that the second tap did not send the text again.
		assertEquals(1, store.kept("bookComment").size());
	}
}
