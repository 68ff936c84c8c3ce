package com.zentaria.iportal.core;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;

import org.robolectric.RuntimeEnvironment;

/**
 * A home-menu item's click as the menu screens route it (AtyGridView.clickStartAty, the way
 * AtyMOFormSign and AtySpeekNew route items too): the intent it starts.
 */
final class MenuRouting {

	private MenuRouting() {
	}

	static Intent click(Activity from, String menuId) throws Exception {
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, from, 0);
		return shadowOf(from).getNextStartedActivity();
	}
}
