package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyForgetPwdByIdcard;
import com.zentaria.iportal.aty.AtyForgetPwdPre;
import com.zentaria.iportal.aty.AtyLogin;
import com.zentaria.iportal.aty.AtyRegister;
import com.zentaria.iportal.aty.AtyUnlockByIDCard;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/**
 * A forgotten account by ID card (登录遇到问题 -> by ID card): the card's account goes on to binding
 * a new phone (AtyRegister, by its code) and the login, or the number can be typed by hand.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyUnlockByIDCardTest {

	@Test
	public void theCardsAccountBindsANewPhoneAndGoesToTheLogin() throws Exception {
		AtyUnlockByIDCard screen = open(BY_HAND);
		final TextView byHand = screen.findViewById(R.id.tv_check);
		Screens.waitUntil(() -> byHand.getText().length() > 0);
		Screens.assertShown(screen, "身份证解锁");
		Screens.save(screen, "core-unlock-by-idcard");

		((EditText) screen.findViewById(R.id.et_id_card)).setText("110101199001011237");
		Screens.assertShown(screen, "下一步").performClick();
		final Intent[] next = {null};
		Screens.waitUntil(() -> (next[0] = Screens.started(screen, AtyRegister.class)) != null);
		assertEquals("绑定手机号", next[0].getStringExtra("TYPE"));
		assertEquals("1001", next[0].getStringExtra(AtyRegister.ACCOUNT_ID));

		// the new phone, its code, then 确定
		AtyRegister bind = Core.open(next[0]);
		PhoneCode.enterCodes(bind, "13911112222");
		Screens.assertShown(bind, "确定").performClick();
		Screens.waitUntil(bind::isFinishing);
		assertEquals("13911112222", Core.store().account("1001").telephone);
		assertEquals("CardNo", Core.store().kept("accountUnlock").get(0).get("By"));
		assertNotNull(Screens.started(bind, AtyLogin.class));

		// the link for typing the number by hand
		((View) Screens.assertShown(screen, "无法扫描？手动输入身份证号").getParent()).performClick();
		assertNotNull(Screens.started(screen, AtyForgetPwdByIdcard.class));
	}

	@Test
	public void theControlInfoOfItsFlagShowsATipInsteadOfTheLink() throws Exception {
		// the latest control info is another Flag's
		AtyUnlockByIDCard screen = open(Screens.record("Flag", "3", "NeedCheck", "0", "Text", "请将身份证人像面对准扫描框"),
				Screens.record("Flag", "2", "NeedCheck", "1", "Text", "手动输入工号"));
		final TextView tip = screen.findViewById(R.id.tv_tip);
		Screens.waitUntil(() -> tip.getText().length() > 0);
		Screens.assertShown(screen, "请将身份证人像面对准扫描框");
		assertEquals(View.GONE, screen.findViewById(R.id.ly_input_idcard).getVisibility());
	}

	@Test
	public void noCardOrAnUnknownCardShowsTheMessage() throws Exception {
		AtyUnlockByIDCard screen = open(BY_HAND);
		Screens.assertShown(screen, "下一步").performClick();
		assertEquals("请扫描身份证", ShadowToast.getTextOfLatestToast());

		((EditText) screen.findViewById(R.id.et_id_card)).setText("110101198001010000");
		screen.findViewById(R.id.btn_next_step).performClick();
		Screens.waitUntil(() -> "该身份证号未绑定账号".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The unlock's control info (Flag "3"): the link for typing the number by hand. */
	private static final Map<String, String> BY_HAND = Screens.record("Flag", "3", "NeedCheck", "1",
			"Text", "无法扫描？手动输入身份证号");

	/** The ID card unlock as the problems page opens it, with that control info kept. */
	@SafeVarargs
	private static AtyUnlockByIDCard open(Map<String, String>... controlInfo) throws Exception {
		Core.startLoggedOut();
		for (Map<String, String> c : controlInfo) {
			Core.store().keep("controlInfo", c);
		}
		AtyForgetPwdPre problems = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyForgetPwdPre.class));
		problems.findViewById(R.id.rl_idcard).performClick();
		return Core.open(Screens.started(problems, AtyUnlockByIDCard.class));
	}
}
