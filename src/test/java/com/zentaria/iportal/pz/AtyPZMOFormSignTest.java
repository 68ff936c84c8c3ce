/*
 * Two tests drive the waiting-forms screen from its menu intent with a LOGIN_PWD extra. The first
 * seeds one waiting form in one group for the demo user and waits until the group list holds
 * exactly one entry. It checks the group name and the count of 3, then taps the form and checks
 * that the liaison screen starts with the form's ID and the same password. The second passes a
 * wrong password and only waits for the server's refusal toast.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyLiaison;
import com.zentaria.iportal.pz.aty.AtyPZMOFormSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;
import portalstub.Store;

/** Forms waiting for signature (menu item 待签核表单): the server's waiting forms by kind; a liaison form opens. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZMOFormSignTest {

	@Test
	public void theWaitingFormsAreListedAndALiaisonFormOpens() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "行政类", "FormID", "F77", "FormName", "聯絡單", "WaitNum", "3"));
		// the password the form signing passes on as LOGIN_PWD once checked
		Intent menu = Screens.menuIntent(AtyPZMOFormSign.class, "1305", "待签核表单")
				.putExtra("LOGIN_PWD", Store.DEMO_PASSWORD);
		AtyPZMOFormSign screen = Robolectric.buildActivity(AtyPZMOFormSign.class, menu).setup().get();
		ListView groups = screen.findViewById(R.id.lv_form_sign_title_list);
		// The adapter stays null until the reply is applied, so both conditions are needed; a
		// count of 1 matches the single seeded TypeName.
		Screens.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
		Tap.settle();
		Screens.assertShown(screen, "行政类");
		// The count is the seeded WaitNum, shown in the form's own row.
		assertEquals("3", Tap.textOf(Tap.row(screen, "聯絡單"), R.id.tv_content));
		Screens.save(screen, "pz-mo-form-sign");

		Tap.item(screen, "聯絡單");
		Intent next = Screens.started(screen, AtyLiaison.class);
		assertEquals("F77", next.getStringExtra("FORM_ID"));
		// The password arrives unchanged on the liaison screen, so the screen after this one
		// receives it too.
		assertEquals(Store.DEMO_PASSWORD, next.getStringExtra("LOGIN_PWD"));
	}

	@Test
	public void withoutTheRightPasswordTheServersRefusalIsShown() throws Exception {
		Screens.launchLoggedIn();
		Intent menu = Screens.menuIntent(AtyPZMOFormSign.class, "1305", "待签核表单")
				.putExtra("LOGIN_PWD", "000000");
		Robolectric.buildActivity(AtyPZMOFormSign.class, menu).setup();
		// Nothing is seeded here: the refusal toast is the only visible result of the wrong
		// password.
		Screens.waitUntil(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
	}
}
