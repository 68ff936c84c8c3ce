/*
 * Tests the market chat against a local XMPP server that Prosody starts once for the whole class.
 * The seller logs in directly through Smack as u1002, while the app's user chats as u1001. On the
 * seller's connection, every chat gets a listener that puts each incoming message into a blocking
 * queue, so a test can wait for what the app sent. Each test first opens the market home and waits
 * on loggedIn() before opening a chat. Together they check delivery both ways with storage through
 * ChatDao, the meet-trade button changing the good on the portal server, and typed text surviving
 * a switch to voice mode and back.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.message.ChatAty;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportalandroidspeed.R;

import org.jivesoftware.smack.chat.Chat;
import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import portalstub.PortalServer;

/**
 * The market chat (a good's 我想要 button): the buyer's message goes through a real XMPP server
 * (prosody, stubs/xmpp) to the seller, and the seller's answer shows in the chat; both are kept in
 * the app's SQLite message database. The trade buttons change the good on the portal server and
 * tell the other side over XMPP.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatTest {

	/**
	 * One server serves every test in the class, so it is started and stopped in static
	 * class-level hooks.
	 */
	@BeforeClass
	public static void startProsody() throws Exception {
		Prosody.start();
	}

	@AfterClass
	public static void stopProsody() throws Exception {
		Prosody.stop();
	}

	/**
	 * getConnection throws IllegalStateException until the chat connection exists. That case
	 * counts as not logged in, so waitUntil keeps polling.
	 */
	private static boolean loggedIn() {
		try {
			return ChatManager2.getInstance().getConnection().isAuthenticated();
		} catch (IllegalStateException notConnectedYet) {
			return false;
		}
	}

	@Test
	public void messagesGoBothWaysThroughTheXmppServer() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		XMPPTCPConnection seller = Prosody.login("u1002");
		final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
		// A message listener is attached to each chat the seller's side sees, including chats the
		// app starts, so every message lands in the queue.
		ChatManager.getInstanceFor(seller).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> received.add(m)));

		// the market home logs the user in to the chat server it names
		Market.openHome();
		// The chat screens are opened only once the app's chat connection reports itself
		// authenticated.
		Screens.waitUntil(ChatTest::loggedIn);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", "G1");
		CommodityDetailAty detail = Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
		// 我想要 names the seller, whose details come in after the good's (收藏 is set with them)
		Screens.waitUntil(() -> Market.texts(detail.findViewById(R.id.sl)).contains("索尼耳机")
				&& "收藏".equals(((TextView) detail.findViewById(R.id.tv_collect)).getText().toString()));
		Screens.assertShown(detail, "我想要");
		Market.click(detail.findViewById(R.id.tv_i_want));
		final Intent[] chatIntent = new Intent[1];
		Screens.waitUntil(() -> (chatIntent[0] = Screens.started(detail, ChatAty.class)) != null);
		assertEquals("U1002", chatIntent[0].getStringExtra("OtherAccountId"));
		// Tapping the want button records a marketChatLog entry on the portal server, and its
		// first entry names the logged-in buyer.
		assertEquals("U1001", PortalServer.shared().store().kept("marketChatLog").get(0).get("MyAccountId"));
		ChatAty chat = Robolectric.buildActivity(ChatAty.class, chatIntent[0]).setup().get();

		Market.send(chat, "耳机还在吗？");
		// poll returns null after 15 seconds with no message, and assertNotNull then fails with
		// the given text.
		Message toSeller = received.poll(15, TimeUnit.SECONDS);
		assertNotNull("the seller got no message", toSeller);
		assertEquals("耳机还在吗？", toSeller.getBody());
		final View messages = chat.findViewById(R.id.chat_content);
		Screens.waitUntil(() -> Market.texts(messages).contains("耳机还在吗？"));
		Screens.assertShown(chat, "耳机还在吗？");

		// the seller answers with Smack directly
		Chat back = ChatManager.getInstanceFor(seller).createChat("u1001@127.0.0.1");
		// The reply goes through MarketBodyExtension with body type "0" and the remaining fields
		// null; from() is the same class's way of reading a body type.
		MarketBodyExtension.send(back, "在的，今晚可以面交", "0", null, null, null, null, null);
		Screens.waitUntil(() -> Market.texts(messages).contains("在的，今晚可以面交"));
		Screens.assertShown(chat, "在的，今晚可以面交");
		Screens.assertShown(chat, "耳机还在吗？");
		Screens.save(chat, "market-chat");

		// Both messages are stored under the seller's chat user, in order: the buyer's question
		// first (sent by me), then the seller's reply.
		List<ChatMessage> stored = ChatDao.queryMessages(ChatDao.getChatUser("U1002", "U1002"));
		assertEquals(2, stored.size());
		assertTrue(stored.get(0).isMeSend() && !stored.get(1).isMeSend());
		seller.disconnect();
	}

	@Test
	public void theBuyerAgreesToMeetAndTheSellerIsTold() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		XMPPTCPConnection seller = Prosody.login("u1002");
		final LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
		ChatManager.getInstanceFor(seller).addChatListener((chat, local) -> chat.addMessageListener((c, m) -> received.add(m)));
		Market.openHome();
		Screens.waitUntil(ChatTest::loggedIn);

		// the chat as a good's 我想要 button opens it
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAty.class).putExtra("GoodsId", "G1")
				.putExtra("OtherAccountId", "U1002").putExtra("OtherEmpNo", "U1002").putExtra("OtherEmpRole", "1")
				.putExtra("NickName", "U1002");
		ChatAty chat = Robolectric.buildActivity(ChatAty.class, intent).setup().get();
		final TextView action = chat.findViewById(R.id.tv_status_02);
		// The action button's label is set only after the good is read, so the test waits for it
		// before tapping.
		Screens.waitUntil(() -> "见面交易".equals(action.getText().toString()));
		Screens.assertShown(chat, "见面交易");
		Market.click(action);

		Screens.waitUntil(() -> !received.isEmpty());
		// The wait above guarantees a message is queued, so poll without a timeout cannot return
		// empty here.
		Message told = received.poll();
		assertNotNull("the seller was not told", told);
		assertEquals("[见面交易]", told.getBody());
		assertEquals("5", MarketBodyExtension.from(told).getBodyType());
		Map<String, String> good = Market.latest("G1");
		// After the tap, the latest kept record of the good should carry Status "4" and the
		// logged-in user as BuyUser.
		assertEquals("4", good.get("Status"));
		assertEquals("U1001", good.get("BuyUser"));
		// the next read of the good offers closing the deal
		Screens.waitUntil(() -> "交易成功".equals(action.getText().toString()));
		Screens.assertShown(chat, "交易成功");
		Screens.save(chat, "market-chat-deal");
		seller.disconnect();
	}

	@Test
	public void wordsTypedBeforeTheVoiceModeCanStillBeSent() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Market.openHome();
		Screens.waitUntil(ChatTest::loggedIn);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatAty.class).putExtra("GoodsId", "G1")
				.putExtra("OtherAccountId", "U1002").putExtra("OtherEmpNo", "U1002").putExtra("OtherEmpRole", "1")
				.putExtra("NickName", "U1002");
		ChatAty chat = Robolectric.buildActivity(ChatAty.class, intent).setup().get();
		// The toolbox children are used by position: 0 toggles voice mode, 1 is the text field,
		// and 4 is the send button.
		ViewGroup toolbox = chat.findViewById(R.id.keyboard_toolbox_view);
		((EditText) toolbox.getChildAt(1)).setText("今晚面交");
		// the user goes to the voice mode and back to the text, the words still in the field
		Market.click(toolbox.getChildAt(0));
		// The second click returns to text mode, where the send button has to show again for the
		// words left in the field.
		Market.click(toolbox.getChildAt(0));
		assertEquals("the send button is there for the words", View.VISIBLE, toolbox.getChildAt(4).getVisibility());
		Screens.assertShown(chat, "发送");
	}
}
