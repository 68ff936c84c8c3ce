/*
 * Drives the service robot screen through the stub Store. Each test first calls robot(), which
 * logs in, keeps the records the screens load and reaches the robot from the service menu. The
 * test then taps texts or types into the input bar and checks both what shows and what the screens
 * sent, as read back from the store's kept lists. Records that a test keeps after robot(), such as
 * recruitGuide, onlineService or serviceTip, have to be in place before the tap that loads them.
 * Screens.save records a picture of each state that is checked.
 */
package com.zentaria.iportal.custom;

import com.zentaria.iportal.Tap;
import com.zentaria.iportal.repair.Repairs;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.aty.AtyCustomServiceOnline;
import com.zentaria.iportal.custom.aty.AtyCustomServiceAnswer;
import com.zentaria.iportal.custom.aty.AtyCustomServiceIdea;
import com.zentaria.iportal.custom.aty.AtyCustomServiceList;
import com.zentaria.iportal.custom.aty.AtyCustomServiceListPageNew;
import com.zentaria.iportal.custom.aty.AtyCustomServiceQuestion;
import com.zentaria.iportal.custom.aty.AtyUserLeaveMsg;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.util.List;
import java.util.Map;

import portalstub.Store;

/**
 * The service robot (a question of the service menu): its greeting with the questions it offers, the
 * answer of an offered question and of a typed one, each marked solved or not with a reason; the
 * recruiting guide a question about it opens, level by level; from its foot, a common question chosen and
 * answered, an opinion of it and a message left for the service; from its corner, the agents online;
 * the hand-over to a person its answer offers, refused with the service's hint while no one is online.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyCustomServiceAnswerTest {

	/**
	 * Set by robot(). Tests add records to it and read back what the screens sent.
	 */
	private Store store;

	/** The robot as the service menu opens it, knowing two questions of the dormitories. */
	private AtyCustomServiceAnswer robot() throws Exception {
		// The app is started logged in before the store is taken and filled.
		Screens.launchLoggedIn();
		store = Repairs.store();
		store.keep("repairRole", Screens.record("Title", "报修说明", "Content", ""));
		// Items holds name:id pairs. This one gives a single entry, 宿舍问题, with id 23.
		store.keep("serviceModule", Screens.record("Title", "常见问题", "Type", "1", "Items", "宿舍问题:23"));
		store.keep("robotWelcome", Screens.record("Title", "您好，我是智能客服", "Content", "您可以这样问我："));
		// A1's question is the one the greeting offers as 1、宿舍怎么报修. A typed question with the
		// keyword 报修 would match it.
		store.keep("robotAnswer", Screens.record("Id", "A1", "Type", "dorm", "Question", "宿舍怎么报修",
				"Answer", "在我要报修里选择宿舍报修", "Keywords", "报修", "Guide", "Y", "Top", "N"));
		// A typed question containing 门禁卡, such as 我的门禁卡丢了, gets A2's answer.
		store.keep("robotAnswer", Screens.record("Id", "A2", "Type", "dorm", "Question", "门禁卡丢了怎么办",
				"Answer", "到宿舍管理处补办门禁卡", "Keywords", "门禁卡", "Guide", "N", "Top", "Y"));
		AtyCustomServiceList menu = Robolectric.buildActivity(AtyCustomServiceList.class,
				Screens.menuIntent(AtyCustomServiceList.class, "1420", "客服")).setup().get();
		// The category has to show before it can be tapped.
		Tap.waitFor(menu, "宿舍问题");
		Tap.text(menu, "宿舍问题");
		AtyCustomServiceAnswer robot = Tap.opened(menu, AtyCustomServiceAnswer.class);
		// The robot's title is the category name, followed by the greeting title, its intro and
		// the offered questions numbered from 1、.
		Tap.waitFor(robot, "宿舍问题", "您好，我是智能客服", "您可以这样问我：", "1、宿舍怎么报修");
		return robot;
	}

	@Test
	public void theRobotAnswersAnOfferedAndATypedQuestion() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "1、宿舍怎么报修");
		Tap.waitFor(robot, "在我要报修里选择宿舍报修", "1、门禁卡丢了怎么办");

		((EditText) robot.findViewById(R.id.et_input_text)).setText("我的门禁卡丢了");
		Tap.text(robot, "发送");
		Tap.waitFor(robot, "我的门禁卡丢了", "门禁卡丢了怎么办", "到宿舍管理处补办门禁卡");
		Screens.save(robot, "custom-service-answer");
		List<Map<String, String>> chats = store.kept("robotChat");
		// One chat is kept per question. Index 0 is the offered question that was tapped and index
		// 1 is the typed one.
		assertEquals(2, chats.size());
		// The user's words are kept as the Question, not the matched question of A2.
		assertEquals("我的门禁卡丢了", chats.get(1).get("Question"));
		assertEquals("到宿舍管理处补办门禁卡", chats.get(1).get("Answer"));
	}

	@Test
	public void theRobotOpenedAgainShowsTheQuestionAskedBefore() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "1、宿舍怎么报修");
		Tap.waitFor(robot, "在我要报修里选择宿舍报修");
		// A fresh instance built from the first one's intent must still show the question asked
		// before.
		AtyCustomServiceAnswer again = Robolectric.buildActivity(AtyCustomServiceAnswer.class, robot.getIntent()).setup().get();
		Tap.waitFor(again, "宿舍怎么报修");
	}

	@Test
	public void anAnswerIsMarkedSolvedOrNotWithAReason() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "1、宿舍怎么报修");
		Tap.waitFor(robot, "在我要报修里选择宿舍报修", "有用");
		Tap.text(robot, "有用");
		Screens.waitUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// Clearing the toast makes the later wait see the second thanks, not this one.
		ShadowToast.reset();

		((EditText) robot.findViewById(R.id.et_input_text)).setText("我的门禁卡丢了");
		Tap.text(robot, "发送");
		Tap.waitFor(robot, "到宿舍管理处补办门禁卡");
		// The 没用 button, and after it the reasons, lie below the visible part of the chat, so the
		// list is dragged first.
		dragUp(robot);
		Tap.text(robot, "没用");
		dragUp(robot);
		Tap.text(robot, "答案表述模糊");
		ViewGroup chat = robot.findViewById(R.id.dialogue_list);
		// Every chat row has an edittext with the same id, so only the one that is shown gets the
		// reason text.
		for (int i = 0; i < chat.getChildCount(); i++) {
			EditText words = chat.getChildAt(i).findViewById(R.id.edittext);
			if (words != null && words.isShown()) {
				words.setText("没说去哪里补办");
			}
		}
		Screens.save(robot, "custom-service-feedback");
		Tap.text(robot, "提交");
		Screens.waitUntil(() -> "感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		List<Map<String, String>> kept = store.kept("robotFeedback");
		// The first feedback is A1 with Status 1, from 有用. The second is A2 with Status 0,
		// carrying the chosen reason and the typed words.
		assertEquals("A1 1", kept.get(0).get("AnswerId") + " " + kept.get(0).get("Status"));
		assertEquals("A2 0 答案表述模糊 没说去哪里补办", kept.get(1).get("AnswerId") + " " + kept.get(1).get("Status") + " "
				+ kept.get(1).get("ReasonType") + " " + kept.get(1).get("Content"));
	}

	/** Drags the chat up as a finger does, at its end: what lies at its foot comes into sight. */
	private static void dragUp(AtyCustomServiceAnswer robot) {
		View list = robot.findViewById(R.id.dialogue_list);
		// The drag starts at 80% of the list's height. For a list 1000 px high, it moves from 800
		// to 600 in ten 20 px steps, 20 ms apart, and is released at 220 ms.
		float x = list.getWidth() / 2f;
		float y = list.getHeight() * 0.8f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int step = 1; step <= 10; step++) {
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 20, MotionEvent.ACTION_MOVE, x, y - step * 20, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 220, MotionEvent.ACTION_UP, x, y - 200, 0));
		// Lets the scroll started by the drag finish before the next tap.
		Tap.settle();
	}

	@Test
	public void theRecruitingGuideIsAnsweredLevelByLevel() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		// The guide is a tree linked by Parent: R1 (type) leads to R11 and R12 (subtype), R11 to
		// R111 (thirdtype), and R111 to R1111 and R1112 (largetext). Intro heads the list shown at
		// each level.
		store.keep("recruitGuide", Screens.record("Id", "R1", "Level", "type", "Text", "招聘", "Keywords", "应聘",
				"Intro", "请选择招聘类别："));
		store.keep("recruitGuide", Screens.record("Id", "R11", "Level", "subtype", "Parent", "R1", "Text", "社会招聘",
				"Intro", "请选择岗位："));
		store.keep("recruitGuide", Screens.record("Id", "R12", "Level", "subtype", "Parent", "R1", "Text", "校园招聘"));
		store.keep("recruitGuide", Screens.record("Id", "R111", "Level", "thirdtype", "Parent", "R11", "Text", "普工",
				"Intro", "普工的应聘条件："));
		store.keep("recruitGuide", Screens.record("Id", "R1111", "Level", "largetext", "Parent", "R111", "Text", "年满18周岁"));
		store.keep("recruitGuide", Screens.record("Id", "R1112", "Level", "largetext", "Parent", "R111",
				"Text", "2.带身份证到招募中心面试"));
		((EditText) robot.findViewById(R.id.et_input_text)).setText("我想应聘");
		// The typed words contain R1's keyword 应聘, so the guide's first level answers.
		Tap.text(robot, "发送");
		Tap.waitFor(robot, "请选择招聘类别：", "1、社会招聘", "2、校园招聘");
		Tap.text(robot, "1、社会招聘");
		Tap.waitFor(robot, "请选择岗位：", "1、普工");
		Tap.text(robot, "1、普工");
		Tap.waitFor(robot, "普工的应聘条件：", "1、年满18周岁");
		// The second condition lies below the fold until the chat is dragged.
		dragUp(robot);
		Tap.waitFor(robot, "2.带身份证到招募中心面试");
		Screens.save(robot, "custom-service-recruit");
	}

	@Test
	public void aCommonQuestionChosenIsAnswered() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "常见问题");
		AtyCustomServiceQuestion questions = Tap.opened(robot, AtyCustomServiceQuestion.class);
		Tap.waitFor(questions, "常见问题", "门禁卡丢了怎么办");
		Screens.save(questions, "custom-service-question");
		Tap.text(questions, "门禁卡丢了怎么办");

		// Robolectric does not pass a finished activity's result back on its own, so the test
		// hands the questions screen's result code and intent to the robot.
		Tap.leave(questions);
		shadowOf(robot).receiveResult(questions.getIntent(),
				shadowOf(questions).getResultCode(), shadowOf(questions).getResultIntent());
		Tap.waitFor(robot, "到宿舍管理处补办门禁卡");
		// The chosen common question is kept as the first chat.
		assertEquals("门禁卡丢了怎么办", store.kept("robotChat").get(0).get("Question"));
	}

	@Test
	public void anOpinionIsSentWithItsReasonsAndNotWithoutWords() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "提意见");
		AtyCustomServiceIdea idea = Tap.opened(robot, AtyCustomServiceIdea.class);
		Tap.text(idea, "不满意");
		Tap.text(idea, "答非所问");
		Tap.text(idea, "提交");
		// Submitting without words gives this hint, and the screen stays open.
		assertEquals("请输入您的反馈意见", ShadowToast.getTextOfLatestToast());

		((EditText) idea.findViewById(R.id.edittext)).setText("回答和问题对不上");
		Screens.save(idea, "custom-service-idea");
		Tap.text(idea, "提交");
		Screens.waitUntil(idea::isFinishing);
		assertEquals("感谢您的反馈", ShadowToast.getTextOfLatestToast());
		Map<String, String> kept = store.kept("robotEvaluation").get(0);
		// Level 0 is the value sent for 不满意.
		assertEquals("0", kept.get("Level"));
		// Each chosen reason is followed by a comma, so one reason gives 答非所问,.
		assertEquals("答非所问,", kept.get("Reasons"));
		assertEquals("回答和问题对不上", kept.get("Content"));
	}

	@Test
	public void aComplaintIsLeftForTheService() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		Tap.text(robot, "留言");
		AtyUserLeaveMsg message = Tap.opened(robot, AtyUserLeaveMsg.class);
		Tap.text(message, "投诉");
		((EditText) message.findViewById(R.id.et_problem_detail)).setText("宿舍热水不热");
		Screens.save(message, "user-leave-msg");
		Tap.text(message, "提交");
		Screens.waitUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		Tap.settle();
		// After a successful send, the detail field is cleared.
		assertEquals("", ((EditText) message.findViewById(R.id.et_problem_detail)).getText().toString());
		Map<String, String> kept = store.kept("robotMessage").get(0);
		// The 投诉 type is sent as 2.
		assertEquals("2", kept.get("MessageType"));
		assertEquals("宿舍热水不热", kept.get("Content"));
	}

	@Test
	public void aPictureFromTheGalleryIsSentWithTheMessage() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		// Storage permissions are granted up front so the picture can be picked and written.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();
		// the phone's gallery holding one photo (aty.Gallery)
		Class<?> gallery = Class.forName("com.zentaria.iportal.aty.Gallery");
		ReflectionHelpers.callStaticMethod(gallery, "setUp");
		ReflectionHelpers.callStaticMethod(gallery, "add", ClassParameter.from(String.class, "Camera"),
				ClassParameter.from(String.class, "shower"));
		Tap.text(robot, "留言");
		AtyUserLeaveMsg message = Tap.opened(robot, AtyUserLeaveMsg.class);
		Tap.on(message, R.id.img_add_one);
		Screens.topmost(R.id.btn_pick_picture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(message).getNextStartedActivityForResult();
		// Other activities may have been started for a result first. Each call takes the next one,
		// until the document picker is reached.
		while (!Intent.ACTION_OPEN_DOCUMENT.equals(pick.intent.getAction())) {
			pick = shadowOf(message).getNextStartedActivityForResult();
		}
		shadowOf(message).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		// the picture in the first slot, the second slot offered, the picture kept for the upload
		Screens.waitUntil(() -> message.findViewById(R.id.rl_02).isShown());
		// The picture is kept in the cache directory under the name the screen holds in fileName1.
		// Waiting until it decodes means it has been fully written.
		File kept = new File(AppContants.AppDirs.CACHE_DIR, ReflectionHelpers.<String>getField(message, "fileName1"));
		Screens.waitUntil(() -> BitmapFactory.decodeFile(kept.getPath()) != null);
		((EditText) message.findViewById(R.id.et_problem_detail)).setText("浴室没有热水");
		Tap.text(message, "提交");
		Screens.waitUntil(() -> "留言成功".equals(ShadowToast.getTextOfLatestToast()));
		// ImgUrls lists each uploaded name followed by a comma, so one upload gives name plus a
		// comma.
		assertEquals(store.kept("uploadedImage").get(0).get("Name") + ",", store.kept("robotMessage").get(0).get("ImgUrls"));
	}

	@Test
	public void theAgentsOnlineAreListedAndOpenAChat() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		// For this record, the agents list is expected to show the row kf****ou2 宿舍.
		store.keep("onlineService", Screens.record("Name", "kf3001zhou", "Type", "宿舍", "Count", "2"));
		store.keep("serviceTip", Screens.record("Prompt", "工作日 8:00-20:00 在线"));
		// The corner button opens the agents list.
		Tap.on(robot, R.id.img_suspend);
		AtyCustomServiceListPageNew agents = Tap.opened(robot, AtyCustomServiceListPageNew.class);
		Tap.waitFor(agents, "客服列表", "工作日 8:00-20:00 在线", "kf****ou2 宿舍");
		Screens.save(agents, "custom-service-agents");
		Tap.text(agents, "kf****ou2 宿舍");
		// The tap passes the full name, not the one shown, as who.
		assertEquals("kf3001zhou", Screens.started(agents, AtyCustomServiceOnline.class).getStringExtra("who"));
	}

	@Test
	public void anAnswerHandsOverToAPersonOnceOneIsOnline() throws Exception {
		AtyCustomServiceAnswer robot = robot();
		// Transfer 1 makes this answer offer 转人工客服. The words typed below contain its keyword 人工.
		store.keep("robotAnswer", Screens.record("Id", "A3", "Type", "person", "Question", "找客服", "Answer", "为您转接",
				"Keywords", "人工", "Guide", "N", "Top", "N", "Transfer", "1"));
		store.keep("serviceTip", Screens.record("Prompt", "客服都在忙，请稍后再试"));
		((EditText) robot.findViewById(R.id.et_input_text)).setText("我要人工服务");
		Tap.text(robot, "发送");
		Tap.waitFor(robot, "我要人工服务", "转人工客服");
		Screens.save(robot, "custom-service-transfer");
		Tap.text(robot, "转人工客服");
		// While no onlineService record is kept, the tap shows the service's prompt as a toast.
		Screens.waitUntil(() -> "客服都在忙，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, Screens.started(robot, AtyCustomServiceOnline.class));

		// Once an agent is online, the same tap opens the chat.
		store.keep("onlineService", Screens.record("Name", "kf3001zhou", "Type", "宿舍", "Count", "2"));
		Tap.text(robot, "转人工客服");
		// A one-slot array lets the lambda hand back the started intent, since the local it
		// captures must be effectively final.
		Intent[] chat = new Intent[1];
		Screens.waitUntil(() -> (chat[0] = Screens.started(robot, AtyCustomServiceOnline.class)) != null);
		assertEquals("kf3001zhou", chat[0].getStringExtra("who"));
	}
}
