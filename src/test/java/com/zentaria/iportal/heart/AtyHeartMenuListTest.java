/*
 * Opens AtyHeartMenuList directly by intent, passing the partner as a HeartHelpBean under HELP and
 * the user's kind under USERTYPE. The store supplies the pair, two menu entries and one point
 * record. The test waits for the partner's details and both entries. It then taps the points
 * entry, checks that the intent it starts carries the pair's id, and opens that intent to find the
 * point record.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeartMark;
import com.zentaria.iportal.heart.aty.AtyHeartMenuList;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOld;
import com.zentaria.iportal.heart.bean.HeartHelpBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The matched employee's menu (nothing in the code opens it: opened by its own intent with the
 * pair's partner and the user's kind): the partner and what the pair may open, an entry opening
 * its screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartMenuListTest {

	@Test
	public void thePartnerAndThePairsMenuShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Life.store();
		store.keep("heartPair", Screens.record("Id", "P2", "NewNo", "1003", "OldNo", "1001", "Status", "0"));
		store.keep("heartMenu", Screens.record("MenuName", "出勤动态", "LinkType", "N",
				"AndroidClass", AtyHeartWorkDynamicsOld.class.getName(), "LinkTo", "", "Reminder", ""));
		store.keep("heartMenu", Screens.record("MenuName", "积分查询", "LinkType", "N",
				"AndroidClass", AtyHeartMark.class.getName(), "LinkTo", "", "Reminder", ""));
		store.keep("heartPoint", Screens.record("UserNo", "1001", "Date", "2026/05/20", "Point", "30", "Money", "15"));

		HeartHelpBean partner = new HeartHelpBean();
		// This id has to match the heartPair record P2, because it is what the points entry passes
		// on as ID, as asserted below.
		partner.setId("P2");
		partner.setUserNo("1003");
		partner.setUserName("小张");
		partner.setUserSex("男");
		partner.setUserNative("河南");
		partner.setDeptName("装配一课");
		partner.setUserTel("13900000003");
		AtyHeartMenuList screen = Life.open(new Intent(RuntimeEnvironment.getApplication(), AtyHeartMenuList.class)
				.putExtra("HELP", partner).putExtra("USERTYPE", "1"));
		Life.waitFor(screen, "匹配的老员工", "小张", "男", "河南", "装配一课", "13900000003", "出勤动态", "积分查询");
		Screens.save(screen, "heart-menu-list");

		Life.tap(screen, "积分查询");
		Intent opened = Screens.started(screen, AtyHeartMark.class);
		assertEquals("P2", opened.getStringExtra("ID"));
		AtyHeartMark points = Life.open(opened);
		// 30 and 15 are the values of the single point record, so the points screen found it
		// through the ID handed over by the menu.
		Life.waitFor(points, "积分查询", "30", "15");
	}
}
