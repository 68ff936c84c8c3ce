package com.zentaria.iportal.circle;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.aty.AtyCircleIportalMem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * Finding a member and adding them (AtyCircleIportalMem; nothing in the code opens it, so it is
 * opened by its own intent): a search by phone shows the member, who is added to the contacts
 * and then shows as added; a search that finds nobody gives the server's words.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCircleIportalMemTest {

	private static void search(AtyCircleIportalMem screen, String key) {
		EditText field = screen.findViewById(R.id.et_search);
		field.setText(key);
		field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
	}

	/** The message server is shared by the tests: the contact this one added goes again. */
	@After
	public void theMessageServerForgetsThisTestsContact() throws Exception {
		ImRegistry.shared().im().removeContact("U1001", "U5201");
	}

	@Test
	public void aMemberFoundIsAddedToTheContacts() throws Exception {
		ImServer im = Circle.connected();
		im.addMember("U5201", "周八", "小八", "13700005201", 1842, "市场部");
		AtyCircleIportalMem find = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtyCircleIportalMem.class));
		Screens.assertShown(find, "爱口袋会员");

		search(find, "13700005201");
		CircleScreens.waitFor(find, "周八");
		Screens.assertShown(find, "爱口袋:小八");
		Screens.assertShown(find, "添加到通讯录").performClick();
		CircleScreens.waitFor(find, "已添加");
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
		Screens.save(find, "circle-member");

		find.findViewById(R.id.img_clean).performClick();
		assertFalse(CircleScreens.shows(find, "周八"));
		search(find, "周八");
		CircleScreens.waitFor(find, "已添加");
	}

	@Test
	public void aSearchThatFindsNobodyGivesTheServersWords() throws Exception {
		Circle.connected();
		AtyCircleIportalMem find = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtyCircleIportalMem.class));
		search(find, "13700009999");
		Screens.waitUntil(() -> "没有找到该会员".equals(ShadowToast.getTextOfLatestToast()));
	}
}
