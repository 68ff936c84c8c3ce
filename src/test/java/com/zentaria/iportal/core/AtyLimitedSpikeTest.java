package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLimitedSpike;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The limited seckill (menu item 限量秒杀): the activities with their places left, taking a place once. */
@RunWith(RobolectricTestRunner.class)
public class AtyLimitedSpikeTest {

	@Test
	public void takingAPlaceShowsTheAwardAndLeavesOneLessAndASecondTryIsRefused() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A1", "ActivityName", "电影票",
				"ActivityDetail", "周五场两张", "MaxNum", "2", "ActivityStatus", "1"));
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A2", "ActivityName", "咖啡券",
				"ActivityDetail", "下周开始", "MaxNum", "5", "ActivityStatus", "0"));

		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final ListView list = screen.findViewById(R.id.lv_spike_list);
		Screens.waitUntil(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("电影票", ((TextView) first.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("2", ((TextView) first.findViewById(R.id.tv_rest_num)).getText().toString());

		first.findViewById(R.id.btn_start).performClick();
		Screens.waitUntil(() -> award("恭喜您，抢到了电影票") != null);
		assertEquals("成功", ((TextView) award("恭喜您，抢到了电影票").findViewById(R.id.spike_dialog_title)).getText().toString());
		assertEquals("1001", Core.store().kept("spikeJoin").get(0).get("UserNo"));
		Screens.waitUntil(() -> "1".equals(((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.tv_rest_num)).getText().toString()));

		list.getAdapter().getView(0, null, list).findViewById(R.id.btn_start).performClick();
		Screens.waitUntil(() -> award("您已参加过该活动") != null);
		assertEquals("失败", ((TextView) award("您已参加过该活动").findViewById(R.id.spike_dialog_title)).getText().toString());
		assertEquals(1, Core.store().kept("spikeJoin").size());
		Screens.save(screen, "core-limited-spike");
	}

	@Test
	public void noActivityShowsTheEmptyPicture() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		AtyLimitedSpike screen = Core.open(Core.menuIntent("4101"));
		final View none = screen.findViewById(R.id.img_no_spike);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
	}

	/** The award dialog showing that message, or null. */
	private static Dialog award(String message) {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			TextView content = d.findViewById(R.id.tv_award_content);
			if (d.isShowing() && content != null && message.equals(content.getText().toString())) {
				return d;
			}
		}
		return null;
	}
}
