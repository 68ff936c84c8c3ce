/*
 * A Robolectric test opens the enrolment page from its own intent, carrying a URL, the lesson ID,
 * IsSeries and Name. It checks that the page's web view loaded that URL and that the title and
 * button show. Pressing 我要报名 enrols user 1001 through the server once, and a second press only
 * reports that the user is already enrolled.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClassEnrollDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A lesson's enrolment page (nothing in the code opens it: by its own intent, URL, ID, IsSeries,
 * Name): the page, and 我要报名 enrols once.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassEnrollDetailTest {

	@Test
	public void theButtonEnrolsOnce() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("microCourse", Micro.classroomLesson("E1", "TPM 全员维护"));
		// link turns the {base} path into the address the stub server serves, and that address is
		// what the web view must load.
		String page = store.link("{base}/page/notice.html");

		AtyMicroClassEnrollDetail screen = Robolectric.buildActivity(AtyMicroClassEnrollDetail.class,
				Micro.intent(AtyMicroClassEnrollDetail.class).putExtra("URL", page).putExtra("ID", "E1")
						.putExtra("IsSeries", "0").putExtra("Name", "TPM 全员维护")).setup().get();
		assertEquals(page, shadowOf((WebView) screen.findViewById(R.id.webview)).getLastLoadedUrl());
		Screens.assertShown(screen, "课程详情");
		Screens.assertShown(screen, "我要报名");
		Screens.save(screen, "enroll-detail");

		screen.findViewById(R.id.btn_ok).performClick();
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		// The enrolment reaches the server as a myCourse record with SchId E1, the ID passed in
		// the intent.
		assertEquals("E1", store.kept("myCourse").get(0).get("SchId"));

		screen.findViewById(R.id.btn_ok).performClick();
		Screens.waitUntil(() -> "您已报名该课程".equals(ShadowToast.getTextOfLatestToast()));
		// The second press shows the already-enrolled toast and keeps the record count at one.
		assertEquals(1, store.kept("myCourse").size());
	}
}
