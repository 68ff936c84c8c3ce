/*
 * Builds a small pocket menu on the server and opens the search from the pocket tab. It checks
 * that a key word finds the matching apps, that one of them is added to the user's pocket, and
 * that a word with no match shows the empty message.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyFeedBack;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.aty.AtySearchApply;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.PortalServer;

/** Searching the apps (the pocket tab's search): the matches show, and one is added to the user's pocket. */
@RunWith(RobolectricTestRunner.class)
public class AtySearchApplyTest {

	@Test
	public void aFoundAppIsAddedToThePocket() throws Exception {
		// The reset comes first so that menu items kept by an earlier test cannot change the count
		// of results.
		PortalServer.shared().reset();
		pocketItem("4999", "全部应用", "Group", "", -1);
		pocketItem("5000", "常用工具", "Native", "4999", -1);
		pocketItem("5002", "意见反馈", "Native", "5000", -1);
		// 5003 has UsrOdr 0 and so is already among the user's apps, which is why one match shows
		// 已添加 and the other 加入口袋.
		pocketItem("5003", "反馈记录", "Native", "5000", 0);
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		ScreenActions.tapItem(Screens.assertShown(main, "口袋应用"));
		ScreenActions.waitShown(main, "常用工具");
		ScreenActions.click(main.findViewById(R.id.tv_search));

		AtySearchApply search = ScreenActions.open(Screens.started(main, AtySearchApply.class));
		Screens.assertShown(search, "搜索你需要的应用");
		EditText key = search.findViewById(R.id.et_search_key);
		key.setText("反馈");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		// Both 意见反馈 and 反馈记录 hold 反馈, giving 2 results; the group names 全部应用 and 常用工具 do not.
		ScreenActions.waitShown(search, "共找到2个结果");
		Screens.assertShown(search, "意见反馈");
		Screens.assertShown(search, "已添加");
		View add = Screens.assertShown(search, "加入口袋");
		Screens.save(search, "search-apply");

		ScreenActions.click(add);
		Screens.waitUntil(() -> !ScreenActions.store().kept("myPocket").isEmpty());
		// The kept record's Val is the added app's menu id, 5002, the one that was not yet in the
		// pocket.
		assertEquals("5002", ScreenActions.store().kept("myPocket").get(0).get("Val"));
		Screens.waitUntil(() -> !ScreenActions.showing(search, "加入口袋"));

		key.setText("考勤");
		key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		ScreenActions.waitShown(search, "没有找到你搜索的应用");
	}

	/** A pocket (group 2) item of the server's menu; usrOdr -1 when it is not among the user's own apps. */
	private static void pocketItem(String id, String name, String type, String parent, int usrOdr) throws Exception {
		// ParentMenuId nests the item under the id given, so 5002 and 5003 sit under 5000, which
		// sits under 4999.
		Map<String, Object> item = ScreenActions.store().addMenuItem(id, name, type, AtyFeedBack.class.getName(), "");
		item.put("GroupId", "2");
		item.put("ParentMenuId", parent);
		item.put("UsrOdr", usrOdr);
	}
}
