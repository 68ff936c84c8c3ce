/*
 * Checks that the consumption screen lists only the current month's staff-card payments and shows
 * their total. Two payments fall in this month and one in the month before, all dated at run time
 * from the system clock. The screen is opened with a plain intent, not a menu intent.
 */
package com.zentaria.iportal.aty;

import portalstub.PortalServer;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyConsumer;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/** Consumption (life area, 我的 -> 消费记录): this month's payments with the staff card and their total. */
@RunWith(RobolectricTestRunner.class)
public class AtyConsumerTest {

	@Test
	public void thisMonthsPaymentsAndTotalShow() throws Exception {
		Screens.launchLoggedIn();
		String month = new SimpleDateFormat("yyyy/MM").format(new Date());
		Calendar last = Calendar.getInstance();
		// Calendar.add rolls the year as well, so in January this gives December of the year
		// before.
		last.add(Calendar.MONTH, -1);
		PortalServer.shared().store().keep("consume", Screens.record("UserNo", "1001", "Time", month + "/01 12:05", "Pos", "一食堂", "Amount", "12.50"));
		PortalServer.shared().store().keep("consume", Screens.record("UserNo", "1001", "Time", month + "/02 18:10", "Pos", "超市", "Amount", "3.20"));
		PortalServer.shared().store().keep("consume", Screens.record("UserNo", "1001",
				"Time", new SimpleDateFormat("yyyy/MM").format(last.getTime()) + "/20 12:00", "Pos", "一食堂", "Amount", "9.00"));
		// Kept with an empty UserNo, and still expected on this user's screen.
		PortalServer.shared().store().keep("warmTip", Screens.record("UserNo", "", "Tip", "消费记录次日更新"));

		// AtyAreaLifeMy opens it with a plain intent
		final AtyConsumer screen = Robolectric.buildActivity(AtyConsumer.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyConsumer.class)).setup().get();
		// 15.70 元 is 12.50 plus 3.20; the 9.00 from last month is left out of the total.
		Shown.waitFor(screen, "一食堂", "12.50", "超市", "3.20", "15.70 元", "消费记录次日更新");
		// last month's payment is not listed
		assertEquals(2, ((ListView) screen.findViewById(R.id.consumer_listview)).getChildCount());
		Screens.save(screen, "consumer");
	}
}
