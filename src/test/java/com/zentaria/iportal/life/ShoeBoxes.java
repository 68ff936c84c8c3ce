/*
 * Prepares the shoe box service's data on the area life store and opens the service as a user
 * reaches it, through the residence tab's entry. keep() has to run before open(), because open()
 * starts the program against the store as already kept.
 */
package com.zentaria.iportal.life;

import com.zentaria.iportal.Screens;
import com.zentaria.iportal.life.aty.AtyAreaLife;
import com.zentaria.iportal.life.aty.AtyAreaLifeShoeboxService;
import com.zentaria.iportal.life.aty.AtyShoesBoxRepairApply;
import com.zentaria.iportal.life.aty.AtyShoesBoxReturnApply;

import portalstub.Store;

/** The shoe box service as the area life's residence tab offers it, with its menu and the employee's boxes. */
final class ShoeBoxes {

	private ShoeBoxes() {
	}

	static Store keep() throws Exception {
		Store store = AtyAreaLifeTest.areaLife();
		store.keep("lifeService", Screens.record("Page", "reside", "FactoryID", "121", "FunText", "鞋柜服务",
				"FunType", "2", "FunIconUrl", "", "FunDetailUrl", "", "AndroidClass", AtyAreaLifeShoeboxService.class.getName()));
		// Both menu entries belong to base 121 and are type 2, each with a screen class and an
		// empty BLOCK_URL.
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "报修申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxRepairApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		store.keep("shoeBoxMenu", Screens.record("FactoryID", "121", "MENU_NAME", "退还申请", "MENU_TYPE", "2",
				"ANDROID_CLASS", AtyShoesBoxReturnApply.class.getName(), "BLOCK_URL", "", "MENU_ICON", ""));
		store.keep("shoeBoxEmp", Screens.record("UserNo", "1001", "WorkArea", "C区装配", "InOutGate", "3号门岗"));
		// User 1001 gets two boxes, so screens listing the employee's boxes have more than one
		// row.
		store.keep("shoeBox", Screens.record("UserNo", "1001", "BoxNo", "A-101", "Area", "A区一楼"));
		store.keep("shoeBox", Screens.record("UserNo", "1001", "BoxNo", "B-202", "Area", "B区二楼"));
		return store;
	}

	/** Opens the service from the residence tab's entry. */
	static AtyAreaLifeShoeboxService open() throws Exception {
		AtyAreaLife life = Life.openFromMenu("7001");
		Life.tap(life, "住宿");
		Life.tap(life, "鞋柜服务");
		return Life.openStarted(life, AtyAreaLifeShoeboxService.class);
	}
}
