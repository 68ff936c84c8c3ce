/*
 * Checks the followers list reached from the 我的 tab. A follow record kept straight in the stub
 * store shows as one follower, and following that author back sends a second follow record and
 * relabels the row's button from 关注 to 互相关注.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMyFans;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.PortalServer;

/** My followers (the 我的 tab's 粉丝): who follows the reader, and following one back. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubMyFansTest {

	@Test
	public void aFollowerShowsAndIsFollowedBack() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// the author 周原 follows the reader
		PortalServer.shared().store().keep("ltrtFollow", Screens.record("AccountId", "A2002", "FollowId", "U1001",
				"FollowType", "2", "Following", "1"));
		// The record is kept before the tab is shown, so the tab's read already counts it.
		Club.bottomBar(main, 4);
		ViewGroup counts = main.findViewById(R.id.ly_count);
		// The count row fills in after that read; its third child is the followers entry, whose
		// count is 1 for the one record kept.
		Screens.waitUntil(() -> counts.getChildCount() == 3);
		assertEquals("1", AtyLiteratureClubAutherInfoTest.text(counts.getChildAt(2), R.id.tv_publish_count));
		counts.getChildAt(2).performClick();

		AtyLiteratureClubMyFans fans = Club.open(main, AtyLiteratureClubMyFans.class);
		ListView rows = fans.findViewById(R.id.lv_data);
		// The list's adapter may wrap the rows with a header and footer, so the row count is taken
		// from the wrapped adapter.
		Screens.waitUntil(() -> rows.getAdapter() != null && Club.rows(rows).getCount() == 1);
		View fan = Club.row(rows, 0);
		assertEquals("周原", AtyLiteratureClubAutherInfoTest.text(fan, R.id.tv_title));
		Button follow = fan.findViewById(R.id.btn_follow);
		assertEquals("关注", follow.getText().toString());
		Screens.assertShown(fans, "周原");
		Screens.assertShown(fans, "关注");
		Club.click(follow);
		Screens.waitUntil(() -> "互相关注".equals(((Button) Club.row(rows, 0).findViewById(R.id.btn_follow)).getText().toString()));
		// The follow-back is kept as the second ltrtFollow record, after the one kept above, and
		// it has "Following" set to "1".
		assertEquals("1", PortalServer.shared().store().kept("ltrtFollow").get(1).get("Following"));
		Screens.assertShown(fans, "互相关注");
		Screens.save(fans, "literatureclub-my-fans");
	}
}
