/*
 * Checks that a skill deleted on the census screen stays gone after the submit. The stub holds two
 * skill records. One row is deleted through its confirm dialog and the list is submitted, and the
 * next open must list only the other skill.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtySkillCertification;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, skills: a skill removed and the list submitted is gone on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtySkillCertificationTest {

	@Test
	public void aRemovedSkillIsGoneOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// Six choices of type 1, given as value and text pairs: 31 体育, 311 篮球, 32 书画, 321 书法, 301
		// 业余 and 302 专业.
		Census.choices("1", "31", "体育", "311", "篮球", "32", "书画", "321", "书法", "301", "业余", "302", "专业");
		// Two records in one Data, joined by ";": S1 is 体育 with 篮球, and S2 is 书画 with 书法.
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "speciality",
				"Data", "{\"id\":\"S1\",\"specialityTypeId\":\"31\",\"specialityDescId\":\"301\",\"specialityRemarkId\":\"311\"};"
						+ "{\"id\":\"S2\",\"specialityTypeId\":\"32\",\"specialityDescId\":\"302\",\"specialityRemarkId\":\"321\"}"));
		AtyHrMsgCensusMain census = Census.menu();

		AtySkillCertification screen = Census.open(census, "特长信息", AtySkillCertification.class,
				R.id.rl_skill_certification, 4);
		Screens.assertShown(screen, "书法");
		// img_01 in the 篮球 row asks for deletion, and nothing is removed until 确定 is tapped.
		Tap.inRow(screen, "篮球", R.id.img_01);
		Screens.assertShown(screen, "确认要删除吗？");
		Tap.text(screen, "确定");
		assertFalse(Tap.shows(screen, "篮球"));
		Census.submit(screen, R.id.rl_skill_certification);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		AtySkillCertification again = Census.open(census, "特长信息", AtySkillCertification.class,
				R.id.rl_skill_certification, 3);
		Screens.assertShown(again, "书法");
		Screens.assertShown(again, "书画");
		assertFalse(Tap.shows(again, "篮球"));
		Screens.save(again, "census-skills");
	}
}
