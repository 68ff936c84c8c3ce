package com.zentaria.iportal.part11;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** A shuttle's page, opened from its row on the area life's travel tab. */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeWalkDetailTest {

	@Test
	public void aShuttleShowsItsLineDriverAndStops() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C1", "CarType", "0", "StartStation", "南门",
				"EndStation", "北门", "Stations", "南门@07:30;C区@07:40;北门@07:50", "ClassLine", "1号线",
				"CarNo", "粤B12345", "Week", "周一至周五", "TimeSpan", "07:30-07:50", "Driver", "张师傅",
				"DriTel", "13900000000", "OpenGPSFlag", "N"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "出行");
		Life.tap(life, "南门 - 北门");
		AtyAreaLifeWalkDetail screen = Life.openStarted(life, AtyAreaLifeWalkDetail.class);
		Life.waitFor(screen, "福利班车", "1号线", "粤B12345", "周一至周五", "07:30-07:50", "张师傅", "13900000000",
				"南门 - 北门", "C区", "07:40");
		Screens.save(screen, "p11-walk-detail");
	}
}
