/*
 * Follows a saved good from the waiting list to sale. The list is reached through the publish
 * form's 待售清单 link, and its 上架 button is tapped. The test then waits for both the store and the
 * screen to reflect the change.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportal.secondhandmarket.view.MinePublishWaitAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The waiting list (发布's 待售清单): the goods the user saved without publishing, and 上架 from there. */
@RunWith(RobolectricTestRunner.class)
public class MinePublishWaitTest {

	@Test
	public void aSavedGoodShowsAndGoesOnSale() throws Exception {
		Screens.launchLoggedIn();
		// G4 at status 1 is saved but not published. G5 at status 2 is already on sale and must
		// stay off the waiting list.
		Market.keepGood("G4", "U1001", "电饭煲", "80", "30", "1");
		Market.keepGood("G5", "U1001", "索尼耳机", "120", "10", "2");
		Home home = Market.openHome();
		Market.click(home.findViewById(R.id.img_bottom_icon));
		Intent postIntent = Screens.started(home, PostAty.class);
		assertNotNull(postIntent);
		PostAty post = Robolectric.buildActivity(PostAty.class, postIntent).setup().get();
		Market.click(post.findViewById(R.id.tv_wait_sell_list));
		Intent intent = Screens.started(post, MinePublishWaitAty.class);
		assertNotNull(intent);

		MinePublishWaitAty wait = Robolectric.buildActivity(MinePublishWaitAty.class, intent).setup().get();
		final View list = wait.findViewById(R.id.rv_publish_wait);
		Screens.waitUntil(() -> Market.texts(list).contains("电饭煲"));
		assertFalse("a good on sale is not waiting", Market.texts(list).contains("索尼耳机"));
		Screens.assertShown(wait, "电饭煲");
		Screens.assertShown(wait, "上架");
		Screens.save(wait, "market-mine-waiting");

		View onSale = list.findViewById(R.id.tv_status_03);
		assertEquals("上架", ((android.widget.TextView) onSale).getText().toString());
		Market.click(onSale);
		// Market.latest reads the last G4 record, so this waits until the server has kept a new G4
		// record with status 2, the on-sale status.
		Screens.waitUntil(() -> "2".equals(Market.latest("G4").get("Status")));
		// With its only good gone on sale, the list is expected to empty and show ly_default_msg
		// with the empty-list text.
		Screens.waitUntil(() -> wait.findViewById(R.id.ly_default_msg).getVisibility() == View.VISIBLE);
		Screens.assertShown(wait, "待卖清单是空的");
	}
}
