package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.food.aty.AtyInitiatedOrders;
import com.zentaria.iportal.food.aty.AtyPersonalTailor;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.CountDownLatch;

import portalstub.Store;

/**
 * The personal tailor's home (the city's errands waiting for a runner, its foods, its ad's page; AtyAllWaitOrdersTest
 * opens that line) and 我的 (the
 * user's errands counted by step, opening the errands of a step, where a fee is added to one still
 * waiting for a runner).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPersonalTailorTest {

	@Test
	public void theHomeShowsTheErrandsWaitingAndMineCountsTheUsersErrands() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T1", "1002", "代买早餐", "5", "0", "");
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "0", "");
		Tailor.order(store, "T3", "1001", "帮我交电费", "6", "0", "");
		Tailor.order(store, "T4", "1001", "帮我排队挂号", "20", "2", "1002");

		AtyPersonalTailor screen = Tailor.open();
		Life.waitFor(screen, "郑州", "代买早餐 ￥5", "帮我办", "申请成为跑客");
		Life.scrollTo(screen, "烩面");
		Life.waitFor(screen, "身边美食", "胡辣汤", "烩面");
		Screens.save(screen, "tailor-home");
		// the ad opens the tailor's page
		screen.findViewById(R.id.iv_ad).performClick();
		assertEquals(store.baseUrl() + "/personalTailorAdUrl", Tailor.pageOpened(screen));

		Life.tap(screen, "我的");
		Life.waitFor(screen, "演示用户", "1001", "我发起的订单", "待接单", "2", "进行中", "申请跑客");
		Screens.save(screen, "tailor-mine");
		Life.tap(screen, "待接单");
		AtyInitiatedOrders posted = Life.openStarted(screen, AtyInitiatedOrders.class);
		Life.waitFor(posted, "帮我取快递", "￥8", "帮我交电费", "加跑腿费", "取消");
		Screens.save(posted, "tailor-posted");

		// a fee added to an errand still waiting for a runner: the server prepares its payment
		Life.tap(posted, "加跑腿费");
		Life.waitFor(posted, "原跑腿费：￥", "8");
		((EditText) Screens.topmost(R.id.edit_new_money)).setText("5");
		Screens.save(posted, "tailor-add-fee");
		Life.tap(posted, "确定");
		Screens.waitUntil(() -> !store.kept("tailorAddCost").isEmpty());
		assertEquals("T2", store.kept("tailorAddCost").get(0).get("OrderNO"));
		assertEquals("Y", store.kept("tailorAddCost").get(0).get("Action"));
		// taken by a runner meanwhile: no fee can be added
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "1", "1002");
		Life.tap(posted, "加跑腿费");
		((EditText) Screens.topmost(R.id.edit_new_money)).setText("3");
		Life.tap(posted, "确定");
		Life.waitFor(posted, "订单已有跑客接单，不能再加跑腿费");
		assertEquals(1, store.kept("tailorAddCost").size());
		Screens.save(posted, "tailor-add-fee-refused");
	}

	@Test
	public void theCityChosenAgainShowsItsFoodsOnce() throws Exception {
		Tailor.keep();
		AtyPersonalTailor screen = Tailor.open();
		Life.tap(screen, "郑州");
		((ListView) Screens.topmost(R.id.lv_popup_view)).performItemClick(null, 0, 0);
		Screens.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(2, ((ViewGroup) screen.findViewById(R.id.ll_everywhere_food)).getChildCount());
	}

	@Test
	public void aPullForMoreErrandsWhenNoMoreComeEndsTheLoading() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "0", "");
		AtyPersonalTailor screen = Tailor.open();
		AtyInitiatedOrders posted = Life.open(new Intent(screen, AtyInitiatedOrders.class).setFlags(10));
		Life.waitFor(posted, "帮我取快递");
		drag(posted.findViewById(R.id.lv_orders), -300);
		// the next page holds no errand: the loading ends, the errand stays listed and no empty notice shows
		Screens.waitUntil(() -> !Screens.shows(posted, "正在加载..."));
		Screens.assertShown(posted, "帮我取快递");
		assertFalse(Screens.shows(posted, "你暂时没有发单"));
	}

	@Test
	public void aPullAfterTheLastErrandWasTakenEmptiesTheList() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "0", "");
		AtyPersonalTailor screen = Tailor.open();
		AtyInitiatedOrders posted = Life.open(new Intent(screen, AtyInitiatedOrders.class).setFlags(10));
		Life.waitFor(posted, "帮我取快递");
		// taken by a runner meanwhile: no errand of the user waits for one
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "1", "1002");
		drag(posted.findViewById(R.id.lv_orders), 300);
		Life.waitFor(posted, "你暂时没有发单");
		assertFalse(Screens.shows(posted, "帮我取快递"));
	}

	@Test
	public void mineLeftBeforeItsCountsComeIsLeftInPeace() throws Exception {
		Store store = Tailor.keep();
		Tailor.order(store, "T2", "1001", "帮我取快递", "8", "0", "");
		AtyPersonalTailor first = Tailor.open();
		// opened again on a slow server and left before it has answered
		CountDownLatch slow = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			ActivityController<AtyPersonalTailor> again = Robolectric.buildActivity(AtyPersonalTailor.class, first.getIntent()).setup();
			again.get().onBackPressed();
			again.pause().stop().destroy();
		} finally {
			slow.countDown();
		}
		// the loads run one after another: this runs once they have been answered
		CountDownLatch done = new CountDownLatch(1);
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Screens.waitUntil(() -> done.getCount() == 0);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A finger on the list dragging it that far down (up when negative) and letting go. */
	private static void drag(View list, int distance) {
		long t = SystemClock.uptimeMillis();
		float x = list.getWidth() / 2f;
		float y = list.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + distance * i / 10f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, x, y + distance, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
