/*
 * Opens a second-level menu grid for the GridViewItemInfo passed under the "itemInfo" extra. The
 * screen is titled with that item's menu name and filled from the offline database with the items
 * for its menu ID. The same list object backs both the GridIconAdapter and the
 * MenuItemClickListener, so a tap resolves to the item shown at that position.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.dao.OfflineDBHelper;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtySecondMenu extends AtyGridView {
	private GridViewItemInfo info;
	private GridIconAdapter gridViewAdapter;

	private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The caller must put a GridViewItemInfo under "itemInfo"; without it info is null and the
		// next line throws.
		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		menuID = info.getMenuID();

		app = App.getInstance();
		app.addActivity(this);

		initData();
	}

	@Override
	protected void initData() {
		title.setText(info.getMenuName());

		OfflineDBHelper dbHelper = new OfflineDBHelper(this);
		list.addAll(dbHelper.getGroup1MenuItems(info.getMenuID()));

		gridViewAdapter = new GridIconAdapter(this, R.layout.grid_view_item, list);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener(new MenuItemClickListener(list));
	}
}
