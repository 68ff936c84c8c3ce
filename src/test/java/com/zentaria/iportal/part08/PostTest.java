package com.zentaria.iportal.part08;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.Home;
import com.zentaria.iportal.secondhandmarket.PostAty;
import com.zentaria.iportal.secondhandmarket.PostSuccessAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** Publishing a good (the market home's 发布 button): it reaches the server and shows on the home list. */
@RunWith(RobolectricTestRunner.class)
public class PostTest {

	private static PostAty openPost(Home home) {
		Market.click(home.findViewById(R.id.img_bottom_icon));
		Intent intent = Screens.started(home, PostAty.class);
		assertNotNull(intent);
		return Robolectric.buildActivity(PostAty.class, intent).setup().get();
	}

	@Test
	public void aPublishedGoodReachesTheServerAndTheHomeList() throws Exception {
		Screens.launchLoggedIn();
		final PostAty post = openPost(Market.openHome());
		final TextView area = post.findViewById(R.id.tv_location);
		Screens.waitUntil(() -> "一厂区".equals(area.getText().toString()));
		Market.scrollTo(area);
		Screens.assertShown(post, "一厂区");

		// the photo picker answers with one picture
		Market.click(post.findViewById(R.id.rl_add_pic));
		ShadowActivity.IntentForResult picker = shadowOf(post).getNextStartedActivityForResult();
		File photo = new File("target/market-photo.jpg");
		try (FileOutputStream out = new FileOutputStream(photo)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		ArrayList<String> chosen = new ArrayList<>();
		chosen.add(photo.getAbsolutePath());
		shadowOf(post).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", chosen));

		// the goods type from the wheel of types (once the page has the types the server sent)
		Screens.waitUntil(() -> !((java.util.List<?>) ReflectionHelpers.getField(post, "goodsTypes")).isEmpty());
		Market.click(post.findViewById(R.id.rel_sort));
		Market.click(Market.topmost(R.id.tv_confirm));
		((EditText) post.findViewById(R.id.et_title)).setText("山地自行车");
		((EditText) post.findViewById(R.id.et_detail)).setText("骑了一年，刹车新换");
		((EditText) post.findViewById(R.id.et_former_price)).setText("1200");
		((EditText) post.findViewById(R.id.et_price)).setText("450");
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

		Home home = Market.openHome();
		final RecyclerView list = home.findViewById(R.id.mRecyclerView);
		Screens.waitUntil(() -> Market.texts(list).contains("山地自行车"));
		Screens.assertShown(home, "山地自行车");
	}

	@Test
	public void publishingWithoutAPhotoIsRefused() throws Exception {
		Screens.launchLoggedIn();
		PostAty post = openPost(Market.openHome());
		Market.click(post.findViewById(R.id.save));
		assertEquals("请至少上传一张照片", ShadowToast.getTextOfLatestToast());
		assertTrue(PortalServer.shared().store().kept("marketGoods").isEmpty());
		Screens.save(post, "market-post-no-photo");
	}
}
