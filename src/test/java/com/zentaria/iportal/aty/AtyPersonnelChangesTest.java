/*
 * Opens the personnel-changes screen from its menu entry in two cases. With two stored changes, it
 * checks that the first change's type, effective date, before and after posts and reason appear.
 * With none stored, it checks that the empty-state message appears instead.
 */
package com.zentaria.iportal.aty;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyPersonnelChanges;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Personnel changes (menu item 人事异动): the changes the server keeps for the user, one row each. */
@RunWith(RobolectricTestRunner.class)
public class AtyPersonnelChangesTest {

	@Test
	public void theUsersChangesAreListed() throws Exception {
		MenuScreens.startWithMenu("5101", "人事异动", AtyPersonnelChanges.class);
		// Only this record has UserNo 1001. The second, for 1002, is kept too, but none of its
		// fields are asserted.
		MenuScreens.store().keep("personnelChange", Screens.record("UserNo", "1001", "Type", "调职", "Date", "2024/03/01",
				"EffectiveDate", "2024/03/15", "Before", "生产一部", "After", "品保二部", "Reason", "部门调整"));
		MenuScreens.store().keep("personnelChange", Screens.record("UserNo", "1002", "Type", "晋升", "Date", "2024/04/01",
				"EffectiveDate", "2024/04/01", "Before", "组长", "After", "课长", "Reason", "年度晋升"));

		final AtyPersonnelChanges screen = MenuScreens.open(MenuScreens.menuIntent("5101"));
		final View list = screen.findViewById(R.id.lv_personnel_changes_query);
		// Waiting on the list's visibility lets the load finish before the texts are checked.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "人事异动");
		Screens.assertShown(screen, "调职");
		Screens.assertShown(screen, "2024/03/15");
		Screens.assertShown(screen, "生产一部");
		Screens.assertShown(screen, "品保二部");
		Screens.assertShown(screen, "部门调整");
		Screens.save(screen, "personnel-changes");
	}

	@Test
	public void noChangesShowTheCodesMessage() throws Exception {
		MenuScreens.startWithMenu("5101", "人事异动", AtyPersonnelChanges.class);
		final AtyPersonnelChanges screen = MenuScreens.open(MenuScreens.menuIntent("5101"));
		final View none = screen.findViewById(R.id.tv_personnel_changes_show_nomessage);
		// Nothing is stored in this test, so the empty-state view is waited on instead of the
		// list.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		// The expected text is taken from the string resource, so the check follows the app's own
		// wording.
		Screens.assertShown(screen, screen.getString(R.string.no_personnel_changes_message));
	}
}
