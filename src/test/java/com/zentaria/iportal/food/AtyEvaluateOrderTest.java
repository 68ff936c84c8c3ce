/*
 * Covers the sender's side of a done errand on the stub store. allOrders keeps the errand T7 at
 * the step the home counts under 待验收, then opens the all-errands list from 我的. Two tests pull that
 * list for more before acting, reusing AtyAllWaitOrdersTest.pullUp. The third takes the errand
 * from 待验收 through acceptance and evaluation, and finds it closed with its record in the details.
 */
package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.RatingBar;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.food.aty.AtyAllInitiatedOrders;
import com.zentaria.iportal.food.aty.AtyEvaluateOrder;
import com.zentaria.iportal.food.aty.AtyInitiatedOrders;
import com.zentaria.iportal.food.aty.AtyOrderDetails;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The sender's side of a done errand: accepted (验收), evaluated (评价, the form's own message
 * first), then closed among all the user's errands, with its record in the details.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyEvaluateOrderTest {

	/**
	 * T7 is kept before Tailor.open, so the home's first load already counts it under 待验收, and the
	 * list must show it at that step.
	 */
	private AtyAllInitiatedOrders allOrders(Store store) throws Exception {
		Tailor.order(store, "T7", "1001", "帮我排队挂号", "20", "3", "1002");
		AtyPersonalTailor home = Tailor.open();
		Life.tap(home, "我的");
		Life.waitFor(home, "待验收");
		home.findViewById(R.id.tv_all_initiated_orders).performClick();
		AtyAllInitiatedOrders all = Life.openStarted(home, AtyAllInitiatedOrders.class);
		Life.waitFor(all, "帮我排队挂号", "待验收");
		return all;
	}

	@Test
	public void anEmptyNextPageOfAllErrandsEndsTheLoadAndKeepsTheList() throws Exception {
		AtyAllInitiatedOrders all = allOrders(Tailor.keep());
		AtyAllWaitOrdersTest.pullUp(all);
		Screens.waitUntil(() -> !Screens.shows(all, "正在加载..."));
		Life.waitFor(all, "帮我排队挂号");
		assertFalse(Screens.shows(all, "你暂时没有发单"));
	}

	/**
	 * Accepting a row after a pull must still redraw that row at its next step, 待评价.
	 */
	@Test
	public void anErrandAcceptedAfterLoadingMoreShowsItsNextStep() throws Exception {
		AtyAllInitiatedOrders all = allOrders(Tailor.keep());
		AtyAllWaitOrdersTest.pullUp(all);
		Life.tap(all, "验收");
		Life.waitFor(all, "已验收");
		Life.tap(all, "确定");
		Life.waitFor(all, "帮我排队挂号", "待评价");
	}

	@Test
	public void aDoneErrandIsAcceptedEvaluatedAndClosed() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T7", "1001", "帮我排队挂号", "20", "3", "1002");

		AtyPersonalTailor home = Tailor.open();
		Life.tap(home, "我的");
		Life.tap(home, "待验收");
		AtyInitiatedOrders posted = Life.openStarted(home, AtyInitiatedOrders.class);
		Life.waitFor(posted, "帮我排队挂号", "￥20", "验收");
		Life.tap(posted, "验收");
		Life.waitFor(posted, "已验收");
		Life.tap(posted, "确定");

		Life.tap(posted, "待评价");
		Life.waitFor(posted, "帮我排队挂号", "评价");
		Life.tap(posted, "评价");
		AtyEvaluateOrder evaluate = Life.openStarted(posted, AtyEvaluateOrder.class);
		// Submitting with nothing typed must be refused with 请输入内容.
		Life.tap(evaluate, "提交");
		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		Tailor.type(evaluate, R.id.edit_evaluate, "排得很快，谢谢");
		((RatingBar) evaluate.findViewById(R.id.ratingBar)).setRating(4);
		// Setting the rating to 4 must update the label to 4星 before the form is saved and sent.
		Life.waitFor(evaluate, "4星");
		Screens.save(evaluate, "tailor-evaluate");
		Life.tap(evaluate, "提交");
		Life.waitFor(evaluate, "评价成功");

		// all the user's errands: closed, its record in the details
		home.findViewById(R.id.tv_all_initiated_orders).performClick();
		AtyAllInitiatedOrders all = Life.openStarted(home, AtyAllInitiatedOrders.class);
		Life.waitFor(all, "帮我排队挂号", "已结案");
		Life.tap(all, "帮我排队挂号");
		AtyOrderDetails details = Life.openStarted(all, AtyOrderDetails.class);
		// The details must carry the errand's number, its acceptance and the evaluation text typed
		// above.
		Life.waitFor(details, "订单详情", "帮我排队挂号的详情", "订单编号：T7", "已验收", "已评价：排得很快，谢谢");
		Screens.save(details, "tailor-details");
	}
}
