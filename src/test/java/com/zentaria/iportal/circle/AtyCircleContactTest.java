package com.zentaria.iportal.circle;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.aty.AtyCircleAllMem;
import com.zentaria.iportal.circle.aty.AtyCircleContact;
import com.zentaria.iportal.circle.bean.AtUserList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * Choosing whom of a group to chat with (AtyCircleContact; nothing in the code opens it, so it is
 * opened by its own intent with the extra it reads, GROUP_ID): the group's members from the
 * message server; the one tapped is handed back.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCircleContactTest {

	private String group;

	/** The message server is shared by the tests: what this one kept there goes again. */
	@After
	public void theMessageServerForgetsThisTestsPeople() throws Exception {
		ImServer im = ImRegistry.shared().im();
		im.removeContact("U1001", "U5101");
		im.removeContact("U1001", "U5102");
		im.groups().remove(group);
	}

	@Test
	public void theGroupsMembersShowAndTheOneTappedIsHandedBack() throws Exception {
		ImServer im = Circle.connected();
		im.addContact("U1001", "研发部", "U5101", "孙七");
		im.addContact("U1001", "研发部", "U5102", "褚八");
		group = im.addGroup("U1001", "演示用户、孙七、褚八", "U5101", "U5102");
		AtyCircleContact choose = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtyCircleContact.class)
				.putExtra(AtyCircleAllMem.GROUP_ID, group));

		CircleScreens.waitFor(choose, "褚八");
		Screens.assertShown(choose, "选择私聊的人");
		Screens.assertShown(choose, "孙七");
		Screens.save(choose, "circle-contact");

		CircleScreens.rowOf(choose.findViewById(R.id.lv_contact), "孙七").findViewById(R.id.ly_item).performClick();
		Screens.waitUntil(choose::isFinishing);
		assertEquals(AtyCircleContact.RESULT_CODE_SUCCESS, shadowOf(choose).getResultCode());
		AtUserList.AtUserItem chosen = (AtUserList.AtUserItem) shadowOf(choose).getResultIntent()
				.getSerializableExtra(AtyCircleContact.CONTACT_INFO);
		assertEquals("U5101", chosen.getAccountId());
	}
}
