package com.zentaria.iportal.frg;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.frg.FrgCustomServiceHome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The customer-service home as a main-screen tab (frg.FrgCustomServiceHome, shown as
 * AtyMain.changeTab shows a tab): its name as the title, the service blocks the server sends, a
 * common question opening the automatic answers of its type.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgCustomServiceHomeTest {

	@Test
	public void theBlocksShowAndAQuestionOpensItsAnswers() throws Exception {
		AtyMain main = (AtyMain) Screens.launchLoggedIn();
		Store store = ServiceScreens.store();
		store.keep("repairRole", Screens.record("Title", "报修说明", "Content", "{base}/page/repair-help.html"));
		store.keep("serviceModule", Screens.record("Title", "常用服务", "Type", "0",
				"Items", "宿舍报修:11:{base}/page/dorm-repair.html"));
		store.keep("serviceModule", Screens.record("Title", "常见问题", "Type", "1", "Items", "薪资问题:21,考勤问题:22"));
		Tabs.show(main, new FrgCustomServiceHome(), "10008", "客服");

		ServiceScreens.waitFor(main, "客服", "常用服务", "宿舍报修", "常见问题", "薪资问题", "考勤问题");
		Screens.save(main, "custom-service-tab");
		ServiceScreens.tap(main, "考勤问题");
		Intent answers = Screens.started(main, AtyCustomServiceAnswer.class);
		assertEquals("22", answers.getStringExtra("type_id"));
	}
}
