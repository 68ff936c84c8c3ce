package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyWorkExperience;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, work experience (hrmsgcensus AtyWorkExperience): a corrected company city is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyCensusWorkExperienceTest {

	@Test
	public void aCorrectedExperienceShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "experience",
				"Data", "{\"id\":\"E1\",\"serviceCompany\":\"星河科技\",\"jobStartDate\":\"2018/3/1\",\"jobEndDate\":\"2020/6/30\","
						+ "\"companyCity\":\"苏州\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView jobs = open(census);
		View job = jobs.getChildAt(1);
		assertEquals("星河科技", ((EditText) job.findViewById(R.id.et_service_company)).getText().toString());
		assertEquals("2018/3/1", ((TextView) job.findViewById(R.id.tv_job_start_date)).getText().toString());
		((EditText) job.findViewById(R.id.et_company_city)).setText("无锡");
		jobs.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyWorkExperience screen = (AtyWorkExperience) jobs.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		job = open(census).getChildAt(1);
		assertEquals("无锡", ((EditText) job.findViewById(R.id.et_company_city)).getText().toString());
		assertEquals("星河科技", ((EditText) job.findViewById(R.id.et_service_company)).getText().toString());
	}

	/** The census work experience screen as its menu opens it, the list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Experience).performClick();
		AtyWorkExperience screen = Robolectric.buildActivity(AtyWorkExperience.class,
				Screens.started(census, AtyWorkExperience.class)).setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_work_experience);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
