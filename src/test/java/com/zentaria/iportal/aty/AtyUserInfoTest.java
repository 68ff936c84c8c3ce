/*
 * Robolectric tests of the personal-data screens. Each test logs in, keeps the records it needs in
 * the shared store under keys such as "empInfo" or "empGroupItem", opens a screen and checks the
 * text it shows. The first test follows a contact change from start to finish. An empty mobile
 * number is refused. A new number is then confirmed with the code kept in the store, and the
 * result is checked on the info screen after a resume and after a fresh open. The other two tests
 * check the grouped screen and how a reused list row is bound.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyUserInfo;
import com.zentaria.iportal.aty.AtyUserInfoDynamic;
import com.zentaria.iportal.aty.AtyUserInfoModify;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/**
 * The personal data (menu item 人事信息, AtyUserInfo; its grouped form AtyUserInfoDynamic): the
 * employee's record, and the contact details changed (a new mobile number confirmed by a code).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyUserInfoTest {

	@Test
	public void theUserChangesTheContactDetails() throws Exception {
		Screens.launchLoggedIn();
		// Each field gets a distinct value, so each later assertShown can match only the field it
		// is meant for.
		ScreenActions.store().keep("empInfo", Screens.record("UserNo", "1001", "DeptName", "制造一处", "HeadShip", "组长",
				"OfficeTEL", "560-1234", "MobileTEL", "13800000000", "UrgentMan", "王芳", "UrgentTel", "13900000000",
				"WorkFactory", "观澜厂区", "LiveStatus", "住宿舍"));
		// setup() takes the activity through create, start and resume; the controller is kept so
		// the same screen can later be paused and resumed.
		ActivityController<AtyUserInfo> controller = Robolectric.buildActivity(AtyUserInfo.class,
				Screens.menuIntent(AtyUserInfo.class, "6701", "人事信息")).setup();
		AtyUserInfo info = controller.get();
		// Waits for the department before checking the other fields, because the record may not
		// have loaded when setup() returns.
		ScreenActions.waitShown(info, "制造一处");
		Screens.assertShown(info, "560-1234");
		Screens.assertShown(info, "组长");
		Screens.assertShown(info, "王芳");
		Screens.save(info, "user-info");

		ScreenActions.click(info.findViewById(R.id.btn_modify));
		AtyUserInfoModify modify = ScreenActions.open(Screens.started(info, AtyUserInfoModify.class));
		EditText phone = modify.findViewById(R.id.modify_phone);
		// The modify screen starts with the number already kept for the user.
		assertEquals("13800000000", phone.getText().toString());
		// An emptied number must stop the save with a toast rather than ask for a code.
		phone.setText("");
		ScreenActions.click(modify.findViewById(R.id.btn_save));
		assertEquals("手机号码不能为空", ShadowToast.getTextOfLatestToast());

		phone.setText("13700000000");
		((EditText) modify.findViewById(R.id.modify_extension)).setText("560-9999");
		ScreenActions.click(modify.findViewById(R.id.btn_save));
		// A valid number leads to a code being sent, and the message names the new number, not the
		// stored one.
		ScreenActions.waitShown(modify, "验证码已发送至13700000000");
		// The code is read back from the store rather than written into the test, so the test
		// works with whatever code the server kept.
		List<Map<String, String>> codes = ScreenActions.store().kept("empInfoCode");
		((EditText) Screens.topmost(R.id.userinfo_modify_edit)).setText(codes.get(0).get("Code"));
		Screens.save(modify, "user-info-code");
		ScreenActions.click(Screens.topmost(R.id.userinfo_modify_affirm));
		Screens.waitUntil(() -> "保存信息成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest kept record is checked, because the seeded record comes first in the list.
		List<Map<String, String>> saved = ScreenActions.store().kept("empInfo");
		assertEquals("13700000000", saved.get(saved.size() - 1).get("MobileTEL"));

		modify.onBackPressed();
		// Pausing and resuming the info screen makes it show the changed extension without being
		// reopened.
		controller.pause().resume();
		ScreenActions.waitShown(info, "560-9999");
		Screens.assertShown(info, "13700000000");

		// A fresh open from the menu shows the change was stored, not only held by the first
		// screen.
		AtyUserInfo again = ScreenActions.openFromMenu(AtyUserInfo.class, "6701", "人事信息");
		ScreenActions.waitShown(again, "560-9999");
	}

	@Test
	public void theGroupedDataShows() throws Exception {
		Screens.launchLoggedIn();
		// Three rows under two titles; two rows share 组织信息, so the screen has to group its rows by
		// Title.
		ScreenActions.store().keep("empGroupItem", Screens.record("UserNo", "1001", "Title", "组织信息", "Key", "部门", "Value", "制造一处"));
		ScreenActions.store().keep("empGroupItem", Screens.record("UserNo", "1001", "Title", "组织信息", "Key", "职务", "Value", "组长"));
		ScreenActions.store().keep("empGroupItem", Screens.record("UserNo", "1001", "Title", "联络方式", "Key", "分机", "Value", "560-1234"));
		AtyUserInfoDynamic screen = ScreenActions.openFromMenu(AtyUserInfoDynamic.class, "6702", "人事信息");
		ScreenActions.waitShown(screen, "组织信息");
		Screens.assertShown(screen, "制造一处");
		Screens.assertShown(screen, "组长");
		Screens.assertShown(screen, "联络方式");
		Screens.assertShown(screen, "560-1234");
		Screens.save(screen, "user-info-groups");
		// The grouped screen's modify button starts the same modify screen as the plain info
		// screen.
		ScreenActions.click(screen.findViewById(R.id.btn_modify));
		assertEquals(AtyUserInfoModify.class.getName(),
				Screens.started(screen, AtyUserInfoModify.class).getComponent().getClassName());
	}

	@Test
	public void aGroupsRowGivenToAnotherGroupShowsThatGroupsTitle() throws Exception {
		Screens.launchLoggedIn();
		// One row for each of two groups, so the list holds exactly two group rows.
		ScreenActions.store().keep("empGroupItem", Screens.record("UserNo", "1001", "Title", "组织信息", "Key", "部门", "Value", "制造一处"));
		ScreenActions.store().keep("empGroupItem", Screens.record("UserNo", "1001", "Title", "联络方式", "Key", "分机", "Value", "560-1234"));
		AtyUserInfoDynamic screen = ScreenActions.openFromMenu(AtyUserInfoDynamic.class, "6702", "人事信息");
		ScreenActions.waitShown(screen, "联络方式");
		// the list binds the first group's row again for the second group, as it does when it scrolls
		ListView groups = screen.findViewById(R.id.listView);
		// The row view built for position 0 is passed back as the convert view for position 1; the
		// adapter must replace the old title, or 组织信息 would remain.
		View row = groups.getAdapter().getView(1, groups.getChildAt(0), groups);
		Screens.assertShown(screen, "分机");
		assertEquals("联络方式", ((TextView) row.findViewById(R.id.textView1)).getText().toString());
	}
}
