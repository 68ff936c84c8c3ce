package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCheckMountGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** On-duty query (menu item 上岗查询): today's line and work station, the day before, and the licences tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyCheckMountGuardTest {

	@Test
	public void todaysStationShowsTheDayBeforeHasNoneAndTheLicencesTabLists() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy/MM/dd").format(new Date());
		Calendar before = Calendar.getInstance();
		before.add(Calendar.DAY_OF_MONTH, -1);
		PortalServer.shared().store().keep("dutyStation", Screens.record("UserNo", "1001", "Date", today,
				"Line", "SMT-03", "LineFloor", "C3-2F", "Station", "贴片", "KeyStation", "Y", "Skill", "B"));
		PortalServer.shared().store().keep("license", Screens.record("UserNo", "1001", "Name", "叉车证",
				"From", "2024/01/01", "To", "2099/12/31", "Station", "仓库", "StationType", "特种"));

		final AtyCheckMountGuard screen = Robolectric.buildActivity(AtyCheckMountGuard.class,
				Screens.menuIntent(AtyCheckMountGuard.class, "3112", "上岗查询")).setup().get();
		final TextView line = screen.findViewById(R.id.line_name);
		Screens.waitUntil(() -> line.getText().length() > 0);
		assertEquals("SMT-03", line.getText().toString());
		assertEquals("贴片", ((TextView) screen.findViewById(R.id.work_site_name)).getText().toString());
		Screens.save(screen, "p03-mount-guard");

		screen.findViewById(R.id.check_guard_btn_left).performClick();
		final TextView none = screen.findViewById(R.id.check_textview);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(new SimpleDateFormat("yyyy/MM/dd").format(before.getTime()) + " 暂无上岗信息", none.getText().toString());

		screen.findViewById(R.id.tv_certification).performClick();
		final ListView licences = screen.findViewById(R.id.li_certificate_list);
		Screens.waitUntil(() -> licences.getAdapter() != null);
		assertEquals(1, licences.getAdapter().getCount());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_certification).getVisibility());
	}
}
