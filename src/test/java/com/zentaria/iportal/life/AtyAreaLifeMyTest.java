/*
 * Opens the area life's personal page by clicking tv_life_my, then checks the employee shown and
 * the screens its entries start. A second test keeps two rides for the current month after the
 * page is open and checks their count, order labels and the empty month before.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertNotNull;


import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyConsumer;
import com.zentaria.iportal.life.aty.AtyAreaIdeaResult;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeCarRecord;
import com.zentaria.iportal.life.aty.AtyAreaLifeMy;
import com.zentaria.iportal.utils.DateUtils;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import portalstub.Store;

/**
 * The area life's own page (the round button at the top right of 园区生活): the employee, and the
 * shuttle rides, payments and ideas sent, each on its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeMyTest {

	/**
	 * Returns the month that lies the given number of months before now, as yyyy/MM, the form the
	 * ride records' Month field and the ride screen use; month(0) is this month, and Calendar.add
	 * rolls the year, so month(1) run in January gives December of the year before.
	 */
	private static String month(int back) {
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -back);
		return DateUtils.formatMillisWithPattern(c.getTimeInMillis(), "yyyy/MM");
	}

	/**
	 * Registers the menu and bases, opens item 7001 and clicks the personal-page view; the
	 * returned page is the activity that click started.
	 */
	private static AtyAreaLifeMy openMine() throws Exception {
		AtyAreaLifeTest.areaLife();
		AtyAreaLife life = Life.openFromMenu("7001");
		life.findViewById(R.id.tv_life_my).performClick();
		return Life.openStarted(life, AtyAreaLifeMy.class);
	}

	@Test
	public void thePageShowsTheEmployeeAndOpensItsRecords() throws Exception {
		AtyAreaLifeMy screen = openMine();
		Life.waitFor(screen, "园区生活", "演示用户", "1001", "乘车记录", "消费记录", "我的意见反馈");
		Screens.save(screen, "area-life-my");

		Life.tap(screen, "消费记录");
		assertNotNull(Screens.started(screen, AtyConsumer.class));
		Life.tap(screen, "我的意见反馈");
		assertNotNull(Screens.started(screen, AtyAreaIdeaResult.class));
	}

	@Test
	public void theRidesOfAMonthAreCounted() throws Exception {
		AtyAreaLifeMy mine = openMine();
		// The rides are kept after the personal page opens but before the ride screen starts, so
		// that screen reads them when it opens.
		Store store = Life.store();
		store.keep("carRide", Screens.record("UserNo", "1001", "Month", month(0), "Date", month(0) + "/03 07:35",
				"CarType", "厂区班车", "CarRoute", "南门-北门", "CarStation", "南门"));
		store.keep("carRide", Screens.record("UserNo", "1001", "Month", month(0), "Date", month(0) + "/04 07:36",
				"CarType", "厂区班车", "CarRoute", "南门-北门", "CarStation", "C区"));
		Life.tap(mine, "乘车记录");
		AtyAreaLifeCarRecord screen = Life.openStarted(mine, AtyAreaLifeCarRecord.class);
		// Two rides in the current month give the count 2, and the later ride carries the label
		// 第2次.
		Life.waitFor(screen, "乘车记录", month(0), "厂区班车", "南门-北门", "C区", "2",
				month(0) + "/03 07:35", month(0) + "/04 07:36", "第2次");
		Screens.save(screen, "car-record");

		// the month before holds none
		Life.tap(screen, "上一月");
		Life.waitFor(screen, month(1), "无乘车记录");
	}
}
