package com.zentaria.iportal.part12;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.PostMomentsActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * Posting (PostMomentsActivity, the home's post button): the title and text reach the server as a
 * post waiting for audit and the form is cleared; an empty text is refused with the code's words.
 */
@RunWith(RobolectricTestRunner.class)
public class PostMomentsActivityTest {

	@Test
	public void aPostSentWaitsForAuditAndTheFormIsCleared() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = Part12.next(home, PostMomentsActivity.class);

		((EditText) form.findViewById(R.id.et_inform_title)).setText("失物招领");
		((EditText) form.findViewById(R.id.et_inform_content)).setText("食堂捡到一把钥匙");
		Screens.assertShown(form, "8");
		Screens.save(form, "p12-post-moments");
		Screens.assertShown(form, "发布").performClick();
		Screens.waitUntil(() -> "发布成功~~".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> post = Part12.store().kept("livingPost").get(2);
		assertEquals("失物招领", post.get("Subject"));
		assertEquals("食堂捡到一把钥匙", post.get("Content"));
		assertEquals("U1001", post.get("AccountId"));
		assertEquals("0", post.get("Audit"));
		assertEquals("", ((EditText) form.findViewById(R.id.et_inform_content)).getText().toString());
	}

	@Test
	public void anEmptyTextIsRefused() throws Exception {
		Living.posts();
		LivingHomeActivity home = Living.home("周末爬山");
		home.findViewById(R.id.iv_post_entrance).performClick();
		PostMomentsActivity form = Part12.next(home, PostMomentsActivity.class);

		((EditText) form.findViewById(R.id.et_inform_title)).setText("只有标题");
		Screens.assertShown(form, "发布").performClick();
		assertEquals("难道你就不想说点儿什么吗？~~", ShadowToast.getTextOfLatestToast());
		assertEquals(2, Part12.store().kept("livingPost").size());
	}
}
