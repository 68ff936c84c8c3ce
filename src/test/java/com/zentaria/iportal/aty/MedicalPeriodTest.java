/*
 * Exercises the medical-period apply form and the return-to-work form against the shared server's
 * store. Each test seeds the records its form loads, then fills in or checks what is shown and
 * photographs one document. The photo path is the same in both: a tap on a document cell starts
 * AddPicActivity, which is opened by hand, and its picture cell leads to a take-picture button.
 * Gallery.takePhoto answers the camera intent, and the upload comes back to the form as an extra
 * cell. Success is checked three ways: the form finishes, it shows its toast, and the stored
 * record names the upload in Imgs.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AddPicActivity;
import com.zentaria.iportal.aty.medicalPeriod.MedicalPeriodAty;
import com.zentaria.iportal.aty.medicalPeriod.MedicalPeriodReturnToWorkAty;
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
 * The medical period (menu items 医疗期申请 and 医疗期复职): applying with the contact data and
 * the hospital state's documents photographed, then the notice of return to work.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalPeriodTest {

	@Test
	public void aMedicalPeriodIsAppliedForWithItsCertificatePhotographed() throws Exception {
		Screens.launchLoggedIn();
		// Camera and storage permissions are granted before the form opens, so AddPicActivity's
		// camera path later runs without a permission prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.installCamera();
		Store store = DialogActions.store();
		store.keep("treatmentStatus", Screens.record("Id", "1", "HospitalStatus", "住院"));
		store.keep("treatmentStatus", Screens.record("Id", "2", "HospitalStatus", "居家休养"));
		// Each state has one required attachment (Necessary 1), shown with " *". The required
		// document follows the chosen state: 住院证明 for Id 1 and 诊断证明 for Id 2.
		store.keep("treatmentAttachment", Screens.record("StatusId", "1", "Info", "住院证明", "Necessary", "1"));
		store.keep("treatmentAttachment", Screens.record("StatusId", "2", "Info", "诊断证明", "Necessary", "1"));
		// The employee record is for 1001, the demo user whose name 演示用户 the form then shows.
		store.keep("treatmentEmp", Screens.record("EmpNo", "1001", "Factory", "郑州"));

		MedicalPeriodAty form = Robolectric.buildActivity(MedicalPeriodAty.class,
				Screens.menuIntent(MedicalPeriodAty.class, "4501", "医疗期申请")).setup().get();
		TextView name = form.findViewById(R.id.name);
		// The name field fills only once the form's data has arrived from the server, so the
		// notice buttons are tapped after that.
		Screens.waitUntil(() -> name.getText().length() > 0);
		// the upload notice first: agreed
		Screens.topmost(R.id.cb_protocol).performClick();
		Screens.topmost(R.id.btn_yes).performClick();
		Screens.assertShown(form, "演示用户");
		Screens.assertShown(form, "住院证明 *");
		Screens.assertShown(form, "居家休养");

		DialogActions.click(form.findViewById(R.id.btn_up));
		// A first submit with every field empty: the check that fires is the one for the address.
		assertEquals("医疗期联系地址不能为空", ShadowToast.getTextOfLatestToast());
		((EditText) form.findViewById(R.id.medical_address)).setText("郑州市中原区建设路12号");
		((EditText) form.findViewById(R.id.call)).setText("13800001111");
		((EditText) form.findViewById(R.id.emergency_call)).setText("13900002222");
		GridView states = form.findViewById(R.id.myGridView);
		// Position 1 picks 居家休养 (Id 2). This swaps the required document to 诊断证明, and the stored
		// HospitalStatus is later expected as "2".
		states.performItemClick(states.getChildAt(1), 1, 1);
		Screens.assertShown(form, "诊断证明 *");
		DialogActions.click(form.findViewById(R.id.btn_up));
		// With the contact fields filled in, the missing required certificate is now what blocks
		// the submit.
		assertEquals("诊断证明不能为空", ShadowToast.getTextOfLatestToast());

		// the certificate photographed: the grid's cell after the template
		RecyclerView documents = form.findViewById(R.id.mRecyclerView);
		GridView cells = documents.getChildAt(0).findViewById(R.id.mgv_photos);
		cells.performItemClick(cells.getChildAt(1), 1, 1);
		// Robolectric records the started intent without opening it, so the test opens
		// AddPicActivity itself.
		AddPicActivity photos = DialogActions.open(Screens.started(form, AddPicActivity.class));
		GridView grid = photos.findViewById(R.id.mGrid_img);
		// The grid starts with one cell; tapping its picture brings up the take-picture button
		// used next.
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		Screens.topmost(R.id.btn_take_picture).performClick();
		Gallery.takePhoto(photos, "diagnosis");
		Screens.assertShown(photos, "已选择图片（1张）");
		DialogActions.click(photos.findViewById(R.id.btn_up));
		// The adapter count reaching 3 is the sign the uploaded photo has come back into the
		// form's cell grid.
		Screens.waitUntil(() -> cells.getAdapter().getCount() == 3);
		// Gives background picture loading time, so the saved screenshot shows the thumbnail.
		DialogActions.pause(1000);
		Screens.save(form, "medical-period");

		DialogActions.click(form.findViewById(R.id.btn_up));
		// Finishing is the form's sign of a successful submit; the toast and the stored record are
		// read only after it.
		Screens.waitUntil(form::isFinishing);
		assertEquals("医疗期申请已提交", ShadowToast.getTextOfLatestToast());
		// This test makes one application, so it is the first and only record kept under
		// treatmentApply.
		Map<String, String> apply = store.kept("treatmentApply").get(0);
		assertEquals("2", apply.get("HospitalStatus"));
		assertEquals("郑州市中原区建设路12号", apply.get("ContactAddress"));
		// Imgs holds the single uploaded file's name followed by ';'.
		assertEquals("upload1.zip;", apply.get("Imgs"));
	}

	@Test
	public void theReturnToWorkShowsThePeriodAndIsSent() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("treatmentStatus", Screens.record("Id", "2", "HospitalStatus", "居家休养"));
		// This stored application, TP1 for 1001 in state 2, is what the form lists; its FormCode
		// is expected back on the notice.
		store.keep("treatmentApply", Screens.record("FormCode", "TP1", "EmpNo", "1001", "EmpName", "演示用户",
				"Phone", "13800001111", "EmergencyContact", "13900002222", "ContactAddress", "郑州市中原区建设路12号",
				"HospitalStatus", "2", "Imgs", ""));
		// One optional attachment (Necessary 0); its document row is the one photographed below.
		store.keep("returnAttachment", Screens.record("Info", "复职体检报告", "Necessary", "0"));

		MedicalPeriodReturnToWorkAty form = Robolectric.buildActivity(MedicalPeriodReturnToWorkAty.class,
				Screens.menuIntent(MedicalPeriodReturnToWorkAty.class, "4502", "医疗期复职")).setup().get();
		RecyclerView info = form.findViewById(R.id.rv_base_info);
		// A single base-info row means the stored application has loaded.
		Screens.waitUntil(() -> info.getChildCount() == 1);
		Screens.assertShown(form, "医疗期信息");
		Screens.assertShown(form, "居家休养");
		Screens.assertShown(form, "郑州市中原区建设路12号");
		Screens.assertShown(form, "复职体检报告");

		// the report photographed, then the notice sent
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.installCamera();
		RecyclerView documents = form.findViewById(R.id.rv_attachment_info);
		GridView cells = documents.getChildAt(0).findViewById(R.id.mgv_photos);
		// This form's cell is at position 0, where the apply form tapped position 1, past its
		// template.
		cells.performItemClick(cells.getChildAt(0), 0, 0);
		AddPicActivity photos = DialogActions.open(Screens.started(form, AddPicActivity.class));
		GridView grid = photos.findViewById(R.id.mGrid_img);
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		Screens.topmost(R.id.btn_take_picture).performClick();
		Gallery.takePhoto(photos, "checkup");
		DialogActions.click(photos.findViewById(R.id.btn_up));
		// Two cells once the upload returns, against three in the apply form.
		Screens.waitUntil(() -> cells.getAdapter().getCount() == 2);
		DialogActions.pause(1000);
		Screens.save(form, "medical-return");

		DialogActions.click(form.findViewById(R.id.btn_up));
		Screens.waitUntil(form::isFinishing);
		assertEquals("复职通知已提交", ShadowToast.getTextOfLatestToast());
		Map<String, String> notice = store.kept("treatmentReturn").get(0);
		// FormCode TP1 ties the sent notice to the seeded application.
		assertEquals("TP1", notice.get("FormCode"));
		assertEquals("upload1.zip;", notice.get("Imgs"));
	}
}
