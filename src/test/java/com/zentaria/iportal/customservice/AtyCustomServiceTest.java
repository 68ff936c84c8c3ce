package com.zentaria.iportal.customservice;

import com.zentaria.iportal.frg.ServiceScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.customservice.ui.AtyCommonQuestions;
import com.zentaria.iportal.customservice.ui.AtyCustomService;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The intelligent customer service (customservice.ui.AtyCustomService; nothing in the app opens
 * it, so by its own intent): the robot greets with the questions it suggests, the user's question
 * shows and reaches the server, the menu under the input bar opens the common questions.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceTest {

	@Test
	public void theRobotGreetsAndTheQuestionAskedReachesTheServer() throws Exception {
		AtyCustomService screen = openWithRobot();
		ServiceScreens.waitFor(screen, "示例集团-A事业群智能客服", "您好，我是智能客服小爱", "猜你想问", "1. 如何查询工资", "2. 如何请假");

		EditText input = screen.findViewById(R.id.edit_text_input);
		input.setText("宿舍报修找谁");
		input.onEditorAction(EditorInfo.IME_ACTION_SEND);
		ServiceScreens.waitFor(screen, "宿舍报修找谁", "小爱机器人");
		assertEquals("宿舍报修找谁", ServiceScreens.store().kept("csQuestion").get(0).get("Content"));
		assertEquals("1001", ServiceScreens.store().kept("csVisitor").get(0).get("EmpNo"));
		Screens.save(screen, "custom-service");
	}

	@Test
	public void theMenuUnderTheInputBarOpensTheCommonQuestions() throws Exception {
		AtyCustomService screen = openWithRobot();
		ServiceScreens.waitFor(screen, "您好，我是智能客服小爱");
		screen.findViewById(R.id.iv_add).performClick();
		ServiceScreens.waitFor(screen, "照片", "常见问题", "意见反馈", "留言");
		Screens.save(screen, "custom-service-menu");

		menuImage(screen, "常见问题").performClick();
		Intent questions = Screens.started(screen, AtyCommonQuestions.class);
		assertNotNull(questions);
		AtyCommonQuestions common = ServiceScreens.open(questions);
		Screens.assertShown(common, "常见问题");
		Screens.save(common, "common-questions");
	}

	/** Starts the app logged in with the robot's greeting and suggested questions kept, and opens the service. */
	static AtyCustomService openWithRobot() throws Exception {
		Screens.launchLoggedIn();
		ServiceScreens.store().keep("csRobot", Screens.record("HelloWord", "您好，我是智能客服小爱"));
		ServiceScreens.store().keep("csTopAsk", Screens.record("Question", "如何查询工资"));
		ServiceScreens.store().keep("csTopAsk", Screens.record("Question", "如何请假"));
		return ServiceScreens.open(new Intent(RuntimeEnvironment.getApplication(), AtyCustomService.class));
	}

	/** The picture of the menu item under the input bar that shows this name (the item's tap target). */
	static View menuImage(AtyCustomService screen, String name) {
		return ((View) Screens.assertShown(screen, name).getParent()).findViewById(R.id.menu_image);
	}
}
