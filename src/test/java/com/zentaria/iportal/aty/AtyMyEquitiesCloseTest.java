/*
 * Checks that the privileges screen, opened from menu entry 5122, lists the one shop record kept
 * before it opens. The row shows the shop's name, speciality, address and offer, and its star
 * layout holds four children for StarLevel "4".
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyEquitiesClose;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Member privileges (menu item 卡券, the privileges' page): the shops' offers with their stars. */
@RunWith(RobolectricTestRunner.class)
public class AtyMyEquitiesCloseTest {

	@Test
	public void theShopsOffersAreListed() throws Exception {
		// Sets up menu entry 5122, which menuIntent below opens by the same code.
		MenuScreens.startWithMenu("5122", "卡券", AtyMyEquitiesClose.class);
		// The record is kept before the screen opens, so its first load already finds it.
		MenuScreens.store().keep("memberPrivilege", Screens.record("Name", "园区咖啡馆", "Special", "现磨咖啡",
				"Address", "B栋一楼", "StarLevel", "4", "Right", "会员八折", "PicURL", ""));

		final AtyMyEquitiesClose screen = MenuScreens.open(MenuScreens.menuIntent("5122"));
		final ListView list = screen.findViewById(R.id.listView);
		// The list fills after opening. Waiting for exactly one child lets the load finish and
		// rules out extra rows.
		Screens.waitUntil(() -> list.getChildCount() == 1);
		Screens.assertShown(screen, "会员特权");
		Screens.assertShown(screen, "园区咖啡馆");
		Screens.assertShown(screen, "现磨咖啡");
		Screens.assertShown(screen, "B栋一楼");
		Screens.assertShown(screen, "会员八折");
		// Four star views in the first row, one for each level in StarLevel "4".
		assertEquals(4, ((ViewGroup) list.getChildAt(0).findViewById(R.id.ly_star_level)).getChildCount());
		Screens.save(screen, "my-equities-close");
	}
}
