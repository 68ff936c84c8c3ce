/*
 * Opens the drafts top-bar screen through ProxyActivity, which takes the DraftsTopBarDelegate that
 * setRootDelegate returns as its root; onCreate adds nothing to the superclass.
 */
package com.zentaria.iportal.literatureclub.aty;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.aty.ProxyActivity;
import com.zentaria.iportal.literatureclub.delegate.DraftsTopBarDelegate;

public class AtyLiteratureClubDraftsProgress extends ProxyActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public BaseDelegate setRootDelegate() {
        return new DraftsTopBarDelegate();
    }
}
