/*
 * Shows a fixed-title grid of the entries returned by AllFunctionsList.getItems5. Taps go to
 * AtyGridView's MenuItemClickListener, and the menu id comes from the launching intent.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AllFunctionsList;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 精神食粮
 */
public class AtySpiritFoodService extends AtyGridView {


    private List<GridViewItemInfo> list = new ArrayList<>();
    private GridIconAdapter gridViewAdapter;
    private GridViewItemInfo info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry a GridViewItemInfo under "itemInfo", since its menu id is read
        // without a null check.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        menuID = info.getMenuID();
        app = App.getInstance();
        app.addActivity(this);
        initData();
    }

    @Override
    protected void initData() {
        title.setText("精神食粮");
        // The list is replaced by a new one, and the adapter and click listener are both built on
        // that same instance.
        list = new AllFunctionsList(AtySpiritFoodService.this).getItems5();
        gridViewAdapter = new GridIconAdapter(this, R.layout.grid_view_item, list);
        gridview.setAdapter(gridViewAdapter);
        gridview.setOnItemClickListener(new AtyGridView.MenuItemClickListener(list));
    }
}
