/*
 * Seeds one "workLive" record, opens its detail from the list, and deletes it through the
 * confirmation dialog. It then checks two things: the server kept the record's Id under
 * "workLiveDeleted", and the list, once cycled through restart, shows the empty label instead of
 * the row.
 */
package com.zentaria.iportal.workinfo;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
		// The test waits for two adapter items for the single kept record, as in the detail test,
		// before reading the row.
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		Tap.settle();
		// The period text is derived from the record's dates: Start "2020-01-15" and End
		// "2023-06-30" show as "2020-01-2023-06".
		Screens.assertShown(list.get(), "2020-01-2023-06");
		Tap.text(list.get(), "星河科技");
		AtyWorkExperienceDetail detail = Robolectric.buildActivity(AtyWorkExperienceDetail.class,
				Screens.started(list.get(), AtyWorkExperienceDetail.class)).setup().get();
		Screens.assertShown(detail, "星河科技");
		Screens.assertShown(detail, "软件开发");
		Tap.text(detail, "删除");
		Screens.assertShown(detail, "确认是否删除该工作经历？");
		Tap.on(ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm));
		Screens.waitUntil(detail::isFinishing);
		Tap.leave(detail);
		// The server keeps what was deleted under its own key, so the deleted record's Id "W1" is
		// checked there.
		assertEquals("W1", PortalServer.shared().store().kept("workLiveDeleted").get(0).get("Id"));

		list.pause().stop().restart().start().resume().visible();
		final TextView none = list.get().findViewById(R.id.no_data_label);
		// After the restart, the no-data label becoming visible marks that the list read an empty
		// store.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE);
		Tap.settle();
		Screens.assertShown(list.get(), "暂无工作经历");
		// As well as the empty label appearing, the old company name must be gone from the list.
		assertFalse(Tap.shows(list.get(), "星河科技"));
		Screens.save(list.get(), "work-experience-none");
	}
}
