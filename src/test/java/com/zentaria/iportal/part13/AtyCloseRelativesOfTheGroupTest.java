package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyCloseRelativesOfTheGroup;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, relatives in the group: a corrected employee number is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyCloseRelativesOfTheGroupTest {

	@Test
	public void aCorrectedRelativeShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "kinsfolk2",
				"Data", "{\"id\":\"K1\",\"kinsfolkEmpNo\":\"2002\",\"kinsfolkName\":\"王五\",\"kinsfolkRelationId\":\"2\","
						+ "\"kinsfolkowncard\":\"\",\"kinsfolkcard\":\"\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView relatives = open(census);
		View relative = relatives.getChildAt(1);
		assertEquals("兄弟姐妹", ((TextView) relative.findViewById(R.id.tv_kinsfolk_relation)).getText().toString());
		assertEquals("王五", ((EditText) relative.findViewById(R.id.et_kinsfolk_emp_name)).getText().toString());
		((EditText) relative.findViewById(R.id.et_kinsfolk_emp_no)).setText("2003");
		relatives.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyCloseRelativesOfTheGroup screen = (AtyCloseRelativesOfTheGroup) relatives.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		relative = open(census).getChildAt(1);
		assertEquals("2003", ((EditText) relative.findViewById(R.id.et_kinsfolk_emp_no)).getText().toString());
		assertEquals("王五", ((EditText) relative.findViewById(R.id.et_kinsfolk_emp_name)).getText().toString());
	}

	/** The relatives screen as the census menu opens it, its list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Relatives).performClick();
		AtyCloseRelativesOfTheGroup screen = Robolectric.buildActivity(AtyCloseRelativesOfTheGroup.class,
				Screens.started(census, AtyCloseRelativesOfTheGroup.class)).setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_close_relatives_of_the_group);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
