package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeResideOut;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Living outside the dormitories (外租申请, a procedure of the area life's residence tab): the form
 * with the terms agreed, sent after the password; the form then says it is under review.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeResideOutTest {

	@Test
	public void anApplicationSentIsUnderReview() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("dormFlow", Screens.record("FactoryID", "121", "FlowName", "外租申请", "FunType", "2",
				"FlowPageUrl", "", "AndroidClass", AtyAreaLifeResideOut.class.getName(), "Name", "外租申请", "TypeId", "2"));
		store.keep("outDorm", Screens.record("FactoryID", "121", "DescUrl", "{base}/page/notice.html",
				"DescContent", "外租须本人申请，审核通过后办理退宿", "OutDormFlowURL", "{base}/page/notice.html"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "外租申请");
		AtyAreaLifeResideOut screen = Life.openStarted(life, AtyAreaLifeResideOut.class);
		Life.waitFor(screen, "外租申请", "1001", "110101199001011237", "13800000000", "外租须本人申请，审核通过后办理退宿");

		// the form's own checks
		Life.tap(screen, "提交");
		assertEquals("请输入外住详细地址", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edt_address)).setText("龙华区民治街道10号");
		Life.tap(screen, "提交");
		assertEquals("请阅读并同意(外租注意事项协议)", ShadowToast.getTextOfLatestToast());
		Life.tap(screen, "我已阅读并同意《外租注意事项协议》");
		Life.tap(screen, "同意");
		Screens.save(screen, "reside-out");

		Life.tap(screen, "提交");
		Life.enterPassword(screen, "123456");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("龙华区民治街道10号", store.kept("outDormApply").get(0).get("Address"));

		// the form opened again says it is under review
		AtyAreaLifeResideOut again = Life.open(new Intent(screen, AtyAreaLifeResideOut.class).putExtra("FACTORYID", "121"));
		Life.waitFor(again, "外租申请审核中");
	}
}
