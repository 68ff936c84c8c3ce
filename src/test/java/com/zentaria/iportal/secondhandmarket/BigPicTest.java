/*
 * Opens a good's detail for a good kept with two pictures in GoodsPic and taps the first picture
 * in the detail's photo list. BigPicActivity is then built from the intent that tap starts. That
 * intent's "picurl" list carries both pictures. The indicator reads "1/2" and turns to "2/2" once
 * the pager moves to its second page. The photo list is located by photos(), which walks the view
 * tree and matches on the adapter type.
 */
package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.BigPicActivity;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.adapter.DetailPhotoAdapter;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import portalstub.PortalServer;

/** A good's pictures full size (a tap on a picture of the good's detail), paged one by one. */
@RunWith(RobolectricTestRunner.class)
public class BigPicTest {

	@Test
	public void theTappedPictureShowsAndThePagesCount() throws Exception {
		Screens.launchLoggedIn();
		// GoodsPic names two pictures separated by ';', which is why the started intent is
		// expected to carry two URLs.
		PortalServer.shared().store().keep("marketGoods", Screens.record("GoodsId", "G1", "AccountId", "U1002",
				"GoodsTitle", "索尼耳机", "GoodsContent", "九成新", "GoodsPic", "m1.jpg;m2.jpg", "GoodsShowPic", "m1.jpg",
				"FactoryId", "F1", "TypeId", "10", "Price", "120", "OldPrice", "999", "Status", "2"));
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", "G1");
		CommodityDetailAty detail = Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
		// The pictures are bound after the good's details load, so the test waits for both the
		// list and its first item.
		Screens.waitUntil(() -> photos(detail.getWindow().getDecorView()) != null
				&& photos(detail.getWindow().getDecorView()).getChildCount() > 0);
		photos(detail.getWindow().getDecorView()).getChildAt(0).findViewById(R.id.iv_img).performClick();
		Intent big = Screens.started(detail, BigPicActivity.class);
		assertNotNull(big);
		assertEquals(2, big.getStringArrayListExtra("picurl").size());

		BigPicActivity pics = Robolectric.buildActivity(BigPicActivity.class, big).setup().get();
		TextView indicator = pics.findViewById(R.id.indicator);
		assertEquals("1/2", indicator.getText().toString());
		Screens.assertShown(pics, "1/2");
		((ViewPager) pics.findViewById(R.id.pager)).setCurrentItem(1);
		Screens.assertShown(pics, "2/2");
		Screens.save(pics, "market-big-pic");
	}

	/** The list of the good's pictures on the detail screen. */
	private static RecyclerView photos(View view) {
		// A depth-first search that returns the first RecyclerView whose adapter is a
		// DetailPhotoAdapter, skipping any other RecyclerView. It returns null when none is
		// attached yet, and the waitUntil above treats that as not ready.
		if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DetailPhotoAdapter) {
			return (RecyclerView) view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				RecyclerView found = photos(((ViewGroup) view).getChildAt(i));
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
