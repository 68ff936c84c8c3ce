/*
 * Shows a titled grid of menu entries from AllFunctionsList.getItems4(), with item clicks handled
 * by a MenuItemClickListener over the same list. onCreate reads the GridViewItemInfo extra for
 * menuID, registers the activity with App and then calls initData. When getNetworkstate() reports
 * false, initData shows a NetworkErrorDialog instead of building image options and the URL.
 */
package com.zentaria.iportal.aty;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.zentaria.iportal.adapter.GridIconAdapter;
import com.zentaria.iportal.app.App;
import com.zentaria.iportal.bean.GridViewItemInfo;
import com.zentaria.iportal.utils.AllFunctionsList;
import com.zentaria.iportal.utils.AppUtil;
import com.zentaria.iportal.utils.UrlConfig;
import com.zentaria.iportal.view.NetworkErrorDialog;
import com.zentaria.iportalandroidspeed.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * DESCRIPTION: 人才表彰界面
 */
public class AtyTalentPraise extends AtyGridView {
    private List<GridViewItemInfo> list = new ArrayList<GridViewItemInfo>();
    private GridViewItemInfo info;

    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "itemInfo" extra must be present; a missing extra makes getMenuID throw a
        // NullPointerException.
        info = (GridViewItemInfo) getIntent().getSerializableExtra("itemInfo");
        menuID = info.getMenuID();
        app = App.getInstance();
        app.addActivity(this);

        // initData uses the inherited title and gridview fields, so it runs only after
        // super.onCreate.
        initData();
    }

    @Override
    protected void initData () {
        title.setText(getResources().getString(R.string.talent_praise));
        list = new AllFunctionsList(this).getItems4();
        gridview.setAdapter(new GridIconAdapter(this, R.layout.grid_view_item, list));
        gridview.setOnItemClickListener(new MenuItemClickListener(list));
        if (getNetworkstate()) {
            // Images show banner_default while loading and banner1 when the URI is empty or fails,
            // are cached on disk, use ARGB_4444 bitmaps and fade in over 300 ms.
            options = new DisplayImageOptions.Builder().showImageOnLoading(
                    getResources().getDrawable(R.drawable.banner_default)).showImageForEmptyUri(
                    R.drawable.banner1).showImageOnFail(R.drawable.banner1).resetViewBeforeLoading(true)
                    .cacheOnDisk(true).imageScaleType(ImageScaleType.EXACTLY).bitmapConfig(Bitmap.Config.ARGB_4444)
                    .considerExifParams(true).displayer(new FadeInBitmapDisplayer(300)).build();

            String url = new UrlConfig().talentPraiseUrl;
            // Fills talentPraiseUrl's three format slots with URL-encoded values: the encrypted
            // user id, the encrypted IMEI and an encrypted empty string.
            url = String.format(url, URLEncoder.encode(AppUtil.encrypt(app.getUserId())), URLEncoder.encode(AppUtil
                    .getEncryptedImei(this)), URLEncoder.encode(AppUtil.encrypt("")));
        } else {
            new NetworkErrorDialog(this).show();
        }
    }

    @Override
    public void onClick (View view) {
        // Adds nothing beyond the base class's click handling.
        super.onClick(view);
    }

}
