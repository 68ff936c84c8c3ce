/*
 * One test seeds a top-level comment with an empty ParentId and opens the comments screen. It
 * checks the length limit, posts a comment, posts a reply, then reopens the screen to see both.
 * Confirmations come from toasts, and the reply's link to its parent is read from the kept
 * bookComment records.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBookComment;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A book's comments (写评论 on its page hands on BOOKID and NFLAG): the comments with their replies;
 * a comment of more than 150 characters is refused; a new comment and a reply reach the server and
 * show on the next reading.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMyBookCommentTest {

	@Test
	public void commentsAreListedWrittenAndAnswered() throws Exception {
		MenuScreens.startFresh();
		Books.book("105", "晨光", "林川", "1", "小说");
		MenuScreens.store().keep("bookComment", Screens.record("CommentId", "C1", "BookId", "105", "UserId", "1002",
				"User", "王五", "Content", "写得真好", "Time", "2024/09/01 12:00", "ParentId", "", "ReplyTo", ""));
		// The intent is held in a variable so the screen can be opened a second time with the same
		// extras.
		Intent intent = new Intent(MenuScreens.app(), AtyMyBookComment.class).putExtra("BOOKID", "105").putExtra("NFLAG", "1");

		final AtyMyBookComment screen = MenuScreens.open(intent);
		Screens.waitUntil(() -> MenuScreens.shows(screen, "写得真好"));
		Screens.assertShown(screen, "王五");
		Screens.assertShown(screen, "2024/09/01 12:00");

		EditText comment = screen.findViewById(R.id.et_book_comment_detail);
		// A new char array holds NUL characters, which replace turns into 151 copies of 好, one
		// more than the 150 allowed.
		comment.setText(new String(new char[151]).replace('\0', '好'));
		MenuScreens.tap(screen, "发表");
		// The refusal toast is checked right after the tap, with no wait.
		assertEquals("评论内容不能大于150字", ShadowToast.getTextOfLatestToast());
		comment.setText("结尾很温暖");
		MenuScreens.tap(screen, "发表");
		Screens.waitUntil(() -> "评论成功".equals(ShadowToast.getTextOfLatestToast()));

		// The speak icon opens the reply box for the comment.
		screen.findViewById(R.id.img_speack).performClick();
		((EditText) MenuScreens.onScreen(screen.findViewById(R.id.edit_content))).setText("谢谢推荐");
		MenuScreens.tap(screen, "发送");
		Screens.waitUntil(() -> "发表成功,请耐心等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// Index 2 is the reply: the seeded comment is 0 and the newly posted comment is 1.
		Map<String, String> reply = MenuScreens.store().kept("bookComment").get(2);
		assertEquals("C1", reply.get("ParentId"));

		// A second screen opened from the same intent reads the comments afresh.
		final AtyMyBookComment again = MenuScreens.open(intent);
		Screens.waitUntil(() -> MenuScreens.shows(again, "结尾很温暖"));
		Screens.assertShown(again, "谢谢推荐");
		Screens.save(again, "book-comments");
	}
}
