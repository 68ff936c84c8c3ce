package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.aty.AtyContractSignForFdd;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The contract signing's login by ID number (the face scan of a contract page opens it): the
 * user's ID number is filled in, and the server says whether a contract waits for it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyContractSignForFddTest {

	@Test
	public void theUsersIdNumberAsksTheServerForAContract() throws Exception {
		Core.startLoggedIn();
		// what the login stores
		AppPrefs.setUserIdCard(RuntimeEnvironment.getApplication(), "110101199001011237");
		AtyContractSignForFdd screen = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyContractSignForFdd.class));
		Screens.assertShown(screen, "合同签订");
		Screens.assertShown(screen, "110101199001011237");
		Screens.save(screen, "core-contract-sign-login");

		Core.tap(screen, "登录");
		Screens.waitUntil(() -> "您暂无待签订的合同".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("110101199001011237", Core.store().kept("econtractLogin").get(0).get("IdCard"));

		((EditText) screen.findViewById(R.id.report_password_et)).setText("");
		Core.tap(screen, "登录");
		Screens.waitUntil(() -> "请输入身份证号".equals(ShadowToast.getTextOfLatestToast()));
	}
}
