package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.hrmsgcensus.atys.AtyHrMsgCensusMain;
import com.zentaria.iportal.hrmsgcensus.atys.AtySkillCertification;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** Information census, skills: a skill removed and the list submitted is gone on the next read. */
@RunWith(RobolectricTestRunner.class)
public class AtySkillCertificationTest {

	@Test
	public void aRemovedSkillIsGoneOnTheNextRead() throws Exception {
		Screens.launchLoggedIn();
		PortalServer.shared().store().keep("hrmSubmit", Screens.record("EmpNo", "1001", "DataType", "speciality",
				"Data", "{\"id\":\"S1\",\"specialityTypeId\":\"T1\",\"specialityDescId\":\"D1\",\"specialityRemarkId\":\"R1\"};"
						+ "{\"id\":\"S2\",\"specialityTypeId\":\"T2\",\"specialityDescId\":\"D2\",\"specialityRemarkId\":\"R2\"}"));
		AtyHrMsgCensusMain census = Robolectric.buildActivity(AtyHrMsgCensusMain.class,
				Screens.menuIntent(AtyHrMsgCensusMain.class, "1330", "信息普查")).setup().get();

		RecyclerView skills = open(census, 4);
		assertEquals("篮球", text(skills.getChildAt(1), R.id.tv_speciality_remark));
		assertEquals("钢琴", text(skills.getChildAt(2), R.id.tv_speciality_remark));
		skills.getChildAt(1).findViewById(R.id.img_01).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		skills.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		skills.layout(0, 0, 1080, 4000);
		skills.getChildAt(skills.getChildCount() - 1).findViewById(R.id.btn_go).performClick();
		final AtySkillCertification screen = (AtySkillCertification) skills.getContext();
		Screens.waitUntil(screen::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		skills = open(census, 3);
		assertEquals("钢琴", text(skills.getChildAt(1), R.id.tv_speciality_remark));
		assertEquals("文艺", text(skills.getChildAt(1), R.id.tv_speciality_type));
	}

	/** The skills screen as the census menu opens it, its list (header, skills, footer) laid out once loaded. */
	private static RecyclerView open(AtyHrMsgCensusMain census, final int rows) throws Exception {
		census.findViewById(R.id.tv_SkillCertification).performClick();
		AtySkillCertification screen = Robolectric.buildActivity(AtySkillCertification.class,
				Screens.started(census, AtySkillCertification.class)).setup().get();
		final RecyclerView list = screen.findViewById(R.id.rl_skill_certification);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		return list;
	}

	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
