/*
 * Exercises the drafts box: saving from the editor into a folder, adding, deleting and reordering
 * folders, and deleting, moving and editing the articles in a folder. The state lives in
 * PortalServer's store. Tests seed folders under "ltrtFolder" and articles with Club.written. They
 * then read back what the screens sent from "ltrtArticle", "ltrtArticleDel", "ltrtFolderDel" and
 * "ltrtFolderOrder". Screens started for a result are built by hand from the started intent with
 * Robolectric.buildActivity, and their answers are handed back with receiveResult. Several tests
 * open a fresh drafts box or folder screen after a change, to check that the list is read again
 * from the store.
 */
package com.zentaria.iportal.literatureclub;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDrafts;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDraftsOrder;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubDraftsSelect;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubEdit;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubMain;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubManageArt;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubModifyMineInfoItem;
import com.zentaria.iportal.literatureclub.aty.AtyLiteratureClubSelectFolder;
import com.zentaria.iportalandroidspeed.R;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import portalstub.PortalServer;

/**
 * Writing (the club's write button): the editor, a folder to save into, and the drafts box that
 * lists the folders and their articles.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyLiteratureClubDraftsTest {

	@Test
	public void aSavedArticleShowsInItsFolderOfTheDrafts() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		// Bottom-bar entry 2 opens the editor directly.
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);

		// the editor page hands its HTML, as a JSON string, to setContents; an empty page is refused
		edit.setContents("\"\"");
		// The toast is checked without waiting, so the refusal happens inside setContents, and no
		// folder step is opened.
		assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
		// The saved Title, checked below, is the text of the first paragraph alone: 春天来了, without
		// 花开了.
		edit.setContents("\"<p>春天来了</p><p>花开了</p>\"");

		// Valid text moves on to choosing a folder before anything is saved.
		AtyLiteratureClubDraftsSelect select = Club.open(edit, AtyLiteratureClubDraftsSelect.class);
		RecyclerView folders = select.findViewById(R.id.srv_classify);
		// There is only one folder, the default one. The confirm below saves into it, and its id
		// comes back as the article's FolderId.
		Screens.waitUntil(() -> folders.getAdapter() != null && folders.getAdapter().getItemCount() == 1);
		Screens.assertShown(select, "默认分类");
		Club.click(select.findViewById(R.id.tv_name_suspend));
		Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> saved = PortalServer.shared().store().kept("ltrtArticle").get(0);
		assertEquals("春天来了", saved.get("Title"));
		assertEquals("F0-U1001", saved.get("FolderId"));

		// the drafts box: the folder counts the article, and opening it lists the article
		Club.click(edit.findViewById(R.id.img_suspend));
		// img_suspend on the editor opens the drafts box; openDrafts below takes the same path.
		AtyLiteratureClubDrafts drafts = Club.open(edit, AtyLiteratureClubDrafts.class);
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		View folder = box.getChildAt(0);
		// tv_classify_content holds the folder's article count, here the one article just saved.
		assertEquals("1", AtyLiteratureClubMainTest.text(folder, R.id.tv_classify_content));
		Screens.assertShown(drafts, "默认分类");
		Screens.assertShown(drafts, "1");
		// the row's own view (the swipe list wraps it in its menu layout) takes the click
		((View) folder.findViewById(R.id.tv_classify_name).getParent()).performClick();
		AtyLiteratureClubManageArt manage = Club.open(drafts, AtyLiteratureClubManageArt.class);
		ListView articles = manage.findViewById(R.id.lv_article);
		// The adapter is null until the folder's articles load, hence the guard before the count.
		Screens.waitUntil(() -> articles.getAdapter() != null && articles.getAdapter().getCount() == 1);
		assertEquals("春天来了", AtyLiteratureClubMainTest.text(Club.row(articles, 0), R.id.tv_article_title));
		Screens.assertShown(manage, "春天来了");
		Screens.save(manage, "literatureclub-folder-articles");
	}

	@Test
	public void aNewFolderShowsInTheDraftsAndAnEmptyNameIsRefused() throws Exception {
		AtyLiteratureClubDrafts drafts = openDrafts();
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		// ly_add_classify starts a naming screen, which is built by hand from the started intent
		// so that it runs inside this test.
		Club.click(drafts.findViewById(R.id.ly_add_classify));
		Intent intent = Screens.started(drafts, AtyLiteratureClubModifyMineInfoItem.class);
		AtyLiteratureClubModifyMineInfoItem name = Robolectric.buildActivity(AtyLiteratureClubModifyMineInfoItem.class, intent).setup().get();
		Screens.assertShown(name, "分类标题");
		// An empty name is answered with the toast below.
		Club.click(name.findViewById(R.id.btn_confirm));
		Screens.waitUntil(() -> "请输入分类名称".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) name.findViewById(R.id.et_content)).setText("诗稿");
		Club.click(name.findViewById(R.id.btn_confirm));
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));

		// the drafts box reads its folders again when it opens again (the editor's intent has no extras)
		AtyLiteratureClubDrafts again = Robolectric.buildActivity(AtyLiteratureClubDrafts.class).setup().get();
		RecyclerView folders = again.findViewById(R.id.srv_classify);
		// The new folder comes after the default one, at index 1.
		Screens.waitUntil(() -> folders.getChildCount() == 2);
		assertEquals("诗稿", AtyLiteratureClubAutherInfoTest.text(folders.getChildAt(1), R.id.tv_classify_name));
		Screens.assertShown(again, "诗稿");
		Screens.save(again, "literatureclub-drafts");
	}

	@Test
	public void aDeletedArticleLeavesItsFolder() throws Exception {
		AtyLiteratureClubDrafts drafts = openDrafts();
		Club.written("101", "春天来了");
		Club.written("102", "秋天");
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		((View) box.getChildAt(0).findViewById(R.id.tv_classify_name).getParent()).performClick();
		AtyLiteratureClubManageArt manage = Club.open(drafts, AtyLiteratureClubManageArt.class);
		ListView articles = manage.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 2);
		Screens.assertShown(manage, "春天来了");
		Screens.assertShown(manage, "秋天");
		// Deleting before any row is picked only raises this toast, checked without waiting.
		Club.click(manage.findViewById(R.id.btn_del));
		assertEquals("请选择文章", ShadowToast.getTextOfLatestToast());

		// tv_name_suspend switches the rows to picking, so the row click below selects the row
		// instead of opening the editor as in the edit test.
		Club.click(manage.findViewById(R.id.tv_name_suspend));
		articles.getChildAt(0).performClick();
		Club.click(manage.findViewById(R.id.btn_del));
		Screens.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// Row 0 was 春天来了, sent as ArticleId "101".
		assertEquals("101", PortalServer.shared().store().kept("ltrtArticleDel").get(0).get("ArticleId"));
		// The list loads again and keeps only 秋天.
		Screens.waitUntil(() -> articles.getAdapter().getCount() == 1);
		assertEquals("秋天", AtyLiteratureClubAutherInfoTest.text(Club.row(articles, 0), R.id.tv_article_title));
		Screens.assertShown(manage, "秋天");
		Screens.save(manage, "literatureclub-article-deleted");
	}

	@Test
	public void anArticlePutBackStaysWhenTheOtherIsDeleted() throws Exception {
		AtyLiteratureClubDrafts drafts = openDrafts();
		Club.written("2", "春天来了");
		Club.written("12", "秋天");
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		((View) box.getChildAt(0).findViewById(R.id.tv_classify_name).getParent()).performClick();
		AtyLiteratureClubManageArt manage = Club.open(drafts, AtyLiteratureClubManageArt.class);
		ListView articles = manage.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 2);

		// 秋天 (12) and 春天来了 (2) picked, then 春天来了 put back: only 秋天 is deleted
		Club.click(manage.findViewById(R.id.tv_name_suspend));
		articles.getChildAt(1).performClick();
		articles.getChildAt(0).performClick();
		articles.getChildAt(0).performClick();
		Club.click(manage.findViewById(R.id.btn_del));
		Screens.waitUntil(() -> "删除成功".equals(ShadowToast.getTextOfLatestToast()));
		// The first delete sent carries "12", 秋天's id, whole.
		assertEquals("12", PortalServer.shared().store().kept("ltrtArticleDel").get(0).get("ArticleId"));
	}

	@Test
	public void aMovedArticleLeavesForTheChosenFolder() throws Exception {
		AtyLiteratureClubDrafts drafts = openDrafts();
		// Seeded after the drafts box has loaded, so the box still shows one folder, while the
		// folder picker read later lists two.
		PortalServer.shared().store().keep("ltrtFolder", Screens.record("Id", "F1-U1001", "AccountId", "U1001", "FolderName", "诗稿"));
		Club.written("101", "春天来了");
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		((View) box.getChildAt(0).findViewById(R.id.tv_classify_name).getParent()).performClick();
		AtyLiteratureClubManageArt manage = Club.open(drafts, AtyLiteratureClubManageArt.class);
		ListView articles = manage.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 1);
		// Picking mode, then row 0 (春天来了, 101) is selected.
		Club.click(manage.findViewById(R.id.tv_name_suspend));
		articles.getChildAt(0).performClick();

		// the folder to move to, chosen on its own screen and handed back
		Club.click(manage.findViewById(R.id.btn_move));
		// The picker is built by hand from the intent that btn_move started.
		Intent choose = Screens.started(manage, AtyLiteratureClubSelectFolder.class);
		AtyLiteratureClubSelectFolder select = Robolectric.buildActivity(AtyLiteratureClubSelectFolder.class, choose).setup().get();
		ListView folders = select.findViewById(R.id.lv_folder);
		Screens.waitUntil(() -> folders.getChildCount() == 2);
		Screens.assertShown(select, "诗稿");
		Screens.save(select, "literatureclub-select-folder");
		// Position 1 is 诗稿, F1-U1001, the FolderId checked below.
		folders.performItemClick(folders.getChildAt(1), 1, 1);
		// The picker was built outside the folder screen's own start, so its result code and
		// intent are delivered to the folder screen by hand as an activity result.
		shadowOf(manage).receiveResult(choose, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

		// 完成 asks in a popup, whose move button sends it
		Club.click(manage.findViewById(R.id.tv_name_suspend));
		// Club.topmost reaches the popup's btn_move, not the screen's button of the same id
		// clicked before.
		Club.click(Club.topmost(R.id.btn_move));
		Screens.waitUntil(() -> "移动成功".equals(ShadowToast.getTextOfLatestToast()));
		// Index 1, because the seeded article already took index 0 in this store. The move is kept
		// with the article's Id and its new FolderId.
		Map<String, String> moved = PortalServer.shared().store().kept("ltrtArticle").get(1);
		assertEquals("101", moved.get("Id"));
		assertEquals("F1-U1001", moved.get("FolderId"));
		// The moved article is gone from this folder's list.
		Screens.waitUntil(() -> articles.getAdapter().getCount() == 0);
	}

	@Test
	public void anEditedArticleKeepsItsNewTitle() throws Exception {
		AtyLiteratureClubDrafts drafts = openDrafts();
		Club.written("101", "春天来了");
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 1);
		((View) box.getChildAt(0).findViewById(R.id.tv_classify_name).getParent()).performClick();
		AtyLiteratureClubManageArt manage = Club.open(drafts, AtyLiteratureClubManageArt.class);
		ListView articles = manage.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> articles.getChildCount() == 1);
		// Outside picking mode, a row click opens the editor on that article.
		articles.getChildAt(0).performClick();

		// the editor loads the article's text, and saves the page's new text under the same article
		AtyLiteratureClubEdit edit = Club.open(manage, AtyLiteratureClubEdit.class);
		// Opened on an existing article, the editor's button reads 保存.
		assertEquals("保存", ((android.widget.Button) edit.findViewById(R.id.btn_save)).getText().toString());
		// setContents is called only after the stub has seen the article-detail request.
		Screens.waitUntil(() -> PortalServer.shared().calls().contains("Func Ltrt-GetArticleDetail"));
		// No folder step here: the text is saved at once under Id 101, and its title again comes
		// from the first paragraph.
		edit.setContents("\"<p>春天来了吗</p>\"");
		Screens.waitUntil(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> saved = PortalServer.shared().store().kept("ltrtArticle").get(1);
		assertEquals("101", saved.get("Id"));
		assertEquals("春天来了吗", saved.get("Title"));

		// A fresh folder screen for the folder id the save test saw, so its list is read again
		// from the store.
		AtyLiteratureClubManageArt again = Robolectric.buildActivity(AtyLiteratureClubManageArt.class,
				new Intent(drafts, AtyLiteratureClubManageArt.class).putExtra("FOLDER_ID", "F0-U1001")).setup().get();
		ListView reread = again.findViewById(R.id.lv_article);
		Screens.waitUntil(() -> reread.getChildCount() == 1);
		assertEquals("春天来了吗", AtyLiteratureClubAutherInfoTest.text(reread.getChildAt(0), R.id.tv_article_title));
		Screens.assertShown(again, "春天来了吗");
		Screens.save(again, "literatureclub-article-edited");
	}

	@Test
	public void aDeletedFolderLeavesTheDraftsButTheDefaultOneStays() throws Exception {
		openDrafts();
		PortalServer.shared().store().keep("ltrtFolder", Screens.record("Id", "F1-U1001", "AccountId", "U1001", "FolderName", "诗稿"));
		// A second drafts box, built with no extras like the editor's, so it reads both folders.
		AtyLiteratureClubDrafts box = Robolectric.buildActivity(AtyLiteratureClubDrafts.class).setup().get();
		RecyclerView folders = box.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> folders.getChildCount() == 2);
		Screens.assertShown(box, "诗稿");
		// Folder 0 is the default one and is refused with the toast. Folder 1, 诗稿, is deleted and
		// sent as FolderId F1-U1001.
		Club.swipeMenuItem(folders.getChildAt(0), "删除");
		Screens.waitUntil(() -> "默认分类不能删除".equals(ShadowToast.getTextOfLatestToast()));
		Club.swipeMenuItem(folders.getChildAt(1), "删除");
		Screens.waitUntil(() -> folders.getAdapter().getItemCount() == 1);
		assertEquals("F1-U1001", PortalServer.shared().store().kept("ltrtFolderDel").get(0).get("FolderId"));
		Screens.save(box, "literatureclub-folder-deleted");
	}

	@Test
	public void aDraggedFolderOrderIsKept() throws Exception {
		openDrafts();
		PortalServer.shared().store().keep("ltrtFolder", Screens.record("Id", "F1-U1001", "AccountId", "U1001", "FolderName", "诗稿"));
		AtyLiteratureClubDrafts drafts = Robolectric.buildActivity(AtyLiteratureClubDrafts.class).setup().get();
		RecyclerView box = drafts.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> box.getChildCount() == 2);
		// tv_name_suspend on the drafts box opens the ordering screen.
		Club.click(drafts.findViewById(R.id.tv_name_suspend));
		AtyLiteratureClubDraftsOrder order = Club.open(drafts, AtyLiteratureClubDraftsOrder.class);
		SwipeMenuRecyclerView rows = order.findViewById(R.id.swipe_menu);
		Screens.waitUntil(() -> rows.getChildCount() == 2);
		Screens.assertShown(order, "诗稿");
		Screens.assertShown(order, "默认分类");

		// the user's drag: the first folder held by its handle and moved below the second
		View first = rows.getChildAt(0);
		// x is half the handle's width in from the list's left edge, and y is the middle of the
		// first row.
		float x = first.findViewById(R.id.img_touch).getWidth() / 2f;
		float y = first.getHeight() / 2f;
		long t = android.os.SystemClock.uptimeMillis();
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Ten moves of a quarter row each, 20 ms apart. With a row height h, the finger ends 2.5h
		// below the start, past the middle of the second row.
		for (int i = 1; i <= 10; i++) {
			rows.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, x, y + i * first.getHeight() * 0.25f, 0));
			// The main looper is drained after each move, so the list's posted drag work runs
			// before the next event.
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		// The release lands at the same 2.5h offset, 300 ms after the press.
		rows.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + first.getHeight() * 2.5f, 0));
		Club.click(order.findViewById(R.id.btn_confirm));
		Screens.waitUntil(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// The new order is sent as the folder ids joined by a comma, with the moved folder's
		// partner 诗稿 now first.
		assertEquals("F1-U1001,F0-U1001", PortalServer.shared().store().kept("ltrtFolderOrder").get(0).get("FolderId"));

		AtyLiteratureClubDrafts again = Robolectric.buildActivity(AtyLiteratureClubDrafts.class).setup().get();
		RecyclerView folders = again.findViewById(R.id.srv_classify);
		Screens.waitUntil(() -> folders.getChildCount() == 2);
		// A fresh box lists 诗稿 first, so the stub kept the new order.
		assertEquals("诗稿", AtyLiteratureClubAutherInfoTest.text(folders.getChildAt(0), R.id.tv_classify_name));
		Screens.assertShown(again, "诗稿");
		Screens.save(again, "literatureclub-folder-order");
	}

	/** The drafts box as the editor's drafts icon opens it. */
	private static AtyLiteratureClubDrafts openDrafts() throws Exception {
		AtyLiteratureClubMain main = Club.openFromMenu();
		Club.bottomBar(main, 2);
		AtyLiteratureClubEdit edit = Club.open(main, AtyLiteratureClubEdit.class);
		Club.click(edit.findViewById(R.id.img_suspend));
		return Club.open(edit, AtyLiteratureClubDrafts.class);
	}
}
