/*
 * Checks the factory hospital screen: menu item 5201 with four tabs, two factories, and page
 * records mapping a factory and a tab menu id to a URL. The summary tab opens on the first
 * factory's page, and tapping the second factory loads that factory's summary in the same web
 * view. The booking tab then loads the first factory's booking page, the only record kept for
 * 520104, and the screen's menu id becomes that tab's.
 */
package com.zentaria.iportal.hospital;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hospital.aty.AtyHospital;
import com.zentaria.iportal.hospital.aty.FrgBespeak;
import com.zentaria.iportal.hospital.aty.FrgDoctor;
import com.zentaria.iportal.hospital.aty.FrgGuide;
import com.zentaria.iportal.hospital.aty.FrgSummary;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The factory hospital (a menu item, 厂区医院, with its tabs): the factories as buttons over the
 * page the server names for the tab and factory; another factory and another tab load theirs.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHospitalTest {

	@Test
	public void eachFactoryAndTabShowItsPage() throws Exception {
		// Resetting the shared server first keeps records from earlier tests out of this one.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5201", "厂区医院", "Native", AtyHospital.class.getName(), "");
		Micro.tab(store, "520101", "5201", "医院简介", FrgSummary.class);
		Micro.tab(store, "520102", "5201", "就医指南", FrgGuide.class);
		Micro.tab(store, "520103", "5201", "专家介绍", FrgDoctor.class);
		Micro.tab(store, "520104", "5201", "预约挂号", FrgBespeak.class);
		store.keep("factory", Screens.record("FactoryID", "F1", "FactoryName", "龙华厂区"));
		store.keep("factory", Screens.record("FactoryID", "F2", "FactoryName", "观澜厂区"));
		store.keep("hospitalPage", Screens.record("FactoryId", "F1", "MenuId", "520101", "Url", "{base}/hospital/F1/summary"));
		store.keep("hospitalPage", Screens.record("FactoryId", "F2", "MenuId", "520101", "Url", "{base}/hospital/F2/summary"));
		store.keep("hospitalPage", Screens.record("FactoryId", "F1", "MenuId", "520104", "Url", "{base}/hospital/F1/bespeak"));

		AtyHospital screen = Micro.openMenu("5201");
		// The web view exists only once the tab's content is in place, so its presence is awaited
		// first. Loaded URLs are then compared with store.link of the same {base} template.
		Screens.waitUntil(() -> screen.findViewById(R.id.webview_hospital) != null);
		WebView summary = screen.findViewById(R.id.webview_hospital);
		Screens.waitUntil(() -> store.link("{base}/hospital/F1/summary").equals(shadowOf(summary).getLastLoadedUrl()));
		Screens.assertShown(screen, "厂区医院");
		Screens.assertShown(screen, "龙华厂区");
		Screens.assertShown(screen, "观澜厂区");
		Screens.assertShown(screen, "预约挂号");
		Screens.save(screen, "hospital");

		// another factory
		((ViewGroup) summary.getRootView().findViewById(R.id.ly_factory_list)).getChildAt(1).performClick();
		Screens.waitUntil(() -> store.link("{base}/hospital/F2/summary").equals(shadowOf(summary).getLastLoadedUrl()));

		// the booking tab
		Micro.tapTab(screen, 3);
		// The booking fragment is found by its class name used as the tag. Both the fragment and
		// its view must exist before its own web view can be read.
		Screens.waitUntil(() -> screen.getSupportFragmentManager().findFragmentByTag(FrgBespeak.class.getName()) != null
				&& screen.getSupportFragmentManager().findFragmentByTag(FrgBespeak.class.getName()).getView() != null);
		WebView bespeak = screen.getSupportFragmentManager().findFragmentByTag(FrgBespeak.class.getName()).getView()
				.findViewById(R.id.webview_hospital);
		Screens.waitUntil(() -> store.link("{base}/hospital/F1/bespeak").equals(shadowOf(bespeak).getLastLoadedUrl()));
		assertEquals("520104", screen.getMenuId());
	}
}
