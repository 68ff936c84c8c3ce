/*
 * Tests the app manager against a pocket menu served by the stub server. pocketItem adds group-2
 * items. Logging in and relaunching makes the app store that menu in its offline database, which
 * the test waits for. The manager is then opened, an app is added from a section, and the choice
 * is saved. The test finally checks the order the server kept and the home menu in the local
 * database.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyManageApply;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.view.DragGridView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The app manager (the pocket tab's "ADD" item, AtyGridView.inig): the user adds an app of a
 * section to their own apps and saves; the server keeps the order and the pocket shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyManageApplyTest {

	@Test
	public void anAddedAppIsSavedAfterTheUsersOwnApps() throws Exception {
		PortalServer.shared().reset();
		// The tree is a group root 4999, a section 5000 under it, and the apps 5001 and 5002 in
		// that section. Only 5001 has a user order (0), so it alone is among the user's own apps.
		pocketItem("4999", "全部应用", "Group", "", -1);
		pocketItem("5000", "人事服务", "Native", "4999", -1);
		pocketItem("5001", "请假", "Native", "5000", 0);
		pocketItem("5002", "加班", "Native", "5000", -1);
		Screens.logInDemoUser();
		Screens.launchAgain();
		// 5002 is the last item seeded, so the test waits for it in the local database before
		// opening the manager.
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById("5002") != null);

		AtyManageApply screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyManageApply.class));
		DragGridView mine = screen.findViewById(R.id.drag_gv_my_apply);
		// 请假 and the "ADD" cell
		assertEquals(2, mine.getChildCount());
		Screens.assertShown(screen, "我的应用");
		Screens.assertShown(screen, "人事服务");
		Screens.assertShown(screen, "请假");
		// Child 3 of the scroll layout holds the 人事服务 section; child 1 of that section is its grid
		// of apps.
		ViewGroup section = (ViewGroup) ((ViewGroup) screen.findViewById(R.id.sl)).getChildAt(3);
		GridView apps = (GridView) section.getChildAt(1);
		assertEquals("加班", ((TextView) Core.onScreen(apps.getChildAt(1).findViewById(R.id.tv_icon_content))).getText().toString());
		// The add button on 加班 inserts it into the user's apps ahead of the ADD cell, so the grid
		// goes from 2 children to 3, with the new app at index 1.
		Core.tap(apps.getChildAt(1).findViewById(R.id.img_plan));
		assertEquals(3, mine.getChildCount());
		Core.onScreen(mine.getChildAt(1).findViewById(R.id.tv_title));
		Screens.save(screen, "core-manage-apply");

		Core.tap(screen, "完成");
		Screens.waitUntil(screen::isFinishing);
		// The server keeps the ids joined with commas, in the user's order, each followed by a
		// comma: 5001 then 5002.
		assertEquals("5001,5002,", Core.store().kept("myPocket").get(0).get("Val"));
		List<String> pocket = new ArrayList<>();
		for (GridViewItemInfo item : new OfflineDBHelper(RuntimeEnvironment.getApplication()).getHomeMenuItems()) {
			pocket.add(item.getMenuID());
		}
		// The local home menu lists the user's apps in the saved order, followed by the ADD cell.
		assertEquals("[5001, 5002, ADD]", pocket.toString());
	}

	@Test
	public void theManagerOpensWhenTheServerHasNoPocketMenus() throws Exception {
		// No pocket items are seeded, so the manager must open with an empty pocket menu.
		Core.startLoggedIn();

		AtyManageApply screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyManageApply.class));
		Screens.assertShown(screen, "我的应用");
	}

	/** A pocket (group 2) item of the server's menu; usrOdr -1 when it is not among the user's own apps. */
	private static void pocketItem(String id, String name, String type, String parent, int usrOdr) throws Exception {
		// The puts on the returned map set the group, parent and user order that the server's menu
		// answer carries for this item.
		Map<String, Object> item = Core.store().addMenuItem(id, name, type, "com.zentaria.iportal.aty.AtySetting", "");
		item.put("GroupId", "2");
		item.put("ParentMenuId", parent);
		item.put("UsrOdr", usrOdr);
	}
}
