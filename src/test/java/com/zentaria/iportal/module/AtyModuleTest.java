/*
 * Checks the information-module screen against the stub store. One figure is kept for the current
 * month under instance M1, and the screen is opened through a menu intent whose Args name that
 * instance. The figure and the month must then show on screen. Stepping back one month must end in
 * the no-data toast for that month.
 */
package com.zentaria.iportal.module;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.module.aty.AtyModule;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import portalstub.PortalServer;

/** An information module (a menu item whose Args name the module instance): the month's figures, then the month before. */
@RunWith(RobolectricTestRunner.class)
public class AtyModuleTest {

	@Test
	public void theMonthsFiguresShowAndTheMonthBeforeHasNone() throws Exception {
		Screens.launchLoggedIn();
		// The stored Month uses the yyyy/MM pattern, which is also the text the screen is expected
		// to show for the month.
		String month = new SimpleDateFormat("yyyy/MM").format(Calendar.getInstance().getTime());
		PortalServer.shared().store().keep("moduleData", Screens.record("InstanceId", "M1", "EmpNo", "1001",
				"Month", month, "Title", "考勤汇总", "Key", "出勤天数", "Value", "21"));
		Intent intent = Screens.menuIntent(AtyModule.class, "1340", "考勤汇总");
		GridViewItemInfo item = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		// Args is a JSON array whose instanceId, M1, matches the InstanceId of the record kept
		// above, which ties that figure to this screen.
		item.setArgs("[{\"instanceId\":\"M1\"}]");
		// The item is put back into the intent so the intent is sure to carry the edited Args,
		// instead of relying on the extra being the same object.
		intent.putExtra("itemInfo", item);

		AtyModule screen = Robolectric.buildActivity(AtyModule.class, intent).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "出勤天数"));
		assertEquals("21", Tap.textOf(Tap.row(screen, "出勤天数"), R.id.value));
		Screens.assertShown(screen, month);
		Screens.save(screen, "module");

		Tap.on(screen, R.id.attendance_btn_left);
		Calendar before = Calendar.getInstance();
		before.add(Calendar.MONTH, -1);
		// The expected toast joins the previous month in yyyy/MM with the no-data text: in 2026/03
		// it is 2026/02 暂无数据, and in 2026/01 Calendar.add rolls back to 2025/12.
		final String none = new SimpleDateFormat("yyyy/MM").format(before.getTime()) + " 暂无数据";
		Screens.waitUntil(() -> none.equals(ShadowToast.getTextOfLatestToast()));
	}
}
