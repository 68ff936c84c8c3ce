package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHitGoldenEggForSir;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Map;

/**
 * The supervisors' on-site draw (AtyHitGoldenEggForSir, the home page's lottery with draw flag
 * "A"), on the lottery server the setting LOTTERY_URL names: the award shows, a hit draws the
 * winner, the next award follows.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHitGoldenEggForSirTest {

	/** The screen as FrgHome.drawLottery opens it: a plain intent. */
	private static AtyHitGoldenEggForSir open() throws Exception {
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyHitGoldenEggForSir.class));
	}

	@Test
	public void aHitDrawsTheAwardsWinnerAndTheServerKeepsIt() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("siteAward", Screens.record("AwardId", "AW1", "AwardName", "一等奖：电视机",
				"BatchNo", "B1", "Winners", "1", "Candidates", "2001=张三"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

		AtyHitGoldenEggForSir screen = open();
		final TextView award = screen.findViewById(R.id.tv_egg_title);
		Screens.waitUntil(() -> "一等奖：电视机".equals(award.getText().toString()));
		Screens.assertShown(screen, "一等奖：电视机");
		Screens.save(screen, "core-hit-golden-egg-for-sir");

		Core.tap(screen.findViewById(R.id.iv_hammer));
		// the hammer's swing (0.5 s), then the half-second count-down before the draw
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Screens.waitUntil(() -> winners() != null);
		Screens.assertShown(screen, "张三");
		Screens.assertShown(screen, "2001");
		Map<String, String> kept = Core.store().kept("siteWinner").get(0);
		assertEquals("AW1", kept.get("AwardId"));
		assertEquals("U1001", kept.get("DrawnBy"));

		// the award drawn, the next reading finds none left
		Core.tap(screen, "下一个");
		Screens.waitUntil(() -> "暂无现场抽奖活动".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void withoutAnAwardTheServersMessageShowsAndTheHammerStaysOff() throws Exception {
		Core.startLoggedIn();
		AtyHitGoldenEggForSir screen = open();
		Screens.waitUntil(() -> "暂无现场抽奖活动".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(screen.findViewById(R.id.iv_hammer).isEnabled());
		Screens.save(screen, "core-hit-golden-egg-for-sir-none");
	}

	/** The winners' dialog (EggAchievementDialog) when shown, or null. */
	private static Dialog winners() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.btn_next) != null) {
				return d;
			}
		}
		return null;
	}
}
