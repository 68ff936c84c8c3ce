/*
 * Opens the certificate centre against records kept in the shared store, and walks into the
 * details screen for each state a certificate is tested in: on file, sent back, sent back and sent
 * again, and not yet uploaded. Each test logs in, keeps kinds and certificates, then builds the
 * centre; details screens are built from the intent the centre started. Two helpers serve the
 * tests: shown tells a loaded photo from the retry image, and photo makes the Base64 JPEG the
 * store keeps for an image.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.util.Base64;
import android.widget.ImageView;
import android.support.v7.widget.RecyclerView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.certificate.BigPicBitmapActivity;
import com.zentaria.iportal.aty.certificate.CertificateCenterActivity;
import com.zentaria.iportal.aty.certificate.CertificateDetailsActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;

import portalstub.Store;

/**
 * The certificate center (menu item 证件中心): the kinds still to be uploaded and the employee's
 * certificates on file; a certificate on file opens read-only with its photo (full size on a tap), one
 * to upload checks its number, one sent back shows why.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateCenterTest {

	@Test
	public void aCertificateOnFileOpensWithItsNumberAndValidity() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		// Kind 1 has a certificate on file and kind 5 has none, so 学历证书 lands under 待上传 and the
		// 身份证 under 已上传.
		store.keep("certType", Screens.record("TypeCode", "1", "TypeName", "身份证", "NumType", "兩面", "IsOcr", "N"));
		store.keep("certType", Screens.record("TypeCode", "5", "TypeName", "学历证书", "NumType", "一面", "IsOcr", "N"));
		store.keep("certificate", Screens.record("EmpNo", "1001", "TypeCode", "1", "CertificateNumbe", "410105199001011234",
				"ValidFrom", "2016/05/01", "ValidTo", "2036/05/01", "Address", "河南省郑州市金水区", "FrontUrl", "cert/cert1/1.jpg"));
		// Its Url equals the certificate's FrontUrl, which is how the details screen's photo is
		// found.
		store.keep("certImage", Screens.record("Url", "cert/cert1/1.jpg", "SftpType", "cert1", "Jpeg", photo("ID CARD")));

		CertificateCenterActivity center = Robolectric.buildActivity(CertificateCenterActivity.class,
				Screens.menuIntent(CertificateCenterActivity.class, "3101", "证件中心")).setup().get();
		RecyclerView mine = center.findViewById(R.id.mRecyclerView_mycertificate);
		// Both counts are checked: the adapter having the item does not yet mean its row is laid
		// out for the tap below.
		Screens.waitUntil(() -> mine.getAdapter().getItemCount() == 1 && mine.getChildCount() == 1);
		Screens.assertShown(center, "学历证书");
		Screens.assertShown(center, "待上传");
		// The list shows the number masked, with only its first and last digit, 4 and 4, in the
		// clear.
		Screens.assertShown(center, "4***********4");
		Screens.assertShown(center, "已上传");
		Screens.save(center, "certificate-center");

		DialogActions.tap(mine, mine.getChildAt(0));
		Intent opened = Screens.started(center, CertificateDetailsActivity.class);
		// The "Mycertificate" type marks the details screen's read-only mode for a certificate on
		// file.
		assertEquals("Mycertificate", opened.getStringExtra("type"));
		CertificateDetailsActivity details = DialogActions.open(opened);
		// lin_show must be visible before the name is read; while it is hidden, the text is not
		// asserted.
		Screens.waitUntil(() -> !details.findViewById(R.id.lin_show).isShown() ? false
				: ((android.widget.TextView) details.findViewById(R.id.tv_card_name)).getText().length() > 0);
		Screens.assertShown(details, "身份证");
		Screens.assertShown(details, "410105199001011234");
		Screens.assertShown(details, "2016/05/01");
		Screens.assertShown(details, "2036/05/01");
		Screens.assertShown(details, "河南省郑州市金水区");
		Screens.save(details, "certificate-mine");

		// its photo, fetched from the server, opens full size; a tap closes it
		RecyclerView photos = details.findViewById(R.id.mRecyclerView_show);
		// the row shows the retry mark until the photo has come
		Screens.waitUntil(() -> photos.getChildCount() == 1 && shown(photos.getChildAt(0).findViewById(R.id.img_certificate_pic)));
		DialogActions.click(photos.getChildAt(0).findViewById(R.id.img_certificate_pic));
		BigPicBitmapActivity big = DialogActions.open(Screens.started(details, BigPicBitmapActivity.class));
		ImageView full = big.findViewById(R.id.imageView);
		// The full view must have its picture, be shown, and span the whole root width before the
		// screenshot.
		Screens.waitUntil(() -> full.getDrawable() != null && full.isShown() && full.getWidth() == full.getRootView().getWidth());
		Screens.save(big, "certificate-photo");
		DialogActions.click(full);
		assertTrue(big.isFinishing());
	}

	@Test
	public void aCertificateSentBackShowsWhy() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("certType", Screens.record("TypeCode", "5", "TypeName", "学历证书", "NumType", "一面", "IsOcr", "N"));
		store.keep("certificate", Screens.record("EmpNo", "1001", "TypeCode", "5", "CertificateNumbe", "1045912019000123",
				"BackReason", "照片模糊，请重新拍摄"));

		CertificateCenterActivity center = Robolectric.buildActivity(CertificateCenterActivity.class,
				Screens.menuIntent(CertificateCenterActivity.class, "3101", "证件中心")).setup().get();
		RecyclerView toUpdate = center.findViewById(R.id.mRecyclerView_tobeupdated);
		Screens.waitUntil(() -> toUpdate.getChildCount() == 1);
		// A BackReason puts the certificate under the to-update list as 已退回, although a record
		// exists.
		Screens.assertShown(center, "已退回");
		DialogActions.tap(toUpdate, toUpdate.getChildAt(0));
		CertificateDetailsActivity details = DialogActions.open(Screens.started(center, CertificateDetailsActivity.class));
		Screens.waitUntil(() -> details.findViewById(R.id.btn_up).isShown());
		// The reason shows after the prefix 退回原因：.
		Screens.assertShown(details, "退回原因：照片模糊，请重新拍摄");
		Screens.assertShown(details, "1045912019000123");
		Screens.save(details, "certificate-sent-back");
	}

	@Test
	public void aSentBackCertificateIsSentAgainWithThePhotoTheFileStoreDidNotServe() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("certType", Screens.record("TypeCode", "5", "TypeName", "学历证书", "NumType", "一面", "IsOcr", "N"));
		// its photo kept at a web address, which the file store's download does not know
		store.keep("uploadedImage", Screens.record("UserNo", "1001", "Name", "diploma.jpg", "Jpeg", photo("DIPLOMA")));
		// FrontUrl is a full web address into uploadedImage, not a cert/... path like the on-file
		// case.
		store.keep("certificate", Screens.record("EmpNo", "1001", "TypeCode", "5", "CertificateNumbe", "1045912019000123",
				"FrontUrl", store.baseUrl() + "/uploadedImage/diploma.jpg", "BackReason", "照片模糊，请重新拍摄"));

		CertificateCenterActivity center = Robolectric.buildActivity(CertificateCenterActivity.class,
				Screens.menuIntent(CertificateCenterActivity.class, "3101", "证件中心")).setup().get();
		RecyclerView toUpdate = center.findViewById(R.id.mRecyclerView_tobeupdated);
		Screens.waitUntil(() -> toUpdate.getChildCount() == 1);
		DialogActions.tap(toUpdate, toUpdate.getChildAt(0));
		CertificateDetailsActivity details = DialogActions.open(Screens.started(center, CertificateDetailsActivity.class));
		Screens.waitUntil(() -> details.findViewById(R.id.btn_up).isShown());
		DialogActions.click(details.findViewById(R.id.btn_up));
		Screens.waitUntil(details::isFinishing);
		// Sending again keeps a second certificate record; the first stays, so the new one is at
		// index 1.
		assertEquals(2, store.kept("certificate").size());
		// The resent certificate points at the newly kept image, and that image's bytes equal
		// those served from the web address, so the photo was fetched there and uploaded again.
		assertEquals(store.kept("certImage").get(0).get("Url"), store.kept("certificate").get(1).get("FrontUrl"));
		assertEquals(store.kept("uploadedImage").get(0).get("Jpeg"), store.kept("certImage").get(0).get("Jpeg"));
	}

	/** Whether an image view shows a picture other than the retry mark. */
	private static boolean shown(ImageView image) {
		// Any bitmap drawable counts except one created from R.drawable.retry.
		return image.getDrawable() instanceof BitmapDrawable
				&& shadowOf(image.getDrawable()).getCreatedFromResId() != R.drawable.retry;
	}

	/** A small photo showing its words, as the server keeps it (a JPEG in Base64). */
	private static String photo(String words) {
		// A 240 x 150 bitmap filled with one colour, with the words drawn at size 30 starting at
		// (50, 85).
		Bitmap bitmap = Bitmap.createBitmap(240, 150, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		canvas.drawColor(Color.rgb(255, 236, 179));
		Paint paint = new Paint();
		paint.setTextSize(30);
		canvas.drawText(words, 50, 85, paint);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		// NO_WRAP keeps the Base64 on one line, with no line breaks in the kept string.
		return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
	}

	@Test
	public void aCertificateToUploadAsksForItsNumberFirst() throws Exception {
		Screens.launchLoggedIn();
		DialogActions.store().keep("certType", Screens.record("TypeCode", "5", "TypeName", "学历证书", "NumType", "一面", "IsOcr", "N"));

		CertificateCenterActivity center = Robolectric.buildActivity(CertificateCenterActivity.class,
				Screens.menuIntent(CertificateCenterActivity.class, "3101", "证件中心")).setup().get();
		RecyclerView toUpdate = center.findViewById(R.id.mRecyclerView_tobeupdated);
		Screens.waitUntil(() -> toUpdate.getAdapter().getItemCount() == 1 && toUpdate.getChildCount() == 1);
		DialogActions.tap(toUpdate, toUpdate.getChildAt(0));
		CertificateDetailsActivity details = DialogActions.open(Screens.started(center, CertificateDetailsActivity.class));
		Screens.waitUntil(() -> details.findViewById(R.id.btn_up).isShown());
		Screens.assertShown(details, "学历证书");
		Screens.assertShown(details, "提交");
		Screens.save(details, "certificate-upload");

		DialogActions.click(details.findViewById(R.id.btn_up));
		// With no number typed, submitting only toasts and sends nothing.
		assertEquals("请填写证件号！", ShadowToast.getTextOfLatestToast());
	}
}
