/*
 * Opens a grid screen for one menu entry: it registers with the app, reads the GridViewItemInfo
 * passed as "itemInfo", stores its menu id in the inherited menuID and then calls initData, which
 * is empty here.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;

import com.zentaria.iportal.bean.AllFunctionsViewItemInfo;
import com.zentaria.iportal.bean.GridViewItemInfo;

import java.util.ArrayList;
import java.util.List;

public class AtyMobileOfficing extends AtyGridView{
	private GridViewItemInfo info;
	private List<AllFunctionsViewItemInfo> list = new ArrayList<AllFunctionsViewItemInfo>();
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		app.addActivity(this);
		
		info = (GridViewItemInfo)getIntent().getSerializableExtra("itemInfo");
		menuID = info.getMenuID();
		initData();
	}

	@Override
	protected void initData() {

	}
	
}
