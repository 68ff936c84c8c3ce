/*
 * Robolectric tests drive the insurance query screen against the store of the shared PortalServer.
 * The first test keeps an insurance record and a floating entry before launch. The second test
 * keeps nothing. Each test logs in, builds the activity from a menu intent for item 4301, and
 * waits on a view that fills or appears only after the screen's load before asserting shown text.
 * The first test also scrolls to the lower section and follows the floating entry into the web
 * view screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyInsureQuery;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** Social insurance (a menu item, 社保信息查询): the employee's insurances, accounts and card; none kept shows the server's word. */
@RunWith(RobolectricTestRunner.class)
public class AtyInsureQueryTest {

	@Test
	public void theInsurancesAccountsAndCardShow() throws Exception {
		Screens.launchLoggedIn();
		// The Endowment, Medica, MedicaNo, CardArea and CardDesc values are the ones asserted
		// further down, so editing them here means editing those assertions too.
		PortalServer.shared().store().keep("insure", Screens.record("EmpNo", "1001", "EueStatus", "正常参保",
				"Endowment", "已缴36个月", "Injury", "已缴", "Unemploy", "已缴", "MedicaStatus", "正常参保",
				"Medica", "已缴24个月", "MaternityStatus", "正常参保", "Maternity", "已缴", "PolicyDesc", "按当地政策缴纳",
				"EndowmentNo", "YL20230001", "EndowmentStart", "2023/03/01", "MedicaNo", "YB20230001",
				"MedicaStart", "2023/03/01", "LoseDesc", "卡片遗失请拨打12333", "Remark", "无",
				"IsCard", "已办卡", "CardArea", "郑州", "CardDesc", "可在园区服务中心领取", "ICardRemark", "凭身份证领取"));
		// the floating entry the server keeps for this menu item (UrlConfig.suspend's MenuID)
		PortalServer.shared().store().keep("floatEntry", Screens.record("MenuID", "4301", "Name", "社保政策",
				"LinkType", "W", "LinkUrl", "{base}/page/notice.html"));

		// setup() takes the activity through create, start and resume before any view is looked
		// up.
		final AtyInsureQuery screen = Robolectric.buildActivity(AtyInsureQuery.class,
				Screens.menuIntent(AtyInsureQuery.class, "4301", "社保查询")).setup().get();
		final TextView endowment = screen.findViewById(R.id.tv_02_insure);
		// The endowment text is tested only for length, so the wait ends as soon as any answer is
		// bound. The exact values are checked by the assertions that follow.
		Screens.waitUntil(() -> endowment.getText().length() > 0);
		Screens.assertShown(screen, "社保信息查询");
		Screens.assertShown(screen, "已缴36个月");
		Screens.assertShown(screen, "已缴24个月");
		Screens.save(screen, "insure-query");

		ScrollView scroll = screen.findViewById(R.id.scrollView_insure);
		// Scrolling to the bottom of the ly_sb section brings the account numbers and card rows
		// into view, as a user would scroll down to them.
		scroll.scrollTo(0, screen.findViewById(R.id.ly_sb).getBottom());
		Screens.assertShown(screen, "YB20230001");
		Screens.assertShown(screen, "可在园区服务中心领取");
		Screens.assertShown(screen, "郑州");

		// The floating entry's name view becomes visible later than the main data, so the test
		// waits for it before clicking.
		Screens.waitUntil(() -> screen.findViewById(R.id.tv_name_suspend).isShown());
		Screens.assertShown(screen, "社保政策").performClick();
		// The web view screen receives a GridViewItemInfo extra. Its URL must equal the kept
		// LinkUrl after store().link() resolves the {base} placeholder.
		assertEquals(PortalServer.shared().store().link("{base}/page/notice.html"), ((GridViewItemInfo) Screens
				.started(screen, AtyWebView.class).getSerializableExtra("itemInfo")).getWebURL());
	}

	@Test
	public void noInsuranceKeptShowsTheServersMessage() throws Exception {
		Screens.launchLoggedIn();
		final AtyInsureQuery screen = Robolectric.buildActivity(AtyInsureQuery.class,
				Screens.menuIntent(AtyInsureQuery.class, "4301", "社保查询")).setup().get();
		// With no record kept, the message view is expected to turn visible and carry the server's
		// text in place of the data.
		final View msg = screen.findViewById(R.id.tv_show_msg);
		Screens.waitUntil(() -> msg.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "暂无您的社保信息");
	}
}
