package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyMajorField;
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

/** Specialities (menu item 专长领域): a speciality added, its name following its category. */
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
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		screen.findViewById(R.id.add_item).performClick();
		ListView rows = screen.findViewById(R.id.majorListView);
		View row = rows.getAdapter().getView(0, null, rows);

		Screens.waitUntil(() -> pick(row, R.id.major_category) != null);
		assertEquals("移动开发", ((TextView) row.findViewById(R.id.major_name)).getText().toString());
		screen.findViewById(R.id.btn_submit).performClick();
		assertEquals("请先选择已添加专长的专长描述", ShadowToast.getTextOfLatestToast());
		pick(row, R.id.major_desc);
		assertEquals("精通", ((TextView) row.findViewById(R.id.major_desc)).getText().toString());
		Screens.save(screen, "part13-major-field");

		screen.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(() -> "数据新增成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> kept = store.kept("specSkill").get(0);
		assertEquals("M1", kept.get("CateId"));
		assertEquals("M11", kept.get("NameId"));
		assertEquals("D1", kept.get("DescId"));
	}

	/** Opens the row's choice and picks its first entry; null while the server's choices are not in. */
	private static Dialog pick(View row, int choice) {
		row.findViewById(choice).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		ListView entries = dialog.findViewById(R.id.activity_application_simaple_lv);
		if (entries.getAdapter().getCount() == 0) {
			return null;
		}
		entries.performItemClick(entries.getAdapter().getView(0, null, entries), 0, 0);
		return dialog;
	}
}
