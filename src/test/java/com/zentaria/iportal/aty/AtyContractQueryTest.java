/*
 * Checks that the contract query lists only the logged-in user's labour contracts. Three records
 * are kept, two for 1001 and one for 1002. The list must end up with two rows, and the no-message
 * text must stay hidden.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyContractQuery;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Contract query (menu item 合同查询): the user's labour contracts. */
@RunWith(RobolectricTestRunner.class)
public class AtyContractQueryTest {

	@Test
	public void theUsersContractsAreListed() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("contract", Screens.record("UserNo", "1001", "Type", "固定期限劳动合同",
				"LegalPerson", "演示科技有限公司", "Start", "2021/03/01", "End", "2024/02/29"));
		// An open-ended contract with an empty End still makes a row.
		PortalServer.shared().store().keep("contract", Screens.record("UserNo", "1001", "Type", "无固定期限劳动合同",
				"LegalPerson", "演示科技有限公司", "Start", "2024/03/01", "End", ""));
		// Another user's contract, which must not become a third row.
		PortalServer.shared().store().keep("contract", Screens.record("UserNo", "1002", "Type", "劳务合同",
				"LegalPerson", "别家公司", "Start", "2023/01/01", "End", "2023/12/31"));

		final AtyContractQuery screen = Robolectric.buildActivity(AtyContractQuery.class,
				Screens.menuIntent(AtyContractQuery.class, "3002", "合同查询")).setup().get();
		final ListView list = screen.findViewById(R.id.lv_contract_query);
		// The list counts as ready only once it is visible and holds exactly the two rows for
		// 1001.
		Screens.waitUntil(() -> list.getVisibility() == View.VISIBLE && list.getChildCount() == 2);
		Screens.assertShown(screen, "无固定期限劳动合同");
		Screens.assertShown(screen, "2021/03/01");
		Screens.assertShown(screen, "演示科技有限公司");
		// With rows present, the empty-list message stays GONE.
		assertEquals(View.GONE, screen.findViewById(R.id.tv_contract_show_nomessage).getVisibility());
		Screens.save(screen, "contract");
	}
}
