/*
 * Drives the customer-service screen with Robolectric from its greeting, through the add button
 * and the 意见反馈 menu image, into the feedback screen, then submits with nothing typed and checks
 * the toast the screen raises.
 */
package com.zentaria.iportal.customservice;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.customservice.ui.AtyCustomService;
import com.zentaria.iportal.customservice.ui.AtyFeedBackNew;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The customer service's feedback (意见反馈 under its input bar, customservice.ui.AtyFeedBackNew):
 * sending it empty shows the code's message.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyFeedBackNewTest {

	@Test
	public void anEmptyFeedbackIsRefusedWithTheCodesMessage() throws Exception {
		AtyCustomService service = AtyCustomServiceTest.openWithRobot();
		ServiceScreens.waitFor(service, "您好，我是智能客服小爱");
		// The 意见反馈 menu image is awaited only after this click on the add button.
		service.findViewById(com.zentaria.iportalandroidspeed.R.id.iv_add).performClick();
		ServiceScreens.waitFor(service, "意见反馈");
		AtyCustomServiceTest.menuImage(service, "意见反馈").performClick();
		AtyFeedBackNew feedback = ServiceScreens.open(Screens.started(service, AtyFeedBackNew.class));
		ServiceScreens.waitFor(feedback, "意见反馈", "满意", "不满意");

		// Nothing is typed before 提交, so the check reads the latest toast straight after the tap;
		// any later toast would replace it.
		ServiceScreens.tap(feedback, "提交");
		assertEquals("请输入反馈问题或者建议后再提交", ShadowToast.getTextOfLatestToast());
		Screens.save(feedback, "feedback-new");
	}
}
