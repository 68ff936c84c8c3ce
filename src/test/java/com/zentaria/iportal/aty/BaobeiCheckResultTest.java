/*
 * A Robolectric test of the report review. It keeps a report type with two kinds of document, the
 * report's uploads and a verdict per document, one passed and one refused with a reason. Starting
 * from the report menu with menuFlag 1, the next step opens the check-result screen in "baobei"
 * mode, which must list both documents and the refusal reason. Its change button reopens the
 * upload screen for report 7, which shows only the refused kind.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.BaobeiSelectTipsActivity;
import com.zentaria.iportal.aty.BaoxiaoHospitalPicUpActivity;
import com.zentaria.iportal.aty.CheckResultActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * HR's review of a report (menu item 报备审核, the report menu with flag 1): each document's
 * verdict with the reason of a refusal; a refused report reopens with only the refused documents.
 */
@RunWith(RobolectricTestRunner.class)
public class BaobeiCheckResultTest {

	@Test
	public void aRefusedDocumentShowsItsReasonAndIsUploadedAgain() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("baobeiType", Screens.record("Id", "63532", "CodeDesc1", "生育津贴", "Tip", "请准备出生证明",
				"Phone", "0371-5566", "Notice", "审核结果三个工作日内通知"));
		// Two kinds of document for the type: 11 needs at least 2 of 3, and 12 needs 2 of 2.
		store.keep("baobeiAttachment", Screens.record("ApplyType", "63532", "AttachmentTypeId", "11",
				"AttachmentType", "出生医学证明", "AttachmentNum", "3", "MinNum", "2"));
		store.keep("baobeiAttachment", Screens.record("ApplyType", "63532", "AttachmentTypeId", "12",
				"AttachmentType", "户口本", "AttachmentNum", "2", "MinNum", "2"));
		// Each upload is named by Name, and the report's FileValue points to it.
		store.keep("upload", Screens.record("Name", "upload1.zip", "FileName", "onerun11.zip", "Entries", "a.jpg"));
		store.keep("upload", Screens.record("Name", "upload2.zip", "FileName", "onerun12.zip", "Entries", "b.jpg"));
		// FileValue pairs each document kind with its upload as "kind,upload;" entries.
		store.keep("baobeiReport", Screens.record("Id", "7", "EmpNo", "1001", "ApplyType", "63532", "Date1", "2024/3/5",
				"Date2", "", "PregnancyCt", "", "FileValue", "11,upload1.zip;12,upload2.zip;"));
		// CheckResultId "1" for document 11 and "3", with a Content reason, for document 12; the
		// screen reports the refusal.
		store.keep("baobeiCheck", Screens.record("ApplyId", "7", "AttachmentTypeId", "11", "CheckResultId", "1"));
		store.keep("baobeiCheck", Screens.record("ApplyId", "7", "AttachmentTypeId", "12", "CheckResultId", "3",
				"Content", "户口本照片不清晰"));

		// The menu JSON carries menuFlag 1, which sends the report menu to the review path.
		BaobeiSelectTipsActivity kinds = Robolectric.buildActivity(BaobeiSelectTipsActivity.class,
				DialogActions.menuIntent(BaobeiSelectTipsActivity.class, "4102", "报备审核", "[{\"instanceId\":\"报备审核\",\"menuFlag\":1}]"))
				.setup().get();
		TextView kind = kinds.findViewById(R.id.tv_hospital_name);
		// Waits until the type's name has loaded before pressing next.
		Screens.waitUntil(() -> kind.getText().length() > 0);
		DialogActions.click(kinds.findViewById(R.id.btn_next));
		Intent opened = Screens.started(kinds, CheckResultActivity.class);
		// The review screen is told which kind of check it shows through the "type" extra.
		assertEquals("baobei", opened.getStringExtra("type"));

		CheckResultActivity result = DialogActions.open(opened);
		RecyclerView rows = result.findViewById(R.id.mRecyclerView);
		// One row for each checked document.
		Screens.waitUntil(() -> rows.getChildCount() == 2);
		Screens.assertShown(result, "审核未通过");
		Screens.assertShown(result, "出生医学证明");
		Screens.assertShown(result, "户口本");
		Screens.assertShown(result, "户口本照片不清晰");
		Screens.assertShown(result, "0371-5566");
		Screens.save(result, "baobei-check-result");

		DialogActions.click(result.findViewById(R.id.btn_to_change));
		Intent again = Screens.started(result, BaoxiaoHospitalPicUpActivity.class);
		// The report's Id travels in the "ApplylyId" extra.
		assertEquals("7", again.getStringExtra("ApplylyId"));
		BaoxiaoHospitalPicUpActivity documents = DialogActions.open(again);
		RecyclerView categories = documents.findViewById(R.id.mRecyclerView);
		// Only the refused kind is listed again, with 0 of its 2 pictures.
		Screens.waitUntil(() -> categories.getChildCount() == 1);
		Screens.assertShown(documents, "户口本(0/2张)");
		Screens.save(documents, "baobei-upload-again");
	}
}
