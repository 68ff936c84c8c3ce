package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;

import com.kernal.bankcard.AuthParameterMessage;
import com.kernal.bankcard.AuthService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The bank-card SDK's licence check (com.kernal.bankcard.AuthService), which stays in force. Nothing
 * in the app binds the service (its client is the vendor's scanner, which is not in the project): it
 * is bound by its own intent, as the system binds it for a client, and asked as the client asks it.
 * No licence file is on the device, so it asks the licence server, whose stand-in refuses.
 */
@RunWith(RobolectricTestRunner.class)
public class BankCardAuthServiceTest {

	private AuthService.authBinder binder;

	@Before
	public void bind() throws Exception {
		PortalServer.shared().reset();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthService.class);
		AuthService service = Robolectric.buildService(AuthService.class, intent).create().get();
		binder = (AuthService.authBinder) service.onBind(intent);
	}

	@Test
	public void aSerialNumberIsRefusedByTheLicenceServer() throws Exception {
		AuthParameterMessage apm = new AuthParameterMessage();
		apm.sn = "SN-0001";
		apm.server = PortalServer.shared().store().link("{base}");
		// -10007: the code's answer to the server's "Please check Serial Number"
		assertEquals(-10007, binder.getIDCardAuth(apm));
		List<Map<String, String>> asked = PortalServer.shared().store().kept("cardAuthActivation");
		assertEquals(1, asked.size());
		assertEquals("14", asked.get(0).get("type"));
	}

	@Test
	public void withoutASerialNumberOrLicenceFileTheCheckRefuses() throws Exception {
		// -10012: no licence file where the code looks for one; the server is not asked
		assertEquals(-10012, binder.getIDCardAuth(new AuthParameterMessage()));
		assertEquals(0, PortalServer.shared().store().kept("cardAuthActivation").size());
	}
}
