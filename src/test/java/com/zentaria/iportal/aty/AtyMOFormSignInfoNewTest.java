package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMOFormSign;
import com.zentaria.iportal.aty.AtyMOFormSignInfoNew;
import com.zentaria.iportal.view.CornersWebView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The forms of a kind waiting for signature (menu item 表单签核, a kind without a menu item of
 * its own): one form a page with its rows and signing route; a rejection needs a reason; the form
 * agreed to goes to the server and the next one takes its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMOFormSignInfoNewTest {

	@Test
	public void theFormsAreShownOneAPageAndSigned() throws Exception {
		MenuScreens.menuOnly("5120", "表单签核", AtyMOFormSign.class);
		MenuScreens.start();
		// the kind as the server names it: its FormCodesApi, which the kinds' screen hands on as text
		MenuScreens.store().keep("moFormPending", Screens.record("EmpNo", "1001", "Grp", "1", "GrpTitle", "人事类",
				"GrpColor", "3366FF", "Title", "请假单", "Color", "FF0000", "FormType",
				"{\"formType\":\"LEAVE\",\"formDetailApi\":\"FormCheck-GetFormDetail\",\"title\":\"请假单签核\"}"));
		form("L001", "张三", "3天");
		form("L002", "李四", "1天");

		AtyMOFormSign kinds = MenuScreens.open(MenuScreens.menuIntent("5120"));
		Screens.waitUntil(() -> MenuScreens.shows(kinds, "请假单"));
		MenuScreens.tap(kinds, "请假单");
		final AtyMOFormSignInfoNew screen = MenuScreens.open(Screens.started(kinds, AtyMOFormSignInfoNew.class));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "张三"));
		Screens.assertShown(screen, "员工请假单");
		Screens.assertShown(screen, "全选 (1/2)");
		Screens.assertShown(screen, "请假信息");
		Screens.assertShown(screen, "请假天数");
		Screens.assertShown(screen, "3天");
		Screens.assertShown(screen, "签核明细");
		Screens.assertShown(screen, "部门主管");
		Screens.assertShown(screen, "2024/09/02 09:30");
		Screens.save(screen, "mo-form-sign-info");

		screen.findViewById(R.id.tv_form_reject).performClick();
		assertEquals("请填写拒绝原因", ShadowToast.getTextOfLatestToast());
		MenuScreens.tap(screen, "同意");
		Screens.waitUntil(() -> MenuScreens.shows(screen, "李四"));
		Screens.assertShown(screen, "全选 (1/1)");
		Map<String, String> signed = MenuScreens.store().kept("moFormSigned").get(0);
		assertEquals("L001", signed.get("FormCode"));
		assertEquals("1", signed.get("SignFlag"));
		assertEquals(1, MenuScreens.store().kept("moFormSigned").size());
	}

	@Test
	public void aLinkToAnotherSiteInThePreviewOpensInTheBrowser() throws Exception {
		MenuScreens.menuOnly("5120", "表单签核", AtyMOFormSign.class);
		MenuScreens.start();
		MenuScreens.store().keep("moFormPending", Screens.record("EmpNo", "1001", "Grp", "1", "GrpTitle", "人事类",
				"GrpColor", "3366FF", "Title", "请假单", "Color", "FF0000", "FormType",
				"{\"formType\":\"LEAVE\",\"formDetailApi\":\"FormCheck-GetFormDetail\",\"title\":\"请假单签核\"}"));
		form("L001", "张三", "3天");

		AtyMOFormSign kinds = MenuScreens.open(MenuScreens.menuIntent("5120"));
		Screens.waitUntil(() -> MenuScreens.shows(kinds, "请假单"));
		MenuScreens.tap(kinds, "请假单");
		final AtyMOFormSignInfoNew screen = MenuScreens.open(Screens.started(kinds, AtyMOFormSignInfoNew.class));
		Screens.waitUntil(() -> MenuScreens.shows(screen, "张三"));
		// the stand-in's forms have no preview address, so the preview is set up as the screen sets it up for one
		CornersWebView preview = screen.findViewById(R.id.wb_preview);
		preview.settting(screen);
		preview.loadUrl("https://forms.example/preview");

		shadowOf(preview).getWebViewClient().shouldOverrideUrlLoading(preview, "https://elsewhere.example/x");
		Intent browser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("https://elsewhere.example/x", browser.getDataString());
		assertEquals("https://forms.example/preview", shadowOf(preview).getLastLoadedUrl());
	}

	private static void form(String code, String name, String days) throws Exception {
		MenuScreens.store().keep("moForm", Screens.record("EmpNo", "1001", "FormId", "LEAVE", "FormCode", code,
				"FormName", "员工请假单", "Section", "请假信息", "Rows", "申请人=" + name + ";请假天数=" + days + ";事由=家事",
				"Route", "部门主管=2024/09/02 09:30=准假;人事经理=="));
	}
}
