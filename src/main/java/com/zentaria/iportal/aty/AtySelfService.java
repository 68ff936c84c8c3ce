/*
 * Opens the self-service menu as an icon grid. onCreate reads the GridViewItemInfo passed as
 * "itemInfo", copies its menu ID into the inherited menuID, registers the activity with the App
 * instance and then fills the grid.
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

public class AtySelfService extends AtyGridView {

    private GridViewItemInfo info;
    private List<GridViewItemInfo> list = new ArrayList<>();
    private GridIconAdapter gridViewAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The launching intent must carry an "itemInfo" extra, because getMenuID is called on it
        // without a check.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        menuID = info.getMenuID();
        app = App.getInstance();
        app.addActivity(this);
        initData();
    }

    @Override
    protected void initData() {
        title.setText("自助服务");
        // The same list object goes to both the adapter and the click listener, so a clicked grid
        // position maps to the item drawn there.
        list = new AllFunctionsList(this).getItems2();
        gridViewAdapter = new GridIconAdapter(this, R.layout.grid_view_item, list);
        gridview.setAdapter(gridViewAdapter);
        gridview.setOnItemClickListener(new MenuItemClickListener(list));
    }

}
