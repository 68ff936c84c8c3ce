/*
 * Runs the 专业证照 screen against the stub store. certCode records make a three-level choice tree,
 * TypeValue 4, 5 and 6, with each child naming its parent in ParentValue. The first test adds a
 * certificate and checks that choosing the top level fills in the lower ones, and that submitting
 * without a choice is refused. The second seeds three certificates, changes one name, deletes
 * another, and reopens the screen to see what the next read returns. Each server-backed step is
 * waited on with Screens.waitUntil, because the screen loads and saves asynchronously.
 */
package com.zentaria.iportal.workinfo;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Certificates (menu item 专业证照): a certificate added, its category and name following its kind;
 * one changed (only it sent) and another deleted, as the next read shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCertificationInfosTest {

	@Test
	public void aCertificateIsAddedByItsKind() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// One chain, K1 to C1 to N1, so picking K1 has exactly one category and one name to fill
		// in.
		store.keep("certCode", Screens.record("TypeValue", "4", "Value", "K1", "Text", "职业资格"));
		store.keep("certCode", Screens.record("TypeValue", "5", "ParentValue", "K1", "Value", "C1", "Text", "电工"));
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C1", "Value", "N1", "Text", "高压电工证"));

		AtyCertificationInfos screen = Robolectric.buildActivity(AtyCertificationInfos.class,
				Screens.menuIntent(AtyCertificationInfos.class, "1351", "专业证照")).setup().get();
		TextView none = screen.findViewById(R.id.no_data_label);
		// No specCert records exist, so the first read ends with the empty label shown.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Tap.settle();
		Screens.assertShown(screen, "暂无数据");
		Tap.on(screen, R.id.add_item);

		// Submitting before any kind is chosen is refused with a toast, and nothing is sent.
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
		// Choosing K1 brings in its only category C1 (电工) and that category's only name N1
		// (高压电工证).
		Tap.item(screen, "职业资格");
		Screens.assertShown(screen, "电工");
		Screens.assertShown(screen, "高压电工证");
		Screens.save(screen, "certification");

		Tap.text(screen, "提交");
		Screens.waitUntil(screen::isFinishing);
		assertEquals("新增数据成功！", ShadowToast.getTextOfLatestToast());
		// The first specCert record is the one this screen sent, because the store held none
		// before.
		Map<String, String> kept = store.kept("specCert").get(0);
		assertEquals("K1", kept.get("AttrId"));
		assertEquals("N1", kept.get("NameId"));
	}

	@Test
	public void aCertificateIsChangedAndAnotherDeleted() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("certCode", Screens.record("TypeValue", "4", "Value", "K1", "Text", "职业资格"));
		store.keep("certCode", Screens.record("TypeValue", "5", "ParentValue", "K1", "Value", "C1", "Text", "电工"));
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C1", "Value", "N1", "Text", "高压电工证"));
		// C1 has three names (N1, N2, N3) and C2 has one (N4), so a name can change within C1
		// without changing the category.
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C1", "Value", "N2", "Text", "低压电工证"));
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C1", "Value", "N3", "Text", "特种作业证"));
		store.keep("certCode", Screens.record("TypeValue", "5", "ParentValue", "K1", "Value", "C2", "Text", "焊工"));
		store.keep("certCode", Screens.record("TypeValue", "6", "ParentValue", "C2", "Value", "N4", "Text", "焊工证"));
		// Three certificates for user 1001: C1 is N1, C2 is N3 and C3 is N4.
		store.keep("specCert", Screens.record("UserNo", "1001", "Id", "C1", "AttrId", "K1", "CateId", "C1", "NameId", "N1"));
		store.keep("specCert", Screens.record("UserNo", "1001", "Id", "C2", "AttrId", "K1", "CateId", "C1", "NameId", "N3"));
		store.keep("specCert", Screens.record("UserNo", "1001", "Id", "C3", "AttrId", "K1", "CateId", "C2", "NameId", "N4"));

		ActivityController<AtyCertificationInfos> opened = Robolectric.buildActivity(AtyCertificationInfos.class,
				Screens.menuIntent(AtyCertificationInfos.class, "1351", "专业证照")).setup();
		AtyCertificationInfos screen = opened.get();
		Screens.waitUntil(() -> Tap.shows(screen, "高压电工证") && Tap.shows(screen, "特种作业证"));
		// The name cell in C1's row; choosing 低压电工证 changes it from N1 to N2.
		Tap.inRow(screen, "高压电工证", R.id.certification_name);
		Tap.item(screen, "低压电工证");
		ListView certs = screen.findViewById(R.id.cListView);
		// The list is scrolled to its last row before 提交 is tapped, and set back to its first row
		// afterwards.
		certs.setSelection(certs.getCount() - 1);
		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "更新数据成功！".equals(ShadowToast.getTextOfLatestToast()));
		// Three records were seeded and one more is kept, so 4 means only C1 was sent; resending
		// all three would make 6.
		assertEquals("only the changed certificate is sent", 4, store.kept("specCert").size());
		certs.setSelection(0);
		Map<String, String> changed = null;
		for (Map<String, String> c : store.kept("specCert")) {
			// The loop keeps the last record with Id C1, which is the one just sent, not the
			// seeded one with N1.
			changed = "C1".equals(c.get("Id")) ? c : changed;
		}
		assertEquals("N2", changed.get("NameId"));

		Tap.inRow(screen, "特种作业证", R.id.delete_item);
		// Deleting asks first; only the dialog's confirm button sends the delete.
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		// The test waits for both the server's record of the delete and the row leaving the list.
		Screens.waitUntil(() -> !store.kept("specCertDeleted").isEmpty() && !Tap.shows(screen, "特种作业证"));
		assertEquals("C2", store.kept("specCertDeleted").get(0).get("Id"));
		// The first screen is taken through to destroy before a fresh one reads the list again.
		opened.pause().stop().destroy();

		// the next read: the changed certificate, the deleted one gone
		AtyCertificationInfos again = Robolectric.buildActivity(AtyCertificationInfos.class,
				Screens.menuIntent(AtyCertificationInfos.class, "1351", "专业证照")).setup().get();
		Screens.waitUntil(() -> Tap.shows(again, "低压电工证"));
		// C1 now shows N2, so N1's name is gone, and the deleted C2 (N3) does not come back.
		assertFalse(Tap.shows(again, "高压电工证"));
		assertFalse(Tap.shows(again, "特种作业证"));
		Screens.save(again, "certification-changed");
	}
}
