package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/**
 * The home page's weather and news section (section type 15 of frg.FrgHome): the latest notices
 * the portal keeps, each opening the notice page.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgHomeNewsTest {

	@Test
	public void theLatestNoticesShowAndOpenTheNoticePage() throws Exception {
		PortalServer.shared().reset();
		Core.store().addHomeSection("15", "150", "天气资讯", "");
		Core.store().addNotice("食堂周五加菜", "本周五午餐加鸡腿。");
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// the home tab as AtyMain.changeTab adds a tab not added before (its fixed tab list names
		// FrgWebView for 首页): the tab shown before hidden
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			transaction.hide(shown);
		}
		transaction.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();

		Screens.waitUntil(() -> Screens.shows(main, "食堂周五加菜"));
		Screens.assertShown(main, "欢迎使用");
		Screens.save(main, "core-home-news");

		Core.tap(main, "食堂周五加菜");
		Intent page = Screens.started(main, AtyWebViewTBS.class);
		assertEquals(Core.store().baseUrl() + "/page/notice.html",
				((GridViewItemInfo) page.getSerializableExtra("itemInfo")).getWebURL());
	}
}
