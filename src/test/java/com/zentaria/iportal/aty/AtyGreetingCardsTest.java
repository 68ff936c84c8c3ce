/*
 * Tests two greeting card screens built straight from Robolectric with no intent. keepCards stores
 * one card received by demo user 1001 and one card sent by that user, both unread. The records
 * screen lists the received card first and shows the sent one after its tab is clicked. The unread
 * screen lists only the received card that is still unread, and tapping it starts the card's
 * display screen.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGreetingCardRecords;
import com.zentaria.iportal.aty.AtyGreetingCardsReceived;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessingsShow;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Song greeting cards (no screen of the app opens these two; they are opened by their own intent):
 * the cards received and sent, each on its tab; the unread ones on their own list.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyGreetingCardsTest {

	private static void keepCards() throws Exception {
		Store store = PortalServer.shared().store();
		// C1 is sent to user 1001 and is unread (IsView 0); C2 is sent from 1001 and is still
		// under review (AuditStatus 1, 审核中).
		store.keep("greetingCard", Screens.record("Id", "C1", "From", "1002", "To", "1001", "FromNick", "小李",
				"ToNick", "演示用户", "Type", "生日贺卡", "Phone", "13800000000", "Time", "2026/05/01 10:00",
				"Theme", "生日快乐", "Song", "祝你生日快乐", "Artist", "群星", "Thoughts", "生日快乐，天天开心",
				"Status", "已送达", "AuditStatus", "2", "IsView", "0", "ViewStatus", "未读"));
		store.keep("greetingCard", Screens.record("Id", "C2", "From", "1001", "To", "1003", "FromNick", "演示用户",
				"ToNick", "老王", "Type", "节日贺卡", "Phone", "13700000000", "Time", "2026/05/02 09:00",
				"Theme", "端午安康", "Song", "明天会更好", "Artist", "群星", "Thoughts", "端午节快乐",
				"Status", "审核中", "AuditStatus", "1", "IsView", "0", "ViewStatus", "未读"));
	}

	@Test
	public void receivedAndSentCardsShowOnTheirTabs() throws Exception {
		Screens.launchLoggedIn();
		keepCards();
		final AtyGreetingCardRecords screen = Robolectric.buildActivity(AtyGreetingCardRecords.class).setup().get();
		// The list is looked up inside the wait and checked for null, since it may not exist until
		// loading has finished.
		Screens.waitUntil(() -> screen.findViewById(R.id.cardList) != null
				&& ((ListView) screen.findViewById(R.id.cardList)).getChildCount() > 0);
		Screens.assertShown(screen, "收到的贺卡");
		Screens.assertShown(screen, "小李");
		Screens.assertShown(screen, "祝你生日快乐");
		Screens.assertShown(screen, "生日快乐，天天开心");
		Screens.save(screen, "greeting-cards-received");

		// tv_send_card switches the list to the cards the user sent.
		screen.findViewById(R.id.tv_send_card).performClick();
		// The wait ends once assertShown finds 老王 from the sent card C2.
		Screens.waitUntil(() -> {
			Screens.assertShown(screen, "老王");
			return true;
		});
		Screens.assertShown(screen, "明天会更好");
		Screens.assertShown(screen, "审核中");
	}

	@Test
	public void theUnreadCardsAreListedAndOpen() throws Exception {
		Screens.launchLoggedIn();
		keepCards();
		// C3 is received but already read (IsView 1), so the unread list has to leave it out.
		PortalServer.shared().store().keep("greetingCard", Screens.record("Id", "C3", "From", "1004", "To", "1001",
				"FromNick", "小赵", "ToNick", "演示用户", "Type", "感谢贺卡", "Phone", "", "Time", "2026/04/01 10:00",
				"Theme", "谢谢你", "Song", "感恩的心", "Artist", "群星", "Thoughts", "谢谢帮忙",
				"Status", "已送达", "AuditStatus", "2", "IsView", "1", "ViewStatus", "已读"));
		final AtyGreetingCardsReceived screen = Robolectric.buildActivity(AtyGreetingCardsReceived.class).setup().get();
		final ListView cards = screen.findViewById(R.id.cardList);
		Screens.waitUntil(() -> cards.getVisibility() == View.VISIBLE && cards.getChildCount() > 0);
		Screens.assertShown(screen, "未读贺卡");
		Screens.assertShown(screen, "小李");
		// Exactly one row: C1. C2 was sent rather than received, and C3 has been read.
		assertEquals(1, cards.getAdapter().getCount());
		Screens.save(screen, "greeting-cards-unread");

		// performItemClick calls the list's item listener directly with the first row's view and
		// position 0.
		cards.performItemClick(cards.getChildAt(0), 0, 0);
		assertNotNull(Screens.started(screen, AtySendBlessingsShow.class));
	}
}
