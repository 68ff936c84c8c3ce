package com.zentaria.iportal.part07;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.NotificationSearchActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.Store;

/**
 * Searching the messages (the message list's search, AtyNotification: a plain intent): the
 * messages whose title holds the words, with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationSearchTest {

	@Test
	public void theMessagesWhoseTitleHoldsTheWordsAreFound() throws Exception {
		Screens.launchLoggedIn();
		Store store = P07.store();
		store.keep("message", Screens.record("UserNo", "1001", "MsgId", "M1", "BigType", "薪资", "Color", "#1e88e5",
				"Title", "三月工资条已发放", "Content", "请在工资查询中查看", "Date", "2024-03-01 09:00", "Read", "N"));
		store.keep("message", Screens.record("UserNo", "1001", "MsgId", "M2", "BigType", "行政", "Color", "#43a047",
				"Title", "宿舍检查通知", "Content", "周五检查宿舍卫生", "Date", "2024-03-02 10:30", "Read", "Y"));

		NotificationSearchActivity search = Robolectric.buildActivity(NotificationSearchActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), NotificationSearchActivity.class)).setup().get();
		Screens.assertShown(search, "搜索你需要的消息");
		EditText key = search.findViewById(R.id.et_search_key);
		key.setText("工资");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ListView results = search.findViewById(R.id.lv_receive_msg);
		Screens.waitUntil(() -> results.isShown() && results.getChildCount() > 1);
		Screens.assertShown(search, "共找到1个结果");
		Screens.assertShown(search, "三月工资条已发放");
		Screens.assertShown(search, "请在工资查询中查看");
		Screens.assertShown(search, "未读");
		Screens.save(search, "p07-message-search");
	}
}
