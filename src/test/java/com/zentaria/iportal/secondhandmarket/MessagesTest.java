/*
 * Runs the market's message screens against a real chat server that is started once for the class.
 * Each test's start resets the PortalServer, adds its own Native menu item and relaunches logged
 * in. It then opens the market home to begin the chat login and waits for both that login and the
 * item in the offline database. The screen is then opened through AtyGridView's routing. The
 * contact tests log a second chat account in as u1002, either to publish a vCard or to exchange
 * messages. An @After clears the static chat database between tests.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGridView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportal.secondhandmarket.message.ChatFragment;
import com.zentaria.iportal.secondhandmarket.message.EnterpriseAddressBookFragment;
import com.zentaria.iportal.secondhandmarket.message.MessageFragment;
import com.zentaria.iportal.secondhandmarket.message.MsgAddContactsFragment;
import com.zentaria.iportal.secondhandmarket.message.MsgPerInfoFragment;
import com.zentaria.iportal.secondhandmarket.message.addressbook.entity.ContactEntityAddress;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatUser;
import com.zentaria.iportal.secondhandmarket.message.bean.ChatMessage;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDao;
import com.zentaria.iportal.secondhandmarket.message.database.msgdatabase.ChatDatabase;
import com.zentaria.iportal.secondhandmarket.message.xmpp.ChatManager2;
import com.zentaria.iportal.secondhandmarket.message.xmpp.MarketBodyExtension;
import com.zentaria.iportalandroidspeed.R;

import org.jivesoftware.smack.chat.ChatManager;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.roster.Roster;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smackx.vcardtemp.VCardManager;
import org.jivesoftware.smackx.vcardtemp.packet.VCard;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.Serializable;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import portalstub.PortalServer;

/**
 * The market's message screens (activities despite their names), each a "Native" home-menu item
 * naming its class: the messages screen logs in to the chat server (prosody), the address book
 * shows the portal's departments, the add-contacts screen shows the user's QR card; a contact's
 * profile (its USER extra: nothing in the code builds it) adds the contact and opens the chat,
 * which shows the messages kept with him and sends one through the chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {

	/**
	 * The server is shared by every test in the class, since each test's start waits on a chat
	 * login against it.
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
	 * Before the connection exists or is set up, the lookup throws IllegalStateException or
	 * NullPointerException. Both count as not logged in, so the wait keeps polling instead of
	 * failing.
	 */
	private static boolean loggedIn() {
		try {
			return ChatManager2.getInstance().getConnection().isAuthenticated();
		} catch (IllegalStateException | NullPointerException notConnectedYet) {
			return false;
		}
	}

	/** Starts the program with the item on the server's menu and the market home open (it names the chat server). */
	private static Activity start(String menuId, String name, Class<? extends Activity> screen) throws Exception {
		// The menu item is added after the reset and before the relaunch, so the relaunched app
		// can read it from the server's menu.
		PortalServer.shared().reset();
		PortalServer.shared().store().addMenuItem(menuId, name, "Native", screen.getName(), "");
		Screens.logInDemoUser();
		Activity main = Screens.launchAgain();
		// Granting write access to external storage up front lets the message screen's storage
		// check pass when it opens.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		// The home is opened only to start the chat login awaited next; the returned activity is
		// unused.
		Market.openHome();
		Screens.waitUntil(MessagesTest::loggedIn);
		// clickStartAty looks the item up in the offline database, so click cannot run until the
		// relaunch has saved it there.
		Screens.waitUntil(() -> new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId) != null);
		return main;
	}

	/** The item's click as AtyGridView routes it: the screen it opens. */
	@SuppressWarnings("unchecked")
	private static <T extends Activity> T click(Activity main, String menuId, Class<T> screen) {
		GridViewItemInfo item = new OfflineDBHelper(RuntimeEnvironment.getApplication()).getMenuItemById(menuId);
		// An anonymous AtyGridView with an empty initData exists only to reach clickStartAty, the
		// routing a real menu tap takes. It is not built or started as a screen.
		new AtyGridView() {
			@Override
			protected void initData() {
			}
		}.clickStartAty(item, main, 0);
		// The routed click starts an activity on main instead of returning one. The started intent
		// is read from main's shadow, checked against the expected class, and then built into a
		// live activity.
		Intent intent = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	@Test
	public void theMessagesScreenLogsInToTheChatServer() throws Exception {
		Activity main = start("0802", "我的消息", MessageFragment.class);
		MessageFragment messages = click(main, "0802", MessageFragment.class);
		// the storage check passed: the screen logs in (the user is already, from the market home) and stays
		final Dialog progress = ShadowDialog.getLatestDialog();
		assertTrue(progress instanceof ProgressDialog);
		Screens.waitUntil(() -> !progress.isShowing());
		assertTrue(loggedIn());
		assertFalse(messages.isFinishing());
		Screens.assertShown(messages, "我的消息");
		Screens.save(messages, "market-messages");
	}

	@Test
	public void theAddressBookShowsTheDepartments() throws Exception {
		Activity main = start("0803", "通讯录", EnterpriseAddressBookFragment.class);
		// The organization records go in after start and before the screen opens, when the address
		// book reads them.
		PortalServer.shared().store().keep("orgDept", Screens.record("Id", "D1", "Name", "研发部"));
		PortalServer.shared().store().keep("orgDept", Screens.record("Id", "D2", "Name", "人事部"));
		PortalServer.shared().store().keep("orgMember", Screens.record("DeptCode", "D2", "SubDept", "招聘组",
				"TitleCode", "", "EmpId", "U1002", "FullName", "李四", "PhotoPath", ""));

		EnterpriseAddressBookFragment book = click(main, "0803", EnterpriseAddressBookFragment.class);
		final ViewGroup labels = book.findViewById(R.id.ll_label);
		// The label row gets one child per department, two here, in the order they were kept.
		Screens.waitUntil(() -> labels.getChildCount() == 2);
		assertEquals("研发部", ((TextView) labels.getChildAt(0).findViewById(R.id.tv_label)).getText().toString());
		assertEquals("人事部", ((TextView) labels.getChildAt(1).findViewById(R.id.tv_label)).getText().toString());
		Screens.assertShown(book, "研发部");
		Screens.assertShown(book, "人事部");
		Screens.save(book, "market-address-book");

		// Counting the calls before the click lets the wait look only at calls made after it. A
		// GetOrganization call made while the screen opened therefore cannot satisfy the wait.
		int before = PortalServer.shared().calls().size();
		labels.getChildAt(1).performClick();
		Screens.waitUntil(() -> PortalServer.shared().calls().subList(before, PortalServer.shared().calls().size())
				.contains("Func AppMessegeAddressBook-GetOrganization"));
	}

	@Test
	public void addContactsShowsTheUsersQrCard() throws Exception {
		Activity main = start("0804", "添加联系人", MsgAddContactsFragment.class);
		MsgAddContactsFragment add = click(main, "0804", MsgAddContactsFragment.class);
		add.findViewById(R.id.iv_qr_code).performClick();

		// The QR card is a dialog. Its number and name must match the logged-in user, 1001 and the
		// name kept in AppPrefs.
		Dialog card = ShadowDialog.getLatestDialog();
		assertNotNull(card);
		assertEquals("1001", ((TextView) card.findViewById(R.id.tv_emp_no)).getText().toString());
		assertEquals(com.zentaria.iportal.app.AppPrefs.userName(add), ((TextView) card.findViewById(R.id.tv_name)).getText().toString());
		Screens.assertShown(add, "1001");
		Screens.assertShown(add, com.zentaria.iportal.app.AppPrefs.userName(add));
		Screens.save(add, "market-add-contacts");
	}

	@Test
	public void aContactsProfileAddsHimAndOpensTheChat() throws Exception {
		start("0805", "我的消息", MessageFragment.class);
		// The second connection publishes the vCard that the profile reads. The wait below shows
		// the profile joins the first and last names with a space.
		XMPPTCPConnection other = Prosody.login("u1002");
		VCard vCard = new VCard();
		vCard.setFirstName("Li");
		vCard.setLastName("Si");
		vCard.setEmailHome("lisi@example.com");
		vCard.setOrganizationUnit("HR");
		VCardManager.getInstanceFor(other).saveVCard(vCard);

		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MsgPerInfoFragment.class)
				.putExtra(MsgPerInfoFragment.USER, (Serializable) new ContactEntityAddress("U1002", "李四", "0", true, null));
		MsgPerInfoFragment profile = Robolectric.buildActivity(MsgPerInfoFragment.class, intent).setup().get();
		final TextView name = profile.findViewById(R.id.tv_name);
		Screens.waitUntil(() -> "Li Si".equals(name.getText().toString()));
		TextView summit = profile.findViewById(R.id.summit);
		assertEquals("Add", summit.getText().toString());
		Screens.assertShown(profile, "Li Si");
		Screens.assertShown(profile, "Add");
		Screens.save(profile, "market-contact-profile");

		summit.performClick();
		// The label changes to Applied at once, while the roster entry arrives later, hence the
		// wait that follows.
		assertEquals("Applied", summit.getText().toString());
		Screens.assertShown(profile, "Applied");
		// The roster JID is the lower-cased account id at host 127.0.0.1.
		Screens.waitUntil(() -> Roster.getInstanceFor(ChatManager2.getInstance().getConnection()).getEntry("u1002@127.0.0.1") != null);

		// a friend (sub 3) opens the chat with him
		Intent friend = new Intent(RuntimeEnvironment.getApplication(), MsgPerInfoFragment.class)
				.putExtra(MsgPerInfoFragment.USER, (Serializable) new ContactEntityAddress("U1002", "李四", "3", true, null));
		MsgPerInfoFragment again = Robolectric.buildActivity(MsgPerInfoFragment.class, friend).setup().get();
		again.findViewById(R.id.summit).performClick();
		final Intent[] chatIntent = new Intent[1];
		Screens.waitUntil(() -> (chatIntent[0] = Screens.started(again, ChatFragment.class)) != null);
		// The chat intent carries a ChatUser whose friend username is the lower-cased account id,
		// u1002.
		assertEquals("u1002", ((ChatUser) chatIntent[0].getSerializableExtra("ChatUser")).getFriendUsername());
		ChatFragment chat = Robolectric.buildActivity(ChatFragment.class, chatIntent[0]).setup().get();
		assertFalse(chat.isFinishing());
		String chatTitle = ((TextView) chat.findViewById(R.id.title)).getText().toString();
		assertTrue(chatTitle.length() > 0);
		Screens.assertShown(chat, chatTitle);
		Screens.save(chat, "market-contact-chat");
		// The second account's connection is closed here, since the next contact test logs u1002
		// in again.
		other.disconnect();
	}

	/** Whether the app's message database holds a message from or to him with that text. */
	private static boolean stored(String text) {
		// Returns true at the first stored message whose content equals the text. It returns false
		// when none matches or the query gives no messages.
		for (ChatMessage m : ChatDao.queryMessages(ChatDao.getChatUser("U1002", "U1002"))) {
			if (text.equals(m.getContent())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The app keeps its chat database in a static field (ChatDatabase), which outlives the test's
	 * app: the next test's app starts with a database of its own, as on a new install.
	 */
	@After
	public void forgetTheChatDatabase() {
		ReflectionHelpers.setStaticField(ChatDatabase.class, "instance", null);
	}

	@Test
	public void aContactsChatShowsTheHistoryAndSends() throws Exception {
		start("0805", "我的消息", MessageFragment.class);
		XMPPTCPConnection other = Prosody.login("u1002");
		// The smack listener runs off the test thread, so received messages go into a blocking
		// queue the test can wait on with a timeout.
		LinkedBlockingQueue<Message> received = new LinkedBlockingQueue<>();
		ChatManager.getInstanceFor(other).addChatListener((c, local) -> c.addMessageListener((x, m) -> received.add(m)));
		// he is on the user's roster, and wrote before the chat opens
		assertTrue(ChatManager2.getInstance().addFriend("U1002", "李四", null));
		// The earlier message goes out through MarketBodyExtension, the app's own message form,
		// with "0" and nulls for the remaining fields.
		MarketBodyExtension.send(ChatManager.getInstanceFor(other).createChat("u1001@127.0.0.1"), "周五一起吃饭吗？",
				"0", null, null, null, null, null);
		// Waiting until the app's database holds the message makes it history before the chat
		// opens, so the chat must load it from storage.
		Screens.waitUntil(() -> stored("周五一起吃饭吗？"));

		Intent friend = new Intent(RuntimeEnvironment.getApplication(), MsgPerInfoFragment.class)
				.putExtra(MsgPerInfoFragment.USER, (Serializable) new ContactEntityAddress("U1002", "李四", "3", true, null));
		MsgPerInfoFragment profile = Robolectric.buildActivity(MsgPerInfoFragment.class, friend).setup().get();
		profile.findViewById(R.id.summit).performClick();
		Intent[] chatIntent = new Intent[1];
		Screens.waitUntil(() -> (chatIntent[0] = Screens.started(profile, ChatFragment.class)) != null);
		ChatFragment chat = Robolectric.buildActivity(ChatFragment.class, chatIntent[0]).setup().get();
		View messages = chat.findViewById(R.id.chat_content);
		Screens.waitUntil(() -> Market.texts(messages).contains("周五一起吃饭吗？"));
		Screens.assertShown(chat, "李四");
		Screens.assertShown(chat, "周五一起吃饭吗？");

		Market.send(chat, "好的，中午见");
		// poll waits up to 15 seconds and returns null on timeout, which the next assertion turns
		// into its failure message.
		Message sent = received.poll(15, TimeUnit.SECONDS);
		assertNotNull("he got no message", sent);
		assertEquals("好的，中午见", sent.getBody());
		// The sent text must also appear in the chat, alongside the history already shown.
		Screens.waitUntil(() -> Market.texts(messages).contains("好的，中午见"));
		Screens.assertShown(chat, "好的，中午见");
		Screens.assertShown(chat, "周五一起吃饭吗？");
		Screens.save(chat, "market-contact-chat-history");
		other.disconnect();
	}
}
