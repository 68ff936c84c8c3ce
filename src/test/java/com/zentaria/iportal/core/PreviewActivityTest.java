/*
 * Writes a small UTF-8 text file into the cache directory, starts the preview for it and checks
 * that the intent carries the file's extension and that the opened screen shows the text. A psd
 * path is refused with a toast and starts nothing.
 */
package com.zentaria.iportal.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.web.PreviewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** The file preview the web views open for a downloaded attachment (PreviewActivity.start). */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

	@Test
	public void aDownloadedTextFileIsShownAndAnUnknownKindIsRefused() throws Exception {
		Core.startLoggedIn();
		Application app = RuntimeEnvironment.getApplication();
		File file = new File(app.getCacheDir(), "通知.txt");
		try (FileOutputStream out = new FileOutputStream(file)) {
			out.write("明天上午九点开会".getBytes("UTF-8"));
		}
		// Clearing first makes the next started activity the preview's, not one left over from
		// logging in.
		shadowOf(app).clearNextStartedActivities();
		PreviewActivity.start(app, file.getAbsolutePath());
		Intent intent = shadowOf(app).getNextStartedActivity();
		// The extension comes from the file name 通知.txt.
		assertEquals("txt", intent.getStringExtra("fileExt"));
		PreviewActivity preview = Core.open(intent);
		shadowOf(Looper.getMainLooper()).idle();
		Screens.assertShown(preview, "明天上午九点开会");
		Screens.save(preview, "core-preview");

		PreviewActivity.start(app, "/sdcard/download/设计图.psd");
		assertEquals("不支持psd的文件", ShadowToast.getTextOfLatestToast());
		// The refused kind started no activity at all.
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
