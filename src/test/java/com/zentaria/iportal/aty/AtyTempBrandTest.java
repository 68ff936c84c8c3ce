/*
 * Drives the temporary badge lookup by ID card number through three outcomes, using records seeded
 * in the store. A found badge shows its details, a refused application leads to applying again,
 * and a number with no record goes straight to the photo upload screen. Each test types the number
 * into the entry screen and then waits for the screen it starts, since the lookup does not answer
 * at once.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyTempBrandEntry;
import com.zentaria.iportal.aty.AtyTempBrandIDCard;
import com.zentaria.iportal.aty.AtyTempBrandResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The temporary badge (menu item 临时厂牌, AtyTempBrandEntry): the ID card's application looked
 * up - the badge issued, refused (and applied for again), or none yet (the card's photos asked
 * for, AtyTempBrandIDCard).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyTempBrandTest {

	@Test
	public void anIssuedBadgeShows() throws Exception {
		Screens.launchLoggedIn();
		// Together these fields lead the result screen to show the site, the name and the number,
		// marked 已过期.
		ScreenActions.store().keep("tempCard", Screens.record("IdCard", "410101199001011234", "Status", "6", "Msg", "",
				"Site", "观澜厂区", "UserName", "张三", "EmpNo", "T0001", "Photo", "", "OutTime", "Y"));
		AtyTempBrandEntry entry = ScreenActions.openFromMenu(AtyTempBrandEntry.class, "6941", "临时厂牌");
		Screens.assertShown(entry, "临时厂牌办理信息填写");
		// With the ID field still empty, the query is refused with a toast.
		ScreenActions.click(Screens.assertShown(entry, "查询办理进度"));
		assertEquals("请输入正确的身份证号", ShadowToast.getTextOfLatestToast());

		((EditText) entry.findViewById(R.id.report_idcard_et)).setText("410101199001011234");
		ScreenActions.click(Screens.assertShown(entry, "查询办理进度"));
		// A one-slot array lets the lambda keep the intent it found, since a lambda cannot assign
		// a local variable.
		Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(entry, AtyTempBrandResult.class)) != null);
		AtyTempBrandResult badge = ScreenActions.open(next[0]);
		Screens.assertShown(badge, "观澜厂区");
		Screens.assertShown(badge, "张三");
		Screens.assertShown(badge, "T0001");
		Screens.assertShown(badge, "已过期");
		Screens.save(badge, "temp-brand");
	}

	@Test
	public void aRefusedApplicationIsMadeAgain() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("tempCard", Screens.record("IdCard", "410101199001015678", "Status", "3",
				"Msg", "您的申请未通过", "Tip", "照片不清晰"));
		AtyTempBrandEntry entry = ScreenActions.openFromMenu(AtyTempBrandEntry.class, "6941", "临时厂牌");
		((EditText) entry.findViewById(R.id.report_idcard_et)).setText("410101199001015678");
		ScreenActions.click(Screens.assertShown(entry, "查询办理进度"));
		Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(entry, AtyTempBrandResult.class)) != null);
		AtyTempBrandResult refused = ScreenActions.open(next[0]);
		Screens.assertShown(refused, "您的申请未通过");
		Screens.assertShown(refused, "照片不清晰");
		// 重新提交 leads on to the ID card photo screen rather than back to the entry form.
		ScreenActions.click(Screens.assertShown(refused, "重新提交"));

		AtyTempBrandIDCard photos = ScreenActions.open(Screens.started(refused, AtyTempBrandIDCard.class));
		Screens.assertShown(photos, "请上传身份证正反面");
		// Going on with no photos chosen is refused with a toast about the missing sides.
		ScreenActions.click(Screens.assertShown(photos, "下一步"));
		assertEquals("您还没有完整选择身份证的正反面", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void withoutAnApplicationTheCardsPhotosAreAskedFor() throws Exception {
		Screens.launchLoggedIn();
		// Nothing is seeded for this card number, so the lookup finds no application.
		AtyTempBrandEntry entry = ScreenActions.openFromMenu(AtyTempBrandEntry.class, "6941", "临时厂牌");
		((EditText) entry.findViewById(R.id.report_idcard_et)).setText("410101199001019999");
		ScreenActions.click(Screens.assertShown(entry, "查询办理进度"));
		Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(entry, AtyTempBrandIDCard.class)) != null);
		Screens.save(ScreenActions.open(next[0]), "temp-brand-idcard");
	}
}
