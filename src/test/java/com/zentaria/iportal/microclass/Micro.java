package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroMyCourse;
import com.zentaria.iportal.microclass.aty.FrgMicroClassCourses;
import com.zentaria.iportal.microclass.aty.FrgMicroClassDept;
import com.zentaria.iportal.microclass.aty.FrgMicroClassExam;
import com.zentaria.iportal.microclass.aty.FrgMicroClassHome;
import com.zentaria.iportal.microclass.aty.FrgMicroClassHomeNew;
import com.zentaria.iportal.microclass.aty.FrgMicroClassManager;
import com.zentaria.iportal.microclass.aty.FrgMicroClassMine;
import com.zentaria.iportal.microclass.aty.FrgMicroClassMy;
import com.zentaria.iportal.microclass.aty.FrgMicroClassOnline;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** What the micro-class, reading, hospital and safety tests share: the store, a home-menu item with its tabs, and opening it as AtyGridView does. */
public final class Micro {

	public static final String MENU = "5001";

	private Micro() {
	}

	public static Store store() throws IOException {
		return PortalServer.shared().store();
	}

	/** A tab of a menu screen: an item of the menu (GroupId 0) under its parent, naming the tab's fragment. */
	public static void tab(Store store, String menuId, String parent, String name, Class<?> fragment) {
		Map<String, Object> item = store.addMenuItem(menuId, name, "Native", fragment.getName(), "");
		item.put("ParentMenuId", parent);
		item.put("GroupId", "0");
	}

	/** A fresh store whose menu holds the micro classes (微课堂) with their four tabs. */
	public static Store withMicroClassMenu() throws IOException {
		PortalServer.shared().reset();
		Store store = store();
		store.addMenuItem(MENU, "微课堂", "Native", AtyMicroClass.class.getName(), "");
		tab(store, "500101", MENU, "首页", FrgMicroClassHomeNew.class);
		tab(store, "500102", MENU, "线上学习", FrgMicroClassOnline.class);
		tab(store, "500103", MENU, "部门课堂", FrgMicroClassDept.class);
		tab(store, "500104", MENU, "我的", FrgMicroClassMy.class);
		return store;
	}

	/**
	 * A fresh store whose menu holds the first micro classes (微学堂) with their tabs: 首页, 课程库,
	 * 考试, 我的, 管理.
	 */
	public static Store withFirstMicroClassMenu() throws IOException {
		PortalServer.shared().reset();
		Store store = store();
		store.addMenuItem(MENU, "微学堂", "Native", AtyMicroClass.class.getName(), "");
		tab(store, "500111", MENU, "首页", FrgMicroClassHome.class);
		tab(store, "500112", MENU, "课程库", FrgMicroClassCourses.class);
		tab(store, "500113", MENU, "考试", FrgMicroClassExam.class);
		tab(store, "500114", MENU, "我的", FrgMicroClassMine.class);
		tab(store, "500115", MENU, "管理", FrgMicroClassManager.class);
		return store;
	}

	/** A document of the course library. */
	public static Map<String, String> courseware(String id, String type, String title) {
		return Screens.record("Id", id, "Type", type, "Title", title, "Author", "王工", "Size", "2.4MB",
				"Time", "2026-03-15", "Intro", "", "Cover", "", "Url", "");
	}

	/** Starts the program with the demo user and opens the menu item as AtyGridView does. */
	public static <T extends Activity> T openMenu(String menuId) throws Exception {
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		Screens.waitUntil(() -> new OfflineDBHelper(main).getMenuItemById(menuId) != null);
		GridViewItemInfo item = new OfflineDBHelper(main).getMenuItemById(menuId);
		@SuppressWarnings("unchecked")
		Class<T> type = (Class<T>) Class.forName(item.getAndroidClass());
		return Robolectric.buildActivity(type, new Intent(main, type).putExtra("itemInfo", item)).setup().get();
	}

	/** Taps the tab at that position of the screen's tab bar. */
	public static void tapTab(Activity screen, int position) {
		GridView tabs = screen.findViewById(R.id.gv_tab_bar);
		View cell = tabs.getChildAt(position);
		tabs.performItemClick(cell, position, position);
	}

	/** A face-to-face lesson of the micro classes. */
	public static Map<String, String> classroomLesson(String schId, String name) {
		return Screens.record("SchId", schId, "Name", name, "TeachType", "1", "Code", "K" + schId,
				"Teacher", "陈老师", "Apply", "新进员工", "Start", "2026-05-01", "End", "2026-05-20",
				"Limit", "30", "Address", "培训中心302", "Date", "2026-05-25", "Time", "09:00-11:00",
				"DetailUrl", "{base}/page/notice.html");
	}

	/**
	 * Unfolds the QR code of the first lesson of the user's lessons to come (我的课程, its QR icon)
	 * and reads it as a scanner does.
	 */
	public static String signInCode(AtyMicroMyCourse screen) throws Exception {
		ListView list = screen.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.isShown() && list.getAdapter() != null && list.getChildCount() > 2);
		list.getChildAt(2).findViewById(R.id.img_qr_icon).performClick();
		Screens.waitUntil(() -> ((ImageView) list.getChildAt(2).findViewById(R.id.img_qr)).getDrawable() instanceof BitmapDrawable);
		Bitmap qr = ((BitmapDrawable) ((ImageView) list.getChildAt(2).findViewById(R.id.img_qr)).getDrawable()).getBitmap();
		assertTrue(list.getChildAt(2).findViewById(R.id.img_qr).isShown());
		int[] pixels = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		return new MultiFormatReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels)))).getText();
	}

	/**
	 * Taps a safety article or promotion piece that opens its page in that web screen: the page
	 * shows the piece's address, and the server keeps the user's reading of the piece.
	 */
	public static void read(Activity screen, View piece, Class<? extends Activity> web, Store store, String url, String id) throws Exception {
		int before = store.kept("safeRead").size();
		piece.performClick();
		assertEquals(store.link(url), ((GridViewItemInfo) Screens.started(screen, web).getSerializableExtra("itemInfo")).getWebURL());
		Screens.waitUntil(() -> store.kept("safeRead").size() > before);
		assertEquals(id, store.kept("safeRead").get(before).get("Id"));
		assertEquals("1001", store.kept("safeRead").get(before).get("UserId"));
	}

	public static Intent intent(Class<? extends Activity> type) {
		return new Intent(RuntimeEnvironment.getApplication(), type);
	}
}
