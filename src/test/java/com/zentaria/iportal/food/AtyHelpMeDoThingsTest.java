/*
 * Tests sending an errand from the personal tailor's home on the stub store. fillIn opens the
 * form, checks the empty-form toast, types a theme, a detail, the fee 8 and a phone number, and
 * submits to reach the confirm-payment view. The two payment tests start from there; the paid one
 * sets PaymentHelper.servicePays first. A separate test types "." as the fee and checks that no
 * errand is kept.
 */
package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.food.aty.AtyHelpMeDoThings;
import com.zentaria.iportal.food.aty.AtyInitiatedOrders;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * An errand sent (帮我办 on the personal tailor's home): the form's notes and own message, the
 * fee paid through the payment service before the errand waits for a runner.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHelpMeDoThingsTest {

	private AtyHelpMeDoThings fillIn(Store store) throws Exception {
		AtyPersonalTailor home = Tailor.open();
		home.findViewById(R.id.iv_help_do).performClick();
		AtyHelpMeDoThings screen = Life.openStarted(home, AtyHelpMeDoThings.class);
		Life.waitFor(screen, "跑腿费在发单时支付", "主题", "跑腿费（元）", "提交");

		// Submitting the untouched form must be refused with 请输入办事主题.
		Life.tap(screen, "提交");
		assertEquals("请输入办事主题", ShadowToast.getTextOfLatestToast());

		Tailor.type(screen, R.id.et_problem_theme, "帮我取快递");
		Tailor.type(screen, R.id.et_problem_detail, "菜鸟驿站 3 号柜");
		Tailor.type(screen, R.id.et_money, "8");
		Tailor.type(screen, R.id.et_phone, "13800000000");
		Screens.save(screen, "tailor-errand");
		Life.tap(screen, "提交");
		// The confirm view repeats the theme and shows the fee as 金额：¥8.
		Life.waitFor(screen, "帮我取快递", "金额：¥8", "确认支付");
		return screen;
	}

	@Test
	public void aFeeThatIsNoNumberIsRefused() throws Exception {
		Store store = Tailor.keep();
		AtyPersonalTailor home = Tailor.open();
		home.findViewById(R.id.iv_help_do).performClick();
		AtyHelpMeDoThings screen = Life.openStarted(home, AtyHelpMeDoThings.class);
		Life.waitFor(screen, "跑腿费在发单时支付", "提交");
		Tailor.type(screen, R.id.et_problem_theme, "帮我取快递");
		Tailor.type(screen, R.id.et_problem_detail, "菜鸟驿站 3 号柜");
		// "." is text the field accepts but not a number; the form must refuse it with 服务费是正数, and
		// no tailorOrder record may be kept.
		Tailor.type(screen, R.id.et_money, ".");
		Tailor.type(screen, R.id.et_phone, "13800000000");
		Life.tap(screen, "提交");
		assertEquals("服务费是正数", ShadowToast.getTextOfLatestToast());
		assertEquals(0, store.kept("tailorOrder").size());
	}

	@Test
	public void anErrandLeftUnpaidWaitsForNoRunner() throws Exception {
		Store store = Tailor.keep();
		AtyHelpMeDoThings screen = fillIn(store);
		Life.tap(screen, "确认支付");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		// The unpaid errand is still kept in the store, with Paid set to N.
		assertEquals("N", store.kept("tailorOrder").get(0).get("Paid"));

		// the user's errands waiting for a runner: none
		AtyInitiatedOrders posted = Life.open(new android.content.Intent(screen, AtyInitiatedOrders.class).setFlags(10));
		Life.waitFor(posted, "你暂时没有发单");
	}

	@Test
	public void aPaidErrandWaitsForARunner() throws Exception {
		Store store = Tailor.keep();
		AtyHelpMeDoThings screen = fillIn(store);
		// the payment service pays (only this test's own call says so)
		PaymentHelper.servicePays = true;
		Life.tap(screen, "确认支付");
		Life.waitFor(screen, "发单成功");
		Screens.save(screen, "tailor-errand-sent");
		Life.tap(screen, "确定");
		// 确定 on the 发单成功 dialog starts the sent-errands screen, where the paid errand appears with
		// its 加跑腿费 action.
		AtyInitiatedOrders posted = Life.openStarted(screen, AtyInitiatedOrders.class);
		Life.waitFor(posted, "帮我取快递", "￥8", "加跑腿费");
	}
}
