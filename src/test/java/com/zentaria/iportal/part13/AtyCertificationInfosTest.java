package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.view.View;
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
		Tap.settle();
		Screens.assertShown(screen, "暂无数据");
		Tap.on(screen, R.id.add_item);

		Tap.text(screen, "提交");
		assertEquals("请先选择已添加证照信息的证照分类", ShadowToast.getTextOfLatestToast());
		// the kinds, once the server's choices are in
		Screens.waitUntil(() -> {
			Tap.on(screen, R.id.certification_attribution);
			if (Tap.shows(screen, "职业资格")) {
				return true;
			}
			ShadowDialog.getLatestDialog().dismiss();
			return false;
		});
		Tap.item(screen, "职业资格");
		Screens.assertShown(screen, "电工");
		Screens.assertShown(screen, "高压电工证");
		Screens.save(screen, "part13-certification");

		Tap.text(screen, "提交");
		Screens.waitUntil(screen::isFinishing);
		assertEquals("新增数据成功！", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = store.kept("specCert").get(0);
		assertEquals("K1", kept.get("AttrId"));
		assertEquals("N1", kept.get("NameId"));
	}
}
