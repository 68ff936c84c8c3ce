package com.zentaria.iportal.frg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyAbout;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.frg.FrgMine;
import com.zentaria.iportal.zxing.aty.AtyCapture02;
import com.zentaria.iportal.zxing.aty.AtyMyQRCode;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

import portalstub.PortalServer;

/**
 * The "mine" page (frg.FrgMine, a main-screen tab): the user, the server's values of its items,
 * its notice, the rows opening their screens; signing in; the notice closed; the card and the scanner.
 */
@RunWith(RobolectricTestRunner.class)
public class FrgMineTest {

	@Test
	public void theUsersValuesRowsAndNoticeShowAndARowOpensItsScreen() throws Exception {
		AtyMain main = startWithMinePage();
		ServiceScreens.store().keep("myInfoValue", Screens.record("UserNo", "1001", "Key", "6011", "Value", "120", "Color", "1565C0"));
		ServiceScreens.store().keep("myInfoValue", Screens.record("UserNo", "1001", "Key", "6021", "Value", "正常", "Color", "43A047"));
		ServiceScreens.store().keep("mineAlert", Screens.record("Desc", "您的身份证即将过期，请及时更新"));
		Tabs.show(main, new FrgMine(), "10002", "我的");

		ServiceScreens.waitFor(main, "演示用户", "1001", "120", "积分", "卡券", "您的身份证即将过期，请及时更新",
				"我的考勤", "正常", "设置", "关于", "签到");
		Screens.save(main, "mine");

		ServiceScreens.tap(main, "关于");
		Intent about = Screens.started(main, AtyAbout.class);
		assertEquals("5008", ((GridViewItemInfo) about.getSerializableExtra("itemInfo")).getMenuID());
	}

	@Test
	public void signingInIsKeptAndShown() throws Exception {
		AtyMain main = startWithMinePage();
		Tabs.show(main, new FrgMine(), "10002", "我的");
		ServiceScreens.tap(main, "签到");
		ServiceScreens.waitFor(main, "签到成功", "已签到", "连续签到天数", "1天");
		Screens.save(main, "mine-signed");
		assertEquals(1, ServiceScreens.store().kept("signIn").size());
	}

	@Test
	public void aClosedNoticeStaysClosed() throws Exception {
		AtyMain main = startWithMinePage();
		ServiceScreens.store().keep("mineAlert", Screens.record("Desc", "请完善个人信息"));
		FrgMine mine = Tabs.show(main, new FrgMine(), "10002", "我的");
		ServiceScreens.waitFor(main, "请完善个人信息");
		tasksDone();
		main.findViewById(R.id.close_tips_switch).performClick();
		Screens.waitUntil(() -> !ServiceScreens.store().kept("mineAlertClosed").isEmpty());
		// the page shown again reads the notice again
		mine.setUserVisibleHint(true);
		ServiceScreens.waitFor(main, "设置");
		tasksDone();
		assertEquals(View.GONE, main.findViewById(R.id.ll_tips).getVisibility());
	}

	@Test
	public void theCardAndTheScannerOpen() throws Exception {
		AtyMain main = startWithMinePage();
		Tabs.show(main, new FrgMine(), "10002", "我的");
		ServiceScreens.waitFor(main, "签到");
		main.findViewById(R.id.my_card).performClick();
		assertNotNull(Screens.started(main, AtyMyQRCode.class));
		main.findViewById(R.id.img_scan).performClick();
		assertNotNull(Screens.started(main, AtyCapture02.class));
	}

	/** Waits until the page's reads asked so far have been answered (the app's tasks run one after another). */
	private static void tasksDone() throws Exception {
		android.os.AsyncTask<Void, Void, Void> last = new android.os.AsyncTask<Void, Void, Void>() {
			@Override
			protected Void doInBackground(Void... nothing) {
				return null;
			}
		}.execute();
		Screens.waitUntil(() -> last.getStatus() == android.os.AsyncTask.Status.FINISHED);
	}

	/**
	 * Starts the app logged in (the name stored as the login stores it) with the page's menu on the
	 * server: its first group's items in the top strip, the next groups' items as rows.
	 */
	public static AtyMain startWithMinePage() throws Exception {
		PortalServer.shared().reset();
		item("6010", "我的数据", "10002", "");
		item("6011", "积分", "6010", "com.zentaria.iportal.aty.AtyIntegralSign");
		item("6012", "卡券", "6010", "com.zentaria.iportal.aty.AtyMyEquities");
		item("6020", "我的服务", "10002", "");
		item("6021", "我的考勤", "6020", "com.zentaria.iportal.aty.AtyAttendance");
		Screens.logInDemoUser();
		AppPrefs.setUserName(RuntimeEnvironment.getApplication(), "演示用户");
		return (AtyMain) Screens.launchAgain();
	}

	private static void item(String id, String name, String parent, String screen) throws Exception {
		Map<String, Object> item = ServiceScreens.store().addMenuItem(id, name, "Native", screen, "");
		item.put("ParentMenuId", parent);
	}
}
