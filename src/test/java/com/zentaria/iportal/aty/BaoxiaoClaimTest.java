/*
 * Follows a sick-leave claim from the leave list, through the hospital kind and the documents, to
 * submission. A second test opens a claim already reviewed. Both start from leaves(), which logs
 * in and fills the store with leave R9 of employee 1001, two hospital kinds for it, and one
 * attachment category tied to hospital kind 2. The claim test keeps the list's controller, so it
 * can stop the list while the later screens run and restart it to see the claim's new state.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.aty.BaoxiaoListActivity;
import com.zentaria.iportal.aty.BaoxiaohospitalActivity;
import com.zentaria.iportal.aty.CheckResultActivity;
import com.zentaria.iportal.aty.LocalImgGroupActivity;
import com.zentaria.iportal.aty.LocalImgSelectActivity;
import com.zentaria.iportal.aty.onerun.BaoxiaoAddPicActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.Store;

/**
 * Claiming a sick leave's costs (menu item 病假报销): the employee's sick leaves, the kind of
 * hospital, the documents' photos sent; the leave's claim then waits for HR, whose review shows.
 */
@RunWith(RobolectricTestRunner.class)
public class BaoxiaoClaimTest {

	/**
	 * Its content R9 is the ReId every leave, hospital-kind and claim record here carries.
	 */
	private static final String MENU = "[{\"instanceId\":\"病假报销\",\"content\":\"R9\",\"menuFlag\":0}]";

	/**
	 * Only hospital kind 2 has an attachment category: 诊断证明, with at most 2 photos and at least 1.
	 * A test must choose that kind to reach a photo row.
	 */
	private static Store leaves() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("leaveClaim", Screens.record("EmpNo", "1001", "ReId", "R9", "ApplyNo", "BX2024001",
				"ApplyDate", "2024/03/05", "ApplyType", "病假", "ApplyItem", "门诊"));
		store.keep("hospitalType", Screens.record("ReId", "R9", "HospitalTypeId", "1", "HospitalType", "美康医院",
				"Tip", "凭美康医院单据报销", "Phone", "0371-1234", "Notice", "五个工作日内审核"));
		store.keep("hospitalType", Screens.record("ReId", "R9", "HospitalTypeId", "2", "HospitalType", "三甲医院",
				"Tip", "<b>需附三甲医院诊断证明</b>", "Phone", "0371-5678", "Notice", "十个工作日内审核"));
		store.keep("claimAttachment", Screens.record("HospitalTypeId", "2", "AttachmentTypeId", "21",
				"AttachmentType", "诊断证明", "AttachmentNum", "2", "MinNum", "1"));
		return store;
	}

	@Test
	public void aSickLeaveIsClaimedWithItsDocuments() throws Exception {
		Store store = leaves();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.setUp();
		Gallery.add("Camera", "diagnosis");

		// Held as a controller rather than a bare activity, because the list is later paused,
		// stopped, restarted and resumed.
		ActivityController<BaoxiaoListActivity> listing = Robolectric.buildActivity(BaoxiaoListActivity.class,
				DialogActions.menuIntent(BaoxiaoListActivity.class, "4201", "病假报销", MENU)).setup();
		BaoxiaoListActivity list = listing.get();
		RecyclerView rows = list.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Screens.assertShown(list, "BX2024001");
		Screens.assertShown(list, "门诊");
		Screens.save(list, "claim-leaves");

		DialogActions.tap(rows, rows.getChildAt(0));
		// The list is paused and stopped as the system does when another screen covers it; the
		// later restart relies on this stop.
		listing.pause().stop();
		BaoxiaohospitalActivity hospital = DialogActions.open(Screens.started(list, BaoxiaohospitalActivity.class));
		TextView kind = hospital.findViewById(R.id.tv_hospital_name);
		Screens.waitUntil(() -> kind.getText().length() > 0);
		Screens.assertShown(hospital, "病假报销医院类别");
		DialogActions.click(hospital.findViewById(R.id.rel_hospital));
		// Index 1 is the second kind kept, 三甲医院 with HospitalTypeId 2, which the claim later
		// carries as HospitalType "2".
		DialogActions.chooseInLatestDialog(1);
		Screens.assertShown(hospital, "三甲医院");
		Screens.assertShown(hospital, "需附三甲医院诊断证明");
		Screens.save(hospital, "claim-hospital");

		DialogActions.click(hospital.findViewById(R.id.btn_next));
		BaoxiaoHospitalPicUpActivity documents = DialogActions.open(Screens.started(hospital, BaoxiaoHospitalPicUpActivity.class));
		RecyclerView categories = documents.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> categories.getChildCount() == 1);
		// Submitting before any photo only toasts, and the documents screen stays open.
		DialogActions.click(documents.findViewById(R.id.btn_up));
		assertEquals("请上传图片资料", ShadowToast.getTextOfLatestToast());
		DialogActions.tap(categories, categories.getChildAt(0));
		BaoxiaoAddPicActivity photos = DialogActions.open(Screens.started(documents, BaoxiaoAddPicActivity.class));
		GridView grid = photos.findViewById(R.id.mGrid_img);
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		Screens.topmost(R.id.btn_pick_picture).performClick();
		LocalImgGroupActivity albums = DialogActions.open(Screens.started(photos, LocalImgGroupActivity.class));
		GridView albumGrid = albums.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> albumGrid.getChildCount() == 1);
		albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
		LocalImgSelectActivity pick = DialogActions.open(Screens.started(albums, LocalImgSelectActivity.class));
		GridView pictures = pick.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> pictures.getChildCount() == 1);
		DialogActions.click(pictures.getChildAt(0));
		DialogActions.click(pick.findViewById(R.id.btnOk));
		Screens.waitUntil(() -> ((TextView) photos.findViewById(R.id.tv_select_count)).getText().toString().contains("1张"));
		Screens.assertShown(photos, "诊断证明");
		Screens.assertShown(photos, "已选择图片（1张）");
		DialogActions.click(photos.findViewById(R.id.btn_up));
		// One photo out of AttachmentNum 2 reads 1/2.
		Screens.waitUntil(() -> ((TextView) categories.getChildAt(0).findViewById(R.id.tv_pictype)).getText().toString().contains("1/2"));
		Screens.assertShown(documents, "诊断证明(1/2张)");
		Screens.save(documents, "claim-documents");

		DialogActions.click(documents.findViewById(R.id.btn_up));
		Screens.waitUntil(documents::isFinishing);
		assertEquals("提交成功，请及时关注审核状态！", ShadowToast.getTextOfLatestToast());
		Map<String, String> claim = store.kept("claim").get(0);
		// LeaveKey holds the leave's ApplyNo, BX2024001, not its ReId.
		assertEquals("BX2024001", claim.get("LeaveKey"));
		assertEquals("2", claim.get("HospitalType"));

		// back on the list, the leave's claim waits for HR
		listing.restart().resume();
		Screens.waitUntil(() -> rows.getChildCount() == 1 && ((TextView) rows.getChildAt(0).findViewById(R.id.tv_shenhe_state)).getText().length() > 0);
		Screens.assertShown(list, "待审核");
		Screens.save(list, "claim-waiting");
	}

	@Test
	public void aReviewedClaimShowsHrsVerdict() throws Exception {
		Store store = leaves();
		// A claim as submission leaves it: FileValue pairs attachment type 21 with upload1.zip in
		// the "id,name;" form.
		store.keep("upload", Screens.record("Name", "upload1.zip", "FileName", "onerun21.zip", "Entries", "a.jpg"));
		store.keep("claim", Screens.record("EmpNo", "1001", "LeaveKey", "BX2024001", "ReId", "R9", "HospitalType", "2",
				"FileValue", "21,upload1.zip;"));
		// CheckResultId 1 is what the list and the review screen show as 审核通过.
		store.keep("claimCheck", Screens.record("LeaveKey", "BX2024001", "AttachmentTypeId", "21", "CheckResultId", "1"));

		BaoxiaoListActivity list = Robolectric.buildActivity(BaoxiaoListActivity.class,
				DialogActions.menuIntent(BaoxiaoListActivity.class, "4201", "病假报销", MENU)).setup().get();
		RecyclerView rows = list.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Screens.assertShown(list, "审核通过");
		DialogActions.tap(rows, rows.getChildAt(0));
		Intent opened = Screens.started(list, CheckResultActivity.class);
		// The tapped row hands its check result id to the review screen as an extra.
		assertEquals("1", opened.getStringExtra("CheckResultId"));
		CheckResultActivity result = DialogActions.open(opened);
		RecyclerView documents = result.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> documents.getChildCount() == 1);
		Screens.assertShown(result, "审核通过");
		// The review shows fields of hospital kind 2, such as its name and its Notice 十个工作日内审核,
		// taken from the claim's HospitalType.
		Screens.assertShown(result, "三甲医院");
		Screens.assertShown(result, "诊断证明");
		Screens.assertShown(result, "十个工作日内审核");
		Screens.save(result, "claim-review");
	}
}
