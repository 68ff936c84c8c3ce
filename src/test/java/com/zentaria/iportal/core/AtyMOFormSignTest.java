/*
 * Tests the forms-to-sign screen against moFormPending records kept in the stub store. Only the
 * logged-in user's records count. The screen shows one RecyclerView row per group (Grp), and each
 * row holds a grid with one cell per FormType, giving the number waiting. Tapping a kind's title
 * starts the form list with that FormType.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMOFormSign;
import com.zentaria.iportal.aty.AtyMOFormSignInfoNew;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The forms to sign (home-menu item 10, 中干类表单): how many of each kind wait, each kind opening its list. */
@RunWith(RobolectricTestRunner.class)
public class AtyMOFormSignTest {

	@Test
	public void theFormsWaitingAreCountedByKindAndAKindOpensItsList() throws Exception {
		Core.startLoggedIn("10", "表单签核", AtyMOFormSign.class);
		pending("1", "人事类", "LEAVE", "请假单");
		pending("1", "人事类", "LEAVE", "请假单");
		pending("1", "人事类", "OVERTIME", "加班单");
		// This record belongs to user 1002 and must not be counted for the demo user 1001.
		Core.store().keep("moFormPending", Screens.record("EmpNo", "1002", "Grp", "1", "GrpTitle", "人事类",
				"GrpColor", "3366FF", "FormType", "LEAVE", "Title", "请假单", "Color", "FF0000"));

		AtyMOFormSign screen = Core.open(Core.menuIntent("10"));
		final RecyclerView forms = screen.findViewById(R.id.rv_form);
		Screens.waitUntil(() -> forms.getAdapter() != null && forms.getChildCount() > 0);
		// There is one row, because all of 1001's records share Grp "1".
		assertEquals(1, forms.getAdapter().getItemCount());
		Screens.assertShown(screen, "中干类表单");
		Screens.assertShown(screen, "人事类");
		GridView kinds = forms.getChildAt(0).findViewById(R.id.mgv_subform);
		// Cell 0 (LEAVE) counts the two leave forms and leaves out 1002's; cell 1 (OVERTIME)
		// counts one.
		assertEquals("2", count(kinds, 0));
		assertEquals("1", count(kinds, 1));
		Screens.assertShown(screen, "加班单");
		Screens.save(screen, "core-mo-form-sign");

		Core.tap(screen, "请假单");
		Intent list = Screens.started(screen, AtyMOFormSignInfoNew.class);
		// The form list receives the kind's FormType in the VALUE extra.
		assertEquals("LEAVE", list.getStringExtra("VALUE"));
	}

	@Test
	public void noFormsShowTheEmptyPlaceholder() throws Exception {
		Core.startLoggedIn("10", "表单签核", AtyMOFormSign.class);
		AtyMOFormSign screen = Core.open(Core.menuIntent("10"));
		final View nothing = screen.findViewById(R.id.ll_nothing);
		// With nothing pending, the list is hidden (GONE) once loading ends, so the test polls for
		// that state before it checks the placeholder.
		Screens.waitUntil(() -> screen.findViewById(R.id.rv_form).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, nothing.getVisibility());
		Screens.assertShown(screen, "暂无待签核的表单");
		Screens.save(screen, "core-mo-form-sign-none");
	}

	/** The count the kind's shown cell shows. */
	private static String count(GridView kinds, int position) {
		return ((TextView) Core.onScreen(kinds.getChildAt(position).findViewById(R.id.tv_form_cnt))).getText().toString();
	}

	/**
	 * Keeps one pending form for the demo user 1001 in the given group and kind.
	 */
	private static void pending(String grp, String grpTitle, String type, String title) throws Exception {
		Core.store().keep("moFormPending", Screens.record("EmpNo", "1001", "Grp", grp, "GrpTitle", grpTitle,
				"GrpColor", "3366FF", "FormType", type, "Title", title, "Color", "FF0000"));
	}
}
