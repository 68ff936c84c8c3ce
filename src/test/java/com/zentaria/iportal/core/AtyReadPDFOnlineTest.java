/*
 * Robolectric tests of the online reader, opened with page URLS and a SchId. Opening must keep a
 * studyLog record with the user's number and the schedule id. Reaching the last page must keep a
 * studyLogEnd record with the same StudyLogId, so the reader must hold the id the server answered
 * with. A one-page document is already at its last page when it opens, so both records come
 * without any page change.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Reading a course online (an online lesson's courseware, AtyOnlineLessonDetail: the pages'
 * addresses and the schedule id): the reading is logged when it starts and when the last page is
 * reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyReadPDFOnlineTest {

	@Test
	public void readingToTheLastPageLogsTheStudy() throws Exception {
		Core.startLoggedIn();
		String base = Core.store().baseUrl();
		ArrayList<String> pages = new ArrayList<>(Arrays.asList(base + "/icon/p1.png", base + "/icon/p2.png",
				base + "/icon/p3.png"));
		AtyReadPDFOnline screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyReadPDFOnline.class)
				.putStringArrayListExtra("URLS", pages).putExtra("SchId", "S7"));
		// The start log is kept shortly after the screen opens.
		Screens.waitUntil(() -> !Core.store().kept("studyLog").isEmpty());
		// and the answer, with the log's id, back on the screen
		long answered = System.currentTimeMillis() + 300;
		Screens.waitUntil(() -> System.currentTimeMillis() > answered);
		assertEquals("1001", Core.store().kept("studyLog").get(0).get("EmpNo"));
		assertEquals("S7", Core.store().kept("studyLog").get(0).get("ScheId"));
		ViewPager pager = screen.findViewById(R.id.pager);
		assertEquals(3, pager.getAdapter().getCount());
		Screens.assertShown(screen, "1/3");
		Screens.save(screen, "core-read-pdf-online");

		// the user swipes to the next pages
		pager.setCurrentItem(1, false);
		// Page 2 of 3 is not the last, so no end log may exist yet.
		assertTrue(Core.store().kept("studyLogEnd").isEmpty());
		// With smoothScroll false, setCurrentItem jumps straight to the third and last page.
		pager.setCurrentItem(2, false);
		Screens.assertShown(screen, "3/3");
		Screens.waitUntil(() -> !Core.store().kept("studyLogEnd").isEmpty());
		// The start and end logs must share one StudyLogId.
		assertEquals(Core.store().kept("studyLog").get(0).get("StudyLogId"),
				Core.store().kept("studyLogEnd").get(0).get("StudyLogId"));
	}

	@Test
	public void aOnePageDocumentIsLoggedAsReadToTheEnd() throws Exception {
		Core.startLoggedIn();
		ArrayList<String> pages = new ArrayList<>(Arrays.asList(Core.store().baseUrl() + "/icon/p1.png"));
		AtyReadPDFOnline screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyReadPDFOnline.class)
				.putStringArrayListExtra("URLS", pages).putExtra("SchId", "S7"));
		Screens.assertShown(screen, "1/1");
		// No page is changed here; the end log still comes because page 1 of 1 is the last page.
		Screens.waitUntil(() -> !Core.store().kept("studyLogEnd").isEmpty());
		assertEquals(Core.store().kept("studyLog").get(0).get("StudyLogId"),
				Core.store().kept("studyLogEnd").get(0).get("StudyLogId"));
	}
}
