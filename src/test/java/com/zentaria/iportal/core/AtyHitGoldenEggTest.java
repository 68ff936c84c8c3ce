package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyHitGoldenEgg;
import com.zentaria.iportal.bean.KeyUrl;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

/** Hitting golden eggs (the home page's lottery, draw flag "E"): the chances left, a hit wins a prize. */
@RunWith(RobolectricTestRunner.class)
public class AtyHitGoldenEggTest {

	/** The screen as the home page opens it for a native lottery with no link of its own. */
	private static AtyHitGoldenEgg open() throws Exception {
		return Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyHitGoldenEgg.class)
				.putExtra("KEY_URL", (KeyUrl) null));
	}

	@Test
	public void aHitWinsThePrizeTheServerDrawsAndUsesAChance() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("eggActivity", Screens.record("ActId", "EGG1", "Times", "2",
				"Desc", "每人每天可砸两次", "Prizes", "电影票、咖啡券"));
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());

		final AtyHitGoldenEgg screen = open();
		final TextView count = screen.findViewById(R.id.tv_hit_egg_count);
		Screens.waitUntil(() -> count.getText().length() > 0);
		Screens.assertShown(screen, "您还有2次砸蛋机会");
		Core.tap(screen, "活动详情");
		Screens.assertShown(screen, "每人每天可砸两次");
		Core.tap(screen, "关闭");

		Core.tap(screen.findViewById(R.id.iv_hammer));
		// the hammer's swing (0.5 s), then the half-second wait before the result
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		Screens.waitUntil(() -> prize() != null && ((TextView) prize().findViewById(R.id.tv_hit_egg_result)).length() > 0);
		Screens.assertShown(screen, "恭喜您砸中了电影票");
		assertEquals("1001", Core.store().kept("eggHit").get(0).get("UserNo"));

		Core.tap(screen, "确定");
		Screens.assertShown(screen, "您还有1次砸蛋机会");
		Screens.save(screen, "core-hit-golden-egg");
	}

	@Test
	public void withoutAnActivityTheServersMessageShowsAndTheEggStaysHidden() throws Exception {
		Core.startLoggedIn();
		AtyHitGoldenEgg screen = open();
		Screens.waitUntil(() -> "暂无砸金蛋活动".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, screen.findViewById(R.id.rl_hit_egg).getVisibility());
		Screens.save(screen, "core-hit-golden-egg-none");
	}

	/** The prize dialog (HitEggDialog) when shown, or null. */
	private static Dialog prize() {
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			if (d.isShowing() && d.findViewById(R.id.tv_hit_egg_result) != null) {
				return d;
			}
		}
		return null;
	}
}
