/*
 * Checks the work experience page of the information census. A stored experience record for 1001
 * gives one job, whose company city is changed and submitted. The page closes with a success
 * toast, and reopening it shows the new city with the same company.
 */
package com.zentaria.iportal.hrmsgcensus;

import com.zentaria.iportal.Tap;
import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyWorkExperience;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, work experience (hrmsgcensus AtyWorkExperience): a corrected company city is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyCensusWorkExperienceTest {

	@Test
	public void aCorrectedExperienceShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		// The record is kept as a previous submission of DataType experience with its fields as
		// JSON, and the page shows those fields as the existing job.
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "experience",
				"Data", "{\"id\":\"E1\",\"serviceCompany\":\"星河科技\",\"jobStartDate\":\"2018/3/1\",\"jobEndDate\":\"2020/6/30\","
						+ "\"companyCity\":\"苏州\"}"));
		AtyHrMsgCensusMain census = Census.menu();

		AtyWorkExperience screen = Census.open(census, "工作经历", AtyWorkExperience.class, R.id.rl_work_experience, 3);
		Screens.assertShown(screen, "2018/3/1");
		View job = Tap.row(screen, "星河科技");
		Screens.assertShown(screen, "苏州");
		((EditText) job.findViewById(R.id.et_company_city)).setText("无锡");
		Census.submit(screen, R.id.rl_work_experience);
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		Tap.leave(screen);

		AtyWorkExperience again = Census.open(census, "工作经历", AtyWorkExperience.class, R.id.rl_work_experience, 3);
		Screens.assertShown(again, "无锡");
		Screens.assertShown(again, "星河科技");
		Screens.save(again, "census-work-experience");
	}
}
