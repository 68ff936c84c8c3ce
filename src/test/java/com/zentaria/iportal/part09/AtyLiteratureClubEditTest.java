package com.zentaria.iportal.part09;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.EditText;

import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor's link dialog (the club's write button, the editor's link tool): both fields are required. */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubEditTest {

	@Test
	public void aLinkNeedsItsNameAndAddress() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);
		Club.click(edit.findViewById(R.id.img_link));
		Dialog dialog = ShadowDialog.getLatestDialog();

		Club.click(dialog.findViewById(R.id.btn_confirm));
		assertEquals("请输入链接名称", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_link_name)).setText("厂报");
		Club.click(dialog.findViewById(R.id.btn_confirm));
		assertEquals("请输入链接地址", ShadowToast.getTextOfLatestToast());
		((EditText) dialog.findViewById(R.id.et_link_address)).setText("http://127.0.0.1/paper");
		Club.click(dialog.findViewById(R.id.btn_confirm));
		assertFalse(dialog.isShowing());
	}
}
