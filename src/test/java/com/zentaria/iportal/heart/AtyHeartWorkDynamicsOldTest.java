/*
 * Covers the helper's list of the helped employee's abnormal days, and the serialization of the
 * attendance answer bean. helping() is shared with AtyHeartWorkDynamicsOldMsgTest: user 1001 helps
 * 1003 in agreed pair P2, with the attendance entry and abnormal day A1, whose IsMatch is -1. The
 * first test adds a second day with IsMatch 1, checks that one row awaits confirmation while the
 * other shows confirmed, and checks that the pending row opens the judging screen with its
 * AttendanceID.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOld;
import com.zentaria.iportal.heart.aty.AtyHeartWorkDynamicsOldMsg;
import com.zentaria.iportal.heart.bean.AttendanceBean;
import com.zentaria.iportal.heart.bean.HeartBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.List;

import portalstub.Store;

/**
 * The attendance of the new employee one helps (出勤动态 of an agreed pair, for the helper): the
 * abnormal days, one to confirm opening its page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartWorkDynamicsOldTest {

	/** The demo user (1001) helping 小张 (1003), whose abnormal day A1 is to be confirmed by the helper. */
	static Store helping() throws Exception {
		Life.menuItem("7101", "心连新", AtyHeart.class);
		Store store = Life.store();
		store.keep("heartEmp", Screens.record("UserNo", "1001", "UserName", "演示用户", "UserType", "1"));
		store.keep("heartEmp", Screens.record("UserNo", "1003", "UserName", "小张", "UserType", "0"));
		store.keep("heartPair", Screens.record("Id", "P2", "NewNo", "1003", "OldNo", "1001", "Status", "0"));
		store.keep("heartMenu", Screens.record("MenuName", "出勤动态", "LinkType", "N",
				"AndroidClass", AtyHeartWorkDynamicsOld.class.getName(), "LinkTo", "", "Reminder", "2"));
		// With IsMatch -1, A1 is listed as a day to confirm. A2 below uses 1 and is listed as
		// confirmed.
		store.keep("heartAbnormal", Screens.record("Id", "P2", "AttendanceID", "A1", "EmpNo", "1003", "EmpName", "小张",
				"AbnormalDate", "2026-05-06", "AbNormalInfo", "上班未刷卡", "Remark", "忘带工牌", "IsMatch", "-1"));
		return store;
	}

	@Test
	public void theHelperSeesTheAbnormalDaysToConfirm() throws Exception {
		Store store = helping();
		store.keep("heartAbnormal", Screens.record("Id", "P2", "AttendanceID", "A2", "EmpNo", "1003", "EmpName", "小张",
				"AbnormalDate", "2026-05-03", "AbNormalInfo", "迟到10分钟", "Remark", "班车晚点", "IsMatch", "1"));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		Life.tap(heart, "出勤动态");
		AtyHeartWorkDynamicsOld screen = Life.openStarted(heart, AtyHeartWorkDynamicsOld.class);
		Life.waitFor(screen, "出勤动态", "2026-05-06", "上班未刷卡", "忘带工牌", "请确认", "2026-05-03", "迟到10分钟", "已确认");
		Screens.save(screen, "heart-work-dynamics");

		Life.tap(screen, "请确认");
		Intent confirm = Screens.started(screen, AtyHeartWorkDynamicsOldMsg.class);
		// The judging screen is keyed by the day's AttendanceID, A1, not by the pair id.
		assertEquals("A1", confirm.getStringExtra("ATTENDANCEID"));
	}

	@Test
	public void theAttendanceAnswerKeepsItsDaysWhenSerialized() throws Exception {
		// The bean is built by hand with one day whose date field holds the abnormal text. Only
		// the values' survival through serialization matters here.
		AttendanceBean day = new AttendanceBean();
		day.setStartTime("2026-05-06");
		day.setDate("上班未刷卡");
		List<AttendanceBean> days = new ArrayList<AttendanceBean>();
		days.add(day);
		HeartBean answer = new HeartBean();
		answer.setIsOk("1");
		answer.setAttendanceList(days);

		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		// Writing and reading back through Java serialization throws unless HeartBean and its
		// nested AttendanceBean are serializable. The asserts then check that the list's fields
		// come back intact.
		new ObjectOutputStream(bytes).writeObject(answer);
		HeartBean read = (HeartBean) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
		assertEquals("2026-05-06", read.getAttendanceList().get(0).getStartTime());
		assertEquals("上班未刷卡", read.getAttendanceList().get(0).getDate());
	}
}
