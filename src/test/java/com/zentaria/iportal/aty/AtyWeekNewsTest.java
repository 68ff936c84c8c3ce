/*
 * A Robolectric test that keeps one weekly issue in the store, opens the news list from its menu
 * item and checks that the issue's title, source and date appear.
 */
package com.zentaria.iportal.aty;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyWeekNews;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The weekly news list (一周视野): the first page's issues show. */
@RunWith(RobolectricTestRunner.class)
public class AtyWeekNewsTest {

	@Test
	public void theFirstPageOfIssuesShows() throws Exception {
		Screens.launchLoggedIn();
		// The image URL is empty, so the row must still show when it has no picture.
		ScreenActions.store().keep("weeklyNews", Screens.record("Period", "36", "Title", "第36期 周刊", "Source", "企业文化部",
				"Date", "2024/09/06", "ImageUrl", ""));
		AtyWeekNews screen = ScreenActions.openFromMenu(AtyWeekNews.class, "6602", "一周视野");
		ScreenActions.waitShown(screen, "第36期 周刊");
		Screens.assertShown(screen, "企业文化部");
		Screens.assertShown(screen, "2024/09/06");
		Screens.save(screen, "week-news");
	}
}
