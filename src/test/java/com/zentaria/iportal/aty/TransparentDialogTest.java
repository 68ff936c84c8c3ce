package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.TransparentDialogActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * A menu item that hands its words over to WeChat (TransparentDialogActivity): the item's message
 * asked about, the words copied for pasting there; without WeChat on the phone the code's own message.
 */
@RunWith(RobolectricTestRunner.class)
public class TransparentDialogTest {

	@Test
	public void theWordsAreCopiedForWeChat() throws Exception {
		Screens.launchLoggedIn();
		TransparentDialogActivity dialog = Robolectric.buildActivity(TransparentDialogActivity.class,
				DialogActions.menuIntent(TransparentDialogActivity.class, "4801", "福利小程序",
						"[{\"msg\":\"口令已生成，打开微信粘贴即可进入福利小程序\",\"content\":\"#福利口令8848#\"}]")).setup().get();
		Screens.assertShown(dialog, "口令已生成，打开微信粘贴即可进入福利小程序");
		Screens.assertShown(dialog, "取消");
		Screens.save(dialog, "transparent-dialog");

		DialogActions.click(dialog.findViewById(R.id.go));
		ClipboardManager clipboard = (ClipboardManager) dialog.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("#福利口令8848#", clipboard.getText().toString());
		assertEquals("检查到您的手机还没安装微信，请安装后在使用此功能", ShadowToast.getTextOfLatestToast());
		assertTrue(dialog.isFinishing());
	}
}
