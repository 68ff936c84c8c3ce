package com.zentaria.iportal.aty;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyAffirmAgree;
import com.zentaria.iportal.aty.AtyAffirmAgreeBook;

import org.robolectric.Robolectric;

import portalstub.PortalServer;
import portalstub.Store;

/** The paid-overtime confirmations of the demo user this year, and the list screen showing them. */
final class AffirmSeed {

	static final String YEAR = new java.text.SimpleDateFormat("yyyy").format(new java.util.Date());
	static final String MONTH = YEAR + "/01";

	private AffirmSeed() {
	}

	static void keep() throws Exception {
		Store store = PortalServer.shared().store();
		store.keep("otConfirm", Screens.record("UserNo", "1001", "Month", MONTH, "G1", "12", "G2", "8", "G3", "",
				"SendDate", YEAR + "/02/05"));
		store.keep("otDay", Screens.record("UserNo", "1001", "Date", MONTH + "/03", "Hours", "2", "DateType", "1"));
		store.keep("otDay", Screens.record("UserNo", "1001", "Date", MONTH + "/04", "Hours", "8", "DateType", "2"));
	}

	/** The list (menu item 计薪加班确认书) once its month shows. */
	static AtyAffirmAgree openList() throws Exception {
		final AtyAffirmAgree list = Robolectric.buildActivity(AtyAffirmAgree.class,
				Screens.menuIntent(AtyAffirmAgree.class, "3107", "计薪加班确认书")).setup().get();
		Shown.waitFor(list, MONTH);
		return list;
	}

	/** The intent a tap on the month's state opens the book with. */
	static Intent openBook(AtyAffirmAgree list) throws Exception {
		Shown.tap(list, "待確認");
		return Screens.started(list, AtyAffirmAgreeBook.class);
	}
}
