/*
 * Shows the news grid menu: it reads the launching item, gives its menu ID to the base grid
 * screen, registers with App, and fills the grid with the items from getItems27 and their click
 * handler.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AllFunctionsList;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyNewsNotice extends AtyGridView {
	private GridViewItemInfo info;
	private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();
	private GridIconAdapter gridViewAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
		// The intent must carry "itemInfo", otherwise this line throws.
		menuID = info.getMenuID();
		app.addActivity(this);
		initData();
	}

	@Override
	public void onmygc() {
		super.onmygc();
		if (gridViewAdapter != null) {
			gridViewAdapter = null;
		}
	}

	@Override
	protected void initData() {
		title.setText("新闻关注");
		AllFunctionsList allFunctionsList = new AllFunctionsList(AtyNewsNotice.this);
		list = allFunctionsList.getItems27();
		gridViewAdapter = new GridIconAdapter(AtyNewsNotice.this, R.layout.grid_view_item, list);
		gridview.setAdapter(gridViewAdapter);
		gridview.setOnItemClickListener(new MenuItemClickListener(AtyNewsNotice.this, list));
	}
}
