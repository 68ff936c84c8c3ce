/*
 * Checks that SharedPrefsUtil stores String, int, boolean and long values and reads each back with
 * the type of the default passed in, and that clearAll removes them.
 */
package com.zentaria.iportal.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefsUtilTest {

	@Test
	public void storedValuesComeBackWithTheirTypeAndClearAllForgetsThem() {
		Context context = RuntimeEnvironment.getApplication();
		SharedPrefsUtil.put(context, "name", "worker");
		SharedPrefsUtil.put(context, "count", 3);
		SharedPrefsUtil.put(context, "on", true);
		SharedPrefsUtil.put(context, "time", 7L);
		assertEquals("worker", SharedPrefsUtil.get(context, "name", ""));
		assertEquals(3, SharedPrefsUtil.get(context, "count", 0));
		assertEquals(true, SharedPrefsUtil.get(context, "on", false));
		assertEquals(7L, SharedPrefsUtil.get(context, "time", 0L));
		// The default's type picks how the value is read. An Object default matches none of the
		// supported types, so null comes back even though "name" is stored.
		assertNull(SharedPrefsUtil.get(context, "name", new Object()));
		SharedPrefsUtil.clearAll(context);
		// After clearAll the key is gone, so the given default is returned.
		assertEquals("none", SharedPrefsUtil.get(context, "name", "none"));
	}
}
