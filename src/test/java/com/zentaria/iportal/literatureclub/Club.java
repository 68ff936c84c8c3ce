package com.zentaria.iportal.literatureclub;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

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

	/**
	 * Clicks a view and lets the click settle: a ButterKnife click turns every ButterKnife listener
	 * off until the view's posted runnable turns them on again (so click views on the screen).
	 */
	static void click(View view) {
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The rows of a list, without the header and footer a pull-to-refresh list adds. */
	static ListAdapter rows(ListView list) {
		ListAdapter a = list.getAdapter();
		return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
	}

	/**
	 * The row of a list at that position (its headers skipped), scrolled onto the screen: in the
	 * list, and in the page around it where the list lies in a scrolling page.
	 */
	static View row(ListView list, int position) throws Exception {
		int p = position + list.getHeaderViewsCount();
		list.setSelection(p);
		Screens.waitUntil(() -> list.getChildCount() > 0 && p >= list.getFirstVisiblePosition()
				&& p <= list.getLastVisiblePosition());
		View row = list.getChildAt(p - list.getFirstVisiblePosition());
		scrollTo(row);
		return row;
	}

	/** Scrolls the page (the scroll view the view lies in, if any) as a user would, so the view's top shows. */
	static void scrollTo(View view) {
		int top = 0;
		View v = view;
		while (v.getParent() instanceof View && !(v.getParent() instanceof ScrollView)) {
			top += v.getTop();
			v = (View) v.getParent();
		}
		if (v.getParent() instanceof ScrollView) {
			((ScrollView) v.getParent()).scrollTo(0, top + v.getTop());
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** Every view of that class under root, depth first. */
	static <T extends View> List<T> findAll(View root, Class<T> type) {
		List<T> out = new java.util.ArrayList<>();
		if (type.isInstance(root)) {
			out.add(type.cast(root));
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(findAll(((ViewGroup) root).getChildAt(i), type));
			}
		}
		return out;
	}

	/** The first view of that class under root, depth first. */
	static <T extends View> T find(View root, Class<T> type) {
		if (type.isInstance(root)) {
			return type.cast(root);
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				T found = find(group.getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The view with that id in the topmost window that has one: a popup over the screen. */
	static View topmost(int id) {
		List<View> windows = WindowManagerGlobal.getInstance().getWindowViews();
		for (int i = windows.size() - 1; i >= 0; i--) {
			View view = windows.get(i).findViewById(id);
			if (view != null) {
				return view;
			}
		}
		throw new AssertionError("no window shows that view");
	}

	/**
	 * Opens a swipe list row's right menu as the user's swipe does, and clicks its item with that
	 * text.
	 */
	static void swipeMenuItem(View row, String text) {
		View menu = row.findViewById(com.yanzhenjie.recyclerview.swipe.R.id.swipe_right);
		row.scrollTo(menu.getWidth(), 0);
		for (TextView item : texts(menu)) {
			if (text.equals(item.getText().toString())) {
				click((View) item.getParent());
				return;
			}
		}
		throw new AssertionError("no menu item " + text);
	}

	private static List<TextView> texts(View root) {
		List<TextView> out = new java.util.ArrayList<>();
		if (root instanceof TextView) {
			out.add((TextView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(texts(((ViewGroup) root).getChildAt(i)));
			}
		}
		return out;
	}

	/** Clicks the main screen's bottom-bar item: tabs 0 and 1 at 0 and 1, the write button at 2, tabs 2 and 3 at 3 and 4. */
	static void bottomBar(Activity main, int child) {
		click(((ViewGroup) main.findViewById(R.id.bottom_bar)).getChildAt(child));
	}

	/** Keeps an article the demo user wrote, in the default folder, as Ltrt-SaveArticle keeps it. */
	static void written(String id, String title) throws Exception {
		PortalServer.shared().store().keep("ltrtArticle", Screens.record("Id", id, "AccountId", "U1001",
				"FolderId", "F0-U1001", "Title", title, "Content", "<p>" + title + "</p>", "LastEditDt", "2024-04-01 10:00"));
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
