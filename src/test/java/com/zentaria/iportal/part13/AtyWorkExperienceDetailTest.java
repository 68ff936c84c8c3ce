package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperience;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperienceDetail;
import com.zentaria.iportal.workinfo.aty.AtyWorkExperienceInput;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import portalstub.PortalServer;

/** Work experience detail: the company renamed on its input page and submitted shows in the list on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyWorkExperienceDetailTest {

	@Test
	public void aRenamedCompanyShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("workLive", Screens.record("UserNo", "1001", "Id", "W1",
				"Company", "星河科技", "JobId", "J1", "Job", "工程师", "DutyId", "D1", "Duty", "软件开发",
				"Start", "2020-01-15", "End", "2023-06-30"));
		ActivityController<AtyWorkExperience> list = Robolectric.buildActivity(AtyWorkExperience.class,
				Screens.menuIntent(AtyWorkExperience.class, "1350", "工作经历")).setup();
		final ListView rows = list.get().findViewById(R.id.cListView);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2);
		rows.getAdapter().getView(0, null, rows).findViewById(R.id.ll_item).performClick();
		AtyWorkExperienceDetail detail = Robolectric.buildActivity(AtyWorkExperienceDetail.class,
				Screens.started(list.get(), AtyWorkExperienceDetail.class)).setup().get();

		detail.findViewById(R.id.companyName).performClick();
		ShadowActivity.IntentForResult asked = shadowOf(detail).getNextStartedActivityForResult();
		AtyWorkExperienceInput input = Robolectric.buildActivity(AtyWorkExperienceInput.class, asked.intent).setup().get();
		assertEquals("星河科技", ((EditText) input.findViewById(R.id.company_name)).getText().toString());
		((EditText) input.findViewById(R.id.company_name)).setText("星河云计算");
		input.findViewById(R.id.img_suspend).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(input).getResultCode());
		Intent answer = shadowOf(input).getResultIntent();
		shadowOf(detail).receiveResult(asked.intent, Activity.RESULT_OK, answer);
		assertEquals("星河云计算", ((TextView) detail.findViewById(R.id.companyName)).getText().toString());

		detail.findViewById(R.id.btnSubmit).performClick();
		Screens.waitUntil(detail::isFinishing);
		list.pause().stop().restart().start().resume();
		Screens.waitUntil(() -> rows.getAdapter().getCount() == 2
				&& "星河云计算".equals(((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.companyName)).getText().toString()));
		assertEquals("2020-01-2023-06",
				((TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.dateTime)).getText().toString());
	}
}
