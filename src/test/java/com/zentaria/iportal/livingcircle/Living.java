package com.zentaria.iportal.livingcircle;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportalandroidspeed.R;

/** What the living circle's tests share: the colleagues, two passed posts, the home and its menu. */
final class Living {

	private Living() {
	}

	/**
	 * The app started with the menu item 生活圈; colleagues 李小红 (1002) and 王五 (1003); the passed
	 * posts P1 (李小红's 食堂新菜) and P2 (the demo user's 周末爬山, newer).
	 */
	static void posts() throws Exception {
		CircleScreens.startWithMenu("6101", "生活圈", LivingHomeActivity.class);
		CircleScreens.colleague("1002", "李小红");
		CircleScreens.colleague("1003", "王五");
		CircleScreens.keep("livingPost", "MainId", "P1", "AccountId", "U1002", "Subject", "食堂新菜", "Content", "二楼新开了面馆",
				"CreateDate", "2026-05-01 09:00", "Audit", "1");
		CircleScreens.keep("livingPost", "MainId", "P2", "AccountId", "U1001", "Subject", "周末爬山", "Content", "周六早上八点集合",
				"CreateDate", "2026-05-02 10:30", "Audit", "1");
	}

	/** The living circle's home, opened from the home menu, once it shows the text. */
	static LivingHomeActivity home(String shown) throws Exception {
		LivingHomeActivity home = CircleScreens.open(CircleScreens.menuIntent("6101"));
		CircleScreens.waitFor(home, shown);
		return home;
	}

	/** Keeps an item of the living circle's own menu. */
	static void menuItem(String id, String name, Class<? extends Activity> screen) throws Exception {
		CircleScreens.keep("livingMenu", "MenuId", id, "ItemName", name, "AndroidClass", screen.getName(), "LinkType", "N",
				"LinkTo", "", "MenuOrder", id, "NeedLogin", "Y", "PicUrl", "");
	}

	/** Opens the home's menu (its icon) and taps the item, as a user does; the screen it opens. */
	static <T extends Activity> T fromMenu(LivingHomeActivity home, String item, Class<T> screen) throws Exception {
		home.findViewById(R.id.iconMenu).performClick();
		Screens.assertShown(home, item);
		ListView menu = (ListView) Screens.topmost(R.id.listView);
		for (int i = 0; i < menu.getChildCount(); i++) {
			if (((android.widget.TextView) menu.getChildAt(i).findViewById(R.id.tv_name)).getText().toString().equals(item)) {
				menu.performItemClick(menu.getChildAt(i), i, i);
				Intent intent = Screens.started(home, screen);
				if (intent == null) {
					throw new AssertionError("the menu opened no " + screen.getSimpleName());
				}
				return CircleScreens.open(intent);
			}
		}
		throw new AssertionError("the menu has no " + item);
	}

	/** The post list's row that shows the text. */
	static android.view.View row(Activity screen, int listId, String text) {
		return CircleScreens.rowOf((android.view.ViewGroup) screen.findViewById(listId), text);
	}
}
