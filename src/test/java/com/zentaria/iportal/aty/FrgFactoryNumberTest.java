package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyBestone;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/**
 * The phone book's factory tabs (FrgZZ/GL/TYFactoryNumber in AtyBestone, menu item 号码百事通):
 * the Taiyuan tab lists its numbers, and a search that finds nothing shows its message in the tab.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgFactoryNumberTest {

	@Test
	public void theTaiyuanTabListsItsNumbersAndAnEmptySearchSaysSo() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("telNumber", Screens.record("Factory", "太原", "Category", "后勤", "Name", "宿舍管理处", "Tel", "8801"));
		final AtyBestone screen = Robolectric.buildActivity(AtyBestone.class,
				Screens.menuIntent(AtyBestone.class, "3114", "号码百事通")).setup().get();
		final TextView zzEmpty = screen.findViewById(R.id.zz_tv_nodata_show);
		Screens.waitUntil(() -> zzEmpty.getVisibility() == View.VISIBLE);

		Shown.tap(screen, "太原");
		Shown.waitFor(screen, "后勤", "宿舍管理处", "8801");
		Screens.save(screen, "bestone-ty");

		EditText search = screen.findViewById(R.id.et_search_str);
		search.setText("无此号码");
		// the user's tap on the search box focuses it (Robolectric keeps the activity's focused view apart)
		search.requestFocus();
		shadowOf(screen).setCurrentFocus(search);
		Shown.tap(screen, "查询");
		Shown.waitFor(screen, "未查询到有关‘无此号码’的信息");
		assertEquals(View.GONE, screen.findViewById(R.id.ty_myexlist).getVisibility());
	}

	@Test
	public void aNumberEndingInACommaIsListed() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("telNumber", Screens.record("Factory", "太原", "Category", "后勤", "Name", "总机", "Tel", "0351-6688,"));
		final AtyBestone screen = Robolectric.buildActivity(AtyBestone.class,
				Screens.menuIntent(AtyBestone.class, "3114", "号码百事通")).setup().get();
		final TextView zzEmpty = screen.findViewById(R.id.zz_tv_nodata_show);
		Screens.waitUntil(() -> zzEmpty.getVisibility() == View.VISIBLE);

		Shown.tap(screen, "太原");
		Shown.waitFor(screen, "后勤", "总机", "0351-6688,");
	}
}
