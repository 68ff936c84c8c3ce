package com.zentaria.iportal.part13;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

/** What the part-13 tests share: the start with the demo user, and the menu's intent. */
final class Part13 {

	private Part13() {
	}

	/** Starts the app as on a later run with the demo user logged in. */
	static void startLoggedIn() {
		AppPrefs.setUserId(RuntimeEnvironment.getApplication(), "1001");
		AppPrefs.setUid(RuntimeEnvironment.getApplication(), "U1001");
		// the role the login keeps (the demo account's RoleID); without it AtyMain takes the user for a guest
		AppPrefs.setUserType(RuntimeEnvironment.getApplication(), "1");
		Screens.launchAgain();
	}

	/** The intent a home-menu item opens (AtyGridView): the screen's class and extra "itemInfo". */
	static Intent menuIntent(Class<? extends Activity> screen, String menuId, String name) {
		GridViewItemInfo item = new GridViewItemInfo();
		item.setAndroidClass(screen.getName());
		item.setMenuID(menuId);
		item.setMenuName(name);
		item.setWaterMark("N");
		return new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("itemInfo", item);
	}

	/** A record for the stand-in's store, from name/value pairs. */
	static Map<String, String> record(String... nameValues) {
		Map<String, String> m = new LinkedHashMap<>();
		for (int i = 0; i + 1 < nameValues.length; i += 2) {
			m.put(nameValues[i], nameValues[i + 1]);
		}
		return m;
	}
}
