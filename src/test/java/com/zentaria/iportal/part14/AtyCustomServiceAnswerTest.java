package com.zentaria.iportal.part14;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.custom.aty.AtyCustomServiceList;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import portalstub.Store;

/**
 * The service robot (a question of the service menu): its greeting with the questions it offers, the
 * answer of an offered question, and the answer of a question the employee types.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceAnswerTest {

	@Test
	public void theRobotAnswersAnOfferedAndATypedQuestion() throws Exception {
		Screens.launchLoggedIn();
		Store store = Repairs.store();
		store.keep("repairRole", Screens.record("Title", "报修说明", "Content", ""));
		store.keep("serviceModule", Screens.record("Title", "常见问题", "Type", "1", "Items", "宿舍问题:23"));
		store.keep("robotWelcome", Screens.record("Title", "您好，我是智能客服", "Content", "您可以这样问我："));
		store.keep("robotAnswer", Screens.record("Id", "A1", "Type", "dorm", "Question", "宿舍怎么报修",
				"Answer", "在我要报修里选择宿舍报修", "Keywords", "报修", "Guide", "Y"));
		store.keep("robotAnswer", Screens.record("Id", "A2", "Type", "dorm", "Question", "门禁卡丢了怎么办",
				"Answer", "到宿舍管理处补办门禁卡", "Keywords", "门禁卡", "Guide", "N"));
		AtyCustomServiceList menu = Robolectric.buildActivity(AtyCustomServiceList.class,
				Screens.menuIntent(AtyCustomServiceList.class, "1420", "客服")).setup().get();
		Tap.waitFor(menu, "宿舍问题");
		Tap.text(menu, "宿舍问题");

		AtyCustomServiceAnswer robot = Tap.opened(menu, AtyCustomServiceAnswer.class);
		Tap.waitFor(robot, "宿舍问题", "您好，我是智能客服", "您可以这样问我：", "1、宿舍怎么报修");
		Tap.text(robot, "1、宿舍怎么报修");
		Tap.waitFor(robot, "在我要报修里选择宿舍报修", "1、门禁卡丢了怎么办");

		((EditText) robot.findViewById(R.id.et_input_text)).setText("我的门禁卡丢了");
		Tap.text(robot, "发送");
		Tap.waitFor(robot, "我的门禁卡丢了", "门禁卡丢了怎么办", "到宿舍管理处补办门禁卡");
		Screens.save(robot, "p14-custom-service-answer");
		List<Map<String, String>> chats = store.kept("robotChat");
		assertEquals(2, chats.size());
		assertEquals("我的门禁卡丢了", chats.get(1).get("Question"));
		assertEquals("到宿舍管理处补办门禁卡", chats.get(1).get("Answer"));
	}
}
