/*
 * Two tests of the form sign table. The first reaches AtyFormDetail through the sign list and
 * waits for the reminder. It expects the header, the column titles and the row to show, and checks
 * that a refusal without an opinion is stopped with a toast. It then enters an opinion, selects
 * all and uploads, expecting the screen to finish and a pzSignDone record with the key, OptType
 * and comment. The second opens the form directly with two header records, the second marked as
 * table 2 with no rows, checks only that table's header box and uploads, expecting nothing sent
 * and the screen still open. collectBoxes walks the layout to gather the check boxes.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyFormDetail;
import com.zentaria.iportal.pz.aty.AtyMOFormSign;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** A form's rows to sign (AtyMOFormSign > a form, GWSL): shown as a table; a refusal needs an opinion; all agreed, nothing is left. */
@RunWith(RobolectricTestRunner.class)
public class AtyFormDetailTest {

	@Test
	public void theRowsAreShownAndAllAgreed() throws Exception {
		Screens.launchLoggedIn();
		// The pending kind gives the sign list one entry for F10 to tap.
		PortalServer.shared().store().keep("pzWaitForm", Screens.record("UserNo", Store.DEMO_USER,
				"TypeName", "人事类", "FormID", "F10", "FormName", "加班单", "WaitNum", "1"));
		// Column 2 with Title1 and Title2 gives the table its two column titles, which the row's
		// Value1 and Value2 fill.
		PortalServer.shared().store().keep("pzSignForm", Screens.record("FormID", "F10", "BatchID", "B1",
				"Reminder", "请于今日签核", "Title", "申请部门", "Content", "行政部", "Column", "2",
				"Title1", "姓名", "Title2", "时数"));
		PortalServer.shared().store().keep("pzSignRow", Screens.record("FormID", "F10", "RowID", "R1", "KeyID", "K1",
				"Value1", "王五", "Value2", "3"));
		AtyMOFormSign list = Robolectric.buildActivity(AtyMOFormSign.class, Screens.menuIntent(AtyMOFormSign.class,
				"1306", "表单签核").putExtra("LOGIN_PWD", Store.DEMO_PASSWORD)).setup().get();
		ListView kinds = list.findViewById(R.id.lv_form_sign_title_list);
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 1);
		Tap.item(list, "加班单");
		Intent open = Screens.started(list, AtyFormDetail.class);

		AtyFormDetail screen = Robolectric.buildActivity(AtyFormDetail.class, open).setup().get();
		TextView prompt = screen.findViewById(R.id.tv_prompt);
		// The reminder comes from the form header reply, so it is waited on first; settle then
		// lets the rest of the layout finish.
		Screens.waitUntil(() -> "请于今日签核".equals(prompt.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "请于今日签核");
		Screens.assertShown(screen, "加班单");
		Screens.assertShown(screen, "行政部");
		Screens.assertShown(screen, "时数");
		Screens.assertShown(screen, "王五");
		Screens.save(screen, "form-detail");

		Tap.on(screen, R.id.btn_refuse);
		// Asserted straight after the tap, since the comment box is still empty and the refusal is
		// expected to be stopped on the screen.
		assertEquals("请填写签核意见!", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_comment)).setText("同意");
		// 全选 checks every row, here only R1, so K1 is the key that gets signed.
		Tap.text(screen, "全选");
		Tap.on(screen, R.id.btn_upload);
		Screens.waitUntil(screen::isFinishing);
		Map<String, String> done = PortalServer.shared().store().kept("pzSignDone").get(0);
		assertEquals("K1", done.get("KeyID"));
		assertEquals("1341", done.get("OptType"));
		assertEquals("同意", done.get("Comment"));
	}

	@Test
	public void aTableWithNoRowsCheckedAloneSignsNothing() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzSignForm", Screens.record("FormID", "F10", "BatchID", "B1",
				"Reminder", "请于今日签核", "Title", "申请部门", "Content", "行政部", "Column", "2",
				"Title1", "姓名", "Title2", "时数"));
		// A second header record for the same form carries Table 2; no pzSignRow belongs to it, so
		// the test expects that table to be drawn with its header alone.
		PortalServer.shared().store().keep("pzSignForm", Screens.record("FormID", "F10", "BatchID", "B1",
				"Reminder", "请于今日签核", "Title", "协办部门", "Content", "总务部", "Column", "2",
				"Title1", "姓名", "Title2", "时数", "Table", "2"));
		PortalServer.shared().store().keep("pzSignRow", Screens.record("FormID", "F10", "RowID", "R1", "KeyID", "K1",
				"Value1", "王五", "Value2", "3"));
		// The form is opened straight from an intent carrying FORM_ID, title and LOGIN_PWD, so no
		// pending kind needs to be kept.
		Intent open = new Intent(RuntimeEnvironment.getApplication(), AtyFormDetail.class).putExtra("FORM_ID", "F10")
				.putExtra("title", "加班单").putExtra("LOGIN_PWD", Store.DEMO_PASSWORD);
		AtyFormDetail screen = Robolectric.buildActivity(AtyFormDetail.class, open).setup().get();
		TextView prompt = screen.findViewById(R.id.tv_prompt);
		Screens.waitUntil(() -> "请于今日签核".equals(prompt.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "总务部");

		// the second table (no rows): its header box alone, then approve
		List<View> boxes = new ArrayList<>();
		collectBoxes(screen.findViewById(R.id.ly_list), boxes);
		// With two tables and one row, three check boxes are expected, and the third in walk order
		// is taken as the second table's header box.
		assertEquals(3, boxes.size());
		View emptyTableBox = boxes.get(2);
		// Scrolls the box into view first, so the tap reaches it even if it lies below the visible
		// area.
		emptyTableBox.requestRectangleOnScreen(new Rect(0, 0, emptyTableBox.getWidth(), emptyTableBox.getHeight()), true);
		Tap.on(emptyTableBox);
		((EditText) screen.findViewById(R.id.et_comment)).setText("同意");
		Tap.on(screen, R.id.btn_upload);
		Tap.settle();
		// After settling, an empty pzSignDone and a screen still open show that checking the empty
		// table alone sends nothing.
		assertTrue(PortalServer.shared().store().kept("pzSignDone").isEmpty());
		assertFalse(screen.isFinishing());
	}

	/**
	 * A pre-order walk: a view is added before its children are visited, so the boxes end up in
	 * the order of the view tree.
	 */
	private static void collectBoxes(View view, List<View> boxes) {
		// A matching view is added and, if it is a ViewGroup, is still searched below.
		if (view.getId() == R.id.check_box_one) {
			boxes.add(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collectBoxes(((ViewGroup) view).getChildAt(i), boxes);
			}
		}
	}
}
