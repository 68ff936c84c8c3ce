/*
 * Fills the forms for recommending someone, recommending oneself, recommending for the recruitment
 * and coming back, with their factory, award and relation choices kept in the stub store
 * beforehand. The helpers drive the app's own dialogs: choose taps a row in the list dialog,
 * pickDate confirms the date wheel (optionally dragged back some years), and agree ticks the
 * pledge and closes its dialog. After each successful submit the test reads what the stub kept.
 * Where the chart applies, thisYears opens this year's list by drawing the chart and touching its
 * bar. keepChoices must run first in each test, since it also logs in.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyGoZentariaAgain;
import com.zentaria.iportal.aty.AtyIWantTORecommend;
import com.zentaria.iportal.aty.AtyIWantTORecommendMyself;
import com.zentaria.iportal.aty.AtyIWantTORecommendRecurit;
import com.zentaria.iportal.aty.AtyIntenalRecommend;
import com.zentaria.iportal.aty.AtyIntenalRecommendDetail;
import com.zentaria.iportal.aty.AtyIntenalRecommendRecurit;
import com.zentaria.iportal.bean.PointBean;
import com.zentaria.lib.widget.whellview.WheelView;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Recommending someone (我要推荐), oneself (我要自荐, with the code sent to one's phone), a
 * candidate for the recruitment (招募推荐's 我要推荐, its dates set by the factory) and coming back
 * (离职返聘): the forms' choices come from the server, a date outside what the form allows is
 * refused with the code's message, and what is sent shows among this year's recommendations.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyIWantTORecommendTest {

	/**
	 * TODAY is the form's display and kept-value format, with unpadded month and day, while FROM
	 * pads them; month 3, day 9 gives "3/9" in TODAY against "03/09" in FROM.
	 */
	private static final String TODAY = new SimpleDateFormat("yyyy/M/d").format(Calendar.getInstance().getTime());
	/** The first day a factory takes people, as the server writes it. */
	private static final String FROM = new SimpleDateFormat("yyyy/MM/dd").format(Calendar.getInstance().getTime());

	/**
	 * Two factories both open from today with no end date, so today's date is always allowed. The
	 * award with an empty Factory serves any factory, while the second award belongs to F2 only.
	 */
	private static Store keepChoices() throws Exception {
		Screens.launchLoggedIn();
		Store store = PortalServer.shared().store();
		store.keep("recommendFactory", Screens.record("Id", "F1", "Name", "郑州一厂", "ExpectFrom", FROM, "ExpectTo", ""));
		store.keep("recommendFactory", Screens.record("Id", "F2", "Name", "郑州二厂", "ExpectFrom", FROM, "ExpectTo", ""));
		store.keep("recommendAward", Screens.record("Id", "A1", "Name", "现金奖励", "Factory", ""));
		store.keep("recommendAward", Screens.record("Id", "A2", "Name", "积分奖励", "Factory", "F2"));
		store.keep("recommendRelation", Screens.record("Id", "R1", "Name", "同学"));
		return store;
	}

	private static void type(Activity screen, int id, String text) {
		((EditText) screen.findViewById(id)).setText(text);
	}

	/** Taps the date field and confirms the day the picker shows, after turning its year back that many. */
	private static void pickDate(Activity screen, int id, int yearsBack) {
		screen.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
		if (yearsBack > 0) {
			WheelView years = ShadowDialog.getLatestDialog().findViewById(R.id.year);
			// Drag length grows with the number of years; with a textSize of 20 it is (int)(20 ×
			// 1.8) = 36 pixels per year. Math.max keeps it at least 1 pixel per year when the text
			// size is tiny.
			int distance = yearsBack * Math.max(1, (int) (years.textSize * 1.8f));
			long t = SystemClock.uptimeMillis();
			// The gesture is down, a move, the same move again after a long pause, then up 10 ms
			// later, so the finger rests before lifting instead of ending in a fast fling.
			years.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
			years.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
			years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 10, 10 + distance, 0));
			years.dispatchTouchEvent(MotionEvent.obtain(t, t + 1010, MotionEvent.ACTION_UP, 10, 10 + distance, 0));
		}
		// Whatever the wheels show is confirmed; with no drag that is the day the picker opened
		// on, which the tests compare to TODAY.
		ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Ticks the pledge and closes the pledge it shows. */
	private static void agree(Activity screen, int id) {
		((CheckBox) screen.findViewById(id)).setChecked(true);
		// The looper is idled so the pledge dialog opened by ticking the box exists before it is
		// fetched as the latest dialog.
		ShadowLooper.idleMainLooper();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
	}

	/** Picks the item at that place in the choice dialog a button opens. */
	private static void choose(Activity screen, int button, int item) {
		screen.findViewById(button).performClick();
		ShadowLooper.idleMainLooper();
		ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.leave_application_simaple_lv);
		// The row is clicked with no view and with position and id both set to item, so item 1
		// means the second row of the list.
		list.performItemClick(null, item, item);
		ShadowLooper.idleMainLooper();
	}

	/** The internal recommendation's page for this year's recommendations (its chart's third bar). */
	private static AtyIntenalRecommendDetail thisYears() throws Exception {
		// A new home screen is built on every call, so its recommendation panel reloads what the
		// stub keeps at that moment.
		final AtyIntenalRecommend screen = Robolectric.buildActivity(AtyIntenalRecommend.class,
				Screens.menuIntent(AtyIntenalRecommend.class, "4401", "内部推荐")).setup().get();
		final View info = screen.findViewById(R.id.ll_show_recommend_info);
		Screens.waitUntil(() -> info.getVisibility() == View.VISIBLE);
		// the chart places its bars as it draws them
		View root = screen.getWindow().getDecorView();
		// Bitmap.createBitmap needs a width and height above zero, so this relies on setup having
		// already laid out the decor view.
		root.draw(new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888)));
		View chart = ((ViewGroup) screen.findViewById(R.id.rl_internal_recommand_histogram)).getChildAt(0);
		// The private points list is read by reflection; if several bars have dushu "3", the loop
		// keeps the last one, and if none does, bar stays null and the touch below throws.
		List<PointBean> bars = ReflectionHelpers.getField(chart, "points");
		RectF bar = null;
		for (PointBean p : bars) {
			if ("3".equals(p.dushu)) {
				bar = p.rectF;
			}
		}
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN at the bar's centre is enough for the chart to start the detail
		// screen, whose intent Screens.started then hands to a fresh activity.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY(), 0));
		final AtyIntenalRecommendDetail detail = Robolectric.buildActivity(AtyIntenalRecommendDetail.class,
				Screens.started(screen, AtyIntenalRecommendDetail.class)).setup().get();
		final ExpandableListView people = detail.findViewById(R.id.internal_recommend_expandlist);
		Screens.waitUntil(() -> people.getAdapter() != null && people.getChildCount() > 0);
		return detail;
	}

	@Test
	public void someoneRecommendedShowsAmongThisYears() throws Exception {
		Store store = keepChoices();
		AtyIntenalRecommend home = Robolectric.buildActivity(AtyIntenalRecommend.class,
				Screens.menuIntent(AtyIntenalRecommend.class, "4401", "内部推荐")).setup().get();
		home.findViewById(R.id.iv_no_recommend_info).performClick();
		final AtyIWantTORecommend form = Robolectric.buildActivity(AtyIWantTORecommend.class,
				Screens.started(home, AtyIWantTORecommend.class)).setup().get();
		// The reward button shows the factory-free award only once the choices have arrived from
		// the server, so this wait guards every later step.
		Screens.waitUntil(() -> "现金奖励".equals(((TextView) form.findViewById(R.id.bt_want_recommend_reward)).getText().toString()));
		Screens.assertShown(form, "我要推荐");
		Screens.assertShown(form, "郑州一厂");
		Screens.assertShown(form, "13800000000");
		Screens.assertShown(form, "朋友");

		type(form, R.id.et_want_recommend_name, "孙小兵");
		type(form, R.id.et_want_recommend_phone, "13977778888");
		type(form, R.id.et_want_recommend_idcard, "410101200001011234");
		// Row 1 is the second factory, F2, which the kept recommendation's Factory is checked
		// against after the submit.
		choose(form, R.id.bt_want_recommend_factory, 1);
		pickDate(form, R.id.et_want_recommend_date, 0);
		Screens.assertShown(form, TODAY);
		agree(form, R.id.cb_want_recommend_book);
		Screens.save(form, "want-recommend");
		form.findViewById(R.id.bt_want_recommend_submit).performClick();
		Screens.waitUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only one recommendation has been sent at this point, so the first kept record is this
		// form's.
		Map<String, String> kept = store.kept("recommendation").get(0);
		assertEquals("郑州二厂", kept.get("Factory"));

		AtyIntenalRecommendDetail detail = thisYears();
		Screens.assertShown(detail, "孙小兵");
		Screens.assertShown(detail, "已推荐");

		// the same person again is refused by the server
		type(form, R.id.et_want_recommend_name, "孙小兵");
		type(form, R.id.et_want_recommend_phone, "13977778888");
		type(form, R.id.et_want_recommend_idcard, "410101200001011234");
		pickDate(form, R.id.et_want_recommend_date, 0);
		form.findViewById(R.id.bt_want_recommend_submit).performClick();
		Screens.waitUntil(() -> "该手机号已被推荐".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void aDateOfAnotherYearIsRefused() throws Exception {
		keepChoices();
		// Built without a menu intent; the choices still load, as the wait on the reward shows.
		final AtyIWantTORecommend form = Robolectric.buildActivity(AtyIWantTORecommend.class).setup().get();
		Screens.waitUntil(() -> "现金奖励".equals(((TextView) form.findViewById(R.id.bt_want_recommend_reward)).getText().toString()));
		// One year back falls before the factory's ExpectFrom of today, so the picker refuses it
		// with the string resource and leaves the field empty.
		pickDate(form, R.id.et_want_recommend_date, 1);
		assertEquals(form.getString(R.string.internal_recommend_effective_date), ShadowToast.getTextOfLatestToast());
		assertEquals("", ((TextView) form.findViewById(R.id.et_want_recommend_date)).getText().toString());

		type(form, R.id.et_want_recommend_name, "孙小兵");
		type(form, R.id.et_want_recommend_phone, "13977778888");
		type(form, R.id.et_want_recommend_idcard, "410101200001011234");
		Screens.save(form, "want-recommend-no-date");
		form.findViewById(R.id.bt_want_recommend_submit).performClick();
		// This is asserted at once, without waiting, because the missing date is caught on the
		// device before any request is made.
		assertEquals("请选择时间", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void oneselfWithTheCodeSentToThePhone() throws Exception {
		Store store = keepChoices();
		AtyIntenalRecommend home = Robolectric.buildActivity(AtyIntenalRecommend.class,
				Screens.menuIntent(AtyIntenalRecommend.class, "4401", "内部推荐")).setup().get();
		home.findViewById(R.id.iv_no_recommend_info2).performClick();
		final AtyIWantTORecommendMyself form = Robolectric.buildActivity(AtyIWantTORecommendMyself.class,
				Screens.started(home, AtyIWantTORecommendMyself.class)).setup().get();
		// The self-recommendation form uses its own view ids, mostly ending in 2, so it is driven
		// through those rather than the first form's ids.
		Screens.waitUntil(() -> "现金奖励".equals(((TextView) form.findViewById(R.id.bt_want_recommend_reward2)).getText().toString()));
		Screens.assertShown(form, "我要自荐");

		type(form, R.id.et_want_recommend_name2, "周自强");
		type(form, R.id.et_want_recommend_phone3, "13966665555");
		form.findViewById(R.id.recomment_getdynamicpwd_tv).performClick();
		// Both conditions are awaited so that the stub has a code kept before it is read further
		// down.
		Screens.waitUntil(() -> form.findViewById(R.id.tv_show_message).getVisibility() == View.VISIBLE
				&& !store.kept("recommendCode").isEmpty());
		Screens.assertShown(form, "验证码已发送至【13966665555】");
		type(form, R.id.et_want_recommend_idcard2, "410101199801011234");
		pickDate(form, R.id.et_want_recommend_date2, 0);
		agree(form, R.id.cb_want_recommend_book2);

		// a wrong code is refused by the server, the one sent to the phone is taken
		type(form, R.id.et_want_recommend_dynamic, "000000x");
		form.findViewById(R.id.bt_want_recommend_submit2).performClick();
		Screens.waitUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		// The code the stub kept for the phone is typed back, so the second submit passes the
		// server's check.
		type(form, R.id.et_want_recommend_dynamic, store.kept("recommendCode").get(0).get("Code"));
		Screens.save(form, "want-recommend-myself");
		form.findViewById(R.id.bt_want_recommend_submit2).performClick();
		Screens.waitUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));

		AtyIntenalRecommendDetail detail = thisYears();
		Screens.assertShown(detail, "周自强");
	}

	@Test
	public void aCandidateForTheRecruitmentWithinTheFactorysDates() throws Exception {
		Store store = keepChoices();
		// The distribution record belongs to F2 with Default "1", so choosing F2 fills the type
		// button with its description, as the wait below checks.
		store.keep("recommendDistribute", Screens.record("Factory", "F2", "TypeValue", "D1", "TypeDesc", "统一分配", "Default", "1"));
		// the user's ID card as the login stores it
		String idCard = store.account("1001").idCard;
		// Stored where the form reads the recommender's card from; the kept recommender's
		// EditIdCard must equal it.
		AppPrefs.setUserIdCard(RuntimeEnvironment.getApplication(), idCard);
		AtyIntenalRecommendRecurit home = Robolectric.buildActivity(AtyIntenalRecommendRecurit.class,
				Screens.menuIntent(AtyIntenalRecommendRecurit.class, "4402", "招募推荐")).setup().get();
		home.findViewById(R.id.iv_no_recommend_info).performClick();
		// assertNotNull shows the tap did start the recruitment form before the form is built from
		// that intent.
		Intent open = Screens.started(home, AtyIWantTORecommendRecurit.class);
		assertNotNull(open);
		final AtyIWantTORecommendRecurit form = Robolectric.buildActivity(AtyIWantTORecommendRecurit.class, open).setup().get();
		Screens.waitUntil(() -> "同学".equals(((TextView) form.findViewById(R.id.bt_want_recommend_relationship)).getText().toString()));

		// the date waits for the factory, whose dates bound it
		form.findViewById(R.id.et_want_recommend_date).performClick();
		// Checked at once, without waiting: the date tap is refused on the device until a factory
		// is chosen.
		assertEquals("请先选择意向厂区，后选择日期", ShadowToast.getTextOfLatestToast());
		type(form, R.id.et_want_recommend_name, "钱多多");
		type(form, R.id.et_want_recommend_phone, "13944443333");
		type(form, R.id.et_want_recommend_idcard, "410101199901011234");
		choose(form, R.id.bt_want_recommend_factory, 1);
		// Choosing F2 triggers both the award list, which narrows to F2's own award, and the
		// distribution types, so both buttons are awaited together.
		Screens.waitUntil(() -> "积分奖励".equals(((TextView) form.findViewById(R.id.bt_want_recommend_reward)).getText().toString())
				&& "统一分配".equals(((TextView) form.findViewById(R.id.bt_want_recommend_type)).getText().toString()));
		// The date is confirmed as the picker opens, without a drag; that is today, which F2's
		// dates allow, and it is kept formatted as TODAY.
		form.findViewById(R.id.et_want_recommend_date).performClick();
		ShadowLooper.idleMainLooper();
		ShadowDialog.getLatestDialog().findViewById(R.id.alertOk).performClick();
		ShadowLooper.idleMainLooper();
		agree(form, R.id.cb_want_recommend_book);
		Screens.assertShown(form, "郑州二厂");
		Screens.assertShown(form, "积分奖励");
		Screens.save(form, "want-recommend-recruit");
		form.findViewById(R.id.bt_want_recommend_submit).performClick();
		Screens.waitUntil(() -> "推荐成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("钱多多", store.kept("recommendation").get(0).get("Name"));
		assertEquals(TODAY, store.kept("recommendation").get(0).get("Date"));
		assertEquals(idCard, store.kept("recommender").get(0).get("EditIdCard"));
	}

	@Test
	public void comingBackIsSent() throws Exception {
		Store store = keepChoices();
		final AtyGoZentariaAgain form = Robolectric.buildActivity(AtyGoZentariaAgain.class,
				Screens.menuIntent(AtyGoZentariaAgain.class, "4403", "离职返聘")).setup().get();
		Screens.waitUntil(() -> "郑州一厂".equals(((TextView) form.findViewById(R.id.recommend_select_btn)).getText().toString()));
		Screens.assertShown(form, "离职返聘");

		// An empty form is refused on the name first, synchronously, before any other field is
		// checked.
		form.findViewById(R.id.recommend_submit_btn).performClick();
		assertEquals("姓名不能为空！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.recommend_name_edt, "吴归来");
		type(form, R.id.recommend_phone_edt, "13922221111");
		type(form, R.id.recommend_identity_edt, "410101198801011234");
		// Row 1 is again the second factory, which the kept record must name.
		choose(form, R.id.recommend_select_btn, 1);
		pickDate(form, R.id.recommend_datetime_edt, 0);
		Screens.assertShown(form, "郑州二厂");
		Screens.save(form, "go-again");
		form.findViewById(R.id.recommend_submit_btn).performClick();
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> kept = store.kept("recommendation").get(0);
		assertEquals("吴归来", kept.get("Name"));
		assertEquals("3", kept.get("Source"));
		assertEquals("郑州二厂", kept.get("Factory"));
	}
}
