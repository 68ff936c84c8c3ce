/*
 * Tests the roll-call statistics screen against store records for a batch, its buses, staff, roll
 * calls and steps taken. Opening the screen asks the server for choices once, and choosing a batch
 * asks again. The tests count those calls and also read the screen's private lists by reflection,
 * because a counted call does not yet mean its answer has reached the screen. After a batch, a
 * vehicle type and 全部车辆 are chosen, the confirm button shows the step the server allows for that
 * type. The first test takes 发车 and follows 交接 to the handover screen; the second sees a finished
 * type, then takes the next type's first step.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFactorySupportHandover;
import com.zentaria.iportal.aty.AtyFactorySupportRollCallAnalysis;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The roll call statistics (点名统计, a menu item): a batch's vehicle type chosen as a whole, its
 * staff and totals shown, the step the server allows (发车) taken and the next one (交接) offered.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportRollCallAnalysisTest {

	/**
	 * Reads a TextView's current text as a String for comparisons.
	 */
	private static String text(AtyFactorySupportRollCallAnalysis screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** Taps a chooser and picks the entry in its list. */
	private static void choose(AtyFactorySupportRollCallAnalysis screen, int id, String entry) throws Exception {
		screen.findViewById(id).performClick();
		// Runs the work the click posted, so the choice list is shown before its entry is tapped.
		ShadowLooper.idleMainLooper();
		Shown.tap(screen, entry);
		ShadowLooper.idleMainLooper();
	}

	/** How many times the choices (batches, vehicle types) were asked for so far. */
	private static long choices() throws java.io.IOException {
		// Counts every server call so far whose text contains Support-GetDLLB; comparing counts
		// before and after shows how many calls the screen made.
		return PortalServer.shared().calls().stream().filter(c -> c.contains("Support-GetDLLB")).count();
	}

	/**
	 * Whether the screen has read the answer that fills that list of choices: the server counts a
	 * call when it comes in, and the answer reaches the screen later.
	 */
	private static boolean read(AtyFactorySupportRollCallAnalysis screen, String choices) throws Exception {
		// Looks up the private field by name; it has to hold a List, or the cast below fails.
		java.lang.reflect.Field list = AtyFactorySupportRollCallAnalysis.class.getDeclaredField(choices);
		list.setAccessible(true);
		// An empty list means the answer is not read yet, so an answer that leaves the list empty
		// would keep the wait going until it times out.
		return !((java.util.List<?>) list.get(screen)).isEmpty();
	}

	@Test
	public void theStatisticsShowAndTheAllowedStepIsKept() throws Exception {
		Screens.launchLoggedIn();
		final Store store = PortalServer.shared().store();
		store.keep("supportBatch", Screens.record("RollNo", "R30", "SupportName", "太原支援二批"));
		store.keep("supportBus", Screens.record("RollNo", "R30", "TravelType", "1", "TravelName", "大巴",
				"TravelNo", "B01", "TravelDesc", "1号车"));
		store.keep("supportBus", Screens.record("RollNo", "R30", "TravelType", "1", "TravelName", "大巴",
				"TravelNo", "B02", "TravelDesc", "2号车"));
		store.keep("supportStaff", Screens.record("RollNo", "R30", "TravelNo", "B01", "EmpNo", "2001",
				"EmpName", "张三", "EmpSex", "男", "SetNo", "1"));
		store.keep("supportStaff", Screens.record("RollNo", "R30", "TravelNo", "B02", "EmpNo", "2002",
				"EmpName", "李四", "EmpSex", "女", "SetNo", "5"));
		// 张三 reported at bus B01's roll call
		store.keep("rollCall", Screens.record("RollNo", "R30", "TravelNo", "B01", "TravelType", "1",
				"Code", "135790", "Status", "open", "At", "2026-12-16 08:00"));
		// The report's code matches the open roll call on B01, so of the two staff on the type,
		// one counts as arrived.
		store.keep("rollReport", Screens.record("EmpNo", "2001", "RollNo", "R30", "Code", "135790"));

		// Taken before the screen is built, so the waits count only the calls this screen makes.
		final long before = choices();
		final AtyFactorySupportRollCallAnalysis screen = Robolectric.buildActivity(AtyFactorySupportRollCallAnalysis.class,
				Screens.menuIntent(AtyFactorySupportRollCallAnalysis.class, "3109", "点名统计")).setup().get();
		// The first call fills data, the batch choices; the wait needs both the call and its
		// answer read.
		Screens.waitUntil(() -> choices() == before + 1 && read(screen, "data"));
		choose(screen, R.id.tv_call_batch, "太原支援二批");
		Screens.assertShown(screen, "太原支援二批");
		// Choosing a batch makes the second call, which fills SupportTravels with that batch's
		// vehicle types.
		Screens.waitUntil(() -> choices() == before + 2 && read(screen, "SupportTravels"));
		choose(screen, R.id.tv_call_type, "大巴");
		// 全部車辆 takes every vehicle of the type, so the rows cover both buses.
		choose(screen, R.id.tv_call_num, "全部车辆");
		Screens.assertShown(screen, "全部车辆");

		final RecyclerView rows = screen.findViewById(R.id.rv_support);
		// The adapter can be null until the first answer arrives, hence the check before
		// getItemCount.
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2
				&& "发车".equals(text(screen, R.id.btn_confirm)));
		Shown.waitFor(screen, "应到2人，已到1人", "张三", "李四");
		Screens.save(screen, "support-roll-call-analysis");

		Shown.tap(screen, "发车");
		// The label turning to 交接 shows the kept step was read back and the next step is offered.
		Screens.waitUntil(() -> "交接".equals(text(screen, R.id.btn_confirm)));
		Map<String, String> step = store.kept("supportStage").get(0);
		assertEquals("R30", step.get("RollNo"));
		// send_bus is the value kept for the 发车 step.
		assertEquals("send_bus", step.get("ButtonValue"));

		// the next step hands the batch over on its own screen
		Shown.tap(screen, "交接");
		Intent handover = Screens.started(screen, AtyFactorySupportHandover.class);
		assertEquals("R30", handover.getStringExtra("RollNo"));
	}

	@Test
	public void afterAFinishedTypeTheNextTypesStepCanBeTaken() throws Exception {
		Screens.launchLoggedIn();
		final Store store = PortalServer.shared().store();
		store.keep("supportBatch", Screens.record("RollNo", "R31", "SupportName", "太原支援三批"));
		store.keep("supportBus", Screens.record("RollNo", "R31", "TravelType", "1", "TravelName", "大巴",
				"TravelNo", "B11", "TravelDesc", "11号车"));
		store.keep("supportBus", Screens.record("RollNo", "R31", "TravelType", "2", "TravelName", "中巴",
				"TravelNo", "M21", "TravelDesc", "21号车"));
		store.keep("supportStaff", Screens.record("RollNo", "R31", "TravelNo", "B11", "EmpNo", "2001",
				"EmpName", "张三", "EmpSex", "男", "SetNo", "1"));
		store.keep("supportStaff", Screens.record("RollNo", "R31", "TravelNo", "M21", "EmpNo", "2002",
				"EmpName", "李四", "EmpSex", "女", "SetNo", "5"));
		// every step of the big buses is taken
		for (String step : new String[] {"send_bus", "connect", "receive_bus", "receive_finish"}) {
			store.keep("supportStage", Screens.record("RollNo", "R31", "TravelType", "1", "ButtonValue", step, "EmpNo", "1001"));
		}

		final long before = choices();
		final AtyFactorySupportRollCallAnalysis screen = Robolectric.buildActivity(AtyFactorySupportRollCallAnalysis.class,
				Screens.menuIntent(AtyFactorySupportRollCallAnalysis.class, "3109", "点名统计")).setup().get();
		Screens.waitUntil(() -> choices() == before + 1 && read(screen, "data"));
		choose(screen, R.id.tv_call_batch, "太原支援三批");
		Screens.waitUntil(() -> choices() == before + 2 && read(screen, "SupportTravels"));
		choose(screen, R.id.tv_call_type, "大巴");
		choose(screen, R.id.tv_call_num, "全部车辆");
		// With all four step values kept for type 1, the button reads 已完成.
		Screens.waitUntil(() -> "已完成".equals(text(screen, R.id.btn_confirm)));

		// The batch stays the same while the type switches to 中巴; type 2 has no step kept, so 发车
		// is offered and enabled.
		choose(screen, R.id.tv_call_type, "中巴");
		choose(screen, R.id.tv_call_num, "全部车辆");
		Screens.waitUntil(() -> "发车".equals(text(screen, R.id.btn_confirm)));
		assertTrue(screen.findViewById(R.id.btn_confirm).isEnabled());
		Shown.tap(screen, "发车");
		// Five records means the four seeded plus the one this tap kept, which sits last at index
		// 4.
		Screens.waitUntil(() -> store.kept("supportStage").size() == 5);
		assertEquals("2", store.kept("supportStage").get(4).get("TravelType"));
		assertEquals("send_bus", store.kept("supportStage").get(4).get("ButtonValue"));
	}
}
