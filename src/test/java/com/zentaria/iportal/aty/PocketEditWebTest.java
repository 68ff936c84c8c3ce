/*
 * Seeds a favourite pocket app with no filter and empty parameters, opens its editor and waits for
 * the preview row. It then calls getCall on the preview web view's android bridge by reflection,
 * passing a JSON url. The test checks that a dialog appears whose web view has loaded that url,
 * and that the dialog's close image dismisses it.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.pocketManager.PocketEditActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import portalstub.Store;

/**
 * A link of the pocket app's page in its editor (PocketEditActivity's preview, its bridge's getCall
 * with a url) opens that page over the editor (frg.pocketManager.WebviewBottomDialogFragment);
 * 关闭 closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketEditWebTest {

	@Test
	public void aLinkOfThePreviewOpensItsPageOverTheEditor() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		// No pocketFilter records are stored, and ArgsFmt and Parms are empty, so nothing in this
		// test depends on filters.
		store.keep("pocketCfg", Screens.record("CfgId", "9", "TypeId", "T3", "ShowType", "ST3", "TitleFmt", "工资趋势",
				"ArgsFmt", "", "Icon", "", "MenuId", ""));
		store.keep("pocketTab", Screens.record("Type", "T3", "TypeName", "薪资"));
		store.keep("pocketAdded", Screens.record("AccountId", "U1001", "PageType", "Fav", "SectionId", "1", "CfgId", "9",
				"TypeId", "T3", "Title", "本部门工资趋势", "Parms", ""));
		PocketEditActivity edit = Robolectric.buildActivity(PocketEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PocketEditActivity.class)
						.putExtra("SectionId", "1").putExtra("url", "")).setup().get();
		RecyclerView preview = edit.findViewById(R.id.mRecyclerView);
		// Both the single preview row and the favourite's title must be present before the bridge
		// is used.
		Screens.waitUntil(() -> preview.getChildCount() == 1 && Screens.shows(edit, "本部门工资趋势"));

		String page = store.baseUrl() + "/pocket/detail.html";
		WebView row = preview.getChildAt(0).findViewById(R.id.webview);
		// The bridge object is the one registered under the name android on the preview's web
		// view. getCall is invoked by reflection because the bridge's type is not referenced here.
		Object bridge = shadowOf(row).getJavascriptInterface("android");
		// With a base url B, getCall receives {"url":"B/pocket/detail.html"}.
		ReflectionHelpers.callInstanceMethod(bridge, "getCall", ClassParameter.from(String.class,
				"{\"url\":\"" + page + "\"}"));
		Screens.assertShown(edit, "关闭");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// The link must be loaded by the dialog's own web view, not by the preview's.
		assertEquals(page, shadowOf((WebView) dialog.findViewById(R.id.webview)).getLastLoadedUrl());
		Screens.save(edit, "pocket-edit-web");

		// Clicking iv_cancle must leave the dialog no longer showing.
		DialogActions.click(dialog.findViewById(R.id.iv_cancle));
		assertFalse(dialog.isShowing());
	}
}
