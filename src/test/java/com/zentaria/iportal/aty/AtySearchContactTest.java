/*
 * Checks the address-book search: an empty query only shows a toast, and a name opens the address
 * book with that name and an empty number.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyNameAddressBook;
import com.zentaria.iportal.aty.AtySearchContact;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The address book's search (menu item 通讯录): a number or a name opens the matching entries. */
@RunWith(RobolectricTestRunner.class)
public class AtySearchContactTest {

	@Test
	public void aNameOpensTheAddressBook() throws Exception {
		Screens.launchLoggedIn();
		AtySearchContact screen = ScreenActions.openFromMenu(AtySearchContact.class, "6501", "通讯录");
		Screens.assertShown(screen, "通讯录");
		ScreenActions.click(Screens.assertShown(screen, "查询"));
		// Nothing has been typed yet, so the search stops at the prompt instead of opening a
		// screen.
		assertEquals("请输入工号或姓名", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_name)).setText(" 演示用户 ");
		Screens.save(screen, "search-contact");
		ScreenActions.click(Screens.assertShown(screen, "查询"));
		Intent book = Screens.started(screen, AtyNameAddressBook.class);
		// The spaces around the typed name are trimmed before it is passed on, and with only a
		// name given the NO extra is an empty string.
		assertEquals("演示用户", book.getStringExtra("NAME"));
		assertEquals("", book.getStringExtra("NO"));
	}
}
