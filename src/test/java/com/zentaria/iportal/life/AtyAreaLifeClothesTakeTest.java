/*
 * Tests applying for and taking work clothes under Robolectric. The tapTake method keeps the
 * clothes for employee 1001 at factory 121, the height, weight and cloth sizes, and a block that
 * starts the take screen. It then opens the area life and taps that block, and each test builds
 * the take screen from the intent this started. Sizes are picked from pickers opened by their
 * buttons, and submitting asks for a password. The application and its confirmation are read back
 * as clothApply records.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.widget.Button;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesTake;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesTakeMsg;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Taking work clothes (领取提报, a service of the area life's clothes tab): the sizes chosen and sent
 * after the password, then the application confirmed taken on its record.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeClothesTakeTest {

	@Test
	public void theClothesAppliedForAreConfirmedTaken() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		AtyAreaLifeClothesTake screen = Life.openStarted(tapTake(store, "请按实际身材选择尺码"), AtyAreaLifeClothesTake.class);
		// The cloth size L码 shows without being picked; only height and weight have to be chosen.
		Life.waitFor(screen, "领取提报", "演示用户", "夏季工衣", "2026/06/01", "请按实际身材选择尺码", "L码");

		// the sizes first
		Life.tap(screen, "提交");
		// Height is checked first, so with nothing chosen this is the toast.
		assertEquals("请选择身高", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.btn_height).performClick();
		Life.tap(screen, "170-175cm");
		screen.findViewById(R.id.btn_weight).performClick();
		Life.tap(screen, "60-65kg");
		Life.waitFor(screen, "170-175cm", "60-65kg");
		Screens.save(screen, "clothes-take");

		Life.tap(screen, "提交");
		Life.enterPassword(screen, "123456");
		// Once the password is given, the record page starts without a further tap.
		AtyAreaLifeClothesTakeMsg record = Life.waitStarted(screen, AtyAreaLifeClothesTakeMsg.class);
		Life.waitFor(record, "领取提报", "1001", "170-175cm", "60-65kg", "L码", "待领取", "确认领取");
		Screens.save(record, "clothes-take-record");

		Life.tap(record, "确认领取");
		Life.enterPassword(record, "123456");
		Screens.waitUntil(() -> "工衣领取成功".equals(ShadowToast.getTextOfLatestToast()));
		// The confirmation is kept as the second clothApply record, after the application itself,
		// with StatusDesc 已领取.
		assertEquals("已领取", store.kept("clothApply").get(1).get("StatusDesc"));
	}

	@Test
	public void aPasswordPageLeftAsksForTheSizesAgain() throws Exception {
		AtyAreaLife life = tapTake(AtyAreaLifeTest.areaLife(), "");
		// The screen is built with a controller from the started intent, so the test can pause and
		// resume it.
		ActivityController<AtyAreaLifeClothesTake> take = Robolectric.buildActivity(AtyAreaLifeClothesTake.class,
				Screens.started(life, AtyAreaLifeClothesTake.class)).setup();
		AtyAreaLifeClothesTake screen = take.get();
		Life.waitFor(screen, "L码");
		screen.findViewById(R.id.btn_height).performClick();
		Life.tap(screen, "170-175cm");
		screen.findViewById(R.id.btn_weight).performClick();
		Life.tap(screen, "60-65kg");
		Life.tap(screen, "提交");

		// the user leaves the password page without a password: the page loads again, its sizes unchosen
		take.pause().resume();
		Button height = screen.findViewById(R.id.btn_height);
		Screens.waitUntil(() -> "请选择".contentEquals(height.getText()));
		Life.tap(screen, "提交");
		// A submit right after is therefore refused on height again.
		assertEquals("请选择身高", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * The clothes the demo user is to take (夏季工衣, with that note) and the sizes to choose; the area
	 * life opened, its clothes tab's take block tapped.
	 */
	private static AtyAreaLife tapTake(Store store, String applyDesc) throws Exception {
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", ""));
		store.keep("clothesBlock", Screens.record("FactoryID", "121", "CloName", "领取提报", "CloIcon", "", "CloURL", "",
				"FunType", "2", "AndroidClass", AtyAreaLifeClothesTake.class.getName()));
		store.keep("clothTake", Screens.record("UserNo", "1001", "FactoryID", "121", "EmpName", "演示用户",
				"ClothType", "夏季工衣", "SendTime", "2026/06/01", "ApplyDesc", applyDesc));
		// Kind sorts the sizes into the height, weight and cloth pickers, and each picker has one
		// choice here.
		store.keep("clothSize", Screens.record("Kind", "Height", "Key", "H1", "Value", "170-175cm"));
		store.keep("clothSize", Screens.record("Kind", "Weight", "Key", "W1", "Value", "60-65kg"));
		store.keep("clothSize", Screens.record("Kind", "Cloth", "Key", "L", "Value", "L码"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "工服");
		Life.tap(life, "领取提报");
		return life;
	}
}
