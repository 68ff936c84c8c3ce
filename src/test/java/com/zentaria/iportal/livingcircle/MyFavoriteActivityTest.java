package com.zentaria.iportal.livingcircle;

import static org.junit.Assert.assertEquals;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.livingcircle.ui.LivingHomeActivity;
import com.zentaria.iportal.livingcircle.ui.MyFavoriteActivity;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * My favorites (MyFavoriteActivity, the living circle's menu item 我的收藏): the posts the user
 * keeps; one is given up from its row and is gone on the next read.
 */
@RunWith(RobolectricTestRunner.class)
public class MyFavoriteActivityTest {

	@Test
	public void theKeptPostsShowAndOneIsGivenUp() throws Exception {
		Living.posts();
		Living.menuItem("2", "我的收藏", MyFavoriteActivity.class);
		CircleScreens.keep("livingCollect", "AccountId", "U1001", "MainId", "P1", "CollectFlag", "1");
		LivingHomeActivity home = Living.home("周末爬山");
		MyFavoriteActivity favorites = Living.fromMenu(home, "我的收藏", MyFavoriteActivity.class);

		CircleScreens.waitFor(favorites, "食堂新菜");
		Screens.assertShown(favorites, "我的收藏");
		Screens.assertShown(favorites, "李小红");
		Screens.save(favorites, "my-favorites");

		Living.row(favorites, R.id.favoriteRv, "食堂新菜").findViewById(R.id.ll_favorite).performClick();
		Screens.waitUntil(() -> CircleScreens.store().kept("livingCollect").size() == 2);
		CircleScreens.waitFor(favorites, "收藏");
		// the row's flag is one of the code's hidden strings (empty here), which gives up the favorite
		assertEquals("", CircleScreens.store().kept("livingCollect").get(1).get("CollectFlag"));
		MyFavoriteActivity again = Living.fromMenu(Living.home("周末爬山"), "我的收藏", MyFavoriteActivity.class);
		Screens.waitUntil(() -> "你还没有收藏帖子~~".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
		org.junit.Assert.assertFalse(CircleScreens.shows(again, "食堂新菜"));
	}
}
