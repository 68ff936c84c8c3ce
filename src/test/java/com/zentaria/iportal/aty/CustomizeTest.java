/*
 * Drives the 我的定制 list, the result page of a finished request and the 我要定制 form, checking what
 * each shows and what the stub store keeps after each action. keepFinishedApp() keeps a finished
 * request together with its app's configuration, kind and two filter choices. row() finds a list
 * row by its title, and scrollTo() brings a part of the result page into view. openFavouriteApp()
 * combines these to reach a previewed app. Each test logs in first and keeps its records before
 * building the activity that reads them.
 */
package com.zentaria.iportal.aty;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.aty.pocketManager.AtyCustomResult;
import com.zentaria.iportal.core.DeviceStorage;
import com.zentaria.iportal.aty.pocketManager.AtyIWantToCustomize;
import com.zentaria.iportal.aty.pocketManager.AtyMyCustomize;
import com.zentaria.iportal.aty.pocketManager.PocketLovelyActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import portalstub.Store;

/**
 * The pocket apps made for the user (menu item 我的定制): the requests and their state; a finished
 * one opened with the app made previewed under its filters, judged, the verdict showing when it is
 * opened again; one added to the favourites (收藏夹); a new request sent with its photographed design (我要定制), then in the list.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomizeTest {

	/** The list's row of that request. */
	private static View row(ListView rows, String name) {
		// Only the children currently laid out are searched, so a row that is not yet on screen is
		// not found.
		for (int i = 0; i < rows.getChildCount(); i++) {
			TextView title = rows.getChildAt(i).findViewById(R.id.tv_name);
			if (title != null && name.equals(title.getText().toString())) {
				return rows.getChildAt(i);
			}
		}
		// Throwing AssertionError makes a missing row fail the test.
		throw new AssertionError("no row " + name);
	}

	/** A finished request whose app is set up (kind 薪资) and previewed under one filter. */
	private static void keepFinishedApp(Store store, String favBtn) {
		// CfgId 9 links the request to the pocketCfg record, and FavBtn decides whether the result
		// page offers 加入收藏.
		store.keep("customization", Screens.record("AccountId", "U1001", "CustId", "C2", "Name", "工资趋势图",
				"Status", "已完成", "Descn", "近十二个月实发工资折线图", "CustTime", "2024-01-05", "FinTime", "2024-01-20",
				"CfgId", "9", "FavBtn", favBtn));
		// TypeId T3 matches the pocketTab record's Type, and ShowType ST3 matches both
		// pocketFilter records; {DEPT} in TitleFmt names the filter's FilterId.
		store.keep("pocketCfg", Screens.record("CfgId", "9", "TypeId", "T3", "ShowType", "ST3", "TitleFmt", "{DEPT}工资趋势",
				"ArgsFmt", "scope={0}", "Icon", "", "MenuId", ""));
		store.keep("pocketTab", Screens.record("Type", "T3", "TypeName", "薪资"));
		// Two choices of one main, single-choice filter, kept in this order, so 本部门 is first
		// (title 本部门工资趋势) and 全厂 is at index 1.
		store.keep("pocketFilter", Screens.record("ShowTypeId", "ST3", "FilterId", "DEPT", "FilterName", "统计范围",
				"IsMainFilter", "Y", "IsMulti", "N", "FilterTxt", "本部门", "FilterVal", "D01"));
		store.keep("pocketFilter", Screens.record("ShowTypeId", "ST3", "FilterId", "DEPT", "FilterName", "统计范围",
				"IsMainFilter", "Y", "IsMulti", "N", "FilterTxt", "全厂", "FilterVal", "ALL"));
	}

	/** The page scrolled as a user does until that part of it shows. */
	private static void scrollTo(AtyCustomResult screen, int id) {
		View part = screen.findViewById(id);
		// The scrolling container is found two parents up from the feedback block, so this depends
		// on that layout depth.
		ScrollView page = (ScrollView) screen.findViewById(R.id.ll_feedback_content).getParent().getParent();
		// The part's top is relative to its parent, so the parent's top is added to get the offset
		// inside the scroll view.
		page.scrollTo(0, ((View) part.getParent()).getTop() + part.getTop());
		// Idling the main looper lets the scroll and any layout run before the caller asserts what
		// is shown.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The finished request that offers its app for the favourites, opened from the list with its app previewed. */
	private static AtyCustomResult openFavouriteApp(Store store) throws Exception {
		// FavBtn Y makes the result page show the favourites button used by both favourite tests.
		keepFinishedApp(store, "Y");
		AtyMyCustomize list = Robolectric.buildActivity(AtyMyCustomize.class,
				Screens.menuIntent(AtyMyCustomize.class, "4701", "我的定制")).setup().get();
		ListView rows = list.findViewById(R.id.listview_info);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() >= 2);
		DialogActions.click(row(rows, "工资趋势图"));
		AtyCustomResult result = DialogActions.open(Screens.started(list, AtyCustomResult.class));
		// The filter preview is filled in later, so callers get the page only after its list has
		// children.
		Screens.waitUntil(() -> ((RecyclerView) result.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
		return result;
	}

	@Test
	public void aFinishedRequestIsJudgedAndTheVerdictStays() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		store.keep("customization", Screens.record("AccountId", "U1001", "CustId", "C1", "Name", "加班时数统计",
				"Status", "进行中", "Descn", "按月统计部门加班", "CustTime", "2024-02-01"));
		// FavBtn N is used here because this test judges the request and does not add it to the
		// favourites.
		keepFinishedApp(store, "N");

		AtyMyCustomize list = Robolectric.buildActivity(AtyMyCustomize.class,
				Screens.menuIntent(AtyMyCustomize.class, "4701", "我的定制")).setup().get();
		ListView rows = list.findViewById(R.id.listview_info);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() >= 3);
		Screens.assertShown(list, "工资趋势图");
		Screens.assertShown(list, "加班时数统计");
		Screens.assertShown(list, "进行中");
		// The list shows the CustTime of the finished request under a 定制时间 prefix.
		Screens.assertShown(list, "定制时间:2024-01-05");
		Screens.save(list, "customize-list");

		DialogActions.click(row(rows, "工资趋势图"));
		AtyCustomResult result = DialogActions.open(Screens.started(list, AtyCustomResult.class));
		TextView describe = result.findViewById(R.id.tv_requirements_describe);
		Screens.waitUntil(() -> describe.getText().length() > 0);
		Screens.assertShown(result, "近十二个月实发工资折线图");
		Screens.assertShown(result, "已完成");
		Screens.assertShown(result, "完成时间:2024-01-20");
		// the app made, previewed with its filter's first choice
		Screens.waitUntil(() -> ((RecyclerView) result.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
		Screens.assertShown(result, "统计范围");
		Screens.assertShown(result, "全厂");
		// The preview title is TitleFmt with {DEPT} replaced by the first choice's text.
		Screens.assertShown(result, "本部门工资趋势");
		scrollTo(result, R.id.ll_feedback_content);
		Screens.assertShown(result, "是否满意");
		// The wait covers both effects of the click: the feedback record kept and the thank-you
		// toast.
		DialogActions.click(result.findViewById(R.id.ll_satisfaction));
		Screens.waitUntil(() -> !store.kept("custFeedback").isEmpty() && "感谢您的评价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Y", store.kept("custFeedback").get(0).get("Satisfied"));
		Screens.save(result, "customize-result");

		// opened again from the list, the verdict shows: 满意 in the theme colour, 不满意 grey
		DialogActions.click(row(rows, "工资趋势图"));
		// Clicking the same row again starts a second result page, which has to load the kept
		// verdict.
		AtyCustomResult again = DialogActions.open(Screens.started(list, AtyCustomResult.class));
		TextView satisfied = again.findViewById(R.id.tv_satisfaction);
		// The verdict colours are applied after loading, so the test waits for the theme colour
		// instead of checking it at once.
		Screens.waitUntil(() -> satisfied.getCurrentTextColor() == again.getResources().getColor(R.color.theme));
		assertEquals(Color.parseColor("#999999"), ((TextView) again.findViewById(R.id.tv_dissatisfaction)).getCurrentTextColor());
		// the preview laid out above the feedback before scrolling to it
		Screens.waitUntil(() -> ((RecyclerView) again.findViewById(R.id.mRecyclerView)).getChildCount() > 0);
		scrollTo(again, R.id.ll_feedback_content);
		Screens.assertShown(again, "满意");
	}

	@Test
	public void withoutRequestsTheServersWordsShow() throws Exception {
		Screens.launchLoggedIn();
		AtyMyCustomize list = Robolectric.buildActivity(AtyMyCustomize.class,
				Screens.menuIntent(AtyMyCustomize.class, "4701", "我的定制")).setup().get();
		// With no customization records kept, the list shows its message view in place of rows.
		Screens.waitUntil(() -> list.findViewById(R.id.show_tx).isShown());
		Screens.assertShown(list, "您还没有定制记录");
		Screens.save(list, "customize-none");
	}

	@Test
	public void aMadeAppIsAddedToTheFavourites() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		AtyCustomResult result = openFavouriteApp(store);
		scrollTo(result, R.id.ll_have_fav_btn);
		Screens.assertShown(result, "加入收藏");
		DialogActions.click(result.findViewById(R.id.tv_add_shouchang));
		Screens.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		// The added favourite's Title is the resolved title, not TitleFmt.
		assertEquals("本部门工资趋势", store.kept("pocketAdded").get(0).get("Title"));

		// the favourites open on the app's kind, the app under its title
		PocketLovelyActivity favourites = DialogActions.open(Screens.started(result, PocketLovelyActivity.class));
		Screens.waitUntil(() -> ((ViewPager) favourites.findViewById(R.id.viewpager)).getAdapter() != null);
		Screens.assertShown(favourites, "收藏夹");
		Screens.assertShown(favourites, "薪资");
		Screens.assertShown(favourites, "本部门工资趋势");
		Screens.save(favourites, "customize-favourites");
	}

	@Test
	public void theChoiceTakenInTheFilterIsAdded() throws Exception {
		Screens.launchLoggedIn();
		Store store = DialogActions.store();
		AtyCustomResult result = openFavouriteApp(store);
		RecyclerView filters = result.findViewById(R.id.recy_myfilter);
		GridView choices = filters.getChildAt(0).findViewById(R.id.gr_factory);
		// Picking index 1 (全厂) in the first filter's grid changes the previewed title straight
		// away.
		choices.performItemClick(choices.getChildAt(1), 1, 1);
		Screens.assertShown(result, "全厂工资趋势");
		scrollTo(result, R.id.ll_have_fav_btn);
		DialogActions.click(result.findViewById(R.id.tv_add_shouchang));
		Screens.waitUntil(() -> "添加成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("全厂工资趋势", store.kept("pocketAdded").get(0).get("Title"));
		// Parms carries the chosen FilterVal ALL with a leading semicolon, not the choice's text.
		assertEquals(";ALL", store.kept("pocketAdded").get(0).get("Parms"));
	}

	@Test
	public void aRequestIsSentWithItsPictureAndShowsInMyList() throws Exception {
		Screens.launchLoggedIn();
		// The camera is installed and storage is prepared before the form opens, so the photo can
		// be taken and uploaded.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
				Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
		Gallery.installCamera();
		DeviceStorage.asOnADevice();
		Store store = DialogActions.store();
		// ImgCnt 3 sets the picture limit shown as 1/3 once one photo has been added.
		store.keep("custCfg", Screens.record("ImgCnt", "3"));

		AtyIWantToCustomize form = Robolectric.buildActivity(AtyIWantToCustomize.class,
				Screens.menuIntent(AtyIWantToCustomize.class, "4702", "我要定制")).setup().get();
		RecyclerView pictures = form.findViewById(R.id.recyclerView);
		// Before any photo is taken, the only cell is the add-picture cell.
		Screens.waitUntil(() -> pictures.getChildCount() == 1);
		Screens.assertShown(form, "请上传您设计的图片");
		Screens.assertShown(form, "上传图片");
		// The checks run in this order: a missing picture is reported first, then a missing
		// description.
		DialogActions.click(form.findViewById(R.id.btn_enter));
		assertEquals("图片不能为空", ShadowToast.getTextOfLatestToast());

		// the design photographed with the phone's camera app
		DialogActions.click(pictures.getChildAt(0).findViewById(R.id.rl_add_pic));
		Screens.topmost(R.id.btn_take_picture).performClick();
		Gallery.takePhoto(form, "sketch");
		// After the photo there are two cells: the photo, then the add-picture cell.
		Screens.waitUntil(() -> pictures.getChildCount() == 2);
		Screens.assertShown(form, "1/3");
		// The new photo takes position 0, ahead of the add-picture cell.
		ImageView photo = pictures.getChildAt(0).findViewById(R.id.imageItem);
		Screens.waitUntil(() -> photo.getDrawable() != null);
		DialogActions.click(form.findViewById(R.id.btn_enter));
		assertEquals("描述不能为空", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.et_describe)).setText("每周考勤异常汇总表");
		Screens.save(form, "customize-request");
		DialogActions.click(form.findViewById(R.id.btn_enter));
		Screens.waitUntil(() -> "提交成功，请等待定制".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(1, store.kept("uploadedImage").size());
		// The request keeps the uploaded image's Name as its Imgs value.
		assertEquals(store.kept("uploadedImage").get(0).get("Name"), store.kept("customization").get(0).get("Imgs"));
		// After sending, the form shows its upload prompt again.
		Screens.assertShown(form, "上传图片");

		// the request in the user's list, being made
		AtyMyCustomize list = Robolectric.buildActivity(AtyMyCustomize.class,
				Screens.menuIntent(AtyMyCustomize.class, "4701", "我的定制")).setup().get();
		ListView rows = list.findViewById(R.id.listview_info);
		Screens.waitUntil(() -> rows.getAdapter() != null && rows.getChildCount() >= 3);
		Screens.assertShown(list, "每周考勤异常汇总表");
		Screens.assertShown(list, "进行中");
	}
}
