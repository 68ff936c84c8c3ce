/*
 * Drives the idea form reached from the food tab's 我有想法 entry. The first test keeps one answered
 * complaint and checks that an empty submit adds nothing. It then sends a suggestion, sees the
 * text field emptied, and finds both ideas with their states on the feedback page reached through
 * the personal page. The second test grants storage permissions, fills a gallery class with one
 * photo by reflection, and picks a photo through the document picker. It then waits for the
 * picture's copy in the cache directory and checks the idea's UrlPic holds the uploaded image's
 * name followed by a comma.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.Tap;
import com.zentaria.iportal.app.AppContants;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.life.aty.AtyAreaIdeaResult;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeMy;
import com.zentaria.iportal.life.aty.AtyAreaLifeSubmitIdea;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;

import portalstub.Store;

/**
 * An idea about the canteens (我有想法 on the area life's food tab): sent to the server, it is
 * listed with the earlier ones and their answers on the employee's feedback page.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeSubmitIdeaTest {

	@Test
	public void anIdeaSentShowsOnTheFeedbackPage() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		// An earlier, answered complaint from user 1001, so the feedback page has an old entry
		// with its answer next to the new one.
		store.keep("lifeIdea", Screens.record("UserNo", "1001", "MessageType", "32851", "ContentType", "32854",
				"Content", "宿舍热水不够", "UrlPic", "", "CreateTime", "2026/05/02 08:00:00", "MessageState", "已回复",
				"Answer", "已增加热水供应时间", "AnswerTime", "2026/05/03 09:00:00"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "餐饮");
		Life.tap(life, "我有想法");
		AtyAreaLifeSubmitIdea screen = Life.openStarted(life, AtyAreaLifeSubmitIdea.class);
		Life.waitFor(screen, "投诉", "建议", "嘉奖", "提交");

		// nothing written: nothing is sent
		Life.tap(screen, "提交");
		// Still one record: the earlier idea alone, nothing added by the empty submit.
		assertEquals(1, store.kept("lifeIdea").size());

		Life.tap(screen, "建议");
		((EditText) screen.findViewById(R.id.et_problem_detail_life_idea)).setText("希望增加夜宵窗口");
		Screens.save(screen, "submit-idea");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send empties the text field.
		assertEquals("", ((EditText) screen.findViewById(R.id.et_problem_detail_life_idea)).getText().toString());

		// the feedback page lists it with the earlier one and its answer
		life.findViewById(R.id.tv_life_my).performClick();
		AtyAreaLifeMy mine = Life.openStarted(life, AtyAreaLifeMy.class);
		Life.tap(mine, "我的意见反馈");
		AtyAreaIdeaResult result = Life.openStarted(mine, AtyAreaIdeaResult.class);
		Life.waitFor(result, "我的意见反馈", "投诉", "宿舍热水不够", "已回复", "已增加热水供应时间", "建议",
				"希望增加夜宵窗口", "待回复");
		Screens.save(result, "idea-result");
	}

	@Test
	public void aPictureFromTheGalleryIsSentWithTheIdea() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
				Manifest.permission.WRITE_EXTERNAL_STORAGE);
		DeviceStorage.asOnADevice();
		// the phone's gallery holding one photo (aty.Gallery)
		Class<?> gallery = Class.forName("com.zentaria.iportal.aty.Gallery");
		// The gallery class is reached by name, so setUp and add are called by reflection; setUp
		// runs before add.
		ReflectionHelpers.callStaticMethod(gallery, "setUp");
		ReflectionHelpers.callStaticMethod(gallery, "add", ClassParameter.from(String.class, "Camera"),
				ClassParameter.from(String.class, "canteen"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "餐饮");
		Life.tap(life, "我有想法");
		AtyAreaLifeSubmitIdea screen = Life.openStarted(life, AtyAreaLifeSubmitIdea.class);
		Life.waitFor(screen, "提交");
		// Taps the first picture slot, then the pick-picture button in the topmost window that tap
		// opened.
		Tap.on(screen, R.id.img_add_one);
		Screens.topmost(R.id.btn_pick_picture).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(screen).getNextStartedActivityForResult();
		// Other activities started for result are skipped until the one with ACTION_OPEN_DOCUMENT;
		// if none had that action, the shadow would return null and pick.intent would fail.
		while (!Intent.ACTION_OPEN_DOCUMENT.equals(pick.intent.getAction())) {
			pick = shadowOf(screen).getNextStartedActivityForResult();
		}
		// Answers the picker with RESULT_OK and a content URI from the external images collection,
		// as a gallery pick returns.
		shadowOf(screen).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));

		// the picture in the first slot, the second slot offered, the picture kept for the upload
		Screens.waitUntil(() -> screen.findViewById(R.id.rl_02).isShown());
		// fileName1 is read from the screen by reflection and names the first slot's copy in the
		// app cache directory.
		File kept = new File(AppContants.AppDirs.CACHE_DIR, ReflectionHelpers.<String>getField(screen, "fileName1"));
		// The copy is awaited until it decodes as a bitmap, since the slot showing does not mean
		// the file is complete.
		Screens.waitUntil(() -> BitmapFactory.decodeFile(kept.getPath()) != null);
		((EditText) screen.findViewById(R.id.et_problem_detail_life_idea)).setText("窗口排队太久");
		Life.tap(screen, "提交");
		Screens.waitUntil(() -> "提交成功，感谢您的反馈".equals(ShadowToast.getTextOfLatestToast()));
		// UrlPic is each uploaded name followed by a comma; with one picture named x it is "x,".
		assertEquals(store.kept("uploadedImage").get(0).get("Name") + ",", store.kept("lifeIdea").get(0).get("UrlPic"));
	}
}
