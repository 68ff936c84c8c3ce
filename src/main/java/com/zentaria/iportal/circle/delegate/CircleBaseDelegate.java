package com.zentaria.iportal.circle.delegate;

import com.zentaria.iportal.app.BaseDelegate;
import com.zentaria.iportal.circle.aty.AtyCircleMain1;

public abstract class CircleBaseDelegate extends BaseDelegate {

    /**
     * The circle screen the program opens (AtyMain's ATY_CIRCLE_MAIN) is AtyCircleMain1.
     */
    public final AtyCircleMain1 getCircleActivity() {
        return (AtyCircleMain1) activity;
    }
}
