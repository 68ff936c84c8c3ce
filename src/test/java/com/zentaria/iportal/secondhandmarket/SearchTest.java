package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.SearchAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Search (the market home's search box): goods whose title holds the words; an empty search. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

	@Test
	public void searchFindsGoodsByTitleAndAnEmptySearchIsRefused() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1002", "索尼耳机", "120", "10", "2");
		Market.keepGood("G2", "U1002", "旧书一套", "30", "20", "2");
		Home home = Market.openHome();
		Market.click(home.findViewById(R.id.tv_search));
		Intent intent = Screens.started(home, SearchAty.class);
		assertNotNull(intent);
		SearchAty search = Robolectric.buildActivity(SearchAty.class, intent).setup().get();
		EditText box = search.findViewById(R.id.et_search);

		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		assertEquals("请输入你要搜索的品类，品牌或型号", ShadowToast.getTextOfLatestToast());

		box.setText("耳机");
		box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
		final RecyclerView results = search.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(results).contains("索尼耳机"));
		Screens.assertShown(search, "索尼耳机");
		Screens.assertShown(search, "120");
		assertFalse(Market.texts(results).contains("旧书一套"));
		Screens.save(search, "market-search");
	}
}
