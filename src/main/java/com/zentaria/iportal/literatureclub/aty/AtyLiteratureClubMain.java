/*
 * Opens the literature club's main screen as a ProxyActivity whose root delegate is a
 * MainBottomBarDelegate.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.ProxyActivity;
import com.zentaria.iportal.literatureclub.delegate.MainBottomBarDelegate;

public class AtyLiteratureClubMain extends ProxyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Returns a new delegate on each call; ProxyActivity decides when to call it.
     */
    @Override
    public BaseDelegate setRootDelegate() {
        return new MainBottomBarDelegate();
    }

}
