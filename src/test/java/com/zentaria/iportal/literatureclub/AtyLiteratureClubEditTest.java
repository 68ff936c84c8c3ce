/*
 * Checks the editor screen. Its link dialog asks for the name first and then the address. Its
 * WebView loads the editor page bundled in the app's assets. A picture returned by the photo
 * picker is first inserted with its local path, then uploaded into the stub's "uploadImg" store,
 * and then swapped for its remote address. The asserts read what Robolectric's shadows record: the
 * latest dialog and toast, the URL the WebView loaded, and the last JavaScript it evaluated.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.webkit.WebView;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The editor (the club's write button): a picked picture is uploaded and its address replaces it
 * in the text; the link dialog needs both fields.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubEditTest {

	@Test
	public void aLinkNeedsItsNameAndAddress() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);
		// img_link opens the link dialog, taken as the latest dialog shown.
		Club.click(edit.findViewById(R.id.img_link));
		Dialog dialog = ShadowDialog.getLatestDialog();
		Screens.save(edit, "literatureclub-edit");

		// The fields are checked in order: with both empty, only the name is asked for; with a
		// name only, the address is asked for.
		Club.click(dialog.findViewById(R.id.btn_confirm));
		assertEquals("请输入链接名称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_link_name)).setText("厂报");
		Club.click(dialog.findViewById(R.id.btn_confirm));
		assertEquals("请输入链接地址", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_link_address)).setText("http://127.0.0.1/paper");
		// Both typed values show on screen while the dialog is still open.
		Screens.assertShown(edit, "厂报");
		Screens.assertShown(edit, "http://127.0.0.1/paper");
		Club.click(dialog.findViewById(R.id.btn_confirm));
		// With both fields filled, the confirm closes the dialog.
		assertFalse(dialog.isShowing());
	}

	@Test
	public void theEditorLoadsItsPageFromTheAppsAssets() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);
		// The shadow WebView records the URL the screen loaded.
		assertEquals("file:///android_asset/editor2.html", shadowOf((WebView) edit.findViewById(R.id.mEditor)).getLastLoadedUrl());
		try (InputStream page = edit.getAssets().open("editor2.html")) {
			// The bundled page must hold an editable region.
			assertTrue(new String(page.readAllBytes(), "UTF-8").contains("contenteditable"));
		}
	}

	@Test
	public void aPickedPictureIsUploadedAndItsAddressGoesIntoTheText() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);
		WebView editor = edit.findViewById(R.id.mEditor);
		ShadowWebView web = shadowOf(editor);
		// The shadow WebView runs no page, so the client's page-finished step is called by hand
		// before a picture goes in.
		web.getWebViewClient().onPageFinished(editor, "file:///android_asset/editor2.html");

		// the photo picker answers with one picture
		Club.click(edit.findViewById(R.id.img_select));
		ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
		// A real 40 by 30 JPEG at quality 90 is written, so the upload has bytes to send and the
		// length check below has a size to compare against.
		File photo = new File("target/club-edit-photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(photo.getAbsolutePath());
		// The picker's answer is RESULT_OK with a SELECTED_PHOTOS list holding the one path.
		shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
		String inserted = web.getLastEvaluatedJavascript();
		// The first script inserts the local file path, followed by a second argument.
		assertTrue(inserted, inserted.startsWith("javascript:zss_editor.insertImage('" + photo.getAbsolutePath() + "', "));
		Screens.save(edit, "literatureclub-edit-picture");
		// Pulls out the last quoted argument of that call; for "insertImage('/a.jpg', 'n7');" it
		// gives n7, the node that is later swapped.
		String node = inserted.replaceAll(".*, '([^']*)'\\);$", "$1");

		Screens.waitUntil(() -> web.getLastEvaluatedJavascript().contains("replaceLocalImageWithRemoteImage"));
		Map<String, String> kept = PortalServer.shared().store().kept("uploadImg").get(0);
		// FileName is the bare file name, and Data decodes from Base64 to exactly the file's byte
		// count.
		assertEquals("club-edit-photo.jpg", kept.get("FileName"));
		assertEquals(photo.length(), java.util.Base64.getDecoder().decode(kept.get("Data")).length);
		// The swap names the same node, and its address is the stub's base URL followed by the
		// upload path.
		assertEquals("javascript:zss_editor.replaceLocalImageWithRemoteImage('" + node + "', '"
				+ PortalServer.shared().store().baseUrl() + "/upload/img/1.jpg');", web.getLastEvaluatedJavascript());
	}
}
