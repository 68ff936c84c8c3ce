package com.zentaria.iportal.part05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReportOnline;
import com.zentaria.iportal.aty.AtyReportOnlineCode;
import com.zentaria.iportal.aty.AtyReportOnlineIdCard;
import com.zentaria.iportal.aty.AtyReportOnlineInput;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The online check-in (nothing in the code opens it: its own intent): without an ID number it asks
 * for one; a code goes to the hire's phone; the hire's ID number opens the form the server names
 * (here the plain one, AtyReportOnlineInput, handed the hire's number, name and kind); the other
 * ways in open their pages.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyReportOnlineTest {

	@Test
	public void theHiresIdNumberOpensTheCheckInForm() throws Exception {
		Part05.startFresh();
		Part05.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3", "TipUrl", "", "IsTyUser", "0", "IsTrainer", "0"));

		final AtyReportOnline screen = Part05.open(new Intent(Part05.app(), AtyReportOnline.class));
		Screens.assertShown(screen, "线上报到");
		Screens.assertShown(screen, "指引图片");
		screen.findViewById(R.id.report_login_bt).performClick();
		assertEquals("输入的身份证号不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.report_password_et)).setText("140101199901011234");
		((EditText) screen.findViewById(R.id.report_p_et)).setText("13900001111");
		Part05.tap(screen, "点击获取");
		Screens.waitUntil(() -> !Part05.store().kept("inductionCode").isEmpty());
		assertEquals("13900001111", Part05.store().kept("inductionCode").get(0).get("Phone"));
		Screens.waitUntil(() -> Part05.onScreenText(screen.findViewById(R.id.report_getauthcode_tx)).endsWith("s"));
		Screens.save(screen, "p05-report-online");

		screen.findViewById(R.id.report_login_bt).performClick();
		final Intent[] form = new Intent[1];
		Screens.waitUntil(() -> (form[0] = Screens.started(screen, AtyReportOnlineInput.class)) != null);
		assertEquals("F3001", form[0].getStringExtra("ACCOUNT"));
		assertEquals("李新", form[0].getStringExtra("NAME"));
		assertEquals("3", form[0].getStringExtra("CASE_TYPE"));
		assertEquals("0", form[0].getStringExtra("ISTRAINER"));

		Part05.tap(screen, "合同条形码报到");
		assertNotNull(Screens.started(screen, AtyReportOnlineCode.class));
	}

	@Test
	public void theOtherWaysInFindTheHire() throws Exception {
		Part05.startFresh();
		Part05.store().keep("checkInHire", Screens.record("IdCard", "140101199901011234", "EmpNo", "F3001",
				"Name", "李新", "Phone", "13900001111", "Case", "3"));

		final AtyReportOnlineCode code = Part05.open(new Intent(Part05.app(), AtyReportOnlineCode.class));
		Screens.assertShown(code, "新人劳动合同条形码扫描");
		Part05.tap(code, "下一步");
		assertEquals("请输入身份证号", ShadowToast.getTextOfLatestToast());
		((EditText) code.findViewById(R.id.edt_card_no)).setText("140101199901011234");
		Part05.tap(code, "下一步");
		final Intent[] scan = new Intent[1];
		Screens.waitUntil(() -> (scan[0] = Screens.started(code, com.zentaria.iportal.aty.AtyReportOnlineCodeCheck.class)) != null);
		assertEquals("F3001", scan[0].getStringExtra("EmpNo"));
		assertEquals("李新", scan[0].getStringExtra("name"));

		final AtyReportOnlineIdCard idCard = Part05.open(new Intent(Part05.app(), AtyReportOnlineIdCard.class));
		Screens.assertShown(idCard, "新人上传身份证照片");
		((EditText) idCard.findViewById(R.id.edt_card_no)).setText("140101199900000000");
		Part05.tap(idCard, "下一步");
		Screens.waitUntil(() -> "未查询到您的报到信息".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) idCard.findViewById(R.id.edt_card_no)).setText("140101199901011234");
		Part05.tap(idCard, "下一步");
		final Intent[] info = new Intent[1];
		Screens.waitUntil(() -> (info[0] = Screens.started(idCard, com.zentaria.iportal.aty.AtyReportOnlineIdCardInfo.class)) != null);
		assertEquals("F3001", info[0].getStringExtra("empNo"));
		Screens.save(idCard, "p05-report-online-idcard");
	}
}
