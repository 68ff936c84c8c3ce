/*
 * Robolectric tests for the two paid-leave attachment screens run against the PortalServer's
 * store. keepLeave logs in and keeps one leave waiting for upload. Camera is prepared before each
 * activity is built. Each test waits for the start date, queries, and waits for the list rows. A
 * photo taken through Camera is uploaded, recorded under uploadedImage, and sent with the leave,
 * which then turns to 待审核. The middle test checks that a photo taken for one leave cannot be sent
 * with another.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLeaveUpload;
import com.zentaria.iportal.aty.AtyLeaveWithPayAttachment;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The paid leaves' attachments (menu items 有薪假附件 and 有薪假附件上传): the user's leaves of the
 * days asked show; a photo taken is uploaded and sent with the leave, which then waits to be
 * checked, its photo among the leave's.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLeaveAttachmentsTest {

	/**
	 * Logs in and keeps one leave with status 未上传 covering 2025/03/10 to 2025/03/12. Its TicketNo
	 * is T followed by the id, and Kind is empty. Returns the store so further records can be
	 * kept.
	 */
	private static Store keepLeave(String id, String formNo, String type) throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("paidLeave", Screens.record("UserNo", "1001", "Id", id, "FormNo", formNo, "LeaveType", type,
				"Start", "2025/03/10 08:00", "End", "2025/03/12 17:00", "Status", "未上传", "Comment", "请上传证明",
				"TicketNo", "T" + id, "Kind", ""));
		return store;
	}

	@Test
	public void aPhotoIsAttachedToALeave() throws Exception {
		Store store = keepLeave("P1", "QJ001", "婚假");
		// Camera is prepared before the activity is built because the photo steps below go through
		// it.
		Camera.allow();
		final AtyLeaveWithPayAttachment screen = Robolectric.buildActivity(AtyLeaveWithPayAttachment.class,
				Screens.menuIntent(AtyLeaveWithPayAttachment.class, "4801", "有薪假附件")).setup().get();
		final TextView from = screen.findViewById(R.id.dateStart);
		// The start date fills after the screen starts, and the query is tapped only once it has a
		// value.
		Screens.waitUntil(() -> from.getText().length() > 0);
		Screens.assertShown(screen, "有薪假附件");
		Screens.assertShown(screen, "演示用户");
		screen.findViewById(R.id.query).performClick();
		final ListView leaves = screen.findViewById(R.id.lv_leave);
		// Two children means the list's header plus the single kept leave.
		Screens.waitUntil(() -> leaves.getAdapter() != null && leaves.getChildCount() == 2);
		Screens.assertShown(screen, "表单号: QJ001");
		Screens.assertShown(screen, "婚假");
		Screens.assertShown(screen, "请上传证明");

		// the leave's row (after the list's header): nothing to send yet
		View row = leaves.getChildAt(1);
		// Confirming before any photo is refused with a toast, and nothing is sent.
		row.findViewById(R.id.tv_confirm).performClick();
		assertEquals("您还没有提交图片", ShadowToast.getTextOfLatestToast());

		// the add cell of the row's photos takes a photo, which is uploaded and shows in the row
		final GridView photos = row.findViewById(R.id.photosRV);
		// Child 0 of the photo grid is the add cell. After one upload the grid holds two children.
		photos.getChildAt(0).findViewById(R.id.imageView).performClick();
		Camera.takePhoto(screen, "LeaveWithPay/");
		// The row is fetched again through getChildAt(1) because the list may redraw it once the
		// upload is answered.
		Screens.waitUntil(() -> store.kept("uploadedImage").size() == 1
				&& ((GridView) leaves.getChildAt(1).findViewById(R.id.photosRV)).getChildCount() == 2);
		Screens.save(screen, "leave-with-pay");

		leaves.getChildAt(1).findViewById(R.id.tv_confirm).performClick();
		Screens.waitUntil(() -> "附件已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> kept = store.kept("paidLeave");
		// The updated leave is the last paidLeave record kept, so its Status is read from the end
		// of the list.
		assertEquals("待审核", kept.get(kept.size() - 1).get("Status"));
		// The photo sent with the leave carries the same Name the upload produced.
		assertEquals(store.kept("uploadedImage").get(0).get("Name"), store.kept("paidLeavePhoto").get(0).get("Name"));
	}

	@Test
	public void aPhotoTakenForOneLeaveIsNotSentWithAnother() throws Exception {
		Store store = keepLeave("P1", "QJ001", "婚假");
		store.keep("paidLeave", Screens.record("UserNo", "1001", "Id", "P3", "FormNo", "QJ003", "LeaveType", "丧假",
				"Start", "2025/03/10 08:00", "End", "2025/03/12 17:00", "Status", "未上传", "Comment", "请上传证明",
				"TicketNo", "TP3", "Kind", ""));
		Camera.allow();
		final AtyLeaveWithPayAttachment screen = Robolectric.buildActivity(AtyLeaveWithPayAttachment.class,
				Screens.menuIntent(AtyLeaveWithPayAttachment.class, "4801", "有薪假附件")).setup().get();
		final TextView from = screen.findViewById(R.id.dateStart);
		Screens.waitUntil(() -> from.getText().length() > 0);
		screen.findViewById(R.id.query).performClick();
		final ListView leaves = screen.findViewById(R.id.lv_leave);
		// Three children: the header and the two leaves, in the order they were kept.
		Screens.waitUntil(() -> leaves.getAdapter() != null && leaves.getChildCount() == 3);
		Screens.assertShown(screen, "表单号: QJ001");
		Screens.assertShown(screen, "表单号: QJ003");

		// a photo is taken for the first leave, then the second leave's submit is tapped
		((GridView) leaves.getChildAt(1).findViewById(R.id.photosRV)).getChildAt(0).findViewById(R.id.imageView).performClick();
		Camera.takePhoto(screen, "LeaveWithPay/");
		Screens.waitUntil(() -> store.kept("uploadedImage").size() == 1
				&& ((GridView) leaves.getChildAt(1).findViewById(R.id.photosRV)).getChildCount() == 2);
		// The second leave's submit is tapped while the photo belongs to the first. It is refused
		// with the one-form-at-a-time toast.
		leaves.getChildAt(2).findViewById(R.id.tv_confirm).performClick();
		assertEquals("同时只能对一张请假单处理", ShadowToast.getTextOfLatestToast());
		Screens.save(screen, "leave-with-pay-other-form");
		// the photo goes with its own leave
		leaves.getChildAt(1).findViewById(R.id.tv_confirm).performClick();
		Screens.waitUntil(() -> "附件已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// Only one photo record is kept, and its LeaveId is P1, the leave it was taken for.
		assertEquals(1, store.kept("paidLeavePhoto").size());
		assertEquals("P1", store.kept("paidLeavePhoto").get(0).get("LeaveId"));
	}

	@Test
	public void aPhotoIsUploadedForTheLeavesChosen() throws Exception {
		Store store = keepLeave("P2", "QJ002", "产检假");
		Camera.allow();
		final AtyLeaveUpload screen = Robolectric.buildActivity(AtyLeaveUpload.class,
				Screens.menuIntent(AtyLeaveUpload.class, "4802", "有薪假附件上传")).setup().get();
		final TextView from = screen.findViewById(R.id.tv_start_time);
		Screens.waitUntil(() -> from.getText().length() > 0);
		Screens.assertShown(screen, "有薪假附件上传");
		Screens.assertShown(screen, "演示用户");
		screen.findViewById(R.id.tv_query).performClick();
		final ListView leaves = screen.findViewById(R.id.listview);
		// This screen's list has no header, so one child is the one kept leave.
		Screens.waitUntil(() -> leaves.getAdapter() != null && leaves.getChildCount() == 1);
		Screens.assertShown(screen, "QJ002");
		Screens.assertShown(screen, "产检假");
		Screens.assertShown(screen, "未上传");

		// the leave is chosen, a photo taken for it is uploaded and shows above the button
		leaves.getChildAt(0).findViewById(R.id.img_select).performClick();
		screen.findViewById(R.id.btn_photo).performClick();
		Camera.takePhoto(screen, "LeaveWithPay/");
		// the screen's progress dialog closes once the server has answered the upload
		Screens.waitUntil(() -> store.kept("uploadedImage").size() == 1
				&& screen.findViewById(R.id.ly_upload_img).getVisibility() == View.VISIBLE
				&& !ShadowDialog.getLatestDialog().isShowing());
		Screens.save(screen, "leave-upload");

		screen.findViewById(R.id.btn_submit).performClick();
		Screens.waitUntil(() -> "附件已提交，请等待审核".equals(ShadowToast.getTextOfLatestToast()));
		// After submitting, the list reloads. The wait requires its single row's sign status to
		// read 待审核.
		Screens.waitUntil(() -> leaves.getVisibility() == View.VISIBLE && leaves.getChildCount() == 1
				&& "待审核".equals(((TextView) leaves.getChildAt(0).findViewById(R.id.tv_sign_status)).getText().toString()));
		Screens.assertShown(screen, "待审核");
		// As on the other screen, the photo sent carries the uploaded image's Name.
		assertEquals(store.kept("uploadedImage").get(0).get("Name"), store.kept("paidLeavePhoto").get(0).get("Name"));
	}
}
