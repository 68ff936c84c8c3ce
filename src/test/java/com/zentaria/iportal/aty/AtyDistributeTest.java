/*
 * Checks the distribution result screen. The test goes through the login screen to get the intent
 * it builds, after keeping records that also carry sex, a contact person and the locker's map and
 * way. It then builds AtyDistribute from that intent. The details stay empty until the guide
 * picture is tapped away, and the locker sits lower on the page. Tapping the locker's code opens a
 * web page for the way, with the map as its mark.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyDistribute;
import com.zentaria.iportal.aty.AtyDistributeLogin;
import com.zentaria.iportal.aty.AtyWebViewTemporary;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * New-hire distribution result (新人分发 -> 查询): after the guide picture, the hire's department, floor
 * and locker, which opens the way to it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyDistributeTest {

	@Test
	public void theDistributionAndTheLockerShowAfterTheGuide() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("distribute", Screens.record("EmpNo", "1001", "Sex", "男", "DeptName", "组装一课",
				"WorkFloor", "C3-2F", "HRDRI", "王老师", "HRDRITel", "5601"));
		PortalServer.shared().store().keep("shoeBox", Screens.record("EmpNo", "1001", "Code", "A-118", "Area", "C3一楼",
				"Map", "map118", "Way", "way118"));
		final AtyDistributeLogin login = Robolectric.buildActivity(AtyDistributeLogin.class,
				Screens.menuIntent(AtyDistributeLogin.class, "3109", "新人分发")).setup().get();
		// Clicks the query button by its id, not its label; the number field already holds 1001.
		login.findViewById(R.id.distribute_login_bt).performClick();
		final Intent[] open = new Intent[1];
		Screens.waitUntil(() -> (open[0] = Screens.started(login, AtyDistribute.class)) != null);

		AtyDistribute screen = Robolectric.buildActivity(AtyDistribute.class, open[0]).setup().get();
		// Before the guide is dismissed, the department text is still empty.
		assertEquals("", ((TextView) screen.findViewById(R.id.dept_name)).getText().toString());
		screen.findViewById(R.id.img_guide).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.img_guide).getVisibility());
		Screens.assertShown(screen, "演示用户");
		Screens.assertShown(screen, "组装一课");
		Screens.assertShown(screen, "C3-2F");
		Screens.assertShown(screen, "王老师");
		Screens.save(screen, "distribute");
		// the locker is further down
		Shown.scrollTo(screen, R.id.tv_shoe8);
		Screens.assertShown(screen, "A-118");
		Screens.assertShown(screen, "C3一楼");

		// the locker opens the way to it, and its map behind the page's switch
		Shown.tap(screen, "A-118");
		GridViewItemInfo guide = (GridViewItemInfo) Screens.started(screen, AtyWebViewTemporary.class)
				.getSerializableExtra("itemInfo");
		String base = PortalServer.shared().store().baseUrl();
		// The locker record's Way and Map values go into the same shoeWebUrl address, one as the
		// page URL and the other as the mark.
		assertEquals(base + "/shoeWebUrl?ShoeBoxWay=way118", guide.getWebURL());
		assertEquals(base + "/shoeWebUrl?ShoeBoxWay=map118", guide.getMark());
	}
}
