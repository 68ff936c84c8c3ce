package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyUserAdvice;
import com.zentaria.iportal.aty.AtyWebViewTBS;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * The user's advice (a home-menu item for AtyUserAdvice, or a web page's feedback call): the kind,
 * a face and the text reach the server.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyUserAdviceTest {

	@Test
	public void adviceWithItsKindAndFaceReachesTheServer() throws Exception {
		Core.startLoggedIn("3101", "意见建议", AtyUserAdvice.class);
		AtyUserAdvice screen = Core.open(Core.menuIntent("3101"));
		Screens.assertShown(screen, "意见建议");
		Screens.assertShown(screen, "程序错误").performClick();
		// the first face (满意)
		View smile = screen.findViewById(R.id.emoji_radio_one);
		Screens.assertShown(screen, "满意");
		assertTrue(smile.isShown() && smile.getWidth() > 0);
		smile.performClick();
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("考勤页面打不开");
		Screens.save(screen, "core-user-advice");
		Screens.assertShown(screen, "提交").performClick();

		Screens.waitUntil(() -> !Core.store().kept("userAdvice").isEmpty() && detail.getText().length() == 0);
		Map<String, String> advice = Core.store().kept("userAdvice").get(0);
		assertEquals("1001", advice.get("AccountNo"));
		assertEquals("[smile]考勤页面打不开", advice.get("Content"));
		assertEquals("2", advice.get("ContentType"));
		assertEquals("提交成功，感谢您的反馈", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adviceFromAWebPagesFeedbackReachesTheServer() throws Exception {
		Core.startLoggedIn();
		// the notices page (a web menu item) as AtyGridView.jumpMenu opens it
		GridViewItemInfo notices = CoreMore.menuItem("2001");
		notices.setFlag(1);
		AtyWebViewTBS page = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyWebViewTBS.class)
				.putExtra("itemInfo", notices));
		// the page's script calls android.feedback()
		page.feedback();
		AtyUserAdvice screen = Core.open(Screens.started(page, AtyUserAdvice.class));
		final EditText detail = screen.findViewById(R.id.et_problem_detail);
		detail.setText("公告页面字太小");
		Screens.assertShown(screen, "提交").performClick();

		Screens.waitUntil(() -> !Core.store().kept("userAdvice").isEmpty() && detail.getText().length() == 0);
		assertEquals("公告页面字太小", Core.store().kept("userAdvice").get(0).get("Content"));
		Screens.save(screen, "core-user-advice-from-web");
	}

	@Test
	public void emptyAdviceShowsTheCodesMessageAndSendsNothing() throws Exception {
		Core.startLoggedIn("3101", "意见建议", AtyUserAdvice.class);
		AtyUserAdvice screen = Core.open(Core.menuIntent("3101"));
		((EditText) screen.findViewById(R.id.et_problem_detail)).setText(" '' ");
		Screens.assertShown(screen, "提交").performClick();

		assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.findViewById(R.id.btn_confirm).isClickable());
		assertTrue(Core.store().kept("userAdvice").isEmpty());
	}
}
