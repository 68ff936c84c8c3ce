/*
 * Follows one pending overtime form from the sign list to its row list. The form kind for F10 is
 * tapped in AtyMOFormSign, and AtyFormDetail is built from the intent that tap started. A cell of
 * row R1 must open AtyFormDetailList with batch B1, and the row must unfold to show its extra
 * field 加班事由. Checking the row and uploading must finish the screen and leave a pzSignDone record
 * for key K1 with OptType 1341.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyFormDetail;
import com.zentaria.iportal.pz.aty.AtyFormDetailList;
import com.zentaria.iportal.pz.aty.AtyMOFormSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** A form's rows with their details (a cell of AtyFormDetail's table, GWSD): a checked row agreed, nothing left. */
@RunWith(RobolectricTestRunner.class)
public class AtyFormDetailListTest {

	@Test
	public void aCheckedRowIsAgreedAndNothingIsLeft() throws Exception {
		Screens.launchLoggedIn();
		// WaitNum 1 under FormID F10 gives the single kind the sign list shows; the same FormID
		// links it to the form and row records below.
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "人事类", "FormID", "F10", "FormName", "加班单", "WaitNum", "1"));
		PortalServer.shared().store().keep("pzSignForm", Screens.record("FormID", "F10", "BatchID", "B1",
				"Reminder", "请于今日签核", "Title", "申请部门", "Content", "行政部", "Column", "2",
				"Title1", "姓名", "Title2", "时数"));
		// 加班事由 is a field beyond the table's two columns, and the test expects it only after the
		// row unfolds.
		PortalServer.shared().store().keep("pzSignRow", Screens.record("FormID", "F10", "RowID", "R1", "KeyID", "K1",
				"Value1", "王五", "Value2", "3", "加班事由", "盘点"));
		AtyMOFormSign list = Robolectric.buildActivity(AtyMOFormSign.class, Screens.menuIntent(AtyMOFormSign.class,
				"1306", "表单签核").putExtra("LOGIN_PWD", Store.DEMO_PASSWORD)).setup().get();
		ListView kinds = list.findViewById(R.id.lv_form_sign_title_list);
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 1);
		Tap.item(list, "加班单");
		// AtyFormDetail is built from the intent the tap started, so it receives the extras the
		// sign list put there.
		AtyFormDetail form = Robolectric.buildActivity(AtyFormDetail.class,
				Screens.started(list, AtyFormDetail.class)).setup().get();
		Screens.waitUntil(() -> Tap.shows(form, "王五"));
		// a cell of the row opens the row's list
		Tap.text(form, "王五");
		Intent open = Screens.started(form, AtyFormDetailList.class);
		// The BatchID of the kept form header must be carried into the row list's intent.
		assertEquals("B1", open.getStringExtra("BatchID"));

		AtyFormDetailList screen = Robolectric.buildActivity(AtyFormDetailList.class, open).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "王五"));
		// the row unfolds its details
		Tap.text(screen, "王五");
		Screens.assertShown(screen, "盘点");
		Screens.save(screen, "form-detail-list");

		Tap.on(Tap.row(screen, "王五").findViewById(R.id.check_box_one));
		Tap.on(screen, R.id.btn_upload);
		// The screen finishing is what marks the upload as done, and the kept record is read only
		// after that.
		Screens.waitUntil(screen::isFinishing);
		Map<String, String> done = PortalServer.shared().store().kept("pzSignDone").get(0);
		assertEquals("K1", done.get("KeyID"));
		// The same OptType is expected as when all rows are agreed directly in AtyFormDetail.
		assertEquals("1341", done.get("OptType"));
	}
}
