package com.zentaria.iportal.secondhandmarket;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportalandroidspeed.R;

import butterknife.internal.DebouncingOnClickListener;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** What the market tests share: the market's home from the home menu, goods in the stand-in's store. */
final class Market {

	private Market() {
	}

	/** The market home (menu item 二手市场); after Screens.launchLoggedIn. */
	static Home openHome() {
		return Robolectric.buildActivity(Home.class, Screens.menuIntent(Home.class, "0801", "二手市场")).setup().get();
	}

	/** Keeps a good on the stand-in server as a seller published it. */
	static void keepGood(String id, String seller, String title, String price, String typeId, String status) {
		try {
			PortalServer.shared().store().keep("marketGoods", Screens.record("GoodsId", id, "AccountId", seller,
					"GoodsTitle", title, "GoodsContent", title + "，九成新", "GoodsPic", "m1.jpg", "GoodsShowPic", "m1.jpg",
					"FactoryId", "F1", "TypeId", typeId, "Price", price, "OldPrice", "999", "Status", status));
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/** The publish form, opened by the market home's 发布 button. */
	static PostAty openPost(Home home) {
		click(home.findViewById(R.id.img_bottom_icon));
		Intent intent = Screens.started(home, PostAty.class);
		if (intent == null) {
			throw new AssertionError("the home opened no publish form");
		}
		return Robolectric.buildActivity(PostAty.class, intent).setup().get();
	}

	/**
	 * The publish form filled in as a user does, not sent yet: the area the server names first, one
	 * photo from the picker, the first goods type of the wheel, the title, details and prices.
	 */
	static PostAty fillPost(Home home, String title, String detail, String oldPrice, String price) throws Exception {
		PostAty post = openPost(home);
		TextView area = post.findViewById(R.id.tv_location);
		Screens.waitUntil(() -> "一厂区".equals(area.getText().toString()));

		// the photo picker answers with one picture
		click(post.findViewById(R.id.rl_add_pic));
		ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
		File photo = new File("target/market-photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(photo.getAbsolutePath());
		shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));

		// the goods type from the wheel of types (once the page has the types the server sent)
		Screens.waitUntil(() -> !((List<?>) ReflectionHelpers.getField(post, "goodsTypes")).isEmpty());
		click(post.findViewById(R.id.rel_sort));
		click(topmost(R.id.tv_confirm));
		((EditText) post.findViewById(R.id.et_title)).setText(title);
		((EditText) post.findViewById(R.id.et_detail)).setText(detail);
		((EditText) post.findViewById(R.id.et_former_price)).setText(oldPrice);
		((EditText) post.findViewById(R.id.et_price)).setText(price);
		return post;
	}

	/**
	 * Clicks a view as a user would, one frame after the last click: butterknife's click listeners
	 * drop a click that comes before the frame after the previous one (a static flag that the
	 * frame's runnable sets back), so the flag is set back as that frame would, and the frame is run.
	 */
	static void click(View view) {
		ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
		view.performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Types the text in a chat screen's keyboard and taps its send button, as a user does. */
	static void send(Activity chat, String text) {
		ViewGroup toolbox = chat.findViewById(R.id.keyboard_toolbox_view);
		((EditText) toolbox.getChildAt(1)).setText(text);
		click(toolbox.getChildAt(4));
	}

	/** Scrolls the page (the scroll view the view lies in) as a user would, so the view shows. */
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

	/** A tap on a row or cell of a list, as a finger would (the lists that watch touches, not clicks). */
	static void tap(ViewGroup list, View row) {
		float x = row.getX() + row.getWidth() / 2f;
		float y = row.getY() + row.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
		shadowOf(Looper.getMainLooper()).idle();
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

	/** The latest record of a good on the stand-in server. */
	static Map<String, String> latest(String goodsId) throws java.io.IOException {
		Map<String, String> found = null;
		for (Map<String, String> g : PortalServer.shared().store().kept("marketGoods")) {
			if (goodsId.equals(g.get("GoodsId"))) {
				found = g;
			}
		}
		return found;
	}

	/** The texts of every text view under a view, in layout order. */
	static List<String> texts(View view) {
		List<String> out = new ArrayList<>();
		collect(view, out);
		return out;
	}

	private static void collect(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}
}
