package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyPZService;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The personnel services' menu (pz.aty.AtyPZService). Nothing in the program opens it and it reads
 * no extra, so it opens by its own intent. Its list can show nothing: it lists
 * OfflineDBHelper.getEmptyFunctionList("13"), which always returns an empty list; back leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPZServiceTest {

	@Test
	public void itOpensWithAnEmptyMenuAndBackLeaves() throws Exception {
		Screens.launchLoggedIn();
		AtyPZService screen = Robolectric.buildActivity(AtyPZService.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyPZService.class)).setup().get();
		assertEquals(0, ((ListView) screen.findViewById(R.id.lv_function_list)).getAdapter().getCount());
		Screens.save(screen, "pz-service");
		Tap.text(screen, "返回");
		Screens.waitUntil(screen::isFinishing);
	}
}
