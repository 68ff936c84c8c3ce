/*
 * Drives the newer lesson search from the micro-class home through to its result screen. The first
 * test keeps search groups, tags and two lessons in the Store, opens the search through the home's
 * search icon, and picks a key and a course type. It then follows the Intent that 确定 starts into
 * the result screen, whose list must hold only the lesson that matches both. The second test
 * checks that clicking a hot word a second time drops it from the str1 extra. The third checks
 * that the result screen's clear icon empties the key it was opened with.
 */
package com.zentaria.iportal.microclass;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.microclass.aty.AtyMicroClass;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSearchNew;
import com.zentaria.iportal.microclass.aty.AtyMicroClassSearchNewResult;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/** The lesson search (the micro classes' search icon): the server's choices; a search by words and a type. */
@RunWith(RobolectricTestRunner.class)
public class AtyMicroClassSearchNewTest {

	@Test
	public void theChoicesShowAndASearchFindsTheMatchingLessons() throws Exception {
		Store store = Micro.withMicroClassMenu();
		// The four groups are kept in this order. The two Group 2 tags below are what ly_02 fills
		// with, which is why the wait expects exactly two children there.
		for (String name : new String[] {"热门搜索", "课程分类", "适用对象", "授课方式"}) {
			store.keep("microSearchGroup", Screens.record("Name", name));
		}
		store.keep("microSearchTag", Screens.record("Group", "1", "Code", "", "Value", "安全"));
		store.keep("microSearchTag", Screens.record("Group", "2", "Code", "T1", "Value", "通用技能"));
		store.keep("microSearchTag", Screens.record("Group", "2", "Code", "T2", "Value", "专业技术"));
		store.keep("microSearchTag", Screens.record("Group", "4", "Code", "1", "Value", "面授"));
		// Both lessons hold 安全 in their name, so only TypeCode separates them: Q1 is T2 and Q2 is
		// T1. Choosing T2 must therefore leave one row.
		java.util.Map<String, String> a = Micro.classroomLesson("Q1", "安全用电");
		a.put("TypeCode", "T2");
		store.keep("microCourse", a);
		java.util.Map<String, String> b = Micro.classroomLesson("Q2", "安全沟通");
		b.put("TypeCode", "T1");
		store.keep("microCourse", b);

		AtyMicroClass home = Micro.openMenu(Micro.MENU);
		home.findViewById(R.id.img_search).performClick();
		// The search screen is built from the Intent the home asked to start, so any extras the
		// home put on it reach the screen.
		Intent open = Screens.started(home, AtyMicroClassSearchNew.class);
		AtyMicroClassSearchNew screen = Robolectric.buildActivity(AtyMicroClassSearchNew.class, open).setup().get();
		ViewGroup types = screen.findViewById(R.id.ly_02);
		// The type tags appear only once loaded, and the click below indexes child 1, so the
		// layout is waited on first.
		Screens.waitUntil(() -> types.getChildCount() == 2);
		Screens.assertShown(screen, "课程分类");
		Screens.assertShown(screen, "通用技能");
		Screens.assertShown(screen, "专业技术");
		Screens.assertShown(screen, "面授");
		Screens.save(screen, "search");

		((EditText) screen.findViewById(R.id.et_key)).setText("安全");
		// Child 1 is the second Group 2 tag, T2 (专业技术), which the str2 extra is checked against.
		types.getChildAt(1).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		Intent search = Screens.started(screen, AtyMicroClassSearchNewResult.class);
		assertEquals("T2", search.getStringExtra("str2"));
		AtyMicroClassSearchNewResult result = Robolectric.buildActivity(AtyMicroClassSearchNewResult.class, search).setup().get();
		ListView list = result.findViewById(R.id.listview);
		// With key 安全 and type T2, Q2 is excluded by its type, so one row remains. Its place,
		// 培训中心302, is not set in this test, so it comes with the record Micro.classroomLesson
		// builds.
		Screens.waitUntil(() -> list.getAdapter() != null && list.getChildCount() == 1);
		Screens.assertShown(result, "安全用电");
		Screens.assertShown(result, "培训中心302");
		Screens.save(result, "search-result");
	}

	@Test
	public void aHotWordUnchosenAgainIsNoLongerSearchedFor() throws Exception {
		// The search is opened directly by its intent after a logged-in launch rather than through
		// the home, so the Store is taken from Micro.store().
		Screens.launchLoggedIn();
		Store store = Micro.store();
		for (String name : new String[] {"热门搜索", "课程分类", "适用对象", "授课方式"}) {
			store.keep("microSearchGroup", Screens.record("Name", name));
		}
		// This is one hot word with Code H1. ly_01 holds the Group 1 tags, so the wait expects one
		// child.
		store.keep("microSearchTag", Screens.record("Group", "1", "Code", "H1", "Value", "安全"));
		AtyMicroClassSearchNew screen = Robolectric.buildActivity(AtyMicroClassSearchNew.class,
				Micro.intent(AtyMicroClassSearchNew.class)).setup().get();
		ViewGroup hot = screen.findViewById(R.id.ly_01);
		Screens.waitUntil(() -> hot.getChildCount() == 1);

		// chosen, the hot word's lessons open at once; back, 确定 searches with it
		hot.getChildAt(0).performClick();
		// The hot word's own click must already start a result screen before 确定 is pressed.
		Screens.started(screen, AtyMicroClassSearchNewResult.class);
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals("H1", Screens.started(screen, AtyMicroClassSearchNewResult.class).getStringExtra("str1"));
		// A second click unchooses the hot word, so the next search carries an empty str1 instead
		// of H1.
		hot.getChildAt(0).performClick();
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals("", Screens.started(screen, AtyMicroClassSearchNewResult.class).getStringExtra("str1"));
	}

	@Test
	public void theResultsClearIconEmptiesTheSearchField() throws Exception {
		Screens.launchLoggedIn();
		// The result screen gets its key through the text extra and must show it in et_key before
		// img_clear is clicked.
		AtyMicroClassSearchNewResult result = Robolectric.buildActivity(AtyMicroClassSearchNewResult.class,
				Micro.intent(AtyMicroClassSearchNewResult.class).putExtra("text", "安全")).setup().get();
		EditText key = result.findViewById(R.id.et_key);
		assertEquals("安全", key.getText().toString());
		result.findViewById(R.id.img_clear).performClick();
		assertEquals("", key.getText().toString());
	}
}
