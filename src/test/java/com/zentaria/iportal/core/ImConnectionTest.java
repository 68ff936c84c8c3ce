package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.frg.FrgHome;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.List;
import java.util.Map;

import portalstub.Json;
import portalstub.PortalServer;
import portalstub.Store;
import portalstub.im.ImPacket;
import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * The message connection (com.zentaria.iportal.im): the login and the home page's user-count
 * section (type 17) connect to the message server the registry lists and log in with the user's
 * uid; the home page shows the counts the server pushes (module 2 cmd 10).
 */
@RunWith(RobolectricTestRunner.class)
public class ImConnectionTest {

	private static final String UID = "U1001";

	@Test
	public void loggingInConnectsToTheServerTheRegistryLists() throws Exception {
		ImServer im = ImRegistry.shared().im();
		int logins = count(im, ImPacket.MODULE_USER, ImPacket.CMD_LOGIN);
		PortalServer.shared().reset();
		AtyLogin login = (AtyLogin) Screens.launchAgain();
		login.findViewById(R.id.ll_service_terms_book_click).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		agreeButton().performClick();
		((EditText) login.findViewById(R.id.et_account)).setText("1001");
		((EditText) login.findViewById(R.id.et_pwd)).setText("123456");
		login.findViewById(R.id.btn_login).performClick();
		// AtyLogin connects (IMHelper.connectIm) once the portal has accepted the password
		Screens.waitUntil(() -> count(im, ImPacket.MODULE_USER, ImPacket.CMD_LOGIN) > logins && im.isLoggedIn(UID));
		Map<String, Object> account = Json.parseObject(lastLogin(im).text());
		assertEquals(UID, account.get("userId"));
		assertEquals("circle", account.get("password"));
	}

	@Test
	public void theHomeScreenConnectsAndShowsTheCountsTheServerSends() throws Exception {
		ImServer im = ImRegistry.shared().im();
		AtyMain main = startWithCountSection(im);
		final TextView total = main.findViewById(R.id.tv_total_count);
		final TextView online = main.findViewById(R.id.tv_online_total);
		assertEquals("总人数", ((TextView) main.findViewById(R.id.tv_total)).getText().toString());
		Screens.waitUntil(() -> App.getInstance().imLoggedIn);

		assertTrue(im.sendHomeCounts(UID, "1234", "56"));
		Screens.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return "1234".equals(total.getText().toString()) && "56".equals(online.getText().toString());
		});
		Screens.assertShown(main, "1234");
		Screens.assertShown(main, "56");
		Screens.save(main, "core-im-home-counts");
	}

	@Test
	public void theClientAcksEveryAckedPacketAgainAndEchoesTheServersHeartbeat() throws Exception {
		ImServer im = ImRegistry.shared().im();
		startWithCountSection(im);
		// a qos 1 packet sent twice (as after a lost ack): acked both times, from and to swapped
		ImPacket packet = ImPacket.acked((short) 1, (short) 5, Json.write(Json.obj("fromJid", "server", "toJid", UID, "msg", "hi")));
		im.sendTo(UID, packet);
		im.sendTo(UID, packet);
		assertTrue(im.awaitReceived(p -> acks(im, packet.fp()) == 2, 10000));
		for (ImPacket ack : im.received()) {
			if (isAckOf(ack, packet.fp())) {
				Map<String, Object> body = Json.parseObject(ack.text());
				assertEquals(UID, body.get("fromJid"));
				assertEquals("server", body.get("toJid"));
				assertEquals(0, ack.qos());
			}
		}

		int echoes = count(im, ImPacket.MODULE_ACK, ImPacket.CMD_SERVER_PING);
		assertTrue(im.ping(UID));
		assertTrue(im.awaitReceived(p -> count(im, ImPacket.MODULE_ACK, ImPacket.CMD_SERVER_PING) > echoes, 10000));
	}

	/**
	 * Starts the app logged in, with a user-count section on the server's home page, shows the
	 * home fragment (FrgHome), and waits until it has logged in to the message server.
	 */
	@SuppressWarnings("unchecked")
	private static AtyMain startWithCountSection(ImServer im) throws Exception {
		PortalServer.shared().reset();
		Map<String, Object> section = Core.store().addHomeSection("17", "170", "人数", "");
		((List<Object>) section.get("List")).add(countItem("总人数", "100"));
		((List<Object>) section.get("List")).add(countItem("在线人数", "7"));
		int logins = count(im, ImPacket.MODULE_USER, ImPacket.CMD_LOGIN);
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		// the home tab as AtyMain.changeTab adds it (its fixed tab list names FrgWebView for 首页)
		main.getSupportFragmentManager().beginTransaction()
				.add(R.id.fl_fragment, new FrgHome(), FrgHome.class.getName() + 0).commitNow();
		// the sections are bound (and the count section connects) 3 s after the home page shows
		Screens.waitUntil(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
			return count(im, ImPacket.MODULE_USER, ImPacket.CMD_LOGIN) > logins && im.isLoggedIn(UID);
		});
		assertEquals(UID, Json.parseObject(lastLogin(im).text()).get("userId"));
		return main;
	}

	/** The agree button of the terms popup, in the topmost window that has one. */
	private static View agreeButton() {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(R.id.tv_agree);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no terms popup");
	}

	private static ImPacket lastLogin(ImServer im) {
		ImPacket login = null;
		for (ImPacket p : im.received()) {
			if (p.is(ImPacket.MODULE_USER, ImPacket.CMD_LOGIN)) {
				login = p;
			}
		}
		return login;
	}

	/** A second-level item of the count section: its title and the count it starts with. */
	private static Map<String, Object> countItem(String title, String count) {
		return Store.homeRow("Title", title, "ID", title, "SectionId", "170", "SubTitle", count, "IsShare", "0");
	}

	private static int count(ImServer im, int module, int cmd) {
		int n = 0;
		for (ImPacket p : im.received()) {
			if (p.is(module, cmd)) {
				n++;
			}
		}
		return n;
	}

	private static int acks(ImServer im, String fp) {
		int n = 0;
		for (ImPacket p : im.received()) {
			if (isAckOf(p, fp)) {
				n++;
			}
		}
		return n;
	}

	private static boolean isAckOf(ImPacket p, String fp) {
		return p.is(ImPacket.MODULE_ACK, ImPacket.CMD_ACK) && p.text().contains(fp);
	}
}
