/*
 * Walks from the area life menu through a dormitory's detail page to its plan screen, with three
 * plan records kept for dormitory D1. The test first checks the messages the screen gives when a
 * later choice is tapped too early or the search is asked for before all four choices are set. It
 * then picks 东区, A1栋, 3层 and 六人间. The chosen plan's address is taken from the HTML handed to the
 * web view, and fetching it must give a decodable bitmap.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.BitmapFactory;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeDormitoryPlan;
import com.zentaria.iportal.life.aty.AtyAreaResideDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;

import portalstub.Store;

/**
 * A dormitory's room plans (宿舍功能示意图 on its page): area, building, floor and room type chosen
 * in turn from what the server keeps, each only after the one before (the code's own messages),
 * then the room type's picture, which its address serves.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeDormitoryPlanTest {

	@Test
	public void aRoomTypesPlanIsChosenStepByStep() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("dorm", Screens.record("FactoryID", "121", "DormID", "D1", "DormName", "一号宿舍楼",
				"DormSite", "A区东门旁", "DormHours", "全天开放", "DormProperty", "男生宿舍", "DormTel", "0755-1234567",
				"DormAddress", "龙华大道1号", "DormPost", "518109", "DormPicUrl", "", "DormPicContentUrl", ""));
		// Two plans share 东区, A1栋 and 3层 and differ only in room type, so after those three picks
		// the room type list holds exactly 四人间 and 六人间; the 西区 plan gives the area list its second
		// entry.
		store.keep("dormPlan", Screens.record("DormID", "D1", "Area", "东区", "Build", "A1栋", "Floor", "3层",
				"Type", "四人间", "Url", "{base}/pic/a1-3-4.png"));
		store.keep("dormPlan", Screens.record("DormID", "D1", "Area", "东区", "Build", "A1栋", "Floor", "3层",
				"Type", "六人间", "Url", "{base}/pic/a1-3-6.png"));
		store.keep("dormPlan", Screens.record("DormID", "D1", "Area", "西区", "Build", "B2栋", "Floor", "5层",
				"Type", "八人间", "Url", "{base}/pic/b2-5-8.png"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "一号宿舍楼");
		AtyAreaResideDetail detail = Life.openStarted(life, AtyAreaResideDetail.class);
		Life.tap(detail, "宿舍功能示意图");
		AtyAreaLifeDormitoryPlan screen = Life.openStarted(detail, AtyAreaLifeDormitoryPlan.class);
		Life.waitFor(screen, "宿舍功能示意图", "区域", "楼栋", "楼层", "房型");

		// Tapping the building before any area is chosen only brings the choose-an-area-first
		// message, so the lists open strictly in order.
		Life.tap(screen, "楼栋");
		assertEquals("请先选择区域", ShadowToast.getTextOfLatestToast());
		Life.tap(screen, "区域");
		Life.waitFor(screen, "东区", "西区");
		Life.tap(screen, "东区");
		Life.tap(screen, "楼栋");
		Life.tap(screen, "A1栋");
		// With area and building set but floor and room type not, searching is refused with the
		// finish-choosing message.
		Life.tap(screen, "查看示意图");
		assertEquals("请选择完成后再搜索", ShadowToast.getTextOfLatestToast());
		Life.tap(screen, "楼层");
		Life.tap(screen, "3层");
		Life.tap(screen, "房型");
		Life.waitFor(screen, "四人间", "六人间");
		Life.tap(screen, "六人间");
		Life.waitFor(screen, "东区", "A1栋", "3层", "六人间");
		Life.tap(screen, "查看示意图");
		Screens.save(screen, "dormitory-plan");
		// the picture goes to the page's web view (which Robolectric does not draw): its address serves it
		WebView page = screen.findViewById(R.id.webview_room);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		// The +5 skips the five characters of src=" so the substring starts at the address itself
		// and ends at the next quote.
		String src = html.substring(html.indexOf("src=\"") + 5, html.indexOf('"', html.indexOf("src=\"") + 5));
		assertTrue(src.endsWith("/pic/a1-3-6.png"));
		// Opening the address proves the store serves it, and a non-null bitmap proves the bytes
		// are an image.
		try (InputStream in = new URL(src).openStream()) {
			assertNotNull(BitmapFactory.decodeStream(in));
		}
	}
}
