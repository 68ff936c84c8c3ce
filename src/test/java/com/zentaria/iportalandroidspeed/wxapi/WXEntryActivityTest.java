package com.zentaria.iportalandroidspeed.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.SubscribeMessage;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.AppPrefs;
import com.zentaria.iportal.utils.RecordTheNumberofWXShare;
import com.zentaria.iportalandroidspeed.wxapi.WXEntryActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * The WeChat entry (wxapi.WXEntryActivity), which WeChat opens with its answer to a share: it
 * shows how the share ended and reports that to the portal server.
 */
@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

	/** A share started as the sharing page starts one (AtyWebView02.wechatShare), before WeChat opens. */
	private static void startShare(Activity from) throws Exception {
		new RecordTheNumberofWXShare(from).reportShareStart("", "年终福利", "WeChat-Friend");
		Screens.waitUntil(() -> !TextUtils.isEmpty(AppPrefs.record(from)));
	}

	/** WeChat's answer to the share, sent to the app's entry the way WeChat's SDK sends it. */
	private static ActivityController<WXEntryActivity> answerFromWeChat(int errCode) {
		SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
		resp.errCode = errCode;
		return answerFromWeChat(resp);
	}

	private static ActivityController<WXEntryActivity> answerFromWeChat(BaseResp resp) {
		Context context = RuntimeEnvironment.getApplication();
		Bundle bundle = new Bundle();
		resp.toBundle(bundle);
		bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
		MMessageActV2.Args args = new MMessageActV2.Args();
		args.targetPkgName = context.getPackageName();
		args.content = "weixin://sendresp?appid=WX_APP_ID_PLACEHOLDER";
		args.bundle = bundle;
		MMessageActV2.send(context, args);
		return Robolectric.buildActivity(WXEntryActivity.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
	}

	private static List<Map<String, String>> ends() throws Exception {
		return PortalServer.shared().store().kept("wxShareEnd");
	}

	@Test
	public void aSharesSuccessShowsAndReachesTheServer() throws Exception {
		Activity main = Screens.launchLoggedIn();
		startShare(main);
		ActivityController<WXEntryActivity> entry = answerFromWeChat(BaseResp.ErrCode.ERR_OK);
		assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
		// the entry closes itself, and the system takes it away
		assertTrue(entry.get().isFinishing());
		entry.pause().stop().destroy();
		Screens.waitUntil(() -> ends().size() == 1);
		assertEquals(AppPrefs.record(main), ends().get(0).get("UserShareId"));
		assertEquals("0", ends().get(0).get("ShareStatus"));
		// the user is back where the share started
		Screens.assertShown(main, "首页");
		Screens.save(main, "wx-share-done");
	}

	@Test
	public void aCancelledShareIsReportedAsCancelled() throws Exception {
		Activity main = Screens.launchLoggedIn();
		startShare(main);
		answerFromWeChat(BaseResp.ErrCode.ERR_USER_CANCEL);
		assertEquals("分享取消", ShadowToast.getTextOfLatestToast());
		Screens.waitUntil(() -> ends().size() == 1);
		assertEquals("-2", ends().get(0).get("ShareStatus"));
	}

	@Test
	public void aMiniProgramsAnswerClosesTheEntryWithoutReportingAShare() throws Exception {
		Activity main = Screens.launchLoggedIn();
		startShare(main);
		// what WeChat answers when a mini program the app opened (AtyWebView02's launch) returns
		WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
		resp.extMsg = "{}";
		ActivityController<WXEntryActivity> entry = answerFromWeChat(resp);
		assertTrue(entry.get().isFinishing());
		assertNull(ShadowToast.getTextOfLatestToast());
		entry.pause().stop().destroy();
		Screens.assertShown(main, "首页");
		Screens.save(main, "wx-mini-program");
		assertEquals(0, ends().size());
	}

	@Test
	public void aSubscribeAnswerPostsTheMessageWithTheTokenTheServerGave() throws Exception {
		Screens.launchLoggedIn();
		SubscribeMessage.Resp resp = new SubscribeMessage.Resp();
		resp.openId = "oUser1001";
		resp.templateID = "TPL-BIND";
		resp.scene = 1000;
		// the WeChat SDK's handleIntent passes no type 18 answer on, so it is handed to onResp itself
		Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
		Screens.waitUntil(() -> PortalServer.shared().store().kept("wxSubscribe").size() == 1);
		Map<String, String> posted = PortalServer.shared().store().kept("wxSubscribe").get(0);
		assertEquals("WXTOKEN1", posted.get("access_token"));
		assertEquals("oUser1001", posted.get("touser"));
		assertEquals("TPL-BIND", posted.get("template_id"));
		assertEquals("1000", posted.get("scene"));
	}
}
