package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportalandroidspeed.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Sections of the home tab (frg.FrgHome) that model.HomeModel fills: the class room (type 24), the
 * calendar (type 27) with its month popup (view.CalendarPopup), the pocket assistant (type 28), the
 * menu grid of the weather section (type 15).
 */
@RunWith(RobolectricTestRunner.class)
public class HomeSectionsTest {

	@Test
	public void theClassRoomListsTheLessonsAndEnrols() throws Exception {
		PortalServer.shared().reset();
		Store store = Core.store();
		store.addHomeSection("24", "240", "课程报名", "");
		store.keep("microCourse", Screens.record("SchId", "C11", "Name", "精益生产入门", "TeachType", "1",
				"Code", "LP-01", "Teacher", "李老师", "Apply", "全体员工", "Start", "2025-01-06", "End", "2025-01-10",
				"Limit", "30", "Address", "培训楼201"));
		AtyMain main = home();
		waitFor(main, "精益生产入门", "李老师", "培训楼201", "0/30");
		Screens.save(main, "core-home-class-room");
		// the home drawn again (its refresh broadcast) keeps the class room
		main.sendBroadcast(new Intent(FrgHome.REFRESH_ACTION));
		waitFor(main, "精益生产入门", "李老师");

		// the row's button (the section's title holds the word too)
		View apply = main.findViewById(R.id.btn_agree);
		assertEquals("报名", ((TextView) apply).getText().toString());
		Core.tap(apply);
		waitFor(main, "已报名");
		Map<String, String> enrolled = Core.store().kept("myCourse").get(0);
		assertEquals("1001", enrolled.get("UserId"));
		assertEquals("C11", enrolled.get("SchId"));
	}

	@Test
	public void theCalendarShowsTheDaysEntriesAndItsPopupAnotherMonths() throws Exception {
		PortalServer.shared().reset();
		Store store = Core.store();
		store.addHomeSection("27", "270", "我的日历", "");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		Calendar next = Calendar.getInstance();
		next.set(Calendar.DAY_OF_MONTH, 1);
		next.add(Calendar.MONTH, 1);
		next.set(Calendar.DAY_OF_MONTH, 15);
		store.keep("calendarEntry", Screens.record("UserNo", "1001", "Date", day.format(Calendar.getInstance().getTime()),
				"Title", "今日出勤", "Value", "8.0"));
		store.keep("calendarEntry", Screens.record("UserNo", "1001", "Date", day.format(next.getTime()),
				"Title", "培训", "Value", "精益生产"));
		AtyMain main = home();
		waitFor(main, "今日出勤", "8.0", "今");
		Screens.save(main, "core-home-calendar");

		// the arrow opens the month; its next month, then that month's 15th
		Core.tap(main.findViewById(R.id.iv_next));
		waitFor(main, new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime()));
		Core.tap(Screens.topmost(R.id.iv_switch_month_next));
		waitFor(main, new SimpleDateFormat("yyyy-MM").format(next.getTime()));
		Core.tap(main, "15");
		waitFor(main, "培训", "精益生产");
		Screens.save(main, "core-home-calendar-next-month");
	}

	@Test
	public void thePocketAssistantShowsItsShortcutsAndOpensOne() throws Exception {
		PortalServer.shared().reset();
		Store store = Core.store();
		store.addHomeSection("28", "280", "口袋助理", "");
		store.keep("pocketAssistant", Screens.record("EmpNo", "1001", "MenuId", "2003"));
		store.keep("pocketAssistant", Screens.record("EmpNo", "1001", "MenuId", "2002", "Title", "我的设置"));
		store.keep("pocketAssistant", Screens.record("EmpNo", "1002", "MenuId", "2001"));
		AtyMain main = home();
		waitFor(main, "意见反馈", "我的设置");
		assertEquals(false, Screens.shows(main, "通知公告"));
		Screens.save(main, "core-home-pocket-assistant");

		Core.tap(main, "意见反馈");
		Intent opened = Screens.started(main, AtyFeedBack.class);
		assertNotNull("the shortcut opens its menu item", opened);
		assertEquals("2003", ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getMenuID());
	}

	@Test
	public void theWebSectionsBridgeAnswersOnlyPagesOfTheSiteItOpened() throws Exception {
		PortalServer.shared().reset();
		String link = Core.store().baseUrl() + "/page/notice.html";
		Core.store().addHomeSection("30", "300", "商城", "").put("LinkUrl", link);
		AtyMain main = home();
		FrgHome home = (FrgHome) main.getSupportFragmentManager().findFragmentByTag(FrgHome.class.getName() + 0);
		Screens.waitUntil(() -> home.getView().findViewById(R.id.webview) != null);
		String call = new JSONObject().put("type", "jumpPage").put("funcName", "byClass")
				.put("parm", new JSONObject().put("androidClass", AtyUserAdvice.class.getName()).toString()).toString();

		// a page of another site, reached by a link, calls the bridge: nothing opens
		home.onPageStarted("https://elsewhere.example/page.html", null);
		home.h5Call(call);
		assertNull(Screens.started(main, AtyUserAdvice.class));
		// the section's own page again: the same call opens the screen
		home.onPageStarted(link, null);
		home.h5Call(call);
		assertNotNull(Screens.started(main, AtyUserAdvice.class));
	}

	@Test
	@SuppressWarnings("unchecked")
	public void theMenuGridShowsAFlagOnlyOnTheCellsTheFlagListReaches() throws Exception {
		PortalServer.shared().reset();
		Map<String, Object> section = Core.store().addHomeSection("15", "150", "天气资讯", "");
		// two menus of the offline menu DB (List) and one flag (List2), for the first cell
		((List<Object>) section.get("List")).add(Store.homeRow("LinkUrl", "2001"));
		((List<Object>) section.get("List")).add(Store.homeRow("LinkUrl", "2003"));
		((List<Object>) section.get("List2")).add(Store.homeRow("PicUrl", Core.store().baseUrl() + "/icon/flag.png"));
		AtyMain main = home();
		waitFor(main, "通知公告", "意见反馈");
		GridView grid = main.findViewById(R.id.gv_home_view);
		assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_flag).getVisibility());
		assertEquals(View.GONE, grid.getChildAt(1).findViewById(R.id.img_flag).getVisibility());
	}

	/** The app started again with the demo user, its home tab added as AtyMain.changeTab adds one not added before. */
	private static AtyMain home() throws Exception {
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// AtyMain's fixed tab list names FrgWebView for 首页; the tab shown before is hidden
		FragmentTransaction transaction = main.getSupportFragmentManager().beginTransaction();
		for (Fragment shown : main.getSupportFragmentManager().getFragments()) {
			transaction.hide(shown);
		}
		transaction.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();
		return main;
	}

	/** Waits until the screen shows all the texts, drawing its frames (pagers lay out as they draw). */
	private static void waitFor(AtyMain main, String... texts) throws Exception {
		View root = main.getWindow().getDecorView();
		Bitmap frame = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		try {
			Screens.waitUntil(() -> {
				root.draw(new Canvas(frame));
				for (String text : texts) {
					if (!Screens.shows(main, text)) {
						return false;
					}
				}
				return true;
			});
		} catch (AssertionError timedOut) {
			// the check below tells which text is missing and why
		}
		for (String text : texts) {
			Screens.assertShown(main, text);
		}
	}
}
