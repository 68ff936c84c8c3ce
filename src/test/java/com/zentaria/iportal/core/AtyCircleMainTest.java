package com.zentaria.iportal.core;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The circle (AtyCircleMain1): the main screen opened with extra "AtyMain"="ATY_CIRCLE_MAIN" (as
 * the circle's notifications open it) starts it; it loads SQLCipher's libraries and shows its
 * bottom bar with the messages, contacts and my-circle tabs, the messages tab first.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCircleMainTest {

	@Test
	public void theMainScreensCircleExtraOpensTheCircleOnItsMessagesTab() throws Exception {
		// the program running (its launch page marks the app started), then the circle's way in
		Screens.launchLoggedIn();
		AtyMain main = Robolectric.buildActivity(AtyMain.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyMain.class).putExtra("AtyMain", "ATY_CIRCLE_MAIN")).setup().get();
		Intent intent = Screens.started(main, AtyCircleMain1.class);
		assertNotNull(intent);
		AtyCircleMain1 circle = Robolectric.buildActivity(AtyCircleMain1.class, intent).setup().get();
		View root = circle.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(root, "圈子"));
		assertTrue(shows(root, "消息") && shows(root, "通讯录") && shows(root, "我的圈"));
		Screens.save(circle, "core-circle-main");
	}

	/** Whether a shown text view in the tree has that text. */
	static boolean shows(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return true;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				if (shows(((ViewGroup) view).getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}
}
