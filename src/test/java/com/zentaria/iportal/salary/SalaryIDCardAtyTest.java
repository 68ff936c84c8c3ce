/*
 * Walks through the salary card declaration screens against the stub portal server.
 * SalaryIDCardAty checks a typed ID number, and SalaryIDCardDeclareAty takes a bank, a name, the
 * protocol box and the account typed twice. SalaryIDCardResultAty then confirms, and
 * SalaryIDCardResultRecordAty lists what was declared. Robolectric only records the activities a
 * screen starts, so each next screen is built from the intent the previous one started. Every
 * declare screen opens with a dialog that the tests confirm through R.id.bt_confirm before using
 * the form. The last test removes the active network to check the bank picker.
 */
package com.zentaria.iportal.salary;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryIDCardAty;
import com.zentaria.iportal.salary.SalaryIDCardDeclareAty;
import com.zentaria.iportal.salary.SalaryIDCardResultAty;
import com.zentaria.iportal.salary.SalaryIDCardResultRecordAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Salary account declaration (menu item 薪资卡申报): the ID card checked, the account declared at a
 * bank and then listed among the declarations; a wrong ID card and a mistyped account are refused.
 * The declare form opened from the menu itself looks the employee up.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryIDCardAtyTest {

	@Test
	public void aDeclaredAccountShowsAmongTheDeclarations() throws Exception {
		Screens.launchLoggedIn();
		final SalaryIDCardAty check = Robolectric.buildActivity(SalaryIDCardAty.class,
				Screens.menuIntent(SalaryIDCardAty.class, "1370", "薪资卡申报")).setup().get();
		EditText card = check.findViewById(R.id.edt_card_no);
		card.setText("110101199001019999");
		Tap.text(check, "确定");
		// The number is checked after the tap has been handled, so the test waits for the refusal
		// toast instead of reading it at once.
		Screens.waitUntil(() -> "身份证号码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		card.setText("110101199001011237");
		Tap.text(check, "确定");
		// This is a one-element array because the lambda below can only capture effectively final
		// locals. It keeps the started intent, which is reused later to build a second declare
		// screen.
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(check, SalaryIDCardDeclareAty.class)) != null);
		SalaryIDCardDeclareAty declare = Robolectric.buildActivity(SalaryIDCardDeclareAty.class, next[0]).setup().get();
		// The declare screen shows its dialog on start; the employee's details are asserted only
		// after it is confirmed.
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
		Screens.assertShown(declare, "星河科技有限公司");
		Screens.assertShown(declare, "110101199001011237");

		// Tapping the bank field opens a list, and Tap.item picks one entry, which then shows as
		// the chosen bank.
		Tap.on(declare, R.id.tv_idcard_bank);
		Tap.item(declare, "建设银行");
		Screens.assertShown(declare, "建设银行");
		((EditText) declare.findViewById(R.id.et_name)).setText("演示用户");
		// The protocol box is ticked before submitting so that the only thing refused next is the
		// account mismatch.
		Tap.on(declare, R.id.cb_protocol);
		((EditText) declare.findViewById(R.id.et_idcard_number)).setText("6217000011112222");
		((EditText) declare.findViewById(R.id.et_validate_idcard_number)).setText("6217000011113333");
		Tap.text(declare, "提交");
		// The two accounts differ only in their last four digits. Submitting gives the mismatch
		// toast straight away, with no waiting.
		assertEquals("两次输入的银行账号不同，请重新输入", ShadowToast.getTextOfLatestToast());

		((EditText) declare.findViewById(R.id.et_validate_idcard_number)).setText("6217000011112222");
		Screens.save(declare, "salary-card-declare");
		Tap.text(declare, "提交");
		// The declare screen finishes once the submission succeeds, and only then is the started
		// result intent read.
		Screens.waitUntil(declare::isFinishing);
		SalaryIDCardResultAty done = Robolectric.buildActivity(SalaryIDCardResultAty.class,
				Screens.started(declare, SalaryIDCardResultAty.class)).setup().get();
		Screens.assertShown(done, "薪资卡申报");
		Screens.assertShown(done, "申报已提交");
		Screens.save(done, "salary-card-declared");
		Tap.text(done, "返回");
		assertTrue(done.isFinishing());
		// The result and declare screens are left before a fresh declare screen is built from the
		// same intent.
		Tap.leave(done);
		Tap.leave(declare);

		// the declarations, as the declare screen's 申报记录 link opens them
		SalaryIDCardDeclareAty again = Robolectric.buildActivity(SalaryIDCardDeclareAty.class, next[0]).setup().get();
		// Every newly built declare screen shows its start dialog again, so it is confirmed once
		// more.
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
		Tap.text(again, "申报记录");
		SalaryIDCardResultRecordAty records = Robolectric.buildActivity(SalaryIDCardResultRecordAty.class,
				Screens.started(again, SalaryIDCardResultRecordAty.class)).setup().get();
		// The records arrive from the server after the screen starts, so the test waits for the
		// account submitted above to appear.
		Screens.waitUntil(() -> Tap.shows(records, "6217000011112222"));
		Screens.assertShown(records, "建设银行");
		Screens.save(records, "salary-card-records");
	}

	@Test
	public void theDeclareFormOpenedFromTheMenuLooksTheEmployeeUp() throws Exception {
		Screens.launchLoggedIn();
		// Built from a menu intent rather than from the check screen's intent, so the form has to
		// fetch the employee's details on its own.
		SalaryIDCardDeclareAty declare = Robolectric.buildActivity(SalaryIDCardDeclareAty.class,
				Screens.menuIntent(SalaryIDCardDeclareAty.class, "1371", "薪资卡申报")).setup().get();
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
		// The employee's details load after the dialog is confirmed, hence the wait before the
		// asserts.
		Screens.waitUntil(() -> Tap.shows(declare, "星河科技有限公司"));
		Screens.assertShown(declare, "110101199001011237");
		Tap.on(declare, R.id.tv_idcard_bank);
		Tap.item(declare, "工商银行");
		Screens.assertShown(declare, "工商银行");
		Screens.save(declare, "salary-card-declare-menu");
	}

	@Test
	public void theBankFieldTappedWithoutANetworkLeavesTheFormOpen() throws Exception {
		Screens.launchLoggedIn();
		ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// The current network is saved so that the finally block can restore it even when an
		// assertion fails.
		NetworkInfo online = connectivity.getActiveNetworkInfo();
		shadowOf(connectivity).setActiveNetworkInfo(null);
		try {
			SalaryIDCardDeclareAty declare = Robolectric.buildActivity(SalaryIDCardDeclareAty.class,
					Screens.menuIntent(SalaryIDCardDeclareAty.class, "1371", "薪资卡申报")).setup().get();
			Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm));
			Tap.on(declare, R.id.tv_idcard_bank);
			// The submit button still showing is how the test sees that the form stayed open after
			// the tap.
			Screens.assertShown(declare, "提交");
		} finally {
			shadowOf(connectivity).setActiveNetworkInfo(online);
		}
	}
}
