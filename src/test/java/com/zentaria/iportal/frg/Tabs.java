package com.zentaria.iportal.frg;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

/**
 * A tab of the main screen as AtyMain.initFrgList and changeTab make one: its fragment, with the
 * arguments a tab item gives ("url", "title", "itemInfo"), shown in place of the tab shown before.
 * AtyMain's fixed tab list no longer names these fragments, so nothing else hosts them.
 */
public final class Tabs {

	private Tabs() {
	}

	public static <T extends Fragment> T show(AtyMain main, T fragment, String menuId, String name) {
		GridViewItemInfo item = new GridViewItemInfo();
		item.setMenuID(menuId);
		item.setMenuName(name);
		item.setAndroidClass(fragment.getClass().getName());
		item.setType("Native");
		item.setWaterMark("N");
		Bundle bundle = new Bundle();
		bundle.putString("url", "");
		bundle.putString("title", name);
		bundle.putSerializable("itemInfo", item);
		fragment.setArguments(bundle);
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			if (shown.isVisible()) {
				transaction.hide(shown);
			}
		}
		transaction.add(R.id.fl_fragment, fragment, fragment.getClass().getName() + 9).commitNow();
		fragment.setUserVisibleHint(true);
		return fragment;
	}
}
