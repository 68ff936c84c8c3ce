/*
 * Builds a list of three pictures, opens the full-screen viewer on it, and checks its counter, its
 * paging and that a tap closes it. One entry has an empty path and two point to real PNG files in
 * the cache. The counter reads 1/2 rather than 1/3, so the entry with no file gets no page.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtySuperBigPic;
import com.zentaria.iportal.bean.ImageInfo;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/**
 * The customisation's photos full screen (AtySuperBigPic, opened by AtyCustomResult and
 * AtyIWantToCustomize with their picture list): the pictures with a file, one page each; a tap
 * closes it.
 */
@RunWith(RobolectricTestRunner.class)
public class AtySuperBigPicTest {

	@Test
	public void thePicturesPageAndATapCloses() throws Exception {
		Screens.launchLoggedIn();
		ArrayList<ImageInfo> pictures = new ArrayList<>();
		// An empty path; the two-page counter below shows it is left out.
		pictures.add(picture(""));
		pictures.add(picture(photo("a.png")));
		pictures.add(picture(photo("b.png")));
		// as the custom-result screen opens it on the picture tapped
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), AtySuperBigPic.class)
				.putExtra("isDelete", false).putExtra("point", 0).putParcelableArrayListExtra("imageUrlList", pictures);
		AtySuperBigPic screen = ScreenActions.open(intent);
		Screens.assertShown(screen, "1/2");
		Screens.save(screen, "super-big-pic");

		ViewPager pager = screen.findViewById(R.id.pager);
		// With false there is no smooth scroll, so the page jumps at once and only the counter
		// text has to be waited for.
		pager.setCurrentItem(1, false);
		ScreenActions.waitShown(screen, "2/2");
		// ViewPager also keeps neighbouring pages as children; with two pages and the second
		// current, the last child is taken to be that second page.
		View picture = pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.imageView);
		ScreenActions.click(picture);
		assertTrue(screen.isFinishing());
	}

	private static ImageInfo picture(String path) {
		ImageInfo info = new ImageInfo();
		info.setFilePath(path);
		return info;
	}

	/**
	 * Writes a real 8×8 PNG into the app cache and returns its absolute path, so the viewer has a
	 * file it can decode.
	 */
	private static String photo(String name) throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		try (FileOutputStream out = new FileOutputStream(file)) {
			android.graphics.Bitmap.createBitmap(8, 8, android.graphics.Bitmap.Config.ARGB_8888)
					.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		return file.getAbsolutePath();
	}
}
