/*
 * Checks that the work clothes list screen, opened from its block on the area life's 工服 tab, shows
 * the picture title and the other blocks kept for factory 121. It also checks that tapping one of
 * those blocks starts its activity with that factory id.
 */
package com.zentaria.iportal.life;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesList;
import com.zentaria.iportal.life.aty.AtyAreaLifeClothesTake;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import portalstub.Store;

/**
 * The work clothes' page (an entry of the area life's clothes tab): the base's clothes and
 * entries, an entry opening its screen for the same base.
 */
@RunWith(RobolectricTestRunner.class)
public class AtyAreaLifeClothesListTest {

	@Test
	public void theBasesClothesShowWithTheirEntries() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("clothesPic", Screens.record("FactoryID", "121", "Title", "2026夏季工服", "CloPicURL", ""));
		store.keep("clothesBlock", Screens.record("FactoryID", "121", "CloName", "工服一览", "CloIcon", "", "CloURL", "",
				"FunType", "2", "AndroidClass", AtyAreaLifeClothesList.class.getName()));
		store.keep("clothesBlock", Screens.record("FactoryID", "121", "CloName", "领取提报", "CloIcon", "", "CloURL", "",
				"FunType", "2", "AndroidClass", AtyAreaLifeClothesTake.class.getName()));

		// Menu 7001 opens the area life, whose 工服 tab lists both blocks kept above.
		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "工服");
		Life.tap(life, "工服一览");
		AtyAreaLifeClothesList screen = Life.openStarted(life, AtyAreaLifeClothesList.class);
		Life.waitFor(screen, "2026夏季工服", "领取提报");
		Screens.save(screen, "clothes-list");

		Life.tap(screen, "领取提报");
		Intent take = Screens.started(screen, AtyAreaLifeClothesTake.class);
		// The block's FactoryID, 121, is passed on as the FACTORYID extra.
		assertEquals("121", take.getStringExtra("FACTORYID"));
	}
}
