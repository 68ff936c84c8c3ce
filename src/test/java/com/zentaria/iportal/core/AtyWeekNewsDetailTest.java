package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWeekNewsDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * An issue of the weekly news (a row of the weekly news list, WeekNewsAdapter: the detail address
 * the server gave + "period=N"): its pages, each with its picture and text.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyWeekNewsDetailTest {

	@Test
	public void theIssuesPagesShowTheirTextPageByPage() throws Exception {
		Core.startLoggedIn();
		Core.store().keep("weeklyNewsPage", Screens.record("Period", "12", "PageNo", "2", "Content", "第二版：安全生产月",
				"ImageUrl", "{base}/icon/p2.png"));
		Core.store().keep("weeklyNewsPage", Screens.record("Period", "12", "PageNo", "1", "Content", "头版：新厂区落成",
				"ImageUrl", "{base}/icon/p1.png"));
		Core.store().keep("weeklyNewsPage", Screens.record("Period", "11", "PageNo", "1", "Content", "上一期"));

		AtyWeekNewsDetail screen = Core.open(issue("12", "第12期"));
		final TextView content = screen.findViewById(R.id.tv_content);
		Screens.waitUntil(() -> content.getText().length() > 0);
		Screens.assertShown(screen, "第12期");
		Screens.assertShown(screen, "头版：新厂区落成");
		assertEquals("1/2", pages(screen));
		Screens.save(screen, "core-week-news-detail");

		// the user swipes to the next page
		((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(1);
		Screens.assertShown(screen, "第二版：安全生产月");
		assertEquals("2/2", pages(screen));
	}

	@Test
	public void anIssueWithoutPagesShowsTheServersMessage() throws Exception {
		Core.startLoggedIn();
		Core.open(issue("99", "第99期"));
		Screens.waitUntil(() -> "该期周刊不存在".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The page shown and the number of pages, as "1/2" on the screen. */
	private static String pages(AtyWeekNewsDetail screen) {
		TextView current = screen.findViewById(R.id.curr_page);
		TextView total = screen.findViewById(R.id.total_page);
		assertTrue(current.isShown() && current.getWidth() > 0 && total.isShown() && total.getWidth() > 0);
		return current.getText() + Screens.assertShown(screen, "/").getText().toString() + total.getText();
	}

	/** The intent WeekNewsAdapter builds for a row. */
	private static Intent issue(String period, String title) throws Exception {
		return new Intent(RuntimeEnvironment.getApplication(), AtyWeekNewsDetail.class)
				.putExtra("url", Core.store().baseUrl() + "/weeklyNewsDetail?period=" + period)
				.putExtra("content_title", title);
	}
}
