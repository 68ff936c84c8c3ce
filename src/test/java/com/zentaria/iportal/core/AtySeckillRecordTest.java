/*
 * Robolectric tests of the seckill record screen, reached from the limited seckill screen. One
 * test keeps an activity in the shared store and joins it through the list's start button. It then
 * checks that the record list shows that activity, its join time and, behind the row's arrow, its
 * collection address. The other test opens the records with nothing joined and checks the empty
 * message. Both use openRecords, so the seckill screen must already be open.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyLimitedSpike;
import com.zentaria.iportal.aty.AtySeckillRecord;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The seckill places a user took (AtySeckillRecord, the record link of the limited seckill). */
@RunWith(RobolectricTestRunner.class)
public class AtySeckillRecordTest {

	@Test
	public void aPlaceTakenInTheSeckillIsListedInTheRecords() throws Exception {
		// Logging in with item 4101 mapped to the seckill screen lets Core.menuIntent("4101")
		// below resolve to it.
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		Core.store().keep("spikeActivity", Screens.record("ActivityID", "A1", "ActivityName", "电影票",
				"ActivityDetail", "周五场两张", "MaxNum", "2", "ActivityStatus", "1", "Address", "一号楼服务台"));
		AtyLimitedSpike spike = Core.open(Core.menuIntent("4101"));
		final ListView spikes = spike.findViewById(R.id.lv_spike_list);
		Screens.waitUntil(() -> spikes.getAdapter() != null && spikes.getChildCount() > 0);
		spikes.getChildAt(0).findViewById(R.id.btn_start).performClick();
		// Waiting for the spikeJoin entry makes sure the join reached the server before the
		// records are requested.
		Screens.waitUntil(() -> !Core.store().kept("spikeJoin").isEmpty());

		AtySeckillRecord records = openRecords(spike);
		final ListView list = records.findViewById(R.id.listView);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() > 0);
		// Exactly one row, for the single join made above.
		assertEquals(1, list.getAdapter().getCount());
		Screens.assertShown(records, "电影票");
		Screens.assertShown(records, "周五场两张");
		// The expected time is read from the server's kept join, so the check holds whatever clock
		// value the join took.
		Screens.assertShown(records, Core.store().kept("spikeJoin").get(0).get("Time"));
		// the row's arrow opens where to collect it
		list.getChildAt(0).findViewById(R.id.img_arrow).performClick();
		Screens.assertShown(records, "一号楼服务台");
		Screens.save(records, "core-seckill-record");
	}

	@Test
	public void withoutAPlaceTakenTheServersMessageShows() throws Exception {
		Core.startLoggedIn("4101", "限量秒杀", AtyLimitedSpike.class);
		AtySeckillRecord records = openRecords(Core.open(Core.menuIntent("4101")));
		final TextView none = records.findViewById(R.id.tv_no_record);
		// Both conditions are needed, since the view can turn visible before the server's message
		// text is set.
		Screens.waitUntil(() -> none.getVisibility() == View.VISIBLE && none.length() > 0);
		Screens.assertShown(records, "您还没有秒杀记录");
	}

	/** The seckill's record link, tapped as a user does. */
	private static AtySeckillRecord openRecords(AtyLimitedSpike spike) throws Exception {
		// The link is tapped by its label, and the record screen is opened from the intent the
		// seckill screen started.
		Core.tap(spike, "秒杀记录");
		return Core.open(Screens.started(spike, AtySeckillRecord.class));
	}
}
