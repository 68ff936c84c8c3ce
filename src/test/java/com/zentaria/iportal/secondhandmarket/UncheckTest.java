/*
 * Drives the second-hand market's review flow in Robolectric against the PortalServer stub.
 * openReviewList keeps U1001 as a marketAdmin record, opens the market home, selects its third
 * tab, waits for the check entry, taps it and builds UncheckListActivity from the intent the home
 * started. openUnderReview also keeps a good with id "7", waits for it in the list, taps its row
 * and builds the detail from the intent carrying GoodsId. The tests then pass the good (Status
 * becomes "2"), empty the list by passing its only good, and send a good back, which is refused
 * without a reason and sets Status "7" and Examine with one.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportal.secondhandmarket.UncheckGoodsDetailActivity;
import com.zentaria.iportal.secondhandmarket.UncheckListActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/**
 * The review of goods (the market home's 我的 tab, 待审核, shown to the market's reviewers): the goods
 * under review, among them one just published through the app; one good's detail, passing it or
 * sending it back with a reason.
 */
@RunWith(RobolectricTestRunner.class)
public class UncheckTest {

	/** The review list, opened from the market home's 我的 tab (待审核) by a reviewer (U1001). */
	private static UncheckListActivity openReviewList() throws Exception {
		// The reviewer record is stored before the home opens, so that the home's load can find
		// it; the wait below passes only once the check entry becomes visible.
		PortalServer.shared().store().keep("marketAdmin", Screens.record("AccountId", "U1001"));
		Home home = Market.openHome();
		GridView tabs = home.findViewById(R.id.gv_tab_bar);
		// Position 2 is the third tab, counted from zero; the view passed is that tab's own child.
		tabs.performItemClick(tabs.getChildAt(2), 2, 2);
		// The entry shows only after an asynchronous load, so a click made before this wait could
		// land on a hidden view.
		Screens.waitUntil(() -> home.findViewById(R.id.tv_check).getVisibility() == View.VISIBLE);
		Market.click(home.findViewById(R.id.tv_check));
		// Screens.started gives the intent the home started for the class, or null; the assertion
		// stops the test before a build from null.
		Intent intent = Screens.started(home, UncheckListActivity.class);
		assertNotNull(intent);
		// Robolectric does not launch started activities, so the list is built from the captured
		// intent to keep its extras.
		return Robolectric.buildActivity(UncheckListActivity.class, intent).setup().get();
	}

	/** The detail of the good under review, opened from the review list as a reviewer taps it. */
	private static UncheckGoodsDetailActivity openUnderReview() throws Exception {
		Screens.launchLoggedIn();
		// The good is kept before the list opens, so the list's load includes it; with only this
		// good kept, the first row is 电饭煲.
		Market.keepGood("7", "U1002", "电饭煲", "80", "30", "6");
		UncheckListActivity unchecked = openReviewList();
		final RecyclerView list = unchecked.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("电饭煲"));
		Screens.assertShown(unchecked, "电饭煲");
		Screens.save(unchecked, "market-unchecked");
		Market.tap(list, list.getChildAt(0));
		Intent detail = Screens.started(unchecked, UncheckGoodsDetailActivity.class);
		assertNotNull(detail);
		// The list hands the good's id under GoodsId, and "7" is the id kept above.
		assertEquals("7", detail.getStringExtra("GoodsId"));

		UncheckGoodsDetailActivity good = Robolectric.buildActivity(UncheckGoodsDetailActivity.class, detail).setup().get();
		final View screen = good.getWindow().getDecorView();
		Screens.waitUntil(() -> Market.texts(screen).contains("电饭煲"));
		Screens.assertShown(good, "电饭煲");
		return good;
	}

	@Test
	public void aGoodPublishedThroughTheAppIsInTheReviewList() throws Exception {
		Screens.launchLoggedIn();
		PostAty post = Market.fillPost(Market.openHome(), "山地自行车", "骑了一年，刹车新换", "1200", "450");
		Market.click(post.findViewById(R.id.release));
		// The post screen finishes after release; waiting for that keeps the review list from
		// loading before the good is stored.
		Screens.waitUntil(post::isFinishing);

		UncheckListActivity unchecked = openReviewList();
		RecyclerView list = unchecked.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("山地自行车"));
		Screens.assertShown(unchecked, "山地自行车");
	}

	@Test
	public void aReviewerPassesAGood() throws Exception {
		final UncheckGoodsDetailActivity good = openUnderReview();
		Screens.save(good, "market-unchecked-detail");
		Market.click(good.findViewById(R.id.tv_pass));
		Screens.waitUntil(good::isFinishing);
		// "2" is the Status the store holds for good "7" once it has been passed.
		assertEquals("2", Market.latest("7").get("Status"));
	}

	@Test
	public void theLastGoodPassedLeavesTheReviewListEmpty() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("7", "U1002", "电饭煲", "80", "30", "6");
		UncheckListActivity unchecked = openReviewList();
		final RecyclerView list = unchecked.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("电饭煲"));
		Market.tap(list, list.getChildAt(0));
		// This is the same tap-and-build as in openUnderReview, without the checks on the intent.
		final UncheckGoodsDetailActivity good = Robolectric.buildActivity(UncheckGoodsDetailActivity.class,
				Screens.started(unchecked, UncheckGoodsDetailActivity.class)).setup().get();
		Screens.waitUntil(() -> Market.texts(good.getWindow().getDecorView()).contains("电饭煲"));
		Market.click(good.findViewById(R.id.tv_pass));
		Screens.waitUntil(good::isFinishing);

		// The list screen stays open behind the detail; the test waits until it shows its empty
		// text and no longer holds the good.
		Screens.waitUntil(() -> Screens.shows(unchecked, "没有待审核商品"));
		assertFalse(Market.texts(list).contains("电饭煲"));
	}

	@Test
	public void aReviewerSendsAGoodBackWithAReasonAndNotWithout() throws Exception {
		UncheckGoodsDetailActivity good = openUnderReview();
		Market.click(good.findViewById(R.id.tv_check_cancel));
		// A confirm with no reason chosen or typed is refused with the toast, and the stored
		// Status stays "6".
		Market.click(Market.topmost(R.id.btn_confirm));
		assertEquals("请选择退回原因或者输入退回原因", ShadowToast.getTextOfLatestToast());
		assertEquals("6", Market.latest("7").get("Status"));

		((EditText) Market.topmost(R.id.et_content)).setText("图片太暗");
		// With a typed reason the confirm goes through; Status turns "7" asynchronously, so it is
		// waited for, and Examine holds the reason.
		Market.click(Market.topmost(R.id.btn_confirm));
		Screens.waitUntil(() -> "7".equals(Market.latest("7").get("Status")));
		assertEquals("图片太暗", Market.latest("7").get("Examine"));
		Screens.save(good, "market-unchecked-sent-back");
		// Unlike passing, sending a good back leaves the detail open.
		assertFalse("the detail stays open", good.isFinishing());
	}
}
