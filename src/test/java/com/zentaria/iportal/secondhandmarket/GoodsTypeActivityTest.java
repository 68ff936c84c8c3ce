package com.zentaria.iportal.secondhandmarket;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.GoodsTypeActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The market's goods kinds (secondhandmarket.GoodsTypeActivity). Nothing in the program opens it
 * and it reads no extra, so it opens by its own intent: it shows its title and close icon. Its
 * list can show nothing: the code sets the list's adapter field, which nothing ever fills, and asks
 * the server for no kinds.
 */
@RunWith(RobolectricTestRunner.class)
public class GoodsTypeActivityTest {

	@Test
	public void itOpensWithItsTitleAndAnEmptyList() throws Exception {
		Screens.launchLoggedIn();
		GoodsTypeActivity screen = Robolectric.buildActivity(GoodsTypeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), GoodsTypeActivity.class)).setup().get();
		Tap.settle();
		Screens.assertShown(screen, "分类");
		Tap.onScreen(screen.findViewById(R.id.iv_attendance_rules));
		assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rv_collect)).getChildCount());
		Screens.save(screen, "goods-type");
	}
}
