/*
 * Checks the activity list, the detail page built from an activity's id, and an enrolment. The
 * enrolment form lists the activity's items, refuses to submit without a phone number, and then
 * keeps one activityEnroll record.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyShowActivity;
import com.zentaria.iportal.aty.AtyWantEnrollActivity;
import com.zentaria.iportal.aty.AtyWebView;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** Activity enrolment (menu item 活动报名): the open activities, one's page; the user enrols for one. */
@RunWith(RobolectricTestRunner.class)
public class AtyShowActivityTest {

	@Test
	public void theUserEnrolsForAnActivity() throws Exception {
		Screens.launchLoggedIn();
		ScreenActions.store().keep("activity", Screens.record("Id", "A7", "Title", "秋季运动会", "Start", "2024/10/12 08:30",
				"Place", "东区体育场", "Looks", "126", "Pic", ""));
		// The item is tied to activity A7 through ActivityId, so the form opened for A7 lists
		// 男子100米.
		ScreenActions.store().keep("activityItem", Screens.record("ActivityId", "A7", "Id", "I1", "Name", "男子100米"));
		AtyShowActivity list = ScreenActions.openFromMenu(AtyShowActivity.class, "6104", "活动报名");
		ScreenActions.waitShown(list, "秋季运动会");
		Screens.assertShown(list, "东区体育场");
		Screens.assertShown(list, "2024/10/12 08:30");
		Screens.save(list, "activities");

		ScreenActions.click(list.findViewById(R.id.btn_activity_detail));
		// The detail link is the store's base address with the activity's Id, A7, as a query
		// parameter, under the menu name 活动详情.
		GridViewItemInfo detail = (GridViewItemInfo) Screens.started(list, AtyWebView.class).getSerializableExtra("itemInfo");
		assertEquals("活动详情", detail.getMenuName());
		assertEquals(ScreenActions.store().baseUrl() + "/activityDetailUrl?Id=A7", detail.getWebURL());

		ScreenActions.click(list.findViewById(R.id.btn_activity_regist));
		AtyWantEnrollActivity form = ScreenActions.open(Screens.started(list, AtyWantEnrollActivity.class));
		ScreenActions.waitShown(form, "男子100米");
		Screens.assertShown(form, "秋季运动会");
		// The form shows the logged-in user's number, 1001.
		Screens.assertShown(form, "1001");

		ScreenActions.click(form.findViewById(R.id.btn_submit));
		// With no phone number typed, submitting stops at the prompt.
		assertEquals("请填写你的手机号码", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_tel)).setText("13912345678");
		Screens.save(form, "activity-enroll");
		ScreenActions.click(form.findViewById(R.id.btn_submit));
		Screens.waitUntil(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> kept = ScreenActions.store().kept("activityEnroll");
		// Exactly one record shows that the refused submit kept nothing; its ItemId I1 is A7's
		// only item.
		assertEquals(1, kept.size());
		assertEquals("I1", kept.get(0).get("ItemId"));
		assertEquals("13912345678", kept.get(0).get("Tel"));
	}

	@Test
	public void withoutActivitiesTheServersMessageShows() throws Exception {
		Screens.launchLoggedIn();
		AtyShowActivity list = ScreenActions.openFromMenu(AtyShowActivity.class, "6104", "活动报名");
		// No activity is kept here, so the server's message shows in place of a list.
		ScreenActions.waitShown(list, "目前暂无活动报名");
	}
}
