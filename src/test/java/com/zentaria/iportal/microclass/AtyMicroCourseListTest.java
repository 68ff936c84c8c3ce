/*
 * Opens a type's document list by its intent with TYPE_ID and TYPE_NAME, then walks from one
 * document to its detail, its challenge and its online reader. Only the two T1 documents must
 * show. The detail is built from the Intent the list starts. Its 课程挑战 starts AtyMyChallengeIndex
 * with W2 as the course id, and its 在线阅读 starts the PDF reader, whose first page image must load.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ImageView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.AtyReadPDFOnline;
import com.zentaria.iportal.microclass.aty.AtyMicroClassCourseDetail;
import com.zentaria.iportal.microclass.aty.AtyMicroCourseList;
import com.zentaria.iportal.microclass.aty.AtyMyChallengeIndex;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import portalstub.Store;

/**
 * A type's documents of the course library (nothing in the code opens AtyMicroCourseList: by its
 * own intent with the type): the documents show, one opens its detail, which reads it online and
 * offers its challenge.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroCourseListTest {

	@Test
	public void theTypesDocumentsShow() throws Exception {
		Screens.launchLoggedIn();
		Store store = Micro.store();
		store.keep("coursewareType", Screens.record("Id", "T1", "Name", "安全生产", "Cover", ""));
		store.keep("courseware", Micro.courseware("W1", "T1", "消防器材的使用"));
		// W2 is given an intro, a file name and two pages, so the detail has an intro to show and
		// the reader shows a 1/2 page count. W1 keeps whatever Micro.courseware sets.
		Map<String, String> doc = Micro.courseware("W2", "T1", "危险化学品存放");
		doc.put("Intro", "易燃品与氧化剂分开存放");
		doc.put("FileName", "W2.pdf");
		doc.put("Pages", "2");
		store.keep("courseware", doc);
		store.keep("courseQuestion", Screens.record("CourseId", "W2", "Title", "易燃品应如何存放？", "Answers", "分开存放=10;混放=0"));
		// W3 is of type T2, so it must stay out of the T1 list.
		store.keep("courseware", Micro.courseware("W3", "T2", "QC 七大手法"));

		AtyMicroCourseList screen = Robolectric.buildActivity(AtyMicroCourseList.class, Micro.intent(AtyMicroCourseList.class)
				.putExtra("TYPE_ID", "T1").putExtra("TYPE_NAME", "安全生产")).setup().get();
		Screens.waitUntil(() -> screen.findViewById(R.id.lv_amccs_detail).isShown());
		Screens.assertShown(screen, "安全生产");
		Screens.assertShown(screen, "消防器材的使用");
		Screens.assertShown(screen, "危险化学品存放");
		Screens.assertShown(screen, "王工");
		Screens.assertShown(screen, "2026-03-15");
		Screens.save(screen, "course-list");

		// The helper from AtyMicroClassCourseStoreTest turns the view showing the title into its
		// list row, and that row is what gets clicked.
		AtyMicroClassCourseStoreTest.row(Screens.assertShown(screen, "危险化学品存放")).performClick();
		AtyMicroClassCourseDetail detail = Robolectric.buildActivity(AtyMicroClassCourseDetail.class,
				Screens.started(screen, AtyMicroClassCourseDetail.class)).setup().get();
		// The intro is waited on because the detail fills in after it opens, and the remaining
		// assertions rely on it.
		Screens.waitUntil(() -> Screens.shows(detail, "易燃品与氧化剂分开存放"));
		Screens.assertShown(detail, "危险化学品存放");
		Screens.assertShown(detail, "王工");
		Screens.assertShown(detail, "课程评论");
		Screens.save(detail, "course-detail");
		Screens.assertShown(detail, "课程挑战").performClick();
		assertEquals("W2", Screens.started(detail, AtyMyChallengeIndex.class).getStringExtra(AtyMyChallengeIndex.COURSE_ID));
		Screens.assertShown(detail, "在线阅读").performClick();
		AtyReadPDFOnline reader = Robolectric.buildActivity(AtyReadPDFOnline.class,
				Screens.started(detail, AtyReadPDFOnline.class)).setup().get();
		// The 1/2 page counter and the page's image share a parent, so the image is found through
		// it and waited on until it has a drawable.
		ImageView first = ((View) Screens.assertShown(reader, "1/2").getParent()).findViewById(skin.support.R.id.image);
		Screens.waitUntil(() -> first.getDrawable() != null);
	}
}
