/*
 * Drives the birth-report screens in order under Robolectric: report kinds, the date form, the
 * documents list, the add-photo screen and the gallery picker, then checks what the shared store
 * kept. Both tests log in first and fill the store with the records the screens fetch. Each next
 * screen is built from the intent the previous one started, so the steps must run in the written
 * order. The second test keeps an undertaking record and checks that the kinds screen pops up the
 * page it names.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AddPicActivity;
import com.zentaria.iportal.aty.BaobeiSelectTipsActivity;
import com.zentaria.iportal.aty.BaoxiaoDataWeihuActivity;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.aty.LocalImgGroupActivity;
import com.zentaria.iportal.aty.LocalImgSelectActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/**
 * Reporting a birth to HR (menu item 生育报备): the kind of report, its date, then the documents'
 * photos from the phone's gallery, uploaded and sent.
 */
@RunWith(RobolectricTestRunner.class)
public class BaobeiReportTest {

	@Test
	public void aBirthIsReportedWithItsCertificatePhoto() throws Exception {
		Screens.launchLoggedIn();
		// Granted before any screen opens, so the gallery screens can read the photo added next,
		// as on a device whose user allowed storage.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.setUp();
		// The album name comes back on the albums screen, and the photo name "birth" is later
		// expected among the uploaded zip's entries.
		Gallery.add("Camera", "birth");
		Store store = DialogActions.store();
		// Only this kind's Id, 63532, matches the attachment record's ApplyType, and the report
		// later carries it. The asserts expect the tip's text without its <b> tags.
		store.keep("baobeiType", Screens.record("Id", "63532", "CodeDesc1", "生育津贴", "Tip", "<b>请准备婴儿出生医学证明</b>"));
		store.keep("baobeiType", Screens.record("Id", "63536", "CodeDesc1", "产假报备", "Tip", "请填写请假起止日期"));
		// AttachmentNum 3 is the denominator the documents list shows, as in 0/3 and later 1/3.
		// MinNum 1 means one photo is enough to submit.
		store.keep("baobeiAttachment", Screens.record("ApplyType", "63532", "AttachmentTypeId", "11",
				"AttachmentType", "出生医学证明", "AttachmentNum", "3", "MinNum", "1"));

		BaobeiSelectTipsActivity kinds = Robolectric.buildActivity(BaobeiSelectTipsActivity.class,
				DialogActions.menuIntent(BaobeiSelectTipsActivity.class, "4101", "生育报备", "[{\"instanceId\":\"生育报备\",\"menuFlag\":0}]"))
				.setup().get();
		TextView kind = kinds.findViewById(R.id.tv_hospital_name);
		// The kinds arrive after setup returns, so the asserts wait for the name to be filled.
		Screens.waitUntil(() -> kind.getText().length() > 0);
		Screens.assertShown(kinds, "生育津贴");
		Screens.assertShown(kinds, "请准备婴儿出生医学证明");
		Screens.save(kinds, "baobei-kinds");

		DialogActions.click(kinds.findViewById(R.id.btn_next));
		BaoxiaoDataWeihuActivity data = DialogActions.open(Screens.started(kinds, BaoxiaoDataWeihuActivity.class));
		Screens.assertShown(data, "工号:1001");
		Screens.assertShown(data, "婴儿出生日期");
		// Pressing on before a birth date is picked must only toast, not open the documents
		// screen.
		DialogActions.click(data.findViewById(R.id.btn_to_change));
		assertEquals("请输入婴儿出生日期", ShadowToast.getTextOfLatestToast());
		DialogActions.click(data.findViewById(R.id.tv_babybirth_date));
		// The confirmed date is read back instead of fixed, so the test does not depend on the day
		// it runs; the report's Date1 must equal it.
		DialogActions.tapInLatestDialog(R.id.alertOk);
		String born = ((TextView) data.findViewById(R.id.tv_babybirth_date)).getText().toString();
		Screens.assertShown(data, born);
		Screens.save(data, "baobei-data");

		DialogActions.click(data.findViewById(R.id.btn_to_change));
		BaoxiaoHospitalPicUpActivity documents = DialogActions.open(Screens.started(data, BaoxiaoHospitalPicUpActivity.class));
		RecyclerView categories = documents.findViewById(R.id.mRecyclerView);
		// One row, because one attachment record matches kind 63532.
		Screens.waitUntil(() -> categories.getChildCount() == 1);
		Screens.assertShown(documents, "出生医学证明(0/3张)");
		Screens.assertShown(documents, "请上传全部类别图片资料");

		// the category's photos, from the gallery
		DialogActions.tap(categories, categories.getChildAt(0));
		AddPicActivity photos = DialogActions.open(Screens.started(documents, AddPicActivity.class));
		Screens.assertShown(photos, "已选择图片（0张）");
		GridView grid = photos.findViewById(R.id.mGrid_img);
		// With no photo chosen, the grid holds just the add tile; two chosen photos give three
		// cells.
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		// The tile opens a chooser whose pick-picture button is found as the topmost view with
		// that id.
		Screens.topmost(R.id.btn_pick_picture).performClick();
		LocalImgGroupActivity albums = DialogActions.open(Screens.started(photos, LocalImgGroupActivity.class));
		Screens.assertShown(albums, "Camera");
		GridView albumGrid = albums.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> albumGrid.getChildCount() == 1);
		albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
		LocalImgSelectActivity pick = DialogActions.open(Screens.started(albums, LocalImgSelectActivity.class));
		GridView pictures = pick.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> pictures.getChildCount() == 1);
		DialogActions.click(pictures.getChildAt(0));
		Screens.assertShown(pick, "已选1张");
		Screens.save(pick, "gallery-pick");
		// OK finishes the picker, and the add-photo screen updates its count afterwards, hence the
		// wait below.
		DialogActions.click(pick.findViewById(R.id.btnOk));
		assertTrue(pick.isFinishing());
		Screens.waitUntil(() -> ((TextView) photos.findViewById(R.id.tv_select_count)).getText().toString().contains("1张"));
		Screens.assertShown(photos, "已选择图片（1张）");
		Screens.save(photos, "baobei-photos");

		// Going back with one photo turns the category's row to 1/3.
		DialogActions.click(photos.findViewById(R.id.btn_up));
		Screens.waitUntil(() -> categories.getChildCount() == 1
				&& ((TextView) categories.getChildAt(0).findViewById(R.id.tv_pictype)).getText().toString().contains("1/3"));
		Screens.assertShown(documents, "出生医学证明(1/3张)");
		Screens.save(documents, "baobei-documents");

		DialogActions.click(documents.findViewById(R.id.btn_up));
		Screens.waitUntil(documents::isFinishing);
		assertEquals("提交成功，请及时关注审核状态！", ShadowToast.getTextOfLatestToast());
		Map<String, String> report = store.kept("baobeiReport").get(0);
		assertEquals("63532", report.get("ApplyType"));
		assertEquals(born, report.get("Date1"));
		// FileValue pairs the attachment type id with the upload's name, each pair ended by a
		// semicolon: type 11 and upload1.zip give "11,upload1.zip;".
		assertEquals("11,upload1.zip;", report.get("FileValue"));
		assertTrue(store.kept("upload").get(0).get("Entries").contains("birth"));
	}

	@Test
	public void theLetterOfUndertakingKeptForTheUserPopsUp() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("baobeiType", Screens.record("Id", "63532", "CodeDesc1", "生育津贴", "Tip", "请准备婴儿出生医学证明"));
		// {base} in the Url must resolve to the store's base URL. Only this record, for employee
		// 1001 with Show 1, is the one the pop-up loads; the 1002 record with Show 0 must not be
		// used.
		store.keep("undertaking", Screens.record("EmpNo", "1001", "Show", "1", "Url", "{base}/page/notice.html"));
		store.keep("undertaking", Screens.record("EmpNo", "1002", "Show", "0", "Url", ""));

		BaobeiSelectTipsActivity kinds = Robolectric.buildActivity(BaobeiSelectTipsActivity.class,
				DialogActions.menuIntent(BaobeiSelectTipsActivity.class, "4101", "生育报备", "[{\"instanceId\":\"生育报备\",\"menuFlag\":0}]"))
				.setup().get();
		// the pop-up dims the screen when it shows
		Screens.waitUntil(() -> kinds.getWindow().getAttributes().alpha < 1f);
		Screens.assertShown(kinds, "我知道了");
		// The pop-up's web view is the topmost one with that id, and its last load must be the
		// resolved address.
		assertEquals(store.baseUrl() + "/page/notice.html",
				shadowOf((WebView) Screens.topmost(R.id.webView)).getLastLoadedUrl());
		Screens.save(kinds, "baobei-undertaking");
	}
}
