/*
 * Tests the canteen home reached from menu item 7201 against records kept in the stub store
 * through Life.store. Those records cover banners, buttons, blocks and their items, regions, the
 * account figures, group-buying shops, vouchers and orders. Each test registers the menu item,
 * keeps only what it checks, opens the home from the menu and waits for texts. Two tests guard
 * against content drawn twice (a block's stalls, the home's buttons), and one opens and leaves a
 * second home while a blocking task holds AsyncTask.SERIAL_EXECUTOR. settle queues a marker task
 * on that executor and then idles the main looper.
 */
package com.zentaria.iportal.food;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.food.aty.AtyFood;
import com.zentaria.iportal.food.aty.AtyFoodGroupBuying;
import com.zentaria.iportal.food.aty.AtyFoodTeamOrder;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.CountDownLatch;

import portalstub.Store;

/**
 * The canteen ordering (点餐, a home-menu item) on its own server: the home's buttons, blocks and
 * regions, the group buying a button opens (the shops of the user's city), and the ordering account
 * under 我的 with the user's team orders.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFoodTest {

	@Test
	public void theHomeShowsTheServersBlocksAndMineTheAccount() throws Exception {
		// The same id is passed to openFromMenu below.
		Life.menuItem("7201", "点餐", AtyFood.class);
		Store store = Life.store();
		store.keep("foodBanner", Screens.record("Mode", "W", "Text", "新品上市", "Value", "{base}/page/notice.html", "URL", ""));
		store.keep("foodButton", Screens.record("Mode", "N", "Text", "团购", "Value", "", "URL", ""));
		store.keep("foodModule", Screens.record("Id", "M1", "Type", "2", "Mode", "", "Text", "今日推荐", "Value", "", "URL", ""));
		// Items of the type-2 block M1 carry their title under Color and their price under Value.
		// The waits below look for 红烧牛肉面 with ￥18 and 扬州炒饭 with ￥12.
		store.keep("foodModuleItem", Screens.record("Module", "M1", "Mode", "", "Color", "红烧牛肉面", "Value", "￥18", "Prop2", ""));
		store.keep("foodModuleItem", Screens.record("Module", "M1", "Mode", "", "Color", "宫保鸡丁饭", "Value", "￥16", "Prop2", ""));
		store.keep("foodModuleItem", Screens.record("Module", "M1", "Mode", "", "Color", "扬州炒饭", "Value", "￥12", "Prop2", ""));
		store.keep("foodModule", Screens.record("Id", "M2", "Type", "3", "Mode", "", "Text", "特色档口", "Value", "", "URL", ""));
		// Items of the type-3 block M2 use Text for the stall's name; these two are what the list
		// must show under 特色档口.
		store.keep("foodModuleItem", Screens.record("Module", "M2", "Mode", "", "Text", "川湘小炒", "Value", "", "URL", ""));
		store.keep("foodModuleItem", Screens.record("Module", "M2", "Mode", "", "Text", "清真面馆", "Value", "", "URL", ""));
		store.keep("foodRegion", Screens.record("Name", "龙华园区", "Code", "LH"));
		store.keep("foodRegion", Screens.record("Name", "观澜园区", "Code", "GL"));
		// The 我的 tab later shows 3, 58.50, 7 and 2 from these figures.
		store.keep("foodMine", Screens.record("Ticket", "3", "Money", "58.50", "Fav", "7", "MsgCount", "0",
				"UnPaid", "2", "UnUsed", "0", "Comment", "1", "Refund", "0"));
		// the group buying of the user's city (郑州, 0371, while no other is chosen) and elsewhere
		store.keep("groupShop", Screens.record("Place", "0371", "ShopId", "S1", "Name", "老街烩面馆", "ImgURL", "",
				"Location", "二七广场", "Price", "25", "Star", "4.5", "Style", "河南菜"));
		// The voucher is tied to shop S1 through ShopId and must appear with that shop.
		store.keep("groupVoucher", Screens.record("ShopId", "S1", "Text", "双人套餐 ￥58", "URL", ""));
		// S2 is kept with Place 020 rather than 0371, so the group-buying page must leave 广州茶楼
		// out.
		store.keep("groupShop", Screens.record("Place", "020", "ShopId", "S2", "Name", "广州茶楼", "ImgURL", "",
				"Location", "天河", "Price", "60", "Star", "4", "Style", "粤菜"));
		store.keep("groupOrder", Screens.record("UserNo", "1001", "OID", "GB1001", "Name", "双人套餐", "ImgURL", "",
				"QTY", "2", "Status", "待使用", "TotalPrice", "116", "Expiration", "有效期至2026-12-31"));
		// This order names UserNo 1002, not 1001 (the number 我的 shows), so the team orders must
		// leave GB1002 out.
		store.keep("groupOrder", Screens.record("UserNo", "1002", "OID", "GB1002", "Name", "单人套餐", "ImgURL", "",
				"QTY", "1", "Status", "已使用", "TotalPrice", "30", "Expiration", ""));

		AtyFood screen = Life.openFromMenu("7201");
		Life.waitFor(screen, "点餐", "龙华园区", "团购", "今日推荐", "红烧牛肉面", "￥18", "扬州炒饭", "￥12");
		Screens.save(screen, "food-home");
		// the blocks' list scrolled to the next block (again, should the home's second load refill it: it loads twice)
		ListView blocks = screen.findViewById(R.id.lv_food_home_main);
		// Each retry selects row 1 again before checking, so a refill between checks is recovered
		// on the next pass.
		Screens.waitUntil(() -> {
			blocks.setSelection(1);
			return Life.all(screen, "特色档口", "川湘小炒", "清真面馆");
		});
		Life.waitFor(screen, "特色档口", "川湘小炒", "清真面馆");

		Life.tap(screen, "团购");
		AtyFoodGroupBuying shops = Life.openStarted(screen, AtyFoodGroupBuying.class);
		Life.waitFor(shops, "团购", "老街烩面馆", "4.5分", "人均￥25", "河南菜", "二七广场", "双人套餐 ￥58");
		assertFalse(Screens.shows(shops, "广州茶楼"));
		Screens.save(shops, "food-group-buying");

		Life.tap(screen, "我的");
		Life.waitFor(screen, "1001", "优惠券", "3", "58.50", "7", "待付款", "2", "待评价", "团队订单");
		Screens.save(screen, "food-mine");
		Life.tap(screen, "团队订单");
		AtyFoodTeamOrder orders = Life.openStarted(screen, AtyFoodTeamOrder.class);
		Life.waitFor(orders, "团队订单", "双人套餐", "GB1001", "x2", "待使用", "￥116", "有效期至2026-12-31");
		assertFalse(Screens.shows(orders, "GB1002"));
		Screens.save(orders, "food-team-orders");
	}

	/**
	 * Binding row 0 again with its current view, as the list does on recycling, must not append
	 * the stalls a second time.
	 */
	@Test
	public void aBlockDrawnAgainShowsEachStallOnce() throws Exception {
		Life.menuItem("7201", "点餐", AtyFood.class);
		Store store = Life.store();
		store.keep("foodModule", Screens.record("Id", "M2", "Type", "3", "Mode", "", "Text", "特色档口", "Value", "", "URL", ""));
		store.keep("foodModuleItem", Screens.record("Module", "M2", "Mode", "", "Text", "川湘小炒", "Value", "", "URL", ""));
		store.keep("foodModuleItem", Screens.record("Module", "M2", "Mode", "", "Text", "清真面馆", "Value", "", "URL", ""));

		AtyFood screen = Life.openFromMenu("7201");
		Life.waitFor(screen, "特色档口", "川湘小炒", "清真面馆");
		// the list binds the block's row again, as it does when it scrolls back to it
		ListView blocks = screen.findViewById(R.id.lv_food_home_main);
		((BaseAdapter) blocks.getAdapter()).getView(0, blocks.getChildAt(0), blocks);
		// Two children, one per kept stall; a binding that appended again would give four.
		assertEquals(2, ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.ll_type03)).getChildCount());
	}

	@Test
	public void allOrdersOpensTheUsersOrders() throws Exception {
		Life.menuItem("7201", "点餐", AtyFood.class);
		Life.store().keep("groupOrder", Screens.record("UserNo", "1001", "OID", "GB1001", "Name", "双人套餐", "ImgURL", "",
				"QTY", "2", "Status", "待使用", "TotalPrice", "116", "Expiration", "有效期至2026-12-31"));
		AtyFood screen = Life.openFromMenu("7201");
		Life.tap(screen, "我的");
		Life.tap(screen, "全部订单");
		AtyFoodTeamOrder orders = Life.openStarted(screen, AtyFoodTeamOrder.class);
		Life.waitFor(orders, "双人套餐", "GB1001", "待使用");
	}

	/**
	 * After settle every earlier load has delivered, so buttons added once per load would leave
	 * more than one child in ll_food_home_menu.
	 */
	@Test
	public void theHomeShowsEachButtonOnce() throws Exception {
		Life.menuItem("7201", "点餐", AtyFood.class);
		Life.store().keep("foodButton", Screens.record("Mode", "N", "Text", "团购", "Value", "", "URL", ""));
		AtyFood screen = Life.openFromMenu("7201");
		Life.waitFor(screen, "团购");
		settle();
		assertEquals(1, ((ViewGroup) screen.findViewById(R.id.ll_food_home_menu)).getChildCount());
	}

	/**
	 * Checks that a home destroyed before its loads answer comes to no harm when those answers
	 * arrive; the test passes when nothing throws.
	 */
	@Test
	public void theHomeLeftBeforeItComesIsLeftInPeace() throws Exception {
		Life.menuItem("7201", "点餐", AtyFood.class);
		Life.store().keep("foodButton", Screens.record("Mode", "N", "Text", "团购", "Value", "", "URL", ""));
		AtyFood first = Life.openFromMenu("7201");
		Life.waitFor(first, "团购");
		// opened again on a slow server and left before it has answered
		CountDownLatch slow = new CountDownLatch(1);
		// Queued first, this task blocks the serial executor until slow counts down. Any load the
		// second home starts therefore waits behind it and cannot answer before that home is
		// destroyed.
		AsyncTask.SERIAL_EXECUTOR.execute(() -> {
			try {
				slow.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		});
		try {
			// setup takes the second home through its create, start and resume steps, so its loads
			// are queued behind the blocked task.
			ActivityController<AtyFood> again = Robolectric.buildActivity(AtyFood.class, first.getIntent()).setup();
			again.get().onBackPressed();
			again.pause().stop().destroy();
		} finally {
			// Released in finally, so a failure above still frees the executor for the loads
			// waiting behind it.
			slow.countDown();
		}
		// The held loads now answer after the destroy; settle delivers their results to the screen
		// that was left.
		settle();
	}

	/** Waits until the screens' loads so far are answered (they run one after another) and hands the answers over. */
	private static void settle() throws Exception {
		CountDownLatch done = new CountDownLatch(1);
		// The executor runs its tasks one at a time in order, so this countdown runs only after
		// every task queued before it.
		AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
		Screens.waitUntil(() -> done.getCount() == 0);
		// Idling the main looper delivers the results those tasks posted back to it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
