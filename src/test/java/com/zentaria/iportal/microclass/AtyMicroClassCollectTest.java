/*
 * Robolectric tests open the collected-lessons screen from its own intent and check its list and
 * edit mode. Each test seeds course records and myCourseCollect records for user 1001, then waits
 * for one row per collection. In edit mode, 编辑 shows a checkbox on each row, and 删除 removes the
 * checked rows through the server. The second test shows that leaving and re-entering edit mode
 * clears the boxes.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.CheckBox;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCollect;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The user's collected lessons (我的收藏; nothing in the code opens it: by its own intent): the
 * collections; 编辑, a box and 删除 remove one.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassCollectTest {

	@Test
	public void theCollectionsShowAndOneIsRemoved() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("course", Screens.record("SchId", "S601", "Name", "职场沟通技巧", "Size", "25分钟", "Url", "", "Hours", "1"));
		store.keep("course", Screens.record("SchId", "S602", "Name", "时间管理", "Size", "30分钟", "Url", "", "Hours", "2"));
		// Collections point at courses by SchId; the course records kept above give each row its
		// name, hours and size.
		store.keep("myCourseCollect", Screens.record("UserId", "1001", "SchId", "S601", "CourseId", "L601"));
		store.keep("myCourseCollect", Screens.record("UserId", "1001", "SchId", "S602", "CourseId", "L602"));

		AtyMicroClassCollect screen = Robolectric.buildActivity(AtyMicroClassCollect.class,
				Micro.intent(AtyMicroClassCollect.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 2);
		Screens.assertShown(screen, "我的收藏");
		Screens.assertShown(screen, "职场沟通技巧");
		// The subtitle joins Hours and Size: Hours 1 and Size 25分钟 give 1课时，25分钟.
		Screens.assertShown(screen, "1课时，25分钟");
		Screens.save(screen, "collect");

		// The checkboxes appear only after 编辑, so the test waits for the first row's box to show
		// before checking it.
		screen.findViewById(R.id.tv_edit).performClick();
		Screens.waitUntil(() -> list.getChildAt(0).findViewById(R.id.item_cb).isShown());
		((CheckBox) list.getChildAt(0).findViewById(R.id.item_cb)).setChecked(true);
		screen.findViewById(R.id.delete).performClick();
		Screens.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the first row (S601) was checked, so the one removal record names S601, and the
		// list drops to the 时间管理 row.
		assertEquals("S601", store.kept("myCourseCollectRemoved").get(0).get("SchId"));
		Screens.waitUntil(() -> list.getChildCount() == 1);
		Screens.assertShown(screen, "时间管理");
	}

	@Test
	public void aBoxCheckedWhenEditingEndsIsClearWhenEditingAgain() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("course", Screens.record("SchId", "S601", "Name", "职场沟通技巧", "Size", "25分钟", "Url", "", "Hours", "1"));
		store.keep("myCourseCollect", Screens.record("UserId", "1001", "SchId", "S601", "CourseId", "L601"));
		AtyMicroClassCollect screen = Robolectric.buildActivity(AtyMicroClassCollect.class,
				Micro.intent(AtyMicroClassCollect.class)).setup().get();
		ListView list = screen.findViewById(R.id.lv);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);

		View edit = screen.findViewById(R.id.tv_edit);
		edit.performClick();
		Screens.waitUntil(() -> list.getChildAt(0).findViewById(R.id.item_cb).isShown());
		((CheckBox) list.getChildAt(0).findViewById(R.id.item_cb)).setChecked(true);
		// The second click on 编辑 leaves edit mode and hides the boxes; the third click enters edit
		// mode again.
		edit.performClick();
		Screens.waitUntil(() -> !list.getChildAt(0).findViewById(R.id.item_cb).isShown());
		edit.performClick();
		Screens.waitUntil(() -> list.getChildAt(0).findViewById(R.id.item_cb).isShown());
		// A box checked in an earlier edit session must come back unchecked, so a delete can never
		// act on a stale choice.
		assertFalse(((CheckBox) list.getChildAt(0).findViewById(R.id.item_cb)).isChecked());
	}
}
