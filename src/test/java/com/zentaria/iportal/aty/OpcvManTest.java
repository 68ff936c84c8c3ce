/*
 * Opens the single-document photo screen with a HospitalPicUpBean.ListBean and a list position as
 * extras. It checks that sending with no photo is refused and that one camera photo joins the
 * grid. Sending then posts a sticky HospitalPicUpItem on the default EventBus carrying the
 * position, the photos and the same bean.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.GridView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.OpcvManActivity;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.event.HospitalPicUpItem;
import com.zentaria.iportalandroidspeed.R;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The photos of one document (OpcvManActivity, opened by its own intent as nothing in the app opens
 * it): none yet refused with the code's message, one photographed and handed on with the document.
 */
@RunWith(RobolectricTestRunner.class)
public class OpcvManTest {

	@Test
	public void aDocumentsPhotoIsTakenAndHandedOn() throws Exception {
		Screens.launchLoggedIn();
		// Camera and storage are granted so the take-picture path runs without a permission
		// prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.installCamera();
		HospitalPicUpBean.ListBean document = new HospitalPicUpBean.ListBean();
		// The bean handed back at the end must still hold this full string, 2.出院小结.
		document.setAttachmentType("2.出院小结");
		document.setAttachmentNum(3);
		OpcvManActivity photos = Robolectric.buildActivity(OpcvManActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), OpcvManActivity.class)
						.putExtra("bean", document).putExtra("position", 1)).setup().get();
		Screens.assertShown(photos, "出院小结");
		Screens.assertShown(photos, "已选择图片（0张）");
		DialogActions.click(photos.findViewById(R.id.btn_up));
		assertEquals("请添加图片！", ShadowToast.getTextOfLatestToast());

		GridView grid = photos.findViewById(R.id.mGrid_img);
		// The grid starts with one cell, the add tile, and must grow to two once the photo is
		// taken.
		Screens.waitUntil(() -> grid.getChildCount() == 1);
		DialogActions.click(grid.getChildAt(0).findViewById(R.id.ivImage));
		Screens.topmost(R.id.btn_take_picture).performClick();
		Gallery.takePhoto(photos, "summary");
		Screens.waitUntil(() -> grid.getChildCount() == 2);
		Screens.assertShown(photos, "已选择图片（1张）");
		Screens.save(photos, "opcv-man");

		DialogActions.click(photos.findViewById(R.id.btn_up));
		assertTrue(photos.isFinishing());
		// The event is sticky, so it can be read after the screen has finished. Removing it also
		// keeps it from reaching later tests.
		HospitalPicUpItem handed = EventBus.getDefault().removeStickyEvent(HospitalPicUpItem.class);
		assertEquals(1, handed.index);
		assertEquals(1, handed.images.size());
		assertEquals("2.出院小结", handed.bean.getAttachmentType());
	}
}
