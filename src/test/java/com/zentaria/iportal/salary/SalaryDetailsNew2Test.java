/*
 * Drives the second-form salary slip from an intent built by Slips.intent holding one month, whose
 * single line carries one child part. The test checks the month's stage and description, the
 * line's value in its own row, and the parts dialog that a tap on the value opens. The banner
 * comes from a "salaryAd" record kept on the stub portal server before the screen starts. A tap on
 * R.id.rl_close then starts AtyWebView02 with a GridViewItemInfo naming the banner and the page
 * link as the store resolves it.
 */
package com.zentaria.iportal.salary;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebView02;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfo;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsInfoChild;
import com.zentaria.iportal.bean.SalaryIdpbgDetailsMonth;
import com.zentaria.iportalandroidspeed.R;
import com.zentaria.iportal.salary.SalaryDetailsNew2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.Collections;

import portalstub.PortalServer;

/**
 * The A group's salary slip, second form (salary.SalaryDetailsNew2). Nothing in the program opens
 * it, so it opens by its own intent with the months it reads (as SalaryPwdLoginActivity gives them
 * to SalaryDetailsNew): the month's lines, the parts behind a line, and the server's banner, which
 * opens its page.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryDetailsNew2Test {

	@Test
	public void theMonthsLinesShowAndTheBannerOpensItsPage() throws Exception {
		Screens.launchLoggedIn();
		// The record is kept before the screen is built, so the request the screen makes while
		// starting can find it. The {base} placeholders stay unresolved here and are resolved by
		// the store, as the link() comparison at the end relies on.
		PortalServer.shared().store().keep("salaryAd", Screens.record("Name", "年终福利", "ADImg", "{base}/img/ad.png",
				"ADUrl", "{base}/page/welfare.html"));
		SalaryIdpbgDetailsInfoChild base = new SalaryIdpbgDetailsInfoChild();
		base.setChildItemName("底薪");
		base.setChilditemValue("5000.00");
		SalaryIdpbgDetailsInfo gross = new SalaryIdpbgDetailsInfo();
		gross.setIsImportant("0");
		gross.setNeedWaterMark("0");
		gross.setItemName("应发工资");
		gross.setItemValue("5200.00");
		// This child list is what the dialog opened by tapping the line's value shows, so its name
		// and value are asserted after that tap.
		gross.setSalaryDetailsInfoChildList(Collections.singletonList(base));
		SalaryIdpbgDetailsMonth november = new SalaryIdpbgDetailsMonth();
		november.setSalaryStage("2026年11月");
		november.setSalaryDesc("11月薪资已发放");
		november.setIs_Confirm("");
		november.setItem_List(Collections.singletonList(gross));

		SalaryDetailsNew2 screen = Robolectric.buildActivity(SalaryDetailsNew2.class,
				Slips.intent(SalaryDetailsNew2.class, Arrays.asList(november))).setup().get();
		// The banner area appears only after the server's answer comes back, so the test waits for
		// it before settling and asserting.
		Screens.waitUntil(() -> screen.findViewById(R.id.rl_close).isShown());
		Tap.settle();
		Screens.assertShown(screen, "2026年11月");
		Screens.assertShown(screen, "11月薪资已发放");
		// The value is read from R.id.tv_value inside the row that holds the item name. This
		// proves the figure sits beside its own label, not just somewhere on the screen.
		assertEquals("5200.00", Tap.textOf(Tap.row(screen, "应发工资"), R.id.tv_value));
		Screens.save(screen, "salary-new2");
		Tap.text(screen, "5200.00");
		Screens.assertShown(screen, "底薪");
		Screens.assertShown(screen, "5000.00");

		// The parts dialog is dismissed first so that the tap reaches the activity's banner rather
		// than the dialog.
		ShadowDialog.getLatestDialog().dismiss();
		Tap.on(screen, R.id.rl_close);
		Intent page = Screens.started(screen, AtyWebView02.class);
		GridViewItemInfo info = (GridViewItemInfo) page.getSerializableExtra("itemInfo");
		assertEquals("年终福利", info.getMenuName());
		// The expected URL goes through store().link with the same placeholder, so the check holds
		// whatever base address the stub server runs on.
		assertEquals(PortalServer.shared().store().link("{base}/page/welfare.html"), info.getWebURL());
	}
}
