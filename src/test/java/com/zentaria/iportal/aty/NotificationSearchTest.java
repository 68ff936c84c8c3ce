/*
 * Drives the message search screen under Robolectric against a stub store seeded with message
 * records. Words are typed into the search field and submitted with the search editor action. The
 * search helper opens a fresh screen, submits the words and waits for the result list, and each
 * test then inspects what it lists. The tests cover three cases: a match by title with its count
 * and unread mark; a second search with no match, whose tip replaces the earlier rows; and opening
 * a hit's page, which records it as read so that a later search shows it as read.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.aty.NotificationSearchActivity;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.Store;

/**
 * Searching the messages (the message list's search, AtyNotification: a plain intent): the
 * messages whose title holds the words, with their count; one opened is read on the next search.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSearchTest {

	/** The search opened and the words searched for, once the results are listed. */
	private static NotificationSearchActivity search(String words) throws Exception {
		// Each call builds its own activity from a plain intent, so the second search in the
		// read-state test gets a fresh screen rather than the first one's rows.
		NotificationSearchActivity search = Robolectric.buildActivity(NotificationSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NotificationSearchActivity.class)).setup().get();
		// The empty field's hint is checked first, so a failure here means the screen did not
		// open, not that the search failed.
		Screens.assertShown(search, "搜索你需要的消息");
		EditText key = search.findViewById(R.id.et_search_key);
		key.setText(words);
		// Submitting through the editor action, as the keyboard's search key does, is how the
		// tests start a search once the text is set.
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = search.findViewById(R.id.lv_receive_msg);
		// The wait ends only when the list is shown and holds at least two child views; a lone
		// child view does not end it.
		Screens.waitUntil(() -> results.isShown() && results.getChildCount() > 1);
		return search;
	}

	@Test
	public void theMessagesWhoseTitleHoldsTheWordsAreFound() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		// Two messages are stored for user 1001, and only M1's title holds 工资. The search must
		// therefore count exactly one result and leave M2 out. M1 is stored with Read N, so its
		// row must show 未读.
		store.keep("message", Screens.record("UserNo", "1001", "MsgId", "M1", "BigType", "薪资", "Color", "#1e88e5",
				"Title", "三月工资条已发放", "Content", "请在工资查询中查看", "Date", "2024-03-01 09:00", "Read", "N"));
		store.keep("message", Screens.record("UserNo", "1001", "MsgId", "M2", "BigType", "行政", "Color", "#43a047",
				"Title", "宿舍检查通知", "Content", "周五检查宿舍卫生", "Date", "2024-03-02 10:30", "Read", "Y"));

		NotificationSearchActivity search = search("工资");
		Screens.assertShown(search, "共找到1个结果");
		Screens.assertShown(search, "三月工资条已发放");
		Screens.assertShown(search, "请在工资查询中查看");
		Screens.assertShown(search, "未读");
		Screens.save(search, "message-search");
	}

	@Test
	public void aSearchWithoutHitsShowsTheTipInPlaceOfTheLastResults() throws Exception {
		Screens.launchLoggedIn();
		// One unread message whose title holds 工资, so the first search lists a row that the second
		// search must remove.
		DialogActions.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M4", "BigType", "薪资", "Color", "#1e88e5",
				"Title", "四月工资条已发放", "Content", "请查看", "Date", "2024-04-01 09:00", "Read", "N"));

		NotificationSearchActivity search = search("工资");
		EditText key = search.findViewById(R.id.et_search_key);
		// The second search reuses the same screen and field, and 班车 matches no stored title.
		key.setText("班车");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Screens.waitUntil(() -> Screens.shows(search, "没有找到你搜索的消息"));
		// The earlier hit's title must be gone, so the tip replaces the rows rather than appearing
		// beside them.
		assertFalse(Screens.shows(search, "四月工资条已发放"));
	}

	@Test
	public void aMessageOpenedIsReadOnTheNextSearch() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		// The page address is built on the stub store's base url so that the opened web screen's
		// url can be compared exactly.
		String page = store.baseUrl() + "/page/notice.html";
		// EventType W with EventArgs set to the page is what makes 查看详情 open that address, as the
		// next checks show. Read N starts the message unread.
		store.keep("message", Screens.record("UserNo", "1001", "MsgId", "M3", "BigType", "行政", "Color", "#43a047",
				"Title", "年终福利发放通知", "Content", "请查看福利明细", "Date", "2024-03-05 08:00", "Read", "N",
				"EventType", "W", "EventArgs", page));

		NotificationSearchActivity search = search("福利");
		Screens.assertShown(search, "未读");
		DialogActions.click(Screens.assertShown(search, "查看详情"));
		// The started intent carries the item as a serialized GridViewItemInfo under itemInfo, and
		// its web url must equal the message's EventArgs.
		Intent opened = Screens.started(search, AtyWebViewTBS.class);
		assertEquals(page, ((GridViewItemInfo) opened.getSerializableExtra("itemInfo")).getWebURL());
		// The messageRead record is awaited rather than checked at once, and it must name M3.
		Screens.waitUntil(() -> !store.kept("messageRead").isEmpty());
		assertEquals("M3", store.kept("messageRead").get(0).get("MsgId"));

		// A new search screen must now show the same message as 已读 and show no 未读 mark anywhere.
		NotificationSearchActivity again = search("福利");
		Screens.assertShown(again, "年终福利发放通知");
		Screens.assertShown(again, "已读");
		assertFalse(Screens.shows(again, "未读"));
		Screens.save(again, "message-search-read");
	}
}
