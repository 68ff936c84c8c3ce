/*
 * Walks AtySendBlessings through its steps with the Blessings helpers against the CircleScreens
 * store. A full send stores a third greetingCard and shows it on the sent tab of
 * AtyGreetingCardRecords. Two blessingMenu records must give exactly two icons, even though the
 * header is asked for twice. The tests also check each step's refusal toast, template words that
 * were erased, and numbers filled in from the contact picker.
 */
package com.zentaria.iportal.send;

import com.zentaria.iportal.circle.Circle;
import com.zentaria.iportal.livingcircle.CircleScreens;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.provider.ContactsContract;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyGreetingCardRecords;
import com.zentaria.iportal.send.blessings.aty.AtySendBlessings;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/**
 * Sending a blessing (AtySendBlessings, menu item 送祝福, with its steps SendToDelegate,
 * SendThemeDelegate, SendMusicDelegate, SendCardDelegate and SendMessageDelegate): to whom, the
 * theme, a song found through the hot songs, the card, the words; sent, it is among the cards the
 * user sent; the receiver's number can be taken from the phone's contacts (its digits, the last
 * 11); each step refuses to go on without what it needs, with the code's words; the header menu
 * holds each of its icons once.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySendBlessingsTest {

	@Test
	public void aBlessingWalksItsStepsAndIsSent() throws Exception {
		Blessings.kept();
		AtySendBlessings send = Blessings.open();
		Screens.save(send, "blessing-to");
		Blessings.sendTo(send);

		Screens.assertShown(send, "节日问候");
		Screens.save(send, "blessing-theme");
		Blessings.tap(send, R.id.btn_next);
		// The music step loads after the tap; waiting for its text keeps the next tap off the
		// theme step.
		CircleScreens.waitFor(send, "添加歌曲");
		Blessings.firstSong(send, "朋友");
		CircleScreens.waitFor(send, "朋友");
		Screens.save(send, "blessing-music");

		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "粉色气球");
		Screens.save(send, "blessing-card");
		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "添加祝福语");
		Blessings.tap(send, R.id.ly_add_messgae);
		CircleScreens.waitFor(send, "生日快乐，天天开心");
		ListView words = Blessings.step(send).findViewById(R.id.lv_message);
		// rowOf finds the row by its text; position 0 is the first kept template.
		words.performItemClick(CircleScreens.rowOf(words, "生日快乐，天天开心"), 0, 0);
		assertEquals("生日快乐，天天开心", ((EditText) Blessings.step(send).findViewById(R.id.et_message)).getText().toString());
		Screens.save(send, "blessing-message");
		Blessings.tap(send, R.id.btn_send);

		// The success toast follows the server's answer, so it is waited for.
		Screens.waitUntil(() -> "发送成功!".equals(ShadowToast.getTextOfLatestToast()));
		// A successful send also starts a new AtySendBlessings, whose intent Screens.started
		// finds.
		assertNotNull(Screens.started(send, AtySendBlessings.class));
		// Index 2 is the third greetingCard, because kept() stores OLD1 and OLD2 before it.
		Map<String, String> card = CircleScreens.store().kept("greetingCard").get(2);
		// The stored values trace the steps: 13900000000 and 小李 typed for the receiver, 老王 as the
		// sender, K1 the only kept card, and S3 the id of 朋友.
		assertEquals("13900000000", card.get("Phone"));
		assertEquals("小李", card.get("ToNick"));
		assertEquals("老王", card.get("FromNick"));
		assertEquals("K1", card.get("CardId"));
		assertEquals("S3", card.get("SongId"));

		AtyGreetingCardRecords sent = Robolectric.buildActivity(AtyGreetingCardRecords.class).setup().get();
		// the load's answer selects the received tab: the sent tab is tapped after it
		Screens.waitUntil(() -> !sent.findViewById(R.id.tv_receive_card).isClickable());
		// The received tab has stopped taking clicks, which shows the load has answered; only then
		// is the sent tab tapped.
		sent.findViewById(R.id.tv_send_card).performClick();
		CircleScreens.waitFor(sent, "小李");
		Screens.assertShown(sent, "朋友");
		Screens.assertShown(sent, "生日快乐，天天开心");
	}

	@Test
	public void theHeaderMenuHoldsEachIconOnce() throws Exception {
		Blessings.kept();
		// Two menu records with different icons are kept, so the header must end with exactly two.
		CircleScreens.keep("blessingMenu", "IconUrl", "{base}/icon/rules.png", "MenuType", "W", "WebUrl", "{base}/page/rules.html");
		CircleScreens.keep("blessingMenu", "IconUrl", "{base}/icon/tip.png", "MenuType", "W", "WebUrl", "{base}/page/tip.html");
		// The calls made so far are counted so that the wait below looks only at the requests made
		// after the screen opens.
		int before = PortalServer.shared().calls().size();
		AtySendBlessings send = Blessings.open();
		LinearLayout menu = send.findViewById(R.id.ly_menu);
		// the first step's resume asks for the head again while the screen's own request runs
		Screens.waitUntil(() -> PortalServer.shared().calls().stream().skip(before).filter(c -> c.contains("mainPicUrlFormat")).count() == 2
				&& menu.getChildCount() > 0 && ((ImageView) menu.getChildAt(0)).getDrawable() != null);
		// After both requests and the first drawable, a further second lets a late answer add
		// icons before the count is checked.
		long answered = System.currentTimeMillis() + 1000;
		Screens.waitUntil(() -> System.currentTimeMillis() > answered);
		assertEquals(2, menu.getChildCount());
		// A width above 0 shows that the second icon was laid out and not just added.
		assertTrue(menu.isShown() && menu.getChildAt(1).getWidth() > 0);
		Screens.save(send, "blessing-menu");
	}

	@Test
	public void eachStepRefusesToGoOnWithoutWhatItNeeds() throws Exception {
		Blessings.kept();
		AtySendBlessings send = Blessings.open();
		// The first step with no number is refused with this toast.
		Blessings.tap(send, R.id.btn_next);
		assertEquals("请输入Ta的手机号", ShadowToast.getTextOfLatestToast());

		Blessings.sendTo(send);
		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "添加歌曲");
		// The music step with no song chosen is refused.
		Blessings.tap(send, R.id.btn_next);
		assertEquals("请选择歌曲", ShadowToast.getTextOfLatestToast());

		Blessings.firstSong(send, "朋友");
		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "粉色气球");
		Blessings.tap(send, R.id.btn_next);
		CircleScreens.waitFor(send, "添加祝福语");
		// Sending with empty words is refused.
		Blessings.tap(send, R.id.btn_send);
		assertEquals("请填写或祝福语", ShadowToast.getTextOfLatestToast());
		// Only OLD1 and OLD2 remain: nothing was stored by the refused send.
		assertEquals(2, CircleScreens.store().kept("greetingCard").size());
	}

	@Test
	public void wordsTakenFromATemplateAndErasedAreNotSent() throws Exception {
		AtySendBlessings send = Blessings.wordsFromTemplate("朋友", "生日快乐，天天开心", 0);
		((EditText) Blessings.step(send).findViewById(R.id.et_message)).setText("");
		// Words that were picked from a template and then cleared are refused like empty words;
		// the template text is not sent instead.
		Blessings.tap(send, R.id.btn_send);
		assertEquals("请填写或祝福语", ShadowToast.getTextOfLatestToast());
		assertEquals(2, CircleScreens.store().kept("greetingCard").size());
	}

	@Test
	public void theReceiversNumberIsTakenFromThePhonesContacts() throws Exception {
		Blessings.kept();
		// There are two contacts: 小李 with a formatted mobile number and 老张 with a short landline.
		Circle.phoneBook("小李", "+86 139-0000-0000", "老张", "020-1234");
		AtySendBlessings send = Blessings.open();
		// The permission is granted after the screen opens and before the contacts icon is tapped.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);

		Blessings.tap(send, R.id.img_tong_xun_lu);
		// The picker is read from the shadow's queue of activities started for a result.
		ShadowActivity.IntentForResult picker = shadowOf(send).getNextStartedActivityForResult();
		// the intents started before (the launch) come first
		while (!Intent.ACTION_PICK.equals(picker.intent.getAction())) {
			picker = shadowOf(send).getNextStartedActivityForResult();
		}
		// The picker is aimed at the contacts list.
		assertEquals(ContactsContract.Contacts.CONTENT_URI, picker.intent.getData());
		// Contact 1 is returned; 小李's "+86 139-0000-0000" has the digits 8613900000000, 13 of
		// them, and the last 11 give 13900000000.
		shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 1)));
		CircleScreens.waitFor(send, "13900000000");
		Screens.save(send, "blessing-to-contact");

		Blessings.tap(send, R.id.img_tong_xun_lu);
		// The earlier intents were consumed above, so the next one in the queue is this picker.
		picker = shadowOf(send).getNextStartedActivityForResult();
		shadowOf(send).receiveResult(picker.intent, Activity.RESULT_OK,
				new Intent().setData(ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, 2)));
		// "020-1234" has only 7 digits, fewer than 11, so all of them are kept: 0201234.
		CircleScreens.waitFor(send, "0201234");
	}
}
