package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyFamily;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, family members: a changed phone number is submitted and shows on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtyFamilyTest {

	@Test
	public void aChangedMemberShowsOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "family",
				"Data", "{\"id\":\"F1\",\"memberShipId\":\"3\",\"memberName\":\"李四\",\"contactTel\":\"13700000000\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView family = open(census);
		View member = family.getChildAt(1);
		assertEquals("配偶", ((TextView) member.findViewById(R.id.tv_member_ship)).getText().toString());
		assertEquals("李四", ((EditText) member.findViewById(R.id.et_member_name)).getText().toString());
		((EditText) member.findViewById(R.id.et_contact_tel)).setText("13911112222");
		family.getChildAt(2).findViewById(R.id.btn_go).performClick();
		final AtyFamily screen = (AtyFamily) family.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		member = open(census).getChildAt(1);
		assertEquals("13911112222", ((EditText) member.findViewById(R.id.et_contact_tel)).getText().toString());
		assertEquals("李四", ((EditText) member.findViewById(R.id.et_member_name)).getText().toString());
	}

	/** The family screen as the census menu opens it, its list laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census) throws Exception {
		census.findViewById(R.id.tv_Family).performClick();
		AtyFamily screen = Robolectric.buildActivity(AtyFamily.class, Screens.started(census, AtyFamily.class))
				.setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_family);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}
}
