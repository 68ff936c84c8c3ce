/*
 * Tests the love reading screen opened from the menu, with its books, activities and pages kept in
 * the stub server's store; store.link resolves their {base} links for comparison. Most tests reset
 * the shared server, add menu item 5301 and open it through Micro.openMenu. The tests about
 * leaving the screen use openFromMenu instead, to keep the ActivityController. They hold back the
 * screen's AsyncTask work with a collecting executor, leave or background the screen, then run the
 * held tasks and idle the main looper. This checks that the late result neither breaks the closed
 * screen nor is lost on return.
 */
package com.zentaria.iportal.lovereading;

import com.zentaria.iportal.microclass.Micro;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMyBooKDetails;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.lovereading.aty.AtyILoveReadingHome;
import com.zentaria.iportal.lovereading.aty.AtyLoveReadingWeb;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Love reading (a menu item, 爱阅读): the home tab's new and hot books, the activities tab (an
 * entry opens its page), the children's books tab (the server's page).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyILoveReadingHomeTest {

	@Test
	public void theBooksActivitiesAndChildrensPageShow() throws Exception {
		// Resetting the shared server keeps an earlier test's records out of this one's store.
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("loveBanner", Screens.record("Id", "1", "LinkUrl", "{base}/page/notice.html", "PicUrl", ""));
		store.keep("loveBook", Screens.record("BookID", "B1", "Title", "平凡的世界", "TypeID", "1", "Url", "", "Pic", ""));
		store.keep("loveBook", Screens.record("BookID", "B2", "Title", "活着", "TypeID", "2", "Url", "", "Pic", ""));
		store.keep("loveActivity", Screens.record("Id", "A1", "Title", "世界读书日共读", "Date", "2026-04-23",
				"PicUrl", "", "PageUrl", "{base}/reading/A1"));
		store.keep("loveActivityItem", Screens.record("ActivityId", "A1", "Title", "共读书单公布", "Url", "{base}/reading/A1/list", "PicUrl", ""));
		store.keep("lovePage", Screens.record("Name", "children", "Url", "{base}/reading/children"));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		ViewGroup newBooks = screen.findViewById(R.id.ly_new_class_love);
		// The new-books row fills asynchronously; its one child means the book list has arrived.
		Screens.waitUntil(() -> newBooks.getChildCount() == 1);
		Screens.assertShown(screen, "新书推荐");
		Screens.assertShown(screen, "平凡的世界");
		Screens.assertShown(screen, "参与活动");
		Screens.save(screen, "love-reading");
		// further down: the hot books
		View hotBooks = (View) screen.findViewById(R.id.ly_hot_class_love).getParent();
		ViewGroup content = (ViewGroup) hotBooks.getParent();
		((ScrollView) content.getParent()).scrollTo(0, content.getChildAt(content.indexOfChild(hotBooks) - 1).getTop());
		Screens.assertShown(screen, "热门书籍");
		Screens.assertShown(screen, "活着");
		newBooks.getChildAt(0).performClick();
		// Tapping the first new book starts the book details with its BookID as the BOOKID extra.
		assertEquals("B1", Screens.started(screen, AtyMyBooKDetails.class).getStringExtra("BOOKID"));

		// the activities
		screen.findViewById(R.id.ll_participation_activities).performClick();
		// The activities list exists only after its tab is opened, so the test waits for it before
		// reading it.
		Screens.waitUntil(() -> screen.findViewById(R.id.activity_list) != null);
		ListView activities = screen.findViewById(R.id.activity_list);
		Screens.waitUntil(() -> activities.getAdapter() != null && activities.getChildCount() == 1);
		Screens.assertShown(screen, "世界读书日共读");
		Screens.assertShown(screen, "2026-04-23");
		Screens.assertShown(screen, "共读书单公布");
		Screens.save(screen, "love-reading-activities");
		// Each activity row holds a nested list of its entries. Tapping the first entry's info
		// starts the web screen with that entry's link.
		ListView entries = activities.getChildAt(0).findViewById(R.id.activity_list_item);
		entries.getChildAt(0).findViewById(R.id.ll_item_info).performClick();
		Intent page = Screens.started(screen, AtyLoveReadingWeb.class);
		assertEquals(store.link("{base}/reading/A1/list"), page.getStringExtra("BANNERINFO"));
		// Robolectric only records the started intent, so the test builds the web screen from it.
		// It then checks that the WebView added to the container loaded the entry's link.
		AtyLoveReadingWeb web = Robolectric.buildActivity(AtyLoveReadingWeb.class, page).setup().get();
		WebView shown = (WebView) ((ViewGroup) web.findViewById(R.id.fl_contain_webview)).getChildAt(0);
		assertEquals(store.link("{base}/reading/A1/list"), shadowOf(shown).getLastLoadedUrl());

		// the children's books
		screen.findViewById(R.id.ll_children_book).performClick();
		Screens.waitUntil(() -> childrensPage(screen) != null);
		assertEquals(store.link("{base}/reading/children"), shadowOf(childrensPage(screen)).getLastLoadedUrl());
	}

	/**
	 * Returns null until the children's tab has added its WebView to the container, so waitUntil
	 * can poll it.
	 */
	private static WebView childrensPage(AtyILoveReadingHome screen) {
		View tab = screen.getSupportFragmentManager()
				.findFragmentByTag("com.zentaria.iportal.lovereading.aty.FrgLoveReadChildrenBook").getView();
		ViewGroup container = tab.findViewById(R.id.fl_contain_webview);
		return container.getChildCount() == 0 ? null : (WebView) container.getChildAt(0);
	}

	@Test
	public void theParentChildTabListsTheBooksWithoutAPage() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		// Only a children's book record is kept and no inPerson page, so the tab shows the book
		// list.
		store.keep("loveChildBook", Screens.record("Name", "猜猜我有多爱你", "Summary", "一只小兔子和大兔子的睡前对话",
				"BuyUrl", "", "ListenUrl", "{base}/reading/listen/1", "Pic", ""));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_read_in_person).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.read_in_person_list) != null);
		ListView books = screen.findViewById(R.id.read_in_person_list);
		Screens.waitUntil(() -> books.getAdapter() != null && books.getChildCount() == 1);
		Screens.assertShown(screen, "亲子阅读");
		Screens.assertShown(screen, "猜猜我有多爱你");
		Screens.assertShown(screen, "简介：一只小兔子和大兔子的睡前对话");
		Screens.save(screen, "love-reading-in-person");

		// The listen button starts the web screen with FLAG "1" and the book's ListenUrl.
		books.getChildAt(0).findViewById(R.id.img_read_in_person_listen).performClick();
		Intent listen = Screens.started(screen, AtyLoveReadingWeb.class);
		assertEquals("1", listen.getStringExtra("FLAG"));
		assertEquals(store.link("{base}/reading/listen/1"), listen.getStringExtra("LISTENURL"));
	}

	@Test
	public void theParentChildTabsCloseMarkLeavesLikeBack() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("loveChildBook", Screens.record("Name", "猜猜我有多爱你", "Summary", "一只小兔子和大兔子的睡前对话",
				"BuyUrl", "", "ListenUrl", "{base}/reading/listen/1", "Pic", ""));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_read_in_person).performClick();
		Screens.waitUntil(() -> screen.findViewById(R.id.read_in_person_list) != null);
		View tab = screen.getSupportFragmentManager()
				.findFragmentByTag("com.zentaria.iportal.lovereading.aty.FrgLoveReadingReadInPersonToAndroid").getView();
		// The close mark in the list tab finishes the whole activity, just as back would.
		tab.findViewById(R.id.img_close).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void theParentChildTabShowsTheServersPage() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("lovePage", Screens.record("Name", "inPerson", "Url", "{base}/reading/in-person"));

		AtyILoveReadingHome screen = Micro.openMenu("5301");
		screen.findViewById(R.id.ll_read_in_person).performClick();
		// With an inPerson page record, the tab shows a WebView on that link instead of the list.
		Screens.waitUntil(() -> inPersonPage(screen) != null);
		assertEquals(store.link("{base}/reading/in-person"), shadowOf(inPersonPage(screen)).getLastLoadedUrl());
		Screens.assertShown(screen, "亲子阅读");
		Screens.save(screen, "love-reading-in-person-page");
	}

	/**
	 * Like childrensPage, but for the parent-child tab that shows the server's page.
	 */
	private static WebView inPersonPage(AtyILoveReadingHome screen) {
		View tab = screen.getSupportFragmentManager()
				.findFragmentByTag("com.zentaria.iportal.lovereading.aty.FrgLoveReadingReadInPerson").getView();
		ViewGroup container = tab.findViewById(R.id.fl_contain_webview);
		return container.getChildCount() == 0 ? null : (WebView) container.getChildAt(0);
	}

	@Test
	public void leavingWhileTheParentChildPageIsAskedForClosesTheScreen() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("lovePage", Screens.record("Name", "inPerson", "Url", "{base}/reading/in-person"));
		ActivityController<AtyILoveReadingHome> controller = openFromMenu("5301");
		AtyILoveReadingHome screen = controller.get();

		// the address is asked for only once the screen is left: back closes the dialog, back again the screen
		List<Runnable> asked = new ArrayList<>();
		// Tasks the click starts are collected instead of run, so the address request stays
		// pending while the screen is left. The reset sits in finally so later code runs tasks
		// normally even if the click throws.
		ShadowPausedAsyncTask.overrideExecutor(asked::add);
		try {
			screen.findViewById(R.id.ll_read_in_person).performClick();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		loading.cancel();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The screen is destroyed before the held task runs, so its result arrives at a dead
		// screen.
		controller.pause().stop().destroy();
		for (Runnable task : asked) {
			task.run();
		}
		// Idling the main looper runs the result steps the task posted back to the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		// The task, read by reflection under its field name, must have reached FINISHED, so the
		// late result ran through without throwing on the destroyed screen.
		assertEquals(AsyncTask.Status.FINISHED, ReflectionHelpers.<AsyncTask<?, ?, ?>>getField(screen, "getEmployeeInfo").getStatus());
	}

	@Test
	public void leavingWhileTheChildrensPageIsAskedForShowsNoPageInTheClosedScreen() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("lovePage", Screens.record("Name", "children", "Url", "{base}/reading/children"));
		ActivityController<AtyILoveReadingHome> controller = openFromMenu("5301");
		AtyILoveReadingHome screen = controller.get();

		List<Runnable> asked = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(asked::add);
		try {
			screen.findViewById(R.id.ll_children_book).performClick();
			// Idling inside the try means tasks queued by main-thread work after the click are
			// collected as well.
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		loading.cancel();
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		// The container is looked up before destroy, while the fragment still has its view. After
		// the held task has run it must still hold no WebView.
		ViewGroup container = screen.getSupportFragmentManager()
				.findFragmentByTag("com.zentaria.iportal.lovereading.aty.FrgLoveReadChildrenBook").getView()
				.findViewById(R.id.fl_contain_webview);
		controller.pause().stop().destroy();
		for (Runnable task : asked) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, container.getChildCount());
	}

	@Test
	public void goingHomeWhileTheParentChildPageIsAskedForShowsItOnReturn() throws Exception {
		PortalServer.shared().reset();
		Store store = Micro.store();
		store.addMenuItem("5301", "爱阅读", "Native", AtyILoveReadingHome.class.getName(), "");
		store.keep("lovePage", Screens.record("Name", "inPerson", "Url", "{base}/reading/in-person"));
		ActivityController<AtyILoveReadingHome> controller = openFromMenu("5301");
		AtyILoveReadingHome screen = controller.get();

		// the address comes while the user is on the phone's home screen
		List<Runnable> asked = new ArrayList<>();
		ShadowPausedAsyncTask.overrideExecutor(asked::add);
		try {
			screen.findViewById(R.id.ll_read_in_person).performClick();
		} finally {
			ShadowPausedAsyncTask.reset();
		}
		// Pausing, saving state and stopping matches the app going to the background. The held
		// task then finishes while the screen is stopped.
		controller.pause().saveInstanceState(new android.os.Bundle()).stop();
		for (Runnable task : asked) {
			task.run();
		}
		shadowOf(Looper.getMainLooper()).idle();
		// Once the screen is back in front the page must show, so a result that arrived while it
		// was stopped is not lost.
		controller.restart().resume();
		Screens.waitUntil(() -> inPersonPage(screen) != null);
		assertEquals(store.link("{base}/reading/in-person"), shadowOf(inPersonPage(screen)).getLastLoadedUrl());
	}

	/** Opens the menu item's screen as Micro.openMenu does, keeping its controller to leave it by. */
	private static ActivityController<AtyILoveReadingHome> openFromMenu(String menuId) throws Exception {
		// Relaunching the main screen fills the offline menu asynchronously, so the wait holds
		// until the item can be read. The screen is then built with it as the "itemInfo" extra,
		// and setup takes it through create, start and resume.
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById(menuId) != null);
		GridViewItemInfo item = new OfflineDBHelper(main).getMenuItemById(menuId);
		return Robolectric.buildActivity(AtyILoveReadingHome.class,
				new Intent(main, AtyILoveReadingHome.class).putExtra("itemInfo", item)).setup();
	}
}
