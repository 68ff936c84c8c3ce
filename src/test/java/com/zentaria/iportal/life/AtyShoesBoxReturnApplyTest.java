package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoeCaseReturnTrack;
import com.zentaria.iportal.life.aty.AtyShoesBoxReturnApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A shoe box given back (退还申请 of the shoe box service): the form sent, then followed and withdrawn
 * on its tracking page, which lists it again withdrawn.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyShoesBoxReturnApplyTest {

	@Test
	public void aReturnSentIsTrackedAndWithdrawn() throws Exception {
		Store store = ShoeBoxes.keep();
		store.keep("shoeBoxReturnType", Screens.record("ID", "T1", "Name", "离职退还"));
		store.keep("shoeBoxReturnType", Screens.record("ID", "T2", "Name", "调岗退还"));

		AtyAreaLifeShoeboxService service = ShoeBoxes.open();
		Life.tap(service, "退还申请");
		AtyShoesBoxReturnApply screen = Life.openStarted(service, AtyShoesBoxReturnApply.class);
		Life.waitFor(screen, "退还申请", "1001", "C区装配", "3号门岗");

		// no box chosen: the form's own message
		Life.tap(screen, "提交");
		assertEquals("提交信息不完整，请检查后重试", ShadowToast.getTextOfLatestToast());

		screen.findViewById(R.id.shoes_box_no).performClick();
		Life.tap(screen, "A-101");
		screen.findViewById(R.id.box_return_type).performClick();
		Life.tap(screen, "调岗退还");
		Life.waitFor(screen, "A-101", "A区一楼", "调岗退还");
		Screens.save(screen, "shoebox-return");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "申请成功".equals(ShadowToast.getTextOfLatestToast()));

		Life.tap(screen, "表单追踪");
		AtyShoeCaseReturnTrack track = Life.openStarted(screen, AtyShoeCaseReturnTrack.class);
		Life.waitFor(track, "表单追踪", "退还类型", "A-101", "A区一楼", "调岗退还", "待处理", "取消申请");
		Screens.save(track, "shoebox-return-track");
		Life.tap(track, "取消申请");
		// the page reads the list again: withdrawn, nothing left to withdraw
		Life.waitFor(track, "已取消");
		assertEquals("取消成功", ShadowToast.getTextOfLatestToast());
		assertEquals(2, store.kept("shoeBoxReturn").size());
	}
}
