/*
 * Walks the one-run medical claim flow under Robolectric with a stub store seeded by the kinds
 * helper. The store holds one claim kind, 31, listed under two menu entries, and one document
 * category, 41. The first test goes from the kind screen to the document list, the category's
 * photo screen and the local album picker, then sends the claim. It checks the sent record's file
 * value against the uploaded image's url. The second test seeds a sent claim with a refused check
 * and follows it from the claim list to its review result, then back to the upload screen in edit
 * mode.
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
import com.zentaria.iportal.aty.LocalImgGroupActivity;
import com.zentaria.iportal.aty.LocalImgSelectActivity;
import com.zentaria.iportal.aty.onerun.OrderListActivity;
import com.zentaria.iportal.aty.onerun.PicAddActivity;
import com.zentaria.iportal.aty.onerun.PicUpActivity;
import com.zentaria.iportal.aty.onerun.ResultActivity;
import com.zentaria.iportal.aty.onerun.TypeSelectActivity;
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
 * Medical claims in one run (menu item 医疗报销): a kind of claim sent with its documents' photos,
 * and the claims sent with HR's review, a refused document to be sent again.
 */
@RunWith(RobolectricTestRunner.class)
public class OneRunClaimTest {

	/**
	 * Logs in and seeds the store; each test calls it first so the records exist before any screen
	 * loads them.
	 */
	private static Store kinds() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		// the same kind under the menu item that sends claims and the one that follows them
		store.keep("claimKind", Screens.record("ReId", "R5", "Title", "医疗报销", "TypeId", "31", "TypeName", "门诊报销",
				"Tip", "<b>门诊发票与病历</b>", "ToClass", "3", "Phone", "0371-8888", "Notice", "七日内审核"));
		store.keep("claimKind", Screens.record("ReId", "R6", "Title", "报销进度", "TypeId", "31", "TypeName", "门诊报销",
				"Tip", "查看已提交的门诊报销", "ToClass", "2", "Phone", "0371-8888", "Notice", "七日内审核"));
		// The single category 41 of kind 31 is the one listed as 门诊发票(n/5张), its 5 matching
		// AttachmentNum.
		store.keep("claimAttachment", Screens.record("HospitalTypeId", "31", "AttachmentTypeId", "41",
				"AttachmentType", "门诊发票", "AttachmentNum", "5", "MinNum", "1"));
		return store;
	}

	/**
	 * Opens the kind screen through a menu intent whose JSON content names the reId, so the same
	 * screen class serves R5 or R6. It returns once tv_hospital_name holds text.
	 */
	private static TypeSelectActivity openKinds(String menuId, String name, String reId) throws Exception {
		// For example, openKinds("4301", "医疗报销", "R5") sends the content
		// [{"instanceId":"医疗报销","content":"R5","menuFlag":0}].
		TypeSelectActivity select = Robolectric.buildActivity(TypeSelectActivity.class, DialogActions.menuIntent(TypeSelectActivity.class,
				menuId, name, "[{\"instanceId\":\"" + name + "\",\"content\":\"" + reId + "\",\"menuFlag\":0}]")).setup().get();
		TextView kind = select.findViewById(R.id.tv_hospital_name);
		Screens.waitUntil(() -> kind.getText().length() > 0);
		return select;
	}

	@Test
	public void aClaimIsSentWithItsDocumentsPhotos() throws Exception {
		Store store = kinds();
		// Reading and writing external storage are granted up front so the album screens can list
		// pictures without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The gallery is prepared with one entry under Camera, which is why the album grid and the
		// picture grid below are each awaited at one child.
		Gallery.setUp();
		Gallery.add("Camera", "invoice");

		TypeSelectActivity select = openKinds("4301", "医疗报销", "R5");
		Screens.assertShown(select, "医疗报销类别");
		Screens.assertShown(select, "门诊报销");
		// The tip is stored with HTML bold tags, yet its plain text is found, so the screen
		// renders it as HTML rather than showing the tags.
		Screens.assertShown(select, "门诊发票与病历");
		Screens.save(select, "onerun-kinds");

		DialogActions.click(select.findViewById(R.id.btn_next));
		PicUpActivity documents = DialogActions.open(Screens.started(select, PicUpActivity.class));
		RecyclerView categories = documents.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> categories.getChildCount() == 1);
		Screens.assertShown(documents, "门诊报销");
		Screens.assertShown(documents, "门诊发票(0/5张)");
		// Sending before any photo is added is refused with this toast, checked before the
		// category is tapped.
		DialogActions.click(documents.findViewById(R.id.btn_up));
		assertEquals("请上传图片资料", ShadowToast.getTextOfLatestToast());

		DialogActions.tap(categories, categories.getChildAt(0));
		PicAddActivity photos = DialogActions.open(Screens.started(documents, PicAddActivity.class));
		GridView grid = photos.findViewById(R.id.mGrid_img);
		// Before any photo is chosen, the grid's single cell is the add tile. Clicking its image
		// opens a chooser whose pick-picture button leads to the albums.
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		Screens.topmost(R.id.btn_pick_picture).performClick();
		LocalImgGroupActivity albums = DialogActions.open(Screens.started(photos, LocalImgGroupActivity.class));
		GridView albumGrid = albums.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> albumGrid.getChildCount() == 1);
		// performItemClick is used so the grid's item click listener receives position 0.
		albumGrid.performItemClick(albumGrid.getChildAt(0), 0, 0);
		LocalImgSelectActivity pick = DialogActions.open(Screens.started(albums, LocalImgSelectActivity.class));
		GridView pictures = pick.findViewById(R.id.localImg_grid);
		Screens.waitUntil(() -> pictures.getChildCount() == 1);
		DialogActions.click(pictures.getChildAt(0));
		DialogActions.click(pick.findViewById(R.id.btnOk));
		// The count text reaching 1张 shows that the picked picture came back from the picker to
		// the photo screen.
		Screens.waitUntil(() -> ((TextView) photos.findViewById(R.id.tv_select_count)).getText().toString().contains("1张"));
		Screens.assertShown(photos, "门诊发票");
		// Uploading from the photo screen returns to the document list, whose first row must then
		// read 1/5.
		DialogActions.click(photos.findViewById(R.id.btn_up));
		Screens.waitUntil(() -> ((TextView) categories.getChildAt(0).findViewById(R.id.tv_pictype)).getText().toString().contains("1/5"));
		Screens.assertShown(documents, "门诊发票(1/5张)");
		Screens.save(documents, "onerun-documents");

		// With a photo now present, the same button sends the claim and closes the screen with the
		// success toast.
		DialogActions.click(documents.findViewById(R.id.btn_up));
		Screens.waitUntil(documents::isFinishing);
		assertEquals("提交成功，请及时关注审核状态！", ShadowToast.getTextOfLatestToast());
		Map<String, String> claim = store.kept("oneRunApply").get(0);
		assertEquals("31", claim.get("TypeId"));
		// FileValue joins the category id and the uploaded url as id:url followed by a semicolon.
		// For example, 41 and cert/claim31/1.jpg give 41:cert/claim31/1.jpg;, the form the second
		// test seeds directly.
		assertEquals("41:" + store.kept("certImage").get(0).get("Url") + ";", claim.get("FileValue"));
	}

	@Test
	public void aRefusedDocumentOfASentClaimIsSentAgain() throws Exception {
		Store store = kinds();
		// These records mirror what a sent claim leaves behind: an uploaded image, a claim A1 by
		// 1001 whose FileValue names it, and a check on category 41 with CheckResultId 2 and a
		// reason.
		store.keep("certImage", Screens.record("Url", "cert/claim31/1.jpg", "SftpType", "claim31", "Size", "100"));
		store.keep("oneRunApply", Screens.record("Id", "A1", "EmpNo", "1001", "TypeId", "31", "FileValue", "41:cert/claim31/1.jpg;"));
		store.keep("oneRunCheck", Screens.record("ApplyId", "A1", "AttachmentTypeId", "41", "CheckResultId", "2",
				"Content", "发票金额不清"));

		TypeSelectActivity select = openKinds("4302", "报销进度", "R6");
		Screens.assertShown(select, "报销进度类别");
		DialogActions.click(select.findViewById(R.id.btn_next));
		OrderListActivity claims = DialogActions.open(Screens.started(select, OrderListActivity.class));
		RecyclerView rows = claims.findViewById(R.id.mRecyclerView);
		// Texts are read only after the one claim row appears and its nested list holds four
		// children.
		Screens.waitUntil(() -> rows.getChildCount() == 1
				&& ((RecyclerView) rows.getChildAt(0).findViewById(R.id.mRecyclerView)).getChildCount() == 4);
		Screens.assertShown(claims, "A1");
		Screens.assertShown(claims, "门诊报销");
		// The refused check shows as 审核未通过 both on the claim row and on the result screen.
		Screens.assertShown(claims, "审核未通过");
		Screens.save(claims, "onerun-claims");

		DialogActions.tap(rows, rows.getChildAt(0));
		ResultActivity result = DialogActions.open(Screens.started(claims, ResultActivity.class));
		RecyclerView documents = result.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> documents.getChildCount() == 1);
		Screens.assertShown(result, "审核未通过");
		Screens.assertShown(result, "门诊发票");
		Screens.assertShown(result, "发票金额不清");
		// The kind's Phone from the store is shown on the result screen beside the check's reason.
		Screens.assertShown(result, "0371-8888");
		Screens.save(result, "onerun-result");

		// Resending opens PicUpActivity with the extra type set to Edit, and the category there
		// starts again at 0/5.
		DialogActions.click(result.findViewById(R.id.btn_to_change));
		Intent again = Screens.started(result, PicUpActivity.class);
		assertEquals("Edit", again.getStringExtra("type"));
		PicUpActivity upload = DialogActions.open(again);
		RecyclerView categories = upload.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> categories.getChildCount() == 1);
		Screens.assertShown(upload, "门诊发票(0/5张)");
	}
}
