/*
 * Adds a menu group under the first micro-class menu with two native entries, opens the 我的 tab,
 * and checks that the user's number and the entries appear. It then taps one entry and checks that
 * the started screen gets the entry's menu item. The group and its entries are linked only through
 * "ParentMenuId".
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroMyVacate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.Store;

/**
 * The first micro classes' 我的 tab (个人微空间): the user's number over the menu's entries of the
 * space, by group; an entry opens its screen as the home menu does.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgMicroClassMineTest {

	@Test
	public void theSpacesEntriesShowAndOneOpens() throws Exception {
		Store store = Micro.withFirstMicroClassMenu();
		Map<String, Object> group = store.addMenuItem("500190", "学习中心", "Native", "", "");
		// The group hangs under Micro.MENU, and each entry below hangs under the group's id
		// 500190, giving two levels of menu.
		group.put("ParentMenuId", Micro.MENU);
		// An entry's target is the full class name, here written out as a string, while the next
		// entry uses getName(); both give the same kind of value.
		store.addMenuItem("50019001", "我的课程", "Native", "com.zentaria.iportal.microclass.aty.AtyMicroMyCourse", "")
				.put("ParentMenuId", "500190");
		store.addMenuItem("50019002", "我的请假", "Native", AtyMicroMyVacate.class.getName(), "")
				.put("ParentMenuId", "500190");

		AtyMicroClass screen = Micro.openMenu(Micro.MENU);
		Micro.tapTab(screen, 3);
		Screens.waitUntil(() -> screen.findViewById(com.zentaria.iportalandroidspeed.R.id.mylistview) != null);
		Screens.assertShown(screen, "1001");
		Screens.assertShown(screen, "我的课程");
		Screens.assertShown(screen, "我的请假");
		Screens.save(screen, "first-mine");

		((View) Screens.assertShown(screen, "我的请假").getParent()).performClick();
		Intent opened = Screens.started(screen, AtyMicroMyVacate.class);
		// The started screen receives the tapped entry as the serialized "itemInfo", identified by
		// its menu id.
		assertEquals("50019002", ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getMenuID());
	}
}
