/*
 * Tests the firms' penalty collection screen and the pages it opens, under Robolectric. The open()
 * method logs in and seeds a notice, one penalty to collect (WG2024001, amount 200) and one
 * already paid (WG2024000), whose voucher picture is kept as an uploaded image. It then builds the
 * screen and keeps its controller so a test can recreate it. Tests add records mid-flow, a payment
 * or a begun pay order, and wait for the screen or the code page to react. The code page is built
 * by hand from the intent the screen started, so its lifecycle can be driven step by step.
 */
package com.zentaria.iportal.laborsupplies;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.view.View;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.laborsupplies.aty.AtyBigPic;
import com.zentaria.iportal.laborsupplies.aty.AtyManufacturerIllegalPayment;
import com.zentaria.iportal.laborsupplies.aty.AtyReceivePaymentForCodeAndSuccess;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Penalties of the firms (AtyManufacturerIllegalPayment): those to collect, a penalty's details and
 * its collection code, which the pay service's stand-in leaves unpaid until the pay office has it
 * (then the page's picture is uploaded); those collected, with how and
 * the payment's voucher;
 * those a payer has begun to pay, reopening their code.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyManufacturerIllegalPaymentTest {

	/**
	 * The open() method sets this field so a test can recreate the activity and fetch the new
	 * instance.
	 */
	private ActivityController<AtyManufacturerIllegalPayment> controller;

	/**
	 * Seeds the records every test shares and opens the screen. It returns only once the
	 * to-collect tab lists the unpaid penalty with its amount.
	 */
	private AtyManufacturerIllegalPayment open() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("violationNotice", Screens.record("PageTitle", "厂商违规收款", "Notice", "请于7日内完成缴款"));
		store.keep("violation", Screens.record("CaseId", "WG2024001", "AccountNo", "1001", "Name", "李四",
				"CompanyCode", "C1001", "CaseTime", "2024/05/06 09:30:00", "EventPlace", "A区3号门",
				"EventKeystone", "未佩戴工牌", "SurveyorName", "王五", "Amount", "200", "CreateDt", "2024/05/06 10:00"));
		// the voucher of the paid one, a picture the server keeps
		Bitmap voucher = Bitmap.createBitmap(60, 90, Bitmap.Config.ARGB_8888);
		// The voucher is a solid 60×90 picture, PNG-encoded and kept in base64 under upload id
		// V2024000, the id the paid penalty's ImgUrl below names.
		voucher.eraseColor(Color.rgb(46, 125, 50));
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		voucher.compress(Bitmap.CompressFormat.PNG, 100, png);
		store.keep("uploadImg", Screens.record("Id", "V2024000", "Data", Base64.getEncoder().encodeToString(png.toByteArray())));
		// The paid penalty points its ImgUrl at the shared server's upload path for V2024000; the
		// voucher page loads its picture from there.
		store.keep("violation", Screens.record("CaseId", "WG2024000", "AccountNo", "1001", "Name", "赵六",
				"CompanyCode", "C1002", "CaseTime", "2024/04/28 14:00:00", "EventPlace", "B区食堂",
				"EventKeystone", "违规吸烟", "SurveyorName", "王五", "Amount", "100", "CreateDt", "2024/04/28 15:00",
				"ImgUrl", PortalServer.shared().baseUrl() + "/upload/img/V2024000.jpg"));
		// This record marks WG2024000 paid; PayType 1 is shown as 微信支付 in its details.
		store.keep("violationPaid", Screens.record("CaseId", "WG2024000", "PayNo", "P0001", "PayType", "1",
				"PayTime", "2024/05/01 12:00"));
		controller = Robolectric.buildActivity(AtyManufacturerIllegalPayment.class,
				Screens.menuIntent(AtyManufacturerIllegalPayment.class, "1450", "厂商违规")).setup();
		AtyManufacturerIllegalPayment screen = controller.get();
		// The page title comes from the notice record's PageTitle, and the three tabs must be up
		// before tests tap them.
		Tap.waitFor(screen, "厂商违规收款", "待收款", "已完成", "未完成", "李四", "200");
		return screen;
	}

	/** Scrolls the details pop-up, as a user does, until its view with that id is in sight. */
	private static void scrollTo(int id) {
		// The view is found in the topmost window, where the details pop-up sits. Asking for its
		// own full rect with immediate set to true makes its scrolling parents jump it into view.
		// Settling lets layout finish before the next tap.
		View view = Screens.topmost(id);
		view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
		Tap.settle();
	}

	@Test
	public void aPenaltyToCollectShowsItsDetailsAndItsCodeUntilPaid() throws Exception {
		AtyManufacturerIllegalPayment screen = open();
		Screens.save(screen, "illegal-payment");
		Tap.text(screen, "查看详情");
		Tap.waitFor(screen, "请于7日内完成缴款", "WG2024001", "未佩戴工牌", "A区3号门", "王五", "C1001");
		Screens.save(screen, "illegal-payment-details");
		scrollTo(R.id.btn_generate_payment_qr_code);
		Tap.text(screen, "生成收款码");

		// The screen only starts the code page; the test reads the intent it fired and builds that
		// activity itself.
		Intent asked = Screens.started(screen, AtyReceivePaymentForCodeAndSuccess.class);
		assertEquals("WG2024001", asked.getStringExtra("orderId"));
		ActivityController<AtyReceivePaymentForCodeAndSuccess> code =
				Robolectric.buildActivity(AtyReceivePaymentForCodeAndSuccess.class, asked).setup();
		AtyReceivePaymentForCodeAndSuccess page = code.get();
		Tap.waitFor(page, "收款二维码", "请扫描下方二维码进行付款", "200");
		// No payment for WG2024001 exists yet, so the page's check reports 订单未支付 by toast.
		Screens.waitUntil(() -> "订单未支付".equals(ShadowToast.getTextOfLatestToast()));
		Screens.save(page, "illegal-payment-code");

		// the payer pays and the pay office has it: the page says so and uploads its picture
		Repairs.store().keep("violationPaid", Screens.record("CaseId", "WG2024001", "PayNo", "P0002", "PayType", "1",
				"PayTime", "2026/05/06 11:00"));
		// The page reacts to the paid record kept above without any tap, showing the success view
		// with its PayTime and case id.
		Tap.waitFor(page, "收款成功", "您已成功收到该款项", "2026/05/06 11:00", "WG2024001");
		// A payReceipt record naming the order is the page's picture upload; it comes after the
		// success view, so wait for it.
		Screens.waitUntil(() -> !Repairs.store().kept("payReceipt").isEmpty());
		assertEquals("WG2024001", Repairs.store().kept("payReceipt").get(0).get("OrderId"));
		Screens.save(page, "illegal-payment-collected");
		// The click is retried until the page reports finishing; the page then holds result code
		// 999 for its caller.
		Screens.waitUntil(() -> {
			page.findViewById(R.id.btn_finish).performClick();
			return page.isFinishing();
		});
		assertEquals(999, shadowOf(page).getResultCode());
		code.pause().stop().destroy();
	}

	@Test
	public void aCollectedPenaltyShowsHowItWasPaid() throws Exception {
		AtyManufacturerIllegalPayment screen = open();
		// The 已完成 tab lists the paid WG2024000 and offers a 筛选 filter.
		Tap.text(screen, "已完成");
		Tap.waitFor(screen, "赵六", "100", "筛选");
		Tap.text(screen, "查看详情");
		Tap.waitFor(screen, "WG2024000", "违规吸烟");
		// The payment part lies low in the details pop-up and is out of sight until scrolled to.
		scrollTo(R.id.tv_click_to_view);
		Tap.waitFor(screen, "微信支付", "2024/05/01 12:00");
		Screens.save(screen, "illegal-payment-paid");
		Tap.text(screen, "点击查看");
		// Tapping 点击查看 opens the picture page; wait until the image from the ImgUrl has been set
		// on it.
		AtyBigPic voucher = Tap.opened(screen, AtyBigPic.class);
		ImageView picture = voucher.findViewById(R.id.iv_pic);
		Screens.waitUntil(() -> picture.getDrawable() != null);
		Tap.waitFor(voucher, "支付凭证");
		Tap.onScreen(picture);
		Screens.save(voucher, "illegal-payment-voucher");
	}

	@Test
	public void aPenaltyBegunButNotPaidIsUnfinishedAndReopensItsCode() throws Exception {
		AtyManufacturerIllegalPayment screen = open();
		// the payer's app handed it to the pay service
		Repairs.store().keep("payOrder", Screens.record("EmpNo", "2002", "OrderId", "WG2024001", "MenuId", "1450",
				"TotalPrice", "200", "OrderInfo", "未佩戴工牌", "ExtraParam", "1001"));
		// The payOrder kept above naming WG2024001 makes the 未完成 tab list it as 未支付, with its
		// OrderInfo as the event.
		Tap.text(screen, "未完成");
		Tap.waitFor(screen, "WG2024001", "未佩戴工牌", "未支付");
		Screens.save(screen, "illegal-payment-unfinished");
		Tap.text(screen, "查看详情");
		// On this tab the details link starts the code page directly. It passes the pay order's
		// TotalPrice as the Dallar extra, 200 here.
		Intent asked = Screens.started(screen, AtyReceivePaymentForCodeAndSuccess.class);
		assertEquals("WG2024001", asked.getStringExtra("orderId"));
		assertEquals("200", asked.getStringExtra("Dallar"));
	}

	@Test
	public void aTurnedScreenStillListsThePenalties() throws Exception {
		AtyManufacturerIllegalPayment screen = open();
		Repairs.store().keep("payOrder", Screens.record("EmpNo", "2002", "OrderId", "WG2024001", "MenuId", "1450",
				"TotalPrice", "200", "OrderInfo", "未佩戴工牌", "ExtraParam", "1001"));
		Tap.text(screen, "未完成");
		Tap.waitFor(screen, "WG2024001", "未支付");
		// Recreating rebuilds the activity as a screen turn does; the new instance from
		// controller.get() must again show the title and the unfinished penalty.
		controller.recreate();
		Tap.waitFor(controller.get(), "厂商违规收款", "WG2024001", "未佩戴工牌", "未支付");
	}

	@Test
	public void aScannedCodeStillShowsThePaymentWhenTheUserComesBack() throws Exception {
		open();
		// This is the intent a scan of the code hands over. VALUE holds comma-separated key=value
		// parts after a leading field: orderId, menuId, an empty Eventkeystone, Dallar 200 and
		// ExtraParam. The page shows its amount from Dallar.
		Intent scanned = new Intent().putExtra("VALUE", "58,orderId=WG2024001,menuId=1450,Eventkeystone=,Dallar=200,ExtraParam=1001");
		ActivityController<AtyReceivePaymentForCodeAndSuccess> code =
				Robolectric.buildActivity(AtyReceivePaymentForCodeAndSuccess.class, scanned).setup();
		Tap.waitFor(code.get(), "收款二维码", "200");
		// the user switches away; meanwhile the payer pays
		code.pause().stop();
		Repairs.store().keep("violationPaid", Screens.record("CaseId", "WG2024001", "PayNo", "P0002", "PayType", "1",
				"PayTime", "2026/05/06 11:00"));
		// Restarting and then resuming is the user's return; only then does the page check again
		// and show the success view.
		code.restart().resume();
		Tap.waitFor(code.get(), "收款成功", "您已成功收到该款项", "2026/05/06 11:00");
		code.pause().stop().destroy();
	}
}
