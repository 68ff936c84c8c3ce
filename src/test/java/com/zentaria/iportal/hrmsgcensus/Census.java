package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import android.app.Activity;
import android.support.v7.widget.RecyclerView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.robolectric.Robolectric;

import portalstub.PortalServer;

/** The information census (menu item 信息普查) and its screens, as a user opens and submits them. */
final class Census {

	private Census() {
	}

	/** The census menu as the home menu opens it. */
	static AtyHrMsgCensusMain menu() {
		return Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();
	}

	/** Keeps the choices the server serves for a field (AtyHRMSelect's list of that type): value, text, ... */
	static void choices(String type, String... valuesTexts) throws Exception {
		for (int i = 0; i + 1 < valuesTexts.length; i += 2) {
			PortalServer.shared().store().keep("hrmCode",
					Screens.record("Type", type, "Value", valuesTexts[i], "Text", valuesTexts[i + 1]));
		}
	}

	/** Taps the menu's entry; its screen once the list (header, rows, footer) holds that many items. */
	static <T extends Activity> T open(AtyHrMsgCensusMain census, String entry, Class<T> type, int list, int items)
			throws Exception {
		Tap.text(census, entry);
		T screen = Robolectric.buildActivity(type, Screens.started(census, type)).setup().get();
		final RecyclerView rows = screen.findViewById(list);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == items);
		Tap.settle();
		return screen;
	}

	/** Scrolls the screen's list to its foot, as a user does, and taps 提交. */
	static void submit(Activity screen, int list) {
		RecyclerView rows = screen.findViewById(list);
		rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
		Tap.settle();
		Tap.on(screen.findViewById(R.id.btn_go));
	}
}
