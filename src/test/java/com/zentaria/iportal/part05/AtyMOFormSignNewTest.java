package com.zentaria.iportal.part05;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMOFormSignInfoNew;
import com.zentaria.iportal.aty.AtyMOFormSignNew;
import com.zentaria.iportal.bean.FormSum;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The forms to sign (menu item 表单签核, the newer screen): how many of each kind wait, by group; a
 * kind opens the menu item it names, handed the kind.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMOFormSignNewTest {

	@Test
	public void theFormsWaitingAreCountedAndAKindOpensItsItem() throws Exception {
		Part05.menuOnly("5118", "表单签核", AtyMOFormSignNew.class);
		Part05.store().addMenuItem("5119", "请假单签核", "Native", AtyMOFormSignInfoNew.class.getName(), "");
		Part05.start();
		pending("请假单", "LEAVE");
		pending("请假单", "LEAVE");
		pending("加班单", "OVERTIME");

		final AtyMOFormSignNew screen = Part05.open(Part05.menuIntent("5118"));
		final RecyclerView groups = screen.findViewById(R.id.rv_form);
		Screens.waitUntil(() -> groups.getChildCount() == 1 && Part05.shows(screen, "加班单"));
		Screens.assertShown(screen, "表单签核");
		Screens.assertShown(screen, "人事类");
		Screens.assertShown(screen, "请假单");
		Screens.assertShown(screen, "2");
		Screens.save(screen, "p05-mo-form-sign-new");

		GridView kinds = groups.getChildAt(0).findViewById(R.id.mgv_subform);
		View leave = kinds.getChildAt(0);
		leave.findViewById(R.id.ll_item).performClick();
		Intent open = Screens.started(screen, AtyMOFormSignInfoNew.class);
		assertEquals("5119", ((GridViewItemInfo) open.getSerializableExtra("itemInfo")).getMenuID());
		assertEquals("LEAVE", ((FormSum.SecondForm) open.getSerializableExtra("VALUE")).getFormType());
	}

	private static void pending(String title, String type) throws Exception {
		Part05.store().keep("moFormPending", Screens.record("EmpNo", "1001", "Grp", "1", "GrpTitle", "人事类",
				"GrpColor", "3366FF", "FormType", type, "Title", title, "Color", "FF0000", "MenuId", "5119"));
	}
}
