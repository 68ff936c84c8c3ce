/*
 * Seeds teams and an earlier vote by another user, then opens the vote screen from the menu. It
 * checks the counts, that a vote is stored for the tapped team, and that a second vote is refused
 * after the screen is reopened. The second test checks that a team's count rises from 1 to 2 after
 * the user votes.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyTDKSystemVote;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The teams' vote (menu item 投票, AtyTDKSystemVote): the teams and their votes; the user votes once. */
@RunWith(RobolectricTestRunner.class)
public class AtyTDKSystemVoteTest {

	@Test
	public void theUserVotesForATeamOnce() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("voteTeam", Screens.record("Id", "V1", "Name", "自动化改善组", "Slogan", "降本增效", "Pic", ""));
		ScreenActions.store().keep("voteTeam", Screens.record("Id", "V2", "Name", "品质提升组", "Slogan", "零缺陷", "Pic", ""));
		// One vote by user 1002 for V2 gives the counts 0票 and 1票, and the logged-in user has not
		// voted yet.
		ScreenActions.store().keep("vote", Screens.record("UserNo", "1002", "TeamId", "V2"));

		AtyTDKSystemVote screen = ScreenActions.openFromMenu(AtyTDKSystemVote.class, "6402", "投票");
		View first = ScreenActions.waitShown(screen, "自动化改善组");
		Screens.assertShown(screen, "降本增效");
		Screens.assertShown(screen, "零缺陷");
		Screens.assertShown(screen, "0票");
		Screens.assertShown(screen, "1票");
		Screens.save(screen, "vote");

		View row = (View) first.getParent().getParent();
		ScreenActions.click(row.findViewById(R.id.vote_btn_id));
		// Waits until the newest stored vote belongs to someone other than 1002, which means the
		// user's own vote has arrived.
		Screens.waitUntil(() -> !ScreenActions.store().kept("vote").get(ScreenActions.store().kept("vote").size() - 1).get("UserNo").equals("1002"));
		// Index 1 is the user's vote, stored after the seeded one.
		assertEquals("V1", ScreenActions.store().kept("vote").get(1).get("TeamId"));

		AtyTDKSystemVote again = ScreenActions.openFromMenu(AtyTDKSystemVote.class, "6402", "投票");
		View reloaded = ScreenActions.waitShown(again, "自动化改善组");
		// Once 0票 is gone, the reopened screen has loaded the new counts, since V1 now has a vote.
		Screens.waitUntil(() -> !ScreenActions.showing(again, "0票"));
		ScreenActions.click(((View) reloaded.getParent().getParent()).findViewById(R.id.vote_btn_id));
		assertEquals("您已经投过票了！", ShadowToast.getTextOfLatestToast());
		// Still two votes: the refusal stores nothing.
		assertEquals(2, ScreenActions.store().kept("vote").size());
	}

	@Test
	public void theVotedTeamsCountGoesUpByOne() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("voteTeam", Screens.record("Id", "V1", "Name", "自动化改善组", "Slogan", "降本增效", "Pic", ""));
		ScreenActions.store().keep("vote", Screens.record("UserNo", "1002", "TeamId", "V1"));

		AtyTDKSystemVote screen = ScreenActions.openFromMenu(AtyTDKSystemVote.class, "6402", "投票");
		View name = ScreenActions.waitShown(screen, "自动化改善组");
		Screens.assertShown(screen, "1票");
		ScreenActions.click(((View) name.getParent().getParent()).findViewById(R.id.vote_btn_id));
		// Also waits for the progress dialog to close, so the screen has finished its request
		// before the count is checked.
		Screens.waitUntil(() -> ScreenActions.store().kept("vote").size() == 2 && !screen.progressDialog.isShowing());
		Screens.assertShown(screen, "2票");
	}
}
