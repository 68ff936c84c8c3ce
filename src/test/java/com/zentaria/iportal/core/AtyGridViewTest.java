package com.zentaria.iportal.core;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyManageApply;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The grid menu (AtyGridView's click routing) as the pocket tab uses it. */
@RunWith(RobolectricTestRunner.class)
public class AtyGridViewTest {

	@Test
	public void thePocketTabsAddItemOpensTheAppManager() throws Exception {
		final AtyMain main = (AtyMain) Core.startLoggedIn();
		GridView tabs = main.findViewById(R.id.gv_tab_bar);
		tabs.performItemClick(tabs.getChildAt(1), 1, 1);
		shadowOf(Looper.getMainLooper()).idle();
		final View root = main.getWindow().getDecorView();
		Screens.waitUntil(() -> find(root, "ADD") != null);

		// the pocket tab's own apps end with the "ADD" item; for a logged-in user it opens the
		// app manager (for nobody logged in, the login)
		AdapterView<?> grid = find(root, "ADD");
		int position = position(grid, "ADD");
		Screens.save(main, "core-grid-view-pocket");
		grid.performItemClick(Core.onScreen(grid.getChildAt(position)), position, position);
		assertNotNull(Screens.started(main, AtyManageApply.class));
	}

	/** The shown grid whose adapter holds the menu item, or null. */
	private static AdapterView<?> find(View view, String menuId) {
		if (view instanceof AdapterView && view.isShown() && position((AdapterView<?>) view, menuId) >= 0) {
			return (AdapterView<?>) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				AdapterView<?> found = find(((ViewGroup) view).getChildAt(i), menuId);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static int position(AdapterView<?> grid, String menuId) {
		if (grid.getAdapter() == null) {
			return -1;
		}
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			Object o = grid.getAdapter().getItem(i);
			if (o instanceof GridViewItemInfo && menuId.equals(((GridViewItemInfo) o).getMenuID())) {
				return i;
			}
		}
		return -1;
	}
}
