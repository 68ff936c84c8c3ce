package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyDiploma;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, education (学历): a corrected major is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyDiplomaTest {

	@Test
	public void aCorrectedMajorShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "training",
				"Data", "{\"id\":\"T1\",\"eduLevelId\":\"U1\",\"qualificationsTypeId\":\"Q1\",\"schoolName\":\"江南大学\","
						+ "\"majorName\":\"物理\",\"trainingStartDt\":\"2010/9/1\",\"trainingEndDt\":\"2014/6/30\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView schools = open(census);
		View school = schools.getChildAt(1);
		assertEquals("本科", ((TextView) school.findViewById(R.id.tv_education_background)).getText().toString());
		assertEquals("江南大学", ((EditText) school.findViewById(R.id.et_school_name)).getText().toString());
		((EditText) school.findViewById(R.id.et_major)).setText("应用物理");
		schools.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyDiploma screen = (AtyDiploma) schools.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		school = open(census).getChildAt(1);
		assertEquals("应用物理", ((EditText) school.findViewById(R.id.et_major)).getText().toString());
		assertEquals("2014/6/30", ((TextView) school.findViewById(R.id.tv_end_time_of_education)).getText().toString());
	}

	/** The education screen as the census menu opens it, the list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Diploma).performClick();
		AtyDiploma screen = Robolectric.buildActivity(AtyDiploma.class,
				Screens.started(census, AtyDiploma.class)).setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_education);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
