/*
 * Opens AtyCapture02 by three paths: the mine page's scan icon, the lesson manager's sign-in
 * lesson list, and a pocket-app menu item configured with item 408. Each test then calls
 * handleDecode with a QR Result built by qr, passing null as the second argument. Outcomes are
 * read from four places: the intents the scanner starts, the latest toast, records kept in the
 * PortalServer store, and the scanner's public music field, which is checked through Robolectric's
 * media player shadow. Screens started from a worker thread are polled for with waitStarted, and
 * sound checks need soundsPlay called before the scan.
 */
package com.zentaria.iportal.zxing;

import com.zentaria.iportal.frg.FrgMineTest;
import com.zentaria.iportal.frg.ServiceScreens;
import com.zentaria.iportal.frg.Tabs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyMain;
import com.zentaria.iportal.frg.FrgMine;
import com.zentaria.iportal.microclass.aty.AtyMicroClassAttendanceStatistic;
import com.zentaria.iportal.microclass.aty.AtyMicroClassManager;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSign;
import com.zentaria.iportal.zxing.aty.AtyCapture02;
import com.zentaria.iportal.zxing.aty.AtyMyQRCodeDetailInfo;
import com.zentaria.iportal.zxing.aty.AtyScanResultHtml;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicReference;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * The scanner (zxing.aty.AtyCapture02): from the "mine" page, a scanned page address opens in the
 * scan result page (AtyScanResultHtml) and a colleague's card shows the colleague; from the lesson
 * manager's 签到/签退, a trainee's card signs them in to the lesson; from the home menu's lucky
 * scan (item 408), an activity's code answers once. The camera is a stand-in: each test hands the
 * screen what the decoder reports (handleDecode).
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCapture02Test {

	@Test
	public void aScannedPageAddressOpensInTheResultPage() throws Exception {
		AtyCapture02 scanner = fromTheMinePage();
		// A plain page address under the store's base URL is the scanned text itself, with no
		// "iportal:" prefix.
		String page = ServiceScreens.store().baseUrl() + "/page/notice.html";
		scanner.handleDecode(qr(page), null);

		AtyScanResultHtml result = ServiceScreens.open(Screens.started(scanner, AtyScanResultHtml.class));
		Screens.assertShown(result, "扫码结果");
		// The WebView's last loaded URL must equal the scanned text unchanged.
		assertEquals(page, shadowOf((WebView) result.findViewById(R.id.wv_working_hours)).getLastLoadedUrl());
		Screens.save(result, "scan-result-html");
	}

	@Test
	public void aColleaguesCardShowsTheColleague() throws Exception {
		AtyCapture02 scanner = fromTheMinePage();
		ServiceScreens.store().addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		// The colleague's card code is kept against UserNo 1002. A card is scanned as "iportal:"
		// followed by that code.
		ServiceScreens.store().keep("qrCode", Screens.record("UserNo", "1002", "Code", "C100287654321", "Dept", "品质部"));
		scanner.handleDecode(qr("iportal:C100287654321"), null);

		// The detail screen is started from the scanner's worker thread, so the test polls for it
		// instead of reading it once.
		Intent card = waitStarted(scanner, AtyMyQRCodeDetailInfo.class);
		assertEquals("1002", card.getStringExtra("USER_ID"));
		AtyMyQRCodeDetailInfo colleague = ServiceScreens.open(card);
		ServiceScreens.waitFor(colleague, "李四", "1002");
		Screens.save(colleague, "scan-colleague");
	}

	@Test
	public void aTraineesCardSignsThemInToTheLesson() throws Exception {
		Screens.launchLoggedIn();
		Store store = ServiceScreens.store();
		store.addAccount(new Store.Account("1002", "1002", "123456", "李四", "U1002"));
		store.keep("microCourse", Screens.record("SchId", "M1", "Name", "班组长管理实务", "TeachType", "1",
				"Address", "培训中心302", "Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()), "Time", "09:00-11:00"));
		store.keep("myCourse", Screens.record("UserId", "1002", "SchId", "M1", "CourseId", "M1"));
		store.keep("qrCode", Screens.record("UserNo", "1002", "Code", "C100287654321", "Dept", "品质部"));
		// The manager's own card, 1001, is kept too, but has no "myCourse" record for lesson M1.
		// That makes it the refused case below.
		store.keep("qrCode", Screens.record("UserNo", "1001", "Code", "C100112345678", "Dept", "信息技术部"));

		AtyMicroClassManager manager = ServiceScreens.open(Screens.menuIntent(AtyMicroClassManager.class, "5501", "管理"));
		manager.findViewById(R.id.micro_manager_sign_in).performClick();
		AtyMicroClassSign lessons = ServiceScreens.open(Screens.started(manager, AtyMicroClassSign.class));
		ServiceScreens.tap(lessons, "班组长管理实务");
		AtyCapture02 scanner = ServiceScreens.open(Screens.started(lessons, AtyCapture02.class));

		// Media info must be provided before the first scan, because the scanner plays a sound on
		// each answer.
		soundsPlay();
		// the manager's own card: not enrolled in the lesson
		scanner.handleDecode(qr("iportal:C100112345678"), null);
		Screens.waitUntil(() -> "该学员未报名本课程".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		// The player used for the refusal is remembered. Success is then recognised as a different
		// player that has started, not as the same one replaying.
		MediaPlayer refused = scanner.music;
		// the trainee's card
		scanner.handleDecode(qr("iportal:C100287654321"), null);
		// The sign-in shows up as a "microAttend" record in the store. Its UserId must be the
		// trainee, 1002, not the scanning manager.
		Screens.waitUntil(() -> !ServiceScreens.store().kept("microAttend").isEmpty());
		assertEquals("1002", store.kept("microAttend").get(0).get("UserId"));
		Screens.waitUntil(() -> scanner.music != refused && played(scanner));

		// the lesson's statistics count the trainee signed in
		manager.findViewById(R.id.micro_manager_statistic).performClick();
		AtyMicroClassSign statistics = ServiceScreens.open(Screens.started(manager, AtyMicroClassSign.class));
		ListView list = statistics.findViewById(R.id.lv_course_list);
		// Only one lesson is kept, so exactly one row is expected before the first one is tapped.
		Screens.waitUntil(() -> list.getChildCount() == 1);
		list.performItemClick(list.getChildAt(0), 0, 0);
		AtyMicroClassAttendanceStatistic counts = ServiceScreens.open(Screens.started(statistics, AtyMicroClassAttendanceStatistic.class));
		// Only 1002 is enrolled in M1, and that trainee signed in, so the expected counts are one
		// signed in and zero absent.
		ServiceScreens.waitFor(counts, "签到人数： 1人", "缺勤人数： 0人");
		Screens.save(counts, "scan-lesson-signed");
	}

	@Test
	public void aLuckyCodeAnswersItsPrizeOnce() throws Exception {
		// The server is reset so the pocket-app menu consists only of the three items defined
		// below.
		PortalServer.shared().reset();
		ServiceScreens.pocketItem("4999", "全部应用", "Group", "", "");
		ServiceScreens.pocketItem("5000", "常用工具", "Native", "4999", "");
		// Item 408 sits under 5000, which sits under the group 4999. Its last argument names the
		// activity class that the item opens.
		ServiceScreens.pocketItem("408", "幸运扫一扫", "Native", "5000", AtyCapture02.class.getName());
		ServiceScreens.store().keep("luckyCode", Screens.record("Code", "L2024", "Msg", "恭喜您获得 年会抽奖券一张"));
		Screens.logInDemoUser();
		AtyMain main = (AtyMain) Screens.launchAgain();
		ServiceScreens.tap(main, "口袋应用");
		ServiceScreens.tap(main, "幸运扫一扫");
		Intent opened = Screens.started(main, AtyCapture02.class);
		// The menu item's name is passed to the scanner as its FROM extra.
		assertEquals("幸运扫一扫", opened.getStringExtra("FROM"));
		AtyCapture02 scanner = ServiceScreens.open(opened);
		Screens.assertShown(scanner, "扫一扫");

		soundsPlay();
		scanner.handleDecode(qr("iportal:L2024"), null);
		Screens.waitUntil(() -> "恭喜您获得 年会抽奖券一张".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		scanner.handleDecode(qr("iportal:L2024"), null);
		Screens.waitUntil(() -> "您已参与过本次活动".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(1, ServiceScreens.store().kept("luckyScan").size());
		Screens.save(scanner, "lucky-scan");
	}

	/** The scanner as the "mine" page's scan icon opens it. */
	private static AtyCapture02 fromTheMinePage() throws Exception {
		AtyMain main = FrgMineTest.startWithMinePage();
		Tabs.show(main, new FrgMine(), "10002", "我的");
		// This waits until the mine page has loaded before its scan icon is tapped.
		ServiceScreens.waitFor(main, "签到");
		main.findViewById(R.id.img_scan).performClick();
		AtyCapture02 scanner = ServiceScreens.open(Screens.started(main, AtyCapture02.class));
		Screens.assertShown(scanner, "扫一扫");
		return scanner;
	}

	/** The device plays the scanner's sound files; Robolectric's player needs to be told their length. */
	private static void soundsPlay() {
		// Every source is reported as 60000 ms long with no preparation delay, so a started player
		// stays in STARTED while the test checks it.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
	}

	/** Whether the scanner's last sound is playing. */
	private static boolean played(AtyCapture02 scanner) {
		// music may still be null before the scanner has played anything, so null counts as not
		// playing.
		return scanner.music != null && shadowOf(scanner.music).getState() == ShadowMediaPlayer.State.STARTED;
	}

	private static Result qr(String text) {
		// The Result carries no raw bytes or result points, only the text and the QR_CODE format.
		return new Result(text, null, null, BarcodeFormat.QR_CODE);
	}

	/** The screen the scanner starts from its worker thread, once it has. */
	private static Intent waitStarted(Activity from, Class<? extends Activity> type) throws Exception {
		// Screens.started is polled until it returns an intent. compareAndSet keeps the first
		// intent found, and later polls do not replace it.
		AtomicReference<Intent> found = new AtomicReference<>();
		Screens.waitUntil(() -> {
			found.compareAndSet(null, Screens.started(from, type));
			return found.get() != null;
		});
		return found.get();
	}
}
