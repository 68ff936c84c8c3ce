/*
 * Exercises the daily project hours feature against tasks, stages, work logs and attendance seeded
 * in the store. The first test takes a task from the week list to the hours form, logs 3 hours and
 * ends the task. Because each screen here is built on its own, it hands each screen's result back
 * by hand to the screen that started it. The task then shows 3H/16H and takes no more hours. The
 * second test checks that a bare dot is refused as hours, and the third that the month view shows
 * hours logged against hours attended.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyToDay;
import com.zentaria.iportal.aty.AtyToDayEveryDay;
import com.zentaria.iportal.aty.AtyToDayOver;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/**
 * Project work (menu item 每日工时, AtyToDay): the week's tasks (AtyToDayList), hours logged on a
 * task (AtyToDayEveryDay), the task ended (AtyToDayOver); the task then shows its hours and takes
 * no more.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyToDayTest {

	@Test
	public void hoursAreLoggedAndTheTaskEnded() throws Exception {
		Screens.launchLoggedIn();
		// Dates use yyyy-MM-dd, the form the task record and the stored log use; the task runs
		// from today to two days on, so today falls inside it.
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
		Calendar day = Calendar.getInstance();
		String today = f.format(day.getTime());
		day.add(Calendar.DAY_OF_MONTH, 2);
		ScreenActions.store().keep("todayTask", Screens.record("UserNo", "1001", "SysID", "S1", "TaskNo", "T100",
				"Subject", "MES接口开发", "WorkType", "01开发", "Status", "B", "Start", today, "End", f.format(day.getTime()),
				"EstimateHours", "16", "Desc", "对接产线数据"));
		ScreenActions.store().keep("todayStage", Screens.record("WorkType", "01开发", "Text", "编码", "Value", "C1"));

		AtyToDay week = ScreenActions.openFromMenu(AtyToDay.class, "6961", "每日工时");
		View task = ScreenActions.waitShown(week, "MES接口开发");
		Screens.save(week, "today-week");
		tapTask(task);

		ShadowActivity.IntentForResult toLog = shadowOf(week).getNextStartedActivityForResult();
		// The hours form is started for a result, so its intent is taken from the for-result queue
		// rather than from the plain list of started screens.
		AtyToDayEveryDay log = ScreenActions.open(toLog.intent);
		Screens.assertShown(log, "MES接口开发");
		// No hours are logged yet against the 16 estimated.
		Screens.assertShown(log, "0H/16H");
		ScreenActions.click(Screens.assertShown(log, "提交工时"));
		// With no stage picked, submit is refused before the empty hours and content are reached.
		assertEquals("工作阶段不能为空!", ShadowToast.getTextOfLatestToast());
		// the stages come in after the screen; its chooser lists those it has read
		Screens.waitUntil(() -> !ReflectionHelpers.<List<?>>getField(log, "list").isEmpty());
		ScreenActions.click(log.findViewById(R.id.everyday_stage_edit));
		ScreenActions.tapItem(ScreenActions.waitShown(log, "编码"));
		((EditText) log.findViewById(R.id.everyday_hours_edit)).setText("3");
		((EditText) log.findViewById(R.id.everyday_content_edit)).setText("完成接口联调");
		Screens.save(log, "today-log");
		ScreenActions.click(Screens.assertShown(log, "提交工时"));
		Screens.waitUntil(() -> "提交成功!".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> logs = ScreenActions.store().kept("todayWorkLog");
		assertEquals("3", logs.get(0).get("Hours"));
		assertEquals("C1", logs.get(0).get("Stage"));
		// The log is dated today, the day it was entered.
		assertEquals(today, logs.get(0).get("Date"));

		ScreenActions.click(log.findViewById(R.id.everyday_over_img));
		ShadowActivity.IntentForResult toEnd = shadowOf(log).getNextStartedActivityForResult();
		AtyToDayOver end = ScreenActions.open(toEnd.intent);
		Screens.assertShown(end, "MES接口开发");
		((EditText) end.findViewById(R.id.over_content_edit)).setText("接口已上线");
		ScreenActions.click(Screens.assertShown(end, "结束任务"));
		Screens.waitUntil(() -> "结束任务成功!".equals(ShadowToast.getTextOfLatestToast()));
		ScreenActions.close(end);
		// The end screen's result code goes back to the hours form, which finishes on it; the
		// hours form's own result is then passed back to the week list before the task is opened
		// again.
		shadowOf(log).receiveResult(toEnd.intent, shadowOf(end).getResultCode(), null);
		assertEquals(true, log.isFinishing());
		ScreenActions.close(log);
		shadowOf(week).receiveResult(toLog.intent, shadowOf(log).getResultCode(), null);

		tapTask(ScreenActions.waitShown(week, "MES接口开发"));
		AtyToDayEveryDay again = ScreenActions.open(shadowOf(week).getNextStartedActivityForResult().intent);
		// The second visit shows the 3 logged hours, and the ended task refuses any more.
		Screens.assertShown(again, "3H/16H");
		ScreenActions.click(Screens.assertShown(again, "提交工时"));
		assertEquals("该任务未开始或已结束!", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void hoursThatAreNoNumberAreRefused() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		ScreenActions.store().keep("todayTask", Screens.record("UserNo", "1001", "SysID", "S1", "TaskNo", "T100",
				"Subject", "MES接口开发", "WorkType", "01开发", "Status", "B", "Start", today, "End", today,
				"EstimateHours", "16", "Desc", "对接产线数据"));
		ScreenActions.store().keep("todayStage", Screens.record("WorkType", "01开发", "Text", "编码", "Value", "C1"));

		AtyToDay week = ScreenActions.openFromMenu(AtyToDay.class, "6961", "每日工时");
		tapTask(ScreenActions.waitShown(week, "MES接口开发"));
		AtyToDayEveryDay log = ScreenActions.open(shadowOf(week).getNextStartedActivityForResult().intent);
		Screens.waitUntil(() -> !ReflectionHelpers.<List<?>>getField(log, "list").isEmpty());
		ScreenActions.click(log.findViewById(R.id.everyday_stage_edit));
		ScreenActions.tapItem(ScreenActions.waitShown(log, "编码"));
		((EditText) log.findViewById(R.id.everyday_hours_edit)).setText(".");
		((EditText) log.findViewById(R.id.everyday_content_edit)).setText("完成接口联调");
		ScreenActions.click(Screens.assertShown(log, "提交工时"));
		assertEquals("工作时数格式不正确!", ShadowToast.getTextOfLatestToast());
		assertEquals(true, ScreenActions.store().kept("todayWorkLog").isEmpty());
	}

	/** A tap on a task's bar: the subject's text, or the bar under it when the text takes no taps. */
	private static void tapTask(View subject) {
		if (subject.hasOnClickListeners()) {
			ScreenActions.click(subject);
		} else {
			// findViewById also checks the parent itself, so this finds the bar whether the id is
			// on the parent or on a child of it.
			ScreenActions.click(((ViewGroup) subject.getParent()).findViewById(R.id.today_home_subject));
		}
	}

	@Test
	public void theMonthShowsTheHoursAttendedAndLogged() throws Exception {
		Screens.launchLoggedIn();
		String today = new SimpleDateFormat("yyyy-MM-dd").format(Calendar.getInstance().getTime());
		ScreenActions.store().keep("todayTask", Screens.record("UserNo", "1001", "SysID", "S1", "TaskNo", "T100",
				"Subject", "MES接口开发", "WorkType", "01开发", "Status", "B", "Start", today, "End", today));
		ScreenActions.store().keep("todayWorkLog", Screens.record("UserNo", "1001", "TaskNo", "T100", "Stage", "C1",
				"Date", today, "Hours", "3", "Content", "完成接口联调"));
		// Attendance dates use slashes, unlike the task and log dates, so the dashes are swapped.
		ScreenActions.store().keep("todayAttend", Screens.record("UserNo", "1001", "Date", today.replace('-', '/'), "Hours", "8"));

		AtyToDay screen = ScreenActions.openFromMenu(AtyToDay.class, "6961", "每日工时");
		ScreenActions.click(screen.findViewById(R.id.ly_today_query));
		// 3 hours logged against 8 attended reads 3/8; 3 / 8 = 0.375, which shows rounded as 38%.
		ScreenActions.waitShown(screen, "3/8");
		Screens.assertShown(screen, "饱和度");
		Screens.assertShown(screen, "38%");
		ScreenActions.scrollTo(screen, "完成接口联调");
		Screens.save(screen, "today-month");
	}
}
