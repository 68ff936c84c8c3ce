package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFactorySupportRollCallManager;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The support roll call of its manager (支援点名, a menu item): batch, vehicle type and vehicle
 * chosen, a code given out, the staff's reports shown, one status changed and the result kept.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFactorySupportRollCallManagerTest {

	private static String text(AtyFactorySupportRollCallManager screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	/** A tap; ButterKnife's listener takes the next tap once the main looper has run. */
	private static void click(AtyFactorySupportRollCallManager screen, int id) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Taps a chooser and picks the entry in its list. */
	private static void choose(AtyFactorySupportRollCallManager screen, int id, String entry) throws Exception {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		Shown.tap(screen, entry);
		ShadowLooper.idleMainLooper();
	}

	private static TextView status(RecyclerView rows, int position) {
		return rows.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_state);
	}

	/** How many times the choices (batches, vehicle types) were asked for so far. */
	private static long choices() throws java.io.IOException {
		return PortalServer.shared().calls().stream().filter(c -> c.contains("Support-GetDLLA")).count();
	}

	/** A batch R20 with bus B01 and two people on it; the screen opened with its bus chosen. */
	private static AtyFactorySupportRollCallManager openWithBusChosen() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("supportBatch", Screens.record("RollNo", "R20", "SupportName", "郑州支援一批"));
		store.keep("supportBus", Screens.record("RollNo", "R20", "TravelType", "1", "TravelName", "大巴",
				"TravelNo", "B01", "TravelDesc", "1号车"));
		store.keep("supportStaff", Screens.record("RollNo", "R20", "TravelNo", "B01", "EmpNo", "2001",
				"EmpName", "张三", "EmpSex", "男", "SetNo", "1"));
		store.keep("supportStaff", Screens.record("RollNo", "R20", "TravelNo", "B01", "EmpNo", "2002",
				"EmpName", "李四", "EmpSex", "女", "SetNo", "2"));

		final long before = choices();
		final AtyFactorySupportRollCallManager screen = Robolectric.buildActivity(AtyFactorySupportRollCallManager.class,
				Screens.menuIntent(AtyFactorySupportRollCallManager.class, "3107", "支援点名")).setup().get();
		// the answers are read on the main thread after the stand-in gave them
		Screens.waitUntil(() -> choices() == before + 1 && !ReflectionHelpers.<java.util.List<?>>getField(screen, "data").isEmpty());
		choose(screen, R.id.tv_call_batch, "郑州支援一批");
		Screens.assertShown(screen, "郑州支援一批");
		Screens.waitUntil(() -> choices() == before + 2 && !ReflectionHelpers.<java.util.List<?>>getField(screen, "SupportTravels").isEmpty());
		choose(screen, R.id.tv_call_type, "大巴");
		choose(screen, R.id.tv_call_num, "1号车");
		Screens.assertShown(screen, "1号车");
		final RecyclerView rows = screen.findViewById(R.id.rv_support);
		Screens.waitUntil(() -> rows.getAdapter().getItemCount() == 2 && status(rows, 1) != null);
		Shown.waitFor(screen, "张三", "李四", "2001");
		return screen;
	}

	@Test
	public void theStaffsReportsShowAndTheResultIsKept() throws Exception {
		final AtyFactorySupportRollCallManager screen = openWithBusChosen();
		final RecyclerView rows = screen.findViewById(R.id.rv_support);
		assertEquals("未到", status(rows, 0).getText().toString());

		click(screen, R.id.btn_roll_call_start);
		Screens.waitUntil(() -> text(screen, R.id.tv_roll_call_code).length() == 6);
		final Store store = PortalServer.shared().store();
		String code = text(screen, R.id.tv_roll_call_code);
		Shown.waitFor(screen, code, "结束上报");
		assertEquals(code, store.kept("rollCall").get(0).get("Code"));

		// 张三 reports with the code (上报点名 on his phone); the list refreshes by itself
		store.keep("rollReport", Screens.record("EmpNo", "2001", "RollNo", "R20", "Code", code));
		Screens.waitUntil(() -> "已到".equals(status(rows, 0).getText().toString()));
		assertEquals("未到", status(rows, 1).getText().toString());
		Shown.waitFor(screen, "已到", "未到");
		Screens.save(screen, "support-roll-call-manager");

		click(screen, R.id.btn_roll_call_start);
		Screens.waitUntil(() -> "上报已结束".equals(ShadowToast.getTextOfLatestToast()));
		// the manager sees 张三 left the bus again
		status(rows, 0).performClick();
		Screens.waitUntil(() -> "缺席".equals(status(rows, 0).getText().toString()));

		click(screen, R.id.btn_confirm);
		Screens.waitUntil(() -> !store.kept("rollResult").isEmpty());
		Map<String, String> result = store.kept("rollResult").get(0);
		assertEquals("B01", result.get("TravelNo"));
		assertEquals("0", result.get("Present"));
		assertEquals("2", result.get("Absent"));
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void nothingIsMarkedOrSubmittedOutOfTurn() throws Exception {
		final AtyFactorySupportRollCallManager screen = openWithBusChosen();
		final RecyclerView rows = screen.findViewById(R.id.rv_support);
		status(rows, 0).performClick();
		assertEquals("您还没开始点名", ShadowToast.getTextOfLatestToast());
		click(screen, R.id.btn_confirm);
		assertEquals("您还没开始点名", ShadowToast.getTextOfLatestToast());

		click(screen, R.id.btn_roll_call_start);
		Screens.waitUntil(() -> text(screen, R.id.tv_roll_call_code).length() == 6);
		click(screen, R.id.btn_confirm);
		assertEquals("请先结束上报", ShadowToast.getTextOfLatestToast());
		assertEquals(0, PortalServer.shared().store().kept("rollResult").size());
	}
}
