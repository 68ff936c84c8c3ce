/*
 * Robolectric test of the challenge ring for the published lesson. One course-test result for user
 * 1001 is kept before the screen opens with that lesson's id. The test checks the champion's
 * score, name and time, then taps the start button and expects the test screen to receive the same
 * course id.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMyChallengeIndex;
import com.zentaria.iportal.microclass.aty.AtyTestForOnlineCourse;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A lesson's challenge ring (the course detail and the test results open it with course_id): its champion, then a new try. */
@RunWith(RobolectricTestRunner.class)
public class AtyMyChallengeIndexTest {

	@Test
	public void theBestKeptTestIsTheChampionAndAChallengeStartsTheTest() throws Exception {
		Core.startLoggedIn();
		Lessons.publish();
		// ElapsedSeconds 75 is the time expected below as 01:15, since 75 seconds is 1 minute and
		// 15 seconds.
		Core.store().keep("courseTest", Screens.record("UserId", "1001", "ElapsedSeconds", "75", "Score", "100",
				"CourseId", Lessons.LIB_ID, "CorrectCount", "2", "AnsweredCount", "2"));
		AtyMyChallengeIndex ring = Core.open(new Intent(RuntimeEnvironment.getApplication(), AtyMyChallengeIndex.class)
				.putExtra("course_id", Lessons.LIB_ID).putExtra("course_name", "安全生产第一课"));
		TextView score = ring.findViewById(R.id.tv_champion_score);
		// The champion fills in after the screen opens, so the score text is polled until it is
		// non-empty before it is read.
		Screens.waitUntil(() -> score.getText().length() > 0);
		assertEquals("100", score.getText().toString());
		Screens.assertShown(ring, "100");
		Screens.assertShown(ring, "演示用户");
		Screens.assertShown(ring, "01:15");
		Screens.save(ring, "core-microclass-challenge-index");

		Core.tap(ring, "开始挑战");
		// The start button must pass the ring's own course_id on to the test screen it starts.
		assertEquals(Lessons.LIB_ID, Screens.started(ring, AtyTestForOnlineCourse.class).getStringExtra("course_id"));
	}
}
