package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.os.Bundle;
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

import portalstub.PortalServer;
import portalstub.Store;

/** Leave application (menu item 请假申请): the leave types the server offers, one chosen, then the form. */
@RunWith(RobolectricTestRunner.class)
public class AtyPZVacateTypeTest {

	@Test
	public void aMainTypeWithItsSubtypeIsChosenAndOpensTheForm() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("leaveType", Screens.record("Code", "A01", "Name", "年休假", "Comment", "按年资计算", "Unit", "天"));
		store.keep("leaveType", Screens.record("Code", "B01", "Name", "事假", "Comment", "须提前申请", "Unit", "小时"));
		store.keep("leaveType", Screens.record("Code", "B11", "Name", "私事", "Unit", "小时", "ParentCode", "B01"));

		AtyPZVacateType screen = Robolectric.buildActivity(AtyPZVacateType.class,
				Screens.menuIntent(AtyPZVacateType.class, "1301", "请假申请")).setup().get();
		Button main = screen.findViewById(R.id.vacate_btn_list1);
		Button sub = screen.findViewById(R.id.vacate_btn_list2);
		Screens.waitUntil(() -> "年休假".equals(main.getText().toString()));
		Tap.settle();
		Screens.assertShown(screen, "年休假");
		Screens.assertShown(screen, "按年资计算");
		assertEquals(View.GONE, sub.getVisibility());

		Tap.text(screen, "年休假");
		Tap.item(screen, "事假");
		Screens.assertShown(screen, "事假");
		Screens.assertShown(screen, "私事");
		Screens.save(screen, "part13-vacate-type");

		Tap.text(screen, "下一步");
		Intent[] form = new Intent[1];
		Screens.waitUntil(() -> (form[0] = Screens.started(screen, AtyVacateSubmit.class)) != null);
		Bundle chosen = form[0].getBundleExtra("type");
		assertEquals("B01", chosen.getString("bigType"));
		assertEquals("B11", chosen.getString("smlType"));
		assertEquals("小时", chosen.getString("unit"));
	}
}
