/*
 * Drives the details page as it opens after login. Each test taps a row, takes the editor or
 * chooser the page started, fills or picks a value there, and feeds that screen's result back to
 * the page by hand before checking the row's text. openInfo, tap and back carry that sequence, and
 * back runs only after the child's own back button has set its result. The last test walks the
 * submit checks in order, reads the account record kept by the store, and reopens the page to see
 * the sent values.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyPerfectCompanyType;
import com.zentaria.iportal.aty.AtyPerfectCredentialsType;
import com.zentaria.iportal.aty.AtyPerfectInfo;
import com.zentaria.iportal.aty.AtyPerfectInfoOver;
import com.zentaria.iportal.aty.AtyPerfectModifyMsg;
import com.zentaria.iportal.aty.AtyPerfectModifySex;
import com.zentaria.iportal.aty.AtyPerfectUserType;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The editors and choosers of the completing-details page (AtyPerfectInfo, as the login opens it):
 * each hands its value back to the page's row; the details are submitted, and shown the next time.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyPerfectModifyTest {

	@Test
	public void theNameAndTheSexEditedShowInTheirRows() throws Exception {
		// Every test starts here, so each begins from a fresh store holding one incomplete
		// account.
		final AtyPerfectInfo info = openInfo();

		tap(info, "姓名：");
		Intent name = Screens.started(info, AtyPerfectModifyMsg.class);
		AtyPerfectModifyMsg editor = MenuScreens.open(name);
		Screens.assertShown(editor, "姓名");
		((EditText) editor.findViewById(R.id.edit_content)).setText(" 王小明 ");
		Screens.save(editor, "perfect-modify-msg");
		// The editor's back button sets the result code and intent that back() reads from its
		// shadow. Without this click there would be no result to hand over.
		editor.findViewById(R.id.btn_back).performClick();
		back(info, name, editor);
		Screens.assertShown(info, "姓名：王小明");

		tap(info, "性别：男");
		Intent sex = Screens.started(info, AtyPerfectModifySex.class);
		AtyPerfectModifySex chooser = MenuScreens.open(sex);
		Screens.assertShown(chooser, "性别");
		// Picking the second option shows its check mark, iv_visitor_info_sex_02, which is
		// asserted before leaving.
		chooser.findViewById(R.id.ll_visitor_info_sex_02).performClick();
		assertEquals(View.VISIBLE, chooser.findViewById(R.id.iv_visitor_info_sex_02).getVisibility());
		Screens.assertShown(chooser, "女");
		Screens.save(chooser, "perfect-modify-sex");
		chooser.findViewById(R.id.btn_back).performClick();
		back(info, sex, chooser);
		Screens.assertShown(info, "性别：女");
	}

	@Test
	public void theCompanyAndTheIdPapersChosenShowInTheirRows() throws Exception {
		final AtyPerfectInfo info = openInfo();
		// All the choices are stored with TypeID 2, the same type as the account that openInfo
		// keeps.
		MenuScreens.store().keep("typeCompany", Screens.record("TypeID", "2", "CompanyID", "C1", "CompanyName", "华南物流"));
		MenuScreens.store().keep("typeCompany", Screens.record("TypeID", "2", "CompanyID", "C2", "CompanyName", "园区保安"));
		MenuScreens.store().keep("typeCardType", Screens.record("TypeID", "2", "CardTypeID", "P", "CardTypeName", "护照"));

		tap(info, "公司：");
		Intent company = Screens.started(info, AtyPerfectCompanyType.class);
		final AtyPerfectCompanyType companies = MenuScreens.open(company);
		final ListView list = companies.findViewById(R.id.listview_company);
		// The list fills after the screen opens. Waiting for two child rows makes getChildAt(1)
		// below the second company.
		Screens.waitUntil(() -> list.getChildCount() == 2);
		Screens.assertShown(companies, "华南物流");
		Screens.assertShown(companies, "园区保安");
		Screens.save(companies, "perfect-company-type");
		// Clicks rl_01 inside the second row, 园区保安, which the page's company row must then show.
		list.getChildAt(1).findViewById(R.id.rl_01).performClick();
		back(info, company, companies);
		Screens.assertShown(info, "公司：园区保安");

		tap(info, "证件类型：");
		Intent papers = Screens.started(info, AtyPerfectCredentialsType.class);
		final AtyPerfectCredentialsType cardTypes = MenuScreens.open(papers);
		final ListView types = cardTypes.findViewById(R.id.listview_company);
		Screens.waitUntil(() -> types.getChildCount() == 1);
		Screens.assertShown(cardTypes, "护照");
		types.getChildAt(0).findViewById(R.id.rl_01).performClick();
		back(info, papers, cardTypes);
		Screens.assertShown(info, "证件类型：护照");
	}

	@Test
	public void theUserTypeChosenShowsInItsRow() throws Exception {
		final AtyPerfectInfo info = openInfo();
		// Two user types are stored, and the first needs neither a company nor a card number.
		// Choosing it changes the row from the account's 外包人员 to 正式员工.
		MenuScreens.store().keep("userType", Screens.record("TypeID", "1", "TypeName", "正式员工", "NeedCompany", "0", "NeedCardNO", "0"));
		MenuScreens.store().keep("userType", Screens.record("TypeID", "2", "TypeName", "外包人员", "NeedCompany", "1", "NeedCardNO", "1"));

		tap(info, "用户类型：");
		Intent type = Screens.started(info, AtyPerfectUserType.class);
		final AtyPerfectUserType types = MenuScreens.open(type);
		final ListView list = types.findViewById(R.id.listview_type);
		Screens.waitUntil(() -> list.getChildCount() == 2);
		Screens.assertShown(types, "正式员工");
		list.getChildAt(0).findViewById(R.id.rl_01).performClick();
		back(info, type, types);
		Screens.assertShown(info, "用户类型：正式员工");
	}

	@Test
	public void theDetailsAreSubmittedWithTheNameTyped() throws Exception {
		final AtyPerfectInfo info = openInfo();
		MenuScreens.store().keep("typeCompany", Screens.record("TypeID", "2", "CompanyID", "C2", "CompanyName", "园区保安"));
		// The account has NeedCompany 1 and an empty company, so the first submit is expected to
		// stop at 请选择公司.
		MenuScreens.tap(info, "提交");
		assertEquals("请选择公司", ShadowToast.getTextOfLatestToast());

		tap(info, "公司：");
		Intent company = Screens.started(info, AtyPerfectCompanyType.class);
		final AtyPerfectCompanyType companies = MenuScreens.open(company);
		final ListView list = companies.findViewById(R.id.listview_company);
		Screens.waitUntil(() -> list.getChildCount() == 1);
		list.getChildAt(0).findViewById(R.id.rl_01).performClick();
		back(info, company, companies);
		// The card-number row opens the same AtyPerfectModifyMsg editor as the name row.
		tap(info, "证件号码：");
		Intent cardNo = Screens.started(info, AtyPerfectModifyMsg.class);
		AtyPerfectModifyMsg cardEditor = MenuScreens.open(cardNo);
		((EditText) cardEditor.findViewById(R.id.edit_content)).setText("G12345678");
		cardEditor.findViewById(R.id.btn_back).performClick();
		back(info, cardNo, cardEditor);
		MenuScreens.tap(info, "提交");
		// With the company and card number now set, the next check the submit reaches is the empty
		// name.
		assertEquals("请填写姓名", ShadowToast.getTextOfLatestToast());
		tap(info, "姓名：");
		Intent name = Screens.started(info, AtyPerfectModifyMsg.class);
		AtyPerfectModifyMsg nameEditor = MenuScreens.open(name);
		((EditText) nameEditor.findViewById(R.id.edit_content)).setText("王小明");
		nameEditor.findViewById(R.id.btn_back).performClick();
		back(info, name, nameEditor);
		((android.widget.ScrollView) info.findViewById(R.id.ll_perfect_rows).getParent()).scrollTo(0, 0);
		Screens.assertShown(info, "姓名：王小明");
		Screens.save(info, "perfect-info");

		MenuScreens.tap(info, "提交");
		final Intent[] over = new Intent[1];
		// The submit finishes later, so the wait polls for the started screen. The one-element
		// array lets the lambda keep the intent it finds, because a lambda can only capture
		// effectively final locals.
		Screens.waitUntil(() -> (over[0] = Screens.started(info, AtyPerfectInfoOver.class)) != null);
		AtyPerfectInfoOver done = MenuScreens.open(over[0]);
		Screens.assertShown(done, "资料已提交，感谢您的配合");
		// The first kept accountInfo record is the one openInfo stored, so the submitted details
		// are read from the second.
		Map<String, String> kept = MenuScreens.store().kept("accountInfo").get(1);
		assertEquals("王小明", kept.get("UserName"));
		assertEquals("G12345678", kept.get("UserCardNO"));
		assertEquals("园区保安", kept.get("CompanyName"));
		// After the submit, the name is also expected in the app's preferences.
		assertEquals("王小明", AppPrefs.userName(MenuScreens.app()));

		// the page opened again shows what was sent
		final AtyPerfectInfo again = MenuScreens.open(new Intent(MenuScreens.app(), AtyPerfectInfo.class).putExtra("BOOLEAN", "HOME"));
		Screens.waitUntil(() -> MenuScreens.shows(again, "姓名：王小明"));
		Screens.assertShown(again, "公司：园区保安");
	}

	/** The page as the login opens it, once it shows the account's details. */
	private static AtyPerfectInfo openInfo() throws Exception {
		MenuScreens.startFresh();
		// The account is of type 2, named 外包人员, with NeedCompany and NeedCardNO both 1. Its
		// company, card and name fields are empty and its sex is 男; the tests fill those rows
		// through the editors.
		MenuScreens.store().keep("accountInfo", Screens.record("UserNo", "1001", "TypeID", "2", "TypeName", "外包人员",
				"NeedCompany", "1", "NeedCardNO", "1", "CompanyID", "", "CompanyName", "", "CardTypeID", "",
				"CardTypeName", "", "UserCardNO", "", "UserName", "", "UserSex", "男", "UserMail", "", "UserQQ", "",
				"UserWechat", ""));
		// BOOLEAN set to LOGIN opens the page as the login does.
		final AtyPerfectInfo info = MenuScreens.open(new Intent(MenuScreens.app(), AtyPerfectInfo.class).putExtra("BOOLEAN", "LOGIN"));
		// The row text appears only once the account has loaded. Returning before that would leave
		// tap() matching empty rows.
		Screens.waitUntil(() -> MenuScreens.shows(info, "用户类型：外包人员"));
		return info;
	}

	/** Taps the page's row with that text, scrolled to as a user does. */
	private static void tap(AtyPerfectInfo info, String row) {
		android.widget.TextView view = null;
		android.widget.LinearLayout rows = info.findViewById(R.id.ll_perfect_rows);
		// Every child of ll_perfect_rows is cast to TextView, and the last row whose text starts
		// with the label wins. The label must begin some row's text; otherwise view stays null and
		// getTop() below fails.
		for (int i = 0; i < rows.getChildCount(); i++) {
			android.widget.TextView r = (android.widget.TextView) rows.getChildAt(i);
			if (r.getText().toString().startsWith(row)) {
				view = r;
			}
		}
		((android.widget.ScrollView) rows.getParent()).scrollTo(0, view.getTop());
		Screens.assertShown(info, row).performClick();
	}

	/** The page gets the editor's result as the system hands it back, and the editor goes. */
	private static void back(AtyPerfectInfo info, Intent opened, Activity editor) {
		// Hands the page the intent it started, together with the editor's result code and data,
		// as a returned result would arrive. The editor is then closed so that the next editor
		// found is a new one.
		shadowOf(info).receiveResult(opened, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
		MenuScreens.close(editor);
	}
}
