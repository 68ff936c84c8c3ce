package com.zentaria.iportal.aty;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fragment host of the circle and the literature club (aty.ProxyActivity, abstract): the
 * container it builds holds the root delegate its screen names, and back goes to the delegates,
 * which leave the screen when nothing is stacked. Shown through the circle the main screen opens
 * (AtyCircleMain1, extra "AtyMain"="ATY_CIRCLE_MAIN"). circle.aty.AtyCircleMain, the other circle
 * screen, can't host that root: nothing opens it, and the circle's pages take their host for an
 * AtyCircleMain1 (CircleBaseDelegate), so opened by its own intent it stops in MessageDelegate1.
 */
@RunWith(RobolectricTestRunner.class)
public class ProxyActivityTest {

	@Test
	public void theContainerHostsTheRootDelegateAndBackLeaves() throws Exception {
		Screens.launchLoggedIn();
		AtyMain main = Robolectric.buildActivity(AtyMain.class, new Intent(RuntimeEnvironment.getApplication(),
				AtyMain.class).putExtra("AtyMain", "ATY_CIRCLE_MAIN")).setup().get();
		AtyCircleMain1 circle = Robolectric.buildActivity(AtyCircleMain1.class,
				Screens.started(main, AtyCircleMain1.class)).setup().get();
		Screens.waitUntil(() -> Tap.shows(circle, "消息"));
		assertTrue(((ViewGroup) circle.findViewById(R.id.delegate_container)).getChildCount() > 0);
		Screens.assertShown(circle, "通讯录");
		Screens.assertShown(circle, "我的圈");
		Screens.save(circle, "proxy-circle");

		// the system's back
		circle.onBackPressed();
		Screens.waitUntil(circle::isFinishing);
	}
}
