package com.zentaria.iportal.aty;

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
		Store store = DialogActions.store();
		store.keep("baobeiType", Screens.record("Id", "63532", "CodeDesc1", "生育津贴", "Tip", "请准备出生证明"));
		store.keep("baobeiType", Screens.record("Id", "63536", "CodeDesc1", "产假报备", "Tip", "<b>请填写产假起止日期</b>"));
		// ApplyType 63536 ties this attachment to the 产假报备 kind seeded above.
		store.keep("baobeiAttachment", Screens.record("ApplyType", "63536", "AttachmentTypeId", "15",
				"AttachmentType", "请假单", "AttachmentNum", "1", "MinNum", "1"));

		SelectTipsActivity kinds = Robolectric.buildActivity(SelectTipsActivity.class, DialogActions.menuIntent(SelectTipsActivity.class,
				"4401", "产假报备", "[{\"instanceId\":\"产假报备\",\"content\":\"R7\",\"menuFlag\":0}]")).setup().get();
		TextView kind = kinds.findViewById(R.id.tv_hospital_name);
		Screens.waitUntil(() -> kind.getText().length() > 0);
		Screens.assertShown(kinds, "资料维护类别");
		DialogActions.click(kinds.findViewById(R.id.rel_hospital));
		DialogActions.chooseInLatestDialog(1);
		assertEquals("产假报备", kind.getText().toString());
		Screens.assertShown(kinds, "请填写产假起止日期");
		Screens.save(kinds, "onerun-report-kinds");

		DialogActions.click(kinds.findViewById(R.id.btn_next));
		DataWeihuActivity data = DialogActions.open(Screens.started(kinds, DataWeihuActivity.class));
		Screens.assertShown(data, "请假开始日期");
		Screens.assertShown(data, "请假结束日期");
		// No date has been chosen yet, so the button answers with the start-date toast.
		DialogActions.click(data.findViewById(R.id.btn_to_change));
		assertEquals("请输入请假开始日期", ShadowToast.getTextOfLatestToast());
		DialogActions.click(data.findViewById(R.id.tv_leavestart_date));
		DialogActions.tapInLatestDialog(R.id.alertOk);
		DialogActions.click(data.findViewById(R.id.tv_leaveend_date));
		DialogActions.tapInLatestDialog(R.id.alertOk);
		// The dialog opens on a date the test does not set, so the start date's text is read back
		// instead of written in.
		String day = ((TextView) data.findViewById(R.id.tv_leavestart_date)).getText().toString();
		Screens.assertShown(data, day);
		Screens.save(data, "onerun-report-dates");
		DialogActions.click(data.findViewById(R.id.btn_to_change));
		assertEquals("请假结束时间不能小于请假开始时间！", ShadowToast.getTextOfLatestToast());
		// Null means the rejected dates kept the documents screen from starting.
		assertEquals(null, Screens.started(data, BaoxiaoHospitalPicUpActivity.class));
	}

	@Test
	public void withNoKindListedTheFormStillGoesOnToTheDocuments() throws Exception {
		Screens.launchLoggedIn();
		SelectTipsActivity kinds = Robolectric.buildActivity(SelectTipsActivity.class, DialogActions.menuIntent(SelectTipsActivity.class,
				"4401", "产假报备", "[{\"instanceId\":\"产假报备\",\"content\":\"R7\",\"menuFlag\":0}]")).setup().get();
		// With no kinds there is no text to wait for, so a fixed pause lets the empty answer come
		// in.
		DialogActions.pause(500);
		DialogActions.click(kinds.findViewById(R.id.btn_next));
		DataWeihuActivity data = DialogActions.open(Screens.started(kinds, DataWeihuActivity.class));
		// Here the button starts the documents screen even though no date was chosen.
		DialogActions.click(data.findViewById(R.id.btn_to_change));
		BaoxiaoHospitalPicUpActivity documents = DialogActions.open(Screens.started(data, BaoxiaoHospitalPicUpActivity.class));
		Screens.assertShown(documents, "上传资料");
	}
}
