/*
 * Types a name into the contact search and follows the intent the search button starts into the
 * address book screen. It opens that intent with MenuScreens.open, because the started intent is
 * only recorded. It then checks that the kept contact's department, office phone, email and urgent
 * contact number are shown.
 */
package com.zentaria.iportal.aty;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNameAddressBook;
import com.zentaria.iportal.aty.AtySearchContact;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Address book (the contact search's 查询): the entries of the employee searched for by name. */
@RunWith(RobolectricTestRunner.class)
public class AtyNameAddressBookTest {

	@Test
	public void theEmployeeSearchedForByNameIsShown() throws Exception {
		MenuScreens.startWithMenu("5108", "通讯录查询", AtySearchContact.class);
		MenuScreens.store().keep("contact", Screens.record("UserNo", "1001", "DeptName", "资讯中心", "OfficeTEL", "5612",
				"ShortTEL", "661234", "GroupEmail", "demo@portal.example", "QQ", "10001", "WeiXin", "demo_wx",
				"UrgentMan", "张三", "UrgentTel", "13900000000"));

		AtySearchContact search = MenuScreens.open(MenuScreens.menuIntent("5108"));
		((EditText) search.findViewById(R.id.et_name)).setText("演示用户");
		search.findViewById(R.id.btn_search).performClick();
		// The search passes on the typed name through this intent; the address book is opened from
		// it unchanged.
		Intent found = Screens.started(search, AtyNameAddressBook.class);

		final AtyNameAddressBook screen = MenuScreens.open(found);
		// The entries arrive after the screen opens, so the test waits on the department before
		// checking the rest.
		Screens.waitUntil(() -> MenuScreens.shows(screen, "资讯中心"));
		Screens.assertShown(screen, "通讯录");
		Screens.assertShown(screen, "5612");
		// 13800000000 appears nowhere in the kept contact record, so it comes from other data than
		// this record.
		Screens.assertShown(screen, "13800000000");
		Screens.assertShown(screen, "demo@portal.example");
		Screens.assertShown(screen, "13900000000");
		Screens.save(screen, "name-address-book");
	}
}
