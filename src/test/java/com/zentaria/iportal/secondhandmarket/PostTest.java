package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportal.secondhandmarket.PostSuccessAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/**
 * Publishing a good (the market home's 发布 button): it reaches the server, under review (the review
 * list's test, UncheckTest, shows it there).
 */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	@Test
	public void aPublishedGoodReachesTheServerUnderReview() throws Exception {
		Screens.launchLoggedIn();
		final PostAty post = Market.fillPost(Market.openHome(), "山地自行车", "骑了一年，刹车新换", "1200", "450");
		Market.scrollTo(post.findViewById(R.id.tv_location));
		Screens.assertShown(post, "一厂区");
		Market.scrollTo(post.findViewById(R.id.et_title));
		Screens.assertShown(post, "山地自行车");
		Market.scrollTo(post.findViewById(R.id.et_price));
		Screens.assertShown(post, "450");
		Screens.save(post, "market-post");
		Market.click(post.findViewById(R.id.release));

		Screens.waitUntil(() -> post.isFinishing());
		assertNotNull(Screens.started(post, PostSuccessAty.class));
		List<Map<String, String>> goods = PortalServer.shared().store().kept("marketGoods");
		Map<String, String> good = goods.get(goods.size() - 1);
		assertEquals("山地自行车", good.get("GoodsTitle"));
		assertEquals("U1001", good.get("AccountId"));
		assertEquals("10", good.get("TypeId"));
		assertEquals("m1.jpg", good.get("GoodsPic"));
		assertEquals("6", good.get("Status"));
	}

	@Test
	public void publishingWithoutAPhotoIsRefused() throws Exception {
		Screens.launchLoggedIn();
		PostAty post = Market.openPost(Market.openHome());
		Market.click(post.findViewById(R.id.save));
		assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.shared().store().kept("marketGoods").isEmpty());
		Screens.save(post, "market-post-no-photo");
	}
}
