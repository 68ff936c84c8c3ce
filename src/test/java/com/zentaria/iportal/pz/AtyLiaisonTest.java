/*
 * Covers the liaison list reached from AtyPZMOFormSign. The shared helper keeps the given liaison
 * records and one waiting-form record of kind 聯絡單, opens the waiting list with the demo password,
 * and taps that kind. One test checks the listed liaison, its applicant row, and the extras handed
 * to AtyLiaisonDetail. The other passes no liaisons and expects the empty message.
 * AtyLiaisonDetailTest reuses the helper to reach its detail.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyLiaison;
import com.zentaria.iportal.pz.aty.AtyLiaisonDetail;
import com.zentaria.iportal.pz.aty.AtyPZMOFormSign;
import com.zentaria.iportalandroidspeed.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import portalstub.PortalServer;
import portalstub.Store;

/** Liaison forms waiting for signature, opened from the forms waiting for signature (AtyPZMOFormSign). */
@RunWith(RobolectricTestRunner.class)
public class AtyLiaisonTest {

	/** The liaison screen as the waiting forms' list opens it for its one form kind, the liaisons kept first. */
	static ActivityController<AtyLiaison> openFromTheWaitingForms(String formId, Map<String, String>... liaisons) throws Exception {
		Screens.launchLoggedIn();
		// Liaisons are kept before any screen opens, so the first load finds them; passing none
		// leaves the list empty.
		for (Map<String, String> l : liaisons) {
			PortalServer.shared().store().keep("pzLiaison", l);
		}
		// A single waiting record with WaitNum 1 makes one waiting kind, and its FormID is the id
		// the liaison screen is opened for.
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "行政类", "FormID", formId, "FormName", "聯絡單", "WaitNum", "1"));
		AtyPZMOFormSign list = Robolectric.buildActivity(AtyPZMOFormSign.class,
				Screens.menuIntent(AtyPZMOFormSign.class, "1305", "待签核表单")
						.putExtra("LOGIN_PWD", Store.DEMO_PASSWORD)).setup().get();
		ListView groups = list.findViewById(R.id.lv_form_sign_title_list);
		// The single waiting record gives exactly one group row in the list.
		Screens.waitUntil(() -> groups.getAdapter() != null && groups.getAdapter().getCount() == 1);
		Tap.item(list, "聯絡單");
		// setup() takes the liaison screen through create, start and resume; returning the
		// controller lets callers pause and resume it later.
		return Robolectric.buildActivity(AtyLiaison.class, Screens.started(list, AtyLiaison.class)).setup();
	}

	@SuppressWarnings("unchecked")
	@Test
	public void theLiaisonFormsAreListedWithTheirBriefAndOneOpens() throws Exception {
		AtyLiaison screen = openFromTheWaitingForms("F77", Screens.record("UserNo", Store.DEMO_USER, "FormID", "F77",
				"formcode", "LL-2025-001", "title", "设备维修联络", "申请人", "王五")).get();
		LinearLayout rows = screen.findViewById(R.id.ly_liaison_list);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Tap.settle();
		Screens.assertShown(screen, "聯絡單");
		Screens.assertShown(screen, "设备维修联络");
		// 申请人 is a field of the liaison record, shown as its own row with the value in tv_content.
		assertEquals("王五", Tap.textOf(Tap.row(screen, "申请人"), R.id.tv_content));
		Screens.save(screen, "liaison");

		Tap.text(screen, "设备维修联络");
		Intent detail = Screens.started(screen, AtyLiaisonDetail.class);
		// FORM_ID comes from the waiting form, while FORM_CODE comes from the liaison's formcode.
		assertEquals("F77", detail.getStringExtra("FORM_ID"));
		assertEquals("LL-2025-001", detail.getStringExtra("FORM_CODE"));
	}

	@SuppressWarnings("unchecked")
	@Test
	public void withoutLiaisonFormsTheServersMessageIsShown() throws Exception {
		// F78 is opened with no liaisons kept; the message is read from tv_show_nomessage, not
		// from a toast.
		AtyLiaison screen = openFromTheWaitingForms("F78").get();
		TextView none = screen.findViewById(R.id.tv_show_nomessage);
		Screens.waitUntil(() -> "暂无待签核联络单".equals(none.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "暂无待签核联络单");
	}
}
