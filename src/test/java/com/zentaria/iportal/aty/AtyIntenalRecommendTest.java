/*
 * A Robolectric test opens the internal recommendation screen from menu item 4401 after keeping
 * recommendations, a hiring step and rewards in the PortalServer's store. It checks the reward
 * totals once the info block is visible. It then locates the bar labelled 3 among the chart's
 * drawn points and dispatches a touch at its centre. Finally it builds the detail activity from
 * the started intent and checks its title, people and step.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.graphics.RectF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyIntenalRecommend;
import com.zentaria.iportal.aty.AtyIntenalRecommendDetail;
import com.zentaria.iportal.bean.PointBean;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.Calendar;
import java.util.List;

import portalstub.PortalServer;
import portalstub.Store;

/**
 * Internal recommendation (a menu item, 内部推荐): the year's reward totals and the counts chart;
 * tapping this year's bar lists the people recommended this year and their hiring steps.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyIntenalRecommendTest {

	@Test
	public void theTotalsShowAndABarListsItsPeople() throws Exception {
		Screens.launchLoggedIn();
		// Using the current year places two recommendations and both rewards in the year being
		// shown. The 2020 record stays outside that year.
		String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		Store store = PortalServer.shared().store();
		store.keep("recommendation", Screens.record("UserNo", "1001", "Year", year, "Name", "王小明",
				"Telephone", "13511112222", "Status", "已入职", "StatusID", "2"));
		store.keep("recommendation", Screens.record("UserNo", "1001", "Year", year, "Name", "赵小红",
				"Telephone", "13533334444", "Status", "面试中", "StatusID", "1"));
		// This recommendation is from 2020, and the detail assertions name only the two people
		// from this year.
		store.keep("recommendation", Screens.record("UserNo", "1001", "Year", "2020", "Name", "钱老五",
				"Telephone", "13555556666", "Status", "已入职", "StatusID", "2"));
		// Telephone links this step to the recommendation with the same number, so its 已报到 status
		// belongs to that person's entry.
		store.keep("recommendStep", Screens.record("Telephone", "13511112222", "Date", year + "/03/01", "Status", "已报到"));
		// The two rewards, 500 and 300, sum to the 800 asserted below, and both amounts are
		// asserted individually as well.
		store.keep("recommendReward", Screens.record("UserNo", "1001", "Year", year, "Month", "3", "Cash", "500", "Status", "1"));
		store.keep("recommendReward", Screens.record("UserNo", "1001", "Year", year, "Month", "5", "Cash", "300", "Status", "0"));

		final AtyIntenalRecommend screen = Robolectric.buildActivity(AtyIntenalRecommend.class,
				Screens.menuIntent(AtyIntenalRecommend.class, "4401", "内部推荐")).setup().get();
		final View info = screen.findViewById(R.id.ll_show_recommend_info);
		Screens.waitUntil(() -> info.getVisibility() == View.VISIBLE);
		Screens.assertShown(screen, "内部推荐");
		Screens.assertShown(screen, "800");
		Screens.assertShown(screen, "500");
		Screens.assertShown(screen, "300");
		Screens.save(screen, "internal-recommend");

		// the user taps the chart's third bar (this year's recommendations), where the chart drew it
		View chart = ((ViewGroup) screen.findViewById(R.id.rl_internal_recommand_histogram)).getChildAt(0);
		// The bars are the chart's points field, read by reflection, so the touch can use the
		// rectangles the chart actually drew.
		List<PointBean> bars = ReflectionHelpers.getField(chart, "points");
		RectF bar = null;
		for (PointBean p : bars) {
			// Only the bar whose dushu equals "3" is wanted. If several matched, the last one
			// would win.
			if ("3".equals(p.dushu)) {
				bar = p.rectF;
			}
		}
		long now = SystemClock.uptimeMillis();
		// A single ACTION_DOWN event at the bar's centre is sent, so the chart must open the
		// detail on touch down.
		chart.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, bar.centerX(), bar.centerY(), 0));
		Intent open = Screens.started(screen, AtyIntenalRecommendDetail.class);
		assertNotNull(open);

		final AtyIntenalRecommendDetail detail = Robolectric.buildActivity(AtyIntenalRecommendDetail.class, open).setup().get();
		final android.widget.ExpandableListView people = detail.findViewById(R.id.internal_recommend_expandlist);
		// Rows exist only after the detail's load completes, so the wait requires an adapter and
		// at least one child.
		Screens.waitUntil(() -> people.getAdapter() != null && people.getChildCount() > 0);
		// The detail screen's heading is asserted here, in addition to the people and step also
		// checked for the recruitment variant.
		Screens.assertShown(detail, "推荐进度追踪");
		Screens.assertShown(detail, "王小明");
		Screens.assertShown(detail, "已报到");
		Screens.assertShown(detail, "赵小红");
		Screens.save(detail, "internal-recommend-detail");
	}
}
