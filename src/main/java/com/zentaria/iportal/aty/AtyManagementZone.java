/*
 * Shows a grid of the items returned by AllFunctionsList.getItems10, taking its menu ID from the
 * GridViewItemInfo passed as the "itemInfo" extra.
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

public class AtyManagementZone extends AtyGridView {

    private GridViewItemInfo info;
    private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "itemInfo" extra must be present, since its menu ID is read right away.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        menuID=info.getMenuID();
        app = App.getInstance();
        app.addActivity(this);
        initData();
    }

    /**
     * Sets the title, then binds the list to the inherited grid, with a click listener built from
     * the same list.
     */
    @Override
    protected void initData() {
        title.setText("管理专区");
        list = new AllFunctionsList(this).getItems10();
        gridview.setAdapter(new GridIconAdapter(this, R.layout.grid_view_item, list));
        gridview.setOnItemClickListener(new MenuItemClickListener(list));
    }

}
