/*
 * Drives the feedback screen end to end under Robolectric. After a logged-in launch it waits for
 * the menu service to store the feedback menu item and opens the screen that item names. It fills
 * the theme and detail fields and taps 提交, then checks that the stub server kept exactly what was
 * typed and that both fields were emptied.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/** Feedback (the server's menu item 意见反馈): the user's theme, text and kind reach the server and the form is emptied. */
@RunWith(RobolectricTestRunner.class)
public class AtyFeedBackTest {

	@Test
	public void submittedFeedbackIsKeptAndTheFormCleared() throws Exception {
		final Activity main = Screens.launchLoggedIn();
		// the menu item as the menu service stored it from the server's menu
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById("2003") != null);
		GridViewItemInfo item = new OfflineDBHelper(main).getMenuItemById("2003");
		// The intent is built from the class name stored on the menu item, the way a menu tap
		// would build it, and the itemInfo extra hands the item to the screen.
		Intent open = new Intent(main, AppUtil.loadClass(item.getAndroidClass())).putExtra("itemInfo", item);

		final AtyFeedBack screen = Robolectric.buildActivity(AtyFeedBack.class, open).setup().get();
		final EditText theme = screen.findViewById(R.id.et_problem_theme);
		EditText detail = screen.findViewById(R.id.et_problem_detail);
		theme.setText("考勤页面");
		detail.setText("希望能查询更早的刷卡记录");
		Screens.assertShown(screen, "希望能查询更早的刷卡记录");
		Screens.save(screen, "feed-back");
		Shown.tap(screen, "提交");

		// Submission runs off the test's thread, so the wait needs both the server's record and
		// the emptied theme field before reading either one.
		Screens.waitUntil(() -> !PortalServer.shared().store().kept("feedback").isEmpty() && theme.getText().length() == 0);
		// get(0) is the earliest feedback record kept, which is the one this test sent.
		Map<String, String> kept = PortalServer.shared().store().kept("feedback").get(0);
		assertEquals("1001", kept.get("Account"));
		assertEquals("考勤页面", kept.get("Theme"));
		assertEquals("希望能查询更早的刷卡记录", kept.get("Detail"));
		assertEquals("1", kept.get("Flag")); // the first kind, checked by default
		assertEquals("", detail.getText().toString());
	}
}
