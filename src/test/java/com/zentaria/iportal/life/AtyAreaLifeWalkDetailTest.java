/*
 * Checks the shuttle page reached from a row on the area life's travel tab, with one test for each
 * value of a car's OpenGPSFlag. With N, the page is expected to show the line, plate, days, hours,
 * driver, phone and every stop with its time. With Y and coordinates present, a 刷新位置 control is
 * expected and no lost-position message. The second test then keeps the same car again with empty
 * coordinates and taps that control, so the message can only come from the page asking the server
 * again.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertFalse;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeWalkDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** A shuttle's page, opened from its row on the area life's travel tab, and the position of one followed by GPS. */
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
		// The middle stop C区 and its time 07:40 are expected, so the Stations string has to be
		// split into name@time pairs at each ";".
		Life.waitFor(screen, "福利班车", "1号线", "粤B12345", "周一至周五", "07:30-07:50", "张师傅", "13900000000",
				"南门 - 北门", "C区", "07:40");
		Screens.save(screen, "walk-detail");
	}

	@Test
	public void aFollowedShuttlesPositionIsAskedAgainAndSaysWhenItIsLost() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "0", "StartStation", "东门",
				"EndStation", "西门", "Stations", "东门@08:00;西门@08:20", "ClassLine", "2号线", "CarNo", "粤B54321",
				"Week", "每天", "TimeSpan", "08:00-08:20", "Driver", "李师傅", "DriTel", "13900000001", "OpenGPSFlag", "Y",
				"Latitude", "22.65", "Longitude", "114.03", "Speed", "30"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "出行");
		Life.tap(life, "东门 - 西门");
		AtyAreaLifeWalkDetail screen = Life.openStarted(life, AtyAreaLifeWalkDetail.class);
		// 刷新位置 shows only when the GPS part of the page is on, which the test expects for a car
		// flagged Y.
		Life.waitFor(screen, "2号线", "粤B54321", "刷新位置");
		// Latitude and longitude are both present, so the lost-position text must not show yet.
		assertFalse(Screens.shows(screen, "暂时获取不到班车位置"));

		// the shuttle's position lost since: 刷新位置 asks the server again
		store.keep("car", Screens.record("FactoryID", "121", "CarID", "C2", "CarType", "0", "StartStation", "东门",
				"EndStation", "西门", "Stations", "东门@08:00;西门@08:20", "ClassLine", "2号线", "CarNo", "粤B54321",
				"Week", "每天", "TimeSpan", "08:00-08:20", "Driver", "李师傅", "DriTel", "13900000001", "OpenGPSFlag", "Y",
				"Latitude", "", "Longitude", "", "Speed", ""));
		// The page holds the earlier answer, so only this tap's new request can pick up the
		// emptied coordinates the message depends on.
		Life.tap(screen, "刷新位置");
		Life.waitFor(screen, "暂时获取不到班车位置");
		Screens.save(screen, "walk-detail-gps");
	}
}
