package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLuckyTurntable;
import com.zentaria.iportal.aty.AtyPrizeRecords;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The lucky wheel (a menu item, 转盘抽奖): the wheel with its prizes and the user's draws left;
 * the rules; a spin wins the first prize left, which shows and counts among the user's prizes,
 * and uses up the user's draw.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLuckyTurntableTest {

	private static AtyLuckyTurntable open() throws Exception {
		final AtyLuckyTurntable wheel = Robolectric.buildActivity(AtyLuckyTurntable.class,
				Screens.menuIntent(AtyLuckyTurntable.class, "4600", "转盘抽奖")).setup().get();
		final ViewGroup pan = wheel.findViewById(R.id.rl_id_luckypan);
		Screens.waitUntil(() -> pan.getChildCount() == 5);
		return wheel;
	}

	@Test
	public void aSpinWinsAPrize() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("luckyDraw", Screens.record("DrawId", "D1", "Key", "", "Title", "年终抽奖", "RuleDesc", "每人可抽一次，奖品先到先得",
				"BgColor", "#C62828", "TitlePic", "{base}/icon/title.png", "PointerPic", "{base}/icon/pointer.png",
				"PointerOutPic", "{base}/icon/pointer-out.png", "TurntablePic", "{base}/icon/wheel.png", "Times", "1"));
		store.keep("luckyAward", Screens.record("DrawId", "D1", "Id", "11", "Name", "电饭煲", "BgColor", "#FFCDD2",
				"PicUrl", "{base}/icon/cooker.png", "Num", "1"));
		store.keep("luckyAward", Screens.record("DrawId", "D1", "Id", "12", "Name", "纪念品", "BgColor", "#FFF9C4",
				"PicUrl", "{base}/icon/gift.png", "Num", ""));

		AtyLuckyTurntable wheel = open();
		Screens.assertShown(wheel, "转盘抽奖");
		Screens.assertShown(wheel, "您还有1次抽奖机会");
		Screens.assertShown(wheel, "开始");
		Scroll.to(wheel.findViewById(R.id.btn_lucky_event_details));
		wheel.findViewById(R.id.btn_lucky_event_details).performClick();
		Scroll.to(wheel.findViewById(R.id.ll_lucky_show));
		Screens.assertShown(wheel, "每人可抽一次，奖品先到先得");
		Screens.save(wheel, "lucky-wheel");
		wheel.findViewById(R.id.btn_lucky_close).performClick();

		// the user taps the pointer; when the wheel stops, the prize shows
		((ViewGroup) wheel.findViewById(R.id.rl_id_luckypan)).getChildAt(2).performClick();
		Screens.waitUntil(() -> {
			try {
				Screens.assertShown(wheel, "恭喜您获得");
				return true;
			} catch (AssertionError notYet) {
				return false;
			}
		});
		Screens.assertShown(wheel, "电饭煲");
		Screens.assertShown(wheel, "已抽奖");
		assertEquals("电饭煲", store.kept("prizeDraw").get(0).get("AwardName"));

		// the prize counts among the user's prizes
		wheel.findViewById(R.id.btn_lucky_prize_records).performClick();
		final AtyPrizeRecords records = Robolectric.buildActivity(AtyPrizeRecords.class,
				Screens.started(wheel, AtyPrizeRecords.class)).setup().get();
		final ListView list = records.findViewById(R.id.lv_luckyturntable_title_list);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

		// the draw is used up
		AtyLuckyTurntable again = open();
		Screens.assertShown(again, "您还有0次抽奖机会");
		Screens.assertShown(again, "已抽奖");
	}
}
