/*
 * Walks a goods-release form from the stub server to a refusal. One form and one goods item
 * sharing a FormID are kept, and the first row of the safety-forms list opens AtyGoodsTraffic. The
 * day row must show the form's fields together with its goods. Refusing is tried first without an
 * opinion and then without a checked form, each giving its own toast. Finally the checked form is
 * refused and the kept signature is read.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyGoodsGateList;
import com.zentaria.iportal.pz.aty.AtyGoodsTraffic;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/** Goods release forms waiting for the approver (安全类表单 > 物品放行申請單): listed by day with their goods, refused with an opinion. */
@RunWith(RobolectricTestRunner.class)
public class AtyGoodsTrafficTest {

	@Test
	public void aCheckedFormIsRefusedWithAnOpinionAndNoLongerWaits() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("pzGoodsForm", Screens.record("Approver", "1001", "FormID", "WP-01",
				"Date", "2026/12/01", "EmpNo", "2002", "EmpName", "李四", "EmpDept", "行政部", "IOArea", "A厂区",
				"InfoOrigin", "手机", "OutGate", "北门", "InGate", "南门", "Reason", "维修带出", "Type", "出厂"));
		// The item is tied to the form only by FormID WP-01; that link is what puts the laptop
		// under the form on screen.
		PortalServer.shared().store().keep("pzGoodsItem", Screens.record("FormID", "WP-01", "Name", "笔记本电脑",
				"Count", "1", "Unit", "台", "Type", "电子"));
		AtyGoodsGateList safety = Robolectric.buildActivity(AtyGoodsGateList.class,
				Screens.menuIntent(AtyGoodsGateList.class, "1315", "安全类表单")).setup().get();
		ListView kinds = safety.findViewById(R.id.listview_safe);
		Screens.waitUntil(() -> kinds.getAdapter() != null && kinds.getAdapter().getCount() == 2);
		Tap.settle();
		Tap.on(kinds.getChildAt(0).findViewById(R.id.tv_name));
		AtyGoodsTraffic screen = Robolectric.buildActivity(AtyGoodsTraffic.class,
				Screens.started(safety, AtyGoodsTraffic.class)).setup().get();

		ListView days = screen.findViewById(R.id.listview_parent);
		Screens.waitUntil(() -> days.getAdapter() != null && days.getAdapter().getCount() == 1);
		Tap.settle();
		Screens.assertShown(screen, "2026/12/01");
		Screens.assertShown(screen, "WP-01");
		Screens.assertShown(screen, "李四");
		Screens.assertShown(screen, "维修带出");
		Screens.assertShown(screen, "北门");
		Screens.assertShown(screen, "笔记本电脑");
		Screens.save(screen, "goods-traffic");

		// For 驳回 the empty opinion is reported before the unchecked form; filling in the opinion
		// alone then brings up the form prompt.
		Tap.text(screen, "驳回");
		assertEquals("请输入签核意见", ShadowToast.getTextOfLatestToast());
		EditText opinion = screen.findViewById(R.id.edit_content);
		opinion.setText("物品未登记");
		Tap.text(screen, "驳回");
		assertEquals("请先选择要操作的表单", ShadowToast.getTextOfLatestToast());

		Tap.inRow(screen, "WP-01", R.id.ck_form);
		Tap.text(screen, "驳回");
		Screens.waitUntil(() -> "签核成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> signed = PortalServer.shared().store().kept("pzGoodsSign").get(0);
		assertEquals("WP-01", signed.get("FormID"));
		// A refusal is kept as Action 0, with the opinion stored under Memo.
		assertEquals("0", signed.get("Action"));
		assertEquals("物品未登记", signed.get("Memo"));
		// The two calls to trafficListUrl are the first load and the reload after signing; the
		// form's absence can only be checked once the second has gone out.
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().filter(c -> c.contains("trafficListUrl")).count() == 2);
		Tap.settle();
		assertFalse(Tap.shows(screen, "WP-01"));
	}
}
