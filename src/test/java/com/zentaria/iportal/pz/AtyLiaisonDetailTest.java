/*
 * Exercises the liaison detail screen, always reached as a user would reach it. openDetail goes
 * through the waiting-forms list and the liaison list, then taps the one liaison row, with the
 * detail record kept beforehand. The tests cover adding an approver through AtyAddCharge, queuing
 * one in its list, clearing the employee number, acting with a remark, and opening an image
 * attachment in AtyShowImg. The list controller is held in a field so a test can pause and resume
 * it after the detail closes and see the list reloaded.
 */
package com.zentaria.iportal.pz;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.pz.aty.AtyAddCharge;
import com.zentaria.iportal.pz.aty.AtyLiaison;
import com.zentaria.iportal.pz.aty.AtyLiaisonDetail;
import com.zentaria.iportal.pz.aty.AtyShowImg;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * A liaison form's detail, opened from the liaison forms waiting for signature: adding an approver
 * looked up by name, shown in the sign track; an action with its remark; an image attachment.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiaisonDetailTest {

	/** The liaison list the detail is opened from. */
	private ActivityController<AtyLiaison> list;

	/** The detail of liaison LL-2025-001 as its row in the liaison list opens it, with that detail kept. */
	@SuppressWarnings("unchecked")
	private ActivityController<AtyLiaisonDetail> openDetail(Map<String, String> detail) throws Exception {
		// The liaison's FormID F77 matches the waiting form opened, so the list holds exactly this
		// one row.
		list = AtyLiaisonTest.openFromTheWaitingForms("F77", Screens.record("UserNo", Store.DEMO_USER,
				"FormID", "F77", "formcode", "LL-2025-001", "title", "设备维修联络", "申请人", "王五"));
		// The detail record is kept after the list has opened but before its row is tapped, so it
		// is in the store when the detail screen loads.
		PortalServer.shared().store().keep("pzLiaisonDetail", detail);
		LinearLayout rows = list.get().findViewById(R.id.ly_liaison_list);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Tap.text(list.get(), "设备维修联络");
		// Building from the intent the list fired gives the detail the extras the row set, FORM_ID
		// and FORM_CODE.
		return Robolectric.buildActivity(AtyLiaisonDetail.class, Screens.started(list.get(), AtyLiaisonDetail.class))
				.setup();
	}

	@Test
	public void anApproverIsAddedThroughTheDetailsAddButton() throws Exception {
		// The single action ADD_SIGN, named 增加会签, becomes the one button; ApproveRoute R-7 is
		// carried into the approver saved later.
		ActivityController<AtyLiaisonDetail> shown = openDetail(Screens.record("formcode", "LL-2025-001",
				"ApproveRoute", "R-7", "Content", "{base}/page/notice.html", "ActionId", "ADD_SIGN", "ActionName", "增加会签",
				"ActionCode", "A1"));
		AtyLiaisonDetail detail = shown.get();
		Store store = PortalServer.shared().store();
		// Account and contact for 1002 are kept before the name lookup below, which joins them.
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		store.keep("contact", Screens.record("UserNo", "1002", "DeptName", "设备课", "GroupEmail", "lisi@example.com"));
		LinearLayout buttons = detail.findViewById(R.id.ly_buttons);
		// One child in ly_buttons means the detail's single action has been laid out and can be
		// tapped.
		Screens.waitUntil(() -> buttons.getChildCount() == 1);
		Screens.save(detail, "liaison-detail");

		Tap.text(detail, "增加会签");
		AtyAddCharge add = Robolectric.buildActivity(AtyAddCharge.class, Screens.started(detail, AtyAddCharge.class))
				.setup().get();
		// the name typed is looked up as the field is left, and the employee picked fills the form
		EditText name = add.findViewById(R.id.et_name);
		name.requestFocus();
		name.setText("李四");
		add.findViewById(R.id.et_order).requestFocus();
		// The department 设备课 comes from the contact record, so seeing it shows the lookup matched
		// the account to its contact.
		Screens.waitUntil(() -> Tap.shows(add, "设备课"));
		Screens.save(add, "add-charge-found");
		Tap.item(add, "李四");
		Screens.assertShown(add, "lisi@example.com");
		((EditText) add.findViewById(R.id.et_order)).setText("1");
		Tap.on(add, R.id.btn_update);
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.save(add, "add-charge");
		// EmpNo and Order come from this screen, while FormCode and ApproveRoute come from the
		// detail record.
		Map<String, String> kept = store.kept("pzLiaisonApprover").get(0);
		assertEquals("LL-2025-001", kept.get("FormCode"));
		assertEquals("R-7", kept.get("ApproveRoute"));
		assertEquals("1002", kept.get("EmpNo"));
		assertEquals("1", kept.get("Order"));

		// back on the detail, the sign track shows the approver added, still to sign
		add.onBackPressed();
		Tap.leave(add);
		// Pausing and resuming brings the detail back to the front; a set pager adapter marks its
		// tabs as ready.
		shown.pause().resume();
		Screens.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
		Tap.text(detail, "签核记录");
		// The added approver's row is found by its 加签 label, and the name sits in tv_title.
		assertEquals("李四", Tap.textOf(Tap.row(detail, "加签"), R.id.tv_title));
		Screens.save(detail, "liaison-sign-track");
	}

	@Test
	public void addToListShowsTheEmployeeFoundInTheList() throws Exception {
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001",
				"ApproveRoute", "R-7", "Content", "{base}/page/notice.html", "ActionId", "ADD_SIGN", "ActionName", "增加会签",
				"ActionCode", "A1")).get();
		Store store = PortalServer.shared().store();
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		store.keep("contact", Screens.record("UserNo", "1002", "DeptName", "设备课", "GroupEmail", "lisi@example.com"));
		LinearLayout buttons = detail.findViewById(R.id.ly_buttons);
		Screens.waitUntil(() -> buttons.getChildCount() == 1);
		Tap.text(detail, "增加会签");
		AtyAddCharge add = Robolectric.buildActivity(AtyAddCharge.class, Screens.started(detail, AtyAddCharge.class))
				.setup().get();
		EditText name = add.findViewById(R.id.et_name);
		name.requestFocus();
		name.setText("李四");
		add.findViewById(R.id.et_order).requestFocus();
		Screens.waitUntil(() -> Tap.shows(add, "设备课"));
		Tap.item(add, "李四");
		((EditText) add.findViewById(R.id.et_order)).setText("1");
		// 加入列表 queues the employee; the form empties and the list shows the row
		Tap.on(add, R.id.btn_add_charge);
		// One adapter row, together with the shown e-mail, confirms the employee was queued in
		// lv_charge.
		assertEquals(1, ((ListView) add.findViewById(R.id.lv_charge)).getAdapter().getCount());
		Screens.assertShown(add, "lisi@example.com");
	}

	@Test
	public void clearingATypedNumberStartsNoSearch() throws Exception {
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001",
				"ApproveRoute", "R-7", "Content", "{base}/page/notice.html", "ActionId", "ADD_SIGN", "ActionName", "增加会签",
				"ActionCode", "A1")).get();
		LinearLayout buttons = detail.findViewById(R.id.ly_buttons);
		Screens.waitUntil(() -> buttons.getChildCount() == 1);
		Tap.text(detail, "增加会签");
		AtyAddCharge add = Robolectric.buildActivity(AtyAddCharge.class, Screens.started(detail, AtyAddCharge.class))
				.setup().get();
		EditText number = add.findViewById(R.id.et_empNo);
		number.requestFocus();
		number.setText("1002");
		// The latest dialog is kept so that assertSame can prove clearing the number opened no new
		// one.
		Dialog before = ShadowDialog.getLatestDialog();
		// the clear button of the stand-in layout has no picture, so it is clicked directly
		add.findViewById(R.id.img_del).performClick();
		assertEquals("", number.getText().toString());
		assertSame(before, ShadowDialog.getLatestDialog());
	}

	@Test
	public void anActionWithItsRemarkTakesTheFormOffTheWaitingList() throws Exception {
		// This detail has AGREE and no ApproveRoute; the button's text 同意 is its ActionName.
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001", "Content",
				"{base}/page/notice.html", "ActionId", "AGREE", "ActionName", "同意", "ActionCode", "A2")).get();
		LinearLayout buttons = detail.findViewById(R.id.ly_buttons);
		Screens.waitUntil(() -> buttons.getChildCount() == 1);
		((EditText) detail.findViewById(R.id.et_remark)).setText("已安排维修");
		Tap.text(detail, "同意");
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The action is stored by its ActionId, not by its ActionName or ActionCode.
		Map<String, String> kept = PortalServer.shared().store().kept("pzLiaisonSign").get(0);
		assertEquals("LL-2025-001", kept.get("formcode"));
		assertEquals("AGREE", kept.get("Action"));
		assertEquals("已安排维修", kept.get("Remark"));

		// the detail closes; the list, shown again, no longer holds the form
		Tap.leave(detail);
		// Resuming the list makes it load again; the empty message proves the signed form no
		// longer waits.
		list.pause().resume();
		TextView none = list.get().findViewById(R.id.tv_show_nomessage);
		Screens.waitUntil(() -> "暂无待签核联络单".equals(none.getText().toString()));
		Screens.assertShown(list.get(), "暂无待签核联络单");
		assertFalse(Tap.shows(list.get(), "设备维修联络"));
	}

	@Test
	public void anImageAttachmentIsDownloadedAndShown() throws Exception {
		// A 40x30 solid-blue PNG is built in memory and kept Base64-encoded as AttachData, so the
		// shown bitmap can be checked for a known size and colour.
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001", "Content", "{base}/page/notice.html",
				"AttachName", "现场照片.png", "AttachSize", "1KB",
				"AttachData", Base64.getEncoder().encodeToString(png.toByteArray()))).get();
		Screens.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
		// the attachments' tab
		Tap.text(detail, "附件");
		Screens.waitUntil(() -> Tap.shows(detail, "现场照片.png"));
		Tap.settle();
		Screens.assertShown(detail, "1KB");
		Screens.save(detail, "liaison-attachments");

		Tap.item(detail, "现场照片.png");
		Intent show = Screens.started(detail, AtyShowImg.class);
		AtyShowImg image = Robolectric.buildActivity(AtyShowImg.class, show).setup().get();
		// A width of 40 and a blue pixel at (5,5) show that the decoded image is the one kept in
		// the record.
		ImageView shownImage = (ImageView) Tap.onScreen(image.findViewById(R.id.imageView1));
		Bitmap shown = ((BitmapDrawable) shownImage.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(5, 5));
		Screens.save(image, "show-img");
	}
}
