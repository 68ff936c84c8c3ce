/*
 * Runs the 专长领域 screen against the stub store. majorCode records give categories (TypeValue 1),
 * names under a category through ParentValue (TypeValue 2), and descriptions with no parent
 * (TypeValue 3). The first test adds a speciality, with the name following the chosen category and
 * the description required before submit. The second changes one description, deletes the other
 * speciality, and reopens the screen to check the next read. Server-backed steps are waited on,
 * because loading and saving are asynchronous.
 */
package com.zentaria.iportal.workinfo;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyMajorField;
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
 * Specialities (menu item 专长领域): a speciality added, its name following its category; one
 * changed (only it sent) and another deleted, as the next read shows them.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMajorFieldTest {

	@Test
	public void aSpecialityIsAddedWithItsDescription() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("majorCode", Screens.record("TypeValue", "1", "Value", "M1", "Text", "软件"));
		store.keep("majorCode", Screens.record("TypeValue", "2", "ParentValue", "M1", "Value", "M11", "Text", "移动开发"));
		store.keep("majorCode", Screens.record("TypeValue", "3", "Value", "D1", "Text", "精通"));

		AtyMajorField screen = Robolectric.buildActivity(AtyMajorField.class,
				Screens.menuIntent(AtyMajorField.class, "1352", "专长领域")).setup().get();
		TextView none = screen.findViewById(R.id.no_data_label);
		// No specSkill records exist, so the first read ends with the empty label.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Tap.text(screen, "添加");

		// the kinds, once the server's choices are in; the first name of the kind comes with it
		Screens.waitUntil(() -> {
			Tap.on(screen, R.id.major_category);
			if (Tap.shows(screen, "软件")) {
				return true;
			}
			ShadowDialog.getLatestDialog().dismiss();
			return false;
		});
		// Picking 软件 fills in its first name, 移动开发, without a separate choice.
		Tap.item(screen, "软件");
		Screens.assertShown(screen, "移动开发");
		Tap.text(screen, "提交");
		// A description is still missing, so submit is refused with a toast.
		assertEquals("请先选择已添加专长的专长描述", ShadowToast.getTextOfLatestToast());
		Tap.on(screen, R.id.major_desc);
		Tap.item(screen, "精通");
		Screens.assertShown(screen, "精通");
		Screens.save(screen, "major-field");

		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "数据新增成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first kept record is the one sent, with category M1, name M11 and description D1.
		Map<String, String> kept = store.kept("specSkill").get(0);
		assertEquals("M1", kept.get("CateId"));
		assertEquals("M11", kept.get("NameId"));
		assertEquals("D1", kept.get("DescId"));
	}

	@Test
	public void aSpecialityIsChangedAndAnotherDeleted() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("majorCode", Screens.record("TypeValue", "1", "Value", "M1", "Text", "软件"));
		store.keep("majorCode", Screens.record("TypeValue", "2", "ParentValue", "M1", "Value", "M11", "Text", "移动开发"));
		store.keep("majorCode", Screens.record("TypeValue", "2", "ParentValue", "M1", "Value", "M12", "Text", "后端开发"));
		store.keep("majorCode", Screens.record("TypeValue", "3", "Value", "D1", "Text", "精通"));
		store.keep("majorCode", Screens.record("TypeValue", "3", "Value", "D2", "Text", "熟悉"));
		// S1 is M11 with D1 (精通), and S2 is M12 with D2 (熟悉).
		store.keep("specSkill", Screens.record("UserNo", "1001", "Id", "S1", "CateId", "M1", "NameId", "M11", "DescId", "D1"));
		store.keep("specSkill", Screens.record("UserNo", "1001", "Id", "S2", "CateId", "M1", "NameId", "M12", "DescId", "D2"));

		ActivityController<AtyMajorField> opened = Robolectric.buildActivity(AtyMajorField.class,
				Screens.menuIntent(AtyMajorField.class, "1352", "专长领域")).setup();
		AtyMajorField screen = opened.get();
		Screens.waitUntil(() -> Tap.shows(screen, "移动开发") && Tap.shows(screen, "后端开发"));
		// The description cell in S1's row; choosing 熟悉 changes it from D1 to D2.
		Tap.inRow(screen, "移动开发", R.id.major_desc);
		Tap.item(screen, "熟悉");
		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "数据更新成功".equals(ShadowToast.getTextOfLatestToast()));
		// Two were seeded and one more is kept, so 3 means only S1 was sent; resending both would
		// make 4.
		assertEquals("only the changed speciality is sent", 3, store.kept("specSkill").size());
		Map<String, String> changed = null;
		for (Map<String, String> m : store.kept("specSkill")) {
			// The last S1 in the store wins, which is the record just sent.
			changed = "S1".equals(m.get("Id")) ? m : changed;
		}
		assertEquals("D2", changed.get("DescId"));

		Tap.inRow(screen, "后端开发", R.id.delete_item);
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		// The test waits for the server's delete record and for the row to leave the list.
		Screens.waitUntil(() -> !store.kept("specSkillDeleted").isEmpty() && !Tap.shows(screen, "后端开发"));
		assertEquals("S2", store.kept("specSkillDeleted").get(0).get("Id"));
		opened.pause().stop().destroy();

		// the next read: the changed speciality, the deleted one gone
		AtyMajorField again = Robolectric.buildActivity(AtyMajorField.class,
				Screens.menuIntent(AtyMajorField.class, "1352", "专长领域")).setup().get();
		Screens.waitUntil(() -> Tap.shows(again, "移动开发"));
		// 熟悉 now belongs to S1, since S2, which also had it, is deleted; 精通 no longer shows
		// because S1 left D1.
		Screens.assertShown(again, "熟悉");
		assertFalse(Tap.shows(again, "精通"));
		assertFalse(Tap.shows(again, "后端开发"));
		Screens.save(again, "major-field-changed");
	}
}
