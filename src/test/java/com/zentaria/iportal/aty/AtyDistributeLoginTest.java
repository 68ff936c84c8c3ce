/*
 * Checks the lookup that leads to the new-hire distribution result. The number field starts with
 * the user's own number. When a distribute record exists, 查询 starts AtyDistribute with the
 * department and the shoe locker as serializable extras. With no record, or with a blank number, a
 * toast shows and nothing starts.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyDistribute;
import com.zentaria.iportal.aty.AtyDistributeLogin;
import com.zentaria.iportal.bean.DistributeBean;
import com.zentaria.iportal.bean.ShoeQueryResultDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** New-hire distribution (menu item 新人分发): an employee number looks up where the hire goes and the shoe locker. */
@RunWith(RobolectricTestRunner.class)
public class AtyDistributeLoginTest {

	@Test
	public void theNumberLooksUpTheDistributionAndTheLocker() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("distribute", Screens.record("EmpNo", "1001", "DeptName", "组装一课", "WorkFloor", "C3-2F"));
		PortalServer.shared().store().keep("shoeBox", Screens.record("EmpNo", "1001", "Code", "A-118", "Area", "C3一楼"));

		final AtyDistributeLogin screen = Robolectric.buildActivity(AtyDistributeLogin.class,
				Screens.menuIntent(AtyDistributeLogin.class, "3109", "新人分发")).setup().get();
		// 1001 is the logged-in demo user's number, the one the records above are kept for.
		Screens.assertShown(screen, "1001"); // the user's own number to begin with
		Screens.save(screen, "distribute-login");
		Shown.tap(screen, "查询");
		final Intent[] next = new Intent[1];
		// The lookup answers asynchronously, so the test waits for the started intent; the array
		// carries it out of the lambda.
		Screens.waitUntil(() -> (next[0] = Screens.started(screen, AtyDistribute.class)) != null);
		assertEquals("组装一课", ((DistributeBean) next[0].getSerializableExtra("distribute")).getDept_name());
		assertEquals("A-118", ((ShoeQueryResultDetail) next[0].getSerializableExtra("shoe")).getShoeNumber());

		// a number with no distribution yet: the server's message
		((EditText) screen.findViewById(R.id.distribute_login_et)).setText("1002");
		Shown.tap(screen, "查询");
		// 1002 has no distribute record, so the server's message comes back as the toast.
		Screens.waitUntil(() -> "暂无该工号的分发信息".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(Screens.started(screen, AtyDistribute.class));
	}

	@Test
	public void anEmptyNumberIsRefused() throws Exception {
		Screens.launchLoggedIn();
		AtyDistributeLogin screen = Robolectric.buildActivity(AtyDistributeLogin.class,
				Screens.menuIntent(AtyDistributeLogin.class, "3109", "新人分发")).setup().get();
		((EditText) screen.findViewById(R.id.distribute_login_et)).setText("  ");
		Shown.tap(screen, "查询");
		// Checked without waiting: a number made only of spaces is refused on the spot, before any
		// request is made.
		assertEquals("请输入工号", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.started(screen, AtyDistribute.class));
	}
}
