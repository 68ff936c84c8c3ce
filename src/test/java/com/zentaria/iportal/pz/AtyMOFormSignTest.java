/*
 * Checks the form-signing list opened from menu 1306 with the demo password. Two waiting forms of
 * one type are kept, and the list must show a single type group with each form's waiting count.
 * Tapping 请假单 must open AtyFormDetail with the form id and password passed on, while 工作联络单 must
 * open AtyLiaison. With nothing kept, the server's empty message arrives as a toast.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyFormDetail;
import com.zentaria.iportal.pz.aty.AtyLiaison;
import com.zentaria.iportal.pz.aty.AtyMOFormSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/** Forms to sign of a menu item (pz 表单签核, GWSTD): listed by kind; a liaison form and any other form open their screens. */
@RunWith(RobolectricTestRunner.class)
public class AtyMOFormSignTest {

	@Test
	public void theFormsAreListedByKindAndOpen() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "人事类", "FormID", "F10", "FormName", "请假单", "WaitNum", "2"));
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "人事类", "FormID", "F11", "FormName", "工作联络单", "WaitNum", "1"));
		Intent menu = Screens.menuIntent(AtyMOFormSign.class, "1306", "表单签核").putExtra("LOGIN_PWD", Store.DEMO_PASSWORD);
		AtyMOFormSign screen = Robolectric.buildActivity(AtyMOFormSign.class, menu).setup().get();
		ListView kinds = screen.findViewById(R.id.lv_form_sign_title_list);
		// Both records share TypeName 人事类, so the adapter holds one group rather than one row per
		// form.
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 1);
		Tap.settle();
		Screens.assertShown(screen, "表单签核");
		Screens.assertShown(screen, "人事类");
		// Each row's tv_content holds that form's WaitNum, here 2 and 1.
		assertEquals("2", Tap.textOf(Tap.row(screen, "请假单"), R.id.tv_content));
		assertEquals("1", Tap.textOf(Tap.row(screen, "工作联络单"), R.id.tv_content));
		Screens.save(screen, "mo-form-sign");

		Tap.item(screen, "请假单");
		Intent detail = Screens.started(screen, AtyFormDetail.class);
		assertEquals("F10", detail.getStringExtra("FORM_ID"));
		// The LOGIN_PWD set on the menu intent must reach the detail screen unchanged.
		assertEquals(Store.DEMO_PASSWORD, detail.getStringExtra("LOGIN_PWD"));
		Tap.item(screen, "工作联络单");
		assertEquals("F11", Screens.started(screen, AtyLiaison.class).getStringExtra("FORM_ID"));
	}

	@Test
	public void withNothingToSignTheServersMessageIsShown() throws Exception {
		Screens.launchLoggedIn();
		// No password extra is given here, and only the toast is checked.
		Robolectric.buildActivity(AtyMOFormSign.class, Screens.menuIntent(AtyMOFormSign.class, "1306", "表单签核")).setup();
		Screens.waitUntil(() -> "暂无待签核表单".equals(ShadowToast.getTextOfLatestToast()));
	}
}
