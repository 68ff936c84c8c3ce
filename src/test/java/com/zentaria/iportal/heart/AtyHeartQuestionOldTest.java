/*
 * Checks the helper's side of question feedback. User 1001 is the older employee (UserType 1) of
 * agreed pair P2 with new employee 1003, who has one question waiting. The menu entry names
 * AtyHeartQuestionNew, yet tapping it here starts AtyHeartQuestionOld. That screen lists the
 * question with an avatar, and answering through the reply dialog turns the row to replied with
 * the answer text.
 */
package com.zentaria.iportal.heart;

import com.zentaria.iportal.life.Life;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.heart.aty.AtyHeart;
import com.zentaria.iportal.heart.aty.AtyHeartQuestionNew;
import com.zentaria.iportal.heart.aty.AtyHeartQuestionOld;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.util.Base64;

import portalstub.Store;

/**
 * The helper's side (问题反馈 of an agreed pair, for the older employee): the new employee's
 * questions, one answered, which then shows answered.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyHeartQuestionOldTest {

	@Test
	public void theHelperAnswersAQuestion() throws Exception {
		Life.menuItem("7101", "心连新", AtyHeart.class);
		Store store = Life.store();
		store.keep("heartEmp", Screens.record("UserNo", "1001", "UserName", "演示用户", "UserType", "1"));
		store.keep("heartEmp", Screens.record("UserNo", "1003", "UserName", "小张", "UserSex", "女",
				"DeptName", "装配一部", "UserType", "0"));
		store.keep("heartPair", Screens.record("Id", "P2", "NewNo", "1003", "OldNo", "1001", "Status", "0",
				"HelpTime", "2026/05/01 起结对"));
		store.keep("heartMenu", Screens.record("MenuName", "问题反馈", "LinkType", "N",
				"AndroidClass", AtyHeartQuestionNew.class.getName(), "LinkTo", "", "Reminder", "1"));
		store.keep("heartFeedback", Screens.record("Id", "F1", "EmpNo", "1003", "FeedbackType", "生活",
				"FeedbackCategory", "住宿", "Question", "宿舍晚上几点熄灯", "ProposeDate", "2026/05/02 21:00:00",
				"ReplyStatus", "待回复", "ReplyContent", "", "ReplyDate", ""));

		// The photo is stored for 1001, the helper and the logged-in user, so the avatar waited
		// for below comes from that record. The bitmap is left blank and only encoded to JPEG and
		// Base64.
		ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
		Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
		store.keep("userPhoto", Screens.record("UserNo", "1001", "Data", Base64.getEncoder().encodeToString(jpeg.toByteArray())));

		AtyHeart heart = Life.openFromMenu("7101");
		Life.tap(heart, "结对帮扶");
		// Waiting for the matched-new-employee banner confirms the user is treated as the older
		// side before the entry is tapped.
		Life.waitFor(heart, "系统已为您匹配到您帮扶的新员工!", "小张");
		Life.tap(heart, "问题反馈");
		AtyHeartQuestionOld screen = Life.openStarted(heart, AtyHeartQuestionOld.class);
		Life.waitFor(screen, "问题反馈", "宿舍晚上几点熄灯", "待回复", "回复");
		ImageView avatar = ((ListView) screen.findViewById(R.id.listview)).getChildAt(0).findViewById(R.id.img_icon);
		Screens.waitUntil(() -> avatar.getDrawable() != null);

		Life.tap(screen, "回复");
		((EditText) Screens.topmost(R.id.edt_back_reason)).setText("晚上十一点");
		Screens.save(screen, "heart-answer");
		Life.tap(screen, "确定");
		Life.waitFor(screen, "已回复", "晚上十一点");
	}
}
