package com.zentaria.iportal.part13;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.salary.SalaryIDCardAty;
import com.zentaria.iportal.salary.SalaryIDCardDeclareAty;
import com.zentaria.iportal.salary.SalaryIDCardResultAty;
import com.zentaria.iportal.salary.SalaryIDCardResultRecordAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Salary account declaration (menu item 薪资卡申报): the ID card checked, the account declared at a
 * bank and then listed among the declarations; a wrong ID card and a mistyped account are refused.
 */
@RunWith(RobolectricTestRunner.class)
public class SalaryIDCardAtyTest {

	@Test
	public void aDeclaredAccountShowsAmongTheDeclarations() throws Exception {
		Screens.launchLoggedIn();
		final SalaryIDCardAty check = Robolectric.buildActivity(SalaryIDCardAty.class,
				Screens.menuIntent(SalaryIDCardAty.class, "1370", "薪资卡申报")).setup().get();
		EditText card = check.findViewById(R.id.edt_card_no);
		card.setText("110101199001019999");
		check.findViewById(R.id.btn_agree).performClick();
		Screens.waitUntil(() -> "身份证号码有误，请重新输入".equals(ShadowToast.getTextOfLatestToast()));

		card.setText("110101199001011234");
		check.findViewById(R.id.btn_agree).performClick();
		final Intent[] next = new Intent[1];
		Screens.waitUntil(() -> (next[0] = Screens.started(check, SalaryIDCardDeclareAty.class)) != null);
		SalaryIDCardDeclareAty declare = Robolectric.buildActivity(SalaryIDCardDeclareAty.class, next[0]).setup().get();
		ShadowDialog.getLatestDialog().findViewById(R.id.bt_confirm).performClick();
		assertEquals("星河科技有限公司", text(declare, R.id.tv_legalperson));
		assertEquals("110101199001011234", text(declare, R.id.tv_idcard));

		declare.findViewById(R.id.tv_idcard_bank).performClick();
		ListView banks = ShadowDialog.getLatestDialog().findViewById(R.id.leave_application_simaple_lv);
		banks.performItemClick(banks.getAdapter().getView(1, null, banks), 1, 1);
		// ButterKnife takes the next click only once the main thread has run on
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("建设银行", text(declare, R.id.tv_idcard_bank));
		((EditText) declare.findViewById(R.id.et_name)).setText("演示用户");
		((CheckBox) declare.findViewById(R.id.cb_protocol)).setChecked(true);
		((EditText) declare.findViewById(R.id.et_idcard_number)).setText("6217000011112222");
		((EditText) declare.findViewById(R.id.et_validate_idcard_number)).setText("6217000011113333");
		declare.findViewById(R.id.submit_btn).performClick();
		assertEquals("两次输入的银行账号不同，请重新输入", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();

		((EditText) declare.findViewById(R.id.et_validate_idcard_number)).setText("6217000011112222");
		declare.findViewById(R.id.submit_btn).performClick();
		Screens.waitUntil(declare::isFinishing);
		SalaryIDCardResultAty done = Robolectric.buildActivity(SalaryIDCardResultAty.class,
				Screens.started(declare, SalaryIDCardResultAty.class)).setup().get();
		assertEquals("薪资卡申报", text(done, skin.support.R.id.title));
		Screens.save(done, "part13-salary-card-declared");
		done.findViewById(R.id.btn_back).performClick();
		assertTrue(done.isFinishing());

		// the declarations, as the declare screen's 申报记录 link opens them
		SalaryIDCardDeclareAty again = Robolectric.buildActivity(SalaryIDCardDeclareAty.class, next[0]).setup().get();
		again.findViewById(R.id.tv_name_suspend).performClick();
		SalaryIDCardResultRecordAty records = Robolectric.buildActivity(SalaryIDCardResultRecordAty.class,
				Screens.started(again, SalaryIDCardResultRecordAty.class)).setup().get();
		final RecyclerView list = records.findViewById(R.id.rv_record);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
		list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 1080, 4000);
		View record = list.getChildAt(0);
		assertEquals("6217000011112222", ((TextView) record.findViewById(R.id.tv_idcard_number)).getText().toString());
		assertEquals("建设银行", ((TextView) record.findViewById(R.id.tv_idcard_bank)).getText().toString());
	}

	private static String text(android.app.Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}
}
