/*
 * Checks the online chat screen against a chat server that keeps history per employee and relays
 * messages between the two sides. The test opens the agents' list and taps an agent to get the
 * chat intent. It then connects a WebSocket client as that agent, which greets employee 1001
 * before the chat screen exists. The screen must show that history, send the employee's message to
 * the agent as JSON, and show the agent's reply.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.aty.AtyCustomerListPage;
import com.zentaria.iportalandroidspeed.R;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import portalstub.CustomServiceChat;
import portalstub.Json;
import portalstub.PortalServer;

/** Online customer service chat, opened from the agents' list: history, and messages both ways with the agent. */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceOnlineTest {

	@Test
	public void theChatShowsItsHistoryAndCarriesMessagesToAndFromTheAgent() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("onlineService", Screens.record("Name", "kf3001chen", "Type", "人事", "Count", "1"));
		AtyCustomerListPage list = Robolectric.buildActivity(AtyCustomerListPage.class,
				Screens.menuIntent(AtyCustomerListPage.class, "3103", "在线客服")).setup().get();
		// kf3001chen with Count 1 is listed as kf****en1 人事.
		Shown.tap(list, "kf****en1 人事");
		Intent open = Screens.started(list, AtyCustomServiceOnline.class);

		// the agent's side of the chat, which greets the employee before the chat opens
		final CustomServiceChat chat = CustomServiceChat.shared();
		// Copy-on-write because onMessage runs on the WebSocket client's own thread while the test
		// thread reads the list.
		final List<String> agentGot = new CopyOnWriteArrayList<>();
		WebSocketClient agent = new WebSocketClient(new URI("ws://" + chat.address() + "/talk?user=kf3001chen&who=1001")) {
			@Override
			public void onOpen(ServerHandshake handshake) {
			}

			@Override
			public void onMessage(String message) {
				agentGot.add(message);
			}

			@Override
			public void onClose(int code, String reason, boolean remote) {
			}

			@Override
			public void onError(Exception ex) {
			}
		};
		// connectBlocking waits for the handshake and returns whether the connection opened.
		assertTrue(agent.connectBlocking());
		agent.send("您好，请问有什么可以帮您？");
		// The greeting must already be in the server's history for 1001 when the screen opens, so
		// that the screen loads it as history.
		Screens.waitUntil(() -> chat.history("1001").size() == 1);

		ActivityController<AtyCustomServiceOnline> controller = Robolectric.buildActivity(AtyCustomServiceOnline.class, open).setup();
		final AtyCustomServiceOnline screen = controller.get();
		final ListView dialogue = screen.findViewById(R.id.dialogue_list);
		Shown.waitFor(screen, "您好，请问有什么可以帮您？", "kf3001chen");

		// Reads the screen's private webSocketClient field, so that the message is sent only after
		// the socket is open.
		Screens.waitUntil(() -> ((WebSocketClient) ReflectionHelpers.getField(screen, "webSocketClient")).isOpen());
		((EditText) screen.findViewById(R.id.et_input_text)).setText("我的工资条怎么查？");
		screen.findViewById(R.id.btn_send).performClick();
		Screens.waitUntil(() -> dialogue.getAdapter().getCount() == 2);
		Shown.waitFor(screen, "我的工资条怎么查？");
		// Index 1 of the history follows the greeting at index 0 and holds the employee's message.
		assertEquals("1001", chat.history("1001").get(1).get("user"));
		Map<String, Object> relayed = Json.parseObject(agentGot.get(agentGot.size() - 1));
		assertEquals("1001", relayed.get("user"));
		assertEquals("我的工资条怎么查？", relayed.get("message"));

		agent.send("请在“我的薪资”里查看。");
		Shown.waitFor(screen, "请在“我的薪资”里查看。", "客服");
		Screens.save(screen, "custom-service-online");

		// Closes the screen through its lifecycle before the agent disconnects.
		controller.pause().stop().destroy();
		agent.closeBlocking();
	}
}
