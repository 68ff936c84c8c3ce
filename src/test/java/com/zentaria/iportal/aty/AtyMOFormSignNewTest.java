/*
 * Checks the newer form-signing screen. Pending forms are grouped and counted by kind, and tapping
 * a kind starts the menu item named by its MenuId, handed the menu item and the kind. The forms
 * then open one per page, where the first is agreed to and the second is rejected with a reason.
 * The helper methods seed the store after MenuScreens.start and before the screen opens; the
 * assertions read back what the screen sent to the server.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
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

import java.util.List;
import java.util.Map;

/**
 * The forms to sign (menu item 表单签核, the newer screen): how many of each kind wait, by group; a
 * kind opens the menu item it names, handed the kind, whose forms it lists to agree to or reject.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMOFormSignNewTest {

	@Test
	public void theFormsWaitingAreCountedAndAKindOpensItsItem() throws Exception {
		MenuScreens.menuOnly("5118", "表单签核", AtyMOFormSignNew.class);
		// Registers the menu item 5119 that every pending record names, so that tapping a kind
		// resolves to this native screen.
		MenuScreens.store().addMenuItem("5119", "请假单签核", "Native", AtyMOFormSignInfoNew.class.getName(), "");
		MenuScreens.start();
		pending("请假单", "LEAVE");
		pending("请假单", "LEAVE");
		pending("加班单", "OVERTIME");
		form("L001", "张三");
		form("L002", "李四");

		final AtyMOFormSignNew screen = MenuScreens.open(MenuScreens.menuIntent("5118"));
		final RecyclerView groups = screen.findViewById(R.id.rv_form);
		// All three pending records share group 1, so one group row is expected; "加班单" appearing
		// shows its kinds grid has filled too.
		Screens.waitUntil(() -> groups.getChildCount() == 1 && MenuScreens.shows(screen, "加班单"));
		Screens.assertShown(screen, "表单签核");
		Screens.assertShown(screen, "人事类");
		Screens.assertShown(screen, "请假单");
		// "2" is the count of the two pending 请假单 records.
		Screens.assertShown(screen, "2");
		Screens.save(screen, "mo-form-sign-new");

		// The first cell is the LEAVE kind, since its records were kept before the overtime one.
		GridView kinds = groups.getChildAt(0).findViewById(R.id.mgv_subform);
		View leave = kinds.getChildAt(0);
		leave.findViewById(R.id.ll_item).performClick();
		Intent open = Screens.started(screen, AtyMOFormSignInfoNew.class);
		assertEquals("5119", ((GridViewItemInfo) open.getSerializableExtra("itemInfo")).getMenuID());
		assertEquals("LEAVE", ((FormSum.SecondForm) open.getSerializableExtra("VALUE")).getFormType());

		// the kind's forms, one a page: the first agreed to, the second rejected with a reason
		final AtyMOFormSignInfoNew forms = MenuScreens.open(open);
		Screens.waitUntil(() -> MenuScreens.shows(forms, "张三"));
		Screens.assertShown(forms, "全选 (1/2)");
		MenuScreens.tap(forms, "同意");
		Screens.waitUntil(() -> MenuScreens.shows(forms, "李四"));
		((EditText) forms.findViewById(R.id.et_form_sugg)).setText("请补材料");
		forms.findViewById(R.id.tv_form_reject).performClick();
		// After the last form is handled there is no next page, so the screen finishing marks the
		// end of signing.
		Screens.waitUntil(forms::isFinishing);
		List<Map<String, String>> signed = MenuScreens.store().kept("moFormSigned");
		// The assertion joins both results into one string, so the order and every field are
		// checked in a single comparison: L001 agreed with flag 1, and L002 rejected with flag 0
		// and its reason.
		assertEquals("L001 1 L002 0 请补材料", signed.get(0).get("FormCode") + " " + signed.get(0).get("SignFlag") + " "
				+ signed.get(1).get("FormCode") + " " + signed.get(1).get("SignFlag") + " " + signed.get(1).get("Reason"));
	}

	/**
	 * Each call adds one pending form of the given kind in group 1, pointing to menu item 5119;
	 * calling it twice makes a count of 2.
	 */
	private static void pending(String title, String type) throws Exception {
		MenuScreens.store().keep("moFormPending", Screens.record("EmpNo", "1001", "Grp", "1", "GrpTitle", "人事类",
				"GrpColor", "3366FF", "FormType", type, "Title", title, "Color", "FF0000", "MenuId", "5119"));
	}

	/**
	 * Adds a LEAVE form for employee 1001 with one row and a route of one step.
	 */
	private static void form(String code, String name) throws Exception {
		MenuScreens.store().keep("moForm", Screens.record("EmpNo", "1001", "FormId", "LEAVE", "FormCode", code,
				"FormName", "员工请假单", "Section", "请假信息", "Rows", "申请人=" + name, "Route", "部门主管=="));
	}
}
