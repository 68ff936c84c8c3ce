package com.zentaria.iportal.part06;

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
 * message types): the user's messages holding the words, and a search that finds none.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySearchMessagesByTypeTest {

	@Test
	public void theMessagesHoldingTheWordsShow() throws Exception {
		Screens.launchLoggedIn();
		Part06.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M1", "BigType", "薪资", "Color", "#43A047",
				"Title", "十一月薪资已发放", "Content", "请登录薪资查询核对明细。", "Date", "2024-12-10 09:30", "Read", "N"));
		Part06.store().keep("message", Screens.record("UserNo", "1001", "MsgId", "M2", "BigType", "通知公告", "Color", "#1565C0",
				"Title", "元旦放假通知", "Content", "1月1日放假一天。", "Date", "2024-12-20 10:00", "Read", "Y"));
		Part06.store().keep("message", Screens.record("UserNo", "1002", "MsgId", "M3", "BigType", "薪资", "Color", "#43A047",
				"Title", "十一月薪资已发放", "Content", "别人的消息", "Date", "2024-12-10 09:30", "Read", "N"));
		// the intent the message tab builds: its message types
		AtySearchMessagesByType search = Part06.open(new Intent(RuntimeEnvironment.getApplication(),
				AtySearchMessagesByType.class).putStringArrayListExtra("bigTypeList", new ArrayList<>(Arrays.asList("薪资", "通知公告"))));
		Screens.assertShown(search, "搜索你需要的消息");

		EditText key = search.findViewById(R.id.et_search_key);
		key.setText("薪资");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Part06.waitShown(search, "全部-共找到1个结果");
		Screens.assertShown(search, "十一月薪资已发放");
		Screens.assertShown(search, "请登录薪资查询核对明细。");
		Screens.save(search, "p06-search-messages");

		key.setText("加班");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		Part06.waitShown(search, "暂时未搜索到关于");
	}
}
