package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZUserInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Personnel information (menu item 人事信息): the employee's data as the server holds it. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZUserInfoTest {

	@Test
	public void theSavedContactDetailsShow() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzEmpInfo", Screens.record("UserNo", "1001",
				"OfficeTEL", "5678", "ShortNO", "661234", "GroupEmail", "demo@portal.example"));

		final AtyPZUserInfo screen = Robolectric.buildActivity(AtyPZUserInfo.class,
				Screens.menuIntent(AtyPZUserInfo.class, "1303", "人事信息")).setup().get();
		final TextView office = screen.findViewById(R.id.tv_office_tel);
		Screens.waitUntil(() -> "5678".equals(office.getText().toString()));
		assertEquals("13800000000", ((TextView) screen.findViewById(R.id.tv_mobile_tel)).getText().toString());
		assertEquals("demo@portal.example", ((TextView) screen.findViewById(R.id.tv_notes)).getText().toString());
	}
}
