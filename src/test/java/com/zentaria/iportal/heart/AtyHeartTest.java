/*
 * Tests the heart link's main screen: the policy list with praise, a new employee agreeing to the
 * proposed helper, and an older employee refusing a proposed new one. heart() builds the fixture
 * reused by the other heart tests: menu item 7101, user 1001 as a new employee, helper 1002, an
 * unagreed pair P1 with empty status, and the question feedback entry.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartQuestionNew;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The heart link (心连新, a home-menu item): its policies, the older employee matched to help a new
 * one, and the record of the pairs.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartTest {

	/** The menu item, the demo user as a new employee and an older one proposed to help them. */
	static Store heart() throws Exception {
		// Callers that need an agreed pair call this first and then keep P1 again with status 0,
		// along with their own menu entries.
		Life.menuItem("7101", "心连新", AtyHeart.class);
		Store store = Life.store();
		store.keep("heartEmp", Screens.record("UserNo", "1001", "UserName", "演示用户", "UserType", "0"));
		store.keep("heartEmp", Screens.record("UserNo", "1002", "UserName", "王师傅", "UserSex", "男",
				"UserTel", "13700000000", "UserNative", "湖南", "DeptName", "装配一部", "InStatus", "在职",
				"CommentDesc", "从业八年，乐于助人", "UserType", "1"));
		store.keep("heartPair", Screens.record("Id", "P1", "NewNo", "1001", "OldNo", "1002", "Status", "",
				"HelpTime", "", "Points", "", "Bonus", ""));
		store.keep("heartMenu", Screens.record("MenuName", "问题反馈", "LinkType", "N",
				"AndroidClass", AtyHeartQuestionNew.class.getName(), "LinkTo", "", "Reminder", "1"));
		return store;
	}

	@Test
	public void thePoliciesAreListedAndPraisedOnce() throws Exception {
		Store store = heart();
		store.keep("heartPolicy", Screens.record("ID", "H1", "PolicyTitle", "新员工关怀政策", "DeptName", "人力资源部",
				"LinkTo", "{base}/page/notice.html", "TipPicUrl", "", "ViewTimes", "12"));
		// One praise by another user already exists, so the count starts at 1 and the user's own
		// praise raises it to 2.
		store.keep("heartPolicyPraise", Screens.record("UserNo", "1003", "ID", "H1"));

		AtyHeart screen = Life.openFromMenu("7101");
		Life.waitFor(screen, "心连新", "政策", "结对帮扶", "帮扶记录", "新员工关怀政策", "人力资源部", "12");
		Screens.save(screen, "heart-decree");

		ListView list = screen.findViewById(R.id.listview_decree);
		View praise = list.getChildAt(0).findViewById(R.id.img_praise);
		praise.performClick();
		Screens.waitUntil(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		android.widget.TextView count = list.getChildAt(0).findViewById(R.id.tv_praise);
		assertEquals("2", count.getText().toString());
		// A second tap is refused with a toast and stores nothing, so the store holds the earlier
		// praise plus the user's: two in all.
		praise.performClick();
		assertEquals("点过赞了", ShadowToast.getTextOfLatestToast());
		assertEquals(2, store.kept("heartPolicyPraise").size());
	}

	@Test
	public void aNewEmployeeAgreesToTheHelperAndOpensTheirQuestions() throws Exception {
		heart();
		AtyHeart screen = Life.openFromMenu("7101");
		Life.tap(screen, "结对帮扶");
		Life.waitFor(screen, "系统已为您匹配到帮扶您的老员工!", "王师傅", "装配一部", "13700000000", "从业八年，乐于助人", "同意");
		Screens.save(screen, "heart-help");

		Life.tap(screen, "同意");
		// After agreeing, the pair's menu appears, and (1) is the entry's Reminder value shown
		// beside it.
		Life.waitFor(screen, "问题反馈", "(1)");
		Life.tap(screen, "问题反馈");
		Intent questions = Screens.started(screen, AtyHeartQuestionNew.class);
		// The questions screen receives the pair id P1 under ID.
		assertEquals("P1", questions.getStringExtra("ID"));

		// the record tab shows the pair agreed
		Life.tap(screen, "帮扶记录");
		Life.waitFor(screen, "王师傅", "1002", "在职", "已结对");
		Screens.save(screen, "heart-record");
	}

	@Test
	public void anOlderEmployeeRefusingTheNewOneNoLongerListsThem() throws Exception {
		// Here the user is the older employee (UserType 1) and 1003 the new one, with the unagreed
		// pair P2, so the pair tab offers refusal rather than agreement.
		Life.menuItem("7101", "心连新", AtyHeart.class);
		Store store = Life.store();
		store.keep("heartEmp", Screens.record("UserNo", "1001", "UserName", "演示用户", "UserType", "1"));
		store.keep("heartEmp", Screens.record("UserNo", "1003", "UserName", "小张", "UserType", "0"));
		store.keep("heartPair", Screens.record("Id", "P2", "NewNo", "1003", "OldNo", "1001", "Status", "",
				"HelpTime", "", "Points", "", "Bonus", ""));
		AtyHeart screen = Life.openFromMenu("7101");
		Life.tap(screen, "结对帮扶");
		Life.waitFor(screen, "系统已为您匹配到您帮扶的新员工!", "小张", "拒绝");

		Life.tap(screen, "拒绝");
		Life.waitFor(screen, "暂未为您匹配帮扶对象");
		// After refusing, the tab falls back to the no-match text and the new employee's name is
		// gone.
		assertFalse(Screens.shows(screen, "小张"));
	}
}
