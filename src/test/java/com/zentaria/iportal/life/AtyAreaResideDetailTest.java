/*
 * Keeps one dormitory of base 121 with two buildings and checks the page opened from its row on
 * the residence tab. The page is expected to show the dormitory's fields and each building's name
 * and level, joined to it by DormID D1, together with the page title and the label of its function
 * diagram.
 */
package com.zentaria.iportal.life;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaResideDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** A dormitory's page, opened from its row on the area life's residence tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaResideDetailTest {

	@Test
	public void aDormitoryShowsItsDetailsAndBuildings() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		// Both picture URLs are empty, and only the page's texts are checked.
		store.keep("dorm", Screens.record("FactoryID", "121", "DormID", "D1", "DormName", "一号宿舍楼",
				"DormSite", "A区东门旁", "DormHours", "全天开放", "DormProperty", "男生宿舍", "DormTel", "0755-1234567",
				"DormAddress", "龙华大道1号", "DormPost", "518109", "DormPicUrl", "", "DormPicContentUrl", ""));
		// Buildings belong to the dormitory through DormID. BuildSex is kept but is not looked for
		// on screen.
		store.keep("dormBuild", Screens.record("DormID", "D1", "BuildName", "A1栋", "BuildSex", "男", "BuildLevel", "6层"));
		store.keep("dormBuild", Screens.record("DormID", "D1", "BuildName", "A2栋", "BuildSex", "男", "BuildLevel", "8层"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "一号宿舍楼");
		AtyAreaResideDetail screen = Life.openStarted(life, AtyAreaResideDetail.class);
		Life.waitFor(screen, "园区生活", "一号宿舍楼", "男生宿舍", "A区东门旁", "0755-1234567", "全天开放",
				"龙华大道1号", "518109", "A1栋", "6层", "A2栋", "8层", "宿舍功能示意图");
		Screens.save(screen, "reside-detail");
	}
}
