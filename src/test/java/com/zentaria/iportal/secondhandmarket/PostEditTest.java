package com.zentaria.iportal.secondhandmarket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.secondhandmarket.CommodityDetailAty;
import com.zentaria.iportal.secondhandmarket.PostEditAty;
import com.zentaria.iportalandroidspeed.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import portalstub.PortalServer;

/** Editing a good (the 编辑 button of the seller's own good): the change reaches the server and shows. */
@RunWith(RobolectricTestRunner.class)
public class PostEditTest {

	private static CommodityDetailAty detail() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommodityDetailAty.class).putExtra("GoodsId", "G1");
		return Robolectric.buildActivity(CommodityDetailAty.class, intent).setup().get();
	}

	@Test
	public void aNewPriceReachesTheServerAndTheDetail() throws Exception {
		Screens.launchLoggedIn();
		Market.keepGood("G1", "U1001", "索尼耳机", "120", "10", "2");
		CommodityDetailAty screen = detail();
		Screens.waitUntil(() -> Market.texts(screen.findViewById(R.id.sl)).contains("索尼耳机"));
		Market.click(screen.findViewById(R.id.edit));
		Intent intent = Screens.started(screen, PostEditAty.class);
		assertNotNull(intent);

		final PostEditAty edit = Robolectric.buildActivity(PostEditAty.class, intent).setup().get();
		final EditText price = edit.findViewById(R.id.et_price);
		final TextView sort = edit.findViewById(R.id.tv_sort);
		Screens.waitUntil(() -> sort.getText().toString().contains("数码"));
		assertEquals("120", price.getText().toString());
		Screens.assertShown(edit, "数码");
		Screens.assertShown(edit, "120");
		Screens.save(edit, "market-post-edit");
		price.setText("99");
		Market.click(edit.findViewById(R.id.save));
		Screens.waitUntil(edit::isFinishing);

		List<Map<String, String>> goods = PortalServer.shared().store().kept("marketGoods");
		Map<String, String> saved = goods.get(goods.size() - 1);
		assertEquals("G1", saved.get("GoodsId"));
		assertEquals("99", saved.get("Price"));
		assertEquals("the pictures it had", "m1.jpg", saved.get("GoodsPic"));
		CommodityDetailAty again = detail();
		Screens.waitUntil(() -> Market.texts(again.findViewById(R.id.sl)).contains("99"));
		Screens.assertShown(again, "99");
		Screens.assertShown(again, "索尼耳机");
	}
}
