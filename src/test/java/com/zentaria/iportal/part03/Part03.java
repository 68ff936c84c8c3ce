package com.zentaria.iportal.part03;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.bean.GridViewItemInfo;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** What the part-03 tests share: the start with the demo user, the menu's intent, the server's store. */
final class Part03 {

	private Part03() {
	}

	/**
	 * Starts the app as on a later run with the demo user logged in (what a login stores: number,
	 * uid and role; AtyMain logs out a user without a role), against a fresh store.
	 */
	static Activity startLoggedIn() throws IOException {
		PortalServer.shared().reset();
		AppPrefs.setUserId(RuntimeEnvironment.getApplication(), "1001");
		AppPrefs.setUid(RuntimeEnvironment.getApplication(), "U1001");
		AppPrefs.setUserType(RuntimeEnvironment.getApplication(), "1");
		return Screens.launchAgain();
	}

	static Store store() throws IOException {
		return PortalServer.shared().store();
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
