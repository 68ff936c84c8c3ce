/*
 * Covers editing the home page's indicators. indicators() logs in and stores three pocketClass
 * records in two parent classes, open() starts the editor, and shown() reads the titles currently
 * in the home-page grid. The first test adds an indicator, checks the pocketEdit record and the
 * update broadcast, then reopens the screen to see the choice kept; the second tries to remove the
 * only indicator shown.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHumanResourcesModularAdjustment;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * Adjusting the home page's indicators (the home page's indicator panel -> edit): per class, the
 * indicators shown and all of them; adding one reaches the server and stays on the next opening.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHumanResourcesModularAdjustmentTest {

	private static AtyHumanResourcesModularAdjustment open() throws Exception {
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyHumanResourcesModularAdjustment.class));
	}

	/**
	 * Reads tv_title from every child of drag_gv_my_apply in child order, so a comparison checks
	 * both which indicators are shown and their order.
	 */
	private static List<String> shown(AtyHumanResourcesModularAdjustment screen) {
		ViewGroup mine = screen.findViewById(R.id.drag_gv_my_apply);
		List<String> names = new ArrayList<>();
		for (int i = 0; i < mine.getChildCount(); i++) {
			names.add(((TextView) mine.getChildAt(i).findViewById(R.id.tv_title)).getText().toString());
		}
		return names;
	}

	/** Two classes of indicators on the server: 人力 (在职人数, 离职率) and 产量 (日产量). */
	private static void indicators() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("pocketClass", Screens.record("ParentClassId", "C1", "ParentClassName", "人力",
				"SubclassId", "S1", "SubclassName", "在职人数"));
		Core.store().keep("pocketClass", Screens.record("ParentClassId", "C1", "ParentClassName", "人力",
				"SubclassId", "S2", "SubclassName", "离职率"));
		Core.store().keep("pocketClass", Screens.record("ParentClassId", "C2", "ParentClassName", "产量",
				"SubclassId", "S3", "SubclassName", "日产量"));
	}

	@Test
	public void addingAnIndicatorReachesTheServerAndStaysOnTheNextOpening() throws Exception {
		indicators();
		final AtyHumanResourcesModularAdjustment screen = open();
		final GridView all = screen.findViewById(R.id.gv_all_apply);
		Screens.waitUntil(() -> all.getAdapter() != null);
		Screens.assertShown(screen, "人力");
		Screens.assertShown(screen, "产量");
		Screens.assertShown(screen, "首页展示");
		// Before any edit only S1 is shown; the all grid has two children, matching the two
		// indicators of 人力, S1 and S2.
		assertEquals(List.of("在职人数"), shown(screen));
		assertEquals(2, all.getChildCount());

		// the plus of 离职率
		Core.tap(all.getChildAt(1).findViewById(R.id.img_plan));
		assertEquals(List.of("在职人数", "离职率"), shown(screen));
		Screens.waitUntil(() -> !Core.store().kept("pocketEdit").isEmpty());
		// Para lists the chosen indicators as ParentClassId,SubclassId pairs joined by semicolons,
		// in shown order: C1,S1 then C1,S2.
		assertEquals("C1,S1;C1,S2", Core.store().kept("pocketEdit").get(0).get("Para"));
		// The test also waits for the updatepocketvalue broadcast aimed at the home fragment, sent
		// after the edit.
		Screens.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "com.iportal.frghome.updatepocketvalue".equals(i.getAction())));

		// A new instance has to read the choice back from the server, so the two-item list here
		// shows the edit was stored, not just held by the first screen.
		AtyHumanResourcesModularAdjustment again = open();
		final GridView allAgain = again.findViewById(R.id.gv_all_apply);
		Screens.waitUntil(() -> allAgain.getAdapter() != null);
		assertEquals(List.of("在职人数", "离职率"), shown(again));
		Screens.assertShown(again, "在职人数");
		Screens.assertShown(again, "离职率");
		Screens.save(again, "core-human-resources-modular-adjustment");
	}

	@Test
	public void theLastIndicatorStaysWithTheCodesMessage() throws Exception {
		indicators();
		final AtyHumanResourcesModularAdjustment screen = open();
		final GridView all = screen.findViewById(R.id.gv_all_apply);
		Screens.waitUntil(() -> all.getAdapter() != null);
		ViewGroup mine = screen.findViewById(R.id.drag_gv_my_apply);
		// Removing the single shown indicator would leave the list empty; the screen refuses with
		// a toast, keeps the list and stores no pocketEdit.
		Core.tap(mine.getChildAt(0));
		Screens.waitUntil(() -> "必须保留一项指标".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(List.of("在职人数"), shown(screen));
		assertTrue(Core.store().kept("pocketEdit").isEmpty());
		Screens.save(screen, "core-human-resources-last-indicator");
	}
}
