/*
 * Opens the full-size photo pager two ways. One test goes through the add-photo screen, with two
 * chosen photos passed in its intent as the documents screen passes them. The other starts the
 * pager directly with a list whose first two entries have no file. Both end with waitForPictures,
 * which blocks until every created page has decoded its image.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AddPicActivity;
import com.zentaria.iportal.aty.BigPicViewPagerActivity;
import com.zentaria.iportal.bean.HospitalPicUpBean;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

/**
 * A document's chosen photos full size (a tap on a photo of the add-photo screen, opened as the
 * documents screen opens it for a category with photos): paged, with their count.
 */
@RunWith(RobolectricTestRunner.class)
public class BigPicViewPagerTest {

	@Test
	public void aChosenPhotoShowsFullSizeWithTheCount() throws Exception {
		Screens.launchLoggedIn();
		Gallery.setUp();
		ArrayList<ImageInfo> chosen = new ArrayList<>();
		for (String name : new String[]{"front", "back"}) {
			File photo = Gallery.add("Camera", name);
			ImageInfo info = new ImageInfo();
			info.setFilePath(photo.getPath());
			info.setFileName(photo.getName());
			chosen.add(info);
		}
		// A category already marked uploaded with two photos selected, as the documents screen
		// hands it on for a category with photos.
		HospitalPicUpBean.ListBean category = new HospitalPicUpBean.ListBean();
		category.setAttachmentType("出生医学证明");
		category.setAttachmentNum(3);
		category.setIsup(true);
		category.setSelectCount(2);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPicActivity.class).putExtra("bean", category)
				.putExtra("position", 0).putExtra("type", "baobei").putParcelableArrayListExtra("selectPics", chosen);
		AddPicActivity photos = Robolectric.buildActivity(AddPicActivity.class, intent).setup().get();
		Screens.assertShown(photos, "已选择图片（2张）");
		GridView grid = photos.findViewById(R.id.mGrid_img);
		// Two chosen photos plus the add tile make three cells.
		Screens.waitUntil(() -> grid.getChildCount() == 3);

		// Cell 1 is the second chosen photo, "back", so the pager opens on it and counts 2/2.
		DialogActions.click(grid.getChildAt(1).findViewById(R.id.ivImage));
		BigPicViewPagerActivity big = DialogActions.open(Screens.started(photos, BigPicViewPagerActivity.class));
		Screens.assertShown(big, "2/2");
		// (the picture itself: SubsamplingScaleImageView's tile decoder, BitmapRegionDecoder, draws
		// nothing on the JVM)
		Screens.save(big, "big-pic");
		waitForPictures(big);

		// a tap on the picture closes it
		big.findViewById(R.id.imageView).performClick();
		// A tap on the picture finishes the pager.
		assertTrue(big.isFinishing());
	}

	@Test
	public void entriesWithoutAFileBeforeTheTappedPhotoDoNotShiftIt() throws Exception {
		Screens.launchLoggedIn();
		Gallery.setUp();
		ArrayList<ImageInfo> list = new ArrayList<>();
		list.add(new ImageInfo());
		list.add(new ImageInfo());
		for (String name : new String[]{"front", "back"}) {
			File photo = Gallery.add("Camera", name);
			ImageInfo info = new ImageInfo();
			info.setFilePath(photo.getPath());
			info.setFileName(photo.getName());
			list.add(info);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BigPicViewPagerActivity.class)
				.putExtra("isDelete", true).putExtra("point", 2).putParcelableArrayListExtra("imageUrlList", list);
		BigPicViewPagerActivity big = Robolectric.buildActivity(BigPicViewPagerActivity.class, intent).setup().get();
		Screens.assertShown(big, "1/2");
		assertEquals(0, ((ViewPager) big.findViewById(R.id.pager)).getCurrentItem());
		waitForPictures(big);
	}

	/** Waits until each page has its picture, so that no load lands in the next test. */
	private static void waitForPictures(BigPicViewPagerActivity big) throws Exception {
		// Only pages the pager has created are its children, so the check covers those and no
		// others.
		ViewPager pager = big.findViewById(R.id.pager);
		Screens.waitUntil(() -> {
			for (int i = 0; i < pager.getChildCount(); i++) {
				if (!((SubsamplingScaleImageView) pager.getChildAt(i).findViewById(R.id.imageView)).hasImage()) {
					return false;
				}
			}
			return true;
		});
	}
}
