package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;
import com.zentaria.iportal.circle.util.IMHelper;
import com.zentaria.iportal.service.OnlineService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * The circle (AtyCircleMain1): the main screen opened with extra "AtyMain"="ATY_CIRCLE_MAIN" (as
 * the circle's notifications open it) starts it; it loads SQLCipher's libraries and shows its
 * bottom bar with the messages, contacts and my-circle tabs, the messages tab first; the contacts
 * tab shows the contacts the message server keeps for the user. A chat notification
 * (OnlineService) opens the main screen so, with its group: the circle then opens that group's chat.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCircleMainTest {

	@Test
	public void theMainScreensCircleExtraOpensTheCircleOnItsMessagesTab() throws Exception {
		// the program running (its launch page marks the app started), then the circle's way in
		Screens.launchLoggedIn();
		AtyCircleMain1 circle = open();
		View root = circle.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(root, "圈子"));
		Screens.assertShown(circle, "圈子");
		Screens.assertShown(circle, "消息");
		Screens.assertShown(circle, "通讯录");
		Screens.assertShown(circle, "我的圈");
		Screens.save(circle, "core-circle-main");
	}

	@Test
	public void theContactsTabShowsTheContactsTheMessageServerKeeps() throws Exception {
		ImServer im = ImRegistry.shared().im();
		im.addContact("U1001", "同部门", "U2002", "王小明");
		AtyCircleMain1 circle = connectedCircle(im);
		View root = circle.getWindow().getDecorView();
		Core.tap(circle, "通讯录");
		Screens.waitUntil(() -> shows(root, "王小明"));
		Screens.assertShown(circle, "王小明");
		Screens.assertShown(circle, "同部门");
		assertTrue(im.received().stream().anyMatch(p -> p.module() == 600 && p.text().contains("\"U1001\"")));
		Screens.save(circle, "core-circle-contacts");
	}

	@Test
	public void aChatNotificationOpensItsGroupsChat() throws Exception {
		String groupId = ImRegistry.shared().im().addGroup("U4301", "褚十八、张三", "U1001");
		Screens.launchLoggedIn();
		Application app = RuntimeEnvironment.getApplication();
		// the message service shows a group's chat message (its VALUE names the group)
		OnlineService service = Robolectric.buildService(OnlineService.class).create().get();
		service.showChatNotification(32, "褚十八", "褚十八:到了吗", "[{\"groupId\":\"" + groupId
				+ "\",\"isAlter\":\"0\",\"groupSize\":\"2\",\"groupName\":\"褚十八、张三\",\"iconName\":\"褚\"}]");
		Notification shown = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
		// tapped: the system opens the intent the service put in it
		AtyMain main = Robolectric.buildActivity(AtyMain.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
		AtyCircleMain1 circle = Robolectric.buildActivity(AtyCircleMain1.class, Screens.started(main, AtyCircleMain1.class)).setup().get();
		// logged in to the circle's message server, the circle opens the group's chat
		Intent[] chat = new Intent[1];
		Screens.waitUntil(() -> (chat[0] = Screens.started(circle, AtyCircleGroupChat.class)) != null);
		AtyCircleGroupChat screen = Core.open(chat[0]);
		assertEquals(groupId, screen.getIntent().getStringExtra("GROUP_ID"));
		Screens.assertShown(screen, "群聊(2)");
		Screens.save(screen, "core-circle-notification-chat");
	}

	/** The circle with the user logged in to the message server, as after the login. */
	static AtyCircleMain1 connectedCircle(ImServer im) throws Exception {
		Screens.launchLoggedIn();
		// the login's connection (AtyLogin connects so once the password is accepted)
		IMHelper.connectIm(RuntimeEnvironment.getApplication());
		Screens.waitUntil(() -> im.isLoggedIn("U1001"));
		return open();
	}

	/** The circle as the main screen opens it for extra "AtyMain"="ATY_CIRCLE_MAIN". */
	private static AtyCircleMain1 open() {
		AtyMain main = Robolectric.buildActivity(AtyMain.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyMain.class).putExtra("AtyMain", "ATY_CIRCLE_MAIN")).setup().get();
		Intent intent = Screens.started(main, AtyCircleMain1.class);
		assertNotNull(intent);
		return Robolectric.buildActivity(AtyCircleMain1.class, intent).setup().get();
	}

	/** The first shown text view in the tree with that text. */
	static TextView find(View view, String text) {
		if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = find(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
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
