/*
 * Opens the message search with the intent the message tab would build, keeps messages on the
 * server, and checks what a search shows and how a long message is marked read. The first test
 * covers a word that matches and one that does not. The second unfolds a long message, then checks
 * that the server keeps a read record and that a fresh search returns the message as read.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtySearchMessagesByType;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Searching the messages (the message tab's search, FrgNotificationNew2: opened with the tab's
 * message types): the user's messages holding the words, and a search that finds none; a long
 * message unfolded is read, on the server too.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySearchMessagesByTypeTest {

	@Test
	public void theMessagesHoldingTheWordsShow() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M1", "BigType", "薪资", "Color", "#43A047",
				"Title", "十一月薪资已发放", "Content", "请登录薪资查询核对明细。", "Date", "2024-12-10 09:30", "Read", "N"));
		ScreenActions.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M2", "BigType", "通知公告", "Color", "#1565C0",
				"Title", "元旦放假通知", "Content", "1月1日放假一天。", "Date", "2024-12-20 10:00", "Read", "Y"));
		// M3 has the same title but belongs to user 1002, so it must not count toward the results
		// of user 1001's search.
		ScreenActions.store().keep("message", Screens.record("UserNo", "1002", "MsgId", "M3", "BigType", "薪资", "Color", "#43A047",
				"Title", "十一月薪资已发放", "Content", "别人的消息", "Date", "2024-12-10 09:30", "Read", "N"));
		// the intent the message tab builds: its message types
		AtySearchMessagesByType search = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(),
				AtySearchMessagesByType.class).putStringArrayListExtra("bigTypeList", new ArrayList<>(Arrays.asList("薪资", "通知公告"))));
		Screens.assertShown(search, "搜索你需要的消息");

		EditText key = search.findViewById(R.id.et_search_key);
		key.setText("薪资");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Only M1 holds 薪资 in its title or content and belongs to 1001, giving 1 result under 全部.
		ScreenActions.waitShown(search, "全部-共找到1个结果");
		Screens.assertShown(search, "十一月薪资已发放");
		Screens.assertShown(search, "请登录薪资查询核对明细。");
		Screens.save(search, "search-messages");

		key.setText("加班");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// 加班 appears in none of the three messages, so the empty message shows.
		ScreenActions.waitShown(search, "暂时未搜索到关于");
	}

	@Test
	public void aLongMessageUnfoldedIsReadOnTheServer() throws Exception {
		Screens.launchLoggedIn();
		StringBuilder rules = new StringBuilder();
		// Twelve numbered lines make the content long enough to be folded, so its row offers 展开.
		for (int i = 1; i <= 12; i++) {
			rules.append("第").append(i).append("条：加班须提前申请，经主管核准后方可计入工时。\n");
		}
		ScreenActions.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M5", "BigType", "通知公告", "Color", "#1565C0",
				"Title", "加班管理办法", "Content", rules.toString(), "Date", "2024-12-21 08:00", "Read", "N"));
		AtySearchMessagesByType search = ScreenActions.open(new Intent(RuntimeEnvironment.getApplication(),
				AtySearchMessagesByType.class).putStringArrayListExtra("bigTypeList", new ArrayList<>(Arrays.asList("通知公告"))));
		EditText key = search.findViewById(R.id.et_search_key);
		key.setText("加班");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ScreenActions.waitShown(search, "加班管理办法");
		// The message is kept with Read N, so the unread mark shows before it is unfolded.
		assertTrue(search.findViewById(R.id.iv_un_read).isShown());

		ScreenActions.click(Screens.assertShown(search, "展开"));
		// Unfolding sends the read to the server; the wait ends once the store keeps a messageRead
		// record, whose MsgId and UserNo are checked next.
		Screens.waitUntil(() -> !ScreenActions.store().kept("messageRead").isEmpty());
		assertEquals("M5", ScreenActions.store().kept("messageRead").get(0).get("MsgId"));
		assertEquals("1001", ScreenActions.store().kept("messageRead").get(0).get("UserNo"));
		assertFalse(search.findViewById(R.id.iv_un_read).isShown());

		// searched again, the server gives the message as read
		AtySearchMessagesByType again = ScreenActions.open(search.getIntent());
		EditText againKey = again.findViewById(R.id.et_search_key);
		againKey.setText("加班");
		againKey.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ScreenActions.waitShown(again, "加班管理办法");
		assertFalse(again.findViewById(R.id.iv_un_read).isShown());
	}
}
