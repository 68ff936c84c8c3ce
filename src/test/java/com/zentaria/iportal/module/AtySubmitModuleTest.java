/*
 * Drives the submit-module screen from two form fields kept for instance S1, one required with its
 * own error message and one optional. It checks that both fields are built from the kept records.
 * A first submit with the required field empty must show that field's ErrMsg as a toast. After
 * text is typed into the first field, a second submit must end in a success toast and exactly one
 * moduleSubmitted record carrying the typed value, the user's number and the optional field's key.
 */
package com.zentaria.iportal.module;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.module.aty.AtySubmitModule;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** A submit module (a menu item whose Args name the module instance): the server's form filled in and sent. */
@RunWith(RobolectricTestRunner.class)
public class AtySubmitModuleTest {

	@Test
	public void theFormIsBuiltARequiredFieldIsAskedForThenItIsSent() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		// NotNull true with ErrMsg gives the toast the first submit must show; the second field
		// has NotNull false, so leaving it empty must not block sending.
		store.keep("moduleField", Screens.record("InstanceId", "S1", "Type", "TextBox", "Text", "意见内容",
				"PropName", "Advice", "NotNull", "true", "ErrMsg", "请填写意见内容"));
		store.keep("moduleField", Screens.record("InstanceId", "S1", "Type", "TextBox", "Text", "联系电话",
				"PropName", "Phone", "NotNull", "false"));
		Intent intent = Screens.menuIntent(AtySubmitModule.class, "1341", "意见征集");
		GridViewItemInfo item = (GridViewItemInfo) intent.getSerializableExtra("itemInfo");
		item.setArgs("[{\"instanceId\":\"S1\"}]");
		intent.putExtra("itemInfo", item);

		AtySubmitModule screen = Robolectric.buildActivity(AtySubmitModule.class, intent).setup().get();
		Screens.waitUntil(() -> Tap.shows(screen, "意见内容"));
		Screens.assertShown(screen, "意见征集");
		Screens.assertShown(screen, "联系电话");

		Tap.text(screen, "提交");
		// Asserted right after the tap, without waiting, so the required-field toast is expected
		// before any reply from the server.
		assertEquals("请填写意见内容", ShadowToast.getTextOfLatestToast());

		LinearLayout fields = screen.findViewById(R.id.my_list);
		// Child 0 is taken as the required 意见内容 field, which relies on the fields appearing in the
		// order their records were kept.
		EditText advice = fields.getChildAt(0).findViewById(R.id.et_content);
		advice.requestFocus();
		advice.setText("食堂增加夜宵");
		Screens.save(screen, "submit-module");
		Tap.text(screen, "提交");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> sent = store.kept("moduleSubmitted");
		assertEquals(1, sent.size());
		assertEquals("食堂增加夜宵", sent.get(0).get("Advice"));
		assertEquals(Store.DEMO_USER, sent.get(0).get("EmpNo"));
		// Phone is only checked for presence, because the optional field was left empty and its
		// value is not asserted.
		assertTrue(sent.get(0).containsKey("Phone"));
	}
}
