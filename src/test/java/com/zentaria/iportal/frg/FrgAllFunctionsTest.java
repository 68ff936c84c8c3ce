/*
 * Checks that a module offered on the pocket tab's 新模块 page can be added to the user's pocket and
 * then appears in 我的口袋. The test seeds the shared portal server with a small pocket menu tree and
 * one new-app entry, logs in and relaunches the main screen. It taps through the tabs, checks the
 * server's kept myPocket record, and confirms the module shows in the pocket's pager.
 */
package com.zentaria.iportal.frg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The pocket tab's new modules (frg.FrgAllFunctions, 新模块): the modules the server offers, one
 * added to the user's pocket (kept by the server), then among the apps of 我的口袋.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgAllFunctionsTest {

	@Test
	public void aNewModuleIsAddedToThePocket() throws Exception {
		PortalServer.shared().reset();
		// Group item 4999 is the root, 5000 hangs under it, and both modules hang under 5000.
		ServiceScreens.pocketItem("4999", "全部应用", "Group", "", "");
		ServiceScreens.pocketItem("5000", "常用工具", "Native", "4999", "");
		// Built by hand instead of with pocketItem so that it also gets a UsrOdr value.
		Map<String, Object> settings = ServiceScreens.store().addMenuItem("5001", "系统设置", "Native", "com.zentaria.iportal.aty.AtySetting", "");
		settings.put("GroupId", "2");
		settings.put("ParentMenuId", "5000");
		settings.put("UsrOdr", 0);
		ServiceScreens.pocketItem("5003", "电子工资条", "Native", "5000", "com.zentaria.iportal.aty.AtySalary");
		// Only 5003 gets a pocketNewApp record with a description, so it is the module 新模块 offers.
		ServiceScreens.store().keep("pocketNewApp", Screens.record("MenuId", "5003", "Descn", "工资明细随时查"));
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		ServiceScreens.tap(main, "口袋应用");

		ServiceScreens.tap(main, "新模块");
		ServiceScreens.waitFor(main, "电子工资条", "工资明细随时查", "加入口袋");
		Screens.save(main, "pocket-new-modules");
		ServiceScreens.tap(main, "加入口袋");
		ServiceScreens.waitFor(main, "已添加");
		// The first myPocket record the server keeps holds the added module's menu id as Val.
		assertEquals("5003", ServiceScreens.store().kept("myPocket").get(0).get("Val"));

		ServiceScreens.tap(main, "我的口袋");
		ServiceScreens.waitFor(main, "系统设置", "电子工资条");
		// the pocket's own pager (not only the section below) holds it
		View pocket = main.findViewById(R.id.viewpager);
		Screens.waitUntil(() -> shownIn(pocket, "电子工资条"));
	}

	/**
	 * Searches depth-first. A TextView with exactly this text counts only if it is shown and laid
	 * out with a nonzero width. It returns false when no view in the tree matches.
	 */
	private static boolean shownIn(View view, String text) {
		if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
			return view.isShown() && view.getWidth() > 0;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shownIn(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
