package com.zentaria.iportal.part03;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyEntranceException;
import com.zentaria.iportal.aty.AtyEntranceGuard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** Refused passes (门禁权限 -> 过门异常): this year's refused passes and their count per kind; the arrow shows the year before. */
@RunWith(RobolectricTestRunner.class)
public class AtyEntranceExceptionTest {

	@Test
	public void thisYearsRefusedPassesShowAndTheArrowGoesBack() throws Exception {
		Screens.launchLoggedIn();
		int year = Calendar.getInstance().get(Calendar.YEAR);
		PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001", "CardTime", year + "/03/02 08:01",
				"Gate", "A1西门", "Floor", "1F", "Kind", "无权限"));
		PortalServer.shared().store().keep("guardException", Screens.record("UserNo", "1001", "CardTime", year + "/04/11 19:20",
				"Gate", "A1西门", "Floor", "1F", "Kind", "无权限"));
		AtyEntranceGuard guard = Robolectric.buildActivity(AtyEntranceGuard.class,
				Screens.menuIntent(AtyEntranceGuard.class, "3110", "门禁权限")).setup().get();
		guard.findViewById(R.id.tv_name_suspend).performClick();
		Intent open = Screens.started(guard, AtyEntranceException.class);

		final AtyEntranceException screen = Robolectric.buildActivity(AtyEntranceException.class, open).setup().get();
		final ListView list = screen.findViewById(R.id.exception_listView);
		Screens.waitUntil(() -> list.getAdapter() != null);
		BaseAdapter rows = (BaseAdapter) ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		assertEquals(3, rows.getCount());
		View header = rows.getView(0, null, list);
		assertEquals("2", ((TextView) header.findViewById(R.id.exception_total_record)).getText().toString());
		ListView perKind = header.findViewById(R.id.exception_listview_total);
		assertEquals("无权限", ((TextView) perKind.getAdapter().getView(0, null, perKind).findViewById(R.id.exception_title)).getText().toString());
		assertEquals("A1西门", ((TextView) rows.getView(1, null, list).findViewById(R.id.exception_item_gateCentryname)).getText().toString());
		Screens.save(screen, "p03-entrance-exception");

		screen.findViewById(R.id.exception_btn_left).performClick();
		final TextView none = screen.findViewById(R.id.exception_show_tx);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals((year - 1) + "年暂无过门异常记录", none.getText().toString());
		assertEquals(String.valueOf(year - 1), ((TextView) screen.findViewById(R.id.exception_now_time)).getText().toString());
	}
}
