/*
 * Three tests drive the leave type chooser, each seeding leave types in the stub and opening the
 * screen from its menu intent. The first checks the first type and its comment with the subtype
 * button hidden. It then picks a type that has a subtype and checks that the next step starts the
 * leave form with the main code, subtype code and unit in a bundle. The second seeds a notice that
 * must be agreed to before it closes, or else cancelled, which finishes the screen. The third lets
 * eleven minutes pass after loading and checks that no network error is shown.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyVacateSubmit;
import com.zentaria.iportal.pz.aty.AtyPZVacateType;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Leave application (menu item 请假申请): the leave types the server offers, one chosen, then the form;
 * the server's notice read and agreed to first, or declined, which leaves the application.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPZVacateTypeTest {

	@Test
	public void aMainTypeWithItsSubtypeIsChosenAndOpensTheForm() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("leaveType", Screens.record("Code", "A01", "Name", "年休假", "Comment", "按年资计算", "Unit", "天"));
		store.keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前申请", "Unit", "小时"));
		// B11 names B01 as its ParentCode, which makes it a subtype: it fills the second button
		// once B01 is chosen.
		store.keep("leaveType", Screens.record("Code", "B11", "Name", "私事", "Unit", "小时", "ParentCode", "B01"));

		AtyPZVacateType screen = Robolectric.buildActivity(AtyPZVacateType.class,
				Screens.menuIntent(AtyPZVacateType.class, "1301", "请假申请")).setup().get();
		Button main = screen.findViewById(R.id.vacate_btn_list1);
		Button sub = screen.findViewById(R.id.vacate_btn_list2);
		Screens.waitUntil(() -> "年休假".equals(main.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "年休假");
		Screens.assertShown(screen, "按年资计算");
		// A01 has no subtype, so the second button stays hidden while it is chosen.
		assertEquals(View.GONE, sub.getVisibility());

		// Tapping the main button opens the list of main types; picking 事假 from it selects B01 and
		// brings up its only subtype, 私事.
		Tap.text(screen, "年休假");
		Tap.item(screen, "事假");
		Screens.assertShown(screen, "事假");
		Screens.assertShown(screen, "私事");
		Screens.save(screen, "pz-vacate-type");

		Tap.text(screen, "下一步");
		Intent[] form = new Intent[1];
		// The one-cell array carries the found intent out of the lambda, which cannot assign to a
		// local variable.
		Screens.waitUntil(() -> (form[0] = Screens.started(screen, AtyVacateSubmit.class)) != null);
		Bundle chosen = form[0].getBundleExtra("type");
		assertEquals("B01", chosen.getString("bigType"));
		assertEquals("B11", chosen.getString("smlType"));
		// B01 and B11 both have 小时 as their unit, so this check does not show which of the two the
		// unit is taken from.
		assertEquals("小时", chosen.getString("unit"));
	}

	@Test
	public void theNoticeIsAgreedToBeforeTheLeaveTypesOrDeclined() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("leaveType", Screens.record("Code", "A01", "Name", "年休假", "Comment", "按年资计算", "Unit", "天"));
		store.keep("leaveNotice", Screens.record("Title", "请假须知", "ContentUrl", "{base}/page/notice.html",
				"CountDown", "", "HighRatio", "0.6", "WideRatio", "0.8"));

		AtyPZVacateType screen = Robolectric.buildActivity(AtyPZVacateType.class,
				Screens.menuIntent(AtyPZVacateType.class, "1301", "请假申请")).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "请假须知"));
		Screens.save(screen, "vacate-notice");
		// 下一步 waits for the agreement
		Tap.text(screen, "下一步");
		// Without the checkbox ticked, 下一步 leaves the notice open.
		assertTrue(Tap.shows(screen, "请假须知"));
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.cb_protocol));
		Tap.text(screen, "下一步");
		// Once agreed to, the notice closes and the types loaded behind it are shown.
		assertFalse(Tap.shows(screen, "请假须知"));
		Screens.assertShown(screen, "年休假");

		// declined: the application is left
		AtyPZVacateType declined = Robolectric.buildActivity(AtyPZVacateType.class,
				Screens.menuIntent(AtyPZVacateType.class, "1301", "请假申请")).setup().get();
		Screens.waitUntil(() -> Tap.shows(declined, "请假须知"));
		Tap.text(declined, "取消");
		// Checked straight after the tap: cancelling the notice finishes the screen at once.
		assertTrue(declined.isFinishing());
	}

	@Test
	public void loadedTypesBringNoNetworkErrorLater() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("leaveType", Screens.record("Code", "A01", "Name", "年休假", "Comment", "按年资计算", "Unit", "天"));
		AtyPZVacateType screen = Robolectric.buildActivity(AtyPZVacateType.class,
				Screens.menuIntent(AtyPZVacateType.class, "1301", "请假申请")).setup().get();
		Button main = screen.findViewById(R.id.vacate_btn_list1);
		Screens.waitUntil(() -> "年休假".equals(main.getText().toString()));
		// the ten minutes the load was given pass
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
		assertNotEquals(screen.getString(R.string.internet_error), ShadowToast.getTextOfLatestToast());
	}
}
