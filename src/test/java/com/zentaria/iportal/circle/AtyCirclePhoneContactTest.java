package com.zentaria.iportal.circle;

import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.circle.aty.AtyCirclePhoneContact;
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
 * The phone's contacts in the circle (AtyCirclePhoneContact; nothing in the code opens it, so it
 * is opened by its own intent): each number as the message server knows it - not a member, a
 * member to add, a contact already; one is added; the list is searched by name.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCirclePhoneContactTest {

	/** The message server is shared by the tests: the contacts this one kept go again. */
	@After
	public void theMessageServerForgetsThisTestsContacts() throws Exception {
		ImServer im = ImRegistry.shared().im();
		im.removeContact("U1001", "U5301");
		im.removeContact("U1001", "U5302");
	}

	@Test
	public void theNumbersShowAsTheServerKnowsThemAndOneIsAdded() throws Exception {
		ImServer im = Circle.connected();
		im.addMember("U5301", "吴九", "阿九", "13700005301", 1, "财务部");
		im.addMember("U5302", "郑十", "十哥", "13700005302", 1, "财务部");
		im.addContact("U1001", "财务部", "U5302", "郑十");
		Circle.phoneBook("吴九", "137 0000 5301", "郑十", "13700005302", "王大妈", "13900005303");
		AtyCirclePhoneContact phone = CircleScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtyCirclePhoneContact.class));

		CircleScreens.waitFor(phone, "爱口袋:阿九");
		Screens.assertShown(phone, "手机联系人");
		Screens.assertShown(phone, "王大妈");
		Screens.assertShown(phone, "未注册");
		Screens.assertShown(phone, "已添加");
		Screens.save(phone, "circle-phone-contacts");

		ListView list = phone.findViewById(R.id.lv_phone_contact);
		CircleScreens.rowOf(list, "吴九").findViewById(R.id.btn_phone_status).performClick();
		Screens.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		android.widget.Button added = CircleScreens.rowOf(list, "吴九").findViewById(R.id.btn_phone_status);
		assertEquals("已添加", added.getText().toString());
		org.junit.Assert.assertTrue(added.isShown());

		EditText search = phone.findViewById(R.id.et_search);
		search.setText("王");
		search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.waitUntil(() -> !CircleScreens.shows(phone, "吴九"));
		Screens.assertShown(phone, "王大妈");
	}
}
