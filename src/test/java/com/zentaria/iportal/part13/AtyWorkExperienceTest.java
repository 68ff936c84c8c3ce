package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperience;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperienceDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import portalstub.PortalServer;

/** Work experience (menu item 工作经历): the experiences listed; one deleted from its detail is gone on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkExperienceTest {

	@Test
	public void aDeletedExperienceIsGoneOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("workLive", Screens.record("UserNo", "1001", "Id", "W1",
				"Company", "星河科技", "JobId", "J1", "Job", "工程师", "DutyId", "D1", "Duty", "软件开发",
				"Start", "2020-01-15", "End", "2023-06-30"));

		ActivityController<AtyWorkExperience> list = Robolectric.buildActivity(AtyWorkExperience.class,
				Screens.menuIntent(AtyWorkExperience.class, "1350", "工作经历")).setup();
		final ListView rows = list.get().findViewById(R.id.cListView);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("星河科技", ((TextView) row.findViewById(R.id.companyName)).getText().toString());
		assertEquals("2020-01-2023-06", ((TextView) row.findViewById(R.id.dateTime)).getText().toString());

		row.findViewById(R.id.ll_item).performClick();
		AtyWorkExperienceDetail detail = Robolectric.buildActivity(AtyWorkExperienceDetail.class,
				Screens.started(list.get(), AtyWorkExperienceDetail.class)).setup().get();
		assertEquals("星河科技", ((TextView) detail.findViewById(R.id.companyName)).getText().toString());
		detail.findViewById(R.id.btnDelete).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		confirm.findViewById(R.id.btn_confirm).performClick();
		Screens.waitUntil(detail::isFinishing);
		assertEquals("W1", PortalServer.shared().store().kept("workLiveDeleted").get(0).get("Id"));

		list.pause().stop().restart().start().resume();
		final TextView none = list.get().findViewById(R.id.no_data_label);
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		assertEquals(1, rows.getAdapter().getCount());
	}
}
