package com.zentaria.iportal.circle.delegate;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.circle.aty.AtyCircleMain;

public abstract class CircleBaseDelegate extends BaseDelegate {

    /**
     * Throws ClassCastException when the host activity is not an AtyCircleMain.
     */
    public final AtyCircleMain getCircleActivity() {
        return (AtyCircleMain) activity;
    }
}
