/*
 * Abstract AtyBase subclass that adds only a public NEED_BACK flag, which starts as true.
 */
package com.zentaria.iportal.secondhandmarket.message.base;

import com.zentaria.iportal.aty.AtyBase;

public abstract  class DallasFragment extends AtyBase {

    public boolean NEED_BACK = true;

}
