/*
 * Opens the series screen by its intent, with the Name extra it shows as its title. It waits for
 * the two series kept in the Store to fill the grid, each shown with its code. It then checks that
 * clicking the second tile's rl_01 starts the series' lessons screen, passing that series' SchId
 * and name as SCH_ID and TITLE.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSeminar;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSeminarSubitem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The series of lessons (the home tab's 系列课程 title): the kept series; one opens its lessons. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassSeminarTest {

	@Test
	public void theSeriesShowAndOneOpensItsLessons() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		// Intro and Lessons are left empty, and the grid shows each series' Code with the 编码:
		// prefix.
		store.keep("courseSeries", Screens.record("SchId", "S11", "Name", "新人入职系列", "Code", "XL-011", "Intro", "", "Lessons", ""));
		store.keep("courseSeries", Screens.record("SchId", "S12", "Name", "班组长系列", "Code", "XL-012", "Intro", "", "Lessons", ""));

		AtyMicroClassSeminar screen = Robolectric.buildActivity(AtyMicroClassSeminar.class,
				Micro.intent(AtyMicroClassSeminar.class).putExtra("Name", "系列课程")).setup().get();
		GridView grid = screen.findViewById(R.id.my_grid_view_seminar);
		Screens.waitUntil(() -> grid.getAdapter() != null && grid.getChildCount() == 2);
		Screens.assertShown(screen, "系列课程");
		Screens.assertShown(screen, "编码:XL-011");
		Screens.assertShown(screen, "编码:XL-012");
		Screens.save(screen, "seminar");

		// Child 1 is S12, the second series kept, so the extras must be S12 and 班组长系列. The click
		// goes to rl_01 inside the tile, not to the tile itself.
		grid.getChildAt(1).findViewById(R.id.rl_01).performClick();
		Intent series = Screens.started(screen, AtyMicroClassSeminarSubitem.class);
		assertEquals("S12", series.getStringExtra("SCH_ID"));
		assertEquals("班组长系列", series.getStringExtra("TITLE"));
	}
}
