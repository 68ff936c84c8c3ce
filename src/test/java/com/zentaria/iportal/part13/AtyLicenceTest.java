package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtyLicence;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, licences: a corrected licence number is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyLicenceTest {

	@Test
	public void aCorrectedLicenceShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "licence",
				"Data", "{\"id\":\"L1\",\"licenceTypeId\":\"L1\",\"licenceNameId\":\"N1\",\"authorizeOrgId\":\"O1\","
						+ "\"licenceNo\":\"A1000\",\"effectDate\":\"2020/1/1\",\"invalidDate\":\"2030/1/1\",\"licenceUrl\":\"\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView licences = open(census);
		View licence = licences.getChildAt(1);
		assertEquals("驾驶证", ((TextView) licence.findViewById(R.id.tv_licence_type)).getText().toString());
		assertEquals("2030/1/1", ((TextView) licence.findViewById(R.id.tv_invalid_date)).getText().toString());
		((EditText) licence.findViewById(R.id.et_licence_no)).setText("A2000");
		licences.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyLicence screen = (AtyLicence) licences.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		licence = open(census).getChildAt(1);
		assertEquals("A2000", ((EditText) licence.findViewById(R.id.et_licence_no)).getText().toString());
		assertEquals("C1", ((TextView) licence.findViewById(R.id.tv_licence_name)).getText().toString());
	}

	/** The licences screen as the census menu opens it, its list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Licence).performClick();
		AtyLicence screen = Robolectric.buildActivity(AtyLicence.class, Screens.started(census, AtyLicence.class))
				.setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_licence);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
