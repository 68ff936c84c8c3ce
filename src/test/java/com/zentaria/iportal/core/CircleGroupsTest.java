/*
 * Drives the circle's group screens against an ImServer taken from ImRegistry before each test:
 * the server is seeded with contacts, groups and chat packets, the screens are opened with the
 * intents they started one another with, and the outcome is read back from the server's groups,
 * received packets and dropped chats. Every test first opens the circle through circle(), which
 * clears ClientIoHandler's listener lists before connecting, so only the newest screens hear the
 * connection. Taps go through click(), which idles the main looper after each one so posted work
 * runs before the next tap. Rows are found by their text with AtyCircleMainTest's find and shows,
 * then reached through fixed parent hops that follow the row layouts.
 */
package com.zentaria.iportal.core;

import static com.zentaria.iportal.core.AtyCircleMainTest.find;
import static com.zentaria.iportal.core.AtyCircleMainTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.circle.aty.AtyCircleAllMem;
import com.zentaria.iportal.circle.aty.AtyCircleGroupChat;
import com.zentaria.iportal.circle.aty.AtyCircleGroupDetail;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;
import com.zentaria.iportal.circle.aty.AtyCircleManageMem;
import com.zentaria.iportal.circle.aty.AtyCircleModifyGroupDetail;
import com.zentaria.iportal.circle.aty.AtyCreateGroupChat;
import com.zentaria.iportal.dao.chat.ChatMessageStore;
import com.zentaria.iportal.im.listener.ClientIoHandler;
import com.zentaria.iportal.view.SwitchButton2;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import portalstub.im.ImPacket;
import portalstub.im.ImRegistry;
import portalstub.im.ImServer;

/**
 * The circle's groups against the message server's stand-in: making a group chat from the
 * messages tab's add menu (AtyCreateGroupChat) puts it in the my-circle tab; a group's chat opens
 * its detail (AtyCircleGroupDetail) with the members; the detail's add and remove tiles open
 * AtyCircleManageMem; its all-members link opens AtyCircleAllMem; a name and a nickname saved
 * from it (AtyCircleModifyGroupDetail) show in it and in my circle; the messages tab shows a group
 * a message comes from, and asks for the history the server keeps, which the group's chat shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CircleGroupsTest {

	/**
	 * Seeded by each test and read back afterwards through groups(), received() and
	 * droppedChats().
	 */
	private ImServer im;

	@Before
	public void theMessageServer() throws Exception {
		im = ImRegistry.shared().im();
	}

	@Test
	public void aGroupChatMadeFromTheAddMenuShowsInMyCircle() throws Exception {
		// Two contacts of the user U1001; the create screen is expected to list them.
		im.addContact("U1001", "研发部", "U3101", "赵一");
		im.addContact("U1001", "研发部", "U3102", "钱二");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		// img_suspend opens the add menu in a popup, so its group-chat entry is looked up in the
		// topmost window rather than in the circle's own view tree.
		click(root.findViewById(R.id.img_suspend));
		View menu = Screens.topmost(R.id.ly_chat_group);
		click(menu);
		AtyCreateGroupChat create = open(Screens.started(circle, AtyCreateGroupChat.class));
		View list = create.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(list, "钱二"));
		Screens.assertShown(create, "钱二");
		// The row, the name's parent, takes the tap that chooses the contact.
		click((View) find(list, "赵一").getParent());
		click((View) find(list, "钱二").getParent());
		Screens.save(create, "core-circle-create-group");
		// Confirming makes the server create the group, after which the create screen starts the
		// group's chat.
		click(create.findViewById(R.id.tv_name_suspend));

		Intent[] chat = new Intent[1];
		Screens.waitUntil(() -> (chat[0] = Screens.started(create, AtyCircleGroupChat.class)) != null);
		String groupId = chat[0].getStringExtra("GROUP_ID");
		// The members are the user followed by the two chosen contacts.
		assertEquals(List.of("U1001", "U3101", "U3102"), im.groups().get(groupId).get("members"));
		// A new group's name counts its members: three members give 群聊(3).
		assertEquals("群聊(3)", chat[0].getStringExtra("GROUP_NAME"));
		click((View) find(root, "我的圈").getParent());
		// My circle lists the group under its members' names joined by 、, with its head count.
		Screens.waitUntil(() -> shows(root, "张三、赵一、钱二") && shows(root, "3人"));
		// The row may lie below the visible part of the list, so it is scrolled into view before
		// assertShown.
		scrollTo(find(root, "张三、赵一、钱二"));
		Screens.assertShown(circle, "张三、赵一、钱二");
		Screens.save(circle, "core-circle-mine");
	}

	@Test
	public void aGroupsChatOpensItsDetailWithTheMembers() throws Exception {
		// addGroup takes the first member, the group's display name and the remaining member ids,
		// and returns the new group's id.
		String groupId = im.addGroup("U1001", "张三、孙三、李四", "U3201", "U3202");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		click((View) find(root, "我的圈").getParent());
		Screens.waitUntil(() -> shows(root, "张三、孙三、李四"));
		// the row's content area opens the group's chat
		click((View) find(root, "张三、孙三、李四").getParent().getParent());
		AtyCircleGroupChat chat = open(Screens.started(circle, AtyCircleGroupChat.class));
		assertEquals(groupId, chat.getIntent().getStringExtra("GROUP_ID"));
		// In the chat, img_suspend opens the group's detail.
		click(chat.findViewById(R.id.img_suspend));
		AtyCircleGroupDetail detail = open(Screens.started(chat, AtyCircleGroupDetail.class));
		View view = detail.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(view, "李四"));
		Screens.assertShown(detail, "李四");
		Screens.assertShown(detail, "孙三");
		Screens.save(detail, "core-circle-group-detail");
	}

	@Test
	public void theDetailsAddTileAddsAContactAndItsRemoveTileTakesAMemberOut() throws Exception {
		im.addContact("U1001", "研发部", "U3301", "周五");
		im.addContact("U1001", "研发部", "U3302", "吴六");
		String groupId = im.addGroup("U1001", "张三、周五", "U3301");
		circle();
		AtyCircleGroupDetail detail = detail(groupId);
		GridView grid = detail.findViewById(R.id.gv_member);
		// Two members (the user and U3301) plus the add and remove tiles make four grid entries,
		// so position 2 is the add tile and position 3 the remove tile.
		Screens.waitUntil(() -> grid.getAdapter().getCount() == 4);
		// members, then the add tile and the remove tile
		grid.performItemClick(null, 2, 2);
		AtyCircleManageMem add = open(Screens.started(detail, AtyCircleManageMem.class));
		View list = add.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(list, "吴六"));
		Screens.assertShown(add, "吴六");
		// 周五 is already a member, so the add list must leave them out.
		assertTrue(!shows(list, "周五"));
		click((View) find(list, "吴六").getParent());
		Screens.save(add, "core-circle-add-member");
		click(add.findViewById(R.id.tv_name_suspend));
		Screens.waitUntil(add::isFinishing);
		// The chosen contact U3302 is appended after the existing members.
		assertEquals(List.of("U1001", "U3301", "U3302"), im.groups().get(groupId).get("members"));

		grid.performItemClick(null, 3, 3);
		AtyCircleManageMem remove = open(Screens.started(detail, AtyCircleManageMem.class));
		View members = remove.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(members, "周五"));
		click((View) find(members, "周五").getParent());
		click(remove.findViewById(R.id.tv_name_suspend));
		Screens.waitUntil(remove::isFinishing);
		// Taking 周五 (U3301) out leaves the user and U3302.
		assertEquals(List.of("U1001", "U3302"), im.groups().get(groupId).get("members"));
	}

	@Test
	public void aNewGroupNameAndTheUsersNicknameShowInTheDetailAndInMyCircle() throws Exception {
		String groupId = im.addGroup("U1001", "张三、陶二一", "U4501");
		AtyCircleMain1 circle = circle();
		AtyCircleGroupDetail detail = detail(groupId);
		Screens.waitUntil(() -> shows(detail.getWindow().getDecorView(), "陶二一"));
		// Before any rename the detail shows 未命名 as the group's name.
		Screens.assertShown(detail, "未命名");
		click(detail.findViewById(R.id.tv_group_name_ed));
		// saveAs opens the edit screen this tap started, types the new name and waits until the
		// save closes it.
		saveAs(Screens.started(detail, AtyCircleModifyGroupDetail.class), "周末骑行");
		click(detail.findViewById(R.id.tv_my_nick));
		saveAs(Screens.started(detail, AtyCircleModifyGroupDetail.class), "三哥");

		// the detail as it loads again on the user's return, the members' grid first with the user
		AtyCircleGroupDetail again = detail(groupId);
		TextView name = again.findViewById(R.id.tv_group_name_ed);
		Screens.waitUntil(() -> name.getText().toString().equals("周末骑行"));
		Core.onScreen(name);
		assertEquals("三哥", ((TextView) Core.onScreen(again.findViewById(R.id.tv_my_nick))).getText().toString());
		GridView grid = again.findViewById(R.id.gv_member);
		// The grid's first cell is the user, and it shows the nickname just saved.
		assertEquals("三哥", ((TextView) Core.onScreen(grid.getChildAt(0).findViewById(R.id.tv_nick))).getText().toString());
		Screens.save(again, "core-circle-renamed");

		View root = circle.getWindow().getDecorView();
		click((View) find(root, "我的圈").getParent());
		Screens.waitUntil(() -> shows(root, "周末骑行"));
		scrollTo(find(root, "周末骑行"));
		Screens.assertShown(circle, "周末骑行");
	}

	@Test
	public void theAllMembersLinkShowsEveryMember() throws Exception {
		String[] ids = new String[9];
		StringBuilder names = new StringBuilder("张三");
		// Nine extra members U340 to U348, named 成员0 to 成员8; with the user that makes ten.
		for (int i = 0; i < ids.length; i++) {
			ids[i] = "U34" + i;
			names.append("、成员").append(i);
		}
		String groupId = im.addGroup("U1001", names.toString(), ids);
		circle();
		AtyCircleGroupDetail detail = detail(groupId);
		View link = detail.findViewById(R.id.tv_all_mem);
		Screens.waitUntil(() -> link.getVisibility() == View.VISIBLE);
		// The last member is not among those the detail itself shows; only the all-members screen
		// lists them all.
		assertTrue(!shows(detail.getWindow().getDecorView(), "成员8"));
		click(link);
		AtyCircleAllMem all = open(Screens.started(detail, AtyCircleAllMem.class));
		View view = all.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(view, "成员8"));
		Screens.assertShown(all, "成员8");
		Screens.assertShown(all, "成员0");
		Screens.save(all, "core-circle-all-members");
	}

	@Test
	public void theMessagesTabShowsTheGroupAMessageComesFrom() throws Exception {
		// The group's first member is U3501, with the user only a member, so the message comes
		// from someone else.
		String groupId = im.addGroup("U3501", "郑七、张三", "U1001");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		// sendChat's arguments are the user the packet goes to, the command, the sender's id and
		// name, the group id (null for a one-to-one chat) and the text.
		im.sendChat("U1001", ImPacket.CMD_CHAT_GROUP, "U3501", "郑七", groupId, "下午开会", 1);
		// The tab's row shows the group's name and the last message as sender:text.
		Screens.waitUntil(() -> shows(root, "郑七、张三") && shows(root, "郑七:下午开会"));
		Screens.assertShown(circle, "郑七:下午开会");
		// The test also expects the server to have received a module 300, command 308 packet
		// naming the group.
		assertTrue(im.received().stream().anyMatch(p -> p.module() == 300 && p.cmd() == 308 && p.text().contains(groupId)));
		Screens.save(circle, "core-circle-messages");
	}

	@Test
	public void aOneToOneMessageListsItsSenderBesideTheGroupsAndTheTabOpensAgain() throws Exception {
		String groupId = im.addGroup("U4401", "秦十九、张三", "U1001");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		im.sendChat("U1001", ImPacket.CMD_CHAT_GROUP, "U4401", "秦十九", groupId, "开会了", 1);
		Screens.waitUntil(() -> shows(root, "秦十九:开会了"));
		// A one-to-one chat carries no group id.
		im.sendChat("U1001", ImPacket.CMD_CHAT_SINGLE, "U4402", "尤二十", null, "借个充电器", 1);
		Screens.waitUntil(() -> shows(root, "借个充电器"));
		Screens.assertShown(circle, "尤二十");
		Screens.assertShown(circle, "秦十九、张三");
		Screens.save(circle, "core-circle-one-to-one");

		// the circle opened again lists both rows from what the device keeps
		AtyCircleMain1 reopened = circle();
		View again = reopened.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(again, "尤二十") && shows(again, "秦十九、张三"));
		Screens.assertShown(reopened, "借个充电器");
	}

	@Test
	public void aSearchTypedAndDeletedLeavesTheChatsShown() throws Exception {
		String groupId = im.addGroup("U4601", "冯二二、张三", "U1001");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		// The group id inside the text makes the row's text distinct.
		String row = "冯二二:收到" + groupId;
		im.sendChat("U1001", ImPacket.CMD_CHAT_GROUP, "U4601", "冯二二", groupId, "收到" + groupId, 1);
		Screens.waitUntil(() -> shows(root, row));
		View tab = find(root, row);
		// Climbs from the row until an ancestor holds the search field, which is the messages tab.
		while (tab.findViewById(R.id.et_search) == null) {
			tab = (View) tab.getParent();
		}
		EditText search = tab.findViewById(R.id.et_search);
		search.setText("冯");
		// Clearing the filter must bring the full list back, so the row shows again.
		search.setText("");
		Screens.assertShown(circle, row);
	}

	@Test
	public void aOneToOneChatsLatestMessageShowsWhenTheCircleOpensAgain() throws Exception {
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		im.sendChat("U1001", ImPacket.CMD_CHAT_SINGLE, "U4501", "韩二一", null, "三点出发", 1);
		Screens.waitUntil(() -> shows(root, "三点出发"));
		im.sendChat("U1001", ImPacket.CMD_CHAT_SINGLE, "U4501", "韩二一", null, "改到四点", 1);
		Screens.waitUntil(() -> shows(root, "改到四点"));
		// The reopened circle has to show the newer of the two messages from 韩二一.
		AtyCircleMain1 reopened = circle();
		View again = reopened.getWindow().getDecorView();
		Screens.waitUntil(() -> shows(again, "韩二一"));
		Screens.assertShown(reopened, "改到四点");
	}

	@Test
	public void theMessagesTabAsksForTheHistoryAndTheGroupsChatShowsIt() throws Exception {
		String groupId = im.addGroup("U1001", "张三、吕十六、施十七", "U4201", "U4202");
		// a message to the group while this device was not there, kept by the server
		im.sendChat("U4202", ImPacket.CMD_CHAT_GROUP, "U4201", "吕十六", groupId, "明早九点集合", 1);
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		// the messages tab asks for the history as it loads and stores it
		Screens.waitUntil(() -> !ChatMessageStore.loadMessages(circle, groupId).isEmpty());
		click((View) find(root, "我的圈").getParent());
		Screens.waitUntil(() -> shows(root, "张三、吕十六、施十七"));
		// As in the detail test, the content area two levels above the name opens the group's
		// chat.
		click((View) find(root, "张三、吕十六、施十七").getParent().getParent());
		AtyCircleGroupChat chat = open(Screens.started(circle, AtyCircleGroupChat.class));
		Screens.assertShown(chat, "明早九点集合");
		Screens.save(chat, "core-circle-history");
	}

	@Test
	public void aChatsDeleteButtonTakesItOffTheMessagesTab() throws Exception {
		String groupId = im.addGroup("U4101", "杨十五、张三", "U1001");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		im.sendChat("U1001", ImPacket.CMD_CHAT_GROUP, "U4101", "杨十五", groupId, "周报", 1);
		Screens.waitUntil(() -> shows(root, "杨十五:周报"));
		// Three levels above the last-message text is the row that holds its delete button.
		View row = (View) find(root, "杨十五:周报").getParent().getParent().getParent();
		click(row.findViewById(R.id.btn_delete));
		Screens.waitUntil(() -> !shows(root, "杨十五:周报"));
		// The server records the removed chat for the user U1001.
		assertTrue(im.droppedChats("U1001").contains(groupId));
	}

	@Test
	public void theExitButtonTakesTheUserOutOfTheGroup() throws Exception {
		String groupId = im.addGroup("U3901", "沈十三、张三", "U1001");
		circle();
		AtyCircleGroupDetail detail = detail(groupId);
		Screens.waitUntil(() -> shows(detail.getWindow().getDecorView(), "沈十三"));
		click(detail.findViewById(R.id.btn_exit));
		Screens.waitUntil(detail::isFinishing);
		assertEquals(AtyCircleGroupDetail.EXIT_GROUP, shadowOf(detail).getResultCode());
		// Only U3901 stays in the group after the user leaves it.
		assertEquals(List.of("U3901"), im.groups().get(groupId).get("members"));
	}

	@Test
	public void theNoAlertSwitchIsKeptForTheUser() throws Exception {
		String groupId = im.addGroup("U1001", "张三、韩十四", "U4001");
		circle();
		AtyCircleGroupDetail detail = detail(groupId);
		Screens.waitUntil(() -> shows(detail.getWindow().getDecorView(), "韩十四"));
		// The switch's tap is expected to reach the server as a module 300, command 304 packet
		// with the group id and "isAlert":"1".
		click(detail.findViewById(R.id.switch_disturb));
		Screens.waitUntil(() -> im.received().stream().anyMatch(p -> p.module() == 300 && p.cmd() == 304
				&& p.text().contains(groupId) && p.text().contains("\"isAlert\":\"1\"")));
		// A fresh detail, so the checked state comes from a new load rather than from the tapped
		// switch.
		SwitchButton2 again = detail(groupId).findViewById(R.id.switch_disturb);
		Screens.waitUntil(again::isChecked);
	}

	@Test
	public void theContactsTabStartsAGroupChatWithTheChosenContacts() throws Exception {
		im.addContact("U1001", "市场部", "U3701", "褚十");
		im.addContact("U1001", "市场部", "U3702", "卫十一");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		// The tab's label sits inside the tab's view, so its parent takes the tap.
		click((View) find(root, "通讯录").getParent());
		Screens.waitUntil(() -> shows(root, "卫十一"));
		// The contacts tab's start-group entry, then two contacts and the confirm button.
		click(find(root, "发起群聊"));
		click((View) find(root, "褚十").getParent());
		click((View) find(root, "卫十一").getParent());
		click(find(root, "确定"));
		Intent[] chat = new Intent[1];
		Screens.waitUntil(() -> (chat[0] = Screens.started(circle, AtyCircleGroupChat.class)) != null);
		assertEquals(List.of("U1001", "U3701", "U3702"), im.groups().get(chat[0].getStringExtra("GROUP_ID")).get("members"));
		assertEquals("群聊(3)", chat[0].getStringExtra("GROUP_NAME"));
	}

	@Test
	public void aContactsDeleteButtonTakesTheContactOut() throws Exception {
		im.addContact("U1001", "销售部", "U3801", "蒋十二");
		AtyCircleMain1 circle = circle();
		View root = circle.getWindow().getDecorView();
		click((View) find(root, "通讯录").getParent());
		Screens.waitUntil(() -> shows(root, "蒋十二"));
		// The contact's row, two levels above the name, holds its delete button.
		click(((View) find(root, "蒋十二").getParent().getParent()).findViewById(R.id.btn_delete));
		Screens.waitUntil(() -> !shows(root, "蒋十二"));
		// Deleting is expected to send a module 400, command 405 packet naming U3801.
		assertTrue(im.received().stream().anyMatch(p -> p.module() == 400 && p.cmd() == 405 && p.text().contains("U3801")));
	}

	@Test
	public void choosingNoOneIsRefusedAndAGoneGroupIsSaid() throws Exception {
		AtyCircleMain1 circle = circle();
		// The create screen opened with nothing chosen must refuse the confirm with 请选择联系人.
		AtyCreateGroupChat create = open(new Intent(circle, AtyCreateGroupChat.class));
		click(create.findViewById(R.id.tv_name_suspend));
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		// Managing members of G404, a group id the server doesn't know, must show 群聊不存在或已解散, and
		// confirming with no one chosen is refused all the same.
		AtyCircleManageMem manage = open(new Intent(circle, AtyCircleManageMem.class).putExtra("DO", "add").putExtra("GROUP_ID", "G404"));
		Screens.waitUntil(() -> "群聊不存在或已解散".equals(ShadowToast.getTextOfLatestToast()));
		click(manage.findViewById(R.id.tv_name_suspend));
		assertEquals("请选择联系人", ShadowToast.getTextOfLatestToast());

		// The toast record is cleared so the next wait can only pass on a toast the detail shows.
		ShadowToast.reset();
		detail("G404");
		Screens.waitUntil(() -> "群聊不存在或已解散".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aGroupOneIsNoLongerInClosesItsDetail() throws Exception {
		// A group the user U1001 is not in; its detail closes by itself with EXIT_GROUP.
		String groupId = im.addGroup("U3601", "冯八、卫九", "U3602");
		circle();
		AtyCircleGroupDetail detail = detail(groupId);
		Screens.waitUntil(detail::isFinishing);
		assertEquals(AtyCircleGroupDetail.EXIT_GROUP, org.robolectric.Shadows.shadowOf(detail).getResultCode());
	}

	/** The circle with the user (张三) logged in to the message server, as after the login. */
	private AtyCircleMain1 circle() throws Exception {
		// a new process: no screen of an earlier test listens to the connection any more
		ClientIoHandler.defaultListeners.clear();
		ClientIoHandler.chatListeners.clear();
		// connectedCircle opens the circle logged in to im; the user name is set afterwards so the
		// screens show the user as 张三.
		AtyCircleMain1 circle = AtyCircleMainTest.connectedCircle(im);
		AppPrefs.setUserName(circle, "张三");
		return circle;
	}

	/** The user scrolls the tab's list (the outermost one) down to the row. */
	private static void scrollTo(View row) {
		AbsListView list = null;
		// Walks from the row up to the root, keeping the last AbsListView met, which is the
		// outermost list holding the row.
		for (View v = row; v.getParent() instanceof View; v = (View) v.getParent()) {
			list = v instanceof AbsListView ? (AbsListView) v : list;
		}
		int[] rowAt = new int[2];
		int[] listAt = new int[2];
		row.getLocationInWindow(rowAt);
		list.getLocationInWindow(listAt);
		// Scrolling by the vertical gap between the row's top and the list's top brings the row to
		// the top of the list; a row above it gives a negative gap and scrolls up.
		list.scrollListBy(rowAt[1] - listAt[1]);
	}

	/** The edit screen the detail opened, the text typed in and saved: the server's answer closes it. */
	private static void saveAs(Intent edit, String text) throws Exception {
		AtyCircleModifyGroupDetail modify = open(edit);
		// The text field is found by position: the second child of the first view under the
		// content root.
		ViewGroup page = (ViewGroup) ((ViewGroup) modify.findViewById(android.R.id.content)).getChildAt(0);
		((EditText) page.getChildAt(1)).setText(text);
		// Core.tap presses the button labelled 保存.
		Core.tap(modify, "保存");
		Screens.waitUntil(modify::isFinishing);
	}

	/** A tap; the main thread then runs what it posted (ButterKnife's guard takes the next tap after it). */
	private static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The group's detail as its chat opens it. */
	private static AtyCircleGroupDetail detail(String groupId) throws ClassNotFoundException {
		return open(new Intent(RuntimeEnvironment.getApplication(), AtyCircleGroupDetail.class)
				.putExtra("GROUP_ID", groupId).putExtra("GROUP_NAME", ""));
	}

	/** The screen the intent names, started as the system would. */
	private static <T extends Activity> T open(Intent intent) throws ClassNotFoundException {
		// Fails with a plain assertion when the screen was never started, before Core.open is
		// reached.
		assertNotNull(intent);
		return Core.open(intent);
	}
}
