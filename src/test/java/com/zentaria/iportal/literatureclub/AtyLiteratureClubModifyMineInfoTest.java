/*
 * Drives the club's 我的 tab through its edit button into the edit screen, against the stub portal
 * server. The nick name goes through a separate item screen whose confirm sends it to the server,
 * which keeps an "ltrtNickname" record. The avatar goes through a photo picker and a cropper whose
 * answers the test feeds back, and the upload is kept as a "userPhoto" record. Each test then
 * switches the tab away and back so it reads its data again, and checks the new value there.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfoItem;
import com.zentaria.iportal.literatureclub.bean.MineInfoResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The reader's own data (the club's 我的 tab, its edit button): a new nick name and a new avatar
 * reach the server and show on the next read.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubModifyMineInfoTest {

	/**
	 * The tab loads its data after it shows, so the name is polled before the edit button is
	 * clicked; the first kept nick-name record carries the new name in its "Value" field.
	 */
	@Test
	public void aNewNickNameShowsOnTheNextRead() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 4);
		TextView name = main.findViewById(R.id.tv_nick_name);
		Screens.waitUntil(() -> "演示用户".equals(name.getText().toString()));
		Club.click(main.findViewById(R.id.img_modify));

		AtyLiteratureClubModifyMineInfo info = Club.open(main, AtyLiteratureClubModifyMineInfo.class);
		assertEquals("演示用户", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
		Screens.assertShown(info, "演示用户");
		Club.click(info.findViewById(R.id.rl_nick_name));
		Intent edit = Screens.started(info, AtyLiteratureClubModifyMineInfoItem.class);
		// The item screen is built by hand from the intent the edit screen started, so it gets the
		// same extras the system would pass it.
		AtyLiteratureClubModifyMineInfoItem item = Robolectric.buildActivity(AtyLiteratureClubModifyMineInfoItem.class, edit).setup().get();
		assertEquals("演示用户", ((EditText) item.findViewById(R.id.et_content)).getText().toString());
		Screens.assertShown(item, "演示用户");
		((EditText) item.findViewById(R.id.et_content)).setText("小林");
		Club.click(item.findViewById(R.id.btn_confirm));
		// The toast is the sign the server answered; only after it is the kept record read.
		Screens.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小林", PortalServer.shared().store().kept("ltrtNickname").get(0).get("Value"));

		// the tab reads the data again each time it shows
		Club.bottomBar(main, 0);
		// Child 4 of the bottom bar is the 我的 tab and child 0 the home tab; leaving and coming
		// back is what makes the tab read its data again.
		Club.bottomBar(main, 4);
		Screens.waitUntil(() -> "小林".equals(name.getText().toString()));
		Screens.assertShown(main, "小林");
		Screens.save(main, "literatureclub-mine");
	}

	@Test
	public void aNewAvatarReachesTheServerAndTheNextRead() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 4);
		TextView name = main.findViewById(R.id.tv_nick_name);
		Screens.waitUntil(() -> "演示用户".equals(name.getText().toString()));
		Club.click(main.findViewById(R.id.img_modify));
		AtyLiteratureClubModifyMineInfo info = Club.open(main, AtyLiteratureClubModifyMineInfo.class);
		Screens.assertShown(info, "演示用户");
		Screens.save(info, "literatureclub-modify-info");

		// the photo picker answers with one picture, the cropper with its cropped file
		Club.click(info.findViewById(R.id.rl_icon));
		// The picture is written as a real 40 by 30 JPEG under target, so the upload has bytes to
		// send and the served copy can be measured afterwards.
		ShadowActivity.IntentForResult picker = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(233, picker.requestCode);
		File photo = new File("target/club-avatar.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(photo.getAbsolutePath());
		// The picker answers with the list of chosen paths, and the screen hands that same list to
		// the cropper; the cropper's answer reuses it as its output, so the uploaded file is the
		// one written above.
		shadowOf(info).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));
		ShadowActivity.IntentForResult cropper = shadowOf(info).getNextStartedActivityForResult();
		assertEquals(chosen, cropper.intent.getStringArrayListExtra("AlbumCrop.KEY_INPUT_PATH_ARRAY"));
		shadowOf(info).receiveResult(cropper.intent, Activity.RESULT_OK,
				new Intent().putStringArrayListExtra("AlbumCrop.KEY_OUTPUT_IMAGE_LIST", chosen));

		Screens.waitUntil(() -> "头像修改成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> kept = PortalServer.shared().store().kept("userPhoto").get(0);
		assertEquals("U1001", kept.get("AccountId"));

		// the tab reads the data again; the edit screen gets the new address, which serves the picture
		info.finish();
		// The new icon address comes from the tab's later read, so it is polled through what the
		// edit button hands over until it is no longer empty.
		Club.bottomBar(main, 0);
		Club.bottomBar(main, 4);
		Screens.waitUntil(() -> !((MineInfoResult) openModify(main)).getIcon().isEmpty());
		String icon = ((MineInfoResult) openModify(main)).getIcon();
		assertEquals(PortalServer.shared().store().baseUrl() + "/userphoto/1.jpg", icon);
		// Decoding what that address serves gives the 40 by 30 picture written before, so the
		// server returns the uploaded bytes.
		try (InputStream in = new URL(icon).openStream()) {
			Bitmap served = BitmapFactory.decodeStream(in);
			assertEquals(40, served.getWidth());
			assertEquals(30, served.getHeight());
		}
	}

	/** What the tab's edit button hands the edit screen now. */
	private static Object openModify(AtyLiteratureClubMain main) {
		// Each call clicks the edit button anew and reads the "MINE_INFO" extra of the edit-screen
		// intent that click starts.
		Club.click(main.findViewById(R.id.img_modify));
		return Screens.started(main, AtyLiteratureClubModifyMineInfo.class).getSerializableExtra("MINE_INFO");
	}
}
