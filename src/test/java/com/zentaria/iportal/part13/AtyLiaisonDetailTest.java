package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/** A liaison form's detail, opened from the liaison forms waiting for signature: adding an approver, an image attachment. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiaisonDetailTest {

	/** The detail of liaison LL-2025-001 as its row in the liaison list opens it, with that detail kept. */
	@SuppressWarnings("unchecked")
	private static AtyLiaisonDetail openDetail(Map<String, String> detail) throws Exception {
		AtyLiaison list = AtyLiaisonTest.openFromTheWaitingForms("F77", Screens.record("UserNo", Store.DEMO_USER,
				"FormID", "F77", "formcode", "LL-2025-001", "title", "设备维修联络", "申请人", "王五"));
		PortalServer.shared().store().keep("pzLiaisonDetail", detail);
		LinearLayout rows = list.findViewById(R.id.ly_liaison_list);
		Screens.waitUntil(() -> rows.getChildCount() == 1);
		Tap.text(list, "设备维修联络");
		return Robolectric.buildActivity(AtyLiaisonDetail.class, Screens.started(list, AtyLiaisonDetail.class))
				.setup().get();
	}

	@Test
	public void anApproverIsAddedThroughTheDetailsAddButton() throws Exception {
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001", "ApproveRoute", "R-7",
				"Content", "{base}/page/notice.html", "ActionId", "ADD_SIGN", "ActionName", "增加会签", "ActionCode", "A1"));
		Store store = PortalServer.shared().store();
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		LinearLayout buttons = detail.findViewById(R.id.ly_buttons);
		Screens.waitUntil(() -> buttons.getChildCount() == 1);
		Screens.save(detail, "part13-liaison-detail");

		Tap.text(detail, "增加会签");
		AtyAddCharge add = Robolectric.buildActivity(AtyAddCharge.class, Screens.started(detail, AtyAddCharge.class))
				.setup().get();
		((EditText) add.findViewById(R.id.et_name)).setText("李四");
		((EditText) add.findViewById(R.id.et_empNo)).setText("1002");
		Tap.on(add, R.id.btn_update);
		assertEquals("請輸入新增主管郵箱", ShadowToast.getTextOfLatestToast());
		((EditText) add.findViewById(R.id.et_email)).setText("lisi@example.com");
		((EditText) add.findViewById(R.id.et_order)).setText("1");
		Tap.on(add, R.id.btn_update);
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Screens.save(add, "part13-add-charge");
		Map<String, String> kept = store.kept("pzLiaisonApprover").get(0);
		assertEquals("LL-2025-001", kept.get("FormCode"));
		assertEquals("R-7", kept.get("ApproveRoute"));
		assertEquals("1002", kept.get("EmpNo"));
		assertEquals("1", kept.get("Order"));
	}

	@Test
	public void anImageAttachmentIsDownloadedAndShown() throws Exception {
		Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		photo.eraseColor(Color.BLUE);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		AtyLiaisonDetail detail = openDetail(Screens.record("formcode", "LL-2025-001", "Content", "{base}/page/notice.html",
				"AttachName", "现场照片.png", "AttachSize", "1KB",
				"AttachData", Base64.getEncoder().encodeToString(png.toByteArray())));
		Screens.waitUntil(() -> ((ViewPager) detail.findViewById(R.id.view_pager)).getAdapter() != null);
		// the attachments' tab
		Tap.text(detail, "附件");
		Screens.waitUntil(() -> Tap.shows(detail, "现场照片.png"));
		Tap.settle();
		Screens.assertShown(detail, "1KB");
		Screens.save(detail, "part13-liaison-attachments");

		Tap.item(detail, "现场照片.png");
		Intent show = Screens.started(detail, AtyShowImg.class);
		AtyShowImg image = Robolectric.buildActivity(AtyShowImg.class, show).setup().get();
		ImageView shownImage = (ImageView) Tap.onScreen(image.findViewById(R.id.imageView1));
		Bitmap shown = ((BitmapDrawable) shownImage.getDrawable()).getBitmap();
		assertEquals(40, shown.getWidth());
		assertEquals(Color.BLUE, shown.getPixel(5, 5));
		Screens.save(image, "part13-show-img");
	}
}
