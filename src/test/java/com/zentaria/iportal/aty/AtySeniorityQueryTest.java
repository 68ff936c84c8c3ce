/*
 * Checks the seniority screen with and without a kept record: the three numbers are shown with 年
 * appended, and with no record the server's message comes as a toast.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtySeniorityQuery;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

/** Seniority (menu item 年资查询): the years inside and outside the group, and their sum. */
@RunWith(RobolectricTestRunner.class)
public class AtySeniorityQueryTest {

	@Test
	public void theUsersSeniorityShows() throws Exception {
		Screens.launchLoggedIn();
		// Total 7.5 is the sum of Infox 5.5 and Outer 2; each value shows followed by 年, as in
		// "7.5年".
		ScreenActions.store().keep("seniority", Screens.record("UserNo", "1001", "Total", "7.5", "Outer", "2",
				"Infox", "5.5", "DescTitle", "年资计算说明", "DescUrl", "{base}/page/notice.html"));
		AtySeniorityQuery screen = ScreenActions.openFromMenu(AtySeniorityQuery.class, "6102", "年资查询");
		ScreenActions.waitShown(screen, "7.5年");
		Screens.assertShown(screen, "5.5年");
		Screens.assertShown(screen, "2年");
		Screens.assertShown(screen, "累计年资");
		Screens.assertShown(screen, "年资计算说明");
		Screens.save(screen, "seniority");
	}

	@Test
	public void withoutSeniorityTheServersMessageShows() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.openFromMenu(AtySeniorityQuery.class, "6102", "年资查询");
		// No seniority record is kept in this test, so the server answers with its message.
		Screens.waitUntil(() -> "暂无年资信息".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("暂无年资信息", ShadowToast.getTextOfLatestToast());
	}
}
