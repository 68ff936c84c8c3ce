package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyCertificationInfos;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** Certificates (menu item 专业证照): a certificate added, its category and name following its kind. */
@RunWith(RobolectricTestRunner.class)
public class AtyCertificationInfosTest {

	@Test
	public void aCertificateIsAddedByItsKind() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("certCode", Screens.record("TypeValue", "4", "Value", "K1", "Text", "职业资格"));
		store.keep("certCode", Screens.record("TypeValue", "5", "ParentValue", "K1", "Value", "C1", "Text", "电工"));
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C1", "Value", "N1", "Text", "高压电工证"));

		AtyCertificationInfos screen = Robolectric.buildActivity(AtyCertificationInfos.class,
				Screens.menuIntent(AtyCertificationInfos.class, "1351", "专业证照")).setup().get();
		TextView none = screen.findViewById(R.id.no_data_label);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.add_item).performClick();
		ListView rows = screen.findViewById(R.id.cListView);
		View row = rows.getAdapter().getView(0, null, rows);

		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先选择已添加证照信息的证照分类", ShadowToast.getTextOfLatestToast());
		// the kinds, once the server's choices are in
		Screens.waitUntil(() -> {
			row.findViewById(R.id.certification_attribution).performClick();
			return ((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.activity_application_simaple_lv))
					.getAdapter().getCount() == 1;
		});
		ListView kinds = ShadowDialog.getLatestDialog().findViewById(R.id.activity_application_simaple_lv);
		kinds.performItemClick(kinds.getAdapter().getView(0, null, kinds), 0, 0);
		assertEquals("电工", ((TextView) row.findViewById(R.id.certification_category)).getText().toString());
		assertEquals("高压电工证", ((TextView) row.findViewById(R.id.certification_name)).getText().toString());
		Screens.save(screen, "part13-certification");

		screen.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("新增数据成功！", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = store.kept("specCert").get(0);
		assertEquals("K1", kept.get("AttrId"));
		assertEquals("N1", kept.get("NameId"));
	}
}
