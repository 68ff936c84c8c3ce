package com.zentaria.iportal.part07;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.aty.onerun.DataWeihuActivity;
import com.zentaria.iportal.aty.onerun.SelectTipsActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * Reporting a leave in one run (menu item 产假报备): the kind chosen from the list, the leave's
 * dates checked (the end after the start), then its documents to upload.
 */
@RunWith(RobolectricTestRunner.class)
public class SelectTipsTest {

	@Test
	public void aLeavesDatesAreCheckedBeforeItsDocuments() throws Exception {
		Screens.launchLoggedIn();
		Store store = P07.store();
		store.keep("baobeiType", Screens.record("Id", "63532", "CodeDesc1", "生育津贴", "Tip", "请准备出生证明"));
		store.keep("baobeiType", Screens.record("Id", "63536", "CodeDesc1", "产假报备", "Tip", "<b>请填写产假起止日期</b>"));
		store.keep("baobeiAttachment", Screens.record("ApplyType", "63536", "AttachmentTypeId", "15",
				"AttachmentType", "请假单", "AttachmentNum", "1", "MinNum", "1"));

		SelectTipsActivity kinds = Robolectric.buildActivity(SelectTipsActivity.class, P07.menuIntent(SelectTipsActivity.class,
				"4401", "产假报备", "[{\"instanceId\":\"产假报备\",\"content\":\"R7\",\"menuFlag\":0}]")).setup().get();
		TextView kind = kinds.findViewById(R.id.tv_hospital_name);
		Screens.waitUntil(() -> kind.getText().length() > 0);
		Screens.assertShown(kinds, "资料维护类别");
		P07.click(kinds.findViewById(R.id.rel_hospital));
		P07.chooseInLatestDialog(1);
		assertEquals("产假报备", kind.getText().toString());
		Screens.assertShown(kinds, "请填写产假起止日期");
		Screens.save(kinds, "p07-onerun-report-kinds");

		P07.click(kinds.findViewById(R.id.btn_next));
		DataWeihuActivity data = P07.open(Screens.started(kinds, DataWeihuActivity.class));
		Screens.assertShown(data, "请假开始日期");
		Screens.assertShown(data, "请假结束日期");
		P07.click(data.findViewById(R.id.btn_to_change));
		assertEquals("请输入请假开始日期", ShadowToast.getTextOfLatestToast());
		P07.click(data.findViewById(R.id.tv_leavestart_date));
		P07.tapInLatestDialog(R.id.alertOk);
		P07.click(data.findViewById(R.id.tv_leaveend_date));
		P07.tapInLatestDialog(R.id.alertOk);
		String day = ((TextView) data.findViewById(R.id.tv_leavestart_date)).getText().toString();
		Screens.assertShown(data, day);
		Screens.save(data, "p07-onerun-report-dates");
		P07.click(data.findViewById(R.id.btn_to_change));
		assertEquals("请假结束时间不能小于请假开始时间！", ShadowToast.getTextOfLatestToast());
		assertEquals(null, Screens.started(data, BaoxiaoHospitalPicUpActivity.class));
	}

	@Test
	public void withNoKindListedTheFormStillGoesOnToTheDocuments() throws Exception {
		Screens.launchLoggedIn();
		SelectTipsActivity kinds = Robolectric.buildActivity(SelectTipsActivity.class, P07.menuIntent(SelectTipsActivity.class,
				"4401", "产假报备", "[{\"instanceId\":\"产假报备\",\"content\":\"R7\",\"menuFlag\":0}]")).setup().get();
		P07.pause(500);
		P07.click(kinds.findViewById(R.id.btn_next));
		DataWeihuActivity data = P07.open(Screens.started(kinds, DataWeihuActivity.class));
		P07.click(data.findViewById(R.id.btn_to_change));
		BaoxiaoHospitalPicUpActivity documents = P07.open(Screens.started(data, BaoxiaoHospitalPicUpActivity.class));
		Screens.assertShown(documents, "上传资料");
	}
}
