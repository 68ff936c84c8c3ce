package com.zentaria.iportal.part09;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfo;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfoItem;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.PortalServer;

/** The reader's own data (the club's 我的 tab, its edit button): a new nick name reaches the server. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubModifyMineInfoTest {

	@Test
	public void aNewNickNameShowsOnTheNextRead() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 4);
		TextView name = main.findViewById(R.id.tv_nick_name);
		Screens.waitUntil(() -> "演示用户".equals(name.getText().toString()));
		Club.click(main.findViewById(R.id.img_modify));

		AtyLiteratureClubModifyMineInfo info = Club.open(main, AtyLiteratureClubModifyMineInfo.class);
		assertEquals("演示用户", ((TextView) info.findViewById(R.id.tv_nick_name)).getText().toString());
		Club.click(info.findViewById(R.id.rl_nick_name));
		Intent edit = Screens.started(info, AtyLiteratureClubModifyMineInfoItem.class);
		AtyLiteratureClubModifyMineInfoItem item = Robolectric.buildActivity(AtyLiteratureClubModifyMineInfoItem.class, edit).setup().get();
		assertEquals("演示用户", ((EditText) item.findViewById(R.id.et_content)).getText().toString());
		((EditText) item.findViewById(R.id.et_content)).setText("小林");
		Club.click(item.findViewById(R.id.btn_confirm));
		Screens.waitUntil(() -> "修改成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("小林", PortalServer.shared().store().kept("ltrtNickname").get(0).get("Value"));

		// the tab reads the data again each time it shows
		Club.bottomBar(main, 0);
		Club.bottomBar(main, 4);
		Screens.waitUntil(() -> "小林".equals(name.getText().toString()));
	}
}
