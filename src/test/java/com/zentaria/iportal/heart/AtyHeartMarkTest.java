/*
 * Checks the points query reached from the heart link's pair menu. User 1001 is the older member
 * of agreed pair P2, a menu entry names AtyHeartMark, and three point records are kept, two of
 * them the user's. The test taps the menu item, the pair tab and the entry, then waits for the
 * earliest and latest of the user's days and for the summed points and bonus.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartMark;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The points query (积分查询 of an agreed pair): the points and bonus the user earned, and over which days. */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartMarkTest {

	@Test
	public void theUsersPointsAndBonusAreSummed() throws Exception {
		Life.menuItem("7101", "心连新", AtyHeart.class);
		Store store = Life.store();
		store.keep("heartEmp", Screens.record("UserNo", "1001", "UserName", "演示用户", "UserType", "1"));
		store.keep("heartEmp", Screens.record("UserNo", "1003", "UserName", "小张", "UserType", "0"));
		store.keep("heartPair", Screens.record("Id", "P2", "NewNo", "1003", "OldNo", "1001", "Status", "0"));
		store.keep("heartMenu", Screens.record("MenuName", "积分查询", "LinkType", "N",
				"AndroidClass", AtyHeartMark.class.getName(), "LinkTo", "", "Reminder", ""));
		// Only 1001's records count: 30 plus 12 gives the awaited 42, and 15.50 plus 6 gives
		// 21.50. The 99 and 50 belonging to 1003 would change both sums if they were included.
		store.keep("heartPoint", Screens.record("UserNo", "1001", "Date", "2026/05/20", "Point", "30", "Money", "15.50"));
		store.keep("heartPoint", Screens.record("UserNo", "1001", "Date", "2026/05/03", "Point", "12", "Money", "6"));
		store.keep("heartPoint", Screens.record("UserNo", "1003", "Date", "2026/05/04", "Point", "99", "Money", "50"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "积分查询");
		AtyHeartMark screen = Life.openStarted(heart, AtyHeartMark.class);
		Life.waitFor(screen, "积分查询", "2026/05/03", "2026/05/20", "42", "21.50");
		Screens.save(screen, "heart-mark");
	}
}
