/*
 * Shows a grid of functions for one menu entry. onCreate reads that entry from the intent, sets
 * menuID, registers the activity with the App instance, then calls initData. initData fills the
 * inherited title and grid and routes item taps through AtyGridView.MenuItemClickListener.
 */
package com.zentaria.iportal.aty;

import android.os.Bundle;
import android.view.View;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AllFunctionsList;
import com.zentaria.iportalandroidspeed.R;

import java.util.ArrayList;
import java.util.List;

public class AtyPocketTreasure extends AtyGridView {

    private GridViewItemInfo info;
    private List<GridViewItemInfo> list = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The intent must carry "itemInfo"; both menuID and the title come from it.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        menuID = info.getMenuID();
        app = App.getInstance();
        app.addActivity(this);
        initData();
    }

    @Override
    protected void initData() {
        title.setText(info.getMenuName());
        // The grid items come from getItems8. The same list goes to the click listener, so a
        // tapped position maps to the item shown there.
        list = new AllFunctionsList(this).getItems8();
        gridview.setAdapter(new GridIconAdapter(this, R.layout.grid_view_item, list));
        gridview.setOnItemClickListener(new AtyGridView.MenuItemClickListener(list));
    }

    @Override
    public void onClick(View v) {
        // Adds nothing here; clicks are handled entirely by AtyGridView.
        super.onClick(v);
    }
}
