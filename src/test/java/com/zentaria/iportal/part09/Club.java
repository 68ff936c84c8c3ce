package com.zentaria.iportal.part09;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import portalstub.PortalServer;

/** What the literature club's tests share: the club opened from the home menu, and a screen opened by another. */
final class Club {

	private Club() {
	}

	/** The club's main screen as its home-menu item opens it, the home tab loaded. */
	static AtyLiteratureClubMain openFromMenu() throws Exception {
		Screens.launchLoggedIn();
		AtyLiteratureClubMain main = Robolectric.buildActivity(AtyLiteratureClubMain.class,
				Screens.menuIntent(AtyLiteratureClubMain.class, "901", "文学社")).setup().get();
		Screens.waitUntil(() -> latest(main) != null && latest(main).getAdapter().getCount() > 0);
		return main;
	}

	/** The list of the home tab's "latest articles" section. */
	static ListView latest(Activity main) {
		return main.findViewById(R.id.lv_article);
	}

	/** Opens the screen that "from" started, as the system would; fails if it started none of that class. */
	static <T extends Activity> T open(Activity from, Class<T> type) {
		Intent intent = Screens.started(from, type);
		if (intent == null) {
			throw new AssertionError(type.getSimpleName() + " was not started");
		}
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Posts the article page's comment form, as the page the web view shows does. */
	static void postComment(String articleId, String text) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(PortalServer.shared().store().baseUrl() + "/ltrt/comment")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
		try (OutputStream out = c.getOutputStream()) {
			out.write(("ArticleId=" + articleId + "&Content=" + URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
		}
		if (c.getResponseCode() != 200) {
			throw new AssertionError("comment refused: " + c.getResponseCode());
		}
	}
}
