/*
 * Runs the NDA check dialog for own staff and the signing screen it starts, using Sign to seed a
 * signer and to enter the password and ID card. The first test signs through Sign.sign. The second
 * drives the project picker by hand. It checks that a project ticked after the list was confirmed
 * is still part of the stored Projects value.
 */
package com.zentaria.iportal.safe;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.safe.aty.AtyNDAOriginalDialog;
import com.zentaria.iportal.safe.aty.AtyNDASign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The NDA for the company's own staff (nothing in the code opens AtyNDAOriginalDialog: by its own
 * intent): the user's number and name, the password and ID card checked, then the agreement signed
 * (AtyNDASign).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyNDAOriginalDialogTest {

	@Test
	public void theCheckedUserSignsTheAgreement() throws Exception {
		Store store = Sign.withSigner("nda");
		AtyNDAOriginalDialog dialog = Robolectric.buildActivity(AtyNDAOriginalDialog.class,
				Micro.intent(AtyNDAOriginalDialog.class)).setup().get();
		// The dialog shows the user's number and name before anything is entered.
		Screens.assertShown(dialog, "1001");
		Screens.assertShown(dialog, "演示用户");
		Screens.save(dialog, "nda-check");
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());

		// The signing screen is built from the intent the dialog started before finishing.
		AtyNDASign screen = Robolectric.buildActivity(AtyNDASign.class, Screens.started(dialog, AtyNDASign.class)).setup().get();
		Sign.sign(screen, store, "nda", "/ndaInfoUrl");
	}

	@Test
	public void aProjectTickedAfterTheListsConfirmIsSignedToo() throws Exception {
		Store store = Sign.withSigner("nda");
		AtyNDAOriginalDialog dialog = Robolectric.buildActivity(AtyNDAOriginalDialog.class,
				Micro.intent(AtyNDAOriginalDialog.class)).setup().get();
		Sign.checkIn(dialog);
		Screens.waitUntil(() -> dialog.isFinishing());
		AtyNDASign screen = Robolectric.buildActivity(AtyNDASign.class, Screens.started(dialog, AtyNDASign.class)).setup().get();
		// Waits for the screen's request to /ndaInfoUrl and then a further 300 ms, so that the
		// reply has been handled before btnAgree is tapped.
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().anyMatch(c -> c.endsWith("/ndaInfoUrl")));
		long settled = System.currentTimeMillis() + 300;
		Screens.waitUntil(() -> System.currentTimeMillis() > settled);
		screen.findViewById(R.id.btnAgree).performClick();
		// The agree dialog counts as ready once control_type shows 一般管控.
		Screens.waitUntil(() -> "一般管控".contentEquals(((TextView) Screens.topmost(R.id.control_type)).getText()));

		// 二号项目 ticked and the list confirmed, then 一号项目 ticked too, the list left open
		Screens.topmost(R.id.project_name).performClick();
		// The same ListView is polled again after the picker reopens, so this one reference serves
		// both rounds.
		ListView projects = (ListView) Screens.topmost(R.id.listView);
		Screens.waitUntil(() -> projects.getChildCount() == 2);
		// Child 1 is the second project, and btn_list_confirm closes the list with it ticked.
		projects.getChildAt(1).findViewById(R.id.item_desc).performClick();
		Screens.topmost(R.id.btn_list_confirm).performClick();
		Screens.topmost(R.id.project_name).performClick();
		Screens.waitUntil(() -> projects.getChildCount() == 2);
		// Child 0 is ticked without confirming the list, and btn_confirm still signs with it.
		projects.getChildAt(0).findViewById(R.id.item_desc).performClick();
		Screens.topmost(R.id.btn_confirm).performClick();
		Screens.waitUntil(() -> !store.kept("signed").isEmpty());
		// Projects is comma-joined with a trailing comma in list order, so P1,P2, shows both the
		// late tick and the confirmed one.
		assertEquals("P1,P2,", store.kept("signed").get(0).get("Projects"));
		Screens.assertShown(screen, "签署成功");
	}
}
