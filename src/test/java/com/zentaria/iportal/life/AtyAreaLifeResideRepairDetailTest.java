package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeResideRepairDetail;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A dormitory repair checked by the employee (报修详情, a procedure of the area life's residence tab):
 * to be redone with its reason, sent after the password; the next read shows it so.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeResideRepairDetailTest {

	@Test
	public void aRepairIsSentBackWithItsReason() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("dormFlow", Screens.record("FactoryID", "121", "FlowName", "报修验收", "FunType", "2",
				"FlowPageUrl", "", "AndroidClass", AtyAreaLifeResideRepairDetail.class.getName(), "Name", "报修验收", "TypeId", "3"));
		store.keep("dormRepair", Screens.record("Id", "R1", "UserNo", "1001", "FactoryID", "121", "Content", "卫生间水龙头漏水",
				"Date", "2026-05-05 09:00", "Site", "一号宿舍楼 305", "Telephone", "13800000000",
				"DisposeContent", "已更换水龙头", "DisposeTime", "2026-05-06 15:00", "StatusID", "2", "StatusDesc", "待验收"));

		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "报修验收");
		AtyAreaLifeResideRepairDetail screen = Life.openStarted(life, AtyAreaLifeResideRepairDetail.class);
		Life.waitFor(screen, "报修详情", "待验收", "卫生间水龙头漏水", "一号宿舍楼 305", "已更换水龙头", "2026-05-06 15:00");

		// the code's own checks: a choice, then a reason for a repair to be redone
		Life.tap(screen, "提交验收");
		assertEquals("请选择是否验收", ShadowToast.getTextOfLatestToast());
		screen.findViewById(R.id.img_no).performClick();
		Life.tap(screen, "提交验收");
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		((EditText) screen.findViewById(R.id.edt_check_desc)).setText("仍有滴水");
		Screens.save(screen, "reside-repair");
		Life.tap(screen, "提交验收");
		Life.enterPassword(screen, "123456");
		Screens.waitUntil(() -> "验收成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("仍有滴水", store.kept("dormRepair").get(1).get("CheckDesc"));

		AtyAreaLifeResideRepairDetail again = Life.open(new Intent(screen, AtyAreaLifeResideRepairDetail.class)
				.putExtra("FACTORYID", "121"));
		Life.waitFor(again, "有待整改");
	}
}
