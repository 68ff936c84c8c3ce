/*
 * Covers the user's leave list month by month. The first test seeds a lesson dated today with an
 * open leave ("Leave" "Y"), checks the row, then cancels the leave: it first tries with an empty
 * reason, then with a reason, and checks the list emptying and the record written back. The second
 * test seeds one leave this month and one next month, and checks that the right-arrow button
 * switches the list to the next month's leave. Each check waits for the asynchronous list load
 * first.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroMyVacate;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import portalstub.Store;

/** The user's leaves from lessons (我的请假, from the 我的 tab): this month's leaves; returning from one. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroMyVacateTest {

	@Test
	public void thisMonthsLeavesShowAndOneIsCancelled() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		Map<String, String> lesson = Micro.classroomLesson("C601", "5S 现场管理");
		// Today's date puts the lesson in the current month, which the screen shows when it opens.
		lesson.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		store.keep("microCourse", lesson);
		store.keep("myCourse", Screens.record("UserId", "1001", "SchId", "C601", "CourseId", "C601"));
		// "Leave" "Y" marks the leave as still in force; cancelling it later is expected to write
		// "N".
		store.keep("microLeave", Screens.record("UserId", "1001", "SchId", "C601", "Reason", "出差", "Leave", "Y"));

		AtyMicroMyVacate screen = Robolectric.buildActivity(AtyMicroMyVacate.class, Micro.intent(AtyMicroMyVacate.class)).setup().get();
		ListView list = screen.findViewById(R.id.micro_my_vacate_list);
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "我的请假");
		// The month header uses the yyyyMM form, for example 202605, not the yyyy-MM-dd form used
		// in the seeded date.
		Screens.assertShown(screen, new SimpleDateFormat("yyyyMM").format(new Date()));
		Screens.assertShown(screen, "5S 现场管理");
		Screens.assertShown(screen, "09:00-11:00");
		Screens.save(screen, "my-vacate");

		// The cancel button on the row opens a dialog whose title is the lesson name followed by
		// 销假原因; the dialog's views are reached through Screens.topmost because they sit outside
		// the activity's own view tree.
		list.getChildAt(0).findViewById(R.id.btn_cancle_vacate).performClick();
		Screens.assertShown(screen, "5S 现场管理销假原因");
		// Confirming with the reason still empty must be refused with a toast, and the leave must
		// stay untouched.
		Screens.topmost(R.id.btn_confirm).performClick();
		assertEquals("销假原因不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) Screens.topmost(R.id.et_reason)).setText("出差取消");
		Screens.topmost(R.id.btn_confirm).performClick();
		// Once the only leave is cancelled the list has nothing left, so the screen swaps to its
		// empty-state text view.
		Screens.waitUntil(() -> screen.findViewById(R.id.micro_vacate_tx).isShown());
		Screens.assertShown(screen, "暂无相关信息");
		// Index 0 is the record seeded above, so index 1 is the record the cancel sent back to the
		// store.
		Map<String, String> back = store.kept("microLeave").get(1);
		assertEquals("N", back.get("Leave"));
		assertEquals("出差取消", back.get("Reason"));
	}

	@Test
	public void theNextMonthShowsItsOwnLeaves() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		Calendar next = Calendar.getInstance();
		// Calendar.add rolls the year over when needed, so in December this gives January of the
		// next year and the test still holds.
		next.add(Calendar.MONTH, 1);
		Map<String, String> now = Micro.classroomLesson("C611", "叉车安全驾驶");
		now.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		Map<String, String> later = Micro.classroomLesson("C612", "精益生产入门");
		later.put("Date", new SimpleDateFormat("yyyy-MM-dd").format(next.getTime()));
		// Each lesson gets its own enrolment and open leave, keyed by its SchId, so the only
		// difference between the two is their month.
		for (Map<String, String> lesson : java.util.Arrays.asList(now, later)) {
			store.keep("microCourse", lesson);
			store.keep("myCourse", Screens.record("UserId", "1001", "SchId", lesson.get("SchId"), "CourseId", lesson.get("SchId")));
			store.keep("microLeave", Screens.record("UserId", "1001", "SchId", lesson.get("SchId"), "Reason", "出差", "Leave", "Y"));
		}

		AtyMicroMyVacate screen = Robolectric.buildActivity(AtyMicroMyVacate.class, Micro.intent(AtyMicroMyVacate.class)).setup().get();
		ListView list = screen.findViewById(R.id.micro_my_vacate_list);
		// Only the current month's leave is expected at first, so one row.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(screen, "叉车安全驾驶");
		screen.findViewById(R.id.micro_vacate_btn_right).performClick();
		// The list keeps one row after the switch, so the wait also checks that the row's course
		// name has changed; otherwise the old row would satisfy the count at once.
		Screens.waitUntil(() -> list.isShown() && list.getChildCount() == 1
				&& !((TextView) list.getChildAt(0).findViewById(R.id.tv_course_name)).getText().toString().equals("叉车安全驾驶"));
		Screens.assertShown(screen, new SimpleDateFormat("yyyyMM").format(next.getTime()));
		Screens.assertShown(screen, "精益生产入门");
		Screens.save(screen, "my-vacate-next-month");
	}
}
