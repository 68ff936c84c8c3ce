/*
 * Exercises the runner's flows against the stub store; each test keeps its own records through
 * Tailor.keep before opening the personal tailor's home. Two helpers bring a screen to a known
 * state: waiting takes the first waiting errand through its confirmation, and toStart opens the
 * taken-errands screen at its first tab. pullUp imitates a finger dragging a list past its end so
 * it asks for its next page; AtyEvaluateOrderTest reuses it. The last test sets the static
 * PaymentHelper.servicePays, so the payment answer depends on that field when 确认支付 is tapped.
 */
package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.Tap;
import com.zentaria.iportal.food.aty.AtyAllWaitOrders;
import com.zentaria.iportal.food.aty.AtyMyDeposit;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportal.food.aty.AtyReceivedOrders;
import com.zentaria.iportal.food.aty.AtyRunnerInfo;
import com.zentaria.iportal.pay.PaymentHelper;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A runner's side of the errands: taking a waiting errand (接单, the deposit covering its fee or
 * paid first through the payment service), starting and finishing it (我接的单), the deposit, the
 * runners' notices and the runner's record with its notes.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAllWaitOrdersTest {

	/**
	 * Opens the waiting list from the home's ll_instant_message and checks the first errand is
	 * listed. It then taps 接单 twice: once on the row, and once more after 确认接单吗? appears. Callers
	 * wait for the outcome themselves.
	 */
	private AtyAllWaitOrders waiting(AtyPersonalTailor home) throws Exception {
		home.findViewById(R.id.ll_instant_message).performClick();
		AtyAllWaitOrders screen = Life.openStarted(home, AtyAllWaitOrders.class);
		Life.waitFor(screen, "代买早餐", "￥5", "接单");
		Life.tap(screen, "接单");
		Life.waitFor(screen, "确认接单吗?");
		Life.tap(screen, "接单");
		return screen;
	}

	/** Drags the screen's order list up past its end as a finger does: it loads its next page. */
	static void pullUp(Activity screen) {
		// The gesture starts centred across the list at 80% of its height. For a list 1000 pixels
		// high it goes down at y 800, moves in ten 20-pixel steps to y 600, and lifts there.
		View list = screen.findViewById(R.id.lv_orders);
		float x = list.getWidth() / 2f;
		float y = list.getHeight() * 0.8f;
		// Every event shares this down time, so the view reads them as one gesture; each move is
		// stamped 20 ms after the one before.
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
		}
		// The release lands at the last move's position 20 ms later, ending the drag; Tap.settle
		// runs before callers look at the list.
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 200, 0));
		Tap.settle();
	}

	/**
	 * Opens 我的, then the first received-orders count, ll_received_orders_count01. It waits for the
	 * errand with its 开始 action, which is the state the calling tests start from.
	 */
	private AtyReceivedOrders toStart(AtyPersonalTailor home) throws Exception {
		Life.tap(home, "我的");
		Life.waitFor(home, "我接的单");
		home.findViewById(R.id.ll_received_orders_count01).performClick();
		AtyReceivedOrders taken = Life.openStarted(home, AtyReceivedOrders.class);
		Life.waitFor(taken, "代买早餐", "开始");
		return taken;
	}

	/**
	 * With one errand kept, the pull asks for a further page. The test waits until 正在加载... is
	 * gone, then checks the row stayed and the empty notice 暂时无人发单 did not replace it.
	 */
	@Test
	public void anEmptyNextPageOfWaitingErrandsEndsTheLoadAndKeepsTheList() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");

		AtyPersonalTailor home = Tailor.open();
		home.findViewById(R.id.ll_instant_message).performClick();
		AtyAllWaitOrders screen = Life.openStarted(home, AtyAllWaitOrders.class);
		Life.waitFor(screen, "代买早餐", "接单");
		pullUp(screen);
		Screens.waitUntil(() -> !Screens.shows(screen, "正在加载..."));
		Life.waitFor(screen, "代买早餐");
		assertFalse(Screens.shows(screen, "暂时无人发单"));
	}

	/**
	 * After a pull has loaded more, taking an errand must read the list again: the taken 代买早餐
	 * leaves and 帮我取快递 stays.
	 */
	@Test
	public void aTakeAfterLoadingMoreReadsTheWaitingErrandsAgain() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");
		Tailor.order(store, "T2", "1003", "帮我取快递", "8", "0", "");

		AtyPersonalTailor home = Tailor.open();
		home.findViewById(R.id.ll_instant_message).performClick();
		AtyAllWaitOrders screen = Life.openStarted(home, AtyAllWaitOrders.class);
		Life.waitFor(screen, "代买早餐", "帮我取快递");
		pullUp(screen);
		Life.tap(screen, "接单");
		Life.waitFor(screen, "确认接单吗?");
		Life.tap(screen, "接单");
		Life.waitFor(screen, "跑客1001已接单");
		// the taken errand no longer waits
		Screens.waitUntil(() -> !Screens.shows(screen, "代买早餐"));
		Life.waitFor(screen, "帮我取快递");
	}

	/**
	 * Taking the only waiting errand must leave the empty notice and no row for it.
	 */
	@Test
	public void theLastWaitingErrandTakenLeavesTheListEmpty() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");

		AtyAllWaitOrders screen = waiting(Tailor.open());
		Life.waitFor(screen, "跑客1001已接单");
		Life.waitFor(screen, "暂时无人发单");
		assertFalse(Screens.shows(screen, "代买早餐"));
	}

	/**
	 * The same empty-next-page case as for the waiting list, here on the taken list with its own
	 * empty notice.
	 */
	@Test
	public void anEmptyNextPageOfTakenErrandsEndsTheLoadAndKeepsTheList() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "1", "1001");

		AtyReceivedOrders taken = toStart(Tailor.open());
		pullUp(taken);
		Screens.waitUntil(() -> !Screens.shows(taken, "正在加载..."));
		Life.waitFor(taken, "代买早餐");
		assertFalse(Screens.shows(taken, "你暂时没有接单"));
	}

	/**
	 * Starting the only taken errand moves it off this tab, which then shows 你暂时没有接单.
	 */
	@Test
	public void theLastErrandStartedLeavesItsTabEmpty() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "1", "1001");

		AtyReceivedOrders taken = toStart(Tailor.open());
		Life.tap(taken, "开始");
		Life.waitFor(taken, "跑客已开始办理");
		// The 跑客已开始办理 dialog is dismissed before the empty notice is awaited.
		Life.tap(taken, "确定");
		Life.waitFor(taken, "你暂时没有接单");
		assertFalse(Screens.shows(taken, "代买早餐"));
	}

	/**
	 * Walks an errand through taken, started and finished (跑客已办完，等待验收 on the 进行中 tab). It then
	 * checks that the runner notice links open the stub store's pages and that the runner info
	 * screen shows the kept runner.
	 */
	@Test
	public void aRunnerTakesStartsAndFinishesAnErrand() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, "20");
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");

		AtyPersonalTailor home = Tailor.open();
		AtyAllWaitOrders screen = waiting(home);
		Life.waitFor(screen, "跑客1001已接单");
		Screens.save(screen, "tailor-taken");

		Life.tap(home, "我的");
		Life.waitFor(home, "我接的单", "我的保证金", "跑客信息");
		home.findViewById(R.id.ll_received_orders_count01).performClick();
		AtyReceivedOrders taken = Life.openStarted(home, AtyReceivedOrders.class);
		Life.waitFor(taken, "代买早餐", "开始", "取消");
		Life.tap(taken, "开始");
		Life.waitFor(taken, "跑客已开始办理");
		Life.tap(taken, "确定");
		// the list read again on the next step's tab
		Life.tap(taken, "进行中");
		Life.waitFor(taken, "代买早餐", "完成");
		Life.tap(taken, "完成");
		Life.waitFor(taken, "跑客已办完，等待验收");
		Screens.save(taken, "tailor-received");

		Life.scrollTo(home, "跑客须知");
		Life.tap(home, "跑客须知");
		// The opened page must be the store's base address plus the path the test expects.
		assertEquals(store.baseUrl() + "/runningManNoticesUrl", Tailor.pageOpened(home));
		Life.tap(home, "跑客信息");
		AtyRunnerInfo info = Life.openStarted(home, AtyRunnerInfo.class);
		Life.waitFor(info, "工号", "1001", "郑州航空港", "已通过");
		Screens.save(info, "tailor-runner");
		info.findViewById(R.id.img_notice).performClick();
		assertEquals(store.baseUrl() + "/runnerNoticeUrl", Tailor.pageOpened(info));
	}

	/**
	 * The runner is kept with null where other tests pass "20". The deposit later reads 0.00, and
	 * taking the errand shown at ￥5 asks for 5.00 to be topped up.
	 */
	@Test
	public void aDepositShortOfTheFeeIsPaidFirst() throws Exception {
		Store store = Tailor.keep();
		Tailor.runner(store, null);
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");

		AtyPersonalTailor home = Tailor.open();
		AtyAllWaitOrders screen = waiting(home);
		Life.waitFor(screen, "保证金不足", "保证金余额不足，需充值5.00元");
		Life.tap(screen, "充值保证金");
		// the payment service answers unpaid: nothing kept, the errand still waiting
		Life.tap(screen, "确认支付");
		assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
		Life.tap(home, "我的");
		Life.scrollTo(home, "我的保证金");
		Life.tap(home, "我的保证金");
		AtyMyDeposit deposit = Life.openStarted(home, AtyMyDeposit.class);
		// The unpaid top-up left the deposit at 0.00.
		Life.waitFor(deposit, "保证金余额（元）", "0.00");

		// paid (only this test's own call says so): the deposit kept
		PaymentHelper.servicePays = true;
		// Taken again from the same screen: the row's 接单, then the confirmation's.
		Life.tap(screen, "接单");
		Life.tap(screen, "接单");
		Life.tap(screen, "充值保证金");
		Life.tap(screen, "确认支付");
		Life.waitFor(screen, "支付成功", "保证金已充值5.00元");
		Life.tap(home, "我的保证金");
		AtyMyDeposit again = Life.openStarted(home, AtyMyDeposit.class);
		// A freshly opened deposit screen reads the 5.00 just paid.
		Life.waitFor(again, "5.00", "充值保证金");
		Screens.save(again, "tailor-deposit");
	}
}
