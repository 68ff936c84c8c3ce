/*
 * Base fragment whose subclasses report whether they consumed a back press.
 */
package com.zentaria.iportal.lovereading.aty;

import com.zentaria.iportal.frg.FrgBase;

public abstract class FrgBackHandled extends FrgBase {


    /**
     * 处理返回事件。
     */
    abstract boolean handleBackPressed();


}
