/*
 * Seeds two chapters of book 12 on PortalServer, opens the chapter list with the BOOK_ID and TITLE
 * extras and taps the second chapter. It then polls until a reader screen has been started and
 * checks that the chapter's text was written to a file under AtyBookAgenda.SAVEPATH, named after
 * the book and chapter titles.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.aty.AtyBookAgenda;
import com.zentaria.iportal.aty.CoreReadActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import portalstub.PortalServer;

/**
 * A book's chapter list (extras BOOK_ID and TITLE, as the reader names them): the chapters the
 * server lists; a tapped chapter is downloaded into the book folder and opened in the reader.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyBookAgendaTest {

	@Test
	public void aTappedChapterIsDownloadedAndOpened() throws Exception {
		Screens.launchLoggedIn();
		// Sets App's stored agendas to null, so the listed chapters have to come from the seeded
		// records.
		App.getInstance().setBookAgendas(null);
		PortalServer.shared().store().keep("bookChapter", Screens.record("BookId", "12", "Num", "1", "Title", "第一章 启程",
				"Text", "天刚亮，车队出发了。"));
		PortalServer.shared().store().keep("bookChapter", Screens.record("BookId", "12", "Num", "2", "Title", "第二章 远方",
				"Text", "远方的山在雾里。"));
		final AtyBookAgenda screen = Robolectric.buildActivity(AtyBookAgenda.class,
				new Intent(RuntimeEnvironment.getApplication(), AtyBookAgenda.class).putExtra("BOOK_ID", "12")
						.putExtra("TITLE", "远行")).setup().get();
		Shown.waitFor(screen, "第一章 启程", "第二章 远方");
		Screens.save(screen, "book-agenda");

		Shown.tap(screen, "第二章 远方");
		final Intent[] reader = new Intent[1];
		// The one-element array lets the lambda keep the intent it found; once the reader has
		// started, the file is checked.
		Screens.waitUntil(() -> (reader[0] = Screens.started(screen, CoreReadActivity.class)) != null);
		// The name joins the book title, a space, the chapter title and .txt, so 远行 with 第二章 远方
		// gives 远行 第二章 远方.txt.
		File chapter = new File(AtyBookAgenda.SAVEPATH + "远行 第二章 远方.txt");
		assertTrue(chapter.exists());
		// The bytes are read back as UTF-8 so the Chinese text compares exactly.
		assertEquals("远方的山在雾里。", new String(Files.readAllBytes(chapter.toPath()), StandardCharsets.UTF_8));
	}
}
