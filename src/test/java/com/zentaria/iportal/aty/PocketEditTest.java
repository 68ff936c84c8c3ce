/*
 * Edits a saved favourite pocket app under Robolectric. openSavedApp seeds a config whose title
 * format holds {DEPT}, one single-choice main filter DEPT with two options, and a saved favourite
 * using 本部门, then opens the editor on it. One test picks the other option, renames the preview
 * through the title dialog, saves, and opens the favourites screen to find the new title. The
 * other renames only and checks that the saved Parms keep the first choice. The find helper digs
 * the dialog's input and confirm button out of its view tree.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.pocketManager.PocketEditActivity;
import com.zentaria.iportal.aty.pocketManager.PocketLovelyActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * A favourite pocket app edited (PocketEditActivity, opened by its own intent as nothing in the app
 * opens it): shown with its filter's saved choice, another choice taken, renamed and saved, the
 * favourites then showing it under its new title.
 */
@RunWith(RobolectricTestRunner.class)
public class PocketEditTest {

	/** The view of that type (showing that text, if one is named) in a dialog's views. */
	private static <T extends View> T find(View view, Class<T> type, String text) {
		// Depth-first search that checks a view before its children, so the first match in tree
		// order is returned. With text null, the first view of the type wins; otherwise the view's
		// text must equal the given string exactly. The cast to TextView means a named text is
		// only ever matched on TextView types.
		if (type.isInstance(view) && (text == null || text.equals(((TextView) view).getText().toString()))) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type, text);
				if (found != null) {
					return found;
				}
			}
		}
		// Null when no view in this subtree matches.
		return null;
	}

	/** A favourite app saved under the choice 本部门 of its one filter (本部门 or 全厂), opened for editing. */
	private static PocketEditActivity openSavedApp(Store store) throws Exception {
		// TitleFmt {DEPT}工资趋势 takes the chosen DEPT option's text. For example, 本部门 gives 本部门工资趋势,
		// and picking 全厂 makes the preview show 全厂工资趋势.
		store.keep("pocketCfg", Screens.record("CfgId", "9", "TypeId", "T3", "ShowType", "ST3", "TitleFmt", "{DEPT}工资趋势",
				"ArgsFmt", "scope={0}", "Icon", "", "MenuId", ""));
		store.keep("pocketTab", Screens.record("Type", "T3", "TypeName", "薪资"));
		store.keep("pocketFilter", Screens.record("ShowTypeId", "ST3", "FilterId", "DEPT", "FilterName", "统计范围",
				"IsMainFilter", "Y", "IsMulti", "N", "FilterTxt", "本部门", "FilterVal", "D01"));
		store.keep("pocketFilter", Screens.record("ShowTypeId", "ST3", "FilterId", "DEPT", "FilterName", "统计范围",
				"IsMainFilter", "Y", "IsMulti", "N", "FilterTxt", "全厂", "FilterVal", "ALL"));
		// The saved Parms ;本部门 and the url extra scope=;本部门 carry the choice the editor starts
		// from. Both tests read the saved result as the second pocketAdded record.
		store.keep("pocketAdded", Screens.record("AccountId", "U1001", "PageType", "Fav", "SectionId", "1", "CfgId", "9",
				"TypeId", "T3", "Title", "本部门工资趋势", "Parms", ";本部门"));

		PocketEditActivity edit = Robolectric.buildActivity(PocketEditActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PocketEditActivity.class)
						.putExtra("SectionId", "1").putExtra("url", "scope=;本部门")).setup().get();
		RecyclerView filters = edit.findViewById(R.id.recy_myfilter);
		// One filter row is expected because only the DEPT filter exists; its choices grid lives
		// inside that row.
		Screens.waitUntil(() -> filters.getChildCount() == 1);
		return edit;
	}

	@Test
	public void anotherChoiceIsSavedAndShowsInTheFavourites() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		PocketEditActivity edit = openSavedApp(store);
		RecyclerView filters = edit.findViewById(R.id.recy_myfilter);
		Screens.assertShown(edit, "统计范围");
		Screens.assertShown(edit, "全厂");
		Screens.assertShown(edit, "本部门工资趋势");

		GridView choices = filters.getChildAt(0).findViewById(R.id.gr_factory);
		// Position 1 is the second option, which the next check expects to be 全厂.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		// The preview list is awaited at one row before its new title is checked.
		Screens.waitUntil(() -> ((RecyclerView) edit.findViewById(R.id.mRecyclerView)).getChildCount() == 1);
		Screens.assertShown(edit, "全厂工资趋势");
		// and renamed with the pencil beside its title
		RecyclerView preview = edit.findViewById(R.id.mRecyclerView);
		DialogActions.click(preview.getChildAt(0).findViewById(R.id.parent_image));
		// The rename dialog's decor view is taken so that find can search its whole tree.
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		Screens.assertShown(edit, "设置标题");
		EditText name = find(dialog, EditText.class, null);
		name.setText("全厂月度工资");
		// The confirm button is found by its exact text 确定.
		DialogActions.click(find(dialog, TextView.class, "确定"));
		Screens.assertShown(edit, "全厂月度工资");
		Screens.save(edit, "pocket-edit");
		DialogActions.click(edit.findViewById(R.id.tv_tijiao));
		Screens.waitUntil(edit::isFinishing);
		// The editor finishing, together with the 保存成功 toast, marks the save as done.
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());

		PocketLovelyActivity favourites = Robolectric.buildActivity(PocketLovelyActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), PocketLovelyActivity.class)).setup().get();
		// The pager's adapter being set is the signal waited for before looking for the new title.
		Screens.waitUntil(() -> ((ViewPager) favourites.findViewById(R.id.viewpager)).getAdapter() != null);
		Screens.assertShown(favourites, "全厂月度工资");
		// The updated favourite's Parms must end with ;ALL, the FilterVal of 全厂, whereas the
		// seeded one held the option text ;本部门.
		assertTrue(store.kept("pocketAdded").get(1).get("Parms").endsWith(";ALL"));
	}

	@Test
	public void aNewTitleAloneKeepsTheSavedChoice() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		PocketEditActivity edit = openSavedApp(store);
		RecyclerView preview = edit.findViewById(R.id.mRecyclerView);
		DialogActions.click(preview.getChildAt(0).findViewById(R.id.parent_image));
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		find(dialog, EditText.class, null).setText("本部门月度工资");
		DialogActions.click(find(dialog, TextView.class, "确定"));
		DialogActions.click(edit.findViewById(R.id.tv_tijiao));
		Screens.waitUntil(edit::isFinishing);
		// Renaming without touching the filter changes only Title; Parms must stay exactly ;本部门.
		assertEquals("本部门月度工资", store.kept("pocketAdded").get(1).get("Title"));
		assertEquals(";本部门", store.kept("pocketAdded").get(1).get("Parms"));
	}
}
