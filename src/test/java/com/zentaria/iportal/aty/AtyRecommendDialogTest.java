/*
 * Opens the recommendation page from menu item 5116, presses its query button and opens the
 * AtyRecommendDialog that it starts. An ID entry of only spaces must raise a toast and start
 * nothing. An entry padded with spaces must start AtyIntenalRecommendDetail with the trimmed
 * number as CONTENT.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGoZentariaAgain;
import com.zentaria.iportal.aty.AtyIntenalRecommendDetail;
import com.zentaria.iportal.aty.AtyRecommendDialog;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The recommendation query (the recommendation page's 查询): the ID number typed opens its progress; none typed is refused. */
@RunWith(RobolectricTestRunner.class)
public class AtyRecommendDialogTest {

	@Test
	public void theIdNumberTypedOpensItsProgress() throws Exception {
		MenuScreens.startWithMenu("5116", "再回来", AtyGoZentariaAgain.class);
		AtyGoZentariaAgain recommend = MenuScreens.open(MenuScreens.menuIntent("5116"));
		recommend.findViewById(R.id.btn_query).performClick();
		AtyRecommendDialog dialog = MenuScreens.open(Screens.started(recommend, AtyRecommendDialog.class));
		Screens.assertShown(dialog, "查询推荐进度");

		EditText id = dialog.findViewById(R.id.recommend_query_content);
		// Three spaces count as empty, so the input is trimmed before the empty check.
		id.setText("   ");
		dialog.findViewById(R.id.bt_recommend_confirm).performClick();
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		assertNull(Screens.started(dialog, AtyIntenalRecommendDetail.class));

		id.setText(" 110101199001011234 ");
		Screens.save(dialog, "recommend-dialog");
		dialog.findViewById(R.id.bt_recommend_confirm).performClick();
		Intent detail = Screens.started(dialog, AtyIntenalRecommendDetail.class);
		// The extra has no surrounding spaces, so the number is trimmed before it is sent.
		assertEquals("110101199001011234", detail.getStringExtra("CONTENT"));
	}
}
